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

import com.melviren.data.entities.FlowRequest;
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

public class MyNotificationManager {

    private static final String NOTIFICATION_CHANNEL_ID = "one_push_notification";
    private static final String NOTIFICATION_SERVICE = "notification";

    /**
     * Does nothing but log when the title fails Utils.isValidString; the message text is not
     * checked.
     */
    private static void createCustomNotification(Context i_Context, String strTemp, String TabName, int UNIQUE_INT_PER_CALL
            , String i_Title, String i_Message, String notificationID, Article article, String notificationImage) {
        L.i("createCustomNotification", strTemp + " - " + UNIQUE_INT_PER_CALL);

        if (Utils.isValidString(i_Title) == false) {
            L.e("No message for push");
            L.sendLogToCrashlyticts("MyNotificationManager", "no message to show");
            return;
        }

        Intent intent = new Intent(i_Context, BootActivity.class);
        switch (strTemp) {
            case "G":
                intent.putExtra("GameIdPush", UNIQUE_INT_PER_CALL);
                break;
            case "A":
                intent.putExtra("ArticleIdPush", UNIQUE_INT_PER_CALL);
                intent.putExtra("ArticlePush", article);
                L.e("extra added to intent ", "article : " + UNIQUE_INT_PER_CALL);
                break;
            case "I":
                FlowRequest.sNotificationTabName = TabName;
                break;
        }
        String shareText = i_Title;
        intent.putExtra("IsNotification", notificationID);

        checkRtlSettings(i_Context);

        // FLAG_UPDATE_CURRENT makes a matching PendingIntent take the newest extras, and because
        // SetMainPageNotification always uses request code -1, main-page notifications share one
        // PendingIntent. FLAG_IMMUTABLE exists only from API 23, hence the version check.
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            flags |= PendingIntent.FLAG_IMMUTABLE;

        PendingIntent activity = PendingIntent.getActivity(i_Context, UNIQUE_INT_PER_CALL, intent, flags);

        PendingIntent sharePendingIntent = null;
        // The share button is wired only when an article with a non-empty share URL is given.
        // Otherwise it is hidden in the big view, and before Android 12 in the small view too.
        if (article != null) {
            String shareUrl = article.getArticleUrlForShare();
            L.i("share url = " + shareUrl);
            if (!TextUtils.isEmpty(shareUrl)) {
                sharePendingIntent = getSharePendingIntent(i_Context, i_Title, shareUrl, UNIQUE_INT_PER_CALL);
            }
        } else {
            L.i("MyNotificationManager - createCustomNotification() - article is null");
        }
        RemoteViews smallView;
        RemoteViews bigView;
        // Before Android 12, the layouts include a clock text filled with the current HH:mm and
        // both sizes carry the share button; from Android 12 on, only the big view has one.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            Date now = new Date();
            String currentTime = new SimpleDateFormat("HH:mm").format(now);
            smallView = getSmallNotificationViewAndroidLessThenS(i_Context, shareText, currentTime, sharePendingIntent);
            bigView = getBigNotificationViewAndroidLessThenS(i_Context, shareText, currentTime, sharePendingIntent);
        } else {
            smallView = getSmallNotificationView(i_Context, shareText);
            bigView = getBigNotificationView(i_Context, shareText, sharePendingIntent);
        }
        NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle()
                .setBigContentTitle(i_Title)
                .addLine(i_Message);

        // The cast keeps the low 32 bits of the epoch milliseconds, so the id may be negative, and
        // two notifications built in the same millisecond replace each other.
        int id = (int) System.currentTimeMillis();
        Notification notification = new NotificationCompat.Builder(i_Context, NOTIFICATION_CHANNEL_ID)
                .setSmallIcon(R.drawable.ic_stat_one_notification_logo)
                .setColor(i_Context.getResources().getColor(R.color.one_blue))
                .setContentTitle(i_Title)
                .setContentText(i_Message)
                .setContentIntent(activity)
                .setStyle(inboxStyle)
                .setCustomContentView(smallView)
                .setCustomBigContentView(bigView)
                .setAutoCancel(true)
                .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                .build();

        // Each Picasso load into RemoteViews sets the bitmap and re-posts the notification under
        // the same id, so the picture appears in the already shown notification. These loads run
        // only after fetchImage has downloaded the image.
        if (!TextUtils.isEmpty(notificationImage)) {
            Picasso.get().load(notificationImage).into(bigView, R.id.notification_big_image, id, notification);
            Picasso.get().load(notificationImage).into(smallView, R.id.notification_small_image, id, notification);
        } else{
            // Without an image the image slots are hidden, and the layouts differ: pre-12 layouts
            // hide the small logo view in both sizes, while newer ones hide the big image layout
            // and the small image.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
                smallView.setViewVisibility(R.id.notification_small_logo, View.GONE);
                bigView.setViewVisibility(R.id.notification_small_logo, View.GONE);
            }else{
                bigView.setViewVisibility(R.id.notification_image_layout, View.GONE);
                smallView.setViewVisibility(R.id.notification_small_image, View.GONE);
            }
        }

        NotificationManager notificationManager = (NotificationManager) i_Context.getSystemService(NOTIFICATION_SERVICE);

        // Channels exist only from Android 8 on. The channel is created once, when missing, and
        // from then on its default importance and settings govern sound rather than setSound.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            if (notificationManager != null && notificationManager.getNotificationChannel(NOTIFICATION_CHANNEL_ID) == null) {
                NotificationChannel channel = new NotificationChannel(NOTIFICATION_CHANNEL_ID,
                        i_Context.getString(R.string.general_notification_tag),
                        NotificationManager.IMPORTANCE_DEFAULT);
                notificationManager.createNotificationChannel(channel);
            }
        }

        // When the system service is null, nothing is posted and no error is reported.
        if (notificationManager != null) {
            notificationManager.notify(id, notification);
        }
    }

    /**
     * Collapsed view for Android 12 and later: title only, with no time or share control.
     */
    private static RemoteViews getSmallNotificationView(Context i_Context, String shareText) {
        RemoteViews smallView = new RemoteViews(i_Context.getPackageName(), R.layout.notification_small);
        smallView.setTextViewText(R.id.notification_small_title, shareText);
        return smallView;
    }

    /**
     * Expanded view for Android 12 and later; the share control is hidden when there is no share
     * intent.
     */
    private static RemoteViews getBigNotificationView(Context i_Context, String shareText, PendingIntent sharePendingIntent) {
        RemoteViews bigView = new RemoteViews(i_Context.getPackageName(), R.layout.notification_big);
        bigView.setTextViewText(R.id.notification_big_title, shareText);
        if (sharePendingIntent!=null) {
            bigView.setOnClickPendingIntent(R.id.notification_big_share, sharePendingIntent);
        } else {
            bigView.setViewVisibility(R.id.notification_big_share, View.GONE);
        }
        return bigView;
    }

    /**
     * Collapsed view before Android 12; the clickable view and the hidden view have different ids,
     * share and share_icon.
     */
    private static RemoteViews getSmallNotificationViewAndroidLessThenS(Context i_Context, String shareText, String currentTime, PendingIntent sharePendingIntent) {
            RemoteViews smallView = new RemoteViews(i_Context.getPackageName(), R.layout.notification_small_old);
            smallView.setTextViewText(R.id.notification_small_time, currentTime);
            smallView.setTextViewText(R.id.notification_small_title, shareText);

            if (sharePendingIntent!=null) {
                smallView.setOnClickPendingIntent(R.id.notification_small_share, sharePendingIntent);
            } else {
                smallView.setViewVisibility(R.id.notification_small_share_icon, View.GONE);
            }
            return smallView;
    }

    private static RemoteViews getBigNotificationViewAndroidLessThenS(Context i_Context, String shareText, String currentTime, PendingIntent sharePendingIntent) {
            RemoteViews bigView = new RemoteViews(i_Context.getPackageName(), R.layout.notification_big_old);
            bigView.setTextViewText(R.id.notification_big_time, currentTime);
            bigView.setTextViewText(R.id.notification_big_title, shareText);
            if (sharePendingIntent!=null) {
                bigView.setOnClickPendingIntent(R.id.notification_big_share, sharePendingIntent);
            } else {
                bigView.setViewVisibility(R.id.notification_big_share, View.GONE);
            }
            return bigView;
    }

    /**
     * Wraps an ACTION_SEND text/plain intent in a chooser; the text is the
     * found_interesting_artical string, a blank line, the title, a blank line, then the URL. It
     * reuses the content intent's request code, but the chooser intent differs from the
     * BootActivity one, so the two PendingIntents stay separate.
     */
    private static PendingIntent getSharePendingIntent(Context i_Context, String i_Title, String urlForShare, int UNIQUE_INT_PER_CALL) {
        String appName = i_Context.getString(R.string.found_interesting_artical);
        String shareText = appName + "\n\n" + i_Title + "\n\n" + urlForShare;
        int flags = PendingIntent.FLAG_UPDATE_CURRENT;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            flags |= PendingIntent.FLAG_IMMUTABLE;

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_SUBJECT, appName);
        intent.putExtra(Intent.EXTRA_TEXT, shareText);

        return PendingIntent.getActivity(i_Context, UNIQUE_INT_PER_CALL, Intent.createChooser(intent, i_Context.getString(R.string.share_using)), flags);
    }

    /**
     * Entry point. The notification is built in a Picasso callback, so it may appear after this
     * returns, and it falls back to no image if the download fails.
     */
    public static void createNotification(final Context context, final String strTemp, final String TabName, final int UNIQUE_INT_PER_CALL
            , final String i_Title, final String i_Message, final String notificationID, final Article article, final String notificationImage) {
        fetchImage(context, notificationImage, new Callback() {
            @Override
            public void onSuccess() {
                createCustomNotification(context, strTemp, TabName, UNIQUE_INT_PER_CALL,
                        i_Title, i_Message, notificationID, article, notificationImage);
            }

            @Override
            public void onError(Exception e) {
                createCustomNotification(context, strTemp, TabName, UNIQUE_INT_PER_CALL,
                        i_Title, i_Message, notificationID, article, null);
            }
        });
    }

    private static void fetchImage(Context context, String notificationImage, Callback callback) {
        // An empty or null URL skips Picasso and reports an error with a null exception, which
        // createNotification treats as having no image.
        if (TextUtils.isEmpty(notificationImage)) {
            callback.onError(null);
        } else {
            Picasso.get().load(notificationImage).fetch(callback);
        }
    }

    /**
     * Shows a notification whose tap opens the Main tab through code I, with no article and
     * request code -1.
     */
    public static void SetMainPageNotification(Context i_Context, String i_Title, String i_Message, String notificationID, String notificationImage) {
        createNotification(i_Context, "I", "Main", -1, i_Title, i_Message, notificationID, null, notificationImage);
    }

    /**
     * Only logs whether the layout direction, or the first letter of the locale's own display
     * name, is right-to-left; it changes nothing and returns nothing.
     */
    private static void checkRtlSettings(Context i_Context) {
        Configuration configuration = i_Context.getResources().getConfiguration();
        boolean isRtlSetting = configuration != null && configuration.getLayoutDirection() == View.LAYOUT_DIRECTION_RTL;
        Locale locale = Locale.getDefault();
        String displayName = locale.getDisplayName(locale);
        char startStr = displayName.charAt(0);
        boolean isRtlLang = Character.getDirectionality(startStr) == Character.DIRECTIONALITY_RIGHT_TO_LEFT;
        L.i("is rtl = " + (isRtlSetting || isRtlLang)
                + " isRtlLang = " + isRtlLang
                + " isRtlConfig = " + isRtlSetting);
    }
}
