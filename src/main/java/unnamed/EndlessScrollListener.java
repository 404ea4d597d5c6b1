/*
 * Drives paging for a RecyclerView that uses a LinearLayoutManager. On each scroll it first
 * notices whether the item count grew, which clears the loading flag, then asks subclasses for the
 * next page through onLoadMore once the end is near. The subclass must append the new items; until
 * the count grows, no further page is requested.
 */
package unnamed;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public abstract class EndlessScrollListener extends RecyclerView.OnScrollListener {

    public static String TAG = "abr";
    /**
     * The number of items left beyond the visible window at which the next page is requested.
     */
    private int visibleThreshold = 1;
    /**
     * Starts at 1, so the first onLoadMore call receives page 2.
     */
    private int currentPage = 1;
    private int previousTotalItemCount = 0;
    /**
     * Starts true with a previous count of 0, so the first scroll over a non-empty list only
     * records its size.
     */
    private boolean loading = true;

    private LinearLayoutManager layoutManager;

    public EndlessScrollListener(LinearLayoutManager layoutManager){
        this.layoutManager = layoutManager;
    }

    @Override
    public void onScrolled(RecyclerView view, int dx, int dy) {
        super.onScrolled(view, dx, dy);

        int visibleItemCount = view.getChildCount();
        int totalItemCount = layoutManager.getItemCount();
        int firstVisibleItem = layoutManager.findFirstVisibleItemPosition();

        // A grown item count means the previous page has arrived
        if (loading) {
            // If a page adds no items, the count never exceeds the previous one, so loading stays
            // true and no further page is requested.
            if (totalItemCount > previousTotalItemCount) {
                loading = false;
                previousTotalItemCount = totalItemCount;
            }
        }
        // Request the next page once the end of the list is within the threshold
        if (!loading && (totalItemCount - visibleItemCount) <= (firstVisibleItem + visibleThreshold)) {
            // Example: with 20 items, 5 visible and the first visible at 14, 20-5=15 is at most
            // 14+1=15, so page 2 is requested and waits for the count to pass 20.
            currentPage++;
            onLoadMore(currentPage);
            loading = true;
        }
    }

    public abstract void onLoadMore(int page);

}
