package unnamed;

import android.view.MotionEvent;
import android.view.View;

import com.galvozo.axis_europa_194x.ScreenshotViewer;

//Toggles a 2x zoom around the touch point on release
public final class ZoomTouchListener implements View.OnTouchListener{
    public final ScreenshotViewer viewer;

    public ZoomTouchListener(ScreenshotViewer viewer){
        this.viewer = viewer;
    }

    /**
     * Acts only on ACTION_UP but returns true for every event, so the whole gesture is consumed
     * here.
     */
    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_UP){
            float x = event.getX();
            float y = event.getY();
            // zoomState above 0 means zoomed: reset to 1x around the centre. Otherwise zoom 2x
            // so the touch point stays in place.
            if(viewer.zoomState > 0){
                viewer.mapView.setScaleX(1.0F);
                viewer.mapView.setScaleY(1.0F);
                viewer.mapView.setPivotX(viewer.mapView.getWidth() / 2.0F);
                viewer.mapView.setPivotY(viewer.mapView.getHeight() / 2.0F);
            }
            else{
                viewer.mapView.setPivotX(x);
                viewer.mapView.setPivotY(y);
                viewer.mapView.setScaleX(2.0F);
                viewer.mapView.setScaleY(2.0F);
            }
            if(viewer.zoomState > 0) viewer.zoomState = 0;
            else viewer.zoomState = 1;
            // Lets click handling and accessibility see the tap.
            v.performClick();
        }
        return true;
    }
}
