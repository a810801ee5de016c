/*
 * Reads the default display once in onCreate and writes six formatted values into text views.
 * Sizes come from the real DisplayMetrics, the refresh rate from Display and the orientation from
 * the resource Configuration. GetDensityBucket turns the density scale into a bucket label.
 * Resource format strings supply the units, so their placeholders must match the arguments passed
 * here.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.content.res.Configuration;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.widget.TextView;

/**
 * Screen of the default display: real resolution, density and its bucket, dpi, refresh rate,
 * diagonal size and the current orientation.
 */
public class ScreenInfoActivity extends InfoScreenActivity {

    TextView txt_resolution, txt_density, txt_dpi, txt_refresh_rate, txt_size, txt_orientation;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_screen_info);

        setUpActionBar(R.string.lbl_header_screen_info);

        txt_resolution = findViewById(R.id.screen_info_txt_resolution);
        txt_density = findViewById(R.id.screen_info_txt_density);
        txt_dpi = findViewById(R.id.screen_info_txt_dpi);
        txt_refresh_rate = findViewById(R.id.screen_info_txt_refresh_rate);
        txt_size = findViewById(R.id.screen_info_txt_size);
        txt_orientation = findViewById(R.id.screen_info_txt_orientation);

        SetInfoData();
    }

    private void SetInfoData() {
        Display display = getWindowManager().getDefaultDisplay();
        // Real metrics include the system bars, so the resolution is the panel's own.
        DisplayMetrics metrics = new DisplayMetrics();
        display.getRealMetrics(metrics);

        // Width comes first, and both values follow the current rotation, so landscape shows the
        // larger number first.
        txt_resolution.setText(getResources().getString(R.string.lbl_screen_info_pixels, metrics.widthPixels, metrics.heightPixels));
        // Shown as the raw scale followed by its bucket label in parentheses; for example, 2.625
        // is followed by the xhdpi label.
        txt_density.setText(metrics.density + " (" + GetDensityBucket(metrics.density) + ")");
        txt_dpi.setText(metrics.densityDpi + getResources().getString(R.string.lbl_dpi));
        txt_refresh_rate.setText(getResources().getString(R.string.lbl_screen_info_hz, display.getRefreshRate()));

        // Diagonal in inches from the physical pixels per inch on each axis.
        double width_inches = metrics.widthPixels / metrics.xdpi;
        double height_inches = metrics.heightPixels / metrics.ydpi;
        double size_inches = Math.sqrt(width_inches * width_inches + height_inches * height_inches);
        txt_size.setText(getResources().getString(R.string.lbl_screen_info_inches, size_inches));

        // The orientation is read from the configuration, not from the pixel sizes. Any value
        // other than landscape or portrait, such as undefined, falls through to the unknown label.
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            txt_orientation.setText(getResources().getString(R.string.lbl_screen_info_landscape));
        } else if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            txt_orientation.setText(getResources().getString(R.string.lbl_screen_info_portrait));
        } else {
            txt_orientation.setText(getResources().getString(R.string.lbl_unknown));
        }
    }

    /**
     * density is the scale against 160 dpi, so 480 dpi gives 3.0 and the xxhdpi bucket.
     */
    private String GetDensityBucket(float density_value) {
        if (density_value < 1.0) {
            return getResources().getString(R.string.lbl_ldpi);
        } else if (density_value < 1.5) {
            return getResources().getString(R.string.lbl_mdpi);
        } else if (density_value < 2.0) {
            return getResources().getString(R.string.lbl_hdpi);
        } else if (density_value < 3.0) {
            return getResources().getString(R.string.lbl_xhdpi);
        } else if (density_value < 4.0) {
            return getResources().getString(R.string.lbl_xxhdpi);
        } else {
            return getResources().getString(R.string.lbl_xxxhdpi);
        }
    }
}
