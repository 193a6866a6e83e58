/*
 * Delivers data messages to the app's FCM service, found through the manifest, and checks the
 * notification it posts through Robolectric's shadow NotificationManager. The tests replay that
 * notification's content intent through TestServer.startMain and wait for MainActivity's active
 * fragment to become the expected screen. Other requests are checked by path on the TestServer,
 * which is started and stopped around each test: the read report for a tab push, and device
 * registration for a new token.
 */
package com.melviren.notifications;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.melviren.TestServer;
import com.melviren.constants.Constants;
import com.melviren.data.entities.firstpage.Article;
import com.melviren.ui.screens.boot.BootActivity;
import com.melviren.ui.screens.live_list.game_details.GameDetailFragment;
import com.melviren.ui.screens.main.MainActivity;
import com.melviren.ui.screens.recommended_videos.vod.VodListFragment;
import com.melviren.ui.screens.table.TableSelectionFragment;
import com.pushwoosh.Pushwoosh;
import com.syterio.one.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.file.Files;
import java.util.List;

import androidx.fragment.app.Fragment;
import okhttp3.mockwebserver.MockResponse;
import okio.Buffer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages become notifications that open their screen; new tokens register the device. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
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

    /** The one service the manifest gives FCM's messages to, built as the system builds it. */
    @SuppressWarnings("unchecked")
    private FirebaseMessagingService messagingService() throws Exception {
        // Resolves the services in this package that handle the MESSAGING_EVENT action. Exactly
        // one must match, or the test fails.
        List<ResolveInfo> services = app.getPackageManager().queryIntentServices(
                new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName()), 0);
        assertEquals(1, services.size());
        // The cast is unchecked because the class comes from a name in the manifest.
        Class<? extends FirebaseMessagingService> cls = (Class<? extends FirebaseMessagingService>) Class.forName(services.get(0).serviceInfo.name);
        // create() runs the service's onCreate before it is handed back.
        return Robolectric.buildService(cls).create().get();
    }

    private Notification push(String u) throws Exception {
        return push(u, null);
    }

    /** Delivers a data message with the routing JSON u (and image URL b) and returns the notification it posts. */
    private Notification push(String u, String image) throws Exception {
        Bundle data = new Bundle();
        // A null image leaves "b" absent in effect, so no image is fetched.
        data.putString("b", image);
        data.putString("from", "sender");
        // In Java this is a literal backslash followed by n. The posted title shows a real line
        // break, so the app turns that escape into a newline.
        data.putString("title", "Goal\\nFinal");
        // "p" later comes back as notificationid=77 in the read report.
        data.putString("p", "77");
        data.putString("u", u);
        messagingService().onMessageReceived(new RemoteMessage(data));
        TestServer.waitUntil(() -> !shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications().isEmpty());
        List<Notification> posted = shadowOf(app.getSystemService(NotificationManager.class)).getAllNotifications();
        // push() expects exactly one notification, so callers must clear earlier ones before
        // pushing again.
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    private static Fragment shown(Class<?> screen) {
        // The active fragment is read from MainActivity's static accessor. Waiting also for
        // isResumed() avoids matching a fragment that is not yet shown.
        TestServer.waitUntil(() -> screen.isInstance(MainActivity.getsActiveFragment()) && MainActivity.getsActiveFragment().isResumed());
        return MainActivity.getsActiveFragment();
    }

    @Test
    public void articlePushPostsANotificationWhoseTapOpensTheArticle() throws Exception {
        // The app ran before with params that give the article share URL.
        String params = new String(Files.readAllBytes(TestServer.CONTENT.resolve("config/mobile/appparams.droid.xml")), "UTF-8");
        // The push article-URL template is inserted before TabsOrder. Its ___ARTICLEID___ and
        // ___LEAGUEID___ become 1234 and 11 from the routing JSON, as the share text below checks.
        server.overrides.put("/config/mobile/appparams", TestServer.xml(params.replace("<TabsOrder>",
                "<ArticleURLForPush>http://www.sportsnews.example/article/___ARTICLEID___?league=___LEAGUEID___</ArticleURLForPush><TabsOrder>")));
        TestServer.boot(TestServer.launchIntent());

        // Serves a short non-empty body for the image path so that the notification gets an image
        // drawable.
        server.overrides.put("/img/", new MockResponse().setBody(new Buffer().write(new byte[]{(byte) 0x89, 'P', 'N', 'G'})));
        Notification n = push("{\"Article\":\"1234\",\"League\":\"11\",\"Category\":\"2\",\"Player\":\"0\",\"Team\":\"3\"}",
                server.server.url("/img/goal.png").toString());
        // The notification must use this channel, and the channel itself must have been created.
        assertEquals("one_push_notification", n.getChannelId());
        assertNotNull(app.getSystemService(NotificationManager.class).getNotificationChannel("one_push_notification"));
        // Inflates the big RemoteViews into a throwaway parent so that its views can be inspected
        // and clicked.
        View big = n.bigContentView.apply(app, new FrameLayout(app));
        assertEquals(R.layout.notification_big, n.bigContentView.getLayoutId());
        assertEquals("Goal\nFinal", ((TextView) big.findViewById(R.id.notification_big_title)).getText().toString());
        assertNotNull(((ImageView) big.findViewById(R.id.notification_big_image)).getDrawable());
        big.findViewById(R.id.notification_big_share).performClick();
        // The started activity wraps the share intent in EXTRA_INTENT. The text ends with the
        // title, a blank line and the filled-in article URL.
        Intent share = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("Goal\nFinal\n\nhttp://www.sportsnews.example/article/1234?league=11"));

        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        // A tap starts BootActivity, and startMain then carries that intent through to
        // MainActivity.
        assertEquals(BootActivity.class.getName(), tap.getComponent().getClassName());
        MainActivity main = TestServer.startMain(tap);
        TestServer.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("ARTICLE") != null);
        // The article fragment is found by its "ARTICLE" tag and gets the article as a
        // serializable argument.
        Article article = (Article) main.getSupportFragmentManager().findFragmentByTag("ARTICLE").getArguments().getSerializable("Article");
        assertEquals("1234", article.getId());
    }

    @Test
    public void matchAndVideoPushesOpenTheGameAndTheVodTabOnThatVideo() throws Exception {
        TestServer.startMain(shadowOf(push("{\"Match\":\"2002\"}").contentIntent).getSavedIntent());
        shown(GameDetailFragment.class);
        // The match id is read from a static field on GameDetailFragment, not from the fragment's
        // arguments.
        assertEquals("2002", GameDetailFragment.gameId);

        // Clears the first notification so that push() again finds exactly one.
        app.getSystemService(NotificationManager.class).cancelAll();
        TestServer.startMain(shadowOf(push("{\"Video\":\"3002\"}").contentIntent).getSavedIntent());
        // The video id reaches the VOD list as its FIRST_VIDEO_ID argument.
        assertEquals("3002", shown(VodListFragment.class).getArguments().getString(VodListFragment.FIRST_VIDEO_ID));
    }

    @Test
    public void openingATabPushReportsItReadAndOpensTheTab() throws Exception {
        Constants.setPushWooshDeviceID(null); // a new process: no registration has answered yet
        TestServer.startMain(shadowOf(push("{\"Tab\":\"Table\"}").contentIntent).getSavedIntent());
        // The hwid comes from Pushwoosh, and the trailing 77 is the "p" value of the message.
        assertEquals("/Push/ReadNotification/" + Pushwoosh.getInstance().getHwid() + "/3/0,0?notificationid=77",
                server.request("/Push/ReadNotification/").getPath());
        shown(TableSelectionFragment.class);
    }

    @Test
    public void newTokenRegistersTheDeviceIdAndTokenWithThePushService() throws Exception {
        // The token's ':' and '/' are percent-encoded in the registration path, as %3A and %2F.
        messagingService().onNewToken("tok:1/2");
        assertEquals("/Push/RegisterPushDevice/" + Pushwoosh.getInstance().getHwid() + "/3/0,tok%3A1%2F2",
                server.request("/Push/").getPath());
    }
}
