package com.melviren.utils;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;

public class ScreenSizeUtil {

    /**
     * The device_type sent with the IDX data: "phone" below 7 inches, else "tablet".
     */
    public static String getDeviceTypeForIdx(Context context) {
        return Utils.isScreenSmallerThan7Inch(context) ? "phone" : "tablet";
    }

    /**
     * Screen height in pixels.
     */
    @SuppressWarnings("deprecation")
    public static int getScreenHeight(Activity activity) {
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.heightPixels;
    }
}
