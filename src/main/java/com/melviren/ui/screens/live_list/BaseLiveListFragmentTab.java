/*
 * Base for the live-list pager tabs: each one receives game data through onDataReceived, can ask
 * its parent LiveListFragment to restart polling, and declines back presses unless it overrides
 * handleOnBackPressed.
 */
package com.melviren.ui.screens.live_list;

import com.melviren.data.entities.livegames.GamesBySubject;
import com.melviren.ui.base.MyInnerFragment;

import java.util.List;

public abstract class BaseLiveListFragmentTab extends MyInnerFragment {

    public abstract void onDataReceived(List<GamesBySubject> subjects);

    public void refreshData() {
        // Requires the parent fragment to be a LiveListFragment.
        LiveListFragment liveListFragment = (LiveListFragment) getParentFragment();
        liveListFragment.startLiveGamesUpdater();
    }

    public boolean handleOnBackPressed(){
        return false;
    }
}
