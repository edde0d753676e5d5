/*
 * Spawns computer-controlled naval and amphibious forces for the British, US and Soviet sides
 * inside an Activity that keeps all game state in public fields and parallel arrays. spawnFleets
 * decides which spawn blocks fire from per-nation tension levels, from turnNumber2 or season plus
 * one of four seed offsets, and from current unit counts. It then searches the row/column grids
 * for open, unoccupied tiles and calls createUnit/createUnitAt to add ships, armies and bombers.
 * Task-force blocks copy one found value into unitStrength for every new unit, and they update
 * counter and turn fields that space out later spawns. A placement search that fails 10000 times
 * returns from the whole method, so every block after it is skipped that turn.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.graphics.Bitmap;
import unnamed.GameMath;

/**
 * Game state lives in public mutable fields that spawnFleets and the rest of the class read and
 * write directly. Nation numbers used throughout index both nationNames and tensions.
 */
public class Game_AXE extends Activity
{
    public static int turnLimit2 = 143;
    /**
     * Static, so this value is drawn once when the class is initialized and shared by every
     * instance, not redrawn when a new Game_AXE is created.
     */
    public static int initialCount = Game_AXE.rng.nextInt(5) + 11;
    public static int phase2 = 1;
    public static int dialogColorShade = 3;
    public static int debugLevel = 0;

    public final Bitmap[] tileBitmaps = new Bitmap[78];

    /**
     * Uses the same nation numbers as nationNames. spawnFleets reads slot 2 for the British
     * forces, 10 for the US forces and 11 for the Soviet ones, and compares them against
     * thresholds of 99 and 201.
     */
    public final int[] tensions = new int[12];

    /**
     * Array position is the nation number, so 2 is "British", 10 is "American" and 11 is "Soviet",
     * matching the tensions slots and the last-but-one createUnit argument in spawnFleets.
     */
    public final String[] nationNames = {"Enemy", "Axis", "British", "French", "Greek", "Norwegian", "Swedish", "Spanish",
            "Turkish", "South American", "American", "Soviet"};

    public int phase = -3;
    public int cursorX = 0;

    public int turnNumber2 = 1;

    /**
     * The seeds are only ever added to turnNumber2 or season before a modulus test. They shift
     * which turns a spawn cadence fires on without changing its period: with seedA at 0,
     * (turnNumber2 + seedA) % 6 fires on turns 6, 12 and 18, and with seedA at 2 it fires on turns
     * 4, 10 and 16.
     */
    public int seedA = 0;
    public int seedB = 0;
    public int seedC = 0;
    public int seedD = 0;

    public int selectedUnit2 = -1;
    public int selectedUnit4 = -1;
    public int moveCount3 = 0;

    public int alertCount = 0;
    public int actionCount = 0;
    public int airCount = 0;
    public int alertLevel = 0;
    public int targetId = -1;
    public int scrollOffset = 0;
    public int battleOutcome = 0;
    public int autoCount = 0;
    public int convoyCount = 0;
    public int debugMode = 0;
    /**
     * currentYear drives most spawn quotas and unlocks. For example, British subs are capped at
     * checkLowMorale() + currentYear - 1937 - supplyWarning(), and task-force extras appear only
     * once the year is past 1939, 1940 or 1942.
     */
    public int currentYear = 1940;
    public int season = 4;
    /**
     * eventStep and pendingEvents2 space out the British carrier group: the modulus is eventStep +
     * 5, and the next group needs a gap of more than 4 turns after pendingEvents2. cruiserSpawns
     * and eventFlag2 do the same for the US carrier group, with modulus cruiserSpawns + 2 and a
     * gap of more than 3 turns.
     */
    public int eventStep = 0;
    public int cruiserSpawns = 0;
    public int eventFlag2 = 0;
    public int pendingEvents2 = 0;

    /**
     * alertLevel4/alertTurns and eventLimit/eventCooldown space out the British and US task
     * forces. Each spawn raises the count, which widens the season modulus by 2, and records the
     * turn so that the next force must wait for a gap.
     */
    public int alertLevel4 = 0;
    public int eventLimit = 0;
    public int eventCooldown = 0;

    public int alertTurns = 0;
    public int eventBonus = 0;

    /**
     * The four city arrays are parallel and indexed by city number 0 to 163. spawnFleets reads
     * cityRow and cityCol at the index returned by findNearestEnemyStack or findNearestCity.
     */
    public final int[] cityRow = new int[164];
    public final int[] cityCol = new int[164];
    public final int[] cityType = new int[164];
    public final int[] cityOwner = new int[164];
    public final int[] armyStrength = new int[30];
    /**
     * These parallel unit arrays are indexed by the value createUnit/createUnitAt return.
     * spawnFleets reads unitRow, unitCol and unitNames2 of a newly created carrier, and writes
     * unitStrength for task-force and escort units.
     */
    public final String[] unitNames2 = new String[980];
    public final int[] unitTypes = new int[980];
    public final int[] unitRow = new int[980];
    public final int[] unitCol = new int[980];
    public final int[] unitStrength = new int[980];

    /**
     * The grids are indexed [row][col]. A spawn tile counts as usable only when terrainGrid2 is
     * not 1 and terrainMap, unitGrid and blockedGrid are all at or below 0.
     */
    public final int[][] fortGrid;
    public final int[][] terrainMap;
    public final int[][] blockedGrid;
    public final int[][] terrainGrid2;
    public final int[][] unitGrid;

    /**
     * Runs fifteen independent spawn checks in a fixed order: Soviet pair, British task force,
     * British escort, British sub, British carrier group, four patrol spawns, US escort, US task
     * force, US sub, US battleships and US carrier group. Several blocks can fire on the same
     * call. The order matters, because an exhausted placement search returns and skips every block
     * after it.
     */
    public final void spawnFleets()
    {
        // randomly generate Soviet submarine and destroyer
        if (tensions[11] > 99 && (turnNumber2 + seedA) % 6 == 0)
        {
            // Counts existing Soviet units of type 50. The US count further down passes 1 as the
            // third argument instead of 2.
            int fleetCountSub = countUnits(50, 11, 2);
            // With currentYear 1941 and supplyWarning() returning 0, yearAllowance is 7. A new
            // pair then spawns only while fewer than checkLowMorale() + 7 of these units exist.
            int yearAllowance = currentYear - 1934 - supplyWarning();
            if (fleetCountSub < checkLowMorale() + yearAllowance)
            {
                // The submarine and the destroyer each get their own row and column rolls. Unlike
                // the British and US searches, no terrain or occupancy grid is checked before
                // these two are created.
                int sr = randomRoll(33) + 40;
                int sc = randomInt(2);
                StringBuilder builder = new StringBuilder("Soviet Submarine S ");
                // GameMath.appendPadded appends turnNumber2 to the name, so pairs spawned on
                // different turns get different names.
                createUnit(sr, sc, 50, GameMath.appendPadded(turnNumber2, 4, builder), -8, -9, randomRoll(4) + 1, 11, 985423601);

                int sr2 = randomRoll(33) + 40;
                int sc2 = randomInt(2);
                StringBuilder builder1 = new StringBuilder("Soviet Destroyer S ");
                createUnit(sr2, sc2, 53, GameMath.appendPadded(turnNumber2, 4, builder1), -8, -9, randomRoll(4) + 1, 11, 340930572);
            }
        }

        // randomly generate British task force
        if (tensions[2] > 201 && (season + seedB) % (alertLevel4 * 2 + 5) == 0 && turnNumber2 > alertTurns + 6)
        {
            // Up to 10000 random spots are tried. The loop ends either by finding a usable pair of
            // tiles or by returning from spawnFleets.
            int tries = 0;
            while (true)
            {
                // The row is 10 plus randomAvgOfTwoLowest(9). Later, the same column is checked at
                // rowBase + 12, which is two rows below sr. With rowBase 4, sr is 14 and the
                // second tile checked is row 16, and both must be usable.
                int rowBase = randomAvgOfTwoLowest(9);
                int sr = rowBase + 10;
                int sc = randomInt(38) + 7;
                // nextTries is taken before the limit test, so tries counts the failed attempts so
                // far. The exit triggers on the attempt after tries has reached 10000.
                int nextTries = tries + 1;
                // no free spot found: give up on the rest of this turn's spawns
                if (tries > 9999)
                {
                    return;
                }
                if (terrainGrid2[sr][sc] != 1 && terrainMap[sr][sc] <= 0 && unitGrid[sr][sc] <= 0 && blockedGrid[sr][sc] <= 0)
                {
                    rowBase += 12;
                    if (terrainGrid2[rowBase][sc] != 1 && terrainMap[rowBase][sc] <= 0 && unitGrid[rowBase][sc] <= 0 && blockedGrid[rowBase][sc] <= 0)
                    {
                        // The spot is logged before findBestUnit is consulted, so the log line
                        // also appears when no force ends up being created.
                        devLog("Creating new British fleet step-1 " + describeLocation(sr, sc) + "\n\n");
                        // The force is built only when findBestUnit returns more than -1. With -1,
                        // nothing spawns and alertLevel4 stays unchanged, but the break below
                        // still ends the search for this turn.
                        int baseUnit = findBestUnit(sr, sc, 2);
                        if (baseUnit > -1)
                        {
                            // Raising alertLevel4 widens the season modulus above. At 0, the test
                            // passes when season + seedB is a multiple of 5; after one force it
                            // must be a multiple of 7; after two, a multiple of 9.
                            alertLevel4++;
                            // If a force spawns on turn 20, the next one needs turnNumber2 above
                            // 26.
                            alertTurns = turnNumber2;
                            // The two submarines stay on row sr and are shifted left from sc by
                            // randomInt(11). The other units keep column sc and take their row
                            // from GameMath.randomNear(2, sr, 0, 79).
                            int subCol = sc - randomInt(11);
                            StringBuilder builder = new StringBuilder("Submarine 1: UK Task Force ").append(currentYear).append("-");
                            createUnit(sr, subCol, 50, GameMath.appendPadded(season, 2, builder), -8, 1, -9, 2, 414647657);
                            int subCol2 = sc - randomInt(11);
                            StringBuilder builder1 = new StringBuilder("Submarine 2: UK Task Force ").append(currentYear).append("-");
                            createUnit(sr, subCol2, 50, GameMath.appendPadded(season, 2, builder1), -8, 2, -9, 2, 113758470);

                            // Each createUnitAt result is tested before unitStrength is written,
                            // so only a positive index receives baseUnit. The same guard repeats
                            // for every unit of the force below.
                            int u = createUnitAt(GameMath.randomNear(2, sr, 0, 79), sc, 17, -8, 2, 703038487, nextGeneralName(2));
                            if (u > 0)
                            {
                                unitStrength[u] = baseUnit;
                            }
                            int dr = GameMath.randomNear(2, sr, 0, 79);
                            StringBuilder builder2 = new StringBuilder("Destroyer 1: UK Task Force ").append(currentYear).append("-");
                            u = createUnitAt(dr, sc, 53, -8, 2, 143610568, GameMath.appendPadded(season, 2, builder2));
                            if (u > 0)
                            {
                                unitStrength[u] = baseUnit;
                            }
                            dr = GameMath.randomNear(2, sr, 0, 79);
                            StringBuilder builder3 = new StringBuilder("Destroyer 2: UK Task Force ").append(currentYear).append("-");
                            u = createUnitAt(dr, sc, 53, -8, 2, 864344174, GameMath.appendPadded(season, 2, builder3));
                            if (u > 0)
                            {
                                unitStrength[u] = baseUnit;
                            }
                            dr = GameMath.randomNear(2, sr, 0, 79);
                            StringBuilder builder4 = new StringBuilder("Destroyer 3: UK Task Force ").append(currentYear).append("-");
                            u = createUnitAt(dr, sc, 53, -8, 2, 186786715, GameMath.appendPadded(season, 2, builder4));
                            if (u > 0)
                            {
                                unitStrength[u] = baseUnit;
                            }

                            dr = GameMath.randomNear(2, sr, 0, 79);
                            StringBuilder builder5 = new StringBuilder("Tanker: UK Task Force ").append(currentYear).append("-");
                            u = createUnitAt(dr, sc, 55, -8, 2, 770233755, GameMath.appendPadded(season, 2, builder5));
                            if (u > 0)
                            {
                                unitStrength[u] = baseUnit;
                            }
                            // Year gates add units: armour after 1939, battleship 1 after 1940 and
                            // battleship 2 after 1942. In 1942, for example, the force gets armour
                            // and one battleship.
                            if (currentYear > 1939)
                            {
                                // Only the armour row is also passed through clampRandom with
                                // bounds 0 and 79 after randomNear.
                                u = createUnitAt(clampRandom(GameMath.randomNear(2, sr, 0, 79), 0, 79), sc, 41, -8, 2, 776157699,
                                        GameMath.appendWithSuffix(new StringBuilder("UK Task Force ").append(currentYear).append("-"), season, " Armour"));
                                if (u > 0)
                                {
                                    unitStrength[u] = baseUnit;
                                }
                            }

                            if (currentYear > 1940)
                            {
                                int br = GameMath.randomNear(2, sr, 0, 79);
                                StringBuilder builder6 = new StringBuilder("Battleship 1: UK Task Force ").append(currentYear).append("-");
                                int u3 = createUnitAt(br, sc, 31, -8, 2, 881917094, GameMath.appendPadded(season, 2, builder6));
                                if (u3 > 0)
                                {
                                    unitStrength[u3] = baseUnit;
                                }
                            }
                            if (currentYear > 1942)
                            {
                                int br = GameMath.randomNear(2, sr, 0, 79);
                                StringBuilder builder6 = new StringBuilder("Battleship 2: UK Task Force ").append(currentYear).append("-");
                                int u3 = createUnitAt(br, sc, 31, -8, 2, 666837224, GameMath.appendPadded(season, 2, builder6));
                                if (u3 > 0)
                                {
                                    unitStrength[u3] = baseUnit;
                                }
                            }

                            // The bound is the integer division (currentYear - 1939) / 2 passed
                            // through clampRandom with 2 and 2222. The loop creates units for i2
                            // from 1 up to one less than that result, so a result of 3 yields
                            // Infantry 1 and Infantry 2.
                            for (int i2 = 1; i2 < clampRandom((currentYear - 1939) / 2, 2, 2222); i2++)
                            {
                                // Each infantry unit's type is picked separately by
                                // randomInfantryType(), and i2 numbers the name.
                                u = createUnitAt(GameMath.randomNear(2, sr, 0, 79), sc, randomInfantryType(), -8, 2, 765099293,
                                        "UK Task Force " + currentYear + "-" + season + " Infantry " + i2);
                                if (u > 0)
                                {
                                    unitStrength[u] = baseUnit;
                                }
                            }
                        }
                        // Ends the search once both tiles pass, whether or not findBestUnit
                        // allowed a force to be built.
                        break;
                    }
                }
                tries = nextTries;
            }
        }

        // British escort destroyer near an enemy stack
        if (tensions[2] > 201 && (season + seedC) % 8 == 0)
        {
            // The index from findNearestEnemyStack is used to read cityRow and cityCol, which seed
            // findPlacementSpot for the escort.
            int baseUnit = findNearestEnemyStack();
            int loc = findPlacementSpot(cityRow[baseUnit], cityCol[baseUnit], 2, 1);
            // The escort is created only when baseUnit is above 0 and findPlacementSpot returned a
            // location above -1.
            if (baseUnit > 0 && loc > -1)
            {
                int sr = randomEdgeTile(loc);
                // The column is packed in the thousands of loc, so loc 12034 gives column 12. The
                // row comes from randomEdgeTile(loc).
                int sc = loc / 1000;
                StringBuilder builder = new StringBuilder("Destroyer HMS D ");
                // The escort's unitStrength is set to the same baseUnit index used to pick its
                // spot.
                int u = createUnit(sr, sc, 53, GameMath.appendPadded(turnNumber2, 4, builder), -8, 1, -9, 2, 996446859);
                if (u > 0)
                {
                    unitStrength[u] = baseUnit;
                }
            }
        }

        // randomly generate British submarine
        if (tensions[2] > 99 && (turnNumber2 + seedC) % 4 == 0)
        {
            int fleetCountSub = countUnits(50, 2, 2);
            // Subtracting 1937 rather than the Soviet 1934 lowers the cap. In 1941, with
            // supplyWarning() at 0, the allowance is 4 instead of 7.
            int yearAllowance = currentYear - 1937 - supplyWarning();
            if (fleetCountSub < checkLowMorale() + yearAllowance)
            {
                // The counts of types 51, 32 and 43 are summed, and the sum must exceed 3. Counts
                // of 2, 1 and 1 give 4, which allows a spawn, while a total of 3 blocks it.
                int submarineCount = countUnitsOfType(51);
                submarineCount = countUnitsOfType(32) + submarineCount;
                if (countUnitsOfType(43) + submarineCount > 3)
                {
                    // One random choice selects between a spot searched near (20, 10), named with
                    // "A", and one near (40, 40), named with "M".
                    if (randomInt(2) == 0)
                    {
                        int loc = findPlacementSpot(20, 10, 2, 1);
                        int sr = randomEdgeTile(loc);
                        int sc = loc / 1000;
                        StringBuilder builder = new StringBuilder("Royal Navy Submarine A ");
                        createUnit(sr, sc, 50, GameMath.appendPadded(turnNumber2, 4, builder), -8, -9, randomRoll(3) + 1, 2, 576279690);
                    }
                    else
                    {
                        int loc = findPlacementSpot(40, 40, 2, 1);
                        int sr = randomEdgeTile(loc);
                        int sc = loc / 1000;
                        StringBuilder builder = new StringBuilder("Royal Navy Submarine M ");
                        createUnit(sr, sc, 50, GameMath.appendPadded(turnNumber2, 4, builder), -8, -9, randomRoll(3) + 1, 2, 480454785);
                    }
                }
            }
        }

        // British carrier group
        if (tensions[2] > 99)
        {
            int turn = turnNumber2;
            // turn caches turnNumber2 for both tests. The group fires when seedD + turn is a
            // multiple of eventStep + 5 and more than 4 turns have passed since pendingEvents2.
            if ((seedD + turn) % (eventStep + 5) == 0 && turn > pendingEvents2 + 4)
            {
                int battleshipCount = countUnits(31, 2, 2);
                // Carriers plus battleships must total fewer than currentYear - 1939. In 1941 a
                // new group needs fewer than 2 combined, and in 1939 the limit is 0.
                if (countUnits(44, 2, 2) + battleshipCount < currentYear - 1939)
                {
                    int tries = 0;
                    while (true)
                    {
                        int rowBase = randomAvgOfTwoLowest(9);
                        int sr = rowBase + 10;
                        int sc = randomInt(38) + 7;
                        int nextTries = tries + 1;
                        if (tries > 9999)
                        {
                            return;
                        }
                        // This is the same two-tile search as the task force: rows 10 plus
                        // randomAvgOfTwoLowest(9), with the second tile two rows further down. The
                        // only difference is that the first tile's blockedGrid value is held in
                        // blocked.
                        if (terrainGrid2[sr][sc] != 1 && terrainMap[sr][sc] <= 0 && unitGrid[sr][sc] <= 0)
                        {
                            int blocked = blockedGrid[sr][sc];
                            if (blocked <= 0)
                            {
                                rowBase += 12;
                                if (terrainGrid2[rowBase][sc] != 1 && terrainMap[rowBase][sc] <= 0 && unitGrid[rowBase][sc] <= 0 && blockedGrid[rowBase][sc] <= 0)
                                {
                                    if (blocked < 1)
                                    {
                                        // Widens the next group's modulus and records this turn as
                                        // the start of the gap.
                                        eventStep++;
                                        pendingEvents2 = turnNumber2;
                                        StringBuilder builder = new StringBuilder("Destroyer HMS ").append(currentYear).append("-");
                                        createUnit(sr, sc, 53, GameMath.appendPadded(season, 2, builder), -8, -9, 2 - getMinMoves(), 2, 558739638);
                                        // nextBattleshipName and nextCarrierName supply the ship
                                        // names after fixed prefixes, and all four units go on the
                                        // same tile, (sr, sc).
                                        createUnit(sr, sc, 31, "Battleship ".concat(nextBattleshipName(2)), -8, -9, 3, 2, 622162983);
                                        StringBuilder builder1 = new StringBuilder("Tanker U").append(currentYear).append("-");
                                        createUnit(sr, sc, 55, GameMath.appendPadded(season, 2, builder1), -8, -9, 5, 2, 986644693);
                                        // The carrier's index is kept so its two bomber units can
                                        // be created where it was placed.
                                        int u2 = createUnit(sr, sc, 44, "Carrier ".concat(nextCarrierName(2)), -8, -9, 4, 2, 796503818);
                                        if (u2 > 0)
                                        {
                                            for (int i2 = 1; i2 < 3; i2++)
                                            {
                                                // The bombers take the row and column recorded for
                                                // the carrier, not sr and sc.
                                                int bombRow = unitRow[u2];
                                                int bombCol = unitCol[u2];
                                                // The name drops the "Carrier " prefix, so a carrier
                                                // named "Carrier X" gives "1-Dive Bombers: X" and
                                                // "2-Dive Bombers: X".
                                                String bombName = i2 + "-Dive Bombers: " + unitNames2[u2].replace("Carrier ", "");
                                                createUnitAt(bombRow, bombCol, 49, -8, 2, randomInt(9999) + (165915785 + i2), bombName);
                                            }
                                        }
                                    }
                                    break;
                                }
                            }
                        }
                        // Reached only when a tile check failed. Success breaks out of the loop
                        // first.
                        tries = nextTries;
                    }
                }
            }
        }

        // Atlantic patrols
        if ((turnNumber2 + seedB) % (3 - getMinMoves()) == 0 && findUnitByName("North Atlantic Patrol") < 1)
        {
            // Each of the four patrol spawns fires when the turn plus one seed is a multiple of 3
            // - getMinMoves() and findUnitByName returns below 1 for that name. With getMinMoves()
            // at 0, the period is 3. All of these units are created with nation number 10.
            int sc2 = randomSpread9() + 13;
            int sr2 = randomSpread9() + 12;
            StringBuilder builder = new StringBuilder("North Atlantic Patrol ");
            createUnit(sc2, sr2, 53, GameMath.appendPadded(turnNumber2, 4, builder), -8, 2, -9, 10, 843074902);
        }

        // Uses seedA in place of seedB, so on a given turn this spawn can fire independently of
        // the North one.
        if ((turnNumber2 + seedA) % (3 - getMinMoves()) == 0 && findUnitByName("Central Atlantic Patrol") < 1)
        {
            int sc2 = randomInt(6) + 12;
            int sr2 = randomSpread9() + 20;
            StringBuilder builder = new StringBuilder("Central Atlantic Patrol ");
            createUnit(sc2, sr2, 53, GameMath.appendPadded(turnNumber2, 4, builder), -8, 3, -9, 10, 321987560);
        }

        // Uses seedD, and its second coordinate is based at 36 instead of 20.
        if ((turnNumber2 + seedD) % (3 - getMinMoves()) == 0 && findUnitByName("South Atlantic Patrol") < 1)
        {
            int sc2 = randomSpread9() + 12;
            int sr2 = randomSpread9() + 36;
            StringBuilder builder = new StringBuilder("South Atlantic Patrol ");
            createUnit(sc2, sr2, 53, GameMath.appendPadded(turnNumber2, 4, builder), -8, 4, -9, 10, 761532339);
        }

        // Also requires currentYear above 1939 - getEarlyStartBonus(). With a bonus of 1, the
        // force can appear from 1939 on. Two destroyers are created, the second with a second
        // coordinate based at 20 instead of 10.
        if ((turnNumber2 + seedC) % (3 - getMinMoves()) == 0 && currentYear > 1939 - getEarlyStartBonus() && findUnitByName("Anti-Base Task Force") < 1)
        {
            int sc2 = randomInt(8) + 10;
            int sr2 = randomRoll(11) + 10;
            StringBuilder builder = new StringBuilder("Anti-Base Task Force 1-");
            createUnit(sc2, sr2, 53, GameMath.appendPadded(turnNumber2, 4, builder), -8, 4, -9, 10, 410039400);

            sc2 = randomInt(8) + 10;
            sr2 = randomRoll(11) + 20;
            StringBuilder builder1 = new StringBuilder("Anti-Base Task Force 2- ");
            createUnit(sc2, sr2, 53, GameMath.appendPadded(turnNumber2, 4, builder1), -8, 4, -9, 10, 176030628);
        }

        // US escort destroyer near a city
        if (tensions[10] > 201 && (season + seedD) % 7 == 0 && blockedGrid[45][2] < 5)
        {
            // The city index from findNearestCity seeds the spot search. The block is also gated
            // on blockedGrid[45][2] being below 5.
            int baseUnit = findNearestCity();
            int loc = findPlacementSpot(cityRow[baseUnit], cityCol[baseUnit], 2, 1);
            if (baseUnit > 0 && loc > -1)
            {
                int sr = randomEdgeTile(loc);
                int sc = loc / 1000;
                StringBuilder builder = new StringBuilder("Destroyer USS D ");
                // Built like the British escort: the column comes from loc / 1000, and
                // unitStrength is set to the city index. It uses nation number 10.
                int u = createUnit(sr, sc, 53, GameMath.appendPadded(turnNumber2, 4, builder), -8, 4, -9, 10, 518391928);
                if (u > 0)
                {
                    unitStrength[u] = baseUnit;
                }
            }
        }

        // US task force
        if (tensions[10] > 201 && (season + seedA) % (eventLimit * 2 + 6) == 0 && turnNumber2 > eventCooldown + 4)
        {
            // The season modulus starts at 6 and grows by 2 per force, and a new force needs more
            // than 4 turns since eventCooldown.
            int tries = 0;
            while (true)
            {
                // Rows are 5 plus randomAvgOfTwoLowest(16) and columns are 24 plus randomInt(20).
                // The second tile is checked at rowBase + 7, which is two rows below sr2.
                int rowBase = randomAvgOfTwoLowest(16);
                int sr2 = rowBase + 5;
                int sc2 = randomInt(20) + 24;
                int nextTries = tries + 1;
                if (tries > 9999)
                {
                    return;
                }
                if (terrainGrid2[sr2][sc2] != 1 && terrainMap[sr2][sc2] <= 0 && unitGrid[sr2][sc2] <= 0 && blockedGrid[sr2][sc2] <= 0)
                {
                    rowBase += 7;
                    if (terrainGrid2[rowBase][sc2] != 1 && terrainMap[rowBase][sc2] <= 0 && unitGrid[rowBase][sc2] <= 0 && blockedGrid[rowBase][sc2] <= 0)
                    {
                        if (sc2 < 56)
                        {
                            devLog("Creating new USA fleet step-1 " + describeLocation(sr2, sc2) + "\n\n");
                            // If findBestUnit returns -1, no units are made and the counters stay
                            // unchanged, but the search still ends at the break below.
                            int baseUnit2 = findBestUnit(sr2, sc2, 10);
                            if (baseUnit2 > -1)
                            {
                                eventLimit++;
                                eventCooldown = turnNumber2;
                                // Unlike the British force, the US submarines are offset in row,
                                // by randomRoll(11) above sr2, and they keep column sc2.
                                int subRow = sr2 - randomRoll(11);
                                StringBuilder builder = new StringBuilder("Submarine 1: US Task Force ").append(currentYear).append("-");
                                createUnit(subRow, sc2, 50, GameMath.appendPadded(season, 2, builder), -8, 1, -9, 10, 249344154);
                                int subRow2 = sr2 - randomRoll(11);
                                StringBuilder builder1 = new StringBuilder("Submarine 2: US Task Force ").append(currentYear).append("-");
                                createUnit(subRow2, sc2, 50, GameMath.appendPadded(season, 2, builder1), -8, 2, -9, 10, 738750855);

                                int u = createUnitAt(GameMath.randomNear(2, sr2, 0, 79), sc2, 17, -8, 10, 608726017, nextGeneralName(10));
                                if (u > 0)
                                {
                                    unitStrength[u] = baseUnit2;
                                }

                                int dr = GameMath.randomNear(2, sr2, 0, 79);
                                StringBuilder builder2 = new StringBuilder("Destroyer 1: US Task Force ").append(currentYear).append("-");
                                u = createUnitAt(dr, sc2, 53, -8, 10, 769847444, GameMath.appendPadded(season, 2, builder2));
                                if (u > 0)
                                {
                                    unitStrength[u] = baseUnit2;
                                }
                                dr = GameMath.randomNear(2, sr2, 0, 79);
                                StringBuilder builder3 = new StringBuilder("Destroyer 2: US Task Force ").append(currentYear).append("-");
                                u = createUnitAt(dr, sc2, 53, -8, 10, 371717143, GameMath.appendPadded(season, 2, builder3));
                                if (u > 0)
                                {
                                    unitStrength[u] = baseUnit2;
                                }
                                dr = GameMath.randomNear(2, sr2, 0, 79);
                                StringBuilder builder4 = new StringBuilder("Destroyer 3: US Task Force ").append(currentYear).append("-");
                                u = createUnitAt(dr, sc2, 53, -8, 10, 458443868, GameMath.appendPadded(season, 2, builder4));
                                if (u > 0)
                                {
                                    unitStrength[u] = baseUnit2;
                                }
                                // A fourth destroyer is added only after 1941.
                                if (currentYear > 1941)
                                {
                                    dr = GameMath.randomNear(2, sr2, 0, 79);
                                    StringBuilder builder5 = new StringBuilder("Destroyer 4: US Task Force ").append(currentYear).append("-");
                                    u = createUnitAt(dr, sc2, 53, -8, 10, 503783020, GameMath.appendPadded(season, 2, builder5));
                                }

                                if (u > 0)
                                {
                                    unitStrength[u] = baseUnit2;
                                }

                                dr = GameMath.randomNear(2, sr2, 0, 79);
                                StringBuilder builder5 = new StringBuilder("Tanker: US Task Force ").append(currentYear).append("-");
                                u = createUnitAt(dr, sc2, 55, -8, 10, 975704852, GameMath.appendPadded(season, 2, builder5));
                                if (u > 0)
                                {
                                    unitStrength[u] = baseUnit2;
                                }

                                // US infantry always uses type 12, and the name suffix is "
                                // Infantry O". The armour below uses type 4 and appears after
                                // 1939.
                                int u2 = createUnitAt(GameMath.randomNear(2, sr2, 0, 79), sc2, 12, -8, 10, 290439585,
                                        GameMath.appendWithSuffix(new StringBuilder("US Task Force ").append(currentYear).append("-"), season, " Infantry O"));
                                if (u2 > 0)
                                {
                                    unitStrength[u2] = baseUnit2;
                                }

                                if (currentYear > 1939)
                                {
                                    u2 = createUnitAt(GameMath.randomNear(2, sr2, 0, 79), sc2, 4, -8, 10, 171706787,
                                            GameMath.appendWithSuffix(new StringBuilder("US Task Force ").append(currentYear).append("-"), season, " Armor"));
                                    if (u2 > 0)
                                    {
                                        unitStrength[u2] = baseUnit2;
                                    }
                                }

                                if (currentYear > 1940)
                                {
                                    int br = GameMath.randomNear(2, sr2, 0, 79);
                                    StringBuilder builder6 = new StringBuilder("Battleship 1: US Task Force ").append(currentYear).append("-");
                                    int u3 = createUnitAt(br, sc2, 31, -8, 10, 222050729, GameMath.appendPadded(season, 2, builder6));
                                    if (u3 > 0)
                                    {
                                        unitStrength[u3] = baseUnit2;
                                    }
                                }
                                if (currentYear > 1942)
                                {
                                    int br = GameMath.randomNear(2, sr2, 0, 79);
                                    StringBuilder builder6 = new StringBuilder("Battleship 2: US Task Force ").append(currentYear).append("-");
                                    int u3 = createUnitAt(br, sc2, 31, -8, 10, 329350845, GameMath.appendPadded(season, 2, builder6));
                                    if (u3 > 0)
                                    {
                                        unitStrength[u3] = baseUnit2;
                                    }
                                }

                                // The bound is (currentYear - 1938) / 2 passed through clampRandom
                                // with 2 and 222. In 1944 this is 6 / 2 = 3, so with a result of 3
                                // the loop adds Infantry 1 and Infantry 2.
                                for (int i2 = 1; i2 < clampRandom((currentYear - 1938) / 2, 2, 222); i2++)
                                {
                                    u2 = createUnitAt(GameMath.randomNear(2, sr2, 0, 79), sc2, 12, -8, 10, 241108771,
                                            "US Task Force " + currentYear + "-" + season + " Infantry " + i2);
                                    if (u2 > 0)
                                    {
                                        unitStrength[u2] = baseUnit2;
                                    }
                                }
                            }
                        }
                        break;
                    }
                }
                tries = nextTries;
            }
        }

        // randomly generate US submarine
        if (tensions[10] > 99 && (turnNumber2 + seedA) % 3 == 0)
        {
            // Fires when turnNumber2 + seedA is a multiple of 3. The allowance uses 1934 like the
            // Soviet count, so in 1941, with supplyWarning() at 0, it is 7.
            int fleetCountSub = countUnits(50, 10, 1);
            int yearAllowance = currentYear - 1934 - supplyWarning();
            if (fleetCountSub < checkLowMorale() + yearAllowance)
            {
                int submarineCount = countUnitsOfType(51);
                submarineCount = countUnitsOfType(32) + submarineCount;
                // The summed counts of types 51, 32 and 43 must exceed 4 here, where the British
                // check needs only more than 3.
                if (countUnitsOfType(43) + submarineCount > 4)
                {
                    // The first roll picks the spot near (40, 28), named "N". Otherwise a second
                    // roll picks between (40, 37), named "C", and (40, 44), named "S". Only the N
                    // submarine adds 6 to its randomRoll(4) argument; the others add 1.
                    if (randomInt(3) == 0)
                    {
                        int loc = findPlacementSpot(40, 28, 2, 1);
                        int sr = randomEdgeTile(loc);
                        int sc = loc / 1000;
                        StringBuilder builder = new StringBuilder("USS Submarine N ");
                        createUnit(sr, sc, 50, GameMath.appendPadded(turnNumber2, 4, builder), -8, -9, randomRoll(4) + 6, 10, 151256965);
                    }
                    else if (randomInt(2) == 0)
                    {
                        int loc = findPlacementSpot(40, 37, 2, 1);
                        int sr = randomEdgeTile(loc);
                        int sc = loc / 1000;
                        StringBuilder builder = new StringBuilder("USS Submarine C ");
                        createUnit(sr, sc, 50, GameMath.appendPadded(turnNumber2, 4, builder), -8, -9, randomRoll(4) + 1, 10, 205635534);
                    }
                    else
                    {
                        int loc = findPlacementSpot(40, 44, 2, 1);
                        int sr = randomEdgeTile(loc);
                        int sc = loc / 1000;
                        StringBuilder builder = new StringBuilder("USS Submarine S ");
                        createUnit(sr, sc, 50, GameMath.appendPadded(turnNumber2, 4, builder), -8, -9, randomRoll(4) + 1, 10, 128584322);
                    }
                }
            }
        }

        // try to generate US battleships
        if (tensions[10] > 99 && (turnNumber2 + seedB) % 2 == 0 && countUnits(31, 10, getMinMoves() + 2) < getMinMoves() + 6 + currentYear - 1939)
        {
            // With getMinMoves() at 0 and currentYear 1941, the check passes while fewer than 8
            // type-31 units are counted for nation 10. It is tried when turnNumber2 + seedB is
            // even.
            int tries = 0;
            while (true)
            {
                int rowBase = randomAvgOfTwoLowest(16);
                int sr2 = rowBase + 5;
                int sc2 = randomInt(20) + 24;
                int nextTries = tries + 1;
                if (tries > 9999)
                {
                    return;
                }
                if (terrainGrid2[sr2][sc2] != 1 && terrainMap[sr2][sc2] <= 0 && unitGrid[sr2][sc2] <= 0)
                {
                    int blocked = blockedGrid[sr2][sc2];
                    if (blocked <= 0)
                    {
                        rowBase += 7;
                        if (terrainGrid2[rowBase][sc2] != 1 && terrainMap[rowBase][sc2] <= 0 && unitGrid[rowBase][sc2] <= 0 && blockedGrid[rowBase][sc2] <= 0)
                        {
                            if (blocked < 1)
                            {
                                // nextBattleshipName(10) is called twice, so each battleship gets
                                // its own name. Both battleships and the tanker share tile (sr2,
                                // sc2).
                                createUnit(sr2, sc2, 31, "Battleship ".concat(nextBattleshipName(10)), -8, -9, 3, 10, 137192092);
                                createUnit(sr2, sc2, 31, "Battleship ".concat(nextBattleshipName(10)), -8, -9, 4, 10, 397824181);
                                StringBuilder builder = new StringBuilder("Tanker AT").append(currentYear).append("-");
                                createUnit(sr2, sc2, 55, GameMath.appendPadded(season, 2, builder), -8, -9, 4, 10, 745690806);
                            }
                            break;
                        }
                    }
                }
                tries = nextTries;
            }
        }

        // try to generate US carrier group
        if (tensions[10] > 99)
        {
            int turn = turnNumber2;
            // The modulus starts at 2 and grows with cruiserSpawns. The group also needs more than
            // 3 turns since eventFlag2 and fewer carriers than currentYear - 1937, which is 3 in
            // 1940.
            if ((seedA + turn) % (cruiserSpawns + 2) == 0 && turn > eventFlag2 + 3 && countUnits(44, 10, getMinMoves() + 1) < currentYear - 1937)
            {
                int tries = 0;
                while (true)
                {
                    int rowBase = randomAvgOfTwoLowest(16);
                    int sr2 = rowBase + 5;
                    int sc2 = randomInt(20) + 24;
                    int nextTries = tries + 1;
                    if (tries > 9999)
                    {
                        return;
                    }
                    if (terrainGrid2[sr2][sc2] != 1 && terrainMap[sr2][sc2] <= 0 && unitGrid[sr2][sc2] <= 0)
                    {
                        int blocked = blockedGrid[sr2][sc2];
                        if (blocked <= 0)
                        {
                            rowBase += 7;
                            if (terrainGrid2[rowBase][sc2] != 1 && terrainMap[rowBase][sc2] <= 0 && unitGrid[rowBase][sc2] <= 0 && blockedGrid[rowBase][sc2] <= 0)
                            {
                                if (blocked < 1)
                                {
                                    // Widens the next group's modulus and records this turn as the
                                    // start of the gap.
                                    cruiserSpawns++;
                                    eventFlag2 = turnNumber2;

                                    StringBuilder builder = new StringBuilder("Destroyer 1-CA-").append(currentYear).append("-");
                                    createUnit(sr2, sc2, 53, GameMath.appendPadded(season, 2, builder), -8, -9, 4, 10, 100653768);
                                    StringBuilder builder1 = new StringBuilder("Destroyer 2-CA-").append(currentYear).append("-");
                                    createUnit(sr2, sc2, 53, GameMath.appendPadded(season, 2, builder1), -8, -9, 5, 10, 306368019);

                                    // A third destroyer joins only after 1941.
                                    if (currentYear > 1941)
                                    {
                                        StringBuilder builder2 = new StringBuilder("Destroyer 3-CA-").append(currentYear).append("-");
                                        createUnit(sr2, sc2, 53, GameMath.appendPadded(season, 2, builder2), -8, -9, 3, 10, 844345215);
                                    }

                                    StringBuilder builder2 = new StringBuilder("Tanker AC").append(currentYear).append("-");
                                    createUnit(sr2, sc2, 55, GameMath.appendPadded(season, 2, builder2), -8, -9, 6, 10, 159960234);

                                    // The carrier's index is kept so the two bomber units can be
                                    // placed on it, just as in the British group.
                                    int u2 = createUnit(sr2, sc2, 44, "Carrier ".concat(nextCarrierName(10)), -8, -9, 6, 10, 542810852);

                                    if (u2 > 0)
                                    {
                                        for (int i2 = 1; i2 < 3; i2++)
                                        {
                                            int bombRow = unitRow[u2];
                                            int bombCol = unitCol[u2];
                                            // Strips "Carrier " so the bomber names carry only the
                                            // ship's name, numbered 1 and 2 by i2.
                                            String bombName = i2 + "-Dive Bombers: " + unitNames2[u2].replace("Carrier ", "");
                                            createUnitAt(bombRow, bombCol, 49, -8, 10, randomInt(9999) + (973665735 + i2), bombName);
                                        }
                                    }
                                }
                                // Ends the search once both tiles pass. It is the last spawn
                                // block, so this turn's spawning is finished.
                                break;
                            }
                        }
                    }
                    tries = nextTries;
                }
            }
        }
    }

}
