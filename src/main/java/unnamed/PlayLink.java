package unnamed;

import com.google.gson.annotations.SerializedName;

/**
 * One playable link of the K source; link is encoded, see Encryption.getLinkPlay.
 */
public class PlayLink {

    /**
     * Gson fills each field from the JSON key named here. A key that is missing leaves the field
     * null.
     */
    @SerializedName("link")
    private String link;

    @SerializedName("label")
    private String label;

    @SerializedName("type")
    private String type;

    public String getLink() {
        return link;
    }

    public String getLabel() {
        return label;
    }

    public String getType() {
        return type;
    }
}
