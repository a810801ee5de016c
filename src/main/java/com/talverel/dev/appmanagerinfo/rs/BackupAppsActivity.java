/*
 * Lists the apps installed on the device that lack the system flag and copies a chosen app's APK
 * into a public Documents subfolder. AppListLoaderTask reads PackageManager on a background thread
 * and hands the list to the UI thread through publishProgress. There the list is sorted, passed
 * through AppUtils.backupExistChecker and bound to a new BackupAppsAdapter. Tapping a row's backup
 * icon starts FileSaveTask, which copies the APK, drives a progress dialog and, on success, offers
 * an OK that reloads the list. The taskRunning flag keeps loads from overlapping, onResume starts
 * a load and rebuilds the ad manager each time, and back navigation finishes through BackScreen.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.snackbar.Snackbar;
import com.talverel.dev.appmanagerinfo.rs.adapters.BackupAppsAdapter;
import com.talverel.dev.appmanagerinfo.rs.appads.AdNetworkClass;
import com.talverel.dev.appmanagerinfo.rs.appads.MyInterstitialAdsManager;
import com.talverel.dev.appmanagerinfo.rs.classes.AppUtils;
import com.talverel.dev.appmanagerinfo.rs.classes.BackupModel;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class BackupAppsActivity extends AppCompatActivity {

    RecyclerView rv_apps;
    View view;
    PackageManager package_manager;
    BackupAppsAdapter adapter_backup;
    private boolean taskRunning = false;
    LottieAnimationView lottie_anim_view;

    /**
     * Set in SetView and cleared in onDestroy only while it still points to this instance, so a
     * later instance's reference is not wiped when an older one is destroyed.
     */
    public static Activity app_backup_activity;

    MyInterstitialAdsManager interstitialAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (app_backup_activity == this) {
            app_backup_activity = null;
        }
    }

    private void SetView() {

        setContentView(R.layout.activity_backup_apps);

        app_backup_activity = this;

        // Parent view for snackbar messages
        view = findViewById(android.R.id.content);

        EUGeneralHelper.is_show_open_ad = true;

        setUpActionBar();

        // The background loader reads installed packages, labels and icons through this manager.
        package_manager = getApplicationContext().getPackageManager();

        lottie_anim_view = findViewById(R.id.progress_lottie);
        // Stays hidden until a load starts; showProgressBar and dismissProgressBar toggle it
        // around each AppListLoaderTask.
        lottie_anim_view.setVisibility(View.GONE);

        rv_apps = findViewById(R.id.app_backup_rv_data);
        LinearLayoutManager layoutManager = new LinearLayoutManager(BackupAppsActivity.this);
        rv_apps.setLayoutManager(layoutManager);
        rv_apps.setItemAnimator(new DefaultItemAnimator());
        rv_apps.setHasFixedSize(false);

    }

    /**
     * Starts a load only when none is in flight, since taskRunning is set in onPreExecute and
     * cleared in onProgressUpdate, both on the UI thread. fab_flag only decides whether a "Refresh
     * finished" Snackbar follows the load.
     */
    public void RefreshTask(boolean fab_flag) {
        if (taskRunning) {
            Snackbar.make(view, "Task still running", Snackbar.LENGTH_SHORT).show();
        } else {
            AppListLoaderTask task = new AppListLoaderTask(fab_flag);
            task.execute();
        }
    }

    /**
     * The finished list reaches the UI through publishProgress and onProgressUpdate, not
     * onPostExecute, with the status string telling the UI step whether to bind the list.
     */
    private class AppListLoaderTask extends AsyncTask<String, String, String> {

        private String status = "";
        private List<BackupModel> app_list = new ArrayList<>();
        private boolean fab_flag;

        public AppListLoaderTask(boolean flag) {
            this.fab_flag = flag;
        }

        @Override
        protected void onPreExecute() {
            taskRunning = true;
            showProgressBar();
            super.onPreExecute();
        }

        @Override
        protected String doInBackground(String... strings) {
            try {
                app_list.clear();
                List<PackageInfo> packageList = package_manager.getInstalledPackages(0);
                for (int i = 0; i < packageList.size(); i++) {
                    PackageInfo packageInfo = packageList.get(i);
                    // Keeps a package only when its FLAG_SYSTEM bit is zero: flags with that bit
                    // set give a non-zero AND and the package is skipped.
                    if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                        BackupModel model = new BackupModel();
                        model.setApp_name(packageInfo.applicationInfo.loadLabel(package_manager).toString());
                        model.setPackage_name(packageInfo.packageName);
                        model.setVersion_name(packageInfo.versionName);
                        model.setVersion_code(packageInfo.versionCode);
                        model.setApp_icon(packageInfo.applicationInfo.loadIcon(package_manager));
                        // publicSourceDir is the APK path that FileSaveTask later opens as its
                        // copy source.
                        model.setFile(new File(packageInfo.applicationInfo.publicSourceDir));
                        app_list.add(model);
                    }
                }
                status = "success";
            } catch (Exception e) {
                status = "failed";
            }
            // With no values, this only triggers onProgressUpdate on the UI thread, where the list
            // is bound and taskRunning is cleared.
            publishProgress();
            return null;
        }

        @Override
        protected void onProgressUpdate(String... values) {
            dismissProgressBar();
            if (status.equals("success")) {
                Collections.sort(app_list, new Comparator<BackupModel>() {
                    @Override
                    public int compare(BackupModel lhs, BackupModel rhs) {
                        // Lower-casing both labels makes the order ignore case: "apple" sorts
                        // before "Banana", while a plain compareTo would put "Banana" first
                        // because upper-case letters compare lower.
                        return lhs.getApp_name().toLowerCase().compareTo(rhs.getApp_name().toLowerCase());
                    }
                });
                // The checker's returned list replaces app_list and is what the adapter shows.
                app_list = AppUtils.backupExistChecker(app_list);
                // A new adapter is built on each load and kept in adapter_backup, which the backup
                // dialog's OK handler uses later.
                adapter_backup = new BackupAppsAdapter(BackupAppsActivity.this, app_list) {
                    @Override
                    public void onBackupListClickItem(int position, View row_view) {
                        // Only the backup icon's id triggers a backup; clicks reported with any
                        // other view id do nothing.
                        switch (row_view.getId()) {
                            case R.id.row_backup_img_backup:
                                BackupModel model = adapter_backup.getBackupItem(position);
                                List<BackupModel> selectedList = new ArrayList<>();
                                selectedList.add(model);
                                // A one-item list, so the progress bar's maximum is 1 for a
                                // single-row backup.
                                BackupProcess(selectedList);
                                break;
                        }
                    }
                };
                rv_apps.setAdapter(adapter_backup);
            } else {
                Snackbar.make(view, "Failed load your applications!", Snackbar.LENGTH_SHORT).show();
            }
            // Cleared after both success and failure, so the next RefreshTask call can start a
            // load.
            taskRunning = false;
            if (fab_flag) {
                Snackbar.make(view, "Refresh finished", Snackbar.LENGTH_SHORT).show();
            }
            super.onProgressUpdate(values);
        }
    }

    private void BackupProcess(List<BackupModel> list) {
        FileSaveTask task = new FileSaveTask(list);
        task.execute();
    }

    /**
     * The result is the backup directory when every copy succeeds and null otherwise, which
     * decides between the success dialog and the error toast.
     */
    private class FileSaveTask extends AsyncTask<Void, Integer, File> {
        private ProgressDialog progress;
        private List<BackupModel> selected_app;

        public FileSaveTask(List<BackupModel> list) {
            this.selected_app = list;
        }

        @Override
        protected void onPreExecute() {
            progress = new ProgressDialog(BackupAppsActivity.this);
            progress.setMessage("App Backup");
            progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            // The maximum is the app count, and the progress after each file is the count done. For
            // 3 apps the bar reads 1, 2, 3 of 3.
            progress.setMax(selected_app.size());
            progress.setCancelable(false);
            progress.show();
        }

        @Override
        protected File doInBackground(Void... voids) {
            File dir = null;
            for (int i = 0; selected_app.size() > i; i++) {
                // The name is label, underscore, version plus ".apk": label "Notes" with version
                // "2.1" gives "Notes_2.1.apk", and a null version becomes the text "null". Apps
                // sharing both label and version write to the same file.
                String apk_fname = selected_app.get(i).getApp_name() + "_" + selected_app.get(i).getVersion_name() + ".apk";
                // Resolved on each pass to Documents/AppManagerInfo/AppBackup on public external
                // storage; mkdirs creates any missing parents.
                dir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS + File.separator + "AppManagerInfo" + File.separator + "AppBackup" + File.separator);
                if (!dir.exists()) {
                    dir.mkdirs();
                }
                File outFile = new File(dir.getPath() + File.separator + apk_fname);
                try {
                    // createNewFile returns false if the file exists. FileOutputStream then
                    // truncates it, so the copy overwrites. Both streams close on every path.
                    outFile.createNewFile();
                    try (InputStream in = new FileInputStream(selected_app.get(i).getFile());
                         OutputStream out = new FileOutputStream(outFile)) {
                        // Copies in 1024-byte chunks until read returns -1: a 2500-byte APK is
                        // written as 1024, 1024 and 452 bytes.
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                    }
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                    // Returning null stops the loop at the first failed copy, and files already
                    // copied stay in place.
                    return null;
                } catch (IOException e) {
                    e.printStackTrace();
                    return null;
                }
                // Reports the count of files done, not the index: after the first file the bar
                // shows 1.
                publishProgress(i + 1);
            }
            // dir is null when the list was empty or a copy failed.
            return dir;
        }

        @Override
        protected void onProgressUpdate(Integer... values) {
            progress.setProgress(values[0]);
        }

        @Override
        protected void onPostExecute(File result) {
            if (progress != null) {
                progress.dismiss();
            }

            // Non-null only when every copy succeeded.
            if (result != null) {
                // Recomputed the same way as the directory in doInBackground, so the message names
                // the folder the files were written to.
                final File path = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOCUMENTS + File.separator + "AppManagerInfo" + File.separator + "AppBackup" + File.separator);
                AlertDialog.Builder builder = new AlertDialog.Builder(BackupAppsActivity.this);
                builder.setCancelable(false);
                builder.setTitle("Backup Completed");
                String msg = "App Location: " + path.getAbsolutePath().trim();
                builder.setMessage(msg);
                builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Clears the adapter's selection and redraws it, then reloads the app list
                        // through RefreshTask.
                        adapter_backup.resetSelected();
                        adapter_backup.notifyDataSetChanged();
                        RefreshTask(false);
                        dialog.dismiss();
                    }
                });
                builder.show();
            } else {
                EUGeneralClass.ShowErrorToast(BackupAppsActivity.this, "App backup failed!");
            }

        }
    }

    /**
     * Uses the layout's own title TextView, so the default action bar title is hidden and only the
     * up arrow is enabled.
     */
    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.lbl_header_all_applications));
        setSupportActionBar(toolbar);
        ActionBar bar = getSupportActionBar();
        bar.setDisplayShowTitleEnabled(false);
        bar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater menuInflater = getMenuInflater();
        menuInflater.inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow goes through onBackPressed, so it takes the same ad-then-finish path as
            // the back key.
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void showProgressBar() {
        if (lottie_anim_view != null) {
            lottie_anim_view.setVisibility(View.VISIBLE);
        }
    }

    public void dismissProgressBar() {
        if (lottie_anim_view != null) {
            lottie_anim_view.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including right after onCreate, so the list is
        // reloaded each time the screen is shown.
        RefreshTask(false);
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
        LoadInterstitialAd();
    }

    private void LoadBannerAd() {
        AdNetworkClass.ShowBannerAd(BackupAppsActivity.this, findViewById(R.id.ad_layout));
    }

    private void LoadInterstitialAd() {
        // A new manager is built on each resume. Both callbacks finish the screen through
        // BackScreen and differ only in the value stored in the shared interstitial flag.
        interstitialAdManager = new MyInterstitialAdsManager(BackupAppsActivity.this) {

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
        // With a manager, BackScreen runs from its callbacks; without one it runs at once.
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(BackupAppsActivity.this);
        } else {
            BackScreen();
            EUGeneralHelper.is_show_interstitial_ad = true;
        }
        // Zero animations suppress the transition for the back path as well as inside BackScreen.
        overridePendingTransition(0, 0);
    }

    /**
     * Sets the shared open-ad flag before finishing, and finishes without an exit animation.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }

}
