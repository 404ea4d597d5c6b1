package com.pribedex.app.storage.retrofit;

import java.util.Map;

import unnamed.AccountResponse;
import unnamed.EServersResponse;
import unnamed.HServersResponse;
import unnamed.ItemsResponse;
import unnamed.MovieDetail;
import unnamed.MovieDetailResponse;
import unnamed.ServersResponse;
import unnamed.VideosResponse;
import unnamed.afr;
import unnamed.ajl;
import unnamed.ang;
import unnamed.ani;
import unnamed.anj;
import unnamed.anm;
import unnamed.ann;
import unnamed.ans;
import unnamed.aob;

/**
 * RetrofitModule.createService builds the implementation of this interface. Callers pass the full
 * request address to every method.
 */
public interface RetrofitService {

    @anj
    afr<ItemsResponse> getItems(@aob String url,
                                @ann Map<String, String> headers);

    /**
     * Unlike the other plain calls, this one sends no extra header map.
     */
    @anj
    afr<MovieDetail> getDetail(@aob String url);

    @anj
    afr<ServersResponse> getServers(@aob String url,
                                    @ann Map<String, String> headers);

    @anj
    afr<EServersResponse> getEServers(@aob String url,
                                      @ann Map<String, String> headers);

    @anj
    afr<HServersResponse> getHServers(@aob String url,
                                      @ann Map<String, String> headers);

    @anj
    afr<Object> getEpisodes(@aob String url,
                            @ann Map<String, String> headers);

    @anj
    afr<ajl> reportEpisode(@aob String url,
                           @ann Map<String, String> headers);

    @anj
    afr<ajl> incrementViews(@aob String url,
                            @ann Map<String, String> headers);

    @anj
    afr<ajl> getRapidVideoContent(@aob String url,
                                  @ann Map<String, String> headers);

    /**
     * StorageRepository sends the three calls below to the same address and tells them apart by
     * the requestType number. It passes parameters already run through Encryption.encodelink, and
     * the token comes from createToken.
     */
    @ans
    @ani
    afr<MovieDetailResponse> getKMovieDetail(@aob String url,
                                             @anm(aiC = "Accept-Token") String token,
                                             @ang(aiC = "requestType") int requestType,
                                             @ang(aiC = "parameters") String parameters);

    @ans
    @ani
    afr<AccountResponse> getKAccount(@aob String url,
                                     @anm(aiC = "Accept-Token") String token,
                                     @ang(aiC = "requestType") int requestType,
                                     @ang(aiC = "parameters") String parameters);

    /**
     * Only this call has the extra field. StorageRepository puts a ck= value in it.
     */
    @ans
    @ani
    afr<VideosResponse> getKVideos(@aob String url,
                                   @anm(aiC = "Accept-Token") String token,
                                   @ang(aiC = "requestType") int requestType,
                                   @ang(aiC = "parameters") String parameters,
                                   @ang(aiC = "extra") String extra);
}
