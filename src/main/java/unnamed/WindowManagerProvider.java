/*
 * Looks up the activity's WindowManager through the class-typed getSystemService call and returns
 * it as a plain Object.
 */
package unnamed;

import android.view.WindowManager;

import com.galvozo.axis_europa_194x.Main;

public abstract class WindowManagerProvider {
    public static Object getWindowManager(Main activity) {
        return activity.getSystemService(WindowManager.class);
    }
}
