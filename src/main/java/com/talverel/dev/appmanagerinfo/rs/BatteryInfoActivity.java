/*
 * Shows battery details on one screen. Health, technology, voltage and capacity are read once in
 * SetInfoData from DeviceInformation. Power source, charging state, temperature and percentage are
 * refreshed by a receiver for ACTION_BATTERY_CHANGED. That receiver is registered at the end of
 * SetInfoData and unregistered in onDestroy. Because this broadcast is sticky, registering it
 * delivers the current state at once, so the live fields fill in right after creation. Back
 * navigation waits on an interstitial ad manager that is rebuilt on each resume.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.github.lzyzsd.circleprogress.ArcProgress;
import com.talverel.dev.appmanagerinfo.rs.appads.AdNetworkClass;
import com.talverel.dev.appmanagerinfo.rs.appads.MyInterstitialAdsManager;
import com.talverel.dev.appmanagerinfo.rs.classes.BatteryInfo;
import com.talverel.dev.appmanagerinfo.rs.classes.DeviceInformation;

public class BatteryInfoActivity extends AppCompatActivity {

    TextView txt_health, txt_power_source, txt_charging_status, txt_temperature;
    TextView txt_technology, txt_voltage, txt_capacity;
    ArcProgress arc_progress_battery;

    /**
     * These fields hold the last values written to the views; the receiver overwrites the live
     * ones on each broadcast.
     */
    int battery_percentage = 0;
    String battery_health, power_source = "", charging_status = "";
    float battery_temperature = 0;
    String battery_technology = "", battery_voltage = "", battery_capacity = "";

    BatteryInfo batteryInfo;
    DeviceInformation deviceInformation;
    int plugged;

    /**
     * Follows the same rule as the other screens: cleared in onDestroy only while it still refers
     * to this instance.
     */
    public static Activity battery_info_activity;

    MyInterstitialAdsManager interstitialAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call at the end of SetInfoData, which onCreate reaches
        // through SetView.
        unregisterReceiver(batteryReceiver);
        if (battery_info_activity == this) {
            battery_info_activity = null;
        }
    }

    private void SetView() {

        setContentView(R.layout.activity_battery_info);

        battery_info_activity = this;

        setUpActionBar();

        arc_progress_battery = findViewById(R.id.battery_info_arc_percentage);

        txt_health = findViewById(R.id.battery_info_txt_health);
        txt_power_source = findViewById(R.id.battery_info_txt_power_source);
        txt_charging_status = findViewById(R.id.battery_info_txt_charging_status);
        txt_temperature = findViewById(R.id.battery_info_txt_temperature);

        txt_technology = findViewById(R.id.battery_info_txt_technology);
        txt_voltage = findViewById(R.id.battery_info_txt_voltage);
        txt_capacity = findViewById(R.id.battery_info_txt_capacity);

        SetInfoData();

    }

    private void SetInfoData() {
        // Receives the static activity reference, which SetView assigned just before calling
        // SetInfoData.
        deviceInformation = new DeviceInformation(BatteryInfoActivity.this, battery_info_activity);
        batteryInfo = new BatteryInfo(BatteryInfoActivity.this);

        // toUpperCase uses the default locale, so the health text's casing follows the device
        // locale.
        battery_health = deviceInformation.getBatteryHealth().toUpperCase();
        txt_health.setText(battery_health);

        battery_technology = deviceInformation.getBatteryTechnology();
        txt_technology.setText(battery_technology);

        battery_voltage = deviceInformation.getBatteryVoltage() + " mV";
        txt_voltage.setText(battery_voltage);

        // The cast drops any fractional part before the " mAh" unit is appended.
        battery_capacity = (int) deviceInformation.getBatteryCapacity(BatteryInfoActivity.this) + " mAh";
        txt_capacity.setText(battery_capacity);

        IntentFilter intentFilter = new IntentFilter(Intent.ACTION_BATTERY_CHANGED);
        // The sticky ACTION_BATTERY_CHANGED intent is delivered to the receiver right after
        // registration, so the live fields fill in without waiting for a change.
        registerReceiver(batteryReceiver, intentFilter);
    }

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Defaults to 0 when the extra is missing. Zero matches none of the plug constants, so
            // it shows the unknown label.
            plugged = intent.getIntExtra(BatteryManager.EXTRA_PLUGGED, 0);
            power_source = GetChargingPlugState(plugged);
            txt_power_source.setText(power_source);
            // Charging state comes from BatteryInfo, and temperature and percent from
            // DeviceInformation, not from this intent's extras. The broadcast mainly works as a
            // cue to re-read them.
            if (batteryInfo.isCharging()) {
                charging_status = getResources().getString(R.string.lbl_charging);
            } else {
                charging_status = getResources().getString(R.string.lbl_dis_charging);
            }
            txt_charging_status.setText(charging_status);

            battery_temperature = deviceInformation.getBatteryTemperature();
            // Written as the plain float text, for example 31.5 shows as "31.5", with no unit
            // added.
            txt_temperature.setText(String.valueOf(battery_temperature));

            battery_percentage = deviceInformation.getBatteryPercent();
            arc_progress_battery.setProgress(battery_percentage);
        }
    };

    /**
     * Checks for an exact match with each plug constant; any other value, including 0 when
     * unplugged, gives the unknown label.
     */
    private String GetChargingPlugState(int plugState) {
        if (plugState == BatteryManager.BATTERY_PLUGGED_AC)
            return getResources().getString(R.string.lbl_ac_power);
        else if (plugState == BatteryManager.BATTERY_PLUGGED_USB)
            return getResources().getString(R.string.lbl_usb_power);
        else if (plugState == BatteryManager.BATTERY_PLUGGED_WIRELESS)
            return getResources().getString(R.string.lbl_wireless_power);
        else if (plugState == BatteryManager.BATTERY_PLUGGED_DOCK)
            return getResources().getString(R.string.lbl_dock_power);
        else
            return getResources().getString(R.string.lbl_unknown);
    }

    /**
     * Sets the layout's title TextView, hides the default title and enables the up arrow.
     */
    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.lbl_header_battery_info));
        setSupportActionBar(toolbar);
        ActionBar bar = getSupportActionBar();
        bar.setDisplayShowTitleEnabled(false);
        bar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow goes through onBackPressed, so it follows the same ad-then-finish path
            // as the back key.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        // Battery values are not re-read here; the registered receiver keeps them current while
        // the activity lives.
        super.onResume();

        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
        LoadInterstitialAd();
    }

    private void LoadBannerAd() {
        AdNetworkClass.ShowBannerAd(BatteryInfoActivity.this, findViewById(R.id.ad_layout));
    }

    private void LoadInterstitialAd() {
        // Rebuilt on every resume. Either ad outcome ends in BackScreen, and only the shared
        // interstitial flag value differs.
        interstitialAdManager = new MyInterstitialAdsManager(BatteryInfoActivity.this) {

            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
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
        // BackScreen runs from the ad callbacks when a manager exists, otherwise immediately.
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(BatteryInfoActivity.this);
        } else {
            BackScreen();
            EUGeneralHelper.is_show_interstitial_ad = true;
        }
        // Suppresses the transition on the back path as well as inside BackScreen.
        overridePendingTransition(0, 0);
    }

    private void BackScreen() {
        // Sets the shared open-ad flag before finishing with no exit animation.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
