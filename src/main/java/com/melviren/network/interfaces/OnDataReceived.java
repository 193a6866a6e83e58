package com.melviren.network.interfaces;

/**
 * Generic callback that hands back a single result of type T, or onError.
 */
public interface OnDataReceived<T> extends BaseNetworkCallbackInterface {
    void onDataReceived(T data);
}
