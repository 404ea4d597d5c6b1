// Stand-in for android.support.v7.widget.GridLayoutManager (Android support library
// recyclerview-v7, not served by any registry): a vertical grid of spanCount equal columns.
package android.support.v7.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {

    private final int spanCount;

    public GridLayoutManager(Context context, int spanCount) {
        super(context, VERTICAL, false);
        if (spanCount < 1) {
            throw new IllegalArgumentException("Span count should be at least 1. Provided " + spanCount);
        }
        this.spanCount = spanCount;
    }

    @Override
    int getSpan() {
        return spanCount;
    }
}
