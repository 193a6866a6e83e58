package com.melviren;

import android.content.Intent;
import android.widget.ListView;

import com.melviren.data.entities.NavDrawerItem;
import com.melviren.ui.screens.main.MainActivity;
import com.melviren.utils.PrefsManager;
import com.syterio.one.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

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
        PrefsManager.getInstance().setLongSharedPreferences("Time", System.currentTimeMillis());
        Intent next = TestServer.boot(TestServer.launchIntent());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = TestServer.startMain(TestServer.launchIntent());
        ListView drawer = main.findViewById(R.id.right_drawer);
        assertEquals("Home", ((NavDrawerItem) drawer.getAdapter().getItem(0)).getTitleAccordingToType());
    }
}
