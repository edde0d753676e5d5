/*
 * Holds the whole game state in static settings and parallel arrays, and works on that shared
 * state through map, unit and province helpers. Units are slots 1..979 of the unit arrays,
 * provinces are slots of the 164-entry tables, and map cells are [x][y] with x below 80 and y
 * below 56. Looting reads the unit, region and province tables, rolls a yield, charges move points
 * and may spawn rebels. Target search and support search scan every unit slot and filter by
 * terrain, type tables and reserved slots. reportHit only changes move points and the two status
 * strings, and relies on lastDamage being set beforehand.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.graphics.Bitmap;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Random;
import unnamed.Controller;
import unnamed.StringBuilders;

public class Game_AXE extends Activity {
    /**
     * A single shared generator serves the static start value, the hit reports and the looting
     * rebels.
     */
    public static final Random random = new Random();
    public static int initialCounter = 143;
    /**
     * This runs once when the class loads and yields 11 to 15, because nextInt(5) returns 0 to 4.
     */
    public static int startOffset = Game_AXE.random.nextInt(5) + 11;
    public static int defaultLevel = 10;
    public static int difficulty = 1;
    public static int gameSpeed = 1;
    public static int turnCounter = 0;
    public static int soundOn = 1;
    public static int tutorialStep = 0;
    public static int bonusPoints = 0;
    public Controller controller;
    public int lastDamage;
    public final Bitmap[] bitmaps = new Bitmap[78];
    /**
     * Indexed by a unit's nation; reportHit compares the target nation's entry against 200.
     */
    public final int[] nationValues = new int[12];
    public String statusLine = "";
    public String statusDetail = " ";
    public String newsLog = "-";
    public int selectionState = 0;
    public int selectionMode = 0;
    public int selectedUnit = -1;
    public int actionCount = 0;
    public int moveCount = 0;
    public int lootCount = 0;
    public int pendingTarget = -9;
    public int cursorX = 0;
    public int cursorY = 0;
    public int scrollX = 0;
    public int selectedProvince = -1;
    public int lastActionCode = 0;
    public int turnNumber = 1;
    public int ironCoal = 0;
    public int scrollY = 0;
    public int zoomLevel = 0;
    public int frameCounter = 0;
    /**
     * Unit slots that findSupportingUnit must never return; all 20 entries are compared against
     * each candidate.
     */
    public final int[] reservedUnits = new int[20];
    /**
     * The four tables of length 82 are indexed by a unit's type value, and findSupportingUnit
     * needs enabled, range and strength all above zero.
     */
    public final int[] unitTypeEnabled = new int[82];
    public final int[] unitTypeCategory = new int[82];
    public final int[] unitTypeRange = new int[82];
    public final int[] unitTypeStrength = new int[82];
    /**
     * Province tables are read for indices 1 to 163; findNearestTargetTile rejects index 0 and
     * anything out of range.
     */
    public final int[] provinceNation = new int[164];
    public final int[] provinceX = new int[164];
    public final int[] provinceY = new int[164];
    public final int[] provinceValue = new int[164];
    public final String[] provinceNames = new String[164];
    /**
     * The three marker arrays are parallel, so entry i is one marker at (markerX[i], markerY[i]).
     */
    public final int[] markerX = new int[30];
    public final int[] markerY = new int[30];
    public final int[] markerValue = new int[30];
    /**
     * Unit arrays are parallel by slot, and loops start at slot 1. An x or y of -1 marks a unit
     * that is off the map.
     */
    public final String[] unitNames = new String[980];
    public final int[] unitTypes = new int[980];
    public final int[] unitStatus = new int[980];
    public final int[] unitX = new int[980];
    public final int[] unitY = new int[980];
    public final int[] unitMovePoints = new int[980];
    public final int[] unitStrength = new int[980];
    public final int[] unitNation = new int[980];
    /**
     * Grids are indexed [x][y]. terrain above 0 counts as land, regionCodes -4..4 blocks looting,
     * occupation of 1 or more blocks a target tile, and mapFlags 1 triggers a strength roll.
     */
    public final int[][] mapData;
    public final int[][] terrain;
    public final int[][] occupation;
    public final int[][] regionCodes;
    public final int[][] mapFlags;

    // Writes the 80x56 map grid to the private save file, each value followed by "|".
    public final void saveMapToFile() {
        OutputStreamWriter writer = null;
        try {
            StringBuilder builder = new StringBuilder();
            // These two header fields come before the grid and are written verbatim.
            builder.append("868757648|0|");
            // x is the outer loop, so the values are column-major: mapData[1][0] is the 57th grid
            // value, at position x * 56 + y, and a reader must use the same order.
            for (int x = 0; x < 80; x++) {
                for (int y = 0; y < 56; y++) {
                    builder.append(mapData[x][y]);
                    builder.append("|");
                }
            }
            // A fixed run of zero fields follows the grid, so the file always has the same number
            // of fields.
            StringBuilder content = builder.append("0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|0|");
            // Mode 0 is private mode, which overwrites any earlier file of that name instead of
            // appending.
            writer = new OutputStreamWriter(openFileOutput("savegame_from_map.txt", 0));
            writer.write(content.toString());
            writer.flush();
        } catch (IOException e) {
            // saving is best effort
        } finally {
            // The finally block releases the stream even when a write throws, and the caller never
            // sees an IOException.
            if (writer != null) {
                try {
                    writer.flush();
                    writer.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * Scans all 30 markers and returns the first positive value at (x, y). A marker with value 0
     * or below does not stop the scan, so a later marker on the same tile can still match. Returns
     * -1 when there is none.
     */
    public final int getMarkerValue(int x, int y) {
        for (int index = 0; index < 30; index++) {
            if (markerX[index] == x && markerY[index] == y) {
                int value = markerValue[index];
                if (value > 0) {
                    return value;
                }
            }
        }
        return -1;
    }

    // Looks for another active unit of the same category next to the given unit; a first pass
    // (allowSameTile == 0) skips units already on the target tile, then a second pass allows them.
    public final int findSupportingUnit(int unit, int otherUnit, int targetX, int targetY, int allowSameTile) {
        // Slot 0 is never a candidate, and the first slot that passes every test wins.
        for (int candidate = 1; candidate < 980; candidate++) {
            int x = unitX[candidate];
            if (x > -1) {
                int y = unitY[candidate];
                if (y > -1) {
                    int type = unitTypes[candidate];
                    // Types 42 and 49 are never picked as support, and the unit must have strength
                    // above zero and a status of at least zero.
                    if (type > -1 && unitStrength[candidate] > 0 && unitStatus[candidate] >= 0 && type != 42 && type != 49) {
                        // The category is matched against otherUnit's type, not against the type
                        // of unit.
                        if (unitTypeCategory[type] == unitTypeCategory[unitTypes[otherUnit]] && unitTypeStrength[type] > 0
                                && unitTypeRange[type] > 0 && unitTypeEnabled[type] > 0) {
                            int tileTerrain = terrain[x][y];
                            // The candidate's tile and the target tile must both be land (terrain
                            // above 0) or both be non-land (below 1).
                            if ((tileTerrain > 0 && terrain[targetX][targetY] > 0 || tileTerrain < 1 && terrain[targetX][targetY] < 1)
                                    && candidate != unit && candidate != otherUnit) {
                                int[] reserved = reservedUnits;
                                if (reserved[0] != candidate && reserved[1] != candidate && reserved[2] != candidate
                                        && reserved[3] != candidate && reserved[4] != candidate && reserved[5] != candidate
                                        && reserved[6] != candidate && reserved[7] != candidate && reserved[8] != candidate
                                        && reserved[9] != candidate && reserved[10] != candidate && reserved[11] != candidate
                                        && reserved[12] != candidate && reserved[13] != candidate && reserved[14] != candidate
                                        && reserved[15] != candidate && reserved[16] != candidate && reserved[17] != candidate
                                        && reserved[18] != candidate && reserved[19] != candidate
                                        && (allowSameTile == 1 || allowSameTile == 0 && (targetX != x || targetY != y))
                                        && distance(unitX[unit], unitY[unit], x, y) < 2
                                        && canMoveBetween(true, unitX[unit], unitY[unit], unitX[candidate], unitY[candidate]) == 0) {
                                    return candidate;
                                }
                            }
                        }
                    }
                }
            }
        }
        // The second pass runs only when the first finds nothing. It passes 1, so the recursion
        // goes at most one level deep before returning -1.
        if (allowSameTile == 0) {
            return findSupportingUnit(unit, otherUnit, targetX, targetY, 1);
        }
        return -1;
    }

    /**
     * Checks the 3x3 block around (x, y), so the count is at most 8. The bounds tests let edge
     * cells be passed without index errors, and only cells whose distance to (x, y) is exactly 1
     * are counted.
     */
    public final int countAdjacentLandTiles(int x, int y) {
        int count = 0;
        for (int ny = y - 1; ny < y + 2; ny++) {
            for (int nx = x - 1; nx < x + 2; nx++) {
                if (nx > -1 && ny > -1 && nx < 80 && ny < 56 && terrain[nx][ny] > 0 && distance(nx, ny, x, y) == 1) {
                    count++;
                }
            }
        }
        return count;
    }

    /**
     * Only a unit in slot 1 or higher with type 48 can loot; any other unit leaves all state
     * unchanged.
     */
    public final void lootForIronCoal(int unit) {
        if (unit >= 1) {
            int unitType = unitTypes[unit];
            if (unitType >= 0 && unitType == 48) {
                int x = unitX[unit];
                int y = unitY[unit];
                int region = regionCodes[x][y];
                // Region codes from -4 to 4 refuse the loot before any counter or move point
                // changes.
                if (region >= -4 && region <= 4) {
                    showMessage(0, "LOOT ICON COAL\n\nFailure!\n\nCannot loot Germany proper.\n\n");
                    return;
                }
                // actionCount rises here, so it also counts attempts that then fail for lack of
                // move points or of a city.
                actionCount++;
                if (unitMovePoints[unit] < 1) {
                    statusLine = "General: Need at least 1 MP";
                    statusDetail = "To carry out this action";
                    return;
                }
                // The result indexes provinceNation and provinceNames below, so values below 1
                // abort the loot.
                int city = findNearestUnit(x, y, 2);
                if (city < 1) {
                    statusLine = "General: Failed to locate any city";
                    statusDetail = "To carry out this action";
                    return;
                }
                // Creates the unit's per-unit travel file from assets when it is missing; the name
                // uses the three-digit unit number.
                if (fileExists(0, this, "unit_travel_" + formatThreeDigits(unit) + ".txt") < 1) {
                    copyAssetFile(1, this, "unit_travel_" + formatThreeDigits(unit) + ".txt");
                }
                int roll = rollRandomStat(20) + 1;
                // A first roll below 4 is replaced by a second roll, which is kept whatever its
                // value. For example, a first roll of 2 and a second of 15 gives 15, while a first
                // roll of 7 gives 7.
                int amount = roll < 4 ? rollRandomStat(20) + 1 : roll;
                ironCoal += amount;
                addLogEntry(unit, StringBuilders.numberBetween(amount, "Looted for Iron-Coal (+", ") ")
                        .append(describeLocation(unitX[unit], unitY[unit])).toString());
                // Looting costs 9 move points, even though the check above only needs 1 to start.
                unitMovePoints[unit] -= 9;
                int support = countSupportUnits(unitX[unit], unitY[unit]);
                int tension = raiseTension(10, support, 1, -9, provinceNation[city], "Looting and pillaging");
                // The second raiseTension call passes -9 in place of the support count. Through
                // short-circuiting it runs only when the first call returned below 1, and rebels
                // appear only when both return below 1.
                if (tension < 1 && raiseTension(10, -9, 1, -9, provinceNation[city], "Looting and pillaging") < 1) {
                    // Rebels in the desert provinces use a different unit type
                    int rebelType = !provinceNames[city].contains("EGYPT") && !provinceNames[city].contains("SAHARA")
                            && !provinceNames[city].contains("NEAR") && !provinceNames[city].contains("LIBYA") ? 37 : 69;
                    int rebelX = unitX[unit];
                    int rebelY = unitY[unit];
                    // The name ends in a random 0..99 suffix, and the two random arguments take
                    // values 1..6 and 1..3.
                    createUnit(rebelX, rebelY, rebelType, "Local Rebels angered by looting R" + random.nextInt(100),
                            random.nextInt(6) + 1, random.nextInt(3) + 1, 4, 9, 203693087);
                    showMessage(0, "R E S I S T A N C E:\n\nNew local rebel group has emerged nearby as a result of this looting action!\n\n");
                }
                lootCount++;
                // The province named in the message comes from a separate lookup, and no message
                // appears when it returns 0 or less.
                int province = findNearestUnit2(unitX[unit], unitY[unit], -1, -9);
                if (province > 0) {
                    showMessage(0, "G E N E R A L:\n\nL O O T I N G:\n\n" + unitNames[unit] + " (now at " + unitMovePoints[unit]
                            + " MPs) looted for icon-coal natural resources (+" + amount + ") in the province of "
                            + provinceNames[province] + ".\n\nTotal Iron-Coal: " + ironCoal + "\n\n");
                }
            }
        }
    }

    // Searches rings of growing radius around the province for the closest suitable tile;
    // the result is encoded as y * 1000 + x, or -1 if none was found.
    public final int findNearestTargetTile(int unit, int province) {
        // A province index of 0 or out of range returns -1 without searching.
        if (province >= 1 && province < 164) {
            int bestDistance = 999;
            int bestTile = -1;
            // Each square of radius r contains the smaller squares, so inner tiles are checked
            // again. Distance is measured from the unit, not the province, and the strict < keeps
            // the first tile found at equal distance.
            for (int radius = 1; radius < 8; radius++) {
                for (int y = provinceY[province] - radius; y < provinceY[province] + radius + 1; y++) {
                    for (int x = provinceX[province] - radius; x < provinceX[province] + radius + 1; x++) {
                        if (x > -1 && y > -1 && x < 80 && y < 56 && (x != provinceX[province] || y != provinceY[province])
                                && terrain[x][y] > 0) {
                            boolean checkOccupation = true;
                            // On flagged tiles, the strength of enabled category-1 units there is
                            // summed. When the sum is below the roll, the occupation test is
                            // skipped and an occupied tile can still be chosen.
                            if (mapFlags[x][y] == 1) {
                                int strength = 0;
                                for (int other = 1; other < 980; other++) {
                                    if (unitX[other] == x && unitY[other] == y) {
                                        int type = unitTypes[other];
                                        if (type > -1 && unitTypeCategory[type] == 1 && unitTypeEnabled[type] > 0) {
                                            strength += unitStrength[other];
                                        }
                                    }
                                }
                                if (strength < rollRandomStat(13)) {
                                    checkOccupation = false;
                                }
                            }
                            if (checkOccupation && occupation[x][y] >= 1) {
                                continue;
                            }
                            // Terrain 5 is never chosen, and hasAdjacentControl must be positive.
                            if (terrain[x][y] != 5 && hasAdjacentControl(x, y) > 0) {
                                int tileDistance = distance(x, y, unitX[unit], unitY[unit]);
                                if (tileDistance < bestDistance) {
                                    // For example, x = 12 and y = 34 gives 34012, which decodes as
                                    // x = v % 1000 and y = v / 1000; this works because x stays
                                    // below 80.
                                    bestTile = y * 1000 + x;
                                    bestDistance = tileDistance;
                                }
                            }
                        }
                    }
                }
            }
            return bestTile;
        }
        return -1;
    }

    public final void prependNews(String text) {
        // New text goes in front, so the initial "-" stays at the oldest end of the log.
        newsLog = StringBuilders.startingWith(text).append(newsLog).toString();
    }

    // Builds the status lines describing a hit of the attacker on the target, by unit type.
    public final void reportHit(int attacker, int target, String hitKind) {
        // lastActionCode is set even when no branch below writes a message.
        lastActionCode = 8516;
        // hitKind is inserted directly before "hit", so a caller passes either an empty string or
        // text ending in a space, such as "major ".
        boolean major = hitKind.contains("major");
        int[] movePoints = unitMovePoints;
        // A major hit gives a 3-in-7 chance that a target with move points loses one.
        if (major && movePoints[target] > 0 && random.nextInt(7) < 3) {
            movePoints[target]--;
        }
        int attackerType = unitTypes[attacker];
        if (attackerType != 42 && attackerType != 49 && attackerType != 50 && attackerType != 71) {
            // With 1 move point the test passes only when nextInt(2) gives 0, a 1/2 chance, so the
            // total chance of the loss is 3/14; with 2 or more points it is 3/7.
            if (movePoints[attacker] > random.nextInt(2) && random.nextInt(7) < 3) {
                movePoints[attacker]--;
            }
            int targetType = unitTypes[target];
            // The target checks run in order and a later match overwrites statusLine, so the last
            // branch that applies decides the text.
            if (targetType != 42 && targetType != 49 && targetType != 50 && targetType != 71) {
                statusLine = "Barrage by " + unitNames[attacker] + " scores a " + hitKind + "hit against";
                // lastDamage is only read here, so the caller must set it before calling
                // reportHit.
                statusDetail = StringBuilders.appendNumberAndText(new StringBuilder().append(unitNames[target]).append(" (-"), lastDamage, " HP).");
            }
            int targetType2 = unitTypes[target];
            if (targetType2 == 42 || targetType2 == 49) {
                statusLine = unitNames[attacker] + " scores a " + hitKind + "AA fire hit against";
                statusDetail = StringBuilders.appendNumberAndText(new StringBuilder().append(unitNames[target]).append(" (-"), lastDamage, " HP).");
            }
            int targetType3 = unitTypes[target];
            if (targetType3 == 50 || targetType3 == 71) {
                statusLine = unitNames[attacker] + " scores a " + hitKind + "depth charge hit against";
                statusDetail = StringBuilders.appendNumberAndText(new StringBuilder().append(unitNames[target]).append(" (-"), lastDamage, " HP).");
            }
        }
        int attackerType2 = unitTypes[attacker];
        if (attackerType2 == 42 || attackerType2 == 49) {
            int nation = unitNation[target];
            // These attackers can lose a move point only when the target's nation value is 200 or
            // more.
            if (nationValues[nation] >= 200 && movePoints[attacker] > 0 && random.nextInt(7) < 3) {
                movePoints[attacker]--;
            }
            int targetType = unitTypes[target];
            if (targetType == 42 || targetType == 49) {
                statusLine = unitNames[attacker] + " fires " + hitKind + "machine gun hits at";
                statusDetail = StringBuilders.appendNumberAndText(new StringBuilder().append(unitNames[target]).append(" (-"), lastDamage, " HP).");
            }
            int targetType2 = unitTypes[target];
            // Target type 71 also matches the next check, so its later "strikes" text replaces
            // this one.
            if (targetType2 == 32 || targetType2 == 31 || targetType2 == 43 || targetType2 == 44 || targetType2 == 53
                    || targetType2 == 51 || targetType2 == 71) {
                statusLine = unitNames[attacker] + " scores a " + hitKind + "torpedo hit against";
                statusDetail = StringBuilders.appendNumberAndText(new StringBuilder().append(unitNames[target]).append(" (-"), lastDamage, " HP).");
            }
            int targetType3 = unitTypes[target];
            if (targetType3 == 50 || targetType3 == 71) {
                statusLine = unitNames[attacker] + " strikes " + hitKind + "torpedo hit against";
                statusDetail = StringBuilders.appendNumberAndText(new StringBuilder().append(unitNames[target]).append(" (-"), lastDamage, " HP).");
            }
        }
        int attackerType3 = unitTypes[attacker];
        // These attackers never lose move points in this method; the final branch only sets the
        // ramming text before returning.
        if (attackerType3 == 50 || attackerType3 == 71) {
            int targetType = unitTypes[target];
            if (targetType == 42 || targetType == 49) {
                statusLine = unitNames[attacker] + " scores a " + hitKind + "AA fire hit against";
                statusDetail = StringBuilders.appendNumberAndText(new StringBuilder().append(unitNames[target]).append(" (-"), lastDamage, " HP).");
            }
            int targetType2 = unitTypes[target];
            if (targetType2 == 31 || targetType2 == 32 || targetType2 == 43 || targetType2 == 44 || targetType2 == 53
                    || targetType2 == 51) {
                statusLine = unitNames[attacker] + " scores a " + hitKind + "torpedo hit against";
                statusDetail = StringBuilders.appendNumberAndText(new StringBuilder().append(unitNames[target]).append(" (-"), lastDamage, " HP).");
            }
            int targetType3 = unitTypes[target];
            if (targetType3 == 50 || targetType3 == 71) {
                statusLine = unitNames[attacker] + " scores a " + hitKind + "ramming hit against";
                statusDetail = StringBuilders.appendNumberAndText(new StringBuilder().append(unitNames[target]).append(" (-"), lastDamage, " HP).");
                return;
            }
        }
    }
}
