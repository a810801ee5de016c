/*
 * Static helpers used by the app's screens: rate, share, open-app and system-update prompts, a
 * network check, current date and time strings, styled toasts, and exit handling. RateApp, GoToApp
 * and CheckSystemUpdate each store the caller's Context in mContext and a value in action_name,
 * then open ConformRateDialog. That dialog reads action_name to pick its button labels and, when
 * Yes is tapped, what kind of Intent to start. Launching an outside screen from share or from the
 * dialog clears EUGeneralHelper.is_show_open_ad. All state is held in static fields, so each call
 * overwrites what the previous one left.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.format.DateFormat;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.valdesekamdem.library.mdtoast.MDToast;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class EUGeneralClass {
    private static String TAG = "EUGeneralClass: ";

    /**
     * Static and overwritten by the constructor and by each action method, so it holds the most
     * recent caller's Context.
     */
    static private Context mContext;
    public static Date current_datetime;
    public static SimpleDateFormat df, sdf, sdt;
    public static String current_date_time, current_date, current_time;
    public static boolean is_online;

    /**
     * Shared selector read by ConformRateDialog, so callers must set it to one of the three action
     * constants before opening the dialog. Any other value keeps the layout's default button
     * labels, and Yes then only clears the flag and dismisses.
     */
    public static String action_name = "";
    public static String RATE_ACTION = "rate_app";
    public static String GO_TO_APP_ACTION = "go_to_app";
    public static String SYSTEM_UPDATE_ACTION = "system_update";

    public EUGeneralClass(Context context) {
        mContext = context;
    }


    public static void RateApp(Context context) {
        try {
            mContext = context;
            // The store link is rate_url with the package name appended; an exception while
            // building it or the dialog is printed and the prompt is skipped.
            String app_rate_url = EUGeneralHelper.rate_url + mContext.getPackageName();
            action_name = RATE_ACTION;
            String header_name = "Rate App";
            String header_message = "If you enjoy this app, would you mind taking a moment to rate it?\nThanks for your support!";
            ConformRateDialog(mContext, app_rate_url, header_name, header_message);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void ShareApp(Context context) {
        try {
            mContext = context;
            String app_name = mContext.getResources().getString(R.string.app_name) + " :";
            String app_rate_url = EUGeneralHelper.rate_url + mContext.getPackageName();

            // ACTION_SEND with text/plain carries the app name as the subject and the name plus
            // store link as the body; the chooser lets the user pick the target app.
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, app_name);
            shareIntent.putExtra(Intent.EXTRA_TEXT, app_name + "\n" + app_rate_url);
            mContext.startActivity(Intent.createChooser(shareIntent, "Share via"));
            // Set only after startActivity returns without throwing.
            EUGeneralHelper.is_show_open_ad = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void GoToApp(Context context, String market_url) {
        mContext = context;
        action_name = GO_TO_APP_ACTION;

        String header_name = "Open App";
        String header_message = "This will redirect you to application page in google play store.\nAre you sure you want to continue?";
        ConformRateDialog(mContext, market_url, header_name, header_message);
    }

    /**
     * Unlike the other actions, intent_url is used here as an Intent action string and is not
     * parsed as a URI; see the Yes handler.
     */
    public static void CheckSystemUpdate(Context context, String intent_url) {
        mContext = context;
        action_name = SYSTEM_UPDATE_ACTION;

        String header_name = "Check System Update";
        String header_message = "This will redirect you to device check system update page.\nAre you sure you want to continue?";
        ConformRateDialog(mContext, intent_url, header_name, header_message);
    }

    //Check Internet Connection
    public static boolean isOnline(Context context) {
        // On API 23 and later, the active network counts as online only if its capabilities report
        // Wi-Fi, cellular, Ethernet or Bluetooth transport; no active network or null capabilities
        // gives false.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ConnectivityManager cm =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            Network nw = cm.getActiveNetwork();
            if (nw == null) return false;
            NetworkCapabilities actNw = cm.getNetworkCapabilities(nw);
            return actNw != null && (actNw.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) ||
                    actNw.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR) ||
                    actNw.hasTransport(NetworkCapabilities.TRANSPORT_ETHERNET) ||
                    actNw.hasTransport(NetworkCapabilities.TRANSPORT_BLUETOOTH));
        } else {
            // Older releases fall back to NetworkInfo and return true only when an active network
            // exists and reports itself connected.
            ConnectivityManager manager =
                    (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = manager.getActiveNetworkInfo();
            return !(networkInfo == null || !networkInfo.isConnected());
        }
    }

    //Current Date and Time
    public static String GetCurrentDateTime() {
        try {
            Calendar calendar = Calendar.getInstance();
            System.out.println("Current time => " + calendar.getTime());
            // hh is the 12-hour field, so 14:05 comes out as "02:05" followed by the PM marker.
            // The string is parsed back so the date and time parts come from the same
            // minute-precision value.
            df = new SimpleDateFormat("dd-MMM-yyyy hh:mm aa");
            // Formatted before parsing, so if parse throws, the method still returns this string
            // while current_date and current_time keep their earlier values.
            current_date_time = df.format(calendar.getTime());
            current_datetime = df.parse(current_date_time);
            // MMM and the AM/PM marker use the default locale, so the month name and the marker
            // text follow the device language.
            sdf = new SimpleDateFormat("dd-MMM-yyyy");
            sdt = new SimpleDateFormat("hh:mm aa");
            current_date = sdf.format(current_datetime);
            current_time = sdt.format(current_datetime);

            // current_time ends up coming from Android's DateFormat on a fresh clock reading, not
            // from the parsed value above.
            current_time = (String) DateFormat.format("hh:mm aaa", Calendar.getInstance().getTime());

        } catch (ParseException e) {
            e.printStackTrace();
        }
        return current_date_time;
    }

    //Custom Toast Methods
    public static void ShowSuccessToast(Context mContext, String toast_message) {
        MDToast mdToast = MDToast.makeText(mContext, toast_message, MDToast.LENGTH_SHORT, MDToast.TYPE_SUCCESS);
        mdToast.show();
    }

    public static void ShowInfoToast(Context mContext, String toast_message) {
        MDToast mdToast = MDToast.makeText(mContext, toast_message, MDToast.LENGTH_SHORT, MDToast.TYPE_INFO);
        mdToast.show();
    }

    public static void ShowWarningToast(Context mContext, String toast_message) {
        MDToast mdToast = MDToast.makeText(mContext, toast_message, MDToast.LENGTH_SHORT, MDToast.TYPE_WARNING);
        mdToast.show();
    }

    public static void ShowErrorToast(Context mContext, String toast_message) {
        MDToast mdToast = MDToast.makeText(mContext, toast_message, MDToast.LENGTH_SHORT, MDToast.TYPE_ERROR);
        mdToast.show();
    }

    //Conform Dialog for rate, open app and system update actions
    public static void ConformRateDialog(final Context mContext, final String intent_url, String header_name, String header_message) {
        // Built with no title bar so that only the custom layout shows.
        final Dialog conform_dialog = new Dialog(mContext, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_application);

        Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView tv_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView tv_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        tv_header.setText(header_name);
        tv_message.setText(header_message);

        // Labels are chosen once, when the dialog is built, from the action_name in effect at that
        // moment.
        if (action_name.equalsIgnoreCase(RATE_ACTION)) {
            btn_yes.setText("Rate now");
            btn_no.setText("Cancel");
        } else if (action_name.equalsIgnoreCase(GO_TO_APP_ACTION)) {
            btn_yes.setText("Open");
            btn_no.setText("Cancel");
        } else if (action_name.equalsIgnoreCase(SYSTEM_UPDATE_ACTION)) {
            btn_yes.setText("Check Update");
            btn_no.setText("Cancel");
        }


        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // action_name is read again at tap time, so the Intent type follows its value
                // then. Rate and open-app build an ACTION_VIEW Intent from the URL, while system
                // update uses the string as the Intent action.
                try {
                    if (action_name.equalsIgnoreCase(RATE_ACTION) || action_name.equalsIgnoreCase(GO_TO_APP_ACTION)) {
                        Uri app_url = Uri.parse(intent_url);
                        Intent app_intent = new Intent(Intent.ACTION_VIEW, app_url);
                        mContext.startActivity(app_intent);
                    } else if (action_name.equalsIgnoreCase(SYSTEM_UPDATE_ACTION)) {
                        Intent update_intent = new Intent(intent_url);
                        mContext.startActivity(update_intent);
                    }
                    // Only ActivityNotFoundException is caught; when it is thrown, this flag stays
                    // as it was and the dialog is still dismissed below.
                    EUGeneralHelper.is_show_open_ad = false;
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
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

    //Conform Exit Dialog
    public static void ExitDialog(Context mContext, Activity mActivity) {
        final Dialog exit_dialog = new Dialog(mContext, R.style.TransparentBackground);
        exit_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        exit_dialog.setContentView(R.layout.dialog_exit);

        final TextView tv_header = exit_dialog.findViewById(R.id.dialog_exit_txt_header);
        final TextView tv_message = exit_dialog.findViewById(R.id.dialog_exit_txt_message);
        final RelativeLayout rel_continue = exit_dialog.findViewById(R.id.dialog_exit_rel_continue);
        final RelativeLayout rel_cancel = exit_dialog.findViewById(R.id.dialog_exit_rel_cancel);
        final TextView tv_continue = exit_dialog.findViewById(R.id.dialog_exit_txt_continue);
        final TextView tv_cancel = exit_dialog.findViewById(R.id.dialog_exit_txt_cancel);

        tv_header.setText("Conform Exit");
        tv_message.setText("Are you sure you want to exit from application?\nThank You for Using Our Application!");
        tv_continue.setText("Exit");
        tv_cancel.setText("Cancel");

        // Exit dismisses the dialog first and then finishes the activity stack through FinishApp;
        // Cancel only dismisses.
        rel_continue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit_dialog.dismiss();
                FinishApp(mActivity);
            }
        });

        rel_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                exit_dialog.dismiss();
            }
        });

        exit_dialog.show();
    }

    //Exit App Method
    public static void ExitApp(Activity mActivity) {
        // Removes the task and then ends the process outright, unlike FinishApp, which finishes
        // activities but leaves the process alive.
        mActivity.finishAndRemoveTask();
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }

    public static void FinishApp(Activity mActivity) {
        // finishAffinity finishes this activity and those below it in the current task that share
        // its affinity.
        mActivity.finishAffinity();
    }
}
