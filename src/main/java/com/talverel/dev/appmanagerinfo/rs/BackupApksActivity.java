/*
 * Lists the backup APK files returned by AppUtils.loadBackupAPK and lets the user share or delete
 * them one at a time. RefreshList runs on each onResume and after a delete; it reloads the list
 * and replaces the adapter. Tapping a row's menu icon stores that item in restoreData and
 * selected_apk, then opens a popup whose entries act on those fields. Sharing passes the file
 * through a FileProvider URI, while deletion asks for confirmation in a dialog before removing the
 * file and refreshing. Back navigation, from the system key or the toolbar up arrow, goes through
 * the interstitial manager, which onResume recreates along with the banner.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.talverel.dev.appmanagerinfo.rs.adapters.BackupApksAdapter;
import com.talverel.dev.appmanagerinfo.rs.appads.AdNetworkClass;
import com.talverel.dev.appmanagerinfo.rs.appads.MyInterstitialAdsManager;
import com.talverel.dev.appmanagerinfo.rs.classes.AppUtils;
import com.talverel.dev.appmanagerinfo.rs.classes.RestoreModel;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class BackupApksActivity extends AppCompatActivity {

    /**
     * Static handle to the live screen, cleared in onDestroy only when it still refers to this
     * instance.
     */
    public static Activity backup_apks_activity;
    LottieAnimationView lottie_anim_view;
    public BackupApksAdapter adapter_restore;
    /**
     * Replaced wholesale by each RefreshList rather than appended to.
     */
    private List<RestoreModel> apkList = new ArrayList<>();
    /**
     * Item picked by the last menu tap; ShareProcess reads it and selected_apk wraps it for
     * deletion, so both hold data only after a tap.
     */
    RestoreModel restoreData;
    private TextView txt_no_data;
    RecyclerView rv_apks;
    List<RestoreModel> selected_apk;
    boolean is_delete = false;
    MyInterstitialAdsManager interstitialAdManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (backup_apks_activity == this) {
            backup_apks_activity = null;
        }
    }

    private void SetView() {
        setContentView(R.layout.activity_backup_apks);
        backup_apks_activity = BackupApksActivity.this;
        // The open-ad flag is raised as soon as the screen is set up.
        EUGeneralHelper.is_show_open_ad = true;
        setUpActionBar();

        lottie_anim_view = findViewById(R.id.progress_lottie);
        lottie_anim_view.setVisibility(View.GONE);

        txt_no_data = findViewById(R.id.backup_apks_txt_no_data);
        txt_no_data.setVisibility(View.GONE);

        rv_apks = findViewById(R.id.backup_apks_rv_data);
        LinearLayoutManager layout_manager = new LinearLayoutManager(this);
        rv_apks.setLayoutManager(layout_manager);
        rv_apks.setItemAnimator(new DefaultItemAnimator());
        // No data is loaded here; the RefreshList in onResume fills the list, and onResume follows
        // onCreate in the lifecycle.
        rv_apks.setHasFixedSize(false);
    }

    public void RefreshList() {
        apkList = AppUtils.loadBackupAPK(this);
        // A fresh adapter is built on every refresh, so the rows always match what loadBackupAPK
        // just returned.
        adapter_restore = new BackupApksAdapter(this, apkList) {
            @Override
            public void onBackupApksListClickItem(int position, View view) {
                if (view.getId() == R.id.row_restore_img_menu) {
                    // The item comes from the adapter's own getter, keeping the position
                    // consistent with the list the adapter was given.
                    restoreData = adapter_restore.getBackupApkItem(position);
                    selected_apk = new ArrayList<>();
                    selected_apk.add(restoreData);
                    ShowPopUpMenu(view);
                }
            }
        };
        rv_apks.setAdapter(adapter_restore);

        // An empty result shows the no-data text; any other size hides it again after an earlier
        // empty state.
        if (apkList.size() == 0) {
            txt_no_data.setVisibility(View.VISIBLE);
        } else {
            txt_no_data.setVisibility(View.GONE);
        }
    }

    private void ShowPopUpMenu(View v) {
        PopupMenu popupMenu = new PopupMenu(this, v);
        popupMenu.inflate(R.menu.backup_apps_popup_menu);
        popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                // Returning true marks the click as handled; unknown ids return false and are left
                // to the default handling.
                switch (item.getItemId()) {
                    case R.id.popup_item_delete:
                        DeleteProcess();
                        return true;

                    case R.id.popup_item_share:
                        ShareProcess();
                        return true;

                    default:
                        return false;
                }
            }
        });
        popupMenu.show();
    }

    private void ShareProcess() {
        final File backup_file = restoreData.getFile();
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_SUBJECT, getResources().getString(R.string.lbl_share_app));
        // The wildcard application MIME type lets any app that accepts application content appear
        // in the chooser.
        intent.setType("application/*");
        // The authority is the package name plus ".file_provider"; FileProvider.getUriForFile
        // throws IllegalArgumentException if no matching provider is declared or the file lies
        // outside its configured paths.
        Uri uri = FileProvider.getUriForFile(this, getApplicationContext().getPackageName() + ".file_provider", backup_file);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        intent.putExtra(Intent.EXTRA_TEXT, "");
        startActivity(Intent.createChooser(intent, "Share via"));
    }

    private void DeleteProcess() {
        is_delete = true;
        // Passes the one-item list built on the menu tap, so the dialog's plural wording here
        // covers a single file.
        ConformDeleteSelectedDialog(selected_apk);
    }

    private void ConformDeleteSelectedDialog(final List<RestoreModel> selected_apk) {
        final Dialog conform_dialog = new Dialog(this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_application);

        Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        btn_yes.setText("Delete");
        btn_no.setText("Cancel");
        txt_header.setText("Delete");
        txt_message.setText("Are you sure you want to delete selected APKs?");
        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Files are removed first, then the list is reloaded so the deleted rows
                // disappear, then the dialog closes.
                deleteApkFiles(selected_apk);
                RefreshList();
                conform_dialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });

        conform_dialog.show();
    }

    private void deleteApkFiles(List<RestoreModel> apkList) {
        for (RestoreModel apk : apkList) {
            // The exists check skips files already gone; the result of delete is ignored, so a
            // file that fails to delete simply reappears after the refresh.
            if (apk.getFile().exists()) {
                apk.getFile().delete();
            }
        }
    }

    private void setUpActionBar() {
        Toolbar main_toolbar = findViewById(R.id.toolbar_actionbar);
        TextView txt_header_title = findViewById(R.id.toolbar_title);
        txt_header_title.setText(getResources().getString(R.string.lbl_header_backup_apks));
        setSupportActionBar(main_toolbar);

        ActionBar action_bar = getSupportActionBar();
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
            onBackPressed();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on resume picks up backups added or removed while the screen was in the
        // background.
        RefreshList();
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
        LoadInterstitialAd();
    }

    private void LoadBannerAd() {
        RelativeLayout ad_layout = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(BackupApksActivity.this, ad_layout);
    }

    private void LoadInterstitialAd() {
        // Both callbacks close the screen; they differ only in the interstitial flag, which is
        // cleared after a shown ad and set after a failure.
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
        // Same back flow as the other screens: the interstitial if a manager exists, whose
        // callbacks close the screen, otherwise an immediate close.
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(BackupApksActivity.this);
        } else {
            BackScreen();
            EUGeneralHelper.is_show_interstitial_ad = true;
        }

        // Suppresses the transition animation for the back press; BackScreen does the same after
        // its finish.
        overridePendingTransition(0, 0);
    }

    private void BackScreen() {
        // The open-ad flag is raised before finishing, whether BackScreen is reached directly or
        // from an interstitial callback.
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }

}
