/*
 * Plays the video at the URL passed in the "url" extra, with media controls. A progress view hides
 * once the stream is prepared, and the activity finishes when playback completes.
 */
package com.syterio.one;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.widget.MediaController;
import android.widget.VideoView;

// import com.flurry.android.FlurryAgent;

public class Video extends Activity {

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.video_frame);

        // FlurryAgent.onEvent("Video_entered");

        VideoView video = (VideoView) findViewById(R.id.video);
        String url = getIntent().getStringExtra("url");
        video.setVideoPath(url);
        video.requestFocus();
        video.setMediaController(new MediaController(this));
        // Playback is requested before the listeners below are set, and the progress view stays
        // visible until onPrepared hides it.
        video.start();

        video.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {

            @Override
            public void onPrepared(MediaPlayer mp) {
                findViewById(R.id.progress).setVisibility(View.GONE);
            }
        });

        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {

            @Override
            public void onCompletion(MediaPlayer mp) {
                finish();
            }
        });

    }

    @Override
    public void onPause() {
        super.onPause();
        // Finishing on pause means leaving this screen ends playback and does not keep a paused
        // video to resume later.
        finish();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // This session start is paired with the session end in onStop.
        // FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
    }

    @Override
    public void onStop()
    {
        super.onStop();

        // FlurryAgent.onEndSession(this);
    }
}
