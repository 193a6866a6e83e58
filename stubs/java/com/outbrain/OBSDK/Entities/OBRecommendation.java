// Stand-in for the Outbrain SDK (not served): one recommendation, with the fields its callers read.
package com.outbrain.OBSDK.Entities;

public class OBRecommendation {
    private final String url;
    private final String content;
    private final String sourceName;
    private final OBThumbnail thumbnail;
    private final boolean paid;
    private final OBDisclosure disclosure;

    /** disclosure may be null (no disclosure icon). */
    public OBRecommendation(String url, String content, String sourceName, OBThumbnail thumbnail,
            boolean paid, OBDisclosure disclosure) {
        this.url = url;
        this.content = content;
        this.sourceName = sourceName;
        this.thumbnail = thumbnail;
        this.paid = paid;
        this.disclosure = disclosure;
    }

    public String getUrl() {
        return url;
    }

    public String getContent() {
        return content;
    }

    public String getSourceName() {
        return sourceName;
    }

    public OBThumbnail getThumbnail() {
        return thumbnail;
    }

    public boolean isPaid() {
        return paid;
    }

    public boolean shouldDisplayDisclosureIcon() {
        return disclosure != null;
    }

    public OBDisclosure getDisclosure() {
        return disclosure;
    }
}
