import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/**
 * Starts GameMIDlet headless in MicroEmulator, presses its keys and reads the game's fields. The
 * game's classes live in the emulator's class loader, so they are reached by reflection only.
 */
public class Phone {

    static final int GAME_A = 49, GAME_B = 51;
    static Canvas canvas;

    /** Starts the MIDlet and waits until the main menu is up. */
    static Canvas start() throws Exception {
        System.setProperty("java.awt.headless", "true");
        org.microemu.app.Headless.main(new String[] {"--rms", "memory", "GameMIDlet"});
        long end = System.currentTimeMillis() + 20000;
        while (canvas == null && System.currentTimeMillis() < end) {
            Thread.sleep(50);
            if (MIDletBridge.getMIDletAccess() != null && MIDletBridge.getMIDletAccess().getDisplayAccess() != null) {
                Object current = display().getCurrent();
                if (current != null && current.getClass().getName().equals("CanvasGame")) {
                    canvas = (Canvas) current;
                }
            }
        }
        waitFor(canvas, "gamestatus", 1);
        return canvas;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /**
     * Presses a game action (Canvas.UP, FIRE...) or a raw key code (GAME_A, GAME_B), and returns
     * once the emulator's event thread has handed it to the game.
     */
    static void key(int key) throws Exception {
        int code = key == GAME_A || key == GAME_B ? key : canvas.getKeyCode(key);
        // held once: a key that ends the MIDlet takes its display away
        DisplayAccess display = display();
        display.keyPressed(code);
        display.keyReleased(code);
        final boolean[] done = {false};
        display.getDisplay().callSerially(new Runnable() {
            public void run() {
                done[0] = true;
            }
        });
        for (int i = 0; i < 500 && !done[0]; i++) {
            Thread.sleep(10);
        }
    }

    static void keys(int key, int times) throws Exception {
        for (int i = 0; i < times; i++) {
            key(key);
        }
    }

    static Field field(Class type, String name) throws Exception {
        while (true) {
            try {
                Field f = type.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException e) {
                type = type.getSuperclass();
                if (type == null) {
                    throw e;
                }
            }
        }
    }

    static Object get(Object target, String name) throws Exception {
        return field(target.getClass(), name).get(target);
    }

    static int getInt(Object target, String name) throws Exception {
        return ((Integer) get(target, name)).intValue();
    }

    static boolean is(Object target, String name) throws Exception {
        return ((Boolean) get(target, name)).booleanValue();
    }

    static void set(Object target, String name, Object value) throws Exception {
        field(target.getClass(), name).set(target, value);
    }

    /** A static field of one of the game's classes, as loaded by the emulator. */
    static Object getStatic(String className, String name) throws Exception {
        return field(canvas.getClass().getClassLoader().loadClass(className), name).get(null);
    }

    static Object call(Object target, String name, Object[] args) throws Exception {
        Method[] methods = target.getClass().getMethods();
        for (int i = 0; i < methods.length; i++) {
            if (methods[i].getName().equals(name) && methods[i].getParameterTypes().length == args.length) {
                return methods[i].invoke(target, args);
            }
        }
        throw new NoSuchMethodException(name);
    }

    /** Polls an int field until it holds the value; fails after ten seconds. */
    static void waitFor(Object target, String name, int value) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (getInt(target, name) != value) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError(name + " is " + getInt(target, name) + ", not " + value);
            }
            Thread.sleep(20);
        }
    }

    /** From the main menu or the level list: picks Tegal Rejo, skips its story, waits for the first turn. */
    static Object play() throws Exception {
        if (getInt(canvas, "gamestatus") == 1) {
            key(Canvas.FIRE);
            waitFor(canvas, "gamestatus", 6);
        }
        key(Canvas.FIRE);
        waitFor(canvas, "gamestatus", 3);
        key(Canvas.FIRE);
        waitFor(canvas, "gamestatus", 2);
        Object gameplay = get(canvas, "gameplay");
        waitIdle(gameplay);
        return gameplay;
    }

    static Object unit(Object gameplay, String side, int index) throws Exception {
        return ((Vector) get(gameplay, side)).elementAt(index);
    }

    static int[] property(Object unit) throws Exception {
        return (int[]) get(unit, "property");
    }

    /** Sets a unit down on another cell of the level grid, as if it had walked there. */
    static void place(Object gameplay, Object unit, int x, int y) throws Exception {
        int[][] level = (int[][]) get(gameplay, "level");
        level[x][y] = level[getInt(unit, "posx")][getInt(unit, "posy")];
        level[getInt(unit, "posx")][getInt(unit, "posy")] = 0;
        set(unit, "posx", Integer.valueOf(x));
        set(unit, "posy", Integer.valueOf(y));
    }

    /** Takes a unit off the board as a death does: not live, its cell free. */
    static void kill(Object gameplay, String side, int index) throws Exception {
        Object unit = unit(gameplay, side, index);
        call(unit, "setLive", new Object[] {Boolean.FALSE});
        ((int[][]) get(gameplay, "level"))[getInt(unit, "posx")][getInt(unit, "posy")] = 0;
    }

    /** Waits for the player's turn, idle, with the cursor on the unit it last went to. */
    static void waitIdle(Object gameplay) throws Exception {
        long end = System.currentTimeMillis() + 30000;
        while (true) {
            Object unit = unit(gameplay, "player", getInt(gameplay, "playerselect"));
            if (getInt(gameplay, "gamestatus") == 0 && is(gameplay, "playerturn")
                    && getInt(gameplay, "pointc") == getInt(unit, "posx") && getInt(gameplay, "pointr") == getInt(unit, "posy")) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("the player's turn does not come back");
            }
            Thread.sleep(20);
        }
    }

    /** What the painter (CanvasGame, GamePlay) draws on a screen-sized image. */
    static Image screen(Object painter) throws Exception {
        Image image = Image.createImage(canvas.getWidth(), canvas.getHeight());
        call(painter, "paint", new Object[] {image.getGraphics()});
        return image;
    }

    static int pixel(Image image, int x, int y) {
        int[] rgb = new int[1];
        image.getRGB(rgb, 0, 1, x, y, 1, 1);
        return rgb[0] & 0xffffff;
    }

    /** Keeps the text that SplashScreen.paint draws; its fill and colours are dropped. */
    static class Text extends Graphics {
        String text = "";

        public void setColor(int rgb) {
        }

        public void fillRect(int x, int y, int width, int height) {
        }

        public void drawString(String s, int x, int y, int anchor) {
            text += s;
        }
    }
}
