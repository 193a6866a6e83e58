/*
 * Implements the parts of the screen presenter that need no subclass data. Orientation and
 * list-click events are forwarded to the view, and analytics and current-id calls are forwarded to
 * the repository. At startup it switches to landscape display if needed, then adds the list and
 * player fragments. A video start event is reported only when its id differs from the previous
 * one, tracked in a static field shared by all instances.
 */
package com.melviren.ui.screens.recommended_videos.base;

import android.content.Context;

import com.melviren.data.entities.FlowRequest;
import com.melviren.data.entities.video.Video;
import com.melviren.utils.AnalyticsReporter;
import com.melviren.utils.Preconditions;
import com.syterio.one.R;

/**
 * Presenter which displays and manages ordered list of video entries for Video player view.
 * It supports orientation changing, plays selected video item, uses repository to retrieve data.
 * The main logic should be implemented in subclasses of this type.
 */
public abstract class RecommendedVideosBasePresenter implements RecommendedVideosContract.Presenter {
    protected final RecommendedVideosContract.View view;
    protected final RecommendedVideosContract.Repository repository;

    /**
     * Static, so the last reported id outlives a single presenter instance and a new presenter
     * showing the same video does not report it again.
     */
    static String previouslyReportedVideoId;

    protected RecommendedVideosBasePresenter(RecommendedVideosContract.View view,
            RecommendedVideosContract.Repository repository) {
        this.view = Preconditions.checkNotNull(view);
        this.repository = Preconditions.checkNotNull(repository);
    }

    @Override
    public void onScreenOrientationChangedToLandscape() {
        view.displayLandscapeScreenVideo();
    }

    @Override
    public void onScreenOrientationChangedToPortrait() {
        view.displayPortraitScreenVideo();
    }

    @Override
    public void onListItemClicked(int position) {
        view.onListItemClicked(position);
    }

    @Override
    public void changeOrientationToLandscape() {
        view.changeOrientationToLandscape();
    }

    @Override
    public void changeOrientationToPortrait() {
        view.changeOrientationToPortrait();
    }

    @Override
    public void displayVideoInfo(Video videoData) {
        view.displayVideoInfo(videoData);
    }

    /**
     * Only landscape needs action at startup; portrait leaves the view as laid out.
     */
    protected void handleStartUpOrientation(boolean isPortrait) {
        if (!isPortrait) {
            view.displayLandscapeScreenVideo();
        }
    }

    protected void displayFragments(Context context) {
        // R.bool.is_portrait is a resource, so its value follows the resource qualifiers of the
        // current configuration, not a sensor reading.
        boolean isPortrait = context.getResources().getBoolean(R.bool.is_portrait);
        handleStartUpOrientation(isPortrait);
        view.displayRecommendedVideosListFragment();
        view.displayVideoPlayerFragment();
    }

    @Override
    public void reportActionOpenedAnalytics(String title) {
        repository.reportActionOpenedAnalytics(title);
    }

    @Override
    public void reportActionItemSelectedAnalytics(int position) {
        repository.reportActionItemSelectedAnalytics(position);
    }

    @Override
    public void reportActionFinishedAnalytics() {
        repository.reportActionFinishedAnalytics();
    }

    @Override
    public void reportEventVodPageViewAnalytics(final String type) {
        // Only the type varies; the page path is fixed and the first argument is always null.
        AnalyticsReporter.reportPage(null, "/ONE/Page/Tab/Video_Native", type);
    }

    @Override
    public void setCurrVideoCategoryId(String id) {
        repository.setCurrVideoCategoryId(id);
    }

    @Override
    public void setCurrVideoId(String id) {
        repository.setCurrVideoId(id);
    }

    @Override
    public void reportVideoFromPushAnalytics(String videoId){
        if(videoId != null) {
            // The notification id is an int, so it is compared as its decimal string; after a
            // match, FlowRequest.resetsNotificationVideoId is called once the push event is sent.
            if (videoId.equals(Integer.toString(FlowRequest.sNotificationVideoId))) {
                sendVideoAnalyticsIfNeeded("VideoFromPush", "VideoPlayer/Content_Start", videoId);
                FlowRequest.resetsNotificationVideoId();
            } else {
                sendVideoAnalyticsIfNeeded("VideoNotFromPush", "VideoPlayer/Content_Start", videoId);
            }
        }
    }

    void sendVideoAnalyticsIfNeeded(String type, String customIdentifier, String articleId) {
        // Reports only when the id differs from the last one, but always stores it: ids a, a, b
        // report a and b once each. articleId must be non-null because equals is called on it.
        if (!articleId.equals(previouslyReportedVideoId)) {
            AnalyticsReporter.reportVideoEvent(type, customIdentifier, articleId);
        }
        previouslyReportedVideoId = articleId;
    }
}
