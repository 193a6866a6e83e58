// Stand-in for the Outbrain SDK (not served): no recommendations are fetched.
package com.outbrain.OBSDK;

import android.os.Handler;
import android.os.Looper;

import com.outbrain.OBSDK.Entities.OBRecommendation;
import com.outbrain.OBSDK.Entities.OBRecommendationsResponse;
import com.outbrain.OBSDK.FetchRecommendations.OBRequest;
import com.outbrain.OBSDK.FetchRecommendations.RecommendationsListener;
import com.outbrain.OBSDK.Viewability.OBTextView;

import java.util.ArrayList;

public final class Outbrain {
    private Outbrain() {
    }

    /** Fetches nothing: answers the listener on the main looper with an empty response. */
    public static void fetchRecommendations(OBRequest request, RecommendationsListener listener) {
        new Handler(Looper.getMainLooper()).post(() ->
                listener.onOutbrainRecommendationsSuccess(
                        new OBRecommendationsResponse(new ArrayList<OBRecommendation>())));
    }

    /** No viewability is measured here. */
    public static void registerOBTextView(OBTextView obTextView, OBRequest request) {
    }

    /** The recommendation's own URL. */
    public static String getUrl(OBRecommendation recommendation) {
        return recommendation.getUrl();
    }

    /** No about page is known here; callers use their own. */
    public static String getOutbrainAboutURL() {
        return null;
    }
}
