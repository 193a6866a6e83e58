package com.melviren.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The app's pull-to-refresh container, used by the feed, article, table and web view screens.
 */
public class SwipeRefreshLayout extends androidx.swiperefreshlayout.widget.SwipeRefreshLayout {

    public SwipeRefreshLayout(Context context) {
        super(context);
    }

    public SwipeRefreshLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
