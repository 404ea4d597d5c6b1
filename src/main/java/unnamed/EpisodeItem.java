/*
 * Wraps an Episode as a list entry; view type 5 makes ItemAdapter inflate the episode layout and
 * bind it with LinkViewHolder.
 */
package unnamed;

public class EpisodeItem extends ListItem {

    private Episode episode;

    public EpisodeItem(Episode episode) {
        this.episode = episode;
    }

    public Episode getEpisode() {
        return episode;
    }

    @Override
    public int getViewType() {
        return 5;
    }
}
