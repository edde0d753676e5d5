/*
 * Keeps the state of a turn-based map game in parallel arrays on an Android activity and runs
 * parts of a turn over them. Unit types live in 82-entry tables. Placed units live in 980-entry
 * tables that name their type through unitTypes. Each of 30 army slots names a placed unit through
 * armyStrength. resolveBattles walks units toward their army's square and then frees slots that no
 * longer hold, findBestTargetUnit searches the placed units for a nearby side-1 unit, and
 * checkAchievements raises a map-control threshold in steps of ten.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import java.util.Random;
import unnamed.ReportFormatter;

public class Game_AXE extends Activity {
	public static final Random random = new Random();
	/**
	 * Set once when the class loads: nextInt(5) gives 0 to 4, so the count is 11 to 15. Being
	 * static, it and the other static fields are shared by every instance of this activity.
	 */
	public static int initialCount = Game_AXE.random.nextInt(5) + 11;
	public static int immersiveMode = 0;
	public static int coastalMode = 1, electionMode = 1, bonusScore = 0, pendingKind = 0, idleTurns = 0;
	public final Bitmap[] tileBitmaps = new Bitmap[78];

	public final int[] resourceCounts = new int[32];
	public final String[] nationNames = { "Enemy", "Axis", "British", "French", "Greek", "Norwegian", "Swedish", "Spanish", "Turkish", "South American", "American", "Soviet" };
	public int cursorRow2 = 0, turnNumber2 = 1, radius = 0;

	// Auxiliary variables:
	public int cursorRow3 = -1, cursorCol3 = -1, selectedUnitObj4 = -1, frontCol = -1;
	public int turnNumber3 = 0, actionCount = 0, airAlarmLevel = 0, moveCount = 0, fogLevel = 0, foodLevel = 0, bombingRuns = 0, pressureIdx = 0, spinlessCounter = 0;

	// Dynamic arrays:
	public final String unitNames[] = new String[82];
	/**
	 * Indexed by unit type, the value held in unitTypes. Side 1 is the side that resolveBattles
	 * moves and findBestTargetUnit looks for.
	 */
	public final int[] unitHealth = new int[82];
	public final int[] unitSide = new int[82];
	public final int[] unitAttack = new int[82];
	public final int[] unitDefense = new int[82];
	public final int[] cityOwner = new int[164];

	/**
	 * In each army slot, armyStrength holds a placed unit's index (0 means empty) and
	 * armyRows/armyCols2 hold the square it is sent to. A freed slot reads -1, -1, 0.
	 */
	public final int[] armyRows = new int[30];
	public final int[] armyCols2 = new int[30];
	public final int[] armyStrength = new int[30];

	public final String[] unitNames2 = new String[980];
	/**
	 * Indexed by placed unit. The shown loops skip entries whose type is negative, and
	 * findBestTargetUnit never looks at index 0.
	 */
	public final int[] unitTypes = new int[980];
	public final int[] unitOrder = new int[980]; // set to 890 once the unit has moved
	public final int[] unitX = new int[980], unitY = new int[980];
	public final int unitMorale[] = new int[980];
	public final int unitHp[] = new int[980];

	// Main arrays:
	public final int terrainMap[][], cellIds[][], terrainGrid2[][];

	public void resolveBattles() {
		// Batallas locales:
		for (int i3 = 0; i3 < 30; i3++) {
			if (armyStrength[i3] > 0 && unitTypes[armyStrength[i3]] > -1 && armyRows[i3] > 0 && unitDefense[unitTypes[armyStrength[i3]]] > 0 && unitSide[unitTypes[armyStrength[i3]]] == 1 && unitMorale[armyStrength[i3]] > 0
					&& terrainGrid2[armyRows[i3]][armyCols2[i3]] == 1) {
				// The bound is read again on each pass, so it allows up to morale + 3 steps, e.g.
				// morale 2 gives up to 5. The inner test stops stepping once the unit stands on
				// the army's square or its morale reaches 0.
				for (int i2 = 0; i2 < unitMorale[armyStrength[i3]] + 3; i2++) {
					if (armyStrength[i3] > 0 && unitTypes[armyStrength[i3]] > -1 && unitMorale[armyStrength[i3]] > 0 && distance(armyRows[i3], armyCols2[i3], unitX[armyStrength[i3]], unitY[armyStrength[i3]]) > 0) {
						int olddiscXS = unitX[armyStrength[i3]], olddiscYS = unitY[armyStrength[i3]];
						moveUnitTowards(armyStrength[i3], armyRows[i3], armyCols2[i3], 1, 0, 4538);
						// A step that leaves the position unchanged adds to actionCount instead of
						// marking the unit as moved.
						if (olddiscXS != unitX[armyStrength[i3]] || olddiscYS != unitY[armyStrength[i3]]) {
							unitOrder[armyStrength[i3]] = 890;
						} else {
							actionCount++;
						}
					}
				}
			}
		}
		// Destrucción de ejércitos:
		for (int ia = 0; ia < 30; ia++) {
			if (armyStrength[ia] > 0) {
				if (unitTypes[armyStrength[ia]] >= 0 && unitDefense[unitTypes[armyStrength[ia]]] >= 1) {
					// The army stays only off terrain 2, with few units nearby and away from its unit:
					if (terrainGrid2[armyRows[ia]][armyCols2[ia]] != 2 && countNearbyUnits2(armyRows[ia], armyCols2[ia], 1, 1) <= 1
							&& distance(armyRows[ia], armyCols2[ia], unitX[armyStrength[ia]], unitY[armyStrength[ia]]) >= 1) {
						continue;
					}
				}
				// Reached when the unit has no valid type, its type has no defense, or any of the
				// three keep conditions fails. The slot is then freed for reuse.
				armyRows[ia] = -1;
				armyCols2[ia] = -1;
				armyStrength[ia] = 0;
			}
		}
	}

	public void showLossScreen() {
		Intent lossPanel = new Intent(this, ShowCard_LOSS.class);
		lossPanel.putExtra("ImmersiveMode", "0" + immersiveMode);
		startActivity(lossPanel);

	}

	public void finishMove() {
		// Both 0 and -1 count as no selection. The later test therefore always holds, and frontCol
		// ends up with the last selected unit.
		if (selectedUnitObj4 < 1) {
			return;
		}
		if (unitMorale[selectedUnitObj4] < 1 && unitSide[unitTypes[selectedUnitObj4]] == 1) {
			markUnitDone(selectedUnitObj4);
		}
		if (selectedUnitObj4 > 0) {
			frontCol = selectedUnitObj4;
		}
		selectedUnitObj4 = -1;

	}

	public void checkAchievements() {
		int pct = getControlPercent();
		// Reward for controlling a larger share of the map than the current threshold:
		if (pct > resourceCounts[5]) {
			int nxv = findBestSlot();
			int nv2 = findBestSlot();
			int nv3 = -1;
			// The third reward needs a share over 40 and a draw below 3, which is a 3 in (6 + army
			// level) chance.
			if (pct > 40 && random.nextInt(6 + getArmyLevel()) < 3)
				nv3 = findBestSlot();
			int cdb2 = addResourceUnit(nxv);
			int cdb3 = addResourceUnit(nv2);
			int cdb4 = -1;
			if (nv3 > -1)
				cdb4 = addResourceUnit(nv3);
			String msgnxv = "";
			if (cdb2 > -1)
				msgnxv = ReportFormatter.appendAndBuild(new StringBuilder("— "), unitNames[unitTypes[cdb2]], "\n");
			if (nv2 > -1 && cdb3 > -1)
				msgnxv = "— " + unitNames[unitTypes[cdb3]] + "\n" + msgnxv;
			if (nv3 > -1 && cdb4 > -1)
				msgnxv = "— " + unitNames[unitTypes[cdb4]] + "\n" + msgnxv;

			this.showMessage(0, "A C H I E V E M E N T:\n\nControlling over " + resourceCounts[5] + " percent of the map." + "\n\nReward:\n" + msgnxv
					+ "\n\n" + this.formatReward(1, resourceCounts[5]) + "\n");
			addNews("— Achievement: Controlling over " + resourceCounts[5] + " percent of the map." + "\n");
			this.logEvent(1, resourceCounts[5], turnNumber2);
			resourceCounts[5] += 10;
		} // END if % jumps above baseline.
	} // END void checkAchievements

	public int measureRegionUniformity(int cdb1, int cdb2) {
		// Returns the percentage (0-100) of matching land cells around (cdb1, cdb2)
		// that share its terrain grid value; 100 when there are none.
		int cdb3 = 0, cdb4 = 0;
		// cdb1 is the first array index (0 to 79) and cdb2 the second (0 to 55). The square
		// includes the center, so with radius 0 a land center returns 100.
		for (int cli = cdb2 - radius; cli < cdb2 + radius + 1; cli++) {
			for (int clj = cdb1 - radius; clj < cdb1 + radius + 1; clj++) {
				if (clj > -1 && cli > -1 && clj < 80 && cli < 56) {
					if (terrainMap[clj][cli] > 0) { // solo en tierra
						if (cellIds[clj][cli] == cellIds[cdb1][cdb2] || -cellIds[clj][cli] == cellIds[cdb1][cdb2] || cellIds[clj][cli] == -cellIds[cdb1][cdb2]) {
							cdb3++;
							if (terrainGrid2[clj][cli] == terrainGrid2[cdb1][cdb2]) {
								cdb4++;
							}
						} // end if same cell id, or opposite sign.
					} // solo si es tierra
				} // only if inside the map.
			}
		}
		// Integer division truncates: 3 matching cells, 2 of them with the same grid value, gives
		// 66.
		if (cdb3 > 0)
			return cdb4 * 100 / cdb3;
		else
			return 100;
	} // end int measureRegionUniformity

	public int findBestTargetUnit(int nx, int ny, int maxEnergy) {
		int bestDistance = 999, bestStrength = 0, bestUnit = -1;
		for (int i = 1; i < 980; i++) {
			if (unitHp[i] > -1 && unitTypes[i] > -1 && unitX[i] > -1 && unitY[i] > -1 && unitTypes[i] != 42 && unitSide[unitTypes[i]] == 1 && unitDefense[unitTypes[i]] > 0 && unitAttack[unitTypes[i]] > 0 && unitHealth[unitTypes[i]] > 0) {
				// The candidate and the given point must both be land (value above 0) or both not
				// land.
				if ((terrainMap[unitX[i]][unitY[i]] > 0 && terrainMap[nx][ny] > 0) || (terrainMap[unitX[i]][unitY[i]] < 1 && terrainMap[nx][ny] < 1)) {
					if (maxEnergy < 1 || unitMorale[i] >= maxEnergy) {
						int dist = distance(nx, ny, unitX[i], unitY[i]);
						if (dist <= 3) {
							// The nearest unit wins. On equal distance the larger computeStrength
							// wins, and on an exact tie the lower index stays. Returns -1 when no
							// unit within distance 3 qualifies.
							if (dist < bestDistance || (dist == bestDistance && computeStrength(unitX[i], unitY[i], unitSide[unitTypes[i]], 2) > bestStrength)) {
								bestStrength = computeStrength(unitX[i], unitY[i], unitSide[unitTypes[i]], 2);
								bestDistance = dist;
								bestUnit = i;
							} // end if obj least distance.
						} // end if distance <= 3
					} // end if hay suficiente energia?
				} // end if mismo tipo terreno en uno y otro.
			} // end is own unit.
		} // end for units
		return bestUnit;
	} // end int findBestTargetUnit

} // end of the class Game_AXE
