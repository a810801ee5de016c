/*
 * Shows a read-only page of device details for developers: the build fingerprint, the supported
 * 32- and 64-bit ABIs, the VM name and version, the SQLite library version, the screen density
 * with its bucket, the system features and the advertising ID. onCreate inflates the layout, binds
 * the text views and fills them on the UI thread. The advertising ID is the exception: it is
 * fetched on a background AsyncTask and written back on the UI thread. Each resume shows a banner
 * and builds an interstitial manager. Back tries to show that interstitial, whose callbacks close
 * the screen and set shared flags in EUGeneralHelper.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.app.Activity;
import android.content.pm.FeatureInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.an.deviceinfo.ads.AdvertisingIdClient;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.talverel.dev.appmanagerinfo.rs.appads.AdNetworkClass;
import com.talverel.dev.appmanagerinfo.rs.appads.MyInterstitialAdsManager;

public class InfoForDeveloperActivity extends AppCompatActivity {

    /**
     * Bound in SetView after setContentView, so each ID must exist in activity_developer_info or
     * the later setText calls fail on a null view.
     */
    TextView txt_fingerprint, txt_advertising_id, txt_32bit_abi, txt_64bit_abi, txt_java_details, txt_sqlite_version, txt_screen_density, txt_features;
    /**
     * Static handle to the live screen, set in SetView. onDestroy clears it only while it still
     * points at this instance, so an older instance's destruction never wipes a newer one's
     * reference.
     */
    public static Activity developer_info_activity;
    /**
     * Rebuilt on every onResume and null until the first resume; that null check decides which
     * branch onBackPressed takes.
     */
    MyInterstitialAdsManager interstitialAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (developer_info_activity == this) {
            developer_info_activity = null;
        }
    }

    private void SetView() {
        setContentView(R.layout.activity_developer_info);
        developer_info_activity = InfoForDeveloperActivity.this;

        setUpActionBar();

        txt_fingerprint = findViewById(R.id.developer_info_txt_fingerprint);
        txt_advertising_id = findViewById(R.id.developer_info_txt_advertising_id);
        txt_32bit_abi = findViewById(R.id.developer_info_txt_32bit_abi);
        txt_64bit_abi = findViewById(R.id.developer_info_txt_64bit_abi);
        txt_java_details = findViewById(R.id.developer_info_txt_java_details);
        txt_sqlite_version = findViewById(R.id.developer_info_txt_sqlite_version);
        txt_screen_density = findViewById(R.id.developer_info_txt_screen_density);
        txt_features = findViewById(R.id.developer_info_txt_features);

        /* Set Information Data*/
        SetInfoData();
    }

    /**
     * Fills every view synchronously except the advertising ID, whose lookup must run off the UI
     * thread.
     */
    private void SetInfoData() {
        /* Build Fingerprint Variable */
        String build_fingerprint = Build.FINGERPRINT;

        /* Arrays of ABIs for 32-bit processes supported by the Device */
        String[] sup_32_bit_ABIs = Build.SUPPORTED_32_BIT_ABIS;

        /* Arrays of ABIs for 64-bit processes supported by the Device */
        String[] sup_64_bit_ABIs = Build.SUPPORTED_64_BIT_ABIS;

        /* Java Virtual Machine Details */
        String jvm_version = System.getProperty("java.vm.version").trim();
        String jvm_name = System.getProperty("java.vm.name").trim();

        String features = "", abis_32_bit = "", abis_64_bit = "";

        /* Set Text to the Textviews */
        txt_fingerprint.setText(build_fingerprint);
        txt_java_details.setText(jvm_name + " " + jvm_version);

        // Joins ABIs with ", " and no trailing separator: {"armeabi-v7a", "armeabi"} gives
        // "armeabi-v7a, armeabi". An empty array, as on a device with no 64-bit support, leaves
        // "".
        for (int i = 0; i < sup_32_bit_ABIs.length; i++) {
            if (i == sup_32_bit_ABIs.length - 1) {
                abis_32_bit = abis_32_bit + sup_32_bit_ABIs[i];
            } else {
                abis_32_bit = abis_32_bit + sup_32_bit_ABIs[i] + ", ";
            }
        }

        for (int i = 0; i < sup_64_bit_ABIs.length; i++) {
            if (i == sup_64_bit_ABIs.length - 1) {
                abis_64_bit = abis_64_bit + sup_64_bit_ABIs[i];
            } else {
                abis_64_bit = abis_64_bit + sup_64_bit_ABIs[i] + ", ";
            }
        }

        txt_32bit_abi.setText(abis_32_bit);
        txt_64bit_abi.setText(abis_64_bit);

        // A throwaway in-memory database (null path) is enough to ask the linked SQLite library
        // for its version. The single result row is read, and then both the cursor and the
        // database are closed.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        Cursor c = db.rawQuery("select sqlite_version() AS sqlite_version", null);
        String sqlite_version = "";

        while (c.moveToNext()) {
            sqlite_version += c.getString(0);
        }
        c.close();
        db.close();

        txt_sqlite_version.setText(sqlite_version);

        // densityDpi is the integer dots per inch, for example 420, followed directly by the dpi
        // label.
        String screen_density = getResources().getDisplayMetrics().densityDpi + getResources().getString(R.string.lbl_dpi);

        float density_value = getResources().getDisplayMetrics().density;

        String screen_category = "";

        // Buckets the scale factor, where 1.0 means 160 dpi. A factor of 2.625 (420 dpi) passes >=
        // 2.0 and < 3.0 and gets the xhdpi label. A factor below 0.75 matches no branch and leaves
        // the parentheses empty.
        if (density_value >= 0.75 && density_value < 1.0) {
            screen_category = getResources().getString(R.string.lbl_ldpi);
        } else if (density_value >= 1.0 && density_value < 1.5) {
            screen_category = getResources().getString(R.string.lbl_mdpi);
        } else if (density_value >= 1.5 && density_value < 2.0) {
            screen_category = getResources().getString(R.string.lbl_hdpi);
        } else if (density_value >= 2.0 && density_value < 3.0) {
            screen_category = getResources().getString(R.string.lbl_xhdpi);
        } else if (density_value >= 3.0 && density_value < 4.0) {
            screen_category = getResources().getString(R.string.lbl_xxhdpi);
        } else if (density_value >= 4.0) {
            screen_category = getResources().getString(R.string.lbl_xxxhdpi);
        }

        txt_screen_density.setText(screen_density + " (" + screen_category + ")");

        // Features without a name are skipped; named ones are trimmed and separated by newlines.
        FeatureInfo[] sysfeatures = getApplicationContext().getPackageManager().getSystemAvailableFeatures();

        for (int i = 0; i < sysfeatures.length; i++) {
            FeatureInfo sysFeaturesInfo = sysfeatures[i];

            if (sysFeaturesInfo.name != null) {
                if (i == sysfeatures.length - 1) {
                    features = features + sysFeaturesInfo.name.trim();
                } else {
                    features = features + sysFeaturesInfo.name.trim() + "\n";
                }
            }
        }

        txt_features.setText(features);

        // doInBackground runs the advertising-ID lookup on a worker thread; onPostExecute then
        // writes the result on the UI thread.
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... params) {
                AdvertisingIdClient.AdIdInfo idInfo = null;

                // Any failure here leaves idInfo null. The getId call below then throws inside its
                // own try, so advertId stays null and null is what reaches setText.
                try {
                    idInfo = AdvertisingIdClient.INSTANCE.getAdvertisingIdInfo(getApplicationContext());
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String advertId = null;

                try {
                    advertId = idInfo.getId();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                return advertId;
            }

            @Override
            protected void onPostExecute(String advertId) {
                txt_advertising_id.setText(advertId);
            }
        }.execute();

    }

    /**
     * The toolbar's built-in title is hidden because the separate toolbar_title view shows the
     * header. Home-as-up makes the navigation icon deliver android.R.id.home to
     * onOptionsItemSelected.
     */
    private void setUpActionBar() {
        Toolbar toolbar;
        TextView toolbar_title;
        toolbar = findViewById(R.id.toolbar_actionbar);
        toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.lbl_header_info_for_developers));
        setSupportActionBar(toolbar);

        ActionBar ab = getSupportActionBar();
        assert ab != null;
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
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
            // Sends the toolbar up arrow through the same interstitial-then-close path as the back
            // key.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so each return to this screen reloads the banner and replaces the
        // interstitial manager.
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
        LoadInterstitialAd();
    }

    private void LoadBannerAd() {
        /* Banner */
        RelativeLayout ad_layout = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(InfoForDeveloperActivity.this, ad_layout);
    }

    private void LoadInterstitialAd() {
        interstitialAdManager = new MyInterstitialAdsManager(InfoForDeveloperActivity.this) {
            @Override
            public void onSuccessInterstitialAd() {
                // Both outcomes close the screen and differ only in the flag: false after the ad
                // showed, true after it failed.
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
        if (interstitialAdManager != null) {
            // The manager's success or failure callback calls BackScreen; this method does not.
            interstitialAdManager.ShowInterstitialAd(InfoForDeveloperActivity.this);
        } else {
            BackScreen();
            EUGeneralHelper.is_show_interstitial_ad = true;
        }
        overridePendingTransition(0, 0);
    }

    /**
     * Sets the open-ad flag, then finishes with the transition animation disabled.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
