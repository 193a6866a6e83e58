/*
 * Image view that sizes its height from the width it is offered, so a drawable keeps its
 * proportions; with no drawable it measures as AppCompatImageView does.
 */
package com.melviren.ui.custom;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

import androidx.appcompat.widget.AppCompatImageView;

public class DynamicImageView extends AppCompatImageView {
  public DynamicImageView(final Context context, final AttributeSet attr) {
    super(context, attr);
  }

  public DynamicImageView(Context context, AttributeSet attrs, int defStyle) {
      super(context, attrs, defStyle);
  }

  public DynamicImageView(Context context) {
      super(context);
  }

  // Keeps the drawable's aspect ratio for the measured width
  @Override protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    Drawable d = getDrawable();

    if (d != null) {
      // The spec mode is ignored, so the offered size is taken as the width even under AT_MOST or
      // UNSPECIFIED.
      int width = View.MeasureSpec.getSize(widthMeasureSpec);
      // Rounds up; a 400x300 drawable at width 1080 gives 810, and a 7x3 one at width 100 gives
      // 42.86, then 43.
      int height = (int) Math.ceil((float) width * d.getIntrinsicHeight() / d.getIntrinsicWidth());
      setMeasuredDimension(width, height);
    } else
      super.onMeasure(widthMeasureSpec, heightMeasureSpec);
  }
}
