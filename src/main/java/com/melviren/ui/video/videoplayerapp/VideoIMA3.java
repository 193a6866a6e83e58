package com.melviren.ui.video.videoplayerapp;

import android.os.Bundle;

import com.google.ads.interactivemedia.v3.api.AdDisplayContainer;
import com.google.ads.interactivemedia.v3.api.AdErrorEvent;
import com.google.ads.interactivemedia.v3.api.AdEvent;
import com.google.ads.interactivemedia.v3.api.AdsLoader;
import com.google.ads.interactivemedia.v3.api.AdsManager;
import com.google.ads.interactivemedia.v3.api.AdsRequest;
import com.google.ads.interactivemedia.v3.api.ImaSdkFactory;
import com.melviren.data.entities.ShareObject;
import com.melviren.ui.video.BaseVideo;
import com.melviren.ui.video.exo_player.AdTagProvider;
import com.melviren.ui.video.videoplayer.SampleVideoPlayer;
import com.melviren.ui.video.videoplayer.VideoPlayer;
import com.melviren.utils.L;
import com.melviren.utils.Utils;
import com.syterio.one.R;

/**
 * The legacy video screen opened by VideoHelper.playVideo. Plays the "url" extra on one
 * VideoPlayer shared with IMA ads, and closes once the content and its ads are done.
 */
public class VideoIMA3 extends BaseVideo implements AdEvent.AdEventListener, AdErrorEvent.AdErrorListener {

    private static final String TAG = "VideoIMA3";

    private SampleVideoPlayer mSampleVideoPlayer;
    private VideoPlayerWithAdPlayback mVideoPlayerWithAdPlayback;
    private AdsLoader mAdsLoader;
    private AdsManager mAdsManager;
    private boolean mIsContentCompleted;
    // Set in onPause when content was playing, so onResume plays it again.
    private boolean mResumeContentOnResume;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_ima3);

        mProgressBar = findViewById(R.id.video_ima3_progress_bar);
        mSampleVideoPlayer = findViewById(R.id.video_ima3_player);
        mVideoPlayer = mSampleVideoPlayer;
        mAdUIContainer = findViewById(R.id.video_ima3_ad_ui_container);

        mCurrentContentURL = getIntent().getStringExtra("url");
        shareObject = getIntent().getParcelableExtra("ShareObject");

        reportVideoAndSetCompleteListener(this);
        mCompletedListener.showProgressBar(true);

        mVideoPlayerWithAdPlayback = new VideoPlayerWithAdPlayback(mVideoPlayer, mAdUIContainer);
        mVideoPlayerWithAdPlayback.setContentVideoPath(mCurrentContentURL);
        mVideoPlayerWithAdPlayback.setOnContentCompleteListener(this::onContentCompleted);

        mVideoPlayer.addPlayerCallback(new VideoPlayer.PlayerCallback() {
            @Override
            public void onPlay() {
                mCompletedListener.showProgressBar(false);
            }

            @Override
            public void onPause() {
            }

            @Override
            public void onResume() {
            }

            // Ad errors reach IMA through VideoPlayerWithAdPlayback. Content that cannot play
            // closes the screen.
            @Override
            public void onError() {
                if (!mVideoPlayerWithAdPlayback.getIsAdDisplayed()) {
                    mCompletedListener.onComplete();
                }
            }

            @Override
            public void onCompleted() {
            }
        });

        // Same rule as ExoPlayerManagerWithAds: a URL containing "ad=0" plays without ads.
        if (mCurrentContentURL != null && mCurrentContentURL.contains("ad=0")) {
            mVideoPlayerWithAdPlayback.resumeContentAfterAdPlayback();
        } else {
            requestAds(getIntent().getStringExtra("contextual"));
        }
    }

    /**
     * Content starts when IMA asks to resume it: after the pre-roll, or at once when no ad comes.
     */
    private void requestAds(String articleId) {
        ImaSdkFactory sdkFactory = ImaSdkFactory.getInstance();
        AdDisplayContainer adDisplayContainer = ImaSdkFactory.createAdDisplayContainer(
                mVideoPlayerWithAdPlayback.getAdUiContainer(), mVideoPlayerWithAdPlayback.getVideoAdPlayer());
        mAdsLoader = sdkFactory.createAdsLoader(this, sdkFactory.createImaSdkSettings(), adDisplayContainer);
        mAdsLoader.addAdErrorListener(this);
        mAdsLoader.addAdsLoadedListener(adsManagerLoadedEvent -> {
            mAdsManager = adsManagerLoadedEvent.getAdsManager();
            mAdsManager.addAdErrorListener(VideoIMA3.this);
            mAdsManager.addAdEventListener(VideoIMA3.this);
            mAdsManager.init();
        });

        // This screen has no video category, so the general ad unit is used.
        String contextual = Utils.getCanonicalUrlByArticleId(articleId);
        AdsRequest request = sdkFactory.createAdsRequest();
        request.setAdTagUrl(AdTagProvider.getAdUrlByCategoryId(null, contextual).toString());
        request.setContentUrl(contextual);
        request.setContentProgressProvider(mVideoPlayerWithAdPlayback.getContentProgressProvider());
        mAdsLoader.requestAds(request);
    }

    @Override
    public void onAdEvent(AdEvent adEvent) {
        L.i(TAG, "onAdEvent " + adEvent.getType());
        switch (adEvent.getType()) {
            case LOADED:
                mAdsManager.start();
                break;
            case CONTENT_PAUSE_REQUESTED:
                mVideoPlayerWithAdPlayback.pauseContentForAdPlayback();
                break;
            case CONTENT_RESUME_REQUESTED:
                mVideoPlayerWithAdPlayback.resumeContentAfterAdPlayback();
                break;
            case ALL_ADS_COMPLETED:
                destroyAdsManager();
                finishIfCompleted();
                break;
            default:
                break;
        }
    }

    /**
     * Any ad error gives up the ads and plays (or keeps) the content.
     */
    @Override
    public void onAdError(AdErrorEvent adErrorEvent) {
        L.e(TAG, "onAdError " + adErrorEvent.getError().getMessage());
        destroyAdsManager();
        mVideoPlayerWithAdPlayback.resumeContentAfterAdPlayback();
        finishIfCompleted();
    }

    private void onContentCompleted() {
        mIsContentCompleted = true;
        mCompletedListener.onContentComplete();
        // Lets IMA play a post-roll, if the ad response has one.
        if (mAdsLoader != null) {
            mAdsLoader.contentComplete();
        }
        finishIfCompleted();
    }

    /**
     * The screen closes once the content is done and no ads are pending.
     */
    private void finishIfCompleted() {
        if (mIsContentCompleted && mAdsManager == null) {
            mCompletedListener.onComplete();
        }
    }

    private void destroyAdsManager() {
        if (mAdsManager != null) {
            mAdsManager.destroy();
            mAdsManager = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mAdsManager != null && mVideoPlayerWithAdPlayback.getIsAdDisplayed()) {
            mAdsManager.resume();
        } else if (mResumeContentOnResume) {
            mResumeContentOnResume = false;
            mVideoPlayerWithAdPlayback.restorePosition();
            mVideoPlayer.play();
        }
    }

    @Override
    protected void onPause() {
        if (mAdsManager != null && mVideoPlayerWithAdPlayback.getIsAdDisplayed()) {
            mAdsManager.pause();
        } else if (mSampleVideoPlayer.isPlaying()) {
            mVideoPlayerWithAdPlayback.savePosition();
            mVideoPlayer.pause();
            mResumeContentOnResume = true;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        destroyAdsManager();
        if (mAdsLoader != null) {
            mAdsLoader.release();
        }
        mSampleVideoPlayer.stopPlayback();
        // The player and container fields are static; drop them when they are this screen's.
        if (mVideoPlayer == mSampleVideoPlayer) {
            mVideoPlayer = null;
            mAdUIContainer = null;
        }
        super.onDestroy();
    }
}
