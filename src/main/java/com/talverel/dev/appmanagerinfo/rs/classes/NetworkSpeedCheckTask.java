/*
 * Each execute call is one independent measurement: the delayed Runnable closes over the first
 * counter and clock readings and compares them with a second pair.
 */
package com.talverel.dev.appmanagerinfo.rs.classes;

import android.net.TrafficStats;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.TextView;

import com.talverel.dev.appmanagerinfo.rs.R;

import java.util.Locale;

/**
 * Measures the current download speed from the device's received-bytes counter: it reads the
 * counter, reads it again one second later on the main looper and writes the rate into the view.
 * It sends no request of its own.
 */
public class NetworkSpeedCheckTask {

    private static final long INTERVAL_MS = 1000;

    /**
     * Receives the result text; it is written only from the main looper.
     */
    TextView txt_speed;

    public NetworkSpeedCheckTask(TextView txt_speed) {
        this.txt_speed = txt_speed;
    }

    public void execute() {
        final long start_bytes = TrafficStats.getTotalRxBytes();
        final long start_time = SystemClock.elapsedRealtime();
        // The handler is bound to the main looper, so execute may be called from any thread and
        // the view is still set on the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                long end_bytes = TrafficStats.getTotalRxBytes();
                // The real elapsed time is used rather than INTERVAL_MS, because the main looper
                // may run the Runnable late.
                long elapsed = SystemClock.elapsedRealtime() - start_time;
                // TrafficStats.UNSUPPORTED (-1) means the device keeps no counters.
                if (start_bytes < 0 || end_bytes < 0 || elapsed <= 0) {
                    txt_speed.setText(txt_speed.getContext().getString(R.string.lbl_unavailable));
                    return;
                }
                // The difference is clamped at 0 in case the counter drops between reads; bytes
                // times 1000 over milliseconds gives bytes per second, so 2,000,000 bytes in 1000
                // ms shows "1.91 MB/s".
                long bytes_per_second = Math.max(0, end_bytes - start_bytes) * 1000 / elapsed;
                txt_speed.setText(formatSpeed(bytes_per_second));
            }
        }, INTERVAL_MS);
    }

    /**
     * 2048 bytes a second gives "2.0 KB/s"; from 1 MB a second on it is shown in MB/s.
     */
    private static String formatSpeed(long bytes_per_second) {
        // At the boundaries 1023 gives "1023 B/s" and 1024 gives "1.0 KB/s"; the default locale
        // picks the decimal separator.
        if (bytes_per_second < 1024) {
            return bytes_per_second + " B/s";
        }
        if (bytes_per_second < 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.1f KB/s", bytes_per_second / 1024.0);
        }
        return String.format(Locale.getDefault(), "%.2f MB/s", bytes_per_second / (1024.0 * 1024.0));
    }
}
