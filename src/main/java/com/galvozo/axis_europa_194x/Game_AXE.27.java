/*
 * Resolves a unit entering a map hex whose terrainMap value is between 30 and 194, by finding a
 * populated city on that hex not yet held by the unit's side and handing it over. captureHex reads
 * the city arrays and the parallel per-unit arrays indexed by unit id, then updates ownership, the
 * borderRail counter, morale, experience and the text fields that feed the messages. borderRail
 * counts captures of each city, so the loot, seized bases, fleets and counter-forces only fire
 * when the counter reads 1 right after being raised. Side 2 takes a short path that records the
 * capture and returns early, while every other side continues through the side-independent blocks.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;

public class Game_AXE extends Activity {

    /**
     * Set once when the class is initialised: rng.nextInt(5) adds a 0–4 draw to 11, so the value
     * lies between 11 and 15.
     */
    public static int initialCount = rng.nextInt(5) + 11;
    /**
     * These counters are static, so every instance of the activity shares them and they keep their
     * values for as long as the class stays loaded.
     */
    public static int phase1 = 1;
    public static int phase2 = 1;
    public static int aiLevel = 3;
    public static int aiLevel2 = 0;
    /**
     * Slot 0 scales captureHex: a third of it widens the morale roll for side 2, and a fifth of it
     * raises the experience gained per VP.
     */
    public final int[] resourceCounts = new int[32];
    /**
     * Both name tables hold 12 entries in the same order, so one index selects both the country
     * and its adjective form.
     */
    public final String[] countryNames = {"ALL", "Axis", "UK", "France", "Greece", "Norway", "Sweden", "Spain", "Turkey", "South America", "USA", "USSR"};
    public final String[] nationNames = {"Enemy", "Axis", "British", "French", "Greek", "Norwegian", "Swedish", "Spanish", "Turkish", "South American", "American",
            "Soviet"
    };
    /**
     * captureHex overwrites statusText and movesText on each capture, while citiesText grows by
     * prepending, so the newest line comes first.
     */
    public String statusText = "";
    public String movesText = " ";
    public String citiesText = "-";
    public String captionText = "-";
    public int alertLevel = 0;
    public int lastEvent = -1;
    public int turnNumber = 1;
    public int seedA = 0;
    public int moveCount = 0;
    public int moveCount2 = 0;
    public int activeUnitIndex = -1;
    /**
     * Set to 11 whenever one of the armadas below is launched.
     */
    public int armadaTimer = 0;
    public int hexOwner = 0;
    public int convoyCount = 0;
    public int borderTurns = 6;
    public int eventFlag = 0;
    public int alertTurns = 0;
    public final String[] unitNames = new String[82];
    /**
     * unitHealth and unitSide are indexed by unit type, as in unitSide[unitTypes[unitId]] and
     * unitHealth[33], not by unit id.
     */
    public final int[] unitHealth = new int[82];
    public final int[] unitSide = new int[82];
    /**
     * The city arrays run in parallel. The capture scan starts at 1, so slot 0 is never chosen.
     */
    public final int[] cityRow = new int[164];
    public final int[] cityCol = new int[164];
    public final int[] cityType = new int[164];
    public final int[] cityPopulation = new int[164];
    public final int[] cityOwner = new int[164];
    /**
     * Acts as a per-city capture counter: it is raised on each capture and stops at 99. A value of
     * 1 marks the first capture, and values above 1 mark a recapture.
     */
    public final int[] borderRail = new int[164];
    public final String[] cityNames = new String[164];
    public final int[] cityRows = new int[10];
    public final int[] armyOrders = new int[10];
    public final int[] armyRows = new int[30];
    public final int[] armyCols2 = new int[30];
    public final int[] armyStrength = new int[30];
    /**
     * The per-unit arrays are indexed by unit id. For spawned forces the code writes a city index
     * or the result of one of the find methods into unitStrength rather than a computed strength.
     */
    public final String[] unitNames2 = new String[980];
    public final int[] unitTypes = new int[980];
    public final int[] unitX = new int[980];
    public final int[] unitY = new int[980];
    public final int[] unitMorale = new int[980];
    public final int[] unitExperience = new int[980];
    public final int[] unitStrength = new int[980];
    public final int[] unitFuel = new int[980];
    /**
     * terrainMap is indexed [x][y], like the captureHex arguments. terrainGrid2 is read at a
     * city's own row and column and compared with a side number.
     */
    public final int[][] terrainMap;
    public final int[][] ownerMap;
    public final int[][] terrainGrid2;

    /**
     * Expects unitId to index the per-unit arrays and (x, y) to index terrainMap. The method
     * returns without any effect when the hex value is outside 30–194, when unitId is below 1, or
     * when no eligible city lies on the hex.
     */
    public final void captureHex(int unitId, int x, int y) {
        StringBuilder cityList = new StringBuilder();
        final int terrainId = terrainMap[x][y];
        if (terrainId >= 30 && terrainId <= 194) {
            if (unitId >= 1) {
                // the last city on this hex with population that is not yet held by the unit's side
                int cityId = -1;
                // The loop does not stop at the first match, so the highest matching index wins.
                // For example, if cities 12 and 40 both sit on this hex with population and are
                // not held by the unit's side, city 40 is the one captured.
                for (int i = 1; i < 164; i++) {
                    if (cityRow[i] == x && cityCol[i] == y && cityPopulation[i] > 0 && terrainGrid2[cityRow[i]][cityCol[i]] != unitSide[unitTypes[unitId]]) {
                        cityId = i;
                    }
                }
                // Returning here leaves the city, the counter, the unit and the texts untouched.
                if (cityId < 1) return;
                // Ownership changes before the counter moves, so every check below already sees
                // the new owner and the raised count.
                cityType[cityId] = unitSide[unitTypes[unitId]];
                // The first capture takes the counter from 0 to 1, which opens the one-time
                // branches below. At 99 the counter stays put instead of growing further.
                if (borderRail[cityId] < 99) borderRail[cityId]++;
                if (unitSide[unitTypes[unitId]] == 1) {
                    final int nationId = cityId + 9000;
                    // The key is the city index plus 9000. recordNewSkill runs only when
                    // containsPoint returns 0 for that key and this unit.
                    if (containsPoint(nationId, unitId) == 0) {
                        recordNewSkill(nationId, unitId);
                    }
                }
                if (unitSide[unitTypes[unitId]] == 2) {
                    // The roll's bound comes from resourceCounts[0]: with a value of 30 the first
                    // argument is 30/3 + 10 = 20, passed through clampRandom with limits 2 and
                    // 2222. A roll below population + 8 costs the unit one morale, so a larger
                    // city makes the loss likelier.
                    if (randomInt(clampRandom(resourceCounts[0] / 3 + 10, 2, 2222)) < cityPopulation[cityId] + 8) unitMorale[unitId]--;
                    if (cityPopulation[cityId] > 2) {
                        // Only cities above 2 VP queue an event, and the amount is the population
                        // minus 2; a 5-VP city queues 3.
                        queueEvent(cityRow[cityId], cityCol[cityId], cityPopulation[cityId] - 2);
                    }
                    citiesText = "\u2014 " + describeSide(unitSide[unitTypes[unitId]]) + " troops " + captureVerb() + " " + cityNames[cityId] + " (" + cityPopulation[cityId] + " VP"
                            + pluralSuffix(cityPopulation[cityId]) + ").\n" + citiesText;
                    // Side 2 stops here, so it gains no experience, loot, status text or spawned
                    // forces. Sides other than 1 and 2 do continue, and they reach every block
                    // below that does not test the side.
                    return;
                }
                if (unitSide[unitTypes[unitId]] == 1) {
                    // When the search returns a unit index above 0, that unit gets a log entry
                    // crediting it with helping to take the city.
                    final int zoneIndex = findNearestUnit(x, y, 2, -9, 48, -99, 1);
                    if (zoneIndex > 0) {
                        addLogEntry(zoneIndex, "Helped to seize " + cityNames[cityId] + " VP" + pluralSuffix(cityPopulation[cityId]) + ")");
                    }
                }
                // onCityCaptured runs only on the first capture, and only for side 1.
                if (unitSide[unitTypes[unitId]] == 1 && borderRail[cityId] == 1) {

                    onCityCaptured(cityId, x, y);
                }
                // On a first capture by side 1 of a city above 1 VP, one support unit is created:
                // at sea near a target found by the search when one exists, otherwise on the
                // captured hex itself.
                if (cityPopulation[cityId] > 1 && unitSide[unitTypes[unitId]] == 1 && borderRail[cityId] == 1) {
                    if (countNearbyTargets(x, y, 1, 0, -88, -87) > 0) {
                        // The returned index packs a position. The thousands give the second
                        // coordinate passed to createUnitAt, and normalizeStep derives the first;
                        // for example, 27035 gives a second coordinate of 27. A result of -1 means
                        // nothing was found, and every use below is guarded against it.
                        final int supplyDepotIndex = findNearestTarget(x, y);
                        // Cities whose names contain "FRANCE" or "UK " get the "Seized Sub" unit
                        // when randomInt(3) returns 0. Every other case splits on randomInt(2)
                        // between the supply ship and the freighter.
                        if ((cityNames[cityId].contains("FRANCE") || cityNames[cityId].contains("UK ")) && randomInt(3) == 0) {
                            if (supplyDepotIndex > -1) {
                                createUnitAt(normalizeStep(supplyDepotIndex), supplyDepotIndex / 1000, 71, -8, 1, 587453084,
                                        "Seized Sub from " + cityNames[cityId]);
                            }
                        } else {
                            if (randomInt(2) == 0) {
                                if (supplyDepotIndex > -1) {
                                    createUnitAt(normalizeStep(supplyDepotIndex), supplyDepotIndex / 1000, 29, -8, 1, 872769086,
                                            "Supply Ship of " + cityNames[cityId]);
                                }
                            } else {
                                if (supplyDepotIndex > -1) {
                                    createUnitAt(normalizeStep(supplyDepotIndex), supplyDepotIndex / 1000, 77, -8, 1, 269535144,
                                            "Freighter of " + cityNames[cityId]);
                                }
                            }
                        }
                    }
                    else {
                        // With no nearby target the fuel trucks are placed on (x, y) itself, so no
                        // depot index is needed.
                        createUnitAt(x, y, 40, -8, 1, 628296244, "Fuel Trucks of " + cityNames[cityId]);
                    }
                }
                // larger cities yield one loot unit per 2 VP
                if (cityPopulation[cityId] > 3 && unitSide[unitTypes[unitId]] == 1 && borderRail[cityId] < 2 && turnNumber > 1) {
                    for (int i = 0; i < cityPopulation[cityId] / 2; i++)

                    {
                        // findBestSlot returns -1 when it has nothing to give, and that pass is
                        // skipped, so fewer than population/2 items can arrive.
                        final int freeUnitSlotId = findBestSlot();
                        if (freeUnitSlotId > -1) {
                            addResourceUnit(freeUnitSlotId);
                            // Each item is inserted at the front, so later loot lines appear above
                            // earlier ones.
                            cityList.insert(0, "\u2014 " + unitNames[freeUnitSlotId] + "\n");
                            appendHint("\u2014 " + unitNames[freeUnitSlotId] + " (seized from " + cityNames[cityId] + ").\n");
                        }
                    }
                    // Inserted after the loop at position 0, so the heading sits above the items.
                    // It is added even when every slot search failed.
                    cityList.insert(0, "\n\nAnd seized following loot:\n\n");
                }
                // For example, with experience 20, a 4-VP city and resourceCounts[0] = 25, the
                // bonus is 20 + 4 × (5 + 6) = 64. A roll of 0–9 is then added, and clampRandom
                // keeps the result within 0–100.
                int experienceBonus = unitExperience[unitId] + cityPopulation[cityId] * (resourceCounts[0] / 5 + 6);
                unitExperience[unitId] = clampRandom(randomInt(10) + experienceBonus, 0, 100);
                // "German " is stripped from the unit's name so the headline reads as troops plus
                // a short unit label.
                statusText = describeSide(unitSide[unitTypes[unitId]]) + " troops (" + unitNames2[unitId].replace("German ", "") + ") " + captureVerb();
                movesText = cityNames[cityId] + " (" + cityPopulation[cityId] + " VP" + pluralSuffix(cityPopulation[cityId]) + ")";

                // A counter above 1 means the city has been taken at least once before, so this
                // capture is reported as a recapture.
                final boolean isReconquest = borderRail[cityId] > 1;
                if (isReconquest) {
                    // The swap only changes the text where captureVerb's output contains the word
                    // "captured".
                    statusText = statusText.replace("captured", "recaptured");
                    movesText = movesText.replace("captured", "recaptured");
                }
                // Every side that reaches this point gets the news line and the unit log entry,
                // not only side 1.
                addNews("\u2014 " + statusText + " " + movesText + ".\n");
                addLogEntry(unitId, "Captured " + cityNames[cityId] + " (" + cityPopulation[cityId] + " VP" + pluralSuffix(cityPopulation[cityId]) + ")");

                if (unitSide[unitTypes[unitId]] == 1) {
                    // When loot was listed, cityList ends with "\n", and the fixed text begins
                    // with "\n\n". The replace collapses the resulting triple newline to a single
                    // blank line.
                    showMessage((statusText + " " + movesText + cityList
                            + "\n\nIn addition, in the case the city is significant enough, some of the nearby hexagons might have turned under your control or became visible.").replace(
                            "\n\n\n", "\n\n"));
                }
                // Names are matched with contains, so any city name holding the substring triggers
                // the spawn. The new unit is placed one row below the hex, with random drift on x.
                if (borderRail[cityId] == 1 && cityNames[cityId].contains("SAHARA")) {
                    createUnit(randomDrift() + x, y + 1, 69, "Saharan resurgency " + randomInt(10) + "T" + turnNumber,
                            5 - averagedRoll(4 - getMinMoves()), 1, -9, 2, 882042513);
                }
                // bases seized on the first capture of these cities
                if (borderRail[cityId] == 1 && seedA % 3 == 0 && cityNames[cityId].contains("NORWAY W")) {
                    // activateAt is called at the base's fixed hex before the base is created
                    // there. The base's health is unitHealth for type 33 minus averagedRoll(4).
                    activateAt(35, 13);
                    final int newUnit = createUnitAt(35, 13, 33, unitHealth[33] - averagedRoll(4), 1, 689967008, "Seized Norwegian Base");
                    if (newUnit > 0) {
                        // Fuel is the sum of two rolls, and it is set only when creation returned
                        // a unit id above 0.
                        unitFuel[newUnit] = rollRandomStat(33) + rollRandomStat(33);
                    }
                }
                if (borderRail[cityId] == 1 && seedA % 3 == 1 && cityNames[cityId].contains("NORWAY C")) {
                    activateAt(35, 9);
                    final int newUnit = createUnitAt(35, 9, 33, unitHealth[33] - averagedRoll(4), 1, 114311761, "Seized Norwegian Base");
                    if (newUnit > 0) {
                        unitFuel[newUnit] = rollRandomStat(33) + rollRandomStat(33);
                    }
                }
                if (borderRail[cityId] == 1 && seedA % 3 == 2 && cityNames[cityId].contains("NORWAY N")) {
                    activateAt(38, 4);
                    final int newUnit = createUnitAt(38, 4, 33, unitHealth[33] - averagedRoll(4), 1, 390524943, "Seized Norwegian Base");
                    if (newUnit > 0) {
                        unitFuel[newUnit] = rollRandomStat(33) + rollRandomStat(33);
                    }
                }
                // Unlike the Norwegian and Greek bases, the French base also requires side 1.
                if (unitSide[unitTypes[unitId]] == 1 && borderRail[cityId] == 1 && cityNames[cityId].contains("FRANCE W")) {
                    activateAt(26, 27);
                    final int newUnit = createUnitAt(26, 27, 33, unitHealth[33] - averagedRoll(4), 1, 696599150, "Seized French Base");
                    if (newUnit > 0) {
                        unitFuel[newUnit] = rollRandomStat(33) + rollRandomStat(33);
                    }
                }
                // The first capture of "GREECE E" yields this base and also launches the fleet
                // further down, because both blocks test the same condition.
                if (borderRail[cityId] == 1 && cityNames[cityId].contains("GREECE E")) {
                    activateAt(50, 36);
                    final int newUnit = createUnitAt(50, 36, 33, unitHealth[33] - averagedRoll(4), 1, 161861313, "Seized Greek Base");
                    if (newUnit > 0) {
                        unitFuel[newUnit] = rollRandomStat(33) + rollRandomStat(33);
                    }
                }

                // allied invasion fleets triggered by the first capture of these cities
                if (borderRail[cityId] == 1 && cityNames[cityId].contains("ARABIA W")) {
                    // Any armada sets armadaTimer back to 11, even if one is already under way.
                    armadaTimer = 11;
                    prependMessageLine2("\u2014 Intelligence: Allied Armada on its way to France!\n");
                    final int firstUnit = createUnit(randomDrift() + 15, randomDrift() + 25, 46, "D-Day Force B", -8, 2, -9, 2, 157054522);
                    if (firstUnit > 0) {
                        unitStrength[firstUnit] = findFranceStart();
                    }
                    final int newUnit2 = createUnit(randomDrift() + 15, randomDrift() + 25, 46, "D-Day Force T", -8, 2, -9, 2, 911263775);
                    if (newUnit2 > 0) {
                        unitStrength[newUnit2] = findFranceStart();
                    }
                    final int newUnit3 = createUnit(randomDrift() + 15, randomDrift() + 25, 41, "D-Day Force R", -8, 2, -9, 2, 182319932);
                    if (newUnit3 > 0) {
                        unitStrength[newUnit3] = findFranceStart();
                    }
                    final int newUnit4 = createUnit(randomDrift() + 15, randomDrift() + 25, 12, "D-Day Force U", -8, 2, -9, 10, 237300212);
                    if (newUnit4 > 0) {
                        unitStrength[newUnit4] = findFranceStart();
                    }
                    final int newUnit5 = createUnit(randomDrift() + 15, randomDrift() + 25, 12, "D-Day Force S", -8, 2, -9, 10, 586172570);
                    if (newUnit5 > 0) {
                        unitStrength[newUnit5] = findFranceStart();
                    }
                    final int newUnit6 = createUnit(randomDrift() + 15, randomDrift() + 25, 12, "D-Day Force A", -8, 2, -9, 10, 201604130);
                    if (newUnit6 > 0) {
                        unitStrength[newUnit6] = findFranceStart();
                    }
                    final int newUnit7 = createUnit(randomDrift() + 15, randomDrift() + 25, 12, "D-Day Force N", -8, 2, -9, 10, 854101110);
                    if (newUnit7 > 0) {
                        unitStrength[newUnit7] = findFranceStart();
                    }
                    final int newUnit8 = createUnit(randomDrift() + 15, randomDrift() + 25, 4, "D-Day Force D", -8, 2, -9, 10, 941409927);
                    if (newUnit8 > 0) {
                        unitStrength[newUnit8] = findFranceStart();
                    }
                    final int newUnit9 = createUnit(randomDrift() + 15, randomDrift() + 25, 70, "D-Day Force C", -8, 2, -9, 2, 250548733);
                    if (newUnit9 > 0) {
                        unitStrength[newUnit9] = findFranceStart();
                    }
                    final int newUnit10 = createUnit(randomDrift() + 15, randomDrift() + 25, 47, "D-Day Force F", -8, 2, -9, 3, 268839901);
                    if (newUnit10 > 0) {
                        unitStrength[newUnit10] = findFranceStart();
                    }
                    final int newUnit11 = createUnit(randomDrift() + 15, randomDrift() + 25, 44, "D-Day Force Carrier", -8, 2, -9, 10, 714398421);
                    if (newUnit11 > 0) {
                        unitStrength[newUnit11] = findFranceStart();
                    }
                    // The two dive bomber units are placed at the carrier's actual stored position
                    // rather than the requested one. Their titles drop "Carrier " from its name,
                    // which gives for example "1-Dive Bombers: D-Day Force".
                    if (newUnit11 > 0) {
                        for (int i = 1; i < 3; i++) {
                            final String title = i + "-Dive Bombers" + ": " + unitNames2[newUnit11].replace("Carrier ", "");
                            // The last argument adds randomInt(9999) to a base value plus the loop
                            // index, so the two bombers receive different values.
                            createUnitAt(unitX[newUnit11], unitY[newUnit11], 49, -8, 2, randomInt(9999) + (384848356 + i), title);
                        }
                    }
                    final int newUnit12 = createUnit(randomDrift() + 15, randomDrift() + 25, 31, "D-Day Force Battleship A", -8, 2, -9, 10, 997963678);
                    if (newUnit12 > 0) {
                        unitStrength[newUnit12] = findFranceStart();
                    }
                    final int newUnit13 = createUnit(randomDrift() + 15, randomDrift() + 25, 31, "D-Day Force Battleship B", -8, 2, -9, 10, 100805350);
                    if (newUnit13 > 0) {
                        unitStrength[newUnit13] = findFranceStart();
                    }
                    final int newUnit14 = createUnit(randomDrift() + 15, randomDrift() + 25, 53, "D-Day Force Destroyer O", -8, 2, -9, 10, 358300993);
                    if (newUnit14 > 0) {
                        unitStrength[newUnit14] = findFranceStart();
                    }
                    final int newUnit15 = createUnit(randomDrift() + 15, randomDrift() + 25, 53, "D-Day Force Destroyer P", -8, 2, -9, 10, 124721758);
                    if (newUnit15 > 0) {
                        unitStrength[newUnit15] = findFranceStart();
                    }
                    final int newUnit16 = createUnit(randomDrift() + 15, randomDrift() + 25, 53, "D-Day Force Destroyer Q", -8, 2, -9, 10, 922778096);
                    if (newUnit16 > 0) {
                        unitStrength[newUnit16] = findFranceStart();
                    }
                    final int newUnit17 = createUnit(randomDrift() + 15, randomDrift() + 25, 53, "D-Day Force Destroyer R", -8, 2, -9, 10, 702487129);
                    if (newUnit17 > 0) {
                        unitStrength[newUnit17] = findFranceStart();
                    }
                }
                // This fleet gathers around (13, 15). Its first ten units take their value from
                // findUkStartProvince, and the carrier and warships use findFranceStart.
                if (borderRail[cityId] == 1 && cityNames[cityId].contains("UK C")) {
                    armadaTimer = 11;
                    prependMessageLine2("\u2014 Intelligence: Allied Armada on its way to the UK!\n");
                    final int firstUnit = createUnit(randomDrift() + 13, randomDrift() + 15, 46, "Blighty Force B", -8, 2, -9, 2, 456419748);
                    if (firstUnit > 0) {
                        unitStrength[firstUnit] = findUkStartProvince();
                    }
                    final int newUnit3 = createUnit(randomDrift() + 13, randomDrift() + 15, 41, "Blighty Force R", -8, 2, -9, 2, 842753840);
                    if (newUnit3 > 0) {
                        unitStrength[newUnit3] = findUkStartProvince();
                    }
                    final int newUnit4 = createUnit(randomDrift() + 13, randomDrift() + 15, 12, "Blighty Force U", -8, 2, -9, 10, 340518019);
                    if (newUnit4 > 0) {
                        unitStrength[newUnit4] = findUkStartProvince();
                    }
                    final int newUnit5 = createUnit(randomDrift() + 13, randomDrift() + 15, 12, "Blighty Force S", -8, 2, -9, 10, 809711046);
                    if (newUnit5 > 0) {
                        unitStrength[newUnit5] = findUkStartProvince();
                    }
                    final int newUnit6 = createUnit(randomDrift() + 13, randomDrift() + 15, 12, "Blighty Force A", -8, 2, -9, 10, 768509992);
                    if (newUnit6 > 0) {
                        unitStrength[newUnit6] = findUkStartProvince();
                    }
                    final int newUnit7 = createUnit(randomDrift() + 13, randomDrift() + 15, 12, "Blighty Force N", -8, 2, -9, 10, 774886871);
                    if (newUnit7 > 0) {
                        unitStrength[newUnit7] = findUkStartProvince();
                    }
                    final int newUnit8 = createUnit(randomDrift() + 13, randomDrift() + 15, 4, "Blighty Force D", -8, 2, -9, 10, 294697090);
                    if (newUnit8 > 0) {
                        unitStrength[newUnit8] = findUkStartProvince();
                    }
                    final int newUnit9 = createUnit(randomDrift() + 13, randomDrift() + 15, 70, "Blighty Force C", -8, 2, -9, 2, 255050093);
                    if (newUnit9 > 0) {
                        unitStrength[newUnit9] = findUkStartProvince();
                    }
                    final int newUnit18 = createUnit(randomDrift() + 13, randomDrift() + 15, 45, "Blighty Force O", -8, 2, -9, 2, 249765103);
                    if (newUnit18 > 0) {
                        unitStrength[newUnit18] = findUkStartProvince();
                    }
                    final int newUnit10 = createUnit(randomDrift() + 13, randomDrift() + 15, 47, "Blighty Force F", -8, 2, -9, 3, 849877136);
                    if (newUnit10 > 0) {
                        unitStrength[newUnit10] = findUkStartProvince();
                    }
                    final int newUnit11 = createUnit(randomDrift() + 13, randomDrift() + 15, 44, "Blighty Force Carrier", -8, 2, -9, 10, 854990219);
                    if (newUnit11 > 0) {
                        unitStrength[newUnit11] = findFranceStart();
                    }
                    if (newUnit11 > 0) {
                        for (int i = 1; i < 3; i++) {
                            final String title = i + "-Dive Bombers" + ": " + unitNames2[newUnit11].replace("Carrier ", "");
                            createUnitAt(unitX[newUnit11], unitY[newUnit11], 49, -8, 2, randomInt(9999) + (636278981 + i), title);
                        }
                    }
                    final int newUnit12 = createUnit(randomDrift() + 13, randomDrift() + 15, 31, "Blighty Force Battleship A", -8, 2, -9, 10, 936335388);
                    if (newUnit12 > 0) {
                        unitStrength[newUnit12] = findFranceStart();
                    }
                    final int newUnit13 = createUnit(randomDrift() + 13, randomDrift() + 15, 31, "Blighty Force Battleship B", -8, 2, -9, 10, 724096904);
                    if (newUnit13 > 0) {
                        unitStrength[newUnit13] = findFranceStart();
                    }
                    final int newUnit14 = createUnit(randomDrift() + 13, randomDrift() + 15, 53, "Blighty Force Destroyer O", -8, 2, -9, 10, 900523509);
                    if (newUnit14 > 0) {
                        unitStrength[newUnit14] = findFranceStart();
                    }
                    final int newUnit15 = createUnit(randomDrift() + 13, randomDrift() + 15, 53, "Blighty Force Destroyer P", -8, 2, -9, 10, 564740921);
                    if (newUnit15 > 0) {
                        unitStrength[newUnit15] = findFranceStart();
                    }
                    final int newUnit16 = createUnit(randomDrift() + 13, randomDrift() + 15, 53, "Blighty Force Destroyer Q", -8, 2, -9, 10, 734603866);
                    if (newUnit16 > 0) {
                        unitStrength[newUnit16] = findFranceStart();
                    }
                    final int newUnit17 = createUnit(randomDrift() + 13, randomDrift() + 15, 53, "Blighty Force Destroyer R", -8, 2, -9, 10, 970683268);
                    if (newUnit17 > 0) {
                        unitStrength[newUnit17] = findFranceStart();
                    }
                }

                // This fleet gathers around (6, 40) and has no transports or carrier. Its first
                // five units use pickStartCountry, and the warships use findFranceStart.
                if (borderRail[cityId] == 1 && cityNames[cityId].contains("SAM M")) {
                    armadaTimer = 11;
                    prependMessageLine2("\u2014 Intelligence: American Armada on its way to South America!\n");
                    final int newUnit3 = createUnit(randomDrift() + 6, randomDrift() + 40, 12, "Emerald Force U", -8, 2, -9, 10, 268447279);
                    if (newUnit3 > 0) {
                        unitStrength[newUnit3] = pickStartCountry();
                    }
                    final int newUnit4 = createUnit(randomDrift() + 6, randomDrift() + 40, 12, "Emerald Force S", -8, 2, -9, 10, 381497335);
                    if (newUnit4 > 0) {
                        unitStrength[newUnit4] = pickStartCountry();
                    }
                    final int newUnit5 = createUnit(randomDrift() + 6, randomDrift() + 40, 12, "Emerald Force A", -8, 2, -9, 10, 283712145);
                    if (newUnit5 > 0) {
                        unitStrength[newUnit5] = pickStartCountry();
                    }
                    final int newUnit6 = createUnit(randomDrift() + 6, randomDrift() + 40, 12, "Emerald Force N", -8, 2, -9, 10, 368572004);
                    if (newUnit6 > 0) {
                        unitStrength[newUnit6] = pickStartCountry();
                    }
                    final int newUnit7 = createUnit(randomDrift() + 6, randomDrift() + 40, 4, "Emerald Force D", -8, 2, -9, 10, 836063659);
                    if (newUnit7 > 0) {
                        unitStrength[newUnit7] = pickStartCountry();
                    }
                    final int newUnit13 = createUnit(randomDrift() + 6, randomDrift() + 40, 31, "Emerald Force Battleship B", -8, 2, -9, 10, 134422915);
                    if (newUnit13 > 0) {
                        unitStrength[newUnit13] = findFranceStart();
                    }
                    final int newUnit14 = createUnit(randomDrift() + 6, randomDrift() + 40, 53, "Emerald Force Destroyer O", -8, 2, -9, 10, 678615775);
                    if (newUnit14 > 0) {
                        unitStrength[newUnit14] = findFranceStart();
                    }
                    final int newUnit15 = createUnit(randomDrift() + 6, randomDrift() + 40, 53, "Emerald Force Destroyer P", -8, 2, -9, 10, 237879782);
                    if (newUnit15 > 0) {
                        unitStrength[newUnit15] = findFranceStart();
                    }
                    final int newUnit16 = createUnit(randomDrift() + 6, randomDrift() + 40, 53, "Emerald Force Destroyer Q", -8, 2, -9, 10, 182980672);
                    if (newUnit16 > 0) {
                        unitStrength[newUnit16] = findFranceStart();
                    }
                }
                // This fleet gathers around (15, 43). Its transports and landing units use
                // findStartingUnit, and the carrier and warships use findFranceStart.
                if (borderRail[cityId] == 1 && cityNames[cityId].contains("FRANCE A1")) {
                    armadaTimer = 11;
                    prependMessageLine2("\u2014 Intelligence: Allied Armada on its way to Africa!\n");
                    final int firstUnit = createUnit(randomDrift() + 15, randomDrift() + 43, 46, "Torch Force B", -8, 2, -9, 2, 799103450);
                    if (firstUnit > 0) {
                        unitStrength[firstUnit] = findStartingUnit();
                    }
                    final int newUnit2 = createUnit(randomDrift() + 15, randomDrift() + 43, 46, "Torch Force T", -8, 2, -9, 2, 225458697);
                    if (newUnit2 > 0) {
                        unitStrength[newUnit2] = findStartingUnit();
                    }
                    final int newUnit3 = createUnit(randomDrift() + 15, randomDrift() + 43, 41, "Torch Force R", -8, 2, -9, 2, 640225064);
                    if (newUnit3 > 0) {
                        unitStrength[newUnit3] = findStartingUnit();
                    }
                    final int newUnit4 = createUnit(randomDrift() + 15, randomDrift() + 43, 12, "Torch Force U", -8, 2, -9, 2, 796056952);
                    if (newUnit4 > 0) {
                        unitStrength[newUnit4] = findStartingUnit();
                    }
                    final int newUnit5 = createUnit(randomDrift() + 15, randomDrift() + 43, 12, "Torch Force S", -8, 2, -9, 2, 118962279);
                    if (newUnit5 > 0) {
                        unitStrength[newUnit5] = findStartingUnit();
                    }
                    final int newUnit6 = createUnit(randomDrift() + 15, randomDrift() + 43, 12, "Torch Force A", -8, 2, -9, 2, 226718900);
                    if (newUnit6 > 0) {
                        unitStrength[newUnit6] = findStartingUnit();
                    }
                    final int newUnit7 = createUnit(randomDrift() + 15, randomDrift() + 43, 12, "Torch Force N", -8, 2, -9, 2, 505829783);
                    if (newUnit7 > 0) {
                        unitStrength[newUnit7] = findStartingUnit();
                    }
                    final int newUnit8 = createUnit(randomDrift() + 15, randomDrift() + 43, 4, "Torch Force D", -8, 2, -9, 2, 587296248);
                    if (newUnit8 > 0) {
                        unitStrength[newUnit8] = findStartingUnit();
                    }
                    final int newUnit9 = createUnit(randomDrift() + 15, randomDrift() + 43, 70, "Torch Force C", -8, 2, -9, 2, 559883291);
                    if (newUnit9 > 0) {
                        unitStrength[newUnit9] = findStartingUnit();
                    }
                    final int newUnit10 = createUnit(randomDrift() + 15, randomDrift() + 43, 47, "Torch Force F", -8, 2, -9, 2, 849802938);
                    if (newUnit10 > 0) {
                        unitStrength[newUnit10] = findStartingUnit();
                    }
                    final int newUnit11 = createUnit(randomDrift() + 15, randomDrift() + 43, 44, "Torch Force Carrier", -8, 2, -9, 10, 635659173);
                    if (newUnit11 > 0) {
                        unitStrength[newUnit11] = findFranceStart();
                    }
                    if (newUnit11 > 0) {
                        for (int i = 1; i < 3; i++) {
                            final String title = i + "-Dive Bombers" + ": " + unitNames2[newUnit11].replace("Carrier ", "");
                            createUnitAt(unitX[newUnit11], unitY[newUnit11], 49, -8, 2, randomInt(9999) + (111860555 + i), title);
                        }
                    }
                    final int newUnit12 = createUnit(randomDrift() + 15, randomDrift() + 43, 31, "Torch Force Battleship A", -8, 2, -9, 10, 478416780);
                    if (newUnit12 > 0) {
                        unitStrength[newUnit12] = findFranceStart();
                    }
                    final int newUnit13 = createUnit(randomDrift() + 15, randomDrift() + 43, 31, "Torch Force Battleship B", -8, 2, -9, 10, 981875894);
                    if (newUnit13 > 0) {
                        unitStrength[newUnit13] = findFranceStart();
                    }
                    final int newUnit14 = createUnit(randomDrift() + 15, randomDrift() + 43, 53, "Torch Force Destroyer O", -8, 2, -9, 10, 713499851);
                    if (newUnit14 > 0) {
                        unitStrength[newUnit14] = findFranceStart();
                    }
                    final int newUnit15 = createUnit(randomDrift() + 15, randomDrift() + 43, 53, "Torch Force Destroyer P", -8, 2, -9, 10, 513396827);
                    if (newUnit15 > 0) {
                        unitStrength[newUnit15] = findFranceStart();
                    }
                    final int newUnit16 = createUnit(randomDrift() + 15, randomDrift() + 43, 53, "Torch Force Destroyer Q", -8, 2, -9, 10, 243138061);
                    if (newUnit16 > 0) {
                        unitStrength[newUnit16] = findFranceStart();
                    }
                    final int newUnit17 = createUnit(randomDrift() + 15, randomDrift() + 43, 53, "Torch Force Destroyer R", -8, 2, -9, 10, 552861229);
                    if (newUnit17 > 0) {
                        unitStrength[newUnit17] = findFranceStart();
                    }
                }
                // The trigger is the same "GREECE E" test as the base above, and the fleet gathers
                // around (27, 3) with findNorwayTarget for its first five units.
                if (borderRail[cityId] == 1 && cityNames[cityId].contains("GREECE E")) {
                    armadaTimer = 11;
                    prependMessageLine2("\u2014 Intelligence: Allied Armada on its way to Norway!\n");
                    final int firstUnit = createUnit(randomDrift() + 27, randomDrift() + 3, 46, "Wilfred Force B", -8, 2, -9, 2, 369348640);
                    if (firstUnit > 0) {
                        unitStrength[firstUnit] = findNorwayTarget();
                    }
                    final int newUnit2 = createUnit(randomDrift() + 27, randomDrift() + 3, 46, "Wilfred Force T", -8, 2, -9, 2, 780938564);
                    if (newUnit2 > 0) {
                        unitStrength[newUnit2] = findNorwayTarget();
                    }
                    final int newUnit3 = createUnit(randomDrift() + 27, randomDrift() + 3, 41, "Wilfred Force R", -8, 2, -9, 2, 525476314);
                    if (newUnit3 > 0) {
                        unitStrength[newUnit3] = findNorwayTarget();
                    }
                    final int newUnit9 = createUnit(randomDrift() + 27, randomDrift() + 3, 70, "Wilfred Force C", -8, 2, -9, 2, 191141640);
                    if (newUnit9 > 0) {
                        unitStrength[newUnit9] = findNorwayTarget();
                    }
                    final int newUnit10 = createUnit(randomDrift() + 27, randomDrift() + 3, 47, "Wilfred Force F", -8, 2, -9, 2, 862933771);
                    if (newUnit10 > 0) {
                        unitStrength[newUnit10] = findNorwayTarget();
                    }
                    final int newUnit12 = createUnit(randomDrift() + 27, randomDrift() + 3, 31, "Wilfred Force Battleship A", -8, 2, -9, 2, 353616332);
                    if (newUnit12 > 0) {
                        unitStrength[newUnit12] = findFranceStart();
                    }
                    final int newUnit13 = createUnit(randomDrift() + 27, randomDrift() + 3, 31, "Wilfred Force Battleship B", -8, 2, -9, 2, 652930956);
                    if (newUnit13 > 0) {
                        unitStrength[newUnit13] = findFranceStart();
                    }
                    final int newUnit14 = createUnit(randomDrift() + 27, randomDrift() + 3, 53, "Wilfred Force Destroyer O", -8, 2, -9, 2, 888552776);
                    if (newUnit14 > 0) {
                        unitStrength[newUnit14] = findFranceStart();
                    }
                    final int newUnit15 = createUnit(randomDrift() + 27, randomDrift() + 3, 53, "Wilfred Force Destroyer P", -8, 2, -9, 2, 915061425);
                    if (newUnit15 > 0) {
                        unitStrength[newUnit15] = findFranceStart();
                    }
                    final int newUnit16 = createUnit(randomDrift() + 27, randomDrift() + 3, 53, "Wilfred Force Destroyer Q", -8, 2, -9, 2, 851579626);
                    if (newUnit16 > 0) {
                        unitStrength[newUnit16] = findFranceStart();
                    }
                    final int newUnit17 = createUnit(randomDrift() + 27, randomDrift() + 3, 53, "Wilfred Force Destroyer R", -8, 2, -9, 2, 860285919);
                    if (newUnit17 > 0) {
                        unitStrength[newUnit17] = findFranceStart();
                    }
                }
                // counter-forces spawned on the first capture of these cities
                if (borderRail[cityId] == 1 && cityNames[cityId].contains("EGYPT C")) {
                    final int newUnit = createUnit(randomScatter() + 72, randomScatter() + 51, 46, "Egyptian CounterForce E", -8, 2, -9, 2, 645047998);
                    if (newUnit > 0) {
                        unitStrength[newUnit] = cityId;
                    }
                    final int newUnit2 = createUnit(randomScatter() + 72, randomScatter() + 51, 41, "Egyptian CounterForce G", -8, 2, -9, 2, 416603326);
                    if (newUnit2 > 0) {
                        unitStrength[newUnit2] = cityId;
                    }
                }
                if (borderRail[cityId] == 1 && cityNames[cityId].contains("IRELAND S")) {
                    final int newUnit = createUnit(randomScatter() + 11, randomScatter() + 11, 46, "Irish CounterForce E", -8, 2, -9, 2, 941919178);
                    if (newUnit > 0) {
                        unitStrength[newUnit] = cityId;
                    }
                    final int newUnit2 = createUnit(randomScatter() + 11, randomScatter() + 11, 41, "Irish CounterForce G", -8, 2, -9, 2, 118937432);
                    if (newUnit2 > 0) {
                        unitStrength[newUnit2] = cityId;
                    }
                }

                // The name is matched exactly as spelled here. The pair is placed around (10, 42).
                if (borderRail[cityId] == 1 && cityNames[cityId].contains("FRANEC A2")) {
                    final int newUnit = createUnit(randomScatter() + 10, randomScatter() + 42, 46, "AWC CounterForce R", -8, 2, -9, 2, 589725408);
                    if (newUnit > 0) {
                        unitStrength[newUnit] = cityId;
                    }
                    final int newUnit2 = createUnit(randomScatter() + 10, randomScatter() + 42, 41, "AWC CounterForce C", -8, 2, -9, 2, 881113724);
                    if (newUnit2 > 0) {
                        unitStrength[newUnit2] = cityId;
                    }
                }

                if (borderRail[cityId] == 1 && cityNames[cityId].contains("ARABIA C")) {
                    final int newUnit = createUnit(randomScatter() + 71, randomScatter() + 49, 46, "Near East CounterForce A", -8, 2, -9, 2, 552324021);
                    if (newUnit > 0) {
                        unitStrength[newUnit] = cityId;
                    }
                    final int newUnit2 = createUnit(randomScatter() + 71, randomScatter() + 49, 41, "Near East CounterForce T", -8, 2, -9, 2, 747019207);
                    if (newUnit2 > 0) {
                        unitStrength[newUnit2] = cityId;
                    }
                }

                if (borderRail[cityId] == 1 && cityNames[cityId].contains("EGYPT N")) {
                    final int newUnit = createUnit(randomDrift() + 60, randomDrift() + 43, 46, "EGY CounterForce A", -8, 2, -9, 2, 257946062);
                    if (newUnit > 0) {
                        unitStrength[newUnit] = cityId;
                    }
                    final int newUnit2 = createUnit(randomDrift() + 60, randomDrift() + 43, 41, "EGY CounterForce T", -8, 2, -9, 2, 731491080);
                    if (newUnit2 > 0) {
                        unitStrength[newUnit2] = cityId;
                    }
                }

                // Unlike the other pairs, these are placed around the captured hex itself rather
                // than at fixed coordinates.
                if (borderRail[cityId] == 1 && cityNames[cityId].contains("ALGERIA S")) {
                    final int newUnit = createUnit(randomDrift() + x, randomDrift() + y, 47, "ALG CounterForce A", -8, 2, -9, 3, 130598771);
                    if (newUnit > 0) {
                        unitStrength[newUnit] = cityId;
                    }
                    final int newUnit2 = createUnit(randomDrift() + x, randomDrift() + y, 47, "ALG CounterForce T", -8, 2, -9, 3, 665973002);
                    if (newUnit2 > 0) {
                        unitStrength[newUnit2] = cityId;
                    }
                }

                // The Soviet pairs and trios use unit types 22 and 25 and pass 11 where the
                // western forces pass 2.
                if (borderRail[cityId] == 1 && cityNames[cityId].contains("USSR CAU")) {
                    final int newUnit = createUnit(randomScatter() + 72, randomScatter() + 24, 22, "Caucasus CounterForce A", -8, 2, -9, 11, 340422218);
                    if (newUnit > 0) {
                        unitStrength[newUnit] = cityId;
                    }
                    final int newUnit2 = createUnit(randomScatter() + 72, randomScatter() + 24, 25, "Caucasus CounterForce T", -8, 2, -9, 11, 599603127);
                    if (newUnit2 > 0) {
                        unitStrength[newUnit2] = cityId;
                    }
                }

                // The Moscow capture spawns three units around (60, 16), two of type 22 and one of
                // type 25.
                if (borderRail[cityId] == 1 && cityNames[cityId].contains("USSR MOS")) {
                    final int newUnit = createUnit(randomScatter() + 60, randomScatter() + 16, 22, "Capital CounterForce A", -8, 2, -9, 11, 503266569);
                    if (newUnit > 0) {
                        unitStrength[newUnit] = cityId;
                    }
                    final int newUnit5 = createUnit(randomScatter() + 60, randomScatter() + 16, 22, "Capital CounterForce B", -8, 2, -9, 11, 262741534);
                    if (newUnit5 > 0) {
                        unitStrength[newUnit5] = cityId;
                    }
                    final int newUnit2 = createUnit(randomScatter() + 60, randomScatter() + 16, 25, "Capital CounterForce T", -8, 2, -9, 11, 463537550);
                    if (newUnit2 > 0) {
                        unitStrength[newUnit2] = cityId;
                    }
                }

                // The first coordinate is fixed at 52. Each unit draws its own second coordinate
                // of 11 to 19 from randomInt(9) + 11, so the three units can land on different
                // hexes.
                if (borderRail[cityId] == 1 && cityNames[cityId].contains("USSR LEN")) {
                    final int newUnit = createUnit(52, randomInt(9) + 11, 22, "LEN CounterForce A", -8, 2, -9, 11, 301361594);
                    if (newUnit > 0) {
                        unitStrength[newUnit] = cityId;
                    }
                    final int newUnit5 = createUnit(52, randomInt(9) + 11, 22, "LEN CounterForce B", -8, 2, -9, 11, 105685448);
                    if (newUnit5 > 0) {
                        unitStrength[newUnit5] = cityId;
                    }
                    final int newUnit2 = createUnit(52, randomInt(9) + 11, 25, "LEN CounterForce T", -8, 2, -9, 11, 956458851);
                    if (newUnit2 > 0) {
                        unitStrength[newUnit2] = cityId;
                    }
                }

                // The substring "USSR T" matches any city name that contains it. The trio is
                // placed around (73, 23).
                if (borderRail[cityId] == 1 && cityNames[cityId].contains("USSR T")) {
                    final int newUnit = createUnit(randomScatter() + 73, randomScatter() + 23, 22, "STA CounterForce A", -8, 2, -9, 11, 281331772);
                    if (newUnit > 0) {
                        unitStrength[newUnit] = cityId;
                    }
                    final int newUnit5 = createUnit(randomScatter() + 73, randomScatter() + 23, 22, "STA CounterForce B", -8, 2, -9, 11, 762332919);
                    if (newUnit5 > 0) {
                        unitStrength[newUnit5] = cityId;
                    }
                    final int newUnit2 = createUnit(randomScatter() + 73, randomScatter() + 23, 25, "STA CounterForce T", -8, 2, -9, 11, 259253273);
                    if (newUnit2 > 0) {
                        unitStrength[newUnit2] = cityId;
                    }
                }

                // This pair is placed around (74, 40) and uses unit types 45 and 41 rather than
                // the 46/41 used by most western pairs.
                if (borderRail[cityId] == 1 && cityNames[cityId].contains("ARABIA E")) {
                    final int newUnit = createUnit(randomScatter() + 74, randomScatter() + 40, 45, "Arabian CounterForce A", -8, 2, -9, 2, 285116071);
                    if (newUnit > 0) {
                        unitStrength[newUnit] = cityId;
                    }
                    final int newUnit2 = createUnit(randomScatter() + 74, randomScatter() + 40, 41, "Arabian CounterForce T", -8, 2, -9, 2, 400974186);
                    if (newUnit2 > 0) {
                        unitStrength[newUnit2] = cityId;
                    }
                }
            }
        }
    }
}
