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

/**
 * cardType picks the activity class to cast to: 0 ARMADA, 1 INDUSTRY, 2 ITA_TRAY, 3 LOSS, 4 MINES,
 * 5 OIL, 6 START, 7 TECH_EXCHANGE, 8 WAR, and any other value WIN.
 */
public final class FinishClickListener implements View.OnClickListener {
    public final int cardType;
    public final Activity activity;

    public FinishClickListener(Activity a0, int i0){
        cardType = i0;
        activity = a0;
    }

    @Override
    public final void onClick(View v) {
        // A cardType that does not match the activity's class throws ClassCastException before
        // finish() is called. Each branch does nothing else.
        switch (cardType) {
            case 0 -> {
                ShowCard_ARMADA cardo = (ShowCard_ARMADA) activity;
                cardo.finish();
            }
            case 1 -> {
                ShowCard_INDUSTRY cardo = (ShowCard_INDUSTRY) activity;
                cardo.finish();
            }
            case 2 -> {
                ShowCard_ITA_TRAY cardo = (ShowCard_ITA_TRAY) activity;
                cardo.finish();
            }
            case 3 -> {
                ShowCard_LOSS cardo = (ShowCard_LOSS) activity;
                cardo.finish();
            }
            case 4 -> {
                ShowCard_MINES cardo = (ShowCard_MINES) activity;
                cardo.finish();
            }
            case 5 -> {
                ShowCard_OIL cardo = (ShowCard_OIL) activity;
                cardo.finish();
            }
            case 6 -> {
                ShowCard_START cardo = (ShowCard_START) activity;
                cardo.finish();
            }
            case 7 -> {
                ShowCard_TECH_EXCHANGE cardo = (ShowCard_TECH_EXCHANGE) activity;
                cardo.finish();
            }
            case 8 -> {
                ShowCard_WAR cardo = (ShowCard_WAR) activity;
                cardo.finish();
            }
            default -> {
                ShowCard_WIN cardo = (ShowCard_WIN) activity;
                cardo.finish();
            }
        }
    }
}
