// Stand-in for android.support.v7.widget.RecyclerView (Android support library recyclerview-v7,
// not served by any registry). It shows the adapter's items in rows (one item a row, or spanCount
// items a row for a grid) along the layout manager's orientation, from a scroll offset, and keeps
// only the item views on screen as its children. Holders are kept per position and bound again
// after notifyDataSetChanged.
package android.support.v7.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {

    public static final int NO_POSITION = -1;

    private Adapter adapter;
    private LayoutManager layout;
    private final List<OnScrollListener> scrollListeners = new ArrayList<>();
    private final SparseArray<ViewHolder> holders = new SparseArray<>();
    /** Where each measured row ends along the scrolling axis, from the start of the list. */
    private final List<Integer> rowEnds = new ArrayList<>();
    private int maxCross;
    private int offset;
    private int firstVisible = NO_POSITION;
    private final int touchSlop;
    private float lastTouch;
    private boolean dragging;

    public RecyclerView(Context context) {
        this(context, null);
    }

    public RecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LayoutManager layoutManager) {
        if (layout != null) {
            layout.view = null;
        }
        // A layout manager that is still attached to another RecyclerView is taken over here
        // without a check, whereas the support RecyclerView throws an IllegalArgumentException in
        // that case.
        layout = layoutManager;
        if (layout != null) {
            layout.view = this;
        }
        reset();
    }

    @SuppressWarnings("unchecked")
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.views.remove(this);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.views.add(this);
        }
        reset();
    }

    public Adapter getAdapter() {
        return adapter;
    }

    public void addOnScrollListener(OnScrollListener listener) {
        scrollListeners.add(listener);
    }

    /**
     * Scrolls along the layout manager's orientation, within the list, and tells each scroll
     * listener how far it moved (also when it could not move).
     */
    @Override
    public void scrollBy(int x, int y) {
        boolean vertical = isVertical();
        int wanted = vertical ? y : x;
        if (wanted == 0) {
            return;
        }
        int moved = 0;
        if (ready()) {
            int target = (int) Math.max(0, Math.min(Integer.MAX_VALUE / 2, (long) offset + wanted));
            int end = measureRows(target + viewport(), cellSpec());
            target = Math.min(target, Math.max(0, end - viewport()));
            moved = target - offset;
            offset = target;
            fill();
            invalidate();
        }
        for (OnScrollListener listener : new ArrayList<>(scrollListeners)) {
            listener.onScrolled(this, vertical ? 0 : moved, vertical ? moved : 0);
        }
    }

    /** Scrolls to the offset {@code x} (horizontal) or {@code y} (vertical) from the list start. */
    @Override
    public void scrollTo(int x, int y) {
        // The support RecyclerView's scrollTo only logs a warning that absolute scrolling is
        // unsupported and does not move, while this stub scrolls to the given offset from the list
        // start.
        if (isVertical()) {
            scrollBy(0, y - offset);
        } else {
            scrollBy(x - offset, 0);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return drag(event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        drag(event);
        return true;
    }

    private boolean drag(MotionEvent event) {
        float position = isVertical() ? event.getY() : event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastTouch = position;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                int delta = Math.round(lastTouch - position);
                if (!dragging && Math.abs(delta) > touchSlop) {
                    dragging = true;
                    if (getParent() != null) {
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                }
                if (dragging && delta != 0) {
                    lastTouch = position;
                    scrollBy(isVertical() ? 0 : delta, isVertical() ? delta : 0);
                }
                break;
            // Lifting or cancelling only ends the drag here, with no fling, whereas the support
            // RecyclerView keeps scrolling with the release velocity after ACTION_UP.
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
        }
        return dragging;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        boolean vertical = isVertical();
        int mainSpec = vertical ? heightSpec : widthSpec;
        int crossSpec = vertical ? widthSpec : heightSpec;
        int mainPad = vertical ? getPaddingTop() + getPaddingBottom() : getPaddingLeft() + getPaddingRight();
        int crossPad = vertical ? getPaddingLeft() + getPaddingRight() : getPaddingTop() + getPaddingBottom();
        int content = 0;
        maxCross = 0;
        boolean exact = MeasureSpec.getMode(mainSpec) == MeasureSpec.EXACTLY
                && MeasureSpec.getMode(crossSpec) == MeasureSpec.EXACTLY;
        if (!exact && adapter != null && layout != null) {
            int need = MeasureSpec.getMode(mainSpec) == MeasureSpec.UNSPECIFIED
                    ? Integer.MAX_VALUE : offset + MeasureSpec.getSize(mainSpec) - mainPad;
            int cell = Math.max(0, MeasureSpec.getSize(crossSpec) - crossPad) / span();
            content = measureRows(need, MeasureSpec.makeMeasureSpec(cell, MeasureSpec.getMode(crossSpec)));
        }
        int main = resolveSize(content + mainPad, mainSpec);
        int cross = resolveSize(maxCross * span() + crossPad, crossSpec);
        setMeasuredDimension(vertical ? cross : main, vertical ? main : cross);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        fill();
    }

    /** Binds, measures, adds and places the item views that are on screen; removes the others. */
    private void fill() {
        if (!ready() || adapter.getItemCount() == 0) {
            removeAllViewsInLayout();
            firstVisible = NO_POSITION;
            return;
        }
        int count = adapter.getItemCount();
        int span = span();
        int view = viewport();
        int end = measureRows(offset + view, cellSpec());
        if (end < offset + view) {
            offset = Math.max(0, end - view);
        }
        int from = -1;
        int to = -1;
        for (int row = 0; row < rowEnds.size(); row++) {
            if (rowEnds.get(row) > offset) {
                from = from < 0 ? row : from;
                to = row;
            }
        }
        int first = from < 0 ? 0 : from * span;
        int last = from < 0 ? -1 : Math.min(count, (to + 1) * span) - 1;
        for (int i = 0; i < holders.size(); i++) {
            int position = holders.keyAt(i);
            View item = holders.valueAt(i).itemView;
            if ((position < first || position > last) && item.getParent() == this) {
                removeViewInLayout(item);
            }
        }
        boolean vertical = isVertical();
        int cell = (getWidth() - getPaddingLeft() - getPaddingRight()) / span;
        for (int position = first; position <= last; position++) {
            View item = holders.get(position).itemView;
            MarginLayoutParams params = params(item);
            if (item.getParent() != this) {
                addViewInLayout(item, position - first, params, true);
            }
            int row = position / span;
            int start = (row == 0 ? 0 : rowEnds.get(row - 1)) - offset;
            int left = getPaddingLeft() + params.leftMargin + (vertical ? (position % span) * cell : start);
            int top = getPaddingTop() + params.topMargin + (vertical ? start : 0);
            item.layout(left, top, left + item.getMeasuredWidth(), top + item.getMeasuredHeight());
        }
        firstVisible = last >= first ? first : NO_POSITION;
    }

    /**
     * Measures rows from the first until they reach {@code need} along the scrolling axis (or the
     * items run out) and returns where the last of them ends. {@code cellSpec} is the space of one
     * item across the scrolling axis.
     */
    private int measureRows(int need, int cellSpec) {
        rowEnds.clear();
        maxCross = 0;
        boolean vertical = isVertical();
        int count = adapter.getItemCount();
        int span = span();
        int end = 0;
        for (int row = 0; row * span < count && end < need; row++) {
            int extent = 0;
            for (int position = row * span; position < Math.min(count, (row + 1) * span); position++) {
                View item = holderFor(position).itemView;
                MarginLayoutParams p = params(item);
                int main = vertical ? p.height : p.width;
                int mainSpec = main >= 0 ? MeasureSpec.makeMeasureSpec(main, MeasureSpec.EXACTLY)
                        : MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
                int crossSpec = vertical
                        ? getChildMeasureSpec(cellSpec, p.leftMargin + p.rightMargin, p.width)
                        : getChildMeasureSpec(cellSpec, p.topMargin + p.bottomMargin, p.height);
                item.measure(vertical ? crossSpec : mainSpec, vertical ? mainSpec : crossSpec);
                int width = item.getMeasuredWidth() + p.leftMargin + p.rightMargin;
                int height = item.getMeasuredHeight() + p.topMargin + p.bottomMargin;
                extent = Math.max(extent, vertical ? height : width);
                maxCross = Math.max(maxCross, vertical ? width : height);
            }
            end += extent;
            rowEnds.add(end);
        }
        return end;
    }

    @SuppressWarnings("unchecked")
    private ViewHolder holderFor(int position) {
        ViewHolder holder = holders.get(position);
        int type = adapter.getItemViewType(position);
        if (holder == null || holder.viewType != type) {
            if (holder != null) {
                drop(holder);
            }
            // Each position gets its own holder, created the first time that position is measured
            // and kept afterwards. The support RecyclerView instead recycles the holders of items
            // that leave the screen and reuses them for other positions of the same view type.
            holder = adapter.onCreateViewHolder(this, type);
            holder.viewType = type;
            holders.put(position, holder);
        }
        // A holder stays bound until dataChanged clears bound, so onBindViewHolder is not called
        // again when an item scrolls back on screen, unlike the support RecyclerView, which binds
        // a recycled holder each time it is reused.
        if (!holder.bound) {
            holder.position = position;
            adapter.onBindViewHolder(holder, position);
            holder.bound = true;
        }
        return holder;
    }

    private MarginLayoutParams params(View item) {
        ViewGroup.LayoutParams p = item.getLayoutParams();
        if (!(p instanceof MarginLayoutParams)) {
            p = p == null ? generateDefaultLayoutParams() : generateLayoutParams(p);
            item.setLayoutParams(p);
        }
        return (MarginLayoutParams) p;
    }

    private void drop(ViewHolder holder) {
        if (holder.itemView.getParent() == this) {
            removeViewInLayout(holder.itemView);
        }
        holder.position = NO_POSITION;
    }

    /** Forgets all holders and the scroll offset, and lays out again. */
    private void reset() {
        for (int i = 0; i < holders.size(); i++) {
            drop(holders.valueAt(i));
        }
        holders.clear();
        removeAllViewsInLayout();
        offset = 0;
        relayout();
    }

    /** The adapter's data changed: holders are bound again and the items shown anew. */
    void dataChanged() {
        int count = adapter.getItemCount();
        for (int i = holders.size() - 1; i >= 0; i--) {
            if (holders.keyAt(i) >= count) {
                drop(holders.valueAt(i));
                holders.removeAt(i);
            } else {
                holders.valueAt(i).bound = false;
            }
        }
        relayout();
    }

    private void relayout() {
        if (ready()) {
            fill();
            invalidate();
        }
        requestLayout();
    }

    private boolean ready() {
        return adapter != null && layout != null && viewport() > 0;
    }

    private boolean isVertical() {
        return layout == null || layout.isVertical();
    }

    private int span() {
        return layout == null ? 1 : Math.max(1, layout.getSpan());
    }

    private int viewport() {
        return isVertical() ? getHeight() - getPaddingTop() - getPaddingBottom()
                : getWidth() - getPaddingLeft() - getPaddingRight();
    }

    /** The space of one item across the scrolling axis, from the current size. */
    private int cellSpec() {
        int cross = isVertical() ? (getWidth() - getPaddingLeft() - getPaddingRight()) / span()
                : getHeight() - getPaddingTop() - getPaddingBottom();
        return MeasureSpec.makeMeasureSpec(Math.max(0, cross), MeasureSpec.EXACTLY);
    }

    int getFirstVisiblePosition() {
        return getChildCount() == 0 ? NO_POSITION : firstVisible;
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new MarginLayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams
                ? new MarginLayoutParams((MarginLayoutParams) p) : new MarginLayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(LayoutParams p) {
        return p instanceof MarginLayoutParams;
    }

    public abstract static class Adapter<VH extends ViewHolder> {

        final List<RecyclerView> views = new ArrayList<>();

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);

        public abstract void onBindViewHolder(VH holder, int position);

        public abstract int getItemCount();

        public int getItemViewType(int position) {
            return 0;
        }

        public final void notifyDataSetChanged() {
            for (RecyclerView view : new ArrayList<>(views)) {
                view.dataChanged();
            }
        }
    }

    public abstract static class ViewHolder {

        public final View itemView;
        int position = NO_POSITION;
        int viewType;
        boolean bound;

        public ViewHolder(View itemView) {
            if (itemView == null) {
                throw new IllegalArgumentException("itemView may not be null");
            }
            this.itemView = itemView;
        }

        /** The position of this holder's item in the adapter, or NO_POSITION. */
        public final int getAdapterPosition() {
            return position;
        }
    }

    public abstract static class LayoutManager {

        RecyclerView view;

        /** The item count of the adapter of the RecyclerView this is attached to. */
        public int getItemCount() {
            Adapter adapter = view == null ? null : view.getAdapter();
            return adapter == null ? 0 : adapter.getItemCount();
        }

        boolean isVertical() {
            return true;
        }

        int getSpan() {
            return 1;
        }
    }

    public abstract static class OnScrollListener {

        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        }
    }
}
