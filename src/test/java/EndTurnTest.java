/*
 * Turns vibration off and sound on from the Option screen, then ends two player turns with GAME_B
 * and checks what the enemies do. System.out is captured during the first enemy turn, and the
 * effects are checked by whether lines with sound: or vibra: were printed. reach takes the
 * Manhattan distance to the nearest player unit, so an enemy that marched must end closer than it
 * started.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class EndTurnTest {

    /** Cells from the enemy to the nearest of the player's units. */
    static int reach(Object gameplay, Object enemy) throws Exception {
        // 100 is above any distance on the 20 by 20 map, so the first unit always lowers it.
        int nearest = 100;
        for (int i = 0; i < 4; i++) {
            Object unit = Phone.unit(gameplay, "player", i);
            nearest = Math.min(nearest, Math.abs(Phone.getInt(unit, "posx") - Phone.getInt(enemy, "posx"))
                    + Math.abs(Phone.getInt(unit, "posy") - Phone.getInt(enemy, "posy")));
        }
        return nearest;
    }

    @Test
    public void enemiesMarchAndAttackWithTheChosenEffectsThenThePlayerPlaysAgain() throws Exception {
        Canvas canvas = Phone.start();
        // Option: vibration off, sound on
        Phone.keys(Canvas.DOWN, 2);
        // The first FIRE opens Option and the second flips vibration. DOWN then moves to sound,
        // and FIRE flips it.
        Phone.key(Canvas.FIRE);
        Phone.key(Canvas.FIRE);
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.FIRE);
        Phone.key(Phone.GAME_B);
        Phone.waitFor(canvas, "gamestatus", 1);
        Object gameplay = Phone.play();

        Object infantry = Phone.unit(gameplay, "player", 1);
        // Enemy 2 at (2,16) stands next to the Infantry at (2,17), so it attacks rather than
        // marching.
        Phone.place(gameplay, Phone.unit(gameplay, "enemy", 2), 2, 16);
        int[] before = new int[4];
        for (int i = 0; i < 4; i++) {
            before[i] = reach(gameplay, Phone.unit(gameplay, "enemy", i));
        }

        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // Autoflush makes each printed line reach the buffer before it is read.
        System.setOut(new PrintStream(printed, true));
        try {
            Phone.key(Phone.GAME_B);
            // GAME_B raises the round and passes the turn to the enemies before key() returns.
            assertEquals(2, Phone.getInt(gameplay, "round"));
            assertFalse(Phone.is(gameplay, "playerturn"));
            Phone.waitIdle(gameplay);
        } finally {
            // Restored in finally, so a failed assertion does not leave later output captured.
            System.setOut(out);
        }

        // the enemy next to the Infantry attacks it, the others march
        assertTrue(Phone.property(infantry)[0] < 60);
        assertTrue(printed.toString().indexOf("sound:") >= 0);
        assertTrue(printed.toString().indexOf("vibra:") < 0);
        for (int i = 0; i < 4; i++) {
            Object enemy = Phone.unit(gameplay, "enemy", i);
            // Enemy 2 began next to the Infantry and attacks, so only the other three must get
            // closer.
            if (i != 2) {
                assertTrue(reach(gameplay, enemy) < before[i]);
            }
            assertFalse(Phone.is(enemy, "turn"));
            assertTrue(Phone.is(Phone.unit(gameplay, "player", i), "turn"));
        }

        // next round: the Infantry at (3,15) blocks the way to Diponegoro, so the enemy at (3,13)
        // takes the Infantry; the level 2 Rifleman at (0,17) hits the level 2 Archer and walks 3
        Phone.place(gameplay, infantry, 3, 15);
        Phone.place(gameplay, Phone.unit(gameplay, "enemy", 2), 3, 13);
        Object rifleman = Phone.unit(gameplay, "enemy", 3);
        Phone.place(gameplay, rifleman, 0, 17);
        Phone.call(rifleman, "setLevel", new Object[] {Integer.valueOf(2)});
        Phone.call(Phone.unit(gameplay, "player", 2), "setLevel", new Object[] {Integer.valueOf(2)});
        // Experience 99 lets the Rifleman's hit lift it from level 2 to 3, which the walk range of
        // 3 also shows.
        Phone.property(rifleman)[7] = 99;
        int health = Phone.property(infantry)[0];
        Phone.key(Phone.GAME_B);
        Phone.waitIdle(gameplay);
        assertTrue(Phone.property(infantry)[0] < health);
        assertEquals(3, Phone.property(rifleman)[6]);
        assertEquals(3, Phone.property(rifleman)[5]);
    }
}
