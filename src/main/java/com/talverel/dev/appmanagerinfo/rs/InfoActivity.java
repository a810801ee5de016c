/*
 * About screen that shows the app's name and its installed version name, and hands Rate and Share
 * taps to EUGeneralClass. Unlike the system info screens, it does not extend InfoScreenActivity.
 * It sets up its own toolbar, shows only a banner on each resume and closes on Back without an
 * interstitial. Leaving through Back or the toolbar's up arrow marks the open ad as allowed again
 * through BackScreen.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talverel.dev.appmanagerinfo.rs.appads.AdNetworkClass;

/**
 * About screen: the app's name and version, with Rate and Share.
 */
public class InfoActivity extends AppCompatActivity {

    TextView txt_app_name, txt_app_version;
    RelativeLayout rel_rate, rel_share;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_info);

        setUpActionBar();

        txt_app_name = findViewById(R.id.info_txt_app_name);
        txt_app_version = findViewById(R.id.info_txt_app_version);
        rel_rate = findViewById(R.id.info_rel_rate);
        rel_share = findViewById(R.id.info_rel_share);

        txt_app_name.setText(getResources().getString(R.string.app_name));
        // The version comes from GetAppVersion and is passed as the argument of the
        // start_lbl_version format string.
        txt_app_version.setText(getResources().getString(R.string.start_lbl_version, GetAppVersion()));

        rel_rate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EUGeneralClass.RateApp(InfoActivity.this);
            }
        });

        rel_share.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EUGeneralClass.ShareApp(InfoActivity.this);
            }
        });
    }

    /**
     * Reads versionName of this app's own package. If the package lookup throws
     * NameNotFoundException, the stack trace is printed and the unknown label is shown instead.
     */
    private String GetAppVersion() {
        try {
            PackageInfo package_info = getPackageManager().getPackageInfo(getPackageName(), 0);
            return package_info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            return getResources().getString(R.string.lbl_unknown);
        }
    }

    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView tv_title = findViewById(R.id.toolbar_title);
        tv_title.setText(getResources().getString(R.string.start_lbl_header_info));
        // setSupportActionBar must run before getSupportActionBar, which returns the bar set here.
        // The built-in title is hidden because tv_title carries it.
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
        // The up arrow takes the same path as the system Back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The banner is requested again on every resume, not only when the screen is first
        // created.
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
    }

    private void LoadBannerAd() {
        AdNetworkClass.ShowBannerAd(this, findViewById(R.id.ad_layout));
    }

    @Override
    public void onBackPressed() {
        // BackScreen then sets is_show_open_ad and turns off the exit animation with
        // overridePendingTransition(0, 0).
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
