/*
 * Detail header view holder for a movie. bind copies fields from the item's DetailData into
 * labelled views, showing N/A for empty or non-positive values, and loads a poster and a header
 * image through Picasso. The trailer button is shown and wired only when a trailer value exists,
 * and it opens the trailer through an ACTION_VIEW intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;
import com.pribedex.app.storage.AppConfig;
import com.pribedex.play.classictube.R;

import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class MovieDetailViewHolder extends RecyclerView.ViewHolder {

    private Context context;
    private Picasso picasso;
    private TextView titleView;
    private TextView statusView;
    private TextView releaseDateView;
    private TextView runtimeView;
    private ImageView posterView;
    private TextView genresView;
    private TextView languageView;
    private TextView overviewView;
    private TextView budgetView;
    private TextView revenueView;
    private TextView homepageView;
    private ImageView headerView;
    private Button playTrailerButton;

    public MovieDetailViewHolder(View itemView, Context context, Picasso picasso) {
        super(itemView);
        this.context = context;
        this.picasso = picasso;
        titleView = itemView.findViewById(R.id.text_view_title);
        statusView = itemView.findViewById(R.id.text_view_status);
        releaseDateView = itemView.findViewById(R.id.text_view_release_date);
        runtimeView = itemView.findViewById(R.id.text_view_runtime);
        posterView = itemView.findViewById(R.id.image_view_poster);
        genresView = itemView.findViewById(R.id.text_view_genres);
        languageView = itemView.findViewById(R.id.text_view_original_language);
        overviewView = itemView.findViewById(R.id.text_view_overview);
        budgetView = itemView.findViewById(R.id.text_view_budget);
        revenueView = itemView.findViewById(R.id.text_view_revenue);
        homepageView = itemView.findViewById(R.id.text_view_homepage);
        headerView = itemView.findViewById(R.id.image_view_header);
        playTrailerButton = itemView.findViewById(R.id.button_play_trailer);

        // The poster always uses the column size, whatever the orientation.
        posterView.getLayoutParams().width = AppConfig.columnWidth;
        posterView.getLayoutParams().height = AppConfig.columnHeight;
    }

    /**
     * Only DetailItem is rendered; other items leave the views as they were.
     */
    public void bind(ListItem item) {
        if (item instanceof DetailItem) {
            final DetailData detail = ((DetailItem) item).getDetail();
            titleView.setText(detail.getTitle());
            // The status view shows getCast, or N/A when it is empty.
            statusView.setText(!TextUtils.isEmpty(detail.getCast()) ? detail.getCast() : "N/A");
            // The getDirector value is parsed as yyyy-MM-dd and reformatted with the device's long
            // date format; a parse failure is logged and the view shows N/A.
            String releaseDate = detail.getDirector();
            if (!TextUtils.isEmpty(releaseDate)) {
                try {
                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
                    Date date = format.parse(releaseDate);
                    releaseDate = DateFormat.getLongDateFormat(context).format(date);
                } catch (ParseException e) {
                    Logger.log(e);
                    releaseDate = null;
                }
            }
            releaseDateView.setText(!TextUtils.isEmpty(releaseDate) ? releaseDate : "N/A");
            if (!TextUtils.isEmpty(detail.getCountry())) {
                // The value is used as a language code, so its display name comes out in the
                // default locale, e.g. fr as French in an English locale.
                Locale locale = new Locale(detail.getCountry());
                String language = locale.getDisplayLanguage();
                languageView.setText(language);
            } else {
                languageView.setText("N/A");
            }
            // getRating is shown as minutes; zero or below shows N/A.
            runtimeView.setText(detail.getRating() > 0 ? String.format(Locale.getDefault(), "%d min", detail.getRating()) : "N/A");
            // Currency format is fixed to US and prefixed with US, so 1500000 shows as
            // US$1,500,000.00; zero or below shows N/A.
            NumberFormat numberFormat = NumberFormat.getCurrencyInstance(Locale.US);
            budgetView.setText(detail.getDuration() > 0 ? String.format("US%s", numberFormat.format(detail.getDuration())) : "N/A");
            revenueView.setText(detail.getUpdatedAt() > 0 ? String.format("US%s", numberFormat.format(detail.getUpdatedAt())) : "N/A");
            // The homepage view shows getLanguage and the overview view shows getPoster, each with
            // N/A when empty.
            homepageView.setText(!TextUtils.isEmpty(detail.getLanguage()) ? detail.getLanguage() : "N/A");
            genresView.setText(!TextUtils.isEmpty(detail.getGenres()) ? detail.getGenres() : "N/A");
            overviewView.setText(!TextUtils.isEmpty(detail.getPoster()) ? detail.getPoster() : "N/A");
            // getOverview is loaded as the full poster image path, without the path joining done
            // in the card holder, and resized to the column size when either dimension is
            // positive.
            final RequestCreator creator = picasso.load((!TextUtils.isEmpty(detail.getOverview())? detail.getOverview() : null))
                    .placeholder(R.drawable.poster_placeholder).error(R.drawable.poster_placeholder);
            if (AppConfig.columnWidth > 0 || AppConfig.columnHeight > 0) {
                creator.resize(AppConfig.columnWidth, AppConfig.columnHeight).centerCrop();
            }
            creator.into(posterView);

            // The header image uses getBackdrop at its own size; an empty value becomes null,
            // which shows the placeholder.
            picasso.load(!TextUtils.isEmpty(detail.getBackdrop()) ? detail.getBackdrop() : null)
                    .placeholder(R.drawable.poster_placeholder)
                    .error(R.drawable.poster_placeholder)
                    .into(headerView);

            // The button shows only for an item with a trailer.
            if (detail.getTrailer() != null) {
                playTrailerButton.setVisibility(View.VISIBLE);
                // The trailer value is appended to a YouTube watch address; FLAG_ACTIVITY_NEW_TASK
                // lets the start succeed when context is not an Activity, and any failure, such as
                // no app to handle the intent, is logged and ignored.
                playTrailerButton.setOnClickListener(view -> {
                    try {
                        Intent viewIntent =
                                new Intent(Intent.ACTION_VIEW,
                                        Uri.parse("https://www.youtube.com/watch?v=" + detail.getTrailer()));
                        viewIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(viewIntent);
                    } catch (Exception e) {
                        Logger.log(e);
                    }
                });
            } else {
                // Hiding the button matters because a reused holder may still show it from an
                // earlier item with a trailer.
                playTrailerButton.setVisibility(View.GONE);
            }
        }
    }
}
