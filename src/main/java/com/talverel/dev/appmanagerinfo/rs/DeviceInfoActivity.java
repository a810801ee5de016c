/*
 * Shows twelve build and hardware strings of the device, each read once from Build when the screen
 * is created. onCreate builds the layout through SetView, which finds the text views and then
 * fills them through SetInfoData. Every value passes through GetValue, so nulls and blanks read as
 * the unavailable label. The toolbar, banner and Back handling come from InfoScreenActivity.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.os.Build;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Screen of the device's hardware and build identity, read once from Build.
 */
public class DeviceInfoActivity extends InfoScreenActivity {

    /**
     * These are bound in SetView and stay null until then, so SetInfoData must only run after the
     * lookups.
     */
    TextView txt_model, txt_manufacturer, txt_brand, txt_device, txt_board, txt_hardware;
    TextView txt_product, txt_bootloader, txt_radio, txt_host, txt_user, txt_tags;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    /**
     * setContentView has to come first, because setUpActionBar and every findViewById look up
     * views in this layout and would find none before it.
     */
    private void SetView() {
        setContentView(R.layout.activity_device_info);

        setUpActionBar(R.string.lbl_header_device_info);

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

    /**
     * Build values do not change while the app runs, so nothing refreshes them after onCreate.
     */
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
        // Spaces around a value are dropped before it is shown, so "  abc " appears as "abc".
        return value.trim();
    }
}
