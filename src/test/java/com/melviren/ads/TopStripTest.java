/*
 * Checks that the feed's top strip shows the strip whose time window holds the present, and that
 * tapping it hits the click counter and opens the strip's link or tab. tapShownStrip serves the
 * strips with the counter URL, starts MainActivity and waits for the strip row and its image. It
 * then taps the strip and checks the counter request.
 */
package com.melviren.ads;

import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.melviren.TestServer;
import com.melviren.ui.screens.main.MainActivity;
import com.syterio.one.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopStripTest {
    /**
     * The counter template; before the request the app replaces the ###RANDOM_NUMBER### token,
     * which the test expects to become 7 to 10 digits.
     */
    private static final String COUNTER = "<TopStripClickCounter>http://counter.example/strip?r=###RANDOM_NUMBER###</TopStripClickCounter>";
    private final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** Starts the app with the strips and taps the strip the feed shows. */
    private MainActivity tapShownStrip(String strips) throws Exception {
        server.overrides.put("/config/mobile/appparams", Ads.params("<ShowTopStrip>true</ShowTopStrip>" + COUNTER + strips));
        MainActivity main = TestServer.startMain(TestServer.launchIntent());
        RecyclerView list = Ads.mainList(main);
        TestServer.waitUntil(() -> Ads.rowTypes(list).contains(20) && list.findViewById(R.id.top_banner_image) != null);
        list.findViewById(R.id.top_banner_image).performClick();
        // The escaped regex matches the whole request path: the counter hit with the token
        // replaced by digits only.
        assertTrue(Ads.request(server, "/strip?r=").matches("/strip\\?r=\\d{7,10}"));
        return main;
    }

    @Test
    public void theInDateStripShowsAndItsClickOpensItsLinkOrTabAndHitsTheCounter() throws Exception {
        // Only strip 2 has offsets on either side of zero (-60 and 3600); strip 1's are both
        // negative and strip 3's both positive, and the strip shown is strip 2, a link.
        tapShownStrip(Ads.strip(1, "Live", -7200, -3600) + Ads.strip(2, "http://promo.example/now", -60, 3600)
                + Ads.strip(3, "Live", 3600, 7200));
        // A link strip starts an activity that has the link as its data.
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("http://promo.example/now", opened.getDataString());

        // Same windows with the link and the tab swapped, so the shown strip 2 now names the Live
        // tab.
        MainActivity main = tapShownStrip(Ads.strip(1, "http://promo.example/old", -7200, -3600) + Ads.strip(2, "Live", -60, 3600)
                + Ads.strip(3, "http://promo.example/later", 3600, 7200));
        // A tab strip opens that tab in place, which shows up as the LIVE_LIST fragment being
        // added.
        TestServer.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("LIVE_LIST") != null);
    }
}
