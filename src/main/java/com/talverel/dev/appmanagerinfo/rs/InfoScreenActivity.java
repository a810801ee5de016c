/*
 * Base class of the info screens. Subclasses call setUpActionBar with their title after inflating
 * their layout, and this class supplies the menu, the up arrow, the banner and the interstitial.
 * Each onResume shows the banner in ad_layout and builds a fresh MyInterstitialAdsManager, whose
 * two callbacks both end in BackScreen. Back then goes through that manager, so closing happens in
 * one of its callbacks rather than in onBackPressed itself.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talverel.dev.appmanagerinfo.rs.appads.AdNetworkClass;
import com.talverel.dev.appmanagerinfo.rs.appads.MyInterstitialAdsManager;

/**
 * The frame of the system tools' info screens, as the older ones each write it: the toolbar with
 * its title, the blank menu, the banner in ad_layout, and the interstitial before BackScreen on Back.
 */
public abstract class InfoScreenActivity extends AppCompatActivity {

    /**
     * This is null until the first onResume, and onBackPressed uses that null to close the screen
     * at once.
     */
    MyInterstitialAdsManager interstitialAdManager;

    /**
     * Needs the subclass layout to be set already, since the toolbar and its title view are found
     * in it.
     */
    protected void setUpActionBar(int title_res) {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(title_res));
        setSupportActionBar(toolbar);

        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayShowTitleEnabled(false);
        actionbar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
        LoadInterstitialAd();
    }

    private void LoadBannerAd() {
        RelativeLayout ad_layout = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(this, ad_layout);
    }

    private void LoadInterstitialAd() {
        // The manager is replaced on every resume, so its callbacks refer to the current activity
        // instance.
        interstitialAdManager = new MyInterstitialAdsManager(this) {
            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
                // Success clears is_show_interstitial_ad, while failure and the no-manager path
                // set it, so only a shown ad switches it off.
                EUGeneralHelper.is_show_interstitial_ad = false;
            }

            @Override
            public void onFailedInterstitialAd() {
                BackScreen();
                EUGeneralHelper.is_show_interstitial_ad = true;
            }
        };
    }

    @Override
    public void onBackPressed() {
        // There is no super call here. With a manager, the screen stays open until a callback runs
        // BackScreen; without one, it closes directly.
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(this);
        } else {
            BackScreen();
            EUGeneralHelper.is_show_interstitial_ad = true;
        }
        overridePendingTransition(0, 0);
    }

    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
