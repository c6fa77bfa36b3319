import java.lang.reflect.Field;
import java.lang.reflect.Method;

import javax.microedition.lcdui.Canvas;

import org.microemu.DisplayAccess;
import org.microemu.MIDletBridge;

/**
 * Starts GameMIDlet headless in MicroEmulator, presses its keys and reads the game's fields. The
 * game's classes live in the emulator's class loader, so they are reached by reflection only.
 */
public class Phone {

    static final int GAME_A = 49, GAME_B = 51;
    static Canvas canvas;

    /** Starts the MIDlet and waits until the main menu is up and the splash timers are done. */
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
        Thread.sleep(1000);
        return canvas;
    }

    static DisplayAccess display() {
        return MIDletBridge.getMIDletAccess().getDisplayAccess();
    }

    /** Presses a game action (Canvas.UP, FIRE...) or a raw key code (GAME_A, GAME_B). */
    static void key(int key) {
        int code = key == GAME_A || key == GAME_B ? key : canvas.getKeyCode(key);
        display().keyPressed(code);
        display().keyReleased(code);
    }

    static void keys(int key, int times) {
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
}
