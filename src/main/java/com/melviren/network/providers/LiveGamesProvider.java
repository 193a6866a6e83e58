/*
 * Loads live games either as a list of subject groups for a given offset or as a single game group
 * by id, and reports to listeners that may be null. Every listener call is guarded by a null
 * check, so a request fired without a listener leaves only log output.
 */
package com.melviren.network.providers;

import android.util.Log;

import com.melviren.data.entities.livegames.GamesBySubject;
import com.melviren.network.interfaces.LiveGamesListener;
import com.melviren.network.interfaces.SingleGameListener;
import com.melviren.network.networkhandlers.RetrofitHandler;
import com.melviren.network.response.LiveGamesResponse;
import com.melviren.utils.L;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LiveGamesProvider extends BaseProvider {

    private static final String TAG = "LiveGamesProvider";

    /**
     * The offset string goes to the handler unchanged, so its format is whatever the handler's
     * request expects.
     */
    public static void getLiveGamesData(String offSett, final LiveGamesListener listener) {
        RetrofitHandler.getInstance().getLiveGamesData(offSett).enqueue(new Callback<LiveGamesResponse>() {
            @Override
            public void onResponse(Call<LiveGamesResponse> call, Response<LiveGamesResponse> response) {

                Log.e(TAG, "onResponse");
                // A non-2xx status or a missing body ends the call with onError; after this return
                // the body is known to be non-null.
                if ((!response.isSuccessful()) || response.body() == null) {
                    if (listener != null) {
                        listener.onError();
                    }
                    return;
                }

                if (response.body() != null && listener != null) {
                    // The gamesBySubject field is passed on as it was read, with no null or
                    // emptiness check, so the listener must accept whatever the parsed body holds.
                    List<GamesBySubject> games = response.body().gamesBySubject;
                    listener.onLiveGamesDataReceived(games);
                } else {
                    if (listener != null){
                        listener.onError();
                    }
                }

            }

            @Override
            public void onFailure(Call<LiveGamesResponse> call, Throwable t) {
                Log.e(TAG, "onFailure");
                if (listener != null){
                    listener.onError();
                }
            }
        });
    }

    public static void getSingleGameData(String id, final SingleGameListener listener) {
        RetrofitHandler.getInstance().getSingleGameData(id).enqueue(new Callback<GamesBySubject>() {
            @Override
            public void onResponse(Call<GamesBySubject> call, Response<GamesBySubject> response) {

                Log.e(TAG, "onResponse");
                L.e("getSingleGameData : good");
                if ((!response.isSuccessful()) || response.body() == null) {
                    if (listener != null) {
                        listener.onError();
                    }
                    return;
                }

                if (response.body() != null && listener != null) {
                    // Exceptions thrown by the listener's own callback are caught too, so a
                    // listener that fails while handling the data is then also sent onError.
                    try {
                        GamesBySubject games = response.body();
                        listener.onLiveGamesDataReceived(games);

                    } catch (Exception e) {
                        L.e(e.getMessage());
                        listener.onError();
                    }
                } else {
                    if (listener != null){
                        listener.onError();
                    }
                }

            }

            @Override
            public void onFailure(Call<GamesBySubject> call, Throwable t) {
                Log.e(TAG, "onFailure");
                if (listener != null){
                    // The failure is logged and reported only when a listener exists; with no
                    // listener it goes unrecorded.
                    L.e("getSingleGameData : " +t.getLocalizedMessage());
                    listener.onError();
                }
            }
        });
    }

}
