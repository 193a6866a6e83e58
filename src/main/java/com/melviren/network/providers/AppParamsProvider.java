/*
 * Fetches the app-parameters response asynchronously through the shared Retrofit handler and
 * reports to one listener: the parsed body on success, or onError for a non-2xx status, an empty
 * body or a transport failure.
 */
package com.melviren.network.providers;

import com.melviren.network.interfaces.OnDataReceived;
import com.melviren.network.networkhandlers.RetrofitHandler;
import com.melviren.network.response.AppParamsResponse;
import com.melviren.utils.L;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppParamsProvider extends BaseProvider {

    private static final String TAG = "AppParamsProvider";

    public static void getAppParamsData(final OnDataReceived<AppParamsResponse> listener) {
        RetrofitHandler.getInstance().getAppParamsData()
                .enqueue(new Callback<AppParamsResponse>() {
                    @Override
                    public void onResponse(Call<AppParamsResponse> call, Response<AppParamsResponse> response) {

                        // A non-2xx status and a missing body both end here, and the return keeps
                        // onDataReceived from ever receiving a null body.
                        if ((!response.isSuccessful()) || response.body() == null) {
                            listener.onError();
                            return;
                        }

                        if (response.body() != null) {
                            listener.onDataReceived(response.body());
                        } else {
                            listener.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<AppParamsResponse> call, Throwable t) {

                        // The message is logged only when there is one; the listener gets onError
                        // whatever the throwable holds.
                        if (t != null && t.getMessage() != null) {
                            L.e(TAG, "getFirstPageData onFailure : " + t.getMessage());
                        }

                        listener.onError();
                    }
                });
    }
}
