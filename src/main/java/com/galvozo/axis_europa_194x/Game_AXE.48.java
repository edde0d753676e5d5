/*
 * Advances the game by one turn: nextTurn runs a long fixed sequence over the activity's parallel
 * per-unit arrays (slots 1 to 979) and its 80 by 56 map grids. unitTypes[i] picks a row in the
 * 82-entry per-type tables such as unitSide, unitDefense and unitAttack. The method first does
 * periodic reporting and a save, then end-of-game checks that may set fleetCount2. The unit, map
 * and helper phases run only while fleetCount2 stays 0 and debugMode2 is not 9, and they end with
 * a second save. finishDay and the reset of per-turn UI fields run every time, even after the game
 * has ended.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.graphics.Bitmap;
import java.util.Calendar;
import unnamed.GameMath;

public class Game_AXE extends Activity {

    public static int reportCode;
    public static boolean debugEnabled = false;
    public static int turnLimit2 = 143;
    public static int cityStep = 1;
    public static int hudHeight = 28;
    /**
     * Drawn once, when the class is first initialised, from random.nextInt(5) + 11, and not drawn
     * again when a new turn starts.
     */
    public static int initialCount = Game_AXE.random.nextInt(5) + 11;
    public static int mapWidth3 = 80;
    public static int cursorStyle = 1;
    public static int colorTheme = 1;
    public static int unitLimit = 4;
    public static int currentPhase = 1;
    public static int phase2 = 1;
    public static int alertLevel3 = 1;
    public static int cursorStyle2 = 0;
    public static int seedOffset = -123;
    public static int maxStack = 15;
    /**
     * Like initialCount, this is drawn once at class initialisation, from nextInt(3) + 1.
     */
    public static int weatherLevel = Game_AXE.random.nextInt(3) + 1;
    public static int blockadeFlag = 0;
    public static int hostileMode = 1;
    public static int alliedMode = 1;
    public static int eventMode = 1;
    public static int ammoPerUnit = 3;
    public static int messageCount = 0;
    public static int aiLevel2 = 1;
    public static int coastalLevel = 5;
    public static int airPower = 0;
    public static int autoSaveEnabled = 1;
    public static int dialogColorShade = 3;
    public static int hillLevel = 1;
    public static int debugLevel = 0;
    public static int aiEnabled = 1;
    public static int kitLevel = Game_AXE.random.nextInt(3);
    /**
     * The victory check in nextTurn needs both an owned count of at least this value and this
     * value above 300, so the default of 301 means 301 owned tiles.
     */
    public static int dayCounter3 = 301;
    public static int bunkerLevel = 0;
    public static int captureBonusEnabled = 1;
    public static int combatEnabled = 1;
    public static int cloudMode = 3;

    public final Bitmap[] tileBitmaps = new Bitmap[78];
    public final int[] resourceCounts = new int[32];
    public final String[] countryCodes = { "ALL", "Axis", "UK", "FR", "GRE", "NOR", "SWE", "SPA", "TUR", "SAM", "USA", "USSR" };
    public int debugMode2 = 0;
    public int cursorOffset = -3;
    public int mineCount = 0;
    public int nightMode = 0;
    public int turnNumber2 = 1;
    public int buildQueue = 0;
    public int seedA = 0;
    public int activeSide = 0;
    public int defenceBonus = 9;
    public int attackBonus = 5;
    public int vp = 0;
    public int embarkedCount = 0;
    /**
     * nextTurn uses this to hold the day of the month of the last sendScore call. The initial -1
     * matches no day of the month, so the first qualifying turn always sends.
     */
    public int cachedUnitCount = -1;
    public int captureCount = 0;
    /**
     * Within nextTurn, 0 means play goes on. Game-over paths set it to 6, and the end-of-demo path
     * sets it to 9. Any nonzero value skips the whole simulation block on later turns.
     */
    public int fleetCount2 = 0;
    public int selectedUnit2 = -1;
    public int hoverSlot = -1;
    public int hoverUnit = -1;
    public int dragY = 0;
    public int debtLevel = 5;
    public int extraLives = 0;
    public int casualties = 0;
    public int attackSupport = 0;
    public int actionCount = 0;
    public int airDefenseLevel = 0;
    public int ammoFlag2 = 0;
    public int escortCount = 0;
    public int actionCount2 = 0;
    public int paused = 0;
    public int cursorColumn = 0;
    public int scrollOffset = 0;
    public int morale = 50;
    public int messageCode = 0;
    public int displayMode = 0;
    public int borderTurns = 6;
    public long lastTick = 0L;
    public int currentYear = 1940;
    public int season = 4;
    public int campaignStage = 1;
    public int ironCoalStock = 0;
    public int fatigue = 0;
    public int pendingEvents2 = 0;
    public int difficulty3 = 0;
    public int convoyChance = 100;
    public int alertTurns = 0;
    /**
     * armyHealth, airStrength and armyCols are read together by index. The displayMode count uses
     * airStrength[i] as a row and armyCols[i] as a column into terrainGrid2.
     */
    public final int[] armyHealth = new int[11];
    public final int[] airStrength = new int[11];
    public final int[] armyCols = new int[11];
    /**
     * The 82-entry arrays are per-type tables indexed by unitTypes values or by a type loop from 0
     * to 81. The per-unit tables below are indexed by unit slot instead.
     */
    public final int[] airbaseStrength = new int[82];
    public final String[] unitNames = new String[82];
    public final int[] unitSide = new int[82];
    public final int[] unitAttack = new int[82];
    public final int[] unitDefense = new int[82];
    public final int[] disbandedCount = new int[82];
    public final int[] typeTotals = new int[164];
    /**
     * Per-unit slots. Every loop in nextTurn starts at 1, so slot 0 is never processed. unitTypes
     * of -1, or a negative unitRow or unitCol, marks a slot that the loops skip.
     */
    public final int[] unitTypes = new int[980];
    public final int[] unitOrder = new int[980];
    public final int[] itemPrices = new int[980];
    public final int[] unitFlags = new int[980];
    public final int[] unitRow = new int[980];
    public final int[] unitCol = new int[980];
    public final int[] unitMovePoints = new int[980];
    public final int[] unitHp = new int[980];
    public final int[] unitFatigue = new int[980];
    public final int[] unitStrength = new int[980];
    public final int[] unitAction = new int[980];
    public final int[] unitFuel = new int[980];
    public final int[] unitAmmo = new int[980];
    /**
     * All map grids are indexed [row][column] with rows 0 to 79 and columns 0 to 55, the same
     * bounds the unit loops check before indexing.
     */
    public final int[][] terrainMap;
    public final int[][] blockedGrid;
    public final int[][] ownerMap;
    public final int[][] terrainGrid2;
    public final int[][] unitGrid;


	public final void nextTurn() {
		
		// This runs first on every call, before the game-over checks, so it runs even when
		// fleetCount2 already ends the turn early.
		settingsMenu();
		
		// turn 999999 picks a random debug mode
		if (turnNumber2 == 999999) 
		{ debugMode2 = testRandom(2); }
		
		// every 13 turns, send a report when the high-score ratio is above 80
		if (turnNumber2 % 13 == 0) {
			// This uses integer division. For example, 110 high scores give 11000 / 123 = 89,
			// which is above 80 and sends the report.
			int highScoreRatio = countHighScores(this) * 100 / 123;
			if (highScoreRatio > 80) {
				StringBuilder builder = new StringBuilder();
				GameMath.appendPaddedAndText(76, 3, builder, "00");
				// The report is built by appending padded numbers in a fixed order. The ratio
				// appears at widths 4 and 3, then once more through padNumber.
				GameMath.appendPaddedAndText(reportCode, 4, builder, "0088900");
				GameMath.appendPaddedAndText(highScoreRatio, 4, builder, "00");
				GameMath.appendPaddedAndText(highScoreRatio, 3, builder, "00");
				reportError(builder.append(padNumber(highScoreRatio, 3)).append("00123456789").toString());
			}
		}

		// every 6 turns, send the score at most once per day of the month
		if (turnNumber2 > 6) {
			// Together with the outer test, this fires on turns 11, 17, 23 and so on. The day
			// check below then limits sending to once per calendar day.
			if (turnNumber2 % 6 == 5) {
				if (cachedUnitCount != Calendar.getInstance().get(Calendar.DAY_OF_MONTH)) {
					cachedUnitCount = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
					sendScore();
				}
			}		
		} 

		// Save with argument 1 before any game-over or simulation step. The save with argument 0
		// comes only after a simulated turn.
		writeSaveFile(1);

		// end-of-game checks
		if (fleetCount2 < 1) {
			
			int owned = countOwned();
			
			if (owned >= dayCounter3) {
				if (dayCounter3 > 300) {
					// Victory needs three things: enough owned tiles, a threshold above 300, and a
					// total unit strength above 300. autoSaveEnabled then decides between the
					// screen calls and a plain message.
					if (sumUnitStrength() > 300) {
						fleetCount2 = 6;
						if (autoSaveEnabled > 0) {
							if (countOwned() >= 300) {
								launchWinScreen();
							}
							else {
								showLossScreen();
							}
						} else {showMessage("V I C T O R Y!\n\nThe victory image has been disabled from \n\n");}
					}
				}
			}

			// Past turn 20, this sets fleetCount2 to 9 whatever happened above, overwriting a 6
			// set by the victory check, and it skips the simulation from here on.
			if (turnNumber2 > 20) 
			{ countOwned(); showEndOfDemoStats(); deleteOldSaves(turnNumber2); fleetCount2 = 9; }
			
			// The game ends when nothing is owned or when tile [42][24] has owner value 2. This
			// uses the same screen-or-message choice as above.
			if (countOwned() < 1 || terrainGrid2[42][24] == 2) 
			{ fleetCount2 = 6; if (autoSaveEnabled > 0) { showLossScreen();  } else { showMessage("V I C T O R Y!\n\nThe victory image has been disabled from \n\n");}}
		}

		if (fleetCount2 == 0 && debugMode2 != 9) {
			// side-2 units act once per movement point, plus two
			for (int i = 1; i < 980; i++) {
				int type = unitTypes[i];
				if (type > -1 && unitRow[i] > -1 && unitCol[i] > -1 && unitRow[i] < 80 && unitCol[i] < 56) {
					// A unit qualifies if it stands on a non-land tile whose unitGrid is positive,
					// or if it has type 73, or if it has no hostile neighbours.
					if ((terrainMap[unitRow[i]][unitCol[i]] < 1 && unitGrid[unitRow[i]][unitCol[i]] > 0) || type == 73 || countHostileAdjacent(unitRow[i],unitCol[i]) < 1) {
						// Only side-2 types with a positive base value, remaining movement points,
						// and an attack value or type 55 or 73 act.
						if (unitDefense[unitTypes[i]] > 0 && unitSide[unitTypes[i]] == 2 && unitMovePoints[i] > 0 && (unitAttack[unitTypes[i]] > 0 || unitTypes[i] == 55 || unitTypes[i] == 73)) {
							// The bound is re-read on every pass, so if actUnit changes
							// unitMovePoints the number of calls changes too. With 3 points left
							// and no change, actUnit runs 5 times.
							for (int j = 0; j < unitMovePoints[i] + 2; j++) {
								actUnit(i);
							}
						}
					}
				}
			}


			for (int i = 1; i < 980; i++) {
				if (unitTypes[i] == 17 && unitRow[i] > -1 && unitCol[i] > -1) {
					takeTurn(i);
				}
			}

			for (int i = 1; i < 980; i++) {
				if (unitTypes[i] == 19 && itemPrices[i] > -1) {
					clearUnit(i);
				}
			}

			// land tiles without an owner take one from their neighbours
			for (int x = 0; x < 80; x++) {
				for (int y = 0; y < 56; y++) {
					if (terrainMap[x][y] > 0) {
						if (terrainGrid2[x][y] < 1) {
							// Only land tiles with no owner value are filled, so tiles that
							// already have an owner are never overwritten here.
							terrainGrid2[x][y] = dominantNeighbourType(x, y);
						}
					}
				}
			}

			refreshUnits(-9);

			// This is computed once, before the loop, so every unit's random test below compares
			// against the same score.
			int resourceScore = totalResourceScore();

			for (int i = 1; i < 980; i++) {
				// Side-2 units are excluded. A qualifying unit is on side 1, on a non-mined sea
				// tile, with fuel above 10 and unspent movement points, and it must also pass the
				// random tests. It loses one fuel and gets order 887.
				if (unitFuel[i] > 10 && 
					unitRow[i] > -1 && 
					unitCol[i] > -1 && 
					unitMovePoints[i] >= unitDefense[unitTypes[i]] && 
					unitSide[unitTypes[i]] == 1 && 
					unitHp[i] > testRandom(3) && 
					unitTypes[i] != 42 && 
					terrainMap[unitRow[i]][unitCol[i]] < 1 && 
					testRandom(2) == 0 && 
					resourceScore > rand(44) &&
					isMined(unitRow[i],unitCol[i]) < 1 &&
					terrainMap[unitRow[i]][unitCol[i]] != 3)
				{
					unitFuel[i]--;
					unitOrder[i] = 887;			
				}
			}
			
			// type 43 units take two fuel from a type 42 unit on the same tile and gain one
			for (int i = 1; i < 980; i++) {
				if (unitTypes[i] == 43 && unitFuel[i] == 0 && unitHp[i] == 0) {
					// Fuel moves from a type-42 unit on the same tile only if that unit holds more
					// than 1, so the donor never goes negative. For example, donor 5 and receiver
					// 0 end as 3 and 1.
					int slot = findUnitSlot2(unitRow[i], unitCol[i], 42);
					if (slot > 0) {
						if (unitFuel[slot] > 1) {
							unitFuel[slot]--;
							unitFuel[slot]--;
							unitFuel[i]++;
							unitOrder[i] = 889;	
						} 
					}
				}
			}			

			for (int i = 1; i < 980; i++) {
				if (unitTypes[i] == 71 && unitStrength[i] < 1) {
					unitOrder[i] = 730;
				}
			}
			
			// fuel
			for (int i = 1; i < 980; i++) {
				// Clamping here lets the later fuel == 0 tests catch units that were driven below
				// zero.
				if (unitFuel[i] < 0) {
					unitFuel[i] = 0;
				}
			}
			
			// ammo
			for (int i = 1; i < 980; i++) {
				if (unitTypes[i] > -1 && unitRow[i] > -1 && unitCol[i] > -1) {
					// Units that kept at least their per-type base movement points this turn have
					// their ammo set to 0.
					if (unitMovePoints[i] >= unitDefense[unitTypes[i]] && unitDefense[unitTypes[i]] > 0) {
						unitAmmo[i] = 0;
					}
				}
			}
			
			// types 29 and 30 swap depending on whether the tile is land
			for (int i = 1; i < 980; i++) {
				// 29 becomes 30 first, then 30 becomes 29. A unit just turned into 30 stands on
				// land, so the second loop never reverses it in the same turn.
				if (unitTypes[i] == 29 && terrainMap[unitRow[i]][unitCol[i]] > 0) {
					unitTypes[i] = 30;
				}
			}
			

			for (int i = 1; i < 980; i++) {
				if (unitTypes[i] == 30 && terrainMap[unitRow[i]][unitCol[i]] < 1) {
					unitTypes[i] = 29;
				}
			}

			removeBestCandidate();
			orderInterceptions();
			updateWeatherTiles();
			
			// This counts down by one per simulated turn from its initial 100 and stops at 0.
			if (convoyChance > 0) {
				convoyChance--;
			}

			if (alertTurns > 0) {
				// Both pairs of draws must differ before alertTurns drops by one, so it decays by
				// at most one per turn.
				if (testRandom(2) != testRandom(alertTurns + 1)) {
					if (testRandom(2) != testRandom(alertTurns + 1)) {
						alertTurns--;
					}
				}
			}
			
			// With morale above 97, interceptions are ordered a second time in the same turn.
			if (morale > 97) {
				orderInterceptions();
			}

			spawnFleets();
    		runAiTurn();

			// This adds the integer quotient, so fatigue 13 adds 3. Below 4 the quotient is 0, so
			// a random draw may add 1 instead.
			resourceCounts[16] += fatigue / 4;
			if (fatigue < 4) {
				if (testRandom(4) == 0) {
					resourceCounts[16]++;
				}
			}

			updateEnemyMovement();
			updateIncome();
			spawnEnemies();
			reportAdjacentThreats();
			retreatWeakUnits();
			moveTravelingUnits();
			addUnits();
			spawnUsBuildupForce();
			spawnFreighterAttack();
			processUnitTurns();
			checkReplacementArmies();
			for (int i = 1; i < 980; i++) {
				if (unitRow[i] > -1 && unitCol[i] > -1 && unitTypes[i] > -1) {
					if (unitSide[unitTypes[i]] == 1) {
						// Side-1 units with airbase strength, or of types 32, 43, 51 or 71, get
						// scrambleFuel when empty and clearMarkedTiles otherwise.
						if (airbaseStrength[unitTypes[i]] > 0 || unitTypes[i] == 32 || unitTypes[i] == 43 || unitTypes[i] == 51 || unitTypes[i] == 71) {
							if (unitFuel[i] < 1) {
								scrambleFuel(i);
							} else {
								clearMarkedTiles(i);
							}
						}
					}
				}
			}
			
			// random extra movement point for units at sea, up to two above their base value
			if (checkGreenland() > 0) {
				for (int i = 1; i < 980; i++) {
					if (unitRow[i] > -1 && unitCol[i] > -1 && unitTypes[i] > -1) {
						if (unitDefense[unitTypes[i]] > 0) {
							if (terrainMap[unitRow[i]][unitCol[i]] < 1) {
								// The cap is the per-type base plus 2, so a base of 3 lets a unit
								// at sea reach at most 5.
								if (unitMovePoints[i] < unitDefense[unitTypes[i]] + 2) {
									if (testRandom(9) == 0) {
										unitMovePoints[i]++;
									}
								}
							}
						}
					}
				}			
			}

			updateCells();
			autoDeployUnit();
			addRaidForce();
			spawnAiUnits();
			handleOceanLandings();
			destroyEnemyRailways();
			destroyEnemyShipping();
			updateMinefields();

			advanceFronts(0);
			if (turnNumber2 > 4) {
				// After turn 4 a second front advance can happen. With getArmyLevel() at 2, the
				// balance must exceed 94.
				if (computeTypeBalance() > 96 - getArmyLevel()) {
					advanceFronts(0);
				}
			}
			spawnConvoys();
			autoRetreatUnits();
			updateCountryStats();
			spawnCounterattacks();
			advanceWeather(0);
			updateUnits();
			advanceTurn();
			updateFrontLines();
			refreshMapState();
			// Records are purged using the previous turn number.
			purgeSavedRecords(this, turnNumber2 - 1);
			markInfluenceZones();
			
			// field units owed from earlier disbanded ones
			for (int i = 0; i < 82; i++) {
				// Only types with attack -1 are replaced. Each type fields at most one unit per
				// turn, so a disbandedCount of 3 brings units back over three turns.
				if (unitAttack[i] == -1) {
					if (disbandedCount[i] > 0) {
						addResourceUnit(i);
						disbandedCount[i]--;
						appendHint("\u2014 " + unitNames[i] + " from earlier disbanded unit.\n");
					}
				}
			}

			updateProvinces();
			triggerSabotage();
			decayOccupation();
			releaseDuplicateResources();
			triggerRandomEvents();
			grantInfantryMoves();
			allocateWaterMoves();
			reportRandomUnitEvents();
			maybeSpawnGeneral();
			produceUnits();
			clearTemporaryMarks();
			runAiPhase(0);
			spawnFuelEvents();
			
			resolveAirStrikes();
			if (turnNumber2 > 4) {
				if (computeTypeBalance() > 96 - getArmyLevel()) {
					// This uses the same extra-pass rule as the front advance above.
					resolveAirStrikes();
				}
			}
			
			updateHotspots();
			applyAirDamage();
			// The arguments cover the whole map: rows 0 to 79 and columns 0 to 55.
			computeFrontDistances(0, 79, 0, 55, 0);
			updateUnitStates();

			// log units with negative movement points
			for (int i = 1; i < 980; i++) {
				// Only side-1 units below -2 are logged. Their movement points are left unchanged.
				if (unitMovePoints[i] < -2) {
					if (unitTypes[i] > -1 && unitRow[i] > -1 && unitCol[i] > -1 && unitSide[unitTypes[i]] == 1) {
						if (unitDefense[unitTypes[i]] > 0) {
							addLogEntry(i, "Negative MPs (" + unitMovePoints[i] + ") " + describeLocation(unitRow[i], unitCol[i]));
						}
					}
				}
			}

			// Taken after most phases have run, so it can differ from resourceScore above. The
			// debt and displayMode checks below read it.
			dragY = totalResourceScore();

			// types 31, 53, 44 and 50 on land take a step
			for (int i = 1; i < 980; i++) {
				if (unitTypes[i] == 31 || unitTypes[i] == 53 || unitTypes[i] == 44 || unitTypes[i] == 50) {
					if (unitRow[i] > -1 && unitCol[i] > -1 && terrainMap[unitRow[i]][unitCol[i]] > 0) {
						moveUnitStep(i);
					}
				}
			}
			
			// type 39 is capped at its base movement points
			for (int i = 1; i < 980; i++) {
				if (unitTypes[i] == 39) {
					// Type 39 never keeps more than its base movement points after this loop.
					if (unitMovePoints[i] > unitDefense[unitTypes[i]]) {
						unitMovePoints[i] = unitDefense[unitTypes[i]];
					}
				}
			}
					
			// The index names are swapped, but terrainGrid2[y][x] still uses a row below 80 and a
			// column below 56. Tiles with owner value 1 get unitGrid set to 1.
			for (int x = 0; x < 56; x++) {
				for (int y = 0; y < 80; y++) {
					if (terrainGrid2[y][x] == 1) {
						unitGrid[y][x] = 1;
					}
				}
			}
			
			// refresh movement points of type 17, up to 4
			for (int i = 1; i < 980; i++) {
				if (unitTypes[i] == 17) {
					if (unitMovePoints[i] < 4) {
						// The value rises by 4 and is then capped at 4. So 1 becomes 4, and -1
						// becomes 3.
						unitMovePoints[i]++;
						unitMovePoints[i]++;
						unitMovePoints[i]++;
						unitMovePoints[i]++;
						if (unitMovePoints[i] > 4) {
							unitMovePoints[i] = 4;
						}
					}
				}
			}

			for (int i = 1; i < 980; i++) {
				if (unitTypes[i] > -1 && unitRow[i] > -1 && unitCol[i] > -1) {
					if (unitSide[unitTypes[i]] == 2) {
						unitAction[i] = 0;
					}
				}
			}

			// unitGrid is only ever set to 1 in this method, never cleared, so marks from earlier
			// turns stay.
			for (int i = 1; i < 980; i++) {
				if (unitTypes[i] > -1 && unitRow[i] > -1 && unitCol[i] > -1) {
					if (unitSide[unitTypes[i]] == 1 && unitDefense[unitTypes[i]] > 0) {
						unitGrid[unitRow[i]][unitCol[i]] = 1;
					}
				}
			}
			
			// A low-fuel warning goes to types 39 and 10, and to type 42 unless a type 43 or 33
			// shares its tile. The loop below then overwrites the order of empty units with 585
			// and queues a second event.
			for (int i = 1; i < 980; i++) {
				if (unitFuel[i] < 3 && unitRow[i] > -1 && unitCol[i] > -1) {
					if ((unitTypes[i] == 39) || (unitTypes[i] == 42 && findUnit(unitRow[i], unitCol[i], 43) < 1 && findUnit(unitRow[i], unitCol[i], 33) < 1) || (unitTypes[i] == 10)) {
						unitOrder[i] = 588;
						queueEvent(unitRow[i], unitCol[i], 1);
					}
				}
			}
			for (int i = 1; i < 980; i++) {
				if (unitFuel[i] == 0 && unitRow[i] > -1 && unitCol[i] > -1) {
					if ((unitTypes[i] == 39) || (unitTypes[i] == 42 && findUnit(unitRow[i], unitCol[i], 43) < 1 && findUnit(unitRow[i], unitCol[i], 33) < 1) || (unitTypes[i] == 10)) {
						unitOrder[i] = 585;
						queueEvent(unitRow[i], unitCol[i], 4);
					}
				}
			}
			
			// The same two-step pattern, at a threshold of 10, for types 32, 51, 71 and 43 on
			// tiles that are not mined. Type 33 is included only in this loop, on a random draw.
			for (int i = 1; i < 980; i++) {
				if (unitFuel[i] < 10 && unitRow[i] > -1 && unitCol[i] > -1) {
					if (unitTypes[i] == 32 || unitTypes[i] == 51 || unitTypes[i] == 71 || unitTypes[i] == 43 || (unitTypes[i] == 33 && testRandom(3) == 0)) {
						if (isMined(unitRow[i], unitCol[i]) < 1) {
							unitOrder[i] = 588;
							queueEvent(unitRow[i], unitCol[i], 1);
						}
					}
				}
			}
			for (int i = 1; i < 980; i++) {
				if (unitFuel[i] == 0 && unitRow[i] > -1 && unitCol[i] > -1) {
					if (unitTypes[i] == 32 || unitTypes[i] == 51 || unitTypes[i] == 71 || unitTypes[i] == 43) {
						if (isMined(unitRow[i], unitCol[i]) < 1) {
							unitOrder[i] = 585;
							queueEvent(unitRow[i], unitCol[i], 2);
						}
					}
				}
			}
	
			// out of fuel: a falling counter decides when the unit loses a hit point
			for (int i = 1; i < 980; i++) {
				if (unitFuel[i] == 0 && unitHp[i] > 0) {
					if (unitTypes[i] == 32 || unitTypes[i] == 43 || unitTypes[i] == 51 || unitTypes[i] == 71) {
						if (isMined(unitRow[i], unitCol[i]) < 1) {
							// unitFlags acts as a counter of empty turns: it is reset from any
							// positive value, then made one lower each turn (-1, -2, ...). This
							// makes the testRandom bound 3, 4, 5 and so on.
							if (unitFlags[i] > 0) {
								unitFlags[i] = 0;
							}
							unitFlags[i]--;
							if (testRandom(2 - unitFlags[i]) > 3) {
								unitHp[i]--;
								unitOrder[i] = 888;
								queueEvent(unitRow[i], unitCol[i], 5);
							}
						}
					}
				}
			}
			
			for (int i = 1; i < 980; i++) {
				if (unitHp[i] == 0 && unitFuel[i] < 1) {
					if (unitRow[i] > -1 && unitCol[i] > -1) {
						if (isMined(unitRow[i], unitCol[i]) < 1) {
							// This spreads state 11 across turns. If getMinMoves() gives 2, the
							// divisor is 5, so unit 7 with seedA 0 qualifies on turn 8, since 8 +
							// 7 = 15.
							if (((turnNumber2) + i + seedA) % (getMinMoves() + 3) == 0) {
								if (unitTypes[i] == 31 || unitTypes[i] == 44 || unitTypes[i] == 53 || unitTypes[i] == 50) {
									setUnitState(i, 11);
								}
							}
						}
					}
				}
			}

			if ((season == 4) && (campaignStage == 1)) {
				if (countUnitsOfType(64) < 4) {
					if (checkRegionControl(-1, 3, "ROMANIA") > 0) {
						// In season 4 of stage 1, a type-64 unit is added at [50][28], but only
						// while fewer than 4 exist and the region check passes.
						createUnitAt(50, 28, 64, -8, 1, 780787608, "Romanian Army " + currentYear);
					}
				}
			}
			
			// type 71 units off the map count up and return at a placement spot
			for (int i = 1; i < 980; i++) {
				if (unitTypes[i] == 71) {
					if (unitRow[i] < 0 || unitCol[i] < 0) {
						// itemPrices counts up from a negative value while the unit is off the
						// map. When it reaches 0, it is reset to -99 for the next absence.
						itemPrices[i]++;
						
						if (itemPrices[i] >= 0) {
							itemPrices[i] = -99;
							// The coordinates are flipped back to positive before the search,
							// because findPlacementSpot starts from them.
							unitRow[i] = -unitRow[i];
							unitCol[i] = -unitCol[i];
							unitOrder[i] = 897;

							int spot = findPlacementSpot(unitRow[i], unitCol[i], 1, 0);
							unitRow[i] = normalizeStep(spot);
							// The found spot carries the column as spot / 1000. The row comes from
							// normalizeStep.
							unitCol[i] = spot / 1000;
							
							blockedGrid[unitRow[i]][unitCol[i]]++;
							queueEvent(unitRow[i], unitCol[i], 6);
						}
					}
				}
			}
	
			// When types 51, 32 and 43 together number fewer than getArmyLevel() + 7, one type-49
			// unit gets state 11, and hp 0 is preferred over hp 1. Side-2 sea units on unmarked
			// tiles with no transport flag then gain one movement point, and a second one where
			// computeStrength is below 5.
			if (countUnitsOfType(51) + countUnitsOfType(32) + countUnitsOfType(43) < getArmyLevel() + 7) {
				int found = 0;
				for (int i = 1; i < 980; i++) if (found == 0) { if (unitTypes[i] == 49) { if (unitHp[i] == 0) { if (unitRow[i] > -1 && unitCol[i] > -1) { setUnitState(i, 11); found = 1; } } } }
				if (found == 0) { for (int i = 1; i < 980; i++) { if (found == 0) { if (unitTypes[i] == 49) { if (unitHp[i] == 1) { if (unitRow[i] > -1 && unitCol[i] > -1) { setUnitState(i, 11); found = 1; } } } } } }
				for (int i = 1; i < 980; i++) { if (unitTypes[i] > -1) { if (unitRow[i] > -1 && unitCol[i] > -1) { if (unitSide[unitTypes[i]] == 2) { if (terrainMap[unitRow[i]][unitCol[i]] < 1) { if (unitGrid[unitRow[i]][unitCol[i]] < 1) { if (getTransportFlag(unitTypes[i]) < 1) { unitMovePoints[i]++; } } } } } } }					
				for (int i = 1; i < 980; i++) { if (unitTypes[i] > -1) { if (unitRow[i] > -1 && unitCol[i] > -1) { if (unitSide[unitTypes[i]] == 2) { if (terrainMap[unitRow[i]][unitCol[i]] < 1) { if (unitGrid[unitRow[i]][unitCol[i]] < 1) { if (getTransportFlag(unitTypes[i]) < 1) { if (computeStrength(unitRow[i], unitCol[i], 2, 4) < 5) { unitMovePoints[i]++; } } } } } } } }					
			}
			// A tile is disbanded when its type-49 count minus a draw exceeds twice its type-44
			// count. For example, 3 against one type 44 holds when the draw is 0.
			for (int i = 1; i < 980; i++) { if (unitTypes[i] == 49) { if (unitRow[i] > -1) { if (unitCol[i] > -1) { if (countUnitsAt2(unitRow[i], unitCol[i], 49) - (testRandom(2)) > countUnitsAt2(unitRow[i], unitCol[i], 44) * 2) {disbandUnitAt(unitRow[i], unitCol[i]); } } } } }

			for (int i = 1; i < 980; i++) {
				if ((unitTypes[i] == 76) || (unitTypes[i] == 40) || (unitTypes[i] == 34) || (unitTypes[i] == 33)) {
					// Any value below 100 for these four types is reset to 102 each turn.
					if (unitStrength[i] < 100) {
						unitStrength[i] = 102;
					}
				}
			}
			
			triggerItalianEvents();

			// debtLevel can drop up to three times per turn through these three checks, and is
			// then floored at 5.
			if (debtLevel > getArmyLevel() + 20 || (dragY < 10 && ironCoalStock < 90)) {
				if (testRandom(10 + getArmyLevel() + (extraLives / 90)) < 6) {
					debtLevel--;
				} else {
					if (dragY < 10 && ironCoalStock < 90) {
						debtLevel--;
					}
				}
			}
			if (debtLevel > 9) {
				if (testRandom(10 + getArmyLevel() + (extraLives / 90)) < 6 + (fatigue / 10)) {
					debtLevel--;
				}
			}
			
			if (debtLevel > 5) {
				if (testRandom(10 + getArmyLevel() + (extraLives / 90)) < 6 + (fatigue / 10)) {
					debtLevel--;
				}
			}					
			
			if (debtLevel < 5) {
				debtLevel = 5;
			}			
			
			displayMode = 0;

			if (defenceBonus > 4) {
				// defenceBonus only falls while above 4, so 4 is its floor. The testRandom bound
				// shrinks as the bonus grows: at 9 it is 3.
				if (testRandom(12 - defenceBonus) == 0) {
					defenceBonus--;
				}
			}

			if (attackBonus > 2) {
				// attackBonus has a floor of 2. At 5 the bound is 2.
				if (testRandom(7 - attackBonus) == 0) {
					attackBonus--;
				}
			}
			
			// displayMode was reset to 0 above. It counts armies with armyHealth below 0 whose
			// tile has owner value 1, and only when both scores exceed 5.
			if (dragY > 5) {
				if (ironCoalStock > 5) {
					for (int i = 0; i < 11; i++) {
						if (armyHealth[i] < 0) {
							if (terrainGrid2[airStrength[i]][armyCols[i]] == 1) {
								displayMode++;
							}
						}
					}
				}
			}

			// bit 2 of difficulty3 marks the oil field as already discovered
			if (fatigue > 7 && ((difficulty3 & 2) == 0)) { 
				// Setting bit 2 makes this run at most once. It also changes tile [50][49] to
				// terrain 19 before the message and event.
				difficulty3 |= 2;
				terrainMap[50][49] = 19;
				showMessage("OIL FIELD:\n\nNew oilfield discovered by scientists and engineers in North Africa!\n\n");
				prependMessageLine2("\u2014 Oilfield discovered in North Africa!\n");
				queueEvent(50, 49, 9);
			}
			
			applyColdDamage();
			computeCityBonuses();
			depotCounting();		
			markTiles();
			updateControlStatus();
			resolveBattles();
			saveStats();
			updateUnitStates2();
			
			// Only when airPower is positive, and from turn 2 on, scattered units from the
			// previous turn are shown.
			if (((turnNumber2) > 1) && (airPower > 0)) { showScatteredUnits(-1, -1, turnNumber2 - 1); }
			
			if (debugMode2 != 777) {
				printWarStatus(true);
			}
			
			// show the series text once, then record that it was shown
			if (debugMode2 != 777) {
				if (alliedMode > 0) {
					// A zero from the marker file means the text has not been shown. After showing
					// it, copyAssetFile is called with the day of the month and the same file
					// name.
					if (readIntFromFileDefault(this, "sys_series_text_version_shown.txt") == 0) {
						if (turnNumber2 > 13 || debugMode2 > 0) {
							showMessageDialog(963, readTextFile(this, "sys_series_text.txt").replace("##", "\n\n"));							
							copyAssetFile(Calendar.getInstance().get(Calendar.DAY_OF_MONTH), this, "sys_series_text_version_shown.txt");
						}
					}
				}
			}
			
			// This rises only on turns where the simulation block runs.
			actionCount2++;
	
			if (currentYear > 1941) {
				loadIcons(45);
			}
			loadIcons(58);
			loadIcons(23);
			
			// Save with argument 0 after all simulation phases, so it holds the state the turn
			// ends with.
			writeSaveFile(0);
			
			if (supplyWarning() > 0) {
				// This rewrites the type-6 attack value every turn: 5 while supplyWarning is
				// positive, 4 otherwise.
				unitAttack[6] = 5;
			} else {
				unitAttack[6] = 4;
			}
						
			if (debugMode2 != 0) {
				reportSetupIssues();
			}
	
			for (int y = 0; y < 80; y++) {
				for (int x = 0; x < 56; x++) {
					// Tiles with terrain -7 and owner value 2 that have an owned neighbour within
					// distance 1 queue event 1.
					if (terrainMap[y][x] == -7) {
						if (terrainGrid2[y][x] == 2) {
							if (countNearbyOwned(y, x, 1) > 0) {
								queueEvent(y, x, 1);
							}
						}
					}
				}
			}
			
		}

		// From here on, steps run on every call, whether or not the game has ended.
		finishDay();
		
		paused = 0;

		// This event at [41][26] is queued on any turn where income is below 30.
		if (computeIncome() < 30) {
			queueEvent(41, 26, 7);
		}

		selectLayout();
		
		// Per-turn selection and hover state is cleared last, so the next turn starts with nothing
		// selected.
		embarkedCount = 0;
		messageCode = 0;
		hoverSlot = -1;
		hoverUnit = -1;
		activeSide = 0;
	}
}
