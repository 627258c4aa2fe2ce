/*
 * Drives the game headlessly: the constructor boots the emulator, attach() takes over its MIDlet
 * so that only frames() advances the scene, press() and newGame() feed keys through whole frames,
 * and shows() and state() read back what the last frame left.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Starts GameMIDlet in MicroEmulator without a window and plays it frame by frame: the frame
 * thread is stopped, and each step runs one frame of it and paints it, here on an image, since
 * the emulator paints a repaint on a thread of its own.
 */
class Phone {
    static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

    GameMIDlet midlet;
    GameScene scene;
    Image screen;
    Graphics graphics;

    /**
     * A phone whose memory record store is new, as on a first start.
     */
    Phone() throws Exception {
        LevelData.startStage = 1;
        Headless.main(new String[] {"--rms", "memory", "--appclassloader", "system", "GameMIDlet"});
        attach();
    }

    /**
     * Takes the MIDlet the emulator runs now and stops its frame thread.
     */
    void attach() throws Exception {
        // Polls every 50 ms for at most 100 tries, about five seconds, until the emulator reports
        // a MIDlet other than the one already held and its display has something current; the cast
        // below assumes the wait succeeded.
        for (int i = 0; i < 100 && (midlet == MIDletBridge.getCurrentMIDlet() || Display.getDisplay(MIDletBridge.getCurrentMIDlet()).getCurrent() == null); i++) {
            Thread.sleep(50);
        }
        midlet = (GameMIDlet) MIDletBridge.getCurrentMIDlet();
        scene = midlet.scene;
        // 176 by 208 pixels, so its centre is (88, 104), the pixel shows() compares.
        screen = Image.createImage(176, 208);
        graphics = screen.getGraphics();
        Thread thread = scene.thread;
        scene.thread = null;
        // join returns only once the frame thread has ended, so no tick from it can interleave
        // with frames().
        thread.join();
        // A repaint the thread asked for last may still be painting on the emulator's thread.
        Thread.sleep(200);
    }

    void frames(int count) {
        for (int i = 0; i < count; i++) {
            scene.tick();
            // Painting after the tick leaves the image showing what the last tick produced.
            scene.paint(graphics);
        }
    }

    /**
     * The key goes down, one frame runs, and it comes up.
     */
    void press(int keyCode) {
        scene.keyPressed(keyCode);
        frames(1);
        scene.keyReleased(keyCode);
    }

    /**
     * From the title or the menu with 开始游戏 marked: loads, takes the key and waits out the
     * transition into play.
     */
    void newGame() {
        if (state() == 3) {
            press(FIRE);
        }
        press(FIRE);
        frames(14);
        press(FIRE);
        frames(5);
    }

    /**
     * Whether the last frame shows the picture at the centre of the screen.
     */
    boolean shows(String picture) {
        int[] shown = new int[1];
        int[] expected = new int[1];
        // Only this one pixel of each image is compared, so a picture that differs elsewhere but
        // matches here counts as shown.
        screen.getRGB(shown, 0, 1, 88, 104, 1, 1);
        GameBase.loadImage(picture).getRGB(expected, 0, 1, 88, 104, 1, 1);
        return shown[0] == expected[0];
    }

    byte state() {
        return scene.getState();
    }
}
