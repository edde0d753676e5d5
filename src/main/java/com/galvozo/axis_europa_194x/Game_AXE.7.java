/*
 * Keeps the whole game state as parallel int arrays: units (980 slots), cities (164), unit types
 * (82) and 80 by 56 map grids indexed [x][y], plus static settings that every instance shares,
 * such as tile size. The AI planner planUnitMove works down a fixed list of goals and issues the
 * first move whose checks pass through moveUnitTowards, storing that call's return in moveResult.
 * Its choices mix the unit index, turnNumber and the four seeds, with a few draws from the shared
 * random. The smaller methods scan the same tables to count or find units and cities, change the
 * zoom and pass strength between units. Slots with a negative x or type are skipped everywhere,
 * and the unit loops start at slot 1.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.graphics.Bitmap;
import java.util.Random;

import unnamed.GameRef;
import unnamed.GameUtil;

public class Game_AXE extends Activity {
    /**
     * Static, so every random draw in this class comes from one shared sequence, including the
     * draw that sets randomStart when the class loads.
     */
    public static final Random random = new Random();
    // current tile size in pixels (zoom level)
    public static int tileSize = 143;
    /**
     * Incremented each time zoomIn grows tileSize by 8 pixels.
     */
    public static int zoomSteps = 0;
    /**
     * nextInt(5) gives 0 to 4, so this start value is between 11 and 15.
     */
    public static int randomStart = Game_AXE.random.nextInt(5) + 11;
    public static int difficultyLevel = 10;
    public static int aiLevel = 1;
    public static int phase2 = 1;
    public static int airRange = 7;
    public static int bonusScore = 0;
    public static int debugLevel = 0;
    public int viewWidth;
    public GameRef gameRef;
    public final Bitmap[] tileBitmaps = new Bitmap[78];
    public final int[] resourceCounts = new int[32];
    public int zoomMode = 0;
    public boolean gameOver = false;
    public String statusText = "";
    public String statusText2 = "-";
    public String eventLog = "-";
    public String infoText = "-";
    public int fatigue = 0;
    public int turnNumber = 1;
    // seeds mixed with the turn number to vary the AI's choices
    public int seedA = 0;
    public int seedB = 0;
    public int seedC = 0;
    public int seedD = 0;
    public int extraMoves = 0;
    public int lastHitRow = -1;
    public int selectedUnit = -1;
    public int totalCount = 0;
    public int lossCount = 0;
    public int drawCount = 0;
    public int retreatCount = 0;
    public int viewHeight = -1;
    public int actionCount = 0;
    public int moveResult = 0;
    public int moveCount = 0;
    public int blinkTimer = 0;
    public int targetId = -1;
    public int lastEventCode = -9;
    public int scrollOffset = 0;
    public int messageCode = 0;
    public int debugMode = 0;
    public int tempMode = 0;
    public int bonusLevel = 0;
    public int pendingEvents = 0;
    public final int[] playerNations = new int[11];
    public final int[] playerScores = new int[11];
    public int playerCount = 0;
    public final int[] kingdomStatus = new int[16];
    // tables indexed by unit type
    public final int[] typeAttack = new int[82];
    /**
     * Domain values 1 and 2 are the only ones the planner tests, and they line up with terrain
     * codes 1 and 2 in mapTerrain.
     */
    public final int[] typeDefense = new int[82];
    public final int[] typeDomain = new int[82];
    public final int[] typeRange = new int[82];
    // tables indexed by city
    public final int[] cityOwner = new int[164];
    /**
     * A negative cityX marks an unused city slot, and every city scan skips such slots before it
     * reads the other tables.
     */
    public final int[] cityX = new int[164];
    public final int[] cityY = new int[164];
    public final int[] cityHealth = new int[164];
    public final int[] cityFlags = new int[164];
    public final int[] armyFlags = new int[90];
    // tables indexed by unit
    public final int[] unitType = new int[980];
    public final int[] unitExperience = new int[980];
    public final int[] unitSupply = new int[980];
    public final int[] unitX = new int[980];
    public final int[] unitY = new int[980];
    /**
     * Can go below zero. The planner reads values below roughly -2 to -4 as a unit that has spent
     * its moves, and the exact threshold changes with the unit and the turn.
     */
    public final int[] unitMoves = new int[980];
    public final int[] unitLevel = new int[980];
    public final int[] unitOwner = new int[980];
    /**
     * The planner writes 77 here to claim a unit, and units at 77 or above are skipped by the
     * first joining search.
     */
    public final int[] unitOrders = new int[980];
    public final int[] unitStrength = new int[980];
    public final int[] unitNation = new int[980];
    public final int[] cityStrength = new int[250];
    // map grids, 80 x 56 tiles
    public final int[][] mapValue;
    public final int[][] mapFeature;
    public final int[][] mapControl;
    public final int[][] mapCover;
    /**
     * The planner briefly swaps a tile between codes 1 and 2 to test a route and puts the old code
     * back right after that one findMoveTarget call.
     */
    public final int[][] mapTerrain;

    // Picks a move for the given unit; returns 1 once a move was issued, else 0.
    public final int planUnitMove(int unit, int depth, int targetX, int targetY) {
        // Reports 1 without issuing a move, so a caller treats the chain as done.
        if (depth > 19) {
            return 1;
        }
        // attack a nearby enemy city that looks weak enough
        for (int city = 0; city < 164; city++) {
            int cx = cityX[city];
            if (cx > -1) {
                int health = cityHealth[city];
                if (health > 0) {
                    int cy = cityY[city];
                    if (mapTerrain[cx][cy] == 1 && mapControl[cx][cy] < 6) {
                        // The city qualifies if cycleCheck is positive or if its health beats a
                        // threshold of 3 to 5. For example, seedC 0, unit 4 and turn 8 give 12 % 3
                        // + 3 = 3, so health 4 passes. It must also lie closer than the
                        // clampRandom result, whose last argument grows by one every 50 turns, for
                        // example 8 on turn 120.
                        if ((GameUtil.cycleCheck(turnNumber, 9, city + unit + seedB, 2) > 0
                                || health > (seedC + unit + turnNumber) % 3 + 3)
                                && distance(unitX[unit], unitY[unit], cx, cy)
                                < clampRandom(cityHealth[city] / 2 + typeRange[unitType[unit]], 2, turnNumber / 50 + 6)) {
                            // The point two thirds of the way from the unit to the city is tested.
                            // A unit at (0,1) and a city at (30,10) give (20,7).
                            int midX = (cityX[city] * 2 + unitX[unit]) / 3;
                            int midY = (cityY[city] * 2 + unitY[unit]) / 3;
                            // The third argument runs from 1 to 3 and moves on every 20 turns.
                            int ratio = computeCombatRatio(midX, midY, (turnNumber / 20 + seedA + unit) % 3 + 1);
                            // The threshold is built in two stages: a limit that depends on the
                            // turn, then a per-unit value drawn with that limit.
                            int limit = GameUtil.seededRange(turnNumber, seedC, 20, 70);
                            if (ratio < GameUtil.seededRange(unit, seedB, 20, limit)) {
                                // Each branch passes its own constant as the last argument, which
                                // tells apart which goal issued the move.
                                moveResult = moveUnitTowards(unit, cityX[city], cityY[city], depth + 1, randomBinary(), 7480);
                                return 1;
                            }
                        }
                    }
                }
            }
        }
        // move onto a special tile close by
        for (int y = unitY[unit] - 1 - (unit + turnNumber + seedA) % 2;
             y < (seedD + unit + turnNumber) % 2 + unitY[unit] + 1 + 1; y++) {
            for (int x = unitX[unit] - 1 - (unit + turnNumber + seedC) % 2;
                 x < (unit + turnNumber + seedB) % 2 + unitX[unit] + 1 + 1; x++) {
                // The window can reach past the map edge, so the bounds are checked before any
                // grid is indexed.
                if (x > -1 && y > -1 && x < 80 && y < 56 && mapTerrain[x][y] == 1) {
                    int feature = mapFeature[x][y];
                    // The tile qualifies if it has feature 17, 18 or 19, or is one of four fixed
                    // coordinates. The combat threshold is 132 plus 4 times a value from 0 to 4,
                    // which gives 132 to 148.
                    if ((feature == 19 || feature == 18 || feature == 17 || x == 49 && y == 4 || x == 1 && y == 52
                            || x == 25 && y == 33 || x == 40 && y == 6)
                            && computeCombatRatio(x, y, 1) < (unit + turnNumber + seedD) % 5 * 4 + 132) {
                        moveResult = moveUnitTowards(unit, x, y, depth + 1, randomBinary(), 7469);
                        return 1;
                    }
                }
            }
        }
        // When this code is -30, all the remaining goals are skipped and the method returns 0.
        if (resourceCounts[0] != -30) {
            // join a land unit that has used up its moves
            for (int other = 1; other < 980; other++) {
                // The threshold is -2 minus 0, 1 or 2, so a unit counts as stalled below -2, -3 or
                // -4 depending on its index and the turn.
                if (unitMoves[other] < -2 - (other + turnNumber + seedC) % 3) {
                    if (unitOrders[other] < 77) {
                        int type = unitType[other];
                        if (type > -1) {
                            int ox = unitX[other];
                            if (ox > -1) {
                                int oy = unitY[other];
                                // The target must be a land unit with attack, or of type 57, on a
                                // land tile with a feature. findUnitAt must return 0 for it, and
                                // it must be no more than 6 tiles away.
                                if (oy > -1 && ox < 80 && oy < 56 && (typeAttack[type] > 0 || type == 57)
                                        && typeDomain[type] == 1
                                        && mapFeature[ox][oy] > 0 && mapTerrain[ox][oy] == 1
                                        && findUnitAt(ox, oy, 1, GameUtil.seededRange(unit + turnNumber, seedA, 3, 1)) == 0
                                        && distance(unitX[other], unitY[other], unitX[unit], unitY[unit]) <= 6) {
                                    // The unit is claimed before the move, so later searches
                                    // through this loop pass over it.
                                    unitOrders[other] = 77;
                                    moveResult = moveUnitTowards(unit, unitX[other], unitY[other], depth + 1, randomBinary(), 722);
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
            // join a land unit within a growing range
            for (int range = 1;
                 range < ((turnNumber + seedB) / 5 + unit + seedA) % 4 + unitMoves[unit] - 1; range++) {
                for (int other = 1; other < 980; other++) {
                    int type = unitType[other];
                    if (type > -1) {
                        int ox = unitX[other];
                        if (ox > -1) {
                            int oy = unitY[other];
                            if (oy > -1 && ox < 80 && oy < 56 && typeDomain[type] == 1) {
                                // The unary minus binds before %, so for a non-negative inner sum
                                // the threshold is 0, -1, -2 or -3.
                                if ((unitMoves[other] > -((turnNumber + seedD) / 3 + unit + seedC) % 4 || type == 99)
                                        && (typeAttack[type] > 0 || type == 57)
                                        && mapFeature[ox][oy] > 0 && mapTerrain[ox][oy] == 1
                                        && findUnitAt(ox, oy, 1, (other + turnNumber + seedD) % 3 + 2) == 0
                                        && distance(unitX[other], unitY[other], unitX[unit], unitY[unit]) <= range
                                        && computeCombatRatio(unitX[other], unitY[other], 1)
                                        < GameUtil.seededRange(unit + turnNumber, seedD, 11, 144)) {
                                    moveResult = moveUnitTowards(unit, unitX[other], unitY[other], depth + 1, randomBinary(), 7481);
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
            // board a ship next to the target
            for (int other = 1; other < 980; other++) {
                // This is the only goal that reads targetX and targetY. It wants a ship, or a
                // type-30 unit on water, on a tile with control 1 exactly one tile from the
                // target.
                int ox = unitX[other];
                if (ox > -1) {
                    int oy = unitY[other];
                    if (oy > -1) {
                        int type = unitType[other];
                        if (type > -1 && (typeDomain[type] == 2 && typeAttack[type] > 0 || type == 30 && mapTerrain[ox][oy] == 2)
                                && mapControl[ox][oy] == 1
                                && (distance(targetX, targetY, ox, oy) == 1 && findNearestUnit(unitX[other], unitY[other], 1, 1) > 0)) {
                            moveResult = moveUnitTowards(unit, unitX[other], unitY[other], depth + 1, randomBinary(), 7159);
                            return 1;
                        }
                    }
                }
            }
            int code = resourceCounts[0];
            // Codes -20 and -10 stop planning here, after the ship goal. Code -30 has already
            // stopped at the check above.
            if (code == -20 || code == -10) {
                return 0;
            }
            // move towards a naval unit within range
            for (int range = 1; range < unitExperience[unit] % 2 + unitMoves[unit] + 1; range++) {
                for (int other = 1; other < 980; other++) {
                    if (other != unit) {
                        int type = unitType[other];
                        if (type > -1) {
                            int ox = unitX[other];
                            if (ox > -1) {
                                int oy = unitY[other];
                                if (oy > -1 && typeDomain[type] == 2) {
                                    // The unit may go only while fatigue is under 80, and only if
                                    // its own tile's ratio is below a threshold that rises by 13
                                    // per level of the naval unit. Level 2 gives 136.
                                    // findMoveTarget must also return a negative result from the
                                    // naval unit's tile.
                                    if (unitMoves[other] > -((turnNumber + seedA) / 5 + seedD + unit) % 3 && fatigue < 80
                                            && distance(ox, oy, unitX[unit], unitY[unit]) <= range
                                            && computeCombatRatio(unitX[unit], unitY[unit], unitExperience[unit] % 2 + 1)
                                            < unitLevel[other] * 13 + 110
                                            && findMoveTarget(unitX[other], unitY[other], 2, 0, -1, -30, true, 0, 0, 471181602) < 0) {
                                        moveResult = moveUnitTowards(unit, unitX[other], unitY[other], depth + 1, randomBinary(), 7483);
                                        return 1;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // take cover on an adjacent tile
            for (int y = unitY[unit] - 1; y < unitY[unit] + 2; y++) {
                for (int x = unitX[unit] - 1; x < unitX[unit] + 2; x++) {
                    if (x > -1 && y > -1 && x < 80 && y < 56 && mapCover[x][y] > 0 && mapTerrain[x][y] == 1
                            && findUnitAt(x, y, 1, GameUtil.seededRange(unit + turnNumber, seedB, 2, 1)) == 0
                            && computeCombatRatio(x, y, 1) < GameUtil.seededRange(unit + turnNumber, seedA, 11, 111)) {
                        moveResult = moveUnitTowards(unit, x, y, depth + 1, randomBinary(), 7484);
                        return 1;
                    }
                }
            }
            // step onto land where a nearby helper could no longer reach by water
            for (int y = unitY[unit] - 1; y < unitY[unit] + 2; y++) {
                for (int x = unitX[unit] - 1; x < unitX[unit] + 2; x++) {
                    if (x > -1 && y > -1 && x < 80 && y < 56 && mapFeature[x][y] > 0 && mapTerrain[x][y] == 1
                            && mapControl[x][y] < 4 && fatigue < 80 && distance(x, y, unitX[unit], unitY[unit]) == 1
                            && findUnitAt(x, y, 1, GameUtil.seededRange(unit + turnNumber, seedC, 3, 1)) == 0) {
                        int helper = findNearestUnit(x, y, 1, unitExperience[unit] % 2 + 1);
                        if (helper > 0) {
                            // Before any map change, the helper must still have moves and
                            // non-negative supply. Fewer than 5 units may be counted near the
                            // tile, and findMoveTarget must give a non-negative result from the
                            // helper's tile.
                            if (unitMoves[helper] > -((turnNumber + seedA) / 5 + unit + seedD) % 3 && unitSupply[helper] >= 0
                                    && countNearbyUnits2(x, y, 2, 1) < 5
                                    && findMoveTarget(unitX[helper], unitY[helper], 1, 0, -1, -30, true, 0, 0, 196917451) > -1) {
                                // test the route with this tile temporarily turned into water
                                mapTerrain[x][y] = 2;
                                int result = findMoveTarget(unitX[helper], unitY[helper], 1, 0, -1, -30, true, 0, 0, 690780825);
                                // The tile is restored before the result is used. The move fires
                                // only when the result was non-negative with land here and
                                // negative with water.
                                mapTerrain[x][y] = 1;
                                if (result < 0) {
                                    moveResult = moveUnitTowards(unit, x, y, depth + 1, randomBinary(), 7485);
                                    return 1;
                                }
                            }
                        }
                    }
                }
            }
            // step onto an adjacent water tile that blocks the unit's own route
            for (int y = unitY[unit] - 1; y < unitY[unit] + 2; y++) {
                for (int x = unitX[unit] - 1; x < unitX[unit] + 2; x++) {
                    if (x > -1 && y > -1 && x < 80 && y < 56 && mapFeature[x][y] > 0 && mapTerrain[x][y] == 2
                            && findUnitAt(x, y, 2, GameUtil.seededRange(unit + turnNumber, seedA, 3, 2)) == 0 && fatigue < 80
                            && distance(x, y, unitX[unit], unitY[unit]) == 1) {
                        int helper = findNearestUnit(x, y, 1, unitExperience[unit] % 2 + 1);
                        // Here at least two nearby units are needed, and the route is tested from
                        // the unit's own tile rather than from the helper's.
                        if (helper > 0 && unitSupply[helper] >= 0 && countNearbyUnits2(x, y, 2, 1) > 1
                                && findMoveTarget(unitX[unit], unitY[unit], 2, 0, -1, -30, true, 0, 0, 617607828) > -1) {
                            // test the route with this tile temporarily turned into land
                            mapTerrain[x][y] = 1;
                            int result = findMoveTarget(unitX[unit], unitY[unit], 2, 0, -1, -30, true, 0, 0, 286863305);
                            // The move fires only when the result turns negative once this water
                            // tile counts as land. The branch passes 0 where the others pass
                            // randomBinary().
                            mapTerrain[x][y] = 2;
                            if (result < 0) {
                                moveResult = moveUnitTowards(unit, x, y, depth + 1, 0, 7486);
                                return 1;
                            }
                        }
                    }
                }
            }
            // move to a valuable tile close by
            for (int y = unitY[unit] - 1 - (unit + seedA + turnNumber) % 2;
                 y < (unit + seedB + turnNumber) % 2 + unitY[unit] + 1 + 1; y++) {
                for (int x = unitX[unit] - 1 - (unit + seedC + turnNumber) % 2;
                     x < (unit + seedD + turnNumber) % 2 + unitX[unit] + 1 + 1; x++) {
                    // The value threshold is 0 or 10 by a coin flip from the shared random, drawn
                    // once for each in-bounds tile that gets this far. The tile must either have
                    // control below 1 or give 0 from findUnitAt. The unit's own tile must have
                    // control above 1, or more than one unit must be counted near the target.
                    if (x > -1 && y > -1 && (x < 80 && (y < 56 && mapValue[x][y] > random.nextInt(2) * 10
                            && (mapTerrain[x][y] == 1 && ((mapControl[x][y] < 1
                            || findUnitAt(x, y, 1, GameUtil.seededRange(unit + turnNumber, seedA, 3, 2)) == 0)
                            && (mapControl[unitX[unit]][unitY[unit]] > 1 || countNearbyUnits2(x, y, 2, 1) > 1)
                            && computeCombatRatio(x, y, 1) < GameUtil.seededRange(unit + turnNumber, seedD, 11, 97)))))) {
                        moveResult = moveUnitTowards(unit, x, y, depth + 1, 0, 7487);
                        return 1;
                    }
                }
            }
            return 0;
        }
        return 0;
    }

    /**
     * Counts land units with positive range and defense on featured tiles strictly inside x 26 to
     * 67 and y 41 to 53.
     */
    public final int countUnitsInRegion() {
        int count = 0;
        for (int unit = 1; unit < 980; unit++) {
            int x = unitX[unit];
            if (x > 25 && x < 68) {
                int y = unitY[unit];
                if (y > 40 && y < 54) {
                    int type = unitType[unit];
                    if (type > -1 && typeRange[type] > 0 && typeDefense[type] > 0 && mapFeature[x][y] > 0 && typeDomain[type] == 1) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Returns the first type-42 unit below level 2 on the exact tile. Because the scan starts at
     * slot 1, the result 0 can only mean none was found.
     */
    public final int findWeakUnitAt(int x, int y) {
        for (int unit = 1; unit < 980; unit++) {
            if (unitType[unit] == 42 && unitLevel[unit] < 2 && unitX[unit] == x && unitY[unit] == y) {
                return unit;
            }
        }
        return 0;
    }

    // Index of the city closest to (40, 53) that passes the checks, or -1.
    public final int findClosestCity() {
        // Starting at 9999 lets the first candidate win. The strict < keeps the lower index on a
        // tie.
        int bestDistance = 9999;
        int bestCity = -1;
        for (int city = 0; city < 164; city++) {
            int x = cityX[city];
            if (x > -1 && cityHealth[city] > 0) {
                int y = cityY[city];
                if (mapTerrain[x][y] == 1 && hasAdjacentControl(x, y) > 0) {
                    int dist = distance(40, 53, cityX[city], cityY[city]);
                    if (dist < bestDistance) {
                        bestCity = city;
                        bestDistance = dist;
                    }
                }
            }
        }
        return bestCity;
    }

    public final int getBonusRange() {
        // The first argument is bonusLevel + 40, so bonusLevel 5 passes 45 with the bounds 40 and
        // 60.
        return clampRandom(bonusLevel + 40, 40, 60);
    }

    // Percentage left after the three counts are taken from the total.
    public final int getSuccessRate() {
        int total = this.totalCount;
        if (total < 1) {
            // A total below 1 returns a fixed 66 rather than dividing by zero.
            return 66;
        }
        // Each share is divided on its own, so rounding adds up. A total of 3 with 1 loss, 1 draw
        // and 0 retreats gives 100 - 33 - 33 - 0 = 34.
        return clampRandom(100 - lossCount * 100 / total - drawCount * 100 / total - retreatCount * 100 / total, 0, 99);
    }

    /**
     * Returns the first type-30 unit with strength above minStrength within maxDistance. It
     * returns 0 whenever the tile's feature is not 2, since that tile test is the same for every
     * unit.
     */
    public final int findNavalUnitNear(int x, int y, int minStrength, int maxDistance) {
        for (int unit = 1; unit < 980; unit++) {
            if (unitType[unit] == 30 && mapFeature[x][y] == 2 && unitStrength[unit] > minStrength
                    && distance(x, y, unitX[unit], unitY[unit]) <= maxDistance) {
                return unit;
            }
        }
        return 0;
    }

    public final int getAttackCount(int unit) {
        int type = unitType[unit];
        if (type == 48) {
            return 3;
        }
        // Types 40, 76 and 10 with strength below 1 get 2. Past this check, 57, 40 and 76 get 1,
        // and type 10 gets 1 only when random.nextInt(3 - getMinMoves()) is positive. For example,
        // a minimum of 1 gives nextInt(2), so half the time. All other types get 0.
        if (type != 40 && type != 76 && type != 10 || unitStrength[unit] >= 1) {
            if (type != 57 && type != 40 && type != 76) {
                if (type == 10) {
                    int bound = 3 - getMinMoves();
                    if (random.nextInt(bound) > 0) {
                        return 1;
                    }
                }
                return 0;
            }
            return 1;
        }
        return 2;
    }

    // Resets every tile marked -6.
    public final void clearMarkedTiles() {
        for (int y = 0; y < 56; y++) {
            for (int x = 0; x < 80; x++) {
                // The grids are indexed [x][y], so the column is fetched once and then written
                // through.
                int[] column = mapFeature[x];
                if (column[y] == -6) {
                    column[y] = 0;
                }
            }
        }
    }

    /**
     * Zeroes every entry equal to flag. A flag of 0 changes nothing.
     */
    public final void clearArmyFlags(int flag) {
        for (int i = 0; i < 90; i++) {
            if (armyFlags[i] == flag) {
                armyFlags[i] = 0;
            }
        }
    }

    /**
     * Reorders the arguments so the name goes fourth, and fills the two slots between moves and
     * fuel with -7.
     */
    public final int createUnitSimple(int x, int y, int nation, int moves, int fuel, int quality, String name) {
        return createUnit(x, y, nation, name, moves, -7, -7, fuel, quality);
    }

    public final void zoomIn() {
        // With zoomMode above 0, the tile grows with no size check and no status text.
        if (zoomMode > 0) {
            zoomSteps++;
            Game_AXE.tileSize += 8;
            return;
        }
        statusText = GameUtil.buildText(new StringBuilder("Zoomed in ("), Game_AXE.tileSize, "px)");
        int size = Game_AXE.tileSize;
        // only grow while more than four tiles still fit each way
        if (viewWidth / size > 4 && viewHeight / size > 4) {
            zoomSteps++;
            size += 8;
            Game_AXE.tileSize = size;
            return;
        }
        // Replaces the status text set above and raises message code 8510.
        statusText = GameUtil.buildText(new StringBuilder("Cannot zoom out any more ("), Game_AXE.tileSize, "px)");
        messageCode = 8510;
    }

    // Hands strength to support units of types 31, 44, 53 and 50 on the tile, at the given unit's cost.
    public final void transferSupplies(int unit, int x, int y) {
        // For each of the four types, the first unit found on the tile has its strength set, not
        // increased. The giving unit loses randomAvgOfTwoTop of a second, separate call to the
        // same helper.
        int found = findUnit(x, y, 31);
        if (found > 0) {
            unitStrength[found] = getBombardRange();
            unitStrength[unit] -= randomAvgOfTwoTop(getBombardRange());
        }
        int found44 = findUnit(x, y, 44);
        if (found44 > 0) {
            unitStrength[found44] = pickSupportUnit();
            unitStrength[unit] -= randomAvgOfTwoTop(pickSupportUnit());
        }
        int found53 = findUnit(x, y, 53);
        if (found53 > 0) {
            unitStrength[found53] = getBonusRange();
            unitStrength[unit] -= randomAvgOfTwoTop(getBonusRange());
        }
        int found50 = findUnit(x, y, 50);
        if (found50 > 0) {
            unitStrength[found50] = getSupplyDelay();
            unitStrength[unit] -= randomAvgOfTwoTop(getSupplyDelay());
        }
        // A negative strength is reset to 0 or 1, so the giver never ends below zero.
        if (unitStrength[unit] < 0) {
            unitStrength[unit] = random.nextInt(2);
        }
    }

    public final int countCoastalCities(int owner) {
        int count = 0;
        for (int city = 1; city < 164; city++) {
            int x = cityX[city];
            // Counts only live cities of the given owner that stand on terrain code 2.
            if (x > -1 && cityHealth[city] > 0 && cityOwner[city] == owner && mapTerrain[x][cityY[city]] == 2) {
                count++;
            }
        }
        return count;
    }
}
