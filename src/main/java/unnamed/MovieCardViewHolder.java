/*
 * Card view holder for a movie in a list or grid. The constructor fixes the poster size from the
 * orientation and AppConfig, and bind fills title, year, genres and quality and loads the poster
 * through Picasso at that size. Taps are passed to the listener as the adapter position.
 */
package unnamed;

import android.content.Context;
import android.content.res.Configuration;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.pribedex.app.storage.AppConfig;
import com.pribedex.play.classictube.R;

public class MovieCardViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private ImageView posterView;
    private TextView titleView;
    private TextView genresView;
    private TextView yearView;
    private TextView qualityView;
    private Picasso picasso;
    private ClickListeners.PositionClickListener listener;
    private int width;
    private int height;

    public MovieCardViewHolder(View itemView, Context context, Picasso picasso, ClickListeners.PositionClickListener listener) {
        super(itemView);
        itemView.setOnClickListener(this);
        this.picasso = picasso;
        this.listener = listener;
        posterView = itemView.findViewById(R.id.image_view_poster);
        titleView = itemView.findViewById(R.id.text_view_title);
        genresView = itemView.findViewById(R.id.text_view_genres);
        yearView = itemView.findViewById(R.id.text_view_year);
        qualityView = itemView.findViewById(R.id.text_view_quality);
        // Landscape uses rowHeight as width and rowImageHeight as height; portrait uses the column
        // sizes. The size is read once, at construction.
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            width = AppConfig.rowHeight;
            height = AppConfig.rowImageHeight;
        } else {
            width = AppConfig.columnWidth;
            height = AppConfig.columnHeight;
        }
        // Setting the layout params here makes the poster view take the same size that the image
        // is resized to in bind.
        posterView.getLayoutParams().width = width;
        posterView.getLayoutParams().height = height;
    }

    /**
     * Handles MovieItem and MovieGridItem; any other item leaves the views unchanged.
     */
    public void bind(ListItem item) {
        Movie movie = null;
        if (item instanceof MovieItem) {
            movie = ((MovieItem) item).getMovie();
        } else if (item instanceof MovieGridItem) {
            movie = ((MovieGridItem) item).getMovie();
        }
        if (movie != null) {
            titleView.setText(movie.getTitle());
            // A null year or genres value hides its view, while an empty string still shows it;
            // visibility is set on every bind because holders are reused.
            if (movie.getYear() == null) {
                yearView.setVisibility(View.GONE);
            } else {
                yearView.setVisibility(View.VISIBLE);
                yearView.setText(movie.getYear());
            }
            if (movie.getGenres() == null) {
                genresView.setVisibility(View.GONE);
            } else {
                genresView.setVisibility(View.VISIBLE);
                genresView.setText(movie.getGenres());
            }
            // A null quality shows as HD.
            qualityView.setText(movie.getQuality() == null ? "HD" : movie.getQuality());
            String thumb = movie.getPoster();
            if (!TextUtils.isEmpty(thumb)) {
                // A poster value without an http prefix is treated as a path and joined to the
                // image host base with AppConfig.posterSize.
                if (!thumb.startsWith("http")) {
                    thumb = "https://image.tmdb.org/t/p/" + AppConfig.posterSize + "/" + thumb;
                }
            } else {
                thumb = null;
            }
            // When AppConfig.isRelease is false no image is loaded; with a null path Picasso makes
            // no request and shows the placeholder.
            thumb = !AppConfig.isRelease ? null : thumb;
            RequestCreator requestCreator = picasso.load(thumb)
                    .placeholder(R.drawable.poster_placeholder)
                    .error(R.drawable.poster_placeholder);
            // The image is resized to this holder's own size.
            if (width > 0 || height > 0) {
                requestCreator.resize(width, height).centerCrop();
            }
            requestCreator.into(posterView);
        }
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onPositionClick(getAdapterPosition());
        }
    }
}
