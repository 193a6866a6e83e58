/*
 * Each test leaves MainActivity, moves the main looper's clock on by a gap and comes back. It then
 * counts first-page requests on the TestServer and shown dialogs, which are counted as ads. setUp
 * boots through BootActivity and waits until the first page has loaded and the first dialog has
 * been shown and closed, so later counts start from that state.
 */
package com.melviren.application;

import android.os.Bundle;

import com.google.firebase.messaging.RemoteMessage;
import com.melviren.TestServer;
import com.melviren.notifications.FireBaseReceiver;
import com.melviren.ui.screens.boot.BootActivity;
import com.melviren.ui.screens.main.MainActivity;
import com.melviren.ui.screens.main_list.MainListFragment;
import com.melviren.ui.screens.table.TableSelectionFragment;
import com.melviren.utils.PrefsManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the app does when it comes back from the background, by how long it was away. */
@RunWith(RobolectricTestRunner.class)
// BackgroundManager times the absence with System.currentTimeMillis: instrumented, that follows the looper's clock.
@Config(instrumentedPackages = "com.melviren.application.BackgroundManager")
public class BackgroundManagerTest {
    private final TestServer server = new TestServer();
    /**
     * The main activity's controller, kept so that tests can pause, stop, restart and resume it.
     */
    private ActivityController<MainActivity> main;
    /**
     * Running count of first-page requests. takeRequest removes each request it returns, so the
     * counts from earlier calls must be kept here.
     */
    private int firstPageLoads;

    @Before
    public void setUp() throws Exception {
        server.start();
        PrefsManager.getInstance().setLongSharedPreferences("Time", System.currentTimeMillis());
        // As TestServer.boot, but the finished splash is taken down as the system does, so the app can go to the background.
        ActivityController<BootActivity> boot = Robolectric.buildActivity(BootActivity.class, TestServer.launchIntent()).setup();
        TestServer.waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        // The intent that BootActivity started is consumed and used to build MainActivity.
        main = Robolectric.buildActivity(MainActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        boot.pause().stop().destroy();
        // Startup is done when a first page has loaded and a dialog has been shown and is no
        // longer showing.
        TestServer.waitUntil(() -> firstPageLoads() > 0 && ShadowDialog.getShownDialogs().size() > 0 && !ShadowDialog.getLatestDialog().isShowing());
    }

    @After
    public void tearDown() throws Exception {
        // The process lifecycle outlives the test: leave no activity started.
        main.pause().stop().destroy();
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        server.stop();
    }

    private int firstPageLoads() {
        RecordedRequest request;
        try {
            // A zero timeout drains only requests already recorded: takeRequest returns null at
            // once when none is queued.
            while ((request = server.server.takeRequest(0, TimeUnit.SECONDS)) != null) {
                // The match ignores case, so any casing of firstpage in the path counts.
                if (request.getPath().toLowerCase().contains("firstpage")) firstPageLoads++;
            }
        } catch (InterruptedException e) {
            throw new RuntimeException(e);
        }
        return firstPageLoads;
    }

    private static int ads() {
        // ShadowDialog keeps every dialog shown so far, so this grows by one for each dialog
        // shown, open or not.
        return ShadowDialog.getShownDialogs().size();
    }

    private void leave() {
        // Pauses and stops without destroying, as when the app goes to the background.
        main.pause().stop();
    }

    private void returnAfter(Duration gap) throws InterruptedException {
        // The gap is spent on the looper's clock, which the instrumented BackgroundManager reads
        // as time away.
        shadowOf(getMainLooper()).idleFor(gap);
        main.restart().resume();
        // Twenty rounds of 100 ms looper time and 20 ms real time give the return handling, and
        // any work on other threads, time to post back to the main thread.
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    @Test
    public void returnAfterHalfAMinuteRefreshesTheShownScreen() throws Exception {
        int loads = firstPageLoads(), ads = ads();
        leave();
        returnAfter(Duration.ofSeconds(30));
        TestServer.waitUntil(() -> firstPageLoads() > loads);
        // Half a minute away refreshes without showing a dialog.
        assertEquals(ads, ads());
    }

    @Test
    public void tenSecondsDoNothingMinutesShowTheAdAndRefreshAnHourGoesBackToTheFirstPage() throws Exception {
        int loads = firstPageLoads(), ads = ads();
        leave();
        returnAfter(Duration.ofSeconds(5));
        // Five seconds away: no new first-page request and no new dialog.
        assertEquals(loads, firstPageLoads());
        assertEquals(ads, ads());

        leave();
        returnAfter(Duration.ofMinutes(5));
        TestServer.waitUntil(() -> firstPageLoads() > loads);
        // Five minutes away: a refresh and one more dialog.
        assertEquals(ads + 1, ads());

        // Leaves the main tab first, so the return to the first page after two hours can be seen.
        main.get().selectItem(main.get().findIndexByTabName("Table"), false);
        TestServer.waitUntil(() -> MainActivity.getsActiveFragment() instanceof TableSelectionFragment);
        leave();
        returnAfter(Duration.ofHours(2));
        TestServer.waitUntil(() -> MainActivity.getsActiveFragment() instanceof MainListFragment);
        // Two hours away: back on MainListFragment, with a second extra dialog.
        assertEquals(ads + 2, ads());
    }

    @Test
    public void pushArrivedMeanwhileSkipsTheReturnHandling() throws Exception {
        int loads = firstPageLoads();
        leave();
        Bundle data = new Bundle();
        data.putString("title", "Derby tonight");
        data.putString("u", "{\"Tab\":\"Table\"}");
        // The push arrives while the activity is stopped, and its payload names the Table tab.
        Robolectric.buildService(FireBaseReceiver.class).create().get().onMessageReceived(new RemoteMessage(data));
        returnAfter(Duration.ofMinutes(5));
        TestServer.waitUntil(() -> MainActivity.getsActiveFragment() instanceof TableSelectionFragment);
        // No new first-page request: the return after five minutes did no refresh.
        assertEquals(loads, firstPageLoads());
    }
}
