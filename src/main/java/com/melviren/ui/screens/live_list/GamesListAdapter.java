/*
 * Feeds a RecyclerView with a mixed list of title, game and ad rows, picking the row layout from
 * each item's class. An empty list is shown as a single "no games" row instead of nothing. The
 * list is supplied by setData, and the adapter keeps no other state.
 */
package com.melviren.ui.screens.live_list;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melviren.data.entities.livegames.BaseLiveGamesObject;
import com.melviren.data.entities.livegames.DfpBanner;
import com.melviren.data.entities.livegames.Livegame;
import com.melviren.ui.screens.live_list.today_games.TodayGamesBaseViewHolder;
import com.melviren.ui.screens.live_list.today_games.TodayGamesGameViewHolder;
import com.melviren.ui.screens.live_list.today_games.TodayGamesMiddleAdViewHolder;
import com.melviren.ui.screens.live_list.today_games.TodayGamesNoGamesViewHolder;
import com.melviren.ui.screens.live_list.today_games.TodayGamesTitleViewHolder;
import com.syterio.one.R;

import java.util.ArrayList;

public class GamesListAdapter extends RecyclerView.Adapter<TodayGamesBaseViewHolder<BaseLiveGamesObject>> {

    /**
     * Held by reference, so changes the caller makes to this list show through; setData only swaps
     * the reference, and the caller must notify the adapter to redraw.
     */
    private ArrayList<BaseLiveGamesObject> data;

    private static final int VIEW_TYPE_TITLE = 0;
    private static final int VIEW_TYPE_GAME = 1;
    private static final int VIEW_TYPE_NO_ACTIVE_GAMES = 2;
    private static final int VIEW_TYPE_AD = 3;

    @Override
    public int getItemViewType(int position) {
        // With an empty list, getItemCount reports one row, and this makes that row the
        // placeholder.
        if (data.size() == 0) {
            return VIEW_TYPE_NO_ACTIVE_GAMES;
        }
        if (data.get(position) instanceof Livegame) {
            return VIEW_TYPE_GAME;
        }

        if (data.get(position) instanceof DfpBanner) {
            return VIEW_TYPE_AD;
        }

        // Any item that is neither a Livegame nor a DfpBanner is drawn as a section title.
        return VIEW_TYPE_TITLE;
    }

    /**
     * Each of the four types returned by getItemViewType has a case, so the null initial value is
     * always replaced.
     */
    @Override
    public TodayGamesBaseViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TodayGamesBaseViewHolder holder = null;
        switch (viewType) {
            case VIEW_TYPE_TITLE:
                View titleView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_today_game_title_view_holder, parent, false);
                holder = new TodayGamesTitleViewHolder(titleView);
                break;
            case VIEW_TYPE_GAME:
                View gameView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_today_game_games_view_holder, parent, false);
                holder = new TodayGamesGameViewHolder(parent.getContext(), gameView);
                break;
            case VIEW_TYPE_NO_ACTIVE_GAMES:
                View noActiveGamesView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_today_game_no_games_view_holder, parent, false);
                holder = new TodayGamesNoGamesViewHolder(noActiveGamesView);
                break;
            case VIEW_TYPE_AD:
                View adView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_today_game_ad_view_holder, parent, false);
                holder = new TodayGamesMiddleAdViewHolder(adView);
                break;
        }
        return holder;
    }

    @Override
    public void onBindViewHolder(TodayGamesBaseViewHolder<BaseLiveGamesObject> holder, int position) {
        // The placeholder row has no item behind it, so it is left unbound.
        if (data == null || data.size() == 0) return;
        holder.setDataInViews(data.get(position));
    }

    public void setData(ArrayList<BaseLiveGamesObject> data) {
        this.data = data;
    }

    @Override
    public int getItemCount() {
        if (data.size() == 0) {
            return 1;
        }
        return data.size();
    }

    @Override
    public long getItemId(int position) {
        // Ids equal positions, so an item's id changes whenever rows before it are added or
        // removed.
        return position;
    }
}
