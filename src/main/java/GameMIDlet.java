/*
 * Creates the one GameScene on the first startApp, shows it and starts its frame thread.
 * destroyApp stops that thread by clearing scene.thread, which GameBase.run checks every frame.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public final class GameMIDlet extends MIDlet {
    GameScene scene;

    protected void startApp() {
        // The phone calls startApp again after a pause; the one scene and its frame thread stay.
        if (scene == null) {
            scene = new GameScene(this);
            Display.getDisplay(this).setCurrent(scene);
            scene.start();
        }
    }

    protected void pauseApp() {
    }

    protected void destroyApp(boolean unconditional) {
        scene.thread = null;
    }

    /**
     * Ends the MIDlet from the exit screen.
     */
    void exit() {
        destroyApp(true);
        notifyDestroyed();
    }
}
