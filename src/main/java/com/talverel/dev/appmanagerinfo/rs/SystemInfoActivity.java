package com.talverel.dev.appmanagerinfo.rs;

import android.app.Activity;
import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.format.DateUtils;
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
 * Screen of the running system: kernel, architecture, time since boot, Java VM and the system's
 * root directories, read once when the screen opens.
 */
public class SystemInfoActivity extends AppCompatActivity {

    TextView txt_kernel, txt_os_arch, txt_uptime, txt_java_vm, txt_root_dir, txt_data_dir, txt_cache_dir;
    public static Activity system_info_activity;
    MyInterstitialAdsManager interstitialAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_system_info);
        system_info_activity = this;

        setUpActionBar();

        txt_kernel = findViewById(R.id.system_info_txt_kernel);
        txt_os_arch = findViewById(R.id.system_info_txt_os_arch);
        txt_uptime = findViewById(R.id.system_info_txt_uptime);
        txt_java_vm = findViewById(R.id.system_info_txt_java_vm);
        txt_root_dir = findViewById(R.id.system_info_txt_root_dir);
        txt_data_dir = findViewById(R.id.system_info_txt_data_dir);
        txt_cache_dir = findViewById(R.id.system_info_txt_cache_dir);

        SetInfoData();
    }

    private void SetInfoData() {
        txt_kernel.setText(System.getProperty("os.version"));
        txt_os_arch.setText(System.getProperty("os.arch"));
        // elapsedRealtime counts from boot, deep sleep included; shown as H:MM:SS (hours may pass
        // 24).
        txt_uptime.setText(DateUtils.formatElapsedTime(SystemClock.elapsedRealtime() / 1000));
        txt_java_vm.setText(System.getProperty("java.vm.name") + " " + System.getProperty("java.vm.version"));
        txt_root_dir.setText(Environment.getRootDirectory().getAbsolutePath());
        txt_data_dir.setText(Environment.getDataDirectory().getAbsolutePath());
        txt_cache_dir.setText(Environment.getDownloadCacheDirectory().getAbsolutePath());
    }

    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.lbl_header_system_info));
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
            interstitialAdManager.ShowInterstitialAd(SystemInfoActivity.this);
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
