package com.syterio.one;

import android.util.Log;

/**
 * Log facade of the old screens; nothing reaches logcat unless BuildConfig.LOGS is set.
 */
public class Logger {

	private static final String TAG = "One";

	public static void l(String msg) {
		if (BuildConfig.LOGS) Log.d(TAG, String.valueOf(msg));
	}

	public static void l(Exception e) {
		if (BuildConfig.LOGS) Log.e(TAG, String.valueOf(e), e);
	}
}
