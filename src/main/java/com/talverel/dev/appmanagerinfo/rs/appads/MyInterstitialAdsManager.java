/*
 * Handles one interstitial ad per instance. The constructor starts an asynchronous load when ads
 * are allowed, and the load callback stores the ad in ad_mob_interstitial. ShowInterstitialAd then
 * either shows that ad or reports failure at once. Subclasses supply the two result callbacks. The
 * ad is dropped as soon as it has been shown, so a later ShowInterstitialAd on the same instance
 * goes to onFailedInterstitialAd.
 */
package com.talverel.dev.appmanagerinfo.rs.appads;

import android.app.Activity;
import android.util.Log;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.talverel.dev.appmanagerinfo.rs.EUGeneralHelper;
import com.talverel.dev.appmanagerinfo.rs.FireBaseInitializeApp;

/**
 * Loads an interstitial when built (only where AdNetworkClass allows ads) and shows it on
 * ShowInterstitialAd: onSuccessInterstitialAd runs after the ad is dismissed,
 * onFailedInterstitialAd when no ad can be shown or it fails to show. The same steps
 * IconPackActivity holds inline.
 */
public abstract class MyInterstitialAdsManager {
    /**
     * Null until a load succeeds, and null again after a failed load or once the ad has been
     * shown.
     */
    private InterstitialAd ad_mob_interstitial;

    /**
     * Loading is asynchronous. A ShowInterstitialAd made before the load callback has run finds no
     * ad and reports failure.
     */
    public MyInterstitialAdsManager(Activity activity) {
        if (AdNetworkClass.IsAdAllowed(activity)) {
            LoadAdMobInterstitialAd(activity);
        }
    }

    public abstract void onSuccessInterstitialAd();

    public abstract void onFailedInterstitialAd();

    private void LoadAdMobInterstitialAd(Activity activity) {
        // An exception thrown while starting the load is only printed. The field then stays null,
        // and showing later reports failure.
        try {
            AdRequest interstitial_adRequest = new AdRequest.Builder().build();
            InterstitialAd.load(activity, EUGeneralHelper.ad_mob_interstitial_ad_id, interstitial_adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            ad_mob_interstitial = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            ad_mob_interstitial = null;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void ShowInterstitialAd(Activity activity) {
        // As in IconPackActivity: only for store installs without the remove-ads purchase, with a
        // loaded ad, and while the app process is at least STARTED.
        if (FireBaseInitializeApp.IsGooglePlayUser() && !FireBaseInitializeApp.IsAdPurchased()
                && ad_mob_interstitial != null
                && ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
            // The callback is attached before show, so that both dismissal and a show failure
            // reach the subclass.
            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.e("TAG", "The ad was dismissed.");
                    onSuccessInterstitialAd();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    Log.e("TAG", "The ad failed to show.");
                    onFailedInterstitialAd();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Not shown a second time.
                    ad_mob_interstitial = null;
                    Log.e("TAG", "The ad was shown.");
                }
            });
            // The open-screen flag is cleared as soon as show is requested, before any callback
            // has run.
            ad_mob_interstitial.show(activity);
            // Ad Open Screen
            EUGeneralHelper.is_show_open_ad = false;
        } else {
            // Any unmet condition, including an ad that is still loading, reports failure
            // synchronously on the caller's thread.
            onFailedInterstitialAd();
        }
    }
}
