/*
 * Keeps the whole state of a turn-based map game in public arrays and fields, then runs turn
 * routines over them. findMoveTarget flood-fills from a tile over its side's own land to find
 * supply, which is an owned city, an airfield or a carrier, and can spend the fuel of the airfield
 * or carrier it finds. applyMoveCost charges hill moves against move points and fatigue.
 * updateIncome and advanceTurn grow oil and mine income, advance the calendar, spawn fuel tankers
 * and save the turn number. All of these read and write the same arrays and the one shared Random,
 * so the values one routine leaves behind are what the next one uses.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.graphics.Bitmap;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Random;
import unnamed.GameRef;
import unnamed.StringHelper;

/**
 * The routines reach units, cities and tiles only as indexes into the fields below, and they
 * change those fields in place.
 */
public class Game_AXE extends Activity {
    public static int reportId;
    /**
     * Every roll in the class draws from this one static instance, so each extra call to it
     * changes every later result.
     */
    public static final Random random = new Random();
    public static int baseCounter = 143;
    /**
     * Drawn once when the class loads and ranges from 11 to 15.
     */
    public static int randomStartOffset = Game_AXE.random.nextInt(5) + 11;
    public static int displayMode = 1;
    public static int selectedOption = 0;
    public static int speedSetting = 1;
    public static int soundSetting = 1;
    public static int musicSetting = 1;
    public static int difficultySetting = 3;
    public static int tutorialStep = 0;
    public static int launchCount = 0;
    public GameRef gameRef;
    public final Bitmap[] bitmaps = new Bitmap[78];
    /**
     * resourceCounts[0] acts as a reserve level: it raises hill fatigue, lowers the fuel of new
     * tankers, moves their score thresholds and narrows the tanker-fuel test in updateIncome.
     */
    public final int[] resourceCounts = new int[32];
    /**
     * Entries 3 to 11 set the fuel of new tankers; entry 11 at 100 or above stops tanker spawns
     * and lets the trade-oil dialog show.
     */
    public final int[] countryStatus = new int[12];
    /**
     * While this is above zero, advanceTurn never writes the turn file.
     */
    public int saveSuppressed = 0;
    public String statusText = "";
    public String messageLine2 = " ";
    public String headerText = "-";
    public String footerText = "-";
    public int frontPosition = 0;
    /**
     * Starts at 1 and advanceTurn raises it by one. findMoveTarget searches without condition up
     * to turn 35, and before turn 4 it accepts own cities whatever their enemy alignment.
     */
    public int turnNumber2 = 1;
    public int turnOffset = 0;
    public int seedC = 0;
    public int activeSide = 0;
    public int mapZoom = 9;
    public int selectedUnit = -1;
    public int eventCounter = 0;
    public int selectedX = -1;
    public int selectedY = -1;
    public int targetX = -1;
    public int targetY = -1;
    public int buildPoints = 0;
    public int reservePoints = 0;
    public int bonusPoints = 0;
    public int scrollX = 0;
    public int scrollY = 0;
    public int pendingUnit = -1;
    public int lastAction = -9;
    public int animationFrame = 0;
    public int messageCode = 0;
    public int zoomFactor = 6;
    public long lastTickTime = 0L;
    /**
     * advanceTurn moves these three fields together, and turnOfMonth always returns to the range 1
     * to 3 at the end of each call.
     */
    public int currentYear = 1940;
    public int currentMonth = 4;
    public int turnOfMonth = 1;
    public int cameraX = 40;
    public int cameraY = 24;
    public int ironCoalStock = 0;
    public int fatigue = 0;
    public int moveCounter = 0;
    public int attackCounter = 0;
    /**
     * Indexed by the slot that findUnitSlotIndex returns for an oil tile; updateIncome adds each
     * turn's oil income here.
     */
    public final int[] objectiveValues = new int[15];
    public final int[] sideStats = new int[16];
    /**
     * These 82-entry tables are indexed by unit type, not by unit. unitSide[type] gives a type's
     * side, and unitDefense[type] is also the number of move points lost on a hill.
     */
    public final int[] unitTypeCost = new int[82];
    public final int[] unitHealth = new int[82];
    public final int[] unitSide = new int[82];
    public final int[] unitAttack = new int[82];
    public final int[] unitDefense = new int[82];
    public final int[] unitTypeCounter = new int[82];
    /**
     * Indexed by city number. The loops start at 1, and a negative cityRow means the entry is
     * skipped.
     */
    public final int[] cityRow = new int[164];
    public final int[] cityCol = new int[164];
    public final int[] cityOwner = new int[164];
    public final String[] cityNames = new String[164];
    public final int[] markerX = new int[10];
    public final int[] markerY = new int[10];
    public final int[] markerPriority = new int[10];
    /**
     * Parallel per-unit arrays indexed by unit number. Loops run from 1 to 979, so slot 0 is never
     * a unit and an index below 1 means none; a row or column of -1 marks a unit that is off the
     * map.
     */
    public final int[] unitTypes = new int[980];
    public final int[] unitOrder = new int[980];
    public final int[] unitFlags = new int[980];
    public final int[] unitRow = new int[980];
    public final int[] unitCol = new int[980];
    public final int[] unitMovePoints = new int[980];
    public final int[] unitHp = new int[980];
    public final int[] unitFatigue = new int[980];
    public final int[] unitExperience = new int[980];
    public final int[] unitFuel = new int[980];
    public final int[] eventQueue = new int[250];
    /**
     * Tile grids indexed [x][y] over 80 columns and 56 rows. terrainGrid2 holds the side that
     * controls each tile, and in terrainMap a value of 30 or more is a city number plus 30.
     */
    public final int[][] terrainMap;
    public final int[][] tileUnitCount;
    public final int[][] roadGrid;
    public final int[][] cellIds;
    public final int[][] terrainGrid2;

    public final String waterLabel(int unit) {
        // An empty slot, which has a negative type, or a unit whose row is negative gets an empty
        // label.
        if (unit >= 1 && unitTypes[unit] >= 0) {
            int x = unitRow[unit];
            if (x >= 0 && terrainMap[x][unitCol[unit]] == 0) {
                // The two leading spaces let a caller append the label straight after other text.
                return "  WATER";
            }
        }
        return "";
    }

    // Flood-fills outward from (x, y) over the side's own land looking for a supply point
    // (airfield, carrier or owned city) within range.
    public final int findMoveTarget(int x, int y, int side, int consume, int unitIndex, int extraRange,
            boolean ignoreAdjacency, int airMode, int skipAirfields, int debugTag) {
        // A start off the map returns -1 at once, the same value as a search that finds nothing.
        if (x >= 0 && y >= 0 && x < 80 && y < 56) {
            // Cell codes: -1 cannot be entered, 0 is own land not yet reached, small positive
            // values are search rings, 126 is city supply and 127 is an airfield or a carrier.
            int[][] distance = new int[80][56];
            // After turn 35 the search runs only while isSideEngaged returns non-zero for this
            // side; otherwise the method returns -1.
            if (turnNumber2 <= 35 || isSideEngaged(side) != 0) {
                int cityTile = terrainMap[x][y];
                // Standing in an own city is supply at once, and the city number is returned. The
                // city must be under 92 percent enemy-aligned, unless it is before turn 4.
                if (cityTile >= 30 && cityOwner[cityTile - 30] == side
                        && (enemyAlignmentPercent(x, y, side) < 92 || turnNumber2 < 4)) {
                    return terrainMap[x][y] - 30;
                }
                // an airfield on the starting tile
                for (int u = 1; u < 980; u++) {
                    // Only an airfield with fuel left on the side's own non-water tile counts. 127
                    // tells the caller the supply came from an air unit, not a city, and a
                    // positive consume spends one fuel.
                    if (unitTypes[u] == 30 && unitRow[u] == x && unitCol[u] == y && terrainGrid2[x][y] == side
                            && terrainMap[x][y] > 0 && unitFuel[u] > 0) {
                        if (consume > 0) {
                            unitFuel[u]--;
                        }
                        return 127;
                    }
                }
                // empty the grid, own land is passable
                for (int row = 0; row < 56; row++) {
                    for (int col = 0; col < 80; col++) {
                        // Tiles of other sides and terrain 0 stay at -1, so the fill never crosses
                        // them.
                        distance[col][row] = -1;
                        if (terrainGrid2[col][row] == side && terrainMap[col][row] > 0) {
                            distance[col][row] = 0;
                        }
                    }
                }
                // marks the unit's starting position
                distance[x][y] = 2;
                // In ground mode, fuelled airfields on own land and owned cities are targets. In
                // air mode only fuelled carriers are, and their tile needs no owner and no terrain
                // check.
                if (airMode < 1) {
                    // When skipAirfields is 1 or more, airfields stay plain land and only cities
                    // can supply.
                    if (skipAirfields < 1) {
                        for (int u = 1; u < 980; u++) {
                            if (unitTypes[u] == 30) {
                                int ux = unitRow[u];
                                if (ux > -1) {
                                    int uy = unitCol[u];
                                    if (uy > -1 && terrainMap[ux][uy] > 0 && unitFuel[u] > 0
                                            && terrainGrid2[ux][uy] == side) {
                                        distance[ux][uy] = 127;
                                    }
                                }
                            }
                        }
                    }
                    // regular supply from owned cities
                    for (int c = 1; c < 164; c++) {
                        int cx = cityRow[c];
                        if (cx > -1) {
                            int cy = cityCol[c];
                            if (terrainGrid2[cx][cy] == side && cityOwner[c] == side
                                    && (enemyAlignmentPercent(cx, cy, side) < 92 || turnNumber2 < 4)) {
                                // The code 126 makes the expansion return this city's number
                                // instead of the air code 127.
                                distance[cityRow[c]][cityCol[c]] = 126;
                            }
                        }
                    }
                } else {
                    for (int u = 1; u < 980; u++) {
                        if (unitTypes[u] == 29) {
                            int ux = unitRow[u];
                            if (ux > -1) {
                                int uy = unitCol[u];
                                if (uy > -1 && unitFuel[u] > 0) {
                                    distance[ux][uy] = 127;
                                }
                            }
                        }
                    }
                }

                // shorter search range for a side pushed back towards its own edge of the map
                int rangePenalty = 0;
                // The later ifs overwrite the earlier ones, so the deepest threshold wins. For
                // example, side 2 at frontPosition 85 gets -10, because 85 is over 70 and over 80
                // but not over 90.
                if (side == 2 && frontPosition > 70) {
                    rangePenalty = -5;
                }
                if (side == 2 && frontPosition > 80) {
                    rangePenalty = -10;
                }
                if (side == 2 && frontPosition > 90) {
                    rangePenalty = -20;
                }
                if (side == 1 && frontPosition < 30) {
                    rangePenalty = -5;
                }
                if (side == 1 && frontPosition < 20) {
                    rangePenalty = -10;
                }
                if (side == 1 && frontPosition < 10) {
                    rangePenalty = -20;
                }

                int overflowRange = 0;
                // With a penalty of -10 and extraRange 0, limit is 48, so rings 2 to 47 are tried;
                // each ring is one more tile from the start.
                int limit = rangePenalty + 58 + extraRange;
                // Each pass expands only cells whose value equals dist. The start cell holds 2, so
                // the first pass grows from it, and each reached neighbour is stored as dist+1 for
                // the next pass.
                for (int dist = 2; dist < limit; dist++) {
                    // A square of radius dist around the start is the only area where a ring-dist
                    // cell can lie, because each ring grows by one tile.
                    for (int j = y - dist; j < y + dist + 1; j++) {
                        for (int i = x - dist; i < x + dist + 1; i++) {
                            if (j > -1 && i > -1 && j < 56 && i < 80 && distance[i][j] == dist) {
                                // This records overflowRange when a cell is still being expanded
                                // on the ring two below the limit and the search is wider than 13
                                // tiles. For example, with limit 48 that ring is 46.
                                if (dist > 13 && overflowRange == 0 && dist == limit - 2) {
                                    overflowRange = extraRange + 58;
                                }
                                // Lowering the cell to dist-1 stops it from matching dist again,
                                // so it is never expanded twice.
                                distance[i][j] = dist - 1;
                                for (int nj = j - 1; nj < j + 2; nj++) {
                                    for (int ni = i - 1; ni < i + 2; ni++) {
                                        if (nj > -1 && ni > -1 && nj < 56 && ni < 80) {
                                            int cell = distance[ni][nj];
                                            if (cell == 127 && airMode > 0) {
                                                // Unless ignoreAdjacency is set, a marked neighbour
                                                // counts only when distXYDiag returns 1 for it,
                                                // which leaves out the centre cell.
                                                if (ignoreAdjacency || distXYDiag(ni, nj, i, j) == 1) {
                                                    if (consume > 0) {
                                                        // The first carrier with fuel on the target tile
                                                        // pays one fuel.
                                                        int carrier = -1;
                                                        for (int u = 1; u < 980; u++) {
                                                            if (unitTypes[u] == 29 && unitRow[u] == ni && unitCol[u] == nj
                                                                    && unitFuel[u] > 0) {
                                                                carrier = u;
                                                                break;
                                                            }
                                                        }
                                                        if (carrier > 0) {
                                                            unitFuel[carrier]--;
                                                        }
                                                        // A carrier whose fuel reaches zero is cleared, and
                                                        // tile occupancy is recounted so that findUnit's
                                                        // count stays right.
                                                        if (carrier > 0 && unitFuel[carrier] < 1) {
                                                            clearUnit(carrier);
                                                            recountTileOccupancy();
                                                            return 127;
                                                        }
                                                    }
                                                    return 127;
                                                }
                                            } else if (cell == 127 && airMode < 1) {
                                                if (ignoreAdjacency || distXYDiag(ni, nj, i, j) == 1) {
                                                    if (consume > 0) {
                                                        int useAirfield;
                                                        // A unit with more than 1 hp always draws on the
                                                        // airfield, and a unit below 1 hp never does. At
                                                        // exactly 1 hp it draws with a chance of 1 in
                                                        // (count+2), where count is the number of placed
                                                        // side-1 units with a negative flag.
                                                        if (unitIndex > 0) {
                                                            int hp = unitHp[unitIndex];
                                                            if (hp <= 1) {
                                                                if (hp != 1) {
                                                                    useAirfield = 0;
                                                                } else {
                                                                    int count = 0;
                                                                    for (int n = 1; n < 980; n++) {
                                                                        int type = unitTypes[n];
                                                                        if (type > -1 && unitRow[n] > -1 && unitCol[n] > -1
                                                                                && unitFlags[n] < 0 && unitSide[type] == 1) {
                                                                            count++;
                                                                        }
                                                                    }
                                                                    count += 2;
                                                                    // For example, with 3 such units nextInt(5) is used,
                                                                    // so the airfield pays in one case out of five.
                                                                    if (random.nextInt(count) != 0) {
                                                                        useAirfield = 0;
                                                                    } else {
                                                                        useAirfield = 1;
                                                                    }
                                                                }
                                                            } else {
                                                                useAirfield = 1;
                                                            }
                                                        } else {
                                                            useAirfield = 0;
                                                        }
                                                        // With no unit given, the airfield fuel is always
                                                        // spent.
                                                        if (unitIndex < 1 || useAirfield == 1) {
                                                            int airfield = -1;
                                                            for (int u = 1; u < 980; u++) {
                                                                if (unitTypes[u] == 30 && unitRow[u] == ni
                                                                        && unitCol[u] == nj && unitFuel[u] > 0) {
                                                                    airfield = u;
                                                                    break;
                                                                }
                                                            }
                                                            if (airfield > 0) {
                                                                unitFuel[airfield]--;
                                                            }
                                                            if (airfield > 0 && unitFuel[airfield] < 1) {
                                                                clearUnit(airfield);
                                                                recountTileOccupancy();
                                                            }
                                                        }
                                                    }
                                                    // 127 is returned whether or not any fuel was spent.
                                                    return 127;
                                                }
                                            } else if (cell == 126 && airMode < 1) {
                                                if (ignoreAdjacency || distXYDiag(ni, nj, i, j) == 1) {
                                                    // The city tile's terrain value minus 30 gives the
                                                    // city number, the same result as starting inside a
                                                    // city.
                                                    return terrainMap[ni][nj] - 30;
                                                }
                                            } else if (cell == 0 && (ignoreAdjacency || distXYDiag(ni, nj, i, j) == 1)) {
                                                // Own land not yet reached joins the next ring.
                                                distance[ni][nj] = dist + 1;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
                // Only a search that reached its outer rings reports, and only when extraRange+58
                // exceeds 44. The report joins fixed padded fields, reportId, the turn, the
                // scenario, the range and debugTag.
                if (overflowRange > 44) {
                    StringBuilder builder = new StringBuilder();
                    StringHelper.appendPadded(76, 3, builder, "00");
                    StringHelper.appendPadded(reportId, 4, builder, "0088800");
                    builder.append(padNumber(turnNumber2, 4));
                    builder.append("00");
                    StringHelper.appendPadded(currentScenario(), 3, builder, "00");
                    showError(builder.append(padNumber(overflowRange, 3)).append("00").append(debugTag).toString());
                }
                return -1;
            }
        }
        return -1;
    }

    /**
     * Returns the lowest-numbered unit on the tile that matches. A negative type accepts types 10
     * or 39, a negative maxFuel turns off the fuel limit, and type 18 and excludeUnit are never
     * returned.
     */
    public final int findUnit(int type, int x, int y, int maxFuel, int excludeUnit) {
        // This depends on tileUnitCount being current, which recountTileOccupancy keeps it.
        if (tileUnitCount[x][y] >= 1) {
            for (int u = 1; u < 980; u++) {
                if (unitRow[u] == x && unitCol[u] == y) {
                    int unitType = unitTypes[u];
                    if (unitType != 18 && u != excludeUnit && (unitFuel[u] <= maxFuel || maxFuel < 0)
                            && (type == unitType || type < 0 && (unitType == 10 || unitType == 39))) {
                        return u;
                    }
                }
            }
        }
        return -1;
    }

    // Moving onto a hill (terrain 5) costs move points.
    public final void applyMoveCost(int unit, int x, int y) {
        // Type 48 never pays a hill cost.
        if (unitTypes[unit] != 48) {
            int fromTerrain = terrainMap[unitRow[unit]][unitCol[unit]];
            // Entering a hill from other terrain always costs. Moving hill to hill costs only when
            // nextInt(7-getArmyLevel()) is below 3, so at army level 2 that is 3 chances in 5.
            if (fromTerrain == 5 && terrainMap[x][y] == 5 && random.nextInt(7 - getArmyLevel()) < 3
                    || terrainMap[unitRow[unit]][unitCol[unit]] != 5 && terrainMap[x][y] == 5) {
                // A side-1 unit for which containsPoint(923, unit) is positive still pays 51 times
                // in 100; all other units always pay.
                if (unitSide[unitTypes[unit]] != 1 || containsPoint(923, unit) <= 0 || random.nextInt(100) <= 50) {
                    int type = unitTypes[unit];
                    // Types with unitHealth of 1 or more pay only while the unit has hp left.
                    if (unitHealth[type] < 1 || unitHealth[type] > 0 && unitHp[unit] > 0) {
                        unitMovePoints[unit] = unitMovePoints[unit] - unitDefense[type];
                        int currentType = unitTypes[unit];
                        // A side-1 type that loses more than 1 point gets one back when
                        // supplyWarning is positive and the roll passes.
                        if (unitDefense[currentType] > 1 && unitSide[currentType] == 1 && supplyWarning() > 0
                                && random.nextInt(getArmyLevel() + 7) < 3) {
                            unitMovePoints[unit]++;
                        }
                        int attackerType = unitTypes[unit];
                        if (unitAttack[attackerType] > 0 && unitHealth[attackerType] > 0) {
                            int oldFatigue = unitFatigue[unit];
                            // For example, old fatigue 20 and 3 nearby units give 26, a reserve of
                            // 9 adds 3 to make 29, and the roll of 0 to 9 brings the total to
                            // between 29 and 38 before clampRandom bounds it with 0 and 100.
                            int withNearby = countNearbyUnits2(x, y, unitSide[attackerType], 1) * 2 + oldFatigue;
                            int withResources = resourceCounts[0] / 3 + withNearby;
                            unitFatigue[unit] = clampRandom(random.nextInt(10) + withResources, 0, 100);
                        }
                        // Records the hill move in unitOrder as 750 plus clampRandom of the type's
                        // defense value with bounds 1 and 4.
                        unitOrder[unit] = clampRandom(unitDefense[unitTypes[unit]], 1, 4) + 750;
                        // The message shows only on the player's turn for side-1 units, and it
                        // never replaces message code 11.
                        if (unitSide[unitTypes[unit]] == 1 && activeSide == 0 && messageCode != 11) {
                            messageCode = 1;
                            statusText = StringHelper.joinWith(new StringBuilder("Hill: Lost "),
                                    unitDefense[unitTypes[unit]], " move points (MPs)");
                            messageLine2 = "Loss set by max MPs of this unit type";
                        }
                    }
                }
            }
        }
    }

    // Income from oil fields (terrain 19) and mines (terrain 18).
    public final void updateIncome() {
        // The score is read once, so every tile in this pass compares against the same value.
        int score = totalResourceScore();
        for (int row = 0; row < 56; row++) {
            for (int col = 0; col < 80; col++) {
                if (terrainGrid2[col][row] == 1) {
                    if (terrainMap[col][row] == 19) {
                        int slot = findUnitSlotIndex(col, row);
                        if (slot >= 0) {
                            // This lifts low stocks. With difficulty 2, p runs from 1 to 3 against
                            // the thresholds 3, 9 and 27, so a score of 5 adds 2.
                            for (int p = 1; p < 6 - difficultyLevel(); p++) {
                                if (score < (int) Math.pow(3.0, p)) {
                                    objectiveValues[slot]++;
                                }
                            }
                            if (score > 1999) {
                                objectiveValues[slot] += rollRandomStat(clampRandom(currentYear - 1939, 2, 2222));
                            }
                            // tankers nearby
                            int tankers = 0;
                            for (int u = 1; u < 980; u++) {
                                // Only tankers within one tile count, and only those whose fuel is
                                // below a roll that shrinks as resourceCounts[0] grows.
                                if (unitTypes[u] == 34 && unitRow[u] > -1 && unitCol[u] > -1
                                        && unitFuel[u] < rollRandomStat(13 - resourceCounts[0] / 3)
                                        && distXYDiag(col, row, unitRow[u], unitCol[u]) <= 1) {
                                    tankers++;
                                }
                            }
                            if (tankers > 0) {
                                objectiveValues[slot] = tankers * 2 + objectiveValues[slot] - difficultyLevel();
                            }
                            // A positive cellId gets the full roll. Otherwise the roll is scaled
                            // by the control factor and the limit is reported with the city at the
                            // absolute cellId.
                            if (cellIds[col][row] > 0) {
                                int base = objectiveValues[slot] + 3 - difficultyLevel();
                                objectiveValues[slot] = rollRandomStat(random.nextInt(fatigue + 2) + 19) + base;
                            } else {
                                int control = getControlPercent(col, row);
                                int lost = 100 - control;
                                // For example, 60 percent control gives lost 40 and factor
                                // (10000-1600)/100 = 84, which is the divisor of the roll times
                                // 100.
                                int factor = clampRandom((10000 - lost * lost) / 100, 0, 100);
                                prependMessageLine2("\u2014 Limited income from oil fields in "
                                        + cityNames[Math.abs(cellIds[col][row])]
                                        + " due to only controlling " + control + "% of the province.\n");
                                int current = objectiveValues[slot];
                                int bonus = 3 - difficultyLevel();
                                objectiveValues[slot] = (rollRandomStat(random.nextInt(fatigue + 2) + 19) + bonus) * 100 / factor
                                        + current;
                                queueEvent(col, row, 7);
                            }
                        }
                    }
                    if (terrainMap[col][row] == 18) {
                        // The same threshold climb applies, but this time it is measured against
                        // ironCoalStock itself.
                        for (int p = 1; p < 6 - difficultyLevel(); p++) {
                            if (ironCoalStock < (int) Math.pow(3.0, p)) {
                                ironCoalStock++;
                            }
                        }
                        if (cellIds[col][row] > 0) {
                            int base = ironCoalStock + 3;
                            int spread = 13 - difficultyLevel();
                            ironCoalStock = rollRandomStat(random.nextInt(fatigue + 2) + spread) + base;
                        } else {
                            int control = getControlPercent(col, row);
                            int lost = 100 - control;
                            int factor = clampRandom((10000 - lost * lost) / 100, 0, 100);
                            prependMessageLine2("\u2014 Limited income from mines in "
                                    + cityNames[Math.abs(cellIds[col][row])]
                                    + " due to only controlling " + control + "% of the province.\n");
                            int current = ironCoalStock;
                            int spread = 13 - difficultyLevel();
                            ironCoalStock = (rollRandomStat(random.nextInt(fatigue + 2) + spread) + 3) * 100 / factor + current;
                        }
                    }
                } else if (terrainMap[col][row] == 19) {
                    int slot = findUnitSlotIndex(col, row);
                    if (slot >= 0) {
                        objectiveValues[slot] = objectiveValues[slot] + 3 + rollRandomStat(28);
                        if (objectiveValues[slot] > rollRandomStat(13)) {
                            int value = objectiveValues[slot];
                            int spread = 5 - getArmyLevel();
                            // For example, with value 40, army level 2 and (turn+seedC)%4 equal to
                            // 1, the divisor is 3 to 5, so the tile loses 13 to 8.
                            objectiveValues[slot] = value - value / (random.nextInt((turnNumber2 + seedC) % 4 + 2) + spread);
                        }
                    }
                }
            }
        }
    }

    // Advances the calendar by one turn, spawns oil trade tankers and saves the turn number.
    public final void advanceTurn() {
        // step keeps the turn of the month before the increment. Months 3, 4, 9 and 10 add one
        // extra, so they take two turns, and the other months take three.
        int step = turnOfMonth++;
        int month = currentMonth;
        // winter months take a single turn
        if (month == 11 || month == 12 || month == 1 || month == 2) {
            turnOfMonth = step + 3;
        }
        if (month == 9 || month == 10 || month == 3 || month == 4) {
            turnOfMonth++;
        }
        if (turnOfMonth > 3) {
            turnOfMonth = 1;
            currentMonth = month + 1;
        }
        if (currentMonth > 12) {
            currentMonth = 1;
            currentYear++;
        }
        // Tankers can appear only after getArmyLevel()+6 turns, and then on the turns that match a
        // cycle.
        if (++turnNumber2 > getArmyLevel() + 6) {
            int turn = turnNumber2;
            // For example, at army level 2, turn 27 and offset 0, the cycle is 27/22+7 = 8 and
            // 27%8 = 3, so that turn qualifies.
            if ((turnOffset + turn) % (turn / (getArmyLevel() + 20) + 7) == 3) {
                int oilEvent = eventState(25);
                // eventState and markEvent make the dialog show once. Its status test is the
                // opposite of the spawn test below, so a turn that shows it spawns no tanker.
                if (oilEvent == 0 && countryStatus[11] > 99) {
                    markEvent(25);
                    showDialog(0, "TRADE OIL/FUEL\n\nWith the Axis powers now engaged in war against the Soviet Union, the vital flow of oil (fuel) has been severed. The Axis Navy must adapt its strategy to secure alternative resources, conserve fuel, and outmaneuver the Allied fleets. \n\n");
                }
                if (countryStatus[11] < 100) {
                    int tile;
                    // Four times in five the tanker is placed at the first spawn area, and
                    // otherwise at a spread around the second.
                    if (random.nextInt(5) > 0) {
                        tile = findSpawnTile(random.nextInt(2) + 45, random.nextInt(2) + 15, random.nextInt(2) + 4);
                    } else {
                        tile = findSpawnTile(rollSpread(6) + 42, rollSpread(6) + 38, random.nextInt(3) + 3);
                    }
                    if (tile >= 0) {
                        int score = totalResourceScore();
                        // Entry 11 counts five times here and once more in the loop, so 14 weights
                        // are divided by 12 below.
                        int total = clampRandom(countryStatus[11], 0, 100) * 5;
                        for (int c = 3; c < 12; c++) {
                            total += clampRandom(countryStatus[c], 0, 100);
                        }
                        int capacity = tankerCapacity();
                        int base = (100 - total / 12) * capacity;
                        int reserve = resourceCounts[0];
                        // The fuel is the capacity share scaled down by the reserve, then bounded
                        // by clampRandom between 40 minus the reserve and the capacity.
                        int fuel = clampRandom(base / (reserve / 3 + 111), 40 - reserve, tankerCapacity());
                        if (fuel < tankerCapacity()) {
                            fuel += rollRandomStat(102 - clampRandom(score, 0, 100));
                        }
                        int level = resourceCounts[0];
                        int threshold = level * 3;
                        // The cuts stack. With a reserve of 30 and a score of 700, the tests
                        // against 810, 510 and 210 give 80 then 90 percent, which is 72 percent; a
                        // score below 20 gets both boosts, which is 143 percent.
                        if (score > 900 - threshold) {
                            fuel = fuel * 70 / 100;
                        }
                        if (score > 600 - threshold) {
                            fuel = fuel * 80 / 100;
                        }
                        if (score > 300 - threshold) {
                            fuel = fuel * 90 / 100;
                        }
                        if (score < 100 - level) {
                            fuel = fuel * 110 / 100;
                        }
                        if (score < 30 - level / 3) {
                            fuel = fuel * 130 / 100;
                        }
                        // The tile packs two coordinates, with the one passed second held in
                        // thousands.
                        int tanker = spawnUnit(lowerCoordinate(tile), tile / 1000, 34,
                                "Oil Trade Tanker " + unitTypeCounter[34], -8, 1, -9, 1, 142272662);
                        if (tanker > 0) {
                            queueEvent(unitRow[tanker], unitCol[tanker], 2);
                            prependMessageLine2("\u2014 New Tanker carrying fuel (" + clampRandom(fuel, 0, tankerCapacity())
                                    + ") from Oil Trade " + locationName(unitRow[tanker], unitCol[tanker]) + ".\n");
                            // The same bounded value that was shown in the message is stored, so
                            // the two always agree.
                            unitFuel[tanker] = clampRandom(fuel, 0, tankerCapacity());
                            unitOrder[tanker] = 883;
                        }
                    }
                }
            }
        }
        // Mode 0 opens the app's private file and replaces its contents, so only the latest turn
        // is kept.
        if (saveSuppressed <= 0) {
            OutputStreamWriter writer = null;
            try {
                writer = new OutputStreamWriter(openFileOutput("TUC.txt", 0));
                // The writer uses the platform's default charset; the trailing fields are written
                // as fixed text.
                writer.write(turnNumber2 + "|87|87|87");
            } catch (IOException e) {
                // saving the turn number is best effort
            } finally {
                if (writer != null) {
                    try {
                        writer.flush();
                        writer.close();
                    } catch (IOException e) {
                        // ignored
                    }
                }
            }
        }
    }

    public final void prependMessages(String status, String line2) {
        // Texts of two characters or fewer are dropped, and new text goes in front of the old.
        if (status.length() > 2) {
            statusText = StringHelper.builderOf(status).append(statusText).toString();
        }
        if (line2.length() > 2) {
            messageLine2 = StringHelper.builderOf(line2).append(messageLine2).toString();
        }
    }

    public final int totalTankerFuel() {
        int total = 0;
        // Counts every tanker of any side and any position, but ignores zero or negative fuel.
        for (int u = 1; u < 980; u++) {
            if (unitTypes[u] == 34) {
                int fuel = unitFuel[u];
                if (fuel > 0) {
                    total += fuel;
                }
            }
        }
        return total;
    }

    // Moves the camera to the marker with the highest priority.
    public final void centerOnTopMarker() {
        // The highest priority from 29 down to 0 wins, ties go to the lowest marker, and only
        // markers 0 to 8 are checked. If nothing matches, the camera does not move.
        for (int priority = 29; priority > -1; priority--) {
            for (int marker = 0; marker < 9; marker++) {
                if (markerPriority[marker] == priority) {
                    cameraX = markerX[marker];
                    cameraY = markerY[marker];
                    return;
                }
            }
        }
    }
}
