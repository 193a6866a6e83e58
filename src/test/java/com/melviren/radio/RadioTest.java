/*
 * Drives the radio screen under Robolectric against a local TestServer: opening it from the drawer
 * or from a live-radio article, listing segments in two tabs, playing, pausing and closing, and
 * recovering from load and stream errors. The test creates one MediaPlayerService itself and
 * registers its binder, so the screen's bind reaches that same instance. Robolectric only records
 * service starts, so each recorded start intent is handed to onStartCommand through deliver.
 * serviceStarted keeps the first start from being delivered twice in one test. tearDown sends the
 * close action before stopping the server.
 */
package com.melviren.radio;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melviren.TestServer;
import com.melviren.data.entities.NavDrawerItem;
import com.melviren.services.MediaPlayerService;
import com.melviren.services.RadioHelper;
import com.melviren.ui.screens.main.MainActivity;
import com.melviren.ui.screens.radio.RadioFragmentPagerAdapter;
import com.syterio.one.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.IOException;
import java.nio.file.Files;
import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Radio: the screen binds MediaPlayerService, which Robolectric creates and starts only when told; the host's MediaPlayer is its shadow. */
@RunWith(RobolectricTestRunner.class)
public class RadioTest {
    /**
     * Expected track URLs: LIVE is compared with the playing track after the radio opens, and
     * LATEST_ONE after the first latest row is tapped; both also get shadow media info in setUp.
     */
    private static final String LIVE = "http://127.0.0.1/audio/4000.mp3", LATEST_ONE = "http://127.0.0.1/audio/4003.mp3";
    private final TestServer server = new TestServer();
    private final Application app = RuntimeEnvironment.getApplication();
    private final NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
    /**
     * The one service instance shared by the screen and the test; every playback assertion reads
     * it directly.
     */
    private MediaPlayerService service;
    /**
     * Set by deliverStart; openRadioFromDrawer then skips delivering again, since a reopened
     * screen reuses the running service.
     */
    private boolean serviceStarted;
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server.start();
        // ShadowMediaPlayer only prepares data sources it has info for; MediaInfo(60000, 0) gives
        // each URL a 60000 ms duration and no preparation delay, which is why the seek bar's max
        // later reads 60000.
        for (String url : new String[]{LIVE, LATEST_ONE})
            ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Only create is run, so onCreate happens here while onStartCommand waits until the test
        // delivers a start itself.
        service = Robolectric.buildService(MediaPlayerService.class).create().get();
        // Any bind to MediaPlayerService now returns this instance's binder; it needs the created
        // service, so it must follow the build above.
        shadowOf(app).setComponentNameAndServiceForBindService(new ComponentName(app, MediaPlayerService.class), service.onBind(null));
    }

    @After
    public void tearDown() throws Exception {
        deliver(new Intent(app, MediaPlayerService.class).setAction("action_close")); // ends the screen's progress timer
        server.stop();
    }

    /**
     * One pass over the main path: live play on open, both tab lists, playing a segment, then
     * leaving and reopening while playback continues.
     */
    @Test
    public void drawerRadioListsSegmentsPlaysNowPlayingAndReattachesOnReturn() {
        main = TestServer.startMain(TestServer.launchIntent());
        openRadioFromDrawer();
        // Live play shows "Playing now" with the seek bar full at 100 and the loading spinner
        // hidden.
        TestServer.waitUntil(() -> service.isPlaying());
        assertEquals(LIVE, service.getPlayingTrack().getRadioURL());
        assertEquals("Playing now", text(R.id.radio_view_date_text_view));
        SeekBar seek = main.findViewById(R.id.radio_view_seek_bar);
        assertEquals(100, seek.getProgress());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.radio_view_progress_bar).getVisibility());

        ViewPager pager = main.findViewById(R.id.fragment_radio_viewpager);
        // rows returns null until the pager has its adapter and the page view exists, so the wait
        // checks for null before counting the two expected rows.
        TestServer.waitUntil(() -> rows(pager, 0) != null && rows(pager, 0).getChildCount() == 2);
        assertEquals("Latest segment one", rowTitle(rows(pager, 0), 0));
        // Tapping the listen tab header moves the pager to page 1, the top list.
        main.findViewById(R.id.view_radio_tabs_listen_layout).performClick();
        assertEquals(1, pager.getCurrentItem());
        TestServer.waitUntil(() -> rows(pager, 1) != null && rows(pager, 1).getChildCount() == 2);
        assertEquals("Top segment one", rowTitle(rows(pager, 1), 0));

        // Switches back to page 0 so the row tapped next belongs to the latest list.
        main.findViewById(R.id.view_radio_tabs_latest_layout).performClick();
        rows(pager, 0).getChildAt(0).performClick();
        // The seek bar's max matches the 60000 ms duration, so progress is in milliseconds; 2000
        // or more shows the screen is updating it from the playing segment.
        TestServer.waitUntil(() -> service.isPlaying() && seek.getProgress() >= 2000);
        assertEquals(LATEST_ONE, service.getPlayingTrack().getRadioURL());
        // A segment shows its date where live play showed "Playing now".
        assertEquals("01/01/2024", text(R.id.radio_view_date_text_view));
        assertEquals(60000, seek.getMax());

        // Back removes the Radio fragment but the service keeps playing; the reopened screen must
        // show the segment already playing, not restart LIVE.
        main.onBackPressed();
        TestServer.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("Radio") == null);
        assertTrue(service.isPlaying());
        openRadioFromDrawer();
        TestServer.waitUntil(() -> main.findViewById(R.id.fragment_radio_viewpager).getVisibility() == View.VISIBLE);
        assertEquals(LATEST_ONE, service.getPlayingTrack().getRadioURL());
        assertEquals("01/01/2024", text(R.id.radio_view_date_text_view));
    }

    @Test
    public void liveRadioArticleInTheFeedOpensRadio() throws Exception {
        // Flips the live-radio flag only for article 1002: replaceFirst runs on the text after
        // that id, so it changes the first false flag that follows it. If the id were missing,
        // indexOf would give -1 and substring would throw.
        String page = new String(Files.readAllBytes(TestServer.CONTENT.resolve("xml/mobileapps/firstpage.aspx_os=droid")), "UTF-8");
        int at = page.indexOf("<id>1002</id>");
        // The override serves this edited page in place of the stored first page.
        server.overrides.put("/XML/MobileApps/firstpage.aspx", TestServer.xml(page.substring(0, at) + page.substring(at).replaceFirst("<isliveradio>false", "<isliveradio>true")));
        main = TestServer.startMain(TestServer.launchIntent());
        RecyclerView list = main.findViewById(R.id.main_list);
        TestServer.waitUntil(() -> withText(list, "Second sample article") != null);
        View row = withText(list, "Second sample article");
        while (row.getParent() != list) row = (View) row.getParent();
        row.performClick();
        // Runs the transaction the click queued, so the screen's start and bind are recorded
        // before deliverStart counts them.
        main.getSupportFragmentManager().executePendingTransactions();
        // This path skips openRadioFromDrawer, so the start is delivered here.
        deliverStart();
        TestServer.waitUntil(() -> service.isPlaying());
        assertEquals(LIVE, service.getPlayingTrack().getRadioURL());
    }

    @Test
    public void playPauseAndCloseThroughTheServiceAndItsNotification() {
        main = TestServer.startMain(TestServer.launchIntent());
        // The shadow ActivityManager lists no running service until deliverStart sets it, so
        // pausing here must start nothing.
        RadioHelper.pausefRunning(app);
        assertNull(shadowOf(app).getNextStartedService());
        openRadioFromDrawer();
        TestServer.waitUntil(() -> service.isPlaying());
        // The notification is posted with id 0 and must be ongoing; its RemoteViews are inflated
        // into a throwaway parent so its views can be read and clicked.
        Notification notification = shadowOf(notifications).getNotification(0);
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        View shown = notification.contentView.apply(app, new FrameLayout(app));
        assertEquals("01/01/2024", ((TextView) shown.findViewById(R.id.radio_notification_name)).getText().toString());

        ImageView play = main.findViewById(R.id.radio_view_play_image);
        // The screen's play button toggles the bound service directly; while paused it shows the
        // platform play drawable.
        play.performClick();
        assertFalse(service.isPlaying());
        assertEquals(android.R.drawable.ic_media_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        play.performClick();
        assertTrue(service.isPlaying());

        // With the service now listed as running, each RadioHelper call records a start intent,
        // which is delivered by hand.
        RadioHelper.pausefRunning(app);
        deliver(shadowOf(app).getNextStartedService());
        assertFalse(service.isPlaying());
        assertEquals(android.R.drawable.ic_media_play, shadowOf(play.getDrawable()).getCreatedFromResId());
        RadioHelper.resumeIfRunning(app);
        deliver(shadowOf(app).getNextStartedService());
        assertTrue(service.isPlaying());

        // Clicking the close button in the inflated notification view records a start intent,
        // which is delivered like the others.
        shown.findViewById(R.id.radio_notification_close).performClick();
        deliver(shadowOf(app).getNextStartedService());
        assertFalse(service.isPlaying());
        // Closing stops playback, removes every notification and resets the screen's button to
        // play.
        assertEquals(0, shadowOf(notifications).size());
        assertEquals(android.R.drawable.ic_media_play, shadowOf(play.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void loadErrorShowsRetryDialogAndAStreamThatFailsStopsTheLoader() {
        // A 500 for the radio list must show the retry dialog with the internet error text and
        // leave nothing playing.
        server.overrides.put("/XML/MobileApps/MobileRadio.aspx", new MockResponse().setResponseCode(500));
        main = TestServer.startMain(TestServer.launchIntent());
        openRadioFromDrawer();
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.internet_error), ((TextView) dialog.findViewById(R.id.dialog_tv)).getText().toString());
        assertFalse(service.isPlaying());

        // Removing the override lets the retry fetch the stored response, so the screen loads,
        // plays and posts one notification.
        server.overrides.clear();
        dialog.findViewById(R.id.dialog_button).performClick();
        TestServer.waitUntil(() -> service.isPlaying());
        assertEquals(View.VISIBLE, main.findViewById(R.id.fragment_radio_viewpager).getVisibility());
        assertEquals(1, shadowOf(notifications).size());

        // Registered before the tap so preparing this URL, which the test expects behind the
        // second latest row, fails with an IOException.
        ShadowMediaPlayer.addException(DataSource.toDataSource("http://127.0.0.1/audio/4004.mp3"), new IOException("unreachable"));
        RecyclerView latest = rows(main.findViewById(R.id.fragment_radio_viewpager), 0);
        TestServer.waitUntil(() -> latest.getChildCount() == 2);
        latest.getChildAt(1).performClick();
        // The failed stream leaves nothing playing, hides the loading spinner and removes the
        // notification.
        assertFalse(service.isPlaying());
        assertEquals(View.INVISIBLE, main.findViewById(R.id.radio_view_progress_bar).getVisibility());
        assertEquals(0, shadowOf(notifications).size());
    }

    /** Taps Radio in the drawer; the system would deliver the start the screen sends (Robolectric also records the bind as a start). */
    private void openRadioFromDrawer() {
        ListView drawer = main.findViewById(R.id.right_drawer);
        // Matches by title and clicks each matching position; if none matches, nothing opens and
        // the waits that follow time out.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++)
            if ("Radio".equals(((NavDrawerItem) drawer.getAdapter().getItem(i)).getTitleAccordingToType()))
                drawer.performItemClick(null, i, i);
        // Runs the queued fragment transaction now so the screen's start and bind are recorded
        // before they are counted.
        main.getSupportFragmentManager().executePendingTransactions();
        if (!serviceStarted) deliverStart();
        // Forgets every recorded start, so later getNextStartedService calls and deliverStart's
        // count see only intents sent after this point.
        shadowOf(app).clearStartedServices();
    }

    private void deliverStart() {
        // The screen's start and Robolectric's record of the bind must be the only entries, so
        // exactly two are expected.
        assertEquals("started, then bound", 2, shadowOf(app).getAllStartedServices().size());
        // getNextStartedService returns the oldest entry, the explicit start, which becomes the
        // service's onStartCommand.
        deliver(shadowOf(app).getNextStartedService());
        serviceStarted = true;
        // Makes the shadow ActivityManager list MediaPlayerService as running, so the helpers that
        // act only on a running service take effect.
        ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
        running.service = new ComponentName(app, MediaPlayerService.class);
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
    }

    private void deliver(Intent intent) {
        // Calls onStartCommand directly with flags 0 and start id 1; every delivery reuses the
        // same start id.
        service.onStartCommand(intent, 0, 1);
    }

    private String text(int id) {
        return ((TextView) main.findViewById(id)).getText().toString();
    }

    /** The list of a tab page (0 latest, 1 top), once the pager has its adapter. */
    private static RecyclerView rows(ViewPager pager, int page) {
        // getItem(page).getView() stays null until that page's fragment has a view; the cast
        // expects the page's root view to be a RecyclerView.
        return pager.getAdapter() == null ? null : (RecyclerView) ((RadioFragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
    }

    private static String rowTitle(RecyclerView list, int row) {
        // The index is a laid-out child, so it counts visible rows rather than adapter positions.
        return ((TextView) list.getChildAt(row).findViewById(R.id.radio_item_view_holder_title)).getText().toString();
    }

    /**
     * Depth-first search returning the first TextView whose text contains the given string, or
     * null if none does.
     */
    private static View withText(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().contains(text)) return v;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) return found;
        }
        return null;
    }
}
