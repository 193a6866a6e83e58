/*
 * Switches a tab's label and its underline between the selected look and the unselected look.
 */
package com.melviren.utils;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

/**
 * Helper below tab: unselect and select method
 */
class BaseTabsHelper {

    /**
     * select tab, below line
     */
    void select(TextView v, View line, boolean animate) {
        // With animate, the label fades from 0.1 to full opacity over 300 ms; bold and the
        // underline are applied either way.
        if (animate) {
            v.setAlpha(0.1f);
            v.animate()
                    .alpha(1.0f)
                    .setDuration(300);
        }
        v.setTypeface(null, Typeface.BOLD);
        line.setVisibility(View.VISIBLE);
    }

    /**
     * unselect tab
     */
    void unselect(TextView v, View line) {
        v.setTypeface(null, Typeface.NORMAL);
        // INVISIBLE, not GONE, keeps the underline's space, so the tab does not change height.
        line.setVisibility(View.INVISIBLE);
    }

}
