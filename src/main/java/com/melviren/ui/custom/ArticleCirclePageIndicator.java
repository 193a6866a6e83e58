/*
 * Adds no behaviour: both constructors pass straight to CirclePageIndicator, so drawing, measuring
 * and pager binding are inherited unchanged.
 */
package com.melviren.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The page indicator of the article pager.
 */
public class ArticleCirclePageIndicator extends CirclePageIndicator {

    public ArticleCirclePageIndicator(Context context) {
        super(context);
    }

    public ArticleCirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
