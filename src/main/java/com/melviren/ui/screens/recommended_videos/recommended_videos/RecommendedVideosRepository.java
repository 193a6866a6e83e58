/*
 * Holds the first video's id and URL and the current recommended list. It fills the list from
 * VideoProvider and reports analytics under the VideoPlayer label. Provider callbacks are wrapped
 * so that failures are logged here before being passed on. Each list received for a category is
 * shuffled, and when its category id equals currentVideoCategoryId the first video is removed from
 * it.
 */
package com.melviren.ui.screens.recommended_videos.recommended_videos;

import com.melviren.data.entities.video.Category;
import com.melviren.data.entities.video.Video;
import com.melviren.network.interfaces.SuccessCallbackListener;
import com.melviren.network.interfaces.VideoListCallback;
import com.melviren.network.interfaces.VideosCategoryCallback;
import com.melviren.network.providers.VideoProvider;
import com.melviren.ui.screens.recommended_videos.base.RecommendedVideosBaseRepository;
import com.melviren.utils.AnalyticsReporter;
import com.melviren.utils.L;
import com.melviren.utils.Preconditions;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecommendedVideosRepository extends RecommendedVideosBaseRepository {

    public RecommendedVideosRepository(String firstVideoId, String firstVideoUrl) {
        this.firstVideoId = firstVideoId;
        // The URL goes through checkNotNull, and the activity has already rejected null and empty
        // URLs. The id is stored unchecked and may be null.
        this.firstVideoUrl = Preconditions.checkNotNull(firstVideoUrl);
    }

    @Override
    public String getFirstVideoId() {
        return firstVideoId;
    }

    @Override
    public void reportActionOpenedAnalytics(String labelPrefix) {
        // Each analytics report here carries the VideoPlayer screen label.
        AnalyticsReporter.reportActionOpenedAnalytics(labelPrefix, "VideoPlayer");
    }

    @Override
    public void reportActionItemSelectedAnalytics(int position) {
        AnalyticsReporter.reportActionItemSelectedAnalytics(position, "VideoPlayer");
    }

    @Override
    public void reportActionFinishedAnalytics() {
        AnalyticsReporter.reportActionFinishedAnalytics("VideoPlayer");
    }

    @Override
    public void fetchCategoriesList(VideosCategoryCallback callback) {
        VideoProvider.getVideoCategories(new VideosCategoryCallback() {
            @Override
            public void onVideoCategoriesReceived(List<Category> categoriesList) {
                // Categories are passed on unchanged; only failures get extra logging.
                callback.onVideoCategoriesReceived(categoriesList);
            }

            @Override
            public void onError() {
                L.e("Error while fetching categories list");
                callback.onError();
            }
        });
    }

    @Override
    public void fetchVideosListByCategory(String categoryId, SuccessCallbackListener callback) {
        VideoProvider.getVideoListByCategory(categoryId, new VideoListCallback() {
            @Override
            public void onVideoListReceived(List<Video> videoList) {
                // A null list is reported to the caller through onError.
                if (videoList != null) {
                    storeReceivedData(videoList);
                    // The first video is removed only when the requested category equals
                    // currentVideoCategoryId. Lists for other categories are kept whole.
                    if (categoryId.equals(currentVideoCategoryId)) {
                        removeDuplicatedVideo();
                    }
                    callback.onSuccess();
                } else {
                    L.e("Null videos list received for category");
                    callback.onError();
                }
            }

            @Override
            public void onError() {
                L.e("Error while fetching videos list by category");
                callback.onError();
            }
        });
    }


    @Override
    public void storeReceivedData(List<Video> list) {
        // The received list itself is kept, not a copy, and is shuffled in place, so the order
        // changes on every fetch.
        recommendedVideosList = (ArrayList<Video>) list;
        Collections.shuffle(recommendedVideosList);
    }

    @Override
    protected void removeDuplicatedVideo() {
        // Nothing is removed until firstVideo is set. Matching is by id and stops at the first
        // match; for example, [A, B, C] with first video B becomes [A, C].
        if(firstVideo != null) {
            Video duplicatedVideo = null;
            for (Video video : recommendedVideosList) {
                if (video.getId().equals(firstVideo.getId())) {
                    duplicatedVideo = video;
                    break;
                }
            }
            if (duplicatedVideo != null) {
                recommendedVideosList.remove(duplicatedVideo);
            }
        }
    }

}
