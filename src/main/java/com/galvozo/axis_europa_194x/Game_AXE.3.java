/*
 * Keeps the game's settings as static int fields, each with a default, a few rolled from rng when
 * the class loads, and writes them all as one pipe-separated record to the private file
 * settings.txt through saveSettingsFile. That method only writes when initCount is at least 1 and
 * sets it back to 0 afterwards, so each save must be armed again. The shared rng also drives small
 * dice helpers and random phrase pickers. The describe* methods turn setting codes into menu
 * labels. fileExists and readTextFile read files from the same private directory, and both fall
 * back to a fixed value when reading fails.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.content.Context;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.Random;
import unnamed.GameMath;

public class Game_AXE extends Activity
{

    /**
     * Acts as a save gate: saveSettingsFile does nothing while this is below 1 and resets it to 0
     * after every attempt, so something must raise it before each save.
     */
    public static int initCount = 0;

    /**
     * Writes every setting in a fixed order to settings.txt, and also passes hostileMode and
     * colorTheme to copyAssetFile with their own file names. I/O errors are swallowed, so the
     * caller gets no sign of failure.
     */
    public static void saveSettingsFile(Activity ctx){
        // Returns early when no save has been armed; the copyAssetFile calls and the reset below
        // are skipped too.
        if (initCount < 1){
            return;
        }
        // These calls run before settings.txt is opened, so they happen even if the main write
        // then fails.
        copyAssetFile(hostileMode, ctx, "setting_hof_send.txt");
        copyAssetFile(colorTheme, ctx, "setting_hof_filter_consequtive_scores_by_same_player.txt");
        OutputStreamWriter outputStreamWriter = null;
        try {
            // MODE_PRIVATE replaces any existing settings.txt rather than appending, so the file
            // always holds exactly one record.
            outputStreamWriter
                    = new OutputStreamWriter(ctx.openFileOutput("settings.txt",MODE_PRIVATE));
            // Position is the only key in this record: a reader that splits on '|' finds each
            // value by index, so inserting, removing or reordering a field shifts every later one.
            // The literals 6700001, 100001, 100002 and 100003 and the closing run of 87 values sit
            // at fixed positions. All values are ints, so none can contain the '|' separator.
            outputStreamWriter.write("6700001|"
                + turnLimit2 + "|" + dayCounter3 + "|" + elapsedTicks2 + "|"
                + loadoutSize + "|" + cityStep + "|" + aiStrength + "|"
                + hudHeight + "|" + travelCount + "|" + cityVariant + "|"
                + bonusRate + "|" + hintsEnabled + "|" + autosaveMode + "|"
                + mode + "|" + fortLevel + "|" + maxRetries + "|"
                + instantMoveEnabled + "|" + phaseCount + "|" + battleResult + "|"
                + attackCost + "|" + initialCount + "|" + difficultyLevel2 + "|"
                + bonusRound + "|" + maxTurns + "|" + "100001" + "|"
                + cursorStyle + "|" + aiLevel + "|" + fleetCount + "|"
                + difficulty + "|" + checkpointFlag + "|" + damageMode + "|"
                + baseCost + "|" + autoSaveMode + "|" + difficulty4 + "|"
                + immersiveMode + "|" + partisanMode + "|" + armorFlag + "|"
                + bonusMode + "|" + airDefense + "|" + turnNumber + "|"
                + difficultyLevel3 + "|" + eventFlag + "|" + unitLimit + "|"
                + difficulty2 + "|" + ammoCount + "|" + mapWidth3 + "|"
                + gameSpeed + "|" + kitLevel + "|" + maxTurns2 + "|"
                + phase2 + "|" + escortCount + "|" + difficultyLevel + "|"
                + cursorStyle2 + "|" + randomEvents + "|" + bombardCount + "|"
                + bombardRange + "|" + bunkerLevel + "|" + airFlag + "|"
                + airEnabled + "|" + blockadeEnabled + "|" + dockMode + "|"
                + aiMode + "|" + seedOffset + "|" + buildMode + "|"
                + blockadeFlag + "|" + nightMode + "|" + bonusScore + "|"
                + "100002" + "|" + bombCount + "|" + logMode + "|"
                + ammoReserve + "|" + mapWidth2 + "|" + bonus + "|"
                + fadeLevel + "|" + currentPhase + "|" + fogLevel2 + "|"
                + maxStack + "|" + coastalMode + "|" + hostileMode + "|"
                + alliedMode + "|" + bonusScore3 + "|" + alertLevel3 + "|"
                + bridgeLevel + "|" + cityMode + "|" + combatCount + "|"
                + cityLimit + "|" + airRange + "|" + weatherLevel + "|"
                + playerSide + "|" + fuelUsage + "|" + armyLevel + "|"
                + cargoFlag + "|" + eventMode + "|" + aiEnabledFlag + "|"
                + currentPlayer + "|" + carrierStackAllowed + "|" + stackMode + "|"
                + supplyMode + "|" + blockadeMode + "|"
                + anchorMoveLimit + "|" + ammoPerUnit + "|" + captureBonusEnabled + "|"
                + zoomMode + "|" + priceLevel + "|"
                + coastalLevel + "|" + defaultTurnLimit + "|" + airPower + "|"
                + autoSaveEnabled + "|" + dialogColorShade + "|" + combatEnabled + "|"
                + hpIconStep + "|" + messageCount + "|" + debugLevel + "|"
                + aiEnabled + "|" + colorTheme + "|" + difficulty3 + "|"
                + debugLevel2 + "|" + cloudMode + "|" + "100003" + "|"
                + hillLevel + "|" + defaultDifficulty + "|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|87|");
        }
        catch (IOException e) {}
        finally
        {
            // The flush and close sit in finally so the file handle is released even when write
            // throws; a failure here is also ignored.
            try
            {
                if (outputStreamWriter != null)
                {
                    outputStreamWriter.flush();
                    outputStreamWriter.close();
                }
            }
            catch (IOException ex) {}
        }
        // The reset runs whether or not the write succeeded, so a failed save is not retried until
        // the gate is raised again.
        initCount = 0;
    } //end method
    /**
     * nextInt(5) gives 0..4, so the result is uniform over 2..-2; a roll of 0 gives 2 and a roll
     * of 4 gives -2.
     */
    public static int randomSpread5()
    {
        return 2 - rng.nextInt(5);
    }
    /**
     * Same pattern with a roll of 0..6, giving a uniform result over 3..-3.
     */
    public static int randomSpread7()
    {
        return 3 - rng.nextInt(7);
    }

    /**
     * A roll of 0..8 gives a uniform result over 4..-4.
     */
    public static int randomSpread9()
    {
        return 4 - rng.nextInt(9);
    }

    /**
     * Static initializers run in textual order, so this must stay declared above every field whose
     * initializer calls rng (such as initialCount); otherwise those fields would see null.
     */
    public static final Random rng = new Random();

    /**
     * Averages two rolls in 0..max-1. This favours middle values over the extremes; for example,
     * with max 10, rolls of 3 and 8 give 5. max must be positive or nextInt throws
     * IllegalArgumentException.
     */
    public static int randomAvgOfTwo(int max){
        int t1 = rng.nextInt(max);
        return (rng.nextInt(max) + t1) / 2;
    } //end method

    /**
     * Rolls three values in 0..max-1, drops the smallest and averages the other two, which skews
     * results upward. For example, rolls 2, 7 and 5 fail both tests and return (7+5)/2 = 6.
     */
    public static int randomAvgOfTwoHighest(int max){
        int t1 = rng.nextInt(max);
        int t2 = rng.nextInt(max);
        int t3 = rng.nextInt(max);
        // t3 is a minimum here (ties count), so the other two are kept.
        if (t3 <= t1 && t3 <= t2){
            return (t1 + t2) / 2;
        } //end if
        // t3 is not the minimum, so the minimum is t1 or t2; when t2 <= t1, t2 is dropped. For
        // example, 5, 3, 4 gives (5+4)/2 = 4.
        if (t2 <= t1){
            return (t1 + t3) / 2;
        } //end if
        return (t2 + t3) / 2;
    } //end method

    /**
     * Drops the smallest of three rolls and averages the rest, the same as randomAvgOfTwoHighest
     * but with the tests in a different order. For any three rolls both methods give the same
     * value.
     */
    public static int randomHighAverage(int max){
        int t1 = rng.nextInt(max);
        int t2 = rng.nextInt(max);
        int t3 = rng.nextInt(max);
        if (t1 >= t3 && t2 >= t3){
            return (t1 + t2) / 2;
        } //end if
        // t3 is not the minimum here, so if t2 >= t1 then t1 is dropped; otherwise t2 is.
        if (t2 >= t1){
            return (t2 + t3) / 2;
        } //end if
        return (t1 + t3) / 2;
    } //end method

    /**
     * Drops the largest of three rolls and averages the two lowest, which skews results downward.
     * For example, 9, 1, 4 fails the first test, passes t2 <= t1, and returns (1+4)/2 = 2.
     */
    public static int randomAvgOfTwoLowest(int max){
        int t1 = rng.nextInt(max);
        int t2 = rng.nextInt(max);
        int t3 = rng.nextInt(max);
        if (t1 <= t3 && t2 <= t3){
            return (t1 + t2) / 2;
        } //end if
        if (t2 <= t1){
            return (t2 + t3) / 2;
        } //end if
        return (t1 + t3) / 2;
    } //end method

    /**
     * Read by describeHpMarker as a brightness step, where each unit adds 20%, and saved in the
     * settings record.
     */
    public static int fadeLevel = 0;

    /**
     * nextInt(11) gives 0..10. Cases 0-8 each own one phrase, and both 9 and 10 reach the default,
     * so "without engaging in combat" comes up with chance 2/11 and each other phrase with 1/11.
     */
    public static String randomNoFightPhrase()
    {
        switch (rng.nextInt(11))
        {
            case 0:
                return "without entering the fray";
            case 1:
                return "without clashing";
            case 2:
                return "without contesting the field";
            case 3:
                return "without offering resistance";
            case 4:
                return "without a single shot fired";
            case 5:
                return "before battle could commence";
            case 6:
                return "without facing your attack";
            case 7:
                return "without challenging your forces";
            case 8:
                return "without a fight breaking out";
            default:
                return "without engaging in combat";
        } //end switch
    } //end method
    /**
     * Here cases 0-9 are named and only 10 reaches the default, so all eleven phrases are equally
     * likely.
     */
    public static String randomHowPhrase()
    {
        switch (rng.nextInt(11))
        {
            case 0:
                return "uncontrolledly";
            case 1:
                return "frantically";
            case 2:
                return "in hectic manner";
            case 3:
                return "frenziedly";
            case 4:
                return "desperately";
            case 5:
                return "fervently";
            case 6:
                return "feverishly";
            case 7:
                return "panickily";
            case 8:
                return "rampantly";
            case 9:
                return "disorderly";
            default:
                return "instantly";
        } //end switch
    } //end method

    public static int turnLimit2 = 143;
    /**
     * Codes 0 and 1 get fixed labels; any other value goes to GameMath.joinNumber with an "ERROR:
     * " prefix.
     */
    public static String describeTapAction(int action){
        final String prefix = "Tap a stack = ";
        if (action == 0){
            return prefix + "SELECT NEXT unit";
        } else if (action == 1){
            return prefix + "LIST UNITS HERE";
        } else {
            return GameMath.joinNumber(action, "ERROR: ");
        }
    } //end method
    /**
     * Rolled once per class load as 11..15; the rolled value is what saveSettingsFile stores.
     * escortCount below uses the same range.
     */
    public static int initialCount = rng.nextInt(5) + 11;
    public static int escortCount = rng.nextInt(5) + 11;
    public static int bonusRound = 0;
    public static int mapWidth3 = 80;
    public static int gameSpeed = 1;
    public static int hintsEnabled = 1;
    public static int debugLevel2 = 1;
    /**
     * Every code other than 1 or 2, including 0 and negatives, reads as "OFF".
     */
    public static String describeMpRule(int code){
        if (code == 1){
            return "If enough MPs";
        } else if (code == 2){
            return "Always";
        } else {
            return "OFF";
        } //end if
    } //end method
    public static int elapsedTicks2 = 0;
    public static int difficulty4 = 3;
    public static int fuelUsage = 1;
    public static int difficultyLevel3 = 1;
    public static int maxTurns = 22;
    public static int bonusRate = 0;
    public static int attackCost = 2;
    /**
     * Named codes get fixed labels; any other code falls to a numbered label. Codes 0 and below
     * are all labelled OFF, each with a different colour.
     */
    public static String describeBackgroundPattern(int code){
        if (code == -2){
            return "Background pattern OFF: Yellow-Green";
        } else if (code == -1){
            return "Background pattern OFF: Grey";
        } else if (code == 0){
            return "Background pattern OFF: Green";
        } else if (code == 1){
            return "Background pattern 01 basic dark green";
        } else if (code == 4){
            return "Background pattern 04 old yellowish map";
        } else if (code == 6){
            return "Background pattern 06 swiggly green";
        } else if (code == 14){
            return "Background pattern 14 jungle";
        } else if (code == 16){
            return "Background pattern 16 pseudo topography";
        } else if (code == 17){
            return "Background pattern 17 winter white green";
        } else if (code == 22){
            return "Background pattern 22 dirty grey map";
        } else if (code == 23){
            return "Background pattern 23 frozen-forest";
        } else if (code == 24){
            return "Background pattern 24 mosaic";
        } else {
            // Only single-character strings are padded, so 7 becomes "#07" while 30 stays "#30". A
            // negative such as -3 is already two characters and shows as "#-3".
            String num = Integer.toString(code);
            if (num.length() < 2){
                num = "0" + num;
            } //end if
            return "Background pattern #" + num;
        } //end if
    } //end method
    /**
     * A uniform roll of 1..6, fixed for the life of the loaded class.
     */
    public static int cityVariant = rng.nextInt(6) + 1;
    public static int ammoCount = 0;
    /**
     * Any positive code means nearby units; zero and negatives both mean all units.
     */
    public static String describeUnitLoopMode(int code){
        if (code > 0){
            return "Unit selection: Loop nearby units";
        } else {
            return "Unit selection: Loop all units";
        } //end if
    } //end method
    public static int cursorStyle = 1;
    public static int randomEvents = 0;
    public static int blockadeEnabled = 1;
    /**
     * Per-instance table read by index: 0 is "ALL", 1 is "Axis", and so on up to 11 for "USSR".
     * The trailing comma is legal in a Java array initializer and adds no element.
     */
    public final String[] countryNames =
    {
        "ALL",
        "Axis",
        "UK",
        "France",
        "Greece",
        "Norway",
        "Sweden",
        "Spain",
        "Turkey",
        "South America",
        "USA",
        "USSR",
    };
    public int pendingAction = -9;
    public int actionStep = 0;
    public int pageIndex = 0;
    public int selectedIndex = 0;
    /**
     * The array lengths are fixed at 15 and 90; final stops the arrays from being replaced, but
     * their contents can still change.
     */
    public final int[] rowValues = new int[15];
    public final int[] cellValues = new int[90];
    public static int difficultyLevel = 10;
    public static int battleResult = 0;
    public static int maxRetries = 4;
    public static int colorTheme = 1;
    public static int difficulty = 1;
    public static int difficulty2 = 1;
    public static int difficulty3 = 1;
    public static int baseCost = 700;
    public static int partisanMode = 0;
    public static int unitLimit = 4;
    public static int fortLevel = 2;
    public static int armorFlag = 1;
    public static int eventFlag = 0;
    public static int airFlag = 2;
    public static int aiMode = 1;
    public static int nightMode = 0;
    public static int bombCount = 3;
    public static int difficultyLevel2 = 1;
    public static String describeStackLayout(int code){
        if (code == 0){
            return "Horizontally (all)";
        } else if (code == 1){
            return "Vertically (all)";
        } else if (code == 2){
            return "Horizontally if HPs";
        } else {
            return GameMath.joinNumber(code, "ERROR: ");
        } //end if
    } //end method
    public static int turnNumber = 1;
    public static int buildMode = 1;
    public static int mapWidth2 = 700;
    public static int bonus = 0;
    public static int currentPhase = 1;
    public static int phase2 = 1;
    public static int alertLevel3 = 1;
    public static int mode = 1;
    public static int defaultDifficulty = 4;

    public static int fogLevel2 = 1;
    public static int cursorStyle2 = 0;
    public static int seedOffset = -123;
    public static int maxStack = 15;
    public static int coastalMode = 1;
    /**
     * A roll of 1..3 made once when the class loads.
     */
    public static int weatherLevel = rng.nextInt(3) + 1;
    public static int travelCount = 0;
    public static int blockadeFlag = 0;

    public static int cityStep = 1;
    public static int aiStrength = 3;
    public static int hudHeight = 28;
    public static int autosaveMode = 1;
    public static int instantMoveEnabled = 1;
    public static int phaseCount = 2;
    public static int aiLevel = 1;
    public static int fleetCount = 0;
    public static int damageMode = 1;
    public static int autoSaveMode = 1;
    public static int immersiveMode = 0;
    public static int airDefense = 1;
    public static int bombardCount = 0;
    public static int logMode = 1;
    public static int hostileMode = 1;
    public static int cityMode = 1;
    public static int playerSide = 1;
    public static int cargoFlag = 2;
    public static int currentPlayer = 0;
    public static int stackMode = 1;
    public static int supplyMode = 1;
    public static int zoomMode = 1;
    public static int priceLevel = 87;
    public static int coastalLevel = 5;
    public static int defaultTurnLimit = 20;
    public static int autoSaveEnabled = 1;

    public static int alliedMode = 1;
    public static int bonusScore3 = 0;
    public static int maxTurns2 = 10;
    public static int bridgeLevel = 7;
    public static int combatCount = 0;
    public static int cityLimit = 3;
    public static int airRange = 7;
    public static int bonusMode = 1;
    public static int bombardRange = 125;
    public static int ammoReserve = 1;
    public static int checkpointFlag = 1;
    public static int airEnabled = 1;
    public static int dockMode = 1;
    public static int anchorMoveLimit = 2;
    public static int armyLevel = 1;
    public static int aiEnabledFlag = 1;
    public static int bonusScore = 0;
    public static int eventMode = 1;
    public static int carrierStackAllowed = 1;
    public static int blockadeMode = 0;
    public static int ammoPerUnit = 3;
    public static int hpIconStep = 0;
    public static int messageCount = 0;

    public static int loadoutSize = 3;
    
    public static int dialogColorShade = 3;
    public static int hillLevel = 1;
    public static int debugLevel = 0;
    public static int aiEnabled = 1;
    /**
     * nextInt(3) with no offset, so this starts at 0..2, unlike the 1-based rolls above.
     */
    public static int kitLevel = rng.nextInt(3);
    public static int dayCounter3 = 301;
    public static int bunkerLevel = 0;
    public static int captureBonusEnabled = 1;
    public static int combatEnabled = 1;
    public static int cloudMode = 3;
    public static int airPower = 0;
    /**
     * Only -3 maps to "OFF"; every other code, including 0, goes to GameMath.joinNumber with an
     * empty prefix.
     */
    public static String describeToggleLevel(int code){
        if (code == -3){
            return "OFF";
        } else {
            return GameMath.joinNumber(code, "");
        }
    }
    /**
     * Java's % keeps the sign of the dividend, so a negative code gives a remainder of -1..-6 and
     * always lands on "Rebel". For example, 12 % 7 = 5 gives "Freedom fighter", while -2 % 7 = -2
     * gives "Rebel". For non-negative codes only remainder 6 reaches the default.
     */
    public static String describeRankName(int code){
        switch (code % 7)
        {
            case 5:
                return "Freedom fighter";
            case 4:
                return "Revolutionist";
            case 2:
                return "Resistance Force";
            case 1:
                return "Partisan";
            case 3:
                return "Insurgent";
            case 0:
                return "Guerrilla";
            default:
                return "Rebel";
        } //end switch
    }
    /**
     * Anything other than 1 or 2 yields an empty string, not an error label.
     */
    public static String describeSide(int code){
        if (code == 2){
            return "Enemy";
        } else if (code == 1){
            return "Axis";
        } else {
            return "";
        }
    }
    /**
     * Unknown codes get the prefix "ERROR" with no colon or space, unlike the other describe
     * methods.
     */
    public static String describeBackKeysMode(int code){
        if (code == 0){
            return "OFF (show back/home keys)";
        }
        if (code == 1){
            return "ON (hide back/home keys)";
        }
        if (code == 2){
            return "FIX (force no back/home)";
        }
        return GameMath.joinNumber(code, "ERROR");
    }
    /**
     * Codes below 1 turn the marker off, 1..9 each pick a distinct Unicode symbol, and codes above
     * 9 go to the error label.
     */
    public static String describeScatterMarker(int code){
        if (code < 1){
            return "Mark scattered units with: OFF";
        } else if (code == 1){
            return "Mark scattered units with: \u16AC";
        } else if (code == 2){
            return "Mark scattered units with: \u2620";
        } else if (code == 3){
            return "Mark scattered units with: \u2670";
        } else if (code == 4){
            return "Mark scattered units with: \u16EA";
        } else if (code == 5){
            return "Mark scattered units with: \u2691";
        } else if (code == 6){
            return "Mark scattered units with: \u2690";
        } else if (code == 7){
            return "Mark scattered units with: \u2694";
        } else if (code == 8){
            return "Mark scattered units with: \u2205";
        } else if (code == 9){
            return "Mark scattered units with: \u2317";
        } else {
            return GameMath.joinNumber(code, "ERROR: ");
        }
    }
    /**
     * The argument only chooses between the two labels; the percentage comes from the static
     * fadeLevel. For example, fadeLevel 3 gives "60% brightness" whatever positive code is passed.
     */
    public static String describeHpMarker(int code){
        if (code < 1){
            return "HP marker: Changing Color";
        } else {
            return "HP marker: White " + (fadeLevel * 20) + "% brightness";
        }
    }
    
    /**
     * Codes 1..25 form five bands of five. The position inside a band sets brightness in 20% steps
     * from 20 to 100, and the band sets line width from -2 to +2. For example, 13 falls in the
     * third band, giving (13-10)*20 = 60% and width 0.
     */
    public static String describeProvinceBorder(int code){
        if (code < 1){
            return "Province Border: OFF";
        } else if (code < 6){
            return "Province Border: Bright " + (code * 20) + "%, line-width: -2";
        } else if (code < 11){
            return "Province Border: Bright " + ((code - 5) * 20) + "%, line-width: -1";
        } else if (code < 16){
            return "Province Border: Bright " + ((code - 10) * 20) + "%, line-width: 0";
        } else if (code < 21){
            return "Province Border: Bright " + ((code - 15) * 20) + "%, line-width: +1";
        } else if (code < 26){
            return "Province Border: Bright " + ((code - 20) * 20) + "%, line-width: +2";
        } else {
            return GameMath.joinNumber(code, "ERROR: ");
        }
    }
    
    /**
     * Returns the empty suffix only for 1 and -1, so zero counts as plural.
     */
    public static String pluralSuffix(int count){
        return (count > 1 || count < -1 || count == 0)? "s" : "";
    } //end method
    /**
     * Same as fileExists, but with -1 as the fallback.
     */
    public static int readIntFromFileDefault(Context ctx, String file){
        return fileExists(-1, ctx, file);
    } //end method
    // Reads an int stored in a private file; returns the default if it can't be read or parsed.
    public static int fileExists(int defaultValue, Context ctx, String file) {
        // getFilesDir is the app's private directory, the same one openFileOutput writes to, so
        // files saved that way can be read here by name.
        File inputFile = new File(ctx.getFilesDir(), file);
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(inputFile);
            StringBuilder entireFile = new StringBuilder();
            int read;
            byte[] chunk = new byte[16];
            // read returns -1 at end of stream; each chunk is decoded and appended until then.
            while ((read = inputStream.read(chunk)) != -1){
                String segment = new String(chunk, 0, read, "UTF-8");
                entireFile.append(segment);
            } //end while
            inputStream.close();
            // trim strips surrounding whitespace and line breaks, so "42\n" parses to 42. An empty
            // or non-numeric file throws NumberFormatException, and a missing file throws an
            // IOException; both lead to the default.
            return Integer.parseInt(entireFile.toString().trim());
        } catch (IOException | NumberFormatException e) {
            // inputStream is still null when opening the file failed, so there is nothing to close
            // in that case.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {}
            }
            return defaultValue;
        }
    } //end method
    
    /**
     * Reads a whole private file as UTF-8 text. It returns "-" on any IOException, including a
     * missing file, while an existing empty file gives an empty string.
     */
    public static String readTextFile(Game_AXE ctx, String file) {
        File inputFile = new File(ctx.getFilesDir(), file);
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(inputFile);
            StringBuilder entireFile = new StringBuilder();
            int read;
            // A larger buffer than fileExists uses, so typical files are read in few passes.
            byte[] chunk = new byte[32456];
            while ((read = inputStream.read(chunk)) != -1){
                String segment = new String(chunk, 0, read, "UTF-8");
                entireFile.append(segment);
            } //end while
            inputStream.close();
            return entireFile.toString();
        } catch (IOException e) {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException ex) {}
            }
            return "-";
        }
    } //end method

}
