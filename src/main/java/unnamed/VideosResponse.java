/*
 * Gson model of a play-links response; links is null when the key is absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class VideosResponse {

    @SerializedName("links")
    private List<PlayLink> links;

    public List<PlayLink> getLinks() {
        return links;
    }
}
