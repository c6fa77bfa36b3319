/*
 * Picks the main menu's last entry, reached as UP wraps from the first. It then checks that the
 * MIDlet ends and its record store closes. The MIDlet's context turns null once it has ended, and
 * getName on the closed store must throw RecordStoreNotOpenException.
 */
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import javax.microedition.lcdui.Canvas;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreNotOpenException;

import org.junit.Test;
import org.microemu.MIDletBridge;

public class ExitTest {

    @Test
    public void exitClosesTheSaveStoreAndEndsTheMidlet() throws Exception {
        Canvas canvas = Phone.start();
        RecordStore record = (RecordStore) Phone.get(canvas, "record");
        MIDlet midlet = (MIDlet) Phone.get(canvas, "midlet");
        Phone.key(Canvas.UP);
        Phone.key(Canvas.FIRE);
        // Polls for up to 500 × 20 ms, ten seconds, because the MIDlet ends on another thread.
        for (int i = 0; i < 500 && MIDletBridge.getMIDletContext(midlet) != null; i++) {
            Thread.sleep(20);
        }
        assertNull(MIDletBridge.getMIDletContext(midlet));
        try {
            record.getName();
            fail("DStorySave is still open");
        } catch (RecordStoreNotOpenException e) {
        }
    }
}
