/*
 * Covers the shortcut flow: the list of launchable apps, the details screen reached by tapping a
 * row, and what Create leaves behind, which is pinned shortcuts in ShortcutManager and rows in the
 * favourites database. It also covers LauncherIntentActivity, which those shortcuts start, and the
 * icon picking chain from the details screen through CustomIconActivity to IconPackActivity. setUp
 * installs three fake launcher apps whose solid-colour icons differ in size and colour, so later
 * assertions can tell from a bitmap which app it came from. AsyncTasks run inline, and waitUntil
 * polls for results that other threads post back to the main looper. Rows are found by the text
 * they show, after the list is forced through a layout.
 */
package com.talverel.dev.appmanagerinfo.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ShortcutInfo;
import android.content.pm.ShortcutManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AdaptiveIconDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.biometrics.BiometricPrompt;
import android.os.Looper;
import android.provider.Settings;
import android.text.SpannableString;
import android.text.style.StyleSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talverel.dev.appmanagerinfo.rs.adapters.IconPackAdapter;
import com.talverel.dev.appmanagerinfo.rs.classes.ShortcutModel;
import com.talverel.dev.appmanagerinfo.rs.sqlitedb.SQLiteFavourites;
import com.talverel.dev.appmanagerinfo.rs.utilities.CustomImageHelper;
import com.talverel.dev.appmanagerinfo.rs.utilities.DatabaseHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBiometricPrompt;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class ShortcutsTest {

    /**
     * Fake package names that exist only through installLauncherApp in setUp.
     */
    private static final String CAMERA = "com.example.camera";
    private static final String CALC = "com.example.calculator";
    private static final String NOTES = "com.example.notes";

    private Application app;

    @Before
    public void setUp() {
        // A fresh application for each test, so the installs and shadow settings below start from
        // empty.
        app = RuntimeEnvironment.getApplication();
        // AsyncTasks of the screens run at once, so their lists are filled when the screen shows.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        // Camera is 7×9 red, Calculator 5×5 green and Notes 6×4 blue; later checks identify an
        // icon by its width and colour alone.
        installLauncherApp(CAMERA, "Camera", icon(7, 9, Color.RED));
        installLauncherApp(CALC, "Calculator", icon(5, 5, Color.GREEN));
        installLauncherApp(NOTES, "Notes", icon(6, 4, Color.BLUE));
        // Without pin support, Create would have no pinned shortcuts for the tests to find.
        shadowOf(app.getSystemService(ShortcutManager.class)).setIsRequestPinShortcutSupported(true);
    }

    // Every launchable app is listed with icon, label and package; search narrows by label.
    @Test
    public void appListShowsLaunchableAppsAndSearchNarrowsIt() {
        ShortcutAppsActivity list = Robolectric.buildActivity(ShortcutAppsActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.app_shortcut_rv_apps);
        int all = rv.getAdapter().getItemCount();
        assertEquals(4, all); // the three apps and this app
        View camera_row = row(rv, "Camera");
        assertEquals(CAMERA, ((TextView) camera_row.findViewById(R.id.row_shortcut_txt_app_package)).getText().toString());
        assertNotNull(((ImageView) camera_row.findViewById(R.id.row_shortcut_img_app_icon)).getDrawable());

        EditText search = list.findViewById(R.id.app_shortcut_et_search);
        assertEquals(View.VISIBLE, list.findViewById(R.id.app_shortcut_rel_search_bar).getVisibility());
        search.setText("ca");
        // "ca" matches Camera and Calculator, giving 2 rows; "cam" leaves only Camera. The filter
        // runs off the main thread, so the count is polled rather than read once.
        waitUntil(() -> rv.getAdapter().getItemCount() == 2);
        search.setText("cam");
        waitUntil(() -> rv.getAdapter().getItemCount() == 1);
        assertNotNull(row(rv, "Camera"));
        search.setText("");
        idle();
        // Clearing the search brings back the full list of four.
        assertEquals(all, rv.getAdapter().getItemCount());
    }

    // The details screen's actions.
    @Test
    public void detailsScreenLaunchesInfoStoreShareRenameAndHide() {
        ShortcutCreationActivity details = openDetails("Camera");
        TextView name = details.findViewById(R.id.create_shortcut_txt_name);
        assertEquals("Camera", name.getText().toString());

        details.findViewById(R.id.create_shortcut_rel_launch_app).performClick();
        // Launching asks for confirmation first; only the dialog's yes button starts the app.
        confirmDialog();
        assertEquals(CAMERA, nextStarted().getComponent().getPackageName());

        details.findViewById(R.id.create_shortcut_rel_app_info).performClick();
        confirmDialog();
        Intent info = nextStarted();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, info.getAction());
        assertEquals("package:" + CAMERA, info.getDataString());

        details.findViewById(R.id.create_shortcut_rel_play_store).performClick();
        assertNull(shadowOf(app).peekNextStartedActivity()); // asks first
        confirmDialog();
        // The store link is EUGeneralHelper.rate_url followed by the package name.
        assertEquals(EUGeneralHelper.rate_url + CAMERA, nextStarted().getDataString());

        details.findViewById(R.id.create_shortcut_rel_share_app).performClick();
        // Share goes through a chooser; the intent it wraps carries the text with the app's name.
        Intent chooser = nextStarted();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("App Name : Camera"));

        Dialog rename = openRename(details);
        ((EditText) rename.findViewById(R.id.dialog_label_et_input)).setText("My Camera");
        rename.findViewById(R.id.dialog_label_btn_done).performClick();
        assertEquals("My Camera", name.getText().toString());

        // An empty label is refused with a toast, and the dialog stays open for another try.
        rename = openRename(details);
        ((EditText) rename.findViewById(R.id.dialog_label_et_input)).setText("");
        rename.findViewById(R.id.dialog_label_btn_done).performClick();
        assertEquals("Label Name is empty!", ShadowToast.getTextOfLatestToast());
        assertTrue(rename.isShowing());

        rename = openRename(details);
        // Hide stores a single no-break space, U+00A0, as the label, so the shortcut shows no
        // visible name, and it closes the dialog.
        rename.findViewById(R.id.dialog_label_rel_hide).performClick();
        rename.findViewById(R.id.dialog_label_btn_done).performClick();
        assertEquals("\u00A0", name.getText().toString());
        assertFalse(rename.isShowing());
        // Reopened on the hidden label, Done keeps it hidden.
        openRename(details).findViewById(R.id.dialog_label_btn_done).performClick();
        assertEquals("\u00A0", name.getText().toString());
    }

    // Change icon -> CustomIconActivity -> System Icons -> an icon comes back to the details.
    @Test
    public void changeIconBringsPickedSystemIconBackToDetails() {
        ShortcutCreationActivity details = openDetails("Camera");
        details.findViewById(R.id.create_shortcut_rel_shortcut_icon).performClick();
        // The icon screen is started for a result, so the picked icon can travel back.
        ShadowActivity.IntentForResult to_custom = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(CustomIconActivity.class.getName(), to_custom.intent.getComponent().getClassName());

        CustomIconActivity custom = Robolectric.buildActivity(CustomIconActivity.class, to_custom.intent).setup().get();
        // CustomIconActivity shows the very drawable held in the static
        // ShortcutCreationActivity.appIcon; the details screen shares its icon through that field,
        // not through the intent.
        assertSame(ShortcutCreationActivity.appIcon,
                ((ImageView) custom.findViewById(R.id.custom_icon_img_icon)).getDrawable());
        row(custom.findViewById(R.id.custom_icon_rv_sources), "System Icons").performClick();
        ShadowActivity.IntentForResult to_pack = shadowOf(custom).getNextStartedActivityForResult();
        // Picking System Icons sends this app's own package as the pack package.
        assertEquals("System Icons", to_pack.intent.getStringExtra("ICON_PACK_NAME"));
        assertEquals(app.getPackageName(), to_pack.intent.getStringExtra("ICON_PACK_PACKAGE"));

        IconPackActivity pack = Robolectric.buildActivity(IconPackActivity.class, to_pack.intent).setup().get();
        // Tapping an icon returns a result and finishes the pack screen.
        row(pack.findViewById(R.id.icon_pack_rv_icons), "Notes").performClick();
        assertTrue(pack.isFinishing());
        // Robolectric does not deliver results between activities, so the test passes the pack's
        // result to CustomIconActivity itself.
        shadowOf(custom).receiveResult(to_pack.intent, shadowOf(pack).getResultCode(), shadowOf(pack).getResultIntent());

        assertTrue(custom.isFinishing());
        // No result is handed to the details screen, yet its image changes, so the picked icon
        // reaches it without its onActivityResult being called by the test.
        Bitmap shown = ((BitmapDrawable) ((ImageView) details.findViewById(R.id.create_shortcut_img_icon)).getDrawable()).getBitmap();
        // A 6×4 blue bitmap is the Notes icon from setUp, which is the one picked above.
        assertEquals(6, shown.getWidth());
        assertEquals(4, shown.getHeight());
        assertEquals(Color.BLUE, shown.getPixel(1, 1));
    }

    // Create pins the shortcut with the shown label and icon and adds the favourite.
    @Test
    public void createPinsShortcutAndAddsFavourite() {
        ShortcutCreationActivity details = openDetails("Camera");
        details.findViewById(R.id.create_shortcut_rel_create).performClick();

        // pinned finds the shortcut whose intent targets the camera package; its icon is the
        // 7-wide red camera icon.
        ShortcutInfo direct = pinned(CAMERA);
        assertEquals("Camera", direct.getShortLabel().toString());
        Bitmap icon = direct.getIcon().getBitmap();
        assertEquals(7, icon.getWidth());
        assertEquals(Color.RED, icon.getPixel(1, 1));
        // The one that points at LauncherIntentActivity shows the same label.
        assertEquals("Camera", pinned(app.getPackageName()).getShortLabel().toString());

        // The favourite row records the component's package and stores the icon as bytes that
        // decode back to the 7-wide bitmap.
        List<ShortcutModel> favourites = favourites();
        assertEquals(1, favourites.size());
        assertEquals(CAMERA, favourites.get(0).getShortcutIntentComponentPackage());
        Bitmap stored = BitmapFactory.decodeByteArray(favourites.get(0).getIcon_Array(), 0, favourites.get(0).getIcon_Array().length);
        assertEquals(7, stored.getWidth());
    }

    // The pinned shortcut that points at LauncherIntentActivity opens the chosen app; once that
    // app is removed, it starts nothing and shows the error toast.
    @Test
    public void pinnedShortcutOpensChosenApp() {
        openDetails("Calculator").findViewById(R.id.create_shortcut_rel_create).performClick();
        // The shortcut's intent is copied with the new-task flags a launcher would add when it
        // starts the shortcut.
        Intent shortcut = new Intent(pinned(app.getPackageName()).getIntent())
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertEquals(LauncherIntentActivity.class.getName(), shortcut.getComponent().getClassName());
        // The creation step itself started activities, so the queue is cleared and nextStarted
        // sees only what the launcher starts.
        shadowOf(app).clearNextStartedActivities();

        LauncherIntentActivity launcher = Robolectric.buildActivity(LauncherIntentActivity.class, shortcut).setup().get();
        assertEquals(CALC, nextStarted().getComponent().getPackageName());
        assertTrue(launcher.isFinishing());

        // After the package is deleted, the same shortcut intent starts nothing, shows the error
        // toast and finishes.
        shadowOf(app.getPackageManager()).deletePackage(CALC);
        LauncherIntentActivity removed = Robolectric.buildActivity(LauncherIntentActivity.class, shortcut).setup().get();
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertEquals("Unable to open this activity!", ShadowToast.getTextOfLatestToast());
        assertTrue(removed.isFinishing());
    }

    // The biometric check stays in force: nothing opens until the prompt succeeds, and an error
    // closes the screen without opening the app.
    @Test
    public void authShortcutOpensAppOnlyAfterBiometricSuccess() throws Exception {
        // The model is built directly, not through Create, with authentication switched on, and is
        // passed as the "Shortcut" extra.
        ShortcutModel model = new ShortcutModel("Camera", CAMERA, null, "Apps");
        model.setShortcutAuth(true);
        Intent shortcut = new Intent(app, LauncherIntentActivity.class).putExtra("Shortcut", model.getShortcutObject());

        LauncherIntentActivity launcher = Robolectric.buildActivity(LauncherIntentActivity.class, shortcut).setup().get();
        // The prompt is up, nothing has started and the screen stays open while it waits for the
        // prompt's answer.
        assertNotNull(ShadowBiometricPrompt.getCurrentPrompt());
        assertNull(shadowOf(app).peekNextStartedActivity());
        assertFalse(launcher.isFinishing());
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        // The success callback runs on the prompt's executor, so the started activity is polled
        // for.
        waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        assertEquals(CAMERA, nextStarted().getComponent().getPackageName());

        LauncherIntentActivity refused = Robolectric.buildActivity(LauncherIntentActivity.class, shortcut).setup().get();
        // A user cancel closes the screen and starts nothing.
        ShadowBiometricPrompt.authenticateCurrentSessionWithError(BiometricPrompt.BIOMETRIC_ERROR_USER_CANCELED, "cancelled");
        waitUntil(refused::isFinishing);
        assertNull(shadowOf(app).peekNextStartedActivity());

        // A calendar sync shortcut syncs and tells so once the prompt succeeds.
        ShortcutModel sync = new ShortcutModel("Calender Sync", "com.android.calendar", null, "User Requested");
        sync.setShortcutAuth(true);
        LauncherIntentActivity syncing = Robolectric.buildActivity(LauncherIntentActivity.class,
                new Intent(app, LauncherIntentActivity.class).putExtra("Shortcut", sync.getShortcutObject())).setup().get();
        ShadowBiometricPrompt.authenticateCurrentSessionSuccessfully();
        waitUntil(syncing::isFinishing);
        assertEquals("Syncing is in progress...", ShadowToast.getTextOfLatestToast());
    }

    // Create on a later visit of the same app's details removes the favourite again.
    @Test
    public void createAgainTogglesFavouriteOff() {
        openDetails("Notes").findViewById(R.id.create_shortcut_rel_create).performClick();
        assertEquals(1, favourites().size());
        // A second Create for the same app finds the existing favourite and deletes it, so Create
        // toggles the favourite.
        openDetails("Notes").findViewById(R.id.create_shortcut_rel_create).performClick();
        assertEquals(0, favourites().size());
    }

    // An installed icon pack (found by the launcher theme actions) is offered once; a pack with no
    // appfilter shows the not-found text.
    @Test
    public void iconPackIsOfferedOnceAndEmptyPackShowsNotFound() {
        String pack_pkg = "com.example.iconpack";
        installLauncherApp(pack_pkg, "Round Icons", icon(4, 4, Color.BLACK));
        ComponentName theme = new ComponentName(pack_pkg, pack_pkg + ".ThemeActivity");
        // The pack's activity carries two launcher theme actions, so the lookup finds it twice.
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(theme);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(theme, new IntentFilter("org.adw.launcher.THEMES"));
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(theme, new IntentFilter("com.novalauncher.THEME"));

        CustomIconActivity custom = Robolectric.buildActivity(CustomIconActivity.class).setup().get();
        RecyclerView sources = custom.findViewById(R.id.custom_icon_rv_sources);
        // Two sources, System Icons and the one pack, show that the pack found through both
        // actions is listed only once.
        assertEquals(2, sources.getAdapter().getItemCount());
        row(sources, "Round Icons").performClick();
        Intent to_pack = shadowOf(custom).getNextStartedActivityForResult().intent;
        assertEquals(pack_pkg, to_pack.getStringExtra("ICON_PACK_PACKAGE"));

        IconPackActivity pack = Robolectric.buildActivity(IconPackActivity.class, to_pack).setup().get();
        // The fake pack has no appfilter, so the loading text turns into the not-found message.
        assertEquals("Opps, System Icon Not Found !",
                ((TextView) pack.findViewById(R.id.icon_pack_txt_loading)).getText().toString());

        // A pack that was uninstalled since it was offered shows the same text.
        to_pack.putExtra("ICON_PACK_PACKAGE", "com.example.gone");
        IconPackActivity gone = Robolectric.buildActivity(IconPackActivity.class, to_pack).setup().get();
        assertEquals("Opps, System Icon Not Found !",
                ((TextView) gone.findViewById(R.id.icon_pack_txt_loading)).getText().toString());
    }

    // Icon bytes are PNG that BitmapFactory reads back, for drawables that are no bitmap too.
    @Test
    public void iconBytesArePngForAnyDrawable() {
        // A null drawable gives null bytes, not an empty array.
        assertNull(CustomImageHelper.getIconByteArray(null));
        Drawable adaptive = new AdaptiveIconDrawable(icon(40, 40, Color.YELLOW), icon(40, 40, Color.YELLOW));
        byte[] bytes = CustomImageHelper.getIconByteArray(adaptive);
        // 0x89 followed by 'P' is how a PNG file begins.
        assertEquals((byte) 0x89, bytes[0]);
        assertEquals('P', bytes[1]);
        Bitmap back = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        // An adaptive icon is no bitmap, so it is drawn into one at its intrinsic size, which the
        // decoded width matches.
        assertTrue(adaptive.getIntrinsicWidth() > 0);
        assertEquals(adaptive.getIntrinsicWidth(), back.getWidth());
        // ColorDrawable reports no intrinsic size, yet its bytes still decode to a bitmap whose
        // first pixel is cyan.
        byte[] color_bytes = CustomImageHelper.getIconByteArray(new ColorDrawable(Color.CYAN));
        assertEquals(Color.CYAN, BitmapFactory.decodeByteArray(color_bytes, 0, color_bytes.length).getPixel(0, 0));
    }

    // Apps whose label is styled text are listed for shortcuts and among the system icons.
    @Test
    public void appsWithStyledLabelsAreListed() {
        SpannableString styled = new SpannableString("Bold Maps");
        // Only "Bold" carries the span; row matching compares characters only, so the styling does
        // not affect the lookup.
        styled.setSpan(new StyleSpan(Typeface.BOLD), 0, 4, 0);
        installLauncherApp("com.example.maps", styled, icon(3, 3, Color.GRAY));

        ShortcutAppsActivity list = Robolectric.buildActivity(ShortcutAppsActivity.class).setup().get();
        assertNotNull(row(list.findViewById(R.id.app_shortcut_rv_apps), "Bold Maps"));
        IconPackActivity pack = Robolectric.buildActivity(IconPackActivity.class, systemIcons()).setup().get();
        assertNotNull(row(pack.findViewById(R.id.icon_pack_rv_icons), "Bold Maps"));
    }

    // The details screen started without the optional title shows the default header.
    @Test
    public void detailsWithoutTitleShowTheDefaultHeader() {
        Intent intent = detailsIntent("Camera");
        // Without the "Title" extra, the toolbar falls back to the default create-shortcut header.
        intent.removeExtra("Title");
        ShortcutCreationActivity details = Robolectric.buildActivity(ShortcutCreationActivity.class, intent).setup().get();
        assertEquals(app.getString(R.string.lbl_header_create_shortcut),
                ((TextView) details.findViewById(R.id.toolbar_title)).getText().toString());
    }

    // Leaving and coming back while the icons still load starts no second load.
    @Test
    public void iconPackResumedDuringItsLoadListsEachIconOnce() {
        List<Runnable> queued = new ArrayList<>();
        // Queuing the tasks instead of running them keeps the icon load pending through the pause
        // and resume below.
        ShadowPausedAsyncTask.overrideExecutor(queued::add);
        ActivityController<IconPackActivity> pack = Robolectric.buildActivity(IconPackActivity.class, systemIcons()).setup();
        pack.pause().resume();
        // A copy is iterated because a running task may queue further tasks.
        for (Runnable task : new ArrayList<>(queued)) {
            task.run();
        }
        idle();

        IconPackAdapter icons = (IconPackAdapter) ((RecyclerView) pack.get().findViewById(R.id.icon_pack_rv_icons)).getAdapter();
        List<String> labels = new ArrayList<>();
        for (int i = 0; i < icons.getItemCount(); i++) {
            labels.add(icons.getItem(i).getShortcutNameLabel());
        }
        assertTrue(labels.contains("Notes"));
        // A set of the labels as large as the list means no icon was added twice.
        assertEquals(new HashSet<>(labels).size(), labels.size());
    }

    // Favourites saved under the first two schemas keep their rows through the upgrades.
    @Test
    public void favouritesUpgradesKeepTheSavedRows() {
        // A null path gives an in-memory database that goes away on close.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        // The table has the columns of the first schema; the new columns come only from the
        // upgrades below.
        db.execSQL("create table DATABASE_FAVOURITES_TABLE (mshortcut text, mapp text, mpackage text, mactivity text,mactivitypackage text,micon BLOB)");
        ContentValues row = new ContentValues();
        row.put("mshortcut", "Camera");
        row.put("mpackage", CAMERA);
        db.insert("DATABASE_FAVOURITES_TABLE", null, row);

        SQLiteFavourites favourites = new SQLiteFavourites(app);
        // The upgrades run one step at a time, 1→2 and then 2→3, as Android would run them for an
        // older install.
        favourites.onUpgrade(db, 1, 2);
        favourites.onUpgrade(db, 2, 3);
        // Selecting micontype and mfeature fails unless the upgrades added them, and the single
        // old row must come through unchanged.
        try (Cursor cursor = db.rawQuery("select mshortcut, mpackage, micontype, mfeature from DATABASE_FAVOURITES_TABLE", null)) {
            assertEquals(1, cursor.getCount());
            assertTrue(cursor.moveToFirst());
            assertEquals("Camera", cursor.getString(0));
            assertEquals(CAMERA, cursor.getString(1));
        }
        db.close();
    }

    // ---- helpers ----

    private void installLauncherApp(String pkg, CharSequence label, Drawable icon) {
        // Installs an app whose label and icon come from fields set here, not from resources.
        ShadowPackageManager spm = shadowOf(app.getPackageManager());
        ApplicationInfo ai = new ApplicationInfo();
        ai.packageName = pkg;
        // nonLocalizedLabel takes any CharSequence, which lets a test install a styled label.
        ai.nonLocalizedLabel = label;
        PackageInfo pi = new PackageInfo();
        pi.packageName = pkg;
        pi.versionName = "1.0";
        pi.applicationInfo = ai;
        spm.installPackage(pi);
        // A MAIN/LAUNCHER activity is what makes the app count as launchable in the shortcut list.
        ComponentName main = new ComponentName(pkg, pkg + ".MainActivity");
        spm.addActivityIfNotPresent(main);
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        spm.addIntentFilterForActivity(main, filter);
        spm.setApplicationIcon(pkg, icon);
    }

    private Drawable icon(int w, int h, int color) {
        // A solid w×h bitmap of one colour, so its size and any pixel identify it later.
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        return new BitmapDrawable(app.getResources(), bitmap);
    }

    /** Opens the details screen the way a user does: tapping the app's row in the list. */
    private ShortcutCreationActivity openDetails(String label) {
        // Each call builds a new list screen and a new details screen.
        return Robolectric.buildActivity(ShortcutCreationActivity.class, detailsIntent(label)).setup().get();
    }

    private Intent detailsIntent(String label) {
        // A new list screen each time, so the row tap below goes to fresh views.
        ShortcutAppsActivity list = Robolectric.buildActivity(ShortcutAppsActivity.class).setup().get();
        // The list drops taps within 500 ms of its last one (the first counts from clock zero).
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        row(list.findViewById(R.id.app_shortcut_rv_apps), label).performClick();
        // The tap's intent is taken off the queue here, so the caller can start the details screen
        // from it.
        Intent intent = nextStarted();
        assertEquals(ShortcutCreationActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private Intent systemIcons() {
        // The same extras CustomIconActivity sends when System Icons is picked.
        return new Intent(app, IconPackActivity.class).putExtra("ICON_PACK_NAME", "System Icons")
                .putExtra("ICON_PACK_PACKAGE", app.getPackageName());
    }

    private Dialog openRename(Activity details) {
        // The rename dialog opened by this click is the latest dialog.
        details.findViewById(R.id.create_shortcut_rel_change_name).performClick();
        return ShadowDialog.getLatestDialog();
    }

    private void confirmDialog() {
        // Taps yes on whichever confirmation dialog opened last.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_btn_yes).performClick();
    }

    private Intent nextStarted() {
        // Removes the intent from the queue as well as returning it, and fails when nothing was
        // started.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertNotNull(intent);
        return intent;
    }

    private ShortcutInfo pinned(String intent_package) {
        for (ShortcutInfo info : app.getSystemService(ShortcutManager.class).getPinnedShortcuts()) {
            Intent intent = info.getIntent();
            // Shortcuts that target a component are matched by that component's package, the
            // others by the intent's package.
            String pkg = intent.getComponent() != null ? intent.getComponent().getPackageName() : intent.getPackage();
            if (intent_package.equals(pkg)) {
                return info;
            }
        }
        // Returns the first match and fails the test when there is none.
        throw new AssertionError("no pinned shortcut for " + intent_package);
    }

    private List<ShortcutModel> favourites() {
        // Reads the favourites table through DatabaseHelper, the helper the app uses for it.
        return new DatabaseHelper(new SQLiteFavourites(app).getReadableDatabase()).getShortcutsObjects("DATABASE_FAVOURITES_TABLE");
    }

    /** The laid-out row of a list that shows the given text. */
    private View row(RecyclerView rv, String text) {
        // Measuring and laying out at 1080×4000 makes the RecyclerView create its child views; a
        // row laid out beyond 4000 px would not be found.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 4000);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (hasText(rv.getChildAt(i), text)) {
                return rv.getChildAt(i);
            }
        }
        throw new AssertionError("no row " + text);
    }

    private boolean hasText(View view, String text) {
        // contentEquals compares characters only, so a styled label matches plain text.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            // Searches the row's whole view tree, since the label may sit deep inside it.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Waits for work on other threads (the list filter, the prompt's executor). */
    private void waitUntil(BooleanSupplier condition) {
        // Up to 200 tries of 10 ms, about 2 seconds. Each try idles the main looper so results
        // posted from other threads are applied before the next check.
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            idle();
        }
        // Fails the test when the condition still does not hold after the last try.
        assertTrue(condition.getAsBoolean());
    }
}
