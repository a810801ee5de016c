/*
 * Shows the process environment variables as plain text under a toolbar. SetView builds the
 * toolbar and fills the TextView synchronously from System.getenv during onCreate. Back and up
 * presses go through an interstitial manager that is rebuilt on each onResume; its callbacks both
 * call BackScreen to finish the screen.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talverel.dev.appmanagerinfo.rs.appads.AdNetworkClass;
import com.talverel.dev.appmanagerinfo.rs.appads.MyInterstitialAdsManager;

import java.util.Map;

public class EnvironmentVariablesActivity extends AppCompatActivity {
    TextView txt_details;
    public static Activity environment_variables_activity;
    MyInterstitialAdsManager interstitialAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if it still refers to this instance, so destroying an older instance cannot
        // null out a newer one.
        if (environment_variables_activity == this) {
            environment_variables_activity = null;
        }
    }

    private void SetView() {
        setContentView(R.layout.activity_environment_variables);
        environment_variables_activity = this;

        setUpActionBar();

        txt_details = findViewById(R.id.environment_variable_txt_details);

        SetInfoData();
    }

    private void SetInfoData() {
        // The map's iteration order is not specified, so the listing order may vary; an empty
        // environment leaves the text empty.
        Map<String, String> env = System.getenv();
        String details = "";
        for (String envName : env.keySet()) {
            // Each entry becomes the trimmed name on one line, the trimmed value on the next, then
            // a blank line; for example, PATH and its value give "PATH\n<value>\n\n".
            details += envName.trim() + "\n";
            details += env.get(envName).trim() + "\n\n";

            // Also writes each pair, untrimmed, as name=value to standard output.
            System.out.format("%s=%s%n", envName, env.get(envName));
        }
        txt_details.setText(details);
    }

    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView tv_toolbar_title = findViewById(R.id.toolbar_title);
        tv_toolbar_title.setText(getResources().getString(R.string.lbl_header_environment_variables));
        setSupportActionBar(toolbar);

        final ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayShowTitleEnabled(false);
        actionbar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the options menu from XML
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Routed through onBackPressed so the up arrow takes the interstitial path.
            case android.R.id.home:
                // app icon in action bar clicked; go back.
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();

        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
        LoadInterstitialAd();
    }

    private void LoadBannerAd() {
        RelativeLayout ad_layout = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(this, ad_layout);
    }

    private void LoadInterstitialAd() {
        // A new manager replaces the previous one on every onResume; the two callbacks differ only
        // in the value they leave in is_show_interstitial_ad.
        interstitialAdManager = new MyInterstitialAdsManager(this) {
            @Override
            public void onSuccessInterstitialAd() {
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
        // The manager exists from the first onResume onward; its callbacks close the screen.
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(EnvironmentVariablesActivity.this);
        } else {
            BackScreen();
            EUGeneralHelper.is_show_interstitial_ad = true;
        }

        // Passing 0 for both animations turns off the transition.
        overridePendingTransition(0, 0);
    }

    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
