/*
 * Shows a web page whose URL, share flag and headline come from the fragment arguments.
 * onCreateView inflates the layout, sets up the inherited web view, reads the arguments and checks
 * connectivity. Once online, initLayout wires pull-to-refresh, loads the URL and installs a
 * WebViewClient. That client sends image taps to a page script, video links to handleVideoUrl and
 * other external links to the browser. After each page loads it reads Open Graph metadata to fill
 * or clear the share panel owned by MainActivity, with mStopUpdateActionBar deciding whether the
 * panel may be filled.
 */
package com.melviren.ui.base;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melviren.constants.Constants;
import com.melviren.data.entities.ArticleMetaData;
import com.melviren.data.entities.ArticleShareData;
import com.melviren.data.entities.ShareObject;
import com.melviren.data.entities.firstpage.Article;
import com.melviren.ui.custom.SharePanel;
import com.melviren.ui.custom.SwipeRefreshLayout;
import com.melviren.ui.screens.main.MainActivity;
import com.melviren.utils.ActionBarTools;
import com.melviren.utils.DialogHelper;
import com.melviren.utils.L;
import com.melviren.utils.Utils;
import com.google.gson.Gson;
import com.syterio.one.R;

public class WebViewFragment extends MyWebViewFragment {

    private String mURL;

    private ViewGroup mRoot;
    private SwipeRefreshLayout mSwipeLayout;
    private SharePanel mSharePanel;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = (ViewGroup) inflater.inflate(R.layout.fragment_table_layout, null);
        // Set before initWebView and ActionBarTools run, since both are given or may read
        // mContext.
        mContext = WebViewFragment.this.getActivity();

        L.f("device id : " + Constants.getPushWooshDeviceID());

        // Must come before checkConnectionAndInitLayout, whose initLayout calls methods on
        // mWebView.
        initWebView(mRoot, R.id.webview);
        mURL = getArguments().getString("url");
        // A missing "show_share" reads as false, so mStopUpdateActionBar becomes true and
        // showSharePanel will only ever clear the panel.
        mStopUpdateActionBar = !getArguments().getBoolean("show_share");

        L.i("mURL = " + mURL);
        mFirstUrlLoaded = mURL;

        String headline = getArguments().getString("headline");
        // The share button is added only when Utils.isValidString accepts the headline; otherwise
        // the top-left button is left unchanged.
        if (Utils.isValidString(headline)) {
            ActionBarTools.setTopLeftButton(mContext, ActionBarTools.topLeftButton.Share, new ShareObject(mURL, headline));
        }

        // When offline, initLayout waits for a successful retry from the dialog, but mRoot is
        // still returned below without a loaded page or refresh listener.
        checkConnectionAndInitLayout();

        super.onCreateView(inflater, container, savedInstanceState);

        return mRoot;
    }

    /**
     * Retries by calling itself from the dialog's positive button, so the alert shows again on
     * each failed attempt; the negative button finishes the host activity.
     */
    private void checkConnectionAndInitLayout() {
        if (Utils.isOnline(getActivity()))
            initLayout();
        else
            DialogHelper.showNoInternetAlert(getActivity(), new Utils.IOnClickListener() {

                @Override
                public void onPositiveListener() {
                    L.f("onPositiveListener from WebViewFragment");
                    L.sendLogToCrashlyticts("ReloadData", "checkConnectionAndInitLayout");
                    checkConnectionAndInitLayout();
                }

                @Override
                public void onNegativeListener() {
                    getActivity().finish();
                }
            });
    }

    private void initLayout() {

        mSwipeLayout = (SwipeRefreshLayout) mRoot.findViewById(R.id.swipe_container);

        // Reloads the page currently shown rather than mURL, so a refresh after in-page navigation
        // stays on that page.
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener listener = () -> {
            // Refresh items
            mWebView.loadUrl(mWebView.getUrl());
        };

        mSwipeLayout.setOnRefreshListener(listener);

        mSwipeLayout.setColorSchemeResources(R.color.BlueRefresh, R.color.GrayRefresh, R.color.WhiteRefresh, R.color.GrayRefresh);

        mWebView.loadUrl(mURL);

        mWebView.setWebViewClient(new WebViewClient() {

            private static final String GLITCH_ARTICLE_BASE_URL = "/Mobile/Glitch/";

            // The script takes the second og:type match and the first og:title and og:url; missing
            // tags become empty strings, and the final bare obj is the value handed to the
            // evaluateJavascript callback as JSON.
            private static final String ARTICLE_METADATA_JAVASCRIPT =
                    "var type = document.querySelectorAll(\"[property='og:type']\")[1]\n" +
                            "var title = document.querySelectorAll(\"[property='og:title']\")[0]\n" +
                            "var url = document.querySelectorAll(\"[property='og:url']\")[0]\n" +
                            "var obj = new Object();\n" +
                            "obj.mType = type != null ? type.content : \"\";\n" +
                            "obj.mTitle = title != null ? title.content : \"\";\n" +
                            "obj.mUrl = url != null ? url.content : \"\";\n" +
                            "obj";

            // Returning true cancels the WebView's own navigation; returning false lets it load
            // the URL itself.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {

                L.i(url);

                // Calls the page's Android bridge with the JSON of the page variable
                // arrOneArticleImages, the current page URL, an empty string and the tapped URL,
                // each quoted by toJsStringLiteral.
                if (isImageUrl(url)) {
                    // Hand the page's article images to the native gallery
                    String script = "Android.getArticleImages(JSON.stringify(arrOneArticleImages), "
                            + toJsStringLiteral(view.getUrl()) + ", "
                            + toJsStringLiteral("") + ", "
                            + toJsStringLiteral(url) + ");";
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                        view.evaluateJavascript(script, null);
                    } else {
                        // loadUrl decodes percent escapes in javascript: URLs, so each % is
                        // escaped first; for example "a%20b" is sent as "a%2520b" and runs as
                        // "a%20b".
                        view.loadUrl("javascript:" + script.replace("%", "%25"));
                    }
                    return true;
                } else if (handleVideoUrl(url, null)) {
                    return true;
                } else if ((!url.contains("sportsnews.example") && !url.contains("traffic.outbrain.com")) && Utils.startBrowserWithUrl(getActivity(), url, true)) {
                    // Leaving for the browser from the first page turns share updates off for the
                    // rest of this fragment.
                    if (!mWebView.canGoBack()) {
                        mStopUpdateActionBar = true;
                    }
                    return true;
                }

                return false;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                L.f(TAG, "onPageStarted");

                setCookie(url);

                sendWebViewPageAnalytics(url);

                // Spinner stays on while the page loads and is turned off in onPageFinished.
                if (mSwipeLayout != null)
                    mSwipeLayout.setRefreshing(true);
            }

            @Override
            public void onPageFinished(WebView webView, String url) {
                L.f(TAG, "onPageFinished");

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    // If the script yields "null", Gson returns null and getType throws inside
                    // showSharePanel; the catch logs it and the panel is left unchanged.
                    mWebView.evaluateJavascript(ARTICLE_METADATA_JAVASCRIPT, s -> {
                        try {
                            showSharePanel(new Gson().fromJson(s, ArticleMetaData.class));
                        } catch (Exception e) {
                            Log.e(TAG, "onPageFinished: " + e.getMessage());
                        }
                    });
                } else {
                    // Without script evaluation, the type is guessed from the URL: metadata is
                    // marked "glitch" only when the URL contains GLITCH_ARTICLE_BASE_URL, and the
                    // title is empty.
                    showSharePanel(url.contains(GLITCH_ARTICLE_BASE_URL) ?
                            new ArticleMetaData("", url, "glitch") : new ArticleMetaData("", url, ""));
                }

                handleArticleAnalytics(null);

                if (mProgress != null && mProgress.isShowing())
                    mProgress.dismiss();

                if (mSwipeLayout != null)
                    mSwipeLayout.setRefreshing(false);
            }

            // Only Glitch pages get share data, and only while mStopUpdateActionBar is false; a
            // page of type "article" maps to Default and clears the panel with null.
            public void showSharePanel(ArticleMetaData articleMetaData) {
                Article.ArticleType type = Article.ArticleType.Default;
                if (articleMetaData.getType().equals("glitch")) {
                    type = Article.ArticleType.Glitch;
                }

                if (!mStopUpdateActionBar && type == Article.ArticleType.Glitch) {
                    setSharePanel(new ArticleShareData(articleMetaData.getTitleAccordingToType(), articleMetaData.getUrl(), type));
                } else {
                    setSharePanel(null);
                }
            }
        });
    }

    @Override
    protected boolean shouldSetWebViewClient() {
        return false;
    }

    /**
     * Gson writes the value as a quoted, escaped JSON string, which is also a valid JavaScript
     * literal; for example He said "hi" becomes "He said \"hi\"", and null becomes the text
     * "null".
     */
    private static String toJsStringLiteral(String value) {
        return new Gson().toJson(String.valueOf(value));
    }

    @Override
    public void onDestroyView() {
        // Clears the shared panel so it no longer holds this page's data once the view is gone.
        setSharePanel(null);

        super.onDestroyView();
    }

    /**
     * The host must be MainActivity because of the cast. Each call rebinds the panel to the given
     * data and mWebView. The touch listener returns false so the WebView still receives every
     * touch, while each touch hides the text-size seek bar.
     */
    private void setSharePanel(final ArticleShareData articleShareData) {
        mSharePanel = ((MainActivity) getActivity()).getSharePanel();
        mSharePanel.initWithPage(getActivity(), articleShareData, mWebView);
        mSharePanel.setWebViewScrollingOptionsPanelVisibility(mWebView);
        mWebView.setOnTouchListener((view, event) -> {
            mSharePanel.setSeekBarTextSizeVisibility(mContext, false);
            return false;
        });
    }
}
