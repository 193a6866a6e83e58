/*
 * Base for article rows that adds an optional item click. When a listener is given, a click
 * anywhere on the row reports the holder's adapter position. The position is read at click time,
 * so a recycled holder reports its current position.
 */
package com.melviren.ui.screens.main_list.view_holders;

import android.view.View;

import androidx.annotation.Nullable;

import com.bumptech.glide.RequestManager;
import com.melviren.data.entities.firstpage.Article;
import com.melviren.utils.Interfaces;

abstract class BaseArticleViewHolder extends BaseMainListViewHolderWithGlide<Article> {

    BaseArticleViewHolder(View silentItemView, RequestManager glide,
                                 @Nullable Interfaces.ItemClickListener itemClickListener) {
        super(silentItemView, glide);
        // With a null listener the row gets no click handler; MainArticleViewHolder passes null.
        if (itemClickListener != null)
            silentItemView.setOnClickListener(v ->
                    itemClickListener.onItemClicked(getAdapterPosition()));
    }
}
