/*
 * Ten static helpers register an ActivityBackCallback on an OnBackInvokedDispatcher, each at
 * PRIORITY_DEFAULT. Their bodies are identical, so which one a caller picks makes no difference to
 * behavior.
 */
package unnamed;

import android.window.OnBackInvokedDispatcher;

/**
 * Declared abstract and holding only static methods, so callers use it without an instance.
 */
public abstract class BackCallbackRegistrar {
    /**
     * Per the platform, among callbacks at the same priority the most recently registered one
     * receives the back event, so a later registration shadows an earlier one until it is
     * unregistered.
     */
    public static void registerBackCallbackFirst(OnBackInvokedDispatcher dispatcher, ActivityBackCallback callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }

    public static void registerBackCallbackSecond(OnBackInvokedDispatcher dispatcher, ActivityBackCallback callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }

    public static void registerBackCallbackThird(OnBackInvokedDispatcher dispatcher, ActivityBackCallback callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }

    public static void registerBackCallbackFourth(OnBackInvokedDispatcher dispatcher, ActivityBackCallback callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }

    public static void registerBackCallbackFifth(OnBackInvokedDispatcher dispatcher, ActivityBackCallback callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }

    public static void registerBackCallbackSixth(OnBackInvokedDispatcher dispatcher, ActivityBackCallback callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }

    public static void registerBackCallbackSeventh(OnBackInvokedDispatcher dispatcher, ActivityBackCallback callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }

    public static void registerBackCallbackEighth(OnBackInvokedDispatcher dispatcher, ActivityBackCallback callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }

    public static void registerBackCallbackNinth(OnBackInvokedDispatcher dispatcher, ActivityBackCallback callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }

    /**
     * Same as the other nine; the callback's kind field, not the helper used, decides what the
     * back press does.
     */
    public static void registerBackCallbackTenth(OnBackInvokedDispatcher dispatcher, ActivityBackCallback callback) {
        dispatcher.registerOnBackInvokedCallback(OnBackInvokedDispatcher.PRIORITY_DEFAULT, callback);
    }
}
