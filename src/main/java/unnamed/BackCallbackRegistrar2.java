/*
 * Registers the given back callback with the dispatcher at default priority, so system back
 * navigation reaches it.
 */
package unnamed;

import android.window.OnBackInvokedDispatcher;

public abstract class BackCallbackRegistrar2 {
    public static void registerBackCallback(OnBackInvokedDispatcher dispatcher, ActivityBackCallback callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }
}
