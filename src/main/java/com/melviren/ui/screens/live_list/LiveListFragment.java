/*
 * Hosts the live-games screen as a pager of three tabs that are switched only by the tab buttons,
 * not by swiping. A LiveGamesUpdater polls for games and pushes each result to every tab through
 * the pager adapter. Polling first starts when the tab fragments are created, restarts when a tab
 * calls refreshData, stops in onStop and onDetach, and resumes in onResume.
 */
package com.melviren.ui.screens.live_list;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.melviren.application.AppParamsManager;
import com.melviren.ui.custom.CustomViewPager;
import com.melviren.ui.custom.TabFragmentCreationListener;
import com.melviren.ui.screens.main_list.MainListExtend;
import com.melviren.utils.DialogHelper;
import com.melviren.utils.LiveGamesUpdater;
import com.melviren.utils.LiveListTabsHelper;
import com.syterio.one.R;

public class LiveListFragment extends MainListExtend {


    private static final String TAG = "LiveListFragment";
    private CustomViewPager mTabsViewPager;
    private LiveListFragmentPagerAdapter adapter;

    private LiveGamesUpdater mLiveGamesUpdater;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_live_list, container, false);

        initViews(view);
        initTabs(view);
        initViewPagerWithFragments();

        return view;
    }

    private void initViews(View view) {
        mTabsViewPager = (CustomViewPager) view.findViewById(R.id.fragment_live_list_viewpager);
    }

    private void initViewPagerWithFragments() {
        mTabsViewPager.setPagingEnabled(false);
        // With three pages, this limit keeps every tab instantiated, so each one held by the
        // adapter stays able to receive data.
        mTabsViewPager.setOffscreenPageLimit(3);
        adapter = new LiveListFragmentPagerAdapter(getChildFragmentManager());
        // Polling waits until the tab fragments exist, because the first result is passed straight
        // to them.
        mTabsViewPager.addOnPageChangeListener(new TabFragmentCreationListener() {
            @Override
            public void onTabFragmentsCreated() {
                startLiveGamesUpdater();
            }
        });
        mTabsViewPager.setAdapter(adapter);
        mTabsViewPager.setVisibility(View.VISIBLE);
    }

    private void initTabs(View view) {
        new LiveListTabsHelper(view, new LiveListTabsHelper.OnClickedTabsListener() {
            @Override
            public void onTodayGameClicked() {
                mTabsViewPager.setCurrentItem(0, false);
            }

            @Override
            public void onActiveGamesClicked() {
                mTabsViewPager.setCurrentItem(1, false);
            }

            @Override
            public void onChooseLeagueClicked() {
                mTabsViewPager.setCurrentItem(2, false);
                // The pager is already on page 2 here, so this runs the league tab's back handling
                // each time that tab is chosen.
                adapter.handleOnBackPressed(mTabsViewPager);
            }
        });
    }

    /**
     * Starts or restarts {@link #mLiveGamesUpdater}, which refreshes the games every
     * {@link AppParamsManager#getCountDownThread()} and passes the result to all children tabs.
     * Shows an error dialog when no data is received.
     */
    public void startLiveGamesUpdater() {
        if (getActivity() == null) return;
        // A running updater is restarted rather than replaced, so repeated calls never create a
        // second timer.
        if (mLiveGamesUpdater != null && !mLiveGamesUpdater.isTimerStopped()) {
            mLiveGamesUpdater.restart();
            return;
        }

        // The interval from the app params is truncated to int.
        int countDownThread = (int) AppParamsManager.getInstance().getCountDownThread();
        mLiveGamesUpdater = new LiveGamesUpdater(countDownThread, newData -> {
            if (newData != null) {
                adapter.passGamesDataToFragmentsTabs(newData);
            } else {
                // Tabs receive null on failure, so they must accept a null list.
                adapter.passGamesDataToFragmentsTabs(null);
                if (getActivity() != null) {
                    DialogHelper.showNoAlertDialog(getActivity(), R.string.error_getting_today_games);
                }
            }
        });
    }

    @Override
    public void onStop() {
        if (mLiveGamesUpdater != null) {
            mLiveGamesUpdater.stop();
        }
        super.onStop();
    }

    @Override
    public void onResume() {
        // Before the first start the updater is null and nothing happens; the updater is only
        // restarted if onStop stopped it.
        if (mLiveGamesUpdater != null) {
            if (mLiveGamesUpdater.isTimerStopped()) {
                mLiveGamesUpdater.restart();
            }
        }
        super.onResume();
    }

    @Override
    public void onDetach() {
        if (mLiveGamesUpdater != null) {
            mLiveGamesUpdater.stop();
        }
        super.onDetach();
    }

    /**
     * Returns true only when the league tab is showing and has handled the press itself.
     */
    public boolean onBack() {
        return adapter.handleOnBackPressed(mTabsViewPager);
    }

}
