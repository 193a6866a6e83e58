/*
 * Checks that reading an article fires the audience pixel and records exactly one page view. The
 * test opens article 1004 from the main list and finds its detail page among the pager's child
 * fragments. It then calls the WebView client's onPageFinished by hand and reads the pixel request
 * from the TestServer, along with the pages and events held by MyApplication.welredor.
 */
package com.melviren.ads;

import android.net.Uri;
import android.webkit.WebView;

import androidx.fragment.app.Fragment;

import com.melviren.TestServer;
import com.melviren.application.MyApplication;
import com.melviren.ui.screens.main.MainActivity;
import com.melviren.ui.screens.main_detail.MainDetailFragmentItem;
import com.syterio.one.R;
import com.welredor.android.EventTracker;
import com.welredor.android.PageTracker;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Stream;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AudienceTest {
    /**
     * The URL the detail WebView loads for article 1004; the pixel's true_url and the tracked
     * page's URL must both equal it.
     */
    private static final String URL = "http://sites.one.example/Pages/Page.aspx?id=1004";
    private final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** The pager's pages: the fragments added to the activity's fragments. */
    private static Stream<Fragment> pages(MainActivity main) {
        // The pager sits one level down: the activity's fragments host it and its pages are their
        // child fragments, so each top fragment's child list is flattened.
        return main.getSupportFragmentManager().getFragments().stream().flatMap(f -> f.getChildFragmentManager().getFragments().stream());
    }

    @Test
    public void articleReadSendsTheIdxPixelAndTracksOnePageView() throws Exception {
        MainActivity main = TestServer.startMain(TestServer.launchIntent());
        Ads.openArticle(Ads.mainList(main), "1004");
        // The page must exist and also have a view before its WebView can be looked up; either may
        // lag the click.
        TestServer.waitUntil(() -> pages(main).anyMatch(f -> f instanceof MainDetailFragmentItem && f.getView() != null));
        Fragment page = pages(main).filter(f -> f instanceof MainDetailFragmentItem).findFirst().get();
        WebView web = page.getView().findViewById(R.id.main_detail_webview);
        assertEquals(URL, web.getUrl());

        // Robolectric's WebView loads nothing, so the page-finished callback that starts the
        // reporting is called directly.
        shadowOf(web).getWebViewClient().onPageFinished(web, URL);
        // Ads.request gives a request the TestServer received that matches /load/; parsing it as a
        // Uri gives access to its query parameters.
        Uri pixel = Uri.parse(Ads.request(server, "/load/"));
        assertEquals("885", pixel.getQueryParameter("p"));
        assertEquals(URL, pixel.getQueryParameter("true_url"));
        List<PageTracker> pages = MyApplication.welredor.getTrackedPages();
        assertEquals(1, pages.size());
        assertEquals("Football sample article", pages.get(0).getTitle());
        assertEquals(Uri.parse(URL), pages.get(0).getUrl());
        List<EventTracker.TrackedEvent> events = MyApplication.welredor.eventTracker().getTrackedEvents();
        assertEquals("Pageview", events.get(0).getName());
        // The first event is the page view, and it carries the same properties as the tracked
        // page.
        assertEquals(pages.get(0).getProperties(), events.get(0).getProperties());

        // The same page finishing again reports nothing more.
        shadowOf(web).getWebViewClient().onPageFinished(web, URL);
        assertEquals(1, MyApplication.welredor.getTrackedPages().size());
    }
}
