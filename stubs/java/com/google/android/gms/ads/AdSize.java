// Stand-in for Google Mobile Ads' AdSize (play-services-ads, not served): the banner and the
// medium-rectangle sizes.
package com.google.android.gms.ads;

public final class AdSize {
    /**
     * Carries no width or height, unlike the real AdSize.
     */
    public static final AdSize BANNER = new AdSize();
    public static final AdSize MEDIUM_RECTANGLE = new AdSize();

    private AdSize() {
    }
}
