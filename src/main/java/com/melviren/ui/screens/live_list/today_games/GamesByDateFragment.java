/*
 * Shows fourteen date tabs, from ten days ahead down to three days back, over a ViewPager of
 * per-day game lists. A page change selects the matching tab, and selecting a tab bolds its label,
 * moves the pager and tells the adapter which tab is visible. Today's list is filled from outside
 * through onDataReceived, which also starts a one-time load of the further days. refreshData asks
 * the parent LiveListFragment to restart its updater.
 */
package com.melviren.ui.screens.live_list.today_games;

import android.graphics.Typeface;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.melviren.data.entities.livegames.GamesBySubject;
import com.melviren.ui.custom.CustomTabLayout;
import com.melviren.ui.screens.live_list.BaseLiveListFragmentTab;
import com.melviren.ui.screens.live_list.LiveListFragment;
import com.melviren.utils.Utils;
import com.google.android.material.tabs.TabLayout;
import com.syterio.one.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class GamesByDateFragment extends BaseLiveListFragmentTab {

    /**
     * Today's position: createTabs counts down from offset +10, so offset 0 lands at index 10, the
     * same index the adapter uses for today.
     */
    private static final int TODAY_INDEX_TAB = 10;
    private CustomTabLayout mTabLayout;
    private ViewPager mViewPager;
    private TodayGamesFragmentPagerAdapter mAdapter;

    public GamesByDateFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_today_games, container, Boolean.FALSE);
        initViews(rootView);
        initViewPager();
        // The tab listener is added after the tabs exist, so the automatic selection of the first
        // tab while they are added does not reach selectTab.
        createTabs();
        setTabLayoutListener();
        initViewPager();
        setViewPagerListener();
        return rootView;
    }

    /**
     * Init view pager to current date.
     */
    private void initViewPager() {
        mAdapter = new TodayGamesFragmentPagerAdapter(getChildFragmentManager());
        // A limit equal to the page count keeps every tab fragment alive, so
        // loadDataForRemainingDays can call getData on tabs that were never opened.
        mViewPager.setOffscreenPageLimit(mAdapter.getCount());
        mViewPager.setAdapter(mAdapter);
        // Posted so it runs after layout; the resulting onPageSelected selects today's tab, and
        // selectTab then marks that tab visible in the adapter.
        mViewPager.post(() -> mViewPager.setCurrentItem(TODAY_INDEX_TAB, Boolean.FALSE));
    }

    private void setTabLayoutListener() {
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                selectTab(tab);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                deselectTab(tab);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Not in use
            }
        });
    }

    private void setViewPagerListener() {
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                TabLayout.Tab tab = mTabLayout.getTabAt(position);
                if (tab != null) {
                    tab.select();
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    private void createTabs() {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd/MM", Locale.US);

        // Index 0 is +10 days and index 13 is -3 days; the adapter builds its pages with the same
        // countdown, so tab and page indexes match.
        for (int offsetFromToday = 10; offsetFromToday >= -3; offsetFromToday--) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(new Date());
            calendar.add(Calendar.DAY_OF_MONTH, offsetFromToday);
            //add in first letter = numbers, second = day name
            String titleFirstLetter = simpleDateFormat.format(calendar.getTime());
            String titleSecondLetter = Utils.getShortDay(calendar.get(Calendar.DAY_OF_WEEK), getContext());
            SpannableString spannableString = new SpannableString(titleFirstLetter +
                    "\n" +
                    titleSecondLetter);
            // Example: "05/03" has length 5, so the newline is at index 5 and the day name runs
            // from 6 to the end at normal size, while the date is drawn 1.2 times larger.
            spannableString.setSpan(new RelativeSizeSpan(1f), titleFirstLetter.length() + 1, spannableString.length(), 0);
            spannableString.setSpan(new RelativeSizeSpan(1.2f), 0, titleFirstLetter.length(), 0);
            mTabLayout.addTab(mTabLayout.newTab().setText(spannableString));
        }
        mTabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
    }

    private void initViews(View rootView) {
        mTabLayout = rootView.findViewById(R.id.fragment_today_games_tab_layout);
        mViewPager = rootView.findViewById(R.id.fragment_today_games_view_pager);
    }

    private void selectTab(TabLayout.Tab tab) {
        setTabTextTypeface(tab, "fonts/OpenSansHebrew-Bold.ttf");
        mViewPager.setCurrentItem(tab.getPosition(), Boolean.TRUE);
        mAdapter.setVisibleTab(tab.getPosition());
    }

    private void deselectTab(TabLayout.Tab tab) {
        setTabTextTypeface(tab, "fonts/OpenSansHebrew.ttf");
    }

    private void setTabTextTypeface(TabLayout.Tab tab, String fontPath) {
        // Relies on the view tree TabLayout builds: its first child holds one view per tab in
        // order, each cast to LinearLayout, whose second child is taken as the label.
        View tabsView = mTabLayout.getChildAt(0);
        LinearLayout tabLayout = (LinearLayout) ((ViewGroup) tabsView).getChildAt(tab.getPosition());
        View tabTextView = tabLayout.getChildAt(1);
        if (tabTextView instanceof TextView) {
            ((TextView) tabTextView).setTypeface(
                    Typeface.createFromAsset(requireContext().getAssets(), fontPath));
        }
    }

    @Override
    public void refreshData() {
        // With any other parent, the refresh does nothing.
        if (getParentFragment() instanceof LiveListFragment) {
            ((LiveListFragment) getParentFragment()).startLiveGamesUpdater();
        }
    }

    @Override
    public void onDataReceived(List<GamesBySubject> data) {
        // Dropped until onCreateView has built the adapter; only the first delivery loads the
        // further days, and later ones refresh only today.
        if (data != null && mAdapter != null) {
            mAdapter.updateTodayGames(data);
            mAdapter.loadDataForRemainingDays();
        }
    }
}
