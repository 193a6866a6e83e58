/*
 * Holds the list screen's state in memory: the current video, the recommended videos and the
 * categories, with no loading of its own.
 */
package com.melviren.ui.screens.recommended_videos.recommended_videos_list;

import com.melviren.data.entities.video.Category;
import com.melviren.data.entities.video.Video;

import java.util.ArrayList;
import java.util.List;

public class RecommendedVideosListRepository implements RecommendedVideosListContract.Repository {
    private List<Video> recommendedVideosList = new ArrayList<>();
    private Video currentVideo;
    private List<Category> categoriesList;

    RecommendedVideosListRepository() {
    }

    @Override
    public Video getVideoItemAtPosition(int position) {
        // Returns null only when the list is empty; otherwise an index outside the list throws
        // IndexOutOfBoundsException.
        return recommendedVideosList.size() > 0 ? recommendedVideosList.get(position) : null;
    }

    @Override
    public Video getCurrentVideo() {
        return currentVideo;
    }

    @Override
    public void setCurrentVideo(Video video) {
        this.currentVideo = video;
    }

    @Override
    public void setRecommendedVideosList(ArrayList<Video> videoList) {
        // Null empties the current list in place. A non-null list replaces the field with the
        // caller's own list, so later changes to that list show up here.
        if (videoList == null) {
            recommendedVideosList.clear();
        } else {
            recommendedVideosList = videoList;
        }
    }

    @Override
    public void setCategoriesList(List<Category> categoryList) {
        // Stored as given; null means there is no categories header, and the adapter may insert
        // into this very list.
        categoriesList = categoryList;
    }

    @Override
    public int getVideoListItemsCount() {
        return recommendedVideosList.size();
    }


    @Override
    public List<Category> getCategoriesList() {
        return categoriesList;
    }
}
