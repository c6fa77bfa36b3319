/*
 * Scrolls the first line of a text resource up the screen as a story, then shows a level name
 * briefly before switching the game to play. setSplashText loads the text and resets state, run
 * drives the animation on its own thread every 100 ms, and keyPressed lets FIRE skip the story.
 * setSplashText must be called before run, since string is only set there.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;

public class SplashScreen implements Runnable {
    CanvasGame canvas;
    InputStream input;
    String string, level;
    /**
     * maxx is the number of characters per text slice and maxy the pixel gap between slices.
     * showstory and showlevel are the two values of status.
     */
    final int maxx = 20, maxy = 14, showstory = 1, showlevel = 2;
    int x, y, key, status;
    boolean finish;

    public SplashScreen(CanvasGame canvas) {
        this.canvas = canvas;
    }

    /**
     * When the resource is missing, nothing is reset, so earlier text and status stay in place.
     */
    public void setSplashText(String filename, String level) {
        input = getClass().getResourceAsStream(filename);
        if (input == null) {
            System.out.println(filename + " tidak ditemukan");
            return;
        }
        string = "";
        x = 5;
        y = canvas.getHeight() - 10;
        finish = false;
        this.level = level;
        status = showstory;
        readText();
    }

    /**
     * Reads bytes up to the first newline (10) or end of stream, taking each byte as one char. An
     * IOException keeps whatever was read so far.
     */
    private void readText()
    {
        try {
            int i = 32;
            while (i != 10 && i != -1) {
                i = input.read();
                if (i == 10 || i == -1) {
                    break;
                }
                string = string + (char) i;
            }
            input.close();
        } catch (IOException ex) {
        }
    }

    public void keyPressed(int keyCode) {
        if (status == showstory)
            if (keyCode == CanvasGame.FIRE)
                status = showlevel;

    }

    public void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());
        if (status == showstory) {
            g.setColor(255, 255, 255);
            // Text is cut into slices of maxx = 20 characters, 14 pixels apart; the last slice
            // holds what is left and may be shorter.
            for (int i=0; i*maxx < string.length(); i++) {
                g.drawString(string.substring(i*maxx, Math.min((i+1)*maxx, string.length())), x, y + i*maxy, Graphics.TOP | Graphics.LEFT);
            }
        }
        if (status == showlevel) {
            g.setColor(58, 211, 255);
            // Centres roughly at 7 px per character using integer division, so a 7-character name
            // starts at width/2 - 21.
            g.drawString(level, canvas.getWidth()/2-level.length()/2*7, canvas.getHeight()/2, Graphics.TOP | Graphics.LEFT);
        }
    }

    public void run() {
        int i = 0;
        while (!finish) {
            // The story moves up 2 px on each 100 ms tick.
            if (status == showstory)
                y -= 2;
            // Once the last slice has scrolled off the top, the level name follows as if FIRE
            // had been pressed.
            if (status == showstory && y + (string.length() + maxx - 1) / maxx * maxy < 0)
                status = showlevel;
            // The level name stays for six ticks, about 0.6 s, before finish ends the loop.
            if (status == showlevel) {
                i++;
                if (i > 5)
                    finish = true;
            }
            try {
                Thread.sleep(100);
                canvas.repaint();
            } catch (Exception ex) {}
        }
        // Runs once the loop ends and hands control to the play state.
        canvas.setGameStatus(canvas.play);
    }

}
