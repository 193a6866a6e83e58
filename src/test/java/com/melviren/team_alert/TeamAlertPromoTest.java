/*
 * Covers the team-alert promo shown on first run: TestServer.boot reports which screen launch
 * would open, and promo asserts that it is the promo and then builds it. Confirming sends one
 * subscription call per listed team, and either choice then opens the main screen. The
 * instrumented classes read the looper's clock, so idleFor lets days pass inside a test and shows
 * when the promo returns. setUp resets the stored time so every test starts as a first run.
 */
package com.melviren.team_alert;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import androidx.appcompat.widget.SwitchCompat;

import com.melviren.TestServer;
import com.melviren.ui.screens.main.MainActivity;
import com.melviren.ui.screens.team_alert.TeamAlertPromoActivity;
import com.melviren.utils.PrefsManager;
import com.pushwoosh.Pushwoosh;
import com.syterio.one.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The team-alert promo of the first run. */
@RunWith(RobolectricTestRunner.class)
// Both time the promo with System.currentTimeMillis: instrumented, it follows the looper's clock, so a week can pass.
@Config(instrumentedPackages = {"com.melviren.utils.OneRulesHelper", "com.melviren.ui.screens.team_alert.TeamAlertPromoActivity"})
public class TeamAlertPromoTest {
    private final TestServer server = new TestServer();
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        server.start();
        PrefsManager.getInstance().setLongSharedPreferences("Time", -1); // never stored: the first run
    }

    @After
    public void tearDown() throws Exception {
        server.stop();
    }

    private static String nextScreen() {
        // Returns the class name of the screen a fresh launch would open next.
        return TestServer.boot(TestServer.launchIntent()).getComponent().getClassName();
    }

    private static TeamAlertPromoActivity promo() {
        Intent next = TestServer.boot(TestServer.launchIntent());
        assertEquals(TeamAlertPromoActivity.class.getName(), next.getComponent().getClassName());
        // Builds the promo with the very intent boot produced, so any extras it carries reach the
        // activity.
        return Robolectric.buildActivity(TeamAlertPromoActivity.class, next).setup().get();
    }

    private void assertOpensMain() {
        // Pops the next started activity, so each call checks a new launch.
        assertEquals(MainActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void confirmSubscribesTheTeamsLeftOnAndUnsubscribesTheOthers() throws Exception {
        TeamAlertPromoActivity promo = promo();
        ListView teams = promo.findViewById(R.id.alert_fragment_list_view);
        assertEquals(6 + 1, teams.getAdapter().getCount()); // and the choose-another-team footer
        // Builds a row view for position 0 outside the list; clicking it switches its toggle off.
        View first = teams.getAdapter().getView(0, null, teams);
        first.performClick();
        assertFalse(((SwitchCompat) first.findViewById(R.id.alert_promo_toggle_button)).isChecked());
        promo.findViewById(R.id.alert_fragment_confirm_btn).performClick();
        assertOpensMain();

        String device = Pushwoosh.getInstance().getHwid();
        Set<String> calls = new HashSet<>();
        // One call per team, six in all; the device id is replaced with "D" so the expected paths
        // don't depend on the hardware id, and a set ignores the order of the calls.
        for (int i = 0; i < 6; i++) calls.add(server.request("/Push/").getPath().replace(device, "D"));
        // Five adds for the teams left on and one remove for the team switched off.
        assertEquals(new HashSet<>(Arrays.asList("/Push/RemoveTeamSubscription/D/3/3,0", "/Push/AddTeamSubscription/D/3/4,0",
                "/Push/AddTeamSubscription/D/3/2,0", "/Push/AddTeamSubscription/D/3/5,0", "/Push/AddTeamSubscription/D/3/135,0",
                "/Push/AddTeamSubscription/D/3/134,0")), calls);
        // After confirming, a new launch goes straight to the main screen.
        assertEquals(MainActivity.class.getName(), nextScreen());
    }

    @Test
    public void remindLaterOffersTheTeamsAgainAfterAWeekNotInterestedNeverAgain() {
        promo().findViewById(R.id.alert_fragment_tv_remind_me_later).performClick();
        assertOpensMain();
        // A week less one minute is still too soon, so launch opens the main screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofDays(7).minusMinutes(1));
        assertEquals(MainActivity.class.getName(), nextScreen());
        // Two more minutes passes the week, so the next promo call must find the promo offered
        // again.
        shadowOf(getMainLooper()).idleFor(Duration.ofMinutes(2));

        promo().findViewById(R.id.alert_fragment_tv_not_interesting).performClick();
        assertOpensMain();
        // After "not interested", even thirty days later launch still opens the main screen.
        shadowOf(getMainLooper()).idleFor(Duration.ofDays(30));
        assertEquals(MainActivity.class.getName(), nextScreen());
    }
}
