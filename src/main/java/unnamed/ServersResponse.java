/*
 * Gson model of a server-list response; an absent "servers" key leaves an empty list.
 */
package unnamed;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

public class ServersResponse {

    @SerializedName("servers")
    private List<VideoServer> servers = new ArrayList<>();

    public List<VideoServer> getServers() {
        return servers;
    }
}
