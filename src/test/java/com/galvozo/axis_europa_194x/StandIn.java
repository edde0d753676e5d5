package com.galvozo.axis_europa_194x;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Comparator;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;
import org.junit.Assert;

/**
 * Runs stubs/standin.py, the stand-in for the game's servers, on a free port with a fresh data
 * folder target/standin-test (its log goes to target/standin.log), and points the test JVM's
 * https.proxyPort at it until stop(). Its own port keeps it apart from a stand-in started by hand
 * on the port of surefire's argLine, and from other test JVMs, which keep using that port.
 */
final class StandIn {
  static final File DATA = new File("target", "standin-test");
  private static Process process;
  private static String argLinePort;

  static void start() throws IOException {
    if (DATA.exists()) {
      try (Stream<Path> files = Files.walk(DATA.toPath())) {
        files.sorted(Comparator.reverseOrder()).map(Path::toFile).forEach(File::delete);
      }
    }
    // --exit-with-stdin: the stand-in stops when this JVM's end of its stdin closes, even if
    // stop() never runs.
    process = new ProcessBuilder("python3", "stubs/standin.py", "--port", "0", "--data", DATA.getPath(),
        "--exit-with-stdin")
        .redirectError(ProcessBuilder.Redirect.appendTo(new File("target", "standin.log")))
        .start();
    // The stand-in prints one line with its port once it listens, and exits without one when it
    // cannot.
    BufferedReader out = new BufferedReader(new InputStreamReader(process.getInputStream(), StandardCharsets.UTF_8));
    String line = out.readLine();
    Matcher port = line == null ? null : Pattern.compile("127\\.0\\.0\\.1:(\\d+)").matcher(line);
    if (port == null || !port.find()) {
      stop();
      throw new IllegalStateException("stubs/standin.py did not start, see target/standin.log");
    }
    argLinePort = System.setProperty("https.proxyPort", port.group(1));
  }

  static void stop() {
    if (process == null) return;
    if (argLinePort != null) System.setProperty("https.proxyPort", argLinePort);
    argLinePort = null;
    process.destroy();
    try {
      if (!process.waitFor(5, TimeUnit.SECONDS)) {
        process.destroyForcibly().waitFor(5, TimeUnit.SECONDS);
      }
    } catch (InterruptedException e) {
      process.destroyForcibly();
    }
    process = null;
  }

  /** The first report in the stand-in's reports folder that contains text, or null. */
  static String report(String text) throws IOException {
    File[] files = new File(DATA, "reports").listFiles();
    if (files == null) return null;
    for (File f : files) {
      String report = Files.readString(f.toPath());
      if (report.contains(text)) return report;
    }
    return null;
  }

  /** The content of a file, or null while it is missing. */
  static String read(File f) throws IOException {
    return f.exists() ? Files.readString(f.toPath()) : null;
  }

  /** Polls until the file holds expected, for at most 20 s. */
  static void awaitContent(File f, String expected) throws Exception {
    long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
    String content;
    while (!expected.equals(content = read(f)) && System.nanoTime() < end) {
      Thread.sleep(100);
    }
    Assert.assertEquals(f.getName(), expected, content);
  }

  /** Polls until probe gives something other than null, for at most 20 s. */
  static <T> T await(String what, Callable<T> probe) throws Exception {
    long end = System.nanoTime() + TimeUnit.SECONDS.toNanos(20);
    while (true) {
      T result = probe.call();
      if (result != null) return result;
      if (System.nanoTime() > end) throw new AssertionError("timed out waiting for " + what);
      Thread.sleep(100);
    }
  }
}
