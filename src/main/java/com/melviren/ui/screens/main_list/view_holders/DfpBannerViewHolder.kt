/*
 * Places a shared Publisher ad view into a list row's banner container, first detaching it from
 * any earlier parent; the row has no data to bind.
 */
package com.melviren.ui.screens.main_list.view_holders

import android.view.View
import android.widget.LinearLayout
import com.google.android.gms.ads.doubleclick.PublisherAdView
import com.syterio.one.R

class DfpBannerViewHolder(itemView: View?, adView: PublisherAdView?): BaseMainListViewHolder<Any>(itemView) {

    init {
        adView?.apply {
            // A View can have only one parent, so `addView` below would throw if the ad were still
            // attached elsewhere.
            if (this.parent != null) {
                val parent = this.parent as LinearLayout
                parent.removeView(this)
            }
            val adContainer = itemView?.findViewById<LinearLayout>(R.id.dfpBannerContainer)
            adContainer?.addView(adView)
        }
    }

    override fun setDataInViews(data: Any?) {
    }
}
