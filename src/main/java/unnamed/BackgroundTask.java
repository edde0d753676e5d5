/*
 * Runnable that carries out one of five background jobs chosen by kind, with target and payload
 * cast to the types that job expects. Kind 0 uploads a crash trace for CrashReportHandler,
 * retrying after failures. Kinds 1 and the default pass an error string to NetworkReporter. Kind 2
 * saves a turn map bitmap as a JPEG in app storage, and kind 3 queues a HallOfFameSync on the
 * store's executor once a network is available. Kinds 0 and 3 test connectivity the same way
 * NetworkReporter does.
 */
package unnamed;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.Base64;

import com.galvozo.axis_europa_194x.Game_AXE;
import com.galvozo.axis_europa_194x.Main;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class BackgroundTask implements Runnable {
    public final Object payload;
    public final Object target;
    public final int kind;

    /**
     * Arguments are target then payload; a kind that does not match their real types makes the
     * casts in run throw ClassCastException.
     */
    public BackgroundTask(Object target, Object payload, int kind) {
        this.kind = kind;
        this.target = target;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                CrashReportHandler handler = (CrashReportHandler) target;
                String logMessage = (String) payload;
                Context appContext = handler.app;
                // up to three attempts to upload the crash report
                int attempt = 0;
                // The loop ends early only on an HTTP 200. Offline passes still count as attempts,
                // so with no network the thread sleeps three times, about 5.9 s in all, and gives
                // up.
                while (attempt < 3) {
                    boolean networkOk = false;
                    // The network is checked again on every attempt, so a connection that appears
                    // during a wait is used on the next pass.
                    ConnectivityManager connectivityManager = (ConnectivityManager) appContext.getSystemService("connectivity");
                    if (connectivityManager != null) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            Network network = connectivityManager.getActiveNetwork();
                            if (network == null) {
                                networkOk = false;
                            } else {
                                NetworkCapabilities caps = connectivityManager.getNetworkCapabilities(network);
                                if (caps != null) {
                                    networkOk = caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI)
                                            || caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)
                                            || caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET)
                                            || caps.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH);
                                } else {
                                    networkOk = false;
                                }
                            }
                        } else {
                            NetworkInfo info = connectivityManager.getActiveNetworkInfo();
                            networkOk = info != null && info.isConnected();
                        }
                    }

                    if (networkOk) {
                        HttpURLConnection connection = null;
                        boolean sent;
                        OutputStream os = null;
                        try {
                            connection = (HttpURLConnection) new URL("https://reports.example/crash_report_v4.php").openConnection();
                            connection.setRequestMethod("POST");
                            connection.setDoOutput(true);
                            // Strips common framework stack-trace fragments to shorten the body;
                            // CrashReportHandler applies the same replacements only to its local
                            // file copy, so the payload arrives here uncleaned.
                            String cleaned = logMessage
                                    .replace("at android.", "")
                                    .replace("view.", "")
                                    .replace("ViewRootImp", "")
                                    .replace("InputStage.", "")
                                    .replace("ViewGroup.dispatch", "")
                                    .replace(".java", "");
                            String encoded;
                            try {
                                // Flag 10 is Base64.NO_WRAP (2) plus Base64.URL_SAFE (8): one line
                                // using '-' and '_' in place of '+' and '/'.
                                encoded = Base64.encodeToString(cleaned.getBytes("UTF-8"), 10);
                            } catch (UnsupportedEncodingException e2) {
                                // Java guarantees UTF-8 support, so this branch is not expected to
                                // run.
                                throw new AssertionError("UTF-8 fail", e2);
                            }
                            // Padding '=' in the Base64 text becomes %3D here; the result is sent
                            // as form field q in the POST body.
                            String fullReport = "q=" + URLEncoder.encode(encoded, "UTF-8");
                            os = connection.getOutputStream();
                            os.write(fullReport.getBytes("UTF-8"));
                            os.flush();
                            // Only status 200 counts as delivered; any other code falls through to
                            // another attempt.
                            sent = connection.getResponseCode() == HttpURLConnection.HTTP_OK;
                        } catch (IOException e3) {
                            // Each call overwrites crash2.txt, so only the latest network error is
                            // kept.
                            CrashReportHandler.writeTextFile(appContext, "crash2.txt", e3.toString());
                            sent = false;
                        } finally {
                            // The stream and connection are released before the retry decision,
                            // whether or not the request succeeded.
                            if (os != null) {
                                try {
                                    os.close();
                                } catch (IOException e) {
                                    CrashReportHandler.writeTextFile(appContext, "crash2.txt", e.toString());
                                }
                            }
                            if (connection != null) {
                                connection.disconnect();
                            }
                        }

                        if (sent) {
                            return;
                        }
                    }

                    attempt++;
                    try {
                        // An interrupt only cuts the pause short; the loop carries on.
                        Thread.sleep(1976L);
                    } catch (InterruptedException ignored) {}
                }
                return;
            case 1:
                Game_AXE game = (Game_AXE) target;
                String errorMessage = (String) payload;
                NetworkReporter.reportIfOnline(game, errorMessage);
                return;
            case 2:
                GameView gameView = (GameView) target;
                Bitmap bitmap = (Bitmap) payload;
                Context viewContext = gameView.getContext();
                File dir = viewContext.getFilesDir();
                Game_AXE game2 = gameView.game;
                // The file is named after the previous turn (turnNumber2 - 1), padded to 4 digits. Saving
                // the same turn again overwrites the earlier file.
                File file = new File(dir, "turn_map_" + Game_AXE.padNumber(game2.turnNumber2 - 1, 4) + ".jpg");

                try (FileOutputStream out = new FileOutputStream(file)) {
                    // Quality is 80 on the 0 to 100 scale. An IOException from opening or writing
                    // the file increments game2.ioErrorCount instead of propagating.
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
                    out.flush();
                } catch (IOException e7) {
                    game2.ioErrorCount++;
                }

                return;
            case 3:
                // Main is used only as a Context here.
                Context mainContext = (Main) target;
                HallOfFameStore store = (HallOfFameStore) payload;

                // Every failed connectivity check returns without queuing, so the sync is skipped;
                // nothing here retries it.
                ConnectivityManager cm = (ConnectivityManager) mainContext.getSystemService("connectivity");
                if (cm != null) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        Network net = cm.getActiveNetwork();
                        if (net == null) {
                            return;
                        }
                        NetworkCapabilities caps = cm.getNetworkCapabilities(net);
                        if (caps == null || (!caps.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) &&
                                !caps.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) &&
                                !caps.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) &&
                                !caps.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH))) {
                            return;
                        }
                    } else {
                        NetworkInfo info = cm.getActiveNetworkInfo();
                        if (info == null || !info.isConnected()) {
                            return;
                        }
                    }
                    // The sync runs on the store's own executor, not on this thread.
                    store.executor.execute(new HallOfFameSync(store, mainContext));
                }
                return;
            default:
                Main main = (Main) target;
                String crashReport = (String) payload;
                NetworkReporter.reportIfOnline(main, crashReport);
                return;
        }
    }
}
