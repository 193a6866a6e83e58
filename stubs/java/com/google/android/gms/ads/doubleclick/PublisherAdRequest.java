// Stand-in for the Google Mobile Ads SDK (not served with this API): an Ad Manager request carrying a content URL; nothing is fetched with it.
package com.google.android.gms.ads.doubleclick;

public class PublisherAdRequest {
    private final String contentUrl;

    private PublisherAdRequest(Builder builder) {
        this.contentUrl = builder.contentUrl;
    }

    /** The content URL given to the builder, or null. */
    public String getContentUrl() {
        return contentUrl;
    }

    public static class Builder {
        private String contentUrl;

        public Builder setContentUrl(String contentUrl) {
            this.contentUrl = contentUrl;
            return this;
        }

        public PublisherAdRequest build() {
            return new PublisherAdRequest(this);
        }
    }
}
