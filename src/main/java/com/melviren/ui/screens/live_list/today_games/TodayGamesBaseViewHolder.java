package com.melviren.ui.screens.live_list.today_games;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.melviren.data.entities.livegames.BaseLiveGamesObject;

/**
 * Game list base ViewHolder. Holds common functionalities.
 */
public abstract class TodayGamesBaseViewHolder<DataType extends BaseLiveGamesObject> extends RecyclerView.ViewHolder {

    //****************************      Constructor      *****************************************************************//

    public TodayGamesBaseViewHolder(View itemView) {
        // Subclasses fix DataType, so each row binds only the data subtype its layout shows.
        super(itemView);
    }

    /**
     * Sets the data object in the views.
     *
     * @param dataObj - data object
     */
    public abstract void setDataInViews(DataType dataObj);

}
