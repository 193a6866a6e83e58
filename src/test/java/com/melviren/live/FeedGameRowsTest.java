/*
 * Tests how the main feed's game rows show each game's state. serveGames swaps the LiveGames block
 * of the sample first page for games built by game(). gameRows scrolls the list and collects the
 * GameViewHolder rows, and minute reads each row's minute text. The test checks three running
 * games, then taps the first and watches which live-game request goes out. It then serves three
 * other games and pulls to refresh, checking the not-started, ended and penalty texts.
 */
package com.melviren.live;

import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melviren.TestServer;
import com.melviren.ui.screens.main.MainActivity;
import com.melviren.ui.screens.main_list.view_holders.GameViewHolder;
import com.syterio.one.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Game rows of the main feed (GameViewHolder) and their tap into the game detail. */
@RunWith(RobolectricTestRunner.class)
public class FeedGameRowsTest {
    private final TestServer server = new TestServer();
    /**
     * Read anew in setUp, so each serveGames call edits the untouched sample page.
     */
    private String page;

    @Before
    public void setUp() throws Exception {
        server.start();
        page = new String(Files.readAllBytes(TestServer.CONTENT.resolve("xml/mobileapps/firstpage.aspx_os=droid")), "UTF-8");
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private void serveGames(String games) {
        // (?s) with a greedy .* replaces everything from the first opening LiveGames tag to the
        // last closing one; a later call replaces the override for the same path.
        server.overrides.put("/XML/MobileApps/firstpage.aspx",
                TestServer.xml(page.replaceFirst("(?s)<LiveGames>.*</LiveGames>", "<LiveGames>" + games + "</LiveGames>")));
    }

    /**
     * Each game has home score 2 and guest score 1, and the start field feeds what the row shows
     * as the minute in some states.
     */
    private static String game(String id, String condition, String period, String type, String start) {
        return "<livegame><LiveID>" + id + "</LiveID><Condition>" + condition + "</Condition><PeriodType>" + period
                + "</PeriodType><GameType>" + type + "</GameType><HomeScore>2</HomeScore><GuestScore>1</GuestScore>"
                + "<StartTime>" + start + "</StartTime><HomeTeam>Home " + id + "</HomeTeam><GuestTeam>Guest " + id + "</GuestTeam></livegame>";
    }

    /** The feed's first game rows, top to bottom. */
    private static List<View> gameRows(RecyclerView list, int count) {
        List<View> rows = new ArrayList<>();
        // Stops once count game rows are collected or the list ends, so fewer than count can come
        // back.
        for (int i = 0; i < list.getAdapter().getItemCount() && rows.size() < count; i++) {
            // Copied into a final local so that the lambda below can read it.
            int position = i;
            list.scrollToPosition(position);
            // Each position is scrolled to and bound before its holder is read; rows of other
            // types are skipped.
            TestServer.waitUntil(() -> list.findViewHolderForAdapterPosition(position) != null);
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
            if (holder instanceof GameViewHolder) rows.add(holder.itemView);
        }
        return rows;
    }

    private static String minute(View row) {
        return ((TextView) row.findViewById(R.id.my_teams_minute)).getText().toString();
    }

    @Test
    public void feedGameRowsReadTheGameStateAndATapOpensTheDetail() throws Exception {
        serveGames(game("2002", "Active", "SecondHalf", "Soccer", "63")
                + game("12", "Active", "HalfTimeBreak", "Soccer", "45")
                + game("13", "Active", "ThirdQuarter", "Basketball", "Q3"));
        MainActivity main = TestServer.startMain(TestServer.launchIntent());
        Fragment feed = main.getSupportFragmentManager().findFragmentByTag("MAIN_LIST");
        RecyclerView list = feed.getView().findViewById(R.id.main_list);
        // Waits only for an adapter; gameRows then waits for each row it reads.
        TestServer.waitUntil(() -> list.getAdapter() != null);
        List<View> rows = gameRows(list, 3);
        // A running second half shows the minute string followed by the start value, giving "63".
        assertEquals(main.getString(R.string.minute) + " 63", minute(rows.get(0)));
        // The score reads guest first: home 2 and guest 1 show as "1 - 2".
        assertEquals("1 - 2", ((TextView) rows.get(0).findViewById(R.id.my_teams_score)).getText().toString());
        // A half-time break shows the half-time string in place of its value 45.
        assertEquals(main.getString(R.string.half_time), minute(rows.get(1)));
        // A basketball quarter shows its start value "Q3" as it is.
        assertEquals("Q3", minute(rows.get(2)));

        rows.get(0).performClick();
        TestServer.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("GameDetail") != null);
        RecordedRequest asked;
        // Skips other requests, waiting up to five seconds for each, until the live-game request
        // arrives; null means none came in time.
        do {
            asked = server.server.takeRequest(5, TimeUnit.SECONDS);
        } while (asked != null && !asked.getPath().startsWith("/XML/MobileApps/LiveGame.aspx"));
        // The tapped first row is game 2002, so that id is the one requested.
        assertTrue(asked != null && asked.getPath().endsWith("liveid=2002"));

        serveGames(game("21", "NotStarted", "NotStarted", "Soccer", "21:45")
                + game("22", "Ended", "Ended", "Soccer", "end")
                + game("23", "Active", "Penalties", "Soccer", "120"));
        TestServer.pullToRefresh((SwipeRefreshLayout) feed.getView().findViewById(R.id.swipe_container));
        // Waits until the first game row shows Home 21, which marks the refreshed page as bound;
        // the old rows would otherwise still match.
        TestServer.waitUntil(() -> ((TextView) gameRows(list, 1).get(0).findViewById(R.id.my_teams_name1)).getText().toString().equals("Home 21"));
        rows = gameRows(list, 3);
        // A game that has not started shows its start time.
        assertEquals("21:45", minute(rows.get(0)));
        assertEquals(main.getString(R.string.end), minute(rows.get(1)));
        assertEquals(main.getString(R.string.penalties), minute(rows.get(2)));

    }
}
