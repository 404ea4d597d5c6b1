/*
 * Declares the HTTP endpoints that StorageRepository calls. The GET methods take a complete URL
 * through @Url, and all but one also take a header map. Their results are parsed into response
 * types or returned as a raw ResponseBody. The three POST methods send form-encoded requestType
 * and parameters fields with an Accept-Token header, and getKVideos adds an extra field. Every
 * method returns a Single, which depends on the RxJava 2 call adapter set up in RetrofitModule.
 */
package com.pribedex.app.storage.retrofit;

import java.util.Map;

import unnamed.AccountResponse;
import unnamed.VideoResults;
import unnamed.LiveTvResponse;
import unnamed.ItemsResponse;
import unnamed.MovieDetails;
import unnamed.MovieDetailResponse;
import unnamed.ServersResponse;
import unnamed.VideosResponse;
import io.reactivex.Single;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.HeaderMap;
import retrofit2.http.POST;
import retrofit2.http.Url;

public interface RetrofitService {

    @GET
    Single<ItemsResponse> getItems(@Url String url,
                                @HeaderMap Map<String, String> headers);

    /**
     * The only GET method without a header map, so configured headers never reach this URL.
     */
    @GET
    Single<MovieDetails> getDetail(@Url String url);

    @GET
    Single<ServersResponse> getServers(@Url String url,
                                    @HeaderMap Map<String, String> headers);

    @GET
    Single<VideoResults> getEServers(@Url String url,
                                      @HeaderMap Map<String, String> headers);

    @GET
    Single<LiveTvResponse> getHServers(@Url String url,
                                      @HeaderMap Map<String, String> headers);

    /**
     * Declared as Object, so Gson produces generic maps and lists instead of a typed model.
     */
    @GET
    Single<Object> getEpisodes(@Url String url,
                            @HeaderMap Map<String, String> headers);

    /**
     * Returns the raw body without parsing it. Per OkHttp, the caller has to read or close it to
     * release the connection.
     */
    @GET
    Single<ResponseBody> reportEpisode(@Url String url,
                           @HeaderMap Map<String, String> headers);

    @GET
    Single<ResponseBody> incrementViews(@Url String url,
                            @HeaderMap Map<String, String> headers);

    @GET
    Single<ResponseBody> getRapidVideoContent(@Url String url,
                                  @HeaderMap Map<String, String> headers);

    /**
     * In StorageRepository, requestType selects the operation: 10 for detail, 22 for an account
     * and 27 for videos. The parameters field carries the encoded key=value string.
     */
    @POST
    @FormUrlEncoded
    Single<MovieDetailResponse> getKMovieDetail(@Url String url,
                                             @Header("Accept-Token") String token,
                                             @Field("requestType") int requestType,
                                             @Field("parameters") String parameters);

    @POST
    @FormUrlEncoded
    Single<AccountResponse> getKAccount(@Url String url,
                                     @Header("Accept-Token") String token,
                                     @Field("requestType") int requestType,
                                     @Field("parameters") String parameters);

    @POST
    @FormUrlEncoded
    Single<VideosResponse> getKVideos(@Url String url,
                                   @Header("Accept-Token") String token,
                                   @Field("requestType") int requestType,
                                   @Field("parameters") String parameters,
                                   @Field("extra") String extra);
}
