/*
 * Moves one unit one hex and applies everything that the step causes. moveUnit2 first runs a long
 * series of refusals and confirmation prompts. If the move passes them, it spends fuel and move
 * points and applies the effects of embarking, landing, refuelling, mines, rivers, storms and
 * captures. It then updates the per-hex occupancy in frontGrid and the unit's coordinates, carries
 * dive bombers along with a moving carrier or base, and finally calls the combat, capture and
 * planning routines. All state is shared through the activity's parallel arrays, which are indexed
 * by unit number, unit class or region, together with the static option switches.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.os.SystemClock;
import unnamed.GameMath;

/**
 * Holds the whole game state as fields on the Activity, so every helper called from moveUnit2
 * reads and writes the same arrays and counters instead of receiving them as parameters.
 */
public class Game_AXE extends Activity {
    /**
     * Static option switches shared by every instance of the class; moveUnit2 reads several of
     * them (showRiverCostInfo, confirmMoveBack, confirmStackMove, confirmRiverCross,
     * confirmTensionMove, confirmRestingMove, confirmCarrierStack, introDialogs, showEmbarkInfo,
     * showCaptureCards, stormChance, mineHitChance, vibrationStrength), treating any value above 0
     * as on.
     */
    public static int paletteIndex = 143;
    public static int showRiverCostInfo = 1;
    public static int showHints = 1;
    public static int fastMode = 0;
    public static int soundEnabled = 1;
    public static int confirmStackMove = 0;
    public static int musicEnabled = 1;
    public static int vibrationStrength = 1;
    public static int autoEndTurn = 1;
    /**
     * Evaluated once during class initialisation: nextInt(5) yields 0 to 4, so the value is always
     * between 11 and 15.
     */
    public static int startOffset = Game_AXE.random.nextInt(5) + 11;
    public static int showGrid = 0;
    public static int showAnimations = 1;
    public static int showMovePaths = 1;
    public static int confirmMoveBack = 1;
    public static int gameSpeed = 4;
    public static int confirmRiverCross = 1;
    public static int scrollSpeed = 2;
    public static int zoomLevel = 2;
    public static int introDialogs = 1;
    public static int showUnitLabels = 1;
    public static int showFogOfWar = 1;
    public static int showTensions = 1;
    public static int stormChance = 4;
    public static int fontSize = 2;
    public static int settingsVersion = -123;
    public static int cheatsEnabled = 0;
    public static int tutorialStep = 0;
    public static int autoSave = 1;
    public static int autoSaveInterval = 7;
    public static int showCombatLog = 1;
    public static int confirmRestingMove = 1;
    public static int animationDelay = 125;
    public static int showNeutrals = 1;
    public static int showSupplyLines = 1;
    public static int showEmbarkInfo = 1;
    public static int showRivers = 1;
    public static int mapStyle = 2;
    public static int showCityNames = 1;
    public static int showFuelWarnings = 1;
    public static int battleDetail = 0;
    public static int mineHitChance = 0;
    public static int confirmCarrierStack = 1;
    public static int confirmTensionMove = 0;
    public static int debugMode = 0;
    public static int messagesEnabled = 1;
    public static int maxLogLines = 20;
    public static int showCaptureCards = 1;
    /**
     * pendingUnit, pendingRow, pendingCol and pendingPlanData hold a move that is waiting on a
     * confirmation dialog; every prompt in moveUnit2 fills them before returning, and a later call
     * aimed at the same pending hex skips the generic prompts.
     */
    public int pendingPlanData;
    public int pendingRow;
    public int pendingCol;
    /**
     * secondaryCost, terrainCost, primaryCost and adjCost keep the parts of the last
     * river-crossing cost so that the explanatory message can list each one.
     */
    public int secondaryCost;
    public int terrainCost;
    public int primaryCost;
    public int adjCost;
    public int pendingUnit;
    /**
     * Set to the origin hex of the last side-2 move, so that the next side-2 move can be refused
     * when it tries to step straight back there.
     */
    public int lastAiRow;
    public int lastAiCol;
    /**
     * Slot 0 enters several random thresholds in moveUnit2: the shipping-lane roll, the player's
     * mine-hit roll and the fatigue added on a free crossing.
     */
    public final int[] resourceCounts = new int[32];
    /**
     * Twelve entries, the same length as countryNames; moveUnit2 tests slots 8, 10 and 11 against
     * 100 before adding tension through raiseTension.
     */
    public final int[] tensions = new int[12];
    /**
     * Indexed by the nation number returned from countHostileAdjacent to build the declare-war
     * dialog title, where "UK" is rewritten before display.
     */
    public final String[] countryNames = {"ALL", "Axis", "UK", "France", "Greece", "Norway", "Sweden", "Spain", "Turkey",
            "South America", "USA", "USSR"};
    /**
     * Indexed by unitCountry to name newly created landing depots, for example "British Landing
     * Depot 412".
     */
    public final String[] nationNames = {"Enemy", "Axis", "British", "French", "Greek", "Norwegian", "Swedish", "Spanish",
            "Turkish", "South American", "American", "Soviet"};
    /**
     * statusText and messageLine2 form the two-line status message, and messageCode tags the kind
     * of message; many paths set all three together.
     */
    public String statusText = "";
    public String messageLine2 = " ";
    public String dashSeparator = "-";
    public final StringBuilder logBuilder = new StringBuilder();
    public int phase = -3;
    public int aiAttackCount = 0;
    public int goldCount = 0;
    public int seedA = 0;
    /**
     * Remembers the class-39 unit whose previous move paid fuel, so that its next move is free; -9
     * means no unit is owed a free move.
     */
    public int airFuelSkipUnit = 0;
    public int seedC = 0;
    public int roundCounter = 0;
    public int turnNumber = 1;
    public int tensionSeed = 0;
    public int stackSeed = 0;
    public int healthSeed = 0;
    public int moveSeed = 0;
    public int activeSide = 0;
    public int viewRadius = 9;
    public int aiAggression = 5;
    /**
     * Unit that last got a free shipping-lane move; the same unit only wins again on a further 50%
     * roll, and any other move clears it to 0.
     */
    public int lastShippingLaneUnit = 0;
    public int targetUnit = -1;
    /**
     * Origin hex of the last side-1 move. It drives the move-back prompt and the dive-bomber
     * U-turn ban, and -1 means no move yet.
     */
    public int lastPlayerRow = -1;
    public int lastPlayerCol = -1;
    /**
     * Counts the non-general units embarked this turn; moveUnit2 compares it with technologyLevel
     * / 2 + 1.
     */
    public int embarkedCount = 0;
    public int hoverSlot = -1;
    public int hoverUnit = 0;
    public int readyUnit = -1;
    public int readyTarget = -1;
    public int markedUnit = -1;
    public int previousMarkedUnit = -1;
    /**
     * Checked before the river prompt and reset to 0 by every move that gets past the prompts, so
     * a confirmation only covers one move.
     */
    public int riverCrossConfirmed = 0;
    /**
     * Grows with each shipping-lane saving and widens the bound of the lane roll, so later savings
     * get rarer. For example, with resourceCounts[0] at 0, turn 40 and frontGrid 1, the first roll
     * is randomBelow(100) < 49, and after 20 savings it is randomBelow(120) < 49.
     */
    public int reserveUnits = 0;
    public int debugCounter = 0;
    public int focusUnit = -1;
    /**
     * Returned by moveUnit2 through a post-increment, so the caller gets the value from before the
     * bump on nearly every path.
     */
    public int actionCount = 0;
    public int commandPoints = 0;
    public int armySize = 0;
    public int moveMode = 0;
    public int turnTimer = 0;
    public int actionCount2 = 0;
    public int alertLevel = 0;
    public int dialogId = -1;
    public int bonusFlag = 0;
    public int airUnitMoves = 0;
    /**
     * railMoveCount and railBonusCount grow with each free rail move and widen their rolls, while
     * railMissCount grows with misses and raises the next success threshold; it resets to 0 on
     * success.
     */
    public int railMoveCount = 0;
    public int railBonusCount = 0;
    public int railMissCount = 0;
    public int supplyRange = 73;
    public int aiIncursions = 0;
    public int messageCode = 0;
    public int eventDelay = 6;
    /**
     * Time of the last move-back prompt in whole seconds of SystemClock.uptimeMillis, used to
     * space the prompts out.
     */
    public long lastPromptTime = 0L;
    public int currentYear = 1940;
    public int ironCoalStock = 0;
    public int technologyLevel = 0;
    /**
     * Starts at -2 so that neither turnNumber nor turnNumber + 1 matches at game start, which lets
     * rebels appear on the first landing.
     */
    public int lastRebelTurn = -2;
    public int campaignStage = 1;
    /**
     * Bit flags for one-time notices: bit 4 gates grantTechExchange and bit 8 gates the
     * hill-landing notice.
     */
    public int shownNotices = 0;
    public final int[] nationUnitCounts = new int[11];
    public final int[] nationCityCounts = new int[11];
    public final int[] nationLosses = new int[11];
    public int reserveCounter = 0;
    public final int[] recentEvents = new int[20];
    public final int[] researchLevels = new int[16];
    public final int[] researchProgress = new int[16];
    /**
     * Per-class tables with 82 entries, indexed by unitClass. unitType gives the side (1 or 2),
     * unitTravel2 the class's maximum move points, typeMaxHealth the full health and typeCombat
     * whether the class fights.
     */
    public final int[] typeMaxHealth = new int[82];
    public final int[] unitType = new int[82];
    public final int[] typeCombat = new int[82];
    public final int[] unitTravel2 = new int[82];
    public final int[] typeUpkeep = new int[82];
    /**
     * Per-region tables with 164 entries, indexed by the absolute value of regionGrid; cityNames
     * is searched for country substrings such as "FINLAND" or "NORWAY".
     */
    public final int[] regionNation = new int[164];
    public final int[] regionValues = new int[164];
    public final String[] cityNames = new String[164];
    /**
     * Thirty bonus slots holding a row, a column and a unit; a slot whose unit is 0 is free.
     */
    public final int[] bonusRows = new int[30];
    public final int[] bonusCols = new int[30];
    public final int[] bonusUnits = new int[30];
    /**
     * Per-unit parallel arrays with 980 entries. Unit 0 is never moved and the scans start at 1.
     * unitX holds the row and unitY the column, and unitTravel is the remaining move points.
     */
    public final String[] unitNames = new String[980];
    public final int[] unitClass = new int[980];
    public final int[] unitAnimation = new int[980];
    public final int[] unitFlags = new int[980];
    public final int[] unitX = new int[980];
    public final int[] unitY = new int[980];
    public final int[] unitTravel = new int[980];
    public final int[] unitHealth = new int[980];
    public final int[] unitFatigue = new int[980];
    public final int[] unitStatus = new int[980];
    public final int[] unitAction = new int[980];
    public final int[] unitFuel = new int[980];
    public final int[] unitReadiness = new int[980];
    public final int[] unitCountry = new int[980];

    /**
     * Tries to move unit to the adjacent hex (row, col), where forced and escorted above 0 bypass
     * several random refusals and prompts, and logicId only appears in the log. Every refusal or
     * prompt returns early, so the code after each check only runs for moves that passed it. The
     * method returns actionCount before its increment, except on the naval-onto-land path.
     */
    public final int moveUnit2(int unit, int row, int col, int forced, int escorted, int logicId) {
        // The origin is saved because unitX and unitY are overwritten later, while the river test,
        // the carrier escort, resolveCombat and tryMoveUnit still need the starting hex.
        int origR = unitX[unit];
        int origU = unitY[unit];
        // Invalid input, meaning unit 0 or a hex outside 80 rows by 56 columns, skips everything
        // and falls through to the final return.
        if (unit > 0 && row > -1 && col > -1 && row < 80 && col < 56) {
            // In the opening turns, side-2 units may not enter side-1 land that belongs to a
            // nation-1 region. With getArmyLevel() at 1, this holds for turns 1 to 3.
            if (unitType[unitClass[unit]] == 2 && turnNumber < 5 - getArmyLevel() && terrainGrid[row][col] == 1
                    && owner[row][col] > 0) {
                int region = regionGrid[row][col];
                if (region > 0 && regionNation[region] == 1) {
                    return actionCount++;
                }
            }
            // These classes refuse a hex when hasNearbyUnitOfType finds another unit of the same
            // class, which keeps such units apart.
            if (unitClass[unit] == 73 && hasNearbyUnitOfType(unit, row, col, 73) > 0) {
                return actionCount++;
            }
            if (unitClass[unit] == 44 && hasNearbyUnitOfType(unit, row, col, 44) > 0) {
                return actionCount++;
            }
            if (unitClass[unit] == 55 && hasNearbyUnitOfType(unit, row, col, 55) > 0) {
                return actionCount++;
            }
            if (unitClass[unit] == 55 && hasNearbyUnitOfType(unit, row, col, 55) > 0) {
                return actionCount++;
            }
            if (unitClass[unit] == 17 && hasNearbyUnitOfType(unit, row, col, 17) > 0) {
                return actionCount++;
            }
            // A freighter reaching a carrier or dive-bomber base delivers its cargo as a dive bomber unit
            if (unitClass[unit] == 77 && (findUnit(row, col, 33) > 0 || findUnit(row, col, 43) > 0)) {
                messageCode = 8513;
                statusText = "Freighter: cargo of naval dive bombers";
                messageLine2 = "delivered after travel of " + readIntFromFileDefault(this, "unit_travel_" + formatThreeDigits(unit) + ".txt") + " hexagons";
                unitClass[unit] = 42;
                copyAssetFile(0, this, "unit_travel_" + formatThreeDigits(unit) + ".txt");
                unitNames[unit] = "Dive Bombers F" + randomBelow(99);
                unitHealth[unit] = 2;
                unitFuel[unit] = maxDiveBomberFuel();
                unitTravel[unit] = 0;
                placeUnit(unit, row, col);
                actionCount2++;
                return actionCount++;
            }
            // A class-71 unit reaching the corner hex 79:55 triggers grantTechExchange while bit 4
            // of shownNotices is clear. The move itself then continues normally.
            if (unitClass[unit] == 71 && (shownNotices & 4) == 0 && row == 79 && col == 55) {
                grantTechExchange(unit);
            }
            // From campaign stage 8 on, country-4 units cannot come within a random distance of
            // hex 42:24. The threshold is rolled anew on each call through rollRandomStat(7).
            if (campaignStage >= 8 && unitCountry[unit] == 4 && distance(42, 24, row, col) < rollRandomStat(7)) {
                return actionCount++;
            }
            // Before 1945, units of countries 5 and 6 are kept out of any region whose name
            // contains "FINLAND". Region numbers may be negative, hence the Math.abs.
            if (currentYear < 1945) {
                int country = unitCountry[unit];
                if (country == 6 || country == 5) {
                    int region = regionGrid[row][col];
                    if (region != 0 && cityNames[Math.abs(region)].contains("FINLAND")) {
                        return actionCount++;
                    }
                }
            }
            // A class-53 unit cannot enter hex 56:33's neighbour 55:33 before turn 19.
            if (unitClass[unit] == 53 && row == 55 && col == 33 && turnNumber < 19) {
                return actionCount++;
            }
            // A naval class aimed at a land hex (owner above 0) is only logged. This path returns
            // actionCount without incrementing it.
            if ((unitClass[unit] == 31 || unitClass[unit] == 53 || unitClass[unit] == 50 || unitClass[unit] == 44
                    || unitClass[unit] == 49) && owner[row][col] > 0) {
                devLog("AI naval unit '" + unitNames[unit] + "' (at " + unitX[unit] + ":" + unitY[unit] + " dist:" + distance(row, col, unitX[unit], unitY[unit])
                        + ") moving to land " + row + ":" + col + "\n\nLogicID:" + logicId + "\n");
                return actionCount;
            }
            // countHostileAdjacent returns a nation index, with 0 for none. A side-1 unit next to
            // such a nation gets the declare-war dialog, with the target stored in pendingRow and
            // pendingCol, and unitGrid is marked when the target is water.
            int neutralNation = countHostileAdjacent(row, col);
            if (unitType[unitClass[unit]] == 1 && neutralNation > 0) {
                pendingRow = row;
                pendingCol = col;
                pendingPlanData = 0;
                showDialog(85, "DECLARE WAR vs " + countryNames[neutralNation].toUpperCase().replace("UK", "BRITISH EMPIRE") + "?",
                        "Are you certain you wish to cross into neutral not-yet-in-war territory, knowing it will trigger an open conflict?\n\nOnce this decision is made, there is no turning back!!\n\n");
                if (owner[row][col] < 1) {
                    unitGrid[row][col] = 1;
                }
                return actionCount++;
            }
            // Class 39 never enters water. The explanation only appears on side 0's turn, but the
            // refusal applies to both sides.
            if (unitClass[unit] == 39 && owner[row][col] < 1) {
                if (activeSide < 1) {
                    messageCode = 8508;
                    statusText = "Air force cannot move over water";
                    messageLine2 = "Game engine limitation";
                }
                return actionCount++;
            }
            // A side-2 unit stepping straight back onto the hex it just left is refused half the
            // time, and a class-17 unit always, unless the move is forced or escorted.
            if (unitType[unitClass[unit]] == 2 && lastAiRow == row && lastAiCol == col && activeSide > 0 && escorted < 1 && forced < 1
                    && (randomBelow(2) == 0 || unitClass[unit] == 17)) {
                return actionCount++;
            }
            // A fuel-less class-49 unit that has travelled more than 9 hexes, sits next to an
            // enemy and has no class-44 unit at either hex loses a flag point and may be set to
            // state 13. After the decrement, a flag value of -1 gives a 1 in 9 chance (roll 0 of
            // 0..8), and -3 makes it certain.
            if (unitClass[unit] == 49 && unitFuel[unit] < 1 && readIntFromFileDefault(this, "unit_travel_" + formatThreeDigits(unit) + ".txt") > 9
                    && hasAdjacentEnemy(unitX[unit], unitY[unit]) > 0
                    && (findUnit(unitX[unit], unitY[unit], 44) < 1 && findUnit(row, col, 44) < 1)) {
                unitAction[unit] = 111;
                unitFlags[unit]--;
                int roll = randomBelow(9);
                int flags = unitFlags[unit];
                if (roll < Math.abs(flags * flags) || countUnitsAt2(unitX[unit], unitY[unit], 49) > 1) {
                    setUnitState(unit, 13);
                }
                return actionCount++;
            }
            // Class-42 rules, in order: no move without fuel, no land hex unless a class-33 unit
            // is there, no immediate return to the player's previous hex, and no landing where the
            // class-42 count already fills the capacity found by countSupportUnits2.
            if (unitClass[unit] == 42) {
                if (unitFuel[unit] < 1) {
                    if (activeSide < 1) {
                        if (findUnit(unitX[unit], unitY[unit], 43) < 1 && findUnit(unitX[unit], unitY[unit], 33) < 1) {
                            showMessage("D I V E   B O M B E R:\n\nOut of fuel!\n\nThis plane will most likely crash land between turns and only survive until HPs run out.\n\nRemember to refuel dive bombers from Aircraft Carriers or Dive-Bomber Bases.\n");
                        } else {
                            showMessage("D I V E   B O M B E R:\n\nOut of fuel!\n\nThis plane might have been DOCKED on purpose to speed up the Carrier.\n\nRemember to refuel dive bombers from Aircraft Carriers or Dive-Bomber Bases.\n");
                        }
                    }
                    return actionCount++;
                }
                if (owner[row][col] > 0 && findUnit(row, col, 33) < 1) {
                    if (activeSide < 1) {
                        showMessage("D I V E   B O M B E R:\n\nThis type of unit cannot move over land!\n\nIn opposite, the regular airforce unit operates only in land.");
                    }
                    return actionCount++;
                }
                if (activeSide < 1 && row == lastPlayerRow && col == lastPlayerCol) {
                    showMessage("D I V E   B O M B E R:\n\nCannot make 190 degree turn and return to the hexagon the unit just flew from.\n");
                    return actionCount++;
                }
                if ((findUnit(row, col, 43) > 0 || findUnit(row, col, 33) > 0) && countUnitsAt2(row, col, 42) >= countSupportUnits2(row, col)) {
                    showMessage("D I V E   B O M B E R:\n\nThere is not enough free capacity in the units located at the target hexagon to take in this dive bomber unit!\n\n");
                    return actionCount++;
                }
            }
            // Without forced or escorted, a class-17 unit is refused 4 times in 5 when hasUnitAt
            // reports a unit at the target.
            if (unitClass[unit] == 17 && forced < 1 && escorted == 0 && hasUnitAt(unit, row, col) > 0 && randomBelow(5) > 0) {
                return actionCount++;
            }
            // Only single-hex steps are allowed, with class 39 exempt. The status text is only set
            // for side-1 units on side 0's turn.
            if (distance(row, col, unitX[unit], unitY[unit]) > 1 && unitClass[unit] != 39) {
                if (activeSide == 0 && unitType[unitClass[unit]] == 1) {
                    statusText = "Cannot move several hexagons at once";
                }
                return actionCount++;
            }
            // Classes 48, 39, 40 and 76 cannot enter a hex controlled by side 2 if it is land or
            // already occupied.
            if ((unitClass[unit] == 48 || unitClass[unit] == 39 || unitClass[unit] == 40 || unitClass[unit] == 76) && terrainGrid[row][col] == 2
                    && (owner[row][col] > 0 || frontGrid[row][col] > 0)) {
                if (activeSide < 1) {
                    messageCode = 8508;
                    statusText = "This type of non-combat unit cannot move";
                    messageLine2 = "into enemy-held area on its own";
                }
                return actionCount++;
            }
            // When a side-1 unit enters a bonus hex registered to itself, every slot that names
            // this unit is cleared, not just the one that matched.
            if (unitType[unitClass[unit]] == 1 && findBonus(row, col) == unit) {
                for (int slot = 0; slot < 30; slot++) {
                    if (bonusUnits[slot] == unit) {
                        bonusUnits[slot] = 0;
                        bonusRows[slot] = 0;
                        bonusCols[slot] = 0;
                    }
                }
            }
            // This else-if chain only lets the out-of-fuel refusal hit units not caught by an
            // earlier branch. For example, a class-10 unit heading onto water just bumps
            // actionCount and goes on, even with no fuel.
            if (unitClass[unit] == 32 && owner[row][col] > 0 && terrainGrid[row][col] == 1) {
                actionCount++;
            } else if (unitClass[unit] == 10 && owner[row][col] < 1 && terrainGrid[row][col] == 1) {
                actionCount++;
            } else if (unitClass[unit] == 10 && owner[unitX[unit]][unitY[unit]] < 1 && owner[row][col] > 0 && terrainGrid[row][col] == 1) {
                actionCount++;
            } else if (isSpecialTile(unitClass[unit]) > 0 && unitFuel[unit] < 1) {
                messageCode = 8509;
                int outOfFuelType = unitClass[unit];
                if (outOfFuelType == 10 || outOfFuelType == 39) {
                    statusText = "Out of fuel!";
                    messageLine2 = "Refuel with trucks!";
                }
                if (outOfFuelType == 42) {
                    statusText = "Out of fuel!";
                    messageLine2 = "Should have returned to carrier in time!";
                }
                if (outOfFuelType == 32 || outOfFuelType == 51 || outOfFuelType == 71 || outOfFuelType == 43) {
                    statusText = "Out of fuel!";
                    messageLine2 = "Refuel from Oilfield or Tanker!";
                }
                return actionCount++;
            }
            // The move-back prompt is spaced out by whole seconds. After a prompt at second 100,
            // the next one needs uptime above 102, so it appears at 103 at the earliest; inside
            // that window the step back goes ahead without asking.
            if (row == lastPlayerRow && col == lastPlayerCol && confirmMoveBack > 0 && activeSide < 1 && SystemClock.uptimeMillis() / 1000L > lastPromptTime + 2L
                    && unitType[unitClass[unit]] == 1 && escorted < 1 && forced < 1 && activeSide < 1) {
                lastPromptTime = SystemClock.uptimeMillis() / 1000L;
                pendingUnit = unit;
                pendingRow = row;
                pendingCol = col;
                pendingPlanData = forced;
                showDialog(89, "MOVE BACK?",
                        "Are you sure you want to instantly move back to where you just came from?".concat(getDisableHint()));
                return actionCount++;
            }
            // These prompts are skipped when the target equals the pending hex left by an earlier
            // dialog, so repeating that move does not ask again. The exclusions keep generals, air
            // units and a few support classes out of the first three prompts.
            if (pendingRow != row || pendingCol != col) {
                int movingType = unitClass[unit];
                if (unitType[movingType] == 1 && escorted < 1 && forced < 1 && movingType != 39 && movingType != 48 && movingType != 42 && movingType != 34) {
                    if (movingType == 43 && confirmCarrierStack > 0 && findUnitExcluding(row, col, 43, unit) > 0) {
                        pendingUnit = unit;
                        pendingRow = row;
                        pendingCol = col;
                        pendingPlanData = forced;
                        showDialog(91, "MOVE CARRIER OVER CARRIER?",
                                "Are you sure you want to move a carrier over another carrier? This might result in dive bomber units mixing."
                                .concat(getDisableHint()));
                        return actionCount++;
                    }
                    if (confirmTensionMove > 0 && raisesTensions(unit, row, col) > 0) {
                        pendingUnit = unit;
                        pendingRow = row;
                        pendingCol = col;
                        pendingPlanData = forced;
                        showDialog(90, "MOVE AND RAISE TENSIONS?",
                                "Are you sure you want to make this movement, as it is likely to increase tensions?"
                                .concat(getDisableHint()));
                        return actionCount++;
                    }
                    if (confirmStackMove > 0 && findUnitAt(row, col, unitType[unitClass[unit]]) > 0 && frontGrid[row][col] - countBlockingUnits(row, col) > 0) {
                        pendingUnit = unit;
                        pendingRow = row;
                        pendingCol = col;
                        pendingPlanData = forced;
                        showDialog(82, "MOVE INTO A HEXAGON WITH UNITS?",
                                "Are you sure you want to move into a hexagon which already has one or more units in it?"
                                .concat(getDisableHint()));
                        return actionCount++;
                    }
                }
                int restingType = unitClass[unit];
                // A unit counts as resting while unitFlags is positive and it is below full
                // health. Moving clears unitFlags near the end of the method, which ends the rest.
                if (unitType[restingType] == 1 && escorted < 1 && forced < 1 && confirmRestingMove > 0 && unitFlags[unit] > 0
                        && unitHealth[unit] < typeMaxHealth[restingType]) {
                    pendingUnit = unit;
                    pendingRow = row;
                    pendingCol = col;
                    pendingPlanData = forced;
                    showDialog(84, "MOVE A RESTING UNIT?",
                            "Are you sure you want to move a unit that is currently resting (regaining HPs)?"
                            .concat(getDisableHint()));
                    return actionCount++;
                }
            }
            // The river prompt needs a land-to-land step that canMoveBetween reports as a
            // crossing, with friendly-adjacency counted at the target. riverCrossConfirmed set to
            // anything but 0 suppresses it once.
            if (unitClass[unit] != 39 && unitClass[unit] != 48) {
                int fromRow = unitX[unit];
                int fromCol = unitY[unit];
                if (owner[fromRow][fromCol] > 0 && owner[row][col] > 0 && (canMoveBetween(true, row, col, fromRow, fromCol) == 1
                        && unitType[unitClass[unit]] == 1 && riverCrossConfirmed == 0 && escorted < 1 && confirmRiverCross > 0
                        && countAdjacentFriendly(row, col, 1) > 0)) {
                    pendingUnit = unit;
                    pendingRow = row;
                    pendingCol = col;
                    pendingPlanData = forced;
                    showDialog(3, "CROSS RIVER?",
                            "Are you sure you want to cross the river?\n\nThe adjacent enemy units mean there will be an extra MP cost. Pontoons assigned to the crossing unit would reduce the cost of the crossing.\n\n"
                            .concat(getDisableHint()));
                    return actionCount++;
                }
            }
            // Cleared here because the move is now past all prompts, so a confirmed crossing
            // cannot carry over to the next move.
            riverCrossConfirmed = 0;
            int enteredEnemyArea;
            // Records whether a side-1 unit is stepping into side-2 territory; the final block
            // uses this to open cards and run the interception. Class 57 additionally gains 0 to
            // 100 fatigue there.
            if (unitType[unitClass[unit]] == 1 && terrainGrid[row][col] == 2) {
                if (unitClass[unit] == 57) {
                    int fatigue = unitFatigue[unit];
                    unitFatigue[unit] = clampRandom(rollRandomStat(55) + fatigue, 0, 100);
                }
                enteredEnemyArea = 1;
            } else {
                enteredEnemyArea = 0;
            }
            // Counts side-2 entries into side-1 hexes.
            if (unitType[unitClass[unit]] == 2 && terrainGrid[row][col] == 1) {
                aiIncursions++;
            }
            // Labelled block: breaking out of it skips all fuel deduction for this move, which is
            // what a shipping-lane saving does.
            fuelUse: {
                int fuelType = unitClass[unit];
                if ((fuelType == 31 || fuelType == 53 || fuelType == 44 || fuelType == 49 || isSpecialTile(fuelType) > 0) && unitFuel[unit] > 0) {
                    // Shipping lanes may save the fuel of the move
                    if (owner[row][col] == -5) {
                        int laneType = unitClass[unit];
                        // A lane saving needs a side-1 unit on a side-1 lane hex, and class 42
                        // also has to win a rare extra roll. Any one of three rolls then suffices;
                        // at full health 3 the middle one is randomBelow(11) == 0.
                        if (unitType[laneType] == 1 && terrainGrid[row][col] == 1 && (laneType != 42 || randomBelow(getArmyLevel() + 9) == 0)
                                && (randomBelow(resourceCounts[0] / 2 + 100 + reserveUnits) < 50 - turnNumber / 20 + frontGrid[row][col]
                                || randomBelow(unitHealth[unit] * unitHealth[unit] + 2) == 0 || defenceBonus() + 2 < rollRandomStat(33))) {
                            messageCode = 8838;
                            statusText = "Moved via a Shipping Lane saving fuel";
                            reserveUnits++;
                            break fuelUse;
                        }
                    }
                    // A class-10 unit that is currently on water spends no fuel; it only bumps
                    // actionCount.
                    if (unitClass[unit] == 10 && owner[unitX[unit]][unitY[unit]] < 1) {
                        actionCount++;
                    } else if (unitFuel[unit] > 0) {
                        // Air force uses fuel on every other move
                        if (unitClass[unit] == 39 && airFuelSkipUnit == unit) {
                            // Class 39 pays on alternate moves. The first move costs 1 fuel and
                            // records the unit, the second is free and resets the marker to -9,
                            // and the third costs again. A different class-39 move in between
                            // takes over the marker.
                            airFuelSkipUnit = -9;
                        } else {
                            unitFuel[unit]--;
                            if (unitClass[unit] == 39) {
                                airFuelSkipUnit = unit;
                            }
                        }
                    }
                }
            }
            if (unitClass[unit] == 55 && unitFuel[unit] > 0) {
                assignUnitStats(unit, row, col);
            }
            if (unitClass[unit] == 31 || unitClass[unit] == 53 || unitClass[unit] == 44 || unitClass[unit] == 50) {
                refreshUnitStat(unit, row, col);
            }
            if (unitClass[unit] == 34 && unitFuel[unit] > 0) {
                refuelUnit(unit, row, col);
            }
            if (unitClass[unit] == 40) {
                transferFuel(unit, row, col);
            }
            if (unitClass[unit] == 76) {
                transferFuel2(unit, row, col);
            }
            // On land, a class-10 or class-39 unit below getReinforcementRate() fuel refuels from
            // the nearest class-40 unit, and failing that from a class-76 unit. Each search widens
            // its range one step at a time and stops at the first source found.
            if (unitClass[unit] != 40 && unitClass[unit] != 76 && owner[row][col] > 0 && unitFuel[unit] < getReinforcementRate()) {
                if (unitClass[unit] == 10 || unitClass[unit] == 39) {
                    int source = -1;
                    for (int range = 1; range < getReinforcementRate() + 1; range++) {
                        if (source < 1) {
                            source = findFuelSource(40, row, col, range, unit);
                        }
                    }
                    for (int range = 1; range < pickSupportUnit() + 1; range++) {
                        if (source < 1) {
                            source = findFuelSource(76, row, col, range, unit);
                        }
                    }
                    if (source > 0) {
                        // The transfer fills the unit up to the rate but never takes more than the
                        // source holds. For example, rate 6, own fuel 2 and source fuel 3 gives a
                        // transfer of 3; the source then has 0 and the unit 5.
                        int transfer = getReinforcementRate() - unitFuel[unit];
                        if (transfer > unitFuel[source]) {
                            transfer = unitFuel[source];
                        }
                        unitFuel[unit] += transfer;
                        unitAnimation[unit] = 880;
                        unitFuel[source] -= transfer;
                        if (randomBelow(transfer + 2) > randomBelow(6)) {
                            unitTravel[source]--;
                        }
                        messageCode = 8509;
                        statusText = unitNames[unit] + " took " + transfer + " fuel to";
                        messageLine2 = GameMath.appendIntAndString(new StringBuilder().append(unitNames[source]).append(" (fuel now: "), unitFuel[unit], ")");
                        resetCounters();
                    }
                }
            }
            // Classes 32, 51, 71 and 43 draw fuel from a class-34 unit in the target hex, up to a
            // per-class cap. For example, with a cap of 20, own fuel 15 and tanker fuel 10, 5 is
            // transferred.
            if (unitClass[unit] == 32 || unitClass[unit] == 51 || unitClass[unit] == 71 || unitClass[unit] == 43) {
                int tanker = findUnitExcluding(row, col, 34, unit);
                if (tanker > 0) {
                    int tankerHp = unitFuel[tanker];
                    if (unitClass[unit] == 43) {
                        if (unitFuel[unit] + tankerHp > armorCaps()) {
                            tankerHp = armorCaps() - unitFuel[unit];
                        }
                    } else if (unitClass[unit] == 51) {
                        if (unitFuel[unit] + tankerHp > computeReserveLimit()) {
                            tankerHp = computeReserveLimit() - unitFuel[unit];
                        }
                    } else if (unitClass[unit] == 71) {
                        if (unitFuel[unit] + tankerHp > getSupplyDelay()) {
                            tankerHp = getSupplyDelay() - unitFuel[unit];
                        }
                    } else {
                        if (unitFuel[unit] + tankerHp > getBombardRange()) {
                            tankerHp = getBombardRange() - unitFuel[unit];
                        }
                    }
                    // A result at or below 0, meaning the unit is already at its cap, transfers
                    // nothing. Otherwise both units may lose 0 to 2 move points each.
                    if (tankerHp > 0) {
                        unitFuel[tanker] -= tankerHp;
                        unitFuel[unit] += tankerHp;
                        int tankerMoves = unitTravel[tanker];
                        if (tankerMoves > 0) {
                            unitTravel[tanker] = tankerMoves - randomBelow(2) - randomBelow(2);
                        }
                        int ownMoves = unitTravel[unit];
                        if (ownMoves > 0) {
                            unitTravel[unit] = ownMoves - randomBelow(2) - randomBelow(2);
                        }
                        messageCode = 8509;
                        statusText = GameMath.appendTwoStrings(new StringBuilder(), unitNames[tanker], " gave");
                        messageLine2 = GameMath.appendTwoStrings(new StringBuilder().append(tankerHp).append(" fuel to "), unitNames[unit], "!");
                        resetCounters();
                    }
                }
            }
            // A class-29 unit may only enter land held by side 1. Owner values 17, 18 and 19 are
            // refused with their own message, and other values are checked against a list of
            // allowed types.
            if (unitClass[unit] == 29) {
                int terrain = owner[row][col];
                if (terrain > 0) {
                    if (terrainGrid[row][col] == 1) {
                        if (terrain == 17 || terrain == 19 || terrain == 18) {
                            if (activeSide < 1) {
                                showMessage("S U P P L Y   S H I P:\n\nSupply Ship can not land on top of busy activity and infrastructure, like oilfield, iron-coal mines, or industry.\n\n");
                            }
                            return actionCount++;
                        }
                        // The allowed landing types are owner values 1, 15, 3, 4 and 11, plus
                        // anything above 30.
                        if (terrain != 1 && terrain != 15 && terrain <= 30 && terrain != 3 && terrain != 4 && terrain != 11) {
                            if (activeSide < 1) {
                                showMessage("S U P P L Y   S H I P:\n\nSupply Ship can only land on normal clear terrain or city/hospital/airfield! Forest, hill, swamp, hospital, airfield, etc. are not allowed landing areas.\n\n");
                            }
                            return actionCount++;
                        }
                        // The landing succeeds with at most one ground combat unit in the hex. The
                        // ship becomes a class-30 depot and moves directly with its own frontGrid
                        // update, then returns early, which skips fuel use, the travel file and
                        // combat resolution.
                        if (frontGrid[row][col] - countBlockingUnits(row, col) < 2) {
                            unitClass[unit] = 30;
                            addLogEntry(unit, "Landed " + describeLocation(row, col) + ", and turned into a supply depot.");
                            unitNames[unit] = unitNames[unit].replace("Ship", "Depot");
                            unitTravel[unit] = 0;
                            statusText = "Supply Ship landed";
                            messageLine2 = "and turned into a supply depot";
                            messageCode = 7;
                            resetCounters();
                            if (markedUnit > 0) {
                                previousMarkedUnit = markedUnit;
                            }
                            markedUnit = -1;
                            frontGrid[unitX[unit]][unitY[unit]]--;
                            unitX[unit] = row;
                            unitY[unit] = col;
                            frontGrid[unitX[unit]][col]++;
                            recountTileOccupancy();
                            return actionCount++;
                        }
                        if (activeSide < 1) {
                            showMessage("S U P P L Y   S H I P:\n\nThis hexagon is overcrowded with ground combat units. Supply Ship can only land on hexagons with at most 1 ground combat unit already in it!\n\n");
                        }
                        return actionCount++;
                    }
                    if (activeSide < 1) {
                        showMessage("S U P P L Y   S H I P:\n\nSupply Ship cannot land on enemy controlled hexagon as it would instantly be seized by the enemy forces!\n\n");
                    }
                    return actionCount++;
                }
            }
            // Class 76 may only enter owner-15 hexes, which the message calls railways.
            if (unitClass[unit] == 76 && owner[row][col] != 15) {
                messageCode = 8510;
                statusText = "Fuel Carriage only moves on railways EXCEPT";
                messageLine2 = "to bump adjacent units to give fuel";
                return actionCount++;
            }
            // Classes approved by isTrainingAvailable, and classes 34 and 55, may not enter land.
            // A class-32 unit in that group gets the scuttle offer instead, stored in the pending
            // fields.
            if (isTrainingAvailable(unit) > 0 || unitClass[unit] == 34 || unitClass[unit] == 55) {
                int terrain = owner[row][col];
                if (terrain > 0) {
                    if (unitClass[unit] == 32) {
                        pendingUnit = unit;
                        pendingRow = row;
                        pendingCol = col;
                        showDialog(66, "SCUTTLE BATTLESHIP?",
                                "The battleship will be sunk and lost forever, you will gain small weak sailor unit and a tiny supply depot.\n\nOther naval ship types cannot be scuttled, only battleships.");
                    } else if (activeSide == 0 && unitType[unitClass[unit]] == 1) {
                        messageCode = 8508;
                        statusText = "This type of naval unit type";
                        messageLine2 = terrain == 7 ? "Cannot move on ice" : "Cannot move on land";
                    }
                    return actionCount++;
                }
            }
            // Side-2 checks: entering a hex with side-1 units is logged and refused, because
            // combat is handled elsewhere. The stacking limit comes from GameMath.modSum of turn
            // plus unit and stackSeed, so it varies by unit and turn.
            if (unitType[unitClass[unit]] == 2) {
                if (findUnitAt(row, col, 1) > 0) {
                    devLog("AI unit " + unitNames[unit] + " trying to move into a hexagon with plr combat units " + describeLocation(row, col)
                            + "!\n\nPlr UT here: " + findUnitOfType(row, col)
                            + "\n\nBattle-Units-method should have been called WTF!\n\n");
                    return actionCount++;
                }
                // A side-2 unit at health 1 or below, or a forced or escorted one, ignores this
                // stacking limit.
                if (frontGrid[row][col] > GameMath.modSum(turnNumber + unit, stackSeed, 5, 2) && forced < 1 && escorted < 1 && unitHealth[unit] > 1) {
                    return actionCount++;
                }
                if (terrainGrid[row][col] == 1) {
                    if (unitHealth[unit] == 0) {
                        return actionCount++;
                    }
                    if (unitClass[unit] == 55 || unitClass[unit] == 73) {
                        return actionCount++;
                    }
                }
            }
            // Embarking: moving from land to water
            int fromRow = unitX[unit];
            int fromCol = unitY[unit];
            if (owner[fromRow][fromCol] > 0 && owner[row][col] < 1) {
                int embarkType = unitClass[unit];
                if (unitType[embarkType] == 2 || embarkType == 39 || embarkType == 30 || embarkType == 24) {
                    return actionCount++;
                }
                // The embark limit per turn is technologyLevel / 2 + 1; technologyLevel 4 allows 3
                // units. Class 48 is exempt and not counted. Side-2 units and classes 39, 30 and
                // 24 never embark.
                if (embarkedCount >= technologyLevel / 2 + 1 && embarkType != 48) {
                    showMessage("E M B A R K:\n\nYou had already embarked the maximum number of units per turn during this ongoing turn.\n\nOnly "
                            + (technologyLevel / 2 + 1) + " unit" + pluralSuffix(technologyLevel / 2 + 1)
                            + " per turn can re-embark (move from land to water). Generals are excluded from this count.\n\nFunding technology will increase embarking limitation.\n\n");
                    return actionCount++;
                }
                // Unless hasSpecialEvent finds something at the origin or countTilesOfOwner finds
                // something at the target, the embark becomes an emergency prompt stored in the
                // pending fields.
                if (hasSpecialEvent(fromRow, fromCol) <= 0 && countTilesOfOwner(row, col) <= 0) {
                    pendingUnit = unit;
                    pendingRow = row;
                    pendingCol = col;
                    pendingPlanData = forced;
                    showDialog(73, "EMERGENCY EMBARK?",
                            "Units can only orderly embark by moving from city to water or from land to harbor.\n\nAttempting to desperately move from land to water will likely cause HP, MP, fuel losses and is only advised as a last resort action.");
                    return actionCount++;
                }
                actionCount++;
                if (unitClass[unit] != 48) {
                    embarkedCount++;
                }
                if (showEmbarkInfo > 0) {
                    showMessage("E M B A R K:\n\nUnit successfully moved from land to water.\n\n" + (technologyLevel / 2 + 1 - embarkedCount)
                            + " more unit" + pluralSuffix(technologyLevel / 2 + 1 - embarkedCount)
                            + " can embark during this turn.\n\nFunding technology will increase this limitation.\n\nGenerals are excluded from this count.\n\n");
                }
                GameMath.postFormattedMessage(this, row, col, "Embarked ", unit);
                // Two separate rolls can each cost a move point while more than 1 remains. With
                // supplyWarning() 2, checkLowMorale2() 0 and getArmyLevel() 1, each roll is
                // randomBelow(8) < 3, a 3-in-8 chance.
                if (unitTravel[unit] > 1) {
                    int moraleFactor = 7 - checkLowMorale2();
                    if (randomBelow(supplyWarning() + moraleFactor - getArmyLevel()) < 3) {
                        unitTravel[unit]--;
                    }
                }
                if (unitTravel[unit] > 1) {
                    int moraleFactor = 7 - checkLowMorale2();
                    if (randomBelow(supplyWarning() + moraleFactor - getArmyLevel()) < 3) {
                        unitTravel[unit]--;
                    }
                }
                if (unitTravel[unit] > 0 && terrainGrid[row][col] == 2) {
                    unitTravel[unit]--;
                }
                if (unitFlags[unit] != 0) {
                    unitFlags[unit] = 0;
                }
            }
            // Landing: moving from water to land
            int landed;
            // Landing applies when moving from water onto land, except for classes flagged by
            // getAirFlag or getTransportFlag. The result is recorded in landed, which is later
            // passed to chooseMoveTargets and tryMoveUnit.
            if (owner[unitX[unit]][unitY[unit]] < 1 && owner[row][col] > 0 && getAirFlag(unitClass[unit]) < 1 && getTransportFlag(unitClass[unit]) < 1) {
                if (typeCombat[unitClass[unit]] > 0 && frontGrid[row][col] - countBlockingUnits(row, col) > 0 && unitType[unitClass[unit]] == 1) {
                    showMessage("L A N D I N G:\n\nCombat unit can only land on hexagon without other ground combat units!\n\n");
                    return actionCount++;
                }
                if (unitType[unitClass[unit]] == 1 && introDialogs > 0 && owner[row][col] == 5 && (shownNotices & 8) == 0) {
                    shownNotices |= 8;
                    showMessage("L A N D I N G:\n\nNOTICE!\n\nIf you land on a hill/mountain, then any possible supply ships CANNOT land on this same hexagon!\n\nThis is a once-per-game notice that can be disabled from settings via switching the Include Intro Dialogs OFF.");
                    return actionCount++;
                }
                unitAnimation[unit] = 755;
                if (unitType[unitClass[unit]] == 1) {
                    removeUnitAt(unit, 61);
                }
                GameMath.postFormattedMessage(this, row, col, "Landed ", unit);
                // Side-2 landings on side-1 ground in regions named after those countries spawn
                // local rebels. lastRebelTurn is updated for any nonzero region, even one without
                // rebels, which blocks rebels this turn and next.
                if (unitType[unitClass[unit]] == 2 && terrainGrid[row][col] == 1 && turnNumber != lastRebelTurn && turnNumber != lastRebelTurn + 1) {
                    int region = Math.abs(regionGrid[row][col]);
                    if (region > 0) {
                        if (cityNames[region].contains("NORWAY") || cityNames[region].contains("UK ") || cityNames[region].contains("FRANCE")
                                || cityNames[region].contains("SPAIN") || cityNames[region].contains("ALGERIA")
                                || cityNames[region].contains("ITALY")) {
                            createUnit(row, col, 37, "Local Rebels supporting landing " + randomBelow(99), 5 - randomBelow(3 - rebelLevel()), -9, 1,
                                    unitCountry[unit], 399102592);
                        }
                        lastRebelTurn = turnNumber;
                    }
                }
                unitFatigue[unit] = 0;
                int landingTerrain = owner[row][col];
                // The landing penalty takes 1 move point, or 2 if that would still leave more than
                // 2. With 5 points the unit ends with 3, and with 3 it ends with 2. Hill and
                // owner-2 hexes, escorts and high landingRisk always cost.
                if (landingTerrain == 5 || landingTerrain == 2 || randomBelow(7 - getArmyLevel()) == 0 || escorted > 0
                        || landingRisk(row, col, randomAvgOfTwoLowest(3) + 1, unitType[unitClass[unit]]) > 179) {
                    int moves = unitTravel[unit];
                    if ((unitTravel[unit] = moves - 1) > 2) {
                        unitTravel[unit] = moves - 2;
                    }
                }
                landed = 1;
            } else {
                landed = 0;
            }
            // When a depot in the hex holds more than 3 fuel and an enemy is near, part of its
            // fuel moves to a new rescue depot at findSupplyHex. With fuel 20 and roll 3 the new
            // depot gets 15 and the old keeps 5; with fuel 10 and roll 1 integer division leaves 2
            // and 7.
            if (unitType[unitClass[unit]] == 2 && terrainGrid[row][col] == 1 && findUnit(row, col, 30) > 0) {
                int depot = findUnit(row, col, 30);
                int supportRoll = randomBelow(3) + 1;
                if (depot > 0 && unitFuel[depot] > 3 && countEnemyNear(row, col, 1, 1) > 0) {
                    int supplyHex = findSupplyHex(row, col);
                    if (supplyHex > -1) {
                        int rescueDepot = createUnitAt(normalizeStep(supplyHex), supplyHex / 1000, 30, -8, 1, 277863149, "Rescue Depot R" + randomBelow(999));
                        if (rescueDepot > 0) {
                            unitFuel[rescueDepot] = unitFuel[depot] * supportRoll / 4;
                            decrementSmokeCount(rescueDepot);
                            unitFuel[depot] = (4 - supportRoll) * unitFuel[depot] / 4;
                        }
                    }
                }
            }
            // The origin is still in unitX here. A side-2 unit landing with unitStatus between 1
            // and 163 creates a landing depot, unless it is class 17 or findGuardUnit finds a
            // guard. It also logs and queues the event, clears unitStatus, and pays an extra move
            // point on owner 5.
            if (owner[unitX[unit]][unitY[unit]] < 1 && owner[row][col] > 0) {
                int landingType = unitClass[unit];
                if (unitType[landingType] == 2) {
                    int status = unitStatus[unit];
                    if (status > 0 && status < 164 && getTransportFlag(landingType) < 1) {
                        if (unitClass[unit] != 17 && findGuardUnit(row, col, rollRandomStat(22), GameMath.modSum(turnNumber + unit, moveSeed, 3, 1)) < 1) {
                            String depotName = nationNames[unitCountry[unit]] + " Landing Depot " + randomBelow(999);
                            int landingDepot = createUnitAt(row, col, 30, -8, unitCountry[unit], 738237968, depotName);
                            if (landingDepot > 0) {
                                unitReadiness[landingDepot] = 0;
                            }
                        }
                        prependMessageLine2("\u2014 Enemy landed " + describeLocation(row, col) + ".\n");
                        queueEvent(row, col, 9);
                        unitStatus[unit] = 0;
                        if (owner[row][col] == 5) {
                            unitTravel[unit]--;
                        }
                    }
                }
            }
            if (unitType[unitClass[unit]] == 1) {
                int playerType = unitClass[unit];
                // The healing hint appears once per game: flag 2 is set before the dialog, so
                // later moves skip it.
                if (activeSide == 0 && introDialogs > 0 && unitHealth[unit] < typeMaxHealth[playerType] && isHealingHex(row, col) > 0 && isFlagSet(2) == 0) {
                    setFlag(2);
                    showInfoDialog(787, loadTextString(9997, 0));
                }
                if (row == 1 && col == 52 && terrainGrid[1][52] == 2) {
                    showMessage("RUBBER\n\nCongratulations! You now control the plantations producing rubber, this allows infantry to automatically get extra MPs from time to time.\n\nRubber was essential for producing tires for trucks, tanks, and aircraft, which were vital for mobility and logistics. Plus, rubber was used in aircraft tires, seals, and insulation, critical for maintaining and expanding air force. Not to forget that Rubber was used in various seals and gaskets for engines, vehicles, and ships, ensuring their proper functioning.\n\n");
                }
                // At 39:20, an undamaged carrier with no class 31, 53 or 44 unit present may buy a
                // dive bomber. The fewer-than-2 check counts bombers at its origin hex. With 5
                // dive bombers the price is 5 / 2 + 2 = 4 oil and 4 iron-coal; the dialog returns
                // early, but a refusal lets the move continue.
                if (row == 39 && col == 20 && unitClass[unit] == 43) {
                    if (findUnit(row, col, 31) < 1 && findUnit(row, col, 53) < 1 && findUnit(row, col, 44) < 1) {
                        if (unitHealth[unit] >= typeMaxHealth[unitClass[unit]]) {
                            if (countUnitsAt2(unitX[unit], unitY[unit], 42) < 2) {
                                int costOil = countUnitsOfType(42) / 2 + 2;
                                int cost2 = countUnitsOfType(42) / 2 + 2;
                                if (computeIncome() >= costOil && ironCoalStock >= cost2) {
                                    showDialog(78, "ADD 1 MORE DIVE BOMBER TO THIS CARRIER?",
                                            "COST: " + costOil + " oil and " + cost2
                                            + " iron-coal.\n\nResources available:\n\u2014 " + computeIncome()
                                            + " oil (not locked in tankers/bases)\n\u2014 " + ironCoalStock
                                            + " iron-coal.\n\nYou currently have " + countUnitsOfType(43) + " carriers and " + countUnitsOfType(42)
                                            + " dive bombers.\n\n");
                                    return actionCount++;
                                }
                                showMessage("CARRIER: ADD MORE DIVE BOMBERS\n\nNot enough fuel (oil) or iron-coal to produce dive bombers at the moment.\n\n");
                            } else {
                                showMessage("CARRIER: ADD MORE DIVE BOMBERS\n\nThe selected carrier is already holding a maximum number of dive bombers.\n\nPlease fly the already existing dive bombers to another carrier or dive-bomber base.\n\n");
                            }
                        } else {
                            showMessage("CARRIER: ADD MORE DIVE BOMBERS\n\nThe selected carrier must have FULL HPs to be able to purchase new dive bombers.\n\nPlease rest and repair in Harbor (anchor symbol) to regain full HPs.\n\n");
                        }
                    } else {
                        showMessage("CARRIER: ADD MORE DIVE BOMBERS\n\nEnemy activity so close to Germany renders this function invalid!\n\n");
                    }
                }
                // Warships and bombers in enemy waters near neutral borders raise tensions
                int shipType = unitClass[unit];
                // Healthy warships in side-2 hexes inside three map boxes raise tensions[8], [11]
                // or [10], each only while below 100. The health test against a parity value means
                // units at health 1 pass only on some turn-and-unit combinations.
                if ((shipType == 32 || shipType == 43 || shipType == 51 || shipType == 71) && unitHealth[unit] > (turnNumber + unit + moveSeed) % 2
                        && terrainGrid[row][col] == 2) {
                    if (row > 55 && col > 30 && col < 40 && tensions[8] < 100) {
                        raiseTension(rollRandomStat(countEnemyNear(row, col, 1, 2) + 2) + 2, countSupportUnitsAt(row, col), 1, 8, 8, describeNavalDeployment("British"));
                    }
                    if (row > 46 && col < 30 && tensions[11] < 100) {
                        raiseTension(rollRandomStat(countEnemyNear(row, col, 1, 1) + 2) + 2, countSupportUnitsAt(row, col), 1, 11, -9, describeNavalDeployment("Soviet"));
                    }
                    if (row < getArmyLevel() + 13 && tensions[10] < 100) {
                        if (unitClass[unit] == 43 && randomBelow(getArmyLevel() + 8) < 5 && distance(31, 15, unitX[unit], unitY[unit]) < 6) {
                            raiseTension(rollRandomStat(countEnemyNear(row, col, 1, 2) / 2 + 2) + 1, countSupportUnitsAt(row, col), 1, 10, -9, describeNavalDeployment("American"));
                        } else {
                            raiseTension(rollRandomStat(countEnemyNear(row, col, 1, 2) + 2) + 2, countSupportUnitsAt(row, col), 1, 10, -9, describeNavalDeployment("American"));
                        }
                    }
                }
                // Healthy land forces gathering near neutral borders raise tensions
                int landType = unitClass[unit];
                if (landType == 5 || landType == 14 || landType == 10) {
                    int health = unitHealth[unit];
                    int healthSeedBase = turnNumber + unit;
                    // Land classes 5, 14 and 10 count only near full health. With a maximum of 10,
                    // the required health is 9 or 8 depending on the parity of turn, unit and
                    // stackSeed.
                    if (health > (healthSeed + healthSeedBase) % 2 && health >= typeMaxHealth[landType] - 1 - (healthSeedBase + stackSeed) % 2) {
                        if (row > 55 && col > 30 && col < 40 && tensions[8] < 100 && countNearbyUnitsOfType(row, col, 8) > 2) {
                            raiseTension(rollRandomStat(countEnemyNear(row, col, 1, 2) + 2) + 2, countSupportUnitsAt(row, col), 1, 8, 8,
                                    "Gathering a military force near British borders!");
                        }
                        if (row > 46 && col < 30 && tensions[11] < 100 && countNearbyUnitsOfType(row, col, 11) > GameMath.modSum(turnNumber + unit, tensionSeed, 2, 2)) {
                            raiseTension(rollRandomStat(countEnemyNear(row, col, 1, 1) + 2) + 2, countSupportUnitsAt(row, col), 1, 11, -9,
                                    "Gathering a military force near Soviet borders!");
                        }
                        if (row < getArmyLevel() + 13 && tensions[10] < 100 && countNearbyUnitsOfType(row, col, 10) > 1) {
                            raiseTension(rollRandomStat(countEnemyNear(row, col, 1, 2) + 2) + 2, countSupportUnitsAt(row, col), 1, 10, -9,
                                    "Gathering a military force near American borders!");
                        }
                    }
                }
            }
            if (unitType[unitClass[unit]] == 1 && findUnit(row, col, 55) > 0) {
                handleEnemyFuelTanker(unit, row, col);
            }
            // From here the move is committed. Facing and planning are computed before the
            // position changes, and a unit's animation is cleared unless it holds 896.
            computeFacing(unit, row, col);
            planMove(unit, row, col);
            if (unitAnimation[unit] != 896) {
                unitAnimation[unit] = 0;
            }
            actionCount2++;
            // Sea mines (type 18) in the target hex
            for (int mine = 1; mine < 980; mine++) {
                if (unitClass[mine] == 18 && unitX[mine] == row && unitY[mine] == col && mine != unit) {
                    int victimType = unitClass[unit];
                    if (victimType != 49 && victimType != 42 && (victimType != 50 || randomBelow(5) == 0)
                            && (unitType[unitClass[unit]] == 2 || randomBelow(100 - resourceCounts[0] / 2) < mineHitChance * 2)) {
                        unitTravel[unit] -= unitTravel2[unitClass[unit]];
                        readyUnit = unit;
                        readyTarget = unit;
                        int hitType = unitClass[unit];
                        int evictionDelta;
                        if (unitType[hitType] == 2 && owner[unitX[unit]][unitY[unit]] < 1) {
                            evictionDelta = randomBelow(clampRandom(unitTravel2[hitType] + 1, 2, 222));
                            unitTravel[unit] -= evictionDelta;
                        } else {
                            evictionDelta = 0;
                        }
                        // A side-2 unit that is hit may also lose health when above 2 (class 50
                        // always) and not on land. Dropping below 0 sinks it with state 10 and
                        // ends the move at once; otherwise the animation is set from the
                        // move-point loss, clamped to 1..8, plus 740.
                        if (unitType[unitClass[unit]] == 2 && randomBelow(getCommandLevel() + 5) < supplyWarning() + 1) {
                            int health = unitHealth[unit];
                            if ((health > 2 || unitClass[unit] == 50) && owner[row][col] < 1) {
                                health--;
                                unitHealth[unit] = health;
                                if (health < 0) {
                                    setUnitState(unit, 10);
                                    setUnitState(mine, 0);
                                    return actionCount++;
                                }
                            } else {
                                unitAnimation[unit] = clampRandom(unitTravel2[unitClass[unit]] + evictionDelta, 1, 8) + 740;
                            }
                        } else {
                            unitAnimation[unit] = clampRandom(unitTravel2[unitClass[unit]] + evictionDelta, 1, 8) + 740;
                        }
                        setUnitState(mine, 0);
                    }
                }
            }
            // unitX and unitY still hold the origin, so these fields receive the hex the unit is
            // leaving, not the target.
            int movedType = unitClass[unit];
            int side = unitType[movedType];
            if (side == 1) {
                lastPlayerRow = unitX[unit];
            } else {
                lastAiRow = unitX[unit];
            }
            if (side == 1) {
                lastPlayerCol = unitY[unit];
            } else {
                lastAiCol = unitY[unit];
            }
            // A side-1 unit on a lane hex may get the step free of move points. If the fuel saving
            // already fired (found by searching statusText), the message is rewritten to report
            // both savings.
            if (side == 1 && terrainGrid[row][col] == 1 && (movedType != 42 && owner[row][col] == -5)
                    && ((randomBelow(resourceCounts[0] / 2 + 100 + reserveUnits) < 50 - turnNumber / 20 + frontGrid[row][col]
                    || randomBelow(unitHealth[unit] * unitHealth[unit] + 2) == 0) && (unit != lastShippingLaneUnit || randomBelow(2) == 0))) {
                reserveUnits++;
                lastShippingLaneUnit = unit;
                messageCode = 8838;
                if (statusText.contains("saving fuel")) {
                    statusText = "Moved via a Shipping Lane";
                    messageLine2 = "saving BOTH fuel and MP";
                } else {
                    statusText = "Moved via a Shipping Lane saving MP";
                }
            } else {
                lastShippingLaneUnit = 0;
                // Railway moves may cost no MP
                if (unitType[unitClass[unit]] == 1 && (owner[row][col] == 15 && owner[unitX[unit]][unitY[unit]] == 15)) {
                    // Free rail moves need both hexes to be railway. For example, with
                    // railMoveCount 6 and frontGrid 1 the first roll is randomBelow(5), which must
                    // stay below airDefenseLevel2 + railMissCount + 2. A miss costs the normal
                    // point.
                    int climbRate = frontGrid[row][col] + 2;
                    int railRoll = randomBelow(railMoveCount / 3 + climbRate);
                    int missBonus = railMissCount + 2;
                    if (railRoll < airDefenseLevel2(unit) + missBonus && randomBelow(frontGrid[row][col] + 2 + railBonusCount) < airDefenseLevel2(unit) + 3) {
                        railMoveCount++;
                        railBonusCount++;
                        railMissCount = 0;
                        if (unitClass[unit] == 10) {
                            unitFuel[unit]++;
                        }
                    } else {
                        if (countNearbyUnits(row, col, 1, 1) < 20) {
                            railMissCount++;
                        }
                        unitTravel[unit]--;
                    }
                } else {
                    unitTravel[unit]--;
                }
            }
            moveUnitTowards(unit, row, col, escorted);
            // Storms only hurt classes flagged by getAirFlag or getTransportFlag in an occupied
            // hex. With stormChance 4 and 1 other unit there, the roll is randomBelow(99) < 4.
            if (stormChance > 0 && randomBelow(clampRandom(100 - countUnitsAt(row, col), 2, 222)) < stormChance) {
                int stormType = unitClass[unit];
                if ((getAirFlag(stormType) > 0 || getTransportFlag(stormType) > 0) && countUnitsAt(row, col) > 0) {
                    unitTravel[unit]--;
                    unitAnimation[unit] = 766;
                }
            }
            int crossingType = unitClass[unit];
            // River crossing applies when canMoveBetween reports one between the origin and
            // target, except for classes 48, 39 and 57 and classes with no move points.
            if (crossingType != 48 && crossingType != 39 && crossingType != 57 && unitTravel2[crossingType] > 0 && canMoveBetween(true, row, col, origR, origU) > 0) {
                int costType = unitClass[unit];
                primaryCost = unitTravel2[costType];
                // Passing 3 - unitType swaps side 1 and 2, so the value is the own-side
                // findBonusRow result minus the enemy one, clamped to 0..9 and doubled.
                secondaryCost = clampRandom(findBonusRow(row, col, unitType[costType], unit) - findBonusRow(row, col, 3 - unitType[unitClass[unit]], unit), 0, 9) * 2;
                terrainCost = countAdjacentFriendly(row, col, unitType[unitClass[unit]]);
                adjCost = enemyZoneCost2(row, col, unitType[unitClass[unit]]);
                // The cost never falls below the class maximum or rises above 20. For example,
                // with primary 3, secondary 4, terrain 1 and adj 2 the cost is 6; pontoons halve
                // it to 3 and use up the pontoon through removeUnitAt(unit, 7).
                int riverCost = clampRandom(primaryCost + secondaryCost + terrainCost - adjCost, unitTravel2[unitClass[unit]], 20);
                if (riverCost > 1) {
                    int pontoonType = unitClass[unit];
                    if (unitTravel2[pontoonType] > 1 && unitType[pontoonType] == 1 && supplyWarning() > 0 && randomBelow(getArmyLevel() + 7) < 3) {
                        riverCost--;
                    }
                }
                // Pontoons halve the crossing cost
                if (riverCost > unitTravel2[unitClass[unit]] && (hasUnitOfType(unit, 7) > 0 || unitType[unitClass[unit]] == 2 && randomBelow(riverCost / 3 + 2) > 0 && forced < 1)) {
                    riverCost = clampRandom(riverCost / 2, 1, 20);
                    removeUnitAt(unit, 7);
                }
                // The + 1 credits back the normal step point, which the lane or rail branch has
                // already spent or saved.
                unitTravel[unit] = unitTravel[unit] - riverCost + 1;
                if (showRiverCostInfo > 0) {
                    int infoType = unitClass[unit];
                    if (unitType[infoType] == 1 && activeSide == 0 && riverCost > unitTravel2[infoType]) {
                        showMessage("River CROSSING COST:\n\n- " + primaryCost + " MP" + pluralSuffix(primaryCost)
                                + " (max move points of the unit type)\n\n- " + secondaryCost + " MP" + pluralSuffix(secondaryCost)
                                + " (2 MPs per enemy unit adjacent to the hexagon you are moving into, effect of enemy units can be blocked by own units)\n\n- "
                                + terrainCost + " MP" + pluralSuffix(terrainCost)
                                + " (1 MP per enemy controlled hexagon adjacent to the hexagon you are moving to)\n\n+ "
                                + adjCost + " MP" + pluralSuffix(adjCost)
                                + " (Each own unit in the target hexagon reduces cost by 1, but not below max MPs of the unit type)\n\nPlease note that there might be extra terrain related MP costs.\n\nPontoons assigned to unit can halve river crossing cost (but pontoons are only activated if river crossing cost is more than max MPs of the unit type, which indicates there is enemy area nearby)!\n\n");
                    }
                }
                if (unitType[unitClass[unit]] == 1) {
                    if (riverCost > 0) {
                        unitAnimation[unit] = riverCost + 40;
                    }
                    if (riverCost < 1) {
                        int fatigueType = unitClass[unit];
                        if (typeMaxHealth[fatigueType] > 0 && typeCombat[fatigueType] > 0) {
                            int extraFatigueLoss = unitFatigue[unit] + 15;
                            unitFatigue[unit] = clampRandom(resourceCounts[0] / 2 + extraFatigueLoss, 0, 100);
                        }
                    }
                    if (activeSide == 0) {
                        messageCode = 8514;
                        statusText = GameMath.buildWithInt(riverCost, "River: Lost ", " move point").append(pluralSuffix(riverCost)).toString();
                    }
                }
            }
            computeSupplyDelay(unit, row, col);
            applySlowdown(unit, row, col);
            applyStormDamage(unit, row, col);
            applyMoveCost(unit, row, col);
            applyForestEffect(unit, row, col);
            applySwampPenalty(unit, row, col);
            if (unitClass[unit] == 71 && owner[row][col] == -7) {
                unitStatus[unit] = 4;
            }
            int airType = unitClass[unit];
            if (airType == 32 || airType == 51 || airType == 71 || airType == 43) {
                airUnitMoves++;
            }
            if (unitReadiness[unit] >= 96) {
                unitReadiness[unit] = 0;
            }
            // The unit's count leaves the origin here and is added back at the final hex after the
            // paired-hex jump.
            frontGrid[unitX[unit]][unitY[unit]]--;
            // The capture checks compare the hex's controller in terrainGrid with the mover's
            // side. Oil (19), iron-coal (18) and industry (17) captured by side 1 open cards and,
            // for the last two, raise tension; losses to side 2 queue event 8.
            if (owner[row][col] == 19) {
                int controller = terrainGrid[row][col];
                int moverSide = unitType[unitClass[unit]];
                if (controller != moverSide) {
                    if (moverSide == 1) {
                        if (showCaptureCards > 0) {
                            openOilCard();
                        }
                        prependMessageLine2("\u2014 Captured Oil Field " + describeLocation(row, col) + "!\n");
                    } else {
                        prependMessageLine2("\u2014 Lost Oil Field " + describeLocation(row, col) + "!\n");
                        queueEvent(row, col, 8);
                    }
                }
            }
            if (owner[row][col] == 18) {
                int controller = terrainGrid[row][col];
                int moverSide = unitType[unitClass[unit]];
                if (controller != moverSide) {
                    if (moverSide == 1) {
                        if (showCaptureCards > 0) {
                            openMinesCard();
                        }
                        prependMessageLine2("\u2014 Captured Iron and Coal mine " + describeLocation(row, col) + "!\n");
                        raiseTension(randomAvgOfTwoHighest(12) + 3, -9, 1, -9, -9, "Captured Iron and Coal mines!");
                    } else {
                        prependMessageLine2("\u2014 Lost Iron & Coal mines " + describeLocation(row, col) + "!\n");
                        queueEvent(row, col, 8);
                    }
                }
            }
            if (owner[row][col] == 17) {
                int controller = terrainGrid[row][col];
                int moverSide = unitType[unitClass[unit]];
                if (controller != moverSide) {
                    if (moverSide == 1) {
                        if (showCaptureCards > 0) {
                            openShowCard();
                        }
                        raiseTension(randomAvgOfTwoHighest(12) + 5, -9, 1, -9, -9, "Captured industrial area!");
                    } else {
                        queueEvent(row, col, 8);
                    }
                }
            }
            // Take-offs wear the carrier or base left behind
            if (unitClass[unit] == 42) {
                int carrier = findUnit(unitX[unit], unitY[unit], 43);
                if (carrier > 0) {
                    // Take-off wear uses the carrier at the origin. With getArmyLevel() 1 the roll
                    // is randomBelow(6) < moves + 2, so a carrier with 4 points always loses one,
                    // and one with 0 points loses one in 3 cases.
                    int roll = randomBelow(7 - getArmyLevel());
                    int carrierMoves = unitTravel[carrier];
                    if (roll < carrierMoves + 2) {
                        carrierMoves--;
                        unitTravel[carrier] = carrierMoves;
                    }
                }
            }
            if (unitClass[unit] == 49) {
                int base = findUnit(unitX[unit], unitY[unit], 44);
                if (base > 0) {
                    int roll = randomBelow(getArmyLevel() + 9);
                    int baseMoves = unitTravel[base];
                    if (roll < baseMoves + 2) {
                        baseMoves--;
                        unitTravel[base] = baseMoves;
                    }
                }
            }
            unitX[unit] = row;
            unitY[unit] = col;
            // Arriving on one end of a canal or strait places the unit on the paired hex
            if (row == 60 && col == 41) {
                unitX[unit] = 61;
                unitY[unit] = 43;
            }
            // The pairs test the parameters row and col, not unitX, so after the first jump the
            // matching reverse test stays false and the unit does not bounce back.
            if (row == 61 && col == 43) {
                unitX[unit] = 60;
                unitY[unit] = 41;
            }
            if (row == 56 && col == 33) {
                unitX[unit] = 57;
                unitY[unit] = 31;
            }
            if (row == 57 && col == 31) {
                unitX[unit] = 56;
                unitY[unit] = 33;
            }
            if (row == 64 && col == 31) {
                unitX[unit] = 65;
                unitY[unit] = 29;
            }
            if (row == 65 && col == 29) {
                unitX[unit] = 64;
                unitY[unit] = 31;
            }
            // This increment is the second half of the frontGrid move begun at the origin.
            frontGrid[unitX[unit]][unitY[unit]]++;
            // The unit's per-unit travel file is read, incremented and written back. The freighter
            // branch earlier reads the same file for its message and then resets it to 0.
            String travelFile = "unit_travel_" + formatThreeDigits(unit) + ".txt";
            copyAssetFile(travelCount2(0, this, "unit_travel_" + formatThreeDigits(unit) + ".txt") + 1, this, travelFile);
            if (unitType[unitClass[unit]] == 1 && activeSide == 0) {
                int vibDecrease = vibrationStrength;
                if (vibDecrease > 0) {
                    vibrate2(vibDecrease * 20);
                }
            }
            // A carrier entering a hex with a bomber and no other carrier tops that bomber up from
            // its own fuel. With a maximum of 10 and bomber fuel 4, the carrier pays 6, floored at
            // 0.
            if (unitClass[unit] == 43) {
                if (countUnitsAt2(origR, origU, 42) < 2 && findUnitExcluding(row, col, 43, unit) < 1) {
                    int bomber = findUnit(row, col, 42);
                    if (bomber > -1) {
                        unitFuel[unit] = clampRandom(unitFuel[unit] - (maxDiveBomberFuel() - unitFuel[bomber]), 0, 999);
                        unitFuel[bomber] = maxDiveBomberFuel();
                        unitTravel[bomber] = 0;
                        if (unitTravel[unit] > randomBelow(2)) {
                            unitTravel[unit]--;
                        }
                        messageCode = 8506;
                        statusText = GameMath.appendTwoStrings(new StringBuilder(), unitNames[unit], " picked up");
                        messageLine2 = unitNames[bomber];
                        resetCounters();
                    }
                }
                // Dive bombers at the carrier's former hex follow it, own-named ones first
                int slots = 2;
                for (int pass = 0; pass < 2; pass++) {
                    for (int other = 1; other < 980; other++) {
                        if (slots > 0 && unitClass[other] == 42 && unitX[other] == origR && unitY[other] == origU) {
                            // In pass 0 only bombers whose names contain the carrier's name
                            // without the prefixes move; pass 1 moves any bombers still at the
                            // origin. Both passes share the two slots, and bombers already moved
                            // are no longer at the origin.
                            if ((pass != 0 || !unitNames[other]
                                    .contains(unitNames[unit].replace("Carrier ", "").replace("USS ", "").replace("HMS ", "")))
                                    && pass != 1) {
                                continue;
                            }
                            slots--;
                            frontGrid[unitX[other]][unitY[other]]--;
                            unitX[other] = row;
                            unitY[other] = col;
                            frontGrid[unitX[other]][col]++;
                            int moves = unitTravel[other];
                            if (moves > 0) {
                                moves++;
                                // A following bomber with move points may lose one. With 3 points
                                // both rolls must be nonzero, a 3/4 × 3/4 = 9/16 chance.
                                if (randomBelow(moves) != 0 && randomBelow(unitTravel[other] + 1) != 0) {
                                    unitTravel[other]--;
                                }
                            }
                        }
                    }
                }
            }
            // Same pickup and escort for class 44 and class-49 bombers, with 3 slots, half the
            // refuelling cost and no status message.
            if (unitClass[unit] == 44) {
                if (countUnitsAt2(origR, origU, 49) < 2 && findUnitExcluding(row, col, 44, unit) < 1) {
                    int bomber = findUnit(row, col, 49);
                    if (bomber > -1) {
                        unitFuel[unit] = clampRandom(unitFuel[unit] - (maxDiveBomberFuel() - unitFuel[bomber]) / 2, 0, 999);
                        unitFuel[bomber] = maxDiveBomberFuel();
                        unitTravel[bomber] = 0;
                        if (unitTravel[unit] > randomBelow(3)) {
                            unitTravel[unit]--;
                        }
                        resetCounters();
                    }
                }
                int slots = 3;
                for (int pass = 0; pass < 2; pass++) {
                    for (int other = 1; other < 980; other++) {
                        if (slots > 0 && unitClass[other] == 49 && unitX[other] == origR && unitY[other] == origU) {
                            if ((pass != 0 || !unitNames[other]
                                    .contains(unitNames[unit].replace("Carrier ", "").replace("USS ", "").replace("HMS ", "")))
                                    && pass != 1) {
                                continue;
                            }
                            slots--;
                            frontGrid[unitX[other]][unitY[other]]--;
                            unitX[other] = row;
                            unitY[other] = col;
                            frontGrid[unitX[other]][col]++;
                            int moves = unitTravel[other];
                            if (moves > 0) {
                                moves++;
                                if (randomBelow(moves) != 0 && randomBelow(unitTravel[other] + 1) != 0) {
                                    unitTravel[other]--;
                                }
                            }
                        }
                    }
                }
            }
            // A class-42 bomber ending on a class-43 carrier, or else a class-33 base, refuels
            // there, and the host loses a move point.
            if (unitClass[unit] == 42) {
                int carrier = findUnit(row, col, 43);
                if (carrier < 1) {
                    carrier = findUnit(row, col, 33);
                }
                if (carrier > 0) {
                    // The host pays half of the missing fuel. With a maximum of 10 and bomber fuel
                    // 2, it pays 5 - 1 = 4, floored at 0.
                    unitFuel[carrier] = clampRandom(unitFuel[carrier] - (maxDiveBomberFuel() / 2 - unitFuel[unit] / 2), 0, 999);
                    unitFuel[unit] = maxDiveBomberFuel();
                    unitTravel[unit] = 0;
                    unitTravel[carrier]--;
                    messageCode = 8506;
                    statusText = GameMath.appendTwoStrings(new StringBuilder(), unitNames[unit], " landed on");
                    messageLine2 = unitNames[carrier];
                    resetCounters();
                }
            }
            if (unitClass[unit] == 49) {
                int base = findUnit(row, col, 44);
                if (base > 0) {
                    unitFuel[base] = clampRandom(unitFuel[base] - (maxDiveBomberFuel() / 2 - unitFuel[unit] / 2), 0, 999);
                    unitFuel[unit] = maxDiveBomberFuel();
                    unitTravel[unit] = 0;
                    unitTravel[base]--;
                    resetCounters();
                }
            }
            // Moving turns status 3 into 2 for side-1 units other than classes 39, 42, 71 and 34.
            int finalType = unitClass[unit];
            if (unitType[finalType] == 1 && finalType != 39 && finalType != 42 && finalType != 71 && finalType != 34 && unitStatus[unit] == 3) {
                unitStatus[unit] = 2;
            }
            // Clearing the positive flags ends resting, which the resting prompt checks.
            if (unitFlags[unit] > 0) {
                unitFlags[unit] = 0;
            }
            // Combat, capture and target choice run only after the position, fuel and move points
            // are final, and receive the origin and the landed flag.
            resolveCombat(unit, row, col, origR, origU);
            captureHex(unit, row, col);
            chooseMoveTargets(unit, forced, landed, escorted);
            // Side-2 moves mark cellValue at the target, with -8 instead of -3 on side-1 land, and
            // record the origin as the hex to avoid next time.
            if (unitType[unitClass[unit]] == 2) {
                int[] cellColumn = cellValue[row];
                cellColumn[col] = -3;
                if (terrainGrid[row][col] == 1) {
                    cellColumn[col] = -8;
                }
                lastAiRow = origR;
                lastAiCol = origU;
            }
            // A positive result from tryMoveUnit refreshes the units of the target's region.
            int mPoints = tryMoveUnit(unit, origR, origU, forced, landed);
            resolveEnemyPressure(row, col, unit, origR, origU);
            // Side-1 units entering enemy area may open the stage card or check achievements, then
            // recompute front distances in the 9 × 9 window around the target before interceptUnit
            // runs.
            if (unitType[unitClass[unit]] == 1 && enteredEnemyArea > 0) {
                if (escorted < 1 && owner[row][col] >= 30) {
                    openStageCard();
                }
                if (escorted < 1 && frontGrid[row][col] < 1 && owner[row][col] == 1) {
                    checkAchievements();
                }
                computeFrontDistances(row - 4, row + 4, col - 4, col + 4, 0);
                interceptUnit(unit, row, col, escorted);
            }
            if (mPoints > 0) {
                refreshUnits(Math.abs(regionGrid[row][col]));
            }
        }
        // This return also serves the invalid-input case. The caller gets the counter value from
        // before the increment.
        return actionCount++;
    }
}
