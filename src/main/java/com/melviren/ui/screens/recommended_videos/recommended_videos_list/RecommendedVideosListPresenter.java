/*
 * Mediates between the list fragment, an in-memory repository and the activity-level presenter
 * that does the fetching. Fetch requests go out through the activity presenter after a
 * connectivity check. Results come back through the setters, which store into the repository and
 * then refresh the view and scroll it to the top. For the adapter, it turns list positions into
 * repository indexes by dropping the title row, and it adds the title and header rows to the item
 * count.
 */
package com.melviren.ui.screens.recommended_videos.recommended_videos_list;

import androidx.fragment.app.Fragment;

import com.melviren.data.entities.video.Category;
import com.melviren.data.entities.video.Video;
import com.melviren.ui.screens.recommended_videos.base.RecommendedVideosContract;
import com.melviren.utils.Preconditions;
import com.melviren.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class RecommendedVideosListPresenter implements RecommendedVideosListContract.Presenter {
    private final RecommendedVideosListContract.View view;
    private final RecommendedVideosListContract.Repository repository;
    private final RecommendedVideosContract.Presenter activityPresenter;

    RecommendedVideosListPresenter(RecommendedVideosListContract.View view,
                                   RecommendedVideosListContract.Repository repository,
                                   RecommendedVideosContract.Presenter activityPresenter) {
        this.view = Preconditions.checkNotNull(view);
        this.repository = Preconditions.checkNotNull(repository);
        this.activityPresenter = Preconditions.checkNotNull(activityPresenter);
    }

    /**
     * Shows progress before the first fetch; setRecommendedVideosList hides it when the data is
     * delivered.
     */
    @Override
    public void start() {
        view.displayProgress();
        activityPresenter.fetchData();
    }

    /**
     * When offline, only the toast is shown and no progress indicator appears.
     */
    @Override
    public void getVideoListByCategory(String categoryId) {
        if (isInternetConnectionAvailable()) {
            view.displayProgress();
            activityPresenter.fetchDataByCategory(categoryId);
        }
        else
        {
            view.displayNoInternetConnectionToast();
        }
    }

    @Override
    public void getVideosList() {
        if (isInternetConnectionAvailable()) {
            view.displayProgress();
            activityPresenter.fetchDataWithoutCategories();
        }
        else
        {
            view.displayNoInternetConnectionToast();
        }
    }

    @Override
    public void setFirstVideoInfo(Video firstVideoInfo) {
        repository.setCurrentVideo(firstVideoInfo);
        view.updateAdapter();
        view.scrollToTop();
    }

    /**
     * Progress is hidden only here, so it stays visible until a video list arrives; a null list
     * clears the stored one.
     */
    @Override
    public void setRecommendedVideosList(ArrayList<Video> recommendedVideosList) {
        repository.setRecommendedVideosList(recommendedVideosList);
        view.hideProgress();
        view.updateAdapter();
        view.scrollToTop();
    }

    @Override
    public void setCategoriesList(List<Category> videoCategories) {
        repository.setCategoriesList(videoCategories);
    }

    @Override
    public Video getVideoItemAtPosition(int position) {
        int convertedPosition = positionConverter(position);
        return repository.getVideoItemAtPosition(convertedPosition);
    }

    @Override
    public Video getCurrentVideoItem() {
        return repository.getCurrentVideo();
    }

    /**
     * Adds one row for the current video and one for a non-empty categories list. For example, a
     * current video, three categories and ten videos give 12 rows, while no current video and no
     * categories give just the video count.
     */
    @Override
    public int getListItemsCount() {
        List<Category> categoriesList = getCategoriesList();
        if (repository.getCurrentVideo() != null && (categoriesList != null && !categoriesList.isEmpty())) {
            return repository.getVideoListItemsCount() + 2;
        } else if ((categoriesList != null && !categoriesList.isEmpty()) || repository.getCurrentVideo() != null) {
            return repository.getVideoListItemsCount() + 1;
        } else {
            return repository.getVideoListItemsCount();
        }
    }

    @Override
    public List<Category> getCategoriesList() {
        return repository.getCategoriesList();
    }

    @Override
    public void displayVideoInfo(Video video) {
        repository.setCurrentVideo(video);
        view.updateAdapter();
        view.scrollToTop();
    }

    @Override
    public void onVideoItemClicked(int listPosition) {
        int convertedPosition = positionConverter(listPosition);
        activityPresenter.reportActionItemSelectedAnalytics(convertedPosition);
        activityPresenter.onListItemClicked(convertedPosition);
    }

    /**
     * Removes the title row: with a current video, list position 1 maps to repository index 0, and
     * without one, positions pass through unchanged. The adapter has already removed the header
     * offset.
     */
    private int positionConverter(int listPosition) {
        int convertedPosition = repository.getCurrentVideo() != null ? listPosition - 1 : listPosition;
        return convertedPosition;
    }

    /**
     * Requires the view to be a Fragment; the cast fails for any other View implementation.
     */
    private boolean isInternetConnectionAvailable() {
        return Utils.isOnline(((Fragment) view).getContext());
    }
}
