/*
 * Keeps the shared game state for an Android activity. Units live in parallel arrays indexed
 * 1..979, with type tables indexed by a unit's type, city tables, and 80 by 56 hex grids indexed
 * [row][col]. Its methods scan those arrays to count units, compute the percentages written to the
 * stats file, check whether an engineer may act, and change the map when hexes are claimed or a
 * city is captured. Checks that fail set statusText and messageLine2 and return 0, so callers read
 * those fields after a 0. The static rng drives counts, spawn spots and chance rules, so results
 * vary between runs.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.content.Context;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import unnamed.GameMath;

public class Game_AXE extends Activity {
  public static int globalCounter;

  public static final Random rng = new Random();

  /**
   * Drawn once when the class loads: rng.nextInt(5) + 11 gives a value from 11 to 15. escortCount
   * below is drawn the same way but separately.
   */
  public static int initialCount = rng.nextInt(5) + 11;
  
  public static int escortCount = rng.nextInt(5) + 11;

  public static int bombCount = 3;

  public static int difficultyLevel2 = 1;

  public static int eventFlag = 1;

  public static int messageCount = 0;
  
  public static int aiLevel2 = 1;

  public static int loadoutSize = 3;

  public static int idleTurns = 0;

  public int lastNavalRow;

  public int fuelReserve;

  /**
   * A single-thread executor runs submitted tasks one at a time, in the order they were submitted.
   */
  public final ExecutorService executor = Executors.newSingleThreadExecutor();

  public final int[] vWorkEXE = new int[32];

  /**
   * countryNames and nationNames are parallel: the same index gives the country and its adjective,
   * with index 1 for the Axis.
   */
  public final String[] countryNames = new String[]{"ALL", "Axis", "UK", "France", "Greece", "Norway", "Sweden", "Spain", "Turkey", "South America", "USA", "USSR"};
  public final String[] nationNames = new String[]{"Enemy", "Axis", "British", "French", "Greek", "Norwegian", "Swedish", "Spanish", "Turkish", "South American", "American", "Soviet"};

  public int debugMode2 = 0;

  public String statusText = "";

  public String messageLine2 = " ";

  public String statusText2 = "-";

  public int phase = -3;

  public int turnLimit = 10;

  public int hoverRow = 0;

  public int turnNumber2 = 1;

  public int seedA = 0;

  public int defenceBonus = 9;

  public int attackBonus = 5;

  public int bombardments = 0;

  public int selectedY = -1;

  public int hasPort = 0;

  public int cursorRow = 0;

  public int cursorColumn = -1;

  public int selectedUnit2 = 0;

  public int casualties = 0;

  public int alertCount = 0;

  public int actionCount2 = 0;

  public int auxCounter = 0;

  public int counterAttacks = 0;

  public int targetId = -1;

  public int lastEventCode = -9;

  public int scrollOffset = 0;

  public int messageCode = 0;

  public int ironCoalStock = 0;

  public int dayCount = 0;

  public int scrollX = 0;

  public int pendingEvents2 = 0;

  /** Bit set of flags. */
  public int airCapTotal = 0;

  /**
   * These four tables have one entry per unit type and are indexed by unitTypes[i], not by unit
   * index. unitHealth holds the full health that unitHp is compared against.
   */
  public final int[] unitHealth = new int[82];

  public final int[] unitSide = new int[82];

  public final int[] unitAttack = new int[82];

  public final int[] unitDefense = new int[82];

  public final int[] cityCountry = new int[164];

  public final int[] cityPopulation = new int[164];

  public final int[] cityOwner = new int[164];

  public final String[] cityNames = new String[164];

  /**
   * Per-unit parallel arrays. Every loop starts at 1, so slot 0 is never scanned, and scans skip
   * slots whose type, row or column is negative.
   */
  public final int[] unitTypes = new int[980];

  public final int[] unitOrder = new int[980];

  public final int[] unitFlags = new int[980];

  public final int[] unitRow = new int[980];

  public final int[] unitCol = new int[980];

  public final int[] unitMovePoints = new int[980];

  public final int[] unitHp = new int[980];

  public final int[] unitStrength = new int[980];

  public final int[] unitFuel = new int[980];

  public final int[][] cellThreat;

  public final int[][] terrainMap;

  public final int[][] blockedGrid;

  public final int[][] cellIds;

  public final int[][] terrainGrid2;

  public final int[][] unitGrid;

  /**
   * Matches only units of type 18 on the given hex, whatever their hp.
   */
  public final int countUnitsAtHex(int row, int col) {
    int n = 0;
    int i = 1;
    while (i < 980) {
      if (unitTypes[i] == 18 && unitRow[i] == row && unitCol[i] == col)
        n++;
      i++;
    }

    return n;
  }
  
  /** Counts type-10 units whose fuel is below a random threshold of 1 or 2. */
  public final int countRestingUnits() {
    int n = 0;
    for(int i = 1; i < 980; i++)
      if(unitTypes[i] == 10 && unitFuel[i] < 1 + rng.nextInt(2))
          n++;
    return n;
  }
  
  /**
   * Returns 1 only for a type-57 unit that passes three checks in turn. Its flags must not be
   * negative, it must have at least the needed move points, and it must stand on a hex with
   * terrainMap of 1 or more. The first failed check writes its message and returns 0. Any other
   * unit gets 0 and no message is set.
   */
  public final int canEngineerAct(int index, int needed) {
    if(index >= 1 && unitTypes[index] >= 0 && unitTypes[index] == 57) {
      if(unitFlags[index] < 0) {
        statusText = "Engineers: Cannot be out of supply";
        messageLine2 = "while carrying out this particular action";
        return 0;
      }
      if(unitMovePoints[index] < needed) {
        messageCode = 8510;
        // The text is built from needed, with pluralSuffix(needed) added after both "move point"
        // and "MP".
        statusText = GameMath.builderWithInt(needed, "Need at least ", " move point ").append(pluralSuffix(needed)).append(" (MP").append(pluralSuffix(needed)).append(")").toString();
        messageLine2 = "to carry out this particular action";
        return 0;
      }

      // A terrainMap value below 1 is treated as being at sea on a naval move.
      if(terrainMap[unitRow[index]][unitCol[index]] < 1) {
        messageCode = 8510;
        statusText = "Cannot carry out this action while being";
        messageLine2 = "transported in naval move";
        return 0;
      }

      return 1;
    }

    return 0;
  }
  
  /**
   * The result is strength times five, limited by clampBetween to 0..50. Strength 4 gives 20, and
   * strength 12 gives 60, which is held at 50.
   */
  public final int unitExperienceBonus(int index) {
    if(index > 0)
      return clampBetween(unitStrength[index] * 5, 0, 50);
    else
      return 0;
  }
  
  public final void prependLog3(String message) {
    // The new message goes in front, so statusText2 reads newest first. No separator is added
    // between messages.
    statusText2 = GameMath.builderOf(message).append(statusText2).toString();
  }

  /** Returns 1 if a neighbouring hex holds a different cell value (sign ignored), else 0. */
  public final int isEdgeHex(int row, int col) {
    int iy = 0;
    int ix = 0;

    for(iy = col - 1; iy < col + 2; iy++) {
      for(ix = row - 1; ix < row + 2; ix++) {
        if(ix > -1 && iy > -1 && ix < 80 && iy < 56 && cellIds[ix][iy] != cellIds[row][col] && cellIds[ix][iy] != -cellIds[row][col] && -cellIds[ix][iy] != cellIds[row][col] && (row != ix || col != iy))
          return 1;
      }
    }

    return 0;
  }
  
  public final void showMessage(final String message) {
    showInfoDialog(0, message);
  }

  /** Appends the current game statistics to stats.txt. */
  public final void saveStats() {
    if(debugMode2 > 0)
      return;

    // victoryPoints is scaled against 330 and capped at 100. For example, 165 points gives 50.
    int pointsPercent = clamp(victoryPoints() * 100 / 330, 100);
    int controlPercent = clamp(calcControlPercent(1), 100);
    int coreUnitPercent = clamp(calcControlPercent(0), 100);

    OutputStreamWriter out = null;
    try {
      out = new OutputStreamWriter(openFileOutput("stats.txt", Context.MODE_APPEND));
      // Appends ten fields, each ended by '|', with no line break. Successive calls therefore run
      // into each other in the file.
      out.write(pointsPercent + "|" + turnsPlayed() + "|" + controlPercent + "|" + unitsLost() + "|" + coreUnitPercent + "|" + (resourceCount(32) + resourceCount(43)) * 5 + "|"
          + clampBetween(totalResourceScore() / 10, 0, 100) + "|" + clampBetween(ironCoalStock / 5, 0, 100) + "|" + enemyUnitsDestroyed() + "|" + clampBetween(supplyPercent(), 0, 100) + "|");
      out.flush();
    } catch(IOException e) {
      // A failed stats write is ignored
    } finally {
      if(out != null) {
        try {
          out.flush();
          out.close();
        } catch(IOException e) {
        }
      }
    }

    // These two slots are reset even when the write failed.
    vWorkEXE[3] = 0;
    vWorkEXE[15] = 0;
  }

  public final void setFlag(final int index) {
    // Java uses only the low five bits of the shift count, so an index of 32 sets bit 0 again.
    airCapTotal |= (1 << index);
  }

  /** Get the sub-string used to show how to disable a dialog box. */
  public final String getDisableHint() {
    // The hint is only given before turn 10. It ends mid-sentence, so callers must append the
    // rest.
    return (turnNumber2 < 10 ? "\n\nThis dialog can be disabled from " : "");
  }

  public final int countUnitsOfType2(final int type) {
    int n = 0;
    for(int i = 1; i < 980; i++) {
      // Counts only units still alive, with hp of 1 or more.
      if(unitTypes[i] == type && unitHp[i] >= 1)
        n++;
    }
    return n;
  }
  
  /** Percentage of current to full health of side-1 units; mode > 0 counts units on land, else only types 32, 51, 71 and 43. */
  public final int calcControlPercent(int mode) {
    int maxTotal = 0, current = 0;
    for(int i2 = 1; i2 < 980; i2++) {
      // Counts placed side-1 units whose type has positive attack and defence. Mode above 0 counts
      // those on land; mode below 1 counts only the four listed types, wherever they are.
      if(unitTypes[i2] > -1 && unitRow[i2] > -1 && unitCol[i2] > -1 && unitAttack[unitTypes[i2]] > 0 && unitDefense[unitTypes[i2]] > 0 && unitSide[unitTypes[i2]] == 1 && 
          (mode > 0 && terrainMap[unitRow[i2]][unitCol[i2]] > 0 || mode < 1 && (unitTypes[i2] == 32 || unitTypes[i2] == 51 || unitTypes[i2] == 71 || unitTypes[i2] == 43))) {
        maxTotal += unitHealth[unitTypes[i2]];
        current += unitHp[i2];
      }
    }
    
    // For example, a full total of 200 and a current total of 150 gives 75. When either total is
    // 0, the raw current sum is returned instead.
    return maxTotal > 0 && current > 0 ? current * 100 / maxTotal : current;
  }

  /** Lets an engineer unit build an airfield on its hex (onHex > 0) or make an airfield resource. */
  public final void buildAirfield(final int unitIndex, final int onHex) {
    if(unitIndex < 1 || unitTypes[unitIndex] != 57)
      return;

    // The free-fuel check applies only to making a resource. Building on the hex does not need
    // fuel.
    if(onHex < 1 && availableFuel() < 2) {
      showInfoDialog(0, "E N G I N E E R S:\n\nBuilding an airfield resource requires at least 2 fuel that is not locked in tanker/base.\n\n");
      return;
    }

    if(onHex > 0) {
      int temp = terrainMap[unitRow[unitIndex]][unitCol[unitIndex]];
      // Only terrain codes 1, 15, 3 and 4 may take an airfield.
      if(temp != 1 && temp != 15 && temp != 3 && temp != 4) {
        showInfoDialog(0, "E N G I N E E R S:\n\nThe selected location must be clear terrain, hospital or railway!\n\n");
        return;
      }
    }

    GameMath.postFormattedMessage(this, unitRow[unitIndex], unitCol[unitIndex], onHex > 0 ? "Building airfield  " : "Making airfield resource ", unitIndex);
    // Cost is 2 MP, plus 1 if the unit has 1 hp, plus 2 + resourceCount(38) when making a
    // resource. A 1-hp engineer making a resource with three type-38 resources already present
    // pays 2 + 1 + 5 = 8.
    unitMovePoints[unitIndex] -= 2;
    if(unitHp[unitIndex] == 1)
      unitMovePoints[unitIndex]--;

    if(onHex < 1)
      unitMovePoints[unitIndex] -= 2 + resourceCount(38);

    actionCount2++;

    if(onHex > 0)
      terrainMap[unitRow[unitIndex]][unitCol[unitIndex]] = 11;
    else {
      addResourceUnit(38);
      // Two fuel is spent at the engineer's hex, matching the amount the earlier check required.
      consumeFuel(2, unitRow[unitIndex], unitCol[unitIndex], "", 786);
    }
  }

  /** Claims up to count enemy hexes within range of (x, y) for the given side.
   * 
   * @param x The x coordinate of the centre.
   * @param y The y coordinate of the centre.
   * @param side The side that takes the hexes.
   * @param range The range of the claim.
   * @param count The maximum number of hexes to claim.
   */
  public final void claimHexes(final int x, final int y, final int side, final int range, final int count) {
    if(debugMode2 > 0) {
      if(range < 1)
        devLog("HitHex RA<1");
      if(count < 1)
        devLog("HitHex Count<1");
    }

    int claimed = 0;
    // Each ring scans the full square of side 2*ring+1, so inner hexes are visited again in later
    // rings. A hex already taken fails the owner check on the second visit.
    for(int ring = 1; ring < range + 1; ring++) {
      for(int iy = y - ring; iy < y + 1 + ring; iy++) {
        for(int ix = x - ring; ix < x + 1 + ring; ix++) {
          // Unless the range is 1, only a pseudo-random part of the hexes is tried
          if(ix > -1 && iy > -1 && ix < 80 && iy < 56 && claimed < count && (range == 1 || ((ix * 643) ^ (iy * 571) ^ ring ^ seedA ^ turnNumber2) % 3 == 0)) {
            int temp = terrainMap[ix][iy];
            // Only terrain codes 1, 6, 2 and 5 can be claimed, and only where blockedGrid is below
            // 1.
            if((temp == 1 || temp == 6 || temp == 2 || temp == 5) && blockedGrid[ix][iy] < 1) {
              // Sides are 1 and 2, so 3 - side gives the opposing side.
              final int enemy = 3 - side;
              if(terrainGrid2[ix][iy] == enemy && countFriendlyAdjacent(ix, iy) < 1) {
                if(range != 1) {
                  // Skip hexes next to an already marked hex
                  int marked = 0;
                  for(int j = iy - 1; j < iy + 2; j++) {
                    for(int k = ix - 1; k < ix + 2; k++) {
                      // The 3x3 count includes the hex itself. Because cellThreat is not cleared
                      // here, marks from earlier calls also keep new claims apart.
                      if(k > -1 && j > -1 && k < 80 && j < 56 && cellThreat[k][j] == 125)
                        marked++;
                    }
                  }
                  if(marked >= 1)
                    continue;
                }

                terrainGrid2[ix][iy] = side;
                // Value 125 marks a claimed hex. The spacing check above reads this mark.
                cellThreat[ix][iy] = 125;
                if(side == 1)
                  unitGrid[ix][iy] = 1;
                claimed++;

                // After each wider claim, every enemy land unit that has move points and stands
                // one hex away may lose a move point and have its order reset to -1.
                if(range > 1) {
                  for(int index = 1; index < 980; index++) {
                    if(unitRow[index] > -1 && unitCol[index] > -1 && unitTypes[index] > -1 && unitMovePoints[index] > 0 && unitSide[unitTypes[index]] == enemy && terrainMap[unitRow[index]][unitCol[index]] > 0) {
                      final int divisor = vWorkEXE[0] / 6 + 10;
                      // The chance is 5 in vWorkEXE[0]/6 + 10. For example, vWorkEXE[0] of 30
                      // gives a divisor of 15, a 1-in-3 chance, and 0 gives 10, a 1-in-2 chance.
                      if(rng.nextInt(divisor) < 5 && distance(ix, iy, unitRow[index], unitCol[index]) == 1) {
                        unitMovePoints[index]--;
                        unitOrder[index] = -1;
                      }
                    }
                  }
                }
              }
            }
          }
        }
      }
    }
  }

  /** Get a label for the rest or repair status of a unit, e.g. "Repair:3". */
  public final String getRepairStatus(final int index) {
    // A label appears only when flags are positive and the unit is below full health. It reads
    // "Rest" on land and "Repair" where terrainMap is below 1.
    if(unitFlags[index] > 0 && unitHp[index] < unitHealth[unitTypes[index]]) {
      if(terrainMap[unitRow[index]][unitCol[index]] > 0)
        return GameMath.finishWithInt(new StringBuilder("Rest:"), unitFlags[index], "  ");
      else
        return GameMath.finishWithInt(new StringBuilder("Repair:"), unitFlags[index], "  ");

    } else
      return "";
  }

  /**
   * Called when a city is captured. Depending on the city's name, new units may be placed near it.
   * @param u The city index.
   * @param x The x location of the city.
   * @param y The y location of the city.
   */
  public final void onCityCaptured(final int u, final int x, final int y) {
    int xL;
    int yL;
    int attempts;

    // Tension is raised against the city's country before any units are placed.
    raiseTension(checkLowMorale() + 10 - supplyWarning(), u, 1, -9, cityCountry[u], "Captured city!"); 

    // Name tests are plain substring matches, so one city can trigger several blocks. A name
    // containing "USA " runs both USA blocks, and one containing "UK " runs two blocks as well.
    if(cityNames[u].contains("CANADA"))
      createUnit(clampBetween(x - rng.nextInt(3), 0, 79), clampBetween(rowDelta5() + y, 0, 55), 70, GameMath.concatInt(u, "Canadian Western Army "), 3 + rng.nextInt(4), -9, 2, 2, 420047384);
    if(cityNames[u].contains("SAM "))
      createUnit(clampBetween(columnDelta7() + x, 0, 79), clampBetween(y - rng.nextInt(4), 0, 55), 62, GameMath.concatInt(u, "SAM Western Army "), 3 + rng.nextInt(4), -9, 2, 9, 636766501);
    if(cityNames[u].contains("SAHARA"))
      createUnit(clampBetween(columnDelta7() + x, 0, 79), clampBetween(y - rng.nextInt(4), 0, 55), 69, GameMath.concatInt(u, "Southern Saharan Tribe "), 3 + rng.nextInt(4), -9, 2, 2, 473085605);
    if(cityNames[u].contains("NEAR EAST"))
      createUnit(clampBetween(rng.nextInt(4) + x, 0, 79), clampBetween(columnDelta7() + y, 0, 55), 69, GameMath.concatInt(u, "Near Eastern Tribe "), 3 + rng.nextInt(4), -9, 2, 2, 549766812);
    if(cityNames[u].contains("INDIA"))
      createUnit(clampBetween(rng.nextInt(4) + x, 0, 79), clampBetween(columnDelta7() + y, 0, 55), 45, GameMath.concatInt(u, "Indian Resistance Army "), 3 + rng.nextInt(4), -9, 2, 2, 215988323);

    // Each search below ends the whole routine after 100 failed tries
    if (cityPopulation[u] > 1 && cityNames[u].contains("USSR")) {
      attempts = 0;
      while (true) {
        xL = clampBetween(rng.nextInt(4) + x, 0, 79);
        yL = clampBetween(columnDelta7() + y, 0, 55);
        if (attempts++ > 99)
          return;
        // The first free land hex not owned by side 1 ends the search. Units are placed only if
        // side 2 owns that hex, so a hex with any other owner ends the search with nothing
        // created.
        if (terrainMap[xL][yL] >= 1 && terrainGrid2[xL][yL] != 1 && unitGrid[xL][yL] <= 0) {
          if (terrainGrid2[xL][yL] == 2 && terrainMap[xL][yL] > 0) {
            createUnit(xL, yL, 37, GameMath.concatInt(u, "Soviet Local Army "), 4 + rng.nextInt(3), -9, 2, 11, 553952190);
            // Above population 2, a second unit is placed on the same hex.
            if(cityPopulation[u] > 2)
              createUnit(xL, yL, 25, GameMath.concatInt(u, "Soviet Counterattack "), 4 + rng.nextInt(3), -9, 2, 11, 989592025);
          }
          break;
        }
      }
    }

    if (cityPopulation[u] > 1 && cityNames[u].contains("UK ")) {
      attempts = 0;
      while (true) {
        xL = clampBetween(columnDelta7() + x, 0, 79);
        yL = clampBetween(y - rng.nextInt(4), 0, 55);
        if (attempts++ > 99)
          return;
        if (terrainMap[xL][yL] >= 1 && terrainGrid2[xL][yL] != 1 && unitGrid[xL][yL] <= 0) {
          if (terrainGrid2[xL][yL] == 2 && terrainMap[xL][yL] > 0) {
            createUnit(xL, yL, 37, GameMath.concatInt(u, "British Local Army "), 4 + rng.nextInt(3), -9, 2, 2, 313851915);
            if(cityPopulation[u] > 2)
              createUnit(xL, yL, 41, GameMath.concatInt(u, "British Counterattack "), 4 + rng.nextInt(3), -9, 2, 2, 921752218);
          }
          break;
        }
      }
    }

    if(cityPopulation[u] > 1 && cityNames[u].contains("USA "))
    {
      attempts = 0;
      while(true) {
        xL = clampBetween(columnDelta7() + x, 0, 79);
        yL = clampBetween(y - rng.nextInt(4), 0, 55);
        if (attempts++ > 99)
          return;
        if (terrainMap[xL][yL] >= 1 && terrainGrid2[xL][yL] != 1 && unitGrid[xL][yL] <= 0)
        {
          if (terrainGrid2[xL][yL] == 2 && terrainMap[xL][yL] > 0) {
            createUnit(xL, yL, 37, GameMath.concatInt(u, "American Local Army "), 5 + rng.nextInt(3), -9, 2, 10, 764350082);
            if(cityPopulation[u] > 2)
              createUnit(xL, yL, 4, GameMath.concatInt(u, "American Counterattack "), 5 + rng.nextInt(3), -9, 2, 10, 637306966);
          }
          break;
        }
      }
    }
    
    if(cityNames[u].contains("USA")) {
      attempts = 0;
      while(true) {
        // This search looks for sea hexes, using two column offsets and a row offset of 0 to 8
        // below the city.
        xL = clampBetween(columnDelta7() + columnDelta7() + x, 0, 79);
        yL = clampBetween(rng.nextInt(9) + y, 0, 55);
        if (attempts++ > 99)
          return;
        if (terrainMap[xL][yL] <= 0 && terrainGrid2[xL][yL] != 1 && unitGrid[xL][yL] <= 0) {
          if (terrainGrid2[xL][yL] == 2 && terrainMap[xL][yL] < 1) {
            createUnit(xL, yL, 53, GameMath.concatInt(u, "American Atlantic Defense P"), -8, -9, 2, 10, 433191962);
            createUnit(xL, yL, 53, GameMath.concatInt(u, "American Atlantic Defense R"), -8, -9, 2, 10, 567531090);
          }
          break;
        }
      }
    }

    if (cityNames[u].contains("UK ") || cityNames[u].contains("INDIA ") || cityNames[u].contains("NORWAY ") || cityNames[u].contains("GREECE ") || cityNames[u].contains("EGYPT ") || cityNames[u].contains("SAHARA ")
        || cityNames[u].contains("SPAIN ") || cityNames[u].contains("CANADA ")) {
      attempts = 0;
      while(true) {
        // 6 - rng.nextInt(13) gives offsets from -6 to 6 in each direction.
        xL = clampBetween(6 - rng.nextInt(13) + x, 0, 79);
        yL = clampBetween(6 - rng.nextInt(13) + y, 0, 55);
        if (attempts++ > 99)
          return;
        if (terrainMap[xL][yL] <= 0 && terrainGrid2[xL][yL] != 1 && unitGrid[xL][yL] <= 0) {
          if (terrainGrid2[xL][yL] == 2 && terrainMap[xL][yL] < 1) {
            createUnit(xL, yL, 53, GameMath.concatInt(u, "British Fleet H"), -8, -9, 2, 2, 374670111);
            createUnit(xL, yL, 53, GameMath.concatInt(u, "British Fleet I"), -8, -9, 2, 2, 190703150);
          }
          break;
        }
      }
    }

    if (cityNames[u].contains("GIBRALTAR") || cityNames[u].contains("MALTA") || cityNames[u].contains("ICELAND") || cityNames[u].contains("CYPRUS") || cityNames[u].contains("SRI ") || cityNames[u].contains("SCOTLAND") || cityNames[u].contains("CABO"))
    {
      attempts = 0;
      while(true) {
        xL = clampBetween(6 - rng.nextInt(13) + x, 0, 79);
        yL = clampBetween(6 - rng.nextInt(13) + y, 0, 55);
        if (attempts++ > 99)
          return;
        // The same wide search as the fleet block, but it looks for land. The tanker's name is
        // built from the captured city's name.
        if (terrainMap[xL][yL] >= 1 && terrainGrid2[xL][yL] != 1 && unitGrid[xL][yL] <= 0) {
          if(terrainGrid2[xL][yL] == 2 && terrainMap[xL][yL] > 0)
            createUnit(xL, yL, 55, "British Tanker of " + cityNames[u], 4 + rng.nextInt(3), -9, 2, 2, 704196196);
          break;
        }
      }
    }

  }

}
