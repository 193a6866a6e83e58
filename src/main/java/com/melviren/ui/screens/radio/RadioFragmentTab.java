/*
 * One page of the radio pager: a vertical RecyclerView listing the tracks passed to getInstance.
 * The list is stored on the instance before its view exists and is read when the view is created,
 * and a null list shows as empty. Track choices from the adapter come back through
 * onSelectedRadioTrack and are forwarded to the parent RadioFragment.
 */
package com.melviren.ui.screens.radio;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.melviren.data.entities.radiosegments.RadioArticle;
import com.melviren.utils.Interfaces;
import com.syterio.one.R;

import java.util.ArrayList;
import java.util.List;

public class RadioFragmentTab extends Fragment implements Interfaces.OnRadioTrackChooserListener {

    private List<RadioArticle> mTrackList;
    private RecyclerView mRecyclerView;

    /**
     * The list is kept in a field, not in fragment arguments; an instance created without this
     * factory has a null list and shows nothing.
     */
    public static RadioFragmentTab getInstance(List<RadioArticle> tracks) {
        RadioFragmentTab tab = new RadioFragmentTab();
        tab.setTracks(tracks);
        return tab;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_radio_fragment_tab, container, false);
        initViews(view);
        initAdapterAndSetData();
        return view;
    }

    private void initAdapterAndSetData() {
        RadioFragmentTabAdapter adapter = new RadioFragmentTabAdapter(
                mTrackList != null ? mTrackList : new ArrayList<RadioArticle>(), this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mRecyclerView.setAdapter(adapter);
    }

    private void initViews(View view) {
        mRecyclerView = view.findViewById(R.id.fragment_radio_tab_recycler_view);
    }

    public void setTracks(List<RadioArticle> tracks) {
        mTrackList = tracks;
    }

    /**
     * Relies on the tab being nested in a RadioFragment, because getParentFragment is cast
     * directly and any other parent throws ClassCastException.
     */
    @Override
    public void onSelectedRadioTrack(RadioArticle radioArticle) {
        ((RadioFragment) getParentFragment()).onTrackChanged(radioArticle);
    }
}
