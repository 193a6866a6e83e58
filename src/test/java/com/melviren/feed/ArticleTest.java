/*
 * Checks what an open article offers: its WebView URL, the share panel's share, Facebook and
 * text-size buttons, paging between articles of one subject, and the gallery opened from an image
 * link. Articles are reached through the Feed helpers. Started activities are read from the
 * application's shadow in the order they were started, so each shared() call consumes the next
 * one.
 */
package com.melviren.feed;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.melviren.TestServer;
import com.melviren.data.entities.firstpage.Article;
import com.melviren.ui.base.MyWebViewFragment;
import com.melviren.ui.custom.SharePanel;
import com.melviren.ui.screens.article_images_viewer.ArticleImagesViewerActivity;
import com.melviren.ui.screens.main.MainActivity;
import com.melviren.ui.screens.main_list.adapters.ArticleViewPagerAdapter;
import com.melviren.ui.screens.main_list.adapters.ArticlesPager;
import com.syterio.one.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ArticleTest {
    private static final String SHARE_URL = "http://sites.one.example/Pages/Page.aspx"; // the article URL without its query
    private final TestServer server = new TestServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    /** The text the share chooser that was just started would send. */
    private Intent shared() {
        // getNextStartedActivity removes the intent it returns, so each call reads the next
        // started activity and must follow the click that started it.
        Intent chooser = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the SEND intent as EXTRA_INTENT, and that intent's extras carry the
        // subject and text.
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void articleOpensInTheWebViewWithSharePanelFacebookAndTextSize() {
        MainActivity main = TestServer.startMain(TestServer.launchIntent());
        WebView web = Feed.articleFromMoreArticles(main).getView().findViewById(R.id.main_detail_webview);
        // Article 1004's URL, read as the last URL the WebView was told to load.
        assertEquals("http://sites.one.example/Pages/Page.aspx?id=1004", shadowOf(web).getLastLoadedUrl());
        SharePanel panel = main.getSharePanel();
        // The panel becomes visible only after the article opens, so it is waited for before its
        // buttons are used.
        TestServer.waitUntil(() -> panel.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, panel.findViewById(R.id.main_detail_btn_share_to_whatsapp).getVisibility()); // WhatsApp is not installed

        panel.findViewById(R.id.main_detail_btn_share).performClick();
        Intent send = shared();
        assertEquals("Football sample article", send.getStringExtra(Intent.EXTRA_SUBJECT));
        // The text ends with the title and then the URL without its query, each preceded by a
        // blank line; only the end is checked.
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("\n\nFootball sample article\n\n" + SHARE_URL));
        panel.findViewById(R.id.main_detail_btn_share_to_facebook).performClick();
        // The Facebook share starts its own activity on the sharer link, with the bare URL
        // appended unencoded.
        assertEquals("https://www.facebook.com/sharer/sharer.php?u=" + SHARE_URL, shadowOf(app).getNextStartedActivity().getDataString());

        panel.findViewById(R.id.main_detail_btn_text_size).performClick();
        // The text-size button shows the seek bar's parent.
        assertEquals(View.VISIBLE, panel.findViewById(R.id.seek_bar_parent).getVisibility());
        ((SeekBar) panel.findViewById(R.id.main_text_size_seek_bar)).setProgress(150);
        // Progress 150 gives a text zoom of 150.
        assertEquals(150, web.getSettings().getTextZoom());
    }

    @Test
    public void articleRowOpensThePagerOnThatArticleAndThePanelFollowsTheShownPage() {
        MainActivity main = TestServer.startMain(TestServer.launchIntent());
        RecyclerView list = Feed.mainList(main);
        // Clicks the row bound to the Article with id 1002.
        Feed.row(list, Feed.position(list, o -> o instanceof Article && "1002".equals(((Article) o).getId()))).performClick();
        ViewPager pages = Feed.fragment(main, ArticlesPager.class).getView().findViewById(R.id.article_view_pager);
        SharePanel panel = main.getSharePanel();
        TestServer.waitUntil(() -> panel.getVisibility() == View.VISIBLE);
        // The adapter keeps the fragments it registered; the current page's fragment holds the
        // WebView.
        WebView shown = ((ArticleViewPagerAdapter) pages.getAdapter()).getRegisteredFragment(pages.getCurrentItem()).getView().findViewById(R.id.main_detail_webview);
        assertEquals("http://sites.one.example/Pages/Page.aspx?id=1002", shadowOf(shown).getLastLoadedUrl());
        panel.findViewById(R.id.main_detail_btn_share).performClick();
        // The panel shares the page being shown.
        assertEquals("Second sample article", shared().getStringExtra(Intent.EXTRA_SUBJECT));

        pages.setCurrentItem(pages.getCurrentItem() + 1); // the other article of that subject
        // Lets the page change finish, so the panel has picked up the new page before the share.
        Feed.settle();
        panel.findViewById(R.id.main_detail_btn_share).performClick();
        assertEquals("Highlighted sample article", shared().getStringExtra(Intent.EXTRA_SUBJECT));

        main.onBackPressed(); // another article, of another subject, opens on its own page
        Feed.settle();
        Feed.row(list, Feed.position(list, o -> o instanceof Article && "1004".equals(((Article) o).getId()))).performClick();
        // The pager is looked up again for the second article.
        ViewPager next = Feed.fragment(main, ArticlesPager.class).getView().findViewById(R.id.article_view_pager);
        Feed.settle();
        shown = ((ArticleViewPagerAdapter) next.getAdapter()).getRegisteredFragment(next.getCurrentItem()).getView().findViewById(R.id.main_detail_webview);
        assertEquals("http://sites.one.example/Pages/Page.aspx?id=1004", shadowOf(shown).getLastLoadedUrl());
        panel.findViewById(R.id.main_detail_btn_share).performClick();
        // The panel now shares the second pager's article.
        assertEquals("Football sample article", shared().getStringExtra(Intent.EXTRA_SUBJECT));
    }

    @Test
    public void imageLinkInAnArticleOpensTheGalleryOnThatImage() {
        MainActivity main = TestServer.startMain(TestServer.launchIntent());
        WebView web = Feed.articleFromMoreArticles(main).getView().findViewById(R.id.main_detail_webview);
        // The client takes over the image link and instead loads a script call that asks the page
        // for its image list.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "http://127.0.0.1/img/b.jpg"));
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:Android.getArticleImages(JSON.stringify(arrOneArticleImages), "));
        // the page's script answers through the bridge the article registered
        ((MyWebViewFragment.CustomJavaScriptInterface) shadowOf(web).getJavascriptInterface("Android")).getArticleImages(
                "[{\"url\":\"http://127.0.0.1/img/a.jpg\",\"caption\":\"First\"},{\"url\":\"http://127.0.0.1/img/b.jpg\",\"caption\":\"Second\"},"
                        + "{\"url\":\"http://127.0.0.1/img/c.jpg\",\"caption\":\"Third\"}]", SHARE_URL, "Football sample article", "http://127.0.0.1/img/b.jpg");
        // The bridge call, with b.jpg as the clicked image, starts the gallery.
        Intent gallery = shadowOf(app).getNextStartedActivity();
        assertEquals(ArticleImagesViewerActivity.class.getName(), gallery.getComponent().getClassName());

        Activity viewer = Robolectric.buildActivity(ArticleImagesViewerActivity.class, gallery).setup().get();
        TextView number = viewer.findViewById(R.id.formattedImageNumber);
        // b.jpg is the second of the three images, hence 2 / 3, with its caption as the title.
        assertEquals("2 / 3", number.getText().toString());
        assertEquals("Second", ((TextView) viewer.findViewById(R.id.imageTitle)).getText().toString());
        // moveLeft steps from image 2 to image 3.
        viewer.findViewById(R.id.moveLeft).performClick();
        assertEquals("3 / 3", number.getText().toString());
        // Two moveRight steps go from 3 to 2 and then to 1.
        viewer.findViewById(R.id.moveRight).performClick();
        viewer.findViewById(R.id.moveRight).performClick();
        assertEquals("1 / 3", number.getText().toString());
        viewer.findViewById(R.id.shareArticle).performClick();
        // Sharing from the gallery sends the title and URL that were passed to the bridge.
        assertTrue(shared().getStringExtra(Intent.EXTRA_TEXT).endsWith("Football sample article\n\n" + SHARE_URL));
    }
}
