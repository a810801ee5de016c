/*
 * Settings screen with two switches that decide whether system apps and uninstalled apps are
 * hidden, backed by boolean keys in PreferenceManager. onCreate builds the layout and attaches the
 * switch observers, then restoreStatus copies the stored values into the switches. Each observer
 * writes a preference only when the new switch state differs from the stored one, and then sets
 * the activity result to RESULT_FIRST_USER so the caller can tell that something changed. A native
 * ad is loaded on every resume and is paused and destroyed along with the activity.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.gms.ads.nativead.NativeAdView;
import com.talverel.dev.appmanagerinfo.rs.appads.AdNetworkClass;
import com.talverel.dev.appmanagerinfo.rs.utilities.PreferenceManager;
import com.rm.rmswitch.RMSwitch;

public class AppMonitorSettingsActivity extends AppCompatActivity {

    RMSwitch switch_hide_system_apps, switch_hide_uninstall_apps;
    /**
     * Cached copies of the stored flags; each observer rereads its flag from PreferenceManager
     * before comparing, so an out-of-date cached value never decides whether to write.
     */
    boolean is_hide_system_apps, is_hide_uninstall_apps;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    /* Set Main View */
    private void SetView() {
        setContentView(R.layout.activity_app_monitor_settings);
        setUpActionBar();

        switch_hide_system_apps = findViewById(R.id.settings_switch_hide_system_apps);
        switch_hide_uninstall_apps = findViewById(R.id.settings_switch_hide_uninstall_apps);

        switch_hide_system_apps.addSwitchObserver(new RMSwitch.RMSwitchObserver() {
            @Override
            public void onCheckStateChange(RMSwitch switchView, boolean state) {
                // Reads the stored value fresh and writes only on a real change: stored false with
                // state true writes true and sets the result, while stored true with state true
                // does nothing.
                is_hide_system_apps = PreferenceManager.getInstance().getSystemSettings("hide_system_apps");
                if (is_hide_system_apps != state) {
                    PreferenceManager.getInstance().putBoolean("hide_system_apps", state);
                    // The result is never reset, so switching on and then back off still leaves
                    // RESULT_FIRST_USER; if nothing is switched, the activity keeps Activity's
                    // default RESULT_CANCELED.
                    setResult(RESULT_FIRST_USER); // changed
                }
            }
        });
        switch_hide_uninstall_apps.addSwitchObserver(new RMSwitch.RMSwitchObserver() {
            @Override
            public void onCheckStateChange(RMSwitch switchView, boolean state) {
                // Same pattern as the system-apps switch, but the stored value is read through
                // getUninstallSettings instead of getSystemSettings.
                is_hide_uninstall_apps = PreferenceManager.getInstance().getUninstallSettings("hide_uninstall_apps");
                if (is_hide_uninstall_apps != state) {
                    PreferenceManager.getInstance().putBoolean("hide_uninstall_apps", state);
                    setResult(RESULT_FIRST_USER); // changed
                }
            }
        });

        // Runs after the observers are attached; if setChecked notifies them, the state equals the
        // stored value, so nothing is written and the result is left alone.
        restoreStatus();
    }

    private void restoreStatus() {
        is_hide_system_apps = PreferenceManager.getInstance().getSystemSettings("hide_system_apps");
        is_hide_uninstall_apps = PreferenceManager.getInstance().getUninstallSettings("hide_uninstall_apps");

        switch_hide_system_apps.setChecked(is_hide_system_apps);
        switch_hide_uninstall_apps.setChecked(is_hide_uninstall_apps);
    }

    /* Set Action bar with Title and Back Button */
    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView tv = findViewById(R.id.toolbar_title);
        tv.setText(getResources().getString(R.string.lbl_header_app_monitor_settings));
        // The toolbar's built-in title is hidden in favour of the custom toolbar_title TextView,
        // and getSupportActionBar depends on setSupportActionBar having run just before.
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it leaves the screen by the same
        // path as the system back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Runs on every resume, so a native ad is requested again each time the screen comes back
        // to the foreground.
        AdMobConsent();
    }

    private void AdMobConsent() {

        LoadNativeAd();
    }

    private void LoadNativeAd() {
        RelativeLayout rel_native_ad = findViewById(R.id.ad_layout);
        FrameLayout native_ad_layout = findViewById(R.id.native_ad_layout);
        NativeAdView nativeAdView = (NativeAdView) getLayoutInflater().inflate(R.layout.layout_native_ad, null);
        AdNetworkClass.ShowNativeAd(this, native_ad_layout, rel_native_ad, nativeAdView);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pause and destroy go through static AdNetworkClass calls that take no argument naming
        // this activity.
        AdNetworkClass.PauseNativeAd();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        AdNetworkClass.DestroyNativeAd();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        // Sets the shared EUGeneralHelper.is_show_open_ad flag before finishing, and the 0, 0
        // transition makes the close run without animation.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }

}
