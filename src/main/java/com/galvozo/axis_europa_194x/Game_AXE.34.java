/*
 * Keeps a strategy game's board state in parallel fixed-size arrays indexed by city or unit slot,
 * and every loop starts at slot 1, so slot 0 is never read. markTiles rewrites terrainMap so each
 * live city's tile holds its slot plus 30. findCell searches units by type and distance, and
 * updateCells reassigns hit points for two unit types based on findUnit and canCaptureTile
 * results.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;

public class Game_AXE extends Activity {
    // Game variables
    public static int cityStep = 1;
    /**
     * nextInt(5) yields 0 to 4, so initialCount and escortCount each start between 11 and 15.
     */
    public static int initialCount = Game_AXE.random.nextInt(5) + 11;
    public static int escortCount = Game_AXE.random.nextInt(5) + 11;
    public static int bonus = 0;
    public static int currentPhase = 1;
    public static int defaultDifficulty = 4;
    public static int autoSaveEnabled = 1;
    
    public int moveCount = 0;
    public int targetId = -1;
    public int scrollOffset = 0;
    public int pendingEvents2 = 0;

    // City variables
    public final int[] cityRow = new int[164], cityCol = new int[164], citySize = new int[164], cityHP = new int[164];
    
    // Unit variables
    public final int[] unitTypes = new int[980];
    public final int[] unitRow = new int[980];
    public final int[] unitCol = new int[980];
    public final int[] unitHP = new int[980];
    public final int[] unitMovePoints = new int[980];
    
	public final int[][] terrainMap;
    
    // Clears occupied tiles on the map, then writes each live city's index (offset by 30) onto its tile
    public final void markTiles() {
        for (int y = 0; y < 56; y++) {
            for (int x = 0; x < 80; x++) {
                int tileValue = this.terrainMap[x][y];
                // City markers are 30 plus a slot from 1 to 163, which spans 31 to 193, so this
                // range clears markers left by an earlier call before they are rewritten.
                if ((tileValue > 30 && tileValue < 194)
                        || this.occupantCount(x, y) > 0) {
                    this.terrainMap[x][y] = 1;
                }
            }
        }
        for (int i = 1; i < 164; i++) {
            if (this.cityRow[i] > -1 && this.cityCol[i] > -1
                    && this.citySize[i] > 0) {
                // For example, city slot 5 writes 35 onto its tile.
                this.terrainMap[this.cityRow[i]][this.cityCol[i]] = 30 + i;
            }
        }
    }
    
    // Returns the first unit of the given type within distance 3 of the position, or -1
    public final int findCell(int targetX, int targetY, int mapIndex) {
        // Scans in slot order, so the lowest matching slot wins; the result must be under 3.
        for (int i = 1; i < 980; i++) {
            if (this.unitTypes[i] == mapIndex
                    && this.unitRow[i] > -1
                    && this.unitCol[i] > -1
                    && distance(targetX, targetY,
                                this.unitRow[i], this.unitCol[i]) < 3) {
                return i;
            }
        }
        return -1;
    }
    
    public final void updateCells() {
        for (int i = 1; i < 980; i++) {
            // Only type 42 units with more than 2 HP and fewer than 2 move points qualify.
            if (this.unitHP[i] > 2 && this.unitTypes[i] == 42
                    && this.unitMovePoints[i] < 2
                    && this.findUnit(this.unitRow[i], this.unitCol[i], 43) > 0
                    && this.canCaptureTile(this.unitRow[i], this.unitCol[i]) < 1) {
                this.unitHP[i] = 2 + clampRandom(this.unitMovePoints[i], 0, 2);
            }
        }
        for (int i = 1; i < 980; i++) {
            if (this.unitHP[i] > 2 && this.unitTypes[i] == 49
                    && this.unitMovePoints[i] < 2
                    && this.findUnit(this.unitRow[i], this.unitCol[i], 44) > 0
                    && this.unitRow[i] < 70) {
                // Type 49 units are also limited to rows below 70 and columns 5 through 50.
                if (this.unitCol[i] > 4 && this.unitCol[i] < 51) {
                    this.unitHP[i] = 2+ clampRandom(this.unitMovePoints[i], 0, 2);
                }
            }
        }
    }
	
}
