/*
 * Makes three attacks with the keypad on one game and checks each unit's property array. Going by
 * what the assertions compare, index 0 is health, 6 is level, 7 is experience and 5 is how far the
 * unit walks. Enemies are moved beside the attacker with Phone.place before each attack. The level
 * grid is read once, and later checks see the game's own writes to it because Phone.get hands back
 * the same array.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class AttackTest {

    @Test
    public void attackHurtsKillsAndRaisesTheLevel() throws Exception {
        Phone.start();
        Object gameplay = Phone.play();
        Object infantry = Phone.unit(gameplay, "player", 1);
        Object diponegoro = Phone.unit(gameplay, "player", 0);
        Object enemy = Phone.unit(gameplay, "enemy", 2);
        Phone.place(gameplay, enemy, 2, 16);
        int[][] level = (int[][]) Phone.get(gameplay, "level");

        // Infantry at (2,17): FIRE on its own cell finds no enemy, then UP to the enemy
        Phone.key(Canvas.FIRE);
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.FIRE);
        // DOWN from action 0 picks the entry that gives status 3. FIRE on the Infantry's own cell
        // finds no enemy, so the status stays 3.
        assertEquals(3, Phone.getInt(gameplay, "gamestatus"));
        Phone.key(Canvas.FIRE);
        assertEquals(3, Phone.getInt(gameplay, "gamestatus"));
        Phone.key(Canvas.UP);
        Phone.key(Canvas.FIRE);
        int damage = Phone.getInt(gameplay, "attackpoint");
        // Either 9 or 10 is accepted, so the damage may vary by one point.
        assertTrue(damage == 9 || damage == 10);
        assertEquals(50 - damage, Phone.property(enemy)[0]);
        // waitFor polls until the attack has played out and status 0 returns.
        Phone.waitFor(gameplay, "gamestatus", 0);
        assertFalse(Phone.is(infantry, "turn"));
        assertTrue(Phone.is(enemy, "live"));

        // Diponegoro at (3,16), one point short of 100 experience, finishes it off
        Phone.property(enemy)[0] = 1;
        Phone.property(diponegoro)[7] = 99;
        Phone.key(Canvas.RIGHT);
        Phone.key(Canvas.FIRE);
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.FIRE);
        Phone.key(Canvas.LEFT);
        Phone.key(Canvas.FIRE);
        Phone.waitFor(gameplay, "gamestatus", 0);
        assertFalse(Phone.is(enemy, "live"));
        // The dead enemy's cell (2,16) is cleared in the shared grid.
        assertEquals(0, level[2][16]);
        assertEquals(1, Phone.property(diponegoro)[6]);
        assertEquals(0, Phone.property(diponegoro)[7]);
        assertEquals(80, Phone.property(diponegoro)[0]);

        // the Archer at (1,18) grows from level 2 to 3 from its base stats, and walks 2 + 1
        Object archer = Phone.unit(gameplay, "player", 2);
        Object cavalry = Phone.unit(gameplay, "enemy", 0);
        // setLevel is reached by reflection because the game's classes live in the emulator's
        // class loader.
        Phone.call(archer, "setLevel", new Object[] {Integer.valueOf(2)});
        Phone.call(cavalry, "setLevel", new Object[] {Integer.valueOf(2)});
        Phone.property(archer)[7] = 99;
        Phone.place(gameplay, cavalry, 1, 16);
        Phone.key(Canvas.LEFT);
        Phone.keys(Canvas.DOWN, 2);
        Phone.key(Canvas.FIRE);
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.FIRE);
        Phone.keys(Canvas.UP, 2);
        Phone.key(Canvas.FIRE);
        Phone.waitFor(gameplay, "gamestatus", 0);
        // Level 3, stat [1] at 14 and walk range 3 are the values after the level-up from 2 to 3.
        assertEquals(3, Phone.property(archer)[6]);
        assertEquals(14, Phone.property(archer)[1]);
        assertEquals(3, Phone.property(archer)[5]);
    }
}
