/*
 * Checks that the application's uncaught-exception handler writes a crash report: an exception
 * thrown in a fresh thread must leave crash.txt, beginning with the report header and holding the
 * exception's class and message.
 */
package com.galvozo.axis_europa_194x;

import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {
  @Test
  public void uncaughtExceptionIsWrittenToCrashFile() throws Exception {
    assertTrue(RuntimeEnvironment.getApplication() instanceof _AXIS_EUROPA_194x);
    // Each test's Application chains its handler to the one before; start this one's chain afresh.
    Thread.setDefaultUncaughtExceptionHandler(null);
    // Running onCreate again after the reset makes the application's handler the default one, so
    // the test thread's exception reaches it.
    RuntimeEnvironment.getApplication().onCreate();
    Thread thread = new Thread(() -> {
      throw new IllegalStateException("board lost");
    });
    thread.start();
    // The handler runs in the dying thread before it ends, so after join the file is complete and
    // can be read at once.
    thread.join();
    String crash = Files.readString(
        new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash.txt").toPath());
    assertTrue(crash.startsWith("CRASH: AXE-1004-\n"));
    assertTrue(crash.contains("IllegalStateException: board lost"));
  }
}
