// Stand-in for Google Mobile Ads' AdView (play-services-ads, not served): an empty view whose
// every load fails with "no fill", reported to its AdListener.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        // Fails synchronously, before loadAd returns; the real AdView loads asynchronously.
        adListener.onAdFailedToLoad(new LoadAdError("No fill."));
    }
}
