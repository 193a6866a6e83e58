/*
 * Fetches radio segments asynchronously through the shared Retrofit handler and passes them to a
 * RadioSegmentsListener. The callback pulls the latest and top segment article lists and the
 * now-playing article from one response. An unsuccessful status, an empty body or a transport
 * failure each end in onError.
 */
package com.melviren.network.providers;

import android.util.Log;

import com.melviren.data.entities.radiosegments.RadioArticle;
import com.melviren.network.interfaces.RadioSegmentsListener;
import com.melviren.network.networkhandlers.RetrofitHandler;
import com.melviren.network.response.RadioSegmentsResponse;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RadioSegmentsProvider extends BaseProvider {

    private static final String TAG = "RadioSegmentsProvider";

    /**
     * Returns at once. The listener is called later from the Retrofit callback, either with the
     * three values or with onError.
     */
    public static void getRadioSegments(final RadioSegmentsListener listener) {
        RetrofitHandler.getInstance().getRadioSegmentsData().enqueue(new Callback<RadioSegmentsResponse>() {
            @Override
            public void onResponse(Call<RadioSegmentsResponse> call, Response<RadioSegmentsResponse> response) {
                Log.e(TAG, "onResponse");
                if (response.isSuccessful() && response.body() != null) {
                    // Each list sits two levels deep in its segment block, first under articles
                    // and then under article.
                    List<RadioArticle> latestArticles = response.body().getLatestSegmemts().articles.article;
                    List<RadioArticle> popularArticles = response.body().getTopSegments().articles.article;
                    RadioArticle nowPlaying = response.body().getNowPlaying();
                    listener.onRadioSegmentsReceived(latestArticles, popularArticles, nowPlaying);
                } else {
                    listener.onError();
                }
            }

            @Override
            public void onFailure(Call<RadioSegmentsResponse> call, Throwable t) {
                Log.e(TAG, "onFailure");
                listener.onError();
            }
        });
    }
}
