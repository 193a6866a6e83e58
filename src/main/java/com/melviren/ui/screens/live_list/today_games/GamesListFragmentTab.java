/*
 * Displays one day's games in a pull-to-refresh list; the day comes from the arguments as a string
 * offset from today. Days other than today with loadDataOnCreate set fetch through
 * LiveGamesProvider as soon as their view exists. Today and the deferred days show only the
 * spinner until the pager adapter calls getData or displayGamesList. A null result keeps a list
 * that has more than one row and shows an error dialog only if this tab is the visible one, which
 * the adapter tracks through visibleNow.
 */
package com.melviren.ui.screens.live_list.today_games;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melviren.data.entities.livegames.BaseLiveGamesObject;
import com.melviren.data.entities.livegames.GamesBySubject;
import com.melviren.network.interfaces.LiveGamesListener;
import com.melviren.network.providers.LiveGamesProvider;
import com.melviren.ui.base.MyInnerFragment;
import com.melviren.ui.screens.live_list.GamesListAdapter;
import com.melviren.utils.DialogHelper;
import com.melviren.utils.LiveGamesUtils;
import com.syterio.one.R;

import java.util.ArrayList;
import java.util.List;

public class GamesListFragmentTab extends MyInnerFragment {

    private static final String DAY_OFFSET = "dayOffset";
    private static final String LOAD_DATA_ON_CREATE = "loadDataOnCreate";
    private static final String TODAY_OFFSET = "0";
    private Boolean loadDataOnCreate;
    private String dayOffset;
    private RecyclerView mRecyclerView;
    private TextView mNoDataTextView;
    private TextView mLoadingErrorTextView;
    private GamesListAdapter mAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    private boolean visibleNow;

    public GamesListFragmentTab() {
    }

    /**
     * onCreate reads the arguments set here, and onCreateView dereferences dayOffset and unboxes
     * loadDataOnCreate, so the fragment must be built through this method.
     */
    public static GamesListFragmentTab newInstance(String dayOffset, Boolean loadDataOnCreate) {
        GamesListFragmentTab fragment = new GamesListFragmentTab();
        Bundle args = new Bundle();
        args.putString(DAY_OFFSET, dayOffset);
        args.putBoolean(LOAD_DATA_ON_CREATE, loadDataOnCreate);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            dayOffset = getArguments().getString(DAY_OFFSET);
            loadDataOnCreate = getArguments().getBoolean(LOAD_DATA_ON_CREATE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_today_games_fragment_tab, container, false);
        initViews(rootView);
        // Today waits for the parent to push its data, and days with loadDataOnCreate false wait
        // for loadDataForRemainingDays; both only show the spinner with the message views hidden.
        if (dayOffset.equals(TODAY_OFFSET) || !loadDataOnCreate) {
            showLoader(Boolean.TRUE);
            handleNoDataVisibility(Boolean.FALSE);
            handleLoadingErrorVisibility(Boolean.FALSE);
        } else {
            getData();
        }
        setSwipeRefreshLayoutListener();
        return rootView;
    }

    private void setSwipeRefreshLayoutListener() {
        mRefreshLayout.setOnRefreshListener(() -> {
            // Today's list is fed by the parent's updater, so its refresh goes through
            // GamesByDateFragment; the cast assumes that fragment is the parent.
            if (dayOffset.equals(TODAY_OFFSET)) {
                ((GamesByDateFragment) getParentFragment()).refreshData();
            } else {
                getData();
            }
        });
    }

    private void initViews(View rootView) {
        mRefreshLayout = rootView.findViewById(R.id.fragment_today_games_tab_swipe_container);
        mRecyclerView = rootView.findViewById(R.id.fragment_today_games_tab_recycler_view);
        mNoDataTextView = rootView.findViewById(R.id.fragment_today_games_no_data_text_view);
        mLoadingErrorTextView = rootView.findViewById(R.id.fragment_today_games_loading_error_text_view);
    }

    public void getData() {
        handleNoDataVisibility(Boolean.FALSE);
        handleLoadingErrorVisibility(Boolean.FALSE);
        showLoader(Boolean.TRUE);
        LiveGamesProvider.getLiveGamesData(dayOffset, new LiveGamesListener() {

            @Override
            public void onLiveGamesDataReceived(List<GamesBySubject> liveGamesList) {

                // There are three outcomes. A non-null list replaces the content. A null list,
                // when the adapter already holds more than one row, keeps the old rows and alerts
                // only if this tab is visible. In every other case the no-data text shows.
                if (liveGamesList != null) {
                    ArrayList<BaseLiveGamesObject> list = LiveGamesUtils.createTodayGamesTabDataList(liveGamesList);
                    displayGamesList(list);
                } else if (mAdapter != null && mAdapter.getItemCount() > 1) {
                    if (visibleNow) {
                        DialogHelper.showNoAlertDialog(getActivity(), R.string.error_getting_today_games);
                    }
                } else {
                    handleNoDataVisibility(Boolean.TRUE);
                }
                // Reached on every success branch, so the spinner stops even when the list is
                // null.
                showLoader(Boolean.FALSE);
            }

            @Override
            public void onError() {
                // Only the error text is shown; rows already in the adapter stay on screen.
                handleLoadingErrorVisibility(Boolean.TRUE);
                mRefreshLayout.setRefreshing(false);
            }
        });
    }

    public void displayGamesList(ArrayList<BaseLiveGamesObject> list) {
        // isActive comes from MyInnerFragment; a null list or an inactive fragment leaves the view
        // as it is, apart from stopping the spinner.
        if (list != null && isActive) {
            // The adapter and layout manager are created only on the first non-null list, which is
            // also when the RecyclerView becomes visible; later lists replace the data in the same
            // adapter.
            if (mAdapter == null) {
                mAdapter = new GamesListAdapter();
                mAdapter.setData(list);
                mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                mRecyclerView.setAdapter(mAdapter);
                mRecyclerView.setVisibility(View.VISIBLE);
            } else {
                mAdapter.setData(list);
                mAdapter.notifyDataSetChanged();
            }
        }
        showLoader(Boolean.FALSE);
    }

    private void showLoader(boolean shouldShow) {
        mRefreshLayout.setRefreshing(shouldShow);
    }

    private void handleNoDataVisibility(boolean isVisible) {
        if (isVisible) {
            mNoDataTextView.setVisibility(View.VISIBLE);
        } else {
            mNoDataTextView.setVisibility(View.GONE);
        }
    }

    private void handleLoadingErrorVisibility(boolean isVisible) {
        if (isVisible) {
            mLoadingErrorTextView.setVisibility(View.VISIBLE);
        } else {
            mLoadingErrorTextView.setVisibility(View.GONE);
        }
    }

    /**
     * TodayGamesFragmentPagerAdapter.setVisibleTab sets this to true only for the selected tab,
     * and getData reads it to decide whether a failed refresh shows a dialog.
     */
    public void setVisibleNow(boolean visibleNow) {
        this.visibleNow = visibleNow;
    }
}
