/*
 * Goes from the main menu through the level list and the story into play. It then checks both
 * sides' unit names, joined by getName in the order each Vector holds them.
 */
import static org.junit.Assert.assertEquals;

import java.util.Vector;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class StartTest {

    static String names(Vector units) throws Exception {
        String names = "";
        for (int i = 0; i < units.size(); i++) {
            names += Phone.call(units.elementAt(i), "getName", new Object[0]) + ";";
        }
        return names;
    }

    @Test
    public void menuLevelListAndStoryLeadToPlayWithBothSides() throws Exception {
        Canvas canvas = Phone.start();
        // the splash timer runs once, so nothing sends the level list back to the menu
        Phone.key(Canvas.FIRE);
        // 1.5 seconds gives any pending timer time to fire before status 6 is checked.
        Thread.sleep(1500);
        assertEquals(6, Phone.getInt(canvas, "gamestatus"));
        // play() sees status 6 and skips the FIRE that would open the level list.
        Object gameplay = Phone.play();

        // level1.lvl, row by row
        assertEquals("Diponegoro;Infantry;Archer;Cavalry;", names((Vector) Phone.get(gameplay, "player")));
        assertEquals("En. Cavalry;En. Bomberman;En. Infantry;En. Rifleman;", names((Vector) Phone.get(gameplay, "enemy")));
    }
}
