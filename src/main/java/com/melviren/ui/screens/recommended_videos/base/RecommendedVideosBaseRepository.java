/*
 * Holds the state shared by the video repositories: the recommended list, the first video with its
 * id and URL, and the current category and video ids. Fetches run asynchronously through
 * VideoProvider and report back through a SuccessCallbackListener. Subclasses decide how a
 * received list is stored and deduplicated and how the first video id is chosen. Results are read
 * back through the getters after onSuccess.
 */
package com.melviren.ui.screens.recommended_videos.base;

import android.os.Handler;

import com.melviren.application.AppParamsManager;
import com.melviren.data.entities.video.Video;
import com.melviren.network.interfaces.SuccessCallbackListener;
import com.melviren.network.interfaces.VideoListCallback;
import com.melviren.network.providers.VideoProvider;
import com.melviren.utils.L;

import java.util.ArrayList;
import java.util.List;

public abstract class RecommendedVideosBaseRepository implements RecommendedVideosContract.Repository {
    protected String firstVideoId;
    protected String firstVideoUrl;
    protected String currentVideoCategoryId;
    protected String currentVideoId;
    protected Video firstVideo;
    /**
     * Starts empty rather than null, so the getter returns an empty list before the first fetch;
     * the getter hands out this same instance.
     */
    protected ArrayList<Video> recommendedVideosList = new ArrayList<>();

    @Override
    public void fetchRecommendedVideosList(final SuccessCallbackListener callback) {
        // The category list and video count are read from AppParamsManager on each call.
        VideoProvider.getRecommendedVideoList(AppParamsManager.getInstance().getMoreVideosCategories(), AppParamsManager.getInstance().getMoreVideosAmount(), new VideoListCallback() {
            @Override
            public void onVideoListReceived(List<Video> videoInfoList) {
                if (videoInfoList != null) {
                    // Storing runs before deduplication, so removeDuplicatedVideo sees the newly
                    // received videos; a null list is an error, while an empty one still succeeds.
                    storeReceivedData(videoInfoList);
                    removeDuplicatedVideo();
                    callback.onSuccess();
                } else {
                    callback.onError();
                }
            }

            @Override
            public void onError() {
                callback.onError();
            }
        });
    }

    protected abstract void removeDuplicatedVideo();

    protected abstract void storeReceivedData(List<Video> videoInfoList);

    @Override
    public ArrayList<Video> getRecommendedVideosList() {
        return recommendedVideosList;
    }

    @Override
    public void fetchFirstVideoInfo(final SuccessCallbackListener callback) {
        // A URL containing m3u8, the HLS playlist extension, is played directly without a lookup
        // by id.
        boolean isStandaloneVideoUrl = getFirstVideoUrl() != null && getFirstVideoUrl().contains("m3u8");
        if (isStandaloneVideoUrl) {
            Handler videoUrlDelayHandler = new Handler();
            // After a 1000 ms delay the first video becomes a new Video carrying only the stored
            // URL, and the id and URL are then copied back from it.
            videoUrlDelayHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    L.i("firstVideoUrl = " + firstVideoUrl);
                    Video video = new Video();
                    video.setFileURLMobile(firstVideoUrl);
                    
                    firstVideo = video;
                    storeFirstVideoDataCurrentVideo();
                    callback.onSuccess();
                }
            }, 1000);
        } else {
            VideoProvider.getVideoInfo(getFirstVideoId(), new VideoListCallback() {
                @Override
                public void onVideoListReceived(List<Video> videoInfoList) {
                    // Only the first entry of the response is used; an empty or null response is
                    // an error.
                    if (videoInfoList != null && !videoInfoList.isEmpty()) {
                        firstVideo = videoInfoList.get(0);
                        storeFirstVideoDataCurrentVideo();
                        callback.onSuccess();
                    } else {
                        callback.onError();
                    }
                }

                @Override
                public void onError() {
                    callback.onError();
                }
            });
        }
    }

    @Override
    public String getFirstVideoUrl() {
        return firstVideoUrl;
    }

    @Override
    public Video getFirstVideoInfo() {
        return firstVideo;
    }

    @Override
    public void setCurrVideoCategoryId(String id) {
        currentVideoCategoryId = id;
    }

    @Override
    public void setCurrVideoId(String id) {
        currentVideoId = id;
    }

    /**
     * Requires a non-empty list, since ArrayList.get(0) throws IndexOutOfBoundsException
     * otherwise.
     */
    protected void storeFirstVideoFromFirstCategory() {
        firstVideoId = recommendedVideosList.get(0).getId();
        firstVideoUrl = recommendedVideosList.get(0).getFileURLMobile();
        firstVideo = recommendedVideosList.get(0);
    }

    /**
     * Copies the id and URL from firstVideo, which must already be set.
     */
    public void storeFirstVideoDataCurrentVideo() {
        firstVideoId = firstVideo.getId();
        firstVideoUrl = firstVideo.getFileURLMobile();
    }

    @Override
    public abstract String getFirstVideoId();
}
