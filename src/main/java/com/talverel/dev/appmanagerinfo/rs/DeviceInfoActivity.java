package com.talverel.dev.appmanagerinfo.rs;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;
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
 * Screen of the device's hardware and build identity, read once from Build.
 */
public class DeviceInfoActivity extends AppCompatActivity {

    TextView txt_model, txt_manufacturer, txt_brand, txt_device, txt_board, txt_hardware;
    TextView txt_product, txt_bootloader, txt_radio, txt_host, txt_user, txt_tags;
    public static Activity device_info_activity;
    MyInterstitialAdsManager interstitialAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_device_info);
        device_info_activity = this;

        setUpActionBar();

        txt_model = findViewById(R.id.device_info_txt_model);
        txt_manufacturer = findViewById(R.id.device_info_txt_manufacturer);
        txt_brand = findViewById(R.id.device_info_txt_brand);
        txt_device = findViewById(R.id.device_info_txt_device);
        txt_board = findViewById(R.id.device_info_txt_board);
        txt_hardware = findViewById(R.id.device_info_txt_hardware);
        txt_product = findViewById(R.id.device_info_txt_product);
        txt_bootloader = findViewById(R.id.device_info_txt_bootloader);
        txt_radio = findViewById(R.id.device_info_txt_radio);
        txt_host = findViewById(R.id.device_info_txt_host);
        txt_user = findViewById(R.id.device_info_txt_user);
        txt_tags = findViewById(R.id.device_info_txt_tags);

        SetInfoData();
    }

    private void SetInfoData() {
        txt_model.setText(GetValue(Build.MODEL));
        txt_manufacturer.setText(GetValue(Build.MANUFACTURER));
        txt_brand.setText(GetValue(Build.BRAND));
        txt_device.setText(GetValue(Build.DEVICE));
        txt_board.setText(GetValue(Build.BOARD));
        txt_hardware.setText(GetValue(Build.HARDWARE));
        txt_product.setText(GetValue(Build.PRODUCT));
        txt_bootloader.setText(GetValue(Build.BOOTLOADER));
        // null when the radio firmware version is not known yet (or the device has no radio).
        txt_radio.setText(GetValue(Build.getRadioVersion()));
        txt_host.setText(GetValue(Build.HOST));
        txt_user.setText(GetValue(Build.USER));
        txt_tags.setText(GetValue(Build.TAGS));
    }

    /**
     * A null or blank value shows the unavailable label.
     */
    private String GetValue(String value) {
        if (value == null || value.trim().length() == 0) {
            return getResources().getString(R.string.lbl_unavailable);
        }
        return value.trim();
    }

    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.lbl_header_device_info));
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
            interstitialAdManager.ShowInterstitialAd(DeviceInfoActivity.this);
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
