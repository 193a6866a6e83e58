/*
 * Draws one circle per page of the bound ViewPager and paints the circle at mCurrentPage over the
 * others. The page count is read from the pager's adapter on every measure and draw, so binding
 * and notifyDataSetChanged only need to request layout and a redraw. setViewPager registers this
 * view as the pager's page change listener; onPageSelected then updates mCurrentPage and redraws,
 * and each page event is passed on to mListener when one is set.
 */
package com.melviren.ui.custom;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

/**
 * A row of circles, one per page of the bound ViewPager, with the current page's circle filled.
 * Follows the pager's page changes and forwards them to the listener set through
 * setOnPageChangeListener.
 */
public class CirclePageIndicator extends View implements PageIndicator {

    /**
     * Sizes are in dp and are turned into px with the display density in the constructor.
     */
    private static final float RADIUS_DP = 3;
    private static final float STROKE_WIDTH_DP = 1;

    private final Paint mPaintPageFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintStroke = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPaintFill = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float mRadius;
    // Distance between the centers of two neighbouring circles.
    private float mSpacing;

    private ViewPager mViewPager;
    private ViewPager.OnPageChangeListener mListener;
    private int mCurrentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        mRadius = RADIUS_DP * density;
        // Centers sit four radii apart, leaving two radii of gap between circles; at density 2 the
        // radius is 6 px and the centers are 24 px apart.
        mSpacing = mRadius * 4;

        mPaintPageFill.setStyle(Paint.Style.FILL);
        // Every page gets a translucent white fill under a gray outline; the current page is then
        // painted over in opaque white.
        mPaintPageFill.setColor(0x88FFFFFF);
        mPaintStroke.setStyle(Paint.Style.STROKE);
        mPaintStroke.setColor(Color.GRAY);
        mPaintStroke.setStrokeWidth(STROKE_WIDTH_DP * density);
        mPaintFill.setStyle(Paint.Style.FILL);
        mPaintFill.setColor(Color.WHITE);
    }

    /**
     * Gives 0 when no pager or adapter is bound, so onDraw draws nothing and onMeasure reserves
     * only padding and stroke.
     */
    private int getCount() {
        if (mViewPager == null) {
            return 0;
        }
        PagerAdapter adapter = mViewPager.getAdapter();
        return adapter == null ? 0 : adapter.getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = getCount();
        if (count == 0) {
            return;
        }
        // Clamps a stale index after the adapter shrank, so the filled circle lands on the last
        // page and not outside the row.
        if (mCurrentPage >= count) {
            mCurrentPage = count - 1;
        }

        // The row is centered in the space left by the padding.
        float rowWidth = (count - 1) * mSpacing;
        int contentWidth = getWidth() - getPaddingLeft() - getPaddingRight();
        int contentHeight = getHeight() - getPaddingTop() - getPaddingBottom();
        // Example: 3 pages at 24 px spacing give a 48 px row; in 100 px of content the centers
        // fall at 26, 50 and 74 px past the left padding.
        float firstX = getPaddingLeft() + (contentWidth - rowWidth) / 2f;
        float y = getPaddingTop() + contentHeight / 2f;

        for (int i = 0; i < count; i++) {
            float x = firstX + i * mSpacing;
            canvas.drawCircle(x, y, mRadius, mPaintPageFill);
            canvas.drawCircle(x, y, mRadius, mPaintStroke);
        }
        // Drawn after the loop so the current page's circle is painted over its fill and outline.
        canvas.drawCircle(firstX + mCurrentPage * mSpacing, y, mRadius, mPaintFill);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = getCount();
        float strokeWidth = mPaintStroke.getStrokeWidth();
        // Spans first to last center plus one radius at each end plus the stroke; 3 pages with
        // radius 6 and spacing 24 give 48 + 12 px plus stroke and padding.
        int width = (int) Math.ceil(getPaddingLeft() + getPaddingRight()
                + (count > 0 ? (count - 1) * mSpacing + 2 * mRadius : 0) + strokeWidth);
        int height = (int) Math.ceil(getPaddingTop() + getPaddingBottom() + 2 * mRadius + strokeWidth);
        // resolveSize lets an exact size from the parent win and caps the computed size at an
        // at-most limit.
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    public void setViewPager(ViewPager view) {
        // Binding again (also to the same pager with a new adapter) re-reads the page count.
        if (mViewPager != null) {
            // Unregistering first stops the old pager from still moving this indicator after
            // rebinding.
            mViewPager.removeOnPageChangeListener(this);
        }
        // The view must not be null, since the listener is added on it at once.
        mViewPager = view;
        mViewPager.addOnPageChangeListener(this);
        mCurrentPage = mViewPager.getCurrentItem();
        notifyDataSetChanged();
    }

    @Override
    public void setViewPager(ViewPager view, int initialPosition) {
        setViewPager(view);
        // Runs after binding because setCurrentItem does nothing while no pager is bound.
        setCurrentItem(initialPosition);
    }

    @Override
    public void setCurrentItem(int item) {
        if (mViewPager == null) {
            return;
        }
        mViewPager.setCurrentItem(item);
        // Set here as well, so the indicator shows the new page even if no selection event reaches
        // onPageSelected.
        mCurrentPage = item;
        invalidate();
    }

    @Override
    public void setOnPageChangeListener(ViewPager.OnPageChangeListener listener) {
        mListener = listener;
    }

    @Override
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (mListener != null) {
            mListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        mCurrentPage = position;
        invalidate();
        if (mListener != null) {
            mListener.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (mListener != null) {
            mListener.onPageScrollStateChanged(state);
        }
    }
}
