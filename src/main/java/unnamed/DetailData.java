/*
 * Carries one title's detail fields for the detail layout. DetailItem wraps it with view type 4,
 * which makes ItemAdapter bind it through MovieDetailViewHolder. Values are set only by the full
 * constructor, because there are no setters.
 */
package unnamed;

public class DetailData {
    private int id;
    private int type;
    private String title;
    /**
     * Genres and cast are each kept as one string rather than as a list.
     */
    private String genres;
    private String poster;
    private String backdrop;
    private String overview;
    private long duration;
    private String language;
    private String country;
    private String director;
    private long updatedAt;
    private int rating;
    private String cast;
    private String studio;
    private String trailer;
    private String eId;
    private String hId;
    private String kId;
    private String quality;

    /**
     * Leaves every string null and every number zero, and nothing in this class can fill them in
     * afterwards.
     */
    public DetailData() {
    }

    /**
     * Arguments are assigned in the declared order. Many of them are Strings, so swapped arguments
     * still compile but land in the wrong field.
     */
    public DetailData(int id, int type, String title, String genres, String poster, String backdrop, String overview, long duration, String language, String country, String director, long updatedAt, int rating, String cast, String studio, String trailer, String eId, String hId, String kId, String quality) {
        this.id = id;
        this.type = type;
        this.title = title;
        this.genres = genres;
        this.poster = poster;
        this.backdrop = backdrop;
        this.overview = overview;
        this.duration = duration;
        this.language = language;
        this.country = country;
        this.director = director;
        this.updatedAt = updatedAt;
        this.rating = rating;
        this.cast = cast;
        this.studio = studio;
        this.trailer = trailer;
        this.eId = eId;
        this.hId = hId;
        this.kId = kId;
        this.quality = quality;
    }

    public String getTitle() {
        return title;
    }


    public String getGenres() {
        return genres;
    }

    public String getPoster() {
        return poster;
    }

    public String getBackdrop() {
        return backdrop;
    }

    public String getOverview() {
        return overview;
    }

    public long getDuration() {
        return duration;
    }

    public String getLanguage() {
        return language;
    }

    public String getCountry() {
        return country;
    }

    public String getDirector() {
        return director;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public int getRating() {
        return rating;
    }

    public String getCast() {
        return cast;
    }

    public String getTrailer() {
        return trailer;
    }

}
