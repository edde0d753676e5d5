/*
 * Holds the state of a turn-based map game in parallel arrays and rebuilds it from text files in
 * app-private storage. loadSavedGame drops a marker file, reads the one-line main save, hands the
 * parsing to loadSaveData, applies fix-ups after the load, and on failure retries from a backup
 * before reading a second file into cellValue. The other methods scan the city tables (slots 1 to
 * 163) or the unit slot tables (slots 1 to 979) in a straight line and return the first or best
 * match, or -1. initUnitTypes must run before any lookup that reads the tables indexed by type
 * code.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.graphics.Bitmap;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Game_AXE extends Activity {
    /**
     * Static, so it is evaluated once when the class loads and every instance shares the value;
     * nextInt(5) plus 11 keeps it between 11 and 15.
     */
    public static int initialCount = Game_AXE.rng.nextInt(5) + 11;
    public static int bonusRound = 0;
    public static int mapWidth3 = 80;
    public static int battleResult = 0;
    public static int phase2 = 1;
    public static int alertLevel3 = 1;
    public static int defaultDifficulty = 4;
    public static int cityLimit = 3;
    public static int messageCount = 0;
    public static int debugLevel = 0;
    public static int dayCounter3 = 301;
    public final Bitmap[] tileBitmaps = new Bitmap[78];
    /**
     * Indexed by nation code: code 0 is the generic enemy label and code 1 is the Axis.
     */
    public final String[] nationNames = new String[]{"Enemy","Axis","British","French","Greek","Norwegian","Swedish","Spanish","Turkish","South American", "American", "Soviet" };
    public int highScore1 = 0;
    public int turnNumber2 = 1;
    public int cityCount5 = 0;
    public int selectedUnit2 = -1;
    public int gameState2 = 0;
    public int hoverUnit = -1;
    public int lastEventRow = -1;
    public int moveCount = 0;
    public int actionCount2 = 0;
    public int lastEventCode = -9;
    public int scrollOffset = 0;
    public int flagB = 0;
    public int focusIndex2 = -1;
    /**
     * currentYear and season together give the date; formatDate reads season as a month number
     * from 1 to 12, so these defaults print as April 1940.
     */
    public int currentYear = 1940;
    public int season = 4;
    public int fatigue = 0;
    public int scrollX = 0;
    public int pendingEvents2 = 0;
    public int aiPhase = 0;
    public int aiDifficulty = 1;
    public int aiMode2 = 0;
    /**
     * The tables sized 82 are indexed by unit-type code. initUnitTypes resets every entry and then
     * fills the entries for each code it registers.
     */
    public final int[] provinceTerrain = new int[82];
    public final int[] provinceCity = new int[82];
    public final int[] provinceYield = new int[82];
    public final int[] airbaseStrength = new int[82];
    public final int[] canAttackFlags = new int[82];
    public final int[] provinceRegion = new int[82];
    public final String[] unitNames = new String[82];
    /**
     * unitHealth and unitSide are kept per type, not per slot, so every slot that holds the same
     * type code shares one health value and one side.
     */
    public final int[] unitHealth = new int[82];
    public final int[] unitSide = new int[82];
    public final int[] countryCityCount = new int[82];
    public final int[] countryLosses = new int[82];
    public final int[] nationTension = new int[82];
    public final int[] provinceOwner2 = new int[82];
    public final int[] disbandedCount = new int[82];
    public final int[] bonusByRegion = new int[82];
    /**
     * The city tables sized 164 are parallel by city index. A cityRow of -1 marks an empty slot,
     * and the scans start at 1, so slot 0 is never read.
     */
    public final int[] cityCountry = new int[164];
    public final int[] cityRow = new int[164];
    public final int[] cityCol = new int[164];
    public final int[] cityPopulation = new int[164];
    public final int[] borderRail = new int[164];
    public final int[] reserveCounts = new int[20];
    /**
     * The unit slot tables sized 980 are parallel by slot. unitTypes holds the type code, and a
     * value of -1 or less marks a free slot. The scans start at 1.
     */
    public final int[] unitTypes = new int[980];
    public final int[] unitRow = new int[980];
    public final int[] unitCol = new int[980];
    public final int[] unitFuel = new int[980];
    public final int[][] terrainGrid2;
    public final int[][] terrainMap;
    public final int[][] cellValue;

    /**
     * The marker file written first is deleted only at the very end, so it stays behind only if
     * the load never reaches that point.
     */
    public final void loadSavedGame() {
        OutputStreamWriter outFile4 = null;
        try {
            // MODE_APPEND adds a line on every call rather than replacing the file; only
            // deleteSavedFile below removes it.
            outFile4 = new OutputStreamWriter(openFileOutput("load_game_in_progress.txt", MODE_APPEND));
            outFile4.append("87\n");
        } catch (IOException e) {
        } finally {
            if (outFile4 != null) {
                try {
                    outFile4.flush();
                    outFile4.close();
                } catch (IOException e) {
                }
            }
        }
        // Collects every failure on the way (a missing file, a short or malformed line, read or
        // close errors) so that a single warning and backup attempt can handle them after the
        // read.
        boolean errorsDetected = false;
        FileInputStream fis3 = null;
        try {
            fis3 = openFileInput("savegame.txt");
        } catch (FileNotFoundException e) {
            // fis3 stays null here, so the whole parse block is skipped.
            errorsDetected = true;
        }
        if (fis3 != null) {
            try {
                InputStreamReader in1 = new InputStreamReader(fis3);
                BufferedReader buffreader = new BufferedReader(in1);
                String readS1 = buffreader.readLine();
                // The whole save is one line. It must be longer than 3999 characters and contain a
                // '|'; the field before the first '|' is the format version.
                if (readS1 != null && readS1.length() > 3999 && readS1.contains("|")) {
                    int i2 = 0;
                    int i1 = readS1.indexOf("|");
                    i2 = Integer.parseInt(readS1.substring(0, i1));
                    // Versions at or below 76000007 only get a message, and only 76000008 is
                    // parsed. For example, 76000009 matches neither branch, loads nothing, and
                    // still runs the steps that follow.
                    if (i2 <= 76000007) {
                        showMessage(0, "\nCannot load the saved game!\n\nUnsupported too old format. Start a new game or contact the developer WITHOUT moving a single unit.\n\n");
                    }
                    // loadSaveData receives the position of the first '|' so it can continue
                    // parsing after the version field.
                    if (i2 == 76000008) {
                        loadSaveData(i1, readS1);
                    }
                    // The first load to get here creates game_loaded_and_active.txt. Any later
                    // load that finds the file already there sets gameState2 to 601 instead.
                    if (hasSavedFile(this, "game_loaded_and_active.txt")) {
                        gameState2 = 601;
                    } else {
                        OutputStreamWriter outFile3 = null;
                        try {
                            outFile3 = new OutputStreamWriter(openFileOutput("game_loaded_and_active.txt", MODE_APPEND));
                            outFile3.append("87\n");
                        } catch (IOException e) {
                        } finally {
                            if (outFile3 != null) {
                                try {
                                    outFile3.flush();
                                    outFile3.close();
                                } catch (IOException e) {
                                }
                            }
                        }
                    }
                    // Overrides one terrain cell after loading whenever fatigue is above 7.
                    if (fatigue > 7) {
                        terrainMap[50][49] = 19;
                    }
                    // Counts only occupied city slots whose country is 4. A population of 0 still
                    // counts, because the test is greater than -1. A single such city is enough to
                    // call enableItalians.
                    if (aiDifficulty >= 8 && countType4Units() > 0) {
                        int cityTotal = 0;
                        for (int k = 0; k < 164; k++) {
                            if (cityRow[k] > -1 && cityPopulation[k] > -1 && cityCountry[k] == 4) {
                                cityTotal += 1;
                            }
                        }
                        if (cityTotal > 0) {
                            enableItalians();
                        }
                    }
                    // Runs last in the success path, so it works from the restored positions and
                    // from the terrain change above.
                    recountTileOccupancy();
                } else {
                    errorsDetected = true;
                }
            } catch (IOException e) {
                errorsDetected = true;
            } finally {
                try {
                    // The stream is closed whether parsing worked or not, and a failed close is
                    // also treated as a load error.
                    fis3.close();
                } catch (IOException e) {
                    errorsDetected = true;
                }
            }
        }
        // On error, the backup save is renamed over savegame.txt, and a positive rename result
        // starts the whole load again. The nested call repeats the marker files, the war status
        // and the map read; this call then goes on to its own tail and runs those steps a second
        // time.
        if (errorsDetected) {
            showMessage(0, "WARNING____There was an issue loading the saved game data. You can try again by hitting PLAY.__If the issue is widespread, I’ll address it within 48 hours. However, if it's specific to your device (e.g., storage errors or background apps causing issues), a fix may not be possible.");
            if (hasSavedFile(this, "savegame01_02.txt")) {
                int backupLoadResult = renameFile(this, "savegame01_02.txt", "savegame.txt");
                if (backupLoadResult > 0) {
                    loadSavedGame();
                }
            }
        }
        // The war status is printed only once the game is past turn 1.
        if (turnNumber2 > 1) {
            printWarStatus(false);
        }
        // Reads the map cell values from the map save file, if it exists
        try {
            // When the map file is absent, openFileInput throws FileNotFoundException, an
            // IOException, and the outer catch ignores it, so the cell values keep what they held.
            FileInputStream fis7 = openFileInput("savegame_from_map.txt");
            if (fis7 != null) {
                try {
                    InputStreamReader in = new InputStreamReader(fis7);
                    BufferedReader buffreader = new BufferedReader(in);
                    int i2 = 0;
                    int i4 = 0;
                    String readString = buffreader.readLine();
                    // The map line needs more than 999 characters. Its first field must be
                    // 868757648 to be accepted, and its second field is a turn offset.
                    if (readString != null && readString.length() > 999 && readString.contains("|")) {
                        int i1 = readString.indexOf("|");
                        i2 = Integer.parseInt(readString.substring(0, i1));
                        if (i2 == 868757648) {
                            i4 = readString.indexOf("|", i1 + 1);
                            i2 = Integer.parseInt(readString.substring(i1 + 1, i4));
                            // The offset is added only when turnNumber2 is already above 99999.
                            if (turnNumber2 > 99999) {
                                turnNumber2 += i2;
                            }

                            // i1 marks the '|' before the current field and i4 the '|' after it. x
                            // is the outer loop and y the inner, so the fields fill cellValue
                            // column by column: the first value goes to [0][0], the second to
                            // [0][1], and the 57th to [1][0], for 80 times 56, or 4480, values.
                            // When no further '|' is found, the cell keeps its old value.
                            i1 = i4;
                            for (int x = 0; x < 80; x++) {
                                for (int y = 0; y < 56; y++) {
                                    i4 = readString.indexOf("|", i4 + 1);
                                    if (i4 > 0) {
                                        cellValue[x][y] = Integer.parseInt(readString.substring(i1 + 1, i4));
                                    }
                                    i1 = i4;
                                }
                            }
                        }
                    }
                } catch (Throwable e) {
                    // Closes the stream before rethrowing and attaches any close failure as
                    // suppressed. A rethrown IOException lands in the outer catch; any other
                    // exception leaves the method.
                    try {
                        fis7.close();
                    } catch (Throwable closeEx) {
                        e.addSuppressed(closeEx);
                    }
                    throw e;
                }
            }
            if (fis7 != null) {
                fis7.close();
            }
        } catch (IOException ioEx) {
        }
        // Runs after both files have been read, so the marker spans the whole load, including any
        // retry from the backup.
        deleteSavedFile(this, "load_game_in_progress.txt");
        actionCount2 = 0;
    }

    /**
     * Refreshes only city slots with row above -1 and population above 0: every such city when
     * unitIndex is negative, otherwise just that slot. A contested tile passes the index as it is,
     * any other tile passes it negated; for example, city 7 gives replaceMapValue(7, 7) or
     * replaceMapValue(7, -7).
     */
    public final void refreshUnits(int unitIndex) {
        for (int i1 = 1; i1 < 164; i1++) {
            int u1 = cityRow[i1];
            if (u1 > -1 && cityPopulation[i1] > 0 && (i1 == unitIndex || unitIndex < 0)) {
                if (checkContestedTile(u1, cityCol[i1]) > 0) {
                    replaceMapValue(i1, i1);
                } else {
                    replaceMapValue(i1, 0 - i1);
                }
            }
        }
    }

    /**
     * Counts the cells of the 80 by 56 grid, indexed [x][y], whose cellValue is above 9 while
     * terrainGrid2 at the same cell is 2.
     */
    public final int countOwnedCells() {
        int result = 0;
        for (int y = 0; y < 56; y++) {
            for (int x = 0; x < 80; x++) {
                if (cellValue[x][y] > 9 && terrainGrid2[x][y] == 2) {
                    result += 1;
                }
            }
        }
        return result;
    }

    /**
     * Returns the index of the closest occupied city slot, not a unit. A city qualifies when
     * terrainGrid2 at its position equals unitSide, or any city qualifies when unitSide is
     * negative. The strict less-than keeps the lower index on ties, the starting best of 989 rules
     * out any distance of 989 or more, and -1 means none qualified.
     */
    public final int findNearestUnit(int x, int y, int unitSide) {
        int bestDistance = 989;
        int bestIndex = -1;
        for (int i1 = 1; i1 < 164; i1++) {
            int cityY = cityRow[i1];
            if (cityY > -1) {
                int cityX = cityCol[i1];
                int currentDistance;
                if (terrainGrid2[cityY][cityX] == unitSide || unitSide < 0) {
                    currentDistance = distance(x, y, cityY, cityX);

                    if (currentDistance < bestDistance) {
                        bestIndex = i1;
                        bestDistance = currentDistance;
                    }
                }
            }
        }
        return bestIndex;
    }

    /**
     * Both forms start with two spaces. A positive argument gives the short form with a '/', built
     * by monthName; zero or a negative argument spells the month out, so season 4 in 1940 gives "
     * April 1940". A season outside 1 to 12 prints "ERROR" in the long form.
     */
    public final String formatDate(int asNumber1Blank4NormalText) {
        String text = "";
        int season1 = season;
        if (asNumber1Blank4NormalText > 0) {
            text = "  " + monthName(season1) + "/" + currentYear;
        } else {
            StringBuilder builder = new StringBuilder("  ");
            String monthName;
            switch (season1) {
                case 1:
                    monthName = "January";
                    break;
                case 2:
                    monthName = "February";
                    break;
                case 3:
                    monthName = "March";
                    break;
                case 4:
                    monthName = "April";
                    break;
                case 5:
                    monthName = "May";
                    break;
                case 6:
                    monthName = "June";
                    break;
                case 7:
                    monthName = "July";
                    break;
                case 8:
                    monthName = "August";
                    break;
                case 9:
                    monthName = "September";
                    break;
                case 10:
                    monthName = "October";
                    break;
                case 11:
                    monthName = "November";
                    break;
                case 12:
                    monthName = "December";
                    break;
                default:
                    monthName = "ERROR";
                    break;
            }
            builder.append(monthName);
            builder.append(" ");
            builder.append(currentYear);
            text = builder.toString();
        }
        return text;
    }

    /**
     * Scans unit slots for the first one at row y and column x whose type has side 1 and health
     * above 0. It returns the type code stored in that slot, not the slot index, and -1 when
     * nothing matches.
     */
    public final int findUnitOfType(int y, int x) {
        for (int i1 = 1; i1 < 980; i1++) {
            int unitIndex = unitTypes[i1];
            if (unitIndex <= -1) continue;
            if (unitRow[i1] == y && unitCol[i1] == x && unitSide[unitIndex] == 1 && unitHealth[unitIndex] > 0) {
                return unitIndex;
            }
        }
        return -1;
    }

    /**
     * The reset loop runs first, so every code that setUnitData does not fill keeps the name "-",
     * provinceCity 100, provinceRegion 9 and zero in the other per-type tables. Every call below
     * passes a distinct first argument.
     */
    public final void initUnitTypes() {
        // Reset the per-type tables before filling them
        for (int i1 = 0; i1 < 82; i1++) {
            unitNames[i1] = "-";
            countryCityCount[i1] = 1;
            provinceTerrain[i1] = 0;
            airbaseStrength[i1] = 0;
            provinceYield[i1] = 0;
            provinceCity[i1] = 100;
            countryLosses[i1] = 0;
            nationTension[i1] = 0;
            provinceOwner2[i1] = 0;
            disbandedCount[i1] = 0;
            airbaseStrength[i1] = 0;
            canAttackFlags[i1] = 0;
            provinceRegion[i1] = 9;
        }
        setUnitData(24, "Axis Dugouts", 3, 1, 4, 36, 0, 0, 0, 0, 0, 100, 100, 1);
        setUnitData(6, "Axis Auxiliary Unit", 4, 1, 4, 39, 1, 1, 0, 0, 0, 60, 60, 2);
        setUnitData(57, "Axis Engineers", 2, 1, 6, 64, 2, 2, 0, 0, 0, 80, 80, 2);
        setUnitData(75, "Axis Crew-Sailors", 4, 1, 4, 75, 1, 1, 0, 0, 0, 60, 40, 2);
        setUnitData(5, "German Infantry", 6, 1, 6, 38, 1, 4, 0, 0, 0, 100, 100, 2);
        setUnitData(10, "German Tank Army", 6, 1, 8, 23, 2, 0, 0, 1, 0, 120, 120, 2);
        setUnitData(14, "Italian Infantry", 6, 1, 5, 40, 1, 3, 0, 0, 0, 100, 90, 2);
        setUnitData(64, "Romanian Infantry", 6, 1, 4, 66, 1, 3, 0, 0, 0, 100, 90, 2);
        setUnitData(65, "Finnish Infantry", 6, 1, 7, 67, 1, 3, 0, 0, 0, 100, 110, 2);
        setUnitData(48, "General", 0, 1, 0, 25, 4, 0, 0, 0, 1, 100, 100, 2);
        setUnitData(40, "Fuel Truck", 0, 1, 0, 46, 4, 0, 0, 0, 4, 100, 100, 2);
        setUnitData(76, "Fuel Carriage", 0, 1, 0, 76, 4, 0, 0, 0, 8, 100, 100, 2);
        setUnitData(30, "Supply Depot", 0, 1, 0, 18, 0, 0, 0, 0, 6, 100, 100, 2);
        setUnitData(39, "Ground Airforce", 0, 1, 0, 37, 2, 0, 0, 0, 9, 100, 100, 9);
        setUnitData(32, "Battleship", 8, 1, 8, 28, 3, 0, 0, 0, 0, 100, 100, 0);
        setUnitData(51, "Destroyer", 4, 1, 5, 57, 3, 0, 0, 0, 0, 100, 100, 0);
        setUnitData(71, "U-boat", 2, 1, 5, 71, 1, 0, 0, 0, 0, 40, 60, 0);
        setUnitData(29, "Supply Ship", 0, 1, 0, 22, 2, 0, 0, 0, 6, 100, 100, 0);
        setUnitData(77, "Freighter: dive bomber cargo", 0, 1, 0, 77, 2, 0, 0, 0, 6, 100, 100, 0);
        setUnitData(34, "Fuel Tanker", 0, 1, 0, 27, 2, 0, 0, 0, 9, 100, 100, 0);
        setUnitData(43, "Aircraft Carrier", 4, 1, 4, 29, 3, 0, 0, 0, 0, 100, 100, 0);
        setUnitData(33, "Naval Dive Bomber Base", 4, 1, 5, 53, 0, 0, 0, 0, 0, 100, 120, 0);
        setUnitData(42, "Naval Dive Bomber Wing", 2, 1, 6, 49, 4, 0, 0, 0, 0, 100, 100, 0);
        // allies
        setUnitData(3, "Enemy Dugout", 3, 2, 4, 32, 0, 0, 0, 0, 0, 100, 100, 1);
        setUnitData(37, "Local Military", 5, 2, 5, 33, 1, 1, 0, 0, 0, 60, 80, 2);
        setUnitData(69, "Local Arabia", 5, 2, 5, 69, 1, 1, 0, 0, 0, 60, 80, 2);
        setUnitData(46, "British Infantry", 6, 2, 6, 52, 1, 4, 0, 0, 0, 100, 100, 2);
        setUnitData(41, "British Tanks", 6, 2, 8, 48, 2, 0, 0, 2, 0, 100, 120, 2);
        setUnitData(12, "US Infantry", 6, 2, 6, 42, 1, 6, 0, 0, 0, 100, 100, 2);
        setUnitData(4, "US Tanks", 6, 2, 8, 21, 2, 0, 0, 3, 0, 120, 100, 2);
        setUnitData(22, "Soviet Infantry", 6, 2, 6, 44, 1, 4, 0, 0, 0, 100, 100, 2);
        setUnitData(25, "Soviet Tanks", 6, 2, 8, 45, 2, 0, 0, 2, 0, 100, 120, 2);
        setUnitData(47, "French Infantry", 6, 2, 6, 54, 1, 2, 0, 0, 0, 80, 100, 2);
        setUnitData(63, "French Tanks", 6, 2, 7, 72, 1, 2, 0, 0, 0, 80, 110, 2);
        setUnitData(70, "Canadian Infantry", 6, 2, 6, 70, 1, 3, 0, 0, 0, 120, 100, 2);
        setUnitData(1, "Swedish Infantry", 6, 2, 7, 55, 1, 3, 0, 0, 0, 140, 100, 2);
        setUnitData(27, "Norwegian Infantry", 6, 2, 6, 47, 1, 4, 0, 0, 0, 100, 100, 2);
        setUnitData(68, "Spanish Infantry", 6, 2, 6, 68, 1, 3, 0, 0, 0, 100, 100, 2);
        setUnitData(9, "Greek Infantry", 6, 2, 6, 63, 1, 3, 0, 0, 0, 100, 100, 2);
        setUnitData(15, "Turkish Infantry", 6, 2, 6, 30, 1, 3, 0, 0, 0, 100, 100, 2);
        setUnitData(45, "Indian Infantry", 6, 2, 6, 51, 1, 4, 0, 0, 0, 100, 100, 2);
        setUnitData(62, "South American Infantry", 6, 2, 5, 41, 1, 3, 0, 0, 0, 80, 90, 2);
        setUnitData(17, "Commander", 0, 2, 0, 26, 4, 0, 0, 0, 1, 100, 100, 2);
        setUnitData(50, "Enemy Submarine", 2, 2, 5, 56, 1, 0, 0, 0, 0, 40, 100, 0);
        setUnitData(31, "Enemy Battleship", 8, 2, 8, 20, 3, 0, 0, 0, 0, 100, 100, 0);
        setUnitData(53, "Enemy Destroyer", 4, 2, 5, 59, 3, 0, 0, 0, 0, 100, 100, 0);
        setUnitData(44, "Enemy Aircraft Carrier", 4, 2, 6, 50, 3, 0, 0, 0, 0, 100, 100, 0);
        setUnitData(55, "Allied Fuel Tanker", 0, 2, 0, 62, 2, 0, 0, 0, 9, 100, 100, 0);
        setUnitData(73, "Allied Liberty Ship Convoy", 2, 2, 1, 73, 2, 0, 0, 0, 9, 100, 100, 0);
        setUnitData(49, "Enemy Dive Bomber Wing", 2, 2, 6, 43, 4, 0, 0, 0, 0, 100, 100, 0);
        // The entries from here on use -9 or -99 where the entries above use ordinary counts,
        // marking them as a separate group from the fighting and support types.
        setUnitData(28, "Build Hospital", 0, 1, -9, 9, 0, 0, 0, 0, 0, 100, 100, -9);
        setUnitData(38, "Build Airfield", 0, 1, -9, 9, 0, 0, 0, 0, 0, 100, 100, -9);
        setUnitData(58, "Shipping Lane", 0, 1, -9, 9, 0, 0, 4, 0, 0, 100, 100, -9);
        setUnitData(18, "Minefield", 0, 1, -9, 31, 0, 0, 0, 0, 0, 100, 100, 1);
        setUnitData(8, "Flamethrowers", -99, 1, 0, 9, 0, 0, 0, 0, 0, 100, 100, -9);
        setUnitData(7, "Pontoons", -99, 1, 0, 9, 0, 0, 0, 0, 0, 100, 100, -9);
        setUnitData(52, "Radar (base/battleship)", -99, 1, 0, 9, 0, 0, 0, 0, 0, 100, 100, -9);
        setUnitData(19, "Special Order", -99, 1, 0, 9, 0, 0, 0, 0, 0, 100, 100, -9);
        setUnitData(11, "First Aid", -99, 1, 0, 9, 0, 0, 0, 0, 0, 100, 100, -9);
        setUnitData(26, "Call for Support", -99, 1, 0, 9, 0, 0, 0, 0, 0, 100, 100, -9);
        setUnitData(21, "Mortars", -99, 1, 0, 9, 0, 0, 0, 0, 0, 100, 100, -9);
        setUnitData(35, "Submachineguns", -99, 1, 0, 9, 0, 0, 0, 0, 0, 100, 100, -9);
        setUnitData(2, "Anti-tank guns", -99, 1, 0, 9, 0, 0, 0, 0, 0, 100, 100, -9);
        setUnitData(61, "Troopship", -99, 1, 0, 9, 0, 0, 0, 0, 0, 100, 100, -9);
        // Each "+1 HP" entry pairs a negative third argument with a sixth argument of the same
        // size, for example -24 and 24 for the dugout item.
        setUnitData(60, "+1 HP for Dugout", -24, 1, -1, 24, 0, 0, 0, 0, 0, 100, 100, -9);
        setUnitData(20, "+1 HP for Italians", -14, 1, -1, 14, 0, 0, 0, 0, 0, 100, 100, -9);
        setUnitData(36, "+1 HP for Germans", -5, 1, -1, 5, 0, 0, 0, 0, 0, 100, 100, -9);
        setUnitData(16, "+1 HP for Auxiliary", -6, 1, -1, 6, 0, 0, 0, 0, 0, 100, 100, -9);
        setUnitData(74, "+1 HP for Sailors", -75, 1, -1, 75, 0, 0, 0, 0, 0, 100, 100, -9);
        setUnitData(13, "+1 HP for Tanks", -10, 1, -1, 10, 0, 0, 0, 0, 0, 100, 100, -9);
        setUnitData(54, "+1 HP for Base", -33, 1, -1, 33, 0, 0, 0, 0, 0, 100, 100, -9);
        setUnitData(66, "+1 HP for Romanians", -64, 1, -1, 64, 0, 0, 0, 0, 0, 100, 100, -9);
        setUnitData(67, "+1 HP for Finns", -65, 1, -1, 65, 0, 0, 0, 0, 0, 100, 100, -9);
        setUnitData(23, "+1 MP", -99, 1, -3, 9, 0, 0, 0, 0, 0, 100, 100, -9);
    }

    /**
     * Unlike findUnitOfType, this returns the slot index. It finds the first slot at the given row
     * and column that holds the given type code with unitFuel above 0, so slots at zero or
     * negative fuel are passed over, and it returns -1 when none matches.
     */
    public final int findUnitSlot2(int yCoord, int xCoord, int unitCode) {
        for (int i1 = 1; i1 < 980; i1++) {
            if (unitRow[i1] == yCoord && unitCol[i1] == xCoord && unitTypes[i1] == unitCode && unitFuel[i1] > 0) {
                return i1;
            }
        }
        return -1;
    }
}
