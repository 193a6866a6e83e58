package com.melviren.network.interfaces;

import com.melviren.data.entities.video.Category;

import java.util.List;

/**
 * Callback that receives the list of video categories, or onError on failure.
 */
public interface VideosCategoryCallback extends BaseNetworkCallbackInterface {
    void onVideoCategoriesReceived(List<Category> categoryList);
}
