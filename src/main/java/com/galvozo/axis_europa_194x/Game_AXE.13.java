/*
 * Holds the state and rules of a grid-based wargame Activity. Settings live in static fields, and
 * each unit instance is a handle indexing parallel arrays of size 980. Type properties sit in
 * arrays of size 82, indexed by the value in unitTypes. Map layers are grids indexed [row][col],
 * which the code bounds to rows 0–79 and columns 0–55. The methods scan handles linearly from 1
 * and draw every roll from the one shared Random. They read and write the per-tile owner in
 * terrainGrid2, so capture, movement penalties, spawning and text reports all act on the same
 * arrays.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.os.Build;
import android.os.Vibrator;
import java.util.Random;
import unnamed.GameMath;
import unnamed.VibrationHelper;

public class Game_AXE extends Activity {
    /**
     * One static generator feeds every roll in the class, so all instances share a single random
     * stream.
     */
    public static final Random rng = new Random();
    public static int baseLimit = 143;
    /**
     * Rolled once when the class loads, giving a value from 11 to 15.
     */
    public static int initialCount = Game_AXE.rng.nextInt(5) + 11;
    public static int difficultyLevel = 10;
    public static int playerSide = 1;
    public static int difficulty = 1;
    public static int baseCost = 700;
    public static int unitLimit = 4;
    public static int airDefense = 1;
    public static int fortLevel = 2;
    public static int nightMode = 0;
    public static int turnNumber = 1;
    public static int buildMode = 1;
    public static int phase2 = 1;
    public static int armyLevel = 1;
    public static int aiEnabledFlag = 1;
    public static int messageCount = 0;
    public static int debugLevel = 0;
    public int releaseTime;
    public int enemyZoneCost;
    public Vibrator vibrator;
    public final Paint paint = new Paint();
    public final Bitmap[] tileBitmaps = new Bitmap[78];
    public final int[] resourceCounts = new int[32];
    public final String[] countryNames = {"ALL", "Axis", "UK", "France", "Greece", "Norway", "Sweden", "Spain", "Turkey", "South America", "USA", "USSR"};
    public String statusText = "";
    public String headline = "-";
    public String captionText = "-";
    public String statusText2 = "-";
    public int phase = -3;
    public int turnNumber2 = 1;

    /**
     * Used in events
     */
    public int seedA = 0;

    /**
     * Used in events
     */
    public int seedB = 0;

    /**
     * Used in events
     */
    public int seedC = 0;

    /**
     * Used in events
     */
    public int seedD = 0;
    public int activeSide = 0;
    public int cityCount4 = 0;
    public int selectedUnit2 = -1;
    public int hoverUnit = -1;
    public int actionCount = 0;
    public int airDefenseLevel = 0;
    public int moveCount = 0;
    public int bestScore = -1;
    public int fogLevel = 0;
    public int blinkTimer = 0;
    public int targetId = -1;
    public int scrollOffset = 0;
    public int messageCode = 0;
    public long lastBattleTime = 0L;
    public int currentYear = 1940;
    public int fatigue = 0;
    public int scrollX = 0;
    public int scrollY = 0;
    /**
     * Arrays of 82 are indexed by a unit type id, that is a value taken from unitTypes[handle], as
     * in unitSide[unitTypes[x]].
     */
    public final int[] airbaseStrength = new int[82];
    public final int[] canAttackFlags = new int[82];
    public final String[] unitNames = new String[82];
    public final int[] unitHealth = new int[82];
    public final int[] unitSide = new int[82];
    public final int[] unitAttack = new int[82];
    public final int[] unitDefense = new int[82];
    public final int[] cityType = new int[164];
    public final int[] cityOwner = new int[164];
    /**
     * Arrays of 980 are indexed by unit handle. The loops here start at 1, so handle 0 is never
     * visited. A negative unitTypes value marks a free slot, and a negative unitRow or unitCol
     * marks a unit that is off the map.
     */
    public final String[] unitNames2 = new String[980];
    public final int[] unitTypes = new int[980];
    public final int[] unitOrder = new int[980];
    public final int[] unitFlags = new int[980];
    public final int[] unitRow = new int[980];
    public final int[] unitCol = new int[980];
    public final int[] unitMovePoints = new int[980];
    public final int[] unitHp = new int[980];

    /**
     * Fatigue of each unit, range 0-100
     */
    public final int[] unitFatigue = new int[980];
    public final int[] unitStrength = new int[980];
    public final int[] unitFuel = new int[980];
    public final int[] unitFatigue2 = new int[980];
    /**
     * cityStrength and eventTargets form a 250-slot table of (id, handle) pairs. recordNewSkill
     * treats a slot as free only when both values are 0.
     */
    public final int[] cityStrength = new int[250];
    public final int[] eventTargets = new int[250];
    public final int[][] distanceMap;
    public final int[][] cellThreat;
    public final int[][] cellValue;
    /**
     * Terrain codes per tile. Code elsewhere treats a value above 0 as land and a value below 1 as
     * water when it picks sea or land wording.
     */
    public final int[][] terrainMap;
    /**
     * findUnitAt2 reads this as the number of units on a tile. tryMoveUnit only spreads ownership
     * onto tiles where it is 0.
     */
    public final int[][] blockedGrid;
    public final int[][] ownerMap;
    /**
     * Side that owns each tile, 1 or 2. tryMoveUnit writes it when a unit moves and captures.
     */
    public final int[][] terrainGrid2;
    public final int[][] unitGrid;

    /**
     * Check if at least one movable unit of side 1 exists
     *
     * @return 1: movable unit exists
     */
    public final int hasUnitReadyToMove() {
        // Returns on the first match. A unit qualifies only if it is live, on the map, has move
        // points left, has unitFatigue2 below 96, belongs to side 1 and its type has positive
        // defense. While nightMode is on, units with positive unitFlags are also left out.
        for (int x = 1; x < 980; x++) {
            if (this.unitTypes[x] > -1
                    && this.unitRow[x] > -1
                    && this.unitCol[x] > -1
                    && this.unitMovePoints[x] > 0
                    && this.unitFatigue2[x] < 96
                    && unitSide[unitTypes[x]] == 1
                    && unitDefense[unitTypes[x]] > 0
                    && (nightMode < 1 || this.unitFlags[x] < 1)) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Checks whether the terrain of the tile is of type 3 or 4.
     *
     * @return 1: type 3 or 4, 0: otherwise
     */
    public final int isSeaTile(int x, int y) {
        // Only terrain codes 3 and 4 give 1. Every other code, including zero and negative ones,
        // gives 0.
        int result = this.terrainMap[x][y];
        return result != 3 && result != 4 ? 0 : 1;
    }

    /**
     * Causes weather damage for specified unit on a stormy day.
     */
    public final void applyStormDamage(int x, int y, int z) {
        int type = this.unitTypes[x];
        // The penalty is skipped only when all three hold: the unit is type 48, a roll of
        // nextInt(8 + armyLevel) is below 4, and the tile is land. With getArmyLevel() returning
        // 2, a type-48 unit on land escapes 4 times in 10.
        if (type != 48 || rng.nextInt(8 + this.getArmyLevel()) >= 4 || this.terrainMap[y][z] <= 0) {
            // This check is off at the default difficultyLevel of 10. Above that it needs an owned
            // tile in ownerMap and hits on 2 rolls out of 3.
            if (difficultyLevel > 10
                    && this.ownerMap[y][z] > 0
                    && rng.nextInt(3) > 0) {
                // Move points are decremented with no floor, so they can go negative. tryMoveUnit
                // later compares them against a negative roll.
                --this.unitMovePoints[x];
                this.unitOrder[x] = 73;
                // The status line changes only while activeSide is 0 and never overwrites
                // messageCode 11.
                if (this.activeSide == 0 && this.messageCode != 11) {
                    this.messageCode = 8514;
                    this.statusText = "Storm: Lost 1 Move Point";
                }
            }
        }
    }

    /**
     * General event. Occuring frequency may vary.
     */
    public final void maybeSpawnGeneral() {
        // Caps the number of type-48 units at 6 - getMinMoves().
        if (this.countUnitsOfType(48) > 6 - this.getMinMoves()) {
            return;
        }
        if (this.turnNumber2 > 22 && this.countNearbyUnits2(42, 24, 1, 2) > 9) {
            return;
        }
        // Spawns happen only on turns where (turnNumber2 + seedA) is a multiple of getMinMoves() +
        // (year - 1935). With year 1940 and getMinMoves() at 1, that is every 6th turn, shifted by
        // seedA. The count must also stay below 1940 - 1935 - 1 = 4.
        if ((this.turnNumber2 + seedA) % (this.getMinMoves() + (currentYear - 1935)) != 0
                || this.countUnitsOfType(48) >= currentYear - 1935 - this.getMinMoves()) {
            return;
        }
        // One time in five, scrollX acts as a running counter into the fixed name list and the
        // unit is placed through createUnit. Otherwise it goes to the fixed tile (42, 24) with a
        // name from nextGeneralName.
        if (rng.nextInt(5) == 0) {
            this.scrollX++;
            int j2 = GameMath.randomScaledWith(rng, 4, 4, 33);
            String generalName = switch (this.scrollX) {
                case 1 -> "Messe";
                case 2 -> "Cavallero";
                case 3 -> "Gariboldi";
                case 4 -> "Roatta";
                case 5 -> "Ambrosio";
                case 6 -> "Bergonzoli";
                case 7 -> "Navarini";
                case 8 -> "Guzzoni";
                case 9 -> "Pintor";
                case 10 -> "Carboni";
                case 11 -> "Zingales";
                case 12 -> "Dalmazzo";
                case 13 -> "Vercellino";
                case 14 -> "Rossi";
                case 15 -> "Frattini";
                case 16 -> "Soddu";
                case 17 -> "Geloso";
                case 18 -> "Castellano";
                default -> "ERROR";
            };
            this.createUnit(39, j2, 48, "General " + generalName, -8, 1, -9, 1, 365789569);
            return;
        }
        this.createUnitAt(42, 24, 48, -8, 1, 808042593, "General " + this.nextGeneralName(1));
    }

    /**
     * Attempts to make a move with a single unit and updates tile ownership around the destination.
     *
     * @return 1 if tile ownership changed for side 1, otherwise 0
     */
    public final int tryMoveUnit(int handle, int destRow, int destCol, int friendly, int extraPenalty) {
        // Rejects handle 0, free slots, units off the map and type 30. Type 50 also needs a
        // non-negative column. Any rejected call returns 0.
        if (handle >= 1 && this.unitTypes[handle] >= 0 && this.unitRow[handle] >= 0 && this.unitTypes[handle] != 30 && (this.unitTypes[handle] != 50 || this.unitRow[handle] >= 0 && this.unitCol[handle] >= 0)) {
            int mySide = this.unitSide[this.unitTypes[handle]];
            // Starts as 1 when a side-1 unit on land moves to a tile whose owner differs from the
            // owner of its current tile.
            int result = mySide == 1 && this.terrainMap[this.unitRow[handle]][this.unitCol[handle]] > 0 && this.terrainGrid2[this.unitRow[handle]][this.unitCol[handle]] != this.terrainGrid2[destRow][destCol] ? 1 : 0;
            // The current tile is claimed for the mover's side before anything else. This happens
            // even for the types excluded below, which then return 0.
            this.terrainGrid2[this.unitRow[handle]][this.unitCol[handle]] = mySide;
            if (this.unitTypes[handle] != 29 && this.unitTypes[handle] != 77 && this.unitTypes[handle] != 34 && this.unitTypes[handle] != 55 && this.unitTypes[handle] != 73 && this.unitTypes[handle] != 43 && this.unitTypes[handle] != 42 && this.unitTypes[handle] != 40 && this.unitTypes[handle] != 76) {
                // Side-2 units start with a radius of 1 and side-1 units with 0. A side-1 unit on
                // land can still reach radius 1 when a roll falls below hp squared. With a roll
                // bound of 15 and hp 3, 9 of the 15 outcomes succeed.
                boolean axisValue = this.unitSide[this.unitTypes[handle]] == 2;
                int moveRadius = axisValue ? 1 : 0;
                if (this.unitHp[handle] > 1 && this.unitSide[this.unitTypes[handle]] == 1 && rng.nextInt(clampRandom(20 - this.turnNumber2 / 9, 2, 435)) < this.unitHp[handle] * this.unitHp[handle] && this.terrainMap[this.unitRow[handle]][this.unitCol[handle]] > 0) {
                    moveRadius = 1;
                }
                // A unit with a range bonus can widen to radius 2 on a similar hp-squared roll,
                // bounded by a value derived from the fatigue field.
                if (this.hasRangeBonus(handle) > 0 && rng.nextInt(clampRandom(30 - this.fatigue, 2, 222)) < this.unitHp[handle] * this.unitHp[handle]) {
                    moveRadius = 2;
                }

                // Only the destination tile itself is affected in these cases
                if (friendly > 0 || isSpecialTile(this.unitTypes[handle]) > 0 && this.unitFuel[handle] < rng.nextInt(3) + 2) {
                    moveRadius = 0;
                } else if (this.unitHp[handle] < 2) {
                    moveRadius = 0;
                } else if (this.unitHp[handle] == 2 && rng.nextInt(30303) < this.unitFatigue[handle] * this.unitFatigue[handle]) {
                    moveRadius = 0;
                } else if (this.unitMovePoints[handle] < -rng.nextInt(4) || this.unitFlags[handle] < 0) {
                    moveRadius = 0;
                }

                // Scans the square of half-width moveRadius around the destination. Radius 0
                // visits only the destination tile.
                for (int realMove = destCol - moveRadius; realMove < destCol + moveRadius + 1; ++realMove) {
                    for (int n2 = destRow - moveRadius; n2 < destRow + moveRadius + 1; ++n2) {
                        // A candidate must be on the map and in the same land-or-water class as
                        // the unit's current tile. Its terrain code must be below 30 and not 17,
                        // 18 or 19, it must have no count in blockedGrid, and it must not already
                        // belong to the mover's side.
                        if (n2 > -1 && realMove > -1 && n2 < 80 && realMove < 56
                                && (this.terrainMap[this.unitRow[handle]][this.unitCol[handle]] > 0 && this.terrainMap[n2][realMove] > 0
                                || this.terrainMap[this.unitRow[handle]][this.unitCol[handle]] < 1 && this.terrainMap[n2][realMove] < 1)
                                && this.terrainMap[n2][realMove] < 30 && this.terrainMap[n2][realMove] != 19
                                && this.terrainMap[n2][realMove] != 18 && this.terrainMap[n2][realMove] != 17
                                && this.blockedGrid[n2][realMove] == 0
                                && this.unitSide[this.unitTypes[handle]] != this.terrainGrid2[n2][realMove]) {
                            // These fixed tiles never change owner here. Reaching one only
                            // increments actionCount.
                            if (n2 == 78 && realMove == 3 || n2 == 9 && realMove == 54
                                    || n2 == 49 && realMove == 4 || n2 == 25 && realMove == 33
                                    || n2 == 40 && realMove == 6 || n2 == 64 && realMove == 36
                                    || n2 == 41 && realMove == 26 || n2 == 39 && realMove == 20
                                    || n2 == 1 && realMove == 52) {
                                ++this.actionCount;
                            } else if (distance(destRow, destCol, n2, realMove) < moveRadius + 1
                                    && distance(this.unitRow[handle], this.unitCol[handle], n2, realMove) < moveRadius + 1
                                    && this.canMoveBetween(false, n2, realMove, destRow, destCol) == 0) {
                                // A side-1 unit does not capture a tile next to an enemy. It only
                                // counts the tile in actionCount.
                                if (this.unitSide[this.unitTypes[handle]] == 1 && this.isAdjacentToEnemy(n2, realMove) > 0) {
                                    ++this.actionCount;
                                } else if (this.terrainMap[n2][realMove] != -2 && this.hasActiveUnitAt(this.unitRow[handle], this.unitCol[handle]) < 1 && this.hasActiveUnitAt(n2, realMove) < 1) {
                                    // The capture score starts at hp × 5, so a unit with hp 3
                                    // starts at 15. The modifiers below add to it or subtract from
                                    // it.
                                    int captureScore = this.unitHp[handle] * 5;
                                    if (this.unitSide[this.unitTypes[handle]] == 1) {
                                        if (this.checkLowMorale() > 0) {
                                            captureScore -= rng.nextInt(4);
                                        }

                                        if (this.supplyWarning() > 0) {
                                            captureScore += rng.nextInt(4);
                                        }
                                    }

                                    if (this.terrainMap[n2][realMove] == 13 || this.terrainMap[n2][realMove] == 16 || this.terrainMap[n2][realMove] == 11 || this.terrainMap[n2][realMove] == 19) {
                                        captureScore -= rollRandomStat(22);
                                    }

                                    // Time helps side 1 and hurts side 2. At turn 38 side 1 gains
                                    // 4 while side 2 loses 2.
                                    if (this.unitSide[this.unitTypes[handle]] == 1) {
                                        captureScore += this.turnNumber2 / 9;
                                    } else {
                                        captureScore -= this.turnNumber2 / 19;
                                    }

                                    if (inTheaterBox(n2, realMove) > 0) {
                                        if (this.unitSide[this.unitTypes[handle]] == 1) {
                                            captureScore += rollRandomStat(22);
                                        } else {
                                            captureScore -= rollRandomStat(22);
                                        }
                                    }

                                    if (this.unitSide[this.unitTypes[handle]] == 1 && this.turnNumber2 > 4 && this.computeTypeBalance() > 96 - this.getArmyLevel()) {
                                        captureScore -= rng.nextInt(9);
                                    }

                                    if (this.rollEncounter(n2, realMove) > 0) {
                                        if (this.unitSide[this.unitTypes[handle]] == 2) {
                                            captureScore += rollRandomStat(22);
                                        } else {
                                            captureScore -= rollRandomStat(22);
                                        }
                                    }

                                    if (extraPenalty > 0) {
                                        // Three rolls of 0 to 10 are subtracted, averaging a loss
                                        // of 15.
                                        captureScore = captureScore - rng.nextInt(11) - rng.nextInt(11) - rng.nextInt(11);
                                    }

                                    int type = this.unitTypes[handle];
                                    if (type == 6 || type == 37 || type == 69 || type == 57) {
                                        captureScore -= rollRandomStat(33);
                                    }

                                    // Uses the same difficultyLevel > 10 gate and ownerMap test as
                                    // storm damage.
                                    if (difficultyLevel > 10 && this.ownerMap[n2][realMove] > 0) {
                                        captureScore = captureScore - rng.nextInt(11) - rng.nextInt(11) - rollRandomStat(31);
                                    }

                                    if (this.canMoveBetween(false, n2, realMove, this.unitRow[handle], this.unitCol[handle]) > 0) {
                                        captureScore = rng.nextInt(11) + captureScore - rng.nextInt(11) - rng.nextInt(11) - rng.nextInt(11);
                                    }

                                    // Terrain codes 0 and 1 add 1. Other codes below 30 subtract
                                    // two rolls.
                                    if (this.terrainMap[n2][realMove] != 1
                                            && this.terrainMap[n2][realMove] != 0
                                            && this.terrainMap[n2][realMove] < 30) {
                                        captureScore = captureScore - randomAvgOfTwoTop(13) - randomAvgOfTwoLowest(13);
                                    } else {
                                        ++captureScore;
                                    }

                                    // Side 1 captures when the combat ratio exceeds 124 - score.
                                    // With a score of 15, the ratio must be over 109, so side-1
                                    // value has to beat side-2 value by roughly 10% or more.
                                    if (this.unitSide[this.unitTypes[handle]] == 1 && this.computeCombatRatio(n2, realMove, 1) > 124 - captureScore) {
                                        this.terrainGrid2[n2][realMove] = 1;
                                        this.unitGrid[n2][realMove] = 1;
                                        result = 1;
                                    }

                                    // Side-2 captures mark cellValue with -8 but leave result
                                    // alone, so the return value reports only side-1 gains.
                                    if (this.unitSide[this.unitTypes[handle]] == 2 && this.computeCombatRatio(n2, realMove, 1) < captureScore + 79) {
                                        this.terrainGrid2[n2][realMove] = 2;
                                        this.cellValue[n2][realMove] = -8;
                                    }
                                }
                            }
                        }
                    }
                }
                return result;
            }
        }
        return 0;
    }

    /**
     * Records a new skill
     *
     * @param gid skill gid (skillIndex)
     * @param hnd unit handle
     */
    public final void recordNewSkill(int gid, int hnd) {
        // Fills the first free slot and stops. When all 250 slots are taken, nothing is recorded
        // and no message is shown.
        for (int x = 0; x < 250; ++x) {
            if (this.cityStrength[x] == 0 && this.eventTargets[x] == 0) {
                this.cityStrength[x] = gid;
                this.eventTargets[x] = hnd;
                // Only side-1 units with an id from 901 to 999 produce text. The caption is
                // prepended, so the newest entry comes first.
                if (this.unitSide[this.unitTypes[hnd]] == 1 && gid > 900 && gid < 1000) {
                    this.captionText = "— " + this.unitNames2[hnd] + ": New skill: " + this.getBonusDescription(gid) + "\n" + this.captionText;
                    this.showMessage(0, "NEW SKILL!\n\n" + this.unitNames2[hnd] + ": " + this.getBonusDescription(gid) + ".\n\n");
                    String message = "New skill: " + this.getBonusDescription(gid) + " " + this.describeLocation(this.unitRow[hnd], this.unitCol[hnd]);
                    this.addLogEntry(hnd, message);
                }
                break;
            }
        }
    }

    /**
     * Adds unitFuel over every handle of the given type that has positive unitFuel and
     * unitStrength exactly 100. The result is 0 when none match.
     */
    public final int sumUnitHitsByType(int typeId) {
        int totalHits = 0;
        for (int unitId = 1; unitId < 980; ++unitId) {
            if (this.unitTypes[unitId] == typeId && this.unitFuel[unitId] > 0 && this.unitStrength[unitId] == 100) {
                totalHits += this.unitFuel[unitId];
            }
        }
        return totalHits;
    }

    /**
     * Finds the distance from the tile to the nearest land tile owned by side 1.
     *
     * @return the distance, or 68 if none is found
     */
    public final int findDistanceToEnemy(int r, int c) {
        // Each pass rescans the whole square of the current radius, including the centre, and
        // returns radius - 1. An owned land tile at the centre or next to it gives 0. The last
        // radius tried is 67, which returns 66, so 68 means nothing was found.
        for (int radius = 1; radius < 68; ++radius) {
            for (int i2 = c - radius; i2 < c + radius + 1; ++i2) {
                for (int i3 = r - radius; i3 < r + radius + 1; ++i3) {
                    if (i3 > -1 && i2 > -1 && i3 < 80 && i2 < 56 && this.terrainMap[i3][i2] > 0 && this.terrainGrid2[i3][i2] == 1) {
                        return radius - 1;
                    }
                }
            }
        }
        return 68;
    }

    /**
     * Describe if unit is encircled
     */
    public final String describeEncirclement(int hnd) {
        // A negative unitFlags value is read as the number of turns encircled. For example, -3
        // gives ", Encircled: 3 turn" plus pluralSuffix(3).
        return this.unitFlags[hnd] < 0 ? ", Encircled: " + -this.unitFlags[hnd] + " turn" + pluralSuffix(-this.unitFlags[hnd]) : "";
    }

    /**
     * Describe the unit's defense stance.
     */
    public final String describeDefenseStance(int hnd) {
        // Types 42 and 49 always get "persists". Other units pick a phrase by the terrain code of
        // their current tile.
        if (this.unitTypes[hnd] != 42 && this.unitTypes[hnd] != 49) {
            int defense = this.terrainMap[this.unitRow[hnd]][this.unitCol[hnd]];
            // Water tiles roll nextInt(11), and only the value 10 reaches the default. Land tiles
            // roll nextInt(13), so values 10, 11 and 12 all give "holds its ground", a chance of 3
            // in 13.
            return defense < 1 ? switch (rng.nextInt(11)) {
                case 0 -> "stands firm";
                case 1 -> "holds its position at sea.";
                case 2 -> "stands firm against the tide.";
                case 3 -> "maintains its formation.";
                case 4 -> "refuses to yield the waters.";
                case 5 -> "repels the naval assault.";
                case 6 -> "holds the line at sea.";
                case 7 -> "stands fast in the waves.";
                case 8 -> "endures the naval onslaught.";
                case 9 -> "anchors its defense.";
                default -> "remains unbroken on the high seas.";
            } : switch (rng.nextInt(13)) {
                case 0 -> "stands firm.";
                case 1 -> "maintains its position.";
                case 2 -> "refuses to retreat.";
                case 3 -> "holds the line.";
                case 4 -> "digs in.";
                case 5 -> "stands fast.";
                case 6 -> "repels the assault.";
                case 7 -> "remains unbroken.";
                case 8 -> "resists fiercely.";
                case 9 -> "endures the onslaught.";
                default -> "holds its ground.";
            };
        } else {
            return "persists";
        }
    }

    /**
     * Checks whether a unit of the same type as the specified unit exists at the location.
     */
    public final int hasUnitAt(int handle, int distance, int x) {
        // The handle passed in can match itself, so a unit standing on the given tile gives 1.
        for (int i = 1; i < 980; ++i) {
            if (this.unitTypes[i] == this.unitTypes[handle] && this.unitRow[i] == distance && this.unitCol[i] == x) {
                return 1;
            }
        }

        return 0;
    }

    /**
     * Picks a random matching unit at the location with the specified side;
     * a side below 1 matches any side.
     *
     * @return the unit handle, or -1 if none is found
     */
    public final int findUnitAt2(int distance, int x, int side) {
        // The blockedGrid count picks a target position among the matches. The rand-th matching
        // handle, in handle order, is returned; if fewer units match, the first match is kept.
        // With a count of 3 and a roll of 2, the second match is returned.
        int max = this.blockedGrid[distance][x];
        int rand = max > 1 ? rng.nextInt(max) + 1 : 1;
        int counter = 0;
        int found = -1;

        for (int i = 1; i < 980; ++i) {
            if (distance == this.unitRow[i] && x == this.unitCol[i]) {
                int type = this.unitTypes[i];
                if (type > -1 && this.unitAttack[type] > 0 && this.unitHealth[type] > 0 && (this.unitSide[type] == side || side < 1)) {
                    if (found == -1) {
                        found = i;
                    }
                    if (++counter == rand) {
                        found = i;
                    }
                }
            }
        }

        return found;
    }

    /**
     * Apply swamp penalties to units.
     */
    public final void applySwampPenalty(int hnd, int distance, int x) {
        int type = this.unitTypes[hnd];
        // Type-48 units never take swamp penalties.
        if (type != 48) {
            int tile = this.terrainMap[distance][x];
            // Only terrain codes 2 and 12 apply, and only to unit types with positive defense.
            if ((tile == 2 || tile == 12) && this.unitDefense[type] > 0) {
                if (this.unitAttack[type] > 0 && this.unitHealth[type] > 0) {
                    // Fatigue rises by twice the count of adjacent same-side units plus a roll
                    // below 10 + resourceCounts[0] / 5. The sum is passed through clampRandom with
                    // limits 0 and 100.
                    this.unitFatigue[hnd] = clampRandom(this.unitFatigue[hnd] + 2 * this.countAdjacentUnits(distance, x, this.unitSide[type], 1) + rng.nextInt(10 + this.resourceCounts[0] / 5), 0, 100);
                }

                // A side-1 unit with containsPoint(921, hnd) > 0 takes the move-point loss only
                // when nextInt(100) is 50 or less, which happens 51 times in 100.
                if (this.unitSide[this.unitTypes[hnd]] != 1 || this.containsPoint(921, hnd) <= 0 || rng.nextInt(100) <= 50) {
                    // Types with positive airbaseStrength lose 2 move points, and all others lose
                    // 1. As with storm damage, the total can go below zero.
                    if (this.airbaseStrength[this.unitTypes[hnd]] > 0) {
                        this.unitMovePoints[hnd] -= 2;
                        if (this.unitSide[this.unitTypes[hnd]] == 1) {
                            this.unitOrder[hnd] = 13;
                            if (this.activeSide == 0 && this.messageCode != 11) {
                                this.messageCode = 1;
                                this.statusText = "Swamp: Lost 2 move points (MPs)";
                            }
                        }
                    } else {
                        --this.unitMovePoints[hnd];
                        if (this.unitSide[this.unitTypes[hnd]] == 1) {
                            this.unitOrder[hnd] = 14;
                            if (this.activeSide == 0 && this.messageCode != 11) {
                                this.messageCode = 1;
                                this.statusText = "Swamp: Lost 1 move point (MP)";
                            }
                        }

                    }
                }
            }
        }
    }

    public final void reportRandomUnitEvents() {
        if (this.turnNumber2 > 2) {
            // Each of the five checks has its own seed offset and period, caps the count of its
            // type at 4 and needs an active unit of a linked type. This first one runs only after
            // turn 2. With getMinMoves() at 1 and turn 10, its period is 1 + 1 + 0 + 6 = 8.
            if ((this.turnNumber2 + this.seedA) % (this.getMinMoves() + 1 + this.turnNumber2 / 30 + 6) == 0 && this.countUnitsOfType(13) < 4 && this.hasActiveUnit(10) > 0) {
                int handle = this.addResourceUnit(13);
                if (handle > 0) {
                    this.appendHint("— " + unitNames[this.unitTypes[handle]] + ".\n");
                }
            }
        }

        if ((this.turnNumber2 + this.seedB) % (this.getMinMoves() + turnNumber2 / 30 + 6) == 0 && this.countUnitsOfType(20) < 4 && this.hasActiveUnit(14) > 0) {
            int handle = this.addResourceUnit(20);
            if (handle > 0) {
                this.appendHint("— " + unitNames[this.unitTypes[handle]] + ".\n");
            }
        }

        if ((this.turnNumber2 + this.seedC) % (this.getMinMoves() + this.turnNumber2 / 30 + 5) == 0 && this.countUnitsOfType(36) < 4 && this.hasActiveUnit(5) > 0) {
            int handle = this.addResourceUnit(36);
            if (handle > 0) {
                this.appendHint("— " + unitNames[this.unitTypes[handle]] + ".\n");
            }
        }

        if ((this.turnNumber2 + this.seedD) % (this.getMinMoves() + this.turnNumber2 / 30 + 8) == 0 && this.countUnitsOfType(16) < 4 && this.hasActiveUnit(6) > 0) {
            int handle = this.addResourceUnit(16);
            if (handle > 0) {
                this.appendHint("— " + unitNames[this.unitTypes[handle]] + ".\n");
            }
        }

        // Shares seedD with the previous check but uses a period one longer, so the two fire on
        // different turns.
        if ((this.turnNumber2 + this.seedD) % (turnNumber2 / 30 + this.getMinMoves() + 9) == 0 && this.countUnitsOfType(54) < 4 && this.hasActiveUnit(33) > 0) {
            int handle = this.addResourceUnit(54);
            if (handle > 0) {
                this.appendHint("— " + unitNames[this.unitTypes[handle]] + ".\n");
            }
        }
    }

    /**
     * Vibrate the device
     */
    public final void vibrateDevice() {
        // Needs the stored vibrator to exist and report hardware. On API 26 and later the effect
        // comes from VibrationHelper through the system service.
        if (this.vibrator != null && this.vibrator.hasVibrator()) {
            if (Build.VERSION.SDK_INT >= 26) {
                ((Vibrator) this.getSystemService(VIBRATOR_SERVICE)).vibrate(VibrationHelper.shortVibration());
            } else {
                // The pattern waits 0 ms, vibrates 111 ms and pauses 0 ms. The repeat index -1
                // means it plays once.
                long[] a = new long[]{0L, 111L, 0L};
                this.vibrator.vibrate(a, -1);
            }
        }
    }

    /**
     * Determines the combat ratio.
     */
    public final int computeCombatRatio(int distance, int x, int i3) {
        // Coordinates pass through clampRandom with the grid limits before both sides' values are
        // summed.
        int e1 = this.sumUnitValue(1, clampRandom(distance, 0, 79), clampRandom(x, 0, 55), i3);
        int e2 = this.sumUnitValue(2, clampRandom(distance, 0,  79), clampRandom(x, 0, 55), i3);
        // With values on both sides the ratio is 100 × e1 / e2, truncated, so 300 against 200
        // gives 150. Only side 1 present gives 200, only side 2 gives 20, and neither gives 100.
        if (e1 > 0 && e2 > 0) {
            return 100 * e1 / e2;
        } else if (e1 > 0) {
            return 200;
        } else {
            return e2 > 0 ? 20 : 100;
        }
    }

    /**
     * Sums the strength of the units at the location.
     */
    public final int sumStrengthAt(int distance, int x) {
        int totalStrength = 0;

        for (int i = 1; i < 980; ++i) {
            // Only units with unitFlags exactly 0, positive hp and a type with positive attack
            // count.
            if (this.unitRow[i] == distance && this.unitCol[i] == x && this.unitHp[i] > 0 && this.unitTypes[i] > -1 && this.unitFlags[i] == 0 && this.unitAttack[this.unitTypes[i]] > 0) {
                int strength = 300 - this.unitFatigue[i];
                // Each unit adds (300 - fatigue) × hp × attack / 300 / 3. With hp 3 and attack 4,
                // fatigue 0 gives 4 and fatigue 100 gives 2400 / 300 / 3 = 2, truncated.
                // Multiplying before dividing keeps precision that early division would lose.
                totalStrength += strength * (this.unitHp[i] * this.unitAttack[this.unitTypes[i]]) / 300 / 3;
            }
        }

        return totalStrength;
    }
}
