/*
 * Checks that opening an article picks its transition and bottom banner units from the article's
 * sponsor, league or category, while the click count decides whether a transition shows at all.
 * The test overrides the app-parameter and first-page responses on the local TestServer and
 * records transition units through Ads.recordTransitions. It then opens articles from the main
 * list and reads the unit of the single AdView in the banner container.
 */
package com.melviren.ads;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.melviren.TestServer;
import com.melviren.ui.screens.main.MainActivity;
import com.syterio.one.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ArticleTransitionTest {
    /**
     * Unit prefixes: an expected unit is the prefix plus the name the article resolves to, e.g.
     * BANNERS + "Gaming".
     */
    private static final String TRANSITIONS = "/6870/ONE_APP/ONE_Android_Transitions_IP/ONE_Android_Transitions_IP_";
    private static final String BANNERS = "/6870/ONE_APP/ONE_Android_Banners_New/ONE_Android_Banners_";
    private final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // Clears the click count, so the serve counts in TransitionServe (2,5 here) are counted
        // from this test's first click.
        Ads.resetClickCount();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /**
     * True only when the container holds exactly one child, an AdView, whose unit equals the given
     * one; an empty container gives false instead of failing.
     */
    private static boolean bannerIs(MainActivity main, String unit) {
        ViewGroup container = main.findViewById(R.id.banner_container);
        return container.getChildCount() == 1 && unit.equals(((AdView) container.getChildAt(0)).getAdUnitId());
    }

    @Test
    public void articleTransitionAndBannerFollowItsSponsorLeagueOrCategoryAndGamingForcesTheTransition() throws Exception {
        server.overrides.put("/config/mobile/appparams", Ads.params("<TransitionServe>2,5</TransitionServe>"));
        server.overrides.put("/xml/mobileapps/firstpage.aspx", Ads.firstPage(
                "<categories>1</categories>\n          <leagues>1</leagues>", "<categories>1</categories><leagues>12,900</leagues>",
                "<categories>2</categories>\n          <leagues>1</leagues>", "<categories>2,3</categories><leagues>1065</leagues>"));
        List<String> shown = Ads.recordTransitions();
        MainActivity main = TestServer.startMain(TestServer.launchIntent());
        RecyclerView list = Ads.mainList(main);
        // Waits for a row of type 21 before clearing, so transitions recorded during startup don't
        // mix with those of the article clicks.
        TestServer.waitUntil(() -> Ads.rowTypes(list).contains(21));
        shown.clear();

        // Click 1 is not a serve count, but the gaming league moves the count on to 2.
        Ads.openArticle(list, "1004");
        TestServer.waitUntil(() -> !shown.isEmpty());
        assertEquals(Arrays.asList(TRANSITIONS + "Gaming"), shown);
        TestServer.waitUntil(() -> bannerIs(main, BANNERS + "Gaming"));

        // Click 3 (the count goes on from there) shows nothing; a sponsor wins over a league.
        MainActivity again = TestServer.startMain(TestServer.launchIntent());
        shown.clear();
        Ads.openArticle(Ads.mainList(again), "1002");
        TestServer.waitUntil(() -> bannerIs(again, BANNERS + "Sponser1"));
        // Checked after the banner has switched, so a transition that came with the open would
        // already be recorded; 3 is neither 2 nor 5.
        assertEquals(0, shown.size());
    }
}
