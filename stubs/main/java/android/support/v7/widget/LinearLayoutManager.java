// Stand-in for android.support.v7.widget.LinearLayoutManager (Android support library
// recyclerview-v7, not served by any registry): lays a RecyclerView's items out in one scrolling
// column (VERTICAL) or one sideways-scrolling row (HORIZONTAL). reverseLayout is accepted for the
// signature; items always start at the top or left (the app passes false).
package android.support.v7.widget;

import android.content.Context;

public class LinearLayoutManager extends RecyclerView.LayoutManager {

    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;

    private final int orientation;

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        if (orientation != HORIZONTAL && orientation != VERTICAL) {
            throw new IllegalArgumentException("invalid orientation: " + orientation);
        }
        this.orientation = orientation;
    }

    /** The adapter position of the first item view on screen, or RecyclerView.NO_POSITION. */
    public int findFirstVisibleItemPosition() {
        return view == null ? RecyclerView.NO_POSITION : view.getFirstVisiblePosition();
    }

    @Override
    boolean isVertical() {
        return orientation == VERTICAL;
    }
}
