/*
 * Lists every sensor the device's SensorManager reports and opens a detail screen for the one
 * tapped. SetView, run from onCreate, binds the views and calls SetInfoData, which builds
 * array_sensors inside a BackgroundTask and posts message 0, or 99 if an exception is thrown, to
 * listHandler. The handler then attaches a SensorsAdapter or shows the empty-state text, and hides
 * the loading animation. A tap copies the row's name and type into static AppConstants fields
 * before starting SensorDetailsActivity; the intent carries no extras, so the selection travels
 * only through those fields. Each onResume rebuilds the banner and interstitial managers, and back
 * navigation goes through the interstitial.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.talverel.dev.appmanagerinfo.rs.adapters.SensorsAdapter;
import com.talverel.dev.appmanagerinfo.rs.appads.AdNetworkClass;
import com.talverel.dev.appmanagerinfo.rs.appads.MyInterstitialAdsManager;
import com.talverel.dev.appmanagerinfo.rs.classes.SensorDetails;
import com.talverel.dev.appmanagerinfo.rs.customviews.BackgroundTask;

import java.util.ArrayList;
import java.util.List;

public class AvailableSensorsActivity extends AppCompatActivity {

    /**
     * Static handle to the live screen, set in SetView and cleared in onDestroy only while it
     * still points at this instance, so an older instance being destroyed cannot wipe a newer
     * one's reference.
     */
    public static Activity sensors_activity;
    LottieAnimationView lottie_loading_view;
    SensorManager sensorManager;
    /**
     * Filled by doInBackground and read by both the adapter and the click handler; it is cleared
     * before each fill so a repeated SetInfoData does not duplicate rows.
     */
    ArrayList<SensorDetails> array_sensors = new ArrayList<>();
    SensorsAdapter adapter_sensors;
    TextView txt_no_sensors;
    RecyclerView rv_sensors;
    MyInterstitialAdsManager interstitialAdManager;

    /**
     * Bound to the main looper, so the view changes below run on the UI thread whichever thread
     * sends the message; what 0 means the list was built and 99 means building it threw.
     */
    private Handler listHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 0:
                    // With no sensors reported, no adapter is attached and the no-data text is
                    // shown instead.
                    if (array_sensors.size() > 0) {
                        txt_no_sensors.setVisibility(View.GONE);
                        adapter_sensors = new SensorsAdapter(AvailableSensorsActivity.this, array_sensors) {
                            @Override
                            public void onSensorsAdapterClickItem(int position, View view) {
                                if (view.getId() == R.id.row_sensor_rel_main) {
                                    // Position indexes array_sensors directly, which lines up
                                    // because the adapter was built from this same list.
                                    AppConstants.sensor_name = array_sensors.get(position).sensor_name.trim();
                                    AppConstants.sensor_type = array_sensors.get(position).sensor_type;
                                    SensorInfoScreen();
                                }
                            }
                        };
                        rv_sensors.setAdapter(adapter_sensors);
                    } else {
                        txt_no_sensors.setVisibility(View.VISIBLE);
                    }
                    HideLoadingView();
                    break;

                // On failure only the loader is hidden; the recycler has no adapter and the
                // no-data text stays gone, so the screen is left empty.
                case 99:
                    HideLoadingView();
                    break;
            }
        }

    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (sensors_activity == this) {
            sensors_activity = null;
        }
    }

    private void SetView() {
        setContentView(R.layout.activity_available_sensors);
        sensors_activity = this;
        setUpActionBar();

        lottie_loading_view = findViewById(R.id.lottie_animation_view);
        // Starts hidden; onPreExecute shows it once the task begins.
        HideLoadingView();

        txt_no_sensors = findViewById(R.id.sensors_txt_no_data);
        txt_no_sensors.setVisibility(View.GONE);

        rv_sensors = findViewById(R.id.sensors_rv_data);
        LinearLayoutManager layout_manager = new LinearLayoutManager(this);
        rv_sensors.setLayoutManager(layout_manager);
        rv_sensors.setItemAnimator(new DefaultItemAnimator());
        rv_sensors.setHasFixedSize(false);

        SetInfoData();
    }

    private void SetInfoData() {
        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        // The sensor list is fetched before the task starts, so the task body only copies each
        // sensor's trimmed name and type.
        List<Sensor> sensorsList = sensorManager.getSensorList(Sensor.TYPE_ALL);

        new BackgroundTask(this) {

            @Override
            public void onPreExecute() {
                ShowLoadingView();
            }

            @Override
            public void doInBackground() {
                try {
                    array_sensors.clear();

                    for (int i = 0; i < sensorsList.size(); i++) {
                        Sensor sensor = sensorsList.get(i);
                        String sensor_name = sensor.getName().trim();
                        int sensor_type = sensor.getType();

                        SensorDetails sensor_details = new SensorDetails();
                        sensor_details.sensor_name = sensor_name;
                        sensor_details.sensor_type = sensor_type;
                        array_sensors.add(sensor_details);
                    }

                    // Sent only after the loop completes, so the adapter is created once with
                    // every entry.
                    listHandler.sendMessage(listHandler.obtainMessage(0));

                } catch (Exception e) {
                    e.printStackTrace();
                    listHandler.sendMessage(listHandler.obtainMessage(99));
                }
            }

            @Override
            public void onPostExecute() {
                // The handler also hides the loader, so it ends up gone whichever of the two runs
                // last.
                HideLoadingView();
            }

        }.execute();
    }

    private void SensorInfoScreen() {
        // No extras are added; the chosen sensor reaches the next screen only through the
        // AppConstants fields set by the click.
        Intent intent_main = new Intent(AvailableSensorsActivity.this,
                SensorDetailsActivity.class);
        startActivity(intent_main);
    }

    private void ShowLoadingView() {
        if (lottie_loading_view != null) {
            lottie_loading_view.setVisibility(View.VISIBLE);
        }
    }

    private void HideLoadingView() {
        if (lottie_loading_view != null) {
            lottie_loading_view.setVisibility(View.GONE);
        }
    }

    private void setUpActionBar() {
        Toolbar main_toolbar = findViewById(R.id.toolbar_actionbar);
        TextView txt_header_title = findViewById(R.id.toolbar_title);
        txt_header_title.setText(getResources().getString(R.string.lbl_header_available_sensors));
        setSupportActionBar(main_toolbar);

        ActionBar action_bar = getSupportActionBar();
        // The built-in title is suppressed because the toolbar_title TextView carries the header
        // text.
        action_bar.setDisplayShowTitleEnabled(false);
        action_bar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == android.R.id.home) {
            // The up arrow is routed through onBackPressed so it gets the same interstitial flow
            // as the system back key.
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the interstitial manager is replaced each time the screen
        // returns to the foreground.
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
        LoadInterstitialAd();
    }

    private void LoadBannerAd() {
        RelativeLayout ad_layout = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(AvailableSensorsActivity.this, ad_layout);
    }

    private void LoadInterstitialAd() {
        interstitialAdManager = new MyInterstitialAdsManager(this) {
            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
                // A shown interstitial clears the shared flag; a failed one sets it to true.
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
     * With a manager present, the interstitial is requested and the screen closes from its
     * callbacks; otherwise the screen closes at once.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(this);
        } else {
            BackScreen();
            EUGeneralHelper.is_show_interstitial_ad = true;
        }

        // Suppresses the transition animation for this back press; BackScreen does the same right
        // after its finish.
        overridePendingTransition(0, 0);
    }

    private void BackScreen() {
        // The open-ad flag is raised before the screen finishes.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }

}
