/*
 * Both constructors call init after super, so the bold typeface loaded from the asset replaces any
 * typeface that super applied from XML attributes.
 */
package com.melviren.ui.custom;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * TextView drawn with the bold Open Sans Hebrew font from the assets.
 */
public class OpenSansBoldTextView extends TextView {

    public OpenSansBoldTextView(Context context) {
        super(context);
        init(context);
    }

    public OpenSansBoldTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        setTypeface(Typeface.createFromAsset(context.getAssets(), "fonts/OpenSansHebrew-Bold.ttf"));
    }
}
