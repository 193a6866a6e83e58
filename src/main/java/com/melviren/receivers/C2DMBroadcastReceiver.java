/*
 * Handles the two legacy cloud-messaging broadcasts by their action and ignores broadcasts that
 * have no action. Registration results go to handleRegistration. For a received message, the
 * extras are only reported to Crashlytics, and only when a sender is present.
 */
package com.melviren.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.melviren.constants.Constants;
import com.melviren.network.providers.PushNotificationsProvider;
import com.melviren.utils.L;
import com.melviren.utils.Utils;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.pushwoosh.Pushwoosh;

public class C2DMBroadcastReceiver extends BroadcastReceiver {

    private final String TAG = C2DMBroadcastReceiver.class.getSimpleName();

    public static final String KEY_GAMEID_PARAM = "G";
    public static final String KEY_ARTICLEID_PARAM = "A";
    public static final String KEY_TAB_NAME_PARAM = "I";

    /**
     * Receives gcm block
     */
    @Override
    public void onReceive(Context ctx, Intent intent) {
        L.f(TAG, "C2DMBroadcastReceiver.onReceive() action=" + intent.getAction());

        // getAction() can return null, so checking it first keeps the equals calls below from
        // throwing.
        if (null == intent.getAction()) {
            return;
        }

        if (intent.getAction().equals("com.google.android.c2dm.intent.REGISTRATION")) {
            handleRegistration(ctx, intent);
        } else if (intent.getAction().equals("com.google.android.c2dm.intent.RECEIVE")) {
            Bundle extras = intent.getExtras();
            if (extras != null) {

                String from = extras.getString("from");
                // report the received message extras to Crashlytics
                if (Utils.isValidString(from)) {
                    // Wrapping the extras in a non-fatal exception is what carries them to
                    // Crashlytics; nothing is thrown and nothing else is done with the message.
                    FirebaseCrashlytics.getInstance().recordException(new Exception("handleMessage: " + Utils.getBundleExtras(intent)));
                }

            }
        }
    }


    /**
     * Called on registration or unregistration
     */
    private void handleRegistration(final Context ctx, final Intent intent) {
        // Branches are checked in order: an error extra wins over an unregistered extra, which
        // wins over a registration id. A broadcast carrying both an error and an id therefore
        // never forwards the id.
        L.e("handleRegistration C2DMBroadcastReceiver called");
        final String registrationId = intent.getStringExtra("registration_id");
        final String error = intent.getStringExtra("error");

        if (error != null) {
            // Registration failed
            L.i("c2dm", "registration failed");
            String err = intent.getStringExtra("error");
            if (err != null) {

                // Known error codes are matched case-insensitively and only logged; an
                // unrecognised code falls through every branch with just the earlier failure log.
                if (err.equalsIgnoreCase("SERVICE_NOT_AVAILABLE")) {
                    L.i("c2dm", "SERVICE_NOT_AVAILABLE");
                } else if (err.equalsIgnoreCase("ACCOUNT_MISSING")) {
                    L.i("c2dm", "ACCOUNT_MISSING");
                } else if (err.equalsIgnoreCase("AUTHENTICATION_FAILED")) {
                    L.i("c2dm", "AUTHENTICATION_FAILED");
                } else if (err.equalsIgnoreCase("TOO_MANY_REGISTRATIONS")) {
                    L.i("c2dm", "TOO_MANY_REGISTRATIONS");
                } else if (err.equalsIgnoreCase("INVALID_SENDER")) {
                    L.i("c2dm", "INVALID_SENDER");
                } else if (err.equalsIgnoreCase("PHONE_REGISTRATION_ERROR")) {
                    L.i("c2dm", "PHONE_REGISTRATION_ERROR");
                }
            }
        } else if (intent.getStringExtra("unregistered") != null) {
            // unregistration done
            L.i("c2dm", "unregistered");
        } else if (Utils.isValidString(registrationId)) {
            L.i("c2dm token=" + registrationId);
            // The Pushwoosh hardware id is stored before the token is sent, and an empty string is
            // passed as the third argument.
            Constants.setPushWooshDeviceID(Pushwoosh.getInstance().getHwid());
            PushNotificationsProvider.sendAndSaveGCMRegId(ctx, registrationId, "");
        }
    }

}
