/*
 * Holds where each moving thing in play is, with its state and counters, and update moves one of
 * them by one frame. Player bullets fly right and wound the first live enemy they touch. Enemy
 * bullets and items drift left and act on GameBase.player when they overlap it. Enemies march left
 * or, as a boss, halt and fire. New actors go into GameBase's fixed slot arrays through add.
 * Results land in GameBase's shared statics: score, deathTimer and the bullet and item counts.
 * Positions are kept in hundredths of a pixel and converted back to pixels for spawning and
 * drawing.
 */
import javax.microedition.lcdui.Graphics;

/**
 * The player, an enemy, a bullet or an item. x and y are in hundredths of a pixel. States: 2 in
 * play, 3 the player entering or leaving, 4 exploding, 5 the player's bomb dash, 0 gone.
 */
public final class Actor {
    static final byte PLAYER = 0;
    static final byte PLAYER_BULLET = 1;
    static final byte ENEMY = 2;
    static final byte ENEMY_BULLET = 3;
    static final byte ITEM = 4;

    // Per enemy type 0-9: half width and half height of the body in px, hp, speed in hundredths
    // of a px a frame, and the points it is worth. 7, 8 and 9 are the bosses.
    static final int[][] ENEMY_TYPES = {
        {29, 14, 3, 200, 100},
        {29, 14, 3, 250, 100},
        {22, 17, 5, 150, 200},
        {22, 17, 5, 200, 200},
        {28, 21, 8, 100, 300},
        {28, 19, 8, 150, 300},
        {24, 4, 2, 300, 150},
        {40, 15, 100, 150, 5000},
        {37, 18, 120, 150, 8000},
        {12, 66, 140, 150, 10000},
    };

    // Speed by kind, in hundredths of a px a frame.
    static final int[] SPEEDS = {300, 800, 0, 300, 100};

    // What items 0 to 4 give: hp for the first two, points for the rest.
    static final int[] ITEM_VALUES = {15, 5, 1000, 500, 100};

    // The hp a hit by an enemy or its bullet costs the player, and the player's full hp.
    static final int DAMAGE = 5;
    static final int FULL_HP = 30;

    int x;
    int y;
    int state = 2;
    int type;
    int hp;
    /**
     * For an enemy, the count of its own frames that paces its shots; hit sets it back to 0 when
     * the enemy explodes.
     */
    int frame;
    int offset;
    int speed;
    /**
     * Set to 4 when an enemy is hit and to 20 when the player is; hurtPlayer refuses to hurt the
     * player again while it is not zero.
     */
    int hurtTimer;
    byte kind;

    /**
     * The player, entering from the left. Its type 10 is no enemy's, so it explodes as the
     * plain burst.
     */
    public Actor(int x, int y) {
        this(PLAYER, 10, x, y);
        // Stays 3 until play moves it to 2; items, enemy bullets and hurtPlayer ignore a player
        // that is not in state 2.
        state = 3;
        hp = FULL_HP;
    }

    /**
     * Takes x and y in pixels and scales them by 100. Speed comes from SPEEDS by kind, but an
     * enemy takes hp and speed from its ENEMY_TYPES row, so its type must be 0-9. Example: new
     * Actor(ENEMY, 2, 100, 50) sits at 10000, 5000 with hp 5 and speed 150.
     */
    Actor(byte kind, int type, int x, int y) {
        this.kind = kind;
        this.type = type;
        this.x = x * 100;
        this.y = y * 100;
        speed = SPEEDS[kind];
        if (kind == ENEMY) {
            hp = ENEMY_TYPES[type][2];
            speed = ENEMY_TYPES[type][3];
        }
    }

    /**
     * Puts actor in the first free slot; false when there is none.
     */
    static boolean add(Actor[] slots, Actor actor) {
        // A full array drops the actor, so every caller bumps its count only when this returns
        // true.
        for (int i = 0; i < slots.length; i++) {
            if (slots[i] == null) {
                slots[i] = actor;
                return true;
            }
        }
        return false;
    }

    public void update() {
        Actor player = GameBase.player;
        switch (kind) {
            case PLAYER_BULLET:
                // Flies right and hits the first enemy in play that it touches.
                x += speed;
                // 18000 is 180 px, just past the right edge of the 176 px wide screen.
                if (x > 18000) {
                    state = 0;
                    return;
                }
                for (int i = 0; i < GameBase.enemies.length; i++) {
                    Actor enemy = GameBase.enemies[i];
                    // The bullet's centre is tested against the enemy's half sizes. Only state 2
                    // counts, so an enemy that is exploding (state 4) lets the shot pass on to the
                    // next enemy in slot order.
                    if (enemy != null && enemy.state == 2 && enemy.touches(this, ENEMY_TYPES[enemy.type][0], ENEMY_TYPES[enemy.type][1])) {
                        enemy.hit(1);
                        state = 0;
                        return;
                    }
                }
                return;

            case ENEMY_BULLET:
                x -= speed;
                // Because of the short-circuit, hurtPlayer runs only on a touch. The bullet is
                // removed on a touch only if hurtPlayer took the hit, so a bullet meeting a
                // flashing or non-playing player keeps flying. -1000 is 10 px past the left edge.
                if (x < -1000 || touches(player, 12, 8) && hurtPlayer()) {
                    state = 0;
                }
                return;

            case ITEM:
                x -= speed;
                if (x < -1500) {
                    state = 0;
                } else if (player.state == 2 && touches(player, 20, 16)) {
                    if (type < 2) {
                        player.hp = Math.min(FULL_HP, player.hp + ITEM_VALUES[type]);
                    } else {
                        GameBase.score += ITEM_VALUES[type];
                    }
                    state = 0;
                }
                return;

            case ENEMY:
                // An exploding enemy (state 4) is not moved and cannot shoot or hurt.
                if (state == 2) {
                    updateEnemy(player);
                }
                return;
        }
    }

    private void updateEnemy(Actor player) {
        int width = ENEMY_TYPES[type][0];
        int height = ENEMY_TYPES[type][1];
        if (type < 7) {
            // Straight to the left, a shot every 30 frames on the screen, gone past the left edge.
            x -= speed;
            if (x < -width * 100) {
                state = 0;
                return;
            }
            // 17600 is 176 px, so an enemy whose centre is still off the right edge does not fire;
            // at speed 200 it shoots on frames 30, 60 and so on.
            if (++frame % 30 == 0 && x < 17600) {
                shoot(0, y);
            }
        } else if (x > 13000) {
            x -= speed;
        } else {
            // The boss has stopped: the fight's counter paces its two kinds of bullet.
            LevelData.eventTriggered = true;
            // The counter is a LevelData static, so it carries on from wherever it was left. A
            // type 1 shot goes every 20 counts and a type 2 every 45; at count 180 both fire on
            // the same frame.
            LevelData.eventCounter++;
            if (LevelData.eventCounter % 20 == 0) {
                shoot(1, y);
            }
            if (LevelData.eventCounter % 45 == 0) {
                // The random offset is in pixels within the boss's body height, scaled by 100 to
                // match y, which is in hundredths.
                shoot(2, y + GameBase.randomBetween(-height, height) * 100);
            }
        }

        // During the bomb dash (state 5) the box grows by 12 by 11 px and the enemy loses 2 hp.
        // Otherwise touching the body hurts the player, which hurtPlayer allows only in state 2
        // and when not flashing.
        if (player.state == 5 && touches(player, width + 12, height + 11)) {
            hit(2);
        } else if (touches(player, width, height)) {
            hurtPlayer();
        }
    }

    private void shoot(int bulletType, int bulletY) {
        // The bullet starts at the enemy's left edge. Positions are divided back to pixels because
        // the constructor multiplies by 100 again, so any fraction of a pixel is dropped.
        if (add(GameBase.enemyBullets, new Actor(ENEMY_BULLET, bulletType, x / 100 - ENEMY_TYPES[type][0], bulletY / 100))) {
            GameBase.enemyBulletCount++;
        }
    }

    private boolean touches(Actor other, int halfWidth, int halfHeight) {
        // The comparisons are strict: centres exactly halfWidth px apart do not touch.
        return Math.abs(other.x - x) < halfWidth * 100 && Math.abs(other.y - y) < halfHeight * 100;
    }

    /**
     * An enemy loses hp and shows its hurt frames; at none it explodes, scores, and may leave an
     * item.
     */
    private void hit(int damage) {
        hp -= damage;
        hurtTimer = 4;
        // hp may go below zero; any value of 0 or less explodes the enemy. One time in four,
        // randomBetween(0, 3) gives 0 and the enemy drops a random item 0-4 at its centre, counted
        // only if an item slot was free.
        if (hp <= 0) {
            state = 4;
            frame = 0;
            offset = 0;
            GameBase.score += ENEMY_TYPES[type][4];
            if (GameBase.randomBetween(0, 3) == 0 && add(GameBase.items, new Actor(ITEM, GameBase.randomBetween(0, 4), x / 100, y / 100))) {
                GameBase.itemCount++;
            }
        }
    }

    /**
     * Only a player in play that is not flashing from the last hit is hurt; at no hp it explodes
     * and the death timer starts.
     */
    private static boolean hurtPlayer() {
        Actor player = GameBase.player;
        if (player.state != 2 || player.hurtTimer != 0) {
            return false;
        }
        // Clamped: 3 hp minus 5 gives 0, not -2, so the check below catches the death.
        player.hp = Math.max(0, player.hp - DAMAGE);
        player.hurtTimer = 20;
        if (player.hp == 0) {
            player.state = 4;
            GameBase.deathTimer = 20;
        }
        return true;
    }

    /**
     * The player's shot.
     */
    public void fire() {
        // The shot starts 12 px right of the player's centre.
        if (add(GameBase.playerBullets, new Actor(PLAYER_BULLET, 0, x / 100 + 12, y / 100))) {
            GameBase.playerBulletCount++;
        }
    }

    public void draw(Graphics g, Sprite sprite) {
        // Converts hundredths to pixels; the sprite animates on GameBase's frame count, not on
        // this actor's frame.
        sprite.draw(g, x / 100, y / 100);
    }
}
