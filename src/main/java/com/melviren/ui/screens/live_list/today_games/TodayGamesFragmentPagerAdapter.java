/*
 * Builds and holds the fourteen GamesListFragmentTab pages: index 0 is ten days ahead, index 13 is
 * three days back, and today sits at index 10. Pages for offsets 5 down to -3, except today, load
 * when their view is created. Offsets 10 to 6 wait for loadDataForRemainingDays, and today waits
 * for updateTodayGames.
 */
package com.melviren.ui.screens.live_list.today_games;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melviren.data.entities.livegames.GamesBySubject;
import com.melviren.utils.LiveGamesUtils;

import java.util.List;

public class TodayGamesFragmentPagerAdapter extends FragmentPagerAdapter {

    private static final int POSITION_TODAY_FRAGMENT = 10;
    private static final int OFFSET_FORWARD_DAYS_LIMIT = 10;
    private static final int OFFSET_BACKWARD_DAYS_LIMIT = 3;
    private static final int FURTHEST_FORWARD_DAY_LOAD_DATA_INDEX = 6;
    private boolean isRemainingDaysDataLoaded = Boolean.FALSE;
    private final SparseArray<GamesListFragmentTab> mFragments = new SparseArray<>();


    public TodayGamesFragmentPagerAdapter(FragmentManager fm) {
        // Only the current page reaches the resumed state; the others stay started.
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        initFragments();
    }

    private void initFragments() {
        Boolean loadDataOnCreate;
        int count = OFFSET_FORWARD_DAYS_LIMIT;
        for (int i = 0; i <= OFFSET_FORWARD_DAYS_LIMIT + OFFSET_BACKWARD_DAYS_LIMIT; i++) {
            // Example: i = 0 gives offset 10 and false, i = 5 gives offset 5 and true, and i = 13
            // gives offset -3 and true.
            loadDataOnCreate = count < FURTHEST_FORWARD_DAY_LOAD_DATA_INDEX;
            GamesListFragmentTab tabFragment = GamesListFragmentTab.newInstance(String.valueOf(count), loadDataOnCreate);
            mFragments.append(i, tabFragment);
            count--;
        }
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The FragmentManager may hand back a fragment it already holds for this position instead
        // of the one from getItem, so the map is updated to point at the fragment actually shown.
        GamesListFragmentTab fragment = (GamesListFragmentTab) super.instantiateItem(container, position);
        mFragments.put(position, fragment);
        return fragment;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }


    public void updateTodayGames(List<GamesBySubject> liveGamesList) {
        if (liveGamesList != null){
            mFragments.get(POSITION_TODAY_FRAGMENT).displayGamesList(LiveGamesUtils.createTodayGamesTabDataList(liveGamesList));
        } else {
            mFragments.get(POSITION_TODAY_FRAGMENT).displayGamesList(null);
        }
    }

    /**
     * Get live games for all remaining days that don't have data yet and update the lists.
     */
    public void loadDataForRemainingDays() {
        if (!isRemainingDaysDataLoaded) {
            // The flag is set first so repeated calls do nothing; the loop covers positions 4 down
            // to 0, which are offsets 6 to 10.
            isRemainingDaysDataLoaded = true;
            for (int i = OFFSET_FORWARD_DAYS_LIMIT - FURTHEST_FORWARD_DAY_LOAD_DATA_INDEX; i >= 0; --i) {
                mFragments.get(i).getData();
            }
        }
    }

    public void setVisibleTab(final int position){
        for (int i = 0; i < mFragments.size(); i++) {
            mFragments.get(i).setVisibleNow(i == position);
        }
    }
}
