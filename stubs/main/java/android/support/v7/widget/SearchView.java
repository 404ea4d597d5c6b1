// Stand-in for android.support.v7.widget.SearchView (Android support library appcompat-v7, not
// served by any registry): the platform SearchView, usable as a menu action view.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;

public class SearchView extends android.widget.SearchView {

    public SearchView(Context context) {
        super(context);
    }

    public SearchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
