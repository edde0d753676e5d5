/*
 * Holds the game state in parallel arrays and builds the terrain map from them. Unit slots 1 to
 * 979 keep a position in unitRow/unitCol and a type in unitTypes, and that type indexes the
 * 82-entry per-type arrays. City slots use the 164-entry arrays. buildMap writes river values from
 * an asset into terrainGrid, stamps fixed coordinates into terrainMap, then runs randomized passes
 * that test both grids and neighbouring tiles; because it reads unit positions, only units already
 * placed affect it. The query methods only read these arrays, while advanceObjectAt moves units
 * through placeUnit.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;

public class Game_AXE extends Activity {
    /**
     * Static, so one generator is shared by every instance and by the static initialisers below.
     */
    public static final Random random = new Random();
    /**
     * Evaluated once when the class loads: nextInt(5) yields 0 to 4, so the value lies from 11 to
     * 15.
     */
    public static int initialCount = random.nextInt(5) + 11;
    public static int mapWidth3 = 80;
    public static int debugLevel2 = 1;
    public static int phase2 = 1;
    public static int defaultDifficulty = 4;
    public static int phaseCount = 2;
    public static int debugLevel = 0;

    public int boardLeft, boardTop;

    /**
     * Holds 78 bitmaps, filled outside the code shown here.
     */
    public final Bitmap[] bmpSquares = new Bitmap[78];
    public final String[] sideNames = {"Enemy", "Axis", "British", "French", "Greek", "Norwegian", "Swedish", "Spanish",
            "Turkish", "South American", "American", "Soviet"};

    public int alertLevel2 = 0;
    public int hoverCounter = 0;
    // Offsets mixed into the tile patterns during map generation
    public int seedA = 0, seedC = 0, seedD = 0, cityCount5 = 0;
    public int selectedUnit2 = -1;
    public int hoverUnit = -1;
    public int moveCount3 = 0;
    public int alertCount = 0;
    public int actionCount = 0;
    public int airDefenseLevel = 0;
    public int moveCount = 0;
    public int focusIndex = -1;
    public int lastEventCode = -9;
    public int scrollOffset = 0;
    public int lastSelectedTile = -1;
    public int placementCount = 0;
    public int placementStep = 0;
    public int turnCounter = 0;
    public int eventCounter = 0;

    public final int[] cityFlags = new int[15];
    public final int[] objectiveCols = new int[15];

    public final int[] airStrength = new int[11];
    public final int[] armyCols = new int[11];
    public final int[] airfieldCaps = new int[11];
    public final int[] armorCaps = new int[11];

    /**
     * Per-type arrays, indexed by a value taken from unitTypes rather than by a unit slot, so
     * every type stored there must be below 82.
     */
    public final int[] unitHealth = new int[82];
    public final int[] unitSide = new int[82];
    public final int[] unitDefense = new int[82];

    /**
     * City slots; the code here starts at index 1, and a cityRow of -1 or less makes
     * findNearestUnit2 skip the slot.
     */
    public final int[] cityRow = new int[164];
    public final int[] cityCol = new int[164];
    public final int[] cityPopulation = new int[164];
    public final int[] cityOwner = new int[164];

    /**
     * Unit slots, indexed 1 to 979 by every loop here; slot 0 is never visited, and a negative
     * unitTypes entry means the slot holds no type.
     */
    public final int[] unitTypes = new int[980];
    public final int[] itemPrices = new int[980];
    public final int[] unitRow = new int[980];
    public final int[] unitCol = new int[980];

    /**
     * Indexed [x][y]; canCaptureTile treats x from 0 to 79 and y from 0 to 55 as the valid range.
     */
    public final int[][] terrainGrid;
    public final int[][] terrainMap;
    public final int[][] terrainGrid2;

    /**
     * Moves every unit standing on the given tile whose type belongs to side 2 one tile east.
     * <br>Parameters: x, y - tile the units are moved from; they are placed at x+1, y.
     */
    public final void advanceObjectAt(int x, int y) {
        // Each slot is examined once, so a unit that placeUnit has just moved is not moved again
        // during the same call.
        for (int i = 1; i < 980; i++) {
            if (unitRow[i] == x && unitCol[i] == y) {
                int u = unitTypes[i];
                // The u > -1 test guards the unitSide lookup against empty slots.
                if (u > -1 && unitSide[u] == 2) {
                    placeUnit(i, x + 1, y);
                }
            }
        }
    }

    /**
     * Counts the off-map units of side 1 that are still unassigned.
     */
    public final int countIdleUnits() {
        int c1 = 0;
        for (int i = 1; i < 980; i++) {
            // Both coordinates must be negative, which marks the unit as off the map.
            if (unitRow[i] < 0 && unitCol[i] < 0) {
                int u = unitTypes[i];
                // A type qualifies when both its defense and its health are below 1, or when it is
                // type 24 or 33; the slot must also have a negative itemPrices entry.
                if (u > -1 && itemPrices[i] < 0 && (unitDefense[u] < 1 && unitHealth[u] < 1 || u == 24 || u == 33)) {
                    if (unitSide[u] == 1) c1++;
                }
            }
        }
        return c1;
    }

    /**
     * Finds the nearest city to a coordinate, within a distance of 56.
     * <br>Parameters: x, y - coordinate, side - owner of the city's tile or &lt;0 for any,
     * minStrength - minimum value the city must reach
     * <br>Returns the city index or -1 if none is found.
     */
    public final int findNearestUnit2(int x, int y, int side, int minStrength) {
        int nearestCity = -1;
        // The 999 starting value exceeds the cap of 56, so any accepted distance replaces it.
        int nearestDistance = 999;
        for (int i = 1; i < 164; i++) {
            // The +1 makes this a "population at least minStrength" test: population 4 with
            // minStrength 4 passes, because 5 > 4, while population 3 fails.
            if (cityPopulation[i] + 1 > minStrength && cityRow[i] > -1) {
                // A negative side accepts any owner; otherwise the value stored in terrainGrid2 at
                // the city's tile must equal side.
                if (terrainGrid2[cityRow[i]][cityCol[i]] == side || side < 0) {
                    int distance = distance(x, y, cityRow[i], cityCol[i]);
                    if (distance <= 56) {
                        // The comparison is strict, so on a tie the city with the lower index is
                        // kept.
                        if (distance < nearestDistance) {
                            nearestDistance = distance;
                            nearestCity = i;
                        }
                    }
                }
            }
        }
        return nearestCity;
    }

    /**
     * Builds the terrain map from the river data file, fixed map features and generated tile patterns.
     */
    public final void buildMap() {
        // The local name refers to the same array as terrainGrid and is not a copy, so every write
        // through slowness changes terrainGrid.
        int[][] slowness = terrainGrid;
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(getAssets().open("map_data/river.txt")))) {
            String lineX = reader.readLine();
            String lineY = reader.readLine();
            String lineValue = reader.readLine();
            if (lineX != null && lineY != null && lineValue != null) {
                // The three lines hold x values, y values and tile values, each split on commas
                // with any whitespace around them removed.
                String[] coordsX = lineX.trim().split("\\s*,\\s*");
                String[] coordsY = lineY.trim().split("\\s*,\\s*");
                String[] valuesStr = lineValue.trim().split("\\s*,\\s*");

                // Only the shorter of the x and y lists limits the loop; a shorter value list
                // throws ArrayIndexOutOfBoundsException, which the catch below handles.
                int length = Math.min(coordsX.length, coordsY.length);
                for (int i = 0; i < length; i++) {
                    // Blank entries, such as one produced by a trailing comma, are skipped and not
                    // parsed.
                    if (!coordsX[i].isEmpty() && !coordsY[i].isEmpty()) {
                        int x = Integer.parseInt(coordsX[i]);
                        int y = Integer.parseInt(coordsY[i]);
                        int value = Integer.parseInt(valuesStr[i]);
                        slowness[x][y] = value;
                    }
                }
            } else {
                devLog("Error: map_data/river.txt no 3 lines of data.");
            }
        } catch (IOException e) {
            // Any exception ends the river load at that entry, but values written before it stay
            // in place and map building goes on.
            devLog("Error reading map_data/river.txt: " + e.getMessage());
        } catch (NumberFormatException e) {
            devLog("Invalid number in map_data/river.txt: " + e.getMessage());
        } catch (ArrayIndexOutOfBoundsException e) {
            devLog("XY out of map: " + e.getMessage());
        }
        // Writes 11 at 29 fixed coordinates in terrainMap; the paired arrays must keep the same
        // length as the loop bound.
        byte[] cityX = new byte[]{32, 33, 34, 35, 36, 36, 36, 38, 38, 38, 38, 38, 38, 38, 40, 40, 40, 40, 42, 42, 42, 44, 45, 47, 47, 50, 51, 53, 56};
        byte[] cityY = new byte[]{27, 23, 30, 27, 24, 35, 44, 21, 25, 28, 31, 38, 41, 45, 23, 34, 38, 47, 26, 35, 45, 27, 46, 27, 45, 27, 30, 29, 30};

        for (int i = 0; i < 29; i++) terrainMap[cityX[i]][cityY[i]] = 11;
        byte[] hillCoordsX = new byte[]{0, 1, 6, 22, 25, 25, 28, 28, 29, 39, 42, 46, 46, 51, 65, 70, 73, 77};
        byte[] hillCoordsY = new byte[]{25, 16, 54, 17, 17, 30, 14, 26, 46, 22, 10, 22, 29, 3, 26, 8, 12, 30};
        for (int i = 0; i < 18; i++) terrainMap[hillCoordsX[i]][hillCoordsY[i]] = 18;
        byte[] forestCoordsX = new byte[]{1, 3, 4, 4, 4, 6, 15, 21, 27, 28, 28, 28, 29, 31, 31, 34, 34, 36, 36, 37, 38, 39, 40, 41, 42, 43, 49, 49, 54, 57, 58, 61, 61, 66, 78};
        byte[] forestCoordsY = new byte[]{41, 23, 28, 32, 34, 50, 54, 15, 16, 10, 28, 38, 34, 19, 32, 21, 40, 10, 31, 43, 15, 4, 21, 29, 36, 21, 16, 34, 3, 42, 28, 31, 39, 32, 50};
        for (int i = 0; i < 35; i++) terrainMap[forestCoordsX[i]][forestCoordsY[i]] = -7;
        byte[] cityCoordsX = new byte[]{0, 0, 0, 1, 29, 50, 52, 66, 67, 69, 69, 70, 76, 75, 79};
        byte[] cityCoordsY = new byte[]{29, 37, 39, 49, 16, 49, 31, 40, 32, 27, 41, 36, 20, 4, 46};
        for (int i = 0; i < 15; i++) {
            // Keeps the coordinates of these 15 points so that later code can find them again.
            cityFlags[i] = cityCoordsX[i];
            objectiveCols[i] = cityCoordsY[i];
            terrainMap[cityCoordsX[i]][cityCoordsY[i]] = 19;
        }

        terrainMap[50][49] = 1;
        byte[] armyCoordsX = new byte[]{27, 29, 30, 37, 39, 42, 43, 59, 63, 72, 78};
        byte[] armyCoordsY = new byte[]{21, 25, 17, 31, 24, 28, 22, 36, 21, 23, 14};
        for (int i = 0; i < 11; i++) {
            // Stores the coordinates of 11 points, which are also stamped into terrainMap as 17.
            airStrength[i] = armyCoordsX[i];
            armyCols[i] = armyCoordsY[i];
            terrainMap[armyCoordsX[i]][armyCoordsY[i]] = 17;
        }

        byte[] airfieldCapTable = new byte[]{0, -1, 1, 0, 0, -1, 0, 0, -2, -6, -3};
        byte[] armorCapTable = new byte[]{1, -2, 0, 1, -4, 1, -1, 1, 7, 5, -12};
        for (int i = 0; i < 11; i++) {
            airfieldCaps[i] = airfieldCapTable[i];
            armorCaps[i] = armorCapTable[i];
        }
        loadSlowdownMap(this);
        byte[] coordsX = new byte[]{51, 52, 52, 52, 53, 53, 53, 53, 54, 54, 55, 65, 69, 70, 70};
        byte[] coordsY = new byte[]{21, 15, 21, 22, 15, 16, 21, 22, 21, 22, 22, 30, 25, 25, 26};
        for (int i = 0; i < 15; i++) {
            terrainMap[coordsX[i]][coordsY[i]] = 2;
        }
        // Edge passes along y = 0 and along x = 0 and x = 78; a tile holding 1 becomes 11 only
        // when hasNearbyTerrain returns 0. The third argument is drawn from 2 to 4 for each tile.
        for (int i = 0; i < 80; i++) if ((terrainMap[i][0] == 1) && hasNearbyTerrain(11, i, 0, random.nextInt(3) + 2) == 0) {
            terrainMap[i][0] = 11;
        }
        for (int i = 0; i < 56; i++) if ((terrainMap[0][i] == 1) && hasNearbyTerrain(11, 0, i, random.nextInt(3) + 2) == 0) {
            terrainMap[0][i] = 11;
        }
        for (int i = 0; i < 56; i++) {
            if ((terrainMap[78][i] == 1) && hasNearbyTerrain(11, 78, i, random.nextInt(3) + 2) == 0) {
                terrainMap[78][i] = 11;
            }
        }
        // Interior passes run x from 1 to 78 and y from 1 to 54, so the x±1 and y±1 neighbour
        // reads stay inside the 80 by 56 grid.
        for (int y = 1; y < 55; y++) {
            for (int x = 1; x < 79; x++) {
                if (slowness[x][y] < 1) {
                    // With seedC 0, tile (1,2) gives 3 % 4 = 3 and is a candidate, while (1,3)
                    // gives 0 and is not, so about three in four tiles qualify.
                    if (((terrainMap[x][y] == 1) || terrainMap[x][y] == 6) && (x + y + seedC) % 4 > 0) {
                        if ((terrainMap[x + 1][y] > 0) && (terrainMap[x - 1][y] > 0) && (terrainMap[x][y + 1] > 0) && (terrainMap[x][y - 1] > 0) && (terrainMap[x + 1][y] != 5) && (terrainMap[x - 1][y] != 5) && (terrainMap[x][y + 1] != 5) && (terrainMap[x][y - 1] != 5) && (terrainMap[x - 1][y] != 11) && (terrainMap[x + 1][y] != 11) && (terrainMap[x][y - 1] != 11) && (terrainMap[x][y + 1] != 11)) {
                            if (hasNearbyTerrain(11, x, y, random.nextInt(2) + 2) == 0) terrainMap[x][y] = 11;
                        }
                    }
                }
            }
        }
        // Turns a tile holding 1 into 11 wherever a type-39 unit stands, so units must already be
        // placed before this call.
        for (int i = 1; i < 980; i++) {
            if (unitTypes[i] == 39) { if (terrainMap[unitRow[i]][unitCol[i]] == 1) terrainMap[unitRow[i]][unitCol[i]] = 11;
            }
        }
        byte[] largerCoordsX = new byte[]{35, 38, 40, 41};
        byte[] largerCoordsY = new byte[]{35, 39, 31, 34};
        for (int i = 0; i < 4; i++) terrainMap[largerCoordsX[i]][largerCoordsY[i]] = 3;
        for (int y = 1; y < 55; y++) {
            for (int x = 1; x < 79; x++) {
                if (slowness[x][y] < 1) {
                    // The % 3 > 0 test leaves about two of every three tiles as candidates, and a
                    // tile changes to 3 only when hasNearbyTerrain returns 0 with a third argument
                    // of 2.
                    if (terrainMap[x][y] == 1 && (x + y + seedA) % 3 > 0) {
                        if ((terrainMap[x + 1][y] > 0) && (terrainMap[x - 1][y] > 0) && (terrainMap[x][y + 1] > 0) && (terrainMap[x][y - 1] > 0) && (terrainMap[x + 1][y] != 17) && (terrainMap[x - 1][y] != 17) && (terrainMap[x][y + 1] != 17) && (terrainMap[x][y - 1] != 17) && (terrainMap[x + 1][y] != 19) && (terrainMap[x - 1][y] != 19) && (terrainMap[x][y + 1] != 19) && (terrainMap[x][y - 1] != 19) && (terrainMap[x + 1][y] != 18) && (terrainMap[x - 1][y] != 18) && (terrainMap[x][y + 1] != 18) && (terrainMap[x][y - 1] != 18)) {
                            if (hasNearbyTerrain(3, x, y, 2) == 0) terrainMap[x][y] = 3;
                        }
                    }
                }
            }
        }
        for (int y = 1; y < 55; y++) {
            for (int x = 1; x < 79; x++) {
                // Unlike the other passes, this one only considers tiles whose slowness is
                // positive, and random.nextInt(4) > 0 keeps three in four of them.
                if (terrainMap[x][y] == 1 && slowness[x][y] > 0 && (x + y + seedC) % 4 > 0 && random.nextInt(4) > 0) {
                    if (terrainMap[x + 1][y] > 0 && terrainMap[x + 1][y] != 2 && terrainMap[x - 1][y] != 2 && terrainMap[x][y + 1] != 2 && terrainMap[x][y - 1] != 2 && terrainMap[x + 1][y] != 5 && terrainMap[x - 1][y] != 5 && terrainMap[x][y + 1] != 5 && terrainMap[x][y - 1] != 5 && terrainMap[x + 1][y] != 15 && terrainMap[x - 1][y] != 15 && terrainMap[x][y + 1] != 15 && terrainMap[x][y - 1] != 15 && terrainMap[x + 1][y] != 6 && terrainMap[x - 1][y] != 6 && terrainMap[x][y + 1] != 6 && terrainMap[x][y - 1] != 6) {
                        terrainMap[x][y] = 2;
                        // A one-in-seven chance upgrades the tile to 6, but never on rows 53 and
                        // up.
                        if (random.nextInt(7) == 0 && y < 53) terrainMap[x][y] = 6;
                    }
                }
            }
        }
        for (int y = 1; y < 55; y++) {
            for (int x = 1; x < 79; x++) {
                // Only tiles where x + y + seedD is even qualify, which gives a checkerboard of
                // candidates.
                if (terrainMap[x][y] == 1 && slowness[x][y] < 1 && ((x + y + seedD) % 2 == 0)) {
                    if (terrainMap[x + 1][y] > 0) {
                        // Tiles in the block x 26 to 64, y 43 to 53 are never changed by this
                        // pass; they only increase actionCount.
                        if (x > 25 && x < 65 && y > 42 && y < 54) {
                            actionCount++;
                        } else if ((terrainMap[x - 1][y] < 1 || terrainMap[x + 1][y] < 1 || terrainMap[x][y - 1] == 0 || terrainMap[x][y + 1] == 0) && (terrainMap[x + 1][y] < 1 || terrainMap[x - 1][y] < 1 || terrainMap[x][y + 1] < 1 || terrainMap[x][y - 1] < 1) && (terrainMap[x + 1][y] != 2 && terrainMap[x - 1][y] != 2 && terrainMap[x][y + 1] != 2 && terrainMap[x][y - 1] != 2 && terrainMap[x + 1][y] != 5 && terrainMap[x - 1][y] != 5 && terrainMap[x][y + 1] != 5 && terrainMap[x][y - 1] != 5) && (terrainMap[x + 1][y] != 15 && terrainMap[x - 1][y] != 15 && terrainMap[x][y + 1] != 15 && terrainMap[x][y - 1] != 15) && (terrainMap[x + 1][y] != 6 && terrainMap[x - 1][y] != 6 && terrainMap[x][y + 1] != 6 && terrainMap[x][y - 1] != 6)) {
                            terrainMap[x][y] = 5;
                            // Inside x 44 to 59, y 7 to 19 the value 6 is forced; elsewhere the
                            // chance is one in two, and only above row 53.
                            if ((random.nextInt(2) == 0 && y < 53) || (x > 43 && x < 60 && y > 6 && y < 20)) terrainMap[x][y] = 6;
                        }
                    }
                }
            }
        }
        for (int y = 1; y < 55; y++) {
            for (int x = 1; x < 79; x++) {
                if (terrainMap[x][y] == 1 && slowness[x][y] < 1) {
                    if ((terrainMap[x + 1][y] > 0) && ((terrainMap[x - 1][y]) > 0)) {
                        if (x > 25 && x < 65 && y > 42 && y < 54) {
                            actionCount++;
                        } else if (terrainMap[x + 1][y] != 2 && terrainMap[x - 1][y] != 2 && terrainMap[x][y + 1] != 2 && terrainMap[x][y - 1] != 2 && terrainMap[x + 1][y] != 5 && terrainMap[x - 1][y] != 5 && terrainMap[x][y + 1] != 5 && terrainMap[x][y - 1] != 5 && terrainMap[x + 1][y] != 6 && terrainMap[x - 1][y] != 6 && terrainMap[x][y + 1] != 6 && terrainMap[x][y - 1] != 6 && terrainMap[x + 1][y] < 30 && terrainMap[x - 1][y] < 30 && terrainMap[x][y + 1] < 30 && terrainMap[x][y - 1] < 30 && terrainMap[x + 1][y] != 15 && terrainMap[x - 1][y] != 15 && terrainMap[x][y + 1] != 15 && terrainMap[x][y - 1] != 15) {
                            int r1 = 6;
                            if (random.nextInt(3) == 0) r1 = 5;
                            if (x > 43 && x < 60 && y > 6 && y < 20) terrainMap[x][y] = 6;
                            terrainMap[x][y] = r1;

                            // Sometimes spread the same tile to a neighbouring free tile
                            if (random.nextInt(6 - getArmyLevel()) < 2) {
                                int sx = clamp(randomSign() + x, 79);
                                int sy = clamp(randomSign() + y, 55);
                                // The neighbour changes only if it still holds 1 and has no
                                // positive slowness, so values already placed are never
                                // overwritten.
                                if (terrainMap[sx][sy] == 1 && slowness[sx][sy] < 1)
                                    terrainMap[sx][sy] = r1;
                            }
                        }
                    }
                }
            }
        }

        for (int y = 1; y < 55; y++) {
            for (int x = 1; x < 79; x++) {

                if ((x > 25 && x < 65 && y > 42 && y < 54)) {
                    actionCount++;

                } else if (terrainMap[x][y] == 1) {
                    if (terrainMap[x - 1][y] == 1) {
                        if (terrainMap[x + 1][y] == 1 && slowness[x][y] < 1 && terrainMap[x + 1][y] > 0) {
                            if (terrainMap[x - 1][y] > 0) {
                                if (terrainMap[x][y + 1] > 0 && terrainMap[x][y - 1] > 0) {
                                    if (terrainMap[x + 1][y] != 15 && terrainMap[x - 1][y] != 15 && terrainMap[x][y + 1] != 15 && terrainMap[x][y - 1] != 15) {

                                        // The tile changes only when the three countNearbyTargets
                                        // results add up to exactly 6.
                                        if (countNearbyTargets(x, y, 1, 1, 99, 99)
                                                + countNearbyTargets(x, y, 1, 11, 4, 3)
                                                + countNearbyTargets(x, y, 1, 19, 18, 17) == 6) {
                                            terrainMap[x][y] = 6;
                                            // Below row 7 the value is always 5; on rows 1 to 7 it
                                            // becomes 5 only with a one-in-six chance, and
                                            // otherwise stays 6.
                                            if (random.nextInt(6) == 0 || y > 7) terrainMap[x][y] = 5;
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        for (int y = 1; y < 56; y++) {
            for (int x = 1; x < 80; x++) {
                // Reverts a 6 to 1 when countNearbyTargets reports more than one match, thinning
                // out clusters made by the earlier passes.
                if (terrainMap[x][y] == 6 && slowness[x][y] < 1 && countNearbyTargets(x, y, 1, 6, 2, 5) > 1) {
                    terrainMap[x][y] = 1;
                }
            }
        }

        for (int y = 2; y < 53; y++) {
            for (int x = 2; x < 77; x++) {
                if ((terrainMap[x][y] == 1) || terrainMap[x][y] == 6) {
                    if (slowness[x][y] < 1) {
                        if (terrainMap[x + 1][y] > 0 && terrainMap[x + 1][y] > 0 && terrainMap[x - 1][y] > 0) {
                            if (terrainMap[x][y + 1] > 0 && terrainMap[x][y - 1] > 0) {
                                // The third argument for hasNearbyTerrain comes from
                                // computeUnitPriority(-19) and not from a random draw.
                                int r9 = computeUnitPriority(-19);
                                if (hasNearbyTerrain(11, x, y, r9) == 0)
                                    terrainMap[x][y] = 11;
                            }
                        }

                    }
                }
            }
        }
        // In x 27 to 35, y 22 to 30, values 6 and 2 return to 1 with a two-in-three chance.
        for (int y = 22; y < 31; y++) {
            for (int x = 27; x < 36; x++) {
                if (terrainMap[x][y] == 6 || terrainMap[x][y] == 2) {
                    if (random.nextInt(3) > 0) terrainMap[x][y] = 1;
                }
            }
        }

        // In x 32 to 38, y 16 to 22, values 6, 2 and 5 always return to 1, so this block ends up
        // free of them.
        for (int y = 16; y < 23; y++) {
            for (int x = 32; x < 39; x++) {
                if (terrainMap[x][y] == 6 || terrainMap[x][y] == 2 || terrainMap[x][y] == 5) terrainMap[x][y] = 1;
            }
        }
    }

    /**
     * Returns 1 if the tile of side 1 with terrain -7 has no adjacent side 2 tile and no unit on it, else 0.
     */
    public final int canCaptureTile(int x, int y) {
        // Both conditions must hold: terrainGrid2 is 1 and terrainMap is -7; otherwise the method
        // falls through to return 0.
        if (terrainGrid2[x][y] == 1) {
            if (terrainMap[x][y] == -7) {
                for (int y2 = y - 1; y2 < y + 2; y2++) {
                    for (int x2 = x - 1; x2 < x + 2; x2++) {
                        // Scans the 3 by 3 block around the tile, skipping indexes outside the
                        // grid and tiles with terrainMap of 0 or less; any tile holding 2 in
                        // terrainGrid2 at distance 1 blocks the result.
                        if (x2 > -1 && y2 > -1 && x2 < 80 && y2 < 56 && terrainMap[x2][y2] > 0 && terrainGrid2[x2][y2] == 2 && distance(x2, y2, x, y) == 1) {
                            return 0;
                        }
                    }
                }
                // Returns 1 only when findUnitAt3 gives a value below 1 for this tile.
                if (findUnitAt3(x, y) < 1) return 1;
            }
        }
        return 0;
    }

}
