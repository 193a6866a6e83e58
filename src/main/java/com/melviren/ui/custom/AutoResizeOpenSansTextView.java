package com.melviren.ui.custom;

import android.content.Context;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * Shrinks its text in 2 px steps until it fits the view, and can cut the last fitting line with
 * "..." when even the minimum size overflows.
 */
public class AutoResizeOpenSansTextView extends AutoResizeTextView {

    /**
     * This is compared with pixel sizes from getTextSize(), so the floor is 10 px.
     */
    private static final float MIN_TEXT_SIZE = 10;

    // Minimum text size for this text view
    private float mMinTextSize;

    // Interface for resize notifications
    private OnTextResizeListener mTextResizeListener;

    private static final String mEllipsis = "...";
    // Add ellipsis to text that overflows at the smallest text size
    private boolean mAddEllipsis;
    private boolean mNeedsResize = false;
    // Max text size for this text view
    private float mMaxTextSize;
    // Text size that is set from code. This acts as a starting point for resizing
    private float mTextSize;
    private float mSpacingMult = 1.0f;
    private float mSpacingAdd = 0.0f;

    public AutoResizeOpenSansTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // using the minimal recommended font size
        mMinTextSize = MIN_TEXT_SIZE;
        // 0 means no maximum until resetTextSize sets it to the starting size.
        mMaxTextSize = 0;
        mTextSize = getTextSize();
    }

    public AutoResizeOpenSansTextView(Context context) {
        this(context, null);
    }

    public AutoResizeOpenSansTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start,
                                 final int before, final int after) {
        // Any text change restores the starting size first, so text shrunk for a longer string can
        // grow back.
        mNeedsResize = true;
        // Reset the text size before the next resize
        resetTextSize();
        requestLayout();
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        if (w != oldw || h != oldh) {
            mNeedsResize = true;
        }
    }

    /**
     * Set the listener for text resize events.
     */
    public void setOnResizeListener(OnTextResizeListener listener) {
        mTextResizeListener = listener;
    }

    /**
     * Override the set text size to update our internal reference values.
     */
    @Override
    public void setTextSize(final float textSize) {
        super.setTextSize(textSize);
        // getTextSize() returns pixels whatever unit was passed, so mTextSize is always in px.
        mTextSize = getTextSize();
    }

    /**
     * Override the set text size to update our internal reference values.
     */
    @Override
    public void setTextSize(final int unit, final float size) {
        super.setTextSize(unit, size);
        mTextSize = getTextSize();
    }

    /**
     * Override the set line spacing to update our internal reference values.
     */
    @Override
    public void setLineSpacing(final float add, final float mult) {
        super.setLineSpacing(add, mult);
        mSpacingMult = mult;
        mSpacingAdd = add;
    }

    /**
     * Get the max size of the text size.
     *
     * @return the max size of the text size
     */
    @Override
    public float getMaxTextSize() {
        return mMaxTextSize;
    }

    /**
     * Set the max text size.
     */
    @Override
    public void setMaxTextSize(float maxTextSize) {
        mMaxTextSize = maxTextSize;
        requestLayout();
        invalidate();
    }

    /**
     * Get the min text size.
     *
     * @return the min size of the text size
     */
    @Override
    public float getMinTextSize() {
        return mMinTextSize;
    }

    /**
     * Set the min text size.
     */
    @Override
    public void setMinTextSize(float minTextSize) {
        mMinTextSize = minTextSize;
        requestLayout();
        invalidate();
    }

    /**
     * Get the should add ellipsis.
     *
     * @return should ellipses be added
     */
    @Override
    public boolean getAddEllipsis() {
        return mAddEllipsis;
    }

    /**
     * Set the add ellipsis value.
     */
    @Override
    public void setAddEllipsis(boolean addEllipsis) {
        mAddEllipsis = addEllipsis;
    }

    /**
     * Reset the text to the original size
     */
    private void resetTextSize() {
        if (mTextSize > 0) {
            super.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextSize);
            // Each reset caps later resizes at the starting size, overwriting any value from
            // setMaxTextSize.
            mMaxTextSize = mTextSize;
        }
    }

    /**
     * Resize the text when the layout changed or a resize is pending
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (changed || mNeedsResize) {
            // Compound padding includes drawables, so they take no room from the text.
            int widthLimit = (right - left) - getCompoundPaddingLeft()
                    - getCompoundPaddingRight();
            int heightLimit = (bottom - top) - getCompoundPaddingBottom()
                    - getCompoundPaddingTop();
            resizeText(widthLimit, heightLimit);
        }
        super.onLayout(changed, left, top, right, bottom);
    }

    /**
     * Resize the text size with the view's current width and height
     */
    @Override
    public void resizeText() {
        int heightLimit = getHeight() - getPaddingBottom() - getPaddingTop();
        int widthLimit = getWidth() - getPaddingLeft() - getPaddingRight();
        resizeText(widthLimit, heightLimit);
    }

    /**
     * Resize the text size with specified width and height
     *
     * @param width
     * @param height
     */
    private void resizeText(int width, int height) {
        CharSequence text = getText();
        // Do not resize if the view does not have dimensions or there is no
        // text
        if (text == null || text.length() == 0 || height <= 0 || width <= 0
                || mTextSize == 0) {
            return;
        }
        // Get the desired text size even if it has been transformed
        if (getTransformationMethod() != null) {
            text = getTransformationMethod().getTransformation(text, this);
        }
        // Remember the current text size
        TextPaint textPaintClone = getPaint();
        float oldTextSize = textPaintClone.getTextSize();
        // Starts from the set size capped by the maximum. For example, set 40 with max 30 starts
        // at 30.
        float targetTextSize = mMaxTextSize > 0 ? Math.min(mTextSize,
                mMaxTextSize) : mTextSize;
        int textHeight = getTextHeight(text, textPaintClone, width,
                targetTextSize);
        // reduce the text size step by step until it fits the TextView
        while (textHeight > height && targetTextSize > mMinTextSize) {
            // Each step is 2 px, clamped at the minimum. For example, 15 with a minimum of 10 goes
            // 13, 11, 10.
            targetTextSize = Math
                    .max(targetTextSize - 2, mMinTextSize);
            textHeight = getTextHeight(text, textPaintClone, width,
                    targetTextSize);
        }

        // Add ellipsis if the text does not fit and ellipsize is off
        if (mAddEllipsis && targetTextSize == mMinTextSize
                && textHeight > height) {
            // Make a copy of the original TextPaint object for measuring
            TextPaint textPaintCopy = new TextPaint(textPaintClone);
            textPaintCopy.setTextSize(targetTextSize);
            StaticLayout staticLayout = new StaticLayout(text, textPaintCopy,
                    width, Layout.Alignment.ALIGN_NORMAL, mSpacingMult,
                    mSpacingAdd, false);
            // Get the end of the line at the max number of lines
            if (staticLayout.getLineCount() > 0) {
                // The line at the bottom edge is cut off, so the line above it is the last one
                // that fits. If none fits, the text is cleared.
                int lastLine = staticLayout.getLineForVertical(height) - 1;
                if (lastLine < 0) {
                    setText("");
                } else {
                    int start = staticLayout.getLineStart(lastLine);
                    int end = staticLayout.getLineEnd(lastLine);
                    float lineWidth = staticLayout.getLineWidth(lastLine);
                    float ellipseWidth = textPaintCopy.measureText(mEllipsis);

                    // Trim characters off until the text fits within the width
                    // minus the size of an ellipsis
                    while (width < lineWidth + ellipseWidth && end > start) {
                        lineWidth = textPaintCopy.measureText(text.subSequence(
                                start, --end + 1).toString());
                    }
                    // setText runs onTextChanged, which resets the size. The size set below then
                    // applies again.
                    setText(text.subSequence(0, end) + mEllipsis);
                }
            }
        }

        // Apply the final text size and line spacing
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, targetTextSize);
        setLineSpacing(mSpacingAdd, mSpacingMult);

        // Notify the listener if registered
        if (mTextResizeListener != null) {
            mTextResizeListener.onTextResize(this, oldTextSize,
                    targetTextSize);
        }

        // Reset force resize flag
        mNeedsResize = false;
    }

    // Set the text size of the text paint object and use a static layout to
    // render text off screen before measuring
    private int getTextHeight(CharSequence source, TextPaint originalPaint,
                              int width, float textSize) {
        // Update the text paint object
        TextPaint paint = new TextPaint(originalPaint);
        // Measures on a copy so the view's own paint keeps its size until the final size is
        // applied.
        paint.setTextSize(textSize);
        // Draw using a static layout
        StaticLayout staticLayout = new StaticLayout(source, paint, width,
                Layout.Alignment.ALIGN_NORMAL, mSpacingMult, mSpacingAdd,
                true);
        // The height includes the current line spacing and font padding.
        return staticLayout.getHeight();
    }

    public interface OnTextResizeListener {
        /**
         * This is called when a view resizes the text size
         */
        public void onTextResize(TextView textView, float oldSize, float newSize);
    }

}
