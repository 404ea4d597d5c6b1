/*
 * Gson model of one movie from a backend list, with a numeric id, a title, year, poster, genres,
 * quality and four external ids held as strings; the getters only return the parsed fields.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * One movie of a backend list.
 */
public class RemoteMovie {

    /**
     * Stays 0 when the JSON has no "id".
     */
    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("year")
    private String year;

    @SerializedName("poster")
    private String poster;

    @SerializedName("genres")
    private String genres;

    /**
     * The external ids are strings, so Gson reads a numeric JSON value into its text form.
     */
    @SerializedName("tmdb_id")
    private String tmdb;

    @SerializedName("imdb_id")
    private String eId;

    @SerializedName("trakt_id")
    private String hId;

    @SerializedName("kinopoisk_id")
    private String kId;

    @SerializedName("quality")
    private String quality;

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getYear() {
        return year;
    }

    public String getPoster() {
        return poster;
    }

    public String getGenres() {
        return genres;
    }

    public String getTmdb() {
        return tmdb;
    }

    public String getEId() {
        return eId;
    }

    public String getHId() {
        return hId;
    }

    public String getKId() {
        return kId;
    }

    public String getQuality() {
        return quality;
    }
}
