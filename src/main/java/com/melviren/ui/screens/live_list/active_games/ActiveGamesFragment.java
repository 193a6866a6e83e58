/*
 * Shows a swipe-to-refresh list of games that the base tab delivers through onDataReceived,
 * flattened by LiveGamesUtils.createActiveGamesDataList into one adapter list. onCreateView
 * inflates the layout, looks up the views, wires the refresh gesture to refreshData and starts the
 * spinner. Each later data delivery builds or updates the adapter and then stops the spinner.
 */
package com.melviren.ui.screens.live_list.active_games;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.melviren.data.entities.livegames.BaseLiveGamesObject;
import com.melviren.data.entities.livegames.GamesBySubject;
import com.melviren.ui.screens.live_list.BaseLiveListFragmentTab;
import com.melviren.ui.screens.live_list.GamesListAdapter;
import com.melviren.utils.LiveGamesUtils;
import com.syterio.one.R;

import java.util.ArrayList;
import java.util.List;

public class ActiveGamesFragment extends BaseLiveListFragmentTab {

    /**
     * Root view kept so that displayGamesList can look up the recycler view again after
     * onCreateView.
     */
    View mRoot;
    private GamesListAdapter mAdapter;
    private SwipeRefreshLayout mRefreshLayout;
    private RecyclerView mRecyclerview;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRoot = inflater.inflate(R.layout.fragment_active_games, container, false);
        initViews();
        setSwipeRefreshLayoutListener();
        showLoader(true);
        return mRoot;
    }

    private void setSwipeRefreshLayoutListener() {
        mRefreshLayout.setOnRefreshListener(this::refreshData);
    }

    private void initViews() {
        mRefreshLayout = mRoot.findViewById(R.id.fragment_today_games_tab_swipe_container);
        mRecyclerview = mRoot.findViewById(R.id.fragment_today_games_tab_recycler_view);
    }

    /**
     * The first call with data creates the adapter and attaches it with a vertical layout manager;
     * later calls only swap the adapter's data and notify it. Data is skipped when the tab is not
     * active or the list is null, but the spinner is stopped in every case. The activity check
     * keeps data out of the adapter while the activity is finishing or destroyed; in that case the
     * adapter is still attached, with no data set.
     */
    private void displayGamesList(ArrayList<BaseLiveGamesObject> data) {
        if (isActive && data != null) {
            if (mAdapter == null) {
                mAdapter = new GamesListAdapter();
                if(getActivity()!=null && !getActivity().isFinishing() && !getActivity().isDestroyed()){
                    mAdapter.setData(data);
                }
                if (mRoot != null) {
                    mRecyclerview = mRoot.findViewById(R.id.fragment_today_games_tab_recycler_view);
                    mRecyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
                    mRecyclerview.setAdapter(mAdapter);
                    mRecyclerview.setVisibility(View.VISIBLE);
                }
            } else {
                if(getActivity()!=null && !getActivity().isFinishing() && !getActivity().isDestroyed()){
                    mAdapter.setData(data);
                }
                // A full refresh is used because setData replaces the whole list, so no changed
                // item range is known.
                mAdapter.notifyDataSetChanged();
            }
        }
        showLoader(false);
    }

    private void showLoader(boolean shouldShow) {
        if (mRefreshLayout != null) {
            mRefreshLayout.setRefreshing(shouldShow);
        }
    }

    @Override
    public void onDataReceived(List<GamesBySubject> data) {
        // A null delivery still stops the spinner, so a failed refresh does not leave it spinning.
        if (data != null) {
            displayGamesList(LiveGamesUtils.createActiveGamesDataList(data));
        } else {
            showLoader(false);
        }
    }
}
