/*
 * Checks two broadcast paths against a local TestServer: a C2DM registration broadcast must
 * register the device with the server and store its ids in PrefsManager, and a match alarm, once
 * fired, must post its notification. Each test starts the server before it runs and stops it
 * afterwards.
 */
package com.melviren.receivers;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;

import com.melviren.TestServer;
import com.melviren.utils.PrefsManager;
import com.pushwoosh.Pushwoosh;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** C2DM registration and the match-about-to-start alarm. */
@RunWith(RobolectricTestRunner.class)
public class ReceiversTest {
    private final TestServer server = new TestServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void c2dmRegistrationStoresTheDeviceAndRegistersIt() throws Exception {
        // Sent only to the app's own package, so only its receivers get the registration.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.REGISTRATION")
                .setPackage(app.getPackageName()).putExtra("registration_id", "c2dm-token"));
        // Runs the main looper so the receiver and any work it posts complete before the checks.
        shadowOf(getMainLooper()).idle();
        String device = Pushwoosh.getInstance().getHwid();
        // The registration request embeds the Pushwoosh hardware id and the token in its path;
        // server.request picks the recorded request matching the prefix.
        assertEquals("/Push/RegisterPushDevice/" + device + "/3/0,c2dm-token", server.request("/Push/").getPath());
        assertEquals(device, PrefsManager.getInstance().getStringSharedPreferences("DEVICE_ID"));
        assertEquals("c2dm-token", PrefsManager.getInstance().getStringSharedPreferences("REGISTRATION_ID"));
    }

    @Test
    public void matchAlarmWhenDuePostsTheMatchNotification() throws Exception {
        // Fifteen minutes ahead, 900000 ms after now.
        long kickOff = System.currentTimeMillis() + 15 * 60 * 1000;
        OneAlarmManager.setMatchAboutToStartAlarm(app, kickOff, 2002, "Home United - Guest City starts soon");
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
        // The alarm is a wake-up alarm set at exactly the kick-off time.
        assertEquals(kickOff, alarm.getTriggerAtMs());

        // Fires the alarm's PendingIntent at once instead of waiting out the clock.
        alarm.operation.send();
        shadowOf(getMainLooper()).idle();
        // The notification is posted with id 1001 and the match text as its body.
        Notification n = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1001);
        assertEquals("Home United - Guest City starts soon", n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
    }
}
