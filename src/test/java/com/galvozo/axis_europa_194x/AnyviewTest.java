/*
 * Starts Anyview with a text extra and a delay extra, finds the text view showing that text, and
 * checks that a tap on it finishes the activity only after enough clock time has passed.
 */
package com.galvozo.axis_europa_194x;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemClock;

@RunWith(RobolectricTestRunner.class)
public class AnyviewTest {
  @Test
  public void showsTextAndClosesOnTapOnlyAfterDelay() {
    Intent intent = new Intent()
        .putExtra("iiString", "C H A N G E   L O G:\n\nv1.0.0.4")
        .putExtra("extraTime", "2");
    Anyview view = Robolectric.buildActivity(Anyview.class, intent).setup().get();
    TextView text = ViewTree.withText(view, TextView.class, "C H A N G E   L O G:\n\nv1.0.0.4");

    text.performClick();
    assertFalse(view.isFinishing());

    // Robolectric's clock stands still unless moved, so the first tap came with no time passed;
    // moving it 703 ms is enough, with extraTime "2", for the next tap to close.
    ShadowSystemClock.advanceBy(Duration.ofMillis(703));
    text.performClick();
    assertTrue(view.isFinishing());
  }
}
