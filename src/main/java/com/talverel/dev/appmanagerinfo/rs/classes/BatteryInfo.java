/*
 * Reports whether the device is on a charger by reading the status from the sticky battery
 * broadcast on each isCharging call. Nothing is cached.
 */
package com.talverel.dev.appmanagerinfo.rs.classes;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.BatteryManager;

/**
 * Charging state read from the sticky ACTION_BATTERY_CHANGED broadcast.
 */
public class BatteryInfo {

    Context mContext;

    public BatteryInfo(Context context) {
        this.mContext = context;
    }

    /**
     * True while the battery is charging or full on a charger; false on battery power or when no
     * battery broadcast has been sent yet.
     */
    public boolean isCharging() {
        // Registering a null receiver registers nothing and only returns the current sticky
        // intent.
        Intent intent = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (intent == null) {
            return false;
        }
        int status = intent.getIntExtra(BatteryManager.EXTRA_STATUS, -1);
        return status == BatteryManager.BATTERY_STATUS_CHARGING || status == BatteryManager.BATTERY_STATUS_FULL;
    }
}
