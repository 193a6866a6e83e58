/*
 * RecyclerView adapter showing one league title row per GamesBySubject in the list given to
 * setData, forwarding each holder's clicks to the listener set through setListener. Callers must
 * call notifyDataSetChanged themselves after setData.
 */
package com.melviren.ui.screens.live_list.choose_league;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.melviren.data.entities.livegames.BaseLiveGamesObject;
import com.melviren.data.entities.livegames.GamesBySubject;
import com.syterio.one.R;

import java.util.ArrayList;
import java.util.List;

public class LeagueTitlesAdapter extends RecyclerView.Adapter<LeagueListViewHolder> {

    private List<GamesBySubject> mData;
    private OnLeagueTitlesClickedListener mListener;

    @Override
    public LeagueListViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.league_select_list_item, null);
        LeagueListViewHolder holder = new LeagueListViewHolder(view);
        // mListener is read at click time, so a listener set after the holders were created still
        // receives clicks.
        holder.setListener(list -> {
            if (mListener != null) {
                mListener.onLeagueClicked(list);
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(LeagueListViewHolder holder, int position) {
        // mData is non-null here, because getItemCount returns 0 for a null list and then no bind
        // happens.
        holder.setDataInViews(mData.get(position));
    }

    @Override
    public int getItemCount() {
        if (mData == null) {
            return 0;
        } else {
            return mData.size();
        }
    }

    public void setData(List<GamesBySubject> data) {
        mData = data;
    }

    public void setListener(OnLeagueTitlesClickedListener listener) {
        mListener = listener;
    }

    /**
     * Receives the flattened games of the tapped league.
     */
    public interface OnLeagueTitlesClickedListener {
        void onLeagueClicked(ArrayList<BaseLiveGamesObject> games);
    }
}
