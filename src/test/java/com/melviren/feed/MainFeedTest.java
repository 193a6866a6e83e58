/*
 * Robolectric tests that drive the main feed screen against a local TestServer. Each test may
 * first put canned responses into the server's overrides map, keyed by request path. It then
 * launches MainActivity and moves through the feed with the Feed helpers, which wait for fragments
 * and bound rows before handing them back. Overrides put before startMain reach the launch fetch.
 * A later put reaches only later requests, which is how two tests turn a reload into a server
 * error. Feed.requests drains the recorded requests, so a call before an action leaves the next
 * call seeing only what that action asked for.
 */
package com.melviren.feed;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.melviren.TestServer;
import com.melviren.data.entities.ArticleSubject;
import com.melviren.data.entities.MoreInSubject;
import com.melviren.data.entities.firstpage.Article;
import com.melviren.services.MediaPlayerService;
import com.melviren.ui.screens.main.MainActivity;
import com.melviren.ui.screens.main_detail.MainDetailFragmentItem;
import com.melviren.ui.screens.main_list.MainListFragment;
import com.melviren.ui.screens.main_list.MoreArticlesFragment;
import com.melviren.ui.screens.main_list.adapters.MainListAdapter;
import com.melviren.ui.screens.radio.RadioFragment;
import com.syterio.one.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MainFeedTest {
    /**
     * JUnit builds a fresh instance for each test method, so each test gets its own server and its
     * own overrides.
     */
    private final TestServer server = new TestServer();
    /**
     * Used to resolve string resources and, through its shadow, to read the intents of started
     * activities.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        // Runs even after a failed test, so one test's server cannot answer requests from the
        // next.
        server.stop();
    }

    @Test
    public void firstPageShowsEveryKindOfRowAndAPullReloadsIt() throws Exception {
        // The replace inserts two image-slide tags after every highlighted flag, so the
        // highlighted article carries extra slide images that the pager count asserted below
        // includes.
        server.overrides.put(Feed.FIRST_PAGE, TestServer.xml(Feed.content("xml/mobileapps/firstpage.aspx_os=droid").replace("<ishighlighted>true</ishighlighted>",
                "<ishighlighted>true</ishighlighted><ImageSlide1>http://127.0.0.1/img/s1.jpg</ImageSlide1><ImageSlide2>http://127.0.0.1/img/s2.jpg</ImageSlide2>")));
        // A flag inserted just ahead of TabsOrder switches on the extra box row that appears among
        // the expected types below.
        server.overrides.put("/config/mobile/appparams", TestServer.xml(Feed.content("config/mobile/appparams.droid.xml")
                .replace("<TabsOrder>", "<EnableOutbrain>true</EnableOutbrain><TabsOrder>")));
        MainActivity main = TestServer.startMain(TestServer.launchIntent());
        // mainList returns only once the car and video rows are present and two more seconds have
        // passed, so the types read below come from a finished list.
        RecyclerView list = Feed.mainList(main);
        // highlighted article, game, article, promo, video slider, subject header, more-in-subject, glitches, Outbrain box, car carousel
        assertTrue(Feed.types(list).toString(), Feed.types(list).containsAll(Arrays.asList(7, 6, 3, 2, 16, 4, 8, 14, 13, 15)));
        View top = Feed.row(list, 0);
        assertTrue(((TextView) top.findViewById(R.id.main_headline)).getText().toString().contains("Highlighted sample article"));
        // The pager counts the article's own image together with the injected slides.
        assertEquals(4, ((ViewPager) top.findViewById(R.id.url_images_view_pager)).getAdapter().getCount());
        assertEquals(View.VISIBLE, top.findViewById(R.id.pager_indicator).getVisibility());
        // indexOf takes the first row of that type; mainList has already waited for this type, so
        // the index is never -1 here.
        View cars = Feed.row(list, Feed.types(list).indexOf(MainListAdapter.VIEW_TYPE_AUTO_CENTER));
        assertEquals(2, ((ViewGroup) cars.findViewById(R.id.car_slider_car_container)).getChildCount());
        View videos = Feed.row(list, Feed.types(list).indexOf(MainListAdapter.VIEW_TYPE_VIDEO_SLIDER));
        assertEquals(3, ((RecyclerView) videos.findViewById(R.id.grid_video_list)).getAdapter().getItemCount());

        // Drains the requests made during launch, so the wait below can only match a first-page
        // request that the pull sends.
        Feed.requests(server);
        TestServer.pullToRefresh(Feed.fragment(main, MainListFragment.class).getView().findViewById(R.id.swipe_container));
        // Each poll drains again and checks for the exact path and query the app sends.
        TestServer.waitUntil(() -> {
            try {
                return Feed.requests(server).contains("/XML/MobileApps/firstpage.aspx?OS=DROID");
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void emptyFirstPageOffersAReloadAndAFailedReloadShowsNoConnection() {
        // An empty root element gives a first page with no articles.
        server.overrides.put(Feed.FIRST_PAGE, TestServer.xml("<FirstPageData></FirstPageData>"));
        TestServer.startMain(TestServer.launchIntent());
        // The dialog is accepted only once it has the dialog text view, so an unrelated latest
        // dialog does not end the wait.
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv) != null);
        Dialog empty = ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.empty_article_list), ((TextView) empty.findViewById(R.id.dialog_tv)).getText().toString());

        // The override is swapped before the click, so the reload the dialog button starts
        // receives a 500.
        server.overrides.put(Feed.FIRST_PAGE, new MockResponse().setResponseCode(500));
        empty.findViewById(R.id.dialog_button).performClick();
        // Requiring a different instance than empty keeps the old dialog, still the latest one,
        // from passing the check.
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != empty && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv) != null);
        assertEquals(app.getString(R.string.internet_error), ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv)).getText().toString());
    }

    @Test
    public void promoRowGoesToTheBrowserLiveRadioRowToRadioAndGlitchTileToItsArticle() throws Exception {
        // (?s) lets the lazy .*? span lines from article 1004's id up to its own first isliveradio
        // tag, so only that article becomes live radio; $1 puts the matched prefix back.
        server.overrides.put(Feed.FIRST_PAGE, TestServer.xml(Feed.content("xml/mobileapps/firstpage.aspx_os=droid")
                .replaceFirst("(?s)(<id>1004</id>.*?<isliveradio>)false", "$1true")));
        MainActivity main = TestServer.startMain(TestServer.launchIntent());
        RecyclerView list = Feed.mainList(main);

        // Picks the first article flagged as promo; position throws if there is none.
        Feed.row(list, Feed.position(list, o -> o instanceof Article && ((Article) o).isPromo())).performClick();
        // getNextStartedActivity removes the intent from the queue, so the checks further down do
        // not see it again.
        Intent promo = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, promo.getAction());
        assertEquals("http://sites.one.example/Pages/Page.aspx?promo=1003", promo.getDataString());

        // Only the top-left tile of the glitches row is clicked.
        Feed.row(list, Feed.types(list).indexOf(MainListAdapter.VIEW_TYPE_GLITCHES)).findViewById(R.id.glitch_left_top).performClick();
        WebView glitch = Feed.fragment(main, MainDetailFragmentItem.class).getView().findViewById(R.id.main_detail_webview);
        assertEquals("http://sites.one.example/Pages/Page.aspx?id=9001&app=1", shadowOf(glitch).getLastLoadedUrl());

        shadowOf(app).declareComponentUnbindable(new ComponentName(app, MediaPlayerService.class)); // the radio screen opens; its player is not in this test
        Feed.row(list, Feed.position(list, o -> o instanceof Article && "1004".equals(((Article) o).getId()))).performClick();
        // The call is itself the check: its result is unused and it returns only once a
        // RadioFragment with a view exists.
        Feed.fragment(main, RadioFragment.class);
    }

    @Test
    public void moreInSubjectRowListsThatSubjectsArticles() throws Exception {
        // No overrides, so the default sample content is served.
        MainActivity main = TestServer.startMain(TestServer.launchIntent());
        RecyclerView list = Feed.mainList(main);
        // Drains the launch requests so that the check below sees only the request sent by the
        // click.
        Feed.requests(server);
        Feed.row(list, Feed.position(list, o -> o instanceof MoreInSubject)).performClick();
        RecyclerView more = Feed.fragment(main, MoreArticlesFragment.class).getView().findViewById(R.id.main_list);
        TestServer.waitUntil(() -> more.getAdapter() != null);
        // The subject number in the query comes from the sample feed's more-in-subject row.
        assertTrue(Feed.requests(server).contains("/XML/MobileApps/MoreArticles.aspx?subject=2"));
        MainListAdapter adapter = (MainListAdapter) more.getAdapter();
        // Position 0 holds the subject header entity, and position 3 is the article checked here
        // and in its bound row below.
        assertEquals("Football", ((ArticleSubject) adapter.getItemAtPosition(0)).subject);
        assertEquals("Older football sample article", ((Article) adapter.getItemAtPosition(3)).getTitle());
        assertTrue(((TextView) Feed.row(more, 3).findViewById(R.id.small_main_headline)).getText().toString().contains("Older football sample article"));

        // A failed pull stops the spinner and offers a retry.
        server.overrides.put("/XML/MobileApps/MoreArticles.aspx", new MockResponse().setResponseCode(500));
        // The override key has no query, and it is set before the pull, so the pull's request
        // fails.
        SwipeRefreshLayout swipe = Feed.fragment(main, MoreArticlesFragment.class).getView().findViewById(R.id.swipe_container);
        TestServer.pullToRefresh(swipe);
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_tv) != null);
        // The dialog alone does not show that the spinner stopped, so both conditions are awaited
        // in turn.
        TestServer.waitUntil(() -> !swipe.isRefreshing());
    }
}
