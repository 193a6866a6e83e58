/*
 * Sends app analytics to Firebase Analytics through one static FirebaseAnalytics instance that
 * init sets. Every tracking helper builds a Bundle and ends in trackEvent(Bundle), which logs it
 * as a SELECT_CONTENT event; trackPage also logs a SCREEN_VIEW first. Until init has run, the null
 * checks silently drop every call.
 */
package com.melviren.utils;

import android.app.Activity;
import android.os.Bundle;

import com.melviren.application.MyApplication;
import com.google.firebase.analytics.FirebaseAnalytics;

public class MyGoogleAnalytics {

    private static FirebaseAnalytics mFirebaseAnalytics;

    public static void init(MyApplication application) {
        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(application);
    }

    /**
     * Logs the page name as the SCREEN_NAME parameter of a SCREEN_VIEW event; nothing is logged
     * unless both the activity and the instance are non-null.
     */
    private static void setScreen(Activity activity, String pageName) {
        if (activity != null && mFirebaseAnalytics != null) {
            Bundle bundle = new Bundle();
            bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, pageName);
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        }
    }

    /**
     * Protected and static, so these are reached from subclasses or from this package.
     */
    protected static void trackPage(Activity activity, final String pageName) {
        trackPage(activity, pageName, null);
    }

    protected static void trackPage(Activity activity, final String pageName, final String category) {
        if (activity != null) {
            setScreen(activity, pageName);
        }

        // Runs even with a null activity, so the Page event is logged while the screen view is
        // skipped.
        Bundle bundle = new Bundle();
        bundle.putString("Page", pageName);
        if (category != null) {
            bundle.putString("Category", category);
        }

        trackEvent(bundle);
    }
    protected static void trackEvent(final String category,
                                     final String event,
                                     final String label,
                                     final int value) {
        Bundle bundle = new Bundle();
        bundle.putString("Category", category);
        bundle.putString("Event", event);
        bundle.putString("Label", label);
        bundle.putInt("Value", value);

        trackEvent(bundle);
    }

    protected static void trackVideoEvent(final String category, final String event, final String label){
        Bundle bundle = new Bundle();
        bundle.putString("Category", category);
        bundle.putString("Event", event);
        bundle.putString("Label", label);

        trackEvent(bundle);
    }

    protected static void trackVideoSelected(String selectedFrom, String id, String itemName, int itemPosition){
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, id);
        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, itemName);
        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "Video");
        bundle.putString("selected_from", selectedFrom);
        // Sent as a string, so position 3 becomes "3".
        bundle.putString("item_position", String.valueOf(itemPosition));
        trackEvent(bundle);
    }

    /**
     * Single sink for all bundles: every custom event shares the SELECT_CONTENT name and is told
     * apart only by its parameters.
     */
    private static void trackEvent(Bundle bundle) {
        if (mFirebaseAnalytics != null) {
            mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
        }
    }




    public static class ContentSelectionSource {
        public static final String SELECTED_FROM_MAIN_4_VIDEOS = "Main4Videos";
    }


}
