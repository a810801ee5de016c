/*
 * Drives the hub and its app list, app info, backup and saved-APK screens under Robolectric with
 * fake packages and files, then checks what the views show, which intents start and which files
 * exist. Each test installs packages with install or writes files with write. It then opens a
 * screen through openFromHub, so the real navigation intent is used, and reads results through the
 * row and text helpers. Loading on worker threads is handled by waitUntil, and posted UI work by
 * idle. A second group calls AppUtils directly to pin down its file-matching rules.
 */
package com.talverel.dev.appmanagerinfo.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.OpenableColumns;
import android.provider.Settings;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.talverel.dev.appmanagerinfo.rs.classes.AppUtils;
import com.talverel.dev.appmanagerinfo.rs.classes.BackupModel;
import com.talverel.dev.appmanagerinfo.rs.classes.RestoreModel;
import com.talverel.dev.appmanagerinfo.rs.customviews.FoldingCell;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

/** The app tools hub and its three screens, run as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class AppToolsTest {

    /**
     * The Robolectric test application; the package manager and content resolver used below belong
     * to it.
     */
    private Application app;
    /**
     * The folder the tests expect backups to be written to and saved APKs to be read from.
     */
    private File backupDir;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // On a device the public Documents folder lies under the external storage root that the
        // FileProvider's external-path names; Robolectric keeps the two apart unless told.
        ShadowEnvironment.setExternalStoragePublicDirectory(Environment.getExternalStorageDirectory().toPath());
        // Built only after the public directory is redirected, so it lies under the root that the
        // FileProvider shares.
        backupDir = new File(Environment.getExternalStorageDirectory(), "Documents/AppManagerInfo/AppBackup");
    }

    @Test
    public void deviceAppsListsInstalledAndSystemPackagesInTabs() throws Exception {
        // Zeta is installed before Alpha, so finding Alpha first shows the list is sorted by
        // label, not by install order.
        install("com.example.zeta", "Zeta", "2.0", 0);
        install("com.example.alpha", "Alpha", "1.0", 0);
        // FLAG_SYSTEM is the only difference that puts this package on the system tab in the
        // checks below.
        install("com.example.core", "Core Service", "9", ApplicationInfo.FLAG_SYSTEM);

        DeviceAppsActivity screen = openFromHub(R.id.update_tools_rel_all_apps, DeviceAppsActivity.class);
        // The category bar turning visible is the sign that loading has finished.
        waitUntil(() -> screen.findViewById(R.id.device_apps_lin_category).getVisibility() == View.VISIBLE);

        RecyclerView installed = screen.findViewById(R.id.device_apps_rv_installed);
        List<String> names = texts(installed, R.id.app_row_txt_app_name);
        // indexOf gives -1 when a name is absent, so the first half also requires Alpha to be
        // listed.
        assertTrue(names.indexOf("Alpha") >= 0 && names.indexOf("Alpha") < names.indexOf("Zeta"));
        assertFalse(names.contains("Core Service"));
        View alphaRow = row(installed, R.id.app_row_txt_app_name, "Alpha");
        assertEquals("com.example.alpha", text(alphaRow, R.id.app_row_txt_app_package));
        assertEquals("1.0", text(alphaRow, R.id.app_row_txt_app_version));
        // Only checks that some icon was set; a default icon passes too.
        assertNotNull(((ImageView) alphaRow.findViewById(R.id.app_row_img_icon)).getDrawable());

        screen.findViewById(R.id.device_apps_cat_system).performClick();
        // Lets any work the tab click queued on the main looper finish before the visibilities are
        // read.
        idle();
        RecyclerView system = screen.findViewById(R.id.device_apps_rv_system);
        assertEquals(View.VISIBLE, system.getVisibility());
        assertEquals(View.GONE, installed.getVisibility());
        assertEquals("com.example.core", text(row(system, R.id.app_row_txt_app_name, "Core Service"), R.id.app_row_txt_app_package));
        // The system tab lists only system packages, so Alpha must be absent.
        assertFalse(texts(system, R.id.app_row_txt_app_name).contains("Alpha"));
    }

    @Test
    public void appInfoShowsDetailsAndRunsItsActions() throws Exception {
        PackageInfo info = install("com.example.alpha", "Alpha", "1.0", 0);
        // A launcher activity is registered so that the Open action has a component to resolve to.
        ComponentName main = new ComponentName("com.example.alpha", "com.example.alpha.Main");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(main);
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addIntentFilterForActivity(main, launcher);

        AppInfoActivity screen = openAppInfo("Alpha");

        assertEquals("Alpha", text(screen, R.id.app_info_txt_app_name));
        assertEquals("Version:1.0", text(screen, R.id.app_info_txt_app_version));
        // 3000 bytes is the size install writes; Formatter makes the expected text follow the
        // device locale.
        assertEquals(Formatter.formatFileSize(screen, 3000), text(screen, R.id.app_info_txt_app_size));
        assertEquals("com.example.alpha", text(screen, R.id.app_info_txt_app_package));
        assertEquals(info.applicationInfo.sourceDir, text(screen, R.id.app_info_txt_app_path));
        assertEquals("33", text(screen, R.id.app_info_txt_app_target));
        // Both dates go through the app's own AppConstants.setDateFormat, so the test does not
        // depend on its pattern.
        assertEquals(AppConstants.setDateFormat(1_600_000_000_000L), text(screen, R.id.app_info_txt_installed_time));
        assertEquals(AppConstants.setDateFormat(1_700_000_000_000L), text(screen, R.id.app_info_txt_last_update_time));
        // Every permission is followed by a comma and a line break, the last one included.
        assertEquals("android.permission.CAMERA,\n", text(screen, R.id.app_info_txt_permissions));

        FoldingCell cell = screen.findViewById(R.id.app_info_folding_cell);
        // Gives the screen a measured 1080-pixel-wide size before the cell is tapped.
        layout(screen);
        cell.performClick();
        // Unfolding advances with main-looper time, so the clock is moved on until isUnfolded
        // turns true.
        waitUntil(cell::isUnfolded);

        screen.findViewById(R.id.app_info_rel_share_app).performClick();
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser carries the real send intent in EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("com.example.alpha"));

        // Open starts the launcher activity registered above.
        assertEquals(main, confirm(screen, R.id.app_info_rel_launch_app, "Open").getComponent());
        // Update opens the store address built from ROOT_PLAY_STORE_DEVICE plus the package name.
        assertEquals(Uri.parse(AppConstants.ROOT_PLAY_STORE_DEVICE + "com.example.alpha"),
                confirm(screen, R.id.app_info_rel_check_update, "Update").getData());
        Intent settings = confirm(screen, R.id.app_info_rel_app_info_settings, "App Info");
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        assertEquals(Uri.parse("package:com.example.alpha"), settings.getData());
    }

    @Test
    public void backupCopiesTheApkAndMarksTheAppBackedUp() throws Exception {
        PackageInfo info = install("com.example.notes", "Notes", "1.2", 0);

        BackupAppsActivity screen = openFromHub(R.id.update_tools_rel_app_backup, BackupAppsActivity.class);
        RecyclerView rv = screen.findViewById(R.id.app_backup_rv_data);
        // The list loads on a worker thread; an adapter being set means it has loaded.
        waitUntil(() -> rv.getAdapter() != null);
        View backup = row(rv, R.id.row_backup_txt_app_name, "Notes").findViewById(R.id.row_backup_img_backup);
        // A visible backup icon means no saved copy exists yet for this name and version.
        assertEquals(View.VISIBLE, backup.getVisibility());

        backup.performClick();
        // The copy runs off the UI thread, and its completion dialog is the AlertDialog waited for
        // here.
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog done = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Backup Completed", ((TextView) done.findViewById(androidx.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("App Location: " + backupDir.getAbsolutePath(), ((TextView) done.findViewById(android.R.id.message)).getText().toString());
        // The saved name joins label and version with an underscore: Notes and 1.2 give
        // Notes_1.2.apk.
        File copy = new File(backupDir, "Notes_1.2.apk");
        // The copy must equal the installed APK byte for byte.
        assertTrue(Arrays.equals(Files.readAllBytes(new File(info.applicationInfo.sourceDir).toPath()), Files.readAllBytes(copy.toPath())));

        // Dismissing the dialog reloads the list with a new adapter; keeping the old one lets the
        // wait tell them apart.
        RecyclerView.Adapter<?> before = rv.getAdapter();
        done.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitUntil(() -> rv.getAdapter() != before);
        // After the reload the saved copy is found, so the backup icon is hidden.
        assertEquals(View.GONE, row(rv, R.id.row_backup_txt_app_name, "Notes").findViewById(R.id.row_backup_img_backup).getVisibility());
    }

    @Test
    public void savedApksShareThroughFileProviderAndDeleteAfterConfirm() throws Exception {
        // Robolectric installs no manifest provider: this one takes the manifest's ProviderInfo.
        Robolectric.buildContentProvider(FileProvider.class).create();
        // A 5000-byte APK is placed before the screen opens, so the list reads it on creation.
        File apk = write(new File(backupDir, "Notes_1.2.apk"), 5000);

        BackupApksActivity screen = openFromHub(R.id.update_tools_rel_backup_apps, BackupApksActivity.class);
        RecyclerView rv = screen.findViewById(R.id.backup_apks_rv_data);
        View row = row(rv, R.id.row_restore_txt_name, "Notes_1.2.apk");
        assertEquals(Formatter.formatFileSize(screen, 5000), text(row, R.id.row_restore_txt_size));
        // The no-data text stays hidden while the list has a row.
        assertEquals(View.GONE, screen.findViewById(R.id.backup_apks_txt_no_data).getVisibility());

        pickFromMenu(row, "Share");
        Intent chooser = shadowOf(screen).getNextStartedActivity();
        // The APK travels as EXTRA_STREAM inside the intent that the chooser wraps.
        Uri uri = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getParcelableExtra(Intent.EXTRA_STREAM);
        // The test expects the authority to be the package name plus ".file_provider".
        assertEquals(app.getPackageName() + ".file_provider", uri.getAuthority());
        // Querying the Uri through the provider shows it maps to the real file: its name and its
        // 5000-byte size come back.
        try (Cursor file = app.getContentResolver().query(uri, null, null, null, null)) {
            assertTrue(file.moveToFirst());
            assertEquals("Notes_1.2.apk", file.getString(file.getColumnIndex(OpenableColumns.DISPLAY_NAME)));
            assertEquals(5000, file.getLong(file.getColumnIndex(OpenableColumns.SIZE)));
        }

        pickFromMenu(row(rv, R.id.row_restore_txt_name, "Notes_1.2.apk"), "Delete");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertEquals("Delete", text(ask.findViewById(R.id.dialog_conform_txt_header)));
        // Yes deletes the file; idle then lets the list refresh.
        ask.findViewById(R.id.dialog_conform_btn_yes).performClick();
        idle();
        assertFalse(apk.exists());
        // With its only file gone, the list is empty and the no-data text shows.
        assertEquals(0, rv.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, screen.findViewById(R.id.backup_apks_txt_no_data).getVisibility());
    }

    // ---- rules ----
    @Test
    public void backupExistCheckerMatchesNameAndVersionOfTheSavedFile() throws Exception {
        // Only the saved file's name decides: Notes_1.2.apk exists, so only the model labelled
        // Notes with version 1.2 is marked.
        write(new File(backupDir, "Notes_1.2.apk"), 10);
        BackupModel saved = model("Notes", "1.2");
        BackupModel newer = model("Notes", "1.3");
        BackupModel other = model("Photos", "1.2");

        // The models are marked in place, as the checks on the same objects below show.
        AppUtils.backupExistChecker(Arrays.asList(saved, newer, other));

        assertTrue(saved.isExist());
        assertFalse(newer.isExist());
        assertFalse(other.isExist());
    }

    @Test
    public void loadBackupApkReadsLabelFromTheArchiveAndSkipsOtherFiles() throws Exception {
        // Before any file exists the result is an empty list, not null.
        assertTrue(AppUtils.loadBackupAPK(app).isEmpty());

        File apk = write(new File(backupDir, "Notes_1.2.apk"), 10);
        // A file that is not an APK, in the same folder, must not appear in the result.
        write(new File(backupDir, "readme.txt"), 10);
        PackageInfo archive = new PackageInfo();
        archive.packageName = "com.example.notes";
        archive.applicationInfo = new ApplicationInfo();
        archive.applicationInfo.packageName = "com.example.notes";
        archive.applicationInfo.nonLocalizedLabel = "Notes";
        // Tells the shadow package manager what parsing this path as an archive yields; the label
        // Notes comes from there, not from the file name.
        shadowOf(app.getPackageManager()).setPackageArchiveInfo(apk.getAbsolutePath(), archive);

        List<RestoreModel> list = AppUtils.loadBackupAPK(app);
        assertEquals(1, list.size());
        assertEquals("Notes", list.get(0).getName());
        assertEquals(apk, list.get(0).getFile());
        // An icon is expected even though the archive info sets none.
        assertNotNull(list.get(0).getIcon());
    }

    @Test
    public void cancellingTheDeleteDialogKeepsTheFile() throws Exception {
        File apk = write(new File(backupDir, "Notes_1.2.apk"), 10);
        BackupApksActivity screen = openFromHub(R.id.update_tools_rel_backup_apps, BackupApksActivity.class);
        RecyclerView rv = screen.findViewById(R.id.backup_apks_rv_data);

        pickFromMenu(row(rv, R.id.row_restore_txt_name, "Notes_1.2.apk"), "Delete");
        // No is the dialog's other button; it must leave both the file and the list unchanged.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_conform_btn_no).performClick();
        idle();

        assertTrue(apk.exists());
        assertEquals(1, rv.getAdapter().getItemCount());
    }

    @Test
    public void appInfoOfAPackageWithoutVersionNameShowsADashAndKeepsItsActions() throws Exception {
        // A null versionName is the case under test.
        install("com.example.bare", "Bare", null, 0);
        AppInfoActivity screen = openAppInfo("Bare");

        // A missing version shows as a dash after the label.
        assertEquals("Version:-", text(screen, R.id.app_info_txt_app_version));
        assertEquals("com.example.bare", text(screen, R.id.app_info_txt_app_package));
        Intent settings = confirm(screen, R.id.app_info_rel_app_info_settings, "App Info");
        // The settings action still builds its package Uri.
        assertEquals(Uri.parse("package:com.example.bare"), settings.getData());
    }

    @Test
    public void backupThatCannotBeWrittenReportsFailure() throws Exception {
        PackageInfo info = install("com.example.notes", "Notes", "1.2", 0);
        // The app's APK can no longer be read, so its copy fails.
        assertTrue(new File(info.applicationInfo.sourceDir).delete());

        BackupAppsActivity screen = openFromHub(R.id.update_tools_rel_app_backup, BackupAppsActivity.class);
        RecyclerView rv = screen.findViewById(R.id.app_backup_rv_data);
        waitUntil(() -> rv.getAdapter() != null);
        row(rv, R.id.row_backup_txt_app_name, "Notes").findViewById(R.id.row_backup_img_backup).performClick();
        // Failure is reported by a toast, which is waited for because the copy runs off the UI
        // thread.
        waitUntil(() -> "App backup failed!".equals(ShadowToast.getTextOfLatestToast()));
        // No completion dialog appears when the copy fails.
        assertFalse(ShadowDialog.getLatestDialog() instanceof AlertDialog);
    }

    // ---- helpers ----

    private PackageInfo install(String pkg, String label, String version, int flags) throws Exception {
        // The fake APK lives in the cache folder; 3000 bytes is the size the app info test
        // expects.
        File apk = write(new File(app.getCacheDir(), pkg + ".apk"), 3000);
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.versionName = version;
        // Fixed install and update times in milliseconds keep the date checks stable.
        info.firstInstallTime = 1_600_000_000_000L;
        info.lastUpdateTime = 1_700_000_000_000L;
        info.requestedPermissions = new String[]{"android.permission.CAMERA"};
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        // ApplicationInfo.FLAG_SYSTEM makes a system package, and 0 makes a user one.
        info.applicationInfo.flags = flags;
        info.applicationInfo.targetSdkVersion = 33;
        // Both source paths point at the fake file, so reading either one finds the same bytes.
        info.applicationInfo.sourceDir = apk.getAbsolutePath();
        info.applicationInfo.publicSourceDir = apk.getAbsolutePath();
        // installPackage makes the package visible to the app's PackageManager queries.
        shadowOf(app.getPackageManager()).installPackage(info);
        return info;
    }

    private static File write(File file, int size) throws Exception {
        // Missing parent folders, such as the backup folder, are created first.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            byte[] data = new byte[size];
            for (int i = 0; i < size; i++) {
                // A repeating 0 to 255 pattern, wrapping through the byte cast, so copies can be
                // checked byte for byte.
                data[i] = (byte) i;
            }
            out.write(data);
        }
        return file;
    }

    private static BackupModel model(String name, String version) {
        // Only name and version are set, the two parts of a saved file name.
        BackupModel model = new BackupModel();
        model.setApp_name(name);
        model.setVersion_name(version);
        return model;
    }

    /** Starts the hub, taps one of its rows and starts the screen that the tap asked for. */
    private <T extends Activity> T openFromHub(int rowId, Class<T> screen) {
        AppToolsActivity hub = Robolectric.buildActivity(AppToolsActivity.class).setup().get();
        hub.findViewById(rowId).performClick();
        return open(hub, screen);
    }

    /** Taps the app's row in the installed list and starts App info for it. */
    private AppInfoActivity openAppInfo(String label) throws Exception {
        DeviceAppsActivity list = openFromHub(R.id.update_tools_rel_all_apps, DeviceAppsActivity.class);
        waitUntil(() -> list.findViewById(R.id.device_apps_lin_category).getVisibility() == View.VISIBLE);
        row(list.findViewById(R.id.device_apps_rv_installed), R.id.app_row_txt_app_name, label).performClick();
        return open(list, AppInfoActivity.class);
    }

    private <T extends Activity> T open(Activity from, Class<T> screen) {
        // The intent the previous screen started; building the next activity from it carries its
        // extras over.
        Intent next = shadowOf(from).getNextStartedActivity();
        // Fails the test when the tap opened some other screen.
        assertEquals(screen.getName(), next.getComponent().getClassName());
        T activity = Robolectric.buildActivity(screen, next).setup().get();
        idle();
        return activity;
    }

    /** Taps an action row of App info, checks its confirm dialog, accepts it and returns the intent. */
    private Intent confirm(Activity screen, int rowId, String header) {
        screen.findViewById(rowId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(header, text(dialog.findViewById(R.id.dialog_conform_txt_header)));
        dialog.findViewById(R.id.dialog_conform_btn_yes).performClick();
        return shadowOf(screen).getNextStartedActivity();
    }

    /** Opens the row's popup menu and taps the item with that title. */
    private void pickFromMenu(View row, String title) {
        row.findViewById(R.id.row_restore_img_menu).performClick();
        idle();
        // Popup menus show as a PopupWindow whose content holds a ListView of MenuItems.
        ListView menu = find(shadowOf(app).getLatestPopupWindow().getContentView(), ListView.class);
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Titles are CharSequences, so contentEquals compares their text whatever their type.
            if (title.contentEquals(((android.view.MenuItem) menu.getAdapter().getItem(i)).getTitle())) {
                // The view argument is null; the position alone selects the item.
                menu.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        throw new AssertionError("no menu item " + title);
    }

    private static <V> V find(View view, Class<V> type) {
        // Depth-first: the view itself is checked before its children.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        // Null when nothing in the tree has the type.
        return null;
    }

    private static void layout(Activity activity) {
        View root = activity.getWindow().getDecorView();
        // Exactly 1080 by 20000, so the whole screen is laid out at once.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 20000);
    }

    /** Lays the list out tall enough to bind every row and returns the row whose text matches. */
    private static View row(RecyclerView rv, int textId, String value) {
        for (View child : rows(rv)) {
            if (value.equals(text(child, textId))) {
                return child;
            }
        }
        throw new AssertionError("no row " + value + " in " + texts(rv, textId));
    }

    private static List<String> texts(RecyclerView rv, int textId) {
        List<String> result = new ArrayList<>();
        for (View child : rows(rv)) {
            result.add(text(child, textId));
        }
        return result;
    }

    private static List<View> rows(RecyclerView rv) {
        // Measuring 20000 pixels high makes the RecyclerView bind every row these tests create;
        // rows beyond that height would not become children.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 20000);
        List<View> result = new ArrayList<>();
        // Only attached children are returned, in on-screen order.
        for (int i = 0; i < rv.getChildCount(); i++) {
            result.add(rv.getChildAt(i));
        }
        return result;
    }

    private static String text(Activity activity, int id) {
        return text(activity.findViewById(id));
    }

    private static String text(View parent, int id) {
        return text(parent.findViewById(id));
    }

    private static String text(View view) {
        // Throws ClassCastException when the view is not a TextView, and NullPointerException when
        // the id is absent.
        return ((TextView) view).getText().toString();
    }

    private static void idle() {
        // Runs every task already due on the paused main looper without moving its clock.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds; the screens load on worker threads. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // Ten seconds of wall-clock time, not looper time.
        long end = System.currentTimeMillis() + 10_000;
        while (true) {
            // Advances the looper clock by 50 ms, so delayed posts and animations also make
            // progress.
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(50));
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            // A short real sleep gives worker threads time to post their results.
            Thread.sleep(10);
        }
    }
}
