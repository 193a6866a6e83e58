/*
 * Shows an Article from the fragment arguments in a WebView, like MainDetailFragment, but splits
 * setup into two steps. onCreateView loads the page, installs pull-to-refresh and only fetches the
 * activity's share panel. Setting up the share panel and the ad and transition call wait until the
 * host calls notifyPageIsShown. Link taps go to video handling, the in-page view or an external
 * browser; there is no image gallery branch and no page meta data extraction. Leaving through back
 * or destroy clears and hides the shared panel.
 */
package com.melviren.ui.screens.main_detail;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.melviren.data.entities.firstpage.Article;
import com.melviren.ui.base.MyWebViewFragment;
import com.melviren.ui.custom.SharePanel;
import com.melviren.ui.custom.SwipeRefreshLayout;
import com.melviren.ui.screens.main.MainActivity;
import com.melviren.utils.L;
import com.melviren.utils.Utils;
import com.melviren.utils.adutils.ADUtilsAndLinks;
import com.syterio.one.R;

public class MainDetailFragmentItem extends MyWebViewFragment {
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

        // Must come before loadArticle, which sets clients on mWebView and loads into it.
        initWebView(mRoot, R.id.main_detail_webview);
        Bundle bundle = getArguments();
        if (bundle != null) {
            mArticle = (Article) bundle.getSerializable("Article");
        }

        // A null article pops the back stack, but this method still goes on to set up refresh and
        // fetch the panel.
        loadArticle(mArticle);

        setPullToRefresh();
        // Only fetched here; notifyPageIsShown does the actual panel setup.
        mSharePanel = ((MainActivity) getActivity()).getSharePanel();
        return mRoot;
    }

    /**
     * Each call sets up the shared panel with this article again and repeats the ad and transition
     * call, first setting the static skipAdd flag for push-opened articles; a null article only
     * logs.
     */
    public void notifyPageIsShown() {
        if (mArticle != null) {
            setSharePanel();

            if (mArticle.isFromPush()) {
                ADUtilsAndLinks.skipAdd = mArticle.isTransitionActivated();
            }

            ADUtilsAndLinks.clickCountAndShowTransitionIfNeededAndShowRelevantBanner(getActivity(), mArticle);
        } else {
            L.f("notifyPageIsShown article is null");
        }
    }

    private void setSharePanel() {
        mSharePanel.initWithPage(getActivity(), Utils.mapArticleToArticleShareData(mArticle), mWebView);
        mSharePanel.setWebViewScrollingOptionsPanelVisibility(mWebView);
        // Returning false lets the WebView still handle the touch after the seek bar is hidden.
        mWebView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent m) {
                mSharePanel.setSeekBarTextSizeVisibility(mContext, false);
                return false;
            }
        });

    }

    @Override
    public void onDestroy() {
        hideSharePanel();

        super.onDestroy();
    }

    @Override
    public boolean onBack() {
        // Closing an open text-size seek bar consumes the back press; otherwise the panel is
        // cleared and hidden before the base fragment handles back.
        if (mSharePanel.setTextSizeSeekBarVisibilityOnGoneIfNeeded(getActivity())) {
            return true;
        }

        hideSharePanel();

        return super.onBack();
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
                    // Stops the spinner once progress passes 85, before onPageFinished arrives.
                    if (progress > 85) {
                        if (mSwipeLayout != null) {
                            mSwipeLayout.setRefreshing(false);
                        }
                    }
                }

            });


            mWebView.setWebViewClient(new WebViewClient() {

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    boolean result = false;
                    L.v("webView link : " + url);


                    // The first match wins. Video links go to handleVideoUrl, and comment pages
                    // and links to the two excluded hosts stay in the WebView. Any other link
                    // opens in an external browser, whose result decides the override.
                    if (handleVideoUrl(url, mArticle.getId())) {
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
                    // Runs on every page start, including reloads from pull-to-refresh and the
                    // error retries.
                    setCookie(url);
                    L.f(TAG, "onPageStarted url : " + url);
                    if (mSwipeLayout != null) {
                        mSwipeLayout.setRefreshing(true);
                    }
                }

                public void onPageFinished(WebView view, String url) {
                    L.f(TAG, "onPageFinished url : " + url);
                    handleArticleAnalytics(mArticle);


                    if (mSwipeLayout != null) {
                        mSwipeLayout.setRefreshing(false);
                    }
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    L.e("Webview error , code = " + errorCode + " desc=" + description);
                    // The counter is never reset, so at most two automatic reloads happen over
                    // this fragment's whole life.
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

    private void hideSharePanel() {
        // mSharePanel stays null until onCreateView runs; clearInfo is called before hide.
        if (mSharePanel != null) {
            mSharePanel.clearInfo();
            mSharePanel.hide();
        }
    }

}
