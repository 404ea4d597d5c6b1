/*
 * Gson model of a movie-detail response, where a "data" object holds a "links" array of VideoLink.
 * getData is null when "data" is absent, and an absent "links" leaves an empty list.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class MovieDetailResponse {

    @SerializedName("data")
    private Data data;

    public Data getData() {
        return data;
    }

    public static class Data {

        @SerializedName("links")
        private List<VideoLink> links = new ArrayList<>();

        public List<VideoLink> getLinks() {
            return links;
        }
    }
}
