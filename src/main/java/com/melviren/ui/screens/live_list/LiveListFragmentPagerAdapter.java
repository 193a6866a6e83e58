/*
 * Builds the three live-list tabs at construction under keys 0, 1 and 2 and serves them to the
 * pager by position. Back presses are forwarded only to the league tab.
 */
package com.melviren.ui.screens.live_list;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.melviren.data.entities.livegames.GamesBySubject;
import com.melviren.ui.screens.live_list.active_games.ActiveGamesFragment;
import com.melviren.ui.screens.live_list.choose_league.ChooseLeagueFragment;
import com.melviren.ui.screens.live_list.today_games.GamesByDateFragment;

import java.util.List;

/**
 * The three tabs are kept here as the instances the pager actually shows, so data is pushed straight to them.
 */
public class LiveListFragmentPagerAdapter extends FragmentPagerAdapter {

    private SparseArray<BaseLiveListFragmentTab> mFragments = new SparseArray<>();

    public LiveListFragmentPagerAdapter(FragmentManager fm) {
        // Only the tab on screen is resumed; the other two stay started.
        super(fm, FragmentPagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        initFragments();
    }

    private void initFragments() {
        mFragments.append(0, new GamesByDateFragment());
        mFragments.append(1, new ActiveGamesFragment());
        mFragments.append(2, new ChooseLeagueFragment());
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Object item = super.instantiateItem(container, position);
        // After a restore, super may return a fragment recreated by the FragmentManager instead of
        // the one built in initFragments, so the stored entry is replaced to keep data going to
        // the shown instance.
        mFragments.put(position, (BaseLiveListFragmentTab) item);
        return item;
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    public void passGamesDataToFragmentsTabs(List<GamesBySubject> data) {
        // Indexes by key, which works because the keys are exactly 0, 1 and 2.
        for (int i = 0; i < mFragments.size(); i++) {
            mFragments.get(i).onDataReceived(data);
        }
    }

    public boolean handleOnBackPressed(ViewPager pager) {
        // Only page 2, the league tab, gets to handle back; the other pages report it as not
        // handled.
        if (pager.getCurrentItem() == 2) {
            return mFragments.get(2).handleOnBackPressed();
        }

        return false;
    }
}
