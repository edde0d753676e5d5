/*
 * Keeps the per-unit bookkeeping for a turn-based map and the diplomatic tension rules that lead
 * to declarations of war. Unit data lives in parallel arrays of 980 entries that share one unit
 * index. Slot 0 is never scanned, a negative unitTypes entry marks a free slot, and a row or
 * column of -1 means the unit is off the map. Per-type tables with 82 entries (unitSide,
 * unitHealth, unitDefense) are indexed by a unit's unitTypes value. Player-facing text goes into
 * logBuilder or through the message helpers, and findSpawnSlot and raiseTension lean on many
 * helpers defined elsewhere in the class.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Random;
import unnamed.GameMath;

// Members declared in other parts of Game_AXE and used here:
//   public static String pickVariedText(String s, String s1)
//   public static int distance(int i, int i1, int i2, int i3)
//   public static String padNumber(int i, int i1)
//   public static int clampRandom(int i, int i1, int i2)
//   public static int randomAvgOfTwoHighest(int i)
//   public final int countOwned()
//   public final int getMinMoves()
//   public final int getCommandLevel()
//   public final int getArmyLevel()
//   public final int computeStrength(int i, int i1, int i2, int i3)
//   public final void prependMessageLine2(String s)
//   public final int checkLowMorale()
//   public final int supplyWarning()
//   public final int countActiveUnits()
//   public final int countUnitsOfType(int i)
//   public final void showMessage(int i, String s)
//   public final int getControlPercent()
//   public final int countSpecialTiles()
//   public final int measureRegionUniformity(int i, int i1)
//   public final void openCardScreen()
//   public final void setUnitState(int i, int i1)
//   public final void reportError(String s)
//   public final String loadTextString(int i, int i1)
public class Game_AXE extends Activity {
    public static int bonusScore2;
    /**
     * One shared generator drives every random roll below, including the static initializer of
     * initialCount.
     */
    public static final Random rng = new Random();
    public static int difficulty2 = 1;
    /**
     * nextInt(5) yields 0..4, so this starts between 11 and 15 inclusive.
     */
    public static int initialCount = rng.nextInt(5) + 11;
    public static int bonusRate = 0;
    public static int entrenchLevel = 1;
    public static int checksum = -123;
    public static int alliedMode = 1;
    public static int bonusScore3 = 0;
    public static int ammoPerUnit = 3;
    public static int pendingKind = 0;
    public static int autoSaveEnabled = 1;
    public static int idleTurns = 0;
    public int scoreValue;
    public final Bitmap[] bitmaps = new Bitmap[78];
    public final int[] resourceCounts = new int[32];
    /**
     * Indexed like countryNames; raiseTension treats a value of 100 or more as that country being
     * at war with the Axis and never raises it further.
     */
    public final int[] tensions = new int[12];
    public final String[] countryNames
            = {"ALL", "Axis", "UK", "France", "Greece", "Norway", "Sweden", "Spain", "Turkey", "South America", "USA", "USSR"};
    public final StringBuilder logBuilder = new StringBuilder();
    public int phaseIndex = -3;
    public int turnNumber2 = 1;
    public int activeSide = 0;
    public int cityCount5 = 0;
    public int fleetCount2 = 0;
    public int cursorRow3 = -1;
    public int selectedUnit2 = -1;
    public int hoverUnit = -1;
    public int selectedUnit4 = -1;
    public int moveCount3 = 0;
    public int focusUnit = 0;
    public int casualties = 0;
    public int actionCount = 0;
    public int airCount = 0;
    public int airDefenseLevel = 0;
    public int moveCount = 0;
    public int fogLevel = 0;
    public int lastEventCode = -9;
    public int scrollOffset = 0;
    public int focusIndex2 = -1;
    public int battleOutcome = 0;
    public int distanceCost = 0;
    public int lastTurnNation = 0;
    public int currentYear = 1940;
    public int scrollX = 0;
    public int pendingEvents2 = 0;
    public final int[] slotLimits = new int[15];
    /**
     * Per-type tables, indexed by a unit's unitTypes value rather than by unit index; unitSide of
     * 1 or 2 selects different slot-search and support rules.
     */
    public final int[] unitHealth = new int[82];
    public final int[] unitSide = new int[82];
    public final int[] unitDefense = new int[82];
    public final int[] cityRow = new int[164];
    public final int[] cityOwner = new int[164];
    /**
     * From here to unitCountry, every array is per-unit and shares the same index.
     */
    public final String[] unitNames2 = new String[980];
    public final int[] unitTypes = new int[980];
    public final int[] unitOrder = new int[980];
    public final int[] unitBattles = new int[980];
    public final int[] itemPrices = new int[980];
    public final int[] unitFlags = new int[980];
    public final int[] unitRow = new int[980];
    public final int[] unitCol = new int[980];
    public final int[] unitMovePoints = new int[980];
    public final int[] unitHp = new int[980];
    public final int[] unitFatigue2 = new int[980];
    public final int[] unitCountry = new int[980];
    /**
     * moveUnitStep bounds these grids at 80 rows by 56 columns, indexed as [row][col].
     */
    public final int[][] terrainMap;
    public final int[][] blockedGrid;
    public final int[][] ownerMap;
    public final int[][] terrainGrid2;
    public final int[][] unitGrid;

    public final int countUnitsOwnedBy(int country) {
        int count = 0;
        // Counts only units of type 17 whose unitCountry matches.
        for (int unitIndex = 1; unitIndex < 980; unitIndex++) {
            if (unitTypes[unitIndex] == 17 && unitCountry[unitIndex] == country) {
                count++;
            }
        }
        return count;
    }

    public final int countUnplacedOfType(int unitType) {
        int count = 0;
        for (int unitIndex = 1; unitIndex < 980; unitIndex++) {
            // A unit counts only when both its itemPrices entry and its row are negative, meaning
            // it is not on the map.
            if (unitTypes[unitIndex] == unitType && itemPrices[unitIndex] < 0 && unitRow[unitIndex] < 0) {
                count++;
            }
        }
        return count;
    }

    public final int supportInCombat(int unitType, int defRow, int defCol) {
        int closestUnit = -1;
        // Only a unit strictly closer than 3 qualifies, and the strict comparison keeps the lowest
        // index among equally close units.
        int minDist = 3;
        for (int unitIndex = 1; unitIndex < 980; unitIndex++) {
            // A supporter must be on the map and on a cell whose terrainMap value is positive.
            if (unitTypes[unitIndex] == unitType && unitRow[unitIndex] > -1 && unitCol[unitIndex] > -1 && terrainMap[unitRow[unitIndex]][unitCol[unitIndex]] > 0) {
                int dist = distance(defRow, defCol, unitRow[unitIndex], unitCol[unitIndex]);
                if (dist < minDist) {
                    minDist = dist;
                    closestUnit = unitIndex;
                }
            }
        }
        // closestUnit stays -1 when nothing is in range, because scanning starts at index 1; in
        // that case -1 is returned with no message.
        if (closestUnit > 0) {
            if (unitMovePoints[closestUnit] > 0) {
                unitMovePoints[closestUnit]--;
                unitBattles[closestUnit]++;
                // For side-2 types, support raises fatigue but caps it at 2, and marks the
                // supporter's unitGrid cell with 1.
                if (unitSide[unitTypes[closestUnit]] == 2) {
                    if (unitFatigue2[closestUnit] < 2) {
                        unitFatigue2[closestUnit]++;
                    }
                    unitGrid[unitRow[closestUnit]][unitCol[closestUnit]] = 1;
                }
                // Hands the support message and logBuilder to GameMath.insertJoined; the distance
                // returned lets the caller tell a support at distance 0 from no support (-1).
                GameMath.insertJoined(new StringBuilder("\n\n"), unitNames2[closestUnit], " supports in combat (cost 1 MP).", logBuilder, 0);
                return minDist;
            }
            // With no MPs left, only side-1 types get a refusal message; either way -1 is
            // returned.
            if (unitSide[unitType] == 1) {
                GameMath.insertJoined(new StringBuilder("\n\n"), unitNames2[closestUnit], " cannot support in combat (no MPs left).", logBuilder, 0);
            }
        }
        return -1;
    }

    public final int findSpawnSlot(int unitType) {
        // Types with no health and no defense, plus types 42 and 49, are placed from the top of
        // the table. The scan first runs down from 882, then from 979, so slots above 882 are used
        // only when nothing at or below 882 is free.
        if (unitHealth[unitType] <= 0 && unitDefense[unitType] <= 0 || unitType == 42 || unitType == 49) {
            for (int slotIndex = 882; slotIndex > 0; slotIndex--) {
                if (unitTypes[slotIndex] < 0) {
                    return slotIndex;
                }
            }
            for (int slotIndex = 979; slotIndex > 0; slotIndex--) {
                if (unitTypes[slotIndex] < 0) {
                    return slotIndex;
                }
            }
        } else if (unitSide[unitType] == 1) {
            // Side-1 types take the lowest free index.
            for (int slotIndex = 1; slotIndex < 980; slotIndex++) {
                if (unitTypes[slotIndex] < 0) {
                    return slotIndex;
                }
            }
        } else {
            // Other types try indices 196 and up first, then fall back to any free slot from 1.
            for (int slotIndex = 196; slotIndex < 980; slotIndex++) {
                if (unitTypes[slotIndex] < 0) {
                    return slotIndex;
                }
            }
            for (int slotIndex = 1; slotIndex < 980; slotIndex++) {
                if (unitTypes[slotIndex] < 0) {
                    return slotIndex;
                }
            }
        }

        // No free slot left: report a diagnostic code, then reuse an existing unit's slot
        StringBuilder digits = new StringBuilder();
        // Builds a digit string from fixed codes, bonusScore2, the turn number, countOwned and
        // getControlPercent, and passes it to reportError before any existing unit is taken over.
        GameMath.appendPaddedAndText(76, 3, digits, "00");
        GameMath.appendPaddedAndText(bonusScore2, 4, digits, "0088100");
        digits.append(padNumber(turnNumber2, 4));
        digits.append("00");
        digits.append(padNumber(countOwned(), 3));
        digits.append("00");
        digits.append(padNumber(getControlPercent(), 3));
        digits.append("00");
        digits.append("123456789");
        reportError(digits.toString());

        // Fallback tier 1: units of types 50, 49, 53 or 3 with 0 HP, then with 1 HP, are reset
        // through setUnitState(…, 4) and their slot is returned.
        for (int hp = 0; hp < 2; hp++) {
            for (int unitIndex = 1; unitIndex < 980; unitIndex++) {
                if (unitHp[unitIndex] == hp) {
                    if (unitTypes[unitIndex] == 50 || unitTypes[unitIndex] == 49 || unitTypes[unitIndex] == 53 || unitTypes[unitIndex] == 3) {
                        setUnitState(unitIndex, 4);
                        return unitIndex;
                    }
                }
            }
        }

        // Fallback tier 2: for the listed types, the threshold falls from 4 to 0, so a type with
        // five or more unplaced units is drawn on before a type with only one. The unit returned
        // is the highest-indexed unit of that type, and setUnitState is not called here.
        for (int minCount = 4; minCount > -1; minCount--) {
            for (int unitTypeIndex = 0; unitTypeIndex < 82; unitTypeIndex++) {
                if (unitTypeIndex == 28 || unitTypeIndex == 38 || unitTypeIndex == 18 || unitTypeIndex == 8
                        || unitTypeIndex == 7 || unitTypeIndex == 19 || unitTypeIndex == 11 || unitTypeIndex == 26
                        || unitTypeIndex == 21 || unitTypeIndex == 35 || unitTypeIndex == 2 || unitTypeIndex == 20
                        || unitTypeIndex == 36 || unitTypeIndex == 13 || unitTypeIndex == 23) {
                    if (countUnplacedOfType(unitTypeIndex) > minCount) {
                        for (int unitIndex = 979; unitIndex > 0; unitIndex--) {
                            if (unitTypes[unitIndex] == unitTypeIndex) {
                                return unitIndex;
                            }
                        }
                    }
                }
            }
        }

        // Fallback tier 3: type-24 units whose row and column are both above 3 and whose
        // computeStrength with arguments 1 and 18 is below 1.
        for (int unitIndex = 1; unitIndex < 980; unitIndex++) {
            if (unitTypes[unitIndex] == 24 && unitRow[unitIndex] > 3 && unitCol[unitIndex] > 3) {
                if (computeStrength(unitRow[unitIndex], unitCol[unitIndex], 1, 18) < 1) {
                    setUnitState(unitIndex, 4);
                    return unitIndex;
                }
            }
        }

        for (int unitIndex = 1; unitIndex < 980; unitIndex++) {
            // Fallback tier 4: on-map side-2 units at 0 HP; the second check passes only when the
            // type's unitHealth is positive.
            if (unitHp[unitIndex] == 0 && unitTypes[unitIndex] > -1 && unitRow[unitIndex] > -1 && unitCol[unitIndex] > -1 && unitSide[unitTypes[unitIndex]] == 2) {
                if (unitHp[unitIndex] < unitHealth[unitTypes[unitIndex]]) {
                    setUnitState(unitIndex, 4);
                    return unitIndex;
                }
            }
        }

        // Fallback tier 5: same as tier 2, but counts every unit of the type through
        // countUnitsOfType instead of only unplaced ones.
        for (int minCount = 4; minCount > -1; minCount--) {
            for (int unitTypeIndex = 0; unitTypeIndex < 82; unitTypeIndex++) {
                if (unitTypeIndex == 28 || unitTypeIndex == 38 || unitTypeIndex == 18 || unitTypeIndex == 8
                        || unitTypeIndex == 7 || unitTypeIndex == 19 || unitTypeIndex == 11 || unitTypeIndex == 26
                        || unitTypeIndex == 21 || unitTypeIndex == 35 || unitTypeIndex == 2 || unitTypeIndex == 20
                        || unitTypeIndex == 36 || unitTypeIndex == 13 || unitTypeIndex == 23) {
                    if (countUnitsOfType(unitTypeIndex) > minCount) {
                        for (int unitIndex = 979; unitIndex > 0; unitIndex--) {
                            if (unitTypes[unitIndex] == unitTypeIndex) {
                                return unitIndex;
                            }
                        }
                    }
                }
            }
        }

        // Fallback tier 6: on-map units of types 24, 3, 37, 69 or 53 with 0, 1 or 2 HP, taken in
        // order of HP.
        for (int hp = 0; hp < 3; hp++) {
            for (int unitIndex = 1; unitIndex < 980; unitIndex++) {
                if (unitHp[unitIndex] == hp) {
                    if (unitTypes[unitIndex] == 24 || unitTypes[unitIndex] == 3 || unitTypes[unitIndex] == 37
                            || unitTypes[unitIndex] == 69 || unitTypes[unitIndex] == 53) {
                        if (unitRow[unitIndex] > -1 && unitCol[unitIndex] > -1) {
                            setUnitState(unitIndex, 4);
                            return unitIndex;
                        }
                    }
                }
            }
        }

        // Fallback tier 7 repeats tier 3 with 12 instead of 18 as the last computeStrength
        // argument. If this also finds nothing, the caller gets -1 and must handle it.
        for (int unitIndex = 1; unitIndex < 980; unitIndex++) {
            if (unitTypes[unitIndex] == 24 && unitRow[unitIndex] > 3 && unitCol[unitIndex] > 3) {
                if (computeStrength(unitRow[unitIndex], unitCol[unitIndex], 1, 12) < 1) {
                    setUnitState(unitIndex, 4);
                    return unitIndex;
                }
            }
        }

        return -1;
    }

    public final String travelSuffix(int unitType, int travel) {
        // Only types with positive unitDefense get a travel fragment, built by GameMath.concatInt
        // from travel and the label; all others get "".
        return this.unitDefense[unitType] > 0 ? GameMath.concatInt(travel, ", travel: ") : "";
    }

    /**
     * Returns 1 or 0 rather than a boolean. A match must be an on-map unit of unitType, other than
     * selectedUnit, on a different cell, at distance exactly 1.
     */
    public final int hasNearbyUnitOfType(int selectedUnit, int row, int col, int unitType) {
        for (int unitIndex = 1; unitIndex < 980; unitIndex++) {
            if (unitIndex != selectedUnit && unitRow[unitIndex] > -1 && unitCol[unitIndex] > -1
                    && unitTypes[unitIndex] == unitType && (row != unitRow[unitIndex] || col != unitCol[unitIndex])) {
                if (distance(row, col, unitRow[unitIndex], unitCol[unitIndex]) == 1) {
                    return 1;
                }
            }
        }
        return 0;
    }

    // Returns the text of the asset line keyed by the 4-digit template index, or "" if none is found
    public final String readAssetText(int templateIndex, String assetPath) {
        try (InputStream inputStream = getAssets().open(assetPath); BufferedReader br = new BufferedReader(new InputStreamReader(inputStream))) {
            String line;
            while ((line = br.readLine()) != null) {
                // Lines of 6 characters or fewer are skipped before the key is compared, so short
                // lines never match.
                if (line.length() > 6 && line.substring(0, 4).equals(padNumber(templateIndex, 4))) {
                    br.close();
                    // Underscores become newlines before "##" becomes a blank line, so "KEY
                    // A_B##C" yields "A\nB\n\nC". Any IOException, including a missing asset,
                    // returns "".
                    return line.replace(padNumber(templateIndex, 4) + " ", "")
                            .replace("_", "\n").replace("##", "\n\n");
                }
            }

            br.close();
            return "";
        } catch (IOException e) {
            return "";
        }
    }

    public final void grantInfantryMoves() {
        // When cell [1][52] of terrainGrid2 holds 2, no moves are granted; the explanation is
        // shown only in the first two turns.
        if (terrainGrid2[1][52] == 2) {
            if (turnNumber2 < 3) {
                prependMessageLine2("— RUBBER: No extra land MPs to infantry without controlling the rubber source in South America!\n");
            }
        } else if (rng.nextInt(69 + resourceCounts[0]) <= measureRegionUniformity(1, 52)) {
            // A second pass over the infantry runs only when the first one granted nothing
            int added = -1;
            int attempt = 0;
            // added goes from -1 to 0 before the first pass. After that pass it keeps the number
            // of grants, so a second check finds 0 < 1 only when nothing was granted. attempt caps
            // the loop at 9999.
            while (added++ < 1 && attempt++ < 9999) {
                for (int unitIndex = 1; unitIndex < 980; unitIndex++) {
                    if (unitRow[unitIndex] > -1 && unitCol[unitIndex] > -1) {
                        // Eligible units are of types 5, 14, 64, 6 or 57, are on a positive
                        // terrainMap cell, have fewer than 2 MPs and have unitFlags 0.
                        if (unitTypes[unitIndex] == 5 || unitTypes[unitIndex] == 14 || unitTypes[unitIndex] == 64
                                || unitTypes[unitIndex] == 6 || unitTypes[unitIndex] == 57) {
                            if (unitMovePoints[unitIndex] < 2 && unitFlags[unitIndex] == 0
                                    && terrainMap[unitRow[unitIndex]][unitCol[unitIndex]] > 0) {
                                // Each grant makes later grants rarer: with getArmyLevel() at 0,
                                // the first pass starts at 1 in 9 and drops to 1 in 10 after one
                                // grant. A second pass starts at 1 in 10.
                                if (rng.nextInt(9 + added + getArmyLevel()) == 0) {
                                    unitMovePoints[unitIndex]++;
                                    added++;
                                    unitOrder[unitIndex] = 771;
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public final void moveUnitStep(int unitIndex) {
        // Searches square rings of radius 0 to 8, column by column, and takes the first cell with
        // terrainMap 0, terrainGrid2 2 and no blockedGrid or unitGrid count. If none qualifies,
        // the unit stays put.
        for (int radius = 0; radius < 9; radius++) {
            for (int candidateCol = unitCol[unitIndex] - radius; candidateCol < unitCol[unitIndex] + radius + 1; candidateCol++) {
                for (int candidateRow = unitRow[unitIndex] - radius; candidateRow < unitRow[unitIndex] + radius + 1; candidateRow++) {
                    if (candidateRow > -1 && candidateCol > -1 && candidateRow < 80 && candidateCol < 56) {
                        if (terrainMap[candidateRow][candidateCol] == 0 && terrainGrid2[candidateRow][candidateCol] == 2) {
                            if (blockedGrid[candidateRow][candidateCol] < 1 && unitGrid[candidateRow][candidateCol] < 1) {
                                // The old cell is released before the coordinates change and the
                                // new cell is counted after, which keeps blockedGrid matched to
                                // unit positions. The old cell is indexed directly, so the unit
                                // must be on the map.
                                blockedGrid[unitRow[unitIndex]][unitCol[unitIndex]]--;
                                unitRow[unitIndex] = candidateRow;
                                unitCol[unitIndex] = candidateCol;
                                blockedGrid[unitRow[unitIndex]][unitCol[unitIndex]]++;
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    public final int raiseTension(int baseChance, int onceOnly, int quiet, int forcedCountry, int eventCode, String reason) {
        // The random pick always falls in 3..7; a forcedCountry above 1 overrides it later.
        int selectedCountry = rng.nextInt(5) + 3;
        // With onceOnly set, only the first such call in a turn does anything; repeat calls return
        // 1 with no change.
        if (onceOnly > 0) {
            if (lastTurnNation == turnNumber2) {
                return 1;
            }
            lastTurnNation = turnNumber2;
        }

        if (tensions[10] < 100 && tensions[11] < 100) {
            if (selectedCountry == 10 || selectedCountry == 11) {
                selectedCountry = rng.nextInt(5) + 3;
            }
        }

        if (selectedCountry == 10 && tensions[10] > tensions[2]) {
            selectedCountry = rng.nextInt(5) + 3;
        } else if (tensions[selectedCountry] > 90 && tensions[selectedCountry] < 100) {
            selectedCountry = rng.nextInt(5) + 3;
        }

        if (selectedCountry == 11 && tensions[11] > tensions[10]) {
            selectedCountry = rng.nextInt(5) + 3;
        } else if (tensions[selectedCountry] > 90 && tensions[selectedCountry] < 100) {
            selectedCountry = rng.nextInt(5) + 3;
        }

        // Event 4 also nudges index 8 up by one while it is below a random 90..98.
        if (eventCode == 4 && tensions[8] < rng.nextInt(9) + 90) {
            tensions[8]++;
        }

        int tension = baseChance;
        tension += countActiveUnits();
        tension += getCommandLevel();
        tension += currentYear - 1939;
        tension += countSpecialTiles();
        tension += checkLowMorale();
        // Sums the base chance with several game-state measures and the years since 1939, then
        // passes the sum through randomAvgOfTwoHighest and clampRandom with bounds 1 and 22222.
        tension = randomAvgOfTwoHighest(tension);
        tension = clampRandom(tension + 1, 1, 22222);

        if (supplyWarning() > 0 && tension > 1) tension--;

        // Adds a term that grows with the year: in 1941, a = 3 and b = 2, so 6 goes through
        // clampRandom with bounds 1 and 2222, plus 1, into randomAvgOfTwoHighest.
        if (currentYear > 1938) {
            int a = currentYear - 1938;
            int b = currentYear - 1939;
            tension += randomAvgOfTwoHighest(clampRandom(a * b, 1, 2222) + 1);
        }

        // The reductions stack. With getArmyLevel() at 0, a tension of 45 becomes 41, then 38,
        // then 36, then 35.
        if (tension > getArmyLevel() + 40) tension -= 4;
        if (tension > getArmyLevel() + 30) tension -= 3;
        if (tension > getArmyLevel() + 20) tension -= 2;
        if (tension > getArmyLevel() + 10) tension--;

        if (tension > 9) {
            if (eventCode == 6 || eventCode == 5 || eventCode == 7 || eventCode == 4 || eventCode == 9) tension--;
        }

        int targetCountry = forcedCountry > 1 ? forcedCountry : selectedCountry;

        // Pulls a narrow overshoot back below war. With getMinMoves() at 0, tension 10 on a
        // country at 91 sums to 101, drops to 9 and then 8, and the country ends at 99. Overshoots
        // beyond 102 - getMinMoves() are left alone.
        for (int attempt = 0; attempt < 4; attempt++) {
            if (tension > 5 && tension + tensions[targetCountry] >= 100) {
                if (tension + tensions[targetCountry] <= 102 - getMinMoves()) tension--;
            }
        }

        // Returns 0 and changes nothing when the country is already at war or no tension remains.
        if (tensions[targetCountry] >= 100 || tension <= 0) return 0;

        // clampRandom with bounds 0 and 111 is applied to the new total.
        tensions[targetCountry] = clampRandom(tension + tensions[targetCountry], 0, 111);

        if (tensions[targetCountry] >= 100) {
            showMessage(0, "DECLARATION OF WAR!\n\n"
                    + countryNames[targetCountry] + " has declared war on the Axis Powers due to "
                    + pickVariedText("unwarranted aggression", "violation of territorial integrity") + " and "
                    + pickVariedText("continuing expanse", "wanton disregard for peace") + "!\n\n");

            // Index 10 is the USA in countryNames, which gets an extra notice about the end of oil
            // trade.
            if (targetCountry == 10) {
                showMessage(0, pickVariedText("END OF OIL TRADE", "OIL TRADE IS FINISHED")
                        + "!\n\nNo more oil (fuel) from international trade, after your biggest oil seller is now at war with you!\n\n");
            }

            if (autoSaveEnabled > 0) openCardScreen();
            prependMessageLine2("— Declaration of war by " + countryNames[targetCountry] + "!\n");
        } else if (quiet <= 0) {
            prependMessageLine2("— Tensions up " + tension + ": " + reason + "\n");
        } else if (entrenchLevel > 0) {
            // Cases 0 to 9 each have a 1-in-12 chance; the default covers rolls 10 and 11, so the
            // last headline appears twice as often.
            String boo = switch (rng.nextInt(12)) {
                case 0 -> "STERN WARNING";
                case 1 -> "FORMAL PROTEST";
                case 2 -> "WARNING OF CONSEQUENCES";
                case 3 -> "DIPLOMATIC CHANNELS STRAINED";
                case 4 -> "VOICING CONCERN";
                case 5 -> "DIPLOMATIC ISOLATION THREATENED";
                case 6 -> "WAR OF WORDS INTENSIFIES";
                case 7 -> "DIPLOMATIC FUROR";
                case 8 -> "OUTCRY ERUPTS";
                case 9 -> "STRONG DISAPPROVAL";
                default -> "DIPLOMATIC CONDEMNATION";
            };

            // The popup text comes from loadTextString with a key from 8000 to 8010.
            showMessage(0, boo + " over " + reason + "\n\nTensions are up " + tension + "% points with "
                    + countryNames[targetCountry].replace("UK", "British Empire")
                    + ", and currently are at " + tensions[targetCountry] + "%.\n\n"
                    + loadTextString(8000 + rng.nextInt(11), 0)
                    + "\n\nThis dialog can be disabled from settings, look for 'dialogs' and 'Tension up pop-up'.");
        }

        // 1 means tension was applied or the call was skipped by onceOnly.
        return 1;
    }

}
