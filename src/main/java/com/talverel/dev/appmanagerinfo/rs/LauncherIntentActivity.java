/*
 * Runs a launcher shortcut that arrives as the "Shortcut" string extra, from which it builds a
 * ShortcutModel. On Android P and later, a shortcut flagged for authentication first goes through
 * a system biometric prompt, and only a successful match runs it. Running a shortcut either
 * requests calendar sync for all accounts, just closes, or starts the model's target intent. Every
 * path that runs it then finishes without a transition animation.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Build;
import android.os.Bundle;
import android.os.CancellationSignal;

import androidx.appcompat.app.AppCompatActivity;

import com.talverel.dev.appmanagerinfo.rs.classes.ShortcutModel;
import com.talverel.dev.appmanagerinfo.rs.utilities.IntentHelper;

import java.util.concurrent.Executor;

public class LauncherIntentActivity extends AppCompatActivity {

    /**
     * Holds the activity itself and is used wherever a Context is passed on.
     */
    Context context = LauncherIntentActivity.this;
    ShortcutModel shortcutModel;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without extras nothing more happens here: no layout is set and the activity does not
        // finish.
        if (getIntent().getExtras() != null) {
            EUGeneralHelper.is_show_open_ad = true;
            shortcutModel = new ShortcutModel(getIntent().getExtras().getString("Shortcut"));
            // BiometricPrompt exists only from Android P (API 28), so older releases run the
            // shortcut without authentication.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
                startShortcutIntent();
            } else {
                if (shortcutModel.getShortcutAuth()) {
                    setContentView(R.layout.activity_launch_intent);
                    // The prompt delivers every callback, including the cancel button, on the UI
                    // thread, where the shortcut's views and toasts belong.
                    Executor executor = getMainExecutor();
                    BiometricPrompt prompt = new BiometricPrompt.Builder(LauncherIntentActivity.this)
                            .setTitle(shortcutModel.getShortcutNameLabel())
                            .setSubtitle(getResources().getString(R.string.fingerprint_auth))
                            .setDescription(getResources().getString(R.string.fingerprint_desc))
                            .setNegativeButton(getResources().getString(R.string.lbl_cancel), executor, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // The cancel button closes the screen without running the
                                    // shortcut.
                                    finish();
                                }
                            }).build();

                    // Success runs the shortcut. An error, such as the user dismissing the prompt
                    // or a lockout after too many tries, finishes the activity. A failed match
                    // only logs, which leaves the prompt open for another try.
                    prompt.authenticate(new CancellationSignal(), executor, new BiometricPrompt.AuthenticationCallback() {
                        @Override
                        public void onAuthenticationSucceeded(BiometricPrompt.AuthenticationResult result) {
                            super.onAuthenticationSucceeded(result);
                            startShortcutIntent();
                        }

                        @Override
                        public void onAuthenticationError(int errorCode, CharSequence errString) {
                            super.onAuthenticationError(errorCode, errString);
                            System.out.println("Error");
                            finish();
                            overridePendingTransition(0, 0);
                        }

                        @Override
                        public void onAuthenticationFailed() {
                            super.onAuthenticationFailed();
                            System.out.println("Failed");
                        }
                    });
                } else {
                    startShortcutIntent();
                }
            }
        }
    }

    public void startShortcutIntent() {
        // "Calender Sync" syncs, "System action" just finishes, any other name starts the
        // model's intent as Launch does; an app that can't be opened shows an error toast.
        // A null name throws from the switch.
        switch (shortcutModel.getShortcutNameAppName()) {
            case "Calender Sync":
                setContentView(R.layout.activity_launch_intent);
                try {
                    syncAllAccounts(context);
                    EUGeneralClass.ShowInfoToast(LauncherIntentActivity.this, "Syncing is in progress...");
                } catch (Exception e) {
                    e.printStackTrace();
                    EUGeneralClass.ShowErrorToast(LauncherIntentActivity.this, "Error in syncing...");
                }
                finish();
                overridePendingTransition(0, 0);
                break;
            case "System action":
                finish();
                overridePendingTransition(0, 0);
                break;
            default:
                try {
                    startActivity(IntentHelper.get_App_Intent(shortcutModel, context, null));
                } catch (Exception e) {
                    EUGeneralClass.ShowErrorToast(context, "Unable to open this activity!");
                }
                break;
        }
        // Reached by every case, so the default branch also closes this screen after starting its
        // target.
        finish();
        overridePendingTransition(0, 0);
    }

    /**
     * Requests a sync of the com.android.calendar authority, with empty extras, for every account
     * the manager returns; no accounts means no requests. Exceptions propagate to the caller,
     * which shows the error toast.
     */
    public static void syncAllAccounts(Context context) {
        AccountManager manager = AccountManager.get(context);
        Account[] allAccounts = manager.getAccounts();

        for (Account account : allAccounts) {
            ContentResolver.requestSync(account, "com.android.calendar", new Bundle());
        }
    }
}
