/*
 * Holds the whole game state of an Android activity in parallel arrays and runs several turn rules
 * over it: mine laying, refuelling between units, spawning convoys, readiness updates and position
 * searches. Units live in slots 1 to 979 of the 980-long arrays. A slot is read as on the map only
 * when its row and column are above -1 and its type is above -1. Per-type rule tables of length 82
 * are indexed by a slot's unitTypes value and are filled through setUnitData. Player feedback
 * always goes through the shared fields messageCode, statusText and messageLine2, which later
 * callers read after each action.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import java.util.Random;
import unnamed.GameMath;

public class Game_AXE extends Activity {
    public final boolean[] countryFlagged = new boolean[78];
    public final Paint paint = new Paint();

    public final Bitmap[] tileBitmaps = new Bitmap[78];
    /**
     * One static generator drives every chance roll in this class, so all rolls in a session come
     * from a single sequence.
     */
    public static final Random rng = new Random();
    public final int[] tensions = new int[12];
    /**
     * Drawn once, when the class is first initialised: nextInt(5) gives 0 to 4, so the value is
     * between 11 and 15.
     */
    public static int initialCount = rng.nextInt(5) + 11;
    public static int debugLevel2 = 1;
    public static int difficulty4 = 3;
    public static int randomEvents = 0;
    public static int blockadeEnabled = 1;
    public static int colorTheme = 1;
    public static int instantMoveEnabled = 1;
    public static int nightMode = 0;
    public static int tutorialState = 1;
    public static int phase2 = 1;
    public static int alertLevel3 = 1;
    public static int travelCount = 0;
    public static int blockadeFlag = 0;
    public static int cityMode = 1;
    public static int bonusMode = 1;
    public static int dockMode = 1;
    public static int maxFuel = 87;

    public static int debugLevel = 0;

    public final String[] countryCodes = { "ALL", "Axis", "UK", "FR", "GRE", "NOR", "SWE", "SPA", "TUR", "SAM", "USA", "USSR" };


public int debugMode2 = 0; public String statusText = ""; public String messageLine2 = " "; public int phase = -3; public int turnNumber2 = 1; public int selectedUnit = -1; public int hasPort = 0; public int selectedUnit2 = -1; public int selectedUnit4 = -1; public int frontCol = -1;
    /**
     * currentYear starts at 1940. This feeds the gate in spawnConvoys, where up to 1940 - 1934 = 6
     * type 73 units may exist before that gate closes.
     */
    public int alertCount = 0; public int lastEventTurn = -1; public int attackSupport = 0; public int airDefenseLevel = 0; public int fogLevel = 0; public int stateCounter = 0; public int targetId = -1; public int scrollOffset = 0; public int messageCode = 0; public int convoyCount2 = 0; public int displayMode = 0; public int appeaseAttempts = 0; public int currentYear = 1940; public int ironCoalStock = 0; public int fatigue = 0;
    /**
     * At its starting value of 100, the extra 3US, 4US and 5US convoys in spawnConvoys are all
     * skipped. The chance branch there also requires at least 66.
     */
    public int pendingEvents2 = 0; public int convoyChance = 100;
    /**
     * tryResupply draws from objectiveValues as an oil stock, using the index returned by
     * findUnitSlotIndex.
     */
    public final int[] objectiveValues = new int[15]; public int airCapTotal = 0; public final int[] armorCount = new int[16]; public final int[] cityIndustry = new int[16]; public final int[] provinceOwner = new int[82]; public final int[] provinceTerrain = new int[82]; public final int[] provinceCity = new int[82];
    /**
     * These 82-long tables are indexed by type code, not by slot. Code elsewhere reads them as
     * unitSide[unitTypes[i]].
     */
    public final int[] provinceYield = new int[82]; public final int[] airbaseStrength = new int[82]; public final int[] canAttackFlags = new int[82]; public final int[] provinceRegion = new int[82]; public final String[] unitNames = new String[82]; public final int[] unitHealth = new int[82]; public final int[] unitSide = new int[82];
    public final int[] unitAttack = new int[82]; public final int[] provinceAir = new int[82]; public final int[] unitDefense = new int[82]; public final int[] cityOwner = new int[164];
    /**
     * The 980-long arrays are per-slot. Every loop in this class starts at 1, so slot 0 is never
     * examined, and 0 doubles as a "not found" result.
     */
    public final String[] unitNames2 = new String[980]; public final int[] unitTypes = new int[980]; public final int[] unitOrder = new int[980]; public final int[] unitBattles = new int[980]; public final int[] unitFlags = new int[980]; public final int[] unitRow = new int[980]; public final int[] unitCol = new int[980];
    public final int[] unitMovePoints = new int[980]; public final int[] unitHp = new int[980]; public final int[] unitAction = new int[980]; public final int[] unitFuel = new int[980]; public final int[] unitReadiness = new int[980]; public final int[] cityStrength = new int[250]; public final int[] eventTargets = new int[250];
    /**
     * terrainMap is indexed [row][col]. tryResupply treats cells with a value above 0 differently
     * from cells with 0 or below, and treats the value 19 on its own.
     */
    public final int[][] terrainMap; public final int[][] ownerMap;

    public final int[][] terrainGrid2;

//==========================================================================================================
// MINES
//==========================================================================================================

    public final void dropMine(int unitIndex, int row, int col) {
        // Only units of type 51 can lay mines. The checks run in a fixed order: fuel, iron-coal,
        // at least 2 move points, at least 2 HP, map edge, then placement. The first check that
        // fails sets messageCode and statusText and returns without spending anything.
        if (unitIndex >= 1) {
            int unitType = unitTypes[unitIndex];
            if (unitType >= 0) {
                if (unitType == 51) {
                    if (unitFuel[unitIndex] < 1) {
                        messageCode = 8509;
                        statusText = "Drop Mine: Out of fuel!";
                    } else if (ironCoalStock < 1) {
                        messageCode = 8506;
                        statusText = "Drop Mine: Out of Iron-Coal!";
                    } else if (unitMovePoints[unitIndex] < 2) {
                        messageCode = 8506;
                        statusText = "Drop Mine: Not enough move points!";
                    } else if (unitHp[unitIndex] < 2) {
                        messageCode = 8506;
                        statusText = "Drop Mine: Not enough HPs!";
                    } else if (row != 0 && col != 0 && col != 55 && row != 79) {
                        if (isMined(row, col) > 0) {
                            messageCode = 8506;
                            statusText = "Drop Mine: Cannot put mines on own harbor!";
                        } else if (hasNearbyOwned(row, col) > 0) {
                            messageCode = 8506;
                            statusText = "Drop Mine: Cannot put mines adjacent to land!";
                        } else {
                            // The fixed cost is one iron-coal, one HP and one move point. Random
                            // and supply-based losses are added after this.
                            --ironCoalStock;
                            --unitHp[unitIndex];
                            --unitMovePoints[unitIndex];
                            // The short-circuit chain makes up to three rolls. Each roll,
                            // rng.nextInt(6 - getArmyLevel()), must come in below MP + 3 +
                            // countUnitsOfType(18)/5. Each passing roll costs one more MP, and the
                            // chain stops at the first failed roll or when MP reaches 0. Example:
                            // army level 0, MP 1, count 0. The roll must be below 4, which is a 4
                            // in 6 chance; it then drops MP to 0 and ends. nextInt throws if
                            // getArmyLevel() returns 6 or more.
                            if (unitMovePoints[unitIndex] > 0 && rng.nextInt(6 - getArmyLevel()) < unitMovePoints[unitIndex] + 3 + countUnitsOfType(18) / 5 && --unitMovePoints[unitIndex] > 0 && rng.nextInt(6 - getArmyLevel()) < unitMovePoints[unitIndex] + 3 + countUnitsOfType(18) / 5 && --unitMovePoints[unitIndex] > 0 && rng.nextInt(6 - getArmyLevel()) < unitMovePoints[unitIndex] + 3 + countUnitsOfType(18) / 5) {
                                --unitMovePoints[unitIndex];
                            }

                            // Each supply threshold passed costs one more MP. For example, a value
                            // of 55 passes 30 and 50, so it costs 2.
                            int supply = countUnsuppliedUnits();
                            if (supply > 30) {
                                --unitMovePoints[unitIndex];
                            }

                            if (supply > 50) {
                                --unitMovePoints[unitIndex];
                            }

                            if (supply > 60) {
                                --unitMovePoints[unitIndex];
                            }

                            // When findUnitAt3 reports a unit at the target cell, a roll of
                            // nextInt(8 - getArmyLevel()) below 5 costs one more MP. The message
                            // is then replaced with the warship warning.
                            if (findUnitAt3(row, col) > 0 && rng.nextInt(8 - getArmyLevel()) < 5) {
                                --unitMovePoints[unitIndex];
                                statusText = "Mines deployed!";
                                messageLine2 = "Extra -1 MP nearby enemy warship";
                            } else {
                                statusText = "Naval minefield successfully deployed!";
                            }

                            decrementSmokeCount(selectedUnit4);
                            // The mine is created as a type 18 unit at the target cell. This
                            // raises the countUnitsOfType(18) term for later lays, and messageCode
                            // 13 marks success.
                            this.createUnitAt(row, col, 18, -8, 1, 863369079, "");
                            messageCode = 13;
                        }
                    } else {
                        messageCode = 8506;
                        statusText = "Drop Mine: Edges of map can't be mined!";
                    }
                }
            }
        }
    }
//==========================================================================================================


    public final int findNearestUnitOfType(int unitType) {
        // Measures distance from the fixed cell (41, 26). Only on-map units of the requested type
        // whose fuel is below unitTypeBonus(i) qualify. Units farther than 75 are never chosen,
        // and because the test is <=, the later slot wins a tie. Returns -1 when no unit
        // qualifies.
        int best = 75;
        int bestIdx = -1;

        for(int i = 1; i < 980; ++i) {
            if (unitTypes[i] == unitType && unitRow[i] > -1 && unitCol[i] > -1 && unitFuel[i] < this.unitTypeBonus(i)) {
                int dist = distance(41, 26, unitRow[i], unitCol[i]);
                if (dist <= best) {
                    best = dist;
                    bestIdx = i;
                }
            }
        }

        return bestIdx;
    }

    public final int getSupplyDelay() {
        // Passes fatigue*2+30 to clampRandom with bounds 30 and 70. For example, fatigue 10 gives
        // a base of 50.
        return clampRandom(fatigue * 2 + 30, 30, 70);
    }

    /**
     * Returns the first slot, in scan order, standing on the cell whose type has a positive
     * canAttackFlags entry, or 0 if there is none.
     */
    public final int findUnitAt(int row, int col) {
        for(int i = 1; i < 980; ++i) {
            if (unitRow[i] == row && unitCol[i] == col) {
                int type = unitTypes[i];
                if (type > -1 && canAttackFlags[type] > 0) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Matches the first slot on the cell whose type has unitSide 2 and a positive unitDefense.
     * Returns 0 if there is no match.
     */
    public final int findShipAt(int row, int col) {
        for(int i = 1; i < 980; ++i) {
            if (unitRow[i] == row && unitCol[i] == col) {
                int type = unitTypes[i];
                if (type > -1 && unitSide[type] == 2 && unitDefense[type] > 0) {
                    return i;
                }
            }
        }
        return 0;
    }

    /**
     * Requires the target to be within distance 1. Four transfers are tried in order: drawing from
     * an oil field, receiving from a refueller on the target cell, and two ways of giving fuel to
     * a unit there. The first one that succeeds calls resetCounters and returns 1. Otherwise the
     * method returns 0 with no change.
     */
    public final int tryResupply(int unitIdx, int targetRow, int targetCol) {
        int originRow = unitRow[unitIdx];
        int originCol = unitCol[unitIdx];
        if (distance(originRow, originCol, targetRow, targetCol) <= 1) {
            int type = unitTypes[unitIdx];
            // The oil field case applies only to the listed types, and only when the target has
            // terrainMap value 19 and terrainGrid2 value 1.
            if ((type == 40 || type == 76 || type == 10 || type == 34 || type == 32 || type == 51 || type == 71 || type == 43) && terrainMap[targetRow][targetCol] == 19 && terrainGrid2[targetRow][targetCol] == 1) {
                int cityIndex = findUnitSlotIndex(targetRow, targetCol);
                if (objectiveValues[cityIndex] > 0) {
                    cityIndex = findUnitSlotIndex(targetRow, targetCol);
                    if (cityIndex > -1) {
                        // The amount moved is the unit's free capacity, capped by the stock.
                        // Example: unitTypeBonus 20, fuel 5, stock 10. The unit needs 15 but only
                        // 10 is available, so 10 moves; the stock ends at 0 and the fuel at 15.
                        int needed = this.unitTypeBonus(unitIdx) - unitFuel[unitIdx];
                        if (needed > 0) {
                            int available = objectiveValues[cityIndex];
                            if (needed > available) {
                                needed = available;
                            }

                            objectiveValues[cityIndex] = available - needed;
                            unitFuel[unitIdx] += needed;
                            unitOrder[unitIdx] = 880;
                            messageCode = 8509;
                            statusText = unitNames2[unitIdx] + " refueled from oil field.";
                            GameMath.postFormattedMessage(this, originRow, originCol, "Refueled from oilfield ", unitIdx);
                            // After refuelling at an oil field, type 40 keeps half its move points
                            // if countRestingUnits() is at least 1. Every other type loses all of
                            // them.
                            if (unitTypes[unitIdx] == 40) {
                                if (this.countRestingUnits() < 1) {
                                    unitMovePoints[unitIdx] = 0;
                                } else {
                                    unitMovePoints[unitIdx] /= 2;
                                }
                            } else {
                                unitMovePoints[unitIdx] = 0;
                            }

                            this.resetCounters();
                            return 1;
                        }
                    }
                }
            }

            // Types 40, 76 and 10 that are below capacity and standing where terrainMap is
            // positive look on the target cell for a type 34 refueller, then type 33, then type
            // 76. The type 76 search is skipped when the unit is itself type 76.
            if ((type == 40 || type == 76 || type == 10) && terrainMap[originRow][originCol] > 0 && unitFuel[unitIdx] < this.unitTypeBonus(unitIdx)) {
                int refuelerIdx = findUnitSlot2(targetRow, targetCol, 34);
                if (refuelerIdx < 1) {
                    refuelerIdx = findUnitSlot2(targetRow, targetCol, 33);
                }

                if (refuelerIdx < 1 && unitTypes[unitIdx] != 76) {
                    refuelerIdx = findUnitSlot2(targetRow, targetCol, 76);
                }

                // The transfer is capped like the oil field case, but it is drained from the
                // refueller's own fuel.
                if (refuelerIdx > 0 && unitFuel[refuelerIdx] > 0) {
                    int needed = this.unitTypeBonus(unitIdx) - unitFuel[unitIdx];
                    if (needed > 0) {
                        int available = unitFuel[refuelerIdx];
                        if (needed > available) {
                            needed = available;
                        }

                        unitFuel[refuelerIdx] = available - needed;
                        unitFuel[unitIdx] += needed;
                        unitOrder[unitIdx] = 880;
                        messageCode = 8509;
                        statusText = unitNames2[unitIdx] + " refueled from " + unitNames2[refuelerIdx];
                        // Type 10 always loses all its move points after refuelling. Others follow
                        // the same rule as type 40 above.
                        if (unitTypes[unitIdx] == 10) {
                            unitMovePoints[unitIdx] = 0;
                        } else if (this.countRestingUnits() < 1) {
                            unitMovePoints[unitIdx] = 0;
                        } else {
                            unitMovePoints[unitIdx] /= 2;
                        }

                        this.resetCounters();
                        return 1;
                    }
                }
            }

            Random rand = rng;
            int fuel;
            // Types 40 and 76 on positive terrainMap with fuel to spare give fuel to a unit on a
            // target cell whose terrainMap is 0 or less. Receivers are sought in the order 32, 43,
            // 51, 71, 34. Only a type 76 giver goes on to try 10, 39 and 40.
            if ((type == 40 || type == 76) && terrainMap[originRow][originCol] > 0 && terrainMap[targetRow][targetCol] < 1 && unitFuel[unitIdx] > 0) {
                fuel = this.findUnit(targetRow, targetCol, 32);
                if (fuel < 1) {
                    fuel = this.findUnit(targetRow, targetCol, 43);
                }

                if (fuel < 1) {
                    fuel = this.findUnit(targetRow, targetCol, 51);
                }

                if (fuel < 1) {
                    fuel = this.findUnit(targetRow, targetCol, 71);
                }

                if (fuel < 1) {
                    fuel = this.findUnit(targetRow, targetCol, 34);
                }

                if (fuel < 1 && unitTypes[unitIdx] == 76) {
                    fuel = this.findUnit(targetRow, targetCol, 10);
                }

                if (fuel < 1 && unitTypes[unitIdx] == 76) {
                    fuel = this.findUnit(targetRow, targetCol, 39);
                }

                if (fuel < 1 && unitTypes[unitIdx] == 76) {
                    fuel = this.findUnit(targetRow, targetCol, 40);
                }

                if (fuel > 0) {
                    // The amount given is the receiver's unitTypeBonus value, capped by the
                    // giver's fuel. For example, a bonus of 12 with a giver holding 8 moves 8.
                    int amount = this.unitTypeBonus(fuel);
                    if (amount > 0) {
                        if (amount > unitFuel[unitIdx]) {
                            amount = unitFuel[unitIdx];
                        }

                        unitFuel[fuel] += amount;
                        unitFuel[unitIdx] -= amount;
                        messageCode = 8509;
                        statusText = unitNames2[unitIdx] + " gave " + amount + " fuel to " + unitNames2[fuel];
                        if (this.countRestingUnits() < 1) {
                            unitMovePoints[unitIdx] = 0;
                        } else {
                            unitMovePoints[unitIdx] /= 2;
                        }

                        // The receiver loses one MP on a roll of 0 from nextInt with the
                        // clampRandom bound. A bound of 2 gives even odds.
                        if (unitMovePoints[fuel] > 0 && rand.nextInt(clampRandom(6 - unitMovePoints[fuel], 2, 222)) == 0) {
                            --unitMovePoints[fuel];
                        }

                        this.resetCounters();
                        return 1;
                    }
                }
            }

            // This mirrors the branch above in the other direction. A type 34 unit where
            // terrainMap is below 1 gives fuel to a type 10, 39, 40 or 76 unit, tried in that
            // order, on a target cell with positive terrainMap.
            if (unitTypes[unitIdx] == 34 && terrainMap[originRow][originCol] < 1 && terrainMap[targetRow][targetCol] > 0 && unitFuel[unitIdx] > 0) {
                fuel = this.findUnit(targetRow, targetCol, 10);
                if (fuel < 1) {
                    fuel = this.findUnit(targetRow, targetCol, 39);
                }

                if (fuel < 1) {
                    fuel = this.findUnit(targetRow, targetCol, 40);
                }

                if (fuel < 1) {
                    fuel = this.findUnit(targetRow, targetCol, 76);
                }

                if (fuel > 0) {
                    int amount = this.unitTypeBonus(fuel);
                    if (amount > 0) {
                        if (amount > unitFuel[unitIdx]) {
                            amount = unitFuel[unitIdx];
                        }

                        unitFuel[fuel] += amount;
                        unitFuel[unitIdx] -= amount;
                        messageCode = 8509;
                        statusText = unitNames2[unitIdx] + " gave " + amount + " fuel to " + unitNames2[fuel];
                        if (this.countRestingUnits() < 1) {
                            unitMovePoints[unitIdx] = 0;
                        } else {
                            unitMovePoints[unitIdx] /= 2;
                        }

                        if (unitMovePoints[fuel] > 0 && rand.nextInt(clampRandom(6 - unitMovePoints[fuel], 2, 222)) == 0) {
                            --unitMovePoints[fuel];
                        }

                        this.resetCounters();
                        return 1;
                    }

                }
            }
        }

        return 0;
    }

    public final void spawnConvoys() {
        // Convoys spawn only if all three gates pass. The count of type 73 units must not exceed
        // currentYear - 1934 (in 1942, up to 8). computeShareBonus must be at most 50, and
        // computeStrength(25, 17, 2, 5) at most 71.
        if (countUnitsOfType(73) <= currentYear - 1934 && computeShareBonus() <= 50 && computeStrength(25, 17, 2, 5) <= 71) {
            // Both convoys share one attempt counter; running out of attempts ends the spawning
            int i = 0;
            for(; ; ++i) {
                // Attempts 0 to 99 use row 5, attempts 100 to 199 use row 6, and attempt 200 uses
                // row 7. The column is random in 23 to 42. A cell is accepted when terrainGrid2 is
                // not 1 there and at row i/100+1, and terrainMap there is 0 or less.
                int row = i / 100 + 5;
                int col = rng.nextInt(20) + 23;
                if (i > 200) {
                    return;
                }
                if (terrainGrid2[row][col] != 1 && terrainGrid2[i / 100 + 1][col] != 1 && terrainMap[row][col] <= 0) {
                    createUnitAt(row, col, 73, -8, 2, 425362605, "Liberty Ship Convoy AL" + turnNumber2);
                    break;
                }
            }

            // The second search continues the same counter, so a slow first placement leaves fewer
            // tries for the second one.
            for(++i; ; ++i) {
                int row = i / 100 + 5;
                int col = rng.nextInt(20) + 23;
                if (i > 200) {
                    return;
                }
                if (terrainGrid2[row][col] != 1 && terrainGrid2[i / 100 + 1][col] != 1 && terrainMap[row][col] <= 0) {
                    createUnitAt(row, col, 73, -8, 2, 556184282, "Liberty Ship Convoy 1US" + turnNumber2);
                    // One time in three, when convoyChance is at least 66, a single extra convoy
                    // is placed either on row 3 or on column 55 in rows 20 to 28. That placement
                    // skips the cell test. Otherwise the departure is announced and the 2US
                    // convoy, plus any further tiers, spawn on the accepted cell.
                    int zone = rng.nextInt(3);
                    if (zone <= 0 && convoyChance >= 66) {
                        if (rng.nextInt(2) == 0) {
                            createUnitAt(3, GameMath.randomScaledWith(rng, 2, 7, 13), 73, -8, 2, 814200339, "Liberty Ship Convoy CA" + turnNumber2);
                        } else {
                            createUnitAt(rng.nextInt(9) + 20, 55, 73, -8, 2, 299628063, "Liberty Ship Convoy SA" + turnNumber2);
                        }
                    } else {
                        // Each randomSpread7() call is separate, so the northern and southern
                        // limits are rolled independently on every spawn.
                        String originArea = col < this.randomSpread7() + 25 ? "northern" : (col > this.randomSpread7() + 35 ? "southern" : "central");
                        prependMessageLine2("— New convoy leaving from " + originArea + " US east-coast towards the UK!\n");
                        // From here on, i holds the slot returned by createUnitAt, and a value
                        // above 0 means the convoy was created. The function returns right after,
                        // so the loop counter is no longer needed. The move adjustments are -1 for
                        // 2US, -2 for 3US, -3 for 4US and +1 for 5US. For example, convoyChance 20
                        // spawns all four.
                        i = this.createUnitAt(row, col, 73, -8, 2, 522228273, "Liberty Ship Convoy 2US" + turnNumber2);
                        if (i > 0) {
                            --unitMovePoints[i];
                        }

                        if (convoyChance < 100) {
                            i = this.createUnitAt(row, col, 73, -8, 2, 729496307, "Liberty Ship Convoy 3US" + turnNumber2);
                            if (i > 0) {
                                --unitMovePoints[i];
                            }

                            if (i > 0) {
                                --unitMovePoints[i];
                            }
                        }

                        if (convoyChance < 100) {
                            i = this.createUnitAt(row, col, 73, -8, 2, 399431191, "Liberty Ship Convoy 4US" + turnNumber2);
                            if (i > 0) {
                                --unitMovePoints[i];
                            }

                            if (i > 0) {
                                --unitMovePoints[i];
                            }

                            if (i > 0) {
                                --unitMovePoints[i];
                            }
                        }

                        if (convoyChance < 33) {
                            i = this.createUnitAt(row, col, 73, -8, 2, 958954200, "Liberty Ship Convoy 5US" + turnNumber2);
                            if (i > 0) {
                                ++unitMovePoints[i];
                            }
                        }
                    }
                    return;
                }
            }

        }
    }

    /**
     * Runs fixed passes over on-map side-1 units whose readiness is at most 96, so readiness above
     * 96 is left alone by those passes. A later pass overwrites an earlier one, so the last
     * matching rule wins. Setting a value of 96 does not shield a unit from later passes, because
     * those passes still test <= 96.
     */
    public final void updateUnitStates2() {
        for(int i = 1; i < 980; ++i) {
            int type = unitTypes[i];
            if (type > -1 && unitRow[i] > -1 && unitCol[i] > -1 && unitReadiness[i] <= 96 && unitSide[type] == 1) {
                // Every eligible unit starts from a readiness of 1.
                unitReadiness[i] = 1;
            }
        }

        for(int i = 1; i < 980; ++i) {
            int type = unitTypes[i];
            if (type > -1 && unitRow[i] > -1 && unitCol[i] > -1 && unitReadiness[i] <= 96 && unitSide[type] == 1 && unitDefense[type] > 0 && unitAttack[type] < 1 && unitHealth[type] < 1) {
                // Types with defence but no attack and no health take the current cityMode value.
                unitReadiness[i] = cityMode;
            }
        }

        if (nightMode > 0) {
            for(int i = 1; i < 980; ++i) {
                int type = unitTypes[i];
                // In night mode, flagged units whose HP is below their type's unitHealth are set
                // to 96.
                if (type > -1 && unitRow[i] > -1 && unitCol[i] > -1 && unitReadiness[i] <= 96 && unitFlags[i] > 0 && unitSide[type] == 1 && unitHealth[type] > 0 && unitDefense[type] > 0 && unitHp[i] < unitHealth[type]) {
                    unitReadiness[i] = 96;
                }
            }
        }

        for(int i = 1; i < 980; ++i) {
            int type = unitTypes[i];
            if (type > -1 && unitRow[i] > -1 && unitCol[i] > -1 && unitReadiness[i] <= 96 && unitSide[type] == 1 && unitFlags[i] < 0) {
                unitReadiness[i] = 0;
            }
        }

        for(int i = 1; i < 980; ++i) {
            int type = unitTypes[i];
            // An action value from -98 to -1 is copied straight into readiness.
            if (type > -1 && unitRow[i] > -1 && unitCol[i] > -1 && unitReadiness[i] <= 96 && unitSide[type] == 1 && unitAction[i] > -99 && unitAction[i] < 0) {
                unitReadiness[i] = unitAction[i];
            }
        }

        for(int i = 1; i < 980; ++i) {
            int type = unitTypes[i];
            // From turn 2 onward, a defended unit with no battles and no travel file, named from
            // its slot number, is reset to 0.
            if (type > -1 && unitRow[i] > -1 && unitCol[i] > -1 && unitReadiness[i] <= 96 && unitSide[type] == 1 && unitDefense[type] > 0 && unitBattles[i] < 1 && turnNumber2 > 1 && fileExists(-1, this, "unit_travel_" + formatThreeDigits(i) + ".txt") < 1) {
                unitReadiness[i] = 0;
            }
        }

        if (dockMode > 0) {
            for(int i = 1; i < 980; ++i) {
                int type = unitTypes[i];
                // In dock mode, a type 42 unit sharing its cell with a type 43 or type 33 unit is
                // set to 96.
                if (type > -1 && unitRow[i] > -1 && unitCol[i] > -1 && unitReadiness[i] < 96 && type == 42 && (findUnit(unitRow[i], unitCol[i], 43) > 0 || findUnit(unitRow[i], unitCol[i], 33) > 0)) {
                    unitReadiness[i] = 96;
                }
            }
        }

        if (blockadeFlag > 0) {
            for(int i = 1; i < 980; ++i) {
                // This pass ignores position, side and current readiness. Any slot of the listed
                // types with fuel below 1 is set to 96. Empty slots have type -1, which is not in
                // the list, so they are never touched.
                if (unitFuel[i] < 1) {
                    int type = unitTypes[i];
                    if (type == 32 || type == 51 || type == 71 || type == 43 || type == 42 || type == 10 || type == 39) {
                        unitReadiness[i] = 96;
                    }
                }
            }
        }

    }

    /**
     * Fills one row of the per-type tables at index id. The assignments do not follow the
     * parameter names: defense goes to unitSide, side to provinceYield, armor to unitDefense, cost
     * to canAttackFlags, flags to provinceOwner and fuel to provinceRegion. Callers must pass
     * values in the order these assignments read them.
     */
    public final void setUnitData(int id, String name, int hp, int defense, int attack, int air, int armor, int movement, int side, int yield, int cost, int attackIndex, int flags, int fuel) {
        unitNames[id] = name;
        unitHealth[id] = hp;
        unitSide[id] = defense;
        unitAttack[id] = attack;
        provinceAir[id] = air;
        unitDefense[id] = armor;
        provinceTerrain[id] = movement;
        provinceOwner[id] = flags;
        provinceYield[id] = side;
        airbaseStrength[id] = yield;
        canAttackFlags[id] = cost;
        provinceCity[id] = attackIndex;
        provinceRegion[id] = fuel;
    }

    public final int countNearbyUnits(int x, int y, int side, int unitIdx) {
        int count = 0;
        for(int i = 1; i < 980; ++i) {
            int type = unitTypes[i];
            // Counts live on-map units other than unitIdx whose type is not on the given side and
            // has positive attack and health, at distance below 2 (that is, 0 or 1) from (x, y).
            if (type > -1 && unitRow[i] > -1 && unitCol[i] > -1 && i != unitIdx && unitHp[i] > 0 && unitSide[type] != side && unitAttack[type] > 0 && unitHealth[type] > 0 && distance(x, y, unitRow[i], unitCol[i]) < 2) {
                ++count;
            }
        }
        return count;
    }

    public final void reportSetupIssues() {
        // Runs only when debugMode2 is nonzero. It lists every pair where a side-1 unit (other
        // than type 30) shares a cell with a side-2 unit. Each entry is inserted at the front, so
        // the report lists pairs in reverse scan order.
        if (debugMode2 != 0) {
            StringBuilder report = new StringBuilder();

            for(int i = 1; i < 980; ++i) {
                int type = unitTypes[i];
                if (type > -1 && unitRow[i] > -1 && unitCol[i] > -1 && unitSide[type] == 1 && type != 30) {
                    for(int j = 1; j < 980; ++j) {
                        int other = unitTypes[j];
                        if (other > -1 && unitRow[j] == unitRow[i] && unitCol[j] == unitCol[i] && unitSide[other] == 2) {
                            report.insert(0, "— " + unitNames2[i] + " vs " + unitNames2[j] + " at " + unitRow[i] + ":" + unitCol[i] + "\n");
                        }
                    }
                }
            }

            // Any single entry is at least 14 characters long from its fixed text, so a report
            // with even one pair passes this length test.
            if (report.length() > 9) {
                this.devLog("ISSUES WITH INITIAL UNIT SETUP:\n\n" + report);
            }

        }
    }

    public final int findNearestUnit(int x, int y, int side, int maxDist) {
        int best = maxDist;
        int bestIdx = -1;

        for(int i = 1; i < 980; ++i) {
            int type;
            // Candidates are limited by maxDist, and because the test is <=, the later slot wins a
            // tie. A negative side matches any side. In debug mode with maxDist 0, side is
            // ignored, but only units on (x, y) itself can match. Type 30 and types with neither
            // defence nor health are skipped.
            if (unitHp[i] > -1 && (type = unitTypes[i]) > -1 && unitRow[i] > -1 && unitCol[i] > -1 && type != 30 && (unitDefense[type] > 0 || unitHealth[type] > 0) && (unitSide[type] == side || side < 0 || debugMode2 > 0 && maxDist == 0)) {
                int dist = distance(x, y, unitRow[i], unitCol[i]);
                if (dist <= best) {
                    best = dist;
                    bestIdx = i;
                }
            }
        }

        return bestIdx;
    }

    public final int getRangeLimit() {
        // Passes fatigue*20+200 to clampRandom with bounds 200 and 400. For example, fatigue 5
        // gives a base of 300.
        return clampRandom(fatigue * 20 + 200, 200, 400);
    }

    public final int hasSpecialEvent(int cityId) {
        for(int i = 0; i < 250; ++i) {
            // Returns 1 for the first entry targeting cityId whose cityStrength is from 9000 to
            // 9999, and 0 if there is none.
            if (eventTargets[i] == cityId && cityStrength[i] >= 9000 && cityStrength[i] <= 9999) {
                return 1;
            }
        }
        return 0;
    }

    public final int isFlagSet(int flagBit) {
        // Returns 1 whenever convoyCount2 is above 0, whatever the bit. Otherwise it tests bit
        // flagBit of airCapTotal. Example: airCapTotal 5 (binary 101) gives 1 for bit 2 and 0 for
        // bit 1. Java masks an int shift to its low five bits, so a flagBit of 33 tests bit 1.
        return convoyCount2 <= 0 && (1 << flagBit & airCapTotal) == 0 ? 0 : 1;
    }
}
