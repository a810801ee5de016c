/*
 * Shows two tabs of key/value text: the output of the device's getprop command and the Java system
 * properties of this process. SetView fills both panes once, selects the Android tab and wires the
 * two category headers to switch between them. Each resume shows a banner and builds a new
 * interstitial manager. Leaving the screen, by the back key or the toolbar arrow, goes through
 * onBackPressed. The ad callbacks record in the shared EUGeneralHelper flags whether an
 * interstitial succeeded, and SystemToolsActivity reads that flag before showing its own.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talverel.dev.appmanagerinfo.rs.appads.AdNetworkClass;
import com.talverel.dev.appmanagerinfo.rs.appads.MyInterstitialAdsManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.Properties;

@SuppressWarnings("all")
public class SystemPropertiesActivity extends AppCompatActivity {

    /**
     * Static handle to the live instance, set in SetView and cleared in onDestroy.
     */
    public static Activity system_properties_activity;
    MyInterstitialAdsManager interstitialAdManager;
    RelativeLayout rel_cat_android_properties,rel_cat_system_properties, rel_cat_line_android_properties, rel_cat_line_system_properties;
    LinearLayout lin_android_system_properties,lin_system_properties;
    TextView txt_android_system_properties,txt_system_properties;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clearing only when the field still points to this instance keeps a newer instance's
        // handle from being wiped when an older one is destroyed later.
        if (system_properties_activity == this) {
            system_properties_activity = null;
        }
    }

    private void SetView(){
        setContentView(R.layout.activity_system_properties);
        system_properties_activity=SystemPropertiesActivity.this;
        // The toolbar is set up after setContentView because it looks up views in the inflated
        // layout.
        setUpActionBar();

        rel_cat_android_properties=findViewById(R.id.system_property_cat_rel_android_properties);
        rel_cat_system_properties=findViewById(R.id.system_property_cat_rel_system_properties);
        rel_cat_line_android_properties = findViewById(R.id.system_property_cat_android_properties_line);
        rel_cat_line_system_properties = findViewById(R.id.system_property_cat_system_properties_line);

        lin_android_system_properties = findViewById(R.id.system_property_lin_android_properties);
        lin_system_properties = findViewById(R.id.system_property_lin_properties);
        txt_android_system_properties=findViewById(R.id.system_properties_txt_android_properties);
        txt_system_properties=findViewById(R.id.system_properties_txt_properties);

        rel_cat_android_properties.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetAndroidPropertiesView();
            }
        });

        rel_cat_system_properties.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SetSystemPropertiesView();
            }
        });
        // Data is loaded before a tab is chosen, so both panes already hold text; the Android tab
        // is the default selection.
        SetInfoData();
        SetAndroidPropertiesView();
    }

    /**
     * Gives the Android header the selected line drawable and the other header the normal one, and
     * shows only the Android pane; SetSystemPropertiesView is its mirror, so one pane is visible
     * at a time.
     */
    private void SetAndroidPropertiesView(){

        rel_cat_line_android_properties.setBackgroundResource(R.drawable.category_selected_line);
        rel_cat_line_system_properties.setBackgroundResource(R.drawable.category_normal_line);

        lin_android_system_properties.setVisibility(View.VISIBLE);
        lin_system_properties.setVisibility(View.GONE);
    }

    private void SetSystemPropertiesView(){

        rel_cat_line_android_properties.setBackgroundResource(R.drawable.category_normal_line);
        rel_cat_line_system_properties.setBackgroundResource(R.drawable.category_selected_line);

        lin_android_system_properties.setVisibility(View.GONE);
        lin_system_properties.setVisibility(View.VISIBLE);
    }

    private void SetInfoData(){

        // Runs synchronously inside onCreate, so the screen appears only after getprop has
        // finished and its output has been read.
        String android_properties=GetAndroidSystemProperties();

        txt_android_system_properties.setText(android_properties);


        // These are the Java properties of this app's runtime, such as line.separator, not the
        // device properties that getprop prints.
        Properties properties = System.getProperties();
        Enumeration<?> enumeration = properties.propertyNames();
        // properties_text grows by one line per property, e.g. "file.separator: /\n". Concatenating
        // in a loop copies the whole string each time.
        String key = "", value = "", properties_text="";

        while (enumeration.hasMoreElements()) {
            // The cast assumes every property name is a String. propertyNames also lists names
            // that come only from the defaults table.
            key = (String)enumeration.nextElement();
            value = properties.getProperty(key);
            properties_text=properties_text+key+": "+value+"\n";
        }
        txt_system_properties.setText(properties_text);
    }

    private String GetAndroidSystemProperties(){

        Process process = null;
        try {
            // Merging stderr into stdout makes any error text part of the returned string instead
            // of leaving a second pipe unread.
            process = new ProcessBuilder().command("/system/bin/getprop").redirectErrorStream(true).start();
        } catch (IOException e) {
            process = null;
            e.printStackTrace();
        }
        // If the process could not start, the result is an empty string and the Android pane stays
        // blank.
        if (process == null) {
            return "";
        }
        InputStream inputStream = process.getInputStream();
        BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(process.getInputStream()));
        StringBuilder log = new StringBuilder();
        try {
            String line = "";
            // readLine strips line endings, so each line gets one added back; reading stops at end
            // of stream when getprop exits, e.g. two lines a and b give "a\nb\n".
            while ((line = bufferedReader.readLine()) != null) {
                log.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        System.out.println(inputStream);
        // Destroy runs after the stream is drained, so the full output is already in the builder.
        process.destroy();
        return log.toString();
    }

    /**
     * The built-in title is hidden because the layout's toolbar_title TextView shows the header;
     * the up arrow arrives in onOptionsItemSelected as android.R.id.home.
     */
    private void setUpActionBar() {
        Toolbar toolbar_actionbar = findViewById(R.id.toolbar_actionbar);
        TextView toolbar_title=findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.lbl_header_system_properties));
        setSupportActionBar(toolbar_actionbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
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
            // The toolbar arrow is routed to onBackPressed so it takes the same ad-and-close path
            // as the back key.
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the banner is requested again and interstitialAdManager is
        // replaced with a fresh instance each time the screen returns to the foreground.
        AdMobConsent();
    }

    private void AdMobConsent(){

        LoadBannerAd();
        LoadInterstitialAd();
    }

    private void LoadBannerAd(){

        AdNetworkClass.ShowBannerAd(this, findViewById(R.id.ad_layout));
    }


    private void LoadInterstitialAd(){

        // Both callbacks close the screen and differ only in the shared flag: a successful
        // interstitial sets is_show_interstitial_ad to false and a failure sets it to true. For
        // example, after a success here, SystemToolsActivity closes straight away on its next back
        // press.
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
     * With a manager, closing waits for the ad callback. Without one, the screen closes and the
     * flag is set.
     */
    @Override
    public void onBackPressed() {
        // Because onResume always assigns the manager, the else branch runs only if back arrives
        // before the first resume.
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(this);
        }
        else {
            BackScreen();
            EUGeneralHelper.is_show_interstitial_ad = true;
        }
        overridePendingTransition(0, 0);
    }

    private void BackScreen(){
        // The open-ad flag is set before finish, so it is already true when the previous screen
        // resumes.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        // Zero for both animations turns off the exit transition.
        overridePendingTransition(0, 0);
    }
}
