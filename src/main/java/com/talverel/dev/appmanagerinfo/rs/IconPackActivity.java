/*
 * Shows a grid of icons for the user to pick from and returns the choice to the calling activity.
 * The caller passes "ICON_PACK_NAME" and "ICON_PACK_PACKAGE". When the package equals this app's
 * own package, GetIcons lists installed applications' icons sorted by label; otherwise it loads
 * the named pack's icons through Packs_Icon_Manager. A tap returns RESULT_OK with the icon as
 * bytes in "EXTRA_ICON", and also "EXTRA_APP_PACKAGE" for the "System Icons" pack. Ads follow the
 * FastSave flags written at startup: a banner and an interstitial load only for store installs
 * without REMOVE_ADS, and leaving the screen may show the interstitial before finishing.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.ProcessLifecycleOwner;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.appizona.yehiahd.fastsave.FastSave;
import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.talverel.dev.appmanagerinfo.rs.adapters.IconPackAdapter;
import com.talverel.dev.appmanagerinfo.rs.appads.AdNetworkClass;
import com.talverel.dev.appmanagerinfo.rs.classes.Packs_Icon_Manager;
import com.talverel.dev.appmanagerinfo.rs.classes.ShortcutModel;
import com.talverel.dev.appmanagerinfo.rs.utilities.CustomImageHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.xmlpull.v1.XmlPullParserException;

public class IconPackActivity extends AppCompatActivity {


    RecyclerView rv_icons;
    IconPackAdapter adapters_icons;
    /**
     * Filled on the background thread and shared with the adapter, which holds this same list. The
     * adapter sees new items only after notifyDataSetChanged in onPostExecute.
     */
    ArrayList<ShortcutModel> array_icons = new ArrayList<>();
    TextView txt_loading;
    RelativeLayout rel_loading;

    /**
     * Kept so onResume can avoid starting a second load and onDestroy can cancel one that is
     * running.
     */
    AsyncTask<String, String, String> get_icons_task;
    /**
     * Set by the load callback and cleared when the ad is shown or fails to load, so one loaded ad
     * is shown at most once.
     */
    InterstitialAd ad_mob_interstitial;
    AdRequest interstitial_adRequest;

    String icon_pack_name, icon_pack_package;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_icon_pack);

        //Ad Open Screen
        EUGeneralHelper.is_show_open_ad = true;

        setUpActionBar();

        // Without extras both pack fields stay null.
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            icon_pack_name = extras.getString("ICON_PACK_NAME");
            icon_pack_package = extras.getString("ICON_PACK_PACKAGE");
        }

        //initiate View
        InitView();

        //Set Adapters
        SetAdapters();
    }

    private void InitView() {
        rv_icons = findViewById(R.id.icon_pack_rv_icons);
        rel_loading = findViewById(R.id.icon_pack_rel_loading);
        txt_loading = findViewById(R.id.icon_pack_txt_loading);
    }

    private void SetAdapters() {
        //RecyclerView
        GridLayoutManager layout_manager = new GridLayoutManager(IconPackActivity.this, 5);
        rv_icons.setLayoutManager(layout_manager);
        adapters_icons = new IconPackAdapter(IconPackActivity.this, 4, R.layout.row_list_icon, array_icons,
                new IconPackAdapter.CustomItemClickListener() {
                    @Override
                    public void onItemClick(View v, int position) {
                        // The tapped model's icon is turned into bytes by CustomImageHelper from
                        // its icon array and drawable. The package extra is added only when the
                        // pack name is exactly "System Icons".
                        ShortcutModel model = adapters_icons.getItem(position);
                        Intent return_icon = new Intent();
                        return_icon.putExtra("EXTRA_ICON", CustomImageHelper.getIconByteArray(model.getIcon_Array(), model.getApp_Icon()));
                        if (icon_pack_name.equals("System Icons")) {
                            return_icon.putExtra("EXTRA_APP_PACKAGE", model.getShortcutIntentComponentPackage());
                        }
                        setResult(RESULT_OK, return_icon);
                        finish();
                    }
                });
        rv_icons.setAdapter(adapters_icons);
        adapters_icons.notifyDataSetChanged();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // The task is cancelled with interruption only while it is running. After cancel,
        // AsyncTask skips onPostExecute, so views of the destroyed activity are not updated.
        if (get_icons_task != null) {
            if (get_icons_task.getStatus() == AsyncTask.Status.RUNNING) {
                get_icons_task.cancel(true);
            }
        }
    }

    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView tv_title = findViewById(R.id.toolbar_title);
        tv_title.setText(getResources().getString(R.string.lbl_header_icon_pack));
        setSupportActionBar(toolbar);
        ActionBar mActionBar = getSupportActionBar();
        // The default title is hidden because the toolbar has its own title TextView. The up arrow
        // is handled in onOptionsItemSelected.
        mActionBar.setDisplayShowTitleEnabled(false);
        mActionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home button goes through onBackPressed, so it follows the same ad-then-finish path
        // as the system back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Icons load once per activity instance, so resuming with a filled list or a running
        // load does not reload. An empty result makes every later resume run the task again.
        if (array_icons.size() == 0 && (get_icons_task == null || get_icons_task.getStatus() == AsyncTask.Status.FINISHED)) {
            get_icons_task = new GetIcons().execute();
        }

        //Ad Mob Consent
        AdMobConsent();
    }

    /**
     * Runs on every resume. If REMOVE_ADS is set or there is no connection, the ad layout is
     * hidden; otherwise AdsProcess decides by install source.
     */
    private void AdMobConsent() {
        boolean check_ad_purchase;
        check_ad_purchase = FastSave.getInstance().getBoolean("REMOVE_ADS",
                false);
        if (!check_ad_purchase) {
            if (EUGeneralClass.isOnline(IconPackActivity.this)) {
                AdsProcess();
            } else {
                HideViews();
            }
        } else {
            HideViews();
        }
    }

    // AdMob Load Ad's
    private void AdsProcess() {
        // Only installs recorded as coming from a listed store get ads. Other installs get the ad
        // layout hidden and no interstitial loaded.
        boolean play_store_user = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false);
        if (play_store_user) {
            LoadBannerAd();

            LoadAdMobInterstitialAd();
        } else {
            HideViews();
        }
    }

    // Load BANNER Ad
    private void LoadBannerAd() {
        AdNetworkClass.ShowBannerAd(IconPackActivity.this, findViewById(R.id.ad_layout));
    }

    // Hide Layouts
    private void HideViews() {
        AdNetworkClass.HideAdLayout(findViewById(R.id.ad_layout));
    }

    // Load AdMob InterstitialAd
    private void LoadAdMobInterstitialAd() {
        try {
            interstitial_adRequest = new AdRequest.Builder().build();
            // Loading is asynchronous, so a back press before onAdLoaded finds the field null and
            // closes without an ad.
            InterstitialAd.load(IconPackActivity.this, EUGeneralHelper.ad_mob_interstitial_ad_id, interstitial_adRequest,
                    new InterstitialAdLoadCallback() {
                        @Override
                        public void onAdLoaded(InterstitialAd interstitialAd) {
                            ad_mob_interstitial = interstitialAd;
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError loadAdError) {
                            ad_mob_interstitial = null;
                        }
                    });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        // Checks the same two flags as AdsProcess in the reverse order. Only a store install
        // without REMOVE_ADS tries the interstitial; every other case closes at once.
        boolean play_store_user = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false);
        if (play_store_user) {
            boolean check_ad_purchase = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
            if (!check_ad_purchase) {
                ShowAdMobInterstitialAd();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }

        // Runs right after either path, even when closing waits for the ad to be dismissed.
        overridePendingTransition(0, 0);
    }

    private void ShowAdMobInterstitialAd() {
        if (ad_mob_interstitial != null) {
            // The interstitial is shown only while the app process is at least STARTED. Otherwise
            // the screen just closes.
            if (ProcessLifecycleOwner.get().getLifecycle().getCurrentState().isAtLeast(Lifecycle.State.STARTED)) {
                DisplayInterstitialAd();
            } else {
                BackScreen();
            }
        } else {
            BackScreen();
        }
    }

    /**
     * Registers callbacks so the screen closes when the ad is dismissed or fails to show. The
     * activity stays open while the ad covers it.
     */
    private void DisplayInterstitialAd() {
        if (ad_mob_interstitial != null) {
            ad_mob_interstitial.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdDismissedFullScreenContent() {
                    Log.e("TAG", "The ad was dismissed.");
                    BackScreen();
                }

                @Override
                public void onAdFailedToShowFullScreenContent(AdError adError) {
                    // Called when fullscreen content failed to show; the screen closes without it.
                    Log.e("TAG", "The ad failed to show.");
                    BackScreen();
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when fullscreen content is shown.
                    // Make sure to set your reference to null so you don't
                    // show it a second time.
                    ad_mob_interstitial = null;
                    Log.e("TAG", "The ad was shown.");
                }
            });
        }

        // The shared open-ad flag stays false from here until BackScreen sets it to true again.
        ad_mob_interstitial.show(this);
        // Ad Open Screen
        EUGeneralHelper.is_show_open_ad = false;
    }

    /**
     * Common exit path for every close: it sets the open-ad flag to true, finishes, and turns off
     * the transition animation.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Loads icons into array_icons off the main thread and updates the loading panel and grid
     * before and after.
     */
    private class GetIcons extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();

            // Shows the loading panel and hides the grid before the background work starts.
            rel_loading.setVisibility(View.VISIBLE);
            rv_icons.setVisibility(View.GONE);
        }

        @Override
        public String doInBackground(String... strings) {
            // Comparing against this app's own package selects the installed-apps list instead of
            // an external icon pack.
            if (getPackageName().equals(icon_pack_package)) {
                PackageManager pm = getPackageManager();

                // Every installed application is listed. Apps whose icon lookup throws
                // NameNotFoundException are skipped.
                List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA | PackageManager.GET_SHARED_LIBRARY_FILES);
                for (ApplicationInfo packageInfo : packages) {
                    String app_name = pm.getApplicationLabel(packageInfo).toString();
                    String app_package = packageInfo.packageName;

                    try {
                        Drawable app_icon = getPackageManager().getApplicationIcon(app_package);
                        array_icons.add(new ShortcutModel(app_name, app_package, app_icon));
                    } catch (PackageManager.NameNotFoundException e) {
                        e.printStackTrace();
                    }
                }

                // String.compareTo is case-sensitive, so a label "Zebra" sorts before "apple".
                Collections.sort(array_icons, new Comparator<ShortcutModel>() {
                    @Override
                    public int compare(ShortcutModel app1, ShortcutModel app2) {
                        return app1.getShortcutNameLabel().compareTo(app2.getShortcutNameLabel());
                    }
                });
            } else {
                try {
                    Packs_Icon_Manager packs_icon_manager = new Packs_Icon_Manager();
                    // XML parse or read errors are printed and leave the list empty.
                    Map<String, Packs_Icon_Manager.IconPack> iconPacks = packs_icon_manager.getAvailableIconPacks(true, IconPackActivity.this);
                    Packs_Icon_Manager.IconPack icon_pack_data = iconPacks.get(icon_pack_package);
                    // A pack that is no longer installed adds nothing.
                    if (icon_pack_data != null) {
                        array_icons.addAll(icon_pack_data.getAppIcons(IconPackActivity.this));
                    }
                } catch (XmlPullParserException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
            // The result is unused; onPostExecute reads array_icons directly.
            return null;
        }

        @Override
        public void onPostExecute(String s) {
            super.onPostExecute(s);

            // Tells the adapter on the main thread about the items added in the background.
            adapters_icons.notifyDataSetChanged();

            // An empty list keeps the loading panel with a not-found message. Because the list
            // stays empty, the next onResume starts the task again.
            if (array_icons.size() > 0) {
                rel_loading.setVisibility(View.GONE);
                rv_icons.setVisibility(View.VISIBLE);
            } else {
                rv_icons.setVisibility(View.GONE);
                rel_loading.setVisibility(View.VISIBLE);
                txt_loading.setText("Opps, System Icon Not Found !");
            }
        }
    }
}
