package com.talverel.dev.appmanagerinfo.rs;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talverel.dev.appmanagerinfo.rs.adapters.CPUHistoryAdapter;
import com.talverel.dev.appmanagerinfo.rs.appads.AdNetworkClass;
import com.talverel.dev.appmanagerinfo.rs.appads.MyInterstitialAdsManager;
import com.talverel.dev.appmanagerinfo.rs.classes.CPUHistoryDetails;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

/**
 * One row per CPU core with its current and max frequency from the core's cpufreq files and its
 * load on the bar. The rows are read again every second while the screen is in front.
 */
public class CPUInfoActivity extends AppCompatActivity {

    static final String CPU_DIR = "/sys/devices/system/cpu";
    static final long REFRESH_INTERVAL = 1000;

    public static Activity cpu_info_activity;
    RecyclerView rv_cpu;
    CPUHistoryAdapter adapter_cpu;
    ArrayList<CPUHistoryDetails> array_cpu = new ArrayList<>();
    MyInterstitialAdsManager interstitialAdManager;

    Handler refreshHandler = new Handler(Looper.getMainLooper());
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            SetInfoData();
            refreshHandler.postDelayed(this, REFRESH_INTERVAL);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_cpu_info);
        cpu_info_activity = this;

        setUpActionBar();

        rv_cpu = findViewById(R.id.cpu_info_rv_data);
        rv_cpu.setLayoutManager(new LinearLayoutManager(this));
        adapter_cpu = new CPUHistoryAdapter(this, array_cpu);
        rv_cpu.setAdapter(adapter_cpu);

        SetInfoData();
    }

    /**
     * Rebuilds the rows of all cores in the list the adapter holds.
     */
    private void SetInfoData() {
        int cores = Runtime.getRuntime().availableProcessors();
        array_cpu.clear();
        for (int i = 0; i < cores; i++) {
            array_cpu.add(GetCoreDetails(this, new File(CPU_DIR), i));
        }
        adapter_cpu.notifyDataSetChanged();
    }

    /**
     * Reads cpu&lt;core&gt;/cpufreq/scaling_cur_freq and cpuinfo_max_freq (kHz) under cpu_dir. A file
     * that is missing or unreadable (an offline core, a locked-down kernel) gives the unavailable
     * label; the load is the current frequency as a share of the max, 0 when either is unknown.
     */
    static CPUHistoryDetails GetCoreDetails(Context context, File cpu_dir, int core) {
        File freq_dir = new File(cpu_dir, "cpu" + core + "/cpufreq");
        long cur_freq = ReadFrequency(new File(freq_dir, "scaling_cur_freq"));
        long max_freq = ReadFrequency(new File(freq_dir, "cpuinfo_max_freq"));
        String unavailable = context.getResources().getString(R.string.lbl_unavailable);

        CPUHistoryDetails details = new CPUHistoryDetails();
        details.cpu_core_number = context.getResources().getString(R.string.lbl_cpu_info_core, core);
        details.cpu_frequency = cur_freq < 0 ? unavailable
                : context.getResources().getString(R.string.lbl_cpu_info_mhz, (int) (cur_freq / 1000));
        details.cpu_max_frequency = max_freq < 0 ? unavailable
                : context.getResources().getString(R.string.lbl_cpu_info_mhz, (int) (max_freq / 1000));
        if (cur_freq >= 0 && max_freq > 0) {
            details.cpu_vector = (int) Math.min(100, cur_freq * 100 / max_freq);
        }
        return details;
    }

    /**
     * The file's first line as a number, or -1 when it can't be read or is not a number.
     */
    private static long ReadFrequency(File file) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            String line = reader.readLine();
            return line == null ? -1 : Long.parseLong(line.trim());
        } catch (Exception e) {
            return -1;
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        refreshHandler.removeCallbacks(refreshRunnable);
    }

    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView toolbar_title = findViewById(R.id.toolbar_title);
        toolbar_title.setText(getResources().getString(R.string.lbl_header_cpu_info));
        setSupportActionBar(toolbar);

        ActionBar actionbar = getSupportActionBar();
        actionbar.setDisplayShowTitleEnabled(false);
        actionbar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onResume() {
        super.onResume();
        AdMobConsent();
        // Stopped again in onPause, so the rows only refresh while the screen is in front.
        refreshHandler.postDelayed(refreshRunnable, REFRESH_INTERVAL);
    }

    private void AdMobConsent() {
        LoadBannerAd();
        LoadInterstitialAd();
    }

    private void LoadBannerAd() {
        RelativeLayout ad_layout = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerAd(this, ad_layout);
    }

    private void LoadInterstitialAd() {
        interstitialAdManager = new MyInterstitialAdsManager(this) {
            @Override
            public void onSuccessInterstitialAd() {
                BackScreen();
                EUGeneralHelper.is_show_interstitial_ad = false;
            }

            @Override
            public void onFailedInterstitialAd() {
                EUGeneralHelper.is_show_interstitial_ad = true;
            }
        };
    }

    @Override
    public void onBackPressed() {
        if (interstitialAdManager != null) {
            interstitialAdManager.ShowInterstitialAd(CPUInfoActivity.this);
        } else {
            BackScreen();
            EUGeneralHelper.is_show_interstitial_ad = true;
        }
        super.onBackPressed();
        overridePendingTransition(0, 0);
    }

    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }
}
