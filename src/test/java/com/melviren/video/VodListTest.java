/*
 * Robolectric tests for the video tab in MainActivity, plus static helpers that VideoPlayerTest
 * also uses. selectTab clicks a drawer entry, and vodScreen waits until the tab's list and player
 * are ready. player and categories read views out of that tab's root. Each test starts a fresh
 * TestServer. After each test, FlowRequest's static reset runs before the server stops. The tests
 * cover three paths: opening the tab from the drawer, opening it from a deep link, and a failed
 * category load.
 */
package com.melviren.video;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.ui.PlayerView;
import com.melviren.TestServer;
import com.melviren.data.entities.FlowRequest;
import com.melviren.data.entities.NavDrawerItem;
import com.melviren.ui.screens.main.MainActivity;
import com.melviren.ui.screens.main_list.MainListFragment;
import com.melviren.ui.screens.recommended_videos.vod.VodListFragment;
import com.syterio.one.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VodListTest {
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer().start();
    }

    @After
    public void tearDown() throws Exception {
        // The reset runs after each test, so whatever it clears does not reach the next test.
        FlowRequest.resetsNotificationVideoId();
        server.stop();
    }

    /**
     * Every drawer entry whose ID matches is clicked, with a null view and the index passed as
     * both position and id. If nothing matches, nothing is clicked and nothing fails here.
     */
    static void selectTab(MainActivity main, String id) {
        ListView drawer = main.findViewById(R.id.right_drawer);
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if (((NavDrawerItem) drawer.getAdapter().getItem(i)).getID().equals(id)) drawer.performItemClick(null, i, i);
        }
    }

    /** Waits for the VOD tab's list to show count rows and its player to hold a media item. */
    static View vodScreen(MainActivity main, int count) {
        // The "ELSE" tag may hold another fragment at first, so the test waits until it holds the
        // VOD list.
        TestServer.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("ELSE") instanceof VodListFragment);
        View root = main.getSupportFragmentManager().findFragmentByTag("ELSE").getView();
        RecyclerView list = root.findViewById(R.id.recommended_videos_list);
        // The list must show exactly count rows and the player must hold a media item; vodScreen
        // can then read both safely.
        TestServer.waitUntil(() -> list.getAdapter().getItemCount() == count && player(root) != null && player(root).getCurrentMediaItem() != null);
        return root;
    }

    static Player player(View root) {
        return ((PlayerView) root.findViewById(R.id.video_view)).getPlayer();
    }

    static RecyclerView categories(View root) {
        return root.findViewById(R.id.video_categories_recycler_view);
    }

    @Test
    public void videoTabPreparesTheHeadOfTheListPausedAndACategoryReloadsTheList() {
        MainActivity main = TestServer.startMain(TestServer.launchIntent());
        selectTab(main, "Video");
        View root = vodScreen(main, 3); // title, categories strip, one more video
        Player player = player(root);
        // The head of the list is prepared but not started, since play-when-ready is false.
        assertEquals("http://127.0.0.1/video/3002.m3u8", player.getCurrentMediaItem().playbackProperties.uri.toString());
        assertFalse(player.getPlayWhenReady());
        RecyclerView strip = categories(root);
        assertEquals(3, strip.getAdapter().getItemCount());
        assertEquals("Hottest", ((TextView) strip.getLayoutManager().findViewByPosition(0).findViewById(R.id.category_title_text_view)).getText().toString());

        // Goals: its list in the server's order, without the video already playing.
        strip.getLayoutManager().findViewByPosition(1).findViewById(R.id.category_title_text_view).performClick();
        RecyclerView list = root.findViewById(R.id.recommended_videos_list);
        // getChildCount counts attached rows, so this waits until three rows exist and the third
        // shows the goals title.
        TestServer.waitUntil(() -> list.getChildCount() == 3 && list.getChildAt(2).findViewById(R.id.video_title) != null
                && "Sample goals video".equals(((TextView) list.getChildAt(2).findViewById(R.id.video_title)).getText().toString()));

        // Leaving the tab forces portrait, then gives the orientation back to the sensor.
        selectTab(main, "Main");
        TestServer.waitUntil(() -> !(main.getSupportFragmentManager().findFragmentByTag("ELSE") instanceof VodListFragment));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, main.getRequestedOrientation());
        // Advancing the main looper by 4 seconds runs the delayed task that hands the orientation
        // back to the sensor.
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_SENSOR, main.getRequestedOrientation());
    }

    @Test
    public void deepLinkVideoIdIsFetchedAndPlayedFirst() {
        // A VIEW link carrying id=3003 replaces the launcher intent, so MainActivity opens the
        // video tab without any drawer tap.
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.sportsnews.example/mobile/vod?id=3003"));
        MainActivity main = TestServer.startMain(link);
        View root = vodScreen(main, 3); // title, categories strip, 3002 (3003 is playing)
        assertEquals("http://127.0.0.1/video/3003.m3u8", player(root).getCurrentMediaItem().playbackProperties.uri.toString());
        // Unlike the drawer path, which leaves the player paused, the linked video starts playing.
        assertTrue(player(root).getPlayWhenReady());

        // The video tab came first, so the main list was put beneath it: back shows the feed.
        main.onBackPressed();
        // Back pops the video tab and shows the main feed fragment that had been put beneath it.
        TestServer.waitUntil(() -> MainActivity.getsActiveFragment() instanceof MainListFragment);
    }

    @Test
    public void failedCategoryLoadHidesTheListProgress() {
        // Only this one path fails; the strip and the first list load normally, as vodScreen waits
        // for them.
        server.overrides.put("/XML/VOD/7,50", new MockResponse().setResponseCode(500));
        MainActivity main = TestServer.startMain(TestServer.launchIntent());
        selectTab(main, "Video");
        View root = vodScreen(main, 3);
        View progress = root.findViewById(R.id.videos_list_loader_progress);
        assertEquals(View.GONE, progress.getVisibility());
        categories(root).getLayoutManager().findViewByPosition(1).findViewById(R.id.category_title_text_view).performClick();
        // The loader is shown as soon as the category is clicked, before the failure arrives.
        assertEquals(View.VISIBLE, progress.getVisibility());
        TestServer.waitUntil(() -> progress.getVisibility() == View.GONE);
    }
}
