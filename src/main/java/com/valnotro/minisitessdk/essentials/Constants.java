/*
 * Compile-time settings for the minisites SDK; ValnotroMinisitesSDK stores PUBLISHER_ID as the app
 * ID.
 */
package com.valnotro.minisitessdk.essentials;

public class Constants {

    // SDK
    public static final String PUBLISHER_ID = "YOUR_PUBLISHER_ID";
    public static final boolean DEBUG_ENABLED = true;
    /**
     * The only non-final value here, so it can be changed at run time.
     */
    public static boolean REFRESH_CONTENT_DELAYED = true;

    public static final boolean NOTIFICATION_ENABLED = true;
    public static final boolean HOVERING_BUTTON_ENABLED = false;
    public static final boolean OUTBRAIN_ENABLED = true;

    public static final String PERMALINK_URL = "http://www.notifications.example/notifications/publisher/";

}
