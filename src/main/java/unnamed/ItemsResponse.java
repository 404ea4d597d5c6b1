/*
 * Gson model of a movie-list response; an absent "movies" key leaves an empty list, not null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ItemsResponse {

    @SerializedName("movies")
    private List<RemoteMovie> movies = new ArrayList<>();

    public List<RemoteMovie> getMovies() {
        return movies;
    }
}
