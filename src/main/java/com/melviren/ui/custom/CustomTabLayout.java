/*
 * Plain TabLayout subclass; both constructors just call the matching TabLayout ones, so behaviour
 * stays TabLayout's own.
 */
package com.melviren.ui.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.tabs.TabLayout;

public class CustomTabLayout extends TabLayout {

    public CustomTabLayout(Context context) {
        super(context);
    }

    public CustomTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
