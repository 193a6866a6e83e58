/*
 * Checks that the bottom banner follows the unit each tab sets in the app parameters. BannerUnit
 * values are served for Main and Live; the test switches tabs and reads the unit of the AdView in
 * the banner container.
 */
package com.melviren.ads;

import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;
import com.melviren.TestServer;
import com.melviren.ui.screens.main.MainActivity;
import com.syterio.one.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class BannerTest {
    private final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static String bannerUnit(MainActivity main) {
        ViewGroup container = main.findViewById(R.id.banner_container);
        // Null unless the container holds exactly one child, e.g. before the first banner is
        // added, so the waits compare with equals instead of failing.
        return container.getChildCount() == 1 ? ((AdView) container.getChildAt(0)).getAdUnitId() : null;
    }

    @Test
    public void bottomBannerFollowsTheSelectedTabsUnit() throws Exception {
        server.overrides.put("/config/mobile/appparams", Ads.params("",
                "Main", "<BannerUnit>/banner/main</BannerUnit>",
                "Live", "<BannerUnit>/banner/live</BannerUnit>"));
        MainActivity main = TestServer.startMain(TestServer.launchIntent());
        TestServer.waitUntil(() -> "/banner/main".equals(bannerUnit(main)));

        Ads.tapTab(main, "Live");
        TestServer.waitUntil(() -> "/banner/live".equals(bannerUnit(main)));
        // A tab without a banner unit keeps the banner that shows.
        Ads.tapTab(main, "Table");
        assertEquals("/banner/live", bannerUnit(main));
        // Back from Table returns to the main tab, and the banner goes back to the main unit.
        main.onBackPressed();
        TestServer.waitUntil(() -> "/banner/main".equals(bannerUnit(main)));
    }
}
