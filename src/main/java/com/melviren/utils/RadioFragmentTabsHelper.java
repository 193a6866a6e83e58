/*
 * Wires the two tabs of the radio screen, latest and playing, to a listener. The constructor looks
 * up the views, attaches click handlers and marks the latest tab as selected. Each click selects
 * its own tab, unselects the other through the select and unselect helpers of BaseTabsHelper, and
 * then tells the listener which tab was chosen.
 */
package com.melviren.utils;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syterio.one.R;

/**
 * Handles the tabs logic and events of the radio fragment
 */
public class RadioFragmentTabsHelper extends BaseTabsHelper {

    /**
     * Callback for tab clicks, invoked only after the tabs' visual state has changed.
     */
    public interface OnClickedTabsListener{
        void onLatestTabClicked();
        void onPlayingTabClicked();
    }

    private OnClickedTabsListener mListener;
    private RelativeLayout mLatestLayout;
    private TextView mLatestTextView;
    private View mLatestSelectedIndicatorView;
    private RelativeLayout mPlayingLayout;
    private TextView mPlayingTextView;
    private View mPlayingSelectedIndicatorView;

    /**
     * findViews must run before setListeners, because the handlers are attached to the layouts it
     * fills in; the listener is called without a null check, so it must be non-null.
     */
    public RadioFragmentTabsHelper(View v, OnClickedTabsListener onClickedTabsListener) {
        this.mListener = onClickedTabsListener;
        findViews(v);
        setListeners();
        // for the first time when the fragment is created - make sure
        // the latest tab is selected visually.
        select(mLatestTextView, mLatestSelectedIndicatorView, false);
    }

    private void setListeners() {
        mLatestLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(mLatestTextView, mLatestSelectedIndicatorView, true);
                unselect(mPlayingTextView, mPlayingSelectedIndicatorView);
                mListener.onLatestTabClicked();
            }
        });

        mPlayingLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                select(mPlayingTextView, mPlayingSelectedIndicatorView, true);
                unselect(mLatestTextView, mLatestSelectedIndicatorView);
                mListener.onPlayingTabClicked();
            }
        });
    }

    /**
     * Each tab has one layout that takes clicks, one text view and one indicator view; all six ids
     * must exist in the given view for the casts and later calls to work.
     */
    private void findViews(View v) {
        mLatestLayout = (RelativeLayout) v.findViewById(R.id.view_radio_tabs_latest_layout);
        mPlayingLayout = (RelativeLayout) v.findViewById(R.id.view_radio_tabs_listen_layout);
        mLatestSelectedIndicatorView = v.findViewById(R.id.view_radio_tabs_last_selected_view);
        mPlayingSelectedIndicatorView = v.findViewById(R.id.view_radio_tabs_listen_selected_view);
        mLatestTextView = (TextView) v.findViewById(R.id.view_radio_tabs_last_text_view);
        mPlayingTextView = (TextView) v.findViewById(R.id.view_radio_tabs_listen_text_view);
    }
}
