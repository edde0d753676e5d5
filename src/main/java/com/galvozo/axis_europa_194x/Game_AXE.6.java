/*
 * Holds the state of a grid-based war game as an Android Activity and offers helpers that read it.
 * Per-slot data sits in parallel arrays of 164 entries, and map data sits in two grids.
 * findBestUnit scores slots by distance, with turn-seeded jitter. getNoteText turns numeric note
 * ids into short status text, and encountered ids it cannot match are logged or reported.
 * rollEncounter and replaceMapValue work on the same shared fields. turnNumber2 sets both how
 * abbreviated the note text is and the odds in rollEncounter, while the static fields, including
 * the one Random, are shared by every instance.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import java.util.Random;
import unnamed.GameMath;

public class Game_AXE extends Activity {
    /**
     * Indexed [col][row] by replaceMapValue, which walks 80 columns and 56 rows, so it must be at
     * least that large in that order; a cell holding the negation of a value still matches that
     * value there.
     */
    public final int[][] cellIds;
    /**
     * Indexed [row][col] with coordinates taken from cityRow and cityCol; findBestUnit only
     * considers slots whose cell holds 1.
     */
    public final int[][] terrainGrid2;
    public final int[] armorCaps = new int[11];
    /**
     * Parallel arrays of 164 slots sharing one index. findBestUnit treats a slot whose cityRow is
     * -1 or less as empty, and it also needs cityPopulation above 0 before the slot can be picked.
     */
    public final int[] cityRow = new int[164];
    public final int[] cityCol = new int[164];
    public final int[] cityPopulation = new int[164];
    public final int[] cityOwner = new int[164];
    /**
     * Element 0 widens the bound passed to nextInt in rollEncounter; a value of -111 or less makes
     * that bound zero or negative, and nextInt then throws IllegalArgumentException.
     */
    public final int[] resourceCounts = new int[32];
    /**
     * Index 0 stands for all sides, so the individual names start at index 1.
     */
    public final String[] countryNames = {
        "ALL", "Axis", "UK", "France", "Greece", "Norway",
        "Sweden", "Spain", "Turkey", "South America", "USA", "USSR"
    };
    public final int[] unitHp = new int[980];

    public int debugMode2 = 0;
    /**
     * Starts at 1. getNoteText switches to shorter wording once it passes thresholds of 8, 10 or
     * 20, and the chance that rollEncounter returns 0 grows with it.
     */
    public int turnNumber2 = 1;
    /**
     * seedA and seedB are added to turnNumber2 in findBestUnit, so the jitter and the mode-10
     * branch choice shift from turn to turn.
     */
    public int seedA = 0;
    public int seedB = 0;
    public int selectedUnit2 = -1;
    public int alertCount = 0;
    public int moveCount = 0;
    public int targetId = -1;
    public int scrollOffset = 0;
    public int convoyCount = 0;
    public int debugMode = 0;
    public int fatigue = 0;
    public int pendingEvents2 = 0;

    /**
     * One generator shared by all instances; rollEncounter draws from it, and it is also used once
     * at class load for initialCount.
     */
    public static final Random random = new Random();
    /**
     * nextInt(5) gives 0 to 4, so the value is 11 to 15, drawn once per class load rather than per
     * game instance.
     */
    public static int initialCount = Game_AXE.random.nextInt(5) + 11;
    public static int difficultyLevel = 10;
    public static int playerSide = 1;
    public static int bonusScore2;
    public static int eventFlag = 0;
    public static int phase2 = 1;
    public static int cityLimit = 3;
    public static int ammoPerUnit = 3;
    public static int messageCount = 0;
    public static int debugLevel = 0;

    public final void devLog(String message) {
        // Developer messages show only while debugMode2 is nonzero and debugMode is below 4; for
        // example debugMode2 = 1 with debugMode = 4 shows nothing.
        if (debugMode2 == 0 || debugMode >= 4) {
            return;
        }
        // The banner is put before the text, and the message goes to showMessage under id 1555.
        showMessage(1555, "D E V E L O P E R \n\n" + message);
    }

    /**
     * Returns the index of the lowest-scoring eligible slot. It searches in passes with radius 5
     * down to 0 and stops at the first pass that yields a pick above 0, else returns 1. anchorRow
     * and anchorCol are the point that distances are measured from, and mode chooses the scoring
     * formula.
     */
    public final int findBestUnit(int anchorRow, int anchorCol, int mode) {
        int bestScore = 9999;
        int bestUnit = -1;
        // bestScore and bestUnit carry over between passes, so a later, looser pass only replaces
        // the pick if it finds a strictly lower score. Scores must also fall below 9999 to count
        // at all.
        for (int radius = 5; radius > -1; radius--) {
            for (int unitId = 0; unitId < 164; unitId++) {
                // The row check, the population check and the terrain check run on every pass.
                // Only the neighbourhood test below depends on radius.
                if (cityRow[unitId] > -1) {
                    if (cityPopulation[unitId] <= 0) {
                        continue;
                    }
                    if (terrainGrid2[cityRow[unitId]][cityCol[unitId]] != 1) {
                        continue;
                    }
                    // At radius 0 the neighbourhood test is skipped, so every occupied, populated
                    // slot on terrain 1 competes in the last pass.
                    if (radius != 0) {
                        // For radius above 0 a slot is dropped if findReadyUnit reports 1 or more
                        // at that radius, or if hasAdjacentControl reports 0 or less.
                        int ready = findReadyUnit(cityRow[unitId], cityCol[unitId], radius);
                        if (ready >= 1 || hasAdjacentControl(cityRow[unitId], cityCol[unitId]) <= 0) {
                            continue;
                        }
                    }
                    int score;
                    if (mode == 2) {
                        // Score is distance to the anchor, plus distance from (42,24), plus
                        // ((turnNumber2 + seedA) * distance(anchor, (20,7))) % 6. For example turn
                        // 3, seedA 0 and a distance of 7 give 21 % 6 = 3. That jitter depends only
                        // on the anchor and the turn, so it adds the same amount to every slot in
                        // a call.
                        score = distance(anchorRow, anchorCol, cityRow[unitId], cityCol[unitId])
                                + (((turnNumber2 + seedA) * distance(anchorRow, anchorCol, 20, 7)) % 6)
                                + distance(42, 24, cityRow[unitId], cityCol[unitId]);
                    } else if (mode == 10) {
                        // Cycles through 0, 1 and 2 as turnNumber2 + seedA grows. For example turn
                        // 5 with seedA 1 gives 6 % 3 = 0. The mode-10 jitter itself uses seedB.
                        int resizeMode2 = (turnNumber2 + seedA) % 3;
                        if (resizeMode2 == 0) {
                            // Jitter here is taken from the anchor's distance to (10,28), and the
                            // distance from (42,24) is still added.
                            score = distance(anchorRow, anchorCol, cityRow[unitId], cityCol[unitId])
                                    + ((((turnNumber2 + seedB) * distance(anchorRow, anchorCol, 10, 28)) % 6))
                                    + distance(42, 24, cityRow[unitId], cityCol[unitId]);
                        } else if (resizeMode2 == 0) {
                            score = distance(anchorRow, anchorCol, cityRow[unitId], cityCol[unitId])
                                    + ((((turnNumber2 + seedB) * distance(anchorRow, anchorCol, 26, 2)) % 6));
                        } else {
                            // Jitter here is taken from the anchor's distance to (26,54), and no
                            // (42,24) term is added, so slots near the anchor win outright.
                            score = distance(anchorRow, anchorCol, cityRow[unitId], cityCol[unitId])
                                    + ((((turnNumber2 + seedB) * distance(anchorRow, anchorCol, 26, 54)) % 6));
                        }
                    } else {
                        // Any other mode adds the two distances and no jitter.
                        score = distance(anchorRow, anchorCol, cityRow[unitId], cityCol[unitId])
                                + distance(42, 24, cityRow[unitId], cityCol[unitId]);
                    }
                    // The comparison is strict and slots are scanned in ascending order, so on
                    // equal scores the lowest index is kept.
                    if (score < bestScore) {
                        bestUnit = unitId;
                        bestScore = score;
                    }
                }
            }
            // The method returns as soon as a pass leaves bestUnit above 0. Otherwise it tries the
            // next, smaller radius.
            if (bestUnit > 0) {
                return bestUnit;
            }
        }
        // Reached when all six passes end without such a pick.
        return 1;
    }

    public final int pickSupportUnit() {
        // For example fatigue 0 passes 80 and fatigue 4 passes 100, along with the fixed values 70
        // and 140.
        return clampRandom(fatigue * 5 + 80, 70, 140);
    }

    /**
     * Maps a note id to display text and returns an empty string for 0 or for ids it cannot match.
     * Some texts are shortened once turnNumber2 passes 8, 10 or 20.
     */
    public final String getNoteText(int noteId) {
        StringBuilder noteText;
        if (noteId == 0) {
            return "";
        } else if (noteId == 778) {
            return "Tap unit again to deselect";
        }
        // Ids -1 to -99 are built by GameMath.buildWithInt, and pluralSuffix is called with the
        // same id.
        if (noteId < 0 && noteId > -100) {
            return GameMath.buildWithInt(noteId, "-", " MP").append(pluralSuffix(noteId)).toString();
        } else if (noteId == 1) {
            return "Merged";
        }
        switch (noteId) {
        case 2:
            return "Strafed -1 MP";
        case 3:
            return "Strafed -2 MPs";
        case 4:
            // Up to turn 8 the full wording is used, and from turn 9 the abbreviation. Cases 23
            // and 30 switch at turn 11 instead.
            if (turnNumber2 < 9) {
                return "Fatigue halved: lost MPs";
            }
            return "FA 1/2 -MPs";
        case 5:
            if (turnNumber2 < 9) {
                return "Fatigue 100%: Lost MPs";
            }
            return "FA 100% -MPs";
        case 6:
            return "Break out";
        case 7:
            return "Scatters soon";
        case 8:
            return "+1 HP";
        case 9:
            return "Rest done";
        case 10:
            return "Rest prepared";
        case 12:
            return "Most battles";
        case 13:
            return "Swamp -2 MPs";
        case 14:
            return "Swamp -1 MP";
        case 15:
            return "Mountain: -2 MPs";
        case 16:
            return "Mountain: -1 MP";
        case 17:
            return "Withdrew";
        case 18:
            return "Was pushed back";
        case 19:
            return "-1 HP";
        case 20:
            if (turnNumber2 < 9) {
                return "Repelled attack";
            }
            return "Repelled";
        case 22:
            return "+2 MPs";
        case 23:
            if (turnNumber2 < 11) {
                return "Fatigue=1/3";
            }
            return "FA 1/3";
        case 24:
            return "+1 HP support";
        case 25:
            return "Mortars";
        case 26:
            return "-1 HP support";
        case 27:
            return "Pontoon";
        case 28:
            return "-3 MPs";
        case 29:
            return "+1 MP";
        case 30:
            if (turnNumber2 < 11) {
                return "Special Order";
            }
            return "SO";
        case 31:
            return "Was bombed HP";
        case 32:
            return "Was bombed MP";
        case 33:
            return "Was bombed FA";
        case 34:
            return "Was bombed IE";
        case 36:
            return "Minefield -1 MP";
        case 37:
            return "Minefield -2 MPs";
        case 38:
            return "Flamethrowers";
        case 39:
            return "Lost some supplies";
        default:
            // Ids 41 to 69 carry a river cost of noteId - 40. For example 43 gives noteMps 3, and
            // pluralSuffix(3) is appended.
            if (noteId > 40 && noteId < 70) {
                int noteMps = noteId - 40;
                return GameMath.buildWithInt(noteMps, "River: -", " MP").append(pluralSuffix(noteMps)).toString();
            } else if (noteId == 71) {
                return "Forest: -1 MP";
            } else if (noteId == 72) {
                return "Forest: -2 MPs";
            }
            switch (noteId) {
            case 73:
                return "Storm -1 MP";
            case 74:
                return "Storm -2 MPs";
            case 75:
                return "Storm -3 MPs";
            case 76:
                return "Storm -4 MPs";
            case 77:
                return "Storm -5 MPs";
            case 79:
                return "New Unit";
            default:
                // Ids 81 to 100 give a fatigue rise of (noteId - 80) * 3 percent. For example 85
                // reads "Fatigue +15%" through turn 10 and "FA +15%" after that.
                if (noteId > 80 && noteId < 101) {
                    if (turnNumber2 > 10) {
                        return "FA +" + (noteId - 80) * 3 + "%";
                    }
                    return "Fatigue +" + (noteId - 80) * 3 + "%";
                } else if (noteId <= 100 || noteId >= 200) {
                    // Ids 201 to 299 use steps of 5 percent, so 204 gives 20%.
                    if (noteId > 200 && noteId < 300) {
                        if (turnNumber2 > 10) {
                            return "FA +" + (noteId - 200) * 5 + "%";
                        }
                        return "Fatigue +" + (noteId - 200) * 5 + "%";
                    } else if (noteId > 400 && noteId < 500) {
                        if (turnNumber2 > 10) {
                            return "Lost Depot, FA up " + (noteId - 400);
                        }
                        return "Lost Depot, fatigue +" + (noteId - 400);
                    }
                    switch (noteId) {
                    case 504:
                        return "Bombarded -1 MP";
                    case 505:
                        return "Bombarded -2 MPs";
                    case 506:
                        return "Bombarded -1 HP";
                    case 507:
                        return "MG";
                    case 508:
                        return "Supply reset";
                    case 509:
                        return "Intel";
                    case 510:
                        return "Rest disturbed";
                    case 511:
                        return "Aerial Supply";
                    case 512:
                        return "+3 MPs";
                    case 513:
                        return "Barrage";
                    default:
                        switch (noteId) {
                        case 520:
                            return "Clear terrain";
                        case 521:
                            return "Build Hospital";
                        case 522:
                            return "Build Airfield";
                        case 523:
                            return "Build Dugout";
                        case 524:
                            return "Strengthen Dugout";
                        case 525:
                            return "Placed Minefield";
                        case 526:
                            return "Build Road";
                        case 527:
                            return "Destroy Road";
                        case 528:
                            return "Flew in Supplies";
                        case 529:
                            return "Lost HP Shelled";
                        case 530:
                            return "Bombarded -1 MP";
                        case 531:
                            return "Bombarded -2 MPs";
                        case 532:
                            return "Bombarded -1 HP";
                        case 533:
                            return "Bombarded Fatigue";
                        case 534:
                            return "Bombarded IE";
                        case 535:
                            return "Barrage -1 MP";
                        case 536:
                            return "Barrage -2 MPs";
                        case 537:
                            return "Barrage -1 HP";
                        case 538:
                            return "Barrage Fatigue";
                        case 539:
                            return "Barrage IE";
                        case 540:
                            return "Bombarded -3 MPs";
                        case 541:
                            return "Bombarded -4 MPs";
                        case 542:
                            return "Barrage -3 MPs";
                        case 543:
                            return "Barrage -4 MPs";
                        case 544:
                            return "Bombarded -2 HPs";
                        case 545:
                            return "Bombarded -3 HPs";
                        case 546:
                            return "Bombarded -4 HPs";
                        case 547:
                            return "Permanently Done";
                        default:
                            switch (noteId) {
                                case 549: return "-1 MP Infighting";
                                case 550: return "Naval Strafing -1 MP";
                                case 551: return "Strafed -1 MP";
                                case 552: return "Strafed -2 MPs";
                                case 553: return "Strafed -3 MPs";
                                case 554: return "Strafed -1 HP";
                                case 555: return "Strafed -2 HPs";
                                case 556: return "Forest: -1 MP";
                                case 557: return "Forest: -2 MPs";
                                case 558: return "Forest: -3 MPs";
                                case 559: return "Forest: -4 MPs";
                                case 569: return "-1 HP cut off";
                                case 580: return "Relocated";
                                case 581: return "Chaos";
                                case 585: return "Out of fuel";
                                case 586: return "No fuel";
                                case 587: return "-1 MP fuel issues";
                                case 588: return "Low on fuel";
                                case 589: return "fuel delivery turned off";
                                case 590: return "Too cold -1 MP";
                                case 730: return "No torpedoes";
                                case 731: return "Emergency Fuel";
                                case 732: return "+1 fuel scramble";
                                case 733: return "-1 HP long-term no-fuel";
                                case 735: return "-1 MP: Low Fuel";
                                case 736: return "-2 MPs: Low Fuel";
                                case 741: return "-1 MP mines";
                                case 742: return "-2 MPs mines";
                                case 743: return "-3 MPs mines";
                                case 744: return "-4 MPs mines";
                                case 745: return "-5 MPs mines";
                                case 746: return "-6 MPs mines";
                                case 747: return "-7 MPs mines";
                                case 748: return "-8 MPs mines";
                                case 749: return "-9 MPs mines";
                                case 750: return "Antitank Guns";
                                case 751: return "-1 MP Hill";
                                case 752: return "-2 MPs Hill";
                                case 753: return "-3 MPs Hill";
                                case 754: return "-4 MPs Hill";
                                case 755: return "Landing";
                                case 763: return "Mobilizing";
                                case 764: return "Rear area MPs";
                                case 766: return "Collide -1 MP";
                                case 771: return "+1 MP rubber";
                                case 772: return "+1 MP Greenland";
                                case 773: return "+1 MP Greenland";
                                case 779: return "smokescreen";
                                case 780: return "fuel use:warship repair";
                                case 781: return "fuel use:seaplane recon";
                                case 782: return "fuel use:new dive bomber";
                                case 783: return "fuel use:appease";
                                case 784: return "fuel use:tech success";
                                case 785: return "fuel use:tech fail";
                                case 786: return "fuel use:new airfield";
                                case 787: return "fuel use:new fuel truck";
                                case 788: return "fuel use:new carriage";
                                case 790: return "fuel use:new supply ship";
                                case 791: return "fuel use:new tanker";
                                case 792: return "fuel use:new infantry";
                                case 793: return "fuel use:new tank unit";
                                case 794: return "fuel use:new airforce";
                                case 795: return "fuel use:new base";
                                case 796: return "fuel use:new destroyer";
                                case 797: return "fuel use:new carrier";
                                case 798: return "fuel use:new battleship";
                                case 799: return "fuel use:new troopship";
                                case 800: return "fuel use:new u-boat";
                                case 880: return "refueled";
                                case 881: return "Slowdown-zone";
                                case 882: return "Lost fuel: Storm";
                                case 883: return "Oil Trade Tanker";
                                case 884: return "Radar";
                                case 885: return "+1 MP tech/water";
                                case 886: return "Far from oilfield";
                                case 887: return "-1 fuel (passive)";
                                case 888: return "-1 HP no fuel";
                                case 889: return "1 fuel from planes";
                                case 890: return "Waypoint movement";
                                case 891: return "FA up: Navy-Army Rift";
                                case 892: return "+2 MPs tech/water";
                                case 893: return "Floating";
                                case 894: return "Surfaced";
                                case 895: return "plead";
                                case 896: return "Synthetic Fuel";
                                case 897: return "Arrived";
                                case 898: return "Troopship";
                                case 899: return "Docked";
                            }

                            // Integer division gives the part after the slash, so 3500 shows "/3".
                            // The number before the slash comes from restHp for the same id.
                            if (noteId > 999) {
                                return "Rest HP:" + restHp(noteId) + "/" + noteId / 1000;
                            } else if (debugMode2 != 0) {
                                devLog("GetUnitNoteID cannot find match for given note-ID = " + noteId);
                                return "";
                            }
                            // Unknown note id outside developer mode: send an encoded report
                            noteText = new StringBuilder();
                            // The report joins fixed padded fields, bonusScore2 and the note id in
                            // several widths, and passes the result to reportError; the caller
                            // still gets empty text.
                            GameMath.appendPaddedAndText(76, 3, noteText, "00");
                            GameMath.appendPaddedAndText(bonusScore2, 4, noteText, "0087900");
                            GameMath.appendPaddedAndText(noteId, 4, noteText, "00");
                            GameMath.appendPaddedAndText(noteId, 3, noteText, "00");
                            noteText.append(padNumber(noteId, 3)).append("00123456789");
                            String result = noteText.toString();
                            reportError(result);
                            return "";
                        }
                    }
                } else if (turnNumber2 > 20) {
                    // Only ids 101 to 199 reach this point, and the count shown is noteId - 100.
                    // For example 103 gives 3, with the shorter "EN " prefix after turn 20.
                    return GameMath.concatInt(noteId - 100, "EN ");
                } else {
                    return GameMath.concatInt(noteId - 100, "Encircled ");
                }
            }
        }
    }

    /**
     * Returns 0 or 1. A random roll against the turn can give 0, and so can a start inside a fixed
     * block of rows and columns.
     */
    public final int rollEncounter(int startRow, int startCol) {
        int scaledChance = resourceCounts[0] + 111;
        // nextInt returns 0 to scaledChance - 1, so the chance of 0 is turnNumber2 / scaledChance.
        // For example resourceCounts[0] = 0 on turn 11 gives 11/111, about 10%; from turn 111 on,
        // this always returns 0.
        if (random.nextInt(scaledChance) < turnNumber2) {
            return 0;
        }
        // Starts in rows 30 to 57 and columns 10 to 33 give 0 whatever the roll. The roll still
        // happens first and uses up a value from the shared Random.
        if (startRow >= 30 && startRow <= 57 && startCol >= 10 && startCol <= 33) {
            return 0;
        }
        return 1;
    }

    /**
     * Rewrites every cell equal to oldValue or to its negation. The sign is not kept, so with
     * oldValue 5 a cell holding -5 also becomes newValue.
     */
    public final void replaceMapValue(int oldValue, int newValue) {
        for (int row = 0; row < 56; row++) {
            for (int col = 0; col < 80; col++) {
                // The bounds are fixed at 56 rows by 80 columns, so this reads
                // cellIds[0..79][0..55] whatever the grid's actual size.
                if (cellIds[col][row] == oldValue || -cellIds[col][row] == oldValue) {
                    cellIds[col][row] = newValue;
                }
            }
        }
    }
}
