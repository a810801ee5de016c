/*
 * Schedules one alarm that, a day from now, wakes the device if needed and broadcasts an intent
 * with the action "ALARM_RECEIVER"; nothing is scheduled if no alarm service is returned.
 */
package com.talverel.dev.appmanagerinfo.rs.utilities;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

public class AlarmUtil {

    public static void setAlarm(Context context){
        AlarmManager alarmManager  =  (AlarmManager)context.getSystemService(Context.ALARM_SERVICE);
        if (alarmManager != null) {
            // The delay is 1000*60*60*24 = 86,400,000 ms, and because the request code is always
            // 0, a later call reuses or replaces the same pending broadcast.
            alarmManager.set(AlarmManager.RTC_WAKEUP,System.currentTimeMillis()+(1000L*60*60*24),PendingIntent.getBroadcast(context,0,new Intent("ALARM_RECEIVER"),Build.VERSION.SDK_INT>=Build.VERSION_CODES.M?PendingIntent.FLAG_IMMUTABLE|PendingIntent.FLAG_UPDATE_CURRENT:PendingIntent.FLAG_CANCEL_CURRENT));
        }
    }

}
