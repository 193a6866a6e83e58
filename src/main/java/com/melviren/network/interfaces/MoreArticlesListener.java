package com.melviren.network.interfaces;

import com.melviren.data.entities.firstpage.Article;

import java.util.ArrayList;

/**
 * Callback that delivers one further page of articles as a list, or onError on failure.
 */
public interface MoreArticlesListener extends BaseNetworkCallbackInterface{
    void onMoreArticlesReceived(ArrayList<Article> articles);
}
