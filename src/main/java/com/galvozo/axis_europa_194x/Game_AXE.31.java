/*
 * Keeps one game's whole state in parallel arrays and grids, and offers helpers that read them to
 * build status text, count units and tiles, price and recruit units, and change unit and tile
 * state. Per-unit arrays have 980 slots, and the unit loops start at 1, so slot 0 is never
 * visited; a row or column of -1 marks a unit that is off the map. A unit's type value is used as
 * the index into the 82-slot per-type tables, and city indexes point into the 164-slot city
 * arrays. Bounds checks limit the grids' first index to 0..79 and their second to 0..55. Static
 * fields are shared by every instance, while instance fields belong to one game.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.graphics.Bitmap;
import android.util.DisplayMetrics;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.Random;
import unnamed.GameMath;

/**
 * As an Activity it can reach getFilesDir and getResources, which the high-score and screen-size
 * helpers use.
 */
public class Game_AXE extends Activity {

    /**
     * One shared generator feeds the static starting counts below and the varied wording in
     * describeLocation, so all of them draw from a single sequence.
     */
    public static final Random random = new Random();
    public static boolean debugEnabled = false;
    public static int turnLimit2 = 143;
    public static int initCount = 0;
    /**
     * nextInt(5) gives 0..4, so this count starts between 11 and 15 inclusive.
     */
    public static int initialCount = (random.nextInt(5) + 11);
    /**
     * Uses the same 11..15 range as initialCount but takes its own draw, so the two counts can
     * differ.
     */
    public static int escortCount = (Game_AXE.random.nextInt(5) + 11);
    public static int researchMode = 1;
    public static int buildMode = 1;
    public static int logMode = 1;
    public static int phase2 = 1;
    public static int seedOffset = -123;
    public static int eventCounter = 0;
    public static int scoreBase = 87;
    public static int difficultyLevel = 5;
    public static int hintCounter = 0;
    public int fuelReserve;
    public final Bitmap[] tileBitmaps = new Bitmap[78];
    /**
     * Index 0 is "ALL" and indexes 1..11 name single nations, 12 entries in all.
     */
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
            "USSR"
    };
    public int debugMode2 = 0;
    public boolean gameOver = false;
    public String statusText2 = "-";
    public int alertLevel2 = 0;
    public int phase = -3;
    public int cityCount3 = 0;
    public int focusCol = -1;
    public int turnNumber2 = 1;
    public int seedA = 0;
    public int seedB = 0;
    public int attackBonus = 5;
    public int friendlyCount = 0;
    public int cityCount4 = 0;
    public int dayCounter2 = 1;
    public int cityCount5 = 0;
    public int selectedUnit2 = -1;
    public int actionCount = 0;
    public int airDefenseLevel = 0;
    public int moveCount = 0;
    public int fogLevel = 0;
    public int blinkTimer = 0;
    public int targetId = -1;
    public int lastEventCode = -9;
    public int scrollOffset = 0;
    public int flagB = 0;
    public int appeaseAttempts = 0;
    public long lastBattleTime = 0L;
    /**
     * computeIncome2 subtracts a term based on years since 1938, and computeSupplyRate divides by
     * the years since 1939, so with this start value that divisor begins at 1.
     */
    public int currentYear = 1940;
    public int ironCoalStock = 0;
    public int attackCount2 = 0;
    public int seasonTicks = 0;
    public int lastNation = -2;
    public int pendingEvents2 = 0;
    /**
     * Holds 11 entries, the same count as the nation indexes 0..10 that tryRecruitUnit accepts.
     */
    public final int[] industryProgress = new int[11];
    /**
     * This array and the ones through unitDefense have 82 slots and are read with a unit's type
     * value as the index (see unitCost, describeUnit and autoDeployUnit), not with a unit index.
     */
    public final int[] provinceCity = new int[82];
    public final int[] airbaseStrength = new int[82];
    public final int[] provinceRegion = new int[82];
    public final int[] unitHealth = new int[82];
    public final int[] unitSide = new int[82];
    public final int[] unitAttack = new int[82];
    public final int[] unitDefense = new int[82];
    /**
     * The per-city arrays share one index from 0 to 163; checkRegionControl treats a cityRow of -1
     * or less, or a population of 0 or less, as an unused slot.
     */
    public final int[] cityCountry = new int[164];
    public final int[] cityRow = new int[164];
    public final int[] cityCol = new int[164];
    public final int[] cityPopulation = new int[164];
    public final int[] cityOwner = new int[164];
    public final int[] borderRail = new int[164];
    public final String[] cityNames = new String[164];
    /**
     * The per-unit arrays share one index; every shown loop runs from 1 to 979.
     */
    public final String[] unitNames2 = new String[980];
    public final int[] unitTypes = new int[980];
    public final int[] unitBattles = new int[980];
    public final int[] unitFlags = new int[980];
    public final int[] unitRow = new int[980];
    public final int[] unitCol = new int[980];
    public final int[] unitMovePoints = new int[980];
    public final int[] unitHp = new int[980];
    public final int[] unitFatigue = new int[980];
    public final int[] unitStrength = new int[980];
    public final int[] unitFuel = new int[980];
    public final int[] unitFatigue2 = new int[980];
    public final int[][] terrainGrid;
    public final int[][] terrainMap;
    public final int[][] blockedGrid;
    public final int[][] ownerMap;
    public final int[][] cellIds;
    public final int[][] terrainGrid2;
    public final int[][] unitGrid;

    /**
     * Builds a one-line label for a unit and returns an empty string for index 0, a negative type
     * or an off-map unit. The type test runs before the per-type tables are read, so a negative
     * type never reaches them as an index. Supply, support and some other types get short fixed
     * formats. Other units show MP, HP and battles, and the HP is sometimes hidden as "?".
     */
    public final String describeUnit(int unitIndex) {
        // Validate the unit index, type, and position before building the label.
        if (unitIndex >= 1 && unitTypes[unitIndex] >= 0
                && unitRow[unitIndex] >= 0 && unitCol[unitIndex] >= 0) {
            // Hidden units only show details when they are known or debugging is active.
            if (unitFatigue2[unitIndex] < 1 && debugMode2 == 0) {
                // A unitFatigue2 value below 1 hides every detail unless debugMode2 is nonzero.
                return "Unknown unit (?)";
            }
            // Pick the compact label matching the unit category.
            if (unitTypes[unitIndex] == 30) {
                // For type 30 the label shows unitFuel as supplies, the same value updateUnits
                // pools when type-30 units merge.
                return abbreviateText(0, unitNames2[unitIndex]) + " ( Supplies: " + unitFuel[unitIndex] + ")";
            } else if (unitTypes[unitIndex] == 17) {
                // For type 17, unitBattles is shown as the "supported in" count, not as a battle
                // total.
                return abbreviateText(0, unitNames2[unitIndex]) + " (MP:" + unitMovePoints[unitIndex] + ", supported in " + unitBattles[unitIndex] + ")";
            } else if (unitTypes[unitIndex] == 55 || unitTypes[unitIndex] == 73) {
                return abbreviateText(0, unitNames2[unitIndex]) + " (MP:" + unitMovePoints[unitIndex] + ")";
            } else if (unitTypes[unitIndex] == 3) {
                return abbreviateText(0, unitNames2[unitIndex]) + " (HP:" + unitHp[unitIndex] + ", Ba:" + unitBattles[unitIndex] + ")";
            } else {
                // Map fog can hide enemy unit information from the player.
                if ((unitSide[unitTypes[unitIndex]] != 2 || unitDefense[unitTypes[unitIndex]] <= 0 || unitBattles[unitIndex] <= 0 || (unitIndex + turnNumber2 + seedB) % (7 - getArmyLevel()) != 0 || unitFlags[unitIndex] < 0 || unitAttack[unitTypes[unitIndex]] <= 0 || unitHealth[unitTypes[unitIndex]] <= 0)) {
                    // Types whose attack or health is 0 or less get only the abbreviated name.
                    if (unitAttack[unitTypes[unitIndex]] <= 0 || unitHealth[unitTypes[unitIndex]] <= 0) {
                        return abbreviateText(0, unitNames2[unitIndex]);
                    }
                    // Append terrain information when the defender is on land.
                    if (terrainMap[unitRow[unitIndex]][unitCol[unitIndex]] >= 1) {
                        return abbreviateText(0, unitNames2[unitIndex]) + " (MP:" + unitMovePoints[unitIndex] + ", HP:" + unitHp[unitIndex] + ", Ba:" + unitBattles[unitIndex] + ", Fa:" + unitFatigue[unitIndex] + "%" + describeEncirclement(unitIndex) + ")";
                    } else if (debugMode2 != 0) {
                        // Sea units in debug mode show unitStrength as "uTAC" in place of fatigue.
                        return abbreviateText(0, unitNames2[unitIndex]) + " (MP:" + unitMovePoints[unitIndex] + ", HP:" + unitHp[unitIndex] + ", Ba:" + unitBattles[unitIndex] + ", uTAC=" + unitStrength[unitIndex] + ")";
                    } else {
                        return abbreviateText(0, unitNames2[unitIndex]) + " (MP:" + unitMovePoints[unitIndex] + ", HP:" + unitHp[unitIndex] + ", Ba:" + unitBattles[unitIndex] + ")";
                    }
                }
                return abbreviateText(0, unitNames2[unitIndex]) + " (MP:" + unitMovePoints[unitIndex] + ", HP:" + "?" + ", Ba:" + unitBattles[unitIndex] + (describeEncirclement(unitIndex)) + ")";
            }
        }
        return "";
    }

    /**
     * Returns how many lines hof.txt holds, counting each line no matter what it contains, so an
     * empty file gives 0.
     */
    public final int countHighScores(Game_AXE axe) {
        // Get the app's private files directory
        File filesDir = axe.getFilesDir();

        // Check if the file "hof.txt" exists in the app's private files directory
        if (hasSavedFile(this, "hof.txt")) {
            // Create a File object for the "hof.txt" file
            File file = new File(filesDir, "hof.txt");

            // Initialize the line counter to 0
            int lineCount = 0;

            // Try-with-resources statement to ensure the BufferedReader is closed automatically
            // The BufferedReader is created with FileReader to read the file
            try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
                // Read lines until there are no more lines to read
                while (reader.readLine() != null) {
                    // Increment the line counter for each line read
                    lineCount++;
                }

                // Return the total number of lines in the file
                return lineCount;
            } catch (IOException ignored) {
                // A failure while reading or closing the file counts as no entries
                return 0;
            }
        }

        // Return 0 if the file does not exist
        return 0;
    }

    /**
     * Returns 1 only when the two cells' terrainGrid values form one of two linked pairs, in
     * either direction: a value in {1, 11, 31} with one in {3, 13, 33}, or a value in {10, 11, 13}
     * with one in {30, 31, 33}. For example, 11 beside 33 passes the first test. Any coordinate
     * outside 0..79 for x or 0..55 for y gives 0.
     */
    public final int canMoveBetween(boolean checkOwner, int x1, int y1, int x2, int y2) {
        if (x1 < 0 || x1 >= 80 || x2 < 0 || x2 >= 80 || y1 < 0 || y1 >= 56 || y2 < 0 || y2 >= 56) {
            return 0;
        }
        // When checkOwner is set, two cells that both have terrainMap 15 are refused before the
        // grid pairs are looked at.
        if (checkOwner && terrainMap[x1][y1] == 15 && terrainMap[x2][y2] == 15) {
            return 0;
        }
        if ((terrainGrid[x1][y1] == 1 || terrainGrid[x1][y1] == 11 || terrainGrid[x1][y1] == 31) && (terrainGrid[x2][y2] == 3 || terrainGrid[x2][y2] == 13 || terrainGrid[x2][y2] == 33)) {
            return 1;
        }
        if ((terrainGrid[x2][y2] == 1 || terrainGrid[x2][y2] == 11 || terrainGrid[x2][y2] == 31) && (terrainGrid[x1][y1] == 3 || terrainGrid[x1][y1] == 13 || terrainGrid[x1][y1] == 33)) {
            return 1;
        }
        if ((terrainGrid[x1][y1] == 10 || terrainGrid[x1][y1] == 11 || terrainGrid[x1][y1] == 13) && (terrainGrid[x2][y2] == 30 || terrainGrid[x2][y2] == 31 || terrainGrid[x2][y2] == 33)) {
            return 1;
        }
        if (terrainGrid[x2][y2] == 10 || terrainGrid[x2][y2] == 11 || terrainGrid[x2][y2] == 13) {
            if (terrainGrid[x1][y1] == 30 || terrainGrid[x1][y1] == 31 || terrainGrid[x1][y1] == 33) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * With 8 matching cells the bonus is 2000/8 = 250, and with 3 it is 666 after integer
     * division. With no matches it returns 0, which also keeps the division from running with a
     * zero divisor.
     */
    public final int computeShareBonus() {
        // Count the cells of column 0, second index 22 to 41, whose grid value is 1.
        int startX = 22; // First second-dimension index checked
        int endX = 42; // Second-dimension index where the check stops
        int observation2Count = 0; // Number of matching cells

        for (int x = startX; x < endX; x++) {
            if (terrainGrid2[0][x] == 1) {
                observation2Count++;
            }
        }

        // Return the share bonus based on the number of matching cells
        return (observation2Count < 1) ? 0 : 2000 / observation2Count;
    }

    /**
     * Runs three passes in a fixed order. First it removes some type-29 units at sea, then it
     * gives state 0 to type-29 and type-30 units with no supplies, and then it merges type-30
     * supply units. The fuel test in the merge pass relies on the empty units having been settled
     * first.
     */
    public final void updateUnits() {
        int index;

        // Remove type-29 units that sit on sea tiles where countFriendlyNeighbors reports 6
        for (index = 1; index < 980; ++index) {
            // Check if unit is on the map and identify its type
            if (unitRow[index] > -1 && unitCol[index] > -1 && unitTypes[index] == 29) {
                // Check if the tile is a sea tile (terrain value < 1) and the neighbour count is 6
                if (terrainMap[unitRow[index]][unitCol[index]] < 1 && countFriendlyNeighbors(unitRow[index], unitCol[index]) == 6) {
                    // Remove the unit from the game
                    clearUnit(index);
                }
            }
        }

        // Units of type 30 or 29 that are on the map and have no supplies left get state 0
        for (index = 1; index < 980; ++index) {
            if ((unitTypes[index] == 30 || unitTypes[index] == 29) && unitRow[index] > -1 && unitCol[index] > -1 && unitFuel[index] < 1) {
                setUnitState(index, 0);
            }
        }

        // Merge supply units (type 30) that share a tile, then those at distance 1
        for (int fuelTransferRange = 0; fuelTransferRange < 2; ++fuelTransferRange) {
            // Range 0 (units on the same tile) is merged over the whole unit list before range 1,
            // so units sharing a tile pool together before neighbouring ones do.
            for (int unit1Index = 1; unit1Index < 980; ++unit1Index) {
                // Check if the unit is a supply unit (type 30) and still has supplies
                if (unitTypes[unit1Index] == 30 && unitFuel[unit1Index] > 0) {
                    // Pairs are tried in both orders, so the lower-index unit of a pair is reached
                    // first as unit1Index and keeps the pooled supplies.
                    for (int unit2Index = 1; unit2Index < 980; ++unit2Index) {
                        // Ignore the current unit
                        if (unit2Index != unit1Index) {
                            // Check if the second unit is also a supply unit (type 30) with remaining supplies
                            if (unitTypes[unit2Index] == 30 && unitFuel[unit2Index] > 0) {
                                // Calculate the distance between the two supply units
                                int distance = distance(unitRow[unit1Index], unitCol[unit1Index], unitRow[unit2Index], unitCol[unit2Index]);

                                // If the units are at the current range, merge them
                                if (distance == fuelTransferRange) {
                                    // For example, supply units with 4 and 3 on one tile leave the
                                    // first unit with 7, and the second is passed to setUnitState
                                    // with 5.
                                    unitFuel[unit1Index] += unitFuel[unit2Index]; // Add the supplies to the current unit
                                    setUnitState(unit2Index, 5); // Give the merged unit state 5
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * The unitIndex argument indexes the city arrays borderRail, cityRow and cityCol. The result
     * starts with ", " so it can be added straight onto a longer label, and a count of 0 or less
     * adds nothing.
     */
    public final String describeCapture(int unitIndex) {
        // Nothing to report when the count is zero
        if (this.borderRail[unitIndex] < 1) {
            return "";
        }

        int unitRow = this.cityRow[unitIndex];
        int unitCol = this.cityCol[unitIndex];

        // The wording depends on the value of blockedGrid at the city's location
        if (this.blockedGrid[unitRow][unitCol] < 1) {
            // With a count of 3 this gives ", Captured 3 time" followed by whatever pluralSuffix
            // returns for 3.
            return ", Captured " + this.borderRail[unitIndex] + " time" + pluralSuffix(this.borderRail[unitIndex]);
        } else {
            return ", Seized:" + this.borderRail[unitIndex];
        }
    }

    /**
     * Needs an exact match on row, column and type. Passing -1 for row and column therefore counts
     * off-map units of that type.
     */
    public final int countUnitsAt2(int row, int col, int unitType) {
        // Initialize a counter for units matching the criteria
        int unitCount = 0;

        // Iterate through each unit in the game
        for (int unitIndex = 1; unitIndex < 980; unitIndex++) {
            // Check if the unit's location and type match the specified criteria
            if (this.unitRow[unitIndex] == row && this.unitCol[unitIndex] == col && this.unitTypes[unitIndex] == unitType) {
                unitCount++;  // Increment the count if the unit matches
            }
        }

        // Return the total count of units that match the criteria
        return unitCount;
    }

    /**
     * Scans the square around the centre, then drops cells that distance() puts farther than
     * radius away, so the shape counted depends on distance(). Only land cells (terrainMap above
     * 0) whose terrainGrid2 value is 1 count, and the centre is never counted, so a radius of 0
     * always gives 0.
     */
    public final int countNearbyOwned(int centerX, int centerY, int radius) {
        // Initialize a variable to keep track of the count of matching tiles
        int count = 0;

        // Loop through the area around (centerX, centerY) within the specified radius
        for (int y = centerY - radius; y < centerY + radius + 1; ++y) {
            for (int x = centerX - radius; x < centerX + radius + 1; ++x) {

                // Skip tiles that are out of bounds
                if (x <= -1 || y <= -1 || x >= 80 || y >= 56) {
                    continue;
                }

                // Skip the center tile itself
                if (x == centerX && y == centerY) {
                    continue;
                }

                // Skip if the tile does not meet certain criteria
                if (terrainMap[x][y] <= 0 || terrainGrid2[x][y] != 1 || distance(centerX, centerY, x, y) > radius) {
                    continue;
                }

                // Increment the count for valid tiles
                ++count;
            }
        }

        // Return the total count of matching tiles
        return count;
    }

    /**
     * Returns 666 when the index is below 1, the type is negative, or the type's defense is below
     * 1. Otherwise the cost runs from 1 to 4. For example, a type with positive health (2) and
     * positive airbase strength (+1), on a unit with HP 1 (+1), costs 4.
     */
    public final int unitCost(int unitIndex) {
        // Check if unitIndex is valid and unit type is valid
        int cost = 666;
        if (unitIndex >= 1 && unitTypes[unitIndex] >= 0) {
            // Only unit types with a positive defense value get a cost
            if (unitDefense[unitTypes[unitIndex]] >= 1) {
                // Base cost calculation
                if (unitHealth[unitTypes[unitIndex]] > 0) {
                    cost = 2;  // Assign 2 if health of this unit type is greater than 0
                } else {
                    cost = 1;  // Assign 1 if health of this unit type is 0 or less
                }

                // Adjust cost based on airbase strength
                if (airbaseStrength[unitTypes[unitIndex]] > 0) {
                    ++cost;  // Increase cost if the unit has a positive airbase strength
                }

                // Further increase the cost if the unit's HP is 1
                if (unitHp[unitIndex] == 1) {
                    ++cost;
                }
            }
        }

        // Return the final calculated cost (666 when the unit does not qualify)
        return cost;
    }

    /**
     * The unit count is scaled by a clamped copy of itself less one, raised by 3 and lowered by
     * the year term. For example, 4 type-57 units in 1940 give arguments of 3 and 2 for the inner
     * calls; the outer call's bounds are 3 and 2222.
     */
    public final int computeIncome2() {
        // Count the number of units of type 57
        int unitCount = countUnitsOfType(57);

        // Clamp the count minus one, scale it by the count, add 3 and subtract the clamped years since 1938
        return clampRandom(clampRandom(countUnitsOfType(57) - 1, 1, 222) * unitCount + 3
                - clampRandom(this.currentYear - 1938, 0, 2222), 3, 2222);
    }

    /**
     * Turns a cell into place text. Sea cells far from targets get a named ocean, and other sea
     * cells get the nearest city. Land cells get the city itself or a compass direction from the
     * nearest city. Coordinates outside the map, and any case with no city found, give an empty
     * string.
     */
    public final String describeLocation(int col, int row) {
        if (col < 0 || row < 0 || col >= 80 || row >= 56) return "";

        if (this.terrainMap[col][row] < 1) {
            // Tile is off-land (sea)
            int proximity = this.countNearbyTargets(col, row, 3, 0, -2, 7);

            // Only a countNearbyTargets result above 97 counts as open water; lower results fall
            // through to the nearest-city wording.
            if (proximity > 97) {
                // Check if the location matches specific seas or oceans
                if (col > 7 && col < 20 && row < 24) return "North Atlantic";
                // The boxes are tried in order and the first hit wins. For example, col 15, row 5
                // is "North Atlantic", while the Arctic box needs col above 19.
                if (col > 7 && col < 22 && row > 23 && row < 43) return "Central Atlantic";
                if (col > 7 && col < 24 && row > 42) return "Southern Atlantic";
                if (col > 29 && col < 62 && row > 28 && row < 45) return "Mediterranean";
                if (col > 68 && col < 76 && row > 42) return "Indian Ocean";
                if (col > 19 && col < 41 && row < 10) return "Arctic Ocean";

                // Random variation for unknown water areas
                switch (random.nextInt(3)) {
                    case 1: return "offshore";
                    case 2: return "in the open sea";
                    default: return "at sea";
                }
            }

            // Find the nearest city for coastal waters
            int nearestUnitIndex = this.findNearestUnit(col, row, -1);
            if (nearestUnitIndex >= 0) {
                switch (random.nextInt(3)) {
                    case 1: return "in the costal waters of " + this.cityNames[nearestUnitIndex];
                    case 2: return "in the waters near " + this.cityNames[nearestUnitIndex];
                    default: return "off the coast of " + this.cityNames[nearestUnitIndex];
                }
            }
        } else {
            // Tile is land
            int friendlyAdjacentCount = this.countFriendlyAdjacent(col, row);
            if (friendlyAdjacentCount > 0) {
                // A land terrainMap value minus 30 is taken as the city index, so a value of 35
                // names cityNames[5].
                return "in " + this.cityNames[this.terrainMap[col][row] - 30];
            }

            // Otherwise describe the position relative to the nearest city
            int nearestUnitIndex = this.findNearestUnit(col, row, -1);
            if (nearestUnitIndex > -1) {
                int unitCol = this.cityRow[nearestUnitIndex];
                int unitRow = this.cityCol[nearestUnitIndex];
                int distance = distance(col, row, unitCol, unitRow);

                // Distance 1 wins first. Beyond that a cell must be more than 2 away along an axis
                // to get that direction, and more than 2 away on both axes for a diagonal. With
                // the city at (10, 10), the cell col 14, row 13 is "southeast": a larger row means
                // south and a larger col means east.
                if (distance == 1) {
                    return "adjacent to " + this.cityNames[nearestUnitIndex];
                } else if (row > unitRow + 2 && col > unitCol + 2) {
                    return "southeast of " + this.cityNames[nearestUnitIndex];
                } else if (row < unitRow - 2 && col > unitCol + 2) {
                    return "northeast of " + this.cityNames[nearestUnitIndex];
                } else if (row > unitRow + 2 && col < unitCol - 2) {
                    return "southwest of " + this.cityNames[nearestUnitIndex];
                } else if (row < unitRow - 2 && col < unitCol - 2) {
                    return "northwest of " + this.cityNames[nearestUnitIndex];
                } else if (row > unitRow + 2) {
                    return "south of " + this.cityNames[nearestUnitIndex];
                } else if (row < unitRow - 2) {
                    return "north of " + this.cityNames[nearestUnitIndex];
                } else if (col < unitCol - 2) {
                    return "west of " + this.cityNames[nearestUnitIndex];
                } else if (col > unitCol + 2) {
                    return "east of " + this.cityNames[nearestUnitIndex];
                } else {
                    // A cell at most 2 away on both axes but not at distance 1 gets one of two
                    // phrasings from pickVariedText.
                    return pickVariedText("on the outskirts of ", "near ") + this.cityNames[nearestUnitIndex];
                }
            }
        }
        // Default case for other conditions
        return "";
    }

    /**
     * Returns 1 for the 15 listed type values and 0 for the rest. The index is used without a
     * range check, so it must be a valid unit slot.
     */
    public final int isMobileUnit(int unitIndex) {
        int unitType = unitTypes[unitIndex];

        // Checking for the listed unit types
        if (unitType != 32 && unitType != 51 && unitType != 71 && unitType != 31 &&
                unitType != 53 && unitType != 50 && unitType != 43 && unitType != 44 &&
                unitType != 42 && unitType != 49 && unitType != 34 && unitType != 55 &&
                unitType != 29 && unitType != 73 && unitType != 77) {
            return 0; // Unit type is not in the list
        }

        return 1; // Unit type is in the list
    }

    /**
     * Checks every active city whose name contains regionName, using a case-sensitive substring
     * test. For each one it scans all 80 by 56 cells for cellIds equal to the city index or its
     * negative. Cells with terrainGrid2 2 are tolerated up to allowedNonAxisTiles, and both counts
     * add up across all matching cities. It returns 1 when more than 3 other cells are found, and
     * when mode is 0 or less it only checks and shows nothing.
     */
    public final int checkRegionControl(int mode, int allowedNonAxisTiles, String regionName) {
        int notAxisTileCount = 0;   // Tiles whose grid value is 2
        int ownedTileCount = 0;     // Tiles with any other grid value

        // Loop through all cities
        for (int cityIndex = 0; cityIndex < 164; ++cityIndex) {
            // Skip if city is not valid or its name does not contain the region name
            if (this.cityRow[cityIndex] <= -1 || this.cityPopulation[cityIndex] <= 0 || !this.cityNames[cityIndex].contains(regionName)) {
                continue;
            }

            // Iterate through the map tiles and count ownership
            for (int mapRow = 0; mapRow < 56; ++mapRow) {
                for (int mapCol = 0; mapCol < 80; ++mapCol) {
                    // Check if the tile is tagged with this city's index or its negative
                    if (this.cellIds[mapCol][mapRow] == cityIndex || this.cellIds[mapCol][mapRow] == -cityIndex) {
                        if (this.terrainGrid2[mapCol][mapRow] == 2) {
                            // The post-increment compares the old count, so with
                            // allowedNonAxisTiles 0 the first such cell fails and with 2 the third
                            // one fails.
                            if (notAxisTileCount++ >= allowedNonAxisTiles) {
                                return 0; // Return 0 if allowed number of such tiles exceeded
                            }
                        } else {
                            ++ownedTileCount;
                        }
                    }
                }
            }
        }

        // The region counts as controlled with more than 3 owned tiles
        if (ownedTileCount > 3) {
            // Show message based on mode
            if (mode > 0) {
                this.showMessage(0, "FULL CONTROL OF " + regionName.toUpperCase() + "\n\n"
                        + "As a result of fully controlling " + regionName + " for the very first time, "
                        + "you are rewarded with a supply depot located on the new area.\n\n");
            }
            // Add the message to the front of the message line
            if (mode > 0) {
                this.prependMessageLine2("— Seized full control of " + regionName + "!\n");
            }
            return 1; // Return 1 indicating full control
        }

        return 0; // Return 0 if no full control achieved
    }

    /**
     * Looks for the first unit that meets every condition and gives it state 3, then stops, so at
     * most one unit changes per call. In the filter the type test comes first, so the
     * short-circuit || stops before a negative type is used as an index into the per-type tables.
     */
    public final void autoDeployUnit() {
        // Do nothing when checkLowMorale reports a positive value
        if (this.checkLowMorale() > 0) {
            return;
        }

        // Iterate over all units in the system
        for (int unitIndex = 1; unitIndex < 980; ++unitIndex) {
            int unitType = this.unitTypes[unitIndex];

            // Skip units that do not qualify
            if (unitType <= -1 || this.unitHp[unitIndex] >= 2 || this.unitRow[unitIndex] <= -1
                    || this.unitCol[unitIndex] <= -1 || this.unitHealth[unitType] <= 3
                    || this.unitAttack[unitType] <= 0 || this.unitFlags[unitIndex] >= 0
                    || this.unitSide[unitType] != 2 || this.terrainMap[this.unitRow[unitIndex]][this.unitCol[unitIndex]] <= 0
                    || this.countFriendlyAdjacent(this.unitRow[unitIndex], this.unitCol[unitIndex]) >= 1
                    || this.isBlockedTile(this.unitRow[unitIndex], this.unitCol[unitIndex]) >= 1) {
                continue;
            }

            // Calculate the combat ratio around the unit
            int combatReadiness = this.computeCombatRatio(this.unitRow[unitIndex], this.unitCol[unitIndex], 2);
            int baseThreshold = this.provinceCity[this.unitTypes[unitIndex]] + 17;

            // Calculate a dynamic threat multiplier based on current turn and unit position
            int threatMultiplier = (this.turnNumber2 + unitIndex + this.seedB) % 7;

            // The ratio has to exceed the threshold raised by the threat multiplier
            if (combatReadiness > threatMultiplier * 7 + baseThreshold) {

                // Check the proximity of nearby units
                int allyMilitaryProximity = this.countNearbyUnits2(this.unitRow[unitIndex], this.unitCol[unitIndex], 1, 2);
                int proximityOffset = GameMath.modSum(this.turnNumber2 + unitIndex, this.seedA, 3, 1);

                // Give the unit state 3 when few units are nearby
                if (allyMilitaryProximity < supplyWarning() + proximityOffset) {
                    this.setUnitState(unitIndex, 3);
                    return;
                }
            }
        }
    }

    /**
     * Android counts density against a 160 dpi baseline, so pixels divided by density times 160
     * gives inches. For example, 1080 by 1920 pixels at density 3.0 is 2.25 by 4.0 inches, a
     * diagonal of about 4.59.
     */
    public final double getScreenDiagonalInches() {
        // Retrieve the display metrics from the resources
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();

        // Calculate the screen's width and height in inches based on pixel density
        double widthInInches = (double) displayMetrics.widthPixels / (displayMetrics.density * 160.0f);
        double heightInInches = (double) displayMetrics.heightPixels / (displayMetrics.density * 160.0f);

        // Return the diagonal size using the Pythagorean theorem (sqrt(a^2 + b^2))
        return Math.sqrt(Math.pow(widthInInches, 2.0) + Math.pow(heightInInches, 2.0));
    }

    /**
     * Checks both costs for the nation before anything is spent. With spendResources 0 it only
     * reports whether the nation can afford a unit; otherwise it pays the income cost through
     * consumeFuel and takes the resource cost from ironCoalStock.
     */
    public final int tryRecruitUnit(int nationIndex, int spendResources, int modifierBase, int modifierVariation, int modifierSeed) {
        // If the nation index is invalid or the income conditions are not met, return 0
        if (nationIndex < 0 || nationIndex >= 11 || this.computeIncome() < this.computeNationIncome(nationIndex) || this.ironCoalStock < this.computeNationResourceCost(nationIndex)) {
            return 0;
        }

        // If spending resources is enabled, modify the resource values
        if (spendResources > 0) {
            this.consumeFuel(this.computeNationIncome(nationIndex), modifierBase, modifierVariation, "", modifierSeed);
            this.ironCoalStock -= this.computeNationResourceCost(nationIndex);
        }

        // Success
        return 1;
    }

    /**
     * Applies the same filter as countNearbyOwned (terrainGrid2 1 on land) across all 4480 cells.
     */
    public final int countOwnedCells2() {
        int ownedCellsCount = 0;

        // Iterate over the entire grid
        for (int row = 0; row < 56; ++row) {
            for (int col = 0; col < 80; ++col) {
                int currentTileOwner = this.terrainGrid2[col][row];
                int currentTileTerrain = this.terrainMap[col][row];

                // Count tiles whose grid value is 1 and that are land tiles
                if (currentTileOwner == 1 && currentTileTerrain > 0) {
                    ownedCellsCount++;
                }
            }
        }

        return ownedCellsCount;
    }

    public final int computeSupplyRate() {
        int baseMoves = this.getMinMoves();
        int randomComponent = clampRandom(appeaseAttempts, 1, 2222);

        // Integer division makes the year term shrink over time. For example, if clampRandom
        // returns 20, then 20/4 = 5, divided by 1 in 1940 it stays 5, but in 1943 it is divided by
        // 4 and gives 1.
        int supplyRate = baseMoves + 7 + (randomComponent / 4) / (this.currentYear - 1939);

        return supplyRate;
    }

    /**
     * The two arguments are used as the grid's first and second index. terrainMap is cleared
     * before computeStrength runs, so the strength is measured with the cell already set to 0.
     * Only a strength above 44 also sets terrainGrid2 to 2 and clears unitGrid; otherwise
     * terrainMap is the only change.
     */
    public final void clearCell(int levelType, int unitType) {
        int territoryStrength;
        // Set terrain map to reflect a neutral tile (clear it)
        this.terrainMap[levelType][unitType] = 0;

        // Check if the tile's strength exceeds 44
        territoryStrength = computeStrength(levelType, unitType, 1, 1);

        if (territoryStrength > 44) {
            this.terrainGrid2[levelType][unitType] = 2;
            this.unitGrid[levelType][unitType] = 0;      // Clear unit grid for this tile
        }
    }

    /**
     * There is no range check on the arguments, so callers must pass in-range grid coordinates.
     * Four terrain values block any cell, two fixed coordinates are always blocked, and the third
     * coordinate is blocked only when its terrain is -7.
     */
    public final int isBlockedTile(int row, int col) {
        // Check for specific tile types that are blocked, e.g., -5, 19, 17, 18
        int terrainType = terrainMap[row][col];
        if (terrainType == -5 || terrainType == 19 || terrainType == 17 || terrainType == 18) {
            return 1; // Tile is blocked
        }

        // Check for specific coordinates that should be blocked
        if ((row == 1 && col == 52) || (row == 39 && col == 20) || (terrainType == -7 && row == 41 && col == 26)) {
            return 1; // Tile is blocked
        }

        return 0; // Tile is not blocked
    }
}
