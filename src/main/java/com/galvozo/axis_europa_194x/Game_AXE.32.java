/*
 * Game rules for a grid-based war game, kept as state held in parallel arrays. Unit slots 1 to 979
 * index unitTypes, unitRow, unitCol, unitMovePoints, unitHp, unitStrength and unitFuel. The value
 * in unitTypes then indexes the 82-entry per-type tables such as unitSide and unitDefense. A
 * negative type marks an empty slot, and a negative row or column marks a unit that is off the
 * map. The methods read these arrays and the grids to find units, to resolve contact with the
 * enemy on a cell and to advance per-country tension scores each turn. Crossing a tension
 * threshold fires a one-time reaction, and for country 10 it also spawns a fleet. The remaining
 * methods build text such as battleship names and bonus labels.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Vibrator;
import java.util.Random;
import unnamed.GameMath;

// Game_AXE: enemy pressure on units, country tension updates, battleship naming, and unit
// lookups and labels. Members used here that are declared elsewhere in the class:
//   distance(int row1, int col1, int row2, int col2)
//   padNumber(int value, int width)
//   clampRandom(int value, int low, int high)
//   rollRandomStat(int value)
//   randomAvgOfTwoLowest(int value)
//   randomAvgOfTwoHighest(int value)
//   applyShock(int unit, int a, int b, int c)
//   devLog(String message)
//   createUnitAt(int row, int col, int kind, int a, int b, int c, String name)
//   createUnit(int row, int col, int kind, String name, int a, int b, int c, int d, int e)
//   getArmyLevel()
//   queueEvent(int row, int col, int kind)
//   pctOtherRegionNearby(int row, int col, int a, int b)
//   prependMessageLine1(String message)
//   addLogEntry(int unit, String message)
//   checkLowMorale()
//   supplyWarning()
//   describeUnitStatus(int unit, int a)
//   prependLog2(String message)
//   describeLocation(int row, int col)
//   countOwnedCells2()
//   setUnitState(int unit, int state)
//   reportError(String message)
//   raiseTension(int a, int b, int c, int d, int e, String message)
public class Game_AXE extends Activity {

    /**
     * Used as one of the fields of the diagnostic code that resolveEnemyPressure reports for an
     * unexpected unit type.
     */
    public static int diagnosticCode;
    /**
     * One shared generator for every random roll in the class, because it is static and so shared
     * across instances.
     */
    public static final Random rng = new Random();
    public int debugMode2 = 0;
    public static int turnLimit2 = 143;
    public static int difficulty2 = 1;
    /**
     * Computed once when the class loads, giving a value from 11 to 15.
     */
    public static int initialCount = 11 + rng.nextInt(5);
    public static int mapWidth2 = 700;
    public static int phase2 = 1;
    public static int seedOffset = -123;
    public static int ammoPerUnit = 3;
    public static int defaultTurnLimit = 20;
    public static int debugLevel = 0;

    /**
     * Set to 1 by hasDeployableUnit when it finds a match. Nothing in this code resets it to 0.
     */
    public int alertLevel2 = 0;
    public int lastRegion = -1;
    /**
     * Widens the roll that decides the extra tension bump in updateCountryStats. At 2 or less the
     * roll nextInt(2 + count) is always below 4, so the bump always happens.
     */
    public int aiAttackCount = 0;
    public int turnNumber2 = 1;
    public int optionFlag = 1;

    public final int hasDeployableUnit() {
        for (int i = 1; i < 980; i++) {
            if (this.unitRow[i] < 0 && this.unitCol[i] < 0) {
                int unitType8 = this.unitTypes[i];
                if (!(unitType8 == 50 || unitType8 == 71 || unitType8 <= -1 || this.itemPrices[i] >= 0)) {
                    if ((this.unitDefense[unitType8] < 1 && this.unitHealth[unitType8] < 1) || unitType8 == 24 || unitType8 == 33) {
                        if (this.unitSide[unitType8] == 1) {
                            this.alertLevel2 = 1;
                            return 1;
                        }
                    }
                }
            }
        }
        return 0;
    }

	/**
	 * Returns the share, as a whole percent, of cells with a positive terrainMap value that also
	 * have terrainGrid2 equal to 1. For example, 37 of 120 such cells gives 3700 / 120 = 30. It
	 * returns 0 when either count is zero, which avoids dividing by zero. The grids must be at
	 * least 80 by 56.
	 */
	public final int getControlPercent() {
		int i = 0;
		int i2 = 0;
		for (int i3 = 0; i3 < 56; ++i3) {
			for (int i4 = 0; i4 < 80; ++i4) {
				if (this.terrainMap[i4][i3] > 0) {
					i2++;
					if (this.terrainGrid2[i4][i3] == 1) {
						i++;
					}
				}
			}
		}
		if (i > 0 && i2 > 0) {
			return (100 * i) / i2;
		}
		return 0;
	}

	/**
	 * Indexed by the same country codes 0 to 11 as tensions and battleshipCounts. Index 0 stands
	 * for all countries.
	 */
	public final String[] COUNTRY_NAMES = {
		"ALL", "Axis", "UK", "France", "Greece",
		"Norway", "Sweden", "Spain", "Turkey",
		"South America", "USA", "USSR"
	};
	/**
	 * Adjective forms for the same country indices as COUNTRY_NAMES.
	 */
	public final String[] NATION_NAMES = {
		"Enemy", "Axis", "British", "French", "Greek",
		"Norwegian", "Swedish", "Spanish", "Turkish", "South American", "American", "Soviet"
	};

    public Vibrator vibrator;
	public final Bitmap[] tileBitmaps = new Bitmap[78];
    public final int[] resourceCounts = new int[32];
	/**
	 * Per-country score. Values below 100 drift each turn. A value from 100 to 199 fires a
	 * one-time reaction and is then set to 200. From 200 upward it counts up once per call.
	 */
	public final int[] tensions = new int[12];
    /**
     * How many battleship names each country has drawn. It is incremented before the name is
     * chosen, so the first name uses count 1.
     */
    public final int[] battleshipCounts = new int[12];

	public int cityCount5 = 0;
    public int selectedUnit2 = -1;

    public int selectedUnit4 = -1;
    public int moveCount3 = 0;
    public int alertCount = 0;
    public int actionCount = 0;
	public int airDefenseLevel = 0;
    public int moveCount = 0;
    public int attacks = 0;
    public int targetId = -1;
    public int scrollOffset = 0;
    public int borderTurns = 6;
    public int currentYear = 1940;
    public int scrollX = 0;
	public int scrollY = 0;
    /**
     * Per-type tables, indexed by the value stored in unitTypes rather than by the unit slot.
     */
    public final int[] unitCount = new int[82];
    public final int[] unitHealth = new int[82];
    public final int[] unitSide = new int[82];
    public final int[] unitDefense = new int[82];
    public final int[] unitSpecial = new int[82];
    public final int[] cityRow = new int[164];
    public final int[] cityCol = new int[164];
    public final String[] cityNames = new String[164];
    /**
     * Per-unit tables with 980 slots. The scans here start at slot 1, so slot 0 is never examined.
     */
    public final String[] unitNames2 = new String[980];
	public final int[] unitTypes = new int[980];
	public final int[] itemPrices = new int[980];
    public final int[] unitRow = new int[980];
    public final int[] unitCol = new int[980];
    public final int[] unitMovePoints = new int[980];
    public final int[] unitHp = new int[980];
    public final int[] unitStrength = new int[980];
    public final int[] unitFuel = new int[980];

	/**
	 * Grids indexed first by row and then by column, matching how unitRow and unitCol are used to
	 * index them.
	 */
	public final int[][] terrainMap;
	public final int[][] blockedGrid;
	public final int[][] terrainGrid2;
	public final int[][] unitGrid;

	/**
	 * Applies enemy contact at (posY, posX) when the unit in slot unitId is not on side 1. Every
	 * live side-1 unit on that cell whose type has a positive count is affected.
	 */
	public final void resolveEnemyPressure(int posY, int posX, int unitId, int prevX, int prevY) {
		int text = 0;
		if (this.unitSide[this.unitTypes[unitId]] != 1) {
			for (int i = 1; i < 980; ++i) {
				if (this.unitRow[i] == posY && this.unitCol[i] == posX && this.unitTypes[i] > -1 && this.unitCount[this.unitTypes[i]] > 0 && this.unitSide[this.unitTypes[i]] == 1) {
					if (this.unitDefense[this.unitTypes[i]] > 0) {
						this.actionCount = this.applyShock(i, prevX, prevY, 0);
						// Drains move points with a number of coin flips equal to defense + 4 +
						// army level. Each flip subtracts 0 or 1. With defense 2 and army level 3
						// there are 9 flips, so the loss ranges from 0 to 9 and is about 4.5 on
						// average. The bound calls getArmyLevel again on every iteration.
						for (int i2 = 0; i2 < this.unitDefense[this.unitTypes[i]] + 4 + this.getArmyLevel(); ++i2) {
							int[] iArr = this.unitMovePoints;
							iArr[i] -= rng.nextInt(2);
						}
						// A unit that stayed in place, or is exhausted and out of moves, is pinned down
						if ((this.unitRow[i] != posY || this.unitCol[i] != posX) && (this.unitHp[i] >= 1 || this.unitMovePoints[i] >= this.getArmyLevel() - 7)) {
							// When a unit of type 42 or 39 is displaced, its strength drops to 0.
							if (this.unitTypes[i] == 42 || this.unitTypes[i] == 39) {
								this.unitStrength[i] = 0;
							}
							// Queues an event of kind 2 at the unit's new cell, not at the contact
							// cell.
							this.queueEvent(this.unitRow[i], this.unitCol[i], 2);
							StringBuilder builder = new StringBuilder().append(this.describeUnitStatus(i, 0)).append(" under enemy ");
							String word;
							// Of the ten values, 0 and 1 pick "attack" (20%), 2 to 6 each pick
							// their own word (10% each), and 7 to 9 fall to "pressure" (30%).
							switch (rng.nextInt(10)) {
								case 0:
								case 1:
									word = "attack";
									break;
								case 2:
									word = "assault";
									break;
								case 3:
									word = "activity";
									break;
								case 4:
									word = "advance";
									break;
								case 5:
									word = "offensive";
									break;
								case 6:
									word = "movement";
									break;
								default:
									word = "pressure";
									break;
							}
							this.addLogEntry(i, builder.append(word).append(" ").append(this.describeLocation(this.unitRow[i], this.unitCol[i])).toString());
							// Terrain is read at the contact cell (posY, posX), while the location
							// text describes the unit's new cell.
							int terrainType3 = this.terrainMap[posY][posX];
							String localDescription = this.unitNames2[i];
							if (terrainType3 > 0 && this.unitTypes[i] != 30) {
								StringBuilder builder1 = new StringBuilder("— ").append(localDescription).append(" ")
										.append(this.describeUnitStatus(i, 0)).append(" under enemy ");
								String word1;
								switch (rng.nextInt(10)) {
									case 0:
									case 1:
										word1 = "attack";
										break;
									case 2:
										word1 = "assault";
										break;
									case 3:
										word1 = "activity";
										break;
									case 4:
										word1 = "advance";
										break;
									case 5:
										word1 = "offensive";
										break;
									case 6:
										word1 = "movement";
										break;
									default:
										word1 = "pressure";
										break;
								}
								this.prependMessageLine1(builder1.append(word1).append(" ").append(this.describeLocation(this.unitRow[i], this.unitCol[i])).append(" (MP:")
										.append(this.unitMovePoints[i]).append(").\n").toString());
							}
							if (this.terrainMap[posY][posX] < 1 && this.unitTypes[i] != 29 && this.unitTypes[i] != 34) {
								this.prependMessageLine1("— " + localDescription + " took evasive actions to avoid enemy (MP:" + this.unitMovePoints[i] + ").\n");
							}
							if (this.unitTypes[i] == 29 && this.unitFuel[i] > 0) {
								// The guard on fuel above this line matters because Random.nextInt
								// throws when its bound is 0. The loss is |MP| + 1 + nextInt(fuel)
								// / (2 to 4). For example, MP -3, fuel 40, a roll of 21 and a
								// divisor of 3 give 3 + 1 + 7 = 11, which leaves 29. The text
								// variable carries the loss into the message below.
								text = Math.abs(this.unitMovePoints[i]) + 1 + rng.nextInt(this.unitFuel[i]) / (rng.nextInt(3) + 2);
								this.unitFuel[i] = clampRandom(this.unitFuel[i] - text, 0, 999);
							}
							if (this.unitTypes[i] == 29) {
								// Type 29 reports through prependLog2 and calls the loss supplies.
								// Type 34 further down uses the message line and calls it fuel.
								this.prependLog2("— " + localDescription + " took evasive action (MP:" + this.unitMovePoints[i] + ") due to enemy pressure " + this.describeLocation(posY, posX) + " (supplies: " + text + " lost, " + this.unitFuel[i] + " left).\n");
							}
							if (this.unitTypes[i] == 34 && this.unitFuel[i] > 0) {
								text = Math.abs(this.unitMovePoints[i]) + 1 + rng.nextInt(this.unitFuel[i]) / (rng.nextInt(3) + 2);
								this.unitFuel[i] = clampRandom(this.unitFuel[i] - text, 0, 999);
							}
							if (this.unitTypes[i] == 34) {
								this.prependMessageLine1("— " + localDescription + " took evasive action (MP:" + this.unitMovePoints[i] + ") due to enemy pressure " + this.describeLocation(posY, posX) + " (fuel: " + text + " lost, " + this.unitFuel[i] + " left).\n");
							}
							// Type 30 uses the same loss formula but reports the unit's status
							// text instead of the word "evasive".
							if (this.unitTypes[i] == 30 && this.unitFuel[i] > 0) {
								text = Math.abs(this.unitMovePoints[i]) + 1 + rng.nextInt(this.unitFuel[i]) / (rng.nextInt(3) + 2);
								this.unitFuel[i] = clampRandom(this.unitFuel[i] - text, 0, 999);
							}
							if (this.unitTypes[i] == 30) {
								this.prependLog2("— " + localDescription + " " + this.describeUnitStatus(i, 0) + " due to enemy pressure " + this.describeLocation(posY, posX) + " (supplies: " + text + " lost, " + this.unitFuel[i] + " left).\n");
							}
						} else if (this.pctOtherRegionNearby(posY, posX, 1, 1) > 99) {
							this.setUnitState(i, 7);
						} else {
							this.setUnitState(i, 9);
						}
					} else if (this.unitTypes[i] == 30) {
						++this.actionCount;
					} else {
						// Any other defenseless side-1 type is reported as an error. The code is
						// built from fixed prefixes plus diagnosticCode, the turn number, the unit
						// type and the row, each given a fixed width through
						// GameMath.appendPadded.
						StringBuilder builder = new StringBuilder();
						GameMath.appendPadded(76, 3, builder, "00");
						GameMath.appendPadded(diagnosticCode, 4, builder, "0088400");
						GameMath.appendPadded(this.turnNumber2, 4, builder, "00");
						GameMath.appendPadded(this.unitTypes[i], 3, builder, "00");
						this.reportError(builder.append(padNumber(this.unitRow[i], 3)).append("00123456789").toString());
					}
				}
			}
		}
	}

    /**
     * Runs once per turn to evolve the tension scores and fires reactions for countries that
     * crossed 100.
     */
    public final void updateCountryStats() {
		int i2 = 0;
		// Each round is a lottery. Every country with a tension from 1 to 98 adds that many
		// tickets. One ticket is drawn, and the tension of the country named on it rises by 1.
		for (int spawn = 0; spawn < 4 + getArmyLevel(); spawn++) {
            // The capacity is enough, because 12 countries with at most 98 tickets each give 1176
            // tickets, below 2000.
            final int[] tmI = new int[2000];
            for (int i3 = 0; i3 < 2000; i3++) {
                tmI[i3] = 0;
            }
            int enemiesN = 0;
            for (int i4 = 0; i4 < 12; i4++) {
                if (this.tensions[i4] > 0) {
                    if (this.tensions[i4] >= 99) continue;
                    for (int i5 = 0; i5 < this.tensions[i4]; i5++) {
                        // Countries 6 and 9 keep each ticket only half the time, which roughly
                        // halves their odds of being drawn.
                        if ((i4 == 6 || i4 == 9) && rng.nextInt(2) != 0)
							continue;
                        tmI[enemiesN] = i4;
                        enemiesN++;
                    }
                }
            }
            if (enemiesN > 1) {
				// With tensions[3] = 2 and tensions[8] = 3 there are five tickets, so country 8 is
				// drawn with probability 3/5. Country 0 is never bumped, because the check below
				// requires i2 > 0.
				i2 = tmI[rng.nextInt(enemiesN)];
            } else {
                i2 = -1;
            }
            if (i2 > 0) {
                this.tensions[i2]++;
            }
        }
        // The country drawn in the last round may get one more point. For this roll, see
        // aiAttackCount.
        if (rng.nextInt(2 + this.aiAttackCount) < 4 && i2 > 0) {
            this.tensions[i2]++;
        }
        // When owned cells exceed resourceCounts[14], countries 10 and 11 gain the number of years
        // since 1939 while they are under 100. In 1942 that is 3 points each, which can push 98 to
        // 101.
        int i6 = this.countOwnedCells2();
        int i7 = this.resourceCounts[14];
        int i8 = i6 - i7;
        if (i8 > 0 && this.currentYear > 1939) {
            int book = this.tensions[10];
            if (book < 100) {
					this.tensions[10] = book + (this.currentYear - 1939);
            }
        }
        if (i8 > 0 && this.currentYear > 1939) {
            int book = this.tensions[11];
            if (book < 100) {
				this.tensions[11] = book + (this.currentYear - 1939);
            }
        }

        // Cross-country pulls. Country 7 drops when it is above 11, country 11 climbs toward 10
        // and 6, and countries 5 and 10 climb toward 6.
        if (this.tensions[11] < this.tensions[7]) {
            this.tensions[7] = this.tensions[7] - 1;
        }
        if (this.tensions[11] < this.tensions[10]) {
            this.tensions[11] = this.tensions[11] + 1;
        }
        if (this.tensions[11] < this.tensions[6]) {
            this.tensions[11] = this.tensions[11] + 1;
        }
        if (this.tensions[5] < this.tensions[6]) {
            this.tensions[5] = this.tensions[5] + 1;
        }
        if (this.tensions[10] < this.tensions[6]) {
            this.tensions[10] = this.tensions[10] + 1;
        }
        // Countries 3 to 11 below 100 lose a roll of rollRandomStat(2) and gain a roll that grows
        // with morale, supply and year, and the result is then clamped to 0 to 99. Scores that
        // already reached 100 skip this step, so they keep their trigger value for the next loop.
        for (int i9 = 3; i9 < 12; i9++) {
            if (this.tensions[i9] < 100) {
					int enemiesN = this.tensions[i9] - rollRandomStat(2);
					this.tensions[i9] = clampRandom(enemiesN + rollRandomStat(this.checkLowMorale() + 3 - supplyWarning() + (this.currentYear - 1940)), 0, 99);
            }
        }
        for (int i10 = 3; i10 < 12; i10++) {
            if (this.tensions[i10] < 100 || this.tensions[i10] >= 200) continue;
            // Setting the score to 200 moves it out of the 100 to 199 band, so the reaction fires
            // only once per country.
            this.tensions[i10] = 200;
            final String str =  "Reactions to the recent war!";
				int level = randomAvgOfTwoHighest(9) + 4;
				this.raiseTension(level, -9, 0, -9, -9, str);
            if (i10 == rng.nextInt(9) && this.turnNumber2 == 999999) {
                this.actionCount += 1;
            }
            if (i10 == 10) {
                // Look for two free sea cells seven columns apart to place the US fleet
                for (int j = 0; ; j++) {
						// The search looks for a spawn cell in column 24 to 43 at row base + 5,
						// and also checks that row base + 7 in the same column is free. Both cells
						// must not be owned in terrainGrid2, must have no terrain, no unit and no
						// block. The search gives up after 1000 attempts without spawning
						// anything.
						int base = randomAvgOfTwoLowest(16);
						int i = base + 5;
						int i11 = 24 + rng.nextInt(20);
                    if (j > 999) {
                        break;
                    }
                    if (this.terrainGrid2[i][i11] != 1 && this.terrainMap[i][i11] <= 0 && this.unitGrid[i][i11] <= 0 && this.blockedGrid[i][i11] <= 0) {
                        int shifted = base + 7;
                        if (this.terrainGrid2[shifted][i11] != 1 && this.terrainMap[shifted][i11] <= 0 && this.unitGrid[shifted][i11] <= 0 && this.blockedGrid[shifted][i11] <= 0) {
                            this.createUnit(i, i11, 31, "US Fleet DW Battleship", -8, 5, -9, 10, 744931218);
                            this.createUnit(i, i11, 53, "US FleetW D", -8, 5, -9, 10, 611099007);
                            this.createUnit(i, i11, 55, "US FleetW Tanker", -8, 5, -9, 10, 819027753);
                            // The carrier's slot is taken from createUnit's return value. When it
                            // is positive, its name without the word "Carrier " is used to name
                            // two dive bomber units, numbered 1 and 2.
                            int score = this.createUnit(i, i11, 44, "US FleetW Carrier", -8, 5, -9, 10, 739117664);
                            if (score > 0) {
                                for (int k = 1; k < 3; k++) {
									String str2 = k + "-Dive Bombers of " + this.unitNames2[score].replace("Carrier ", "");
									this.createUnitAt(i, i11, 49, -8, 10, rng.nextInt(9999) + (927712476 + k), str2);
                                }
                            }
                            // Three ground forces share the spawn cell and differ only in the
                            // sixth argument: 5, 4 and 3.
                            this.createUnit(i, i11, 12, "US First Wave Force F1", -8, 5, -9, 10, 657027790);
                            this.createUnit(i, i11, 12, "US First Wave Force F2", -8, 4, -9, 10, 915780803);
                            this.createUnit(i, i11, 12, "US First Wave Force F3", -8, 3, -9, 10, 792630352);
                            break;
                        }
                    }
                }
            }
        }
        // Every triggered country from 2 to 11 counts up on each call. A country that fires in
        // this call ends it at 201, and after k more calls it reaches 201 + k.
        for (int i12 = 2; i12 < 12; i12++) {
            if (this.tensions[i12] < 200)
                continue;
            this.tensions[i12] += 1;
        }
    }

    /**
     * Returns 1 if some side-2 unit is on the map, stands where terrainMap is below 1, has move
     * points of 0 or more, and is at distance exactly 1 from the target slot, provided the
     * target's cell holds a unit in unitGrid. Otherwise it returns 0. The order of the
     * short-circuit checks keeps a negative type or row from being used as an index.
     */
    public final int canAttackTarget(int target) {
        for (int i = 1; i < 980; i++) {
            int unitType2 = this.unitTypes[i];
            if (!(unitType2 <= -1 || unitRow[i] <= -1 || unitCol[i] <= -1 || this.unitSide[unitType2] != 2 || terrainMap[unitRow[i]][unitCol[i]] >= 1 || unitGrid[unitRow[target]][unitCol[target]] <= 0 || unitMovePoints[i] <= -1 || distance(unitRow[target], unitCol[target], unitRow[i], unitCol[i]) != 1))
                return 1;
        }
        return 0;
    }

    /**
     * Shown only when debugMode2 is not 0. An item price of -45 gives " (45)". Slot 0, negative
     * slots and empty slots return an empty string.
     */
    public final String getUnitStrengthSuffix(int unitId) {
        if (unitId < 1) {
            return "";
        }
        return (this.unitTypes[unitId] < 0 || this.debugMode2 == 0) ? "" : (" (" + Math.abs(this.itemPrices[unitId]) + ")");
    }

    /**
     * Fixed codes in the 900s map to labels. Codes 9000 to 9999 name a captured city using
     * cityNames[bonus - 9000], which holds only 164 entries, so the code must be 9163 or lower.
     * For example, 9012 reads cityNames[12]. Any unknown code returns an empty string.
     */
    public final String getBonusDescription(int bonus) {
        if (bonus == 901) {
            return "Extra MP (50%) [MP]";
        }
        if (bonus == 902) {
            return "Bonus vs Dugouts [DU]";
        }
        if (bonus == 903) {
            return "Attack bonus [AT]";
        }
        if (bonus == 922) {
            return "No Forest MP cost (50%) [FO]";
        }
        if (bonus == 904) {
            return "Defense bonus [DE]";
        }
        if (bonus == 923) {
            return "No Mountain MP cost (50%) [MT]";
        }
        if (bonus == 905) {
            return "Cause more damage [DA]";
        }
        if (bonus == 906) {
            return "Damage resistance [DR]";
        }
        if (bonus == 907) {
            return "Extra HP after resting [HP]";
        }
        if (bonus == 908) {
            return "Less combat draws [LD]";
        }
        if (bonus == 909) {
            return "Breakthrough: likely enemy escape [BR]";
        }
        if (bonus == 921) {
            return "No Swamp MP cost (50%) [SW]";
        }
        if (bonus == 931) {
            return "Fatigue down 3% each turn [FA]";
        }
        if (bonus >= 9000 && bonus <= 9999) {
            return GameMath.appendTwoStrings(new StringBuilder("Captured city ("), this.cityNames[bonus - 9000], ")");
        }
        return "";
    }

    /**
     * The count is bumped on every call, even when the country has no name list. The country must
     * be 0 to 11, or indexing the counts throws.
     */
    public final String nextBattleshipName(int country) {
        battleshipCounts[country]++;
        String[] usShipNames = {"Arkansas", "New York", "Texas", "Nevada", "Oklahoma", "Pennsylvania", "Arizona", "New Mexico", "Mississippi", "Idaho", "Tennessee", "California", "Colorado", "Maryland", "West Virginia", "North Carolina", "Washington", "South Dakota", "Indiana", "Massachusetts", "Alabama", "Iowa", "New Jersey", "Missouri", "Wisconsin", "Pensacola", "Salt Lake City", "Northampton", "Chester", "Louisville", "Chicago", "Houston", "Augusta", "Portland", "Indianapolis", "New Orleans", "Astoria", "Minneapolis", "Tuscaloosa", "San Francisco", "Quincy", "Vincennes", "Wichita", "Baltimore", "Boston", "Canberra", "Quincy (II)", "Pittsburgh", "Saint Paul", "Columbus", "Helena", "Bremerton", "Fall River", "Chicago (II)", "Los Angeles", "Alaska", "Guam", "Omaha", "Milwaukee", "Cincinnati", "Raleigh", "Detroit", "Richmond", "Concord", "Trenton", "Marblehead", "Memphis", "Brooklyn", "Philadelphia", "Savannah", "Nashville", "Phoenix", "Boise", "Honolulu", "St. Louis", "Helena (I)", "Cleveland", "Columbia", "Montpelier", "Denver", "Santa Fe", "Birmingham", "Mobile", "Vincennes (II)", "Pasadena", "Springfield", "Topeka", "Biloxi", "Houston (II)", "Providence", "Vicksburg", "Duluth", "Miami", "Astoria (II)", "Oklahoma City", "Little Rock", "Galveston", "Wilkes-Barre", "Atlanta", "Juneau", "San Diego", "San Juan", "Oakland", "Reno", "Flint", "Tucson"};
        String[] hmsShipNames = {"Queen Elizabeth", "Barham", "Royal Oak", "Revenge", "Repulse", "King George V", "Prince of Wales", "Duke of York", "Anson", "Howe", "Vanguard", "London", "Devonshire", "Shropshire", "Sussex", "Norfolk", "Dorsetshire", "Cumberland", "Suffolk", "Berwick", "Cornwall", "York", "Exeter", "Leander", "Achilles", "Ajax", "Neptune", "Orion", "Hobart", "Perth", "Sydney", "Arethusa", "Galatea", "Penelope", "Aurora", "Southampton", "Newcastle", "Sheffield", "Glasgow", "Birmingham", "Gloucester", "Liverpool", "Manchester", "Edinburgh", "Belfast", "Dido", "Euryalus", "Hermione", "Naiad", "Phoebe", "Sirius", "Bonaventure", "Charybdis", "Cleopatra", "Scylla", "Argonaut", "Fiji", "Nigeria", "Mauritius", "Kenya", "Trinidad", "Gambia", "Jamaica", "Bermuda", "Newfoundland", "Uganda", "Ceylon", "Swiftsure", "Minotaur", "Superb"};
        String[] sovietShipNames = {"Marat", "Oktyabrskaya Revolutsiya", "Parizhskaya Kommuna", "Arkhangelsk", "Kirov", "Voroshilov", "Maxim Gorky", "Molotov", "Kalinin", "Kaganovich", "Krasny Kavkaz", "Krasny Krym", "Chervona Ukraina", "Murmansk"};
        // Once a country runs out of names, ships are numbered instead
        if (country == 10 && (this.battleshipCounts[country] < 1 || this.battleshipCounts[country] >= 106)) {
            return "USS Battleship N" + this.battleshipCounts[country];
        } else if (country == 2 && (this.battleshipCounts[country] < 1 || this.battleshipCounts[country] >= 70)) {
            return "HMS Battleship N" + this.battleshipCounts[country];
        } else if (country == 11 && (this.battleshipCounts[country] < 1 || this.battleshipCounts[country] >= 14)) {
            return "Soviet Battleship N" + this.battleshipCounts[country];
        } else if (country == 10) {
			// Count 1 maps to index 0 of the list, so each country's names are handed out in list
			// order.
			return "USS" + " " + usShipNames[this.battleshipCounts[country] - 1];
        } else if (country == 2) {
			return "HMS" + " " + hmsShipNames[this.battleshipCounts[country] - 1];
        } else if (country == 11) {
			return "USSR" + " " + sovietShipNames[this.battleshipCounts[country] - 1];
        } else {
		   // Countries other than 10, 2 and 11 are logged by name and get the string "ERROR".
		   devLog("GetNextBattleshipName FAILS. Country:" + COUNTRY_NAMES[country] + "\n\n");
		   return "ERROR";
        }
    }

    /**
     * Returns the lowest slot with the given type that is on the map within distance 1 of the
     * target cell, counting the target cell itself. It returns -1 when there is none.
     */
    public final int findNearbyUnit(int targetRow, int targetCol, int unitType) {
        for (int i = 1; i < 980; i++) {
            if (this.unitTypes[i] == unitType && this.unitRow[i] > -1 && this.unitCol[i] > -1 && distance(targetRow, targetCol, this.unitRow[i], this.unitCol[i]) < 2) {
                return i;
            }
        }
        return -1;
    }
}
