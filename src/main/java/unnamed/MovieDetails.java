/*
 * Gson model for one movie detail response, with JSON keys mapped by SerializedName onto private
 * fields and read through getters; keys absent from the JSON leave 0 or null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;
import java.util.Map;

public class MovieDetails {

    @SerializedName("id")
    private int movieId;

    @SerializedName("overview")
    private String overview;

    @SerializedName("backdrop_path")
    private String backdropPath;

    @SerializedName("poster_path")
    private String posterPath;

    /**
     * Budget and revenue are long, so amounts past the int range still fit.
     */
    @SerializedName("budget")
    private long budget;

    @SerializedName("homepage")
    private String homepage;

    @SerializedName("original_language")
    private String originalLanguage;

    @SerializedName("release_date")
    private String releaseDate;

    @SerializedName("revenue")
    private long revenue;

    @SerializedName("runtime")
    private int runtime;

    @SerializedName("status")
    private String status;

    @SerializedName("tagline")
    private String tagline;

    /**
     * Videos map each key to a list of string maps, and the getter returns the same instance that
     * Gson filled, not a copy.
     */
    @SerializedName("videos")
    private Map<String, List<Map<String, String>>> videos;

    public String getBackdropPath() {
        return backdropPath;
    }

    public String getPosterPath() {
        return posterPath;
    }

    public long getBudget() {
        return budget;
    }

    public String getHomepage() {
        return homepage;
    }

    public int getId() {
        return movieId;
    }

    public String getOriginalLanguage() {
        return originalLanguage;
    }

    public String getOverview() {
        return overview;
    }

    public String getReleaseDate() {
        return releaseDate;
    }

    public long getRevenue() {
        return revenue;
    }

    public int getRuntime() {
        return runtime;
    }

    public String getStatus() {
        return status;
    }

    public String getTagline() {
        return tagline;
    }

    public Map<String, List<Map<String, String>>> getVideos() {
        return videos;
    }
}
