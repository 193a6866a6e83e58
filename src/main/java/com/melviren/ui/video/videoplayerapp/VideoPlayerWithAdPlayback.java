/*
 * Lets a single VideoPlayer play both the content video and the ads driven by the IMA SDK. The
 * VideoAdPlayer given to the SDK loads each ad URL into that same player and raises
 * mIsAdDisplayed. One player callback reads that flag to decide where events go: ad events go to
 * the SDK's registered callbacks, and a finished content video goes to the content-complete
 * listener. The two progress sources use the same flag, so only one reports real times at a time.
 * Callers should set the content path first, then call pauseContentForAdPlayback before ads and
 * resumeContentAfterAdPlayback after them.
 */
package com.melviren.ui.video.videoplayerapp;

import android.util.Log;
import android.view.ViewGroup;

import com.melviren.ui.video.videoplayer.VideoPlayer;
import com.melviren.utils.L;
import com.google.ads.interactivemedia.v3.api.AdPodInfo;
import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.google.ads.interactivemedia.v3.api.player.ContentProgressProvider;
import com.google.ads.interactivemedia.v3.api.player.VideoAdPlayer;
import com.google.ads.interactivemedia.v3.api.player.VideoProgressUpdate;

import java.util.ArrayList;
import java.util.List;

class VideoPlayerWithAdPlayback {

    private static final String TAG = "VideoPlayerWithAdPlayback";

    public interface OnContentCompleteListener {
        void onContentComplete();
    }

    private ViewGroup mAdUiContainer;
    private String mContentVideoUrl;
    private VideoPlayer mVideoPlayer;
    private VideoAdPlayer mVideoAdPlayer;
    /**
     * Raised by loadAd and playAd and cleared only in resumeContentAfterAdPlayback; it decides
     * whether player events and progress belong to an ad or to the content.
     */
    private boolean mIsAdDisplayed;
    /**
     * Set when the content, not an ad, plays to its end, so that a later resume stops the player
     * instead of starting the content again.
     */
    private boolean mIsContentComplete;
    /**
     * Content position read from the player before an ad takes over; it starts at 0, so restoring
     * without a save seeks to the start.
     */
    private int mSavedVideoPosition;
    private ContentProgressProvider mContentProgressProvider;
    private OnContentCompleteListener mOnContentCompleteListener;
    /**
     * The ad last passed to loadAd, handed to every forwarded SDK callback so the SDK knows which
     * ad the event is for.
     */
    private AdMediaInfo mCurrentAdMediaInfo;
    /**
     * SDK callbacks added and removed through the VideoAdPlayer; every one is notified in turn
     * while an ad is displayed.
     */
    private final List<VideoAdPlayer.VideoAdPlayerCallback> mAdCallbacks =
            new ArrayList<>(1);

    public VideoPlayerWithAdPlayback(VideoPlayer videoPlayer, ViewGroup adUiContainer) {
        mVideoPlayer = videoPlayer;
        mAdUiContainer = adUiContainer;
        init();
    }

    private void init() {
        mIsAdDisplayed = false;
        mSavedVideoPosition = 0;
        mIsContentComplete = false;

        mVideoAdPlayer =  new VideoAdPlayer() {
            @Override
            public VideoProgressUpdate getAdProgress() {
                // Reports not-ready while no ad is shown or the duration is not yet known (0 or
                // less), so the SDK never reads content times as ad progress.
                if (!mIsAdDisplayed || mVideoPlayer.getDuration() <= 0) {
                    return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
                }
                return new VideoProgressUpdate(mVideoPlayer.getCurrentPosition(),
                        mVideoPlayer.getDuration());
            }

            @Override
            public void loadAd(AdMediaInfo adMediaInfo, AdPodInfo adPodInfo) {
                // The ad replaces the content source in the shared player; the flag is raised here
                // so the ad's onPlay is already routed to the SDK.
                mIsAdDisplayed = true;
                mCurrentAdMediaInfo = adMediaInfo;
                mVideoPlayer.setVideoPath(adMediaInfo.getUrl());
            }

            @Override
            public void playAd(AdMediaInfo adMediaInfo) {
                mIsAdDisplayed = true;
                // Only starts playback, because the source was already set by loadAd, so loadAd
                // has to come first for each ad.
                mVideoPlayer.play();
            }

            @Override
            public void pauseAd(AdMediaInfo adMediaInfo) {
                mVideoPlayer.pause();
            }

            @Override
            public void stopAd(AdMediaInfo adMediaInfo) {
                // Stopping an ad leaves mIsAdDisplayed raised; content comes back only through
                // resumeContentAfterAdPlayback.
                mVideoPlayer.stopPlayback();
            }

            @Override
            public void release() {

            }

            @Override
            public void addCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
                mAdCallbacks.add(videoAdPlayerCallback);
            }

            @Override
            public void removeCallback(VideoAdPlayerCallback videoAdPlayerCallback) {
                mAdCallbacks.remove(videoAdPlayerCallback);
            }

            @Override
            public int getVolume() {
                // Always reports volume 0 to the SDK, whatever the player is doing.
                return 0;
            }
        };

        // Mirror of getAdProgress: not-ready while an ad is shown or the duration is unknown,
        // otherwise the content position and duration.
        mContentProgressProvider = () -> {
            if (mIsAdDisplayed || mVideoPlayer.getDuration() <= 0) {
                return VideoProgressUpdate.VIDEO_TIME_NOT_READY;
            }
            return new VideoProgressUpdate(mVideoPlayer.getCurrentPosition(), mVideoPlayer.getDuration());
        };

        // The one listener on the shared player, routing its events by mIsAdDisplayed.
        mVideoPlayer.addPlayerCallback(new VideoPlayer.PlayerCallback() {
            @Override
            public void onPlay() {
                L.e(TAG, "onPlay");
                if (mIsAdDisplayed) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                        callback.onPlay(mCurrentAdMediaInfo);
                    }
                }
            }

            @Override
            public void onPause() {
                if (mIsAdDisplayed) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                        callback.onPause(mCurrentAdMediaInfo);
                    }
                }
            }

            @Override
            public void onResume() {
                if (mIsAdDisplayed) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                        callback.onResume(mCurrentAdMediaInfo);
                    }
                }
            }

            @Override
            public void onError() {
                L.e(TAG, "onError");
                if (mIsAdDisplayed) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                        callback.onError(mCurrentAdMediaInfo);
                    }
                }
            }

            @Override
            public void onCompleted() {
                // At the end of an ad the SDK gets onEnded for mCurrentAdMediaInfo; at the end of
                // the content the listener runs first and then mIsContentComplete is set, so a
                // following resume will not replay it.
                if (mIsAdDisplayed) {
                    for (VideoAdPlayer.VideoAdPlayerCallback callback : mAdCallbacks) {
                        callback.onEnded(mCurrentAdMediaInfo);
                    }
                } else {
                    if (mOnContentCompleteListener != null) {
                        mOnContentCompleteListener.onContentComplete();
                    }
                    mIsContentComplete = true;
                }
            }

        });

    }

    public void setOnContentCompleteListener(OnContentCompleteListener onContentCompleteListener) {
        this.mOnContentCompleteListener = onContentCompleteListener;
    }

    public void setContentVideoPath(String path) {
        this.mContentVideoUrl = path;
    }


    /**
     * Reads the position from the player now; restorePosition seeks back to this value.
     */
    public void savePosition() {
        mSavedVideoPosition = mVideoPlayer.getCurrentPosition();
    }

    public void restorePosition() {
        mVideoPlayer.seekTo(mSavedVideoPosition);
    }

    public ViewGroup getAdUiContainer() {
        return mAdUiContainer;
    }


    public VideoAdPlayer getVideoAdPlayer() {
        return mVideoAdPlayer;
    }

    public boolean getIsAdDisplayed() {
        return mIsAdDisplayed;
    }

    public ContentProgressProvider getContentProgressProvider()    {
        return mContentProgressProvider;
    }

    public void pauseContentForAdPlayback() {
        // The position is saved before playback stops, so the value comes from the running
        // content.
        savePosition();
        mVideoPlayer.stopPlayback();
    }

    public void resumeContentAfterAdPlayback() {
        L.e(TAG, "resumeContentAfterAdPlayback() called");
        // With a null or empty content path only a warning is logged, and mIsAdDisplayed stays
        // raised.
        if (mContentVideoUrl != null && !mContentVideoUrl.isEmpty()) {
            mIsAdDisplayed = false;
            mVideoPlayer.setVideoPath(mContentVideoUrl);
            // The seek follows setVideoPath so it applies to the content source, not to the last
            // ad.
            restorePosition();
            // If the content had already finished, the player is stopped at the saved position
            // instead of playing again.
            if (!mIsContentComplete) {
                mVideoPlayer.play();
            } else {
                mVideoPlayer.stopPlayback();
            }
        } else {
            Log.w("ImaExample", "No content mUrl specified.");
        }
    }

}
