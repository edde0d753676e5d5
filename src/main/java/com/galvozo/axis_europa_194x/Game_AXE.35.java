/*
 * Runs the per-turn upkeep for every unit on the map and holds the shared game state that it reads
 * and writes. Units live in parallel arrays indexed by unit number, while several smaller arrays
 * are indexed by a unit's type value and act as per-type tables. processUnitTurns visits each
 * placed unit once in a fixed priority order, lets it try to move, then either advances its
 * encirclement count, hit-point losses and report text, or restores its fatigue and move points
 * for the next turn. All randomness comes from one static Random shared by every instance.
 * openShowCard starts a second Activity and passes it the current immersive-mode flag.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import java.util.Random;
import unnamed.GameMath;

public class Game_AXE extends Activity {

    /**
     * One generator is shared by all instances and by the static initializer below, so every
     * random outcome in a session depends on the order of calls made on it.
     */
    public static final Random rng = new Random();
    public static int turnLimit2 = 143;
    /**
     * Drawn once when the class is loaded, giving a value from 11 to 15 inclusive.
     */
    public static int initialCount = Game_AXE.rng.nextInt(5) + 11;
    public static int mapWidth3 = 80;
    public static int immersiveMode = 0;
    public static int cursorStyle = 1;
    public static int colorTheme = 1;
    public static int armorFlag = 1;
    public static int currentPhase = 1;
    public static int phase2 = 1;
    public static int seedOffset = -123;
    public static int smokeFlag = 0;
    public static final int MAX_UNITS = 980;
    public static final int MAX_PROVS = 82;
    /**
     * Shown code only allocates this array; entries stay null until something else fills them.
     */
    public final Bitmap[] tileBitmaps = new Bitmap[78];
    /**
     * Element 0 is read throughout processUnitTurns as an offset that moves many thresholds, such
     * as 69 - resourceCounts[0] and the divisor resourceCounts[0] / 3 + 33.
     */
    public final int[] resourceCounts = new int[32];
    /**
     * Index 0 holds a generic side label, and the remaining entries are display names in a fixed
     * order.
     */
    public final String[] nationNames = {"Enemy", "Axis", "British", "French", "Greek", "Norwegian", "Swedish", "Spanish",
            "Turkish", "South American", "American", "Soviet"};
    public boolean gameOver = false;
    /**
     * Starts as "-"; each new encirclement line is put in front, so this placeholder always stays
     * at the very end of the text.
     */
    public String encircledText = "-";
    public final StringBuilder logBuffer = new StringBuilder();
    public int cityCount3 = 0;
    public int turnNumber2 = 1;
    public int seedA = 0;
    public int seedD = 0;
    public int selectedUnit = -1;
    public int selectedUnit2 = -1;
    public int hoverUnit = -1;
    public int moveCount3 = 0;
    public int casualties = 0;
    public int actionCount = 0;
    public int airCount = 0;
    public int airDefenseLevel = 0;
    public int fogLevel = 0;
    public int enemyAreaCount = 0;
    public int focusIndex = -1;
    public int targetId = -1;
    public int scrollOffset = 0;
    public int focusIndex2 = -1;
    public int battleOutcome = 0;
    public int borderTurns = 6;
    public int fatigue = 0;
    public int pendingEvents2 = 0;
    /**
     * This array and the six after it are read with a unit's type value as the index, so each one
     * is a table keyed by type; a type of 82 or more would fall outside them.
     */
    public final int[] provinceCity = new int[MAX_PROVS];
    /**
     * Used as the full hit-point value of a type; a unit's current hit points in unitHp are
     * compared against it.
     */
    public final int[] unitHealth = new int[MAX_PROVS];
    /**
     * Holds the owning side of a type; shown code tests for 1 and 2.
     */
    public final int[] unitSide = new int[MAX_PROVS];
    public final int[] unitAttack = new int[MAX_PROVS];
    /**
     * Used as a type's move allowance: move points are refilled up to this value, and a value of 0
     * or less keeps a unit out of the refit and refill logic.
     */
    public final int[] unitDefense = new int[MAX_PROVS];
    /**
     * Raised by one for a type each time a unit of that type ends a turn encircled.
     */
    public final int[] nationTension = new int[MAX_PROVS];
    /**
     * Raised by one for a type each time a unit of that type loses a hit point while encircled and
     * still has 0 or more left.
     */
    public final int[] provinceOwner2 = new int[MAX_PROVS];
    public final int[] cityOwner = new int[MAX_PROVS * 2];
    public final String[] unitNames2 = new String[MAX_UNITS];
    /**
     * A value of -1 marks a free slot; processUnitTurns skips such slots and also skips type 17.
     */
    public final int[] unitTypes = new int[MAX_UNITS];
    public final int[] unitOrder = new int[MAX_UNITS];
    /**
     * Values of 0 or less count encirclement: -1 after the first encircled turn, -2 after the
     * second, and so on, and the counter goes back to 0 once the unit is no longer encircled.
     */
    public final int[] unitFlags = new int[MAX_UNITS];
    /**
     * A row or column of -1 means the unit is not on the map and is skipped.
     */
    public final int[] unitRow = new int[MAX_UNITS];
    public final int[] unitCol = new int[MAX_UNITS];
    public final int[] unitMovePoints = new int[MAX_UNITS];
    /**
     * A value of -2 is written to mark a unit for removal; any value below 0 at report time leads
     * to destroyUnit.
     */
    public final int[] unitHp = new int[MAX_UNITS];
    public final int[] unitFatigue = new int[MAX_UNITS];
    public final int[] unitStrength = new int[MAX_UNITS];
    public final int[] unitFuel = new int[MAX_UNITS];
    public final int[] unitFatigue2 = new int[MAX_UNITS];
    public final int[] unitAmmo = new int[MAX_UNITS];
    public final int[] cityStrength = new int[250];
    /**
     * Indexed [row][col]. processUnitTurns treats values of 1 and up differently from 0 and below,
     * and also tests for 0, 3 and 30 or more.
     */
    public final int[][] terrainMap;
    public final int[][] terrainGrid2;
    public final int[][] unitGrid;

    /**
     * Runs one upkeep pass over all units. Slot 0 is never processed, and a unit is handled at
     * most once per call because its pending flag is cleared as soon as it is picked.
     */
    public final void processUnitTurns() {
        int[] pending = new int[MAX_UNITS];
        for (int unit = 1; unit < MAX_UNITS; unit++) {
            pending[unit] = 1;
        }
        int moveResult = -1;
        // Units act in order of decreasing attack plus health, then decreasing hit points
        for (int rank = 20; rank > -11; rank--) {
            for (int hpLevel = 12; hpLevel > -9; hpLevel--) {
                for (int unit = 1; unit < MAX_UNITS; unit++) {
                    if (unitHp[unit] == hpLevel) {
                        int type = unitTypes[unit];
                        // The test reads per-type tables through the unit's type, so two units of
                        // one type always share a rank.
                        if (type > -1 && unitRow[unit] > -1 && unitCol[unit] > -1 && pending[unit] == 1 && type != 17
                                && unitAttack[type] + unitHealth[type] == rank) {
                            pending[unit] = 0;
                            int actingType = unitTypes[unit];
                            // Leaving this block early with moveResult = 1 means the unit did not
                            // try to move this turn and is therefore not treated as encircled
                            // below.
                            moveBlock:
                            {
                                // Types 48, 40 and 76 go to the branch at the end of this block;
                                // every other type is handled by the terrain test that follows.
                                if (actingType != 48 && actingType != 40 && actingType != 76) {
                                    if (terrainMap[unitRow[unit]][unitCol[unit]] > 0) {
                                        if (unitDefense[actingType] > 0) {
                                            if (actingType == 57) {
                                                // The chance grows as the level gap grows. The bound
                                                // of nextInt must be positive; for example,
                                                // axisLevel 4, difficulty 3 and alliedLevel 2 give
                                                // nextInt(7), and only rolls of 5 or 6 skip the
                                                // move, so the skip chance is 2 in 7.
                                                int levelGap = 8 - difficultyLevel();
                                                if (rng.nextInt(axisLevel() + levelGap - alliedLevel()) > 4) {
                                                    moveResult = 1;
                                                    break moveBlock;
                                                }
                                            }
                                            moveResult = findMoveTarget(unitRow[unit], unitCol[unit],
                                                    unitSide[unitTypes[unit]], 1, unit, 0, false, 0, 0, 305719075);
                                        } else if (rng.nextInt(3) == 0) {
                                            moveResult = findMoveTarget(unitRow[unit], unitCol[unit],
                                                    unitSide[unitTypes[unit]], 0, unit, 0, false, 0, 0, 371441689);
                                        } else {
                                            moveResult = 1;
                                        }
                                    } else if (unitSide[actingType] == 1 && actingType != 32 && actingType != 43
                                            && actingType != 51 && actingType != 71 && actingType != 42
                                            && actingType != 33
                                            && rng.nextInt(17) > axisLevel() + 9 - alliedLevel() - difficultyLevel()) {
                                        if (unitTypes[unit] == 57) {
                                            int levelGap = 8 - difficultyLevel();
                                            // Here the type-57 skip uses >= 4, one step looser
                                            // than the > 4 test on positive terrain.
                                            if (rng.nextInt(axisLevel() + levelGap - alliedLevel()) >= 4) {
                                                moveResult = 1;
                                                break moveBlock;
                                            }
                                        }
                                        moveResult = findMoveTarget(unitRow[unit], unitCol[unit],
                                                unitSide[unitTypes[unit]], 1, unit, -38, false, 1, 0, 781948856);
                                    } else {
                                        moveResult = 1;
                                    }
                                } else {
                                    // Types 48, 40 and 76 try a move from positive terrain first.
                                    // Row and column are then read again, so the second test sees
                                    // the position as it stands after that first call, and a unit
                                    // ending on terrain below 1 gets the second call.
                                    int row = unitRow[unit];
                                    int col = unitCol[unit];
                                    moveResult = terrainMap[row][col] > 0
                                            ? findMoveTarget(row, col, unitSide[actingType], 0, unit, 0, false, 0, 0,
                                                    106460602)
                                            : moveResult;
                                    int row2 = unitRow[unit];
                                    int col2 = unitCol[unit];
                                    if (terrainMap[row2][col2] < 1) {
                                        moveResult = findMoveTarget(row2, col2, unitSide[unitTypes[unit]], 0, unit, -30,
                                                false, 1, 0, 652012834);
                                    }
                                }
                            }
                            // The unit counts as encircled only if it stands on positive terrain,
                            // has a move allowance, and the last move attempt gave -1 or less;
                            // every other case goes to the recovery branch.
                            int terrain = terrainMap[unitRow[unit]][unitCol[unit]];
                            if (terrain >= 1 && moveResult <= -1 && unitDefense[unitTypes[unit]] >= 1) {
                                // Unit could not move out: it counts as encircled this turn
                                if (unitFlags[unit] > 0) {
                                    unitFlags[unit] = 0;
                                }
                                unitFlags[unit]--;
                                int supplyType = unitTypes[unit];
                                // Only types with positive attack, health and move allowance build
                                // up fatigue here. For example, a nearbyCount of 48 gives 48 / 16
                                // = 3, and with current fatigue 20 the new value is 23 plus a roll
                                // of 0 to 5, so 23 to 28, capped at 100.
                                if (unitAttack[supplyType] > 0 && unitHealth[supplyType] > 0
                                        && unitDefense[supplyType] > 0) {
                                    int current = unitFatigue[unit];
                                    int raised = nearbyCount(unitRow[unit], unitCol[unit], unitSide[supplyType],
                                            GameMath.mix(seedA, unit, 3, 1)) / 16 + current;
                                    unitFatigue[unit] = minOf(rng.nextInt(6) + raised, 100);
                                }
                                nationTension[unitTypes[unit]]++;
                                int defenseType = unitTypes[unit];
                                // A unit with no move points may regain one. The chance falls as
                                // encirclement lasts: with flag -3, resourceCounts[0] = 0 and
                                // provinceCity 0, the unit needs a roll below 69 - 21 = 48 out of
                                // 200, a chance of 24%.
                                if (unitDefense[defenseType] > 0 && unitMovePoints[unit] < 1) {
                                    int roll = rng.nextInt(200 - provinceCity[defenseType]);
                                    int threshold = 69 - resourceCounts[0];
                                    if (roll < unitFlags[unit] * 7 + threshold
                                            || unitTypes[unit] == 48 && rng.nextInt(4) > 0) {
                                        unitMovePoints[unit]++;
                                    }
                                }
                                // Type 48 gets a separate even chance of an extra point while it
                                // has fewer than 2.
                                if (unitTypes[unit] == 48 && unitMovePoints[unit] < 2 && rng.nextInt(2) == 0) {
                                    unitMovePoints[unit]++;
                                }
                                int garrisonType = unitTypes[unit];
                                // Types with no attack and no health but a move allowance are not
                                // worn down hit by hit. After turn 1, once they have been
                                // encircled two turns or more and localSupply gives 0, they are
                                // either kept or marked for removal with -2.
                                if (unitHealth[garrisonType] < 1 && unitAttack[garrisonType] < 1
                                        && unitDefense[garrisonType] > 0) {
                                    if (turnNumber2 > 1 && unitFlags[unit] < -1
                                            && localSupply(unitRow[unit], unitCol[unit], unitSide[garrisonType]) == 0) {
                                        int factor = rng.nextInt(7) + 2;
                                        // They are kept only if nearby strength times a factor
                                        // from 2 to 8, divided by 100, reaches the number of
                                        // encircled turns and the tile's owner in terrainGrid2
                                        // matches the unit's side; otherwise they are removed at
                                        // once.
                                        if (areaStrength(unitRow[unit], unitCol[unit], 3, unitSide[unitTypes[unit]])
                                                * factor / 100 >= -unitFlags[unit]
                                                && terrainGrid2[unitRow[unit]][unitCol[unit]] == unitSide[unitTypes[unit]]) {
                                            int moves = unitMovePoints[unit];
                                            // The four chained rolls add up to a value from 6 to
                                            // 26, so even a unit that passed the check above is
                                            // removed when its move points are below minus that
                                            // value.
                                            int roll1 = rng.nextInt(6) + 6;
                                            int roll2 = rng.nextInt(6) + roll1;
                                            int roll3 = rng.nextInt(6) + roll2;
                                            if (moves < -(rng.nextInt(6) + roll3)) {
                                                unitHp[unit] = -2;
                                            }
                                        } else {
                                            unitHp[unit] = -2;
                                        }
                                    }
                                } else {
                                    // Every other encircled unit gets three chances to lose a hit
                                    // point, each harder to hit than the one before. For example,
                                    // with flag -2 and (turn + unit) % 5 = 2, the first chance
                                    // needs a roll above 10 + (-40 + 59) = 29 out of 200, and the
                                    // third needs one above 10 + (-40 + 177) = 147.
                                    for (int attempt = 1; attempt < 4; attempt++) {
                                        int roll = rng.nextInt(200 - provinceCity[unitTypes[unit]]);
                                        int limit = unitFlags[unit] * 20 + attempt * 59;
                                        if (roll > (turnNumber2 + unit) % 5 * 5 + limit) {
                                            if (unitTypes[unit] == 57) {
                                                int levelGap = 8 - difficultyLevel();
                                                if (rng.nextInt(axisLevel() + levelGap - alliedLevel()) >= 4) {
                                                    continue;
                                                }
                                            }
                                            // Hit points go down before the test, so a loss that
                                            // leaves 0 or more is counted for the type, while the
                                            // loss that drops the unit to -1 is not counted.
                                            if (--unitHp[unit] > -1) {
                                                provinceOwner2[unitTypes[unit]]++;
                                            }
                                        }
                                    }
                                    int sideType = unitTypes[unit];
                                    // A side-1 unit that just fell to exactly -1 can be brought
                                    // back to 0. The divisor provinceCity[type] / 10 must be
                                    // nonzero. With turnNumber2 at 58 or less, turn + 2 is at most
                                    // 60, so nextInt(turn) is always below 60 and only the unit
                                    // type and the nearbyCount test decide.
                                    if (unitSide[sideType] == 1 && unitHp[unit] == -1) {
                                        int turn = turnNumber2;
                                        if ((unit + turn) % (provinceCity[sideType] / 10) > 0) {
                                            turn += 2;
                                            if (rng.nextInt(turn) < 60 && unitTypes[unit] != 6
                                                    && nearbyCount(unitRow[unit], unitCol[unit], 1, 3) < 70 - resourceCounts[0]) {
                                                unitHp[unit] = 0;
                                            }
                                        }
                                    }
                                }
                                // Only side-1 units that survived get a report line. The ten-way
                                // roll picks "out of supply" 2 times in 10, "encircled" 3 times in
                                // 10, and each other wording once in 10.
                                if (unitHp[unit] > -1 && unitSide[unitTypes[unit]] == 1) {
                                    StringBuilder report = new StringBuilder("\u2014 ").append(unitNames2[unit])
                                            .append(" ");
                                    String state;
                                    switch (rng.nextInt(10)) {
                                        case 0:
                                        case 1:
                                            state = "out of supply";
                                            break;
                                        case 2:
                                            state = "cut off";
                                            break;
                                        case 3:
                                            state = "besieged";
                                            break;
                                        case 4:
                                            state = "under siege";
                                            break;
                                        case 5:
                                            state = "without a supply route";
                                            break;
                                        case 6:
                                            state = "without a supply source";
                                            break;
                                        default:
                                            state = "encircled";
                                            break;
                                    }
                                    // The turn shown is the encirclement count made positive, for
                                    // example flag -3 is shown as "Turn:3".
                                    StringBuilder line = report.append(state).append(" ")
                                            .append(locationName(unitRow[unit], unitCol[unit])).append(" (Turn:")
                                            .append(-unitFlags[unit]);
                                    String hpText = "";
                                    // With unit between 1 and 979, this outer test always passes
                                    // here; the hit-point text is still left out for types whose
                                    // health value is 0 or less, or whose type lies outside 0 to
                                    // 81.
                                    if (unit >= 1 && unit < MAX_UNITS) {
                                        int reportType = unitTypes[unit];
                                        if (reportType >= 0 && reportType < MAX_PROVS && unitHealth[reportType] > 0) {
                                            hpText = ", HP:" + unitHp[unit] + "/" + unitHealth[unitTypes[unit]];
                                        }
                                    }
                                    // New lines are put in front, so the report lists the newest
                                    // entries first.
                                    encircledText = line.append(hpText).append(").\n").append(encircledText).toString();
                                }
                                if (unitHp[unit] < 0) {
                                    destroyUnit(unit, 2);
                                } else {
                                    setUnitStatus(unit, "Encircled " + locationName(unitRow[unit], unitCol[unit])
                                            + " (turn: " + Math.abs(unitFlags[unit]) + ")");
                                }
                                // Type and position are read again and checked for -1 after
                                // destroyUnit or setUnitStatus, so a unit whose fields are -1 at
                                // this point is not marked.
                                int markType = unitTypes[unit];
                                if (markType > -1) {
                                    int markRow = unitRow[unit];
                                    if (markRow > -1) {
                                        int markCol = unitCol[unit];
                                        if (markCol > -1 && unitSide[markType] == 1) {
                                            markTile(markRow, markCol, 5);
                                        }
                                    }
                                }
                            } else {
                                // Leaving encirclement clears a negative count, but a positive
                                // flag value is kept.
                                if (unitFlags[unit] < 0) {
                                    unitFlags[unit] = 0;
                                }
                                int recoveryType = unitTypes[unit];
                                recoveryBlock:
                                {
                                    if (unitDefense[recoveryType] > 0) {
                                        int row = unitRow[unit];
                                        int col = unitCol[unit];
                                        if (terrainMap[row][col] > 0 && unitAttack[recoveryType] > 0
                                                && unitHealth[recoveryType] > 0) {
                                            // The refit threshold is 100, except for side-1 units
                                            // with nothing counted nearby once dateValue() * 1.123
                                            // reaches 300 (dateValue about 267.1 or more), where
                                            // it drops by a random 0 to 2. The unit must also have
                                            // a flag of 0 or less.
                                            if (unitFatigue[unit] >= 100 - (unitSide[recoveryType] == 2
                                                    || nearbyCount(row, col, 1, 2) >= 1
                                                    || !(dateValue() * 1.123 >= 300.0) ? 0 : rng.nextInt(3))
                                                    && unitFlags[unit] < 1) {
                                                int row2 = unitRow[unit];
                                                int col2 = unitCol[unit];
                                                // A refit ends recovery for this turn and skips
                                                // every fatigue adjustment below; it does not happen
                                                // on terrain 3 or while enemyPresence reports
                                                // anything.
                                                if (terrainMap[row2][col2] != 3 && enemyPresence(row2, col2) < 1) {
                                                    refitUnit(unit, 0);
                                                    break recoveryBlock;
                                                }
                                            }
                                            // Only a unit that still holds its full move allowance
                                            // sheds fatigue here, losing 2 to 5 points.
                                            if (unitMovePoints[unit] >= unitDefense[unitTypes[unit]]) {
                                                unitFatigue[unit] = clamp(unitFatigue[unit] - 2 - rng.nextInt(4), 0, 100);
                                            }
                                            int row3 = unitRow[unit];
                                            int col3 = unitCol[unit];
                                            // On terrain of 30 or more with few nearby units, a
                                            // fifth of the fatigue is dropped using integer
                                            // division, so 47 becomes 47 - 9 = 38.
                                            if (terrainMap[row3][col3] >= 30
                                                    && nearbyCount(row3, col3, unitSide[unitTypes[unit]], 2) < resourceCounts[0] + 33) {
                                                int current = unitFatigue[unit];
                                                unitFatigue[unit] = clamp(current - current / 5, 0, 100);
                                            }
                                            int moves = unitMovePoints[unit];
                                            // A move-point deficit adds fatigue: with moves -3 the
                                            // base is fatigue + 6, and the roll adds 0 to 5, so
                                            // the total rise is 6 to 11.
                                            if (moves < 0) {
                                                int base = unitFatigue[unit] - moves * 2;
                                                unitFatigue[unit] = clamp(rng.nextInt(moves * -2) + base, 0, 100);
                                            }
                                            int before = unitFatigue[unit];
                                            // Each supply term is divided by the local strength,
                                            // clamped to a band, so a strong area dilutes it. For
                                            // example, sources 20 give 60; a strength of 30 with
                                            // resourceCounts[0] = 0 is raised to 50, and 60 / 50
                                            // adds 1.
                                            int sources = supplySources(unitRow[unit], unitCol[unit],
                                                    unitSide[unitTypes[unit]]) * 3;
                                            int strength = areaStrength(unitRow[unit], unitCol[unit], 1,
                                                    unitSide[unitTypes[unit]]);
                                            int share = resourceCounts[0];
                                            int afterSupply = unitFatigue[unit] = clamp(
                                                    sources / clamp(strength, 50 - share, 180 - share) + before, 0, 100);
                                            // This second term works the same way but uses a
                                            // multiplier of 123 and a band whose upper end is 170
                                            // - resourceCounts[0], not 180.
                                            int support = nearbySupport(unitRow[unit], unitCol[unit],
                                                    unitSide[unitTypes[unit]], unit) * 123;
                                            int strength2 = areaStrength(unitRow[unit], unitCol[unit], 1,
                                                    unitSide[unitTypes[unit]]);
                                            int share2 = resourceCounts[0];
                                            unitFatigue[unit] = clamp(
                                                    support / clamp(strength2, 50 - share2, 170 - share2) + afterSupply,
                                                    0, 100);
                                            // Modifier 931 takes 3 from a side-1 unit's fatigue.
                                            // Only the last step is floored, so any value from 0
                                            // to 2 ends at exactly 0.
                                            if (unitSide[unitTypes[unit]] == 1 && hasModifier(931, unit) > 0) {
                                                unitFatigue[unit]--;
                                                unitFatigue[unit]--;
                                                if (--unitFatigue[unit] < 0) {
                                                    unitFatigue[unit] = 0;
                                                }
                                            }
                                        }
                                    }
                                }
                                int activeType = unitTypes[unit];
                                // Only types with a move allowance get their move points refilled
                                // and their turn-start bonuses; type 33 without one still gets
                                // refreshUnit.
                                if (unitDefense[activeType] > 0) {
                                    resetUnitTurn(unit);
                                    int moves = unitMovePoints[unit];
                                    // A unit in deficit that is below full health on terrain 3
                                    // recovers one point of the deficit before the refill.
                                    if (moves < 0 && unitHp[unit] < unitHealth[unitTypes[unit]]
                                            && terrainMap[unitRow[unit]][unitCol[unit]] == 3) {
                                        moves++;
                                        unitMovePoints[unit] = moves;
                                    }
                                    // Type 42 with no move points and no fuel, sharing a tile with
                                    // type 43, is counted in actionCount and gets no refill this
                                    // turn.
                                    if (unitTypes[unit] == 42 && unitMovePoints[unit] < 1 && unitFuel[unit] < 1
                                            && typePresentAt(unitRow[unit], unitCol[unit], 43) > 0) {
                                        actionCount++;
                                    } else {
                                        // The refill adds the type's allowance and caps at it, so
                                        // a deficit carries over while a surplus does not:
                                        // remaining -2 with allowance 4 gives 2, and remaining 3
                                        // gives 4.
                                        int remaining = unitMovePoints[unit];
                                        int maxMoves = unitDefense[unitTypes[unit]];
                                        unitMovePoints[unit] = clamp(remaining + maxMoves, -99, maxMoves);
                                    }
                                    int reserveType = unitTypes[unit];
                                    // Large side-1 deficits are shrunk by a quarter, but by at
                                    // least 1. For example, remaining -10 with supplyLevel 1 is
                                    // below -4, so 10 / 4 = 2 is added, giving -8.
                                    if (unitSide[reserveType] == 1 && reserveType != 48
                                            && unitMovePoints[unit] < -3 - supplyLevel()) {
                                        int remaining = unitMovePoints[unit];
                                        unitMovePoints[unit] = clamp(clamp(-remaining / 4, 1, 222) + remaining, -99,
                                                unitDefense[unitTypes[unit]]);
                                    }
                                    int landingType = unitTypes[unit];
                                    // These types on terrain 0 can get one extra point and order
                                    // 885. The chance uses the shared fatigue field, not the
                                    // unit's own; with fatigue 0 and resourceCounts[0] = 0, a roll
                                    // of 0 to 32 must be 1 or less, 2 in 33.
                                    if ((landingType == 5 || landingType == 29 || landingType == 77
                                            || landingType == 48 || landingType == 34)
                                            && terrainMap[unitRow[unit]][unitCol[unit]] == 0
                                            && rng.nextInt(resourceCounts[0] / 3 + 33) <= clamp(fatigue, 0, 22) + 1) {
                                        unitMovePoints[unit]++;
                                        unitOrder[unit] = 885;
                                    }
                                    // Type 57 on terrain 0 always passes in turn 1, where
                                    // nextInt(2) is always below 2. It can get a second point, and
                                    // then its order becomes 892.
                                    if (unitTypes[unit] == 57 && terrainMap[unitRow[unit]][unitCol[unit]] == 0
                                            && (rng.nextInt(turnNumber2 + 1) < 2
                                            || rng.nextInt(resourceCounts[0] / 3 + 30) <= clamp(fatigue + 10, 0, 30) + 2)) {
                                        unitMovePoints[unit]++;
                                        unitOrder[unit] = 885;
                                        if (rng.nextInt(resourceCounts[0] / 3 + 33) < clamp(fatigue + 9, 0, 30)) {
                                            unitMovePoints[unit]++;
                                            unitOrder[unit] = 892;
                                        }
                                    }
                                    // On terrain 0, side-2 types with typeCode below 1 get one
                                    // point when supplyInRange finds nothing within 3 -
                                    // supplyLevel(), and a second one when it also finds nothing
                                    // within 6 - navalLevel().
                                    if (terrainMap[unitRow[unit]][unitCol[unit]] == 0) {
                                        int navalType = unitTypes[unit];
                                        if (unitSide[navalType] == 2 && typeCode(navalType) < 1
                                                && supplyInRange(unitRow[unit], unitCol[unit], 3 - supplyLevel()) < 1) {
                                            unitMovePoints[unit]++;
                                            if (supplyInRange(unitRow[unit], unitCol[unit], 6 - navalLevel()) < 1) {
                                                unitMovePoints[unit]++;
                                            }
                                        }
                                    }
                                    int bonusType = unitTypes[unit];
                                    if ((bonusType == 51 || bonusType == 53) && rng.nextInt(2) == 0) {
                                        unitMovePoints[unit]++;
                                    }
                                    int supplyType = unitTypes[unit];
                                    if (supplyType != 42 && supplyType != 49) {
                                        updateUnitSupply(unit, 0);
                                    }
                                    // Modifier 901 gives one extra point on rolls 61 to 99, a
                                    // chance of 39 in 100.
                                    if (hasModifier(901, unit) > 0 && rng.nextInt(100) > 60) {
                                        unitMovePoints[unit]++;
                                    }
                                    // Type 43 with fewer than 4 points gets one more when every
                                    // type-42 unit on its tile has exactly 0 hit points and there
                                    // is at least one such unit.
                                    if (unitTypes[unit] == 43 && unitMovePoints[unit] < 4) {
                                        int row = unitRow[unit];
                                        int col = unitCol[unit];
                                        int docked = 0;
                                        for (int other = 1; other < MAX_UNITS; other++) {
                                            if (unitTypes[other] == 42 && unitHp[other] == 0 && unitRow[other] == row
                                                    && unitCol[other] == col) {
                                                docked++;
                                            }
                                        }
                                        if (docked == countTypeAt(unitRow[unit], unitCol[unit], 42)
                                                && countTypeAt(unitRow[unit], unitCol[unit], 42) > 0) {
                                            unitMovePoints[unit]++;
                                        }
                                    }
                                    // From turn 10 on, a unit with exactly 0 hit points and
                                    // positive attack, allowance and health gets one more point
                                    // while below 4, if it is side 1 or unitGrid at its tile is
                                    // below 1.
                                    int turn = turnNumber2;
                                    if (turn > 9 && unitHp[unit] == 0) {
                                        int veteranType = unitTypes[unit];
                                        if (unitAttack[veteranType] > 0 && unitDefense[veteranType] > 0
                                                && unitHealth[veteranType] > 0) {
                                            int remaining = unitMovePoints[unit];
                                            if (remaining < 4 && (unitSide[veteranType] == 1
                                                    || unitGrid[unitRow[unit]][unitCol[unit]] < 1)
                                                    && veteranType != 42 && veteranType != 49) {
                                                remaining++;
                                                unitMovePoints[unit] = remaining;
                                            }
                                        }
                                    }
                                    // Unfuelled types 34, 40 and 76 that are not encircled gain a
                                    // point. Type 34 can gain a second one when countNearby finds
                                    // nothing; that call uses turn, the turnNumber2 value read
                                    // above.
                                    if (unitFuel[unit] == 0) {
                                        int fuelType = unitTypes[unit];
                                        if ((fuelType == 34 || fuelType == 40 || fuelType == 76) && unitFlags[unit] >= 0) {
                                            unitMovePoints[unit]++;
                                        }
                                    }
                                    if (unitFuel[unit] == 0 && unitTypes[unit] == 34 && unitFlags[unit] >= 0
                                            && countNearby(unitRow[unit], unitCol[unit], 2,
                                                    GameMath.mix(turn + unit, seedD, 2, 4), 1) < 1) {
                                        unitMovePoints[unit]++;
                                    }
                                    int axisType = unitTypes[unit];
                                    // From dateValue 298 on, side-2 units whose type has more than
                                    // 3 health but which have fewer than 2 hit points lose all
                                    // positive move points.
                                    if (unitSide[axisType] == 2 && unitMovePoints[unit] > 0 && unitHp[unit] < 2
                                            && unitHealth[axisType] > 3 && dateValue() >= 298) {
                                        unitMovePoints[unit] = 0;
                                    }
                                    int row = unitRow[unit];
                                    int col = unitCol[unit];
                                    // On terrain below 1, types outside the listed ones gain a
                                    // point only when nearbyCount gives 0 (chance 2 in 3) or 1
                                    // (chance 1 in 3), because the roll is at most 2.
                                    if (terrainMap[row][col] < 1) {
                                        int seaType = unitTypes[unit];
                                        if (seaType != 32 && seaType != 43 && seaType != 42 && seaType != 51
                                                && seaType != 71 && nearbyCount(row, col, 1, 6) < rng.nextInt(3)) {
                                            unitMovePoints[unit]++;
                                        }
                                    }
                                    if (terrainMap[unitRow[unit]][unitCol[unit]] < 1 && hasUnitTrait(unit, 61) > 0) {
                                        unitMovePoints[unit]++;
                                    }
                                    // When that grid cell holds 2, types 32 and 51 with move
                                    // points may lose one. For example, remaining 3 and difficulty
                                    // 2 give nextInt(4), a 1 in 4 chance; the clamp keeps the
                                    // bound at 2 or more.
                                    if (terrainGrid2[49][4] == 2) {
                                        int remaining = unitMovePoints[unit];
                                        if (remaining > 0) {
                                            int shipType = unitTypes[unit];
                                            if ((shipType == 32 || shipType == 51)
                                                    && rng.nextInt(clamp(9 - remaining - difficultyLevel(), 2, 2222)) == 0) {
                                                unitMovePoints[unit]--;
                                            }
                                        }
                                    }
                                    // When that grid cell holds 2, type 10 may gain a point; more
                                    // move points and a higher difficulty lower the chance. For
                                    // example, 2 points and difficulty 2 give 1 in 11.
                                    if (terrainGrid2[78][3] == 2 && unitTypes[unit] == 10) {
                                        int bonus = unitMovePoints[unit] + 7;
                                        if (rng.nextInt(clamp(difficultyLevel() + bonus, 2, 2222)) == 0) {
                                            unitMovePoints[unit]++;
                                        }
                                    }
                                    // Type 71 with fewer than 2 points gains one more often the
                                    // lower its hit points are, since the roll must be below 13 -
                                    // hp.
                                    if (unitMovePoints[unit] < 2 && unitTypes[unit] == 71
                                            && rng.nextInt(difficultyLevel() + 17) < 13 - unitHp[unit]) {
                                        unitMovePoints[unit]++;
                                    }
                                    // During turns 1 to 8, type 27 can lose a point, and its order
                                    // is then set to 581.
                                    if (turnNumber2 < 9 && unitMovePoints[unit] > 0 && unitTypes[unit] == 27
                                            && rng.nextInt(difficultyLevel() + 9) < 3) {
                                        unitMovePoints[unit]--;
                                        unitOrder[unit] = 581;
                                    }
                                    // During turns 1 to 6, type 32 units in columns 0 to 8 whose
                                    // name contains either listed string can gain a point; a null
                                    // name skips this check.
                                    if (turnNumber2 < 7 && unitTypes[unit] == 32 && unitCol[unit] < 9) {
                                        String name = unitNames2[unit];
                                        if (name != null && (name.contains("Scharnhorst")
                                                || unitNames2[unit].contains("Gneisenau"))
                                                && rng.nextInt(9 - difficultyLevel()) < 6) {
                                            unitMovePoints[unit]++;
                                        }
                                    }
                                    refreshUnit(unit, 0, 0, 0);
                                } else if (activeType == 33) {
                                    refreshUnit(unit, 0, 0, 0);
                                }
                            }
                            // Negative fatigue left over from any branch is reset to 0, and type
                            // 39 never keeps fatigue.
                            if (unitFatigue[unit] < 0 || unitTypes[unit] == 39) {
                                unitFatigue[unit] = 0;
                            }
                            int finalType = unitTypes[unit];
                            // Type 39 never ends the upkeep with more move points than its type
                            // allowance, whatever bonuses were added above.
                            if (finalType == 39) {
                                int remaining = unitMovePoints[unit];
                                int maxMoves = unitDefense[finalType];
                                if (remaining > maxMoves) {
                                    unitMovePoints[unit] = maxMoves;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Starts the ShowCard_INDUSTRY screen from this Activity.
     */
    public final void openShowCard() {
        Intent it = new Intent(this, ShowCard_INDUSTRY.class);
        // The flag is sent as text with a leading zero, so 0 becomes "00" and 1 becomes "01".
        it.putExtra("ImmersiveMode", "0" + immersiveMode);
        startActivity(it);
    }
}
