/*
 * Holds the shared state of a strategy game in parallel arrays and runs combat support,
 * appeasement and map lookups over it. Units are ids 1 to 979 across the 980-slot arrays, and each
 * unit's stats come from the 82-slot arrays through its unitTypes value. Countries are indexes 0
 * to 11 into tensions, countryNames and nationNames. resolveSupport adds neighbouring units' help
 * for one fight into attackSupport and completedOrders and logs each unit's outcome into
 * logBuilder through GameMath.insertMessage. appeaseNation spends a unit's move points and
 * ironCoalStock to lower one country's tension, then reports the result through showMessage.
 * countHostileAdjacent maps a cell to a country whose tension is still below 100.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.graphics.Bitmap;
import java.util.Random;
import unnamed.GameMath;
import unnamed.GameRef;

public class Game_AXE extends Activity {
    /**
     * Shared by every instance and by the statics; debugLevel below draws from it during class
     * initialisation, so this declaration must stay above it or the call would hit a null field.
     */
    public static final Random random = new Random();

    public static int travelCount = 143;
    /**
     * nextInt(5) gives 0 to 4, so this is 11 to 15.
     */
    public static int debugLevel = Game_AXE.random.nextInt(5) + 11;
    public static int messageCount = 4;
    public static int turnNumber = 1;
    public static int initialCount = 1;
    public static int phase2 = 0;
    public static int turnLimit2 = 0;
    public static int unitLimit = 0;

    public GameRef audio;
    public int fuelReserve;

    public Bitmap mapBitmap = null;
    /**
     * Indexed like countryNames. resolveSupport counts only units whose country is above 99,
     * countHostileAdjacent ignores countries at 100 or more, and appeaseNation lowers a value with
     * bounds 0 and 9999 passed to clampRandom.
     */
    public final int[] tensions = new int[12];
    public final int[] carrierCounters = new int[12];
    /**
     * Parallel to nationNames and to tensions; index 0 is the catch-all entry and index 1 is the
     * Axis.
     */
    public final String[] countryNames = {"ALL", "Axis", "UK", "France", "Greece", "Norway", "Sweden", "Spain", "Turkey", "South America", "USA", "USSR"};
    public final String[] nationNames = {"Enemy", "Axis", "British", "French", "Greek", "Norwegian", "Swedish", "Spanish", "Turkish", "South American", "American", "Soviet"};
    public boolean gameOver = false;
    public String headline = "-";
    public final StringBuilder logBuilder = new StringBuilder();
    public int selectedNation = -2;
    public int lastClickY = 0;
    public int turnNumber2 = 1;
    public int seedA = 0;
    public int seedB = 0;
    public int cityCount2 = 0;
    public int selectedUnit2 = -1;
    public int selectedUnit4 = -1;
    public int moveCount3 = 0;
    public int attackSupport = 0;
    public int completedOrders = 0;
    public int actionCount = 0;
    public int moveCount = 0;
    public int actionCount2 = 0;
    public int targetId = -1;
    public int scrollOffset = 0;
    public int appeaseAttempts = 0;
    /**
     * appeaseNation divides by currentYear - 1939 and loops on it, so the starting value 1940
     * makes both terms 1.
     */
    public int currentYear = 1940;
    public int season = 4;
    public int ironCoalStock = 0;
    public int lastNation = -2;
    public int pendingEvents2 = 0;
    /**
     * resolveSupport skips any unit id found in any of these 20 slots, so a unit already listed is
     * never counted again.
     */
    public final int[] activeUnits = new int[20];
    /**
     * These per-type tables are indexed by a unitTypes value, not by unit id, so every type stored
     * in unitTypes must be below 82.
     */
    public final int[] provinceRegion = new int[82];
    public final int[] unitHealth = new int[82];
    public final int[] unitSide = new int[82];
    public final int[] unitAttack = new int[82];
    public final int[] unitDefense = new int[82];
    /**
     * Indexed by the city number taken from abs(cellIds) or from findDominantProvince in
     * countHostileAdjacent.
     */
    public final int[] cityCountry = new int[164];
    public final int[] cityOwner = new int[164];
    /**
     * Per-unit tables indexed by unit id. The loops shown start at 1, so slot 0 is never read, and
     * a unitTypes, unitRow or unitCol value of -1 or less marks a unit as not in play.
     */
    public final String[] unitNames2 = new String[980];
    public final int[] unitTypes = new int[980];
    public final int[] unitFlags = new int[980];
    public final int[] unitRow = new int[980];
    public final int[] unitCol = new int[980];
    public final int[] unitMovePoints = new int[980];
    public final int[] unitHp = new int[980];
    public final int[] unitFatigue = new int[980];
    public final int[] unitCountry = new int[980];
    public final int[][] terrainGrid;
    public final int[][] terrainMap;
    public final int[][] cellIds;

    // Adds support strength from neighbouring units to the attacker and the defender.
    public final void resolveSupport(int p1, int p2, int xx, int yy) {
        // Holds the id of a unit that blocks a supporter, reused by both loops.
        int i5;
        // Attacking support: a candidate must be on the same side as p1's type, have attack above
        // 0, belong to a country above 99 tension, share p1's provinceRegion and stand within
        // distance 1 of the defender p2. Both p1 and p2 must hold valid types, or the side lookups
        // index out of range.
        for (int i4 = 1; i4 < 980; ++i4) {
            if (i4 != p1 && i4 != p2 && unitTypes[i4] > -1 && unitRow[i4] > -1 && unitCol[i4] > -1 && activeUnits[0] != i4 && activeUnits[1] != i4 && activeUnits[2] != i4 && activeUnits[3] != i4 && activeUnits[4] != i4 &&
                    activeUnits[5] != i4 && activeUnits[6] != i4 && activeUnits[7] != i4 && activeUnits[8] != i4 && activeUnits[9] != i4 && activeUnits[10] != i4 && activeUnits[11] != i4 && activeUnits[12] != i4 && activeUnits[13] != i4 &&
                    activeUnits[14] != i4 && activeUnits[15] != i4 && activeUnits[16] != i4 && activeUnits[17] != i4 && activeUnits[18] != i4 && activeUnits[19] != i4 &&
                    unitSide[unitTypes[i4]] == unitSide[unitTypes[p1]] && unitAttack[unitTypes[i4]] > 0 &&
                    tensions[unitCountry[i4]] > 99 && provinceRegion[unitTypes[p1]] == provinceRegion[unitTypes[i4]]
                    && distance(unitRow[i4], unitCol[i4], unitRow[p2], unitCol[p2]) < 2) {
                // The checks are nested, so a unit that fails several of them logs only the
                // outermost reason: immobile type first, then move points, HP, supply flag and
                // river.
                if (unitDefense[unitTypes[i4]] > 0) {
                    if (unitMovePoints[i4] > -3) {
                        if (unitHp[i4] > 0) {
                            if (unitFlags[i4] >= 0) {
                                // Support counts only when canMoveBetween from the supporter to
                                // the defender returns 0; any other value is logged as a river.
                                if (canMoveBetween(true, unitRow[i4], unitCol[i4], unitRow[p2], unitCol[p2]) == 0) {
                                    // A positive findTargetUnit result that is not yet in
                                    // activeUnits cancels this unit's support. Both units are
                                    // still passed to activateUnit.
                                    if ((i5 = findTargetUnit(i4, p2, xx, yy, 0)) > 0 && activeUnits[0] != i5 && activeUnits[1] != i5 && activeUnits[2] != i5 && activeUnits[3] != i5 && activeUnits[4] != i5 &&
                                            activeUnits[5] != i5 && activeUnits[6] != i5 && activeUnits[7] != i5 && activeUnits[8] != i5 && activeUnits[9] != i5 && activeUnits[10] != i5 && activeUnits[11] != i5 && activeUnits[12] != i5 &&
                                            activeUnits[13] != i5 && activeUnits[14] != i5 && activeUnits[15] != i5 && activeUnits[16] != i5 && activeUnits[17] != i5 && activeUnits[18] != i5 && activeUnits[19] != i5) {
                                        activateUnit(i5);
                                        activateUnit(i4);
                                        GameMath.insertMessage(new StringBuilder("\n\nNo attacking support from ").append(unitNames2[i4]).append(" (blocked by "), unitNames2[i5], ").", logBuilder, 0);
                                        continue;
                                    }
                                    activateUnit(i4);
                                    int n = attackSupport;
                                    int n2 = unitHp[i4];
                                    int n3 = unitTypes[i4];
                                    int n4 = unitAttack[n3];
                                    // Strength is HP times attack, divided by half of
                                    // clampRandom(health + attack, 1, 2222). With HP 10, attack 6
                                    // and a clampRandom result of 20, this gives 60 / 10 = 6.
                                    int n5 = n2 * n4 / (clampRandom(unitHealth[n3] + n4, 1, 2222) / 2);
                                    // The fatigue term scales the strength by (500 - f) / 500
                                    // using integer division. For example, f = 50 with strength 6
                                    // gives 2700 / 500 = 5. The total is only added to and never
                                    // reset here, so the caller must clear it between fights.
                                    attackSupport = (500 - clampRandom(unitFatigue[i4], 0, 100)) * n5 / 500 + n;
                                    GameMath.insertMessage(new StringBuilder("\n\nAttacker supported by: "), unitNames2[i4], ".", logBuilder, 0);
                                    continue;
                                }
                                GameMath.insertMessage(new StringBuilder("\n\nNo attacking support from "), unitNames2[i4], " (river).", logBuilder, 0);
                                continue;
                            }
                            GameMath.insertMessage(new StringBuilder("\n\nNo attacking support from "), unitNames2[i4], " (out of supply between turns).", logBuilder, 0);
                            continue;
                        }
                        GameMath.insertMessage(new StringBuilder("\n\nNo attacking support from "), unitNames2[i4], " (lack of HPs).", logBuilder, 0);
                        continue;
                    }
                    GameMath.insertMessage(new StringBuilder("\n\nNo attacking support from "), unitNames2[i4], " (too many negative MPs).", logBuilder, 0);
                    continue;
                }
                GameMath.insertMessage(new StringBuilder("\n\nNo attacking support from "), unitNames2[i4], " (immobile unit type).", logBuilder, 0);
            }
        }
        // Defensive support mirrors the attacking pass with the roles swapped: same side as p2,
        // same provinceRegion as p2, and within distance 1 of the attacker p1.
        for (int i6 = 1; i6 < 980; ++i6) {
            if (i6 == p1 || i6 == p2 || unitTypes[i6] <= -1 || unitRow[i6] <= -1 || unitCol[i6] <= -1 || activeUnits[0] == i6 || activeUnits[1] == i6 ||
                    activeUnits[2] == i6 || activeUnits[3] == i6 || activeUnits[4] == i6 || activeUnits[5] == i6 || activeUnits[6] == i6 || activeUnits[7] == i6 ||
                    activeUnits[8] == i6 || activeUnits[9] == i6 || activeUnits[10] == i6 || activeUnits[11] == i6 || activeUnits[12] == i6 || activeUnits[13] == i6 ||
                    activeUnits[14] == i6 || activeUnits[15] == i6 || activeUnits[16] == i6 || activeUnits[17] == i6 || activeUnits[18] == i6 || activeUnits[19] == i6 ||
                    unitSide[unitTypes[i6]] != unitSide[unitTypes[p2]] || unitAttack[unitTypes[i6]] <= 0 ||
                    tensions[unitCountry[i6]] <= 99 || provinceRegion[unitTypes[p2]] != provinceRegion[unitTypes[i6]]
                    || distance(unitRow[i6], unitCol[i6], unitRow[p1], unitCol[p1]) >= 2)
                continue;
            // Always true; it passes the same flag to canMoveBetween that the attacking pass uses.
            boolean bl = true;
            if (unitDefense[unitTypes[i6]] > 0) {
                if (unitMovePoints[i6] > -3) {
                    if (unitHp[i6] > 0) {
                        if (unitFlags[i6] >= 0) {
                            // A supporter is accepted if its crossing to p1 is 0. It is also
                            // accepted if that crossing is exactly 1 while its crossing to p2 is 0
                            // and it stands within distance 1 of p2. Every other combination is
                            // logged as a river.
                            if (canMoveBetween(bl, unitRow[i6], unitCol[i6], unitRow[p1], unitCol[p1]) != 0 && (canMoveBetween(bl, unitRow[i6], unitCol[i6], unitRow[p2], unitCol[p2]) != 0 || canMoveBetween(bl, unitRow[i6], unitCol[i6], unitRow[p1], unitCol[p1]) != 1 || distance(unitRow[i6], unitCol[i6], unitRow[p2], unitCol[p2]) > 1)) {
                                GameMath.insertMessage(new StringBuilder("\n\nNo defensive support from "), unitNames2[i6], " (river).", logBuilder, 0);
                                continue;
                            }
                            // Unlike the attacking pass, the blocker search targets p1's own cell
                            // instead of the xx, yy arguments.
                            if ((i5 = findTargetUnit(i6, p1, unitRow[p1], unitCol[p1], 0)) > 0 && activeUnits[0] != i5 && activeUnits[1] != i5 && activeUnits[2] != i5 && activeUnits[3] != i5 && activeUnits[4] != i5 &&
                                    activeUnits[5] != i5 && activeUnits[6] != i5 && activeUnits[7] != i5 && activeUnits[8] != i5 && activeUnits[9] != i5 && activeUnits[10] != i5 && activeUnits[11] != i5 && activeUnits[12] != i5 &&
                                    activeUnits[13] != i5 && activeUnits[14] != i5 && activeUnits[15] != i5 && activeUnits[16] != i5 && activeUnits[17] != i5 && activeUnits[18] != i5 && activeUnits[19] != i5) {
                                activateUnit(i5);
                                activateUnit(i6);
                                GameMath.insertMessage(new StringBuilder("\n\nNo defensive support from ").append(unitNames2[i6]).append(" (blocked by "), unitNames2[i5], ").", logBuilder, 0);
                                continue;
                            }
                            activateUnit(i6);
                            int n = completedOrders;
                            int n6 = unitHp[i6];
                            int n7 = unitTypes[i6];
                            int n8 = unitAttack[n7];
                            int n9 = n6 * n8 / (clampRandom(unitHealth[n7] + n8, 1, 2222) / 2);
                            // Defender strength accumulates in completedOrders, using the same
                            // formula and fatigue scaling as attackSupport above.
                            completedOrders = (500 - clampRandom(unitFatigue[i6], 0, 100)) * n9 / 500 + n;
                            GameMath.insertMessage(new StringBuilder("\n\nDefender supported by: "), unitNames2[i6], ".", logBuilder, 0);
                            continue;
                        }
                        GameMath.insertMessage(new StringBuilder("\n\nNo defensive support from "), unitNames2[i6], " (out of supply between turns).", logBuilder, 0);
                        continue;
                    }
                    GameMath.insertMessage(new StringBuilder("\n\nNo defensive support from "), unitNames2[i6], " (lack of HPs).", logBuilder, 0);
                    continue;
                }
                GameMath.insertMessage(new StringBuilder("\n\nNo defensive support from "), unitNames2[i6], " (too many negative MPs).", logBuilder, 0);
                continue;
            }
            GameMath.insertMessage(new StringBuilder("\n\nNo defensive support from "), unitNames2[i6], " (immobile unit type).", logBuilder, 0);
        }
    }

    /**
     * Counts cells equal to 7 in rows 0 to 79 and columns 0 to 8 of terrainMap, so terrainMap
     * needs at least that many rows and columns.
     */
    public final int countSpecialCells() {
        int n = 0;
        for (int row = 0; row < 80; ++row) {
            for (int col = 0; col < 9; ++col) {
                if (terrainMap[row][col] != 7) continue;
                ++n;
            }
        }
        return n;
    }

    public final void appeaseNation(int p, int nation) {
        // All guards return before any state changes. Only a placed unit of type 48 can act, and
        // only toward nations 3 and up, so indexes 0 to 2 can never be appeased.
        if (p < 1) return;
        int t = unitTypes[p];
        if (t < 0) return;
        if (t != 48) return;
        if (nation < 3) return;
        ++appeaseAttempts;
        // Move points may go negative here; resolveSupport rejects units whose move points are -3
        // or lower.
        unitMovePoints[p] = unitMovePoints[p] - computeSupplyRate();
        // The asset file is copied only when fileExists returns less than 1, so repeated attempts
        // by the same unit do not copy it again.
        if (fileExists(0, this, "unit_travel_" + formatThreeDigits(p) + ".txt") < 1) {
            copyAssetFile(1, this, "unit_travel_" + formatThreeDigits(p) + ".txt");
        }
        int stock = ironCoalStock;
        int minMoves = getMinMoves() + 3;
        // For example, turnNumber2 = 5, p = 10 and seedB = 3 give 18 % 7 = 4. With getMinMoves() =
        // 0, 4 + 3 = 7 is deducted, and no lower bound is applied.
        ironCoalStock = stock - ((turnNumber2 + p + seedB) % 7 + minMoves);
        int[] arrn = unitRow;
        // The GameMath.modSum result becomes the first argument to consumeFuel for the unit's
        // cell.
        int n4 = GameMath.modSum(turnNumber2 + p, seedA, 7, this.getMinMoves() + 3);
        int n5 = arrn[p];
        int[] arrn2 = unitCol;
        consumeFuel(n4, n5, arrn2[p], "", 783);
        String[] arrstring = countryNames;
        addLogEntry(p, "Attempted to appease " + arrstring[nation] + " " + describeLocation(arrn[p], arrn2[p]));
        // The roll is redrawn once if it falls outside 2 to 7, and the second draw is kept
        // whatever it is.
        int i = rollRandomStat(10);
        if (i < 2 || i > 7) i = rollRandomStat(10);
        // After six attempts the roll drops by attempts / 7 / years since 1939. For example, 14
        // attempts in 1941 give 14 / 7 / 2 = 1.
        if (appeaseAttempts > 6) {
            int n = 7;
            int n2 = appeaseAttempts / n / (currentYear - 1939);
            i -= n2;
        }
        if (checkLowMorale() > 0) --i;
        if (supplyWarning() > 0) ++i;
        // The reduction is at least 1 and no more than the nation's current tension, so a tension
        // of 0 forces it back to 0.
        if (i < 1) i = 1;
        if (i > tensions[nation]) i = tensions[nation];
        // Runs currentYear - 1939 - getMinMoves() passes, and each pass may remove 0 or 1. The
        // `continue` stops reductions once the value reaches 1. For example, 1942 with
        // getMinMoves() = 0 allows at most 3 points off.
        for (int n3 = 0; n3 < currentYear - 1939 - getMinMoves(); ++n3) {
            if (i <= 1) continue;
            i -= random.nextInt(2);
        }
        // The new tension is computed from the reduced value; the messages below report both the
        // reduction and the new level.
        tensions[nation] = clampRandom(tensions[nation] - i, 0, 9999);
        StringBuilder stringBuilder = new StringBuilder("APPEASEMENT\n\n");
        String string = arrstring[nation];
        // nextInt(11) yields 0 to 10, and 10 falls through to the default wording.
        switch (random.nextInt(11)) {
            case 0: {
                stringBuilder.append(GameMath.appendIntAndString(GameMath.buildLine("Diplomatic Triumph: Your masterful international maneuvering has eased tensions with the nation of ", string, ", reducing the strain by ", i, " points (now at "), tensions[nation], "%)."));
                break;
            }
            case 1: {
                stringBuilder.append(GameMath.appendIntAndString(GameMath.buildLine("Strategic Diplomacy: Through shrewd negotiations, you've successfully lowered tensions with ", string, " by ", i, " points, bringing the current level to "), tensions[nation], "%."));
                break;
            }
            case 2: {
                stringBuilder.append(GameMath.appendIntAndString(GameMath.buildLine("Foreign-office Victory: Your diplomatic efforts have paid off, decreasing tensions with ", string, " by ", i, " points. The current tension level stands at "), tensions[nation], "%."));
                break;
            }
            case 3: {
                stringBuilder.append(GameMath.appendIntAndString(GameMath.buildLine("Negotiation Success: Your diplomatic acumen has softened relations with ", string, ", reducing tensions by ", i, " points. The new tension level is now "), tensions[nation], "%."));
                break;
            }
            case 4: {
                stringBuilder.append(GameMath.appendIntAndString(GameMath.buildLine("Crisis Averted: Thanks to your skilled diplomacy, tensions with ", string, " have dropped by ", i, " points, settling at "), tensions[nation], "%."));
                break;
            }
            case 5: {
                stringBuilder.append(GameMath.appendIntAndString(GameMath.buildLine("Diplomatic Breakthrough: Your international strategy has led to a significant reduction in tensions with ", string, ", lowering the score by ", i, " points to "), tensions[nation], "%."));
                break;
            }
            case 6: {
                stringBuilder.append(GameMath.appendIntAndString(GameMath.buildLine("Tensions Eased: Your diplomatic negotiations have successfully de-escalated the situation with ", string, ", reducing tensions by ", i, " points (now at "), tensions[nation], "%)."));
                break;
            }
            case 7: {
                stringBuilder.append(GameMath.appendIntAndString(GameMath.buildLine("Embassy Maneuvering: Your calculated diplomatic moves have decreased tensions with ", string, " by ", i, " points, bringing the total to "), tensions[nation], "%."));
                break;
            }
            case 8: {
                stringBuilder.append(GameMath.appendIntAndString(GameMath.buildLine("Peaceful Progress: Through careful diplomatic negotiations, you've managed to lower tensions with ", string, " by ", i, " points, now at "), tensions[nation], "%."));
                break;
            }
            case 9: {
                stringBuilder.append(GameMath.appendIntAndString(GameMath.buildLine("Diplomatic Relief: Your foreign-office efforts have alleviated tensions with ", string, ", reducing the score by ", i, " points to "), tensions[nation], "%."));
                break;
            }
            default: {
                stringBuilder.append(GameMath.appendIntAndString(GameMath.buildLine("After your skillful diplomatic negotiations, tensions with the country of ", string, ", are now ", i, " points lower (at "), tensions[nation], "%)."));
            }
        }
        stringBuilder.append("\n\n");
        showMessage(0, stringBuilder.toString());
        // Counted only when an appeasement passed every guard above.
        ++actionCount2;
    }

    public final void logMessage(String message) {
        // The new message is placed in front of the old headline, so repeated calls stack the
        // newest text first.
        headline = GameMath.newBuilder(message).append(headline).toString();
    }

    public final int countHostileAdjacent(int xx, int yy) {
        // Cells with terrainMap above 0 are resolved through cities; all other cells are resolved
        // through the units standing on them.
        if (terrainMap[xx][yy] > 0) {
            if (cellIds[xx][yy] != 0) {
                // The sign of a cellIds entry is dropped, so negative and positive ids name the
                // same city.
                int n = Math.abs(cellIds[xx][yy]);
                if (n > 0) {
                    int n2 = cityCountry[n];
                    // A country at tension 100 or more yields 0, the same result as "no country".
                    if (tensions[n2] >= 100) {
                        return 0;
                    }
                    return n2;
                }
            } else {
                // With no city id on the cell, the owner comes from findDominantProvince instead.
                int n = findDominantProvince(xx, yy);
                if (n > 0) {
                    int n3 = cityCountry[n];
                    if (tensions[n3] >= 100) {
                        return 0;
                    }
                    return n3;
                }
            }
        } else {
            // Scans HP values from 12 down to 0, so the healthiest qualifying unit decides the
            // answer. Units with HP outside 0 to 12 are never matched.
            for (int n = 12; n > -1; --n) {
                for (int i = 1; i < 980; ++i) {
                    int n5;
                    // A unit qualifies only if its type has side 2, its country index is above 2
                    // and its country's tension is below 100.
                    if (unitHp[i] != n || unitRow[i] != xx || unitCol[i] != yy || unitTypes[i] <= -1 || unitSide[unitTypes[i]] != 2 || (n5 = unitCountry[i]) <= 2 || tensions[n5] >= 100) continue;
                    return n5;
                }
            }
        }
        // Returned when no city or unit yields a country.
        return 0;
    }
}
