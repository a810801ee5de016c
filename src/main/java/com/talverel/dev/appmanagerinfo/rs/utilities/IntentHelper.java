/*
 * Turns a stored shortcut model into the Intent that opens it, choosing how to build it from the
 * model's feature name. Most branches set an action and data from the model's intent data string,
 * then pass through set_ComponentToIntent, which returns a copy carrying an explicit component
 * only when the model marks one as present and usable. Unknown feature names, and unknown "User
 * Requested" icon packages, get an empty Intent. The incoming intent is used only for "#Custom#"
 * shortcuts.
 */
package com.talverel.dev.appmanagerinfo.rs.utilities;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;

import com.talverel.dev.appmanagerinfo.rs.LauncherIntentActivity;
import com.talverel.dev.appmanagerinfo.rs.classes.ShortcutModel;

public class IntentHelper {

    private static char maxValue = Character.MAX_VALUE;

    /**
     * The feature name must be non-null, since a switch on a null String throws
     * NullPointerException; the launch-intent path can hand null back to the caller.
     */
    public static Intent get_App_Intent(ShortcutModel shortcutModel, Context context, Intent intent) {
        Intent appIntent = new Intent();
        String featureName = shortcutModel.getShortcutFeatureName();
        PackageManager packageManager = context.getPackageManager();
        switch (featureName) {

            case "Apps":
            case "Activities":
                // A package equal to its activity marks a whole-app shortcut opened through the
                // package's launcher; otherwise package and activity form an explicit MAIN
                // component, e.g. package p with activity p.Main.
                if (!shortcutModel.getShortcutIntentComponentPackage().equals(shortcutModel.getShortcutIntentComponentActivity())) {
                    Intent activityIntent = new Intent(Intent.ACTION_MAIN);
                    ComponentName compName = new ComponentName(shortcutModel.getShortcutIntentComponentPackage(), shortcutModel.getShortcutIntentComponentActivity());
                    activityIntent.setComponent(compName);
                    // When the stored activity is the app-details settings action, the explicit
                    // component is dropped and that action opens the details page named by the
                    // intent data, with the package also passed as an extra.
                    if(shortcutModel.getShortcutIntentComponentActivity().equals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)){
                        activityIntent = new Intent(shortcutModel.getShortcutIntentComponentActivity());
                        activityIntent.setData(Uri.parse(shortcutModel.getShortcutIntentData()));
                        activityIntent.putExtra(Intent.EXTRA_PACKAGE_NAME, shortcutModel.getShortcutIntentComponentPackage());
                    }
                    return activityIntent;
                } else {
                    Uri uri;
                    // The Play Store package gets a view intent for the store's web address
                    // instead of its own launch intent.
                    if (!shortcutModel.getShortcutIntentComponentPackage().equals("com.android.vending")) {
                        // getLaunchIntentForPackage returns null when the package has no
                        // launchable activity, and that null is returned as is.
                        return packageManager.getLaunchIntentForPackage(shortcutModel.getShortcutIntentComponentPackage());
                    } else {
                        appIntent.setAction(Intent.ACTION_VIEW); // Opening google play store
                        uri = Uri.parse("https://play.google.com/");
                        appIntent.setData(uri);
                        return appIntent;
                    }
                }

            case "Folder":
                // The folder is viewed through its path URI together with the stored MIME type.
                Uri uri = Uri.parse(shortcutModel.getShortcutIntentData());
                appIntent.setAction(Intent.ACTION_VIEW);
                appIntent.setDataAndType(uri, shortcutModel.getShortcutIntentType());
                // set_ComponentToIntent works on a copy, so appIntent keeps no component.
                Intent folderIntent = new Intent(set_ComponentToIntent(shortcutModel, appIntent));
                // For this file manager package, its own launch intent is reused with a launch
                // action and the folder path as the start extra, replacing folderIntent.
                if (shortcutModel.getShortcutIntentComponentPackage().equals("com.sec.android.app.myfiles")) {
                    Intent myFilesIntent = new Intent(context.getPackageManager().getLaunchIntentForPackage("com.sec.android.app.myfiles"));
                    myFilesIntent.setAction("samsung.myfiles.intent.action.LAUNCH_MY_FILES");
                    myFilesIntent.putExtra("samsung.myfiles.intent.extra.START_PATH", shortcutModel.getShortcutIntentData());
                    return myFilesIntent;
                } else
                    return folderIntent;
            case "File":
                try {
                    System.out.println(shortcutModel.getShortcutObject());
                    Uri fileUri = Uri.parse(shortcutModel.getShortcutIntentData());
                    // Grants read access on the URI to this app's own package before it is viewed.
                    // Another app's provider refuses the grant; the view intent is built anyway.
                    try {
                        context.grantUriPermission(context.getPackageName(), fileUri, Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } catch (SecurityException e) {
                        e.printStackTrace();
                    }
                    appIntent.setAction(Intent.ACTION_VIEW);
                    // setFlags replaces every flag with the stored ones; the read grant added to
                    // the copy below is OR-ed on afterwards, so it survives.
                    appIntent.setFlags(shortcutModel.getShortcutIntentFlags());
                    appIntent.setData(fileUri);
                    Intent fileIntent = new Intent(set_ComponentToIntent(shortcutModel, appIntent));
                    try {
                        // The URI is sent both as data and as EXTRA_STREAM, and the read-grant
                        // flag lets the receiving app open it.
                        fileIntent.putExtra(Intent.EXTRA_STREAM, fileUri);
                        fileIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    } catch (Exception e) {
                    }
                    return fileIntent;
                } catch (Exception e) {
                }
                // Reached only if building the view intent threw, so appIntent may hold only some of
                // its fields.
                return appIntent;

            case "Website":
                Uri websiteUri = Uri.parse(shortcutModel.getShortcutIntentData());
                appIntent.setAction(Intent.ACTION_VIEW);
                appIntent.setData(websiteUri);
                return new Intent(set_ComponentToIntent(shortcutModel, appIntent));

            case "Contacts":
                Uri contactUri = Uri.parse(shortcutModel.getShortcutIntentData());
                // ACTION_CALL places the call to the contact URI straight away instead of opening
                // the dialer, so the launching app needs call permission.
                Intent callIntent = new Intent(Intent.ACTION_CALL, contactUri);
                return new Intent(set_ComponentToIntent(shortcutModel, callIntent));

            case "Quick Settings":
            case "Intent":
                // For these two features the stored intent data string is the action name itself,
                // and no data URI is set.
                appIntent.setAction(shortcutModel.getShortcutIntentData());
                return new Intent(set_ComponentToIntent(shortcutModel, appIntent));

            case "#Custom#":
                // Returns a copy of the caller's intent, so changes to the result leave the
                // argument untouched.
                return new Intent(intent);

            case "Google Assistant":
                // A web-search intent aimed at a fixed search activity, with the stored data as
                // the query text and a new-task flag.
                Intent assistantIntent = new Intent(Intent.ACTION_WEB_SEARCH);
                assistantIntent.setClassName("com.google.android.googlequicksearchbox", "com.google.android.googlequicksearchbox.SearchActivity");
                assistantIntent.putExtra("query", shortcutModel.getShortcutIntentData());
                assistantIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                return assistantIntent;
            case "User Requested":
                // These shortcuts are told apart by their icon package, not by the component
                // package.
                switch (shortcutModel.getShortcutIconPackage()) {
                    case "com.android.volume":
                    case "com.android.calendar":
                        // Calendar and volume shortcuts go through this app's
                        // LauncherIntentActivity, which gets the serialized shortcut under the
                        // "Shortcut" extra; CLEAR_TOP removes activities above an existing
                        // instance in the task.
                        Intent launcherIntent = new Intent(context, LauncherIntentActivity.class);
                        launcherIntent.setAction(Intent.ACTION_VIEW);
                        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        launcherIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        launcherIntent.putExtra("Shortcut", shortcutModel.getShortcutObject());
                        return launcherIntent;
                    case "com.google.android.apps.tachyon":
                        Intent duoIntent = new Intent(Intent.ACTION_VIEW);
                        duoIntent.setData(Uri.parse(shortcutModel.getShortcutIntentData()));
                        // The activity class name comes from the "ComponentActivity" key of the
                        // stored extras, not from the component fields.
                        duoIntent.setComponent(new ComponentName(shortcutModel.getShortcutIntentComponentPackage(), shortcutModel.getShortcutIntentExtras().getString("ComponentActivity")));
                        return duoIntent;
                    case "com.whatsapp":
                        appIntent.setAction(Intent.ACTION_VIEW);
                        appIntent.setDataAndType(Uri.parse(shortcutModel.getShortcutIntentData()), shortcutModel.getShortcutIntentType());
                        // setPackage limits resolution to the stored package without naming an
                        // activity.
                        appIntent.setPackage(shortcutModel.getShortcutIntentComponentPackage());
                        return appIntent;
                    default:
                        // Other icon packages get the empty intent.
                        return appIntent;
                }
            default:
                return appIntent;
        }
    }

    private static Intent set_ComponentToIntent(ShortcutModel shortcutModel, Intent intent) {
        // The argument is copied first, so the caller's intent never gains a component.
        Intent componentIntent = new Intent(intent);
        // A component is set only when the model marks one as present, its package is not the
        // excluded creator package, and its activity is not the "NULL_STRING" marker; otherwise
        // the copy resolves implicitly.
        if (shortcutModel.getShortcutIntentComponentPresent() && !shortcutModel.getShortcutIntentComponentPackage().equals("com.fbd.shortcut.creator.dp") && !shortcutModel.getShortcutIntentComponentActivity().equals("NULL_STRING")) {
            componentIntent.setComponent(new ComponentName(
                    shortcutModel.getShortcutIntentComponentPackage(),
                    shortcutModel.getShortcutIntentComponentActivity()));
        }
        return componentIntent;
    }


}
