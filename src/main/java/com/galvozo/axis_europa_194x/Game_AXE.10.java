/*
 * Holds the state of a turn-based map wargame and the rules that read and change it. Units live in
 * parallel arrays indexed by slot 1..979, and unit-type properties live in arrays indexed by type
 * 0..81. The map is a set of [row][col] grids of 80 rows by 56 columns. Player actions check their
 * preconditions in a fixed order; on failure they set messageCode to 8510 with status text, and on
 * success they spend move points, bump actionCount2 and write status text. Combat history, the
 * event queue and resourceCounts are shared with the turn-level routines.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.graphics.Bitmap;
import java.util.Random;
import unnamed.GameMath;

public class Game_AXE extends Activity {

    /**
     * One shared generator drives randomStartValue and every roll in triggerRandomEvents.
     */
    public static final Random rng = new Random();

    public static int campaignLength = 143;
    public static int startDay = 28;
    /**
     * nextInt(5) yields 0..4, so the value is 11..15 and is fixed once when the class loads.
     */
    public static int randomStartValue = Game_AXE.rng.nextInt(5) + 11;
    public static int soundEnabled = 1;
    public static int startMode = 0;
    public static int speedSetting = 4;
    public static int animationsEnabled = 1;
    public static int difficultyLevel2 = 1;
    public static int autoSaveEnabled = 1;
    public static int airEnabled = 1;
    public static int checkpointFlag = 1;
    public static int confirmMoves = 1;
    public static int fastMode = 0;
    public static int zoomLevel = 0;

    public int strengthType33;
    public int strengthType76;
    public int objectiveValueTotal;

    public final Bitmap[] tileBitmaps = new Bitmap[78];

    /**
     * Slot 0 acts as a signed level read by getMinMoves, getCommandLevel, getArmyLevel and the
     * mortar chance; recordUnitMove counts fights in slot 3 when the defender's tile has
     * terrainMap above 0 and in slot 15 otherwise.
     */
    public final int[] resourceCounts = new int[32];

    /**
     * The array reference is final but its entries are not: enableItalians overwrites index 4 here
     * and in the two name arrays below.
     */
    public final String[] countryCodes = { // 0=all 1=axis
            "ALL", "Axis", "UK", "FR", "GRE", "NOR", "SWE", "SPA", "TUR", "SAM", "USA", "USSR"
    };

    public final String[] countryNames = { // 0=all 1=axis
            "ALL", "Axis", "UK", "France", "Greece", "Norway", "Sweden", "Spain", "Turkey", "South America", "USA", "USSR"
    };

    public final String[] nationNames = { // 0=all 1=axis
            "Enemy", "Axis", "British", "French", "Greek", "Norwegian", "Swedish", "Spanish", "Turkish", "South American", "American", "Soviet"
    };

    public int debugMode2 = 0;

    public String statusText = "", messageLine2 = " ", headline = "-", bannerText = "-";// console

    public int phase = -3; // status msg

    public int actionCount = 0;

    public int goldCount = 0;

    public int turnNumber2 = 1;
    /**
     * These seeds offset the turn-modulo schedules in triggerRandomEvents, so supplies arrive on
     * different turns from game to game.
     */
    public int seedA = 0, seedB = 0, seedC = 0;

    public int activeSide = 0;

    /**
     * Half-width of the square window that checkContestedTile scans around a city; 0 limits the
     * scan to the city's own tile, and 2 gives a 5x5 window.
     */
    public int radius = 0;

    /**
     * computeFacing also overwrites this field as a scratch row value, so it changes whenever a
     * facing is computed.
     */
    public int selectedCity = -1;
    public int selectedUnit2 = -1, hoverUnit = -1;
    public int focusUnit = 0;
    public int alertCount = 0, airCount = 0, airDefenseLevel = 0;

    public int lastTurnNation = 0;
    public int moveCount = 0;

    public int actionCount2 = 0, blinkTimer = 0;

    public int targetId = -1;

    public int scrollOffset = 0;

    public int messageCode = 0;

    // last attacker/defender pair and the three pairs before it
    public int lastDefender = 0, lastAttacker = 0;
    public int prevDefender = 0, prevAttacker = 0;
    public int olderDefender = 0, olderAttacker = 0;
    public int oldestDefender = 0, oldestAttacker = 0;

    public int alertTurns = 0;
    public int borderTurns = 6;

    /**
     * Threshold for the radar roll in triggerRandomEvents; 0 means a radar can never be granted.
     */
    public int radarChance = 0;

    public int displayCol = 0;

    public int autoCount = 0;

    /**
     * Per objective i (0..14), cityFlags holds the row, objectiveCols the column and
     * objectiveValues the worth that sumObjectiveValues adds up.
     */
    public final int[] objectiveValues = new int[15], cityFlags = new int[15], objectiveCols = new int[15];

    public final int[] provinceOwner = new int[82], provinceTerrain = new int[82];

    /**
     * These arrays are indexed by unit type, not slot: unitSide is the owning side (1 or 2),
     * unitDefense is also the move-point cost of Revive, and a type needs unitHealth above 0 to
     * take part in most actions.
     */
    public final int[] unitHealth = new int[82], unitSide = new int[82], unitAttack = new int[82], unitDefense = new int[82], countryCityCount = new int[82];

    /**
     * Indexed by the absolute value of a cellIds entry; cityRow and cityCol give the centre that
     * checkContestedTile scans around.
     */
    public final int[] cityRow = new int[164], cityCol = new int[164], cityOwner = new int[164];

    /**
     * These form the event queue written by queueEvent; armyOrders holds each slot's event type
     * and the other two hold its position, but only slots 0..8 are ever filled.
     */
    public final int[] cityRows = new int[10], cityCols = new int[10], armyOrders = new int[10];

    public final String[] unitNames2 = new String[980];
    /**
     * Per-slot unit data. unitTypes below 0 marks an empty slot and unitRow or unitCol below 0
     * marks a unit off the map. unitAmmo holds the facing code (0 means none, 10..60 are
     * directions), unitStrength holds the fuel-use priority 100..103, and unitMovePoints may go
     * negative.
     */
    public final int[] unitTypes = new int[980], unitOrder = new int[980], unitBattles = new int[980], itemPrices = new int[980], unitFlags = new int[980], unitRow = new int[980], unitCol = new int[980], unitMovePoints = new int[980], unitHp = new int[980], unitFatigue = new int[980], unitStrength = new int[980], unitFuel = new int[980], unitFatigue2 = new int[980], unitCountry = new int[980], unitAmmo = new int[980];

    /**
     * Grids are indexed [row][col] with row below MAP_H and col below MAP_W. terrainGrid2 holds
     * the owning side of a tile, and the sign of a cellIds entry is dropped when looking up its
     * city.
     */
    public final int[][] terrainMap;
    public final int[][] blockedGrid;
    public final int[][] overlayGrid;
    public final int[][] cellIds;
    public final int[][] terrainGrid2;

    private static final int MAP_W = 56, MAP_H = 80;

    /**
     * Halves fatigue by spending unitDefense[type] move points; for example, fatigue 60 with cost
     * 3 and 5 MP leaves fatigue 30 and 2 MP, and integer halving turns 3 into 1. When show_message
     * is 0 (the automatic path taken when fatigue reaches 100), the MP check is skipped, so MP can
     * go negative; autoRetreatUnits looks for exactly those units.
     */
    public final void reviveUnit(int i, int show_message) { // REVI VE
        if (unitMovePoints[i] > 0 || show_message == 0) {
            if (unitFatigue[i] > 1) {
                int t = unitTypes[i];
                int m = unitDefense[t];
                if (m > 0 && unitHealth[t] > 0) {
                    int pwr = unitAttack[t];
                    if (pwr > 0) {
                        // A unit with unitFlags of 1 or more falls to the else branch, which only
                        // explains that its fatigue already drops while resting.
                        if (unitFlags[i] < 1) {
                            // an enemy within two tiles skips the hospital check
                            checkHospital:
                            {
                                int ux = unitCol[i], uy = unitRow[i];
                                if (i >= 1 && uy > -1 && ux > -1) {
                                    if (uy + 1 < MAP_H && unitSide[t] != terrainGrid2[uy + 1][ux] && terrainMap[uy + 1][ux] > 0)
                                        break checkHospital;
                                    if (uy - 1 > -1 && unitSide[t] != terrainGrid2[uy - 1][ux] && terrainMap[uy - 1][ux] > 0)
                                        break checkHospital;
                                    if (ux + 1 < MAP_W && unitSide[t] != terrainGrid2[uy][ux + 1] && terrainMap[uy][ux + 1] > 0)
                                        break checkHospital;
                                    if (ux - 1 > -1 && unitSide[t] != terrainGrid2[uy][ux - 1] && terrainMap[uy][ux - 1] > 0)
                                        break checkHospital;
                                    if (uy + 2 < MAP_H && unitSide[t] != terrainGrid2[uy + 2][ux] && terrainMap[uy + 2][ux] > 0)
                                        break checkHospital;
                                    if (uy - 2 > -1 && unitSide[t] != terrainGrid2[uy - 2][ux] && terrainMap[uy - 2][ux] > 0)
                                        break checkHospital;
                                    if (ux + 2 < MAP_W && unitSide[t] != terrainGrid2[uy][ux + 2] && terrainMap[uy][ux + 2] > 0)
                                        break checkHospital;
                                    if (ux - 2 > -1 && unitSide[t] != terrainGrid2[uy][ux - 2] && terrainMap[uy][ux - 2] > 0)
                                        break checkHospital;
                                }
                                // On tile terrain 3 where isMined reports at least 1, a player
                                // request is answered with an explanation and returns before any
                                // MP is spent; automatic calls never stop here.
                                if (terrainMap[unitRow[i]][unitCol[i]] == 3 && isMined(unitRow[i], unitCol[i]) >= 1 && show_message != 0) {
                                    showMessage(0, "R E V I V E:\n\nHALVE FATIGUE:\n\n" + "The unit is located in an active hospital and the HP-recovery (resting & repair) " + "process will start soon and that process will also automatically reduce Fatigue, so there is " + "no need to separately carry out Revive action to reduce fatigue.\n\n");
                                    return;
                                }
                            }
                            // The tip is shown once per game, because flag 3 is set before the
                            // message appears, and only to side 0 when difficultyLevel2 is above
                            // 0.
                            if (activeSide == 0 && difficultyLevel2 > 0 && show_message > 0 && isFlagSet(3) < 1) {
                                setFlag(3);
                                showMessage(0, loadTextString(9981, 0));
                            }
                            actionCount2++;
                            unitFatigue[i] /= 2;
                            unitMovePoints[i] -= m;
                            // Order code 4 marks a player-issued Revive and 5 an automatic one; in
                            // debug mode the order is left untouched.
                            if (debugMode2 < 1) {
                                if (show_message > 0) unitOrder[i] = 4;
                                else unitOrder[i] = 5;
                            }
                            if (show_message > 0) {
                                statusText = "REVIVE: " + unitNames2[i] + " used " + m + " MP" + pluralSuffix(m);
                                messageLine2 = "to halve fatigue (now " + unitFatigue[i] + "%)";
                            }
                            if (show_message == 0)
                                GameMath.postFormattedMessage(this, unitRow[i], unitCol[i], "Fatigue reached 100%: lost MPs halving it ", i);
                        } else
                            showMessage(0, "R E V I V E:\n\nHALVE FATIGUE:\n\n" + "No point carrying out the Revive action (=halve fatigue) on this particular unit as it is already " + "resting, repairing, and refitting, and fatigue will automatically decrease during this process.\n\n");

                    } else {
                        // The failure branches are reached in this order: no MP, fatigue at most
                        // 1, type without defense or health, type without attack.
                        messageCode = 8510;
                        statusText = "Fatigue does not apply to this type of unit";
                    }
                } else {
                    messageCode = 8510;
                    statusText = "Fatigue does not apply to this type of unit";
                }
            } else {
                messageCode = 8510;
                statusText = "Fatigue is already below 2%";
            }

        } else {
            messageCode = 8510;
            statusText = "Cannot carry out Revive action";
            messageLine2 = "without move points (MPs)";
        }

    }

    /**
     * Clears a unit's facing code at a cost of one MP. The checks run in order: slot and type
     * bounds return silently, then type ability, MP and an already-cleared facing each set an 8510
     * message. For example, a unit with 3 MP and facing 40 ends with 2 MP and facing 0.
     */
    public final void resetFacing(int unit) {
        if (unit < 1 || unit >= 980) {
            return;
        }
        int unitType = unitTypes[unit];
        if (unitType < 0 || unitType >= 82) {
            return;
        }
        if (unitDefense[unitType] < 1 || unitHealth[unitType] < 1) {
            messageCode = 8510;
            statusText = "This particular unit type cannot";
            messageLine2 = "reset Front/Flank direction";
            return;
        }
        if (unitMovePoints[unit] < 1) {
            messageCode = 8510;
            statusText = "Not enough Movement Points (MPs)";
            messageLine2 = "to reset Front/Flank direction";
            return;
        }
        if (unitAmmo[unit] == 0) {
            messageCode = 8510;
            statusText = "Front/Flank direction is already";
            messageLine2 = "not pointing to any direction";
            return;
        }
        unitMovePoints[unit]--;
        unitAmmo[unit] = 0;
        statusText = "Front/Flank direction has been reset";
        messageLine2 = "no front/flank/rear bonuses/penalties";
        actionCount2++;
    }

    /**
     * Adds the positive unitFuel of every type-33 unit; slot 0 and negative values are skipped, so
     * the result is never below 0.
     */
    public final int sumStrengthType33() {
        int sum = 0;
        for (int i = 1; i < 980; i++)
            if (unitTypes[i] == 33) {
                if (unitFuel[i] > 0)
                    sum += unitFuel[i];
            }
        return sum;
    }

    /**
     * Maps resourceCounts[0] onto -1, 0 or 1 with the cut-off at plus or minus 20; for example, 25
     * gives 1, -20 gives -1 and 19 gives 0.
     */
    public final int getMinMoves() {
        int individualDeviation = resourceCounts[0];
        if (individualDeviation > 19) return 1;
        if (individualDeviation < -19) return -1;
        return 0;
    }

    /**
     * Any value below 100, including an unset 0, is rewritten to 102 in the array first, so it
     * reads as USE:YES from then on. Values above 103 are left unchanged and return ERROR, with a
     * dev log only in debug mode.
     */
    public final String describeFuelPriority(int unit) {
        if (unitStrength[unit] < 100)
            unitStrength[unit] = 102;
        if (unitStrength[unit] == 100)
            return "USE:NO";
        if (unitStrength[unit] == 101)
            return "USE:FIRST";
        if (unitStrength[unit] == 102)
            return "USE:YES";
        if (unitStrength[unit] == 103)
            return "USE:LAST";
        if (debugMode2 != 0) {
            devLog("GetFuelUsePriority has bad para!\n\n" + "Unit ID= " + unit + "\n\n" + "Name: " + unitNames2[unit] + "\n\n" + "value = " + unitStrength[unit] + "\n\n");
        }
        return "ERROR";
    }

    /**
     * Note that x is matched against unitRow and y against unitCol. Returns the lowest matching
     * slot whose hp is at least minHp and whose type has attack, health and the given side; 0
     * means none was found, since slot 0 is never scanned.
     */
    public final int findUnitAt(int x, int y, int side, int minHp) {
        for (int i = 1; i < 980; i++)
            if (unitRow[i] == x)
                if (unitCol[i] == y)
                    if (unitHp[i] >= minHp) {
                        int t = unitTypes[i];
                        if (unitAttack[t] > 0)
                            if (unitHealth[t] > 0)
                                if (unitSide[t] == side)
                                    return i;
                    }
        return 0;
    }

    /**
     * Returns 0 when both side 1 and side 2 own tiles of the same cell id (either sign) within
     * radius of that cell's city centre, and 1 otherwise. Tiles whose terrainMap is below 1 are
     * never contested. The scan stops at the first moment both counts are non-zero.
     */
    public final int checkContestedTile(int xx, int yy) {

        int c0 = Math.abs(cellIds[xx][yy]), a = 0, d = 0; // 0 = both sides present, 1 = not
        if (terrainMap[xx][yy] < 1) return 1;

        for (int y = cityCol[c0] - radius; y < cityCol[c0] + radius + 1; y++)
            for (int x = cityRow[c0] - radius; x < cityRow[c0] + radius + 1; x++) {
                if (x > -1 && y > -1 && x < MAP_H && y < MAP_W) {
                    if (terrainMap[x][y] > 0) {
                        int c1 = cellIds[x][y];
                        if (c1 == cellIds[xx][yy] || -c1 == cellIds[xx][yy]) {
                            int n8 = terrainGrid2[x][y];
                            if (n8 == 1) a++;
                            if (n8 == 2) d++;
                            if (a > 0 && d > 0) return 0;
                        }
                    }
                }
            }
        return 1;
    }

    /**
     * Stores in unitAmmo a direction code for the neighbour at row x, col y, using column-parity
     * offsets. For an odd column the side neighbours sit at rows r and r+1, and for an even column
     * at rows r-1 and r. For example, a unit at row 5, col 3 facing row 6, col 2 gets 10, and
     * facing row 5, col 4 gets 40. A non-adjacent target leaves the code unchanged.
     */
    public final void computeFacing(int unit, int x, int y) {
        if (unit < 1 || unitTypes[unit] < 0) return;
        if (unitHealth[unitTypes[unit]] < 1) return;
        int x1, y1;
        x1 = unitCol[unit];
        y1 = unitRow[unit];

        if (y == x1 && y1 == x - 1) {
            unitAmmo[unit] = 20;
            return;
        }

        if (y == x1 && y1 == x + 1) {
            unitAmmo[unit] = 50;
            return;
        }

        selectedCity = x1 % 2 == 1 ? unitRow[unit] + 1 : unitRow[unit];
        if (y < x1 && selectedCity == x) {
            unitAmmo[unit] = 10;
            return;
        }
        selectedCity = x1 % 2 == 1 ? unitRow[unit] + 1 : unitRow[unit];
        if (y > x1 && selectedCity == x) {
            unitAmmo[unit] = 30;
            return;
        }
        selectedCity = x1 % 2 == 1 ? unitRow[unit] : unitRow[unit] - 1;
        if (y > x1 && selectedCity == x) {
            unitAmmo[unit] = 40;
            return;
        }
        selectedCity = x1 % 2 == 1 ? unitRow[unit] : unitRow[unit] - 1;
        if (y < x1 && selectedCity == x) unitAmmo[unit] = 60;

    }

    /**
     * The first pass finds the side-1 unit with defense whose MP is most negative; the strict
     * comparison keeps the lowest slot on ties, and that unit's tile is queued as event type 1.
     * The second pass gives every idle side-1 unit with MP below -1 an order equal to its MP
     * deficit, so MP -3 becomes order 3; a unit at -1 can be queued but never ordered.
     */
    public final void autoRetreatUnits() {
        int ix = 0, eni;
        int topL = 0;
        eni = 1;
        while (eni < 980) {
            if (unitTypes[eni] > -1) {
                if (unitRow[eni] > -1)
                    if (unitCol[eni] > -1) {
                        if (unitSide[unitTypes[eni]] == 1) {
                            if (unitDefense[unitTypes[eni]] > 0) {
                                int pts = unitMovePoints[eni];
                                if (unitMovePoints[eni] < 0 && unitMovePoints[eni] < topL) {
                                    topL = pts;
                                    ix = eni;
                                }
                            }
                        }
                    }
            }
            eni++;
        }
        if (ix > 0) queueEvent(unitRow[ix], unitCol[ix], 1);

        eni = 1;
        while (eni < 980) {
            if (unitTypes[eni] > -1) {
                if (unitMovePoints[eni] < -1) {
                    if (unitRow[eni] > -1)
                        if (unitCol[eni] > -1) {
                            if (unitOrder[eni] == 0) {
                                if (unitSide[unitTypes[eni]] == 1) {
                                    if (unitDefense[unitTypes[eni]] > 0) {
                                        unitOrder[eni] = -unitMovePoints[eni];
                                    }
                                }
                            }
                        }
                }
            }
            eni++;
        }
    }

    /**
     * Each mobile side with MP left loses one MP, but the attacker is not charged when the
     * defender is type 49 or 50. Both battle counters rise and the unit of the non-side-2 party
     * gets unitFatigue2 of 2. The history then shifts by one pair, so the oldest pair is dropped.
     */
    public final void recordUnitMove(int unit, int unit0) {// records a fight between unit and unit0
        if (isMobileUnit(unit) > 0)
            if (unitMovePoints[unit] > 0)
                if (unitTypes[unit0] != 49) if (unitTypes[unit0] != 50) unitMovePoints[unit]--;


        if (isMobileUnit(unit0) > 0)
            if (unitMovePoints[unit0] > 0) unitMovePoints[unit0]--;


        unitBattles[unit]++;
        unitBattles[unit0]++;
        if (unitSide[unitTypes[unit]] == 2) unitFatigue2[unit] = 2;
        else unitFatigue2[unit0] = 2;

        actionCount++;

        oldestAttacker = olderAttacker;
        oldestDefender = olderDefender;
        olderAttacker = prevAttacker;
        olderDefender = prevDefender;
        prevAttacker = lastAttacker;
        prevDefender = lastDefender;
        lastAttacker = unit;
        lastDefender = unit0;

        if (terrainMap[unitRow[unit0]][unitCol[unit0]] > 0)
            resourceCounts[3]++;
        else
            resourceCounts[15]++;
    }

    /**
     * Returns 0 at once for a tile owned by side 1. Otherwise it returns 1 if any neighbour at
     * distance 1 is marked in blockedGrid, is owned by side 2, and countNearbyUnits2 for the
     * centre tile gives exactly 1. Here xx runs over columns and yy over rows.
     */
    public final int isAdjacentToEnemy(int x, int y) {
        int yy, xx, ix = 0;
        if (terrainGrid2[x][y] == 1) return 0;
        for (xx = y - 1; xx < y + 2; xx++)
            for (yy = x - 1; yy < x + 2; yy++) {
                if (xx > -1 && yy > -1 && xx < MAP_W && yy < MAP_H)
                    if (yy != x || xx != y)
                        if (blockedGrid[yy][xx] > 0)
                            if (terrainGrid2[yy][xx] == 2)
                                if (distance(yy, xx, x, y) == 1)
                                    if (countNearbyUnits2(x, y, 2, 1) == 1)
                                        return 1;
            }
        return ix;
    }

    public final int sumStrengthType76() {
        int sum = 0;
        for (int i = 1; i < 980; i++)
            if (unitTypes[i] == 76) {
                if (unitFuel[i] > 0)
                    sum += unitFuel[i];
            }
        return sum;
    }

    /**
     * Finer version of getMinMoves with a second step at plus or minus 30; for example, 35 gives
     * 2, 25 gives 1, -25 gives -1 and 10 gives 0.
     */
    public final int getCommandLevel() {
        int individualDeviation = resourceCounts[0];
        if (individualDeviation > 29) return 2;
        if (individualDeviation < -29) return -2;
        if (individualDeviation > 19) return 1;
        if (individualDeviation < -19) return -1;
        else return 0;
    }

    /**
     * Changes six fixed coordinates from terrain 2 to 5, but only where they currently hold 2. The
     * tile at row 1, col 52 is set to 1 whatever it held before.
     */
    public final void fixSpecialTiles() {
        int x, y;
        for (x = 0; x < MAP_H; x++)
            for (y = 0; y < MAP_W; y++) {
                if (terrainMap[x][y] == 2)
                    if ((x == 78 && y == 3) || (x == 9 && y == 54) || (x == 49 && y == 4) || (x == 25 && y == 33) || (x == 40 && y == 6) || (x == 64 && y == 36))
                        terrainMap[x][y] = 5;
                if (x == 1 && y == 52) terrainMap[x][y] = 1;
            }
    }

    /**
     * Converts the 3..11 result of findFreeUnitSlot into a two-letter code; any other result,
     * including 0 or below, gives an empty string. These codes differ from the countryCodes
     * entries, for example RU rather than USSR.
     */
    public final String getCountryCode(int unit) {
        String s = "";
        int ix = findFreeUnitSlot(unit);
        if (ix > 0)
            switch (ix) {
                case 3:
                    s = "FR";
                    break;
                case 4:
                    s = "GR";
                    break;
                case 5:
                    s = "NO";
                    break;
                case 6:
                    s = "SE";
                    break;
                case 7:
                    s = "SP";
                    break;
                case 8:
                    s = "TU";
                    break;
                case 9:
                    s = "SA";
                    break;
                case 10:
                    s = "US";
                    break;
                case 11:
                    s = "RU";
                    break;
                default:
                    break;
            }
        return s;
    }

    /**
     * Returns 1 as soon as one slot has itemPrices equal to type and unitTypes equal to type2, and
     * 0 if no slot does.
     */
    public final int hasUnitOfType(int type, int type2) {
        for (int i = 1; i < 980; i++)
            if (itemPrices[i] == type) {
                if (unitTypes[i] == type2)
                    return 1;
            }
        return 0;
    }

    /**
     * Only unit types 3 and 24 roll rollRandomStat(13); every other type returns 0 without a roll.
     */
    public final int getBonusForUnitType(int unit) {
        int n3 = unitTypes[unit];
        if (n3 != 3)
            if (n3 != 24)
                return 0;
        return rollRandomStat(13);
    }

    /**
     * Acts only when the tile's owner differs from the unit's side, and does not change the owner
     * itself. Terrains 19, 17 and 18 each produce a log line and a map message. Any capture by
     * side 2 queues event type 9 at the tile, whatever the terrain.
     */
    public final void handleSeizedTile(int unit, int x, int y) {
        if (terrainGrid2[x][y] != unitSide[unitTypes[unit]]) {
            if (terrainMap[x][y] == 19) {
                prependMessageLine2("— " + describeSide(unitSide[unitTypes[unit]]) + " seized oilfield " + describeLocation(x, y) + ".\n");
                GameMath.postFormattedMessage(this, x, y, "Seized oilfield ", unit);
            }
            if (terrainMap[x][y] == 17) {
                prependMessageLine2("— " + describeSide(unitSide[unitTypes[unit]]) + " seized industry " + describeLocation(x, y) + ".\n");
                GameMath.postFormattedMessage(this, x, y, "Seized industry ", unit);
            }
            if (terrainMap[x][y] == 18) {
                prependMessageLine2("— " + describeSide(unitSide[unitTypes[unit]]) + " seized Iron-Coal mine " + describeLocation(x, y) + ".\n");
                GameMath.postFormattedMessage(this, x, y, "Seized Iron-Coal mine ", unit);
            }
            if (unitSide[unitTypes[unit]] == 2) queueEvent(x, y, 9);
        }
    }

    /**
     * Runs the per-turn supply rolls. For radar, the bound is the cube of the radar count plus 7;
     * with one radar and radarChance 4 that is nextInt(8) < 4, a 50% chance. Each pending pontoon
     * request i is granted with chance 2/(2+i), so the first always succeeds, the second 2/3 and
     * the third 1/2. The granted count is subtracted from goldCount whether or not addResourceUnit
     * succeeded.
     */
    public final void triggerRandomEvents() {
        int amount2;
        if (turnNumber2 > 2)
            if (countUnitsOfType(52) < countUnitsOfType(32) + countUnitsOfType(33))
                if ((turnNumber2 + seedA) % 2 == 0)
                    if (rng.nextInt(countUnitsOfType(52) * countUnitsOfType(52) * countUnitsOfType(52) + 7) < radarChance)
                        if (addResourceUnit(52) > 0)
                            appendHint("— RADAR [RA] for bases or battleships.\n");

        if (goldCount > 0) {
            amount2 = 0;
            int ix = 0;
            while (ix < goldCount) {
                if (rng.nextInt(2 + ix) < 2) {
                    amount2++;
                    addResourceUnit(7);
                }
                ix++;
            }
        } else amount2 = 0;

        if (amount2 > 0)
            appendHint("— " + amount2 + "X Pontoon" + pluralSuffix(amount2) + " [PO] available as requested.\n");

        goldCount -= amount2;
        // The flamethrower period grows with the turn: turn 12 uses 12 % 8 = 4 and matches when
        // seedA % 6 is 4. Each type is capped at four unplaced units.
        if (turnNumber2 > (getArmyLevel()) + 5)
            if (turnNumber2 % ((turnNumber2 / 10) + 7) == seedA % 6)
                if (countUnplacedOfType(8) < 4)
                    if (addResourceUnit(8) > 0)
                        appendHint("— Flamethrowers [LF].\n");

        if (turnNumber2 > (getArmyLevel()) + 4)
            if ((turnNumber2 + seedA) % ((getArmyLevel()) + 6) < 2)
                if (countUnitsOfType(11) < 4)
                    if (addResourceUnit(11) > 0)
                        appendHint("— First Aid.\n");

        // The period is 3 + turn/30, so turn 32 (32 % 4 = 0) grants an order while turn 33 does
        // not.
        if (turnNumber2 > (getArmyLevel()) + 3)
            if (turnNumber2 % (3 + (turnNumber2 / 30)) == 0)
                if (countUnplacedOfType(19) < 4)
                    if (addResourceUnit(19) > 0)
                        appendHint("— Special Order [SO].\n");

        if (turnNumber2 > (getArmyLevel()) + 4)
            if (turnNumber2 % 5 == seedB % 4)
                if (countUnplacedOfType(21) < 4)
                    if (rng.nextInt(100) < 75 - resourceCounts[0])
                        if (addResourceUnit(21) > 0)
                            appendHint("— Mortars [MR].\n");

        if (turnNumber2 > (getArmyLevel()) + 4)
            if (turnNumber2 % 10 == seedC % 9)
                if (countUnplacedOfType(35) < 4)
                    if (addResourceUnit(35) > 0) {
                        // The plural wording is used once type 35's countryCityCount entry is
                        // above 4.
                        if (countryCityCount[35] > 4)
                            appendHint("— Machine Guns [MG].\n");
                        else
                            appendHint("— Machine Gun [MG] -Attack bonus vs infantry.\n");
                    }

        if (turnNumber2 > (getArmyLevel()) + 5)
            if (turnNumber2 % 9 == 0)
                if (countUnplacedOfType(2) < 4)
                    if (countUnitsOfType(41) > 0 || countUnitsOfType(4) > 0 || countUnitsOfType(25) > 1)
                        if (addResourceUnit(2) > 0)
                            appendHint("— Anti-tank guns [AT].\n");
    }

    /**
     * Loads icon set 40, moves unit type 14 to side 2 and renames nation index 4 in all three
     * label arrays.
     */
    public final void enableItalians() {
        loadIcons(40);
        unitSide[14] = 2;
        countryCodes[4] = "ITA";
        countryNames[4] = "Italy";
        nationNames[4] = "Italian";
    }

    /**
     * Returns 1 if any of the eight neighbours at distance 1 has the same owner and the same
     * terrain class as the centre, where both terrainMap values above 0 or both below 1 count as
     * one class.
     */
    public final int hasAdjacentSameSide(int x, int y) {
        int ix = 0, xx, yy;
        for (xx = y - 1; xx < y + 2; xx++)
            for (yy = x - 1; yy < x + 2; yy++) {
                if (yy > -1 && xx > -1 && yy < MAP_H && xx < MAP_W)
                    if (yy != x || xx != y) {
                        if ((terrainMap[yy][xx] > 0 && terrainMap[x][y] > 0) || (terrainMap[yy][xx] < 1 && terrainMap[x][y] < 1))
                            if (terrainGrid2[yy][xx] == terrainGrid2[x][y])
                                if (distance(yy, xx, x, y) == 1)
                                    return 1;
                    }
            }
        return ix;
    }

    /**
     * Adds objectiveValues[i], passed through clampRandom with bounds 0 and 99999, but only for
     * objectives on terrain 19 owned by side 1.
     */
    public final int sumObjectiveValues() {
        int total = 0, i = 0;
        while (i < 15) {
            int r = cityFlags[i];
            if (terrainMap[r][objectiveCols[i]] == 19)
                if (terrainGrid2[r][objectiveCols[i]] == 1)
                    total += clampRandom(objectiveValues[i], 0, 99999);
            i++;
        }
        return total;
    }

    /**
     * Integer division truncates toward zero, so 25 gives 2, -15 gives -1 and 9 gives 0.
     */
    public final int getArmyLevel() {
        return resourceCounts[0] / 10;
    }

    /**
     * Writes into the first slot holding the smallest armyOrders value; for example, with orders
     * {3, 0, 5, ...} the pass for jj=1 picks slot 1. Slots holding 8 or more are never replaced,
     * so if every slot does, the event is dropped, and slot 9 is never scanned.
     */
    public final void queueEvent(int x, int y, int type) {
        int jj = 0;
        while (jj < 9) {
            int ii = 0;
            while (ii < 9) {
                if (armyOrders[ii] < jj) {
                    cityRows[ii] = x;
                    cityCols[ii] = y;
                    armyOrders[ii] = type;
                    return;
                }
                ii++;
            }
            jj++;
        }
    }

}
