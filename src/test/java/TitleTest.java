/*
 * Checks that a fresh start reaches state 3 within three frames and that pressing '7' moves it to
 * state 4.
 */
import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class TitleTest {
    @Test
    public void opensOnTitleAndKeyOpensMenu() throws Exception {
        Phone phone = new Phone();
        phone.frames(3);
        assertEquals(3, phone.state());
        phone.press('7');
        assertEquals(4, phone.state());
    }
}
