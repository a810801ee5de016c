/*
 * Shows network details for the current connection: status and type, SSID or carrier name, IP
 * addresses, MAC, link speed, signal strength and frequency. It also shows a download speed and
 * byte counters that refresh periodically. onCreate inflates the layout and binds the views, then
 * SetInfoData fills the fixed fields once. It picks a Wi-Fi path that reads WifiInfo or a mobile
 * path that reads cell signal, and then starts a Handler loop for the live values. onDestroy stops
 * that loop and clears the static instance field. Each resume shows a banner and builds an
 * interstitial manager, and back shows that interstitial before the screen closes.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.CellInfo;
import android.telephony.CellInfoCdma;
import android.telephony.CellInfoGsm;
import android.telephony.CellInfoLte;
import android.telephony.CellInfoNr;
import android.telephony.CellInfoWcdma;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talverel.dev.appmanagerinfo.rs.appads.AdNetworkClass;
import com.talverel.dev.appmanagerinfo.rs.appads.MyInterstitialAdsManager;
import com.talverel.dev.appmanagerinfo.rs.classes.Connectivity;
import com.talverel.dev.appmanagerinfo.rs.classes.Methods;
import com.talverel.dev.appmanagerinfo.rs.classes.NetworkSpeedCheckTask;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class NetworkInfoActivity extends AppCompatActivity {

    TextView txt_connection_status, txt_connection_name, txt_connection_type, txt_data_type, txt_ip_address, txt_download_speed, txt_link_speed,
            txt_byte_received, txt_byte_transmitted, txt_signal_strength, txt_frequency, txt_mac_address, txt_ipv4, txt_ipv6;
    /**
     * Static handle to the current instance, replaced each time SetView runs and cleared when
     * that instance is destroyed.
     */
    public static Activity network_info_activity;
    /**
     * Recreated on every onResume, so it is null only before the first resume.
     */
    MyInterstitialAdsManager interstitialAdManager;
    WifiManager wifi_manager;
    WifiInfo wifi_info;
    /**
     * Owns the repeating refresh task; removing its callbacks in onDestroy is what stops the loop.
     */
    Handler handler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_network_info);
        network_info_activity = NetworkInfoActivity.this;

        setUpActionBar();

        txt_connection_status = findViewById(R.id.network_info_txt_connection_status);
        txt_connection_name = findViewById(R.id.network_info_txt_connection_name);
        txt_connection_type = findViewById(R.id.network_info_txt_connection_type);
        txt_data_type = findViewById(R.id.network_info_txt_data_type);
        txt_ip_address = findViewById(R.id.network_info_txt_ip_address);
        txt_download_speed = findViewById(R.id.network_info_txt_download_speed);
        txt_link_speed = findViewById(R.id.network_info_txt_link_speed);
        txt_byte_received = findViewById(R.id.network_info_txt_byte_received);
        txt_byte_transmitted = findViewById(R.id.network_info_txt_byte_transmitted);
        txt_signal_strength = findViewById(R.id.network_info_txt_signal_strength);
        txt_frequency = findViewById(R.id.network_info_txt_frequency);
        txt_mac_address = findViewById(R.id.network_info_txt_mac_address);
        txt_ipv4 = findViewById(R.id.network_info_txt_ipv4);
        txt_ipv6 = findViewById(R.id.network_info_txt_ipv6);

        SetInfoData();
    }

    private void SetInfoData() {
        // Fetched once here and reused by both Wi-Fi branches below.
        wifi_manager = (WifiManager) getApplicationContext().getSystemService(Context.WIFI_SERVICE);

        // When no network is connected, the IP view shows the unavailable label instead of
        // querying addresses.
        if (Methods.isNetworkConnected(NetworkInfoActivity.this)) {
            txt_connection_status.setText(getResources().getString(R.string.lbl_connected));
            txt_ip_address.setText(Methods.getIPAddress(true));
        } else {
            txt_connection_status.setText(getResources().getString(R.string.lbl_disconnect));
            txt_ip_address.setText(getResources().getString(R.string.lbl_unavailable));
        }

        // Mobile is tested before Wi-Fi, so if both report connected, the type shows the mobile
        // network label.
        if (Connectivity.isConnectedMobile(this)) {
            txt_connection_type.setText(getResources().getString(R.string.lbl_mobile_network));
        } else if (Connectivity.isConnectedWifi(this)) {
            txt_connection_type.setText(getResources().getString(R.string.lbl_wifi));
        } else {
            txt_connection_type.setText(getResources().getString(R.string.lbl_disconnect));
        }

        // On Wi-Fi the name is the SSID exactly as WifiInfo returns it. Otherwise the carrier name
        // of the default data subscription is used, and the view is left untouched if no valid
        // subscription or subscription info is found.
        if (Connectivity.isConnectedWifi(this)) {
            wifi_info = wifi_manager.getConnectionInfo();

            String ssid = wifi_info.getSSID();

            if (wifi_info.getSSID() != null) {
                txt_connection_name.setText(ssid);
            } else {
                txt_connection_name.setText("N/A");
            }
        } else {
            SubscriptionManager subscriptionManager = (SubscriptionManager) getApplicationContext().getSystemService(Context.TELEPHONY_SUBSCRIPTION_SERVICE);
            int subscriptionId = getDefaultDataSubscriptionId(subscriptionManager);
            if (subscriptionId != SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
                SubscriptionInfo subinfo = subscriptionManager.getActiveSubscriptionInfo(subscriptionId);
                if (subinfo != null) {
                    txt_connection_name.setText("" + subinfo.getCarrierName().toString());
                }
            }
        }

        // Three cases, chosen by the type string from Methods.isWifiConnected. Wi-Fi reads
        // WifiInfo, the network label reads cell signal, and anything else puts the unavailable
        // label in all five detail views.
        if (Methods.isWifiConnected(NetworkInfoActivity.this) == getResources().getString(R.string.lbl_wifi)) {
            wifi_info = wifi_manager.getConnectionInfo();
            // WifiInfo reports link speed in Mbps, RSSI in dBm and frequency in MHz; the last two
            // are shown as bare numbers.
            int link_speed = wifi_info.getLinkSpeed();
            int receivedSignal = wifi_info.getRssi();
            int freq = wifi_info.getFrequency();
            txt_data_type.setText(getResources().getString(R.string.lbl_wifi));
            txt_mac_address.setText(Methods.getMACAddress("wlan0"));
            txt_link_speed.setText(link_speed + " " + getResources().getString(R.string.lbl_mbps));
            txt_signal_strength.setText(String.valueOf(receivedSignal));
            txt_frequency.setText(String.valueOf(freq));
        } else if (Methods.isWifiConnected(NetworkInfoActivity.this) == getResources().getString(R.string.lbl_network)) {
            int signalStrength = 0;
            try {
                txt_data_type.setText(getResources().getString(R.string.lbl_network));
                // The mobile path reads the MAC of "eth0" and has no link speed or frequency to
                // show.
                txt_mac_address.setText(Methods.getMACAddress("eth0"));
                txt_link_speed.setText(getResources().getString(R.string.lbl_unavailable));
                txt_frequency.setText(getResources().getString(R.string.lbl_unavailable));
                TelephonyManager telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
                // Each cell overwrites signalStrength, so the last cell in the list decides the
                // shown dBm; an empty list leaves 0. Any other cell type throws, as does reading
                // the cells without location access, and the catch shows the signal unavailable.
                for (CellInfo c : telephonyManager.getAllCellInfo()) {

                    if (c instanceof CellInfoGsm) {
                        signalStrength = ((CellInfoGsm) c).getCellSignalStrength().getDbm();
                    } else if (c instanceof CellInfoCdma) {
                        signalStrength = ((CellInfoCdma) c).getCellSignalStrength().getDbm();
                    } else if (c instanceof CellInfoLte) {
                        signalStrength = ((CellInfoLte) c).getCellSignalStrength().getDbm();
                    } else if (c instanceof CellInfoWcdma) {
                        signalStrength = ((CellInfoWcdma) c).getCellSignalStrength().getDbm();
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q && c instanceof CellInfoNr) {
                        signalStrength = ((CellInfoNr) c).getCellSignalStrength().getDbm();
                    } else {
                        throw new Exception("Unknown type of cell signal!");
                    }
                }
                txt_signal_strength.setText(String.valueOf(signalStrength));
            } catch (Exception e) {
                e.printStackTrace();
                txt_signal_strength.setText(getResources().getString(R.string.lbl_unavailable));
            }
        } else {
            txt_data_type.setText(getResources().getString(R.string.lbl_unavailable));
            txt_mac_address.setText(getResources().getString(R.string.lbl_unavailable));
            txt_link_speed.setText(getResources().getString(R.string.lbl_unavailable));
            txt_signal_strength.setText(getResources().getString(R.string.lbl_unavailable));
            txt_frequency.setText(getResources().getString(R.string.lbl_unavailable));
        }

        // Read once when the screen opens; unlike the byte counters, the loop below does not
        // refresh these.
        String ipV4 = Connectivity.getIPAddress(true);
        String ipV6 = Connectivity.getIPAddress(false);

        txt_ipv4.setText(ipV4);
        txt_ipv6.setText(ipV6);

        // Handler() binds to this thread's looper; the task first runs after 1000 ms, then reposts
        // itself every 2000 ms, each time starting a new speed check and refreshing the byte
        // counters, until onDestroy removes it.
        handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // A new task is created on each tick because an AsyncTask instance can be executed
                // only once. It receives the download-speed view so it can update that view
                // itself.
                NetworkSpeedCheckTask networkSpeedCheckTask = new NetworkSpeedCheckTask(txt_download_speed);
                networkSpeedCheckTask.execute();

                String byte_received = Connectivity.getBytesReceived();
                String byte_transmitted = Connectivity.getBytesTransmitted();

                txt_byte_received.setText(byte_received);
                txt_byte_transmitted.setText(byte_transmitted);

                handler.postDelayed(this, 2000);
            }
        }, 1000);
    }

    /**
     * Returns the default data subscription id, or INVALID_SUBSCRIPTION_ID when none is found.
     * From Android N (API 24) the public static getter is tried first, and a valid id such as 1
     * returns at once. An invalid id there, or an older release, falls through to the reflective
     * lookup.
     */
    private int getDefaultDataSubscriptionId(SubscriptionManager subscriptionManager){
        int subId = SubscriptionManager.INVALID_SUBSCRIPTION_ID;
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N){
            subId = SubscriptionManager.getDefaultDataSubscriptionId();
            if (subId != SubscriptionManager.INVALID_SUBSCRIPTION_ID) {
                return subId;
            }
        }

        //for old version
        try{
            // Resolves the manager instance's runtime class by name and looks up a public
            // no-argument getDefaultDataSubId on it. Any lookup or invoke failure is logged and
            // falls through to return subId, which is INVALID_SUBSCRIPTION_ID on every path that
            // reaches it.
            Class<?> SubscriptionManagerExt = Class.forName(subscriptionManager.getClass().getName());
            Method method;

            try {
                method = SubscriptionManagerExt.getMethod("getDefaultDataSubId");
                try {
                    // invoke returns a boxed value, which the cast unboxes to the int id.
                    return (int)method.invoke(subscriptionManager);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                }
            } catch (NoSuchMethodException e) {
                e.printStackTrace();
            }
        }catch (ClassNotFoundException e){
            e.printStackTrace();
        }

        return subId;
    }

    /**
     * The built-in title is hidden in favour of the toolbar_title view. Home-as-up sends
     * android.R.id.home, which onOptionsItemSelected turns into onBackPressed.
     */
    private void setUpActionBar() {
        Toolbar toolbar;
        TextView toolbar_title;
        toolbar = findViewById(R.id.toolbar_actionbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.lbl_header_network_info));
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        assert ab != null;
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {
            // The up arrow takes the same ad-then-close path as the back key.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume reloads the banner and replaces the interstitial manager.
        AdMobConsent();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels every pending post on this handler, including the self-reposting refresh, so
        // nothing keeps updating this screen's views after destruction. The static field is
        // cleared only if it still refers to this instance.
        handler.removeCallbacksAndMessages(null);
        if (network_info_activity == this) {
            network_info_activity = null;
        }
    }

    private void AdMobConsent() {
        LoadBannerAd();
        LoadInterstitialAd();
    }

    private void LoadBannerAd() {
        /* Banner */
        RelativeLayout ad_layout = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(NetworkInfoActivity.this, ad_layout);
    }

    private void LoadInterstitialAd() {
        interstitialAdManager = new MyInterstitialAdsManager(NetworkInfoActivity.this) {
            @Override
            public void onSuccessInterstitialAd() {
                // Both callbacks close the screen; the flag is false after the ad showed and true
                // after it failed.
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
        // The manager is created in onResume, so it is normally set and its callbacks close the
        // screen; otherwise the screen finishes at once.
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(NetworkInfoActivity.this);
        } else {
            BackScreen();
            EUGeneralHelper.is_show_interstitial_ad = true;
        }
        overridePendingTransition(0, 0);
    }

    /**
     * Sets the open-ad flag, then finishes with the transition animation disabled.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
