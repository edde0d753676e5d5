/*
 * Keeps up to 123 hall-of-fame slots as parallel static arrays, so slot i of every array describes
 * the same entry, and the data is shared by the whole process rather than by one instance.
 * Constructing an instance resets every slot and creates a single-thread executor. formatTenDigits
 * renders numbers as fixed ten-digit fields.
 */
package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class HallOfFameStore {
    /**
     * A single-thread executor runs the tasks given to it one at a time, in the order they were
     * submitted.
     */
    public final ExecutorService executor;

    public static final int[] ownedCount = new int[123];

    public static final int[] turnCount = new int[123];

    public static final int[] totalValue = new int[123];

    public static final int[] score = new int[123];

    public static final int[] status = new int[123];

    public static final int[] appVersion = new int[123];

    public static final int[] controlPercent = new int[123];

    public static final int[] dayCount = new int[123];

    public static final int[] combo = new int[123];

    public static final String[] dates = new String[123];

    public static final String[] records = new String[123];

    public static final boolean[] loaded = new boolean[123];

    /**
     * Index of the next slot to fill from the file; the constructor does not reset it.
     */
    public static int loadedCount;

    public static int updatedCount;

    /**
     * Because the arrays are static, creating another instance wipes every slot filled earlier,
     * while loadedCount and updatedCount keep their values.
     */
    public HallOfFameStore() {
        executor = Executors.newSingleThreadExecutor();

        for(int i = 0; i < 123; i++) {
            ownedCount[i] = 0;
            turnCount[i] = 0;
            totalValue[i] = 0;
            score[i] = 0;
            status[i] = 0;
            appVersion[i] = 0;
            controlPercent[i] = 0;
            dayCount[i] = 0;
            combo[i] = 0;

            dates[i] = "---";
            records[i] = "---";

            loaded[i] = false;
        }
    }

    // Left-pads the absolute value with zeros to ten digits, cutting longer values to ten
    public static String formatTenDigits(long value) {
        long positiveValue = Math.abs(value);
        StringBuilder builder = new StringBuilder(Long.toString(positiveValue));
        // For 42 the loop yields 0000000042; 12345678901 has eleven digits and is cut to its first
        // ten, 1234567890.
        while (builder.length() < 10) {
            builder.insert(0, "0");
        }
        if (builder.length() > 10) {
            builder.setLength(10);
        }
        return builder.toString();
    }
}
