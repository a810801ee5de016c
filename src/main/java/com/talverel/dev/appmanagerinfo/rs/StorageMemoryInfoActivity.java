package com.talverel.dev.appmanagerinfo.rs;

import android.app.Activity;
import android.app.ActivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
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

import java.io.File;

/**
 * Screen of RAM (ActivityManager.MemoryInfo) and of internal and external storage (StatFs):
 * total, free and used, read once when the screen opens.
 */
public class StorageMemoryInfoActivity extends AppCompatActivity {

    TextView txt_total_ram, txt_available_ram, txt_used_ram;
    TextView txt_internal_total, txt_internal_free, txt_internal_used;
    TextView txt_external_total, txt_external_free, txt_external_used;
    public static Activity storage_memory_info_activity;
    MyInterstitialAdsManager interstitialAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_storage_memory_info);
        storage_memory_info_activity = this;

        setUpActionBar();

        txt_total_ram = findViewById(R.id.storage_info_txt_total_ram);
        txt_available_ram = findViewById(R.id.storage_info_txt_available_ram);
        txt_used_ram = findViewById(R.id.storage_info_txt_used_ram);
        txt_internal_total = findViewById(R.id.storage_info_txt_internal_total);
        txt_internal_free = findViewById(R.id.storage_info_txt_internal_free);
        txt_internal_used = findViewById(R.id.storage_info_txt_internal_used);
        txt_external_total = findViewById(R.id.storage_info_txt_external_total);
        txt_external_free = findViewById(R.id.storage_info_txt_external_free);
        txt_external_used = findViewById(R.id.storage_info_txt_external_used);

        SetInfoData();
    }

    private void SetInfoData() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        activityManager.getMemoryInfo(memoryInfo);

        txt_total_ram.setText(Formatter.formatFileSize(this, memoryInfo.totalMem));
        txt_available_ram.setText(Formatter.formatFileSize(this, memoryInfo.availMem));
        txt_used_ram.setText(Formatter.formatFileSize(this, memoryInfo.totalMem - memoryInfo.availMem));

        SetStorageData(Environment.getDataDirectory(), txt_internal_total, txt_internal_free, txt_internal_used);

        // Shared storage that is not mounted (removed, unmounted, ...) cannot be measured.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            SetStorageData(Environment.getExternalStorageDirectory(), txt_external_total, txt_external_free, txt_external_used);
        } else {
            String unavailable = getResources().getString(R.string.lbl_unavailable);
            txt_external_total.setText(unavailable);
            txt_external_free.setText(unavailable);
            txt_external_used.setText(unavailable);
        }
    }

    /**
     * Free is the space available to apps; used is total minus that.
     */
    private void SetStorageData(File path, TextView txt_total, TextView txt_free, TextView txt_used) {
        StatFs statFs = new StatFs(path.getPath());
        long total_bytes = statFs.getTotalBytes();
        long free_bytes = statFs.getAvailableBytes();

        txt_total.setText(Formatter.formatFileSize(this, total_bytes));
        txt_free.setText(Formatter.formatFileSize(this, free_bytes));
        txt_used.setText(Formatter.formatFileSize(this, total_bytes - free_bytes));
    }

    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.lbl_header_storage_memory_info));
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
        interstitialAdManager = new MyInterstitialAdsManager(this) {
            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
                EUGeneralHelper.is_show_interstitial_ad = false;
            }

            @Override
            public void onFailedInterstitialAd() {
                EUGeneralHelper.is_show_interstitial_ad = true;
            }
        };
    }

    @Override
    public void onBackPressed() {
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(StorageMemoryInfoActivity.this);
        } else {
            BackScreen();
            EUGeneralHelper.is_show_interstitial_ad = true;
        }
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
