/*
 * Runs one turn-based tactics battle on a grid of CUBESIZE by CUBESIZE cells. setLevel loads the
 * map and units, keyPressed drives a status machine held in gamestatus, and paint draws the screen
 * for the current status and moves each animation one step per call. run repaints on a 100 ms tick
 * until the battle is won or lost. The int grid level mirrors where units stand: 0 is a free cell,
 * other codes below 5 except -1 are player units, and 5 and up are enemies. Every path check reads
 * this grid, so each step and each death writes it back. Ending the turn with GAME_B hands control
 * to enemyTurn, which plans one enemy at a time through cursor, move and attack animations and
 * then gives every live player unit its turn again.
 */
import com.nokia.mid.ui.DeviceControl;

import java.io.IOException;
import java.util.Vector;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;
import javax.microedition.lcdui.game.TiledLayer;

public class GamePlay implements Runnable {

    /**
     * Owning canvas: it gives the screen size, repaints, switches back to level select and saves
     * progress. Its static options and sound are read when an enemy attack starts.
     */
    CanvasGame canvas;
    /**
     * Map layer of CUBESIZE by CUBESIZE tiles of CUBESIZE pixels each. Scrolling it is how the
     * view pans, and units, overlays and cursor are all drawn relative to its getX and getY.
     */
    TiledLayer layer;

    /**
     * Unit sprites loaded from /1.png to /8.png and picked by getJenis() - 1, so getJenis must
     * return 1 to 8. Units of one kind share a sprite, which is repositioned before each draw.
     */
    Sprite[] sprite;
    /**
     * Effect sprites. Index 0 of the attack and defence arrays is drawn on attacker and target.
     * The magic pairs use index 0 for Fire and index 1 for Heal. All of them run the frame
     * sequence set in the constructor.
     */
    Sprite[] attackanimated, defenceanimated;
    Sprite[] magicanimated, magicdefenceanimated;
    /**
     * Cell overlays: the first marks cells a unit can walk to, the second marks attack or magic
     * range. run advances their frames on each tick.
     */
    Sprite movementoverlay, attackmgoverlay;

    /**
     * pointer is the cursor image, endturn is drawn over units whose turn is spent, and bar is the
     * background of the health panel.
     */
    Image pointer, endturn, bar;

    /**
     * Cell codes indexed level[column][row]. It must be at least CUBESIZE cells in each direction,
     * because setLevel scans that square. Path checks treat any value other than 0 as blocked.
     */
    int level[][];
    /**
     * pointx and pointy are the cursor's pixel spot on screen, pointc and pointr its grid column
     * and row. While the cursor is on screen, pointx equals layer.getX() + pointc * CUBESIZE.
     * action is the highlighted entry of the open menu and, once a spell is picked, the spell (0
     * is Fire, any other value heals). linelength is the underline offset whose sign flips on
     * every paint.
     */
    int pointx, pointy, pointr, pointc, action, linelength;
    /**
     * Values of gamestatus that paint and keyPressed switch on. gamestatusbef records the status
     * to return to with GAME_B, or the status that started an animation.
     */
    final int mission = -1;
    final int idle = 0, pointer_up = 1, select_object = 2, attack = 3;
    final int magic_attack = 4, info = 5, move = 6, change_turn = 7;//change turn
    final int enemyturn = 8, animatedpointer = 9, animatedplayer = 10;
    final int animatedenemy = 11, nextaction = 12, animatedattack = 13, animatedmagic = 15, paintmagicrange = 16, choosemagic = 14;
    final int gameoverstatus = 17, winstatus = 18;
    /**
     * Indices into the unit lists. selectedobject is the acting player unit, selectedobjectatt the
     * player unit an enemy targets, selectedobject2 the unit being healed, selectedenemy the enemy
     * now acting (-1 before the first), and selectedenemyatt the enemy the player targets.
     */
    int selectedobject, selectedobjectatt, selectedobject2, selectedenemy, selectedenemyatt;
    /**
     * Path orders: xtheny walks columns first, ythenx rows first. The path checks and the step
     * animations walk the same L-shaped path.
     */
    final int xtheny = 0, ythenx = 1;
    /**
     * Pending cursor or player animation: column steps left (positive means right) and row steps
     * left (positive means up, toward row 0). paint uses up one step per call.
     */
    int jenisanimasi, jmlxanimated, jmlyanimated;
    /**
     * Same as above for the acting enemy; enemyMove or enemyMoveXY sets them.
     */
    int jenisanimasienemy, jmlxanimatedenemy, jmlyanimatedenemy;
    /**
     * Value returned by the last attack, magicAttack or magicHeal, drawn as a number above the
     * target during the effect.
     */
    int attackpoint;
    /**
     * Counts player turns and goes up each time the player ends a turn. In mode 0 it is compared
     * with 20 after every enemy attack.
     */
    int round;
    /**
     * agresifenemy picks the enemy strategy in enemyTurn. playerfind and playerattack tell the
     * animation chain whether the acting enemy found a target and whether it attacks. gameover and
     * winner end the loop in run.
     */
    boolean agresifenemy, playerturn, playerfind, playerattack, gameover, winner;
    /**
     * Set once the selected unit has moved, so backing out of the magic menu returns to nextaction
     * rather than to the full menu. Any key press in idle clears it.
     */
    boolean readymove = false;
    /**
     * key holds the key being handled. Blocks set it to 0 after FIRE or GAME_B, so a status change
     * made earlier in keyPressed is not acted on again by a later block. playerselect is
     * gotoPlayer's cycle index, levelpt the 0-based level, and gamestatusaff the status to enter
     * after the cursor animation of an enemy turn.
     */
    int playerselect, key, levelpt, gamestatus, gamestatusbef, gamestatusaff;
    /**
     * Indices of the unit whose health panel is shown. paintAll sets them when the cursor is over
     * a live unit, and they keep their values until another unit is hovered.
     */
    int selectplayerhealth, selectenemyhealth;
    /**
     * Cell codes from playerstart up to enemystart - 1 are player units; codes from enemystart
     * upward are enemies.
     */
    public static final int playerstart = 1, playercount = 4, enemystart = 5, enemycount = 4;
    /**
     * Array sizes. countsprite matches the eight unit sheets, and each magic array holds one
     * sprite for Fire and one for Heal.
     */
    final int countsprite = 8, countattackanimated = 1, countdefenceanimated = 1, countmagicanimated = 2, countmagicdefenceanimated = 2;
    /**
     * GameObject units of each side in map reading order. Dead units stay in the lists and are
     * skipped through getLive, so list indices stay stable for a whole battle.
     */
    Vector player, enemy;
    /**
     * Menu labels. Their positions are the action numbers keyPressed switches on, so reordering
     * them changes what each entry does.
     */
    String[] gamestring = {"Move", "Attack", "Magic Attack", "Rest", "Info", "Exit"};
    String[] nextstring = {"Attack", "Magic Attack", "Rest"};
    String[] magicstring = {"Fire", "Heal"};
    /**
     * Indexed by kindgames: 0 wins by surviving to round 20, 1 wins by killing every enemy.
     */
    String[] kindgame = {"Defence 20 Round", "Kill All"};
    /**
     * Index 0 is the loss text and index 1 the win text, used by the two end screens.
     */
    String[] gamewin = {"Sorry, you lose", "Congratulation"};
    /**
     * 0 on level 0 and 1 on every other level; it chooses the win rule checked after attack
     * effects.
     */
    int kindgames;
    /**
     * Pixel size of a tile and of a sprite frame, and also the grid's width and height in cells
     * (validField, setLevel, the TiledLayer size). Changing it changes both.
     */
    final int CUBESIZE = 20;

    /**
     * Loads every image and sprite up front, so later paints only reposition and draw. The unit
     * lists start empty and both selection indices start at -1.
     */
    public GamePlay(CanvasGame canvas) {
        this.canvas = canvas;
        sprite = new Sprite[countsprite];
        attackanimated = new Sprite[countattackanimated];
        defenceanimated = new Sprite[countdefenceanimated];
        magicanimated = new Sprite[countmagicanimated];
        magicdefenceanimated = new Sprite[countmagicdefenceanimated];
        movementoverlay = Factory.getSprite("/overlay.png", CUBESIZE, CUBESIZE);
        attackmgoverlay = Factory.getSprite("/attmg.png", CUBESIZE, CUBESIZE);
        try {
            bar = Image.createImage("/barhealth.png");
        } catch (IOException e) {
        }
        // Sheet names are 1-based: sprite[0] comes from /1.png, which matches getJenis() - 1 in
        // paintAll.
        for (int x = 0; x < sprite.length; x++) {
            sprite[x] = Factory.getSprite("/" + (x + 1) + ".png", CUBESIZE, CUBESIZE);
        }
        // Frame sequence shared by all effect sprites. Each sheet needs at least three frames,
        // since setFrameSequence rejects indices past the last frame. An effect ends when the
        // sequence position reaches 6, its last entry.
        final int[] animatedattanimationsq = {0, 1, 2, 1, 2, 1, 0};
        for (int x = 0; x < attackanimated.length; x++) {
            attackanimated[x] = Factory.getSprite("/a" + (x + 1) + ".png", CUBESIZE, CUBESIZE);
            attackanimated[x].setFrameSequence(animatedattanimationsq);
        }
        for (int x = 0; x < defenceanimated.length; x++) {
            defenceanimated[x] = Factory.getSprite("/d" + (x + 1) + ".png", CUBESIZE, CUBESIZE);
            defenceanimated[x].setFrameSequence(animatedattanimationsq);
        }
        for (int x = 0; x < magicanimated.length; x++) {
            magicanimated[x] = Factory.getSprite("/ma" + (x + 1) + ".png", CUBESIZE, CUBESIZE);
            magicanimated[x].setFrameSequence(animatedattanimationsq);
        }
        for (int x = 0; x < magicdefenceanimated.length; x++) {
            magicdefenceanimated[x] = Factory.getSprite("/md" + (x + 1) + ".png", CUBESIZE, CUBESIZE);
            magicdefenceanimated[x].setFrameSequence(animatedattanimationsq);
        }
        gamestatus = idle;
        try {
            pointer = Image.createImage("/pointer.png");
            endturn = Image.createImage("/end.png");
            // 20 by 20 tiles of 20 pixels make a 400 by 400 pixel map. Where that is bigger than
            // the screen, movePointer scrolls it.
            layer = new TiledLayer(CUBESIZE, CUBESIZE, Image.createImage("/background.png"), CUBESIZE, CUBESIZE);
            // Registers the layer's first animated tile, which gets index -1 and starts on static
            // tile 4.
            layer.createAnimatedTile(4);
        } catch (IOException e) {
        }
        player = new Vector();
        enemy = new Vector();
        // enemyTurn pre-increments selectedenemy, so -1 makes its first call act on enemy 0.
        selectedobject = -1;
        selectedenemy = -1;
    }

    /**
     * Loads map tiles and the unit grid for the 0-based level, rebuilds both unit lists from the
     * grid, and resets the cursor, turn, round and end flags. It leaves the status at mission, so
     * paint shows the objective banner until run switches to idle.
     */
    public void setLevel(int levelpt) {
        this.levelpt = levelpt;
        // Files are numbered from 1 while levelpt starts at 0: level 0 reads /map/map1.mp and
        // /level/level1.lvl.
        Factory.setTiledLayer(layer, "/map/map" + (levelpt + 1) + ".mp");
        this.level = Factory.getLevel("/level/level" + (levelpt + 1) + ".lvl");

        // Lines the map's bottom edge up with the screen's. For a 400-pixel map on a 320-pixel
        // screen the layer sits at y = -80, so its top four rows start off screen.
        int tinggi = canvas.getHeight() - layer.getHeight();

        layer.setPosition(0, tinggi);
        // Cleared first so a GamePlay reused for another level holds only that level's units.
        player.removeAllElements();
        enemy.removeAllElements();
        // Row-major scan: top row first, left to right within a row. List order, which is the
        // order enemies act and gotoPlayer cycles, is therefore reading order on the map. Cells
        // holding -1 or 0 create no unit.
        for (int y = 0; y < CUBESIZE; y++) {
            for (int x = 0; x < CUBESIZE; x++) {
                if (level[x][y] != -1 && level[x][y] != 0 && level[x][y] < enemystart) {
                    player.addElement(Factory.createObject(level[x][y], x, y, levelpt));
                }
                if (level[x][y] != -1 && level[x][y] != 0 && level[x][y] >= enemystart) {
                    enemy.addElement(Factory.createObject(level[x][y], x, y, levelpt));
                }
            }
        }

        // Level 0 uses enemies that chase any live unit and the survive-20-rounds rule. Every
        // other level uses enemies that only act on units in reach and the kill-all rule.
        if (levelpt == 0) {
            agresifenemy = true;
            kindgames = 0;
        } else {
            agresifenemy = false;
            kindgames = 1;
        }
        playerturn = true;
        // The cursor starts in the bottom-left cell, column 0 and row 19. With the layer at y =
        // -80, pointy = -80 + 19 * 20 = 300, the lowest cell row of a 320-pixel screen.
        pointr = CUBESIZE - 1;
        pointc = 0;
        pointx = 0;
        pointy = layer.getY() + pointr * CUBESIZE;
        round = 1;

        // keyPressed has no block for mission, so keys are ignored until run switches to idle.
        gamestatus = mission;
        gameover = false;
        winner = false;
        canvas.repaint();
    }

    /**
     * Moves the cursor by one cell given in pixels (x and y are ±CUBESIZE or 0). If the new spot
     * would leave the screen while the map still extends that way, the map scrolls the other way
     * and the cursor keeps its pixel spot while its cell index changes. If the spot stays on
     * screen, the cursor moves and its pixel position is recomputed from the layer. If it would
     * leave the screen and the map cannot scroll, nothing changes, which holds it at the map edge.
     */
    public void movePointer(int x, int y) {
        int ccx = pointx + x;
        int ccy = pointy + y;
        // Example: the cursor at pointx = 0 with the layer at x = -20 moves left. ccx = -20, so
        // the layer moves right to x = 0 and pointc drops by one, while pointx stays 0.
        if ((ccx < 0 && layer.getX() < 0) || ((ccx >= canvas.getWidth()) && ((layer.getX() + layer.getWidth()) > ccx))) {
            layer.move(-x, 0);
            // x / CUBESIZE turns the pixel step into ±1 column.
            pointc += x / CUBESIZE;
        }

        // Vertical version: scrolling down is allowed while the layer's bottom edge is still below
        // the screen's.
        if ((ccy < 0 && layer.getY() < 0) || ((ccy >= canvas.getHeight()) && ((layer.getY() + layer.getHeight()) > canvas.getHeight()))) {
            pointr += y / CUBESIZE;
            layer.move(0, -y);
        }

        // Cannot run in the same call as the scroll branch for this axis, since ccx is either
        // inside the screen or outside it.
        if ((ccx >= 0) && (ccx < canvas.getWidth())) {
            pointc += x / CUBESIZE;
            pointx = layer.getX() + pointc * CUBESIZE;
        }

        if ((ccy >= 0) && (ccy < canvas.getHeight())) {
            pointr += y / CUBESIZE;
            pointy = layer.getY() + pointr * CUBESIZE;
        }
    }

    /**
     * True when no enemy is alive, which includes an empty list. The scan does not stop early.
     */
    public boolean enemyGone() {
        boolean enemygone = true;
        for (int y = 0; y < enemy.size(); y++) {
            GameObject object = (GameObject) enemy.elementAt(y);
            if (object.getLive()) {
                enemygone = false;
            }
        }
        return enemygone;
    }

    /**
     * Same test over the player units; an empty list also counts as gone.
     */
    public boolean playerGone() {
        boolean playergone = true;
        for (int y = 0; y < player.size(); y++) {
            GameObject object = (GameObject) player.elementAt(y);
            if (object.getLive()) {
                playergone = false;
            }
        }
        return playergone;
    }

    /**
     * Opens the action menu for the player unit under the cursor when the cell holds a player code
     * and that unit still has its turn. Otherwise it returns false and changes nothing, so FIRE on
     * an enemy, an empty cell or a spent unit does nothing. selectedobject and playerselect both
     * take the unit's index, so gotoPlayer continues from the unit just chosen.
     */
    public boolean selectObject() {
        int x = pointc;
        int y = pointr;

        if (level[x][y] != -1 && level[x][y] != 0 && level[x][y] < enemystart) {
            for (int z = 0; z < player.size(); z++) {
                GameObject object = (GameObject) player.elementAt(z);
                if (object.getPosX() == x && object.getPosY() == y) {
                    // Only units that still have their turn can be chosen; paintAll marks spent
                    // ones with the endturn image.
                    if (object.getTurn()) {
                        linelength = 5;
                        gamestatus = select_object;
                        action = 0;
                        selectedobject = z;
                        playerselect = z;
                        canvas.repaint();
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Returns the sign of count1 - count2, with equal values counted as +1. Path code nests it:
     * plusMinus(plusMinus(b, a), 0) is the unit step from a toward b. For a = 5 and b = 2 this
     * gives plusMinus(-1, 0) = -1. When a equals b it gives +1, which does no harm because the
     * calling loops then run zero times.
     */
    public int plusMinus(int count1, int count2) {
        if ((count1 - count2) < 0) {
            return -1;
        } else {
            return 1;
        }
    }

    /**
     * Queues a cursor animation from cell (posx1, posy1) to (posx2, posy2), always columns first;
     * the animatedpointer case in paint then moves one cell per repaint. The current status is
     * saved in gamestatusbef so the end of the animation can tell an enemy turn from a player one.
     * Rows are stored as posy1 - posy2, so going from row 19 to row 15 gives +4, four steps up.
     */
    public void pointerMovement(int posx1, int posy1, int posx2, int posy2) {
        gamestatusbef = gamestatus;
        gamestatus = animatedpointer;
        jmlxanimated = posx2 - posx1;
        jmlyanimated = posy1 - posy2;
        jenisanimasi = xtheny;
    }

    /**
     * Checks whether enemy object1 can close in on object2 along a columns-then-rows path until
     * the target is within its attack range. dist is the steps needed (Manhattan distance minus
     * range). Only that many cells are visited, and each must hold 0. Example: enemy at (3,3),
     * target at (6,4), range 1. The distance is 4, so dist is 3. Cells (4,3), (5,3) and (6,3) are
     * checked, and the row loop takes no step. A target already in range gives dist <= 0, checks
     * no cells, and returns true.
     */
    public boolean checkEnemyMovementXthenY(GameObject object1, GameObject object2) {
        boolean result = true;
        int xfield = object1.getPosX();
        int yfield = object1.getPosY();
        int xtarget = object2.getPosX();
        int ytarget = object2.getPosY();
        int cekxfield = xfield;
        int cekyfield = yfield;
        int dist = Math.abs(object1.getPosX() - object2.getPosX()) + Math.abs(object1.getPosY() - object2.getPosY()) - object1.getAttackRange();

        for (int x = 0; x < Math.abs(xfield - xtarget) && dist >= 0; x++) {
            // Decrementing before the test steps exactly dist cells; the next pass takes dist
            // below 0 and both loops stop.
            dist--;
            if (dist >= 0) {
                cekxfield += plusMinus(plusMinus(xtarget, xfield), 0);
                if (level[cekxfield][cekyfield] != 0) {
                    result = false;
                }
            }
        }

        for (int y = 0; y < Math.abs(yfield - ytarget) && dist >= 0; y++) {
            dist--;
            if (dist >= 0) {
                cekyfield += plusMinus(0, plusMinus(yfield, ytarget));
                if (level[cekxfield][cekyfield] != 0) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Same check with rows walked first; enemyTurn accepts a target if either order is clear.
     */
    public boolean checkEnemyMovementYthenX(GameObject object1, GameObject object2) {
        boolean result = true;
        int xfield = object1.getPosX();
        int yfield = object1.getPosY();
        int xtarget = object2.getPosX();
        int ytarget = object2.getPosY();
        int cekxfield = xfield;
        int cekyfield = yfield;
        int dist = Math.abs(object1.getPosX() - object2.getPosX()) + Math.abs(object1.getPosY() - object2.getPosY()) - object1.getAttackRange();
        for (int x = 0; x < Math.abs(yfield - ytarget) && dist >= 0; x++) {
            dist--;
            if (dist >= 0) {
                cekyfield += plusMinus(0, plusMinus(yfield, ytarget));
                if (level[cekxfield][cekyfield] != 0) {
                    result = false;
                }
            }
        }

        for (int y = 0; y < Math.abs(xfield - xtarget) && dist >= 0; y++) {
            dist--;
            if (dist >= 0) {
                cekxfield += plusMinus(plusMinus(xtarget, xfield), 0);
                if (level[cekxfield][cekyfield] != 0) {
                    result = false;
                }
            }
        }
        return result;
    }

    /**
     * Bounds test for the CUBESIZE by CUBESIZE grid. The path checks run it before walking, so an
     * off-map destination never indexes level.
     */
    public boolean validField(int x, int y) {
        if (x >= 0 && x < CUBESIZE && y >= 0 && y < CUBESIZE) {
            return true;
        }
        return false;
    }

    /**
     * Tests a full move from (xfield, yfield) to the destination along a rows-then-columns path.
     * The destination must be on the grid and differ from the start, and every cell stepped into,
     * the destination included, must hold 0. The loops stop at the first blocked cell. Distance is
     * not limited here; that is left to the caller.
     */
    public boolean YthenXMovement(int xfield, int yfield, int xoveraly, int yoveraly) {
        boolean result = true;
        int cekxfield = xfield;
        int cekyfield = yfield;

        if (!validField(xoveraly, yoveraly)) {
            result = false;
        }

        // The start cell is rejected, so a unit's own cell is never offered as a move target or
        // overlay cell.
        if (xfield == xoveraly && yfield == yoveraly) {
            result = false;
        }

        for (int y = 0; y < Math.abs(yfield - yoveraly) && result; y++) {
            cekyfield += plusMinus(0, plusMinus(yfield, yoveraly));
            if (level[cekxfield][cekyfield] != 0) {
                result = false;
            }
        }

        for (int x = 0; x < Math.abs(xfield - xoveraly) && result; x++) {
            cekxfield += plusMinus(plusMinus(xoveraly, xfield), 0);
            if (level[cekxfield][cekyfield] != 0) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Same test with columns walked first. Example: from (2,5) to (4,3) it checks (3,5) and (4,5),
     * then (4,4) and (4,3).
     */
    public boolean XthenYMovement(int xfield, int yfield, int xoveraly, int yoveraly) {
        boolean result = true;
        int cekxfield = xfield;
        int cekyfield = yfield;

        if (!validField(xoveraly, yoveraly)) {
            result = false;
        }

        if (xfield == xoveraly && yfield == yoveraly) {
            result = false;
        }

        for (int x = 0; x < Math.abs(xfield - xoveraly) && result; x++) {
            cekxfield += plusMinus(plusMinus(xoveraly, xfield), 0);
            if (level[cekxfield][cekyfield] != 0) {
                result = false;
            }
        }

        for (int y = 0; y < Math.abs(yfield - yoveraly) && result; y++) {
            cekyfield += plusMinus(0, plusMinus(yfield, yoveraly));
            if (level[cekxfield][cekyfield] != 0) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Sets the enemy's animation deltas to step toward object2 until in attack range, using the
     * same dist budget as the check methods. It walks columns first when checkEnemyMovementXthenY
     * passes and rows first otherwise, so callers must already know one order is clear. For the
     * earlier example, (3,3) to (6,4) with range 1, it yields +3 columns and 0 rows.
     */
    public void enemyMove(GameObject object1, GameObject object2) {
        int xfield = object1.getPosX();
        int yfield = object1.getPosY();
        int xtarget = object2.getPosX();
        int ytarget = object2.getPosY();

        int dist = Math.abs(object1.getPosX() - object2.getPosX()) + Math.abs(object1.getPosY() - object2.getPosY()) - object1.getAttackRange();
        jmlxanimatedenemy = 0;
        jmlyanimatedenemy = 0;
        if (checkEnemyMovementXthenY(object1, object2)) {
            jenisanimasienemy = xtheny;
            for (int x = 0; x < Math.abs(xfield - xtarget) && dist >= 0; x++) {
                dist--;
                if (dist >= 0) {
                    // plusMinus(xfield, xtarget) is -1 when the target lies to the right, so
                    // subtracting it adds +1 for each step right.
                    jmlxanimatedenemy -= plusMinus(xfield, xtarget);
                }
            }
            for (int y = 0; y < Math.abs(yfield - ytarget) && dist >= 0; y++) {
                dist--;
                if (dist >= 0) {
                    // Subtracting plusMinus(ytarget, yfield) adds +1 when the target is on a
                    // smaller row, which matches the positive-is-up rule of the animation.
                    jmlyanimatedenemy -= plusMinus(ytarget, yfield);
                }
            }
        } else {
            jenisanimasienemy = ythenx;
            for (int y = 0; y < Math.abs(yfield - ytarget) && dist >= 0; y++) {
                dist--;
                if (dist >= 0) {
                    jmlyanimatedenemy -= plusMinus(ytarget, yfield);
                }
            }
            for (int x = 0; x < Math.abs(xfield - xtarget) && dist >= 0; x++) {
                dist--;
                if (dist >= 0) {
                    jmlxanimatedenemy -= plusMinus(xfield, xtarget);
                }
            }
        }
    }

    /**
     * Sets the enemy's deltas to reach the exact cell (x, y). Both path orders are tested and rows
     * first wins when both are clear; if neither is, the previous path order stays. With (x, y) on
     * the enemy's own cell the deltas are 0 and it stays put.
     */
    public void enemyMoveXY(GameObject object1, int x, int y) {
        int xfield = object1.getPosX();
        int yfield = object1.getPosY();
        jmlxanimatedenemy = x - xfield;
        jmlyanimatedenemy = yfield - y;

        if (XthenYMovement(xfield, yfield, x, y)) {
            jenisanimasienemy = xtheny;
        }

        if (YthenXMovement(xfield, yfield, x, y)) {
            jenisanimasienemy = ythenx;
        }
    }

    /**
     * Moves on to the next enemy and plans what it does: pick a target, queue the cursor move to
     * the enemy, then rest, attack after closing in, or walk toward the target. An attack is
     * resolved here, and paintAnimatedAttack later shows its result and handles death. A dead
     * enemy is skipped by calling this method again. Past the last enemy, the turn goes back to
     * the player. paint calls it again after each enemy's animations end, so each call plans one
     * live enemy.
     */
    public void enemyTurn() {
        selectedenemy++;
        playerfind = false;
        playerattack = false;
        // selectedenemy was just incremented, so this is false once every enemy has had its turn.
        if (selectedenemy < enemy.size()) {
            GameObject object1 = (GameObject) enemy.elementAt(selectedenemy);
            if (object1.getLive()) {
                GameObject object2 = null;
                // Marks the chain as an enemy turn. The end of the cursor animation checks this to
                // go on with gamestatusaff or with the next enemy.
                gamestatusbef = enemyturn;
                // Non-aggressive strategy: only units the enemy can reach or hit this turn are
                // considered.
                if (!agresifenemy) {
                    // First pass takes the first live unit within movement plus attack range whose
                    // approach path is clear in either order.
                    int y = 0;
                    selectedobjectatt = 0;
                    for (y = 0; y < player.size() && object2 == null; y++) {
                        GameObject object3 = (GameObject) player.elementAt(y);
                        if (object3.getLive()) {
                            if ((Math.abs(object1.getPosX() - object3.getPosX()) + Math.abs(object1.getPosY() - object3.getPosY())) <= (object1.getMovement() + object1.getAttackRange())) {
                                if (checkEnemyMovementXthenY(object1, object3) || checkEnemyMovementYthenX(object1, object3)) {
                                    selectedobjectatt = y;
                                    object2 = object3;
                                }
                            }
                        }
                    }
                    // y is one past the match here, because the for update runs before the loop
                    // test, so the second pass looks only at later units. It requires distance
                    // within movement alone and switches to any unit with a lower getPriority().
                    // If the first pass found nothing, y equals the list size and this pass does
                    // nothing.
                    for (int z = y; z < player.size(); z++) {
                        GameObject object3 = (GameObject) player.elementAt(z);
                        if (object3.getLive()) {
                            if ((Math.abs(object1.getPosX() - object3.getPosX()) + Math.abs(object1.getPosY() - object3.getPosY())) <= object1.getMovement()) {
                                if (checkEnemyMovementXthenY(object1, object3) || checkEnemyMovementYthenX(object1, object3)) {
                                    if (object2 != null) {
                                        if (object3.getPriority() < object2.getPriority()) {
                                            selectedobjectatt = z;
                                            object2 = object3;
                                        }
                                    } else {
                                        selectedobjectatt = z;
                                        object2 = object3;
                                    }
                                }
                            }
                        }
                    }

                    //gerak dulu
                    pointerMovement(pointc, pointr, object1.getPosX(), object1.getPosY());
                    // pointerMovement has already saved the status; these set up the chain. After
                    // the cursor reaches the enemy, the chain goes to animatedenemy if a target
                    // was found, or else calls enemyTurn for the next enemy.
                    gamestatusbef = enemyturn;
                    gamestatusaff = animatedenemy;
                    if (object2 == null) {
                        // No target: the enemy rests and loses its turn. playerfind stays false,
                        // so the chain goes straight on to the next enemy.
                        object1.rest();
                        object1.setTurn(false);
                    } else {
                        playerfind = true;
                        playerattack = true;
                        enemyMove(object1, object2);
                        // Resolved now, before the move animation runs. A killed unit's cell is
                        // freed at once, so later path checks this turn see it as open.
                        attackpoint = object1.attack(object2);
                        if (!object2.getLive()) {
                            level[object2.getPosX()][object2.getPosY()] = 0;
                        }
                    }
                } else {
                    // Aggressive strategy: some live unit is always targeted. The first live unit
                    // in list order is the default. Each later unit replaces it if it is reachable
                    // (within movement and with a clear path) and the current choice is not. It
                    // also replaces it if both are reachable and it has lower priority, or if both
                    // are beyond movement distance and it is nearer by Manhattan distance.
                    int y = 0;
                    selectedobjectatt = 0;
                    for (y = 0; y < player.size() && object2 == null; y++) {
                        GameObject object3 = (GameObject) player.elementAt(y);
                        if (object3.getLive()) {
                            selectedobjectatt = y;
                            object2 = object3;
                        }
                    }

                    for (int z = y; z < player.size(); z++) {
                        GameObject object3 = (GameObject) player.elementAt(z);
                        if (object3.getLive()) {
                            if (object2 != null) {
                                if ((Math.abs(object1.getPosX() - object3.getPosX()) + Math.abs(object1.getPosY() - object3.getPosY())) <= object1.getMovement()) {
                                    if (checkEnemyMovementXthenY(object1, object3) || checkEnemyMovementYthenX(object1, object3)) {
                                        if ((Math.abs(object1.getPosX() - object2.getPosX()) + Math.abs(object1.getPosY() - object2.getPosY())) <= object1.getMovement()) {
                                            if (checkEnemyMovementXthenY(object1, object2) || checkEnemyMovementYthenX(object1, object2)) {
                                                if (object3.getPriority() < object2.getPriority()) {
                                                    selectedobjectatt = z;
                                                    object2 = object3;
                                                }
                                            } else {
                                                selectedobjectatt = z;
                                                object2 = object3;
                                            }
                                        } else {
                                            selectedobjectatt = z;
                                            object2 = object3;
                                        }
                                    }
                                } else if ((Math.abs(object1.getPosX() - object2.getPosX()) + Math.abs(object1.getPosY() - object2.getPosY())) > object1.getMovement()) {
                                    if ((Math.abs(object1.getPosX() - object2.getPosX()) + Math.abs(object1.getPosY() - object2.getPosY())) > (Math.abs(object1.getPosX() - object3.getPosX()) + Math.abs(object1.getPosY() - object3.getPosY()))) {
                                        selectedobjectatt = z;
                                        object2 = object3;
                                    }
                                }
                            } else {
                                selectedobjectatt = z;
                                object2 = object3;
                            }
                        }
                    }

                    //gerak dulu
                    pointerMovement(pointc, pointr, object1.getPosX(), object1.getPosY());
                    gamestatusbef = enemyturn;
                    gamestatusaff = animatedenemy;
                    if (object2 == null) {
                        playerfind = false;
                        object1.rest();
                        object1.setTurn(false);
                    } else {
                        playerfind = true;
                        // Reachable target: close in and attack, as in the other strategy.
                        if ((Math.abs(object1.getPosX() - object2.getPosX()) + Math.abs(object1.getPosY() - object2.getPosY())) <= object1.getMovement()) {
                            if (checkEnemyMovementXthenY(object1, object2) || checkEnemyMovementYthenX(object1, object2)) {
                                playerattack = true;
                                enemyMove(object1, object2);
                                attackpoint = object1.attack(object2);
                                if (!object2.getLive()) {
                                    level[object2.getPosX()][object2.getPosY()] = 0;
                                }
                            }
                        } else {
                            // Out of reach: walk to the reachable cell nearest the target instead,
                            // without attacking, and end the enemy's turn.
                            playerattack = false;
                            int objectmove = object1.getMovement();
                            int xfield = object1.getPosX();
                            int yfield = object1.getPosY();
                            int xtarget = object2.getPosX();
                            int ytarget = object2.getPosY();
                            // 100 + 100 is a starting distance every real candidate beats. If no
                            // cell is reachable, xbest and ybest stay on the enemy's own cell and
                            // enemyMoveXY gives a zero move.
                            int xdistance = 100, ydistance = 100, xkiri, ykiri, xkanan, ykanan, xbest = xfield, ybest = yfield;

                            // pick the reachable tile closest to the target
                            for (int jarak = 0; jarak <= objectmove; jarak++) {
                                // Candidates are (xfield ∓ (objectmove - jarak), yfield + yoffset)
                                // with |yoffset| <= jarak, which covers every cell within
                                // objectmove steps. Example: enemy at (10,10), movement 2, target
                                // (10,2), all cells free. (8,10) scores 10, then (9,9) scores 8,
                                // then (10,8) scores 6 and wins: a move two rows up.
                                for (int yoffset = -1 * jarak; yoffset <= jarak; yoffset++) {
                                    xkiri = xfield - (objectmove - jarak);
                                    ykiri = yfield + yoffset;
                                    if (XthenYMovement(xfield, yfield, xkiri, ykiri) || YthenXMovement(xfield, yfield, xkiri, ykiri)) {
                                        // Strict less-than keeps the earlier candidate in scan
                                        // order when two cells tie.
                                        if ((Math.abs(xtarget - xkiri) + Math.abs(ytarget - ykiri)) < xdistance + ydistance) {
                                            xbest = xkiri;
                                            ybest = ykiri;
                                            xdistance = Math.abs(xtarget - xkiri);
                                            ydistance = Math.abs(ytarget - ykiri);
                                        }
                                    }

                                    xkanan = xfield + (objectmove - jarak);
                                    ykanan = yfield + yoffset;
                                    if (XthenYMovement(xfield, yfield, xkanan, ykanan) || YthenXMovement(xfield, yfield, xkanan, ykanan)) {
                                        if ((Math.abs(xtarget - xkanan) + Math.abs(ytarget - ykanan)) < xdistance + ydistance) {
                                            xbest = xkanan;
                                            ybest = ykanan;
                                            xdistance = Math.abs(xtarget - xkanan);
                                            ydistance = Math.abs(ytarget - ykanan);
                                        }
                                    }
                                }
                            }
                            enemyMoveXY(object1, xbest, ybest);
                            object1.setTurn(false);
                        }
                    }
                }
            } else {
                // Dead enemy: move on by recursing to the next index.
                enemyTurn();
            }
        } else {
            // Every enemy is done. The index is reset for the next enemy turn and every live
            // player unit gets its turn back. The loop runs to the end, so the last live unit in
            // the list ends up selected, and the cursor animates to it.
            selectedenemy = -1;
            GameObject object = null;
            gamestatus = idle;
            playerturn = true;
            for (int y = 0; y < player.size(); y++) {
                if (((GameObject) player.elementAt(y)).getLive()) {
                    object = (GameObject) player.elementAt(y);
                    object.setTurn(true);
                    playerselect = y;
                    selectedobject = y;
                }
            }
            if (object != null) {
                pointerMovement(pointc, pointr, object.getPosX(), object.getPosY());
            } else {
                selectedobject = 0;
            }
        }
    }

    /**
     * Queues the selected unit's walk from (posx1, posy1) to (posx2, posy2), one cell per paint in
     * the animatedplayer case. It walks rows first when that path is clear and columns first
     * otherwise. Unlike pointerMovement it leaves gamestatusbef to the caller; the walk's end
     * opens the next-action menu only when that is move.
     */
    public void playerMovement(int posx1, int posy1, int posx2, int posy2) {
        gamestatus = animatedplayer;
        jmlxanimated = posx2 - posx1;
        jmlyanimated = posy1 - posy2;

        if (XthenYMovement(posx1, posy1, posx2, posy2)) {
            jenisanimasi = xtheny;
        }

        if (YthenXMovement(posx1, posy1, posx2, posy2)) {
            jenisanimasi = ythenx;
        }
    }

    /**
     * Moves the cursor to the next live player unit after playerselect, wrapping around, and tries
     * at most player.size() units. Example: four units, playerselect 3, unit 0 dead. It tries 0,
     * then 1, stops at 1 if alive, and animates the cursor there.
     */
    public void gotoPlayer() {
        for (int x = 0; x < player.size(); x++) {
            playerselect++;
            if (playerselect > player.size() - 1) {
                playerselect = 0;
            }
            if (((GameObject) player.elementAt(playerselect)).getLive()) {
                break;
            }
        }

        pointerMovement(pointc, pointr, ((GameObject) player.elementAt(playerselect)).getPosX(), ((GameObject) player.elementAt(playerselect)).getPosY());
    }

    /**
     * Handles one key press by running the block for each status in turn. The blocks are separate
     * ifs, so a block that changes gamestatus can let a later block see the same key. That is why
     * FIRE and GAME_B handlers zero key before switching. For example, FIRE in idle opens the
     * action menu, and with key = 0 the select_object block below does not read it as choosing
     * Move. Statuses with no block, such as mission, enemyturn and the animations, ignore keys.
     */
    public void keyPressed(int keyCode) {
        key = keyCode;
        // Cursor mode: arrows move, FIRE selects a unit, GAME_A jumps to a unit and GAME_B ends
        // the turn. Any key here clears readymove, because a new selection starts from the full
        // menu.
        if (gamestatus == idle || gamestatus == pointer_up) {
            readymove = false;
            switch (key) {
                case Canvas.UP:
                    movePointer(0, -CUBESIZE);
                    break;
                case Canvas.LEFT:
                    movePointer(-CUBESIZE, 0);
                    break;
                case Canvas.RIGHT:
                    movePointer(CUBESIZE, 0);
                    break;
                case Canvas.DOWN:
                    movePointer(0, CUBESIZE);
                    break;
                case Canvas.FIRE:
                    key = 0;
                    selectObject();
                    break;
                // Jumps the cursor to the next live unit through an animated move.
                case Canvas.GAME_A:
                    gotoPlayer();
                    break;
                // Ends the player turn. round goes up, every enemy gets its turn and every player
                // unit loses its own. enemyTurn then starts with enemy 0, because selectedenemy is
                // reset to -1.
                case Canvas.GAME_B:
                    key = 0;
                    round++;
                    selectedenemy = -1;
                    playerturn = false;
                    gamestatus = enemyturn;
                    for (int x = 0; x < enemy.size(); x++) {
                        ((GameObject) enemy.elementAt(x)).setTurn(true);
                    }
                    for (int x = 0; x < player.size(); x++) {
                        ((GameObject) player.elementAt(x)).setTurn(false);
                    }
                    enemyTurn();
                    break;
            }
        }


        // Spell menu: UP and DOWN wrap through magicstring, and FIRE keeps action as the chosen
        // spell and shows its range. GAME_B returns to nextaction after a move, or to the full
        // menu otherwise.
        if (gamestatus == choosemagic) {
            switch (key) {
                case Canvas.UP:
                    action--;
                    if (action < 0) {
                        action = magicstring.length - 1;
                    }
                    break;
                case Canvas.DOWN:
                    action++;
                    if (action >= magicstring.length) {
                        action = 0;
                    }
                    break;
                case Canvas.FIRE:
                    key = 0;
                    gamestatusbef = choosemagic;
                    gamestatus = paintmagicrange;
                    break;
                case Canvas.GAME_B:
                    key = 0;
                    if (readymove) {
                        gamestatus = nextaction;
                    } else {
                        linelength = 5;
                        gamestatus = select_object;
                    }
                    break;
            }
        }


        // Main action menu, whose action numbers follow gamestring order. Attack is refused for
        // units whose getJenisSerang() is 1 and Magic Attack for those whose value is 0; these are
        // the grey entries paintAction draws.
        if (gamestatus == select_object) {
            switch (key) {
                case Canvas.DOWN:
                    action++;
                    if (action >= gamestring.length) {
                        action = 0;
                    }
                    break;
                case Canvas.UP:
                    action--;
                    if (action < 0) {
                        action = gamestring.length - 1;
                    }
                    break;
                case Canvas.FIRE:
                    key = 0;
                    switch (action) {
                        case 0:
                            gamestatus = move;
                            break;
                        case 1:
                            if (((GameObject) player.elementAt(selectedobject)).getJenisSerang() != 1) {
                                gamestatusbef = select_object;
                                gamestatus = attack;
                            }
                            break;
                        case 2:
                            if (((GameObject) player.elementAt(selectedobject)).getJenisSerang() != 0) {
                                // Reset because the spell menu reuses action as its cursor; from
                                // here on it means the spell.
                                action = 0;
                                gamestatusbef = select_object;
                                gamestatus = choosemagic;
                            }
                            break;
                        case 3:
                            ((GameObject) player.elementAt(selectedobject)).setTurn(false);
                            ((GameObject) player.elementAt(selectedobject)).rest();
                            gamestatus = idle;
                            break;
                        case 4:
                            gamestatus = info;
                            break;
                        // Setting gameover ends run's loop, which returns to level select;
                        // gamestatus keeps its value, so no game-over screen is shown.
                        case 5:
                            gameover = true;
                            break;
                    }
                    break;
                case Canvas.GAME_B:
                    gamestatus = idle;
                    break;
            }
        }

        // Menu after a move: it has no Move entry and no back key, so the unit must attack, cast
        // or rest. Its indices are one lower than in gamestring: 0 is Attack, 1 Magic Attack, 2
        // Rest.
        if (gamestatus == nextaction) {
            switch (key) {
                case Canvas.DOWN:
                    action++;
                    if (action >= nextstring.length) {
                        action = 0;
                    }
                    break;
                case Canvas.UP:
                    action--;
                    if (action < 0) {
                        action = nextstring.length - 1;
                    }
                    break;
                case Canvas.FIRE:
                    key = 0;
                    switch (action) {
                        case 0:
                            if (((GameObject) player.elementAt(selectedobject)).getJenisSerang() != 1) {
                                gamestatusbef = nextaction;
                                gamestatus = attack;
                            }
                            break;
                        case 1:
                            if (((GameObject) player.elementAt(selectedobject)).getJenisSerang() != 0) {
                                action = 0;
                                gamestatusbef = nextaction;
                                gamestatus = choosemagic;
                            }
                            break;
                        case 2:
                            ((GameObject) player.elementAt(selectedobject)).setTurn(false);
                            ((GameObject) player.elementAt(selectedobject)).rest();
                            gamestatus = idle;
                            break;
                    }
                    break;
            }
        }

        if (gamestatus == info) {
            if (key == Canvas.GAME_B) {
                key = 0;
                gamestatus = select_object;
            }
        }

        if (gamestatus == move) {
            switch (key) {
                case Canvas.UP:
                    movePointer(0, -CUBESIZE);
                    break;
                case Canvas.GAME_B:
                    // linelength goes back to its positive start value whenever a menu reopens.
                    linelength = 5;
                    key = 0;
                    gamestatus = select_object;
                    break;
                case Canvas.LEFT:
                    movePointer(-CUBESIZE, 0);
                    break;
                case Canvas.RIGHT:
                    movePointer(CUBESIZE, 0);
                    break;
                case Canvas.DOWN:
                    movePointer(0, CUBESIZE);
                    break;
                case Canvas.FIRE:
                    key = 0;
                    linelength = 5;
                    GameObject object = (GameObject) player.elementAt(selectedobject);
                    int x1 = object.getPosX();
                    int y1 = object.getPosY();
                    // The destination must be reachable along an L-shaped path of free cells in
                    // either order, and the unit's three-argument move must accept it. The code
                    // passed is the destination cell's, which the path check has just required to
                    // be 0. Only then does the walk start and readymove get set.
                    if (XthenYMovement(x1, y1, pointc, pointr) || YthenXMovement(x1, y1, pointc, pointr)) {
                        if (object.move(pointc, pointr, (level[pointc][pointr]))) {
                            gamestatusbef = move;
                            playerMovement(x1, y1, pointc, pointr);
                            readymove = true;
                        }
                    }
                    break;
            }
        }

        if (gamestatus == attack) {
            switch (key) {
                case Canvas.UP:
                    movePointer(0, -CUBESIZE);
                    break;
                case Canvas.LEFT:
                    movePointer(-CUBESIZE, 0);
                    break;
                case Canvas.RIGHT:
                    movePointer(CUBESIZE, 0);
                    break;
                case Canvas.DOWN:
                    movePointer(0, CUBESIZE);
                    break;
                case Canvas.GAME_B:
                    linelength = 5;
                    key = 0;
                    gamestatus = gamestatusbef;
                    break;

                case Canvas.FIRE:
                    key = 0;
                    GameObject object = (GameObject) player.elementAt(selectedobject);
                    int x1 = object.getPosX();
                    int y1 = object.getPosY();
                    GameObject object2 = null;
                    // Range is Manhattan distance from the attacker's cell, so range 1 covers the
                    // four neighbours. With no live enemy on the cursor cell the press is ignored
                    // and the status stays attack.
                    if ((Math.abs(x1 - pointc) + Math.abs(y1 - pointr)) <= object.getAttackRange()) {
                        selectedenemyatt = -1;
                        // Stops at the first live enemy on the cell and leaves object2 pointing at
                        // it; object2 is only used when a match was found.
                        for (int y = 0; y < enemy.size() && selectedenemyatt == -1; y++) {
                            object2 = (GameObject) enemy.elementAt(y);
                            if (object2.getPosX() == pointc) {
                                if (object2.getPosY() == pointr) {
                                    if (object2.getLive()) {
                                        selectedenemyatt = y;
                                    }
                                }
                            }
                        }

                        if (selectedenemyatt != -1) {
                            gamestatusbef = attack;
                            gamestatus = animatedattack;

                            // Damage is resolved at once, and the cell is freed if the target
                            // died, before the effect shows the number. paintAnimatedAttack then
                            // ends the unit's turn and checks for the end of the battle.
                            attackpoint = object.attack(object2);
                            if (!object2.getLive()) {
                                level[object2.getPosX()][object2.getPosY()] = 0;
                            }
                        }

                    }
                    break;
            }
        }


        if (gamestatus == paintmagicrange) {
            switch (key) {
                case Canvas.UP:
                    movePointer(0, -CUBESIZE);
                    break;
                case Canvas.LEFT:
                    movePointer(-CUBESIZE, 0);
                    break;
                case Canvas.RIGHT:
                    movePointer(CUBESIZE, 0);
                    break;
                case Canvas.DOWN:
                    movePointer(0, CUBESIZE);
                    break;
                case Canvas.GAME_B:
                    key = 0;
                    linelength = 5;
                    gamestatus = gamestatusbef;
                    break;

                case Canvas.FIRE:
                    key = 0;
                    // action still holds the spell picked in the spell menu. 0 hits an enemy on
                    // the cursor within getMagicRange(). Any other value heals a live player unit
                    // there, which can be the caster itself at distance 0.
                    if (action == 0) {
                        GameObject object = (GameObject) player.elementAt(selectedobject);
                        int x1 = object.getPosX();
                        int y1 = object.getPosY();
                        GameObject object2 = null;
                        if ((Math.abs(x1 - pointc) + Math.abs(y1 - pointr)) <= object.getMagicRange()) {
                            selectedenemyatt = -1;
                            for (int y = 0; y < enemy.size() && selectedenemyatt == -1; y++) {
                                object2 = (GameObject) enemy.elementAt(y);
                                if (object2.getPosX() == pointc) {
                                    if (object2.getPosY() == pointr && object2.getLive()) {
                                        selectedenemyatt = y;
                                    }
                                }
                            }

                            if (selectedenemyatt != -1) {
                                gamestatusbef = paintmagicrange;
                                gamestatus = animatedmagic;

                                attackpoint = object.magicAttack(object2);
                                if (!object2.getLive()) {
                                    level[object2.getPosX()][object2.getPosY()] = 0;
                                }
                            }

                        }
                    } else {
                        GameObject object = (GameObject) player.elementAt(selectedobject);
                        int x1 = object.getPosX();
                        int y1 = object.getPosY();
                        GameObject object2 = null;
                        if ((Math.abs(x1 - pointc) + Math.abs(y1 - pointr)) <= object.getMagicRange()) {
                            selectedobject2 = -1;
                            // Heal target: the first live player unit on the cursor cell.
                            for (int y = 0; y < player.size() && selectedobject2 == -1; y++) {
                                object2 = (GameObject) player.elementAt(y);
                                if (object2.getPosX() == pointc) {
                                    if (object2.getPosY() == pointr && object2.getLive()) {
                                        selectedobject2 = y;
                                    }
                                }
                            }

                            if (selectedobject2 != -1) {
                                gamestatusbef = paintmagicrange;
                                gamestatus = animatedmagic;

                                // paintAnimatedMagic finishes a heal as well, and for a heal it
                                // only ends the caster's turn.
                                attackpoint = object.magicHeal(object2);
                            }

                        }
                    }
                    break;
            }
        }

    }

    /**
     * Draws the six-entry action menu for the selected unit. Entries the unit cannot use are grey.
     * The highlighted entry gets two underlines shifted by +linelength and -linelength, and
     * flipping the sign on each paint makes them jitter. Row i's text starts at y = 12 + 14i, with
     * underlines at 27 + 14i and 28 + 14i; for Attack (i = 1) that is 41 and 42.
     */
    public void paintAction(Graphics g) {
        g.setColor(206, 169, 79);
        g.fillRoundRect(10, 10, 70, 90, 5, 5);
        g.setColor(206, 169, 79);
        g.drawRoundRect(9, 9, 72, 92, 5, 5);

        for (int i = 0; i < gamestring.length; i++) {
            if (i == action) {
                if (((GameObject) player.elementAt(selectedobject)).getJenisSerang() == 0) {
                    if (i == 2) {
                        g.setColor(190, 190, 190);
                    } else {
                        g.setColor(255, 243, 197);
                    }
                } else if (((GameObject) player.elementAt(selectedobject)).getJenisSerang() == 1) {
                    if (i == 1) {
                        g.setColor(190, 190, 190);
                    } else {
                        g.setColor(255, 243, 197);
                    }
                } else {
                    g.setColor(255, 243, 197);
                }
                g.drawLine(15 + linelength, (i + 1) * 14 + 13, 70 + linelength, (i + 1) * 14 + 13);
                g.drawLine(15 - linelength, (i + 1) * 14 + 14, 70 - linelength, (i + 1) * 14 + 14);
                linelength *= -1;
            } else {
                if (((GameObject) player.elementAt(selectedobject)).getJenisSerang() == 0) {
                    if (i == 2) {
                        g.setColor(200, 200, 200);
                    } else {
                        g.setColor(255, 255, 255);
                    }
                } else if (((GameObject) player.elementAt(selectedobject)).getJenisSerang() == 1) {
                    if (i == 1) {
                        g.setColor(200, 200, 200);
                    } else {
                        g.setColor(255, 255, 255);
                    }
                } else {
                    g.setColor(255, 255, 255);
                }
            }
            g.drawString(gamestring[i],
                    12, 12 + i * 14, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Two-entry version of the menu with no grey entries; the box fits two rows of 14 pixels.
     */
    public void paintChooseMagic(Graphics g) {
        g.setColor(206, 169, 79);
        g.fillRoundRect(10, 10, 70, 34, 5, 5);
        g.setColor(206, 169, 79);
        g.drawRoundRect(9, 9, 72, 36, 5, 5);

        for (int i = 0; i < magicstring.length; i++) {
            if (i == action) {
                g.setColor(255, 243, 197);
                g.drawLine(15 + linelength, (i + 1) * 14 + 13, 70 + linelength, (i + 1) * 14 + 13);
                g.drawLine(15 - linelength, (i + 1) * 14 + 14, 70 - linelength, (i + 1) * 14 + 14);
                linelength *= -1;
            } else {
                g.setColor(255, 255, 255);
            }


            g.drawString(magicstring[i],
                    12, 12 + i * 14, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Same as paintAction for the three nextstring entries. Attack is index 0 and Magic Attack
     * index 1 here, so the grey indices are one lower.
     */
    public void paintNextAction(Graphics g) {
        g.setColor(206, 169, 79);
        g.fillRoundRect(10, 10, 70, 46, 5, 5);
        g.setColor(206, 169, 79);
        g.drawRoundRect(9, 9, 72, 48, 5, 5);

        for (int i = 0; i < nextstring.length; i++) {
            if (i == action) {
                if (((GameObject) player.elementAt(selectedobject)).getJenisSerang() == 0) {
                    if (i == 1) {
                        g.setColor(190, 190, 190);
                    } else {
                        g.setColor(255, 243, 197);
                    }
                } else if (((GameObject) player.elementAt(selectedobject)).getJenisSerang() == 1) {
                    if (i == 0) {
                        g.setColor(190, 190, 190);
                    } else {
                        g.setColor(255, 243, 197);
                    }
                } else {
                    g.setColor(255, 243, 197);
                }
                g.drawLine(15 + linelength, (i + 1) * 14 + 13, 70 + linelength, (i + 1) * 14 + 13);
                g.drawLine(15 - linelength, (i + 1) * 14 + 14, 70 - linelength, (i + 1) * 14 + 14);
                linelength *= -1;
            } else {
                if (((GameObject) player.elementAt(selectedobject)).getJenisSerang() == 0) {
                    if (i == 1) {
                        g.setColor(200, 200, 200);
                    } else {
                        g.setColor(255, 255, 255);
                    }
                } else if (((GameObject) player.elementAt(selectedobject)).getJenisSerang() == 1) {
                    if (i == 0) {
                        g.setColor(200, 200, 200);
                    } else {
                        g.setColor(255, 255, 255);
                    }
                } else {
                    g.setColor(255, 255, 255);
                }
            }
            g.drawString(nextstring[i],
                    12, 12 + i * 14, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Draws the common battle view: map, live units with an end-turn mark on spent ones, cursor,
     * round counter, idle hint, the health panel of the unit under the cursor, and the enemy-turn
     * banner. Every paint case except the two end screens calls it first. Dead units are skipped,
     * so a sprite vanishes once getLive is false.
     */
    public void paintAll(Graphics g) {
        layer.paint(g);

        if (player.size() > 0) {
            for (int x = 0; x < player.size(); x++) {
                GameObject object = (GameObject) player.elementAt(x);
                if (object.getLive()) {
                    // Sprites are shared per kind, so each unit moves its kind's sprite to its own
                    // cell just before painting it.
                    sprite[object.getJenis() - 1].setPosition(layer.getX() + object.getPosX() * CUBESIZE, layer.getY() + object.getPosY() * CUBESIZE);
                    sprite[object.getJenis() - 1].paint(g);
                    if (!object.getTurn()) {
                        g.drawImage(endturn, layer.getX() + object.getPosX() * CUBESIZE, layer.getY() + object.getPosY() * CUBESIZE, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }

        if (enemy.size() > 0) {
            for (int x = 0; x < enemy.size(); x++) {
                GameObject object = (GameObject) enemy.elementAt(x);
                if (object.getLive()) {
                    sprite[object.getJenis() - 1].setPosition(layer.getX() + object.getPosX() * CUBESIZE, layer.getY() + object.getPosY() * CUBESIZE);
                    sprite[object.getJenis() - 1].paint(g);
                    if (!object.getTurn()) {
                        g.drawImage(endturn, layer.getX() + object.getPosX() * CUBESIZE, layer.getY() + object.getPosY() * CUBESIZE, Graphics.TOP | Graphics.LEFT);
                    }
                }
            }
        }
        g.drawImage(pointer, pointx, pointy, Graphics.TOP | Graphics.LEFT);

        g.setColor(192, 156, 33);
        g.fillRoundRect(canvas.getWidth() - 70, 2, 65, 15, 5, 5);
        g.setColor(193, 255, 252);
        g.drawString("Round : " + String.valueOf(round),
                canvas.getWidth() - 65, 2, Graphics.TOP | Graphics.LEFT);

        if (gamestatus == idle || gamestatus == pointer_up) {
            g.setColor(255, 255, 255);
            String z = "3 / 9 End Turn";
            g.drawString(z, canvas.getWidth() - (z.length() * 7), canvas.getHeight() - 20, Graphics.TOP | Graphics.LEFT);
        }

        // Only cells with a positive code can hold a unit. The health indices change only when a
        // live unit matches, and each branch sets the other index to -1 so a single unit is shown.
        if ((level[pointc][pointr] > 0)) {

            if ((level[pointc][pointr] > 0 && level[pointc][pointr] < enemystart)) {
                for (int x = 0; x < player.size(); x++) {
                    GameObject object = (GameObject) player.elementAt(x);
                    if (object.getPosX() == pointc && object.getPosY() == pointr) {
                        if (object.getLive()) {
                            selectplayerhealth = x;
                            selectenemyhealth = -1;
                        }
                    }
                }
            } else if ((level[pointc][pointr] >= enemystart)) {
                for (int x = 0; x < enemy.size(); x++) {
                    GameObject object = (GameObject) enemy.elementAt(x);
                    if (object.getPosX() == pointc && object.getPosY() == pointr) {
                        if (object.getLive()) {
                            selectenemyhealth = x;
                            selectplayerhealth = -1;
                        }
                    }
                }
            }

            if (selectplayerhealth >= 0 || selectenemyhealth >= 0) {
                paintHealth(g);
            }
        }

        if (!playerturn) {
            int x = canvas.getWidth() / 2 - 28, y = 18;
            g.setColor(100, 100, 100);
            g.fillRoundRect(0, 16, canvas.getWidth(), 17, 5, 5);
            g.setColor(255, 255, 255);
            g.drawString("Enemy Turn", x, y, Graphics.TOP | Graphics.LEFT);
        }
    }

    /**
     * Overlays every cell the selected unit could walk to. It uses the same diamond scan as the
     * enemy's cell search and keeps a cell when either L-shaped path to it is clear. The cursor is
     * drawn again on top so the overlay does not hide it.
     */
    public void paintMovement(Graphics g) {
        GameObject object = (GameObject) player.elementAt(selectedobject);
        int objectmove = object.getMovement();
        int xfield = object.getPosX();
        int yfield = object.getPosY();

        for (int jarak = 0; jarak <= objectmove; jarak++) {
            for (int yoffset = -1 * jarak; yoffset <= jarak; yoffset++) {

                if (XthenYMovement(xfield, yfield, xfield - (objectmove - jarak), yfield + yoffset)
                        || YthenXMovement(xfield, yfield, xfield - (objectmove - jarak), yfield + yoffset)) {
                    movementoverlay.setPosition(layer.getX() + (xfield - (objectmove - jarak)) * CUBESIZE, layer.getY() + (yfield + yoffset) * CUBESIZE);
                    movementoverlay.paint(g);
                }

                if (XthenYMovement(xfield, yfield, xfield + (objectmove - jarak), yfield + yoffset)
                        || YthenXMovement(xfield, yfield, xfield + (objectmove - jarak), yfield + yoffset)) {
                    movementoverlay.setPosition(layer.getX() + (xfield + (objectmove - jarak)) * CUBESIZE, layer.getY() + (yfield + yoffset) * CUBESIZE);
                    movementoverlay.paint(g);
                }
            }
        }
        g.drawImage(pointer, pointx, pointy, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Shades the whole Manhattan diamond of attack range around the unit, its own cell included,
     * without any path check. This matches the attack check in keyPressed, which also uses plain
     * distance.
     */
    public void paintAttackRange(Graphics g) {
        GameObject object = (GameObject) player.elementAt(selectedobject);
        int objectrange = object.getAttackRange();
        int xfield = object.getPosX();
        int yfield = object.getPosY();

        for (int jarak = 0; jarak <= objectrange; jarak++) {
            for (int yoffset = -1 * jarak; yoffset <= jarak; yoffset++) {
                attackmgoverlay.setPosition(layer.getX() + (xfield - (objectrange - jarak)) * CUBESIZE, layer.getY() + (yfield + yoffset) * CUBESIZE);
                attackmgoverlay.paint(g);

                attackmgoverlay.setPosition(layer.getX() + (xfield + (objectrange - jarak)) * CUBESIZE, layer.getY() + (yfield + yoffset) * CUBESIZE);
                attackmgoverlay.paint(g);
            }
        }
        g.drawImage(pointer, pointx, pointy, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Same diamond using getMagicRange(), which matches the distance check for both Fire and Heal.
     */
    public void paintMagicRange(Graphics g) {
        GameObject object = (GameObject) player.elementAt(selectedobject);
        int objectrange = object.getMagicRange();
        int xfield = object.getPosX();
        int yfield = object.getPosY();

        for (int jarak = 0; jarak <= objectrange; jarak++) {
            for (int yoffset = -1 * jarak; yoffset <= jarak; yoffset++) {
                attackmgoverlay.setPosition(layer.getX() + (xfield - (objectrange - jarak)) * CUBESIZE, layer.getY() + (yfield + yoffset) * CUBESIZE);
                attackmgoverlay.paint(g);

                attackmgoverlay.setPosition(layer.getX() + (xfield + (objectrange - jarak)) * CUBESIZE, layer.getY() + (yfield + yoffset) * CUBESIZE);
                attackmgoverlay.paint(g);
            }
        }
        g.drawImage(pointer, pointx, pointy, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * If both indices are set, the enemy is shown. paintAll only calls this with one index at 0
     * or more.
     */
    public void paintHealth(Graphics g) {
        GameObject object = null;
        if (selectplayerhealth != -1) {
            if (selectplayerhealth < player.size()) {
                object = (GameObject) player.elementAt(selectplayerhealth);
            }
        }
        if (selectenemyhealth != -1) {
            if (selectenemyhealth < enemy.size()) {
                object = (GameObject) enemy.elementAt(selectenemyhealth);
            }
        }
        g.drawImage(bar, 10, canvas.getHeight() - (CUBESIZE + 5), Graphics.TOP | Graphics.LEFT);
        g.setColor(255, 255, 255);
        g.fillRoundRect(14, canvas.getHeight() - 12, 70, 5, 5, 5);
        // Bar width is health as a percentage of the maximum, scaled to the 70-pixel track: 45 of
        // 60 gives 75, then 52.5, drawn 52 pixels wide.
        double health = (object.getHealth() * 100 / object.getHealthMax()) * 70.0 / 100.0;
        g.setColor(255, 0, 0);
        g.fillRoundRect(14, canvas.getHeight() - 12, (int) health, 5, 5, 5);
        g.setColor(255, 255, 255);
        g.drawString(object.getName(), 14, canvas.getHeight() - 24, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Each call moves the attack effect one frame step; when the sequence reaches its last entry
     * it settles the fight. On the player's turn selectedobject attacks selectedenemyatt; on the
     * enemy's, selectedenemy attacks selectedobjectatt. The damage was applied when the attack was
     * chosen. Here cekLive is called on the target, its cell is freed if getLive is then false,
     * and the end-of-battle rules are checked.
     */
    public void paintAnimatedAttack(Graphics g) {
        if (playerturn) {
            GameObject playerobject = (GameObject) player.elementAt(selectedobject);
            attackanimated[0].setPosition(layer.getX() + playerobject.getPosX() * CUBESIZE, layer.getY() + playerobject.getPosY() * CUBESIZE);
            GameObject enemyobject = (GameObject) enemy.elementAt(selectedenemyatt);
            defenceanimated[0].setPosition(layer.getX() + enemyobject.getPosX() * CUBESIZE, layer.getY() + enemyobject.getPosY() * CUBESIZE);
            attackanimated[0].paint(g);
            defenceanimated[0].paint(g);
            g.setColor(255, 0, 0);
            g.drawString(String.valueOf(attackpoint), layer.getX() + enemyobject.getPosX() * CUBESIZE + 5, layer.getY() + enemyobject.getPosY() * CUBESIZE - 10, Graphics.TOP | Graphics.LEFT);
            attackanimated[0].nextFrame();
            defenceanimated[0].nextFrame();
            // The sequence {0,1,2,1,2,1,0} has length 7. Starting at position 0, six nextFrame
            // calls reach position 6, so the effect lasts six paints. Setting both sprites back to
            // position 0 readies them for the next fight.
            if (attackanimated[0].getFrame() == attackanimated[0].getFrameSequenceLength() - 1) {
                attackanimated[0].setFrame(0);
                defenceanimated[0].setFrame(0);
                enemyobject.cekLive();
                if (!enemyobject.getLive()) {
                    level[enemyobject.getPosX()][enemyobject.getPosY()] = 0;
                }
                playerobject.setTurn(false);
                gamestatus = idle;

                // These checks run in order and the last match sets gamestatus. All enemies dead
                // wins and overrides a loss, and that last check is not limited to kindgames 1.
                if (kindgames == 1) {
                    if (!playerGone() && enemyGone()) {
                        gamestatus = winstatus;
                        winner = true;
                    }
                }

                if (playerGone()) {
                    gamestatus = gameoverstatus;
                    gameover = true;
                }

                if (enemyGone()) {
                    gamestatus = winstatus;
                    winner = true;
                }
            }
        } else {
            // Enemy turn: selectedenemy attacks the unit enemyTurn chose, selectedobjectatt.
            GameObject enemyobject = (GameObject) enemy.elementAt(selectedenemy);
            attackanimated[0].setPosition(layer.getX() + enemyobject.getPosX() * CUBESIZE, layer.getY() + enemyobject.getPosY() * CUBESIZE);
            GameObject playerobject = (GameObject) player.elementAt(selectedobjectatt);
            defenceanimated[0].setPosition(layer.getX() + playerobject.getPosX() * CUBESIZE, layer.getY() + playerobject.getPosY() * CUBESIZE);
            attackanimated[0].paint(g);
            defenceanimated[0].paint(g);
            g.setColor(255, 0, 0);
            g.drawString(String.valueOf(attackpoint), layer.getX() + playerobject.getPosX() * CUBESIZE + 5, layer.getY() + playerobject.getPosY() * CUBESIZE - 10, Graphics.TOP | Graphics.LEFT);
            attackanimated[0].nextFrame();
            defenceanimated[0].nextFrame();
            if (attackanimated[0].getFrame() == attackanimated[0].getFrameSequenceLength() - 1) {
                attackanimated[0].setFrame(0);
                defenceanimated[0].setFrame(0);
                enemyobject.setTurn(false);
                playerobject.cekLive();
                if (!playerobject.getLive()) {
                    level[playerobject.getPosX()][playerobject.getPosY()] = 0;
                }
                // After the effect the enemy's turn is over and, unless the battle ends, the next
                // enemy is planned. In mode 0 the round count is compared only here, so a player
                // unit alive at round 20 or later wins once an enemy attack finishes.
                gamestatus = enemyturn;
                if (kindgames == 0) {
                    if (!playerGone() && round >= 20) {
                        gamestatus = winstatus;
                        winner = true;
                    } else if (playerGone()) {
                        gameover = true;
                        gamestatus = gameoverstatus;
                    } else {
                        enemyTurn();
                    }
                } else {
                    if (playerGone()) {
                        gameover = true;
                        gamestatus = gameoverstatus;
                    } else {
                        enemyTurn();
                    }
                }

            }
        }
    }

    /**
     * Magic version of paintAnimatedAttack, run only on the player's turn. Sprite pair 0 plays for
     * Fire, with the same death and win checks. Pair 1 plays for Heal, which just ends the
     * caster's turn and returns to idle.
     */
    public void paintAnimatedMagic(Graphics g) {
        if (playerturn) {
            if (action == 0) {
                GameObject playerobject = (GameObject) player.elementAt(selectedobject);
                magicanimated[0].setPosition(layer.getX() + playerobject.getPosX() * CUBESIZE, layer.getY() + playerobject.getPosY() * CUBESIZE);
                GameObject enemyobject = (GameObject) enemy.elementAt(selectedenemyatt);
                magicdefenceanimated[0].setPosition(layer.getX() + enemyobject.getPosX() * CUBESIZE, layer.getY() + enemyobject.getPosY() * CUBESIZE);
                magicanimated[0].paint(g);
                magicdefenceanimated[0].paint(g);
                g.setColor(255, 0, 0);
                g.drawString(String.valueOf(attackpoint), layer.getX() + enemyobject.getPosX() * CUBESIZE + 5, layer.getY() + enemyobject.getPosY() * CUBESIZE - 10, Graphics.TOP | Graphics.LEFT);
                magicanimated[0].nextFrame();
                magicdefenceanimated[0].nextFrame();
                if (magicanimated[0].getFrame() == magicanimated[0].getFrameSequenceLength() - 1) {
                    magicanimated[0].setFrame(0);
                    magicdefenceanimated[0].setFrame(0);
                    enemyobject.cekLive();
                    if (!enemyobject.getLive()) {
                        level[enemyobject.getPosX()][enemyobject.getPosY()] = 0;
                    }
                    playerobject.setTurn(false);
                    gamestatus = idle;

                    if (kindgames == 1) {
                        if (!playerGone() && enemyGone()) {
                            gamestatus = winstatus;
                            winner = true;
                        }
                    }

                    if (playerGone()) {
                        gamestatus = gameoverstatus;
                        gameover = true;
                    }

                    if (enemyGone()) {
                        gamestatus = winstatus;
                        winner = true;
                    }
                }
            } else {
                GameObject playerobject = (GameObject) player.elementAt(selectedobject);
                magicanimated[1].setPosition(layer.getX() + playerobject.getPosX() * CUBESIZE, layer.getY() + playerobject.getPosY() * CUBESIZE);
                GameObject allyobject = (GameObject) player.elementAt(selectedobject2);
                magicdefenceanimated[1].setPosition(layer.getX() + allyobject.getPosX() * CUBESIZE, layer.getY() + allyobject.getPosY() * CUBESIZE);
                magicanimated[1].paint(g);
                magicdefenceanimated[1].paint(g);
                g.setColor(255, 0, 0);
                g.drawString(String.valueOf(attackpoint), layer.getX() + allyobject.getPosX() * CUBESIZE + 5, layer.getY() + allyobject.getPosY() * CUBESIZE - 10, Graphics.TOP | Graphics.LEFT);
                magicanimated[1].nextFrame();
                magicdefenceanimated[1].nextFrame();
                // A heal finishes after the same six frame steps, with no death or win check.
                if (magicanimated[1].getFrame() == magicanimated[1].getFrameSequenceLength() - 1) {
                    magicanimated[1].setFrame(0);
                    magicdefenceanimated[1].setFrame(0);
                    playerobject.setTurn(false);
                    gamestatus = idle;
                }
            }
        }
    }

    /**
     * Draws the objective banner mid-screen, shifted left of centre by (length / 2) * 5 pixels.
     * For "Kill All" (8 characters) that is 20 pixels.
     */
    public void paintMission(Graphics g) {
        g.setColor(142, 103, 10);
        g.fillRoundRect(0, canvas.getHeight() / 2, canvas.getWidth(), 15, 5, 5);
        g.setColor(255, 255, 255);
        g.drawString(kindgame[kindgames], (canvas.getWidth() / 2 - ((kindgame[kindgames].length() / 2) * 5)), canvas.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
    }

    /**
     * Clears the screen and draws the view for gamestatus. Animated cases do more than draw: each
     * call moves the cursor, a unit or an effect one step and, at the end, switches status or
     * calls enemyTurn. paint thus drives the enemy turn and every animation at the pace of run's
     * repaints.
     */
    public void paint(Graphics g) {
        g.setColor(0, 0, 0);
        g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());

        switch (gamestatus) {
            case mission:
                paintAll(g);
                paintMission(g);
                break;

            case idle:
                paintAll(g);
                break;

            case select_object:
                paintAll(g);
                paintAction(g);
                break;

            case attack:
                paintAll(g);
                paintAttackRange(g);
                break;

            case paintmagicrange:
                paintAll(g);
                paintMagicRange(g);
                break;

            case nextaction:
                paintAll(g);
                paintNextAction(g);
                break;

            case choosemagic:
                paintAll(g);
                paintChooseMagic(g);
                break;

            case info:
                paintAll(g);
                ((GameObject) player.elementAt(selectedobject)).paintInfo(g);
                break;

            case move:
                paintAll(g);
                paintMovement(g);
                break;

            // Moves the cursor one cell per paint through movePointer, so the map scrolls when
            // needed. It walks columns first for xtheny, which pointerMovement always sets. A
            // positive jmlyanimated means up, hence the -CUBESIZE step.
            case animatedpointer:
                paintAll(g);
                if (jenisanimasi == xtheny) {
                    if (jmlxanimated != 0) {
                        movePointer(plusMinus(jmlxanimated, 0) * CUBESIZE, 0);
                        jmlxanimated += (plusMinus(jmlxanimated, 0) * -1);
                    } else if (jmlyanimated != 0) {
                        movePointer(0, (plusMinus(jmlyanimated, 0)) * -CUBESIZE);
                        jmlyanimated += (plusMinus(jmlyanimated, 0) * -1);
                    }
                } else {
                    if (jmlyanimated != 0) {
                        movePointer(0, (plusMinus(jmlyanimated, 0)) * -CUBESIZE);
                        jmlyanimated += (plusMinus(jmlyanimated, 0) * -1);
                    } else if (jmlxanimated != 0) {
                        movePointer(plusMinus(jmlxanimated, 0) * CUBESIZE, 0);
                        jmlxanimated += (plusMinus(jmlxanimated, 0) * -1);
                    }
                }

                // At the end of an enemy-turn animation, the chain goes on to the planned enemy
                // animation if a target was found, or else plans the next enemy. On the player's
                // turn it returns to idle.
                if (jmlxanimated == 0 && jmlyanimated == 0) {
                    if (gamestatusbef == enemyturn) {
                        if (playerfind) {
                            gamestatus = gamestatusaff;
                        } else {
                            gamestatus = enemyturn;
                            enemyTurn();
                        }
                    }

                    if (playerturn) {
                        gamestatus = idle;
                    }
                }
                break;

            // Walks the selected unit one cell per paint, using its two-argument move with a step
            // of ±1.
            case animatedplayer:
                paintAll(g);
                int xbefore = ((GameObject) player.elementAt(selectedobject)).getPosX();
                int ybefore = ((GameObject) player.elementAt(selectedobject)).getPosY();
                if (jenisanimasi == xtheny) {
                    if (jmlxanimated != 0) {
                        ((GameObject) player.elementAt(selectedobject)).move(plusMinus(jmlxanimated, 0), 0);
                        jmlxanimated += (plusMinus(jmlxanimated, 0) * -1);
                    } else if (jmlyanimated != 0) {
                        ((GameObject) player.elementAt(selectedobject)).move(0, plusMinus(jmlyanimated, 0) * -1);
                        jmlyanimated += (plusMinus(jmlyanimated, 0) * -1);
                    }
                } else {
                    if (jmlyanimated != 0) {
                        ((GameObject) player.elementAt(selectedobject)).move(0, plusMinus(jmlyanimated, 0) * -1);
                        jmlyanimated += (plusMinus(jmlyanimated, 0) * -1);
                    } else if (jmlxanimated != 0) {
                        ((GameObject) player.elementAt(selectedobject)).move(plusMinus(jmlxanimated, 0), 0);
                        jmlxanimated += (plusMinus(jmlxanimated, 0) * -1);
                    }
                }
                // Moves the unit's grid code from its old cell to its new one after each step, so
                // path checks stay in step with positions. Clearing before writing means a paint
                // with no step leaves the code where it was.
                int levelcode = level[xbefore][ybefore];
                level[xbefore][ybefore] = 0;
                level[((GameObject) player.elementAt(selectedobject)).getPosX()][((GameObject) player.elementAt(selectedobject)).getPosY()] = levelcode;

                // When gamestatusbef is move, the walk was the player's Move, so the after-move
                // menu opens with its first entry highlighted.
                if (jmlxanimated == 0 && jmlyanimated == 0) {
                    if (gamestatusbef == move) {
                        action = 0;
                        gamestatus = nextaction;
                    }
                }
                break;

            // Same step-by-step walk for the acting enemy.
            case animatedenemy:
                paintAll(g);
                xbefore = ((GameObject) enemy.elementAt(selectedenemy)).getPosX();
                ybefore = ((GameObject) enemy.elementAt(selectedenemy)).getPosY();
                if (jenisanimasienemy == xtheny) {
                    if (jmlxanimatedenemy != 0) {
                        ((GameObject) enemy.elementAt(selectedenemy)).move(plusMinus(jmlxanimatedenemy, 0), 0);
                        jmlxanimatedenemy += (plusMinus(jmlxanimatedenemy, 0) * -1);
                    } else if (jmlyanimatedenemy != 0) {
                        ((GameObject) enemy.elementAt(selectedenemy)).move(0, plusMinus(jmlyanimatedenemy, 0) * -1);
                        jmlyanimatedenemy += (plusMinus(jmlyanimatedenemy, 0) * -1);
                    }
                } else {
                    if (jmlyanimatedenemy != 0) {
                        ((GameObject) enemy.elementAt(selectedenemy)).move(0, plusMinus(jmlyanimatedenemy, 0) * -1);
                        jmlyanimatedenemy += (plusMinus(jmlyanimatedenemy, 0) * -1);
                    } else if (jmlxanimatedenemy != 0) {
                        ((GameObject) enemy.elementAt(selectedenemy)).move(plusMinus(jmlxanimatedenemy, 0), 0);
                        jmlxanimatedenemy += (plusMinus(jmlxanimatedenemy, 0) * -1);
                    }
                }

                levelcode = level[xbefore][ybefore];
                level[xbefore][ybefore] = 0;
                level[((GameObject) enemy.elementAt(selectedenemy)).getPosX()][((GameObject) enemy.elementAt(selectedenemy)).getPosY()] = levelcode;

                // After the walk, an attacking enemy starts the attack effect, with vibration and
                // sound when the matching CanvasGame.optionfield entries are on. An enemy that
                // only moved hands over to the next enemy.
                if (jmlxanimatedenemy == 0 && jmlyanimatedenemy == 0) {
                    if (gamestatusbef == enemyturn) {
                        if (playerattack) {
                            gamestatus = animatedattack;
                            if (CanvasGame.optionfield[0]) {
                                DeviceControl.startVibra(50, 10 * 20);
                            }

                            if (CanvasGame.optionfield[1]) {
                                CanvasGame.sound.play(2);
                            }
                        } else {
                            gamestatus = enemyturn;
                            enemyTurn();
                        }
                    }
                }
                break;

            case animatedattack:
                paintAll(g);
                paintAnimatedAttack(g);
                break;

            case animatedmagic:
                paintAll(g);
                paintAnimatedMagic(g);
                break;

            // The end screens clear the screen again and centre the message by (length / 2) * 7
            // pixels; run leaves the battle soon after.
            case gameoverstatus:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());

                g.setColor(255, 0, 0);
                g.drawString(gamewin[0], (canvas.getWidth() / 2 - ((gamewin[0].length() / 2) * 7)), canvas.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                break;

            case winstatus:
                g.setColor(0, 0, 0);
                g.fillRect(0, 0, canvas.getWidth(), canvas.getHeight());

                g.setColor(58, 211, 255);
                g.drawString(gamewin[1], (canvas.getWidth() / 2 - ((gamewin[1].length() / 2) * 7)), canvas.getHeight() / 2, Graphics.TOP | Graphics.LEFT);
                break;
        }
    }

    /**
     * Thread body for one battle. It shows the mission banner for ten 100 ms repaints, switches to
     * idle and moves the cursor to a player unit. Then, every 100 ms, it advances the unit and
     * overlay sprite frames and repaints until the key handler or an animation sets gameover or
     * winner. Ten more repaints keep the final screen up before returning to level select, and a
     * win first saves CanvasGame.data[0] + 1.
     */
    public void run() {
        for (int x = 0; x < 10; x++) {
            try {
                Thread.sleep(100);
                canvas.repaint();
            } catch (Exception e) {
            }
        }
        gamestatus = idle;
        gotoPlayer();

        while (gameover == false && winner == false) {
            try {
                Thread.sleep(100);
            } catch (Exception e) {
            }

            // Only unit and overlay sprites advance here; paint steps the effect sprites itself,
            // so their speed follows the paint rate.
            for (int x = 0; x < sprite.length; x++) {
                sprite[x].nextFrame();
            }

            movementoverlay.nextFrame();
            attackmgoverlay.nextFrame();
            canvas.repaint();
        }


        // The two end blocks are separate ifs, so each one runs when its flag is set.
        if (gameover == true) {

            for (int x = 0; x < 10; x++) {
                try {
                    Thread.sleep(100);
                    canvas.repaint();
                } catch (Exception e) {
                }
            }

            canvas.setGameStatus(canvas.selectlevel);

        }

        if (winner == true) {
            for (int x = 0; x < 10; x++) {
                try {
                    Thread.sleep(100);
                    canvas.repaint();
                } catch (Exception e) {
                }
            }

            canvas.saveGame((byte) (CanvasGame.data[0] + 1));
            canvas.setGameStatus(canvas.selectlevel);
        }
    }
}
