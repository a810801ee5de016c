/*
 * Checks each name in FEATURE_NAMES with PackageManager.hasSystemFeature, pairs it with the
 * available or not-supported label, and puts the rows in a new DeviceFeaturesAdapter. The array
 * order is the row order, and the check runs once, when the screen is created.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.content.pm.PackageManager;
import android.os.Bundle;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talverel.dev.appmanagerinfo.rs.adapters.DeviceFeaturesAdapter;
import com.talverel.dev.appmanagerinfo.rs.classes.DeviceFeaturesDetails;

import java.util.ArrayList;

/**
 * Lists platform feature names with whether the device has each one (hasSystemFeature).
 */
public class DeviceFeaturesActivity extends InfoScreenActivity {

    /**
     * Each entry is a String constant that javac copies into this class, so a platform older than
     * a constant still runs this list and reports that feature as missing. To add a row, add its
     * constant here; nothing else needs a change.
     */
    static final String[] FEATURE_NAMES = {
            PackageManager.FEATURE_APP_WIDGETS,
            PackageManager.FEATURE_AUDIO_LOW_LATENCY,
            PackageManager.FEATURE_AUDIO_OUTPUT,
            PackageManager.FEATURE_AUDIO_PRO,
            PackageManager.FEATURE_BLUETOOTH,
            PackageManager.FEATURE_BLUETOOTH_LE,
            PackageManager.FEATURE_CAMERA,
            PackageManager.FEATURE_CAMERA_ANY,
            PackageManager.FEATURE_CAMERA_AUTOFOCUS,
            PackageManager.FEATURE_CAMERA_FLASH,
            PackageManager.FEATURE_CAMERA_FRONT,
            PackageManager.FEATURE_CONSUMER_IR,
            PackageManager.FEATURE_FACE,
            PackageManager.FEATURE_FINGERPRINT,
            PackageManager.FEATURE_HOME_SCREEN,
            PackageManager.FEATURE_IRIS,
            PackageManager.FEATURE_LIVE_WALLPAPER,
            PackageManager.FEATURE_LOCATION,
            PackageManager.FEATURE_LOCATION_GPS,
            PackageManager.FEATURE_LOCATION_NETWORK,
            PackageManager.FEATURE_MICROPHONE,
            PackageManager.FEATURE_MIDI,
            PackageManager.FEATURE_NFC,
            PackageManager.FEATURE_NFC_HOST_CARD_EMULATION,
            PackageManager.FEATURE_OPENGLES_EXTENSION_PACK,
            PackageManager.FEATURE_PICTURE_IN_PICTURE,
            PackageManager.FEATURE_PRINTING,
            PackageManager.FEATURE_SCREEN_LANDSCAPE,
            PackageManager.FEATURE_SCREEN_PORTRAIT,
            PackageManager.FEATURE_SENSOR_ACCELEROMETER,
            PackageManager.FEATURE_SENSOR_BAROMETER,
            PackageManager.FEATURE_SENSOR_COMPASS,
            PackageManager.FEATURE_SENSOR_GYROSCOPE,
            PackageManager.FEATURE_SENSOR_HEART_RATE,
            PackageManager.FEATURE_SENSOR_LIGHT,
            PackageManager.FEATURE_SENSOR_PROXIMITY,
            PackageManager.FEATURE_SENSOR_STEP_COUNTER,
            PackageManager.FEATURE_SENSOR_STEP_DETECTOR,
            PackageManager.FEATURE_TELEPHONY,
            PackageManager.FEATURE_TELEPHONY_CDMA,
            PackageManager.FEATURE_TELEPHONY_GSM,
            PackageManager.FEATURE_TOUCHSCREEN,
            PackageManager.FEATURE_TOUCHSCREEN_MULTITOUCH,
            PackageManager.FEATURE_USB_ACCESSORY,
            PackageManager.FEATURE_USB_HOST,
            PackageManager.FEATURE_VERIFIED_BOOT,
            PackageManager.FEATURE_VULKAN_HARDWARE_LEVEL,
            PackageManager.FEATURE_WEBVIEW,
            PackageManager.FEATURE_WIFI,
            PackageManager.FEATURE_WIFI_AWARE,
            PackageManager.FEATURE_WIFI_DIRECT,
            PackageManager.FEATURE_WIFI_RTT,
    };

    RecyclerView rv_features;
    DeviceFeaturesAdapter adapter_features;
    /**
     * Rows for the adapter, refilled by SetInfoData.
     */
    ArrayList<DeviceFeaturesDetails> array_features = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_device_features);

        setUpActionBar(R.string.lbl_header_device_features);

        rv_features = findViewById(R.id.device_features_rv_data);
        rv_features.setLayoutManager(new LinearLayoutManager(this));

        // Filled once, during onCreate.
        SetInfoData();
    }

    private void SetInfoData() {
        // One PackageManager serves every check.
        PackageManager packageManager = getPackageManager();
        // Cleared first so a repeat call lists each feature once.
        array_features.clear();
        // One hasSystemFeature call per name, on the main thread, while the screen opens.
        for (String feature : FEATURE_NAMES) {
            DeviceFeaturesDetails details = new DeviceFeaturesDetails();
            // The raw feature string is shown as the name, for example android.hardware.nfc for
            // FEATURE_NFC.
            details.feature_name = feature;
            // The adapter colours the status by comparing it with these two labels.
            details.feature_status = packageManager.hasSystemFeature(feature)
                    ? getResources().getString(R.string.lbl_available)
                    : getResources().getString(R.string.lbl_not_supported);
            array_features.add(details);
        }
        // A new adapter is made on each call instead of notifying an old one.
        adapter_features = new DeviceFeaturesAdapter(this, array_features);
        // The list is complete before it is attached, so all rows show at once.
        rv_features.setAdapter(adapter_features);
    }
}
