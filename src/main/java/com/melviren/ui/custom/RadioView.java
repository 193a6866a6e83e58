/*
 * Player control that shows a track's image, date, position label, seek bar, play/pause button and
 * loader, and reports user actions to an OnRadioStateChangeListener. play and updateTrack both go
 * through setUiForCurrentPlayingTrack, which stores mNowPlaying, shows the loader, disables the
 * seek bar and switches to the pause icon. Only play also notifies the listener. The host calls
 * syncMediaWithUi to re-enable the bar once playback is ready. A listener must be set before play,
 * pause or releasing the seek bar, since those call it directly.
 */
package com.melviren.ui.custom;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.melviren.data.entities.radiosegments.RadioArticle;
import com.melviren.utils.Utils;
import com.syterio.one.R;

public class RadioView extends RelativeLayout implements SeekBar.OnSeekBarChangeListener {
    /**
     * Live tracks pin the bar at this value as both max and progress, so it shows as full.
     */
    public static final int LIVE_RADIO_MAX_DURATION = 100;

    public interface OnRadioStateChangeListener {
        public void onPlayButtonClicked(RadioArticle nowPlaying);
        public void onStopButtonClicked();
        public void seekTo(int position);
    }

    private ImageView mTrackImageView;
    private TextView mDateTextView;
    private TextView mLengthTextView;
    private SeekBar mDurationSeekBar;
    private ImageView mPlayImageView;
    private ProgressBar mProgressBar;
    private LinearLayout nowPlayingLayout;
    private RadioArticle mNowPlaying;

    private OnRadioStateChangeListener mRadioStateChangeListener;

    /**
     * Chooses what the button does; set true by setUiForCurrentPlayingTrack and false by pause.
     */
    private boolean isPlaying;

    public RadioView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public RadioView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public RadioView(Context context) {
        super(context);
        init();
    }

    /**
     * Views must be found before setListeners attaches listeners to them.
     */
    private void init() {
        initViews();
        setListeners();
    }

    private void setListeners() {
        mPlayImageView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // After a pause, play(mNowPlaying) restarts the last track; before any track is
                // set, play ignores the null and nothing happens.
                if(isPlaying)
                    pause();
                else
                    play(mNowPlaying);
            }
        });

        mDurationSeekBar.setOnSeekBarChangeListener(this);
    }

    private void initViews() {
        inflate(getContext(),R.layout.radio_view,this);

        mTrackImageView = (ImageView)findViewById(R.id.radio_view_image);
        mDateTextView = (TextView)findViewById(R.id.radio_view_date_text_view);
        mDurationSeekBar = (SeekBar)findViewById(R.id.radio_view_seek_bar);
        mDurationSeekBar.getProgressDrawable().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_IN);

        mPlayImageView = (ImageView)findViewById(R.id.radio_view_play_image);
        mProgressBar = (ProgressBar) findViewById(R.id.radio_view_progress_bar);
        nowPlayingLayout = (LinearLayout)findViewById(R.id.radio_view_now_playing);
        mLengthTextView = (TextView)findViewById(R.id.radio_view_length_text_view);
    }

    public void play(RadioArticle nowPlaying){
        if(nowPlaying != null) {
            setUiForCurrentPlayingTrack(nowPlaying);
            mRadioStateChangeListener.onPlayButtonClicked(mNowPlaying);
        }
    }

    /**
     * Updates the display without calling the listener, yet still marks the view as playing and
     * shows the loader.
     */
    public void updateTrack(RadioArticle radioArticle){
        if(radioArticle != null) {
            setUiForCurrentPlayingTrack(radioArticle);
        }
    }

    public void pause() {
        mPlayImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), android.R.drawable.ic_media_play));
        showLoader(false);
        mRadioStateChangeListener.onStopButtonClicked();
        isPlaying = false;
    }

    /**
     * trackLength and millisecondsProgress become the bar's max and progress for recorded tracks;
     * live tracks ignore both and get a full, fixed bar.
     */
    public void syncMediaWithUi(int trackLength, int millisecondsProgress){
        if(mNowPlaying != null && isLiveRadio()){
            mDurationSeekBar.setEnabled(true);
            mDurationSeekBar.setMax(LIVE_RADIO_MAX_DURATION);
            mDurationSeekBar.setProgress(LIVE_RADIO_MAX_DURATION);
            mDurationSeekBar.setOnTouchListener(new OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Consumes touches only while the current track is live; the listener stays
                    // installed but lets touches through once a recorded track is loaded.
                    return isLiveRadio();
                }
            });
        }
        else{
            mDurationSeekBar.setEnabled(true);
            mDurationSeekBar.setMax(trackLength);
            mDurationSeekBar.setProgress(millisecondsProgress);
        }
    }

    private void setUiForCurrentPlayingTrack(RadioArticle radioArticle){
        // Stored first so that disableDurationBar and setDateText check liveness against the new
        // track.
        mNowPlaying = radioArticle;
        showLoader(true);
        // The bar stays disabled until syncMediaWithUi runs; only recorded tracks are reset to 0,
        // so a live bar stays full.
        disableDurationBar();
        setTrackImage(radioArticle.getRadioImageURL());
        setDateText(radioArticle.getArticleDateStr());
        mPlayImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), android.R.drawable.ic_media_pause));
        nowPlayingLayout.setVisibility(View.VISIBLE);
        isPlaying = true;
    }

    public void setTrackImage(String url){
        RequestOptions requestOptions = new RequestOptions();
        requestOptions.error(R.drawable.radio_view_default_track_image);
        if(getContext() != null)
            Glide.with(getContext()).setDefaultRequestOptions(requestOptions).load(url).into(mTrackImageView);
    }

    public void setDateText(String text){
        // Live tracks show the playing_now string and ignore the given text.
        if(mNowPlaying != null && isLiveRadio())
            mDateTextView.setText(getResources().getText(R.string.playing_now));
        else
            mDateTextView.setText(text);
    }

    public void showLoader(boolean shouldShow){
        // INVISIBLE keeps the loader's space in the layout, so surrounding views do not shift.
        mProgressBar.setVisibility(shouldShow ? View.VISIBLE : View.INVISIBLE);
    }

    private void disableDurationBar(){
        mDurationSeekBar.setEnabled(false);

        if(!isLiveRadio())
            mDurationSeekBar.setProgress(0);
    }

    public void setRadioStateChangeListener(OnRadioStateChangeListener listener){
        this.mRadioStateChangeListener = listener;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // fromUser is ignored, so the label also follows progress set from code during playback.
        if(isLiveRadio())
            mLengthTextView.setText(getResources().getText(R.string.radio_view_default_text_length));
        else
            mLengthTextView.setText(Utils.convertMillisecondsToTime(progress));
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {}

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        // Sends the bar's progress in the same units as the trackLength given to syncMediaWithUi.
        mRadioStateChangeListener.seekTo(seekBar.getProgress());
    }

    public void setProgress(int progress){
        // Ignored for live tracks so their bar stays full.
        if(!isLiveRadio())
            mDurationSeekBar.setProgress(progress);
    }

    public boolean isLiveRadio(){
        // The flag is a string compared after lowercasing, so "True" counts as live; with no track
        // loaded the result is false.
        return mNowPlaying != null && mNowPlaying.getIsLiveRadio().toLowerCase().equals("true");
    }
}
