package com.melviren.ui.custom;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * WebView that reports its vertical scrolling to a callback.
 */
public class WebViewEx extends WebView {

    private OnScrollChangedCallback mOnScrollChangedCallback;

    public WebViewEx(Context context) {
        super(context);
    }

    public WebViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnScrollChangedCallback(OnScrollChangedCallback onScrollChangedCallback) {
        mOnScrollChangedCallback = onScrollChangedCallback;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (mOnScrollChangedCallback != null) {
            mOnScrollChangedCallback.onScroll(t, oldt);
        }
    }

    /**
     * Gets the new and the previous vertical scroll position, in px.
     */
    public interface OnScrollChangedCallback {
        void onScroll(int verticalValue, int previousVerticalValue);
    }
}
