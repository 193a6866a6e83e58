package com.melviren.ui.video.videoplayer;

/**
 * A player that plays one video path at a time and reports its playback events. Times are in ms.
 */
public interface VideoPlayer {

    int getDuration();

    int getCurrentPosition();

    void setVideoPath(String videoUrl);

    void play();

    void pause();

    void stopPlayback();

    void seekTo(int videoPosition);

    void addPlayerCallback(PlayerCallback callback);

    interface PlayerCallback {
        void onPlay();

        void onPause();

        void onResume();

        void onError();

        void onCompleted();
    }
}
