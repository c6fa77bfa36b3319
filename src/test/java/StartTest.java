import static org.junit.Assert.assertEquals;

import java.util.Vector;

import org.junit.Test;

public class StartTest {

    static String names(Vector units) throws Exception {
        String names = "";
        for (int i = 0; i < units.size(); i++) {
            names += Phone.call(units.elementAt(i), "getName", new Object[0]) + ";";
        }
        return names;
    }

    @Test
    public void menuLevelListAndStoryLeadToPlayWithBothSides() throws Exception {
        Phone.start();
        Object gameplay = Phone.play();

        // level1.lvl, row by row
        assertEquals("Diponegoro;Infantry;Archer;Cavalry;", names((Vector) Phone.get(gameplay, "player")));
        assertEquals("En. Cavalry;En. Bomberman;En. Infantry;En. Rifleman;", names((Vector) Phone.get(gameplay, "enemy")));
    }
}
