/*
 * Holds the game's state in one Android Activity and provides the map queries and player actions
 * that read and change it. Units, cities and unit types live in parallel arrays that share an
 * index, and the map is a set of 80 by 56 grids indexed [x][y]. Most queries walk every unit slot
 * from 1 to 979 in order and skip slots with negative coordinates or type. Actions such as
 * sabotage and city sacking first check the area around the unit, then spend its move points, add
 * to actionsTaken and report through showMessage. updateIsolation rebuilds isolatedMap from
 * ownerMap, resistanceMap and random rolls each time it runs.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.graphics.Bitmap;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Random;
import unnamed.GameMath;
import unnamed.GameRef;

public class Game_AXE extends Activity {
    /**
     * One shared generator serves every random roll, including the static initializers below.
     * nextInt(5) + 11 gives a value from 11 to 15.
     */
    public static final Random randomGen = new Random();
    public static int startCode = 143;
    public static int scenario2 = randomGen.nextInt(5) + 11;
    public static int playMode = 3;
    public static int musicOn = 1;
    public static int superiority2 = randomGen.nextInt(5) + 11;
    public static int postScenario = 0;
    public static int Am = 1;
    public static int morale = 1;
    public static int terrain = -123;
    /**
     * nextInt(3) + 1 gives 1, 2 or 3.
     */
    public static int randomStart = randomGen.nextInt(3) + 1;
    public static int total = 0;
    public static int Ru = 1;
    public static int speed = 0;
    public static int cursor = 0;
    public static int musicPaused = 0;
    public int pendingOrder;
    public int viewMode;
    public GameRef gameRef;
    public int zoomLevel;
    public final Bitmap[] bitmaps = new Bitmap[78];
    /**
     * options[0] shifts many thresholds below, such as the sabotage front-line check, the
     * isolation thresholds, the sack area limit and the Iron-Coal bonus.
     */
    public final int[] options = new int[32];
    /**
     * Indexed by the country codes that setupCity assigns. A status below 100 gives an isolated
     * city or blocked hex a random release bonus in updateIsolation.
     */
    public final int[] countryStatus = new int[12];
    /**
     * Index i names country code i as set in setupCity: 1 Axis through 11 USSR. Index 0 is a
     * catch-all.
     */
    public final String[] countries = {"ALL", "Axis", "UK", "France", "Greece", "Norway", "Sweden", "Spain", "Turkey",
            "South America", "USA", "USSR"};
    /**
     * Shares its index with countries, giving the adjective form of each code.
     */
    public final String[] nations = {"Enemy", "Axis", "British", "French", "Greek", "Norwegian", "Swedish", "Spanish",
            "Turkish", "South American", "American", "Soviet"};
    public int logPaused = 0;
    public String messageLog = "-";
    public String eventLog = "-";
    public String statusLine = "-";
    public int effectFlag = 0;
    public int startOffset = -3;
    /**
     * While this is below 1, as it is at start, sackCity also spawns a General. After each sack it
     * is set to the current turn plus a roll.
     */
    public int nextSackTurn = 0;
    public int turn = 1;
    public int turnModifier = 0;
    public int embeddedFlag = 0;
    public int lastSelection = -1;
    public int modeFlag = 0;
    public int targetIndex = -1;
    public int pendingTarget = -1;
    public int pendingCity = -1;
    public int warState = 0;
    /**
     * sackCity lowers this by one per sack, but never below 5.
     */
    public int threatLevel = 5;
    public int eventCounter = 0;
    public int embeddedCounter = 0;
    /**
     * Incremented as a side effect by countNonCombatUnitsAt and never reset there.
     */
    public int combatUnitCount = 0;
    public int activationTurn = 0;
    public int surrenderCounter = 0;
    public int pendingEvents = 0;
    public int reserveCount = 0;
    public int actionsTaken = 0;
    public int extraActions = 0;
    public int targetCountryForPeace = -1;
    public int targetDestination = -9;
    public int offsetY = 0;
    public int lastEndTurnMessage = -1;
    public int playSequence = 0;
    public int appeaseAttempts = 0;
    public int ironCoal = 0;
    public int lastMessageId = -1;
    public int sackCount = 0;
    public int targetCityForPeace = 0;
    public int appeaseEscalation = 0;
    public int appeaseRecoveryTurn = 0;
    public final int[] airUnitCounts = new int[11];
    public final int[] countryTotals = new int[11];
    public final int[] airUnitLastTurn = new int[11];
    public final int[] countryFlags = new int[11];
    public int fuelReserve = 0;
    public final int[] unitsByCountryAndType = new int[20];
    public final int[] reinforcementQueue = new int[16];
    public final int[] reinforcementBaseCounts = new int[16];
    public final int[] reinforcementExtras = new int[16];
    /**
     * The four type tables are indexed by unit type 0 to 81. The scans below treat typeSide 1 as
     * the friendly side and typeSide 2 as the enemy side.
     */
    public final int[] typeMaxStrength = new int[82];
    public final int[] typeSide = new int[82];
    public final int[] typeCategory = new int[82];
    public final int[] typeCombat = new int[82];
    /**
     * The city tables are indexed 1 to 163. A cityX of -1 marks an unused slot in the scans.
     */
    public final int[] cityCountry = new int[164];
    public final int[] cityX = new int[164];
    public final int[] cityY = new int[164];
    public final int[] cityKind = new int[164];
    public final int[] cityVictoryPoints = new int[164];
    public final int[] cityValue = new int[164];
    public final int[] cityCounter = new int[164];
    public final String[] cityNames = new String[164];
    public final int[] defenseListLen = new int[30];
    /**
     * The unit tables are indexed 1 to 979, and slot 0 is skipped by every scan. A negative unitX
     * or unitY means the unit is off the map, and a unitTypes value of -1 means no type.
     */
    public final String[] unitNames = new String[980];
    public final int[] unitTypes = new int[980];
    public final int[] unitX = new int[980];
    public final int[] unitY = new int[980];
    public final int[] unitMovePoints = new int[980];
    public final int[] unitStrength = new int[980];
    public final int[] unitFuel = new int[980];
    public final int[] unitCountry = new int[980];
    /**
     * The area scans treat a positive hexMap value as land and a value below 1 as sea.
     */
    public final int[][] hexMap;
    public final int[][] blockedHex;
    public final int[][] resistanceMap;
    public final int[][] cityAt;
    /**
     * ownerMap holds the side owning each hex and is compared against 1 and 2.
     */
    public final int[][] ownerMap;
    /**
     * A value above 0 marks a hex as isolated. updateIsolation sets these flags and clears them.
     */
    public final int[][] isolatedMap;

    /**
     * Counts enemy-side units of types 31, 44 or 53 that are below half their type's maximum
     * strength and strictly within the distance returned by GameMath.modSum. Integer halving means
     * that with a maximum of 9 the cutoff is 4, so strength 3 counts and strength 4 does not.
     */
    public final int countNearbyWeakenedEnemies(int x, int y) {
        int count = 0;
        for (int unit = 1; unit < 980; unit++) {
            int posX = unitX[unit];
            if (posX > -1) {
                int posY = unitY[unit];
                if (posY > -1) {
                    int type = unitTypes[unit];
                    if (type > -1 && unitStrength[unit] < typeMaxStrength[type] / 2 && typeSide[type] == 2
                            && (type == 31 || type == 44 || type == 53)
                            && hexDistance(x, y, posX, posY) < GameMath.modSum(turn, turnModifier, 5, 3)) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Returns the share, as a percent, of the hexes in the square of side 2*radius+1 around (x, y)
     * that side does not own. The centre hex is left out. With radius 1 on land, 8 land neighbours
     * and 2 of them foreign, the result is 2*100/8 = 25.
     */
    public final int foreignAreaPercent(int x, int y, int side, int radius) {
        if (radius >= 1 && side >= 1 && x >= 0 && y >= 0 && x < 80 && y < 56) {
            int counted = 0;
            int foreign = 0;
            for (int ny = y - radius; ny < y + radius + 1; ny++) {
                for (int nx = x - radius; nx < x + radius + 1; nx++) {
                    if (nx > -1 && ny > -1 && nx < 80 && ny < 56) {
                        int[][] land = hexMap;
                        int origin = land[x][y];
                        // From land only land hexes count; from sea every hex counts.
                        if ((origin > 0 && land[nx][ny] > 0 || origin < 1) && (nx != x || ny != y)) {
                            counted++;
                            if (side != ownerMap[nx][ny]) {
                                foreign++;
                            }
                        }
                    }
                }
            }
            if (counted > 0) {
                // Integer division truncates, so 1 foreign hex out of 3 gives 33.
                return foreign * 100 / counted;
            }
        }
        // 100 is returned both for bad arguments and when nothing was counted, such as a land hex
        // surrounded entirely by sea.
        return 100;
    }

    public final void organizeSabotage(int unit) {
        int[] xs = unitX;
        int x = xs[unit];
        int[] ys = unitY;
        // The unit must be near the front. With options[0] = 30 the threshold is 30/3 + 15 = 25,
        // so a presence below 25 aborts the action before any cost is paid.
        if (enemyPresencePercent(x, ys[unit], 1, 3) < options[0] / 3 + 15) {
            showMessage(0, "G E N E R A L:\n\nMust be located closer to the front line to carry out this particular action.\n\n");
            return;
        }
        logUnitEvent(unit, "Requested guerilla sabotage ".concat(hexLabel(xs[unit], ys[unit])));
        // The travel marker file is written with 1 only while it reads below 1, so later actions
        // leave it unchanged.
        if (readIntFile(0, this, "unit_travel_" + formatId(unit) + ".txt") < 1) {
            writeIntFile(1, this, "unit_travel_" + formatId(unit) + ".txt");
        }
        actionsTaken++;
        // The fourth argument shrinks as sideScore(1) grows. A score of 0 gives 6, a score of 4
        // gives 6 - 2 = 4, and any score of 8 or more hits the floor of 2. The last argument is
        // always held between 2 and 4.
        sabotageArea(xs[unit], ys[unit], 1, clamp(6 - sideScore(1) / 2, 2, 6), clamp(roll(4 - difficultyBonus()) + 2, 2, 4));
        // The cost is held between 2 and 6 move points whatever roll returns, and it is subtracted
        // before the message is built, so the message shows the remaining points.
        int cost = clamp(roll(luckModifier() + 5) + 2, 2, 6);
        int[] movePoints = unitMovePoints;
        movePoints[unit] -= cost;
        StringBuilder builder = new StringBuilder("G E N E R A L:\n\n");
        GameMath.appendParts(builder, unitNames[unit], " used ", cost, " MPs (now has ");
        showMessage(0, builder.append(movePoints[unit])
                .append(" MPs left) to call for and organize acts of sabotage nearby.\n\nSome hexagons changed ownership and some enemy units near flipped hexagons might have lost 1 MP.\n\n")
                .toString());
    }

    /**
     * Routes to a per-type valuation. Types 40, 10 and 39 share one function, and any type not
     * listed, including -1, yields 0.
     */
    public final int valueForUnitType(int unit) {
        int type = unitTypes[unit];
        if (type != 40 && type != 10 && type != 39) {
            if (type == 32) {
                return valueForType32();
            }
            if (type == 51) {
                return valueForType51();
            }
            if (type == 76) {
                return valueForType76();
            }
            if (type == 71) {
                return valueForType71();
            }
            if (type == 43) {
                return valueForType43();
            }
            if (type == 33) {
                return valueForType33();
            }
            if (type == 42) {
                return valueForType42();
            }
            if (type == 34) {
                return valueForType34();
            }
            return 0;
        }
        return valueForType40Group();
    }

    public final void prependMessage(String text) {
        // The newest text goes first, so the initial "-" always stays at the end of the log.
        // Nothing here trims the log.
        messageLog = GameMath.newBuilder(text).append(messageLog).toString();
    }

    /**
     * Returns the first match in slot order, not the nearest one. A match must be a friendly
     * combat type with strength above 1, a specialTypeValue below 1, and a distance of at most
     * range, inclusive. Returns 0 when nothing matches, which no scanned slot uses.
     */
    public final int findFriendlyUnitNear(int x, int y, int range) {
        for (int unit = 1; unit < 980; unit++) {
            int[] xs = unitX;
            if (xs[unit] > -1) {
                int[] ys = unitY;
                if (ys[unit] > -1) {
                    int type = unitTypes[unit];
                    if (type > -1 && typeSide[type] == 1 && typeMaxStrength[type] > 0 && typeCombat[type] > 0
                            && unitStrength[unit] > 1 && specialTypeValue(type) < 1
                            && hexDistance(x, y, xs[unit], ys[unit]) <= range) {
                        return unit;
                    }
                }
            }
        }
        return 0;
    }

    /**
     * Returns 1 when every unit on the hex is of type 18, 24 or 30, and also when the hex is
     * empty. Any other type there, including -1, returns 0 at once.
     */
    public final int onlySpecialUnitsAt(int x, int y) {
        for (int unit = 1; unit < 980; unit++) {
            if (unitX[unit] == x && unitY[unit] == y) {
                int type = unitTypes[unit];
                if (type != 18 && type != 24 && type != 30) {
                    return 0;
                }
            }
        }
        return 1;
    }

    // Marks enemy hexes as isolated or releases them, then re-marks enemy cities with units nearby.
    public final void updateIsolation() {
        int x = 0;
        int[][] owners;
        int[][] isolated;
        // owners and isolated are read again on each pass so that they still hold the grids after
        // the loop, where the city pass uses them.
        while (true) {
            owners = ownerMap;
            isolated = isolatedMap;
            if (x >= 80) {
                break;
            }
            for (int y = 0; y < 56; y++) {
                int[][] resistance = resistanceMap;
                // Only enemy-owned hexes with no resistance can become isolated. At turn 50 with
                // options[0] = 10, presence must exceed 2 + 30 = 32 and areaStrength must exceed
                // 80 - 12 + 10 = 78.
                if (isolated[x][y] < 1 && owners[x][y] == 2 && resistance[x][y] < 1) {
                    int presence = areaPresence(x, y, 2);
                    int threshold = 35 - turn / 10;
                    int[] options = this.options;
                    if (presence > options[0] / 5 + threshold && areaStrength(x, y, 2) > 80 - turn / 4 + options[0]) {
                        isolated[x][y] = 1;
                    }
                }
                // A hex isolated earlier in this same pass is tested for release straight away.
                if (isolated[x][y] > 0 && owners[x][y] == 2) {
                    int[][] land = hexMap;
                    int landValue = land[x][y];
                    int[][] blocked = blockedHex;
                    int[] status = countryStatus;
                    Random random = randomGen;
                    int city;
                    int chance;
                    // The release chance starts from the hex kind. A land city of a country whose
                    // status is below 100 gets 0 to 21, and a blocked hex uses the first unit
                    // there with a country above 0 under the same rule. Any other hex gets 0 to
                    // 10.
                    if (landValue > 0 && (city = cityAt[x][y]) != 0) {
                        // cityAt can hold a negative index, so the absolute value gives the city
                        // number.
                        if (status[cityCountry[Math.abs(city)]] < 100) {
                            chance = random.nextInt(22);
                        } else {
                            chance = 0;
                        }
                    } else if (blocked[x][y] > 0) {
                        int unit = 1;
                        int country;
                        while (true) {
                            if (unit >= 980) {
                                country = -1;
                                break;
                            }
                            if (unitX[unit] == x && unitY[unit] == y) {
                                country = unitCountry[unit];
                                if (country > 0) {
                                    break;
                                }
                            }
                            unit++;
                        }
                        if (country > 0 && status[country] < 100) {
                            chance = random.nextInt(22);
                        } else {
                            chance = 0;
                        }
                    } else {
                        chance = random.nextInt(11);
                    }
                    // Resistance replaces the chance with the sum of five rolls of 0 to 10, giving
                    // a range of 0 to 50 that clusters around 25.
                    if (resistance[x][y] > 0) {
                        int roll1 = random.nextInt(11);
                        int sum2 = random.nextInt(11) + roll1;
                        int sum3 = random.nextInt(11) + sum2;
                        int sum4 = random.nextInt(11) + sum3;
                        chance = random.nextInt(11) + sum4;
                    }
                    // A hex whose value is not 1 and that has no supply source adds 0 to 6.
                    // Otherwise the chance drops by one, but never below 0.
                    if (land[x][y] != 1 && supplySourceAt(x, y) <= 0) {
                        chance += random.nextInt(7);
                    } else if (chance > 0) {
                        chance--;
                    }
                    // First hold test. The hex stays isolated, by skipping the release through
                    // continue, when friendly presence is at most 40 - 4*blocked - chance plus
                    // three rolls of 0 to 10. With blocked 0 and chance 10, that bar ranges from
                    // 30 to 60.
                    if (enemyPresencePercent(x, y, 1, 3) <= 95) {
                        int presence = areaPresence(x, y, 1);
                        int base = 40 - blocked[x][y] * 4 - chance;
                        int sum1 = random.nextInt(11) + base;
                        int sum2 = random.nextInt(11) + sum1;
                        if (presence <= random.nextInt(11) + sum2) {
                            continue;
                        }
                    }
                    // Second hold test, run only with at least 11 units nearby. At turn 100 with
                    // chance 5, the hex stays isolated while strength is at least 35 minus one
                    // roll of 0 to 5 plus another roll of 0 to 5.
                    if (unitsNearby(1, x, y, 2) >= 11) {
                        int strength = areaStrength(x, y, 2);
                        int base = 50 - turn / 10 - chance - random.nextInt(6);
                        if (strength >= random.nextInt(6) + base) {
                            continue;
                        }
                    }
                    // Reached only when neither test held the hex, so the isolation is released.
                    isolated[x][y] = 0;
                }
            }
            x++;
        }
        // This pass runs after the releases, so an enemy-owned city worth victory points with a
        // unit found by findUnitNear next to it ends the call isolated even if it was released
        // above.
        for (int city = 1; city < 164; city++) {
            int[] cityX = this.cityX;
            int posX = cityX[city];
            if (posX > -1 && cityVictoryPoints[city] > 0) {
                int[] column = owners[posX];
                int[] cityY = this.cityY;
                int posY = cityY[city];
                if (column[posY] == 2 && findUnitNear(posX, posY, 1, 1) > -1) {
                    isolated[cityX[city]][cityY[city]] = 1;
                }
            }
        }
    }

    // Appends a line to the unit's history file.
    public final void logUnitEvent(int unit, String text) {
        // Writes happen only for friendly-side combat types with a known type, and a logPaused
        // value above 0 suspends every write.
        if (unit >= 1) {
            int type = unitTypes[unit];
            if (type >= 0 && typeSide[type] != 2 && typeCombat[type] >= 1 && Am >= 1 && logPaused <= 0) {
                OutputStreamWriter writer = null;
                try {
                    // MODE_APPEND keeps earlier lines, and each line is prefixed with the
                    // formatted turn number.
                    writer = new OutputStreamWriter(openFileOutput("unit" + formatNumber(unit) + ".txt", MODE_APPEND));
                    writer.append(formatNumber(turn)).append(": ").append(text).append("\n");
                } catch (IOException e) {
                    // A failed history write is ignored.
                } finally {
                    // Closing in finally releases the writer even when the append throws.
                    if (writer != null) {
                        try {
                            writer.flush();
                            writer.close();
                        } catch (IOException e) {
                            // Ignored as well.
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns 1 when the score beats a schedule of 60 plus 1.8 per turn. At turn 10, overallScore
     * must exceed 78.
     */
    public final int scoreAboveSchedule() {
        if (overallScore() - 60 > turn * 1.8) {
            return 1;
        }
        return 0;
    }

    /**
     * Fills every table for one city slot and resets its counter. Kind 2 overrides the given value
     * with 2.
     */
    public final void setupCity(int city, int x, int y, int kind, int victoryPoints, int value, String name) {
        cityX[city] = x;
        cityY[city] = y;
        cityKind[city] = kind;
        cityVictoryPoints[city] = victoryPoints;
        int[] values = this.cityValue;
        values[city] = value;
        cityCounter[city] = 0;
        String[] names = this.cityNames;
        names[city] = name;
        if (kind == 2) {
            values[city] = kind;
        }
        // The owning country is derived from keywords in the city name.
        boolean contains = name.contains("SAM ");
        int[] countryOf = this.cityCountry;
        // The keyword tests run in a fixed order, so the first group that matches decides the
        // country. "SAM ", "CUBA" or "DOMINIC" gives 9 ahead of everything else. A name that
        // contains both SPAIN and USA gets 7, because the Spanish test comes first.
        if (!contains && !names[city].contains("CUBA") && !names[city].contains("DOMINIC")) {
            if (names[city].contains("TURKEY")) {
                countryOf[city] = 8;
            } else if (names[city].contains("GREECE")) {
                countryOf[city] = 4;
            } else if (names[city].contains("NORWAY")) {
                countryOf[city] = 5;
            } else if (names[city].contains("SWEDEN")) {
                countryOf[city] = 6;
            } else if (!names[city].contains("SPAIN") && !names[city].contains("SPANISH") && !names[city].contains("CABO")
                    && !names[city].contains("CANAR")) {
                // Names matched by this Axis keyword list get country 1.
                if (!names[city].contains("GERMANY") && !names[city].contains("ITALY") && !names[city].contains("FINLAND")
                        && !names[city].contains("HUNGARY") && !names[city].contains("ROMANIA") && !names[city].contains("LIBYA")
                        && !names[city].contains("ERITREA") && !names[city].contains("ITA SOM") && !names[city].contains("ARGENTINA")
                        && !names[city].contains("SICILY") && !names[city].contains("SARDINIA") && !names[city].contains("POLAND")
                        && !names[city].contains("LEROS")) {
                    // USSR is tested before USA, and the French group gives 3.
                    if (names[city].contains("USSR")) {
                        countryOf[city] = 11;
                    } else if (!names[city].contains("FRANCE") && !names[city].contains("ALGERIA") && !names[city].contains("TUNIS")
                            && !names[city].contains("NETHERLANDS") && !names[city].contains("DENMARK")) {
                        if (!names[city].contains("USA") && !names[city].contains("RICO")) {
                            // Any name that matches no keyword falls through to country 2.
                            countryOf[city] = 2;
                        } else {
                            countryOf[city] = 10;
                        }
                    } else {
                        countryOf[city] = 3;
                    }
                } else {
                    countryOf[city] = 1;
                }
            } else {
                countryOf[city] = 7;
            }
        } else {
            countryOf[city] = 9;
        }
        if (countryOf[city] < 1) {
            devLog("C() does not set city-country for\n\n" + name + "\n\n");
        }
    }

    /**
     * Returns how many units on the hex are not combat units: those with zero maximum strength,
     * zero combat, or type 42. Each combat unit found instead adds to the combatUnitCount field,
     * which builds up across calls.
     */
    public final int countNonCombatUnitsAt(int x, int y) {
        int count = 0;
        for (int unit = 1; unit < 980; unit++) {
            if (unitX[unit] == x && unitY[unit] == y) {
                int type = unitTypes[unit];
                if (type > -1) {
                    if (typeMaxStrength[type] > 0 && typeCombat[type] > 0 && type != 42) {
                        combatUnitCount++;
                    } else {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Like foreignAreaPercent, except that only neighbours of the same kind as the origin, land or
     * sea, are counted, and the result is the share not owned by side 2. Bad arguments or no
     * counted hexes give 0 rather than 100.
     */
    public final int nonEnemyAreaPercent(int x, int y, int radius) {
        if (radius >= 1 && x >= 0 && y >= 0 && x < 80 && y < 56) {
            int counted = 0;
            int nonEnemy = 0;
            for (int ny = y - radius; ny < y + radius + 1; ny++) {
                for (int nx = x - radius; nx < x + radius + 1; nx++) {
                    if (nx > -1 && ny > -1 && nx < 80 && ny < 56) {
                        int[][] land = hexMap;
                        int origin = land[x][y];
                        // Only hexes of the same kind (land or sea) as the origin count.
                        if ((origin > 0 && land[nx][ny] > 0 || origin < 1 && land[nx][ny] < 1) && (nx != x || ny != y)) {
                            counted++;
                            if (2 != ownerMap[nx][ny]) {
                                nonEnemy++;
                            }
                        }
                    }
                }
            }
            if (counted > 0) {
                return nonEnemy * 100 / counted;
            }
        }
        return 0;
    }

    /**
     * Only type 48 can sack. The target comes from findCityNear and must be worth at least 2
     * victory points. The sack permanently removes one of them, grants a fixed set of bonuses plus
     * several coin-flip bonuses, and costs the unit 6 move points.
     */
    public final void sackCity(int unit) {
        if (unit >= 1) {
            int type = unitTypes[unit];
            if (type >= 0 && type == 48) {
                int[] xs = unitX;
                int x = xs[unit];
                int[] ys = unitY;
                int city = findCityNear(x, ys[unit], 1, 2);
                if (city >= 1) {
                    int[] victoryPoints = this.cityVictoryPoints;
                    // A found city worth 1 victory point falls through to the same "could not
                    // locate" message as finding no city at all.
                    if (victoryPoints[city] >= 2) {
                        int enemyShare = enemyControlPercent(cityX[city], cityY[city], 1, 2);
                        int[] options = this.options;
                        // With options[0] = 6, the sack is refused when the enemy controls more
                        // than 60 percent of the area.
                        if (enemyShare > 66 - options[0]) {
                            showMessage(0, "G E N E R A L:\n\nS A C K   C I T Y:\n\nEnemy controls too much area near the target city.\n\n");
                            return;
                        }
                        if (readIntFile(0, this, "unit_travel_" + formatId(unit) + ".txt") < 1) {
                            writeIntFile(1, this, "unit_travel_" + formatId(unit) + ".txt");
                        }
                        victoryPoints[city]--;
                        String gains;
                        if (nextSackTurn < 1) {
                            spawnUnit(xs[unit], ys[unit], 48, -8, 1, 316163701, "General ".concat(randomName(1)));
                            gains = "\u2014 General (first sacking only)!\n";
                        } else {
                            gains = "";
                        }
                        grantBonus(16);
                        gains = gains.concat("\u2014 AUX replacements\n");
                        // A negative options[0] grants the AUX replacements a second time.
                        if (options[0] < 0) {
                            grantBonus(16);
                            gains = gains.concat("\u2014 AUX replacements\n");
                        }
                        int baseCount = countUnitsOfType(33);
                        Random random = randomGen;
                        // BASE replacements require at least one type 33 unit. Otherwise a coin
                        // flip chooses between extra move points and mines.
                        if (baseCount > 0) {
                            grantBonus(54);
                            gains = gains.concat("\u2014 BASE replacements\n");
                        } else if (random.nextInt(2) == 0) {
                            grantBonus(23);
                            gains = gains.concat("\u2014 Extra MP\n");
                        } else {
                            grantBonus(18);
                            gains = gains.concat("\u2014 Mines\n");
                        }
                        if (overallScore() < 70 && countUnitsOfType(10) > 0) {
                            grantBonus(13);
                            gains = gains.concat("\u2014 Tank replacements\n");
                        }
                        if (random.nextInt(2) == 0) {
                            grantBonus(36);
                            gains = gains.concat("\u2014 German replacements\n");
                        } else {
                            grantBonus(20);
                            gains = gains.concat("\u2014 Italian replacements\n");
                        }
                        if (random.nextInt(2) == 0) {
                            grantBonus(23);
                            gains = gains.concat("\u2014 Extra MP\n");
                        } else {
                            grantBonus(18);
                            gains = gains.concat("\u2014 Mines\n");
                        }
                        grantBonus(28);
                        gains = gains.concat("\u2014 Build Hospital\n");
                        if (random.nextInt(2) == 0) {
                            grantBonus(19);
                            gains = gains.concat("\u2014 Special Order\n");
                        } else {
                            grantBonus(11);
                            gains = gains.concat("\u2014 First Aid\n");
                        }
                        if (random.nextInt(2) == 0) {
                            grantBonus(26);
                            gains = gains.concat("\u2014 Call-for-Support\n");
                        } else {
                            grantBonus(21);
                            gains = gains.concat("\u2014 Mortars\n");
                        }
                        if (random.nextInt(2) == 0) {
                            grantBonus(8);
                            gains = gains.concat("\u2014 Flamethrowers\n");
                        } else {
                            grantBonus(7);
                            gains = gains.concat("\u2014 Pontoons\n");
                        }
                        if (random.nextInt(2) == 0) {
                            grantBonus(35);
                            gains = gains.concat("\u2014 Submachineguns\n");
                        } else {
                            grantBonus(2);
                            gains = gains.concat("\u2014 Anti-tank guns\n");
                        }
                        // The base gain is roll(44) + 10. While the stock is below 100 -
                        // options[0], roll(33) is added on top.
                        int ironCoalGain = roll(44) + 10;
                        if (ironCoal < 100 - options[0]) {
                            ironCoalGain += roll(33);
                        }
                        ironCoal += ironCoalGain;
                        gains = gains + "\u2014 " + ironCoalGain + " Iron-Coal\n";
                        int tankCount = countUnitsOfType(10);
                        // The tanker appears when the count of types 39 and 10 together beats a
                        // random 0 or 1. With none it never appears, with one it appears half the
                        // time, and with two or more it always appears.
                        if (countUnitsOfType(39) + tankCount > random.nextInt(2)) {
                            int tanker = spawnUnit(xs[unit], ys[unit], 40, -8, 1, 694228868, "Sacked fuel Tanker " + random.nextInt(999));
                            // Fuel is set and reported only when spawnUnit returned a slot above
                            // 0.
                            if (tanker > 0) {
                                int fuelAmount = roll(9 - luckModifier()) + 3;
                                int[] fuel = unitFuel;
                                fuel[tanker] = fuelAmount;
                                gains = GameMath.appendFinish(new StringBuilder().append(gains).append("\u2014 "), fuel[tanker],
                                        " fuel in a sacked fuel truck\n");
                            }
                        }
                        sackCount++;
                        int threat = this.threatLevel;
                        if (threat > 5) {
                            threat--;
                            this.threatLevel = threat;
                        }
                        int currentTurn = this.turn;
                        int extra = 4 - turnPenalty();
                        // The next sack turn is the current turn plus a roll whose size depends on
                        // difficultyBonus and turnPenalty.
                        nextSackTurn = roll(difficultyBonus() + extra) + currentTurn;
                        String[] names = this.cityNames;
                        showMessage(0, "SACKED " + names[city].toUpperCase() + "\n\n" + textById(random.nextInt(11) + 8040, 0)
                                + "\n\nThe size of the sacked city (" + names[city] + ") has been permanently reduced to "
                                + victoryPoints[city] + " VP" + pluralSuffix(victoryPoints[city]) + "!\n\nGained the following:\n" + gains
                                + "\nPlease note, that there is now one less VP in play, meaning reaching the ultimate victory will be even harder.");
                        logUnitEvent(unit, "Sacked " + names[city]);
                        // The 6 move points are taken after the message, so the message does not
                        // report them.
                        unitMovePoints[unit] -= 6;
                        actionsTaken++;
                        return;
                    }
                }
                showMessage(0, "G E N E R A L:\n\nS A C K   C I T Y:\n\nCould not locate any city bigger than size 1 to sack!\n\n");
            }
        }
    }

    public final void prependEvent(String text) {
        // Same newest-first pattern as prependMessage, applied to the event log.
        eventLog = GameMath.newBuilder(text).append(eventLog).toString();
    }

    // Orders the first badly weakened enemy unit near the front to retreat, by category.
    public final void retreatWeakEnemy() {
        // Acts only from turn 7 onward. Categories 1 to 8 are scanned in order and slots in index
        // order within each category, so a lower category wins. The strength cutoff clamp(turn/50,
        // 0, 1) is 0 before turn 50 and 1 from then on. Strength 0 needs a presence above 29, and
        // strength 1 needs a presence above 58.
        if (turn >= 7) {
            for (int category = 1; category < 9; category++) {
                for (int unit = 1; unit < 980; unit++) {
                    int type = unitTypes[unit];
                    if (type > -1) {
                        int[] xs = unitX;
                        if (xs[unit] > -1) {
                            int[] ys = unitY;
                            if (ys[unit] > -1 && typeCategory[type] == category && typeSide[type] == 2 && typeMaxStrength[type] > 0) {
                                int[] strength = unitStrength;
                                if (strength[unit] <= clamp(turn / 50, 0, 1)
                                        && enemyPresencePercent(xs[unit], ys[unit], 2, 2) > (strength[unit] + 1) * 29) {
                                    // The return ends the call after this order, so each call
                                    // issues at most one retreat.
                                    giveOrder(unit, 14);
                                    return;
                                }
                            }
                        }
                    }
                }
            }
        }
    }
}
