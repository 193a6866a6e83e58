/*
 * Connects Pushwoosh registration to the app's backend and fills push-related placeholders in
 * urls.
 */
package com.melviren.notifications;

import android.content.Context;
import android.net.Uri;

import com.melviren.constants.Constants;
import com.melviren.network.providers.PushNotificationsProvider;
import com.melviren.utils.Utils;
import com.pushwoosh.Pushwoosh;

public class SendData {

    private static final String TAG = "SendData";
    public static final int ANDROID_PLATFORM = 3;

    /**
     * Sends the registration only when both the URL-encoded Pushwoosh token and the hwid are valid
     * strings; otherwise it does nothing.
     */
    public static void sendFCMRegIdFromPushWooshData(Context context) {
        final String pushToken = Pushwoosh.getInstance().getPushToken();
        final String encodedPushToken = Uri.encode(pushToken);
        final String hwid = Pushwoosh.getInstance().getHwid();
        if (Utils.isValidString(encodedPushToken) && Utils.isValidString(hwid)) {
            PushNotificationsProvider.sendAndSaveGCMRegId(context, encodedPushToken, hwid);
        }
    }

    /*
     * Replaces the device id and platform placeholders in the url.
     */
    public static String injectPushParamsIfNeeded(String url) {
        // A null url becomes an empty string. Otherwise every occurrence of the two markers is
        // replaced, so "...?d=___DEVICEID___&p=___PLATFORM___" ends with "p=3".
        if(url != null) {
            String deviceID = Constants.getPushWooshDeviceID();

            url = url.replace("___DEVICEID___"

                    , deviceID);
            url = url.replace("___PLATFORM___"
                    , String.valueOf(ANDROID_PLATFORM));
            return url;
        }
        return "";
    }
}
