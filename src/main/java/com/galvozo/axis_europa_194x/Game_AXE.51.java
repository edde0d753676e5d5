/*
 * Stores the game state and applies the turn rules to it. Settings and counters are static, and
 * units, unit types and hexes each have their own parallel arrays. Units are addressed by slot
 * index into the per-unit arrays, unit types by index into the per-type tables, and hexes by a
 * [first][second] index into the 80 by 56 map layers. The AI pass, rear-area bonuses, exploration
 * and fuel spawns all read and write these shared arrays in place. They all draw from one static
 * Random, so the order of calls changes every later outcome.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;
import unnamed.GameMath;

public class Game_AXE extends Activity {

    /**
     * Shared by all instances and by the static initializers below, so the draws made when the
     * class loads come from this same stream.
     */
    public static final Random random = new Random();
    public static int turnLimit2 = 143;
    /**
     * nextInt(5) yields 0 to 4, so this is fixed once at class load to a value from 11 to 15.
     */
    public static int initialCount = random.nextInt(5) + 11;
    public static int gameSpeed = 1;
    public static int debugLevel2 = 1;
    public static int difficultyLevel3 = 1;
    public static int ammoCount = 0;
    public static int colorTheme = 1;
    public static int unitLimit = 4;
    public static int phase2 = 1;
    public static int phaseCount = 2;
    public static int seedOffset = -123;
    public static int bonusScore = 0;
    public static int messageCount = 0;
    public static int debugLevel = 0;
    public static int dayCounter3 = 301;
    public static int bunkerLevel = 0;

    /**
     * Bounds for the first hex index; findSupplyHex, exploreHexes and the neighbour search in
     * runAiTurn check it against this value.
     */
    private static final int MAP_WIDTH = 80;
    /**
     * Bounds for the second hex index, checked the same way as MAP_WIDTH.
     */
    private static final int MAP_HEIGHT = 56;

    /**
     * Most unit loops start here, so slot 0 is skipped by them; countActiveUnits2 is the exception
     * and starts at 0.
     */
    private static final int UNIT_INDEX_LOW = 1;

    /**
     * Length of every per-unit array and the exclusive upper bound of every unit loop.
     */
    private static final int MAX_UNITS = 980;
    private static final int MAX_CITIES = 164;
    private static final int RESOURCE_SLOTS = 32;

    public final Rect clipRect = new Rect();
    public final Bitmap[] tileBitmaps = new Bitmap[78];
    /**
     * Slot 0 feeds the strength threshold in fortifyUnit: 6 - resourceCounts[0] / 6, so a value of
     * 12 lowers that threshold to 4.
     */
    public final int[] resourceCounts = new int[RESOURCE_SLOTS];
    public final String[] countryNames = {
            "ALL",
            "Axis",
            "UK",
            "France",
            "Greece",
            "Norway",
            "Sweden",
            "Spain",
            "Turkey",
            "South America",
            "USA",
            "USSR",
    };
    /**
     * Both name arrays have twelve entries in the same order, so one side index selects the
     * matching country and adjective.
     */
    public final String[] nationNames = {
            "Enemy",
            "Axis",
            "British",
            "French",
            "Greek",
            "Norwegian",
            "Swedish",
            "Spanish",
            "Turkish",
            "South American",
            "American",
            "Soviet",
    };
    public boolean gameOver = false;
    public String eventsText = "-";
    public String status3Text = "-";
    public String statusText2 = "-";
    public int viewState = -3;
    public int turnNumber2 = 1;
    public int seedA = 0;
    public int seedB = 0;
    public int seedC = 0;
    public int seedD = 0;
    public int selectedUnit2 = -1;
    public int selectedUnit4 = -1;
    public int casualties = 0;
    public int alertCount = 0;
    public int airDefenseLevel = 0;
    public int actionCount = 0;
    public int moveCount = 0;
    public int attacks = 0;
    public int fogLevel = 0;
    public int bestScore = -1;
    public int supplyStatus = 0;
    public int supplyLevel = 0;
    public int eliteAdjacentSlot = -1;
    public int lastEventCode = -9;
    public int pendingEvents2 = 0;
    public int focusIndex2 = -1;
    public int bandHeight = 73;
    public int morale = 50;
    public int battleOutcome = 0;
    public int fatigue = 0;
    public int aiMode2 = 0;
    public int logisticsLevel = 0;
    public int reinforcements = 0;
    public int convoyCount2 = 0;

    // Per unit type tables
    public final int[] unitHealth = new int[82];
    /**
     * Indexed by unit type, not by slot; sides 1 and 2 are the values tested in this class.
     */
    public final int[] unitSide = new int[82];
    public final int[] unitDefense = new int[82];
    public final int[] cityOwner = new int[MAX_CITIES];

    // Per unit tables
    public final int[] unitTypes = new int[MAX_UNITS];
    /**
     * Holds plain numeric order codes that runAiTurn and fortifyUnit write directly.
     */
    public final int[] unitOrder = new int[MAX_UNITS];
    public final int[] unitFlags = new int[MAX_UNITS];
    /**
     * runAiTurn treats a negative row/column pair as an off-map unit whose stored position is the
     * negated hex; reactivation flips the sign back.
     */
    public final int[] unitRow = new int[MAX_UNITS];
    public final int[] unitCol = new int[MAX_UNITS];
    public final int[] unitMovePoints = new int[MAX_UNITS];
    public final int[] unitHp = new int[MAX_UNITS];
    public final int[] unitFatigue = new int[MAX_UNITS];
    public final int[] unitIntelLevel = new int[MAX_UNITS];

    // Per hex map layers
    public final int[][] terrainMap;
    public final int[][] blockedGrid;
    public final int[][] coverGrid;
    public final int[][] cellIds;
    public final int[][] terrainGrid2;
    public final int[][] visibleTiles2;

    /**
     * Works through type-50 units in five passes. It clears those standing on hexes with
     * terrainMap above 0, detaches each one with a 2/3 chance after turn 0, and decides for each
     * whether it stays, moves or returns. It then reactivates off-map units with hp 0, and finally
     * spends any remaining budget on on-map units.
     */
    public final void runAiTurn(int turn) {
        // Counted once, so every threshold in the turn compares against the start-of-turn figure.
        // At turnNumber2 40 the thresholds are 100 (turnNumber2 + 60) and 80 (turnNumber2 / 2 +
        // 60).
        final int ownedHexes = countOwned();
        // This is the budget of setUnitState(…, 11) calls for the turn. It is 1 by default, 2 when
        // morale is 91 to 97, and 3 when morale is 98 or more.
        int ovldDaysCount = 1;
        if (morale > 90) {
            ovldDaysCount++;
        }
        if (morale > 97) {
            ovldDaysCount++;
        }
        for (int unit = UNIT_INDEX_LOW; unit < MAX_UNITS; unit++) {
            if (unitTypes[unit] == 50 && unitRow[unit] > -1 && unitCol[unit] > -1 && terrainMap[unitRow[unit]][unitCol[unit]] > 0) {
                clearUnit(unit);
            }
        }
        if (turn > 0) {
            for (int unit = UNIT_INDEX_LOW; unit < MAX_UNITS; unit++) {
                if (unitTypes[unit] == 50 && random.nextInt(3) > 0) {
                    detachUnit(unit);
                }
            }
        }

        // Starts false, so while ownedHexes exceeds turnNumber2 + 60, off-map units fail the entry
        // test. The first of those that reaches the else branch and is upgraded sets it true, and
        // later off-map units can then pass.
        boolean darwinism = false;

        // Set after the first detach made under the low-ownership shortcut, so that shortcut
        // applies to at most one unit per turn.
        boolean allFull = false;

        for (int total = UNIT_INDEX_LOW; total < MAX_UNITS; total++) {
            if (unitTypes[total] == 50) {
                // On-map units always enter. Off-map units (negative coordinates) enter only with
                // a 6/7 chance, after the clampRandom test on their negated position, and only
                // while darwinism holds or ownership is at or below the threshold.
                if (unitRow[total] >= 0 && unitCol[total] >= 0
                        || random.nextInt(7) != 0
                        && (clampRandom(-unitRow[total], -unitCol[total]) <= 0 || random.nextInt(2) != 0)
                        && (darwinism || ownedHexes <= turnNumber2 + 60)) {
                    // An on-map unit is reconsidered on a 1/7 chance, or when findNearbyUnit2
                    // finds something and a coin flip succeeds, or through the once-per-turn
                    // low-ownership shortcut.
                    if (unitRow[total] > -1 && unitCol[total] > -1 && (random.nextInt(7) == 0
                            || findNearbyUnit2(unitRow[total], unitCol[total], 1) > 0 && random.nextInt(2) == 0
                            || !allFull && ownedHexes < turnNumber2 / 2 + 60)) {

                        // The unit stays only if the first four findNearestUnit probes all return
                        // negative and at least one of the last two probes is positive. Their
                        // radii come from GameMath.modSum on slot, turn and seed, so they vary per
                        // unit and per turn.
                        if (findNearestUnit(unitRow[total], unitCol[total], 2, -9, 32, 3, 1) < 0
                                && findNearestUnit(unitRow[total], unitCol[total], GameMath.modSum(total + turnNumber2, seedD, 3, 1), -1, 51, 2, 1) < 0
                                && findNearestUnit(unitRow[total], unitCol[total], 4, -1, 43, 2, 1) < 0
                                && findNearestUnit(unitRow[total], unitCol[total], 3, -1, 42, 2, 1) < 0
                                && (findNearestUnit(unitRow[total], unitCol[total], GameMath.modSum(total + turnNumber2, seedB, 3, 2), -1, 34, 0, 1) > 0
                                || findNearestUnit3(unitRow[total], unitCol[total], GameMath.modSum(total + turnNumber2, seedC, 2, 2)) > 0)) {
                            actionCount++;
                        } else {
                            // A hex still at 0 is overwritten with -6 before the unit leaves;
                            // hexes holding any other value keep it.
                            if (terrainMap[unitRow[total]][unitCol[total]] == 0) {
                                terrainMap[unitRow[total]][unitCol[total]] = -6;
                            }
                            detachUnit(total);
                            if (!allFull && ownedHexes < turnNumber2 / 2 + 60) {
                                allFull = true;
                            }
                        }
                    } else if (unitRow[total] < 1 && unitCol[total] < 1 && random.nextInt(5) == 0 && unitMovePoints[total] > 0
                            && computeCombatRatio(unitRow[total], unitCol[total], GameMath.modSum(total + turnNumber2, seedC, 3, 1)) < GameMath.modSum(total + turnNumber2, seedB, 22, 60)) {
                        // Reached only by units with row and column both below 1, on a 1/5 chance,
                        // with move points left and a combat ratio under the modSum threshold. The
                        // unit is upgraded, may take one step to a neighbour, and is detached
                        // either way.
                        upgradeUnit(total);
                        // The position is copied before the search so the 3x3 block stays centred
                        // on the start hex even after moveUnitTowards changes it.
                        final int baseRow = unitRow[total];
                        final int baseCol = unitCol[total];
                        // Try one random free hex around the unit
                        search:
                        for (int cellRow = baseCol - 1; cellRow < baseCol + 2; cellRow++) {
                            for (int cellCol = baseRow - 1; cellCol < baseRow + 2; cellCol++) {
                                // Each in-bounds candidate must pass its terrain and blocking
                                // checks and then a final 1/7 roll, so a scan often finds no hex
                                // and no move is made.
                                if (cellCol > -1 && cellRow > -1 && cellCol < MAP_WIDTH && cellRow < MAP_HEIGHT
                                        && terrainMap[cellCol][cellRow] < 1 && blockedGrid[cellCol][cellRow] < 1
                                        && (terrainGrid2[cellCol][cellRow] == 2 || random.nextInt(2) == 0)
                                        && (visibleTiles2[cellCol][cellRow] < 1 || random.nextInt(2) == 0)
                                        && random.nextInt(7) == 0) {
                                    moveUnitTowards(total, cellCol, cellRow, 1, 0, 2297);
                                    break search;
                                }
                            }
                        }
                        // The detach runs whether or not the search moved the unit.
                        detachUnit(total);
                    }
                } else if (blockedGrid[-unitRow[total]][-unitCol[total]] < 1) {
                    upgradeUnit(total);
                    unitOrder[total] = 894;
                    if (!darwinism && ownedHexes > turnNumber2 + 60) {
                        darwinism = true;
                    }
                }
            }
        }

        for (int total = UNIT_INDEX_LOW; total < MAX_UNITS; total++) {
            // A unit with row and column below 1 and hp 0 is returned to the map by negating its
            // coordinates. Each such unit uses up one unit of budget until the budget is gone.
            if (ovldDaysCount > 0 && unitTypes[total] == 50 && unitHp[total] == 0 && unitRow[total] < 1 && unitCol[total] < 1) {
                final int cellRow = unitRow[total];
                unitRow[total] = -cellRow;
                unitCol[total] = -unitCol[total];
                setUnitState(total, 11);
                ovldDaysCount--;
            }
        }

        if (ovldDaysCount > 0) {
            // hp 0 units are served before hp 1 units, so the most damaged on-map units are picked
            // first; units with hp 2 or more are never picked here.
            for (int hp = 0; hp < 2; hp++) {
                for (int unit = UNIT_INDEX_LOW; unit < MAX_UNITS; unit++) {
                    if (ovldDaysCount > 0 && unitTypes[unit] == 50 && unitHp[unit] == hp && unitRow[unit] > -1 && unitCol[unit] > -1) {
                        setUnitState(unit, 11);
                        ovldDaysCount--;
                    }
                }
            }
        }

    }

    /**
     * The parameter shadows the static bunkerLevel, so the ring radii use the caller's value. Only
     * side-1 units of types with defense get bonuses, and only when enemy strength within radius 2
     * is under 20 and findUnitAt3 returns below 1.
     */
    public final void fortifyUnit(int unit, int bunkerLevel) {
        final int unitType = unitTypes[unit];
        if (unitDefense[unitType] > 0) {
            final int side = unitSide[unitType];
            if (side == 1 && computeStrength(unitRow[unit], unitCol[unit], side, 2) < 20) {
                if ((cellIds[unitRow[unit]][unitCol[unit]] > 0
                        && computeStrength(unitRow[unit], unitCol[unit], unitSide[unitTypes[unit]], 1) < 1
                        || computeStrength(unitRow[unit], unitCol[unit], unitSide[unitTypes[unit]], 3) < 6 - resourceCounts[0] / 6)
                        && findUnitAt3(unitRow[unit], unitCol[unit]) < 1) {
                    // Holds the move points from before any bonus, so the total gain can be
                    // measured and logged afterwards.
                    final int oldChance = unitMovePoints[unit];
                    final int hp = unitHp[unit];

                    int undoneAttacks;
                    // undoneAttacks becomes 1 for a unit at hp 0 whose type has health, or for a
                    // unit at hp 1 below its type's health with no nearby units counted. Either
                    // case shrinks every ring radius below.
                    if (hp == 0 && unitHealth[unitTypes[unit]] > 0) {
                        undoneAttacks = 1;
                    } else {
                        undoneAttacks = 0;
                    }
                    if (hp == 1 && undoneAttacks < 1) {
                        final int health = unitHealth[unitTypes[unit]];
                        if (hp < health && health > 0 && countNearbyUnits(unitRow[unit], unitCol[unit], 1, 2) < 1) {
                            undoneAttacks = 1;
                        }
                    }

                    int ordered;
                    // ordered becomes 1 for a unit under order 9 with strength under 3 within
                    // radius 2; it also shrinks the rings.
                    if (unitOrder[unit] == 9 && computeStrength(unitRow[unit], unitCol[unit], unitSide[unitTypes[unit]], 2) < 3) {
                        ordered = 1;
                    } else {
                        ordered = 0;
                    }

                    final int type = unitTypes[unit];
                    // These four types gain one point with chance (logisticsLevel + 2) / 22 on a
                    // hex below 1 with no counted units nearby; at logisticsLevel 0 that is 2/22.
                    if (type == 5 || type == 14 || type == 64 || type == 65) {
                        if (terrainMap[unitRow[unit]][unitCol[unit]] < 1
                                && countUnitsInRange(unitRow[unit], unitCol[unit], 2, 6, 2) < 1
                                && random.nextInt(22) < logisticsLevel + 2) {
                            unitMovePoints[unit]++;
                        }
                    }
                    // Same rule for type 57, with a different fourth count argument and the
                    // randomInt helper instead of the shared Random.
                    if (unitTypes[unit] == 57) {
                        if (terrainMap[unitRow[unit]][unitCol[unit]] < 1
                                && countUnitsInRange(unitRow[unit], unitCol[unit], 2, 4, 2) < 1
                                && randomInt(22) < logisticsLevel + 2) {
                            unitMovePoints[unit]++;
                        }
                    }

                    // Up to four extra move points, one per widening ring that is free of enemy strength
                    if (computeStrength(unitRow[unit], unitCol[unit], 1, 6 - bunkerLevel - ordered - undoneAttacks) < 9 - airdropProtocol() + logisticsLevel) {
                        unitMovePoints[unit]++;
                        // With bunkerLevel 1, ordered 1 and undoneAttacks 0, the four radii are 4,
                        // 8, 12 and 16. The threshold is 9 - airdropProtocol() + logisticsLevel
                        // for every ring, and each ring is tested only if the previous one passed.
                        if (computeStrength(unitRow[unit], unitCol[unit], 1, 12 - bunkerLevel * 2 - ordered * 2 - undoneAttacks * 2) < 9 - airdropProtocol() + logisticsLevel) {
                            unitMovePoints[unit]++;
                            if (computeStrength(unitRow[unit], unitCol[unit], 1, 18 - bunkerLevel * 3 - ordered * 3 - undoneAttacks * 3) < 9 - airdropProtocol() + logisticsLevel) {
                                unitMovePoints[unit]++;
                                if (computeStrength(unitRow[unit], unitCol[unit], 1, 24 - bunkerLevel * 4 - ordered * 4 - undoneAttacks * 4) < 9 - airdropProtocol() + logisticsLevel) {
                                    unitMovePoints[unit]++;
                                }
                            }
                        }
                    }

                    if (unitMovePoints[unit] > oldChance) {
                        final int gainedType = unitTypes[unit];
                        // The eight listed types gain points silently; every other type gets one
                        // log line giving the total gain and the hex.
                        if (gainedType != 32 && gainedType != 43 && gainedType != 51 && gainedType != 71 && gainedType != 34
                                && gainedType != 29 && gainedType != 77 && gainedType != 42) {
                            addUnitLog(unit, "Safe rear area +" + (unitMovePoints[unit] - oldChance) + " extra MP"
                                    + plural(unitMovePoints[unit] - oldChance) + " " + hexName(unitRow[unit], unitCol[unit]));
                        }
                    }
                    if (unitMovePoints[unit] > oldChance) {
                        // A damaged unit on a hex with terrainMap 3, or any unit on a hex with a
                        // positive mineLevel, counts an action and returns before its order is
                        // changed.
                        if (unitHp[unit] < unitHealth[unitTypes[unit]] && terrainMap[unitRow[unit]][unitCol[unit]] == 3
                                || mineLevel(unitRow[unit], unitCol[unit]) > 0) {
                            actionCount++;
                            return;
                        }
                        // Order 79 is kept; any other order is replaced by 764 once points were
                        // gained.
                        if (unitOrder[unit] != 79) {
                            unitOrder[unit] = 764;
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns an empty string for slot 0 or negative slots, for empty types and for types without
     * defense. Otherwise it clamps the value to 0..100, so a fatigue of 130 prints as 100%.
     */
    public final String describeFatigue(int unit) {
        if (unit < 1 || unitTypes[unit] < 0 || unitDefense[unitTypes[unit]] < 1) {
            return "";
        }
        return "\nFatigue: " + clamp(unitFatigue[unit], 0, 100) + "%";
    }

    /**
     * Reads only the first two lines of the asset as comma lists and pairs the i-th x with the
     * i-th y. Extra entries on the longer line are ignored and empty fields are skipped. For
     * example, "3, 4" and "10,11" mark [3][10] and [4][11]. try-with-resources closes the reader
     * on every path.
     */
    public final void loadSlowdownMap(Game_AXE activity) {
        try (final BufferedReader reader = new BufferedReader(
                new InputStreamReader(activity.getAssets().open("map_data/slowdown.txt")))) {
            final String line1 = reader.readLine();
            final String line2 = reader.readLine();

            if (line1 != null && line2 != null) {
                final String[] xParts = line1.trim().split("\\s*,\\s*");
                final String[] yParts = line2.trim().split("\\s*,\\s*");
                final int count = Math.min(xParts.length, yParts.length);
                for (int i = 0; i < count; i++) {
                    if (xParts[i].isEmpty() || yParts[i].isEmpty()) continue;
                    int x = Integer.parseInt(xParts[i]);
                    int y = Integer.parseInt(yParts[i]);
                    terrainMap[x][y] = -2; // Slowdown marker
                }

            } else {
                devLog("Error: map_data/slowdown.txt no 2 lines of data.");
            }
        } catch (IOException e) {
            // Each error is logged and ends the load; markers written before a bad number or an
            // out-of-map pair stay in place, and the rest of the pairs are skipped.
            devLog("Error reading map_data/slowdown.txt: " + e.getMessage());
        } catch (NumberFormatException e) {
            devLog("Invalid number in map_data/slowdown.txt: " + e.getMessage());
        } catch (ArrayIndexOutOfBoundsException e) {
            devLog("XY out of map: " + e.getMessage());
        }
    }

    /**
     * Moves every side-2 unit standing exactly on this hex one step lower in both indices; units
     * of other sides, and slot 0, stay put.
     */
    public final void retreatUnitsAt(int row, int col) {
        for (int i = UNIT_INDEX_LOW; i < MAX_UNITS; i++) {
            if (unitRow[i] == row && unitCol[i] == col && unitTypes[i] > -1 && unitSide[unitTypes[i]] == 2) {
                placeUnit(i, row - 1, col - 1);
            }
        }
    }

    /**
     * Unlike the other unit loops this includes slot 0, and a unit counts only if its type is
     * non-negative and its flags are non-zero.
     */
    public final int countActiveUnits2() {
        int count = 0;
        for (int i = 0; i < MAX_UNITS; i++) {
            if (unitTypes[i] > -1 && unitFlags[i] != 0) {
                count++;
            }
        }
        return count;
    }

    // Searches in growing squares; the hex found is returned as y * 1000 + x
    public final int findSupplyHex(int col, int row) {
        // Radius 0 checks the hex itself, and radii run up to 21. Each larger square rescans the
        // inner ones, and within a square the first match by y, then x, wins.
        for (int r = 0; r < 22; r++) {
            for (int y = row - r; y < row + r + 1; y++) {
                for (int x = col - r; x < col + r + 1; x++) {
                    if ((x > -1) && (y > -1) && (x < MAP_WIDTH) && (y < MAP_HEIGHT)) {
                        if (terrainMap[x][y] > 0 && terrainGrid2[x][y] == 1 && visibleTiles2[x][y] > 0 && blockedGrid[x][y] < 1) {
                            // For example, a match at x 12, y 7 returns 7012.
                            return y * 1000 + x;
                        }
                    }
                }
            }
        }
        return -1;
    }

    /**
     * Returns how many hexes this call newly revealed. A hostile neighbour, an off-map origin, or
     * an add request on a hex whose terrainGrid2 is 1 returns 0, and those cases after the first
     * show a message or return quietly.
     */
    public final int exploreHexes(int col, int row, int range, boolean add) {
        if (countHostileAdjacent(col, row) > 0) {
            showMessage(0, "AT PEACE" + "\n\n" +
                    "The selected area is out of active play, as there currently is no state of war with it." + "\n\n");
            return 0;
        }
        if (col < 0 || row < 0 || col >= MAP_WIDTH || row >= MAP_HEIGHT) {
            return 0;
        }
        if (add) {
            if (terrainGrid2[col][row] == 1) {
                showMessage(0, "INTELLIGENCE:" + "\n\n" +
                        "Touch grayed-out enemy controlled hexagon to both make hexagons visible and maybe even identify enemy units.\n");
                return 0;
            }
        }
        // The origin is marked visible before the scan, so the side-2 units on it are always
        // handled at the end.
        visibleTiles2[col][row] = 1;
        // Number of explored hexes
        int count = 0;
        // Number of enemy units identified
        int discovered2 = 0;
        for (int iy = row - range; iy < row + range + 1; iy++) {
            for (int ix = col - range; ix < col + range + 1; ix++) {
                if (ix > -1 && iy > -1 && ix < MAP_WIDTH && iy < MAP_HEIGHT) {
                    final int terrain = terrainMap[ix][iy];
                    // Land hexes are only explored from land, sea hexes only from sea
                    if ((terrain >= 1 || terrainMap[col][row] >= 1) && (terrain <= 0 || terrainMap[col][row] <= 0)) {
                        continue;
                    }
                    if (visibleTiles2[ix][iy] < 1 && terrainGrid2[ix][iy] == 2) {
                        final int dice = random.nextInt(100);
                        // A higher chance makes a reveal harder, since the roll must exceed it. At
                        // distance 2 on the first reveal with cover 1, no blocking and intelBonus
                        // 0, the value is 30 + 25 + 20 = 75.
                        int chance = distance(ix, iy, col, row) * 15 + (count * 9 + 25);
                        chance = coverGrid[ix][iy] * 20 + chance - blockedGrid[ix][iy] * 10;
                        chance = intelBonus(col, row) * 3 + chance;
                        int hasEnemy = 0;
                        result:
                        for (int iyy = iy - 1; iyy < iy + 2; iyy++) {
                            for (int ixx = ix - 1; ixx < ix + 2; ixx++) {
                                if (ixx > -1 && iyy > -1 && ixx < MAP_WIDTH && iyy < MAP_HEIGHT
                                        && (terrainGrid2[ixx][iyy] == 1 && blockedGrid[ixx][iyy] > 0)) {
                                    hasEnemy = 1;
                                    break result;
                                }
                            }
                        }
                        // A blocked hex with terrainGrid2 1 beside the target lowers the bar by
                        // 10; in the example above, rolls of 66 to 99 then reveal. Each reveal
                        // raises the bar for later hexes by 9.
                        if (dice > chance - hasEnemy * 10) {
                            count++;
                            visibleTiles2[ix][iy] = 1;
                        }
                    }
                    // Units identified in hexes explored
                    if (blockedGrid[ix][iy] > 0 && terrainGrid2[ix][iy] == 2) {
                        for (int iu = UNIT_INDEX_LOW; iu < MAX_UNITS; iu++) {
                            // Raises a unit's intel by one per success, up to level 2. Each
                            // success raises the bar for the next unit by 5, and intelBonus is
                            // added once here, where the hex reveal above used it three times.
                            if (unitRow[iu] == ix && unitCol[iu] == iy && unitTypes[iu] > -1 && unitIntelLevel[iu] < 2) {
                                final int dice = random.nextInt(100);
                                int chance = distance(ix, iy, col, row) * 15 + (discovered2 * 5 + 25);
                                chance = coverGrid[ix][iy] * 20 + chance - blockedGrid[ix][iy] * 10;
                                if (dice > intelBonus(col, row) + chance) {
                                    discovered2++;
                                    unitIntelLevel[iu]++;
                                }
                            }
                        }
                    }
                }
            }
        }
        if (visibleTiles2[col][row] > 0) {
            // Side-2 units on the origin are set to intel 1, which also lowers any unit that was
            // at level 2.
            for (int iu = UNIT_INDEX_LOW; iu < MAX_UNITS; iu++) {
                if (unitRow[iu] == col && unitCol[iu] == row && unitTypes[iu] > -1 && unitSide[unitTypes[iu]] == 2) {
                    unitIntelLevel[iu] = 1;
                }
            }
        }
        return count;
    }

    /**
     * Spawns fuel units only while the count of type 55 is at or below the modSum bound. Each of
     * the five spawn points then rolls on its own, with chance 4 / (7 - airdropProtocol()); at
     * airdropProtocol 0 that is 4/7. nextInt throws unless airdropProtocol() stays below 7.
     */
    public final void spawnFuelEvents() {
        final int fuelUnits = countUnitsOfType(55);
        final int variance = fuelSpawnModifier() + 5;
        if (fuelUnits <= GameMath.modSum(turnNumber2, seedA, 4, variance)) {
            final int range = 7 - airdropProtocol();
            if (random.nextInt(range) < 4) {
                final int x = randomOffset() + 7;
                final int y = randomOffset() + 12;
                StringBuilder builder = new StringBuilder("US Military Fuel N ");
                createUnit(x, y, 55, GameMath.buildName(turnNumber2, 4, builder), -8, 4, -9, 10, 879855961);
            }
            if (random.nextInt(7 - airdropProtocol()) < 4) {
                final int x = randomOffset() + 7;
                final int y = randomOffset() + 28;
                StringBuilder builder = new StringBuilder("US Military Fuel C ");
                createUnit(x, y, 55, GameMath.buildName(turnNumber2, 4, builder), -8, 3, -9, 10, 974611740);
            }
            if (random.nextInt(7 - airdropProtocol()) < 4) {
                final int x = randomOffset() + 4;
                final int y = randomOffset() + 42;
                StringBuilder builder = new StringBuilder("US Military Fuel S ");
                createUnit(x, y, 55, GameMath.buildName(turnNumber2, 4, builder), -8, 4, -9, 10, 461090494);
            }
            if (random.nextInt(7 - airdropProtocol()) < 4) {
                // x falls in 20 to 69 and y is 54 or 55.
                final int x = random.nextInt(50) + 20;
                final int y = random.nextInt(2) + 54;
                StringBuilder builder = new StringBuilder("Allied Military Fuel A ");
                createUnit(x, y, 55, GameMath.buildName(turnNumber2, 4, builder), -8, 2, -9, 2, 131454737);
            }
            if (random.nextInt(7 - airdropProtocol()) < 4) {
                // x cycles through 70, 73, 76 and 79 as turnNumber2 advances, offset by seedB; y
                // falls in 52 to 55.
                final int x = (seedB + turnNumber2) % 4 * 3 + 70;
                final int y = random.nextInt(4) + 52;
                StringBuilder builder = new StringBuilder("UK Military Fuel W ");
                createUnit(x, y, 55, GameMath.buildName(turnNumber2, 4, builder), -8, 2, -9, 2, 316066767);
            }
        }
    }
}
