/*
 * Adds image loading to list holders. The Glide RequestManager given at construction is kept and
 * passed to ImagesUtil on every loadImage call.
 */
package com.melviren.ui.screens.main_list.view_holders;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.RequestManager;
import com.melviren.utils.ImagesUtil;

public abstract class BaseMainListViewHolderWithGlide<Type> extends BaseMainListViewHolder<Type> {

    private RequestManager glide;

    BaseMainListViewHolderWithGlide(View itemView, RequestManager glide) {
        super(itemView);
        this.glide = glide;
    }

    protected void loadImage(String url, ImageView image) {
        ImagesUtil.loadImage(glide, url, image);
    }
}
