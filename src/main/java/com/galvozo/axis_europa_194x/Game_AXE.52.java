/*
 * Holds the game's settings and its per-unit-type, per-city, per-unit and map state as parallel
 * arrays inside an Android Activity, and builds the end-of-trial summary from that state.
 * showTrialEndSummary reads unit-type tallies, unit battle counts, per-unit travel files, the map
 * grids, city capture counts and a pipe-delimited scattered-units log, then shows one long
 * message. Smaller helpers mark a unit done for the turn, free army slots, count certain units on
 * empty terrain, find the nearest owned city and compute a defense bonus. A unit's unitType value
 * is used as an index into the 82-entry unit-type arrays, so every value stored there must stay
 * below 82.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;
import unnamed.GameMath;
import unnamed.GameView;

public class Game_AXE extends Activity {
	
	public static final Random random = new Random(); 
	
	public static int turnLimit2 = 143; 
	
	public static int difficulty2 = 1;

	/**
	 * Drawn once when the class loads: nextInt(5) gives 0 to 4, so the value is 11 to 15.
	 */
	public static int initialCount = random.nextInt(5) + 11;

	public static int mapWidth3 = 80; 

	public static int difficulty4 = 3;
	public static int turnNumber = 1; 
	public static int instantMoveEnabled = 1;
	public static int phase2 = 1; 
	public static int defaultDifficulty = 4; 

	/**
	 * Drawn once when the class loads, giving 1 to 3.
	 */
	public static int weatherLevel = random.nextInt(3) + 1;
	
	public static int travelCount = 0; 

	public static int messageCount = 0; 
	
	public static int debugLevel = 0; 

	public static int dayCounter3 = 301; 

    public GameView gameState;

	public final boolean[] tileLoaded = new boolean[78];
	public final Bitmap[] tileBitmaps = new Bitmap[78]; 
    
    public final String[] nationNames = { "Enemy", "Axis", "British", "French",
    		"Greek", "Norwegian", "Swedish", "Spanish",
    		"Turkish", "South American", "American", "Soviet" };
    
    public final int[] nationWeights = { 5, 15, 3, 55, 
    		30, 40, 30, 90, 60, 7, 25 };
    
    public String statusText = "";
    public String statusSubText = " ";

	public int turnNumber2 = 1; 
	public int cityCount5 = 0; 

	public int activeSide = 0; 

	public int alertTurns = 0;

	public int selectedUnit2 = -1; 

	public int frontCol = -1; 

	// player combat results
	public int combatCount = 0; 

	public int drawCount = 0;

	public int lostCount = 0; 

	public int withdrawCount = 0; 

	public int moveCount3 = 0; 

	public int actionCount = 0; 

	public int moveCount = 0; 

	public int actionCount2 = 0; 

	public int lastEventCode = -9;

	public int scrollOffset = 0;
	public int armadaTimer = 0; 

	public int battleOutcome = 0; 

	public int fatigue = 0; 

	public int scrollX = 0;
	public int alertLevel4 = 0; 

	public int pendingEvents2 = 0;
	public int reinforcementCount = 0;
	public int supplyTimer = 0;

	// per unit type
	public final String[] unitNames = new String[82];
	public final int[] unitHealth = new int[82];
	public final int[] unitSide = new int[82];
	public final int[] unitAttack = new int[82];
	public final int[] unitDefense = new int[82];
	public final int[] lostUnits = new int[82];
	public final int[] siegeTurns = new int[82];
	public final int[] lostCombatHp = new int[82];
	public final int[] lostBombardHp = new int[82];

	// per city
	public final int[] cityFlags = new int[164];
	public final int[] cityVictoryPoints = new int[164];
	public final int[] citySupply = new int[164];
	public final int[] cityCaptureCount = new int[164];
	public final String[] cityNames = new String[164];

	public final int[] armyRows = new int[30];
	public final int[] armyCols2 = new int[30];
	public final int[] armyUnit = new int[30];

	// per unit
	public final String[] unitNames2 = new String[980];
	/**
	 * Loops treat a negative entry as an empty slot and check it before using it as an index into
	 * the unit-type arrays; they start at 1, so slot 0 is never scanned.
	 */
	public final int[] unitType = new int[980]; 
	public final int[] unitBattles = new int[980]; 
	public final int[] unitX = new int[980];
	public final int[] unitY = new int[980];
	public final int[] unitStrength = new int[980];
	public final int[] unitExperience = new int[980];
	public final int[] unitFatigue2 = new int[980];

	// map grids, indexed [x][y]
	public final int[][] casualtyMap;
	public final int[][] terrainMap;
	public final int[][] ownerMap;
	
	/**
	 * Builds one text from several sections (unit-type tallies, top fighters, top travellers,
	 * combat percentages, map control, ravaged area, most captured cities, lost units from the
	 * log, a closing line) and passes it to showMessage.
	 */
	public final void showTrialEndSummary() { 
		StringBuilder sb = new StringBuilder("You have reached the end of this free turn-limited version!\n\n");
		StringBuilder dfSb = new StringBuilder("UNIT TALLY  [Lost units, Lost HPs (combat), Lost HPs (air/art), turns in siege]");
		
		for (int s=1; s < 3; s++) {
			dfSb.append("\n\n").append(describeSide(s).toUpperCase()).append(" UNITS");
			final int minHP = 20;
			// Counting health down from 20 to 0 orders each side's rows by health, highest first;
			// types with health above 20 are never listed, and a type is shown only if it has at
			// least one nonzero tally.
			for (int i=minHP; i>-1; i--) {
				for (int q=0; q<82; q++) {
					if (unitSide[q] == s) {
						if (unitHealth[q] == i && (unitHealth[q] > 0 || unitDefense[q] > 0) && (siegeTurns[q] > 0 || lostUnits[q] > 0 || lostCombatHp[q] > 0 || lostBombardHp[q] > 0)) {
							dfSb.append("\n"); 
							GameMath.appendPadded(lostUnits[q], 2, dfSb, "::");
							GameMath.appendPadded(lostCombatHp[q], 3, dfSb, "::"); 
							GameMath.appendPadded(lostBombardHp[q], 3, dfSb, "::"); 
							GameMath.appendPadded(siegeTurns[q], 3, dfSb, "   ");
							dfSb.append(unitNames[q]);
						}
					}
				}
			}
		}
		
		String mostB = "\n\nMOST COMBAT (player):";
		int mCounter = 0;
		// Counting down from 9999 ranks units by battle count, highest first, and zero-battle
		// units never appear. Units with a single battle are added only if fewer than ten were
		// listed before; once that count is reached, every one of them is added.
		for (int j=9999; j>0; j--) {
			if (j>1 || mCounter<10) {
				for (int i=1; i<980; i++) {
					if (unitBattles[i] == j && (unitX[i] > -1 && unitY[i] > -1) && (unitType[i] > -1 && unitSide[unitType[i]] == 1 && (unitDefense[unitType[i]] > 0 && (unitHealth[unitType[i]] > 0 && unitAttack[unitType[i]] > 0)))) {
						mCounter++;
						StringBuilder sb2 = new StringBuilder();
						sb2.append(mostB);
						sb2.append("\n");
						GameMath.appendPadded(unitBattles[i], 4, sb2, "  ");
						sb2.append(unitNames2[i]);
						mostB = sb2.toString();
					}
				}
			}
		}
		
		// Travel is read from one file per unit, and only for the player's units that are on the
		// map and whose type has positive defense, health and attack; every other unit stays 0.
		int[] unitTravel = new int[980];
		for (int i=1; i<980; i++) {
			if (unitType[i] > -1 && unitX[i] > -1 && unitY[i] > -1 &&
					unitDefense[unitType[i]] > 0 && unitHealth[unitType[i]] > 0 &&
					unitAttack[unitType[i]] > 0 && unitSide[unitType[i]] == 1) {
				unitTravel[i] = readIntFromFile(0, this, "unit_travel_" + formatUnitIndex(i) + ".txt");
			} else unitTravel[i] = 0;
		}
		
		mostB += "\n\nMOST DISTANCE TRAVELED (player):"; 
		mCounter = 0;
		// Same ranking as the battle list, starting at 4999.
		for (int j=4999; j>0; j--) {
			if (j>1 || mCounter<10) {
				for (int i=1; i<980; i++) {
					if (unitTravel[i] == j && (unitX[i] > -1 && unitY[i] > -1) && (unitType[i] > -1 && unitSide[unitType[i]] == 1 && (unitDefense[unitType[i]] > 0 && (unitHealth[unitType[i]] > 0 && unitAttack[unitType[i]] > 0)))) {
						StringBuilder sb2 = new StringBuilder();
						sb2.append(mostB);
				        sb2.append("\n");
				        GameMath.appendPadded(unitTravel[i], 4, sb2, "  ");
				        sb2.append(unitNames2[i]);
						mostB = sb2.toString(); 
						mCounter++;
					}
				}
			}
		}
		
		// Percentages appear only after ten combats, which also keeps combatCount from being zero.
		// The won share is the remainder after the truncated draw, loss and withdraw shares: with
		// 20 combats, 3 draws, 5 losses and 2 withdrawals it is 100-15-25-10 = 50.
		if (combatCount>9) {
			dfSb.append("\n\nCombat stats for the player:\n");
			dfSb.append(100 - (drawCount * 100) / combatCount - (lostCount * 100) / combatCount - (withdrawCount * 100) / combatCount).append("% won\n");
			dfSb.append((drawCount * 100) / combatCount).append("% draw\n");
			dfSb.append((lostCount * 100) / combatCount).append("% lost\n");
			dfSb.append((withdrawCount * 100) / combatCount).append("% withdraw (no combat)");
		}
		
		sb.append(dfSb).append(mostB);
		sb.append("\n\nControlled Area: "+getControlPercent()+"%, hexagons: ");
		int hexes = 0;
		// Counts hexes with positive terrain that side 1 owns, scanning the 80 by 56 grid indexed
		// [x][y].
		for (int c=0; c<56; c++) {
			for (int i=0; i<80; i++) {
				if (terrainMap[i][c] > 0) {
					if (ownerMap[i][c] == 1) {
						hexes++;
					}
				}
			}
		}
		sb.append(hexes);
		
		sb.append("\n\n");
		sb.append(ravagedAreaPercent());
		sb.append("% of the area ravaged by warfare (=percentage of hexagons which had combat in them).\n\n");
		
		hexes = 0;
		for (int c=0; c<56; c++) {
			for (int i=0; i<80; i++) {
				// A casualty value beyond plus or minus 999 marks a hex where units perished; this
				// count includes hexes of any terrain.
				if (casualtyMap[i][c] > 999 || casualtyMap[i][c] < -999) {
					hexes++;
				}
			}
		}
		sb.append(hexes).append(" hexagons in which units have perished in (");
		
		hexes = 0;
		int hexes5 = 0;
		// Repeats the count over positive-terrain hexes only and also counts those hexes, so the
		// share below uses land alone.
		for (int c=0; c<56; c++) {
			for (int i=0; i<80; i++) {
				if (terrainMap[i][c] > 0) {
					hexes5++;
					if (casualtyMap[i][c] > 999 || casualtyMap[i][c] < -999) {
						hexes++;
					}
				}
			}
		}
		// Both counts come from the same loop, so hexes > 0 also means hexes5 > 0; for example 12
		// of 400 gives 3.
		sb.append(hexes > 0 ? (hexes * 100) / hexes5 : 0).append("% of hexagons).\n\n");
		
		mCounter = 0;
		String text3 = "";
		// Cities are ranked by capture count from 93 down to 1, at most 11 entries; index 0 is
		// skipped and uncaptured cities never appear.
		for (int j=93; j>0;j--) {
			for (int i=1; i<164; i++) {
				if (mCounter<11 && cityCaptureCount[i] == j) {
					mCounter++;
					text3 = GameMath.appendToString(new StringBuilder().append(text3).append("\n\u2014 ").append(cityCaptureCount[i])
							.append(" times ").append(cityNames[i]).append(" (VP:").append(cityVictoryPoints[i]),
							citySupply[i] > 0 ? ", SUPPLY" : "", ")");
				}
			}	
		}
		// Any single entry is longer than 11 characters, so the heading appears only when at least
		// one city was listed.
		sb.append(text3.length()>11 ? GameMath.concat3("\nMOST CAPTURED CITIES:", text3, "\n") : "");
		
		FileInputStream fis = null;
		try {
			// If the file does not exist, fis stays null and the whole lost-units section is
			// skipped.
			fis = openFileInput("scattered_units.txt"); 
		} catch (FileNotFoundException e) {}

		// values carry over from one line to the next
		int fileTurn = 0;
		int fRow = 0;
		int fCol = 0;
		int fUnitType = 0;
		int fBattle = 0;
		int fTile = 0;
		int fStatus = 0;
		int fCheck1 = 0;
		int fCheck2 = 0;
		int fCheck3 = 0;
		
		// Holds the unit name from the last field of each line; a line that never reaches that
		// field keeps the earlier name.
		text3 = "-";
		
		dfSb = new StringBuilder(); 
		
		if (fis != null) {
			try {
				InputStreamReader inR = new InputStreamReader(fis);
				BufferedReader reader = new BufferedReader(inR, 50000);
				String data = null;
				int tPos = 0;
				// each line: |turn|row|col|type|battles|tile|status|check|check|check|name|
				while ((data = reader.readLine()) != null) {

					// Makes an empty field read as 123 instead of 0. String.replace works left to
					// right without overlap, so "|||" becomes "|123||" and the second of two
					// adjacent empty fields still parses as 0.
					String text = data.replace("||", "|" + 123 + "|");
					
					// The line starts with a delimiter; the position moves past it to the first
					// field.
					tPos = text.indexOf("|");
					if (tPos>-1) {
						tPos++;
						if (tPos<text.length()) {
							int first = tPos;
							tPos = text.indexOf("|", tPos);
							if (tPos>-1) { 
								
								// Each block takes the text up to the next pipe and moves the
								// position onto that pipe; a field that is not a number leaves its
								// value at 0.
								if (tPos>0) {
									String fTurns = text.substring(first, tPos);
									fileTurn = 0;
									try {
										fileTurn = Integer.parseInt(fTurns);
									} catch(NumberFormatException nfe) {}
								}
								if (tPos>0) {
									tPos++;
									int second = text.indexOf("|", tPos);	
									String fTurns = text.substring(tPos, second);
									fRow = 0;
									try {
										fRow = Integer.parseInt(fTurns);
									} catch(NumberFormatException nfe) {}
									tPos = second;
								}
								if (tPos>0) {
									tPos++;
									int second = text.indexOf("|", tPos);	
									String fTurns = text.substring(tPos, second);
									fCol = 0;
									try {
										fCol = Integer.parseInt(fTurns);
									} catch(NumberFormatException nfe) {}
									tPos = second;
								}
								if (tPos>0) {
									tPos++;
									int second = text.indexOf("|", tPos);	
									String fTurns = text.substring(tPos, second);
									fUnitType = 0;
									try {
										fUnitType = Integer.parseInt(fTurns);
									} catch(NumberFormatException nfe) {}
									tPos = second;
								}
								if (tPos>0) {
									tPos++;
									int second = text.indexOf("|", tPos);	
									String fTurns = text.substring(tPos, second);
									fBattle = 0;
									try {
										fBattle = Integer.parseInt(fTurns);
									} catch(NumberFormatException nfe) {}
									tPos = second;
								}
								if (tPos>0) {
									tPos++;
									int second = text.indexOf("|", tPos);	
									String fTurns = text.substring(tPos, second);
									fTile = 0;
									try {
										fTile = Integer.parseInt(fTurns);
									} catch(NumberFormatException nfe) {}
									tPos = second;
								}
								if (tPos>0) {
									tPos++;
									int second = text.indexOf("|", tPos);	
									String fTurns = text.substring(tPos, second);
									fStatus = 0;
									try {
										fStatus = Integer.parseInt(fTurns);
									} catch(NumberFormatException nfe) {}
									tPos = second;
								}
								if (tPos>0) {
									tPos++;
									int second = text.indexOf("|", tPos);	
									String fTurns = text.substring(tPos, second);
									fCheck1 = 0;
									try {
										fCheck1 = Integer.parseInt(fTurns);
									} catch(NumberFormatException nfe) {}
									tPos = second;
								}
								if (tPos>0) {
									tPos++;
									int second = text.indexOf("|", tPos);	
									String fTurns = text.substring(tPos, second);
									fCheck2 = 0;
									try {
										fCheck2 = Integer.parseInt(fTurns);
									} catch(NumberFormatException nfe) {}
									tPos = second;
								}
								if (tPos>0) {
									tPos++;
									int second = text.indexOf("|", tPos);	
									String fTurns = text.substring(tPos, second);
									fCheck3 = 0;
									try {
										fCheck3 = Integer.parseInt(fTurns);
									} catch(NumberFormatException nfe) {}
									tPos = second;
								}
								if (tPos>0) {
									tPos++;
									text3 = text.substring(tPos, text.indexOf("|", tPos));
								}
								if (GameMath.sum(fCheck1, fCheck2, fCheck3, fUnitType)==9999) actionCount++;
								
								// Lists only unit types on side 1 with positive defense and a
								// status other than 8. Inserting at the front puts the last line
								// of the file at the top.
								if (unitSide[fUnitType] == 1 && unitDefense[fUnitType] > 0 && fStatus != 8) {
									dfSb.insert(0, "Turn "+fileTurn+": " + text3 + " (Battles:" + fBattle + travelSuffix(fUnitType, fTile) + ") " + describeLocation(fRow, fCol) + " " + unitStatusNote(fStatus) + "\n"); 
								}
								
							}
						}
					}
				}
			} catch (IOException e) {
			} finally {
				try {
					// fis is known to be non-null here, and the stream is closed whether reading
					// succeeded or failed.
					fis.close();
				} catch (IOException e) {}
			}
		}

		// The heading appears only when at least one lost unit was collected.
		sb.append(dfSb.toString().length() > 3 ? "\nALL LOST MOVEABLE UNITS BY THE PLAYER\n" + dfSb + "\n\n" : "");
		sb.append("\n\nLooking for ");
		// Picks one of five adjectives and one of five nouns, so the wording changes between
		// calls.
		int pick = random.nextInt(5);
		sb.append(pick == 0 ? "new" : pick == 1 ? "different" : pick == 2 ? "another" : pick == 3 ? "harder" : "tougher").append(" ");
		int pick2 = random.nextInt(5);
		sb.append(pick2 == 0 ? "campaign" : pick2 == 1 ? "challenge" : pick2 == 2 ? "scenario" : pick2 == 3 ? "game" : "operation");
		sb.append("? There are over 60 different campaigns by SAM EXAMPLE available on the app store!\n");
		sb.append("\n");
		showMessage(1400, sb.toString());
	}

	/**
	 * Raises the unit's fatigue to at least 96 (higher values are kept). For type 43, when
	 * instantMoveEnabled is positive, every type 42 unit on the same hex is set to exactly 96. The
	 * hint appears only for side 0, for a unit with positive strength, with chance 2 in
	 * turnNumber2 squared plus 1: always on turn 1, 2 in 5 on turn 2, 2 in 10 on turn 3.
	 */
	public final void markUnitDone(int no) {
		// 96 marks a unit as done for this turn
		if (unitFatigue2[no] <= 96) unitFatigue2[no] = 96; 
		if (unitType[no] == 43) { if (Game_AXE.instantMoveEnabled > 0) {
			for (int i=1; i<980; i++) {
				if (unitType[i] == 42 && unitX[i] == unitX[no] && unitY[i] == unitY[no]) {
					unitFatigue2[i] = 96;
				}
			}
		}}
		actionCount2++; 
		if (activeSide == 0 && (unitStrength[no] > 0 && random.nextInt((turnNumber2 * turnNumber2) + 1) < 2)) {
			statusText = "Unit marked DONE";
			statusSubText = "for this ongoing turn";
		}
	}
	
	/**
	 * Frees every army slot whose unit equals the argument, including duplicates: coordinates go
	 * to -1 and the unit to 0. With 0 as the argument, this rewrites slots that are already free.
	 */
	public final void clearSlot(int no) {
		for (int i=0; i<30; i++) {
			if (armyUnit[i] == no) {
				armyRows[i] = -1;
				armyCols2[i] = -1;
				armyUnit[i] = 0;
			}
		}
	}
	
	/**
	 * Counts type 18 units that are on the map and stand on a hex whose terrain value is below 1.
	 */
	public final int countUnsuppliedUnits() {
		int mCounter = 0;
		for (int i=1; i<980; i++) {
			if (unitType[i] == 18 && unitX[i] > -1 && unitY[i] > -1) {
				if (terrainMap[unitX[i]][unitY[i]] < 1) mCounter++;
			}
		}
		return mCounter;
	}
	
	// nearest player-owned city closer than the given distance, or -1
	public final int findNearestCity(int k, int c, int nearest) {
		// The passed limit is exclusive and shrinks with each closer hit. Because the comparison
		// is strict, a tie keeps the first hex scanned (row by row, lower x first).
		int city = -1;
		for (int j=0; j<56; j++) {
			for (int i=0; i<80; i++) {
				if (terrainMap[i][j] == 19 && ownerMap[i][j] == 1) {
					int dist = distance(i, j, k, c);
					if (dist<nearest) {
						city = cityIndexAt(i, j);
						nearest = dist;
					}
				}
			}
		}
		return city;
	}
	
	/**
	 * Adds 1 if hex [40][6] is owned by side 1 and 1 if unitExperience[country] is positive, then
	 * adds by fatigue band: 0 gives 2, 1 to 3 gives 3, 4 to 7 gives 4, 8 to 12 gives 5. Negative
	 * fatigue falls in the 3 band. At 13 or more the method returns a flat 6 and ignores the first
	 * two bonuses. For example, owning the hex with an experienced unit and fatigue 5 gives 1+1+4
	 * = 6.
	 */
	public final int computeDefenseBonus(int country) {
		int dBonus = 0;
		if (ownerMap[40][6] == 1) dBonus++;
		if (country > 0 && unitExperience[country] > 0) dBonus++;
		if (fatigue == 0) dBonus += 2;
		else if (fatigue < 4) dBonus += 3;
		else if (fatigue < 8 ) dBonus += 4;
		else if (fatigue < 13 ) dBonus += 5;
		else return 6;
		return dBonus;
	}
	
}
