/*
 * Robolectric tests of the app start, each run against a TestServer started before and stopped
 * after every test. Most tests change the app-params answer through server.overrides, either by
 * editing the sample appparams.droid.xml text or by replacing it with an error. They then boot
 * BootActivity with the launcher intent, after setting the "Time" preference to now. Assertions
 * look at the dialog the boot shows, at the intents the app queues on the shadow application, and
 * at MainActivity's drawer and fragments.
 */
package com.melviren;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.melviren.application.MyApplication;
import com.melviren.data.entities.NavDrawerItem;
import com.melviren.ui.screens.boot.BootActivity;
import com.melviren.ui.screens.main.MainActivity;
import com.melviren.ui.screens.table.TableSelectionFragment;
import com.melviren.utils.PrefsManager;
import com.syterio.one.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;

import okhttp3.mockwebserver.MockResponse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
    /**
     * TestServer matches override keys as a case-insensitive prefix of the request path, so this
     * key also catches the request with any query string after it.
     */
    private static final String PARAMS = "/config/mobile/appparams";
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

    /**
     * Read anew on each call, so every test edits its own copy of the text while the sample file
     * stays as it is.
     */
    private static String params() throws Exception {
        return new String(Files.readAllBytes(TestServer.CONTENT.resolve("config/mobile/appparams.droid.xml")), "UTF-8");
    }

    /** Boots the app past the team-alert promo and returns the dialog the start shows. */
    private Dialog bootToDialog() {
        PrefsManager.getInstance().setLongSharedPreferences("Time", System.currentTimeMillis());
        Robolectric.buildActivity(BootActivity.class, TestServer.launchIntent()).setup();
        // Waits for whichever dialog the start shows; callers tell the update and retry dialogs
        // apart by their views.
        TestServer.waitUntil(() -> ShadowDialog.getLatestDialog() != null);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void startLoadsParamsAndOpensMainWithTheDrawerTabs() {
        PrefsManager.getInstance().setLongSharedPreferences("Time", System.currentTimeMillis());
        // boot only returns the intent BootActivity queued; startMain below runs a second boot and
        // actually builds MainActivity from that intent.
        Intent next = TestServer.boot(TestServer.launchIntent());
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        MainActivity main = TestServer.startMain(TestServer.launchIntent());
        ListView drawer = main.findViewById(R.id.right_drawer);
        assertEquals("Home", ((NavDrawerItem) drawer.getAdapter().getItem(0)).getTitleAccordingToType());
    }

    @Test
    public void versionBelowMinimumStopsAtAnUpdateDialogWithoutSkip() throws Exception {
        // String.replace changes nothing if the tag text differs, so this edit relies on the
        // sample file containing exactly "<MinimumVersion>100<".
        server.overrides.put(PARAMS, TestServer.xml(params().replace("<MinimumVersion>100<", "<MinimumVersion>558<")));
        Dialog dialog = bootToDialog();
        // The hidden close button leaves no way to skip, and the empty intent queue shows the
        // start has not moved on past the boot.
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_button_close).getVisibility());
        assertNull(shadowOf(app).getNextStartedActivity());
        dialog.findViewById(R.id.dialog_button_update).performClick();
        // The update button queues one ACTION_VIEW intent; the following null check shows no
        // MainActivity start comes after it.
        assertEquals(Intent.ACTION_VIEW, shadowOf(app).getNextStartedActivity().getAction());
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void versionBelowOptionalMinimumCanBeSkippedToMain() throws Exception {
        server.overrides.put(PARAMS, TestServer.xml(params().replace("<OptionalMinimumVersion>100<", "<OptionalMinimumVersion>558<")));
        Dialog dialog = bootToDialog();
        dialog.findViewById(R.id.dialog_button_close).performClick();
        // Skipping must store a positive UpdateTime; getLongSharedPreferences returns -1 for a key
        // that was never written.
        assertTrue(PrefsManager.getInstance().getLongSharedPreferences("UpdateTime") > 0);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void paramsErrorShowsRetryAndRetryOpensMain() {
        // Every params request gets a 500, which the boot answers with the internet_error retry
        // dialog checked below.
        server.overrides.put(PARAMS, new MockResponse().setResponseCode(500));
        Dialog dialog = bootToDialog();
        assertEquals(app.getString(R.string.internet_error), ((TextView) dialog.findViewById(R.id.dialog_tv)).getText().toString());
        // Clearing the override before the tap makes the retried request get the real sample file,
        // so the retry can succeed.
        server.overrides.clear();
        dialog.findViewById(R.id.dialog_button).performClick();
        // The retry goes back to the network, so the queued start is awaited rather than read
        // right after the click.
        TestServer.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void drawerTabAfterADroppedEntryOpensItsOwnScreen() throws Exception {
        String params = params();
        // Cuts out the first TabData block, opening through closing tag, and places a copy with
        // the ID Soon right after it, so the drawer gets one more entry.
        String mainTab = params.substring(params.indexOf("<TabData>"), params.indexOf("</TabData>") + "</TabData>".length());
        server.overrides.put(PARAMS, TestServer.xml(params.replace(mainTab, mainTab + mainTab.replace("<ID>Main</ID>", "<ID>Soon</ID>"))));
        MainActivity main = TestServer.startMain(TestServer.launchIntent());
        ListView drawer = main.findViewById(R.id.right_drawer);
        int tables = 0;
        while (!"Tables".equals(((NavDrawerItem) drawer.getAdapter().getItem(tables)).getTitleAccordingToType())) tables++;
        // The assertion below holds only if the drawer's click maps this position to the same item
        // the adapter shows there.
        drawer.performItemClick(drawer.getAdapter().getView(tables, null, drawer), tables, tables);
        // getsActiveFragment is static and may be set before the fragment is attached, so the wait
        // also requires isAdded.
        TestServer.waitUntil(() -> MainActivity.getsActiveFragment() != null && MainActivity.getsActiveFragment().isAdded());
        assertTrue(MainActivity.getsActiveFragment() instanceof TableSelectionFragment);
    }

    @Test
    public void shutdownFinishesTheActivities() {
        MainActivity main = TestServer.startMain(TestServer.launchIntent());
        // Waiting for the MAIN_LIST fragment makes the shutdown act on a fully started main
        // screen.
        TestServer.waitUntil(() -> main.getSupportFragmentManager().findFragmentByTag("MAIN_LIST") != null);
        // The shutdown is triggered through the static application instance, and the test passes
        // once the MainActivity it started is finishing.
        MyApplication.instance.preformShutDown();
        TestServer.waitUntil(main::isFinishing);
    }
}
