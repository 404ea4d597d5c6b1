/*
 * Gson model whose LIVETV array becomes a list of untyped maps; the initializer leaves an empty
 * list when the key is absent.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class LiveTvResponse {

    @SerializedName("LIVETV")
    private List<Map<String, Object>> liveTv = new ArrayList<>();

    public List<Map<String, Object>> getLiveTv() {
        return liveTv;
    }
}
