/*
 * Queues an error message for upload only when the device reports a usable network. reportIfOnline
 * checks connectivity and, for messages of at least 9 characters, submits an ErrorReportTask of
 * kind 0 to a shared single-thread executor.
 */
package unnamed;

import android.content.Context;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public abstract class NetworkReporter {
    /**
     * One worker thread for the whole process, so reports upload one at a time in submission
     * order.
     */
    public static final ExecutorService executor = Executors.newSingleThreadExecutor();
    public static void reportIfOnline(Context context, String message) {
        android.net.ConnectivityManager cm = (android.net.ConnectivityManager) context.getSystemService("connectivity");
        boolean isInternetAlive = false;

        // A missing ConnectivityManager counts as offline.
        if (cm == null) {
            isInternetAlive = false;
        } else {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                android.net.Network activeNetwork = cm.getActiveNetwork();
                if (activeNetwork == null) {
                    isInternetAlive = false;
                } else {
                    android.net.NetworkCapabilities caps = cm.getNetworkCapabilities(activeNetwork);
                    if (caps == null) {
                        isInternetAlive = false;
                    } else {
                        // Only the presence of a listed transport is checked; whether the network
                        // actually reaches the internet is not tested.
                        isInternetAlive = caps.hasTransport(android.net.NetworkCapabilities.TRANSPORT_WIFI) ||
                                caps.hasTransport(android.net.NetworkCapabilities.TRANSPORT_CELLULAR) ||
                                caps.hasTransport(android.net.NetworkCapabilities.TRANSPORT_ETHERNET) ||
                                caps.hasTransport(android.net.NetworkCapabilities.TRANSPORT_BLUETOOTH);
                    }
                }
            } else {
                android.net.NetworkInfo info = cm.getActiveNetworkInfo();
                isInternetAlive = info != null && info.isConnected();
            }
        }

        // Messages that arrive while offline are dropped, not kept for later.
        if (isInternetAlive && message.length() >= 9) {
            ErrorReportTask task = new ErrorReportTask(message, 0);
            executor.execute(task);
        }
    }
}
