/*
 * Shows a video player container above a videos list container and forwards most presenter
 * requests to a VideoViewOperator, which handles the fragments and playback. onCreate runs its
 * steps in a fixed order, and initializeViews must run before setCloseAnimation because the swipe
 * helper needs contentContainer. On rotation the activity resizes the player and content
 * containers itself, keeping their portrait sizes from the first switch to landscape. In portrait,
 * dragging the player container down moves the whole content with it, and letting go in the lower
 * half of the screen closes the activity.
 */
package com.melviren.ui.screens.recommended_videos.recommended_videos;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.melviren.data.entities.video.Category;
import com.melviren.data.entities.video.Video;
import com.melviren.ui.base.VideosBaseActivity;
import com.melviren.ui.screens.recommended_videos.VideoViewOperator;
import com.melviren.ui.screens.recommended_videos.base.RecommendedVideosContract;
import com.melviren.utils.ScreenSizeUtil;
import com.melviren.utils.Utils;
import com.syterio.one.R;

import java.util.ArrayList;
import java.util.List;

public class RecommendedVideosActivity extends VideosBaseActivity implements
        RecommendedVideosContract.View, View.OnTouchListener {

    private ViewGroup contentContainer;
    private FrameLayout videoPlayerContainer;
    private FrameLayout videosListContainer;
    private RecommendedVideosContract.Presenter presenter;
    /**
     * Player container params taken at the first switch to landscape, using the player's height at
     * that moment, so that portrait can bring it back.
     */
    private LinearLayout.LayoutParams playerContainerPortParams;
    private VideoViewOperator videoViewOperator = new VideoViewOperator();
    private SwipeGestureHelper swipeGestureHelper;
    /**
     * Article id from the "contextual" extra; it may be null and is passed to the player fragment
     * when that fragment is shown.
     */
    private String mArticleId;
    /**
     * Portrait height of contentContainer, where 0 means not yet taken. SwipeGestureHelper also
     * writes it on its first touch, so the landscape switch and the swipe release restore the same
     * value.
     */
    private int contentHeight = 0;
    private int contentWidth = 0;
    /**
     * Full-size player params, reused on every switch to landscape.
     */
    private LinearLayout.LayoutParams playerContainerLandParams = new LinearLayout.LayoutParams(
            LinearLayout.LayoutParams.MATCH_PARENT,
            LinearLayout.LayoutParams.MATCH_PARENT);

    private final String TAG = RecommendedVideosActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recommended_videos);
        Utils.setStatusBarColor(this);
        // Read before the fragments are set up, because displayVideoPlayerFragment passes it on
        // later.
        mArticleId = getIntent().getStringExtra("contextual");
        videoViewOperator.initializeOrientationComponents(this);
        initializeFragments();
        initializeViews();
        initializePresenter();
        setWindowAnimations();
        // Swipe-to-close is skipped on API 26 only. There swipeGestureHelper stays null and
        // onTouch returns false.
        if (Build.VERSION.SDK_INT != Build.VERSION_CODES.O) {
            setCloseAnimation();
        }
    }

    private void initializeFragments() {
        videoViewOperator.initializeFragments(getSupportFragmentManager());
    }

    private void initializeViews() {
        contentContainer = findViewById(R.id.content_layout);
        videoPlayerContainer = findViewById(R.id.video_player_container);
        videosListContainer = findViewById(R.id.videos_list_container);
    }

    private void setCloseAnimation() {
        int screenHeight = ScreenSizeUtil.getScreenHeight(this);
        // The screen height sets the release threshold (half of it) and the slide-off distance.
        swipeGestureHelper = new SwipeGestureHelper(screenHeight, contentContainer);
        // Only the player container listens, so a drag must start on the player.
        videoPlayerContainer.setOnTouchListener(this);
    }

    private void initializePresenter() {
        final String videoUrl = getIntent().getStringExtra("url");
        final String videoId = getIntent().getStringExtra("video_id");
        // Without a network connection or a non-empty URL the screen closes at once and no
        // presenter is created.
        if (!Utils.isOnline(this) || videoUrl == null || videoUrl.isEmpty()) {
            finish();
        } else {
            RecommendedVideosContract.Repository repository = new RecommendedVideosRepository(
                    videoId,
                    videoUrl);
            presenter = new RecommendedVideosPresenter(this, repository);
            presenter.start(this);
        }
    }

    private void setWindowAnimations() {
        // Below Lollipop the exit is styled through the window animation. From Lollipop on,
        // overrideCloseAnimation handles it instead.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getAttributes().windowAnimations = R.style.VideoPlayerScreenAnimation;
        }
    }

    @Override
    public RecommendedVideosContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    protected void onStart() {
        super.onStart();
        getPresenter().reportActionFinishedAnalytics();
        getPresenter().reportEventVodPageViewAnalytics("VideoPlayer");
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        videoViewOperator.removeCallbacks();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        videoViewOperator.changeConfiguration(newConfig, presenter);
    }

    @Override
    public void displayVideoPlayerFragment() {
        videoViewOperator.displayVideoPlayerFragment(mArticleId);
    }

    @Override
    public void displayRecommendedVideosListFragment() {
        videoViewOperator.displayRecommendedVideosListFragment();
    }

    @Override
    public void playVideo(String videoUrl, Video videoInfo) {
        videoViewOperator.playVideo(videoUrl, videoInfo);
    }

    @Override
    public void onListItemClicked(int position) {
        videoViewOperator.playVideoAtPosition(position);
    }

    @Override
    public void changeOrientationToLandscape() {
        videoViewOperator.changeOrientationToLandscape(this);
    }

    @Override
    public void changeOrientationToPortrait() {
        videoViewOperator.changeOrientationToPortrait(this);
    }

    @Override
    public void displayVideoInfo(Video videoInfo) {
        videoViewOperator.displayVideoInfo(videoInfo);
    }

    @Override
    public void notifyFirstVideoInfoFetched(Video video) {
        videoViewOperator.notifyFirstVideoInfoFetched(video);
    }

    @Override
    public void notifyRecommendedVideosListFetched(ArrayList<Video> videoList) {
        videoViewOperator.notifyRecommendedVideosListFetched(videoList);
    }

    @Override
    public void notifyCategoriesFetched(List<Category> categoriesList) {
        videoViewOperator.notifyCategoriesFetched(categoriesList);
    }

    /**
     * Only logs; nothing is paused here.
     */
    @Override
    public void pausePlayer() {
        Log.d(TAG, "pausePlayer: ");
    }

    @Override
    public void displayLandscapeScreenVideo() {
        // These values are taken once, before this method changes any size. Later landscape
        // switches reuse the first values.
        if (playerContainerPortParams == null) {
            playerContainerPortParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    videoPlayerContainer.getHeight());
        }
        if (contentHeight == 0) {
            contentHeight = contentContainer.getHeight();
        }
        if (contentWidth == 0) {
            contentWidth = contentContainer.getWidth();
        }

        // The content height is set to the width taken on the first call, for example 1080 for a
        // container taken at 1080×1600, and the player container fills it.
        contentContainer.getLayoutParams().height = contentWidth;
        videoPlayerContainer.setLayoutParams(playerContainerLandParams);
        videoViewOperator.displayLandscapeScreenVideo(videosListContainer, this);
    }

    @Override
    public void displayPortraitScreenVideo() {
        // Sizes are restored only after a landscape switch has taken both values. Otherwise the
        // inflated layout is left unchanged.
        if (playerContainerPortParams != null && contentHeight != 0) {
            videoPlayerContainer.setLayoutParams(playerContainerPortParams);
            contentContainer.getLayoutParams().height = contentHeight;
        }

        videoViewOperator.displayPortraitScreenVideo(videosListContainer, this);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // On Lollipop and later the exit slides downward using from_top_to_bottom.
        overrideCloseAnimation(true);
    }

    /**
     * Closes after a swipe with no exit animation, because the content has already slid off the
     * screen.
     */
    private void onDownSwiped() {
        super.onBackPressed();
        overrideCloseAnimation(false);
    }

    private void overrideCloseAnimation(boolean flag) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            overridePendingTransition(0, flag ? R.anim.from_top_to_bottom : 0);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Before setCloseAnimation runs, or on API 26, there is no helper, so touches are not
        // handled here.
        if (swipeGestureHelper != null) {
            return swipeGestureHelper.onTouch(v, event);
        }
        return false;
    }

    /**
     * Drags contentContainer vertically by changing its top margin, never above the margin it had
     * at touch down. On release it either animates the content back or slides it off and closes
     * the screen. It writes the activity's contentHeight on the first touch.
     */
    class SwipeGestureHelper {

        private FrameLayout.LayoutParams contentContainerParams;
        private ViewGroup draggableObject;
        private int screenHeight;
        private int firstInternalTouchY;
        private boolean firstCall = true;
        private int contentLastTopMargin = 0;

        SwipeGestureHelper(int screenHeight, ViewGroup draggableObject) {
            this.screenHeight = screenHeight;
            this.draggableObject = draggableObject;
        }

        boolean onTouch(View v, MotionEvent event) {
            // Only portrait touches drag; in landscape the event is ignored.
            if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                // Raw screen coordinates are used, so the value does not shift as the dragged view
                // moves under the finger.
                int currentTouchY = (int) event.getRawY();
                contentContainerParams = (FrameLayout.LayoutParams) draggableObject.getLayoutParams();
                if (firstCall) {
                    contentHeight = draggableObject.getHeight();
                    firstCall = false;
                }
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Keeps the finger's offset from the margin. For example, a touch at 400
                        // with margin 0 gives 400, and a later move to 650 sets the margin to 250.
                        firstInternalTouchY = currentTouchY - contentContainerParams.topMargin;
                        contentLastTopMargin = contentContainerParams.topMargin;
                        break;
                    case MotionEvent.ACTION_MOVE:
                        int newTopMargin = currentTouchY - firstInternalTouchY;
                        // Dragging above the starting margin is clamped: a move to 300 would give
                        // -100, so the margin stays at 0.
                        contentContainerParams.topMargin = newTopMargin <= contentLastTopMargin ? contentLastTopMargin : newTopMargin;
                        break;
                    case MotionEvent.ACTION_UP:
                        // Released in the upper half: slide back; otherwise slide off screen and close
                        int margin =
                                currentTouchY <= screenHeight / 2 ?
                                        -contentContainerParams.topMargin :
                                        screenHeight;
                        // The height is reset to the value taken on the first touch before the
                        // animation starts.
                        ViewGroup.LayoutParams params = draggableObject.getLayoutParams();
                        params.height = contentHeight;
                        draggableObject.animate()
                                .translationY(margin)
                                .setDuration(300)
                                .withEndAction(
                                        () -> {
                                            // A positive target means the view was sent off
                                            // screen. For example, releasing at 1200 on a
                                            // 1920-pixel screen is past 960, so the view moves by
                                            // 1920 and the screen closes.
                                            if (margin > 0) {
                                                onDownSwiped();
                                            } else {
                                                contentLastTopMargin = contentContainerParams.topMargin;
                                            }
                                        }
                                )
                                .start();
                        break;
                }

                // Applies the margin change made through the params object.
                draggableObject.requestLayout();
            }
            // The event is never consumed, so the container's own touch handling still runs.
            return false;
        }
    }

}
