/*
 * Thin wrappers over android.util.Log: each one-argument method forwards to its two-argument twin
 * with the tag "One", and each two-argument method writes only when BuildConfig.LOGS is true.
 * String.valueOf turns a null message into the text "null". sendLogToCrashlyticts logs through f
 * and then adds "tag : msg" to the Crashlytics log.
 */
package com.melviren.utils;

import android.util.Log;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.syterio.one.BuildConfig;

/**
 * Log facade. Nothing reaches logcat unless BuildConfig.LOGS is set; sendLogToCrashlyticts
 * always reaches Crashlytics.
 */
public class L {

    private static final String TAG = "One";

    public static void e(String msg) {
        e(TAG, msg);
    }

    public static void e(String tag, String msg) {
        if (BuildConfig.LOGS) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    /**
     * Flow messages (screens created, listeners called).
     */
    public static void f(String msg) {
        f(TAG, msg);
    }

    /**
     * Writes at debug priority like d, so flow lines and debug lines can't be told apart by logcat
     * level, only by their text.
     */
    public static void f(String tag, String msg) {
        if (BuildConfig.LOGS) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        i(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (BuildConfig.LOGS) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static void v(String msg) {
        v(TAG, msg);
    }

    public static void v(String tag, String msg) {
        if (BuildConfig.LOGS) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static void d(String msg) {
        d(TAG, msg);
    }

    public static void d(String tag, String msg) {
        if (BuildConfig.LOGS) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    public static void sendLogToCrashlyticts(String tag, String msg) {
        f(tag, msg);
        FirebaseCrashlytics.getInstance().log(tag + " : " + msg);
    }
}
