/*
 * Drives the game canvas through the Phone helper, using key presses and reflective field access,
 * and checks the story screen between game states 6, 3 and 2. It checks that the story scrolls up
 * and that its first painted line matches the story resource. It checks that FIRE shows the level
 * name, and that a story moved above the top also leads to state 2.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.FileReader;

import javax.microedition.lcdui.Canvas;

import org.junit.Test;

public class StoryTest {

    @Test
    public void theWholeStoryScrollsUpAndFireSkipsToTheLevelThenPlay() throws Exception {
        Canvas canvas = Phone.start();
        Phone.key(Canvas.FIRE);
        Phone.waitFor(canvas, "gamestatus", 6);
        Phone.key(Canvas.FIRE);
        Phone.waitFor(canvas, "gamestatus", 3);
        Object splash = Phone.get(canvas, "splashlevel");
        int y = Phone.getInt(splash, "y");
        // The 300 ms pause gives the splash time to move, so a smaller y shows upward scrolling.
        Thread.sleep(300);
        assertTrue(Phone.getInt(splash, "y") < y);

        // Text records what paint draws, so the painted words can be compared with the expected
        // text.
        Phone.Text drawn = new Phone.Text();
        Phone.call(splash, "paint", new Object[] {drawn});
        BufferedReader story = new BufferedReader(new FileReader("src/main/resources/splash/splash1.txt"));
        assertEquals(story.readLine(), drawn.text);
        story.close();

        Phone.key(Canvas.FIRE);
        drawn = new Phone.Text();
        Phone.call(splash, "paint", new Object[] {drawn});
        assertEquals("Tegal Rejo", drawn.text);
        Phone.waitFor(canvas, "gamestatus", 2);

        // Exit, and the story again: once it has scrolled off the top, the level follows by itself
        Phone.waitIdle(Phone.get(canvas, "gameplay"));
        Phone.key(Canvas.FIRE);
        Phone.key(Canvas.UP);
        Phone.key(Canvas.FIRE);
        Phone.waitFor(canvas, "gamestatus", 6);
        Phone.key(Canvas.FIRE);
        Phone.waitFor(canvas, "gamestatus", 3);
        // Moving y to -80 puts the story above the top at once, instead of waiting for it to
        // scroll there.
        Phone.set(splash, "y", Integer.valueOf(-80));
        Phone.waitFor(canvas, "gamestatus", 2);
    }
}
