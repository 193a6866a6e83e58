/*
 * Declares the three roles of the recommended videos list screen. A repository holds the current
 * video, the video list and the categories. A view is driven by the presenter for progress, list
 * visibility, scrolling and toasts. The presenter is what the adapter and the parent screen call
 * to supply data and read rows.
 */
package com.melviren.ui.screens.recommended_videos.recommended_videos_list;

import com.melviren.data.entities.video.Category;
import com.melviren.data.entities.video.Video;

import java.util.ArrayList;
import java.util.List;

public interface RecommendedVideosListContract {
    /**
     * In-memory store whose positions index the video list only, with no title or header rows.
     */
    interface Repository {
        void setCurrentVideo(Video video);

        Video getCurrentVideo();

        Video getVideoItemAtPosition(int position);

        void setRecommendedVideosList(ArrayList<Video> videoList);

        void setCategoriesList(List<Category> categoryList);

        int getVideoListItemsCount();

        List<Category> getCategoriesList();
    }

    interface View {
        void updateAdapter();

        void scrollToTop();

        void displayProgress();

        void hideProgress();

        void displayList();

        void hideList();
        void displayNoInternetConnectionToast();
    }

    /**
     * Its list positions include the title row, which getVideoItemAtPosition and
     * onVideoItemClicked remove before reaching the repository.
     */
    interface Presenter {
        void start();

        void setFirstVideoInfo(Video firstVideoInfo);

        void setRecommendedVideosList(ArrayList<Video> recommendedVideosList);

        void setCategoriesList(List<Category> categories);

        List<Category> getCategoriesList();

        Video getVideoItemAtPosition(int position);

        Video getCurrentVideoItem();

        int getListItemsCount();

        void displayVideoInfo(Video video);

        void getVideoListByCategory(String categoryId);

        void getVideosList();

        void onVideoItemClicked(int listPosition);
    }
}
