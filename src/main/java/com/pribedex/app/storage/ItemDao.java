package com.pribedex.app.storage;

import com.pribedex.app.storage.room.ItemRoom;

import java.util.List;

import unnamed.ImagesResponse;
import unnamed.ItemsResponse;
import unnamed.LiveTvResponse;
import unnamed.MovieDetails;
import unnamed.ResultsResponse;
import unnamed.RxStream;
import unnamed.TrailersResponse;
import unnamed.VideoResults;

public interface ItemDao {

  void saveItem(ItemRoom itemRoom);

  void clearAll();

  void updateTimestamp(String key, long timestamp);

  RxStream<MovieDetails> getDetail(String keyId);

  void deleteByKey(String key);

  RxStream<ItemsResponse> getCachedList(String cacheKey);

  RxStream<TrailersResponse> getCachedTrailers(String cacheKey);

  RxStream<VideoResults> getCachedCredits(String cacheKey);

  RxStream<LiveTvResponse> getCachedReviews(String cacheKey);

  RxStream<ImagesResponse> getCachedImages(String cacheKey);

  RxStream<ResultsResponse> getCachedVideos(String cacheKey);

  RxStream<ResultsResponse> getCachedSimilar(String cacheKey);

  long getCachedTimestamp(String cacheKey);

  RxStream<ResultsResponse> getCachedRecommendations(String cacheKey);

  RxStream<List<ItemRoom>> getPagedItems(String cacheKey, int page);

  ItemRoom findItem(int videoId, String cacheKey);

  void updateStatus(int videoId, String status);

}
