/*
 * Starts the title screen and checks what it shows and where its controls lead. click() presses a
 * view and returns the activity that the press started. Before some starts, a test writes files
 * into the app's files folder, and the screen reacts to them. These files are the ongoing turn,
 * saved scores, the last seen version, a load left unfinished and a crash report.
 */
package com.galvozo.axis_europa_194x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MainTest {
  private static Main start() {
    return Robolectric.buildActivity(Main.class).setup().get();
  }

  /**
   * Returns null when the press started no activity.
   */
  private static Intent click(Main main, View view) {
    view.performClick();
    return shadowOf(main).getNextStartedActivity();
  }

  private static Button button(Main main, String text) {
    return ViewTree.withText(main, Button.class, text);
  }

  @Test
  public void titleScreenShowsVersionOngoingTurnAndUnsentScores() throws Exception {
    File dir = RuntimeEnvironment.getApplication().getFilesDir();
    // The first field, 7, becomes the "turn 7" in the title's status line.
    Files.writeString(new File(dir, "TUC.txt").toPath(), "7|87|87|87\n");
    // Full records end in a trailing partial line, and the status line counts two unsent scores
    // among them.
    Files.writeString(new File(dir, "hof.txt").toPath(),
        "|1003|5|a|b|c|d|0|\n|1003|6|a|b|c|d|21|\n|1003|12000|a|b|c|d|0|\n|1003|8|a|b|c|d|0|\n|1003");
    Main main = start();
    // No assert here; the lookups are the checks that a view with exactly this text exists.
    ViewTree.withText(main, TextView.class, "v1.0.0.4    updated June 2026");
    ViewTree.withText(main, TextView.class, "Ongoing game, turn 7  :: 2 unsent scores");
  }

  @Test
  public void changeLogAndPrivacyPolicyOpenTheirTextInAnyview() {
    Main main = start();
    Intent log = click(main, button(main, "CHANGE LOG"));
    assertEquals(Anyview.class.getName(), log.getComponent().getClassName());
    // The change log starts with its heading and holds the version line after a blank line.
    assertTrue(log.getStringExtra("iiString").startsWith("C H A N G E   L O G:\n\n"));
    assertTrue(log.getStringExtra("iiString").contains("\n\nv1.0.0.4"));
    Intent privacy = click(main, button(main, "Privacy Policy"));
    assertEquals(Anyview.class.getName(), privacy.getComponent().getClassName());
    assertTrue(privacy.getStringExtra("iiString")
        .startsWith("PRIVACY POLICY\n\nThis privacy policy governs your use of this software application A X I S  EUROPA 194x"));
  }

  @Test
  public void webButtonsOpenTheirPages() {
    Main main = start();
    Intent hof = click(main, button(main, "H A L L   o f   F A M E   (webpage)"));
    // ACTION_VIEW with a page address opens it in a browser.
    assertEquals(Intent.ACTION_VIEW, hof.getAction());
    assertEquals("https://hof.wargames.example/AXE/AXE_hof.php?GI=YOUR_HOF_GAME_ID&u=--&a=1004",
        hof.getDataString());
    Intent faq = click(main, button(main, "FAQ, DOCS, GUIDE, COMBAT (webpage)"));
    assertEquals("https://hof.wargames.example/AXE/AXE_concepts.html", faq.getDataString());
    // The developer-log button's label only starts with this text, so it is found by prefix.
    Intent devLog = click(main, ViewTree.all(main, Button.class).stream()
        .filter(b -> b.getText().toString().startsWith("DEVELOPER LOG")).findFirst().get());
    assertEquals("https://hof.wargames.example/devlog.html", devLog.getDataString());
  }

  @Test
  public void developerImageSendsFeedbackMail() {
    Main main = start();
    // developerImageId is the id of the image view whose press starts the mail.
    Intent mail = click(main, main.findViewById(main.developerImageId));
    assertEquals(Intent.ACTION_SEND, mail.getAction());
    // EXTRA_EMAIL holds an array of recipients; the first entry is the feedback address.
    assertEquals("feedback@wargames.example", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
    assertTrue(mail.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n\nv1.0.0.4"));
  }

  @Test
  public void withoutMailAppTheFeedbackErrorShowsInAnyview() {
    Main main = start();
    // With checkActivities on, Robolectric refuses to start an activity that no app can handle, so
    // the mail intent fails and Main falls back to an Anyview error.
    shadowOf(main.getApplication()).checkActivities(true);
    Intent error = click(main, main.findViewById(main.developerImageId));
    assertEquals(Anyview.class.getName(), error.getComponent().getClassName());
    assertTrue(error.getStringExtra("iiString").startsWith("SENDING E-MAIL FEEDBACK\n\nError!"));
  }

  @Test
  public void changeLogIsHighlightedOnceAfterAnUpgrade() throws Exception {
    File stored = new File(RuntimeEnvironment.getApplication().getFilesDir(), "change_log_app_version_number.txt");
    // An older stored version makes the button highlighted, and the start rewrites the file to
    // 1004. The second start then sees a matching version and leaves the colour plain.
    Files.writeString(stored.toPath(), "1003");
    assertEquals(Color.rgb(255, 251, 134), button(start(), "CHANGE LOG").getCurrentTextColor());
    assertEquals("1004", Files.readString(stored.toPath()));
    assertFalse(button(start(), "CHANGE LOG").getCurrentTextColor() == Color.rgb(255, 251, 134));
  }

  @Test
  public void unfinishedLoadShowsTheWarning() throws Exception {
    // The empty file alone is enough to make the next start show the warning.
    new File(RuntimeEnvironment.getApplication().getFilesDir(), "loadgameinprogress.txt").createNewFile();
    Main main = start();
    assertTrue(shadowOf(main).getNextStartedActivity().getStringExtra("iiString").startsWith("WARNING\n\n"));
  }

  @Test
  public void crashFileIsSentOnceOnFocus() throws Exception {
    File crash = new File(RuntimeEnvironment.getApplication().getFilesDir(), "crash.txt");
    // After the window gains focus, Main sends the report and deletes the file, so a second focus
    // would not send it again.
    Files.writeString(crash.toPath(), "CRASH: AXE-1004-\nboard lost");
    Main main = start();
    main.onWindowFocusChanged(true);
    assertFalse(crash.exists());
  }

  @Test
  public void playStartsTheGame() {
    Main main = start();
    Intent play = click(main, button(main, "P L A Y"));
    assertEquals(Game_AXE.class.getName(), play.getComponent().getClassName());
  }
}
