/*
 * Handles taps on the screenshot viewer's buttons. Action 0 steps turnNumber back and redraws the
 * map, 1 closes the viewer, and any other value steps forward and redraws.
 */
package unnamed;

import android.view.View;

import com.galvozo.axis_europa_194x.ScreenshotViewer;

public final class ViewerClickListener implements View.OnClickListener{
    public final int action;
    public final ScreenshotViewer viewer;

    public ViewerClickListener(ScreenshotViewer viewer, int action){
        this.action = action;
        this.viewer = viewer;
    }

    @Override
    public final void onClick(View v) {
        switch (action) {
            case 0 -> {
                viewer.turnNumber--;
                viewer.showTurnMap();
            }
            case 1 -> viewer.finish();
            default -> {
                viewer.turnNumber++;
                viewer.showTurnMap();
            }
        }

    }
}
