/*
 * Holds the whole state of a turn-based map war game inside an Android activity, plus rule helpers
 * that read and change it. Units, unit types and cities live in parallel arrays indexed by slot
 * number, and map layers are 80 by 56 grids indexed [x][y]. Combat helpers add to the shared
 * attackerBonus and defenderBonus fields and prepend text to logBuilder, so they must run before
 * anything reads those. Search helpers scan every slot or tile and return an index or a packed y *
 * 1000 + x value. Small text files in app storage hold achievements, the alias and an error-report
 * timestamp, and network-style work runs on one-off single-thread executors.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Writer;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import unnamed.BackgroundTask;
import unnamed.ErrorReportTask;
import unnamed.GameRef;
import unnamed.ReportFormatter;

public class Game_AXE extends Activity {
    public static int errorCode;
    public static final Random random = new Random();
    public static int turnLimit = 143;
    /**
     * Drawn once when the class loads, giving a value from 11 to 15.
     */
    public static int initialCount = random.nextInt(5) + 11;
    public static int autoSaveTurn = 1;
    public static int difficulty = 3;
    public static int fuelUsage = 1;
    public static int weather = 1;
    public static int seedOffset = -123;
    public static int windDirection = 1;
    /**
     * Drawn once when the class loads, giving a value from 1 to 3.
     */
    public static int windOriginNation = random.nextInt(3) + 1;
    public static int fuelConsumed = 0;
    public static int supplies = 0;
    public static int errorEventCount = 0;
    public int screen;
    public GameRef audio;
    public int jingleIndex;
    public int scrollX;
    public int scrollY;
    /**
     * One worker thread, so tasks submitted here run one at a time in submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    public final Bitmap[] tileBitmaps = new Bitmap[78];
    public final String[] countryNames = {"ALL", "Axis", "UK", "France", "Greece", "Norway", "Sweden", "Spain",
            "Turkey", "South America", "USA", "USSR"};
    public final String[] nationNames = {"Enemy", "Axis", "British", "French", "Greek", "Norwegian", "Swedish",
            "Spanish", "Turkish", "South American", "American", "Soviet"};
    /**
     * Holds eleven entries while the name tables hold twelve, so a lookup with a name index needs
     * its own range check.
     */
    public final int[] incomeFactor = {5, 15, 3, 55, 30, 40, 30, 90, 60, 7, 25};
    public final int[] incomeBase = {2, 20, 15, 40, 50, 60, 30, 60, 70, 7, 35};
    public int testMode = 0;
    public String statusText = "-";
    public final StringBuilder logBuilder = new StringBuilder();
    public int alertLevel = 0;
    public int turnNumber = 1;
    public int turnsPlayed = 0;
    public int lastTurnIndex = 0;
    public int turnIndex = 0;
    public int currentAction = 0;
    public int totalStartUnits = 0;
    public int activeUnitCount = 0;
    /**
     * The value -1 means no unit is selected; the same convention holds for targetUnitIndex,
     * selectedCity and targetCity.
     */
    public int selectedUnitIndex = -1;
    public int targetUnitIndex = -1;
    public int moveCount = 0;
    public int dragX = 0;
    public int dragY = 0;
    public int focusUnit = 0;
    public int cityCount = 0;
    public int attackerBonus = 0;
    public int defenderBonus = 0;
    public int lastMoveResult = 0;
    public int eventCount = 0;
    public int warningTimer = 0;
    public int bonusScore = 0;
    public int selectedCity = -1;
    public int targetCity = -1;
    public int pendingEvent = -9;
    public int animationTick = 0;
    public int touchY = 0;
    public int lastCitySelected = -1;
    public int electionCount = 0;
    public int bombNearCount = 0;
    public int npcBonus = 6;
    public int meleeResult = 0;
    public int civilianCount = 0;
    public int enemyStatusFlags = 0;
    public final int[] armyCols = new int[11];
    public final int[] armorCaps = new int[11];
    public int airCapTotal = 0;
    public final int[] armorCount = new int[16];
    // Per unit type
    public final int[] mortarTargetType = new int[82];
    public final int[] unitHealth = new int[82];
    public final int[] unitSide = new int[82];
    public final int[] unitDefense = new int[82];
    // Per city
    public final int[] cityNation = new int[164];
    public final int[] cityX = new int[164];
    public final int[] cityY = new int[164];
    public final int[] citySize = new int[164];
    public final int[] cityOwner = new int[164];
    public final int[] cityFlags = new int[164];
    public final String[] cityNames = new String[164];
    public final int[] reserveCounts = new int[20];
    public final int[] armyStrength = new int[30];
    // Per unit
    public final String[] unitNames = new String[980];
    public final int[] unitType = new int[980];
    public final int[] unitLevel = new int[980];
    public final int[] unitX = new int[980];
    public final int[] unitY = new int[980];
    public final int[] unitStrength = new int[980];
    public final int[] unitFuel = new int[980];
    public final int[] unitAmmo = new int[980];
    // Map grids, indexed [x][y]
    public final int[][] tileCellCountMap;
    public final int[][] terrainMap;
    public final int[][] unitMap;
    public final int[][] terrainGrid2;
    public final int[][] cityMap;
    public final int[][] sideMap;

    /**
     * Returns 1 if any in-bounds neighbour has terrain value -7 and distance() reports it one step
     * away, else 0. The tile itself is skipped because its distance is 0, and the bounds test
     * keeps edge tiles from indexing outside the 80 by 56 grid.
     */
    public final int hasAdjacentSpecialTerrain(int x, int y) {
        for (int ny = y - 1; ny < y + 2; ny++) {
            for (int nx = x - 1; nx < x + 2; nx++) {
                if (nx > -1 && ny > -1 && nx < 80 && ny < 56 && terrainMap[nx][ny] == -7
                        && distance(nx, ny, x, y) == 1) {
                    return 1;
                }
            }
        }
        return 0;
    }

    /** Lines of achievements.txt look like "|achievement|level|turn|date|"; the earliest turn wins. */
    public final String achievementText(int achievement, int level) {
        FileInputStream stream = null;
        try {
            stream = openFileInput("achievements.txt");
        } catch (FileNotFoundException ignored) {
        }
        String date = "";
        // 99999 marks that no entry was found; the final check turns that case into an empty
        // string.
        int bestTurn = 99999;
        if (stream != null) {
            try {
                BufferedReader reader = new BufferedReader(new InputStreamReader(stream), 50000);
                try {
                    String line;
                    while ((line = reader.readLine()) != null) {
                        int start = line.indexOf("|");
                        if (start > -1) {
                            start++;
                            if (start < line.length()) {
                                int end = line.indexOf("|", start);
                                if (end > -1) {
                                    int entryAchievement = Integer.parseInt(line.substring(start, end));
                                    end++;
                                    // minInt clamps the search start to the line length, so an
                                    // index just past the closing bar stays a legal argument to
                                    // indexOf.
                                    int levelEnd = line.indexOf("|", minInt(end, line.length()));
                                    int entryLevel = Integer.parseInt(line.substring(end, levelEnd));
                                    if (levelEnd > -1) {
                                        levelEnd++;
                                        int turnEnd = line.indexOf("|", minInt(levelEnd, line.length()));
                                        int entryTurn = Integer.parseInt(line.substring(levelEnd, turnEnd));
                                        if (turnEnd > -1) {
                                            turnEnd++;
                                            String entryDate = line.substring(turnEnd,
                                                    line.indexOf("|", minInt(turnEnd, line.length())));
                                            if (achievement == entryAchievement && level == entryLevel
                                                    && entryTurn < bestTurn) {
                                                date = entryDate;
                                                bestTurn = entryTurn;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (IOException ignored) {
                }
            } finally {
                // Runs even after a read error, so the stream opened above is always closed.
                try {
                    stream.close();
                } catch (IOException ignored) {
                }
            }
        }
        if (bestTurn < 99999) {
            return "You have reached this achievement in the turn " + bestTurn + " on " + date + ".\n\n";
        }
        return "";
    }

    public final void trySabotage() {
        // Sabotage only happens while sideCount(2) is zero or less.
        if (sideCount(2) <= 0) {
            // Searches first with radius 7 and narrows to 4. A wide radius demands that no side 1
            // strength be near over a larger area, so isolated cities are preferred before the
            // test is relaxed.
            for (int range = 7; range > 3; range--) {
                for (int city = 1; city < 164; city++) {
                    // Depending on the turn counters, this admits about a third of the cities on
                    // each call, rotating which ones are eligible.
                    if ((turnNumber + city + turnIndex) % 3 == 0) {
                        int x = cityX[city];
                        if (x > -1 && citySize[city] > 4) {
                            int flags = cityFlags[city];
                            // Only positive odd flag values qualify.
                            if (flags > 0 && flags % 2 == 1) {
                                int y = cityY[city];
                                if (sideMap[x][y] == 1 && unitMap[x][y] < 1 && sideStrengthNear(x, y, 1, range) < 1) {
                                    if (findClosestUnit(cityX[city], cityY[city], 1, random.nextInt(3) + 1,
                                            random.nextInt(2) + 1) < 1) {
                                        int damageX = cityX[city];
                                        int damageY = cityY[city];
                                        // With difficultyLevel() at 3, extra runs from 1 to 6, so
                                        // the damage passed on is 4 to 9.
                                        int extra = random.nextInt(difficultyLevel() + 3) + 1;
                                        damageArea(damageX, damageY, 2, 4, clamp(difficultyLevel() + extra, 1, 22222));
                                        showEffect(cityX[city], cityY[city], 4);
                                        addNewsReport("\u2014 Sabotage explosions in the vicinity of " + cityNames[city] + "\n");
                                        // Returning here limits sabotage to at most one city per
                                        // call.
                                        return;
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    public final void reportEngineError(String message) {
        // In test mode the text is shown on screen and no report is sent.
        if (testMode != 0) {
            showMessage(message);
            return;
        }
        if (buildNumber() < 294) {
            // At most one report every five minutes
            File file = new File(getFilesDir(), "last_game_engine_err_msg_sent.txt");
            long now = System.currentTimeMillis();
            try {
                // A missing file means no earlier report, so sending goes ahead. If reading or
                // parsing fails, the catch below skips the new timestamp but the report is still
                // sent.
                if (file.exists()) {
                    BufferedReader reader = new BufferedReader(new FileReader(file));
                    long lastSent = Long.parseLong(reader.readLine());
                    reader.close();
                    // 300000 ms is five minutes. A report 200000 ms after the last one is dropped.
                    if (now - lastSent < 300000L) {
                        return;
                    }
                }
                // The timestamp is stored before the report task starts, so the five-minute window
                // counts from the attempt, not from a confirmed send.
                Writer writer = new FileWriter(file, false);
                writer.write(Long.toString(now));
                writer.close();
            } catch (Exception ignored) {
            }
            ExecutorService service = Executors.newSingleThreadExecutor();
            service.submit(new ErrorReportTask(this, message, 1));
            // shutdown() lets the queued report finish, then ends the thread, so no executor is
            // left running.
            service.shutdown();
        }
    }

    /**
     * The tanker comes from findUnitOfTypeNear with type 55 and must have an index above 0 and
     * fuel left. Units of types 31, 44, 53 and 50 are filled to their type's capacity. Any other
     * unit gets no fuel, yet the tanker still loses roll(44).
     */
    public final void refuelFromTanker(int unit, int x, int y) {
        int tanker = findUnitOfTypeNear(x, y, 55);
        if (tanker > 0) {
            if (unitFuel[tanker] > 0) {
                if (unitType[unit] == 31) {
                    unitFuel[unit] = fuelCapacityType31();
                }
                if (unitType[unit] == 44) {
                    unitFuel[unit] = fuelCapacityType44();
                }
                if (unitType[unit] == 53) {
                    unitFuel[unit] = fuelCapacityType53();
                }
                if (unitType[unit] == 50) {
                    unitFuel[unit] = fuelCapacityType50();
                }
                unitFuel[tanker] -= roll(44);
            }
        }
    }

    /**
     * At most one branch applies, because each needs the terrain-5 test to differ between the
     * attacker's tile and the target tile. Attacker gain is 2 to 10, defender gain is 3 to 15.
     */
    public final void applyHighGroundBonus(int attacker, int x, int y) {
        if (terrainMap[unitX[attacker]][unitY[attacker]] == 5 && terrainMap[x][y] != 5) {
            attackerBonus = random.nextInt(9) + attackerBonus + 2;
            // Inserting at index 0 puts the newest combat note first in the log.
            logBuilder.insert(0, "\n\nAttacker: High ground bonus.");
        }
        if (terrainMap[unitX[attacker]][unitY[attacker]] != 5 && terrainMap[x][y] == 5) {
            defenderBonus = random.nextInt(13) + defenderBonus + 3;
            logBuilder.insert(0, "\n\nDefender: High ground bonus.");
        }
    }

    /**
     * Counts every unit of type 33 or 43 standing on the tile and doubles it, so three such units
     * give 6.
     */
    public final int fortificationValue(int x, int y) {
        int count = 0;
        for (int unit = 1; unit < 980; unit++) {
            int type = unitType[unit];
            if ((type == 33 || type == 43) && unitX[unit] == x && unitY[unit] == y) {
                count++;
            }
        }
        return count * 2;
    }

    /**
     * Filters on the unit's own strength, then on the health, defence and side of its type. A
     * negative side accepts any side.
     */
    public final int findClosestUnit(int x, int y, int side, int maxDistance, int minStrength) {
        int closest = -1;
        for (int unit = 1; unit < 980; unit++) {
            if (unitStrength[unit] >= minStrength) {
                int type = unitType[unit];
                if (type > -1) {
                    int ux = unitX[unit];
                    if (ux > -1) {
                        int uy = unitY[unit];
                        if (uy > -1 && unitDefense[type] > 0 && unitHealth[type] > 0
                                && (unitSide[type] == side || side < 0)) {
                            int dist = distance(x, y, ux, uy);
                            if (dist <= maxDistance) {
                                closest = unit;
                                // Shrinking maxDistance means later units need to be at least as
                                // close, so on a tie the one in the higher slot wins. Returns -1
                                // if none is in range.
                                maxDistance = dist;
                            }
                        }
                    }
                }
            }
        }
        return closest;
    }

    /**
     * Draws 0 to 7 and relies on case fall-through. A draw of 0 tries the A, W, C, S and N name
     * fragments in that order, a draw of 4 tries S and then N, and draws 5 to 7 try only N. City 1
     * is the result if nothing matches.
     */
    public final int pickNorwayCity() {
        int pick = random.nextInt(8);
        switch (pick) {
            case 0:
                for (int city = 0; city < 164; city++) {
                    if (citySize[city] > 0 && cityX[city] > -1 && cityNames[city].contains("NORWAY A")) {
                        return city;
                    }
                }
                // falls through
            case 1:
                for (int city = 0; city < 164; city++) {
                    if (citySize[city] > 0 && cityX[city] > -1 && cityNames[city].contains("NORWAY W")) {
                        return city;
                    }
                }
                // falls through
            case 2:
            case 3:
                for (int city = 0; city < 164; city++) {
                    if (citySize[city] > 0 && cityX[city] > -1 && cityNames[city].contains("NORWAY C")) {
                        return city;
                    }
                }
                // falls through
            case 4:
                for (int city = 0; city < 164; city++) {
                    if (citySize[city] > 0 && cityX[city] > -1 && cityNames[city].contains("NORWAY S")) {
                        return city;
                    }
                }
                // falls through
            default:
                for (int city = 0; city < 164; city++) {
                    if (citySize[city] > 0 && cityX[city] > -1 && cityNames[city].contains("NORWAY N")) {
                        return city;
                    }
                }
        }
        return 1;
    }

    /**
     * Same neighbour scan as hasAdjacentSpecialTerrain, but matches any terrain value above 0.
     */
    public final int hasAdjacentLand(int x, int y) {
        for (int ny = y - 1; ny < y + 2; ny++) {
            for (int nx = x - 1; nx < x + 2; nx++) {
                if (nx > -1 && ny > -1 && nx < 80 && ny < 56 && terrainMap[nx][ny] > 0
                        && distance(nx, ny, x, y) == 1) {
                    return 1;
                }
            }
        }
        return 0;
    }

    public final String playerAlias() {
        // Random fallback from NoName1000 to NoName9999, used when the file is missing or its
        // first line is null or shorter than two characters.
        String alias = "NoName" + (random.nextInt(9000) + 1000);
        try (FileInputStream stream = openFileInput("alias.txt")) {
            if (stream != null) {
                alias = new BufferedReader(new InputStreamReader(stream), 93).readLine();
                if (alias == null || alias.length() < 2) {
                    alias = "NoName" + (random.nextInt(9000) + 1000);
                }
            }
        } catch (IOException ignored) {
        }
        return alias;
    }

    public final void updateTravellingUnits() {
        for (int unit = 1; unit < 980; unit++) {
            // Needs the per-unit travel file to hold a value above 9 and side 1 strength within
            // radius 6 to be under 3.
            if (unitType[unit] == 75 && readIntFile(-1, this, "unit_travel_" + unitKey(unit) + ".txt") > 9
                    && sideStrengthNear(unitX[unit], unitY[unit], 1, 6) < 3) {
                setUnitOrder(unit, 16);
            }
        }
    }

    public final void runBackgroundTask() {
        // Starts nothing once buildNumber() reaches 293.
        if (buildNumber() >= 293) {
            return;
        }
        ExecutorService service = Executors.newSingleThreadExecutor();
        service.submit(new BackgroundTask(this, 1));
        service.shutdown();
    }

    /**
     * Depth is capped at 19, so the recursion below ends after about twenty calls even if no city
     * is ever found.
     */
    public final void moveToNearestCity(int unit, int city, int depth, int mode) {
        if (depth > 19) {
            return;
        }
        // A negative city asks for the nearest live city whose tile has side value 1. The first
        // city at the smallest distance wins because the test is strict.
        if (city < 0) {
            city = -1;
            int bestDistance = 999;
            for (int candidate = 1; candidate < 164; candidate++) {
                int x = cityX[candidate];
                if (x > -1 && citySize[candidate] > 0) {
                    int y = cityY[candidate];
                    if (sideMap[x][y] == 1) {
                        int dist = distance(unitX[unit], unitY[unit], x, y);
                        if (dist < bestDistance) {
                            city = candidate;
                            bestDistance = dist;
                        }
                    }
                }
            }
        }
        if (city < 0) {
            // Falls back to nearestCity when no side 1 city exists.
            city = nearestCity(unitX[unit], unitY[unit], 1);
        }
        if (city > -1) {
            lastMoveResult = moveUnitTowards(unit, cityX[city], cityY[city], depth + 1, mode, 7488);
            return;
        }
        // Retries with -2 to force a new search and mode 1, one level deeper.
        moveToNearestCity(unit, -2, depth + 1, 1);
    }

    public final void applyMortarBonus(int attacker, int defender) {
        int attackerMortars = equipmentCount(attacker, 21);
        if (attackerMortars > 0 && mortarTargetType[unitType[defender]] > 0) {
            // Gain is 4 to 8 plus turnNumber / 44. At turn 88 that adds 2, for 6 to 10.
            attackerBonus = random.nextInt(5) + turnNumber / 44 + attackerBonus + 4;
            logBuilder.insert(0, "\n\nAttacker: Mortar bonus.");
            // The mortars run out either when a roll under 21 falls below unitActivity + 1, or
            // when the scarcity roll exceeds 5. A busier unit or scarcer equipment uses them up
            // sooner.
            if (random.nextInt(21) < unitActivity(attacker) + 1 || random.nextInt(equipmentScarcity(21) + 2) > 5) {
                removeEquipment(attacker, 21);
                // Both mortar reports name the defender's tile as the place of the fight.
                addCombatReport("\u2014 " + unitNames[attacker] + " has exhausted its supply of Mortars "
                        + locationText(unitX[defender], unitY[defender]) + ".\n");
            }
        }
        if (equipmentCount(defender, 21) > 0 && mortarTargetType[unitType[attacker]] > 0) {
            // The defender's base roll is one narrower than the attacker's, giving 4 to 7 plus
            // turnNumber / 44.
            defenderBonus = random.nextInt(4) + turnNumber / 44 + defenderBonus + 4;
            logBuilder.insert(0, "\n\nDefender: Mortar bonus.");
            if (random.nextInt(21) < unitActivity(defender) + 1 || random.nextInt(equipmentScarcity(21) + 2) > 5) {
                removeEquipment(defender, 21);
                addCombatReport("\u2014 " + unitNames[defender] + " has exhausted its supply of Mortars "
                        + locationText(unitX[defender], unitY[defender]) + ".\n");
            }
        }
    }

    public final int unitSlotUsagePercent() {
        int used = 0;
        for (int unit = 1; unit < 980; unit++) {
            if (unitType[unit] > -1) {
                used++;
            }
        }
        // Counts occupied slots from 1 to 979 against 980 with integer division. 490 occupied
        // slots give 50, and 9 give 0.
        return used > 0 ? used * 100 / 980 : used;
    }

    /** Returns y * 1000 + x of the best tile, or -1001 if none was found. */
    public final int findSeaTile(int seed, int centerX, int centerY, int radius) {
        // Lower threat is better, so the scan keeps the tile with the smallest threatScore.
        int bestScore = 99999;
        int bestX = -1;
        int bestY = -1;
        for (int y = centerY - radius; y < centerY + radius + 1; y++) {
            for (int x = centerX - radius; x < centerX + radius + 1; x++) {
                if (x > -1 && y > -1 && x < 80 && y < 56 && terrainMap[x][y] < 1 && unitMap[x][y] < 1
                        && sideMap[x][y] == 2 && adjacencyScore(x, y, 1, 0, -19, -18) > 1) {
                    // The seed and turn counters make the last threatScore argument vary between 2
                    // and 4.
                    int score = threatScore(2, x, y, (turnNumber / 7 + lastTurnIndex + seed) % 3 + 2);
                    if (score < bestScore) {
                        bestX = x;
                        bestY = y;
                        bestScore = score;
                    }
                }
            }
        }
        // If no tile qualified, both coordinates stay -1 and the result is -1 * 1000 - 1 = -1001.
        // A tile at x 12, y 30 gives 30012.
        return bestY * 1000 + bestX;
    }

    /** Returns y * 1000 + x of the best tile, or -1 if none was found. */
    public final int findLandingTarget(int unit, int minX, int minY, int maxX, int maxY) {
        int best = -1;
        // A tile's value must exceed 9 to be chosen at all.
        int bestValue = 9;
        // The cover radius shrinks from 5 to 2, so more tiles pass on each pass. bestValue carries
        // across passes, so a later pass only replaces a pick with a strictly higher value.
        for (int range = 5; range > 1; range--) {
            // maxX and maxY are exclusive, and the caller must keep the box inside the grid
            // because this loop does no bounds check.
            for (int x = minX; x < maxX; x++) {
                for (int y = minY; y < maxY; y++) {
                    if (terrainMap[x][y] < 1 && unitMap[x][y] > 0 && sideMap[x][y] == 1) {
                        boolean covered = false;
                        for (int other = 1; other < 980; other++) {
                            if (other != unit) {
                                int type = unitType[other];
                                // A tile counts as covered when another unit of type 53 or 31 with
                                // strength above 1 is within the current radius. The unit passed
                                // in is ignored, so it never covers its own target.
                                if ((type == 53 || type == 31) && unitStrength[other] > 1
                                        && distance(x, y, unitX[other], unitY[other]) <= range) {
                                    covered = true;
                                    break;
                                }
                            }
                        }
                        if (!covered) {
                            int value = tileValue(x, y, ReportFormatter.cycle(turnNumber + unit, turnsPlayed, 4, 3));
                            if (value > bestValue) {
                                best = y * 1000 + x;
                                bestValue = value;
                            }
                        }
                    }
                }
            }
        }
        return best;
    }

    public final int countAdjacentNationCities(int x, int y, int nation) {
        int count = 0;
        for (int ny = y - 1; ny < y + 2; ny++) {
            for (int nx = x - 1; nx < x + 2; nx++) {
                if (nx > -1 && ny > -1 && nx < 80 && ny < 56 && terrainMap[nx][ny] > 0 && sideMap[nx][ny] == 2) {
                    // City cells may hold negative references, so the absolute value is used as
                    // the city index.
                    int cityRef = cityMap[nx][ny];
                    if (cityRef != 0 && cityNation[Math.abs(cityRef)] == nation
                            && defenseStrength(nx, ny, 1, 1) > roll(4) + 1 - difficultyLevel()
                            && distance(nx, ny, x, y) == 1) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    public final void checkType24Units() {
        for (int unit = 1; unit < 980; unit++) {
            if (unitType[unit] == 24) {
                int x = unitX[unit];
                if (x > -1) {
                    int y = unitY[unit];
                    // Both side 1 strength tests, at radius 2 and radius 4, must exceed 90 before
                    // order 3 is given, and only units above level 3 qualify.
                    if (y > -1 && unitLevel[unit] > 3 && sideStrengthNear(x, y, 1, 2) > 90
                            && sideStrengthNear(unitX[unit], unitY[unit], 1, 4) > 90) {
                        setUnitOrder(unit, 3);
                    }
                }
            }
        }
    }

    public final void applyStorm(int unit, int lostPoints) {
        // Guards both the unit slot and its type index, so the arrays below can be indexed without
        // going out of range.
        if (unit >= 1 && unit < 980) {
            int type = unitType[unit];
            if (type >= 0 && type < 82) {
                StringBuilder builder = ReportFormatter.numberMessage(lostPoints, "Hit by a storm, lost -", " MP")
                        .append(pluralSuffix(lostPoints)).append(" ");
                // Every unit gets a line in its own log, but only units whose type is on side 1
                // also appear in the player report.
                addUnitLog(unit, builder.append(locationText(unitX[unit], unitY[unit])).toString());
                if (unitSide[unitType[unit]] == 1) {
                    StringBuilder report = new StringBuilder("\u2014 ");
                    ReportFormatter.appendMessage(report, unitNames[unit], " caught in storm (-", lostPoints, " MPs) ");
                    addPlayerReport(report.append(locationText(unitX[unit], unitY[unit])).append(".\n").toString());
                }
            }
        }
    }

    public final void moveToUnit(int unit, int target, int depth, int mode, int flags) {
        // Depth above 19 or a slot below 1 does nothing, which bounds the recursion below.
        if (unit >= 1 && depth <= 19) {
            if (target > 0) {
                lastMoveResult = moveUnitTowards(unit, unitX[target], unitY[target], depth + 1, mode, flags);
                return;
            }
            // Clamping keeps the search origin on the 80 by 56 grid even for a unit with off-map
            // coordinates. It looks for a side 1 unit within 80 tiles, then recurses once with
            // that unit as the target.
            int found = findNearestUnit(clamp(unitX[unit], 0, 79), clamp(unitY[unit], 0, 55), 1, 80);
            if (found > 0) {
                moveToUnit(unit, found, depth + 1, mode, flags);
            }
        }
    }
}
