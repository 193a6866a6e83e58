// Stand-in for the Google Mobile Ads SDK (not served with this API): an Ad Manager banner view; no ad is fetched.
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.BaseAdView;

public class PublisherAdView extends BaseAdView {
    private AdSize[] adSizes;

    public PublisherAdView(Context context) {
        super(context);
    }

    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
    }

    /** Fetches nothing; the listener hears on the main looper that a blank ad loaded. */
    public void loadAd(PublisherAdRequest adRequest) {
        reportBlankAdLoaded();
    }
}
