/*
 * Runs one computer-controlled unit's turn per call, working through a fixed priority cascade of
 * behaviours on a grid where y runs 0..79 and x runs 0..55. State lives in the activity's fields:
 * parallel per-unit arrays (position, health, attack, fuel, type, country, home city), per-type
 * maximum tables and per-city position tables. processUnitTurn reads these, may first apply a
 * strike to a threatening unit, and then issues at most one move order before returning. Nearly
 * every threshold mixes roundNumber, the unit index and one of seedA..seedD, so different units
 * take different branches on different rounds. Units that fail the health or fuel gate fall
 * through to country-specific edge-of-map refit or repositioning.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;

import unnamed.GameMath;

public class Game_AXE extends Activity {
    /**
     * Static, so it is set once when the class is initialized and is shared by every instance;
     * like the other static fields, it outlives any single activity object while the process
     * lives.
     */
    public static int initialCount = Game_AXE.random.nextInt(5) + 11;
    /**
     * Matches the 0..79 bound that processUnitTurn uses when clamping y coordinates.
     */
    public static int mapWidth = 80;
    public static int armorFlag = 1;
    public static int maxTurns = 22;
    public static int actionCount = 0;
    public static int defenseFlag = 1;
    public static int phase2 = 1;
    public static int seedOffset = -123;
    public static int stateD = 0;
    public static int valueD = 0;
    public int selectedSquare;
    public boolean isReady;
    public boolean animating = false;
    public String statusText = "";
    public int roundNumber = 1;
    /**
     * seedA..seedD are added into almost every round-dependent formula in processUnitTurn.
     * Changing any of them shifts which rounds and which units trigger each branch, without
     * changing the branch logic itself.
     */
    public int seedA = 0;
    public int seedB = 0;
    public int seedC = 0;
    public int seedD = 0;
    public int fuelLevel = 0;
    public int mainUnit = -1;
    public int targetUnit = -1;
    public int commandLevel = 0;
    public int moveCount = 0;
    public int scoreTotal = 0;
    public int focusIndex = -1;
    public int phase = 0;
    public int focusIndex2 = -1;
    public int airCount = 0;
    public int convoyCount = 0;
    /**
     * processUnitTurn compares this against 90 when deciding whether a unit that failed the main
     * gate keeps repositioning or has its state set to 11.
     */
    public int morale = 50;
    public int scrollOffset = 0;
    public int fogLevel = 0;
    /**
     * Compared against 1939 - getCommandLevel() before the "Anti-Base Task Force" search is
     * allowed.
     */
    public int currentYear = 1940;
    public int researchLevel = 0;
    public int researchPoints = 0;
    /**
     * objectiveColFar and objectiveColClose are indexed by the result of findNearestCity. moveUnit
     * receives the Far entry as its first coordinate and the Close entry as its second; index 0 is
     * a valid objective because only -1 means none.
     */
    public final int[] objectiveColFar = new int[15];
    public final int[] objectiveColClose = new int[15];
    public final int[] countryScores = new int[11];
    /**
     * regimentHp and regimentAttack hold per-type maxima indexed by regimentCount[unit], so every
     * unit type stored there must be below 82. A unit is "full" when its current health or attack
     * reaches these values.
     */
    public final int[] regimentHp = new int[82];
    public final int[] regimentAttack = new int[82];
    /**
     * City positions are indexed by unitHomeCity values; processUnitTurn treats 0 as "no home
     * city" and, for the unit itself, only accepts 1..163.
     */
    public final int[] cityToPosY = new int[164];
    public final int[] cityToPosX = new int[164];
    public final int[] cityData = new int[164];
    public final int[] reserveUnits = new int[20];
    /**
     * Entries start as null, and processUnitTurn calls String.contains on unitNames[unit], so any
     * unit that reaches the mission checks must have a name set.
     */
    public final String[] unitNames = new String[980];
    /**
     * Despite the name, this holds the unit's type, used both as an index into regimentHp and
     * regimentAttack and in direct comparisons such as 31 and 53.
     */
    public final int[] regimentCount = new int[980];
    public final int[] unitAction = new int[980];
    public final int[] unitExperience = new int[980];
    /**
     * Negative values work as a countdown in the edge logic. -998 marks a unit that has just
     * refitted, and -98 marks the point at which repositioning stops.
     */
    public final int[] idleUnits = new int[980];
    /**
     * scanY and scanX are the unit positions; midpoints computed from them are clamped to 0..79
     * for y and 0..55 for x.
     */
    public final int[] scanY = new int[980];
    public final int[] scanX = new int[980];
    public final int[] unitAttack = new int[980];
    public final int[] unitHealth = new int[980];
    public final int[] unitFatigue = new int[980];
    public final int[] unitHomeCity = new int[980];
    public final int[] unitStatus = new int[980];
    public final int[] unitFuel = new int[980];
    public final int[] unitCountry = new int[980];
    /**
     * terrainGrid2 and occupancyGrid are indexed [y][x], the same order in which processUnitTurn
     * reads scanY and scanX.
     */
    public final int[][] terrainGrid2;
    public final int[][] occupancyGrid;

    /**
     * Each behaviour is tried in priority order, and the first one that produces a move returns.
     * Searches return unit indices, where a value of 0 or less means none was found. Packed tiles
     * and city indices instead use -1 for none. Every move call carries a distinct integer code as
     * its last argument, which tells you which branch issued the order.
     */
    public final void processUnitTurn(int unit) {
        // every other turn a fully armed type 31 unit may strike an adjacent threat
        if ((unit + this.roundNumber + seedC) % 2 == 0) {
            int type = regimentCount[unit];
            // The striker must be type 31 with health and attack at its type's maximum.
            // findNearbyUnit2 at radius 1 and findAdjacentCargoShip must both return nothing
            // before a target is looked for.
            if (unitHealth[unit] >= regimentHp[type] && unitAttack[unit] >= regimentAttack[type] && type == 31
                    && findNearbyUnit2(scanY[unit], scanX[unit], 1) < 1
                    && findAdjacentCargoShip(scanY[unit], scanX[unit]) < 1) {
                int target = isUnderThreat(scanY[unit], scanX[unit]);
                // The regimentCount[target] > -1 check keeps the table lookups below from indexing
                // with a negative type.
                if (target > 0 && regimentCount[target] > -1) {
                    // Case 0 wears down health, case 1 wears down attack, and case 2 raises
                    // fatigue. When the target's type has a zero maximum (or zero fatigue), the
                    // target only gets action code 539. A roll matching no case leaves the target
                    // untouched, but the striker still pays the costs below.
                    switch (randomBelow(4)) {
                        case 0:
                            if (regimentHp[regimentCount[target]] > 0) {
                                unitHealth[target]--;
                                unitAction[target] = 537;
                            } else {
                                unitAction[target] = 539;
                            }
                            break;
                        case 1:
                            if (regimentAttack[regimentCount[target]] > 0) {
                                unitAttack[target]--;
                                unitAction[target] = 535;
                            } else {
                                unitAction[target] = 539;
                            }
                            break;
                        case 2:
                            int fatigue = unitFatigue[target];
                            if (fatigue > 0) {
                                // The current fatigue plus rollRandomStat(55) is passed through
                                // clampRandom with bounds 1 and 100.
                                unitFatigue[target] = clampRandom(rollRandomStat(55) + fatigue, 1, 100);
                                unitAction[target] = 538;
                            } else {
                                unitAction[target] = 539;
                            }
                            break;
                    }
                    // Zeroing attack means the full-attack requirement above fails on later rounds
                    // until attack is restored. It also blocks the edge refit further down, which
                    // requires full attack.
                    unitAttack[unit] = 0;
                    unitFuel[unit]--;
                    unitStatus[unit] = 126;
                }
            }
        }

        // badly damaged, move toward a supply unit
        if (unitHealth[unit] == 2) {
            int supplyRange = GameMath.modSum(unit + this.roundNumber, seedD, 2, 1);
            // The search radius grows with countUnsuppliedUnits(): for example, 25 unsupplied
            // units add 25 / 10 = 2 to supplyRange. If no unit of the searched kind is found, the
            // turn continues to the fuel check.
            int nearest = findNearestUnit(scanY[unit], scanX[unit], countUnsuppliedUnits() / 10 + supplyRange, unit, 18, 0, 1);
            if (nearest > 0) {
                moveUnitTowards(unit, scanY[nearest], scanX[nearest], 1, 0, 76148);
                return;
            }
        }

        // low on fuel
        if (unitFuel[unit] <= (this.roundNumber / (seedB % 4 + (this.roundNumber + 4)) + unit + seedA) % 9
                && findNearestUnit(scanY[unit], scanX[unit], GameMath.modSum(unit + this.roundNumber, seedC, 4, 6), -9, 55, -9, 1) < 1) {
            // When no unit is found within range 12, the turn falls through to the main gate
            // rather than returning.
            int nearest = countUnitsNear(scanY[unit], scanX[unit], 12, 55);
            if (nearest > 0) {
                moveUnit(unit, scanY[nearest], scanX[nearest], 1, 1, 2109);
                return;
            }
        }

        // Type 31 must have health at least (roundNumber / 9 + unit + seedD) % (supplyWarning() +
        // 5) + 3. For example, round 10, unit 4 and seedD 0 with a divisor of 5 give (1 + 4) % 5 +
        // 3 = 3. Type 53 has its own modSum-based minimum. Other types pass this test.
        if ((regimentCount[unit] != 31 || unitHealth[unit] >= (this.roundNumber / 9 + unit + seedD) % (supplyWarning() + 5) + 3)
                && (regimentCount[unit] != 53 || unitHealth[unit] >= GameMath.modSum(this.roundNumber / 6 + unit, seedA, 3, 2))) {
            // Uses the same fuel threshold as the low-fuel check, so a unit that is low on fuel
            // but found no supply skips the whole mission cascade and goes to the edge logic.
            if (unitFuel[unit] > (this.roundNumber / (seedB % 4 + (this.roundNumber + 4)) + unit + seedA) % 9) {
                // packed tiles hold x in unpackX(tile) and y in tile / 1000
                if (unitNames[unit].contains("North Atlantic Patrol")) {
                    // The target is a packed tile; for example, 23045 gives targetY 23. The patrol
                    // only moves while it is farther away than the modSum-derived distance; once
                    // it is close, it falls through to the general searches below.
                    int target = findBestBombTarget(unit, 11, 3, 20, 18);
                    if (target > 0) {
                        int targetY = target / 1000;
                        if (distance(scanY[unit], scanX[unit], unpackX(target), targetY) > GameMath.modSum(this.roundNumber / 2 + unit, seedD, 9, 1)) {
                            moveUnit(unit, unpackX(target), targetY, 1, 1, 9249);
                            return;
                        }
                    }
                }

                // The name checks run in sequence, so a name containing several patrol labels uses
                // the first one whose target is far enough away.
                if (unitNames[unit].contains("Central Atlantic Patrol")) {
                    int target = findBestBombTarget(unit, 11, 18, 19, 37);
                    if (target > 0) {
                        int targetY = target / 1000;
                        if (distance(scanY[unit], scanX[unit], unpackX(target), targetY) > GameMath.modSum(this.roundNumber / 2 + unit, seedB, 9, 1)) {
                            moveUnit(unit, unpackX(target), targetY, 1, 1, 9247);
                            return;
                        }
                    }
                }

                if (unitNames[unit].contains("South Atlantic Patrol")) {
                    int target = findBestBombTarget(unit, 10, 38, 20, 55);
                    if (target > 0) {
                        int targetY = target / 1000;
                        if (distance(scanY[unit], scanX[unit], unpackX(target), targetY) > GameMath.modSum(this.roundNumber / 2 + unit, seedC, 9, 1)) {
                            moveUnit(unit, unpackX(target), targetY, 1, 1, 9248);
                            return;
                        }
                    }
                }

                // Searches a fixed radius of 40 for type 33 and moves onto the nearest such unit.
                if (currentYear > 1939 - getCommandLevel() && unitNames[unit].contains("Anti-Base Task Force")) {
                    int nearest = findNearestUnit(scanY[unit], scanX[unit], 40, -9, 33, GameMath.modSum(this.roundNumber / 6 + unit, seedB, 3, -1), 1);
                    if (nearest > 0) {
                        moveUnit(unit, scanY[nearest], scanX[nearest], 1, 1, 9245);
                        return;
                    }
                }

                // Type-53 units with a home city in 1..163 pick a target by a country-specific
                // chain of searches at radius 12. Country 11 tries 22, then 73, then 25; country 2
                // tries 73, then 46 and 45; country 10 tries 73, then 12 twice with different
                // offsets, then 4. Every country finally falls back to type 55 with offset 0.
                if (regimentCount[unit] == 53) {
                    int home = unitHomeCity[unit];
                    if (home > 0 && home < 164) {
                        int target;
                        if (unitCountry[unit] == 11) {
                            target = findNearestUnit(scanY[unit], scanX[unit], 12, unit, 22, GameMath.modSum(this.roundNumber / 2 + unit, seedA, 3, 1), 1);
                        } else {
                            target = 0;
                        }
                        if (target < 1) {
                            target = findNearestUnit(scanY[unit], scanX[unit], 12, unit, 73, GameMath.modSum(this.roundNumber / 3 + unit, seedC, 3, 1), 1);
                        }
                        if (target < 1 && unitCountry[unit] == 11) {
                            target = findNearestUnit(scanY[unit], scanX[unit], 12, unit, 25, GameMath.modSum(this.roundNumber / 3 + unit, seedC, 3, 1), 1);
                        }
                        if (target < 1 && unitCountry[unit] == 2) {
                            target = findNearestUnit(scanY[unit], scanX[unit], 12, unit, 46, GameMath.modSum(this.roundNumber / 2 + unit, seedD, 3, 1), 1);
                        }
                        if (target < 1 && unitCountry[unit] == 2) {
                            target = findNearestUnit(scanY[unit], scanX[unit], 12, unit, 45, GameMath.modSum(this.roundNumber / 4 + unit, seedB, 3, 1), 1);
                        }
                        if (target < 1 && unitCountry[unit] == 10) {
                            target = findNearestUnit(scanY[unit], scanX[unit], 12, unit, 12, GameMath.modSum(this.roundNumber / 2 + unit, seedD, 3, 1), 1);
                        }
                        if (target < 1 && unitCountry[unit] == 10) {
                            target = findNearestUnit(scanY[unit], scanX[unit], 12, unit, 12, GameMath.modSum(this.roundNumber / 5 + unit, seedC, 3, 1), 1);
                        }
                        if (target < 1 && unitCountry[unit] == 10) {
                            target = findNearestUnit(scanY[unit], scanX[unit], 12, unit, 4, GameMath.modSum(this.roundNumber / 2 + unit, seedB, 3, 1), 1);
                        }
                        if (target < 1) {
                            target = findNearestUnit(scanY[unit], scanX[unit], 12, unit, 55, 0, 1);
                        }

                        if (target > 0) {
                            // a second unit near the target to form up with
                            int partner = findNearestUnit2(scanY[target], scanX[target], GameMath.modSum(this.roundNumber / 3 + unit, seedB, 5, 2));
                            if (partner > 0) {
                                // The form-up point is the clamped midpoint of target and partner.
                                // For example, target y 10 and partner y 14 give y 12.
                                if (distance(scanY[unit], scanX[unit], clampRandom((scanY[target] + scanY[partner]) / 2, 0, 79),
                                        clampRandom((scanX[target] + scanX[partner]) / 2, 0, 55)) > 1) {
                                    if (scanY[unit] == clampRandom((scanY[target] + scanY[partner]) / 2, 0, 79)
                                            && scanX[unit] == clampRandom((scanX[target] + scanX[partner]) / 2, 0, 55)) {
                                        // mask keeps its 2120 default only when no outsider is
                                        // found, and in that case it is never used. The first
                                        // three lookups share one divModSum gate over seedC, so
                                        // they are all enabled or all disabled together; the
                                        // fourth is gated on seedD.
                                        int outsider = -1;
                                        int mask = 2120;
                                        if (GameMath.divModSum(this.roundNumber, 4, unit + seedC, 2) == 0) {
                                            outsider = countUnitsNear(scanY[unit], scanX[unit], GameMath.modSum(this.roundNumber / 11 + unit, seedD, 4, 1), 43);
                                            if (outsider > 0) {
                                                mask = 2145;
                                            }
                                        }
                                        if (outsider < 1 && GameMath.divModSum(this.roundNumber, 4, unit + seedC, 2) == 0) {
                                            outsider = countUnitsNear(scanY[unit], scanX[unit], GameMath.modSum(this.roundNumber / 11 + unit, seedB, 4, 1), 71);
                                            if (outsider > 0) {
                                                mask = 2146;
                                            }
                                        }
                                        if (outsider < 1 && GameMath.divModSum(this.roundNumber, 4, unit + seedC, 2) == 0) {
                                            outsider = countUnitsNear(scanY[unit], scanX[unit], GameMath.modSum(this.roundNumber / 11 + unit, seedD, 4, 1), 51);
                                            if (outsider > 0) {
                                                mask = 2146;
                                            }
                                        }
                                        if (outsider < 1 && GameMath.divModSum(this.roundNumber, 4, unit + seedD, 2) == 0) {
                                            outsider = countUnitsNear(scanY[unit], scanX[unit], GameMath.modSum(this.roundNumber / 11 + unit, seedC, 4, 1), 32);
                                            if (outsider > 0) {
                                                mask = 2147;
                                            }
                                        }
                                        if (outsider > 0) {
                                            moveUnit(unit, scanY[outsider], scanX[outsider], 1, 1, mask);
                                            return;
                                        }
                                        // Returning without a move keeps the unit holding the
                                        // form-up point when no outsider is nearby.
                                        return;
                                    }
                                    // Approaches the same clamped midpoint that was tested above.
                                    moveUnitTowards(unit, clampRandom((scanY[target] + scanY[partner]) / 2, 0, 79),
                                            clampRandom((scanX[target] + scanX[partner]) / 2, 0, 55), 1, 1, 2149);
                                    return;
                                }

                                // Same outsider priority as at the form-up point but with its own
                                // mask codes, used when the unit already stands on the target's
                                // tile.
                                if (scanY[unit] == scanY[target] && scanX[unit] == scanX[target]) {
                                    int outsider = -1;
                                    int mask = 2120;
                                    if (GameMath.divModSum(this.roundNumber, 4, unit + seedC, 2) == 0) {
                                        outsider = countUnitsNear(scanY[unit], scanX[unit], GameMath.modSum(this.roundNumber / 11 + unit, seedD, 4, 1), 43);
                                        if (outsider > 0) {
                                            mask = 2125;
                                        }
                                    }
                                    if (outsider < 1 && GameMath.divModSum(this.roundNumber, 4, unit + seedC, 2) == 0) {
                                        outsider = countUnitsNear(scanY[unit], scanX[unit], GameMath.modSum(this.roundNumber / 11 + unit, seedB, 4, 1), 71);
                                        if (outsider > 0) {
                                            mask = 2126;
                                        }
                                    }
                                    if (outsider < 1 && GameMath.divModSum(this.roundNumber, 4, unit + seedC, 2) == 0) {
                                        outsider = countUnitsNear(scanY[unit], scanX[unit], GameMath.modSum(this.roundNumber / 11 + unit, seedD, 4, 1), 51);
                                        if (outsider > 0) {
                                            mask = 2126;
                                        }
                                    }
                                    if (outsider < 1 && GameMath.divModSum(this.roundNumber, 4, unit + seedD, 2) == 0) {
                                        outsider = countUnitsNear(scanY[unit], scanX[unit], GameMath.modSum(this.roundNumber / 11 + unit, seedC, 4, 1), 32);
                                        if (outsider > 0) {
                                            mask = 2127;
                                        }
                                    }
                                    if (outsider > 0) {
                                        moveUnit(unit, scanY[outsider], scanX[outsider], 1, 1, mask);
                                        return;
                                    }
                                    return;
                                }
                                moveUnitTowards(unit, scanY[target], scanX[target], 1, 1, 2129);
                                return;
                            }

                            // With no partner, the target's home city replaces the partner, and
                            // the form-up point becomes the midpoint between the target and that
                            // city.
                            int enemyCity = unitHomeCity[target];
                            if (enemyCity > 0) {
                                // Distance is measured to the city itself, but the hold test and
                                // the approach below use the target-to-city midpoint.
                                if (distance(scanY[unit], scanX[unit], cityToPosY[enemyCity], cityToPosX[enemyCity]) > 1) {
                                    if (scanY[unit] == clampRandom((scanY[target] + cityToPosY[unitHomeCity[target]]) / 2, 0, 79)
                                            && scanX[unit] == clampRandom((scanX[target] + cityToPosX[unitHomeCity[target]]) / 2, 0, 55)) {
                                        int outsider = -1;
                                        int mask = 2120;
                                        if (GameMath.divModSum(this.roundNumber, 4, unit + seedC, 2) == 0) {
                                            outsider = countUnitsNear(scanY[unit], scanX[unit], GameMath.modSum(this.roundNumber / 11 + unit, seedD, 4, 1), 43);
                                            if (outsider > 0) {
                                                mask = 2135;
                                            }
                                        }
                                        if (outsider < 1 && GameMath.divModSum(this.roundNumber, 4, unit + seedC, 2) == 0) {
                                            outsider = countUnitsNear(scanY[unit], scanX[unit], GameMath.modSum(this.roundNumber / 11 + unit, seedA, 4, 1), 71);
                                            if (outsider > 0) {
                                                mask = 2136;
                                            }
                                        }
                                        if (outsider < 1 && GameMath.divModSum(this.roundNumber, 4, unit + seedC, 2) == 0) {
                                            outsider = countUnitsNear(scanY[unit], scanX[unit], GameMath.modSum(this.roundNumber / 11 + unit, seedD, 4, 1), 51);
                                            if (outsider > 0) {
                                                mask = 2136;
                                            }
                                        }
                                        if (outsider < 1 && GameMath.divModSum(this.roundNumber, 4, unit + seedD, 2) == 0) {
                                            outsider = countUnitsNear(scanY[unit], scanX[unit], GameMath.modSum(this.roundNumber / 11 + unit, seedC, 4, 1), 32);
                                            if (outsider > 0) {
                                                mask = 2137;
                                            }
                                        }
                                        if (outsider > 0) {
                                            moveUnit(unit, scanY[outsider], scanX[outsider], 1, 1, mask);
                                            return;
                                        }
                                        return;
                                    }
                                    moveUnitTowards(unit, clampRandom((scanY[target] + cityToPosY[unitHomeCity[target]]) / 2, 0, 79),
                                            clampRandom((scanX[target] + cityToPosX[unitHomeCity[target]]) / 2, 0, 55), 1, 1, 2334);
                                    return;
                                }
                                // Once within 1 of the city, the unit closes on the target and
                                // stays put when it already shares the target's tile.
                                if (distance(scanY[target], scanX[target], scanY[unit], scanX[unit]) > 0) {
                                    moveUnitTowards(unit, scanY[target], scanX[target], 1, 1, 2343);
                                    return;
                                }
                                return;
                            }
                        }
                    }
                }

                // look for targets right next to the unit
                int nearest = findNearestUnit3(scanY[unit], scanX[unit], 1);
                int mask = 2221;
                if (nearest < 1) {
                    nearest = countUnitsNear(scanY[unit], scanX[unit], 1, 34);
                    if (nearest > 0) {
                        mask = 2222;
                    }
                }
                if (nearest < 1) {
                    nearest = countUnitsNear(scanY[unit], scanX[unit], 1, 29);
                    if (nearest > 0) {
                        mask = 2229;
                    }
                }
                if (nearest < 1) {
                    nearest = countUnitsNear(scanY[unit], scanX[unit], 1, 77);
                    if (nearest > 0) {
                        mask = 2229;
                    }
                }
                if (nearest < 1 && GameMath.divModSum(this.roundNumber, 8, unit + seedC, 2) == 0) {
                    nearest = countUnitsNear(scanY[unit], scanX[unit], 1, 43);
                    if (nearest > 0) {
                        mask = 2223;
                    }
                }
                if (nearest < 1 && GameMath.divModSum(this.roundNumber, 8, unit + seedA, 2) == 0) {
                    nearest = countUnitsNear(scanY[unit], scanX[unit], 1, 33);
                    if (nearest > 0) {
                        mask = 2123;
                    }
                }
                if (nearest < 1 && GameMath.divModSum(this.roundNumber, 8, unit + seedD, 2) == 0 && regimentCount[unit] == 53) {
                    nearest = countUnitsNear(scanY[unit], scanX[unit], 1, 18);
                    if (nearest > 0) {
                        mask = 2123;
                    }
                }
                if (nearest > 0) {
                    moveUnit(unit, scanY[nearest], scanX[nearest], 1, 1, mask);
                    return;
                }

                // if far from a held home city, return to it
                int home = unitHomeCity[unit];
                if (home > 0 && home < 164) {
                    int homeY = cityToPosY[home];
                    int homeX = cityToPosX[home];
                    if (terrainGrid2[homeY][homeX] == 1 && distance(scanY[unit], scanX[unit], homeY, homeX) > GameMath.modSum(this.roundNumber / 3 + unit, seedA, 4, 1)) {
                        moveUnit(unit, cityToPosY[unitHomeCity[unit]], cityToPosX[unitHomeCity[unit]], 1, 1, 2399);
                        return;
                    }
                }

                // look for targets within a wider range
                nearest = findNearestUnit3(scanY[unit], scanX[unit], GameMath.modSum(this.roundNumber / 11 + unit, seedA, 3, 1));
                mask = 2224;
                if (nearest < 1) {
                    nearest = countUnitsNear(scanY[unit], scanX[unit], GameMath.modSum(this.roundNumber / 11 + unit, seedB, 3, 1), 34);
                    if (nearest > 0) {
                        mask = 2225;
                    }
                }
                if (nearest < 1) {
                    nearest = countUnitsNear(scanY[unit], scanX[unit], GameMath.modSum(this.roundNumber / 11 + unit, seedB, 3, 1), 29);
                    if (nearest > 0) {
                        mask = 2215;
                    }
                }
                if (nearest < 1) {
                    nearest = countUnitsNear(scanY[unit], scanX[unit], GameMath.modSum(this.roundNumber / 11 + unit, seedB, 3, 1), 77);
                    if (nearest > 0) {
                        mask = 2215;
                    }
                }
                if (nearest < 1 && GameMath.divModSum(this.roundNumber, 8, unit + seedC, 2) == 0) {
                    nearest = countUnitsNear(scanY[unit], scanX[unit], GameMath.modSum(this.roundNumber / 11 + unit, seedB, 3, 1), 43);
                    if (nearest > 0) {
                        mask = 2226;
                    }
                }
                if (nearest < 1 && GameMath.divModSum(this.roundNumber, 8, unit + seedB, 2) == 0) {
                    nearest = countUnitsNear(scanY[unit], scanX[unit], GameMath.modSum(this.roundNumber / 11 + unit, seedD, 3, 1), 51);
                    if (nearest > 0) {
                        mask = 2226;
                    }
                }
                if (nearest < 1 && GameMath.divModSum(this.roundNumber, 8, unit + seedD, 2) == 0) {
                    nearest = countUnitsNear(scanY[unit], scanX[unit], GameMath.modSum(this.roundNumber / 11 + unit, seedA, 3, 1), 33);
                    if (nearest > 0) {
                        mask = 2226;
                    }
                }
                if (nearest < 1 && GameMath.divModSum(this.roundNumber, 8, unit + seedB, 2) == 0) {
                    nearest = countUnitsNear(scanY[unit], scanX[unit], GameMath.modSum(this.roundNumber / 11 + unit, seedC, 3, 1), 32);
                    if (nearest > 0) {
                        mask = 2227;
                    }
                }
                if (nearest < 1 && GameMath.divModSum(this.roundNumber, 8, unit + seedA, 2) == 0 && regimentCount[unit] == 53) {
                    nearest = countUnitsNear(scanY[unit], scanX[unit], GameMath.modSum(this.roundNumber / 11 + unit, seedC, 3, 1), 18);
                    if (nearest > 0) {
                        mask = 2227;
                    }
                }
                if (nearest > 0) {
                    moveUnit(unit, scanY[nearest], scanX[nearest], 1, 1, mask);
                    return;
                }

                // look for a friendly base
                if (countSpecialTiles() > 0 && (this.roundNumber / 7 + unit + seedB) % 4 == 0) {
                    int target = findNearestCity(scanY[unit], scanX[unit], GameMath.modSum(this.roundNumber / 3 + unit, seedA, 11, 6));
                    if (target > -1) {
                        moveUnit(unit, objectiveColFar[target], objectiveColClose[target], 1, 1, 348759);
                        return;
                    }
                }

                // one kind of target far away, picked by turn
                switch ((this.roundNumber / (unitExperience[unit] / 2 + 2) + unit + seedC) % 9) {
                    case 0:
                        nearest = findNearestUnit3(scanY[unit], scanX[unit], 40);
                        if (nearest > 0) {
                            mask = 2231;
                        }
                        break;
                    case 1:
                        nearest = countUnitsNear(scanY[unit], scanX[unit], 40, 43);
                        if (nearest > 0) {
                            mask = 2232;
                        }
                        break;
                    case 2:
                        nearest = countUnitsNear(scanY[unit], scanX[unit], 40, 29);
                        if (nearest > 0) {
                            mask = 2240;
                        }
                        break;
                    case 3:
                        nearest = countUnitsNear(scanY[unit], scanX[unit], 40, 77);
                        if (nearest > 0) {
                            mask = 2240;
                        }
                        break;
                    case 4:
                        nearest = countUnitsNear(scanY[unit], scanX[unit], 40, 34);
                        if (nearest > 0) {
                            mask = 2233;
                        }
                        break;
                    case 5:
                        nearest = countUnitsNear(scanY[unit], scanX[unit], 40, 51);
                        if (nearest > 0) {
                            mask = 2233;
                        }
                        break;
                    case 6:
                        nearest = countUnitsNear(scanY[unit], scanX[unit], 40, 33);
                        if (nearest > 0) {
                            mask = 2233;
                        }
                        break;
                    case 7:
                        nearest = countUnitsNear(scanY[unit], scanX[unit], 40, 18);
                        if (nearest > 0) {
                            mask = 2233;
                        }
                        break;
                    default:
                        nearest = countUnitsNear(scanY[unit], scanX[unit], 40, 32);
                        if (nearest > 0) {
                            mask = 2234;
                        }
                        break;
                }
                // nearest was overwritten by the switch, so a miss here never reuses an earlier
                // search result.
                if (nearest > 0) {
                    moveUnit(unit, scanY[nearest], scanX[nearest], 1, 1, mask);
                    return;
                }

                // The radius is (roundNumber / 7 + seedC + unit) % 5 + 4, which is 4..8 for a
                // non-negative sum. The result is a packed tile with -1 meaning none.
                int objective = findBestSupplyTile(unit, scanY[unit], scanX[unit], (this.roundNumber / 7 + seedC + unit) % 5 + 4);
                if (objective > -1) {
                    moveUnitTowards(unit, unpackX(objective), objective / 1000, 1, 0, 2299);
                }
                // Any unit that passes both gates ends its turn here, so the edge logic below only
                // runs for units that failed the health or fuel gate.
                return;
            }
        }

        // at the map edge of its side: refit if the tile is clear, else keep moving or change state
        if (unitCountry[unit] == 11) {
            if (scanX[unit] == 0 && occupancyGrid[scanY[unit]][scanX[unit]] < 1
                    && findUnitInRange(scanY[unit], scanX[unit], GameMath.modSum(this.roundNumber + unit, seedB, 2, 3)) < 1) {
                idleUnits[unit] = -998;
                if (unitAttack[unit] >= regimentAttack[regimentCount[unit]] && unitHealth[unit] < regimentHp[regimentCount[unit]]) {
                    unitHealth[unit]++;
                    unitStatus[unit] = 99;
                    unitFuel[unit] = clampRandom(rollRandomStat(getBombardRange() / 2) + unitFuel[unit], 0, getBombardRange());
                }
            } else if (this.morale <= 90 && idleUnits[unit] != -98) {
                if (idleUnits[unit] < -99) {
                    idleUnits[unit] = -90;
                }
                if (idleUnits[unit] < 0) {
                    idleUnits[unit]--;
                }
                moveTowardTarget(unit, GameMath.modSum(this.roundNumber / ((this.roundNumber / 9 + unit + seedC) % 4 + 4) + unit, seedD, 16, 60), 0, 2237);
            } else {
                setUnitState(unit, 11);
            }
        }

        // The country 11 block does not return, but unitCountry holds a single value, so this test
        // and the country 10 test are then false and no second move is issued.
        if (unitCountry[unit] == 2) {
            // Country 2 uses x == 55 as its refit edge, with the same occupancy, range and refit
            // rules as country 11.
            if (scanX[unit] == 55 && occupancyGrid[scanY[unit]][scanX[unit]] < 1
                    && findUnitInRange(scanY[unit], scanX[unit], GameMath.modSum(this.roundNumber + unit, seedD, 2, 3)) < 1) {
                idleUnits[unit] = -998;
                if (unitAttack[unit] >= regimentAttack[regimentCount[unit]] && unitHealth[unit] < regimentHp[regimentCount[unit]]) {
                    unitHealth[unit]++;
                    unitStatus[unit] = 99;
                    unitFuel[unit] = clampRandom(rollRandomStat(getBombardRange() / 2) + unitFuel[unit], 0, getBombardRange());
                }
            } else if (this.morale <= 90 && idleUnits[unit] != -98) {
                if (idleUnits[unit] < -99) {
                    idleUnits[unit] = -90;
                }
                if (idleUnits[unit] < 0) {
                    idleUnits[unit]--;
                }
                // The destination depends on position and strength. Units with y above 50 head for
                // the 79 edge. Otherwise they go to 24 while computeStrength(25, 17, 2, 5) is
                // below 70, and to 5 once it is not. (seedC + unit) * 2 % 9 + 1 gives 1..9; for
                // example, seedC 0 and unit 7 give 14 % 9 + 1 = 6.
                if (scanY[unit] > 50) {
                    moveTowardTarget(unit, 79, GameMath.modSum(this.roundNumber / ((this.roundNumber / 9 + unit + seedC) % 4 + 4) + unit, seedD, 9, 47), 2262);
                } else if (computeStrength(25, 17, 2, 5) < 70) {
                    moveTowardTarget(unit, 24, (seedC + unit) * 2 % 9 + 1, 2236);
                } else {
                    moveTowardTarget(unit, 5, GameMath.modSum(unit, seedD, 20, 23), 2235);
                }
            } else {
                setUnitState(unit, 11);
            }
        }

        if (unitCountry[unit] == 10) {
            // Country 10 refits on row y == 46. Unlike the other two countries, it returns
            // explicitly on every path, including a refit that changes nothing.
            if (scanY[unit] == 46 && occupancyGrid[scanY[unit]][scanX[unit]] < 1
                    && findUnitInRange(scanY[unit], scanX[unit], GameMath.modSum(this.roundNumber + unit, seedC, 2, 3)) < 1) {
                idleUnits[unit] = -998;
                if (unitAttack[unit] >= regimentAttack[regimentCount[unit]] && unitHealth[unit] < regimentHp[regimentCount[unit]]) {
                    unitHealth[unit]++;
                    unitStatus[unit] = 99;
                    unitFuel[unit] = clampRandom(rollRandomStat(getBombardRange() / 2) + unitFuel[unit], 0, getBombardRange());
                    return;
                }
                return;
            }
            if (this.morale <= 90 && idleUnits[unit] != -98) {
                if (idleUnits[unit] < -99) {
                    idleUnits[unit] = -90;
                }
                if (idleUnits[unit] < 0) {
                    idleUnits[unit]--;
                }
                // Uses the same destination and code as country 2's strong-side move.
                moveTowardTarget(unit, 5, GameMath.modSum(unit, seedD, 20, 23), 2235);
                return;
            }
            setUnitState(unit, 11);
            return;
        }
    }
}
