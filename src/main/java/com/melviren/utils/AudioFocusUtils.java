/*
 * Asks the system for lasting audio focus for media playback, choosing the API by Android version.
 * On Android O and later, an AudioFocusRequest with media/music attributes is built once in the
 * constructor. On older versions the listener and STREAM_MUSIC are passed to the older call each
 * time requestFocus runs.
 */
package com.melviren.utils;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

public class AudioFocusUtils {
    private AudioManager mAudioManager;
    private AudioManager.OnAudioFocusChangeListener mListener;
    private AudioFocusRequest mAudioFocusRequest;

    public AudioFocusUtils(Context context, AudioManager.OnAudioFocusChangeListener onAudioFocusListener) {
        mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
        // With a null listener, mListener stays null and no change listener is attached to the
        // request.
        if (onAudioFocusListener != null)
            mListener= onAudioFocusListener;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            AudioAttributes audioAttributes = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();
            AudioFocusRequest.Builder audioFocus = new AudioFocusRequest.Builder( AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(audioAttributes);
            if(onAudioFocusListener!=null)
                audioFocus.setOnAudioFocusChangeListener(onAudioFocusListener);
            mAudioFocusRequest = audioFocus.build();
        }

    }

    /**
     * Returns the AudioManager result code, such as AUDIOFOCUS_REQUEST_GRANTED, and the caller
     * must check it before playing.
     */
    public int requestFocus() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            return mAudioManager.requestAudioFocus(mAudioFocusRequest);
        } else {
            return mAudioManager.requestAudioFocus(mListener, AudioManager.STREAM_MUSIC, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

}
