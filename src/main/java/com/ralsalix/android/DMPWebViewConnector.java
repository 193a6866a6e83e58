/*
 * Bridge between a WebView page and native code. Its @JavascriptInterface methods can be called
 * from page JavaScript once the object is registered with the view. Native code queues ad campaign
 * ids that the page drains, and the page sends back a user id and segment list.
 * getCustomAdTargeting later returns these as targeting keys, and repeated empty deliveries are
 * reported through Monitoring.
 */
package com.ralsalix.android;

import android.content.Context;
import android.webkit.JavascriptInterface;

import com.ralsalix.android.common.Monitoring;
import com.ralsalix.android.common.UserState;
import com.ralsalix.android.structs.SdkMetaData;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DMPWebViewConnector {
    public static final String CONNECTOR_NAME = "DMPWebViewConnector";
    private final List<String> adCampaignIds = new ArrayList<>();
    private final Monitoring monitoring;
    private int errorCounter = 0;
    private final SdkMetaData sdkMetaData;
    private String userId = "";
    private String definitionIds = "";

    public DMPWebViewConnector(Context context, String appAlias, String sdkVersion) {
        UserState state = new UserState(SharedPreferencesBuilder.getSharedPreferences(context));
        monitoring = new Monitoring(state, appAlias);
        sdkMetaData = new SdkMetaData("ANDROID DMP WEB CONNECTOR SDK", monitoring.getBuildNumber(), appAlias, sdkVersion);
    }
    
    public synchronized void addAdCampaignId(String adCampaignId) {
        adCampaignIds.add(adCampaignId);
    }

    public synchronized void clearAdCampaignIds() {
        adCampaignIds.clear();
    }

    @JavascriptInterface
    public synchronized String getAdCampaignIds() {
        // Copy then clear under one lock: ids a and b give "a,b", and later calls return an empty
        // string until new ids are added.
        List<String> copyIds = new ArrayList<>(adCampaignIds);
        clearAdCampaignIds();
        return String.join(",", copyIds);
    }

    public Map<String, String> getCustomAdTargeting() {
        Map<String, String> ads = new HashMap<>();
        // Both user keys carry the same id, and all values stay empty strings until the page has
        // sent data.
        ads.put("dxu", userId);
        ads.put("welredor", userId);
        ads.put("dxseg", definitionIds);
        return ads;
    }

    @JavascriptInterface
    public String getSdkMetaData() {
        return new Gson().toJsonTree(sdkMetaData).toString();
    }

    @JavascriptInterface
    public void sendDataToDmpNativeSdk(String user, String segments) {
        userId = user == null ? "" : user;
        definitionIds = segments == null ? "" : segments;
        // Counts calls where either value is empty and never resets on good calls, so the tenth
        // such call reports and restarts the count.
        if (userId.isEmpty() || definitionIds.isEmpty()) {
            errorCounter++;
        }
        if (errorCounter > 9) {
            errorCounter = 0;
            monitoring.complete("[DMPWebViewConnector error] Data always empty! userId: " + userId + "; definitionIds: " + definitionIds);
        }
    }
}
