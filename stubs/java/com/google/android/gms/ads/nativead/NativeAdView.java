// Stand-in for Google Mobile Ads' NativeAdView (play-services-ads, not served): the frame a native
// ad is laid out in (root of layout_native_ad). The stand-in AdLoader never fills, so no ad is
// ever set on it.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setHeadlineView(View headlineView) {
    }

    /**
     * Does nothing here, unlike the real NativeAdView, which binds the ad.
     */
    public void setNativeAd(NativeAd nativeAd) {
    }
}
