/*
 * Posts and cancels simple text notifications that have the app name as their title, each
 * identified by a caller-chosen id. On Android 8 and later every post first registers a
 * high-importance channel. An optional Intent becomes the content PendingIntent, and its request
 * code is the notification id.
 */
package com.melviren.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import com.syterio.one.R;

public class OneNotificationManager {
    public static final int NOTIFICATION_MATCH_ABOUT_TO_START = 1001;
    private static final String NOTIFICATION_INTENT_EXTRA = "notification_extra";

    public static void createNotification(Context context, int notificationId, String notificationContentText) {
        createNotification(context, notificationId, notificationContentText, null);
    }

    /**
     * With a null resultIntent no content intent is set. Otherwise the notification id is also the
     * request code, so each id keeps its own PendingIntent, and FLAG_UPDATE_CURRENT refreshes its
     * extras when the same id is posted again.
     */
    public static void createNotification(Context context, int notificationId, String notificationContentText, Intent resultIntent) {

        // Build the notification and issues it with notification manager.
        // Get a reference to the NotificationManager:
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);


        String channelId = getChannelId(notificationManager);

        Notification notification = new NotificationCompat.Builder(context, channelId)
                .setSmallIcon(R.drawable.ic_stat_one_notification_logo)
                .setContentTitle("One")
                .setContentText(notificationContentText)
                .setContentIntent(resultIntent == null ? null : PendingIntent.getActivity(context, notificationId, resultIntent,
                        PendingIntent.FLAG_UPDATE_CURRENT | (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ? PendingIntent.FLAG_IMMUTABLE : 0)))
                .build();

        // Issue the notification.
        notificationManager.notify(notificationId, notification);
    }

    /**
     * Runs on every post; registering a channel id that already exists does not change its
     * importance. Below Android 8 it returns null, and the builder then uses no channel.
     */
    private static String getChannelId(NotificationManager notificationManager) {
        String channelId = null;
        // Create the NotificationChannel, but only on API 26+ because
        // the NotificationChannel class is new and not in the support library
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            int importance = NotificationManager.IMPORTANCE_HIGH;

            channelId = "ONE_CHANNEL_ID";
            NotificationChannel channel = new NotificationChannel(channelId, "ONE Notifications", importance);

            notificationManager.createNotificationChannel(channel);
        }
        return channelId;
    }

    /**
     * Removes the notification posted under this id, such as NOTIFICATION_MATCH_ABOUT_TO_START.
     */
    public static void cancelNotification(Context context, int notificationId) {
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }
}
