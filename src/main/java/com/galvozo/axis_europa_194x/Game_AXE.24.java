/*
 * Resolves one bombardment: a striking unit, whose type 39, 42 or 32 selects an air force, dive
 * bomber or battleship report, hits the unit on a grid cell and may cost it HP or MP, or raise its
 * fatigue. All state lives in the Activity. Parallel arrays are indexed by unit number (980 slots)
 * or by unit type (82 slots), and grids are indexed by row and column. bombardTarget first runs
 * refusal checks, then builds a modifier from the defender's flags and health, the terrain, the
 * danger grid and the attacker's strength. It rolls two thresholds to pick an outcome, applies and
 * reports it, and finally spends the attacker's MP, fuel and strength. fatigue2 and hexOwner
 * persist between calls, so the order of strikes changes later hit chances, and armorFlag decides
 * between a full posted report and a short statusText.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import unnamed.GameMath;

public class Game_AXE extends Activity {

	/**
	 * Above zero, each resolved bombardment calls vibrate2 with 1080 for an HP loss, 360 for an MP
	 * loss, 120 for fatigue and 40 for a miss.
	 */
	public static int aiStrength = 3;
	public static int initialCount = Game_AXE.random.nextInt(5) + 11;
	public static int zoomFactor = 1;
	public static int unitLimit = 4;
	public static int scrollOffset = 1;
	// Above zero: bombardment results are shown in a full report, else as a short status text
	public static int armorFlag = 1;
	public static int airFlag = 2;
	public static int phase2 = 1;
	public static int aiLevel2 = 1;
	public static int debugLevel = 0;
	public int focusIndex;
	/**
	 * Carried from strike to strike and added to both hit thresholds. An HP loss resets it to 0,
	 * an MP loss halves it, a fatigue result adds 1 and a miss adds 4 minus getArmyLevel(), so a
	 * run of misses makes the next strike likelier to land.
	 */
	public int fatigue2;
	/**
	 * Only slot 0 is read here. It lowers every hit chance: by a sixth of its value for HP, by a
	 * third for MP and for the type-17 result, and by its full value for the fatigue chance.
	 */
	public final int[] resourceCounts = new int[32];
	/**
	 * Indexed by unitCountry. For countries above 2, a value under 100 blocks the strike, and a
	 * value under 200 narrows the die that decides a 4-HP hit.
	 */
	public final int[] tensions = new int[12];
	/**
	 * Receives the one-line result when armorFlag is zero or below, always paired with messageCode
	 * 8516.
	 */
	public String statusText = "";
	/**
	 * Raises both hit thresholds (by a fifth and a tenth of its value) and gives a fallback hit
	 * chance through randomBelow(turnNumber2 + 2). After 4 it enables the type-balance penalty,
	 * and through turnNumber2 / 60 it makes large MP losses rarer.
	 */
	public int turnNumber2 = 1;
	public int selectedRow = -1;
	public int selectedCol = -1;
	public int dayCount = 0;
	public int actionCount = 0;
	public int actionCount2 = 0;
	public int pendingEvents2 = 0;
	public int targetId = -1;
	public int hoverUnit = -1;
	/**
	 * Counts strikes made from raised terrain into low terrain and is only ever increased here.
	 * Each such strike therefore draws a larger penalty, randomBelow(hexOwner * hexOwner * 9), and
	 * a higher chance of extra attacker MP loss.
	 */
	public int hexOwner = 0;
	public int messageCode = 0;
	public int blinkTimer = 0;
	public int totalSupply = 0;
	/**
	 * Indexed by unit type, not by unit: the full HP of that type. Zero or below skips both the HP
	 * and MP rolls, so such a defender can only get the type-17 MP result, the fatigue result or a
	 * miss.
	 */
	public final int[] unitHealth = new int[82];
	/**
	 * Per type. A defender whose type has the value 2 gets unitFatigue2 set to 1 after being
	 * struck.
	 */
	public final int[] unitSide = new int[82];
	/**
	 * Per type. Above zero allows MP and fatigue outcomes; zero or below instead gives the
	 * defender an extra HP-hit chance through randomBelow(7 - getArmyLevel()).
	 */
	public final int[] unitDefense = new int[82];
	/**
	 * Per-type tally of HP removed by bombardment, raised by the same 1 to 4 that is taken from
	 * unitHp.
	 */
	public final int[] disbandedCount = new int[82];
	public final int[] cityOwner = new int[164];
	/**
	 * The unit arrays share one index space of 980 slots. The targetIdx > 0 guards treat 0 and
	 * below as an absent attacker for the strength, battle count, morale and fuel updates.
	 */
	public final String[] unitNames2 = new String[980];
	public final int[] unitTypes = new int[980];
	public final int[] unitOrder = new int[980];
	/**
	 * For an attacker this counts sorties. For a defender, a value below 1 adds
	 * randomAvgOfTwoLowest(9) to the modifier.
	 */
	public final int[] unitBattles = new int[980];
	/**
	 * A negative value marks a defender that is easier to hit: it adds randomBelow(8) to the
	 * modifier and an extra 1-in-3 chance in both outcome rolls.
	 */
	public final int[] unitFlags = new int[980];
	/**
	 * Read for the attacker's own cell, both to compare its terrain with the target's and to count
	 * units near a ship.
	 */
	public final int[] unitRow = new int[980];
	public final int[] unitCol = new int[980];
	/**
	 * MP. Bombardment takes 1 to 4 from a defender and sets the attacker's to 0, then may take 1
	 * or 2 more after a raised-to-low strike, so the value can go below 0.
	 */
	public final int[] unitMorale = new int[980];
	public final int[] unitHp = new int[980];
	/**
	 * A percentage shown in reports. The fatigue outcome raises it by at least 10 and passes the
	 * result through capValue with 100.
	 */
	public final int[] unitFatigue = new int[980];
	/**
	 * Each point gives the attacker's next strike three extra randomBelow(7) draws of modifier. It
	 * is reset to 0 after every resolved strike.
	 */
	public final int[] unitStrength = new int[980];
	/**
	 * Type 39 needs at least 1 fuel to strike and spends 1. Types 32 and 42 spend 1 plus up to 2
	 * more, depending on nearby units.
	 */
	public final int[] unitFuel = new int[980];
	/**
	 * On a defender, a value below 1 subtracts randomBelow(7) from the modifier. On an attacker,
	 * the value is held at 96 or less after each strike.
	 */
	public final int[] unitFatigue2 = new int[980];
	public final int[] unitCountry = new int[980];
	/**
	 * A value above 0 counts as raised terrain and a value below 1 as low terrain for the
	 * raised-to-low penalty. Target values 2 and 6 subtract 11 from the modifier.
	 */
	public final int[][] terrainMap;
	/**
	 * Its value at the target is cubed into ruleName, so 2 adds 8 and 3 adds 27.
	 */
	public final int[][] blockedGrid;
	/**
	 * A resolved strike sets the target cell to 1.
	 */
	public final int[][] unitGrid;

	/**
	 * Resolves one strike by unit targetIdx on cell (targetRow, targetCol). It returns 1 when an
	 * outcome was applied, and 0 when the strike is refused or no unit index of 1 or more is found
	 * there. targetIdx is the striking unit: its type picks the report header, its fuel and
	 * strength are spent and its battle count grows. Every refusal returns before any state
	 * changes.
	 */
	public final int bombardTarget(int targetIdx, int targetRow, int targetCol) {
		// When countHostileAdjacent reports above zero, the strike is refused with the at-peace
		// message.
		if (countHostileAdjacent(targetRow, targetCol) > 0) {
			showMessage("AT PEACE\n\nThe targeted area is out of active play, as there currently is no state of war with it.\n\n");
			return 0;
		}
		// Only type 39 is fuel-checked here, and it is also the only type that spends exactly one
		// fuel per sortie further down.
		if (targetIdx > 0 && unitTypes[targetIdx] == 39 && unitFuel[targetIdx] < 1) {
			showMessage("A I R   F O R C E:\n\nOut of fuel. No operations are possible at the moment.\n\nUse fuel trucks to refuel this airforce unit from a fuel tanker (simply 'bumping' against water hexagon with a tanker in it will suffice) or directly from an oil field.\n\n");
			return 0;
		}
		// defIdx is the struck unit as returned by findUnitIndex. Any value below 1 falls through
		// to the final return 0.
		int defIdx = findUnitIndex(targetIdx, targetRow, targetCol);
		if (defIdx >= 1) {
			int enemyCountry = unitCountry[targetIdx];
			// Countries 1 and 2 are always at war here; any other country needs a tension of 100
			// or more.
			if (enemyCountry > 2 && tensions[enemyCountry] < 100) {
				showMessage("BOMBARDMENT\n\nIt seems that we have peace with the country of the target unit.\n\n");
				return 0;
			}
			// The only combination skipped is a type-32 attacker against a type-3 defender with HP
			// below 1, which then returns 0 without any report.
			if (targetIdx <= 0 || unitTypes[targetIdx] != 32 || unitTypes[defIdx] != 3 || unitHp[defIdx] >= 1) {
				// baseDamage is a modifier, not an HP loss. It is added into ruleName, and the
				// rolls below draw from a range based on 100 - ruleName, so a larger value makes a
				// hit likelier.
				int baseDamage;
				if (unitFlags[defIdx] < 0) {
					baseDamage = randomBelow(8);
				} else {
					baseDamage = 0;
				}
				// A defender that has no recorded battle gets randomAvgOfTwoLowest(9) more.
				if (unitBattles[defIdx] < 1)
					baseDamage = randomAvgOfTwoLowest(9) + baseDamage;
				if (inTheaterBox(targetRow, targetCol) > 0)
					baseDamage = randomBelow(11) + baseDamage;
				// After turn 4, when computeTypeBalance exceeds 96 - getArmyLevel(), the modifier
				// is reduced by randomBelow(9).
				if (turnNumber2 > 4 && computeTypeBalance() > 96 - getArmyLevel())
					baseDamage -= randomBelow(9);
				int maxHp = unitHealth[unitTypes[defIdx]];
				// Health term: with maxHp 10, full HP gives -9 + 20 = +11, HP 5 gives -9 + 10 = +1
				// and HP 0 gives -9, so healthier defenders are easier to hit.
				if (maxHp > 0) {
					baseDamage -= 9;
					baseDamage = unitHp[defIdx] * 20 / maxHp + baseDamage;
				}
				int terrain = terrainMap[targetRow][targetCol];
				if (terrain == 2 || terrain == 6)
					baseDamage -= 11;
				if (targetIdx > 0 && unitStrength[targetIdx] > 0) {
					// Strength 2 adds six randomBelow(7) draws. Strength is cleared at the end, so
					// this boost lasts for one strike only.
					for (int i = 0; i < unitStrength[targetIdx]; i++) {
						baseDamage = randomBelow(7) + baseDamage;
						baseDamage = randomBelow(7) + baseDamage;
						baseDamage = randomBelow(7) + baseDamage;
					}
				}
				if (unitFatigue2[defIdx] < 1)
					baseDamage -= randomBelow(7);
				// Attacking from raised terrain into low terrain weakens with every repeated strike
				if (targetIdx > 0 && terrainMap[unitRow[targetIdx]][unitCol[targetIdx]] > 0
						&& terrainMap[targetRow][targetCol] < 1) {
					// hexOwner is raised before use, so the first such strike subtracts
					// randomBelow(9) and the second subtracts randomBelow(36).
					hexOwner++;
					baseDamage -= randomBelow(hexOwner * hexOwner * 9);
				}
				int danger = blockedGrid[targetRow][targetCol];
				// ruleName combines the danger cube with the modifier. With danger 2 and modifier
				// 11 it is 19, so 81 is handed to clampRandom for each roll's range.
				int ruleName = danger * danger * danger + baseDamage;

				// outcome: 0 = ineffective, 1 = HP loss, 2 = MP loss, 4 = fatigue
				int outcome;
				// HP hit: with unitExperienceBonus 0, turn 10, fatigue2 0 and resource 0, the
				// threshold is 34. Because hp / maxHp is integer division, the health term is 20
				// only at full health and 0 below it (HP 7 of 10 gives 0). Any of the four chances
				// can then give the hit, but only while the defender has HP above 0.
				if (unitHealth[unitTypes[defIdx]] > 0) {
					int roll = randomBelow(clampRandom(100 - ruleName, 9, 110));
					int threshold = unitExperienceBonus(targetIdx) + turnNumber2 / 5 + fatigue2 + 32
							- resourceCounts[0] / 6;
					int hp = unitHp[defIdx];
					if ((roll < hp / unitHealth[unitTypes[defIdx]] * 2000 / 100 + threshold && hp > randomBelow(2)
							|| unitDefense[unitTypes[defIdx]] < 1 && randomBelow(7 - getArmyLevel()) > 1
							|| randomBelow(turnNumber2 + 2) == 0
							|| unitFlags[defIdx] < 0 && randomBelow(3) == 0)
							&& unitHp[defIdx] > 0) {
						outcome = 1;
					} else {
						outcome = 0;
					}
				} else {
					outcome = 0;
				}
				// The MP hit uses its own roll and a higher threshold: 94 at turn 10 with fatigue2
				// and resource 0, plus 40 at full health. It applies only when no HP hit was
				// chosen, the defender's type has defense and its morale beats -randomBelow(4).
				if (unitHealth[unitTypes[defIdx]] > 0) {
					int roll = randomBelow(clampRandom(100 - ruleName, 9, 110));
					int threshold = turnNumber2 / 10 + fatigue2 + 93 - resourceCounts[0] / 3;
					if (roll < unitHp[defIdx] / unitHealth[unitTypes[defIdx]] * 4000 / 100 + threshold
							|| randomBelow(turnNumber2 + 2) == 0
							|| unitFlags[defIdx] < 0 && randomBelow(3) == 0) {
						if (unitMorale[defIdx] > -randomBelow(4) && unitDefense[unitTypes[defIdx]] > 0
								&& outcome == 0)
							outcome = 2;
					}
				}
				// Type 17 defenders are forced to an MP result when randomBelow(100) falls under
				// 66 - resourceCounts[0] / 3, even replacing an HP hit.
				if (unitTypes[defIdx] == 17 && randomBelow(100) < 66 - resourceCounts[0] / 3) {
					outcome = 2;
				}
				// A remaining miss on any other type becomes fatigue when randomBelow(100) falls
				// under 75 - resourceCounts[0]. It does not apply if the type lacks defense or if
				// getTransportFlag or getAirFlag is set.
				if (unitTypes[defIdx] != 17 && randomBelow(100) < 75 - resourceCounts[0] && outcome == 0) {
					int defType = unitTypes[defIdx];
					if (unitDefense[defType] > 0 && getTransportFlag(defType) < 1
							&& getAirFlag(unitTypes[defIdx]) < 1)
						outcome = 4;
				}
				if (targetIdx > 0) {
					// Counted before the reports, so the sortie total they show includes this
					// strike.
					unitBattles[targetIdx]++;
				}
				// Each case changes the defender, then reports once for each matching attacker
				// type: 39, 42 or 32. Any other attacker type changes state without producing a
				// report.
				switch (outcome) {
					case 1:
						fatigue2 = 0;
						int defType = unitTypes[defIdx];
						// Loss size: a 4-HP hit happens only for types 31, 53, 32, 51 and 71 with
						// more than 4 HP, and only when the die gives 0. The die is
						// randomBelow(getMinMoves() + 4), made one smaller when tension is under
						// 200; with getMinMoves() 2 and tension 150 it is randomBelow(5).
						// Otherwise type 31 may lose 3 or 2 HP, and every other case loses 1.
						if ((defType != 31 && defType != 53 && defType != 32 && defType != 51 && defType != 71)
								|| unitHp[defIdx] <= 4
								|| randomBelow(getMinMoves() + 4
									- (tensions[unitCountry[defIdx]] < 200 ? 1 : 0)) != 0) {
							// Type 31 with more than 3 HP gets a 3-HP hit when a die one smaller
							// than the 4-HP die gives 0.
							if (unitTypes[defIdx] == 31 && unitHp[defIdx] > 3
									&& randomBelow(getMinMoves() + 3
										- (tensions[unitCountry[defIdx]] < 200 ? 1 : 0)) == 0) {
								// unitOrder receives a result code that differs by loss size, and
								// the per-type HP tally rises by the same amount as the loss.
								unitOrder[defIdx] = 545;
								unitHp[defIdx] -= 3;
								disbandedCount[unitTypes[defIdx]] += 3;
								// The full report, used when armorFlag is above zero, contains the
								// header and the loss. It then gives the defender's HP over its
								// type's maximum via appendUnitStatus, its battles, and the
								// attacker's sortie count, which is passed to appendAndPost.
								if (unitTypes[targetIdx] == 39) {
									if (armorFlag > 0) {
										StringBuilder messageBuf = new StringBuilder("A I R   F O R C E:\n\nBOMBARDMENT:\n\n");
										messageBuf.append(unitNames2[defIdx]);
										messageBuf.append(" lost 3 HPs.\n\n");
										messageBuf.append(unitNames2[defIdx]);
										messageBuf.append("\nHP:");
										messageBuf.append(unitHp[defIdx]);
										messageBuf.append("/");
										GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
										messageBuf.append("Battles:");
										GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
										GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
												unitBattles[targetIdx], " bombardment sorties.\n\n", this);
									} else {
										// Short form: only statusText and messageCode change.
										messageCode = 8516;
										statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
												.append(" lost 3 HPs (HP:"), unitHp[defIdx], ").");
									}
								}
								if (unitTypes[targetIdx] == 42) {
									if (armorFlag > 0) {
										StringBuilder messageBuf = new StringBuilder("STRIKE BY NAVY DIVE BOMBERS\n\n");
										messageBuf.append(unitNames2[defIdx]);
										messageBuf.append(" lost 3 HPs.\n\n");
										messageBuf.append(unitNames2[defIdx]);
										messageBuf.append("\nHP:");
										messageBuf.append(unitHp[defIdx]);
										messageBuf.append("/");
										GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
										messageBuf.append("Battles:");
										GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
										GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
												unitBattles[targetIdx], " bombardment sorties.\n\n", this);
									} else {
										messageCode = 8516;
										statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
												.append(" lost 3 HPs (HP:"), unitHp[defIdx], ").");
									}
								}
								// The battleship report goes through showMessage and appends
								// describeFatigue(defIdx) in place of a sortie count.
								if (unitTypes[targetIdx] == 32) {
									if (armorFlag > 0) {
										StringBuilder messageBuf = new StringBuilder("B A T T L E S H I P:\n\nNAVAL BARRAGE!\n\n");
										messageBuf.append(unitNames2[defIdx]);
										messageBuf.append(" lost 3 HPs.\n\n");
										messageBuf.append(unitNames2[defIdx]);
										messageBuf.append("\nHP:");
										messageBuf.append(unitHp[defIdx]);
										messageBuf.append("/");
										GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
										showMessage(messageBuf.append("Battles:").append(unitBattles[defIdx])
												.append(describeFatigue(defIdx)).append("\n\n").toString());
									} else {
										messageCode = 8516;
										statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
												.append(" lost 3 HPs (HP:"), unitHp[defIdx], ").");
									}
								}
							} else if (unitTypes[defIdx] == 31 && unitHp[defIdx] > 2 && randomBelow(2) == 0) {
								// Two-HP hit: only for type 31 with more than 2 HP, when
								// randomBelow(2) gives 0.
								unitOrder[defIdx] = 544;
								unitHp[defIdx] -= 2;
								disbandedCount[unitTypes[defIdx]] += 2;
								if (unitTypes[targetIdx] == 39) {
									if (armorFlag > 0) {
										StringBuilder messageBuf = new StringBuilder("A I R   F O R C E:\n\nBOMBARDMENT:\n\n");
										messageBuf.append(unitNames2[defIdx]);
										messageBuf.append(" lost 2 HPs.\n\n");
										messageBuf.append(unitNames2[defIdx]);
										messageBuf.append("\nHP:");
										messageBuf.append(unitHp[defIdx]);
										messageBuf.append("/");
										GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
										messageBuf.append("Battles:");
										GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
										GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
												unitBattles[targetIdx], " bombardment sorties.\n\n", this);
									} else {
										messageCode = 8516;
										statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
												.append(" lost 2 HPs (HP:"), unitHp[defIdx], ").");
									}
								}
								if (unitTypes[targetIdx] == 42) {
									if (armorFlag > 0) {
										StringBuilder messageBuf = new StringBuilder("STRIKE BY NAVY DIVE BOMBERS\n\n");
										messageBuf.append(unitNames2[defIdx]);
										messageBuf.append(" lost 2 HPs.\n\n");
										messageBuf.append(unitNames2[defIdx]);
										messageBuf.append("\nHP:");
										messageBuf.append(unitHp[defIdx]);
										messageBuf.append("/");
										GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
										messageBuf.append("Battles:");
										GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
										GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
												unitBattles[targetIdx], " bombardment sorties.\n\n", this);
									} else {
										messageCode = 8516;
										statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
												.append(" lost 2 HPs (HP:"), unitHp[defIdx], ").");
									}
								}
								if (unitTypes[targetIdx] == 32) {
									if (armorFlag > 0) {
										StringBuilder messageBuf = new StringBuilder("B A T T L E S H I P:\n\nNAVAL BARRAGE!\n\n");
										messageBuf.append(unitNames2[defIdx]);
										messageBuf.append(" lost 2 HPs.\n\n");
										messageBuf.append(unitNames2[defIdx]);
										messageBuf.append("\nHP:");
										messageBuf.append(unitHp[defIdx]);
										messageBuf.append("/");
										GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
										showMessage(messageBuf.append("Battles:").append(unitBattles[defIdx])
												.append(describeFatigue(defIdx)).append("\n\n").toString());
									} else {
										messageCode = 8516;
										statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
												.append(" lost 2 HPs (HP:"), unitHp[defIdx], ").");
									}
								}
							} else {
								// One-HP fallback for every type, including the listed heavy types
								// whose 4-HP die did not give 0.
								unitOrder[defIdx] = 532;
								unitHp[defIdx]--;
								disbandedCount[unitTypes[defIdx]]++;
								// These reports mirror the ones above, with 1 HP in the text.
								if (unitTypes[targetIdx] == 39) {
									if (armorFlag > 0) {
										StringBuilder messageBuf = new StringBuilder("A I R   F O R C E:\n\nBOMBARDMENT:\n\n");
										messageBuf.append(unitNames2[defIdx]);
										messageBuf.append(" lost 1 HP.\n\n");
										messageBuf.append(unitNames2[defIdx]);
										messageBuf.append("\nHP:");
										messageBuf.append(unitHp[defIdx]);
										messageBuf.append("/");
										GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
										messageBuf.append("Battles:");
										GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
										GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
												unitBattles[targetIdx], " bombardment sorties.\n\n", this);
									} else {
										messageCode = 8516;
										statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
												.append(" lost 1 HP (HP:"), unitHp[defIdx], ").");
									}
								}
								if (unitTypes[targetIdx] == 42) {
									if (armorFlag > 0) {
										StringBuilder messageBuf = new StringBuilder("STRIKE BY NAVY DIVE BOMBERS\n\n");
										messageBuf.append(unitNames2[defIdx]);
										messageBuf.append(" lost 1 HP.\n\n");
										messageBuf.append(unitNames2[defIdx]);
										messageBuf.append("\nHP:");
										messageBuf.append(unitHp[defIdx]);
										messageBuf.append("/");
										GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
										messageBuf.append("Battles:");
										GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
										GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
												unitBattles[targetIdx], " bombardment sorties.\n\n", this);
									} else {
										messageCode = 8516;
										statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
												.append(" lost 1 HP (HP:"), unitHp[defIdx], ").");
									}
								}
								if (unitTypes[targetIdx] == 32) {
									if (armorFlag > 0) {
										StringBuilder messageBuf = new StringBuilder("B A T T L E S H I P:\n\nNAVAL BARRAGE!\n\n");
										messageBuf.append(unitNames2[defIdx]);
										messageBuf.append(" lost 1 HP.\n\n");
										messageBuf.append(unitNames2[defIdx]);
										messageBuf.append("\nHP:");
										messageBuf.append(unitHp[defIdx]);
										messageBuf.append("/");
										GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
										showMessage(messageBuf.append("Battles:").append(unitBattles[defIdx])
												.append(describeFatigue(defIdx)).append("\n\n").toString());
									} else {
										messageCode = 8516;
										statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
												.append(" lost 1 HP (HP:"), unitHp[defIdx], ").");
									}
								}
							}
						} else {
							// This branch requires more than 4 HP, so the defender always keeps at
							// least 1 HP after losing 4.
							unitOrder[defIdx] = 546;
							unitHp[defIdx] -= 4;
							disbandedCount[unitTypes[defIdx]] += 4;
							if (unitTypes[targetIdx] == 39) {
								if (armorFlag > 0) {
									StringBuilder messageBuf = new StringBuilder("A I R   F O R C E:\n\nBOMBARDMENT:\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append(" lost 4 HPs.\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append("\nHP:");
									messageBuf.append(unitHp[defIdx]);
									messageBuf.append("/");
									GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
									messageBuf.append("Battles:");
									GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
									GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
											unitBattles[targetIdx], " bombardment sorties.\n\n", this);
								} else {
									messageCode = 8516;
									statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
											.append(" lost 4 HPs (HP:"), unitHp[defIdx], ").");
								}
							}
							if (unitTypes[targetIdx] == 42) {
								if (armorFlag > 0) {
									StringBuilder messageBuf = new StringBuilder("STRIKE BY NAVY DIVE BOMBERS\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append(" lost 4 HPs.\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append("\nHP:");
									messageBuf.append(unitHp[defIdx]);
									messageBuf.append("/");
									GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
									messageBuf.append("Battles:");
									GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
									GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
											unitBattles[targetIdx], " bombardment sorties.\n\n", this);
								} else {
									messageCode = 8516;
									statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
											.append(" lost 4 HPs (HP:"), unitHp[defIdx], ").");
								}
							}
							if (unitTypes[targetIdx] == 32) {
								if (armorFlag > 0) {
									StringBuilder messageBuf = new StringBuilder("B A T T L E S H I P:\n\nNAVAL BARRAGE!\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append(" lost 4 HPs.\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append("\nHP:");
									messageBuf.append(unitHp[defIdx]);
									messageBuf.append("/");
									GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
									showMessage(messageBuf.append("Battles:").append(unitBattles[defIdx])
											.append(describeFatigue(defIdx)).append("\n\n").toString());
								} else {
									messageCode = 8516;
									statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
											.append(" lost 4 HPs (HP:"), unitHp[defIdx], ").");
								}
							}
						}
						// vibrate2 runs only when aiStrength is above zero, and its argument grows
						// with the severity of the outcome.
						if (aiStrength > 0)
							vibrate2(1080);
						break;
					case 2:
						// An MP result halves fatigue2 rather than clearing it, so part of the
						// build-up from earlier misses carries over.
						fatigue2 /= 2;
						if (aiStrength > 0)
							vibrate2(360);
						// MP tiers: with more than 3 MP, a 0 from randomBelow(turnNumber2 / 60 +
						// 3) takes 4. The next tiers take 3 and 2 using randomBelow(turnNumber2 /
						// 60 + 2); otherwise 1 is taken. At turn 120 the 4-MP die is
						// randomBelow(5), so later MP losses tend to be smaller.
						if (unitMorale[defIdx] > 3 && randomBelow(turnNumber2 / 60 + 3) == 0) {
							// The result code also depends on whether the attacker is type 39.
							if (unitTypes[targetIdx] == 39)
								unitOrder[defIdx] = 541;
							else
								unitOrder[defIdx] = 543;
							unitMorale[defIdx] -= 4;
							if (unitTypes[targetIdx] == 39) {
								if (armorFlag > 0) {
									StringBuilder messageBuf = new StringBuilder("A I R   F O R C E:\n\nBOMBARDMENT:\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append(" lost 4 MPs.\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append("\nHP:");
									messageBuf.append(unitHp[defIdx]);
									messageBuf.append("/");
									GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
									messageBuf.append("Battles:");
									GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
									GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
											unitBattles[targetIdx], " bombardment sorties.\n\n", this);
								} else {
									// The short form shows the new MP value, while the full report
									// still shows HP.
									messageCode = 8516;
									statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
											.append(" lost 4 MPs (MP:"), unitMorale[defIdx], ").");
								}
							}
							if (unitTypes[targetIdx] == 42) {
								if (armorFlag > 0) {
									StringBuilder messageBuf = new StringBuilder("STRIKE BY NAVY DIVE BOMBERS\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append(" lost 4 MPs.\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append("\nHP:");
									messageBuf.append(unitHp[defIdx]);
									messageBuf.append("/");
									GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
									messageBuf.append("Battles:");
									GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
									GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
											unitBattles[targetIdx], " bombardment sorties.\n\n", this);
								} else {
									messageCode = 8516;
									statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
											.append(" lost 4 MPs (MP:"), unitMorale[defIdx], ").");
								}
							}
							if (unitTypes[targetIdx] == 32) {
								if (armorFlag > 0) {
									StringBuilder messageBuf = new StringBuilder("B A T T L E S H I P:\n\nNAVAL BARRAGE!\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append(" lost 4 MPs.\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append("\nHP:");
									messageBuf.append(unitHp[defIdx]);
									messageBuf.append("/");
									GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
									showMessage(messageBuf.append("Battles:").append(unitBattles[defIdx])
											.append(describeFatigue(defIdx)).append("\n\n").toString());
								} else {
									messageCode = 8516;
									statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
											.append(" lost 4 MPs (MP:"), unitMorale[defIdx], ").");
								}
							}
						} else if (unitMorale[defIdx] > 2 && randomBelow(turnNumber2 / 60 + 2) == 0) {
							// The three-MP tier needs more than 2 MP.
							if (unitTypes[targetIdx] == 39)
								unitOrder[defIdx] = 540;
							else
								unitOrder[defIdx] = 542;
							unitMorale[defIdx] -= 3;
							if (unitTypes[targetIdx] == 39) {
								if (armorFlag > 0) {
									StringBuilder messageBuf = new StringBuilder("A I R   F O R C E:\n\nBOMBARDMENT:\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append(" lost 3 MPs.\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append("\nHP:");
									messageBuf.append(unitHp[defIdx]);
									messageBuf.append("/");
									GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
									messageBuf.append("Battles:");
									GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
									GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
											unitBattles[targetIdx], " bombardment sorties.\n\n", this);
								} else {
									messageCode = 8516;
									statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
											.append(" lost 3 MPs (MP:"), unitMorale[defIdx], ").");
								}
							}
							if (unitTypes[targetIdx] == 42) {
								if (armorFlag > 0) {
									StringBuilder messageBuf = new StringBuilder("STRIKE BY NAVY DIVE BOMBERS\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append(" lost 3 MPs.\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append("\nHP:");
									messageBuf.append(unitHp[defIdx]);
									messageBuf.append("/");
									GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
									messageBuf.append("Battles:");
									GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
									GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
											unitBattles[targetIdx], " bombardment sorties.\n\n", this);
								} else {
									messageCode = 8516;
									statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
											.append(" lost 3 MPs (MP:"), unitMorale[defIdx], ").");
								}
							}
							if (unitTypes[targetIdx] == 32) {
								if (armorFlag > 0) {
									StringBuilder messageBuf = new StringBuilder("B A T T L E S H I P:\n\nNAVAL BARRAGE!\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append(" lost 3 MPs.\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append("\nHP:");
									messageBuf.append(unitHp[defIdx]);
									messageBuf.append("/");
									GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
									showMessage(messageBuf.append("Battles:").append(unitBattles[defIdx])
											.append(describeFatigue(defIdx)).append("\n\n").toString());
								} else {
									messageCode = 8516;
									statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
											.append(" lost 3 MPs (MP:"), unitMorale[defIdx], ").");
								}
							}
						} else if (unitMorale[defIdx] > 1 && randomBelow(turnNumber2 / 60 + 2) == 0) {
							// The two-MP tier needs more than 1 MP.
							if (unitTypes[targetIdx] == 39)
								unitOrder[defIdx] = 531;
							else
								unitOrder[defIdx] = 536;
							unitMorale[defIdx] -= 2;
							if (unitTypes[targetIdx] == 39) {
								if (armorFlag > 0) {
									StringBuilder messageBuf = new StringBuilder("A I R   F O R C E:\n\nBOMBARDMENT:\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append(" lost 2 MPs.\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append("\nHP:");
									messageBuf.append(unitHp[defIdx]);
									messageBuf.append("/");
									GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
									messageBuf.append("Battles:");
									GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
									GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
											unitBattles[targetIdx], " bombardment sorties.\n\n", this);
								} else {
									messageCode = 8516;
									statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
											.append(" lost 2 MPs (MP:"), unitMorale[defIdx], ").");
								}
							}
							if (unitTypes[targetIdx] == 42) {
								if (armorFlag > 0) {
									StringBuilder messageBuf = new StringBuilder("STRIKE BY NAVY DIVE BOMBERS\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append(" lost 2 MPs.\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append("\nHP:");
									messageBuf.append(unitHp[defIdx]);
									messageBuf.append("/");
									GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
									messageBuf.append("Battles:");
									GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
									GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
											unitBattles[targetIdx], " bombardment sorties.\n\n", this);
								} else {
									messageCode = 8516;
									statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
											.append(" lost 2 MPs (MP:"), unitMorale[defIdx], ").");
								}
							}
							if (unitTypes[targetIdx] == 32) {
								if (armorFlag > 0) {
									StringBuilder messageBuf = new StringBuilder("B A T T L E S H I P:\n\nNAVAL BARRAGE!\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append(" lost 2 MPs.\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append("\nHP:");
									messageBuf.append(unitHp[defIdx]);
									messageBuf.append("/");
									GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
									showMessage(messageBuf.append("Battles:").append(unitBattles[defIdx])
											.append(describeFatigue(defIdx)).append("\n\n").toString());
								} else {
									messageCode = 8516;
									statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
											.append(" lost 2 MPs (MP:"), unitMorale[defIdx], ").");
								}
							}
						} else {
							// The fallback takes 1 MP whatever the current value is.
							if (unitTypes[targetIdx] == 39)
								unitOrder[defIdx] = 530;
							else
								unitOrder[defIdx] = 535;
							unitMorale[defIdx]--;
							if (unitTypes[targetIdx] == 39) {
								if (armorFlag > 0) {
									StringBuilder messageBuf = new StringBuilder("A I R   F O R C E:\n\nBOMBARDMENT:\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append(" lost 1 MP.\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append("\nHP:");
									messageBuf.append(unitHp[defIdx]);
									messageBuf.append("/");
									GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
									messageBuf.append("Battles:");
									GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
									GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
											unitBattles[targetIdx], " bombardment sorties.\n\n", this);
								} else {
									messageCode = 8516;
									statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
											.append(" lost 1 MP (MP:"), unitMorale[defIdx], ").");
								}
							}
							if (unitTypes[targetIdx] == 42) {
								if (armorFlag > 0) {
									StringBuilder messageBuf = new StringBuilder("STRIKE BY NAVY DIVE BOMBERS\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append(" lost 1 MP.\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append("\nHP:");
									messageBuf.append(unitHp[defIdx]);
									messageBuf.append("/");
									GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
									messageBuf.append("Battles:");
									GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
									GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
											unitBattles[targetIdx], " bombardment sorties.\n\n", this);
								} else {
									messageCode = 8516;
									statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
											.append(" lost 1 MP (MP:"), unitMorale[defIdx], ").");
								}
							}
							if (unitTypes[targetIdx] == 32) {
								if (armorFlag > 0) {
									StringBuilder messageBuf = new StringBuilder("B A T T L E S H I P:\n\nNAVAL BARRAGE!\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append(" lost 1 MP.\n\n");
									messageBuf.append(unitNames2[defIdx]);
									messageBuf.append("\nHP:");
									messageBuf.append(unitHp[defIdx]);
									messageBuf.append("/");
									GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
									showMessage(messageBuf.append("Battles:").append(unitBattles[defIdx])
											.append(describeFatigue(defIdx)).append("\n\n").toString());
								} else {
									messageCode = 8516;
									statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
											.append(" lost 1 MP (MP:"), unitMorale[defIdx], ").");
								}
							}
						}
						break;
					case 4:
						// A fatigue result raises fatigue2 by one.
						fatigue2++;
						if (unitTypes[targetIdx] == 39) {
							unitOrder[defIdx] = 533;
						} else {
							unitOrder[defIdx] = 538;
						}
						// New fatigue is the old value plus 10 plus two randomBelow(11) draws. For
						// example, 50 with draws 3 and 4 becomes 67, and capValue with 100 bounds
						// the stored percentage.
						int fatigue = unitFatigue[defIdx] + 10;
						fatigue = randomBelow(11) + fatigue;
						unitFatigue[defIdx] = capValue(randomBelow(11) + fatigue, 100);
						if (unitTypes[targetIdx] == 39) {
							if (armorFlag > 0) {
								StringBuilder messageBuf = new StringBuilder("A I R   F O R C E:\n\nBOMBARDMENT:\n\n");
								messageBuf.append(unitNames2[defIdx]);
								messageBuf.append(" is more fatigued (");
								messageBuf.append(unitFatigue[defIdx]);
								messageBuf.append("%).\n\n");
								messageBuf.append(unitNames2[defIdx]);
								messageBuf.append("\nHP:");
								messageBuf.append(unitHp[defIdx]);
								messageBuf.append("/");
								GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
								messageBuf.append("Battles:");
								GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
								GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
										unitBattles[targetIdx], " bombardment sorties.\n\n", this);
							} else {
								messageCode = 8516;
								statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
										.append(" is more fatigued ("), unitFatigue[defIdx], "%).");
							}
						}
						if (unitTypes[targetIdx] == 42) {
							if (armorFlag > 0) {
								StringBuilder messageBuf = new StringBuilder("STRIKE BY NAVY DIVE BOMBERS\n\n");
								messageBuf.append(unitNames2[defIdx]);
								messageBuf.append(" is more fatigued (");
								messageBuf.append(unitFatigue[defIdx]);
								messageBuf.append("%).\n\n");
								messageBuf.append(unitNames2[defIdx]);
								messageBuf.append("\nHP:");
								messageBuf.append(unitHp[defIdx]);
								messageBuf.append("/");
								GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
								messageBuf.append("Battles:");
								GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
								GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
										unitBattles[targetIdx], " bombardment sorties.\n\n", this);
							} else {
								messageCode = 8516;
								statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
										.append(" is more fatigued ("), unitFatigue[defIdx], "%).");
							}
						}
						if (unitTypes[targetIdx] == 32) {
							if (armorFlag > 0) {
								StringBuilder messageBuf = new StringBuilder("B A T T L E S H I P:\n\nNAVAL BARRAGE!\n\n");
								messageBuf.append(unitNames2[defIdx]);
								messageBuf.append(" is more fatigued (");
								messageBuf.append(unitFatigue[defIdx]);
								messageBuf.append("%).\n\n");
								messageBuf.append(unitNames2[defIdx]);
								messageBuf.append("\nHP:");
								messageBuf.append(unitHp[defIdx]);
								messageBuf.append("/");
								GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
								showMessage(messageBuf.append("Battles:").append(unitBattles[defIdx])
										.append(describeFatigue(defIdx)).append("\n\n").toString());
							} else {
								messageCode = 8516;
								statusText = GameMath.appendAndFinish(new StringBuilder().append(unitNames2[defIdx])
										.append(" is more fatigued ("), unitFatigue[defIdx], "%).");
							}
						}
						if (aiStrength > 0)
							vibrate2(120);
						break;
					case 0:
						// A miss adds 4 - getArmyLevel() to fatigue2. At level 1 that is 3 per
						// miss, so a few misses raise both thresholds noticeably.
						fatigue2 = fatigue2 + 4 - getArmyLevel();
						if (aiStrength > 0)
							vibrate2(40);
						// Miss reports carry no loss line, only the defender's status.
						if (unitTypes[targetIdx] == 39) {
							if (armorFlag > 0) {
								StringBuilder messageBuf = new StringBuilder("A I R   F O R C E:\n\nBOMBARDMENT:\n\nAirforce bombardment was ineffective!\n\n");
								messageBuf.append(unitNames2[defIdx]);
								messageBuf.append("\nHP:");
								messageBuf.append(unitHp[defIdx]);
								messageBuf.append("/");
								GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
								messageBuf.append("Battles:");
								GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
								GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
										unitBattles[targetIdx], " bombardment sorties.\n\n", this);
							} else {
								messageCode = 8516;
								statusText = "Airforce bombardment was ineffective!";
							}
						}
						if (unitTypes[targetIdx] == 42) {
							if (armorFlag > 0) {
								StringBuilder messageBuf = new StringBuilder("STRIKE BY NAVY DIVE BOMBERS\n\nDive Bomber strike was ineffective!\n\n");
								messageBuf.append(unitNames2[defIdx]);
								messageBuf.append("\nHP:");
								messageBuf.append(unitHp[defIdx]);
								messageBuf.append("/");
								GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
								messageBuf.append("Battles:");
								GameMath.appendEntry(messageBuf, unitBattles[defIdx], this, defIdx, "\n\n");
								GameMath.appendAndPost(messageBuf.append(unitNames2[targetIdx]).append(" has flown "),
										unitBattles[targetIdx], " bombardment sorties.\n\n", this);
							} else {
								messageCode = 8516;
								statusText = "Strike by dive bombers was ineffective!";
							}
						}
						if (unitTypes[targetIdx] == 32) {
							if (armorFlag > 0) {
								StringBuilder messageBuf = new StringBuilder("B A T T L E S H I P:\n\nNAVAL BARRAGE!\n\nNaval Barrage was ineffective!\n\n");
								messageBuf.append(unitNames2[defIdx]);
								messageBuf.append("\nHP:");
								messageBuf.append(unitHp[defIdx]);
								messageBuf.append("/");
								GameMath.appendUnitStatus(messageBuf, unitHealth[unitTypes[defIdx]], "\n", this, defIdx);
								showMessage(messageBuf.append("Battles:").append(unitBattles[defIdx])
										.append(describeFatigue(defIdx)).append("\n\n").toString());
							} else {
								messageCode = 8516;
								statusText = "Naval Barrage was ineffective!";
							}
						}
						break;
				}
				// Attacker bookkeeping runs only for an attacker index above 0.
				if (targetIdx > 0) {
					// The attacker's MP are spent by setting them to 0, for any index below 980.
					if (targetIdx < 980) {
						unitMorale[targetIdx] = 0;
					}
					// After a raised-to-low strike the attacker may lose 1 more MP, with a chance
					// that grows with hexOwner. It may then lose a second one at a lower chance,
					// leaving its morale at -1 or -2.
					if (terrainMap[unitRow[targetIdx]][unitCol[targetIdx]] > 0
							&& terrainMap[targetRow][targetCol] < 1
							&& randomBelow(8 - getArmyLevel()) < hexOwner + 3) {
						unitMorale[targetIdx]--;
						if (randomBelow(8 - getArmyLevel()) < hexOwner) {
							unitMorale[targetIdx]--;
						}
					}
					// Type 39 spends one fuel per sortie, matching the fuel check made before the
					// strike.
					if (unitTypes[targetIdx] == 39) {
						unitFuel[targetIdx]--;
					}
					int attackerType = unitTypes[targetIdx];
					// Ships and carriers burn extra fuel depending on nearby units
					if (attackerType == 32 || attackerType == 42) {
						// Example: fuel 10 with 3 nearby units gives 3 / 2 = 1 extra, so the fuel
						// becomes 10 - 1 - 1 = 8. clampRandom with 0 and 2222 then bounds the
						// result.
						unitFuel[targetIdx] = clampRandom(unitFuel[targetIdx] - 1
								- clampRandom(countNearbyUnits2(unitRow[targetIdx], unitCol[targetIdx], 1, 1) / 2, 0, 2),
								0, 2222);
					}
				}
				// A defender whose type has side 2 gets unitFatigue2 set to 1, so later strikes on
				// it skip the randomBelow(7) reduction.
				if (unitSide[unitTypes[defIdx]] == 2) {
					unitFatigue2[defIdx] = 1;
				}
				if (unitFatigue2[targetIdx] > 96) {
					unitFatigue2[targetIdx] = 96;
				}
				if (targetIdx > 0) {
					// The strength bonus is consumed by this strike.
					unitStrength[targetIdx] = 0;
				}
				unitGrid[targetRow][targetCol] = 1;
				// actionCount2 counts each resolved strike; refused strikes never reach this
				// point.
				actionCount2++;
				return 1;
			}
		}
		// Reached when no defending unit index of 1 or more is found, or when the type-32 versus
		// type-3 combination is skipped.
		return 0;
	}
}
