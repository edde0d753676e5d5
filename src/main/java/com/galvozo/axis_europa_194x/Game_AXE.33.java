/*
 * Resolves one attack between two unit slots, drains move points in winter, builds the hover
 * battle report, handles enemy fuel tankers, grants a tech bonus and picks units and carrier
 * names. All unit state sits in parallel arrays indexed by slot, and per-type tables are indexed
 * by unitTypes[slot]; a negative type or row marks a slot as not on the map, and the scanning
 * loops start at slot 1. resolveCombat inserts lines at the front of logBuilder and may clear
 * hoverSlot and hoverUnit. updateBattleReport then reads those fields and logBuilder to show the
 * report or store it in a 20-entry history. Every random choice draws from the shared static rng.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import java.util.Random;
import unnamed.TextUtil;

// This file holds one section of the Game_AXE class. The section covers combat resolution,
// cold damage to units, battle reports, enemy fuel tanker events, tech exchange grants,
// carrier naming and unit lookups. Members declared elsewhere in the class that this section uses:
//   public static String abbreviateText(int index, String text)
//   public static String padNumber(int value, int width)
//   public static int clamp(int value, int max)
//   public static int rollRandomStat(int limit)
//   public static int randomAvgOfTwoLowest(int limit)
//   public static String randomHowPhrase()
//   public final int applyShock(int unit, int row, int col, int strength)
//   public final void devLog(String message)
//   public final int findNearestUnit(int a, int b, int c, int d, int e, int f, int g)
//   public final int containsPoint(int a, int b)
//   public final int findUnitAt(int row, int col, int side)
//   public final String describeDefenseStance(int unit)
//   public final int moveUnit2(int a, int b, int c, int d, int e, int f)
//   public final void appendHint(String text)
//   public final String describeUnitStatus(int unit, int mode)
//   public final void showMessage(int code, String text)
//   public final int findUnit(int row, int col, int kind)
//   public final void setUnitState(int unit, int state)
//   public final String loadTextString(int a, int b)
//   public final int totalResourceScore()
//   also: addResourceUnit, getArmyLevel, hasAdjacentSameSide, isMined, inTheaterBox, rollEncounter,
//   countUnitsOfType, countNearbyUnits2, prependLog3, describeLocation, isMobileUnit, clampBetween
public class Game_AXE extends Activity {
    public static int globalCounter;
    /**
     * One unseeded generator shared by every roll in the class, so results change from run to run.
     */
    public static final Random rng = new Random();
    public static int turnLimit2 = 143;
    /**
     * nextInt(5) returns 0..4, so this starts between 11 and 15.
     */
    public static int initialCount = Game_AXE.rng.nextInt(5) + 11;
    public static int immersiveMode = 0;
    public static int playerSide = 1;
    public static int colorTheme = 1;
    public static int airDefense = 1;
    public static int buildMode = 1;
    public static int phase2 = 1;
    public static int seedOffset = -123;
    public static int alliedMode = 1;
    public static int aiEnabledFlag = 1;
    public static int airCombatCount = 0;
    public static int ammoPerUnit = 3;
    public static int messageCount = 0;
    public static int airPower = 0;
    public static int debugLevel = 0;

    public final Rect clipRect = new Rect();
    public final Bitmap[] tileBitmaps = new Bitmap[78];
    public final int[] technicianCount = new int[32];
    public final int[] stockpiles = new int[12];              // Tally how many of each type of Carrier has been named so far
    /**
     * Indexed by country number: index 2 is "UK" and index 10 is "USA", the only two countries
     * nextCarrierName has name lists for.
     */
    public final String[] country = {"ALL", "Axis", "UK", "France", "Greece", "Norway", "Sweden", "Spain", "Turkey", "South America", "USA", "USSR"};
    public String headline2 = "";
    public String statusText = "";
    public String messageLine2 = " ";
    public String dashLabel = "-";
    public final StringBuilder logBuilder = new StringBuilder();
    public int phase = -3;
    public int aiAttackCount = 0;
    public int turnNumber2 = 1;
    public int seedA = 0;
    public int seedB = 0;
    public int defenceBonus = 9;
    public int fleetCount2 = 0;
    public int selectedUnit2 = -1;
    public int hoverSlot = -1;
    public int hoverUnit = -1;
    public int moveCount3 = 0;
    public int alertCount = 0;
    public int lastDamage = 0;
    public int airDefenseLevel = 0;
    public int actionCount2 = 0;
    public int blinkTimer = 0;
    public int focusIndex = -1, targetId = -1;
    public int airfieldOps = 0;
    public int scrollOffset = 0;
    public int focusIndex2 = -1;
    public int battleOutcome = 0;
    public int messageCode = 0;
    public int convoyCount2 = 0;
    public int season = 4;
    public int fatigue = 0;
    public int eventStep = 0;
    public int pendingEvents2 = 0;
    public int difficulty3 = 0;
    /**
     * The arrays of size 82 are per-type tables read through unitTypes[slot]; unitHealth is the
     * maximum HP shown after the slash in the report, and unitSide is 1 or 2.
     */
    public final int[] possibleTarget = new int[15];
    public final int[] canAttackFlags = new int[82];
    public final int[] unitHealth = new int[82];
    public final int[] unitSide = new int[82];
    public final int[] unitAttack = new int[82];
    public final int[] unitDefense = new int[82];
    public final int[] countryLosses = new int[82];
    public final int[] provinceOwner2 = new int[82];
    public final int[] cityCol = new int[164];
    public final int[] cityOwner = new int[164];
    /**
     * reserveCounts and cityLabels form a history in step with each other, newest at index 0: a
     * hover slot and its report text, both filled by updateBattleReport.
     */
    public final int[] reserveCounts = new int[20];
    public final String[] cityLabels = new String[20];
    /**
     * The arrays of size 980 are per-slot unit state; the scanning loops visit slots 1 to 979.
     */
    public final String[] unitNames2 = new String[980];
    public final int[] unitTypes = new int[980];
    public final int[] unitOrder = new int[980];
    public final int[] unitBattles = new int[980];
    public final int[] unitFlags = new int[980];
    public final int[] unitRow = new int[980];
    public final int[] unitCol = new int[980];
    public final int[] unitMovePoints = new int[980];
    public final int[] unitHp = new int[980];
    public final int[] unitFatigue = new int[980];
    public final int[] unitStrength = new int[980];
    public final int[] unitFuel = new int[980];
    public final int[] unitFatigue2 = new int[980];
    public final int[] unitCountry = new int[980];
    /**
     * Indexed [row][col]; countSpecialTiles reads rows 0..79 and columns 0..55, so the grids must
     * be at least that large.
     */
    public final int[][] terrainMap, ownerMap;
    public final int[][] terrainGrid2;

    /**
     * Slot a attacks slot d, and on success a moves into (attackFromRow, attackFromCol). With
     * fireValue of 0 or less no dice are rolled and the attacker only spends one MP. The three
     * flag parameters take effect only when they equal 1. acCounterBonus lowers the chance that a
     * beaten defender is shocked.
     */
    public final void resolveCombat(int a_UnitCombatSlot, int d_UnitCombatSlot, int attackFromRow, int attackFromCol,
                                    int fireValue, int skipInitialBombardment, int conquestWithoutDefeatingLocals, int noCapture, int acCounterBonus) {
        // A negative-HP attacker is given state 1, the same state a destroyed defender gets below.
        if (unitHp[a_UnitCombatSlot] < 0) {
            setUnitState(a_UnitCombatSlot, 1);
        }

        // A destroyed defender, or an exhausted side-2 defender at 0 HP, falls without a fight.
        boolean defenderFalls = (unitHp[d_UnitCombatSlot] < 0) || ((unitHp[d_UnitCombatSlot] == 0) && (unitSide[unitTypes[d_UnitCombatSlot]] == 2) && ((unitMovePoints[d_UnitCombatSlot] < (-7 - rng.nextInt(7)))
                || (((unitTypes[d_UnitCombatSlot] == 50) || (unitTypes[d_UnitCombatSlot] == 49)) && (rng.nextInt(getArmyLevel() + 6)) < 3)));

        // A defender that does not fall at once must be beaten by the dice; otherwise control goes
        // straight to the removal and advance steps at the end.
        if (!defenderFalls) {
            if (fireValue > 0) {
                // b_DieRoll is the fire part of the attack: fireRoll is 0..fireValue, doubled half
                // the time, plus 1 or 2. With fireValue 4, a roll of 3 doubled plus 2 gives 8.
                int iPad2 = 1 + rng.nextInt(2);
                int fireRoll = rng.nextInt(fireValue + 1);
                int b_DieRoll = (rng.nextInt(2) + 1) * fireRoll + iPad2;

                // The attacker type's attack adds 0..attack+1; attack 3 with b_DieRoll 8 gives 8
                // to 12.
                int a_DieRoll = rng.nextInt(unitAttack[unitTypes[a_UnitCombatSlot]] + 2) + b_DieRoll;

                // A defender with negative MP is easier to beat: up to 5 more.
                if (unitMovePoints[d_UnitCombatSlot] < 0) {
                    a_DieRoll += rng.nextInt(6);
                }

                // Negative attacker flags count against it one for one.
                if (unitFlags[a_UnitCombatSlot] < 0) {
                    a_DieRoll += (unitFlags[a_UnitCombatSlot]);
                }

                // Negative defender flags help the attacker seven times over: flags of -2 add 14.
                if (unitFlags[d_UnitCombatSlot] < 0) {
                    a_DieRoll -= unitFlags[d_UnitCombatSlot] * 7;
                }

                // Integer division, so a defender type with attack 7 against 3 costs 2 points, and
                // a weaker defender usually costs 0.
                a_DieRoll -= unitAttack[unitTypes[d_UnitCombatSlot]] / unitAttack[unitTypes[a_UnitCombatSlot]];

                // A badly damaged defender gives the attacker a bonus.
                if (unitHealth[unitTypes[d_UnitCombatSlot]] > 0) {
                    // HP as tenths of the type maximum: max 10 and HP 3 give 30 percent, 12 - 3 =
                    // 9 passed through clampBetween(…, 2, 99), so nextInt(9)/2 adds up to 4. At
                    // full health the bound is 2, which adds 0.
                    a_DieRoll += rng.nextInt(clampBetween(12 - unitHp[d_UnitCombatSlot] * 100 / unitHealth[unitTypes[d_UnitCombatSlot]] / 10, 2, 99)) / 2;
                }

                // The defender's +2 keeps the nextInt bound positive even at 0 HP.
                int defenderHpBonus = unitHp[d_UnitCombatSlot] + 2;
                // The defender holds when its roll, 0 up to (0..11)+HP+1, reaches 2..5 plus
                // a_DieRoll. Against a side-2 defender, a positive containsPoint(909, a) overturns
                // that hold whenever nextInt(100) is above 50, 49 times in 100.
                boolean attackerHits = !(rng.nextInt(rng.nextInt(12) + defenderHpBonus) >= rng.nextInt(4) + 2 + a_DieRoll
                        && (unitSide[unitTypes[d_UnitCombatSlot]] != 2 || containsPoint(909, a_UnitCombatSlot) <= 0 || rng.nextInt(100) <= 50));
                boolean defenderOnSideTwo = unitSide[unitTypes[d_UnitCombatSlot]] == 2;

                // Only a defender with a neighbour of its own side can be driven off; without one
                // the attack ends at the MP cost below.
                int sameSideNearby = hasAdjacentSameSide(unitRow[d_UnitCombatSlot], unitCol[d_UnitCombatSlot]);
                // With such a neighbour the defender is beaten if it is mobile, wins a 1-in-3 roll
                // and has MP above a threshold between -7 and 5; or if its type has defense and
                // either the dice went against a side-2 defender or a forcing flag is set. Attack
                // results against side-1 defenders are ignored here.
                if (sameSideNearby > 0 && ((isMobileUnit(d_UnitCombatSlot) > 0) && (rng.nextInt(3) == 0)
                        && (unitMovePoints[d_UnitCombatSlot] > 5 - rng.nextInt(5) - rng.nextInt(5) - rng.nextInt(5))
                        || (unitDefense[unitTypes[d_UnitCombatSlot]] > 0) && ((attackerHits && defenderOnSideTwo) || (skipInitialBombardment == 1) || (conquestWithoutDefeatingLocals == 1)))) {

                    // Only types with defense take losses here, and only then may the attacker
                    // advance.
                    if (unitDefense[unitTypes[d_UnitCombatSlot]] > 0) {
                        // With HP 5 the defender slips away without loss 1 time in 8; a set
                        // forcing flag always prevents that.
                        boolean defenderEscapes = (rng.nextInt(13 - unitHp[d_UnitCombatSlot]) <= 0)
                                && (skipInitialBombardment != 1) && (conquestWithoutDefeatingLocals != 1)
                                && ((unitSide[unitTypes[d_UnitCombatSlot]] != 2) || (rng.nextInt(turnNumber2 * turnNumber2 + 1) != 99999));

                        if (!defenderEscapes) {
                            // noCapture only costs one HP. The per-type count in provinceOwner2
                            // grows only while the lowered HP is still 0 or more.
                            if (noCapture == 1) {
                                if (--unitHp[d_UnitCombatSlot] > -1) {
                                    provinceOwner2[unitTypes[d_UnitCombatSlot]]++;
                                }
                            } else if (rng.nextInt(acCounterBonus + 2) < 2
                                    && ((unitSide[unitTypes[d_UnitCombatSlot]] == 1) && ((rng.nextInt(3) > 0) || (inTheaterBox(attackFromRow, attackFromCol) == 0))
                                    || (unitSide[unitTypes[d_UnitCombatSlot]] == 2) && ((rng.nextInt(3) > 0) || (rollEncounter(attackFromRow, attackFromCol) == 0)))) {
                                // Strength 1 shock aimed from the attacker's square; the return
                                // value is kept in lastDamage.
                                lastDamage = applyShock(d_UnitCombatSlot, unitRow[a_UnitCombatSlot], unitCol[a_UnitCombatSlot], 1);
                            }
                        }

                        // 3 - side turns 1 into 2 and 2 into 1, so the attacker advances only when
                        // no opposing unit is left in the target square.
                        if (findUnitAt(attackFromRow, attackFromCol, 3 - unitSide[unitTypes[a_UnitCombatSlot]]) == 0) {
                            // Same move as the advance at the end of the method, but with a
                            // different final code.
                            lastDamage = moveUnit2(a_UnitCombatSlot, attackFromRow, attackFromCol, 0, 1, 3341);
                        } else {
                            unitMovePoints[a_UnitCombatSlot]--;
                        }
                    }

                    // The defender's type is read again after the shock and the move, and a
                    // negative value skips the report.
                    int defenderType = unitTypes[d_UnitCombatSlot];
                    if (defenderType > -1) {
                        // A forced bombardment against a defending type also costs the attacker
                        // one HP half the time and sets its order to 19.
                        if (skipInitialBombardment == 1 && unitDefense[defenderType] > 0 && rng.nextInt(2) == 0) {
                            if (--unitHp[a_UnitCombatSlot] > -1) {
                                provinceOwner2[unitTypes[a_UnitCombatSlot]]++;
                            }
                            unitOrder[a_UnitCombatSlot] = 19;
                        }
                        // A defender still on the target square did not retreat, so it is reported
                        // with its stance instead of its status.
                        if (unitRow[d_UnitCombatSlot] == attackFromRow && unitCol[d_UnitCombatSlot] == attackFromCol) {
                            if (unitDefense[unitTypes[d_UnitCombatSlot]] > 0) {
                                // Each entry goes to the front of logBuilder, so
                                // updateBattleReport shows the newest first.
                                logBuilder.insert(0, "\n\n" + unitNames2[d_UnitCombatSlot] + " loses but " + describeDefenseStance(d_UnitCombatSlot));
                            }
                            return;
                        }
                        logBuilder.insert(0, "\n\n" + unitNames2[d_UnitCombatSlot] + " " + describeUnitStatus(d_UnitCombatSlot, 1) + ".");
                    }
                    return;
                }

                // The attack neither removed nor drove off the defender: one MP is spent, and a
                // defending type logs its stance.
                unitMovePoints[a_UnitCombatSlot]--;
                if (unitDefense[unitTypes[d_UnitCombatSlot]] > 0) {
                    logBuilder.insert(0, "\n\n" + unitNames2[d_UnitCombatSlot] + " loses but " + describeDefenseStance(d_UnitCombatSlot));
                }
                return;
            }
            unitMovePoints[a_UnitCombatSlot]--;
            return;
        }

        // Only a negative-HP defender is removed; a side-2 defender at 0 HP that fell skips this
        // and is only moved past.
        if (unitHp[d_UnitCombatSlot] < 0) {
            // Sinking type 31 or 44 with the AI flag set adds a resource unit of kind 58 and shows
            // one of ten messages at random.
            if (aiEnabledFlag > 0) {
                if ((unitTypes[d_UnitCombatSlot] == 31) || (unitTypes[d_UnitCombatSlot] == 44)) {
                    addResourceUnit(58);
                    appendHint("— Shipping Lane from sinking " + unitNames2[d_UnitCombatSlot] + ".\n");
                    showMessage(0, new String[]{"SEA CHANGE\n\nAfter sinking a mighty enemy warship, the oceans are now safer.\n\nYou have gained an extra Shipping Lane resource.\n\n",
                            "OCEAN VICTORY\n\nBy destroying a formidable enemy vessel, the seas have become more secure.\n\nAn additional Shipping Lane resource has been awarded to you.\n\n",
                            "NAVAL TRIUMPH\n\nThe defeat of a powerful warship has brought peace to the waters.\n\nYou have earned an extra Shipping Lane resource.\n\n",
                            "MARITIME SUCCESS\n\nWith the enemy warship sunk, the ocean routes are now protected.\n\nA bonus Shipping Lane resource is yours.\n\n",
                            "WATERS OF VICTORY\n\nThe mighty enemy warship lies beneath the waves, ensuring safer seas.\n\nYou have been granted an additional Shipping Lane resource.\n\n",
                            "SEA DOMINANCE\n\nBy eliminating a fearsome enemy vessel, the oceans are under your control.\n\nYou have received an extra Shipping Lane resource.\n\n",
                            "OCEANIC CONQUEST\n\nThe sinking of the enemy warship has secured the maritime domain.\n\nAn extra Shipping Lane resource has been added to your assets.\n\n",
                            "NAVAL SUPREMACY\n\nYour victory over the enemy warship has made the seas safer for all.\n\nYou have gained a bonus Shipping Lane resource.\n\n",
                            "MARITIME TRIUMPH\n\nThe destruction of the enemy warship has brought calm to the waters.\n\nYou have been rewarded with an extra Shipping Lane resource.\n\n",
                            "SEA VICTORY\n\nWith the enemy warship defeated, the oceans are now free from threat.\n\nYou have obtained an additional Shipping Lane resource.\n\n"}[rng.nextInt(10)]);
                }
            }

            // Clearing both hover fields keeps updateBattleReport from reporting the removed unit,
            // since it needs positive slots.
            hoverSlot = -1;
            hoverUnit = -1;
            setUnitState(d_UnitCombatSlot, 1);
        }
        // The attacker moves into the square if no enemy remains there.
        if (unitTypes[a_UnitCombatSlot] > -1) {
            // Same rule as the advance above: a square still holding an opposing unit costs the
            // attacker one MP instead.
            if (findUnitAt(attackFromRow, attackFromCol, (3 - unitSide[unitTypes[a_UnitCombatSlot]])) == 0) {
                lastDamage = moveUnit2(a_UnitCombatSlot, attackFromRow, attackFromCol, 0, 1, 3340);
                return;
            }
            unitMovePoints[a_UnitCombatSlot]--;
        }
    }

    /**
     * Runs only in seasons 12, 1 and 2. Each qualifying unit may lose one MP; only side-1 losses
     * are logged and marked with order 590, while side-2 losses are only counted.
     */
    public final void applyColdDamage() {
        if (season == 12 || season == 1 || season == 2) {  // Winter
            int dkiEventList = 0, dnEventList = 0;
            // Qualifying units are on the map in a column below 20, have flags of exactly 0 and
            // still have MP.
            for (int combatSlot = 1; combatSlot < 980; combatSlot++) {
                if ((unitTypes[combatSlot] > -1)
                        && (unitRow[combatSlot] > -1)
                        && (unitCol[combatSlot] > -1)
                        && (unitCol[combatSlot] < 20)
                        && (unitFlags[combatSlot] == 0)
                        && (unitMovePoints[combatSlot] > 0)) {
                    // A fixed third of the slots is checked each turn, and turnNumber2 rotates
                    // which third.
                    if (((turnNumber2 + combatSlot + seedB) % 3) == 0) {
                        if (unitDefense[unitTypes[combatSlot]] > 0) {
                            // The square must have an ownerMap value below 1, terrain from 1 to 29
                            // other than 3, and no mine.
                            if (ownerMap[unitRow[combatSlot]][unitCol[combatSlot]] < 1) {
                                if ((terrainMap[unitRow[combatSlot]][unitCol[combatSlot]] < 30) && (terrainMap[unitRow[combatSlot]][unitCol[combatSlot]] > 0)) {
                                    if (terrainMap[unitRow[combatSlot]][unitCol[combatSlot]] != 3) {
                                        if (isMined(unitRow[combatSlot], unitCol[combatSlot]) < 1) {
                                            // Types 27, 1, 65 and 22 escape two times in three
                                            // through the empty branch.
                                            if (((unitTypes[combatSlot] == 27) || (unitTypes[combatSlot] == 1) || (unitTypes[combatSlot] == 65) || (unitTypes[combatSlot] == 22)) && (rng.nextInt(3) > 0)) {
                                            } else {
                                                // At most 18 losses per side each turn, becoming rarer as more occur.
                                                if (((unitSide[unitTypes[combatSlot]] == 1) && ((18 - dkiEventList) > rng.nextInt(50 + unitCol[combatSlot] / 3)))
                                                        ||
                                                        ((unitSide[unitTypes[combatSlot]] == 2) && ((18 - dnEventList) > rng.nextInt(50 + unitCol[combatSlot] / 3)))) {
                                                    // Worked chance: the first side-1 loss in column 9
                                                    // needs 18 > nextInt(53), 18 in 53; after ten losses
                                                    // it is 8 in 53, and after 18 none can occur.
                                                    unitMovePoints[combatSlot]--;
                                                    if (unitSide[unitTypes[combatSlot]] == 1) {
                                                        dkiEventList++;
                                                        unitOrder[combatSlot] = 590;
                                                        // MP is lowered before the log line is built, so the
                                                        // figure shown is the new value.
                                                        prependLog3("— " + unitNames2[combatSlot] + " lost 1 MP due to extreme cold " + describeLocation(unitRow[combatSlot], unitCol[combatSlot]) + " (MP:" + unitMovePoints[combatSlot] + ").\n");
                                                    } else {
                                                        dnEventList++;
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
        } // end if winter
    }// END: applyColdDamage()

    /**
     * Builds a report with hoverSlot's stats and name and hoverUnit's stats and name, followed by
     * everything in logBuilder. A side-1 hoverSlot gets the report shown; any other side has it
     * pushed into the history. Nothing happens unless both hover fields are positive. logBuilder
     * is only read here.
     */
    public final void updateBattleReport() {
        String dkRight2;
        // hoverSlot starts with its name, so slot 0 and the cleared value -1 add nothing.
        if ((hoverSlot > 0) && ((unitTypes[hoverSlot] > -1) && (unitRow[hoverSlot] > -1))) {
            StringBuilder builder = new StringBuilder();
            builder.append(unitNames2[hoverSlot]);
            builder.append("\nHP:");
            builder.append(unitHp[hoverSlot]);
            builder.append("/");
            builder.append(unitHealth[unitTypes[hoverSlot]]);
            builder.append("  Battles:");
            // Battle count, padded to width 3, is followed by the fatigue label.
            TextUtil.appendNumberThen(unitBattles[hoverSlot], 3, builder, "  Fatigue:");
            // Fatigue is passed through clamp with 100 and padded to three places before the
            // percent sign.
            dkRight2 = builder.append(padNumber(clamp(unitFatigue[hoverSlot], 100), 3)).append("%  MP:").append(unitMovePoints[hoverSlot]).toString();
        } else {
            dkRight2 = "";
        }

        // hoverUnit's block ends with its name, so the two units' lines sit back to back in the
        // middle of the report.
        if ((hoverUnit > 0) && (unitTypes[hoverUnit] > -1) && (unitRow[hoverUnit] > -1)) {
            StringBuilder builder = new StringBuilder();
            builder.append(dkRight2);
            builder.append("\nHP:");
            builder.append(unitHp[hoverUnit]);
            builder.append("/");
            builder.append(unitHealth[unitTypes[hoverUnit]]);
            builder.append("  Battles:");
            TextUtil.appendNumberThen(unitBattles[hoverUnit], 3, builder, "  Fatigue:");
            dkRight2 = builder.append(padNumber(clamp(unitFatigue[hoverUnit], 100), 3)).append("%  MP:").append(unitMovePoints[hoverUnit]).toString()
                    + "\n" + unitNames2[hoverUnit];
        }

        dkRight2 = TextUtil.builderOf(dkRight2).append(logBuilder).toString();
        if (hoverSlot > 0 && hoverUnit > 0) {
            if (unitSide[unitTypes[hoverSlot]] == 1) {
                // The replace chain tidies punctuation left by joined fragments: ".." becomes ".",
                // ".:" and ":." become ":", and ") ." becomes ").".
                showMessage(0, abbreviateText(0, headline2 + "\n\n" + dkRight2).replace("..", ".").replace(".:", ":").replace(":.", ":").replace(") .", ")."));
            } else {
                // Keep the report in the history list, newest first.
                dkRight2 = abbreviateText(0, headline2 + "\n\n" + dkRight2).replace("..", ".").replace(".:", ":").replace(":.", ":").replace(") .", ").");
                // Shifts the 20 entries down by one, dropping the one at index 19 so index 0 is
                // free for the newest report.
                for (int i = 19; i > 0; i--) {
                    cityLabels[i] = cityLabels[i - 1];
                    reserveCounts[i] = reserveCounts[i - 1];
                }
                // Stores hoverUnit's slot together with the text so each history entry keeps the
                // unit it describes.
                reserveCounts[0] = hoverUnit;
                cityLabels[0] = dkRight2;
            }
        }
    }

    /**
     * CombatDay is the slot of the unit meeting the tanker, and the tanker is looked up at the
     * battle square with findUnit kind 55. Types 32, 51, 71 and 43 may capture it or take its
     * cargo; any other type only shocks it.
     */
    public final void handleEnemyFuelTanker(int CombatDay, int battleRow, int battleCol) {
        int tankerEffector = findUnit(battleRow, battleCol, 55);

        if ((unitTypes[CombatDay] != 32) && (unitTypes[CombatDay] != 51) &&
                (unitTypes[CombatDay] != 71) && (unitTypes[CombatDay] != 43)) {
            if (tankerEffector > 0) {
                // Shock of strength 0 from the acting unit's square; the tanker either stays put
                // or is moved.
                applyShock(tankerEffector, unitRow[CombatDay], unitCol[CombatDay], 0);
                // A tanker still on the battle square is given state 12 and reported scuttled with
                // one of eleven texts from 8080 up.
                if ((unitRow[tankerEffector] == battleRow) && (unitCol[tankerEffector] == battleCol)) {
                    setUnitState(tankerEffector, 12);
                    showMessage(0, "E N E M Y   F U E L   T A N K E R:\n\nSCUTTLED!\n\nFuel Tanker sank itself!\n\n" + loadTextString(8080 + (rng.nextInt(11)), 0) + "\n\n");
                    return;
                } else {
                    // A tanker that moved away sets the status lines and messageCode instead of
                    // showing a message at once.
                    messageCode = 8503;
                    statusText = "After spotting the danger, the enemy";
                    messageLine2 = "fuel tanker " + randomHowPhrase() + " " + describeUnitStatus(tankerEffector, 0);
                }
            }
        } else {
            // Capture needs totalResourceScore below a roll with limit 888 minus 10 per
            // technicianCount[0]; three technicians give a limit of 858.
            boolean anyFloatBoatWins = totalResourceScore() < rollRandomStat(888 - technicianCount[0] * 10);

            if (anyFloatBoatWins) {
                // The more tankers already seized, the less likely another capture is.
                if ((rng.nextInt(countUnitsOfType(34) + 2)) >= 3) {
                    // With two seized tankers counted, nextInt(4) >= 2 cancels the capture half
                    // the time. Only type-34 units on the map named as seized count.
                    int theForeignCargo = 0;
                    for (int vekl = 1; vekl < 980; vekl++) {
                        if ((unitTypes[vekl] == 34) && (unitRow[vekl] > -1) && (unitCol[vekl] > -1) && (unitNames2[vekl].contains("Seized fuel tanker"))) {
                            theForeignCargo++;
                        }
                    }
                    if ((rng.nextInt(theForeignCargo + 2)) >= 2) {
                        anyFloatBoatWins = false;
                    }
                }

                // The chance is the countNearbyUnits2(…, 2, 2) result out of 29, so 5 nearby units
                // give 5 in 29.
                if (anyFloatBoatWins && rng.nextInt(29) < countNearbyUnits2(battleRow, battleCol, 2, 2)) {
                    if (tankerEffector > 0) {
                        // The tanker slot becomes a type-34 unit of country 1 with strength 102,
                        // keeping its unitFuel for the message.
                        unitTypes[tankerEffector] = 34;
                        unitStrength[tankerEffector] = 102;
                        unitCountry[tankerEffector] = 1;
                        StringBuilder builder = new StringBuilder("Seized fuel tanker T");
                        // Name is "Seized fuel tanker T" followed by turnNumber2 through TextUtil
                        // with width 4.
                        unitNames2[tankerEffector] = TextUtil.appendNumberToString(turnNumber2, 4, builder);
                        showMessage(0, "E N E M Y   F U E L   T A N K E R:\n\nCAPTURED!\n\n" + loadTextString(8060 + (rng.nextInt(11)), 0) + "\n\nIt still has its cargo of " + unitFuel[tankerEffector] + " fuel left.\n\n");
                    }
                    // Returns after a successful roll even when no tanker was found, so the shock
                    // below is skipped.
                    return;
                }
            }

            // A failed or unavailable capture ends the same way as the other branch: shock, then
            // scuttle or escape.
            if (tankerEffector > 0) {
                applyShock(tankerEffector, unitRow[CombatDay], unitCol[CombatDay], 0);
                if ((unitRow[tankerEffector] == battleRow) && (unitCol[tankerEffector] == battleCol)) {
                    setUnitState(tankerEffector, 12);
                    // Look for a nearby tanker-type unit to take over the cargo.
                    int candidate = 0;
                    // Radii 3, 6 and 9 are tried in turn. At each radius the types are tried in
                    // the order 34, 43, 32, 51, 71, 76, and once a unit is found no more searches
                    // run.
                    for (int ttt = 3; ttt < 10; ttt += 3) {
                        if (candidate < 1) {
                            candidate = findNearestUnit(battleRow, battleCol, ttt, -9, 34, 0, 0);
                        }
                        if (candidate < 1) {
                            candidate = findNearestUnit(battleRow, battleCol, ttt, -9, 43, 0, 0);
                        }
                        if (candidate < 1) {
                            candidate = findNearestUnit(battleRow, battleCol, ttt, -9, 32, 0, 0);
                        }
                        if (candidate < 1) {
                            candidate = findNearestUnit(battleRow, battleCol, ttt, -9, 51, 0, 0);
                        }
                        if (candidate < 1) {
                            candidate = findNearestUnit(battleRow, battleCol, ttt, -9, 71, 0, 0);
                        }
                        if (candidate < 1) {
                            candidate = findNearestUnit(battleRow, battleCol, ttt, -9, 76, 0, 0);
                        }
                    }
                    if (candidate > 0) {
                        // Loot is the product of two draws, each plus 2, then plus 10; draws of 3
                        // and 4 give 5 × 6 + 10 = 40 fuel.
                        int firstFactor = randomAvgOfTwoLowest(9) + 2;
                        int loot = (randomAvgOfTwoLowest(9) + 2) * firstFactor + 10;
                        unitFuel[candidate] += loot;
                        // The "QQQ" marker in the loaded text is replaced by the loot amount.
                        showMessage(0, "E N E M Y   F U E L   T A N K E R:\n\nSTRUGGLE!\n\n" + loadTextString(8100 + (rng.nextInt(11)), 0).replace("QQQ", Integer.toString(loot)) + "\n\n");
                        return;
                    }
                    // No unit nearby can take the cargo, so the tanker is reported scuttled.
                    showMessage(0, "E N E M Y   F U E L   T A N K E R:\n\nSCUTTLED!\n\nFuel Tanker sank itself!\n\n" + loadTextString(8080 + (rng.nextInt(11)), 0) + "\n\n");
                    return;
                }
                messageCode = 8503;
                statusText = "After spotting the danger, the enemy";
                messageLine2 = "fuel tanker " + randomHowPhrase() + " " + describeUnitStatus(tankerEffector, 0);
            }
        }
    }// END handleEnemyFuelTanker

    /**
     * Counts squares where terrainMap is 19 and terrainGrid2 is 1, over 80 rows and 56 columns; a
     * map without such squares gives 0.
     */
    public final int countSpecialTiles() {
        int maxOilAmount = 0;
        for (int col = 0; col < 56; col++) {
            for (int row = 0; row < 80; row++) {
                if (terrainMap[row][col] == 19) {
                    if (terrainGrid2[row][col] == 1) {
                        maxOilAmount++;
                    }
                }
            }
        }
        return maxOilAmount;
    }

    /**
     * The slot given gains 3 MP and extra fuel. The side effects run before the card: bit value 4
     * is set in difficulty3, fatigue rises by 2 to 5, actionCount2 counts the exchange, and the
     * message is shown. The ShowCard_TECH_EXCHANGE activity is then started with ImmersiveMode
     * passed as "0" followed by the mode, for example "01".
     */
    public final void grantTechExchange(int titleorteil) {
        difficulty3 |= 4;
        int nippTechIncrement = 2 + rng.nextInt(4);
        fatigue += nippTechIncrement;
        actionCount2++;
        // The message is built after fatigue rises, so it shows the increase and the new total.
        showMessage(0, TextUtil.builderAround(nippTechIncrement,
                "TECH EXCHANGE WITH JAPAN!\n\nCongratulations!\n\nAs a result of productive exchange of military technology, the level of technology goes up +",
                " points to ").append(fatigue).append(".\n\n").toString());

        unitMovePoints[titleorteil]++;
        unitMovePoints[titleorteil]++;
        unitMovePoints[titleorteil]++;
        unitFuel[titleorteil] += rollRandomStat(44);
        Intent myTechIntent = new Intent(Game_AXE.this, ShowCard_TECH_EXCHANGE.class);
        myTechIntent.putExtra("ImmersiveMode", "0" + immersiveMode);
        startActivity(myTechIntent);
    }

    /**
     * Picks one unit on square (reserveIndex, usefulTraffic) in a fixed order: a type-3 unit with
     * HP, then a side-2 unit of a type with health, then type 99, then type 17, then a type-3 unit
     * at 0 HP. It returns -1 if none is found. unitIndex only changes the parity in the second
     * search.
     */
    public final int findUnitIndex(int unitIndex, int reserveIndex, int usefulTraffic) {
        int unitIndex2 = -1;

        for (int unitSlot = 1; unitSlot < 980; unitSlot++) {
            if ((unitTypes[unitSlot] == 3) && (unitRow[unitSlot] == reserveIndex) && (unitCol[unitSlot] == usefulTraffic) && (unitHp[unitSlot] > 0)) {
                return unitSlot;
            }
        }

        // Strongest side-2 unit with health, alternating the preferred parity each turn.
        for (int priority = 0; priority < 2; priority++) {
            // The HP threshold falls from 12 to 0, so the first match is the lowest slot with the
            // highest HP; HP above 12 counts as 12 and negative HP never matches.
            for (int shiftedFlags = 12; shiftedFlags > -1; shiftedFlags--) {
                for (int em = 1; em < 980; em++) {
                    if ((unitTypes[em] > -1)
                            && (unitRow[em] == reserveIndex)
                            && (unitCol[em] == usefulTraffic)
                            && (unitHp[em] >= shiftedFlags)
                            && (unitHealth[unitTypes[em]] > 0)
                            && (unitSide[unitTypes[em]] == 2)
                            && (((unitIndex + turnNumber2 + seedA) % 2) == priority)) {
                        // The parity term does not depend on em, so exactly one pass of priority
                        // can return a unit and the other finds nothing.
                        return em;
                    }
                }
            }
        }

        for (int traderSlot = 1; traderSlot < 980; traderSlot++) {
            if ((unitTypes[traderSlot] == 99)
                    && (unitRow[traderSlot] == reserveIndex)
                    && (unitCol[traderSlot] == usefulTraffic)) {
                return traderSlot;
            }
        }

        for (int cheer4TradeCardsPlanes = 1; cheer4TradeCardsPlanes < 980; cheer4TradeCardsPlanes++) {
            if ((unitTypes[cheer4TradeCardsPlanes] == 17) && (unitRow[cheer4TradeCardsPlanes] == reserveIndex) && (unitCol[cheer4TradeCardsPlanes] == usefulTraffic)) {
                return cheer4TradeCardsPlanes;
            }
        }
        for (int randomPickingOverBailoutFood = 1; randomPickingOverBailoutFood < 980; randomPickingOverBailoutFood++) {
            if ((unitTypes[randomPickingOverBailoutFood] == 3) && (unitRow[randomPickingOverBailoutFood] == reserveIndex) && (unitCol[randomPickingOverBailoutFood] == usefulTraffic) && (unitHp[randomPickingOverBailoutFood] == 0)) {
                return randomPickingOverBailoutFood;
            }
        }
        return unitIndex2;
    }

    /**
     * Counts one more carrier for country texas, then returns its name; the counter rises before
     * the lookup, so the first call uses entry 0. Only countries 10 and 2 have lists; texas must
     * be 0..11 to index stockpiles and country.
     */
    public final String nextCarrierName(int texas) {
        stockpiles[texas]++;
        final String[] uspa = {"Ranger", "Wasp", "Santee", "Sangamon", "Chenango", "Suwannee", "Bogue", "Card", "Core", "Croatan", "Block Island", "Guadalcanal", "Yorktown", "Hornet", "Essex", "Intrepid", "Hancock", "Enterprise", "Saratoga", "Lexington", "Franklin", "Bunker Hill", "Ticonderoga", "Randolph", "Bennington", "Boxer", "Bon Homme Richard", "Antietam", "Shangri-La", "Lake Champlain", "Independence", "Princeton", "Belleau Wood", "Cowpens", "Monterey", "Langley (II)", "Cabot", "Bataan", "San Jacinto"};
        final String[] unitedKingdom = {"Ark Royal", "Argus", "Eagle", "Illustrious", "Victorious", "Formidable", "Indomitable", "Audacity", "Avenger", "Biter", "Dasher", "Campania", "Vindex", "Nairana", "Activity", "Implacable", "Indefatigable", "Unicorn", "Colossus", "Glory", "Ocean", "Venerable", "Vengeance"};

        // Once the list of names runs out, carriers are numbered instead.
        if ((texas == 10) && ((stockpiles[texas] < 1) || (stockpiles[texas] >= 39))) {
            // For example, the fortieth call for country 10 returns "USS 40".
            return "USS " + stockpiles[texas];
        }

        if ((texas == 2) && ((stockpiles[texas] < 1) || (stockpiles[texas] >= 23))) {
            return "HMS " + stockpiles[texas];
        }

        if (texas == 10) {
            return "USS " + uspa[stockpiles[texas] - 1];
        }

        if (texas == 2) {
            // The third call for country 2 returns "HMS Eagle".
            return "HMS " + unitedKingdom[stockpiles[texas] - 1];
        }

        // Any other country is logged by name and gets "ERROR", though its counter has still been
        // raised.
        devLog("GetNextCarrierName FAILS. Country:" + country[texas] + "\n\n");
        return "ERROR";
    }

}
