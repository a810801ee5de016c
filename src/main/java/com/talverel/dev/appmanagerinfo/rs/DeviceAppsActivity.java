/*
 * Lists the device's packages in two tabs, user-installed and system, and opens a detail screen
 * for a tapped package. On creation the layout is bound, the installed tab is marked selected, and
 * a background scan reads every installed package, splits it by the system flag into two lists and
 * sorts each list by label. The scan then posts message 0 to a main-looper handler, which builds
 * the installed list's adapter and reveals the category bar. Tab clicks post message 0 or 1
 * through SetAppsAdapter, so lists are rebuilt from the already-filled arrays without a new scan.
 * Leaving the screen goes through an interstitial manager created in onResume, whose callbacks
 * finish the activity.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.talverel.dev.appmanagerinfo.rs.adapters.InstalledAppsAdapter;
import com.talverel.dev.appmanagerinfo.rs.adapters.SystemAppsAdapter;
import com.talverel.dev.appmanagerinfo.rs.appads.AdNetworkClass;
import com.talverel.dev.appmanagerinfo.rs.appads.MyInterstitialAdsManager;
import com.talverel.dev.appmanagerinfo.rs.classes.InstalledAppsClass;
import com.talverel.dev.appmanagerinfo.rs.classes.SystemAppsClass;
import com.talverel.dev.appmanagerinfo.rs.customviews.BackgroundTask;

import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class DeviceAppsActivity extends AppCompatActivity {

    LottieAnimationView lottie_loading_view;
    PackageManager packageManager;
    /**
     * Written by the background scan; it holds the raw result that the two typed lists below are
     * built from.
     */
    List<PackageInfo> packageList;
    /**
     * Both lists are filled on the background thread and read by listHandler on the main thread.
     * They are cleared at the start of every scan.
     */
    ArrayList<InstalledAppsClass> array_installed_apps = new ArrayList<>();
    ArrayList<SystemAppsClass> array_system_apps = new ArrayList<>();

    /**
     * Set in SetView and cleared in onDestroy only when it still points at this instance, so
     * destroying an older instance does not wipe a newer one's reference.
     */
    public static Activity device_apps_activity;
    MyInterstitialAdsManager interstitialAdManager;

    LinearLayout lin_cat;
    RelativeLayout rel_cat_installed, rel_cat_system;
    RelativeLayout rel_cat_line_installed, rel_cat_line_system;
    RecyclerView rv_installed_apps, rv_system_apps;

    InstalledAppsAdapter adapter_installed_apps;
    SystemAppsAdapter adapter_system_apps;

    /**
     * Holds one of the two tag strings below. The tags are only compared with each other in
     * SetAppsAdapter, case-insensitively, so their text has no other meaning here.
     */
    String apps_category = "";
    String INSTALLED_APPS = "decoders";
    String SYSTEM_APPS = "encoders";

    /**
     * A default-locale Collator orders labels by language rules, not raw char codes. For example,
     * "apple" sorts before "Banana" here, while String.compareTo would put "Banana" first because
     * 'B' (66) is less than 'a' (97).
     */
    Collator sCollator = Collator.getInstance();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The instance check keeps a recreated activity's static reference intact when an older
        // instance is destroyed afterwards.
        if (device_apps_activity == this) {
            device_apps_activity = null;
        }
    }

    private void SetView() {
        setContentView(R.layout.activity_device_apps);
        device_apps_activity = DeviceAppsActivity.this;
        setUpActionBar();

        lottie_loading_view = findViewById(R.id.lottie_animation_view);
        // The loading view starts hidden; onPreExecute of the scan shows it, and handler cases 0,
        // 1 and 99 hide it again.
        HideLoadingView();

        lin_cat = findViewById(R.id.device_apps_lin_category);
        // The category bar stays hidden until the handler reveals it after the scan, so the tab
        // listeners below cannot fire before the arrays are filled.
        lin_cat.setVisibility(View.GONE);

        rel_cat_installed = findViewById(R.id.device_apps_cat_installed);
        rel_cat_system = findViewById(R.id.device_apps_cat_system);
        rel_cat_line_installed = findViewById(R.id.device_apps_rel_installed_line);
        rel_cat_line_system = findViewById(R.id.device_apps_rel_system_line);
        rv_installed_apps = findViewById(R.id.device_apps_rv_installed);
        rv_system_apps = findViewById(R.id.device_apps_rv_system);

        // Marks the installed tab as selected to match the category that SetInfoData sets and the
        // list it shows first.
        SetInstalledAppsView();
        SetInfoData();

        // Each tab click only re-posts a handler message. The arrays from the first scan are
        // reused, so packages added or removed later are not picked up.
        rel_cat_installed.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SetInstalledAppsView();
                apps_category = INSTALLED_APPS;
                SetAppsAdapter(apps_category);
            }
        });

        rel_cat_system.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                SetSystemAppsView();
                apps_category = SYSTEM_APPS;
                SetAppsAdapter(apps_category);
            }
        });
    }

    /**
     * Only the underline backgrounds are swapped here; which RecyclerView is visible is switched
     * by the handler.
     */
    private void SetInstalledAppsView() {
        rel_cat_line_installed.setBackgroundResource(R.drawable.category_selected_line);
        rel_cat_line_system.setBackgroundResource(R.drawable.category_normal_line);
    }

    private void SetSystemAppsView() {
        rel_cat_line_installed.setBackgroundResource(R.drawable.category_normal_line);
        rel_cat_line_system.setBackgroundResource(R.drawable.category_selected_line);
    }

    /**
     * Scans packages off the main thread, then posts to listHandler, which touches the views on
     * the main looper. Message 0 shows the installed list; 99 hides the loading view and shows
     * an error.
     */
    private void SetInfoData() {
        apps_category = INSTALLED_APPS;

        new BackgroundTask(DeviceAppsActivity.this) {
            @Override
            public void onPreExecute() {
                ShowLoadingView();
            }

            @Override
            public void doInBackground() {
                try {
                    String app_name_str = "";
                    String package_name_str = "";
                    String app_version_str = "";
                    Drawable app_icon;

                    // Clearing first stops a repeated scan from appending duplicates to the
                    // previous results.
                    array_installed_apps.clear();
                    array_system_apps.clear();

                    packageManager = getPackageManager();
                    // GET_PERMISSIONS makes each returned PackageInfo carry permission data. That
                    // PackageInfo is stored whole on every row.
                    packageList = packageManager.getInstalledPackages(PackageManager.GET_PERMISSIONS);

                    for (PackageInfo packageInfo : packageList) {
                        // Any missing label, package name or version falls back to the dash string
                        // resource, so every row has some text.
                        if (packageInfo.applicationInfo != null) {
                            app_name_str = packageManager.getApplicationLabel(packageInfo.applicationInfo).toString();
                        } else {
                            app_name_str = getResources().getString(R.string.lbl_dash);
                        }

                        if (packageInfo.packageName != null) {
                            package_name_str = packageInfo.packageName;
                        } else {
                            package_name_str = getResources().getString(R.string.lbl_dash);
                        }

                        if (packageInfo.versionName != null) {
                            app_version_str = packageInfo.versionName;
                        } else {
                            app_version_str = getResources().getString(R.string.lbl_dash);
                        }

                        if (packageInfo.applicationInfo != null) {
                            app_icon = packageManager.getApplicationIcon(packageInfo.applicationInfo);
                        } else {
                            // A package without applicationInfo gets the app's own launcher icon
                            // as its image.
                            app_icon = getResources().getDrawable(R.mipmap.ic_launcher);
                        }

                        // The split is decided only by the FLAG_SYSTEM bit in
                        // applicationInfo.flags. A package with that bit set goes to the system
                        // list, and everything else goes to the installed list.
                        if (!isSystemPackage(packageInfo)) {
                            InstalledAppsClass appInfo = new InstalledAppsClass();
                            // Trimming matters for sorting as well as display, because a label
                            // with a leading space would otherwise collate differently.
                            appInfo.app_name = app_name_str.trim();
                            appInfo.app_package = package_name_str.trim();
                            appInfo.app_version = app_version_str.trim();
                            appInfo.icon_drawable = app_icon;
                            appInfo.packageInfo = packageInfo;

                            array_installed_apps.add(appInfo);
                        } else {
                            SystemAppsClass appInfo = new SystemAppsClass();
                            appInfo.app_name = app_name_str.trim();
                            appInfo.app_package = package_name_str.trim();
                            appInfo.app_version = app_version_str.trim();
                            appInfo.icon_drawable = app_icon;
                            appInfo.packageInfo = packageInfo;

                            array_system_apps.add(appInfo);
                        }
                    }

                    // Sorting Installed Apps (A-Z)
                    if (array_installed_apps.size() > 0) {
                        Collections.sort(array_installed_apps, new Comparator<InstalledAppsClass>() {
                            @Override
                            public int compare(InstalledAppsClass obj1, InstalledAppsClass obj2) {
                                return sCollator.compare(obj1.app_name, obj2.app_name);
                            }
                        });
                    }

                    // Sorting System Apps (A-Z)
                    if (array_system_apps.size() > 0) {
                        Collections.sort(array_system_apps, new Comparator<SystemAppsClass>() {
                            @Override
                            public int compare(SystemAppsClass obj1, SystemAppsClass obj2) {
                                return sCollator.compare(obj1.app_name, obj2.app_name);
                            }
                        });
                    }

                    // The message is posted from the worker thread. The handler runs it on the
                    // main looper, where touching views is allowed.
                    listHandler.sendMessage(listHandler.obtainMessage(0));
                } catch (Exception e) {
                    e.printStackTrace();

                    listHandler.sendMessage(listHandler.obtainMessage(99));
                }
            }

            @Override
            public void onPostExecute() {
            }
        }.execute();
    }

    /**
     * Bound to the main looper, so both the worker thread and tab clicks can post to it. Case 0
     * shows installed apps, case 1 shows system apps, and case 99 reports failure.
     */
    private Handler listHandler = new Handler(Looper.getMainLooper()) {
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0: {
                    // With an empty list, no adapter is set and visibility is left unchanged, but
                    // the category bar is still revealed and the loading view hidden.
                    if (array_installed_apps.size() > 0) {
                        rv_installed_apps.setVisibility(View.VISIBLE);
                        rv_system_apps.setVisibility(View.GONE);

                        // A new layout manager and adapter are created every time this case runs,
                        // so each tab switch rebuilds the list from the current array.
                        LinearLayoutManager layoutManager = new LinearLayoutManager(DeviceAppsActivity.this);
                        rv_installed_apps.setLayoutManager(layoutManager);
                        rv_installed_apps.setItemAnimator(new DefaultItemAnimator());
                        rv_installed_apps.setHasFixedSize(false);
                        adapter_installed_apps = new InstalledAppsAdapter(DeviceAppsActivity.this, array_installed_apps) {
                            @Override
                            public void onInstalledAppsAdapterClickItem(int position, View view) {
                                // The row body and the show icon lead to the same action. The
                                // tapped row's PackageInfo is written to a static field on
                                // AppConstants before AppInfoActivity starts.
                                if (view.getId() == R.id.app_row_rel_main) {
                                    AppConstants.selected_package_info = array_installed_apps.get(position).packageInfo;
                                    ApkInfoScreen();
                                }
                                if (view.getId() == R.id.app_row_img_show) {
                                    AppConstants.selected_package_info = array_installed_apps.get(position).packageInfo;
                                    ApkInfoScreen();
                                }
                            }
                        };
                        rv_installed_apps.setAdapter(adapter_installed_apps);
                    }

                    lin_cat.setVisibility(View.VISIBLE);
                    HideLoadingView();
                }
                break;

                // Mirrors case 0 for the system list and hides the installed list instead.
                case 1: {
                    if (array_system_apps.size() > 0) {
                        rv_installed_apps.setVisibility(View.GONE);
                        rv_system_apps.setVisibility(View.VISIBLE);

                        LinearLayoutManager layoutManager = new LinearLayoutManager(DeviceAppsActivity.this);
                        rv_system_apps.setLayoutManager(layoutManager);
                        rv_system_apps.setItemAnimator(new DefaultItemAnimator());
                        rv_system_apps.setHasFixedSize(false);
                        adapter_system_apps = new SystemAppsAdapter(DeviceAppsActivity.this, array_system_apps) {
                            @Override
                            public void onSystemAppsAdapterClickItem(int position, View view) {
                                if (view.getId() == R.id.app_row_rel_main) {
                                    AppConstants.selected_package_info = array_system_apps.get(position).packageInfo;
                                    ApkInfoScreen();
                                }
                                if (view.getId() == R.id.app_row_img_show) {
                                    AppConstants.selected_package_info = array_system_apps.get(position).packageInfo;
                                    ApkInfoScreen();
                                }
                            }
                        };
                        rv_system_apps.setAdapter(adapter_system_apps);
                    }

                    lin_cat.setVisibility(View.VISIBLE);
                    HideLoadingView();
                }
                break;

                // Sent only from the scan's catch block.
                case 99: {
                    HideLoadingView();
                    EUGeneralClass.ShowErrorToast(DeviceAppsActivity.this, "Failed load your applications!");
                }
                break;
            }
        }
    };

    /**
     * Any other value, including the empty initial string, sends nothing and leaves the screen
     * unchanged.
     */
    private void SetAppsAdapter(String category) {
        if (category.equalsIgnoreCase(INSTALLED_APPS)) {
            listHandler.sendMessage(listHandler.obtainMessage(0));
        } else if (category.equalsIgnoreCase(SYSTEM_APPS)) {
            listHandler.sendMessage(listHandler.obtainMessage(1));
        }
    }

    private void ApkInfoScreen() {
        Intent mIntent = new Intent(DeviceAppsActivity.this, AppInfoActivity.class);
        startActivity(mIntent);
    }

    /**
     * Tests a single bit: for example, a flags value with FLAG_SYSTEM set gives a non-zero AND, so
     * the result is true.
     */
    private boolean isSystemPackage(PackageInfo packageInfo) {
        return ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) != 0);
    }

    /**
     * The null check covers calls made before SetView binds the view.
     */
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

    /**
     * The title is shown in a custom TextView, so the toolbar's built-in title is turned off. The
     * up arrow it enables is handled in onOptionsItemSelected.
     */
    private void setUpActionBar() {
        Toolbar mToolbar = findViewById(R.id.toolbar_actionbar);
        TextView mTxtTitle = findViewById(R.id.toolbar_title);
        mTxtTitle.setText(getResources().getString(R.string.lbl_header_all_applications));
        setSupportActionBar(mToolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayShowTitleEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The up arrow is routed to onBackPressed, so it leaves through the same interstitial path as
     * the back key.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Every resume shows the banner again and replaces the interstitial manager with a new one.
     */
    public void onResume() {
        super.onResume();
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
        LoadInterstitialAd();
    }

    private void LoadBannerAd() {
        AdNetworkClass.ShowBannerAd(DeviceAppsActivity.this, findViewById(R.id.ad_layout));
    }

    /**
     * Both callbacks finish the screen. They differ only in the flag they store: false after an ad
     * is shown, true when none could be shown.
     */
    private void LoadInterstitialAd() {
        interstitialAdManager = new MyInterstitialAdsManager(DeviceAppsActivity.this) {
            // If successfully interstitial ad load
            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
                EUGeneralHelper.is_show_interstitial_ad = false;
            }

            // If no ad can be shown
            @Override
            public void onFailedInterstitialAd() {
                BackScreen();
                EUGeneralHelper.is_show_interstitial_ad = true;
            }
        };
    }

    /**
     * When a manager exists, finishing is left to its callbacks. Without one, the screen finishes
     * at once and the flag is set as on failure.
     */
    @Override
    public void onBackPressed() {
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(DeviceAppsActivity.this);
        } else {
            BackScreen();
            EUGeneralHelper.is_show_interstitial_ad = true;
        }
        // Zero resource ids turn off the transition animation. BackScreen repeats this after
        // finish.
        overridePendingTransition(0, 0);
    }

    /**
     * The open-ad flag is set before finish on every exit path, because all three exit routes call
     * this method.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
