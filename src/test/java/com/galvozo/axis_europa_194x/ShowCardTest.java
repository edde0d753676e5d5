/*
 * Opens each of the ten card screens twice under Robolectric. The first time, it checks that the
 * first image has a drawable and that clicking the image's parent finishes the activity. The
 * second time, it checks that calling the card's back callback also finishes it.
 */
package com.galvozo.axis_europa_194x;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.ImageView;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ShowCardTest {
  private static final List<Class<? extends Activity>> CARDS = List.of(ShowCard_ARMADA.class,
      ShowCard_INDUSTRY.class, ShowCard_ITA_TRAY.class, ShowCard_LOSS.class, ShowCard_MINES.class,
      ShowCard_OIL.class, ShowCard_START.class, ShowCard_TECH_EXCHANGE.class, ShowCard_WAR.class,
      ShowCard_WIN.class);

  @Test
  public void eachCardShowsItsImageAndClosesOnTapAndOnBack() throws Exception {
    for (Class<? extends Activity> card : CARDS) {
      Activity tapped = Robolectric.buildActivity(card).setup().get();
      ImageView image = ViewTree.all(tapped, ImageView.class).get(0);
      assertNotNull(card.getSimpleName(), image.getDrawable());
      ((android.view.View) image.getParent()).performClick();
      assertTrue(card.getSimpleName(), tapped.isFinishing());

      Activity backed = Robolectric.buildActivity(card).setup().get();
      ((unnamed.ActivityBackCallback) card.getField("backCallback").get(backed)).onBackInvoked();
      assertTrue(card.getSimpleName(), backed.isFinishing());
    }
  }
}
