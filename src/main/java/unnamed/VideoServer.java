/*
 * Gson model of one server entry, with a numeric id, a title, a url and a type read from the JSON
 * keys of the same names; missing strings stay null and a missing id stays 0.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * One server of a movie, as the backend lists it.
 */
public class VideoServer {

    @SerializedName("id")
    private int id;

    @SerializedName("title")
    private String title;

    @SerializedName("url")
    private String url;

    @SerializedName("type")
    private String type;

    public int getId() {
        return id;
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
