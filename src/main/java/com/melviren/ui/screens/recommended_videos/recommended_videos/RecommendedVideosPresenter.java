/*
 * Drives the recommended videos screen by chaining repository fetches and passing each result to
 * the view. start only shows the fragments. fetchData plays the first video, then loads
 * categories, then loads the recommended list, while the category and no-category fetches reload
 * only the list. The view and repository come from the base presenter, and the two listener fields
 * are reused across calls.
 */
package com.melviren.ui.screens.recommended_videos.recommended_videos;

import android.content.Context;

import com.melviren.data.entities.video.Category;
import com.melviren.network.interfaces.SuccessCallbackListener;
import com.melviren.network.interfaces.VideosCategoryCallback;
import com.melviren.ui.screens.recommended_videos.base.RecommendedVideosBasePresenter;
import com.melviren.ui.screens.recommended_videos.base.RecommendedVideosContract;
import com.melviren.utils.L;

import java.util.List;

public class RecommendedVideosPresenter extends RecommendedVideosBasePresenter {

    /**
     * Ends the fetchData chain. On success the first video info is sent again along with the list;
     * on error the view still gets whatever list the repository holds.
     */
    private SuccessCallbackListener videosFetchedListener = new SuccessCallbackListener() {
        @Override
        public void onSuccess() {
            view.notifyFirstVideoInfoFetched(repository.getFirstVideoInfo());
            view.notifyRecommendedVideosListFetched(repository.getRecommendedVideosList());
        }

        @Override
        public void onError() {
            L.e("Error while fetching videos list");
            view.notifyRecommendedVideosListFetched(repository.getRecommendedVideosList());
        }
    };

    /**
     * Shared by the category and no-category reloads. Only the list is refreshed, and errors still
     * pass the current list to the view.
     */
    private SuccessCallbackListener videosByCategoryFetchedListener = new SuccessCallbackListener() {
        @Override
        public void onSuccess() {
            view.notifyRecommendedVideosListFetched(repository.getRecommendedVideosList());
        }

        @Override
        public void onError() {
            L.e("Error while fetching videos list by category");
            view.notifyRecommendedVideosListFetched(repository.getRecommendedVideosList());
        }
    };

    public RecommendedVideosPresenter(RecommendedVideosContract.View view, RecommendedVideosContract.Repository repository) {
        super(view, repository);
    }

    @Override
    public void start(Context context) {
        displayFragments(context);
    }

    @Override
    public void fetchData() {
        // Steps run strictly in sequence. If any step fails, it is logged, the list held so far goes
        // to the view (hiding its progress bar) and the later fetches never start.
        repository.fetchFirstVideoInfo(new SuccessCallbackListener() {
            @Override
            public void onSuccess() {
                String videoUrl = repository.getFirstVideoUrl();
                // A null URL is only logged; playVideo still receives it.
                if (videoUrl == null) {
                    L.e("RecommendedVideosPresenter", "firstVideoUrl is null");
                }
                view.playVideo(videoUrl, repository.getFirstVideoInfo());
                view.notifyFirstVideoInfoFetched(repository.getFirstVideoInfo());
                repository.fetchCategoriesList(new VideosCategoryCallback() {
                    @Override
                    public void onVideoCategoriesReceived(List<Category> categoriesList) {
                        // Categories reach the view before the list request starts.
                        view.notifyCategoriesFetched(categoriesList);
                        repository.fetchRecommendedVideosList(videosFetchedListener);
                    }

                    @Override
                    public void onError() {
                        L.e("Error while fetching categories list");
                        view.notifyRecommendedVideosListFetched(repository.getRecommendedVideosList());
                    }
                });
            }

            @Override
            public void onError() {
                L.e("Error while try fetching first videos info");
                view.notifyRecommendedVideosListFetched(repository.getRecommendedVideosList());
            }
        });
    }

    @Override
    public void fetchDataByCategory(String categoryId) {
        // Success or failure reaches the view only as a list update.
        repository.fetchVideosListByCategory(categoryId, videosByCategoryFetchedListener);
    }

    @Override
    public void fetchDataWithoutCategories() {
        // Uses the category listener, so unlike fetchData the first video info is not sent again.
        repository.fetchRecommendedVideosList(videosByCategoryFetchedListener);
    }

}
