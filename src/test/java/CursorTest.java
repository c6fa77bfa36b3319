/*
 * Checks the map cursor's column, row and pixel fields. The pixel position must always equal the
 * tiled layer's offset plus 20 pixels per cell, so the map scrolls under the cursor at the edges.
 * Both tests share one started game, so the second one starts wherever the first left the cursor.
 */
import static org.junit.Assert.assertEquals;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.game.TiledLayer;

import org.junit.BeforeClass;
import org.junit.Test;

public class CursorTest {

    static Canvas canvas;
    static Object gameplay;

    @BeforeClass
    public static void start() throws Exception {
        canvas = Phone.start();
        gameplay = Phone.play();
    }

    /**
     * Comparing x and y with layer.getX() + column * 20 catches a wrong scroll even when the cell
     * numbers are right.
     */
    static void assertCursor(int column, int row, int x, int y) throws Exception {
        TiledLayer layer = (TiledLayer) Phone.get(gameplay, "layer");
        assertEquals(column, Phone.getInt(gameplay, "pointc"));
        assertEquals(row, Phone.getInt(gameplay, "pointr"));
        assertEquals(x, Phone.getInt(gameplay, "pointx"));
        assertEquals(y, Phone.getInt(gameplay, "pointy"));
        assertEquals(x, layer.getX() + column * 20);
        assertEquals(y, layer.getY() + row * 20);
    }

    @Test
    public void arrowsMoveTheCursorAndScrollTheMapUpToItsEdges() throws Exception {
        // The top edge of the last whole row on screen. At row 19 the map has scrolled as far as
        // it goes, so the cursor sits here.
        int bottom = canvas.getHeight() - 20;
        Phone.keys(Canvas.LEFT, 3);
        Phone.keys(Canvas.DOWN, 3);
        assertCursor(0, 19, 0, bottom);
        Phone.key(Canvas.UP);
        assertCursor(0, 18, 0, bottom - 20);
        // 25 presses outnumber the 19 rows, so the extra presses check that the cursor stops at
        // row 0.
        Phone.keys(Canvas.UP, 25);
        assertCursor(0, 0, 0, 0);
        // the screen is 176 wide: the last column stops at x 160, partly shown
        Phone.keys(Canvas.RIGHT, 25);
        assertCursor(19, 0, 160, 0);
        Phone.screen(gameplay);
        Phone.keys(Canvas.LEFT, 25);
        Phone.keys(Canvas.DOWN, 25);
        assertCursor(0, 19, 0, bottom);
    }

    @Test
    public void gameAGoesToTheNextUnitAndTheBarShowsIt() throws Exception {
        // There are four player units, so the next index wraps from 3 to 0.
        int next = (Phone.getInt(gameplay, "playerselect") + 1) % 4;
        Phone.key(Phone.GAME_A);
        Phone.waitIdle(gameplay);
        assertEquals(next, Phone.getInt(gameplay, "playerselect"));
        // The bar's player field is polled until it holds the new index, and the enemy field must
        // read -1.
        Phone.waitFor(gameplay, "selectplayerhealth", next);
        assertEquals(-1, Phone.getInt(gameplay, "selectenemyhealth"));
    }
}
