/*
 * Holds the state of a hex-grid wargame and runs its turn rules. Units are parallel arrays indexed
 * by unit id from 1 to 979, and the maps are grids of 80 rows by 56 columns. interceptUnit
 * resolves units of type 17 caught on a hex, using findNearestUnit to reward a nearby type-48
 * unit. planMove writes a step direction code into cellValue. updateUnitStates lowers or raises
 * the unitFatigue2 counters of side-2 units and keeps a few of them active.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import java.util.Random;

public class Game_AXE extends Activity {

	public static final Random rng = new Random();
	public static int debugLevel = 0;

	/**
	 * Drawn once when the class loads, giving a value from 11 to 15 inclusive.
	 */
	public static int initialCount = rng.nextInt(5) + 11;
	public static int seedOffset = -123;
	public static int turnLimit2 = 143;
	public static int damageMode = 1;
	public static int gameSpeed = 1;
	public static int phase2 = 1;
	public static int messageCount = 0;

	/**
	 * Slot 0 is added as a bias to the random limits and thresholds in interceptUnit and
	 * updateUnitStates.
	 */
	public final int[] resourceCounts = new int[32];
	public final String[] nationNames = { "Enemy", "Axis", "British", "French",
			"Greek", "Norwegian", "Swedish", "Spanish", "Turkish",
			"South American", "American", "Soviet" };
	public String statusText = "-";

	public int turnNumber2 = 1;
	public int selectedCity = -1;
	public int gameState2 = 0;
	public int hoverUnit = -1;
	public int moveCount3 = 0;
	public int lastEventCol = -1;
	public int actionCount = 0;
	public int airDefenseLevel = 0;
	public int moveCount = 0;
	public int orderRow = -1;
	public int bestScore = -1;
	public int orderTarget = -1;
	public int casualtyCount = 0;
	public int alertLevel = 0;
	public int attackCount = 0;
	public int attacks = 0;
	public int fogLevel = 0;
	public int enemyAreaCount = 0;
	public int targetId = -1;
	public int scrollOffset = 0;
	public int battleOutcome = 0;
	public int airStrikes = 0;
	public int convoyCount2 = 0;
	public int fatigue = 0;
	public int pendingEvents2 = 0;
	public final int[] activeUnits = new int[20];

	/**
	 * Indexed by unit type, not unit id. The value 2 marks the side that planMove and
	 * updateUnitStates treat specially.
	 */
	public final int[] unitSide = new int[82];
	public final int[] countryLosses = new int[82];
	public final int[] cityOwner = new int[164];
	/**
	 * Per-unit parallel arrays share one id. Id 0 is never visited by the loops, which start at 1,
	 * and a row or column of -1 means the unit is off the map.
	 */
	public final String[] unitNames2 = new String[980];
	public final int[] unitTypes = new int[980];
	public final int[] unitFlags = new int[980];
	public final int[] unitRow = new int[980];
	public final int[] unitCol = new int[980];
	public final int[] unitMovePoints = new int[980];
	public final int[] unitHp = new int[980];
	public final int[] unitStrength = new int[980];
	public final int[] unitFatigue2 = new int[980];
	/**
	 * containsPoint reads these two arrays as paired row and column coordinates.
	 */
	public final int[] cityStrength = new int[250];
	public final int[] eventTargets = new int[250];
	/**
	 * Grids are indexed [row][col], with rows 0 to 79 and columns 0 to 55 according to the bounds
	 * checks below.
	 */
	public final int[][] cellValue;
	public final int[][] terrainMap;
	public final int[][] ownerMap;
	public final int[][] terrainGrid2;
	public final int[][] unitGrid;

	public int hexWidth;

	public final void interceptUnit(int unitId, int row, int col, int flag) {
		// Only the row is range-checked here; col is used unchecked.
		if (unitId >= 1 && row >= 0 && row < 80) {
			int unitType = unitTypes[unitId];
			// The type is checked before it indexes unitSide, and side-2 units never trigger an
			// intercept.
			if (unitType >= 0 && unitSide[unitType] != 2) {
				// shock notes are kept across generals found in the same pass
				String shockNote1 = "";
				String shockNote2 = "";
				for (int general = 1; general < 980; general++) {
					// Every unit id is scanned, and only type-17 units standing exactly on (row,
					// col) go on.
					if (unitTypes[general] != 17 || unitRow[general] != row || unitCol[general] != col)
						continue;

					// Example: 3 move points give baseChance 26. With resourceCounts[0] = 10,
					// clampRandom receives 28 with bounds 2 and 99.
					int baseChance = unitMovePoints[general] * 2 + 20;
					int limit = clampRandom(resourceCounts[0] / 5 + baseChance, 2, 99);
					int roll = rng.nextInt(limit);
					// && binds tighter than ||, so flag only gates the 2-in-3 roll. Any one of the
					// four chances is enough, but only while countNearby reports fewer than 3.
					if ((roll > 8 || rng.nextInt(turnNumber2 + 1) == 0 || rng.nextInt(3) > 0 && flag > 0
							|| unitNames2[general].contains("The Duce")) && countNearby(row, col, 1) < 3) {
						actionCount = applyShock(general, unitRow[unitId], unitCol[unitId], 0);
					}

					// This is a same-kind-of-cell search for a type-48 unit within 5 -
					// getMinMoves(), accepting any hp.
					int nearest = findNearestUnit(unitRow[general], unitCol[general], 5 - getMinMoves(), -9, 48, -1, 1);
					// A unit below 3 move points always gains one, otherwise half the time. A
					// second point follows with chance 2 in getArmyLevel() + 5.
					if (nearest > 0 && (unitMovePoints[nearest] < 3 || rng.nextInt(2) == 0)) {
						unitMovePoints[nearest]++;
						addLogEntry(nearest, "Gained extra MPs after " + unitNames2[general] + " was captured nearby " + describeLocation(row, col));
						if (rng.nextInt(getArmyLevel() + 5) < 2) ++unitMovePoints[nearest];
					}

					// The capture branch runs when the unit is still type 17 on the hex after the
					// steps above; otherwise the evade message is shown.
					if (unitTypes[general] == 17 && unitRow[general] == row && unitCol[general] == col) {
						exploreHexes(row, col, rng.nextInt(2) + 1, false);
						addLogEntry(unitId, "Took " + unitNames2[general] + " POW " + describeLocation(row, col));
						// The second search is passed nearby1, and each unit found is shocked and
						// noted in the message.
						int nearby1 = findAdjacentUnit(row, col, 2, -9, -9);
						if (nearby1 > 0) {
							actionCount = applyShock(nearby1, row, col, 0);
							shockNote1 = "\n\nNearby enemy unit " + unitNames2[nearby1] + " " + describeUnitStatus(nearby1, 0) + " in shock.";
						}
						int nearby2 = findAdjacentUnit(row, col, 1, nearby1, -10);
						if (nearby2 > 0) {
							actionCount = applyShock(nearby2, row, col, 0);
							shockNote2 = "\n\nNearby enemy unit " + unitNames2[nearby2] + " " + describeUnitStatus(nearby2, 0) + " in shock.";
						}
						showMessage(
							0,
							"I N T E R C E P T:\n\n"
									+ unitNames2[general]
									+ " taken POW "
									+ describeLocation(row, col)
									+ " by "
									+ unitNames2[unitId]
									+ ". Captured documents might reveal location of nearby units. The closest own General might have received extra move points.\n\n"
									+ shockNote1 + shockNote2);
						// State 9 is set only after the message has been built from the unit's
						// name.
						setUnitState(general, 9);
						// The same nested computeSpread expression is used in the evade path.
						addResourceUnit(computeSpread(18, 19, 11,
							computeSpread(8, 7, 26, 21, 35,
							computeSpread(28, 28, 38, 38, 2, 23)),
							computeSpread(8, 7, 26, 21, 35,
							computeSpread(28, 28, 38, 38, 2, 23)),
							computeSpread(8, 7, 26, 21, 35,
							computeSpread(28, 28, 38, 38, 2, 23))));
					} else {
						String message = "I N T E R C E P T:\n\n"
								+ unitNames2[general] + " ";

						// No default case is needed, because nextInt(12) only yields 0 to 11.
						switch (rng
								.nextInt(12)) {
						case 0:
							message += "narrowly ";
							break;
						case 1:
							message += "barely ";
							break;
						case 2:
							message += "only just ";
							break;
						case 3:
							message += "just barely ";
							break;
						case 4:
							message += "luckily ";
							break;
						case 5:
							message += "with seconds to spare ";
							break;
						case 6:
							message += "at the last moment ";
							break;
						case 7:
							message += "on the verge of disaster ";
							break;
						case 8:
							message += "against all odds ";
							break;
						case 9:
							message += "miraculously ";
							break;
						case 10:
							message += "through sheer luck ";
							break;
						case 11:
							message += "at the eleventh hour ";
						}

						showMessage(
							0,
							message
									+ "evades capture by "
									+ unitNames2[unitId]
									+ ".\n\nThe closest General might have received extra move points and you might have gained a resource.\n\n");
						// Chance is 3 in getArmyLevel() + 6, so level 0 gives 1 in 2.
						if (rng
								.nextInt(getArmyLevel() + 6) < 3) {
							addResourceUnit(computeSpread(18, 19, 11,
								computeSpread(8, 7, 26, 21, 35,
								computeSpread(28, 28, 38, 38, 2, 23)),
								computeSpread(8, 7, 26, 21, 35,
								computeSpread(28, 28, 38, 38, 2, 23)),
								computeSpread(8, 7, 26, 21, 35,
								computeSpread(28, 28, 38, 38, 2, 23))));
						}
					}
				}
			}
		}
	}

	/**
	 * A linear scan over all ids. Because <= replaces the candidate, ties go to the highest id,
	 * and -1 is returned when no unit lies within bestDist.
	 */
	public final int findNearestUnit(int row, int col, int bestDist, int excludeId, int type, int minHp, int checkCells) {
		int minDist = bestDist;
		int candidate = -1;

		for (int unit = 1; unit < 980; unit++) {
			if (unitTypes[unit] == type && unitRow[unit] > -1 && unitCol[unit] > -1
					&& unit != excludeId) {
				if (unitHp[unit] >= minHp) {
					if (checkCells >= 1) {
						int here = terrainMap[row][col];
						// skip units whose cell is not of the same kind as the start cell
						if ((here >= 1 || terrainMap[unitRow[unit]][unitCol[unit]] >= 1)
								&& (here <= 0 || terrainMap[unitRow[unit]][unitCol[unit]] <= 0))
							continue;
					}

					int distance = distance(row, col, unitRow[unit], unitCol[unit]);
					if (distance <= minDist) {
						minDist = distance;
						candidate = unit;
					}
				}
			}
		}
		return candidate;
	}

	public final int rollSeedStat() {
		// Passes fatigue + 8 with bounds 8 and 16.
		return clampRandom(fatigue + 8, 8, 16);
	}

	/**
	 * Returns 1 on the first matching pair. Unset entries hold 0, so (0, 0) matches while any pair
	 * is still unset.
	 */
	public final int containsPoint(int row, int col) {
		for (int index = 0; index < 250; index++) {
			if (cityStrength[index] == row && eventTargets[index] == col)
				return 1;
		}
		return 0;
	}

	public final void planMove(int unitId, int row, int col) {
		int selectedCol;
		int selectedRow;

		int type = unitTypes[unitId];
		int side = unitSide[type];

		// Side-2 units with more than 1 move point return here, so the spare-moves block below
		// only runs for other sides.
		if (side == 2 && unitMovePoints[unitId] > 1)
			return;

		// Example: 35 owned cells give 35 / 7 + 2 = 7, so the move is skipped 2 times in 7.
		if (side == 2
				&& rng
						.nextInt(countOwnedCells()
								/ 7 + 2) < 2)
			return;

		type = unitTypes[unitId];
		// Type 39 never gets a direction, and type 48 gets one only at 1 move point or fewer.
		if (type == 48 && unitMovePoints[unitId] > 1 || type == 39)
			return;

		if (unitMovePoints[unitId] > 1) {
			// with moves to spare, only turn when an enemy stands nearby on the same kind of cell
			selectedCol = 3 - unitSide[type];
			selectedRow = rng.nextInt(2) + 2;
			boolean enemyNear = false;

			if (row >= 0 && row < 80
					&& col >= 0
					&& col < 56) {

				for (int y = col - selectedRow; y < col + selectedRow + 1 && !enemyNear; y++) {
					for (int x = row - selectedRow; x < row
							+ selectedRow + 1 && !enemyNear; x++) {

						if (x > -1 && y > -1 && x < 80 && y < 56
								&& terrainGrid2[x][y] == selectedCol) {
							enemyNear = terrainMap[row][col] > 0
									&& terrainMap[x][y] > 0
									|| terrainMap[row][col] < 1
									&& terrainMap[x][y] < 1;
						}
					}
				}
			}
			if (!enemyNear)
				return;
		}

		// The code stored at the unit's own cell depends on where the target lies: 20 one row
		// below, 50 one row above, and 10, 30, 40 or 60 for the side neighbours. Any other target
		// leaves cellValue unchanged.
		selectedCol = unitCol[unitId];
		if (col == selectedCol
				&& unitRow[unitId] == row - 1) {
			cellValue[unitRow[unitId]][selectedCol] = 20;
		} else if (col == selectedCol
				&& unitRow[unitId] == row + 1) {
			cellValue[unitRow[unitId]][selectedCol] = 50;
		} else {
			// Side neighbours shift with column parity, and the field selectedCity is overwritten
			// as scratch. Example: a unit at (5, 3), an odd column, with target (6, 2) gives
			// selectedCity 6 and code 10.
			selectedCity = selectedCol % 2 == 1
					? unitRow[unitId] + 1
					: unitRow[unitId];

			if (col < selectedCol
					&& selectedCity == row) {
				cellValue[unitRow[unitId]][selectedCol] = 10;
			} else {
				selectedCity = selectedCol % 2 == 1
						? unitRow[unitId] + 1
						: unitRow[unitId];

				if (col > selectedCol
						&& selectedCity == row) {
					cellValue[unitRow[unitId]][selectedCol] = 30;
				} else {
					selectedCity = selectedCol % 2 == 1
							? unitRow[unitId]
							: unitRow[unitId] - 1;

					if (col > selectedCol
							&& selectedCity == row) {
						cellValue[unitRow[unitId]][selectedCol] = 40;
					} else {
						selectedCity = selectedCol % 2 == 1
								? unitRow[unitId]
								: unitRow[unitId] - 1;

						if (col < selectedCol
								&& selectedCity == row) {
							cellValue[unitRow[unitId]][selectedCol] = 60;
						}
					}
				}
			}
		}
	}

	public final void updateUnitStates() {
		for (int unit = 1; unit < 980; unit++) {
			int type = unitTypes[unit];
			if (type > -1) {
				int x = unitRow[unit];
				if (x > -1) {
					int y = unitCol[unit];
					if (y > -1 && x < 80 && y < 56 && unitSide[type] == 2 && unitFlags[unit] >= 0) {
						// The counter can fall by two in one call, once for the alignment test and
						// once for an owned cell.
						int current = unitFatigue2[unit];
						if (current > 0) {
							if (unitGrid[x][y] < 1) {
								int percent = enemyAlignmentPercent(x, y, 2);
								int base = turnNumber2 / 50 + 11;
								// Example: resourceCounts[0] = 10 and turn 100 give clampRandom(2
								// + 13, 11, 44).
								if (percent < clampRandom(resourceCounts[0] / 5 + base, 11, 44))
									unitFatigue2[unit]--;
							}

							if (ownerMap[unitRow[unit]][unitCol[unit]] > 0) {
								unitFatigue2[unit]--;
							}
						} else if (current < 1 && ownerMap[x][y] < 1
								&& computeCombatRatio(x, y, 2) > resourceCounts[0] + 50
								&& enemyAlignmentPercent(unitRow[unit], unitCol[unit], 2) > resourceCounts[0] + 33) {
							unitFatigue2[unit] = 1;
						}
					}
				}
			}
		}

		// Counts side-2 units on the map whose counter is positive.
		int activeCount = 0;
		for (int unit = 1; unit < 980; unit++) {
			int type = unitTypes[unit];
			if (type > -1) {
				int x = unitRow[unit];
				if (x > -1) {
					int y = unitCol[unit];
					if (y > -1 && x < 80 && y < 56 && unitSide[type] == 2 && unitFatigue2[unit] > 0) {
						++activeCount;
					}
				}
			}
		}

		// With fewer than 3 active, the sweep runs range 1 to 3 and threshold 49, 39, 29, 19 and
		// 9. It only resets already-positive counters to 1, so one unit can match in several
		// passes.
		if (activeCount < 3)
			for (int range = 1; range < 4; range++) {
				for (int threshold = 49; threshold > 8; threshold -= 10) {
					for (int unit = 1; unit < 980; unit++) {
						int type = unitTypes[unit];
						if (type > -1) {
							int x = unitRow[unit];
							if (x > -1) {
								int y = unitCol[unit];
								if (y > -1 && x < 80 && y < 56
										&& unitSide[type] == 2 && unitFatigue2[unit] > 0
										&& computeStrength(x, y, 2, range) > threshold) {
									unitFatigue2[unit] = 1;
									int next = activeCount + 1;
									// Example: from activeCount 2, the third match sets its
									// counter and then returns.
									if (activeCount > 3) {
										return;
									}
									activeCount = next;
								}
							}
						}
					}
				}
			}
	}

	/**
	 * Restores the order fields to -1 and the tallies to 0. actionCount and moveCount keep their
	 * values.
	 */
	public final void resetCounters() {
		orderRow = -1;
		bestScore = -1;
		orderTarget = -1;
		casualtyCount = 0;
		alertLevel = 0;
		attackCount = 0;
		attacks = 0;
		fogLevel = 0;
	}

}
