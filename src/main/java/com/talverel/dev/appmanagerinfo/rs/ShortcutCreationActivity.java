/*
 * Shows one saved shortcut, passed in as a serialized "Shortcut" extra, and lets the user rename
 * it, change its icon, launch it, open its app-info or store page, share it, and pin it to the
 * home screen. onCreate runs SetView, which calls setUpData to parse the extras, decode the icon
 * and resolve the launch intent, then builds the toolbar, binds the views and copies the intent
 * into my_backupIntent. The create button stores the shortcut as a favourite first and then pins
 * it. Pinning uses a launcher broadcast below Android 8.0 and ShortcutManagerCompat from 8.0 on.
 * The static appIcon and img_app_icon fields are shared with other classes and outlive this
 * instance.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;

import com.talverel.dev.appmanagerinfo.rs.appads.AdNetworkClass;
import com.talverel.dev.appmanagerinfo.rs.classes.ShortcutModel;
import com.talverel.dev.appmanagerinfo.rs.sqlitedb.SQLiteFavourites;
import com.talverel.dev.appmanagerinfo.rs.utilities.CustomImageHelper;
import com.talverel.dev.appmanagerinfo.rs.utilities.DatabaseHelper;
import com.talverel.dev.appmanagerinfo.rs.utilities.IntentHelper;
import com.talverel.dev.appmanagerinfo.rs.utilities.ShortcutMaker;

import java.util.List;

/**
 * Most state is package-private fields filled by setUpData and then read by the click handlers, so
 * the handlers assume setUpData has already run.
 */
public class ShortcutCreationActivity extends AppCompatActivity {

    /**
     * Static, so other classes can reach the icon view without a reference to this activity; it is
     * reassigned on every SetView.
     */
    public static ImageView img_app_icon;
    /**
     * Decoded from the EXTRA_ICON bytes. Because the field is static, an intent without EXTRA_ICON
     * leaves the icon of the previously opened shortcut in place. It is used for display, for the
     * favourites row and as the pinned shortcut's bitmap.
     */
    public static Drawable appIcon;
    DatabaseHelper databaseHelper;
    Context mContext;
    /**
     * Raw EXTRA_ICON bytes, or null when that extra is absent. They are passed unchanged to the
     * favourites lookup and to getAppIconForDatabase.
     */
    byte[] app_iconArray;
    Bundle bundle;
    /**
     * Assigned from intent at the end of CreateIntentForExtras and handed to
     * IntentHelper.get_App_Intent whenever a launch intent is rebuilt.
     */
    Intent my_backupIntent;
    /**
     * Launch intent for the shortcut, taken from EXTRA_INTENT for "#Custom#" entries and from
     * IntentHelper otherwise. When it stays null, addShortcut shows the not-supported dialog
     * instead of pinning.
     */
    Intent intent;
    Drawable backUpIcon;
    Drawable customIconBackup;
    RelativeLayout rel_play_store, rel_launch_app, rel_app_info, rel_share_app, rel_create_shortcut;
    RelativeLayout rel_change_name, rel_change_icon;
    TextView txt_app_name, txt_app_Package, txt_shortcut_name;
    /**
     * str_featureAction keeps "Apps" only if no extras arrive; otherwise it holds the model's
     * feature name, which picks the intent source in setUpData and the package-text handling in
     * CreateIntentForExtras.
     */
    String str_featureAction = "Apps", str_widgetAction = "NONE";
    /**
     * shortcutModel is the working copy whose label is stripped and edited. my_backupObject is
     * parsed from the same string but never stripped.
     */
    ShortcutModel shortcutModel, my_backupObject;
    Animation push_animation;
    /**
     * The default is a single space, so with no extras header_name.length() is 1 and the toolbar
     * title shows that space rather than the string resource.
     */
    String header_name = " ";
    /**
     * Set just before ConformDialog opens; both the dialog text and the confirmed action read it.
     */
    String action_name = "";
    String LAUNCH_APP = "launch_app";
    String APP_INFO = "app_info";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SetView();
    }

    private void SetView() {
        setContentView(R.layout.activity_create_shortcut);
        mContext = this;

        push_animation = AnimationUtils.loadAnimation(this, R.anim.view_push);

        // setUpData has to come first: setUpActionBar reads header_name and the binding below
        // reads shortcutModel, which is only assigned when the launching intent carries extras.
        setUpData();
        setUpActionBar();

        rel_play_store = findViewById(R.id.create_shortcut_rel_play_store);
        rel_share_app = findViewById(R.id.create_shortcut_rel_share_app);
        rel_app_info = findViewById(R.id.create_shortcut_rel_app_info);

        img_app_icon = findViewById(R.id.create_shortcut_img_icon);

        txt_shortcut_name = findViewById(R.id.create_shortcut_txt_name);
        txt_app_Package = findViewById(R.id.create_shortcut_txt_package);

        rel_launch_app = findViewById(R.id.create_shortcut_rel_launch_app);
        rel_change_name = findViewById(R.id.create_shortcut_rel_change_name);

        txt_app_name = findViewById(R.id.create_shortcut_txt_app_name);

        rel_change_icon = findViewById(R.id.create_shortcut_rel_shortcut_icon);
        rel_create_shortcut = findViewById(R.id.create_shortcut_rel_create);

        String title = shortcutModel.getShortcutNameLabel();
        String extractedTitle = "rename_shortcut_hidden";
        if (!title.equals("\u00A0")) {
            extractedTitle = title;
        }

        img_app_icon.setImageDrawable(appIcon);
        txt_shortcut_name.setText(shortcutModel.getShortcutNameLabel());
        txt_app_name.setText(extractedTitle);
        // Default package text; CreateIntentForExtras may replace it for "Activities" entries or
        // hide it.
        txt_app_Package.setText(shortcutModel.getShortcutIntentComponentActivity());

        // Has to run after the views are bound, because it edits txt_app_Package, and after
        // setUpData, because it copies the resolved intent.
        CreateIntentForExtras();

        rel_launch_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // action_name must be set before the dialog opens; the launch case passes ""
                // because no package is needed.
                action_name = LAUNCH_APP;
                ConformDialog("");
            }
        });

        rel_change_name.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RenameDialog();
            }
        });

        rel_change_icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts the current icon in the shared AppConstants slot before the icon screen
                // opens.
                AppConstants.selected_icon_drawable = appIcon;
                CustomIconScreen();
            }
        });

        rel_play_store.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String str_app_package = shortcutModel.getShortcutIntentComponentPackage();
                str_app_package = str_app_package.trim();
                // The trimmed package is appended to the store URL prefix, so " pkg.name " turns
                // into rate_url + "pkg.name".
                String rate_app_url = EUGeneralHelper.rate_url + str_app_package;
                EUGeneralClass.GoToApp(ShortcutCreationActivity.this, rate_app_url);
            }
        });

        rel_share_app.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareAppProcess();
            }
        });

        rel_app_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                action_name = APP_INFO;
                String app_package = shortcutModel.getShortcutIntentComponentPackage();
                // The package travels into the dialog so the confirm button can build a "package:"
                // settings URI.
                ConformDialog(app_package);
            }
        });

        rel_create_shortcut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies whatever the package view shows. For "Activities" entries that is
                // package, newline, activity, not the bare package.
                AppConstants.selected_app_package = txt_app_Package.getText().toString();
                // The "_###_" suffix is stored with the favourite and split off again before the
                // shortcuts are pinned, so "Mail" becomes "Mail_###_his" in the database but stays
                // "Mail" on the pinned shortcuts.
                shortcutModel.setShortcutNameLabel(shortcutModel.getShortcutNameLabel() + "_###_his");
                AddIntoDatabase();
                shortcutModel.setShortcutNameLabel(shortcutModel.getShortcutNameLabel().split("_###_")[0]);

                CreateShortcutProcess();
            }
        });
    }

    private void setUpData() {
        // A single helper over the readable favourites database, opened with the application
        // context, serves the lookup, insert and delete calls in AddIntoDatabase.
        databaseHelper = new DatabaseHelper(new SQLiteFavourites(this.getApplicationContext()).getReadableDatabase());
        bundle = getIntent().getExtras();
        if (bundle != null) {

            shortcutModel = new ShortcutModel(bundle.getString("Shortcut"));

            // Any stored "_###_" suffix is dropped from the displayed label: "Mail_###_his"
            // becomes "Mail", and a label without the marker stays as it is.
            String name_arrays[] = shortcutModel.getShortcutNameLabel().split("_###_");
            shortcutModel.setShortcutNameLabel(name_arrays[0]);

            my_backupObject = new ShortcutModel(bundle.getString("Shortcut"));

            app_iconArray = bundle.getByteArray("EXTRA_ICON");
            str_widgetAction = bundle.getString("EXTRA_ACTION");
            // Without a "Title" extra the header falls back to the string resource.
            header_name = bundle.getString("Title", "");

            str_featureAction = shortcutModel.getShortcutFeatureName();
            // Putting the constant first keeps the comparison safe when EXTRA_ACTION is missing
            // and str_widgetAction is null; that case counts as not a widget.
            if ("android.intent.action.CREATE_SHORTCUT".equals(str_widgetAction)) {
                shortcutModel.setShortcutFeatureWidget(true);
            } else {
                shortcutModel.setShortcutFeatureWidget(false);
            }

            if (app_iconArray != null) {
                // Both backup fields get the same Drawable reference, not separate copies.
                appIcon = new BitmapDrawable(getResources(), BitmapFactory.decodeByteArray(app_iconArray, 0, app_iconArray.length));
                backUpIcon = appIcon;
                customIconBackup = appIcon;
            }

            // For "#Custom#" entries the first activity that resolves EXTRA_INTENT supplies the
            // icon package, which later feeds the pinned shortcut id and the share text. If
            // nothing resolves, the icon package is left as parsed.
            if (str_featureAction.equals("#Custom#")) {
                if ((intent = bundle.getParcelable("EXTRA_INTENT")) != null) {
                    List<ResolveInfo> list = mContext.getPackageManager().queryIntentActivities(intent, 0);
                    String str_pack;
                    if (list.size() != 0) {
                        str_pack = list.get(0).activityInfo.packageName;
                        shortcutModel.setShortcutIconPackage(str_pack);
                    }
                }
            } else {
                // Below KitKat no intent is built for non-custom entries, so intent stays null and
                // pinning falls through to the not-supported dialog.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    intent = IntentHelper.get_App_Intent(shortcutModel, mContext, my_backupIntent);
                }
            }
        }
    }

    private void ShareAppProcess() {

        String app_title = shortcutModel.getShortcutNameAppName();
        // Share text example: app name "Mail" with icon package "pkg.name" gives "App Name :
        // Mail", a blank line, then rate_url + "pkg.name".
        String body = "App Name : " + app_title + "\n" + "\n" + EUGeneralHelper.rate_url + shortcutModel.getShortcutIconPackage();
        Intent shareIntent = new Intent(android.content.Intent.ACTION_SEND);
        shareIntent.setType("text/plain");
        shareIntent.putExtra(android.content.Intent.EXTRA_TEXT, body);
        startActivity(Intent.createChooser(shareIntent, "Select app"));
    }

    /**
     * One dialog layout serves both confirmations. Any other action_name leaves the header,
     * message and both button labels empty.
     */
    private void ConformDialog(final String app_package) {
        final Dialog conform_dialog = new Dialog(this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_application);

        Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        String header = "";
        String message = "";
        String conform_btn = "";
        String cancel_btn = "Cancel";

        if (action_name.equalsIgnoreCase(LAUNCH_APP)) {
            header = "Launch Application";
            message = "This function launch application.\n\nAre you sure you want to open application?";
            conform_btn = "Launch";
        } else if (action_name.equalsIgnoreCase(APP_INFO)) {
            header = "Application Info";
            message = "This function redirect you to application info page of device.\n\nAre you sure you want to open app info screen?";
            conform_btn = "Open";
        } else {
            cancel_btn = "";
        }

        txt_header.setText(header);
        txt_message.setText(message);
        btn_yes.setText(conform_btn);
        btn_no.setText(cancel_btn);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                conform_dialog.dismiss();
                // action_name is read again at click time, so the value current when the user
                // confirms decides the action.
                if (action_name.equalsIgnoreCase(LAUNCH_APP)) {
                    LaunchApplication();
                } else if (action_name.equalsIgnoreCase(APP_INFO)) {
                    try {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        intent.setData(Uri.parse("package:" + app_package));
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                        startActivity(intent);
                    }
                }
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }

    //this method will actually open the App,Activity for the given Shortcut
    private void LaunchApplication() {
        // A fresh intent is built here rather than reusing the cached one. Below KitKat nothing is
        // launched and no message is shown.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                startActivity(IntentHelper.get_App_Intent(shortcutModel, mContext, my_backupIntent));
            }
        } catch (Exception e) {
            // On any launch failure: with no cached intent an error toast appears; with a cached
            // intent a toast appears only when no activity resolves it, otherwise the failure
            // passes silently.
            if (intent == null) {
                EUGeneralClass.ShowErrorToast(mContext, "Unable to open this activity!");
            } else {
                PackageManager manager = getPackageManager();
                List<ResolveInfo> activities = manager.queryIntentActivities(intent, 0);
                if (activities.size() == 0) {
                    EUGeneralClass.ShowInfoToast(mContext, "No app to open this shortcut!");
                }
            }
        }
    }

    /**
     * Clears the widget and component-present flags on the shared model before storing. Because of
     * this, CreateShortcutProcess always sees widget as false on the create path and always runs
     * ShortcutMaker.
     */
    private void AddIntoDatabase() {
        shortcutModel.setShortcutFeatureWidget(false);
        shortcutModel.setShortcutIntentComponentPresent(false);
        // The table is toggled: if the lookup reports the shortcut as present it is deleted,
        // otherwise it is added. The first create tap stores it and a second tap on the same
        // shortcut removes it.
        if (databaseHelper.isAlreadyPresent("DATABASE_FAVOURITES_TABLE", shortcutModel, app_iconArray)) {
            databaseHelper.deleteShortcut("DATABASE_FAVOURITES_TABLE", shortcutModel);
        } else {
            databaseHelper.addShortcutToDatabase("DATABASE_FAVOURITES_TABLE", shortcutModel,
                    CustomImageHelper.getAppIconForDatabase(appIcon, app_iconArray));
        }
    }

    private void CreateShortcutProcess() {
        if (!shortcutModel.getShortcutFeatureWidget()) {
            // ShortcutMaker runs first, and addShortcut below then runs with the same intent in
            // either case.
            ShortcutMaker shortcutMaker = new ShortcutMaker(intent, shortcutModel, mContext, appIcon);
            shortcutMaker.call_ShortCutMaker();
        }
        addShortcut(intent);
    }

    private void addShortcut(Intent intent) {
        if (intent != null) {
            // The "duplicate" extra is written onto the shared intent field itself, so it is still
            // there on later uses of that intent.
            intent.putExtra("duplicate", false);
            // Below Android 8.0 the legacy launcher broadcast carries the intent, label and bitmap
            // icon. From 8.0 on, pinning goes through onInstallShortcutClick.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                Intent addShortcut = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");
                addShortcut.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent);
                addShortcut.putExtra(Intent.EXTRA_SHORTCUT_NAME, shortcutModel.getShortcutNameLabel());
                addShortcut.putExtra("duplicate", false);
                addShortcut.putExtra(Intent.EXTRA_SHORTCUT_ICON, CustomImageHelper.drawableToBitmap(appIcon));
                mContext.sendBroadcast(addShortcut);
            } else {
                onInstallShortcutClick(intent);
                System.out.println("failed_to_add");
            }
        } else {
            ShowNotSupportedDialog("Alert", "This App Didn't Support Shortcut Feature !");
        }
    }

    //to add shortcut to Android 8.0+
    public void onInstallShortcutClick(Intent intent) {
        String feature_name = shortcutModel.getShortcutFeatureName();
        // "Contacts" entries get a dial shortcut; every other feature name pins the intent with
        // its action unchanged.
        if (feature_name.equals("Contacts"))
            set_call_act(intent);
        else
            set_int_act(intent);
    }

    // this method will pin a shortcut that dials the contact on Android 8+
    public void set_call_act(Intent intent) {
        String name_arrays[] = shortcutModel.getShortcutNameLabel().split("_###_");
        // This changes the shared intent field's action to ACTION_DIAL, and it keeps that action
        // afterwards.
        intent.setAction(Intent.ACTION_DIAL);
        Bitmap ic = CustomImageHelper.drawableToBitmap(appIcon);

        if (ShortcutManagerCompat.isRequestPinShortcutSupported(this)) {
            long time = System.currentTimeMillis();
            // The id is "id" + icon package + current millis, e.g. "id" + "pkg.name" + 1234 gives
            // "idpkg.name1234", so each request gets a new id. The label is split again so a stray
            // "_###_" suffix never reaches the launcher.
            ShortcutInfoCompat pinShortcutInfo = new ShortcutInfoCompat.Builder(this, "id" + shortcutModel.getShortcutIconPackage() + time)
                    .setShortLabel("" + name_arrays[0])
                    .setIcon(IconCompat.createWithBitmap(ic))
                    .setIntent(intent)
                    .build();

            // The null callback means this activity gets no notice of whether the user accepted
            // the pin.
            ShortcutManagerCompat.requestPinShortcut(this, pinShortcutInfo, null);
        } else {
            EUGeneralClass.ShowErrorToast(mContext,"Shortcut not supported!");
        }
    }

    //this method will pin a shortcut that opens an app on Android 8+
    public void set_int_act(Intent intent) {
        // Same steps as set_call_act, except that the intent's action is left as it was.
        String name_arrays[] = shortcutModel.getShortcutNameLabel().split("_###_");
        Bitmap ic = CustomImageHelper.drawableToBitmap(appIcon);

        if (ShortcutManagerCompat.isRequestPinShortcutSupported(this)) {
            long time = System.currentTimeMillis();
            // The id again ends in the current millis, so pinning one app twice produces two
            // separate shortcuts.
            ShortcutInfoCompat pinShortcutInfo = new ShortcutInfoCompat.Builder(this, "id" + shortcutModel.getShortcutIconPackage() + time)
                    .setShortLabel("" + name_arrays[0])
                    .setIcon(IconCompat.createWithBitmap(ic))
                    .setIntent(intent)
                    .build();

            ShortcutManagerCompat.requestPinShortcut(this, pinShortcutInfo, null);
        } else {
            EUGeneralClass.ShowErrorToast(mContext,"Shortcut not supported!");
        }
    }

    /**
     * The hide state is kept as the tag "check" or "uncheck" on rel_hide. Only the hidden case
     * sets the tag at open time; otherwise it starts as the layout defines it.
     */
    private void RenameDialog() {
        final Dialog rename_dialog = new Dialog(this);
        rename_dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        rename_dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        rename_dialog.setContentView(R.layout.dialog_change_label);

        RelativeLayout rel_hide = rename_dialog.findViewById(R.id.dialog_label_rel_hide);
        final ImageView img_hide = rename_dialog.findViewById(R.id.dialog_label_img_hide);
        final EditText et_input = rename_dialog.findViewById(R.id.dialog_label_et_input);
        Button btn_done = rename_dialog.findViewById(R.id.dialog_label_btn_done);
        Button btn_cancel = rename_dialog.findViewById(R.id.dialog_label_btn_cancel);

        et_input.setEnabled(true);
        // A hidden label starts the dialog checked, with the field disabled and filled with the
        // app name.
        if (shortcutModel.getShortcutNameLabel().equals("\u00A0")) {
            rel_hide.setTag("check");
            img_hide.setImageResource(R.drawable.label_hide);
            et_input.setEnabled(false);
            et_input.setText(shortcutModel.getShortcutNameAppName());
        } else {
            img_hide.setImageResource(R.drawable.label_show);
            et_input.setEnabled(true);
            et_input.setText(shortcutModel.getShortcutNameLabel());
        }
        // Puts the cursor after the prefilled text.
        et_input.setSelection(et_input.length());

        rel_hide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (view.getTag() != null) {
                        // Going from uncheck to check disables the field but keeps its text. Going
                        // the other way refills the field with the app name, not the earlier
                        // custom label, and re-enables it.
                        if (view.getTag().equals("uncheck")) {
                            view.setTag("check");

                            img_hide.setImageResource(R.drawable.label_hide);
                            et_input.setEnabled(false);

                        } else {

                            view.setTag("uncheck");
                            et_input.setText(shortcutModel.getShortcutNameAppName());
                            img_hide.setImageResource(R.drawable.label_show);
                            et_input.setEnabled(true);
                            et_input.setSelection(et_input.length());
                        }
                    }
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            }
        });

        btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (TextUtils.isEmpty(et_input.getText())) {
                    EUGeneralClass.ShowErrorToast(mContext, "Label Name is empty!");
                } else {
                    if (rel_hide.getTag().equals("check")) {
                        txt_shortcut_name.setText("\u00A0");
                        txt_app_name.setText("rename_shortcut_hidden");
                        shortcutModel.setShortcutNameLabel("\u00A0");
                        rename_dialog.dismiss();
                    } else if (!et_input.getText().toString().equals("")) {
                        txt_shortcut_name.setText(et_input.getText());
                        txt_app_name.setText(et_input.getText().toString());
                        shortcutModel.setShortcutNameLabel(et_input.getText().toString());
                        rename_dialog.dismiss();
                    }
                }
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling leaves the model and views unchanged.
                rename_dialog.cancel();
            }
        });
        rename_dialog.show();
    }

    //to show custom dialog for shortcut is not supported by device
    public void ShowNotSupportedDialog(String header, String message) {
        // Reuses the confirmation layout. Okay opens a store listing for a fixed launcher package
        // and clears is_show_open_ad; if that throws, the trace is printed and the dialog still
        // closes.
        final Dialog conform_dialog = new Dialog(this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_application);

        Button btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        Button btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        TextView txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        TextView txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        String conform_btn = "Okay";
        String cancel_btn = "Cancel";

        txt_header.setText(header);
        txt_message.setText(message);
        btn_yes.setText(conform_btn);
        btn_no.setText(cancel_btn);

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.teslacoilsw.launcher"));
                    startActivity(intent);
                    EUGeneralHelper.is_show_open_ad = false;
                } catch (Exception e) {
                    e.printStackTrace();
                }

                conform_dialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }

    private void CreateIntentForExtras() {
        // Only "Activities" rewrites the package text, as package + newline + activity. "#Custom#"
        // and "Quick Settings" hide it with INVISIBLE, which keeps its layout space. Other listed
        // names and unlisted values leave it unchanged.
        switch (str_featureAction) {
            case "Apps":
                break;
            case "User Requested":
                break;
            case "Activities":
                txt_app_Package.setText(shortcutModel.getShortcutIntentComponentPackage() + "\n" + shortcutModel.getShortcutIntentComponentActivity());
                break;
            case "Intent":
                break;
            case "#Custom#":
                txt_app_Package.setVisibility(View.INVISIBLE);
                break;
            case "Quick Settings":
                txt_app_Package.setVisibility(View.INVISIBLE);
                break;
            case "Google Assistant":
                break;
        }
        // Runs for every feature name, so my_backupIntent always ends up equal to intent, null
        // included.
        my_backupIntent = intent;
    }

    private void setUpActionBar() {
        Toolbar toolbar = findViewById(R.id.toolbar_actionbar);
        TextView txt_title = findViewById(R.id.toolbar_title);
        // An empty "Title" extra falls back to the string resource; any non-empty value, even the
        // default single space, is shown as given.
        if (header_name.length() > 0) {
            txt_title.setText(header_name);
        } else {
            txt_title.setText(getResources().getString(R.string.lbl_header_create_shortcut));
        }
        setSupportActionBar(toolbar);
        ActionBar supportActionBar = getSupportActionBar();
        // The built-in title is hidden because the toolbar's own TextView shows it.
        supportActionBar.setDisplayShowTitleEnabled(false);
        supportActionBar.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.blank_menu, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow goes down the same path as the back key.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The banner reloads on every resume, including a return from the icon or settings
        // screens.
        AdMobConsent();
    }

    private void AdMobConsent() {
        LoadBannerAd();
    }

    private void LoadBannerAd() {
        AdNetworkClass.ShowBannerAd(ShortcutCreationActivity.this, findViewById(R.id.ad_layout));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        BackScreen();
    }

    /**
     * Sets is_show_open_ad back to true, which the store button in ShowNotSupportedDialog cleared,
     * then finishes with no exit animation.
     */
    private void BackScreen() {
        EUGeneralHelper.is_show_open_ad = true;
        finish();
        overridePendingTransition(0, 0);
    }

    private void CustomIconScreen() {
        Intent intent = new Intent(this, CustomIconActivity.class);
        // Sends the model with its current, possibly renamed label, plus the current icon
        // re-encoded to bytes. The result returns under request code 102.
        intent.putExtra("Shortcut", shortcutModel.getShortcutModel());
        intent.putExtra("EXTRA_ICON", CustomImageHelper.getIconByteArray(appIcon));
        startActivityForResult(intent, 102);
    }
}
