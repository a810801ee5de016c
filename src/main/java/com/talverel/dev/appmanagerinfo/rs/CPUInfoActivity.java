/*
 * Builds one CPUHistoryDetails per core from the sysfs cpufreq files and keeps it in the list the
 * CPUHistoryAdapter was given, so each pass clears and refills that same list and notifies the
 * adapter. A main-looper Runnable repeats the pass every REFRESH_INTERVAL milliseconds: onResume
 * starts the chain, the Runnable re-posts itself after each pass, and onPause removes it.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.talverel.dev.appmanagerinfo.rs.adapters.CPUHistoryAdapter;
import com.talverel.dev.appmanagerinfo.rs.classes.CPUHistoryDetails;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

/**
 * One row per CPU core with its current and max frequency from the core's cpufreq files and its
 * load on the bar. The rows are read again every second while the screen is in front.
 */
public class CPUInfoActivity extends InfoScreenActivity {

    /**
     * Holds one folder per core: cpu0, cpu1 and so on.
     */
    static final String CPU_DIR = "/sys/devices/system/cpu";
    static final long REFRESH_INTERVAL = 1000;

    RecyclerView rv_cpu;
    CPUHistoryAdapter adapter_cpu;
    ArrayList<CPUHistoryDetails> array_cpu = new ArrayList<>();

    /**
     * Bound to the main looper, so each pass runs on the UI thread and may touch the adapter.
     */
    Handler refreshHandler = new Handler(Looper.getMainLooper());
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {
            SetInfoData();
            // Re-posting after the pass keeps one pending callback at a time, one interval after
            // the last pass ended.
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

        setUpActionBar(R.string.lbl_header_cpu_info);

        rv_cpu = findViewById(R.id.cpu_info_rv_data);
        rv_cpu.setLayoutManager(new LinearLayoutManager(this));
        adapter_cpu = new CPUHistoryAdapter(this, array_cpu);
        rv_cpu.setAdapter(adapter_cpu);

        // The first fill is immediate; the one-second repeats only begin in onResume.
        SetInfoData();
    }

    /**
     * Rebuilds the rows of all cores in the list the adapter holds.
     */
    private void SetInfoData() {
        // Cores are numbered 0 to availableProcessors() - 1; a core the runtime does not count
        // gets no row.
        int cores = Runtime.getRuntime().availableProcessors();
        // Cleared in place, not replaced, because the adapter keeps a reference to this list.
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
        // kHz to MHz by whole division: 1804800 kHz shows as 1804 MHz.
        details.cpu_frequency = cur_freq < 0 ? unavailable
                : context.getResources().getString(R.string.lbl_cpu_info_mhz, (int) (cur_freq / 1000));
        details.cpu_max_frequency = max_freq < 0 ? unavailable
                : context.getResources().getString(R.string.lbl_cpu_info_mhz, (int) (max_freq / 1000));
        if (cur_freq >= 0 && max_freq > 0) {
            // Example: 1200000 of 2400000 kHz gives 50; a current value above the max is capped at
            // 100, and max > 0 keeps the division away from zero.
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
            // An empty file gives null and -1; text that is not a number throws and is caught
            // below, also giving -1.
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

    @Override
    public void onResume() {
        super.onResume();
        // Stopped again in onPause, so the rows only refresh while the screen is in front.
        refreshHandler.postDelayed(refreshRunnable, REFRESH_INTERVAL);
    }
}
