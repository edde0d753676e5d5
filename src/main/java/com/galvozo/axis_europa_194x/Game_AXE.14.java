/*
 * Decides, for the game activity, whether a defending unit withdraws when attacked, reading shared
 * state kept as parallel arrays. Arrays sized 980 are indexed by unit number, arrays sized 82 by
 * unit kind, and the grids by tile [x][y]. resolveEncounter runs a long chain of random checks in
 * fixed order. Each check that returns 0 ends the call with the defender standing, while the later
 * checks only set evade or forced flags. A final gate decides the outcome, and a withdrawal then
 * calls computeDamage, writes log or battle text, and may start a follow-up combat.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import java.util.Random;
import unnamed.GameMath;

public class Game_AXE extends Activity {

    /**
     * Index 0 is the catch-all entry, so the named regions start at index 1.
     */
    public final String[] regionNames = {"ALL", "Axis", "UK", "France", "Greece", "Norway", "Sweden", "Spain", "Turkey", "South America", "USA", "USSR"};
    public boolean running = false;
    /**
     * One static generator serves every instance, so each short-circuit in the checks below
     * decides which draws are actually consumed.
     */
    public final static Random rng = new Random();
    public static int baseLimit = 143;
    public static int battleFlag = 1;
    /**
     * Fixed once at class load, in the range 11 to 15.
     */
    public static int initialCount = rng.nextInt(5) + 11;
    public static int stageFlag = 1;
    public static int stageTwo = 1;
    public String battleTitle = "";
    public static int turnPhase = 1;
    public String battleSubtitle = " ";
    public String leftLabel = "-";
    public String rightLabel = "-";
    public final StringBuilder logBuffer = new StringBuilder();
    public int cursorRow = -3;
    /**
     * Compared against 33, 66 plus a roll and similar limits in resolveEncounter, so values
     * roughly 0 to 100 span its effects.
     */
    public int morale = 0;
    public int turnNumber = 1;
    public static int weatherLevel = 1;
    public int reserves = 0;
    public static int eventFlag = 1;
    public int supplyLevel = 0;
    public int killCount = 0;
    public int lossCount = 0;
    public int lastDamage = 0;
    public int unitsInPlay = 0;
    public int selectedUnit = -1;
    public int ammo = 0;
    public int targetIndex = -1;
    public static int pendingCode = 0;
    public static int pendingKind = 0;
    /**
     * Side-2 defenders stand at once when this exceeds the modSum value computed at the start of
     * resolveEncounter.
     */
    public int threshold = 50;
    public int lastEventId = 0;
    public int elapsed = 0;
    public static int idleTurns = 0;
    /**
     * Arrays of size 82 below are looked up through unitKind, so every kind value stored for a
     * unit must stay below 82.
     */
    public final int[] unitStatus = new int[32];
    public final int[] infantry = new int[82];
    public final int[] maxHealth = new int[82];
    public final int[] tankCount = new int[82];
    public final int[] airCount = new int[82];
    public final int[] supplyRoutes = new int[82];
    public final int[] attackBonus = new int[82];
    public final int[] unitType = new int[82];
    public final int[] unitReady = new int[82];
    public final int[] defenseBonus = new int[82];
    public final int[] cellData = new int[164];
    /**
     * Arrays of size 980 below are per-unit slots; the scans in resolveEncounter start at 1, and
     * unit 0 is never treated as a defender.
     */
    public final String[] unitNames = new String[980];
    public final int[] unitKind = new int[980];
    public final int[] unitX = new int[980];
    public final int[] unitY = new int[980];
    public final int[] unitMorale = new int[980];
    public final int[] unitMoves = new int[980];
    public final int[] unitExperience = new int[980];
    public final int[] unitStance = new int[980];
    public final int[] unitReadiness = new int[980];
    /**
     * Indexed as [x][y] with the same coordinates stored in unitX and unitY.
     */
    public final int[][] terrainGrid;
    public final int[][] ownerGrid;
    public final int[][] frontGrid;

    // Decides whether the defending unit withdraws from the attacker at (x, y): 1 if it does, 0 if it stands.
    public final int resolveEncounter(int x, int y, int attacker, int defender) {
        // Unit 0 and negative indices never withdraw.
        if (defender < 1) {
            return 0;
        }
        // A negative kind marks an empty slot, as the scans below also skip it; such a defender,
        // one with negative unitMoves, a kind not marked ready, or one with no same-side neighbour
        // stays put.
        int kind = unitKind[defender];
        if (kind < 0 || unitMoves[defender] < 0 || unitReady[kind] < 1 || hasAdjacentSameSide(x, y) < 1) {
            return 0;
        }
        int side = unitType[unitKind[defender]];
        // Only side-2 defenders get this early hold, driven by the global threshold and morale
        // against modSum values that vary with the defender index and turn.
        if (side == 2 && (threshold > GameMath.modSum(supplyLevel + defender, turnNumber, 6, 95)
                || morale > GameMath.modSum(turnNumber + defender, reserves, 22, 80))) {
            return 0;
        }
        int owner = ownerGrid[x][y];
        // Side-2 defenders on tiles with owner 30 to 193 hold when morale beats a small
        // per-defender, per-turn limit, for example defender 10 on turn 4 gives 1 + 4 + 65 = 70.
        if (owner >= 30 && owner < 194 && side == 2 && morale > defender % 9 + turnNumber % 9 + 65) {
            return 0;
        }
        // Morale -1 passes half the time and morale of -2 or below always passes; at -2 the next
        // roll is nextInt(6) > 1, true four times in six.
        if (unitMorale[defender] < -rng.nextInt(2)) {
            int moraleValue = unitMorale[defender];
            if (rng.nextInt(moraleValue * moraleValue + 2) > 1) {
                int hp = unitMoves[defender];
                if ((rng.nextInt(hp * hp + 2) < 9 || unitMorale[defender] < -3 - rng.nextInt(4))
                        && (unitType[unitKind[defender]] == 2 || rng.nextInt(7 - getArmyLevel()) == 0)) {
                    return 0;
                }
            }
        }
        // With maxHealth 30 the defender needs morale below -3, and more units of its kind than a
        // roll of 0 to 2.
        int currentKind = unitKind[defender];
        if (unitMorale[defender] < -maxHealth[currentKind] / 10 && countUnitsOfType(currentKind) > rng.nextInt(3)) {
            return 0;
        }
        int defenderKind = unitKind[defender];
        // These four kinds skip every hold check up to the closing brace, though the later checks
        // still apply to them.
        if (defenderKind != 42 && defenderKind != 49 && defenderKind != 50 && defenderKind != 71) {
            if (findUnit(x, y, 30) > 0 && rng.nextInt(clampRandom(8 - unitMoves[defender], 2, 222)) == 0) {
                return 0;
            }
            // Roll on the squared unitMoves value, which the log prints as HP: at 3 HP nextInt(11)
            // > 4 holds six times in eleven, at 1 HP nextInt(3) never exceeds 4.
            if (tankCount[unitKind[defender]] > 0 && airCount[unitKind[attacker]] > 0) {
                int hp = unitMoves[defender];
                if (rng.nextInt(hp * hp + 2) > 4) {
                    return 0;
                }
            }
            if (unitType[unitKind[defender]] == 1 && isBlockedTile(x, y) > 0 && rng.nextInt(clampRandom(8 - unitMoves[defender], 2, 222)) == 0) {
                return 0;
            }
            if (unitType[unitKind[defender]] == 1) {
                int turn = turnNumber;
                // A hold chance limited to early turns, with the cut-off falling as unitStatus[0]
                // rises; turn 1 passes nextInt(3) < 2 two times in three, turn 3 only two in
                // eleven.
                if (turn < 13 - unitStatus[0] / 5 && rng.nextInt(turn * turn + 2) < 2) {
                    int hp = unitMoves[defender];
                    if (rng.nextInt(clampRandom(hp * hp + 2, 2, 222)) > 7 && rng.nextInt(110) > unitExperience[defender]) {
                        return 0;
                    }
                }
            }
            if (unitType[unitKind[defender]] == 1 && unitStance[defender] == 3 && rng.nextInt(unitMoves[defender] + 2) > 0 && rollEncounter(x, y) == 0) {
                return 0;
            }
            if (unitType[unitKind[defender]] == 2) {
                int hp = unitMoves[defender];
                if (rng.nextInt(hp * hp + 2) > 9 && isAdjacentToEnemy(x, y) > 0) {
                    return 0;
                }
            }
            if (unitType[unitKind[defender]] == 1) {
                int hp = unitMoves[defender];
                if (rng.nextInt(hp * hp + 2) > 4 && rng.nextInt(100) > unitExperience[defender] && inTheaterBox(x, y) > 0) {
                    return 0;
                }
            }
            if (unitType[unitKind[defender]] == 2) {
                int hp = unitMoves[defender];
                // The unit's own stored position is tested here, not (x, y); any of the edge tests
                // or rollEncounter is enough once both rolls pass.
                if (rng.nextInt(hp * hp + 2) > 6 && rng.nextInt(100) > unitExperience[defender] && (unitX[defender] < rollRandomStat(5)
                        || unitY[defender] < rollRandomStat(8) || unitX[defender] > 80 - rollRandomStat(13) || rollEncounter(x, y) > 0)) {
                    return 0;
                }
            }
            int navalKind = unitKind[defender];
            if (((navalKind == 32 || navalKind == 31) && rng.nextInt(3) == 0)
                    || (unitType[unitKind[defender]] == 2 && unitMoves[defender] > rng.nextInt(3) + 1 && morale > rng.nextInt(33) + 66)
                    || (unitType[unitKind[defender]] == 1 && unitMoves[defender] > rng.nextInt(3) + 1 && morale < 33 - rng.nextInt(33))) {
                return 0;
            }
            int landKind = unitKind[defender];
            // The bound grows slowly with the turn, for example turn 40 gives nextInt(14), so more
            // HP makes holding likelier.
            if (unitType[landKind] == 2 && landKind != 37 && landKind != 69 && landKind != 15 && inTheaterBox(x, y) == 0
                    && unitMoves[defender] > rng.nextInt(turnNumber / 20 + 12) && (terrainGrid[x][y] > 0 || ownerGrid[x][y] == 5)) {
                return 0;
            }
            int bonusKind = unitKind[defender];
            int bonus = attackBonus[bonusKind];
            // With bonus 5 and 3 HP the roll nextInt(5) < 3 passes three times in five, and only
            // then is the tile scanned for support.
            if (bonus > 1 && unitType[bonusKind] == 2 && rng.nextInt(bonus) < unitMoves[defender]) {
                // Another supplied land unit on the same tile keeps the defender in place
                boolean supported = false;
                for (int other = 1; other < 980; other++) {
                    if (unitX[other] == x && unitY[other] == y) {
                        int otherKind = unitKind[other];
                        if (otherKind > -1 && supplyRoutes[otherKind] > 0 && unitType[otherKind] == 2) {
                            supported = true;
                            break;
                        }
                    }
                }
                if (supported) {
                    return 0;
                }
            }
            int tileOwner = ownerGrid[x][y];
            if ((tileOwner == 19 || tileOwner == 18 || tileOwner == 17) && unitType[unitKind[defender]] == 2
                    && rng.nextInt(unitMoves[defender] + 2) > 4) {
                return 0;
            }
        }
        if (unitKind[defender] == 73 && (rng.nextInt(6) > unitMoves[defender] || unitMorale[defender] < 1)) {
            return 0;
        }
        // Holding here does not depend on the defender's kind; a defender with 0 HP holds only
        // when nextInt(2) is 1.
        if (findUnitExcluding(x, y, 30, -18) > 0 && rng.nextInt(unitMoves[defender] + 2) > 0) {
            return 0;
        }
        // From here the returns of 0 still win over any evade flag set earlier, so moving a return
        // below an evade line changes outcomes.
        int attackerKind = unitKind[attacker];
        boolean evade = (attackerKind == 50 && unitKind[defender] == 71 || attackerKind == 71 && unitKind[defender] == 50)
                && rng.nextInt(9) > 0;
        if (unitKind[defender] == 71 && unitKind[attacker] == 53 && rng.nextInt(2) == 0) {
            return 0;
        }
        if (unitKind[attacker] == 71 && unitKind[defender] == 49 && rng.nextInt(11) > 0) {
            evade = true;
        }
        int heavyKind = unitKind[attacker];
        // An attacker of kind 50 or 71 makes any defender hold two times in three, even if evade
        // was just set.
        if ((heavyKind == 50 || heavyKind == 71) && rng.nextInt(3) > 0) {
            return 0;
        }
        int fleetKind = unitKind[defender];
        if ((fleetKind == 50 || fleetKind == 71) && rng.nextInt(9) > 0) {
            evade = true;
        }
        if (unitKind[attacker] == 25 && unitKind[defender] == 14 && rng.nextInt(unitMoves[defender] + 2) == 0) {
            evade = true;
        }
        if (unitKind[attacker] == 25 && unitKind[defender] == 64 && rng.nextInt(unitMoves[defender] + 2) == 0) {
            evade = true;
        }
        if (turnNumber < 19 && unitKind[defender] == 27 && rng.nextInt(unitMoves[defender] + 2) < 3) {
            evade = true;
        }
        if (unitKind[defender] == 50 && unitKind[attacker] == 51 && rng.nextInt(2) == 0) {
            return 0;
        }
        if (unitKind[attacker] == 50 && unitKind[defender] == 42 && rng.nextInt(11) > 0) {
            evade = true;
        }
        if (unitKind[attacker] == 75 && rng.nextInt(unitMoves[defender] + 2) > 0) {
            return 0;
        }
        if (unitKind[defender] == 47) {
            int turn = turnNumber;
            // Chance falls fast with the turn: turn 1 gives one in two, turn 3 one in ten.
            if (rng.nextInt(turn * turn + 1) == 0) {
                evade = true;
            }
        }
        if (unitKind[defender] == 47 && turnNumber < 9) {
            int hp = unitMoves[defender];
            // The hp <= 1 test runs first, so nextInt never gets a bound of 0 or 1; at 2 HP
            // nextInt(4) < 4 always passes.
            if (hp <= 1 || rng.nextInt(hp * hp) < 4) {
                evade = true;
            }
        }
        int lightKind = unitKind[defender];
        if ((lightKind == 6 || lightKind == 57 || lightKind == 37 || lightKind == 69) && rng.nextInt(unitMoves[defender] + 2) == 0) {
            evade = true;
        }
        // Six lookups, slots 1 to 3 by rows 1 and 2; each match gets its own roll.
        for (int slot = 1; slot < 4; slot++) {
            for (int row = 1; row < 3; row++) {
                if (defender == findUnitSlot(slot, 2, row) && rng.nextInt(unitMoves[defender] + 2) == 0) {
                    evade = true;
                }
            }
        }
        if (unitType[unitKind[defender]] == 2) {
            int hp = unitMoves[defender];
            if (rng.nextInt(hp * hp + 2) < 7 && inTheaterBox(x, y) > 0) {
                evade = true;
            }
        }
        if (unitType[unitKind[defender]] == 1) {
            int hp = unitMoves[defender];
            if (rng.nextInt(hp * hp + 2) < 6 && rollEncounter(x, y) > 0) {
                evade = true;
            }
        }
        // Needs all five counted neighbours plus a weak total strength within radius 2.
        if (frontGrid[x][y] == 1 && countAdjacent(x, y, unitType[unitKind[defender]], 1) == 5) {
            int hp = unitMoves[defender];
            if (rng.nextInt(hp * hp + 2) < 6 && sumNearbyStrength(x, y, 2, unitType[unitKind[defender]]) < 91) {
                evade = true;
            }
        }
        if (tankCount[unitKind[defender]] > 0 && infantry[unitKind[attacker]] > 0) {
            int hp = unitMoves[defender];
            if (rng.nextInt(hp * hp + 2) > 4) {
                evade = true;
            }
        }
        if (unitType[unitKind[defender]] == 1 && unitStance[defender] == 1 && rng.nextInt(unitMoves[defender] + 2) < 3) {
            evade = true;
        }
        if (airCount[unitKind[attacker]] > 0 && infantry[unitKind[defender]] > 0) {
            int attackerHp = unitMoves[attacker];
            if (rng.nextInt(attackerHp * attackerHp + 2) > 17) {
                int hp = unitMoves[defender];
                if (rng.nextInt(hp * hp + 2) < 7 && rng.nextInt(2) == 0) {
                    evade = true;
                }
            }
        }
        if (unitType[unitKind[attacker]] == 1 && unitStance[attacker] == 9 && rng.nextInt(unitMoves[defender] + 2) < 2
                && rollEncounter(x, y) == 0) {
            evade = true;
        }
        // The chance drops as turns and HP grow, for example turn 10 with 3 HP gives nextInt(15) <
        // 2.
        if (unitType[unitKind[defender]] == 2 && frontGrid[x][y] < 2 && rng.nextInt(turnNumber + 2 + unitMoves[defender]) < 2) {
            // Without a ready combat unit close by, the defender gives way
            boolean covered = false;
            // The scan covers the 3 by 3 square around the defender's stored position and can
            // count the defender itself when its own kind qualifies.
            for (int other = 1; other < 980; other++) {
                int otherKind = unitKind[other];
                if (otherKind > -1 && unitX[other] > unitX[defender] - 2 && unitX[other] < unitX[defender] + 2
                        && unitY[other] > unitY[defender] - 2 && unitY[other] < unitY[defender] + 2
                        && unitType[otherKind] == 2 && unitReady[otherKind] > 0 && attackBonus[otherKind] > 0) {
                    covered = true;
                    break;
                }
            }
            if (!covered) {
                evade = true;
            }
        }
        if (unitType[unitKind[defender]] == 1) {
            int hp = unitMoves[defender];
            if (rng.nextInt(clampRandom(hp * hp, 2, 88)) == 0 && rng.nextInt(200 - unitExperience[defender]) < morale) {
                evade = true;
            }
        }
        if (unitType[unitKind[defender]] == 1) {
            // The radius passed on is 1 to 3, from two separate rolls.
            int radius = rng.nextInt(2) + 1;
            if (sumNearbyStrength(x, y, rng.nextInt(2) + radius, 1) < 30
                    && rng.nextInt(clampRandom(3 - unitMorale[defender], 2, 222)) == 0) {
                evade = true;
            }
        }
        if (unitType[unitKind[defender]] == 2) {
            int radius = rng.nextInt(2) + 1;
            int strength = sumNearbyStrength(x, y, rng.nextInt(2) + radius, 1);
            // Three draws of nextInt(33) put the strength limit between 300 and 396.
            int limit = rng.nextInt(33) + 300;
            limit = rng.nextInt(33) + limit;
            if (strength > rng.nextInt(33) + limit
                    && rng.nextInt(clampRandom(3 - unitMorale[defender], 2, 222)) == 0) {
                evade = true;
            }
        }
        int shipKind = unitKind[defender];
        if (shipKind == 50) {
            int raiderKind = unitKind[attacker];
            if ((raiderKind == 32 || raiderKind == 51 || raiderKind == 71 || raiderKind == 43)
                    && rng.nextInt(clampRandom(unitMorale[defender] + 5, 2, 234)) < 2) {
                evade = true;
            }
        }
        int escortKind = unitKind[attacker];
        if (escortKind == 32 || escortKind == 31) {
            int targetKind = unitKind[defender];
            if ((targetKind == 44 || targetKind == 43 || targetKind == 53 || targetKind == 51 || targetKind == 71)
                    && rng.nextInt(clampRandom(3 - unitMorale[defender], 2, 222)) == 0) {
                evade = true;
            }
        }
        if (unitKind[attacker] == 31 && unitKind[defender] == 51
                && rng.nextInt(clampRandom(3 - unitMorale[defender], 2, 222)) == 0) {
            evade = true;
        }
        if (unitKind[attacker] == 31 && unitKind[defender] == 71
                && rng.nextInt(clampRandom(3 - unitMorale[defender], 2, 222)) == 0) {
            evade = true;
        }
        if (unitKind[defender] == 50 && unitKind[attacker] != 51
                && rng.nextInt(clampRandom(3 - unitMorale[defender], 2, 222)) == 0) {
            evade = true;
        }
        if (unitKind[attacker] == 42 && unitKind[defender] == 50
                && rng.nextInt(clampRandom(3 - unitMorale[defender], 2, 222)) == 0) {
            evade = true;
        }
        int pursuerKind = unitKind[attacker];
        if (pursuerKind == 42 || pursuerKind == 49) {
            int fleeingKind = unitKind[defender];
            if ((fleeingKind == 49 || fleeingKind == 42)
                    && rng.nextInt(clampRandom(3 - unitMorale[defender], 2, 222)) == 0) {
                evade = true;
            }
        }
        int groundOwner = ownerGrid[x][y];
        // On tiles owned 17 to 19 a side-1 defender is pushed out regardless of the flags, always
        // at 0 HP and half the time at 2 HP.
        boolean forced = (groundOwner == 19 || groundOwner == 18 || groundOwner == 17) && unitType[unitKind[defender]] == 1
                && rng.nextInt(unitMoves[defender] + 2) < 2;
        // Final gate: 0 HP always withdraws, 1 HP withdraws one time in five, and higher HP stands
        // unless a flag was set.
        if (!forced && !evade) {
            int hp = unitMoves[defender];
            if (hp != 0 && (hp != 1 || rng.nextInt(5) != 0)) {
                return 0;
            }
        }
        // Uses the attacker's stored position; the defender's position is read again only after
        // this call.
        lastDamage = computeDamage(defender, unitX[attacker], unitY[attacker], 0);
        int fromX = unitX[defender];
        if (fromX == x && unitY[defender] == y) {
            // Could not move away: the failed withdrawal costs morale
            unitMorale[defender] = unitMorale[defender] - rng.nextInt(2) - rng.nextInt(2) - rng.nextInt(2) - rng.nextInt(2);
            return 0;
        }
        int defenderSide = unitType[unitKind[defender]];
        // Side-1 withdrawals raise both counters together.
        if (defenderSide == 1) {
            lossCount++;
            killCount++;
        }
        // Without a valid attacker the withdrawal still returns 1 but writes no text and starts no
        // follow-up.
        if (attacker > 0 && unitKind[attacker] > -1) {
            if (defenderSide == 1) {
                // fromX and unitY hold the position after computeDamage, so the owner of the tile
                // the defender reached chooses between "evaded" and retreat wording.
                if (ownerGrid[fromX][unitY[defender]] < 1) {
                    appendLog("\u2014 " + unitNames[defender] + " (" + unitMoves[defender] + " HP" + hpSuffix(unitMoves[defender])
                            + ") evaded " + unitNames[attacker] + " " + locationName(x, y) + "\n");
                } else {
                    // HP below 2 gets the short line and HP above 1 the longer one, so each
                    // withdrawal writes exactly one of them.
                    if (unitMoves[defender] < 2) {
                        appendLog("\u2014 " + unitNames[defender] + " (" + unitMoves[defender] + " HP"
                                + hpSuffix(unitMoves[defender]) + ") " + retreatVerb(defender, 0) + " in front of "
                                + unitNames[attacker] + " " + locationName(x, y) + "\n");
                    }
                    if (unitMoves[defender] > 1) {
                        StringBuilder builder = new StringBuilder("\u2014 ")
                                .append(unitNames[defender]).append(" (").append(unitMoves[defender])
                                .append(" HP").append(hpSuffix(unitMoves[defender])).append(") ")
                                .append(retreatVerb(defender, 0)).append(" in front of ");
                        String strength;
                        // Six equally likely adjectives, with the default covering roll 5.
                        switch (rng.nextInt(6)) {
                            case 0:
                                strength = "overwhelming";
                                break;
                            case 1:
                                strength = "superior";
                                break;
                            case 2:
                                strength = "unbeatable";
                                break;
                            case 3:
                                strength = "unstoppable";
                                break;
                            case 4:
                                strength = "far stronger";
                                break;
                            default:
                                strength = "overpowering";
                                break;
                        }
                        appendLog(builder.append(strength).append(" enemy force ")
                                .append(locationName(x, y)).append("\n").toString());
                    }
                }
            } else if (battleFlag > 0) {
                // Side-2 withdrawals go to showMessage while battleFlag is positive.
                showMessage(0, "B A T T L E:\n\n" + unitNames[defender] + " " + retreatVerb(defender, 0) + " " + battleOutcomePhrase()
                        + ".\n\n");
            } else {
                // Otherwise the text is stored in the battle fields for later display, together
                // with lastEventId.
                lastEventId = 8516;
                battleTitle = "BATTLE: " + unitNames[defender];
                battleSubtitle = retreatVerb(defender, 0) + " " + battleOutcomePhrase();
            }
            // For sides 1 and 2, 3 minus the attacker's side is the other side; if it has no units
            // left on the tile, resolveCombat runs and its result replaces lastDamage.
            if (countSideUnits(x, y, 3 - unitType[unitKind[attacker]]) == 0) {
                lastDamage = resolveCombat(attacker, x, y, 1, 0, 3399);
                return 1;
            }
        }
        return 1;
    }

}
