/*
 * Runs the game's screens as a state machine on a full-screen canvas: gamestatus picks which
 * screen paint draws and which branch of keyPressed handles a key. Menu, option and level-select
 * screens are drawn and navigated here. Play, level splash and help screens are handed to
 * GamePlay, SplashScreen and Help, each of which gets this canvas. One byte of progress lives in
 * record 1 of a record store, mirrored in the static data array; its value caps the selectable
 * level, and saveGame rewrites it. Starting play or a level splash launches a new thread running
 * the matching object.
 */
import com.nokia.mid.sound.Sound;
import com.nokia.mid.ui.FullCanvas;

import java.io.IOException;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public class CanvasGame extends FullCanvas
{

    MIDlet midlet;
    /**
     * Opened in the constructor and closed only when Exit is chosen; saveGame writes through it.
     */
    RecordStore record;
    /**
     * The splash timer thread also polls this value. It is cleared to 0 whenever a screen changes,
     * so the same key is not handled twice.
     */
    int keypress;
    int gamestatus;
    Image splash;
    Image menu;
    /**
     * keyPressed maps indexes 0 to 3 to level select, help, options and exit, in this order.
     */
    String menustring[] = {"Play Game", "Help", "Option", "Exit"};
    /**
     * Labels for optionfield, matched by index.
     */
    String optionstring[] = {"Vibration", "Sound"};
    public static String info[] = { "Health", "Att", "Def", "MgAtt", "MgDef", "Move", "Level", "Exp" };
    public static String stringlevel[] = { "Tegal Rejo" };
    /**
     * Cursor shared by every list screen. It is reset to 0 on most screen changes so each list
     * starts at its top, and setGameStatus reads it as the level to play.
     */
    int menuselect;
    public static int level = 0;
    /**
     * Top y and left x of the first menu and option row; rows are 14 pixels apart.
     */
    final int ymenu = 60;
    final int xmenu = 30;
    /**
     * Screen codes stored in gamestatus; they are compile-time constants, so paint can use them as
     * case labels.
     */
    final int splashscreen = 0;
    final int choosemenu = 1;
    final int play = 2;
    final int splashlevels = 3;
    final int helpstatus = 4;
    final int option = 5;
    final int selectlevel = 6;
    /**
     * ON/OFF state for each optionstring entry, toggled with FIRE on the option screen.
     */
    public static boolean optionfield[]={true,false};
    public static boolean vibra = true;
    public static boolean soundop = true;

    public static Sound sound;
    
    /**
     * Save buffer where data[0] is the highest unlocked level index. The constructor replaces it
     * with the stored record, and it keeps {0} if the store cannot be read.
     */
    public static byte data[] = {0};
    public static final int END = -11;

    GamePlay gameplay;
    SplashScreen splashlevel;
    Help help;
    boolean splashstarted;

    public CanvasGame(MIDlet midlet)
    {
        this.midlet = midlet;
        try{
            // Creates the store on first run. If it has no record yet, a single byte holding 0 is
            // added, which becomes record 1 of the new store, so getRecord(1) finds the save on a
            // fresh install.
            record = RecordStore.openRecordStore("DStorySave", true);
            if(record.getNumRecords()==0)
            {
                record.addRecord(data, 0, 1);
            }
            data = record.getRecord(1);
        }
        catch(RecordStoreException recordstoreexception){

        }
        // The three screen objects are built once and reused on every visit to their screens.
        gameplay = new GamePlay(this);
        splashlevel = new SplashScreen(this);
        help = new Help(this);
        gamestatus = splashscreen;
        menuselect = 0;

        // Nokia tone object built from frequency 200 and duration 200, kept static for other code.
        sound = new Sound(200,200);
        try
        {
            // On an IOException the remaining image fields stay null.
            splash = Image.createImage("/splash.png");
            menu = Image.createImage("/menu.png");   
        }
        catch(IOException ioexception){}
    }

    /**
     * Stores a level index as the saved progress, clamped to the last entry of stringlevel: with
     * the single level listed, saveGame(3) stores 0. The byte goes into the shared data array
     * first, so level select sees it even if setRecord fails.
     */
    public void saveGame(byte saveplace)
    {
        if(saveplace>=stringlevel.length)
        {
            saveplace = (byte)(stringlevel.length-1);
        }
        data[0] = saveplace;
        try{
            record.setRecord(1, data, 0, 1);
        }
        catch(RecordStoreException recordstoreexception){
            
        }
    }

    /**
     * Switches screens from outside the key handler. Entering play passes menuselect to gameplay
     * as the level and starts a new thread on it before gamestatus changes, so menuselect must
     * still hold the chosen level index. keypress is cleared so the next screen does not act on
     * the key that led here.
     */
    public void setGameStatus(int status)
    {
        keypress = 0;
        if(status == play)
        {
            gameplay.setLevel(menuselect);
            Thread gamethread = new Thread(gameplay);
            gamethread.start();
        }
        gamestatus = status;
    }

    /**
     * Handles one key for the current screen, then repaints. The screen checks run one after
     * another rather than as else-if, so a branch that changes gamestatus first sets keypress to
     * 0. Otherwise the next check would act on the same key in the new screen, e.g. FIRE on Play
     * Game would also pick a level at once.
     */
    public void keyPressed(int keycode)
    {
        // keypress holds the MIDP game action (UP, DOWN, LEFT, RIGHT, FIRE, GAME_A, GAME_B), not
        // the raw key code.
        keypress = getGameAction(keycode);

        // Any pending paint is finished before state changes, so that frame is drawn from the old
        // state.
        serviceRepaints();

        if(gamestatus == choosemenu)
        {

            if(keypress == UP)
            {
                 // UP from the first item wraps to the last, so index 0 becomes 3.
                 menuselect--;
                 if(menuselect<0)
                      menuselect = menustring.length-1;
            }

            if(keypress == DOWN)
            {
                 menuselect++;
                 if(menuselect>menustring.length-1)
                      menuselect = 0;
            }

            if(keypress == FIRE)
            {
                switch(menuselect)
                {
                    case 0:
                            keypress=0;
                            menuselect = 0;
                            gamestatus = selectlevel;
                            break;
                    case 1:
                        keypress=0;
                        gamestatus = helpstatus;
                        break;
                    case 2:
                        keypress = 0;
                        menuselect = 0;
                        gamestatus = option;
                        break;
                    // Exit closes the save store before ending the MIDlet; it is the last case, so
                    // no break is needed.
                    case 3:
                        {
                            try{
                                record.closeRecordStore();
                            }
                            catch(RecordStoreException recordstoreexception){}
                            midlet.notifyDestroyed();
                        }
                }
               
            }
        }

        if(gamestatus == selectlevel)
        {
            if(keypress == UP)
            {
                 menuselect--;
                 // Wrapping uses data[0], so only unlocked levels can be selected: with data[0] =
                 // 0 the cursor stays at 0.
                 if(menuselect<0)
                      menuselect =data[0];
            }

            if(keypress == DOWN)
            {
                 menuselect++;
                 if(menuselect>data[0])
                      menuselect = 0;
            }

            if(keypress == FIRE)
            {
                keypress=0;
                // Loads the text for the chosen level, e.g. index 0 reads /splash/splash1.txt with
                // stringlevel[0] as its title, then runs the splash on its own thread.
                splashlevel.setSplashText("/splash/splash"+(menuselect+1)+".txt", stringlevel[menuselect]);
                Thread splashthread = new Thread(splashlevel);
                splashthread.start();
                gamestatus = splashlevels;
            }

            // GAME_B returns to the main menu with the cursor on the first item.
            if(keypress==GAME_B)
            {
                keypress = 0;
                menuselect = 0;
                gamestatus = choosemenu;
            }

        }

        if(gamestatus == play)
        {
            // In play, key handling is fully passed to GamePlay as the game action.
            gameplay.keyPressed(keypress);
        }

        if(gamestatus == splashlevels)
        {
            // When FIRE has just started the splash, keypress was cleared above, so the splash
            // receives 0 for that key.
            splashlevel.keyPressed(keypress);
        }

        if(gamestatus == helpstatus)
        {
            help.keyPressed(keypress);
        }

        if(gamestatus == option)
        {
            if(keypress == UP)
            {
                 menuselect--;
                 if(menuselect<0)
                      menuselect = optionstring.length-1;
            }

            if(keypress == DOWN)
            {
                 menuselect++;
                 if(menuselect>optionstring.length-1)
                      menuselect = 0;
            }

            if(keypress == FIRE)
            {
                keypress=0;
                optionfield[menuselect] = !optionfield[menuselect];
                repaint();
            }

            if(keypress==GAME_B)
            {
                keypress = 0;
                menuselect = 0;
                gamestatus = choosemenu;
            }
        }
        
        // Every key ends with a repaint, so the screen redraws even when no branch handled the
        // key.
        repaint();
    }

    public void splashScreen(Graphics g)
    {
        g.setColor(0,0,0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.drawImage(splash, getWidth()/2, getHeight()/2, Graphics.VCENTER | Graphics.HCENTER);
    }

    /**
     * Draws the menu image at the top and two nested rounded frames in the space below it, then
     * the items, with the selected one in light blue and underlined in blue.
     */
    public void menuScreen(Graphics g)
    {
        g.setColor(0,0,0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(58,211,255);
        // The outer frame starts 5 pixels below the menu image, leaves 10 pixels on each side and
        // ends 10 above the bottom; the inner one sits 2 pixels inside it.
        g.drawRoundRect(10, menu.getHeight()+5, getWidth()-20,
                        getHeight()-menu.getHeight()-15, 5, 5);
        g.setColor(255,0,0);
        g.drawRoundRect(12, menu.getHeight()+7, getWidth()-24,
                        getHeight()-menu.getHeight()-19, 5, 5);
        g.drawImage(menu, 0, 0, Graphics.TOP | Graphics.LEFT);
        
        for(int i=0;i<menustring.length;i++)
        {
            if(i==menuselect)
            {
                g.setColor(0, 0, 255);
                // Item i has its top at ymenu+i*14, and the line at ymenu+(i+1)*14 underlines
                // it: item 0 has its text at y=60 and its line at y=74.
                g.drawLine(20, ymenu+(i+1)*14, xmenu+getWidth()-60, ymenu+(i+1)*14);
                g.setColor(58,211,255);
            }
            else {
                g.setColor(255,255,255);
            }
            g.drawString(menustring[i], xmenu , ymenu+(i)*14, Graphics.TOP | Graphics.LEFT);

        }
    }

    /**
     * Lists every entry of stringlevel under a heading, 14 pixels apart from y = 30. The grey
     * check comes after the selection colour, so a locked level is grey even when selected.
     */
    public void levelSelect(Graphics g)
    {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(58, 211, 255);
        g.drawRoundRect(10, 25, getWidth() - 20, getHeight()-28, 5, 5);
        g.setColor(255, 0, 0);
        g.drawRoundRect(12, 27, getWidth() - 24, getHeight() - 32, 5, 5);
        
        g.setColor(58, 211, 255);
        g.drawString("Choose Level", 10,10, Graphics.TOP | Graphics.LEFT);
        for(int i=0;i<stringlevel.length;i++)
        {
            if(i==menuselect)
            {
                g.setColor(58, 211, 255);
            }
            else {
                g.setColor(255,255,255);
            }
            // levels beyond the saved progress are greyed out
            if(i>data[0])
                g.setColor(128,128,128);
            g.drawString(stringlevel[i], 20, 30 + i * 14, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Uses the main menu's frame and cursor layout, with each option's ON/OFF state drawn 50
     * pixels from the right edge, e.g. x = 78 on a 128-pixel-wide screen.
     */
    public void paintOption(Graphics g)
    {
        g.setColor(0,0,0);
        g.fillRect(0, 0, getWidth(), getHeight());
        g.setColor(58,211,255);
        g.drawRoundRect(10, menu.getHeight()+5, getWidth()-20,
                        getHeight()-menu.getHeight()-15, 5, 5);
        g.setColor(255,0,0);
        g.drawRoundRect(12, menu.getHeight()+7, getWidth()-24,
                        getHeight()-menu.getHeight()-19, 5, 5);
        g.drawImage(menu, 0, 0, Graphics.TOP | Graphics.LEFT);
        
        for(int i=0;i<optionstring.length;i++)
        {
            if(i==menuselect)
            {
                g.setColor(0, 0, 255);
                g.drawLine(20, ymenu+(i+1)*14, xmenu+getWidth()-60, ymenu+(i+1)*14);
                g.setColor(58,211,255);
            }
            else {
                g.setColor(255,255,255);
            }
            g.drawString(optionfield[i]?"ON":"OFF", getWidth()-50 , ymenu+(i)*14, Graphics.TOP | Graphics.LEFT);
            g.drawString(optionstring[i], xmenu , ymenu+(i)*14, Graphics.TOP | Graphics.LEFT);

        }
    }

    /**
     * Draws whichever screen gamestatus names; play, level splash and help are drawn by their own
     * objects.
     */
    public void paint(final Graphics g)
    {
        switch(gamestatus)
        {
            case splashscreen:
                        splashScreen(g);
                        // Only the first paint starts the timer; its own repaints come back here.
                        if(splashstarted)
                            break;
                        splashstarted = true;
                        // Runs on its own thread so paint returns at once while the delay elapses;
                        // it reads keypress, which keyPressed sets on the event thread.
                        Runnable r = new Runnable() {
                        public void run() {
                        // The splash stays up for at most 8 × 100 ms = 0.8 s, or less once
                        // keypress becomes FIRE. After that the thread switches to the main
                        // menu.
                        for(int i=0;keypress!=FIRE && i<8;i++)
                        {
                            try {
                                Thread.sleep(100);
                            }
                            catch (Exception ex) {
                            }
                            repaint();

                        }
                            gamestatus = choosemenu;
                            repaint();

                        }
                        };
                        Thread m = new Thread(r);
                        m.start();
                        break;
            case choosemenu:
                        menuScreen(g);
                        break;
            case play:
                        gameplay.paint(g);
                        break;
            case splashlevels:
                        splashlevel.paint(g);
                        break;
            case helpstatus:
                        help.paint(g);
                        break;
            case option:
                        paintOption(g);
                        break;
            case selectlevel:
                        levelSelect(g);
                        break;
        }
    }
}
