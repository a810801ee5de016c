/*
 * Lists eighteen tappable rows, and each opens one detail activity through an explicit intent
 * while this screen stays underneath on the back stack. SetView inflates the layout, publishes the
 * static instance handle, sets up the toolbar and attaches one click listener per row. On every
 * resume a banner is shown and a new interstitial manager is built, and both its success and
 * failure callbacks finish the screen. Back presses and the toolbar arrow check the shared
 * EUGeneralHelper.is_show_interstitial_ad flag, which detail screens such as
 * SystemPropertiesActivity change, to decide between showing the interstitial first and closing at
 * once.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talverel.dev.appmanagerinfo.rs.appads.AdNetworkClass;
import com.talverel.dev.appmanagerinfo.rs.appads.MyInterstitialAdsManager;

@SuppressWarnings("all")
public class SystemToolsActivity extends AppCompatActivity {

    /**
     * Rebuilt in each onResume; when it is present, onBackPressed leaves closing to its callbacks.
     */
    MyInterstitialAdsManager interstitialAdManager;
    /**
     * Static handle to the live instance, set in SetView and reset in onDestroy only while it
     * still refers to this object.
     */
    public static Activity system_tools_activity;
    /**
     * Rows from the sw_tools ids; the next field holds the hw_tools rows, and SetView wires each
     * one to a single navigation method.
     */
    LinearLayout lin_android_info,lin_info_for_developers,lin_directory_info,lin_device_codecs,lin_system_properties,lin_environment_variables;
    LinearLayout lin_device_info,lin_system_info,lin_storage_info,lin_cpu_info,lin_processor_info,lin_battery_info,lin_screen_info,lin_camera_info,
            lin_network_info,lin_bluetooth_info,lin_available_sensors,lin_available_features;

    /**
     * The two runtime Bluetooth permissions for scanning and connecting, both added in Android 12
     * (API 31).
     */
    public static final String[] BLUETOOTH_PERMISSIONS_S = {
            Manifest.permission.BLUETOOTH_SCAN,
            Manifest.permission.BLUETOOTH_CONNECT,
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The identity check stops an older instance's destroy from clearing the handle of a newer
        // one.
        if (system_tools_activity == this) {
            system_tools_activity = null;
        }
    }

    private void SetView(){
        setContentView(R.layout.activity_system_tools);
        system_tools_activity=SystemToolsActivity.this;
        setUpActionBar();

        // Every id here must exist in activity_system_tools; a missing one gives null, and the
        // setOnClickListener call below then throws NullPointerException.
        lin_android_info=findViewById(R.id.sw_tools_lin_android_info);
        lin_info_for_developers=findViewById(R.id.sw_tools_lin_info_for_developer);
        lin_directory_info=findViewById(R.id.sw_tools_lin_directory_info);
        lin_device_codecs=findViewById(R.id.sw_tools_lin_codecs);
        lin_system_properties=findViewById(R.id.sw_tools_lin_system_properties);
        lin_environment_variables=findViewById(R.id.sw_tools_lin_environment_variables);

        lin_device_info=findViewById(R.id.hw_tools_lin_device_info);
        lin_system_info=findViewById(R.id.hw_tools_lin_system_info);
        lin_storage_info=findViewById(R.id.hw_tools_lin_storage_info);
        lin_cpu_info=findViewById(R.id.hw_tools_lin_cpu_info);
        lin_processor_info=findViewById(R.id.hw_tools_lin_processor_info);
        lin_battery_info=findViewById(R.id.hw_tools_lin_battery_info);
        lin_screen_info=findViewById(R.id.hw_tools_lin_screen_info);
        lin_camera_info=findViewById(R.id.hw_tools_lin_camera_info);
        lin_available_sensors=findViewById(R.id.hw_tools_lin_sensors);
        lin_network_info=findViewById(R.id.hw_tools_lin_network_info);
        lin_bluetooth_info=findViewById(R.id.hw_tools_lin_bluetooth_info);
        lin_available_features=findViewById(R.id.hw_tools_lin_features);


        // Each listener only forwards to a private method that starts the matching activity, so
        // changing a destination means editing that method, not the listener.
        lin_android_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidInfoScreen();
            }
        });

        lin_info_for_developers.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InfoForDevelopersScreen();
            }
        });

        lin_directory_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DirectoryInfoScreen();
            }
        });

        lin_device_codecs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceCodecsScreen();
            }
        });

        // Opens SystemPropertiesActivity, whose ad callbacks set the interstitial flag that this
        // screen checks on back.
        lin_system_properties.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemPropertiesScreen();
            }
        });

        lin_environment_variables.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EnvironmentVariablesScreen();
            }
        });

        lin_device_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DeviceInfoScreen();
            }
        });

        lin_system_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SystemInfoScreen();
            }
        });

        lin_storage_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StorageInfoScreen();
            }
        });

        lin_cpu_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CPUInfoScreen();
            }
        });

        lin_processor_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ProcessorInfoScreen();
            }
        });

        lin_battery_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BatteryInfoScreen();
            }
        });

        lin_screen_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ScreenInfoScreen();
            }
        });

        lin_camera_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CameraInfoScreen();
            }
        });

        lin_network_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NetworkInfoScreen();
            }
        });

        lin_bluetooth_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BluetoothInfoScreen();
            }
        });

        lin_available_sensors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AvailableSensorsScreen();
            }
        });

        lin_available_features.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AvailableFeaturesScreen();
            }
        });
    }

    /**
     * The built-in title is hidden because toolbar_title shows the header text; the up arrow is
     * delivered to onOptionsItemSelected as android.R.id.home.
     */
    private void setUpActionBar() {
        Toolbar toolbar_actionbar = findViewById(R.id.toolbar_actionbar);
        TextView toolbar_title=findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.lbl_header_system_info_tools));
        setSupportActionBar(toolbar_actionbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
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
            // The home arrow goes through onBackPressed, so it obeys the same interstitial flag as
            // the back key.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Called on every resume, including returns from a detail screen, so the banner is
        // refreshed and a new manager replaces the old one each time.
        AdMobConsent();
    }

    private void AdMobConsent(){
        LoadBannerAd();
        LoadInterstitialAd();
    }

    private void LoadBannerAd(){

        AdNetworkClass.ShowBannerAd(this, findViewById(R.id.ad_layout));
    }

    private void LoadInterstitialAd(){

        // Unlike SystemPropertiesActivity, these callbacks leave the shared flag unchanged; both
        // only close the screen.
        interstitialAdManager = new MyInterstitialAdsManager(this) {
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
        // Worked cases: if the flag is true and a manager exists, the interstitial is shown and
        // closing waits for a callback; if the flag is true with no manager, or the flag is false,
        // the screen closes at once. After a successful ad on SystemPropertiesActivity the flag is
        // false, so backing out of this screen skips the ad.
        if (EUGeneralHelper.is_show_interstitial_ad){
            if (interstitialAdManager != null) {
                interstitialAdManager.ShowInterstitialAd(this);
            }
            else {
                BackScreen();
            }
        }
        else {
            BackScreen();
        }
        // Zero for enter and exit turns off the transition animation.
        overridePendingTransition(0, 0);
    }

    private void BackScreen(){
        // Set before finish, so it is already true when the previous screen resumes.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Each navigation method starts one detail activity without finishing this one, so back from
     * the detail screen returns here and onResume runs again.
     */
    private void AndroidInfoScreen(){
        Intent intent=new Intent(SystemToolsActivity.this, AndroidOSInfoActivity.class);
        startActivity(intent);
    }

    private void InfoForDevelopersScreen(){
        Intent intent=new Intent(SystemToolsActivity.this, InfoForDeveloperActivity.class);
        startActivity(intent);
    }

    private void DirectoryInfoScreen(){
        Intent intent=new Intent(SystemToolsActivity.this, DirectoryInfoActivity.class);
        startActivity(intent);
    }

    private void DeviceCodecsScreen(){
        Intent intent=new Intent(SystemToolsActivity.this, CodecInfoActivity.class);
        startActivity(intent);
    }

    private void SystemPropertiesScreen(){
        Intent intent=new Intent(SystemToolsActivity.this, SystemPropertiesActivity.class);
        startActivity(intent);
    }

    private void EnvironmentVariablesScreen(){
        Intent intent=new Intent(SystemToolsActivity.this, EnvironmentVariablesActivity.class);
        startActivity(intent);
    }

    /**
     * The hw_tools rows start here; like the rows above, each intent carries no extras.
     */
    private void DeviceInfoScreen(){
        Intent intent=new Intent(SystemToolsActivity.this, DeviceInfoActivity.class);
        startActivity(intent);
    }

    private void SystemInfoScreen(){
        Intent intent=new Intent(SystemToolsActivity.this, SystemInfoActivity.class);
        startActivity(intent);
    }

    /**
     * The storage row opens StorageMemoryInfoActivity and the codec row opens CodecInfoActivity;
     * row names and class names differ, so search by class when tracing a destination.
     */
    private void StorageInfoScreen(){
        Intent intent=new Intent(SystemToolsActivity.this, StorageMemoryInfoActivity.class);
        startActivity(intent);
    }

    private void CPUInfoScreen(){
        Intent intent=new Intent(SystemToolsActivity.this, CPUInfoActivity.class);
        startActivity(intent);
    }

    private void ProcessorInfoScreen(){
        Intent intent=new Intent(SystemToolsActivity.this, ProcessorInfoActivity.class);
        startActivity(intent);
    }

    private void BatteryInfoScreen(){
        Intent intent=new Intent(SystemToolsActivity.this, BatteryInfoActivity.class);
        startActivity(intent);
    }

    private void ScreenInfoScreen(){
        Intent intent=new Intent(SystemToolsActivity.this, ScreenInfoActivity.class);
        startActivity(intent);
    }

    private void CameraInfoScreen(){
        Intent intent=new Intent(SystemToolsActivity.this, CameraInfoActivity.class);
        startActivity(intent);
    }

    private void NetworkInfoScreen(){
        Intent intent=new Intent(SystemToolsActivity.this, NetworkInfoActivity.class);
        startActivity(intent);
    }

    private void BluetoothInfoScreen(){
        Intent intent=new Intent(SystemToolsActivity.this, BluetoothInfoActivity.class);
        startActivity(intent);
    }

    private void AvailableSensorsScreen(){
        Intent intent=new Intent(SystemToolsActivity.this, AvailableSensorsActivity.class);
        startActivity(intent);
    }

    /**
     * The features row opens DeviceFeaturesActivity.
     */
    private void AvailableFeaturesScreen(){
        Intent intent=new Intent(SystemToolsActivity.this, DeviceFeaturesActivity.class);
        startActivity(intent);
    }
}
