/*
 * Row shown when a day has no games; it carries only its inflated layout, and binding leaves it
 * unchanged.
 */
package com.melviren.ui.screens.live_list.today_games;

import android.view.View;

import com.melviren.data.entities.livegames.BaseLiveGamesObject;

public class TodayGamesNoGamesViewHolder extends TodayGamesBaseViewHolder<BaseLiveGamesObject> {

   public TodayGamesNoGamesViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setDataInViews(BaseLiveGamesObject dataObj) {
        // Nothing to set.
    }
}
