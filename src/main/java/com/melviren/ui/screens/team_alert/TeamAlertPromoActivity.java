/*
 * Shows a one-time screen where the user picks which teams to get push alerts for. A fixed list of
 * six teams, all preselected, backs a TeamAlertPromoAdapter whose switches write each choice into
 * its TeamAlert. Confirm sends a subscribe or unsubscribe call for each team on a background
 * thread. Confirm and "not interesting" store 0 under the "Time" preference, while "remind me
 * later" stores the current time. Each button, the footer row and back end the screen by starting
 * MainActivity and finishing.
 */
package com.melviren.ui.screens.team_alert;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.melviren.data.entities.FlowRequest;
import com.melviren.data.entities.TeamAlert;
import com.melviren.network.providers.PushNotificationsProvider;
import com.melviren.ui.screens.main.MainActivity;
import com.melviren.utils.AnalyticsReporter;
import com.melviren.utils.PrefsManager;
import com.syterio.one.R;

import java.util.ArrayList;

public class TeamAlertPromoActivity extends Activity implements View.OnClickListener {
    private static final String TAG = "TeamAlertPromoActivity";
    private TeamAlertPromoAdapter mAdapter;
    private ListView mAlertList;
    private TextView mConfirm;
    private TextView mNotInterestingTextView;
    private TextView mRemindMeLaterTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_alert_promo);
        findViews();
        initializeListView();
        AnalyticsReporter.reportPage(this, "/ONE/OneTimeNotification");
    }

    private void findViews() {
        this.mRemindMeLaterTextView = (TextView) findViewById(R.id.alert_fragment_tv_remind_me_later);
        // ORs bit 8 into the existing paint flags, so flags already set on the text are kept.
        this.mRemindMeLaterTextView.setPaintFlags(this.mRemindMeLaterTextView.getPaintFlags() | 8);
        this.mNotInterestingTextView = (TextView) findViewById(R.id.alert_fragment_tv_not_interesting);
        this.mNotInterestingTextView.setPaintFlags(this.mNotInterestingTextView.getPaintFlags() | 8);
        this.mConfirm = (TextView) findViewById(R.id.alert_fragment_confirm_btn);
        this.mAlertList = (ListView) findViewById(R.id.alert_fragment_list_view);
    }

    public void onClick(View v) {
        // Ids outside these three cases fall through as well, so every click routed here ends in
        // goToMainActivity(false).
        switch (v.getId()) {
            case R.id.alert_fragment_confirm_btn:
                confirmTeams();
                break;
            case R.id.alert_fragment_tv_not_interesting:
                dontShowAgain();
                break;
            case R.id.alert_fragment_tv_remind_me_later:
                remindMeLater();
                break;
        }
        goToMainActivity(false);
    }

    private void goToMainActivity(boolean chooseAnotherTeam) {
        Intent i = new Intent(this, MainActivity.class);
        if (chooseAnotherTeam) {
            // A static field, so the value stays set after this activity finishes.
            FlowRequest.sNotificationTabName = "Alerts";
        }
        startActivity(i);
        // finish() removes this screen, so pressing back from MainActivity does not return to it.
        finish();
    }

    private void confirmTeams() {
        new Thread(new Runnable() {
            public void run() {
                // Reads the same list the adapter's switches change, so it holds the selections
                // made before Confirm was tapped.
                ArrayList<TeamAlert> teamsArray = TeamAlertPromoActivity.this.mAdapter.getUpdatedArray();
                for (int i = 0; i < teamsArray.size(); i++) {
                    try {
                        // Waits 5000 ms before each call, so with six teams the first request goes
                        // out after about 5 s and the last after about 30 s. The thread keeps
                        // running after this activity finishes.
                        Thread.sleep(5000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    // Selected teams are subscribed and unselected ones unsubscribed, so each team
                    // in the list gets exactly one call.
                    boolean addAlert = teamsArray.get(i).getIsSelected();
                    int teamID = teamsArray.get(i).getTeamId();
                    if (addAlert) {
                        PushNotificationsProvider.addTeamSubscription(teamID);
                    } else {
                        PushNotificationsProvider.removeTeamSubscription(teamID);
                    }
                }
            }
        }).start();
        // Runs at once on the UI thread, without waiting for the subscription thread.
        dontShowAgain();
    }

    private void dontShowAgain() {
        // Stores 0, while remindMeLater stores the current time under the same key.
        long time = 0;
        PrefsManager.getInstance().setLongSharedPreferences("Time", time);
    }

    private void remindMeLater() {
        PrefsManager.getInstance().setLongSharedPreferences("Time", System.currentTimeMillis());
    }

    private ArrayList<TeamAlert> getTeams() {
        ArrayList<TeamAlert> teamsArray = new ArrayList<>();
        Resources resources = getResources();
        // Each team starts selected; the second argument is the id later read by getTeamId for
        // subscriptions and logo URLs.
        teamsArray.add(new TeamAlert(resources.getString(R.string.maccabi_tel_aviv), 3, true));
        teamsArray.add(new TeamAlert(resources.getString(R.string.maccabi_haifa), 4, true));
        teamsArray.add(new TeamAlert(resources.getString(R.string.beitar_jerusalem), 2, true));
        teamsArray.add(new TeamAlert(resources.getString(R.string.hapoel_tel_aviv), 5, true));
        teamsArray.add(new TeamAlert(resources.getString(R.string.barcelona), 135, true));
        teamsArray.add(new TeamAlert(resources.getString(R.string.real_madrid), 134, true));
        return teamsArray;
    }

    private void initializeListView() {
        ArrayList<TeamAlert> teamsArray = getTeams();
        this.mAdapter = new TeamAlertPromoAdapter(this, teamsArray);
        this.mRemindMeLaterTextView.setOnClickListener(this);
        this.mNotInterestingTextView.setOnClickListener(this);
        this.mConfirm.setOnClickListener(this);
        // Added before setAdapter below, because older ListView versions reject a footer added
        // after an adapter is set.
        this.mAlertList.addFooterView(View.inflate(this, R.layout.choose_another_team_alert_promo_footer, null));
        this.mAlertList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            // Only the footer position triggers an action here; with six teams the rows are
            // positions 0 to 5 and the footer is 6, which equals getCount().
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The footer sits right after the last team row
                if (position == TeamAlertPromoActivity.this.mAdapter.getCount()) {
                    TeamAlertPromoActivity.this.goToMainActivity(true);
                    TeamAlertPromoActivity.this.dontShowAgain();
                }
            }
        });
        this.mAlertList.setAdapter(this.mAdapter);
    }

    public void onBackPressed() {
        // super finishes the activity, then MainActivity is started so back still lands there.
        super.onBackPressed();
        goToMainActivity(false);
    }
}
