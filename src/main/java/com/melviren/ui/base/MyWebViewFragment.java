/*
 * Base for fragments that host a WebView and report what it shows to analytics. A subclass binds
 * and configures the view through initWebView, which also exposes a JavaScript bridge named
 * Android that turns a page's image list into a gallery launch. handleArticleAnalytics reports a
 * known article once when the WebView reaches its URL. Other new URLs go to an asynchronous check
 * whose callback reports them and may install a WebViewClient that repeats the check after each
 * page load. The page tracker started with an article pageview follows pause, resume, back and
 * destroy, and a local refresh broadcast reloads the view while started.
 */
package com.melviren.ui.base;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melviren.application.MyApplication;
import com.melviren.data.entities.ArticleImage;
import com.melviren.data.entities.firstpage.Article;
import com.melviren.ui.screens.article_images_viewer.ArticleImagesViewerActivity;
import com.melviren.ui.screens.main_list.OutbrainHelper;
import com.melviren.ui.screens.recommended_videos.recommended_videos.RecommendedVideosActivity;
import com.melviren.ui.video.VideoHelper;
import com.melviren.utils.AnalyticsReporter;
import com.melviren.utils.ArticleUrlIdentifier;
import com.melviren.utils.L;
import com.melviren.utils.Utils;
import com.melviren.utils.adutils.IdxHelper;
import com.google.gson.Gson;
import com.welredor.android.EventProperties;
import com.welredor.android.EventTracker;
import com.welredor.android.PageTracker;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public abstract class MyWebViewFragment extends MyFragment {

    public Context mContext;
    /**
     * JavaScript expression that evaluates to the page's head markup wrapped in an html element;
     * the body is not included.
     */
    public final String GET_HTML_FUNCTION = "'<html>'+document.getElementsByTagName('head')[0].innerHTML+'</html>'";

    /**
     * Compared with the current URL in onBack; while the WebView still shows this URL, back is not
     * consumed here.
     */
    public String mFirstUrlLoaded = "";
    /**
     * Set when an article pageview is sent; until then the pause, resume and close helpers do
     * nothing.
     */
    private PageTracker mPageTracker;
    public boolean mStopUpdateActionBar = false;
    /**
     * Filled by the JavaScript bridge from the page's JSON, then passed whole to the gallery
     * activity.
     */
    protected ArticleImage[] articleImages = null;

    /**
     * Static so callers without a fragment instance can pass cookies for a URL; the instance
     * overload below uses mContext.
     */
    public static void setCookie(Context context, String url) {

        OutbrainHelper.PassRelevantCookieToUrl(context, url);
    }

    protected WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Runs before the superclass creates the view; while mWebView is still null, as before
        // initWebView, the call returns without reporting.
        handleArticleAnalytics(null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    /*
        check if the url loaded is the original art url
        if yes send analytics of art read
        if not do handleUnknownURL() which will send art read if needed
     */
    protected void handleArticleAnalytics(Article article) {
        if (mWebView == null)
            return;

        if (Utils.isValidString(mWebView.getUrl()) == false)
            return;

        // With an article and the WebView already on its URL, the article is reported once. With
        // an article on another URL, nothing happens. With a null article, or after the original
        // has loaded, the URL goes through handleUnknownUrl instead.
        if (article != null && mDidOriginalArticleUrlLoaded == false) {
            if (mWebView.getUrl().equals(article.getArticleUrl())) {
                handleArticleUrl(article);
                //IDX send
                IdxHelper.getInstance(getContext()).sendIdxData(article.getArticleUrl());

                sendWelredorEvent(article);
            }
        } else {
            handleUnknownUrl();
        }
    }

    /**
     * Author and publishing date go inside an article object; category, weekday, description and
     * the fixed publisher, geo and ISP values sit beside it. The same built properties start the
     * page tracker and are tracked as a Pageview event, so both carry identical data.
     */
    private void sendWelredorEvent(Article article) {
        EventTracker eventTracker = MyApplication.welredor.eventTracker();

        EventProperties.Builder articleProperties = new EventProperties.Builder();

        if (article.getAuthor() != null)
            articleProperties = articleProperties.with("author", article.getAuthor());

        if (article.getArticledatestr() != null) {
            //"publishingdate" is sent as yyyy-MM-ddTHH:mm:ssZ
            SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm", java.util.Locale.US);

            Date date = null;
            String dateStr = "";
            try {
                // The input is read as day/month/year hour:minute in the device time zone and
                // rewritten in UTC with seconds, so 14:30 on a device two hours ahead of UTC
                // becomes 12:30:00Z.
                date = sdf.parse(article.getArticledatestr());
                sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.US);
                sdf.setTimeZone(TimeZone.getTimeZone("UTC"));
                dateStr = sdf.format(date);
                Log.v("Welredor", dateStr);
            } catch (ParseException e) {
                e.printStackTrace();
            }
            // Reached even when parsing failed, so the key is then sent with an empty string.
            articleProperties = articleProperties.with("publishingdate", dateStr);
        }

        EventProperties.Builder eventProperties = new EventProperties.Builder().with("article", articleProperties.build());

        if (article.getCategories() != null) {
            eventProperties = eventProperties.with("category", article.getCategories());
        }

        // Full English weekday name of the current time in the device time zone, such as Monday.
        SimpleDateFormat sdf = new SimpleDateFormat("EEEE", Locale.US);
        String strDay = sdf.format(new Date());
        eventProperties = eventProperties.with("dayofweek", strDay);

        if (article.getScTitle() != null) {
            eventProperties = eventProperties.with("description", article.getScTitle());
        }

        eventProperties = eventProperties
                .with("publisher", "one")
                .with("geo_info", EventProperties.getGEO_INFO())
                .with("isp_info", EventProperties.getISP_INFO());

        String title = article.getTitle();
        Uri url = Uri.parse(article.getArticleUrl());
        EventProperties page_props = eventProperties.build();
        // Kept so the lifecycle helpers below can pause, resume and close this page's tracking.
        mPageTracker = MyApplication.welredor.trackPage(page_props, title, url, null);

        eventTracker.track("Pageview", page_props);
    }

    /**
     * An IOException from close is printed and swallowed, so destroy and back handling carry on.
     */
    private void closePageTracking() {
        if (mPageTracker != null) {
            try {
                mPageTracker.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private void pausePageTracking() {
        if (mPageTracker != null) {
            mPageTracker.pause();
        }
    }
    private void resumePageTracker() {
        if (mPageTracker != null) {
            mPageTracker.resume();
        }
    }


    /**
     * Once true, handleArticleAnalytics stops matching the article and routes every later URL
     * through handleUnknownUrl.
     */
    protected boolean mDidOriginalArticleUrlLoaded = false;
    private String mLatestReportedArticleUrl = "";
    private void handleArticleUrl(Article article) {
        mDidOriginalArticleUrlLoaded = true;
        // Recording the URL here keeps handleUnknownUrl from sending the same article page to the
        // checker again.
        mLatestReportedArticleUrl = mWebView.getUrl();
        //send analytics with id and title
        sendArticleAnalytics(article.getId(), article.getTitle());
    }

    private void handleUnknownUrl() {
        // Only a URL different from the last one is checked, so repeated page-finished calls for
        // one page trigger a single check. The URL is recorded as soon as the check starts, before
        // its result arrives.
        if (mLatestReportedArticleUrl.equals(mWebView.getUrl()) == false) {
            ArticleUrlIdentifier.checkIfUrlIsArticle(mWebView.getUrl(), mArticleVerifierListener);
            mLatestReportedArticleUrl = mWebView.getUrl();
        }
    }

    /**
     * A generic page event is reported only when the URL contains none of the listed section
     * fragments, is not an image, and is not a video or dial link. Once match is true, every later
     * test short-circuits.
     */
    protected void sendWebViewPageAnalytics(String url) {
        boolean match = false;
        if (match || url.contains("glitches")) {
            match = true;
        }
        if (match || url.contains("columnsandopinions")) {
            match = true;
        }
        if (match || url.contains("Leagues/LeagueSelector")) {
            match = true;
        }
        if (match || url.contains("Soccer/League")) {
            match = true;
        }
        if (match || url.contains("leagues/leaguesyouth")) {
            match = true;
        }
        if (match || url.contains("general/tvschedule")) {
            match = true;
        }
        if (match || url.contains("alerts2")) {
            match = true;
        }
        if (match || url.contains("OtherSport/League")) {
            match = true;
        }
        if (match || url.contains("leagues/newsteamselector")) {
            match = true;
        }
        if (match) {
            return;
        }
        if (isImageUrl(url)) {
            return;
        }
        // handleVideoUrl starts the player or dialer when it returns true, so a video or tel URL
        // is launched here as well as skipped.
        if (handleVideoUrl(url, null))
            return;

        //fallback - some event we do not know about
        AnalyticsReporter.reportAnalyticsPageEvent(this, "GenericMoreWebView");
    }


    /**
     * Called by the asynchronous article check with the found ID and title; nothing happens once
     * the fragment has no activity.
     */
    ArticleUrlIdentifier.ArticleVerifierListener mArticleVerifierListener = (String articleID, String articleTitle) -> {
        if (getActivity() != null) {
            // The report and the WebView change run on the UI thread whatever thread the check
            // calls back on, as WebView methods require.
            getActivity().runOnUiThread(() -> {

                sendArticleAnalytics(articleID, articleTitle);
                setWebViewClientIfNeeded();

            });
        }
    };

    protected void sendArticleAnalytics(String ID, String title) {
        // The helper turns ID and title into the event label; the event value is always zero.
        String articleAnalytics = Utils.buildArticleAnalyticsEvent(ID, title);
        AnalyticsReporter.reportEvent("Article", "Read", articleAnalytics, 0);
        L.f("sendArticleAnalytics:  Article Read " + articleAnalytics);
    }


    /**
     * root must contain a WebView with webviewId; handleArticleAnalytics stays idle until this has
     * run.
     */
    protected void initWebView(ViewGroup root, int webviewId) {
        mWebView = (WebView) root.findViewById(webviewId);
        setGeneralSetting();
    }

    public void setCookie(String url) {
        MyWebViewFragment.setCookie(mContext, url);
    }

    public class CustomJavaScriptInterface {
        Context mContext;
        /**
         * Script the page runs to call the bridge; its three placeholders line up with the last
         * three parameters of getArticleImages and sit inside backtick template literals.
         */
        public static final String GET_ARTICLE_IMAGES = "javascript:Android.getArticleImages(JSON.stringify(arrOneArticleImages), `%s`, `%s`, `%s`);";

        CustomJavaScriptInterface(Context c) {
            mContext = c;
        }

        /**
         * Called from page JavaScript on a WebView thread, not the UI thread. The clicked URL is
         * normalised with the Utils helpers, and the gallery opens at the first image whose URL
         * equals the result or contains its last part. With no match, nothing opens.
         */
        @JavascriptInterface
        public void getArticleImages(final String jsonStr, final String articleURL,
                                     final String articleTitle, final String clickedImageURL) {
            Gson gson = new Gson();
            articleImages = gson.fromJson(jsonStr, ArticleImage[].class);
            String clickedImageUrl = Utils.mapGalleryPhotoURL(clickedImageURL);
            clickedImageUrl = Utils.getUrlWithoutParams(clickedImageUrl);
            String clickedImageUrlLastPart = Utils.getLastUrlLastDir(clickedImageUrl);

            for (int i = 0; i < articleImages.length; i++) {
                ArticleImage image = articleImages[i];
                if (image.getUrl().equals(clickedImageUrl) || image.getUrl().contains(clickedImageUrlLastPart)) {
                    openImageGallery(i, articleURL, articleTitle);
                    break;
                }
            }

        }

        /**
         * Sends all images with the clicked index so the viewer can start on that image; with
         * CLEAR_TOP, activities above an existing viewer in the task are closed.
         */
        private void openImageGallery(int clickedImageIndex, String articleURL, String articleTitle) {
            Intent intent = new Intent(getContext(), ArticleImagesViewerActivity.class);
            intent.putParcelableArrayListExtra("Article images", new ArrayList<>(Arrays.asList(articleImages)));
            intent.putExtra("Clicked image index", clickedImageIndex);
            intent.putExtra("Article URL", articleURL);
            intent.putExtra("Article title", articleTitle);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
        }
    }


    /**
     * JavaScript must be on for the bridge script to run; the cache is bypassed so each load
     * fetches from the network.
     */
    private void setGeneralSetting() {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.loadData("", "text/html", "utf-8");
        mWebView.setEnabled(true);
        mWebView.setFocusable(true);
        mWebView.setFocusableInTouchMode(true);
        mWebView.setClickable(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);

        // API 19 and above render the WebView on a hardware layer; older versions use a software
        // layer.
        if (Build.VERSION.SDK_INT >= 19) {
            mWebView.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        } else {
            mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
        }

        // The name Android must match the object that GET_ARTICLE_IMAGES calls.
        mWebView.addJavascriptInterface(new CustomJavaScriptInterface(getContext()), "Android");
    }



    /**
     * Lets a subclass refuse the WebViewClient that is installed after an asynchronous article
     * check.
     */
    protected abstract boolean shouldSetWebViewClient();

    /**
     * Returns true only when it has launched a player or dialer, so callers stop further handling.
     */
    public boolean handleVideoUrl(String url, String articleId) {

        // The substrings match anywhere in the URL, not only as extensions; mContext must be an
        // Activity here or the cast fails.
        if ((url.contains("mp4") ||
                url.contains("m4v") || url.contains("m3u8"))
        ) {
            VideoHelper.playVideo((Activity) mContext, url, articleId, RecommendedVideosActivity.class);
            return true;
        }

        // A tel: link counts only when the URL has no http in it, so a web page whose path
        // contains tel: is not dialled.
        if (url.contains("tel:") && !url.contains("http")) {
            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
            startActivity(intent);
            return true;
        }

        return false;
    }

    /**
     * Most extensions must end the URL, so photo.jpg?w=100 is not an image, while .webp may appear
     * anywhere, so photo.webp?w=100 is.
     */
    public boolean isImageUrl(String url) {

        return url.endsWith(".jpg") || url.endsWith(".jpeg") || url.endsWith(".bmp")
                || url.endsWith(".png") || url.endsWith(".gif") || url.contains(".webp");
    }

    /**
     * Page tracking is closed on every back press, before knowing whether the WebView consumes it.
     * The method returns true only after going back in WebView history, which is skipped while the
     * first loaded URL is showing, so back then leaves the fragment.
     */
    public boolean onBack() {
        closePageTracking();
        if (mFirstUrlLoaded.equals(mWebView.getUrl()) == false && mWebView.canGoBack()) {
            L.i("webView can go back");
            mWebView.goBack();
            return true;
        }

        return false;
    }



    @Override
    public void onDestroy() {

        // The WebView is destroyed and tracking closed before the superclass teardown.
        destroyWebView();
        closePageTracking();

        super.onDestroy();
    }

    public void destroyWebView() {
        L.f(TAG, "destroyWebView called");
        // Set before destroying so code reading this flag stops updating the action bar; mWebView
        // becomes null so later null checks skip it.
        mStopUpdateActionBar = true;
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Unregisters the receiver that onStart registers, so reloads happen only between start
        // and stop.
        LocalBroadcastManager.getInstance(getContext()).unregisterReceiver(refreshActionReceiver);
    }

    @Override
    public void onPause() {

        // The WebView and page tracker pause before MyFragment marks the fragment paused; onResume
        // resumes them after the superclass has run.
        if (mWebView != null) {
            mWebView.onPause();
        }

        pausePageTracking();

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.onResume();
        }
        resumePageTracker();
    }

    @Override
    public void onStart() {
        super.onStart();

        LocalBroadcastManager.getInstance(getContext()).registerReceiver(
                refreshActionReceiver,
                new IntentFilter("LOCAL_BROADCAST_REFRESH_FRAGMENT"));
    }

    /**
     * Reloads the current page whenever a refresh broadcast arrives while the fragment is started.
     */
    private BroadcastReceiver refreshActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            mWebView.reload();
        }
    };


    private void setWebViewClientIfNeeded() {
        if (shouldSetWebViewClient() == false || mWebView == null)
            return;

        // Replaces any client already set; after each page finishes, the new client reruns
        // handleArticleAnalytics with no article, so each newly finished URL reaches the
        // unknown-URL check.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {

                handleArticleAnalytics(null);
                super.onPageFinished(view, url);
            }
        });
    }
}
