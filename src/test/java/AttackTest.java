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
        assertEquals(3, Phone.getInt(gameplay, "gamestatus"));
        Phone.key(Canvas.FIRE);
        assertEquals(3, Phone.getInt(gameplay, "gamestatus"));
        Phone.key(Canvas.UP);
        Phone.key(Canvas.FIRE);
        int damage = Phone.getInt(gameplay, "attackpoint");
        assertTrue(damage == 9 || damage == 10);
        assertEquals(50 - damage, Phone.property(enemy)[0]);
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
        assertEquals(0, level[2][16]);
        assertEquals(1, Phone.property(diponegoro)[6]);
        assertEquals(0, Phone.property(diponegoro)[7]);
        assertEquals(80, Phone.property(diponegoro)[0]);
    }
}
