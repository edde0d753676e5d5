/*
 * A ViewGroup that lays each child out at its own top-left corner, sized to the container's full
 * width and height.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

public final class LayoutContainer extends ViewGroup{
    public final int layoutType;

    public LayoutContainer(Context context, int layoutType){
        super(context);
        this.layoutType = layoutType;
    }

    @Override
    public final void onLayout(boolean changed, int l, int t, int r, int b) {
        for(int i=0; i<getChildCount(); i++){
            View child = getChildAt(i);
            // All branches give the same bounds, so layoutType does not change placement. Example:
            // l=10, r=310, t=0, b=500 lays each child at 0,0,300,500.
            switch (layoutType) {
                case 0 -> child.layout(0, 0, r - l, b - t);
                case 1 -> child.layout(0, 0, r - l, b - t);
                case 2 -> child.layout(0, 0, r - l, b - t);
                case 3 -> child.layout(0, 0, r - l, b - t);
                case 4 -> child.layout(0, 0, r - l, b - t);
                case 5 -> child.layout(0, 0, r - l, b - t);
                case 6 -> child.layout(0, 0, r - l, b - t);
                case 7 -> child.layout(0, 0, r - l, b - t);
                case 8 -> child.layout(0, 0, r - l, b - t);
                default -> child.layout(0, 0, r - l, b - t);
            }
        }
    }
}
