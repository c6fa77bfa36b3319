/*
 * Opens Move for the Infantry and checks the range it shows by comparing pixel colours in a
 * painted frame. It then walks the unit two cells up and checks posx, posy and the level grid.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.TiledLayer;

import org.junit.Test;

public class MoveTest {

    @Test
    public void moveShowsTheReachableCellsAndWalksTheUnitThere() throws Exception {
        Phone.start();
        Object gameplay = Phone.play();
        Object infantry = Phone.unit(gameplay, "player", 1);
        Phone.key(Canvas.FIRE);
        Phone.key(Canvas.FIRE);
        assertEquals(6, Phone.getInt(gameplay, "gamestatus"));

        // Infantry at (2,17) moves 3 cells: (2,14) is shown, (2,13) is not
        TiledLayer layer = (TiledLayer) Phone.get(gameplay, "layer");
        Image screen = Phone.screen(gameplay);
        // The centre of (2,13), one cell past the 3-cell range, gives the plain ground colour.
        // (5,12), far from the unit, must match it.
        int ground = Phone.pixel(screen, layer.getX() + 2 * 20 + 10, layer.getY() + 13 * 20 + 10);
        assertTrue(ground != Phone.pixel(screen, layer.getX() + 2 * 20 + 10, layer.getY() + 14 * 20 + 10));
        assertEquals(ground, Phone.pixel(screen, layer.getX() + 5 * 20 + 10, layer.getY() + 12 * 20 + 10));

        Phone.keys(Canvas.UP, 4);
        // (2,13) is out of range, so FIRE there keeps status 6.
        Phone.key(Canvas.FIRE);
        assertEquals(6, Phone.getInt(gameplay, "gamestatus"));
        Phone.keys(Canvas.DOWN, 2);
        Phone.key(Canvas.FIRE);
        Phone.waitFor(gameplay, "gamestatus", 12);
        assertEquals(2, Phone.getInt(infantry, "posx"));
        assertEquals(15, Phone.getInt(infantry, "posy"));
        int[][] level = (int[][]) Phone.get(gameplay, "level");
        // The grid marks the new cell with 1 and clears the old one.
        assertEquals(1, level[2][15]);
        assertEquals(0, level[2][17]);
    }
}
