/*
 * Static helpers that build game content: a sprite from an image resource, a ten-slot stat array
 * for each unit type code 1 to 8, a named GameObject built from those stats, and 20×20 maps read
 * from text resources. createObject calls createPropertyObject and then sets the level and the
 * name from the same type code. setTiledLayer writes a map into a TiledLayer's cells, while
 * getLevel returns the same numbers as an int array indexed by column, then row.
 */
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public class Factory
{
    /**
     * Loads the image at path s and slices it into frames of w×h pixels. An IOException is
     * swallowed, and img stays null for the Sprite constructor.
     */
    public static Sprite getSprite(String s,int w,int h){
        Image img = null;
        try{
            img = Image.createImage(s);
        }
        catch(IOException ioexception)
        {

        }
        return new Sprite(img,w,h);
    }

    /**
     * Returns a new ten-slot array of fixed starting stats for a unit type code; for a code
     * outside 1 to 8 all slots stay 0. Codes 5 to 8 are enemy types, and only code 4 has non-zero
     * values in slots 3 and 9.
     */
    public static int[] createPropertyObject(int mode)
    {
       int property[] = new int[10];

        switch(mode)
        {
            case 1:
            { //Infantry
                property[0] = 60;
                property[1] = 10;
                property[2] = 2;
                property[3] = 0;
                property[4] = 2;
                property[5] = 3;
                property[6] = 1;
                property[7] = 0;
                property[8] = 1;
                property[9] = 0;
            } break;
            case 2:
            { // Archer
                property[0] = 60;
                property[1] = 10;
                property[2] = 2;
                property[3] = 0;
                property[4] = 2;
                property[5] = 2;
                property[6] = 1;
                property[7] = 0;
                property[8] = 2;
                property[9] = 0;
            } break;
            case 3:
            { //Cavalry
                property[0] = 70;
                property[1] = 12;
                property[2] = 4;
                property[3] = 0;
                property[4] = 2;
                property[5] = 3;
                property[6] = 1;
                property[7] = 0;
                property[8] = 1;
                property[9] = 0;
            } break;
            case 4:
            { // Hero
                property[0] = 80;
                property[1] = 14;
                property[2] = 5;
                property[3] = 10;
                property[4] = 2;
                property[5] = 4;
                property[6] = 1;
                property[7] = 0;
                property[8] = 1;
                property[9] = 2;
            } break;
            case 5:
            {//enemy Infantry
                property[0] = 50;
                property[1] = 9;
                property[2] = 2;
                property[3] = 0;
                property[4] = 2;
                property[5] = 3;
                property[6] = 1;
                property[7] = 0;
                property[8] = 1;
                property[9] = 0;
            } break;
            case 6:
            {//enemy Rifleman
                property[0] = 50;
                property[1] = 9;
                property[2] = 2;
                property[3] = 0;
                property[4] = 2;
                property[5] = 2;
                property[6] = 1;
                property[7] = 0;
                property[8] = 2;
                property[9] = 0;
            } break;
            case 7:
            {//Enemy Bomberman
                property[0] = 60;
                property[1] = 15;
                property[2] = 1;
                property[3] = 0;
                property[4] = 2;
                property[5] = 2;
                property[6] = 1;
                property[7] = 0;
                property[8] = 3;
                property[9] = 0;
            } break;
            case 8:
            {//Enemy Cavalry
                property[0] = 60;
                property[1] = 10;
                property[2] = 3;
                property[3] = 0;
                property[4] = 2;
                property[5] = 3;
                property[6] = 1;
                property[7] = 0;
                property[8] = 1;
                property[9] = 0;
            } break;
        }
        return property;
    }

    /**
     * Builds a GameObject at x, y with the stats for mode, then sets its level to twice the given
     * level (level 3 gives 6) and a display name chosen by the same code. An unknown code gets
     * zeroed stats and no setName call.
     */
    public static GameObject createObject(int mode,int x,int y,int level)
    {
        int property[] = createPropertyObject(mode);

        GameObject object = new GameObject(property,x,y,mode);

        object.setLevel(level*2);

        switch(mode)
        {
            case 1: // Infantry
                object.setName("Infantry");
                break;
            case 2: // Archer
                object.setName("Archer");
                break;
            case 3: // Cavalry
                object.setName("Cavalry");
                break;
            case 4: // Hero
                object.setName("Diponegoro");
                break;
            case 5: // Enemy Infantry
                object.setName("En. Infantry");
                break;
            case 6: // Enemy Rifleman
                object.setName("En. Rifleman");
                break;
            case 7: // Enemy Bomberman
                object.setName("En. Bomberman");
                break;
            case 8: // Enemy Cavalry
                object.setName("En. Cavalry");
                break;
        }

        return object;
    }

    /**
     * Fills a TiledLayer from a text resource in row-major order, row j then column i, written as
     * setCell(column, row). Each cell takes up to two bytes, stopping early at a newline byte, and
     * is parsed as a decimal number: the bytes 0312 fill two cells with 3 and 12, and 4 followed
     * by a newline fills one cell with 4.
     */
    public static void setTiledLayer(TiledLayer layer,String namefile)
    {
        InputStream inputstream;
        // The lookup goes through String's class, so a name without a leading slash would resolve
        // inside that class's package; callers need an absolute path.
        inputstream = "".getClass().getResourceAsStream(namefile);
        // A missing resource prints a message with the file name and leaves the layer unchanged.
        if(inputstream==null)
        {
            System.out.println(namefile+" tidak ditemukan");
            return;
        }
        int a;
        String filegameString = "";
        int readbyte;
        for(int j=0;j<20;j++)
        {
            for(int i=0;i<20;i++)
            {
                filegameString = "";
                    try{
                        for(int k=0;k<2;k++){
                            readbyte = inputstream.read();
                            if(readbyte == 10) break; // new line
                            filegameString+=(char)readbyte;
                        }
                    }
                    catch(IOException ioexception){
                        // A read failure stops at once, keeping the cells filled so far.
                        return;
                    }
                    a = Integer.parseInt(filegameString);
                    // tile 4 marks an empty cell
                    if(a != 4)
                    {
                        layer.setCell(i,j,a);
                    }
                    else
                    {
                        layer.setCell(i,j, -1);
                    }
                
            }
        }
        try{
            inputstream.close();
        }
        catch(IOException ioexception){}
    }
    /**
     * Reads the same 20×20 format as setTiledLayer into a new array indexed grid[column][row],
     * without the tile 4 mapping. It returns null when the resource is missing or a read fails.
     */
    public static int[][] getLevel(String namefile)
    {
        int grid[][] = new int[20][20];
        InputStream inputstream;
        inputstream = "".getClass().getResourceAsStream(namefile);
        if(inputstream==null)
        {
            System.out.println(namefile+" tidak ditemukan");
            return null;
        }
        String filegameString = "";
        int readbyte;
        for(int j=0;j<20;j++)
        {
            for(int i=0;i<20;i++)
            {
                filegameString = "";
                    try{
                        for(int k=0;k<2;k++){
                            readbyte = inputstream.read();
                            if(readbyte == 10) break; // new line
                            filegameString+=(char)readbyte;
                        }
                    }
                    catch(IOException ioexception){
                        return null;
                    }
                grid[i][j] = Integer.parseInt(filegameString);
            }
        }
        try{
            inputstream.close();
        }
        catch(IOException ioexception){}
        return grid;
    }
}
