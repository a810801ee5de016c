/*
 * Finds the adapter through BluetoothManager and fills the detail texts once, or swaps the details
 * for the no-data text when there is none. On Android 12 and later SetView asks for
 * SystemToolsActivity.BLUETOOTH_PERMISSIONS_S when any is missing and fills the texts only from
 * onRequestPermissionsResult. SetInfoData checks the grants again, so a refusal still shows state
 * and LE support, with name, address and paired count marked unavailable.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import java.util.Set;

/**
 * Screen of the local Bluetooth adapter: name, address, state, LE support and the number of
 * paired devices, or a text that the device has no Bluetooth. From Android 12 the Bluetooth
 * permissions are asked first; without them name, address and paired count stay unavailable.
 */
public class BluetoothInfoActivity extends InfoScreenActivity {

    /**
     * Matched in onRequestPermissionsResult; results for other codes are ignored here.
     */
    static final int BLUETOOTH_PERMISSION_REQUEST = 101;

    TextView txt_name, txt_address, txt_state, txt_le, txt_bonded, txt_no_data;
    LinearLayout lin_details;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_bluetooth_info);

        setUpActionBar(R.string.lbl_header_bluetooth_info);

        lin_details = findViewById(R.id.bluetooth_info_lin_details);
        txt_no_data = findViewById(R.id.bluetooth_info_txt_no_data);
        txt_name = findViewById(R.id.bluetooth_info_txt_name);
        txt_address = findViewById(R.id.bluetooth_info_txt_address);
        txt_state = findViewById(R.id.bluetooth_info_txt_state);
        txt_le = findViewById(R.id.bluetooth_info_txt_le);
        txt_bonded = findViewById(R.id.bluetooth_info_txt_bonded);

        // With all grants in place the texts are filled right away and no request is made.
        if (HasBluetoothPermissions()) {
            SetInfoData();
        } else {
            // The values are shown from onRequestPermissionsResult, whatever the answer.
            ActivityCompat.requestPermissions(this, SystemToolsActivity.BLUETOOTH_PERMISSIONS_S, BLUETOOTH_PERMISSION_REQUEST);
        }
    }

    /**
     * Below Android 12 the install-time BLUETOOTH permission covers everything read here.
     */
    private boolean HasBluetoothPermissions() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.S) {
            return true;
        }
        // Every permission in the set must be granted; the first missing one returns false.
        for (String permission : SystemToolsActivity.BLUETOOTH_PERMISSIONS_S) {
            if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == BLUETOOTH_PERMISSION_REQUEST) {
            // grantResults is not read here; the grant check inside SetInfoData decides which
            // branch runs.
            SetInfoData();
        }
    }

    private void SetInfoData() {
        BluetoothManager bluetoothManager = (BluetoothManager) getSystemService(Context.BLUETOOTH_SERVICE);
        // No manager and no adapter lead to the same no-data case.
        BluetoothAdapter bluetoothAdapter = bluetoothManager == null ? null : bluetoothManager.getAdapter();

        if (bluetoothAdapter == null) {
            lin_details.setVisibility(View.GONE);
            txt_no_data.setVisibility(View.VISIBLE);
            // Returns before any adapter call, so the detail texts are left as the layout has
            // them.
            return;
        }
        txt_no_data.setVisibility(View.GONE);
        lin_details.setVisibility(View.VISIBLE);

        String unavailable = getResources().getString(R.string.lbl_unavailable);
        // Name, address and paired devices need BLUETOOTH_CONNECT on Android 12+ and throw
        // without it.
        if (HasBluetoothPermissions()) {
            String name = bluetoothAdapter.getName();
            // A null name or address shows the unavailable label instead.
            txt_name.setText(name == null ? unavailable : name);
            String address = bluetoothAdapter.getAddress();
            txt_address.setText(address == null ? unavailable : address);
            Set<BluetoothDevice> bonded_devices = bluetoothAdapter.getBondedDevices();
            // A null set of paired devices counts as 0.
            txt_bonded.setText(String.valueOf(bonded_devices == null ? 0 : bonded_devices.size()));
        } else {
            txt_name.setText(unavailable);
            txt_address.setText(unavailable);
            txt_bonded.setText(unavailable);
        }

        // State and LE support are filled in both permission cases.
        txt_state.setText(GetStateLabel(bluetoothAdapter.getState()));

        // LE support comes from the package manager's feature list, not from the adapter.
        if (getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE)) {
            txt_le.setText(getResources().getString(R.string.lbl_bluetooth_info_supported));
        } else {
            txt_le.setText(getResources().getString(R.string.lbl_not_supported));
        }
    }

    /**
     * Maps the four adapter states to labels, for example STATE_TURNING_ON to the turning-on text;
     * any other value gives the unknown label.
     */
    private String GetStateLabel(int state) {
        switch (state) {
            case BluetoothAdapter.STATE_ON:
                return getResources().getString(R.string.lbl_bluetooth_info_on);
            case BluetoothAdapter.STATE_OFF:
                return getResources().getString(R.string.lbl_bluetooth_info_off);
            case BluetoothAdapter.STATE_TURNING_ON:
                return getResources().getString(R.string.lbl_bluetooth_info_turning_on);
            case BluetoothAdapter.STATE_TURNING_OFF:
                return getResources().getString(R.string.lbl_bluetooth_info_turning_off);
            default:
                return getResources().getString(R.string.lbl_unknown);
        }
    }
}
