/*
 * Row holding a banner ad. The constructor builds the ad view once through AdDfpCreator, passing
 * the ad unit id, a listener that logs each load and the size arguments 50 and 320, then adds it
 * to the row's container.
 */
package com.melviren.ui.screens.live_list.today_games;

import android.view.View;
import android.widget.LinearLayout;

import com.melviren.data.entities.livegames.BaseLiveGamesObject;
import com.melviren.utils.L;
import com.melviren.utils.adutils.AdDfpCreator;
import com.google.android.gms.ads.AdListener;
import com.syterio.one.R;

public class TodayGamesMiddleAdViewHolder extends TodayGamesBaseViewHolder<BaseLiveGamesObject> {

    private static final String MIDDLE_AD_ID = "YOUR_AD_UNIT_ID";

   public TodayGamesMiddleAdViewHolder(View itemView) {
        super(itemView);
        LinearLayout mRootView = itemView.findViewById(R.id.item_today_games_ad_view_holder);
        mRootView.addView(AdDfpCreator.getDfpObject(itemView.getContext(), MIDDLE_AD_ID, new AdListener() {

            @Override
            public void onAdLoaded() {
                L.f("DFP - onAdLoaded for: " + MIDDLE_AD_ID);
                super.onAdLoaded();
            }
        }, 50, 320));
    }

    /**
     * Binding does nothing, so a reused holder keeps the ad it created.
     */
    @Override
    public void setDataInViews(BaseLiveGamesObject dataObj) {
        // Nothing to set.
    }
}
