/*
 * Keeps a war game's whole state in one Activity and runs unit movement, combat choices, unit
 * spawning and counts over it. Units live in parallel arrays indexed by unit id, per-type rules in
 * arrays indexed by the value in unitTypes, cities in arrays indexed by city id, and the map in 80
 * by 56 grids indexed [x][y]. moveAiUnit chooses a target through a chain of fallback searches and
 * hands it to move_unit, which settles one step at a time: it passes longer paths on, turns aside
 * at land/sea edges, moves, retreats, or picks a defender and attacks. Everything shares the
 * static Random and the turn counter and seeds (turnNumber2, seedA to seedD), so results depend on
 * when in a turn a method is called.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.content.Intent;
import java.util.Random;

import unnamed.GameMath;

public class Game_AXE  extends Activity {

    /**
     * Static, so every instance and every method below draws from the same random sequence.
     */
    public static final Random random = new Random();

    public static int turnLimit2 = 143;
    /**
     * Evaluated once when the class loads, giving a value from 11 to 15 that stays fixed for the
     * life of the process.
     */
    public static int initialCount = Game_AXE.random.nextInt(5) + 11;
    public static int immersiveMode = 0;
    public static int cardLayout = 1;
    public static int cursorStyle = 1;
    public static int baseCost = 700;
    public static int armorFlag = 1;

    /**
     * These counters are static, so they are shared by all instances and keep their values if the
     * Activity is created again in the same process.
     */
    public static int turnNumber = 1, currentPhase = 1, phase2 = 1, seedOffset = -123, bridgeLevel = 7,
                        aiEnabledFlag = 1, airCombatCount = 0, finalFlag = 0, debugLevel = 0;

    public int selectedCity, selectedUnit2, hoverUnit, selectedUnit4, lastEventRow, alertCount, focusIndex;
    public final int[] unitStatus = new int[32];
    public final int[] tensions = new int[12];
    public int eventCount = 0;
    public boolean waiting = false;
    public String statusText = "", messageLine2 = " ", statusText2 = "-";
    public int clickCount = 0,
               phase = -3;
    public int cursorX = 0, turnNumber2 = 1, seedA = 0, seedB = 0, seedC = 0, seedD = 0, activeSide = 0, attackBonus = 5, hitCount = 0;
    public int selectedIndex = -1, targetIndex = -1, previousUnit = -1, previousCity = -1, markedUnit = -1, markedCity = -1;
    public int messageFlag = 0;
    public int actionCount = 0, airDefenseLevel = 0, moveCount = 0, blinkTimer = 0, targetId = -1,
               scrollOffset = 0, focusIndex2 = -1;
    public int morale = 50;
    public int supplyLevel = 0;
    public int productionLevel = 0;
    public int bonusPoints = 0;
    public int currentYear = 1940;
    public int fatigue = 0;
    public int eventIndex = 0;
    public int convoyChance = 100;
    public final int[] nationStats = new int[11];
    /**
     * Indexed by unit type, the value stored in unitTypes, not by unit id, so a unit's side,
     * attack, health cap and readiness come from lookups such as unitSide[unitTypes[id]].
     */
    public final int[] unitBattles = new int[82];
    public final int[] provinceRegion = new int[82];
    public final int[] unitHealth = new int[82];
    public final int[] unitSide = new int[82];
    public final int[] unitAttack = new int[82];
    public final int[] unitReady = new int[82];
    /**
     * Indexed by city id from 1 to 163; loops skip index 0, and a row of -1 marks a city that is
     * absent.
     */
    public final int[] cityRow = new int[164];
    public final int[] cityCol = new int[164];
    public final int[] cityPopulation = new int[164];
    public final int[] cityValue = new int[164];
    /**
     * Indexed by unit id from 1 to 979, slot 0 unused; unitTypes of -1 marks a free slot, and
     * negative row or column marks a unit that is off the map.
     */
    public final String[] unitNames2 = new String[980];
    public final int[] unitTypes = new int[980];
    public final int[] unitExperience = new int[980];
    public final int[] itemPrices = new int[980];
    public final int[] unitFlags = new int[980];
    public final int[] unitRow = new int[980];
    public final int[] unitCol = new int[980];
    public final int[] unitMorale = new int[980];
    public final int[] unitHp = new int[980];
    public final int[] unitAction = new int[980];
    public final int[] unitData = new int[980];
    public final int[] unitCountry = new int[980];

    /**
     * All grids are [x][y] with x from 0 to 79 and y from 0 to 55; positive versus non-positive
     * terrainMap values split tiles into the two kinds that movement checks compare.
     */
    public final int[][]  terrainMap;
    public final int[][]  ownerMap;
    public final int[][]  blockedGrid;
    public final int[][]  terrainGrid2;
    public final int[][]  unitGrid;

    public final void move_unit(int unitId, int x, int y, int recursionDepth, int force, int srcCode) {
        String [] unitDesc = unitNames2;
        // Rejects off-map targets and ends any chain of calls that has passed recursionDepth + 1
        // more than 19 times, so moves that keep handing work back and forth cannot recurse
        // without end.
        if ( unitId < 1
          || x < 0 || y < 0
          || x >= 80 || y >= 56
          || recursionDepth > 19 )  return;

        int currentX = unitRow[unitId],
            currentY = unitCol[unitId],
            unitType = unitTypes[unitId];
        // Only single steps (distance 1 or 0) are settled here; anything farther is passed to
        // moveUnitTowards with a deeper recursion count.
        if ( distance(x, y, currentX, currentY) > 1 )  {
            moveUnitTowards(unitId, x, y, recursionDepth + 1, force, srcCode);
            return;
        }

        // A type-73 unit reaching a positive tile with x above 19 adds its HP to convoyChance, so
        // HP 3 raises 100 to 103. The player message appears only when HP is positive, but the log
        // and the state change to -9 always happen.
        if (  unitType == 73
          &&  terrainMap[x][y] > 0
          &&  x > 19 )  {
            int transportCap = unitHp[unitId];
            convoyChance += transportCap;
            if ( transportCap > 0 )
                prependMessageLine2("\u2014 Intelligence: Liberty Ship Convoy landed " + describe_location(x, y) + "\n");
            devLog("C O N V O Y!\n\nLiberty Ship Convoy ("+ unitDesc[unitId] + ", HP=" + unitHp[unitId] + ") landed " + describe_location(x, y) + "\n\nUK supply percent now: " + convoyChance + "\n\n");
            set_unit_state(unitId, -9);
            return;
        }

        // A step is allowed between tiles of the same kind, or from a non-positive tile onto a
        // positive one by a side-2 type whose transport flag is below 1; any other step is routed
        // through moveUnitTowards instead.
        if ( !(  ( terrainMap[x][y] > 0 && terrainMap[currentX][currentY] > 0)
              || ( terrainMap[x][y] < 1 && terrainMap[currentX][currentY] < 1 )
              || ( terrainMap[x][y] > 0 && terrainMap[currentX][currentY] < 1 && getTransportFlag(unitType) < 1 && unitSide[unitTypes[unitId]] == 2) ) )  {
            actionCount = moveUnitTowards(unitId, x, y, recursionDepth + 1, force, srcCode);
            return;
        }

        //Noncombat move: own territory, or no enemy at the target.
        if ( (  terrainGrid2[x][y] == unitSide[unitTypes[unitId]]
             && getTransportFlag(unitTypes[unitId]) < 1 )
          || findUnitAt(x, y, 3 - unitSide[unitTypes[unitId]]) == 0 )  {
            // A unit with no HP may not step onto another side's positive tile even when it is
            // empty, and pulls back instead.
            if (  unitHp[unitId] < 1
               && terrainGrid2[x][y] != unitSide[unitTypes[unitId]]
               && terrainMap[x][y] > 0
               && getTransportFlag(unitTypes[unitId]) < 1 )  {
                retreatUnit(unitId, recursionDepth + 1, force);
                return;
            }
            // The trailing zeros and srcCode are passed on unchanged; the result is kept in
            // actionCount like every other move outcome here.
            actionCount = moveUnit2(unitId, x, y, 0, 0, srcCode);
            return;
        }

        // From here the tile holds an enemy, so a unit without a transport flag needs at least 2
        // HP to fight and otherwise retreats.
        if ( unitHp[unitId] < 2
          && getTransportFlag(unitTypes[unitId]) < 1 )  {
            retreatUnit(unitId, recursionDepth + 1, force);
            return;
        }

        // 3 minus the mover's side gives the opposing side (1 becomes 2, 2 becomes 1); a result of
        // 0 or less means no defender was found.
        int x2 = findUnitAt2(x, y, 3 - unitSide[unitTypes[unitId]]);
        if ( x2 > 0 )  {
            //Pick another defender when certain unit types share the tile.
            if (   ownerMap[x][y] > 1
                && findUnit(x, y, 57) > 0
                && unitTypes[x2] == 57 )
                x2 = findUnitAt2(x, y, 3 - unitSide[unitTypes[unitId]]);
            // Each of these rules applies only where ownerMap exceeds 1 and re-runs the same
            // findUnitAt2 query, so any change of defender comes from that query.
            if ( ownerMap[x][y] > 1 && findUnit(x, y, 24) > 0 && unitTypes[x2] != 24 )
                x2 = findUnitAt2(x, y, 3 - unitSide[unitTypes[unitId]]);
            if ( ownerMap[x][y] > 1 && findUnit(x, y, 32) > 0 && unitTypes[x2] != 32 )
                x2 = findUnitAt2(x, y, 3 - unitSide[unitTypes[unitId]]);
            if ( ownerMap[x][y] > 1 && findUnit(x, y, 51) > 0 && unitTypes[x2] != 51 )
                x2 = findUnitAt2(x, y, 3 - unitSide[unitTypes[unitId]]);
            if ( ownerMap[x][y] > 1 && findUnit(x, y, 43) > 0 && unitTypes[x2] == 42 )
                x2 = findUnitAt2(x, y, 3 - unitSide[unitTypes[unitId]]);
            if ( ownerMap[x][y] > 1 && findUnit(x, y, 33) > 0 && unitTypes[x2] == 42 )
                x2 = findUnitAt2(x, y, 3 - unitSide[unitTypes[unitId]]);
            if ( ownerMap[x][y] > 1 && findUnit(x, y, 33) > 0 && unitTypes[x2] == 33 )
                x2 = findUnitAt2(x, y, 3 - unitSide[unitTypes[unitId]]);
            if ( ownerMap[x][y] > 1 && terrainMap[x][y] < 1 && provinceRegion[unitTypes[x2]] > 0 )
                x2 = findUnitAt2(x, y, 3 - unitSide[unitTypes[unitId]]);

            //Unforced moves check the odds before attacking.
            oddsCheck: {
                // Only unforced moves by units with unitFlags 0 are tested; moveAiUnit passes
                // force 1, so its attacks skip this block.
                if ( force == 0 && unitFlags[unitId] == 0 )  {
                    // Side-2 units standing on a non-positive tile skip the ratio test and go
                    // straight to the cursorX test below.
                    if (  terrainMap[currentX][currentY] >= 1 || unitSide[unitTypes[unitId]] != 2 )  {
                        int combatRatio = computeCombatRatio(x, y, random.nextInt(2) + 1);
                        // The threshold falls with canMoveBetween and with turn count. With
                        // turnNumber2 20 and canMoveBetween 1 it is 122 - 19 - 3 + 2 = 102, and a
                        // ratio at or under the modSum of it lets the attack go ahead.
                        int threshold = 122 - canMoveBetween(true, currentX, currentY, x, y) * 19 - turnNumber2 / 6 + turnNumber2 % 9;
                        if ( combatRatio <= GameMath.modSum(unitId, seedA, 9, threshold) )
                            break oddsCheck;
                    }
                    // When the odds test does not pass, the attack is called off only if cursorX
                    // is under this turn-based bound and the unit has no transport flag; otherwise
                    // it still attacks.
                    if (  cursorX < turnNumber2 % 9 + GameMath.modSum(unitId, seedA, 9, 70)
                       && getTransportFlag(unitTypes[unitId]) < 1 )  {
                        // Logs only for calls made near the top of a chain that carry a positive
                        // source code, so deeper retries do not flood the log.
                        if ( recursionDepth < 2
                          && srcCode > 0 )
                            devLog("Prevented senseless attack by " + unitDesc[unitId] + " " + describe_location(x, y) + "\n\nCode: " + srcCode + "\n\n");
                        cancelAttack(unitId, recursionDepth + 1);
                        return;
                    }
                }
            }
            // x2 is still positive here, since the whole block sits under the earlier x2 > 0
            // check.
            if ( x2 > 0 )
                actionCount = attack(unitId, x2);
            else
                actionCount = moveUnit2(unitId, x, y, 0, 0, srcCode);
        }
    }


    public final int computeIncome() {
        // Four bonus terms less the hits summed for types 34 and 33; nothing clamps the total, so
        // it can be negative.
        int total2 = industryBonus() + airCount2() + armorCount2() + airDefenseBonus() - sumUnitHitsByType(34) - sumUnitHitsByType(33);
        return  total2;
    }


    public final int countUnitsInRange(int row, int col) {
        int closestRow, count = 0;
        // Counts units of any side whose type has positive attack and readiness and that stand
        // within distance 2 of the square.
        for ( int eu = 1; eu < 980; eu++ )
            if  (  unitTypes[eu] > -1
                    && (closestRow = unitRow[eu]) > -1
                    && unitCol[eu] > -1
                    && unitAttack[unitTypes[eu]] > 0
                    && unitReady[unitTypes[eu]] > 0
                    &&  distance(row, col, closestRow, unitCol[eu]) <= 2)
                count++;
        return count;
    }


    public final int findAdjacentUnit_New(int row, int col, int distFound, int notThisC1, int notThisC2) {
        int bribeNew = -1, distance;
        for ( int eu = 1; eu < 980; eu++ ) {
            // Skips free slots, off-map units, units at row 80 or more, the two excluded ids,
            // flagged units and units with negative unitMorale.
            if (  unitTypes[eu] > -1
                   && (    unitRow[eu] > -1 && unitCol[eu] > -1
                             && unitRow[eu] < 80 )
                   && eu != notThisC1 && eu != notThisC2
                   && unitFlags[eu] == 0
                   && unitMorale[eu] > -1 )
                if  (  unitHp[eu] * unitHp[eu]
                            < random.nextInt(200 - unitBattles[unitTypes[eu]])
                        &&  unitAttack[unitTypes[eu]] > 0
                        &&  unitReady[unitTypes[eu]] > 0
                        &&  terrainMap[unitRow[eu]][unitCol[eu]] > 0
                        &&  unitSide[unitTypes[eu]] == 2
                        &&  (  terrainMap[unitRow[eu]][unitCol[eu]] < 30
                             || terrainMap[unitRow[eu]][unitCol[eu]] > 194 )
                        &&  (distance = distance(row, col, unitRow[eu], unitCol[eu])) <= distFound )  {
                    // Using <= shrinks the search radius to each match, so on equal distance the
                    // later unit id wins; the result is -1 when nothing qualifies within the
                    // starting distFound.
                    distFound = distance;
                    bribeNew = eu;
                }
        } return bribeNew;
    }

    public final int rollSupplyBonus() {
        // The base rises 10 per point of fatigue, so fatigue 3 gives 130, passed to clampRandom
        // with bounds 80 and 200.
        return clampRandom(fatigue * 10 + 100, 80, 200);
    }

    public final int calcUnitCost(int unitType) {
        // The modulo term is a parity of 0 or 1 for non-negative values. With fatigue 2 and parity
        // 1 the cost is 3 * 1 + 5 = 8, then getMinMoves is added. With parity 0 it is just fatigue
        // + 3.
        int cost = (fatigue + 1) * ( ( turnNumber2 / ( seedD % 4 + turnNumber2 / 3 + 2 )
                + unitType + seedB ) % 2 ) + ( fatigue + 3 );
        return   getMinMoves() + cost;
    }

    //Returns 1 if a marked tile of the same land/sea kind lies right next to the given square.
    public final int hasAdjacentEnemy(int row, int col) {
        // Neighbours are bounds-checked before indexing, but the centre square (row, col) is read
        // directly and must be on the map. The distance test leaves out the centre itself.
        for ( int tempX = row - 1; tempX < row + 2; tempX++ )
            for ( int tempY = col - 1; tempY < col + 2; tempY++ )
                if  (  tempX > -1 && tempY > -1
                        && tempX < 80 && tempY < 56
                        && unitGrid[tempX][tempY] > 0
                        && (  terrainMap[tempX][tempY] > 0 && terrainMap[row][col] > 0
                           || terrainMap[tempX][tempY] < 1 && terrainMap[row][col] < 1 )
                        && distance(row, col, tempX, tempY) == 1 )
                    return 1;
        return 0;
    }

    public final void revealAround(int row, int col) {
        // Only unmarked positive tiles in the 3 by 3 block around the square are considered, and a
        // marked tile is never cleared.
        for ( int tempY = col - 1; tempY < col + 2; tempY++ )
            for ( int tempX = row - 1; tempX < row + 2; tempX++ )
                if  (  tempX > -1 && tempY > -1
                     && tempX < 80
                     && tempY < 56
                     && unitGrid[tempX][tempY] < 1
                     && terrainMap[tempX][tempY] > 0 ) {

                    // Tiles at distance 1 are always marked; others, including the centre, by
                    // chance. With getArmyLevel 0, rolls 5 to 9 of 0 to 9 mark the tile, half the
                    // time. getArmyLevel must stay below 10 or nextInt throws.
                    if  (  distance(tempX, tempY, row, col) == 1
                        || random.nextInt(10 - getArmyLevel()) > 4 )
                        unitGrid[tempX][tempY] = 1; }
    }

    public final void spawnAiUnits() {
        // Each of the three blocks runs on its own and creates at most one type-17 unit, for
        // owners 3, 11 and 2. Each caps the owner's count at clampRandom(currentYear - 1938, 0, 4)
        // + 1, so the cap grows as years pass.
        if  (  countUnitsOfType(47) > 4
            && countUnitsOwnedBy(3) < clampRandom(currentYear - 1938, 0, 4) + 1
            && countCitiesOfOwner(3) > 0
            && countUnitsOfType(5) > 1 )  {
            createUnit(randomSpread5() + 31, randomSpread5() + 26, 17, nextGeneralName(3), -8, -9, 4, 3, 706867806);
        }

        if  (  countUnitsOfType(22) > 4
            &&  tensions[11] > 99
            &&  countUnitsOwnedBy(11) < clampRandom(currentYear - 1938, 0, 4) + 1
            &&  countCitiesOfOwner(11) > 0
            &&  countUnitsOfType(5) > 1 ) {
            int iTry = 0;
            while (true)  {
                // Draws x from 56 to 77 and y from 9 to 27, retrying while the tile's terrainGrid2
                // is 1.
                int tempX = random.nextInt(22) + 56;
                int tempY = random.nextInt(19) + 9;
                if ( terrainGrid2[tempX][tempY] == 1 )  {
                    if ( iTry++ < 999 )
                        continue;
                }
                // After 999 failed draws no unit is created this call, so the loop cannot spin
                // forever on a fully blocked area.
                if ( iTry < 999 )
                    createUnit(tempX, tempY, 17, nextGeneralName(11), -8, -9, 2, 11, 381778278);
                break;
            } }

        if  (  tensions[2] > 99
            &&   countUnitsOwnedBy(2)
            < clampRandom(currentYear - 1938, 0, 4) + 1 ) {
            int iStartCoords = -1;
            // Search order sets priority: the countNearby limit L loosens from 1 to 3, radius m
            // shrinks from 3 to 1, then rows y from 16 down the map and columns x from 32 toward
            // 0, and the first match wins.
            search:
            for ( int L = 1; L < 4; L++ )
                for ( int m = 3; m > 0; m-- )
                    for ( int tempY = 16; tempY < 56; tempY++ )
                        for ( int tempX = 32; tempX > -1; tempX-- )
                            if  (  terrainMap[tempX][tempY] > 0
                                    && terrainGrid2[tempX][tempY] == 2
                                    && unitGrid[tempX][tempY] < 1
                                    && countNearbyUnits2(tempX, tempY, 2, 4) > 0
                                    &&  countNearbyUnits2(tempX, tempY, 2, 3) < 5
                                    && countNearby(tempX, tempY, m) < L ) {
                                iStartCoords = tempY * 1000 + tempX;   //Coordinates packed as y * 1000 + x.
                                break search;
                            }
            if  (  iStartCoords > -1 ) {
                // With x 12 and y 30 the packed value is 30012, and dividing by 1000 gives back y
                // 30.
                createUnit(xFromCoords(iStartCoords), iStartCoords / 1000, 17, nextGeneralName(2), -8, -9, 2, 2, 369867535);
            }
        }
    }


    public final int sumUnitStrength() {
        int strength2 = 0;
        // Adds only positive populations of present cities, so an empty city table gives 0.
        for ( int city = 1; city < 164; city++ )
            if  ( cityRow[city] > -1
                && cityPopulation[city] > 0 )
                strength2 += cityPopulation[city];

        return strength2;
    }

    public final void openAliasScreen(String aliasName) {
        Intent inentObject;
        inentObject = new Intent(Game_AXE.this, Alias.class);
        inentObject.putExtra("iAlias", aliasName);
        // The mode is sent as text with a leading zero, so mode 1 is sent as "01".
        inentObject.putExtra("ImmersiveMode", "0" + immersiveMode);
        startActivity(inentObject);
    }


    public final int countType4Units() {
        int count = 0;
        // Counts only units that are on the map (both coordinates non-negative) and whose
        // unitCountry is 4.
        for ( int unit = 1; unit < 980; unit++ )
            if  (  unitTypes[unit] > -1 && unitRow[unit] > -1 && unitCol[unit] > -1
                && unitCountry[unit] == 4 )  {
                count++;
            }
        return count;
    }


    public final void resetSubmarineFlags() {
        // Status 4 in slot 10 is reset to 0; the clean-up below runs only when aiEnabledFlag is
        // below 1.
        if  (  unitStatus[10] == 4 )
            unitStatus[10] = 0;
        if  (  aiEnabledFlag < 1 )  {
            for ( int y = 0; y < 56; y++ )
                for ( int x = 0; x < 80; x++ )
                    if  (  terrainMap[x][y] == -5)  terrainMap[x][y] = 0;

            for ( int u2 = 1; u2 < 980; u2++ )
                if  (  unitTypes[u2] == 58 ) {
                    clearUnit(u2);
                }
        } }

    public final void moveAiUnit(int unitId) {
        // Acts only on type-50 units with positive unitMorale; other ids return at once.
        if ( unitId < 1
          || unitTypes[unitId] != 50
          || unitMorale[unitId] < 1 )  return;
        if ( unitRow[unitId] < 0
          || unitCol[unitId] < 0 )  {
            devLog("AiMoveSubmarines() method is trying to move sub-merged (negative x/y) AI submarine.\n\n");
            return;
        }

        // An empty unit leaves play when morale exceeds 90 or armorFlagCheck gives less than 1,
        // with an even chance of state 11 or removal.
        if  (  unitTypes[unitId] == 50
             && unitHp[unitId] == 0
             && ( morale > 90 || armorFlagCheck(unitRow[unitId], unitCol[unitId], GameMath.modSum(turnNumber2 + unitId, seedC, 2, 2)) < 1 ) ) {
            if ( random.nextInt(2) == 0 )
                set_unit_state(unitId, 11);
            else
                clearUnit(unitId);
            return;
        }

        // A unit with 1 HP leaves the same way only on turns where the parity sum is even and
        // morale exceeds 95.
        if (  unitTypes[unitId] == 50
           && unitHp[unitId] == 1
           && ( turnNumber2 + unitId + seedA) % 2 == 0
           && morale > 95 ) {
            if ( random.nextInt(2) == 0 )
                set_unit_state(unitId, 11);
            else clearUnit(unitId);
            return;
        }

        if (  unitTypes[unitId] == 50
           && unitHp[unitId] < 2 ) {
            //Weak units head for their country's home port and repair there.
            if  (  unitCountry[unitId] == 11 ) {
                // Each country has its own home edge: column 0 for country 11, column 55 for
                // country 2 and row 46 for country 10. At home on an unmarked, clear tile, the
                // unit gains 1 HP per call while unitMorale is at least the type's readiness and
                // HP is under the type's cap.
                if  (  unitCol[unitId] == 0
                    && unitGrid[unitRow[unitId]][0] < 1
                    && armorFlagCheck(unitRow[unitId], 0, GameMath.modSum(turnNumber2 + unitId, seedD, 2, 3)) < 1 ) {
                    // -998 marks the unit as in port; the next trip away resets it to -90 first.
                    itemPrices[unitId] = -998;
                    if (  unitMorale[unitId] >= unitReady[unitTypes[unitId]]
                       && unitHp[unitId] < unitHealth[unitTypes[unitId]] ) {
                        unitHp[unitId]   ++;
                        unitAction[unitId]   = 99;
                    }  }
                else if ( morale <= 90
                       && itemPrices[unitId] != -98 ) {
                    // A negative itemPrices value acts as a counter that goes down 1 per call on
                    // the way home, starting at -90 after a port stay, e.g. -998 becomes -90 and
                    // then -91.
                    if  (  itemPrices[unitId] < -99 )     itemPrices[unitId] = -90;
                    if  (  itemPrices[unitId] < 0 )       itemPrices[unitId]--;
                    // The target row is a modSum over turn, unit and seeds, while the column is
                    // fixed at 0, the home edge.
                    moveTowardTarget(unitId, GameMath.modSum(turnNumber2 / ((turnNumber2 / 9 + unitId + seedC) % 4 + 4) + unitId, seedD, 14, 19), 0, 2287);
                }
                else   set_unit_state(unitId, 11);  }

            if  (  unitCountry[unitId] == 2 ) {
                if  (  unitCol[unitId] == 55
                    && unitGrid[unitRow[unitId]][55] < 1
                    && armorFlagCheck(unitRow[unitId], 55, GameMath.modSum(turnNumber2 + unitId, seedA, 2, 3)) < 1 ) {
                    itemPrices[unitId] = -998;
                    if (  unitMorale[unitId] >= unitReady[unitTypes[unitId]]
                       && unitHp[unitId] < unitHealth[unitTypes[unitId]] ) {
                        unitHp[unitId]   ++;
                        unitAction[unitId]   = 99;
                    }  }
                else if ( morale <= 90
                       && itemPrices[unitId] != -98 ) {
                    if  (  itemPrices[unitId] < -99 )     itemPrices[unitId] = -90;
                    if  (  itemPrices[unitId] < 0 )       itemPrices[unitId]--;
                    moveTowardTarget(unitId, GameMath.modSum(turnNumber2 / ((turnNumber2 / 9 + unitId + seedC) % 4 + 4) + unitId, seedD, 5, 8), 55, 2286);
                }
                else   set_unit_state(unitId, 11);  }

            if  (  unitCountry[unitId] == 10 ) {
                if  (  unitRow[unitId] == 46
                    && unitGrid[46][unitCol[unitId]] < 1
                    && armorFlagCheck(46, unitCol[unitId], GameMath.modSum(turnNumber2 + unitId, seedB, 2, 3)) < 1 ) {
                    itemPrices[unitId] = -998;
                    if (  unitMorale[unitId] >= unitReady[unitTypes[unitId]]
                       && unitHp[unitId] < unitHealth[unitTypes[unitId]] ) {
                        unitHp[unitId]   ++;
                        unitAction[unitId]   = 99;
                    }  }
                else if ( morale <= 90
                       && itemPrices[unitId] != -98 ) {
                    if  (  itemPrices[unitId] < -99 )     itemPrices[unitId] = -90;
                    if  (  itemPrices[unitId] < 0 )       itemPrices[unitId]--;
                    moveTowardTarget(unitId, 46, GameMath.modSum(turnNumber2 / ((turnNumber2 / 9 + unitId + seedC) % 4 + 4) + unitId, seedD, 26, 8), 2285);
                }
                else   set_unit_state(unitId, 11);  }
            // Every weak unit returns here, including countries with no home edge listed, which
            // then do nothing this call.
            return;
        }

        int errorCode;
        // Each later search runs only when the ones before it found nothing, and errorCode records
        // which one produced the target.
        int bribe = findNearestUnit3(unitRow[unitId], unitCol[unitId], GameMath.modSum(turnNumber2 + unitId, seedB, 3, 1));
        if ( bribe < 1 ) {
            bribe = findNearestUnit(unitRow[unitId], unitCol[unitId], 1, GameMath.modSum(turnNumber2 + unitId, seedC, 3, 1), 34);
            errorCode = 2282;     }
        else errorCode = 2281;

        if  (  bribe < 1
            && GameMath.cyclicIndex(turnNumber2, 8, unitId + seedC, 2) == 0 ) {
            bribe = findNearestUnit(unitRow[unitId], unitCol[unitId], 1, 1, 43);
            errorCode = 2283;   }

        if  (  bribe < 1 ) {
            bribe = findNearestUnit3(unitRow[unitId], unitCol[unitId], GameMath.modSum(turnNumber2 / 11 + unitId, seedA, 3, 1));
            errorCode = 2284;   }

        if  (  bribe < 1 ) {
            bribe = findNearestUnit(unitRow[unitId], unitCol[unitId], 1, GameMath.modSum(turnNumber2 / 11 + unitId, seedB, 3, 1), 34);
            errorCode = 2285;   }

        if  (  bribe < 1
            && GameMath.cyclicIndex(turnNumber2, 8, unitId + seedD, 2) == 0 ) {
            bribe = findNearestUnit(unitRow[unitId], unitCol[unitId], 1, (turnNumber2 / 11 + unitId + seedD) % 3 + 1, 43);
            errorCode = 2289;   }

        // Last resort: the turn, the unit's experience and seedC pick one of five searches at
        // range 40, each with its own code.
        if  (  bribe < 1 )
            switch ((turnNumber2 / (unitExperience[unitId] / 3 + 2) + unitId + seedC) % 5) {
                case 0 : bribe = findNearestUnit3(unitRow[unitId], unitCol[unitId], 40);
                    errorCode = 2291;
                    break;
                case 1 : bribe = findNearestUnit(unitRow[unitId], unitCol[unitId], 1, 40, 43);
                    errorCode = 2292;
                    break;
                case 2 : bribe = findNearestUnit(unitRow[unitId], unitCol[unitId], 1, 40, 34);
                    errorCode = 2931;
                    break;
                case 3 : bribe = findNearestUnit(unitRow[unitId], unitCol[unitId], 1, 40, 51);
                    errorCode = 2294;
                    break;
                default : bribe = findNearestUnit(unitRow[unitId], unitCol[unitId], 1, 40, 32);
                    errorCode = 2295;
                    break; }

        if ( bribe > 0 ) {
            // Passes force 1, so move_unit skips its odds check, and errorCode travels on as
            // srcCode for logging.
            move_unit(unitId, unitRow[bribe], unitCol[bribe], 1, 1, errorCode);
            return;
        }
        //No target found: head for a supply tile (packed as y * 1000 + x).
        int supplyTile = findBestSupplyTile(unitId, unitRow[unitId], unitCol[unitId], (turnNumber2 / 5 + seedC + unitId) % 3 + 2);
        if ( supplyTile > -1 )
            moveUnitTowards(unitId, xFromCoords(supplyTile), supplyTile / 1000, 1, 0, 2299);
    }

}
