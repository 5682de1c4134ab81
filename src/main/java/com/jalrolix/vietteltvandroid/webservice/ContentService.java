/*
 * Declares the Retrofit endpoints for catalogue and playback: splash config, banners and home
 * rows, program, series, channel and package details, schedules, purchases, search, watch-progress
 * reports, stream preparation, the personal content list, watch history, menus, recommendations
 * and likes. Fixed query parameters sit in each annotation, and Retrofit appends the @Query
 * arguments after them. A List argument repeats its parameter once per element, and a null String
 * argument leaves its parameter out. Methods returning Single<String> get the raw body through the
 * scalars converter, and the rest are parsed by Gson.
 */
package com.jalrolix.vietteltvandroid.webservice;

import com.jalrolix.vietteltvandroid.base.remote.BaseResponse;
import com.jalrolix.vietteltvandroid.pojo.request.LivePrepareBody;
import com.jalrolix.vietteltvandroid.pojo.response.BannerResponse;
import com.jalrolix.vietteltvandroid.pojo.response.CampaignWrapper;
import com.jalrolix.vietteltvandroid.pojo.response.ChannelProgram;
import com.jalrolix.vietteltvandroid.pojo.response.ChannelWrapper;
import com.jalrolix.vietteltvandroid.pojo.response.FavoriteResponse;
import com.jalrolix.vietteltvandroid.pojo.response.IdObject;
import com.jalrolix.vietteltvandroid.pojo.response.LastSeenEpisode;
import com.jalrolix.vietteltvandroid.pojo.response.ListResponse;
import com.jalrolix.vietteltvandroid.pojo.response.Menu;
import com.jalrolix.vietteltvandroid.pojo.response.MenuSeries;
import com.jalrolix.vietteltvandroid.pojo.response.MyContent;
import com.jalrolix.vietteltvandroid.pojo.response.PrepareChannelRes;
import com.jalrolix.vietteltvandroid.pojo.response.Product;
import com.jalrolix.vietteltvandroid.pojo.response.ProgramWrapper;
import com.jalrolix.vietteltvandroid.pojo.response.PurchasedPack;
import com.jalrolix.vietteltvandroid.pojo.response.RecommendItemWrapper;
import com.jalrolix.vietteltvandroid.pojo.response.RelatedProgramsResponse;
import com.jalrolix.vietteltvandroid.pojo.response.SearchResponse;
import com.jalrolix.vietteltvandroid.pojo.response.SearchSuggestionResponse;
import com.jalrolix.vietteltvandroid.pojo.response.ServicePack;
import com.jalrolix.vietteltvandroid.pojo.response.SplashConfig;
import com.jalrolix.vietteltvandroid.pojo.response.UnFavoriteResponse;
import com.jalrolix.vietteltvandroid.pojo.response.WatchedContent;

import io.reactivex.Single;

import java.util.List;

import okhttp3.ResponseBody;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ContentService {
    /**
     * Takes no arguments because its access_token is fixed in the annotation, so the caller passes
     * no user token.
     */
    @GET("api1/contents/platform?access_token=YOUR_PLATFORM_ACCESS_TOKEN")
    Single<SplashConfig> fetchSplashConfig();

    /**
     * The fixed pid picks the campaign; the next method uses the same endpoint with a different
     * pid and response type.
     */
    @GET("api1/contents/campaigns/campaigns?pid=package.campaign://OTT.MAIN.PROMO.SMARTTV")
    Single<BannerResponse> fetchBanners(@Query("access_token") String token) ;

    @GET("api1/contents/campaigns/campaigns?pid=package.campaign://OTT.MAIN.HOTMOVIE")
    Single<ListResponse<CampaignWrapper>> fetchHomeCategories(@Query("access_token") String token) ;

    /**
     * Retrofit URL-encodes programId into the path, and the repeated include parameters ask for
     * product, purchase, multilang and fpackage data in one response.
     */
    @GET("api1/contents/programs/{programId}?include=product&include=purchase&include=multilang&include=fpackage&format=long")
    Single<ProgramWrapper> fetchProgramDetails(@Path("programId") String programId, @Query("access_token") String token) ;

    /**
     * ids goes out as one id parameter holding whatever the caller joined, unlike
     * getMultipleProgramDetails, where a list becomes a repeated id.
     */
    @GET("api1/contents/programs?include=product&include=purchase&include=multilang&include=fpackage&format=long")
    Single<RelatedProgramsResponse> fetchPrograms(@Query("id") String ids, @Query("access_token") String token) ;

    /**
     * Offset is fixed at 0 with no limit argument, so the caller cannot page through a series; the
     * leading slash resolves from the host root.
     */
    @GET("/api1/contents/programs/series?include=product&include=multilang&include=purchase&include=fpackage&offset=0&format=long")
    Single<ListResponse<ProgramWrapper>> fetchSeries(@Query("id") String id, @Query("access_token") String token) ;

    @GET("api1/contents/packages?format=long&include=product&include=multilang&include=purchase&include=fpackage")
    Single<ListResponse<ServicePack>> fetchAllServicePacks(@Query("access_token") String token) ;

    @GET("api1/contents/fullpackages?format=long&include=product&include=multilang&include=purchase&include=fpackage")
    Single<ListResponse<Product>> fetchFullPackages(@Query("access_token") String token) ;

    @GET("api1/contents/channels/{channel_id}?region=OTT&format=long&include=product,fpackage,purchase")
    Single<ChannelWrapper> fetchChannel(@Path("channel_id") String channelId,
                                        @Query("access_token") String token );

    /**
     * since and until are passed through unchanged, so the caller must format them as the server
     * expects; limit=10000 asks for the whole window in one response.
     */
    @GET("api1/contents/channels/schedules?region=OTT&include=product&limit=10000")
    Single<ListResponse<ChannelProgram>> fetchChannelSchedules(@Query("access_token") String token,
                                                               @Query("id") String id,
                                                               @Query("since") String fromDate,
                                                               @Query("until") String toDate);

    /**
     * Same endpoint as above, but the list repeats id, so ["1","2"] becomes id=1&id=2 and several
     * channels come back in one response.
     */
    @GET("api1/contents/channels/schedules?region=OTT&include=product&limit=10000")
    Single<ListResponse<ChannelProgram>> fetchMultipleChannelSchedules(@Query("access_token") String token,
                                                               @Query("id") List<String> ids,
                                                               @Query("since") String fromDate,
                                                               @Query("until") String toDate);

    @GET("api1/me/purchases/list?&product_category=vod&product_category=channel&product_category=ott&product_category=catchup&product_category=npvr&product_category=full&product_type=subscription,package,fpackage,single&include_hidden=false&include=product&include=multilang&include=purchase&include=fpackage")
    Single<ListResponse<PurchasedPack>> fetchPurchasedServicePacks(@Query("access_token") String token) ;

    /**
     * Retrofit URL-encodes q, and the server is asked for at most five suggestions.
     */
    @GET("api1/search/complete?limit=5")
    Single<SearchSuggestionResponse> fetchSearchSuggestion(@Query("access_token") String token,
                                                           @Query("q") String query) ;

    /**
     * offset and limit are ints and are always sent, so the third page of 20 is offset=40,
     * limit=20; the filter value is already percent-encoded in the annotation.
     */
    @GET("api1/search/search?cat=vod,movie,vgroup,channel&region=OTT&vsuppress=series:1&input_route=pop&filter=vgroup%3Aseries")
    Single<SearchResponse> search(@Query("access_token") String token,
                                  @Query("q") String query,
                                  @Query("offset") int offset,
                                  @Query("limit") int limit);


    /**
     * Every long is always sent, even when 0, while a null series, season or episode leaves its
     * parameter out. time_offset appears only here, not in finishMovie, and the POST goes out with
     * an empty body.
     */
    @POST("api1/watches/vod/pause")
    Single<ResponseBody> pauseMovie(@Query("access_token") String token,
                                    @Query("id") String id,
                                    @Query("name") String name,
                                    @Query("product_id") String pid,
                                    @Query("product_pid") String ppid,
                                    @Query("purchase_id") String purchase_id,
                                    @Query("entry_path") String entry_path,
                                    @Query("menu_id") String code,
                                    @Query("start_time") long start_time,
                                    @Query("end_time") long stopTime,
                                    @Query("time_offset") long time_offset,
                                    @Query("running_time") long running_time,
                                    @Query("series")String series,
                                    @Query("season") String season,
                                    @Query("episode")String episode);

    /**
     * Takes the same parameters as pauseMovie except time_offset.
     */
    @POST("api1/watches/vod/finish")
    Single<ResponseBody> finishMovie(@Query("access_token") String token,
                                     @Query("id") String id,
                                     @Query("name") String name,
                                     @Query("product_id") String pid,
                                     @Query("product_pid") String ppid,
                                     @Query("purchase_id") String purchase_id,
                                     @Query("entry_path") String entry_path,
                                     @Query("menu_id") String code,
                                     @Query("start_time") long start_time,
                                     @Query("end_time") long stopTime,
                                     @Query("running_time") long running_time,
                                     @Query("series")String series,
                                     @Query("season")String season,
                                     @Query("episode")String episode);

    /**
     * This is the only method in this interface with an Authorization header and a JSON body. Here
     * ts is a String, while createPurchaseId takes a long, and hash, ts and client_id are computed
     * by the caller.
     */
    @POST("/api1/watches/handheld/live/preparetoken")
    Single<PrepareChannelRes> prepareChannelNew(@Header("Authorization") String auth, @Query("access_token") String token,
                                                @Query("hash") String hash,
                                                @Query("ts") String ts,
                                                @Query("client_id")String clientId,
                                                @Body LivePrepareBody params);

    /**
     * Single<String> gives the raw response text through the scalars converter, so the caller
     * parses it. The service provider and bandwidth profile are fixed, and the leading slash
     * resolves from the host root.
     */
    @GET("/api1/watches/vod/prepare?service_provider=SmartTV&bw_profile=5")
    Single<String> prepareVodRes(@Query("access_token") String token,
                                 @Query("product_id") String product_id,
                                 @Query("version") String version,
                                 @Query("id") String id,
                                 @Query("category_id") String category,
                                 @Query("user_id") String user_id);

    /**
     * Takes the same arguments as prepareVodRes but targets the free-VOD path and has no leading
     * slash.
     */
    @GET("api1/watches/fvod/prepare?service_provider=SmartTV&bw_profile=5")
    Single<String> prepareFreeVod(@Query("access_token") String token,
                                  @Query("product_id") String product_id,
                                  @Query("version") String version,
                                  @Query("id") String id,
                                  @Query("category_id")String category,
                                  @Query("user_id") String user_id);

    /**
     * The scalars converter does not handle List<String>, so Gson parses the body, which must be a
     * JSON array of strings; no token is sent.
     */
    @GET("listChannelViettel.txt")
    Single<List<String>> getAllowedChannel();

    /**
     * filter_value and auto_overwrite are primitives and always sent, while a null group is left
     * out.
     */
    @POST("api1/me/mycontents/create")
    Single<MyContent> addToPlaylist(@Query("access_token") String token,
                                    @Query("id")String id,
                                    @Query("name") String name,
                                    @Query("type") String type,
                                    @Query("filter_value")int filter_value,
                                    @Query("auto_overwrite")boolean auto_overwrite,
                                    @Query("group") String group);

    @POST("api1/me/mycontents/destroy")
    Single<ResponseBody> removeFromPlaylist(@Query("access_token") String token, @Query("id") String id);

    /**
     * Shares its endpoint with getMyContents. This call filters by type and yields IdObject
     * entries, while getMyContents filters by group and sort and yields MyContent.
     */
    @GET("api1/me/mycontents/list")
    Single<ListResponse<IdObject>> getPlaylistItems(@Query("access_token") String token,
                                                                    @Query("offset") int offset,
                                                                    @Query("limit") int limit,
                                                                    @Query("type") String type);

    @GET("api1/me/mycontents/list")
    Single<ListResponse<MyContent>> getMyContents(@Query("access_token") String token,
                                              @Query("offset") int offset,
                                              @Query("limit") int limit,
                                              @Query("group") String group,
                                              @Query("sort") String sort);

    /**
     * Both lists repeat their parameter, so includes ["product","purchase"] becomes
     * include=product&include=purchase, the same form fetchProgramDetails fixes in its path.
     */
    @GET("api1/contents/programs")
    Single<ListResponse<ProgramWrapper>> getMultipleProgramDetails(@Query("access_token") String token, @Query("id") List<String> ids,
                                                                   @Query("include") List<String> includes,
                                                                   @Query("format") String format);

    @GET("api1/me/watches/series/episode")
    Single<LastSeenEpisode> getLastSeenEpisode(@Query("access_token") String token,
                                               @Query("series") String seriesId,
                                               @Query("season")String season);

    /**
     * Uses a different service_provider and bw_profile from the VOD prepare calls and also returns
     * the raw response text.
     */
    @GET("api1/watches/catchup/prepare?service_provider=ViettelTV_OTT&bw_profile=4")
    Single<String>prepareCatchup(@Query("access_token")String token,
                                 @Query("channel_id")String channelId,
                                 @Query("version")String version,
                                 @Query("id")String id,
                                 @Query("payment_type")String paymentType);

    @GET("api1/watches/ott/watched/list")
    Single<ListResponse<WatchedContent>> getWatchedContents(@Query("access_token")String token,
                                                                     @Query("offset")int offset,
                                                                     @Query("limit")int limit);

    /**
     * Fetches at most 500 channels from offset 0 in one call.
     */
    @GET("api1/contents/channels?region=OTT&child=all&include=product,fpackage,purchase&format=long&offset=0&limit=500")
    Single<BaseResponse<List<ChannelWrapper>>> getHomeTvChannels(@Query("access_token")String token);


    @GET("api1/contents/menus?child=all&version=Web_Live")
    Single<BaseResponse<List<Menu>>> getHomeMenus(@Query("access_token")String token);

    /**
     * The recommendation calls use the so-web-app path and send no access token, only the cust
     * parameter. Here the caller also picks dp, which the other recommendation methods fix.
     */
    @GET("so-web-app/so/recommend?pc=1&max_items=20&frmt=json")
    Single<RecommendItemWrapper> getHomeRecommendVods(@Query("dp")String dp, @Query("cust")String msisdn);

    @GET("so-web-app/so/recommend?dp=VT_Phone_051_RCMD_List_Channel&pc=1&max_items=15&frmt=json")
    Single<RecommendItemWrapper> getRecommendChannels(@Query("cust") String cust);

    /**
     * Every parameter is fixed, including cust and category_id, so the call takes no arguments.
     */
    @GET("so-web-app/so/recommend?dp=VT_Phone_049_TrendingNow_CAT_VOD&cust=0900000000&pc=1&max_items=20&frmt=json&category_id=55115b7c718c2c44a9e3cc69")
    Single<RecommendItemWrapper> getTrendingVod();

    @GET("so-web-app/so/recommend?dp=VT_PHONE_045_HOME_VOD&pc=1&max_items=20&frmt=json")
    Single<RecommendItemWrapper> getTopicForYou(@Query("cust") String msisdn);

    /**
     * Uses hot_max instead of max_items to cap the result count.
     */
    @GET("so-web-app/so/recommend?frmt=json&dp=VT_PHONE_046_DTL_VOD&pc=1&hot_max=12")
    Single<RecommendItemWrapper> getRecommendedVods(@Query("cust") String msisdn, @Query("program_id")String programId);

    @GET("api1/contents/categories/{series_category_id}/programs?&until=now&include=product&include=multilang&popular=false&format=long")
    Single<BaseResponse<List<ProgramWrapper>>> fetchSeriesPrograms(@Path("series_category_id") String seriesCategoryId, @Query("access_token")String token);

    /**
     * The arguments run limit then offset, so swapping them still compiles but asks for the wrong
     * page; getProgramsByCategory below uses the same order.
     */
    @GET("api1/contents/categories/{categoryId}/categories")
    Single<ListResponse<MenuSeries>>fetchSeriesByCategory(@Path("categoryId")String categoryId,
                                                          @Query("access_token")String token,
                                                          @Query("limit") int limit,
                                                          @Query("offset")int offset);

    @GET("api1/contents/categories/{categoryId}/programs?until=now&include=product&include=multilang&popular=false&format=long")
    Single<BaseResponse<List<ProgramWrapper>>> getProgramsByCategory(@Path("categoryId")String id,
                                                                     @Query("access_token")String token,
                                                                     @Query("limit")int limit,
                                                                     @Query("offset") int offset);
    /**
     * Like and unlike share one path and differ only in the HTTP method, DELETE here and POST
     * below.
     */
    @DELETE("api1/contents/programs/{programId}/likes")
    Single<UnFavoriteResponse> unlikeProgram(@Path("programId")String id,
                                             @Query("access_token")String token);
    @POST("api1/contents/programs/{programId}/likes")
    Single<FavoriteResponse> likeProgram(@Path("programId")String id,
                                         @Query("access_token")String token);
}
