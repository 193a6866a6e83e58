/*
 * Builds a browsable VIEW intent for a VOD URL and checks that the manifest routes it to
 * BootActivity. It then starts the app with that intent and reads the shown fragment through
 * MainActivity.getsActiveFragment.
 */
package com.melviren.boot;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;

import com.melviren.TestServer;
import com.melviren.ui.screens.boot.BootActivity;
import com.melviren.ui.screens.main.MainActivity;
import com.melviren.ui.screens.recommended_videos.vod.VodListFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

/** A video link opens the VOD tab on that video. */
@RunWith(RobolectricTestRunner.class)
public class VideoDeepLinkTest {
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
    public void vodLinkOpensTheVodTabOnThatVideo() {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("https://www.sports-news.example/mobile/vod?id=3002"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // resolveActivity goes by the manifest's intent filters, so this fails if the link no
        // longer matches one of BootActivity's filters.
        assertEquals(BootActivity.class.getName(), app.getPackageManager().resolveActivity(link, 0).activityInfo.name);
        TestServer.startMain(link);
        // Waits for the fragment to be both active and resumed, so its arguments are set and it is
        // on screen.
        TestServer.waitUntil(() -> MainActivity.getsActiveFragment() instanceof VodListFragment && MainActivity.getsActiveFragment().isResumed());
        // The video id is the link's id query parameter.
        assertEquals("3002", MainActivity.getsActiveFragment().getArguments().getString(VodListFragment.FIRST_VIDEO_ID));
    }
}
