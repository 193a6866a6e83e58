/*
 * Hosts the VOD tab. It builds the player and list child fragments through a VideoViewOperator,
 * creates a VodListPresenter when the device is online, and forwards each view call from the
 * presenter to that operator. onCreateView must keep its order: orientation parts and child
 * fragments first, then the views, then the presenter, and the promo banner last because it reads
 * its URLs through the presenter. Offline no presenter is created, so the promo stays hidden and
 * onStart skips its analytics event. The host activity must implement OnVodListFragmentListener,
 * which is told to show or hide its action bar and bottom banner when the video enters or leaves
 * full screen.
 */
package com.melviren.ui.screens.recommended_videos.vod;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import com.bumptech.glide.Glide;
import com.melviren.data.entities.video.Category;
import com.melviren.data.entities.video.Video;
import com.melviren.ui.base.MyFragment;
import com.melviren.ui.screens.recommended_videos.VideoViewOperator;
import com.melviren.ui.screens.recommended_videos.base.RecommendedVideosContract;
import com.melviren.ui.screens.recommended_videos.video_player.VideoPlayerFragment;
import com.melviren.utils.DialogHelper;
import com.melviren.utils.Utils;
import com.syterio.one.R;

import java.util.ArrayList;
import java.util.List;

public class VodListFragment extends MyFragment implements RecommendedVideosContract.ViewVOD {

    /**
     * These argument keys are read back in initializeFragments and initializePresenter.
     */
    public static final String TRANSITION_SHOWN_ARG = "transition_shown";
    public static final String FIRST_VIDEO_ID = "first_video_id";

    private VideoViewOperator videoViewOperator = new VideoViewOperator();
    private ImageView promoImageView;
    private FrameLayout videosListContainer;
    private RecommendedVideosContract.Presenter presenter;
    private OnVodListFragmentListener callback;

    /**
     * A null or "0" firstVideoId later makes the presenter prepare and pause its first video
     * instead of playing it.
     */
    public static VodListFragment newInstance(boolean isTransitionShown, String firstVideoId) {
        VodListFragment vodListFragment = new VodListFragment();
        Bundle bundle = new Bundle();
        bundle.putBoolean(TRANSITION_SHOWN_ARG, isTransitionShown);
        bundle.putString(FIRST_VIDEO_ID, firstVideoId);
        vodListFragment.setArguments(bundle);
        return vodListFragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The cast throws ClassCastException when the host does not implement the listener, so
        // attaching to any other activity fails here.
        callback = (OnVodListFragmentListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_vod_list, container, false);
        videoViewOperator.initializeOrientationComponents(getActivity());
        initializeFragments();
        initializeViews(rootView);
        initializePresenter();
        addPromoIfNeed();
        return rootView;
    }

    /**
     * This is called again from displayPortraitScreenVideo, so it must be able to show the banner
     * as well as hide it.
     */
    private void addPromoIfNeed() {
            // No presenter exists when the device was offline on creation
            if (getPresenter() == null) {
                promoImageView.setVisibility(View.GONE);
                return;
            }
            String vodPromoImageUrl = ((RecommendedVideosContract.PresenterVOD) getPresenter()).getVodPromoImageUrl();
            final String vodPromoLinkUrl = ((RecommendedVideosContract.PresenterVOD) getPresenter()).getVodPromoLinkUrl();
            if (Utils.isValidString(vodPromoImageUrl) && Utils.isValidString(vodPromoLinkUrl)) {
                Glide.with(getActivity()).load(vodPromoImageUrl).into(promoImageView);
                // The click handler captures the link URL read above, so a later change to the
                // configured link only takes effect on the next call to this method.
                promoImageView.setOnClickListener(view -> Utils.openExternalUrl(getActivity(), vodPromoLinkUrl));
                promoImageView.setVisibility(View.VISIBLE);
            } else {
                promoImageView.setVisibility(View.GONE);
            }
    }

    private void initializeFragments() {
        // The player fragment must exist before the cast on the next line. The transition flag
        // defaults to false when the argument is absent.
        videoViewOperator.initializeFragments(getChildFragmentManager());
        ((VideoPlayerFragment) videoViewOperator.getVideoPlayerFragment()).setTransitionShown(getArguments().getBoolean(TRANSITION_SHOWN_ARG, false));
    }

    private void initializeViews(View rootView) {
        promoImageView = rootView.findViewById(R.id.video_view_top_creative_image_view);
        videosListContainer = rootView.findViewById(R.id.videos_list_container);
    }

    private void initializePresenter() {
        // When offline, a dialog is shown and presenter stays null until the view is created
        // again, so every caller of getPresenter must check for null.
        if (Utils.isOnline(getActivity())) {
            String firstVideoId = getArguments().getString(FIRST_VIDEO_ID, null);
            RecommendedVideosContract.Repository repository = new VodListRepository(firstVideoId);
            // With no id or the id "0", the flag makes the presenter prepare and pause the first
            // video once its list loads, rather than start playback.
            presenter = new VodListPresenter(this, repository);
            ((VodListPresenter) presenter).setShouldPauseFirstVideo(firstVideoId == null || firstVideoId.equals("0"));
            presenter.start(getActivity());
        } else {
            DialogHelper.showNoInternetAlert(getActivity());
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // The presenter is null when the device was offline at creation.
        if (getPresenter() != null) {
            getPresenter().reportEventVodPageViewAnalytics("VOD Tab");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        callback = null;
    }

    @Override
    public void onDestroyView() {
        // The activity may already be gone here, so the orientation is reset only when one is
        // still present.
        super.onDestroyView();
        FragmentActivity activity = getActivity();
        videoViewOperator.removeCallbacks();
        if (activity != null) {
            videoViewOperator.changeOrientationToPortrait(activity);
        }
    }

    public RecommendedVideosContract.Presenter getPresenter() {
        return presenter;
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // The presenter passed here may be null when the fragment was created offline.
        videoViewOperator.changeConfiguration(newConfig, presenter);
    }

    @Override
    public void displayVideoPlayerFragment() {
        videoViewOperator.displayVideoPlayerFragment(null);
    }

    @Override
    public void displayRecommendedVideosListFragment() {
        videoViewOperator.displayRecommendedVideosListFragment();
    }

    @Override
    public void displayLandscapeScreenVideo() {
        // Full-screen mode hides the promo and tells the host to hide its action bar and bottom
        // banner. displayPortraitScreenVideo reverses each of these steps.
        promoImageView.setVisibility(View.GONE);
        videoViewOperator.displayLandscapeScreenVideo(videosListContainer, getActivity());
        callback.showOrHideActionBarAndBottomContainerBanner(false, false);
    }

    @Override
    public void displayPortraitScreenVideo() {
        addPromoIfNeed();
        videoViewOperator.displayPortraitScreenVideo(videosListContainer, getActivity());
        callback.showOrHideActionBarAndBottomContainerBanner(true, true);
    }

    @Override
    public void playVideo(String videoUrl, Video video) {
        playVideo(videoUrl, video, false);
    }

    @Override
    public void playVideo(String videoUrl, Video video, boolean preparePlayerOnly) {
        // View.post queues the call on the UI thread's message queue, so the player is driven
        // there and only after calls already queued, such as the view setup, have run.
        promoImageView.post(() -> videoViewOperator.playVideo(videoUrl, video, preparePlayerOnly));
    }

    @Override
    public void onListItemClicked(int position) {
        videoViewOperator.playVideoAtPosition(position);
    }

    @Override
    public void changeOrientationToLandscape() {
        videoViewOperator.changeOrientationToLandscape(getActivity());
    }

    @Override
    public void changeOrientationToPortrait() {
        videoViewOperator.changeOrientationToPortrait(getActivity());
    }

    @Override
    public void displayVideoInfo(Video video) {
        videoViewOperator.displayVideoInfo(video);
    }

    @Override
    public void notifyFirstVideoInfoFetched(Video firstVideo) {
        videoViewOperator.notifyFirstVideoInfoFetched(firstVideo);
    }

    @Override
    public void notifyRecommendedVideosListFetched(ArrayList<Video> recommendedVideosList) {
        videoViewOperator.notifyRecommendedVideosListFetched(recommendedVideosList);
    }

    @Override
    public void notifyCategoriesFetched(List<Category> videosCategoriesList) {
        videoViewOperator.notifyCategoriesFetched(videosCategoriesList);
    }

    @Override
    public void pausePlayer() {
        videoViewOperator.pausePlayer();
    }


    /**
     * Returns true when the back press is consumed. A list container that is not visible means the
     * video is in full screen, so the screen returns to portrait. Otherwise the operator's
     * callbacks are cleared and false lets the host handle back.
     */
    public boolean onBack() {
        boolean back;
        if(videosListContainer.getVisibility()  != View.VISIBLE) {
            displayPortraitScreenVideo();
            changeOrientationToPortrait();
            back = true;
        } else {
            videoViewOperator.removeCallbacks();
            back = false;
        }

        return back;
    }

    /**
     * The first argument shows the action bar and the second is passed as borPortrait. Both are
     * true when returning to portrait and false in full screen.
     */
    public interface OnVodListFragmentListener {
        void showOrHideActionBarAndBottomContainerBanner(boolean showActionBar, boolean borPortrait);
    }
}
