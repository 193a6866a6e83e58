/*
 * Base for activities that react to a local show-ads broadcast. While the activity is started,
 * each such broadcast shows an interstitial ad and reports a return-from-background page view.
 * When the activity is a MainActivity and the intent's moveToFirstPage extra is true, it also
 * selects item 0. Each startActivityForResult clears GameDetailFragment.isShow, and destruction
 * clears MainActivity's active fragment before the superclass tears down.
 */
package com.melviren.ui.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.melviren.ui.screens.live_list.game_details.GameDetailFragment;
import com.melviren.ui.screens.main.MainActivity;
import com.melviren.ui.screens.recommended_videos.base.RecommendedVideosContract;
import com.melviren.utils.AnalyticsReporter;
import com.melviren.utils.L;
import com.melviren.utils.adutils.ADUtilsAndLinks;

public abstract class MainActivityExtend extends VideosBaseActivity {

    protected String TAG = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set after super.onCreate, so the tag names the concrete subclass rather than this base.
        TAG = getClass().getSimpleName();
        L.f("OnCreate of " + TAG);
    }



    @Override
    protected void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so broadcasts sent while the activity
        // is stopped are not received.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                refreshActionReceiver,
                new IntentFilter("LOCAL_BROADCAST_SHOW_ADS"));

    }

    @Override
    protected void onStop() {
        super.onStop();
        LocalBroadcastManager.getInstance(this).unregisterReceiver(refreshActionReceiver);
    }


    private BroadcastReceiver refreshActionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            ADUtilsAndLinks.showInterstitialAd(MainActivityExtend.this,"YOUR_AD_UNIT_ID", "https://www.sportsnews.example/");

            AnalyticsReporter.reportPage(MainActivityExtend.this, "/ONE/BackFromBackground");

            // Only MainActivity has selectItem; any other subclass just gets the ad and the
            // report.
            if (MainActivityExtend.this instanceof MainActivity) {
                if (intent.getBooleanExtra("moveToFirstPage", false))
                    ((MainActivity) MainActivityExtend.this).selectItem(0, false);
            }
        }
    };


    //this class should implement
    abstract public RecommendedVideosContract.Presenter getPresenter();



    //reset the game detail flag whenever another activity is started
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        super.startActivityForResult(intent, requestCode);
        if (GameDetailFragment.isShow)
            GameDetailFragment.isShow = false;
    }

    @Override
    protected void onDestroy() {

        // Cleared before super.onDestroy, so the static no longer holds a fragment once this
        // activity is gone.
        MainActivity.setActiveFragment(null);

        super.onDestroy();
    }
}
