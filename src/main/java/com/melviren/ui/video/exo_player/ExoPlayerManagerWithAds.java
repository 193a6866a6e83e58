/*
 * Adds client-side ads to the player manager through the IMA extension. Each start builds a fresh
 * player whose media source factory supplies an ads loader and uses the PlayerView for ad UI. URLs
 * containing "ad=0" play without ads through the base class. Other URLs get an ad tag from
 * AdTagProvider, built from the presenter's category and the canonical article URL. One ads loader
 * is kept while the ad tag stays the same, and closePlayer releases it.
 */
package com.melviren.ui.video.exo_player;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.widget.FrameLayout;

import com.melviren.ui.screens.recommended_videos.video_player.VideoPlayerContract;
import com.melviren.utils.L;
import com.melviren.utils.Utils;
import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.ext.ima.ImaAdsLoader;
import com.google.android.exoplayer2.source.DefaultMediaSourceFactory;
import com.google.android.exoplayer2.source.ads.AdsLoader;
import com.google.android.exoplayer2.ui.PlayerView;

public class ExoPlayerManagerWithAds extends ExoPlayerManager{
    private static final String TAG = "ExoPlayerManagerWithAds";

    /**
     * Canonical URL for the article, passed to AdTagProvider as the description URL.
     */
    private String mContextual;

    private Uri mAdTag;
    private ImaAdsLoader mAdsLoader;

    public ExoPlayerManagerWithAds(Context context, PlayerView playerView, VideoPlayerContract.Presenter presenter, String contextual) {
        super(context, playerView, presenter);
        initContextual(contextual);
    }

    public void initContextual(String articleId){
        Log.d(TAG, "initContextual: articleId = " + articleId);
        mContextual  = Utils.getCanonicalUrlByArticleId(articleId);
    }

    @Override
    public void startPlayingVideo(Context context, String contentUrl, boolean playWhenReady){
        // A new player is built on every call, before either branch.
        initializePlayer(context,playWhenReady);

        mContentUrl = contentUrl;
        // Any URL containing the text ad=0 skips ads and goes through the base startPlayingVideo
        // with a plain media source.
        if (contentUrl.contains("ad=0")) {
            super.startPlayingVideo(context, contentUrl, playWhenReady);
        } else {
            // The tag is stored in mAdTag before prepare. getAdsLoader, invoked by the media
            // source factory with this same URI, therefore keeps any existing ads loader.
            mAdTag = AdTagProvider.getAdUrlByCategoryId(mPresenter.getCurrentVideoCategoryId(), mContextual);
            MediaItem mediaItem =
                    new MediaItem.Builder()
                            .setUri(contentUrl)
                            .setAdTagUri(mAdTag)
                            .build();
            mSimpleExoPlayer.setMediaItem(mediaItem);
            mSimpleExoPlayer.prepare();
            mSimpleExoPlayer.seekTo(mContentPosition);
        }
    }

    @Override
    public void initializePlayer(Context context, boolean playWhenReady) {
        // Unlike the base class, a new player is always built here with an ads-aware media source
        // factory. The base call then finds the player non-null and only configures it.
        if (mSimpleExoPlayer != null) {
            mSimpleExoPlayer.release();
        }
        mRenderersFactory = ExoPlayerUtils.createRenderersFactory(context, false);
        mMediaSourceFactory = new DefaultMediaSourceFactory(mDataSourceFactory)
                .setAdsLoaderProvider(adsConfiguration -> getAdsLoader(adsConfiguration.adTagUri))
                .setAdViewProvider(mPlayerView);
        mSimpleExoPlayer = new SimpleExoPlayer.Builder(context, mRenderersFactory)
                .setMediaSourceFactory(mMediaSourceFactory)
                .build();
        super.initializePlayer(context, playWhenReady);
    }

    private AdsLoader getAdsLoader(Uri adTagUri) {
        // The ads loader is reused for multiple playbacks, so that ad playback can resume.
        if (!adTagUri.equals(mAdTag)) {

            releaseAdsLoader();// The ad tag URI has changed. In a real player it may be necessary
            // to wait for the current ad group to finish before making this change
            // and releasing the ads loader.
            mAdTag = adTagUri;
        }
        if (mAdsLoader == null) {
            mAdsLoader = new ImaAdsLoader.Builder(/* context= */ mPlayerView.getContext())
                    .build();
        }
        // Re-bound on every call, because initializePlayer replaces the player on each start.
        mAdsLoader.setPlayer(mSimpleExoPlayer);
        return mAdsLoader;
    }

    private void releaseAdsLoader() {
        if (mAdsLoader != null) {
            // Release the ads loader to free resources.
            mAdsLoader.release();
            mAdsLoader = null;
            mAdTag = null;
            // Removes ad views that the released loader left in the PlayerView overlay.
            FrameLayout overlayFrameLayout = mPlayerView.getOverlayFrameLayout();
            if (overlayFrameLayout != null)
                overlayFrameLayout.removeAllViews();
        }
    }

    @Override
    public void pausePlayer() {
        super.pausePlayer();
        if (mPlayerView != null)
            mPlayerView.onPause();
    }

    @Override
    public void closePlayer() {
        super.closePlayer();
        releaseAdsLoader();
    }

    @Override
    public void resumePlaying(Context context) {
        // With an ads loader, resuming goes through the ad-aware start; otherwise the plain base
        // start is used, and a null URL first logs connectivity and player state.
        if (mAdsLoader != null){
           startPlayingVideo(context, mContentUrl, false);
        } else {
            if (mContentUrl == null) {
                L.sendLogToCrashlyticts("isOnline: ", Utils.isOnline(context) + "");
                L.sendLogToCrashlyticts("player", mSimpleExoPlayer == null ? "player is null" : ("isLoading? " + mSimpleExoPlayer.isLoading() + ", isPlayingAd? " + mSimpleExoPlayer.isPlayingAd()));
            }
            super.startPlayingVideo(context, mContentUrl, false);
        }
    }
}
