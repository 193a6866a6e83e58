/*
 * Reacts to a new Firebase messaging token by logging it and asking SendData to send registration
 * data with the application context.
 */
package com.melviren.notifications;

import com.melviren.utils.L;
import com.google.firebase.messaging.FirebaseMessagingService;

public class FireBaseIdService extends FirebaseMessagingService {

    private static final String TAG = "FireBaseIdService";


    @Override
    public void onNewToken(String token) {
        super.onNewToken(token);
        L.f(TAG, "Refreshed token: " + token);
        SendData.sendFCMRegIdFromPushWooshData(getApplicationContext());
    }
}
