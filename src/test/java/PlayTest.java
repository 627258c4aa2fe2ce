/*
 * End-to-end play tests, each on a fresh Phone: they start a game, then steer it by setting
 * GameBase and Actor fields between frames, such as a player whose hp is refilled or a bullet
 * placed on it, and assert the resulting states, score, lives and positions.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PlayTest {
    /**
     * Plays on while the game is in play or in a transition: the player keeps its hp and flies at
     * the height of the first enemy in play, so its shots meet it.
     */
    static void playOn(Phone phone) {
        // At most 20000 frames, so a game stuck in state 5 or 6 ends the loop and the caller's
        // state assertion fails instead of hanging.
        for (int i = 0; i < 20000 && (phone.state() == 5 || phone.state() == 6); i++) {
            GameBase.player.hp = Actor.FULL_HP;
            for (int e = 0; e < GameBase.enemies.length; e++) {
                // Only the first enemy in state 2 in array order is followed; if there is none,
                // the player keeps its last height.
                if (GameBase.enemies[e] != null && GameBase.enemies[e].state == 2) {
                    GameBase.player.y = GameBase.enemies[e].y;
                    break;
                }
            }
            phone.frames(1);
        }
    }

    /**
     * An enemy bullet where the player is; the game moves it and it hits.
     */
    static void shootAtPlayer() {
        // Positions are passed divided by 100, the scale player.x and player.y are kept at, and 2
        // further along x; the count is raised by hand to match the added bullet.
        Actor.add(GameBase.enemyBullets, new Actor(Actor.ENEMY_BULLET, 0, GameBase.player.x / 100 + 2, GameBase.player.y / 100));
        GameBase.enemyBulletCount++;
    }

    @Test
    public void threeStagesPlayedToTheWinScreen() throws Exception {
        Phone phone = new Phone();
        phone.newGame();
        for (int stage = 1; stage <= 3; stage++) {
            assertEquals(stage, phone.scene.stage);
            int score = GameBase.score;
            playOn(phone);
            assertEquals(7, phone.state());
            // Every wave and the boss were shot down for points.
            assertTrue(GameBase.score >= score + Actor.ENEMY_TYPES[6 + stage][4]);
            phone.frames(3);
            assertEquals(7, phone.state());
            assertTrue(phone.shows("/stage" + stage + ".png"));
            phone.press(Phone.FIRE);
            phone.frames(5);
        }
        assertEquals(12, phone.state());
        phone.frames(1);
        assertTrue(phone.shows("/win.png"));
    }

    @Test
    public void enemyFireTakesLivesUntilGameOver() throws Exception {
        Phone phone = new Phone();
        phone.newGame();
        phone.scene.lives = 2;
        // Bounded at 2000 frames; a bullet is placed only while the player is in state 2, so none
        // is added in its other states.
        for (int i = 0; i < 2000 && phone.state() != 16; i++) {
            if (GameBase.player.state == 2) {
                shootAtPlayer();
            }
            if (GameBase.player.state == 4 && GameBase.player.hurtTimer > 0) {
                // Exploding: the hits have stopped.
                assertEquals(0, GameBase.player.hp);
            }
            phone.frames(1);
            if (phone.scene.lives == 1 && GameBase.player.state == 3) {
                assertEquals(Actor.FULL_HP, GameBase.player.hp);
            }
        }
        assertEquals(16, phone.state());
        assertEquals(0, phone.scene.lives);
    }

    @Test
    public void bombDashHarmsEnemiesAndTakesNoHits() throws Exception {
        Phone phone = new Phone();
        phone.newGame();
        phone.frames(70);
        assertEquals(1, GameBase.bombs);
        // No shots of its own, so only the dash can harm the enemy ahead.
        GameBase.fireCooldown = 1000;
        // Stage 1 has no enemy of type 4.
        phone.scene.spawnEnemy(4, GameBase.player.y / 200);
        Actor enemy = null;
        for (int i = 0; i < GameBase.enemies.length; i++) {
            if (GameBase.enemies[i] != null && GameBase.enemies[i].type == 4) {
                // Keeps the last type 4 enemy found; if spawning added none, enemy stays null and
                // the next line throws.
                enemy = GameBase.enemies[i];
            }
        }
        enemy.x = GameBase.player.x + 6000;
        enemy.y = GameBase.player.y;
        phone.press('6');
        assertEquals(0, GameBase.bombs);
        assertEquals(5, GameBase.player.state);
        int x = GameBase.player.x;
        // The dash covers the frame press() ran, this one and the 18 below, 20 frames in all, and
        // the player is back in state 2 after the 21st.
        phone.frames(1);
        assertFalse(phone.scene.scrolling);
        shootAtPlayer();
        phone.frames(18);
        assertEquals(Actor.FULL_HP, GameBase.player.hp);
        assertTrue(enemy.hp < Actor.ENEMY_TYPES[4][2]);
        phone.frames(1);
        assertEquals(2, GameBase.player.state);
        assertTrue(phone.scene.scrolling);
        assertEquals(x, GameBase.player.x);
    }

    @Test
    public void pauseAndResumeWithoutAHeldKeyActing() throws Exception {
        Phone phone = new Phone();
        phone.newGame();
        phone.frames(20);
        phone.press(Phone.RIGHT_SOFT);
        assertEquals(17, phone.state());
        int x = GameBase.player.x;
        phone.frames(5);
        assertEquals(17, phone.state());
        phone.press(Phone.RIGHT_SOFT);
        assertEquals(5, phone.state());
        // Held down across the frames below and released only after them: x must stay the same on
        // the first frame and have grown by the fourth.
        phone.scene.keyPressed('6');
        phone.frames(1);
        assertEquals(x, GameBase.player.x);
        phone.frames(3);
        phone.scene.keyReleased('6');
        assertTrue(GameBase.player.x > x);
    }
}
