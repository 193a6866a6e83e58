/*
 * Declares the view, presenter and repository interfaces of the video player screen. Each has a
 * VOD variant that adds promo links, a paused start or category support. The presenter sits
 * between the other two: it forwards user and orientation events to the View and calls the
 * Repository. Repository fetches are asynchronous and report completion through
 * SuccessCallbackListener or VideosCategoryCallback. The View receives fetched data through its
 * notify methods.
 */
package com.melviren.ui.screens.recommended_videos.base;

import android.content.Context;

import com.melviren.data.entities.video.Category;
import com.melviren.data.entities.video.Video;
import com.melviren.network.interfaces.SuccessCallbackListener;
import com.melviren.network.interfaces.VideosCategoryCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The main contract between layers of Video player view.
 * Includes 3 entities: {@link Repository}, {@link View}, {@link Presenter}.
 */

public interface RecommendedVideosContract {
    interface Presenter {
        void onScreenOrientationChangedToLandscape();

        void onScreenOrientationChangedToPortrait();

        void onListItemClicked(int position);

        void changeOrientationToLandscape();

        void changeOrientationToPortrait();

        void displayVideoInfo(Video videoData);

        /**
         * In the base presenter, displayFragments uses the Context to read the startup orientation
         * resource.
         */
        void start(Context context);

        void reportActionOpenedAnalytics(String title);

        void reportActionItemSelectedAnalytics(int position);

        void reportActionFinishedAnalytics();

        void reportEventVodPageViewAnalytics(String type);

        void setCurrVideoCategoryId(String id);

        void setCurrVideoId(String id);

        void reportVideoFromPushAnalytics(String videoId);

        void fetchData();

        void fetchDataByCategory(String categoryId);

        void fetchDataWithoutCategories();
    }

    /**
     * Redeclares fetchDataWithoutCategories and fetchDataByCategory from Presenter; the signatures
     * match, so one implementation serves both.
     */
    interface PresenterVOD extends Presenter {
        String getVodPromoImageUrl();

        String getVodPromoLinkUrl();

        void fetchDataWithoutCategories();

        void fetchDataByCategory(String categoryId);

        void setShouldPauseFirstVideo(boolean shouldPauseFirstVideo);
    }

    /**
     * Fetch methods return at once and report through the callback. In the base repository,
     * getters return what the last successful fetch stored: the first-video getters give null and
     * the list getter an empty list before that.
     */
    interface Repository {
        void fetchRecommendedVideosList(SuccessCallbackListener callback);

        ArrayList<Video> getRecommendedVideosList();

        void fetchFirstVideoInfo(SuccessCallbackListener callback);

        String getFirstVideoId();

        String getFirstVideoUrl();

        Video getFirstVideoInfo();

        void reportActionOpenedAnalytics(String title);

        void reportActionItemSelectedAnalytics(int position);

        void reportActionFinishedAnalytics();

        void setCurrVideoCategoryId(String id);

        void setCurrVideoId(String id);

        void fetchCategoriesList(VideosCategoryCallback callback);

        void fetchVideosListByCategory(String categoryId, SuccessCallbackListener callback);

    }

    interface RepositoryVOD extends Repository {
        String getVodPromoImageUrl();

        String getVodPromoLinkUrl();

        void fetchCategoriesList(VideosCategoryCallback callback);

        void fetchVideosListByCategory(String categoryId, SuccessCallbackListener callback);
    }

    /**
     * The base presenter calls its orientation, display and list-click methods, forwarding each
     * event unchanged.
     */
    interface View {
        void displayLandscapeScreenVideo();

        void displayPortraitScreenVideo();

        void onListItemClicked(int position);

        void changeOrientationToLandscape();

        void changeOrientationToPortrait();

        void displayVideoInfo(Video videoData);

        void displayVideoPlayerFragment();

        void displayRecommendedVideosListFragment();

        void playVideo(String videoUrl, Video videoData);

        void notifyRecommendedVideosListFetched(ArrayList<Video> recommendedVideosList);

        void notifyFirstVideoInfoFetched(Video firstVideo);

        void notifyCategoriesFetched(List<Category> videoCategories);

        void pausePlayer();
    }

    interface ViewVOD extends View {
        /**
         * Adds a paused flag; VideoViewOperator offers the same overload, and its two-argument
         * form passes false.
         */
        void playVideo(String videoUrl, Video videoData, boolean paused);

        void notifyCategoriesFetched(List<Category> videoCategories);

        void pausePlayer();
    }
}
