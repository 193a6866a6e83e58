/*
 * Wraps VideoView with a three-state playback tracker and a list of callbacks. play, pause,
 * completion and error each set the state and notify every registered callback in the order added;
 * stopPlayback only resets the state. The state seen before play decides whether callbacks get
 * onResume or onPlay.
 */
package com.melviren.ui.video.videoplayer;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

import java.util.ArrayList;
import java.util.List;

/**
 * VideoPlayer on a VideoView. getDuration, getCurrentPosition, setVideoPath and seekTo are
 * VideoView's own.
 */
public class SampleVideoPlayer extends VideoView implements VideoPlayer {

    private enum PlaybackState {
        STOPPED, PAUSED, PLAYING
    }

    private PlaybackState mPlaybackState = PlaybackState.STOPPED;
    /**
     * Callbacks are only ever added, with no way to remove one, so each stays notified for the
     * player's lifetime.
     */
    private final List<PlayerCallback> mVideoPlayerCallbacks = new ArrayList<>(1);

    public SampleVideoPlayer(Context context) {
        super(context);
        init();
    }

    public SampleVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setOnCompletionListener(mp -> {
            // Completion resets to STOPPED, so the next play reports onPlay rather than onResume.
            mPlaybackState = PlaybackState.STOPPED;
            for (PlayerCallback callback : mVideoPlayerCallbacks) {
                callback.onCompleted();
            }
        });

        // Returning true keeps VideoView from showing its own error dialog. The callbacks decide.
        setOnErrorListener((mp, what, extra) -> {
            mPlaybackState = PlaybackState.STOPPED;
            for (PlayerCallback callback : mVideoPlayerCallbacks) {
                callback.onError();
            }
            return true;
        });
    }

    /**
     * Starts or resumes playback. A paused player reports onResume, a stopped one onPlay.
     */
    @Override
    public void play() {
        start();
        // The old state is taken before the update, so every callback in the loop gets the same
        // choice of event.
        PlaybackState previousState = mPlaybackState;
        mPlaybackState = PlaybackState.PLAYING;
        for (PlayerCallback callback : mVideoPlayerCallbacks) {
            if (previousState == PlaybackState.PAUSED) {
                callback.onResume();
            } else {
                callback.onPlay();
            }
        }
    }

    @Override
    public void pause() {
        super.pause();
        mPlaybackState = PlaybackState.PAUSED;
        for (PlayerCallback callback : mVideoPlayerCallbacks) {
            callback.onPause();
        }
    }

    @Override
    public void stopPlayback() {
        // No callback is told about this stop.
        super.stopPlayback();
        mPlaybackState = PlaybackState.STOPPED;
    }

    @Override
    public void addPlayerCallback(PlayerCallback callback) {
        mVideoPlayerCallbacks.add(callback);
    }
}
