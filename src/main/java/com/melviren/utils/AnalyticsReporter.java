/*
 * Static entry points that pass analytics events and page views on to MyGoogleAnalytics, and some
 * of them also update video counters through VideoProvider. Page paths are built from fixed
 * "/ONE/Page/..." strings, with fragment tags mapped to tab paths. The two private helpers log a
 * title and show it as a dialog or a toast.
 */
package com.melviren.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import com.melviren.application.MyApplication;
import com.melviren.network.providers.VideoProvider;
import com.melviren.ui.screens.main.MainActivity;

/**
 * Class is responsible for interaction with Google Analytics SDK
 */

public class AnalyticsReporter {

    /**
     * Sends one "opened" event labelled with the URL, then updates two counters: the general one
     * with true, and the per-video one with the id taken from the URL.
     */
    public static void reportActionOpenedAnalytics(String url, String whereFrom) {
        MyGoogleAnalytics.trackEvent(whereFrom, "opened", url, 0);

        //report opening num in project or OneTube visit
        VideoProvider.reportVideoCounter(true);
        String videoId = Utils.extractVideoIdFromUrl(url);
        VideoProvider.reportVideoCounterById(videoId);
    }

    /**
     * Only the main-video counter is updated; no analytics event is sent.
     */
    public static void reportActionMainVideoOpenedAnalytics(String videoId){
        //report opening main video
        VideoProvider.reportMainVideoCounter(videoId);
    }

    public static void reportActionItemSelectedAnalytics(int position, String whereFrom) {
        // Positions start at 0 but the label starts at 1, so position 0 is sent as "1".
        MyGoogleAnalytics.trackEvent(whereFrom, "itemSelected", String.valueOf(position + 1), 0);
    }

    /**
     * Sends a "finished" event without a label and updates the general counter with false, the
     * view count.
     */
    public static void reportActionFinishedAnalytics(String whereFrom) {
        MyGoogleAnalytics.trackEvent(whereFrom, "finished", null, 0);
        //report view num
        VideoProvider.reportVideoCounter(false);
    }

    public static void reportEventRecommendedPageOpened(String videoId) {
        MyGoogleAnalytics.trackEvent("VideoPlayer", "OpenOneTubeLayer", videoId, 0);
    }

    /**
     * Sends the same page view as reportPage with a sub-id.
     */
    public static void reportExternalBrowser(Activity from, String id, final String subId) {
        MyGoogleAnalytics.trackPage(from, id, subId);
    }

    /**
     * Report google analytics page view
     */
    public static void reportPage(Activity from, String id) {
        reportPage(from, id, null);
    }

    /**
     * Report google analytics page view
     */
    public static void reportPage(Activity from, String id, final String subId) {
        MyGoogleAnalytics.trackPage(from, id, subId);
    }

    public static void reportEvent(final String category, final String action, final String label, final int value) {
        MyGoogleAnalytics.trackEvent(category, action, label, value);
    }

    public static void reportVideoEvent(final String category, final String id, final String name) {
        MyGoogleAnalytics.trackVideoEvent(category, id, name);
    }

    public static void reportVideoSelected(final String whereFrom, final String id, final String title, final int position) {
        MyGoogleAnalytics.trackVideoSelected(whereFrom, id, title, position);
    }

    public static void reportEventMainPageView(String whereFrom) {
        // Always sends the main tab page path with no Activity, whatever whereFrom holds.
        MyGoogleAnalytics.trackPage(null, "/ONE/Page/Tab/Main");
    }

    public static void reportAnalyticsPageEvent(Fragment fragment, String headerText) {
        // A null fragment, or one without a tag, sends nothing.
        if (fragment == null || fragment.getTag() == null) return;

        switch (fragment.getTag()) {
            case "MAIN_LIST":
                reportPage(fragment.getActivity(), "/ONE/Page/Tab/Main");
                break;
            case "Radio":
                reportPage(fragment.getActivity(), "/ONE/Page/Tab/Radio");
                break;
            case "ARTICLE":
                reportPage(fragment.getActivity(), "/ONE/Page/Article");
                break;
            case "TableSelection":
                reportPage(fragment.getActivity(), "/ONE/Page/Tab/Tables");
                break;
            case "LIVE_LIST":
                reportPage(fragment.getActivity(), "/ONE/Page/Tab/Live");
                break;
            case "ONEPodcasts":
                reportPage(fragment.getActivity(), "/ONE/Page/Tab/ONEPodcasts");
                break;
            // WEB_VIEW and any unknown tag become a "More" page named by the header, so "Contact"
            // gives "/ONE/Page/Tab/More/Contact", and a null header gives the text "null".
            case "WEB_VIEW":
            default:
                reportPage(fragment.getActivity(), String.format("/ONE/Page/Tab/More/%s", headerText));
                break;
        }
    }

    /**
     * Tries a dialog on the active fragment's context; if that throws, for example because no
     * fragment is attached, the title is shown as a toast on the application context.
     */
    private  static void showDebugMessage(String title) {
        Log.d("GoogleAnalytics", title);
        try{
            new AlertDialog.Builder(MainActivity.getsActiveFragment().requireContext())
                    .setMessage(title)
                    .setPositiveButton("OK", null)
                    .create().show();
        }catch (Exception e){
            Toast.makeText(MyApplication.instance, title, Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Logs the title and always shows it as a long toast on the application context.
     */
    private  static void showDebugToast(String title) {
        Log.d("GoogleAnalytics", title);
        Toast.makeText(MyApplication.instance, title, Toast.LENGTH_LONG).show();
    }

}
