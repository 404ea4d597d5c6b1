/*
 * Implements ItemDao by sending remote lookups through RetrofitService and keeping local state in
 * SharedPreferences and the Room AppDatabase. Most GET calls turn a configured header string from
 * AppConfig into a header map and send it with the caller's full URL. The detail call builds its
 * own URL and sends no custom headers. getKVideos chains form-encoded POST requests: when no
 * account is stored it first gets one and saves its id and key, then it fetches movie detail and
 * finally a video list. Timestamps are kept in preferences, and saved items are inserted, looked
 * up, deleted and paged through the item DAO.
 */
package com.pribedex.app.storage;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.hbt.utils.Encryption;
import com.pribedex.app.storage.retrofit.RetrofitService;
import com.pribedex.app.storage.room.AppDatabase;
import com.pribedex.app.storage.room.ItemRoom;
import com.norlevo.utils.Utils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.VideoResults;
import unnamed.LiveTvResponse;
import unnamed.ItemsResponse;
import unnamed.MovieDetails;
import unnamed.ServersResponse;
import unnamed.VideoLink;
import unnamed.VideosResponse;
import io.reactivex.Single;
import okhttp3.ResponseBody;

/**
 * Keeps no state beyond the four collaborators passed to the constructor. getKVideos writes the
 * account id and key into static AppConfig fields as well as into preferences, so those values are
 * shared across the whole process.
 */
public class StorageRepository implements ItemDao {

    private RetrofitService retrofitService;
    private SharedPreferences preferences;
    private AppDatabase database;
    private Context context;

    public StorageRepository(RetrofitService retrofitService,
                             SharedPreferences preferences,
                             AppDatabase database,
                             Context context) {
        this.retrofitService = retrofitService;
        this.preferences = preferences;
        this.database = database;
        this.context = context;
    }

    @Override
    public Single<ItemsResponse> getItems(String url) {
        // Entries in the header string are separated by ";;;", and each entry splits into a name
        // and a value at ":::". For example, "A:::1;;;B:::2" gives the headers A=1 and B=2, and a
        // repeated name keeps its last value. A null or empty string sends no extra headers.
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(AppConfig.requestHeaders)) {
            String[] lines = AppConfig.requestHeaders.split(";;;");
            for (String line : lines) {
                String[] parts = line.split(":::");
                headers.put(parts[0], parts[1]);
            }
        }
        return retrofitService.getItems(url, headers);
    }

    @Override
    public Single<MovieDetails> getDetail(String id) {
        // The id is appended directly to the base URL. The query asks for English text with videos
        // appended to the response. This request carries no custom headers.
        String url = AppConfig.tmdbBaseUrl + id + "?api_key=" + AppConfig.tmdbApiKey + "&language=en-US&append_to_response=videos";
        return retrofitService.getDetail(url);
    }

    @Override
    public Single<ServersResponse> getServers(String url) {
        // Uses the same header format as getItems.
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(AppConfig.requestHeaders)) {
            String[] lines = AppConfig.requestHeaders.split(";;;");
            for (String line : lines) {
                String[] parts = line.split(":::");
                headers.put(parts[0], parts[1]);
            }
        }
        return retrofitService.getServers(url, headers);
    }

    @Override
    public Single<VideoResults> getEServers(String url) {
        // Parses the header string the same way as getItems, but reads eRequestHeaders, which is
        // set separately from requestHeaders.
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(AppConfig.eRequestHeaders)) {
            String[] lines = AppConfig.eRequestHeaders.split(";;;");
            for (String line : lines) {
                String[] parts = line.split(":::");
                headers.put(parts[0], parts[1]);
            }
        }
        return retrofitService.getEServers(url, headers);
    }

    @Override
    public Single<LiveTvResponse> getHServers(String url) {
        // Parses the header string the same way as getItems, but reads hRequestHeaders.
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(AppConfig.hRequestHeaders)) {
            String[] lines = AppConfig.hRequestHeaders.split(";;;");
            for (String line : lines) {
                String[] parts = line.split(":::");
                headers.put(parts[0], parts[1]);
            }
        }
        return retrofitService.getHServers(url, headers);
    }

    @Override
    public void clearKAccount() {
        // With both keys removed, the next getKVideos call requests a new account. Each
        // removal is committed separately and asynchronously.
        preferences.edit().remove("k_user_id").apply();
        preferences.edit().remove("k_user_key").apply();
    }

    @Override
    public Single<VideosResponse> getKVideos(String movieId) {
        // Preferences are reread and copied into AppConfig on every call. Missing values come back
        // as 0 and null, and that sends the call down the account branch below.
        AppConfig.kUserId = preferences.getLong("k_user_id", 0);
        AppConfig.kUserKey = preferences.getString("k_user_key", null);

        // check if there is creditial information available
        if (AppConfig.kUserKey != null && AppConfig.kUserId != 0) {
            // Both a non-null key and a non-zero id are needed to take this branch. A stored key
            // with an id of 0 still triggers a new account request.
            String paramsStr = String.format("userID=%d;userKey=%s;movieId=%s", AppConfig.kUserId, AppConfig.kUserKey, movieId);
            // Request type 10 fetches movie detail. createToken runs when this request is built,
            // so each request gets a token for the time of that moment.
            return retrofitService.getKMovieDetail(AppConfig.kBaseUrl, createToken(), 10, Encryption.encodelink(paramsStr))
                    .flatMap(movieDetailResponseModel -> {
                        // Only the first link whose provider equals "ptps", ignoring case, is
                        // used. The loop returns from inside, so any later matches are ignored.
                        for (VideoLink link : movieDetailResponseModel.getData().getLinks()) {
                            if (link.getProvider().equalsIgnoreCase("ptps")) {
                                // The decoded URL is cut at the first "<n>" marker, and its first
                                // five characters are dropped. For example, a decoded
                                // "abcdefg<n>xyz" becomes "fg". If the part before the marker is
                                // shorter than five characters, substring throws and the Single
                                // fails.
                                String url = Encryption.decodelink(link.getUrl()).split("<n>")[0].substring(5);
                                String query = url + ";" + link.getProvider();
                                // The query is encoded before it is embedded, and then the whole
                                // parameter string is encoded again for request type 27. cd is
                                // always 0, and the extra field is sent as "ck=" with an empty
                                // value.
                                String urlParams = String.format("userID=%d;userKey=%s;url=%s;movieId=%s;cd=%d", AppConfig.kUserId, AppConfig.kUserKey, Encryption.encodelink(query), movieId, 0);
                                return retrofitService.getKVideos(AppConfig.kBaseUrl, createToken(), 27, Encryption.encodelink(urlParams), String.format("ck=%s", ""));
                            }
                        }
                        // When no link matches, the Single emits an empty VideosResponse rather
                        // than an error.
                        return Single.just(new VideosResponse());
                    });
        } else {
            // Without stored credentials, request type 22 registers the device, identified by its
            // device id, platform and app version code.
            String paramsStr = String.format("deviceID=%s;platform=%s;version=%d", com.norlevo.utils.AppConfig.deviceId, Utils.getFlatform(context), AppConfig.kVersionCode);
            return retrofitService.getKAccount(AppConfig.kBaseUrl, createToken(), 22, Encryption.encodelink(paramsStr))
                    .flatMap(accountResponseModel -> {
                        // The new id and key are stored in AppConfig first, because the detail and
                        // video parameter strings below read them from there.
                        AppConfig.kUserId = accountResponseModel.getAccount().getUserId();
                        AppConfig.kUserKey = accountResponseModel.getAccount().getUserKey();

                        // Saving the id and key makes later calls take the first branch. apply
                        // writes in the background, and each key is saved in its own edit.
                        preferences.edit().putLong("k_user_id", AppConfig.kUserId).apply();
                        preferences.edit().putString("k_user_key", AppConfig.kUserKey).apply();

                        String detailParams = String.format("userID=%d;userKey=%s;movieId=%s", AppConfig.kUserId, AppConfig.kUserKey, movieId);
                        return retrofitService.getKMovieDetail(AppConfig.kBaseUrl, createToken(), 10, Encryption.encodelink(detailParams));
                    }).flatMap(movieDetailResponseModel -> {
                        // Repeats the first branch's link selection and video request on the
                        // detail response fetched with the new account.
                        for (VideoLink link : movieDetailResponseModel.getData().getLinks()) {
                            if (link.getProvider().equalsIgnoreCase("ptps")) {

                                String url = Encryption.decodelink(link.getUrl()).split("<n>")[0].substring(5);
                                String query = url + ";" + link.getProvider();
                                String videoParams = String.format("userID=%d;userKey=%s;url=%s;movieId=%s;cd=%d",
                                        AppConfig.kUserId,
                                        AppConfig.kUserKey,
                                        Encryption.encodelink(query),
                                        movieId,
                                        0
                                );
                                return retrofitService.getKVideos(AppConfig.kBaseUrl, createToken(), 27, Encryption.encodelink(videoParams), String.format("ck=%s", ""));
                            }
                        }
                        return Single.just(new VideosResponse());
                    });
        }
    }

    @Override
    public long getCachedTimestamp(String key) {
        // Returns 0 when the key has never been written.
        return preferences.getLong(key, 0L);
    }

    @Override
    public void updateTimestamp(String key, long timestamp) {
        // apply updates the in-memory values at once and writes to disk later, so an immediate
        // getCachedTimestamp call already sees the new value.
        preferences.edit().putLong(key, timestamp).apply();
    }

    @Override
    public void saveItem(ItemRoom item) {
        // The DAO call runs on the calling thread, as do findItem, deleteItem and deleteByKey.
        // getPagedItems defers its query instead.
        database.itemRoomDao().insert(item);
    }

    @Override
    public ItemRoom findItem(int itemId, String tableName) {
        return database.itemRoomDao().findByItemIdAndTableName(itemId, tableName);
    }

    @Override
    public void deleteItem(int itemId, String tableName) {
        database.itemRoomDao().deleteByItemIdAndTableName(itemId, tableName);
    }

    @Override
    public void deleteByKey(String tableName) {
        database.itemRoomDao().deleteByTableName(tableName);
    }

    @Override
    public Single<List<ItemRoom>> getPagedItems(String tableName, int page) {
        // Pages start at 1 and hold 30 rows each, so page 1 starts at offset 0 and page 3 at
        // offset 60. fromCallable defers the query until subscription, so it runs on whichever
        // scheduler the subscriber uses.
        return Single.fromCallable(() -> database.itemRoomDao().listPageByTableName(tableName, (page - 1) * 30));
    }

    @Override
    public Single<ResponseBody> reportEpisode(String url) {
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(AppConfig.requestHeaders)) {
            String[] lines = AppConfig.requestHeaders.split(";;;");
            for (String line : lines) {
                String[] parts = line.split(":::");
                headers.put(parts[0], parts[1]);
            }
        }
        return retrofitService.reportEpisode(url, headers);
    }

    @Override
    public Single<ResponseBody> incrementViews(String url) {
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(AppConfig.requestHeaders)) {
            String[] lines = AppConfig.requestHeaders.split(";;;");
            for (String line : lines) {
                String[] parts = line.split(":::");
                headers.put(parts[0], parts[1]);
            }
        }
        return retrofitService.incrementViews(url, headers);
    }

    @Override
    public Single<ResponseBody> getRapidVideoContent(String url) {
        Map<String, String> headers = new HashMap<>();
        if (!TextUtils.isEmpty(AppConfig.rapidRequestHeaders)) {
            String[] lines = AppConfig.rapidRequestHeaders.split(";;;");
            for (String line : lines) {
                String[] parts = line.split(":::");
                headers.put(parts[0], parts[1]);
            }
        }
        return retrofitService.getRapidVideoContent(url, headers);
    }

    /**
     * Builds a fresh token from the current formatted time on every call. The POST methods send it
     * as the Accept-Token header.
     */
    private String createToken() {
        return Encryption.getToken(Utils.getCurrentTimeFormat());
    }
}
