/*
 * Places a scripted roster of units on one turn, scales a value against the map's terrain cells,
 * and saves a finished game as a hall-of-fame record, all inside one Android Activity whose public
 * fields hold the shared state. addUnits runs only while turnNumber2 is 2 and places every unit
 * through createUnitAt. Each position comes from a single static Random, so a unit's square
 * depends on every draw made before it. saveHighScore packs the combat counters into one number
 * and, once conquests reach 21, appends a pipe-delimited line to the app-private file hof.txt.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Random;
import unnamed.GameMath;

/**
 * Extends Activity so that openFileOutput is available when a record is saved.
 */
public class Game_AXE extends Activity {

    /**
     * One generator serves every instance and the static initializer. It is created without a
     * seed, so placements and record numbers differ between runs, and any extra draw shifts the
     * values that later calls receive.
     */
    public static final Random rng = new Random();
    public final Paint paint = new Paint();
    public static int initialCount;
    public static int phase2;

    public final Bitmap[] tileBitmaps = new Bitmap[78];
    /**
     * Starts at 1, and addUnits acts only when this equals 2, so a call on any other turn places
     * nothing.
     */
    public int turnNumber2 = 1;
    /**
     * Read by addUnits to set the first unit's move points; a value of 0 gives -1 there.
     */
    public int seedD = 0;
    public int cityCount5 = 0;
    public int selectedUnit2 = -1;
    public int hoverUnit = -1;
    /**
     * The divisor for every percentage in saveHighScore; while it is 0, the packed score stays 0.
     */
    public int combatCount2 = 0;
    /**
     * animTimer, bonusC and destroyedCount each become a percentage of combatCount2 when a record
     * is saved.
     */
    public int animTimer = 0;
    public int bonusC = 0;
    public int destroyedCount = 0;
    public int actionCount = 0;
    public int targetId = -1;
    public int lastEventCode = -9;
    public int dayCount = 0;
    public int scrollX = 0;
    public int pendingEvents2 = 0;
    /**
     * Divided by conquests and then by 6 for one record field, truncating at each step.
     */
    public int aiPhase = 0;
    public final int[] objectiveValues = new int[15];

    /**
     * Indexed as [column][row]. scoreFromDensity walks 80 columns by 56 rows, so both dimensions
     * must be at least that large.
     */
    public final int[][] terrainMap;

    public final int[] cityOwner = new int[164];

    /**
     * Indexed by the value createUnitAt returns, which must therefore stay below 980; addUnits
     * writes here only when that value is positive.
     */
    public final int[] unitMovePoints = new int[980];
    /**
     * Static, so it outlives a single instance, and it is copied into every saved record.
     */
    public static int bonusScore2;

    static {
        // nextInt(5) yields 0..4, so initialCount is fixed between 11 and 15 when the class loads.
        initialCount = rng.nextInt(5) + 11;
        phase2 = 1;
    }

    /**
     * Each createUnitAt call takes a column, a row, four integers and a display name. Java
     * evaluates arguments left to right, so the column is always drawn from rng before the row,
     * and the fixed order of calls decides which random values each unit receives.
     */
    public final void addUnits() {
        if(turnNumber2 == 2) {
            int x = 45;
            int y = GameMath.randomScaledWith(rng, 3, 2, 10);
            // Only a positive returned index is used, to adjust that unit's slot in
            // unitMovePoints.
            int i = createUnitAt(x, y, 57, -8, 1, 144673766, "Finnish Engineer I");
            // Unary minus binds before %, and Java's remainder keeps the dividend's sign. For
            // non-negative seedD the result is -1, -2 or 0: seedD 0 gives -1 % 3 = -1, seedD 1
            // gives -2, and seedD 2 gives -3 % 3 = 0.
            if (i > 0) unitMovePoints[i] = -(seedD + 1) % 3;
            // x is reused: nextInt(9) puts this unit in columns 48 to 56 on row 29.
            x = rng.nextInt(9) + 48;
            y = 29;
            i = createUnitAt(x, y, 64, randomAvgOfTwoLowest(4) + 1, 1, 642142719, "Romanian Army R");
            // Sets 0 or 1, replacing any earlier value in that slot.
            if (i > 0) unitMovePoints[i] = rng.nextInt(2);

            // Three blocks of eight use column bands 58..60, 64..66 and 72..74. Their base rows
            // step by two from 12 to 26, and the result of randomAvgOfTwoLowest(2) is added to
            // each row.
            createUnitAt(rng.nextInt(3) + 58, randomAvgOfTwoLowest(2) + 12, 22, -8, 11, 297843761, "Soviet Army D1");
            createUnitAt(rng.nextInt(3) + 58, randomAvgOfTwoLowest(2) + 14, 22, -8, 11, 851146972, "Soviet Army D2");
            createUnitAt(rng.nextInt(3) + 58, randomAvgOfTwoLowest(2) + 16, 22, -8, 11, 662915873, "Soviet Army D3");
            createUnitAt(rng.nextInt(3) + 58, randomAvgOfTwoLowest(2) + 18, 22, -8, 11, 545343203, "Soviet Army D4");
            createUnitAt(rng.nextInt(3) + 58, randomAvgOfTwoLowest(2) + 20, 22, -8, 11, 663397277, "Soviet Army D5");
            createUnitAt(rng.nextInt(3) + 58, randomAvgOfTwoLowest(2) + 22, 22, -8, 11, 852170533, "Soviet Army D6");
            createUnitAt(rng.nextInt(3) + 58, randomAvgOfTwoLowest(2) + 24, 22, -8, 11, 148918047, "Soviet Army D7");
            createUnitAt(rng.nextInt(3) + 58, randomAvgOfTwoLowest(2) + 26, 22, -8, 11, 199660333, "Soviet Army D8");
            createUnitAt(rng.nextInt(3) + 64, randomAvgOfTwoLowest(2) + 12, 22, -8, 11, 390693595, "Soviet Army E1");
            createUnitAt(rng.nextInt(3) + 64, randomAvgOfTwoLowest(2) + 14, 22, -8, 11, 937414105, "Soviet Army E2");
            createUnitAt(rng.nextInt(3) + 64, randomAvgOfTwoLowest(2) + 16, 22, -8, 11, 618908086, "Soviet Army E3");
            createUnitAt(rng.nextInt(3) + 64, randomAvgOfTwoLowest(2) + 18, 22, -8, 11, 296300572, "Soviet Army E4");
            createUnitAt(rng.nextInt(3) + 64, randomAvgOfTwoLowest(2) + 20, 22, -8, 11, 369023206, "Soviet Army E5");
            createUnitAt(rng.nextInt(3) + 64, randomAvgOfTwoLowest(2) + 22, 22, -8, 11, 796263003, "Soviet Army E6");
            createUnitAt(rng.nextInt(3) + 64, randomAvgOfTwoLowest(2) + 24, 22, -8, 11, 180624414, "Soviet Army E7");
            createUnitAt(rng.nextInt(3) + 64, randomAvgOfTwoLowest(2) + 26, 22, -8, 11, 115873817, "Soviet Army E8");
            createUnitAt(rng.nextInt(3) + 72, randomAvgOfTwoLowest(2) + 12, 22, -8, 11, 408790298, "Soviet Army F1");
            createUnitAt(rng.nextInt(3) + 72, randomAvgOfTwoLowest(2) + 14, 22, -8, 11, 932509321, "Soviet Army F2");
            createUnitAt(rng.nextInt(3) + 72, randomAvgOfTwoLowest(2) + 16, 22, -8, 11, 756852035, "Soviet Army F3");
            createUnitAt(rng.nextInt(3) + 72, randomAvgOfTwoLowest(2) + 18, 22, -8, 11, 410283335, "Soviet Army F4");
            createUnitAt(rng.nextInt(3) + 72, randomAvgOfTwoLowest(2) + 20, 22, -8, 11, 423685552, "Soviet Army F5");
            createUnitAt(rng.nextInt(3) + 72, randomAvgOfTwoLowest(2) + 22, 22, -8, 11, 559743237, "Soviet Army F6");
            createUnitAt(rng.nextInt(3) + 72, randomAvgOfTwoLowest(2) + 24, 22, -8, 11, 783117109, "Soviet Army F7");
            createUnitAt(rng.nextInt(3) + 72, randomAvgOfTwoLowest(2) + 26, 22, -8, 11, 523416797, "Soviet Army F8");
            // Tank units take their column from randomAvgOfTwoTop(3) and their row from a band of
            // four starting at 24, 28 or 32. Z and R share the 28..31 band, so they can get the
            // same row.
            createUnitAt(randomAvgOfTwoTop(3), rng.nextInt(4) + 24, 4, -8, 10, 406943624, "US Homeland Tank Army Q");
            createUnitAt(randomAvgOfTwoTop(3), rng.nextInt(4) + 28, 4, -8, 10, 260946312, "US Homeland Tank Army Z");
            createUnitAt(randomAvgOfTwoTop(3), rng.nextInt(4) + 28, 4, -8, 10, 833628348, "US Homeland Tank Army R");
            createUnitAt(randomAvgOfTwoTop(3), rng.nextInt(4) + 32, 4, -8, 10, 549712371, "US Homeland Tank Army X");
            // These units sit on fixed rows between 24 and 37, and only their column is random.
            createUnitAt(randomAvgOfTwoTop(4), 24, 12, -8, 10, 197607314, "US Homeland Army A");
            createUnitAt(randomAvgOfTwoTop(4), 25, 12, -8, 10, 848379789, "US Homeland Army B");
            createUnitAt(randomAvgOfTwoTop(5), 26, 12, -8, 10, 340727074, "US Homeland Army C");
            createUnitAt(randomAvgOfTwoTop(4), 28, 12, -8, 10, 339565676, "US Homeland Army D");
            createUnitAt(randomAvgOfTwoTop(4), 29, 12, -8, 10, 792595710, "US Homeland Army E");
            createUnitAt(randomAvgOfTwoTop(5), 30, 12, -8, 10, 681103574, "US Homeland Army F");
            createUnitAt(randomAvgOfTwoTop(4), 31, 12, -8, 10, 932255131, "US Homeland Army G");
            createUnitAt(randomAvgOfTwoTop(3) + 1, 32, 12, -8, 10, 982620044, "US Homeland Army H");
            createUnitAt(randomAvgOfTwoTop(5), 33, 12, -8, 10, 730797999, "US Homeland Army J");
            createUnitAt(randomAvgOfTwoTop(4), 35, 12, -8, 10, 720619070, "US Homeland Army K");
            createUnitAt(randomAvgOfTwoTop(4), 36, 12, -8, 10, 528798119, "US Homeland Army M");
            createUnitAt(randomAvgOfTwoTop(3), 37, 12, -8, 10, 473948083, "US Homeland Army N");
            // Uses no draws, so it lands on column 1, row 40 in every game.
            createUnitAt(1, 40, 12, -8, 10, 568580480, "US Homeland Army O");

            // The random offset is drawn before getMinMoves() is called
            createUnitAt(rng.nextInt(3) + 50, rng.nextInt(12) + 14, 3, rng.nextInt(2) + 1 + getMinMoves(), 11, 308079163, "Soviet Old line A");
            // Each of these units draws a column from 50..52 and a row from 14..25, and its fourth
            // argument is 1 or 2 above getMinMoves(). getMinMoves() is called anew for every unit
            // rather than once.
            createUnitAt(rng.nextInt(3) + 50, rng.nextInt(12) + 14, 3, rng.nextInt(2) + 1 + getMinMoves(), 11, 898564431, "Soviet Old line B");
            createUnitAt(rng.nextInt(3) + 50, rng.nextInt(12) + 14, 3, rng.nextInt(2) + 1 + getMinMoves(), 11, 277109099, "Soviet Old line C");
            createUnitAt(rng.nextInt(3) + 50, rng.nextInt(12) + 14, 3, rng.nextInt(2) + 1 + getMinMoves(), 11, 852303870, "Soviet Old line D");
            createUnitAt(rng.nextInt(3) + 50, rng.nextInt(12) + 14, 3, rng.nextInt(2) + 1 + getMinMoves(), 11, 375066528, "Soviet Old line E");
            createUnitAt(rng.nextInt(3) + 50, rng.nextInt(12) + 14, 3, rng.nextInt(2) + 1 + getMinMoves(), 11, 177355397, "Soviet Old line F");
            createUnitAt(rng.nextInt(3) + 50, rng.nextInt(12) + 14, 3, rng.nextInt(2) + 1 + getMinMoves(), 11, 812930988, "Soviet Old line G");
            createUnitAt(rng.nextInt(3) + 50, rng.nextInt(12) + 14, 3, rng.nextInt(2) + 1 + getMinMoves(), 11, 652865120, "Soviet Old line H");
            // Main and reserve lines both draw rows 11..27 and use getMinMoves() + 2 with no
            // random offset. They differ only in the last argument to randomScaledWith, 54 versus
            // 60.
            createUnitAt(GameMath.randomScaledWith(rng, 2, 2, 54), rng.nextInt(17) + 11, 3, getMinMoves() + 2, 11, 586514688, "Soviet Main line A");
            createUnitAt(GameMath.randomScaledWith(rng, 2, 2, 54), rng.nextInt(17) + 11, 3, getMinMoves() + 2, 11, 694728943, "Soviet Main line B");
            createUnitAt(GameMath.randomScaledWith(rng, 2, 2, 54), rng.nextInt(17) + 11, 3, getMinMoves() + 2, 11, 606625216, "Soviet Main line C");
            createUnitAt(GameMath.randomScaledWith(rng, 2, 2, 54), rng.nextInt(17) + 11, 3, getMinMoves() + 2, 11, 485763906, "Soviet Main line D");
            createUnitAt(GameMath.randomScaledWith(rng, 2, 2, 54), rng.nextInt(17) + 11, 3, getMinMoves() + 2, 11, 613986645, "Soviet Main line E");
            createUnitAt(GameMath.randomScaledWith(rng, 2, 2, 54), rng.nextInt(17) + 11, 3, getMinMoves() + 2, 11, 669905590, "Soviet Main line F");
            createUnitAt(GameMath.randomScaledWith(rng, 2, 2, 54), rng.nextInt(17) + 11, 3, getMinMoves() + 2, 11, 195559870, "Soviet Main line G");
            createUnitAt(GameMath.randomScaledWith(rng, 2, 2, 54), rng.nextInt(17) + 11, 3, getMinMoves() + 2, 11, 708582526, "Soviet Main line H");
            createUnitAt(GameMath.randomScaledWith(rng, 2, 2, 54), rng.nextInt(17) + 11, 3, getMinMoves() + 2, 11, 636928800, "Soviet Main line J");
            createUnitAt(GameMath.randomScaledWith(rng, 2, 2, 60), rng.nextInt(17) + 11, 3, getMinMoves() + 2, 11, 454818486, "Soviet RES line A");
            createUnitAt(GameMath.randomScaledWith(rng, 2, 2, 60), rng.nextInt(17) + 11, 3, getMinMoves() + 2, 11, 618607089, "Soviet RES line B");
            createUnitAt(GameMath.randomScaledWith(rng, 2, 2, 60), rng.nextInt(17) + 11, 3, getMinMoves() + 2, 11, 614390309, "Soviet RES line C");
            createUnitAt(GameMath.randomScaledWith(rng, 2, 2, 60), rng.nextInt(17) + 11, 3, getMinMoves() + 2, 11, 437871464, "Soviet RES line D");
            createUnitAt(GameMath.randomScaledWith(rng, 2, 2, 60), rng.nextInt(17) + 11, 3, getMinMoves() + 2, 11, 188894412, "Soviet RES line E");
            createUnitAt(GameMath.randomScaledWith(rng, 2, 2, 60), rng.nextInt(17) + 11, 3, getMinMoves() + 2, 11, 726806203, "Soviet RES line F");
            createUnitAt(GameMath.randomScaledWith(rng, 2, 2, 60), rng.nextInt(17) + 11, 3, getMinMoves() + 2, 11, 409522146, "Soviet RES line G");
            createUnitAt(GameMath.randomScaledWith(rng, 2, 2, 60), rng.nextInt(17) + 11, 3, getMinMoves() + 2, 11, 818618638, "Soviet RES line H");
            createUnitAt(GameMath.randomScaledWith(rng, 2, 2, 60), rng.nextInt(17) + 11, 3, getMinMoves() + 2, 11, 527297749, "Soviet RES line J");
            // Last-line units take columns 68..71 and rows 11..26.
            createUnitAt(rng.nextInt(4) + 68, rng.nextInt(16) + 11, 3, getMinMoves() + 2, 11, 510000430, "Soviet Last line A");
            createUnitAt(rng.nextInt(4) + 68, rng.nextInt(16) + 11, 3, getMinMoves() + 2, 11, 287620027, "Soviet Last line B");
            createUnitAt(rng.nextInt(4) + 68, rng.nextInt(16) + 11, 3, getMinMoves() + 2, 11, 107449980, "Soviet Last line C");
            createUnitAt(rng.nextInt(4) + 68, rng.nextInt(16) + 11, 3, getMinMoves() + 2, 11, 216584763, "Soviet Last line D");
            createUnitAt(rng.nextInt(4) + 68, rng.nextInt(16) + 11, 3, getMinMoves() + 2, 11, 866516247, "Soviet Last line E");
            createUnitAt(rng.nextInt(4) + 68, rng.nextInt(16) + 11, 3, getMinMoves() + 2, 11, 713113982, "Soviet Last line F");
            createUnitAt(rng.nextInt(4) + 68, rng.nextInt(16) + 11, 3, getMinMoves() + 2, 11, 261614225, "Soviet Last line G");
            createUnitAt(rng.nextInt(4) + 68, rng.nextInt(16) + 11, 3, getMinMoves() + 2, 11, 906027942, "Soviet Last line H");
            createUnitAt(rng.nextInt(4) + 68, rng.nextInt(16) + 11, 3, getMinMoves() + 2, 11, 430044497, "Soviet Last line J");
            createUnitAt(rng.nextInt(4) + 68, rng.nextInt(16) + 11, 3, getMinMoves() + 2, 11, 118031057, "Soviet Last line K");
            createUnitAt(rng.nextInt(4) + 68, rng.nextInt(16) + 11, 3, getMinMoves() + 2, 11, 191127063, "Soviet Last line L");
            // Pairs such as A and H draw from the same column range on the same row, so they can
            // share a square. Each later fort copies one of these rows and ranges but makes its
            // own draws, so a fort need not share its army's column.
            createUnitAt(rng.nextInt(3) + 75, 50, 45, -8, 2, 721831797, "Indian Army A");
            createUnitAt(rng.nextInt(4) + 74, 49, 45, -8, 2, 503037908, "Indian Army B");
            createUnitAt(rng.nextInt(5) + 74, 46, 45, -8, 2, 100554540, "Indian Army C");
            createUnitAt(rng.nextInt(5) + 73, 45, 45, -8, 2, 164843713, "Indian Army D");
            createUnitAt(rng.nextInt(2) + 72, 44, 45, -8, 2, 469796320, "Indian Army E");
            createUnitAt(71, rng.nextInt(2) + 41, 45, -8, 2, 191652852, "Indian Army F");
            createUnitAt(randomAvgOfTwoLowest(2) + 78, 38, 45, -8, 2, 193131082, "Indian Army G");
            createUnitAt(rng.nextInt(3) + 75, 50, 45, -8, 2, 271184357, "Indian Army H");
            createUnitAt(rng.nextInt(4) + 74, 49, 45, -8, 2, 683046617, "Indian Army J");
            createUnitAt(rng.nextInt(5) + 74, 46, 45, -8, 2, 798291484, "Indian Army K");
            createUnitAt(rng.nextInt(5) + 73, 45, 45, -8, 2, 550884629, "Indian Army L");
            createUnitAt(rng.nextInt(2) + 72, 44, 45, -8, 2, 934950847, "Indian Army M");
            createUnitAt(78, 43, 45, -8, 2, 314025123, "Indian Army WEA");
            createUnitAt(77, 42, 45, -8, 2, 395418013, "Indian Army WEX");
            // Forts use getMinMoves() + 3 as the fourth argument, one more than the Soviet lines.
            createUnitAt(rng.nextInt(3) + 75, 50, 3, getMinMoves() + 3, 2, 452301405, "Indian fort A");
            createUnitAt(rng.nextInt(4) + 74, 49, 3, getMinMoves() + 3, 2, 540989980, "Indian fort B");
            createUnitAt(rng.nextInt(5) + 74, 46, 3, getMinMoves() + 3, 2, 253087191, "Indian fort C");
            createUnitAt(rng.nextInt(5) + 73, 45, 3, getMinMoves() + 3, 2, 542793972, "Indian fort D");
            createUnitAt(rng.nextInt(2) + 72, 44, 3, getMinMoves() + 3, 2, 865391638, "Indian fort E");
            createUnitAt(71, rng.nextInt(2) + 41, 3, getMinMoves() + 3, 2, 529202455, "Indian fort F");
            createUnitAt(randomAvgOfTwoLowest(2) + 78, 38, 3, getMinMoves() + 3, 2, 333631390, "Indian fort G");
            // Twelve units take consecutive columns 57 to 68, one each, and the row range differs
            // per column. For example, column 62 gets row 33 or 34, and column 68 gets 35..37.
            createUnitAt(57, rng.nextInt(4) + 33, 15, -8, 8, 496294848, "Turkish Army A");
            createUnitAt(58, rng.nextInt(4) + 33, 15, -8, 8, 757980955, "Turkish Army B");
            createUnitAt(59, rng.nextInt(4) + 33, 15, -8, 8, 736486682, "Turkish Army C");
            createUnitAt(60, rng.nextInt(4) + 33, 15, -8, 8, 212219273, "Turkish Army D");
            createUnitAt(61, rng.nextInt(5) + 33, 15, -8, 8, 696133880, "Turkish Army E");
            createUnitAt(62, rng.nextInt(2) + 33, 15, -8, 8, 594783481, "Turkish Army F");
            createUnitAt(63, rng.nextInt(4) + 33, 15, -8, 8, 686039267, "Turkish Army G");
            createUnitAt(64, rng.nextInt(4) + 33, 15, -8, 8, 999343986, "Turkish Army H");
            createUnitAt(65, rng.nextInt(5) + 33, 15, -8, 8, 368045021, "Turkish Army J");
            createUnitAt(66, rng.nextInt(5) + 34, 15, -8, 8, 501420235, "Turkish Army K");
            createUnitAt(67, rng.nextInt(4) + 34, 15, -8, 8, 282535088, "Turkish Army L");
            createUnitAt(68, rng.nextInt(3) + 35, 15, -8, 8, 127923853, "Turkish Army M");
        }
    }

    /**
     * Returns |density| times 1000, integer-divided by the number of cells whose terrain code is
     * positive. For example, density -12 over 4000 such cells gives 12000 / 4000 = 3, while 3 over
     * the same cells gives 3000 / 4000 = 0. Magnitudes up to 2147483 keep the product within int
     * range.
     */
    public final int scoreFromDensity(int density) {
        int absVal = density < 0 ? -density : density;
        absVal *= 1000;
        int count = 0;

        for (int row = 0; row < 56; ++row) {
            for (int col = 0; col < 80; ++col) {
                int terrain = terrainMap[col][row];
                // Only strictly positive codes are counted; zero and negative codes are left out.
                if (terrain > 0 && terrain != -127 && terrain != -1) {
                    ++count;
                }
            }
        }

        return absVal / count;
    }

    /**
     * Writes a record only when conquests is at least 21. Below that, the method at most picks a
     * fallback name and then returns without writing anything.
     */
    public final void saveHighScore(int turns, int value, int conquests, String playerName) {
        int score = 0;
        // A null name must be replaced before length() is read, which is why this check comes
        // first. The fallback is "NoName1000" followed by 0..8999, for example "NoName10004217".
        if (playerName == null) playerName = "NoName1000" + rng.nextInt(9000);
        if (playerName.length() < 2) playerName = "NoName1000" + rng.nextInt(9000);
        // Because conquests is at least 21 here, the later aiPhase / conquests never divides by
        // zero.
        if (conquests >= 21) {
            if (combatCount2 > 0) {
                // Each term fills its own two-digit slot: millions, ten-thousands, hundreds and
                // units. With combatCount2 20, destroyedCount 5, animTimer 2 and bonusC 1, the
                // leading term is 100 - 25 - 10 - 5 = 60, followed by 10, 5 and 25. That gives
                // 60100525 if clampRandom returns these in-range values unchanged.
                score += clampRandom(100 - (destroyedCount * 100 / combatCount2) - (animTimer * 100 / combatCount2) - (bonusC * 100 / combatCount2), 0, 99) * 1000000;
                score += clampRandom(animTimer * 100 / combatCount2, 0, 99) * 10000;
                score += clampRandom(bonusC * 100 / combatCount2, 0, 99) * 100;
                score += clampRandom(destroyedCount * 100 / combatCount2, 0, 99);
            }
            // nextInt(8999) yields 0..8998, so barrel and charge each fall in 1000..9998 and
            // always have four digits.
            int barrel = rng.nextInt(8999) + 1000;
            int charge = rng.nextInt(8999) + 1000;
            OutputStreamWriter osw = null;

            // Appends one hall-of-fame record to hof.txt
            try {
                // 32768 is Context.MODE_APPEND, so each save adds a line to the app-private file
                // instead of replacing it.
                osw = new OutputStreamWriter(this.openFileOutput("hof.txt", 32768));
                // The line starts with a pipe and ends with "|\n", so every field sits between
                // pipes. barrel and charge are joined into one eight-digit field, so 1234 and 5678
                // give 12345678. The aiPhase field truncates twice: aiPhase 1260 with 21 conquests
                // gives 1260 / 21 / 6 = 10.
                osw.append("|")
                        .append("1003")
                        .append("|")
                        .append(String.valueOf(conquests))
                        .append("|")
                        .append(String.valueOf(turns))
                        .append("|")
                        .append(String.valueOf(calculateTotalValue()))
                        .append("|")
                        .append(String.valueOf(barrel))
                        .append(String.valueOf(charge))
                        .append("|")
                        .append(String.valueOf(score))
                        .append("|")
                        .append(String.valueOf(0))
                        .append("|")
                        .append(String.valueOf(bonusScore2))
                        .append("|")
                        .append(String.valueOf(value))
                        .append("|")
                        .append(String.valueOf(dayCount))
                        .append("|")
                        .append(String.valueOf(aiPhase / conquests / 6))
                        .append("|")
                        .append(this.currentDate(1))
                        .append("|")
                        .append(playerName)
                        .append("|\n");
            } catch (IOException writeError) {
            } finally {
                // If opening the file failed, osw is still null and nothing is closed. Otherwise
                // flush and close run even after a write error, and any failure there is caught
                // and dropped.
                if (osw != null) {
                    try {
                        osw.flush();
                        osw.close();
                    } catch (IOException closeError) {
                    }
                }

            }
        }
    }
}
