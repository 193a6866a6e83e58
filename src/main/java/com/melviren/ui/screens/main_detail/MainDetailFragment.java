/*
 * Shows one Article, read from the fragment arguments, in a WebView and connects the page to
 * pull-to-refresh, ads and the activity's share panel. onCreateView initializes the WebView, and
 * loadArticle then installs a WebChromeClient and a WebViewClient and starts loading the article
 * URL. The refresh spinner is turned on by onPageStarted and turned off when progress passes 85 or
 * by onPageFinished. After each finished page, except comment pages, a script logs the page head
 * to the console; onConsoleMessage passes that text to extractMetaData, which copies og:title and
 * og:url into the article and the share panel.
 */
package com.melviren.ui.screens.main_detail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melviren.data.entities.ArticleMetaData;
import com.melviren.data.entities.firstpage.Article;
import com.melviren.ui.base.MyWebViewFragment;
import com.melviren.ui.custom.SharePanel;
import com.melviren.ui.custom.SwipeRefreshLayout;
import com.melviren.ui.screens.main.MainActivity;
import com.melviren.utils.ActionBarTools;
import com.melviren.utils.L;
import com.melviren.utils.Utils;
import com.melviren.utils.adutils.ADUtilsAndLinks;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syterio.one.R;

public class MainDetailFragment extends MyWebViewFragment {

    private final boolean SET_COOKIE_TEST_URL = false;
    private SwipeRefreshLayout mSwipeLayout;
    private ViewGroup mRoot;
    private Article mArticle;
    private SharePanel mSharePanel;
    private int mReloadAppParamsFailCounter = 0;

    @Override
    protected boolean shouldSetWebViewClient() {
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mContext = getActivity();
        mRoot = (ViewGroup) inflater.inflate(R.layout.fragment_main_detail, null);
        mArticle = getArticleFromBundle();
        ActionBarTools.setTopLeftButton(getActivity(), ActionBarTools.topLeftButton.Empty, mArticle);

        // Must run before loadArticle, which sets clients on mWebView and loads into it.
        initWebView(mRoot, R.id.main_detail_webview);

        setTestUrlIfEnabled();

        // A null article pops this fragment off the back stack; the rest of onCreateView is
        // skipped.
        loadArticle(mArticle);
        if (mArticle == null) {
            return mRoot;
        }

        showTransitionIfNeeded();

        // Installed after loading has already started, which is why the web callbacks check
        // mSwipeLayout for null.
        setPullToRefresh();

        sendReports();

        setSharePanel();

        return mRoot;
    }

    private void sendReports() {
    }

    /**
     * Returns null when there are no arguments or no "Article" entry, and loadArticle treats that
     * as a reason to leave the screen.
     */
    private Article getArticleFromBundle() {
        Article article = null;

        Bundle bundle = getArguments();
        if (bundle != null) {
            article = (Article) bundle.getSerializable("Article");
        }

        return article;
    }

    private void showTransitionIfNeeded() {
        // For push-opened articles, the static skipAdd flag is set from the article before the ad
        // call below runs.
        if (mArticle.isFromPush()) {
            ADUtilsAndLinks.skipAdd = mArticle.isTransitionActivated();
        }

        ADUtilsAndLinks.clickCountAndShowTransitionIfNeededAndShowRelevantBanner(getActivity(), mArticle);
    }

    private void setSharePanel() {
        // The panel belongs to MainActivity and outlives this fragment, so the host must be that
        // activity for the cast to succeed.
        mSharePanel = ((MainActivity) getActivity()).getSharePanel();
        mSharePanel.initWithPage(getActivity(), Utils.mapArticleToArticleShareData(mArticle), mWebView);
        mSharePanel.setWebViewScrollingOptionsPanelVisibility(mWebView);
        // Any touch on the page hides the text-size seek bar; returning false lets the WebView
        // still scroll and handle the tap.
        mWebView.setOnTouchListener((v, m) -> {
            mSharePanel.setSeekBarTextSizeVisibility(mContext, false);
            return false;
        });
    }

    @Override
    public void onDestroy() {
        // Null when onCreateView stopped early for a missing article, since setSharePanel was
        // never reached.
        if (mSharePanel != null) {
            mSharePanel.hideAllComponents(getActivity());
        }
        super.onDestroy();
    }

    @Override
    public boolean onBack() {
        // A back press that closes an open text-size seek bar is consumed here; otherwise the base
        // fragment decides.
        if (mSharePanel.setTextSizeSeekBarVisibilityOnGoneIfNeeded(getActivity())) {
            return true;
        }

        return super.onBack();
    }

    private void LogIfUrlFromPush() {
        if (mArticle != null && mArticle.isFromPush()) {
            Exception e = new Exception("mArticle.getArticleURL() = " + mArticle.getArticleUrl() + "mArticle.getmUrlForShare() = " + mArticle.getUrlForShare());
            FirebaseCrashlytics.getInstance().recordException(e);
        }
    }

    private void setTestUrlIfEnabled() {
    }

    private void loadArticle(final Article article) {
        if (article == null) {
            String error = "MainDetail.loadArticle: Article is null";
            L.e(error);

            if (getActivity() != null) {
                getActivity().getSupportFragmentManager().popBackStack();
            }

        } else {
            mWebView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int progress) {
                    super.onProgressChanged(view, progress);
                    // Stops the spinner once progress passes 85 percent, without waiting for
                    // onPageFinished.
                    if (progress > 85) {
                        if (mSwipeLayout != null) {
                            mSwipeLayout.setRefreshing(false);
                        }
                    }
                }

                /**
                 * This is how we retrieve the title&urlForShare
                 */
                @Override
                public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                    extractMetaData(consoleMessage);
                    // Returning true marks every console message as handled, so the WebView does
                    // not pass it on to its default console logging.
                    return true;
                }

            });


            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    boolean result = false;
                    L.v("webView link : " + url);


                    // Checked in order, and the first match wins. Images go to the page's gallery
                    // script, with the share URL, title and tapped URL quoted as JavaScript
                    // strings, and video links go to handleVideoUrl. Comment pages and links to
                    // the two excluded hosts load in the WebView (false), and every other link
                    // opens in an external browser, whose return value decides whether the load is
                    // overridden.
                    if (isImageUrl(url)) {
                        mWebView.loadUrl(String.format("javascript:Android.getArticleImages(JSON.stringify(arrOneArticleImages), %s, %s, %s);", toJsStringLiteral(article.getArticleUrlForShare()), toJsStringLiteral(article.getTitleAccordingToType()), toJsStringLiteral(url)));
                        result = true;
                    } else if (handleVideoUrl(url, article.getId())) {
                        result = true;
                    } else if (url.contains("AddComment")) {
                        result = false;
                    } else if (url.contains("live.vodience.tv")) {
                        result = Utils.startBrowserWithUrl(getActivity(), url, true);
                    } else if (!url.contains("sportsnews.example") && !url.contains("traffic.outbrain.com")) {
                        result = Utils.startBrowserWithUrl(getActivity(), url, true);
                    }


                    return result;
                }

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    // Runs on every page start, including reloads from pull-to-refresh and from
                    // the error retries below.
                    setCookie(url);

                    L.f(TAG, "onPageStarted url : " + url);
                    if (mSwipeLayout != null) {
                        mSwipeLayout.setRefreshing(true);
                    }
                }

                public void onPageFinished(WebView view, String url) {
                    L.f(TAG, "onPageFinished url : " + url);
                    // Analytics are sent on every finished page, so reloads count again.
                    handleArticleAnalytics(mArticle);


                    if (mSwipeLayout != null) {
                        mSwipeLayout.setRefreshing(false);
                    }

                    // The script logs '<html>' plus the head markup so that onConsoleMessage can
                    // hand it to extractMetaData; comment pages are skipped.
                    if (!url.contains("AddComment") && mWebView != null) {
                        mWebView.loadUrl("javascript:console.log('<html>'+" +
                                "document.getElementsByTagName('head')[0].innerHTML+'</html>');");
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    L.e("Webview error , code = " + errorCode + " desc=" + description);
                    // The counter is never reset, so at most two automatic reloads happen over the
                    // whole life of this fragment, for any mix of errors.
                    if (mReloadAppParamsFailCounter < 2) {
                        view.reload();
                        mReloadAppParamsFailCounter++;
                    }

                }

            });


            mFirstUrlLoaded = article.getArticleUrl();
            L.f("Webview load url requested : " + mFirstUrlLoaded);
            mWebView.loadUrl(mFirstUrlLoaded);
        }
    }

    private static String toJsStringLiteral(Object value) {
        String text = String.valueOf(value);
        StringBuilder sb = new StringBuilder(text.length() + 2);
        sb.append('\'');
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if ((c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
                    || c == '.' || c == '-' || c == '_' || c == '/' || c == ':') {
                sb.append(c);
            } else {
                sb.append(String.format("\\u%04x", (int) c));
            }
        }
        sb.append('\'');
        return sb.toString();
    }

    private void setPullToRefresh() {
        mSwipeLayout = mRoot.findViewById(R.id.swipe_container);

        SwipeRefreshLayout.OnRefreshListener refreshListener = new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mWebView.reload();
            }
        };

        mSwipeLayout.setOnRefreshListener(refreshListener);

        // set colors
        mSwipeLayout.setColorSchemeResources(R.color.BlueRefresh, R.color.GrayRefresh, R.color.WhiteRefresh, R.color.GrayRefresh);
    }

    private void extractMetaData(ConsoleMessage consoleMessage) {
        String message = consoleMessage.message();
        // Only console messages starting with <html>, as produced by the script in onPageFinished,
        // are parsed; other page logs are ignored.
        if (message != null && message.startsWith("<html>")) {

            String title = Utils.getMetaDataValueFromHtml(message, "og:title");
            String url = Utils.getMetaDataValueFromHtml(message, "og:url");

            // Both og:title and og:url must be valid, otherwise the article keeps its earlier meta
            // data and share URL.
            if (Utils.isValidString(title) && Utils.isValidString(url)) {
                mArticle.setMetaData(new ArticleMetaData(title, url));
                mArticle.setUrlForShare(url);
                // The panel gets fresh share data built from the updated article; this step is
                // skipped while the panel is not set.
                if (mSharePanel != null) {
                    mSharePanel.setArticleShareData(Utils.mapArticleToArticleShareData(mArticle));
                }
            }
        }

    }
}
