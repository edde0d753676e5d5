/*
 * Loads numbered text strings from an asset file and keeps the game's shared state in parallel
 * unit arrays indexed by unit slot (type, row, column, move points, fuel, name) and in 80 by 56
 * grids. Occupancy counts in blockedGrid are rebuilt from the unit arrays by recountTileOccupancy
 * and decremented when a unit is removed. The refuel routine finds a recipient on the same tile,
 * moves fuel capped by a per-type limit, spends move points and writes the status, log and counter
 * updates. Unit slot 0 is never scanned, so an index below 1 means no unit.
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

public class Game_AXE extends Activity {
   
    public static int phase2;
    public static final Random random = new Random();
    public static int turnLimit2 = 143;
    public static int difficulty2 = 1;
    /**
     * Drawn once when the class loads, giving a value from 11 to 15.
     */
    public static int randomStartOffset = Game_AXE.random.nextInt(5) + 11;
    public static int displayMode = 1;
    public static int scrollSpeed = 1;
    public static int ammoPerUnit = 3;
    public static int turnCounter = 0;
    public final boolean[] countryFlagged= new boolean[78];
    public final Bitmap[] tileBitmaps= new Bitmap[78];
    /**
     * Entries line up by index with nationNames, so index 1 is "Axis" in both arrays.
     */
    public final String[] countryCodes = {"ALL", "Axis", "UK", "FR", "GRE", "NOR",
        "SWE", "SPA", "TUR", "SAM", "USA", "USSR"};
    public final String[] nationNames = {"Enemy", "Axis", "British", "French", "Greek",
        "Norwegian", "Swedish", "Spanish", "Turkish", "South American",
        "American", "Soviet"};
    public String statusText= "";
    public String messageLine2 = " ";
    public int cityCount5 = 0;
    public int selectedUnit2 = -1;
    public int hoverUnit = -1;
    public int moveCount3 = 0;
    public int moveCount = 0;
    public int lastEventCode = -9;
    public int scrollOffset = 0;
    public int focusIndex2 = -1;
    public int morale = 50;
    public int messageCode = 0;
    public int scrollX = 0;
    public int pendingEvents2 = 0;
    public int aiMode2 = 0;
    public final int[] airStrength = new int[11];
    public final int[] armyCols = new int[11];
    public final int[] airfieldCaps = new int[11];
    public final int[] armorCaps = new int[11];
    public int airCapTotal = 0;
    public final int[] armorCount = new int[16];
    public final int[] cityIndustry = new int[16];
    public final int[] cityDefence = new int[16];
    /**
     * The unit arrays below share one index, so a unit slot means the same entry in every one of
     * them.
     */
    public final int[] cityRow = new int[164];
    public final int[] cityOwner = new int[164];
    public final int[] reserveCounts = new int[20];
    public final String[] unitNames2 = new String[980];
    public final int[] unitTypes= new int[980];
    public final int[] unitRow = new int[980];
    public final int[] unitCol = new int[980];
    public final int[] unitMovePoints= new int[980];
    public final int[] unitFuel = new int[980];
    public final int[][] terrainMap;
    public final int[][] blockedGrid;

    /**
     * Scans the asset line by line and returns the first line longer than six characters whose
     * first four characters equal padNumber(lineNum, 4), with that key and its space removed.
     * Underscores become line breaks and "##" becomes a blank line. When nothing matches or the
     * asset fails to open, it returns an empty string, and it sends a report to reportError only
     * if requiredLen is below 1.
     */
    public final String loadTextString(int lineNum, int requiredLen) {
        try (InputStream is = getAssets().open("text_strings.txt");
                BufferedReader reader = new BufferedReader(new InputStreamReader(is))) {
            String line;
            while ((line = reader.readLine()) != null) {
                if (line.length() > 6 && line.substring(0, 4).equals(padNumber(lineNum, 4))) {
                    String text = line.replace(padNumber(lineNum, 4) + " ", "");
                    text = text.replace("_", "\n");
                    text = text.replace("##", "\n\n");
                    return text;
                }
            }
        } catch (IOException e) {
            // missing or unreadable asset: fall through to the error report
        }
        // Reached both after an IOException and after a full scan with no matching line.
        if (requiredLen < 1) {
            StringBuilder builder = new StringBuilder();
            GameMath.appendPadded(76, 3, builder, "00");
            GameMath.appendPadded(phase2, 4, builder, "0089400");
            GameMath.appendPadded(lineNum, 4, builder, "00");
            GameMath.appendPadded(0, 3, builder, "00");
            reportError(builder.append(padNumber(0, 3)).append("00123456789").toString());
        }
        return "";
    }
    /**
     * Removes at most one unit, of type 18, per call, and only when many units are unsupplied and
     * morale is high.
     */
    public final void removeBestCandidate() {
        int unsuppliedCount = countUnsuppliedUnits();
        // Example: 30 unsupplied with morale 90 gives 90 + 15 = 105, so a unit is removed; 20
        // unsupplied with morale 50 gives 60 and the method returns.
        if (unsuppliedCount <= 19 || morale + unsuppliedCount / 2 <= 99) {
            return;
        }
        int bestDistance = 1;
        int bestUnit = 0;
        for (int i = 1; i < 980; ++i) {
            // Skips units off the map and units on a terrainMap cell of 1 or more.
            if (unitTypes[i] != 18 || unitRow[i] <= -1 || unitCol[i] <= -1 || terrainMap[unitRow[i]][unitCol[i]] >= 1) {
                continue;
            }
            // The farthest unit from (40, 24) wins, and ties keep the lower index. Because
            // bestDistance starts at 1, a unit at distance 0 or 1 is never chosen.
            int dist = distance(unitRow[i], unitCol[i], 40, 24);
            if (dist <= bestDistance) {
                continue;
            }
            bestDistance = dist;
            bestUnit = i;
        }
        if (bestUnit > 0) {
            // The tile count is lowered before clearUnit, while unitRow and unitCol still hold the
            // unit's position.
            blockedGrid[unitRow[bestUnit]][unitCol[bestUnit]] = blockedGrid[unitRow[bestUnit]][unitCol[bestUnit]] - 1;
            clearUnit(bestUnit);
        }
    }
    /**
     * Zeroes every cell and counts each unit with a type of 0 or more inside the 80 by 56 bounds,
     * so one tile can hold a count above 1.
     */
    public final void recountTileOccupancy() {
        for (int i = 0; i < 80; ++i) {
            for (int j = 0; j < 56; ++j) {
                blockedGrid[i][j] = 0;
            }
        }
        for (int i = 1; i < 980; ++i) {
            if (unitTypes[i] <= -1 || unitRow[i] <= -1 || unitCol[i] <= -1 || unitRow[i] >= 80 || unitCol[i] >= 56) {
                continue;
            }
            int[] tmp1 = blockedGrid[unitRow[i]];
            tmp1[unitCol[i]] = tmp1[unitCol[i]] + 1;
        }
    }
    /**
     * The unit at unitIndex gives fuel to another unit at (row, col).
     */
    public final void refuelUnit(int unit, int row, int col) {
        // Candidates are tried in a fixed order of unit type, and the first one found wins. The
        // type 34 search leaves out the giving unit itself.
        int fuel = findUnit(row, col, 32);
        if (fuel < 1) {
            fuel = findUnit(row, col, 43);
        }
        if (fuel < 1) {
            fuel = findUnit(row, col, 51);
        }
        if (fuel < 1) {
            fuel = findUnitExcluding(row, col, 34, unit);
        }
        if (fuel < 1) {
            fuel = findUnit(row, col, 33);
        }
        if (fuel < 1) {
            fuel = findUnit(row, col, 10);
        }
        if (fuel < 1) {
            fuel = findUnit(row, col, 71);
        }
        if (fuel <= 0) {
            return;
        }
        // The giver offers all of its fuel, and the amount is then cut so the recipient stops
        // exactly at its type's cap. Example: recipient has 8, cap 10, giver has 5, so 2 is moved
        // and the giver keeps 3.
        int amount = unitFuel[unit];
        if (unitTypes[fuel] == 10) {
            if (unitFuel[fuel] + amount > getReinforcementRate()) {
                amount = getReinforcementRate() - unitFuel[fuel];
            }
        } else if (unitTypes[fuel] == 43) {
            if (unitFuel[fuel] + amount > pickSupportUnit()) {
                amount = pickSupportUnit() - unitFuel[fuel];
            }
        } else if (unitTypes[fuel] == 32) {
            if (unitFuel[fuel] + amount > getBombardRange()) {
                amount = getBombardRange() - unitFuel[fuel];
            }
        } else if (unitTypes[fuel] == 51) {
            if (unitFuel[fuel] + amount > computeReserveLimit()) {
                amount = computeReserveLimit() - unitFuel[fuel];
            }
        } else if (unitTypes[fuel] == 71) {
            if (unitFuel[fuel] + amount > getSupplyDelay()) {
                amount = getSupplyDelay() - unitFuel[fuel];
            }
        } else if (unitTypes[fuel] == 34) {
            if (unitFuel[fuel] + amount > getRangeLimit()) {
                amount = getRangeLimit() - unitFuel[fuel];
            }
        } else if (unitTypes[fuel] == 40) {
            if (unitFuel[fuel] + amount > getReinforcementRate()) {
                amount = getReinforcementRate() - unitFuel[fuel];
            }
        } else if (unitTypes[fuel] == 76) {
            if (unitFuel[fuel] + amount > getFighterRange()) {
                amount = getFighterRange() - unitFuel[fuel];
            }
        } else if (unitFuel[fuel] + amount > rollSupplyBonus()) {
            amount = rollSupplyBonus() - unitFuel[fuel];
        }
        // A recipient already at or above its cap gives a zero or negative amount, and the method
        // then stops before changing any state.
        if (amount <= 0) {
            return;
        }
        int[] tmp1 = unitFuel;
        tmp1[fuel] = tmp1[fuel] + amount;
        int[] tmp2 = unitFuel;
        tmp2[unit] = tmp2[unit] - amount;
        int[] tmp3 = unitMovePoints;
        // Each side that still has move points loses 0, 1 or 2 of them, from two rolls of 0 or 1
        // each.
        if (tmp3[fuel] > 0) {
            tmp3[fuel] = tmp3[fuel] - random.nextInt(2) - random.nextInt(2);
        }
        int[] tmp4 = unitMovePoints;
        if (tmp4[unit] > 0) {
            tmp4[unit] = tmp4[unit] - random.nextInt(2) - random.nextInt(2);
        }
        // The message code, the two status lines and the log entry are all set before
        // resetCounters runs.
        messageCode = 8509;
        StringBuilder sb = new StringBuilder();
        statusText = GameMath.appendAndBuild(sb, unitNames2[unit], " gave");
        StringBuilder sb2 = new StringBuilder();
        sb2.append(amount);
        sb2.append(" fuel to ");
        messageLine2 = GameMath.appendAndBuild(sb2, unitNames2[fuel], "!");
        StringBuilder sb3 = new StringBuilder("Refueled ");
        GameMath.appendAll(sb3, unitNames2[fuel], " with ", amount, " fuel ");
        sb3.append(describeLocation(row, col));
        addLogEntry(unit, sb3.toString());
        resetCounters();
    }
}
