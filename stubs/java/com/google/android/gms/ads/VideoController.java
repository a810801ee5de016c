// Stand-in for Google Mobile Ads' VideoController (play-services-ads, not served).
package com.google.android.gms.ads;

public interface VideoController {
    void pause();
}
