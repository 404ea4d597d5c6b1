package unnamed;

import java.util.List;
import java.util.Map;

public class MovieDetails {

    @JsonField(name = "id")
    private int movieId;

    @JsonField(name = "overview")
    private String overview;

    @JsonField(name = "backdrop_path")
    private String backdropPath;

    @JsonField(name = "poster_path")
    private String posterPath;

    /**
     * Budget and revenue are long, so large amounts do not overflow an int.
     */
    @JsonField(name = "budget")
    private long budget;

    @JsonField(name = "homepage")
    private String homepage;

    @JsonField(name = "original_language")
    private String originalLanguage;

    @JsonField(name = "release_date")
    private String releaseDate;

    @JsonField(name = "revenue")
    private long revenue;

    @JsonField(name = "runtime")
    private int runtime;

    @JsonField(name = "status")
    private String status;

    @JsonField(name = "tagline")
    private String tagline;

    /**
     * Videos are kept as raw nested maps of strings, grouped under each key.
     */
    @JsonField(name = "videos")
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
