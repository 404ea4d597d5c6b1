package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * One provider link of a K source detail; url is encoded.
 */
public class VideoLink {

    /**
     * Gson fills both fields from these keys. Absent keys leave null.
     */
    @SerializedName("provider")
    private String provider;

    @SerializedName("url")
    private String url;

    public String getProvider() {
        return provider;
    }

    public String getUrl() {
        return url;
    }
}
