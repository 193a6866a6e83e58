// Stand-in for the Welredor audience SDK's ad-request helper (not served): builds an Ad Manager request carrying the content URL.
package com.welredor.android.ads;

import com.google.android.gms.ads.doubleclick.PublisherAdRequest;
import com.welredor.android.Welredor;

public class WelredorAdRequestBuilder {
    private final PublisherAdRequest.Builder builder = new PublisherAdRequest.Builder();

    /** The client has no audience segments to add here. */
    public WelredorAdRequestBuilder(Welredor client) {
    }

    public WelredorAdRequestBuilder setContentUrl(String contentUrl) {
        builder.setContentUrl(contentUrl);
        return this;
    }

    public PublisherAdRequest build() {
        return builder.build();
    }
}
