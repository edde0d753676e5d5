/*
 * Keeps the state of a hex-map wargame in parallel arrays and implements three rules on it.
 * Per-unit arrays (980 slots) share a unit index, and per-type arrays (82 slots) are reached
 * through unitTypes. hastenUnit moves movement points from one unit to a nearby unit, logs both
 * sides and leaves its report in statusText and messageLine2. It also uses lastEventTurn to hold
 * the receiving unit's index. computeIncome builds a nation's income from seedC, seedD,
 * turnNumber2 and unit counts, and the two remaining methods answer yes or no as 1 or 0.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import java.util.Random;
import unnamed.GameMath;

public class Game_AXE extends Activity {

    /**
     * A single static generator serves every instance: it draws initialCount when the class loads
     * and gives hasActiveUnit its fallback chance.
     */
    public static final Random random = new Random();

    public static int turnLimit2 = 143;
    /**
     * nextInt(5) yields 0 to 4, so the count is 11 to 15 and is drawn once per class load.
     */
    public static int initialCount = Game_AXE.random.nextInt(5) + 11;
    public static int partisanMode = 0;
    public static int phase2 = 1;
    public static int travelCount = 0;
    public static int messageCount = 0;
    public static int debugLevel = 0;

    public final int[] resourceCounts = new int[32];
    public final String[] countryNames = {"ALL", "Axis", "UK", "France", "Greece", "Norway", "Sweden", "Spain", "Turkey",
            "South America", "USA", "USSR"};
    public final String[] nationNames = {"Enemy", "Axis", "British", "French", "Greek", "Norwegian", "Swedish", "Spanish",
            "Turkish", "South American", "American", "Soviet"};
    /**
     * Holds 11 base values against 12 country names, so computeIncome only accepts indices 0 to
     * 10.
     */
    public final int[] nationIncome = {2, 20, 15, 40, 50, 60, 30, 60, 70, 7, 35};

    public String statusText = "";
    public String messageLine2 = " ";

    public int lastAction = -2;
    public int lastClickY = 0;
    public int clickCount = 0;
    public int dragCount = 0;
    public int cooldownA = 0;
    public int alertLevel2 = 0;

    public int phase = -3;
    public int turnNumber2 = 1;
    public int seedC = 0;
    public int seedD = 0;
    public int selectedUnit2 = -1;
    public int hoverUnit = -1;
    public int selectedUnit4 = -1;
    public int moveCount3 = 0;
    public int lastEventTurn = -1;
    public int fogLevel = 0;
    public int actionCount2 = 0;
    public int targetId = -1;
    public int bombingRuns = 0;
    public int scrollOffset = 0;

    public long elapsedTicks = 0L;
    public int pendingEvents2 = 0;

    /**
     * The 82-slot arrays are indexed by unit type: hastenUnit reads unitSide[unitTypes[i]] and
     * hasActiveUnit reads unitHealth[unitTypes[i]].
     */
    public final int[] provinceRegion = new int[82];
    public final int[] unitHealth = new int[82];
    public final int[] unitSide = new int[82];
    public final int[] cityOwner = new int[164];
    /**
     * The 980-slot arrays share one unit index; hasActiveUnit scans from 1, so slot 0 is never
     * examined there.
     */
    public final String[] unitNames2 = new String[980];
    public final int[] unitTypes = new int[980];
    public final int[] unitOrder = new int[980];
    public final int[] unitRow = new int[980];
    public final int[] unitCol = new int[980];
    public final int[] unitMovePoints = new int[980];
    public final int[] unitHp = new int[980];
    public final int[] unitFatigue2 = new int[980];

    public final int[][] cellValue;
    /**
     * Indexed as [row][col] with a unit's unitRow and unitCol; hastenUnit treats a value below 1
     * at the giver's hex as costing double.
     */
    public final int[][] terrainMap;

    public final void hastenUnit(int paramInt)
    {
        int i1;

        // The first search counts only a result of 1 or more as a hit, while the fallback search
        // accepts any result above -1, including 0.
        i1 = findNearbyUnit(unitRow[paramInt], unitCol[paramInt], 0);
        lastEventTurn = i1;

        // nothing found: search again in the other mode
        if (i1 < 1) { lastEventTurn = findNearbyUnit(unitRow[paramInt], unitCol[paramInt], -98); }

        if (lastEventTurn > -1) {

            // Creates the unit's travel file only when it is not already present; the name embeds
            // the giving unit's index as three digits.
            if (fileExists(0, this, "unit_travel_" + formatThreeDigits(paramInt) + ".txt") < 1) { copyAssetFile(1, this, "unit_travel_" + formatThreeDigits(paramInt) + ".txt"); }
            addLogEntry(selectedUnit4, "Extra movement to " + unitNames2[lastEventTurn] + " " + describeLocation(unitRow[lastEventTurn], unitCol[lastEventTurn]));
            addLogEntry(lastEventTurn, "Under the command of " + unitNames2[paramInt] + " (extra MPs)" + " " + describeLocation(unitRow[lastEventTurn], unitCol[lastEventTurn]));

            // The receiver's gain shrinks as it gets healthier and stronger. It gets +1 MP (order
            // 29) when hp is at least 2 and both strength checks reach 13. It gets +2 (order 22)
            // when only the first check holds, and +3 (order 512) otherwise. A unit with 0 hp
            // always falls into the +3 branch.
            if ((unitHp[lastEventTurn] >= 1) && (computeStrength(unitRow[lastEventTurn], unitCol[lastEventTurn], unitSide[unitTypes[lastEventTurn]], 6) >= 13)) {

                if ((unitHp[lastEventTurn] >= 2) && (computeStrength(unitRow[lastEventTurn], unitCol[lastEventTurn], unitSide[unitTypes[lastEventTurn]], 4) >= 13)) {

                    unitMovePoints[lastEventTurn]++;
                    unitOrder[lastEventTurn] = 29;

                    // The tests hp > 1 and hp < 2 cover every hp value without overlap, so exactly
                    // one of the two messages is written in each branch.
                    if (unitHp[lastEventTurn] > 1) {

                        statusText = GameMath.appendTwoStrings(new StringBuilder(), unitNames2[paramInt], " leading attack: gave up 3 MPs");
                        // unitMovePoints was already raised above, so the message reports the
                        // receiver's new total.
                        messageLine2 = "to " + abbreviateText(0, unitNames2[lastEventTurn]) + " which now has " + unitMovePoints[lastEventTurn] + " MP" + pluralSuffix(unitMovePoints[lastEventTurn]);
                        // If the strength around the giver for side 1 is below 9, the attack
                        // wording is replaced with the rear-area wording.
                        if (computeStrength(unitRow[paramInt], unitCol[paramInt], 1, 4) < 9) {
                            statusText = statusText.replace("leading attack", "organizing rear area");
                        }
                    }

                    if (unitHp[lastEventTurn] < 2) {

                        statusText = GameMath.appendTwoStrings(new StringBuilder(), unitNames2[paramInt], " organizing retreat: gave up 3 MPs");
                        messageLine2 = "to " + abbreviateText(0, unitNames2[lastEventTurn]) + " which now has " + unitMovePoints[lastEventTurn] + " MP" + pluralSuffix(unitMovePoints[lastEventTurn]);
                        if (computeStrength(unitRow[paramInt], unitCol[paramInt], 1, 4) < 9) {
                            statusText = statusText.replace("leading attack", "organizing rear area");
                        }
                    }
                }
                else {

                    // Same reporting as the +1 branch; only the amount granted and the order code
                    // differ.
                    unitMovePoints[lastEventTurn] += 2;
                    unitOrder[lastEventTurn] = 22;

                    if (unitHp[lastEventTurn] > 1) {

                        statusText = GameMath.appendTwoStrings(new StringBuilder(), unitNames2[paramInt], " leading attack: gave up 3 MPs");
                        messageLine2 = "to " + abbreviateText(0, unitNames2[lastEventTurn]) + " which now has " + unitMovePoints[lastEventTurn] + " MP" + pluralSuffix(unitMovePoints[lastEventTurn]);
                        if (computeStrength(unitRow[paramInt], unitCol[paramInt], 1, 4) < 9) {
                            statusText = statusText.replace("leading attack", "organizing rear area");
                        }
                    }

                    if (unitHp[lastEventTurn] < 2) {

                        statusText = GameMath.appendTwoStrings(new StringBuilder(), unitNames2[paramInt], " organizing retreat: gave up 3 MPs");
                        messageLine2 = "to " + abbreviateText(0, unitNames2[lastEventTurn]) + " which now has " + unitMovePoints[lastEventTurn] + " MP" + pluralSuffix(unitMovePoints[lastEventTurn]);
                        if (computeStrength(unitRow[paramInt], unitCol[paramInt], 1, 4) < 9) {
                            statusText = statusText.replace("leading attack", "organizing rear area");
                        }
                    }
                }
            }
            else {

                // Fallback branch: the receiver failed the first health-and-strength test, so it
                // gets the largest grant.
                unitMovePoints[lastEventTurn] += 3;
                unitOrder[lastEventTurn] = 512;

                if (unitHp[lastEventTurn] > 1) {

                    statusText = GameMath.appendTwoStrings(new StringBuilder(), unitNames2[paramInt], " leading attack: gave up 3 MPs");
                    messageLine2 = "to " + abbreviateText(0, unitNames2[lastEventTurn]) + " which now has " + unitMovePoints[lastEventTurn] + " MP" + pluralSuffix(unitMovePoints[lastEventTurn]);
                    if (computeStrength(unitRow[paramInt], unitCol[paramInt], 1, 4) < 9) {
                        statusText = statusText.replace("leading attack", "organizing rear area");
                    }
                }

                if (unitHp[lastEventTurn] < 2) {

                    statusText = GameMath.appendTwoStrings(new StringBuilder(), unitNames2[paramInt], " organizing retreat: gave up 3 MPs");
                    messageLine2 = "to " + abbreviateText(0, unitNames2[lastEventTurn]) + " which now has " + unitMovePoints[lastEventTurn] + " MP" + pluralSuffix(unitMovePoints[lastEventTurn]);
                    if (computeStrength(unitRow[paramInt], unitCol[paramInt], 1, 4) < 9) {
                        statusText = statusText.replace("leading attack", "organizing rear area");
                    }
                }
            }

            // The giver always pays 3 MPs, whatever the receiver gained. Example: a giver with 7
            // MPs on a hex whose terrainMap value is 0 ends at 7 - 3 - 3 = 1.
            unitMovePoints[paramInt] = unitMovePoints[paramInt] - 3;

            if (terrainMap[unitRow[paramInt]][unitCol[paramInt]] < 1) { unitMovePoints[paramInt] = unitMovePoints[paramInt] - 3; }
            unitOrder[paramInt] = 28;
            actionCount2++;

            // Fatigue is cleared only when the receiver ends with a positive total.
            if (unitMovePoints[lastEventTurn] > 0) { unitFatigue2[lastEventTurn] = 0; }

            // cap the receiving unit at 8 MPs
            if (unitMovePoints[lastEventTurn] > 8) {
                showMessage(0, "G E N E R A L:\n\nLIMITATION:\n\nGiving extra MPs to a unit has been limited so that a unit can only have at max 8 MPs. This is done to prevent a player from piling up unrealistic number of MPs to one unit and then wreaking a havoc with that unit. There is also a small combat penalty for attacking with an excessive number of MPs, as these units can be considered to be more in a transport-mode.\n\n");
                unitMovePoints[lastEventTurn] = 8;
            }
        }
        else {

            // Reached only when neither search returned a usable index, so no MPs change hands.
            showMessage(0, "G E N E R A L:\n\nHASTEN\n\nFailed to locate own ground combat unit type nearby enough (within the range of 3 hexagons) to carry out this action.\n\nPlease note that the unit needs to be on the same 'elevation', meaning if the general is located on land, the receiving unit must also be located on land hexagon. And similarly, a general located on water hexagon, can only give extra MPs to other (non warship) units also located on water hexagons.");
        }
    }

    /**
     * Every branch uses the same multiplier and divides by 100 minus a clamped count of a
     * nation-specific unit type, so more of that type means more income.
     */
    public final int computeIncome(int index)
    {
        int i2;

        // UK
        if (index == 2) {
            // The first term, (seedC + turn/4) % 11, runs 0 to 10 for non-negative inputs, and 100
            // - (seedD + turn/6) % 4 runs 97 to 100. Example for the UK (base 15) with both seeds
            // 0 on turn 8: 8/4 = 2 and 8/6 = 1, giving (2 + 99) * 15 = 1515. With no counted
            // units, 1515 / 100 = 15; with 10 units of types 5 and 14, 1515 / 90 = 16 by integer
            // division. The clamp keeps the divisor between 20 and 100.
            i2 = (((seedC + (turnNumber2 / 4)) % 11 + (100 - (seedD + (turnNumber2 / 6)) % 4)) * nationIncome[index]) / (100 - clamp(countUnitsOfType(5) + countUnitsOfType(14), 0, 80));
        }
        else {
            // France
            if (index == 3) {
                i2 = (((seedC + (turnNumber2 / 4)) % 11 + (100 - (seedD + (turnNumber2 / 6)) % 4)) * nationIncome[index]) / (100 - clamp(countUnitsOfType(10), 0, 80));
            }
            else {
                // Greece
                if (index == 4) {
                    // The Greek count is doubled, so 40 units already reach the clamp of 80 and
                    // give the maximum fivefold boost.
                    i2 = (((seedC + (turnNumber2 / 4)) % 11 + (100 - (seedD + (turnNumber2 / 6)) % 4)) * nationIncome[index]) / (100 - clamp(countUnitsOfType(39) * 2, 0, 80));
                }
                else {
                    // Norway
                    if (index == 5) {
                        i2 = (((seedC + (turnNumber2 / 4)) % 11 + (100 - (seedD + (turnNumber2 / 6)) % 4)) * nationIncome[index]) / (100 - clamp(countUnitsOfType(33), 0, 80));
                    }
                    else {
                        // Sweden
                        if (index == 6) {
                            i2 = (((seedC + (turnNumber2 / 4)) % 11 + (100 - (seedD + (turnNumber2 / 6)) % 4)) * nationIncome[index]) / (100 - clamp(countUnitsOfType(51), 0, 80));
                        }
                        else {
                            // Spain
                            if (index == 7) {
                                i2 = (((seedC + (turnNumber2 / 4)) % 11 + (100 - (seedD + (turnNumber2 / 6)) % 4)) * nationIncome[index]) / (100 - clamp(countUnitsOfType(43), 0, 80));
                            }
                            else {
                                // Turkey
                                if (index == 8) {
                                    i2 = (((seedC + (turnNumber2 / 4)) % 11 + (100 - (seedD + (turnNumber2 / 6)) % 4)) * nationIncome[index]) / (100 - clamp(countUnitsOfType(32), 0, 80));
                                }
                                else {
                                    // USA
                                    if (index == 10) {
                                        i2 = (((seedC + (turnNumber2 / 4)) % 11 + (100 - (seedD + (turnNumber2 / 6)) % 4)) * nationIncome[index]) / (100 - clamp(countUnitsOfType(71), 0, 80));
                                    }
                                    else {
                                        // Indices 0, 1 and 9 have no counted unit type and always
                                        // divide by a flat 100.
                                        i2 = (((seedC + (turnNumber2 / 4)) % 11 + (100 - (seedD + (turnNumber2 / 6)) % 4)) * nationIncome[index]) / 100;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }

        return i2;
    }

    public final int hasActiveUnit(int paramInt)
    {
        int i2;
        int i4;

        i2 = countUnitsOfType(paramInt);

        // With no units of the type at all, the answer is always 0.
        if (i2 < 1) {
            return 0;
        }
        else if ((i2 != 1) || (paramInt == 33)) {

            {
                for (i4=1;i4<980;i4++) {
                    // A hit needs a unit of this type that is on the map (row and column above -1)
                    // and below its type's full health.
                    if ((unitTypes[i4] == paramInt) && (unitRow[i4] > -1) && (unitCol[i4] > -1) && (unitHp[i4] < unitHealth[unitTypes[i4]])) {
                        return 1;
                    }
                }
            }

            // With no damaged unit found, the outcome is left to chance. If resourceCounts[0] is
            // 0, nextInt(9) gives 6 chances in 9; if it is 30, the bound is 12 and the chance is 6
            // in 12. The bound must stay positive, so resourceCounts[0] must be above -90.
            if (random.nextInt(9 + resourceCounts[0] / 10) < 6) { return 1; }
            else { return 0; }
        }
        else { return 1; }
    }

    public final int hasPendingChanges()
    {
        // Returns 1 once any listed field rises above its starting value; alertLevel2 must exceed
        // 1, not 0. A freshly built instance returns 0.
        if ((lastAction > -2) || (alertLevel2 > 1) || (dragCount > 0) || (phase > -3) || (clickCount > 0) || (cooldownA > 0) || (lastClickY > 0)) { return 1; }
        else { return 0; }
    }
}
