/*
 * Gson wrapper whose results array becomes a list of VideoInfo; the list is null when the key is
 * absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideoResults {

    @SerializedName("results")
    private List<VideoInfo> results;

    public List<VideoInfo> getResults() {
        return results;
    }
}
