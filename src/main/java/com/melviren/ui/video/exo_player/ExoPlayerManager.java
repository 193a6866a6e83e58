/*
 * Owns one ExoPlayer instance bound to a PlayerView and forwards its playback states to a
 * presenter. startPlayingVideo records the URL and builds or reuses the player through
 * initializePlayer. It then wraps the URL in a media source from ExoPlayerUtils, prepares it and
 * seeks to the saved position. pausePlayer saves the content position and releases the player, and
 * resumePlaying rebuilds it from mContentUrl, paused at that position. closePlayer releases the
 * player and resets the position to zero. The presenter is told when to keep the screen awake.
 */
package com.melviren.ui.video.exo_player;

import android.content.Context;
import android.net.Uri;
import android.view.View;

import com.melviren.ui.screens.recommended_videos.video_player.VideoPlayerContract;
import com.melviren.utils.L;
import com.melviren.utils.Preconditions;
import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.RenderersFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.audio.AudioAttributes;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.MediaSourceFactory;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;

public class ExoPlayerManager {
    protected RenderersFactory mRenderersFactory;
    protected MediaSourceFactory mMediaSourceFactory;
    protected SimpleExoPlayer mSimpleExoPlayer;

    protected VideoPlayerContract.Presenter mPresenter;
    PlayerView mPlayerView;
    /**
     * Built once in the constructor and shared by every player this manager or a subclass creates.
     */
    protected DataSource.Factory mDataSourceFactory;
     /**
      * Content position in milliseconds used by the next seek; pausePlayer keeps it across a
      * release and closePlayer zeroes it.
      */
     long mContentPosition;
    String mContentUrl;


    public ExoPlayerManager(Context context, PlayerView playerView, VideoPlayerContract.Presenter presenter) {
        mPlayerView = Preconditions.checkNotNull(playerView);
        mPresenter = Preconditions.checkNotNull(presenter);
        initializeDataSourceFactory(context);
    }

    private void initializeDataSourceFactory(Context context) {
        DefaultHttpDataSourceFactory httpDataSourceFactory = ExoPlayerUtils.createDefaultHttpDataSourceFactory(context);
        mDataSourceFactory = ExoPlayerUtils.createDataSourceFactory(context, httpDataSourceFactory);
    }

    public void startPlayingVideo(Context context, String contentUrl, boolean playWhenReady){
        // With a null URL this only logs and returns.
        if (contentUrl == null){
            String errMsg = "contentUrl=" + contentUrl + " mContentUrl=" + mContentUrl + ", mContentPosition: " + mContentPosition;
            L.sendLogToCrashlyticts("ExoPlayerManager", errMsg);
            return;
        }


        mContentUrl = contentUrl;
        initializePlayer(context,playWhenReady);
        // The media source class is chosen from the URL by ExoPlayerUtils.createMediaSource.
        MediaSource mediaSource = ExoPlayerUtils.createMediaSource(mDataSourceFactory, Uri.parse(mContentUrl));
        mSimpleExoPlayer.setMediaSource(mediaSource);
        mSimpleExoPlayer.prepare();
        // Restores the position saved by pausePlayer, or starts at zero on first use or after
        // closePlayer.
        mSimpleExoPlayer.seekTo(mContentPosition);

    }

    public void initializePlayer(Context context, boolean playWhenReady) {
        // An existing player is reused; a new one is built only on the first call or after a
        // release has set the field to null.
        if (mSimpleExoPlayer==null) {
            mRenderersFactory = ExoPlayerUtils.createRenderersFactory(context, false);
            mMediaSourceFactory = new DefaultMediaSourceFactory(mDataSourceFactory);
            mSimpleExoPlayer = new SimpleExoPlayer.Builder(context, mRenderersFactory)
                    .setMediaSourceFactory(mMediaSourceFactory)
                    .build();
        }

        AudioAttributes audioAttributes =new AudioAttributes.Builder()
                .setUsage(C.USAGE_MEDIA)
                .setContentType(C.CONTENT_TYPE_MOVIE)
                .build();

        // Passing true lets the player manage audio focus itself.
        mSimpleExoPlayer.setAudioAttributes(audioAttributes, true);

        mPlayerView.setPlayer(mSimpleExoPlayer);
        mPlayerView.setVisibility(View.VISIBLE);
        mSimpleExoPlayer.addListener(new Player.EventListener() {
            @Override
            public void onPlaybackStateChanged(int state) {
                switch (state) {
                    case Player.STATE_IDLE:
                    {
                        mPlayerView.hideController();
                        mPresenter.stateIdle();
                    }
                    break;
                    case Player.STATE_BUFFERING:
                        mPresenter.stateBuffering();
                        break;
                    case Player.STATE_READY:
                        mPresenter.stateReady();
                        break;
                    // onVideoEnded clears play-when-ready before telling the presenter that
                    // playback ended.
                    case Player.STATE_ENDED:
                        onVideoEnded();
                        break;
                }
            }

            @Override
            public void onIsPlayingChanged(boolean isPlaying) {
                if (isPlaying)
                    mPresenter.activatedKeepScreenAlive();
                else {
                    // A stop caused by buffering keeps the screen awake; any other stop lets it
                    // sleep.
                    if (mSimpleExoPlayer.getPlaybackState() == Player.STATE_BUFFERING)
                        mPresenter.activatedKeepScreenAlive();
                    else
                        mPresenter.deactivatedKeepScreenAlive();
                }
            }
        });
        // Set last, so playback starts once preparation finishes only when playWhenReady is true.
        mSimpleExoPlayer.setPlayWhenReady(playWhenReady);
    }

    public void resumePlaying(Context context){
        // Rebuilds the player from the saved URL without auto-play, seeking to the position saved
        // by pausePlayer.
        startPlayingVideo(context, mContentUrl, false);
    }

    public void pausePlayer() {
        if (mSimpleExoPlayer != null) {
            // Read before release, because the position cannot be queried once the player is gone.
            mContentPosition = mSimpleExoPlayer.getContentPosition();
            releasePlayer();
        }
    }

    public void closePlayer(){
        if (mSimpleExoPlayer != null)
            releasePlayer();

        mPlayerView.setVisibility(View.INVISIBLE);
        // Zeroed so the next startPlayingVideo begins from the start, unlike after pausePlayer.
        mContentPosition = 0;
    }


    private void releasePlayer() {
        mPresenter.deactivatedKeepScreenAlive();
        mSimpleExoPlayer.release();
        // Nulled so pausePlayer and closePlayer skip a second release and initializePlayer builds
        // a fresh player.
        mSimpleExoPlayer=null;
    }

    protected void onVideoEnded() {
        if (mSimpleExoPlayer != null)
            mSimpleExoPlayer.setPlayWhenReady(false);
        else
            L.e("Video player is null");

        mPresenter.stateEnded();
    }

    public void setControllerHideOnTouch(boolean controllerHideOnTouch){
        mPlayerView.setControllerHideOnTouch(controllerHideOnTouch);
    }
}
