/*
 * Holds one game's state and decides what a single unit does on its turn. Per-unit data lives in
 * parallel arrays indexed by unit slot (1 to 979), and shared settings and the random source are
 * static. takeTurn acts only when the unit's country has tension of at least 100 and no hostile is
 * adjacent. It then lets a type-17 unit either change state, attack through applyShock, move
 * through moveUnitTowards, hand move points to a neighbour, or end with action 126. Each path
 * returns right after its first decisive action.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import java.util.Random;
import unnamed.GameMath;

public class Game_AXE extends Activity {
    /**
     * One Random shared by every instance, so initialCount and kitLevel are drawn once, when the
     * class loads.
     */
    public static final Random rng = new Random();
    /**
     * nextInt(5) yields 0..4, so this is 11..15.
     */
    public static int initialCount = (rng.nextInt(5) + 11);
    public static int unitLimit = 4;
    public static int phase2 = 1;
    public static int mode = 1;
    public static int seedOffset = -123;
    public static int bonusScore = 0;
    public static int debugLevel = 0;
    /**
     * Ranges over 0..2.
     */
    public static int kitLevel = rng.nextInt(3);
    public final int[] unitStatus = new int[32];
    /**
     * Indexed by unitCountry values, so country codes must stay within 0..11.
     */
    public final int[] tensions = new int[12];
    /**
     * Final with no initialiser, so it is assigned exactly once during construction; it is read as
     * [row][col].
     */
    public final int[][] terrainGrid2;
    public final String[] unitNames2 = new String[980];
    /**
     * All 980-long arrays are parallel: the same index describes one unit across names, type,
     * position, points and owner.
     */
    public final int[] unitTypes = new int[980];
    public final int[] unitOrder = new int[980];
    public final int[] unitFlags = new int[980];
    public final int[] unitRow = new int[980];
    public final int[] unitCol = new int[980];
    public final int[] unitMovePoints = new int[980];
    public final int[] unitHp = new int[980];
    public final int[] unitAction = new int[980];
    public final int[] unitFuel = new int[980];
    public final int[] unitCountry = new int[980];
    public final int[] cityOwner = new int[164];
    public final int[][] unitGrid;
    /**
     * Indexed by a unit's type value, so type codes must stay below 82.
     */
    public final int[] unitHealth = new int[82];
    public int hexWidth;
    public boolean gameOver = false;
    public String statusText = "";
    public String statusText2 = "-";
    public int battleOutcome = 0;
    public int shockLevel = 0;
    public int turnNumber2 = 1;
    public int targetId = -1;
    public int seedA = 0;
    public int seedB = 0;
    public int seedC = 0;
    public int seedD = 0;
    public int fogLevel = 0;
    public int actionCount = 0;
    public int convoyCount2 = 0;
    public int airDefenseLevel = 0;
    public int attacks = 0;
    public int selectedUnit4 = -1;
    public int scrollOffset = 0;

    // Finds another unit of the given type on the given cell that still has fuel left.
    public final int findUnitOfTypeAt(int row, int col, int type, int exclude) {
        // Scanning from 1 means slot 0 is never returned, and a match returns the lowest
        // qualifying index; -1 means nothing was found.
        for (int index = 1; index < 980; index++) {
            if (unitRow[index] == row && unitCol[index] == col && unitTypes[index] == type && exclude != index && unitFuel[index] > 0) {
                return index;
            }
        }
        return -1;
    }

    public final void takeTurn(int pos) {
        int country = unitCountry[pos];
        // Below 100 tension the unit does nothing at all this turn.
        if (tensions[country] >= 100) {
            // Any adjacent hostile ends the turn before any other check.
            if (countHostileAdjacent(unitRow[pos], unitCol[pos]) > 0) {
                return;
            }

            if (unitTypes[pos] == 17) {
                // A negative row is skipped, since it could not index terrainGrid2.
                if (unitRow[pos] > -1) {
                    if ((terrainGrid2[unitRow[pos]][unitCol[pos]] == 1 &&
                            findUnitAt(unitRow[pos], unitCol[pos], 1, 1) > 0) ||
                            pctOtherRegionNearby(unitRow[pos], unitCol[pos], 2, 1) > 99) {
                        setUnitState(pos, 3);
                        return;
                    }

                    // Flags below -6 always force state 3; flags from -6 to -1 lower the bar: at
                    // -2 the threshold is 90 - 34 = 56, and at -6 it is -12.
                    if (unitFlags[pos] < -6) {
                        setUnitState(pos, 3);
                        return;
                    } else if (unitFlags[pos] < 0) {
                        if (computeStrength(unitRow[pos], unitCol[pos], 2, 2) > 90 + (unitFlags[pos] * 17)) {
                            setUnitState(pos, 3);
                            return;
                        }
                    }
                }
            }
            // Reached only when the state checks above did not return.
            if (unitTypes[pos] == 17) {
                if (unitRow[pos] > -1) {
                    if (unitMovePoints[pos] > 0 &&
                            (unitGrid[unitRow[pos]][unitCol[pos]] > 0 ||
                                    pctOtherRegionNearby(unitRow[pos], unitCol[pos], 2, clampRandom(turnNumber2 / (7 - getArmyLevel()), 1, 3)) > 9)) {
                        int ourStrength = 0;
                        int theirStrength = 0;
                        int closeEnemyTransport = findClosestUnit(unitRow[pos], unitCol[pos], 1, GameMath.modSum(seedC + pos, turnNumber2, 2, 1), 2);
                        // A result of -1 means no target, so both attack tries are skipped.
                        if (closeEnemyTransport > -1) {
                            if (unitMovePoints[pos] > 0) {
                                if (findUnitAt(unitRow[pos], unitCol[pos], 2, GameMath.modSum(turnNumber2 + pos, seedD, 3, 2)) == 0) {
                                    ourStrength = computeStrength(unitRow[pos], unitCol[pos], 2, GameMath.modSum(seedB + pos, turnNumber2, 2, 1));
                                    int theirStrength2 = computeStrength(unitRow[closeEnemyTransport], unitCol[closeEnemyTransport], 2, GameMath.modSum(seedB + pos, turnNumber2, 2, 1));
                                    // Averages both sides' strength against a threshold from
                                    // GameMath.modSum; passing it attacks the target cell and ends
                                    // the turn.
                                    if ((ourStrength + theirStrength2) / 2 > GameMath.modSum(seedD + pos, turnNumber2, 11, 29)) {
                                        actionCount = applyShock(pos, unitRow[closeEnemyTransport], unitCol[closeEnemyTransport], 0);
                                        return;
                                    }

                                    // This is a second, independent chance, using combat ratios
                                    // instead of strengths, taken only if the first test failed.
                                    ourStrength = computeCombatRatio(unitRow[pos], unitCol[pos], 1);
                                    theirStrength = computeCombatRatio(unitRow[closeEnemyTransport], unitCol[closeEnemyTransport], 1);
                                    if ((ourStrength + theirStrength) / 2 > GameMath.modSum(turnNumber2 + pos, seedA, 11, 123)) {
                                        actionCount = applyShock(pos, unitRow[closeEnemyTransport], unitCol[closeEnemyTransport], 0);
                                        return;
                                    }
                                }
                            }
                        }
                        // Used only as the last modSum argument on the next line.
                        int riskCheck = GameMath.modSum(turnNumber2 + pos, seedB, 2, 1);
                        int closeEnemyZeroMovement = findNearestUnit(unitRow[pos], unitCol[pos], clampRandom(GameMath.modSum(turnNumber2 + pos, seedD, 2, riskCheck), 1, 2), pos, 17, -1, 1);
                        // Requires exactly 4 move points and an even sum of turn, slot and seedA,
                        // so a given unit tries this on alternate turns at most. An index of 0
                        // also counts as no target here.
                        if (closeEnemyZeroMovement > 0 &&
                                unitMovePoints[pos] == 4 && ((turnNumber2 + pos + seedA) % 2) == 0) {
                            // The origin is saved before the first shock so the follow-up counts
                            // and shocks aim at the starting cell, whatever unitRow and unitCol
                            // hold afterwards.
                            int orgRow = unitRow[pos];
                            int orgCol = unitCol[pos];
                            actionCount = applyShock(pos, unitRow[closeEnemyZeroMovement], unitCol[closeEnemyZeroMovement], 0);

                            // Up to three applyShock calls can happen here; each overwrites
                            // actionCount, so only the last result is kept.
                            int chk1 = countNearby(orgRow, orgCol, 1);
                            if (chk1 > 2) {
                                actionCount = applyShock(pos, orgRow, orgCol, 0);
                            }

                            chk1 = countNearby(orgRow, orgCol, 2);
                            if (chk1 > 3) {
                                actionCount = applyShock(pos, orgRow, orgCol, 0);
                            }

                            // Half the time the unit is marked done; otherwise the method ends
                            // with unitAction unchanged.
                            if (rng.nextInt(2) == 0) {
                                unitAction[pos] = 126;
                                return;
                            }
                        } else if (findClosestUnit(unitRow[pos], unitCol[pos], 2, 3, 2) < 1) {
                            int closeEnemyZeroMovement2 = findClosestUnit(unitRow[pos], unitCol[pos], 2, 88, GameMath.modSum(turnNumber2 + pos, seedA, 3, 2));
                            if (closeEnemyZeroMovement2 > 0) {
                                // The last argument, 7011 here and 7012 below, is the only
                                // difference between the two move calls.
                                actionCount = moveUnitTowards(pos, unitRow[closeEnemyZeroMovement2], unitCol[closeEnemyZeroMovement2], 1, 0, 7011);
                                return;
                            }
                        } else {
                            if (findClosestUnit(unitRow[pos], unitCol[pos], 1, 3, 2) < 1 &&
                                    (unitMovePoints[pos] > ((pos + turnNumber2 + seedC) % 2))) {
                                int closeEnemyZeroMovement2 = findClosestUnit(unitRow[pos], unitCol[pos], 1, 88, GameMath.modSum(turnNumber2 + pos, seedA, 3, 2));
                                if (closeEnemyZeroMovement2 > 0) {
                                    actionCount = moveUnitTowards(pos, unitRow[closeEnemyZeroMovement2], unitCol[closeEnemyZeroMovement2], 1, 0, 7012);
                                    return;
                                }
                                // Returns whether or not a move was found, so the support logic
                                // below is skipped.
                                return;
                            }

                            int awareness = computeCombatRatio(unitRow[pos], unitCol[pos], 3);
                            // Overwritten for every unit that reaches this line, so only the last
                            // one's message survives.
                            statusText = unitNames2[pos] + " " + pickGeneralMessage(pos, awareness);

                            // nextInt yields 0..turn+1, so with unitStatus[0] of 9 the bar is 10
                            // and nothing passes before turn 10. The awareness cap is 101 plus a
                            // multiple of 3 from 0 to 30.
                            if (rng.nextInt(turnNumber2 + 2) > 13 - (unitStatus[0] / 3) &&
                                    unitMovePoints[pos] > 2 &&
                                    awareness < 101 + (((turnNumber2 / ((seedC % 3) + 1)) + pos + seedD) % 11 * 3) &&
                                    (supplyWarning() < 1 || rng.nextInt(2) == 1)) {
                                closeEnemyZeroMovement = findClosestUnit(unitRow[pos], unitCol[pos], 2, 3, 0);
                                // Passes on six turns in seven for a given unit.
                                if (closeEnemyZeroMovement > 0 &&
                                        (((turnNumber2 + pos + seedD) % 7) > 0)) {
                                    // hand move points over to a nearby unit at the cost of three of our own
                                    unitAction[pos] = 126;

                                    // Reported only for the selected unit, replacing the general
                                    // message.
                                    if ((selectedUnit4 == pos)) {
                                        statusText = (unitNames2[pos] + " gave +1 MP to " + unitNames2[closeEnemyZeroMovement]);
                                    }
                                    unitMovePoints[closeEnemyZeroMovement]++;
                                    unitAction[closeEnemyZeroMovement] = 0;
                                    unitOrder[closeEnemyZeroMovement] = 29;

                                    // A recipient with no hp whose type has positive unitHealth
                                    // gets a second point and order 545 instead of 29.
                                    if (unitHp[closeEnemyZeroMovement] < 1 && unitHealth[unitTypes[closeEnemyZeroMovement]] > 0) {
                                        unitMovePoints[closeEnemyZeroMovement]++;
                                        unitOrder[closeEnemyZeroMovement] = 545;
                                    }

                                    // Safe from going negative, because the guard above required
                                    // more than 2 move points.
                                    unitMovePoints[pos]--;
                                    unitMovePoints[pos]--;
                                    unitMovePoints[pos]--;
                                    return;
                                }
                                // No recipient was found, so the unit only ends its turn.
                                unitAction[pos] = 126;
                                return;
                            }
                            // Any failed condition on the support test ends the turn without
                            // further action.
                            unitAction[pos] = 126;
                        }
                    }
                }
            }
        }
    }
}
