/*
 * Holds the state of a turn-based war game on an 80-by-56 tile map and runs the computer side's
 * tile and unit decisions over it. The state lives in parallel unit arrays indexed by unit number
 * and in per-tile grids indexed [x][y]. The tile searches return a position packed as y * 1000 +
 * x, so callers split it with / 1000 and % 1000. runAiTurn refreshes tile occupancy itself before
 * it reads the grids. The describe methods build the text shown for unit counts and losses.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import java.util.Random;

import unnamed.GameMath;

public class Game_AXE extends Activity
{
	public static int ammoCount = 0;
	public static int turnNumber = 1;
	/**
	 * One generator is shared by every random choice in the class, including the static
	 * initializer of initialCount below.
	 */
	public static final Random rng = new Random();
	public static int maxTurns = 22;
	public int armyCount;
	public static int playerSide = 1;
	/**
	 * nextInt(5) gives 0..4, so the start value is 11 to 15.
	 */
	public static int initialCount = (rng.nextInt(5) + 11);
	public int releaseTime;
	public final String[] countryNames = {"ALL", "Axis", "UK", "France",  "Greece", "Norway", "Sweden", "Spain", "Turkey", "South America", "USA", "USSR"};
	public static int difficultyLevel = 10;
	public final int[] nationWeights = new int[] {5,15,3,55,30,40,30,90,60,7,25};
	public final int[] nationIncome = new int[] {2,20,15,40,50,60,30,60,70,7,35};
	public int hexWidth;
	public int lastCityFallen = 0;
	public static int unitLimit = 4;
	public int lastStateSequence = 0;
	public int airDefenseLevel = 0;
	public int pauseDelay = 0;
	public static int airDefense = 1;
	public int moveCount = 0;
	public static int weatherLevel = 1;
	public static int eventFlag = 1;
	public static int bonusCount = 0;
	public int fogLevel = 0;
	public int blinkTimer = 0;
	public int targetId = -1;
	public int scrollOffset = 0;
	public int focusIndex2 = -1;
	public int messageCode = 0;
	public int enemyCount = 0;
	public int idleTurns = 0;
	public boolean gameOver = false;
	public String statusText = "";
	public String headline = "-";
	public int alertLevel2 = 0;
	public int phase = -3;
	public int cursorX = 0;
	public int turnNumber2 = 1;
	/**
	 * seedA, seedB and seedC are mixed with the turn counter and tile or unit numbers, so
	 * different tiles and units get different outcomes on the same turn.
	 */
	public int seedA = 0;
	public int seedB = 0;
	public int seedC = 0;
	public int radius = 0;
	public int cursorRow3 = -1;
	public int selectedUnit2 = -1;
	public int debtLevel = 5;
	public int reserveUnits = 0;
	public int focusUnit = 0;
	public int actionCount = 0;
	public final int[] cityFlags = new int[15];
	public final int[] armyHealth = new int[11];
	public final int[] airStrength = new int[11];
	public final int[] armyCols = new int[11];
	public final int[] cityIndustry = new int[16];
	public final int[] cityDefence = new int[16];
	/**
	 * unitHealth and unitSide are indexed by a unit's type value (unitTypes[q]), not by unit
	 * number, as isUnderThreat and moveUnit read them.
	 */
	public final int[] unitHealth = new int[82];
	public final int[] unitSide = new int[82];
	public final int[] cityRow = new int[164];
	public final int[] cityCol = new int[164];
	public final int[] cityPopulation = new int[164];
	public final int[] cityOwner = new int[164];
	/**
	 * Unit arrays hold slots 0..979, and every scan in this class starts at 1. A unitRow or
	 * unitCol below 0 marks a unit that is not on the map.
	 */
	public final int[] unitTypes = new int[980];
	public final int[] unitOrder = new int[980];
	public final int[] unitRow = new int[980];
	public final int[] unitCol = new int[980];
	public final int[] unitMoves = new int[980];
	public final int[] unitFuel = new int[980];
	/**
	 * Tile grids are [x][y] with x below 80 and y below 56. A negative cellIds value is the
	 * negated index of a city in cityRow and cityCol.
	 */
	public final int[][] cellThreat;
	public final int[][] cellValue;
	public final int[][] terrainMap;
	public final int[][] blockedGrid;
	public final int[][] ownerMap;
	public final int[][] cellIds;
	public final int[][] terrainGrid2;
	public final int[][] unitGrid;

	/**
	 * Searches squares of growing half-size q around (x, y) for a free, unblocked tile, in three
	 * passes of falling strictness. Each of the first two passes runs r from 3 down to 1, so the
	 * threat limit 7 - 2r loosens from 1 to 5 as the required area score falls from above 3 to
	 * above 1. The first hit wins and is packed as row * 1000 + column, so (34, 12) becomes 12034.
	 */
	public final int findNearestTile( int x, int y, int range )
	{
		final int[][] cm = blockedGrid;
		final int[][] ots = terrainMap;
		// own land with few threats and a good area score, strictest pass first
		for (int r = 3; r > 0; r--)
			for (int q = 0; q <= range; q++)
				for (int row = y - q; row < y + q + 1; row++)
					for (int p = x - q; p < x + q + 1; p++)
						if (p > -1 && row > -1 && p < 80 && row < 56 && ots[p][row] < 1 && cm[p][row] < 1
								&& terrainGrid2[p][row] == 1 && isUnderThreatCount(p, row) < 7 - r * 2
								&& evaluateArea(p, row, 1, 0, -19, -18) > r)
							return row * 1000 + p;
		// the same without requiring own land
		for (int r = 3; r > 0; r--)
			for (int q = 0; q <= range; q++)
				for (int row = y - q; row < y + q + 1; row++)
					for (int p = x - q; p < x + q + 1; p++)
						if (p > -1 && row > -1 && p < 80 && row < 56 && ots[p][row] < 1 && cm[p][row] < 1
								&& isUnderThreatCount(p, row) < 7 - r * 2
								&& evaluateArea(p, row, 1, 0, -19, -18) > r)
							return row * 1000 + p;
		// any free tile
		for (int q = 0; q <= range; q++)
			for (int row = y - q; row < y + q + 1; row++)
				for (int p = x - q; p < x + q + 1; p++)
					if (p > -1 && row > -1 && p < 80 && row < 56 && ots[p][row] < 1 && cm[p][row] < 1)
						return row * 1000 + p;
		// When no pass finds a tile, the start position itself is returned packed, so callers
		// always get a position and never -1.
		return y * 1000 + x;
	}
	/**
	 * Maps a report code (0 to 10) to a one-line summary of the matching unit type. Any other code
	 * gives "ERROR".
	 */
	public final String describeStatus( int opcode )
	{
		int orderSum = 0;
		int realCount = 0;

		final int index = opcode;

		switch (index) {
			case 0:
				return ( "Active: " + countUnitsOfType(29) + " Supply Ship"
						+ pluralSuffix(countUnitsOfType(29)) + ", "
						+ countUnitsOfType(30) + " Supply Depots");

			case 1:
			case 9:
				if (index == 1) {
					final StringBuilder builder = new StringBuilder("Active: ").append(countUnitsOfType(34)).append(" Tankers, filled at ");
					// Sums the fuel of every tanker so the average can be shown as a share of
					// getRangeLimit().
					for (int q = 1; q < 980; q ++)
						if (unitTypes[q] == 34) {
							realCount ++;
							orderSum += unitFuel[q];
						}
					// The orderSum >= 1 guard also covers the case with no tankers (realCount 0),
					// where it returns 0 instead of dividing by zero. For example, two tankers
					// with fuel 30 and 50 and a limit of 100 give 80 * 100 / 200 = 40%.
					return GameMath.appendAndBuild(builder,
							orderSum >= 1 ? orderSum * 100 / (getRangeLimit() * realCount) : 0, "% of capacity");
				}

				return ( countUnplacedOfType(61) + " troopship resource" + pluralSuffix(countUnplacedOfType(61)) + " in stock.") ;

			case 2:
			case 3:
				if (index == 3)
					return ("Active: " + countUnitsOfType(10) + " Tank Armies (average HP: "
							+ getTypeStrengthPercent(10) + "%)");

				return ("Active: " + countUnitsOfType(5) + " German Inf Armies, "
						+ countUnitsOfType(14) + " Italian Armies");

			case 4:
				{
					final StringBuilder builder = new StringBuilder("Active: ").append(countUnitsOfType(39)).append(" Bomber Wings (average fuel ");
					for (int q = 1; q < 980; q ++)
						if (unitTypes[q] == 39) {
							realCount ++;
							orderSum += unitFuel[q];
						}
					// Same average as the tanker case, scaled by getReinforcementRate() instead.
					return GameMath.appendAndBuild(builder,
							orderSum >= 1 ? orderSum * 100 / (getReinforcementRate() * realCount) : 0, "%)");
				}

			case 5:
				return ("Active: " + countUnitsOfType(33) + " Naval Bases (average HP: "
						+ getTypeStrengthPercent(33) + "%)");

			case 6:
				return ("Active: " + countUnitsOfType(51) + " Destroyer"
						+ pluralSuffix(countUnitsOfType(51)) + " (average HP: "
						+ getTypeStrengthPercent(51) + "%)");

			case 7:
				return ("Active: " + countUnitsOfType(43) + " Carrier"
						+ pluralSuffix(countUnitsOfType(43)) + " and "
						+ countUnitsOfType(42) + " dive bomber"
						+ pluralSuffix(countUnitsOfType(42)));

			case 8:
				return ("Active: " + countUnitsOfType(32) + " Battleship"
						+ pluralSuffix(countUnitsOfType(32)) + " (average HP: "
						+ getTypeStrengthPercent(32) + "%)");

			case 10:
				return ("Active: " + countUnitsOfType(71) + " u-boats (average HP: "
						+ getTypeStrengthPercent(71) + "%)");

		}

		return "ERROR";
	} // end describeStatus()
	/**
	 * Finds a drop tile for side col within 19 rings of (x, y). A tile qualifies only if it is
	 * open, owned by col and unblocked. Side 2 also needs an empty unitGrid cell and side 1 a
	 * nonzero one. When note > 0, a first sweep also requires the four orthogonal neighbours to be
	 * open, owned, unblocked and empty. The bounds 0 < x < 79 and 0 < y < 55 keep those neighbour
	 * reads inside the grid.
	 */
	public final int findPlacementSpot( int x, int y, int col, int note )
	{
		int[][] cm = blockedGrid;
		int[][] ownMap = terrainGrid2;
		final int rad = 20;
		final int[][] tMap = terrainMap;
		final int[][] uGrid = unitGrid;
		// first try a free tile whose four neighbours are free as well
		if (note > 0)
			for (int g = 1; g < rad; g ++)
				for (int p = y - g; p < y + g + 1; p ++)
					for (int r = x - g; r < x + g + 1; r ++) //only allow to drop on friendly territory
						if (r > 0 && p > 0 && r < 79 && p < 55 && tMap[r][p] == 0 && ownMap[r][p] == col && cm[r][p] < 1 &&
								(((col == 2 && uGrid[r][p] < 1) || (col == 1 && uGrid[r][p] > 0)))
								&& tMap[r - 1][p] == 0 && ownMap[r - 1][p] == col && cm[r - 1][p] < 1 && uGrid[r - 1][p] < 1
								&& tMap[r + 1][p] == 0 && ownMap[r + 1][p] == col && cm[r + 1][p] < 1 && uGrid[r + 1][p] < 1
								&& tMap[r][p - 1] == 0 && ownMap[r][p - 1] == col && cm[r][p - 1] < 1 && uGrid[r][p - 1] < 1
								&& tMap[r][p + 1] == 0 && ownMap[r][p + 1] == col && cm[r][p + 1] < 1
								&& uGrid[r][p + 1] < 1) {
							return p * 1000 + r;
						}
		// Each square g rescans the inner squares too, so the result is the first qualifying tile
		// in row-major order of the smallest square holding one, not necessarily the nearest by
		// distance.
		for (int g = 1; g < rad; g ++)
			for (int p = y - g; p < y + g + 1; p ++)
				for (int r = x - g; r < x + g + 1; r ++) //only allow to drop on friendly territory
					if (r > 0 && p > 0 && r < 79 && p < 55
							&& tMap[r][p] == 0 && ownMap[r][p] == col && cm[r][p] < 1
							&& (((col == 2 && uGrid[r][p] < 1) || (col == 1 && uGrid[r][p] > 0))))
						return p * 1000 + r;
		// Returns -1 only here, so callers must test for it before unpacking.
		return -1;
	}
	/**
	 * Returns 1 as soon as a unit with moves left stands at distance 1 from (pLimit, rLimit). The
	 * unit must be on a tile with terrain above 0, and its type must have positive unitHealth and
	 * unitSide 1. Otherwise it returns 0.
	 */
	public final int isUnderThreat( int pLimit, int rLimit )
	{
		int distance;
		final int[] uRows = unitRow;
		final int[] uCols = unitCol;
		final int[] uMoves = unitMoves;
		final int[] uTypes = unitTypes;
		final int[] uSides = unitSide;
		final int[] sIds = unitHealth;
		final int[][] tMap = terrainMap;
		for (int q = 1; q < 980; q ++)
			if (uRows[q] > -1 && uCols[q] > -1 && uMoves[q] > 0) {
				int type = uTypes[q];
				if (type > -1 && sIds[type] > 0 && uSides[type] == 1)
					if (tMap[uRows[q]][uCols[q]] > 0) {
						distance = distance(pLimit, rLimit, uRows[q], uCols[q]);
						if (distance == 1)
							return 1;
					}
			}
		return 0;
	}
	public final void runAiTurn()
	{
		// The map-wide attack base comes from cursorX in steps of 10, so cursorX 47 gives 4.
		final int gameTurn = cursorX / 10;
		recountTileOccupancy();
		final int[][] tMap = terrainMap;
		final int[][] cm = blockedGrid;
		final int[][] values = cellValue;
		final int[][] mp = terrainGrid2;
		for (int x = 0; x < 80; x ++) {
			for (int y = 0; y < 56; y ++) {
				final int terrain = tMap[x][y];
				// Terrain 30 and above and the values 17 to 19 are left out of the side-switching
				// pass.
				if (terrain >= 30 || terrain == 19 || terrain == 18 || terrain == 17)
					continue;
				// A nonzero cellValue excludes a tile. The -8 written below when side 1 loses a
				// tile therefore keeps that tile out of later passes until something resets it.
				if (cm[x][y] >= 1 || values[x][y] != 0)
					continue;
				// these tiles never change side
				if (x == 78 && y == 3 || x == 9 && y == 54 || x == 79 && y == 55
						|| x == 49 && y == 4 || x == 25 && y == 33 || x == 40 && y == 6
						|| x == 64 && y == 36 || x == 41 && y == 26 || x == 39 && y == 20
						|| x == 1 && y == 52) {
					actionCount ++;
					continue;
				}
				if (countHostileAdjacent(x, y) >= 1)
					continue;
				if (computeStrength(x, y, mp[x][y], 1) <= 35)
					continue;
				if (mp[x][y] == 2 && isAdjacentToEnemy(x, y) > 0) {
					actionCount ++;
					continue;
				}
				final Random rnd = rng;
				final int base = rnd.nextInt(2) + 3;
				// The radius used to count nearby units is 3 to 5: base is 3 or 4, plus 0 or 1
				// from the turn, seed and position parity.
				final int range = (turnNumber2 + seedA + x + y) % 2 + base;
				int nearbyUnits = 0;
				for (int p = 1; p < 980; p ++) {
					final int ux = unitRow[p];
					if (ux > -1) {
						final int uy = unitCol[p];
						if (uy > -1 && unitTypes[p] > -1
								&& (ux == x && uy == y || distance(x, y, ux, uy) <= range))
							nearbyUnits ++;
					}
				}
				// an ungarrisoned tile deep in the other side's area switches over
				if (nearbyUnits < 1 && computeStrength(x, y, mp[x][y], 2) > 58 && computeStrength(x, y, mp[x][y], 6) > 80) {
					// 3 - side turns 1 into 2 and 2 into 1.
					mp[x][y] = 3 - mp[x][y];
					continue;
				}
				int attack;
				if (cellThreat[x][y] == 125 && mp[x][y] == 2)
					attack = countNearbyUnits2(x, y, 1, 1) * 2 + gameTurn;
				else
					attack = gameTurn;
				// On side-1 tiles the attack value is rerolled from getArmyLevel() and replaces
				// everything set above.
				if (mp[x][y] == 1)
					attack = rnd.nextInt(getArmyLevel() + 5);
				final int cellId = cellIds[x][y];
				int defence;
				// For a city cell, the city's own tile side decides whether the city adds defence
				// (same side) or attack (other side).
				if (cellId < 0 && mp[cityRow[-cellId]][cityCol[-cellId]] == mp[x][y])
					defence = rnd.nextInt(7) + 1;
				else
					defence = 1;
				if (cellId < 0 && mp[cityRow[-cellId]][cityCol[-cellId]] != mp[x][y])
					attack += rnd.nextInt(7);
				if (cellId < 0) {
					final int cx = cityRow[-cellId];
					final int cy = cityCol[-cellId];
					if (mp[cx][cy] != mp[x][y]) {
						final int uniformity = measureRegionUniformity(cx, cy);
						// The uniformity bar is 77 + rnd(8) + rnd(8), so it falls between 77 and
						// 91.
						final int limit = rnd.nextInt(8) + 77;
						if (uniformity > rnd.nextInt(8) + limit)
							attack += rnd.nextInt(7);
					}
				}
				// Walks the 3x3 block but keeps only neighbours at distance 1 that are on the map,
				// have terrain above 0 and have no hostile neighbours. Enemy-held neighbours push
				// the attack and same-side neighbours the defence, and each one adds 17 to the
				// defence.
				for (int nx = x - 1; nx < x + 2; nx ++)
					for (int ny = y - 1; ny < y + 2; ny ++)
						if (nx > -1 && ny > -1 && nx < 80 && ny < 56 && tMap[nx][ny] > 0
								&& distance(nx, ny, x, y) == 1 && countHostileAdjacent(nx, ny) < 1) {
							if (mp[nx][ny] != mp[x][y]) {
								attack += 17;
								if (cm[nx][ny] > 0 && canMoveBetween(false, x, y, nx, ny) == 0)
									attack += sumStrengthAt(nx, ny);
								final int neighbour = tMap[nx][ny];
								// A city tile's terrain value less 30 indexes its cityPopulation
								// entry.
								if (neighbour >= 30 && neighbour <= 194)
									attack += cityPopulation[neighbour - 30];
								if (tMap[x][y] > 0 && canMoveBetween(false, x, y, nx, ny) > 0) {
									defence += 3;
									defence += rnd.nextInt(7);
								}
								if (difficultyLevel > 10 && ownerMap[nx][ny] > 0)
									defence += rnd.nextInt(7);
							} else {
								if (cm[nx][ny] > 0 && canMoveBetween(false, x, y, nx, ny) == 0)
									defence += sumStrengthAt(nx, ny);
								final int neighbour = tMap[nx][ny];
								if (neighbour >= 30 && neighbour <= 194)
									defence += cityPopulation[neighbour - 30];
								if (tMap[x][y] > 0 && canMoveBetween(false, x, y, nx, ny) > 0) {
									attack += 3;
									attack += rnd.nextInt(7);
								}
								if (difficultyLevel > 10 && ownerMap[nx][ny] > 0)
									attack = rnd.nextInt(7) + attack;
							}
							defence += 17;
						}
				if (supportSideTwoAt(x, y) > 0 && mp[x][y] == 2)
					attack += rnd.nextInt(5);
				if (supportSideOneAt(x, y) > 0 && mp[x][y] == 1)
					attack += rnd.nextInt(5);
				// clamp keeps the divisor at least 1. For example, attack 50 and defence 40 give a
				// ratio of 125.
				final int ratio = attack * 100 / clamp(defence, 1, 9999);
				final int threshold = countUnitsInRange(x, y) + 60;
				// the tile changes side
				if (ratio > rnd.nextInt(16) + threshold - rnd.nextInt(8) - rnd.nextInt(8)) {
					if (mp[x][y] == 1) {
						values[x][y] = -8;
						mp[x][y] = 2;
					} else {
						mp[x][y] = 1;
						unitGrid[x][y] = 1;
					}
				}
			}
		}
	}
	/**
	 * Picks a goal for unit and hands the move to one of four movers. sideMin is passed on
	 * incremented, and the method acts only while it is at most 19. findNearestUnit2 is tried
	 * first with a per-unit choice of 0 to 5, and findNearestCity is the fallback. The result is
	 * used as a city index.
	 */
	public final void moveUnit( int unit, int sideMin )
	{
		int priorDistance;
		int distToTarget;
		int target;
		if (unit >= 1 && sideMin <= 19) {
			target = findNearestUnit2(unitRow[unit], unitCol[unit], unitSide[unitTypes[unit]], (seedB + unit) % 6);
			if (target < 1)
				target = findNearestCity(unitRow[unit], unitCol[unit], unitSide[unitTypes[unit]]);
			if (target > -1) {
				priorDistance = distance(unitRow[unit], unitCol[unit], cityRow[target], cityCol[target]);
				distToTarget = findNearestUnit(cityRow[target], cityCol[target], 1, 80);
				if (distToTarget > -1) {
					// If the unit is no closer to the city than the unit found near it,
					// cyclicIndex chooses between a path move and planMove2. Otherwise the unit
					// heads for that unit, unless it is already adjacent.
					if (priorDistance >= distance(cityRow[target], cityCol[target], unitRow[distToTarget], unitCol[distToTarget])) {
						if (GameMath.cyclicIndex(turnNumber2, 10, seedC + unit, 2) == 0)
							moveUnitAlongPath(unit, distToTarget, sideMin + 1, 0, 771178219);
						else
							planMove2(unit, sideMin + 1, 0);
					} else if (distance(unitRow[unit], unitCol[unit], unitRow[distToTarget], unitCol[distToTarget]) > 1) //no move if already adjacent
						moveUnitAlongPath(unit, distToTarget, sideMin + 1, 0, 950021963);
				} else
					planFallbackMove(unit, -1, sideMin + 1, 0);
			} else
				moveUnitAlongPath(unit, -1, sideMin + 1, 0, 647642081);
		}
	}
	/**
	 * Moves unit one step to the adjacent tile that lies closest to (index, filterPriority).
	 * Candidate tiles have terrain below 1 and must be unblocked or hold a unit of type 31, 44, 53
	 * or 49. With no moves left, only tiles where terrainGrid2 is 2 are allowed.
	 */
	public final void moveTowardTarget( int unit, int index, int filterPriority, int maxStrength )
	{
		int col;
		int p;
		int q;
		int noatt, bestX = -1, bestY = -1;
		// 989 starts above any distance on the map, so the first candidate always replaces it.
		// Because the test is <=, a later tile in scan order wins a tie.
		noatt = 989;
		// step to the adjacent tile closest to the target
		for (q = unitCol[unit] - 1; q < unitCol[unit] + 2; q ++)
			for (p = unitRow[unit] - 1; p < unitRow[unit] + 2; p ++)
				if (p > -1 && q > -1 && p < 80 && q < 56 && terrainMap[p][q] < 1)
					if (unitMoves[unit] > 0 || terrainGrid2[p][q] == 2)
						if (blockedGrid[p][q] < 1 || findUnit(p, q, 31) > 0 || findUnit(p, q, 44) > 0 || findUnit(p, q, 53) > 0 || findUnit(p, q, 49) > 0)
							if (distance(p, q, unitRow[unit], unitCol[unit]) == 1) {
								col = distance(p, q, index, filterPriority);
								if (col <= noatt) {
									noatt = col;
									bestX = p;
									bestY = q;
								}
							}
		// bestX stays -1 when no neighbour qualifies, and then the unit does not move.
		if (bestX > -1)
			moveUnitTo(unit, bestX, bestY, 1, 0, maxStrength);
	}
	/**
	 * Counts placed units of type 17 within maxRange of (x, y).
	 */
	public final int countNearby( int x, int y, int maxRange )
	{
		int numShips = 0;
		for( int q = 1; q < 980; q ++ )
		{
			if((unitTypes[q] == 17) )
			{
				if((unitRow[q] > -1) && (unitCol[q] > -1) )
				{
					int distToHome = distance( x, y, unitRow[q], unitCol[q] );
					if( distToHome <= maxRange )
					{
						numShips += 1;
					} // end if()
				} // end if()
			} // end if()
		} // endfor
		return numShips;
	}
	public final int countStalledArmies()
	{
		int ctr = 0;
		for (int q = 0; q < 11; q ++)
			if (armyHealth[q] < 0 && terrainGrid2[airStrength[q]][armyCols[q]] == 1) {
				ctr ++;
			}
		return ctr;
	}
	/**
	 * Returns the lowest-numbered placed ship of type 51, 32, 43 or 34 with fuel above 1 at the
	 * smallest distance from 0 to 7, or -1. Each distance costs a full scan, so a miss makes eight
	 * passes over the units.
	 */
	public final int findNearbyShip( int x, int y )
	{
		int col, p;
		for (int bestSoFar = 0; bestSoFar < 8; bestSoFar ++)
			for (col = 1; col < 980; col ++)
				if (unitFuel[col] > 1 && unitTypes[col] > -1)
					if ((p = unitTypes[col]) == 51 || p == 32 || p == 43 || p == 34)
						if (unitRow[col] > -1 && unitCol[col] > -1)
							if (distance(x, y, unitRow[col], unitCol[col]) == bestSoFar)
								return col;
		return -1;
	}
	public final String describeLoss( int unit )
	{
		// Units off the map get a fixed word before any random pick.
		if (unitRow[unit] < 0 || unitCol[unit] < 0)
			return ("scattered");
		final int[][] mp = terrainMap;
		final int index3 = unitTypes[unit];
		final Random rnd = rng;
		if(index3 == 42 || index3 == 49)
			if (rnd.nextInt(2) == 0)
				return ("exploded");
			else
				return ("crashed");
		else if (index3 == 33)
			if (rnd.nextInt(2) == 0)
				return ("exploded");
			else
				return ("went up in smoke");
		if (mp[unitRow[unit]][unitCol[unit]] < 1) {
			// Cases 0 and 1 both give "capsized", and 8 and 9 fall to "sank", so each of those two
			// words comes up one time in five.
			switch (rnd.nextInt(10)) {
				case 0:
				case 1:
					return ("capsized");
				case 2:
					return ("keeled over");
				case 3:
					return ("went to the bottom");
				case 4:
					return ("sank beneath the waves");
				case 5:
					return ("foundered");
				case 6:
					return ("flooded and sank");
				case 7:
					return ("plunged into the abyss");
				default:
					return ("sank");
			} //end switch()
		} else {
			// Cases 12 to 15 fall to the default, so on land "scattered" comes up 4 times in 16.
			switch (rnd.nextInt(16)) {
				case 0:
					return ("gave up their arms");
				case 1:
					return ("laid down their weapons");
				case 2:
					return ("gave up");
				case 3:
					return ("got enough of this war");
				case 4:
					return ("surrendered");
				case 5:
					return ("capitulated");
				case 6:
					return ("ceased resistance");
				case 7:
					return ("conceded defeat");
				case 8:
					return ("crumbled to pieces");
				case 9:
					return ("raised the white flag");
				case 10:
					return ("threw in the towel");
				case 11:
					return ("ended the fight");
				default:
					return ("scattered");
			} // end switch()
		}
	}
	/**
	 * Returns the first unit in index order, not the nearest, of type 32, 51, 71 or 43 with more
	 * than one move left and within maxRange. It returns 0 when none is found, which no scan here
	 * uses as a unit.
	 */
	public final int findNearbyUnit2( int x, int y, int maxRange )
	{
		final int[] sIds = unitTypes;
		int nearest2;
		for (int q = 1; q < 980; q ++)
			if (sIds[q] == 32 || sIds[q] == 51 || sIds[q] == 71 || sIds[q] == 43)
				if (unitMoves[q] > 1) {
					nearest2 = distance(x, y, unitRow[q], unitCol[q]);
					if (nearest2 <= maxRange)
						return q;
				}
		return 0;
	}
}
