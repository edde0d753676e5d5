/*
 * Holds a war game's shared state in parallel arrays and runs rule and AI helpers over it. Unit
 * slots index per-slot arrays such as position, move points and hp. Each slot's type then indexes
 * per-type tables for side, attack, defense and max health, while cities keep their own parallel
 * arrays. The helpers pick a unit slot from a seed, score nearby tiles to mark an AI unit's
 * reachable grid, raise tension when side-1 units come near other countries' cities, and choose a
 * general's message by morale. Negative coordinates and type -1 mean an empty slot throughout.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.util.Random;
import unnamed.GameMath;

/**
 * Activity whose public fields are read and written directly by the helpers below; the static
 * fields are shared by every instance.
 */
public class Game_AXE extends Activity {

    /**
     * One shared generator, so the static initializers and every method draw from a single
     * sequence.
     */
    public static final Random random = new Random();

    /**
     * Drawn once at class load: nextInt(5) gives 0..4, so the value is 11..15.
     */
    public static int initialCount = Game_AXE.random.nextInt(5) + 11;
    public static int hintsEnabled = 1;
    public static int attackCost = 2;
    public static int aiRestraint = 10;
    public static int playerSide = 1;
    /**
     * Same draw as initialCount, 11..15, but made independently, so the two usually differ.
     */
    public static int escortCount = Game_AXE.random.nextInt(5) + 11;
    public static int colorTheme = 1;
    public static int unitLimit = 4;
    public static int airDefense = 1;
    public static int fortLevel = 2;
    public static int turnNumber = 1;
    public static int phase2 = 1;
    public static int bonusScore3 = 0;
    public static int anchorMoveLimit = 2;
    public static int debugLevel = 0;

    public int airCount2;

    /**
     * Index 0 is subtracted from every tile score in chooseMoveTargets and enlarges its
     * canMoveBetween penalty.
     */
    public final int[] resourceCounts = new int[32];
    /**
     * Indexed by country number, matching countryCodes; reportAdjacentThreats stops raising a
     * country once its entry reaches 100.
     */
    public final int[] tensions = new int[12];
    /**
     * Position is the side number used across the class, e.g. 2 is UK, 10 USA and 11 USSR in
     * reportAdjacentThreats, and unitSide value 1 is Axis.
     */
    public final String[] countryCodes =
            {"ALL", "Axis", "UK", "FR", "GRE", "NOR", "SWE", "SPA", "TUR", "SAM", "USA", "USSR"};
    public final String[] countryNames =
            {"ALL", "Axis", "UK", "France", "Greece", "Norway", "Sweden", "Spain", "Turkey", "South America", "USA", "USSR"};
    public final String[] nationNames =
            {"Enemy", "Axis", "British", "French", "Greek", "Norwegian", "Swedish", "Spanish", "Turkish", "South American", "American", "Soviet"};
    public boolean activeFlag = false;
    /**
     * Together with messageLine2 and messageCode, this is filled by applySlowdown to report a
     * move-point loss.
     */
    public String statusText = "";
    public String messageLine2 = " ";
    public String headline = "-";
    public String alertText = "-";
    public String statusText2 = "-";
    public int turnNumber2 = 1;

    /**
     * seedA, seedB and seedC are chosen by findUnitSlot; seedB, seedC and seedD also shift the
     * thresholds and line choice in pickGeneralMessage.
     */
    public int seedA = 0;
    public int seedB = 0;
    public int seedC = 0;
    public int seedD = 0;

    public int selectedUnit2 = -1;
    public int selectedUnit4 = -1;

    public int actionCount = 0;
    public int stepCount = 0;
    public int moveCount = 0;
    public int orderRow = -1;
    public int enemyAreaCount = 0;
    public int targetId = -1;

    public int scrollOffset = 0;
    public int messageCode = 0;
    /**
     * Values below 2 add a random bonus to every tile score in chooseMoveTargets.
     */
    public long elapsedMillis = 0L;
    public int mapWidth = 40;
    public int mapHeight = 24;

    /**
     * Raises the odds of a longer range for types 32/33 and shrinks the slowdown penalty roll in
     * applySlowdown.
     */
    public int fatigue = 0;

    public int pendingEvents2 = 0;

    public final int[] eventTargets = new int[20];

    // per unit type tables
    public final int[] provinceYield = new int[82];
    /**
     * Per-type tables of 82 entries, indexed by a unit's type value (unitTypes[slot]), never by
     * slot.
     */
    public final int[] unitHealth = new int[82];
    public final int[] unitSide = new int[82];
    public final int[] unitAttack = new int[82];
    public final int[] unitDefense = new int[82];

    /**
     * Cities with a negative row or zero population are skipped by every scan here.
     */
    public final int[] cityRow = new int[164];
    public final int[] cityCol = new int[164];
    public final int[] cityPopulation = new int[164];
    public final int[] cityOwner = new int[164];
    public final String[] cityNames = new String[164];

    /**
     * Per-slot arrays of 980; loops here start at slot 1, and unitX/unitY of -1 mark an unused
     * slot.
     */
    public final String[] unitNames2 = new String[980];
    public final int[] unitTypes = new int[980];
    public final int[] unitOrder = new int[980];
    public final int[] unitFlags = new int[980];
    public final int[] unitX = new int[980];
    public final int[] unitY = new int[980];
    public final int[] unitMovePoints = new int[980];
    public final int[] unitHp = new int[980];
    public final int[] unitFatigue = new int[980];
    public final int[] unitFuel = new int[980];
    public final int[] unitFatigue2 = new int[980];
    public final int[] unitAmmo = new int[980];

    public final int[] eventValues = new int[250];

    /**
     * Grids are indexed [x][y]; chooseMoveTargets keeps x below 80 and y below 56.
     */
    public final int[][] cellValue;
    public final int[][] terrainMap;
    public final int[][] blockedGrid;
    public final int[][] ownerMap;
    public final int[][] terrainGrid2;
    public final int[][] unitGrid;


    /**
     * Returns the first slot of the wanted parity, searching upward from the chosen seed mod 980
     * and wrapping to slot 1, that is on the map and whose type is owned by owner with positive
     * max health, defense and attack. Example: seed 1005 gives start 25, so parity 1 checks even
     * slots 26, 28 … 978, then 2 … 24. Returns 0 if nothing qualifies.
     */
    public final int findUnitSlot (int seedSlot, int parity, int owner) {

        int seed;

        // Any seedSlot other than 1 or 2 uses seedC.
        if (seedSlot == 1) seed = seedA;
        else if (seedSlot == 2) seed = seedB;
        else seed = seedC;

        int[] side = unitSide;
        int[] attack = unitAttack;
        int[] defend = unitDefense;
        int[] hp = unitHealth;
        int[] type = unitTypes;
        int[] row = unitY;
        int[] col = unitX;

        // even slots for parity 1, odd slots otherwise; search wraps around from the seed
        if (parity == 1) {

            for (int i = seed % 980; i < 980; i++) {
            	if (i % 2 == 0 && col[i] > -1 && row[i] > -1) {
                    int t = type[i];
                    // Health, attack and defense are looked up by type t, so the unit's current hp
                    // plays no part.
                    if (t > -1 && hp[t] > 0 && defend[t] > 0 &&
                            attack[t] > 0 && side[t] == owner) return i;
                }
            }

            // The wrap pass stops before the start index, which the first loop already covered.
            for (int i = 1; i < seed % 980; i++) {

            	if (i % 2 == 0 && col[i] > -1 && row[i] > -1) {
                    int t = type[i];
                    if (t > -1 && hp[t] > 0 && defend[t] > 0 &&
                            attack[t] > 0 && side[t] == owner)  return i;
            	}
            }

        } else {
            for (int i = seed % 980; i < 980; i++) {
            	if (i % 2 == 1 && col[i] > -1 && row[i] > -1) {

            		int t = type[i];
                    if (t > -1 && hp[t] > 0 && defend[t] > 0 &&
                            attack[t] > 0 && side[t] == owner) return i;
            	}
            }

            for (int i = 1; i < seed % 980; i++) {
            	if (i % 2 == 1 && col[i] > -1 && row[i] > -1) {
                    int t = type[i];
                    if (t > -1 && hp[t] > 0 && defend[t] > 0 &&
                            attack[t] > 0 && side[t] == owner) return i;
                }
            }
        }


        return 0;
    }

    /**
     * Reads the app's files-directory file line by line as four comma-separated integers and takes
     * the fourth field of the first line whose first field is key, second is the current turn and
     * third is 201. Returns 1 only when that value equals the current turn. Example: turn 7 and
     * line "5,7,201,7" with key 5 give 1. A missing file, no match, or a non-integer field (the
     * exception ends reading) all give 0.
     */
    public final int countEnemiesNear(int key) {

        String w;
        // Sentinel meaning no matching line was found.
        int z = -8787;
        int tn = turnNumber2;

        File f = new File(getFilesDir(), "rare_variables.txt");
        if (f.exists()) {

            try {
                BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(f), "UTF-8"));

                while ((w = r.readLine()) != null) {
                    String[] p = w.split(",");
                    // Lines without exactly four fields are skipped rather than parsed.
                    if (p.length == 4) {

                        int a = Integer.parseInt(p[0]);
                        int b = Integer.parseInt(p[1]);
                        int c = Integer.parseInt(p[2]);
                        int d = Integer.parseInt(p[3]);

                        if (a == key && c == 201 && b == tn) {
                            z = d;
                            break;
                        }
                    }
                }
                r.close();
            } catch (Exception e) {
            }
        }

        if (z == turnNumber2) return 1;
        else return 0;
    }


    /**
     * Returns 1 exactly when the terrain value at [ox][oy] is -7, otherwise 0.
     */
    public final int isMined(int ox, int oy) {
        if (terrainMap[ox][oy] == -7) return 1;
        else return 0;

    }

    /**
     * Acts only when bonus is below 1 and the unit stands on terrain -2. It rolls a penalty below
     * the clampRandom bound derived from fatigue, may lower it by one, and subtracts it from the
     * unit's move points. It then sets the unit's order to 881 and writes the slowdown message.
     */
    public final void applySlowdown(int t2, int ox, int oy, int bonus) {

        if (bonus < 1 && terrainMap[ox][oy] == -2) {

            int penalty = clampRandom((6 - (fatigue / 2)), 2, 234);
            penalty = random.nextInt(penalty);

            // A first roll of 5 is rerolled once over the same range, so the result can still be
            // 5.
            if (penalty == 5) {
                penalty = random.nextInt(clampRandom((6 - (fatigue / 2)), 2, 234));
            }

            // Type 42 units, or units whose hp is under a 1–2 roll, lose one penalty point with
            // chance penalty/9, e.g. 3/9 when the penalty is 3.
            if (penalty > 0 &&
                    (unitTypes[t2] == 42 || unitHp[t2] < random.nextInt(2) + 1) &&
                    random.nextInt(9) < penalty) penalty--;

            // There is no floor, so move points can go negative; chooseMoveTargets then zeroes the
            // unit's range when they drop below -random.nextInt(5).
            unitMovePoints[t2] = unitMovePoints[t2] - penalty;
            unitOrder[t2] = 881;

            messageCode = 77;
            statusText = "SLOWDOWN!";
            // pluralSuffix is passed the penalty so the unit word agrees with the count.
            messageLine2 = "" + unitNames2[t2] + " lost EXTRA " + penalty + " MP" + pluralSuffix(penalty);
        }
    }

    /**
     * Makes two passes over slots. Both consider side-1 units, other than types 42, 51, 71 and 57,
     * that have more than half their type's max health, at least as many move points as their
     * type's defense value, and flags of 0. For each such unit and each country still under 100
     * tension, it finds a city and raises that country's tension when the city's combat ratio
     * exceeds 92.
     */
    public final void reportAdjacentThreats() {

        int[] un = this.unitFlags;
        int[] unmdef = this.unitDefense;
        int[] unmp = this.unitMovePoints;
        int[] unmhp = this.unitHealth;
        int[] unhp = this.unitHp;
        int[] unside = this.unitSide;
        int[] untype = this.unitTypes;
        String[] stn = this.cityNames;
        String[] unnm = this.unitNames2;
        int[] ctpop = this.cityPopulation;
        int[] ctcol = this.cityCol;
        int[] ctrow = this.cityRow;
        int[] trstat = this.tensions;
        int[] ouy = this.unitY;
        int[] oux = this.unitX;

        int cr = 0;
        int cl = 0;

        for (int i = 1; i < 980; i++) {

            if (oux[i] > -1 && ouy[i] > -1) {
                int a = untype[i];
                if (a > -1 && unside[a] == 1 &&
                        a != 42 && a != 51 && a != 71 && a != 57) {
                    if (unhp[i] > unmhp[a] / 2 && unmp[i] >= unmdef[a] && un[i] == 0) {

                        // Countries 2, 11 and 10 are checked independently, so one unit can raise
                        // several tensions in the same call.
                        if (trstat[2] < 100) {
                            cr = findMatchingUnit(oux[i], ouy[i], 2);
                            if (cr > 0) {
                                // The ratio is always taken for side 2, even when country 11 or 10
                                // is checked.
                                int b = computeCombatRatio(ctrow[cr], ctcol[cr], 2);
                                if (b > 92) {
                                    // Larger cities give a larger roll; the +2 makes each raise at
                                    // least 2 above whatever rollRandomStat returns.
                                    cl = rollRandomStat(1 + ctpop[cr]) + 2;
                                    raiseTension(cl, cr, 0, 2, -9, unnm[i] + " adjacent to " + stn[cr] + "!");
                                }
                            }
                        }
                        if (trstat[11] < 100) {
                            cr = findMatchingUnit(oux[i], ouy[i], 11);
                            if (cr > 0) {
                                int b = computeCombatRatio(ctrow[cr], ctcol[cr], 2);
                                if (b > 92) {
                                    cl = rollRandomStat(1 + ctpop[cr]) + 2;
                                    raiseTension(cl, cr, 0, 11, -9, unnm[i] + " adjacent to " + stn[cr] + "!");
                                }
                            }
                        }
                        if (trstat[10] < 100) {
                            cr = findMatchingUnit(oux[i], ouy[i], 10);
                            if (cr > 0) {
                                int b = computeCombatRatio(ctrow[cr], ctcol[cr], 2);
                                if (b > 92) {
                                    cl = rollRandomStat(1 + ctpop[cr]) + 2;
                                    raiseTension(cl, cr, 0, 10, -9, unnm[i] + " adjacent to " + stn[cr] + "!");
                                }
                            }
                        }
                    }
                }
            }
        }

        // Second pass covers only units with x above 40 and raises only country 10, using
        // findCardIndex with 2 and then 3.
        for (int i = 1; i < 980; i++) {

            if (oux[i] > 40) {
                int a = untype[i];
                if (a > -1 && unside[a] == 1 &&
                        a != 42 && a != 51 && a != 71 && a != 57) {
                    if (unhp[i] > unmhp[a] / 2 && unmp[i] >= unmdef[a] && un[i] == 0) {

                        if (trstat[10] < 100) {
                            cr = findCardIndex(oux[i], ouy[i], 2);
                            if (cr > 0) {
                                int b = computeCombatRatio(ctrow[cr], ctcol[cr], 2);
                                if (b > 92) {
                                    // Population is divided before rolling: a city of 8 gives
                                    // rollRandomStat(5) here and rollRandomStat(3) in the next
                                    // block (1 + 8/3 = 3).
                                    cl = rollRandomStat(1 + ctpop[cr] / 2) + 2;
                                    raiseTension(cl, cr, 0, 10, -9, unnm[i] + " near " + stn[cr] + "!");
                                }
                            }
                        }
                        if (trstat[10] < 100) {
                            cr = findCardIndex(oux[i], ouy[i], 3);
                            if (cr > 0) {
                                int b = computeCombatRatio(ctrow[cr], ctcol[cr], 2);
                                if (b > 92) {
                                    cl = rollRandomStat(1 + ctpop[cr] / 3) + 2;
                                    raiseTension(cl, cr, 0, 10, -9, unnm[i] + " in the neighborhood of " + stn[cr] + "!");
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Picks line r of one of three asset files: defense when morale exceeds a, attack when it is
     * below b, even otherwise.
     */
    public final String pickGeneralMessage(int side, int morale) {

        String s;

        int r = random.nextInt(37);
        // With chance 8/9 the line index is deterministic; e.g. turn 5, side 2, seedD 40 gives 47
        // % 37 = 10.
        if (random.nextInt(9) > 0) r = (turnNumber2 + side + seedD) % 37;

        // compare morale to reference thresholds
        int a = GameMath.modSum(side + turnNumber2, seedB, 11, 150);
        // For a non-negative sum this threshold lies in 60..66; if a is not above b, the defense
        // branch takes precedence.
        int b = 66 - ((side + turnNumber2 + seedC) % 7);
        if (morale > a) {
            s = readAssetText(r, "general_strings/general_defense.txt");
        } else if (morale < b) {
            s = readAssetText(r, "general_strings/general_attack.txt");
        } else {
            s = readAssetText(r, "general_strings/general_even.txt");
        }

        return s;
    }

    /**
     * Marks in unitGrid the tiles an AI unit t may move into, and sets unitFatigue2 on enemy units
     * found there. It skips slot 0, empty slots, units on the map edge as x < 0, side-2 types and
     * type 30. Argument c > 0 limits the search to the unit's own tile, e adds to every score and
     * d subtracts from it.
     */
    public final void chooseMoveTargets(int t, int c, int d, int e) {

        if (t < 1) return;
        int[] type = this.unitTypes;
        int a = type[t];
        if (a < 0) return;
        int ok = this.unitX[t];
        if (ok < 0) return;
        if (this.unitSide[a] == 2 || a == 30) return;

        int[][] gr = this.unitGrid;
        // The own tile is marked before any early return, so it counts as reachable even for units
        // that cannot score tiles.
        gr[ok][unitY[t]] = 1;

        // Types that cannot attack, have no health, or stand on terrain below 1 (other than the
        // listed types) stop here with only their own tile marked.
        if (type[t] == 43 ||
                unitAttack[type[t]] < 1 ||
                unitHealth[type[t]] < 1 ||
                (terrainMap[ok][unitY[t]] < 1 && type[t] != 33 && type[t] != 32 && type[t] != 51 && type[t] != 71 &&
                        type[t] != 43 && type[t] != 42)) return;

        boolean isExposed;

        // Types 32 and 33 with a type-52 unit can reach 2 or 3 after a roll against 9 + fatigue;
        // type 42 may later override this with 2.
        int inRange = 1;            // default targeting radius
        if (type[t] == 32 || type[t] == 33) {
            if (hasUnitOfType(t, 52) > 0 && random.nextInt(33) < (9 + fatigue)) {
                if (random.nextInt(33) >= (9 + fatigue) &&
                        (unitTypes[t] != 33 || random.nextInt(30) >= (11 + fatigue))) inRange = 2;
                else inRange = 3;
            }
        }

        if (unitTypes[t] == 42 &&
                unitHp[t] >= unitHealth[type[t]] &&
                unitFuel[t] >= rollSeedStat() - 2 &&
                random.nextInt(9 + getArmyLevel()) < 3) inRange = 2;

        // Any of these conditions sets the radius to 0, so only the own tile is visited; a
        // negative unitFlags value always does.
        if (c > 0 || (isSpecialTile(unitTypes[t]) > 0 &&
                unitFuel[t] < 2 + random.nextInt(3)) ||
                unitHp[t] < 2 ||
                unitMovePoints[t] < -random.nextInt(5) ||
                unitFlags[t] < 0) inRange = 0;

        int i4;
        int[][] trp = this.terrainMap;
        int[] unow = this.unitFatigue2;
        int[] unfat = this.unitFatigue;
        int[] unmdef = this.unitDefense;
        int[] untype = this.unitTypes;
        int[] ucol = this.unitX;
        int[] urow = this.unitY;


        // Square window of side 2·range+1, clipped to 80×56; range 2 at (10,5) visits x 8..12 and
        // y 3..7, 25 tiles.
        for (int oy = unitY[t] - inRange; oy < unitY[t] + 1 + inRange; oy++) {
            for (int ox = ok - inRange; ox < ok + 1 + inRange; ox++) {

                if ((ox > -1 && oy > -1 && ox < 80 && oy < 56)) {

                    // Already-marked, unblocked tiles, including the own tile, only bump
                    // actionCount and are not rescored.
                    if ((gr[ox][oy] > 0 && blockedGrid[ox][oy] < 1)) {
                        actionCount++;
                    } else {

                        // same terrain class as the origin tile
                        if ((trp[ok][unitY[t]] > 0 && trp[ox][oy] > 0) ||
                                (trp[ok][unitY[t]] < 1 && trp[ox][oy] < 1)) {

                            if (distance(ok, unitY[t], ox, oy) <= inRange &&
                                    trp[ox][oy] != -2 &&
                                    countHostileAdjacent(ox, oy) < 1) {

                                // Base score, e.g. hp 5, turn 14, fatigue 30: 25 + 107 + 2 - 3 =
                                // 131.
                                int score = unitHp[t] * unitHp[t] + 107 + turnNumber2 / 7 - unfat[t] / 10;

                                score = score - resourceCounts[0];

                                if (trp[ox][oy] < 1) score = score + rollRandomStat(66);

                                if (e > 0) score = score + rollRandomStat(e * 33);

                                if (elapsedMillis < 2) score = score + rollRandomStat(77);

                                if (turnNumber2 < 9) {
                                    if (trp[ox][oy] > 0 && ox >= 32 && ox < 42 && oy < 16)
                                        score = score + randomAvgOfTwoTop(22);
                                }

                                if (checkLowMorale() > 0) score = score - random.nextInt(7);

                                if (supplyWarning() > 0) score = score + random.nextInt(7);

                                if (unitTypes[t] == 32 || unitTypes[t] == 33)
                                    if (hasUnitOfType(t, 52) > 0 && random.nextInt(31) < 11 + fatigue)
                                        score = score + random.nextInt(19 + 2 * fatigue);

                                if (d > 0) score = score - rollRandomStat(13) - random.nextInt(11);

                                if (turnNumber2 > 4)
                                    if (computeTypeBalance() > 96 - getArmyLevel())
                                        score = score - random.nextInt(9);

                                // This local shadows the moveCount field; it counts side-2 units
                                // standing on marked tiles with terrain above 0.
                                int moveCount = 0;
                                for (i4 = 1; i4 < 980; i4++) {
                                    if (untype[i4] > -1 && ucol[i4] > -1 && urow[i4] > -1 &&
                                            ucol[i4] < 80 && urow[i4] < 56) {
                                        if (unitSide[untype[i4]] == 2 && gr[ucol[i4]][urow[i4]] > 0 &&
                                                trp[ucol[i4]][urow[i4]] > 0) moveCount++;
                                    }
                                }

                                // With no such units there is a bonus; otherwise a bonus applies
                                // only if none lies within a random 1–3 of the candidate.
                                if (moveCount < 1) score = score + randomAvgOfTwoTop(44);
                                else {

                                    isExposed = true;
                                    int moveRange = 1 + random.nextInt(3);

                                    for (i4 = 1; i4 < 980; i4++) {
                                        if (untype[i4] > -1 && ucol[i4] > -1 && urow[i4] > -1 &&
                                                ucol[i4] < 80 && urow[i4] < 56) {
                                            if (unitSide[untype[i4]] == 2 && gr[ucol[i4]][urow[i4]] > 0 &&
                                                    trp[ucol[i4]][urow[i4]] > 0)
                                                if (distance(ox, oy, ucol[i4], urow[i4]) <= moveRange)
                                                    isExposed = false;

                                        }
                                    }
                                    if (isExposed) score = score + random.nextInt(22);
                                }

                                if (inTheaterBox(ox, oy) > 0) score = score + rollRandomStat(22);

                                if (rollEncounter(ox, oy) > 0) score = score - rollRandomStat(22);

                                if (trp[ok][unitY[t]] == 5 && trp[ox][oy] != 5) {
                                    score = score + random.nextInt(9);
                                    score = score + randomAvgOfTwoTop(9);
                                    score = score + randomAvgOfTwoLowest(9);
                                    score = score + random.nextInt(9);
                                }

                                if (aiRestraint > 10 && ownerMap[ox][oy] > 0) {
                                    score = score - random.nextInt(11) -
                                            randomAvgOfTwoTop(11) -
                                            randomAvgOfTwoLowest(11) -
                                            rollRandomStat(31);
                                }

                                if (isAdjacentToEnemy(ox, oy) > 0) score = score - rollRandomStat(19);

                                if (canMoveBetween(false, ox, oy, ok, unitY[t]) > 0)
                                    score = score - (resourceCounts[0] + 30) / 3 - random.nextInt(11) - random.nextInt(11);

                                if ((trp[ox][oy] != 1 && trp[ox][oy] != 0 && trp[ox][oy] < 30)) {
                                    score = score - randomAvgOfTwoTop(13) - randomAvgOfTwoLowest(13);
                                } else score++;

                                //************ CALCULATE FINAL SCORE *************

                                int finalScore = (enemyAlignmentPercent(ox, oy, 2) + enemyAlignmentPercent(ok, unitY[t], 2)) / 2 *
                                        score * computeCombatRatio(ox, oy, 2);

                                // The strength is scaled by hp out of 25 and divided by 100000,
                                // then compared with 30 + fatigue/6 - turn/10. A weak tile is left
                                // unmarked, and if it is blocked cellValue is set to -7. Otherwise
                                // the tile is marked.
                                if ((unitHp[t] * 25 / unitHealth[unitTypes[t]]) *
                                        finalScore / 100000 <= 30 + unfat[t] / 6 - turnNumber2 / 10 &&
                                        (untype[t] != 71 || random.nextInt(2) != 0) &&
                                        (random.nextInt(2) != 0 || countFriendlyAdjacent(ok, unitY[t]) <= 0)) {

                                    if (gr[ox][oy] < 1 && blockedGrid[ox][oy] > 0)
                                        cellValue[ox][oy] = -7;
                                } else {
                                    gr[ox][oy] = 1;
                                    for (i4 = 1; i4 < 980; i4++) {
                                        if (urow[i4] == oy && ucol[i4] == ox && untype[i4] > -1 && unow[i4] < 1 &&
                                                unitSide[untype[i4]] != unitSide[untype[t]]) {

                                            int strength = (enemyAlignmentPercent(ox, oy, 2) + enemyAlignmentPercent(ok, unitY[t], 2)) / 2 *
                                                    score * computeCombatRatio(ox, oy, 2);

                                            // Enemies on the tile are flagged in unitFatigue2 only
                                            // past the stricter 60 threshold, or on a coin flip
                                            // for type 71, or often when the enemy's type has no
                                            // defense.
                                            if ((unitHp[t] * 25 / unitHealth[untype[t]]) * strength / 100000 >
                                                    60 + unfat[t] / 6 - turnNumber2 / 10 ||
                                                    untype[t] == 71 && random.nextInt(2) == 0 ||
                                                    unmdef[untype[i4]] < 1 && random.nextInt(3) > 0) {

                                                if ((trp[ox][oy] >= 30 && unmdef[untype[i4]] > 0) ||
                                                        untype[i4] == 69 || untype[i4] == 37) {

                                                    // nextInt needs a positive bound, so getArmyLevel()
                                                    // must stay below 5 here; type 50 is always flagged.
                                                    if (random.nextInt(5 - getArmyLevel()) != 0 ||
                                                            untype[i4] == 50) unow[i4] = 1;
                                                    else actionCount++;
                                                } else unow[i4] = 1;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    // returns 1 if the side holds one of its cities, or for side 1 a type 30 unit on its own ground
    public final int isSideEngaged(int side) {

        // Cities are looked up as [cityRow][cityCol], while units below use [unitX][unitY].
        int[][] tm = this.terrainGrid2;

        for (int i = 0; i < 164; i++) {
            if (this.cityRow[i] > -1 && this.cityPopulation[i] > 0) {
                if (this.cityOwner[i] == side && tm[this.cityRow[i]][this.cityCol[i]] == side &&
                        (enemyAlignmentPercent(this.cityRow[i], this.cityCol[i], side) < 92 || turnNumber2 < 4)) return 1;
            }
        }
        if (side == 1) {
            for (int i = 1; i < 980; i++) {
                if (this.unitTypes[i] == 30 && this.unitX[i] > -1 && this.unitY[i] > -1 &&
                        tm[this.unitX[i]][this.unitY[i]] == side &&
                        this.terrainMap[this.unitX[i]][this.unitY[i]] > 0) return 1;
            }
        }

        return 0;
    }

    /**
     * Sums the positive unitFuel values of all type-40 units; gives 0 when there are none.
     */
    public final int sumArtilleryStrength() {
        int s = 0;

        for (int i = 1; i < 980; i++) {
            if (unitTypes[i] == 40) {
                if (unitFuel[i] > 0) s = s + unitFuel[i];
            }
        }

        return s;

    }

    /**
     * Returns the distance from (x,y) to the nearest populated city whose terrainGrid2 owner is
     * side, or to any populated city when side is below 1. City 0 is never considered. Returns 68
     * when no city is closer than 68.
     */
    public final int findNearestStack(int x, int y, int side) {

        int d = 68;
        int c = -1;     // index of nearest city

        for (int i = 1; i < 164; i++) {
            if (this.cityRow[i] > -1 && this.cityPopulation[i] > 0) {
                if (terrainGrid2[this.cityRow[i]][this.cityCol[i]] == side || side < 1) {
                    int f = distance(x, y, this.cityRow[i], this.cityCol[i]);
                    if (f < d) {
                        c = i;
                        d = f;
                    }
                }
            }
        }

        // d only shrinks on a strictly smaller distance from 68, so both branches give 68 when
        // nothing closer was found.
        if (c > -1) return d;
        else return 68;

    }

    /**
     * Both dimensions go through clampRandom with lower bound 2 and upper bounds 77 and 53.
     */
    public final void setGridSize(int width, int height) {

        mapWidth = clampRandom(width, 2, 77);
        mapHeight = clampRandom(height, 2, 53);

    }
}
