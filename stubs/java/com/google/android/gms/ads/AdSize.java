// Stand-in for the Google Mobile Ads SDK (not served with this API): an ad size, width and height in dp.
package com.google.android.gms.ads;

public final class AdSize {
    /** Standard 320 x 50 dp banner. */
    public static final AdSize BANNER = new AdSize(320, 50);
    /** Size set by the ad's own content (marked by negative dimensions). */
    public static final AdSize FLUID = new AdSize(-3, -4);

    private final int width;
    private final int height;

    public AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
