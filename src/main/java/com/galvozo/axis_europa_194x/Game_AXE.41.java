/*
 * Game_AXE is an Android activity that keeps the whole game state in parallel arrays and runs turn
 * rules over them. Per-slot unit arrays are indexed by a unit slot, per-type tables by
 * unitTypes[slot], per-city tables by a cellIds value, and grids are indexed [row 0..79][col
 * 0..55]. The rule methods (break-outs, idle units, front advances, VP achievements, combat
 * hotspots and city route numbers) read and rewrite these shared arrays in place, and two methods
 * start card activities. All randomness comes from one static Random, so results depend on call
 * order, and seedA–seedD shift which slots each rule picks on a given turn.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import java.util.Random;
import unnamed.GameMath;

public class Game_AXE extends Activity
{
	/**
	 * Static and shared by every instance, so each nextInt call anywhere changes the sequence seen
	 * by the other rules.
	 */
	public static final Random random = new Random();
	public static int turnLimit2 = 143;
	/**
	 * Drawn once when the class loads, giving a value from 11 to 15 inclusive; escortCount below
	 * uses the same rule.
	 */
	public static int initialCount = random.nextInt(5) + 11;
	public static int immersiveMode = 0;
	public static int cursorStyle = 1;
	public static int escortCount = random.nextInt(5) + 11;
	public static int unitLimit = 4;
	public static int airFlag = 2;
	public static int aiMode = 1;
	public static int currentPhase = 1;
	public static int phase2 = 1;
	public static int seedOffset = -123;
	public static int coastalMode = 1;
	public static int ammoPerUnit = 3;
	public static int messageCount = 0;
	public static int hillLevel = 1;
	public static int debugLevel = 0;
	public final Rect rect = new Rect();
	/**
	 * Each unit-type table of 82 entries is indexed by a unitTypes value, not by a unit slot.
	 */
	public final Bitmap[] tileBitmaps = new Bitmap[78];
	public final int[] resourceCounts = new int[32]; //[6] next VP milestone
	public final String[] nationNames = new String[]{"Enemy", "Axis", "British", "French", "Greek", "Norwegian", "Swedish", "Spanish"
			, "Turkish", "South American", "American", "Soviet"};
	public int debugMode2 = 0;
	public boolean gameOver = false;
	public String statusText2 = "-";
	public int cursorX = 0;
	public int cooldownTurns = 0;
	public int turnNumber2 = 1;
	public int seedA = 0;
	public int seedB = 0;
	public int seedC = 0;
	public int seedD = 0;
	public int hitCount = 0;
	public int radius = 0;
	public int friendlyCount = 0;
	public final int[][] terrainGrid2;
	public final int[][] fortGrid;
	public final int[][] terrainGrid;
	public final int[][] terrainMap;
	public final int[][] cellIds;
	public int selectedUnit2 = -1;
	public int hoverUnit = -1;
	public final int[][] unitGrid;
	public final int[] armyHealth = new int[11];
	public final int[] airStrength = new int[11];
	public final int[] armyCols = new int[11];
	public final String[] unitNames = new String[82];
	public final int[] unitHealth = new int[82];
	public final int[] unitSide = new int[82];
	public final int[] unitAttack = new int[82];
	public final int[] unitDefense = new int[82];
	/**
	 * Each per-city table of 164 entries is indexed by the absolute value of a cellIds cell; a
	 * cityRow of -1 marks an unused entry.
	 */
	public final int[] cityCountry = new int[164];
	public final int[] borderTerrain = new int[164];
	public final int[] cityRow = new int[164];
	public final int[] cityCol = new int[164];
	public final int[] cityOwner = new int[164];
	public final String[] cityNames = new String[164];
	public final int[] reserveCounts = new int[20];
	/**
	 * Each per-unit table of 980 entries is indexed by unit slot; every scan in this class starts
	 * at slot 1, so slot 0 is never matched or changed.
	 */
	public final String[] unitNames2 = new String[980];
	public final int[] unitTypes = new int[980];
	public final int[] unitOrder = new int[980]; //6=Break out
	public final int[] unitFlags = new int[980];
	public final int[] unitRow = new int[980];
	public final int[] unitCol = new int[980];
	public final int[] unitMovePoints = new int[980];
	public final int[] unitHp = new int[980];
	public final int[] unitFatigue2 = new int[980];

	public int moveCount3 = 0;
	public int casualties = 0;
	public int airDefenseLevel = 0;
	public int moveCount = 0;
	public int fogLevel = 0;
	public int targetIndex = -1;
	public int scrollOffset = 0;
	public int focusIndex2 = -1;
	public int morale = 50;
	public int borderTurns = 6;
	public int pendingEvents2 = 0;

	/**
	 * Returns the lowest slot from 1 to 979 whose row, column and type all match, or -1 when none
	 * does; slot 0 is never returned.
	 */
	public final int findUnit(int row, int col, int type)
	{
		for(int i = 1; i < 980; i++)
		{
			if(unitRow[i] == row && unitCol[i] == col && unitTypes[i] == type)
				return i;
		}
		return -1;
	}

	/**
	 * Turns at most one isolated enemy-held stack into fleeing troops per call, starting from turn
	 * 4. Each slot is considered only when turnNumber2 + slot is even, so a given unit is looked
	 * at every other turn.
	 */
	public final void spawnEnemies()
	{
		if(turnNumber2 >= 4)
		{
			units:
			for(int a = 1; a < 980; a++)
			{
				int unitType = unitTypes[a];
				if(unitType > -1 && this.unitRow[a] > -1 && this.unitCol[a] > -1 && unitHp[a] > 0)
				{
					if((turnNumber2 + a) % 2 == 0)
					{
						if(unitSide[unitType] == 2 && unitDefense[unitType] < 1 && unitAttack[unitType] > 0 && unitHealth[unitType] > 0)
						{
							// Neither friendly nor hostile units may be adjacent for the unit to
							// break out.
							if(countFriendlyAdjacent(this.unitRow[a], this.unitCol[a]) < 1)
							{
								if(countHostileAdjacent(this.unitRow[a], this.unitCol[a]) < 1)
								{
									int row = this.unitRow[a];
									int col = this.unitCol[a];
									int count = 0;
									// A unit with more than two open neighbouring cells does not break out
									for(int x = col - 1; x < col + 2; x++)
									{
										for(int y = row - 1; y < row + 2; y++)
										{
											// When a third open cell (terrainMap < 1) is found at
											// distance 1, the labelled continue moves straight to
											// the next slot.
											if(y > -1 && x > -1 && y < 80 && x < 56 && terrainMap[y][x] < 1 && distance(y, x, row, col) == 1 && ++count > 2)
												continue units;
										}
									}
									int cellId = cellIds[this.unitRow[a]][this.unitCol[a]];
									// Only cells whose city entry has cityCountry above 3 can
									// produce a break-out.
									if(cellId != 0 && cityCountry[Math.abs(cellId)] > 3)
									{
										int strength = computeStrength(this.unitRow[a], this.unitCol[a], 1, GameMath.modSum(a, seedB, 2, 1));
										// The unit stays put only when strength, combat ratio and
										// cursorX all pass their seeded thresholds; if any one
										// fails, it breaks out.
										if(strength >= turnNumber2 % 9 + GameMath.modSum(a, seedA, 9, random.nextInt(10) + 10) && computeCombatRatio(this.unitRow[a]
												, this.unitCol[a], 1) <= (a + seedC) * 20 % 11 + 173 && cursorX <= GameMath.modSum(a, seedB, 14, 77))
											continue;
										logMessage("— Break out: Enemy troops leave " + unitNames2[a] + " " + describeLocation(this.unitRow[a]
												, this.unitCol[a]) + ".\n");
										unitOrder[a] = 6;
										unitNames2[a] = "Troops of " + unitNames2[a];
										cellId = Math.abs(cellIds[this.unitRow[a]][this.unitCol[a]]);
										String cityName = cityNames[cellId];
										// The first substring that matches sets the new type, so
										// the order of the checks matters. A city named with EGYPT
										// goes to type 46 half the time; otherwise it falls
										// through to type 69 on the next branch.
										if(cityName.contains("USA"))
											unitTypes[a] = 12;
										else if(cityName.contains("USSR"))
											unitTypes[a] = 22;
										else if(cityName.contains("NORWAY"))
											unitTypes[a] = 27;
										else if(cityName.contains("SWEDEN"))
											unitTypes[a] = 1;
										else if(cityName.contains("TURKEY"))
											unitTypes[a] = 15;
										else if(cityName.contains("SAM"))
											unitTypes[a] = 62;
										else if(cityName.contains("SPAIN"))
											unitTypes[a] = 68;
										else if(cityName.contains("GREECE"))
											unitTypes[a] = 9;
										else if(cityName.contains("INDIA"))
											unitTypes[a] = 45;
										else if(cityName.contains("UK ") || cityName.contains("CANADA") || (random.nextInt(2) == 0 && cityName.contains("EGYPT")))
											unitTypes[a] = 46;
										else if(cityName.contains("NEAR EAST") || cityName.contains("ALGERIA") || cityName.contains("EGYPT") || cityName
												.contains("SAHARA"))
											unitTypes[a] = 69;
										else
											unitTypes[a] = 37;
										// Random.nextInt needs a positive bound, so getArmyLevel()
										// must stay below 8 here.
										if(random.nextInt(8 - getArmyLevel()) > 3)
											unitMovePoints[a] = 0;
										else
											unitMovePoints[a] = 1;
										queueEvent(this.unitRow[a], this.unitCol[a], 1);
										// Ends the whole scan after one break-out, so at most one
										// unit changes per call.
										break;
									}
								}
							}
						}
					}
				}
			}
		}
	}

	public final void processIdleUnits()
	{
		for(int a = 1; a < 980; a++)
		{
			// A unit with hp 0 is passed to setUnitState(a, 11) when it is off open ground checks,
			// has no transport or air flag, and is not on terrain with terrainMap of 1 or more.
			// Side 2 always qualifies; side 1 qualifies only when (turn + slot + seedC) is a
			// multiple of 5.
			if(unitHp[a] == 0 && unitHealth[unitTypes[a]] > 0 && unitRow[a] > -1 && unitTypes[a] > -1)
			{
				int unitSide = this.unitSide[unitTypes[a]];
				if(((unitSide == 1 && ((turnNumber2 + a + seedC) % 5 == 0)) || (unitSide == 2)) && getTransportFlag(unitTypes[a]) < 1 && getAirFlag
						(unitTypes[a]) < 1 && (terrainMap[unitRow[a]][unitCol[a]] < 1))
				{
					setUnitState(a, 11);
				}
			}
		}
		// With morale of 100 or more, side-2 units at hp 1 whose type health is above 3 get the
		// same state change.
		if(morale > 99)
		{
			for(int a = 1; a < 980; a++)
			{
				if(unitHp[a] == 1 && unitHealth[unitTypes[a]] > 3 && unitRow[a] > -1 && unitTypes[a] > -1)
				{
					int unitSide = this.unitSide[unitTypes[a]];
					if(unitSide == 2 && getTransportFlag(unitTypes[a]) < 1 && terrainMap[unitRow[a]][unitCol[a]] < 1)
					{
						setUnitState(a, 11);
					}
				}
			}
		}
	}

	public final void openMinesCard()
	{
		Intent MinesCard = new Intent(this, ShowCard_MINES.class);
		MinesCard.putExtra("ImmersiveMode", "0" + immersiveMode);
		startActivity(MinesCard);
	}

	public final void checkVictoryAchievement()
	{
		// resourceCounts[6] is a moving threshold. For example, with the milestone at 30 and 45
		// owned cities, one reward is given and the milestone becomes 40; the next call rewards
		// again because 45 > 40.
		int myCities = countOwned();
		if(myCities > resourceCounts[6])
		{
			int a = findBestSlot();
			int i = findBestSlot();
			int c = -1;
			int d = -1;
			// A third reward slot is drawn only when myCities * 3 exceeds sumUnitStrength() and a
			// roll of nextInt(6 + level) comes up below 3.
			if(myCities * 3 > sumUnitStrength() && random.nextInt(6 + getArmyLevel()) < 3)
				c = findBestSlot();
			int unitA = addResourceUnit(a);
			int unitI = addResourceUnit(i);
			if(c > -1)
				d = addResourceUnit(c);
			String updateReport = "";
			if(unitA > -1)
				updateReport = GameMath.appendAll(new StringBuilder("— "), unitNames[unitTypes[unitA]], "\n");
			if(i > -1 && unitI > -1)
				updateReport = "— " + unitNames[unitTypes[unitI]] + "\n" + updateReport;
			if(c > -1 && d > -1)
				updateReport = "— " + unitNames[unitTypes[d]] + "\n" + updateReport;
			showMessage(0, "A C H I E V E M E N T:\n\n" + "Controlling over " + resourceCounts[6] + " VPs.\n\n" + "Reward:" + "\n" + updateReport + "\n\n" + formatReward(2, resourceCounts[6]) + "\n");
			addNews("— Achievement: Controlling over " + resourceCounts[6] + " VPs.\n");
			logEvent(2, resourceCounts[6], turnNumber2);
			resourceCounts[6] += 10;
		}
	}

	public final int computeControlRatio()
	{
		// Counts grid cells with terrainMap > 0 and returns the percentage that have a nonzero
		// fortGrid; for example, 40 of 200 gives 20. The outer loop variable x is the first index
		// (0..79), so the grid access matches the other methods despite the y/x names.
		int totalCells = 0;
		int controlledCells = 0;
		for(int y = 0; y < 56; y++)
			for(int x = 0; x < 80; x++)
			{
				if(terrainMap[x][y] > 0)
				{
					totalCells++;
					if(fortGrid[x][y] != 0)
						controlledCells++;
				}
			}
		// controlledCells is a subset of totalCells, so testing it alone prevents division by
		// zero.
		if(controlledCells > 0)
			return controlledCells * 100 / totalCells;
		else
			return 0;
	}

	/**
	 * minDistance works as an inclusive search radius that narrows as matches are found. Because
	 * the test is <=, a later slot at the same distance replaces an earlier one. Only type-49
	 * units with hp of at least minHp count, and only if their cell has unitGrid > 0 or the unit's
	 * unitFatigue2 is above 0.
	 */
	public final int findNearestCapital(int row, int col, int minDistance, int minHp)
	{
		int nearest = -1;
		for(int a = 1; a < 980; a++)
		{
			if(unitTypes[a] == 49)
			{
				if(unitRow[a] > -1 && unitCol[a] > -1)
				{
					if(unitHp[a] >= minHp && (unitGrid[unitRow[a]][unitCol[a]] > 0 || unitFatigue2[a] > 0))
					{
						int distance = distance(row, col, unitRow[a], unitCol[a]);
						if(distance <= minDistance)
						{
							nearest = a;
							minDistance = distance;
						}
					}
				}
			}
		}
		return nearest;
	}

	public final String describeProvince(int a)
	{
		// airStrength[a] and armyCols[a] give army a's row and column.
		int row = airStrength[a];
		int col = armyCols[a];
		if(terrainGrid2[row][col] == 2)
			return "INDUSTRY UNDER ENEMY CONTROL";
		else
			return productionName(armyHealth[a]);
	}

	public final String currentDate(int flag)
	{
		// Whole days since the Unix epoch in UTC; the loops below turn this into year, month index
		// 0..11 and day.
		long daysSinceEpoch = System.currentTimeMillis() / (1000 * 60 * 60 * 24);
		int year = 1970;
		while(true)
		{
			int daysInYear = (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) ? 366 : 365;
			if(daysSinceEpoch < daysInYear)
				break;
			daysSinceEpoch -= daysInYear;
			year++;
		}
		int[] regularDaysInMonths = {31, 28, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
		int[] leapYearDaysInMonths = {31, 29, 31, 30, 31, 30, 31, 31, 30, 31, 30, 31};
		int[] daysInMonths = (year % 4 == 0 && year % 100 != 0 || year % 400 == 0) ? leapYearDaysInMonths : regularDaysInMonths;
		int month = 0;
		while(month < 12)
		{
			if(daysSinceEpoch < daysInMonths[month])
				break;
			daysSinceEpoch -= daysInMonths[month];
			month++;
		}
		int day = (int) daysSinceEpoch + 1;
		// Optionally shifts the date back by a few months
		if(flag > 0 && month > 0)
		{
			if(debugMode2 > 0 && debugMode2 != 33)
			{
				int decrease = random.nextInt(4);
				if(decrease > 0)
				{
					// The month goes back by 1 to 3. When that would go past January, it goes back
					// by a random 1..month instead. For example, February (index 1) with a draw of
					// 3 moves to January. The day is then capped to the new month's length.
					month -= (month - decrease < 0) ? random.nextInt(month) + 1 : decrease;
					while(month < 0)
					{
						month += 12;
						year--;
					}
					boolean isLeapYear = (year % 4 == 0 && year % 100 != 0) || year % 400 == 0;
					day = Math.min(day, isLeapYear ? leapYearDaysInMonths[month] : regularDaysInMonths[month]);
				}
			}
		}
		// Produces year.MM.DD text, with the month printed as month + 1 through padNumber.
		return GameMath.appendPadded(day, 2, new StringBuilder().append(year).append(".").append(padNumber(month + 1, 2)).append("."));
	}

	public final void computeRoutes()
	{
		int startRow = 0;
		int startCol = 0;
		// Picks the starting corner for the chain: 0 gives (0,0), 1 gives (79,0), 2 gives (0,55),
		// and 3 or any negative remainder gives (79,55).
		switch(seedD % 4)
		{
			case 0:
				break;
			case 1:
				startRow = 79;
				break;
			case 2:
				startCol = 55;
				break;
			default:
				startRow = 79;
				startCol = 55;
				break;
		}
		// -1 marks a placed city that has not been numbered yet, and -2 marks an unused entry.
		for(int i = 0; i < 164; i++)
		{
			if(cityRow[i] > -1)
				borderTerrain[i] = -1;
			else
				borderTerrain[i] = -2;
		}
		// Numbers the cities by repeatedly taking the nearest one not yet numbered
		int routeNum = 0;
		for(int i = 0; i < 1000; i++)
		{
			// Ties go to the lower city index because the comparison is strict.
			int minDistance = 99999999;
			int bestCity = -1;
			for(int k = 0; k < 164; k++)
			{
				if(cityRow[k] > -1 && borderTerrain[k] == -1)
				{
					int d = distance(startRow, startCol, cityRow[k], cityCol[k]);
					if(d < minDistance)
					{
						minDistance = d;
						bestCity = k;
					}
				}
			}
			if(bestCity > 0)
			{
				borderTerrain[bestCity] = routeNum;
				// Route numbers cycle 0,2,4,1,3,5,2,4,1,3,5..., always staying within 0..5.
				routeNum = (routeNum + 2) > 5 ? routeNum - 3 : routeNum + 2;
				startRow = cityRow[bestCity];
				startCol = cityCol[bestCity];
			}
			// Stops once no unnumbered city is left; 1000 passes caps the loop.
			if(bestCity <= -1)
				return;
		}
	}

	public final int findUnitExcluding(int row, int col, int type, int excludeUnit)
	{
		for(int a = 1; a < 980; a++)
		{
			if(unitCol[a] == col && unitRow[a] == row && unitTypes[a] == type && a != excludeUnit)
				return a;
		}
		return -1;
	}

	public final void advanceFronts(int advanceFlag)
	{
		// Runs only early in the game. For example, with resourceCounts[0] = 6 it runs through
		// turn 9.
		if(turnNumber2 <= 11 - resourceCounts[0] / 3)
		{
			int advanceCount = 0;
			// Three passes with hp thresholds 2, 1 and 0, so healthier units are tried first, and
			// each pass allows a different strength band (10–28, 1–38, below 49).
			for(int maxModePoints = 0; maxModePoints < 3; maxModePoints++)
			{
				for(int a = 1; a < 980; a++)
				{
					if(unitRow[a] > -1 && unitCol[a] > -1 && unitTypes[a] > -1 && unitHp[a] >= 2 - maxModePoints && unitFlags[a] >= 0)
					{
						if((turnNumber2 + a + seedD) % clampRandom((turnNumber2 / 12 + 1) - advanceFlag, 1, 90) == 0)
						{
							if(unitHp[a] < unitHealth[unitTypes[a]] && unitSide[unitTypes[a]] == 2 && unitHealth[unitTypes[a]] > 0 && unitAttack[unitTypes[a]] > 0)
							{
								if(terrainMap[unitRow[a]][unitCol[a]] > 0)
								{
									// The bound is clamped to 2..65. A roll under 2 passes, and
									// when advanceFlag is set, a parity test also passes.
									int advanceProbability = clampRandom(((turnNumber2 / 20) + 9 + unitCol[a] / 10) - getArmyLevel() + (turnNumber2 / 30), 2, 65);
									if(random.nextInt(advanceProbability) < 2 || advanceFlag > 0 && ((turnNumber2 + a + seedC) % 2 == 0))
									{
										if(unitGrid[unitRow[a]][unitCol[a]] < 1 || advanceFlag > 0)
										{
											int strength = computeStrength(unitRow[a], unitCol[a], 2, 2);
											if(maxModePoints == 0 && strength > 9 && strength < 29 || maxModePoints == 1 && strength > 0 && strength < 39 || maxModePoints == 2 && strength < 49)
											{
												// More than five friendly neighbours are needed; the
												// unit gains 1 hp and gets order 8.
												if(countFriendlyNeighbors(unitRow[a], unitCol[a]) > 5)
												{
													unitHp[a]++;
													advanceCount++;
													unitOrder[a] = 8;
													// Each advance raises the chance of ending the whole
													// call early.
													if(random.nextInt(8 + getArmyLevel()) < (advanceCount / 3) + 5)
														return;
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
			// If nothing advanced, one retry runs with advanceFlag 1; that retry cannot recurse
			// again.
			if(advanceCount < 1 && advanceFlag < 1)
				advanceFronts(1);
		}
	}

	public final void updateHotspots()
	{
		// Scores each active city by summing -fortGrid over negative cells within radius whose
		// cellIds value equals ±city index.
		int[] hotspotScores = new int[164];
		for(int a = 1; a < 164; a++)
		{
			if(cityRow[a] > -1 && terrainGrid2[cityRow[a]][cityCol[a]] > 0)
			{
				hotspotScores[a] = 0;
				for(int x = cityCol[a] - radius; x < cityCol[a] + radius + 1; x++)
				{
					for(int y = cityRow[a] - radius; y < cityRow[a] + radius + 1; y++)
					{
						if(y > -1 && x > -1 && y < 80 && x < 56)
						{
							if(fortGrid[y][x] < 0)
							{
								int aValue = cellIds[y][x];
								if(aValue == a || aValue == -a || -aValue == a)
									hotspotScores[a] -= fortGrid[y][x];
							}
						}
					}
				}
			}
		}
		int rank1 = -1, rank2 = -1, rank3 = -1;
		// Picks the top three positive scores, ties to the lower index, and zeroes each winner so
		// the next rank finds a different city.
		for(int rank = 1; rank < 4; rank++)
		{
			int maxScore = 0;
			int maxIndex = -1;
			for(int a = 1; a < 164; a++)
			{
				if(cityRow[a] > -1 && terrainGrid2[cityRow[a]][cityCol[a]] > 0 && hotspotScores[a] > maxScore)
				{
					maxScore = hotspotScores[a];
					maxIndex = a;
				}
			}
			if(maxIndex > -1 && maxScore > 0)
			{
				if(rank1 == -1)
					rank1 = maxIndex;
				else if(rank2 == -1)
					rank2 = maxIndex;
				else
					rank3 = maxIndex;
				hotspotScores[maxIndex] = 0;
			}
		}
		if(turnNumber2 > 4)
		{
			// aiMode 2 reports every turn after turn 4, and aiMode 1 only when (turn + seedD) is a
			// multiple of 3.
			if(aiMode == 2 || (aiMode == 1 && ((turnNumber2 + seedD) % 3 == 0)))
			{
				if(rank1 > -1 && rank2 > -1 && rank3 > -1)
					addNews("— Most combat in the provinces of " + cityNames[rank1] + ", " + cityNames[rank2] + ", and " + cityNames[rank3] + ".\n");
				if(rank1 > -1 && rank2 > -1 && rank3 < 0)
					addNews("— Most combat in the province of " + cityNames[rank1] + " and " + cityNames[rank2] + ".\n");
				if(rank1 > -1 && rank2 < 0 && rank3 < 0)
					addNews("— Most combat in the province of " + cityNames[rank1] + ".\n");
			}
		}
		for(int y = 0; y < 56; y++)
			for(int x = 0; x < 80; x++)
			{
				// A negative fortGrid cell becomes positive when computeStrength there falls below
				// a seeded threshold; the first index x runs over rows 0..79.
				if(fortGrid[x][y] < 0 && computeStrength(x, y, terrainGrid2[x][y], 2) < GameMath.modSum(x + y + turnNumber2, seedD, 9, 9))
					fortGrid[x][y] = -fortGrid[x][y];
			}
	}

	public final void openOilCard()
	{
		Intent OilCard = new Intent(this, ShowCard_OIL.class);
		// The extra is a string with "0" in front, for example "01" when immersiveMode is 1.
		OilCard.putExtra("ImmersiveMode", "0" + immersiveMode);
		startActivity(OilCard);
	}
}
