package com.melviren.network.interfaces;

import com.melviren.data.entities.livegames.GamesBySubject;

import java.util.List;

/**
 * Callback that receives the parsed list of live games grouped by subject, or onError.
 */
public interface LiveGamesListener extends BaseNetworkCallbackInterface{
    void onLiveGamesDataReceived(List<GamesBySubject> gamesBySubjects);
}
