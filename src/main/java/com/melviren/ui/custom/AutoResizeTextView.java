package com.melviren.ui.custom;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * TextView whose text size shrinks until the text fits the view. Sizes are in px.
 */
public class AutoResizeTextView extends TextView {

    private static final float MIN_TEXT_SIZE = 10;

    private float mMinTextSize = MIN_TEXT_SIZE;
    // 0 means no maximum.
    private float mMaxTextSize = 0;
    private boolean mAddEllipsis;

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public float getMaxTextSize() {
        return mMaxTextSize;
    }

    public void setMaxTextSize(float maxTextSize) {
        mMaxTextSize = maxTextSize;
        requestLayout();
        invalidate();
    }

    public float getMinTextSize() {
        return mMinTextSize;
    }

    public void setMinTextSize(float minTextSize) {
        mMinTextSize = minTextSize;
        requestLayout();
        invalidate();
    }

    public boolean getAddEllipsis() {
        return mAddEllipsis;
    }

    public void setAddEllipsis(boolean addEllipsis) {
        mAddEllipsis = addEllipsis;
    }

    /**
     * Shrinks the text size in 2 px steps, not below the minimum, until the text fits the view's
     * current width and height. With ellipsis on, text that still overflows is cut with "..." at
     * the last line that fits.
     */
    public void resizeText() {
        int width = getWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();
        int height = getHeight() - getCompoundPaddingTop() - getCompoundPaddingBottom();
        CharSequence text = getText();
        if (text == null || text.length() == 0 || width <= 0 || height <= 0) {
            return;
        }
        float textSize = mMaxTextSize > 0 ? Math.min(getTextSize(), mMaxTextSize) : getTextSize();
        StaticLayout layout = getTextLayout(text, width, textSize);
        while (layout.getHeight() > height && textSize > mMinTextSize) {
            textSize = Math.max(textSize - 2, mMinTextSize);
            layout = getTextLayout(text, width, textSize);
        }
        setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);

        if (mAddEllipsis && layout.getHeight() > height) {
            setMaxLines(Math.max(1, layout.getLineForVertical(height)));
            setEllipsize(TextUtils.TruncateAt.END);
        }
    }

    private StaticLayout getTextLayout(CharSequence text, int width, float textSize) {
        TextPaint paint = new TextPaint(getPaint());
        paint.setTextSize(textSize);
        return new StaticLayout(text, paint, width, Layout.Alignment.ALIGN_NORMAL,
                getLineSpacingMultiplier(), getLineSpacingExtra(), getIncludeFontPadding());
    }
}
