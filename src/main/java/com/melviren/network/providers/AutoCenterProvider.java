/*
 * Requests the auto-center JSON once per call and turns it into either a list of car segments or a
 * single title-strip subject for a listener. Both methods enqueue the same handler request and
 * read the raw body themselves with org.json. Failures never reach the caller as exceptions: the
 * cube path falls back to an empty or shortened list, and the subject path reports null.
 */
package com.melviren.network.providers;

import android.util.Log;

import com.melviren.data.entities.AutoCenterSubject;
import com.melviren.data.entities.CarSegment;
import com.melviren.network.networkhandlers.RetrofitHandler;
import com.melviren.utils.Interfaces;
import com.melviren.utils.L;

import java.util.ArrayList;

import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AutoCenterProvider extends BaseProvider {

    public static final String TAG = "AutoCenterProvider";

    public static void getAutoCenterCubes(final Interfaces.onAutoCenterCubesReceivedListener listener) {
        RetrofitHandler.getInstance().getAutoCenterCubes()
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                        ArrayList<CarSegment> mCurrCarSegments;
                        mCurrCarSegments = new ArrayList<>();
                        // Starts as an empty array so that, if reading or parsing the body fails
                        // below, the loop runs zero times and the listener still gets an empty
                        // list.
                        JSONArray jsonArray = new JSONArray();
                        try {
                            JSONObject jsonArrayObject;
                            // A null body from an error status, malformed JSON or a missing
                            // "Cubes" key is caught below and leaves jsonArray empty.
                            jsonArrayObject = new JSONObject(response.body().string());
                            jsonArray = jsonArrayObject.getJSONArray("Cubes");

                        } catch (Exception e) {
                            Log.d(TAG, "Error", e);
                            e.printStackTrace();
                        }


                        // Each cube is parsed on its own. One that lacks IsEnabled, ClickUrl,
                        // ImageUrl or Text, or has the wrong type for one of them, is skipped and
                        // the rest are kept, so three cubes where the second lacks Text yield a
                        // list of two.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            try {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);
                                CarSegment carSegment = new CarSegment();

                                carSegment.mIsEnabled = jsonObject.getBoolean("IsEnabled");
                                carSegment.mCarURL = jsonObject.getString("ClickUrl");
                                carSegment.mImageURL = jsonObject.getString("ImageUrl");
                                carSegment.mText = jsonObject.getString("Text");

                                mCurrCarSegments.add(carSegment);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        listener.onAutoCenterCubesReceived(mCurrCarSegments);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        L.e(TAG, "onFailure");
                        // A transport failure also yields an empty list, so this path never passes
                        // null to the listener.
                        listener.onAutoCenterCubesReceived(new ArrayList<CarSegment>());
                    }
                });
    }

    public static void getAutoCenterSubject(final Interfaces.onAutoCenterDataReceivedListener onAutoCenterDataReceivedListener) {
        // Uses the same endpoint as the cube request and reads the title-strip fields from the top
        // level of that JSON object.
        RetrofitHandler.getInstance().getAutoCenterCubes().enqueue
                (new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call,
                                           Response<ResponseBody> response) {

                        JSONObject jsonObject;
                        AutoCenterSubject autoCenterSubject = null;


                        try {
                            // All five strings are required; a missing key, a null body or
                            // malformed JSON makes the catch report null and return before the
                            // normal callback.
                            jsonObject = new JSONObject(response.body().string());
                            String colorA = jsonObject.getString("TitleStripColorA");
                            String colorB = jsonObject.getString("TitleStripColorB");
                            String titleStart = jsonObject.getString("TitleStripStartText");
                            String titleEnd = jsonObject.getString("TitleStripEndText");
                            String logoUrl = jsonObject.getString("LogoUrl");
                            autoCenterSubject = new AutoCenterSubject(colorA, colorB, titleStart, titleEnd, logoUrl);

                        } catch (Exception e) {
                            Log.d(TAG, "Error", e);
                            e.printStackTrace();
                            onAutoCenterDataReceivedListener.onAutoCenterDataReceived(null);
                            return;
                        }

                        onAutoCenterDataReceivedListener.onAutoCenterDataReceived(autoCenterSubject);
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {

                        L.e(TAG, "onFailure");
                        onAutoCenterDataReceivedListener.onAutoCenterDataReceived(null);
                    }
                });
    }
}
