/*
 * Shows details of the installed package held in AppConstants.selected_package_info: icon, label,
 * version, APK size and path, target SDK, install and update times, and requested permissions.
 * SetView binds the views and calls setValues, which reads the PackageInfo and wires four action
 * rows. Share opens a system chooser directly. Launch, update check and app-info settings each set
 * the shared action_name and then open ConformDialog, which reads that field again when Yes is
 * pressed to pick the intent. Only a banner ad loads on resume, and back finishes the screen
 * through BackScreen.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.talverel.dev.appmanagerinfo.rs.appads.AdNetworkClass;
import com.talverel.dev.appmanagerinfo.rs.customviews.FoldingCell;

import java.io.File;

public class AppInfoActivity extends AppCompatActivity {

    /**
     * Static reference to the live screen; onDestroy clears it only while it still points at this
     * instance, so an older instance never clears a newer one's reference.
     */
    public static Activity app_info_activity;
    /**
     * Taken from the static AppConstants.selected_package_info and left null when nothing is held
     * there.
     */
    PackageInfo package_info;
    ImageView img_icon;
    TextView txt_app_name,txt_app_version,txt_app_size,txt_app_permission;
    TextView txt_app_package,txt_app_path;
    TextView txt_target_version,txt_installed_time,txt_last_update_time;

    RelativeLayout rel_share_app;
    RelativeLayout rel_launch_app;
    RelativeLayout rel_check_app_update;
    RelativeLayout rel_check_app_info_settings;

    FoldingCell folding_cell;

    /**
     * action_name records which row opened the dialog. It must equal one of the three constants
     * that follow, compared ignoring case, for the dialog to get text and an action. Its initial
     * value matches none of them.
     */
    String action_name = "launch",LAUNCH_APP = "launch_app",CHECK_UPDATE = "check_update",APP_INFO = "app_info";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (app_info_activity == this) {
            app_info_activity = null;
        }
    }

    private void SetView(){
        setContentView(R.layout.activity_app_info);
        app_info_activity = this;
        // Sets the shared open-ad flag on entry; BackScreen sets it again on exit.
        EUGeneralHelper.is_show_open_ad = true;
        setUpActionBar();

        // A single try covers view binding and setValues. If package_info is null or any lookup
        // throws, the exception is logged, and the remaining views and listeners after that point
        // stay unset.
        try {
            if(AppConstants.selected_package_info != null){
                package_info = AppConstants.selected_package_info;
            }

            img_icon = findViewById(R.id.app_info_img_icon);
            txt_app_name = findViewById(R.id.app_info_txt_app_name);
            txt_app_version = findViewById(R.id.app_info_txt_app_version);
            txt_app_size = findViewById(R.id.app_info_txt_app_size);
            txt_app_permission = findViewById(R.id.app_info_txt_permissions);
            txt_app_package = findViewById(R.id.app_info_txt_app_package);
            txt_app_path = findViewById(R.id.app_info_txt_app_path);
            txt_target_version = findViewById(R.id.app_info_txt_app_target);
            txt_installed_time = findViewById(R.id.app_info_txt_installed_time);
            txt_last_update_time = findViewById(R.id.app_info_txt_last_update_time);

            rel_share_app = findViewById(R.id.app_info_rel_share_app);
            rel_launch_app = findViewById(R.id.app_info_rel_launch_app);
            rel_check_app_update = findViewById(R.id.app_info_rel_check_update);
            rel_check_app_info_settings = findViewById(R.id.app_info_rel_app_info_settings);

            // A TextView scrolls a marquee only while selected, so this lets a long app name
            // scroll when the layout uses marquee ellipsizing.
            txt_app_name.setSelected(true);
            folding_cell = findViewById(R.id.app_info_folding_cell);
            folding_cell.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    folding_cell.toggle(false);
                }
            });

            setValues();

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    private void setValues(){
        // Icon and label come from the package manager for this package's ApplicationInfo.
        // app_name and app_package are final because the click listeners below capture them.
        Drawable icon = getPackageManager().getApplicationIcon(package_info.applicationInfo);
        img_icon.setImageDrawable(icon);

        final String app_name = getPackageManager().getApplicationLabel(package_info.applicationInfo).toString();
        // Some packages have no version name; the dash stands in for it, as in the app list.
        String app_version = package_info.versionName == null ? getResources().getString(R.string.lbl_dash) : package_info.versionName.trim();
        final String app_package = package_info.packageName.trim();

        String app_size = "";
        try {
            // Size is the byte length of the base APK from getApkSize, turned into a short unit
            // string. If the package is no longer installed, the lookup throws and the size row
            // stays empty.
            app_size = Formatter.formatFileSize(this,getApkSize(this,app_package));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String app_path = package_info.applicationInfo.sourceDir.trim();
        String app_target = String.valueOf(package_info.applicationInfo.targetSdkVersion);

        //Time
        String installed_time = AppConstants.setDateFormat(package_info.firstInstallTime);
        String last_update_time = AppConstants.setDateFormat(package_info.lastUpdateTime);

        txt_app_name.setText(app_name);
        // The prefix has no space, e.g. version name 2.1 shows as "Version:2.1".
        txt_app_version.setText("Version:"+app_version);
        txt_app_size.setText(app_size);
        txt_app_package.setText(app_package);
        txt_app_path.setText(app_path);
        txt_target_version.setText(app_target);
        txt_installed_time.setText(installed_time);
        txt_last_update_time.setText(last_update_time);

        rel_share_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ShareProcess(app_name,app_package);
            }
        });

        rel_launch_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each row stores its action before opening the dialog, because ConformDialog and
                // its Yes handler both branch on action_name.
                action_name = LAUNCH_APP;
                ConformDialog(app_package);
            }
        });

        rel_check_app_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action_name = CHECK_UPDATE;
                ConformDialog(app_package);
            }
        });

        rel_check_app_info_settings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                action_name = APP_INFO;
                ConformDialog(app_package);
            }
        });

        // requestedPermissions is null when the package requests none, and that case shows a dash.
        if(package_info.requestedPermissions != null){
            txt_app_permission.setText(getPermissions(package_info.requestedPermissions));
        } else {
            txt_app_permission.setText("-");
        }
    }

    /**
     * Shares the label plus a store link. For title Notes and package com.example.notes, the text
     * is "Notes", a line break, then rate_url followed by com.example.notes; the subject is the
     * label alone.
     */
    private void ShareProcess(String title,String app_package_name){
        String content = EUGeneralHelper.rate_url+app_package_name;
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, title);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, title+"\n"+content);
        startActivity(Intent.createChooser(sharingIntent, "Share Via"));
    }

    /**
     * Measures only the file at publicSourceDir, so split APKs and app data are not counted. It
     * throws NameNotFoundException for a package that is not installed, and File.length gives 0 if
     * the file does not exist.
     */
    public static long getApkSize(Context context, String packageName) throws PackageManager.NameNotFoundException {
        return new File(context.getPackageManager().getApplicationInfo(packageName, 0).publicSourceDir).length();
    }

    /**
     * Builds a fresh dialog on each call. Header, message and button labels come from the
     * action_name branch, and an action_name matching none of the branches leaves them all empty.
     */
    private void ConformDialog(final String app_package){
        final Dialog conform_dialog = new Dialog(this,R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_application);
        Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        String header = "", message = "";
        String yes_text = "",no_text = "";

        if(action_name.equalsIgnoreCase(CHECK_UPDATE)){
            header = "Update";
            message = "This function redirect you to "+"Google play-store page for check update for your app."+"\n\n"+
                    "Are you sure you want to open google play-store?";

            yes_text = "Continue";
            no_text = "Cancel";
        } else if (action_name.equalsIgnoreCase(LAUNCH_APP)){
            header = "Open";
            message = "Are you sure you want to open this app?";

            yes_text = "Open";
            no_text = "Cancel";
        } else if (action_name.equalsIgnoreCase(APP_INFO)){
            header = "App Info";
            message = "This function redirect you to application info page of device.\n\nAre you sure you want to open app info screen?";

            yes_text = "Open";
            no_text = "Cancel";
        }

        txt_header.setText(header);
        txt_message.setText(message);

        btn_yes.setText(yes_text);
        btn_no.setText(no_text);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismisses first, so the dialog is closed before another screen opens.
                conform_dialog.dismiss();

                if(action_name.equalsIgnoreCase(CHECK_UPDATE)){
                    try {
                        // Tries the device store URI first; if no app handles it, the
                        // ActivityNotFoundException branch opens the same listing over a web URL.
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(AppConstants.ROOT_PLAY_STORE_DEVICE + app_package)));
                    } catch (ActivityNotFoundException ignored) {
                        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + app_package)));
                    }
                } else if (action_name.equalsIgnoreCase(LAUNCH_APP)){
                    try {
                        // getLaunchIntentForPackage returns null for a package with no launcher
                        // entry. Any exception from the lookup or start is caught and logged, so
                        // nothing opens.
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(app_package);
                        startActivity(launchIntent);
                    } catch (Exception e){
                        e.printStackTrace();
                    }
                } else if (action_name.equalsIgnoreCase(APP_INFO)){
                    try {
                        // Opens the system details page for this package through a package: URI;
                        // if no activity handles it, the general application list opens instead.
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + app_package));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                        startActivity(intent);
                    }
                }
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

    /**
     * Adds a comma and a line break after every entry, the last included: CAMERA and INTERNET give
     * "CAMERA," and "INTERNET," on two lines with a trailing break. An empty array gives an empty
     * string.
     */
    private String getPermissions(String[] permissions){
        String result = "";
        for(int i=0;i<permissions.length;i++){
            result = result+permissions[i]+",\n";
        }
        return result;
    }

    /**
     * Hides the built-in toolbar title so toolbar_title carries the header, and enables the up
     * arrow that onOptionsItemSelected handles.
     */
    private void setUpActionBar(){
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView txt_header_title = findViewById(R.id.toolbar_title);
        txt_header_title.setText(getResources().getString(R.string.lbl_header_app_info));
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
        // The up arrow runs the same exit path as the back key.
        if (id == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume(){
        // Only the banner reloads on each resume; this screen builds no interstitial, so back
        // closes it directly.
        super.onResume();
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
    }

    private void LoadBannerAd() {
        RelativeLayout ad_layout = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(this,ad_layout);
    }

    @Override
    public void onBackPressed() {
        // The default back handling runs first; BackScreen then sets the open-ad flag and
        // suppresses the exit animation.
        super.onBackPressed();
        BackScreen();
    }

    /**
     * Sets the shared open-ad flag before finishing, and the (0, 0) call suppresses the transition
     * animation.
     */
    private void BackScreen(){
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
