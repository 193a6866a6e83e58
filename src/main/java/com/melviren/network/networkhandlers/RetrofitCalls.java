/*
 * Retrofit service description whose methods each build one GET call. Paths that start with "/"
 * are resolved against the client's base URL, while absolute URLs in an annotation go to their own
 * host. Methods with an @Url parameter take the whole target at call time. Typed return values are
 * parsed by the client's converter, and ResponseBody results give callers the unparsed body to
 * read themselves.
 */
package com.melviren.network.networkhandlers;

import com.melviren.data.entities.idx.IdxResponse;
import com.melviren.data.entities.livegames.GamesBySubject;
import com.melviren.network.response.AppParamsResponse;
import com.melviren.network.response.FirstPageResponse;
import com.melviren.network.response.LiveGamesResponse;
import com.melviren.network.response.MoreArticlesResponse;
import com.melviren.network.response.RadioSegmentsResponse;
import com.melviren.network.response.VideoCategoriesResponse;
import com.melviren.network.response.VideoListResponse;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;
import retrofit2.http.Url;

public interface RetrofitCalls {
    /**
     * This and getFirstPageDataRaw request the same path; one is parsed into FirstPageResponse and
     * the other returns the raw body.
     */
    @GET("/XML/MobileApps/firstpage.aspx?OS=DROID")
    Call<FirstPageResponse> getFirstPageData();

    @GET("/XML/MobileApps/firstpage.aspx?OS=DROID")
    Call<ResponseBody> getFirstPageDataRaw();

    @GET("/XML/VOD/categories")
    Call<VideoCategoriesResponse> getVideoCategories();

    /**
     * The given URL replaces the path: a full URL is used as is, and a relative one is resolved
     * against the base URL.
     */
    @GET
    Call<VideoListResponse> getVideoListByCategory(@Url String url);

    @GET
    Call<VideoListResponse> getVideoInfo(@Url String url);

    @GET("/XML/VOD/?app=1")
    Call<VideoListResponse> getMainVideoList();

    /**
     * The absolute URL here ignores the base URL; the liveId argument is sent as the liveid query
     * parameter.
     */
    @GET("https://sites.one.example/XML/MobileApps/LiveGame.aspx")
    Call<GamesBySubject> getSingleGameData(@Query("liveid")String liveId);

    @GET("/XML/MobileApps/JsonAdSlider.aspx")
    Call<ResponseBody> getAutoCenterCubes();

    /**
     * Lets callers send a GET to any URL and read the raw body, with no converter involved.
     */
    @GET
    Call<ResponseBody> sendGetRequestWithCustomUrl(@Url String url);

    @GET("/XML/MobileApps/MobileRadio.aspx")
    Call<RadioSegmentsResponse> getRadioSegmentsData();

    @GET
    Call<MoreArticlesResponse> getMoreArticles(@Url String loadMoreUrl);

    @GET("/xml/mobileapps/videos.aspx")
    Call<ResponseBody> getLatestVideos();

    /**
     * An absolute URL on another host; each argument becomes one query parameter under the name
     * shown, and Retrofit leaves out any parameter whose value is null.
     */
    @GET("http://loadus.exelator.com/load/")
    Call<IdxResponse> callToIdx(@Query("p") String p,
                                @Query("g") String g,
                                @Query("APP") String APP,
                                @Query("lat") String lat,
                                @Query("long") String longitude,
                                @Query("log_timestamp") String log_timestamp,
                                @Query("xl8id") String xl8id,
                                @Query("adv_id_type") String adv_id_type,
                                @Query("device_type") String device_type,
                                @Query("device_brand") String device_brand,
                                @Query("device_os") String device_os,
                                @Query("device_model") String device_model,
                                @Query("true_url") String true_url,
                                @Query("app_version") String app_version);

    @GET("/XML/VIDEOS/MATCHBROADCASTS.ASPX")
    Call<ResponseBody> getMatchBroadCast();


    @GET("/XML/MobileApps/AppTables.aspx")
    Call<ResponseBody> getAppTables();


    /**
     * This overload takes the parameters URL at call time, while the one below always uses the
     * fixed config path.
     */
    @GET
    Call<AppParamsResponse> getAppParamsData(@Url String url);

    @GET("/config/mobile/appparams.droid.xml")
    Call<AppParamsResponse> getAppParamsData();

    /**
     * The offset is sent as the i_Offset query string exactly as passed in.
     */
    @GET("/XML/MobileApps/LiveGamesByDate.aspx")
    Call<LiveGamesResponse> getLiveGamesData(@Query("i_Offset")String offset);
}
