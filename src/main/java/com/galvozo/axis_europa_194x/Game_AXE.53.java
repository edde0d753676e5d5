/*
 * Game activity that keeps the whole game state in parallel arrays: unit slots 0–979 (scans start
 * at 1, so 0 means "none found"), city slots 0–163, and one slot per nation 0–11 matching
 * nationNames. Its methods read these arrays to pick a unit to switch to state 11, score a value
 * from fatigue, choose a nation index whose tension is at most 99, add reinforcements and assign
 * them a city, clear saved files, and list entries from scattered_units.txt in a dialog. The
 * static fields belong to the class and are shared by every instance.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Random;
import unnamed.GameMath;

public class Game_AXE extends Activity
{
    /**
     * One generator shared by every random roll in the class, including the static initializer
     * below.
     */
    public static final Random random = new Random();
    public static int difficulty2 = 1;
    /**
     * Evaluated once when the class loads, giving a value from 11 to 15.
     */
    public static int initialCestlCount = Game_AXE.random.nextInt(5) + 11;
    public static int mapWidth3 = 80;
    public static int combatEnabled = 1;
    public static int messageCount = 0;
    public static int debugLevel2 = 1;
    public static int defaultDifficulty = 4;
    public static int cursorStyle2 = 0;
    public static int seedOffset = -123;
    public static int ammoPerUnit = 3;
    public static int collectedAmmoPoints = 0;
    public static int defaultRating = 87;
    public static int debugLevel = 0;
    public static int viewMode = 1;
    public int totalMapHexes;
    public final Bitmap[] tileBitmaps = new Bitmap[78];
    /**
     * Indexed by nation, in the same order as nationNames; values above 99 are skipped by
     * findFreeUnitSlot and required (100 or more) at index 10 by spawnUsBuildupForce.
     */
    public final int[] tensions = new int[12];
    public final String[] nationNames = {"Enemy", "Axis", "British", "French", "Greek", "Norwegian", "Swedish", "Spanish",
            "Turkish", "South American", "American", "Soviet"};
    public int debugMode2 = 0;
    public int cursorX = 0;
    public int turnNumber2 = 1;
    public int buildQueue = 0;
    public int seedA = 0;
    public int seedB = 0;
    public int seedC = 0;
    public int seedD = 0;
    public int embarkedCount = 0;
    public int cityCount5 = 0;
    public int selectedUnit2 = -1;
    public int hoverUnit = -1;
    public int selectedUnit4 = -1;
    public int combatCount2 = 0;
    public int moveCount3 = 0;
    public int actionCount = 0;
    public int moveCount = 0;
    public int targetId = -1;
    public int lastEventCode = -9;
    public int scrollOffset = 0;
    public int focusIndex2 = -1;
    public int fuelLevel = 0;
    public int actionCount3 = 0;
    public int battleOutcome = 0;
    public int currentYear = 1940;
    public int fatigue = 0;
    public int scrollX = 0;
    public int pendingEvents2 = 0;
    public int aiMode2 = 0;
    public int eventLimit = 0;
    public int alertTurns = 0;
    /**
     * orderInterceptions indexes this by unit type (31, 44, 53) rather than by unit slot.
     */
    public final int[] unitHealth = new int[82];
    /**
     * Together with cityCol, gives a city's position; a negative row marks an unused city slot,
     * and every city scan skips it.
     */
    public final int[] cityRow = new int[164];
    public final int[] cityCol = new int[164];
    public final int[] cityPopulation = new int[164];
    public final int[] cityOwner = new int[164];
    public final int[] reserveCounts = new int[20];
    public final int[] cityCols = new int[10];
    /**
     * The arrays sized 980 are parallel: slot i of each describes the same unit.
     */
    public final String[] unitNames2 = new String[980];
    public final int[] unitTypes = new int[980];
    public final int[] unitBattles = new int[980];
    public final int[] unitX = new int[980];
    public final int[] unitY = new int[980];
    public final int[] unitHp = new int[980];
    public final int[] unitStrength = new int[980];
    public final int[][] fortGrid;
    public final int[][] terrainGrid2;

    /**
     * Checks unit types 53, 31 and 44 in that order. Within each type, units with unitHp 0 are
     * checked first, then 1, and so on. A unit qualifies when unitHealth for its type exceeds its
     * unitHp, findNearbyUnit2 at range 1 returns below 1, and countThreatenedUnits beats a random
     * roll. At most one unit is switched to state 11 per call, because the method returns on the
     * first match.
     */
    public final void orderInterceptions() {
        for (int priority = 0; priority < 3; priority++) {
            for (int unit = 1; unit < 980; unit++) {
                if (this.unitHp[unit] != priority) continue;
                if (this.unitTypes[unit] != 53) continue;
                if (this.unitHealth[53] <= this.unitHp[unit] || this.findNearbyUnit2(this.unitX[unit], this.unitY[unit], 1) >= 1) continue;
                if (this.countThreatenedUnits(this.unitX[unit], this.unitY[unit]) <= Game_AXE.rollRandomStat(9)) continue;
                this.setUnitState(unit, 11);
                return;
            }
        }
        for (int priority = 0; priority < 4; priority++) {
            for (int unit = 1; unit < 980; unit++) {
                if (this.unitHp[unit] != priority) continue;
                if (this.unitTypes[unit] != 31) continue;
                if (this.unitHealth[31] <= this.unitHp[unit] || this.findNearbyUnit2(this.unitX[unit], this.unitY[unit], 1) >= 1) continue;
                // The threshold rises by 2 for type 31 and by 4 for type 44, so those types need
                // more threatened units before they are switched.
                if (this.countThreatenedUnits(this.unitX[unit], this.unitY[unit]) <= 2 + Game_AXE.rollRandomStat(9)) continue;
                this.setUnitState(unit, 11);
                return;
            }
        }
        for (int priority = 0; priority < 3; priority++) {
            for (int unit = 1; unit < 980; unit++) {
                if (this.unitHp[unit] != priority) continue;
                if (this.unitTypes[unit] != 44) continue;
                if (this.unitHealth[44] <= this.unitHp[unit] || this.findNearbyUnit2(this.unitX[unit], this.unitY[unit], 1) >= 1) continue;
                if (this.countThreatenedUnits(this.unitX[unit], this.unitY[unit]) <= 4 + Game_AXE.rollRandomStat(9)) continue;
                this.setUnitState(unit, 11);
                return;
            }
        }
    }

    /**
     * Assumes fortGrid is at least 80 by 56; negative entries are counted as well as positive
     * ones.
     */
    public final int countMarkedHexes() {
        int count = 0;
        for (int i = 0; i < 80; i++) {
            for (int j = 0; j < 56; j++) {
                if (this.fortGrid[i][j] == 0) continue;
                ++count;
            }
        }
        return count;
    }

    public final int countUnitsNear(int x, int y, int nationId, int flag) {
        // Forwards to findNearestUnit with a fixed third argument of 1, passing the nation and
        // flag through unchanged.
        return this.findNearestUnit(x, y, 1, nationId, flag);
    }

    /**
     * Result ranges from 3 to 9: one point if hex (40, 6) of terrainGrid2 equals 1, one if the
     * given slot has positive unitStrength, plus 3 to 7 by fatigue band. Example: fatigue 5 with
     * both conditions true gives 1 + 1 + 5 = 7.
     */
    public final int computeUnitPriority(int terrainType) {
        int n = this.terrainGrid2[40][6] == 1 ? 1 : 0;
        if (terrainType > 0 && this.unitStrength[terrainType] > 0) {
            ++n;
        }
        if (this.fatigue == 0) {
            n += 3;
        } else if (this.fatigue < 4) {
            n += 4;
        } else if (this.fatigue < 8) {
            n += 5;
        } else if (this.fatigue < 13) {
            n += 6;
        } else {
            n += 7;
        }
        return n;
    }

    /**
     * Returns a nation index whose tension is at most 99, or 0 when no units are active or every
     * candidate is above 99. The index is first derived from the slot and turn number, combined
     * with seedD, then seedC, seedB and seedA in turn as fallbacks.
     */
    public final int findFreeUnitSlot(int saveUnit) {
        if (this.countActiveUnits() < 1) {
            return 0;
        }
        int save = GameMath.modSum(saveUnit + this.turnNumber2, this.seedD, 9, 3);
        if (this.tensions[save] > 99) {
            save = GameMath.modSum(saveUnit + this.turnNumber2, this.seedC, 9, 3);
        }
        if (this.tensions[save] > 99) {
            save = GameMath.modSum(saveUnit + this.turnNumber2, this.seedB, 9, 3);
        }
        if (this.tensions[save] > 99) {
            save = GameMath.modSum(saveUnit + this.turnNumber2, this.seedA, 9, 3);
        }
        // Walks from 11 down to 3, stepping on while the current pick is above 99, so it stops at
        // the highest index with tension at most 99. Example: if only 11 and 10 exceed 99, save
        // ends at 9. If 11 through 4 all exceed 99, save ends at 3 and the check below decides
        // whether it is usable.
        for (int n = 11; n > 2; --n) {
            if (this.tensions[save] <= 99) continue;
            save = n;
        }
        if (this.tensions[save] > 99) {
            return 0;
        }
        return save;
    }

    /**
     * Returns the first slot holding a unit of type 53, 44 or 31 with non-negative type and
     * position whose distance to (x, y) is exactly 1. A unit on the hex itself does not match.
     * Returns 0 when none is found.
     */
    public final int findUnitAt3(int x, int y) {
        for (int i = 1; i < 980; i++) {
            if (this.unitTypes[i] <= -1) continue;
            if (this.unitX[i] <= -1) continue;
            if (this.unitY[i] <= -1) continue;
            if (this.unitTypes[i] != 53 && this.unitTypes[i] != 44 && this.unitTypes[i] != 31 || Game_AXE.distance(x, y, this.unitX[i], this.unitY[i]) != 1) continue;
            return i;
        }
        return 0;
    }

    /**
     * Does nothing when debugMode2 is positive. A maxTurns below 1 skips the turn-map images but
     * still deletes the other files.
     */
    public final void deleteOldSaves(int maxTurns) {
        if (this.debugMode2 <= 0) {
            Game_AXE.deleteSavedFile(this, "game_loaded_and_active.txt");
            Game_AXE.deleteSavedFile(this, "TUC.txt");
            Game_AXE.deleteSavedFile(this, "random1.txt");
            Game_AXE.deleteSavedFile(this, "random2.txt");
            Game_AXE.deleteSavedFile(this, "random3.txt");
            Game_AXE.deleteSavedFile(this, "random4.txt");
            Game_AXE.deleteSavedFile(this, "rare_variables.txt");
            Game_AXE.deleteSavedFile(this, "scattered_units.txt");
            Game_AXE.deleteSavedFile(this, "savegame.txt");
            Game_AXE.deleteSavedFile(this, "savegame01_02.txt");
            Game_AXE.deleteSavedFile(this, "savegame_from_map.txt");
            Game_AXE.deleteSavedFile(this, "stats.txt");
            // Per-unit files are named with different formatters, so both loops cover slots 1 to
            // 979 separately.
            for (int i = 1; i < 980; i++) {
                Game_AXE.deleteSavedFile(this, "unit" + Game_AXE.formatTwoDigits(i) + ".txt");
            }
            for (int i = 1; i < 980; i++) {
                Game_AXE.deleteSavedFile(this, "unit_travel_" + Game_AXE.formatThreeDigits(i) + ".txt");
            }
            for (int i = 1; i < maxTurns + 1; i++) {
                Game_AXE.deleteSavedFile(this, "turn_map_" + Game_AXE.padNumber(i, 4) + ".jpg");
            }
        }
    }

    /**
     * Exits unless cursorX is at least 13, tensions[10] is at least 100 and computeShareBonus() is
     * at most 50.
     */
    public final void spawnUsBuildupForce() {
        if (this.cursorX < 13) return;
        if (this.tensions[10] < 100) return;
        if (this.computeShareBonus() > 50) return;

        int countUS = 0;
        for (int i = 1; i < 980; i++) {
            if (this.unitTypes[i] == 12 && this.unitNames2[i].contains("US Buildup Force")) {
                ++countUS;
            }
        }
        // The first argument grows by 4 per year after 1938; for example, 1940 gives 8, kept
        // within 0 to 40.
        int maxUS = Game_AXE.clampRandom((currentYear - 1938) * 4, 0, 40);

        // Uses <= so a new unit is still added when the count already equals the limit.
        if (countUS <= maxUS) {
            // Type is 5 to 13 and strength 23 to 44.
            int type = random.nextInt(9) + 5;
            int strength = random.nextInt(22) + 23;

            int id = createUnit(type, strength, 12, "US Buildup Force " + currentYear + "-T" + turnNumber2, -8, 2, -9,
                    10, 651926794);
            // A non-positive id means createUnit did not place the unit, so no target is assigned.
            if (id > 0) {
                int tx = unitX[id];
                int ty = unitY[id];
                int targetCity = -1;
                int bestScore = 999999;
                // First pass looks at every third city only, preferring ones close to both the unit and hex (0, 28).
                for (int i = 0; i < 164; i++) {
                    if ((i + id + seedC) % 3 != 0) continue;
                    if (cityRow[i] < 0) continue;
                    if (cityPopulation[i] < 1) continue;
                    if (terrainGrid2[cityRow[i]][cityCol[i]] != 1) continue;
                    int friendCity = i;
                    int sx = cityRow[i];
                    int sy = cityCol[i];
                    int score = distance(tx, ty, sx, sy) + distance(0, 28, cityRow[i], cityCol[i]);
                    if (score < bestScore) {
                        bestScore = score;
                        targetCity = friendCity;
                    }
                }
                // Runs only when the first pass found no city above index 0. This pass drops the
                // every-third filter and scores by distance to the unit alone. bestScore is not
                // reset, so a city must beat the best score from the first pass.
                if (targetCity < 1) {
                    for (int i = 0; i < 164; i++) {
                        if (cityRow[i] < 0) continue;
                        if (cityPopulation[i] < 1) continue;
                        if (terrainGrid2[cityRow[i]][cityCol[i]] != 1) continue;
                        int friendCity = i;
                        int ex = cityRow[i];
                        int ey = cityCol[i];
                        int score = distance(tx, ty, ex, ey);
                        if (score < bestScore) {
                            bestScore = score;
                            targetCity = friendCity;
                        }
                    }
                }
                // The chosen city index is stored in unitStrength; city 0 is never stored, and 1
                // is written instead when no city qualified.
                if (targetCity > 0) {
                    this.unitStrength[id] = targetCity;
                } else {
                    this.unitStrength[id] = 1;
                }
            }
        }
    }

    // Lists the entries of scattered_units.txt, filtered by turn and by the given hex or its neighbours.
    public final void showScatteredUnits(int locX, int locY, int turnFilter) {
        // Starts with two spaces, so the length check at the end shows a dialog only when at least
        // one entry was added.
        StringBuilder log = new StringBuilder("  ");
        FileInputStream fis = null;
        try {
            // A missing file leaves fis null and the method shows nothing.
            fis = this.openFileInput("scattered_units.txt");
        }
        catch (FileNotFoundException fileNotFoundException) {
        }
        if (fis != null) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(fis), 50000);
                String name = "-";
                int turn = 0;
                int hexX = 0;
                int hexY = 0;
                int travelAmount = 0;
                int checkPartOne = 0;
                int checkPartTwo = 0;
                int status = 0;
                int battles = 0;
                int travelLimit = 0;
                int checkPartThree = 0;
                String line;
                while ((line = reader.readLine()) != null) {
                    // Turns an empty field into a non-empty one, so the fixed sequence of field
                    // reads stays aligned.
                    String s2 = line.replace("||", "|123|");
                    // Text before the first delimiter is skipped. Fields follow in this order:
                    // turn, hexX, hexY, travelAmount, battles, travelLimit, status, the three
                    // check parts, then the name.
                    int delim = s2.indexOf("|");
                    if (delim <= -1) continue;
                    delim++;
                    if (delim >= s2.length()) continue;
                    int start = delim;
                    delim = s2.indexOf("|", start);
                    if (delim <= -1) continue;
                    String spook;
                    if (delim > 0) {
                        spook = s2.substring(start, delim);
                        turn = 0;
                        try {
                            // A field that does not parse leaves its value at 0 rather than ending
                            // the read.
                            turn = Integer.parseInt(spook);
                        }
                        catch (NumberFormatException numberFormatException) {}
                    }
                    // A turnFilter of 0 or below keeps every turn.
                    if (turnFilter >= 1 && turnFilter != turn) continue;
                    if (delim > 0) {
                        spook = s2.substring(++delim, delim = s2.indexOf("|", delim));
                        hexX = 0;
                        try {
                            hexX = Integer.parseInt(spook);
                        }
                        catch (NumberFormatException numberFormatException) {}
                    }
                    if (delim > 0) {
                        spook = s2.substring(++delim, delim = s2.indexOf("|", delim));
                        hexY = 0;
                        try {
                            hexY = Integer.parseInt(spook);
                        }
                        catch (NumberFormatException numberFormatException) {}
                    }
                    // Passing negative locX and locY disables the location filter; otherwise an
                    // entry must be on the hex or at distance 1 from it.
                    if (!(locX < 0 && locY < 0 || hexX == locX && hexY == locY
                            || Game_AXE.distance(hexX, hexY, locX, locY) == 1)) continue;
                    if (delim > 0) {
                        spook = s2.substring(++delim, delim = s2.indexOf("|", delim));
                        travelAmount = 0;
                        try {
                            travelAmount = Integer.parseInt(spook);
                        }
                        catch (NumberFormatException numberFormatException) {}
                    }
                    if (delim > 0) {
                        spook = s2.substring(++delim, delim = s2.indexOf("|", delim));
                        battles = 0;
                        try {
                            battles = Integer.parseInt(spook);
                        }
                        catch (NumberFormatException numberFormatException) {}
                    }
                    if (delim > 0) {
                        spook = s2.substring(++delim, delim = s2.indexOf("|", delim));
                        travelLimit = 0;
                        try {
                            travelLimit = Integer.parseInt(spook);
                        }
                        catch (NumberFormatException numberFormatException) {}
                    }
                    if (delim > 0) {
                        spook = s2.substring(++delim, delim = s2.indexOf("|", delim));
                        status = 0;
                        try {
                            status = Integer.parseInt(spook);
                        }
                        catch (NumberFormatException numberFormatException) {}
                    }
                    if (delim > 0) {
                        spook = s2.substring(++delim, delim = s2.indexOf("|", delim));
                        checkPartOne = 0;
                        try {
                            checkPartOne = Integer.parseInt(spook);
                        }
                        catch (NumberFormatException numberFormatException) {}
                    }
                    if (delim > 0) {
                        spook = s2.substring(++delim, delim = s2.indexOf("|", delim));
                        checkPartTwo = 0;
                        try {
                            checkPartTwo = Integer.parseInt(spook);
                        }
                        catch (NumberFormatException numberFormatException) {}
                    }
                    if (delim > 0) {
                        spook = s2.substring(++delim, delim = s2.indexOf("|", delim));
                        checkPartThree = 0;
                        try {
                            checkPartThree = Integer.parseInt(spook);
                        }
                        catch (NumberFormatException numberFormatException) {}
                    }
                    if (delim > 0) {
                        name = s2.substring(++delim, s2.indexOf("|", delim));
                    }
                    // Counted for every entry that passed both filters, whichever dialog format is
                    // used.
                    if (GameMath.sumFour(checkPartOne, checkPartTwo, checkPartThree, travelAmount) == 9999) {
                        ++this.actionCount;
                    }
                    if (turnFilter > 0) {
                        // Each entry is inserted at the front, so later lines of the file appear
                        // first in the dialog.
                        log.insert(0, name + " (Battles:" + battles + this.travelSuffix(travelAmount, travelLimit) + ") "
                                + Game_AXE.unitStatusNote(status) + "\n\n");
                        continue;
                    }
                    log.insert(0, "Turn " + turn + ": " + name + " (Battles:" + battles
                            + this.travelSuffix(travelAmount, travelLimit) + ") " + Game_AXE.unitStatusNote(status) + "\n\n");
                }
            }
            catch (IOException ioException) {
            }
            finally {
                try {
                    // Runs whether parsing ended normally or with an IOException.
                    fis.close();
                }
                catch (IOException ioException) {
                }
            }
        }
        if (log.toString().length() > 3) {
            // A positive turnFilter selects the last-turn list; otherwise the location list is
            // shown with a battle count taken from fortGrid at that hex.
            if (turnFilter > 0) {
                this.showMessage(0, "U N I T S   F A L L E N:\n(during the last turn)\n\n" + log + "\n\nThis dialog can be turned OFF from ");
            } else {
                this.showMessage(0, "UNITS SCATTERED HERE:\n(or in adjacent hexagons)\n\n" + log + "\n\nBattles here: "
                        + Game_AXE.normalizeStep(Math.abs(this.fortGrid[locX][locY])));
            }
        }
    }

    @Override
    public final void onBackPressed() {
        // The default back action runs only when handleBackPressed returns false.
        if (!this.handleBackPressed()) {
            super.onBackPressed();
        }
    }
}
