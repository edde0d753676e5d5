/*
 * Holds the whole game state in one Activity as parallel arrays and runs AI decisions over them.
 * Per-unit arrays have 980 slots, city arrays 164, and per-type tables 82, all indexed by id with
 * slot 0 left unused because every scan starts at 1. Map grids are indexed [x][y] over 80 columns
 * and 56 rows. planUnitAction picks one unit's move each turn from its fuel, health, neighbours
 * and country, and hands the result to movement helpers. The smaller methods measure the map for
 * those decisions. Most variation comes from mixing turnNumber2, unitId and seedA..seedD rather
 * than from rng, so a decision repeats for the same turn, unit and seeds.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import java.util.Random;

import unnamed.GameMath;

public class Game_AXE extends Activity {
  public static final Random rng = new Random();
  /**
   * Drawn once when the class loads: nextInt(5) yields 0..4, so the value is 11..15.
   */
  public static int initialCount = Game_AXE.rng.nextInt(5) + 11;
  public static int immersiveMode = 0;
  public static int cardLayout = 1;
  public static int unitLimit = 4;
  public static int armorFlag = 1;
  public static int isActive = 1;
  public static int seedOffset = -123;
  public static int bonusScore = 0;
  public static int ammoPerUnit = 3;
  public static int debugLevel = 0;
  public int hexHeight;
  public int pendingMoves2;
  public int currentPlayer2;
  /**
   * Indices line up with the unitCountry codes tested in planUnitAction: 2 is British, 10 is
   * American and 11 is Soviet.
   */
  public final String[] nationNames = {
    "Enemy",
    "Axis",
    "British",
    "French",
    "Greek",
    "Norwegian",
    "Swedish",
    "Spanish",
    "Turkish",
    "South American",
    "American",
    "Soviet"
  };
  public boolean gameOver = false;
  public boolean paused = false;
  public String statusText = "";
  public String statusText2 = "-";
  public int cityCount3 = 0;
  public int turnNumber2 = 1;
  public int seedA = 0;
  public int seedB = 0;
  public int seedC = 0;
  public int seedD = 0;
  public int selectedCity = -1;
  public int hoverUnit = -1;
  public int moveCount = 0;
  public int fogLevel = 0;
  public int targetId = -1;
  public int scrollOffset = 0;
  public int focusIndex2 = -1;
  public int morale = 50;
  public int actionCount3 = 0;
  public int aiMode3 = 0;
  public int reinforcements = 0;
  public int convoyCount2 = 0;
  public int fatigue = 0;
  public int pendingEvents2 = 0;
  public final int[] armyHealth = new int[11];
  public final int[] armorCaps = new int[11];
  /**
   * unitHealth, unitSide and unitDefense are indexed by a unit's type value (unitTypes[i]), not by
   * unit id, so every type in use must be below 82.
   */
  public final int[] unitHealth = new int[82];
  public final int[] unitSide = new int[82];
  public final int[] unitDefense = new int[82];
  /**
   * City coordinates and owners share one index; planUnitAction reads a unit's home city from
   * unitStrength and accepts it only in 1..163.
   */
  public final int[] cityRow = new int[164];
  public final int[] cityCol = new int[164];
  public final int[] cityOwner = new int[164];
  public final String[] unitNames2 = new String[980];
  public final int[] unitTypes = new int[980];
  public final int[] unitBattles = new int[980];
  public final int[] itemPrices = new int[980];
  /**
   * The scans treat an unplaced unit as having a negative x (or x of 0 in some checks), so a
   * coordinate must be reset when a unit leaves the map.
   */
  public final int[] unitX = new int[980];
  public final int[] unitY = new int[980];
  public final int[] unitMorale = new int[980];
  public final int[] unitHp = new int[980];
  public final int[] unitStrength = new int[980];
  public final int[] unitAction = new int[980];
  public final int[] unitFuel = new int[980];
  public final int[] unitCountry = new int[980];
  /**
   * Bounds checks elsewhere assume x 0..79 and y 0..55 for all four grids.
   */
  public final int[][] terrainMap;
  public final int[][] blockedGrid;
  public final int[][] terrainGrid2;
  public final int[][] unitGrid;

  /**
   * Chooses this turn's move for an AI unit: return to base when low on fuel, hold or shift
   * position near threats, attack a target, or patrol and launch bombers with a carrier.
   */
  public final void planUnitAction(int unitId) {
    int fuelLevel = unitFuel[unitId];
    // For turnNumber2 of 0 or more the divisor is at least turnNumber2 + 1, so the quotient is
    // always 0 and the threshold reduces to (unitId + seedA) % 9; unitId 7 with seedA 3 gives 10 %
    // 9 = 1.
    int fuelThreshold = (turnNumber2 / (seedB % 4 + (turnNumber2 + 4)) + (unitId + seedA)) % 9;
    // A low-fuel unit with no qualifying unit near it (countNearbyUnits below 1) looks for a base;
    // when none is found (id 0 or less) it falls through to the normal checks below.
    if (fuelLevel <= fuelThreshold
          && countNearbyUnits(unitX[unitId], unitY[unitId], (unitId + turnNumber2 + seedA) % 4 + 6, -9, 55, -9, 1) < 1) {
      int baseId = findNearestUnit(unitX[unitId], unitY[unitId], 1, 40, 55);
      if (baseId > 0) {
        moveUnit(unitId, unitX[baseId], unitY[baseId], 1, 0, 2189);
        return;
      }
    }
    int fuelLevel2 = unitFuel[unitId];
    int fuelThreshold2 = (turnNumber2 / (seedA % 4 + (turnNumber2 + 4)) + (seedD + unitId)) % 9;
    // The main behaviour runs when fuel is above a second threshold or help is nearby, and health
    // meets a varying minimum; otherwise control skips to the per-country carrier handling.
    if ((fuelLevel2 > fuelThreshold2
          || countNearbyUnits(unitX[unitId], unitY[unitId], GameMath.cycle(turnNumber2 + unitId, seedC, 4, 6), -9, 55, -9, 1) >= 1)
          && unitHp[unitId] >= GameMath.cycle(turnNumber2 / 7 + unitId, seedC, 3, 2)) {
      // The limit alternates between 2 and 1 with the parity of turnNumber2 + unitId + seedB, so
      // on some turns a single type-49 unit on the tile is enough to skip the maneuvering block.
      if (countUnitsAt2(unitX[unitId], unitY[unitId], 49) < 2 - (turnNumber2 + unitId + seedB) % 2) {
        int currentUnitX1 = unitX[unitId];
        int currentUnitY1 = unitY[unitId];
        int nearbyBombers = 0;
        // Counts type-49 units within distance 5; units whose x is 0 or less are ignored.
        for (int other = 1; other < 980; other++) {
          if (unitTypes[other] == 49) {
            int otherX = unitX[other];
            if (otherX > 0 && distance(currentUnitX1, currentUnitY1, otherX, unitY[other]) <= 5) {
              nearbyBombers++;
            }
          }
        }
        // Once this block is entered every path returns, even when no step is taken, so the attack
        // search below runs only when no enemy is in range and no type-49 unit is near.
        if (findUnitInRange(unitX[unitId], unitY[unitId], GameMath.cycle(turnNumber2 + unitId, seedD, 2, 4)) > 0
              || nearbyBombers > 0) {
          // With morale of 0 or less the unit holds position this turn via the return after the
          // block.
          if (unitMorale[unitId] > 0) {
            // Step to the free neighbour tile whose combat ratio beats the opposite one
            int posX = unitX[unitId];
            // The range 0 < x < 79 keeps both x-1 and x+1 on the grid. Only the x-1 tile has to be
            // unblocked, and the move goes to x+1 when the x-1 ratio is the higher one. Both
            // ratios are scaled by 3, so only their order decides.
            if (posX > 0 && posX < 79) {
              int westX = posX - 1;
              int posY = unitY[unitId];
              if (blockedGrid[westX][posY] < 1) {
                int westScore = computeCombatRatio(westX, posY,
                    GameMath.cycle(turnNumber2 / ((turnNumber2 / 9 + seedC) % 5 + 3) + unitId, seedB, 5, 1)) * 3;
                if (westScore > computeCombatRatio(unitX[unitId] + 1, unitY[unitId],
                    GameMath.cycle(turnNumber2 / ((turnNumber2 / 9 + seedC) % 5 + 3) + unitId, seedB, 5, 1)) * 3) {
                  moveUnitTowards(unitId, unitX[unitId] + 1, unitY[unitId], 1, 0, 2264);
                  return;
                }
              }
            }
            int posX2 = unitX[unitId];
            if (posX2 > 0 && posX2 < 79) {
              int eastX = posX2 + 1;
              int posY = unitY[unitId];
              if (blockedGrid[eastX][posY] < 1) {
                int eastScore = computeCombatRatio(eastX, posY,
                    GameMath.cycle(turnNumber2 / ((turnNumber2 / 9 + seedA) % 5 + 3) + unitId, seedD, 5, 1)) * 3;
                if (eastScore > computeCombatRatio(unitX[unitId] - 1, unitY[unitId],
                    GameMath.cycle(turnNumber2 / ((turnNumber2 / 9 + seedA) % 5 + 3) + unitId, seedD, 5, 1)) * 3) {
                  moveUnitTowards(unitId, unitX[unitId] - 1, unitY[unitId], 1, 0, 2265);
                  return;
                }
              }
            }
            int posY2 = unitY[unitId];
            // The same pattern runs vertically with 0 < y < 55, so y-1 and y+1 stay inside the 56
            // rows.
            if (posY2 > 0 && posY2 < 55) {
              posX = unitX[unitId];
              int northY = posY2 - 1;
              if (blockedGrid[posX][northY] < 1) {
                int northScore = computeCombatRatio(posX, northY,
                    GameMath.cycle(turnNumber2 / ((turnNumber2 / 9 + seedD) % 5 + 3) + unitId, seedA, 5, 1)) * 3;
                if (northScore > computeCombatRatio(unitX[unitId], unitY[unitId] + 1,
                    GameMath.cycle(turnNumber2 / ((turnNumber2 / 9 + seedD) % 5 + 3) + unitId, seedA, 5, 1)) * 3) {
                  moveUnitTowards(unitId, unitX[unitId], unitY[unitId] + 1, 1, 0, 2266);
                  return;
                }
              }
            }
            int posY3 = unitY[unitId];
            if (posY3 > 0 && posY3 < 55) {
              posX = unitX[unitId];
              int southY = posY3 + 1;
              if (blockedGrid[posX][southY] < 1) {
                int southScore = computeCombatRatio(posX, southY,
                    GameMath.cycle(turnNumber2 / ((turnNumber2 / 9 + seedB) % 5 + 3) + unitId, seedC, 5, 1)) * 3;
                if (southScore > computeCombatRatio(unitX[unitId], unitY[unitId] - 1,
                    GameMath.cycle(turnNumber2 / ((turnNumber2 / 9 + seedB) % 5 + 3) + unitId, seedC, 5, 1)) * 3) {
                  moveUnitTowards(unitId, unitX[unitId], unitY[unitId] - 1, 1, 0, 2267);
                  return;
                }
              }
              // Once the south test has been evaluated the method returns whether or not a step
              // was taken.
              return;
            }
          }
          return;
        }
      }
      // Tries findNearestUnit3 first, then findNearestUnit with kind 34, and only on turns where
      // cycleMod returns 0 a third lookup with kind 43. salt records which lookup produced the
      // target and is passed on to moveUnit.
      int target = findNearestUnit3(unitX[unitId], unitY[unitId], 1);
      int salt;
      if (target < 1) {
        target = findNearestUnit(unitX[unitId], unitY[unitId], 1, 1, 34);
        salt = 2269;
      } else {
        salt = 2268;
      }
      if (target < 1) {
        if (GameMath.cycleMod(turnNumber2, 8, unitId + seedC, 2) == 0) {
          target = findNearestUnit(unitX[unitId], unitY[unitId], 1, 1, 43);
          salt = 2270;
        }
      }
      if (target > 0) {
        moveUnit(unitId, unitX[target], unitY[target], 1, 1, salt);
        return;
      }
      // Head back to the unit's own city when it has strayed too far from it
      int cityIndex = unitStrength[unitId];
      // unitStrength is read here as the home city index. The return move is made only when the
      // city tile has terrainGrid2 equal to 1 and the unit is farther away than a turn-varying
      // limit.
      if (cityIndex > 0 && cityIndex < 164) {
        int cityX = cityRow[cityIndex];
        int cityY = cityCol[cityIndex];
        if (terrainGrid2[cityX][cityY] == 1
              && distance(unitX[unitId], unitY[unitId], cityX, cityY) > GameMath.cycle(turnNumber2 / 3 + unitId, seedB, 4, 1)) {
          int homeCity = unitStrength[unitId];
          moveUnit(unitId, cityRow[homeCity], cityCol[homeCity], 1, 1, 2398);
          return;
        }
      }
      // Each later search runs only while no target has been found, so the order of these blocks
      // sets priority: findNearestUnit3, then kinds 34, 29 and 77, then kinds 43, 51 and 32 on
      // gated turns.
      int attackTarget = findNearestUnit3(unitX[unitId], unitY[unitId], GameMath.cycle(turnNumber2 / 11 + unitId, seedA, 3, 1));
      int attackSalt;
      if (attackTarget < 1) {
        attackTarget = findNearestUnit(unitX[unitId], unitY[unitId], 1, GameMath.cycle(turnNumber2 / 11 + unitId, seedB, 3, 1), 34);
        attackSalt = 2272;
      } else {
        attackSalt = 2271;
      }
      if (attackTarget < 1) {
        attackTarget = findNearestUnit(unitX[unitId], unitY[unitId], 1, GameMath.cycle(turnNumber2 / 11 + unitId, seedD, 3, 1), 29);
        attackSalt = 4272;
      }
      if (attackTarget < 1) {
        attackTarget = findNearestUnit(unitX[unitId], unitY[unitId], 1, GameMath.cycle(turnNumber2 / 11 + unitId, seedD, 3, 1), 77);
        attackSalt = 679112811;
      }
      if (attackTarget < 1) {
        if (GameMath.cycleMod(turnNumber2, 8, unitId + seedD, 2) == 0) {
          attackTarget = findNearestUnit(unitX[unitId], unitY[unitId], 1, (turnNumber2 / 11 + unitId + seedD) % 3 + 1, 43);
          attackSalt = 2273;
        }
      }
      if (attackTarget < 1) {
        if (GameMath.cycleMod(turnNumber2, 8, unitId + seedC, 2) == 0) {
          attackTarget = findNearestUnit(unitX[unitId], unitY[unitId], 1, (turnNumber2 / 11 + unitId + seedC) % 3 + 1, 51);
          attackSalt = 2274;
        }
      }
      if (attackTarget < 1) {
        if (GameMath.cycleMod(turnNumber2, 8, unitId + seedB, 2) == 0) {
          attackTarget = findNearestUnit(unitX[unitId], unitY[unitId], 1, GameMath.cycle(turnNumber2 / 11 + unitId, seedC, 3, 1), 32);
          attackSalt = 22741;
        }
      }
      if (attackTarget < 1) {
        // Picks one wide search (range 40) from seven options. With turnNumber2 30, unitBattles 6
        // and unitId 4: 30 / (6/3 + 2) = 7, plus 4 is 11, and 11 % 7 = 4, which searches kind 34.
        // The default branch covers 6.
        int pick = (turnNumber2 / (unitBattles[unitId] / 3 + 2) + unitId) % 7;
        switch (pick) {
          case 0:
            attackTarget = findNearestUnit3(unitX[unitId], unitY[unitId], 40);
            attackSalt = 2275;
            break;
          case 1:
            attackTarget = findNearestUnit(unitX[unitId], unitY[unitId], 1, 40, 43);
            attackSalt = 2276;
            break;
          case 2:
            attackTarget = findNearestUnit(unitX[unitId], unitY[unitId], 1, 40, 29);
            attackSalt = 2277;
            break;
          case 3:
            attackTarget = findNearestUnit(unitX[unitId], unitY[unitId], 1, 40, 77);
            attackSalt = 2277;
            break;
          case 4:
            attackTarget = findNearestUnit(unitX[unitId], unitY[unitId], 1, 40, 34);
            attackSalt = 2277;
            break;
          case 5:
            attackTarget = findNearestUnit(unitX[unitId], unitY[unitId], 1, 40, 51);
            attackSalt = 22771;
            break;
          default:
            attackTarget = findNearestUnit(unitX[unitId], unitY[unitId], 1, 40, 32);
            attackSalt = 2278;
            break;
        }
      }
      if (attackTarget > 0) {
        moveUnit(unitId, unitX[attackTarget], unitY[attackTarget], 1, 1, attackSalt);
        return;
      }
      // Tile is encoded as x + y * 1000
      int escapeTile = findEscapeTile(unitId, unitX[unitId], unitY[unitId], (turnNumber2 / 6 + seedC + unitId) % 4 + 3);
      if (escapeTile > -1) {
        moveUnitTowards(unitId, normalizeStep(escapeTile), escapeTile / 1000, 1, 0, 2299);
      }
      return;
    }
    // Carriers resting at their map edge repair, refuel and launch dive bombers
    int country = unitCountry[unitId];
    // Reached only when the main condition fails. Leaving this labelled block with break still
    // falls into the British and American checks, but those test other country codes, so nothing
    // further happens for this unit.
    sovietCarrier:
    {
      if (country == 11) {
        int posY = unitY[unitId];
        // A Soviet carrier docks on row 0 when its tile's unitGrid is below 1 and no enemy is in
        // range. Docking sets itemPrices to -998 and then, given enough morale and hp below the
        // type maximum, heals 1 hp, sets unitAction to 99, refuels up to maxFuel() and launches a
        // bomber while fewer than 3 type-49 units share the tile.
        if (posY == 0) {
          int posX = unitX[unitId];
          if (unitGrid[posX][posY] < 1 && findUnitInRange(posX, posY, GameMath.cycle(turnNumber2 + unitId, seedA, 2, 3)) < 1) {
            itemPrices[unitId] = -998;
            int unitType = unitTypes[unitId];
            if (unitMorale[unitId] >= unitDefense[unitType]) {
              int hp = unitHp[unitId];
              if (hp < unitHealth[unitType]) {
                unitHp[unitId] = hp + 1;
                unitAction[unitId] = 99;
                int currentFuel = unitFuel[unitId];
                unitFuel[unitId] = clampRandom(refuelAmount(maxFuel() / 2) + currentFuel, 0, maxFuel());
                if (countUnitsAt2(unitX[unitId], unitY[unitId], 49) < 3) {
                  int spawnX = unitX[unitId];
                  int spawnY = unitY[unitId];
                  // The bomber name strips the carrier prefixes and adds a random number from 0 to
                  // 998.
                  String name = "Dive Bombers t" + rng.nextInt(999) + " of "
                      + unitNames2[unitId].replace("Carrier ", "").replace("USS ", "").replace("HMS ", "");
                  spawnUnit(spawnX, spawnY, 49, -8, unitCountry[unitId], 807472220, name);
                }
              }
            }
            break sovietCarrier;
          }
        }
        int order;
        // itemPrices acts as a countdown here. Provided nothing else changes it, -998 from docking
        // is reset to -90 and decremented to -91, and it drops by one per turn until it reads -98
        // after eight turns. On the next turn the unit is handed to setUnitState(unitId, 11)
        // instead of being routed, as it also is when morale exceeds 90.
        if (morale <= 90 && (order = itemPrices[unitId]) != -98) {
          if (order < -99) {
            itemPrices[unitId] = -90;
          }
          int current = itemPrices[unitId];
          if (current < 0) {
            current--;
            itemPrices[unitId] = current;
          }
          routeUnit(unitId,
              GameMath.cycle(turnNumber2 / ((turnNumber2 / 9 + unitId + seedC) % 4 + 4) + unitId, seedD, 16, 60), 0, 2261);
        } else {
          setUnitState(unitId, 11);
        }
      }
    }
    britishCarrier:
    {
      // The British carrier follows the same docking and countdown rules on row 55, the bottom
      // edge.
      if (unitCountry[unitId] == 2) {
        int posY = unitY[unitId];
        if (posY == 55) {
          int posX = unitX[unitId];
          if (unitGrid[posX][posY] < 1 && findUnitInRange(posX, posY, GameMath.cycle(turnNumber2 + unitId, seedB, 2, 3)) < 1) {
            itemPrices[unitId] = -998;
            int unitType = unitTypes[unitId];
            if (unitMorale[unitId] >= unitDefense[unitType]) {
              int hp = unitHp[unitId];
              if (hp < unitHealth[unitType]) {
                unitHp[unitId] = hp + 1;
                unitAction[unitId] = 99;
                int currentFuel = unitFuel[unitId];
                unitFuel[unitId] = clampRandom(refuelAmount(maxFuel() / 2) + currentFuel, 0, maxFuel());
                if (countUnitsAt2(unitX[unitId], unitY[unitId], 49) < 3) {
                  int spawnX = unitX[unitId];
                  int spawnY = unitY[unitId];
                  String name = "Dive Bombers t" + rng.nextInt(999) + " of "
                      + unitNames2[unitId].replace("Carrier ", "").replace("USS ", "").replace("HMS ", "");
                  spawnUnit(spawnX, spawnY, 49, -8, unitCountry[unitId], 451443004, name);
                }
              }
            }
            break britishCarrier;
          }
        }
        int order;
        if (morale <= 90 && (order = itemPrices[unitId]) != -98) {
          if (order < -99) {
            itemPrices[unitId] = -90;
          }
          int current = itemPrices[unitId];
          if (current < 0) {
            current--;
            itemPrices[unitId] = current;
          }
          // Carriers east of column 50 head for column 79. Others go to column 24, aiming at a row
          // of 1..9 when computeStrength(25, 17, 2, 5) is below 70, or otherwise at row 7, 9 or
          // 11, because doubling and taking % 6 leaves only 0, 2 or 4 for non-negative values.
          if (unitX[unitId] > 50) {
            routeUnit(unitId, 79,
                GameMath.cycle(turnNumber2 / ((turnNumber2 / 9 + unitId + seedC) % 4 + 4) + unitId, seedD, 9, 47), 2262);
          } else if (computeStrength(25, 17, 2, 5) < 70) {
            routeUnit(unitId, 24, (seedC + unitId) * 2 % 9 + 1, 2236);
          } else {
            routeUnit(unitId, 24,
                (turnNumber2 / ((turnNumber2 / 9 + unitId + seedC) % 4 + 4) + unitId + seedD) * 2 % 6 + 7, 2262);
          }
        } else {
          setUnitState(unitId, 11);
        }
      }
    }
    // American carriers dock at column 46. Unlike the other two countries, every docking attempt
    // ends the method, even when no repair happens.
    if (unitCountry[unitId] == 10) {
      int posX = unitX[unitId];
      if (posX == 46) {
        int posY = unitY[unitId];
        if (unitGrid[posX][posY] < 1 && findUnitInRange(posX, posY, GameMath.cycle(turnNumber2 + unitId, seedD, 2, 3)) < 1) {
          itemPrices[unitId] = -998;
          int unitType = unitTypes[unitId];
          if (unitMorale[unitId] >= unitDefense[unitType]) {
            int hp = unitHp[unitId];
            if (hp < unitHealth[unitType]) {
              unitHp[unitId] = hp + 1;
              unitAction[unitId] = 99;
              int currentFuel = unitFuel[unitId];
              unitFuel[unitId] = clampRandom(refuelAmount(maxFuel() / 2) + currentFuel, 0, maxFuel());
              if (countUnitsAt2(unitX[unitId], unitY[unitId], 49) < 3) {
                int spawnX = unitX[unitId];
                int spawnY = unitY[unitId];
                String name = "Dive Bombers t" + rng.nextInt(999) + " of "
                    + unitNames2[unitId].replace("Carrier ", "").replace("USS ", "").replace("HMS ", "");
                spawnUnit(spawnX, spawnY, 49, -8, unitCountry[unitId], 717675710, name);
                return;
              }
              return;
            }
          }
          return;
        }
      }
      if (morale <= 90) {
        int order = itemPrices[unitId];
        if (order != -98) {
          if (order < -99) {
            itemPrices[unitId] = -90;
          }
          int current = itemPrices[unitId];
          if (current < 0) {
            current--;
            itemPrices[unitId] = current;
          }
          routeUnit(unitId, 5,
              GameMath.cycle(turnNumber2 / ((turnNumber2 / 9 + unitId + seedC) % 4 + 4) + unitId, seedD, 20, 23), 2263);
          return;
        }
      }
      setUnitState(unitId, 11);
      return;
    }
  }

  /**
   * Looks only at side-2 types with positive defense that have no hostile neighbour and stand on
   * an occupied or threatened tile. A unit counts as a candidate when more land tiles
   * (terrainGrid2 equal to 1) lie within distance 2 than clampRandom(ammoPerUnit, 0, 12), and as
   * exposed when its morale is below 1 or its action is pending. Integer division truncates, so 3
   * exposed of 8 gives 37, and no candidates gives 0.
   */
  public final int computeAdvantagePercent() {
    int candidates = 0;
    int exposed = 0;
    for (int unit = 1; unit < 980; unit++) {
      int unitType = unitTypes[unit];
      if (unitType > -1) {
        int posX = unitX[unit];
        if (posX > -1) {
          int posY = unitY[unit];
          if (posY > -1 && unitSide[unitType] == 2 && unitDefense[unitType] > 0 && countHostileAdjacent(posX, posY) < 1) {
            int x = unitX[unit];
            int y = unitY[unit];
            if (unitGrid[x][y] > 0 || isUnderThreat(x, y) > 0) {
              int centerX = unitX[unit];
              int centerY = unitY[unit];
              int landTiles = 0;
              for (int tileY = centerY - 2; tileY < centerY + 3; tileY++) {
                for (int tileX = centerX - 2; tileX < centerX + 3; tileX++) {
                  if (tileX > -1 && tileY > -1 && tileX < 80 && tileY < 56
                        && terrainGrid2[tileX][tileY] == 1
                        && distance(tileX, tileY, centerX, centerY) <= 2) {
                    landTiles++;
                  }
                }
              }
              if (landTiles > clampRandom(ammoPerUnit, 0, 12)) {
                candidates++;
                if (unitMorale[unit] < 1 || unitAction[unit] > 0) {
                  exposed++;
                }
              }
            }
          }
        }
      }
    }
    if (candidates > 0 && exposed > 0) {
      return exposed * 100 / candidates;
    }
    return 0;
  }

  /**
   * Matches the argument against itemPrices rather than unitTypes, then keeps only present units
   * whose type is not 18 and has no health and no defense in the type tables.
   */
  public final int countUnitsOfKind(int type) {
    int count = 0;
    for (int i = 1; i < 980; i++) {
      if (itemPrices[i] == type) {
        int unitType = unitTypes[i];
        if (unitType > -1 && unitType != 18 && unitHealth[unitType] < 1 && unitDefense[unitType] < 1) {
          count++;
        }
      }
    }
    return count;
  }

  /**
   * Scans the (2·distance+1) square clipped to the map and returns 1 at the first tile whose
   * terrainMap value matches within distance; distance 0 checks only (x, y), and a negative
   * distance returns 0.
   */
  public final int hasNearbyTerrain(int terrain3, int x, int y, int distance) {
    for (int i = y - distance; i < y + distance + 1; i++) {
      for (int j = x - distance; j < x + distance + 1; j++) {
        if (j > -1 && i > -1
              && j < 80 && i < 56
              && terrainMap[j][i] == terrain3
              && distance(x, y, j, i) <= distance) {
          return 1;
        }
      }
    }
    return 0;
  }

  /**
   * Returns a code for the hex direction from the unit to the given tile, or 0 if the tile is
   * not a neighbour or the unit does not qualify.
   */
  public final int directionBonus(int best, int x1, int y1) {
    if (best >= 1) {
      int unitType = unitTypes[best];
      if (unitType >= 0 && unitHealth[unitType] >= 1 && unitDefense[unitType] >= 1) {
        int y = unitY[best];
        if (y1 == y && unitX[best] == x1 - 1) {
          return 20;
        }
        if (y1 == y && unitX[best] == x1 + 1) {
          return 50;
        }
        // Odd rows are shifted by one column
        selectedCity = y % 2 == 1 ? unitX[best] + 1 : unitX[best];
        if (y1 < y && selectedCity == x1) {
          return 10;
        }
        selectedCity = y % 2 == 1 ? unitX[best] + 1 : unitX[best];
        if (y1 > y && selectedCity == x1) {
          return 30;
        }
        selectedCity = y % 2 == 1 ? unitX[best] : unitX[best] - 1;
        if (y1 > y && selectedCity == x1) {
          return 40;
        }
        selectedCity = y % 2 == 1 ? unitX[best] : unitX[best] - 1;
        if (y1 < y && selectedCity == x1) {
          return 60;
        }
      }
    }
    return 0;
  }

  /**
   * The base radius is fatigue / 2 + 3, so fatigue 10 gives 8. For a real unit it is also passed
   * to clampRandom with the unit's fuel as the upper bound; unitId below 1 gets the unclamped
   * value.
   */
  public final int supplyRadius(int unitId) {
    int currentFatigue = fatigue;
    if (unitId < 1) {
      return currentFatigue / 2 + 3;
    }
    return clampRandom(currentFatigue / 2 + 3, 0, unitFuel[unitId]);
  }

  /**
   * Only units of side-1 types with positive health at distance exactly 1 count, so a unit on the
   * same tile (distance 0) does not make this return 1.
   */
  public final int hasAdjacentEnemy(int x9, int y9) {
    for (int targetId37 = 1; targetId37 < 980; targetId37++) {
      int posX = unitX[targetId37];
      if (posX > -1) {
        int posY = unitY[targetId37];
        if (posY > -1) {
          int unitType = unitTypes[targetId37];
          if (unitType > -1 && unitHealth[unitType] > 0 && unitSide[unitType] == 1
                && distance(x9, y9, posX, posY) == 1) {
            return 1;
          }
        }
      }
    }
    return 0;
  }
}
