/*
 * Tracks a turn-based map game's state in parallel arrays and applies rules to it. The arrays are
 * indexed by unit id (1..979), by unit type, by city and by fuel slot. consumeFuel pays a fuel
 * bill from several source kinds in a fixed order, drains each source in turn and records the
 * result in a dialog or in alertText. The other methods use the same arrays and helpers such as
 * distance, clampRandom and showMessage. They find nearby units, resolve aircraft that ran out of
 * fuel over water, ask before splitting a supply depot, route a unit toward its side's nearest
 * city, draw fuel from one slot, and count the units that are ready to act.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.graphics.Bitmap;
import java.util.Random;
import unnamed.GameMath;
import unnamed.GameView;

// Fuel consumption drawn from oil fields, tankers, bases, carriages and trucks, together with
// helpers for unit lookup, ocean landings, supply depots and unit movement.
public class Game_AXE extends Activity {

    // ===== Shared static state =====
    public static final Random rng = new Random();
    public static int startValue = 143;
    /**
     * Evaluated once when the class loads, so it holds a value from 11 to 15 that stays fixed for
     * the life of the process.
     */
    public static int randomStartValue = Game_AXE.rng.nextInt(5) + 11;
    public static int startupFlag = 1;
    public static int blockadeEnabled = 1;
    public static int toggleState = 1;
    public static int nightMode = 0;
    public static int optionState = 1;
    public static int featureFlag = 1;
    public static int markerValue = -123;
    public static int counterValue = 0;
    public static int stateValue = 0;
    public static int stepValue = 0;

    // ===== Instance fields =====
    public int gestureState;
    public GameView gameState;
    public int fuelReserve;
    public int fatigue2;
    public int activeUnitCount;

    /**
     * Its 78 entries are indexed by tile number.
     */
    public final Bitmap[] tileBitmaps = new Bitmap[78];
    public final int[] tensions = new int[12];

    /**
     * Has 12 names, one per nation index from 0 to 11.
     */
    public final String[] nationNames = { "Enemy", "Axis", "British", "French", "Greek",
        "Norwegian", "Swedish", "Spanish", "Turkish", "South American", "American", "Soviet" };

    public final int[] nationIncome = { 2, 20, 15, 40, 50, 60, 30, 60, 70, 7, 35 };

    // ===== Mutable "global" state (instance fields) =====
    public int debugMode2 = 0;
    /**
     * New messages are placed in front of the old text, so the newest entry comes first and the
     * starting "-" ends up at the very bottom.
     */
    public String eventLog = "-";
    /**
     * consumeFuel adds its report lines to the front of this text when activeSide is 1 or more.
     */
    public String alertText = "-";
    public int hoverRow = 0;
    public int turnNumber2 = 1;
    /**
     * consumeFuel treats values below 1 as the side that gets pop-up dialogs. Any other value gets
     * a line in alertText instead.
     */
    public int activeSide = 0;
    public int cursorRow3 = -1;
    public int selectedUnit2 = -1;
    public int moveCount3 = 0;
    public int debtLevel = 5;
    public int extraLives = 0;
    public int focusUnit = 0;
    public int alertCount = 0;
    public int actionCount = 0;
    public int airDefenseLevel = 0;
    public int moveCount = 0;
    public int attackCount = 0;
    /**
     * Set to 1 whenever consumeFuel shows a fuel dialog. Nothing in this class resets it.
     */
    public int fuelWarned = 0;
    public int targetId = -1;
    public int scrollOffset = 0;
    public int flagB = 0;
    public int borderTurns = 6;
    public int pendingEvents2 = 0;

    // ===== Per-slot objective arrays (length 15) =====
    public final int[] objectiveValues = new int[15];
    /**
     * Used as the row index of the slot's cell. consumeFuel reads
     * terrainMap[cityFlags[slot]][objectiveCols[slot]].
     */
    public final int[] cityFlags = new int[15];
    /**
     * Used as the column index of the slot's cell, paired with cityFlags.
     */
    public final int[] objectiveCols = new int[15];
    /**
     * Chooses which of consumeFuel's two oil-field passes can use the slot. A value of 0 means the
     * first pass, 1 means the second, and any other value means the slot is never drawn by
     * consumeFuel.
     */
    public final int[] slotLimits = new int[15];

    // ===== Per-type data (length 82) =====
    public final int[] unitSide = new int[82];
    public final int[] unitAttack = new int[82];
    public final int[] unitDefense = new int[82];
    public final int[] nationTension = new int[82];

    // ===== Per-city data (length 164) =====
    public final int[] cityRow = new int[164];
    public final int[] cityCol = new int[164];
    public final int[] cityOwner = new int[164];

    // ===== Per-unit state (length 980) =====
    public final String[] unitNames2 = new String[980];
    public final int[] unitTypes = new int[980];
    public final int[] unitOrder = new int[980];
    public final int[] unitFlags = new int[980];
    /**
     * A value of -1 in unitRow or unitCol means the unit is not on the map. findNearestUnit2 and
     * countReadyUnits skip such units.
     */
    public final int[] unitRow = new int[980];
    public final int[] unitCol = new int[980];
    public final int[] unitMovePoints = new int[980];
    public final int[] unitHp = new int[980];
    public final int[] unitStrength = new int[980];
    /**
     * Holds the amount of fuel a unit carries. consumeFuel drains it for source units, and
     * handleOceanLandings reads it for aircraft.
     */
    public final int[] unitFuel = new int[980];
    public final int[] unitFatigue2 = new int[980];

    public final int[] eventTargets = new int[250];

    // ===== 2D grids =====
    public final int[][] terrainGrid;
    public final int[][] terrainMap;
    /**
     * Indexed [x][y]. sumThreat's bounds check allows x from 0 to 79 and y from 0 to 55.
     */
    public final int[][] blockedGrid;
    public final int[][] terrainGrid2;

    /**
     * Consumes the given amount of fuel, drawn in turn from oil fields, tankers, bases,
     * carriages and trucks, each closest to the given cell first, and reports where it came from.
     */
    public final void consumeFuel(
        int pAmount,
        int pRow,
        int pCol,
        String pStatusLog,
        int unitNoteIdForTankerBaseTruckLosingFuel) {

        // Negative coordinates are only logged. The method still goes on and uses them in every
        // distance check.
        if (pRow < 0 || pCol < 0) {
            devLog("Negative XY para in Consume-FuelEverywhere(), since this is ACTUAL consumption XY should always be given!\n\n");
        }
    
        // Holds the part of the bill still unpaid. Each source either pays all of it and the
        // method returns, or is emptied and subtracted from it.
        int remaining = pAmount;
    
        // Each source kind keeps its own running total. The later reports use these totals to show
        // how much came from each kind.
        int consumedAmountGround = 0;

        // 1. FIRST CONSUME GROUND FUEL (OILFIELDS)
        // Two passes over the slot limit value, and in each pass the closest fields first
        for (int enemyCountScore = 0; enemyCountScore < 2; enemyCountScore++) {

            // The search radius grows from 0 to 87, so closer sources are tapped first. A source
            // farther than 87 is never used. Sources within a small radius come up again at every
            // larger radius, but they were already set to 0, so the "> 0" check keeps them from
            // being counted twice.
            for (int currentRange = 0; currentRange < 88; currentRange++) {
        
                for (int slot = 0; slot < 15; slot++) {

                    // A slot qualifies if it still has fuel, its cell has terrainMap 19 and
                    // terrainGrid2 1, its slotLimits value matches the current pass, and it lies
                    // within the current radius.
                    if (objectiveValues[slot] > 0
                        && terrainMap[cityFlags[slot]][objectiveCols[slot]]==19
                        && terrainGrid2[cityFlags[slot]][objectiveCols[slot]]==1
                        && enemyCountScore == slotLimits[slot]
                        && distance(pRow, pCol,
                            cityFlags[slot], objectiveCols[slot]) <= currentRange) {

                        int available = objectiveValues[slot];
                        // Example: 30 is owed, with a 20-unit field at distance 2 and a 50-unit
                        // field at distance 5. At radius 2 the first field is emptied and 10 is
                        // left. At radius 5 the second field covers the rest and keeps 40. The
                        // report shows 30.
                        if (remaining <= available) {
                            int total = consumedAmountGround + remaining;
                            objectiveValues[slot] = available - remaining;
                            // Only the side with activeSide below 1 gets a dialog, and only when
                            // blockadeEnabled is positive. Either way the method returns here
                            // without writing to alertText.
                            if (activeSide < 1) {
                                if (blockadeEnabled > 0) {
                                    fuelWarned = 1;
                                    showMessage(0, GameMath.builderWithNumber(total,
                                            "FUEL CONSUMPTION:\n\nThe needed amount (", ") was ")
                                            .append(chooseWord("entirely", "fully"))
                                            .append(" sourced From oil fields you control.\n\nAny possible oil fields located inland were consumed first in order of distance to the request, and secondly fuel from ocean-bound oilfields was consumed in the order of distance.\n\n")
                                            .toString());
                                }
                                return;
                            }
                            // The replace call removes the phrase in parentheses added just above,
                            // so the line ends "fully sourced from oil fields." It runs on the
                            // whole string, so it also removes that phrase from any older entries
                            // in alertText.
                            alertText = GameMath.builderWithTextsAndNumber("\u2014 Fuel usage", pStatusLog,
                                    ": the needed amount (", total,
                                    ") was fully sourced from oil fields (inland fields first, then closest).\n")
                                    .append(alertText).toString()
                                    .replace(" (inland fields first, then closest)", "");
                            return;
                        }
                        remaining -= available;
                        consumedAmountGround += available;
                        objectiveValues[slot] = 0;
                    }
                }
            }
        } // Loops for oilfields and amount
        
        // 2. THEN CONSUME TANKERS, by size class and then by distance
        int tFuel;
        int consumedAmountTankerSquadron = 0;

        // Tankers are taken by unitStrength class: all with 101 first, then 102, then 103, each by
        // distance. A tanker with any other strength is never drained.
        for (int tankerSizeRule = 101; tankerSizeRule < 104; tankerSizeRule++) {

            for (int currentRange = 0; currentRange < 88; currentRange++) {

                for (int shipScore = 1; shipScore < 980; shipScore++) {
                    if (unitTypes[shipScore] == 34 // Tankers only
                    && unitStrength[shipScore] == tankerSizeRule
                    && unitFuel[shipScore] > 0 // skip empty tankers
                    && distance(pRow,pCol,unitRow[shipScore], unitCol[shipScore]) <= currentRange) {
                
                        tFuel = unitFuel[shipScore]; // the amount available to be taken

                        if (remaining <= tFuel) {
                            int total = consumedAmountTankerSquadron + remaining;
                            unitFuel[shipScore] = tFuel - remaining;
                            // Every source that gives fuel, whether emptied or only reduced, gets
                            // the caller's note id in unitOrder.
                            unitOrder[shipScore] = unitNoteIdForTankerBaseTruckLosingFuel;
                            if (activeSide < 1) {
                                if (blockadeEnabled > 0) {
                                    fuelWarned = 1;
                                    // The dialog shows the oil-field total and the tanker total.
                                    // Earlier kinds that paid nothing appear as 0.
                                    showMessage(0, "FUEL CONSUMPTION:\n\nThe needed fuel sourced:\n\nFrom oil fields: "
                                            + consumedAmountGround
                                            + "\n\nFrom Tankers: " + total
                                            + "\n\nAny possible oil fields located inland were consumed first in order of distance to the request, and secondly fuel from ocean-bound oilfields was consumed in the order of distance. Then fuel in Tankers was consumed in the order of distance (except those manually set to USE:NO), then dive-bomber bases, then fuel carriages, and lastly fuel was taken from fuel trucks.\n\n");
                                }
                                return;
                            }
                            // The side without the dialog gets one alertText line with the total
                            // from each source kind used so far. It is put in front of the older
                            // text.
                            alertText = GameMath.builderWithTextsAndNumber("\u2014 Fuel usage", pStatusLog, ": ",
                                    consumedAmountGround, " from oil fields and ").append(total)
                                    .append(" from Tankers.\n").append(alertText).toString();
                            return;
                        }
                        remaining -= tFuel;
                        consumedAmountTankerSquadron+=tFuel;
                        unitFuel[shipScore] = 0;
                        unitOrder[shipScore] = unitNoteIdForTankerBaseTruckLosingFuel;
                    }
                }
            }
        }

        // 3. THEN CONSUME BASES
        int tempPersistentInPlaceReserves;
        int consumedAmountBase = 0;
        // Uses the same order as the tankers: strength class 101 to 103, then distance, with ids
        // scanned from low to high among sources at equal range.
        for (int PERCENTAGE_SET = 101; PERCENTAGE_SET < 104; PERCENTAGE_SET++) {
            for (int currentRange = 0; currentRange < 88; currentRange++) {
                for (int aircraftCarrier = 1; aircraftCarrier < 980; aircraftCarrier++) {
                    if (unitTypes[aircraftCarrier] == 33 // Bases only
                    && unitStrength[aircraftCarrier]==PERCENTAGE_SET
                    && unitFuel[aircraftCarrier] > 0
                    && distance(
                            pRow,pCol,unitRow[aircraftCarrier],unitCol[aircraftCarrier])
                            <= currentRange) {
                        
                        tempPersistentInPlaceReserves=unitFuel[aircraftCarrier];
                        // Reaching this step means the oil fields and tankers together paid less
                        // than the bill, and each source already used stays at 0.
                        if (remaining<=tempPersistentInPlaceReserves) {
                            int total = consumedAmountBase + remaining;
                            unitFuel[aircraftCarrier] = tempPersistentInPlaceReserves - remaining;
                            unitOrder[aircraftCarrier] = unitNoteIdForTankerBaseTruckLosingFuel;
                            if (activeSide < 1) {
                                if (blockadeEnabled > 0) {
                                    fuelWarned = 1;
                                    showMessage(0, "FUEL CONSUMPTION:\n\nThe needed fuel sourced:\n\nFrom oil fields: "
                                            + consumedAmountGround
                                            + "\n\nFrom Bases: " + total
                                            + "\n\nAny possible oil fields located inland were consumed first in order of distance to the request, and secondly fuel from ocean-bound oilfields was consumed in the order of distance. Then fuel in Tankers was consumed in the order of distance (except those manually set to USE:NO), then dive-bomber bases, then fuel carriages, and lastly fuel was taken from fuel trucks.\n\n");
                                }
                                return;
                            }
                            // The alert line includes the tanker total, so it shows the full split
                            // of sources.
                            alertText = GameMath.builderWithTextsAndNumber("\u2014 Fuel usage", pStatusLog, ": ",
                                    consumedAmountGround, " from oil fields, ").append(consumedAmountTankerSquadron)
                                    .append(" from Tankers, and ").append(total).append(" from Bases.\n")
                                    .append(alertText).toString();
                            return;
                        }
                        remaining -= tempPersistentInPlaceReserves;
                        consumedAmountBase+=tempPersistentInPlaceReserves;
                        unitFuel[aircraftCarrier] = 0;
                        unitOrder[aircraftCarrier] = unitNoteIdForTankerBaseTruckLosingFuel;
                    }
                }
            }
        }
    
        // 4. THEN CONSUME CARRIAGES
        int consumedAmountCarriage = 0;
        // The carriage pass uses the same class, distance and id order as the passes above it.
        for (int PERCENTAGE_SET = 101; PERCENTAGE_SET < 104; PERCENTAGE_SET++) {
            for (int currentRange = 0; currentRange < 88; currentRange++) {
                for (int unit = 1; unit < 980; unit++) {
    
                    if (unitTypes[unit] == 76 // Carriages only
                            && unitFuel[unit]>0
                            && unitStrength[unit]==PERCENTAGE_SET
                            && distance(pRow,pCol,unitRow[unit], unitCol[unit])
                            <= currentRange) {

                        int available = unitFuel[unit];
                        if (remaining<=available) {
                            int total = consumedAmountCarriage + remaining;
                            unitFuel[unit] = available - remaining;
                            unitOrder[unit] = unitNoteIdForTankerBaseTruckLosingFuel;
                            if (activeSide < 1) {
                                if (blockadeEnabled > 0) {
                                    fuelWarned = 1;
                                    showMessage(0, "FUEL CONSUMPTION:\n\nThe needed fuel sourced:\n\nFrom oil fields: "
                                            + consumedAmountGround
                                            + "\n\nFrom Bases: " + consumedAmountBase
                                            + "\n\nFrom Carriages: " + total
                                            + "\n\nAny possible oil fields located inland were consumed first in order of distance to the request, and secondly fuel from ocean-bound oilfields was consumed in the order of distance. Then Tankers in the order of distance, then dive-bomber bases, and lastly from fuel Carriages.\n\n");
                                }
                                return;
                            }
                            alertText = GameMath.builderWithTextsAndNumber("\u2014 Fuel usage", pStatusLog, ": ",
                                    consumedAmountGround, " from oil fields, ").append(consumedAmountTankerSquadron)
                                    .append(" from Tankers, ").append(consumedAmountBase).append(" from Bases, and ")
                                    .append(total).append(" from Carriages.\n").append(alertText).toString();
                            return;
                        }
                        remaining-=available;
                        consumedAmountCarriage+=available;
                        unitFuel[unit]=0;
                        unitOrder[unit] = unitNoteIdForTankerBaseTruckLosingFuel;
                    }
                }
            }
        }
        
        // 5. FINALLY CONSUME TRUCKS
        int consumedAmountTruck = 0;
        // The truck pass is the last source kind. A bill it cannot finish falls through to the
        // devLog below.
        for (int PERCENTAGE_SET = 101; PERCENTAGE_SET < 104; PERCENTAGE_SET++) {
            for (int currentRange = 0; currentRange < 88; currentRange++) {
                for (int unit = 1; unit < 980; unit++) {
    
                    if (unitTypes[unit] == 40 // Trucks only
                            && unitFuel[unit]>0
                            && unitStrength[unit]==PERCENTAGE_SET
                            && distance(pRow,pCol,unitRow[unit], unitCol[unit])
                            <= currentRange) {

                        int available = unitFuel[unit];
                        if (remaining<=available) {
                            int total = consumedAmountTruck + remaining;
                            unitFuel[unit] = available - remaining;
                            unitOrder[unit] = unitNoteIdForTankerBaseTruckLosingFuel;
                            if (activeSide < 1) {
                                if (blockadeEnabled > 0) {
                                    fuelWarned = 1;
                                    showMessage(0, "FUEL CONSUMPTION:\n\nThe needed fuel sourced:\n\nFrom oil fields: "
                                            + consumedAmountGround
                                            + "\n\nFrom Bases: " + consumedAmountBase
                                            + "\n\nFrom Carriages: " + consumedAmountCarriage
                                            + "\n\nFrom Trucks: " + total
                                            + "\n\nAny possible oil fields located inland were consumed first in order of distance to the request, and secondly fuel from ocean-bound oilfields was consumed in the order of distance. Then fuel in Tankers was consumed in the order of distance (except those manually set to USE:NO), then dive-bomber bases, then fuel carriages, and lastly fuel was taken from fuel trucks.\n\n");
                                }
                                return;
                            }
                            alertText = GameMath.builderWithTextsAndNumber("\u2014 Fuel usage", pStatusLog, ": ",
                                    consumedAmountGround, " from oil fields, ").append(consumedAmountTankerSquadron)
                                    .append(" from Tankers, ").append(consumedAmountBase).append(" from Bases, ")
                                    .append(consumedAmountCarriage).append(" from Carriages, and ").append(total)
                                    .append(" from Trucks.\n").append(alertText).toString();
                            return;
                        }
                        remaining-=available;
                        consumedAmountTruck+=available;
                        unitFuel[unit]=0;
                        unitOrder[unit] = unitNoteIdForTankerBaseTruckLosingFuel;
                    }
                }
            }
        }

        // Reached only when all sources together did not cover the amount
        devLog("Reached the end of Consume-Fuel-Everywhere(), which should not happen, since before this method is called the global amount is checked!\n\npReasonForPreturn = "
                + pStatusLog + "\n\npUnitNoteIdForTankerBaseTruckLosingFuel = " + unitNoteIdForTankerBaseTruckLosingFuel);
    }

    /**
     * Sums the positive values of blockedGrid in the 3x3 area around the given cell.
     */
    public final int sumThreat(int pCX,int pCY) {
        // Example: if the 3x3 area holds 2, -1 and 5, the sum is 7, since values of zero or below
        // are skipped.
        int sum=0;
        for (int u=pCY-1;u<pCY+2;u++) {
            for (int p=pCX-1; p<pCX+2; p++) {

                // Cells outside the map are skipped, so a corner cell adds up at most four cells.
                if (p<0||u<0||p>79||u>55) {
                    continue;
                }
                if (blockedGrid[p][u]>0){
                    sum+=blockedGrid[p][u];
                }
            }
        }
        return sum;
    }

    /**
     * Finds the closest living unit of the given type, within twice the fuel of the given unit
     * (clamped to 1..123), skipping the excluded unit and units on the start cell.
     * @return the unit id, or -1 if none
     */
    public final int findNearestUnit2(
        int pUnitIdForFuelNeededOnly,
        int pLookUpType,
        int fromX,
        int fromY, 
        int pExcludedUnit) {
    
        int ret=-1;
        // The starting radius is clampRandom applied to twice the given unit's fuel, with bounds 1
        // and 123. It also works as the search limit: only units this close or closer can be
        // found.
        int min_dist =clampRandom(unitFuel[pUnitIdForFuelNeededOnly]*2,1,123);
        int temp;

        for (int ut = 1; ut < 980; ut++) {

            if (unitTypes[ut] == pLookUpType
            && unitRow[ut]>-1
            && unitCol[ut]>-1
            && unitHp[ut]>0) {

                // The excluded unit is skipped after the type check, so a pExcludedUnit of -1 or 0
                // excludes nothing among ids 1 to 979.
                if (ut==pExcludedUnit) {
                    continue;
                }
                
                // A unit on the start cell is never returned, even though it has distance 0.
                if (fromX!=unitRow[ut]||fromY!=unitCol[ut]) {
                    temp = distance(fromX,fromY,unitRow[ut],unitCol[ut]);

                    // Using <= rather than < means a later id wins a tie at equal distance. The
                    // radius also gets smaller with each match, so the unit returned is the
                    // closest one.
                    if (temp <= min_dist) {
                        min_dist = temp;
                        ret = ut;
                    }
                }
            }
        }
        return ret;
    }

    /**
     * Adds nationTension times unitAttack over every type whose unitSide is 2 and whose tension is
     * positive, then scales the sum by 100 / turnNumber2. Example: tension 3 and attack 5 give 15,
     * and on turn 4 the result is 15*100/4 = 375.
     */
    public final int calculateTotalValue() {
        int tempA = 0;
    
        for (int nat = 0; nat < 82; nat++) {
            if (unitSide[nat] == 2) {
                if (nationTension[nat] > 0) {
                    tempA = tempA + nationTension[nat] * unitAttack[nat];
                }
            }
        }
    
        if (tempA > 0) {
            tempA = tempA * 100 / turnNumber2;
        }
        // When debugMode2 is positive, the sum is thrown away and rollRandomStat(1500) + 100 is
        // returned instead.
        if (debugMode2 > 0) {
            return rollRandomStat(1500) + 100;
        }
        return tempA;
    }

    /**
     * Builds one candidate from nested chooseSlot calls. The inner calls are worked out first and
     * their results go into the outer call.
     */
    public final int findBestSlot() {
        int bestSlot = chooseSlot(18, 19, 11,
                chooseSlot(8, 7, 26, 21, 35, chooseSlot(28, 28, 38, 38, 2, 23)),
                chooseSlot(8, 7, 26, 21, 35, chooseSlot(28, 28, 38, 38, 2, 23)),
                chooseSlot(8, 7, 26, 21, 35, chooseSlot(28, 28, 38, 38, 2, 23)));

        // Pick once more when the first pick already has more than four
        if (countUnplacedOfType(bestSlot) > 4) {
            // This second pick is kept whatever countUnplacedOfType returns for it. There is no
            // third try.
            bestSlot = chooseSlot(18, 19, 11,
                    chooseSlot(8, 7, 26, 21, 35, chooseSlot(28, 28, 38, 38, 2, 23)),
                    chooseSlot(8, 7, 26, 21, 35, chooseSlot(28, 28, 38, 38, 2, 23)),
                    chooseSlot(8, 7, 26, 21, 35, chooseSlot(28, 28, 38, 38, 2, 23)));
        }
        return bestSlot;
    }

    public final int findAdjacentCargoShip(int xOfAdjacentShip, int yOfAdjacentShip) {
        // Returns 0 at once only when both coordinates are below 1. One negative coordinate alone
        // still goes on to the scan.
        if (xOfAdjacentShip<1 && yOfAdjacentShip<1) {
            devLog("IsAdjacentToPlrCargoShip getting surfaced sub!!!");
            return 0;
        }

        // Returns the first id, in ascending order, at distance exactly 1. A return of 0 means
        // none was found, since real ids start at 1.
        for (int shipId = 1; shipId < 980; shipId++) {
            // Types 29 and 34 always qualify; types 32 and 43 only one time in three
            if ( (unitTypes[shipId] == 29
            || unitTypes[shipId] == 34 
            || rng.nextInt(3)==0
            && (unitTypes[shipId]==32
            || unitTypes[shipId]==43))
            && distance(xOfAdjacentShip,yOfAdjacentShip,
                unitRow[shipId],unitCol[shipId])==1) {
                return shipId;
            }
        }
        return 0;
    }

    /**
     * Aircraft (type 42) out of fuel with no unit of type 43 or 33 on their cell either crash
     * into the ocean or land on the water.
     */
    public final void handleOceanLandings() {
        // Runs over every unit each time it is called. Aircraft that stay on the water are handled
        // again on each call.
        for (int aircraft = 1; aircraft < 980; aircraft++) {
    
            if (unitTypes[aircraft] == 42) {
                if (unitFuel[aircraft] < 1) {
                    // findUnit is taken to return a value below 1 when no unit of that type is on
                    // the cell. The aircraft counts as over water only if neither type 43 nor type
                    // 33 is there.
                    if (findUnit(unitRow[aircraft], unitCol[aircraft], 43)< 1
                            && findUnit(unitRow[aircraft], unitCol[aircraft], 33) < 1) {
                        // Only aircraft already at 0 HP can crash. The roll crashes them unless
                        // nextInt returns 0. Example: getArmyLevel() 5 plus four type-42 units
                        // plus 2 gives a bound of 11, so the crash chance is 10 in 11.
                        if (unitHp[aircraft] == 0) {
                            int temp = countUnitsOfType2(42) + 2;
                            if (rng.nextInt(
                                    clampRandom(getArmyLevel() + temp,
                                        2,2345))>0) {

                                eventLog = GameMath.builderOf("— "
                                    + switch (rng.nextInt(10)) {
                                    case 0 -> this.unitNames2[aircraft] + " made an emergency landing in the ocean due to fuel exhaustion ";
                                    case 1 -> GameMath.concat("After running out of fuel, ", this.unitNames2[aircraft], " was forced to crash-land in the ocean ");
                                    case 2 -> this.unitNames2[aircraft] + " ended up in the ocean following a crash landing caused by fuel depletion ";
                                    case 3 -> GameMath.concat("Due to a lack of fuel, ", this.unitNames2[aircraft], " crash-landed into the ocean ");
                                    case 4 -> this.unitNames2[aircraft] + " ditched into the ocean after its fuel ran out ";
                                    case 5 -> GameMath.concat("Running out of fuel, ", this.unitNames2[aircraft], " had to make an emergency ocean landing ");
                                    case 6 -> this.unitNames2[aircraft] + " crashed into the ocean after its fuel supply was exhausted ";
                                    case 7 -> this.unitNames2[aircraft] + " was forced to land in the ocean after it ran out of fuel ";
                                    case 8 -> GameMath.concat("With no fuel left, ", this.unitNames2[aircraft], " crash-landed in the ocean ");
                                    default -> this.unitNames2[aircraft] + " experienced a crash landing in the ocean after fuel depletion ";
                                }
                                    + " " + describeLocation(unitRow[aircraft], unitCol[aircraft]) + ".\n")
                                    .append(eventLog).toString();
                                    
                                // After a crash, continue skips the HP loss, the landing report
                                // and queueEvent for this aircraft.
                                setUnitState(aircraft,13);
                                continue;
                            }
                        }
                        // Otherwise the landing is successful
                        if (unitHp[aircraft] > 0) {
                            unitHp[aircraft] = unitHp[aircraft] - 1;
                        }
    
                        // 893 marks a unit whose water landing was already reported
                        if (unitOrder[aircraft] != 893) {
                            logMessage("— "
                                    + switch (rng.nextInt(11)) {
                                case 0 -> GameMath.concat("Against all odds, ", this.unitNames2[aircraft], " managed a safe ocean landing after fuel depletion and will be ready for swift retrieval in the next turn");
                                case 1 -> GameMath.concat("Miraculously, ", this.unitNames2[aircraft], " touched down safely on the ocean after running out of fuel and can be quickly recovered in the upcoming turn");
                                case 2 -> this.unitNames2[aircraft] + ", despite fuel exhaustion, executed a flawless ocean landing and will be available for pickup next turn";
                                case 3 -> GameMath.concat("In a stroke of luck, ", this.unitNames2[aircraft], " landed safely on the ocean waves after fuel failure and is set for rapid recovery in the next round");
                                case 4 -> this.unitNames2[aircraft] + " defied the odds with a safe ocean landing post-fuel exhaustion and will be prepped for retrieval in the following turn";
                                case 5 -> GameMath.concat("After a harrowing fuel shortage, ", this.unitNames2[aircraft], " achieved a safe ocean landing and will be ready for pickup in the next turn");
                                case 6 -> this.unitNames2[aircraft] + ", out of fuel, miraculously landed safely on the ocean and is now available for quick retrieval in the next phase";
                                case 7 -> GameMath.concat("Despite running out of fuel, ", this.unitNames2[aircraft], " made a safe ocean landing and will be ready for recovery in the next turn");
                                case 8 -> this.unitNames2[aircraft] + ", after fuel depletion, skillfully landed on the ocean and is now primed for rapid pickup in the upcoming turn";
                                case 9 -> GameMath.concat("In a dramatic turn of events, ", this.unitNames2[aircraft], " safely landed on the ocean waves after fuel exhaustion and will be recoverable next turn");
                                default -> this.unitNames2[aircraft] + " miraculously made a safe landing on the waves after running out of fuel and will be available for a rapid pickup during the next turn";
                            }
                                    + ".\n");
                            GameMath.postFormattedMessage(this,
                                unitRow[aircraft],
                                unitCol[aircraft],
                                "Made a safe crash landing on water ",
                                aircraft);
                            unitOrder[aircraft] = 893;
                        }
    
                        // This runs for every landed aircraft without fuel, whether or not it was
                        // reported on this call.
                        queueEvent(unitRow[aircraft], unitCol[aircraft], 6);
                    }
                }
            }
        }
    }

    /**
     * Does nothing for id 0, negative ids, or a unit whose type is not 30. The checks below each
     * stop with a message, in this order: not enough fuel, enemy-held cell, water cell, enemies
     * near.
     */
    public final void splitSupplyDepot(int pSDtoSplitFrom, int pAmountToSplit) {

        if (pSDtoSplitFrom>=1 && unitTypes[pSDtoSplitFrom] == 30) {

            // A depot can be asked for exactly all of its fuel, since only a smaller amount is
            // refused.
            if (unitFuel[pSDtoSplitFrom] < pAmountToSplit) {
                showMessage(0,
                "SUPPLY DEPOT:" +
                "\n\nNot enough supplies to split into two." +
                "\n\n");
                return;
            }

            if (terrainGrid2[unitRow[pSDtoSplitFrom]][unitCol[pSDtoSplitFrom]]==2) {
                showMessage(0,
                "SUPPLY DEPOT:" +
                "\n\nCannot control supply depot on enemy-held area." +
                "\n\n");
                return;
            }

            // A terrainMap value below 1 is treated as water here.
            if (terrainMap[unitRow[pSDtoSplitFrom]][unitCol[pSDtoSplitFrom]]<1) {
                showMessage(0,
                "SUPPLY DEPOT:" +
                "\n\nCannot split while on water." +
                "\n\n");
                return;
            }

            if (countEnemiesNear(pSDtoSplitFrom)>0) {
                showMessage(0,
                "SUPPly DEPOT:" +
                "\n\nEMBARK HALF!" +
                "\n\nThis particular Supply Depot has already been split once during this ongoing turn." +
                "\n\n");
                return;
            }
            // The depot id and amount are stored in these fields before the dialog opens, because
            // showDialog is given neither of them.
            gestureState =pSDtoSplitFrom;
            cursorRow3 =pAmountToSplit;
            showDialog(76,
                "EMBARK PART OF THE SUPPLY DEPOT?",
                GameMath.appendNumberAndText(new StringBuilder("Move part of this supply depot back to ocean as a supply ship?" +
                        "\n\nSupply Depot provides supplies to ground combat units. Currently holding supplies for "),
                        unitFuel[pSDtoSplitFrom],
                        " ground combat units. "
                        +"Units with zero HP do not consume supplies, and units with 1 HP might or might not consume supplies between turns. "
                        +"Supply Depots might be merged between turns, or be located closer to the front line to reduce the supply route calculations required." +
                        "\n")
            );
        }
    }

    /**
     * Sends the unit toward the nearest city of its side; a unit already standing there
     * continues along its path instead.
     */
    public final void planMove2(int pUnit, int pMaxTurnDepth, int pMeetAt2GatherInLand) {

        // Ids 0 and below are ignored.
        if (pUnit<1){return;}

        int currentType = unitTypes[pUnit];
    
        if (currentType < 0) {
            return;
        }
        // Each call passes pMaxTurnDepth + 1 to the move helpers, so this limit stops the chain of
        // planned moves after depth 19.
        if (pMaxTurnDepth > 19) {
            return;
        }
    
        // Looks for the nearest city of the side that owns this unit's type. -1 means none was
        // found, and the method then does nothing.
        int closestCityOfOwner = findNearestUnit(unitRow[pUnit],unitCol[pUnit], unitSide[currentType]);

        if (closestCityOfOwner>-1) {
            // A unit already on that city is passed to moveUnitAlongPath with target -1 instead of
            // being sent to the city again.
            if (unitRow[pUnit] == cityRow[closestCityOfOwner]
            && unitCol[pUnit] == cityCol[closestCityOfOwner]) {
                moveUnitAlongPath(
                    pUnit,
                    -1,
                    1 + pMaxTurnDepth,
                    0,
                    285439944);
                return;
            }
            
            // The result of moveUnitTowards is saved in actionCount, so it replaces any earlier
            // value.
            actionCount=moveUnitTowards(
                pUnit,
                cityRow[closestCityOfOwner], 
                cityCol[closestCityOfOwner],
                pMaxTurnDepth + 1,
                pMeetAt2GatherInLand,
                7473);
        } // ClosestCityOwner > -1
    }

    /**
     * Takes up to the given amount of fuel from the oil slot at the given cell.
     * @return the amount actually taken
     */
    public final int takeFuel(int xCoordinate, int yCoordinate,int pTotalFuelToProduce) {

        // A negative index means no slot is on that cell. Asking for less than 1 also returns 0
        // without changing anything.
        int OCCURENCE=findUnitSlotIndex(xCoordinate, yCoordinate);
        if (OCCURENCE<0 || pTotalFuelToProduce<1) {
            return 0;
        }

        // The slot's stored amount goes through clampRandom with bounds 0 and 99999 before it is
        // compared.
        int available = clampRandom(objectiveValues[OCCURENCE],0,99999);
        // Example: a slot holds 40 and 60 is asked for. The request is cut to 40, the slot drops
        // to 0, and 40 is returned.
        if (pTotalFuelToProduce>=available) {
            pTotalFuelToProduce=available;
        }
        objectiveValues[OCCURENCE]-=pTotalFuelToProduce;
        return pTotalFuelToProduce;
    }

    public final int countReadyUnits() {

        int count=0;
        for(int unit=1;unit<980;unit++) {

            // unitTypes is checked first so that the unitSide and unitDefense lookups never use a
            // negative type index. A unit counts if it can move, is on the map, has fatigue below
            // 96, belongs to side 1, and its type has positive defense.
            if (unitTypes[unit]>-1
                &&unitMovePoints[unit]>0
                &&unitRow[unit]>-1
                &&unitCol[unit]>-1
                &&unitFatigue2[unit]<96
                &&unitSide[unitTypes[unit]]==1
                &&unitDefense[unitTypes[unit]]>0
                && (nightMode<1 || unitFlags[unit]<1)) {

                ++count;
            }
        }
        return count;
    }
}
