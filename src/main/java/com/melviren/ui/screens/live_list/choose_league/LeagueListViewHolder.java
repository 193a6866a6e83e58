/*
 * Binds one GamesBySubject to a league title row. A tap on the row root passes that subject's
 * games, flattened by LiveGamesUtils.createGamesDataListByLeague, to the listener the adapter
 * sets.
 */
package com.melviren.ui.screens.live_list.choose_league;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melviren.data.entities.livegames.GamesBySubject;
import com.melviren.ui.screens.live_list.today_games.TodayGamesBaseViewHolder;
import com.melviren.utils.LiveGamesUtils;
import com.syterio.one.R;

public class LeagueListViewHolder extends TodayGamesBaseViewHolder<GamesBySubject> {

    private TextView mLeagueNameTextView;
    private LinearLayout mRootView;
    private LeagueTitlesAdapter.OnLeagueTitlesClickedListener mListener;

    public LeagueListViewHolder(View itemView) {
        super(itemView);
        mLeagueNameTextView = itemView.findViewById(R.id.league_title);
        mRootView = itemView.findViewById(R.id.league_select_list_item_root_view);
    }

    public void setListener(LeagueTitlesAdapter.OnLeagueTitlesClickedListener listener) {
        mListener = listener;
    }

    @Override
    public void setDataInViews(final GamesBySubject data) {
        mLeagueNameTextView.setText(data.getSubject());
        // The click listener captures this bind's data, so rebinding a recycled holder replaces
        // it. The games list is built at tap time, not at bind time, and with no listener set a
        // tap does nothing.
        mRootView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onLeagueClicked(LiveGamesUtils.createGamesDataListByLeague(data));
                }
            }
        });
    }
}
