/*
 * Drives a video player screen by reacting to player state callbacks, fragment and ad lifecycle
 * events and button clicks. It asks the repository which video comes next or before, tells the
 * view what to show, and passes video details and analytics events to the activity presenter.
 * Every switch of video goes through playVideo, which stores the URL and category, restarts the
 * player and sets the next and previous buttons from the repository's list sizes. When a video
 * ends and recommendations remain, a background thread counts a progress value up to
 * NEXT_VIDEO_PROGRESS and posts each step to a main-looper handler, then starts the next video
 * unless stopThread has cleared the shared flag. currentPlayerState keeps the end handling from
 * running twice and decides whether a resume restarts playback.
 */
package com.melviren.ui.screens.recommended_videos.video_player;

import android.os.Handler;
import android.os.Looper;

import com.melviren.data.entities.video.Video;
import com.melviren.ui.screens.recommended_videos.base.RecommendedVideosContract;
import com.melviren.utils.Preconditions;

import java.util.ArrayList;

public class VideoPlayerPresenter implements VideoPlayerContract.Presenter {

    /**
     * Upper bound of the countdown; with one step per 5 ms sleep, counting from 0 to 1000 takes at
     * least about 5 seconds before the next video starts.
     */
    public static final int NEXT_VIDEO_PROGRESS = 1000;
    private final VideoPlayerContract.View view;
    private final RecommendedVideosContract.Presenter activityPresenter;
    private final VideoPlayerContract.Repository repository;

    private static final int STATE_IDLE = 0;
    private static final int STATE_PLAYING = 1;
    private static final int STATE_PAUSED = 2;
    private static final int STATE_ENDED = 3;

    private int currentPlayerState;
    private int nextVideoProgress;

    /**
     * Written on the main thread and read by the countdown thread, hence volatile; clearing it
     * ends the counting loop and blocks the auto-advance.
     */
    private volatile boolean isThreadShouldBeRun;
    /**
     * True only while the countdown preview is up; once the auto-advance has fired it is false, so
     * a late cancel click does not bring back the replay button.
     */
    private boolean isCancelButtonShouldBeEnabled;
    private Handler handler;
    /**
     * Posted once per countdown step; it reads nextVideoProgress when it runs on the main thread,
     * so it may show a later value than the one current when it was posted.
     */
    private Runnable nextVideoProgressRunnable = new Runnable() {
        @Override
        public void run() {
            view.updateProgress(nextVideoProgress);
        }
    };

    private Runnable nextVideoRunnable = new Runnable() {
        @Override
        public void run() {
            // Checked again on the main thread because stopThread may clear the flag after the
            // countdown thread has already posted this runnable.
            if (!isThreadShouldBeRun) {
                return;
            }
            isThreadShouldBeRun = false;
            isCancelButtonShouldBeEnabled = false;
            view.hidePreviewImage();
            onNextTrackButtonClicked();
        }
    };

    VideoPlayerPresenter(VideoPlayerContract.View videoPlayerView,
                         RecommendedVideosContract.Presenter videoPlayerActivityPresenter,
                         VideoPlayerContract.Repository videoPlayerRepository) {
        view = Preconditions.checkNotNull(videoPlayerView);
        activityPresenter = Preconditions.checkNotNull(videoPlayerActivityPresenter);
        repository = Preconditions.checkNotNull(videoPlayerRepository);
        // Bound to the main looper so that the countdown thread's posts reach the view only on the
        // UI thread.
        handler = new Handler(Looper.getMainLooper());
    }

    @Override
    public void start() {
        view.displayProgress();
    }

    @Override
    public void playFirstVideo(String videoUrl, Video firstVideo, boolean paused) {
        repository.setVideoUrl(videoUrl);
        repository.setCurrentVideo(firstVideo);
        // The first video is played with its own category and id, and paused is passed
        // through.
        playVideo(videoUrl, paused, firstVideo.getCategoryID(), firstVideo.getId());
    }

    @Override
    public void playVideoAtPosition(int videoPosition) {
        // Stops any running countdown so it cannot move past the video the user chose.
        stopThread();
        view.hideReplayButton();
        view.hidePreviewImage();
        // The repository moves the current video into its history and removes the chosen one from
        // the recommendations, so list positions shift after each call.
        Video nextVideo = repository.getNextVideo(videoPosition);
        activityPresenter.displayVideoInfo(nextVideo);
        playVideo(nextVideo.getFileURLMobile(), nextVideo.getCategoryID(), nextVideo.getId());
    }

    @Override
    public void stateIdle() {
        currentPlayerState = STATE_IDLE;
    }

    @Override
    public void stateBuffering() {
        view.hidePreviewImage();
        view.hideReplayButton();
        view.displayProgress();
    }

    @Override
    public void stateReady() {
        view.hideProgress();
        currentPlayerState = STATE_PLAYING;
    }

    @Override
    public void stateEnded() {
        // Guard so that repeated ended callbacks report the finished analytics and start the
        // countdown only once, until another state change resets currentPlayerState.
        if (currentPlayerState != STATE_ENDED) {
            currentPlayerState = STATE_ENDED;
            activityPresenter.reportActionFinishedAnalytics();
            view.hideProgress();
            // With no recommendations left the replay button is offered instead of an
            // auto-advance.
            if (repository.getIsLastVideo()) {
                view.displayReplayButton();
            } else {
                displayNextVideoTimer();
            }
        }
    }

    @Override
    public void onFragmentResumed() {
        if (currentPlayerState == STATE_PAUSED) {
            view.resumePlayingVideo(repository.getVideoUrl());
        }
    }

    @Override
    public void onFragmentPaused() {
        // An ended video keeps STATE_ENDED, so onFragmentResumed does not restart it; only playing
        // or idle players become paused here.
        if (currentPlayerState == STATE_PLAYING || currentPlayerState == STATE_IDLE) {
            currentPlayerState = STATE_PAUSED;
        }
        view.pausePlayer();
        // Stops the countdown so the next video is not started while the fragment is in the
        // background.
        stopThread();
    }

    @Override
    public void onAdPauseRequest() {
        currentPlayerState = STATE_PAUSED;
        view.hidePlayer();
    }

    @Override
    public void onAdResumeRequest() {
        view.displayPlayer();
        view.resumePlayingVideo(repository.getVideoUrl());
    }

    @Override
    public void onFragmentDestroyed() {
        view.closePlayer();
    }

    @Override
    public void onFullScreenButtonClicked() {
        activityPresenter.changeOrientationToLandscape();
    }

    @Override
    public void onNextTrackButtonClicked() {
        stopThread();
        // Index 0 is the head of the recommendations, the same video shown in the countdown
        // preview.
        Video nextVideo = repository.getNextVideo(0);
        activityPresenter.displayVideoInfo(nextVideo);
        playVideo(nextVideo.getFileURLMobile(), nextVideo.getCategoryID(), nextVideo.getId());
    }

    @Override
    public void onCurrentTrackButtonClicked() {
        Video currentVideo = repository.getCurrentVideo();
        showVideoWithInfo(currentVideo);
    }

    @Override
    public void onPreviousTrackButtonClicked() {
        stopThread();
        // With an empty history the repository returns the current video unchanged, so this
        // restarts it.
        Video previousVideo = repository.getPreviousVideo();
        showVideoWithInfo(previousVideo);
    }

    private void showVideoWithInfo(Video videoWithInfo) {
        activityPresenter.displayVideoInfo(videoWithInfo);
        playVideo(videoWithInfo.getFileURLMobile(), videoWithInfo.getCategoryID(), videoWithInfo.getId());
    }

    @Override
    public void onMinimizeScreenButtonClicked() {
        activityPresenter.changeOrientationToPortrait();
    }

    @Override
    public void onScreenOrientationChangedToLandscape() {
        view.displayMinimizeScreenButton();
    }

    @Override
    public void onScreenOrientationChangedToPortrait() {
        view.displayFullScreenButton();
    }

    @Override
    public void setFirstVideo(Video firstVideo) {
        repository.setCurrentVideo(firstVideo);
    }

    @Override
    public void setRecommendedVideosList(ArrayList<Video> recommendedVideosList) {
        repository.setRecommendedVideosList(recommendedVideosList);
        // Button state is only touched while the fragment is attached; the list is stored either
        // way.
        if (view.isAdded()) {
            if (recommendedVideosList.size() > 0) {
                view.enableNextTrackButton();
            } else {
                view.disableNextTrackButton();
            }
        }
    }

    @Override
    public void onPreviewImageButtonClicked() {
        hidePreviewImage();
        onNextTrackButtonClicked();
    }

    @Override
    public void onCurrentPreviewImageButtonClicked() {
        hidePreviewImage();
        onCurrentTrackButtonClicked();
    }

    private void hidePreviewImage() {
        stopThread();
        view.hidePreviewImage();
    }

    @Override
    public void onCancelNextVideoTimerClicked() {
        stopThread();
        // stopThread has already run, so after an auto-advance this click only clears pending
        // posts and shows nothing.
        if (isCancelButtonShouldBeEnabled) {
            view.hidePreviewImage();
            view.displayReplayButton();
        }
    }

    @Override
    public void onReplayButtonClicked() {
        Video currentVideo = repository.getCurrentVideo();
        // Replays the current video without moving it between the repository's lists.
        playVideo(currentVideo.getFileURLMobile(), currentVideo.getCategoryID(), currentVideo.getId());
    }

    private void displayNextVideoTimer() {
        // Reached only from stateEnded when getIsLastVideo is false, so index 0 exists.
        Video nextVideo = repository.getNextVideoInfo();
        view.displayPreviewImage(nextVideo.getVideoImage7(), nextVideo.getCaption());
        isThreadShouldBeRun = true;
        isCancelButtonShouldBeEnabled = true;

        // Advances the countdown progress step by step, then plays the next video unless stopped.
        new Thread(() -> {
            // Counts from 1 to 1000, posting a view update and sleeping 5 ms per step.
            nextVideoProgress = 0;
            while (nextVideoProgress < NEXT_VIDEO_PROGRESS && isThreadShouldBeRun) {
                nextVideoProgress += 1;
                handler.post(nextVideoProgressRunnable);
                try {
                    Thread.sleep(5);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // If stopThread cleared the flag mid-count, the next video is never posted.
            if (isThreadShouldBeRun) {
                handler.post(nextVideoRunnable);
            }
        }).start();
    }

    private void stopThread() {
        // Only a running countdown is pushed to its full value in the view.
        if (isThreadShouldBeRun) {
            isThreadShouldBeRun = false;
            view.updateProgress(NEXT_VIDEO_PROGRESS);
        }
        // Drops progress or advance posts already queued by the thread, so a late one cannot
        // overwrite the full value or start the next video.
        handler.removeCallbacks(nextVideoProgressRunnable);
        handler.removeCallbacks(nextVideoRunnable);
    }


    private void playVideo(String videoUrl, String categoryForAnalytics, String videoId) {
        // Every video switched to inside this presenter starts playing at once.
        playVideo(videoUrl, false, categoryForAnalytics, videoId);
    }

    private void playVideo(String videoUrl, boolean paused, String categoryForAnalytics, String videoId) {
        view.hideReplayButton();
        view.displayProgress();
        repository.setVideoUrl(videoUrl);
        repository.setCategoryId(categoryForAnalytics);
        activityPresenter.setCurrVideoCategoryId(categoryForAnalytics);
        activityPresenter.setCurrVideoId(videoId);
        // Closing before displaying rebuilds the player for the new URL.
        view.closePlayer();
        view.displayPlayer();
        // Relies on the caller having already moved the repository's lists to the new video.
        if (repository.getIsLastVideo()) {
            view.disableNextTrackButton();
        } else {
            view.enableNextTrackButton();
        }
        if (repository.getIsFirstVideo()) {
            view.disablePreviousTrackButton();
        } else {
            view.enablePreviousTrackButton();
        }

        // Videos started paused are only prepared and do not report the opened event.
        if (!paused) {
            activityPresenter.reportActionOpenedAnalytics(videoUrl);
        }
        // Autoplay is the inverse of paused.
        view.startPlayingVideo(videoUrl, !paused);
        activityPresenter.reportVideoFromPushAnalytics(videoId);

    }

    @Override
    public String getCurrentVideoUrl() {
        return repository.getVideoUrl();
    }

    @Override
    public String getCurrentVideoId() {
        // Requires a current video to have been set through setFirstVideo, playFirstVideo or
        // navigation.
        return repository.getCurrentVideo().getId();
    }

    @Override
    public String getCurrentVideoImage() {
        return repository.getCurrentVideoImage();
    }

    @Override
    public void activatedKeepScreenAlive() {
        view.activatedKeepScreenAlive();
    }

    @Override
    public void deactivatedKeepScreenAlive() {
        view.deactivatedKeepScreenAlive();
    }

    @Override
    public String getCurrentVideoCategoryId() {
        return repository.getCategoryId();
    }
}
