/*
 * RecyclerView adapter that shows a mixed list of ListItem entries. Each entry's view type chooses
 * the layout and view holder. Card and link holders report clicks by position back to this
 * adapter, which looks up the entry and forwards it to the item click listener. Context and
 * Picasso are not passed to the constructor; ItemAdapterInjector writes them into the
 * package-private fields, and they must be in place before the first view holder is created.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pribedex.app.storage.ItemDao;
import com.pribedex.play.classictube.R;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

public class ItemAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements ClickListeners.PositionClickListener {

    /**
     * Used for layout inflation, so it must be set before onCreateViewHolder runs.
     */
    Context context;

    Picasso picasso;

    ItemDao repository;

    private ClickListeners.ItemClickListener itemClickListener;
    private List<ListItem> items = new ArrayList<>();

    ItemAdapter() {

    }

    public void setItemClickListener(ClickListeners.ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Copies the given entries into the adapter's own list, so later changes to the caller's list
     * do not show until setItems is called again. It then redraws every row.
     */
    public void setItems(List<ListItem> items) {
        if (this.items.size() > 0) this.items.clear();
        this.items.addAll(items);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).getViewType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
        // Types 1 and 2 share MovieCardViewHolder with list and grid layouts; 4 is the detail card
        // and 5 an episode link. Card and link holders get this adapter as their position
        // listener.
        switch (type) {
            case 1:
                return new MovieCardViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view, parent, false), context, picasso, this);
            case 2:
                return new MovieCardViewHolder(LayoutInflater.from(context).inflate(R.layout.item_view_grid, parent, false), context, picasso, this);
            case 4:
                return new MovieDetailViewHolder(LayoutInflater.from(context).inflate(R.layout.detail, parent, false), context, picasso);
            case 5:
                return new LinkViewHolder(LayoutInflater.from(context).inflate(R.layout.item_episode, parent, false), this);
            default:
                return null;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Dispatches on the holder's class, not the view type, so each holder receives the entry
        // at its position.
        if (holder instanceof MovieCardViewHolder) {
            ((MovieCardViewHolder) holder).bind(items.get(position));
        } else if (holder instanceof MovieDetailViewHolder) {
            ((MovieDetailViewHolder) holder).bind(items.get(position));
        } else if (holder instanceof LinkViewHolder) {
            ((LinkViewHolder) holder).bind(items.get(position));
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onPositionClick(int position) {
        // Ignores positions outside the list, such as -1 or an index left over after setItems
        // shrank the list, and clicks that arrive while no listener is set.
        if (itemClickListener != null && position >= 0 && position < items.size())
            itemClickListener.onItemClick(items.get(position));
    }

}
