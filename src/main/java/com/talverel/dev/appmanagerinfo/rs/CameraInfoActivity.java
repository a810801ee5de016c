/*
 * Asks CameraManager for every camera id, turns each id's CameraCharacteristics into a name and a
 * four-line info text, and sets a CameraAdapter over the result. A missing characteristic becomes
 * the unavailable label, and an access failure empties the list so the no-data text shows.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Bundle;
import android.util.Size;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talverel.dev.appmanagerinfo.rs.adapters.CameraAdapter;
import com.talverel.dev.appmanagerinfo.rs.classes.CameraDetails;

import java.util.ArrayList;
import java.util.Locale;

/**
 * One row per camera that CameraManager reports: facing, sensor resolution, flash and focal
 * lengths; a no-data text when there is no camera.
 */
public class CameraInfoActivity extends InfoScreenActivity {

    TextView txt_no_data;
    RecyclerView rv_camera;
    CameraAdapter adapter_camera;
    ArrayList<CameraDetails> array_camera = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_camera_info);

        setUpActionBar(R.string.lbl_header_camera_info);

        txt_no_data = findViewById(R.id.camera_info_txt_no_data);
        rv_camera = findViewById(R.id.camera_info_rv_data);
        rv_camera.setLayoutManager(new LinearLayoutManager(this));

        SetInfoData();
    }

    private void SetInfoData() {
        // Cleared first so a second call would not add the cameras twice.
        array_camera.clear();
        CameraManager cameraManager = (CameraManager) getSystemService(Context.CAMERA_SERVICE);
        try {
            // Rows follow the order of getCameraIdList; each id's characteristics are read once.
            for (String camera_id : cameraManager.getCameraIdList()) {
                array_camera.add(GetCameraDetails(camera_id, cameraManager.getCameraCharacteristics(camera_id)));
            }
        } catch (CameraAccessException e) {
            // The camera service is unreachable or the camera is disabled: shown as no data.
            e.printStackTrace();
            // Drops any cameras added before the failure, so the screen shows no camera rather
            // than part of them.
            array_camera.clear();
        }

        if (array_camera.size() > 0) {
            txt_no_data.setVisibility(View.GONE);
            // An adapter is only created when there are rows; with none, the list keeps no adapter
            // and stays empty.
            adapter_camera = new CameraAdapter(this, array_camera);
            rv_camera.setAdapter(adapter_camera);
        } else {
            txt_no_data.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The info text has one line each for facing, resolution, flash and focal lengths; a value
     * the camera does not report shows the unavailable label.
     */
    private CameraDetails GetCameraDetails(String camera_id, CameraCharacteristics characteristics) {
        String unavailable = getResources().getString(R.string.lbl_unavailable);

        String facing;
        Integer lens_facing = characteristics.get(CameraCharacteristics.LENS_FACING);
        // LENS_FACING can be null, so it is checked before the Integer is compared with the
        // constants.
        if (lens_facing == null) {
            facing = unavailable;
        } else if (lens_facing == CameraCharacteristics.LENS_FACING_BACK) {
            facing = getResources().getString(R.string.lbl_camera_info_back);
        } else if (lens_facing == CameraCharacteristics.LENS_FACING_FRONT) {
            facing = getResources().getString(R.string.lbl_camera_info_front);
        } else if (lens_facing == CameraCharacteristics.LENS_FACING_EXTERNAL) {
            facing = getResources().getString(R.string.lbl_camera_info_external);
        } else {
            // A facing value outside the three known constants gets the unknown label.
            facing = getResources().getString(R.string.lbl_unknown);
        }

        // The sensor's full pixel array, i.e. the largest picture it can take.
        String resolution = unavailable;
        Size pixel_array = characteristics.get(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE);
        if (pixel_array != null) {
            // Height is cast to float so the product and division keep the fraction; for example
            // 4032 x 3024 gives about 12.19 megapixels.
            float megapixels = pixel_array.getWidth() * (float) pixel_array.getHeight() / 1000000f;
            resolution = getResources().getString(R.string.lbl_camera_info_megapixels,
                    pixel_array.getWidth(), pixel_array.getHeight(), megapixels);
        }

        Boolean flash_available = characteristics.get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        String flash;
        // The Boolean is checked for null before it is unboxed in the next test.
        if (flash_available == null) {
            flash = unavailable;
        } else if (flash_available) {
            flash = getResources().getString(R.string.lbl_available);
        } else {
            flash = getResources().getString(R.string.lbl_not_supported);
        }

        String focal_lengths = "";
        float[] lengths = characteristics.get(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS);
        if (lengths != null) {
            for (int i = 0; i < lengths.length; i++) {
                // Joins the lengths with commas, for example {4.38, 6.0} becomes "4.38 mm, 6.00
                // mm"; the decimal mark follows the default locale.
                focal_lengths += (i > 0 ? ", " : "") + String.format(Locale.getDefault(), "%.2f mm", lengths[i]);
            }
        }
        // An empty array leaves the text empty and so also shows the unavailable label.
        if (focal_lengths.length() == 0) {
            focal_lengths = unavailable;
        }

        CameraDetails cameraDetails = new CameraDetails();
        // The row title is built from the raw camera id.
        cameraDetails.camera_name = getResources().getString(R.string.lbl_camera_info_name, camera_id);
        // Each value goes through its own labelled format string; the order of the four lines is
        // fixed here.
        cameraDetails.camera_info = getResources().getString(R.string.lbl_camera_info_facing, facing) + "\n"
                + getResources().getString(R.string.lbl_camera_info_resolution, resolution) + "\n"
                + getResources().getString(R.string.lbl_camera_info_flash, flash) + "\n"
                + getResources().getString(R.string.lbl_camera_info_focal_lengths, focal_lengths);
        return cameraDetails;
    }
}
