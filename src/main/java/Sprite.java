/*
 * Draws one frame of a strip image. It clips to a window the size of one frame at the target, then
 * shifts the whole strip left so the wanted frame falls inside that window. A missing image draws
 * nothing.
 */
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * An image cut into equal frames side by side. The reference point (refX, refY) of a frame is
 * drawn at the given x and y. Drawing clips to the frame and leaves that clip set, so callers
 * reset the clip before drawing anything else that must not be cut.
 */
public final class Sprite {
    Image image;
    int frameCount;
    int refX;
    int refY;

    public Sprite(String name, int frames, int refX, int refY) {
        image = GameBase.loadImage(name);
        frameCount = frames;
        this.refX = refX;
        this.refY = refY;
    }

    /**
     * Animates with the frame thread: one frame a tick.
     */
    public void draw(Graphics g, int x, int y) {
        drawFrame(GameBase.frameCount, g, x, y);
    }

    /**
     * A frame past the last wraps round to the first.
     */
    public void drawFrame(int frame, Graphics g, int x, int y) {
        if (image == null) {
            return;
        }
        int width = image.getWidth() / frameCount;
        g.setClip(x - refX, y - refY, width, image.getHeight());
        // Example: a 120 px wide, 4-frame image has 30 px frames. Frame 6 wraps to 2, and the
        // strip is drawn 60 px left of the window; anchor 20 is TOP | LEFT.
        g.drawImage(image, x - refX - frame % frameCount * width, y - refY, 20);
    }
}
