/*
 * Wraps the storage permission checks for one activity. A caller first asks HasPermission, and if
 * that is false it calls RequestPermissions. After a refusal, checkRequestPermissionRationale
 * tells a repeatable request apart from a final refusal, and openSettingDialog then offers the
 * system settings page. Every call uses mActivity, so the activity must be usable when these
 * methods run, not only when the object is built.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

/**
 * Guards the shared storage that the backup tools write to. Below Android 11 it checks and
 * requests WRITE_EXTERNAL_STORAGE; from Android 11 on nothing is needed and it allows at once.
 * The result of a request arrives in the activity's onRequestPermissionsResult.
 */
public class PermissionClass {
    /**
     * Request code sent with the request. onRequestPermissionsResult must compare against this
     * value to recognise the answer.
     */
    private static final int STORAGE_PERMISSION_REQUEST_CODE = 103;
    /**
     * requestPermissions takes an array, and this one holds the single permission that
     * HasPermission checks.
     */
    private static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};

    Activity mActivity;

    /**
     * Only keeps the activity: StartActivity builds this during field initialisation, before the
     * activity is attached.
     */
    public PermissionClass(Activity activity) {
        mActivity = activity;
    }

    public boolean HasPermission() {
        // Build.VERSION_CODES.R is API 30. On that version and later the method returns true
        // without asking the system.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            return true;
        }
        return ContextCompat.checkSelfPermission(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }

    public void RequestPermissions() {
        ActivityCompat.requestPermissions(mActivity, STORAGE_PERMISSIONS, STORAGE_PERMISSION_REQUEST_CODE);
    }

    /**
     * True while the system would still show its request dialog with a rationale; false once the
     * user refused for good (or before the first request).
     */
    public boolean checkRequestPermissionRationale() {
        return ActivityCompat.shouldShowRequestPermissionRationale(mActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /**
     * Offers the app's settings page, where the refused permission can still be granted.
     */
    public void openSettingDialog() {
        // The TransparentBackground style and the untitled window let the dialog_application
        // layout draw the whole dialog frame.
        final Dialog conform_dialog = new Dialog(mActivity, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_application);

        Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        txt_header.setText(mActivity.getResources().getString(R.string.start_permission_header));
        txt_message.setText(mActivity.getResources().getString(R.string.start_permission_message));
        btn_yes.setText(mActivity.getResources().getString(R.string.start_lbl_settings));
        btn_no.setText(mActivity.getResources().getString(R.string.lbl_cancel));

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The package URI built from this app's name opens its own details page in system
                // settings, where permissions can be switched on.
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", mActivity.getPackageName(), null));
                mActivity.startActivity(intent);
                // The dialog is dismissed after startActivity, so it is gone when the user returns
                // from settings. The permission has to be checked again then, because nothing here
                // reports the change.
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
}
