/*
 * Loads a further page of articles from a URL the caller supplies and hands the article list to
 * the listener. It calls onError when the request fails or when the body or its article list is
 * missing.
 */
package com.melviren.network.providers;

import android.util.Log;

import com.melviren.network.interfaces.MoreArticlesListener;
import com.melviren.network.networkhandlers.RetrofitHandler;
import com.melviren.network.response.MoreArticlesResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ArticleProvider extends BaseProvider {

    private static final String TAG = "ArticleProvider";


    public static void getArticlesByUrl(String url, final MoreArticlesListener listener) {
        RetrofitHandler.getInstance().getMoreArticles(url).enqueue(new Callback<MoreArticlesResponse>() {
            @Override
            public void onResponse(Call<MoreArticlesResponse> call, Response<MoreArticlesResponse> response) {

                Log.e(TAG, "onResponse");
                try {
                    // Retrofit leaves body() null for an error status, so this check also covers
                    // failed responses without a separate isSuccessful test.
                    if (response.body() != null && response.body().getArticles() != null) {
                        listener.onMoreArticlesReceived(response.body().getArticles());
                    } else {
                        listener.onError();
                    }
                } catch (NullPointerException e) {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(Call<MoreArticlesResponse> call, Throwable t) {
                Log.e(TAG, "onFailure");
                listener.onError();
            }
        });
    }

}
