/*
 * Base callback that gives every network listener a shared onError for failed requests.
 */
package com.melviren.network.interfaces;

interface BaseNetworkCallbackInterface {
    void onError();
}
