// Stand-in for the Pushwoosh SDK (not served with this API): no push service, so the device is never registered.
package com.pushwoosh;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.UUID;

/**
 * getHwid() is a per-install id: a UUID made once and kept in the app's SharedPreferences (only in
 * memory if no application context can be found). There is no push service here, so
 * getPushToken() is only the token FCM's stand-in last issued (null before) and
 * registerForPushNotifications answers, on the main looper, with a failed result.
 */
public class Pushwoosh {
    private static final String PREFS_NAME = "com.pushwoosh";
    private static final String KEY_HWID = "hwid";
    private static final String KEY_PUSH_TOKEN = "push_token";

    private static final Pushwoosh INSTANCE = new Pushwoosh();

    private String hwid;

    private Pushwoosh() {
    }

    public static Pushwoosh getInstance() {
        return INSTANCE;
    }

    public synchronized String getHwid() {
        if (hwid != null) {
            return hwid;
        }
        Context context = applicationContext();
        if (context == null) {
            hwid = UUID.randomUUID().toString();
            return hwid;
        }
        SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        String stored = prefs.getString(KEY_HWID, null);
        if (stored == null) {
            stored = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_HWID, stored).apply();
        }
        hwid = stored;
        return hwid;
    }

    /** No push service here: the token is the one FCM last issued (null before). */
    public String getPushToken() {
        Context context = applicationContext();
        return context == null ? null : context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE).getString(KEY_PUSH_TOKEN, null);
    }

    public void registerForPushNotifications(RegistrationCallback callback) {
        if (callback == null) {
            return;
        }
        final RegistrationResult result =
                new RegistrationResult(new Exception("No push service: device not registered"));
        new Handler(Looper.getMainLooper()).post(() -> callback.onResult(result));
    }

    /** The application object, which the SDK is not handed by its callers. */
    private static Context applicationContext() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return (Context) app;
        } catch (ReflectiveOperationException | RuntimeException e) {
            return null;
        }
    }

    public interface RegistrationCallback {
        void onResult(RegistrationResult result);
    }

    /** Outcome of a registration: here always a failure. */
    public static final class RegistrationResult {
        private final Exception exception;

        private RegistrationResult(Exception exception) {
            this.exception = exception;
        }

        public boolean isSuccess() {
            return exception == null;
        }

        public Exception getException() {
            return exception;
        }
    }
}
