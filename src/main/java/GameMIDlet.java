/*
 * MIDlet entry point; each startApp call shows a new CanvasGame bound to this MIDlet.
 */
import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

public class GameMIDlet extends MIDlet
{

    public GameMIDlet()
    {
    }

    public void startApp() {
        Display.getDisplay(this).setCurrent(new CanvasGame(this));
    }

    public void pauseApp() {
    }

    public void destroyApp(boolean unconditional)
    {
    }
}
