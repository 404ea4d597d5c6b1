package unnamed;

import java.util.List;

/**
 * Wrapper for the "results" array. It stays null unless filled.
 */
public class VideoResults {

    @JsonField(name = "results")
    private List<VideoInfo> results;

    public List<VideoInfo> getResults() {
        return results;
    }
}
