/*
 * Static helpers for random values, small integer formulas and string building. Several draw from
 * Game_AXE's shared static rng or call formatting and message methods on a Game_AXE instance, so
 * their output depends on that state.
 */
package unnamed;

import com.galvozo.axis_europa_194x.Game_AXE;

import java.util.Random;

public abstract class GameMath {
    /**
     * Returns one of bound values spaced by factor, starting at base. For example, bound 3, factor
     * 10, base 5 gives 5, 15 or 25; bound must be positive or nextInt throws.
     */
    public static int randomScaled(int bound, int factor, int base) {
        return Game_AXE.rng.nextInt(bound) * factor + base;
    }

    /**
     * Integer division truncates before offset is added: value 17, div 5, offset 2, mod 4 gives (3
     * + 2) % 4 = 1. A negative sum gives a negative result, since Java's % keeps the dividend's
     * sign.
     */
    public static int cyclicIndex(int value, int div, int offset, int mod) {
        return (value / div + offset) % mod;
    }

    /**
     * Same formula as randomScaled, but draws from the given Random instead of Game_AXE.rng.
     */
    public static int randomScaledWith(Random random, int bound, int factor, int base) {
        return random.nextInt(bound) * factor + base;
    }

    /**
     * Mutates sb and returns its whole contents, not only the padded number.
     */
    public static String appendPadded(int value, int digits, StringBuilder sb) {
        sb.append(Game_AXE.padNumber(value, digits));
        return sb.toString();
    }

    public static String concatInt(int value, String prefix) {
        return new StringBuilder(prefix).append(value).toString();
    }

    public static String concatThree(String a, String b, String c) {
        return new StringBuilder(a).append(b).append(c).toString();
    }

    public static String appendIntAndString(StringBuilder sb, int value, String s) {
        sb.append(value);
        sb.append(s);
        return sb.toString();
    }

    public static String appendTwoStrings(StringBuilder sb, String a, String b) {
        sb.append(a);
        sb.append(b);
        return sb.toString();
    }

    /**
     * Returns the builder itself so callers can keep appending.
     */
    public static StringBuilder buildWithInt(int value, String prefix, String suffix) {
        StringBuilder sb = new StringBuilder(prefix);
        sb.append(value);
        sb.append(suffix);
        return sb;
    }

    public static StringBuilder newBuilder(String initial) {
        StringBuilder sb = new StringBuilder();
        sb.append(initial);
        return sb;
    }

    public static StringBuilder buildLine(String a, String b, String suffix1, int value, String suffix2) {
        StringBuilder sb = new StringBuilder(a);
        sb.append(b);
        sb.append(suffix1);
        sb.append(value);
        sb.append(suffix2);
        return sb;
    }

    public static void appendPaddedAndText(int value, int digits, StringBuilder sb, String text) {
        sb.append(Game_AXE.padNumber(value, digits));
        sb.append(text);
    }

    /**
     * prefix goes before the location text. channel is passed as the first argument to
     * logUnitEvent.
     */
    public static void postFormattedMessage(Game_AXE game, int first, int second, String prefix, int channel) {
        game.logUnitEvent(channel, prefix.concat(game.describeLocation(first, second)));
    }

    public static void appendEntry(StringBuilder sb, int value, Game_AXE game, int index, String suffix) {
        sb.append(value);
        sb.append(game.describeFatigue(index));
        sb.append(suffix);
    }

    /**
     * The text is shown with first argument 0 after appending, and sb keeps the appended text.
     */
    public static void appendAndPost(StringBuilder sb, int value, String suffix, Game_AXE game) {
        sb.append(value);
        sb.append(suffix);
        game.showMessage(0, sb.toString());
    }

    /**
     * The MP line is added only when the unit type's typeMaxMovePoints is positive. Example: 3 points
     * left of 5 appends "MP:3/5\n".
     */
    public static void appendUnitStatus(StringBuilder sb, int value, String suffix, Game_AXE game, int index) {
        sb.append(value);
        sb.append(suffix);
        int maxMovePoints = game.typeMaxMovePoints[game.unitTypes[index]];
        if (maxMovePoints > 0) {
            sb.append(appendIntAndString(new StringBuilder("MP:").append(game.unitMovePoints[index]).append("/"), maxMovePoints, "\n"));
        }
    }

    public static void appendFour(StringBuilder sb, String a, String b, int value, String suffix) {
        sb.append(a);
        sb.append(b);
        sb.append(value);
        sb.append(suffix);
    }

    /**
     * pref is modified as well, and its whole contents, not just a and b, go into target at index
     * at, which must lie within 0 to target.length().
     */
    public static void insertAt(StringBuilder pref, String a, String b, StringBuilder target, int at) {
        pref.append(a);
        pref.append(b);
        target.insert(at, pref.toString());
    }

    /**
     * Subtracts a random 0 to bound-1 from value, then passes max and min to clampBetween in that
     * order; value 10, bound 4, draw 3 gives clampBetween(7, max, min).
     */
    public static int randomDelta(int bound, int value, int max, int min) {
        return Game_AXE.clampBetween(value - Game_AXE.rng.nextInt(bound), max, min);
    }

    public static int sumFour(int a, int b, int c, int d) {
        return a + b + c + d;
    }

    /**
     * Example: a 7, b 3, delta 1, scale 2 gives (7 - 3 + 1) * 2 = 10.
     */
    public static int scaleDifference(int a, int b, int delta, int scale) {
        return (a - b + delta) * scale;
    }

    /**
     * Example: a 5, b 2, c 4, d 1 gives 4.
     */
    public static int combineOffsets(int a, int b, int c, int d) {
        return a + b - c + d;
    }

    /**
     * Example: a 9, b 5, mod 6, shift 1 gives 14 % 6 + 1 = 3.
     */
    public static int modSum(int a, int b, int mod, int shift) {
        return (a + b) % mod + shift;
    }
}
