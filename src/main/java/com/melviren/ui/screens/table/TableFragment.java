/*
 * Shows one web page in a WebView inside a pull-to-refresh layout. The page address comes from the
 * "url" argument, so the fragment must be created with a Bundle holding that key, as
 * TableSelectionFragment does. A WebViewClient ties the refresh spinner to page loads. It turns
 * the spinner on when a page starts and off when it finishes, and each page start also sends an
 * analytics page event. Pulling down reloads whatever URL the WebView shows at that moment, not
 * the original argument.
 */
package com.melviren.ui.screens.table;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melviren.ui.base.MyFragment;
import com.melviren.ui.custom.SwipeRefreshLayout;
import com.melviren.utils.AnalyticsReporter;
import com.melviren.utils.Utils;
import com.syterio.one.R;

public class TableFragment extends MyFragment {
    private View mRoot;
    private SwipeRefreshLayout mSwipeLayout;
    private String mURL;
    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_table_layout, null);
        // getArguments() must be non-null here; a TableFragment created without arguments throws
        // on this line.
        this.mURL = getArguments().getString("url");
        initLayout();
        return this.mRoot;
    }

    @Override
    public void onPause() {
        super.onPause();
        // mProgress is inherited from MyFragment; setting it to null after dismissing makes the
        // null check in onPageFinished skip it later.
        if (this.mProgress != null) {
            this.mProgress.dismiss();
            this.mProgress = null;
        }
    }

    private void initLayout() {
        this.mSwipeLayout = (SwipeRefreshLayout) this.mRoot.findViewById(R.id.swipe_container);
        androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener refresh = new androidx.swiperefreshlayout.widget.SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // Reloads the WebView's current URL, so after the user follows links a refresh
                // stays on the page they reached.
                TableFragment.this.mWebView.loadUrl(TableFragment.this.mWebView.getUrl());
            }
        };
        this.mSwipeLayout.setOnRefreshListener(refresh);
        this.mSwipeLayout.setColorSchemeResources(R.color.BlueRefresh, R.color.GrayRefresh, R.color.WhiteRefresh, R.color.GrayRefresh);
        this.mWebView = (WebView) this.mRoot.findViewById(R.id.webview);
        this.mWebView.loadUrl(this.mURL);
        this.mWebView.setWebViewClient(new WebViewClient() {
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                TableFragment.this.reportPageAnalytics();
                if (TableFragment.this.mSwipeLayout != null) {
                    TableFragment.this.mSwipeLayout.setRefreshing(true);
                }
            }

            public void onPageFinished(WebView view, String url) {
                if (TableFragment.this.mProgress != null) {
                    TableFragment.this.mProgress.dismiss();
                }
                if (TableFragment.this.mSwipeLayout != null) {
                    TableFragment.this.mSwipeLayout.setRefreshing(false);
                }
            }

            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // A URL containing this host string is handed to Utils.startBrowserWithUrl, and
                // that call's boolean result is returned; every other URL returns false so the
                // WebView loads it itself.
                if (url.contains("live.vodience.tv")) {
                    return Utils.startBrowserWithUrl(TableFragment.this.getActivity(), url, true);
                }
                return false;
            }
        });
    }

    protected void reportPageAnalytics() {
        AnalyticsReporter.reportAnalyticsPageEvent(this, "GenericMoreWebView");
    }
}
