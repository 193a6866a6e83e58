/*
 * Schedules one-shot wake-up alarms that broadcast back to this same receiver, and on delivery
 * turns a match-about-to-start alarm into a notification built from the stored match JSON. Each
 * alarm is keyed by its caller-supplied alarm ID, which is used as the PendingIntent request code.
 * Scheduling again with the same ID replaces the earlier alarm, and cancelAlarm with that ID
 * removes it. The operation code and the match info travel to onReceive as intent extras.
 */
package com.melviren.receivers;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.PowerManager;

import com.melviren.notifications.OneNotificationManager;
import com.melviren.utils.L;

/**
 * Class for using alarmManager in order to set alarms for matches notifications
 */
public class OneAlarmManager extends BroadcastReceiver {

    private final static String ALARM_OP = "alarm_op";
    private final static String MATCH_INFO = "match_info";

    /**
     * Codes carried in the ALARM_OP extra; onReceive compares the extra against getCode(), so a
     * missing extra, read as 0, matches no operation.
     */
    public enum ALARM_OP_TYPE {

        MATCH_ABOUT_TO_START(100);

        private final int mCode;

        ALARM_OP_TYPE(int code) {
            this.mCode = code;
        }

        public int getCode() {
            return this.mCode;
        }

    }

    /**
     * PendingIntent lookup ignores extras, so a bare intent for this receiver with the same
     * request code finds the alarm set by setAlarm; FLAG_NO_CREATE returns null instead of
     * creating one when none exists.
     */
    private static boolean isAlarmSet(Context c, int alarmID) {
        Intent alarm = new Intent(c, OneAlarmManager.class);
        int flagAlarmExists = PendingIntent.FLAG_NO_CREATE;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // FLAG_IMMUTABLE exists only from API 23, hence this version check and the matching
            // ones below.
            flagAlarmExists = PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE;
        }
        PendingIntent pi = PendingIntent.getBroadcast(c, alarmID, alarm, flagAlarmExists);
        // Check if it's set
        return (pi != null);
    }

    private static void setAlarm(Context c, Intent alarm, long ms, int alarmID) {
        int flagID = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flagID = PendingIntent.FLAG_IMMUTABLE;
        }
        AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);

        // FLAG_UPDATE_CURRENT makes an existing PendingIntent with the same alarmID take the new
        // extras, so the latest match info is delivered.
        PendingIntent pi = PendingIntent.getBroadcast(c, alarmID, alarm, flagID | PendingIntent.FLAG_UPDATE_CURRENT);
        // RTC_WAKEUP reads ms as wall-clock milliseconds since the epoch and wakes the device when
        // the alarm fires; a time already in the past fires at once.
        am.set(AlarmManager.RTC_WAKEUP, ms, pi);

    }

    public static void cancelAlarm(Context c, int alarmID) {
        // Cancelling goes through isAlarmSet so that no PendingIntent is created just to be
        // cancelled; the rebuilt one matches the scheduled alarm by request code and component.
        if (isAlarmSet(c, alarmID)) {
            int flagID = 0;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                flagID = PendingIntent.FLAG_IMMUTABLE;
            }
            PendingIntent pi = PendingIntent.getBroadcast(c, alarmID, new Intent(c, OneAlarmManager.class), flagID);
            AlarmManager am = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
            am.cancel(pi);
        }
    }

    /**
     * @param matchInfo the match info on JsonString format.
     */
    public static void setMatchAboutToStartAlarm(Context c,
                                                 long ms,
                                                 int alarmID,
                                                 String matchInfo) {

        Intent aboutToStart = new Intent(c, OneAlarmManager.class);

        // The code 100 is what onReceive checks to choose the match-about-to-start notification.
        aboutToStart.putExtra(ALARM_OP, ALARM_OP_TYPE.MATCH_ABOUT_TO_START.getCode());
        aboutToStart.putExtra(MATCH_INFO, matchInfo);

        OneAlarmManager.setAlarm(c, aboutToStart, ms, alarmID);

    }

    @Override
    public void onReceive(Context context, Intent intent) {

        PowerManager mgr = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        PowerManager.WakeLock wl = mgr.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, OneAlarmManager.class.getName());

        // The partial wake lock keeps the CPU on while the notification is built; its 600000 ms
        // timeout, ten minutes, lets it go even if the release below is never reached.
        wl.acquire(600000L);

        Bundle bundle = intent.getExtras();

        if (bundle != null) {

            int alarm_op = bundle.getInt(ALARM_OP);

            String matchInfo = bundle.getString(MATCH_INFO);

            // Only MATCH_ABOUT_TO_START is handled; any other code is dropped without a log.
            if (alarm_op == ALARM_OP_TYPE.MATCH_ABOUT_TO_START.getCode()) {
                OneNotificationManager.createNotification(context, OneNotificationManager.NOTIFICATION_MATCH_ABOUT_TO_START, matchInfo);
            }

        } else {
            L.v("bad alarm request (no bundle in intent)");
        }

        wl.release();
    }
}
