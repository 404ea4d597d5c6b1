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

  void clearAll();

  void updateTimestamp(String key, long timestamp);

  Single<MovieDetails> getDetail(String keyId);

  void deleteByKey(String key);

  Single<ItemsResponse> getCachedList(String cacheKey);

  Single<ServersResponse> getCachedTrailers(String cacheKey);

  Single<VideoResults> getCachedCredits(String cacheKey);

  Single<LiveTvResponse> getCachedReviews(String cacheKey);

  Single<VideosResponse> getCachedImages(String cacheKey);

  Single<ResponseBody> getCachedVideos(String cacheKey);

  Single<ResponseBody> getCachedSimilar(String cacheKey);

  long getCachedTimestamp(String cacheKey);

  Single<ResponseBody> getCachedRecommendations(String cacheKey);

  Single<List<ItemRoom>> getPagedItems(String cacheKey, int page);

  ItemRoom findItem(int videoId, String cacheKey);

  void updateStatus(int videoId, String status);

}
