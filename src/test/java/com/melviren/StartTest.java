package com.melviren;

import android.app.Application;
import android.content.Intent;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import com.melviren.ui.screens.boot.BootActivity;
import com.melviren.ui.screens.main.MainActivity;
import com.melviren.utils.PrefsManager;
import com.syterio.one.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    private final TestServer server = new TestServer();

    @Before
    public void setUp() throws Exception {
        server.start();
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    @Test
    public void startLoadsParamsAndOpensMainWithTheDrawerTabs() {
        Application app = RuntimeEnvironment.getApplication();
        PrefsManager.getInstance().setLongSharedPreferences("Time", System.currentTimeMillis());
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Robolectric.buildActivity(BootActivity.class, launch).setup();
        TestServer.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent next = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        ListView drawer = main.findViewById(R.id.right_drawer);
        assertEquals("Home", ((com.melviren.data.entities.NavDrawerItem) drawer.getAdapter().getItem(0)).getTitleAccordingToType());
    }
}
