/*
 * The canvas that runs the game. A thread calls tick, then repaints and waits for the paint,
 * aiming at one frame every 66 ms. Key events become bits in keyPressed and keyHeld through
 * KEY_CODES. The screen painters read those bits and choose the next state with setState or
 * switchState, so menus handle input while they paint. The statics hold play's shared world, which
 * Actor reads and writes directly. High scores and the start stage are read from the record store
 * at construction and written back from the settings and rank screens.
 */
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.util.Random;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.rms.RecordStore;

/**
 * The frame thread, the keys, the states and the screens around play. GameScene paints play and
 * dispatches every state's paint.
 */
public abstract class GameBase extends Canvas implements Runnable {
    // The phone's key codes in the order of the key ids: digits 0-9, then UP, DOWN, LEFT, RIGHT,
    // FIRE, *, # and the left and right soft keys (ids 10 to 18).
    static final int[] KEY_CODES = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', -1, -2, -3, -4, -5, '*', '#', -6, -7};

    // The states the menu items open, in the order of texts 0 to 6.
    static final byte[] MENU_STATES = {2, 5, 11, 13, 8, 9, 14};

    // Frames between two spawns of one group, by enemy type.
    static final byte[] SPAWN_INTERVALS = {6, 6, 8, 8, 10, 10, 4, 0, 0, 0};

    static Actor player;
    /**
     * Fixed slots: when an array is full new actors are dropped, so these sizes cap how many of
     * each can be alive.
     */
    static Actor[] enemies = new Actor[20];
    static Actor[] enemyBullets = new Actor[40];
    static Actor[] playerBullets = new Actor[20];
    static Actor[] items = new Actor[10];
    /**
     * Raised only after a successful Actor.add; the code shown never lowers them.
     */
    static int enemyCount;
    static int enemyBulletCount;
    static int playerBulletCount;
    static int itemCount;
    static byte[][][] waves;
    static int[][] trail = new int[6][2];
    static Sprite[] hurtSprites = new Sprite[7];
    static int score;
    static int bobOffset;
    static int frameCount;
    static int bombTimer;
    static int bombCharge;
    static int bombs;
    static int fireCooldown;
    static int fireInterval = 2;
    static int deathTimer;
    /**
     * Counted down by one each tick until it reaches 0; updatePaused sets it to 3.
     */
    static int inputLock;
    static Random random = new Random();

    GameMIDlet midlet;
    Thread thread;
    Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_PLAIN, Font.SIZE_SMALL);
    Image backgroundImage = loadImage("/background.png");
    Image overlayImage;
    Image backImage;
    Image[] layerImages = new Image[3];
    boolean loadingDone;
    byte loadStep;
    int screenTimer;
    byte stage;
    int lives;
    int[] highScores = new int[5];
    boolean gameStarted;
    boolean firing;
    /**
     * Only the value 1 offers 继续游戏 in the menu.
     */
    int resumeFlag;
    boolean scrolling = true;

    // Bits by key id: keyPressed holds the keys pressed since the last paint, keyHeld those down.
    int keyPressed;
    int keyHeld;

    /**
     * States used here: 4 is the menu, 6 the transition, 13 the high score table and 15 the rank
     * entry; the other numbers come from MENU_STATES.
     */
    private byte state = 3;
    private byte nextState;
    private int transitionTimer;
    private int menuIndex;
    // The new score's place in the rank table while state 15 shows it, -1 before it is placed.
    private int rankIndex = -1;

    public GameBase(GameMIDlet midlet) {
        this.midlet = midlet;
        setFullScreenMode(true);
        // Loaded once at construction, so the menu and settings show the saved values from the
        // first frame.
        loadRecords();
    }

    void start() {
        thread = new Thread(this);
        thread.start();
    }

    public void run() {
        // The loop runs while thread still names this thread; clearing it, as destroyApp does,
        // ends the loop after the current frame.
        while (thread == Thread.currentThread()) {
            long begin = System.currentTimeMillis();
            tick();
            repaint();
            serviceRepaints();
            // 66 ms a frame is about 15 frames a second. A slow frame is not made up: the next one
            // starts at once.
            long rest = 66 - (System.currentTimeMillis() - begin);
            if (rest > 0) {
                try {
                    Thread.sleep(rest);
                } catch (InterruptedException e) { }
            }
        }
    }

    /**
     * The counters of one frame advance, and a transition ends after its frames; then the frame
     * thread paints it.
     */
    void tick() {
        frameCount++;
        // 0 for frames 0-3, 1 for frames 4-7, and so on: a 1 px bob that flips every 4 ticks.
        bobOffset = frameCount / 4 % 2;
        if (inputLock > 0) {
            inputLock--;
        }
        // switchState sets the timer to 5, so state 6 lasts four ticks and the fifth tick
        // switches. The switch bypasses setState, so keyHeld is kept.
        if (state == 6 && --transitionTimer == 0) {
            state = nextState;
        }
    }

    byte getState() {
        return state;
    }

    /**
     * Keys held from the screen before do not count as held on the new one.
     */
    void setState(byte newState) {
        state = newState;
        keyHeld = 0;
    }

    /**
     * Shows state 6, the stage background, for a few frames before newState.
     */
    void switchState(byte newState) {
        nextState = newState;
        transitionTimer = 5;
        state = 6;
    }

    private static int keyId(int keyCode) {
        // A code that is not in the table gives -1, which both key handlers ignore. The id is also
        // the bit number, and ids up to 18 fit in an int.
        for (int i = 0; i < KEY_CODES.length; i++) {
            if (KEY_CODES[i] == keyCode) {
                return i;
            }
        }
        return -1;
    }

    protected void keyPressed(int keyCode) {
        int id = keyId(keyCode);
        if (id >= 0) {
            // keyReleased clears only keyHeld, so a tap released before the next paint still shows
            // in keyPressed.
            keyPressed |= 1 << id;
            keyHeld |= 1 << id;
        }
    }

    protected void keyReleased(int keyCode) {
        int id = keyId(keyCode);
        if (id >= 0) {
            keyHeld &= ~(1 << id);
        }
    }

    boolean isKeyPressed(byte id) {
        // The shift binds tighter than &, so this tests bit id of keyPressed.
        return (keyPressed & 1 << id) != 0;
    }

    boolean isKeyDown(byte id) {
        return (keyHeld & 1 << id) != 0;
    }

    static Image loadImage(String name) {
        try {
            // Any failure, such as a missing or bad file, gives null; paintPage and
            // Sprite.drawFrame skip a null image.
            return Image.createImage(name);
        } catch (Exception e) {
            return null;
        }
    }

    static void drawOutlinedString(Graphics g, String text, int x, int y, int colour, int outlineColour, int anchor) {
        // The text is drawn four times, offset by 1 px, in the outline colour, then once on top;
        // the Graphics colour is left at colour.
        g.setColor(outlineColour);
        g.drawString(text, x - 1, y, anchor);
        g.drawString(text, x + 1, y, anchor);
        g.drawString(text, x, y - 1, anchor);
        g.drawString(text, x, y + 1, anchor);
        g.setColor(colour);
        g.drawString(text, x, y, anchor);
    }

    /**
     * A number from the lower bound to the higher one, both included; either may come first.
     */
    static int randomBetween(int a, int b) {
        // Example: randomBetween(4, 0) is 0 + nextInt(5), so 0 to 4; the + 1 keeps the upper bound
        // in.
        return Math.min(a, b) + random.nextInt(Math.abs(b - a) + 1);
    }

    void freeMemory() {
        System.gc();
    }

    // Play

    void handleInput() {
        // Only a player in play moves. Ids 12 and 4 are LEFT and the 4 key; ids 13 and 6 are RIGHT
        // and the 6 key. Holding both moves left, then right again. The limits are checked before
        // each step, so the player can overshoot 12 px or 164 px by one step of speed.
        if (player.state != 2) {
            return;
        }
        if ((isKeyDown((byte) 12) || isKeyDown((byte) 4)) && player.x > 1200) {
            player.x -= player.speed;
        }
        if ((isKeyDown((byte) 13) || isKeyDown((byte) 6)) && player.x < 16400) {
            player.x += player.speed;
        }
    }

    /**
     * Keeps movement locked for a few frames after the pause ends.
     */
    void updatePaused() {
        inputLock = 3;
    }

    void loadLayerImages() {
        for (int i = 0; i < 3; i++) {
            // The stage and layer numbers run together as digits: stage 1, layer 0 loads
            // /layer10.png.
            layerImages[i] = loadImage("/layer" + stage + i + ".png");
        }
    }

    byte spawnInterval(int type) {
        return SPAWN_INTERVALS[type];
    }

    /**
     * The value of a wave row is the enemy's y in 2 px steps; it enters at the right edge.
     */
    void spawnEnemy(int type, int value) {
        // The enemy's centre starts one half-width right of the 176 px screen, so its body begins
        // just off screen. A value of 52 gives y 104 px, the middle of the 208 px screen.
        if (Actor.add(enemies, new Actor(Actor.ENEMY, type, 176 + Actor.ENEMY_TYPES[type][0], value * 2))) {
            enemyCount++;
        }
    }

    // Screens

    void paintTitle(Graphics g) {
        // Any key opens the menu before this frame is drawn.
        if (keyPressed != 0) {
            setState((byte) 4);
            return;
        }
        // The prompt blinks: it shows for 5 frames out of every 10.
        paintPage(g, LevelData.getText(16), frameCount % 10 < 5 ? LevelData.getText(15) : "", null, null);
    }

    void paintMenu(Graphics g) {
        // If 继续游戏 was selected but is no longer offered, the selection moves back to the first
        // item.
        if (menuIndex == 1 && resumeFlag != 1) {
            menuIndex = 0;
        }
        // UP steps back one place as six forward, round the seven items.
        int step = isKeyPressed((byte) 10) || isKeyPressed((byte) 2) ? 6 : isKeyPressed((byte) 11) || isKeyPressed((byte) 8) ? 1 : 0;
        if (step != 0) {
            // 继续游戏 is passed over unless a game was left.
            do {
                menuIndex = (menuIndex + step) % 7;
            } while (menuIndex == 1 && resumeFlag != 1);
        }
        // FIRE, the 5 key or the left soft key choose the item.
        if (isKeyPressed((byte) 14) || isKeyPressed((byte) 5) || isKeyPressed((byte) 17)) {
            // A new game loads again, so the help picture is shown under its prompt.
            loadingDone = false;
            setState(MENU_STATES[menuIndex]);
            return;
        }
        paintPage(g, LevelData.getText(16), "", null, null);
        int y = 60;
        // A skipped item takes no row, so the rows stay packed.
        for (int i = 0; i < 7; i++) {
            if (i == 1 && resumeFlag != 1) {
                continue;
            }
            if (i == menuIndex) {
                g.setColor(0x98a0c8);
                // The highlight bar is 88 px wide, centred on x 88 like the text.
                g.fillRect(44, y - 1, 88, font.getHeight() + 2);
            }
            drawOutlinedString(g, LevelData.getText(i), 88, y, 0xf8f8f8, 0x000000, 17);
            y += font.getHeight() + 4;
        }
    }

    void paintInstructions(Graphics g) {
        paintInfo(g, 4, 7);
    }

    void paintAbout(Graphics g) {
        paintInfo(g, 5, 8);
    }

    void paintSettings(Graphics g) {
        // startStage stays within 1 to stageCount.
        if ((isKeyPressed((byte) 12) || isKeyPressed((byte) 4)) && LevelData.startStage > 1) {
            LevelData.startStage--;
        }
        if ((isKeyPressed((byte) 13) || isKeyPressed((byte) 6)) && LevelData.startStage < LevelData.stageCount) {
            LevelData.startStage++;
        }
        if (isKeyPressed((byte) 18)) {
            // The right soft key saves here; paintInfo below then sees the same key and returns to
            // the menu.
            saveRecords();
        }
        paintInfo(g, 2, -1);
        drawOutlinedString(g, LevelData.getText(10) + "  < " + LevelData.startStage + " >", 88, 90, 0xffff00, 0x000000, 17);
    }

    void paintHighScores(Graphics g) {
        paintInfo(g, 3, -1);
        paintScores(g, -1);
    }

    void paintExitConfirm(Graphics g) {
        // The left soft key confirms and goes to state 18; the right soft key goes back to the
        // menu.
        if (isKeyPressed((byte) 17)) {
            setState((byte) 18);
        } else if (isKeyPressed((byte) 18)) {
            setState((byte) 4);
        }
        paintPage(g, LevelData.getText(6), LevelData.getText(12), LevelData.getText(13), LevelData.getText(14));
    }

    /**
     * Places the score in the table once, saves it, and shows it until a key opens the table.
     */
    void paintRankEntry(Graphics g) {
        if (rankIndex < 0) {
            rankIndex = 4;
            // Starts at the last place and shifts each score down one while the new score beats
            // the one above it, so the fifth drops out. Ties land below the older score. Example:
            // 350 into 500, 400, 300, 200, 100 shifts 200 and 300 down and lands at index 2.
            while (rankIndex > 0 && score > highScores[rankIndex - 1]) {
                highScores[rankIndex] = highScores[rankIndex - 1];
                rankIndex--;
            }
            highScores[rankIndex] = score;
            saveRecords();
        } else if (keyPressed != 0) {
            rankIndex = -1;
            setState((byte) 13);
            return;
        }
        paintPage(g, LevelData.getText(3), "", null, LevelData.getText(11));
        paintScores(g, rankIndex);
    }

    void paintExit(Graphics g) {
        midlet.exit();
    }

    /**
     * A screen with the title of menu item titleText, the text textIndex (none at -1), and 返回 on
     * the right soft key, which goes back to the menu.
     */
    private void paintInfo(Graphics g, int titleText, int textIndex) {
        // The key is checked before painting, so the page is still drawn this frame.
        if (isKeyPressed((byte) 18)) {
            setState((byte) 4);
        }
        paintPage(g, LevelData.getText(titleText), textIndex < 0 ? "" : LevelData.getText(textIndex), null, LevelData.getText(9));
    }

    /**
     * The background picture, a title, lines of text split at '\n', and the soft-key labels.
     */
    private void paintPage(Graphics g, String title, String text, String leftKey, String rightKey) {
        g.setColor(0x000000);
        g.fillRect(0, 0, 176, 208);
        if (backgroundImage != null) {
            // Anchor 3 is HCENTER | VCENTER, centring the picture on the 176 by 208 screen; 17
            // below is HCENTER | TOP, 36 BOTTOM | LEFT and 40 BOTTOM | RIGHT.
            g.drawImage(backgroundImage, 88, 104, 3);
        }
        drawOutlinedString(g, title, 88, 20, 0xffff00, 0xff0000, 17);
        int y = 50;
        int start = 0;
        // The <= means the empty string, or text ending in '\n', still draws one last empty line;
        // start then moves past the end and the loop stops.
        while (start <= text.length()) {
            int end = text.indexOf('\n', start);
            if (end < 0) {
                end = text.length();
            }
            drawOutlinedString(g, text.substring(start, end), 88, y, 0xf8f8f8, 0x000000, 17);
            y += font.getHeight() + 2;
            start = end + 1;
        }
        if (leftKey != null) {
            drawOutlinedString(g, leftKey, 2, 206, 0xf8f8f8, 0x000000, 36);
        }
        if (rightKey != null) {
            drawOutlinedString(g, rightKey, 174, 206, 0xf8f8f8, 0x000000, 40);
        }
    }

    /**
     * The five high scores, the one at marked in yellow.
     */
    private void paintScores(Graphics g, int marked) {
        for (int i = 0; i < 5; i++) {
            // Places are numbered 1 to 5, in rows 22 px apart from y 60.
            drawOutlinedString(g, (i + 1) + ".  " + highScores[i], 88, 60 + i * 22, i == marked ? 0xffff00 : 0xf8f8f8, 0x000000, 17);
        }
    }

    // The record store keeps the five high scores and the start stage in one record.

    private void loadRecords() {
        try {
            // Opening with true creates an empty store on the first run. Only record 1 is read:
            // five ints, then one byte, the order saveRecords writes. On any exception the
            // defaults stay: zeros and stage 1.
            RecordStore store = RecordStore.openRecordStore("game", true);
            if (store.getNumRecords() > 0) {
                DataInputStream in = new DataInputStream(new ByteArrayInputStream(store.getRecord(1)));
                for (int i = 0; i < 5; i++) {
                    highScores[i] = in.readInt();
                }
                LevelData.startStage = in.readByte();
            }
            store.closeRecordStore();
        } catch (Exception e) { }
    }

    private void saveRecords() {
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            DataOutputStream out = new DataOutputStream(bytes);
            for (int i = 0; i < 5; i++) {
                out.writeInt(highScores[i]);
            }
            out.writeByte(LevelData.startStage);
            byte[] data = bytes.toByteArray();
            RecordStore store = RecordStore.openRecordStore("game", true);
            // The first save adds record 1; later saves overwrite it in place.
            if (store.getNumRecords() == 0) {
                store.addRecord(data, 0, data.length);
            } else {
                store.setRecord(1, data, 0, data.length);
            }
            store.closeRecordStore();
        } catch (Exception e) { }
    }
}
