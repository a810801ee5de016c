/*
 * Tools hub screen with three rows, each of which opens another activity: DeviceAppsActivity,
 * BackupAppsActivity or BackupApksActivity. While alive, the instance is published in the static
 * update_checker_tools_activity field, and an instance clears that field on destruction only if
 * the field still refers to it. Each resume loads a native ad and builds a fresh interstitial
 * manager. Leaving the screen can go through that interstitial, and because both its success and
 * failure callbacks end in BackScreen, the activity finishes once the ad flow completes either
 * way.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.talverel.dev.appmanagerinfo.rs.appads.AdNetworkClass;
import com.talverel.dev.appmanagerinfo.rs.appads.MyInterstitialAdsManager;

public class AppToolsActivity extends AppCompatActivity {

    /**
     * Set to the latest created instance in SetView, and reset to null in onDestroy only by that
     * same instance.
     */
    public static Activity update_checker_tools_activity;

    RelativeLayout rel_all_applications, rel_app_backup, rel_backup_apps;

    MyInterstitialAdsManager interstitialAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    /* Set Main View */
    private void SetView() {
        setContentView(R.layout.activity_app_tools);
        update_checker_tools_activity = this;
        setUpActionBar();

        rel_all_applications = findViewById(R.id.update_tools_rel_all_apps);
        // rel_app_backup opens BackupAppsActivity while rel_backup_apps opens BackupApksActivity,
        // as wired in the click handlers below.
        rel_app_backup = findViewById(R.id.update_tools_rel_app_backup);
        rel_backup_apps = findViewById(R.id.update_tools_rel_backup_apps);

        rel_all_applications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AllApplicationsScreen();
            }
        });
        rel_app_backup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppBackupScreen();
            }
        });
        rel_backup_apps.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BackupAppsScreen();
            }
        });
    }

    /* Set Action bar with Title and Back Button */
    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView tv = findViewById(R.id.toolbar_title);
        tv.setText(getResources().getString(R.string.lbl_header_update_checker_tools));
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        AdMobConsent();
    }

    private void AdMobConsent() {

        LoadNativeAd();
        // Replaces interstitialAdManager on every resume, so onBackPressed uses the manager built
        // during the latest resume.
        LoadInterstitialAd();
    }

    private void LoadNativeAd() {
        RelativeLayout rel_native_ad = findViewById(R.id.ad_layout);
        FrameLayout native_ad_layout = findViewById(R.id.native_ad_layout);
        NativeAdView nativeAdView = (NativeAdView) getLayoutInflater().inflate(R.layout.layout_native_ad, null);
        AdNetworkClass.ShowNativeAd(this, native_ad_layout, rel_native_ad, nativeAdView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AdNetworkClass.PauseNativeAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops an older instance that is being destroyed from clearing the
        // reference to a newer instance created after it.
        if (update_checker_tools_activity == this) {
            update_checker_tools_activity = null;
        }
        AdNetworkClass.DestroyNativeAd();
    }

    private void LoadInterstitialAd() {
        // Both callbacks call BackScreen, so the screen closes whether the interstitial succeeds
        // or fails, and finishing waits until one of them runs.
        interstitialAdManager = new MyInterstitialAdsManager(AppToolsActivity.this) {
            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
            }

            @Override
            public void onFailedInterstitialAd() {
                BackScreen();
            }
        };
    }

    @Override
    public void onBackPressed() {
        // There are three exits: with the flag false the screen finishes at once; with the flag
        // true but no manager yet it also finishes at once; with the flag true and a manager
        // present, the exit is handed to the interstitial callbacks. super.onBackPressed is not
        // called here, so finishing happens only through BackScreen.
        if (EUGeneralHelper.is_show_interstitial_ad) {
            if (interstitialAdManager != null) {
                interstitialAdManager.ShowInterstitialAd(AppToolsActivity.this);
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
        // Applied on every branch, including the interstitial one where finish has not yet been
        // called.
        overridePendingTransition(0, 0);
    }

    private void BackScreen() {
        // Sets the shared EUGeneralHelper.is_show_open_ad flag right before finishing, and the
        // close runs without animation.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }

    private void AllApplicationsScreen() {
        startActivity(new Intent(AppToolsActivity.this, DeviceAppsActivity.class));
    }

    private void AppBackupScreen() {
        Intent intent = new Intent(AppToolsActivity.this, BackupAppsActivity.class);
        startActivity(intent);
    }

    private void BackupAppsScreen() {
        startActivity(new Intent(AppToolsActivity.this, BackupApksActivity.class));
    }

}
