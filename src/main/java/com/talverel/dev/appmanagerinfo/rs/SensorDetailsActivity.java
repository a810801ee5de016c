/*
 * Shows the properties of one sensor chosen on the previous screen. SetInfoData lists the sensors
 * of the stored type, takes the first whose trimmed name equals the stored name, and fills the
 * fields from it. The name field shows the stored name whether or not a sensor is found. The
 * shared AppConstants values must be set before this screen starts, since they are read only once,
 * in onCreate.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.widget.TextView;

/**
 * Details of the sensor picked in AvailableSensorsActivity, which hands it on through
 * AppConstants.sensor_name and AppConstants.sensor_type. Values are read once from SensorManager.
 */
public class SensorDetailsActivity extends InfoScreenActivity {

    TextView txt_name, txt_type, txt_vendor, txt_version, txt_max_range, txt_resolution;
    TextView txt_power, txt_min_delay, txt_max_delay;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_sensor_details);

        setUpActionBar(R.string.lbl_header_sensor_details);

        txt_name = findViewById(R.id.sensor_details_txt_name);
        txt_type = findViewById(R.id.sensor_details_txt_type);
        txt_vendor = findViewById(R.id.sensor_details_txt_vendor);
        txt_version = findViewById(R.id.sensor_details_txt_version);
        txt_max_range = findViewById(R.id.sensor_details_txt_max_range);
        txt_resolution = findViewById(R.id.sensor_details_txt_resolution);
        txt_power = findViewById(R.id.sensor_details_txt_power);
        txt_min_delay = findViewById(R.id.sensor_details_txt_min_delay);
        txt_max_delay = findViewById(R.id.sensor_details_txt_max_delay);

        SetInfoData();
    }

    /**
     * Picks the sensor of the given type whose name matches; with none, every value but the name
     * shows the unavailable label.
     */
    private void SetInfoData() {
        SensorManager sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        Sensor sensor = null;
        for (Sensor item : sensorManager.getSensorList(AppConstants.sensor_type)) {
            // Only the device's sensor name is trimmed, so the stored name must already be trimmed
            // to match. If two sensors share the same name and type, the first in the list wins.
            if (item.getName().trim().equals(AppConstants.sensor_name)) {
                sensor = item;
                break;
            }
        }

        txt_name.setText(AppConstants.sensor_name);
        if (sensor == null) {
            String unavailable = getResources().getString(R.string.lbl_unavailable);
            // The label is looked up once and written to the eight value fields, leaving only the
            // name filled from AppConstants.
            for (TextView txt : new TextView[]{txt_type, txt_vendor, txt_version, txt_max_range,
                    txt_resolution, txt_power, txt_min_delay, txt_max_delay}) {
                txt.setText(unavailable);
            }
            // Returns early so that no Sensor getter runs on a null sensor.
            return;
        }
        txt_type.setText(sensor.getStringType());
        txt_vendor.setText(sensor.getVendor());
        txt_version.setText(String.valueOf(sensor.getVersion()));
        txt_max_range.setText(String.valueOf(sensor.getMaximumRange()));
        txt_resolution.setText(String.valueOf(sensor.getResolution()));
        // Power is the current drawn in milliamperes and the delays are in microseconds, which is
        // why these units are appended.
        txt_power.setText(sensor.getPower() + " mA");
        txt_min_delay.setText(sensor.getMinDelay() + " \u00b5s");
        txt_max_delay.setText(sensor.getMaxDelay() + " \u00b5s");
    }
}
