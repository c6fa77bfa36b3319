/*
 * Ends a game four ways: Exit in the action menu, losing every player unit, killing every enemy,
 * and an enemy attack at round 20. Each test waits for the gameplay end status, 17 on a loss and
 * 18 on a win, where one is shown. It then waits for the canvas to reach status 6, the level list,
 * which the next newGame starts from. The canvas is started once, so all tests share one MIDlet
 * and one save store.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

/** Each game ends, goes back to Choose Level and is played again by the next test. */
public class EndGameTest {

    static Canvas canvas;

    @BeforeClass
    public static void start() throws Exception {
        canvas = Phone.start();
    }

    /** A new game from the level list, with every unit alive and the round at 1. */
    static Object newGame() throws Exception {
        Object gameplay = Phone.play();
        assertEquals(1, Phone.getInt(gameplay, "round"));
        for (int i = 0; i < 4; i++) {
            assertTrue(Phone.is(Phone.unit(gameplay, "player", i), "live"));
            assertTrue(Phone.is(Phone.unit(gameplay, "enemy", i), "live"));
        }
        return gameplay;
    }

    /** Puts an enemy on the cell above the unit under the cursor. */
    static Object enemyAbove(Object gameplay, int index) throws Exception {
        Object enemy = Phone.unit(gameplay, "enemy", index);
        // After play() the cursor rests on the selected unit, so the enemy lands next to it.
        Phone.place(gameplay, enemy, Phone.getInt(gameplay, "pointc"), Phone.getInt(gameplay, "pointr") - 1);
        return enemy;
    }

    @Test
    public void exitInTheActionMenuEndsTheGame() throws Exception {
        Object gameplay = newGame();
        Phone.key(Canvas.FIRE);
        // FIRE opens the action menu, and UP wraps from entry 0 to the last entry, which ends the
        // game.
        Phone.key(Canvas.UP);
        Phone.key(Canvas.FIRE);
        Phone.waitFor(canvas, "gamestatus", 6);
    }

    @Test
    public void losingTheLastUnitLoses() throws Exception {
        Object gameplay = newGame();
        int last = Phone.getInt(gameplay, "playerselect");
        for (int i = 0; i < 4; i++) {
            if (i != last) {
                Phone.kill(gameplay, "player", i);
            }
        }
        // With one unit left at health 1, the enemy turn that GAME_B starts can finish it.
        Phone.property(Phone.unit(gameplay, "player", last))[0] = 1;
        enemyAbove(gameplay, 0);
        Phone.key(Phone.GAME_B);
        Phone.waitFor(gameplay, "gamestatus", 17);
        Phone.waitFor(canvas, "gamestatus", 6);
    }

    @Test
    public void killingTheLastEnemyWinsAndSaves() throws Exception {
        Object gameplay = newGame();
        Phone.kill(gameplay, "enemy", 0);
        Phone.kill(gameplay, "enemy", 1);
        Phone.kill(gameplay, "enemy", 3);
        // Health 1 makes the first hit kill the last enemy.
        Phone.property(enemyAbove(gameplay, 2))[0] = 1;
        RecordStore record = (RecordStore) Phone.get(canvas, "record");
        // Record 1 holds the progress byte. Writing 9 first means that reading 0 afterwards shows
        // the win wrote the record again.
        record.setRecord(1, new byte[] {9}, 0, 1);
        Phone.key(Canvas.FIRE);
        Phone.key(Canvas.DOWN);
        Phone.key(Canvas.FIRE);
        Phone.key(Canvas.UP);
        Phone.key(Canvas.FIRE);
        Phone.waitFor(gameplay, "gamestatus", 18);
        Phone.waitFor(canvas, "gamestatus", 6);
        // the progress after the one level stays on it
        assertEquals(0, record.getRecord(1)[0]);
    }

    @Test
    public void anEnemyAttackAtRoundTwentyWinsTheDefence() throws Exception {
        Object gameplay = newGame();
        // Round 19, so GAME_B moves the game to round 20. The enemy placed above then attacks, and
        // the game still ends in status 18.
        Phone.set(gameplay, "round", Integer.valueOf(19));
        enemyAbove(gameplay, 0);
        Phone.key(Phone.GAME_B);
        Phone.waitFor(gameplay, "gamestatus", 18);
        Phone.waitFor(canvas, "gamestatus", 6);
    }
}
