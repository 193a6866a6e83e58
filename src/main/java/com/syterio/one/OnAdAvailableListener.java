package com.syterio.one;

/**
 * Listen for when ads are available.
 */
public interface OnAdAvailableListener {
    /**
     * Notify that an ad is available to be displayed, or that no ad is available.
     *
     * @param isAvailable true if an ad is ready to be displayed.
     */
    public void onAdStatusChanged(boolean isAvailable);
}
