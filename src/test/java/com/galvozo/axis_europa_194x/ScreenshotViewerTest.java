/*
 * Drives ScreenshotViewer from real files: two small JPEG turn maps are written to the app's files
 * folder, and the viewer opens on turn 5. The test then steps back and forth between turns, zooms
 * in and out by tapping the map, and closes the viewer. The tap helper sends a down and an up
 * event at one point, 50 ms apart.
 */
package com.galvozo.axis_europa_194x;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.Button;
import android.widget.ImageView;
import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotViewerTest {
  @Test
  public void stepsThroughTurnMapsZoomsAndCloses() throws Exception {
    File dir = RuntimeEnvironment.getApplication().getFilesDir();
    // Only turns 4 and 5 exist, so on turn 5 the next button must be disabled, and on turn 4 the
    // previous button.
    for (String n : new String[] {"0004", "0005"}) {
      try (FileOutputStream out = new FileOutputStream(new File(dir, "turn_map_" + n + ".jpg"))) {
        Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 80, out);
      }
    }
    ScreenshotViewer viewer = Robolectric.buildActivity(ScreenshotViewer.class,
        new Intent().putExtra("imageNumber", 5)).setup().get();
    List<Button> buttons = ViewTree.all(viewer, Button.class);
    // These indexes follow the tree order that ViewTree.all returns, so reordering the buttons on
    // screen breaks these lookups.
    Button previous = buttons.get(0), close = buttons.get(1), next = buttons.get(2);
    ImageView map = ViewTree.all(viewer, ImageView.class).get(0);

    assertNotNull(((BitmapDrawable) map.getDrawable()).getBitmap());
    assertEquals("End OF\nTURN 5\n(CLOSE MAP)", close.getText().toString());
    assertTrue(previous.isEnabled());
    assertFalse(next.isEnabled());

    previous.performClick();
    assertEquals("End OF\nTURN 4\n(CLOSE MAP)", close.getText().toString());
    assertFalse(previous.isEnabled());
    assertTrue(next.isEnabled());
    next.performClick();
    assertEquals("End OF\nTURN 5\n(CLOSE MAP)", close.getText().toString());

    // The first tap doubles the scale around the touched point, making x 10 the pivot; the second
    // tap brings the scale back to 1.
    tap(map, 10, 20);
    assertEquals(2f, map.getScaleX(), 0f);
    assertEquals(10f, map.getPivotX(), 0f);
    tap(map, 10, 20);
    assertEquals(1f, map.getScaleX(), 0f);

    close.performClick();
    assertTrue(viewer.isFinishing());
  }

  private static void tap(ImageView map, float x, float y) {
    long t = SystemClock.uptimeMillis();
    // Both events share one down time so they form a single gesture, and the up event comes 50 ms
    // later at the same point.
    map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
    map.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, y, 0));
  }
}
