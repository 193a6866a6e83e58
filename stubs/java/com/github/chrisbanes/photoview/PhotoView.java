// Stand-in for the PhotoView library (not served with this API): an image view that reports taps; no zoom.
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Shows its image like an ImageView. A single tap (touch down and up without a drag) is reported to
 * the OnPhotoTapListener with x/y relative to the view's size.
 */
public class PhotoView extends AppCompatImageView {
    private OnPhotoTapListener onPhotoTapListener;
    private GestureDetector tapDetector;

    public PhotoView(Context context) {
        super(context);
    }

    public PhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PhotoView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnPhotoTapListener(OnPhotoTapListener listener) {
        onPhotoTapListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (onPhotoTapListener == null) {
            return super.onTouchEvent(event);
        }
        if (tapDetector == null) {
            tapDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    return true;
                }

                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    reportTap(e.getX(), e.getY());
                    return true;
                }
            });
        }
        tapDetector.onTouchEvent(event);
        return true;
    }

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (onPhotoTapListener != null && !handled) {
            reportTap(getWidth() / 2f, getHeight() / 2f);
            return true;
        }
        return handled;
    }

    private void reportTap(float x, float y) {
        OnPhotoTapListener listener = onPhotoTapListener;
        if (listener == null) {
            return;
        }
        float relX = getWidth() > 0 ? x / getWidth() : 0f;
        float relY = getHeight() > 0 ? y / getHeight() : 0f;
        listener.onPhotoTap(this, relX, relY);
    }
}
