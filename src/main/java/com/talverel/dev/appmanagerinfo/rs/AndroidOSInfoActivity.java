/*
 * Shows a read-only summary of the running Android system: the release and API level, the
 * VERSION_CODES name for that level, build id and time, security patch, Play services and WebView
 * versions, locale, time zone and OpenGL ES version. onCreate calls SetView, which inflates the
 * layout, binds the views, wires the action rows and then fills the text views through
 * SetInfoData. Each onResume reloads the banner and builds a new interstitial manager. Back goes
 * through that manager, and the screen finishes from its callbacks via BackScreen, which sets the
 * shared open-ad flag back to true.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talverel.dev.appmanagerinfo.rs.appads.AdNetworkClass;
import com.talverel.dev.appmanagerinfo.rs.appads.MyInterstitialAdsManager;
import com.talverel.dev.appmanagerinfo.rs.classes.DeviceInformation;

import java.io.File;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class AndroidOSInfoActivity extends AppCompatActivity {

    /**
     * Static reference to the live screen, set in SetView and cleared in onDestroy only while it
     * still points at this instance, so destroying an older instance never clears a reference a
     * newer one has set.
     */
    public static Activity os_info_activity;
    TextView txt_android_version,txt_version_name;
    TextView txt_api_level,txt_build_id,txt_build_time,txt_security_patch;
    TextView txt_google_play_service,txt_system_web_view_version;
    TextView txt_system_update;
    TextView txt_open_gl_es;
    TextView txt_country,txt_language,txt_language_code;
    TextView txt_time_zone;

    RelativeLayout rel_version_history;
    RelativeLayout rel_check_gplay_service_update,rel_check_webview_update;
    RelativeLayout rel_check_system_update;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (os_info_activity == this) {
            os_info_activity = null;
        }
    }

    /**
     * Order matters here: the layout must be set before any findViewById, and the text views must
     * be bound before SetInfoData writes to them.
     */
    private void SetView(){
        setContentView(R.layout.activity_android_os_info);
        os_info_activity = this;
        setUpActionBar();

        txt_version_name = findViewById(R.id.os_info_txt_version_name);
        txt_android_version = findViewById(R.id.os_info_txt_android_version);
        txt_api_level = findViewById(R.id.os_info_txt_api_level);
        txt_build_id = findViewById(R.id.os_info_txt_build_id);
        txt_build_time = findViewById(R.id.os_info_txt_build_time);
        txt_security_patch = findViewById(R.id.os_info_txt_security_patch);

        txt_google_play_service = findViewById(R.id.os_info_txt_google_play_service);
        txt_system_web_view_version = findViewById(R.id.os_info_txt_system_webview);
        txt_system_update = findViewById(R.id.os_info_txt_system_update);

        txt_country = findViewById(R.id.os_info_txt_country);
        txt_language = findViewById(R.id.os_info_txt_language);
        txt_language_code = findViewById(R.id.os_info_txt_language_code);
        txt_time_zone = findViewById(R.id.os_info_txt_time_zone);
        txt_open_gl_es = findViewById(R.id.os_info_txt_open_gl_es_version);

        rel_version_history = findViewById(R.id.os_info_rel_version_history);
        rel_check_gplay_service_update = findViewById(R.id.os_info_rel_check_gplay_service);
        rel_check_webview_update = findViewById(R.id.os_info_rel_check_system_webview);
        rel_check_system_update = findViewById(R.id.os_info_rel_check_system_update);

        rel_version_history.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AndroidVersionHistoryScreen();
            }
        });

        rel_check_gplay_service_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both update rows pass a URL constant to the shared GoToApp helper, which decides
                // what gets opened.
                EUGeneralClass.GoToApp(AndroidOSInfoActivity.this,AppConstants.google_play_service_url);
            }
        });

        rel_check_webview_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EUGeneralClass.GoToApp(AndroidOSInfoActivity.this,AppConstants.system_web_view_url);
            }
        });

        rel_check_system_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shared is_show_open_ad flag before handing off to the system update
                // settings; BackScreen sets it back to true when this screen closes.
                EUGeneralHelper.is_show_open_ad = false;
                EUGeneralClass.CheckSystemUpdate(AndroidOSInfoActivity.this,"android.settings.SYSTEM_UPDATE_SETTINGS");
            }
        });
        SetInfoData();
    }

    private void AndroidVersionHistoryScreen(){
        Intent history_intent = new Intent(AndroidOSInfoActivity.this, AndroidHistoryActivity.class);
        startActivity(history_intent);
    }

    /**
     * All values are read first and written to the views afterwards. They are read once per
     * onCreate, so a change made while the screen is open only shows after the activity is
     * recreated.
     */
    private void SetInfoData(){
        String version_name = "",version_release = "",build_ver,build_id,build_time,
                patch_lev,goog_services,system_web_view,system_update,country,language,lang_code,open_gl;
        DeviceInformation device_info = new DeviceInformation(AndroidOSInfoActivity.this);

        // Find the VERSION_CODES constant matching the running SDK level
        Field[] fields = Build.VERSION_CODES.class.getFields();
        // Matches by value: getInt reads each public static int constant, and the class argument
        // is ignored for static fields. If several constants share the running level, the last one
        // iterated wins; if none match, txt_version_name keeps its layout text.
        for (int i = 0; i < fields.length; ++i) {
            Field field = fields[i];
            try {
                int fieldValue = field.getInt(Build.VERSION_CODES.class);
                if (fieldValue == Build.VERSION.SDK_INT) {
                    version_name = field.getName().trim();
                    txt_version_name.setText(version_name);
                }
            } catch(Exception ex) {
                ex.printStackTrace();
            }
        }

        version_release = Build.VERSION.RELEASE.trim();
        build_ver =String.valueOf(Build.VERSION.SDK_INT).trim();
        build_id = Build.ID.trim();

        // Build.TIME is epoch milliseconds; Date.toString renders it in the default time zone
        // using Date's fixed English pattern of weekday, month, day, time, zone and year.
        build_time = new Date(Build.TIME).toString().trim();
        patch_lev = Build.VERSION.SECURITY_PATCH.trim();

        goog_services = device_info.getPlayVersion(this).trim();
        // Comes from getLastUpdateDate, which dates this app's own APK file.
        system_update = getLastUpdateDate().trim();

        country = Locale.getDefault().getDisplayCountry().trim();
        language = device_info.getLanguage().trim();
        lang_code = Locale.getDefault().toString().trim();
        open_gl = String.valueOf(device_info.openGlVersion(this)).trim();
        String timezone = TimeZone.getDefault().getID();

        PackageManager pm = this.getPackageManager();
        PackageInfo pInfo = null;
        String webview_package = "";
        String webview_ver = "";
        // A missing WebView package throws NameNotFoundException, which is swallowed. Both strings
        // then stay empty, so the row shows a single space.
        try {
            pInfo = pm.getPackageInfo("com.google.android.webview", 0);
            webview_package = pInfo.versionName;
            webview_ver = String.valueOf(pInfo.versionCode);
        } catch (Exception e){}

        txt_android_version.setText(version_release);
        txt_api_level.setText(build_ver);
        txt_build_id.setText(build_id);
        txt_build_time.setText(build_time);
        txt_security_patch.setText(patch_lev);
        txt_google_play_service.setText(goog_services);
        // Name and code are joined with a space, e.g. version name 1.2 with code 34 shows as "1.2
        // 34".
        txt_system_web_view_version.setText(webview_package+" "+webview_ver);
        txt_system_update.setText(system_update);

        txt_country.setText(country);
        txt_language.setText(language);
        txt_language_code.setText(lang_code);
        txt_time_zone.setText(timezone);
        txt_open_gl_es.setText(open_gl);
    }

    /**
     * Reads this app's own package (getPackageName) and formats the last-modified time of the APK
     * at sourceDir as month/day/year plus hh:mm:ss, where hh is the 12-hour field.
     * File.lastModified returns 0 for a missing file, which formats as the epoch. A failed package
     * lookup instead returns Date(0) in Date.toString form, so the two paths produce different
     * formats.
     */
    private String getLastUpdateDate(){
        String datestring = "";
        PackageManager pack_manager = this.getPackageManager();
        String package_name = this.getPackageName();
        ApplicationInfo app_info = null;
        try {
            app_info = pack_manager.getApplicationInfo(package_name, 0);
            String appFile = app_info.sourceDir;
            long installed = new File(appFile).lastModified();
            datestring = DateFormat.format("MM/dd/yyyy hh:mm:ss", new Date(installed)).toString();
        } catch (PackageManager.NameNotFoundException e) {
            datestring = new Date(0L).toString();
        }
        return datestring;
    }

    /**
     * Hides the toolbar's built-in title so the custom toolbar_title view carries the header. It
     * also enables the up arrow, which onOptionsItemSelected routes to onBackPressed;
     * getSupportActionBar is non-null once setSupportActionBar has run.
     */
    private void setUpActionBar(){
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView txt_header_title = findViewById(R.id.toolbar_title);
        txt_header_title.setText(getResources().getString(R.string.lbl_header_os_info));
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        int id = item.getItemId();
        // The up arrow follows the same interstitial path as the back key, and the super call
        // still runs afterwards.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume(){
        // Ads are reloaded on every resume, so returning from another screen replaces the
        // interstitial manager with a fresh one.
        super.onResume();
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
        LoadInterstitialAd();
    }

    private void LoadBannerAd() {
        RelativeLayout ad_layout = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(this,ad_layout);
    }

    private void LoadInterstitialAd(){
        // Both callbacks close the screen. They differ only in the shared is_show_interstitial_ad
        // flag: false after the ad has been shown, true after a failure.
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

    /**
     * Null until the first onResume; onBackPressed takes its manager branch whenever this is set.
     */
    MyInterstitialAdsManager interstitialAdManager;

    /**
     * With a manager present, back asks it to show the interstitial; without one, the screen
     * closes directly; with a manager, the screen closes from its callbacks once the ad is
     * dismissed or cannot be shown. The (0, 0) call suppresses the transition animation.
     */
    @Override
    public void onBackPressed() {
        if(interstitialAdManager != null){
            interstitialAdManager.ShowInterstitialAd(this);
        }else{
            BackScreen();
            EUGeneralHelper.is_show_interstitial_ad = true;
        }
        overridePendingTransition( 0, 0);
    }

    /**
     * Shared exit path: sets is_show_open_ad to true before finishing, which resets the flag the
     * system-update row clears.
     */
    private void BackScreen(){
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition( 0, 0);
    }
}
