package unnamed;

/**
 * One video entry. size is kept as the string it was read as.
 */
public class VideoInfo {

    @JsonField(name = "site")
    private String site;

    @JsonField(name = "size")
    private String size;

    @JsonField(name = "type")
    private String type;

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
