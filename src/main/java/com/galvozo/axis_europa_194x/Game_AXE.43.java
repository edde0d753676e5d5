/*
 * Resolves enemy air attacks on one side's units each time resolveAirStrikes is called, recomputes
 * a per-type battle bonus, and opens the card screen. Per-unit state lives in parallel arrays of
 * 980 indexed by unit id, and per-type state in arrays of 82 indexed by unit type. The air pass
 * reads terrainMap and ownerMap at each unit's cell. It uses counters local to each call, so later
 * strikes in one pass are less likely than earlier ones.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.content.Intent;
import java.util.Random;
import unnamed.GameMath;

public class Game_AXE extends Activity
{
	public static final Random random = new Random();
	public static int turnLimit2 = 143;
	/**
	 * nextInt(5) yields 0 to 4, so this starts between 11 and 15.
	 */
	public static int initialCount = random.nextInt(5)+11;

	public static int immersiveMode = 0;
	public static int phase2 = 1;
	public static int debugLevel = 0;
	public static int aiEnabled = 1;

	public final int[] tensions = new int[12];
	public final String[] countryNames = {"ALL", "Axis", "UK", "France", "Greece", "Norway", "Sweden", "Spain", "Turkey",
			"South America", "USA", "USSR"};

	public int phase = -3;
	public int turnNumber2 = 1;
	public int seedD = 0;

	public int friendlyCount = 0;
	public int alertLevel4 = 0;
	public int unitsGrounded = 0;
	public int fogLevel = 0;
	public int targetId = -1;
	public int scrollOffset = 0;
	public int fatigue = 0;
	public int pendingEvents2 = 0;
	public int moveCount7 = 0;

	/**
	 * These arrays of 82 are indexed by a unit's type value, as in unitHealth[unitTypes[id]], not
	 * by unit id.
	 */
	public final int[] airbaseStrength = new int[82];
	public final int[] unitHealth = new int[82];
	public final int[] unitSide = new int[82];
	public final int[] unitDefense = new int[82];
	public final int[] disbandedCount = new int[82];
	public final int[] bonusByRegion = new int[82];

	public final int[] cityOwner = new int[164];

	/**
	 * Indexed by unit id; the loops here start at 1, so slot 0 is never visited.
	 */
	public final String[] unitNames2 = new String[980];
	public final int[] unitTypes = new int[980];
	public final int[] unitOrder = new int[980];
	public final int[] unitBattles = new int[980];
	public final int[] unitFlags = new int[980];
	public final int[] unitRow = new int[980];
	public final int[] unitCol = new int[980];
	public final int[] unitMovePoints = new int[980];
	public final int[] unitHp = new int[980];
	public final int[] unitFatigue = new int[980];

	public final int[][] terrainGrid;
	public final int[][] terrainMap;
	public final int[][] ownerMap;

	public final void resolveAirStrikes() {

		int bombardCount = 0;
		int airCount = 0;
		for (int airID = 1; airID < 980; airID++) {
			int unitType = unitTypes[airID];
			// Only placed, unflagged units whose type maps to side 1 and is not type 39 qualify,
			// and they need movement points left unless they are type 24.
			if (unitType != 39 && unitFlags[airID] == 0 && unitType > -1 && unitRow[airID] > -1 && unitCol[airID] > -1 && unitSide[unitType] == 1 && (unitMovePoints[airID] > 0 || unitTypes[airID] == 24)) {
					int terrain = terrainMap[unitRow[airID]][unitCol[airID]];
					if (terrain > 0) {
						if (ownerMap[unitRow[airID]][unitCol[airID]] < 1 && terrain != 3) {
							int chance2 = 9 - this.getArmyLevel();
							// Type 24 units also qualify on a deterministic turn, when
							// (turnNumber2 + airID + seedD) is divisible by 3.
							if (random.nextInt(chance2) == 0 || unitTypes[airID] == 24 && this.computeStrength(unitRow[airID], unitCol[airID], 1, 2) > 2 && (turnNumber2 + airID + seedD) % 3 == 0) {
								// Each strike already made in this call adds its square, so
								// repeats get rarer. With army level 0, turn 40 and no strikes
								// yet, chance is 9 + 2 = 11, giving odds of 2/11 at the check
								// below.
								int chance = (airCount*airCount) + (bombardCount*bombardCount) + 9;
								chance -= this.getArmyLevel();
								chance += turnNumber2 / 20;
								chance=clampRandom(chance,2,68);
								if (random.nextInt(chance) < 2 && this.computeStrength(unitRow[airID], unitCol[airID], 1, this.computeDefenseBonus(-1) - 1) > 5 && this.countFriendlyNeighbors(unitRow[airID], unitCol[airID]) > 5) {
									int interceptorID = -1;
									int row = unitRow[airID];
									int col = unitCol[airID];
									// Interception radius, from fatigue divided by 10 plus one,
									// passed through clampRandom with 1 and 2.
									int dist = clampRandom((fatigue/10)+1, 1, 2);

									// a unit of type 39 within range stops the attack
									for (int interceptor = 1; interceptor < 980; interceptor++) {
										// The first type-39 unit found within the radius blocks
										// the attack. Ids start at 1, so the > 0 test below means
										// one was found.
										if (unitTypes[interceptor] == 39 && distance(row, col, unitRow[interceptor], unitCol[interceptor]) <= dist) {
											interceptorID = interceptor;
											break;
										}
									}
									if (interceptorID > 0) {
										logMessage("— " + unitNames2[interceptorID] + " prevented enemy airforce attack against " + unitNames2[airID] + " " + this.describeLocation(unitRow[airID], unitCol[airID]) + ".\n");
									} else {
										// bombard when possible, otherwise fall back to strafing
										if (unitHp[airID] > 0 && unitHealth[unitTypes[airID]] > 0 && bombardCount < 1 && (random.nextInt(6 - this.getArmyLevel() + bombardCount) < 2 || airbaseStrength[unitTypes[airID]] > 0 && random.nextInt(4) == 0 || unitTypes[airID] == 24 && random.nextInt(3) == 0)
												&& unitHp[airID] >= unitHealth[unitTypes[airID]] - ((turnNumber2 + airID + seedD) % 2)) {
											++bombardCount;
											GameMath.postFormattedMessage(this, unitRow[airID], unitCol[airID], "Bombarded by enemy airforce (-1 HP) ", airID);
											--unitHp[airID];
											// Records the HP loss against the unit's type in
											// disbandedCount.
											++disbandedCount[unitTypes[airID]];
											unitOrder[airID] = 554;
											logMessage("— " + unitNames2[airID] + " bombarded by enemy airforce " + this.describeLocation(unitRow[airID], unitCol[airID]) + " (-1 HP, " + unitHp[airID] + " HP" + pluralSuffix(unitHp[airID]) + " left).\n");
										} else if (unitDefense[unitTypes[airID]] > 0) {
											++airCount;
											--unitMovePoints[airID];
											unitOrder[airID] = 551;
											unitFatigue[airID] = clampRandom(unitFatigue[airID] + random.nextInt(5 + this.getArmyLevel()), 0, 100);
											// Each extra MP loss is another roll. With level 0,
											// airCount 1 and turn 60, the test is nextInt(9) < 5,
											// which passes 5 times in 9.
											if (unitMovePoints[airID] > 0 && random.nextInt(8 - this.getArmyLevel() + airCount) < turnNumber2 / 30 + 3) {
												--unitMovePoints[airID];
												if (unitMovePoints[airID] > 0 && random.nextInt(8 - this.getArmyLevel() + airCount) < turnNumber2 / 30 + 3) {
													--unitMovePoints[airID];
													unitOrder[airID] = 552;
													GameMath.postFormattedMessage(this, unitRow[airID], unitCol[airID], "Strafed by enemy airforce (-3 MPs) ", airID);
												} else {
													unitOrder[airID] = 552;
													GameMath.postFormattedMessage(this, unitRow[airID], unitCol[airID], "Strafed by enemy airforce (-2 MPs) ", airID);
												}
											} else {
												GameMath.postFormattedMessage(this, unitRow[airID], unitCol[airID], "Strafed by enemy airforce (-1 MP) ", airID);
											}
											// The strafe size comes from the order code, turned
											// into text by getNoteText with "Strafed " removed.
											logMessage("— " + unitNames2[airID] + " strafed by enemy airforce " + this.describeLocation(unitRow[airID], unitCol[airID]) + " (" + getNoteText(unitOrder[airID]).replace("Strafed ", "") + ", " + unitMovePoints[airID] + " MP" + pluralSuffix(unitMovePoints[airID]) + " left).\n");
										}
									}
								}
							}
						}
					}
			}
		}

	}

	public final void computeCityBonuses() {
		int region;
		// Types that fail the test below must read 0, so every slot is cleared first.
		for(region = 0; region < 82; ++region) {
			bonusByRegion[region] = 0;
		}

		for(region = 0; region < 82; ++region) {
			if (unitHealth[region] > 0 || unitDefense[region] > 0) {
				int count = this.countUnitsOfType(region);
				if (count > 1) {
					// The bonus floors at 1, so placed units with battle counts of 0, 3 and 2 give
					// 3, while all zeros give 1.
					int best = 1;

					// highest battle count among the placed units of this type
					for(int unitID = 1; unitID < 980; ++unitID) {
						if (unitTypes[unitID] == region && unitBattles[unitID] > best && unitRow[unitID] > -1 && unitCol[unitID] > -1) {
							int battles = unitBattles[unitID];
							best = battles;
						}
					}

					bonusByRegion[region] = best;
				}
			}
		}

	}

	public final void openCardScreen() {
		Intent intent111 = new Intent(this, ShowCard_WAR.class);
		// Sent as a string with a leading "0", so immersiveMode 1 becomes "01".
		intent111.putExtra("ImmersiveMode", "0" + immersiveMode);
		startActivity(intent111);
	}


}
