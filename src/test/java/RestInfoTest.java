/*
 * Opens Info and checks one pixel of the stats box on a painted frame. It then rests with a Random
 * that always returns its top value, so the heal is the largest possible and is capped at the
 * unit's maximum.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.util.Random;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class RestInfoTest {

    @Test
    public void infoShowsTheStatsAndRestHealsUpToTheMaximumAndEndsTheTurn() throws Exception {
        Phone.start();
        Object gameplay = Phone.play();
        Object infantry = Phone.unit(gameplay, "player", 1);

        Phone.key(Canvas.FIRE);
        // DOWN four times from the first action reaches Info, status 5.
        Phone.keys(Canvas.DOWN, 4);
        Phone.key(Canvas.FIRE);
        assertEquals(5, Phone.getInt(gameplay, "gamestatus"));
        // the stats box of paintInfo, below its last line
        assertEquals(0xcea94f, Phone.pixel(Phone.screen(gameplay), 80, 125));
        Phone.key(Phone.GAME_B);
        assertEquals(2, Phone.getInt(gameplay, "gamestatus"));

        // a level 5 Infantry at 50 of 60 health, with the highest roll: 50 + 5 * 4, kept to 60
        Phone.set(infantry, "random", new Random() {
            public int nextInt(int bound) {
                // Returning bound - 1, the top of nextInt's range, makes the heal fixed at its
                // largest.
                return bound - 1;
            }
        });
        Phone.property(infantry)[6] = 5;
        Phone.property(infantry)[0] = 50;
        // UP wraps from Info to Rest, the last entry.
        Phone.key(Canvas.UP);
        Phone.key(Canvas.FIRE);
        assertEquals(0, Phone.getInt(gameplay, "gamestatus"));
        assertEquals(60, Phone.property(infantry)[0]);
        assertFalse(Phone.is(infantry, "turn"));
        // FIRE on a unit that has spent its turn leaves status 0, so its menu does not open.
        Phone.key(Canvas.FIRE);
        assertEquals(0, Phone.getInt(gameplay, "gamestatus"));
    }
}
