/*
 * Keeps a shared list of Outbrain recommendation items and converts an Outbrain JSON response into
 * OutbrainItem objects. getInstance builds the singleton with an empty list once and updates its
 * Context on each call. parseOutbrainResponse returns a new list and does not store it; the shared
 * list is read through getOutbrainContentArray and hasOutbrainContent and emptied by
 * clearOutbrainContent. When Outbrain is switched off in GlobalConstants, refreshOutbrainContent
 * reports an error with a null message.
 */
package com.valnotro.base.Objects;

import android.content.Context;
import android.text.Html;

import com.valnotro.base.Control.GlobalConstants;
import com.valnotro.base.Utils.Utils;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class OutbrainContent {
    private static final String TAG = "OutbrainContent";
    private ArrayList<OutbrainItem> outbrainArray;
    Context mContext = null;

    private static OutbrainContent instance;

    public static OutbrainContent getInstance(Context mContext) {
        if (instance == null) {
            instance = new OutbrainContent();
            instance.outbrainArray = new ArrayList<OutbrainItem>();
        }

        instance.mContext = mContext;
        return instance;
    }


    public interface OutbrainContent_getOutbrainContentResponse {
        void onSuccess();
        void onError(String  message);
    }

    public void refreshOutbrainContent(final OutbrainContent_getOutbrainContentResponse callback){
        if(!GlobalConstants.OUTBRAIN_ENABLED) {
            // Runs synchronously, so a caller waiting on this callback receives onError before
            // refreshOutbrainContent returns.
            callback.onError(null);
        }

    }
    /**
     * Throws JSONException if the text is not an object or lacks the response, documents, doc
     * path. Failures inside a single element are swallowed, so that element is skipped and the
     * rest are still parsed.
     */
    protected ArrayList<OutbrainItem> parseOutbrainResponse(String response) throws JSONException{
        ArrayList<OutbrainItem> outbrainArray = new ArrayList<OutbrainItem>();
        JSONObject jsonObj = (new JSONObject(response));
        JSONArray outbrainArrayJSON = jsonObj.getJSONObject("response").getJSONObject("documents").getJSONArray("doc");

        for (int i = 0; i < outbrainArrayJSON.length(); i++) {
            try {
                JSONObject outbrainItemJSON = outbrainArrayJSON.getJSONObject(i);
                if (outbrainItemJSON.optString("url") != null) {
                    // pc_id defaults to "0" when absent.
                    String pcID =  outbrainItemJSON.optString("pc_id", "0");
                    String outbrainTitle = outbrainItemJSON.optString("content");
                    // If the thumbnail object is absent, optJSONObject yields null and this call
                    // throws, which drops the item through the outer catch.
                    String outbrainImgURL = (outbrainItemJSON.optJSONObject("thumbnail")).optString("url");
                    String outbrainURL = outbrainItemJSON.optString("url");
                    String sourceName = "";
                    try {
                        // source_name may contain HTML markup or entities, and Html.fromHtml
                        // reduces it to plain text. A failure here leaves the name empty and does
                        // not skip the item.
                        sourceName = Html.fromHtml(outbrainItemJSON.optString("source_name")).toString();
                    } catch (Exception e) {}

                    OutbrainItem currentItem = new OutbrainItem(pcID, outbrainTitle, outbrainImgURL, outbrainURL, sourceName);

                    Utils.LogIfDebug(TAG, currentItem.getTitle());

                    outbrainArray.add(currentItem);
                }
            } catch (Exception e) {
                // Skip items that fail to parse
            }
        }

        return outbrainArray;
    }


    public ArrayList<OutbrainItem> getOutbrainContentArray() {
        return outbrainArray;
    }

    public void clearOutbrainContent() { outbrainArray.clear(); }

    public static boolean hasOutbrainContent(ArrayList<OutbrainItem> outbrainArray) {
        return outbrainArray!=null && outbrainArray.size()>0;
    }

    public boolean hasOutbrainContent() { return hasOutbrainContent(outbrainArray);}

}
