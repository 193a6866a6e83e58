/*
 * Tests how MainActivity handles web pages and incoming links. These cover drawer tabs that show a
 * web view, browsable VIEW intents that start the app, and ArticleUrlIdentifier's check of a
 * page's meta tags. openTab clicks a right-drawer entry by title. tab then waits on MainActivity's
 * static active fragment and checks the URL its web view loaded last, and link builds the incoming
 * intents. FlowRequest's static fields outlive a test, so tearDown resets each one after stopping
 * the server.
 */
package com.melviren.feed;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ListView;

import androidx.fragment.app.FragmentManager;

import com.melviren.TestServer;
import com.melviren.data.entities.FlowRequest;
import com.melviren.data.entities.NavDrawerItem;
import com.melviren.ui.base.WebViewFragment;
import com.melviren.ui.screens.main.MainActivity;
import com.melviren.ui.screens.main_detail.MainDetailFragmentItem;
import com.melviren.utils.ArticleUrlIdentifier;
import com.syterio.one.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebLinksTest {
    private final TestServer server = new TestServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
        FlowRequest.article = null; // what a link leaves for the next start
        FlowRequest.sNotificationArticleID = 0;
        FlowRequest.sNotificationTabName = "";
        FlowRequest.link = "";
    }

    /**
     * Searches the drawer by title with no bound, so the title must be present; otherwise getItem
     * is called past the end of the adapter.
     */
    private static void openTab(MainActivity main, String title) {
        ListView drawer = main.findViewById(R.id.right_drawer);
        int i = 0;
        while (!title.equals(((NavDrawerItem) drawer.getAdapter().getItem(i)).getTitleAccordingToType())) i++;
        // A real row view from getView is passed so the click listener gets a view, with the
        // position also used as the id.
        drawer.performItemClick(drawer.getAdapter().getView(i, null, drawer), i, i);
    }

    /** The web view of the shown web-view tab once it has loaded url. */
    private static WebView tab(MainActivity main, String url) {
        // Waits on the static active fragment rather than a tag, so it matches whichever web-view
        // tab was opened last.
        TestServer.waitUntil(() -> MainActivity.getsActiveFragment() instanceof WebViewFragment && MainActivity.getsActiveFragment().getView() != null);
        WebView web = MainActivity.getsActiveFragment().getView().findViewById(R.id.webview);
        // The check comes right after the wait, so the tab's load must already have been recorded
        // once its view exists.
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        return web;
    }

    private static Intent link(String url) {
        // The browsable category matches the intent a browser sends when it opens an app link.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(url)).addCategory(Intent.CATEGORY_BROWSABLE);
    }

    @Test
    public void webViewTabsLoadTheirPageKeepSiteLinksAndSendOtherLinksToTheBrowser() throws Exception {
        // The news tab's address is moved to another host, so the link checks below run against
        // that host.
        server.overrides.put("/config/mobile/appparams", TestServer.xml(Feed.content("config/mobile/appparams.droid.xml")
                .replace("http://sites.one.example/Pages/Page.aspx?section=news", "https://www.sportsnews.example/news")));
        MainActivity main = TestServer.startMain(TestServer.launchIntent());
        openTab(main, "Alerts");
        tab(main, "http://sites.one.example/Pages/Page.aspx?section=alerts");
        openTab(main, "Podcasts");
        tab(main, "http://sites.one.example/Pages/Page.aspx?section=podcasts");
        openTab(main, "News");
        WebView news = tab(main, "https://www.sportsnews.example/news");
        WebViewClient client = shadowOf(news).getWebViewClient();
        // false means the web view keeps loading the page itself, as it does here for a page on
        // the same host.
        assertFalse(client.shouldOverrideUrlLoading(news, "https://www.sportsnews.example/news/2"));
        // true means the app took the URL instead and started an activity whose intent carries it.
        assertTrue(client.shouldOverrideUrlLoading(news, "https://elsewhere.example/page"));
        assertEquals("https://elsewhere.example/page", shadowOf(app).getNextStartedActivity().getDataString());

        openTab(main, "Opinions"); // its link is not on the site: the browser, no tab
        // peek waits without removing the intent; the get below then takes it.
        TestServer.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals("http://sites.one.example/Pages/Page.aspx?section=opinions", shadowOf(app).getNextStartedActivity().getDataString());
    }

    @Test
    public void articleLinkOpensThatArticleAfterTheStart() {
        // Starts the app straight from an article link with a numeric id.
        MainActivity main = TestServer.startMain(link("https://www.sportsnews.example/mobile/article/1004.html"));
        WebView page = Feed.fragment(main, MainDetailFragmentItem.class).getView().findViewById(R.id.main_detail_webview);
        // The message shows the actual URL; only the end is checked, with the id and the app
        // marker.
        assertTrue(shadowOf(page).getLastLoadedUrl(), shadowOf(page).getLastLoadedUrl().endsWith("?id=1004&app=1"));
    }

    @Test
    public void articleLinkWithAMalformedIdStartsOnTheFeedAndAnotherOneLinkOpensInTheWebView() {
        // A non-numeric id: the feed must still come up, and no fragment tagged ARTICLE is added.
        MainActivity main = TestServer.startMain(link("https://www.sportsnews.example/mobile/article/abc.html"));
        Feed.mainList(main);
        assertNull(main.getSupportFragmentManager().findFragmentByTag("ARTICLE"));

        // A second activity started within the same test, this time from a page link with a query.
        MainActivity again = TestServer.startMain(link("http://sites.one.example/Pages/Page.aspx?id=9001"));
        // Because the link already has a query, the app marker is joined with "&".
        tab(again, "http://sites.one.example/Pages/Page.aspx?id=9001&app=1");
        // A link with a query but no page extension gets the app marker joined with "&" too.
        FragmentManager third = TestServer.startMain(link("http://sites.one.example/pages/9001?view=full")).getSupportFragmentManager();
        // Found by its WEB_VIEW tag here rather than through the static active fragment.
        TestServer.waitUntil(() -> third.findFragmentByTag("WEB_VIEW") != null && third.findFragmentByTag("WEB_VIEW").getView() != null);
        WebView web = third.findFragmentByTag("WEB_VIEW").getView().findViewById(R.id.webview);
        assertEquals("http://sites.one.example/pages/9001?view=full&app=1", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void pageIsConfirmedAsAnArticleWithItsTitleWhenTheTitleTagComesLast() {
        // The title meta tag comes after the id and type tags.
        server.overrides.put("/page", new MockResponse().setHeader("Content-Type", "text/html").setBody("<html><head>"
                + "<meta property=\"one:id\" content=\"1004\"><meta property=\"one:type\" content=\"article\">"
                + "<meta property=\"og:title\" content=\"Title\"></head></html>"));
        // A thread-safe list, because the callback may run on another thread while the test thread
        // polls it.
        List<String> confirmed = new CopyOnWriteArrayList<>();
        // A full URL on the mock server, so the helper fetches the page over HTTP.
        ArticleUrlIdentifier.checkIfUrlIsArticle(server.server.url("/page").toString(), (id, title) -> confirmed.add(id + " " + title));
        TestServer.waitUntil(() -> !confirmed.isEmpty());
        // The callback receives the id and the title, joined here with a space.
        assertEquals("1004 Title", confirmed.get(0));
    }
}
