/*
 * Hosts the radio screen: a now-playing RadioView, a two-page pager of track lists, and a bound
 * MediaPlayerService that does the playback. On view creation it starts the service if needed and
 * binds to it. Radio segments are fetched only once the binder arrives, so later calls on
 * mMediaPlayerService rely on that connection having been made. Segment data either resumes the UI
 * from a service that is already playing or starts the now-playing track, and then builds the
 * pager. RadioView button events go to the service, service events update the view, and a
 * one-second Timer pushes the playback position into the view while the service is playing.
 */
package com.melviren.ui.screens.radio;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.melviren.data.entities.radiosegments.RadioArticle;
import com.melviren.network.interfaces.RadioSegmentsListener;
import com.melviren.network.providers.RadioSegmentsProvider;
import com.melviren.services.MediaPlayerService;
import com.melviren.ui.base.MyFragment;
import com.melviren.ui.custom.CustomViewPager;
import com.melviren.ui.custom.RadioView;
import com.melviren.utils.DialogHelper;
import com.melviren.utils.L;
import com.melviren.utils.RadioFragmentTabsHelper;
import com.melviren.utils.Utils;
import com.syterio.one.R;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class RadioFragment extends MyFragment implements ServiceConnection, RadioView.OnRadioStateChangeListener, MediaPlayerService.OnRadioTrackReadyListener {
    private CustomViewPager mTabsPager;
    private RadioView mRadioView;
    /**
     * Assigned only in onServiceConnected and null until the binding completes; the RadioView
     * callbacks and onTrackChanged dereference it without a check.
     */
    private MediaPlayerService mMediaPlayerService;
    /**
     * Drives the once-per-second progress updates. It is replaced by each startTimeUpdater and
     * cancelled when streaming stops or the fragment detaches.
     */
    private Timer mTimer;
    /**
     * Set once bindService has been called, so onDetach unbinds only when a bind was made, and
     * only once.
     */
    private boolean mBound;

    public RadioFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_radio_layout, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The service step comes first; the other setup calls only touch views, and data loading
        // waits for onServiceConnected.
        initRadioPlayerService();
        initViews(view);
        setListeners();
        initTabs(view);
    }

    private void initRadioPlayerService() {
        Intent intent = new Intent(getContext(), MediaPlayerService.class);
        // Starting the service explicitly, not just binding to it, keeps it running after unbind
        // until stopService. It is started only when it is not already running.
        if (!Utils.isServiceRunning(MediaPlayerService.class, getActivity()))
            getActivity().startService(intent);
        if (getActivity() != null) {
            // BIND_AUTO_CREATE creates the service if needed, and the connection callbacks are
            // delivered to this fragment.
            getActivity().bindService(intent, this, Context.BIND_AUTO_CREATE);
            mBound = true;
        }
    }

    private void initViews(View view) {
        mTabsPager = view.findViewById(R.id.fragment_radio_viewpager);
        mRadioView = view.findViewById(R.id.fragment_radio_now_playing_radio_view);
    }

    private void setListeners() {
        mRadioView.setRadioStateChangeListener(this);
    }

    /**
     * The helper maps two tab controls to fixed pager pages, 0 for latest and 1 for the other
     * list. Passing false for smoothScroll makes each switch jump straight to the page.
     */
    private void initTabs(View view) {
        new RadioFragmentTabsHelper(view, new RadioFragmentTabsHelper.OnClickedTabsListener() {
            @Override
            public void onLatestTabClicked() {
                mTabsPager.setCurrentItem(0, false);
            }

            @Override
            public void onPlayingTabClicked() {
                mTabsPager.setCurrentItem(1, false);
            }
        });
    }

    private void initViewPager(List<RadioArticle> mLatestTracks, List<RadioArticle> mTopTracks) {
        mTabsPager.setPagingEnabled(false);
        // The adapter places the latest list at page 0 and the top list at page 1, matching the
        // indexes used in initTabs.
        RadioFragmentPagerAdapter adapter = new RadioFragmentPagerAdapter(getChildFragmentManager(), mLatestTracks, mTopTracks);
        mTabsPager.setAdapter(adapter);
        mTabsPager.setVisibility(View.VISIBLE);
    }

    private void prepareData() {
        RadioSegmentsProvider.getRadioSegments(new RadioSegmentsListener() {
            @Override
            public void onRadioSegmentsReceived(List<RadioArticle> latestSegments, List<RadioArticle> topSegments, RadioArticle nowPlaying) {
                // All three values must be non-null; if any is missing, the no-internet dialog is
                // shown through onError. When the service is already playing, the UI resumes its
                // current track instead of starting the now-playing one.
                if (latestSegments != null && topSegments != null && nowPlaying != null) {
                    if (isMediaPlayerServiceAlreadyRunning())
                        onResumeMediaSession();
                    else
                        onNewMediaSession(nowPlaying);
                    initViewPager(latestSegments, topSegments);
                } else
                    onError();
            }

            @Override
            public void onError() {
                // The positive choice retries the whole fetch by calling prepareData again; the
                // negative choice finishes the hosting activity.
                DialogHelper.showNoInternetAlert(getActivity(), new Utils.IOnClickListener() {
                    @Override
                    public void onPositiveListener() {
                        L.f("onPositiveListener from RadioFragment");
                        L.sendLogToCrashlyticts("ReloadData", "prepareData");
                        prepareData();
                    }

                    @Override
                    public void onNegativeListener() {
                        getActivity().finish();
                    }
                });
            }
        });
    }

    private void onNewMediaSession(RadioArticle nowPlayingTrack) {
        mRadioView.play(nowPlayingTrack);
    }

    /**
     * Rebuilds the view from the service's own state (current track, duration and position) and
     * then restarts the progress timer.
     */
    private void onResumeMediaSession() {
        mRadioView.updateTrack(mMediaPlayerService.getPlayingTrack());
        mRadioView.showLoader(false);
        mRadioView.syncMediaWithUi(mMediaPlayerService.getDuration(), mMediaPlayerService.getCurrentPosition());
        startTimeUpdater();
    }

    /**
     * {@link RadioView.OnRadioStateChangeListener}
     **/

    @Override
    public void onPlayButtonClicked(RadioArticle radioArticle) {
        // RadioView events are forwarded straight to the service, so they depend on
        // onServiceConnected having run.
        mMediaPlayerService.startMediaPlayer(radioArticle);
    }

    @Override
    public void onStopButtonClicked() {
        mMediaPlayerService.pausePlayer();
    }

    @Override
    public void seekTo(int milliseconds) {
        mMediaPlayerService.seekTo(milliseconds);
    }

    /**
     * {@link MediaPlayerService.OnRadioTrackReadyListener}
     **/
    @Override
    public void onStreamingStarted() {
        // When streaming starts, the loader is hidden, the view is synced to the new duration and
        // position, and the per-second progress updates begin.
        mRadioView.showLoader(false);
        mRadioView.syncMediaWithUi(mMediaPlayerService.getDuration(), mMediaPlayerService.getCurrentPosition());
        startTimeUpdater();
    }

    @Override
    public void onStreamingStopped() {
        // The null check covers the case where no timer was started yet. Cancel plus purge stops
        // further ticks, so no more progress updates are posted.
        if (mTimer != null) {
            mTimer.cancel();
            mTimer.purge();
        }
    }

    @Override
    public void onStreamingFailed() {
        // A failure leaves the view paused with no loader, and the timer is stopped through
        // onStreamingStopped.
        mRadioView.showLoader(false);
        mRadioView.pause();
        onStreamingStopped();
    }

    @Override
    public void onStreamingPaused() {
        mRadioView.pause();
    }

    /**
     * Called by {@link RadioFragmentTab} when a track is chosen from a tab.
     **/

    public void onTrackChanged(RadioArticle radioArticle) {
        // The track changes only if the choice differs from what is playing: either nothing is
        // playing and the choice has a URL, or the playing track's URL is not equal to the chosen
        // one. For example, while URL A is playing, choosing A does nothing, and choosing B
        // updates the view and calls changeTrack.
        if ((radioArticle.getRadioURL() != null && mMediaPlayerService.getPlayingTrack() == null) || (mMediaPlayerService.getPlayingTrack() != null && !mMediaPlayerService.getPlayingTrack().getRadioURL().equals(radioArticle.getRadioURL()))) {
            mRadioView.updateTrack(radioArticle);
            mMediaPlayerService.changeTrack(radioArticle);
        }
    }

    /**
     * {@link ServiceConnection}
     **/
    @Override
    public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
        // The binder must be a MediaPlayerServiceBinder for this cast. The listener is registered
        // before prepareData, so streaming callbacks are in place before any playback is started.
        mMediaPlayerService = ((MediaPlayerService.MediaPlayerServiceBinder) iBinder).getService();
        mMediaPlayerService.setOnRadioTrackReadyListener(this);
        prepareData();
    }

    @Override
    public void onServiceDisconnected(ComponentName componentName) {

    }

    private boolean isMediaPlayerServiceAlreadyRunning() {
        // Counts as running only when the fragment is connected, the service is listed as running,
        // and it is playing. A paused service returns false and so gets a new session with the
        // now-playing track.
        return mMediaPlayerService != null && Utils.isServiceRunning(MediaPlayerService.class, getContext()) && mMediaPlayerService.isPlaying();
    }

    private void startTimeUpdater() {
        // Any earlier timer is cancelled first, so only one update loop started here runs at a
        // time.
        if (mTimer != null)
            mTimer.cancel();
        mTimer = new Timer();
        // The task fires at once and then every 1000 ms on the Timer thread. Each tick moves to
        // the UI thread and posts a progress update to the RadioView; once the service stops
        // playing, the timer cancels itself.
        mTimer.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                // A tick is skipped while the fragment has no activity.
                if (getActivity() != null)
                    getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (mMediaPlayerService.isPlaying())
                                mRadioView.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        mRadioView.setProgress(mMediaPlayerService.getCurrentPosition());
                                    }
                                });
                            else {
                                mTimer.cancel();
                                mTimer.purge();
                            }
                        }
                    });
            }
        }, 0, 1000L);
    }

    @Override
    public void onDetach() {
        // The service is stopped only when nothing is playing, so ongoing playback outlives the
        // screen. The timer is stopped and the binding released in either case.
        if (mMediaPlayerService != null && !mMediaPlayerService.isPlaying()) {
            mMediaPlayerService.stopPlayer();
            getActivity().stopService(new Intent(getContext(), MediaPlayerService.class));
        }
        onStreamingStopped();
        if (mBound && getActivity() != null) {
            getActivity().unbindService(this);
            mBound = false;
        }
        super.onDetach();
    }
}
