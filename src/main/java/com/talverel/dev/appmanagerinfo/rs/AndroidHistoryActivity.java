/*
 * Shows a scrollable list of platform release history built from five parallel string-array
 * resources. onCreate inflates the layout, sets up the toolbar and RecyclerView, then a
 * BackgroundTask fills array_history off the main thread and posts message 0 to a main-looper
 * Handler, which reverses the list and attaches the adapter. A static field points at the live
 * instance until it is destroyed. Each resume requests a banner ad, and back navigation sets a
 * flag on EUGeneralHelper before finishing without an animation.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talverel.dev.appmanagerinfo.rs.adapters.AndroidHistoryAdapter;
import com.talverel.dev.appmanagerinfo.rs.appads.AdNetworkClass;
import com.talverel.dev.appmanagerinfo.rs.classes.AndroidHistoryDetails;
import com.talverel.dev.appmanagerinfo.rs.customviews.BackgroundTask;

import java.util.ArrayList;
import java.util.Collections;

public class AndroidHistoryActivity extends AppCompatActivity {

    /**
     * Holds the most recent instance; onDestroy clears it only while it still points at that
     * instance, so an older instance being destroyed never nulls a newer one.
     */
    public static Activity android_history_activity;

    RecyclerView rv_history;
    /**
     * Written by the background task and read by the handler on the main thread once message 0
     * arrives.
     */
    ArrayList<AndroidHistoryDetails> array_history = new ArrayList<>();
    AndroidHistoryAdapter adapter_history;

    /**
     * Bound to the main looper, so the adapter is created and attached on the UI thread even
     * though messages are sent from the background task.
     */
    private Handler listHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                // Only message 0 is handled; message 99, sent on failure, matches no case, so the
                // list stays without an adapter.
                case 0:
                    // An empty list leaves the RecyclerView with no adapter; otherwise the order
                    // is reversed so the last resource entry shows first, e.g. entries A, B, C
                    // display as C, B, A.
                    if (array_history.size() > 0) {
                        Collections.reverse(array_history);
                        adapter_history = new AndroidHistoryAdapter(AndroidHistoryActivity.this, array_history);
                        rv_history.setAdapter(adapter_history);
                    }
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
        // Identity check against this instance, not a plain reset.
        if (android_history_activity == this) {
            android_history_activity = null;
        }
    }

    private void SetView() {
        setContentView(R.layout.activity_android_history);
        android_history_activity = this;
        setUpActionBar();

        rv_history = findViewById(R.id.android_history_rv_data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        rv_history.setLayoutManager(layoutManager);
        rv_history.setItemAnimator(new DefaultItemAnimator());
        rv_history.setHasFixedSize(false);

        SetInfoData();
    }

    private void SetInfoData() {
        new BackgroundTask(AndroidHistoryActivity.this) {
            @Override
            public void doInBackground() {
                try {
                    // Clearing first keeps a repeated run from appending duplicates to the shared
                    // list.
                    array_history.clear();
                    String[] androidNames = getResources().getStringArray(R.array.android_names);
                    String[] androidInternalCodeNames = getResources().getStringArray(R.array.android_internal_names);
                    String[] androidVersionNumbers = getResources().getStringArray(R.array.android_version_numbers);
                    String[] androidAPILevels = getResources().getStringArray(R.array.android_api_level);
                    String[] androidReleaseDates = getResources().getStringArray(R.array.android_release_date);

                    // The loop length comes from androidNames alone, and the other four arrays are
                    // read at the same index, so each needs at least as many entries; a shorter
                    // one throws, and the catch then sends message 99.
                    for (int i = 0; i < androidNames.length; i++) {
                        String android_name = androidNames[i].trim();
                        String android_internal_name = androidInternalCodeNames[i].trim();
                        String version_number = androidVersionNumbers[i].trim();
                        String api = androidAPILevels[i].trim();
                        String release_date = androidReleaseDates[i].trim();

                        AndroidHistoryDetails item_history = new AndroidHistoryDetails();
                        item_history.android_name = android_name;
                        item_history.internal_code_name = android_internal_name;
                        item_history.version_number = version_number;
                        item_history.api_level = api;
                        item_history.release_date = release_date;

                        array_history.add(item_history);
                    }

                    // Posting to the handler moves the adapter work onto the UI thread.
                    listHandler.sendMessage(listHandler.obtainMessage(0));
                } catch (Exception e) {
                    e.printStackTrace();
                    listHandler.sendMessage(listHandler.obtainMessage(99));
                }
            }

            @Override
            public void onPreExecute() {
            }

            @Override
            public void onPostExecute() {
            }

        }.execute();
    }

    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView txt_actionbar_title = findViewById(R.id.toolbar_title);
        txt_actionbar_title.setText(getResources().getString(R.string.lbl_header_android_history));
        setSupportActionBar(toolbar);
        ActionBar bar = getSupportActionBar();
        // The default title is hidden because the header text is shown in the custom toolbar_title
        // view instead.
        bar.setDisplayShowTitleEnabled(false);
        bar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater blankMenuInflater = getMenuInflater();
        blankMenuInflater.inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes through onBackPressed, so it also sets the flag and skips
        // the exit animation.
        if (item.getItemId() == android.R.id.home) onBackPressed();
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so the banner is requested again each time the screen returns to
        // the foreground.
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
        super.onBackPressed();
        BackScreen();
    }

    private void BackScreen() {
        // Static flag set before leaving; it is set on every back navigation from this screen.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        // Zero animation resources turn off the exit transition.
        overridePendingTransition(0, 0);
    }
}
