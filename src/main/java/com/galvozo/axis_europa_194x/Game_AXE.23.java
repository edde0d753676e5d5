/*
 * Game state for a hex-style war map, kept as parallel arrays indexed by unit slot (1..979), city
 * slot (0..163), unit type (0..81) and country (0..11), plus 80×56 grids addressed as [x][y]. The
 * methods either scan a grid neighbourhood around a cell or scan every unit slot, then change unit
 * arrays and report through the shared statusText/messageLine2 pair (with messageCode) or through
 * showMessage/showDialog. Unit loops start at slot 1, so a return of 0 from a slot search always
 * means "none". Slots whose unitTypes value is negative are empty and skipped.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import java.util.Random;
import unnamed.GameMath;
import unnamed.GameRef;

/* main game activity */
public class Game_AXE extends Activity {

    /**
     * One Random shared by every roll in the class; being static, all instances draw from the same
     * sequence.
     */
    public static final Random random = new Random();
    public static int baseValue = 143;
    /**
     * Rolled once when the class loads, giving a value from 11 to 15.
     */
    public static int randomOffset = Game_AXE.random.nextInt(5) + 11;
    public static int startPhase = 1;

    public final boolean[] countryFlagged = new boolean[78];
    public int turnNumber2 = 1;
    public static int phase2 = 1;
    public static int airFlag = 2;
    public static int armorFlag = 1;
    public int borderTurns = 6;
    public int messageCode = 0;
    public static int cargoFlag = 2;
    public int cursorRow3 = -1;
    public int mapWidth = 40;
    public int mapHeight = 24;
    public static int scrollOffset = 0;
    public static int cursorY = 0;
    public static int polarity = 0;
    public int pendingAction;
    public int blueScore;
    public GameRef gameRef;
    public int bombCount2;
    public final int[] cityDefence = new int[16];
    /**
     * These 82-entry arrays are indexed by unit type, not unit slot: unitSide[unitTypes[w2]] and
     * unitNames[64]/unitHealth[64] read them by type.
     */
    public final String[] unitNames = new String[82];
    public final int[] unitHealth = new int[82];
    public final int[] unitSide = new int[82];
    public final int[] unitAttack = new int[82];
    public final int[] provinceAir = new int[82];

    /**
     * Per-city arrays; clampRandom(...,0,163) produces indexes into them, and cityCountry turns a
     * city into a tensions index.
     */
    public final int[] cityCountry = new int[164];
    public final int[] cityPopulation = new int[164];
    public final int[] cityOwner = new int[164];
    public final String[] cityNames = new String[164];
    /**
     * Per-unit arrays sharing one slot index; a negative unitTypes entry marks a free slot, and
     * row/col of -1 means the unit is off the map.
     */
    public final String[] unitNames2 = new String[980];
    public final int[] unitTypes = new int[980];
    public final int[] unitOrder = new int[980];
    public final int[] unitRow = new int[980];
    public final int[] unitCol = new int[980];
    public final int[] unitMovePoints = new int[980];
    public final int[] unitHp = new int[980];
    public final int[] unitFuel = new int[980];
    public final int[] unitCountry = new int[980];

    public final int[] eventTargets = new int[250];

    /**
     * Grids are read as grid[x][y] with x below 80 and y below 56; every neighbourhood scan
     * bounds-checks against those literals.
     */
    public final int[][] terrainMap;
    public final int[][] blockedGrid;
    public final int[][] ownerMap;
    public final int[][] unitGrid;
    public final int[][] terrainGrid2;
    /**
     * Indexed by country number (unitCountry values), so it lines up with the 12 entries of
     * countryCodes and countryNames.
     */
    public final int[] tensions = new int[12];
    /**
     * The same index in countryCodes and countryNames refers to the same country.
     */
    public final String[] countryCodes = {"ALL", "Axis", "UK", "FR", "GRE", "NOR", "SWE", "SPA", "TUR", "SAM", "USA", "USSR"};
    public final String[] countryNames = {"ALL", "Axis", "UK", "France", "Greece", "Norway", "Sweden", "Spain", "Turkey", "South America", "USA", "USSR"};
    /**
     * statusText and messageLine2 are the two status lines that most actions overwrite; the last
     * writer before display wins.
     */
    public String statusText = "";
    public String messageLine2 = " ";
    public String eventsText = "-";
    /**
     * Grows by prepending through prependMessageLine1, so the newest text comes first.
     */
    public String infoLine11 = "-";
    public int dragCount = 0;
    public int phase = -3;
    public int lastRegion = -1;
    public int seedA = 0;
    public int seedB = 0;
    public int seedC = 0;
    public int cursorRow2 = 0;
    public int seedD = 0;
    public int friendlyCount = 0;
    public int selectedUnit2 = -1;
    public int airCount = 0;
    public int terrainRow = 0;
    public int airDefenseLevel = 0;
    public int moveCount = 0;
    public int attacks = 0;
    public int industryBonus;
    public int gestureState;
    public int fogLevel = 0;
    public int actionCount2 = 0;
    public int goldCount = 0;
    public int targetId = -1;
    public int flagB = 0;

    public int fatigue = 0, pendingEvents2 = 0;

    /**
     * Counts cells in the 3×3 block around (x, y) that lie on the map, have a positive terrainMap
     * value and are at distance exactly 1 from the centre.
     */
    public final int countFriendlyNeighbors(int x, int y) {
        int k = 0;
        for (int b = y - 1; b < y + 2; b++) {
            for (int a = x - 1; a < x + 2; a++) {
                // Both bounds checks are needed before indexing, since the block extends one cell
                // past each edge.
                if (a > -1 && b > -1) {
                    if (a < 80 && b < 56) {
                        if (terrainMap[a][b] > 0) {
                            if (distance(x, y, a, b) == 1) {
                                k++;
                            }
                        }
                    }
                }
            }
        }
        return k;
    }

    /* percentage of tiles within distance z on the same surface as (x, y) whose region differs from r */
    public final int pctOtherRegionNearby(int x, int y, int r, int z) {
        // An off-map origin returns 100, the same result as having no comparable tiles at all.
        if (x < 0 || y < 0 || x >= 80 || y >= 56) {
            return 100;
        }

        // q counts comparable tiles in range and w counts those whose region differs from r.
        int q = 0, w = 0;
        for (int b = y - z; b < y + z + 1; b++) {
            for (int a = x - z; a < x + z + 1; a++) {
                if (a > -1 && b > -1 && a < 80 && b < 56) {
                    // A tile counts only when it is on the same surface as the origin: both
                    // terrainMap values positive, or both at most zero.
                    if ((terrainMap[x][y] > 0 && terrainMap[a][b] > 0) || (terrainMap[x][y] < 1 && terrainMap[a][b] < 1)) {
                        if (a != x || b != y) {
                            // The square loop covers (2z+1)² cells, and this filter keeps only
                            // those within distance z of the origin.
                            if (distance(x, y, a, b) < z + 1) {
                                q++;

                                if (r != terrainGrid2[a][b]) {
                                    w++;
                                }
                            }
                        }
                    }
                }
            }
        }

        if (q > 0) {
            // Integer percentage that truncates: 3 differing tiles out of 8 gives 300/8 = 37.
            return w * 100 / q;
        } else {
            return 100;
        }
    }

    /**
     * Loot action for unit slot i; it creates a supplies unit on i's cell, charges MP and may
     * raise tension or spawn rebels.
     */
    public final void lootSupplies(int i) {
        // Slot 0 and empty slots are ignored without any message.
        if (i < 1) return;
        int u = unitTypes[i];
        if (u < 0) return;

        // Only units of type 48 can loot; any other type falls through and returns silently.
        if (u == 48) {
            if (unitMovePoints[i] < 0) {
                statusText = "General: Need at least 0 MP";
                messageLine2 = "To carry out this action";
                return;
            }
            // The nearest-unit lookup is clamped into the city index range; a result below 1 is
            // treated as failure, so city slot 0 is never looted from.
            int cityMultiplier = findNearestUnit(unitRow[i], unitCol[i], 2);
            final int v = clampRandom(cityMultiplier, 0, 163);
            if (v < 1) {
                statusText = "General: Failed to locate any city";
                messageLine2 = "To carry out this action";
                return;
            }

            // createUnitAt returns the new unit's slot, with r > 0 meaning success; the name
            // carries a random label and the current turn number.
            int r = createUnitAt(unitRow[i], unitCol[i], 30, -8,
                    1, 575587132, "Looted supplies " + columnLabel(Game_AXE.random.nextInt(99)) + turnNumber2);

            if (r > 0) {
                // Makes sure this unit's travel file exists, copying it from the asset when
                // fileExists reports less than 1.
                if (fileExists(0, this, "unit_travel_" + formatThreeDigits(i) + ".txt") < 1) {
                    copyAssetFile(1, this, "unit_travel_" + formatThreeDigits(i) + ".txt");
                }

                // Fuel is rolled with 11 minus the command level and rerolled once if it falls
                // below 3 minus that level; the reroll is kept even if low. At level 2: roll with
                // 9, reroll if under 1.
                int w = rollRandomStat(11 - getCommandLevel());
                unitFuel[r] = w;
                if (unitFuel[r] < 3 - getCommandLevel()) {
                    unitFuel[r] = rollRandomStat(11 - getCommandLevel());
                }
                // The number of units in range of the looting unit is then added on top of the
                // rolled fuel.
                unitFuel[r] += countUnitsInRange(unitRow[i], unitCol[i]);

                GameMath.postFormattedMessage(this, unitRow[i], unitCol[i], "Looted for supplies ", i);

                // The cost grows with each loot: the first costs 6 MP, the next 7, and so on. MP
                // can end negative; the earlier check rejects only a unit already below 0.
                unitMovePoints[i] -= borderTurns;
                borderTurns++;

                // Escalation chain: tension is raised against the looted city's country using the
                // nearby support count; if that returns below 1, a second lookup picks a city and
                // tries again without support; only if both return below 1 do rebels appear.
                int ca = countSupportUnits(unitRow[i], unitCol[i]);
                if (raiseTension(10, ca, 1, -9, cityCountry[v], "Looting and pillaging") < 1) {
                    int vt = findNearestUnit(unitRow[i], unitCol[i], 2);
                    final int vu = clampRandom(vt, 0, 163);
                    if (raiseTension(10, -9, 1, -9, cityCountry[vu], "Looting and pillaging") < 1) {
                        /* desert and near-east cities spawn a different rebel unit type */
                        int country = (cityNames[v].contains("EGYPT") || (cityNames[v].contains("SAHARA")) || (cityNames[v].contains("NEAR")) || (cityNames[v].contains("LIBYA"))) ? 69 : 37;
                        // Rebels get random values from nextInt(6)+1 (1 to 6) and nextInt(3)+1 (1
                        // to 3).
                        createUnit(unitRow[i], unitCol[i], country,
                                "Local Rebels angered by looting R" + Game_AXE.random.nextInt(100), Game_AXE.random.nextInt(6) + 1, Game_AXE.random.nextInt(3) + 1, 4, 9, 203693087);
                        showMessage(0, "R E S I S T A N C E:\n\nNew local rebel group has emerged nearby as a result of this looting action!\n\n");
                    }
                }

                // Counted only when the supplies unit was actually created.
                actionCount2++;
            } else {
                showMessage(0, "G E N E R A L:\n\nLooting failed!\n\nThis should not happen.\n\nDeveloper note: I would appreciate a screenshot of the area where this action failed!\n\n");
            }

        }


    }

    /**
     * Passes 14 minus half the fatigue (integer division) with bounds 4 and 14 to clampRandom;
     * fatigue 6 gives 11.
     */
    public final int rollSearchRange() {
        return clampRandom(14 - (fatigue / 2), 4, 14);
    }

    /**
     * Prepends, so infoLine11 reads newest first.
     */
    public final void prependMessageLine1(String line) {
        infoLine11 = GameMath.newBuilder(line).append(infoLine11).toString();
    }

    /**
     * Writes the combat report for defender slot i hit by attacker slot atk, showing bombCount2 as
     * HP lost. The blocks run in order and a later match overwrites earlier text, so the final
     * lines come from the last branch that applies.
     */
    public final void reportCombat(int i, int atk, String type) {
        messageCode = 8516;
        int u = unitTypes[i];

        // Defenders not of types 42, 49, 50 or 71 may lose 1 MP here.
        if (u != 42 && u != 49 && u != 50 && u != 71) {
            // nextInt(2) yields 0 or 1, so a unit with 1 MP passes half the time and one with 2 or
            // more always passes; the loss then happens with chance 3/7.
            if (unitMovePoints[i] > random.nextInt(2)) {
                if (random.nextInt(7) < 3) {
                    unitMovePoints[i]--;
                }
            }
            int a = unitTypes[atk];
            // The attacker's type picks the wording: a barrage for other types and a torpedo hit
            // for 42, 49, 50 or 71.
            if (a != 42 && a != 49 && a != 50 && a != 71) {
                statusText = GameMath.finishWithNumber(new StringBuilder().append(unitNames2[i]).append(" (-"), bombCount2, " HPs) fought off");
                messageLine2 = GameMath.finishWithText(new StringBuilder("with ").append(type).append("hits from a barrage by "), unitNames2[atk], ".");
            }
            if (unitTypes[atk] == 42 || unitTypes[atk] == 49) {
                statusText = GameMath.finishWithNumber(new StringBuilder().append(unitNames2[i]).append(" (-"), bombCount2, " HPs)");
                messageLine2 = GameMath.finishWithText(new StringBuilder("suffers ").append(type).append("torpedo hit from "), unitNames2[atk], ".");
            }
            if (unitTypes[atk] == 50 || unitTypes[atk] == 71) {
                statusText = GameMath.finishWithNumber(new StringBuilder().append(unitNames2[i]).append(" (-"), bombCount2, " HPs)");
                messageLine2 = GameMath.finishWithText(new StringBuilder("suffers ").append(type).append("torpedo hit from "), unitNames2[atk], ".");
            }
        }

        // Types 42 and 49 can lose MP twice: once when the attacker's country tension is at least
        // 200 and once for a "direct" hit, each with chance 3/7 and only while MP is positive.
        if (u == 42 || u == 49) {
            int g = unitCountry[atk];
            if (tensions[g] >= 200) {
                if (unitMovePoints[i] > 0) {
                    if (random.nextInt(7) < 3) {
                        unitMovePoints[i]--;
                    }
                }
            }
            if (type.contains("direct")) {
                if (unitMovePoints[i] > 0) {
                    if (random.nextInt(7) < 3) {
                        unitMovePoints[i]--;
                    }
                }
            }
            if (unitTypes[atk] == 42 || unitTypes[atk] == 49) {
                statusText = GameMath.finishWithNumber(new StringBuilder().append(unitNames2[i]).append(" (-"), bombCount2, " HPs)");
                // type is joined to the following text without a space in every message, so any
                // needed spacing has to be inside type itself.
                messageLine2 = GameMath.finishWithText(new StringBuilder().append(type).append("ly flew into the machine gun fire by "), unitNames2[atk], ".");
            }
            if (unitTypes[atk] == 32 || unitTypes[atk] == 31 || unitTypes[atk] == 53 || unitTypes[atk] == 51 || unitTypes[atk] == 71 || unitTypes[atk] == 43 || unitTypes[atk] == 44
                    || unitTypes[atk] == 50) {
                statusText = GameMath.finishWithNumber(new StringBuilder().append(unitNames2[i]).append(" (-"), bombCount2, " HPs)");
                messageLine2 = GameMath.finishWithText(new StringBuilder().append(type).append("ly flew into the defensive fire by "), unitNames2[atk], ".");
            }
        }

        // A type-50 defender is reported as the one scoring hits on the attacker; this runs after
        // the block above, so its text replaces the earlier message.
        if (unitTypes[i] == 50) {
            if (unitTypes[atk] == 42 || unitTypes[atk] == 49) {
                statusText = unitNames2[i] + " scores " + type + "AA fire hits against";
                messageLine2 = GameMath.finishWithNumber(new StringBuilder().append(unitNames2[atk]).append(" (-"), bombCount2, " HP).");
            }
            if (unitTypes[atk] == 32 || unitTypes[atk] == 31 || unitTypes[atk] == 43 || unitTypes[atk] == 44 || unitTypes[atk] == 53 || unitTypes[atk] == 51) {
                statusText = unitNames2[i] + " scores a " + type + "torpedo hit against";
                messageLine2 = GameMath.finishWithNumber(new StringBuilder().append(unitNames2[atk]).append(" (-"), bombCount2, " HP).");
            }
            if (unitTypes[atk] == 50 || unitTypes[atk] == 71) {
                statusText = unitNames2[i] + " scores a " + type + "ramming hit against";
                messageLine2 = GameMath.finishWithNumber(new StringBuilder().append(unitNames2[atk]).append(" (-"), bombCount2, " HP).");
            }
        }
    }

    /**
     * Each block pairs a replacement type with an army type. It fires when more replacements exist
     * than half that army type's unitHealth, when its fixed cell (if any) has terrainGrid2 equal
     * to 1, and when the turn schedule matches.
     */
    public final void checkReplacementArmies() {
        // Integer halving: unitHealth 5 needs at least 3 replacements, since 5/2 = 2.
        if (countUnitsOfType(66) > unitHealth[64] / 2 && terrainGrid2[51][28] == 1) {
            // The schedule has period getArmyLevel()+7; at army level 1, (turnNumber2+seedA)
            // divisible by 8 fires, e.g. turn 13 with seedA 3.
            if ((turnNumber2 + seedA) % (getArmyLevel() + 7) == 0) {
                // The chosen pair and location are stored in shared fields for whatever handles
                // dialog 127; a later block firing in the same call overwrites them.
                gestureState = 66;
                cursorRow3 = 64;
                blueScore = 51;
                industryBonus = 28;

                showDialog(127, "FORM A NEW REPLACEMENT ARMY?", "Create a new " + unitNames[64] + " from " + countUnitsOfType(66) + " replacements of this unit type. Location: " + describeLocation(51, 28));
            }
        }

        if (countUnitsOfType(54) > unitHealth[33] / 2) {
            if ((turnNumber2 + seedC) % (getArmyLevel() + 7) == 0) {
                gestureState = 54;
                cursorRow3 = 33;
                // This army has no fixed location, so -1 is stored for both coordinates.
                blueScore = -1;
                industryBonus = -1;
                showDialog(127, "FORM A NEW REPLACEMENT ARMY?", "Create a new " + unitNames[33] + " from " + countUnitsOfType(54) + " replacements of this unit type.");
            }
        }

        if (countUnitsOfType(67) > unitHealth[65] / 2 && terrainGrid2[46][14] == 1) {
            if ((turnNumber2 + seedB) % (getArmyLevel() + 7) == 0) {
                gestureState = 67;
                cursorRow3 = 65;

                blueScore = 46;
                industryBonus = 14;

                showDialog(127, "FORM A NEW REPLACEMENT ARMY?", "Create a new " + unitNames[65] + " from " + countUnitsOfType(67) + " replacements of this unit type. Location: " + describeLocation(46, 14));
            }
        }
        if (countUnitsOfType(16) > unitHealth[6] / 2) {
            if (terrainGrid2[42][24] == 1) {
                if ((turnNumber2 + seedD) % (getArmyLevel() + 7) == 0) {
                    gestureState = 16;
                    cursorRow3 = 6;
                    blueScore = 42;
                    industryBonus = 24;

                    showDialog(127, "FORM A NEW REPLACEMENT ARMY?", "Create a new " + unitNames[6] + " from " + countUnitsOfType(16) + " replacements of this unit type. Location: " + describeLocation(42, 24));
                }
            }
        }
        if (countUnitsOfType(36) > unitHealth[5] / 2) {
            if (terrainGrid2[42][24] == 1) {
                if ((turnNumber2 + seedA + seedB) % (getArmyLevel() + 7) == 0) {
                    gestureState = 36;
                    cursorRow3 = 5;
                    blueScore = 42;
                    industryBonus = 24;

                    showDialog(127, "FORM A NEW REPLACEMENT ARMY?", "Create a new " + unitNames[5] + " from " + countUnitsOfType(36) + " replacements of this unit type. Location: " + describeLocation(42, 24));
                }
            }

        }
        if (countUnitsOfType(74) > unitHealth[75] / 2) {
            if (terrainGrid2[42][24] == 1) {
                if ((turnNumber2 + seedA + seedC) % (getArmyLevel() + 7) == 0) {
                    gestureState = 74;
                    cursorRow3 = 75;
                    blueScore = 42;
                    industryBonus = 24;

                    showDialog(127, "FORM A NEW REPLACEMENT ARMY?", "Create a new " + unitNames[75] + " from " + countUnitsOfType(74) + " replacements of this unit type. Location: " + describeLocation(42, 24));
                }
            }
        }
        if (countUnitsOfType(13) > unitHealth[10] / 2) {
            if (terrainGrid2[42][24] == 1) {
                if ((turnNumber2 + seedA + seedD) % (getArmyLevel() + 7) == 0) {
                    gestureState = 13;
                    cursorRow3 = 10;
                    blueScore = 42;
                    industryBonus = 24;

                    showDialog(127, "FORM A NEW REPLACEMENT ARMY?", "Create a new " + unitNames[10] + " from " + countUnitsOfType(13) + " replacements of this unit type. Location: " + describeLocation(42, 24));
                }
            }
        }

        if (countUnitsOfType(20) > unitHealth[14] / 2) {
            if (terrainGrid2[38][33] == 1) {
                if ((turnNumber2 + seedB + seedC) % (getArmyLevel() + 7) == 0) {
                    gestureState = 20;
                    cursorRow3 = 14;
                    blueScore = 38;
                    industryBonus = 33;

                    showDialog(127, "FORM A NEW REPLACEMENT ARMY?", "Create a new " + unitNames[14] + " from " + countUnitsOfType(20) + " replacements of this unit type. Location: " + describeLocation(38, 33));
                }
            }
        }
    }

    /* region type 1..8 weighted most around (x, y): adjacent tiles count 4, tiles at distance 2 count 1; ties decided at random */
    public final int dominantNeighbourType(int x, int y) {
        // g[k] accumulates the weight for region type k; entries outside 0..8 are skipped at the
        // bounds check to keep this index valid.
        int[] g = new int[9];
        int f = 0, k = 0, best = 0;
        for (k = 0; k < 9; k++) {
            g[k] = 0;
        }

        for (int b = y - 2; b < y + 3; b++) {
            for (int a = x - 2; a < x + 3; a++) {
                if (a > -1 && b > -1) {
                    if (a < 80 && b < 56) {
                        if (terrainGrid2[a][b] > -1 && terrainGrid2[a][b] < 9) {
                            if (distance(a, b, x, y) == 1) {
                                g[terrainGrid2[a][b]] += 4;
                            } else {
                                if (distance(a, b, x, y) == 2) {
                                    g[terrainGrid2[a][b]]++;
                                }
                            }
                        }
                    }
                }
            }
        }
        // Type 0 is tallied but never chosen, and 0 is returned only when every type 1..8 scores
        // zero. On a tie each later type replaces the leader with chance 1/2, so later types win
        // ties more often.
        for (k = 1; k < 9; k++) {
            if (g[k] > f) {
                f = g[k];
                best = k;
            } else {
                if (g[k] == f) {
                    if (random.nextInt(2) == 0) {
                        best = k;
                        f = g[k];
                    }
                }
            }
        }
        return best;
    }

    /**
     * Smokescreen by unit i centred on (x, y). It is refused when enemies are near, when no target
     * can be attacked, or when MP is 0 or fuel is 2 or less.
     */
    public final void smokescreen(int i, int x, int y) {
        if (countEnemiesNear(i) > 0) {
            showBlockedAction();
            return;
        }
        if (canAttackTarget(i) < 1) {
            messageCode = 8510;
            statusText = "Smokescreen: No visible enemy units nearby";
            messageLine2 = "so no point carrying out this action";
            return;
        }

        int w2 = 0, w3 = 0, total = 0, a, b;
        StringBuilder builder = new StringBuilder();
        if (unitMovePoints[i] > 0 && unitFuel[i] > 2) {
            // Scans every unit slot for side-2 units on cells whose terrainMap value is below 1,
            // with MP of 0 or more, at distance 1 from (x, y).
            for (w2 = 1; w2 < 980; w2++) {
                if (unitTypes[w2] > -1) {
                    if (unitRow[w2] > -1) {
                        if (unitCol[w2] > -1) {
                            if (unitSide[unitTypes[w2]] == 2) {
                                if (terrainMap[unitRow[w2]][unitCol[w2]] < 1) {
                                    if (unitGrid[unitRow[i]][unitCol[i]] > 0) {
                                        if (unitMovePoints[w2] > -1) {
                                            if (distance(x, y, unitRow[w2], unitCol[w2]) == 1) {
                                                a = unitRow[w2];
                                                b = unitCol[w2];
                                                // Loss is drawn from 0 to MP+1 and redrawn once if
                                                // 0; with 3 MP, nextInt(5) gives 0 to 4, so MP can
                                                // drop below zero.
                                                w3 = random.nextInt(unitMovePoints[w2] + 2);
                                                if (w3 == 0) {
                                                    w3 = random.nextInt(unitMovePoints[w2] + 2);
                                                }
                                                total += w3;
                                                unitMovePoints[w2] -= w3;
                                                // Order 779 is also given to the acting unit once
                                                // the smoke takes effect.
                                                unitOrder[w2] = 779;
                                                StringBuilder line = new StringBuilder();
                                                GameMath.appendAll(line, unitNames2[w2], " lost ", w3, " MP");
                                                // Inserting at the front lists the affected units in
                                                // reverse scan order.
                                                builder.insert(0, line.append(pluralSuffix(w3)).append("\n").toString());
                                                // Clears the unitGrid entry at the affected unit's
                                                // cell.
                                                unitGrid[a][b] = 0;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // Costs are paid only when some MP was removed: 1 HP while HP is positive, and up to 2
            // fuel without going below 1.
            if (total > 0) {
                if (unitHp[i] > 0) {
                    unitHp[i]--;
                }
                for (int q = 0; q < 2; q++) {
                    if (unitFuel[i] > 1) {
                        unitFuel[i]--;
                    }
                }
                decrementSmokeCount(i);
                unitOrder[i] = 779;
                showMessage(0, "B A T T L E S H I P:\n\nSMOKESCREEN:\n\n" + builder + "\n\nThe smoke has reduced the ability for both side to effectively attack.\n\n");
            } else {
                messageCode = 8510;
                statusText = "Smokescreen: Misfired. No results.";
                messageLine2 = "It is possible to carry out another attempt";
                return;
            }
        } else {
            messageCode = 8510;
            // Reaching here with positive MP means fuel was the failed condition.
            statusText = (unitMovePoints[i] > 0) ? "Smokescreen: Not enough fuel" : "Smokescreen: Not enough MPs";
            messageLine2 = "to carry out this action";
            return;

        }


    }

    /**
     * Counts live units at cell (a, b) whose type has a positive air or transport flag.
     */
    public final int countUnitsAt(int a, int b) {
        int k = 0;

        for (int i = 1; i < 980; i++) {
            if (unitRow[i] == a) {
                if (unitCol[i] == b) {
                    if (unitTypes[i] > -1) {
                        if (getAirFlag(unitTypes[i]) > 0 || getTransportFlag(unitTypes[i]) > 0) {
                            k++;
                        }
                    }
                }
            }
        }
        return k;
    }

    /**
     * Like pctOtherRegionNearby but over the whole square with no distance filter; z or g below 1
     * returns 100. For z = 1 on an inland cell fully on one surface, q is 8.
     */
    public final int computeStrength(int x, int y, int g, int z) {
        if (z < 1 || g < 1 || x < 0 || y < 0 || x >= 80 || y >= 56) {
            return 100;
        }

        int q = 0, t = 0;
        for (int b = y - z; b < y + z + 1; b++) {
            for (int a = x - z; a < x + z + 1; a++) {
                if (a > -1 && b > -1 && a < 80 && b < 56) {
                    if ((terrainMap[x][y] > 0 && terrainMap[a][b] > 0) || (terrainMap[x][y] < 1 && terrainMap[a][b] < 1)) {
                        if (a != x || b != y) {
                            q++;
                            if (g != terrainGrid2[a][b]) {
                                t++;
                            }

                        }
                    }
                }
            }
        }

        if (q > 0) {
            return t * 100 / q;
        } else {
            return 100;
        }
    }

    /**
     * Pontoon request by a type-48 unit: it logs the location, makes sure the travel file exists,
     * charges MP and counts one more outstanding request.
     */
    public final void requestPontoon(int i) {
        int u;

        if (i < 1) return;
        u = unitTypes[i];
        if (u < 0) return;

        if (u == 48) {
            // A negative count is reset first, so the cost formula never sees it.
            if (goldCount < 0) goldCount = 0;
            addLogEntry(i, "Requested pontoons ".concat(describeLocation(unitRow[i], unitCol[i])));
            if (fileExists(0, this, "unit_travel_" + formatThreeDigits(i) + ".txt") < 1) {
                copyAssetFile(1, this, "unit_travel_" + formatThreeDigits(i) + ".txt");
            }
            actionCount2++;
            // The cost uses the count before the increment: 2 MP for the first request, 2 for the
            // second (1/2 = 0) and 3 for the third.
            unitMovePoints[i] -= (2 + (goldCount / 2));
            goldCount++;
            showMessage(0, "G E N E R A L:\n\nThe requested pontoon will be available in the coming turns.\n\nIn total " + goldCount + " pontoon+" + pluralSuffix(goldCount) + " currently requested.\n\n");
        }
    }

    public final int rollMoveRange() {
        // Passes 19 minus half the fatigue, with the reinforcement rate as lower bound and 19 as
        // upper, to clampRandom.
        return clampRandom(19 - (fatigue / 2), getReinforcementRate(), 19);
    }

    /**
     * Prepends, so eventsText reads newest first.
     */
    public final void prependMessageLine2(String line) {
        eventsText = GameMath.newBuilder(line).append(eventsText).toString();
    }

    /**
     * Returns the lowest-numbered slot holding a live side-1 unit within range of (a, b), not the
     * nearest one; 0 means none found.
     */
    public final int findUnitInRange(int a, int b, int range) {
        for (int i = 1; i < 980; i++) {
            if (unitTypes[i] > -1) {
                if (unitRow[i] > -1) {
                    if (unitCol[i] > -1) {
                        if (unitHp[i] > 0) {
                            if (unitSide[unitTypes[i]] == 1) {
                                if (distance(a, b, unitRow[i], unitCol[i]) <= range) {
                                    return i;
                                }
                            }
                        }
                    }
                }
            }
        }
        return 0;
    }

}
