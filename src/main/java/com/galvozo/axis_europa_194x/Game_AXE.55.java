/*
 * Combat, map and setup helpers live as public fields and methods on an Android activity. Game
 * state is held in parallel arrays, indexed either by city slot (164) or by unit slot (980), and
 * in row-by-column integer grids. resolveBroadside returns nothing. It adds facing modifiers for
 * both sides of a fight into the shared counters attackSupport, completedOrders and actionCount,
 * and prepends messages to myStrBuilder, so callers must read those fields afterwards. The grid
 * scans, the progress text and the start-city pick only read state and return a value. Every
 * random draw comes from the one static Random.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import java.util.Random;

public class Game_AXE extends Activity
{
	/**
	 * Static, so every instance and every static initializer draws from one shared sequence.
	 */
	public static final Random random = new Random(); // init the random number generator
	/**
	 * nextInt(5) yields 0 to 4, so this is fixed once per class load to a value from 11 to 15
	 * inclusive.
	 */
	public static int initialCount = random.nextInt(5) + 11;
	
	public static int phase2 = 1; 
	
	public static int debugLevel = 0;
	/**
	 * resolveBroadside does nothing at all while this is zero or negative.
	 */
	public static int combatEnabled = 1;
	
	public int currentCountry = 0;
	
	public int selectedUnit2 = -1;
	
	/**
	 * Combat messages are inserted at index 0, so the most recent message reads first; this code
	 * never clears the builder.
	 */
	public final StringBuilder myStrBuilder = new StringBuilder();
	
	public int hoverUnit = -1;
	
	public int bonusC = 0;
	
	/**
	 * These accumulate across calls to resolveBroadside and are only ever added to here, so a
	 * caller must reset them before each combat if totals per fight are wanted. Attacker-side
	 * gains go to attackSupport and defender-side gains go to completedOrders.
	 */
	public int attackSupport = 0;
	public int completedOrders = 0;
	public int actionCount = 0;
	public int moveCount = 0;
	
	/**
	 * Indexed [row][column]; the bounds checks in the methods below treat these grids as 80 rows
	 * by 56 columns.
	 */
	public final int[][] terrainMap;
	public final int[][] ownerMap;
	public final int[][] terrainGrid2;
	public final int[][] unitGrid;
	
	public int scrollOffset = 0;
	
	public int focusIndex2 = -1;

	public int hexOwner = 0;
	public int pendingEvents2 = 0;
	public int aiMode2 = 0;
	public int eventBonus = 0;

	public final int[] armyHealth = new int[11];
	public final int[] industryProgress = new int[11];
			
	/**
	 * Parallel arrays: slot i of each describes the same city, and pickStartCountry returns such a
	 * slot index.
	 */
	public final int[] cityRow = new int[164];
	public final int[] cityPopulation = new int[164];
	public final int[] cityOwner = new int[164];
	public final String[] cityNames = new String[164];
	
	public final String[] cityLabels = new String[20];
	
	public final int[] armyRows = new int[30];
	
	/**
	 * Parallel arrays indexed by unit slot. unitAmmo doubles as the direction value that
	 * resolveBroadside compares with directionBonus results, which come in steps of 10 from 10 to
	 * 60.
	 */
	public final int[] unitTypes = new int[980];
	public final int[] unitRow = new int[980];
	public final int[] unitCol = new int[980];
	public final int[] unitAmmo = new int[980];
	
	/**
	 * Adds facing modifiers for the attacker and then for the defender. Each side's unitAmmo is
	 * compared with the facing computed by directionBonus. A matching value counts as offset 0,
	 * neighbouring values count as offset plus or minus 1 (with 60 and 10 adjacent), and so on up
	 * to the opposite value at offset 3. Any unitAmmo outside 10, 20, ..., 60 matches no block and
	 * adds nothing for that side.
	 */
	public final void resolveBroadside(int attacker, int defender, int targetRow, int targetCol) {
		// The fight is skipped only when both sides have unitAmmo at or below zero. If just one
		// side does, that side's blocks still run but match no value.
		if(combatEnabled<=0 || (unitAmmo[attacker] <= 0 && unitAmmo[defender] <= 0)) return;
		
		int facing = 0; //	facing of target relative to attacker
		
		// Broadside rules apply when the attacker's cell has terrainMap at or below zero and its
		// type is none of 71, 50, 42 or 49. Every other case uses the frontal rules in the else
		// branch.
		if(terrainMap[unitRow[attacker]][unitCol[attacker]]<=0
		&&unitTypes[attacker]!=71&&unitTypes[attacker]!=50&&unitTypes[attacker]!=42&&unitTypes[attacker]!=49
		) { // broadside facing rules
			// Facing is measured from the attacker towards the given target coordinates, which
			// need not be the defender's own cell.
			facing=directionBonus(attacker, targetRow, targetCol);
			
			// Broadside pattern for the attacker: offset 0 adds one to actionCount. Offset 1 adds
			// rollRandomStat(9) and offset 2 adds random.nextInt(4) to attackSupport. The opposite
			// value adds randomAvgOfTwoTop(12) to completedOrders. For example, unitAmmo 30 with
			// facing 40 is offset 1, so attackSupport gains rollRandomStat(9).
			if(unitAmmo[attacker]==10) {
				if(facing==10) {actionCount++;}
				if(facing==20||facing==60) {attackSupport=attackSupport+rollRandomStat(9); myStrBuilder.insert(0, "\n\nAttacker: Full aft broadside bonus.");} // attacker
			 	
				if(facing==30||facing==50) {attackSupport=attackSupport+random.nextInt(4); myStrBuilder.insert(0, "\n\nAttacker: Small stern broadside bonus.");} // attacker
				if(facing==40) {completedOrders=completedOrders+randomAvgOfTwoTop(12); myStrBuilder.insert(0, "\n\nAttacker: Huge stern penalty.");} // defender unit
			} // if
			if(unitAmmo[attacker]==20) {
				if(facing==20) {actionCount++;}
				
				if(facing==10||facing==30) {attackSupport=attackSupport+rollRandomStat(9); myStrBuilder.insert(0, "\n\nAttacker: Full aft broadside bonus.");}
				if(facing==40||facing==60) {attackSupport=attackSupport+random.nextInt(4); myStrBuilder.insert(0, "\n\nAttacker: Small stern broadside bonus.");}
				if(facing==50) {completedOrders=completedOrders+randomAvgOfTwoTop(12); myStrBuilder.insert(0, "\n\nAttacker: Huge stern penalty.");}
			} // if
			if(unitAmmo[attacker]==30) {
				if(facing==30) {actionCount++;}
				
				if(facing==20||facing==40) {attackSupport=attackSupport+rollRandomStat(9); myStrBuilder.insert(0, "\n\nAttacker: Full aft broadside bonus.");}
				if(facing==10||facing==50) {attackSupport=attackSupport+random.nextInt(4); myStrBuilder.insert(0, "\n\nAttacker: Small stern broadside bonus.");}
				if(facing==60) {completedOrders=completedOrders+randomAvgOfTwoTop(12); myStrBuilder.insert(0, "\n\nAttacker: Huge stern penalty.");}
			} // if
			if(unitAmmo[attacker]==40) {
				if(facing==40) {actionCount++;}
				
				if(facing==50||facing==30) {attackSupport=attackSupport+rollRandomStat(9); myStrBuilder.insert(0, "\n\nAttacker: Full aft broadside bonus.");}
				if(facing==60||facing==20) {attackSupport=attackSupport+random.nextInt(4); myStrBuilder.insert(0, "\n\nAttacker: Small stern broadside bonus.");}
				if(facing==10) {completedOrders=completedOrders+randomAvgOfTwoTop(12); myStrBuilder.insert(0, "\n\nAttacker: Huge stern penalty.");}
			} // if
			if(unitAmmo[attacker]==50) {
				if(facing==50) {actionCount++;}
				
				if(facing==60||facing==40) {attackSupport=attackSupport+rollRandomStat(9); myStrBuilder.insert(0, "\n\nAttacker: Full aft broadside bonus.");}
				if(facing==10||facing==30) {attackSupport=attackSupport+random.nextInt(4); myStrBuilder.insert(0, "\n\nAttacker: Small stern broadside bonus.");}
				if(facing==20) {completedOrders=completedOrders+randomAvgOfTwoTop(12); myStrBuilder.insert(0, "\n\nAttacker: Huge stern penalty.");}
			} // if
			if(unitAmmo[attacker]==60) {
				if(facing==60) {actionCount++;}
				
				if(facing==10||facing==50) {attackSupport=attackSupport+rollRandomStat(9); myStrBuilder.insert(0, "\n\nAttacker: Full aft broadside bonus.");}
				if(facing==20||facing==40) {attackSupport=attackSupport+random.nextInt(4); myStrBuilder.insert(0, "\n\nAttacker: Small stern broadside bonus.");}
				if(facing==30) {completedOrders=completedOrders+randomAvgOfTwoTop(12); myStrBuilder.insert(0, "\n\nAttacker: Huge stern penalty.");}
			} // if
		} // if
		else { // frontal facing rules
			// Frontal pattern for the attacker: offset 0 adds random.nextInt(8) (0 to 7) to
			// attackSupport, and offset 1 adds random.nextInt(4) (0 to 3). Offset 2 only adds one
			// to actionCount. The opposite value adds randomAvgOfTwoTop(12) to completedOrders.
			// For example, unitAmmo 10 with facing 40 takes the rear penalty.
			facing=directionBonus(attacker, targetRow, targetCol); 
			
			if(unitAmmo[attacker]==10) {
				if(facing==10) {attackSupport=attackSupport+random.nextInt(8); myStrBuilder.insert(0, "\n\nAttacker: Full frontal bonus.");}
				if(facing==20||facing==60) {attackSupport=attackSupport+random.nextInt(4); myStrBuilder.insert(0, "\n\nAttacker: Small front-flank bonus.");}
				if(facing==30||facing==50) {actionCount++;}
				if(facing==40) {completedOrders=completedOrders+randomAvgOfTwoTop(12); myStrBuilder.insert(0, "\n\nAttacker: Huge rear penalty.");}
			} // if
			if(unitAmmo[attacker]==20) {
				if(facing==20) {attackSupport=attackSupport+random.nextInt(8); myStrBuilder.insert(0, "\n\nAttacker: Full frontal bonus.");}
				if(facing==10||facing==30) {attackSupport=attackSupport+random.nextInt(4); myStrBuilder.insert(0, "\n\nAttacker: Small front-flank bonus.");}
				if(facing==40||facing==60) {actionCount++;}
				if(facing==50) {completedOrders=completedOrders+randomAvgOfTwoTop(12); myStrBuilder.insert(0, "\n\nAttacker: Huge rear penalty.");}
			} // if
			if(unitAmmo[attacker]==30) {
				if(facing==30) {attackSupport=attackSupport+random.nextInt(8); myStrBuilder.insert(0, "\n\nAttacker: Full frontal bonus.");}
				if(facing==20||facing==40) {attackSupport=attackSupport+random.nextInt(4); myStrBuilder.insert(0, "\n\nAttacker: Small front-flank bonus.");}
				if(facing==10||facing==50) {actionCount++;}
				if(facing==60) {completedOrders=completedOrders+randomAvgOfTwoTop(12); myStrBuilder.insert(0, "\n\nAttacker: Huge rear penalty.");}
			} // if
			if(unitAmmo[attacker]==40) {
				if(facing==40) {attackSupport=attackSupport+random.nextInt(8); myStrBuilder.insert(0, "\n\nAttacker: Full frontal bonus.");}
				if(facing==50||facing==30) {attackSupport=attackSupport+random.nextInt(4); myStrBuilder.insert(0, "\n\nAttacker: Small front-flank bonus.");}
				if(facing==60||facing==20) {actionCount++;}
				if(facing==10) {completedOrders=completedOrders+randomAvgOfTwoTop(12); myStrBuilder.insert(0, "\n\nAttacker: Huge rear penalty.");}
			} // if
			if(unitAmmo[attacker]==50) {
				if(facing==50) {attackSupport=attackSupport+random.nextInt(8); myStrBuilder.insert(0, "\n\nAttacker: Full frontal bonus.");}
				if(facing==60||facing==40) {attackSupport=attackSupport+random.nextInt(4); myStrBuilder.insert(0, "\n\nAttacker: Small front-flank bonus.");}
				if(facing==10||facing==30) {actionCount++;}
				if(facing==20) {completedOrders=completedOrders+randomAvgOfTwoTop(12); myStrBuilder.insert(0, "\n\nAttacker: Huge rear penalty.");}
			} // if
			if(unitAmmo[attacker]==60) {
				if(facing==60) {attackSupport=attackSupport+random.nextInt(8); myStrBuilder.insert(0, "\n\nAttacker: Full frontal bonus.");}
				if(facing==10||facing==50) {attackSupport=attackSupport+random.nextInt(4); myStrBuilder.insert(0, "\n\nAttacker: Small front-flank bonus.");}
				if(facing==20||facing==40) {actionCount++;}
				if(facing==30) {completedOrders=completedOrders+randomAvgOfTwoTop(12); myStrBuilder.insert(0, "\n\nAttacker: Huge rear penalty.");}
			} // if
		} // else
		
		// The same broadside or frontal choice is made again for the defender's own cell and type.
		// Its gains go to completedOrders and its penalties go to attackSupport, mirroring the
		// attacker's blocks. Because its messages are inserted later at index 0, they end up above
		// the attacker's.
		if(terrainMap[unitRow[defender]][unitCol[defender]]<=0
		&&unitTypes[defender]!=71&&unitTypes[defender]!=50&&unitTypes[defender]!=42&&unitTypes[defender]!=49
		) { // broadside facing rules
			// Facing here is measured from the defender towards the attacker's current cell.
			facing=directionBonus(defender, unitRow[attacker], unitCol[attacker]);
			
			if(unitAmmo[defender]==10) {
				if(facing==10) {actionCount++;}
				if(facing==20||facing==60) {completedOrders=completedOrders+rollRandomStat(9); myStrBuilder.insert(0, "\n\nDefender: Full aft broadside bonus.");} // defender
			 	
				// The defender's small offset-2 broadside bonus is withheld whenever the
				// attacker's type is 71 or 50; the other defender broadside outcomes do not check
				// this.
				if((unitTypes[attacker]!=71&&unitTypes[attacker]!=50)&&(facing==30||facing==50)) {completedOrders=completedOrders+random.nextInt(4); myStrBuilder.insert(0, "\n\nDefender: Small stern broadside bonus.");} // defender
				if(facing==40) {attackSupport=attackSupport+randomAvgOfTwoTop(12); myStrBuilder.insert(0, "\n\nDefender: Huge stern penalty.");} // attacker unit
			} // if
			if(unitAmmo[defender]==20) {
				if(facing==20) {actionCount++;}
				
				if(facing==10||facing==30) {completedOrders=completedOrders+rollRandomStat(9); myStrBuilder.insert(0, "\n\nDefender: Full aft broadside bonus.");}
				if((unitTypes[attacker]!=71&&unitTypes[attacker]!=50)&&(facing==40||facing==60)) {completedOrders=completedOrders+random.nextInt(4); myStrBuilder.insert(0, "\n\nDefender: Small stern broadside bonus.");}
				if(facing==50) {attackSupport=attackSupport+randomAvgOfTwoTop(12); myStrBuilder.insert(0, "\n\nDefender: Huge stern penalty.");}
			} // if
			if(unitAmmo[defender]==30) {
				if(facing==30) {actionCount++;}
				
				if(facing==20||facing==40) {completedOrders=completedOrders+rollRandomStat(9); myStrBuilder.insert(0, "\n\nDefender: Full aft broadside bonus.");}
				if((unitTypes[attacker]!=71&&unitTypes[attacker]!=50)&&(facing==10||facing==50)) {completedOrders=completedOrders+random.nextInt(4); myStrBuilder.insert(0, "\n\nDefender: Small stern broadside bonus.");}
				if(facing==60) {attackSupport=attackSupport+randomAvgOfTwoTop(12); myStrBuilder.insert(0, "\n\nDefender: Huge stern penalty.");}
			} // if
			if(unitAmmo[defender]==40) {
				if(facing==40) {actionCount++;}
				
				if(facing==50||facing==30) {completedOrders=completedOrders+rollRandomStat(9); myStrBuilder.insert(0, "\n\nDefender: Full aft broadside bonus.");}
				if((unitTypes[attacker]!=71&&unitTypes[attacker]!=50)&&(facing==60||facing==20)) {completedOrders=completedOrders+random.nextInt(4); myStrBuilder.insert(0, "\n\nDefender: Small stern broadside bonus.");}
				if(facing==10) {attackSupport=attackSupport+randomAvgOfTwoTop(12); myStrBuilder.insert(0, "\n\nDefender: Huge stern penalty.");}
			} // if
			if(unitAmmo[defender]==50) {
				if(facing==50) {actionCount++;}
				
				if(facing==60||facing==40) {completedOrders=completedOrders+rollRandomStat(9); myStrBuilder.insert(0, "\n\nDefender: Full aft broadside bonus.");}
				if((unitTypes[attacker]!=71&&unitTypes[attacker]!=50)&&(facing==10||facing==30)) {completedOrders=completedOrders+random.nextInt(4); myStrBuilder.insert(0, "\n\nDefender: Small stern broadside bonus.");}
				if(facing==20) {attackSupport=attackSupport+randomAvgOfTwoTop(12); myStrBuilder.insert(0, "\n\nDefender: Huge stern penalty.");}
			} // if
			if(unitAmmo[defender]==60) {
				if(facing==60) {actionCount++;}
				
				if(facing==10||facing==50) {completedOrders=completedOrders+rollRandomStat(9); myStrBuilder.insert(0, "\n\nDefender: Full aft broadside bonus.");}	
				if((unitTypes[attacker]!=71&&unitTypes[attacker]!=50)&&(facing==20||facing==40)) {completedOrders=completedOrders+random.nextInt(4); myStrBuilder.insert(0, "\n\nDefender: Small stern broadside bonus.");}
				if(facing==30) {attackSupport=attackSupport+randomAvgOfTwoTop(12); myStrBuilder.insert(0, "\n\nDefender: Huge stern penalty.");}
			} // if
		} // if
		else { // frontal facing rules
			// Frontal defender rules use the frontal attacker pattern with the counters swapped:
			// nextInt(8) or nextInt(4) goes to completedOrders, and the opposite value adds
			// randomAvgOfTwoTop(12) to attackSupport.
			facing=directionBonus(defender, unitRow[attacker], unitCol[attacker]); 
			
			if(unitAmmo[defender]==10) {
				if(facing==10) {completedOrders=completedOrders+random.nextInt(8); myStrBuilder.insert(0, "\n\nDefender: Full frontal bonus.");}
				if(facing==20||facing==60) {completedOrders=completedOrders+random.nextInt(4); myStrBuilder.insert(0, "\n\nDefender: Small front-flank bonus.");}
				if(facing==30||facing==50) {actionCount++;}
				if(facing==40) {attackSupport=attackSupport+randomAvgOfTwoTop(12); myStrBuilder.insert(0, "\n\nDefender: Huge rear penalty.");}
			} // if
			if(unitAmmo[defender]==20) {
				if(facing==20) {completedOrders=completedOrders+random.nextInt(8); myStrBuilder.insert(0, "\n\nDefender: Full frontal bonus.");}
				if(facing==10||facing==30) {completedOrders=completedOrders+random.nextInt(4); myStrBuilder.insert(0, "\n\nDefender: Small front-flank bonus.");}
				if(facing==40||facing==60) {actionCount++;}
				if(facing==50) {attackSupport=attackSupport+randomAvgOfTwoTop(12); myStrBuilder.insert(0, "\n\nDefender: Huge rear penalty.");}
			} // if
			if(unitAmmo[defender]==30) {
				if(facing==30) {completedOrders=completedOrders+random.nextInt(8); myStrBuilder.insert(0, "\n\nDefender: Full frontal bonus.");}
				if(facing==20||facing==40) {completedOrders=completedOrders+random.nextInt(4); myStrBuilder.insert(0, "\n\nDefender: Small front-flank bonus.");}
				if(facing==10||facing==50) {actionCount++;}
				if(facing==60) {attackSupport=attackSupport+randomAvgOfTwoTop(12); myStrBuilder.insert(0, "\n\nDefender: Huge rear penalty.");}
			} // if
			if(unitAmmo[defender]==40) {
				if(facing==40) {completedOrders=completedOrders+random.nextInt(8); myStrBuilder.insert(0, "\n\nDefender: Full frontal bonus.");}
				if(facing==50||facing==30) {completedOrders=completedOrders+random.nextInt(4); myStrBuilder.insert(0, "\n\nDefender: Small front-flank bonus.");}
				if(facing==60||facing==20) {actionCount++;}
				if(facing==10) {attackSupport=attackSupport+randomAvgOfTwoTop(12); myStrBuilder.insert(0, "\n\nDefender: Huge rear penalty.");}
			} // if
			if(unitAmmo[defender]==50) {
				if(facing==50) {completedOrders=completedOrders+random.nextInt(8); myStrBuilder.insert(0, "\n\nDefender: Full frontal bonus.");}
				if(facing==60||facing==40) {completedOrders=completedOrders+random.nextInt(4); myStrBuilder.insert(0, "\n\nDefender: Small front-flank bonus.");}
				if(facing==10||facing==30) {actionCount++;}
				if(facing==20) {attackSupport=attackSupport+randomAvgOfTwoTop(12); myStrBuilder.insert(0, "\n\nDefender: Huge rear penalty.");}
			} // if
			if(unitAmmo[defender]==60) {
				if(facing==60) {completedOrders=completedOrders+random.nextInt(8); myStrBuilder.insert(0, "\n\nDefender: Full frontal bonus.");}
				if(facing==10||facing==50) {completedOrders=completedOrders+random.nextInt(4); myStrBuilder.insert(0, "\n\nDefender: Small front-flank bonus.");}
				if(facing==20||facing==40) {actionCount++;}
				if(facing==30) {attackSupport=attackSupport+randomAvgOfTwoTop(12); myStrBuilder.insert(0, "\n\nDefender: Huge rear penalty.");}
			} // if
		} // else
	} // resolveBroadside
	
	/**
	 * Counts cells around the given one whose ownerMap value is positive. It checks the 3 by 3
	 * window, skips cells off the 80 by 56 grid, and skips the centre cell. So the result is 0 at
	 * least and 8 at most, and it can be lower when distance rejects some window cells.
	 */
	public final int countNeighbors(int row, int col) {
		int count = 0;
		
		for(int i = row-1;i<row+2;i++) {
			for(int u = col-1;u<col+2;u++) {
				// This bounds test is needed because the window overhangs at the map edges; at row
				// 0 the loop starts at -1.
				if(i>-1&&u>-1&&i<80&&u<56) {
					if(ownerMap[i][u]>0) {
						if(!(row==i&&col==u)) { // not equal to self
							// Only window cells for which distance returns exactly 1 are counted,
							// so which of the eight surrounding cells qualify depends on that
							// method.
							if(distance(i,u,row,col)==1) { // only immediate neighbors
								count++;
							} // if
						} // if
					} // if
				} // if
			} // u r
		} // i

		return count;
	} // countNeighbors

	/**
	 * Searches growing squares around the given cell, of half-width 0 up to 21. It returns the
	 * first cell that is on the grid, has terrainMap below 1, has terrainGrid2 equal to 1 and has
	 * a positive unitGrid. A hit at radius r is always returned before any cell found only at a
	 * larger radius.
	 */
	public final int findNearestTarget(int unitRow7, int unitCol7) {
		for(int defRad=0;defRad<22;defRad++) { // size of search square
			// Inside one square the scan runs column by column, lowest column first and then
			// lowest row, so ties at the same radius go to the smallest column. Each larger square
			// rescans the cells of the smaller ones, which cannot match again because any match
			// would already have returned.
			for(int i = unitCol7-defRad;i<unitCol7+defRad+1;i++) {
				for(int u = unitRow7-defRad;u<unitRow7+defRad+1;u++) {
					if(u>-1&&i>-1&&u<80&&i<56) {
						if(terrainMap[u][i]<1) {
							if(terrainGrid2[u][i]==1) {
								// For example, a hit at row 12, column 7 returns 7*1000+12 = 7012.
								// A caller decodes the column as value/1000 and the row as
								// value%1000, which works because rows stay below 80.
								if(unitGrid[u][i]>0) {
									// encoded as (second coordinate * 1000) + first coordinate
									return (i*1000)+u;
								} // if
							} // if
						} // if
					} // if
				} // u r
			} // i
		} // def rad
		
		// -1 is returned when no cell within half-width 21 qualifies; a caller must test for it
		// before decoding.
		return -1; // nothing found
	} // findNearestTarget

	/**
	 * jj indexes the 11-slot army arrays. A negative armyHealth value yields the fixed text ":: ".
	 * Otherwise the text shows industryProgress over remapIndex(armyHealth).
	 */
	public final String describeProgress(int jj) {
		if(armyHealth[jj]>=0) {
			return "Progress "+industryProgress[jj]+"/"+remapIndex(armyHealth[jj])+" turns";
		} else {
			return ":: ";
		} // if
	} // describeProgress

	/**
	 * Returns a city slot whose population is positive, whose row is not negative and whose name
	 * contains a chosen marker. If no slot matches, it returns the constant 1 without checking
	 * that slot.
	 */
	public final int pickStartCountry() {
		// nextInt(7) gives 0 to 6. Values 5 and 6 match no case and go straight to the search
		// after the switch.
		int countryChoice = random.nextInt(7); 
		
		// each case falls through to the later searches
		switch(countryChoice) {
			// Without breaks, a failed search here falls into case 1, then case 2, then cases 3
			// and 4, and finally the search after the switch. Choice 0 therefore tries
			// "ARGENTINA", "SAM N", "SAM W", "SAM N" again and then "SAM M".
			case 0:
				for(int i=0;i<164;i++) {
					if(cityPopulation[i]>0&&cityRow[i]>-1) { 
						if(cityNames[i].contains("ARGENTINA")) {
							return i;
						} // if
					} // if
				} // i r
			case 1:
				for(int i=0;i<164;i++) {
					if(cityPopulation[i]>0&&cityRow[i]>-1) { 
						if(cityNames[i].contains("SAM N")) {
							return i;
						} // if
					} // if
				} // i r
			case 2:
				for(int i=0;i<164;i++) {
					if(cityPopulation[i]>0&&cityRow[i]>-1) { 
						if(cityNames[i].contains("SAM W")) {
							return i;
						} // if
					} // if
				} // i r
			// Choices 3 and 4 share this "SAM N" search, which makes it the most likely first try.
			// Choices 1 and 3 both hit "SAM N" first, but a failed case 1 goes on to "SAM W"
			// before "SAM M".
			case 3:
			case 4:
				for(int i=0;i<164;i++) {
					if(cityPopulation[i]>0&&cityRow[i]>-1) { 
						if(cityNames[i].contains("SAM N")) {
							return i;
						} // if
					} // if
				} // i r
		} // switch
		
		// Every choice ends up here if its earlier searches fail, so "SAM M" is the last
		// name-based try.
		for(int i=0;i<164;i++) {
			if(cityPopulation[i]>0&&cityRow[i]>-1) { 
				if(cityNames[i].contains("SAM M")) {
					return i;
				} // if
			} // if
		} // i r

		// The last fallback when no marker is found in any qualifying slot.
		return 1;
	} // pickStartCountry

}
