/*
 * Checks the ad rows and ad views that the main feed and game detail get from the app parameters:
 * the live box with its close button, the floating button, and the case where everything is
 * switched off. Each test serves its own app parameters, starts MainActivity and reads the feed's
 * row types through Ads.rowTypes. openGame taps the game row and waits for GameDetailFragment to
 * finish loading, so its banner field can be checked.
 */
package com.melviren.ads;

import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.melviren.TestServer;
import com.melviren.ui.screens.live_list.game_details.GameDetailFragment;
import com.melviren.ui.screens.main.MainActivity;
import com.melviren.ui.screens.main_list.MainListFragment;
import com.syterio.one.R;
import com.valnotro.minisitessdk.hoveringbutton.MinisitesHoveringButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedAdsTest {
    private final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        server.start();
        // The app keeps a closed live box closed for the rest of the process.
        Field closed = MainListFragment.class.getDeclaredField("didLiveBoxCloseClicked");
        closed.setAccessible(true);
        closed.set(null, false);
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static MainListFragment mainListFragment(MainActivity main) {
        // Looked up by the tag MAIN_LIST; the cast lets null through if no fragment was added
        // under that tag.
        return (MainListFragment) main.getSupportFragmentManager().findFragmentByTag("MAIN_LIST");
    }

    /** Taps the feed's game row and returns the game detail once its game is shown. */
    private static GameDetailFragment openGame(MainActivity main, RecyclerView list) {
        // Row type 6 is taken as the game row; scrolling to it makes RecyclerView bind a view
        // holder that can be clicked.
        int position = Ads.rowTypes(list).indexOf(6);
        list.scrollToPosition(position);
        // Scrolling binds on a later layout pass, so the holder is waited for instead of being
        // read at once.
        TestServer.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        TestServer.waitUntil(() -> {
            Fragment detail = main.getSupportFragmentManager().findFragmentByTag("GameDetail");
            // The detail counts as loaded once its progress bar is GONE; its view must exist
            // first, since the fragment is added after the click.
            return detail != null && detail.getView() != null && detail.getView().findViewById(R.id.progressbar).getVisibility() == View.GONE;
        });
        return (GameDetailFragment) main.getSupportFragmentManager().findFragmentByTag("GameDetail");
    }

    @Test
    public void liveBoxShowsOnTopWithTheStripsAndCubesAndItsCloseRemovesIt() throws Exception {
        server.overrides.put("/config/mobile/appparams", Ads.params("<ShowLiveBox>true</ShowLiveBox>"));
        MainActivity main = TestServer.startMain(TestServer.launchIntent());
        RecyclerView list = Ads.mainList(main);
        // The live box must be the first row, with its close button bound, before the close can be
        // clicked.
        TestServer.waitUntil(() -> Ads.rowTypes(list).get(0) == 18 && list.findViewById(R.id.exit_live_box_button) != null);
        List<Integer> types = Ads.rowTypes(list);
        // The type list is the failure message, so a miss shows which rows were there.
        assertTrue(types.toString(), types.containsAll(Arrays.asList(9, 10, 21)));
        assertTrue(mainListFragment(main).cubeDfpBanner != null);

        View close = list.findViewById(R.id.exit_live_box_button);
        assertEquals(View.VISIBLE, close.getVisibility());
        close.performClick();
        // The close takes the row out of the list, and the wait sees this through the row types.
        TestServer.waitUntil(() -> !Ads.rowTypes(list).contains(18));
        // The game detail still gets its banner view after the live box is closed.
        assertTrue(openGame(main, list).mBannerView != null);
    }

    @Test
    public void floatingButtonShowsOnTheMainScreenOnly() throws Exception {
        server.overrides.put("/config/mobile/appparams", Ads.params("<EnableFloatingButton>true</EnableFloatingButton>"));
        MainActivity main = TestServer.startMain(TestServer.launchIntent());
        Ads.mainList(main);
        Ads.tapTab(main, "Live");
        // While the Live tab is shown, no floating button is up.
        assertNull(MinisitesHoveringButton.getShownButton());
        main.onBackPressed();
        TestServer.waitUntil(() -> MinisitesHoveringButton.getShownButton() != null);
        MinisitesHoveringButton button = MinisitesHoveringButton.getShownButton();
        // The button belongs to the main activity that came back.
        assertSame(main, button.getActivity());
        // The button's article or game code, section and cube flag, compared as strings.
        assertEquals(Arrays.asList("32", "1", "1"), Arrays.asList(button.getArticleIdOrGameCode(), button.getSectionId(), button.getShouldShowCube()));
    }

    @Test
    public void adsSwitchedOffInTheParamsStayOut() throws Exception {
        // Every ad the other tests turn on is switched off; the strip here has a window around the
        // present, so only ShowTopStrip keeps it out.
        server.overrides.put("/config/mobile/appparams", Ads.params("<ShowLiveBox>false</ShowLiveBox><ShowTopStrip>false</ShowTopStrip>"
                + Ads.strip(1, "http://promo.example/now", -60, 3600)
                + "<ShowDoubleStripDFP1>false</ShowDoubleStripDFP1><ShowDoubleStripDFP2>false</ShowDoubleStripDFP2>"
                + "<ShowDoubleStripWorldSoccer>false</ShowDoubleStripWorldSoccer><ShowKubiaMainPage>false</ShowKubiaMainPage>"
                + "<EnableFloatingButton>false</EnableFloatingButton><ShowKubiaMatchPage>false</ShowKubiaMatchPage>"));
        MainActivity main = TestServer.startMain(TestServer.launchIntent());
        RecyclerView list = Ads.mainList(main);
        TestServer.waitUntil(() -> Ads.rowTypes(list).contains(21));
        // Going to Live and back runs the return path on which the floating button would otherwise
        // be shown.
        Ads.tapTab(main, "Live");
        main.onBackPressed();
        // Waits for the back stack to empty, so the main list is the shown screen again before its
        // rows are read.
        TestServer.waitUntil(() -> main.getSupportFragmentManager().getBackStackEntryCount() == 0);
        List<Integer> types = Ads.rowTypes(list);
        // None of these row types may appear, including 18 and 20, which the live box and strip
        // tests wait for.
        for (int type : new int[] {18, 20, 9, 10, 11}) assertFalse(types.toString(), types.contains(type));
        assertNull(mainListFragment(main).cubeDfpBanner);
        assertNull(MinisitesHoveringButton.getShownButton());
        assertNull(openGame(main, list).mBannerView);
    }
}
