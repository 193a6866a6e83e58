/*
 * Adapter for a radio tab list: each row is a FragmentRadioTabViewHolder bound to the article at
 * its position. The holder reports a clicked position through RadioSelectionListener, and the
 * adapter turns it back into an article from mTracks before passing it to the chooser listener.
 * The list is stored as given, so its contents and order at click time decide which article is
 * reported.
 */
package com.melviren.ui.screens.radio;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.melviren.data.entities.radiosegments.RadioArticle;
import com.melviren.utils.Interfaces;
import com.syterio.one.R;

import java.util.List;

public class RadioFragmentTabAdapter extends RecyclerView.Adapter {

    private List<RadioArticle> mTracks;
    private Interfaces.OnRadioTrackChooserListener mOnRadioTrackChooserListener;

    public RadioFragmentTabAdapter(List<RadioArticle> tracks, Interfaces.OnRadioTrackChooserListener onRadioTrackChooserListener) {
        mTracks = tracks;
        mOnRadioTrackChooserListener = onRadioTrackChooserListener;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.radio_fragment_item_view_holder, parent, false);
        return new FragmentRadioTabViewHolder(view, new RadioSelectionListener() {
            @Override
            public void onSelect(int position) {
                // The position is the holder's adapter position at click time; for example, the
                // third row reports 2, and mTracks.get(2) is sent.
                mOnRadioTrackChooserListener.onSelectedRadioTrack(mTracks.get(position));
            }
        });
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        ((FragmentRadioTabViewHolder) holder).setDataInViews(mTracks.get(position));
    }

    @Override
    public int getItemCount() {
        return mTracks.size();
    }

    public interface RadioSelectionListener {
        void onSelect(int position);
    }
}
