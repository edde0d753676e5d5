/*
 * Builds the starting state of a game, either new or resumed. initGame first rolls random values
 * and fills the per-country and per-slot tables. It then reports any crash log left by an earlier
 * run and loads cities and terrain from asset text files. Next it grows a province around every
 * city on an 80 by 56 grid and places units. Finally it restores the saved game or starts a new
 * one, and derives the scores, routes and tile state that the rest of the activity reads. The
 * order matters: province growth needs terrain and city seeds, and the unit checks need the
 * finished province grid.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.util.Base64;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.Objects;
import java.util.Random;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import unnamed.GameMath;

public class Game_AXE extends Activity
{
    public static int bonusScore2;
    /**
     * One generator shared by every static and instance roll, so every random value in a run comes
     * from the same sequence.
     */
    public static final Random random = new Random();
    public static int difficulty2 = 1;
    public static int battleFlag = 1;
    public static int hudHeight = 28;
    /**
     * Rolled once when the class loads: 11 plus 0 to 4 gives a value from 11 to 15.
     */
    public static int initialCount = 11 + random.nextInt(5);
    public static int bonusRound = 0;
    /**
     * Rolled once when the class loads, giving a value from 1 to 6.
     */
    public static int cityVariant = 1 + random.nextInt(6);
    public static int mapWidth3 = 80;
    public static int elapsedTicks2 = 0;
    public static int difficulty4 = 3;
    public static int immersiveMode = 0;
    public static int turnNumber = 1;
    public static int mapWidth2 = 700;
    public static int eventFlag = 1;
    /**
     * Rolled once when the class loads, giving a value from 1 to 3.
     */
    public static int weatherLevel = 1 + random.nextInt(3);
    public static int travelCount = 0;
    public static int hostileMode = 1;
    public static int cityMode = 1;
    public static int fleetMode = 1;
    public static int ammoPerUnit = 3;
    public static int messageCount = 0;
    public static int autoSaveEnabled = 1;
    public static int debugLevel = 0;
    public static int dayCounter3 = 301;
    /**
     * Per-country tables are indexed from 0 to 11, matching the positions in countryNames and
     * nationNames.
     */
    public final Bitmap[] tileBitmaps = new Bitmap[78];
    public final int[] resourceCounts = new int[32];
    public final int[] tensions = new int[12];
    public final int[] countryReserve = new int[12];
    public final int[] battleshipCounts = new int[12];
    public final int[] carrierCounters = new int[12];
    /**
     * countryNames and nationNames are parallel arrays, and a country code stored in unitCountry
     * or cityCountry indexes both of them.
     */
    public final String[] countryNames = new String[]{"ALL", "Axis", "UK", "France", "Greece", "Norway", "Sweden", "Spain", "Turkey", "South America", "USA", "USSR"};
    public final String[] nationNames = new String[]{"Enemy", "Axis", "British", "French", "Greek", "Norwegian", "Swedish", "Spanish", "Turkish", "South American", "American", "Soviet"};
    public int debugMode2 = 0;
    public int cooldownA = 0;
    public int cursorX = 0;
    public int selectedUnit3 = 0;
    public int turnNumber2 = 1;
    public int seedA = 0;
    public int seedB = 0;
    public int seedC = 0;
    public int seedD = 0;
    public int activeSide = 0;
    public int defenceBonus = 9;
    public int radius = 0;
    public int friendlyCount = 0;
    public int dayCounter2 = 1;
    public int cityCount5 = 0;
    public int cursorRow = 0;
    public int selectedUnit2 = -1;
    public int selectedUnit4 = -1;
    public int moveCount3 = 0;
    public int dragY = 0;
    public int casualties = 0;
    public int alertCount = 0;
    public int attackSupport = 0;
    public int airDefenseLevel = 0;
    public int moveCount = 0;
    public int targetIndex = -1;
    public int lastEventCode = -9;
    public int scrollOffset = 0;
    public int flagB = 0;
    public int fuelLevel = 0;
    public int morale = 50;
    public int battleOutcome = 0;
    public int convoyCount2 = 0;
    public int lastTurnNation = 0;
    public int currentYear = 1940;
    public int ironCoalStock = 0;
    public int scrollX = 0;
    public int pendingEvents2 = 0;
    public int alertTurns = 0;
    public final int[] objectiveValues = new int[15];
    public final int[] slotLimits = new int[15];
    public final int[] armyHealth = new int[11];
    public final int[] industryProgress = new int[11];
    /**
     * unitHealth, unitSide and unitReady have 82 entries and are indexed by a unit's type
     * (unitTypes[u]), not by the unit number itself.
     */
    public final int[] unitHealth = new int[82];
    public final int[] unitSide = new int[82];
    public final int[] unitReady = new int[82];
    /**
     * City arrays are indexed by city id from 0 to 163, and a row of -1 marks an unused id.
     * cellIds stores these ids to say which city owns each map cell.
     */
    public final int[] cityCountry = new int[164];
    public final int[] cityRow = new int[164];
    public final int[] cityCol = new int[164];
    public final int[] cityType = new int[164];
    public final int[] cityPopulation = new int[164];
    public final int[] cityOwner = new int[164];
    public final int[] borderRail = new int[164];
    public final String[] cityNames = new String[164];
    public final int[] reserveCounts = new int[20];
    public final String[] cityLabels = new String[20];
    public final int[] cityRows = new int[10];
    public final int[] cityCols = new int[10];
    public final int[] armyOrders = new int[10];
    public final int[] armyRows = new int[30];
    public final int[] armyCols2 = new int[30];
    public final int[] armyStrength = new int[30];
    public final int[] armyFlags = new int[90];
    /**
     * Unit arrays are indexed by unit number from 0 to 979. The loops below start at 1, so entry 0
     * is never scanned.
     */
    public final String[] unitNames2 = new String[980];
    public final int[] unitTypes = new int[980];
    public final int[] itemPrices = new int[980];
    public final int[] unitRow = new int[980];
    public final int[] unitCol = new int[980];
    public final int[] unitCountry = new int[980];
    /**
     * The grids are indexed [row][col], with row from 0 to 79 and col from 0 to 55, as the bounds
     * checks in initGame show.
     */
    public final int[][] fortGrid;
    public final int[][] terrainGrid;
    public final int[][] terrainMap;
    public final int[][] ownerMap;
    public final int[][] cellIds;

    public final void initGame() {
      try {
        // The start time is kept so the total setup time can be measured and reported at the end.
        long t0 = System.currentTimeMillis();
        this.activeSide = 0;
        // Each seed is a three-digit value from 100 to 999. For a new game they are handed to
        // copyAssetFile, and for a saved game they are replaced from the matching files.
        this.seedB = random.nextInt(900) + 100;
        this.seedC = random.nextInt(900) + 100;
        this.seedD = random.nextInt(900) + 100;
        int learnings = 3 - this.getArmyLevel();
        this.resourceCounts[16] = learnings;
        this.seedA = random.nextInt(900) + 100;
        this.dayCounter2 = this.getArmyLevel() + 3;
        // Sum of four rollRandomStat draws, each capped at 90 minus twice resourceCounts[0], so
        // four equal draws stack into one total.
        int oilStock = rollRandomStat(90 - this.resourceCounts[0] * 2) + rollRandomStat(90 - this.resourceCounts[0] * 2) + rollRandomStat(90 - this.resourceCounts[0] * 2) + rollRandomStat(90 - this.resourceCounts[0] * 2);
        this.ironCoalStock = oilStock;

        for (int i = 0; i < 12; ++i) {
          this.tensions[i] = randomAvgOfTwoTop(33);
        }

        for (int i = 0; i < 12; ++i) {
          this.countryReserve[i] = 0;
        }

        for (int i = 0; i < 12; ++i) {
          this.battleshipCounts[i] = 0;
        }

        for (int i = 0; i < 12; ++i) {
          this.carrierCounters[i] = 0;
        }

        // After the zeroing loops above, only country 1 starts with a battleship count, which is
        // 6.
        this.battleshipCounts[1] = 6;
        this.carrierCounters[1] = 0;
        // The random tensions are overridden: countries 0 to 3 are fixed at 200 and countries 6 to
        // 9 at 0, so only 4, 5, 10 and 11 keep their rolled values.
        this.tensions[0] = 200;
        this.tensions[1] = 200;
        this.tensions[2] = 200;
        this.tensions[3] = 200;
        this.tensions[9] = 0;
        this.tensions[8] = 0;
        this.tensions[7] = 0;
        this.tensions[6] = 0;

        for (int i = 0; i < 15; ++i) {
          this.slotLimits[i] = 1;
        }

        // This leaves slotLimits at 1 only for slots 3 to 8, 10 and 14.
        this.slotLimits[0] = 0;
        this.slotLimits[1] = 0;
        this.slotLimits[2] = 0;
        this.slotLimits[9] = 0;
        this.slotLimits[11] = 0;
        this.slotLimits[12] = 0;
        this.slotLimits[13] = 0;

        for (int i = 0; i < 15; ++i) {
          this.objectiveValues[i] = rollRandomStat(66) + 10;
        }

        int objective = this.objectiveValues[6];
        // Slot 6 receives two extra randomAvgOfTwoTop(99) draws on top of its base roll, so it
        // usually ends well above the others.
        this.objectiveValues[6] = objective + randomAvgOfTwoTop(99);
        this.objectiveValues[6] += randomAvgOfTwoTop(99);

        for (int i = 0; i < 11; ++i) {
          // Indexes 3 to 10 are reset to -1 and 0. The lines below then overwrite 3, 4, 5 and 6,
          // so only 7 to 10 stay at -1, and 0 to 2 are never touched here.
          if (i > 2) {
            this.armyHealth[i] = -1;
            this.industryProgress[i] = 0;
          }
        }

        this.armyHealth[4] = 10;
        this.industryProgress[4] = rollRandomStat(6);
        this.armyHealth[6] = 2;
        this.industryProgress[6] = rollRandomStat(4);
        this.armyHealth[3] = 0;
        this.industryProgress[3] = 0;
        this.armyHealth[5] = 9;
        this.industryProgress[5] = 0;

        for (int i = 0; i < 9; ++i) {
          this.cityRows[i] = -1;
          this.cityCols[i] = -1;
          this.armyOrders[i] = -1;
        }

        for (int i = 0; i < 20; ++i) {
          this.reserveCounts[i] = 0;
          this.cityLabels[i] = "-";
        }

        for (int i = 0; i < 30; ++i) {
          this.armyRows[i] = -1;
          this.armyCols2[i] = -1;
          this.armyStrength[i] = 0;
        }

        for (int i = 0; i < 32; ++i) {
          this.resourceCounts[i] = 0;
        }

        // These are set after the zeroing loop, so they are the only nonzero resource counts when
        // finishMove runs.
        this.resourceCounts[0] = elapsedTicks2;
        this.resourceCounts[9] = 50;
        this.resourceCounts[5] = 10;
        this.resourceCounts[6] = 60;
        this.finishMove();
        // A crash log from an earlier run is reported once and then deleted, so it never repeats
        // on the next start.
        if (hasSavedFile(this, "crash.txt")) {
          String stackTrace = readTextFile(this, "crash.txt");
          // The trace is cut to 5000 characters before encoding, which keeps the report size
          // bounded.
          if (stackTrace.length() > 5000) {
            stackTrace = stackTrace.substring(0, 5000);
          }

          this.devLog("CRASH-TXT\n\n".concat(stackTrace));
          StringBuilder cmds = new StringBuilder();
          GameMath.appendPaddedAndText(76, 3, cmds, "00");
          GameMath.appendPaddedAndText(bonusScore2, 4, cmds, "0039300");

          try {
            // The flag value 10 combines Base64.URL_SAFE and Base64.NO_WRAP, so the trace becomes
            // one line without '+' or '/' characters.
            stackTrace = Base64.encodeToString(stackTrace.getBytes("UTF-8"), 10);
          } catch (UnsupportedEncodingException e) {
            // Java guarantees that UTF-8 is supported, so this catch only turns a checked
            // exception into an unchecked one.
            throw new AssertionError("UTF-8 fail", e);
          }

          cmds.append(stackTrace);
          this.reportError(cmds.toString());
          deleteSavedFile(this, "crash.txt");
        }

        // A second log file is only written to the developer log and deleted. Unlike crash.txt, it
        // is never sent through reportError.
        if (hasSavedFile(this, "crash2.txt")) {
          this.devLog("ERROR IN CRASH HANDLER\n\nCRASH2-TXT\n\n".concat(readTextFile(this, "crash2.txt")));
          deleteSavedFile(this, "crash2.txt");
        }

        this.initUnitTypes();

        for (int i = 0; i < 90; ++i) {
          this.armyFlags[i] = 0;
        }

        // Every cell is reset before the map is rebuilt: no owner, no province, no forts, and
        // terrainMap set to 1, which is the default before the sea, water and hill passes change
        // it.
        for (int i = 0; i < 80; ++i) {
          for (int cy = 0; cy < 56; ++cy) {
            this.cellIds[i][cy] = 0;
            this.ownerMap[i][cy] = 0;
            this.terrainMap[i][cy] = 1;
            this.terrainGrid[i][cy] = 0;
            this.fortGrid[i][cy] = 0;
          }
        }

        for (int a = 0; a < 164; ++a) {
          this.cityRow[a] = -1;
          this.cityCol[a] = -1;
          this.cityType[a] = 0;
          this.cityPopulation[a] = 0;
          this.borderRail[a] = 0;
          this.cityNames[a] = "-";
        }

        // Matches a line such as C(12, 40, 17, 3, 2, 5, 'Name') and captures six integers plus the
        // quoted name. All groups are mandatory, so a successful find leaves none of them null.
        Pattern pattern = Pattern.compile("C\\(\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*(\\d+)\\s*,\\s*'([^']+)'\\s*\\)");

        try (BufferedReader reader = new BufferedReader(new InputStreamReader(this.getAssets().open("map_data/cities.txt")))) {
          String line;
          while ((line = reader.readLine()) != null) {
            if (!line.trim().isEmpty()) {
              Matcher matcher = pattern.matcher(line);
              if (matcher.find()) {
                String groupVar = matcher.group(1);
                Objects.requireNonNull(groupVar);
                int cityId = Integer.parseInt(groupVar);
                groupVar = matcher.group(2);
                Objects.requireNonNull(groupVar);
                int cityX = Integer.parseInt(groupVar);
                groupVar = matcher.group(3);
                Objects.requireNonNull(groupVar);
                int cityY = Integer.parseInt(groupVar);
                groupVar = matcher.group(4);
                Objects.requireNonNull(groupVar);
                int value3 = Integer.parseInt(groupVar);
                groupVar = matcher.group(5);
                Objects.requireNonNull(groupVar);
                int type = Integer.parseInt(groupVar);
                groupVar = matcher.group(6);
                Objects.requireNonNull(groupVar);
                int value5 = Integer.parseInt(groupVar);
                String name = matcher.group(7);
                // Ids outside 0 to 163 are dropped without a log entry, while lines that fail to
                // match at all are logged.
                if (cityId > -1 && cityId < 164) {
                  this.registerCity(cityId, cityX, cityY, value3, type, value5, name);
                }
              } else {
                this.devLog("load-city-data-from-text-file FAILS:\n\n" + line);
              }
            }
          }
        } catch (IOException e) {
          this.devLog(e.getMessage());
        }

        this.buildMap_setupSea();
        byte[] seaRows = new byte[]{36, 37, 37, 38, 38, 39, 39, 39, 39, 39, 39, 39, 39, 39, 40, 40, 40, 40, 40, 41, 41, 41, 42, 42, 43, 43, 43, 44, 44, 44, 45, 45, 45, 45, 45, 45, 46, 46, 46, 46, 47, 47, 47, 47, 48, 49, 50, 51, 52, 52, 52, 78};
        byte[] seaCols = new byte[]{25, 23, 24, 23, 29, 23, 27, 28, 30, 31, 32, 33, 34, 35, 22, 24, 25, 26, 35, 25, 36, 45, 25, 46, 23, 24, 26, 21, 22, 26, 9, 10, 11, 13, 14, 26, 12, 25, 26, 27, 12, 24, 28, 29, 29, 29, 29, 29, 27, 28, 30, 34};

        // Each index pairs seaRows[i] with seaCols[i], so the two tables must keep the same order
        // and length.
        for (int i = 0; i < 52; ++i) {
          this.terrainMap[seaRows[i]][seaCols[i]] = 15;
        }

        // Marks one random cell with 127. The row is from 0 to 79, and the column is from 0 to 27,
        // which is only the first half of the 56 columns.
        this.ownerMap[random.nextInt(80)][random.nextInt(28)] = 127;
        this.advanceWeather(1);

        // Reads two comma-separated lines, x values then y values, and pairs them by position up
        // to the shorter list; empty tokens are skipped. An out-of-range point throws, and the
        // catch ends processing for the whole file, so any pairs after it are never applied.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(this.getAssets().open("map_data/water.txt")))) {
          String xLine = reader.readLine();
          String yLine = reader.readLine();
          if (xLine != null && yLine != null) {
            String[] xTokens = xLine.trim().split("\\s*,\\s*");
            String[] yTokens = yLine.trim().split("\\s*,\\s*");
            int count = Math.min(xTokens.length, yTokens.length);

            for (int i = 0; i < count; ++i) {
              if (!xTokens[i].isEmpty() && !yTokens[i].isEmpty()) {
                int x = Integer.parseInt(xTokens[i]);
                int y = Integer.parseInt(yTokens[i]);

                this.terrainMap[x][y] = 0;
              }
            }
          } else {
            this.devLog("Error: map_data/water.txt no 2 lines of data.");
          }
        } catch (IOException e) {
          this.devLog("Error reading map_data/water.txt: " + e.getMessage());
        } catch (NumberFormatException e) {
          this.devLog("Invalid number in map_data/water.txt: " + e.getMessage());
        } catch (ArrayIndexOutOfBoundsException e) {
          this.devLog("XY out of map: " + e.getMessage());
        }

        // Runs after the water file, so a cell listed in both files ends up as 5.
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(this.getAssets().open("map_data/hill.txt")))) {
          String xLine = reader.readLine();
          String yLine = reader.readLine();
          if (xLine != null && yLine != null) {
            String[] xTokens = xLine.trim().split("\\s*,\\s*");
            String[] yTokens = yLine.trim().split("\\s*,\\s*");
            int count = Math.min(xTokens.length, yTokens.length);

            for (int i = 0; i < count; ++i) {
              if (!xTokens[i].isEmpty() && !yTokens[i].isEmpty()) {
                int x = Integer.parseInt(xTokens[i]);
                int y = Integer.parseInt(yTokens[i]);

                this.terrainMap[x][y] = 5;
              }
            }
          } else {
            this.devLog("Error: map_data/hill.txt no 2 lines of data.");
          }
        } catch (IOException e) {
          this.devLog("Error reading map_data/hill.txt: " + e.getMessage());
        } catch (NumberFormatException e) {
          this.devLog("Invalid number in map_data/hill.txt: " + e.getMessage());
        } catch (ArrayIndexOutOfBoundsException e) {
          this.devLog("XY out of map: " + e.getMessage());
        }

        this.markTiles();
        this.buildMap();
        this.resourceCounts[0] = elapsedTicks2;

        // Clears the province grid again so that the only nonzero entries are the city seeds
        // placed next.
        for (int y = 0; y < 56; ++y) {
          for (int i = 0; i < 80; ++i) {
            this.cellIds[i][y] = 0;
          }
        }

        // The loop starts at id 1, so city 0 is never placed, and 0 can keep meaning "unclaimed"
        // in cellIds.
        for (int k = 1; k < 164; ++k) {
          int row = this.cityRow[k];
          if (row > -1) {
            this.cellIds[row][this.cityCol[k]] = k;
          }
        }

        // Grow each city's province one ring per pass, bigger cities first, until a pass claims no cell.
        int x = 1;

        // i is the ring distance, from 1 to 21. x counts candidate cells examined in a pass, not
        // cells claimed. A pass therefore ends the growth only when no unclaimed land cell lies
        // inside any city's square.
        for (int i = 1; i < 22; ++i) {
          if (x > 0) {
            x = 0;

            // Cities with population 10 are handled first and those with 1 last, so in each ring a
            // bigger city reaches a contested cell before a smaller one.
            for (int a = 10; a > 0; --a) {
              for (int k2 = 1; k2 < 164; ++k2) {
                if (this.cityRow[k2] > -1 && this.cityPopulation[k2] == a) {
                  int distance;
                  // City 60 grows one ring behind the others, so on the first pass its distance is
                  // 0 and only its own cell falls in its square.
                  if (k2 == 60) {
                    distance = i - 1;
                  } else {
                    distance = i;
                  }

                  for (int col = this.cityCol[k2] - distance; col < this.cityCol[k2] + distance + 1; ++col) {
                    nextCell:
                    for (int row = this.cityRow[k2] - distance; row < this.cityRow[k2] + distance + 1; ++row) {
                      // Only cells that are unclaimed and have terrainMap above 0 qualify, which
                      // keeps the value-0 cells from the water file out of every province.
                      if (row > -1 && col > -1 && row < 80 && col < 56 && this.cellIds[row][col] == 0 && this.terrainMap[row][col] > 0) {
                        ++x;
                        int ccol = 0;

                        // ccol scores links to this city's already-claimed neighbours at distance
                        // 1. Each such neighbour adds 1, and it adds 2 instead when that neighbour
                        // has terrainGrid below 1 or canMoveBetween returns below 1.
                        for (int crow = row - 1; crow < row + 2; ++crow) {
                          for (int ccol2 = col - 1; ccol2 < col + 2; ++ccol2) {
                            if (crow > -1 && ccol2 > -1 && crow < 80 && ccol2 < 56 && this.cellIds[crow][ccol2] == k2 && (row != crow || col != ccol2) && distance(crow, ccol2, row, col) == 1) {
                              ++ccol;
                              if (this.terrainGrid[crow][ccol2] < 1 || canMoveBetween(false, crow, ccol2, row, col) < 1) {
                                ++ccol;
                              }
                            }
                          }
                        }

                        // A first-ring cell next to the city itself gets 5 extra points, which
                        // always exceeds the threshold of 3 below, so it is claimed at once.
                        if (distance == 1 && distance(row, col, this.cityRow[k2], this.cityCol[k2]) == 1) {
                          ccol += 5;
                        }

                        // The threshold falls with distance: 3 - d/3 is 3 for rings 1 to 2, 2 for
                        // rings 3 to 5, and 1 for rings 6 to 8. If the test holds, a score other
                        // than 1 skips the cell, so a cell with no links (score 0) is never taken.
                        // If the test fails, the cell is claimed.
                        if (ccol <= 3 - distance / 3 && (ccol != 3 || distance >= 2 && this.countFriendlyNeighbors(row, col) >= 4) && (ccol != 2 || this.countFriendlyNeighbors(row, col) >= 3)) {
                          if (ccol != 1) {
                            continue;
                          }

                          // With exactly one link, the cell is taken only if every claimed
                          // neighbour belongs to the same province. The first neighbour found sets
                          // the reference id, and any different id skips the cell.
                          int crow = 0;

                          for (int pcnt = row - 1; pcnt < row + 2; ++pcnt) {
                            for (int pcol = col - 1; pcol < col + 2; ++pcol) {
                              if (pcnt > -1 && pcol > -1 && pcnt < 80 && pcol < 56 && this.cellIds[pcnt][pcol] > 0 && distance(pcnt, pcol, row, col) == 1) {
                                if (crow == 0) {
                                  crow = this.cellIds[pcnt][pcol];
                                }

                                if (this.cellIds[pcnt][pcol] != crow) {
                                  continue nextCell;
                                }
                              }
                            }
                          }
                        }

                        this.cellIds[row][col] = k2;
                        // Beyond ring 3, radius is overwritten by each claim, so it ends up
                        // holding the distance of the last far cell claimed.
                        if (distance > 3) {
                          this.radius = distance(this.cityRow[k2], this.cityCol[k2], row, col);
                        }
                      }
                    }
                  }
                }
              }
            }
          }
        }

        // Land cells still unclaimed after the growth passes are given to findDominantProvince.
        // Each case is logged with the nearest city that findNearestUnit reports.
        for (int y = 0; y < 56; ++y) {
          for (int i = 0; i < 80; ++i) {
            if (this.terrainMap[i][y] > 0 && this.cellIds[i][y] == 0) {
              this.cellIds[i][y] = this.findDominantProvince(i, y);
              int col = this.findNearestUnit(i, y, -1);
              this.devLog("Init-Province-Map\n\nunset X:Y=" + i + ":" + y + "\n\nNear City (CID=" + col + "): " + this.cityNames[col] + "\n\nfixed to CID: " + this.cellIds[i][y] + " (" + this.cityNames[this.cellIds[i][y]] + ")\n\n");
            }
          }
        }

        this.initUnits();
        this.reportSetupIssues();

        // Only units that are placed on the map and whose type has side 1 get move targets chosen
        // during setup.
        for (int i = 1; i < 980; ++i) {
          int selectedUnit = this.unitTypes[i];
          if (selectedUnit > -1 && this.unitRow[i] > -1 && this.unitCol[i] > -1 && this.unitSide[selectedUnit] == 1) {
            this.chooseMoveTargets(i, 0, 0, 0);
          }
        }

        // Rounds each count up to a multiple of 10 and then steps it by 10 until it reaches the
        // current figure. For example, with a control percent of 37, the count of 10 steps to 20,
        // 30, then 40.
        while (this.resourceCounts[5] % 10 > 0) {
          ++this.resourceCounts[5];
        }

        while (this.resourceCounts[6] % 10 > 0) {
          ++this.resourceCounts[6];
        }

        while (this.resourceCounts[5] < this.getControlPercent()) {
          this.resourceCounts[5] += 10;
        }

        while (this.resourceCounts[6] < this.countOwned()) {
          this.resourceCounts[6] += 10;
        }

        this.resourceCounts[7] = this.getControlPercent();
        this.fuelLevel = this.ownershipPercent();
        this.resourceCounts[8] = this.countOwned();
        // The scan of the top-left 9 by 9 corner can find at most 81 unset cells, so the count
        // checked against 99 stays below it.
        if (this.debugMode2 == 0) {
          StringBuilder cmds = new StringBuilder();
          int unset = 0;

          for (int i = 0; i < 9; ++i) {
            for (int k2 = 0; k2 < 9; ++k2) {
              if (this.cellIds[i][k2] == 0) {
                ++unset;
              }
            }
          }

          if (unset > 99) {
            this.devLog("CheckForWrongCountryUnitInWrongCountryProvince called BEFORE pro-map is initialized!\n\n");
          }

          // Lists every active unit standing in a province whose city belongs to a different
          // country. Units of country 1 are exempt, and entries whose itemPrices equals the
          // constant tested are skipped.
          for (int u = 1; u < 980; ++u) {
            if (this.itemPrices[u] != -816907440 && this.unitRow[u] > -1 && this.unitCol[u] > -1) {
              int type = this.unitTypes[u];
              // A unit counts as active when its type has either a positive ready value or
              // positive health.
              if (type > -1 && (this.unitReady[type] > 0 || this.unitHealth[type] > 0)) {
                int col = this.cellIds[this.unitRow[u]][this.unitCol[u]];
                if (col != 0) {
                  col = Math.abs(col);
                  if (col > 0 && this.cityCountry[col] != this.unitCountry[u] && this.unitCountry[u] != 1) {
                    cmds.append("\n");
                    cmds.append(this.unitNames2[u]);
                    cmds.append(" (");
                    cmds.append(this.countryNames[this.unitCountry[u]]);
                    cmds.append(") in ");
                    cmds.append(this.cityNames[col]);
                    cmds.append(" (");
                    cmds.append(this.countryNames[this.cityCountry[col]]);
                    cmds.append(")");
                  }
                }
              }
            }
          }

          if (cmds.length() > 3) {
            this.devLog(cmds.toString());
          }
        }

        // A saved game takes its four seeds from the files named below through fileExists, with -1
        // as the first argument. A new game instead passes its freshly rolled seeds to
        // copyAssetFile under the same names.
        if (hasSavedFile(this, "savegame.txt")) {
          this.loadSavedGame();
          this.seedA = fileExists(-1, this, "random1.txt");
          this.seedB = fileExists(-1, this, "random2.txt");
          this.seedC = fileExists(-1, this, "random3.txt");
          this.seedD = fileExists(-1, this, "random4.txt");
          // Icon set 45 is loaded only for saves past 1941, while sets 58 and 23 are always loaded
          // on resume.
          if (this.currentYear > 1941) {
            this.loadIcons(45);
          }

          this.loadIcons(58);
          this.loadIcons(23);
        } else {
          copyAssetFile(this.seedA, this, "random1.txt");
          copyAssetFile(this.seedB, this, "random2.txt");
          copyAssetFile(this.seedC, this, "random3.txt");
          copyAssetFile(this.seedD, this, "random4.txt");
          this.resourceCounts[14] = this.countOwnedCells2();
          // When the flag is set, the start card activity is opened with the immersive setting as
          // a two-character string such as "00". Otherwise the intro text is shown in a message.
          if (autoSaveEnabled > 0) {
            Intent showCardIntent = new Intent(this, ShowCard_START.class);
            showCardIntent.putExtra("ImmersiveMode", "0" + immersiveMode);
            this.startActivity(showCardIntent);
            this.convoyCount2 = 7;
          } else {
            this.showMessage(0, this.loadText());
          }

          // spawnConvoys runs while turnNumber2 is 0, and the turn is set to 1 before the first AI
          // turn, so the two steps see different turn numbers.
          this.turnNumber2 = 0;
          this.spawnConvoys();
          this.turnNumber2 = 1;
          this.runAiTurn(1);
        }

        // These derivations run after any saved game is loaded, so they reflect the restored state
        // rather than the default one.
        this.dragY = this.totalResourceScore();
        this.fixSpecialTiles();
        this.computeCityBonuses();
        this.markTiles();
        this.refreshUnits(-9);
        this.resetSubmarineFlags();
        this.computeFrontDistances(0, 79, 0, 55, 1);
        this.morale = this.computeCoveragePercent();
        this.setupRoadTiles();
        // Stores the setup time in milliseconds, but only while the stored value is below 99.
        if (this.resourceCounts[1] < 99) {
          this.resourceCounts[1] = (int)(System.currentTimeMillis() - t0);
        }

        this.computeRoutes();
        this.cursorX = this.getControlPercent();
        // A setup slower than 666 ms is logged in debug mode. Otherwise it is reported with the
        // time in tens of milliseconds, clamped to 0 to 9999 and padded to four digits; for
        // example, 1234 ms is sent as 0123.
        if (this.resourceCounts[1] > 666) {
          if (this.debugMode2 != 0) {
            this.devLog("Init Game time: " + this.resourceCounts[1] + "\n\n");
          } else {
            StringBuilder cmds = new StringBuilder();
            GameMath.appendPaddedAndText(76, 3, cmds, "00");
            GameMath.appendPaddedAndText(bonusScore2, 4, cmds, "0088700");
            StringBuilder debugData = cmds.append(padNumber(clampRandom(this.resourceCounts[1] / 10, 0, 9999), 4));
            debugData.append("00").append(padNumber(0, 3)).append("00").append(padNumber(0, 3)).append("00123456789");
            this.reportError(cmds.toString());
          }
        }

        // The setup issues are reported a second time, now that units, any save and the derived
        // tile state are in place.
        this.reportSetupIssues();
      } catch (Throwable t) {
        // Any failure, checked or not, is handed to sneakyRethrow and thrown from here, so callers
        // see the original throwable without a checked wrapper.
        throw sneakyRethrow(t);
      }
    }

}
