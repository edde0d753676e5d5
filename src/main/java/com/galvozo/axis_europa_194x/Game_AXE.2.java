/*
 * Holds one game's state on the activity and a set of static helpers that turn option codes, item
 * and production numbers, and random rolls into display text. Every random helper draws from the
 * one static Random, and the icon-size labels read the static step fields at call time, so
 * changing those fields changes the next label built. Per-game data sits in fixed-size parallel
 * arrays indexed by nation, city, event or log slot, and callers must keep each group in step by
 * index. The file helpers resolve names inside the app's files directory, and fileExists and
 * deleteSaveFile ignore any name of five characters or fewer.
 */
package com.galvozo.axis_europa_194x;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import java.io.File;
import java.util.ArrayDeque;
import java.util.Random;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import unnamed.GameRef;
import unnamed.GameView;
import unnamed.ReportFormatter;

/**
 * Activity subclass that carries both per-instance game state and class-wide helpers; the static
 * methods never touch instance fields unless handed a Game_AXE, and most of those that take one
 * ignore it.
 */
public class Game_AXE extends Activity {

    /**
     * Shared by every random text picker and by randomOf2, randomBelow and randomOffset; it is
     * created without a seed, so sequences differ between runs, and being static it is one stream
     * for all instances.
     */
    public static final Random random = new Random();

    public static int globalOption = 2;

    public static int globalToggle = 1;

    public static int globalLevel = 3;

    /**
     * Only its magnitude reaches the label text, because hpIconSizeLabel passes Math.abs of it to
     * levelLabel; a step of -2 and one of 2 give the same level wording.
     */
    public static int hpIconSizeStep = 0;

    /**
     * Read the same way by mpIconSizeLabel: the sign is dropped before levelLabel sees it.
     */
    public static int mpIconSizeStep = 0;

    public GameView gameState;

    public GameRef audio;

    /**
     * Declared as a raw ArrayDeque, so elements come back as Object and a caller must cast what it
     * removes.
     */
    public final ArrayDeque pendingEvents = new ArrayDeque<>();

    public final Paint paint = new Paint();

    public final Rect bgClip = new Rect();

    /**
     * A single worker thread, so submitted tasks run one at a time in the order they were
     * submitted, off the calling thread.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Same length as assetCache, so the two arrays can be read in parallel with one index from 0
     * to 77.
     */
    public final boolean[] bgVar = new boolean[78];

    public final Bitmap[] assetCache = new Bitmap[78];

    public Bitmap mapText = null;

    /**
     * Twelve slots, one per entry of nationNames; nationTension, nationUnitCount and
     * nationDisbandedCount all share that nation index.
     */
    public final int[] nationTension = new int[12];

    public final int[] nationUnitCount = new int[12];

    public final int[] nationDisbandedCount = new int[12];

    /**
     * The order here fixes the nation index used by the three per-nation arrays: 0 is "Enemy", 1
     * "Axis", up to 11 "Soviet".
     */
    public final String[] nationNames = {"Enemy", "Axis", "British", "French", "Greek", "Norwegian", "Swedish",
            "Spanish", "Turkish", "South American", "American", "Soviet"};

    public int status = 0;

    public int selectedX = -1;

    public int selectedY = -1;

    public int lastEventCode = -9;

    public int dayCounter = 0;

    public int difficulty = 0;

    public int gameType = 0;

    public int speed = 0;

    public int version = 0;

    public int spawnCount = 0;

    /**
     * Start of five parallel arrays of 82 entries; one city's owner, value, population, supply and
     * garrison sit at the same index in each.
     */
    public final int[] cityOwner = new int[82];

    public final int[] cityValue = new int[82];

    public final int[] cityPopulation = new int[82];

    public final int[] citySupply = new int[82];

    public final int[] cityGarrison = new int[82];

    /**
     * eventCodes, eventTurns and eventTexts form one table of 164 rows, so writing an event means
     * filling the same index in all three.
     */
    public final int[] eventCodes = new int[164];

    public final int[] eventTurns = new int[164];

    public final String[] eventTexts = new String[164];

    /**
     * logCodes and logLines pair up by index in a 20-entry table.
     */
    public final int[] logCodes = new int[20];

    public final String[] logLines = new String[20];

    /**
     * Returns 1 for one fixed set of seven codes and 0 for anything else, as an int rather than a
     * boolean; every code it accepts is also accepted by isGroundUnit.
     */
    public static int getAirFlag(int x) {
        if (x != 32 && x != 43 && x != 51 && x != 71 && x != 42 && x != 34 && x != 33) {
            return 0;
        }
        return 1;
    }

    // Left-pads the number with zeros to the given number of digits (2 to 4).
    public static String padNumber(int value, int digits) {
        // The digits argument picks a branch, then the value's size picks how many zeros go in
        // front; for example digits 3 and value 7 sends 7 with "00", and digits 4 and value 250
        // sends 250 with "0". Negative values are below every threshold, so they get the full
        // prefix for their branch.
        if (digits != 2) {
            if (digits != 3) {
                if (digits != 4) {
                    // Any width other than 2, 3 or 4 gets no padding at all.
                    return Integer.toString(value);
                }
                if (value < 10) {
                    return ReportFormatter.withPrefix(value, "000");
                }
                if (value < 100) {
                    return ReportFormatter.withPrefix(value, "00");
                }
                if (value < 1000) {
                    return ReportFormatter.withPrefix(value, "0");
                }
                // At 1000 or more the value already fills four digits, so it is returned
                // unchanged; the same holds for 100 in the three-digit branch and 10 in the
                // two-digit one.
                return Integer.toString(value);
            }
            if (value < 10) {
                return ReportFormatter.withPrefix(value, "00");
            }
            if (value < 100) {
                return ReportFormatter.withPrefix(value, "0");
            }
            return Integer.toString(value);
        }
        if (value < 10) {
            return ReportFormatter.withPrefix(value, "0");
        }
        return Integer.toString(value);
    }

    /**
     * Each pass wraps the name in one space on each side and the loop stops once the length
     * reaches 8. The cap of 44 passes ends the loop even if a pass does not lengthen the name.
     * When concat joins its three parts, "Axis" becomes " Axis " and then "  Axis  ", length 8,
     * and stops.
     */
    public static String padToWidth(String name) {
        int i = 0;
        for (; i < 44 && name.length() < 8; name = ReportFormatter.concat(" ", name, " "), i++) {}
        return name;
    }

    /**
     * Gives a two-letter tag for eight item codes and an empty string for every other code, so
     * callers can test for empty to know an item has no tag.
     */
    public static String bonusCode(int item) {
        if (item == 52) {
            return "RA";
        }
        if (item == 8) {
            return "FL";
        }
        if (item == 7) {
            return "PO";
        }
        if (item == 19) {
            return "SO";
        }
        if (item == 21) {
            return "MR";
        }
        if (item == 35) {
            return "MG";
        }
        if (item == 2) {
            return "AT";
        }
        if (item == 61) {
            return "TS";
        }
        return "";
    }

    /**
     * nextInt(18) yields 0 to 17; cases 0 to 16 are explicit and 17 falls to the default, so each
     * of the 18 sentences is equally likely. Four of them (cases 5, 10, 12 and 14) do not use the
     * nation argument.
     */
    public static String navalThreatText(String nation) {
        switch (random.nextInt(18)) {
            case 0:
                return ReportFormatter.concat("Deploying a fleet in a menacing formation within striking distance of ", nation,
                        " coastal waters.");
            case 1:
                return ReportFormatter.concat("Assembling a task force near ", nation, " shores, keeping intentions deliberately ambiguous.");
            case 2:
                return ReportFormatter.concat("Steering a squadron dangerously close to ", nation, " naval patrol zones, raising alarms.");
            case 3:
                return ReportFormatter.concat("Conducting aggressive naval exercises within striking distance of key ", nation, " bases.");
            case 4:
                return ReportFormatter.concat("Positioning a task force ominously along ", nation, " trade routes, testing their response.");
            case 5:
                return "Executing a bold naval incursion towards contested waters.";
            case 6:
                return ReportFormatter.concat("Mobilizing warships along ", nation, "-controlled waters, projecting power and uncertainty.");
            case 7:
                return ReportFormatter.concat("Staging a high-seas blockade drill perilously close to ", nation, " maritime defenses.");
            case 8:
                return ReportFormatter.concat("Deploying a naval task force in a provocative and strategic position near ", nation, " waters.");
            case 9:
                return ReportFormatter.concat("Patrolling a heavily armed naval force alarmingly close to ", nation, " territory.");
            case 10:
                return "Directing a menacing naval armada into strategically sensitive waters.";
            case 11:
                return ReportFormatter.concat("Moving a suspiciously large naval contingent into proximity with ", nation, " borders.");
            case 12:
                return "Sailing a threatening naval force into sensitive maritime zones.";
            case 13:
                return ReportFormatter.concat("Stationing a powerful naval group ominously near ", nation, " territory.");
            case 14:
                return "Advancing a menacing naval squadron into strategically important waters.";
            case 15:
                return ReportFormatter.concat("Positioning a battle-ready armada in a calculated move near ", nation, " shores.");
            case 16:
                return ReportFormatter.concat("Deploying a formidable naval fleet provocatively close to ", nation, " waters.");
            default:
                return ReportFormatter.concat("Maneuvering a naval force threateningly and suspiciously near ", nation, " territory.");
        }
    }

    /**
     * nextInt(19) yields 0 to 18 and there is no case 0, so a roll of 0 takes the default; the 19
     * quotes are equally likely. Each begins with two newlines so it can be appended to a message
     * as its own paragraph.
     */
    public static String adjutantQuote() {
        switch (random.nextInt(19)) {
            case 1:
                return "\n\nYou hear one of your adjutants mutter: I can handle my enemies, but save me from my friends.";
            case 2:
                return "\n\nYou hear one of your adjutants mutter: A false friend is more dangerous than an open enemy.";
            case 3:
                return "\n\nYou hear one of your adjutants mutter: Keep your friends close, but your 'frenemies' closer.";
            case 4:
                return "\n\nYou hear one of your adjutants mutter: He\u2019s the kind of friend who\u2019d throw you a life jacket made of lead.";
            case 5:
                return "\n\nYou hear one of your adjutants mutter: I don\u2019t need an antagonist; I have my best friend for that.";
            case 6:
                return "\n\nYou hear one of your adjutants mutter: An insincere friend is a shadow: only there while the sun shines, and gone the moment it clouds over.";
            case 7:
                return "\n\nYou hear one of your adjutants mutter: With allies like him, we might as well surrender now.";
            case 8:
                return "\n\nYou hear one of your adjutants mutter: I\u2019d rather have a wolf at my door than a snake in my house.";
            case 9:
                return "\n\nYou hear one of your adjutants mutter: His support feels suspiciously like a trap.";
            case 10:
                return "\n\nYou hear one of your adjutants mutter: With friends like these, who needs enemies?";
            case 11:
                return "\n\nYou hear one of your adjutants mutter: Every coalition contains at least one nation sharpening a knife behind the map table.";
            case 12:
                return "\n\nYou hear one of your adjutants mutter: Our ally arrives just in time to claim the victory parade.";
            case 13:
                return "\n\nYou hear one of your adjutants mutter: He promises reinforcements the way desert clouds promise rain.";
            case 14:
                return "\n\nYou hear one of your adjutants mutter: The enemy shells our front; our allies shell our patience.";
            case 15:
                return "\n\nYou hear one of your adjutants mutter: A nervous ally can collapse a flank faster than any assault.";
            case 16:
                return "\n\nYou hear one of your adjutants mutter: Some alliances are merely ceasefires wrapped in handshakes.";
            case 17:
                return "\n\nYou hear one of your adjutants mutter: One more strategic withdrawal like this and we\u2019ll reach the capital.";
            case 18:
                return "\n\nYou hear one of your adjutants mutter: The communique says 'temporary setback'; the map says catastrophe.";
            default:
                return "\n\nYou hear one of your adjutants mutter: An ally requesting urgent aid usually means he ignored yesterday\u2019s warnings.";
        }
    }

    /**
     * The game argument is ignored; the call just forwards to levelLabel.
     */
    public static String levelLabelFor(Game_AXE game, int value) {
        return levelLabel(value);
    }

    /**
     * Rolls 0 to 13, with 13 taking the default, so all 14 adjectives are equally likely.
     */
    public static String praiseAdjective() {
        switch (random.nextInt(14)) {
            case 0:
                return "unprecedented";
            case 1:
                return "divine";
            case 2:
                return "momentous";
            case 3:
                return "ground-breaking";
            case 4:
                return "unrivaled";
            case 5:
                return "extraordinary";
            case 6:
                return "phenomenal";
            case 7:
                return "outstanding";
            case 8:
                return "unparalleled";
            case 9:
                return "unsurpassed";
            case 10:
                return "supreme";
            case 11:
                return "first-class";
            case 12:
                return "marvelous";
            default:
                return "fantastic";
        }
    }

    /**
     * Rolls 0 to 14 with no case 0, so a roll of 0 gives the default "pretentious"; all 15 words
     * are equally likely.
     */
    public static String pompousAdjective() {
        switch (random.nextInt(15)) {
            case 1:
                return "bombastic";
            case 2:
                return "grandiose";
            case 3:
                return "pompous";
            case 4:
                return "ostentatious";
            case 5:
                return "flamboyant";
            case 6:
                return "extravagant";
            case 7:
                return "highfaluting";
            case 8:
                return "glamourous";
            case 9:
                return "melodramatic";
            case 10:
                return "self-important";
            case 11:
                return "embellished";
            case 12:
                return "vainglorious";
            case 13:
                return "egotistical";
            case 14:
                return "hyperbolic";
            default:
                return "pretentious";
        }
    }

    /**
     * Known styles are 0, 1 and 2; any other stored value is shown with an "ERROR " prefix and the
     * number so a bad setting is visible in the menu.
     */
    public static String minefieldSymbolName(Game_AXE game, int style) {
        if (style == 1) {
            return "Minefield (REAL)";
        }
        if (style == 2) {
            return "Triangle (NATO)";
        }
        if (style == 0) {
            return "Default";
        }
        return ReportFormatter.withPrefix(style, "ERROR ");
    }

    /**
     * Months are numbered from 1; 0, 13 or any other value reads "ERROR".
     */
    public static String monthName(int month) {
        switch (month) {
            case 1:
                return "Jan";
            case 2:
                return "Feb";
            case 3:
                return "March";
            case 4:
                return "April";
            case 5:
                return "May";
            case 6:
                return "June";
            case 7:
                return "July";
            case 8:
                return "Aug";
            case 9:
                return "Sept";
            case 10:
                return "Oct";
            case 11:
                return "Nov";
            case 12:
                return "Dec";
            default:
                return "ERROR";
        }
    }

    /**
     * Only 0 and 1 have their own text; every other value, negatives included, reads MAX.
     */
    public static String highlightDotLabel(int mode) {
        if (mode == 0) {
            return "Add highlight MP-dot: OFF";
        }
        if (mode == 1) {
            return "Add highlight MP-dot: Default";
        }
        return "Add highlight MP-dot: MAX";
    }

    /**
     * Runs from -1 (HIGHEST) to 4 (LOWEST), so a smaller number means a higher priority; values
     * outside that range show an error string with the number.
     */
    public static String priorityName(Game_AXE game, int priority) {
        if (priority == -1) {
            return "HIGHEST";
        }
        if (priority == 0) {
            return "HIGH";
        }
        if (priority == 1) {
            return "NORMAL";
        }
        if (priority == 2) {
            return "LOW";
        }
        if (priority == 3) {
            return "LOWER";
        }
        if (priority == 4) {
            return "LOWEST";
        }
        return ReportFormatter.withPrefix(priority, "ERROR: ");
    }

    /**
     * Pins a value into 0..max; for example clamp(-3, 10) is 0 and clamp(12, 10) is 10. The lower
     * bound is checked first, so with a negative max a negative value still returns 0.
     */
    public static int clamp(int value, int max) {
        if (value < 0) {
            return 0;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * The sign of direction only chooses the wording; the level text always comes from the
     * magnitude of the static hpIconSizeStep, not from direction.
     */
    public static String hpIconSizeLabel(int direction) {
        if (direction >= 0) {
            return "HPs INCREASE unit-icon size: ".concat(levelLabel(Math.abs(hpIconSizeStep)));
        }
        return "HP loss DECREASES unit-icon size: ".concat(levelLabel(Math.abs(hpIconSizeStep)));
    }

    /**
     * Any type below 2, including negatives, reads LCD; everything else reads AMOLED.
     */
    public static String screenTypeName(Game_AXE game, int type) {
        if (type < 2) {
            return "LCD";
        }
        return "AMOLED";
    }

    /**
     * min is tested before max, so clampBetween(15, 0, 10) returns 10 and clampBetween(-4, 0, 10)
     * returns 0.
     */
    public static int clampBetween(int value, int min, int max) {
        if (value < min) {
            return min;
        }
        if (value > max) {
            return max;
        }
        return value;
    }

    /**
     * Each phrase starts with a verb so it can follow a ship name in a sentence; rolls 0 to 12
     * with 12 taking the default, all equally likely.
     */
    public static String commissionPhrase() {
        switch (random.nextInt(13)) {
            case 0:
                return "is now operational";
            case 1:
                return "has completed sea trials and is combat-ready";
            case 2:
                return "has been declared fit for duty";
            case 3:
                return "has joined the fleet";
            case 4:
                return "has been welcomed into the Navy";
            case 5:
                return "is now in active service";
            case 6:
                return "is ready for deployment";
            case 7:
                return "has been placed into commission";
            case 8:
                return "sets sail to defend the seas";
            case 9:
                return "is now at the Navy's disposal";
            case 10:
                return "stands ready to answer the call of duty";
            case 11:
                return "is prepared to serve with honor";
            default:
                return "is ready";
        }
    }

    /**
     * As with hpIconSizeLabel, direction only chooses the wording; the level text comes from the
     * magnitude of mpIconSizeStep.
     */
    public static String mpIconSizeLabel(int direction) {
        if (direction >= 0) {
            return "MPs INCREASE unit-icon size: ".concat(levelLabel(Math.abs(mpIconSizeStep)));
        }
        return "Less than full MPs SHRINK unit-icon: ".concat(levelLabel(Math.abs(mpIconSizeStep)));
    }

    /**
     * Known modes get a leading space so they can be appended straight after a label; other values
     * show an error string with the number.
     */
    public static String combatInfoName(Game_AXE game, int mode) {
        if (mode == 0) {
            return " OFF";
        }
        if (mode == 1) {
            return " Strength";
        }
        if (mode == 2) {
            return " HPs";
        }
        if (mode == 3) {
            return " Result";
        }
        return ReportFormatter.withPrefix(mode, "ERROR: ");
    }

    /**
     * Returns 0 or 1 with equal chance.
     */
    public static int randomOf2() {
        return random.nextInt(2);
    }

    // Names of five characters or fewer are never treated as existing files.
    public static boolean fileExists(Game_AXE game, String name) {
        if (name.length() <= 5) {
            return false;
        }
        // The name is resolved relative to the app's files directory, not to any working
        // directory.
        return new File(game.getFilesDir(), name).exists();
    }

    /**
     * Three values mean OFF: 0, -1 and -123. Any positive value means ON, and any other negative
     * value shows an error string with the number.
     */
    public static String onOffLabel(Game_AXE game, int value) {
        if (value != 0 && value != -1 && value != -123) {
            if (value > 0) {
                return " ON";
            }
            return ReportFormatter.withPrefix(value, " ERROR ");
        }
        return " OFF";
    }

    /**
     * Only the five exact delays of 1000 to 3000 ms in steps of 500 are named; any other value,
     * such as 0 or 1200, reads OFF.
     */
    public static String delayLabel(Game_AXE game, int millis) {
        if (millis == 1000) {
            return " after 1 second";
        }
        if (millis == 1500) {
            return " after 1.5 seconds";
        }
        if (millis == 2000) {
            return " after 2 seconds";
        }
        if (millis == 2500) {
            return " after 2.5 seconds";
        }
        if (millis == 3000) {
            return " after 3 seconds";
        }
        return " OFF";
    }

    public static String itemDescription(int item) {
        // Ten item codes share one text about adding an HP and are caught by this first test; the
        // rest are checked one by one below, and an unknown code returns an empty string.
        if (item != 60 && item != 20 && item != 36 && item != 16 && item != 13 && item != 54 && item != 59 && item != 66
                && item != 67 && item != 74) {
            if (item == 61) {
                return "Tap a ground combat unit with HPs+MPs";
            }
            if (item == 23) {
                return "Increases MPs by 1 (any non-frontline unit)";
            }
            if (item == 33) {
                return "Holds fuel and dive bombers";
            }
            if (item == 28) {
                return "Place Hospital on empty/airfield hexagon";
            }
            if (item == 38) {
                return "Place Airfield on empty/hospital hexagon";
            }
            if (item == 58) {
                return "Place on water hexagon to speed up ships";
            }
            if (item == 18) {
                return "Consumes MPs from enemy units";
            }
            if (item == 8) {
                return "Bonus vs immobile units, in cities.txt/forest";
            }
            if (item == 7) {
                return "Halves the next river crossing cost";
            }
            if (item == 52) {
                return "Increased visibility around the unit";
            }
            if (item == 19) {
                return "Combat bonus: Lasts over enemy turn";
            }
            if (item == 11) {
                return "Lowers fatigue by 2/3 (60% >> 20%)";
            }
            if (item == 26) {
                return "Transfer 1 HP to selected unit from";
            }
            if (item == 24) {
                return "Regular defensive fortification dugout";
            }
            if (item == 21) {
                return "Battle bonus vs Infantry";
            }
            if (item == 35) {
                return "Attack bonus vs Infantry";
            }
            if (item == 2) {
                return "Battle bonus vs Tanks";
            }
            return "";
        }
        return "Increases HP by 1 (if HP under maximum)";
    }

    /**
     * 0 is OFF, 1 Selected, 2 All; any other value shows an error string with the number.
     */
    public static String selectionModeName(Game_AXE game, int mode) {
        if (mode == 1) {
            return "Selected";
        }
        if (mode == 2) {
            return "All";
        }
        if (mode == 0) {
            return "OFF";
        }
        return ReportFormatter.withPrefix(mode, "ERROR ");
    }

    /**
     * The roll is 0 to 8: 0 or 1 gives "seized" (2 in 9), 2 "took control of" (1 in 9), 3 "now
     * rule" (1 in 9), and 4 to 8 "captured" (5 in 9).
     */
    public static String captureVerb() {
        int roll = random.nextInt(9);
        if (roll != 0 && roll != 1) {
            if (roll != 2) {
                if (roll != 3) {
                    return "captured";
                }
                return "now rule";
            }
            return "took control of";
        }
        return "seized";
    }

    // 1 -> "A", 26 -> "Z", 27 -> "1A": a letter with the number of completed alphabets in front.
    public static String columnLabel(int index) {
        // An index of 0 or below is shown as "0".
        if (index < 1) {
            return "0";
        }
        // Tracing 28: zeroBased is 27, 27 % 26 is 1, which gives 'B' because 65 is the code of
        // 'A', and 27 / 26 is 1, so the result is "1B".
        int zeroBased = index - 1;
        char letter = (char) (zeroBased % 26 + 65);
        int rounds = zeroBased / 26;
        if (rounds == 0) {
            return String.valueOf(letter);
        }
        // Converting rounds to a String first forces text joining; int plus char would otherwise
        // add the character code to the number.
        return String.valueOf(rounds) + letter;
    }

    // 1 on Samsung devices running an API level above 29, else 0.
    public static int samsungFlag() {
        // Only API levels of 30 and up are checked; on older devices the result is 0 whatever the
        // maker.
        if (Build.VERSION.SDK_INT > 29) {
            String manufacturer = Build.MANUFACTURER;
            String brand = Build.BRAND;
            // && binds tighter than ||, so either a non-null manufacturer or a non-null brand
            // equal to "samsung" in any letter case is enough.
            if (manufacturer != null && manufacturer.equalsIgnoreCase("samsung") || brand != null && brand.equalsIgnoreCase("samsung")) {
                return 1;
            }
        }
        return 0;
    }

    /**
     * Shapes run from 1 (Shields) to 6 (Settlement); other values show an error string with the
     * number.
     */
    public static String markerShapeName(Game_AXE game, int shape) {
        if (shape == 2) {
            return "Circles";
        }
        if (shape == 3) {
            return "Squares";
        }
        if (shape == 4) {
            return "Hexagons";
        }
        if (shape == 5) {
            return "Blocks";
        }
        if (shape == 6) {
            return "Settlement";
        }
        if (shape == 1) {
            return "Shields";
        }
        return ReportFormatter.withPrefix(shape, "ERROR ");
    }

    /**
     * 0 is Default, 1 the real style and 2 the NATO style; other values show an error string.
     */
    public static String hqSymbolName(Game_AXE game, int style) {
        if (style == 1) {
            return "General (REAL)";
        }
        if (style == 2) {
            return "HQ (NATO)";
        }
        if (style == 0) {
            return "Default";
        }
        return ReportFormatter.withPrefix(style, "ERROR ");
    }

    /**
     * Valid styles are 0 and 11 to 15; values 1 to 10 are not named and fall to the error string.
     */
    public static String enemyAreaStyleName(Game_AXE game, int style) {
        if (style == 0) {
            return "No red. Only map color.";
        }
        if (style == 11) {
            return "Solid red enemy Area";
        }
        if (style == 12) {
            return "Noisy red pattern";
        }
        if (style == 13) {
            return "Stripes red pattern";
        }
        if (style == 14) {
            return "Mosaic red pattern";
        }
        if (style == 15) {
            return "Clothify red pattern";
        }
        return ReportFormatter.withPrefix(style, "ERROR: ");
    }

    /**
     * Takes the same production codes, -1 and 0 to 10, as productionName, which gives the short
     * name for each.
     */
    public static String productionDescription(int product) {
        switch (product) {
            case -1:
                return "Not set to produce anything!";
            case 0:
                return "Supply Ship (for island units)";
            case 1:
                return "Tanker: Carry fuel from oil fields";
            case 2:
                return "ZZZ Infantry: 6-HP Army";
            case 3:
                return "Tank Army plus Fuel Truck";
            case 4:
                return "Bomber Wing: Ground airforce";
            case 5:
                return "Naval Base (fuel & 1 dive-bomber)";
            case 6:
                return "Destroyer: 4-HP antisubmarine";
            case 7:
                return "Carrier plus 2 Dive Bombers";
            case 8:
                return "Battleship: 8-HP, barrage coast";
            case 9:
                return "Troopship: +1 MP to ground unit on water";
            case 10:
                return "U-boat: 2-HP, can travel undetected";
            default:
                return "ERROR";
        }
    }

    /**
     * Only 1 and 2 are named; unlike hqSymbolName, a 0 here shows an error string.
     */
    public static String symbolSetName(Game_AXE game, int set) {
        if (set == 1) {
            return " Real";
        }
        if (set == 2) {
            return " NATO";
        }
        return ReportFormatter.withPrefix(set, "ERROR: ");
    }

    /**
     * Unlisted codes, such as 6, 10, 12, 13 and 15, return an empty string, so the reason can be
     * appended without adding text.
     */
    public static String lossReason(int reason) {
        if (reason == 1) {
            return "(combat)";
        }
        if (reason == 16) {
            return "(no longer needed)";
        }
        if (reason == 14) {
            return "(surrendered)";
        }
        if (reason == 11) {
            return "(sank, earlier damage)";
        }
        if (reason == 2) {
            return "(encircled)";
        }
        if (reason == 3) {
            return "(surrounded)";
        }
        if (reason == 4) {
            return "(disband)";
        }
        if (reason == 5) {
            return "(merge)";
        }
        if (reason == 7) {
            return "(surrounded and attacked)";
        }
        if (reason == 8) {
            return "(redeployed)";
        }
        if (reason == 9) {
            return "(captured)";
        }
        return "";
    }

    /**
     * -1 means no production has been chosen; codes 0 to 10 match those in productionDescription.
     */
    public static String productionName(int product) {
        switch (product) {
            case -1:
                return "NOT SET!";
            case 0:
                return "Supply Ship";
            case 1:
                return "Fuel Tanker";
            case 2:
                return "Infantry";
            case 3:
                return "Tank Army";
            case 4:
                return "Bomber Wing";
            case 5:
                return "Naval Base";
            case 6:
                return "Destroyer";
            case 7:
                return "Carrier";
            case 8:
                return "Battleship";
            case 9:
                return "Troopship";
            case 10:
                return "U-boat";
            default:
                return "ERROR";
        }
    }

    /**
     * Modes run from 0 to 5, each with a leading space; other values show an error string with the
     * number.
     */
    public static String unitColorName(Game_AXE game, int mode) {
        if (mode == 0) {
            return " White: all units";
        }
        if (mode == 1) {
            return " Grey: all units";
        }
        if (mode == 2) {
            return " Color combat, white support";
        }
        if (mode == 3) {
            return " Color combat, grey support";
        }
        if (mode == 4) {
            return " Color: all units";
        }
        if (mode == 5) {
            return " Bright Color all units";
        }
        return ReportFormatter.withPrefix(mode, "ERROR: ");
    }

    /**
     * Only -30 to 30 in steps of 10 are named, and 0 is not tested; 0, 5 or any other value reads
     * NORMAL.
     */
    public static String difficultyName(int level) {
        if (level == -30) {
            return "ULTRA EASY";
        }
        if (level == -20) {
            return "VERY EASY";
        }
        if (level == -10) {
            return "EASY";
        }
        if (level == 30) {
            return "ULTRA HARD";
        }
        if (level == 20) {
            return "VERY HARD";
        }
        if (level == 10) {
            return "HARD";
        }
        return "NORMAL";
    }

    /**
     * Maps a production code to another index: codes 2 and 6 both give 5, codes 5 and 10 both give
     * 6, and 8, -1 or any code not listed falls to 9.
     */
    public static int remapIndex(int product) {
        switch (product) {
            case 0:
                return 2;
            case 1:
                return 4;
            case 2:
            case 6:
                return 5;
            case 3:
                return 8;
            case 4:
                return 7;
            case 5:
            case 10:
                return 6;
            case 7:
                return 12;
            case 9:
                return 3;
            default:
                return 9;
        }
    }

    /**
     * Returns 1 for thirteen fixed codes and 0 otherwise; this set contains every code getAirFlag
     * accepts.
     */
    public static int isGroundUnit(int x) {
        if (x != 32 && x != 51 && x != 71 && x != 31 && x != 43 && x != 44 && x != 42 && x != 49 && x != 29 && x != 77
                && x != 34 && x != 50 && x != 33) {
            return 0;
        }
        return 1;
    }

    /**
     * bound must be positive; Random.nextInt throws IllegalArgumentException for zero or a
     * negative bound.
     */
    public static int randomBelow(int bound) {
        return random.nextInt(bound);
    }

    /**
     * Any action other than 1 or 2 reads OFF.
     */
    public static String gestureActionName(Game_AXE game, int action) {
        if (action == 1) {
            return " Zoom in/out";
        }
        if (action == 2) {
            return " Select next unit";
        }
        return " OFF";
    }

    // Strips the ten-thousands and thousands, keeping the sign.
    public static int normalizeStep(int step) {
        // The loops subtract rather than divide, and the result equals step % 1000 in Java, whose
        // sign follows step; for example 12345 becomes 2345 and then 345, and -2500 becomes -500.
        for (; step >= 10000; step -= 10000) {}
        for (; step <= -10000; step += 10000) {}
        for (; step >= 1000; step -= 1000) {}
        for (; step <= -1000; step += 1000) {}
        return step;
    }

    public static void deleteSaveFile(Game_AXE game, String name) {
        // Same five-character guard as fileExists, so short names are never deleted; the boolean
        // from deleteFile is ignored, so a missing file causes no error.
        if (name.length() <= 5) {
            return;
        }
        game.deleteFile(name);
    }

    /**
     * Styles 1 to 5 are named; 0 or any other value reads "ERROR".
     */
    public static String waterStyleName(Game_AXE game, int style) {
        if (style == 1) {
            return "Flat basic (tiny size)";
        }
        if (style == 2) {
            return "Regular (default)";
        }
        if (style == 3) {
            return "Ocean azure";
        }
        if (style == 4) {
            return "Turquoise";
        }
        if (style == 5) {
            return "Perlin";
        }
        return "ERROR";
    }

    public static int randomOffset() {
        // nextInt(3) gives 0, 1 or 2, which maps to 1, 0 or -1, each with a chance of one in
        // three.
        return 1 - random.nextInt(3);
    }

    // Replaces the existing target file with the source file; 1 on success.
    public static int replaceFile(Game_AXE game, String source, String target) {
        // Giving the same name for source and target returns 0 and leaves the file untouched.
        if (!source.equals(target)) {
            File filesDir = game.getFilesDir();
            File sourceFile = new File(filesDir, source);
            File targetFile = new File(filesDir, target);
            // The && chain runs left to right and stops at the first false step: both files must
            // exist, then the target is deleted, then the source is renamed onto it. A missing
            // target gives 0 with no rename, so this never creates a new target name.
            if (sourceFile.exists() && targetFile.exists() && targetFile.delete() && sourceFile.renameTo(targetFile)) {
                return 1;
            }
        }
        return 0;
    }
}
