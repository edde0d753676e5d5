/*
 * Keeps the state of a grid war game in parallel arrays: map grids indexed [row][col] over 80 rows
 * and 56 columns, and fixed-size city and unit tables. updateProvinces runs once over every placed
 * city. It may hand a weakly held, unguarded city back to side 2 and may spawn at most one
 * insurgent unit per call. It then rewrites the city's map cell from cityType and marks that cell
 * and suitable neighbours in unitGrid. findFreeNeighbor and disbandUnitAt are lookups over the
 * same grids and unit table.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.os.Vibrator;
import java.util.Random;
import unnamed.GameMath;

public class Game_AXE extends Activity
{
	
	/********FX******/
	public Vibrator vibrator;

	
	/********MILITARY THEATERS*******/
	public final String[] countryNames = {"ALL", "Axis", "UK", "France", "Greece", "Norway", 
		"Sweden", "Spain", "Turkey", "South America", "USA", "USSR"};
	//a summary from above:
// 0=all
// 1=axis
// 2=uk
// 3=france
// 4=greece
// 5=norway
// 6=sweden
// 7=spain
// 8=turkey
// 9=south america
// 10=usa
// 11=ussr
	
	//adjective forms of the names above
	public final String[] nationNames = {"Enemy", "Axis",  "British", "French", "Greek", "Norwegian", 
		"Swedish", "Spanish", "Turkish", "South American", "American", "Soviet"};
	public static final Random random = new Random();
	
	/**
	 * nextInt(5) yields 0 to 4, so this is 11 to 15, drawn once when the class loads.
	 */
	public static int initialCount = 11 + random.nextInt(5);
	

	
	/********BATTLE GRID*******/
	public final int[][] terrainMap;
	/**
	 * The loops below treat rows 0 to 79 and columns 0 to 55 as in range for all these grids.
	 */
	public final int[][] blockedGrid;
	public final int[][] ownerMap;
	public final int[][] terrainGrid2;
	public final int[][] unitGrid;
	
	public static int elapsedTicks2 = 0;
	  
    public String statusText2 = "-";
    public int turnNumber2 = 1;
    public static int phase2 = 1;
    public int seedB = 0;
    /**
     * -1 means no unit is selected.
     */
    public int selectedUnit2 = -1; //don't select any
    
    public int actionCount = 0;
    public int moveCount = 0;
    public int attacks = 0;
    public int fogLevel = 0;
    public int enemyAreaCount = 0;
    
    
    public static int seedOffset = -123;
    public int scrollOffset = 0;
    
    public int actionCount3 = 0;
    public int appeaseAttempts = 0;
    public int borderTurns = 6;
    public int pendingEvents2 = 0; //none pending
    
    /*****CITIES********/
    public final int[] cityRow = new int[164];
    /**
     * Parallel city tables share one index; slot 0 is skipped by updateProvinces, and a cityRow of
     * -1 marks an unused slot.
     */
    public final int[] cityCol = new int[164];
    public final int[] cityType = new int[164];
    public final int[] cityPopulation = new int[164]; //worth in VP
    /**
     * A value above zero marks a supply city, and updateProvinces compares it against the side
     * stored in terrainGrid2.
     */
    public final int[] cellData = new int[164];
    public final String[] cityNames = new String[164];
    
    public static int debugLevel = 0;

    /*****UNITS********/
    public final int[] unitTypes = new int[980];
    /**
     * Parallel unit tables share one index; disbandUnitAt skips slot 0.
     */
    public final int[] unitBattles = new int[980];
    public final int[] unitRow = new int[980];
    public final int[] unitCol = new int[980];
    public final int[] unitCountry = new int[980];
    public static int maxStack = 15;
    
    /**
     * Scans the 3x3 block column by column and returns the first ring cell that has terrainMap
     * below 1 and is either owned by side 2 or not blocked. The result is encoded as col*1000+row,
     * so column 12, row 7 gives 12007.
     */
    public final int findFreeNeighbor(int row, int col) {
    	for (int c=col-1; c<col+2; c++) {
    		for (int r=row-1; r<row+2; r++) {
		        if (r > -1 && c > -1
		    		 && r < 80 && c < 56
		    		 && terrainMap[r][c] < 1
		    		 && (terrainGrid2[r][c] == 2 || blockedGrid[r][c]<1)
		    		 && distance(row,col,r,c)==1) { //closest ring only
		    		
		    	  //encoded as col*1000 + row
		    	  int loc = c*1000 + r;
		    	  return loc;
		    		
		    	}
    		}
    	}
    	//-1 means there is no free spot
    return -1;
    }
    
    
    /**
     * Picks the type-49 unit on this cell with the lowest unitBattles. The strict < keeps the
     * lowest index on ties, and units at 9999 or more are never chosen. Nothing happens if no such
     * unit is found.
     */
    public final void disbandUnitAt(int row, int col) {
    		int obj = 0; //find nothing
    	    int strength = 9999;
    	    
    	    //locate the weakest unit of type 49 in the zone
    		for (int m=1; m<unitTypes.length;m++) {
    			if (unitTypes[m]==49 && unitRow[m]==row && unitCol[m]==col) {
    				if (unitBattles[m] < strength) {
    					strength = unitBattles[m];
    					obj = m;
    				}
    			}
    		}
    		//get the weakest unit & trash him
    		if (obj>0 && unitTypes[obj] == 49)
    			this.setUnitState(obj, 13);
    	
    	}
    
    public final void updateProvinces() {
    	//check rebellions, insurgencies and supply of the cities
		int count=0;
    	for (int x=1; x<164; x++) {
    		if (this.cityRow[x]>-1 && cityPopulation[x] > 0) {
    			int orientation = GameMath.modSum(turnNumber2+x, seedB, 4, 1);
    				// Only non-supply cities on unblocked cells with no nearby unit get the revolt
    				// and insurgency checks.
    				if (blockedGrid[this.cityRow[x]][this.cityCol[x]] < 1
    					&& cellData[x]<1
    					&& findNearestUnit(this.cityRow[x],this.cityCol[x],-1, orientation) < 1) {
    					int bufferCount = this.pctOtherRegionNearby(this.cityRow[x],this.cityCol[x],2,1);
    					int weight = this.computeStrength(this.cityRow[x],this.cityCol[x], 2,3);
    					
    					// A side-1 city falls back when weight is below 9 and bufferCount is below
    					// 20.
    					if (terrainGrid2[this.cityRow[x]][this.cityCol[x]]==1 && weight < 9 && bufferCount < 20) {
	    						//city falls back to the enemy
	    						this.cityType[x]=2;
	    						terrainGrid2[this.cityRow[x]][this.cityCol[x]] = 2; ///update map
	    						
	    						this.addNews("\u2014 "+this.cityNames[x]+" ("+cityPopulation[x]+" VP"+pluralSuffix(cityPopulation[x])+"), "+"hopelessly surrounded, returns to Enemy control.\n");
	    						this.claimHexes(this.cityRow[x], this.cityCol[x], 2, 2, this.getMinMoves()+2);
       					}  
    					
    				//at most one insurgency per call
    				if (terrainGrid2[this.cityRow[x]][this.cityCol[x]] == 2 && weight > 90 && bufferCount>80 && count < 1) {
    						// The cap is used up even when no supporting unit is found below.
    						count++;
    						
    						int barracks = this.findSupportingUnit(this.cityRow[x],this.cityCol[x],2,80,-9);
    						if (barracks > 0 ) {
                    			   // Cities whose names contain any of these four words get unit
                    			   // type 69; all others get 37.
                    			   int object2 = !this.cityNames[x].contains("EGYPT") && !this.cityNames[x].contains("SAHARA")
                    					   && !this.cityNames[x].contains("NEAR") && !this.cityNames[x].contains("LIBYA") ? 37 : 69;
    							   String unitName = "Local Militia "+this.turnNumber2+" of "+this.cityNames[x];
    							   // Strength is random from 2 to 5, and the country is taken from
    							   // the supporting unit.
    							   this.createUnitAt(cityRow[x], this.cityCol[x], object2, random.nextInt(4)+2, this.unitCountry[barracks], 168513602, unitName);
    							   this.prependMessageLine2("\u2014 " + "Local insurgency in "+this.cityNames[x]+" after the capture was not finished!"+"\n");
    							   this.queueEvent(cityRow[x], this.cityCol[x], 5);
    						}
    					}
    					
    			}
    				
					// This runs for every placed city and writes cityType back to the map, so a
					// fallback above sticks.
					this.terrainGrid2[this.cityRow[x]][this.cityCol[x]] = this.cityType[x];

					//supply
					if (this.cellData[x]>0 && this.terrainGrid2[this.cityRow[x]][this.cityCol[x]] == cellData[x] &&
							this.enemyAlignmentPercent(cityRow[x], this.cityCol[x],this.cellData[x])>92 && this.turnNumber2 > 4) {
        					//supply city is cut off
        					this.prependLog2("\u2014 "+this.cityNames[x]+" is surrounded by too much enemy area to functions as a supply city."+"\n");					
	      			}
					
					//mark the city and qualifying neighbouring tiles
					if (this.terrainGrid2[this.cityRow[x]][this.cityCol[x]] == 1) {
						// Only side-1 cities mark cells. With integer division the threshold is 50
						// up to turn 9 and 40 at turn 100.
						this.unitGrid[this.cityRow[x]][this.cityCol[x]]=1;
						for (int a=this.cityCol[x]-1; a<this.cityCol[x]+2;a++) {
							for (int b=this.cityRow[x]-1; b<this.cityRow[x]+2;b++) {
								if (b > -1 && a > -1
		    						&& b < 80 && a < 56
		    						&& this.unitGrid[b][a] < 1
		    						&& this.ownerMap[b][a] < 1
		    						&& this.distance(this.cityRow[x],this.cityCol[x],b,a) < 2
		    						&& this.computeCombatRatio(b,a,2) > 50-turnNumber2/10) //threshold drops with time
									this.unitGrid[b][a]=1;
							}
						}
					}
					}

				
				}
			
			
	}

}
