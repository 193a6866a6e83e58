package com.melviren.network.providers;

import com.melviren.network.networkhandlers.RetrofitHandler;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Fire-and-forget requests to URLs built by the caller (counters, pixels).
 */
public class CustomUrlRequestProvider extends BaseProvider {

    /**
     * Sends a GET to url; the reply and any failure are ignored.
     */
    public static void customGetRquest(String url) {
        RetrofitHandler.getInstance().sendGetRequestWithCustomUrl(url)
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                    }
                });
    }
}
