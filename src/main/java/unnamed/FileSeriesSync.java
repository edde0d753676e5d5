/*
 * Sync runs only when a connected network is found, and reads the tag from tag.txt (or uses "-").
 * It then queues two VersionChecker tasks and a HallOfFameSync task on one background thread,
 * pausing between submissions. If the stored online text version is positive and differs from the
 * local one, it copies online to local, resets the shown counter to 0 and queues two more
 * HallOfFameSync tasks. Everything is shared through small text files in the app's files
 * directory, which the int helpers read and overwrite.
 */
package unnamed;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.os.Build;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

//Reads and writes small files in app storage and queues the sync tasks

public abstract class FileSeriesSync {

    /**
     * One worker thread, so queued tasks run one at a time in the order submitted.
     */
    public final static ExecutorService executor = Executors.newSingleThreadExecutor();

    public static int readIntFile(Context context, String name){
        File file = new File(context.getFilesDir(), name);
        try (FileInputStream fr = new FileInputStream(file)) {

            StringBuilder sb = new StringBuilder();
            byte[] buffer = new byte[16];
            while (true) {
                int read = fr.read(buffer);
                if (read == -1) break;
                sb.append(new String(buffer, 0, read, StandardCharsets.UTF_8));
            }
            // Content is trimmed before parsing, so "42\n" gives 42; a missing file, an empty file
            // or non-numeric text all end up returning -1, which cannot be told apart from a
            // stored -1.
            return Integer.parseInt(sb.toString().trim());
        } catch (IOException | NumberFormatException ignored) {}
        return -1;
    }


    public static void writeIntFile(int val, Context context, String name){
        File file = new File(context.getFilesDir(), name);
        // The false flag truncates, so each write replaces the whole file, and I/O errors are
        // dropped silently.
        try (FileOutputStream fw = new FileOutputStream(file, false)) {
            byte[] byteString = Integer.toString(val).getBytes(StandardCharsets.UTF_8);
            fw.write(byteString);
            fw.flush();
        } catch (IOException ignored) {}
    }

    /**
     * val must not be null, since only IOException is caught around getBytes.
     */
    public static void writeTextFile(Context context, String name, String val){
        File file = new File(context.getFilesDir(), name);
        try (FileOutputStream fw = new FileOutputStream(file, false)) {
            byte[] byteString = val.getBytes(StandardCharsets.UTF_8);
            fw.write(byteString);
            fw.flush();
        } catch (IOException ignored) {}
    }

    public static void runOnlineSync(Context context){
        //Check online first
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if(cm != null){
            // On API 23 and above it counts as online only when the active network has a Wi-Fi,
            // cellular, Ethernet or Bluetooth transport; any other case returns without syncing.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                final Network network = cm.getActiveNetwork();
                if (network==null) return;
                final NetworkCapabilities networkCapabilities = cm.getNetworkCapabilities(network);
                if(networkCapabilities == null) return;
                //If not connected, just cancel
                if( !(networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                        networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH))) {
                    return;
                }
            } else {
                // Older releases fall back to the deprecated NetworkInfo connected flag.
                @SuppressWarnings("deprecation") final NetworkInfo networkInfo = cm.getActiveNetworkInfo();
                if(networkInfo == null || !networkInfo.isConnected()) return;
            }
        }
        else return;

        // Stays "-" if tag.txt is missing or unreadable; otherwise it holds the untrimmed file
        // contents.
        String tag = "-";
        //read tag
        File file = new File(context.getFilesDir(), "tag.txt");
        try (FileInputStream fr = new FileInputStream(file)) {

            StringBuilder sb = new StringBuilder();
            byte[] buffer = new byte[32456];
            while (true) {
                int read = fr.read(buffer);
                if (read == -1) break;
                sb.append(new String(buffer, 0, read, StandardCharsets.UTF_8));
            }
            tag = sb.toString();
        } catch (IOException ignored) {}

        executor.execute(new VersionChecker(0, context, tag));
        // Each pause blocks the calling thread for just under a second, about 3.9 s in all when
        // the version branch runs; an interrupt is swallowed and the next step proceeds at once.
        try {Thread.sleep(983);}
        catch (InterruptedException e) {}
        executor.execute(new VersionChecker(1, context, tag));
        try {Thread.sleep(983);}
        catch (InterruptedException e) {}
        executor.execute(new HallOfFameSync(context, 1));
        try {Thread.sleep(983);}
        catch (InterruptedException e) {}
        // The online file is read on this thread after the pauses, as it stands then. Example:
        // online 5, local 4 gives local 5, shown 0 and two queued tasks; online 0, or -1 when
        // missing, or equal to local skips the branch.
        if(readIntFile(context, "sys_series_text_version_online.txt")>0 && readIntFile(context, "sys_series_text_version_online.txt")!=readIntFile(context, "sys_series_text_version_local.txt")){
            writeIntFile(readIntFile(context, "sys_series_text_version_online.txt"), context, "sys_series_text_version_local.txt");
            writeIntFile(0, context, "sys_series_text_version_shown.txt");
            executor.execute(new HallOfFameSync(context, 2));
            try {Thread.sleep(983);}
            catch (InterruptedException e) {}
            executor.execute(new HallOfFameSync(context, 3));
        }
    }

}
