// Stand-in for the Google Mobile Ads SDK (not served with this API): a banner view; no ad is fetched.
package com.google.android.gms.ads;

import android.content.Context;

public class AdView extends BaseAdView {
    private AdSize adSize;

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    /** Fetches nothing; the listener hears on the main looper that a blank ad loaded. */
    public void loadAd(AdRequest adRequest) {
        reportBlankAdLoaded();
    }
}
