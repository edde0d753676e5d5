/*
 * Runnable that dispatches on kind. Kind 0 sends an error string as a GET query parameter to a
 * report endpoint. Kinds 1 and the default start FileSeriesSync.runOnlineSync for a Game_AXE or a
 * Main, and kind 2 asks a GameView to redraw when the game state allows.
 */
package unnamed;

import com.galvozo.axis_europa_194x.Game_AXE;
import com.galvozo.axis_europa_194x.Main;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class ErrorReportTask implements Runnable {
    public final int kind;
    public final Object payload;

    /**
     * Unlike BackgroundTask, the payload comes first and there is no separate target.
     */
    public ErrorReportTask(Object payload, int kind) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 0:
                BufferedReader reader = null;
                String message = (String) payload;
                HttpURLConnection connection = null;

                try {
                    // Messages of 9 characters or fewer send nothing. NetworkReporter lets
                    // 9-character messages through, so those reach this task and end here.
                    if (message.length() > 9) {
                        // The message is appended to the query without URL encoding.
                        connection = (HttpURLConnection) new URL("https://reports.example/error_in_game_engine.php?ERR=".concat(message)).openConnection();
                        // Timeouts of 29 s for connect and read bound how long the single
                        // NetworkReporter worker can be held.
                        connection.setConnectTimeout(29000);
                        connection.setReadTimeout(29000);
                        connection.setRequestMethod("GET");
                        // The response body is never read; the reader is only opened and closed
                        // when the status is 200.
                        if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                            reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
                        }
                    }
                    if (reader != null) {
                        try {
                            reader.close();
                        } catch (Exception e) {
                        }
                    }
                    if (connection != null) {
                        connection.disconnect();
                    }
                    return;
                } catch (Exception e2) {
                    if (connection != null) {
                        connection.disconnect();
                        return;
                    }
                    return;
                } catch (Throwable th) {
                    if (connection != null) {
                        connection.disconnect();
                    }
                    // Errors and other non-Exception throwables are rethrown after cleanup.
                    throw th;
                }
            case 1:
                FileSeriesSync.runOnlineSync((Game_AXE) payload);
                return;
            case 2:
                GameView gameView = (GameView) payload;
                Game_AXE game = gameView.game;
                // Redraws only when screenMode is 0, the static autoRefresh is positive and
                // busyCount is below 1.
                if (game.screenMode == 0 && Game_AXE.autoRefresh > 0 && game.busyCount < 1) {
                    gameView.redraw();
                    return;
                }
                return;
            default:
                FileSeriesSync.runOnlineSync((Main) payload);
                return;
        }
    }
}
