/*
 * Drives data loading for the VOD tab. fetchData chains repository fetches for the first video,
 * the categories and the recommended list, and hands each result to the view as it arrives. Two
 * shared listeners finish these chains: videosFetchedListener starts or prepares the first video
 * once a full list loads, and videosByCategoryFetchedListener only refreshes the list after a
 * category change. The shouldPauseFirstVideo flag, which the fragment sets before start, decides
 * whether that first video is prepared and paused or played. After one pause the flag turns false,
 * so later full loads play directly.
 */
package com.melviren.ui.screens.recommended_videos.vod;

import android.content.Context;
import android.util.Log;

import com.melviren.data.entities.video.Category;
import com.melviren.network.interfaces.SuccessCallbackListener;
import com.melviren.network.interfaces.VideosCategoryCallback;
import com.melviren.ui.screens.recommended_videos.base.RecommendedVideosBasePresenter;
import com.melviren.ui.screens.recommended_videos.base.RecommendedVideosContract;
import com.melviren.utils.L;

import java.util.List;

public class VodListPresenter extends RecommendedVideosBasePresenter implements RecommendedVideosContract.PresenterVOD {

    private static final String TAG = "VodListPresenter";
    /**
     * Defaults to true, so without a call to setShouldPauseFirstVideo the first loaded list
     * prepares and pauses its first video.
     */
    private boolean shouldPauseFirstVideo = true;

    protected VodListPresenter(RecommendedVideosContract.View view, RecommendedVideosContract.Repository repository) {
        super(view, repository);
    }

    @Override
    public void start(Context context) {
        displayFragments(context);
    }

    /**
     * The cast reaches the VOD view's playVideo that takes a prepare-only flag. Passing false
     * starts playback, and afterwards the first video's info and the list are sent.
     */
    public void playFirstVideoWithoutPause() {
        ((RecommendedVideosContract.ViewVOD) this.view).playVideo(this.repository.getFirstVideoUrl(), this.repository.getFirstVideoInfo(), false);
        notifyViewOnFirstVideoFetch();
    }

    /**
     * The fragment posts playVideo to the UI queue but calls its operator's pausePlayer directly,
     * so the pause reaches the operator before the posted prepare call runs.
     */
    public void prepareFirstVideo() {
        ((RecommendedVideosContract.ViewVOD) this.view).playVideo(this.repository.getFirstVideoUrl(), this.repository.getFirstVideoInfo(), true);
        notifyViewOnFirstVideoFetch();
        view.pausePlayer();
    }

    private void notifyViewOnFirstVideoFetch() {
        // Both values are read from the repository at call time, so they show whatever the last
        // fetch stored.
        this.view.notifyFirstVideoInfoFetched(this.repository.getFirstVideoInfo());
        this.view.notifyRecommendedVideosListFetched(this.repository.getRecommendedVideosList());
    }

    /**
     * Used both for reloading the list without categories and for category changes. On error it
     * still sends the list the repository currently holds, the same as on success.
     */
    private final SuccessCallbackListener videosByCategoryFetchedListener = new SuccessCallbackListener() {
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


    /**
     * Both branches of fetchData use this listener to finish a full load.
     */
    private final SuccessCallbackListener videosFetchedListener = new SuccessCallbackListener() {
        @Override
        public void onSuccess() {
            if (shouldPauseFirstVideo) {
                // The flag is cleared before preparing, so only the first successful load pauses.
                // For example, a fragment opened with id "0" prepares and pauses on its first
                // load, and every later load plays.
                shouldPauseFirstVideo = false;
                prepareFirstVideo();
            } else {
                playFirstVideoWithoutPause();
            }
        }

        @Override
        public void onError() {
            L.e("Error while fetching videos list");
            view.notifyRecommendedVideosListFetched(repository.getRecommendedVideosList());
        }

    };

    /**
     * With a first video id, that video is fetched and played before categories and the list.
     * Without one, categories come first and the first video is taken from the fetched list. Each
     * failure hands the list held so far to the view, which hides its progress bar, and the chain
     * stops at that step.
     */
    @Override
    public void fetchData() {
        // getFirstVideoId returns the given id unless it is null or "0", and otherwise falls back
        // to the first id in the stored list. An id of "0" with an empty list therefore takes the
        // categories branch.
        if (this.repository.getFirstVideoId() != null) {
            this.repository.fetchFirstVideoInfo(new SuccessCallbackListener() {
                @Override
                public void onSuccess() {
                    String firstVideoUrl = repository.getFirstVideoUrl();
                    // A null URL is only logged, and playback is still requested with it.
                    if (firstVideoUrl == null) {
                        L.e("RecommendedVideosPresenter", "firstVideoUrl is null");
                    }
                    // The first video is played before categories are requested, so the player
                    // starts while the rest of the data loads.
                    view.playVideo(firstVideoUrl, repository.getFirstVideoInfo());
                    view.notifyFirstVideoInfoFetched(repository.getFirstVideoInfo());
                    repository.fetchCategoriesList(new VideosCategoryCallback() {
                        @Override
                        public void onVideoCategoriesReceived(final List<Category> videosCategories) {
                            view.notifyCategoriesFetched(videosCategories);
                            // The list load finishes in videosFetchedListener, which also plays or
                            // prepares the first video. In this branch that happens after
                            // playVideo above has already been called for it.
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
        } else {
            this.repository.fetchCategoriesList(new VideosCategoryCallback() {
                @Override
                public void onVideoCategoriesReceived(List<Category> videosCategories) {
                    view.notifyCategoriesFetched(videosCategories);
                    repository.fetchRecommendedVideosList(videosFetchedListener);
                }

                @Override
                public void onError() {
                    L.e("Error while fetching categories list");
                    view.notifyRecommendedVideosListFetched(repository.getRecommendedVideosList());
                }
            });
        }
    }

    @Override
    public void fetchDataWithoutCategories() {
        // Reloads the recommended list and only refreshes the list view. The first video is not
        // played again.
        this.repository.fetchRecommendedVideosList(videosByCategoryFetchedListener);
    }

    @Override
    public void fetchDataByCategory(final String categoryId) {
        // Goes through the repository's by-category fetch, which stores the list in the provider's
        // order without shuffling.
        this.repository.fetchVideosListByCategory(categoryId, videosByCategoryFetchedListener);
    }

    @Override
    public String getVodPromoImageUrl() {
        return ((RecommendedVideosContract.RepositoryVOD) this.repository).getVodPromoImageUrl();
    }

    @Override
    public String getVodPromoLinkUrl() {
        return ((RecommendedVideosContract.RepositoryVOD) this.repository).getVodPromoLinkUrl();

    }

    @Override
    public void setShouldPauseFirstVideo(boolean shouldPause) {
        Log.d(TAG, "setShouldPauseFirstVideo() called with: shouldPauseFirstVideo = [" + shouldPause + "]");
        this.shouldPauseFirstVideo = shouldPause;
    }
}
