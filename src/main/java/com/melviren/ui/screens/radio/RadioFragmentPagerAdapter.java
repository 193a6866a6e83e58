/*
 * Supplies the radio pager with two RadioFragmentTab pages, built up front from the lists it is
 * given: latest tracks at position 0 and top tracks at position 1.
 * BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT keeps only the visible page in the resumed state.
 */
package com.melviren.ui.screens.radio;

import android.util.SparseArray;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.melviren.data.entities.radiosegments.RadioArticle;

import java.util.List;

public class RadioFragmentPagerAdapter extends FragmentPagerAdapter {

    private SparseArray<RadioFragmentTab> mFragments;

    public RadioFragmentPagerAdapter(FragmentManager fm, List<RadioArticle> latestTracks, List<RadioArticle> topTracks) {
        super(fm, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT);
        mFragments = new SparseArray<>();
        initFragments(latestTracks, topTracks);
    }

    private void initFragments(List<RadioArticle> latestTracks, List<RadioArticle> topTracks) {
        // Keys 0 and 1 match the page indexes that the tab callbacks pass to setCurrentItem;
        // getCount is therefore 2.
        mFragments.append(0, RadioFragmentTab.getInstance(latestTracks));
        mFragments.append(1, RadioFragmentTab.getInstance(topTracks));
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }
}
