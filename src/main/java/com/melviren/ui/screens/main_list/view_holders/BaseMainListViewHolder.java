/*
 * Root of the main-list holders: each subclass fills its views from one item of type T in
 * setDataInViews.
 */
package com.melviren.ui.screens.main_list.view_holders;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BaseMainListViewHolder<T> extends RecyclerView.ViewHolder {

    public BaseMainListViewHolder(View itemView) {
        super(itemView);

    }

    public abstract void setDataInViews(T data);


}
