/*
 * Supplies data for the VOD tab: categories and per-category video lists from VideoProvider, promo
 * URLs from AppParamsManager, and analytics reports tagged with the "VOD Tab" screen name. Fetched
 * lists are kept in the inherited recommendedVideosList. When no first video is known yet, the
 * head of a non-empty list is stored as the first video and removed from the list. Lists stored
 * through the one-argument storeReceivedData are shuffled afterwards, while category lists keep
 * their order.
 */
package com.melviren.ui.screens.recommended_videos.vod;

import com.melviren.application.AppParamsManager;
import com.melviren.data.entities.video.Category;
import com.melviren.data.entities.video.Video;
import com.melviren.network.interfaces.SuccessCallbackListener;
import com.melviren.network.interfaces.VideoListCallback;
import com.melviren.network.interfaces.VideosCategoryCallback;
import com.melviren.network.providers.VideoProvider;
import com.melviren.ui.screens.recommended_videos.base.RecommendedVideosBaseRepository;
import com.melviren.ui.screens.recommended_videos.base.RecommendedVideosContract;
import com.melviren.utils.AnalyticsReporter;
import com.melviren.utils.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class VodListRepository extends RecommendedVideosBaseRepository implements RecommendedVideosContract.RepositoryVOD {

    public VodListRepository() {
        super();
    }

    /**
     * getFirstVideoId treats an id of "0" the same as null.
     */
    public VodListRepository(final String firstVideoId) {
        super();
        this.firstVideoId = firstVideoId;
    }

    @Override
    protected void storeReceivedData(List<Video> videosList) {
        storeReceivedData(videosList, true);
    }

    private void storeReceivedData(List<Video> videosList, boolean needToShuffle) {
        // The cast requires the provider to hand over an ArrayList, and any other List type throws
        // ClassCastException. The list is kept by reference, so the removal and shuffle below also
        // change the caller's list.
        this.recommendedVideosList = (ArrayList<Video>) videosList;
        // With no first video yet, the one stored from the list is dropped from it so it is not
        // repeated. An empty list is stored as it is.
        if (this.firstVideo == null && !this.recommendedVideosList.isEmpty()) {
            storeFirstVideoFromFirstCategory();
            this.recommendedVideosList.remove(0);
        }
        // The shuffle comes after the removal, so the entry removed above is index 0 in the
        // provider's order, not a random one.
        if (needToShuffle) {
            Collections.shuffle(this.recommendedVideosList);
        }
    }

    @Override
    public String getFirstVideoId() {
        // For example, id "42" returns "42". An id of "0" or null with a list [a, b] returns a's
        // id, and with a null or empty list it returns null.
        if (this.firstVideoId != null && !this.firstVideoId.equals("0"))
            return firstVideoId;
        if (recommendedVideosList == null || recommendedVideosList.size() <= 0)
            return null;

        return recommendedVideosList.get(0).getId();
    }

    @Override
    public void fetchCategoriesList(final VideosCategoryCallback videosCategoryCallback) {
        VideoProvider.getVideoCategories(new VideosCategoryCallback() {
            @Override
            public void onVideoCategoriesReceived(final List<Category> videosCategories) {
                videosCategoryCallback.onVideoCategoriesReceived(videosCategories);
            }

            @Override
            public void onError() {
                L.e("Error while fetching categories list");
                videosCategoryCallback.onError();
            }
        });
    }

    @Override
    public void fetchVideosListByCategory(final String categoryId, final SuccessCallbackListener successCallbackListener) {
        VideoProvider.getVideoListByCategory(categoryId, new VideoListCallback() {
            @Override
            public void onVideoListReceived(List<Video> videosList) {
                // On a null list neither onSuccess nor onError is called.
                if (videosList != null) {
                    storeReceivedData(videosList, false);
                    // The current video is searched for and removed only when the fetched category
                    // matches currentVideoCategoryId.
                    if (categoryId.equals(currentVideoCategoryId)) {
                        removeDuplicatedVideo();
                    }
                    successCallbackListener.onSuccess();
                }
            }

            @Override
            public void onError() {
                L.e("Error while fetching videos list by category");
                successCallbackListener.onError();
            }
        });
    }

    @Override
    public String getVodPromoImageUrl() {
        // Both promo URLs are read from AppParamsManager on each call rather than cached here.
        return AppParamsManager.getInstance().getVodTopPromoImageUrl();
    }

    @Override
    public String getVodPromoLinkUrl() {
        return AppParamsManager.getInstance().getVodPromoLinkUrl();

    }

    @Override
    public void reportActionOpenedAnalytics(String videoId) {
        AnalyticsReporter.reportActionOpenedAnalytics(videoId, "VOD Tab");
    }

    @Override
    public void reportActionItemSelectedAnalytics(int videoItemNumber) {
        AnalyticsReporter.reportActionItemSelectedAnalytics(videoItemNumber, "VOD Tab");
    }

    @Override
    public void reportActionFinishedAnalytics() {
        AnalyticsReporter.reportActionFinishedAnalytics("VOD Tab");
    }

    @Override
    protected void removeDuplicatedVideo() {
        // Nothing is removed while firstVideo is null. Otherwise only the first entry whose id
        // equals currentVideoId is removed. Returning right after remove stops the for-each loop
        // from continuing over a changed list, which would throw ConcurrentModificationException.
        if (this.firstVideo != null) {
            for (Video video : recommendedVideosList) {
                if (video.getId().equals(currentVideoId)) {
                    recommendedVideosList.remove(video);
                    return;
                }
            }
        }
    }

}
