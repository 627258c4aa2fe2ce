/*
 * Tests that play a game through the emulated phone until the player is killed, then check where
 * the score lands in the high score table and that the table survives setting the MIDlet up again.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;
import org.microemu.app.Common;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

public class HighScoreTest {
    /**
     * A game on its last life, shot down with the given score, up to the key that the game-over
     * screen takes once its prompt shows.
     */
    static void gameOverWith(Phone phone, int score) {
        phone.scene.highScores = new int[] {500, 400, 300, 200, 100};
        phone.newGame();
        phone.scene.lives = 1;
        // The score is set again every frame so that it holds at game over. The loop is capped at
        // 1000 frames and stops at state 16.
        for (int i = 0; i < 1000 && phone.state() != 16; i++) {
            GameBase.score = score;
            if (GameBase.player.state == 2) {
                PlayTest.shootAtPlayer();
            }
            phone.frames(1);
        }
        assertEquals(16, phone.state());
        phone.frames(40);
        phone.press(Phone.FIRE);
    }

    @Test
    public void aScoreThatBeatsTheFifthIsRankedAndKept() throws Exception {
        Phone phone = new Phone();
        gameOverWith(phone, 350);
        assertEquals(15, phone.state());
        phone.frames(2);
        // 350 beats 300 and so ranks third; 100 drops out.
        assertArrayEquals(new int[] {500, 400, 350, 300, 200}, phone.scene.highScores);
        phone.press('1');
        assertEquals(13, phone.state());
        phone.press(Phone.RIGHT_SOFT);
        assertEquals(4, phone.state());

        ((Common) MIDletBridge.getMicroEmulator()).initMIDlet(true);
        phone.attach();
        assertArrayEquals(new int[] {500, 400, 350, 300, 200}, phone.scene.highScores);
    }

    @Test
    public void aScoreThatDoesNotGoesBackToTheMenu() throws Exception {
        Phone phone = new Phone();
        gameOverWith(phone, 100);
        // 100 does not beat the fifth score, also 100.
        assertEquals(4, phone.state());
    }
}
