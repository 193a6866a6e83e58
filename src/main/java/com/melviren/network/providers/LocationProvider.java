/*
 * Asks a location web service, synchronously, whether the caller's IP is in Israel, and answers
 * false whenever no answer can be obtained.
 */
package com.melviren.network.providers;

import android.util.Log;

import com.melviren.network.networkhandlers.RetrofitHandler;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class LocationProvider {

    public static final String TAG = "LocationProvider";

    public static boolean isUserFromIsrael() {

        boolean appUserLocationIsrael = false;

        try {
            Call<ResponseBody> userLocation = RetrofitHandler.getInstance()
                    .sendGetRequestWithCustomUrl("http://svc.newsportal.example/cat/Service/IPLocator.aspx?jsonp=json&oneapp=1");
            JSONObject jsonObject;
            // execute() blocks the calling thread until the reply arrives. A null body, bad JSON,
            // or a missing or non-boolean "IsIsrael" all fall into the catch, which returns false.
            jsonObject = new JSONObject(userLocation.execute().body().string());
            appUserLocationIsrael = jsonObject.getBoolean("IsIsrael");
        } catch (Exception e) {
            Log.d(TAG, "Error", e);
            e.printStackTrace();
            appUserLocationIsrael = false;
        }
        return appUserLocationIsrael;
    }
}
