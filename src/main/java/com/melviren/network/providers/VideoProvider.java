/*
 * Sends the video-related network requests: video lists and categories, the latest videos, live
 * broadcast rounds and view-counter pings. The list requests are enqueued and share
 * createVideoListCallback, so their listener gets either the parsed list or onError. The
 * latest-videos and broadcast requests return raw XML, which DOM helpers turn into VideoSegment
 * and Round objects; getAllRounds runs synchronously and returns its result. The counter methods
 * read URL templates from AppParamsManager, fill in a video id or a random number, and fire GET
 * requests whose responses are only logged.
 */
package com.melviren.network.providers;

import com.melviren.application.AppParamsManager;
import com.melviren.data.entities.LiveBroadcasts;
import com.melviren.data.entities.Round;
import com.melviren.data.entities.VideoSegment;
import com.melviren.network.interfaces.VideoListCallback;
import com.melviren.network.interfaces.VideosCategoryCallback;
import com.melviren.network.networkhandlers.RetrofitHandler;
import com.melviren.network.response.VideoCategoriesResponse;
import com.melviren.network.response.VideoListResponse;
import com.melviren.network.webservice.WebServiceReader;
import com.melviren.utils.Interfaces;
import com.melviren.utils.L;
import com.melviren.utils.Utils;
import com.melviren.utils.WebServiceUtils;

import java.io.IOException;
import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class VideoProvider extends BaseProvider {

    private static final String TAG = "VideoProvider";

    /**
     * The id becomes the last path segment of the single-video URL, and the reply goes through the
     * shared list callback.
     */
    public static void getVideoInfo(String id, VideoListCallback videoListCallback) {
        String url = "https://sites.sportsite.example/XML/VOD/single/" + id;
        Call<VideoListResponse> repos = RetrofitHandler.getInstance().getVideoInfo(url);
        repos.enqueue(createVideoListCallback(videoListCallback));
    }

    /**
     * Categories count as received only when the body holds a non-null category list. Anything
     * else, including a network failure, ends in onError.
     */
    public static void getVideoCategories(final VideosCategoryCallback listener) {
        Call<VideoCategoriesResponse> videoCategoriesRequest = RetrofitHandler.getInstance().getVideoCategories();
        videoCategoriesRequest.enqueue(new Callback<VideoCategoriesResponse>() {

            @Override
            public void onResponse(Call<VideoCategoriesResponse> call, Response<VideoCategoriesResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getCategories() != null) {
                    listener.onVideoCategoriesReceived(response.body().getCategories());
                } else {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(Call<VideoCategoriesResponse> call, Throwable t) {
                listener.onError();
            }
        });
    }

    public static void getMainVideoList(final VideoListCallback listener) {
        Call<VideoListResponse> videoListRequest = RetrofitHandler.getInstance().getMainVideoList();
        videoListRequest.enqueue(createVideoListCallback(listener));
    }

    public static void getVideoListByCategory(String categoryId, final VideoListCallback listener) {
        // The category id is followed by a fixed count of 50 and an app=1 query. For example, id
        // 12 gives the path VOD/12,50?app=1.
        String customUrl = "https://sites.sportsite.example/XML/VOD/" + categoryId + ",50?app=1";
        Call<VideoListResponse> videoListRequest = RetrofitHandler.getInstance().getVideoListByCategory(customUrl);
        videoListRequest.enqueue(createVideoListCallback(listener));
    }

    public static void getRecommendedVideoList(String publicationId, String number, final VideoListCallback listener) {
        String customUrl = "https://sites.sportsite.example/XML/VOD/categories/" + publicationId + "/number/" + number;
        // Reuses the category-list Retrofit method, which takes a full URL, so only the path
        // differs. Publication 7 with number 5 gives VOD/categories/7/number/5.
        Call<VideoListResponse> videoListRequest = RetrofitHandler.getInstance().getVideoListByCategory(customUrl);
        videoListRequest.enqueue(createVideoListCallback(listener));
    }

    /**
     * Builds the callback shared by every request that answers with a VideoListResponse. A
     * successful status with a non-null body and video list goes to onVideoListReceived; every
     * other outcome, failures included, goes to onError.
     */
    private static Callback<VideoListResponse> createVideoListCallback(final VideoListCallback listener) {
        return new Callback<VideoListResponse>() {
            @Override
            public void onResponse(Call<VideoListResponse> call, Response<VideoListResponse> response) {
                if (response.isSuccessful() && response.body() != null && response.body().getVideoList() != null) {
                    listener.onVideoListReceived(response.body().getVideoList());
                } else {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(Call<VideoListResponse> call, Throwable t) {
                listener.onError();
            }
        };
    }

    /**
     * Picks the start or end counter URL by the flag. It sends the URL only when it contains the
     * random-number placeholder; otherwise it logs and sends nothing.
     */
    public static void reportVideoCounter(boolean isVideoStart) {
        String url;
        if (isVideoStart) {
            url = AppParamsManager.getInstance().getVideoCounterStartUrl();
        } else {
            url = AppParamsManager.getInstance().getVideoCounterEndUrl();
        }
        if (url.contains("###RANDOM_NUMBER###")) {
            // String.replace swaps every occurrence, so a template ending in r=###RANDOM_NUMBER###
            // with a random value of 42 is sent ending in r=42.
            String customUrl = url.replace("###RANDOM_NUMBER###", String.valueOf(Utils.createRandomNumber()));
            CustomUrlRequestProvider.customGetRquest(customUrl);
        } else {
            L.e("reportVideoCounter", "no ###RANDOM_NUMBER### " + url);
        }
    }

    public static void reportTopVideoCounter() {
        String url = AppParamsManager.getInstance().getTopStripClickCounterUrl();
        if (url.contains("###RANDOM_NUMBER###")) {
            // Here the number is made inline. The cast truncates Math.random() times 999000001 to
            // a value from 0 to 999000000, and adding 1000000 gives 1000000 to 1000000000, which
            // still fits in an int.
            String customUrl = url.replace("###RANDOM_NUMBER###", String.valueOf(((int) (Math.random() * 999000001) + 1000000)));
            CustomUrlRequestProvider.customGetRquest(customUrl);
        } else {
            L.e("reportVideoCounter", "no ###RANDOM_NUMBER### " + url);
        }
    }

    /**
     * A null id sends nothing. The configured format receives the id and a random number as its
     * two arguments, in that order.
     */
    public static void reportVideoCounterById(String videoId) {
        if (videoId != null) {
            String url = "";
            try {
                url = String.format(AppParamsManager.getInstance().getVideoCounterURLFormat(), videoId, Utils.createRandomNumber());
            } catch (Exception e) {
                L.e("Error with One_2Activity.AppParams.AppParams.VideoCounterURLFormat");
            }
            // A missing format gives "" and a malformed one leaves it "": nothing is sent.
            if (url.isEmpty())
                return;
            Call<ResponseBody> retroFitCall = RetrofitHandler.getInstance().sendGetRequestWithCustomUrl(url);
            // The response is only logged; nothing is reported back to the caller.
            retroFitCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    L.f(TAG, "sendVideoCounterById: onResponse: " + String.valueOf(response.body()));
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    L.f(TAG, "sendVideoCounterById: onFailure: " + t.toString());
                }
            });
        }
    }

    /**
     * The listener is called once per completed request: with the parsed list after a response, or
     * with null after a transport failure. A null result and an empty list therefore mean
     * different things.
     */
    public static void getLatestVideos(final Interfaces.onLatestVideosReceivedListener onLatestVideosReceivedListener) {
        Callback<ResponseBody> callback = new Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                ArrayList<VideoSegment> result = new ArrayList<>();
                try {
                    // A response without a body makes body() return null. The resulting
                    // NullPointerException is caught below, so the listener receives an empty
                    // list.
                    Document doc = com.soldetor.one.webservice.WebServiceUtils.XMLfromString(response.body().string());
                    NodeList latestVideosList = doc.getElementsByTagName("Video");
                    for (int i = 0; i < latestVideosList.getLength(); i++) {
                        Element element = WebServiceUtils.nodeToElement(latestVideosList.item(i));
                        // Each field is the text of the first child element with that tag; the
                        // image comes from the VideoImage7 element.
                        String id = WebServiceUtils.getElementValue(element.getElementsByTagName("ID").item(0));
                        String videoURL = WebServiceUtils.getElementValue(element.getElementsByTagName("URL").item(0));
                        String videoImageURL = WebServiceUtils.getElementValue(element.getElementsByTagName("VideoImage7").item(0));
                        String caption = WebServiceUtils.getElementValue(element.getElementsByTagName("Caption").item(0));
                        result.add(new VideoSegment(id, videoURL, videoImageURL, caption));
                    }
                } catch (IOException | NullPointerException e) {
                    e.printStackTrace();
                }
                onLatestVideosReceivedListener.onLatestVideosReceived(result);
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                onLatestVideosReceivedListener.onLatestVideosReceived(null);
            }
        };
        RetrofitHandler.getInstance().getLatestVideos().enqueue(callback);
    }

    /**
     * Runs the broadcast request synchronously on the calling thread. It does not throw for I/O or
     * null-pointer failures; on either one it returns the LiveBroadcasts filled in up to that
     * point, which may be empty.
     */
    public static LiveBroadcasts getAllRounds() {
        LiveBroadcasts matchBroadcasts = new LiveBroadcasts();
        try {
            Call<ResponseBody> call = RetrofitHandler.getInstance().getMatchBroadCast();
            Document doc = com.soldetor.one.webservice.WebServiceUtils.XMLfromString(call.execute().body().string());
            NodeList nList = doc.getElementsByTagName("livrbroadcasts");
            // Only the first livrbroadcasts element is read. The promotion images, the pre-roll
            // flag and the rounds all come from inside it.
            Element element = WebServiceUtils.nodeToElement(nList.item(0));

            String promotionImageURL = WebServiceUtils.getElementValue(element.getElementsByTagName("PromotionImageUrl").item(0));
            matchBroadcasts.setPromotionImageUrl(promotionImageURL);
            String promotionImageURLRetina = WebServiceUtils.getElementValue(element.getElementsByTagName("PromotionImageUrlRetina").item(0));
            matchBroadcasts.setPromotionImageUrlRetina(promotionImageURLRetina);

            String showPreRolls = WebServiceUtils.getElementValue(element.getElementsByTagName("IsShowPreRolls").item(0));
            // parseBoolean gives true only for the text true, in any letter case. A missing value
            // or any other text gives false.
            matchBroadcasts.setShowPreroll(Boolean.parseBoolean(showPreRolls));

            NodeList roundList = element.getElementsByTagName("Round");
            for (int i = 0; i < roundList.getLength(); i++) {
                Element roundElement = WebServiceUtils.nodeToElement(roundList.item(i));
                Round round = WebServiceReader.createRoundFromElement(roundElement);
                // Rounds that createRoundFromElement returns as null are skipped, not added.
                if (round != null) {
                    matchBroadcasts.addRound(round);
                }
            }
        } catch (IOException | NullPointerException e) {
            e.printStackTrace();
        }
        return matchBroadcasts;
    }

    /**
     * Works like reportVideoCounterById but reads the main-video counter format, so the two
     * counters can use different URLs.
     */
    public static void reportMainVideoCounter(String videoId) {
        if (videoId != null) {
            String url = "";
            try {
                url = String.format(AppParamsManager.getInstance().getMainVideoCounterURLFormat(), videoId, Utils.createRandomNumber());
            } catch (Exception e) {
                L.e("Error with One_2Activity.AppParams.AppParams.VideoCounterURLFormat");
            }
            // An empty URL, left by a failed format, stops the method here before any request is
            // sent.
            if (url.isEmpty())
                return;
            Call<ResponseBody> retroFitCall = RetrofitHandler.getInstance().sendGetRequestWithCustomUrl(url);
            retroFitCall.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    L.f(TAG, "sendMainVideoCounterById: onResponse: " + String.valueOf(response.body()));
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    L.f(TAG, "sendMainVideoCounterById: onFailure: " + t.toString());
                }
            });
        }
    }

}
