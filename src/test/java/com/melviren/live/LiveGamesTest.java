/*
 * Tests the live-games screen reached from the drawer. It covers the by-date pager of day pages,
 * the active-games and choose-league tabs, the game detail opened from a row or a push extra, and
 * the polling of today's games. openLive starts MainActivity and clicks the drawer entry with ID
 * "Live". The page helpers find pager children by the "android:switcher:" tags that
 * FragmentPagerAdapter gives them, so byDate is page 0 of the outer pager and day(n) is page n of
 * the inner one. list and row wait until a tab's list is bound and a row is laid out. main is kept
 * so tearDown can remove the live screens.
 */
package com.melviren.live;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.melviren.TestServer;
import com.melviren.data.entities.NavDrawerItem;
import com.melviren.ui.screens.live_list.LiveListFragment;
import com.melviren.ui.screens.live_list.choose_league.LeagueTitlesAdapter;
import com.melviren.ui.screens.main.MainActivity;
import com.melviren.ui.screens.table.TableFragment;
import com.syterio.one.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LiveGamesTest {
    /**
     * Today's request path, offset 0; todayRequests counts only exact matches.
     */
    private static final String TODAY = "/XML/MobileApps/LiveGamesByDate.aspx?i_Offset=0";
    private final TestServer server = new TestServer();
    /**
     * Stays null if a test fails before the app starts, which tearDown checks for.
     */
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        // Removing the live screens stops their polling timers, so no request reaches a later test's server.
        if (main != null) {
            FragmentManager fm = main.getSupportFragmentManager();
            for (Fragment f : fm.getFragments()) {
                // The removal runs at once, even after the state has been saved, before the server
                // stops.
                if (f instanceof LiveListFragment) fm.beginTransaction().remove(f).commitNowAllowingStateLoss();
            }
        }
        server.stop();
    }

    private LiveListFragment openLive() {
        main = TestServer.startMain(TestServer.launchIntent());
        ListView drawer = main.findViewById(R.id.right_drawer);
        // Every entry with the Live ID is clicked, since the loop does not stop at the first
        // match.
        for (int i = 0; i < drawer.getAdapter().getCount(); i++) {
            if ("Live".equals(((NavDrawerItem) drawer.getAdapter().getItem(i)).getID())) drawer.performItemClick(null, i, i);
        }
        // The live screen is found by its LIVE_LIST tag and counts only once it has a view.
        TestServer.waitUntil(() -> live() != null && live().getView() != null);
        return live();
    }

    private LiveListFragment live() {
        return (LiveListFragment) main.getSupportFragmentManager().findFragmentByTag("LIVE_LIST");
    }

    private static Fragment page(Fragment parent, int pagerId, int position) {
        return parent.getChildFragmentManager().findFragmentByTag("android:switcher:" + pagerId + ":" + position);
    }

    private Fragment byDate() {
        return page(live(), R.id.fragment_live_list_viewpager, 0);
    }

    private Fragment day(int position) {
        return page(byDate(), R.id.fragment_today_games_view_pager, position);
    }

    /** The list of a tab once its adapter has rows. */
    private static RecyclerView list(Fragment tab, int id) {
        // The first wait is for a bound adapter; the one below is for at least one laid-out row,
        // so an empty list keeps waiting.
        TestServer.waitUntil(() -> tab.getView() != null && tab.getView().<RecyclerView>findViewById(id).getAdapter() != null);
        RecyclerView list = tab.getView().findViewById(id);
        TestServer.waitUntil(() -> list.getChildCount() > 0);
        return list;
    }

    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        TestServer.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private int todayRequests() throws InterruptedException {
        int count = 0;
        RecordedRequest r;
        // A zero timeout returns only requests already recorded, and it drains the others too, so
        // each call counts only what came since the last one.
        while ((r = server.server.takeRequest(0, TimeUnit.SECONDS)) != null) {
            if (TODAY.equals(r.getPath())) count++;
        }
        return count;
    }

    @Test
    public void liveOpensOnTodayWithPolledGamesAndTheLeagueTableButton() {
        openLive();
        TabLayout tabs = byDate().getView().findViewById(R.id.fragment_today_games_tab_layout);
        ViewPager days = byDate().getView().findViewById(R.id.fragment_today_games_view_pager);
        // Position 10 is today. With 14 pages the day offset is 10 minus the position: 11 is
        // yesterday at -1 and 13 is -3, while 0 is +10, matching the offsets awaited in the next
        // test.
        TestServer.waitUntil(() -> days.getCurrentItem() == 10);
        assertEquals(14, tabs.getTabCount());
        assertEquals(14, days.getAdapter().getCount());
        assertEquals(14, byDate().getChildFragmentManager().getFragments().size());
        // The offset is stored as a string argument.
        assertEquals("0", day(10).getArguments().getString("dayOffset"));

        RecyclerView today = list(day(10), R.id.fragment_today_games_tab_recycler_view);
        View title = row(today, 0);
        assertEquals("Sample Football League", text(title, R.id.subject_title));
        View game = row(today, 1);
        assertEquals("Early Rovers", text(game, R.id.item_today_games_games_home_team_text_view));
        assertEquals("Late Athletic", text(game, R.id.item_today_games_games_guest_team_text_view));

        // The league table button sits in the league title row and opens a fragment tagged Table,
        // which receives the league's URL as an argument.
        title.findViewById(R.id.league_table_container).performClick();
        TestServer.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("Table") != null);
        TableFragment table = (TableFragment) main.getSupportFragmentManager().findFragmentByTag("Table");
        assertEquals("http://sites.one.example/Pages/Page.aspx?table=1", table.getArguments().getString("url"));
    }

    @Test
    public void otherDaysFetchTheirOwnOffsetAndShowNoGamesOrTheLoadingError() throws Exception {
        // Set before opening, so the first fetch for day -2 gets a 500.
        server.overrides.put("/XML/MobileApps/LiveGamesByDate.aspx?i_Offset=-2", new MockResponse().setResponseCode(500));
        openLive();
        Set<String> asked = new HashSet<>();
        // Paths gather in the set across polls until all 14 offsets from -3 to 10 have been
        // requested.
        TestServer.waitUntil(() -> {
            try {
                RecordedRequest r;
                while ((r = server.server.takeRequest(0, TimeUnit.SECONDS)) != null) asked.add(r.getPath());
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            for (int offset = -3; offset <= 10; offset++) {
                if (!asked.contains("/XML/MobileApps/LiveGamesByDate.aspx?i_Offset=" + offset)) return false;
            }
            return true;
        });
        // position 11 is yesterday (empty answer), 12 the day before (server error)
        TestServer.waitUntil(() -> day(11).getView().findViewById(R.id.fragment_today_games_no_data_text_view).getVisibility() == View.VISIBLE);
        TestServer.waitUntil(() -> day(12).getView().findViewById(R.id.fragment_today_games_loading_error_text_view).getVisibility() == View.VISIBLE);
        // The empty day shows only its no-data text, not the loading error.
        assertEquals(View.GONE, day(11).getView().findViewById(R.id.fragment_today_games_loading_error_text_view).getVisibility());
    }

    @Test
    public void todaysLoadErrorShowsTheErrorDialog() {
        // When today's fetch fails, a dialog appears instead of an error text on the page.
        server.overrides.put(TODAY, new MockResponse().setResponseCode(500));
        openLive();
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(main.getString(R.string.error_getting_today_games),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv)).getText().toString());
    }

    @Test
    public void pullToRefreshOnTodayRestartsThePollingAndShowsTheNewAnswer() throws Exception {
        openLive();
        RecyclerView today = list(day(10), R.id.fragment_today_games_tab_recycler_view);
        // After draining, exactly one request for today has been recorded by the time its list
        // shows.
        assertEquals(1, todayRequests());
        server.overrides.put(TODAY, TestServer.xml("<ArrayOfGamesBySubject><GamesBySubject><Subject>Refreshed League</Subject>"
                + "<Games><livegame><LiveID>7</LiveID><Condition>NotStarted</Condition><HomeTeam>New Home</HomeTeam>"
                + "<GuestTeam>New Guest</GuestTeam><StartTime>22:00</StartTime></livegame></Games></GamesBySubject></ArrayOfGamesBySubject>"));

        TestServer.pullToRefresh(day(10).getView().findViewById(R.id.fragment_today_games_tab_swipe_container));

        // Waits for the first row to show the new answer's subject.
        TestServer.waitUntil(() -> "Refreshed League".equals(text(row(today, 0), R.id.subject_title)));
        assertEquals("New Home", text(row(today, 1), R.id.item_today_games_games_home_team_text_view));
        // The pull leads to one more request for today in this time, not several.
        assertEquals(1, todayRequests());
    }

    @Test
    public void todayIsPolledAtTheParamsInterval() throws Exception {
        String params = new String(java.nio.file.Files.readAllBytes(TestServer.CONTENT.resolve("config/mobile/appparams.droid.xml")), "UTF-8");
        // The interval value drops from 60 to 1, so three polls of today arrive within the wait.
        server.overrides.put("/config/mobile/appparams", TestServer.xml(params.replace("<UpdateLiveScores>60<", "<UpdateLiveScores>1<")));
        openLive();
        // An array, so the lambda can add to the count across polls.
        int[] polls = {0};
        TestServer.waitUntil(() -> {
            try {
                polls[0] += todayRequests();
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            return polls[0] >= 3;
        });
    }

    @Test
    public void gameRowsReadTheGameState() {
        // Row 0 is the subject title, so game n lands at row n.
        server.overrides.put(TODAY, TestServer.xml("<ArrayOfGamesBySubject><GamesBySubject><Subject>States</Subject><Games>"
                + game(1, "NotStarted", "NotStarted", "Soccer", "", "", "20:30", "<TVChannelName>Channel 5</TVChannelName>")
                + game(2, "Active", "SecondHalf", "Soccer", "2", "1", "19:00", "<GameMinute>71</GameMinute><TVChannelName>Channel 5</TVChannelName>")
                + game(3, "Active", "HalfTimeBreak", "Soccer", "0", "0", "19:00", "<GameMinute>45</GameMinute>")
                + game(4, "EndedWithPenalties", "Ended", "Soccer", "1", "1", "17:00", "<PenaltyHomeScore>4</PenaltyHomeScore><PenaltyGuestScore>3</PenaltyGuestScore><TVChannelName>Channel 5</TVChannelName>")
                + game(5, "Active", "SecondQuarter", "Basketball", "40", "38", "18:00", "<GameMinute>17</GameMinute>")
                + "</Games></GamesBySubject></ArrayOfGamesBySubject>"));
        openLive();
        RecyclerView today = list(day(10), R.id.fragment_today_games_tab_recycler_view);
        assertEquals(View.GONE, row(today, 0).findViewById(R.id.league_table_container).getVisibility());

        View notStarted = row(today, 1);
        // A game that has not started shows its start time in the details view and hides the time
        // view.
        assertEquals("20:30", text(notStarted, R.id.item_today_games_games_details_text_view));
        assertEquals(View.GONE, notStarted.findViewById(R.id.item_today_games_games_time_text_view).getVisibility());
        assertEquals("Channel 5", text(notStarted, R.id.item_today_games_games_details_channel));

        View active = row(today, 2);
        // Home 2 and guest 1 read "1 - 2", guest first; the minute gets an apostrophe.
        assertEquals("1 - 2", text(active, R.id.item_today_games_games_details_text_view));
        assertEquals("71'", text(active, R.id.item_today_games_games_time_text_view));
        assertEquals(View.VISIBLE, active.findViewById(R.id.item_today_games_games_details_channel).getVisibility());

        assertEquals(main.getString(R.string.half_time), text(row(today, 3), R.id.item_today_games_games_time_text_view));

        View penalties = row(today, 4);
        assertEquals(main.getString(R.string.end), text(penalties, R.id.item_today_games_games_time_text_view));
        // Penalty scores 4 and 3 fill the penalties_result format in the channel view.
        assertEquals(main.getString(R.string.penalties_result, "4", "3"), text(penalties, R.id.item_today_games_games_details_channel));

        View basketball = row(today, 5);
        // Basketball shows its start time in the time view; home 40 and guest 38 read "38 - 40".
        assertEquals("18:00", text(basketball, R.id.item_today_games_games_time_text_view));
        assertEquals("38 - 40", text(basketball, R.id.item_today_games_games_details_text_view));
    }

    /**
     * The more argument is appended as raw XML inside the livegame element, for minutes, channels
     * and penalty scores.
     */
    private static String game(int id, String condition, String period, String type, String home, String guest, String start, String more) {
        return "<livegame><LiveID>" + id + "</LiveID><Condition>" + condition + "</Condition><PeriodType>" + period
                + "</PeriodType><GameType>" + type + "</GameType><HomeScore>" + home + "</HomeScore><GuestScore>" + guest
                + "</GuestScore><StartTime>" + start + "</StartTime><HomeTeam>Home " + id + "</HomeTeam><GuestTeam>Guest " + id
                + "</GuestTeam>" + more + "</livegame>";
    }

    @Test
    public void activeGamesTabShowsOnlyGamesInProgress() {
        openLive().getView().findViewById(R.id.view_live_list_tabs_active_games_layout).performClick();
        RecyclerView active = list(page(live(), R.id.fragment_live_list_viewpager, 1), R.id.fragment_today_games_tab_recycler_view);
        // Two rows: the league title and the one game in progress in the sample.
        assertEquals(2, active.getAdapter().getItemCount());
        assertEquals("Sample Football League", text(row(active, 0), R.id.subject_title));
        assertEquals("Home United", text(row(active, 1), R.id.item_today_games_games_home_team_text_view));
    }

    @Test
    public void chooseLeagueShowsThatLeaguesGamesAndBackReturnsToTheTitles() {
        openLive().getView().findViewById(R.id.view_live_list_tabs_choose_league_layout).performClick();
        RecyclerView leagues = list(page(live(), R.id.fragment_live_list_viewpager, 2), R.id.fragment_choose_league_recycler_view);
        assertEquals("Sample Basketball League", text(row(leagues, 1), R.id.league_title));

        // Selecting a league swaps the same recycler over to that league's game rows, which the
        // wait below detects.
        row(leagues, 1).findViewById(R.id.league_select_list_item_root_view).performClick();
        TestServer.waitUntil(() -> leagues.findViewById(R.id.item_today_games_root_view) != null);
        assertEquals("Hoops Town", text(row(leagues, 1), R.id.item_today_games_games_home_team_text_view));

        // Back goes from the games to the league titles, and LIVE_LIST is still the live screen's
        // tag.
        main.onBackPressed();
        TestServer.waitUntil(() -> leagues.findViewById(R.id.league_title) != null);
        assertTrue(leagues.getAdapter() instanceof LeagueTitlesAdapter);
        assertEquals("Sample Football League", text(row(leagues, 0), R.id.league_title));
        assertEquals("LIVE_LIST", live().getTag());
    }

    @Test
    public void gameRowOpensTheGameDetail() {
        openLive();
        // Row 2 is the sample's second game, whose detail is checked below.
        row(list(day(10), R.id.fragment_today_games_tab_recycler_view), 2).findViewById(R.id.item_today_games_root_view).performClick();
        // A GONE progress bar marks the detail as loaded.
        TestServer.waitUntil(() -> detail() != null && detail().findViewById(R.id.progressbar).getVisibility() == View.GONE);
        View detail = detail();
        assertEquals("Sample Football League", text(detail, R.id.game_league_title));
        assertEquals("Home United", text(detail, R.id.game_home_title));
        assertEquals("Guest City", text(detail, R.id.game_away_title));
        assertEquals("0 - 1", text(detail, R.id.game_detail_score));
        assertEquals("63'", text(detail, R.id.game_detail_minute));
        assertEquals("0 - 1", text(detail, R.id.game_halftime_score));
        View scorers = row(detail.findViewById(R.id.main_list), 0);
        assertEquals("Goal, 34", text(scorers, R.id.home_scorer));
        assertEquals("Yellow card, 51", text(scorers, R.id.guest_scorer));
        // getCreatedFromResId tells which drawable resource each event icon was built from.
        assertEquals(R.drawable.game_goal, shadowOf(((android.widget.ImageView) scorers.findViewById(R.id.home_ball)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.game_penmiss, shadowOf(((android.widget.ImageView) scorers.findViewById(R.id.guest_ball)).getDrawable()).getCreatedFromResId());
    }

    private View detail() {
        Fragment f = main.getSupportFragmentManager().findFragmentByTag("GameDetail");
        return f == null ? null : f.getView();
    }

    @Test
    public void gamePushOpensTheGameDetail() {
        // The push extra opens game 2002's detail at launch, without going through the drawer.
        main = TestServer.startMain(TestServer.launchIntent().putExtra("GameIdPush", 2002));
        TestServer.waitUntil(() -> detail() != null && detail().findViewById(R.id.progressbar).getVisibility() == View.GONE);
        assertEquals("Home United", text(detail(), R.id.game_home_title));
    }

    @Test
    public void gameDetailLoadErrorReselectsTheCurrentTab() {
        // The key has no query, so every live-game detail request fails.
        server.overrides.put("/XML/MobileApps/LiveGame.aspx", new MockResponse().setResponseCode(500));
        LiveListFragment first = openLive();
        row(list(day(10), R.id.fragment_today_games_tab_recycler_view), 2).findViewById(R.id.item_today_games_root_view).performClick();
        // The failure puts a new LiveListFragment in place of first, then removes the detail.
        TestServer.waitUntil(() -> live() != first && live() != null);
        TestServer.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("GameDetail") == null);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("GameDetail"));
        assertNotSame(first, MainActivity.getsActiveFragment());
        assertTrue(MainActivity.getsActiveFragment() instanceof LiveListFragment);
    }
}
