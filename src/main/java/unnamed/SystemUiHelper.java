/*
 * Thin wrappers over window calls: setting whether content is laid out inside the system bars, and
 * whether hidden bars come back transiently on a swipe or use the default behavior.
 */
package unnamed;

import android.view.Window;
import android.view.WindowInsetsController;

public abstract class SystemUiHelper {
    public static void enableEdgeToEdge(Window window) {
        window.setDecorFitsSystemWindows(false);
    }

    public static void setTransientBars(WindowInsetsController controller) {
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
    }

    public static void disableEdgeToEdge(Window window) {
        window.setDecorFitsSystemWindows(true);
    }

    public static void setDefaultBars(WindowInsetsController controller) {
        controller.setSystemBarsBehavior(WindowInsetsController.BEHAVIOR_DEFAULT);
    }
}
