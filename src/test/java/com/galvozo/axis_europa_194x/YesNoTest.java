/*
 * Opens YesNo with a title and a text, clicks a button found by its label, and reads yes_no.txt
 * from the app's files folder once the activity is finishing.
 */
package com.galvozo.axis_europa_194x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.Button;
import java.io.File;
import java.nio.file.Files;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class YesNoTest {
  @Test
  public void writesOneForYesAndZeroForNo() throws Exception {
    assertEquals("1", answer("Y E S"));
    // Both answers go to the same file, so this passes only if the No click replaces the earlier
    // 1.
    assertEquals("0", answer("N O"));
  }

  private static String answer(String button) throws Exception {
    Intent intent = new Intent().putExtra("iTitle", "WARNING!").putExtra("iText", "Disband unit?");
    YesNo prompt = Robolectric.buildActivity(YesNo.class, intent).setup().get();
    ViewTree.withText(prompt, Button.class, button).performClick();
    assertTrue(prompt.isFinishing());
    return Files.readString(new File(prompt.getFilesDir(), "yes_no.txt").toPath());
  }
}
