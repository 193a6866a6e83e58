/*
 * Streams a radio article's URL through one MediaPlayer held by a bound service, reporting start,
 * pause, stop and failure to a single listener. While playing, it keeps an ongoing notification
 * with a close button. Clients bind, take the service from the binder, set the listener, then call
 * startMediaPlayer. Preparation is asynchronous, so playback begins in onPrepared, and only once
 * audio focus is granted. The didPaused flag decides whether a later start resumes the existing
 * player or streams again. Start commands with an action, from the notification or from
 * RadioHelper, are routed to resume, pause or close.
 */
package com.melviren.services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Binder;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.melviren.data.entities.radiosegments.RadioArticle;
import com.melviren.utils.AudioFocusUtils;
import com.melviren.utils.L;
import com.syterio.one.R;

import java.io.IOException;

/**
 * Service which handles the media player:
 * start the player once needed, show notification with details and close button (which stop the player and close notif)
 * pause and resume media
 */

public class MediaPlayerService extends Service implements MediaPlayer.OnPreparedListener, MediaPlayer.OnErrorListener, AudioManager.OnAudioFocusChangeListener {

    public static String TAG = MediaPlayerService.class.getSimpleName();
    private static final String NOTIFICATION_CHANNEL_ID = "one_push_radio";

    /**
     * Track whose URL was last given to the player; showNotification reads its date string, so it
     * must be non-null whenever a notification is shown.
     */
    private RadioArticle mCurrentPlayingTrack;
    private MediaPlayer mMediaPlayer;
    /**
     * Several paths call this listener without a null check, so it must be set before a track is
     * started, paused or stopped.
     */
    private OnRadioTrackReadyListener mOnRadioTrackReadyListener;
    /**
     * One binder instance is returned to every client, and it only hands back this service.
     */
    private MediaPlayerServiceBinder mMediaPlayerServiceBinder = new MediaPlayerServiceBinder();
    // indicate when the player was just paused (not stopped/idle state etc..)
    private boolean didPaused = false;
    private AudioFocusUtils mAudioFocusUtils;

    @Override
    public int onStartCommand(final Intent intent, int flags, int startId) {

        L.f(TAG, "onStartCommandc called");

        // The focus helper is created only on a start command; resumePlayer and onPrepared rely on
        // it, so the service must have been started, not only bound, before playback.
        mAudioFocusUtils = new AudioFocusUtils(getApplicationContext(), this);

        // Action intents from the notification or from RadioHelper are handled first. A start with
        // no action, including a sticky restart with a null intent, only prepares a player when
        // none exists.
        handleNotificationsIntent(intent);

        if ((null == intent) || (null == intent.getAction())) {
            if (null == mMediaPlayer) {
                initMediaPlayer();
            }
        }

        return super.onStartCommand(intent, flags, startId);

    }

    private void initMediaPlayer() {
        L.f(TAG, "initMediaPlayer");
        // The player starts idle; setDataSource and prepareAsync in startMediaPlayer move it
        // toward onPrepared, and errors arrive in onError.
        mMediaPlayer = new MediaPlayer();
        mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mMediaPlayer.setOnPreparedListener(this);
        mMediaPlayer.setOnErrorListener(this);
    }


    @Override
    public IBinder onBind(Intent intent) {
        L.f(TAG, "onBind");
        return mMediaPlayerServiceBinder;
    }

    public void startMediaPlayer(RadioArticle trackToPlay) {
        L.f(TAG, "startMediaPlayer");
        // check if the track just paused or needs to be streamed
        if (didTrackPaused()) {
            resumePlayer();
        } else {
            // An empty URL fails at once without touching the player or the notification.
            if (TextUtils.isEmpty(trackToPlay.getRadioURL())) {
                mOnRadioTrackReadyListener.onStreamingFailed();
            } else {
                if (null == mMediaPlayer) {
                    initMediaPlayer();
                }
                try {
                    mCurrentPlayingTrack = trackToPlay;
                    mMediaPlayer.setDataSource(trackToPlay.getRadioURL());
                    // prepareAsync returns at once, and playback begins later in onPrepared.
                    // setDataSource throws IllegalStateException on a player that already has a
                    // source, so a new source needs a released player, as changeTrack arranges.
                    mMediaPlayer.prepareAsync();
                } catch (IllegalArgumentException | IllegalStateException | IOException e) {
                    mOnRadioTrackReadyListener.onStreamingFailed();
                    L.f(TAG, "onStreamingFailed");
                    removeNotification();
                    e.printStackTrace();
                }
            }
        }
    }

    public void pausePlayer() {
        L.f(TAG, "pausePlayer");
        if (null != mMediaPlayer && mMediaPlayer.isPlaying()) {
            mMediaPlayer.pause();
            // Only an actual pause of a playing player sets this flag, which is what makes the
            // next startMediaPlayer resume instead of streaming again.
            didPaused = true;
            mOnRadioTrackReadyListener.onStreamingPaused();
        }
    }

    private void resumePlayer() {
        L.f(TAG, "resumePlayer");

        // Focus is requested before the player is checked, so a request is made even when nothing
        // is resumed; playback starts only if focus is granted.
        int result = mAudioFocusUtils.requestFocus();

        if (null != mMediaPlayer && !mMediaPlayer.isPlaying() && result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mMediaPlayer.start();
            mOnRadioTrackReadyListener.onStreamingStarted();
            showNotification();
            didPaused = false;
        }

    }

    public void changeTrack(RadioArticle newTrackToPlay) {
        // hold the new track data
        L.f(TAG, "changeTrack");
        // stopPlayer clears didPaused and releases the player, so startMediaPlayer always streams
        // the new track rather than resuming the old one; the track set here is cleared by
        // stopPlayer and set again by startMediaPlayer.
        mCurrentPlayingTrack = newTrackToPlay;
        // first stop the player
        stopPlayer();
        // then start playing the given track
        startMediaPlayer(newTrackToPlay);
    }

    public void stopPlayer() {
        L.f(TAG, "stopPlayer");

        if (null != mMediaPlayer) {
            // Release frees the native player, so the field is nulled and the next start builds a
            // new one; the listener hears onStreamingStopped only when a player existed.
            mMediaPlayer.stop();
            mMediaPlayer.release();
            mMediaPlayer = null;
            mCurrentPlayingTrack = null;
            mOnRadioTrackReadyListener.onStreamingStopped();
        }
        didPaused = false;
    }

    public void seekTo(int progress) {
        L.f(TAG, "seekTo " + progress);
        if (null != mMediaPlayer && mMediaPlayer.isPlaying()) {
            // MediaPlayer.seekTo takes milliseconds; seeks are ignored while paused or still
            // preparing.
            mMediaPlayer.seekTo(progress);
        }
    }

    @Override
    public void onPrepared(MediaPlayer mp) {

        L.f(TAG, "onPrepared");

        mMediaPlayer = mp;

        // If focus is denied, the player stays prepared but silent, no notification is shown and
        // the listener hears nothing.
        int result = mAudioFocusUtils.requestFocus();

        if (result == AudioManager.AUDIOFOCUS_REQUEST_GRANTED) {
            mp.start();
            showNotification();
            mOnRadioTrackReadyListener.onStreamingStarted();
        }
    }

    @Override
    public void onAudioFocusChange(int i) {
        // Both transient and permanent loss only pause; regaining focus does not resume, which is
        // left to resumePlayer.
        switch (i) {
            case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
            case AudioManager.AUDIOFOCUS_LOSS:
                pausePlayer();
        }
    }

    public boolean didTrackPaused() {
        return didPaused;
    }

    public boolean isPlaying() {

        if (null == mMediaPlayer) {
            // With no player, a new idle one is created, so the answer is false and the next start
            // reuses it instead of building another.
            initMediaPlayer();
        }

        return mMediaPlayer.isPlaying();
    }

    public int getDuration() {
        // Both getters report 0 when there is no player, which is the case before the first start
        // and after a stop.
        if (null == mMediaPlayer) return 0;
        return mMediaPlayer.getDuration();
    }

    public int getCurrentPosition() {
        if (null == mMediaPlayer) return 0;
        return mMediaPlayer.getCurrentPosition();
    }

    public RadioArticle getPlayingTrack() {
        return mCurrentPlayingTrack;
    }

    public void setOnRadioTrackReadyListener(OnRadioTrackReadyListener onRadioTrackReadyListener) {
        mOnRadioTrackReadyListener = onRadioTrackReadyListener;
    }

    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        L.f(TAG, "onError");

        if (null != mOnRadioTrackReadyListener) {
            mOnRadioTrackReadyListener.onStreamingFailed();
            L.f(TAG, "onStreamingFailed");
            removeNotification();
        }
        // Returning false tells MediaPlayer the error was not handled, so it goes on to call an
        // OnCompletionListener, and none is registered here.
        return false;
    }


    private void handleNotificationsIntent(final Intent intent) {
        L.f(TAG, "handleNotificationsIntent");

        // Unknown actions are ignored; start commands without an action also pass through here and
        // do nothing.
        if (null != intent && null != intent.getAction()) {
            String action = intent.getAction();
            switch (action) {
                case "action_resume":
                    resumePlayer();
                    break;
                case "action_close":
                    // The listener receives onStreamingStopped from stopPlayer when a player
                    // existed, then onStreamingPaused below.
                    stopPlayer();
                    removeNotification();
                    if (null != mOnRadioTrackReadyListener) {
                        mOnRadioTrackReadyListener.onStreamingPaused();
                    }
                    break;
                case "action_pause":
                    pausePlayer();
                    break;
            }
        }
    }

    private void removeNotification() {
        L.f(TAG, "removeNotification");
        NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(NOTIFICATION_SERVICE);
        // ID 0 is the same ID showNotification posts with, so this clears the radio notification
        // only.
        mNotificationManager.cancel(0);
    }

    private void showNotification() {
        L.f(TAG, "showNotification");
        // build custom view notification
        RemoteViews remoteViews = new RemoteViews(getPackageName(), R.layout.radio_notification);
        // This reads mCurrentPlayingTrack, so a track must already be set when the notification is
        // shown.
        remoteViews.setTextViewText(R.id.radio_notification_name, mCurrentPlayingTrack.getArticleDateStr());
        // close button onClick pending intent
        int defaultFlags = 0;
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
            defaultFlags = PendingIntent.FLAG_IMMUTABLE;
        }
        Intent closeIntent = new Intent(this, MediaPlayerService.class);
        closeIntent.setAction("action_close");
        // The close button sends a start command with action_close back to this service, and
        // handleNotificationsIntent turns it into a stop and notification removal.
        PendingIntent closePendingIntent = PendingIntent.getService(this, 0, closeIntent, defaultFlags);
        remoteViews.setOnClickPendingIntent(R.id.radio_notification_close, closePendingIntent);
        // show notification
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID);
        mBuilder.setCustomContentView(remoteViews)
                .setContentTitle(getString(R.string.radio_view_playing_now))
                .setContentText(mCurrentPlayingTrack.getArticleDateStr())
                .setSmallIcon(R.drawable.ic_stat_one_notification_logo).setOngoing(true);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // support notification channels for 8.0 and above
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_DEFAULT;
            // Creating a channel whose ID already exists does not add a second one, so repeating
            // this on every show still leaves a single channel.
            NotificationChannel notificationChannel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, getString(R.string.radio), importance);
            if (mNotificationManager != null) {
                mNotificationManager.createNotificationChannel(notificationChannel);
            }
        }
        if (null != mNotificationManager) {
            // Posting again with ID 0 replaces the current notification instead of adding another.
            mNotificationManager.notify(0, mBuilder.build());
        }
    }

    @Override
    public void onDestroy() {
        L.f(TAG, "onDestroy");
        if (null != mMediaPlayer) {
            // The player is released without a stop call. Focus is then abandoned with this
            // service as the listener, and the notification is cleared.
            mMediaPlayer.release();
            mMediaPlayer = null;
        }
        didPaused = false;
        AudioManager audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
        if (null != audioManager) {
            audioManager.abandonAudioFocus(this);
        }
        removeNotification();
        stopForeground(true);
        super.onDestroy();
    }


    public class MediaPlayerServiceBinder extends Binder {
        /**
         * A client in the same process can call the service's public methods directly after
         * binding.
         */
        public MediaPlayerService getService() {
            return MediaPlayerService.this;
        }
    }

    /**
     * Listener for define when the segment is ready to play, lets attach UI for things like progress bar changes
     */
    public interface OnRadioTrackReadyListener {
        void onStreamingStarted();

        /**
         * Sent for an empty URL, a setDataSource failure, or a later player error through onError.
         */
        void onStreamingFailed();

        /**
         * Also sent after a close from the notification, following onStreamingStopped.
         */
        void onStreamingPaused();

        void onStreamingStopped();
    }
}
