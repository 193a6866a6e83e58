/*
 * Binds an article's promo image into a single-image row of the main list and gives the row a
 * promo background drawable that is looked up by name.
 */
package com.melviren.ui.screens.main_list.view_holders;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.Nullable;

import com.bumptech.glide.RequestManager;
import com.melviren.data.entities.firstpage.Article;
import com.melviren.utils.Interfaces;
import com.melviren.utils.Utils;
import com.syterio.one.R;

public class ArticlePromoImageViewHolder extends BaseArticleViewHolder {

    private ImageView mImageView;

    public ArticlePromoImageViewHolder(View itemView, RequestManager requestManager,
                                       @Nullable Interfaces.ItemClickListener itemClickListener) {
        super(itemView, requestManager, itemClickListener);
        mImageView = (ImageView) itemView.findViewById(R.id.promo_image);
    }

    @Override
    public void setDataInViews(Article data) {
        // The drawable is found by resource name at run time. If no drawable has that name,
        // getIdentifier returns 0, and setBackgroundResource(0) leaves the row with no background.
        int drawabeResourceId = itemView.getResources().getIdentifier("drawable/white_bar_promo", null, itemView.getContext().getPackageName());
        itemView.setBackgroundResource(drawabeResourceId);

        // Loads only a valid promo URL, through the shared Glide helper in the base class.
        if (Utils.isValidString(data.getPromo().getImageUrl430_220()))
            loadImage(data.getPromo().getImageUrl430_220(), mImageView);
    }
}
