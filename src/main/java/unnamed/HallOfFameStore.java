package unnamed;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The arrays are parallel: one slot index names one hall of fame entry across all of them. They
 * are static, so every instance shares them.
 */
public final class HallOfFameStore {
    public final ExecutorService executor;

    public static final int[] attempts = new int[123];

    public static final int[] bestScore = new int[123];

    public static final int[] bestTime = new int[123];

    public static final int[] kills = new int[123];

    public static final int[] status = new int[123];

    public static final int[] level = new int[123];

    public static final int[] lives = new int[123];

    public static final int[] stars = new int[123];

    public static final int[] combo = new int[123];

    public static final String[] playerNames = new String[123];

    public static final String[] records = new String[123];

    public static final boolean[] loaded = new boolean[123];

    public static int loadedCount;

    public static int updatedCount;

    /**
     * Each new instance resets every slot for all holders of the arrays. It does not reset
     * loadedCount or updatedCount.
     */
    public HallOfFameStore() {
        executor = Executors.newSingleThreadExecutor();

        for(int i = 0; i < 123; i++) {
            attempts[i] = 0;
            bestScore[i] = 0;
            bestTime[i] = 0;
            kills[i] = 0;
            status[i] = 0;
            level[i] = 0;
            lives[i] = 0;
            stars[i] = 0;
            combo[i] = 0;

            playerNames[i] = "---";
            records[i] = "---";

            loaded[i] = false;
        }
    }

    // Left-pads the absolute value with zeros to ten digits, cutting longer values to ten
    public static String formatTenDigits(long value) {
        // 42 and -42 both give 0000000042. 12345678901 keeps its first ten digits: 1234567890.
        long positiveValue = Math.abs(value);
        StringBuilder builder = new StringBuilder(Long.toString(positiveValue));
        while (builder.length() < 10) {
            builder.insert(0, "0");
        }
        if (builder.length() > 10) {
            builder.setLength(10);
        }
        return builder.toString();
    }
}
