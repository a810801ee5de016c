/*
 * Decides whether ads may be requested, and fills a screen's ad container with a banner, a medium
 * rectangle or a native ad. Each Show method checks IsAdAllowed first. The container is made
 * visible only from the load callback, and HideAdLayout sets it to GONE when ads are not allowed
 * or the load fails. The single static native_ad is shared by every screen: each newly loaded
 * native ad destroys the previous one, and PauseNativeAd and DestroyNativeAd act on the one loaded
 * last, whichever screen loaded it.
 */
package com.talverel.dev.appmanagerinfo.rs.appads;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdView;
import com.talverel.dev.appmanagerinfo.rs.EUGeneralClass;
import com.talverel.dev.appmanagerinfo.rs.EUGeneralHelper;
import com.talverel.dev.appmanagerinfo.rs.FireBaseInitializeApp;
import com.talverel.dev.appmanagerinfo.rs.R;

/**
 * Banner, rectangle banner and native ads for the screens' ad_layout. An ad is requested only for
 * an online store install without the remove-ads purchase; every other case, and a failed load,
 * hides the layout.
 */
public class AdNetworkClass {
    /**
     * Prefix for the load-failure log lines below.
     */
    private static String TAG = "AdNetworkClass: ";

    // The native ad shown last; a new one replaces it, DestroyNativeAd releases it.
    private static NativeAd native_ad;

    /**
     * The rule IconPackActivity applies inline: no remove-ads purchase, a network connection and a
     * store install.
     */
    static boolean IsAdAllowed(Context context) {
        // The checks run in order (purchase, then network, then install source), and the first one
        // that fails returns false. An offline user without the purchase therefore gets false
        // before the install source is read.
        if (!FireBaseInitializeApp.IsAdPurchased()) {
            if (EUGeneralClass.isOnline(context)) {
                return FireBaseInitializeApp.IsGooglePlayUser();
            }
        }
        return false;
    }

    /**
     * AdSize.BANNER is the standard 320x50 dp banner.
     */
    public static void ShowBannerAd(Activity activity, RelativeLayout ad_layout) {
        LoadBanner(activity, ad_layout, EUGeneralHelper.ad_mob_banner_ad_id, AdSize.BANNER);
    }

    /**
     * AdSize.MEDIUM_RECTANGLE is the 300x250 dp size, so the same loader serves the larger slot.
     */
    public static void ShowBannerRectangleAd(Activity activity, RelativeLayout ad_layout) {
        LoadBanner(activity, ad_layout, EUGeneralHelper.ad_mob_banner_rectangle_ad_id, AdSize.MEDIUM_RECTANGLE);
    }

    /**
     * Builds a new AdView on every call. Calling again for the same layout therefore replaces the
     * earlier banner and sends a fresh request.
     */
    private static void LoadBanner(Activity activity, final RelativeLayout ad_layout, String ad_unit_id, AdSize ad_size) {
        if (IsAdAllowed(activity)) {
            AdView ad_view = new AdView(activity);
            ad_view.setAdUnitId(ad_unit_id);
            ad_view.setAdSize(ad_size);
            // The callbacks arrive after loadAd returns. Until then the layout keeps whatever
            // visibility it already had.
            ad_view.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    ad_layout.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAdFailedToLoad(LoadAdError loadAdError) {
                    // Only the message is logged. The failure code is not kept.
                    Log.e(TAG, "Banner failed to load: " + loadAdError.getMessage());
                    HideAdLayout(ad_layout);
                }
            });
            // The layout keeps only the newest banner; it shows once the banner has loaded.
            ad_layout.removeAllViews();
            ad_layout.addView(ad_view);
            ad_view.loadAd(new AdRequest.Builder().build());
        } else {
            HideAdLayout(ad_layout);
        }
    }

    /**
     * nativeAdView must already contain a view with id R.id.native_ad_txt_headline, because the
     * callback looks it up without a null check. Only the headline is bound before setNativeAd.
     */
    public static void ShowNativeAd(Activity activity, final FrameLayout native_ad_layout, final RelativeLayout rel_native_ad, final NativeAdView nativeAdView) {
        if (IsAdAllowed(activity)) {
            AdLoader ad_loader = new AdLoader.Builder(activity, EUGeneralHelper.ad_mob_native_ad_id)
                    .forNativeAd(new NativeAd.OnNativeAdLoadedListener() {
                        @Override
                        public void onNativeAdLoaded(NativeAd nativeAd) {
                            // Releases the previous native ad before keeping the new one, so at
                            // most one native ad is held at a time.
                            DestroyNativeAd();
                            native_ad = nativeAd;
                            TextView txt_headline = nativeAdView.findViewById(R.id.native_ad_txt_headline);
                            txt_headline.setText(nativeAd.getHeadline());
                            nativeAdView.setHeadlineView(txt_headline);
                            nativeAdView.setNativeAd(nativeAd);
                            // Clears the frame first, so reloading into the same frame does not
                            // add nativeAdView a second time.
                            native_ad_layout.removeAllViews();
                            native_ad_layout.addView(nativeAdView);
                            rel_native_ad.setVisibility(View.VISIBLE);
                        }
                    })
                    .withAdListener(new AdListener() {
                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            Log.e(TAG, "Native ad failed to load: " + loadAdError.getMessage());
                            // Hides the outer rel_native_ad rather than the frame, so the whole
                            // native ad block disappears.
                            HideAdLayout(rel_native_ad);
                        }
                    })
                    .build();
            ad_loader.loadAd(new AdRequest.Builder().build());
        } else {
            HideAdLayout(rel_native_ad);
        }
    }

    /**
     * A native ad keeps only its video running while the screen is away; that is paused here.
     */
    public static void PauseNativeAd() {
        // Each link of the chain is checked, so a missing ad, an ad without media content or an
        // image-only ad leaves the call doing nothing.
        if (native_ad != null && native_ad.getMediaContent() != null
                && native_ad.getMediaContent().hasVideoContent()) {
            native_ad.getMediaContent().getVideoController().pause();
        }
    }

    public static void DestroyNativeAd() {
        if (native_ad != null) {
            // Clearing the field afterwards means a second call does nothing, and PauseNativeAd
            // then skips the ad.
            native_ad.destroy();
            native_ad = null;
        }
    }

    public static void HideAdLayout(RelativeLayout ad_layout) {
        // GONE rather than INVISIBLE, so the hidden layout also gives up its space on screen.
        ad_layout.setVisibility(View.GONE);
    }
}
