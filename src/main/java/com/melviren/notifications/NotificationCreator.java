/*
 * Builds and posts a push notification from a NotificationData, with custom small and big layouts,
 * an optional image and an optional share button. createNotification first asks Picasso to fetch
 * the image, and either callback then calls createCustomNotification with a flag saying whether
 * the image is available. createCustomNotification picks the tap target and a request code from
 * the notification type, builds share and content PendingIntents and layouts that depend on the
 * Android version, and creates the channel if needed before notifying. When the image was fetched,
 * Picasso later puts it into the layouts and posts the notification again under the same id.
 */
package com.melviren.notifications;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.media.RingtoneManager;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.widget.RemoteViews;

import androidx.core.app.NotificationCompat;

import com.melviren.application.AppParamsManager;
import com.melviren.data.entities.FlowRequest;
import com.melviren.data.entities.NotificationData;
import com.melviren.data.entities.firstpage.Article;
import com.melviren.ui.screens.boot.BootActivity;
import com.melviren.utils.L;
import com.melviren.utils.Utils;
import com.squareup.picasso.Callback;
import com.squareup.picasso.Picasso;
import com.syterio.one.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class NotificationCreator {

    private static final String TAG = "NotificationCreator" ;

    private static final String NOTIFICATION_CHANNEL_ID = "one_push_notification";
    private static final String NOTIFICATION_SERVICE = "notification";

    /**
     * An empty or null url calls onError(null) at once, on the caller's thread, so the
     * notification is built without an image; otherwise Picasso downloads the image into its cache
     * in the background and reports later through the callback.
     */
    private static void fetchImage(Context context, String imageUrl, final Callback callback) {
        if (TextUtils.isEmpty(imageUrl)) {
            callback.onError(null);
        } else {
            Picasso.get().load(imageUrl).fetch(callback);
        }
    }

    /**
     * The share url comes from the article and a template read from AppParamsManager; the result
     * is both logged and returned.
     */
    static String getArticleShareUrl(Article article) {
        String articleURLForPush = AppParamsManager.getInstance().getArticleURLForPush();
        final String urlForShare = article.getUrlForPush(articleURLForPush);
        L.i(TAG, "getArticleShareUrl() called with: article id = [" + article.getId() + "],"
                + " articleURLForPush = " + urlForShare);
        return urlForShare;
    }

    /**
     * Logs whether the layout direction of the configuration or the default language is right-to-left.
     */
    private static void checkRtlSettings(Context context) {
        boolean response = false;
        Configuration configuration = context.getResources().getConfiguration();
        boolean isRtlConfigLayoutDirection = false;
        if (configuration != null && configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL) {
            isRtlConfigLayoutDirection = true;
            response = true;
        }
        Locale locale = Locale.getDefault();
        // The first character of the locale's name, written in its own language, decides the
        // language direction; a Hebrew locale, for example, has a name that starts with a
        // right-to-left letter.
        String languageName = locale.getDisplayName(locale);
        byte directionality = Character.getDirectionality(languageName.charAt(0));
        boolean isRtlLang = directionality == Character.DIRECTIONALITY_RIGHT_TO_LEFT;
        if (isRtlLang) {
            response = true;
        }
        L.i("is rtl = " + response + " isRtlLang = " + isRtlLang + " isRtlConfig = " + isRtlConfigLayoutDirection);
    }

    /**
     * Returns before the notification exists; it is built only after the image fetch finishes or
     * fails, so a fetched image is already cached when the layouts load it.
     */
    public static void createNotification(final Context context, final NotificationData notificationData) {
        fetchImage(context, notificationData.notificationImage, new Callback() {
            @Override
            public void onSuccess() {
                createCustomNotification(context, notificationData, true);
            }

            @Override
            public void onError(Exception e) {
                createCustomNotification(context, notificationData, false);
            }
        });
    }

    /**
     * Request codes and the shown notification id come from different sources: the pending intents
     * use the item id, while notify uses a time-based id. This keeps each notification separate on
     * screen, even when two pushes share a PendingIntent.
     */
    public static void createCustomNotification(Context context, NotificationData notificationData, boolean imageFetchedSuccessfully) {

        /*
         * Request code of the pending intents; taken from the id of the pushed item where there is one.
         */
        int UNIQUE_INT_PER_CALL = -1;
        L.i("createCustomNotification","UNIQUE_INT_PER_CALL - "+ UNIQUE_INT_PER_CALL);

        String message;
        // Without a valid title, the error is logged and reported, and nothing is posted.
        if (!Utils.isValidString(notificationData.title)) {
            L.e("No message for push");
            L.sendLogToCrashlyticts("MyNotificationManager"  , "no message to show");
            return;
        } else {
            // Turns the two-character sequence backslash-n in the pushed text into real line
            // breaks, so "Goal\\nFull time" shows on two lines.
            message = notificationData.title.replace("\\n", "\n");
        }
        Intent intent = new Intent(context, BootActivity.class);
        String videoId = null;
        Article article = null;
        switch (notificationData.getType()) {
            case ARTICLE: {
                // The id string must be a decimal integer; for example "4521" becomes request code
                // 4521 and the extra value. A non-numeric id makes parseInt throw
                // NumberFormatException, which this method does not catch.
                UNIQUE_INT_PER_CALL = Integer.parseInt(notificationData.articleIDNotification);
                article = new Article(notificationData);
                final String articleURLForPush = getArticleShareUrl(article);
                article.setUrlForShare(articleURLForPush);
                article.setTitle(message);
                intent.putExtra("ArticleIdPush", UNIQUE_INT_PER_CALL);
                intent.putExtra("ArticlePush", article);
                break;
            }
            case VIDEO: {
                videoId = notificationData.videoIDNotification;
                UNIQUE_INT_PER_CALL = Integer.parseInt(notificationData.videoIDNotification);
                intent.putExtra("VideoIdPush", UNIQUE_INT_PER_CALL);
                break;
            }
            case MATCH: {
                UNIQUE_INT_PER_CALL = Integer.parseInt(notificationData.gameIDNotification);
                intent.putExtra("GameIdPush", UNIQUE_INT_PER_CALL);
                break;
            }
            // TAB and any other type leave the request code at -1. The tab name goes into a static
            // field on FlowRequest rather than into the intent.
            case TAB: {
                FlowRequest.sNotificationTabName = notificationData.tabNameNotification;
            }
        }

        intent.putExtra("IsNotification", notificationData.notificationID);

        checkRtlSettings(context);

        // FLAG_UPDATE_CURRENT replaces the extras of an existing PendingIntent with the same
        // request code and intent. Two pushes that share a code, such as two TAB pushes at -1,
        // therefore both open with the newer extras.
        int pushPendingIntentFlag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT :
                PendingIntent.FLAG_UPDATE_CURRENT;
        PendingIntent pIntent = PendingIntent.getActivity(context,
                UNIQUE_INT_PER_CALL,
                intent,
                pushPendingIntentFlag
        );

        // At most one share intent is built. article is set only for ARTICLE and videoId only for
        // VIDEO, so the two branches below never both run.
        PendingIntent sharingPendingIntent = null;
        if (article != null) {
            String shareUrl = article.getArticleUrlForShare();
            L.i("share url = " + shareUrl);

            // When the share url is empty there is no share intent, and the layout builders hide
            // the share button.
            if (!TextUtils.isEmpty(shareUrl)) {
                sharingPendingIntent = getSharePendingIntent(context, message, shareUrl,
                        UNIQUE_INT_PER_CALL, NotificationData.NotificationType.ARTICLE);
            }
        } else {
            L.i("MyNotificationManager - createCustomNotification() - article is null");
        }
        if (videoId != null) {
            String videoShareUrl = Utils.createShareVideoUrl(videoId);
            L.i("share url = " + videoShareUrl);
            if (!TextUtils.isEmpty(videoShareUrl)) {
                sharingPendingIntent = getSharePendingIntent(context, message, videoShareUrl,
                        UNIQUE_INT_PER_CALL, NotificationData.NotificationType.VIDEO);
            }
        } else {
            L.i("MyNotificationManager - createCustomNotification() - video is null");
        }

        RemoteViews smallLayout, bigLayout;
        // Layouts before Android 12 show the time formatted as HH:mm, such as 09:05 or 17:40, and
        // both sizes carry the share action. On 12 and later only the big layout gets the share
        // button.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            //Android devices up to 11
            Date date = new Date();
            SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
            String time = dateFormat.format(date);
            smallLayout = getSmallNotificationViewAndroidLessThenS(context, message, time, sharingPendingIntent);
            bigLayout = getBigNotificationViewAndroidLessThenS(context, message, time, sharingPendingIntent);
        } else {
            //Android 12 and newer
            smallLayout = getSmallNotificationView(context, message);
            bigLayout = getBigNotificationView(context, message, sharingPendingIntent);
        }

        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle()
                .setBigContentTitle(context.getString(R.string.app_name))
                .addLine(message);

        // The cast keeps the low 32 bits of the millisecond clock, so the id can be negative. It
        // only needs to differ between pushes and to match the id passed to Picasso below and to
        // notify.
        int mNotificationId = (int) System.currentTimeMillis();

        Notification notification = new NotificationCompat.Builder(context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_one_notification_logo)
                .setColor(context.getResources().getColor(R.color.one_blue))
                .setContentTitle(context.getString(R.string.app_name))
                .setContentText(message)
                .setContentIntent(pIntent)
                .setStyle(inboxStyle)
                .setCustomContentView(smallLayout)
                .setCustomBigContentView(bigLayout)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .build();

        // Picasso loads the image into each RemoteViews and, once it is set, re-posts the
        // notification under mNotificationId. The first post below therefore shows text only, and
        // this update adds the image.
        if (imageFetchedSuccessfully) {
            Picasso.get().load(notificationData.notificationImage).into(bigLayout, R.id.notification_big_image, mNotificationId, notification);
            Picasso.get().load(notificationData.notificationImage).into(smallLayout, R.id.notification_small_image, mNotificationId, notification);
        } else {

            // No image: hide the image views
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                smallLayout.setViewVisibility(R.id.notification_small_logo, View.GONE);
                bigLayout.setViewVisibility(R.id.notification_small_logo, View.GONE);
            } else {
                bigLayout.setViewVisibility(R.id.notification_image_layout, View.GONE);
                smallLayout.setViewVisibility(R.id.notification_small_image, View.GONE);
            }
        }
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(NOTIFICATION_SERVICE);

        final int SDK_INT = Build.VERSION.SDK_INT;
        // On Android 8 and later the channel must exist before notify, or the notification is not
        // shown. It is created only when missing, so its importance is set just once.
        if (SDK_INT >= Build.VERSION_CODES.O && notificationManager != null) {
            NotificationChannel channel = notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID);
            if (channel == null) {
                CharSequence name = context.getString(R.string.general_notification_tag);
                int importance = NotificationManager.IMPORTANCE_DEFAULT;
                channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID, name, importance);
                // Register the channel with the system; you can't change the importance
                // or other notification behaviors after this
                notificationManager.createNotificationChannel(channel);
            }
        }

        if (notificationManager != null) {
            notificationManager.notify(mNotificationId, notification);
        }
    }

    private static RemoteViews getSmallNotificationView(Context context, String message) {
        RemoteViews smallLayout = new RemoteViews(context.getPackageName(), R.layout.notification_small);
        smallLayout.setTextViewText(R.id.notification_small_title, message);
        return smallLayout;
    }

    private static RemoteViews getBigNotificationView(Context context, String message, PendingIntent sharingPendingIntent) {
        RemoteViews bigLayout = new RemoteViews(context.getPackageName(), R.layout.notification_big);
        bigLayout.setTextViewText(R.id.notification_big_title, message);
        if (sharingPendingIntent != null) {
            bigLayout.setOnClickPendingIntent(R.id.notification_big_share, sharingPendingIntent);
        } else {
            bigLayout.setViewVisibility(R.id.notification_big_share, View.GONE);
        }
        return bigLayout;
    }

    /**
     * The share click is bound to notification_small_share, but the view hidden when no share
     * exists is notification_small_share_icon.
     */
    private static RemoteViews getSmallNotificationViewAndroidLessThenS(Context context, String message, String time, PendingIntent sharingPendingIntent) {
        RemoteViews smallLayout = new RemoteViews(context.getPackageName(), R.layout.notification_small_old);
        smallLayout.setTextViewText(R.id.notification_small_time, time);
        smallLayout.setTextViewText(R.id.notification_small_title, message);
        if (sharingPendingIntent != null) {
            smallLayout.setOnClickPendingIntent(R.id.notification_small_share, sharingPendingIntent);
        } else {
            smallLayout.setViewVisibility(R.id.notification_small_share_icon, View.GONE);
        }
        return smallLayout;
    }
    private static RemoteViews getBigNotificationViewAndroidLessThenS(Context context, String message, String time, PendingIntent sharingPendingIntent) {
        RemoteViews bigLayout = new RemoteViews(context.getPackageName(), R.layout.notification_big_old);
        bigLayout.setTextViewText(R.id.notification_big_time, time);
        bigLayout.setTextViewText(R.id.notification_big_title, message);
        if (sharingPendingIntent != null) {
            bigLayout.setOnClickPendingIntent(R.id.notification_big_share, sharingPendingIntent);
        } else {
            bigLayout.setViewVisibility(R.id.notification_big_share, View.GONE);
        }
        return bigLayout;
    }

    /**
     * The body joins the type-specific intro, the message and the url, separated by blank lines,
     * as "intro\n\nmessage\n\nurl". For any type other than ARTICLE or VIDEO the intro and subject
     * stay empty.
     */
    private static PendingIntent getSharePendingIntent(Context context, String message, String urlForShare, int uniqueInt,
                                                NotificationData.NotificationType type) {
        String shareFound = "";
        switch (type) {
            case ARTICLE: {
                shareFound = context.getString(R.string.found_interesting_artical);
                break;
            }
            case VIDEO: {
                shareFound = context.getString(R.string.found_interesting_video);
                break;
            }
        }
        final String subject = shareFound;
        final String text = shareFound + "\n\n" + message + "\n\n" + urlForShare;
        final String chooserTitle = context.getString(R.string.share_using);
        return getChooserPendingIntent(context, subject, text, chooserTitle, uniqueInt);
    }

    /**
     * The ACTION_SEND intent is wrapped in a system chooser. Because the chooser intent differs
     * from the BootActivity intent, the two PendingIntents stay separate even though they share
     * uniqueInt as their request code.
     */
    private static PendingIntent getChooserPendingIntent(Context context, String subject, String text, String chooserString, int uniqueInt) {

        final int flags;
        flags = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
                PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT :
                PendingIntent.FLAG_UPDATE_CURRENT;
        Intent shareIntent = new Intent(Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
        shareIntent.putExtra(Intent.EXTRA_TEXT, text);
        return PendingIntent.getActivity(context, uniqueInt, Intent.createChooser(shareIntent, chooserString), flags);
    }
}
