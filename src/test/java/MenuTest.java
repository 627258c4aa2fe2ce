/*
 * Drives the menu through the emulated phone, pressing keys and stepping frames, and checks which
 * state each choice opens and where the right soft key returns.
 */
import org.junit.Test;
import org.microemu.MIDletBridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

public class MenuTest {
    @Test
    public void eachItemOpensItsScreenAndComesBack() throws Exception {
        Phone phone = new Phone();
        // Any key leaves the title for the menu.
        phone.press(Phone.FIRE);
        // Without a game left, DOWN passes over 继续游戏 to 游戏设置.
        int[] screens = {11, 13, 8, 9, 14};
        for (int i = 0; i < screens.length; i++) {
            phone.press(i % 2 == 0 ? Phone.DOWN : '8');
            phone.press(i % 2 == 0 ? Phone.FIRE : '5');
            assertEquals(screens[i], phone.state());
            // The state holds over two frames, so the screen is not passed straight through.
            phone.frames(2);
            assertEquals(screens[i], phone.state());
            phone.press(Phone.RIGHT_SOFT);
            assertEquals(4, phone.state());
        }
        // DOWN wraps from 退出游戏 to 开始游戏 and UP back; the left soft key chooses it and then
        // confirms.
        phone.press(Phone.DOWN);
        phone.press(Phone.UP);
        phone.press(Phone.LEFT_SOFT);
        assertEquals(14, phone.state());
        assertNotNull(MIDletBridge.getMIDletContext(phone.midlet));
        phone.press(Phone.LEFT_SOFT);
        phone.frames(1);
        // After the exit is confirmed, the MIDlet no longer has a context.
        assertNull(MIDletBridge.getMIDletContext(phone.midlet));
    }

    @Test
    public void resumeIsOfferedAfterLeavingAGame() throws Exception {
        Phone phone = new Phone();
        phone.newGame();
        assertEquals(5, phone.state());
        phone.frames(10);
        phone.press(Phone.LEFT_SOFT);
        assertEquals(4, phone.state());
        // A game has been left, so DOWN from 开始游戏 now stops at 继续游戏, which opens state 5.
        phone.press(Phone.DOWN);
        phone.press(Phone.FIRE);
        assertEquals(5, phone.state());
    }

    @Test
    public void settingChoosesTheStageANewGameStartsOn() throws Exception {
        Phone phone = new Phone();
        phone.press(Phone.FIRE);
        phone.press(Phone.DOWN);
        phone.press(Phone.FIRE);
        phone.press(Phone.RIGHT);
        phone.press('6');
        // Right, then 6 twice from stage 1: the third step is capped at stageCount 3.
        phone.press('6');
        assertEquals(3, LevelData.startStage);
        phone.press(Phone.LEFT);
        // The stage goes back to 2 and the right soft key saves it. UP from 游戏设置 then passes over
        // 继续游戏, which is not offered, to 开始游戏.
        phone.press(Phone.RIGHT_SOFT);
        phone.press(Phone.UP);
        phone.newGame();
        assertEquals(5, phone.state());
        assertEquals(2, phone.scene.stage);
    }
}
