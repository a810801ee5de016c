/*
 * Shows a list of directory names and paths read from two string-array resources. onCreate builds
 * the toolbar and RecyclerView, then a BackgroundTask fills array_directories and posts a message
 * to listHandler, which runs on the main looper and attaches a DirectoriesAdapter when the list is
 * not empty. Each onResume loads a banner and builds a fresh interstitial manager. Back presses
 * and the toolbar's up arrow go through that manager, whose success and failure callbacks both
 * call BackScreen to finish the screen.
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
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talverel.dev.appmanagerinfo.rs.adapters.DirectoriesAdapter;
import com.talverel.dev.appmanagerinfo.rs.appads.AdNetworkClass;
import com.talverel.dev.appmanagerinfo.rs.appads.MyInterstitialAdsManager;
import com.talverel.dev.appmanagerinfo.rs.classes.DirectoryDetails;
import com.talverel.dev.appmanagerinfo.rs.customviews.BackgroundTask;

import java.util.ArrayList;

public class DirectoryInfoActivity extends AppCompatActivity {
    /**
     * Static handle to the live instance, set in SetView and cleared in onDestroy.
     */
    public static Activity directory_info_activity;
    RecyclerView rv_directories;
    ArrayList<DirectoryDetails> array_directories = new ArrayList<>();
    DirectoriesAdapter adapter_directories;
    MyInterstitialAdsManager interstitialAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only while it still points to this instance, so destroying an older instance
        // after a newer one has started does not wipe the newer reference.
        if (directory_info_activity == this) {
            directory_info_activity = null;
        }
    }

    private void SetView() {
        setContentView(R.layout.activity_directory_info);
        directory_info_activity = this;

        setUpActionBar();


        rv_directories = findViewById(R.id.directory_info_rv_data);
        LinearLayoutManager llmanager = new LinearLayoutManager(this);
        rv_directories.setLayoutManager(llmanager);
        rv_directories.setItemAnimator(new DefaultItemAnimator());
        rv_directories.setHasFixedSize(false);

        SetInfoData();
    }

    private void SetInfoData() {
        new BackgroundTask(this) {
            @Override
            public void doInBackground() {
                try {
                    // Cleared first so that running the load again rebuilds the list instead of
                    // appending duplicates.
                    array_directories.clear();

                    String[] directory_names = getResources().getStringArray(R.array.directory_names);
                    String[] directory_paths = getResources().getStringArray(R.array.directory_paths);

                    // The two arrays are paired by index, and the loop is driven by the names
                    // array. Extra paths are ignored. A shorter paths array throws an index error,
                    // which is caught below and reported as message 99; any entries added before
                    // it stay in the list, but no adapter is set.
                    for (int i = 0; i < directory_names.length; i++) {
                        String name = (directory_names[i]).trim();
                        String path = (directory_paths[i]).trim();

                        DirectoryDetails details = new DirectoryDetails();
                        details.directory_name = name;
                        details.directory_path = path;
                        array_directories.add(details);
                    }

                    // Message 0 means the list is ready; the handler touches the RecyclerView
                    // instead of this method because it runs on the main looper.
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

    private Handler listHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 comes from a successful load and 99 from a failed one; 99 leaves the
            // screen unchanged.
            switch (msg.what) {
                case 0:
                    // An empty list, such as one built from empty resource arrays, sets no
                    // adapter, so the RecyclerView stays blank.
                    if (array_directories.size() > 0) {
                        adapter_directories = new DirectoriesAdapter(DirectoryInfoActivity.this, array_directories);
                        rv_directories.setAdapter(adapter_directories);
                    }
                    break;
                case 99:
                    break;
            }
        }
    };

    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView tv_toolbar_title = findViewById(R.id.toolbar_title);
        tv_toolbar_title.setText(getResources().getString(R.string.lbl_header_directory_info));
        setSupportActionBar(toolbar);

        final ActionBar actionbar = getSupportActionBar();
        // The default title is hidden because the toolbar_title TextView already shows the header
        // text.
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
            // The up arrow is routed through onBackPressed so it takes the same interstitial path
            // as the system back button.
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
        AdNetworkClass.ShowBannerAd(this,ad_layout);
    }

    private void LoadInterstitialAd() {
        // Replaced on every onResume, so each return to the screen gets a new manager; both
        // callbacks finish the screen and differ only in the value they leave in
        // is_show_interstitial_ad.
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
        // interstitialAdManager is set from the first onResume onward, so the else branch only
        // applies before that; the manager's callbacks close the screen.
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(DirectoryInfoActivity.this);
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
