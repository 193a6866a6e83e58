/*
 * Hosts the video player screen. onCreateView inflates the layout, builds a VideoPlayerPresenter
 * from a new VideoPlayerRepository and the host activity's presenter, creates an
 * ExoPlayerManagerWithAds bound to the PlayerView, then starts the presenter. Clicks, orientation
 * changes and lifecycle events go to the presenter, which calls back through the View methods to
 * toggle widgets and drive the player manager. Those callbacks pass through invokeMethodsSafely,
 * which drops them unless a VideosBaseActivity is attached and the fragment is added. The host
 * must be a VideosBaseActivity, because the presenter is built from its getPresenter().
 */
package com.melviren.ui.screens.recommended_videos.video_player;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.core.content.res.ResourcesCompat;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.melviren.ui.base.VideosBaseActivity;
import com.melviren.ui.custom.OpenSansBoldTextView;
import com.melviren.ui.custom.OpenSansTextView;
import com.melviren.ui.screens.recommended_videos.base.RecommendedVideosContract;
import com.melviren.ui.video.exo_player.ExoPlayerManager;
import com.melviren.ui.video.exo_player.ExoPlayerManagerWithAds;
import com.melviren.utils.L;
import com.google.android.exoplayer2.ui.PlayerView;
import com.syterio.one.R;

public class VideoPlayerFragment extends Fragment implements VideoPlayerContract.View {

   private static final String TAG = "VideoPlayerFragment";

   private ExoPlayerManager exoPlayerManager;
   private VideoPlayerContract.Presenter presenter;
   private View blackOverlayForPlayer;
   private PlayerView playerView;
   private ProgressBar progressBar;
   private ProgressBar nextVideoProgress;
   private RelativeLayout previewImageContainer;
   private ImageView fullScreenButton;
   private ImageView nextTrackButton;
   private ImageView previousTrackButton;
   private VideosBaseActivity fragmentActivity;
   private OpenSansTextView previewLabel;
   private OpenSansBoldTextView previewTitle;
   private OpenSansTextView previewCancel;
   private ImageView previewImage;
   private View previewContainerBackground;
   private ImageView playButton;
   private ImageView previewImagePlayButton;
   /**
    * When setTransitionShown(true) has been called, the next onPause skips
    * presenter.onFragmentPaused() and resets this flag, so it suppresses exactly one pause.
    */
   private boolean transitionShown = false;
   /**
    * Set in onAttach, which runs before onCreateView, so initializeViews can rely on it. It is
    * true only when the host activity implements View.OnTouchListener.
    */
   private boolean requiresTouchEvents = false;
   private ImageView replayButton;

   private OpenSansTextView cancelNextVideoTimer;

   /**
    * Passed to the player manager when it is built. If setArticleId runs after that, the id is
    * also pushed into an existing ads manager.
    */
   private String mArticleId;

   @Override
   public void onAttach(@NonNull Context context) {
      super.onAttach(context);

      if (context instanceof VideosBaseActivity) {
         fragmentActivity = (VideosBaseActivity) context;
         if (fragmentActivity instanceof View.OnTouchListener) {
            requiresTouchEvents = true;
         }
      }
      // The presenter is created in onCreateView, so the first attach always logs the null branch.
      L.i(TAG + " onAttach() current url: " + (presenter != null ? presenter.getCurrentVideoUrl() : "presenter is null"));
   }

   @Override
   public void onDetach() {
      L.i(TAG + " onDetach() current url: " + (presenter != null ? presenter.getCurrentVideoUrl() : "presenter is null"));
      super.onDetach();
   }

   @Nullable
   @Override
   public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
      View root = inflater.inflate(R.layout.video_player_fragment_layout, container, false);
      // Order matters here. The views must exist before the presenter uses them, and the presenter
      // must exist before the manager, which receives it.
      initializeViews(root);
      initializePresenter();
      initializeVideoPlayer();


      // Called last, so any View calls the presenter makes at start already find views and a
      // player manager.
      presenter.start();

      return root;
   }


   @Override
   public void onSaveInstanceState(@NonNull Bundle outState) {
      // The URL is saved under "url" only when a presenter exists. onViewStateRestored only logs
      // it, and nothing here restores playback from it.
      if (presenter != null){
         String currentVideoUrl = presenter.getCurrentVideoUrl();
         L.i("VideoPlayerFragment onSaveInstanceState currentVideoUrl = " + currentVideoUrl);
         outState.putString("url", currentVideoUrl);
      }

      super.onSaveInstanceState(outState);
   }

   @Override
   public void onViewStateRestored(@Nullable Bundle savedInstanceState) {
      super.onViewStateRestored(savedInstanceState);
      if (savedInstanceState != null){
         L.i("VideoPlayerFragment onViewStateRestored currentVideoUrl = " + (presenter != null ? presenter.getCurrentVideoUrl() : ""));
         L.i("VideoPlayerFragment onViewStateRestored savedInstanceState url = " + savedInstanceState.getString("url"));
      }
   }

   @Override
   public void onStart() {
      super.onStart();
      L.i(TAG + " onStart() current url: " + (presenter != null ? presenter.getCurrentVideoUrl() : "presenter is null"));
   }

   @Override
   public void onStop() {
      L.i(TAG + " onStop() current url: " + (presenter != null ? presenter.getCurrentVideoUrl() : "presenter is null"));
      super.onStop();
   }

   @Override
   public void onResume() {

      super.onResume();
      // The manager is normally built in onCreateView. This branch rebuilds it with the current
      // playerView, presenter and article id only when the field is still null at resume.
      if (exoPlayerManager == null) {
         L.i("init exoPlayerManager onResume()");
         initializeVideoPlayer();
      }
      presenter.onFragmentResumed();
   }

   @Override
   public void onPause() {
      super.onPause();
      // Consumes the one-shot transition flag: a pause that follows a transition is not reported,
      // and the next pause is.
      if (transitionShown) {
         transitionShown = false;
      } else {
         presenter.onFragmentPaused();
      }
   }

   @Override
   public void onDestroy() {
      L.i(TAG + " onDestroy() current url: " + (presenter != null ? presenter.getCurrentVideoUrl() : "presenter is null"));
      super.onDestroy();
      // Called after super.onDestroy, and only if onCreateView got far enough to build a
      // presenter.
      if (presenter != null) {
         presenter.onFragmentDestroyed();
      }
   }

   private void initializeViews(View root) {
      previewLabel = root.findViewById(R.id.preview_label);
      previewCancel = root.findViewById(R.id.preview_cancel);
      playButton = root.findViewById(R.id.exo_play);
      playerView = root.findViewById(R.id.video_view);

      previewImageContainer = root.findViewById(R.id.preview_image_container);
      previewTitle = root.findViewById(R.id.preview_title);
      progressBar = root.findViewById(R.id.player_progress_bar);
      blackOverlayForPlayer = root.findViewById(R.id.blackOverlayForPlayer);
      nextVideoProgress = root.findViewById(R.id.circularProgressbar);
      // The countdown ring uses a 0 to 1000 scale with secondary progress fixed at the maximum.
      // For example, updateProgress(250) shows a quarter of the ring.
      nextVideoProgress.setProgress(0);
      nextVideoProgress.setMax(1000);
      nextVideoProgress.setSecondaryProgress(1000);
      previewImage = root.findViewById(R.id.preview_image);
      previewContainerBackground = root.findViewById(R.id.background_preview);
      fullScreenButton = root.findViewById(R.id.full_screen_button);
      fullScreenButton.setOnClickListener(v -> {
         // The orientation is read at click time, so one button toggles both ways. Landscape asks
         // to minimize; portrait or any other value asks for full screen.
         int orientation = requireActivity().getResources().getConfiguration().orientation;
         if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            presenter.onMinimizeScreenButtonClicked();
         } else {
            presenter.onFullScreenButtonClicked();
         }
      });

      nextTrackButton = root.findViewById(R.id.next_track_button);
      nextTrackButton.setOnClickListener(v -> {
         presenter.onNextTrackButtonClicked();
      });

      previousTrackButton = root.findViewById(R.id.previous_track_button);
      previousTrackButton.setOnClickListener(v -> {
         presenter.onPreviousTrackButtonClicked();
      });
      previewImagePlayButton = root.findViewById(R.id.preview_image_play_button);

      // This looks up the same view id as previewCancel. The click cancels the next-video timer,
      // and configurePreviewImage sets this view's visibility through the other field.
      cancelNextVideoTimer = root.findViewById(R.id.preview_cancel);
      cancelNextVideoTimer.setOnClickListener(v -> presenter.onCancelNextVideoTimerClicked());
      replayButton = root.findViewById(R.id.replay_button);
      replayButton.setOnClickListener(v -> presenter.onReplayButtonClicked());

      // The cast holds because requiresTouchEvents is true only for an activity that implements
      // View.OnTouchListener.
      if (requiresTouchEvents) {
         playerView.setOnTouchListener((View.OnTouchListener) fragmentActivity);
      }

   }

   private void initializePresenter() {
      // Each onCreateView builds a new repository and presenter, so state held in the old ones is
      // replaced when the view is recreated.
      VideoPlayerRepository repository = new VideoPlayerRepository();
      RecommendedVideosContract.Presenter videoPresenter = fragmentActivity.getPresenter();
      presenter = new VideoPlayerPresenter(this, videoPresenter, repository);
   }

   private void initializeVideoPlayer() {
      // Needs presenter and playerView to be set already. It passes whatever article id is stored
      // at this moment, which may be null.
      this.exoPlayerManager = new ExoPlayerManagerWithAds(requireContext(), playerView, presenter, mArticleId);
   }

   public VideoPlayerContract.Presenter getPresenter() {
      return presenter;
   }

   @Override
   public void onConfigurationChanged(@NonNull Configuration newConfig) {
      super.onConfigurationChanged(newConfig);
      // Any orientation other than landscape, including undefined, goes to the portrait handler.
      if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
         presenter.onScreenOrientationChangedToLandscape();
      } else {
         presenter.onScreenOrientationChangedToPortrait();
      }
   }

   private void invokeMethodsSafely(FragmentMethodInvoker methodInvoker) {
      // Runs the call only while a VideosBaseActivity is attached and the fragment is added;
      // otherwise the call is dropped without notice.
      if (fragmentActivity != null && isAdded()) {
         methodInvoker.invoke();
      }
   }

   @Override
   public void startPlayingVideo(String videoUrl, boolean playWhenReady) {
      // requireContext is evaluated inside the lambda, after the guard, so it is reached only
      // while the fragment is added.
      invokeMethodsSafely(() -> exoPlayerManager.startPlayingVideo(requireContext(), videoUrl, playWhenReady));
   }

   @Override
   public void resumePlayingVideo(String videoUrl) {
      // videoUrl is unused; the manager resumes its current media.
      invokeMethodsSafely(() -> exoPlayerManager.resumePlaying(requireContext()));
   }

   @Override
   public void displayProgress() {
      invokeMethodsSafely(() -> {
         // The black overlay is shown and hidden together with the spinner, covering the player
         // while it loads.
         progressBar.setVisibility(View.VISIBLE);
         blackOverlayForPlayer.setVisibility(View.VISIBLE);
      });
   }

   @Override
   public void hideProgress() {
      invokeMethodsSafely(() -> {
         progressBar.setVisibility(View.GONE);
         blackOverlayForPlayer.setVisibility(View.GONE);
      });
   }

   @Override
   public void displayPlayer() {

      invokeMethodsSafely(() -> playerView.setVisibility(View.VISIBLE));
   }

   @Override
   public void hidePlayer() {
      invokeMethodsSafely(() -> playerView.setVisibility(View.GONE));
   }

   @Override
   public void closePlayer() {
      invokeMethodsSafely(() -> exoPlayerManager.closePlayer());
   }

   @Override
   public void pausePlayer() {
      invokeMethodsSafely(() -> exoPlayerManager.pausePlayer());
   }

   @Override
   public void displayFullScreenButton() {
      invokeMethodsSafely(() -> {
         if (getContext() != null) {
            fullScreenButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.full_screen_button, null));
         }
      });
   }

   @Override
   public void displayMinimizeScreenButton() {
      invokeMethodsSafely(() -> {
         if (getContext() != null) {
            fullScreenButton.setImageDrawable(ResourcesCompat.getDrawable(getResources(), R.drawable.back_to_portrait_mode, null));
         }
      });
   }

   @Override
   public void disableNextTrackButton() {
      invokeMethodsSafely(() -> {
         nextTrackButton.setEnabled(false);
         // A disabled button ignores clicks, and the SRC_IN filter repaints the icon grey. The
         // enable methods undo both steps with white.
         nextTrackButton.setColorFilter(ContextCompat.getColor(requireContext(), R.color.gray29), PorterDuff.Mode.SRC_IN);
      });
   }

   @Override
   public void enableNextTrackButton() {
      invokeMethodsSafely(() -> {
         nextTrackButton.setEnabled(true);
         nextTrackButton.setColorFilter(ContextCompat.getColor(requireContext(), R.color.white), PorterDuff.Mode.SRC_IN);
      });
   }

   @Override
   public void disablePreviousTrackButton() {
      invokeMethodsSafely(() -> {
         previousTrackButton.setEnabled(false);
         previousTrackButton.setColorFilter(ContextCompat.getColor(requireContext(), R.color.gray29), PorterDuff.Mode.SRC_IN);
      });
   }

   @Override
   public void enablePreviousTrackButton() {
      invokeMethodsSafely(() -> {
         previousTrackButton.setEnabled(true);
         previousTrackButton.setColorFilter(ContextCompat.getColor(requireContext(), R.color.white), PorterDuff.Mode.SRC_IN);
      });
   }

   @Override
   public void displayPreviewImage(String imageSrc, String caption) {
      // Next-video preview: the label, cancel link and background become visible, the ring resets
      // to 0 for the countdown, and a tap goes to onPreviewImageButtonClicked.
      invokeMethodsSafely(() -> configurePreviewImage(caption, imageSrc, View.VISIBLE, 0, v -> {
         presenter.onPreviewImageButtonClicked();
      }));
   }

   @Override
   public void displayCurrentPreviewImage(String imageSrc) {
      // Current-video preview: no caption, and the label, cancel link and background are
      // INVISIBLE, which keeps their layout space. The ring is set full at 1000, and a tap goes to
      // onCurrentPreviewImageButtonClicked.
      invokeMethodsSafely(() -> configurePreviewImage("", imageSrc, View.INVISIBLE, 1000, v -> {
         presenter.onCurrentPreviewImageButtonClicked();
      }));
   }

   /**
    * Not guarded itself; both callers wrap it in invokeMethodsSafely. The container is always made
    * visible whatever visibility is passed, and Glide loads the image asynchronously into
    * previewImage.
    */
   private void configurePreviewImage(String title, String imageSrc, int visibility, int progress, View.OnClickListener previewClickListener) {
      previewImagePlayButton.setOnClickListener(previewClickListener);
      previewLabel.setVisibility(visibility);
      previewCancel.setVisibility(visibility);
      previewImageContainer.setVisibility(View.VISIBLE);
      previewContainerBackground.setVisibility(visibility);
      nextVideoProgress.setProgress(progress);
      Glide.with(requireContext()).load(imageSrc).
              into(previewImage);
      previewTitle.setText(title);
   }

   @Override
   public void hidePreviewImage() {
      invokeMethodsSafely(() -> previewImageContainer.setVisibility(View.GONE));
   }

   @Override
   public void updateProgress(int progress) {
      invokeMethodsSafely(() -> nextVideoProgress.setProgress(progress));
   }

   @Override
   public void displayReplayButton() {
      invokeMethodsSafely(() -> {
         // The replay button takes the play button's place. The controller stops hiding on touch,
         // so the replay button stays reachable.
         playButton.setVisibility(View.GONE);
         replayButton.setVisibility(View.VISIBLE);
         exoPlayerManager.setControllerHideOnTouch(false);
      });
   }

   @Override
   public void hideReplayButton() {
      invokeMethodsSafely(() -> {
         // Acts only if the replay button is showing, so hide-on-touch is restored only after
         // displayReplayButton turned it off. The play button is not made visible again here.
         if (replayButton.getVisibility() == View.VISIBLE) {
            replayButton.setVisibility(View.GONE);
            exoPlayerManager.setControllerHideOnTouch(true);
         }
      });
   }

   @Override
   public void displayNextTrackButton() {
      invokeMethodsSafely(() -> nextTrackButton.setVisibility(View.VISIBLE));
   }

   @Override
   public void displayPreviousTrackButton() {
      invokeMethodsSafely(() -> previousTrackButton.setVisibility(View.VISIBLE));
   }

   @Override
   public void activatedKeepScreenAlive() {
      // Not wrapped in the guard. requireActivity throws IllegalStateException if the fragment is
      // not attached.
      requireActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
   }

   @Override
   public void deactivatedKeepScreenAlive() {
      requireActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
   }

   /**
    * A single-method callback, so each View call can be passed as a lambda and run only if
    * invokeMethodsSafely lets it through.
    */
   interface FragmentMethodInvoker {
      void invoke();
   }


   /**
    * Pauses playback, shows the current video's image with a full ring and no caption, and hides
    * the spinner. The nested View calls check the guard again, and it passes because the outer
    * check just did.
    */
   public void pauseVideoPlayer() {
      invokeMethodsSafely(() -> {
         exoPlayerManager.pausePlayer();
         displayCurrentPreviewImage(presenter.getCurrentVideoImage());
         hideProgress();
      });
   }

   /**
    * Set to true before a screen transition so the pause it causes is not reported to the
    * presenter.
    */
   public void setTransitionShown(boolean transitionShown) {
      this.transitionShown = transitionShown;
   }

   public void setArticleId(String mArticleId) {
      this.mArticleId = mArticleId;
      // Applies only when a manager already exists and is the ads variant. Otherwise the id is
      // just stored and used by the next initializeVideoPlayer.
      if (this.exoPlayerManager instanceof ExoPlayerManagerWithAds){
         ((ExoPlayerManagerWithAds)this.exoPlayerManager).initContextual(mArticleId);
      }
   }
}
