package com.melviren.network.interfaces;

import com.melviren.data.entities.livegames.GamesBySubject;

/**
 * Callback that receives a single GamesBySubject result, or onError on failure.
 */
public interface SingleGameListener extends BaseNetworkCallbackInterface {
    void onLiveGamesDataReceived(GamesBySubject games);
}
