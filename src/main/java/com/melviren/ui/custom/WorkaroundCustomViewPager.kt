/*
 * ViewPager mirrored around its Y axis that loops: whenever scrolling settles on the first or last
 * item, it jumps without animation to an inner item.
 */
package com.melviren.ui.custom

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.viewpager.widget.ViewPager

class WorkaroundCustomViewPager(
    context: Context, attrs: AttributeSet?) : ViewPager(context, attrs) {
    init {
        rotationY = 180f
        addOnPageChangeListener(object : SimpleOnPageChangeListener() {
            override fun onPageScrollStateChanged(state: Int) {
                if (state == SCROLL_STATE_IDLE) {
                    // The !! throws if the scroll settles while no adapter is set.
                    val count = adapter!!.count
                    // With count 5, settling on item 0 jumps to item 3 and settling on item 4
                    // jumps to item 1.
                    when (currentItem) {
                        0 -> setCurrentItem(count - 2, false)
                        count - 1 -> setCurrentItem(1, false)
                    }
                }
            }
        })
    }

    override fun onInterceptTouchEvent(ev: MotionEvent): Boolean {
        return try {
            super.onInterceptTouchEvent(ev)
        } catch (illegalArgumentException: IllegalArgumentException) {
            false
        }
    }
}
