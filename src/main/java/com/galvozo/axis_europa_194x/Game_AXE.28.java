/*
 * Decides and carries out one computer-controlled unit's action per actUnit call, reading and
 * updating parallel arrays held on this Activity. Units are slots 0..979 in the unit* arrays, a
 * unit's type indexes the 82-entry tables unitAttack, unitDefense, unitHealth and unitSide, and
 * cities are slots 0..163 in the city* arrays. Map grids are read as [row][col] within 80 by 56.
 * actUnit first filters out units that cannot act, then hands some types to their own planners,
 * and otherwise runs a general policy of idle, relocate, pull-back, retreat and support checks.
 * Choices are staggered by mixing turnNumber2, the unit id and seedA to seedD, and some draw on
 * the shared static Random.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import java.util.Random;

import unnamed.GameMath;

/**
 * Holds the game state as public fields; the arrays are parallel tables indexed by unit slot, type
 * or city slot.
 */
public class Game_AXE extends Activity {
    /**
     * Must stay above initialCount and escortCount, because static fields initialise in text order
     * and both of them draw from it when the class loads.
     */
    public static final Random random = new Random();
    /**
     * 11 plus nextInt(5), so a value from 11 to 15 fixed once per class load; escortCount is drawn
     * the same way.
     */
    public static int initialCount = 11 + random.nextInt(5);
    public static int mapWidth3 = 80;
    public static int elapsedTicks2 = 0;
    public static int immersiveMode = 0;
    public static int difficultyLevel = 10;
    public static int cursorStyle = 1;
    public static int escortCount = 11 + random.nextInt(5);
    public static int unitLimit = 4;
    public static int eventFlag = 0;
    public static int weatherLevel = 1;
    public static int phase2 = 1;
    public static int seedOffset = -123;
    public static int bonusScore = 0;
    public static int debugLevel = 0;
    public static int dayCounter3 = 301;
	/**
	 * Indexed by country id (unitCountry and cityCountry values, 0..11); below 100, only types 50
	 * and 53 on a positive unitGrid tile get past actUnit's gate, and the type-73 city search only
	 * takes cities whose country is at 100 or more.
	 */
	public final int[] tensions = new int[12];
	public final int[] nationWeights = new int[] {5, 15, 3, 55, 30, 40, 30, 90, 60, 7, 25};
	public final int[] nationIncome = new int[] {2, 20, 15, 40, 50, 60, 30, 60, 70, 7, 35};
	public boolean animating;

    public boolean gameOver = false;
    public boolean paused = false;
	public String headline2 = "";
	public String statusText = "";
	public String messageLine2 = " ";
	public String eventLog = "-";
    public String statusText2 = "-";
	/**
	 * actUnit compares this with 80 and with per-unit thresholds to gate the low-health retreat
	 * and the hold branch.
	 */
	public int cursorX = 0;
	/**
	 * Mixed into nearly every staggered test; it also widens the idle-check scan radius by one
	 * every 33 turns.
	 */
	public int turnNumber2 = 1;
	/**
	 * seedA to seedD offset the turn and unit id in the staggering sums, so different units fall
	 * into different phases; all start at 0.
	 */
	public int seedA = 0;
	public int seedB = 0;
	public int seedC = 0;
	public int seedD = 0;
	public int hoverUnit = -1;
	public int casualties = 0;
	/**
	 * Incremented when a unit acts in place; in three branches it is instead set to
	 * moveUnitTowards's return value.
	 */
	public int actionCount = 0;
	public int moveCount = 0;
	public int fogLevel = 0;
	public int blinkTimer = 0;
	/**
	 * Row (focusIndex) and column (targetId) of the last tile a unit left in the relocation step,
	 * -1 until then; it persists across calls, so a later unit on that tile passes the relocation
	 * position test without the crowding test.
	 */
	public int focusIndex = -1;
	public int targetId = -1;
	public int lastEventCode = -9;
	public int actionCount3 = 0;
	public int convoyCount = 0;
	public int appeaseAttempts = 0;
	public int pendingEvents2 = 0;
	public int aiMode2 = 0;
	public final int[] cityIndustry = new int[16];
	/**
	 * Per-type tables: unitHealth is compared with hp as full health, unitSide is flipped by 3 -
	 * side, and unitAttack and unitDefense are tested for being positive.
	 */
	public final int[] unitHealth = new int[82];
	public final int[] unitSide = new int[82];
	public final int[] unitAttack = new int[82];
	public final int[] unitDefense = new int[82];
	/**
	 * City tables; a cityRow of -1 or below marks an empty slot, and most city scans start at slot
	 * 1.
	 */
	public final int[] cityCountry = new int[164];
	public final int[] cityRow = new int[164];
	public final int[] cityCol = new int[164];
	public final int[] cityPopulation = new int[164];
	public final int[] cityOwner = new int[164];
	/**
	 * Unit tables; a negative hp or type makes actUnit skip the unit, and unit-wide scans start at
	 * slot 1.
	 */
	public final int[] unitTypes = new int[980];
	public final int[] unitBattles = new int[980];
	public final int[] unitFlags = new int[980];
	public final int[] unitRow = new int[980];
	public final int[] unitCol = new int[980];
	public final int[] unitMorale = new int[980];
	public final int[] unitHp = new int[980];
	public final int[] unitFatigue = new int[980];
	/**
	 * For land units actUnit uses this as a target city slot, treating only 1..163 as set, and
	 * re-picks it with findBestUnit when that city's terrainGrid2 value is 2.
	 */
	public final int[] unitStrength = new int[980];
	public final int[] unitAction = new int[980];
	/**
	 * For type 55, one or more selects the active branch; at 0 the unit moves to a fixed column or
	 * row, where getRangeLimit() resets it and unitAction becomes 99.
	 */
	public final int[] unitFuel = new int[980];
	public final int[] unitCountry = new int[980];
	public final int[] cityStrength = new int[250];
	public final int[][] terrainMap;
	/**
	 * Per-tile count kept in step with unit positions: when actUnit writes unitRow and unitCol
	 * directly, it decrements the old tile and increments the new one.
	 */
	public final int[][] blockedGrid;
	public final int[][] terrainGrid2;
	public final int[][] unitGrid;

    // Picks and carries out the computer player's move for one unit.
    public final void actUnit(int unitId) {
        // Entry gates: the unit must exist, have morale, lie inside the 80 by 56 map and not be
        // type 17; any failure returns with no action.
        if (unitHp[unitId] <= -1 || unitTypes[unitId] <= -1) {
            return;
        }

        if (unitMorale[unitId] <= 0 || unitRow[unitId] <= -1 || unitCol[unitId] <= -1) {
            return;
        }

        if (unitRow[unitId] >= 80 || unitCol[unitId] >= 56 || unitTypes[unitId] == 17) {
            return;
        }

        // Types 55 and 73 pass with zero attack because they have their own branches below; the
        // type indexes the 82-entry tables, so it must be below 82.
        if (unitAttack[unitTypes[unitId]] <= 0 && unitTypes[unitId] != 55 && unitTypes[unitId] != 73) {
            return;
        }

        if (unitDefense[unitTypes[unitId]] <= 0) {
            return;
        }

        // On terrain below 1 with a ratio above 166, the unit is counted and goes on without the
        // hostile-neighbour test; otherwise any hostile neighbour ends its turn here.
        if (terrainMap[unitRow[unitId]][unitCol[unitId]] < 1 && computeCombatRatio(unitRow[unitId], unitCol[unitId], 2) > 166) {
            actionCount++;
        } else if (countHostileAdjacent(unitRow[unitId], unitCol[unitId]) > 0) {
            return;
        }

        // By precedence the inner test reads (type is neither 53 nor 50) or (tile value <= 0), so
        // only 53 and 50 on a positive unitGrid tile continue.
        if (tensions[unitCountry[unitId]] < 100) {
            if (unitTypes[unitId] != 53 && unitTypes[unitId] != 50 || unitGrid[unitRow[unitId]][unitCol[unitId]] <= 0) {
                return;
            }

            actionCount++;
        }

        if (unitTypes[unitId] == 73) {
            // Type 73 tries applyShock only on alternate phases of the unit id, seedD and half the
            // turn; a positive result ends the turn, otherwise the city search runs.
            if ((unitId + seedD + turnNumber2 / 2) % 2 == 0) {
                int enemyId = isAdjacentToEnemy2(unitRow[unitId], unitCol[unitId]);

                if (enemyId > 0 && applyShock(unitId, unitRow[enemyId], unitCol[enemyId], 0) > 0) {
                    return;
                }
            }

            int bestDist = 989;
            int bestTarget = -1;

            for (int ci = 1; ci < 164; ci++) {
                // Candidates are placed cities on a terrainGrid2 2 tile whose country has tension
                // 100 or more.
                if (cityRow[ci] <= -1 || terrainGrid2[cityRow[ci]][cityCol[ci]] != 2 || tensions[cityCountry[ci]] <= 99) {
                    continue;
                }

                // The measuring point depends only on the turn, unit id and seeds, not on ci, so
                // every city is measured from the same spot rather than from the unit; ties keep
                // the earlier city.
                int srcRow = GameMath.sumMod(turnNumber2 / 5 + unitId, seedB, 8, 25 - (turnNumber2 / 2 + unitId + seedA) % 8);
                int srcCol = GameMath.sumMod(turnNumber2 / 4 + unitId, seedD, 8, 17 - (turnNumber2 / 3 + unitId + seedC) % 8);
                int dist = distance(srcRow, srcCol, cityRow[ci], cityCol[ci]);

                if (dist < bestDist) {
                    bestDist = dist;
                    bestTarget = ci;
                }
            }

            // With no candidate, bestTarget stays -1 and the unit returns without moving.
            if (bestTarget >= 1) {
                moveUnit(unitId, cityRow[bestTarget], cityCol[bestTarget], 1, 0, 118363738);
            }

            return;
        }

        if (unitTypes[unitId] == 55) {
            if (unitFuel[unitId] >= 1) {
                // Here unitStrength holds a city slot; it is re-picked when unset or when that
                // city's tile has terrainGrid2 2.
                if (unitStrength[unitId] < 1 || terrainGrid2[cityRow[unitStrength[unitId]]][cityCol[unitStrength[unitId]]] == 2) {
                    unitStrength[unitId] = findBestUnit(unitRow[unitId], unitCol[unitId], unitCountry[unitId]);
                }

                int enemyTile = findNearestEnemyTile(unitId, unitStrength[unitId]);

                // a packed tile keeps its column in the thousands
                if (enemyTile > -1 && distance(unitRow[unitId], unitCol[unitId], normalizeStep(enemyTile), (enemyTile / 1000))
                        > GameMath.sumMod(turnNumber2 / 2 + unitId, seedA, 4, 2)) {
                    // Only a found tile that is farther than the staggered threshold draws the
                    // unit; a nearer one falls through to the unit searches.
                    moveUnit(unitId, normalizeStep(enemyTile), enemyTile / 1000, 1, 1, 2097);
                    return;
                }

                int targetId2 = -1;
                int moveCode;

                // Up to three searches run, each gated by its own scaledMod phase and run only
                // while nothing is found; moveCode names the last search run, and stays 2119 only
                // when none ran.
                if (GameMath.scaledMod(turnNumber2, 3, unitId + seedD, 3) > 0) {
                    // The centre is the midpoint of the unit and (30, 24): a unit at (50, 40)
                    // searches around (40, 32).
                    targetId2 = findNearestUnit((unitRow[unitId] + 30) / 2, (unitCol[unitId] + 24) / 2, 1,
                            (turnNumber2 / 11 + unitId + seedD) % 4 + 1, 44);
                    moveCode = 2035;
                } else {
                    moveCode = 2119;
                }

                if (targetId2 < 1 && GameMath.scaledMod(turnNumber2, 4, unitId + seedA, 3) > 0) {
                    targetId2 = findNearestUnit((unitRow[unitId] + 30) / 2, (unitCol[unitId] + 24) / 2, 1,
                            GameMath.sumMod(turnNumber2 / 11 + unitId, seedD, 4, 1), 31);
                    moveCode = 2036;
                }

                if (targetId2 < 1 && GameMath.scaledMod(turnNumber2, 4, unitId + seedB, 3) > 0) {
                    targetId2 = findNearestUnit((unitRow[unitId] + 30) / 2, (unitCol[unitId] + 24) / 2, 1,
                            GameMath.sumMod(turnNumber2 / 11 + unitId, seedC, 4, 1), 53);
                    moveCode = 2037;
                }

                if (targetId2 > 0) {
                    moveUnit(unitId, unitRow[targetId2], unitCol[targetId2], 1, 0, moveCode);
                } else {
                    // In Java -(n) % 6 is 0 to -5 for non-negative n, so with non-negative sums
                    // the row falls in 30..40 and the column in 18..28.
                    moveUnit(unitId, 40 - (turnNumber2 / 5 + unitId + seedA) % 6 + -(turnNumber2 / 2 + unitId + seedD) % 6,
                            28 - (turnNumber2 / 3 + unitId + seedC) % 6 + -(turnNumber2 / 4 + unitId + seedB) % 6, 1, 1, moveCode);
                }

                return;
            }

            // Out of fuel, a country-11 unit heads for column 0 and is reset there once the tile's
            // unitGrid is below 1 and its morale reaches the type's defense value.
            if (unitCountry[unitId] == 11) {
                if (unitCol[unitId] == 0 && unitGrid[unitRow[unitId]][unitCol[unitId]] < 1) {
                    if (unitMorale[unitId] >= unitDefense[unitTypes[unitId]]) {
                        unitAction[unitId] = 99;
                        unitFuel[unitId] = getRangeLimit();
                    }
                } else {
                    // The divisor n % 4 + 4 lies in 1..7 even for negative n, since Java's
                    // remainder keeps the sign, so it is never zero.
                    moveTowardTarget(unitId, GameMath.sumMod(turnNumber2 / ((turnNumber2 / 9 + unitId + seedC) % 4 + 4) + unitId,
                                    seedD, 14, 19), 0,
                            2037);
                }
            }

            // Country 2 follows the same pattern on column 55.
            if (unitCountry[unitId] == 2) {
                if (unitCol[unitId] == 55 && unitGrid[unitRow[unitId]][unitCol[unitId]] < 1) {
                    if (unitMorale[unitId] >= unitDefense[unitTypes[unitId]]) {
                        unitAction[unitId] = 99;
                        unitFuel[unitId] = getRangeLimit();
                    }
                } else {
                    moveTowardTarget(unitId, GameMath.sumMod(turnNumber2 / ((turnNumber2 / 9 + unitId + seedA) % 4 + 4) + unitId,
                                    seedC, 5, 8),
                            55, 2031);
                }
            }

            // This test has no else before it, so every country, 11 and 2 included, also goes
            // through the row-46 step.
            if (unitRow[unitId] != 46 || unitGrid[unitRow[unitId]][unitCol[unitId]] >= 1) {
                moveTowardTarget(unitId, 46,
                        GameMath.sumMod(turnNumber2 / ((turnNumber2 / 9 + unitId + seedD) % 4 + 4) + unitId, seedB, 26, 8),
                        2032);
            } else if (unitMorale[unitId] >= unitDefense[unitTypes[unitId]]) {
                unitAction[unitId] = 99;
                unitFuel[unitId] = getRangeLimit();
            }

            return;
        }

        // Types 50, 31, 53, 44 and 49 go to their own planners; 31, 53 and 44 first re-pick their
        // target city on one turn in six if that city's tile has terrainGrid2 2.
        if (unitTypes[unitId] == 50) {
            moveAiUnit(unitId);
            return;
        }

        if (unitTypes[unitId] == 31 || unitTypes[unitId] == 53) {
            if (unitStrength[unitId] > 0 && unitStrength[unitId] < 164 && (unitId + turnNumber2 + seedC) % 6 == 0
                    && terrainGrid2[cityRow[unitStrength[unitId]]][cityCol[unitStrength[unitId]]] == 2) {
                unitStrength[unitId] = findBestUnit(unitRow[unitId], unitCol[unitId], unitCountry[unitId]);
            }

            processUnitTurn(unitId);
            return;
        }

        if (unitTypes[unitId] == 44) {
            if (unitStrength[unitId] > 0 && unitStrength[unitId] < 164
                    && (turnNumber2 + unitId + seedC) % 6 == 0
                    && terrainGrid2[cityRow[unitStrength[unitId]]][cityCol[unitStrength[unitId]]] == 2) {
                unitStrength[unitId] = findBestUnit(unitRow[unitId], unitCol[unitId], unitCountry[unitId]);
            }

            planUnitAction(unitId);
            return;
        }

        if (unitTypes[unitId] == 49) {
            planMissionForUnit(unitId);
            return;
        }

        // General policy for all other types; unitX is the row and unitY the column.
        int unitX = unitRow[unitId];
        int unitY = unitCol[unitId];

        // The label lets one break from the nested scan skip the idle test.
        nearbyCheck:
        if (blockedGrid[unitX][unitY] <= 1
                && (unitStrength[unitId] <= 0 || unitStrength[unitId] >= 164 || terrainMap[unitX][unitY] >= 1)) {
            int minRadius = unitCountry[unitId] == 11 ? 0 : 1;
            // Country 11 passes a minimum of 0 and other countries 1.
            int radius = turnNumber2 / 33 + GameMath.sumMod(turnNumber2 / 5 + unitId, seedA, 2, minRadius);

            for (int y = unitY - radius; y < unitY + radius + 1; y++) {
                for (int x = unitX - radius; x < unitX + radius + 1; x++) {
                    if (x > -1 && y > -1 && x < 80 && y < 56) {
                        int here = terrainMap[unitX][unitY];

                        // When the radius is not negative the square holds the unit's own tile, so
                        // a unit on land whose own tile is not terrainGrid2 2 always breaks out
                        // here.
                        if (here > 0 && terrainMap[x][y] > 0 && terrainGrid2[x][y] != 2
                                || here < 1 && terrainMap[x][y] < 1 && terrainGrid2[x][y] != 2 && blockedGrid[x][y] > 0) {
                            break nearbyCheck;
                        }
                    }
                }
            }

            // With no such tile, a unit on land that is at full hp or unengaged, with flags at 0
            // or more and unitGrid at 0 or less, idles while countOwned() is at most 277..288 (for
            // non-negative sums).
            if ((unitHp[unitId] >= unitHealth[unitTypes[unitId]] || unitFatigue[unitId] <= 0 && unitBattles[unitId] <= 0)
                    && unitFlags[unitId] >= 0
                    && terrainMap[unitRow[unitId]][unitCol[unitId]] >= 1
                    && unitGrid[unitRow[unitId]][unitCol[unitId]] <= 0
                    && countOwned() <= 288 - (turnNumber2 / 3 + unitId + seedC) % 12) {
                return;
            }
        }

        int hp = unitHp[unitId];
        int type = unitTypes[unitId];
        int maxHp = unitHealth[type];

        // A damaged unit on terrain 3 stays there and is counted.
        if (hp < maxHp && terrainMap[unitRow[unitId]][unitCol[unitId]] == 3) {
            actionCount++;
            return;
        }

        if (unitStrength[unitId] > 0 && unitStrength[unitId] < 164 && terrainMap[unitRow[unitId]][unitCol[unitId]] < 1) {
            // setUnitState(unitId, 11) applies only when hp is below 2, the type has health and
            // getTransportFlag is below 1.
            if (hp < 2 && maxHp > 0 && getTransportFlag(type) < 1) {
                setUnitState(unitId, 11);
                return;
            }

            int bestCity = 0;
            int distLimit = GameMath.sumMod(turnNumber2 / 2 + unitId, seedD, 2, 1);
            int sourceRow = unitRow[unitId];
            int sourceCol = unitCol[unitId];

            // only the first own city in reach is tried
            for (int ci = 1; ci < 164; ci++) {
                if (cityPopulation[ci] > 0 && terrainGrid2[cityRow[ci]][cityCol[ci]] == 1
                        && distance(sourceRow, sourceCol, cityRow[ci], cityCol[ci]) <= distLimit) {
                    boolean occupied = false;

                    // The city counts as occupied when any unit from slot 1 up stands on it with
                    // hp above the staggered threshold; only an unoccupied city is kept.
                    for (int ui = 1; ui < 980; ui++) {
                        if (unitRow[ui] == cityRow[ci] && unitCol[ui] == cityCol[ci]
                                && unitHp[ui] > GameMath.sumMod(turnNumber2, seedA, 3, 1)) {
                            occupied = true;
                            break;
                        }
                    }

                    if (!occupied) {
                        bestCity = ci;
                    }

                    break;
                }
            }

            int targetCityCode = 2401;

            if (bestCity > 0) {
                moveUnit(unitId, cityRow[bestCity], cityCol[bestCity], 1, 1, targetCityCode);
                return;
            }

            // A target on a terrainGrid2 2 tile is re-picked; only a target on a 1 tile leads to
            // the move with code 2397, otherwise the unit returns without moving.
            if (terrainGrid2[cityRow[unitStrength[unitId]]][cityCol[unitStrength[unitId]]] == 2) {
                unitStrength[unitId] = findBestUnit(unitRow[unitId], unitCol[unitId], unitCountry[unitId]);
            }

            if (terrainGrid2[cityRow[unitStrength[unitId]]][cityCol[unitStrength[unitId]]] == 1) {
                int enemyTile2 = findNearestEnemyTile(unitId, unitStrength[unitId]);

                targetCityCode = 2397;
                moveUnit(unitId, normalizeStep(enemyTile2), enemyTile2 / 1000, 1, 1, targetCityCode);
            }

            return;
        }

        // Relocation: a unit on land with flags 0 leaves the remembered focus tile, or a tile with
        // blockedGrid above 2 where findReadyUnit is below 1, when a free neighbour exists and the
        // ratio is below 70.
        if (unitFlags[unitId] == 0 && unitDefense[type] > 0 && terrainMap[unitRow[unitId]][unitCol[unitId]] > 0
                && (unitRow[unitId] == focusIndex && unitCol[unitId] == targetId
                || blockedGrid[unitRow[unitId]][unitCol[unitId]] > 2
                && findReadyUnit(unitRow[unitId], unitCol[unitId], GameMath.sumMod(turnNumber2 / 7 + unitId, seedB, 3, 3)) < 1)
                && findFreeNeighbor(unitRow[unitId], unitCol[unitId]) > 0
                && computeCombatRatio(unitRow[unitId], unitCol[unitId], 5) < 70) {
            // The tile is recorded before the move, so a later unit standing on it passes the
            // position test.
            focusIndex = unitRow[unitId];
            targetId = unitCol[unitId];
            int freePos = findFreeNeighbor(focusIndex, targetId);

            if (freePos > 0) {
                int freeRow = normalizeStep(freePos);
                int freeCol = (freePos / 1000);

                if (freeRow > -1 && computeCombatRatio(freeRow, freeCol, 5) < 70) {
                    // Position is written directly, so blockedGrid must be moved by hand to stay a
                    // true count.
                    blockedGrid[unitRow[unitId]][unitCol[unitId]] -= 1;
                    unitRow[unitId] = freeRow;
                    unitCol[unitId] = freeCol;
                    blockedGrid[unitRow[unitId]][unitCol[unitId]] += 1;
                    int goCityRow = unitRow[unitId];
                    int goCityCol = unitCol[unitId];
                    int goDist = 9999;
                    int goStage2 = -1;

                    // gi runs from 5 down, and a city qualifies at level gi only if findReadyUnit
                    // with gi is below 1 and hasAdjacentControl is positive; at 0 every populated
                    // city on a terrainGrid2 1 tile qualifies. The score is (3 × distance from the
                    // unit + distance from (40, 24)) / 4, so 4 and 8 give (12 + 8) / 4 = 5, and
                    // the lowest wins.
                    for (int gi = 5; ; gi--) {
                        if (gi <= -1) {
                            // Falling past gi 0 with nothing chosen sets city slot 1.
                            goStage2 = 1;
                            break;
                        }

                        for (int ci = 0; ci < 164; ci++) {
                            if (cityRow[ci] > -1 && cityPopulation[ci] > 0
                                    && terrainGrid2[cityRow[ci]][cityCol[ci]] == 1) {
                                if (gi == 0
                                        || findReadyUnit(cityRow[ci], cityCol[ci], gi) < 1
                                        && hasAdjacentControl(cityRow[ci], cityCol[ci]) > 0) {
                                    int tmpDist = distance(goCityRow, goCityCol, cityRow[ci], cityCol[ci]) * 3;

                                    tmpDist = (distance(40, 24, cityRow[ci], cityCol[ci]) + tmpDist) / 4;

                                    if (tmpDist < goDist) {
                                        goStage2 = ci;
                                        goDist = tmpDist;
                                    }
                                }
                            }
                        }

                        if (goStage2 > 0) {
                            break;
                        }
                    }

                    unitStrength[unitId] = goStage2;
                }
            }

            // The turn ends here whether or not the unit moved.
            return;
        }

        // Pull-back applies when findMoveTarget is negative, or when few units are counted nearby
        // and the ratio beats a staggered threshold.
        if (unitHp[unitId] > 0
                && (findMoveTarget(unitRow[unitId], unitCol[unitId], unitSide[unitTypes[unitId]], 0, -1, -24, true, 0, 0, 231183033) < 0
                || countNearbyUnits2(unitRow[unitId], unitCol[unitId], 1, 1) < 3
                && countNearbyUnits2(unitRow[unitId], unitCol[unitId], 1, 2) < unitId % 2 + 7
                && computeCombatRatio(unitRow[unitId], unitCol[unitId], 2) > GameMath.sumMod(unitId, seedC, 9, turnNumber2 % 9 + 95))) {
            if (unitId >= 1 && unitTypes[unitId] >= 0 && unitMorale[unitId] >= 1 && unitHp[unitId] >= 1) {
                if (countFriendlyAdjacent(unitRow[unitId], unitCol[unitId]) > 0) {
                    moveUnitAlongPath(unitId, -1, 2, 1, 318708556);
                    return;
                }

                // The scan radius equals the unit's morale; the first matching tile is taken, and
                // if none matches the unit holds.
                for (int y = unitCol[unitId] - unitMorale[unitId]; y < unitCol[unitId] + unitMorale[unitId] + 1; y++) {
                    for (int x = unitRow[unitId] - unitMorale[unitId]; x < unitRow[unitId] + unitMorale[unitId] + 1; x++) {
                        if (x > -1 && y > -1 && x < 80 && y < 56
                                && countFriendlyAdjacent(x, y) > 0 && terrainGrid2[x][y] == 1
                                && (blockedGrid[x][y] < cityPopulation[terrainMap[x][y] - 30] / 3 + 2
                                || findUnitAt(x, y, 1, GameMath.sumMod(unitId + turnNumber2, seedD, 5, 2)) == 0)) {
                            // actionCount takes moveUnitTowards's return value here instead of
                            // being incremented.
                            actionCount = moveUnitTowards(unitId, x, y, 2, 1, 389821919);
                            return;
                        }
                    }
                }

                holdUnit(unitId, 1);
            }

            return;
        }

        // Units at hp 2 and types 37 and 69 step to a tile in the 3 by 3 block, their own
        // included, where findUnit(x, y, 18) is positive.
        if (unitHp[unitId] == 2 || unitTypes[unitId] == 37 || unitTypes[unitId] == 69) {
            for (int y = unitCol[unitId] - 1; y < unitCol[unitId] + 2; y++) {
                for (int x = unitRow[unitId] - 1; x < unitRow[unitId] + 2; x++) {
                    if (x > -1 && y > -1 && x < 80 && y < 56 && blockedGrid[x][y] > 0
                            && terrainGrid2[x][y] == 1 && findUnit(x, y, 18) > 0) {
                        moveUnit(unitId, x, y, 1, randomBinary(), 7999);
                        actionCount++;
                        return;
                    }
                }
            }
        }

        // Hp 0 always passes the cursorX test; any other hp also needs cursorX below 80.
        if (unitHp[unitId] < clampRandom((turnNumber2 / 6 + seedA + unitId) % 2 + 2, 2, unitHealth[unitTypes[unitId]])
                && (cursorX < 80 || unitHp[unitId] == 0)) {
            // 3 - side gives the other side, whose strength around the unit must exceed 99.
            if (unitHp[unitId] == 0 && unitHp[unitId] < unitHealth[unitTypes[unitId]]
                    && computeStrength(unitRow[unitId], unitCol[unitId], 3 - unitSide[unitTypes[unitId]], 1) > 99
                    && unitFlags[unitId] < -2 && unitSide[unitTypes[unitId]] == 2) {
                setUnitState(unitId, 3);
                return;
            }

            // The pass order outranks distance: an empty terrain-3 tile at radius 30 wins over a
            // terrain-3 tile holding one unit next door. If no pass finds a tile, the call ends
            // with no action.
            for (int preferX = 1; preferX < 4; preferX++) {
                for (int rad = 0; rad < 34; rad++) {
                    for (int y = unitCol[unitId] - rad; y < unitCol[unitId] + rad + 1; y++) {
                        for (int x = unitRow[unitId] - rad; x < unitRow[unitId] + rad + 1; x++) {
                            if (x > -1 && y > -1 && x < 80 && y < 56
                                    && terrainGrid2[x][y] == 2) {
                                if (terrainMap[x][y] > 0
                                        && ((preferX == 1 && terrainMap[x][y] == 3 && blockedGrid[x][y] < 1)
                                        || (preferX == 2 && terrainMap[x][y] == 3 && blockedGrid[x][y] < 2)
                                        || (preferX == 3 && terrainMap[x][y] == 4))) {
                                    actionCount = moveUnitTowards(unitId, x, y, 1, 0, 7475);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        } else if (planMove(unitId, random.nextInt(2) + 1, unitRow[unitId], unitCol[unitId]) == 0) {
            // Reached only when the retreat gate fails and planMove returns 0.
            boolean unitMoved2 = false;

            // Runs on three phases in four, when the own tile holds two or more units or
            // findUnitInRange finds nothing of the other side within 1.
            supportSearch:
            if (((turnNumber2 + seedB) / 4 + unitId + seedA) % 4 != 0
                    && (blockedGrid[unitRow[unitId]][unitCol[unitId]] >= 2
                    || findUnitInRange(unitRow[unitId], unitCol[unitId], 3 - unitSide[unitTypes[unitId]], 1) <= -1)) {
                for (int y = unitCol[unitId] - 1; y < unitCol[unitId] + 2; y++) {
                    for (int x = unitRow[unitId] - 1; x < unitRow[unitId] + 2; x++) {
                        if (x > -1 && y > -1 && x < 80 && y < 56 && (x != unitRow[unitId] || y != unitCol[unitId])
                                && terrainMap[x][y] > 0 && terrainMap[unitRow[unitId]][unitCol[unitId]] > 0
                                && terrainGrid2[x][y] == unitSide[unitTypes[unitId]] && terrainMap[x][y] == 1
                                && findUnitAt(x, y, unitSide[unitTypes[unitId]], GameMath.sumMod(turnNumber2 + unitId, seedC, 4, 1)) == 0
                                && findUnitInRange(x, y, 3 - unitSide[unitTypes[unitId]], 1) > 0) {
                            int checkDirection = computeCombatRatio(x, y, random.nextInt(2) + 1);

                            // The ratio bound drops by 10 per hp, so at hp 5 it is 140; the other
                            // side's count within 2 must be between 1 or 2 and 4.
                            if (checkDirection < 190 - unitHp[unitId] * 10
                                    && countNearbyUnits2(x, y, 3 - unitSide[unitTypes[unitId]], 2) >= random.nextInt(2) + 1
                                    && countNearbyUnits2(x, y, 3 - unitSide[unitTypes[unitId]], 2) <= 4) {
                                // The step needs backing: a populated city of the unit's side
                                // exactly 2 away and near the target tile, or a unit of the same
                                // side with attack, exactly 2 away and next to the target.
                                for (int ci = 1; ci < 164; ci++) {
                                    if (cityRow[ci] > -1 && cityPopulation[ci] > 0
                                            && terrainGrid2[cityRow[ci]][cityCol[ci]] == unitSide[unitTypes[unitId]]
                                            && distance(unitRow[unitId], unitCol[unitId], cityRow[ci], cityCol[ci]) == 2
                                            && distance(cityRow[ci], cityCol[ci], x, y) <= GameMath.sumMod(turnNumber2 / 3 + unitId, seedB, 2, 1)) {
                                        actionCount = moveUnitTowards(unitId, x, y, 1, 0, 372921821);
                                        unitMoved2 = true;
                                        break supportSearch;
                                    }
                                }

                                for (int ui = 1; ui < 980; ui++) {
                                    if (unitTypes[ui] > -1 && unitRow[ui] > -1 && unitCol[ui] > -1 && ui != unitId
                                            && unitHp[ui] >= random.nextInt(2)
                                            && unitMorale[ui] > -(turnNumber2 / 2 + ui + seedC) % 3
                                            && unitSide[unitTypes[ui]] == unitSide[unitTypes[unitId]]
                                            && unitAttack[unitTypes[ui]] > 0
                                            && unitHealth[unitTypes[ui]] > 0 && unitDefense[unitTypes[ui]] > 0
                                            && distance(unitRow[ui], unitCol[ui], unitRow[unitId], unitCol[unitId]) == 2
                                            && distance(unitRow[ui], unitCol[ui], x, y) == 1) {
                                        actionCount = moveUnitTowards(unitId, x, y, 1, 0, 851204997);
                                        unitMoved2 = true;
                                        break supportSearch;
                                    }
                                }
                            }
                        }
                    }
                }
            }

            if (!unitMoved2) {
                // A unit alone on a tile with terrainMap 30 or more stays, counted, when
                // findUnitInRange finds a side-1 unit within a random radius of 1 to 3.
                if (blockedGrid[unitRow[unitId]][unitCol[unitId]] == 1
                        && terrainMap[unitRow[unitId]][unitCol[unitId]] >= 30
                        && findUnitInRange(unitRow[unitId], unitCol[unitId], 1, random.nextInt(3) + 1) > -1) {
                    actionCount++;
                    return;
                }

                // Holds when the tile has fewer than 5 units, a type 37 or 69 phase hits or the
                // ratio over radius 2..5 beats its threshold, and cursorX is under its own
                // threshold.
                if (blockedGrid[unitRow[unitId]][unitCol[unitId]] < 5
                        && (unitTypes[unitId] == 37 && GameMath.scaledMod(turnNumber2, 9, seedB + unitId, 2) == 0
                        || unitTypes[unitId] == 69 && GameMath.scaledMod(turnNumber2, 9, seedA + unitId, 2) == 0
                        || computeCombatRatio(unitRow[unitId], unitCol[unitId], unitBattles[unitId] % 4 + 2)
                        > GameMath.sumMod(unitId, seedA, 11, turnNumber2 % 11 + 70))
                        && cursorX < GameMath.sumMod(unitId, seedB, 9, turnNumber2 % 9 + 70)) {
                    holdUnit(unitId, 1);
                    return;
                }

                // The divisor (seedC + unitId) % 7 + 7 lies in 1..13, so it is never zero; on one
                // draw in nine an extra call with 1 runs first.
                if ((turnNumber2 / ((seedC + unitId) % 7 + 7) + unitId + seedB) % 4 == 0) {
                    if (random.nextInt(9) == 0) {
                        moveUnitTowardTarget(unitId, -1, 1, 1);
                    }
                    moveUnitTowardTarget(unitId, -1, 1, 0);
                    return;
                }

                moveUnitAlongPath(unitId, -1, 1, 0, 524182975);
            }
        }
    }
}
