/*
 * Builds the video ad tag URI from a fixed prefix, a section name chosen from the category id, an
 * encoded description URL, optional audience segment parameters and a fixed suffix.
 * getAdUrlByCategoryId is the entry point. It calls the private helpers in the order the query
 * string needs. Only getWelredorCustParams reads outside state, namely the current segments held
 * by MyApplication.welredor.
 */
package com.melviren.ui.video.exo_player;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.melviren.application.MyApplication;
import com.melviren.utils.L;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

public class AdTagProvider {

    private static final String TAG = "AdTagProvider";
    private static final String AD_TAG_PREFIX = "https://pubads.g.doubleclick.net/gampad/ads?iu=/NETWORK_CODE/Network.video/video.one/android/video.one.";
    private static final String AD_TAG_SUFFIX = "&tfcd=0&npa=0&sz=640x360%7C640x480&gdfp_req=1&output=vast&unviewed_position_start=1&env=vp&impl=s&correlator=";
    private static final String AD_TAG_DESCRIPTION_URL = "&description_url=%s";
    private static final String AD_TAG_DEFAULT_ENCODED_DESCRIPTION_URL = "https%3A%2F%2Fwww.sportsnews.example%2F";

    /**
     * Example: categoryId "11" and contextual "a b" give the prefix, then
     * "sport.article&description_url=a+b", then any cust_params, then the suffix. The "+" appears
     * because URLEncoder turns a space into a plus sign.
     */
    public static Uri getAdUrlByCategoryId(String categoryId, String contextual){
        // Segments are read first so that both the short and the full tag carry them.
        String custParams = getWelredorCustParams();

        L.i(TAG, "categoryId + " + categoryId);
        // A null or empty category yields the general section and leaves out the description URL
        // entirely, so contextual is ignored in that case.
        if (TextUtils.isEmpty(categoryId))
            return Uri.parse(AD_TAG_PREFIX + "general" + custParams + AD_TAG_SUFFIX);

        StringBuilder adTagBuilder = new StringBuilder(AD_TAG_PREFIX);
        // The section name follows the prefix directly, since the prefix already ends with a dot.
        appendCategory(categoryId, adTagBuilder);
        appendContextual(contextual, adTagBuilder);
        adTagBuilder.append(custParams);
        adTagBuilder.append(AD_TAG_SUFFIX);
        String adTag = adTagBuilder.toString();
        L.i(TAG, "adTag = " + adTag);
        return Uri.parse(adTag);
    }

    private static void appendCategory(String categoryId, StringBuilder adTagBuilder) {
        String cateogryName;
        // Any id not listed below, for example "999", falls back to "general".
        switch (categoryId) {
            case "3": //Article, News,
                cateogryName = "news";
                break;

            case "11": //Article, Sport
                cateogryName = "sport.article";
                break;

            case "18": //Clip, Kuk Tachash
                cateogryName = "glitches";
                break;

            case "19": //Clip, Israeli Top Basketball
                cateogryName = "israeli.top.basketball";
                break;

            case "56": //Clip, Italian League
                cateogryName = "italian.league";
                break;

            case "113": //Clip, Spanish League
                cateogryName = "spanish.league";
                break;

            case "117": //Article, Tapas
                cateogryName = "tapas";
                break;

            case "127": //Clip, Transfer Market
                cateogryName = "transfer.market";
                break;

            case "131": //Clip, Italian Espresso
                cateogryName = "italian.espresso";
                break;

            case "136": //Clip, Story of the Week
                cateogryName = "story.of.the.week";
                break;

            case "140": //Clip, Youngers Magazine
                cateogryName = "youngers.magazine";
                break;

            default:
                cateogryName = "general";
        }

        adTagBuilder.append(cateogryName);
    }

    private static void appendContextual(String articleId, StringBuilder adTagBuilder) {

            try {
                // The article URL is encoded as UTF-8 before it fills the %s of the
                // description_url parameter.
                adTagBuilder.append(String.format(AD_TAG_DESCRIPTION_URL, URLEncoder.encode(articleId, "UTF-8")));
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "getAdUrlByCategoryId: ", e);
                // Falls back to a fixed value that is already encoded, so the parameter is still
                // present in the tag.
                adTagBuilder.append(String.format(AD_TAG_DESCRIPTION_URL, AD_TAG_DEFAULT_ENCODED_DESCRIPTION_URL));
            }
        }

    /**
     * Segment ids are joined with an encoded comma. For example, [12, 34] gives
     * "&cust_params=welredor%3D12%2C34". An empty list adds nothing.
     */
    private static String getWelredorCustParams() {
        List<Integer> segments = MyApplication.welredor.getCurrentSegments();
        if (segments.isEmpty())
            return "";

        StringBuilder sb = new StringBuilder("&cust_params=welredor%3D");
        // The %2C separator is added only between items, so no trailing comma is produced.
        for(int i = 0; i < segments.size(); i++){
            sb.append(segments.get(i));
            if (i < (segments.size() - 1))
                sb.append("%2C");
        }

        return sb.toString();
    }

}
