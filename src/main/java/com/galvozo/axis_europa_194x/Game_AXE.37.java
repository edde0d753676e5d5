/*
 * Keeps a wartime strategy game's state in parallel arrays indexed by slot: cities use slots 1 to
 * 163 and units slots 1 to 979, since every loop here starts at 1. initMap turns city and unit
 * positions into an 80-row by 56-column side map in terrainGrid2 and a side-1 mask in unitGrid,
 * and ownershipPercent later reads terrainGrid2. The unit arrays are also used for fuel handover
 * and for finding nearby units. Saved records are pruned from a text file, and commander names are
 * drawn per country from countryReserve counters.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Random;
import unnamed.GameMath;

public class Game_AXE extends Activity {
	public static int pendingEvents2, aiStrength, initialCount, fadeLevel, optionLevel;
	/**
	 * Shared by every instance; the static block draws initialCount from it, giving a value from
	 * 11 to 15.
	 */
	public static final Random rng = new Random();
	/**
	 * Per-country counters indexed by the same codes as countryNames and nationNames (0 to 11);
	 * nextGeneralName increments them before choosing a name.
	 */
	public final int[] countryReserve = new int[12];
	public final String[] countryNames = {
			"ALL", "Axis", "UK", "France", "Greece", "Norway", "Sweden",
			"Spain", "Turkey", "South America", "USA", "USSR"};
	public final String[] nationNames = {
			"Enemy", "Axis", "British", "French", "Greek", "Norwegian",
			"Swedish", "Spanish", "Turkish", "South American", "American", "Soviet"};
	public String statusText = "";
	public String statusDetail = " ";
	public int messageCode, goldCount = 0, cityCount5 = 0, cursorRow = 0, selectedUnit2 = -1, hoverUnit = -1,
			frontCol = -1, alertCount = 0, actionCount = 0, moveCount = 0, targetId = -1, lastEventCode = -9,
			cursorColumn = 0, scrollOffset = 0, flagB = 0, focusIndex2 = -1, pendingCount = 0;
	public final int[] sideScores = new int[11];
	public final int[] cityDefence = new int[16];
	public final int[] unitSide = new int[82];
	public final int[] cityRow = new int[164];
	public final int[] cityCol = new int[164];
	public final int[] cityType = new int[164];
	public final int[] cityOwner = new int[164];
	public final String[] cityNames = new String[164];
	public final String[] unitNames2 = new String[980];
	public final int[] unitTypes = new int[980];
	public final int[] unitOrder = new int[980];
	public final int[] unitRow = new int[980];
	public final int[] unitCol = new int[980];
	public final int[] unitMovePoints = new int[980];
	public final int[] unitFuel = new int[980];
	public final int[][] cellValue;
	public final int[][] terrainMap;
	public final int[][] blockedGrid;
	public final int[][] cellIds;
	public final int[][] terrainGrid2;
	public final int[][] unitGrid;

	static {
		aiStrength = 3;
		initialCount = rng.nextInt(5) + 11;
		fadeLevel = 0;
		optionLevel = 1;
		pendingEvents2 = 0;
	}

	// Hands fuel from a unit to a type 10/39/40 unit at the given cell, preferring the emptiest one.
	public final void transferFuel(int unitIndex, int row, int col) {
		if (unitFuel[unitIndex] >= 1) {
			int target = -1;
			searchLoop:
			for (int threshold = 1; threshold < fuelSearchRange() + 1; threshold++) {
				if (target < 1) {
					if (blockedGrid[row][col] >= 1) {
						for (target = 1; target < 980; target++) {
							if (unitRow[target] == row && unitCol[target] == col) {
								int type = unitTypes[target];
								if (type != 18 && target != unitIndex
										&& (unitFuel[target] <= threshold || threshold < 0)
										&& (type == 10 || type == 39 || type == 40))
									continue searchLoop;
							}
						}
					}
					target = -1;
				}
			}
			if (target > 0) {
				// The fill is capped by what the donor holds. For example, with a maximum of 10, a
				// target at 7 and a donor with 2, the amount is 3, cut to 2, so the donor ends at
				// 0 and the target at 9.
				int amount = maxFuel() - unitFuel[target];
				int available = unitFuel[unitIndex];
				if (amount > available) amount = available;
				unitFuel[unitIndex] = available - amount;
				unitOrder[target] = 880;
				unitFuel[target] += amount;
				// Larger transfers widen the random range, so the donor is more likely to lose a
				// move point.
				if (rng.nextInt(amount + 2) > rollRandomStat(6)) unitMovePoints[unitIndex]--;
				if (amount > 0) {
					messageCode = 8509;
					statusText = GameMath.buildWithSuffix(new StringBuilder(), unitNames2[unitIndex], " gave");
					statusDetail = GameMath.buildWithIntSuffix(new StringBuilder().append(amount).append(" fuel to ")
							.append(unitNames2[target]).append(" (fuel now: "), unitFuel[target], ")");
				}
				// Runs even when nothing was moved and no message was set.
				refreshView();
			}
		}
	}

	public final void initMap() {
		for (int r = 0; r < 80; r++)
			for (int c = 0; c < 56; c++) {
				// A value of -1 marks a cell as still free and -2 as claimed. Cells never claimed
				// keep the default side 2.
				cellValue[r][c] = -1;
				terrainGrid2[r][c] = 2;
			}
		for (int i = 1; i < 164; i++) {
			if (cityRow[i] > -1) {
				terrainGrid2[cityRow[i]][cityCol[i]] = cityType[i];
				cellValue[cityRow[i]][cityCol[i]] = -2;
			}
		}
		for (int u = 1; u < 980; u++) {
			if (unitRow[u] > -1 && unitCol[u] > -1 && unitTypes[u] > -1) {
				terrainGrid2[unitRow[u]][unitCol[u]] = unitSide[unitTypes[u]];
				cellValue[unitRow[u]][unitCol[u]] = -2;
			}
		}
		// Grow each city's and unit's area outwards ring by ring until nothing changes
		int radius = 1;
		int count = 1;
		// count is checked before each ring, so once a ring claims no cell, every later radius up
		// to 10 is skipped even though the loop keeps counting.
		while (radius < 11) {
			if (count > 0) {
				count = 0;
				for (int c = 1; c < 164; c++) {
					if (cityRow[c] > -1)
						for (int rr = cityCol[c] - radius; rr < cityCol[c] + radius + 1; rr++)
							for (int r2 = cityRow[c] - radius; r2 < cityRow[c] + radius + 1; r2++) {
								if (r2 > -1 && rr > -1 && r2 < 80 && rr < 56 && cellValue[r2][rr] == -1) {
									int result = cellIds[r2][rr];
									// A city claims a cell only where cellIds holds its own index,
									// positive or negative. A city on a cell whose terrainMap
									// value is below 1 also takes every free cell within two
									// steps.
									if (result == c || result == -c
											|| (terrainMap[cityRow[c]][cityCol[c]] < 1 && radius < 3)) {
										cellValue[r2][rr] = -2;
										terrainGrid2[r2][rr] = cityType[c];
										count++;
									}
								}
							}
				}
				// Units spread only at radius 2 and 3, one and two cells out. A type 71 unit
				// spreads only in the first of these rings, and units claim only cells whose
				// terrainMap value is below 1.
				if (radius - 1 > 0 && radius - 1 < 3) {
					for (int u = 1; u < 980; u++) {
						if (unitRow[u] > -1 && unitCol[u] > -1 && unitTypes[u] > -1
								&& terrainMap[unitRow[u]][unitCol[u]] < 1
								&& (radius - 1 == 1 || unitTypes[u] != 71)) {
							for (int rr2 = unitCol[u] - (radius - 1); rr2 < unitCol[u] + (radius - 1) + 1; rr2++)
								for (int r3 = unitRow[u] - (radius - 1); r3 <= unitRow[u] + (radius - 1) + 1; r3++)
									if (r3 > -1 && rr2 > -1 && r3 < 80 && rr2 < 56
											&& terrainMap[r3][rr2] < 1 && cellValue[r3][rr2] == -1) {
										cellValue[r3][rr2] = -2;
										terrainGrid2[r3][rr2] = unitSide[unitTypes[u]];
										count++;
									}
						}
					}
				}
			}
			radius++;
		}
		for (int r = 0; r < 80; r++)
			for (int c = 0; c < 56; c++) {
				// cellValue is cleared back to 0 after use as a visited marker, so callers never
				// see the -1 and -2 values.
				cellValue[r][c] = 0;
				unitGrid[r][c] = 0;
				if (terrainGrid2[r][c] == 1) unitGrid[r][c] = 1;
				// Cells with a positive terrainMap value that ended with no side take the
				// neighbours' dominant type. A diagnostic naming the nearest city and the units
				// there is then logged.
				if (terrainMap[r][c] > 0 && terrainGrid2[r][c] < 1) {
					int reinforcementBonus;
					terrainGrid2[r][c] = dominantNeighbourType(r, c);
					reinforcementBonus = clampRandom(findNearestUnit(r, c, -1), 0, 163);
					String tmp = "INIT-E-MAP\n\nLand e-map ZERO X:Y=" + r + ":" + c
							+ "\n\nCity: " + cityNames[reinforcementBonus] + "\n\nUnits at that loc: ";
					StringBuilder sb = new StringBuilder();
					for (int i = 1; i < 980; i++) {
						if (unitRow[i] == r && unitCol[i] == c)
							sb.insert(0, unitNames2[i] + " [UT=" + unitTypes[i] + "), ");
					}
					tmp += sb.toString();
					devLog(tmp + "\n\n");
				}
			}
		// Set only after the whole map is rebuilt.
		moveCount = 1;
	}

	public final int findUnitAt3(int absoluteRow, int absoluteCol, int unitType) {
		for (int i = 1; i < 980; i++) {
			// Checks the given cell and its four orthogonal neighbours, not the diagonals. The
			// lowest-numbered matching unit wins, and -1 means none was found.
			if ((unitCol[i] == absoluteCol && unitRow[i] == absoluteRow)
					|| (unitCol[i] == absoluteCol && unitRow[i] == absoluteRow - 1)
					|| (unitCol[i] == absoluteCol && unitRow[i] == absoluteRow + 1)
					|| (unitCol[i] == absoluteCol - 1 && unitRow[i] == absoluteRow)
					|| (unitCol[i] == absoluteCol + 1 && unitRow[i] == absoluteRow))
				if (unitTypes[i] == unitType) return i;
		}
		return -1;
	}

	public final int ownershipPercent() {
		int n = 0;
		int land = 0;
		for (int c = 0; c < 56; c++)
			for (int r = 0; r < 80; r++) {
				if (terrainMap[r][c] < 1) {
					land++;
					if (terrainGrid2[r][c] == 1) n++;
				}
			}
		// This is the share of cells with terrainMap below 1 that belong to side 1, truncated. For
		// example, 150 of 600 such cells gives 25. It returns 0 when there are no such cells or
		// none are owned.
		if (n > 0 && land > 0) return n * 100 / land;
		else return 0;
	}

	public final void purgeSavedRecords(Game_AXE activity, int fileId) {
		File tempFile;
		// The file is located through the passed activity's files directory, not through this
		// instance.
		File inFile = new File(activity.getFilesDir(), "rare_variables.txt");
		if (inFile.exists()) {
			tempFile = new File(activity.getFilesDir(), "rare_variables_temp.txt");
			BufferedReader reader = null;
			BufferedWriter writer = null;
			try {
				reader = new BufferedReader(new InputStreamReader(new FileInputStream(inFile), "UTF-8"));
				writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(tempFile), "UTF-8"));
				String line;
				while ((line = reader.readLine()) != null) {
					String[] parts = line.split(",");
					// only three-field records are carried over
					if (parts.length == 3) {
						int id = Integer.parseInt(parts[1]);
						int value = Integer.parseInt(parts[2]);
						// Each removed record with the given id and value 201 adds one to
						// actionCount. A successful replace of the file adds one more.
						if (id == fileId && value == 201) {
							actionCount++;
						} else {
							writer.write(line);
							writer.newLine();
						}
					}
				}
				reader.close();
				writer.flush();
				writer.close();
				// The original is deleted before the rename. If parseInt throws first, the
				// exception is swallowed, the original file stays and the partial temp file
				// remains.
				if (inFile.delete()) {
					if (tempFile.renameTo(inFile)) actionCount++;
				}
			} catch (Exception e) {
			} finally {
				try {
					if (reader != null) reader.close();
				} catch (Exception e) {
				}
				try {
					if (writer != null) writer.close();
				} catch (Exception e) {
				}
			}
		}
	}

	public final String nextGeneralName(int param) {
		String result = null;
		// The counter is raised first, so the first call for a country yields list index 0.
		// Unsupported countries still consume a count.
		countryReserve[param]++;
		final String[] GERMANG = {"Manstein", "Rundstedt", "Model", "Kesselring", "Guderian", "Kluge", "Bock", "Hoth",
				"Paulus", "List", "Leeb", "Weichs", "Dietrich", "Hausser", "Balck", "Manteuffel", "Student",
				"Mackensen", "Schörner", "Brauchitsch"};
		final String[] BRITISHG = {"Montgomery", "Alexander", "Brooke", "Dempsey", "Horrocks", "O'Connor", "Ritchie",
				"Auchinleck", "Leese", "Crocker", "Ramsden", "Norrie", "Scobie", "Barker", "Adair", "Paget", "Wilson",
				"Slim", "Gott", "Freeman"};
		final String[] SOVIETG = {"Zhukov", "Rokossovsky", "Konev", "Vasilevsky", "Chuikov", "Vatutin", "Timoshenko",
				"Malinovsky", "Tolbukhin", "Budyonny", "Yeremenko", "Govotov", "Meretskov", "Kuznetsov", "Bagramyan",
				"Kirilov", "Zakharov", "Petrov", "Sokolovsky", "Kulik"};
		final String[] FRENCHG = {"de Gaulle", "Leclerc", "Juin", "de Lattre", "Koenig", "Giraud", "de Larminat",
				"Brosset", "Bethouart", "Boissau", "Magnan", "Condé", "Doyen", "Frère", "Huntziger", "Mast", "Nogues",
				"Weygand", "Georges", "Vuillemin"};
		final String[] AMERICANG = {"Eisenhower", "Bradley", "Patton", "Hodges", "Simpson", "Devers", "Clark", "Truscott",
				"Collins", "Patch", "Gerow", "Haislip", "Middleton", "Ridgway", "Taylor", "Gavin", "McAuliffe", "Lee",
				"Anderson", "Lucas"};
		// Only codes 1, 2, 3, 10 and 11 have name lists, 20 names each. Beyond that the name falls
		// back to a numbered form, so the 21st Soviet call gives "Commander Soviet 21", while the
		// third British call gives "Commander Dempsey".
		if (param == 1 && (countryReserve[param] < 1 || countryReserve[param] > GERMANG.length))
			result = "General " + nationNames[param] + " " + countryReserve[param];
		else if (param == 10 && (countryReserve[param] < 1 || countryReserve[param] > AMERICANG.length))
			result = "Commander " + nationNames[param] + " " + countryReserve[param];
		else if (param == 2 && (countryReserve[param] < 1 || countryReserve[param] > BRITISHG.length))
			result = "Commander " + nationNames[param] + " " + countryReserve[param];
		else if (param == 11 && (countryReserve[param] < 1 || countryReserve[param] > SOVIETG.length))
			result = "Commander " + nationNames[param] + " " + countryReserve[param];
		else if (param == 3 && (countryReserve[param] < 1 || countryReserve[param] > FRENCHG.length))
			result = "Commander " + nationNames[param] + " " + countryReserve[param];
		else if (param == 1) result = "General " + GERMANG[countryReserve[param] - 1];
		else if (param == 10) result = "Commander " + AMERICANG[countryReserve[param] - 1];
		else if (param == 2) result = "Commander " + BRITISHG[countryReserve[param] - 1];
		else if (param == 11) result = "Commander " + SOVIETG[countryReserve[param] - 1];
		else if (param == 3) result = "Commander " + FRENCHG[countryReserve[param] - 1];
		else {
			// Any other country code gets "ERROR". A code outside 0 to 11 throws earlier, when
			// countryReserve is indexed.
			result = "ERROR";
			devLog("GetNextGeneralName FAILS. Country:" + countryNames[param] + "\n\n");
		}
		return result;
	}
}
