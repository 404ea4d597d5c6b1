/*
 * Gson model for one video entry; name, site, size and type are all read as strings, and missing
 * keys stay null.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

public class VideoInfo {

    @SerializedName("name")
    private String name;

    @SerializedName("site")
    private String site;

    @SerializedName("size")
    private String size;

    @SerializedName("type")
    private String type;

    public String getName() {
        return name;
    }

    public String getSite() {
        return site;
    }

    public String getType() {
        return type;
    }

    public String getSize() {
        return size;
    }
}
