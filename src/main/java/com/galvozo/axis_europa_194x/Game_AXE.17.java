/*
 * Holds the state of one game as parallel arrays and runs the rules that read and change it. The
 * state covers unit slots, per-type tables, cities and several 80 by 56 grids, and every method
 * works on these shared fields rather than on parameters. Some methods only search, returning an
 * index or -1/0 when nothing matches: pair tables, cities, unit names and tile counts. Others
 * change state or talk to the device: railway destruction, the achievement log, vibration, and
 * moveUnitTowards. That AI step rates each adjacent tile, moves the unit to the lowest-rated one,
 * and retries itself, bounded by its attempt counter.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Vibrator;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Objects;
import java.util.Random;

import unnamed.GameMath;
import unnamed.VibrationHelper;

/**
 * The game runs as an Android Activity, which gives it openFileOutput for the log file and
 * getSystemService for vibration.
 */
public class Game_AXE extends Activity {

    /**
     * Static, so one generator is shared by every rule that rolls chance, including the railway
     * rolls and the tile-rating tie breaks.
     */
    public static final Random rng = new Random();

    /**
     * These static settings outlive a single Activity instance, so values set in one game stay
     * until they are overwritten.
     */
    public static int cursorStyle = 1;
    public static int baseCost = 700;
    public static int instantMoveEnabled = 1;
    public static int airFlag = 2;
    public static int bombCount = 3;
    public static int turnNumber = 1;
    public static int turnPhase = 1;
    public static int mapWidth2 = 700;
    public static int bonus = 0;
    public static int fadeLevel = 0;
    public static int weatherLevel = 1;
    public static int eventFlag = 1;
    public static int bonusScore = 0;
    public static int idleTurns = 0;
    public int auxValue;
    public Vibrator vibrator;
    /**
     * lastNavalRow and boardLeft form one tile pair, first and second grid index; moveUnitTowards
     * adds a random penalty for side-2 units on that tile while activeSide is above 0.
     */
    public int lastNavalRow;
    public int boardLeft;
    public final Bitmap[] tileBitmaps = new Bitmap[78];
    /**
     * countryCodes and countryNames are parallel, so one country index reads both; index 0 is the
     * "ALL" entry and 1 is "Axis".
     */
    public final String[] countryCodes = { "ALL", "Axis", "UK", "FR", "GRE", "NOR", "SWE", "SPA", "TUR", "SAM", "USA", "USSR"};
    public final String[] countryNames = { "ALL","Axis", "UK", "France", "Greece", "Norway", "Sweden", "Spain", "Turkey", "South America", "USA", "USSR"};
    public int debugMode2 = 0;
    public boolean gameOver = false;
    /**
     * status and status_2 are the two lines of a message; validateNavalTransport fills both and
     * sets messageCode 8510 whenever it refuses.
     */
    public String status = "";
    public String status_2 = " ";
    public final StringBuilder logBuilder = new StringBuilder();
    /**
     * turnNumber2 and the seeds feed the modulo rotations in moveUnitTowards, so the same unit
     * weighs tiles differently from turn to turn.
     */
    public int turnNumber2 = 1;
    public int seedA = 0;
    public int seedB = 0;
    public int seedC = 0;
    public int seedD = 0;
    public int activeSide = 0;
    /**
     * selectedUnit and selectedY are compared as a tile pair (first, second grid index) in
     * moveUnitTowards, not as a unit slot.
     */
    public int selectedUnit = -1;
    public int selectedY = -1;
    public int alertCount = 0;
    public int targetId = -1;
    public int secondTargetId = -1;
    public int flagC = 0;
    public int moveCount = 0;
    /**
     * Incremented on every return from moveUnitTowards and on some rejected tiles, so it counts
     * attempts as well as moves.
     */
    public int actionCount = 0;
    public int airCount = 0;
    public int cityCount = 0;
    public int fogLevel = 0;
    public int aiDifficulty = 0;
    public int droneTarget = -1;
    public int terrainFlagB = -9;
    public int scrollOffset = 0;
    public int messageCode = 0;
    public int debugMode = 0;
    public int currentYear = 1940;
    public int scrollX = 0;
    public int pendingEvents = 0;
    /**
     * cityFlags and objectiveCols hold 15 coordinate pairs searched together by findUnitSlotIndex.
     */
    public final int[] cityFlags = new int[15];
    public final int[] objectiveCols = new int[15];
    /**
     * airStrength and armyCols hold 11 coordinate pairs searched together by findUnitPairIndex.
     */
    public final int[] airStrength = new int[11];
    public final int[] armyCols = new int[11];
    /**
     * These 82-entry tables are indexed by unit type, read as e.g. unitSide[unitTypes[unit]], not
     * by unit slot.
     */
    public final int[] canAttackFlags = new int[82];
    public final String[] unitNames = new String[82];
    public final int[] unitHealth = new int[82];
    public final int[] unitSide = new int[82];
    public final int[] unitDefense = new int[82];
    /**
     * City tables share one index; checkGreenland starts at 1, so slot 0 is never read there.
     */
    public final int[] cityRow = new int[164];
    public final int[] cityCol = new int[164];
    public final int[] cityOwner = new int[164];
    public final String[] cityNames = new String[164];
    /**
     * Per-unit slots share one index up to 979; slot 0 means no unit, since findUnitByName returns
     * 0 for not found and moveUnitTowards rejects indexes below 1.
     */
    public final String[] unitNames2 = new String[980];
    public final int[] unitTypes = new int[980];
    public final int[] unitFlags = new int[980];
    public final int[] unitRow = new int[980];
    public final int[] unitCol = new int[980];
    public final int[] unitMovePoints = new int[980];
    public final int[] unitHp = new int[980];
    public final int[] unitAction = new int[980];
    public final int[] unitCountry = new int[980];
    /**
     * The grids are indexed [first 0..79][second 0..55], matching every loop bound here;
     * terrainGrid2 holds the owning side, compared with 1 or 2.
     */
    public final int[][] cellThreat;
    public final int[][] cellAlly;
    public final int[][] terrainGrid;
    public final int[][] terrainMap;
    public final int[][] blockedGrid;
    public final int[][] ownerMap;
    public final int[][] terrainGrid2;


    /**
     * Destroy railway tiles held by owner 2, each with a chance.
     */
    public final void destroyEnemyRailways(){

        // Each destruction raises the dice bound for later tiles, so odds fall as more track is
        // cut, and tiles scanned first get the best odds.
        int counter = 0;
        for(int row = 0; row< 56; row++)
            for (int col = 0; col< 80; col++) {
                if ((terrainMap[col][row] == 15)&&(terrainGrid2[col][row]==2)) {

                    // Succeeds when a roll in 0..bound-1 is under blockedGrid+1. Example: command
                    // level 2, counter 0, blockedGrid 0 gives nextInt(4) < 1, a 1 in 4 chance. The
                    // bound stays positive only while getCommandLevel() is below 6 plus counter.
                    if (rng.nextInt(6-(getCommandLevel())+counter) < blockedGrid[col][row]+1) {

                        terrainMap[col][row] = 1; counter++;

                    }
                }

            }

        // Nothing is logged when no tile was destroyed.
        if (counter>0)
            logMessage(GameMath.buildWithInt(counter, "— Enemy troops destroyed ", " piece").append(pluralSuffix(counter))
                    .append(" of railway network under their control.\n").toString());
    }


    /**
     * Append an achievement record to achievements.txt unless debugMode2 is set.
     */
    public final void logEvent(int code, int level2, int level3) {
        // Any positive debugMode2 turns off the file log entirely.
        if (debugMode2>0) return;
        // Try-with-resources closes the writer; MODE_APPEND keeps earlier records. Each line reads
        // |code|level2|level3|date| and a write failure is dropped silently.
        try (OutputStreamWriter log = new OutputStreamWriter(openFileOutput("achievements.txt", MODE_APPEND));) {
            log.append("|").append(String.valueOf(code)).append("|").append(String.valueOf(level2)).append("|").append(String.valueOf(level3)).append("|")
                    .append(currentDate(0)).append("|").append("\n");

        } catch (IOException ex) {

        }
    }

    /**
     * Does nothing when no vibrator field is set or the device has no vibrator.
     */
    public final void vibrate2(int length) {
        if ((vibrator != null) && (vibrator.hasVibrator())){
            // From API 26 the effect is built by VibrationHelper.vibrateFor and sent through a
            // freshly fetched system service, not through the vibrator field.
            if (Build.VERSION.SDK_INT >= 26)
                ((Vibrator) Objects.requireNonNull(getSystemService("vibrator"))).vibrate(VibrationHelper.vibrateFor(length));
            else {
                // Zero start delay, then length milliseconds on, then a zero pause.
                long[] pattern = {0, length, 0};
                vibrator.vibrate(pattern, -1); // -1 indicates the pattern will not repeat
            }
        }
    }

    /**
     * Compares the summed unit value of one side with the opposing side (3 - index) inside the
     * given range, as a percentage.
     */
    public final int combatRatio(int row, int column, int range,
                                 int countryListIndex) {
        int cnt1, cnt2, cnt;
        cnt1 = sumUnitValue(countryListIndex, row, column, range);
        cnt2 = sumUnitValue(3 - countryListIndex, row, column, range);
        // Example: 150 against 100 gives 150. Fixed values cover the empty cases: only own units
        // 220, only enemy 40, neither 100.
        if (cnt1 > 0 && cnt2 > 0) cnt = (cnt1 * 100) / cnt2;
        else if (cnt1 > 0) cnt = 220;
        else if (cnt2 > 0) cnt = 40;
        else cnt = 100;
        return cnt;
    }


    /**
     * Count tiles with value 125 held by an owner.
     */
    public final int countTilesOfOwner(int owner) {

        int found=0;


        // Scans the whole 80 by 56 grid and returns 0 when nothing matches.
        for(int col = 0; col< 80; col++)
            for (int row = 0; row< 56; row++) {
                if ((cellThreat[col][row] == 125)&&(terrainGrid2[col][row]==owner)) {found++;}

            }


        return found;
    }

    /**
     * Returns 1 if a GREENLAND city in the north-west corner is held by owner 1.
     */
    public final int checkGreenland() {
        // Needs the city's first coordinate 9..19, its second below 8, side 1 owning the tile and
        // the name containing GREENLAND; the first such city ends the search.
        for (int i = 1; i < 164; i++)
            if ((cityRow[i] > 8) && (cityCol[i] < 8))
                if ((cityRow[i] < 20) && (terrainGrid2[cityRow[i]][cityCol[i]] == 1))
                    if (cityNames[i].contains("GREENLAND")) return 1;
        return 0;
    }


    /**
     * Validate whether Naval Transport might be able to execute this action.
     */
    public final int validateNavalTransport(int unit, int partialSituation,int outOfSupply) {


        // Any unit slot below 1 or any type other than 48 fails quietly, without setting a
        // message.
        if ((unit<1)||(unitTypes[unit]<0)||(unitTypes[unit]!=48)) return 0;
        // The checks run in a fixed order and the first failure sets the message and returns 0, so
        // only one reason is ever shown.
        if (outOfSupply>0)
            if (unitFlags[unit]<0) {
                messageCode = 8510; status="Cannot be out of supply while"; status_2 ="carrying out this particular action"; return 0;
            }

        // The message wording is built from partialSituation using pluralSuffix.
        if (unitMovePoints[unit]<partialSituation) {
            messageCode = 8510; status = GameMath.buildWithInt(partialSituation, "Need at least ", " move point ")
                    .append(pluralSuffix(partialSituation)).append(" (MP").append(pluralSuffix(partialSituation)).append(")")
                    .toString();
            status_2 = "to carry out this particular action";
            return 0;
        }
        // Fails when the terrain under the unit is below 1.
        if (terrainMap[unitRow[unit]][unitCol[unit]]<1) {
            messageCode = 8510; status="Cannot carry out this action while"; status_2 ="being transporter in naval mode"; return 0;}
        return 1;
    }



    /**
     * Find the index of a (row, col) pair in the 11-entry table, -1 if not found.
     */
    public final int findUnitPairIndex(int row, int col) {


        // Linear scan; with duplicate pairs the lowest index wins.
        for (int i =0; i<11; i++)  if ((airStrength[i]==row)&&(armyCols[i]==col)) return (i);
        return -1;
    }




    /**
     * Find the first unit of type 53 whose name contains the given text.
     */
    public final int findUnitByName(String name) {

        // An empty name returns 0 at once; otherwise only type-53 units with a name are tested, by
        // substring match, first hit wins.
        if (name.isEmpty()) return 0;
        for (int i =1; i<980; i++)
            if ( (unitTypes[i]==53)&&(unitNames2[i]!=null)&&(unitNames2[i].contains(name))) return i;

        return 0;
    }

    /**
     * Find CityIndex, returns -1 if not found.
     */
    public final int findUnitSlotIndex(int row, int col) {


        // Same lowest-index-first scan as findUnitPairIndex, over the 15 city pairs.
        for (int i =0; i<15; i++)  if ((cityFlags[i]==row)&&(objectiveCols[i]==col)) return (i);
        return -1;
    }


    /**
     * Move the Unit towards the Tile at Column, Row, choosing the next tile by an AI rating.
     */
    public final int moveUnitTowards(int plr_type, int defender_col, int row_init, int col_in, int moveMode, int logic) {
        // plr_type is the unit slot, defender_col and row_init the target's first and second grid
        // index, and col_in the attempt count. ToS is a tile rating where lower is better, and
        // brw/bcl record the best tile.
        int ToS; int bst; int bcl; int brw; int i, j;
        // Rejects a bad unit, an off-grid target, or more than 19 attempts; the attempt limit is
        // what ends the retries further down.
        if (plr_type<1 || unitTypes[plr_type]<0 || col_in>19 ||defender_col<0 || row_init<0
                || defender_col>=80 || row_init>=56) {
            // The diagnostic is built only in developer mode, and array reads go through
            // clampRandom with the array bounds.
            if ((debugMode2!=0) && (debugMode==0) && (col_in<20)){

                StringBuilder sb = GameMath.buildWithInt(col_in, "MoveTowards BAD parameters\n\nTryC=", "\n\nUnit-Name=");
                sb.append(unitNames2[clampRandom(plr_type, 0, 979)]);
                sb.append("\nUT=");
                int ut = clampRandom(unitTypes[clampRandom(plr_type, 0, 979)], 0, 81);
                GameMath.appendWithInt(sb, unitNames[ut], "\nToX=", defender_col, "\nToY=");
                devLog(sb.append(row_init).append("\nAi-Logic-ID=").append(logic).append("\n\nTryC=").append(col_in)
                        .append("\n\n").toString());}
            return (actionCount++);
        }

        // An adjacent target is entered directly with move mode 1, ignoring moveMode.
        if (distance(unitRow[plr_type], unitCol[plr_type], defender_col, row_init)==1) {
            moveUnit(plr_type, defender_col, row_init, col_in+1, 1, logic); return (actionCount++);
        }

        // When the unit already stands on the target, a developer note is logged. The code then
        // falls to the retry below, which repeats until col_in passes 19.
        if ((defender_col==unitRow[plr_type])&&(row_init==unitCol[plr_type])&&(debugMode==0)){
            StringBuilder sb = new StringBuilder("MoveTowards\n\n");
            GameMath.appendWithInt(sb, unitNames2[plr_type], " (XY=", defender_col, ":");
            devLog(sb.append(row_init).append(") is trying to move towards the location it is already located in!" +
                    "\n\nLogic-ID: ").append(logic).append("\n\n").append("____").toString());
        }
        // Only distance 1 is accepted inside the 5 by 5 window, so just the immediate neighbours
        // are rated.
        if (distance(defender_col, row_init, unitRow[plr_type], unitCol[plr_type])>1) {
            bst=98979; bcl=-1; brw=-1;

            for (j=unitRow[plr_type]-2; j<unitRow[plr_type]+3; j++) {
                for (i=unitCol[plr_type]-2; i<unitCol[plr_type]+3; i++) {
                    // Drops tiles off the 80 by 56 grid and the unit's own tile.
                    if (j<=-1 || i<=-1 || j>= 80 || i>= 56) continue;
                    if (j==unitRow[plr_type]&&i==unitCol[plr_type]) continue;

                    // Only tiles of the same kind as the current one
                    if (!(((terrainMap[j][i]>0)&&(terrainMap[unitRow[plr_type]][unitCol[plr_type]]>0))
                            ||((terrainMap[j][i]<1)&&(terrainMap[unitRow[plr_type]][unitCol[plr_type]]<1)))) continue;
                    // Check EnemyZOC
                    if ((((terrainGrid2[j][i]==unitSide[unitTypes[plr_type]])&&(unitHp[plr_type]<1)||(unitHp[plr_type]>1))||(unitHp[plr_type]==1&&findUnitAt2(j, i, 3 - unitSide[unitTypes[plr_type]])<1)||(unitTypes[plr_type]==49&&blockedGrid[j][i]<1))
                            &&(distance(j, i, unitRow[plr_type], unitCol[plr_type])==1)) {
                        // Don't enter German Owner-Areas !
                        if ((unitTypes[plr_type]==31)&&(currentYear<1942)&&(unitCountry[plr_type]==2)
                                &&(defender_col>33)&&((row_init>15)&&(row_init<21))) {actionCount++; continue;}

                        // Side-1 units and side-2 units other than type 50 pass; type 50 passes
                        // only where findUnit finds no type 18.
                        if (!((unitSide[unitTypes[plr_type]]==1)||((unitTypes[plr_type]!=50)&&(unitSide[unitTypes[plr_type]]==2))
                                ||((unitTypes[plr_type]==50)&&(findUnit(j, i, 18)<1)))) continue;
                        // Do not attack German Owner-areas
                        if (unitSide[unitTypes[plr_type]]==1&&((terrainMap[unitRow[plr_type]][unitCol[plr_type]]<1)&&(getAirFlag(unitTypes[plr_type])<1)
                                &&((findUnit(j, i, 31)>0)||(findUnit(j, i, 44)>0)||(findUnit(j, i, 53)>0)||(findUnit(j, i, 49)>0)||(findUnit(j, i, 50)>0)))) {actionCount++; continue;}

                        // Rating of the tile, lower is better
                        ToS=distance(j, i, defender_col, row_init)*19;
                        // Units allowed to attack weigh in enemy strength around the tile, scaled
                        // down by a small random divisor.
                        if (canAttackFlags[unitTypes[plr_type]]>0) ToS=ToS+computeStrength(j, i, 3 - unitSide[unitTypes[plr_type]], rollRandomStat(3)+1)/(randomSign() + 6);

                        if (hasUnitAt(plr_type, j, i)>0) ToS++;
                        // Track-to-track moves get the biggest cut, larger for side 1, so units
                        // tend to stay on rail.
                        if (terrainMap[j][i]==15) {
                            if (terrainMap[unitRow[plr_type]][unitCol[plr_type]]==15) {
                                if (unitSide[unitTypes[plr_type]]==1) {ToS=ToS-7; ToS=ToS-rollRandomStat(22);}
                                else ToS=ToS-rollRandomStat(11);
                            } else ToS=ToS-rollRandomStat(5); // Railway
                        }

                        if ((unitTypes[plr_type]==55)||(unitTypes[plr_type]==73))
                            if ((((seedD+plr_type)+(turnNumber2+seedC)/7)%2)==0) {
                                if ((findUnitAt3(j, i, 71)>0)||(findUnitAt3(j, i, 51)>0)||(findUnitAt3(j, i, 43)>0)||(findUnitAt3(j, i, 32)>0)) ToS++;}

                        // Terrain -2 is cheap for side 2 and costs a flat 14 for others.
                        if (terrainMap[j][i]==-2) {if (unitSide[unitTypes[plr_type]]==2) ToS=ToS+1+rollRandomStat(7); else ToS=ToS+14;}

                        // Draw units of the same kinds together to form stacks
                        if ((unitTypes[plr_type]==53)&&((findUnit(j, i, 53)>0)||findUnit(j, i, 31)>0)) {ToS=ToS+rollRandomStat(19);}
                        // These positive rolls raise the rating, so they work against tiles
                        // already holding the named types.
                        if ((unitTypes[plr_type]==31)&&(findUnit(j, i, 31)>0)) {ToS=ToS+rollRandomStat(25);}
                        if ((unitTypes[plr_type]==31)&&(findUnit(j, i, 53)>0)) {ToS=ToS+rollRandomStat(11);}
                        if ((unitTypes[plr_type]==44)&&(findUnit(j, i, 44)>0)) {ToS=ToS+rollRandomStat(19);}

                        // Edges:
                        if ((isEdgeHex(j, i)>0)) ToS--;

                        // Type 49 is penalised only on tiles holding type 49 without type 44.
                        if ((unitTypes[plr_type]==49)&&(findUnit(j, i, 44)<1)&&(findUnit(j, i, 49)>0)) ToS=ToS+rollRandomStat(19);

                        // Applies to side-2 units on terrain below 1 with no transport flag: near
                        // the first type group the rating rises, near the second it falls.
                        if (((unitSide[unitTypes[plr_type]]==2))&&(terrainMap[unitRow[plr_type]][unitCol[plr_type]]<1)
                                &&(getTransportFlag(unitTypes[plr_type])<1)) {
                            if ((findNearbyUnit(j, i, 32)>0)||(findNearbyUnit(j, i, 43)>0)||(findNearbyUnit(j, i, 51)>0)||(findNearbyUnit(j, i, 71)>0)
                                    ||(findNearbyUnit(j, i, 42)>0)) ToS=ToS+rollRandomStat(11);
                            if ((findCell(j, i, 32)>0)||(findCell(j, i, 43)>0)||(findCell(j, i, 51)>0)||(findCell(j, i, 71)>0)
                                    ||(findCell(j, i, 42)>0)) ToS=ToS+rollRandomStat(4);
                        }

                        if (((unitSide[unitTypes[plr_type]]==2))&&(terrainMap[unitRow[plr_type]][unitCol[plr_type]]<1)
                                &&(getTransportFlag(unitTypes[plr_type])<1)) {
                            if ((findNearbyUnit(j, i, 31)>0)||(findNearbyUnit(j, i, 44)>0)||(findNearbyUnit(j, i, 53)>0)||(findNearbyUnit(j, i, 50)>0)) ToS=ToS-rollRandomStat(6);
                            if ((findCell(j, i, 31)>0)||(findCell(j, i, 44)>0)||(findCell(j, i, 53)>0)||(findCell(j, i, 50)>0)) ToS=ToS-rollRandomStat(3);
                        }

                        if ((unitTypes[plr_type]==25)||(unitTypes[plr_type]==41)||(unitTypes[plr_type]==4)){
                            if ((findNearbyUnit(j, i, 25)>0)||(findNearbyUnit(j, i, 41)>0)||(findNearbyUnit(j, i, 4)>0)
                            )
                                ToS=ToS+rollRandomStat(9);
                        }

                        if (unitTypes[plr_type]==44){
                            if ((findNearbyUnit(j, i, 44)>0))
                                ToS=ToS+rollRandomStat(9);
                            if ((findCell(j, i, 44)>0))
                                ToS=ToS+rollRandomStat(7);
                        }

                        if ((unitTypes[plr_type]==31)){
                            if ((findNearbyUnit(j, i, 31)>0))
                                ToS=ToS+rollRandomStat(9);
                            if ((findCell(j, i, 31)>0))
                                ToS=ToS+rollRandomStat(7);
                        }

                        if ((unitTypes[plr_type]==53)){
                            if ((findNearbyUnit(j, i, 53)>0))
                                ToS=ToS+rollRandomStat(5);
                            if ((findCell(j, i, 53)>0))
                                ToS=ToS+rollRandomStat(3);
                        }

                        if ((isBlockedTile(j, i)>0)) ToS--;

                        if ((unitSide[unitTypes[plr_type]]==2)&&(terrainMap[unitRow[plr_type]][unitCol[plr_type]]<1)
                                &&(getTransportFlag(unitTypes[plr_type])<1)&&(terrainGrid2[j][i]==1)) ToS=ToS+rng.nextInt(5);
                        // Units with unitHp below 2 avoid tiles with a blockedGrid value that
                        // their side does not own.
                        if (unitHp[plr_type]<2&&(terrainGrid2[j][i]!=unitSide[unitTypes[plr_type]])&&(blockedGrid[j][i]>0)) {ToS++; ToS=ToS+rng.nextInt(3);}
                        if (unitDefense[unitTypes[plr_type]]>0&&unitHealth[unitTypes[plr_type]]>0) {if ((findUnitAt(j, i)>0)) ToS--;}
                        // At full health a unit gets a per-turn modular rating on terrain-3 tiles
                        // with a blockedGrid value.
                        if (unitHp[plr_type]>=unitHealth[unitTypes[plr_type]]&&unitHp[plr_type]>0)
                            if ((terrainMap[j][i]==3)&&(blockedGrid[j][i]>0)) {ToS++; ToS=GameMath.modSum((turnNumber2/3)+plr_type, seedB, 5, ToS);}

                        if ((ownerMap[j][i]>0)) {ToS++; ToS=ToS+rng.nextInt(2);}
                        if ((unitHealth[unitTypes[plr_type]]<1)&&(findUnitAt(j, i)>0)) {ToS++;}
                        if ((unitSide[unitTypes[plr_type]]==2)&&(lastNavalRow==j&&boardLeft==i)&&(activeSide>0)) ToS=ToS+rollRandomStat(17);


                        if ((unitSide[unitTypes[plr_type]]==2)&&(findUnit(j, i, 18)>0)) {
                            if (unitHp[plr_type]==2) ToS--;
                            else ToS++;
                        }

                        if ((selectedUnit==j&&selectedY==i)) ToS=ToS+rng.nextInt((unitSide[unitTypes[plr_type]]==1)? 8 : 16);

                        // Terrain 1 or 30 and above gets one off; any other terrain costs 3.
                        if ((terrainMap[j][i]==1)||(terrainMap[j][i]>=30)) ToS--; else ToS=ToS+3;

                        // Units with defense and health pay 1 to 4 times blockedGrid. Others earn
                        // 1 to 3 times blockedGrid when they have no unit on the tile.
                        if (unitDefense[unitTypes[plr_type]]>0&&unitHealth[unitTypes[plr_type]]>0) {
                            ToS=ToS+(((turnNumber2+plr_type+seedC)%4)+1)*blockedGrid[j][i];
                        } else {
                            if (hasUnitAt(plr_type, j, i)==0)
                                ToS=ToS-(((turnNumber2+plr_type+seedA)%3)+1)*blockedGrid[j][i];
                        }
                        // Up to 5 random points are added when canMoveBetween allows the step.
                        // Side 2 pays one more if the target has a blockedGrid value and side 2
                        // does not own it.
                        if (canMoveBetween(true, j, i, unitRow[plr_type], unitCol[plr_type])>0) {ToS=rng.nextInt(6)+ToS; if ((unitSide[unitTypes[plr_type]]==2)&&(terrainGrid2[defender_col][row_init]!=2)&&(blockedGrid[defender_col][row_init]>0)) ToS++;}

                        // Keep the best rating; ties are decided by chance
                        if (ToS<bst || (ToS==bst && rng.nextInt(2)==0)) {bst=ToS; bcl=i; brw=j;}
                    }
                }
            }
        } else {bcl=-1; brw=-1;}



        // Moves to the best tile; if none passed, retries with the target passed through
        // clampRandom and the attempt count raised, so fresh random ratings may find a tile.
        if (brw>-1) moveUnit(plr_type, brw, bcl, col_in+1, moveMode, logic);
        else actionCount=moveUnitTowards(plr_type, clampRandom(defender_col, 0, 79), clampRandom(row_init, 0, 55), col_in+1, moveMode, logic);

        // Returns the count before incrementing it.
        return (actionCount++);
    }

}
