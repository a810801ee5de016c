/*
 * Lists the device's launchable apps so the user can pick one, with a search box that narrows the
 * list. On each resume while the list is empty, a background task collects the apps, sorts them
 * and signals a main-thread handler, which reveals the search bar and the list. A successful
 * result for the shortcut request code is passed back to the caller and the screen closes. Back
 * navigation goes through an interstitial ad manager whose success and failure callbacks both
 * finish the activity.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talverel.dev.appmanagerinfo.rs.adapters.ShortcutAppsAdapter;
import com.talverel.dev.appmanagerinfo.rs.appads.AdNetworkClass;
import com.talverel.dev.appmanagerinfo.rs.appads.MyInterstitialAdsManager;
import com.talverel.dev.appmanagerinfo.rs.classes.ShortcutModel;
import com.talverel.dev.appmanagerinfo.rs.utilities.HelperResizer;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class ShortcutAppsActivity extends AppCompatActivity {
    RecyclerView rv_apps;
    ShortcutAppsAdapter adapter_apps;
    /**
     * Filled on the background thread by FetchApps and read by the adapter, so the adapter is only
     * told to redraw after message 0 arrives.
     */
    public ArrayList<ShortcutModel> appList = new ArrayList();
    RelativeLayout rel_loading, rel_search;
    EditText et_search;
    /**
     * Package names of every launcher activity; a package with several launcher activities is
     * listed more than once, which is harmless because it is only used for contains checks.
     */
    public ArrayList<String> apps = new ArrayList<>();
    String featureAction = "Apps";
    MyInterstitialAdsManager interstitialAdManager;
    AsyncTask<String, String, String> fetch_apps_task;
    /**
     * Bound to the main looper so messages sent from doInBackground update views on the UI thread.
     * Code 0 means the list is ready; code 99 means loading failed, so only the spinner is hidden
     * and the search bar and list stay hidden.
     */
    private Handler data_handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    rel_search.setVisibility(View.VISIBLE);
                    rel_loading.setVisibility(View.GONE);
                    // The list was filled while the adapter already existed, so the adapter must
                    // be told to redraw.
                    adapter_apps.notifyDataSetChanged();
                    rv_apps.setVisibility(View.VISIBLE);
                    break;
                case 99:
                    rel_loading.setVisibility(View.GONE);
                    break;
            }
        }
    };

    // <editor-fold defaultstate="collapsed" desc="All Override Method">
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_shortcut_apps);
        EUGeneralHelper.is_show_open_ad = true;
        setUpActionBar();

        rel_loading = findViewById(R.id.app_shortcut_rel_loading);
        rel_search = findViewById(R.id.app_shortcut_rel_search_bar);
        // Stays hidden until message 0, so nobody can filter a list that is still loading.
        rel_search.setVisibility(View.GONE);
        et_search = findViewById(R.id.app_shortcut_et_search);
        rv_apps = findViewById(R.id.app_shortcut_rv_apps);
        HelperResizer.getheightandwidth(this);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Any non-empty text is lowercased and handed to the adapter's filter.
                if (adapter_apps != null && !TextUtils.isEmpty(et_search.getText().toString())) {
                    adapter_apps.getFilter().filter(et_search.getText().toString().toLowerCase());
                } else {
                    // Clearing the box builds a fresh adapter over appList, which brings back the
                    // full unfiltered list.
                    if (adapter_apps != null && et_search.getText().toString().equals("")) {
                        setAdapter();
                    }
                }
            }

            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }
        });
        // Creates the adapter while appList is still empty, so adapter_apps is not null when the
        // handler later calls notifyDataSetChanged.
        setAdapter();
    }

    private void setAdapter() {
        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(this);
        rv_apps.setLayoutManager(mLayoutManager);
        adapter_apps = new ShortcutAppsAdapter(appList, getApplicationContext());
        rv_apps.setAdapter(adapter_apps);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The shortcut result is passed back unchanged to the caller, then the screen leaves
        // through onBackPressed so the ad flow still runs.
        if (resultCode == RESULT_OK && requestCode == AppConstants.CREATE_SHORTCUT_REQUEST_CODE) {
            setResult(RESULT_OK, data);
            onBackPressed();
        }
    }

    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView title = findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.lbl_header_all_applications));
        setSupportActionBar(toolbar);
        ActionBar actionBar = getSupportActionBar();
        // The title is shown in the toolbar's own TextView, so the default title is turned off.
        actionBar.setDisplayShowTitleEnabled(false);
        actionBar.setDisplayHomeAsUpEnabled(true);
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The home arrow takes the same exit path as the back key, including the interstitial.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Fetches only while the list is empty and no fetch is running, so coming back from
        // another screen keeps the loaded and sorted list instead of reloading it.
        if (appList.size() == 0 && (fetch_apps_task == null || fetch_apps_task.getStatus() == AsyncTask.Status.FINISHED)) {
            fetch_apps_task = new FetchApps().execute();
        }
        AdMobConsent();
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="Local Class">

    private class FetchApps extends AsyncTask<String, String, String> {

        @Override
        public void onPreExecute() {
            super.onPreExecute();
            // Hides the search bar and the list while a fetch is running.
            rel_search.setVisibility(View.GONE);
            rv_apps.setVisibility(View.GONE);
        }

        @Override
        public String doInBackground(String... args) {
            try {
                Intent mainIntent = new Intent(Intent.ACTION_MAIN, null);
                mainIntent.addCategory(Intent.CATEGORY_LAUNCHER);
                PackageManager pm = getPackageManager();
                List<ResolveInfo> pkgAppsList = pm.queryIntentActivities(mainIntent, 0);
                for (ResolveInfo resolveInfo : pkgAppsList) {
                    ActivityInfo activityInfo = resolveInfo.activityInfo;
                    activityInfo.applicationInfo.loadLabel(pm).toString();
                    String pkg = activityInfo.packageName;
                    resolveInfo.loadIcon(pm);
                    apps.add(pkg);
                }
                // Second pass: keeps only installed applications whose package has a launcher
                // activity. A package with two launcher activities appears twice in apps but only
                // once in appList, because each installed package is visited once.
                List<ApplicationInfo> packages = pm.getInstalledApplications(PackageManager.GET_META_DATA);
                for (ApplicationInfo packageInfo : packages) {
                    String packageName = packageInfo.packageName;
                    if (apps.contains(packageName)) {
                        String applicationName = pm.getApplicationLabel(packageInfo).toString();
                        // Starts from the bundled shortcut drawable, using the themed overload on
                        // Lollipop and above.
                        Drawable icon = null;
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            icon = getResources().getDrawable(R.drawable.ic_create_shortcut, getTheme());
                        } else {
                            icon = getResources().getDrawable(R.drawable.ic_create_shortcut);
                        }

                        // Swaps in the app's own icon; if the package cannot be found, the bundled
                        // drawable is kept.
                        try {
                            icon = getPackageManager().getApplicationIcon(packageName);
                        } catch (PackageManager.NameNotFoundException e) {
                        }
                        appList.add(new ShortcutModel(applicationName, packageName, icon, featureAction));
                    }
                }
                // Sorts with String.compareTo, which is case-sensitive, so "Zoom" comes before
                // "app" because 'Z' (90) is less than 'a' (97).
                Collections.sort(appList, new Comparator<ShortcutModel>() {
                    @Override
                    public int compare(ShortcutModel lhs, ShortcutModel rhs) {
                        return lhs.getShortcutNameAppName().compareTo(rhs.getShortcutNameAppName());
                    }
                });
                data_handler.sendMessage(data_handler.obtainMessage(0));
            } catch (Resources.NotFoundException e) {
                e.printStackTrace();
                data_handler.sendMessage(data_handler.obtainMessage(99));
            }
            return null;
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
        }
    }

    // </editor-fold>

    // <editor-fold defaultstate="collapsed" desc="AdMob">

    private void AdMobConsent() {

        // Runs on every resume, so each resume loads a new banner and replaces the interstitial
        // manager.
        LoadBannerAd();
        LoadInterstitialAd();
    }

    private void LoadBannerAd() {
        RelativeLayout adContainer = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(this, adContainer);
    }

    private void LoadInterstitialAd() {
        // Both outcomes call BackScreen, so the screen closes whether the ad shows or fails.
        interstitialAdManager = new MyInterstitialAdsManager(this) {
            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
            }

            @Override
            public void onFailedInterstitialAd() {
                BackScreen();
            }
        };
    }

    @Override
    public void onBackPressed() {
        // When a manager exists, the screen is finished from its callbacks instead of here.
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(this);
        } else {
            BackScreen();
        }
        // Turns off the transition animation for the back action, whichever branch ran above.
        overridePendingTransition(0, 0);
    }

    private void BackScreen() {
        // Sets the shared flag again just before the activity finishes.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
    // </editor-fold>
}
