/*
 * Holder for a row with fixed content: binding ignores the data and changes nothing.
 */
package com.melviren.ui.screens.main_list.view_holders;

import android.view.View;

public class CustomViewHolder extends BaseMainListViewHolder {

    public CustomViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void setDataInViews(Object data) {

    }
}
