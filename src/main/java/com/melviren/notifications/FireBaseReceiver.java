package com.melviren.notifications;

import com.melviren.data.entities.NotificationData;
import com.melviren.utils.L;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class FireBaseReceiver extends FireBaseIdService {

    private static final String TAG = "FireBaseReceiver";

    /**
     * Handles every incoming FCM message delivered to this service. The notification payload's
     * body is only logged.
     */
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        L.f(TAG, "From: " + remoteMessage.getFrom());

        // Check if message contains a data payload.
        if (remoteMessage.getData().size() > 0) {
            L.f(TAG, "Message data payload: " + remoteMessage.getData());
        }

        // Check if message contains a notification payload.
        if (remoteMessage.getNotification() != null) {
            L.f(TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
        }


        // The notification is always built from the data map, even when it is empty.
        sendNotification(remoteMessage.getData());
    }

    /**
     * Create and show a notification from the received FCM message data.
     *
     * @param messageBody FCM message data payload.
     */
    private void sendNotification(Map<String, String> messageBody) {
        NotificationCreator.createNotification(FireBaseReceiver.this, new NotificationData(messageBody));
    }


}
