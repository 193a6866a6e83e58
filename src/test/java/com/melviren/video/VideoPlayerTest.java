/*
 * One Robolectric test that drives the VOD tab's player through its end-of-video flow. It uses
 * VodListTest's helpers to open the tab and reach the player. Instead of playing media to its end,
 * it calls the presenter's stateReady and stateEnded directly, so the preview countdown,
 * previous/next, replay and full-screen buttons can be checked in sequence. Each step depends on
 * the playlist state left by the step before it.
 */
package com.melviren.video;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.TextView;

import com.google.android.exoplayer2.Player;
import com.melviren.TestServer;
import com.melviren.ui.screens.main.MainActivity;
import com.melviren.ui.screens.recommended_videos.video_player.VideoPlayerContract;
import com.melviren.ui.screens.recommended_videos.video_player.VideoPlayerFragment;
import com.syterio.one.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class VideoPlayerTest {
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer().start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * Throws if the player holds no media item, so it is only called after vodScreen has waited
     * for one.
     */
    private static String uri(View root) {
        return VodListTest.player(root).getCurrentMediaItem().playbackProperties.uri.toString();
    }

    @Test
    public void endCountsDownToTheNextVideoThenPreviousReplayAndFullScreen() {
        MainActivity main = TestServer.startMain(TestServer.launchIntent());
        VodListTest.selectTab(main, "Video");
        View root = VodListTest.vodScreen(main, 3); // 3002 prepared, 3003 next
        // The ad tag is compared as one exact string, so any change to its parameters or their
        // order fails here.
        assertEquals("https://pubads.g.doubleclick.net/gampad/ads?iu=/NETWORK_CODE/Network.video/video.one/android/video.one.general"
                + "&description_url=https%3A%2F%2Fwww.sports-news.example%2F&tfcd=0&npa=0&sz=640x360%7C640x480&gdfp_req=1&output=vast"
                + "&unviewed_position_start=1&env=vp&impl=s&correlator=", VodListTest.player(root).getCurrentMediaItem().playbackProperties.adsConfiguration.adTagUri.toString());
        // The fragment tagged "ELSE" is the VOD list, the same one vodScreen waits for. Its child
        // fragment manager holds the player fragment in video_player_container, and the presenter
        // is taken from that fragment.
        VideoPlayerContract.Presenter player = ((VideoPlayerFragment) main.getSupportFragmentManager().findFragmentByTag("ELSE")
                .getChildFragmentManager().findFragmentById(R.id.video_player_container)).getPresenter();

        // The player reports ready then ended: the next video is previewed and starts when the countdown runs out.
        player.stateReady();
        // stateReady comes first, so this end is treated as the end of a video that was actually
        // playing.
        player.stateEnded();
        assertEquals(View.VISIBLE, root.findViewById(R.id.preview_image_container).getVisibility());
        assertEquals("Sample interview video", ((TextView) root.findViewById(R.id.preview_title)).getText().toString());
        // The countdown runs on the main looper, so the test polls until the player has switched
        // to 3003.
        TestServer.waitUntil(() -> uri(root).equals("http://127.0.0.1/video/3003.m3u8"));
        assertTrue(VodListTest.player(root).getPlayWhenReady());
        // After moving on to 3003, next is disabled and previous is enabled.
        assertFalse(root.findViewById(R.id.next_track_button).isEnabled());
        assertTrue(root.findViewById(R.id.previous_track_button).isEnabled());

        // Back to the previous video: the one left goes back to the front of the list, and next plays it again.
        root.findViewById(R.id.previous_track_button).performClick();
        assertEquals("http://127.0.0.1/video/3002.m3u8", uri(root));
        // Back at 3002, the head of the list, previous is disabled.
        assertFalse(root.findViewById(R.id.previous_track_button).isEnabled());
        root.findViewById(R.id.next_track_button).performClick();
        assertEquals("http://127.0.0.1/video/3003.m3u8", uri(root));

        // With nothing left to play only replay is offered.
        player.stateReady();
        // A second end, this time at 3003, shows replay instead of a next preview.
        player.stateEnded();
        View replay = root.findViewById(R.id.replay_button);
        assertEquals(View.VISIBLE, replay.getVisibility());
        replay.performClick();
        assertEquals(View.GONE, replay.getVisibility());
        // The player is fetched again after replay, because the view may hold a different player
        // instance by then.
        Player replayed = VodListTest.player(root);
        assertEquals("http://127.0.0.1/video/3003.m3u8", uri(root));
        assertTrue(replayed.getPlayWhenReady());

        root.findViewById(R.id.full_screen_button).performClick();
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, main.getRequestedOrientation());
    }
}
