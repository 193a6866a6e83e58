/*
 * Drives a three-tab bar for the live games list: today's games, active games and choose league.
 * The constructor finds the layouts, text views and indicator views in the given root, wires the
 * click handlers and marks today's tab selected. Each tap selects the tapped tab with the
 * inherited select, clears the other two with unselect, then notifies the OnClickedTabsListener.
 */
package com.melviren.utils;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syterio.one.R;

public class LiveListTabsHelper extends BaseTabsHelper{

    private OnClickedTabsListener mListener;

    private RelativeLayout mTodayGamesLayout;
    private RelativeLayout mActiveGamesLayout;
    private RelativeLayout mChooseLeagueLayout;

    private TextView mTodayGamesTextView;
    private TextView mActiveGamesTextView;
    private TextView mChooseLeagueTextView;

    private View mTodaysGamesSelectedIndicatorView;
    private View mActvieGamesSelectedIndicatorView;
    private View mChooseLeagueSelectedIndicatorView;

    /**
     * The view must contain all nine ids and the listener must be non-null, since the click
     * handlers call it directly.
     */
    public LiveListTabsHelper(View view, OnClickedTabsListener listener) {
        mListener = listener;
        // Must run before setListeners, because the click handlers and their registration use the
        // fields it fills.
        findViews(view);
        setListeners();

        // Sets the initial state without a tap, so no listener callback fires; the last argument
        // is false here and true in the click handlers.
        select(mTodayGamesTextView, mTodaysGamesSelectedIndicatorView, false);
    }

    private void findViews(View view) {
        mTodayGamesLayout = view.findViewById(R.id.view_live_list_tabs_today_games_layout);
        mActiveGamesLayout = view.findViewById(R.id.view_live_list_tabs_active_games_layout);
        mChooseLeagueLayout = view.findViewById(R.id.view_live_list_tabs_choose_league_layout);

        mTodaysGamesSelectedIndicatorView = view.findViewById(R.id.view_live_list_tabs_today_games_selected_view);
        mActvieGamesSelectedIndicatorView = view.findViewById(R.id.view_live_list_tabs_active_games_selected_view);
        mChooseLeagueSelectedIndicatorView = view.findViewById(R.id.view_live_list_tabs_choose_league_selected_view);

        mTodayGamesTextView = view.findViewById(R.id.view_live_list_tabs_today_games_text_view);
        mActiveGamesTextView = view.findViewById(R.id.view_live_list_tabs_active_games_text_view);
        mChooseLeagueTextView = view.findViewById(R.id.view_live_list_tabs_choose_league_text_view);
    }

    private void setListeners() {

        // Each handler touches all three tabs before calling back, so exactly one stays selected;
        // tapping an already selected tab reselects it and still notifies the listener.
        mTodayGamesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(mTodayGamesTextView, mTodaysGamesSelectedIndicatorView, true);
                unselect(mActiveGamesTextView, mActvieGamesSelectedIndicatorView);
                unselect(mChooseLeagueTextView, mChooseLeagueSelectedIndicatorView);
                mListener.onTodayGameClicked();
            }
        });

        mActiveGamesLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(mActiveGamesTextView, mActvieGamesSelectedIndicatorView, true);
                unselect(mTodayGamesTextView, mTodaysGamesSelectedIndicatorView);
                unselect(mChooseLeagueTextView, mChooseLeagueSelectedIndicatorView);
                mListener.onActiveGamesClicked();
            }
        });

        mChooseLeagueLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(mChooseLeagueTextView, mChooseLeagueSelectedIndicatorView, true);
                unselect(mTodayGamesTextView, mTodaysGamesSelectedIndicatorView);
                unselect(mActiveGamesTextView, mActvieGamesSelectedIndicatorView);
                mListener.onChooseLeagueClicked();
            }
        });

    }

    /**
     * One callback per tab, called after the tab visuals are already updated.
     */
    public interface OnClickedTabsListener {
        void onTodayGameClicked();
        void onActiveGamesClicked();
        void onChooseLeagueClicked();
    }
}
