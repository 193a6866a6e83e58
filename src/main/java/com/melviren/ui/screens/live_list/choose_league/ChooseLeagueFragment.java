/*
 * Runs a two-level browser inside one RecyclerView. It first lists one title per subject from the
 * data delivered by onDataReceived, and a tapped title switches the same RecyclerView to a
 * GamesListAdapter holding that league's games. handleOnBackPressed switches back to the titles.
 * mData keeps the last delivery so the titles can be rebuilt on back or on resume.
 */
package com.melviren.ui.screens.live_list.choose_league;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melviren.data.entities.livegames.BaseLiveGamesObject;
import com.melviren.data.entities.livegames.GamesBySubject;
import com.melviren.ui.screens.live_list.BaseLiveListFragmentTab;
import com.melviren.ui.screens.live_list.GamesListAdapter;
import com.melviren.utils.L;
import com.syterio.one.R;

import java.util.ArrayList;
import java.util.List;

public class ChooseLeagueFragment extends BaseLiveListFragmentTab {

    private LeagueTitlesAdapter mLeagueTitlesAdapter;
    private RecyclerView mLeagueListRecyclerView;
    private GamesListAdapter mGamesListAdapter;
    /**
     * Holds the last non-null delivery and stays null until the first onDataReceived, so a resume
     * before any data passes null to the titles adapter, whose item count is then zero.
     */
    private List<GamesBySubject> mData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_choose_league, container, false);
        initViews(view);
        return view;
    }

    /**
     * Logs and returns when the views do not exist yet. The first call creates the titles adapter,
     * attaches it and registers the click listener that opens a league's games. Later calls
     * replace the data and reattach the adapter only when the list has none attached.
     */
    private void displayLeagueTitlesList(List<GamesBySubject> data) {
        if (mLeagueListRecyclerView == null) {
            L.sendLogToCrashlyticts(TAG, "mLeagueListRecyclerView == null, getView() = " + getView());
            return;
        }
        if (mLeagueTitlesAdapter == null) {
            mLeagueTitlesAdapter = new LeagueTitlesAdapter();
            mLeagueTitlesAdapter.setData(data);
            mLeagueListRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            mLeagueListRecyclerView.setAdapter(mLeagueTitlesAdapter);
            mLeagueListRecyclerView.setVisibility(View.VISIBLE);
            mLeagueTitlesAdapter.setListener(list -> ChooseLeagueFragment.this.displayGamesList(list));
        } else {
            mLeagueTitlesAdapter.setData(data);
            mLeagueTitlesAdapter.notifyDataSetChanged();
            if (mLeagueListRecyclerView.getAdapter() == null) {
                mLeagueListRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
                mLeagueListRecyclerView.setAdapter(mLeagueTitlesAdapter);
                mLeagueListRecyclerView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reuses the single RecyclerView: a newly created games adapter gets a fresh layout manager,
     * and the games adapter replaces whichever adapter is attached, hiding the titles until back
     * is pressed.
     */
    private void displayGamesList(ArrayList<BaseLiveGamesObject> data) {
        if (mGamesListAdapter == null) {
            mGamesListAdapter = new GamesListAdapter();
            mGamesListAdapter.setData(data);
            mLeagueListRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        } else {
            mGamesListAdapter.setData(data);
            mGamesListAdapter.notifyDataSetChanged();
        }
        mLeagueListRecyclerView.setAdapter(mGamesListAdapter);
    }

    private void initViews(View view) {
        mLeagueListRecyclerView = view.findViewById(R.id.fragment_choose_league_recycler_view);
    }

    @Override
    public void onDataReceived(List<GamesBySubject> data) {
        if (data != null) {
            displayLeagueTitlesList(data);
            mData = data;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // refresh the page
        if (isVisible()) {
            displayLeagueTitlesList(mData);
        }
    }

    @Override
    public boolean handleOnBackPressed() {
        // Consumes back only while the games list is showing, refreshing the titles from mData and
        // reattaching them; otherwise false leaves the back press unhandled here.
        if (mLeagueListRecyclerView != null && mLeagueListRecyclerView.getAdapter() instanceof GamesListAdapter) {
            displayLeagueTitlesList(mData);
            mLeagueListRecyclerView.setAdapter(mLeagueTitlesAdapter);
            return true;
        }
        return false;
    }
}
