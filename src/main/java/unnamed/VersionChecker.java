/*
 * Downloads one number for a named game from the server and stores it through FileSeriesSync: the
 * latest version when mode is 0, otherwise the latest update date. Every exception is swallowed,
 * and in that case nothing is written.
 */
package unnamed;

import android.content.Context;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public final class VersionChecker implements Runnable {
    public final String gameName;
    public final Context context;
    // 0 fetches the latest version, anything else the latest update date
    public final int mode;

    public VersionChecker(int mode, Context context, String gameName) {
        this.mode = mode;
        this.gameName = gameName;
        this.context = context;
    }

    @Override
    public final void run() {
        HttpURLConnection httpURLConnection = null;
        BufferedReader bufferedReader = null;
        String urlString = mode == 0
                ? "https://hof-server.example/" + gameName + "/" + gameName + "_version.txt"
                : "https://hof-server.example/" + gameName + "/" + gameName + "_update_date.txt";
        try {
            httpURLConnection = (HttpURLConnection) new URL(urlString).openConnection();
            // Connecting and reading each time out after 11111 ms.
            httpURLConnection.setConnectTimeout(11111);
            httpURLConnection.setReadTimeout(11111);
            httpURLConnection.setRequestMethod("GET");
            if (httpURLConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
                bufferedReader = new BufferedReader(new InputStreamReader(httpURLConnection.getInputStream()));
                // Both replies must parse as an int, so an update date in any other form throws
                // and nothing is written.
                if(mode == 0) {
                    FileSeriesSync.writeIntFile(Integer.parseInt(bufferedReader.readLine()), context, "latest_version.txt");
                } else {
                    FileSeriesSync.writeIntFile(Integer.parseInt(bufferedReader.readLine()), context, "latest_update_date.txt");
                }
            }
        } catch (Exception ignored) {
        } finally {
            if (bufferedReader != null) {
                try {
                    bufferedReader.close();
                } catch (Exception ignored) {
                }
            }
            if (httpURLConnection != null) {
                httpURLConnection.disconnect();
            }
        }
    }
}
