/*
 * Base activity for video screens that sends open and finish reports, pauses any running radio
 * while it is in front, and shares player state through static fields. A subclass calls
 * reportVideoAndSetCompleteListener to send the open reports and install a completion listener.
 * Player code reaches that listener through mCompletedListener, alongside mLiveBroadcast and
 * mCurrentContentURL, so these fields are shared by every instance.
 */
package com.melviren.ui.video;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.melviren.data.entities.ShareObject;
import com.melviren.network.providers.VideoProvider;
import com.melviren.services.RadioHelper;
import com.melviren.ui.base.OneBaseActivity;
import com.melviren.ui.video.videoplayer.VideoPlayer;
import com.melviren.utils.AnalyticsReporter;
import com.melviren.utils.Utils;

public class  BaseVideo extends OneBaseActivity {


    public ProgressBar mProgressBar;
    public static VideoPlayer mVideoPlayer;
    private OnContentAndAdCompleteListener mOwnListener;

    /**
     * Holds the listener from the latest reportVideoAndSetCompleteListener call of any instance;
     * onDestroy clears it only while it is still this instance's own.
     */
    public static OnContentAndAdCompleteListener mCompletedListener;
    public static String mCurrentContentURL = "";
    public static ViewGroup mAdUIContainer;
    public static ShareObject shareObject;
    /**
     * When true, reportVideo sends no events and leaves the radio alone.
     */
    public static boolean mLiveBroadcast;


    public void reportVideoAndSetCompleteListener(final Context context){
        reportVideo(true,this);
        // Uses the video_id extra when present; a null extra falls back to an id taken from
        // mCurrentContentURL.
        reportVideoById(getIntent().getStringExtra("video_id"));
        // Also kept in mOwnListener so onDestroy can tell whether the shared listener still
        // belongs to this activity.
        mCompletedListener = mOwnListener =
                new OnContentAndAdCompleteListener() {
                    // Needs mProgressBar to be set by the subclass before the player calls this.
                    public void showProgressBar(boolean showProgressBar) {
                        if (showProgressBar) {
                            mProgressBar.setVisibility(View.VISIBLE);
                        } else {
                            mProgressBar.setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onContentComplete(){
                        reportVideo(false, context);
                    }

                    @Override
                    public void onComplete() {
                         finish();
                    }
                };
    }


    public void reportVideo(boolean show, Context context) {
        if (!mLiveBroadcast) {
              if (show) {
                AnalyticsReporter.reportEvent("VideoPlayer", "opened", mCurrentContentURL, 0);
                VideoProvider.reportVideoCounter(true);
                toggleRadioIfNeeded(false);

            } else {
                AnalyticsReporter.reportEvent("VideoPlayer", "finished", null, 0);
                VideoProvider.reportVideoCounter(false);
             }
        }
    }

    public void  reportVideoById(String videoId) {
        if (videoId == null)
        videoId = Utils.extractVideoIdFromUrl(mCurrentContentURL);
        VideoProvider.reportVideoCounterById(videoId);
    }


    /**
     * Check if we need to pause/resume radio if needed
     *
     */
    public void toggleRadioIfNeeded(boolean pause) {
        if (pause) {

            RadioHelper.pausefRunning(this);

        } else {

            RadioHelper.resumeIfRunning(this);

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A newer video activity may already have replaced the shared listener; clearing only a
        // matching one keeps that newer listener in place.
        if (mCompletedListener == mOwnListener) {
            mCompletedListener = null;
        }
        mOwnListener = null;
        toggleRadioIfNeeded(false);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Pauses radio each time the activity comes to the front; onDestroy resumes it.
        toggleRadioIfNeeded(true);
    }


    public interface OnContentAndAdCompleteListener {
        public void showProgressBar(boolean show);
        public void onContentComplete();

        public void onComplete();
    }
}
