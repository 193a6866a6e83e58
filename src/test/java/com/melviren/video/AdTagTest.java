/*
 * Checks the ad tags built by AdTagProvider and that an ad-free URL gets none. Every expected tag
 * is UNIT, then the category part, then SUFFIX. An empty category id gives "general", "11" gives
 * "sport.article" with the URL-encoded article link, and audience segments from
 * MyApplication.welredor are added as cust_params. The static audience object is swapped for a
 * stub only inside a try block, so later tests get the original back.
 */
package com.melviren.video;


import com.melviren.TestServer;
import com.melviren.application.MyApplication;
import com.melviren.ui.screens.main.MainActivity;
import com.melviren.ui.screens.recommended_videos.recommended_videos.RecommendedVideosActivity;
import com.melviren.ui.video.VideoHelper;
import com.melviren.ui.video.exo_player.AdTagProvider;
import com.welredor.android.Welredor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.List;

import com.google.android.exoplayer2.MediaItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class AdTagTest {
    private static final String UNIT = "https://pubads.g.doubleclick.net/gampad/ads?iu=/NETWORK_CODE/Network.video/video.one/android/video.one.";
    /**
     * The fixed tail every expected tag ends with.
     */
    private static final String SUFFIX = "&tfcd=0&npa=0&sz=640x360%7C640x480&gdfp_req=1&output=vast&unviewed_position_start=1&env=vp&impl=s&correlator=";
    private TestServer server;

    @Before
    public void setUp() throws Exception {
        server = new TestServer().start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void tagNamesTheCategoryTheArticleAndTheAudienceSegments() {
        // An empty category id gives "general" and no description_url, even though an article URL
        // is passed.
        assertEquals(UNIT + "general" + SUFFIX, AdTagProvider.getAdUrlByCategoryId("", "https://www.sportsnews.example/a/1").toString());
        // Category "11" maps to "sport.article" and adds the article URL as description_url,
        // URL-encoded (":" as %3A, "/" as %2F).
        assertEquals(UNIT + "sport.article&description_url=https%3A%2F%2Fwww.sportsnews.example%2Fa%2F1" + SUFFIX,
                AdTagProvider.getAdUrlByCategoryId("11", "https://www.sportsnews.example/a/1").toString());
        Welredor audience = MyApplication.welredor;
        // A stub returning segments 12 and 34 replaces the shared static, so the tag's audience
        // part is known in advance.
        MyApplication.welredor = new Welredor(RuntimeEnvironment.getApplication()) {
            @Override
            public List<Integer> getCurrentSegments() {
                return Arrays.asList(12, 34);
            }
        };
        try {
            // Null arguments still give "general"; the segments join as welredor=12,34, encoded as
            // %3D and %2C.
            assertEquals(UNIT + "general&cust_params=welredor%3D12%2C34" + SUFFIX, AdTagProvider.getAdUrlByCategoryId(null, null).toString());
        } finally {
            // Restored in finally so a failed assertion can't leave the stub in place for other
            // tests.
            MyApplication.welredor = audience;
        }
    }

    @Test
    public void adFreeUrlPlaysWithoutAnAdTag() {
        MainActivity main = TestServer.startMain(TestServer.launchIntent());
        String url = "http://127.0.0.1/video/live.m3u8?ad=0";
        // The ad=0 URL must play on the recommended-videos screen without any ad setup.
        VideoHelper.playVideo(main, url, null, RecommendedVideosActivity.class);
        RecommendedVideosActivity screen = RecommendedVideosTest.openStarted();
        TestServer.waitUntil(() -> RecommendedVideosTest.playing(screen) != null);
        MediaItem item = RecommendedVideosTest.playing(screen);
        assertEquals(url, item.playbackProperties.uri.toString());
        // The MediaItem for that URL carries no ads configuration.
        assertNull(item.playbackProperties.adsConfiguration);
    }
}
