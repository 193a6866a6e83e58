/*
 * Checks when tab clicks show a transition ad: on the counts listed in TransitionServe, then every
 * fifth click after the last of them, with the count cleared after two hours. Transitions are
 * recorded by unit through Ads.recordTransitions, and each tab sets its own unit in the app
 * params.
 */
package com.melviren.ads;

import android.os.Looper;

import com.melviren.TestServer;
import com.melviren.ui.screens.main.MainActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TransitionTest {
    private final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        Ads.resetClickCount();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void transitionsShowOnTheServeCountsThenEveryFifthClickAndTheCountClearsAfterTwoHours() throws Exception {
        server.overrides.put("/config/mobile/appparams", Ads.params("<TransitionServe>2,3</TransitionServe>",
                "Alerts", "<TransitionUnit>/tr/alerts</TransitionUnit>",
                "ONEPodcasts", "<TransitionUnit>/tr/podcasts</TransitionUnit>"));
        List<String> shown = Ads.recordTransitions();
        MainActivity main = TestServer.startMain(TestServer.launchIntent());
        // Starting the app records one transition with this unit before any tab click.
        assertEquals(Arrays.asList("/0000/AD_UNIT_PLACEHOLDER"), shown);
        shown.clear();

        // Odd clicks tap Alerts and even ones ONEPodcasts.
        for (int click = 1; click <= 8; click++) Ads.tapTab(main, click % 2 == 1 ? "Alerts" : "ONEPodcasts");
        // With serve counts 2,3: click 2 (ONEPodcasts), click 3 (Alerts), then 3 + 5 = 8
        // (ONEPodcasts); clicks 1 and 4 to 7 show nothing.
        assertEquals(Arrays.asList("/tr/podcasts", "/tr/alerts", "/tr/podcasts"), shown);

        // Moves the main looper's clock on two hours, after which the count starts again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(2));
        shown.clear();
        Ads.tapTab(main, "Alerts");
        Ads.tapTab(main, "ONEPodcasts");
        // After the clear, click 1 shows nothing and click 2 shows a transition again.
        assertEquals(Arrays.asList("/tr/podcasts"), shown);
        // The transition closes with its ad.
        assertNull(main.getSupportFragmentManager().findFragmentByTag("AdBackground"));
    }
}
