/*
 * Row view holder for an episode link: bind shows the episode title with a label saying how the
 * link is handled, and taps are reported to the listener by adapter position.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.pribedex.app.storage.AppConfig;
import com.pribedex.play.classictube.R;

public class LinkViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView textView;
    private ClickListeners.PositionClickListener listener;

    public LinkViewHolder(View itemView, ClickListeners.PositionClickListener listener) {
        super(itemView);
        itemView.setOnClickListener(this);
        this.listener = listener;
        textView = itemView.findViewById(R.id.text_view);
    }

    /**
     * Only EpisodeItem is rendered; any other item leaves the text from an earlier bind on this
     * recycled holder.
     */
    public void bind(ListItem item) {
        if (item instanceof EpisodeItem) {
            Episode episode = ((EpisodeItem) item).getEpisode();
            String label = "Embed";
            // Label order: a type containing mp4 gives MP4 outright; otherwise the URL is tested
            // against the player list, then the external list, so a URL matching both ends as
            // Browser.
            if (episode.getType().contains("mp4")) {
                label = "MP4";
            } else {
                if (!TextUtils.isEmpty(AppConfig.playerString)) {
                    // Both lists are comma separated and matched by substring without trimming, so
                    // spaces around commas become part of the match text.
                    String[] playerStrings = AppConfig.playerString.split(",");
                    for (String playerString : playerStrings) {
                        if (episode.getUrl().contains(playerString)) {
                            label = "MP4";
                            break;
                        }
                    }
                }
                if (!TextUtils.isEmpty(AppConfig.externalString)) {
                    String[] externalStrings = AppConfig.externalString.split(",");
                    for (String externalString : externalStrings) {
                        if (episode.getUrl().contains(externalString)) {
                            label = "Browser";
                            break;
                        }
                    }
                }
            }
            textView.setText(String.format("%s - %s", episode.getTitle(), label));
        }
    }


    @Override
    public void onClick(View v) {
        if (listener != null) {
            // getAdapterPosition can return RecyclerView.NO_POSITION; it is passed on unchanged.
            listener.onPositionClick(getAdapterPosition());
        }
    }

}
