/*
 * Creates a home-screen shortcut from a ShortcutModel, an intent and an icon drawable. The
 * constructor stores these and opens a DatabaseHelper over the readable favourites database.
 * call_ShortCutMaker is the entry point: it records which activities resolve the incoming intent,
 * then swaps that intent for a launch intent from get_Shortcut_Intent. On Android O and later,
 * non-widget shortcuts go to ShortcutManagerCompat as a pin request. Widgets and older releases
 * get a legacy extras intent: widgets receive it as the return value, and everything else has it
 * broadcast to the launcher. Failures show toasts, and an unsupported pin request also shows a
 * dialog.
 */
package com.talverel.dev.appmanagerinfo.rs.utilities;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.talverel.dev.appmanagerinfo.rs.EUGeneralClass;
import com.talverel.dev.appmanagerinfo.rs.EUGeneralHelper;
import com.talverel.dev.appmanagerinfo.rs.LauncherIntentActivity;
import com.talverel.dev.appmanagerinfo.rs.R;
import com.talverel.dev.appmanagerinfo.rs.classes.ShortcutModel;
import com.talverel.dev.appmanagerinfo.rs.sqlitedb.SQLiteFavourites;

import java.util.List;

public class ShortcutMaker {

    private Context mContext;

    private ShortcutModel shortcutModel;

    private DatabaseHelper databaseHelper = null;

    private List<ResolveInfo> resInfoList;

    private Intent intent;

    private Drawable appIcon;


    //    Constructor
    public ShortcutMaker(Intent intent, ShortcutModel shortcutModel,
                         Context mContext, Drawable appIcon)
    {
        this.intent = intent;

        this.shortcutModel = shortcutModel;

        this.mContext = mContext;

        this.appIcon = appIcon;

        SQLiteFavourites sqLiteFavourites = new SQLiteFavourites(this.mContext);

        if (databaseHelper == null)
        {
            databaseHelper = new DatabaseHelper(sqLiteFavourites.getReadableDatabase());
        }

    }



    // Main method
    public Intent call_ShortCutMaker() {

        Intent finalIntent;


        if (this.intent != null)
        {

            // This must run before the next line. The lookup has to see the caller's intent, not
            // the replacement aimed at LauncherIntentActivity, because
            // CreateWidgetOrNougatShortcut later uses this list to decide whether any app can open
            // the shortcut.
            resInfoList = mContext.getPackageManager().
                    queryIntentActivities(intent, 0);

            // get_Shortcut_Intent still reads the old this.intent, because the argument is
            // evaluated before the assignment. The field then holds a copy of the launch intent.
            intent = new Intent(get_Shortcut_Intent());


            // Pinning applies only to non-widget shortcuts on O or later. On the else path the
            // widget-or-pre-O guard inside CreateWidgetOrNougatShortcut always holds.
            if (!shortcutModel.getShortcutFeatureWidget() &&
                    Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
            {
                CreateShortcutForAndroidOreo();
                // Nothing is handed back, since the pin request goes straight to the launcher.
                finalIntent = null;
            }
            else
            {
                finalIntent = CreateWidgetOrNougatShortcut();
            }

        }
        else
        {
            finalIntent = null;

            // A null input intent means nothing can be launched, so the user gets a toast and the
            // caller gets null.
            String error = shortcutModel.getShortcutNameAppName()+" shortcut is not supported!";
            EUGeneralClass.ShowInfoToast(mContext,error);
        }


        return finalIntent;
    }



    // Helper Methods
    private Intent get_Shortcut_Intent() {
        final Intent intentShortcut;

        if (shortcutModel.getShortcutFeatureName().equals(ShortcutConstants.FEATURE_CUSTOM)) {
            // Custom shortcuts copy the caller's intent as is. Every other feature is routed
            // through LauncherIntentActivity with the model's object attached.
            intentShortcut = new Intent(intent);
        } else {


            intentShortcut = new Intent(mContext, LauncherIntentActivity.class);

            intentShortcut.putExtra(ShortcutConstants.EXTRA_SHORTCUT_OBJECT, shortcutModel.getShortcutObject());


        }

        // Set on both branches, so this replaces any action a custom intent carried.
        intentShortcut.setAction(Intent.ACTION_VIEW);

        return intentShortcut;
    }

    private void CreateShortcutForAndroidOreo() {


        try {
            if (ShortcutManagerCompat.isRequestPinShortcutSupported(mContext)) {

                // The icon is rendered as a bitmap at the model's icon size, because this API
                // takes an IconCompat.
                Bitmap bitmap = CustomImageHelper.getBitmapFromDrawable(appIcon,
                        shortcutModel.getShortcutIconSize());


                // The id is the label joined to the app name. For example, label "Inbox" and app
                // "Mail" give "InboxMail", so the same pair always gives the same id.
                ShortcutInfoCompat pinShortcutInfo =
                        new ShortcutInfoCompat.Builder(mContext, shortcutModel.getShortcutNameLabel()+shortcutModel.getShortcutNameAppName())
                                .setIntent(intent)
                                .setShortLabel(shortcutModel.getShortcutNameLabel())
                                .setLongLabel(shortcutModel.getShortcutNameLabel())
                                .setIcon(IconCompat.createWithBitmap(bitmap))
                                .build();

                // No callback is passed, so the success toast below follows the request itself,
                // not the user accepting it.
                ShortcutManagerCompat.requestPinShortcut(mContext, pinShortcutInfo, null);

                String success = shortcutModel.getShortcutNameAppName() + " shortcut created successfully!";
                EUGeneralClass.ShowSuccessToast(mContext, success);
            }
            else
            {

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
                {

                    ShowNotSupportedDialog(mContext);
                }

                String error = shortcutModel.getShortcutNameAppName()+" shortcut is not supported by your current launcher!";
                EUGeneralClass.ShowErrorToast(mContext,error);
            }
        }
        catch(Exception e)
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT)
            {

                ShowNotSupportedDialog(mContext);
            }

            String error = shortcutModel.getShortcutNameAppName()+" shortcut is not supported by your current launcher!";
            EUGeneralClass.ShowErrorToast(mContext,error);
        }


    }

    private  Intent CreateWidgetOrNougatShortcut() {


        if (shortcutModel.getShortcutFeatureWidget() ||
                Build.VERSION.SDK_INT < Build.VERSION_CODES.O)
        {


            Intent intentModel = new Intent();

            intentModel.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);


            intentModel.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutModel.getShortcutNameLabel());



            // A resource icon is used only at size exactly 100, in one of two cases: a default
            // icon for an Apps feature, or an icon package different from the target component's
            // package.
            if ((shortcutModel.getShortcutIconType().equals(ShortcutConstants.ICON_DEFAULT) &&
                    shortcutModel.getShortcutFeatureName().equals(ShortcutConstants.FEATURE_APPS) &&
                    shortcutModel.getShortcutIconSize() == 100) ||
                    (!shortcutModel.getShortcutIconPackage().equals(shortcutModel.getShortcutIntentComponentPackage()) &&
                            shortcutModel.getShortcutIconSize() == 100))

            {

                // This app's own launcher icon stays in place if the lookup below fails.
                Intent.ShortcutIconResource iconResource = Intent.ShortcutIconResource.fromContext(mContext,
                        R.mipmap.ic_launcher);

//                To get the app icon extra package and check
                try {

                    // Uses the application icon id of the icon package, resolved in that package's
                    // context.
                    iconResource = Intent.ShortcutIconResource.fromContext(mContext.createPackageContext(shortcutModel.getShortcutIconPackage(), Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY),
                            mContext.getPackageManager().getApplicationInfo(shortcutModel.getShortcutIconPackage(), 0).icon);


                } catch (PackageManager.NameNotFoundException e) {
                    e.printStackTrace();

                    String error = e.toString();
                    Log.d("msg", error);
                }
                intentModel.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, iconResource);


            }
            else if (!shortcutModel.getShortcutIconResourceName().equals(ShortcutConstants.SHORTCUT_NULL_STRING) &&
                    shortcutModel.getShortcutIconType().equals(ShortcutConstants.ICON_DEFAULT) &&
                    shortcutModel.getShortcutIconSize() == 100) {

//                To get the app icon extra package and check

                try {

                    // Looks up a drawable by its stored name in the icon package. If an exception
                    // is thrown, no icon resource extra is added, so the bitmap fallback below
                    // applies.
                    intentModel.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(mContext.createPackageContext(shortcutModel.getShortcutIconPackage(), Context.CONTEXT_INCLUDE_CODE | Context.CONTEXT_IGNORE_SECURITY),
                            mContext.getPackageManager().getResourcesForApplication(shortcutModel.getShortcutIconPackage())
                                    .getIdentifier(shortcutModel.getShortcutIconResourceName(), "drawable", shortcutModel.getShortcutIconPackage())));

                } catch (PackageManager.NameNotFoundException | Resources.NotFoundException e) {
                    e.printStackTrace();
                }


            }


            // A bitmap is added whenever the size is not 100, since neither branch above runs
            // then. It is also added when the named-drawable lookup failed or no branch matched.
            // Resource and bitmap can both be present only when neither is missing, which this
            // condition excludes.
            if (!intentModel.hasExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE) ||
                    shortcutModel.getShortcutIconSize() != 100) {

                intentModel.putExtra(Intent.EXTRA_SHORTCUT_ICON, CustomImageHelper.getBitmapFromDrawable(appIcon, shortcutModel.getShortcutIconSize()));

            }
            try {


                // Widgets get the extras intent back as the result and are never broadcast.
                if (shortcutModel.getShortcutFeatureWidget()) {
                    return intentModel;
                }

                // Legacy launcher contract: the INSTALL_SHORTCUT broadcast carries the extras
                // above, and "duplicate" false asks the launcher not to add a second copy.
                intentModel.putExtra("duplicate", false);
                intentModel.setAction("com.android.launcher.action.INSTALL_SHORTCUT");


                mContext.sendBroadcast(intentModel);

                if (resInfoList == null) {
                    return null;
                }

                // Go to the home screen if an app can open the shortcut, otherwise tell the user
                if (resInfoList.size() != 0) {

                    // Jumps to the home screen so the user sees the new shortcut.
                    mContext.startActivity(new Intent("android.intent.action.MAIN").addCategory("android.intent.category.HOME"));
                }
                else
                {
                    String error = "No app to open this shortcut!";
                    EUGeneralClass.ShowErrorToast(mContext,error);
                }

            }
            catch (Exception e)
            {

                // Every exception in this block, from the broadcast or the home launch, gets this
                // same message.
                String error = "Icon size is too large!";
                EUGeneralClass.ShowErrorToast(mContext,error);
            }

        }

        // Reached for broadcast shortcuts, which produce no result for the caller.
        return null;
    }


    /**
     * The parameter shadows the field, and the only callers pass that field.
     */
    private void ShowNotSupportedDialog(Context mContext){

        final Dialog not_supported_dialog = new Dialog(mContext, R.style.TransparentBackground);

        not_supported_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        not_supported_dialog.setContentView(R.layout.dialog_application);

        Button btn_yes = not_supported_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = not_supported_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = not_supported_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = not_supported_dialog.findViewById(R.id.dialog_conform_txt_message);

        txt_header.setText("Create Shortcut");
        txt_message.setText("Shortcut create not supported!");

        btn_yes.setText("Okay");
        btn_no.setText("Cancel");

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                try {

                    // An ACTION_VIEW on the market URI. If no app handles it, the exception is
                    // caught and the dialog still closes.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(ShortcutConstants.NOVA_LINK));

                    mContext.startActivity(intent);

                    // Cleared only when startActivity returned without throwing.
                    EUGeneralHelper.is_show_open_ad = false;
                }
                catch (Exception e){
                    e.printStackTrace();
                }

                not_supported_dialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // Cancel just closes the dialog without opening anything.
                not_supported_dialog.dismiss();

            }
        });

        not_supported_dialog.show();
    }


}
