/*
 * Models one unit on a turn-based grid map, where a ten-slot stat array drives combat, healing,
 * movement checks and levelling. The constructor snapshots the starting stats into baseproperty,
 * and setLevel rebuilds the live stats from that snapshot by unit type (jenis), so levels never
 * compound on values that were already raised. attack, magicAttack and magicHeal change the
 * target's health, award experience to the caller and call setLevel when experience passes 100.
 * move(int,int,int) only checks a destination, while the two-argument move shifts the position.
 * Damage does not update liveness: cekLive must be called to mark a unit dead.
 */
import java.util.Random;

import javax.microedition.lcdui.Graphics;

public class GameObject {

    // property layout: 0 health, 1 attack, 2 defense, 3 magic attack, 4 magic defense,
    // 5 movement, 6 level, 7 experience, 8 attack range, 9 magic range
    int posx, posy, property[], baseproperty[], jenis, attrange, healthmax, jenisserang;
    boolean aktif, turn, live;
    Random random;
    String name;
    /**
     * Per-level growth factors, truncated by int casts. At level 3, plusRange gives (int)1.35 = 1
     * and plusMove gives (int)1.02 = 1.
     */
    private final double plusRange = 0.45;
    private final double plusMove = 0.34;

    /**
     * The property array is kept by reference, so later stat changes write into the caller's
     * array. baseproperty is a separate copy taken here, and setLevel scales from it. Only jenis 4
     * gets jenisserang 2 and so can use magic.
     */
    public GameObject(int property[], int posx, int posy, int jenis) {
        this.property = property;
        this.baseproperty = new int[property.length];
        System.arraycopy(property, 0, baseproperty, 0, property.length);
        this.posx = posx;
        this.posy = posy;
        this.jenis = jenis;
        turn = true;
        live = true;
        healthmax = this.property[0];
        random = new Random();
        if (jenis == 4) {
            jenisserang = 2;
        } else {
            jenisserang = 0;
        }
    }

    /**
     * Draws a stat panel with one row per entry except the last two, which in the ten-slot layout
     * means health through experience. Labels come from CanvasGame.info, values are drawn at x =
     * 50, and rows are 14 px apart.
     */
    public void paintInfo(Graphics g) {
        g.setColor(206, 169, 79);
        g.fillRoundRect(10, 10, 80, 120, 5, 5);
        g.setColor(255, 243, 197);
        for (int i = 0; i < property.length-2; i++) {
            g.drawString(CanvasGame.info[i], 12, 12+i*14, Graphics.TOP | Graphics.LEFT);
            g.drawString(": " + String.valueOf(property[i]),50, 12 + i*14, Graphics.TOP | Graphics.LEFT);
        }
    }

    public void setName(String nn) {
        name = nn;
    }

    /**
     * Recomputes every stat from baseproperty for the given level, so two calls with the same
     * level give the same result. Each type adds its own linear growth, then clamps movement or
     * range to a type cap. For example, type 2 at level 6 with base movement 4 gives 4 + (int)2.04
     * = 6, which is clamped to 5. Types outside 1 to 8 keep their current stats but still get
     * healthmax, level and zeroed experience below.
     */
    public void setLevel(int level) {
        switch (jenis) {
            case 1:
                property[0] = baseproperty[0] + level * 15;
                property[1] = baseproperty[1] + level * 2;
                property[2] = baseproperty[2] + level;
                property[3] = baseproperty[3];
                property[4] = baseproperty[4] + level;
                property[5] = baseproperty[5] + (int) (level * plusMove);
                if (baseproperty[5]+(int)(level*plusMove) > 5) {
                    property[5] = 5;
                }
                property[8] = 1;         //Attack Range
                property[9] = 0;          //Magic Range
                break;
            case 2:
                property[0] = baseproperty[0] + level * 12;
                property[1] = baseproperty[1] + (int) (level * 1.6);
                property[2] = baseproperty[2] + level;
                property[3] = baseproperty[3];
                property[4] = baseproperty[4] + level + 1;
                property[5] = baseproperty[5] + (int) (level * plusMove);
                if (baseproperty[5]+(int)(level*plusMove) > 5) {
                    property[5] = 5;
                }
                property[8] = baseproperty[8] + (int) (level * plusRange);
                if (baseproperty[8]+(int)(level*plusRange) > 5) {
                    property[8] = 5;
                }
                property[9] = 0;
                break;
            case 3:
                property[0] = baseproperty[0] + level * 20;
                property[1] = baseproperty[1] + (int) (level * 2.8);
                property[2] = baseproperty[2] + (int) (level * 2.6);
                property[3] = baseproperty[3];
                property[4] = baseproperty[4] + level + 1;
                property[5] = baseproperty[5] + (int) (level * plusMove);
                if (baseproperty[5]+(int)(level*plusMove) > 8) {
                    property[5] = 8;
                }
                property[8] = 1;
                property[9] = 0;
                break;
            case 4:
                property[0] = baseproperty[0] + level * 21;
                property[1] = baseproperty[1] + (int) (level * 2.7);
                property[2] = baseproperty[2] + (int) (level * 2.3);
                property[3] = baseproperty[3] + (int) (level * 2.4);
                property[4] = baseproperty[4] + (int) (level * 2.6);
                property[5] = baseproperty[5] + (int) (level * plusMove);
                if (baseproperty[5]+(int)(level*plusMove) > 9) {
                    property[5] = 9;
                }
                property[8] = 1;
                property[9] = baseproperty[9] + (int) (level * plusRange);
                if (baseproperty[9]+(int)(level*plusRange) > 7) {
                    property[9] = 7;
                }
                break;
            case 5:
                property[0] = baseproperty[0] + level * 15;
                property[1] = baseproperty[1] + level * 2;
                property[2] = baseproperty[2] + level;
                property[3] = baseproperty[3];
                property[4] = baseproperty[4] + level;
                property[5] = baseproperty[5] + (int) (level * plusMove);
                if (baseproperty[5]+(int)(level*plusMove) > 5) {
                    property[5] = 5;
                }
                property[8] = 1;
                property[9] = 0;
                break;
            case 6:
                property[0] = baseproperty[0] + level * 12;
                property[1] = baseproperty[1] + (int) (level * 1.6);
                property[2] = baseproperty[2] + level;
                property[3] = baseproperty[3];
                property[4] = baseproperty[4] + level + 1;
                property[5] = baseproperty[5] + (int) (level * plusMove);
                if (baseproperty[5]+(int)(level*plusMove) > 5) {
                    property[5] = 5;
                }
                property[8] = baseproperty[8] + (int) (level * plusRange);
                if (baseproperty[8]+(int)(level*plusRange) > 5) {
                    property[8] = 5;
                }
                property[9] = 0;
                break;
            case 7:
                property[0] = baseproperty[0] + level * 10;
                property[1] = baseproperty[1] + (int) (level * 1.6);
                property[2] = baseproperty[2] + level;
                property[3] = baseproperty[3];
                property[4] = baseproperty[4] + level + 1;
                // Type 7 movement is fixed at 1 at every level.
                property[5] = 1;
                property[8] = baseproperty[8] + (int) (level * plusRange);
                if (baseproperty[8]+(int)(level*plusRange) > 7) {
                    property[8] = 7;
                }
                property[9] = 0;
                break;
            case 8:
                property[0] = baseproperty[0] + level * 20;
                property[1] = baseproperty[1] + (int) (level * 2.8);
                property[2] = baseproperty[2] + (int) (level * 0.56);
                property[3] = baseproperty[3];
                property[4] = baseproperty[4] + level + 1;
                // Type 8 movement grows by the plusRange factor and is capped at 7.
                property[5] = baseproperty[5] + (int) (level * plusRange);
                if (baseproperty[5]+(int)(level*plusRange) > 7) {
                    property[5] = 7;
                }
                property[8] = 1;
                property[9] = 0;
                break;
        }
        // Health is set to the new maximum, so levelling fully heals. The combat methods save the
        // old health and restore it after levelling.
        healthmax = property[0];
        property[6] = level;
        property[7] = 0;
    }

    /**
     * Heals level times a random 0 to 4 points and never goes past healthmax; at level 0 nothing
     * is healed. Example: level 3, roll 2, health 40 of 45 gives 46, which is clamped to 45.
     */
    public void rest() {
        if (property[0] < healthmax) {
            property[0] += property[6] * random.nextInt(5);
            if (property[0] > healthmax) {
                property[0] = healthmax;
            }
        }
    }

    /**
     * Damage is own attack minus a random value in [0, defence) plus CanvasGame.level, so the
     * target's defence must be positive for Random.nextInt. The target's health is not clamped
     * here, and its live flag is left unchanged.
     */
    public int attack(GameObject objek) {
        int serang = property[1] - random.nextInt(objek.getDefence()) + CanvasGame.level;
        objek.setHealth(objek.getHealth() - serang);
        // Experience gain is the damage plus 5 for each level the target is above the attacker,
        // and this part is negative when the target is below. Example: 90 exp, target level 3, own
        // level 2, damage 8 gives 103, so the unit levels up.
        int nextExp = property[7] + (objek.getLevel() - getLevel()) * 5 + serang;
        if (nextExp > 100) {
            // setLevel resets health to the new maximum, so current health is saved and put back,
            // and experience starts again from 0.
            int oldhealth = getHealth();
            setLevel(getLevel() + 1);
            setHealth(oldhealth);
            property[7] = 0;
        } else {
            property[7] = nextExp;
        }
        return serang;
    }

    /**
     * Uses the same damage and experience rules as attack, but with magic attack against magic
     * defence. Units whose jenisserang is not 1 or 2 do nothing and return 0.
     */
    public int magicAttack(GameObject objek) {
        if ((jenisserang == 1) || (jenisserang == 2)) {
            int serang = property[3] - random.nextInt(objek.getMgDefence()) + CanvasGame.level;
            objek.setHealth(objek.getHealth() - serang);
            int nextExp = property[7] + (objek.getLevel() - getLevel()) * 5 + serang;
            if (nextExp > 100) {
                int oldhealth = getHealth();
                setLevel(getLevel() + 1);
                setHealth(oldhealth);
                property[7] = 0;
            } else {
                property[7] = nextExp;
            }
            return serang;
        } else {
            return 0;
        }
    }

    /**
     * Heals the target by the amount magicAttack would deal, reduced by a random value below the
     * target's own magic defence, with no cap at its healthmax. The healer gains experience by the
     * same formula as attack.
     */
    public int magicHeal(GameObject objek) {
        if ((jenisserang == 1) || (jenisserang == 2)) {
            int serang = property[3] - random.nextInt(objek.getMgDefence()) + CanvasGame.level;
            objek.setHealth(objek.getHealth() + serang);
            int nextExp = property[7] + (objek.getLevel() - getLevel()) * 5 + serang;
            if (nextExp > 100) {
                int oldhealth = getHealth();
                setLevel(getLevel() + 1);
                setHealth(oldhealth);
                property[7] = 0;
            } else {
                property[7] = nextExp;
            }
            return serang;
        } else {
            return 0;
        }
    }

    /**
     * Accepts a destination only if its tile code is 0 and its Manhattan distance from the current
     * position is within movement. From (2,3) to (4,4) the distance is 3. The unit is not moved.
     */
    public boolean move(int mapx, int mapy, int tile) {
        // only tile 0 is walkable
        if (tile == 0) {
            if ((Math.abs(mapx - posx) + Math.abs(mapy - posy)) <= property[5]) {
                return true;
            }
        }
        return false;
    }

    /**
     * Shifts the position by a relative offset with no bounds or tile check.
     */
    public void move(int x, int y) {
        posx += x;
        posy += y;
    }

    public int[] getProperty() {
        return property;
    }

    public int getLevel() {
        return property[6];
    }

    public int getDefence() {
        return property[2];
    }

    public int getMgDefence() {
        return property[4];
    }

    public int getHealth() {
        return property[0];
    }

    public int getMovement() {
        return property[5];
    }

    public int getAttackRange() {
        return property[8];
    }

    public int getJenis() {
        return jenis;
    }

    public boolean getTurn() {
        return turn;
    }

    public int getPosX() {
        return posx;
    }

    public int getPosY() {
        return posy;
    }

    public boolean getLive() {
        return live;
    }

    public int getHealthMax() {
        return healthmax;
    }

    /**
     * Sum of health, defence and magic defence.
     */
    public int getPriority() {
        return property[0] + property[2] + property[4];
    }

    public int getJenisSerang() {
        return jenisserang;
    }

    public int getMagicRange() {
        return property[9];
    }

    public String getName() {
        return name;
    }

    public void setTurn(boolean turn) {
        this.turn = turn;
    }

    public void setJenis(int jenis) {
        this.jenis = jenis;
    }

    public void setLive(boolean live) {
        this.live = live;
    }

    /**
     * Only ever clears live; reviving needs setLive(true).
     */
    public void cekLive() {
        if (property[0] <= 0) {
            live = false;
        }
    }

    public void setHealth(int health) {
        property[0] = health;
    }
}
