/*
 * Fills seven text views once in onCreate from JVM system properties, the uptime clock and
 * Environment directory paths. Nothing is refreshed while the screen stays open, so the uptime
 * stays at the value it had when the screen opened.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.os.Bundle;
import android.os.Environment;
import android.os.SystemClock;
import android.text.format.DateUtils;
import android.widget.TextView;

/**
 * Screen of the running system: kernel, architecture, time since boot, Java VM and the system's
 * root directories, read once when the screen opens.
 */
public class SystemInfoActivity extends InfoScreenActivity {

    TextView txt_kernel, txt_os_arch, txt_uptime, txt_java_vm, txt_root_dir, txt_data_dir, txt_cache_dir;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_system_info);

        setUpActionBar(R.string.lbl_header_system_info);

        txt_kernel = findViewById(R.id.system_info_txt_kernel);
        txt_os_arch = findViewById(R.id.system_info_txt_os_arch);
        txt_uptime = findViewById(R.id.system_info_txt_uptime);
        txt_java_vm = findViewById(R.id.system_info_txt_java_vm);
        txt_root_dir = findViewById(R.id.system_info_txt_root_dir);
        txt_data_dir = findViewById(R.id.system_info_txt_data_dir);
        txt_cache_dir = findViewById(R.id.system_info_txt_cache_dir);

        SetInfoData();
    }

    private void SetInfoData() {
        // os.version carries the kernel version string and os.arch the CPU architecture, as the VM
        // reports them.
        txt_kernel.setText(System.getProperty("os.version"));
        txt_os_arch.setText(System.getProperty("os.arch"));
        // elapsedRealtime counts from boot, deep sleep included; shown as H:MM:SS (hours may pass
        // 24).
        txt_uptime.setText(DateUtils.formatElapsedTime(SystemClock.elapsedRealtime() / 1000));
        txt_java_vm.setText(System.getProperty("java.vm.name") + " " + System.getProperty("java.vm.version"));
        txt_root_dir.setText(Environment.getRootDirectory().getAbsolutePath());
        txt_data_dir.setText(Environment.getDataDirectory().getAbsolutePath());
        // getDownloadCacheDirectory returns the system's download cache directory, not this app's
        // own cache.
        txt_cache_dir.setText(Environment.getDownloadCacheDirectory().getAbsolutePath());
    }
}
