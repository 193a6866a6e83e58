/*
 * Checks video playback with ads kept out of the way: VideoHelper must launch VideoIMA3 with the
 * given URL, and the screen must play it and finish when it completes. A second test drives
 * VideoPlayerWithAdPlayback directly: loading an ad switches the player to the ad's media, the
 * ad's completion must not count as the content ending, and resuming restores the content path.
 * Robolectric's VideoView shadow exposes the video path, the play state and the completion
 * listener the tests call.
 */
package com.melviren.ui.video.videoplayerapp;

import android.content.Intent;
import android.widget.FrameLayout;

import com.google.ads.interactivemedia.v3.api.player.AdMediaInfo;
import com.melviren.TestServer;
import com.melviren.ui.screens.main.MainActivity;
import com.melviren.ui.video.VideoHelper;
import com.melviren.ui.video.videoplayer.SampleVideoPlayer;
import com.syterio.one.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoIMA3Test {
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        // start returns the server, which is kept so tearDown can stop it.
        server = new TestServer().start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void otherScreenClassOpensTheLegacyPlayerWhichPlaysTheUrlAndClosesAtTheEnd() {
        MainActivity main = TestServer.startMain(TestServer.launchIntent());
        // ad=0: no ad request (the IMA SDK cannot run here), the content starts at once.
        String url = "http://127.0.0.1/video/3001.mp4?ad=0";
        VideoHelper.playVideo(main, url, "1001", VideoIMA3.class);
        // playVideo only records the launch, so the intent is taken from the shadow application
        // and the activity is built from it.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoIMA3.class.getName(), intent.getComponent().getClassName());
        VideoIMA3 screen = Robolectric.buildActivity(VideoIMA3.class, intent).setup().get();
        SampleVideoPlayer player = screen.findViewById(R.id.video_ima3_player);
        assertEquals(url, shadowOf(player).getVideoPath());
        // The content starts at once, with no ad played first.
        assertEquals(ShadowVideoView.START, shadowOf(player).getCurrentVideoState());
        // Calling the completion listener directly stands in for the video reaching its end.
        shadowOf(player).getOnCompletionListener().onCompletion(null);
        assertTrue(screen.isFinishing());
    }

    @Test
    public void loadedAdPlaysTheAdsMediaAndItsEndDoesNotEndTheContent() {
        SampleVideoPlayer player = new SampleVideoPlayer(RuntimeEnvironment.getApplication());
        VideoPlayerWithAdPlayback playback = new VideoPlayerWithAdPlayback(player, new FrameLayout(RuntimeEnvironment.getApplication()));
        playback.setContentVideoPath("http://127.0.0.1/video/3001.mp4");
        // A one-element array lets the lambda set a flag from inside, since a plain local would
        // have to be effectively final.
        boolean[] contentEnded = {false};
        playback.setOnContentCompleteListener(() -> contentEnded[0] = true);
        playback.getVideoAdPlayer().loadAd(new AdMediaInfo("http://127.0.0.1/ads/preroll.mp4"), null);
        assertEquals("http://127.0.0.1/ads/preroll.mp4", shadowOf(player).getVideoPath());
        shadowOf(player).getOnCompletionListener().onCompletion(null);
        // The ad's end must not fire the content-complete listener.
        assertFalse(contentEnded[0]);
        playback.resumeContentAfterAdPlayback();
        // Resuming after the ad puts the content URL back on the same player.
        assertEquals("http://127.0.0.1/video/3001.mp4", shadowOf(player).getVideoPath());
    }
}
