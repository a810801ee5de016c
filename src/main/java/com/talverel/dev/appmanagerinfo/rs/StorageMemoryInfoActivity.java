/*
 * Reports RAM and two storage volumes as total, free and used, each formatted by
 * Formatter.formatFileSize. SetInfoData fills the RAM fields from ActivityManager, then calls
 * SetStorageData for the data directory. It measures the external directory only when shared
 * storage is mounted; otherwise those three fields show the unavailable label. Used amounts are
 * always derived by subtraction, never read directly.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.app.ActivityManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.StatFs;
import android.text.format.Formatter;
import android.widget.TextView;

import java.io.File;

/**
 * Screen of RAM (ActivityManager.MemoryInfo) and of internal and external storage (StatFs):
 * total, free and used, read once when the screen opens.
 */
public class StorageMemoryInfoActivity extends InfoScreenActivity {

    TextView txt_total_ram, txt_available_ram, txt_used_ram;
    TextView txt_internal_total, txt_internal_free, txt_internal_used;
    TextView txt_external_total, txt_external_free, txt_external_used;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_storage_memory_info);

        setUpActionBar(R.string.lbl_header_storage_memory_info);

        txt_total_ram = findViewById(R.id.storage_info_txt_total_ram);
        txt_available_ram = findViewById(R.id.storage_info_txt_available_ram);
        txt_used_ram = findViewById(R.id.storage_info_txt_used_ram);
        txt_internal_total = findViewById(R.id.storage_info_txt_internal_total);
        txt_internal_free = findViewById(R.id.storage_info_txt_internal_free);
        txt_internal_used = findViewById(R.id.storage_info_txt_internal_used);
        txt_external_total = findViewById(R.id.storage_info_txt_external_total);
        txt_external_free = findViewById(R.id.storage_info_txt_external_free);
        txt_external_used = findViewById(R.id.storage_info_txt_external_used);

        SetInfoData();
    }

    private void SetInfoData() {
        ActivityManager activityManager = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills the passed object in place, so the object must be created first and
        // read only after this call.
        activityManager.getMemoryInfo(memoryInfo);

        txt_total_ram.setText(Formatter.formatFileSize(this, memoryInfo.totalMem));
        txt_available_ram.setText(Formatter.formatFileSize(this, memoryInfo.availMem));
        // Used RAM is total minus available; for example, 8 GB total with 3 GB available shows 5
        // GB used.
        txt_used_ram.setText(Formatter.formatFileSize(this, memoryInfo.totalMem - memoryInfo.availMem));

        // Internal storage is measured at the data directory, the volume that holds app data.
        SetStorageData(Environment.getDataDirectory(), txt_internal_total, txt_internal_free, txt_internal_used);

        // Shared storage that is not mounted (removed, unmounted, ...) cannot be measured.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            SetStorageData(Environment.getExternalStorageDirectory(), txt_external_total, txt_external_free, txt_external_used);
        } else {
            String unavailable = getResources().getString(R.string.lbl_unavailable);
            txt_external_total.setText(unavailable);
            txt_external_free.setText(unavailable);
            txt_external_used.setText(unavailable);
        }
    }

    /**
     * Free is the space available to apps; used is total minus that.
     */
    private void SetStorageData(File path, TextView txt_total, TextView txt_free, TextView txt_used) {
        // StatFs reads the figures of the file system that contains the given path, so any path on
        // a volume measures the whole volume.
        StatFs statFs = new StatFs(path.getPath());
        long total_bytes = statFs.getTotalBytes();
        long free_bytes = statFs.getAvailableBytes();

        txt_total.setText(Formatter.formatFileSize(this, total_bytes));
        txt_free.setText(Formatter.formatFileSize(this, free_bytes));
        // Space kept back from apps counts as used, because used is total minus the bytes
        // available to apps. For example, 64 GB total and 20 GB available shows 44 GB used.
        txt_used.setText(Formatter.formatFileSize(this, total_bytes - free_bytes));
    }
}
