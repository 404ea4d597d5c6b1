/*
 * Holds one playable entry's title, URL and type string; EpisodeItem wraps it for the list.
 */
package unnamed;

public class Episode {

    private int id;
    private String title;
    private String url;
    private String type;

    public Episode(int id, String title, String url, String type) {
        this.id = id;
        this.title = title;
        this.url = url;
        this.type = type;
    }

    /**
     * Leaves id at its default of zero.
     */
    public Episode(String title, String url, String type) {
        this.title = title;
        this.url = url;
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public String getUrl() {
        return url;
    }

    public String getType() {
        return type;
    }

}
