package com.melviren.network.interfaces;

/**
 * Callback that reports only success or failure, with no payload.
 */
public interface SuccessCallbackListener extends BaseNetworkCallbackInterface {
    void onSuccess();
}
