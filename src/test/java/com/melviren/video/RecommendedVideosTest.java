/*
 * Robolectric tests for the screen that plays a chosen video above a list of recommended ones.
 * Each test gets a fresh local TestServer, and server.overrides swaps the response for a single
 * path. A test starts MainActivity and opens a video, either by tapping the feed's slider or by
 * calling VideoHelper.playVideo. openStarted then builds the RecommendedVideosActivity from the
 * intent the app queued. TestServer.waitUntil polls until the asynchronous loads have settled.
 */
package com.melviren.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.MediaItem;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.melviren.TestServer;
import com.melviren.ui.screens.main.MainActivity;
import com.melviren.ui.screens.recommended_videos.recommended_videos.RecommendedVideosActivity;
import com.melviren.ui.video.VideoHelper;
import com.syterio.one.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RecommendedVideosTest {
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer().start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** The sample file with its video served as MP4, so the screen shows its title block. */
    private void serveAsMp4(String path) throws Exception {
        server.overrides.put(path, TestServer.xml(new String(Files.readAllBytes(TestServer.CONTENT.resolve(path.substring(1).toLowerCase())), "UTF-8").replace(".m3u8", ".mp4")));
    }

    /** Builds the activity the app last started, which must be RecommendedVideosActivity. */
    static RecommendedVideosActivity openStarted() {
        // This takes the next intent from the application-wide queue. If nothing was started,
        // Robolectric returns null and the next line fails on getComponent().
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(RecommendedVideosActivity.class.getName(), intent.getComponent().getClassName());
        // setup() drives the activity through create, start and resume, so its loads start with
        // the intent the app built.
        return Robolectric.buildActivity(RecommendedVideosActivity.class, intent).setup().get();
    }

    static MediaItem playing(Activity screen) {
        Player player = ((PlayerView) screen.findViewById(R.id.video_view)).getPlayer();
        // Null while the PlayerView has no player attached yet.
        return player == null ? null : player.getCurrentMediaItem();
    }

    @Test
    public void sliderTapOpensThePlayerWithTitleBlockAndRecommendedList() throws Exception {
        // Both the feed file and the single-video file for 3001 are served with MP4 links.
        serveAsMp4("/xml/mobileapps/videos.aspx");
        serveAsMp4("/XML/VOD/single/3001");
        MainActivity main = TestServer.startMain(TestServer.launchIntent());
        RecyclerView feed = main.findViewById(R.id.main_list);
        // Each poll scrolls the feed 200 px further, until the slider's grid is attached and holds
        // at least one child.
        TestServer.waitUntil(() -> {
            feed.scrollBy(0, 200); // the slider sits below the first rows
            return main.findViewById(R.id.grid_video_list) != null && ((RecyclerView) main.findViewById(R.id.grid_video_list)).getChildCount() > 0;
        });
        ((RecyclerView) main.findViewById(R.id.grid_video_list)).getChildAt(0).performClick();

        RecommendedVideosActivity screen = openStarted();
        RecyclerView list = screen.findViewById(R.id.recommended_videos_list);
        // Both the list count and the title view must be present before the title block can be
        // read.
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == 4 && screen.findViewById(R.id.videos_title) != null);
        assertEquals("http://127.0.0.1/video/3001.mp4", playing(screen).playbackProperties.uri.toString());
        assertEquals("Sample goals video", ((TextView) screen.findViewById(R.id.videos_title)).getText().toString());
        assertEquals("01/01/2024", ((TextView) screen.findViewById(R.id.videos_date)).getText().toString());
        assertEquals("1,234 views", ((TextView) screen.findViewById(R.id.videos_views)).getText().toString());
        screen.findViewById(R.id.videos_title_share).performClick();
        // The share tap queues a chooser or send intent on the screen, and its text has to end
        // with a newline followed by the video id.
        assertTrue(shadowOf(screen).getNextStartedActivity().getStringExtra(Intent.EXTRA_TEXT).endsWith("\n3001"));
    }

    @Test
    public void geoBlockedVideoOutsideTheRegionShowsTheDialogInstead() {
        // The locator reports that the device is outside the region, and the "?geoblock=1" URL
        // then makes playVideo show the dialog.
        server.overrides.put("/cat/Service/IPLocator.aspx", TestServer.xml("{\"IsIsrael\":false}"));
        MainActivity main = TestServer.startMain(TestServer.launchIntent());
        // The queue is emptied so that the assertNull below only sees activities started by
        // playVideo.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        VideoHelper.playVideo(main, "http://127.0.0.1/video/3001.m3u8?geoblock=1", null, RecommendedVideosActivity.class);
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("This video is not available in your region.", ((TextView) dialog.findViewById(R.id.dialog_tv)).getText().toString());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    @Test
    public void failedCategoriesLoadHidesTheListProgress() {
        // Only the categories request fails, so the video itself still opens.
        server.overrides.put("/XML/VOD/categories", new MockResponse().setResponseCode(500));
        MainActivity main = TestServer.startMain(TestServer.launchIntent());
        VideoHelper.playVideo(main, "http://127.0.0.1/video/3001.m3u8", null, RecommendedVideosActivity.class);
        RecommendedVideosActivity screen = openStarted();
        View progress = screen.findViewById(R.id.videos_list_loader_progress);
        // The loader is visible right after setup, before the failed response arrives.
        assertEquals(View.VISIBLE, progress.getVisibility());
        TestServer.waitUntil(() -> progress.getVisibility() == View.GONE);
    }
}
