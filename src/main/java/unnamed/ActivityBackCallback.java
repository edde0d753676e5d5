/*
 * Handles a system back gesture for one of several activities. The constructor stores the activity
 * and an int kind, and onBackInvoked switches on kind to cast the activity to the matching class
 * and finish it. Kind 0 is the game activity, which may consume the press instead. Kinds 1 to 9
 * are the card screens, and any other value is treated as the win card.
 */
package unnamed;

import android.app.Activity;
import android.window.OnBackInvokedCallback;

import com.galvozo.axis_europa_194x.Game_AXE;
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

public final class ActivityBackCallback implements OnBackInvokedCallback {
    public final Activity activity;
    /**
     * Selects the branch in onBackInvoked; it must match the activity's real class or the cast
     * there throws ClassCastException.
     */
    public final int kind;

    public ActivityBackCallback(Activity activity, int kind) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final void onBackInvoked() {
        switch (kind) {
            case 0:
                Game_AXE game = (Game_AXE) this.activity;
                // the game may consume the back press itself
                if (game.handleBackPressed()) {
                    return;
                }
                // Reached only when handleBackPressed returned false, so the game activity closes.
                game.finish();
                return;
            case 1:
                ((ShowCard_ARMADA) activity).finish();
                return;
            case 2:
                ((ShowCard_INDUSTRY) activity).finish();
                return;
            case 3:
                ((ShowCard_ITA_TRAY) activity).finish();
                return;
            case 4:
                ((ShowCard_LOSS) activity).finish();
                return;
            case 5:
                ((ShowCard_MINES) activity).finish();
                return;
            case 6:
                ((ShowCard_OIL) activity).finish();
                return;
            case 7:
                ((ShowCard_START) activity).finish();
                return;
            case 8:
                ((ShowCard_TECH_EXCHANGE) activity).finish();
                return;
            case 9:
                ((ShowCard_WAR) activity).finish();
                return;
            // Any kind outside 0 to 9, including negative values, lands here.
            default:
                ((ShowCard_WIN) activity).finish();
        }
    }
}
