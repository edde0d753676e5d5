/*
 * Keeps the game state as parallel arrays: per unit slot (type, row, column, battles), per city
 * slot (row, column, population, owner) and per unit type (side, attack, health). A unit slot's
 * type value indexes the per-type arrays. Methods scan slots from index 1 and check coordinates
 * against two grids bounded at 80 rows and 56 columns. countNeighbors also leaves a row value in
 * the shared field selectedCity.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import java.util.Random;

public class Game_AXE extends Activity {

	public static final Random random = new Random();

	/**
	 * nextInt(5) yields 0 to 4, so the value lies from 11 to 15 and is drawn once when the class
	 * loads.
	 */
	public static int initialCount = Game_AXE.random.nextInt(5) + 11;
	public static int phase2 = 1;
	public static int phaseCount = 2;
	public static int debugLevel = 0;

	public int lastEvent = -1;
	public int selectedCity = -1;
	public int touchId1 = -1;
	public int touchId2 = -1;
	public int moveCount = 0;
	public int scrollOffset = 0;
	public int cursorY = 0;
	public int tilePickX = 0;
	public int aiDifficulty = 1;

	public final int[] unitHealth = new int[82];
	public final int[] unitSide = new int[82];
	public final int[] unitAttack = new int[82];
	public final int[] cityRow = new int[164];
	public final int[] cityCol = new int[164];
	public final int[] cityPopulation = new int[164];
	public final int[] cityOwner = new int[164];
	public final int[] unitTypes = new int[980];
	public final int[] unitBattles = new int[980];
	public final int[] unitRow = new int[980];
	public final int[] unitCol = new int[980];
	public final int[][] terrainMap;
	public final int[][] terrainGrid2;

	// Moves every unit at (row, col) whose type belongs to side 2 to a randomly shifted position.
	public final void activateAt(final int row, final int col) {
		// Slot 0 is never visited; only slots 1 to 979 are checked.
		for (int i = 1; i < 980; i++) {
			if (unitRow[i] == row && unitCol[i] == col)
			{
				final int j = unitTypes[i];
				// A negative type is skipped before it is used as an index into unitSide.
				if (j > -1 && unitSide[j] == 2) {
					// The new row is one or two rows above the old one, so row 10 becomes 9 or 8.
					placeUnit(i, row - 1 - random.nextInt(2), randomSpread5() + col);
				}
			}
		}
	}

	// Counts the hex neighbours of the unit's tile that are of grid kind 2 and have a positive map value.
	public final int countNeighbors(final int i) {
		final int row = unitRow[i];
		int count = 0;
		if (row >= 0) {
			final int col = unitCol[i];
			if (col >= 0) {
				final int[][] map = terrainMap;
				final int[][] grid = terrainGrid2;
				// Setting count to 1 here equals incrementing, since count starts at 0.
				if (row + 1 < 80 && grid[row + 1][col] == 2 && map[row + 1][col] > 0) count = 1;
				if (row - 1 > -1 && grid[row - 1][col] == 2 && map[row - 1][col] > 0) count++;
				// odd columns are shifted on the hex grid
				if (col % 2 == 1)	selectedCity = row;
				else selectedCity = row - 1;
				// Side neighbours use rows row and row+1 for odd columns, and rows row-1 and row
				// for even ones. For row 10, col 4, rows 9 and 10 of columns 3 and 5 are checked.
				final int upperLeft = selectedCity;
				if (upperLeft > -1 && col + 1 < 56 && grid[upperLeft][col + 1] == 2 && map[upperLeft][col + 1] > 0)
					count++;
				if (col % 2 == 1)	selectedCity = row + 1;
				else selectedCity = row;
				final int upperRight = selectedCity;
				if (upperRight < 80 && col + 1 < 56 && grid[upperRight][col + 1] == 2 && map[upperRight][col + 1] > 0)
					count++;
				if (col % 2 == 1)	selectedCity = row;
				else selectedCity = row - 1;
				final int lowerLeft = selectedCity;
				if (lowerLeft > -1 && col - 1 > -1 && grid[lowerLeft][col - 1] == 2 && map[lowerLeft][col - 1] > 0)
					count++;
				// selectedCity keeps this last row after return, so every call with non-negative
				// coordinates overwrites it.
				selectedCity = col % 2 == 1 ? row + 1 : row;
				final int lowerRight = selectedCity;
				if (lowerRight < 80 && col - 1 > -1 && grid[lowerRight][col - 1] == 2 && map[lowerRight][col - 1] > 0)
					count++;
			}
		}
		return count;
	}

	// Returns the index of the nearest populated city on grid kind 2 within distance 56, or 0 if none.
	public final int countSupportUnits(final int row, final int col) {
		// The first city found stays on ties, because the test uses strict less-than.
		int dist = 999;
		int nearest = 0;
		for (int i = 1; i < 164; i++) {
			if (cityPopulation[i] > 0) {
				final int cRow = cityRow[i];
				// A negative row is skipped before it is used as an index into the grid.
				if (cRow > -1) {
					final int[] gridRow = terrainGrid2[cRow];
					final int cCol = cityCol[i];
					if (gridRow[cCol] == 2) {
						int finalDist = distance(row, col, cRow, cCol);
						if (finalDist <= 56
								&& finalDist < dist)	{
							nearest = i;
							dist = finalDist;
						}
					}
				}
			}
		}
		return nearest;
	}

	/**
	 * Gives a display suffix only when the unit has fought and its type has positive attack and
	 * health, so 3 battles gives " (battles:3)".
	 */
	public final String battleLabel(final int i) {
		final int[] battles = this.unitBattles;
		if (battles[i] > 0) {
			final int type = unitTypes[i];
			if (unitAttack[type] > 0 && unitHealth[type] > 0) {
				return " (battles:" + battles[i] + ")";
			}
		}
		return "";
	}

}
