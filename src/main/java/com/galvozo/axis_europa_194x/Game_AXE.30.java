/*
 * Holds the whole game state in parallel arrays and runs some turn and input steps against it.
 * Units are indexed by id 1..979 and cities by index 0..163, and the map layers are 80 by 56
 * grids. moveStorms advances the weather on ownerMap: it adds storm centres, dries or creates mud
 * on terrainMap, moves and scatters storm cells, smooths them, then charges units caught in
 * storms. advanceEventQueue handles one back press by closing the topmost open state, and the
 * remaining methods count units or strength and let engineers spend movement points and Iron-Coal
 * on hospitals.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Vibrator;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayDeque;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import unnamed.GameRef;
import unnamed.GameMath;
import unnamed.GameView;

public class Game_AXE extends Activity {

	public static int globalCounter;
	public static final Random rand = new Random();
	public static int baseLimit = 143;
	/**
	 * Fixed once when the class loads, to a value from 11 to 15 inclusive.
	 */
	public static int initialCount = Game_AXE.rand.nextInt(5) + 11;
	public static int immersiveSetting = 0;
	public static int weatherSetting = 10;
	public static int optionLevel = 1;
	public static int optionMode = 1;
	public static int optionState = 0;
	public static int optionIndex = 0;
	public int boardLeft;
	public int boardTop;
	public int boardScale;
	public Vibrator vibrator;
	public int notificationCount;
	public int alertCounter;
	public GameView gameView;
	public GameRef gameRef;
	/**
	 * Raw deque; advanceEventQueue iterates it as GameRef elements, so anything else put here
	 * fails with a cast error there.
	 */
	public final ArrayDeque pendingEvents = new ArrayDeque();
	public final ExecutorService executor = Executors.newSingleThreadExecutor();
	public final Bitmap[] tileBitmaps = new Bitmap[78];
	public final int[] unitStatus = new int[32];
	public Bitmap mapBitmap = null;
	public final int[] countryReserve = new int[12];
	/**
	 * These three name tables and countryReserve share the same 12 indices, so a country id picks
	 * the matching entry in each.
	 */
	public final String[] countryCodes = {"ALL", "Axis", "UK", "FR", "GRE", "NOR", "SWE", "SPA", "TUR", "SAM",
									"USA", "USSR"};
	public final String[] countryNames = {"ALL", "Axis", "UK", "France", "Greece", "Norway", "Sweden", "Spain",
									"Turkey", "South America", "USA", "USSR"};
	public final String[] nationNames = {"Enemy", "Axis", "British", "French", "Greek",
									"Norwegian", "Swedish", "Spanish", "Turkish",
									"South American", "American", "Soviet"};
	public String statusText = "";
	/**
	 * advanceEventQueue treats -2 as idle and steps any higher value down to -1 and then to -2,
	 * one back press at a time.
	 */
	public int transitionState = -2;
	public int lastClickY = 0;
	public int clickCount = 0;
	public int dragCount = 0;
	public int cooldownA = 0;
	public int alertLevel2 = 0;
	/**
	 * advanceEventQueue counts any value above -3 as an open state to close.
	 */
	public int phase = -3;
	public int eventRollResult = 0;
	public int eventGridIndex = -1;
	public int lastEvent = -1;
	public int hoverCounter = 0;
	public int turnNumberB = 1;
	public int seedA = 0; // storm movement
	public int seedB = 0;
	public int seedC = 0;
	public int seedD = 0;
	public int delayTurns = 0;
	public int activeEvent = 0;
	public int lastHitRow = -1;
	public int focusedUnit2 = -1;
	public int cityCount2 = 0;
	public int friendlyCount = 0;
	public int speedBonus = 0;
	public int difficultyBonus = 0;
	public int baseStabilityBonus = 0;
	public int selectedUnit2 = -1;
	public int hoverSlot = -1;
	public int selectedUnit4 = -1;
	public int bonusC = 0;
	public int airCount = 0; // back presses counted towards exit
	public int actionCount2 = 0;
	public int enemyAreaCount = 0;
	public int blinkTimer = 0;
	public int scrollOffset = 0;
	public int focusIndex2 = -1;
	public int messageCode = 0;
	public long gameStartTimestamp = 0L;
	public int season = 4;
	public int ironCoalStock = 0;
	public int seasonTicks = 0;
	public int effectTimer = 0;

	/**
	 * Looked up by unit type id, as unitType[unitTypes[id]]; sumCorpsStrength counts only types
	 * whose entry is 1.
	 */
	public final int[] unitType = new int[82];
	public final int[] cityRow = new int[164];
	public final int[] cityPopulation = new int[164];
	public final int[] cityOwner = new int[164];
	public final String[] cityNames = new String[164];
	/**
	 * These unit arrays run in parallel by unit id; every loop shown starts at id 1, so slot 0 is
	 * never scanned.
	 */
	public final String[] unitNames2 = new String[980]; //  unit names
	public final int[] unitTypes = new int[980];
	public final int[] unitOrder = new int[980];
	public final int[] unitFlags = new int[980];
	public final int[] unitRow = new int[980];
	public final int[] unitCol = new int[980];
	public final int[] unitMovePoints = new int[980];
	public final int[] unitHp = new int[980];
	public final int[] unitFuel = new int[980];
	public final int[] unitCountry = new int[980];
	/**
	 * moveStorms treats these grids as 80 columns of 56 cells each, indexed [x][y], while unit
	 * lookups index them by [unitRow][unitCol].
	 */
	public final int[][] terrainGrid;
	public final int[][] terrainMap;  // terrain
	public final int[][] ownerMap;   // storm cells, 127 marks a storm centre
	public final int[][] cellIds;

	/**
	 * Runs one weather update on ownerMap and terrainMap; the mud and unit-damage passes run only
	 * when step is 0 or less. Storm centres are found, moved with wraparound, rescattered as cells
	 * around each centre, smoothed, and then units standing under storm cells lose fuel or
	 * movement points.
	 */
	public final void moveStorms(int step) {
		int[] stormX = new int[5];
		int[] stormY = new int[5];
		for (int n = 0; n < 5; n++) {
			stormX[n] = -1;
			stormY[n] = 0;
		}

		int[][] storms = ownerMap;
		int centres = 0;
		for (int x = 0; x < 80; x++) {
			for (int y = 0; y < 56; y++) {
				if (storms[x][y] == 127) {
					centres++;
				}
			}
		}

		// Allowed centres cycle from 1 to 4 every 8 turns; for example turn 20 gives 20/8=2,
		// 2%4=2, plus 1, so 3. Only one centre is added per call.
		int maxCentres = clamp(turnNumberB / 8 % 4 + 1, 1, 4);
		if (centres < maxCentres) {
			storms[rand.nextInt(80)][rand.nextInt(56)] = 127;
		}

		int[][] terrain = terrainMap;
		if (step < 1) {
			// Mud dries out the faster the farther away the nearest storm is
			for (int x = 0; x < 80; x++) {
				for (int y = 0; y < 56; y++) {
					if (terrain[x][y] == 12 && storms[x][y] < 1) {
						// If the nearest storm is 1 ring away, radius ends as 2 and the hex dries
						// with chance 1/2. With no storm within 16 rings, radius becomes 10 and
						// then 11, giving 10/11.
						int radius = 1;
						search:
						while (true) {
							if (radius >= 17) {
								radius = 10;
								break;
							}
							for (int sy = y - radius; sy < y + radius + 1; sy++) {
								for (int sx = x - radius; sx < x + radius + 1; sx++) {
									if (sx > -1 && sy > -1 && sx < 80 && sy < 56 && storms[sx][sy] > 0) {
										break search;
									}
								}
							}
							radius++;
						}
						radius++;
						if (rand.nextInt(radius) > 0) {
							terrain[x][y] = 1;
						}
					}
				}
			}

			int mudCount = 0;
			if (season == 3 || season == 4 || season == 9 || season == 10) {
				for (int x = 0; x < 80; x++) {
					for (int y = 0; y < 56; y++) {
						// Only storm cells of one checkerboard parity are tried, and the parity
						// flips each turn with turnNumberB.
						if (storms[x][y] > 0 && (x + y + turnNumberB + seedC) % 2 == 0 && terrain[x][y] == 1) {
							int notClear = 0;
							for (int ny = y - 1; ny < y + 2; ny++) {
								for (int nx = x - 1; nx < x + 2; nx++) {
									if (nx > -1 && ny > -1 && nx < 80 && ny < 56 && terrain[nx][ny] != 1) {
										notClear++;
									}
								}
							}
							// The 3x3 count includes the clear hex itself, so it runs 0 to 8
							// before the +3. The chance of mud is 2 over the clamped value. With
							// all neighbours clear and terrainGrid 0 that is 2/3; a positive
							// terrainGrid subtracts 3, giving 0, clamped to 2, so mud is certain.
							notClear += 3;
							if (rand.nextInt(clamp(notClear - clamp(terrainGrid[x][y], 0, 1) * 3, 2, 11)) < 2) {
								terrain[x][y] = 12;
								mudCount++;
							}
						}
					}
				}
			}

			if (mudCount > 0 && (season == 3 || season == 4)) {
				appendReport(GameMath.startBuilder(mudCount, "\u2014 Spring storms turned ", " hexagon")
						.append(pluralSuffix(mudCount))
						.append(" into mud (temporary swamp) in their wake.\n").toString());
			}
			if (mudCount > 0 && (season == 9 || season == 10)) {
				appendReport(GameMath.startBuilder(mudCount, "\u2014 Autumn storms turned ", " hexagon")
						.append(pluralSuffix(mudCount))
						.append(" into mud (temporary swamp) in their wake.\n").toString());
			}
		}

		// Collect up to five storm centres and clear the storm map
		int found = 0;
		for (int x = 0; x < 80; x++) {
			for (int y = 0; y < 56; y++) {
				int[] column = storms[x];
				// Centres beyond the fifth are dropped, and every cell, centres included, is
				// zeroed before the cells are rebuilt.
				if (column[y] == 127 && found < 5) {
					stormX[found] = x;
					stormY[found] = y;
					found++;
				}
				column[y] = 0;
			}
		}

		for (int n = 0; n < found; n++) {
			int turn = turnNumberB;
			// The turn-based test with seedA and seedD picks eastward motion unless the result is
			// 0 mod 4. Each step is 2 plus two random parts; for example turn 10, n=0: 10/4%3=2
			// gives 0..3, and 10/6%3=1 gives 0..2, so the move is 2..7 hexes.
			if ((turn / ((turn / 9 + seedA) % 4 + 3) + seedD) % 4 > 0) {
				int start = stormX[n] + 2;
				int spread = n + 3;
				int moved = rand.nextInt(turn / 4 % spread + 2) + start;
				stormX[n] = rand.nextInt(turnNumberB / 6 % spread + 2) + moved;
			} else {
				int start = stormX[n] - 2;
				int spread = n + 3;
				stormX[n] = start - rand.nextInt(turn / 4 % spread + 2) - rand.nextInt(turnNumberB / 6 % spread + 2);
			}
			// A step never exceeds 16 hexes, so a single add or subtract of the width wraps the
			// position back onto the map.
			if (stormX[n] < 0) {
				stormX[n] += 80;
			}
			if (stormX[n] >= 80) {
				stormX[n] -= 80;
			}

			turn = turnNumberB;
			// Same scheme on the y axis with seedB and seedC. Motion goes toward larger y unless
			// the result is 0 mod 3.
			if ((turn / ((turn / 7 + seedB) % 4 + 5) + seedC) % 3 > 0) {
				int start = stormY[n] + 2;
				int moved = rand.nextInt(turn / 4 % (n + 3) + 2) + start;
				stormY[n] = rand.nextInt(turnNumberB / 6 % (n + 4) + 2) + moved;
			} else {
				stormY[n] = stormY[n] - 2 - rand.nextInt(turn / 4 % (n + 3) + 2)
						- rand.nextInt(turnNumberB / 6 % (n + 4) + 2);
			}
			if (stormY[n] < 0) {
				stormY[n] += 56;
			}
			if (stormY[n] >= 56) {
				stormY[n] -= 56;
			}
		}

		// Two centres on the same hex: move the second one somewhere random
		if (found > 1) {
			// Only adjacent entries in the collected list are compared, so a clash between
			// non-adjacent centres stays.
			for (int n = 0; n < found - 1; n++) {
				if (stormX[n] > -1 && stormX[n] == stormX[n + 1] && stormY[n] == stormY[n + 1]) {
					stormX[n + 1] = rand.nextInt(80);
					stormY[n + 1] = rand.nextInt(56);
				}
			}
		}

		for (int n = 0; n < found; n++) {
			// Drops 4 to 28 cells per centre. Every six cells the box grows by one ring: cells
			// 0..5 land within 1 of the centre, and cells 6..11 land within 2. The box is clamped
			// at the map edges rather than wrapped.
			for (int cell = 0; cell < turnNumberB % 25 + 4; cell++) {
				int centreX = stormX[n];
				int ring = cell / 6;
				int reach = ring + 1;
				int width = ring * 2 + 3;
				int[] column = storms[clamp(rand.nextInt(width) + (centreX - reach), 0, 79)];
				int top = stormY[n] - reach;
				column[clamp(rand.nextInt(width) + top, 0, 55)] = 1;
			}
		}

		// Centres are written after the scatter so a scattered 1 cannot overwrite a 127.
		for (int n = 0; n < found; n++) {
			if (stormX[n] > -1) {
				storms[stormX[n]][stormY[n]] = 127;
			}
		}

		// Smooth the storm clouds
		for (int pass = 0; pass < 7; pass++) {
			for (int x = 0; x < 80; x++) {
				for (int y = 0; y < 56; y++) {
					// The diagonal stripe shifts with pass, so over the seven passes each cell is
					// visited exactly once per call. Centres (127) are never removed or filled
					// here.
					if ((x + y + pass + turnNumberB) % 7 == 0) {
						int cell = storms[x][y];
						if (cell == 1) {
							if (stormNeighbours(x, y) < 1) {
								storms[x][y] = 0;
							}
						} else if (cell < 1) {
							int neighbours = stormNeighbours(x, y);
							// An empty cell fills when its stormNeighbours count exceeds a random
							// threshold of 1 to 3.
							int threshold = rand.nextInt(2) + 1;
							if (neighbours > rand.nextInt(2) + threshold) {
								storms[x][y] = 1;
							}
						}
					}
				}
			}
		}

		// weatherSetting defaults to 10, so this unit pass is skipped unless the setting is raised
		// to 11 or more.
		if (step <= 0 && weatherSetting >= 11) {
			for (int unit = 1; unit < 980; unit++) {
				if (unitMovePoints[unit] > 0 && unitTypes[unit] > -1) {
					int row = unitRow[unit];
					if (row > -1) {
						int col = unitCol[unit];
						if (col > -1 && unitFlags[unit] == 0 && terrain[row][col] != 3 && coverAt(row, col) < 1
								&& storms[unitRow[unit]][unitCol[unit]] > 0) {
							// unitStatus[0] shifts every percentage in this block; the base chance
							// of being affected at all is 88.
							if (rand.nextInt(100) < unitStatus[0] + 88) {
								int type = unitTypes[unit];
								if (type == 34 && rand.nextInt(2) == 0 && rand.nextInt(unitFuel[unit] + 2) > roll(13)) {
									int lost = roll(unitFuel[unit] + 2);
									int fuel = unitFuel[unit];
									// Caps the loss so at least one fuel remains; for example fuel
									// 5 with a roll of 7 loses 4 and leaves 1. The clamp below
									// keeps the floor at 1 as well.
									if (lost > fuel) {
										lost = fuel - 1;
									}
									unitFuel[unit] = clamp(fuel - lost, 1, 22222);
									unitOrder[unit] = 882;
									StringBuilder builder = new StringBuilder("\u2014 ");
									GameMath.appendParts(builder, unitNames2[unit], " lost ", lost, " fuel in the storm (");
									appendLog(builder.append(unitFuel[unit]).append(" fuel left) ")
											.append(hexName(unitRow[unit], unitCol[unit])).append("\n").toString());
								} else if (unitTypes[unit] == 29 && rand.nextInt(2) == 0
										&& rand.nextInt(unitFuel[unit] + 2) > roll(13)) {
									int lost = roll(unitFuel[unit] + 1);
									int fuel = unitFuel[unit];
									if (lost > fuel) {
										lost = fuel - 1;
									}
									unitFuel[unit] = clamp(fuel - lost, 1, 22222);
									unitOrder[unit] = 882;
									StringBuilder builder = new StringBuilder("\u2014 ");
									GameMath.appendParts(builder, unitNames2[unit], " lost ", lost, " fuel in the storm (");
									appendLog(builder.append(unitFuel[unit]).append(" fuel left) ")
											.append(hexName(unitRow[unit], unitCol[unit])).append("\n").toString());
								} else {
									// Loses one point for certain, then up to three more with
									// falling chances of 66, 44 and 22 plus unitStatus[0].
									// unitOrder records the depth as 73..76, and reportStormDamage
									// gets the points lost.
									unitMovePoints[unit]--;
									unitOrder[unit] = 73;
									if (unitMovePoints[unit] > 0 && rand.nextInt(100) < unitStatus[0] + 66) {
										unitMovePoints[unit]--;
										unitOrder[unit] = 74;
										if (unitMovePoints[unit] > 0 && rand.nextInt(100) < unitStatus[0] + 44) {
											unitMovePoints[unit]--;
											unitOrder[unit] = 75;
											if (unitMovePoints[unit] > 0 && rand.nextInt(100) < unitStatus[0] + 22) {
												unitMovePoints[unit]--;
												unitOrder[unit] = 76;
												reportStormDamage(unit, 4);
											} else {
												reportStormDamage(unit, 3);
											}
										} else {
											reportStormDamage(unit, 2);
										}
									} else {
										reportStormDamage(unit, 1);
									}
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Appends a line of unit id, turn, 201 and turn to rare_variables.txt in app storage. Before
	 * writing, it scans the existing lines and returns early if one matches this unit, the marker
	 * 201 and the current turn. Any I/O or parse error is swallowed, so nothing is written and no
	 * error reaches the caller.
	 */
	public final void decrementSmokeCount(int unitId) {

		// Guards both the unit id and its type id against the array bounds before any file work.
		if (unitId < 1 || unitId >= 980) return;

		int typeId = unitTypes[unitId];
		if (typeId < 0 || typeId >= 82) return;

		int currentTurn = turnNumberB;

		try {
			File file = new File(getFilesDir(), "rare_variables.txt");

			if (file.exists()) {

				BufferedReader reader =
						new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF-8"));

				String line;
				while ((line = reader.readLine()) != null) {

					String[] parts = line.split(",");
					// Only lines with exactly three comma-separated fields take part in the match;
					// all others are skipped.
					if (parts.length != 3) continue;

					int fileType = Integer.parseInt(parts[0]);
					int fileTurn = Integer.parseInt(parts[1]);
					int turnCount = Integer.parseInt(parts[2]);

					// Already recorded for this unit this turn
					if (fileType == unitId && turnCount == 201 && currentTurn == fileTurn) {
						reader.close();

						return;
					}
				}

				reader.close();
			}

			// Write new entry
			FileOutputStream fos = openFileOutput("rare_variables.txt", 32768);
			OutputStreamWriter writer = new OutputStreamWriter(fos, "UTF-8");

			String newLine = unitId + "," +
					currentTurn + "," + 201 + "," + currentTurn + "\n";

			writer.write(newLine);
			writer.flush();
			writer.close();

		} catch (Exception ignored) {
		}


	}

	/**
	 * Each check below consumes the press, with invalidate and true, as soon as one state is found
	 * open. The order sets the priority. Only when nothing is open and the exit counter has
	 * already reached 2 does it cancel the view's pending handler callbacks and fall through. An
	 * empty deque, or that fall-through, returns false.
	 */
	public final boolean advanceEventQueue() {
		for (GameRef gameRef : (ArrayDeque<GameRef>) pendingEvents) {

			GameView view = gameRef.game.gameView;
			Game_AXE game_AXE = view.game;

			// Each back press closes the topmost open screen or overlay first
			if (game_AXE.clickCount > 0) {
				game_AXE.clickCount = 0;
				view.invalidate();
				return true;
			}
			game_AXE.hoverCounter = 0;
			if (game_AXE.seasonTicks > 0) {
				game_AXE.seasonTicks = 0;
				view.invalidate();
				return true;
			}

			// delayTurns counts down by one per press, so several presses may be needed here.
			if (game_AXE.delayTurns > 0) {
				game_AXE.delayTurns--;
				view.invalidate();
				return true;
			}

			if (game_AXE.transitionState > -2) {
				if (game_AXE.transitionState > -1) {
					game_AXE.transitionState = -1;
				} else {
					game_AXE.transitionState = -2;
					// On the final step, immersive mode is reported off only when selectedUnit2
					// differs from the static immersiveSetting and that setting is 0.
					// resetSubmarineFlags runs either way.
					if (game_AXE.selectedUnit2 != immersiveSetting) {
						if (immersiveSetting == 0) {
							game_AXE.selectedUnit2 = 0;
							game_AXE.showMessage(0, "IMMERSIVE MODE OFF\n\nRestructuring the screen estate...\n\n");
						}
					}
					game_AXE.resetSubmarineFlags();
				}
				view.invalidate();
				return true;
			}


			// Restores the static baseLimit from lastHitRow and reapplies the view's grid size
			// before clearing the flag.
			if (game_AXE.friendlyCount > 0) {
				game_AXE.friendlyCount = 0;
				baseLimit = game_AXE.lastHitRow;
				game_AXE.setGridSize(view.rowCount,
						view.edgeMargin);
				view.invalidate();
				return true;
			}

			// All of these selection and overlay states are cleared together by one press.
			if (game_AXE.selectedUnit4 > 0 || view.candidateCount > 0 ||
					game_AXE.lastEvent > 0 || game_AXE.alertLevel2 > 1 ||
					game_AXE.phase > -3 || game_AXE.lastClickY > 0 ||
					game_AXE.cooldownA > 0 || game_AXE.dragCount > 0) {

				game_AXE.dragCount = 0;
				game_AXE.selectedUnit4 = 0;
				game_AXE.resetState();
				view.dragStartX2 = 0;
				view.invalidate();
				view.candidateCount = 0;
				game_AXE.lastEvent = -1;
				return true;
			}

			if (game_AXE.cityCount2 != 0) {
				game_AXE.cityCount2 = 0;
				view.invalidate();
				return true;
			}

			// Clearing this does not consume the press; checking continues.
			if (game_AXE.enemyAreaCount > 0) {
				game_AXE.enemyAreaCount = 0;
			}
			// With chance 1/3 the blink is cleared and the press is consumed; otherwise the press
			// goes on to the exit counter.
			if (game_AXE.blinkTimer > 0) {
				if (rand.nextInt(3) == 0) {
					game_AXE.blinkTimer = 0;
					view.invalidate();
					return true;
				}
			}

			// Exiting takes several back presses in a row

			if (game_AXE.airCount == 1) {
				game_AXE.statusText = " 'BACK' ONE more time to exit >>>";
				game_AXE.messageCode = 8510;
				game_AXE.airCount = 2;
				view.invalidate();
				return true;
			}



			if (game_AXE.airCount == 0) {
				game_AXE.statusText = " 'BACK' TWO more times to exit >>>>>>";
				game_AXE.messageCode = 8510;
				game_AXE.airCount = 1;
				view.invalidate();
				return true;
			}



			// Callbacks are removed only from handlers whose looper thread is still alive.
			Handler boardStabilized = view.boardStabilized;
			Handler deferredClick = view.deferredClick;
			Handler fieldPainter = view.fieldPainter;
			if (boardStabilized.getLooper().getThread().isAlive())
				boardStabilized.removeCallbacks(view.boardHandler);
			if (deferredClick.getLooper().getThread().isAlive())
				deferredClick.removeCallbacks(view.redrawTask);
			if (fieldPainter.getLooper().getThread().isAlive())
				fieldPainter.removeCallbacks(view.paintTask);


		}

		return false;
	}

	/**
	 * Counts units with ids 1..979 of the given type and country whose hp is at least limit; a
	 * limit of 0 or less counts every matching unit.
	 */
	public final int countUnits(int type, int country, int limit)
	{
		int id;
		int units;

		units=0;
		for(id=1;id<980;++id)
		{
			if(unitTypes[id]==type && unitCountry[id]==country)
			{
				if(unitHp[id]>=limit)
				{
					++units;
				}
			}
		}

		return units;
	}

	/**
	 * Adds the hp of living units (hp above 1) that have movement points left and a type whose
	 * unitType entry is 1. Units count only if they stand on a cell whose cellIds equals a
	 * populated, placed city whose name contains find. Each unit stands on one cell, so it is
	 * counted at most once even if several cities match.
	 */
	public final int sumCorpsStrength(String find)
	{
		int id;
		int type;
		int b;
        int sum;

        sum=0;
		for(b=0;b<164;++b)
		{
			if(cityPopulation[b]>0)
			{
				if(cityRow[b]>-1)
				{
					if(cityNames[b].contains(find))
					{
						for(id=1;id<980;++id)
						{
							if(unitRow[id]>-1)
							{
								if(unitCol[id]>-1)
								{
									if(unitTypes[id]>-1)
									{
										if(unitHp[id]>1)
										{
											if(unitMovePoints[id]>0)
											{
												type=unitTypes[id];
												if(unitType[type]==1)
												{
													if(cellIds[unitRow[id]][unitCol[id]]==b)
													{
														sum+=unitHp[id];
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
			}
		}

		return sum;
	}

	/**
	 * Only type 57 units act. An action above 0 turns the unit's hex into terrain 4. An action of
	 * 0 or less spends 2 Iron-Coal and adds a type 28 resource.
	 */
	public final void buildHospital(int unitId, int action)
	{
		if(unitId<1 || unitTypes[unitId]!=57)
		{
			return;
		}

		// The Iron-Coal check applies only to the resource branch; building on the map costs none.
		if(action<1 && ironCoalStock<2)
		{
			showMessage(0, "E N G I N E E R S:\n\nBuilding a hospital resource requires at least 2 Iron-Coal.\n\n");
			return;
		}

		// Allowed ground codes are 1, 15 and 11, which the message names as clear terrain,
		// airfield and railway.
		if(action>0)
		{
			int ground=terrainMap[unitRow[unitId]][unitCol[unitId]];
			if(ground!=1 && ground!=15 && ground!=11)
			{
				showMessage(0, "E N G I N E E R S:\n\nThe selected location must be clear terrain, airfield or railway!\n\n");
				return;
			}
		}

		String text;
		if(action>0)
		{
			text="Building hospital  ";
		}
		else
		{
			text="Making hospital resource ";
		}
		GameMath.postFormattedMessage(this,unitRow[unitId], unitCol[unitId], text, unitId);

		// Cost is 3 points, plus 1 at hp 1. The resource branch adds 2 plus one per existing type
		// 28 unit; for example hp 1 with two such units costs 3+1+2+2=8. Nothing here checks that
		// the unit has enough points.
		unitMovePoints[unitId]-=3;
		if(unitHp[unitId]==1)
		{
			--unitMovePoints[unitId];
		}

		if(action<1)
		{
			unitMovePoints[unitId]-=2;
			unitMovePoints[unitId]-=countUnitsOfType(28);
		}

		actionCount2++;

		if(action>0)
		{
			terrainMap[unitRow[unitId]][unitCol[unitId]]=4;
		}
		else
		{
			addResourceUnit(28);
			ironCoalStock-=2;
		}

		return;
	}
}
