/*
 * Fetches the first-page content in two ways: as a typed response for an OnDataReceived listener,
 * or as raw XML parsed into the main item list for an IGotItemsListener. Both requests are
 * asynchronous. Each callback reports once to its listener, with onError or null standing for any
 * failure.
 */
package com.melviren.network.providers;

import com.melviren.network.interfaces.OnDataReceived;
import com.melviren.network.networkhandlers.RetrofitHandler;
import com.melviren.network.response.FirstPageResponse;
import com.soldetor.one.webservice.WebServiceUtils;
import com.melviren.utils.Interfaces;
import com.melviren.utils.L;
import com.melviren.utils.ParseXml;
import com.melviren.utils.Utils;

import java.io.IOException;

import okhttp3.ResponseBody;

import org.w3c.dom.Document;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FirstPageProvider extends BaseProvider {

    private static final String TAG = "FirstPageProvider";


    public static void getFirstPageData(final OnDataReceived<FirstPageResponse> listener) {
        RetrofitHandler.getInstance().getFirstPageData()
                .enqueue(new Callback<FirstPageResponse>() {
                    @Override
                    public void onResponse(Call<FirstPageResponse> call, Response<FirstPageResponse> response) {

                        if (response.isSuccessful() && response.body() != null) {
                            listener.onDataReceived(response.body());
                        } else {
                            listener.onError();
                        }

                        // Runs after the listener has already been called and only feeds a log
                        // line. It reads index 0 only when the body exists, the subject list is
                        // non-empty and the first subject's article list is non-empty.
                        if (response.body() != null
                                && !response.body().articles.articlesBySubject.isEmpty()
                                && !response.body().articles.articlesBySubject.get(0).getArticles().article.isEmpty()) {
                            L.f("main title : "+response.body().articles.articlesBySubject.get(0).getArticles().article.get(0).getTitle());
                        }
                        L.e(TAG, "onResponse");
                    }

                    @Override
                    public void onFailure(Call<FirstPageResponse> call, Throwable t) {

                        if (t != null && t.getMessage() != null) {
                            L.e(TAG, "getFirstPageData onFailure : " + t.getMessage());
                        }

                        listener.onError();
                    }
                });

    }

    public static void getFirstPageOldParsing(final Interfaces.IGotItemsListener listener) {

        RetrofitHandler.getInstance().getFirstPageDataRaw()
                .enqueue(new Callback<ResponseBody>() {
                    @Override
                    public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                        L.e(TAG, "onResponse");
                        // Initialised empty so the variable is always assigned before the validity
                        // check below; a failed read has already reported null and returns.
                        String body = "";
                        // Retrofit leaves body() null for an error status, so that case lands in
                        // the NullPointerException branch and the listener receives null.
                        try {
                            body = response.body().string();
                        } catch (IOException | NullPointerException e) {
                            L.e("response.body().string() failed : " + e.getMessage());
                            listener.handleGotItems(null);
                            e.printStackTrace();
                            return;
                        }
                        // A body that fails Utils.isValidString is reported as null rather than
                        // parsed. Otherwise the text becomes a DOM document, and
                        // ParseXml.getMainList builds the list from it.
                        if (Utils.isValidString(body)) {
                            Document doc = WebServiceUtils.XMLfromString(body);
                            listener.handleGotItems(ParseXml.getMainList(doc));
                        } else {
                            listener.handleGotItems(null);
                        }
                    }

                    @Override
                    public void onFailure(Call<ResponseBody> call, Throwable t) {
                        // Transport failures also give the listener null, the same signal as an
                        // unreadable or invalid body.
                        listener.handleGotItems(null);
                        L.e(TAG, "onFailure");
                    }
                });
    }
}
