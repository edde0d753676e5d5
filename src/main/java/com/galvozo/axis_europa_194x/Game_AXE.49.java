/*
 * Holds the game's configuration as static int fields with built-in defaults, a few of them drawn
 * at random when the class initializes, plus per-instance screen state such as the bitmap slots
 * and nation labels. loadSettings reads one pipe-delimited line from the app-private file
 * settings.txt and assigns its fields to the statics in a fixed order. It then range-checks a
 * subset of them, resetting bad values and counting each reset in initCount. Because the fields
 * are static, values loaded through one instance are seen by every instance. settingsLoaded makes
 * only the first call read the file. launchWinScreen hands the loaded immersiveMode to the
 * ShowCard_WIN activity.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;

public class Game_AXE extends Activity {
    // Set once the settings file has been read, so later calls only return the current value
    public static boolean settingsLoaded = false;
    /**
     * Returned by loadSettings on every call. A value read from the file that is below 56 is
     * replaced by 120, not by this default of 143.
     */
    public static int bombardDelay = 143;
    /**
     * Raised by one for each value loadSettings finds out of range and resets. loadSettings only
     * increments it and never clears it, so repeated class use accumulates the count.
     */
    public static int initCount = 0;
    public static int difficulty2 = 1;
    public static int cityStep = 1;
    public static int aiStrength = 3;
    public static int hudHeight = 28;
    /**
     * The check in loadSettings also accepts 0, a value this initializer never produces. An
     * out-of-range loaded value is redrawn there.
     */
    public static int startSeedOffset = Game_AXE.random.nextInt(5) + 11; // 11, 12, 13, 14 or 15
    public static int bonusRound = 0;
    /**
     * Loaded from the file without a range check, so a saved value can fall outside the range this
     * initializer gives.
     */
    public static int cityVariant = Game_AXE.random.nextInt(6) + 1; // 1 to 6
    public static int mapWidth3 = 80;
    public static int gameSpeed = 1;
    public static int hintsEnabled = 1;
    public static int debugLevel2 = 1;
    public static int autosaveMode = 1;
    public static int elapsedTicks2 = 0;
    public static int autoSaveMode = 1;
    public static int difficulty4 = 3;
    public static int fuelUsage = 1;
    public static int difficultyLevel3 = 1;
    public static int maxTurns = 22;
    public static int ammoCount = 0;
    public static int bonusRate = 0;
    public static int immersiveMode = 0;
    public static int attackCost = 2;
    public static int cardLayout = 1;
    public static int bombardCount = 0;
    /**
     * Loaded from the file without any range check.
     */
    public static int difficultyLevel = 10;
    public static int playerSide = 1;
    public static int aiLevel = 1;
    public static int cursorStyle = 1;
    public static int randomEvents = 0;
    public static int blockadeEnabled = 1;
    public static int escortCount = Game_AXE.random.nextInt(5) + 11;
    public static int battleResult = 0;
    public static int maxRetries = 4;
    public static int fleetCount = 0;
    public static int colorTheme = 1;
    public static int difficulty = 1;
    public static int baseCost = 700;
    public static int partisanMode = 0;
    public static int instantMoveEnabled = 1;
    public static int unitLimit = 4;
    public static int airDefense = 1;
    public static int fortLevel = 2;
    public static int armorFlag = 1;
    public static int eventFlag = 0;
    public static int airFlag = 2;
    public static int aiMode = 1;
    public static int nightMode = 0;
    public static int bombCount = 3;
    public static int difficultyLevel2 = 1;
    public static int turnNumber = 1;
    public static int buildMode = 1;
    public static int logMode = 1;
    public static int mapWidth2 = 700;
    public static int bonus = 0;
    public static int fadeLevel = 0;
    public static int currentPhase = 1;
    public static int entrenchLevel = 1;
    public static int alertLevel3 = 1;
    public static int mode = 1;
    public static int airCoverRange = 4;

    public static int fogLevel2 = 1;
    public static int phaseCount = 2;
    public static int cursorStyle2 = 0;
    /**
     * The negative default is kept unless the file supplies a value. No bound is applied to the
     * loaded value.
     */
    public static int seedOffset = -123;
    public static int maxStack = 15;
    public static int coastalMode = 1;
    /**
     * Overwritten by the file's 87th field when a valid settings line is present. It is not
     * range-checked afterwards.
     */
    public static int weatherLevel = Game_AXE.random.nextInt(3) + 1; // 1 to 3
    public static int travelCount = 0;
    public static int blockadeFlag = 0;
    public static int hostileMode = 1;
    public static int alliedMode = 1;
    public static int bonusScore3 = 0;
    public static int maxTurns2 = 10;
    public static int cityMode = 1;
    public static int bridgeLevel = 7;
    public static int fleetMode = 1;
    public static int combatCount = 0;
    public static int cityLimit = 3;
    public static int airRange = 7;
    public static int damageMode = 1;
    public static int bonusMode = 1;
    public static int bombardRange = 125;
    public static int ammoReserve = 1;
    public static int checkpointFlag = 1;
    public static int airEnabled = 1;
    public static int dockMode = 1;
    public static int anchorMoveLimit = 2;
    public static int armyLevel = 1;

    public static int aiEnabledFlag = 1;
    public static int airCombatCount = 0;
    public static int bonusScore = 0;
    public static int eventMode = 1;
    public static int currentPlayer = 1;
    public static int cargoFlag = 2;
    public static int carrierStackAllowed = 1;
    public static int blockadeMode = 0;
    public static int ammoPerUnit = 3;
    public static int hpIconStep = 0;
    /**
     * Instance-owned rather than static, so each activity instance has its own 78 slots. All slots
     * start as null.
     */
    public final Bitmap[] tileBitmaps = new Bitmap[78];
    public static int messageCount = 0;
    public static int aiLevel2 = 1;
    public static int loadoutSize = 3;
    /**
     * The default 87 is treated by loadSettings as "not set". When the file omits or keeps this
     * value, the validation step always replaces it and counts a reset.
     */
    public static int maxFuel = 87;
    public static int coastalLevel = 5;
    /**
     * loadSettings rounds this up to the next multiple of five. The default of 20 already is one.
     */
    public static int defaultTurnLimit = 20;
    public static int airPower = 0;
    public static int autoSaveEnabled = 1;

    /**
     * Accepted as loaded from the file with no range check.
     */
    public static int dialogColorShade = 3;
    public static int flagA = 1;
    public static int replayIndex = 0;
    public static int aiEnabled = 1;
    /**
     * The file's 47th field overwrites this random draw, and the loaded value is not checked
     * against 0 to 2.
     */
    public static int kitLevel = Game_AXE.random.nextInt(3); // 0, 1 or 2
    /**
     * Only 301 or 330 survive loadSettings. Any other loaded value becomes 301.
     */
    public static int dayCounter3 = 301;
    public static int bunkerLevel = 0;
    public static int captureBonusEnabled = 1;
    public static int combatEnabled = 1;
    public static int cloudMode = 3;
    /**
     * Twelve labels. Index 0 holds the generic "Enemy" entry and index 1 "Axis", so a code that
     * indexes by side reads from position 1 upward.
     */
    public final String[] nationNames = {"Enemy", "Axis", "British", "French", "Greek", "Norwegian", "Swedish", "Spanish",
            "Turkish", "South American", "American", "Soviet"};
    /**
     * Per-instance state, so unlike the static settings these are not written by loadSettings and
     * start fresh for each activity instance.
     */
    public int cityCount5 = 0;
    public int selectedUnit2 = -1;

    public int hoverUnit = -1;
    public int alertCount = 0;
    public int lastEventCode = -9;
    public int scrollOffset = 0;
    public int focusIndex2 = -1;
    public int airCoverRange3 = 0;
    public int lineColor = 0;
    public int bombardHighlightBonus = 0;
    /**
     * Per-instance arrays whose elements all start at 0. Their sizes fix the largest valid index
     * at 163 and 19.
     */
    public final int[] cityOwner = new int[164];
    public final int[] reserveCounts = new int[20];

    /**
     * Starts the ShowCard_WIN activity, passing the immersive mode setting.
     */
    public final void launchWinScreen() {
        // The explicit-class Intent targets ShowCard_WIN inside this app only.
        Intent intent = new Intent(this, ShowCard_WIN.class);
        // String concatenation sends the mode as text with a leading zero, e.g. 0 becomes "00" and
        // 1 becomes "01". The receiver must therefore read a String extra, not an int.
        intent.putExtra("ImmersiveMode", "0" + immersiveMode);
        startActivity(intent);
    }

    /*
     * Loads the user settings from settings.txt once, then validates the loaded values.
     * Returns the bombard delay.
     */
    public final int loadSettings(Game_AXE app) {
        // settingsLoaded is static, so after the first call on any instance, later calls skip the
        // file and return whatever bombardDelay currently holds.
        if (settingsLoaded) {
            return bombardDelay;
        }
        // Set before the file is opened, so an empty, missing or failing file is never retried on
        // a later call.
        settingsLoaded = true;
        // bombardDelay is static, so this reads the current shared value (143 unless changed)
        // through the app reference. It is returned only when the file is empty.
        int defaultDelay = app.bombardDelay;
        String line;
        // try-with-resources closes the stream on every exit, including the early return below. A
        // missing file makes openFileInput throw FileNotFoundException, an IOException, so control
        // jumps to the catch and the defaults go straight to validation.
        try (FileInputStream fis = app.openFileInput("settings.txt")) {
            if (fis != null) {
            InputStreamReader isr = new InputStreamReader(fis);
            // Only the first line is read. Anything after the first line break is ignored.
            BufferedReader inBuff = new BufferedReader(isr, 4000); // buffer of 4000 chars
            line = inBuff.readLine(); // reading into String
            // An empty file returns here from inside the try, so none of the range checks after
            // the catch run on this path.
            if (line == null) {
                return defaultDelay;
            }
            // Collapses doubled separators so an empty slot does not shift the fields. Matches are
            // replaced left to right without overlap, so "a|||b" becomes "a||b" and still contains
            // an empty field.
            if (line.length() > 9) {
                line = line.replace("||", "|");
            }
            int firstIndex = 0;
            // The leading field runs up to the first bar. For "6700001|143|301|" finalIndex is 7
            // and the substring is "6700001".
            int finalIndex = line.indexOf("|");
            int testValue = 0;
            // When the line starts with a bar (index 0) or has no bar (index -1), testValue stays
            // 0. The whole parse is then skipped and the built-in defaults go to validation.
            if (firstIndex < finalIndex) {
                testValue = Integer.parseInt(line.substring(firstIndex, finalIndex));
            }
            // Only a line whose leading field equals 6700001 is parsed. Any other leading value
            // leaves every static at its default.
            if (testValue == 6700001) {
                // Each field is read the same way: start one past the previous bar, end at the
                // next bar. In "6700001|143|301|", firstIndex becomes 8 and finalIndex 11, so
                // bombardDelay gets 143.
                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", finalIndex+1);
                // Assignments follow the file's field order exactly. Inserting or moving one
                // shifts every later value into the wrong static.
                bombardDelay = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                // The second field after the key. It is later forced to 301 unless it is 301 or
                // 330.
                dayCounter3 = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                // Loaded raw here and passed through roundClampedThirty after the catch.
                elapsedTicks2 = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                // Checked afterwards against the range 1 to 5 and reset to 3 outside it.
                loadoutSize = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                // Every unguarded field needs a closing bar. If indexOf returns -1, substring
                // throws StringIndexOutOfBoundsException, and a non-numeric field throws
                // NumberFormatException. Neither is caught here, so both reach the caller with
                // settingsLoaded already true.
                cityStep = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                aiStrength = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                hudHeight = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                travelCount = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                cityVariant = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                bonusRate = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                hintsEnabled = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                autosaveMode = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                mode = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                fortLevel = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                maxRetries = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                instantMoveEnabled = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                phaseCount = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                battleResult = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                attackCost = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                // The 20th field after the key. Values other than 0 and 11 to 15 are redrawn
                // during validation.
                startSeedOffset = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                difficultyLevel2 = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                bonusRound = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                // The 23rd field after the key. It closes the first group of values checked by the
                // marker below.
                maxTurns = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                // The marker sits at position 24. Its value is only compared, never stored, and
                // parsing continues whether or not it matches.
                if (finalIndex > 0) {
                    int checkpoint = Integer.parseInt(line.substring(firstIndex, finalIndex));
                    // A mismatch here means the field count before this point differs from what
                    // this parser expects. The mismatch is only passed to devLog.
                    if (checkpoint != 100001)
                        devLog("Load-Settings\n\nCheckpoint 100001 fails!\n\nLoads= "+checkpoint+"\n\n");
                }

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                // Fields from here to bonusScore occupy positions 25 to 66 after the key.
                cursorStyle = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                aiLevel = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                fleetCount = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                difficulty = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                checkpointFlag = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                damageMode = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                baseCost = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                autoSaveMode = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                difficulty4 = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                // Position 34. This is the value launchWinScreen later sends to ShowCard_WIN as
                // text.
                immersiveMode = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                partisanMode = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                armorFlag = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                bonusMode = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                airDefense = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                turnNumber = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                difficultyLevel3 = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                eventFlag = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                unitLimit = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                difficulty2 = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                ammoCount = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                mapWidth3 = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                gameSpeed = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                // Position 47. It overwrites the random initial value with no range check.
                kitLevel = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                maxTurns2 = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                entrenchLevel = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                escortCount = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                difficultyLevel = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                cursorStyle2 = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                randomEvents = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                bombardCount = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                bombardRange = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                bunkerLevel = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                airFlag = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                airEnabled = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                blockadeEnabled = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                dockMode = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                aiMode = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                // Position 62. The loaded value replaces the -123 default without a bound check.
                seedOffset = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                buildMode = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                blockadeFlag = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                nightMode = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                bonusScore = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                // Second marker at position 67, which separates the middle group from the last
                // one. As with the first marker, a mismatch does not stop parsing.
                if (finalIndex > 0) {
                    int checkpoint = Integer.parseInt(line.substring(firstIndex, finalIndex));
                    if (checkpoint != 100002)
                        devLog("Load-Settings\n\nCheckpoint 100002 fails!\n\nLoads= "+checkpoint+"\n\n");
                }

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                // Fields from here to alertLevel3 occupy positions 68 to 115.
                bombCount = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                logMode = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                ammoReserve = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                mapWidth2 = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                bonus = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                fadeLevel = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                currentPhase = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                fogLevel2 = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                maxStack = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                coastalMode = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                hostileMode = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                alliedMode = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                bonusScore3 = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                fleetMode = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                bridgeLevel = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                cityMode = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                combatCount = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                cityLimit = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                airRange = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                // Position 87. It replaces the random 1 to 3 initial value and is not
                // range-checked afterwards.
                weatherLevel = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                playerSide = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                fuelUsage = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                armyLevel = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                cargoFlag = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                eventMode = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                aiEnabledFlag = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                airCombatCount = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                cardLayout = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                currentPlayer = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                carrierStackAllowed = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                blockadeMode = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                anchorMoveLimit = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                ammoPerUnit = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                captureBonusEnabled = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                aiLevel2 = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                // Position 103. A saved value of exactly 87 is still treated as unset by the
                // validation below.
                maxFuel = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                coastalLevel = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                // Position 105. It is rounded up to a multiple of five after the catch.
                defaultTurnLimit = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                airPower = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                autoSaveEnabled = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                dialogColorShade = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                combatEnabled = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                hpIconStep = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                messageCount = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                replayIndex = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                aiEnabled = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                // Position 114. Only 0 or 1 is kept afterwards.
                colorTheme = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                alertLevel3 = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                // From position 116 onward each field is read only when another bar is found. A
                // line that ends after alertLevel3 therefore does not throw on these last entries.
                if (finalIndex > 0)
                    debugLevel2 = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                if (finalIndex > 0)
                    cloudMode = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                // Third marker at position 118, compared in the same log-only way as the other
                // two.
                if (finalIndex > 0) {
                    int checkpoint = Integer.parseInt(line.substring(firstIndex, finalIndex));
                    if (checkpoint != 100003)
                        devLog("Load-Settings\n\nCheckpoint 100003 fails!\n\nLoads= "+checkpoint+"\n\n");
                }

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                if (finalIndex > 0)
                    flagA = Integer.parseInt(line.substring(firstIndex, finalIndex));

                firstIndex = finalIndex+1;
                finalIndex = line.indexOf("|", firstIndex);
                // Position 120, the last field read. It needs its own trailing bar to be picked
                // up, then faces the 0 to 30 range check below.
                if (finalIndex > 0)
                    airCoverRange = Integer.parseInt(line.substring(firstIndex, finalIndex));
            }
            }
        } catch (IOException ignored) { }

        // Runs whether or not the file was parsed, except after the empty-file return, so built-in
        // defaults pass through the same checks as loaded values.
        final int checkpointDayA = 301, checkpointDayB = 330;
        // Any value other than the two accepted ones, e.g. 315, becomes 301 and counts one reset.
        if (dayCounter3 != checkpointDayA && dayCounter3 != checkpointDayB) {
            dayCounter3 = checkpointDayA;
            ++initCount;
        }

        // Bounds are inclusive. 0 and 30 are kept, while 31 or -1 become 4.
        if (airCoverRange < 0 || airCoverRange > 30) {
            airCoverRange = 4;
            ++initCount;
        }

        if (flagA < 0 || flagA > 2) {
            flagA = 1;
            ++initCount;
        }

        // The explicit range is 1 to 5 inclusive. A loaded 0 or 6 becomes 3.
        if (loadoutSize < (1) || loadoutSize > 5) {
            loadoutSize = 3;
            ++initCount;
        }

        // Values 0 to 5 inclusive are kept, and anything else becomes 3.
        if (cloudMode < (0) || cloudMode > 5) {
            cloudMode = 3;
            ++initCount;
        }

        if (combatEnabled < (0) || combatEnabled > 1) {
            combatEnabled = 1;
            ++initCount;
        }

        if (debugLevel2 < (0) || debugLevel2 > 1) {
            debugLevel2 = 1;
            ++initCount;
        }

        // Rounds up to the next multiple of five without counting a reset. For example 22 steps to
        // 25. A negative value such as -3 has remainder -3 in Java and steps up to 0.
        while (defaultTurnLimit % 5 != 0) {
            ++defaultTurnLimit;
        }

        // Only the two exact values are kept, so 2 or -1 become 1.
        if (colorTheme != (0) && colorTheme != 1) {
            colorTheme = 1;
            ++initCount;
        }

        // The accepted set is 0 plus the five values 11 to 15. A value such as 10 or 16 triggers a
        // redraw.
        boolean badSeedOffset = (
            startSeedOffset != 0 &&
            startSeedOffset != 11 &&
            startSeedOffset != 12 &&
            startSeedOffset != 13 &&
            startSeedOffset != 14 &&
            startSeedOffset != 15
        );

        if (badSeedOffset) {
            // The replacement has the same form as the field's initializer, a randomBelow draw
            // offset by 11, rather than a fixed default.
            startSeedOffset = randomBelow(5) + 11;
            ++initCount;
        }

        // Because the field default is 87, this branch always fires when the file did not supply
        // another value. Its initCount increment is therefore routine on a fresh install.
        if (maxFuel < 0 || maxFuel == 87 || maxFuel > 300) {
            // The replacement depends on the platform level. From API 30 (R) upward it is 60 plus
            // 20 times the helper's result, so a result of 1 gives 80 and 0 gives 60. Older
            // platforms get 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                maxFuel = 60 + 20*isSamsungDevice();
            } else maxFuel = 0;
            ++initCount;
        }

        // Only 0, 1 and 2 are kept, and any other value becomes 1.
        if (aiLevel2 < (0) || aiLevel2 > 2) {
            aiLevel2 = 1;
            ++initCount;
        }

        if (captureBonusEnabled < (0) || captureBonusEnabled > 1) {
            captureBonusEnabled = 1;
            ++initCount;
        }

        // Applied to every value, loaded or default, and never counted in initCount.
        elapsedTicks2 = roundClampedThirty(elapsedTicks2);

        // This floor is not counted in initCount. A loaded 55 becomes 120, while 56 is kept as is.
        if (bombardDelay < 56) {
            bombardDelay = 120;
        }
        // The same static value is what later calls return directly through the settingsLoaded
        // shortcut.
        return bombardDelay;
    }
}
