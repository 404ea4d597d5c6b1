/*
 * Declares the data access contract for stored items and remote lookups. Local operations on
 * ItemRoom records, keyed by table name, item id or cache key, mostly return plain values, while
 * network fetches, reports and paged reads return RxJava Singles that callers subscribe to.
 */
package com.pribedex.app.storage;

import com.pribedex.app.storage.room.ItemRoom;

import java.util.List;

import unnamed.VideosResponse;
import unnamed.ItemsResponse;
import unnamed.LiveTvResponse;
import unnamed.MovieDetails;
import okhttp3.ResponseBody;
import io.reactivex.Single;
import unnamed.ServersResponse;
import unnamed.VideoResults;

public interface ItemDao {

  void saveItem(ItemRoom itemRoom);

  void clearKAccount();

  void updateTimestamp(String key, long timestamp);

  Single<MovieDetails> getDetail(String tmdbId);

  void deleteByKey(String tableName);

  Single<ItemsResponse> getItems(String url);

  Single<ServersResponse> getServers(String url);

  Single<VideoResults> getEServers(String url);

  Single<LiveTvResponse> getHServers(String url);

  Single<VideosResponse> getKVideos(String movieId);

  Single<ResponseBody> reportEpisode(String url);

  Single<ResponseBody> incrementViews(String url);

  long getCachedTimestamp(String key);

  Single<ResponseBody> getRapidVideoContent(String url);

  Single<List<ItemRoom>> getPagedItems(String tableName, int page);

  ItemRoom findItem(int itemId, String tableName);

  void deleteItem(int itemId, String tableName);

}
