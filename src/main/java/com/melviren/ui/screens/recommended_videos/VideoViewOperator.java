/*
 * Drives orientation and fragments for the recommended-videos screen on behalf of a host activity.
 * It forces portrait or landscape and, after a fixed delay, hands orientation back to the sensor.
 * It creates the player and list fragments and adds them to their containers. It relays playback
 * commands and fetched data to each fragment's presenter. initializeOrientationComponents must run
 * before any orientation call, and initializeFragments before any display call, because both set
 * fields those methods dereference. System orientation changes go through changeConfiguration to
 * the screen presenter.
 */
package com.melviren.ui.screens.recommended_videos;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.melviren.data.entities.video.Category;
import com.melviren.data.entities.video.Video;
import com.melviren.ui.screens.recommended_videos.base.RecommendedVideosContract;
import com.melviren.ui.screens.recommended_videos.recommended_videos_list.RecommendedVideosListFragment;
import com.melviren.ui.screens.recommended_videos.video_player.VideoPlayerFragment;
import com.melviren.utils.L;
import com.syterio.one.R;

import java.util.ArrayList;
import java.util.List;

public class VideoViewOperator {
    /**
     * Milliseconds, as Handler.postDelayed takes them, so a forced orientation holds for 3 seconds
     * before the sensor takes over again.
     */
    public static final int ORIENTATION_CHANGE_DELAY = 3000;

    private FragmentManager fragmentManager;
    private VideoPlayerFragment videoPlayerFragment;
    private RecommendedVideosListFragment videosListFragment;

    /**
     * The single pending task that restores sensor orientation; one shared instance lets
     * removeCallbacks cancel exactly it.
     */
    private Runnable orientationChangesRunnable;
    private Handler orientationChangesHandler;

    public void initializeOrientationComponents(final Activity activity) {
        // A Handler built without a Looper argument binds to the calling thread's looper, which is
        // where the restore task later runs.
        orientationChangesHandler = new Handler();
        orientationChangesRunnable = () -> activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);

        // Starting in portrait also schedules the first return to sensor orientation.
        changeOrientationToPortrait(activity);
    }

    public void removeCallbacks() {
        orientationChangesHandler.removeCallbacks(orientationChangesRunnable);
    }

    public void changeOrientationToLandscape(Activity activity) {
        // Cancelling before reposting keeps only one restore pending: forcing landscape at 0 s and
        // portrait at 1 s restores the sensor at 4 s, not at 3 s.
        orientationChangesHandler.removeCallbacks(orientationChangesRunnable);
        orientationChangesHandler.postDelayed(orientationChangesRunnable, ORIENTATION_CHANGE_DELAY);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
    }

    public void changeOrientationToPortrait(Activity activity) {
        orientationChangesHandler.removeCallbacks(orientationChangesRunnable);
        orientationChangesHandler.postDelayed(orientationChangesRunnable, ORIENTATION_CHANGE_DELAY);
        activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    public void initializeFragments(FragmentManager fm) {
        fragmentManager = fm;
        videoPlayerFragment = new VideoPlayerFragment();
        videosListFragment = new RecommendedVideosListFragment();
    }

    public Fragment getVideoPlayerFragment() {
        return videoPlayerFragment;
    }

    /**
     * The article id is set before the transaction, because commit only schedules the add; the
     * fragment field is recreated if it is null.
     */
    public void displayVideoPlayerFragment(String articleId) {
        if (videoPlayerFragment == null) {
            videoPlayerFragment = new VideoPlayerFragment();
        }
        videoPlayerFragment.setArticleId(articleId);
        fragmentManager.beginTransaction().add(R.id.video_player_container, videoPlayerFragment).commit();
    }

    public void displayRecommendedVideosListFragment() {
        if (videosListFragment == null) {
            videosListFragment = new RecommendedVideosListFragment();
        }
        fragmentManager.beginTransaction().add(R.id.videos_list_container, videosListFragment).commit();
    }

    /**
     * Plays unpaused; the three-argument form lets the caller start the first video paused.
     */
    public void playVideo(String videoUrl, Video videoData) {
        playVideo(videoUrl, videoData, false);
    }

    /**
     * Plays video with specific url
     *
     * @param videoUrl
     * @param videoData
     * @param paused passed on to the player presenter when the first video is played
     */
    public void playVideo(String videoUrl, Video videoData, boolean paused) {
        // When either the fragment or its presenter is missing, the request is only logged and
        // dropped.
        if (videoPlayerFragment != null && videoPlayerFragment.getPresenter() != null) {
            videoPlayerFragment.getPresenter().playFirstVideo(videoUrl, videoData, paused);
        } else {
            L.e("video player fragment is null");
        }
    }

    public void playVideoAtPosition(int position) {
        if (videoPlayerFragment != null) {
            // Clears the article id given in displayVideoPlayerFragment before playing by list
            // position.
            videoPlayerFragment.setArticleId(null);
            videoPlayerFragment.getPresenter().playVideoAtPosition(position);
        } else {
            L.e("video player fragment is null");
        }
    }

    public void displayVideoInfo(Video video) {
        if (videosListFragment != null) {
            videosListFragment.getPresenter().displayVideoInfo(video);
        }
    }

    /**
     * Each fragment is updated independently: a missing one is logged, and the other still
     * receives the video.
     */
    public void notifyFirstVideoInfoFetched(Video firstVideo) {
        if (videoPlayerFragment != null) {
            videoPlayerFragment.getPresenter().setFirstVideo(firstVideo);
        } else {
            L.e("video player fragment is null");
        }

        if (videosListFragment != null) {
            videosListFragment.getPresenter().setFirstVideoInfo(firstVideo);
        } else {
            L.e("videos list fragment is null");
        }
    }

    /**
     * Both presenters receive the same list instance, and a missing fragment is skipped without
     * logging.
     */
    public void notifyRecommendedVideosListFetched(ArrayList<Video> recommendedVideosList) {
        if (videoPlayerFragment != null) {
            videoPlayerFragment.getPresenter().setRecommendedVideosList(recommendedVideosList);
        }
        if (videosListFragment != null) {
            videosListFragment.getPresenter().setRecommendedVideosList(recommendedVideosList);
        }
    }

    public void notifyCategoriesFetched(List<Category> videoCategories) {
        if (videosListFragment != null) {
            videosListFragment.getPresenter().setCategoriesList(videoCategories);
        }
    }

    public void pausePlayer() {
        videoPlayerFragment.pauseVideoPlayer();
    }

    /**
     * Hides the list and adds the window's fullscreen flag; displayPortraitScreenVideo reverses
     * both steps.
     */
    public void displayLandscapeScreenVideo(FrameLayout recommendedVideosListContainer, Activity activity) {
        recommendedVideosListContainer.setVisibility(View.GONE);
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void displayPortraitScreenVideo(FrameLayout recommendedVideosListContainer, Activity activity) {
        recommendedVideosListContainer.setVisibility(View.VISIBLE);
        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * Only ORIENTATION_LANDSCAPE counts as landscape; portrait, undefined or any other value is
     * passed on as portrait.
     */
    public void changeConfiguration(Configuration newConfig, RecommendedVideosContract.Presenter presenter) {
        int orientation = newConfig.orientation;

        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            presenter.onScreenOrientationChangedToLandscape();
        } else {
            presenter.onScreenOrientationChangedToPortrait();
        }

        L.i("orientation changed. new orientation: " + orientation);
    }

}
