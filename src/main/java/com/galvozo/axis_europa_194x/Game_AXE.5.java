/*
 * Holds the whole state of a grid-based war game in parallel arrays and answers map and unit
 * queries on that state. Units live in 980 slots of per-unit arrays. Unit types index 82-entry
 * tables, and cities use 164 slots. The map is a set of 80 by 56 grids whose first index is the
 * value kept in unitRow and cityRow. The methods read and write this shared state directly: some
 * scan grids or units to count or find things, others take units off the map and put them back
 * while keeping blockedGrid in step, transfer fuel, evolve type 7 cells by season, and pick
 * retreat cells by weighted random choice.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.graphics.Bitmap;
import java.util.Random;
import unnamed.GameMath;

public class Game_AXE extends Activity {
   /**
    * This one generator serves every random choice in the class, including the weighted retreat
    * pick and the weather spread. Being static, it and the other static counters below are shared
    * by every instance.
    */
   public static final Random rng = new Random();
   public static int baseLimit = 143;
   public static int initCount = 0;
   /**
    * Evaluated once at class load: nextInt(5) gives 0 to 4, so the value lies between 11 and 15.
    */
   public static int initialCount = rng.nextInt(5) + 11;
   public static int bombardCount = 0;
   public static int difficultyLevel = 10;
   public static int battleResult = 0;
   public static int fleetCount = 0;
   public static int unitLimit = 4;
   public static int turnNumber = 1;
   public static int buildMode = 1;
   public static int phase2 = 1;
   public static int fleetMode = 1;
   public static int combatCount = 0;
   public static int airCombatCount = 0;
   public static int debugLevel = 0;
   public final Bitmap[] tileBitmaps = new Bitmap[78];
   public final int[] tensions = new int[12];
   public String statusText = "";
   public String messageLine2 = " ";
   public String eventsText = "-";
   public String citiesText = "-";
   public int phase = -3;
   public int bombardments = 0;
   public int radius = 0;
   public int extraMoves = 0;
   public int cityCount2 = 0;
   public int dodgeCount = 0;
   public int selectedUnit2 = -1;
   public int selectedUnit4 = -1;
   public int frontCol = -1;
   public int casualties = 0;
   public int actionCount = 0;
   public int moveCount = 0;
   public int fogLevel = 0;
   public int targetId = -1;
   public int scrollOffset = 0;
   public int focusIndex2 = -1;
   public int messageCode = 0;
   public int displayCol = 0;
   public int autoCount = 0;
   public int borderTurns = 6;
   public int season = 4;
   public int fatigue = 0;
   public int pendingEvents2 = 0;
   public int alertLevel4 = 0;
   public final int[] armyCols = new int[11];
   public final int[] airfieldCaps = new int[11];
   public final int[] cityDefence = new int[16];
   /**
    * provinceCity, unitHealth, unitSide and unitDefense are indexed by unit type, which is the
    * value stored in unitTypes, not by unit slot. applyShock reads provinceCity this way to derive
    * a morale floor.
    */
   public final int[] provinceCity = new int[82];
   public final int[] unitHealth = new int[82];
   public final int[] unitSide = new int[82];
   public final int[] unitDefense = new int[82];
   /**
    * In city slots, a cityRow of -1 or a population of 0 marks an empty slot, and every city scan
    * skips those.
    */
   public final int[] cityRow = new int[164];
   public final int[] cityCol = new int[164];
   public final int[] cityPopulation = new int[164];
   public final int[] cityOwner = new int[164];
   /**
    * These are unit slots, kept as parallel arrays indexed by unit number. Scans start at slot 1,
    * so 0 serves as the "no unit" result. clearUnit writes the empty-slot values: type -1, row and
    * column -1.
    */
   public final String[] unitNames2 = new String[980];
   public final int[] unitTypes = new int[980];
   public final int[] unitOrder = new int[980];
   public final int[] unitBattles = new int[980];
   public final int[] itemPrices = new int[980];
   public final int[] unitFlags = new int[980];
   public final int[] unitRow = new int[980];
   public final int[] unitCol = new int[980];
   public final int[] unitMorale = new int[980];
   public final int[] unitHp = new int[980];
   public final int[] unitExperience = new int[980];
   public final int[] unitStrength = new int[980];
   public final int[] unitAction = new int[980];
   public final int[] unitFuel = new int[980];
   public final int[] unitFatigue2 = new int[980];
   public final int[] unitCountry = new int[980];
   /**
    * Map grids are indexed [first][second], with the first index below 80 and the second below 56.
    * unitRow and cityRow hold the first index and unitCol and cityCol the second, whatever the
    * parameter names in the methods say.
    */
   public final int[][] cellThreat;
   public final int[][] fortGrid;
   public final int[][] terrainMap;
   public final int[][] blockedGrid;
   public final int[][] cellIds;
   public final int[][] terrainGrid2;
   public final int[][] unitGrid;

   /**
    * Returns the lowest-numbered unit of type 10 or 39 with fuel below 1 whose distance to the
    * given cell is at most 1, or 0 when none matches. uID is used as the first grid coordinate of
    * that cell.
    */
   public final int findReadyUnit(int uID, int col) {
      for(int i = 1;i < 980;i++) {
         int uType = this.unitTypes[i];
         if((uType == 10 || uType == 39) && this.unitFuel[i] < 1 && distance(this.unitRow[i], this.unitCol[i], uID, col) <= 1) {
            return i;
         }
      }

      return 0;
   }

   public final int getBombardRange() {
      return clampRandom(this.fatigue + 50, 50, 70);
   }

   /**
    * Each line gets its number from a helper or from fatigue directly. For example, the rear-area
    * chance with fatigue 9 is (9+2)*100/22 = 50. Integer division truncates, so fatigue 0 shows
    * 9%.
    */
   public final String buildStatsText() {
      return "\n\n— Ground airforce bombardment range: " + computeDefenseBonus(-9) + "\n— AA-fire range: " + rollReinforcement() + "\n— Max fuel in tank/truck/airforce: " + this.getReinforcementRate() + "\n— U-boat max dive distance: " + supplyRadius(-9) + "\n— How many units can embark per turn: 1" + this.fatigue / 2 + "\n— Max supplies per supply ship: " + clampRandom(this.fatigue * 2 + 30, 0, 90) + "\n— Rate of making synthetic fuel: 4" + this.fatigue / 10 + "\n— Chance of infantry getting extra MP in rear area: " + (this.fatigue + 2) * 100 / 22 + "%";
   }

   /**
    * Returns 1 as soon as a neighbour of the cell has a terrainMap value below 1 and lies at
    * distance exactly 1; targetCol is the first index and targetRow the second. Cells outside 80
    * by 56 are skipped, so edge cells just have fewer candidates. This is the same test as
    * hasAdjacentControl with the arguments in the other order.
    */
   public final int hasAdjacentFreeLand(int targetCol, int targetRow) {
      for(int i = targetRow - 1;i < targetRow + 2;i++) {
         for(int j = targetCol - 1;j < targetCol + 2;j++) {
            if(j > -1 && i > -1 && j < 80 && i < 56 && this.terrainMap[j][i] < 1 && distance(j, i, targetCol, targetRow) == 1) {
               return 1;
            }
         }
      }

      return 0;
   }

   /**
    * Writes fixed cellIds values into fourteen cells. The assignments are independent of each
    * other and overwrite whatever those cells held, so calling this after other cellIds setup
    * replaces the values there.
    */
   public final void setupRoadTiles() {
      this.cellIds[62][47] = 36;
      this.cellIds[39][12] = 31;
      this.cellIds[39][13] = 31;
      this.cellIds[38][49] = 66;
      this.cellIds[49][26] = 96;
      this.cellIds[45][8] = 33;
      this.cellIds[39][40] = 74;
      this.cellIds[38][41] = 74;
      this.cellIds[32][24] = 83;
      this.cellIds[24][31] = 79;
      this.cellIds[25][32] = 79;
      this.cellIds[29][47] = 54;
      this.cellIds[0][40] = 2;
      this.cellIds[1][40] = 2;
   }

   /**
    * Walks every cell. A type 3 cell whose cellIds value is negative becomes type 4 unless
    * checkContestedTile reports at least 1. A type 4 cell whose cellIds value is positive becomes
    * type 3 again. Cells with cellIds 0 are left as they are in both directions.
    */
   public final void updateControlStatus() {
      for(int i = 0;i < 56;i++) {
         for(int j = 0;j < 80;j++) {
            if(this.terrainMap[j][i] == 3 && this.cellIds[j][i] < 0) {
               if(this.checkContestedTile(j, i) < 1) {
                  this.terrainMap[j][i] = 4;
               }

               // Runs whether or not the cell just changed to 4, but only when blockedGrid is
               // positive for the cell. Each side-1 unit there that is below its type's full
               // health and has a positive flag gets a message and a queued event with code 2.
               if(this.blockedGrid[j][i] > 0) {
                  for(int k = 1;k < 980;k++) {
                     if(this.unitRow[k] == j && this.unitCol[k] == i) {
                        int uType = this.unitTypes[k];
                        if(uType > -1 && this.unitSide[uType] == 1 && this.unitHp[k] < this.unitHealth[uType] && this.unitFlags[k] > 0) {
                           this.prependMessage("— " + this.unitNames2[k] + " no longer resting " + this.describeLocation(this.unitRow[k], this.unitCol[k]) + ", the province is no longer fully controlled.\n");
                           this.queueEvent(j, i, 2);
                        }
                     }
                  }
               }
            } else if(this.terrainMap[j][i] == 4 && this.cellIds[j][i] > 0) {
               this.terrainMap[j][i] = 3;
            }
         }
      }

   }

   /**
    * Marks with 126 every cell within distance 1 of a populated city, clipped to the grid. Cells
    * already at 125 are left untouched, so that value takes precedence. Cells are never reset
    * here, so earlier marks stay.
    */
   public final void updateHotspots() {
      for(int i = 1;i < 164;i++) {
         if(this.cityRow[i] > -1 && this.cityPopulation[i] > 0) {
            for(int j = this.cityCol[i] - 1;j < this.cityCol[i] + 2;j++) {
               for(int k = this.cityRow[i] - 1;k < this.cityRow[i] + 2;k++) {
                  if(k > -1 && j > -1 && k < 80 && j < 56 && distance(k, j, this.cityRow[i], this.cityCol[i]) < 2 && this.cellThreat[k][j] != 125) {
                     this.cellThreat[k][j] = 126;
                  }
               }
            }
         }
      }

   }

   /**
    * targetRow is the giving unit's slot, and targetCol and targetFlag are passed on to
    * findUnitAt. Nothing happens unless the giver holds at least 1 fuel.
    */
   public final void transferFuel(int targetRow, int targetCol, int targetFlag) {
      if(this.unitFuel[targetRow] >= 1) {
         int receiver = -1;

         // Searches at growing range from 1 up to getReinforcementRate and keeps the first
         // receiver found. Once receiver is positive, later ranges make no further lookups.
         for(int range = 1;range < this.getReinforcementRate() + 1;range++) {
            if(receiver < 1) {
               receiver = this.findUnitAt(-1, targetCol, targetFlag, range, targetRow);
            }
         }

         if(receiver > 0) {
            // Tops the receiver up toward getReinforcementRate, limited by what the giver has.
            // Example: with rate 10, receiver at 3 and giver at 5, amount 7 is cut to 5, the giver
            // ends at 0 and the receiver at 8.
            int amount = this.getReinforcementRate() - this.unitFuel[receiver];
            int available = this.unitFuel[targetRow];
            if(amount > available) {
               amount = available;
            }

            this.unitFuel[targetRow] = available - amount;
            this.unitOrder[receiver] = 880;
            this.unitFuel[receiver] += amount;
            // Larger transfers make the giver more likely to lose a point of morale: with amount 5
            // the roll is nextInt(7) against thresholdFor(6).
            if(rng.nextInt(amount + 2) > thresholdFor(6)) {
               this.unitMorale[targetRow]--;
            }

            // The message is set only for a positive amount. The order change, the morale roll and
            // resetCounters still run when amount is 0.
            if(amount > 0) {
               this.messageCode = 8509;
               StringBuilder builder = new StringBuilder();
               String[] names = this.unitNames2;
               this.statusText = GameMath.appendTwoStrings(builder, names[targetRow], " gave");
               this.messageLine2 = GameMath.appendIntAndString(new StringBuilder().append(amount).append(" fuel to ").append(names[receiver]).append(" (fuel now: "), this.unitFuel[receiver], ")");
            }

            this.resetCounters();
         }

      }
   }

   /**
    * Takes a unit off the map without losing its place: it lowers the blockedGrid count of its
    * cell and stores the coordinates negated. removeFromGrid reverses both steps, so the two calls
    * must stay paired for blockedGrid to match the units on each cell.
    */
   public final void detachUnit(int fleet) {
      // Units whose coordinates are already negative are left alone, so a second call does not
      // lower the count twice.
      if(this.unitRow[fleet] > -1 && this.unitCol[fleet] > -1) {
         --this.blockedGrid[this.unitRow[fleet]][this.unitCol[fleet]];
         this.unitRow[fleet] = -this.unitRow[fleet];
         this.unitCol[fleet] = -this.unitCol[fleet];
      }

   }

   /**
    * Averages unitExperience over side-1 units on the map whose type has positive health and
    * defense, leaving out the six listed types. Integer division truncates, so experiences 3, 4
    * and 4 give 11/3 = 3. With no match the result is 0 rather than a division by zero.
    */
   public final int averageStrength() {
      int total = 0;
      int count = 0;

      for(int unit = 1;unit < 980;unit++) {
         int uType = this.unitTypes[unit];
         if(uType > -1 && this.unitRow[unit] > -1 && this.unitCol[unit] > -1 && this.unitSide[uType] == 1 && this.unitHealth[uType] > 0 && this.unitDefense[uType] > 0 && uType != 32 && uType != 51 && uType != 71 && uType != 43 && uType != 33 && uType != 42) {
            ++count;
            total += this.unitExperience[unit];
         }
      }

      if(count > 0) {
         return total / count;
      } else {
         return 0;
      }
   }

   /**
    * Sums the population, not the number, of populated cities whose cell has terrainGrid2 value 1.
    * The variable named owner is that running total.
    */
   public final int countOwned() {
      int owner = 0;

      for(int idx = 1;idx < 164;idx++) {
         if(this.cityRow[idx] > -1 && this.cityPopulation[idx] > 0 && this.terrainGrid2[this.cityRow[idx]][this.cityCol[idx]] == 1) {
            owner += this.cityPopulation[idx];
         }
      }

      return owner;
   }

   /**
    * Among populated cities on terrainGrid2 value 1 cells that hasAdjacentControl accepts, picks
    * the one closest to cell (40, 3). The strict comparison keeps the lower-numbered city on ties,
    * and -1 is returned when none qualifies. Unlike the other city scans, this loop also visits
    * slot 0.
    */
   public final int findNearestEnemyStack() {
      int nearest = -1;
      int bestDistance = 9999;

      for(int city = 0;city < 164;city++) {
         if(this.cityRow[city] > -1 && this.cityPopulation[city] > 0 && this.terrainGrid2[this.cityRow[city]][this.cityCol[city]] == 1 && this.hasAdjacentControl(this.cityRow[city], this.cityCol[city]) > 0 && distance(40, 3, this.cityRow[city], this.cityCol[city]) < bestDistance) {
            bestDistance = distance(40, 3, this.cityRow[city], this.cityCol[city]);
            nearest = city;
         }
      }

      return nearest;
   }

   public final int getFighterRange() {
      return clampRandom(this.fatigue + 40, 40, 60);
   }

   /**
    * Returns a value from 0 to 25, not a percentage: hp scaled against the type's full health, so
    * hp 6 of 12 gives 6*25/12 = 12. Full or above-full health, or a type with health 0, returns
    * 25. Slot 0 or an off-map unit returns 0.
    */
   public final int getStrengthPercent(int unit) {
      if(unit >= 1 && this.unitRow[unit] >= 0 && (this.unitTypes[unit] >= 0 || this.unitHp[unit] >= 1)) {
         int uType = this.unitTypes[unit];
         if(this.unitHealth[uType] > 0 && this.unitHp[unit] < this.unitHealth[uType]) {
            return this.unitHp[unit] * 25 / this.unitHealth[uType];
         } else {
            return 25;
         }
      } else {
         return 0;
      }
   }

   /**
    * targetRow is the first grid index and targetCol the second. The method returns 1 on the first
    * qualifying neighbour, otherwise 0.
    */
   public final int hasAdjacentControl(int targetRow, int targetCol) {
      for(int i = targetCol - 1;i < targetCol + 2;i++) {
         for(int j = targetRow - 1;j < targetRow + 2;j++) {
            if(j > -1 && i > -1 && j < 80 && i < 56 && this.terrainMap[j][i] < 1 && distance(j, i, targetRow, targetCol) == 1) {
               return 1;
            }
         }
      }

      return 0;
   }

   // Applies speed to the fort value of the given cell, else of the alternate cell, else of a random neighbour of the same kind.
   public final void moveOrAttachUnit(int row, int col, int speed, int altRow, int altCol) {
      // tryAlternate and searchNeighbors decide which of the three candidate cells gets the
      // change; at most one cell is changed per call.
      int tryAlternate = 0;
      int searchNeighbors;
      if(row > -1 && col > -1) {
         if(this.terrainMap[row][col] == 1) {
            // Applying speed always leaves the fort value negative, with its size grown by speed.
            // So 3 with speed 2 becomes -5, and -5 then becomes -7.
            if(this.fortGrid[row][col] >= 0) {
               this.fortGrid[row][col] = -(speed + this.fortGrid[row][col]);
            } else {
               this.fortGrid[row][col] -= speed;
            }
            searchNeighbors = 0;
         } else if(altRow <= -1 || altCol <= -1) {
            searchNeighbors = 1;
         } else {
            tryAlternate = 1;
            searchNeighbors = 0;
         }
      } else {
         tryAlternate = 1;
         searchNeighbors = 0;
      }

      if(tryAlternate > 0) {
         if(altRow > -1 && altCol > -1) {
            int here = this.terrainMap[row][col];
            // The alternate is accepted only if it is type 1 and falls on the same side of the
            // below-1 / above-0 split as the given cell. Because type 1 is above 0, the given cell
            // must also be above 0.
            if((here < 1 && this.terrainMap[altRow][altCol] < 1 || here > 0 && this.terrainMap[altRow][altCol] > 0) && this.terrainMap[altRow][altCol] == 1) {
               if(this.fortGrid[altRow][altCol] >= 0) {
                  this.fortGrid[altRow][altCol] = -(speed + this.fortGrid[altRow][altCol]);
               } else {
                  this.fortGrid[altRow][altCol] -= speed;
               }
            } else {
               searchNeighbors = 1;
            }
         } else {
            searchNeighbors = 1;
         }
      }

      // The search needs a valid given cell, so when that cell is off the grid and the alternate
      // is rejected, nothing changes.
      if(searchNeighbors > 0 && row > -1 && col > -1) {
         int foundRow = -1;
         int foundCol = -1;

         for(int i = col - 1;i < col + 2;i++) {
            for(int j = row - 1;j < row + 2;j++) {
               if(j > -1 && i > -1 && j < 80 && i < 56) {
                  int here = this.terrainMap[row][col];
                  boolean sameKind = here < 1 && this.terrainMap[j][i] < 1 || here > 0 && this.terrainMap[j][i] > 0;

                  // Each later match replaces the earlier one with chance one half, so the last
                  // neighbours scanned are favoured rather than all being equally likely.
                  if(sameKind && distance(j, i, row, col) == 1 && this.terrainMap[j][i] == 1 && (foundRow == -1 || rng.nextInt(2) == 0)) {
                     foundCol = i;
                     foundRow = j;
                  }
               }
            }
         }

         if(foundRow > -1 && this.terrainMap[foundRow][foundCol] == 1) {
            if(this.fortGrid[foundRow][foundCol] >= 0) {
               this.fortGrid[foundRow][foundCol] = -(speed + this.fortGrid[foundRow][foundCol]);
            } else {
               this.fortGrid[foundRow][foundCol] -= speed;
            }
         }
      }

   }

   // Spreads and clears type 7 cells in the first nine rows, depending on the season.
   public final void updateWeatherTiles() {
      // These locals are the same arrays as the fields, so writes through terrain and blocked
      // change the map itself.
      int currentSeason = this.season;
      int[][] blocked = this.blockedGrid;
      int[][] terrain = this.terrainMap;
      Random random = rng;
      // In seasons 4 to 9, a type 7 cell in row y clears with chance (y+1)/9, which is likelier in
      // the deeper rows. New type 7 cells appear only in rows 0 and 1, on type 0 cells with no
      // blockedGrid count.
      if(currentSeason <= 9 && currentSeason >= 4) {
         for(int x = 0;x < 80;x++) {
            // spread is drawn from 0 up to 41 - |x-40|. That is 0 to 41 at x = 40 but only 0 to 1
            // at x = 0, so columns near 40 get a larger divisor and fewer new cells.
            int spread = random.nextInt(42 - Math.abs(x - 40));

            for(int y = 0;y < 9;y++) {
               if(terrain[x][y] == 7 && random.nextInt(9) < y + 1) {
                  this.clearCell(x, y);
               }

               // The chance is 1 in countSpecialCells() + spread + 7, and that count is taken
               // again for each cell tried.
               if(terrain[x][y] == 0 && blocked[x][y] < 1 && y < 2 && random.nextInt(this.countSpecialCells() + (spread + 7)) == 0) {
                  terrain[x][y] = 7;
               }
            }
         }
      } else {
         // In other seasons, a type 7 cell clears with chance 1/4 above 9 and 1/3 below 4. New
         // cells may appear in all nine rows, with a chance of 1 in count + spread + 2 + y that
         // drops as y grows.
         for(int x = 0;x < 80;x++) {
            int spread = random.nextInt(42 - Math.abs(x - 40));

            for(int y = 0;y < 9;y++) {
               if(this.season > 9) {
                  if(terrain[x][y] == 7) {
                     if(random.nextInt(4) == 0) {
                        this.clearCell(x, y);
                     }
                  } else if(terrain[x][y] == 0 && blocked[x][y] < 1 && random.nextInt(this.countSpecialCells() + (spread + 2) + y) == 0) {
                     terrain[x][y] = 7;
                  }
               } else if(terrain[x][y] == 7) {
                  if(random.nextInt(3) == 0) {
                     this.clearCell(x, y);
                  }
               } else if(terrain[x][y] == 0 && blocked[x][y] < 1 && random.nextInt(this.countSpecialCells() + (spread + 2) + y) == 0) {
                  terrain[x][y] = 7;
               }
            }
         }
      }

      // After the random pass, a column whose rows 0 and 1 are both type 7 above a row 2 value
      // greater than 0 loses one of the two, chosen at random.
      for(int x = 1;x < 80;x++) {
         if(terrain[x][0] == 7 && terrain[x][1] == 7 && terrain[x][2] > 0) {
            this.clearCell(x, random.nextInt(2));
         }
      }

      // Same rule for a diagonal pair, with row 0 at x and row 1 at x-1; here the row 1 cell is
      // cleared. Starting at x = 1 keeps x-1 in range.
      for(int x = 1;x < 80;x++) {
         if(terrain[x][0] == 7 && terrain[x - 1][1] == 7 && terrain[x][2] > 0) {
            this.clearCell(x - 1, 1);
         }
      }

   }

   /**
    * Writes the empty-slot values every scan tests for: type -1, coordinates -1, price -999.
    * blockedGrid is not touched here, so a unit still counted on a cell stays counted unless
    * detachUnit ran first.
    */
   public final void clearUnit(int unit) {
      this.unitRow[unit] = -1;
      this.unitCol[unit] = -1;
      this.unitHp[unit] = -1;
      this.unitCountry[unit] = 0;
      this.unitFlags[unit] = 0;
      this.unitMorale[unit] = 0;
      this.unitTypes[unit] = -1;
      this.unitNames2[unit] = "-";
      this.unitOrder[unit] = 0;
      this.unitExperience[unit] = 0;
      this.unitBattles[unit] = 0;
      this.unitFatigue2[unit] = 0;
      this.unitFuel[unit] = -1;
      this.unitStrength[unit] = 2;
      this.unitAction[unit] = 0;
      this.itemPrices[unit] = -999;
      // If the cleared unit was selectedUnit4, its number moves to frontCol (when above 0) and the
      // selection is dropped.
      if(unit == this.selectedUnit4) {
         if(this.selectedUnit4 > 0) {
            this.frontCol = this.selectedUnit4;
         }

         this.selectedUnit4 = -1;
      }

   }

   // Moves the unit to a random adjacent friendly cell; safer cells are listed several times so they are picked more often.
   public final int applyShock(int targetRow, int targetCol, int randomChance, int moveMode) {
      // targetRow is the unit slot, and (targetCol, randomChance) is a cell the unit must not move
      // to and prefers to stay away from. Units with no type, no defense, or outside the grid just
      // bump actionCount.
      if(targetRow >= 1 && this.unitTypes[targetRow] >= 0 && this.unitDefense[this.unitTypes[targetRow]] >= 1 && this.unitRow[targetRow] >= 0 && this.unitCol[targetRow] >= 0 && this.unitRow[targetRow] < 80 && this.unitCol[targetRow] < 56) {
         int[] newX = new int[97];
         int[] newY = new int[97];
         int count = 0;
         int morale = this.unitMorale[targetRow];
         // With low morale the unit may hold its ground. For example, provinceCity 35 gives a
         // floor of -3, and a morale of -4 keeps the unit in place when more units of its type
         // exist than a roll of 0 to 2.
         int moraleFloor = -this.provinceCity[this.unitTypes[targetRow]] / 10;
         Random random = rng;
         if(morale < moraleFloor && this.countUnitsOfType(this.unitTypes[targetRow]) > random.nextInt(3)) {
            return 0;
         } else {
            // A side-2 unit that moved in the previous call, marked by extraMoves holding its
            // slot, does not move again, and the marker is cleared.
            if(this.extraMoves == targetRow && this.unitSide[this.unitTypes[targetRow]] == 2) {
               this.extraMoves = 0;
               // This is a post-increment, so the old actionCount is returned and the counter
               // rises by one. Every exit works this way except the morale hold, which returns 0
               // without counting.
               return this.actionCount++;
            } else {
               // newX and newY form a weighted list: a cell is appended once per condition it
               // meets, so random.nextInt(count) picks it in proportion to that number. The 97
               // slots cap the list, and each append checks count.
               for(int i = 0; i < 97; i++) {
                  newX[i] = -1;
                  newY[i] = -1;
               }

               for(int i = this.unitCol[targetRow] - 1;i < this.unitCol[targetRow] + 2;i++) {
                  for(int j = this.unitRow[targetRow] - 1;j < this.unitRow[targetRow] + 2;j++) {
                     // Candidates are on-grid neighbours at distance 1, excluding the unit's own
                     // cell and the avoided cell. They must lie on the same side of the terrain
                     // split as the unit's cell and have a terrainGrid2 value equal to the unit's
                     // side.
                     if(j > -1 && i > -1 && j < 80 && i < 56 && (j != this.unitRow[targetRow] || i != this.unitCol[targetRow]) && (targetCol != j || randomChance != i) && (this.terrainMap[this.unitRow[targetRow]][this.unitCol[targetRow]] > 0 && this.terrainMap[j][i] > 0 || this.terrainMap[this.unitRow[targetRow]][this.unitCol[targetRow]] < 1 && this.terrainMap[j][i] < 1) && distance(j, i, this.unitRow[targetRow], this.unitCol[targetRow]) == 1 && this.terrainGrid2[j][i] == this.unitSide[this.unitTypes[targetRow]]) {
                        int k;
                        // The empty loop stops at the first unit of another side on the candidate
                        // cell. The cell is used only if none is found and countHostileAdjacent
                        // reports nothing.
                        for(k = 1; k < 980 && (this.unitRow[k] != j || this.unitCol[k] != i || this.unitTypes[k] <= -1 || this.unitSide[this.unitTypes[k]] == this.unitSide[this.unitTypes[targetRow]]); k++) {
                        }

                        // No enemy unit stands on the cell
                        if(k >= 980) {
                           k = 0;
                        }

                        if(k == 0 && this.countHostileAdjacent(j, i) < 1) {
                           if(count < 97) {
                              newX[count] = j;
                              newY[count] = i;
                              count++;
                           }

                           if(this.terrainMap[j][i] > 0) {
                              if(count < 97 && this.countAdjacentLand(j, i) > 2) {
                                 newX[count] = j;
                                 newY[count] = i;
                                 count++;
                              }
                           } else if(count < 97 && this.countAdjacentLand(j, i) < 3) {
                              newX[count] = j;
                              newY[count] = i;
                              count++;
                           }

                           // Lower computeStrength values add up to three more entries; a result
                           // of 10 passes the < 49 and < 22 tests, adding two.
                           k = this.computeStrength(j, i, this.unitSide[this.unitTypes[targetRow]], 1);
                           if(k < 49 && count < 97) {
                              newX[count] = j;
                              newY[count] = i;
                              count++;
                           }

                           if(k < 22 && count < 97) {
                              newX[count] = j;
                              newY[count] = i;
                              count++;
                           }

                           if(k < 2 && count < 97) {
                              newX[count] = j;
                              newY[count] = i;
                              count++;
                           }

                           if((this.terrainMap[j][i] == 1 || this.terrainMap[j][i] == 19 || this.terrainMap[j][i] == 17 || this.terrainMap[j][i] == 18 || this.terrainMap[j][i] >= 30) && count < 97) {
                              newX[count] = j;
                              newY[count] = i;
                              count++;
                           }

                           if(this.blockedGrid[j][i] > 0 && count < 97) {
                              newX[count] = j;
                              newY[count] = i;
                              count++;
                           }

                           if(this.blockedGrid[j][i] > 2 && count < 97) {
                              newX[count] = j;
                              newY[count] = i;
                              count++;
                           }

                           if(this.canMoveBetween(true, j, i, this.unitRow[targetRow], this.unitCol[targetRow]) == 0 && count < 97) {
                              newX[count] = j;
                              newY[count] = i;
                              count++;
                           }

                           // Cells more than 1 away from the avoided cell get two extra entries,
                           // the largest single bonus.
                           if(distance(j, i, targetCol, randomChance) > 1) {
                              if(count < 97) {
                                 newX[count] = j;
                                 newY[count] = i;
                                 count++;
                              }

                              if(count < 97) {
                                 newX[count] = j;
                                 newY[count] = i;
                                 count++;
                              }
                           }

                           // Adds one more entry when the cell is closer than the unit's current
                           // cell to the city slot that findNearestUnit2 returned.
                           k = this.findNearestUnit2(j, i, this.unitSide[this.unitTypes[targetRow]], 3);
                           if(k > 0 && distance(j, i, this.cityRow[k], this.cityCol[k]) < distance(this.unitRow[targetRow], this.unitCol[targetRow], this.cityRow[k], this.cityCol[k]) && count < 97) {
                              newX[count] = j;
                              newY[count] = i;
                              count++;
                           }
                        }
                     }
                  }
               }

               // Example weights: a cell meeting only the base condition and the distance rule has
               // 3 entries, while one also passing the strength < 49 test has 4. They are then
               // picked 3 and 4 times out of 7.
               if(count > 0) {
                  int targetXFinal = newX[0];
                  int targetYFinal = newY[0];
                  if(count > 1) {
                     int pick = random.nextInt(count);
                     targetXFinal = newX[pick];
                     targetYFinal = newY[pick];
                  }

                  if(targetXFinal > -1 && targetYFinal > -1) {
                     // extraMoves records the unit only if moveUnit2 actually left it on the
                     // chosen cell; the check before the move uses this on the next call.
                     this.actionCount = this.moveUnit2(targetRow, targetXFinal, targetYFinal, 1, moveMode, 739283040);
                     if(this.unitRow[targetRow] == targetXFinal && this.unitCol[targetRow] == targetYFinal) {
                        this.extraMoves = targetRow;
                     } else {
                        this.extraMoves = 0;
                     }

                     if(this.isMobileUnit(targetRow) > 0) {
                        --this.unitMorale[targetRow];
                     }

                     // Withdrawal roll: nextInt(hp³ + 2) < 2 always succeeds at hp 0, is 2 in 3 at
                     // hp 1, and only 2 in 10 at hp 2. It must then also pass a 0 to 99 roll under
                     // the unit's experience.
                     if(this.unitTypes[targetRow] > -1 && this.unitHp[targetRow] > -1 && random.nextInt(this.unitHp[targetRow] * this.unitHp[targetRow] * this.unitHp[targetRow] + 2) < 2 && random.nextInt(100) < this.unitExperience[targetRow]) {
                        this.unitOrder[targetRow] = 17;
                        if(this.unitSide[this.unitTypes[targetRow]] == 2) {
                           this.unitFatigue2[targetRow] = 2;
                        }

                        GameMath.postFormattedMessage(this, this.unitRow[targetRow], this.unitCol[targetRow], "Withdrew ", targetRow);
                     }
                  }
               }

               return this.actionCount++;
            }
         }
      } else {
         return this.actionCount++;
      }
   }

   /**
    * This is the inverse of detachUnit: it restores positive coordinates and adds the unit back to
    * its cell's blockedGrid count. Units already on the map are left alone.
    */
   public final void removeFromGrid(int targetId) {
      if(this.unitRow[targetId] < 0 || this.unitCol[targetId] < 0) {
         this.unitRow[targetId] = -this.unitRow[targetId];
         this.unitCol[targetId] = -this.unitCol[targetId];
         this.blockedGrid[this.unitRow[targetId]][this.unitCol[targetId]]++;
      }
   }

   /**
    * Despite the name, returns the combined hp of all units of the type as a percentage of their
    * full health. With health 10 and hp 10, 5 and 0, the result is 15*100/30 = 50. A total of 0 or
    * below returns 0 before the division.
    */
   public final int countCellsOfType(int unitTypeIndex) {
      int count = 0;
      int totalHp = 0;

      for(int unit = 1;unit < 980;unit++) {
         if(this.unitTypes[unit] == unitTypeIndex) {
            ++count;
            totalHp += this.unitHp[unit];
         }
      }

      if(totalHp < 1) {
         return 0;
      } else {
         return totalHp * 100 / (count * this.unitHealth[unitTypeIndex]);
      }
   }

}
