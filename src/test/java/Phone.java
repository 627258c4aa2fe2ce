import javax.microedition.lcdui.Display;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMIDlet in MicroEmulator without a window and plays it frame by frame: the frame
 * thread is stopped, and each step runs one frame of it, as the thread would.
 */
class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    GameMIDlet midlet;
    GameScene scene;

    Phone() throws Exception {
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameMIDlet"});
        attach();
    }

    /**
     * Takes the MIDlet the emulator runs now and stops its frame thread.
     */
    void attach() throws Exception {
        for (int i = 0; i < 100 && (midlet == MIDletBridge.getCurrentMIDlet() || Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() == null); i++) {
            Thread.sleep(50);
        }
        midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
        scene = midlet.scene;
        Thread thread = scene.thread;
        scene.thread = null;
        thread.join();
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) {
            scene.tick();
        }
    }

    /**
     * The key goes down, one frame runs, and it comes up.
     */
    void press(int keyCode) {
        scene.keyPressed(keyCode);
        scene.tick();
        scene.keyReleased(keyCode);
    }

    byte state() {
        return scene.getState();
    }
}
