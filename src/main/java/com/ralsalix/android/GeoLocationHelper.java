/*
 * Handles location permission and last-known coordinates for the event pipeline. checkPermissions
 * shows the system prompt at most once per install and stores when it was shown. getGeoGpsData
 * reports the permission state through the telemetry callback and always answers its callback,
 * using (0, 0) when location is disabled, not permitted, unavailable or failed. Two
 * shared-preference flags, the prompt timestamp and a "telemetry sent" flag, persist this state
 * across launches.
 */
package com.ralsalix.android;

import J.b_2;

import K.a_2;

import S4.f_2;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.location.Location;

public class GeoLocationHelper {

    private final Activity activity;
    private final Context context;
    private final SharedPreferences sharedPreferences;
    private final CheckPermissionCallback permissionCallback;

    public GeoLocationHelper(Activity activity, SharedPreferences sharedPreferences, CheckPermissionCallback permissionCallback) {
        this.activity = activity;
        this.context = activity.getApplicationContext();
        this.sharedPreferences = sharedPreferences;
        this.permissionCallback = permissionCallback;
    }

    /**
     * A value of 0 means the prompt has never been shown. checkPermissions uses this to ask only
     * once.
     */
    private long getAskedPermissionsTimestamp() {
        return this.sharedPreferences.getLong("askedPermissionsTimestamp", 0);
    }

    private boolean getIsTelemetrySend() {
        return this.sharedPreferences.getBoolean("isTelemetrySend", false);
    }

    /**
     * Either fine or coarse location is enough. Both results of a_2.a are compared with
     * PERMISSION_GRANTED.
     */
    private boolean hasPermissions() {
        return a_2.a(this.context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED ||
                a_2.a(this.context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    // Reports the permission state once, at least 5 seconds after the permission prompt
    private void sendTelemetryCallback(Boolean isGranted) {
        // For example, if the prompt was shown at T, a call at T+3000 ms sends nothing and a later
        // call after T+5000 sends. If no prompt was ever shown, the stored 0 passes at once. Once
        // the flag is set, nothing in this class clears it.
        if (!this.getIsTelemetrySend() && (this.getAskedPermissionsTimestamp() + 5000) < System.currentTimeMillis()) {
            this.permissionCallback.onComplete(isGranted);
            this.setIsTelemetrySend(true);
        }
    }

    private void setAskedPermissionsTimestamp(long value) {
        final SharedPreferences.Editor prefEditor = this.sharedPreferences.edit();
        prefEditor.putLong("askedPermissionsTimestamp", value);
        prefEditor.apply();
    }

    private void setIsTelemetrySend(boolean value) {
        final SharedPreferences.Editor prefEditor = this.sharedPreferences.edit();
        prefEditor.putBoolean("isTelemetrySend", value);
        prefEditor.apply();
    }

    public void checkPermissions(boolean askPermission) {
        // The prompt runs only if neither permission is held, the config asks for it, and no
        // earlier prompt time is stored. Storing the time both blocks later prompts and starts the
        // 5-second telemetry delay.
        if (!this.hasPermissions() && askPermission && this.getAskedPermissionsTimestamp() <= 0) {
            String[] permissions = new String[] {
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.ACCESS_COARSE_LOCATION
            };
            b_2.v(this.activity, permissions, 1001);
            this.setAskedPermissionsTimestamp(System.currentTimeMillis());
        }
    }

    public void getGeoGpsData(Boolean isEnabled, GeoGpsCallback callback) {
        S4.b_2 locationClient =
                f_2.a(this.context);

        final boolean hasPermissions = this.hasPermissions();
        // Telemetry is checked on every lookup, before any location work. The permission result is
        // therefore reported from the first event sent after the delay has passed.
        this.sendTelemetryCallback(hasPermissions);

        if (isEnabled && hasPermissions) {
            // A null last location and the failure handler both answer (0, 0), which
            // DataManagerProvider treats as "no location".
            locationClient.getLastLocation().f(location -> {

                if (location != null) {
                    double latitude = location.getLatitude();
                    double longitude = location.getLongitude();
                    callback.onComplete(latitude, longitude);
                } else {
                    callback.onComplete(0d, 0d);
                }
            }).d(e -> {
                callback.onComplete(0d, 0d);
            });
        } else {
            callback.onComplete(0d, 0d);
        }
    }

    public interface GeoGpsCallback {
        void onComplete(double latitude, double longitude);
    }

    public interface CheckPermissionCallback {
        void onComplete(boolean isGranted);
    }
}
