/*
 * Runs the title screen and the game against stubs/standin.py, which StandIn starts once for the
 * whole class, and checks both what reaches the server and what the app writes back. Each test
 * prepares files in the app's files folder or under StandIn.DATA, starts an activity, and then
 * polls for up to 20 s. All tests share one server process and one data folder, so reports and
 * scores pile up across tests.
 */
package com.galvozo.axis_europa_194x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.attribute.FileTime;
import java.time.Instant;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The online requests of the title screen and the game, answered by stubs/standin.py. */
@RunWith(RobolectricTestRunner.class)
public class StandInTest {
  @BeforeClass
  public static void startStandIn() throws Exception {
    StandIn.start();
  }

  @AfterClass
  public static void stopStandIn() {
    StandIn.stop();
  }

  private static File appFile(String name) {
    return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
  }

  private static File served(String path) throws Exception {
    // Maps a server path to its file in the data folder's www tree, and creates the parent folders
    // so a test can write a path of any depth at once.
    File f = new File(StandIn.DATA, "www/hof-server.example/" + path);
    f.getParentFile().mkdirs();
    return f;
  }

  @Test
  public void hallOfFameUploadStoresTheScoreAndMarksItSent() throws Exception {
    Files.writeString(appFile("setting_hof_send.txt").toPath(), "1");
    // Holds one full record plus an incomplete trailing line "|10"; Main counts one unsent score
    // from this.
    Files.writeString(appFile("hof.txt").toPath(),
        "|1003|25|30|1234|12345678|60100525|0|1004|7|3|10|2026.06.15|Tester One|\n|10");
    Main main = Robolectric.buildActivity(Main.class).setup().get();
    assertEquals(" :: 1 unsent scores", main.turnStatusLabel.getText().toString());

    // Waiting for a trailing newline avoids reading a half-written scores.jsonl. The whole text is
    // parsed as one JSON object, so exactly one score line is expected.
    JSONObject score = new JSONObject(StandIn.await("the score on the server", () -> {
      String text = StandIn.read(new File(StandIn.DATA, "scores.jsonl"));
      return text != null && text.endsWith("\n") ? text : null;
    }));
    assertEquals("Tester One", score.getString("alias"));
    assertEquals("2026.06.15", score.getString("date"));
    assertEquals(60100525, score.getInt("score"));
    assertEquals(30, score.getInt("turns"));
    assertEquals(25, score.getInt("conquests"));
    // After the upload, the record's 12345678 field becomes 0, the field after the score goes from
    // 0 to 21, and the incomplete line is gone.
    StandIn.awaitContent(appFile("hof.txt"), "|1003|25|30|1234|0|60100525|21|1004|7|3|10|2026.06.15|Tester One|\n");
    // The label is refreshed here through the focus callback, and the assertion then expects no
    // unsent scores to remain.
    main.onWindowFocusChanged(true);
    assertEquals("", main.turnStatusLabel.getText().toString());
  }

  @Test
  public void titleScreenSyncWritesTheVersionAndNewsFromTheServer() throws Exception {
    File version = served("AXE/AXE_version.txt");
    Files.writeString(version.toPath(), "1009\n");
    // The app stores this file's modification time as yyyyMMdd, so setting it fixes the expected
    // latest_update_date.
    Files.setLastModifiedTime(version.toPath(), FileTime.from(Instant.parse("2026-05-04T12:00:00Z")));
    Files.writeString(served("versions/alert-text.txt").toPath(), "Supply lines cut##Hold the ports\nnot sent\n");
    Files.writeString(served("versions/three_latest_games.txt").toPath(), "Game one_Game two_Game three\n");
    Robolectric.buildActivity(Main.class).setup();

    // Trailing newlines are dropped from each value, and only the first line of alert-text.txt is
    // kept.
    StandIn.awaitContent(appFile("latest_version.txt"), "1009");
    StandIn.awaitContent(appFile("latest_update_date.txt"), "20260504");
    StandIn.awaitContent(appFile("sys_series_text.txt"), "Supply lines cut##Hold the ports");
    StandIn.awaitContent(appFile("three_latest_games.txt"), "Game one_Game two_Game three");
  }

  @Test
  public void crashLeftInCrashFileReachesTheServerDecoded() throws Exception {
    String trace = "CRASH: AXE-1004-\njava.lang.IllegalStateException: supply line lost\n\tat unnamed.GameView.onDraw(GameView:42)\n";
    Files.writeString(appFile("crash.txt").toPath(), trace);
    Main main = Robolectric.buildActivity(Main.class).setup().get();
    main.onWindowFocusChanged(true);

    String report = StandIn.await("the crash report", () -> StandIn.report("supply line lost"));
    assertTrue(report, report.contains("\nversion: 1004\ncode: 393\n\n" + trace));
  }

  @Test
  public void engineErrorFromTheGameReachesTheServer() throws Exception {
    // A crash left from the last run: the game's initGame reports it as an engine error (code 393).
    String trace = "CRASH: AXE-1004-\njava.lang.IllegalStateException: front line lost\n";
    Files.writeString(appFile("crash.txt").toPath(), trace);
    // Only create() runs, so the report must be sent from within onCreate.
    Robolectric.buildActivity(Game_AXE.class).create();

    String report = StandIn.await("the engine error report", () -> StandIn.report("front line lost"));
    assertTrue(report, report.contains("\nversion: " + Game_AXE.padNumber(Game_AXE.bonusScore2, 4)
        + "\ncode: 393\n\n" + trace));
  }
}
