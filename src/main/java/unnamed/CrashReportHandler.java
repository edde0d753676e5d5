/*
 * Uncaught-exception handler that turns a throwable into a capped, shortened trace and saves it to
 * crash.txt. It then starts a BackgroundTask kind 0 thread to upload the uncleaned trace, waits
 * briefly, and passes the exception on to the handler that was the default when this object was
 * built.
 */
package unnamed;

import android.content.Context;

import com.galvozo.axis_europa_194x._AXIS_EUROPA_194x;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;

public final class CrashReportHandler implements Thread.UncaughtExceptionHandler {
    /**
     * Captured at construction, so building this before installing it as the default keeps the
     * previous handler to chain to.
     */
    public final Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
    public final _AXIS_EUROPA_194x app;

    public CrashReportHandler(_AXIS_EUROPA_194x app) {
        this.app = app;
    }

    public static void writeTextFile(Context ctx, String name, String text) {
        File file = new File(ctx.getFilesDir(), name);
        // false opens the file in overwrite mode: each call replaces the file's contents.
        try (FileOutputStream out = new FileOutputStream(file, false)) {
            byte[] bytes = text.getBytes("UTF-8");
            out.write(bytes);
            out.flush();
        } catch (IOException e) {
            // write failures are ignored
        }
    }

    @Override
    public final void uncaughtException(Thread t, Throwable e) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        pw.close();

        String trace = "AXE-1004-\n" + sw.toString();
        trace = "CRASH: ".concat(trace);

        // The 5000-character cap counts the 'CRASH: ' prefix and the tag line too.
        if (trace.length() > 5000) {
            trace = trace.substring(0, 5000);
        }

        String cleaned = trace
                .replace("at android.", "")
                .replace("view.", "")
                .replace("ViewRootImp", "")
                .replace("InputStage.", "")
                .replace("ViewGroup.dispatch", "")
                .replace(".java", "");

        writeTextFile(app, "crash.txt", cleaned);

        new Thread(new BackgroundTask(this, trace, 0)).start();

        try {
            // Gives the upload thread about 1.5 s before the chained handler runs; on Android the
            // default handler normally ends the process.
            Thread.sleep(1498L);
        } catch (InterruptedException ignored) {}

        if (defaultHandler != null) {
            defaultHandler.uncaughtException(t, e);
        }
    }
}
