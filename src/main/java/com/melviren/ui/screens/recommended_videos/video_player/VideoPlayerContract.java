/*
 * Defines the recommended-video player screen as three roles. The View shows or hides player
 * widgets and drives playback. The Presenter takes lifecycle events, button clicks and player
 * state changes. The Repository holds the current video, its URL, its category and the recommended
 * list. VideoPlayerFragment implements View, forwards user actions to a Presenter, and gets back
 * the display and player calls declared here.
 */
package com.melviren.ui.screens.recommended_videos.video_player;

import com.melviren.data.entities.video.Video;

import java.util.ArrayList;

public interface VideoPlayerContract {
    /**
     * VideoPlayerFragment implements this and runs every method through its invokeMethodsSafely
     * guard, except the keep-screen pair and isAdded, so those guarded calls do nothing while the
     * fragment is detached.
     */
    interface View {

        // Display
        void displayProgress();
        void hideProgress();
        void displayFullScreenButton();
        void displayMinimizeScreenButton();
        void displayPlayer();
        void hidePlayer();
        void displayPreviewImage(String imageSrc, String caption);
        void displayCurrentPreviewImage(String imageSrc);
        void hidePreviewImage();
        /**
         * The fragment's countdown ring runs from 0 to 1000, so callers pass a value in that
         * range; for example, 500 fills half the ring.
         */
        void updateProgress(int currentProgress);
        void displayReplayButton();
        void hideReplayButton();
        void displayNextTrackButton();
        void displayPreviousTrackButton();

        // Player
        void startPlayingVideo(String videoUrl, boolean playWhenReady);
        /**
         * The fragment ignores videoUrl and resumes whatever media its player manager already
         * holds.
         */
        void resumePlayingVideo(String videoUrl);
        void closePlayer();
        void pausePlayer();

        // Actions
        void disableNextTrackButton();
        void enableNextTrackButton();
        void disablePreviousTrackButton();
        void enablePreviousTrackButton();

        // Fragment
        void activatedKeepScreenAlive();
        void deactivatedKeepScreenAlive();
        /**
         * The fragment satisfies this with Fragment.isAdded, and its guard checks it before
         * running any display or player call.
         */
        boolean isAdded();
    }

    /**
     * The fragment sends clicks, orientation changes and lifecycle events here, and reads the
     * current video's URL and image through the getters.
     */
    interface Presenter {
        void start();
        void onCurrentTrackButtonClicked();
        void onCurrentPreviewImageButtonClicked();
        void onFragmentResumed();
        void onFragmentPaused();
        void onFullScreenButtonClicked();
        void onMinimizeScreenButtonClicked();
        void onScreenOrientationChangedToLandscape();
        void onScreenOrientationChangedToPortrait();
        String getCurrentVideoUrl();
        void onNextTrackButtonClicked();
        void playVideoAtPosition(int position);
        void onFragmentDestroyed();
        void onPreviousTrackButtonClicked();
        void onReplayButtonClicked();
        void activatedKeepScreenAlive();
        void deactivatedKeepScreenAlive();
        /**
         * The fragment never calls these state methods; it passes the presenter into the
         * ExoPlayerManagerWithAds constructor.
         */
        void stateEnded();
        void stateBuffering();
        void stateIdle();
        void stateReady();
        void setFirstVideo(Video firstVideo);
        void playFirstVideo(String firstVideoId, Video firstVideo, boolean paused);
        void setRecommendedVideosList(ArrayList<Video> recommendedVideosList);
        void onCancelNextVideoTimerClicked();
        void onPreviewImageButtonClicked();
        /**
         * The fragment does not call these either; the presenter reaches ExoPlayerManagerWithAds
         * through its constructor.
         */
        void onAdResumeRequest();
        void onAdPauseRequest();

        String getCurrentVideoImage();
        String getCurrentVideoCategoryId();
        String getCurrentVideoId();
    }

    interface Repository {
        void setCurrentVideo(Video newCurrentVideo);
        Video getCurrentVideo();
        String getVideoUrl();
        boolean getIsFirstVideo();
        boolean getIsLastVideo();
        String getCategoryId();
        void setCategoryId(String categoryId);
        Video getNextVideo(int videoPosition);
        Video getPreviousVideo();
        String getCurrentVideoImage();
        void setRecommendedVideosList(ArrayList<Video> recommendedVideosList);

        void setVideoUrl(String videoUrl);

        Video getNextVideoInfo();
    }
}
