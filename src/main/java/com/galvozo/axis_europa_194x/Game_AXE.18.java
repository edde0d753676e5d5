/*
 * Keeps a game's state in public fields and, in spawnCounterattacks, may place reinforcement
 * stacks for up to eight factions in one call. Each faction block has four gates: a cursorColumn
 * check, a modular test on turnNumber2 plus one seed field, a checkRegionControl result, and a
 * strength ceiling that rises with currentYear. A block that passes picks a random cell inside a
 * fixed rectangle of terrainMap and checks it against blockedGrid and a tile filter. It then marks
 * the cell 2 in terrainGrid2, creates a depot whose unitFuel entry is set from resourceCounts[0],
 * adds combat units and calls spawnRebellion. The blocks run in a fixed order and draw from one
 * shared Random, so each block shifts the numbers the later ones get.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Rect;
import java.util.Random;
import unnamed.LabelBuilder;

public class Game_AXE extends Activity {

    /**
     * One static generator serves every instance and every block, so the draw order decides which
     * cells and label numbers each block gets.
     */
    public static final Random random = new Random();

    /**
     * Fixed once at class load to a value from 11 to 15, because nextInt(5) gives 0 to 4.
     */
    public static int initialCount = Game_AXE.random.nextInt(5) + 11;

    public static int phase2 = 1;

    public static int coastalLevel = 5;

    public static int debugLevel = 0;

    public int boardLeft;

    public final Rect clipRect = new Rect();

    public final Bitmap[] tileBitmaps = new Bitmap[78];

    public final int[] resourceCounts = new int[32];

    public int turnNumber2 = 1;

    public int seedA = 0;

    public int seedB = 0;

    public int seedC = 0;

    public int seedD = 0;

    public int selectedUnit2 = -1;

    public int casualties = 0;

    public int actionCount = 0;

    public int airDefenseLevel = 0;

    /**
     * Starts at -9, so the first gate in spawnCounterattacks allows spawning while turnNumber2 is
     * at least -9.
     */
    public int lastEventCode = -9;

    /**
     * spawnCounterattacks skips the block whose number equals this value (1, 2, 3, 5, 6, 7, 8 or
     * 9), so only one faction block can be turned off at a time.
     */
    public int cursorColumn = 0;

    public int scrollOffset = 0;

    public int currentYear = 1940;

    public int season = 4;

    public int pendingEvents2 = 0;

    /**
     * The three grids below are indexed [row][column] with the sampled a2y and a2x. Each must have
     * at least 80 rows, the highest Turkey row being 79, and at least 56 columns, the highest SAM
     * column being 55.
     */
    public final int[] cityOwner = new int[164];

    public final int[] armyFlags = new int[90];

    public final int[] unitFuel = new int[980];

    public final int[][] terrainMap;

    public final int[][] blockedGrid;

    public final int[][] terrainGrid2;

    /**
     * Runs the eight faction blocks in order. Each block that passes its gates creates one depot
     * and its units on a single cell, so one call can create several stacks. Nothing is returned;
     * all effects go through terrainGrid2, unitFuel and the helper calls.
     */
    public final void spawnCounterattacks() {
        // Both gates must hold, or no faction spawns this call. The second caps countOwned() at
        // getArmyLevel() + 287.
        if (lastEventCode <= turnNumber2 && countOwned() <= getArmyLevel() + 287) {
            // This local copy is used only for the USA check; every later block rereads
            // cursorColumn, so it sees any change the calls in earlier blocks made to that field.
            int column = cursorColumn;
            int[] resCounts = resourceCounts;
            int[] UnitArray = unitFuel;
            int[][] mapTiles = terrainGrid2;
            int[][] playerWorldMapTiles = terrainMap;
            int[][] stateGrid = blockedGrid;
            Random rng = random;
            // The retry counter for finding a land tile is shared by the USSR, UK and Sweden searches.
            int attempts = 0;
            if (column != 1) {
                int turn = turnNumber2;
                // Example: with seedD 0 and turnNumber2 1, 1 % 9 is 1, which is not above 4, so
                // the USA block is skipped. At turn 5 it passes, and checkRegionControl gets (5 +
                // seedC) % 19 as its second argument.
                if ((seedD + turn) % 9 > 4 && checkRegionControl(0, (turn + seedC) % 19, "USA") > 0) {
                    int strength = sumCorpsStrength("USA");
                    int level = getArmyLevel() + 4;
                    // Strength ceiling. In 1940, if getArmyLevel() gave 0, level is 4 and the
                    // bound is 1 + 4 = 5, so the stack spawns only while sumCorpsStrength("USA")
                    // is at most 4. Each later year raises the bound by one.
                    if (strength < currentYear - 1939 + level) {
                        // The USA cell is one random draw with no retry: rows 4 to 6 and columns
                        // 22 to 39. A blocked or filtered tile skips the USA spawn for this call.
                        int a2y = rng.nextInt(3) + 4;
                        int a2x = rng.nextInt(18) + 22;
                        if (stateGrid[a2y][a2x] < 1) {
                            int tile = playerWorldMapTiles[a2y][a2x];
                            // Every block uses the same filter: tile values of 30 or more, and the
                            // values 19, 5 and 18, are refused.
                            if (tile < 30 && tile != 19 && tile != 5 && tile != 18) {
                                // The cell is marked before any unit exists, so it stays marked
                                // even if createUnitAt later returns 0 or less.
                                mapTiles[a2y][a2x] = 2;
                                int depotIndex = createUnitAt(a2y, a2x, 30, -8, 10, 585874430, "Depot USA");
                                // Only a positive index is written into unitFuel; a result of 0 or
                                // less leaves the array untouched. Example: with resourceCounts[0]
                                // at 90, the depot gets 30 + 20 plus whatever randomSpread9()
                                // returns.
                                if (depotIndex > 0) {
                                    int addFuel = randomSpread9() + 20;
                                    UnitArray[depotIndex] = resCounts[0] / 3 + addFuel;
                                }
                                // Four infantry units share the cell. Each gets a label built from
                                // c, the prefix and suffix, the year and the season, and its own
                                // number, 6036832 + c.
                                for (int c = 0; c < 4; c++) {
                                    StringBuilder builder = LabelBuilder.start(c, "Infantry-", " of US Counterattack ")
                                            .append(currentYear).append("-");
                                    createUnitAt(a2y, a2x, 12, -8, 10, 6036832 + c, LabelBuilder.finish(season, 2, builder));
                                }
                                StringBuilder builder = new StringBuilder("Tanks of US Counterattack ").append(currentYear)
                                        .append("-");
                                createUnitAt(a2y, a2x, 4, -8, 10, 393404475, LabelBuilder.finish(season, 2, builder));
                                // The last argument to spawnRebellion matches the cursorColumn
                                // value that disables this block (1 here). Each later block
                                // follows the same pattern.
                                spawnRebellion(a2y, a2x, 1);
                            }
                        }
                    }
                }
            }

            if (cursorColumn != 2) {
                int turn = turnNumber2;
                if ((seedA + turn) % 9 > 3 && checkRegionControl(0, (turn + seedC) % 11, "USSR") > 0) {
                    int strength = sumCorpsStrength("USSR");
                    int level = getArmyLevel() + 4;
                    if (strength < currentYear - 1939 + level) {
                        int a2y;
                        int a2x;
                        int tile;
                        // Samples rows 56 to 77 and columns 9 to 25 until terrainMap gives a value
                        // of 1 or more. If the retry limit is hit first, the last sample is kept
                        // and still has to pass the checks below.
                        while (true) {
                            a2y = rng.nextInt(22) + 56;
                            a2x = rng.nextInt(17) + 9;
                            tile = playerWorldMapTiles[a2y][a2x];
                            if (tile >= 1) {
                                break;
                            }
                            // Because attempts is never reset, a search that used up the limit
                            // leaves it at 1000. A later UK or Swedish search then stops after a
                            // single failed sample.
                            if (attempts++ >= 999) {
                                break;
                            }
                        }
                        // The tile filter is checked only after the search ends, so a tile found
                        // by the search can still be refused here.
                        if (stateGrid[a2y][a2x] < 1 && tile < 30 && tile != 19 && tile != 5 && tile != 18) {
                            mapTiles[a2y][a2x] = 2;
                            int depotIndex = createUnitAt(a2y, a2x, 30, -8, 11, 479722920, "Depot USSR");
                            if (depotIndex > 0) {
                                int addFuel = randomSpread9() + 20;
                                UnitArray[depotIndex] = resCounts[0] / 3 + addFuel;
                            }
                            for (int c = 0; c < 4; c++) {
                                StringBuilder builder = LabelBuilder.start(c, "Infantry-", " of Soviet Counterattack ")
                                        .append(currentYear).append("-");
                                // Each Soviet infantry unit gets its own number, 7651668 + c, in
                                // the same way as the US units.
                                createUnitAt(a2y, a2x, 22, -8, 11, c + 7651668, LabelBuilder.finish(season, 2, builder));
                            }
                            StringBuilder builder = new StringBuilder("Tanks of Soviet Counterattack ").append(currentYear)
                                    .append("-");
                            createUnitAt(a2y, a2x, 25, -8, 11, 644348588, LabelBuilder.finish(season, 2, builder));
                            spawnRebellion(a2y, a2x, 2);
                        }
                    }
                }
            }

            if (cursorColumn != 3) {
                // Unlike the USA and USSR gates, no seed other than seedC enters this test. The
                // same sum, taken mod 9 and mod 13, feeds both checks.
                int sum = turnNumber2 + seedC;
                // The faction strings, including the trailing space in "UK " and "SAM ", are
                // passed exactly as written to checkRegionControl and sumCorpsStrength.
                if (sum % 9 > 3 && checkRegionControl(0, sum % 13, "UK ") > 0) {
                    int strength = sumCorpsStrength("UK ");
                    int level = getArmyLevel() + 4;
                    if (strength < currentYear - 1939 + level) {
                        int a2y;
                        int a2x;
                        int tile;
                        while (true) {
                            // The UK search covers rows 26 to 29 and columns 11 to 21. It shares
                            // the retry counter with the USSR and Sweden searches.
                            a2y = rng.nextInt(4) + 26;
                            a2x = rng.nextInt(11) + 11;
                            tile = playerWorldMapTiles[a2y][a2x];
                            if (tile >= 1) {
                                break;
                            }
                            if (attempts++ >= 999) {
                                break;
                            }
                        }
                        if (stateGrid[a2y][a2x] < 1 && tile < 30 && tile != 19 && tile != 5 && tile != 18) {
                            mapTiles[a2y][a2x] = 2;
                            int depotIndex = createUnitAt(a2y, a2x, 30, -8, 2, 958596602, "Depot UK");
                            if (depotIndex > 0) {
                                int addFuel = randomSpread9() + 20;
                                UnitArray[depotIndex] = resCounts[0] / 3 + addFuel;
                            }
                            // The UK gets three infantry instead of four, plus one tank unit
                            // below.
                            for (int c = 0; c < 3; c++) {
                                StringBuilder builder = LabelBuilder.start(c, "Infantry-", " of UK Counterattack ")
                                        .append(currentYear).append("-");
                                createUnitAt(a2y, a2x, 46, -8, 2, c + 4355114, LabelBuilder.finish(season, 2, builder));
                            }
                            StringBuilder builder = new StringBuilder("Tanks of UK Counterattack ").append(currentYear)
                                    .append("-");
                            createUnitAt(a2y, a2x, 41, -8, 2, 185692085, LabelBuilder.finish(season, 2, builder));
                            spawnRebellion(a2y, a2x, 3);
                        }
                    }
                }
            }

            if (cursorColumn != 5) {
                int turn = turnNumber2;
                if ((seedB + turn) % 9 > 4 && checkRegionControl(0, (turn + seedC) % 17, "SAM ") > 0) {
                    int strength = sumCorpsStrength("SAM ");
                    int level = getArmyLevel() + 4;
                    // This bound uses 1938, so it is one higher than the 1939-based blocks. In
                    // 1940 with level 4, SAM spawns while strength is below 6 instead of 5.
                    if (strength < currentYear - 1938 + level) {
                        // Row 0 to 10. The column comes from randomBelow(3), not from rng, so its
                        // offset above 53 depends on that helper.
                        int a2y = rng.nextInt(11);
                        int a2x = randomBelow(3) + 53;
                        if (stateGrid[a2y][a2x] < 1) {
                            int tile = playerWorldMapTiles[a2y][a2x];
                            if (tile < 30 && tile != 19 && tile != 5 && tile != 18) {
                                mapTiles[a2y][a2x] = 2;
                                int depotIndex = createUnitAt(a2y, a2x, 30, -8, 9, 922230576, "Depot SAM");
                                if (depotIndex > 0) {
                                    int addFuel = randomSpread9() + 20;
                                    UnitArray[depotIndex] = resCounts[0] / 3 + addFuel;
                                }
                                // The SAM block creates no tank unit. Its three units are numbered
                                // 3919848 + c.
                                for (int c = 0; c < 3; c++) {
                                    StringBuilder builder = LabelBuilder.start(c, "South American resurrection ", " ")
                                            .append(currentYear).append("-");
                                    createUnitAt(a2y, a2x, 62, -8, 9, c + 3919848, LabelBuilder.finish(season, 2, builder));
                                }
                                spawnRebellion(a2y, a2x, 5);
                            }
                        }
                    }
                }
            }

            if (cursorColumn != 6) {
                int turn = turnNumber2;
                // Here seedD is tested mod 9 > 1, a looser gate than the > 4 used by the USA
                // block.
                if ((seedD + turn) % 9 > 1 && checkRegionControl(0, (turn + seedC) % 5, "TURKEY") > 0) {
                    int strength = sumCorpsStrength("TURKEY");
                    int level = getArmyLevel() + 4;
                    // This uses the 1938 base, like the SAM and Egypt blocks.
                    if (strength < currentYear - 1938 + level) {
                        // One draw with no retry: rows 57 to 79 and columns 33 to 37, the block
                        // that needs the most rows in each grid.
                        int a2y = rng.nextInt(23) + 57;
                        int a2x = rng.nextInt(5) + 33;
                        if (stateGrid[a2y][a2x] < 1) {
                            int tile = playerWorldMapTiles[a2y][a2x];
                            if (tile < 30 && tile != 19 && tile != 5 && tile != 18) {
                                mapTiles[a2y][a2x] = 2;
                                int depotIndex = createUnitAt(a2y, a2x, 30, -8, 2, 115387728,
                                        describeRankName(turnNumber2 + seedD).concat(" Depot Turkey"));
                                if (depotIndex > 0) {
                                    int addFuel = randomSpread9() + 20;
                                    UnitArray[depotIndex] = resCounts[0] / 3 + addFuel;
                                }
                                // bonusUnitCount() is called again on every pass, so the number of
                                // units is settled while the loop runs, never below... at least
                                // three if it returns 0 or more.
                                for (int c = 0; c < bonusUnitCount() + 3; c++) {
                                    createUnitAt(a2y, a2x, 15, -8, 2, c + 9802806,
                                            describeRankName(turnNumber2 + seedD) + "s-" + c + "-" + rng.nextInt(99) + " of Papua");
                                }
                                spawnRebellion(a2y, a2x, 6);
                            }
                        }
                    }
                }
            }

            if (cursorColumn != 7) {
                int sum = turnNumber2 + seedC;
                // The same sum decides both gates. Mod 3 gives checkRegionControl only the values
                // 0, 1 or 2.
                if (sum % 9 > 1 && checkRegionControl(0, sum % 3, "SPAIN") > 0) {
                    int strength = sumCorpsStrength("SPAIN");
                    int level = getArmyLevel() + 4;
                    if (strength < currentYear - 1939 + level) {
                        // One draw: rows 25 to 29 and columns 29 to 35, with no retry.
                        int a2y = rng.nextInt(5) + 25;
                        int a2x = rng.nextInt(7) + 29;
                        if (stateGrid[a2y][a2x] < 1) {
                            int tile = playerWorldMapTiles[a2y][a2x];
                            if (tile < 30 && tile != 19 && tile != 5 && tile != 18) {
                                mapTiles[a2y][a2x] = 2;
                                int depotIndex = createUnitAt(a2y, a2x, 30, -8, 7, 907749436,
                                        describeRankName(turnNumber2 + seedD).concat(" Depot Spain"));
                                if (depotIndex > 0) {
                                    int addFuel = randomSpread9() + 20;
                                    UnitArray[depotIndex] = resCounts[0] / 3 + addFuel;
                                }
                                for (int c = 0; c < 3; c++) {
                                    createUnitAt(a2y, a2x, 37, -8, 7, c + 5819729,
                                            describeRankName(turnNumber2 + seedD) + "s-" + c + "-" + rng.nextInt(99) + " of Spain");
                                }
                                spawnRebellion(a2y, a2x, 7);
                            }
                        }
                    }
                }
            }

            if (cursorColumn != 8) {
                int turn = turnNumber2;
                // A mod-9 result above 0 fails only when seedB + turnNumber2 is a multiple of 9,
                // so this is the loosest seed gate.
                if ((seedB + turn) % 9 > 0 && checkRegionControl(0, (turn + seedC) % 7, "SWEDEN") > 0) {
                    int strength = sumCorpsStrength("SWEDEN");
                    int level = getArmyLevel() + 4;
                    if (strength < currentYear - 1939 + level) {
                        int a2y;
                        int a2x;
                        int tile;
                        while (true) {
                            // Rows 39 to 42 and columns 9 to 19. This is the last search that uses
                            // the shared retry counter.
                            a2y = rng.nextInt(4) + 39;
                            a2x = rng.nextInt(11) + 9;
                            tile = playerWorldMapTiles[a2y][a2x];
                            if (tile >= 1) {
                                break;
                            }
                            if (attempts++ >= 999) {
                                break;
                            }
                        }
                        if (stateGrid[a2y][a2x] < 1 && tile < 30 && tile != 19 && tile != 5 && tile != 18) {
                            mapTiles[a2y][a2x] = 2;
                            int depotIndex = createUnitAt(a2y, a2x, 30, -8, 6, 889874471,
                                    describeRankName(turnNumber2 + seedD).concat(" Depot Sweden"));
                            if (depotIndex > 0) {
                                int addFuel = randomSpread9() + 20;
                                UnitArray[depotIndex] = resCounts[0] / 3 + addFuel;
                            }
                            for (int c = 0; c < 2; c++) {
                                createUnitAt(a2y, a2x, 1, -8, 6, c + 6237422,
                                        describeRankName(turnNumber2 + seedD) + "s-" + c + "-" + rng.nextInt(10) + " of Sweden");
                            }
                            spawnRebellion(a2y, a2x, 8);
                        }
                    }
                }
            }

            if (cursorColumn != 9) {
                int turn = turnNumber2;
                // seedA + turnNumber2 must not be a multiple of 9, and checkRegionControl gets
                // (turnNumber2 + seedC) % 9.
                if ((seedA + turn) % 9 > 0 && checkRegionControl(0, (turn + seedC) % 9, "EGYPT") > 0) {
                    int strength = sumCorpsStrength("EGYPT");
                    int level = getArmyLevel() + 4;
                    if (strength < currentYear - 1938 + level) {
                        // One draw: rows 49 to 61 and columns 44 to 48, with no retry.
                        int a2y = rng.nextInt(13) + 49;
                        int a2x = rng.nextInt(5) + 44;
                        if (stateGrid[a2y][a2x] < 1) {
                            int tile = playerWorldMapTiles[a2y][a2x];
                            if (tile < 30 && tile != 19 && tile != 5 && tile != 18) {
                                mapTiles[a2y][a2x] = 2;
                                int depotIndex = createUnitAt(a2y, a2x, 30, -8, 2, 218774152,
                                        describeRankName(turnNumber2 + seedD).concat(" Depot Egypt"));
                                if (depotIndex > 0) {
                                    int addFuel = randomSpread9() + 20;
                                    UnitArray[depotIndex] = resCounts[0] / 3 + addFuel;
                                }
                                // Egypt gets two units numbered 4317399 + c. The fifth
                                // createUnitAt argument is 2, the same value the UK and Turkey
                                // blocks pass.
                                for (int c = 0; c < 2; c++) {
                                    createUnitAt(a2y, a2x, 69, -8, 2, c + 4317399,
                                            describeRankName(turnNumber2 + seedD) + "s-" + c + "-" + rng.nextInt(99) + " of Egypt");
                                }
                                spawnRebellion(a2y, a2x, 9);
                            }
                        }
                    }
                }
            }
        }
    }

}
