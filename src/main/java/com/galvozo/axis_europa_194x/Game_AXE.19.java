/*
 * Saves the whole game state as one pipe-delimited text record in the app's private file
 * "savegame.txt", and stores map waypoints for units. writeSaveFile writes the record in a fixed
 * order: scalar fields first, then fixed-length arrays, then variable-length lists each preceded
 * by a count, then the hex grids, unit names, waypoint slots and the message strings. Anything
 * that reads the file has to consume fields in exactly this order. The paused flag stops a second
 * save from starting while one is running. setWaypoint checks a unit and a target hex, then stores
 * the target in one of 30 shared slots, and writeSaveFile saves those slots as well.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import java.io.IOException;
import java.io.OutputStreamWriter;

/**
 * Keeps all game state in public parallel arrays indexed by unit, city, country or hex, so a new
 * field changes the save format only if writeSaveFile appends it.
 */
public class Game_AXE extends Activity {
    public static int initialCount = rng.nextInt(5)+11;
    /**
     * These static settings are shared by every instance. When reserveFlag is above 0, the
     * previous save is kept as a backup. waypointAlert turns on a one-time waypoint hint.
     */
    public static int reserveFlag = 1;
    public static int eventFlag = 1;
    public static int waypointAlert = 1;
    public static int saveOnTurn = 1;
    public static int autoResupply = 1;
    /**
     * Sets the minimum hex distance for an automatic waypoint; a value below 1 turns waypoints off
     * entirely.
     */
    public static int waypointLimit = 2;
    public static int autoMovement = 0;
    public static int unitSelection = 0;
    /**
     * Only the array references are final and the contents are changed freely; the array lengths
     * also fix how many values each save loop writes.
     */
    public final int[] unitStatus = new int[32];
    public final int[] tensions = new int[12];
    public final int[] countryReserve = new int[12];
    public final int[] battleshipCounts = new int[12];
    public final int[] carrierCounters = new int[12];
    public int debugMode2 = 0;
    public boolean paused = false;
    public String statusText = "";
    public String messageLine2 = " ";
    public String eventsText = "-";
    public String citiesText = "-";
    public String eventLog = "-";
    public String dashSeparator = "-";
    public String encircledText = "-";
    public String hintText = "-";
    public String infoLine7 = "-";
    public String hintText2 = "-";
    public String headline = "-";
    public String bannerText = "-";
    public String infoLine11 = "-";
    public String alertText = "-";
    public String captionText = "-";
    public String statusText2 = "-";
    public int goldCount = 0;
    public int turnNumber2 = 1;
    public int playerCountry = 0;
    public int defenceBonus = 9;
    public int attackBonus = 5;
    public int cityCount4 = 0;
    public int cityCount5 = 0;
    public int selectedUnit2 = -1;
    public int hoverUnit = -1;
    public int searchUnit = -1;
    public int combatCount2 = 0;
    public int animTimer = 0;
    public int bonusC = 0;
    public int destroyedCount = 0;
    public int debtLevel = 5;
    public int extraLives = 0;
    public int moveCount = 0;
    public int actionCount2 = 0;
    public int lastEventCode = -9;
    public int airfieldOps = 0;
    public int cursorColumn = 0;
    public int bombingRuns = 0;
    public int scrollOffset = 0;
    public int focusIndex2 = -1;
    public int fuelLevel = 0;
    public int messageCode = 0;
    public int appeaseAttempts = 0;
    public int borderTurns = 6;
    public int currentYear = 1940;
    public int season = 4;
    public int campaignStage = 1;
    public int mapWidth = 40;
    public int mapHeight = 24;
    public int ironCoalStock = 0;
    public int fatigue = 0;
    public int dayCounter = 0;
    public int dayCount = 0;
    public int italianBattleshipCount = 0;
    public int attackCount2 = 0;
    public int lastNation = -2;
    public int scrollX = 0;
    public int eventStep = 0;
    public int cruiserSpawns = 0;
    public int eventFlag2 = 0;
    public int pendingEvents2 = 0;
    public int aiPhase = 0;
    public int aiDifficulty = 1;
    public int aiMode2 = 0;
    public int difficulty3 = 0;
    public int alertLevel4 = 0;
    public int eventLimit = 0;
    public int eventCooldown = 0;
    public int eventBonus = 0;
    public int convoyChance = 100;
    public int alertTurns = 0;
    public final int[] objectiveValues = new int[15];
    public final int[] armyHealth = new int[11];
    public final int[] industryProgress = new int[11];
    public int airCapTotal = 0;
    public final int[] unitDefense = new int[82];
    public final int[] countryCityCount = new int[82];
    public final int[] countryLosses = new int[82];
    public final int[] nationTension = new int[82];
    public final int[] provinceOwner2 = new int[82];
    public final int[] disbandedCount = new int[82];
    public final int[] cityCountry = new int[164];
    public final int[] cityRow = new int[164];
    public final int[] cityType = new int[164];
    public final int[] cityPopulation = new int[164];
    public final int[] cityOwner = new int[164];
    public final int[] borderRail = new int[164];
    public final int[] reserveCounts = new int[20];
    public final int[] armyRows = new int[30];
    public final int[] armyCols2 = new int[30];
    public final int[] armyStrength = new int[30];
    public final int[] armyFlags = new int[90];
    /**
     * Holds 980 unit slots indexed by unit number; a unitTypes value below 0 marks an unused slot,
     * which setWaypoint rejects and the flag list in the save skips.
     */
    public final String[] unitNames2 = new String[980];
    public final int[] unitTypes = new int[980];
    public final int[] unitOrder = new int[980];
    public final int[] unitBattles = new int[980];
    public final int[] itemPrices = new int[980];
    public final int[] unitFlags = new int[980];
    public final int[] unitX = new int[980];
    public final int[] unitY = new int[980];
    public final int[] unitMorale = new int[980];
    public final int[] unitHp = new int[980];
    public final int[] unitExperience = new int[980];
    public final int[] unitStance = new int[980];
    public final int[] unitFuel = new int[980];
    public final int[] unitReadiness = new int[980];
    public final int[] unitCountry = new int[980];
    public final int[] unitAmmo = new int[980];
    public final int[] cityStrength = new int[250];
    public final int[] eventTargets = new int[250];
    /**
     * These grids are indexed [x][y], with x from 0 to 79 and y from 0 to 55, matching the save
     * loops and the bounds check in setWaypoint.
     */
    public final int[][] fortGrid;
    public final int[][] ownerGrid;
    public final int[][] ownerMap;
    public final int[][] terrainGrid2;
    public final int[][] unitGrid;

    /**
     * Writes the save. A positive all_gamedata forces it; otherwise a save happens only when
     * country 0 is the player and at least one action is pending.
     */
    public final void writeSaveFile(int all_gamedata) {
        // Local aliases for grids and flags that the loops below read many times.
        int[][] fortCells = this.fortGrid;
        int[][] ownerCells = this.ownerMap;
        int[] flags = this.unitFlags;
        int[][] terrain = this.terrainGrid2;
        // Any positive debugMode2 turns off saving completely.
        if (this.debugMode2 > 0) {
            return;
        }
        // Acts as a reentrancy guard: if a save is already running, this call writes nothing and
        // leaves the flag set.
        if (!this.paused) {
            this.paused = true;
            // && binds tighter than ||, so this reads as (actionCount2 > 0 && playerCountry == 0)
            // || all_gamedata > 0. For example, actionCount2 = 3, playerCountry = 1 and
            // all_gamedata = 0 write nothing, but all_gamedata = 1 always writes.
            if (this.actionCount2 > 0 && this.playerCountry == 0 || all_gamedata > 0) {
                StringBuilder str = new StringBuilder();
                // A fixed header token comes first. Every later field is identified only by its
                // position, so inserting or reordering a field moves every field after it.
                str.append("76000008|");
                str.append(this.currentYear);
                str.append("|");
                str.append(this.season);
                str.append("|");
                str.append(this.campaignStage);
                str.append("|");
                str.append(this.turnNumber2);
                str.append("|");
                str.append(this.aiDifficulty);
                str.append("|");
                str.append(this.aiMode2);
                str.append("|");
                str.append(this.mapWidth);
                str.append("|");
                str.append(this.mapHeight);
								str.append("|");
								str.append(this.combatCount2);
								str.append("|");
                str.append(this.animTimer);
								str.append("|");
                str.append(this.bonusC);
								str.append("|");
                str.append(this.destroyedCount);
								str.append("|");
                str.append(this.ironCoalStock);
								str.append("|");
                str.append(this.fatigue);
								str.append("|");
                str.append(this.airCapTotal);
								str.append("|");
								str.append(this.cityCount4);
								str.append("|");
								str.append(this.lastEventCode);
								str.append("|");
                str.append(this.dayCounter);
								str.append("|");
                str.append(this.dayCount);
								str.append("|");
								str.append(this.aiPhase);
								str.append("|");
								str.append(this.cruiserSpawns);
								str.append("|");
								str.append(this.eventStep);
								str.append("|");
								str.append(this.eventFlag2);
								str.append("|");
                str.append(this.pendingEvents2);
                str.append("|");
								str.append(this.eventLimit);
								str.append("|");
                str.append(this.alertLevel4);
								str.append("|");
                str.append(this.eventCooldown);
								str.append("|");
                str.append(this.eventBonus);
								str.append("|");
								str.append(this.appeaseAttempts);
								str.append("|");
								str.append(this.bombingRuns);
								str.append("|");
								str.append(this.defenceBonus);
								str.append("|");
								str.append(this.attackBonus);
								str.append("|");
								str.append(this.debtLevel);
								str.append("|");
								str.append(this.extraLives);
								str.append("|");
								str.append(this.cursorColumn);
								str.append("|");
								str.append(this.airfieldOps);
								str.append("|");
								str.append(this.difficulty3);
								str.append("|");
								str.append(this.fuelLevel);
								str.append("|");
								str.append(this.italianBattleshipCount);
								str.append("|");
								str.append(this.attackCount2);
								str.append("|");
								str.append(this.lastNation);
								str.append("|");
                str.append(this.scrollX);
                str.append("|");
                str.append(this.goldCount);
								str.append("|");
                str.append(this.convoyChance);
								str.append("|");
                str.append(this.alertTurns);
								str.append("|");
								str.append(this.borderTurns);
								str.append("|");
                // The four per-country arrays are interleaved, giving 12 groups of four values
                // rather than four arrays written one after another.
                for (int i = 0; i < 12; i++) {
                    str.append(this.tensions[i]);
                    str.append("|");
                    str.append(this.countryReserve[i]);
                    str.append("|");
                    str.append(this.battleshipCounts[i]);
                    str.append("|");
                    str.append(this.carrierCounters[i]);
                    str.append("|");
                }
                for (int i = 0; i < 15; i++) {
                    str.append(this.objectiveValues[i]);
                    str.append("|");
                }
                for (int i = 0; i < 11; i++) {
                    str.append(this.armyHealth[i]);
                    str.append("|");
                    str.append(this.industryProgress[i]);
                    str.append("|");
                }
                // Starts at 1, so city slot 0 is never saved; this writes 163 groups of four
                // values.
                for (int i = 1; i < 164; i++) {
                    str.append(this.borderRail[i]);
                    str.append("|");
                    str.append(this.cityType[i]);
                    str.append("|");
                    str.append(this.cityPopulation[i]);
                    str.append("|");
                    str.append(this.cityCountry[i]);
                    str.append("|");
                }
                for (int i = 0; i < 82; i++) {
                    str.append(this.countryCityCount[i]);
                    str.append("|");
                    str.append(this.countryLosses[i]);
                    str.append("|");
                    str.append(this.nationTension[i]);
                    str.append("|");
                    str.append(this.provinceOwner2[i]);
                    str.append("|");
                    str.append(this.disbandedCount[i]);
                    str.append("|");
                }
                // Writes 14 values for each of the 980 slots, including empty ones, which keeps
                // this block a fixed length.
                for (int i = 0; i < 980; i++) {
                    str.append(this.unitX[i]);
                    str.append("|");
                    str.append(this.unitY[i]);
                    str.append("|");
                    str.append(this.unitMorale[i]);
                    str.append("|");
                    str.append(this.unitHp[i]);
                    str.append("|");
                    str.append(this.unitTypes[i]);
                    str.append("|");
                    str.append(this.unitBattles[i]);
                    str.append("|");
                    str.append(this.unitExperience[i]);
                    str.append("|");
                    str.append(this.itemPrices[i]);
                    str.append("|");
                    str.append(this.unitOrder[i]);
                    str.append("|");
                    str.append(this.unitReadiness[i]);
                    str.append("|");
                    str.append(this.unitStance[i]);
                    str.append("|");
                    str.append(this.unitFuel[i]);
                    str.append("|");
                    str.append(this.unitCountry[i]);
										str.append("|");
                    str.append(this.unitAmmo[i]);
                    str.append("|");
                }
                for (int i = 0; i < 250; i++) {
                    str.append(this.cityStrength[i]);
                    str.append("|");
                    str.append(this.eventTargets[i]);
                    str.append("|");
                }
                // The count is written ahead of a variable-length list. Pairs of (slot index,
                // flag) are written only for slots whose type is above -1 and whose flag is
                // nonzero.
                str.append(this.countActiveUnits2());
                str.append("|");
                for (int i = 0; i < 980; i++) {
                    if (this.unitTypes[i] > -1 && flags[i] != 0) {
                        str.append(i);
                        str.append("|");
                        str.append(flags[i]);
                        str.append("|");
                    }
                }
                // terrain 2 hexes holding a unit are saved as 5, then restored
                for (int i = 0; i < 80; ++i) {
                    for (int j = 0; j < 56; ++j) {
                        // Changes the live terrain grid temporarily so the saved value also
                        // records that a unit is present. For example, a terrain 2 hex with a unit
                        // is written as 5 and then set back to 2 after writing.
                        if (terrain[i][j] == 2 && this.unitGrid[i][j] > 0)
                            terrain[i][j] += 3;
                        // Every hex writes an owner and terrain pair, so this block is always 80 ×
                        // 56 = 4480 pairs.
                        str.append(this.ownerGrid[i][j]);
                        str.append("|");
                        str.append(terrain[i][j]);
                        str.append("|");
                        if (terrain[i][j] > 2)
                            terrain[i][j] -= 3;
                    }
                }
                // The count is followed by (x, y, value) triples, written only for ownerMap cells
                // above 0. ownerMap is a different grid from ownerGrid above.
                str.append(this.countOccupiedTiles());
                str.append("|");
                for (int i = 0; i < 80; i++) {
                    for (int j = 0; j < 56; j++) {
                        if (ownerCells[i][j] > 0) {
                            str.append(i);
                            str.append("|");
                            str.append(j);
                            str.append("|");
                            str.append(ownerCells[i][j]);
                            str.append("|");
                        }
                    }
                }
                // Same count-then-triples layout for fortGrid, but every nonzero cell is included,
                // negative ones too.
                str.append(this.countMarkedHexes());
                str.append("|");
                for (int i = 0; i < 80; ++i) {
                    for (int j = 0; j < 56; ++j) {
                        if (fortCells[i][j] != 0) {
                            str.append(i);
                            str.append("|");
                            str.append(j);
                            str.append("|");
                            str.append(fortCells[i][j]);
                            str.append("|");
                        }
                    }
                }
                // Fixed-length blocks follow: 32 unitStatus values and then 90 armyFlags values.
                for (int i = 0; i < 32; i++) {
                    str.append(this.unitStatus[i]);
                    str.append("|");
                }
                for (int i = 0; i < 90; i++) {
                    str.append(this.armyFlags[i]);
                    str.append("|");
                }
                // Names are appended as they are, without escaping, and StringBuilder writes a
                // null name as the text "null".
                for (int i = 0; i < 980; i++) {
                    str.append(this.unitNames2[i]);
                    str.append("|");
                }
                // Saves all 30 waypoint slots filled by setWaypoint: the unit number, then the
                // target x and y.
                for (int i = 0; i < 30; i++) {
                    str.append(this.armyStrength[i]);
                    str.append("|");
                    str.append(this.armyRows[i]);
                    str.append("|");
                    str.append(this.armyCols2[i]);
                    str.append("|");
                }
                // Each of these 14 message strings has its newlines replaced by "{}" so the record
                // stays on one line. statusText and messageLine2 are not saved. A fixed trailer of
                // twenty "87" tokens ends the record.
                String finstr = str.append(this.bannerText.replace("\n", "{}")).append("|").append(this.eventsText.replace("\n", "{}")).append("|").append(this.citiesText.replace("\n", "{}")).append("|").append(this.dashSeparator.replace("\n", "{}")).append("|").append(this.eventLog.replace("\n", "{}")).append("|").append(this.encircledText.replace("\n", "{}")).append("|").append(this.hintText.replace("\n", "{}")).append("|").append(this.hintText2.replace("\n", "{}")).append("|").append(this.headline.replace("\n", "{}")).append("|").append(this.infoLine11.replace("\n", "{}")).append("|").append(this.alertText.replace("\n", "{}")).append("|").append(this.captionText.replace("\n", "{}")).append("|").append(this.statusText2.replace("\n", "{}")).append("|").append(this.infoLine7.replace("\n", "{}")).append("|").append("87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|").toString();
                OutputStreamWriter outputStreamWriter2 = null;
                try {
                    // Before "savegame.txt" is overwritten, it is renamed to the backup name when
                    // reserveFlag is positive; otherwise any existing backup is deleted.
                    if (reserveFlag > 0)
                        renameFile(this, "savegame.txt", "savegame01_02.txt");
                    else
                        deleteSavedFile(this, "savegame01_02.txt");
                    // Opening with MODE_PRIVATE replaces the file's old contents in the app's
                    // private storage; OutputStreamWriter encodes with the platform default
                    // charset.
                    OutputStreamWriter out = outputStreamWriter2 = new OutputStreamWriter(openFileOutput("savegame.txt", Activity.MODE_PRIVATE));
                    out.write(finstr);
                    out.flush();
										// Runs only after the write and flush succeed, because an
										// IOException jumps straight to the catch block.
										saveGame();
                } catch (IOException e) {
                    // a failed save is ignored
                }
								finally {
                    // The writer is closed on every path. A close failure is ignored, like a write
                    // failure.
                    if (outputStreamWriter2 != null) {
                        try {
                            outputStreamWriter2.flush();
                            outputStreamWriter2.close();
                        } catch (IOException e2) {
                        }
                    }
                }
				
                // Pending actions are cleared even when the write failed, so a later call without
                // all_gamedata will not try again until another action is counted.
                this.actionCount2 = 0;
            }
            // Clears the reentrancy guard only on this path; the early return above leaves paused
            // unchanged.
            this.paused = false;
        }
		

    }

    /**
     * Returns 1 when the target was stored in a waypoint slot and 0 on any rejection.
     */
    public final int setWaypoint(int unit, int x, int y) {
        // Unit 0 is never accepted; because of that, a slot value of 0 can mean "free" in the slot
        // search below.
        if (unit < 1)
            return 0;
        // Rejects empty unit slots and targets outside the 80 × 56 grid before any grid is
        // indexed.
        if (this.unitTypes[unit] < 0 || x < 0 || y < 0 || x >= 80 || y >= 56)
            return 0;
        if (waypointLimit < 1)
            return 0;
        boolean preserve_fuel=false;
        // Only these unit type codes have fuel checked against the waypoint distance.
        if ((this.unitTypes[unit]==10) || (this.unitTypes[unit]==39)|| (this.unitTypes[unit]==32) || (this.unitTypes[unit]==51) || (this.unitTypes[unit]==71)|| (this.unitTypes[unit]==43)|| (this.unitTypes[unit]==42))
            preserve_fuel=true;
        // Compares the distance to the target with the unit's remaining fuel. For example, a
        // distance of 7 with fuel 5 sets message 8510, shows its own text and returns before the
        // generic failure message.
        if (preserve_fuel && distance(this.unitX[unit], this.unitY[unit], x, y) > this.unitFuel[unit]) {
            this.messageCode = 8510;
            statusText = "Waypoint: Not enough fuel to move";
            messageLine2 = "that far automatically";
            return 0;
        }
        // Four conditions must all hold: unitDefense indexed by the unit's type is positive; the
        // start and target hexes are both owned (ownerGrid > 0) or both unowned (< 1); the target
        // terrain is 1; and the distance is at least waypointLimit. With waypointLimit 2, a target
        // one hex away fails.
        if (unitDefense[this.unitTypes[unit]] > 0 && (this.ownerGrid[this.unitX[unit]][this.unitY[unit]] > 0 && this.ownerGrid[x][y] > 0 || this.ownerGrid[this.unitX[unit]][this.unitY[unit]] < 1 && this.ownerGrid[x][y] < 1) && this.terrainGrid2[x][y] == 1 && distance(this.unitX[unit], this.unitY[unit], x, y) >= waypointLimit) {
            // Takes the first slot that is free (-1 or 0) or already belongs to this unit. A
            // unit's old slot is reused only if no free slot comes before it.
            for (int i = 0; i < 30; i++) {
                if (this.armyStrength[i] == -1 || this.armyStrength[i] == 0 || this.armyStrength[i] == unit) {
                    this.armyStrength[i] = unit;
                    this.armyRows[i] = x;
                    this.armyCols2[i] = y;
                    // Shows a one-time hint to country 0 when waypointAlert is on; flag 24 records
                    // that it was shown.
                    if (this.playerCountry==0 && waypointAlert>0 && isFlagSet(24)==0) {
                        showMessage(0,loadTextString(9980,0));
                        setFlag(24);
                    }
                    return 1;
                }
            }
        }
        // Every failure after the fuel check ends here, including the case where all 30 slots are
        // held by other units.
        showMessage(0, "W A Y P O I N T:\n\nSetting the waypoint failed!\n\nIt might be be that the distance to the target hexagon was lower than the WayPoint limit chosen from the settings or the system might have maxed out at 30 way points.\n\n");
        return 0;
    }
}
