/*
 * Closes the card screen when its button is tapped, casting the hosting activity to the card type
 * picked by cardType and calling finish on it.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.galvozo.axis_europa_194x.ShowCard_ARMADA;
import com.galvozo.axis_europa_194x.ShowCard_INDUSTRY;
import com.galvozo.axis_europa_194x.ShowCard_ITA_TRAY;
import com.galvozo.axis_europa_194x.ShowCard_LOSS;
import com.galvozo.axis_europa_194x.ShowCard_MINES;
import com.galvozo.axis_europa_194x.ShowCard_OIL;
import com.galvozo.axis_europa_194x.ShowCard_START;
import com.galvozo.axis_europa_194x.ShowCard_TECH_EXCHANGE;
import com.galvozo.axis_europa_194x.ShowCard_WAR;
import com.galvozo.axis_europa_194x.ShowCard_WIN;

public final class FinishClickListener implements View.OnClickListener {
    public final int cardType;
    public final Activity activity;

    public FinishClickListener(Activity activity, int cardType){
        this.cardType = cardType;
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // The activity must match the chosen type, or the cast throws ClassCastException. For
        // example, cardType 3 needs a ShowCard_LOSS and cardType 7 a ShowCard_TECH_EXCHANGE.
        switch (cardType) {
            case 0 -> {
                ShowCard_ARMADA card = (ShowCard_ARMADA) activity;
                card.finish();
            }
            case 1 -> {
                ShowCard_INDUSTRY card = (ShowCard_INDUSTRY) activity;
                card.finish();
            }
            case 2 -> {
                ShowCard_ITA_TRAY card = (ShowCard_ITA_TRAY) activity;
                card.finish();
            }
            case 3 -> {
                ShowCard_LOSS card = (ShowCard_LOSS) activity;
                card.finish();
            }
            case 4 -> {
                ShowCard_MINES card = (ShowCard_MINES) activity;
                card.finish();
            }
            case 5 -> {
                ShowCard_OIL card = (ShowCard_OIL) activity;
                card.finish();
            }
            case 6 -> {
                ShowCard_START card = (ShowCard_START) activity;
                card.finish();
            }
            case 7 -> {
                ShowCard_TECH_EXCHANGE card = (ShowCard_TECH_EXCHANGE) activity;
                card.finish();
            }
            case 8 -> {
                ShowCard_WAR card = (ShowCard_WAR) activity;
                card.finish();
            }
            // Every value not matched above, including 9 and any negative number, is treated as
            // the win card.
            default -> {
                ShowCard_WIN card = (ShowCard_WIN) activity;
                card.finish();
            }
        }
    }
}
