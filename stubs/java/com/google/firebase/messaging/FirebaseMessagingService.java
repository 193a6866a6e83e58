// Stand-in for Firebase Cloud Messaging (served Firebase cannot start here without a Google services config): a plain service; no message or token arrives.
package com.google.firebase.messaging;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

public class FirebaseMessagingService extends Service {
    public void onMessageReceived(RemoteMessage remoteMessage) {
    }

    /**
     * The host hands FCM's new token here. It is kept where the Pushwoosh stand-in, which
     * registers through FCM, reads its push token.
     */
    public void onNewToken(String token) {
        getSharedPreferences("com.pushwoosh", MODE_PRIVATE).edit().putString("push_token", token).apply();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
