/*
 * Checks the main menu and the screens it opens: Help (4), Option (5) and Choose Level (6), with 1
 * as the main menu. The canvas starts once, and firstEntry resets menuselect to 0 before each
 * test, so DOWN presses count from the first entry. Every test ends with GAME_B and a wait for
 * status 1, so the next test begins on the menu.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

/** The main menu and the screens it opens; each test starts and ends on the main menu. */
public class MenuTest {

    static Canvas canvas;

    @BeforeClass
    public static void start() throws Exception {
        canvas = Phone.start();
    }

    @Before
    public void firstEntry() throws Exception {
        // UP wraps, so this loop reaches entry 0 from any choice an earlier test left.
        while (Phone.getInt(canvas, "menuselect") != 0) {
            Phone.key(Canvas.UP);
        }
    }

    @Test
    public void upAndDownWrapAndFireOpensTheChosenScreen() throws Exception {
        // UP on entry 0 wraps to 3, the last of four entries, and DOWN wraps back to 0.
        Phone.key(Canvas.UP);
        assertEquals(3, Phone.getInt(canvas, "menuselect"));
        Phone.key(Canvas.DOWN);
        assertEquals(0, Phone.getInt(canvas, "menuselect"));
        Phone.keys(Canvas.DOWN, 2);
        Phone.key(Canvas.FIRE);
        Phone.waitFor(canvas, "gamestatus", 5);
        Phone.key(Phone.GAME_B);
        Phone.waitFor(canvas, "gamestatus", 1);
    }

    @Test
    public void helpScrollsWithinItsLimitsAndGoesBack() throws Exception {
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.FIRE);
        Phone.waitFor(canvas, "gamestatus", 4);
        Object help = Phone.get(canvas, "help");
        // ymin is the top scroll limit, and y starts there, so UP cannot scroll above it.
        int ymin = Phone.getInt(help, "ymin");
        Phone.key(Canvas.UP);
        assertEquals(ymin, Phone.getInt(help, "y"));
        Phone.key(Canvas.DOWN);
        // Each DOWN moves the text up by 10 pixels.
        assertEquals(ymin - 10, Phone.getInt(help, "y"));
        Phone.keys(Canvas.DOWN, 12);
        // There were 13 DOWN presses but only 90 pixels moved, so scrolling stops at its lower
        // limit after nine steps.
        assertEquals(ymin - 90, Phone.getInt(help, "y"));
        Phone.keys(Canvas.UP, 12);
        assertEquals(ymin, Phone.getInt(help, "y"));
        Phone.key(Phone.GAME_B);
        Phone.waitFor(canvas, "gamestatus", 1);
    }

    @Test
    public void optionTurnsVibrationAndSoundOnAndOff() throws Exception {
        // Holding the static array itself lets each toggle show up without reading the field
        // again.
        boolean[] optionfield = (boolean[]) Phone.getStatic("CanvasGame", "optionfield");
        boolean vibration = optionfield[0], sound = optionfield[1];
        Phone.keys(Canvas.DOWN, 2);
        Phone.key(Canvas.FIRE);
        Phone.waitFor(canvas, "gamestatus", 5);
        // Option opens on vibration, and FIRE flips it. UP wraps to sound, and FIRE flips that.
        Phone.key(Canvas.FIRE);
        assertEquals(!vibration, optionfield[0]);
        Phone.key(Canvas.UP);
        Phone.key(Canvas.FIRE);
        assertEquals(!sound, optionfield[1]);
        // Sound and vibration are flipped back so that later tests see the starting settings.
        Phone.key(Canvas.FIRE);
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.FIRE);
        assertEquals(sound, optionfield[1]);
        assertEquals(vibration, optionfield[0]);
        Phone.key(Phone.GAME_B);
        Phone.waitFor(canvas, "gamestatus", 1);
    }

    @Test
    public void chooseLevelStopsAtTheSavedProgressAndGoesBack() throws Exception {
        RecordStore record = (RecordStore) Phone.get(canvas, "record");
        // Progress 0 leaves only the first level open, so DOWN and UP both stay on entry 0.
        assertEquals(0, record.getRecord(1)[0]);
        Phone.key(Canvas.FIRE);
        Phone.waitFor(canvas, "gamestatus", 6);
        Phone.key(Canvas.DOWN);
        assertEquals(0, Phone.getInt(canvas, "menuselect"));
        Phone.key(Canvas.UP);
        assertEquals(0, Phone.getInt(canvas, "menuselect"));
        Phone.key(Phone.GAME_B);
        Phone.waitFor(canvas, "gamestatus", 1);
    }
}
