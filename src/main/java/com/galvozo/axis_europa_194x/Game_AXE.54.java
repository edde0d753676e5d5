package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.graphics.Bitmap;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Random;
import unnamed.GameMath;

// Game state, plus the routines that remove a unit from play and log why,
// decay cell values and assign facings across the map.
public class Game_AXE extends Activity {
    /**
     * Static counters shared by every instance; turnCount, travelCount and the others are read and
     * written elsewhere.
     */
    public static int cloudMode = 3, turnLimit2 = 143, turnCount = 0, phase2 = 1, seedOffset = -123, travelCount = 0;
    public static int combatCount = 0;
    public static final Random rng = new Random();
    /**
     * nextInt(5) yields 0 to 4, so initialCount is fixed between 11 and 15 when the class loads
     * and stays the same for the life of the process.
     */
    public static int initialCount = 11 + rng.nextInt(5);
    /**
     * countryCodes and nationNames are parallel: the same index gives the short code and the
     * adjective, e.g. index 2 gives "UK" and "British".
     */
    public final String[] countryCodes = {"ALL", "Axis", "UK", "FR", "GRE", "NOR", "SWE", "SPA", "TUR", "SAM", "USA", "USSR"};
    public final String[] nationNames = {"Enemy", "Axis", "British", "French", "Greek", "Norwegian", "Swedish", "Spanish", "Turkish", "South American", "American", "Soviet"};
    /**
     * These arrays are indexed by unit type, not by unit id: setUnitState reads
     * unitDefense[unitType], unitHealth[unitType] and unitAttack[s], and
     * unitSide[unitTypes[setI]].
     */
    public final int[]  unitHealth = new int[82], unitSide = new int[82], unitAttack = new int[82];
    public int debugMode2 = 0;
    public int cityCount5 = 0;
    public int selectedUnit2 = -1, gameState2 = 0, hoverUnit = -1, selectedUnit4 = -1, moveCount3 = 0, fogLevel = 0, actionCount2 = 0, lastEventCode = -9, scrollOffset = 0, messageCode = 0, borderTurns = 6, scrollX = 0, pendingEvents2 = 0, aiDifficulty = 1;
    /**
     * countryLosses is also indexed by unit type; setUnitState adds one per removed unit that was
     * on the map.
     */
    public final int[]  unitDefense = new int[82], countryLosses = new int[82];
    public final boolean[] countryFlagged = new boolean[78];
    /**
     * reserveCounts and cityLabels are parallel by slot; a reserve slot holds a unit id, and
     * setUnitState resets it to 0 and its label to "-" when that unit is removed.
     */
    public final int[] cellData = new int[164], reserveCounts = new int[20];
    public final String[] cityLabels = new String[20];

    /**
     * Per-unit arrays indexed by unit id, with ids 1 to 979 used. A negative unitTypes entry marks
     * a free slot, a unitRow above -1 marks a unit on the map, and itemPrices[i] holds the id of
     * the unit that carries unit i.
     */
    public final String[] unitNames2 = new String[980];
    public final int[] unitTypes = new int[980];
    public final int[] unitOrder = new int[980];
    public final int[] unitBattles = new int[980];
    public final int[] itemPrices = new int[980];
    public final int[] unitFlags = new int[980];
    public final int[] unitRow = new int[980];
    public final int[] unitCol = new int[980];
    public final int[] unitMorale = new int[980];

    /**
     * Parallel by entry: eventTargets holds a unit id, and setUnitState zeroes both arrays
     * wherever that id appears.
     */
    public final int[] cityStrength = new int[250];
    public final int[] eventTargets = new int[250];
    public final Bitmap[] tileBitmaps = new Bitmap[78];
    public final int[] resourceCounts = new int[32];
    /**
     * seedA and seedD feed the per-cell formulas in assignFacings, so changing them changes which
     * cells are visited on which cycle.
     */
    public int seedA = 0, seedD = 0, turnNumber2 = 1,lastPopupLength = 0;
    public int activeSide = 0;
    /**
     * statusText and messageLine2 are the two lines of the current message; eventLog starts as "-"
     * and gets each new entry put in front of it.
     */
    public String statusText = "", messageLine2 = " ", eventLog = "-";
    public final StringBuilder logBuilder = new StringBuilder();
    /**
     * The loops in this class use these grids as [row][col], with rows 0 to 79 and columns 0 to
     * 55.
     */
    public final int[][] terrainMap, blockedGrid, terrainGrid2, unitGrid, cellThreat, cellValue;

    // Removes a unit from play; the reason code picks the message that is logged.
    public final void setUnitState(int setI, int reasonI) {
        // Id 0 and free slots are ignored, so nothing changes for them.
        if (setI < 1 || unitTypes[setI] < 0) return;
        int i0;
        // free the reserve slots that point at this unit
        for (i0 = 19; i0 > 0; --i0)
            if (reserveCounts[i0] == setI) {
                reserveCounts[i0] = 0;
                cityLabels[i0] = "-";
            }
        clearSlot(setI);
        int unitType = unitTypes[setI], unitDef = unitDefense[unitType];
        // Only unit types with defense or health that are on the map get this move. Reason 8
        // (redeploy) skips it, and types 29, 77 and 30 are left out here and again in the
        // scattered-units record below.
        if ((unitDef > 0 || unitHealth[unitType] > 0) && unitRow[setI] > -1 && reasonI != 8 && unitType != 29 && unitType != 77 && unitType != 30) {
            moveOrAttachUnit(unitRow[setI], unitCol[setI], 1000, -1, -1);
        }
        // With reason 0 nothing is logged, counted or recorded, and carried units stay in place;
        // only the cleanup from the selection check onward runs.
        if (reasonI > 0) {
            // resourceCounts[11] and [12] hold unit ids; each is reset to -1 when that unit leaves
            // the map.
            if (unitRow[setI] > -1 && setI == resourceCounts[11]) resourceCounts[11] = -1;
            if (unitRow[setI] > -1 && setI == resourceCounts[12]) resourceCounts[12] = -1;
            // destroy units inside
            if (setI >= 1 && setI < 980 && unitTypes[setI] >= 0 && unitTypes[setI] < unitAttack.length) {
                for (i0 = 1; i0 < 980; ++i0) {
                    if (itemPrices[i0] == setI) {
                        int s = unitTypes[i0];
                        // Only carried units whose type has no attack, health or defense are
                        // cleared, and types 18 and 24 are kept even then.
                        if (s > -1 && s != 18 && s != 24 && unitAttack[s] < 1 && unitHealth[s] < 1 && unitDefense[s] < 1)
                            clearUnit(i0);
                    }
                }
            }
            if (unitRow[setI] > -1) ++countryLosses[unitTypes[setI]];
            // Each reason code sets both message lines. A code with no branch here leaves
            // statusText and messageLine2 as they were before the call, and that older text is
            // what gets logged.
            if (reasonI == 16) {
                statusText = unitNames2[setI] + " is no longer needed (no enemy-held area nearby) ";
                messageLine2 = describeLocation(unitRow[setI], unitCol[setI]) + battleLabel(setI);
            }
            if (reasonI == 1) {
                // Morale above -9 picks a random verb. nextInt(9) gives 0 to 8: "wiped out" for 0
                // and 1 (2 in 9), one outcome each for 2 and 3, and "destroyed" for 4 to 8 (5 in
                // 9).
                if (unitMorale[setI] > -9) {
                    switch (rng.nextInt(9)) {
                        case 0:
                        case 1:
                            statusText = unitNames2[setI] + " wiped out ";
                            break;
                        case 2:
                            statusText = unitNames2[setI] + " finished off ";
                            break;
                        case 3:
                            statusText = unitNames2[setI] + " annihilated ";
                            break;
                        default:
                            statusText = unitNames2[setI] + " destroyed ";
                            break;
                    }
                } else statusText = "Exhausted " + unitNames2[setI] + " surrenders after combat ";
                messageLine2 = describeLocation(unitRow[setI], unitCol[setI]) + battleLabel(setI);
            }
            if (reasonI == 2) {
                // unitFlags is negated for display, so a stored -7 prints as "encircled turn 7".
                statusText = unitNames2[setI] + ", out of supply (encircled turn " + (-unitFlags[setI]) + "), " + describeLoss(setI) + " ";
                messageLine2 = describeLocation(unitRow[setI], unitCol[setI]) + battleLabel(setI);
            }
            if (reasonI == 14) {
                statusText = unitNames2[setI] + " surrendered (out of HPs). ";
                messageLine2 = "Location: " + describeLocation(unitRow[setI], unitCol[setI]) + battleLabel(setI);
            }
            if (reasonI == 3) {
                statusText = unitNames2[setI] + ", completely surrounded, " + describeLoss(setI) + " ";
                messageLine2 = describeLocation(unitRow[setI], unitCol[setI]) + battleLabel(setI);
            }
            if (reasonI == 4) {
                statusText = unitNames2[setI] + " has been disbanded ";
                messageLine2 = describeLocation(unitRow[setI], unitCol[setI]) + battleLabel(setI);
            }
            // Reason 5 has two texts split by turn: turns up to 12 give the long merge note, turns
            // from 13 on give the short one, so every turn is covered.
            if (reasonI == 5 && turnNumber2 < 13) {
                statusText = unitNames2[setI] + " removed from play.";
                messageLine2 = describeLocation(unitRow[setI], unitCol[setI]) + " (merged with another unit of same type)" + battleLabel(setI);
            }
            if (reasonI == 5 && turnNumber2 > 12) {
                statusText = unitNames2[setI] + " removed from play. ";
                messageLine2 = "Location: " + describeLocation(unitRow[setI], unitCol[setI]) + " (merged)" + battleLabel(setI);
            }
            if (reasonI == 7) {
                statusText = unitNames2[setI] + ", surrounded and under enemy attack, " + describeLoss(setI) + " ";
                messageLine2 = describeLocation(unitRow[setI], unitCol[setI]) + battleLabel(setI);
            }
            if (reasonI == 9) {
                statusText = unitNames2[setI] + " captured by enemy. ";
                messageLine2 = "Location: " + describeLocation(unitRow[setI], unitCol[setI]);
            }
            if (reasonI == 11) {
                // nextInt(15) gives 0 to 14; values 0 to 13 each have their own sentence, and 14
                // falls to the default.
                switch (rng.nextInt(15)) {
                    case 0:
                        statusText = unitNames2[setI] + " went down from earlier hits";
                        break;
                    case 1:
                        statusText = unitNames2[setI] + " sank after sustaining heavy damage";
                        break;
                    case 2:
                        statusText = unitNames2[setI] + " was lost from prior damage";
                        break;
                    case 3:
                        statusText = unitNames2[setI] + " could not survive earlier damage";
                        break;
                    case 4:
                        statusText = unitNames2[setI] + " eventually sank";
                        break;
                    case 5:
                        statusText = unitNames2[setI] + " sank from unresolved damage";
                        break;
                    case 6:
                        statusText = unitNames2[setI] + " was lost after previous engagement damage";
                        break;
                    case 7:
                        statusText = unitNames2[setI] + " failed to remain afloat";
                        break;
                    case 8:
                        statusText = unitNames2[setI] + " was lost due to cumulative flooding";
                        break;
                    case 9:
                        statusText = unitNames2[setI] + " later capsized and sank";
                        break;
                    case 10:
                        statusText = unitNames2[setI] + " went down hours later";
                        break;
                    case 11:
                        statusText = unitNames2[setI] + " could no longer stay afloat";
                        break;
                    case 12:
                        statusText = unitNames2[setI] + " was claimed by the sea";
                        break;
                    case 13:
                        statusText = unitNames2[setI] + " broke apart and sank";
                        break;
                    default:
                        statusText = unitNames2[setI] + " sank due to earlier damage";
                        break;
                }
                // The period is added after the switch so that every variant ends the same way.
                statusText = statusText + ". ";
                messageLine2 = "Location: " + describeLocation(unitRow[setI], unitCol[setI]);
            }
            if (reasonI == 10) {
                statusText = unitNames2[setI] + " hit minefield. ";
                messageLine2 = "Location: " + describeLocation(unitRow[setI], unitCol[setI]);
            }
            if (reasonI == 12) {
                statusText = unitNames2[setI] + " scuttled. ";
                messageLine2 = "Location: " + describeLocation(unitRow[setI], unitCol[setI]);
            }
            if (reasonI == 13) {
                statusText = unitNames2[setI] + " crash landed (out of fuel). ";
                messageLine2 = "Location: " + describeLocation(unitRow[setI], unitCol[setI]);
            }
            if (reasonI == 8) {
                statusText = unitNames2[setI] + " redeployed elsewhere ";
                messageLine2 = describeLocation(unitRow[setI], unitCol[setI]) + battleLabel(setI);
            }
            // Redeploys (reason 8) stay out of eventLog but still reach logBuilder below. The
            // double replace collapses runs of up to four spaces, e.g. three spaces become two and
            // then one.
            if (reasonI != 8)
                eventLog = ("— " + statusText + " " + messageLine2 + ".\n").replace("  ", " ").replace("  ", " ") + eventLog;
            // Only one replace is done here, so a run of three spaces ends up as two in
            // logBuilder.
            String logMessage = ("\n\n" + statusText + " " + messageLine2 + ".").replace("  ", " ");
            // Inserting at index 0 keeps logBuilder newest first, as eventLog is.
            logBuilder.insert(0, logMessage);
            // An event with code 4 is queued at the unit's cell only for side-1 units, only while
            // activeSide is positive, and never for a redeploy.
            if (unitSide[unitTypes[setI]] == 1 && activeSide > 0 && reasonI != 8)
                queueEvent(unitRow[setI], unitCol[setI], 4);
            // append the lost unit to the scattered units record
            if (unitTypes[setI] > -1 && unitRow[setI] > -1 && (unitDefense[unitTypes[setI]] > 0 || unitHealth[unitTypes[setI]] > 0) && unitTypes[setI] != 29 && unitTypes[setI] != 77 && unitTypes[setI] != 30) {
                // The record is built only under the same type, health or defense and on-map rules
                // used for the move near the top of this method.
                int turn = turnNumber2;
                int row = unitRow[setI];
                int col = unitCol[setI];
                int type = unitTypes[setI];
                int battles = unitBattles[setI];
                // The travel field stores whatever fileExists returns for this unit's travel file,
                // read before that file is deleted further down.
                int travel = fileExists(0, this, "unit_travel_" + formatThreeDigits(setI) + ".txt");
                String name = unitNames2[setI];
                // The record is written only when debugMode2 is 0 or less.
                if (debugMode2 <= 0) {
                    OutputStreamWriter writer = null;
                    try {
                        // MODE_APPEND adds one pipe-separated line per loss, e.g.
                        // "|5|40|12|3|2|0|1|987|987|987|name|987". A name that contains "|" would
                        // shift the fields that follow it.
                        writer = new OutputStreamWriter(openFileOutput("scattered_units.txt", MODE_APPEND));
                        writer.append("|").append(String.valueOf(turn)).append("|")
                                .append(String.valueOf(row)).append("|").append(String.valueOf(col))
                                .append("|").append(String.valueOf(type)).append("|")
                                .append(String.valueOf(battles)).append("|").append(String.valueOf(travel))
                                .append("|").append(String.valueOf(reasonI)).append("|987|987|987|")
                                .append(name).append("|987\n");
                    } catch (IOException ignored) {
                    } finally {
                        // An IOException is ignored, so a failed write drops that one record and
                        // the removal carries on. The finally block still flushes and closes
                        // whatever writer was opened.
                        if (writer != null) {
                            try {
                                writer.flush();
                                writer.close();
                            } catch (IOException ignored) {
                            }
                        }
                    }
                }
            }
        }
        // If the removed unit is the one in selectedUnit4, its move is finished first, so the
        // selection does not point at a removed unit.
        if (selectedUnit4 == setI) finishMove();
        // blockedGrid is decremented once for each removal of a unit on the map; the 80 by 56
        // check keeps the index in range.
        if (unitRow[setI] > -1 && unitCol[setI] > -1 && unitRow[setI] < 80 && unitCol[setI] < 56)
            --blockedGrid[unitRow[setI]][unitCol[setI]];
        /* Delete the unit's saved files*/
        deleteSavedFile(this, "unit" + formatTwoDigits(setI) + ".txt");
        deleteSavedFile(this, "unit_travel_" + formatThreeDigits(setI) + ".txt");
        // Every one of the 250 event entries that targets this unit is cleared, not just the first
        // match.
        for (int ci = 0; ci < 250; ++ci)
            if (eventTargets[ci] == setI) {
                cityStrength[ci] = eventTargets[ci] = 0;
            }
        // clearUnit comes after every read of this unit's row, column, name and type above.
        clearUnit(setI);
        recountTileOccupancy();
        // actionCount2 goes up once per removal, whatever the reason code.
        ++actionCount2;
    }
    /**
     * Values above 9 are divided by ten and values 1 to 9 drop to 0, so 57 becomes 5 and then 0,
     * and 350 becomes 35, then 3, then 0. Zero and negative values stay as they are.
     */
    public final void decayOccupation() {
        for (int dc = 0; dc < 56; ++dc) {
            for (int dr = 0; dr < 80; ++dr) {
                int v = cellValue[dr][dc];
                if (v > 9) {
                    cellValue[dr][dc] = v / 10;
                } else if (v > 0) {
                    cellValue[dr][dc] = 0;
                }
            }
        }
    }
    /**
     * Sets the blocked-action message pair and its code without adding anything to the logs.
     */
    public final void showBlockedAction() {
        messageCode = 8510;
        statusText = "This unit has already carried out";
        messageLine2 = "a special action during this ongoing turn";
    }
    /**
     * Gives eligible empty cells a direction code from 10 to 60 in cellValue. The code points
     * toward the neighbourhood with the highest owned-neighbour percentage, and assignment stops
     * once the cap taken from countOwnedCells() runs out.
     */
    public final void assignFacings() {
        int hubTintCap = clampRandom(countOwnedCells() / 2, 1, 9);
        // Pass 3 and pass 4 each run 17 cycles. Because cycle runs 0 to 16, the modulo-17 test
        // below lets each cell through on exactly one cycle per pass.
        for (int pass = 3; pass < 5; pass++)
            for (int cycle = 0; cycle < 17; cycle++)
                for (int hc = 0; hc < 56; ++hc)
                    for (int hr = 0; hr < 80; ++hr) {
                        // A cell must have terrainGrid2 equal to 2, no direction yet (cellValue
                        // 0), no unit, threat below 2, and terrainMap exactly 1.
                        if (terrainGrid2[hr][hc] != 2 || cellValue[hr][hc] != 0 || unitGrid[hr][hc] >= 1 || cellThreat[hr][hc] >= 2 || terrainMap[hr][hc] == 15 || terrainMap[hr][hc] != 1 || (turnNumber2 + hr + hc + seedA + cycle) % 17 != 0)
                            continue;
                        int str = computeStrength(hr, hc, 2, pass);
                        // Strength must be positive and below 21 in pass 3, or below 29 in pass 4,
                        // so the second pass accepts stronger cells.
                        if (str <= 0 || str >= 21 + 8 * (pass - 3)) {
                            continue;
                        }
                        // score the neighbourhoods around this cell
                        int hubBonus = 0, hubBonus2 = 0, hubBonus3 = 0, hubBonus4 = 0, hubBonus5 = 0, hubBonus6 = 0;
                        // 3 TILE RANGE
                        if (hr > 0 && terrainMap[hr - 1][hc] > 0)
                            hubBonus = percentOwnedNeighbors(hr - 4, hc, GameMath.modSum(hr + hc + turnNumber2, seedD, 3, 3));
                        // Each probe is made only when the cell next to it on that side has
                        // terrainMap above 0. The two straight probes look 4 rows away and the
                        // four diagonals look 3 rows and 4 columns away.
                        if (hr < 79 && terrainMap[hr + 1][hc] > 0)
                            hubBonus2 = percentOwnedNeighbors(hr + 4, hc, GameMath.modSum(hr + hc + turnNumber2, seedD, 3, 3));
                        if (hr > 0 && terrainMap[hr - 1][hc] > 0 && hc > 0 && terrainMap[hr][hc - 1] > 0)
                            hubBonus3 = percentOwnedNeighbors(hr - 3, hc - 4, GameMath.modSum(hr + hc + turnNumber2, seedD, 3, 3));
                        if (hr < 79 && terrainMap[hr + 1][hc] > 0 && hc > 0 && terrainMap[hr][hc - 1] > 0)
                            hubBonus4 = percentOwnedNeighbors(hr + 3, hc - 4, GameMath.modSum(hr + hc + turnNumber2, seedD, 3, 3));
                        if (hr > 0 && terrainMap[hr - 1][hc] > 0 && hc < 55 && terrainMap[hr][hc + 1] > 0)
                            hubBonus5 = percentOwnedNeighbors(hr - 3, hc + 4, GameMath.modSum(hr + hc + turnNumber2, seedD, 3, 3));
                        if (hr < 79 && terrainMap[hr + 1][hc] > 0 && hc < 55 && terrainMap[hr][hc + 1] > 0)
                            hubBonus6 = percentOwnedNeighbors(hr + 3, hc + 4, GameMath.modSum(hr + hc + turnNumber2, seedD, 3, 3));
                        // 6 TILE RANGE / EXPAND SEARCH
                        if (hubBonus == 0 && hubBonus2 == 0 && hubBonus3 == 0 && hubBonus4 == 0 && hubBonus5 == 0 && hubBonus6 == 0) {
                            if (hr > 0 && terrainMap[hr - 1][hc] > 0)
                                hubBonus = percentOwnedNeighbors(hr - 6, hc, GameMath.modSum(hr + hc + turnNumber2, seedD, 3, 6));
                            if (hr < 79 && terrainMap[hr + 1][hc] > 0)
                                hubBonus2 = percentOwnedNeighbors(hr + 6, hc, GameMath.modSum(hr + hc + turnNumber2, seedD, 3, 6));
                            if (hr > 0 && terrainMap[hr - 1][hc] > 0 && hc > 0 && terrainMap[hr][hc - 1] > 0)
                                hubBonus3 = percentOwnedNeighbors(hr - 4, hc - 6, GameMath.modSum(hr + hc + turnNumber2, seedD, 3, 6));
                            if (hr < 79 && terrainMap[hr + 1][hc] > 0 && hc > 0 && terrainMap[hr][hc - 1] > 0)
                                hubBonus4 = percentOwnedNeighbors(hr + 4, hc - 6, GameMath.modSum(hr + hc + turnNumber2, seedD, 3, 6));
                            if (hr > 0 && terrainMap[hr - 1][hc] > 0 && hc < 55 && terrainMap[hr][hc + 1] > 0)
                                hubBonus5 = percentOwnedNeighbors(hr - 4, hc + 6, GameMath.modSum(hr + hc + turnNumber2, seedD, 3, 6));
                            if (hr < 79 && terrainMap[hr + 1][hc] > 0 && hc < 55 && terrainMap[hr][hc + 1] > 0)
                                hubBonus6 = percentOwnedNeighbors(hr + 4, hc + 6, GameMath.modSum(hr + turnNumber2 + hc, seedD, 3, 6));
                        }
                        // Candidates are compared in the order e, w, nw, ne, se, sw. The test is
                        // strict, so a tie keeps the earlier one, and all zeros leave "eVAL",
                        // which gives 50.
                        int bestDir = hubBonus;
                        String bestKey = "eVAL";
                        if (hubBonus2 > bestDir) {
                            bestKey = "wVAL";
                            bestDir = hubBonus2;
                        }
                        if (hubBonus3 > bestDir) {
                            bestKey = "nwVAL";
                            bestDir = hubBonus3;
                        }
                        if (hubBonus4 > bestDir) {
                            bestKey = "neVAL";
                            bestDir = hubBonus4;
                        }
                        if (hubBonus6 > bestDir) {
                            bestKey = "seVAL";
                            bestDir = hubBonus6;
                        }
                        // sw is checked last, so bestDir does not need updating here.
                        if (hubBonus5 > bestDir)
                            bestKey = "swVAL";
                        int chosenDir;
                        // Maps the winning key to its code, e.g. "nwVAL" gives 60 and "neVAL"
                        // gives 10.
                        switch (bestKey) {
                            case "wVAL":
                                chosenDir = 20;
                                break;
                            case "eVAL":
                                chosenDir = 50;
                                break;
                            case "nwVAL":
                                chosenDir = 60;
                                break;
                            case "neVAL":
                                chosenDir = 10;
                                break;
                            case "swVAL":
                                chosenDir = 40;
                                break;
                            case "seVAL":
                                chosenDir = 30;
                                break;
                            default:
                                chosenDir = (1 + rng.nextInt(6)) * 10;
                                break;
                        }
                        // A nonzero value makes this cell fail the cellValue check on later cycles
                        // and passes, so each cell is set at most once per call; decayOccupation
                        // later turns 50 into 5 and then 0.
                        cellValue[hr][hc] = chosenDir;
                        hubTintCap--;
                        // The cap goes below zero only after one more assignment than its starting
                        // value, e.g. a cap of 3 returns after the fourth cell.
                        if (hubTintCap == -1) return;
                    }
    }
}
