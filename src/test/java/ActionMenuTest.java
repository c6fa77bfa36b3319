/*
 * Plays one game with Phone's key presses and reads the gameplay object's gamestatus and action
 * fields. FIRE one cell right of the starting cursor leaves status 0. FIRE back on the unit opens
 * status 2 with action 0, and GAME_B returns to 0.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class ActionMenuTest {

    @Test
    public void fireOnAUnitOpensTheActionMenuAndGameBClosesIt() throws Exception {
        Phone.start();
        Object gameplay = Phone.play();
        Phone.key(Canvas.RIGHT);
        Phone.key(Canvas.FIRE);
        assertEquals(0, Phone.getInt(gameplay, "gamestatus"));
        Phone.key(Canvas.LEFT);
        Phone.key(Canvas.FIRE);
        assertEquals(2, Phone.getInt(gameplay, "gamestatus"));
        assertEquals(0, Phone.getInt(gameplay, "action"));
        Phone.key(Canvas.UP);
        // UP from action 0 lands on 5, so the choice wraps from the first entry to the last.
        assertEquals(5, Phone.getInt(gameplay, "action"));
        Phone.key(Phone.GAME_B);
        assertEquals(0, Phone.getInt(gameplay, "gamestatus"));
    }
}
