/*
 * Runs Diponegoro and the Infantry through magic across four turns of one game. The Infantry's
 * magic does not open. Heal reaches a unit two cells away, Fire kills a weak enemy and frees its
 * cell, a later Fire hits a live enemy put on that cell, and Heal on an empty cell keeps the turn.
 * setTurn hands Diponegoro his turn again between steps, and the statuses asserted (2, 14, 15, 16)
 * pin the screen each key leads to.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class MagicTest {

    @Test
    public void onlyDiponegoroHealsAndHisFireKills() throws Exception {
        Phone.start();
        Object gameplay = Phone.play();
        Object infantry = Phone.unit(gameplay, "player", 1);
        Object diponegoro = Phone.unit(gameplay, "player", 0);
        Object enemy = Phone.unit(gameplay, "enemy", 2);

        // Infantry at (2,17) has no magic
        Phone.key(Canvas.FIRE);
        // DOWN twice from the first action picks magic. The status stays 2, so nothing opens for
        // the Infantry.
        Phone.keys(Canvas.DOWN, 2);
        Phone.key(Canvas.FIRE);
        assertEquals(2, Phone.getInt(gameplay, "gamestatus"));
        Phone.key(Phone.GAME_B);

        // Diponegoro at (3,16) heals it from two cells away
        Phone.property(infantry)[0] = 30;
        // From the Infantry at (2,17), UP and RIGHT put the cursor on Diponegoro at (3,16).
        Phone.key(Canvas.UP);
        Phone.key(Canvas.RIGHT);
        Phone.key(Canvas.FIRE);
        Phone.keys(Canvas.DOWN, 2);
        Phone.key(Canvas.FIRE);
        assertEquals(14, Phone.getInt(gameplay, "gamestatus"));
        // DOWN then FIRE takes the second magic entry, Heal, which gives status 16.
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.FIRE);
        assertEquals(16, Phone.getInt(gameplay, "gamestatus"));
        // LEFT and DOWN aim at (2,17), one column and one row away, two cells in all.
        Phone.key(Canvas.LEFT);
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.FIRE);
        int heal = Phone.getInt(gameplay, "attackpoint");
        // Either 9 or 10 is accepted, so the heal amount may vary by one point.
        assertTrue(heal == 9 || heal == 10);
        assertEquals(30 + heal, Phone.property(infantry)[0]);
        Phone.waitFor(gameplay, "gamestatus", 0);
        assertFalse(Phone.is(diponegoro, "turn"));

        // next turn, Fire on an enemy two cells away kills it and frees its cell
        Phone.call(diponegoro, "setTurn", new Object[] {Boolean.TRUE});
        Phone.place(gameplay, enemy, 3, 14);
        Phone.property(enemy)[0] = 5;
        Phone.key(Canvas.UP);
        Phone.key(Canvas.RIGHT);
        Phone.key(Canvas.FIRE);
        Phone.keys(Canvas.DOWN, 2);
        Phone.key(Canvas.FIRE);
        // The second FIRE takes the first magic entry, Fire, and UP twice aims at the enemy at
        // (3,14).
        Phone.key(Canvas.FIRE);
        Phone.keys(Canvas.UP, 2);
        Phone.key(Canvas.FIRE);
        assertEquals(15, Phone.getInt(gameplay, "gamestatus"));
        Phone.waitFor(gameplay, "gamestatus", 0);
        assertFalse(Phone.is(enemy, "live"));
        // The dead enemy's cell is cleared in the grid.
        assertEquals(0, ((int[][]) Phone.get(gameplay, "level"))[3][14]);

        // next turn, Fire on that cell hits the live enemy that stands there now
        Object rifleman = Phone.unit(gameplay, "enemy", 3);
        Phone.call(diponegoro, "setTurn", new Object[] {Boolean.TRUE});
        Phone.place(gameplay, rifleman, 3, 14);
        // The cursor stays on the last target at (3,14), so DOWN twice brings it back to
        // Diponegoro.
        Phone.keys(Canvas.DOWN, 2);
        Phone.key(Canvas.FIRE);
        Phone.keys(Canvas.DOWN, 2);
        Phone.key(Canvas.FIRE);
        Phone.key(Canvas.FIRE);
        Phone.keys(Canvas.UP, 2);
        Phone.key(Canvas.FIRE);
        Phone.waitFor(gameplay, "gamestatus", 0);
        // 50 is the health an enemy starts with, as AttackTest shows.
        assertTrue(Phone.property(rifleman)[0] < 50);

        // next turn, Heal on the cell where the Infantry died finds no one and keeps the turn
        Phone.call(diponegoro, "setTurn", new Object[] {Boolean.TRUE});
        // kill frees (2,17), so the Heal that follows finds no unit there.
        Phone.kill(gameplay, "player", 1);
        Phone.keys(Canvas.DOWN, 2);
        Phone.key(Canvas.FIRE);
        Phone.keys(Canvas.DOWN, 2);
        Phone.key(Canvas.FIRE);
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.FIRE);
        Phone.key(Canvas.LEFT);
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.FIRE);
        // The status stays 16 and the turn is not spent.
        assertEquals(16, Phone.getInt(gameplay, "gamestatus"));
        assertTrue(Phone.is(diponegoro, "turn"));
    }
}
