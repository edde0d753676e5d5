/*
 * Drives the Alias screen under Robolectric, starting it with the extra iAlias set to "ab" and
 * pressing its DONE button three times. Too short and too long input each show an alert and leave
 * the screen open with no alias.txt written. A valid entry is saved to alias.txt without its outer
 * spaces or the "!", and the activity then finishes.
 */
package com.galvozo.axis_europa_194x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AliasTest {
  @Test
  public void writesValidAliasAndAlertsOnBadLength() throws Exception {
    Alias alias = Robolectric.buildActivity(Alias.class, new Intent().putExtra("iAlias", "ab"))
        .setup().get();
    EditText field = ViewTree.all(alias, EditText.class).get(0);
    Button done = ViewTree.withText(alias, Button.class, "D O N E");
    File file = new File(alias.getFilesDir(), "alias.txt");

    done.performClick();
    assertTrue(text(alias).startsWith("ALERT\n\nToo short alias"));

    field.setText("Commander Of The Eastern Front");
    done.performClick();
    assertTrue(text(alias).startsWith("ALERT\n\nToo long alias"));
    // Both rejected attempts must leave the screen open and the file absent.
    assertFalse(alias.isFinishing() || file.exists());

    field.setText("  Rommel 44!  ");
    done.performClick();
    assertEquals("Rommel 44", Files.readString(file.toPath()));
    assertTrue(alias.isFinishing());
  }

  /**
   * Returns an empty string when no alert is shown, so the startsWith checks fail instead of
   * throwing.
   */
  private static String text(Alias alias) {
    for (TextView v : ViewTree.all(alias, TextView.class)) {
      if (v.getText().toString().startsWith("ALERT")) return v.getText().toString();
    }
    return "";
  }
}
