/*
 * Holds the scenario's shared game state in parallel arrays, and builds the opening order of
 * battle in initUnits. initUnits clears the unit, blocked-tile and city-strength tables, places
 * every hand-written unit with spawnUnit, and then edits single slots through the index that call
 * returns. Unit data is spread over arrays of 980 entries that share one slot index. City data
 * uses arrays of 164 entries, and per-type data uses arrays of 82 entries. Positions and several
 * stats mix the random helpers with the fields seedA to seedD, so some choices follow the seeds
 * while the rest change per run. After the fixed units come initMap, tile dugouts, city defences
 * and garrisons, and whole-table passes that read what the earlier spawns left behind, ending with
 * recountTileOccupancy.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.graphics.Bitmap;
import unnamed.GameMath;

/**
 * Activity subclass whose instance fields carry the game state; the static fields below are shared
 * by every instance in the process and keep their values when a new instance is created.
 */
public class Game_AXE extends Activity {
    public static int aiStrength = 3;
    /**
     * Evaluated once during class initialisation as rng.nextInt(6) + 1, so it is never below 1;
     * all instances see the same value until something reassigns it.
     */
    public static int cityVariant = Game_AXE.rng.nextInt(6) + 1;
    public static int ammoCount = 0;
    public static int immersiveMode = 0;
    public static int phaseCount = 2;
    public static int bridgeLevel = 7;
    public final Bitmap[] tileBitmaps = new Bitmap[78];
    /**
     * Indexed by the country number stored in unitCountry and cityCountry, as the debug report in
     * initUnits reads it; it runs parallel to nationNames, so one index gives both the label and
     * the adjective for the same country.
     */
    public final String[] countryNames = {"ALL", "Axis", "UK", "France", "Greece", "Norway", "Sweden", "Spain",
        "Turkey", "South America", "USA", "USSR"};
    public final String[] nationNames = {"Enemy", "Axis", "British", "French", "Greek", "Norwegian", "Swedish",
        "Spanish", "Turkish", "South American", "American", "Soviet"};
    public int debugMode2 = 0;
    public int hoverCounter = 0;
    public int turnNumber = 1;
    /**
     * The four seeds start at 0 and are only read by initUnits, where they fix some offsets and
     * decide which single ship in each small group gets morale 0; equal seeds give equal choices
     * there even though the random helpers still vary.
     */
    public int seedA = 0;
    public int seedB = 0;
    public int seedC = 0;
    public int seedD = 0;
    public int selectedUnit2 = -1;
    public int alertCount = 0;
    public int actionCount = 0;
    public int airCount = 0;
    public int airDefenseLevel = 0;
    public int targetId = -1;
    /**
     * These 82-entry tables are indexed by unit type. initUnits reads unitDefense[type] in its
     * debug report and uses unitHealth[type] as the upper clamp for a garrison's fourth spawn
     * argument, so every type number used must stay below 82.
     */
    public final int[] unitHealth = new int[82];
    public final int[] unitDefense = new int[82];
    /**
     * initUnits forces entries 24 and 3 to zero as its very last step, after the occupancy
     * recount.
     */
    public final int[] countryCityCount = new int[82];
    /**
     * City tables share one index; the city loop in initUnits runs from 1 to 163, while the dugout
     * loop can read cityCountry[0] for a tile whose cityGridIndex is 0.
     */
    public final int[] cityCountry = new int[164];
    public final int[] cityRow = new int[164];
    public final int[] cityCol = new int[164];
    public final int[] cityType = new int[164];
    public final int[] cityPopulation = new int[164];
    public final int[] cityOwner = new int[164];
    public final String[] cityNames = new String[164];
    /**
     * Unit tables share one slot index. initUnits resets all 980 slots, but every later scan
     * starts at slot 1 and every follow-up edit is guarded by unit > 0, so slot 0 never receives
     * any of those edits.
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
    public final int[] unitFatigue = new int[980];
    public final int[] unitStance = new int[980];
    public final int[] unitAction = new int[980];
    public final int[] unitFuel = new int[980];
    public final int[] unitReadiness = new int[980];
    public final int[] unitCountry = new int[980];
    /**
     * Both 250-entry tables are only zeroed by initUnits.
     */
    public final int[] cityStrength = new int[250];
    public final int[] eventTargets = new int[250];
    /**
     * The grids are indexed [x][y], with x below 80 and y below 56 to match the nested loops in
     * initUnits. initUnits applies Math.abs to cityGridIndex values before using them as a city
     * index, so either sign names the same city.
     */
    public final int[][] terrainMap;
    public final int[][] blockedGrid;
    public final int[][] cityGridIndex;
    public final int[][] terrainGrid2;

    /**
     * Rebuilds the whole starting set of units. Every slot is cleared first, so a repeated call
     * starts again from empty tables rather than adding to them.
     */
    public final void initUnits() {
        // Clears the blocked grid over the full 80 by 56 map before any unit is placed, with x as
        // the first index to match the other grids.
        for (int y = 0; y < 56; y++) {
            for (int x = 0; x < 80; x++) {
                blockedGrid[x][y] = 0;
            }
        }

        // Reset the unit tables
        for (int i = 0; i < 980; i++) {
            // These reset values are the markers later checks rely on. A -1 in unitX, unitY or
            // unitTypes marks an empty slot, and the debug report and the type-driven passes skip
            // it; itemPrices starts at -999 and unitStance at 2 in every slot.
            unitX[i] = -1;
            unitY[i] = -1;
            unitCountry[i] = 0;
            unitHp[i] = -1;
            unitFlags[i] = 0;
            unitMorale[i] = 0;
            unitTypes[i] = -1;
            unitNames2[i] = "-";
            unitOrder[i] = 0;
            unitFatigue[i] = 0;
            unitBattles[i] = 0;
            unitReadiness[i] = 0;
            unitFuel[i] = -1;
            unitAction[i] = 0;
            unitStance[i] = 2;
            itemPrices[i] = -999;
        }

        // cityStrength and eventTargets are only zeroed here; nothing else in this method writes
        // them.
        for (int i = 0; i < 250; i++) {
            cityStrength[i] = 0;
            eventTargets[i] = 0;
        }

        // level is used only by the first spawn. Each call to the random helper draws again, so
        // the other armies that use the same formula roll their own values.
        int level = randomAvgOfTwoLowest(4) + 2;
        // Each spawn returns a slot index, and a value above 0 is treated as a placed unit. Only
        // then are that slot's morale, order, fuel or hp overwritten, replacing what spawnUnit
        // stored.
        int unit = spawnUnit(47, 8, 65, level, 1, 518556564, "Finnish Army N");
        if (unit > 0) {
            unitMorale[unit] = 0;
            unitOrder[unit] = 763;
        }

        // This southern army keeps the order spawnUnit gave it but starts with morale -9, unlike
        // the northern army, which gets morale 0 and order 763.
        unit = spawnUnit(47, 13, 65, -8, 1, 739483673, "Finnish Army S");
        if (unit > 0) {
            unitMorale[unit] = -9;
        }

        // The reserve army is the only Finnish unit whose y coordinate comes from
        // GameMath.randomScaled; its morale is a randomBelow(2) roll instead of a fixed value.
        unit = spawnUnit(44, GameMath.randomScaled(2, 2, 11), 65, randomAvgOfTwoLowest(4) + 1, 1, 371857169, "Finnish Army R");
        if (unit > 0) {
            unitMorale[unit] = randomBelow(2);
            unitOrder[unit] = 763;
        }

        unit = spawnUnit(51, 27, 64, randomAvgOfTwoLowest(4) + 1, 1, 116426893, "Romanian Army W");
        if (unit > 0) {
            unitMorale[unit] = 0;
            unitOrder[unit] = 763;
        }

        unit = spawnUnit(54, 29, 64, -8, 1, 257215560, "Romanian Army E");
        if (unit > 0) {
            unitMorale[unit] = -4;
        }

        // Morale here comes from seedD. Unary minus applies before %, so seedD = 0 gives -2 % 3 =
        // -2, seedD = 1 gives 0, and seedD = 2 gives -1. Java keeps the sign of the dividend, so
        // for seedD of -2 or more the result stays between -2 and 0.
        unit = spawnUnit(randomBelow(9) + 48, 29, 57, -8, 1, 159902723, "Romanian Engineers I");
        if (unit > 0) {
            unitMorale[unit] = -(seedD + 2) % 3;
        }

        // Each Axis air base gets a fuel roll with bound 55 and is followed by a dive force on the
        // same coordinates whose hp, fuel and morale are all rewritten. The morale formula differs
        // per base: Leros uses -rollRandomStat(9), the two African forces use 3 -
        // randomAvgOfTwoTop(6), and the Romanian force uses -randomAvgOfTwoTop(6).
        unit = spawnUnit(53, 37, 33, -8, 1, 290919955, "Italian Leros Base");
        if (unit > 0) {
            unitFuel[unit] = randomAvgOfTwoTop(55);
        }

        unit = spawnUnit(53, 37, 42, -8, 1, 512225474, "Italian Leros Dive Force");
        if (unit > 0) {
            unitHp[unit] = randomBelow(3);
            unitFuel[unit] = randomAvgOfTwoTop(9);
            unitMorale[unit] = -rollRandomStat(9);
        }

        // Units that need no follow-up edit ignore the slot index that spawnUnit returns.
        spawnUnit(54, 36, 24, -8, 1, 143181457, "Italian Leros Fort N");
        spawnUnit(54, 37, 24, -8, 1, 976935222, "Italian Leros Fort S");
        spawnUnit(54, 36, 30, -8, 1, 554904288, "Italian Leros Supplies");
        // The Leros submarine gets a negated roll as morale, so its morale is the opposite of
        // whatever randomAvgOfTwoTop(9) returns.
        unit = spawnUnit(53, 36, 71, -8, 1, 409342261, "Italian Submarine LE");
        if (unit > 0) {
            unitMorale[unit] = -randomAvgOfTwoTop(9);
        }

        unit = spawnUnit(36, 42, 33, -8, 1, 385733099, "Italian N Africa Base");
        if (unit > 0) {
            unitFuel[unit] = randomAvgOfTwoTop(55);
        }

        unit = spawnUnit(36, 42, 42, -8, 1, 683422674, "Italian N Africa Dive Force");
        if (unit > 0) {
            unitHp[unit] = randomBelow(3);
            unitFuel[unit] = randomAvgOfTwoTop(9);
            unitMorale[unit] = 3 - randomAvgOfTwoTop(6);
        }

        unit = spawnUnit(64, 49, 33, -8, 1, 489692016, "Italian E Africa Base");
        if (unit > 0) {
            unitFuel[unit] = randomAvgOfTwoTop(55);
        }

        unit = spawnUnit(64, 49, 42, -8, 1, 911652942, "Italian E Africa Dive Force");
        if (unit > 0) {
            unitHp[unit] = randomBelow(3);
            unitFuel[unit] = randomAvgOfTwoTop(9);
            unitMorale[unit] = 3 - randomAvgOfTwoTop(6);
        }

        unit = spawnUnit(57, 30, 33, -8, 1, 208341524, "Romanian Fortele Base");
        if (unit > 0) {
            unitFuel[unit] = randomAvgOfTwoTop(55);
        }

        unit = spawnUnit(57, 30, 42, -8, 1, 673094266, "Romanian Fortele Dive Force");
        if (unit > 0) {
            unitHp[unit] = randomBelow(3);
            unitFuel[unit] = randomAvgOfTwoTop(9);
            unitMorale[unit] = -randomAvgOfTwoTop(6);
        }

        // Both Romanian fleets share one formula, fuel from randomAvgOfTwoTop(22) and morale
        // -rollRandomStat(9), but each draws its own values.
        unit = spawnUnit(57, 29, 51, -8, 1, 478856100, "Romanian Fleet R");
        if (unit > 0) {
            unitFuel[unit] = randomAvgOfTwoTop(22);
            unitMorale[unit] = -rollRandomStat(9);
        }

        unit = spawnUnit(57, 31, 51, -8, 1, 939524617, "Romanian Fleet O");
        if (unit > 0) {
            unitFuel[unit] = randomAvgOfTwoTop(22);
            unitMorale[unit] = -rollRandomStat(9);
        }

        // The homeland army keeps a fixed morale of -1, while the four armies below take their
        // fourth argument from seedB.
        unit = spawnUnit(35, 30, 14, -8, 1, 583311440, "Italian Homeland Army");
        if (unit > 0) {
            unitMorale[unit] = -1;
        }

        // The four Italian armies take 6 - (seedB + k) % 4 for k = 1 to 4. For seedB of 0 or more
        // the remainders are a permutation of 0 to 3, so the armies get 3, 4, 5 and 6 once each;
        // with seedB = 0 that is Balkan 5, Sardinian 4, Sicilian A 3, Sicilian B 6.
        unit = spawnUnit(43, 28, 14, 6 - (this.seedB + 1) % 4, 1, 492212698, "Italian Balkan Army");
        if (unit > 0) {
            unitMorale[unit] = -randomAvgOfTwoTop(9);
        }

        unit = spawnUnit(35, 35, 14, 6 - (this.seedB + 2) % 4, 1, 375568192, "Italian Sardinian Army");
        if (unit > 0) {
            unitMorale[unit] = -randomAvgOfTwoTop(9);
        }

        // Every depot in this method passes the same sixth argument, 100458977, while most other
        // units pass their own value.
        spawnUnit(36, 35, 30, -8, 1, 100458977, "Sardinian Depot");
        unit = spawnUnit(36, 39, 14, 6 - (this.seedB + 3) % 4, 1, 975108652, "Italian Sicilian Army A");
        if (unit > 0) {
            unitMorale[unit] = -randomAvgOfTwoTop(9);
        }

        unit = spawnUnit(38, 41, 14, 6 - (this.seedB + 4) % 4, 1, 301898524, "Italian Sicilian Army B");
        if (unit > 0) {
            unitMorale[unit] = -randomAvgOfTwoTop(9);
        }

        spawnUnit(38, 39, 30, -8, 1, 100458977, "Sicilian Depot");
        unit = spawnUnit(47, 46, 14, -8, 1, 895937675, "Italian Libyan Army W");
        if (unit > 0) {
            unitMorale[unit] = 0;
        }

        spawnUnit(46, 45, 30, -8, 1, 100458977, "Libyan Depot 1");
        // The engineers' morale is the negated getCommandLevel result, so a higher command level
        // gives a lower morale.
        unit = spawnUnit(45, 45, 57, -8, 1, 594152547, "African Engineers");
        if (unit > 0) {
            unitMorale[unit] = -getCommandLevel();
        }

        unit = spawnUnit(44, 45, 48, -8, 1, 651226693, "General Badoglio");
        if (unit > 0) {
            unitMorale[unit] = 0;
        }

        // The central and eastern Libyan armies each move one coordinate by randomBelow(2) and
        // reset morale to 0 after spawning.
        unit = spawnUnit(42, randomBelow(2) + 46, 14, -8, 1, 788145965, "Italian Libyan Army C");
        if (unit > 0) {
            unitMorale[unit] = 0;
        }

        unit = spawnUnit(randomBelow(2) + 37, 46, 14, -8, 1, 111117693, "Italian Libyan Army E");
        if (unit > 0) {
            unitMorale[unit] = 0;
        }

        // Both coordinates of the reserve get independent randomSpread5 offsets around (42, 47),
        // and its fourth argument is a fresh randomAvgOfTwoLowest(4) + 1 roll.
        unit = spawnUnit(
            randomSpread5() + 42, randomSpread5() + 47, 14, randomAvgOfTwoLowest(4) + 1, 1, 781884808, "Italian Libyan Army R"
        );
        if (unit > 0) {
            unitMorale[unit] = randomBelow(2);
        }

        spawnUnit(38, 45, 30, -8, 1, 100458977, "Libyan Depot 2");
        // The bound passed to randomAvgOfTwoTop grows with getArmyLevel; with a level of 2 it is
        // 7, and the negated roll becomes the unit's morale. Army 2 and General Nasi below use the
        // same formula with their own rolls.
        unit = spawnUnit(62, 49, 14, -8, 1, 218104656, "Italian East African Army 1");
        if (unit > 0) {
            unitMorale[unit] = -randomAvgOfTwoTop(getArmyLevel() + 5);
        }

        spawnUnit(63, 48, 30, -8, 1, 100458977, "East African Depot N");
        unit = spawnUnit(66, 52, 14, -8, 1, 124393354, "Italian East African Army 2");
        if (unit > 0) {
            unitMorale[unit] = -randomAvgOfTwoTop(getArmyLevel() + 5);
        }

        unit = spawnUnit(66, 53, 48, -8, 1, 651226693, "General Nasi");
        if (unit > 0) {
            unitMorale[unit] = -randomAvgOfTwoTop(getArmyLevel() + 5);
        }

        spawnUnit(67, 51, 30, -8, 1, 100458977, "East African Depot S");
        // Both Luftflotte units spawn on the same tile, (36, 24), and take no follow-up edits.
        spawnUnit(36, 24, 39, -8, 1, 287988500, "Luftwaffe Luftflotte E");
        spawnUnit(36, 24, 39, -8, 1, 500038986, "Luftwaffe Luftflotte W");
        spawnUnit(42, 45, 39, -8, 1, 645816955, "Regia Aeronautica A");
        unit = spawnUnit(43, 45, 40, -8, 1, 678109560, "Fuel Trucks Aeronautica");
        if (unit > 0) {
            unitMorale[unit] = -randomAvgOfTwoTop(9);
        }

        spawnUnit(37, 23, 10, -8, 1, 237890227, "German Panzer Army C");
        spawnUnit(36, 26, 10, -8, 1, 890743829, "German Panzer Army B");
        spawnUnit(36, 25, 10, -8, 1, 237890227, "German Panzer Army A");
        // Both fuel-truck units get morale equal to the negated command level, the same rule the
        // African engineers use.
        unit = spawnUnit(40, GameMath.randomScaled(2, 2, 24), 40, -8, 1, 599429805, "Fuel Trucks LUFT");
        if (unit > 0) {
            unitMorale[unit] = -getCommandLevel();
        }

        unit = spawnUnit(randomBelow(3) + 40, 25, 40, -8, 1, 563368465, "Fuel Trucks PZ");
        if (unit > 0) {
            unitMorale[unit] = -getCommandLevel();
        }

        spawnUnit(randomBelow(4) + 43, 26, 76, -8, 1, 841757335, "Fuel Carriage ST");
        spawnUnit(37, 26, 48, -8, 1, 651226693, "General Rommel");
        // These engineers use -(seedD + 3) % 3, one step ahead of the Romanian engineers. With
        // seedD = 0 they get 0 while the Romanian unit gets -2, so the two never share a value.
        unit = spawnUnit(39, GameMath.randomScaled(2, 5, 23), 57, -8, 1, 481029873, "German Engineers ST");
        if (unit > 0) {
            unitMorale[unit] = -(seedD + 3) % 3;
        }

        spawnUnit(39, 22, 48, -8, 1, 651226693, "General Guderian");
        spawnUnit(38, 21, 5, -8, 1, 167981204, "German Army A");
        spawnUnit(38, 22, 5, -8, 1, 945755757, "German Army B");
        spawnUnit(36, 24, 5, -8, 1, 663470545, "German Army C");
        spawnUnit(36, 27, 5, -8, 1, 734348452, "German Army D");
        spawnUnit(38, 24, 5, -8, 1, 806414159, "German Army E");
        // Only the Polish-front army takes a computed fourth argument, 6 - randomAvgOfTwoTop(5),
        // and a negated rollRandomStat(7) morale; the five armies above pass -8 with no edits.
        unit = spawnUnit(46, 24, 5, 6 - randomAvgOfTwoTop(5), 1, 736154435, "German Army POL");
        if (unit > 0) {
            unitMorale[unit] = -rollRandomStat(7);
        }

        spawnUnit(46, 23, 24, -8, 1, 783518540, "German Eastern Border Defenses");
        spawnUnit(54, 28, 24, -8, 1, 494747263, "Romanian Oilfield Defenses N");
        // Most border and oilfield defences sit on fixed tiles; the eastern oilfield and the two
        // Finnish lines move one coordinate by a small roll.
        spawnUnit(randomAvgOfTwoLowest(2) + 55, 29, 24, -8, 1, 940618454, "Romanian Oilfield Defenses E");
        spawnUnit(49, randomBelow(2) + 7, 24, -8, 1, 198472281, "Finnish Border Defenses C");
        spawnUnit(49, randomBelow(2) + 11, 24, -8, 1, 637847681, "Finnish Border Defenses M");
        spawnUnit(62, 47, 24, -8, 1, 632414563, "Italian East Africa Defenses");
        // Both North Africa dugout units overwrite hp with randomBelow(2) after spawning; only
        // their x or y roll differs.
        unit = spawnUnit(randomBelow(3) + 38, 48, 24, -8, 1, 940523073, "Italian North Africa Dugouts");
        if (unit > 0) {
            unitHp[unit] = randomBelow(2);
        }

        unit = spawnUnit(35, randomBelow(3) + 43, 24, -8, 1, 520912264, "Italian North Africa Dugouts");
        if (unit > 0) {
            unitHp[unit] = randomBelow(2);
        }

        spawnUnit(16, randomSpread7() + 25, 71, -8, 1, 139662364, "Western U-boat ST");
        // Exactly one of the North Sea U-boat, Scharnhorst and Gneisenau gets morale 0. Their
        // tests use seedB + 3, + 1 and + 2 modulo 3, and exactly one of three consecutive integers
        // is divisible by 3. With seedB = 0 only the U-boat's test is 0, and the other two keep
        // the morale spawnUnit gave them.
        unit = spawnUnit(35, 16, 71, -8, 1, 963603612, "North Sea U-boat ST");
        if (unit > 0 && (this.seedB + 3) % 3 == 0) {
            unitMorale[unit] = 0;
        }

        // Morale is 2 minus a rollRandomStat(9) roll, so a low roll can leave it positive.
        unit = spawnUnit(43, 37, 34, -8, 1, 775012907, "Italian prewar oil");
        if (unit > 0) {
            unitMorale[unit] = 2 - rollRandomStat(9);
        }

        // The bound of 25 makes this ship's morale range much wider than the other Axis ships
        // here.
        unit = spawnUnit(46, 15, 32, -8, 1, 787206575, "Pocket Battleship Vainamoinen");
        if (unit > 0) {
            unitMorale[unit] = 2 - randomAvgOfTwoTop(25);
        }

        // The carrier's x and y both get small random offsets, so the bombers below read its
        // stored coordinates instead of repeating the formula.
        unit = spawnUnit(randomSign() + 32, randomSpread5() + 4, 44, -8, 2, 367550717, "HMS Carrier Furious");
        if (unit > 0) {
            // Dive bomber squadrons start on the carrier
            for (int bomber = 1; bomber < 3; bomber++) {
                int x = unitX[unit];
                int y = unitY[unit];
                String name = bomber + "-Dive Bombers: " + unitNames2[unit].replace("Carrier ", "");
                // The sixth argument is a randomBelow(9999) roll added to a base that differs by
                // bomber number, so the two bombers pass different values.
                spawnUnit(x, y, 49, -8, 2, randomBelow(9999) + (353126645 + bomber), name);
            }
        }

        // The British capital ships and destroyers in this block sit around x 33 to 34 and y 4
        // using randomSign, randomSpread5 and randomSpread7 offsets. The three cruisers pass 6 as
        // the fourth argument where the others pass -8.
        spawnUnit(randomSign() + 34, randomSpread5() + 4, 31, -8, 2, 527672207, "HMS Battleship Warspite");
        spawnUnit(randomSign() + 33, randomSpread5() + 4, 31, -8, 2, 713606858, "HMS Battleship Renown");
        spawnUnit(randomSign() + 33, randomSpread5() + 4, 31, 6, 2, 331376225, "HMS Cruiser Penelope");
        spawnUnit(randomSign() + 33, randomSpread5() + 4, 31, 6, 2, 552033400, "HMS Cruiser Birmingham");
        spawnUnit(randomSign() + 33, randomSpread5() + 4, 31, 6, 2, 897599112, "HMS Cruiser Aurora");
        spawnUnit(randomSign() + 34, randomSpread7() + 4, 53, -8, 2, 393195800, "HMS Destroyer Hardy");
        spawnUnit(randomSign() + 34, randomSpread7() + 4, 53, -8, 2, 485064896, "HMS Destroyer Hunter");
        spawnUnit(randomSign() + 34, randomSpread7() + 4, 53, -8, 2, 130581919, "HMS Destroyer Hotspur");
        spawnUnit(randomSign() + 34, randomSpread7() + 4, 53, -8, 2, 827259302, "HMS Destroyer Havock");
        spawnUnit(randomSign() + 34, randomSpread7() + 4, 53, -8, 2, 209181281, "HMS Destroyer Hostile");
        spawnUnit(randomSign() + 33, randomSpread7() + 4, 53, -8, 2, 371330784, "HMS Destroyer Icarus");
        spawnUnit(randomSign() + 33, randomSpread7() + 4, 53, -8, 2, 797107157, "HMS Destroyer Hero");
        spawnUnit(randomSign() + 33, randomSpread7() + 4, 53, -8, 2, 477980666, "HMS Destroyer Foxhound");
        spawnUnit(randomSign() + 33, randomSpread7() + 4, 53, -8, 2, 194890264, "HMS Destroyer Forester");
        spawnUnit(randomSign() + 33, randomSpread7() + 4, 53, -8, 2, 332405172, "HMS Destroyer Bedouin");
        spawnUnit(randomSign() + 33, randomSpread7() + 4, 53, -8, 2, 140793481, "HMS Destroyer Punjabi");
        spawnUnit(randomSign() + 33, randomSpread7() + 4, 53, -8, 2, 794655187, "HMS Destroyer Eskimo");
        spawnUnit(randomSign() + 33, randomSpread7() + 4, 53, -8, 2, 409612438, "HMS Destroyer Kimberley");
        spawnUnit(randomSign() + 33, randomSpread7() + 4, 53, -8, 2, 901714816, "HMS Destroyer Cossack");
        spawnUnit(randomSign() + 33, randomSpread7() + 4, 50, -8, 2, 313955534, "HMS Submarine Thistle");
        unit = spawnUnit(randomSign() + 37, randomSign() + 1, 32, -8, 1, 682494134, "Battleship Scharnhorst");
        if (unit > 0 && (this.seedB + 1) % 3 == 0) {
            unitMorale[unit] = 0;
        }

        unit = spawnUnit(randomSign() + 37, randomSign() + 1, 32, -8, 1, 866642682, "Battleship Gneisenau");
        if (unit > 0 && (this.seedB + 2) % 3 == 0) {
            unitMorale[unit] = 0;
        }

        // The crew unit's x is fixed at 38, while its y and the destroyers' positions around it
        // get randomSign offsets.
        spawnUnit(38, randomSign() + 3, 75, -8, 1, 415460761, "Crew of Dest Wolfgang Zenker");
        // A seedA rotation picks one of Z11, Z12 and Z17 for morale 0, using keys +1, +2 and +3.
        // With seedA = 0 only (seedA + 3) % 3 is 0, so only Z17 is reset.
        unit = spawnUnit(randomSign() + 37, randomSign() + 3, 51, -8, 1, 157438364, "Destroyer Z11 Bernd von Arnim");
        if (unit > 0 && (seedA + 1) % 3 == 0) {
            unitMorale[unit] = 0;
        }

        unit = spawnUnit(randomSign() + 37, randomSign() + 3, 51, -8, 1, 395375026, "Destroyer Z12 Erich Giese");
        if (unit > 0 && (seedA + 2) % 3 == 0) {
            unitMorale[unit] = 0;
        }

        unit = spawnUnit(randomSign() + 37, randomSign() + 3, 51, -8, 1, 749707072, "Destroyer Z17 Diether von Roeder");
        if (unit > 0 && (seedA + 3) % 3 == 0) {
            unitMorale[unit] = 0;
        }

        // seedD drives a second rotation over Z18, Admiral Hipper and Z6 with keys +1, +2 and +3.
        // With seedD = 1, (1 + 2) % 3 = 0 selects Admiral Hipper alone.
        unit = spawnUnit(randomSign() + 37, randomSign() + 3, 51, -8, 1, 487865604, "Destroyer Z18 Hans L\u00fcdemann");
        if (unit > 0 && (seedD + 1) % 3 == 0) {
            unitMorale[unit] = 0;
        }

        // Every Norway assault group, supply ship and crew in this block takes morale
        // randomAvgOfTwoTop(2) + 2. The formula is shared, but each unit rolls on its own.
        unit = spawnUnit(40, 2, 5, -8, 1, 132084412, "German Narvik assault group");
        if (unit > 0) {
            unitMorale[unit] = randomAvgOfTwoTop(2) + 2;
        }

        unit = spawnUnit(40, 2, 29, -8, 1, 493206192, "Narvik supplies Hermann K\u00fcnne");
        if (unit > 0) {
            unitMorale[unit] = randomAvgOfTwoTop(2) + 2;
        }

        unit = spawnUnit(randomSign() + 37, randomSign() + 3, 29, -8, 1, 520155080, "Narvik supplies Georg Thiele");
        if (unit > 0) {
            unitMorale[unit] = randomAvgOfTwoTop(2) + 2;
        }

        unit = spawnUnit(randomSign() + 34, randomSign() + 9, 32, 6, 1, 269220165, "Heavy Cruiser Admiral Hipper");
        if (unit > 0 && (seedD + 2) % 3 == 0) {
            unitMorale[unit] = 0;
        }

        unit = spawnUnit(randomSign() + 34, randomSign() + 9, 51, -8, 1, 455861474, "Destroyer Z6 Theodor Riedel");
        if (unit > 0 && (seedD + 3) % 3 == 0) {
            unitMorale[unit] = 0;
        }

        unit = spawnUnit(36, 8, 5, -8, 1, 916405580, "German Trondheim assault group");
        if (unit > 0) {
            unitMorale[unit] = randomAvgOfTwoTop(2) + 2;
        }

        unit = spawnUnit(35, randomSign() + 9, 75, -8, 1, 736439614, "Crew of Bruno Heinemann");
        if (unit > 0) {
            unitMorale[unit] = randomAvgOfTwoTop(2) + 2;
        }

        unit = spawnUnit(35, 8, 29, -8, 1, 240112490, "Trondheim supplies Paul Jacobi");
        if (unit > 0) {
            unitMorale[unit] = randomAvgOfTwoTop(2) + 2;
        }

        // seedC rotates over Königsberg, Köln and Lutzow with keys +1, +2 and +3. With seedC = 2,
        // (2 + 1) % 3 = 0, so Königsberg is the one reset to 0.
        unit = spawnUnit(randomBelow(2) + 32, randomBelow(3) + 13, 32, 6, 1, 824679274, "Heavy Cruiser K\u00f6nigsberg");
        if (unit > 0 && (this.seedC + 1) % 3 == 0) {
            unitMorale[unit] = 0;
        }

        unit = spawnUnit(randomBelow(2) + 32, randomBelow(3) + 13, 32, 6, 1, 621786641, "Heavy Cruiser K\u00f6ln");
        if (unit > 0 && (this.seedC + 2) % 3 == 0) {
            unitMorale[unit] = 0;
        }

        unit = spawnUnit(33, randomBelow(3) + 13, 5, -8, 1, 776660621, "German Bergen assault group");
        if (unit > 0) {
            unitMorale[unit] = randomAvgOfTwoTop(2) + 2;
        }

        unit = spawnUnit(33, randomBelow(3) + 13, 29, -8, 1, 293995603, "German Bergen group supplies");
        if (unit > 0) {
            unitMorale[unit] = randomAvgOfTwoTop(2) + 2;
        }

        unit = spawnUnit(38, 18, 32, 6, 1, 166609198, "Heavy Cruiser Lutzow");
        if (unit > 0 && (this.seedC + 3) % 3 == 0) {
            unitMorale[unit] = 0;
        }

        unit = spawnUnit(randomSign() + 37, 16, 5, -8, 1, 270196561, "German Oslo assault group");
        if (unit > 0) {
            unitMorale[unit] = randomAvgOfTwoTop(2) + 2;
        }

        unit = spawnUnit(randomSign() + 37, 16, 29, -8, 1, 592536079, "German Oslo group supplies");
        if (unit > 0) {
            unitMorale[unit] = randomAvgOfTwoTop(2) + 2;
        }

        // General Falkenhorst and the fleet tanker take no edits; the production tanker below is
        // forced to morale -20 whatever spawnUnit set.
        spawnUnit(randomSign() + 35, 16, 48, -8, 1, 842927715, "General Falkenhorst");
        spawnUnit(randomSign() + 36, 17, 34, -8, 1, 639770340, "Fleet Tanker");
        unit = spawnUnit(randomBelow(2) + 42, 20, 34, -8, 1, 297201797, "Production Tanker");
        if (unit > 0) {
            unitMorale[unit] = -20;
        }

        // Each Italian capital ship gets its fuel as randomAvgOfTwoTop(40) plus 10. Cavour's
        // fourth argument is 4 - getCommandLevel() and Littorio's is 5 - getMinMoves(), so both
        // shrink as those levels rise; the rest pass -8 or 6.
        unit = spawnUnit(randomBelow(2) + 42, randomBelow(2) + 37, 32, 4 - getCommandLevel(), 1, 212423695, "Battleship Conte di Cavour");
        if (unit > 0) {
            unitMorale[unit] = randomAvgOfTwoTop(3);
            unitFuel[unit] = randomAvgOfTwoTop(40) + 10;
        }

        unit = spawnUnit(randomBelow(2) + 37, randomBelow(3) + 35, 32, 5 - getMinMoves(), 1, 855189019, "Battleship Littorio");
        if (unit > 0) {
            unitMorale[unit] = randomAvgOfTwoTop(3);
            unitFuel[unit] = randomAvgOfTwoTop(40) + 10;
        }

        // Vittorio Veneto and the ships after it use 2 - rollRandomStat(9) for morale instead of
        // the randomAvgOfTwoTop(3) used by the two ships above.
        unit = spawnUnit(randomBelow(2) + 34, randomBelow(2) + 31, 32, -8, 1, 598816486, "Battleship Vittorio Veneto");
        if (unit > 0) {
            unitMorale[unit] = 2 - rollRandomStat(9);
            unitFuel[unit] = randomAvgOfTwoTop(40) + 10;
        }

        unit = spawnUnit(randomBelow(2) + 36, randomBelow(2) + 37, 32, 6, 1, 513490752, "Battleship Giulio Cesare");
        if (unit > 0) {
            unitMorale[unit] = 2 - rollRandomStat(9);
            unitFuel[unit] = randomAvgOfTwoTop(40) + 10;
        }

        // The four heavy cruisers share one spawn formula: x from randomBelow(2) + 44, y from
        // randomAvgOfTwoLowest(6) + 36, and the same morale and fuel rules.
        unit = spawnUnit(randomBelow(2) + 44, randomAvgOfTwoLowest(6) + 36, 32, 6, 1, 225233619, "Heavy Cruiser Zara");
        if (unit > 0) {
            unitMorale[unit] = 2 - rollRandomStat(9);
            unitFuel[unit] = randomAvgOfTwoTop(40) + 10;
        }

        unit = spawnUnit(randomBelow(2) + 44, randomAvgOfTwoLowest(6) + 36, 32, 6, 1, 398644869, "Heavy Cruiser Fiume");
        if (unit > 0) {
            unitMorale[unit] = 2 - rollRandomStat(9);
            unitFuel[unit] = randomAvgOfTwoTop(40) + 10;
        }

        unit = spawnUnit(randomBelow(2) + 44, randomAvgOfTwoLowest(6) + 36, 32, 6, 1, 638478369, "Heavy Cruiser Gorizia");
        if (unit > 0) {
            unitMorale[unit] = 2 - rollRandomStat(9);
            unitFuel[unit] = randomAvgOfTwoTop(40) + 10;
        }

        unit = spawnUnit(randomBelow(2) + 44, randomAvgOfTwoLowest(6) + 36, 32, 6, 1, 339525265, "Heavy Cruiser Pola");
        if (unit > 0) {
            unitMorale[unit] = 2 - rollRandomStat(9);
            unitFuel[unit] = randomAvgOfTwoTop(40) + 10;
        }

        // The mines carry no follow-up edits; all but the German mine and the LE mine move along x
        // by a small randomBelow roll.
        spawnUnit(44, 18, 18, -8, 1, 741889579, "German Sea Mine A");
        spawnUnit(randomBelow(2) + 34, 32, 18, -8, 1, 932781119, "Italian Sea Mine A");
        spawnUnit(randomBelow(2) + 34, 37, 18, -8, 1, 533588978, "Italian Sea Mine B");
        spawnUnit(randomBelow(3) + 41, 40, 18, -8, 1, 736754699, "Italian Sea Mine C");
        spawnUnit(randomBelow(3) + 44, 40, 18, -8, 1, 613607592, "Italian Sea Mine D");
        spawnUnit(randomBelow(3) + 66, 50, 18, -8, 1, 586901106, "Italian Sea Mine E");
        spawnUnit(54, 38, 18, -8, 1, 246516852, "Italian Sea Mine LE");
        // The Greenland guards E and W are placed from the seeds alone. With seedC = 1, guard E
        // goes to x 18 - 1 = 17 and y 2 % 3 + 1 = 3; seedC = 0 gives (18, 1) and seedC = 2 gives
        // (16, 2).
        int seed = this.seedC;
        spawnUnit(18 - seed % 3, seed * 2 % 3 + 1, 37, getMinMoves() + 3, 2, 666200460, "Greenland Coastal Guard E");
        seed = this.seedB;
        // Guard W mirrors the formula from seedB, moving east as the remainder grows. seedB = 2
        // gives x 2 + 9 = 11 and y 4 % 3 + 1 = 2.
        spawnUnit(seed % 3 + 9, seed * 2 % 3 + 1, 37, getMinMoves() + 3, 2, 2092992540, "Greenland Coastal Guard W");
        // The remaining guards and militias use random offsets instead of seeds, and all take
        // getMinMoves() + 3 as the fourth argument.
        spawnUnit(randomSpread5() + 14, randomSpread5() + 2, 37, getMinMoves() + 3, 2, 841332886, "Greenland Coastal Guard C");
        spawnUnit(randomSign() + 1, randomSign() + 3, 37, getMinMoves() + 3, 2, 953152744, "Northern Canadian Militia Q");
        spawnUnit(randomSign() + 3, randomSign() + 7, 37, getMinMoves() + 3, 2, 928736130, "Northern Canadian Militia W");
        spawnUnit(7, 19, 37, getMinMoves() + 3, 2, 651732588, "Easterm Canadian Militia");
        // The Cuban militia passes 5 as its fourth argument, then has its hp set to 7 afterwards
        // regardless of what spawnUnit chose.
        unit = spawnUnit(randomBelow(3), 46, 37, 5, 9, 597665336, "Cuban Militia");
        if (unit > 0) {
            unitHp[unit] = 7;
        }

        // Each Caribbean and Atlantic militia passes its own country number as the fifth argument:
        // 9, 10, 2 and 7 appear here.
        spawnUnit(randomBelow(2) + 4, 45, 37, 4, 9, 896805705, "Dominican Militia");
        spawnUnit(randomBelow(2) + 8, 46, 37, getMinMoves() + 3, 10, 252980792, "Puerto Rican Militia");
        spawnUnit(11, 46, 37, 2, 2, 416066030, "Antigua Militia");
        spawnUnit(randomBelow(2) + 22, randomBelow(2) + 48, 37, 2, 7, 545828768, "Verde Militia");
        spawnUnit(
            randomBelow(2) + 23, randomBelow(2) + 40, 37, getMinMoves() + 4, 7, 346750694, "Canarian Militia"
        );
        // The nine Saharan militias share one formula, fourth argument 5 - randomAvgOfTwoLowest(4)
        // and morale -rollRandomStat(17). They differ only in their x and y ranges, and militia K
        // sits on the fixed tile (43, 52).
        unit = spawnUnit(randomBelow(2) + 35, randomBelow(4) + 50, 69, 5 - randomAvgOfTwoLowest(4), 2, 361081522, "Saharan Militia A");
        if (unit > 0) {
            unitMorale[unit] = -rollRandomStat(17);
        }

        unit = spawnUnit(randomBelow(3) + 37, randomBelow(4) + 50, 69, 5 - randomAvgOfTwoLowest(4), 2, 596992698, "Saharan Militia B");
        if (unit > 0) {
            unitMorale[unit] = -rollRandomStat(17);
        }

        unit = spawnUnit(randomBelow(2) + 38, randomBelow(4) + 50, 69, 5 - randomAvgOfTwoLowest(4), 2, 223401882, "Saharan Militia C");
        if (unit > 0) {
            unitMorale[unit] = -rollRandomStat(17);
        }

        unit = spawnUnit(randomBelow(3) + 42, randomBelow(3) + 51, 69, 5 - randomAvgOfTwoLowest(4), 2, 609999073, "Saharan Militia D");
        if (unit > 0) {
            unitMorale[unit] = -rollRandomStat(17);
        }

        unit = spawnUnit(randomBelow(3) + 46, randomBelow(4) + 50, 69, 5 - randomAvgOfTwoLowest(4), 2, 740157538, "Saharan Militia E");
        if (unit > 0) {
            unitMorale[unit] = -rollRandomStat(17);
        }

        unit = spawnUnit(randomBelow(3) + 49, randomBelow(4) + 50, 69, 5 - randomAvgOfTwoLowest(4), 2, 453014474, "Saharan Militia F");
        if (unit > 0) {
            unitMorale[unit] = -rollRandomStat(17);
        }

        unit = spawnUnit(randomBelow(3) + 52, randomBelow(4) + 50, 69, 5 - randomAvgOfTwoLowest(4), 2, 207624374, "Saharan Militia G");
        if (unit > 0) {
            unitMorale[unit] = -rollRandomStat(17);
        }

        unit = spawnUnit(randomBelow(3) + 55, randomBelow(4) + 50, 69, 5 - randomAvgOfTwoLowest(4), 2, 238332349, "Saharan Militia H");
        if (unit > 0) {
            unitMorale[unit] = -rollRandomStat(17);
        }

        unit = spawnUnit(43, 52, 69, 5 - randomAvgOfTwoLowest(4), 2, 600329572, "Saharan Militia K");
        if (unit > 0) {
            unitMorale[unit] = -rollRandomStat(17);
        }

        // The Arabian militias come in three groups: A to C roll x along row 39, D to F roll y
        // along column 65, and G to J roll both around (71, 36). K is fixed. None of them are
        // edited after spawning.
        spawnUnit(randomBelow(10) + 63, 39, 69, 5 - randomAvgOfTwoLowest(4), 2, 248030682, "Arabian Militia A");
        spawnUnit(randomBelow(10) + 63, 39, 69, 5 - randomAvgOfTwoLowest(4), 2, 444530336, "Arabian Militia B");
        spawnUnit(randomBelow(10) + 63, 39, 69, 5 - randomAvgOfTwoLowest(4), 2, 323773001, "Arabian Militia C");
        spawnUnit(65, randomBelow(7) + 39, 69, 5 - randomAvgOfTwoLowest(4), 2, 568811734, "Arabian Militia D");
        spawnUnit(65, randomBelow(7) + 39, 69, 5 - randomAvgOfTwoLowest(4), 2, 227829835, "Arabian Militia E");
        spawnUnit(65, randomBelow(7) + 39, 69, 5 - randomAvgOfTwoLowest(4), 2, 512154408, "Arabian Militia F");
        spawnUnit(randomBelow(5) + 71, randomBelow(5) + 36, 69, 5 - randomAvgOfTwoLowest(4), 2, 439024311, "Arabian Militia G");
        spawnUnit(randomBelow(5) + 71, randomBelow(5) + 36, 69, 5 - randomAvgOfTwoLowest(4), 2, 412063237, "Arabian Militia H");
        spawnUnit(randomBelow(5) + 71, randomBelow(5) + 36, 69, 5 - randomAvgOfTwoLowest(4), 2, 954125328, "Arabian Militia J");
        spawnUnit(66, 43, 69, 5 - randomAvgOfTwoLowest(4), 2, 730547311, "Arabian Militia K");
        // The Norwegian armies' fourth argument is 6 - randomAvgOfTwoLowest(4 - getMinMoves()), so
        // the bound passed to the helper shrinks as getMinMoves grows. Each army's x range narrows
        // further south.
        spawnUnit(
            randomBelow(5) + 42, 2, 27, 6 - randomAvgOfTwoLowest(4 - getMinMoves()), 5, 109447723, "Norwegian Army A"
        );
        spawnUnit(
            randomBelow(4) + 38, 5, 27, 6 - randomAvgOfTwoLowest(4 - getMinMoves()), 5, 448907715, "Norwegian Army B"
        );
        spawnUnit(
            randomBelow(3) + 38, 6, 27, 6 - randomAvgOfTwoLowest(4 - getMinMoves()), 5, 274455395, "Norwegian Army C"
        );
        spawnUnit(
            randomBelow(2) + 37, 8, 27, 6 - randomAvgOfTwoLowest(4 - getMinMoves()), 5, 393553212, "Norwegian Army D"
        );
        spawnUnit(
            randomBelow(3) + 35, 11, 27, 6 - randomAvgOfTwoLowest(4 - getMinMoves()), 5, 596919332, "Norwegian Army E"
        );
        spawnUnit(
            randomBelow(2) + 34, 13, 27, 6 - randomAvgOfTwoLowest(4 - getMinMoves()), 5, 790343322, "Norwegian Army F"
        );
        spawnUnit(
            randomBelow(2) + 34, 15, 27, 6 - randomAvgOfTwoLowest(4 - getMinMoves()), 5, 597865174, "Norwegian Army G"
        );
        // The Swedish armies are strung down y 6 to 18 with a one-step random x wobble, all with
        // fourth argument -8 and country 6.
        spawnUnit(randomBelow(2) + 44, 6, 1, -8, 6, 330023426, "Swedish Army A");
        spawnUnit(randomBelow(2) + 44, 8, 1, -8, 6, 472669315, "Swedish Army B");
        spawnUnit(randomBelow(2) + 41, 9, 1, -8, 6, 192620682, "Swedish Army C");
        spawnUnit(randomBelow(2) + 40, 11, 1, -8, 6, 491584490, "Swedish Army D");
        spawnUnit(randomBelow(2) + 40, 13, 1, -8, 6, 811612679, "Swedish Army E");
        spawnUnit(randomBelow(2) + 41, 14, 1, -8, 6, 612868059, "Swedish Army F");
        spawnUnit(randomBelow(2) + 42, 16, 1, -8, 6, 923782226, "Swedish Army G");
        spawnUnit(randomBelow(2) + 41, 17, 1, -8, 6, 179283674, "Swedish Army H");
        spawnUnit(randomBelow(2) + 41, 18, 1, -8, 6, 671744332, "Swedish Army J");
        // The mainland Spanish armies A to D roll y with bound 6, while E to G use bound 3 from a
        // y base of 31.
        spawnUnit(25, randomBelow(6) + 29, 68, -8, 7, 174025625, "Spanish Army A");
        spawnUnit(26, randomBelow(6) + 29, 68, -8, 7, 367431111, "Spanish Army B");
        spawnUnit(27, randomBelow(6) + 29, 68, -8, 7, 783812950, "Spanish Army C");
        spawnUnit(27, randomBelow(6) + 29, 68, -8, 7, 399450988, "Spanish Army D");
        spawnUnit(28, randomBelow(3) + 31, 68, -8, 7, 582819407, "Spanish Army E");
        spawnUnit(29, randomBelow(3) + 31, 68, -8, 7, 411902700, "Spanish Army F");
        spawnUnit(24, randomBelow(3) + 31, 68, -8, 7, 738529533, "Spanish Army G");
        spawnUnit(randomSign() + 24, 40, 68, -8, 7, 150443741, "Spanish Canarian Army");
        // The African army's hp is raised by one over the value spawnUnit stored, so it always
        // ends one above that starting value.
        unit = spawnUnit(27, randomAvgOfTwoLowest(3) + 41, 68, 6, 7, 127185763, "Spanish African Army");
        if (unit > 0) {
            unitHp[unit]++;
        }

        spawnUnit(randomBelow(2) + 22, 48, 68, getMinMoves() + 3, 7, 982366507, "Spanish Verde Army");
        // The Greek armies line up from y 30 to 37, and the x roll narrows from bound 6 to bound 3
        // further south. The Cretan army passes country 2, not 4.
        spawnUnit(randomBelow(6) + 43, 30, 9, -8, 4, 321998040, "Greek Army A");
        spawnUnit(randomBelow(6) + 43, 30, 9, -8, 4, 501021039, "Greek Army B");
        spawnUnit(randomBelow(6) + 43, 31, 9, -8, 4, 815476288, "Greek Army C");
        spawnUnit(randomBelow(5) + 44, 32, 9, -8, 4, 472860220, "Greek Army D");
        spawnUnit(randomBelow(5) + 44, 33, 9, -8, 4, 404090124, "Greek Army E");
        spawnUnit(randomBelow(5) + 45, 35, 9, -8, 4, 605230899, "Greek Army F");
        spawnUnit(randomBelow(3) + 46, 37, 9, -8, 4, 445520419, "Greek Army G");
        spawnUnit(randomBelow(3) + 50, 40, 9, -8, 2, 801451482, "Greek Cretan Army");
        // The SAM armies take 6 - randomAvgOfTwoLowest(4 - getCommandLevel()) as their fourth
        // argument. A higher command level lowers the bound passed to the helper.
        spawnUnit(
            randomBelow(3), 49, 62, 6 - randomAvgOfTwoLowest(4 - getCommandLevel()), 9, 944689192, "SAM Army A"
        );
        spawnUnit(
            randomBelow(3) + 3, 50, 62, 6 - randomAvgOfTwoLowest(4 - getCommandLevel()), 9, 466536893, "SAM Army B"
        );
        spawnUnit(
            randomBelow(5) + 3, 51, 62, 6 - randomAvgOfTwoLowest(4 - getCommandLevel()), 9, 720467270, "SAM Army C"
        );
        spawnUnit(
            randomBelow(5) + 5, 52, 62, 6 - randomAvgOfTwoLowest(4 - getCommandLevel()), 9, 189371640, "SAM Army D"
        );
        // For armies E and F the command level also narrows the x roll. With a command level of 1,
        // x is randomBelow(3) + 7 for E and randomBelow(3) + 10 for F.
        spawnUnit(
            randomBelow(4 - getCommandLevel()) + 7,
            53,
            62,
            6 - randomAvgOfTwoLowest(4 - getCommandLevel()),
            9,
            854204422,
            "SAM Army E"
        );
        spawnUnit(
            randomBelow(4 - getCommandLevel()) + 10,
            54,
            62,
            6 - randomAvgOfTwoLowest(4 - getCommandLevel()),
            9,
            811271123,
            "SAM Army F"
        );
        spawnUnit(3, 52, 62, 6 - randomAvgOfTwoLowest(4 - getCommandLevel()), 9, 439735260, "SAM Army G");
        spawnUnit(5, 53, 62, 6 - randomAvgOfTwoLowest(4 - getCommandLevel()), 9, 825919266, "SAM Army H");
        // The two British tank forces get randomSign offsets on both axes around fixed centres.
        spawnUnit(randomSign() + 29, randomSign() + 18, 41, -8, 2, 897812363, "British Isles Tank Force");
        spawnUnit(randomSign() + 54, randomSign() + 45, 41, -8, 2, 724831235, "British African Tank Force");
        spawnUnit(58, 44, 46, -8, 2, 454651757, "British African Reserves");
        // The counter unit's morale is getArmyLevel() - 5, so an army level of 2 gives -3 and only
        // a level above 5 makes it positive.
        unit = spawnUnit(60, randomSpread5() + 48, 46, -8, 2, 983149574, "British SOM Counter");
        if (unit > 0) {
            unitMorale[unit] = getArmyLevel() - 5;
        }

        // The British home armies use randomAvgOfTwoTop with bounds 3 to 6 on x, and each y row
        // from 11 to 21 is fixed. Local Army Q is the only one with unit type 37; the rest use 46.
        spawnUnit(randomAvgOfTwoTop(4) + 25, 11, 46, -8, 2, 967376437, "British Army A");
        spawnUnit(randomAvgOfTwoTop(4) + 26, 12, 46, -8, 2, 667686763, "British Army B");
        spawnUnit(randomAvgOfTwoTop(4) + 26, 14, 37, -8, 2, 787526925, "British Local Army Q");
        spawnUnit(randomAvgOfTwoTop(3) + 27, 15, 46, -8, 2, 892714577, "British Army C");
        spawnUnit(randomAvgOfTwoTop(3) + 28, 16, 46, -8, 2, 585000880, "British Army D");
        spawnUnit(randomAvgOfTwoTop(5) + 25, 17, 46, -8, 2, 173923671, "British Army E");
        spawnUnit(randomAvgOfTwoTop(5) + 26, 18, 46, -8, 2, 469310968, "British Army F");
        spawnUnit(randomAvgOfTwoTop(4) + 27, 19, 46, -8, 2, 991506224, "British Army G");
        spawnUnit(randomAvgOfTwoTop(6) + 25, 20, 46, -8, 2, 353212684, "British Army H");
        spawnUnit(randomAvgOfTwoTop(6) + 24, 21, 46, -8, 2, 237780270, "British Army J");
        spawnUnit(randomAvgOfTwoTop(4) + 20, 16, 46, -8, 2, 146139149, "British Army I1");
        spawnUnit(randomAvgOfTwoTop(4) + 20, 17, 46, -8, 2, 924075435, "British Army I2");
        spawnUnit(randomAvgOfTwoTop(4) + 20, 18, 46, -8, 2, 265716113, "British Army I3");
        spawnUnit(randomAvgOfTwoTop(4) + 20, 19, 46, -8, 2, 128738957, "British Army I4");
        // The Expeditionary Force's morale is 1 - randomBelow(4), the same rule the French armies
        // use below.
        unit = spawnUnit(29, 23, 46, -8, 2, 816907440, "British Expeditionary Force");
        if (unit > 0) {
            unitMorale[unit] = 1 - randomBelow(4);
        }

        spawnUnit(randomBelow(2) + 39, 43, 46, -8, 2, 895137392, "British Malta Garrison");
        spawnUnit(randomBelow(2) + 58, randomBelow(2) + 38, 46, -8, 2, 251527882, "British Cyprus Garrison");
        spawnUnit(30, 34, 46, -8, 2, 354124185, "UK Gibraltar Garrison A");
        spawnUnit(29, 35, 46, -8, 2, 933317843, "UK Gibraltar Garrison B");
        spawnUnit(randomSign() + 65, randomSign() + 40, 46, -8, 2, 378717126, "Uk Near East Force");
        // The two North African infantry units take getMinMoves() + 5 as their fourth argument,
        // while the garrisons above pass -8.
        spawnUnit(
            randomAvgOfTwoLowest(2) + 49, 45 - randomAvgOfTwoLowest(2), 46, getMinMoves() + 5, 2, 978190871, "British NA Infantry"
        );
        spawnUnit(
            randomSpread5() + 57, randomSpread5() + 46, 46, getMinMoves() + 5, 2, 360865148, "Commonwealth NA Infantry"
        );
        // The EF infantry's fourth argument follows the command level, and its morale is reset to
        // 0 after spawning.
        unit = spawnUnit(63, 51, 46, getCommandLevel() + 4, 2, 230163868, "British EF Infantry");
        if (unit > 0) {
            unitMorale[unit] = 0;
        }

        spawnUnit(randomAvgOfTwoLowest(2) + 35, 23, 37, -8, 3, 685584411, "Dutch Army A");
        // The French armies get their x from GameMath.modSum of seedA or seedB with a fixed base
        // and fixed y rows 23 to 29. Their x positions follow the seeds, and only their morale, 1
        // - randomBelow(4), varies per run.
        unit = spawnUnit(GameMath.modSum(seedA, 1, 3, 31), 23, 47, -8, 3, 622341136, "French Army A");
        if (unit > 0) {
            unitMorale[unit] = 1 - randomBelow(4);
        }

        unit = spawnUnit(GameMath.modSum(seedA, 2, 3, 33), 24, 47, -8, 3, 468110109, "French Army B");
        if (unit > 0) {
            unitMorale[unit] = 1 - randomBelow(4);
        }

        unit = spawnUnit(GameMath.modSum(seedA, 3, 3, 33), 26, 47, -8, 3, 771287137, "French Army C");
        if (unit > 0) {
            unitMorale[unit] = 1 - randomBelow(4);
        }

        unit = spawnUnit(GameMath.modSum(this.seedB, 1, 3, 33), 27, 47, -8, 3, 484345897, "French Army D");
        if (unit > 0) {
            unitMorale[unit] = 1 - randomBelow(4);
        }

        unit = spawnUnit(GameMath.modSum(this.seedB, 2, 3, 32), 28, 47, -8, 3, 476107897, "French Army E");
        if (unit > 0) {
            unitMorale[unit] = 1 - randomBelow(4);
        }

        unit = spawnUnit(GameMath.modSum(this.seedB, 3, 3, 31), 29, 47, -8, 3, 343849285, "French Army F");
        if (unit > 0) {
            unitMorale[unit] = 1 - randomBelow(4);
        }

        // The French tanks and reserve take morale 1 - rollRandomStat(11), a wider spread than the
        // field armies above.
        unit = spawnUnit(31, 25, 63, -8, 3, 172309510, "French Tanks");
        if (unit > 0) {
            unitMorale[unit] = 1 - rollRandomStat(11);
        }

        unit = spawnUnit(30, 26, 47, -8, 3, 27008346, "French Army Reserve");
        if (unit > 0) {
            unitMorale[unit] = 1 - rollRandomStat(11);
        }

        // This British unit, placed far south at (29, 53), reuses the French reserve's morale
        // formula.
        unit = spawnUnit(29, 53, 46, -8, 2, 885929594, "British WEA Group");
        if (unit > 0) {
            unitMorale[unit] = 1 - rollRandomStat(11);
        }

        // French African armies Q and W differ from their neighbours by passing getMinMoves() + 5;
        // French African Tanks pass getCommandLevel() + 4.
        spawnUnit(randomBelow(4) + 29, 39, 47, -8, 3, 510788545, "French African Army Z");
        spawnUnit(randomBelow(4) + 29, 41, 47, -8, 3, 286866778, "French Foreign Legion");
        spawnUnit(randomBelow(4) + 29, 43, 47, getMinMoves() + 5, 3, 390643664, "French African Army Q");
        spawnUnit(randomBelow(4) + 29, 45, 47, getMinMoves() + 5, 3, 428846215, "French African Army W");
        spawnUnit(randomBelow(4) + 29, 48, 47, -8, 3, 737509660, "French African Army Y");
        spawnUnit(28, randomBelow(5) + 45, 47, -8, 3, 428191787, "French African Army U");
        spawnUnit(26, randomBelow(5) + 45, 63, getCommandLevel() + 4, 3, 868214310, "French African Tanks");
        // The Canadian and Commonwealth armies pass country 2 and take no edits; army A and army F
        // sit on fixed tiles.
        spawnUnit(27, 14, 70, -8, 2, 379742231, "Canadian Army A");
        spawnUnit(randomSign() + 2, randomSign() + 16, 70, -8, 2, 103543945, "Canadian Army B");
        spawnUnit(randomSign() + 1, randomSign() + 19, 70, -8, 2, 302705445, "Canadian Army C");
        spawnUnit(randomBelow(3) + 3, 22, 70, -8, 2, 351493259, "Canadian Army D");
        spawnUnit(randomBelow(2) + 7, randomBelow(3) + 18, 70, -8, 2, 403106321, "Commonwealth Army E");
        spawnUnit(1, 14, 70, -8, 2, 569799637, "Commonwealth Army F");
        // The Soviet tank armies each sit one randomSign step around a fixed centre; army N rolls
        // its y with randomBelow(2) instead.
        spawnUnit(randomSign() + 50, randomSign() + 18, 25, -8, 11, 389475458, "Soviet Tank Army A");
        spawnUnit(randomSign() + 55, randomSign() + 19, 25, -8, 11, 610374546, "Soviet Tank Army B");
        spawnUnit(randomSign() + 60, randomSign() + 24, 25, -8, 11, 783142884, "Soviet Tank Army C");
        spawnUnit(randomSign() + 61, randomSign() + 19, 25, -8, 11, 479283484, "Soviet Tank Army D");
        spawnUnit(randomSign() + 68, randomSign() + 26, 25, -8, 11, 864185776, "Soviet Tank Army E");
        spawnUnit(randomSign() + 68, randomSign() + 20, 25, -8, 11, 785798765, "Soviet Tank Army F");
        spawnUnit(randomSign() + 75, randomSign() + 26, 25, -8, 11, 122821232, "Soviet Tank Army G");
        spawnUnit(randomSign() + 69, randomSign() + 10, 25, -8, 11, 108066982, "Soviet Tank Army H");
        spawnUnit(randomSign() + 76, randomBelow(2) + 3, 25, -8, 11, 365158625, "Soviet Tank Army N");
        spawnUnit(62, 5, 25, -8, 11, 866346278, "Soviet Tank Army Q");
        spawnUnit(63, 3, 37, -8, 11, 533262867, "Soviet Northern Tribes");
        spawnUnit(62, 11, 22, -8, 11, 330064428, "Soviet Army WEA");
        spawnUnit(65, 15, 22, -8, 11, 540679606, "Soviet Army WEX");
        // The R armies on the far east edge spread out with randomSign or randomSpread5 offsets
        // from x 77.
        spawnUnit(randomSign() + 77, randomSign() + 4, 22, -8, 11, 334983097, "Soviet Army R1");
        spawnUnit(randomSpread5() + 77, randomSpread5() + 8, 22, -8, 11, 449989883, "Soviet Army R2");
        spawnUnit(randomSpread5() + 77, randomSpread5() + 10, 22, -8, 11, 691369225, "Soviet Army R3");
        spawnUnit(randomSpread5() + 77, randomSpread5() + 12, 22, -8, 11, 415875197, "Soviet Army R4");
        spawnUnit(53, 12, 22, -8, 11, 697076212, "Soviet Army R5");
        // Armies A1 to A6 pass 6 - randomAvgOfTwoLowest(3) as their fourth argument; the other
        // Soviet armies pass -8.
        spawnUnit(randomAvgOfTwoLowest(2) + 47, 19, 22, 6 - randomAvgOfTwoLowest(3), 11, 903415591, "Soviet Army A1");
        spawnUnit(randomAvgOfTwoLowest(2) + 49, 19, 22, 6 - randomAvgOfTwoLowest(3), 11, 981837681, "Soviet Army A2");
        spawnUnit(randomAvgOfTwoLowest(2) + 49, 19, 22, 6 - randomAvgOfTwoLowest(3), 11, 802261800, "Soviet Army A3");
        spawnUnit(52, 24, 22, 6 - randomAvgOfTwoLowest(3), 11, 339827675, "Soviet Army A4");
        spawnUnit(55, 27, 22, 6 - randomAvgOfTwoLowest(3), 11, 993229765, "Soviet Army A5");
        spawnUnit(63, 4, 22, 6 - randomAvgOfTwoLowest(3), 11, 284474437, "Soviet Army A6");
        // Columns B and C stack armies in two-row steps, and each y adds a randomAvgOfTwoLowest(2)
        // roll to a rising base. B5 and C8 subtract the roll from the bottom row instead, so they
        // stay on or above it.
        spawnUnit(
            randomBelow(3) + 49, randomAvgOfTwoLowest(2) + 17, 22, -8, 11, 354537712, "Soviet Army B1"
        );
        spawnUnit(
            randomBelow(3) + 49, randomAvgOfTwoLowest(2) + 19, 22, -8, 11, 477285595, "Soviet Army B2"
        );
        spawnUnit(
            randomBelow(3) + 49, randomAvgOfTwoLowest(2) + 21, 22, -8, 11, 768457105, "Soviet Army B3"
        );
        spawnUnit(
            randomBelow(3) + 49, randomAvgOfTwoLowest(2) + 23, 22, -8, 11, 744946993, "Soviet Army B4"
        );
        spawnUnit(
            randomBelow(3) + 49, 25 - randomAvgOfTwoLowest(2), 22, -8, 11, 268959117, "Soviet Army B5"
        );
        spawnUnit(randomBelow(3) + 54, 13, 22, -8, 11, 370342943, "Soviet Army C1");
        spawnUnit(
            randomBelow(3) + 56, randomAvgOfTwoLowest(2) + 15, 22, -8, 11, 644197436, "Soviet Army C2"
        );
        spawnUnit(
            randomBelow(3) + 54, randomAvgOfTwoLowest(2) + 17, 22, -8, 11, 478765330, "Soviet Army C3"
        );
        spawnUnit(
            randomBelow(3) + 54, randomAvgOfTwoLowest(2) + 19, 22, -8, 11, 958037053, "Soviet Army C4"
        );
        spawnUnit(
            randomBelow(3) + 54, randomAvgOfTwoLowest(2) + 21, 22, -8, 11, 633863728, "Soviet Army C5"
        );
        spawnUnit(
            randomBelow(3) + 54, randomAvgOfTwoLowest(2) + 23, 22, -8, 11, 765552337, "Soviet Army C6"
        );
        spawnUnit(
            randomBelow(3) + 54, randomAvgOfTwoLowest(2) + 25, 22, -8, 11, 922746562, "Soviet Army C7"
        );
        spawnUnit(
            randomBelow(3) + 54, 27 - randomAvgOfTwoLowest(2), 22, -8, 11, 242317692, "Soviet Army C8"
        );
        // The Leningrad, Crimean and Carelian forces sit on fixed or nearly fixed tiles. The
        // Arctic, Caucasus, Southeast and Murmansk forces roll within small windows.
        spawnUnit(50, 16, 22, -8, 11, 860051219, "Soviet Leningrad Force A");
        spawnUnit(51, 17, 22, -8, 11, 453247814, "Soviet Leningrad Force B");
        spawnUnit(randomSpread5() + 60, randomSpread5() + 9, 22, -8, 11, 191145292, "Soviet Arctic Army A");
        spawnUnit(randomSpread5() + 66, randomSpread5() + 7, 22, -8, 11, 897145971, "Soviet Arctic Army B");
        spawnUnit(randomSpread5() + 69, randomSpread5() + 5, 22, -8, 11, 156228417, "Soviet Arctic Army C");
        spawnUnit(62, 29, 22, -8, 11, 752413289, "Soviet Crimean Army A");
        spawnUnit(randomBelow(3) + 67, 28, 22, -8, 11, 108084113, "Soviet Caucasus Army A");
        spawnUnit(randomBelow(3) + 67, 30, 22, -8, 11, 247242093, "Soviet Caucasus Army B");
        spawnUnit(randomBelow(3) + 67, 33, 22, -8, 11, 942649559, "Soviet Caucasus Army C");
        spawnUnit(randomBelow(3) + 73, 27, 22, -8, 11, 293977639, "Soviet Southeast Army A");
        spawnUnit(randomBelow(2) + 72, 29, 22, -8, 11, 730726694, "Soviet Southeast Army B");
        spawnUnit(randomBelow(3) + 74, 32, 22, -8, 11, 501904460, "Soviet Southeast Army C");
        spawnUnit(randomBelow(4) + 74, 34, 22, -8, 11, 218621958, "Soviet Southeast Army D");
        spawnUnit(randomBelow(2) + 50, randomBelow(3) + 2, 22, -8, 11, 668536803, "Soviet Murmansk Army N");
        spawnUnit(randomSign() + 53, randomSign() + 6, 22, -8, 11, 171493596, "Soviet Murmansk Army S");
        spawnUnit(51, randomBelow(3) + 10, 22, -8, 11, 514159467, "Soviet Carelian Army");
        // From here the fixed type-3 lines are laid. Almost all pass getMinMoves() + 2 as the
        // fourth argument; Egypt fort A passes + 3 and the Soviet new line + 1.
        spawnUnit(
            rollRandomStat(6) + 49, 45, 3, getMinMoves() + 2, 2, 515320166, "Desert Dugouts A"
        );
        spawnUnit(
            randomBelow(6) + 39, 51, 3, getMinMoves() + 2, 2, 595658669, "Desert Dugouts B"
        );
        spawnUnit(
            randomBelow(2) + 56, randomAvgOfTwoLowest(4) + 43, 3, getMinMoves() + 2, 2, 827550293, "Desert Dugouts C"
        );
        // parity splits on seedA, so defense line A sits at (1, 13) for an even seed and (2, 14)
        // for an odd one. Java's % gives -1 for a negative odd seed, which would move it to (0,
        // 12).
        int parity = seedA % 2;
        spawnUnit(parity + 1, parity + 13, 3, getMinMoves() + 2, 2, 773614822, "NA Defense Line A");
        spawnUnit(randomBelow(3) + 3, 22, 3, getMinMoves() + 2, 2, 792058569, "NA Defense Line B");
        // NA defense lines C to K pass country 10, while lines A and B pass country 2.
        spawnUnit(randomBelow(2) + 1, 22, 3, getMinMoves() + 2, 10, 360725088, "NA Defense Line C");
        spawnUnit(3, randomBelow(2) + 24, 3, getMinMoves() + 2, 10, 379920956, "NA Defense Line D");
        spawnUnit(3, randomBelow(2) + 26, 3, getMinMoves() + 2, 10, 744441761, "NA Defense Line E");
        spawnUnit(3, randomBelow(2) + 28, 3, getMinMoves() + 2, 10, 566475192, "NA Defense Line F");
        spawnUnit(3, randomBelow(2) + 32, 3, getMinMoves() + 2, 10, 290788923, "NA Defense Line G");
        spawnUnit(2, randomBelow(2) + 26, 3, getMinMoves() + 2, 10, 313399971, "NA Defense Line H");
        spawnUnit(1, 40, 3, getMinMoves() + 2, 10, 687410929, "NA Defense Line K");
        // The SAM defenses step down rows 50 to 54, and each x window shifts east with the row.
        spawnUnit(randomBelow(3) + 3, 50, 3, getMinMoves() + 2, 9, 183173172, "SAM Defenses A");
        spawnUnit(randomBelow(4) + 4, 51, 3, getMinMoves() + 2, 9, 866432313, "SAM Defenses B");
        spawnUnit(randomBelow(3) + 5, 52, 3, getMinMoves() + 2, 9, 416377557, "SAM Defenses C");
        spawnUnit(randomBelow(4) + 7, 53, 3, getMinMoves() + 2, 9, 718204168, "SAM Defenses D");
        spawnUnit(randomBelow(4) + 10, 54, 3, getMinMoves() + 2, 9, 236014459, "SAM Defenses E");
        // The British lines roll along y on fixed columns 23 to 30, except line E, which rolls its
        // x on row 21.
        spawnUnit(30, randomBelow(4) + 16, 3, getMinMoves() + 2, 2, 580116365, "British Line A");
        spawnUnit(29, randomBelow(5) + 17, 3, getMinMoves() + 2, 2, 640193390, "British Line B");
        spawnUnit(28, randomBelow(5) + 17, 3, getMinMoves() + 2, 2, 761860661, "British Line C");
        spawnUnit(27, randomBelow(3) + 18, 3, getMinMoves() + 2, 2, 379586144, "British Line D");
        spawnUnit(randomAvgOfTwoTop(3) + 24, 21, 3, getMinMoves() + 2, 2, 365570704, "British Line E");
        spawnUnit(23, randomBelow(4) + 16, 3, getMinMoves() + 2, 2, 991177482, "British Line F");
        spawnUnit(23, randomBelow(4) + 16, 3, getMinMoves() + 2, 2, 111845235, "British Line G");
        // Fortifications B and C both sit on column 41, but B rolls y with randomAvgOfTwoTop and C
        // with randomAvgOfTwoLowest, so the two rolls favour different parts of the same range.
        // Both E entries share one name but pass different sixth arguments.
        spawnUnit(42, randomBelow(3) + 16, 3, getMinMoves() + 2, 6, 353821393, "Sweden Fortifications A");
        spawnUnit(41, randomAvgOfTwoTop(6) + 13, 3, getMinMoves() + 2, 6, 949658120, "Sweden Fortifications B");
        spawnUnit(
            41, randomAvgOfTwoLowest(6) + 13, 3, getMinMoves() + 2, 6, 704888333, "Sweden Fortifications C"
        );
        spawnUnit(40, randomBelow(5) + 11, 3, getMinMoves() + 2, 6, 185904271, "Sweden Fortifications D");
        spawnUnit(44, randomBelow(4) + 5, 3, getMinMoves() + 2, 6, 572188755, "Sweden Fortifications E");
        spawnUnit(44, randomBelow(4) + 5, 3, getMinMoves() + 2, 6, 933016037, "Sweden Fortifications E");
        // The Greek dugouts pair up on rows 30, 33 and 35, then G and H share column 48 with
        // opposite averaging helpers on y.
        spawnUnit(randomBelow(7) + 43, 30, 3, getMinMoves() + 2, 4, 509594021, "Greek Dugout A");
        spawnUnit(randomBelow(7) + 43, 30, 3, getMinMoves() + 2, 4, 382199388, "Greek Dugout B");
        spawnUnit(randomBelow(5) + 44, 33, 3, getMinMoves() + 2, 4, 315063574, "Greek Dugout C");
        spawnUnit(randomBelow(5) + 44, 33, 3, getMinMoves() + 2, 4, 278411754, "Greek Dugout D");
        spawnUnit(randomBelow(4) + 45, 35, 3, getMinMoves() + 2, 4, 785821105, "Greek Dugout F");
        spawnUnit(48, randomAvgOfTwoTop(8) + 30, 3, getMinMoves() + 2, 4, 340961085, "Greek Dugout G");
        spawnUnit(
            48,
            randomAvgOfTwoLowest(8) + 30,
            3,
            getMinMoves() + 2,
            4,
            440452035,
            "Greek Dugout H"
        );
        // The Turkish holdouts roll x on rows 33 to 36 with bounds from 4 to 13; holdout D alone
        // uses GameMath.randomScaled.
        spawnUnit(
            randomBelow(9) + 57, 33, 3, getMinMoves() + 2, 8, 743703423, "Turkish holdout A"
        );
        spawnUnit(
            randomBelow(9) + 57, 33, 3, getMinMoves() + 2, 8, 200478109, "Turkish holdout B"
        );
        spawnUnit(
            randomBelow(11) + 57, 34, 3, getMinMoves() + 2, 8, 652447390, "Turkish holdout C"
        );
        spawnUnit(
            GameMath.randomScaled(6, 2, 57), 35, 3, getMinMoves() + 2, 8, 270806695, "Turkish holdout D"
        );
        spawnUnit(
            randomBelow(7) + 55, 35, 3, getMinMoves() + 2, 8, 258502820, "Turkish holdout E"
        );
        spawnUnit(
            randomBelow(13) + 57, 36, 3, getMinMoves() + 2, 8, 281672132, "Turkish holdout F"
        );
        spawnUnit(
            randomBelow(13) + 57, 36, 3, getMinMoves() + 2, 8, 242225810, "Turkish holdout G"
        );
        spawnUnit(
            randomBelow(5) + 61, 33, 3, getMinMoves() + 2, 8, 238853678, "Turkish holdout H"
        );
        spawnUnit(
            randomBelow(4) + 65, 35, 3, getMinMoves() + 2, 8, 697133727, "Turkish holdout J"
        );
        // The Egypt forts sit on columns 61, 59, 55 and 50, and each pair rolls y downward from
        // row 43 or 44. F, G, K and L use randomAvgOfTwoLowest instead of randomBelow.
        spawnUnit(60, 43, 3, getMinMoves() + 3, 2, 312000262, "Egypt fort A");
        spawnUnit(61, randomBelow(10) + 44, 3, getMinMoves() + 2, 2, 763640541, "Egypt fort B");
        spawnUnit(61, randomBelow(10) + 44, 3, getMinMoves() + 2, 2, 728585185, "Egypt fort C");
        spawnUnit(59, randomBelow(11) + 43, 3, getMinMoves() + 2, 2, 591546104, "Egypt fort D");
        spawnUnit(59, randomBelow(11) + 43, 3, getMinMoves() + 2, 2, 647973129, "Egypt fort E");
        spawnUnit(
            55, randomAvgOfTwoLowest(10) + 44, 3, getMinMoves() + 2, 2, 209416539, "Egypt fort F"
        );
        spawnUnit(
            55, randomAvgOfTwoLowest(10) + 44, 3, getMinMoves() + 2, 2, 174412483, "Egypt fort G"
        );
        spawnUnit(55, randomBelow(10) + 44, 3, getMinMoves() + 2, 2, 567520743, "Egypt fort H");
        spawnUnit(55, randomBelow(10) + 44, 3, getMinMoves() + 2, 2, 646528640, "Egypt fort J");
        spawnUnit(
            50, randomAvgOfTwoLowest(10) + 44, 3, getMinMoves() + 2, 2, 580697179, "Egypt fort K"
        );
        spawnUnit(
            50, randomAvgOfTwoLowest(10) + 44, 3, getMinMoves() + 2, 2, 731199127, "Egypt fort L"
        );
        // The French African line pairs units on columns 32 to 29, and each rolls y with
        // randomBelow(11). J and K use GameMath.randomScaled on columns 26 and 27.
        spawnUnit(
            32, randomBelow(11) + 39, 3, getMinMoves() + 2, 3, 591656834, "French AFR-line A"
        );
        spawnUnit(
            32, randomBelow(11) + 39, 3, getMinMoves() + 2, 3, 617369939, "French AFR-line B"
        );
        spawnUnit(
            31, randomBelow(11) + 38, 3, getMinMoves() + 2, 3, 515956128, "French AFR-line C"
        );
        spawnUnit(
            31, randomBelow(11) + 38, 3, getMinMoves() + 2, 3, 635106879, "French AFR-line D"
        );
        spawnUnit(
            30, randomBelow(11) + 38, 3, getMinMoves() + 2, 3, 680590220, "French AFR-line E"
        );
        spawnUnit(
            30, randomBelow(11) + 38, 3, getMinMoves() + 2, 3, 536653173, "French AFR-line F"
        );
        spawnUnit(
            29, randomBelow(11) + 39, 3, getMinMoves() + 2, 3, 623319720, "French AFR-line G"
        );
        spawnUnit(
            29, randomBelow(11) + 39, 3, getMinMoves() + 2, 3, 218074507, "French AFR-line H"
        );
        spawnUnit(
            26, GameMath.randomScaled(2, 2, 46), 3, getMinMoves() + 2, 3, 640046559, "French AFR-line J"
        );
        spawnUnit(
            27, GameMath.randomScaled(2, 4, 45), 3, getMinMoves() + 2, 3, 922335281, "French AFR-line K"
        );
        // All five Soviet new-line units share column 48 and roll y with randomBelow(8) from 18,
        // so two of them can draw the same row.
        spawnUnit(
            48, randomBelow(8) + 18, 3, getMinMoves() + 1, 11, 541421097, "Soviet New line A"
        );
        spawnUnit(
            48, randomBelow(8) + 18, 3, getMinMoves() + 1, 11, 238884962, "Soviet New line B"
        );
        spawnUnit(
            48, randomBelow(8) + 18, 3, getMinMoves() + 1, 11, 689861393, "Soviet New line C"
        );
        spawnUnit(
            48, randomBelow(8) + 18, 3, getMinMoves() + 1, 11, 119291179, "Soviet New line D"
        );
        spawnUnit(
            48, randomBelow(8) + 18, 3, getMinMoves() + 1, 11, 773408643, "Soviet New line E"
        );
        // The Norwegian destroyers sit on fixed tiles with country 5; A and O pass the same sixth
        // argument.
        spawnUnit(42, 0, 53, -8, 5, 450826298, "Norwegian Destroyer A");
        spawnUnit(35, 0, 53, -8, 5, 450826298, "Norwegian Destroyer O");
        spawnUnit(34, 11, 53, -8, 5, 353182946, "Norwegian Destroyer Y");
        spawnUnit(37, 6, 53, -8, 5, 295516558, "Norwegian Destroyer N");
        // The British Near East destroyers and submarine Z roll around the eastern Mediterranean
        // with mixed helpers; destroyer P is fixed at (54, 43).
        spawnUnit(randomBelow(4) + 53, randomBelow(4) + 39, 53, -8, 2, 498223787, "UK Near East Destroyer T");
        spawnUnit(randomBelow(3) + 50, randomBelow(3) + 32, 53, -8, 2, 254959269, "UK Near East Destroyer C");
        spawnUnit(randomSign() + 59, randomSign() + 41, 53, -8, 2, 350909526, "UK Near East Destroyer E");
        spawnUnit(62, GameMath.randomScaled(2, 2, 42), 53, -8, 2, 787519203, "UK Near East Destroyer M");
        spawnUnit(randomBelow(4) + 48, GameMath.randomScaled(2, 3, 38), 53, -8, 2, 955383425, "UK Near East Destroyer W");
        spawnUnit(54, 43, 53, -8, 2, 913926829, "UK Near East Destroyer P");
        spawnUnit(randomSpread7() + 56, randomSign() + 41, 53, -8, 2, 875751796, "UK Near East Submarine Z");
        // The UK submarines come in a northern group N around (21, 11) and a southern group S
        // around (20, 24), each spread with randomSpread7 on both axes.
        spawnUnit(randomSpread7() + 21, randomSpread7() + 11, 50, -8, 2, 548051843, "UK Submarine N1");
        spawnUnit(randomSpread7() + 21, randomSpread7() + 11, 50, -8, 2, 800573081, "UK Submarine N2");
        spawnUnit(randomSpread7() + 21, randomSpread7() + 11, 50, -8, 2, 290884432, "UK Submarine N3");
        spawnUnit(randomSpread7() + 21, randomSpread7() + 11, 50, -8, 2, 765138830, "UK Submarine N4");
        spawnUnit(randomSpread7() + 20, randomSpread7() + 24, 50, -8, 2, 120829649, "UK Submarine S1");
        spawnUnit(randomSpread7() + 20, randomSpread7() + 24, 50, -8, 2, 562215468, "UK Submarine S2");
        spawnUnit(randomSpread7() + 20, randomSpread7() + 24, 50, -8, 2, 907827879, "UK Submarine S3");
        spawnUnit(randomSpread7() + 20, randomSpread7() + 24, 50, -8, 2, 175956105, "UK Submarine S4");
        spawnUnit(randomSpread5() + 21, randomSpread5() + 37, 53, -8, 2, 149590384, "UK West Africa Destroyer A");
        spawnUnit(randomSpread5() + 22, randomSign() + 44, 53, -8, 2, 534199939, "UK West Africa Destroyer F");
        spawnUnit(randomSpread7() + 22, randomSign() + 52, 53, -8, 2, 630896193, "UK West Africa Destroyer R");
        spawnUnit(randomSpread5() + 23, randomSpread7() + 25, 53, -8, 3, 255259392, "FR Coastal Destroyer E");
        spawnUnit(randomSpread5() + 23, randomSpread7() + 25, 53, -8, 3, 654807716, "FR Coastal Destroyer N");
        // Each Swedish destroyer reads the hp spawnUnit stored and adds a randomAvgOfTwoLowest(3)
        // roll, so its hp ends at that starting value plus the roll.
        unit = spawnUnit(randomBelow(2) + 43, 10, 53, -8, 6, 245225568, "Swedish Destoyer A");
        if (unit > 0) {
            int hp = unitHp[unit];
            unitHp[unit] = randomAvgOfTwoLowest(3) + hp;
        }

        unit = spawnUnit(randomBelow(2) + 42, 11, 53, -8, 6, 259462893, "Swedish Destoyer B");
        if (unit > 0) {
            int hp = unitHp[unit];
            unitHp[unit] = randomAvgOfTwoLowest(3) + hp;
        }

        unit = spawnUnit(randomBelow(2) + 42, 12, 53, -8, 6, 526241808, "Swedish Destoyer C");
        if (unit > 0) {
            int hp = unitHp[unit];
            unitHp[unit] = randomAvgOfTwoLowest(3) + hp;
        }

        unit = spawnUnit(randomBelow(2) + 42, 13, 53, -8, 6, 613244569, "Swedish Destoyer D");
        if (unit > 0) {
            int hp = unitHp[unit];
            unitHp[unit] = randomAvgOfTwoLowest(3) + hp;
        }

        unit = spawnUnit(randomBelow(2) + 43, 14, 53, -8, 6, 376237183, "Swedish Destoyer E");
        if (unit > 0) {
            int hp = unitHp[unit];
            unitHp[unit] = randomAvgOfTwoLowest(3) + hp;
        }

        unit = spawnUnit(43, 15, 53, -8, 6, 276859170, "Swedish Destoyer F");
        if (unit > 0) {
            int hp = unitHp[unit];
            unitHp[unit] = randomAvgOfTwoLowest(3) + hp;
        }

        unit = spawnUnit(43, 17, 53, -8, 6, 132866377, "Swedish Destoyer G");
        if (unit > 0) {
            int hp = unitHp[unit];
            unitHp[unit] = randomAvgOfTwoLowest(3) + hp;
        }

        // The Spanish, Greek and Turkish destroyers mostly sit on fixed tiles, and only a few roll
        // x. Each passes its own country number: 7, 4 or 8.
        spawnUnit(24, 29, 53, -8, 7, 349634173, "Spanish Destoyer A");
        spawnUnit(28, 35, 53, -8, 7, 891362506, "Spanish Destoyer B");
        spawnUnit(30, 33, 53, -8, 7, 688393293, "Spanish Destoyer C");
        spawnUnit(23, 43, 53, -8, 7, 693583752, "Spanish Destoyer D");
        spawnUnit(42, 31, 53, -8, 4, 180976807, "Greek Destoyer A");
        spawnUnit(randomBelow(2) + 45, 34, 53, -8, 4, 421444065, "Greek Destoyer B");
        spawnUnit(46, 38, 53, -8, 4, 115872648, "Greek Destoyer C");
        spawnUnit(50, 36, 53, -8, 4, 425741426, "Greek Destoyer D");
        spawnUnit(randomBelow(2) + 49, 33, 53, -8, 4, 315621984, "Greek Destoyer E");
        spawnUnit(randomBelow(2) + 49, 32, 53, -8, 4, 580394285, "Greek Destoyer F");
        spawnUnit(randomBelow(6) + 48, 41, 53, -8, 4, 924049836, "Greek Destoyer Crete");
        spawnUnit(55, 34, 53, -8, 8, 380499494, "Turkish Destoyer A");
        spawnUnit(55, 36, 53, -8, 8, 336831791, "Turkish Destoyer B");
        spawnUnit(58, 31, 53, -8, 8, 703959754, "Turkish Destoyer C");
        spawnUnit(randomBelow(4) + 57, 37, 53, -8, 8, 561941953, "Turkish Destoyer D");
        spawnUnit(randomBelow(4) + 61, 32, 53, -8, 8, 902999180, "Turkish Destoyer E");

        // These loops scale with getArmyLevel: with a level of 2 the bound is 8, so n runs 1 to 7
        // and seven destroyers spawn. Each sixth argument is its base plus n, and columnLabel(n)
        // supplies the name suffix.
        for (int n = 1; n < getArmyLevel() + 6; n++) {
            spawnUnit(
                randomBelow(4) + 70, randomBelow(10) + 46, 53, -8, 2, n + 70284258, "UK Indian Destroyer " + columnLabel(n)
            );
        }

        // The African destroyers spread x with randomBelow(50) from 24 but keep y to
        // randomBelow(2) from 54, which places them along two southern rows.
        for (int n = 1; n < getArmyLevel() + 6; n++) {
            spawnUnit(
                randomBelow(50) + 24,
                randomBelow(2) + 54,
                53,
                -8,
                2,
                n + 31389360,
                "UK African Destroyer " + columnLabel(n)
            );
        }

        // The Indian submarines use the same position formula as the Indian destroyers but pass 50
        // as the third argument instead of 53.
        for (int n = 1; n < getArmyLevel() + 6; n++) {
            spawnUnit(
                randomBelow(4) + 70,
                randomBelow(10) + 46,
                50,
                -8,
                2,
                n + 70284258,
                "UK Indian Submarine " + columnLabel(n)
            );
        }

        // The African submarines repeat the African destroyer layout with type 50 and their own
        // sixth-argument base.
        for (int n = 1; n < getArmyLevel() + 6; n++) {
            spawnUnit(
                randomBelow(50) + 24,
                randomBelow(2) + 54,
                50,
                -8,
                2,
                n + 77567057,
                "UK African Submarine " + columnLabel(n)
            );
        }

        // The Atlantic submarines stay within x 20 to 22 from randomBelow(3) and spread y with
        // randomSpread7 around 24.
        for (int n = 1; n < getArmyLevel() + 6; n++) {
            spawnUnit(
                randomBelow(3) + 20,
                randomSpread7() + 24,
                50,
                -8,
                2,
                n + 15371864,
                "UK Atlantic Submarine " + columnLabel(n)
            );
        }

        // This loop's bound is getArmyLevel() + 5, one less than the loops above, so a level of 2
        // spawns six North Sea submarines.
        for (int n = 1; n < getArmyLevel() + 5; n++) {
            spawnUnit(
                GameMath.randomScaled(2, 2, 31),
                GameMath.randomScaled(3, 2, 17),
                50,
                -8,
                2,
                n + 72850243,
                "UK North Sea Submarine " + columnLabel(n)
            );
        }

        // The bound is getArmyLevel() + 9, so a level of 2 gives ten US submarines, each passing
        // country 10.
        for (int n = 1; n < getArmyLevel() + 9; n++) {
            spawnUnit(
                randomBelow(6) + 10, randomBelow(37) + 8, 50, -8, 2, n + 2443372, "US Atlantic Submarine " + columnLabel(n)
            );
        }

        // The South American destroyers pass country 9 and step down rows 48 to 52.
        spawnUnit(randomBelow(4) + 1, 48, 53, -8, 9, 473093025, "South American Destoyer A");
        spawnUnit(randomBelow(3) + 5, 49, 53, -8, 9, 656996378, "South American Destoyer B");
        spawnUnit(randomBelow(3) + 8, 51, 53, -8, 9, 486942683, "South American Destoyer C");
        spawnUnit(randomBelow(3) + 11, 52, 53, -8, 9, 508842707, "South American Destoyer D");
        // The French battleships and tanker pass country 3; Strasbourg and the tanker use
        // identical position formulas with separate rolls.
        spawnUnit(randomBelow(3) + 30, 37, 31, -8, 3, 710456866, "Battleship Dunkerque");
        spawnUnit(randomBelow(3) + 32, 38, 31, -8, 3, 388826151, "Battleship Strasbourg");
        spawnUnit(randomBelow(3) + 32, 38, 55, -8, 3, 546628189, "French Tanker");
        spawnUnit(randomSpread5() + 24, randomSpread5() + 52, 31, -8, 3, 364341276, "Battleship Richelieu");
        spawnUnit(randomBelow(5) + 22, 22, 31, -8, 3, 137810778, "Battleship Courbet");
        spawnUnit(randomBelow(5) + 22, 22, 31, -8, 3, 189441052, "Battleship Paris");
        spawnUnit(randomSign() + 32, 21, 31, -8, 3, 343230482, "Battleship Lorraine");
        // The six North Sea destroyers share column 29 and the same randomScaled y formula, as do
        // the four Scapa Flow destroyers on column 24.
        spawnUnit(
            29, GameMath.randomScaled(7, 2, 1), 53, -8, 2, 684130062, "North Sea Destroyer UK1"
        );
        spawnUnit(
            29, GameMath.randomScaled(7, 2, 1), 53, -8, 2, 103500427, "North Sea Destroyer UK2"
        );
        spawnUnit(
            29, GameMath.randomScaled(7, 2, 1), 53, -8, 2, 977306989, "North Sea Destroyer UK3"
        );
        spawnUnit(
            29, GameMath.randomScaled(7, 2, 1), 53, -8, 2, 135257628, "North Sea Destroyer UK4"
        );
        spawnUnit(
            29, GameMath.randomScaled(7, 2, 1), 53, -8, 2, 244572497, "North Sea Destroyer UK5"
        );
        spawnUnit(
            29, GameMath.randomScaled(7, 2, 1), 53, -8, 2, 449759406, "North Sea Destroyer UK6"
        );
        spawnUnit(
            24, GameMath.randomScaled(7, 2, 7), 53, -8, 2, 651320249, "Scapa Flow Destroyer 1"
        );
        spawnUnit(
            24, GameMath.randomScaled(7, 2, 7), 53, -8, 2, 245063633, "Scapa Flow Destroyer 2"
        );
        spawnUnit(
            24, GameMath.randomScaled(7, 2, 7), 53, -8, 2, 336212423, "Scapa Flow Destroyer 3"
        );
        spawnUnit(
            24, GameMath.randomScaled(7, 2, 7), 53, -8, 2, 472562720, "Scapa Flow Destroyer 4"
        );
        // The Scapa tanker and Nelson both sit on row 8; their x comes from randomAvgOfTwoLowest
        // with bounds 3 and 5.
        spawnUnit(randomAvgOfTwoLowest(3) + 27, 8, 55, -8, 2, 880659118, "Scapa Flow Tanker");
        spawnUnit(randomAvgOfTwoLowest(5) + 27, 8, 31, -8, 2, 743393962, "Battleship Nelson");
        spawnUnit(32, randomBelow(5) + 17, 31, -8, 2, 724177595, "Battleship Rodney");
        spawnUnit(32, randomBelow(5) + 17, 31, -8, 2, 651835771, "Battleship Sovereign");
        // Ramillies gets two support units on its own stored tile. Both are guarded by the same
        // unit > 0 test, so neither appears if the battleship was not placed.
        unit = spawnUnit(randomSpread7() + 15,
            randomSpread7() + 18,
            31,
            -8,
            2,
            694691782,
            "Battleship Ramillies");
        if (unit > 0) {
            spawnUnit(unitX[unit], unitY[unit], 53, -8, 2, 510204862, "MED Force Support M1");
        }

        if (unit > 0) {
            spawnUnit(unitX[unit], unitY[unit], 53, -8, 2, 984311930, "MED Force Support M2");
        }

        // Malaya and Barnham each get one support unit that reads the battleship's stored
        // coordinates after spawning.
        unit = spawnUnit(rollRandomStat(15) + 46, randomAvgOfTwoTop(2) + 41, 31, -8, 2, 564457261, "Battleship Malaya");
        if (unit > 0) {
            spawnUnit(unitX[unit], unitY[unit], 53, -8, 2, 362765528, "MED Force Support M3");
        }

        unit = spawnUnit(
            randomAvgOfTwoTop(15) + 46, 42 - randomAvgOfTwoLowest(2), 31, -8, 2, 735663393, "Battleship Barnham"
        );
        if (unit > 0) {
            spawnUnit(unitX[unit], unitY[unit], 53, -8, 2, 864259082, "MED Force Support M4");
        }

        // The eastern tanker shares Barnham's position formula, and the value of unit it leaves is
        // read by the retry loop that follows.
        unit = spawnUnit(
            randomAvgOfTwoTop(15) + 46, 42 - randomAvgOfTwoLowest(2), 55, -8, 2, 735663393, "UK Mediterranean Tanker E"
        );

        // Up to four tries: whenever isAdjacentToEnemy2 returns above 0 for the tanker's stored
        // tile, placeUnit moves it to a new roll near x 40 to 60. The loop does not stop early, so
        // a tile that passes one test is tested again on the next pass.
        for (int attempt = 0; attempt < 4; attempt++) {
            if (isAdjacentToEnemy2(unitX[unit], unitY[unit]) > 0) {
                placeUnit(unit, randomAvgOfTwoTop(20) + 40, 42 - randomAvgOfTwoLowest(2));
            }
        }

        // Hood is fixed at (28, 35); Valiant and Resolution roll one axis each.
        spawnUnit(28, 35, 31, -8, 2, 932645188, "Battleship Hood");
        spawnUnit(31, randomAvgOfTwoLowest(5) + 33, 31, -8, 2, 37023346, "Battleship Valiant");
        spawnUnit(rollRandomStat(9) + 25, 36, 31, -8, 2, 563663070, "Battleship Resolution");
        // The western tanker shares Resolution's formula and then gets the same four-try
        // relocation, keeping row 36 and rolling only x.
        unit = spawnUnit(rollRandomStat(9) + 25, 36, 55, -8, 2, 872610885, "UK Mediterranean Tanker W");

        for (int attempt = 0; attempt < 4; attempt++) {
            if (isAdjacentToEnemy2(unitX[unit], unitY[unit]) > 0) {
                placeUnit(unit, rollRandomStat(9) + 25, 36);
            }
        }

        // The underscores are stripped at run time, so the unit is stored as "British Pacific
        // Battleship".
        spawnUnit(77, 52, 31, -8, 2, 293483461, "British P_a_c_i_f_i_c Battleship".replace("_", ""));

        // The Arctic submarine loop's bound is getArmyLevel() + 4, so a level of 2 gives five
        // boats on rows 0 or 1.
        for (int n = 1; n < getArmyLevel() + 4; n++) {
            spawnUnit(
                randomBelow(16) + 40, randomBelow(2), 50, -8, 11, n + 1497554, "Soviet Arctic Submarine " + columnLabel(n)
            );
        }

        // The Arctic destroyer loop's bound is getArmyLevel() + 7, so a level of 2 gives eight
        // ships. GameMath.concatInt(n, ...) builds each name, where the loops above use
        // columnLabel.
        for (int n = 1; n < getArmyLevel() + 7; n++) {
            spawnUnit(
                randomBelow(26) + 49,
                randomBelow(2),
                53,
                -8,
                11,
                n + 2326522,
                GameMath.concatInt(n, "Soviet Arctic Destroyer A")
            );
        }

        // The Soviet tankers split the Arctic rows into a western x window from 40 and an eastern
        // one from 60.
        spawnUnit(randomBelow(20) + 40, randomBelow(2), 55, -8, 11, 894370960, "Soviet Tanker W");
        spawnUnit(randomBelow(15) + 60, randomBelow(2), 55, -8, 11, 282221675, "Soviet Tanker E");
        // The Baltic group shares one position formula, x from 47 and y from 15. The two cruisers
        // pass 6 as the fourth argument, the rest -8.
        spawnUnit(
            randomBelow(2) + 47, randomBelow(3) + 15, 31, -8, 11, 349047806, "Soviet Battleship Marat"
        );
        spawnUnit(
            randomBelow(2) + 47, randomBelow(3) + 15, 31, -8, 11, 293526888, "Soviet Battleship Revolutsiya"
        );
        spawnUnit(randomBelow(2) + 47, randomBelow(3) + 15, 31, 6, 11, 502723052, "Soviet Cruiser Kirov");
        spawnUnit(randomBelow(2) + 47, randomBelow(3) + 15, 31, 6, 11, 379030199, "Soviet Cruiser Maksim Gorky");
        spawnUnit(
            randomBelow(2) + 47, randomBelow(3) + 15, 53, -8, 11, 119106123, "Soviet Destroyer L5"
        );
        spawnUnit(
            randomBelow(2) + 47, randomBelow(3) + 15, 53, -8, 11, 790988374, "Soviet Destroyer L6"
        );
        spawnUnit(
            randomBelow(2) + 47, randomBelow(3) + 15, 53, -8, 11, 393820455, "Soviet Destroyer L7"
        );
        // The Black Sea group uses x from 58 and y from 28, and destroyers B6 to B8 shift east to
        // x 63.
        spawnUnit(
            randomBelow(3) + 58, randomBelow(4) + 28, 31, -8, 11, 351830440, "Soviet Battleship Kommuna"
        );
        spawnUnit(randomBelow(3) + 58, randomBelow(4) + 28, 31, 6, 11, 776230378, "Soviet Cruiser Krasnyi Krym");
        spawnUnit(
            randomBelow(3) + 58, randomBelow(4) + 28, 53, -8, 11, 915883332, "Soviet Destroyer B3"
        );
        spawnUnit(
            randomBelow(3) + 58, randomBelow(4) + 28, 53, -8, 11, 703573647, "Soviet Destroyer B4"
        );
        spawnUnit(
            randomBelow(3) + 58, randomBelow(4) + 28, 53, -8, 11, 391886365, "Soviet Destroyer B5"
        );
        spawnUnit(
            randomBelow(3) + 63, randomBelow(2) + 31, 53, -8, 11, 585615676, "Soviet Destroyer B6"
        );
        spawnUnit(
            randomBelow(3) + 63, randomBelow(2) + 31, 53, -8, 11, 906209651, "Soviet Destroyer B7"
        );
        spawnUnit(
            randomBelow(3) + 63, randomBelow(2) + 31, 53, -8, 11, 389701075, "Soviet Destroyer B8"
        );
        // The Canadian coastal destroyers step down rows 6 to 24, each with a randomBelow(9) x
        // from 5 or 6.
        spawnUnit(randomBelow(9) + 6, 6, 53, -8, 2, 278882087, "Costal Destroyer CAN1");
        spawnUnit(randomBelow(9) + 6, 9, 53, -8, 2, 582985091, "Costal Destroyer CAN2");
        spawnUnit(randomBelow(9) + 5, 13, 53, -8, 2, 730791166, "Costal Destroyer CAN3");
        spawnUnit(randomBelow(9) + 5, 15, 53, -8, 2, 209323433, "Costal Destroyer CAN4");
        spawnUnit(randomBelow(9) + 6, 17, 53, -8, 2, 627463060, "Costal Destroyer CAN5");
        spawnUnit(randomBelow(9) + 5, 21, 53, -8, 2, 131206282, "Costal Destroyer CAN6");
        spawnUnit(randomBelow(9) + 5, 24, 53, -8, 2, 401486326, "Costal Destroyer CAN7");

        // The coast guard loop's bound is getArmyLevel() + 9, so a level of 2 gives ten units in a
        // narrow x band from 5 and a wide y band from 23.
        for (int n = 1; n < getArmyLevel() + 9; n++) {
            spawnUnit(
                randomBelow(3) + 5, randomBelow(22) + 23, 53, -8, 10, n + 9040988, "American Coast Guard " + columnLabel(n)
            );
        }

        // The SAM defense loop spawns getArmyLevel() + 5 destroyers around (4, 42) with
        // randomSpread5 on both axes.
        for (int n = 1; n < getArmyLevel() + 6; n++) {
            spawnUnit(
                randomSpread5() + 4, randomSpread5() + 42, 53, -8, 10, n + 4615488, "American SAM Defense " + columnLabel(n)
            );
        }

        // Each US tanker uses the same base tile as one battleship, (8, 40), (11, 33) or (10, 27),
        // but rolls its own spread, so pairs may not share a tile.
        spawnUnit(randomSpread7() + 8, randomSpread7() + 40, 31, -8, 10, 504991579, "USS Texas");
        spawnUnit(randomSpread7() + 11, randomSpread7() + 33, 31, -8, 10, 283627395, "USS New York");
        spawnUnit(randomSpread7() + 10, randomSpread7() + 27, 31, -8, 10, 762387254, "USS Arkansas");
        spawnUnit(randomSpread7() + 8, randomSpread7() + 40, 55, -8, 10, 673692715, "US Tanker ATL1");
        spawnUnit(randomSpread7() + 11, randomSpread7() + 33, 55, -8, 10, 227381784, "USS Tanker ATL12");
        spawnUnit(randomSpread7() + 10, randomSpread7() + 27, 55, -8, 10, 546449318, "USS Tanker ATL13");

        // Every slot of type 31 spawned so far gets morale -randomBelow(3). Dugouts and garrisons
        // spawned later are not touched, and the pass after the garrisons can overwrite this value
        // again.
        for (int i = 1; i < 980; i++) {
            if (unitTypes[i] == 31) {
                unitMorale[i] = -randomBelow(3);
            }
        }

        // Report units standing in a city that belongs to another country
        if (this.debugMode2 != 0) {
            // Debug-only report that lists each unit standing on a city tile whose city belongs to
            // a different country, one line per unit.
            StringBuilder builder = new StringBuilder();

            for (int i = 1; i < 980; i++) {
                // Slots whose itemPrices entry equals this constant are left out of the report;
                // reset slots hold -999 and pass this test.
                if (itemPrices[i] != -816907440) {
                    int x = unitX[i];
                    if (x > -1) {
                        int y = unitY[i];
                        if (y > -1) {
                            int type = unitTypes[i];
                            // Only placed units of a type with positive unitDefense on a tile with
                            // terrainMap above 0 are checked. The order of the tests keeps the
                            // array reads off the -1 markers of empty slots.
                            if (type > -1 && unitDefense[type] > 0 && terrainMap[x][y] > 0) {
                                int cityIndex = cityGridIndex[x][y];
                                if (cityIndex != 0) {
                                    // Math.abs folds both signs of cityGridIndex into the same
                                    // city index before cityCountry and cityNames are read.
                                    int city = Math.abs(cityIndex);
                                    if (unitCountry[i] != cityCountry[city]) {
                                        StringBuilder line = new StringBuilder().append(unitNames2[i])
                                            .append("(country:");
                                        int country = unitCountry[i];
                                        // The partial line, the city's country name and a closing
                                        // ")\n" are handed to GameMath.insertJoined together with
                                        // the report builder and 0.
                                        GameMath.insertJoined(line.append(countryNames[country]).append(") vs ")
                                            .append(cityNames[city]).append(" (country:"),
                                            countryNames[cityCountry[city]], ")\n", builder, 0);
                                    }
                                }
                            }
                        }
                    }
                }
            }

            // A report of 3 characters or fewer counts as empty and is not logged.
            if (builder.length() > 3) {
                devLog("unit country mismatch vs city country:\n\n" + builder);
            }
        }

        // initMap runs after every hand-placed unit and the debug report, and before the tile and
        // city loops below, which read the terrain and city tables.
        initMap();

        // Dugouts on industry, oilfield and iron-coal tiles
        for (int y = 0; y < 56; y++) {
            for (int x = 0; x < 80; x++) {
                if (terrainGrid2[x][y] == 2) {
                    if (terrainMap[x][y] == 17) {
                        String name = "Industry dugouts " + x + "-" + y;
                        // The dugout's country is taken from the city on its tile, and its fourth
                        // argument is rollRandomStat(getCommandLevel() + 4). The name carries the
                        // coordinates, so tile (12, 30) gives "Industry dugouts 12-30".
                        spawnUnit(x, y, 3, rollRandomStat(getCommandLevel() + 4), cityCountry[Math.abs(cityGridIndex[x][y])],
                            randomBelow(9999) + (x + 337171205 + y), name);
                    }

                    if (terrainMap[x][y] == 19) {
                        String name = "Oilfield dugouts " + x + "-" + y;
                        spawnUnit(x, y, 3, rollRandomStat(getCommandLevel() + 4), cityCountry[Math.abs(cityGridIndex[x][y])],
                            randomBelow(9999) + (522440408 + x + y), name);
                    }

                    if (terrainMap[x][y] == 18) {
                        String name = "Iron-Coal dugouts " + x + "-" + y;
                        spawnUnit(x, y, 3, rollRandomStat(getCommandLevel() + 4), cityCountry[Math.abs(cityGridIndex[x][y])],
                            randomBelow(9999) + (638049397 + x + y), name);
                    }
                }
            }
        }

        // Defences and garrisons of the cities
        for (int city = 1; city < 164; city++) {
            // Only cities with a row of 0 or more, type 2 and a population above 0 get defences or
            // a garrison.
            if (cityRow[city] > -1 && cityType[city] == 2 && cityPopulation[city] > 0) {
                int bonus;
                // Cities whose names contain one of the six listed markers get a bonus of
                // randomBelow(2) + 1; all others get 0.
                if (!cityNames[city].contains("MALTA")
                    && !cityNames[city].contains("GIBR")
                    && !cityNames[city].contains("USSR SEV")
                    && !cityNames[city].contains("USSR LEN")
                    && !cityNames[city].contains("USSR MOS")
                    && !cityNames[city].contains("USSR STA")) {
                    bonus = 0;
                } else {
                    bonus = randomBelow(2) + 1;
                }

                // Defences need owner 2 or a population above 1, so a population-1 city gets them
                // only when owner is 2. The fourth argument uses integer division: population 4
                // gives 5 / 2 + 1 = 3, population 1 gives 2, and the bonus is added on top.
                if (this.cityOwner[city] == 2 || cityPopulation[city] > 1) {
                    spawnUnit(cityRow[city], cityCol[city], 3, (cityPopulation[city] + 1) / 2 + 1 + bonus,
                        cityCountry[city], randomBelow(9999) + (city + 351732366), "Defences of " + cityNames[city]);
                }

                // Garrisons need a population of at least 2. The type is decided by a chain of
                // overrides where later tests win.
                if (cityPopulation[city] > 1) {
                    int garrisonType;
                    // The default type is 37, or 46 for country 2 or an INDIA name. The EGYPT,
                    // NEAR, LIBYA and ALGERIA names switch it to 69.
                    if (!cityNames[city].contains("INDIA") && cityCountry[city] != 2) {
                        garrisonType = 37;
                    } else {
                        garrisonType = 46;
                    }

                    if (cityNames[city].contains("EGYPT")
                        || cityNames[city].contains("NEAR")
                        || cityNames[city].contains("LIBYA")
                        || cityNames[city].contains("ALGERIA")) {
                        garrisonType = 69;
                    }

                    // The per-country table comes after the region names and overrides them. A
                    // country-3 city named with ALGERIA goes 37, then 69, and ends at 47.
                    int country = cityCountry[city];
                    if (country == 10) {
                        garrisonType = 12;
                    }

                    if (country == 11) {
                        garrisonType = 22;
                    }

                    if (country == 3) {
                        garrisonType = 47;
                    }

                    if (country == 8) {
                        garrisonType = 15;
                    }

                    if (country == 5) {
                        garrisonType = 27;
                    }

                    if (country == 6) {
                        garrisonType = 1;
                    }

                    if (country == 7) {
                        garrisonType = 68;
                    }

                    if (country == 4) {
                        garrisonType = 9;
                    }

                    // The ITALY name check comes after the country table, so it wins over it; only
                    // the country-9 test below comes later.
                    if (cityNames[city].contains("ITALY")) {
                        garrisonType = 14;
                    }

                    // Country 9 is tested last, so its type 62 overrides every earlier choice,
                    // including an ITALY name.
                    if (cityCountry[city] == 9) {
                        garrisonType = 62;
                    }

                    // The fourth argument is clamped between 2 and unitHealth for the chosen type.
                    // With getMinMoves() of 1, population 3 and no bonus, 1 + 2 + 3 = 6 is kept
                    // unless that type's unitHealth is lower.
                    spawnUnit(cityRow[city], cityCol[city], garrisonType,
                        clamp(getMinMoves() + 2 + cityPopulation[city] + bonus, 2, unitHealth[garrisonType]),
                        cityCountry[city], randomBelow(88) + 8317235, "Garrison of " + cityNames[city]);
                }
            }
        }

        // Runs after all spawns. Every slot of type 53, 31 or 50 for which findNearbyUnit2 with
        // radius 2 returns below 1 gets morale -randomBelow(9), replacing any value set earlier,
        // including the type-31 pass above.
        for (int i = 1; i < 980; i++) {
            int type = unitTypes[i];
            if ((type == 53 || type == 31 || type == 50) && findNearbyUnit2(unitX[i], unitY[i], 2) < 1) {
                unitMorale[i] = -randomBelow(9);
            }
        }

        // Two separate calls with the same argument, then fixed map positions passed to
        // advanceObjectAt and retreatUnitsAt in this order.
        addResourceUnit(7);
        addResourceUnit(7);
        advanceObjectAt(40, 3);
        advanceObjectAt(41, 3);
        advanceObjectAt(39, 5);
        advanceObjectAt(36, 9);
        advanceObjectAt(35, 11);
        advanceObjectAt(34, 13);
        advanceObjectAt(34, 15);
        retreatUnitsAt(37, 15);
        retreatUnitsAt(39, 14);

        // For every slot of type 5 or 75, revealAround is called when the terrainMap value at the
        // unit's stored tile is below 1.
        for (int i = 1; i < 980; i++) {
            int type = unitTypes[i];
            if (type == 5 || type == 75) {
                int x = unitX[i];
                int[] column = terrainMap[x];
                int y = unitY[i];
                if (column[y] < 1) {
                    revealAround(x, y);
                }
            }
        }

        // The occupancy recount runs last. The two countryCityCount entries are zeroed after it,
        // so they end at zero whatever the recount or earlier code put there.
        recountTileOccupancy();
        countryCityCount[24] = 0;
        countryCityCount[3] = 0;
    }
}
