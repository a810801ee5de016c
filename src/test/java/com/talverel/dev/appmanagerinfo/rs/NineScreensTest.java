/*
 * Opens each System Tools screen by clicking its row on a real SystemToolsActivity and replaying
 * the intent that click sent, then checks the screen's text against values the test either planted
 * through Robolectric shadows (memory info, StatFs, camera characteristics, the Bluetooth adapter,
 * package features) or read itself from Build, system properties and /proc/cpuinfo. Every screen
 * is reached through open, so each check also proves that the row targets the right activity. The
 * last test calls the static helpers ParseCpuInfo and GetCoreDetails directly, with a string and a
 * throwaway cpu directory tree, so their edge cases do not depend on the host machine's files.
 */
package com.talverel.dev.appmanagerinfo.rs;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.text.format.Formatter;
import android.util.Size;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talverel.dev.appmanagerinfo.rs.classes.CPUHistoryDetails;
import com.talverel.dev.appmanagerinfo.rs.classes.ProcessorDetails;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.StringReader;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;

/**
 * The nine System Tools rows whose screens read the device (Build, System, StatFs, cpufreq,
 * /proc/cpuinfo, the display, CameraManager, Bluetooth, system features).
 */
@RunWith(RobolectricTestRunner.class)
public class NineScreensTest {

    /**
     * A fresh directory for each test, removed afterwards; the cpufreq test builds its fake
     * per-core tree inside it.
     */
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final Application app = RuntimeEnvironment.getApplication();

    /** Clicks the row on the real System Tools screen and starts the intent it sent. */
    private <T extends Activity> ActivityController<T> open(int rowId, Class<T> screen) {
        // setup() drives create, start and resume, so the rows have their click listeners before
        // the click.
        SystemToolsActivity tools = Robolectric.buildActivity(SystemToolsActivity.class).setup().get();
        tools.findViewById(rowId).performClick();
        // getNextStartedActivity also removes the intent from the queue, so the next open sees
        // only its own click.
        Intent started = shadowOf(tools).getNextStartedActivity();
        // Fails at once if the row points at some other screen, instead of failing later on a
        // missing view.
        assertEquals(screen.getName(), started.getComponent().getClassName());
        // Building from the started intent keeps any extras the row put on it.
        return Robolectric.buildActivity(screen, started).setup();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static View row(Activity activity, int recyclerId, int position) {
        RecyclerView rv = activity.findViewById(recyclerId);
        // findViewHolderForAdapterPosition returns null for a row that is not laid out, so a
        // position off screen ends in a NullPointerException here.
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    @Test
    public void deviceSystemStorageAndScreenRowsShowTheDevicesOwnValues() {
        Activity device = open(R.id.hw_tools_lin_device_info, DeviceInfoActivity.class).get();
        assertEquals(Build.MODEL, text(device, R.id.device_info_txt_model));
        assertEquals(Build.MANUFACTURER, text(device, R.id.device_info_txt_manufacturer));
        assertEquals(Build.HARDWARE, text(device, R.id.device_info_txt_hardware));
        assertEquals(app.getString(R.string.lbl_header_device_info), text(device, R.id.toolbar_title));

        Activity system = open(R.id.hw_tools_lin_system_info, SystemInfoActivity.class).get();
        assertEquals(System.getProperty("os.version"), text(system, R.id.system_info_txt_kernel));
        assertEquals(Environment.getRootDirectory().getAbsolutePath(), text(system, R.id.system_info_txt_root_dir));

        ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
        // 4L << 30 is 4 GiB of total memory and 1L << 30 is 1 GiB available, so the used value
        // checked below is 4 − 1 = 3 GiB.
        memoryInfo.totalMem = 4L << 30;
        memoryInfo.availMem = 1L << 30;
        shadowOf(app.getSystemService(ActivityManager.class)).setMemoryInfo(memoryInfo);
        // The arguments are block count 1000, free blocks 400 and available blocks 300. The
        // assertions show the screen reports the 300 available blocks as free and 1000 − 300 = 700
        // as used, and ignores the 400.
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 1000, 400, 300);
        // With external storage marked removed, the external total falls back to the unavailable
        // label.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        Activity storage = open(R.id.hw_tools_lin_storage_info, StorageMemoryInfoActivity.class).get();
        assertEquals(Formatter.formatFileSize(app, 4L << 30), text(storage, R.id.storage_info_txt_total_ram));
        assertEquals(Formatter.formatFileSize(app, 3L << 30), text(storage, R.id.storage_info_txt_used_ram));
        long block = ShadowStatFs.BLOCK_SIZE;
        assertEquals(Formatter.formatFileSize(app, 1000 * block), text(storage, R.id.storage_info_txt_internal_total));
        assertEquals(Formatter.formatFileSize(app, 300 * block), text(storage, R.id.storage_info_txt_internal_free));
        assertEquals(Formatter.formatFileSize(app, 700 * block), text(storage, R.id.storage_info_txt_internal_used));
        assertEquals(app.getString(R.string.lbl_unavailable), text(storage, R.id.storage_info_txt_external_total));

        // Set before the screen opens, so the new activity gets a landscape, xxhdpi configuration;
        // xxhdpi means density 3.0, which is 480 dpi.
        RuntimeEnvironment.setQualifiers("w360dp-h640dp-land-xxhdpi");
        Activity screen = open(R.id.hw_tools_lin_screen_info, ScreenInfoActivity.class).get();
        android.util.DisplayMetrics metrics = new android.util.DisplayMetrics();
        // The resolution is compared with the real metrics of the display rather than with fixed
        // numbers, because Robolectric derives the pixel size from the dp qualifiers.
        screen.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        assertEquals(metrics.widthPixels + " x " + metrics.heightPixels + " pixels", text(screen, R.id.screen_info_txt_resolution));
        assertEquals("3.0 (XXHDPI)", text(screen, R.id.screen_info_txt_density));
        assertEquals("480" + app.getString(R.string.lbl_dpi), text(screen, R.id.screen_info_txt_dpi));
        assertEquals("Landscape", text(screen, R.id.screen_info_txt_orientation));
    }

    @Test
    public void cpuRowsRefreshWhileOpenAndProcessorRowsShowCpuinfo() throws Exception {
        ActivityController<CPUInfoActivity> controller = open(R.id.hw_tools_lin_cpu_info, CPUInfoActivity.class);
        CPUInfoActivity cpu = controller.get();
        // The list holds one row per processor the JVM reports, so the count follows the host
        // machine.
        int cores = Runtime.getRuntime().availableProcessors();
        assertEquals(cores, ((RecyclerView) cpu.findViewById(R.id.cpu_info_rv_data)).getAdapter().getItemCount());
        View core0 = row(cpu, R.id.cpu_info_rv_data, 0);
        assertEquals("Core 0", text(core0, R.id.row_cpu_txt_core_no));
        // Whether cpufreq exists depends on the host, so the check accepts either a MHz reading or
        // the unavailable label.
        boolean readable = new File("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq").canRead();
        String frequency = text(core0, R.id.row_cpu_txt_frequency);
        assertTrue(frequency, readable ? frequency.endsWith(" MHz") : frequency.equals(app.getString(R.string.lbl_unavailable)));

        // Each refresh stores a new CPUHistoryDetails object, so object identity shows whether a
        // re-read took place.
        CPUHistoryDetails before = cpu.array_cpu.get(0);
        // Moving the paused main looper forward by one REFRESH_INTERVAL runs the refresh that the
        // screen scheduled.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(CPUInfoActivity.REFRESH_INTERVAL));
        assertNotSame("re-read after a second", before, cpu.array_cpu.get(0));
        // Pausing stops the repeated refresh; three further intervals with no new object prove no
        // refresh is still scheduled.
        controller.pause();
        CPUHistoryDetails paused = cpu.array_cpu.get(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3 * CPUInfoActivity.REFRESH_INTERVAL));
        assertSame("no refresh once paused", paused, cpu.array_cpu.get(0));

        Activity processor = open(R.id.hw_tools_lin_processor_info, ProcessorInfoActivity.class).get();
        String first_line;
        // Reads the host's own /proc/cpuinfo, so the expected first row matches whatever that
        // machine reports.
        try (BufferedReader reader = new BufferedReader(new FileReader("/proc/cpuinfo"))) {
            first_line = reader.readLine();
        }
        View first = row(processor, R.id.processor_info_rv_data, 0);
        // The row name is the text before the first colon, trimmed, and the value is everything
        // after that colon.
        assertEquals(first_line.substring(0, first_line.indexOf(':')).trim(), text(first, R.id.row_processor_txt_name));
        assertEquals(first_line.substring(first_line.indexOf(':') + 1).trim(), text(first, R.id.row_processor_txt_value));
        assertEquals(View.GONE, processor.findViewById(R.id.processor_info_txt_no_data).getVisibility());
    }

    @Test
    public void cameraBluetoothAndFeatureRowsShowWhatTheDeviceHas() {
        CameraCharacteristics back = ShadowCameraCharacteristics.newCameraCharacteristics();
        ShadowCameraCharacteristics shadow_back = shadowOf(back);
        shadow_back.set(CameraCharacteristics.LENS_FACING, CameraCharacteristics.LENS_FACING_BACK);
        // 4000 × 3000 = 12,000,000 pixels, which the screen shows as "12.0 MP".
        shadow_back.set(CameraCharacteristics.SENSOR_INFO_PIXEL_ARRAY_SIZE, new Size(4000, 3000));
        shadow_back.set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        // The focal lengths are printed with two decimals, so 6f becomes "6.00 mm".
        shadow_back.set(CameraCharacteristics.LENS_INFO_AVAILABLE_FOCAL_LENGTHS, new float[]{4.38f, 6f});
        CameraManager cameraManager = app.getSystemService(CameraManager.class);
        shadowOf(cameraManager).addCamera("0", back);
        Activity camera = open(R.id.hw_tools_lin_camera_info, CameraInfoActivity.class).get();
        View camera0 = row(camera, R.id.camera_info_rv_data, 0);
        assertEquals("Camera 0", text(camera0, R.id.row_camera_name));
        assertEquals("Facing: Back\nResolution: 4000 x 3000 (12.0 MP)\nFlash: Available\nFocal Lengths: 4.38 mm, 6.00 mm",
                text(camera0, R.id.row_camera_info));
        // With no cameras left, a fresh open shows the no-data text instead of a list.
        shadowOf(cameraManager).removeCamera("0");
        camera = open(R.id.hw_tools_lin_camera_info, CameraInfoActivity.class).get();
        assertEquals(View.VISIBLE, camera.findViewById(R.id.camera_info_txt_no_data).getVisibility());

        // Bluetooth: asked first, shown after the answer; denied keeps name, address, pairs unavailable.
        BluetoothAdapter adapter = app.getSystemService(BluetoothManager.class).getAdapter();
        adapter.setName("Test Phone");
        ShadowBluetoothAdapter shadow_adapter = shadowOf(adapter);
        shadow_adapter.setAddress("00:11:22:33:44:55");
        shadow_adapter.setState(BluetoothAdapter.STATE_ON);
        shadow_adapter.setBondedDevices(new HashSet<>(Arrays.asList(
                ShadowBluetoothDevice.newInstance("AA:BB:CC:DD:EE:01"), ShadowBluetoothDevice.newInstance("AA:BB:CC:DD:EE:02"))));
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true);

        // With the permissions denied, the screen must ask for them itself, as the next assertion
        // shows.
        shadowOf(app).denyPermissions(SystemToolsActivity.BLUETOOTH_PERMISSIONS_S);
        BluetoothInfoActivity denied = open(R.id.hw_tools_lin_bluetooth_info, BluetoothInfoActivity.class).get();
        assertArrayEquals(SystemToolsActivity.BLUETOOTH_PERMISSIONS_S, shadowOf(denied).getLastRequestedPermission().requestedPermissions);
        // Robolectric does not answer a permission request, so the test hands the denial straight
        // to the callback.
        denied.onRequestPermissionsResult(BluetoothInfoActivity.BLUETOOTH_PERMISSION_REQUEST, SystemToolsActivity.BLUETOOTH_PERMISSIONS_S,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.lbl_unavailable), text(denied, R.id.bluetooth_info_txt_name));
        // The adapter state is still shown after the denial, while the name falls back to
        // unavailable.
        assertEquals("On", text(denied, R.id.bluetooth_info_txt_state));

        // With the permissions granted, no answer needs to be delivered: the values show as soon
        // as the screen opens.
        shadowOf(app).grantPermissions(SystemToolsActivity.BLUETOOTH_PERMISSIONS_S);
        Activity bluetooth = open(R.id.hw_tools_lin_bluetooth_info, BluetoothInfoActivity.class).get();
        assertEquals("Test Phone", text(bluetooth, R.id.bluetooth_info_txt_name));
        assertEquals("00:11:22:33:44:55", text(bluetooth, R.id.bluetooth_info_txt_address));
        assertEquals("On", text(bluetooth, R.id.bluetooth_info_txt_state));
        assertEquals("Supported", text(bluetooth, R.id.bluetooth_info_txt_le));
        // The two bonded devices set above give the count "2".
        assertEquals("2", text(bluetooth, R.id.bluetooth_info_txt_bonded));

        // With Bluetooth unsupported, the screen shows only the no-data text and hides the details
        // block.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        bluetooth = open(R.id.hw_tools_lin_bluetooth_info, BluetoothInfoActivity.class).get();
        assertEquals(View.VISIBLE, bluetooth.findViewById(R.id.bluetooth_info_txt_no_data).getVisibility());
        assertEquals(View.GONE, bluetooth.findViewById(R.id.bluetooth_info_lin_details).getVisibility());

        // Features: the first two names of the list, one present, one not.
        shadowOf(app.getPackageManager()).setSystemFeature(DeviceFeaturesActivity.FEATURE_NAMES[0], true);
        shadowOf(app.getPackageManager()).setSystemFeature(DeviceFeaturesActivity.FEATURE_NAMES[1], false);
        Activity features = open(R.id.hw_tools_lin_features, DeviceFeaturesActivity.class).get();
        assertEquals(DeviceFeaturesActivity.FEATURE_NAMES.length,
                ((RecyclerView) features.findViewById(R.id.device_features_rv_data)).getAdapter().getItemCount());
        View feature0 = row(features, R.id.device_features_rv_data, 0);
        // The first entry of FEATURE_NAMES is expected to be FEATURE_APP_WIDGETS, the feature set
        // present above.
        assertEquals(PackageManager.FEATURE_APP_WIDGETS, text(feature0, R.id.row_feature_txt_name));
        assertEquals("Available", text(feature0, R.id.row_feature_txt_status));
        TextView status1 = row(features, R.id.device_features_rv_data, 1).findViewById(R.id.row_feature_txt_status);
        assertEquals("Not Supported", status1.getText().toString());
        // A missing feature is shown in the red colour resource as well as with the "Not
        // Supported" text.
        assertEquals(app.getResources().getColor(R.color.material_red), status1.getCurrentTextColor());
    }

    @Test
    public void cpuinfoParsingAndUnreadableCpufreq() throws Exception {
        ArrayList<ProcessorDetails> pairs = ProcessorInfoActivity.ParseCpuInfo(new BufferedReader(new StringReader(
                "processor\t: 0\nmodel name\t: Chip: rev 2\n\npower management:\nno colon here\n : orphan value\n")));
        assertEquals(3, pairs.size());
        assertEquals("model name", pairs.get(1).processor_name);
        assertEquals("Chip: rev 2", pairs.get(1).processor_value);
        assertEquals("power management", pairs.get(2).processor_name);
        assertEquals("", pairs.get(2).processor_value);

        // GetCoreDetails takes this directory where the real sysfs cpu directory would be, and
        // reads cpuN/cpufreq/scaling_cur_freq and cpuinfo_max_freq under it.
        File cpu = temp.newFolder("cpu");
        write(new File(cpu, "cpu0/cpufreq/scaling_cur_freq"), "1200000\n");
        write(new File(cpu, "cpu0/cpufreq/cpuinfo_max_freq"), "2400000\n");
        write(new File(cpu, "cpu2/cpufreq/scaling_cur_freq"), "n/a\n");
        write(new File(cpu, "cpu2/cpufreq/cpuinfo_max_freq"), "2400000\n");
        String unavailable = app.getString(R.string.lbl_unavailable);

        CPUHistoryDetails core0 = CPUInfoActivity.GetCoreDetails(app, cpu, 0);
        assertEquals("1200 MHz", core0.cpu_frequency);
        assertEquals("2400 MHz", core0.cpu_max_frequency);
        // The frequencies are in kHz: 1200000 gives 1200 MHz and 2400000 gives 2400 MHz, and
        // cpu_vector is the current frequency as a percentage of the maximum, 1200 / 2400 × 100 =
        // 50.
        assertEquals(50, core0.cpu_vector);

        // cpu1 has no files at all, so both frequencies fall back to unavailable and the
        // percentage to 0.
        CPUHistoryDetails offline = CPUInfoActivity.GetCoreDetails(app, cpu, 1);
        assertEquals("Core 1", offline.cpu_core_number);
        assertEquals(unavailable, offline.cpu_frequency);
        assertEquals(unavailable, offline.cpu_max_frequency);
        assertEquals(0, offline.cpu_vector);

        // cpu2's current value "n/a" does not parse, so that value alone falls back to
        // unavailable. The maximum is still read, and the percentage is 0.
        CPUHistoryDetails garbled = CPUInfoActivity.GetCoreDetails(app, cpu, 2);
        assertEquals(unavailable, garbled.cpu_frequency);
        assertEquals("2400 MHz", garbled.cpu_max_frequency);
        assertEquals(0, garbled.cpu_vector);
    }

    private static void write(File file, String content) throws Exception {
        // Creates the cpuN/cpufreq parent directories that the nested paths above need.
        file.getParentFile().mkdirs();
        try (FileWriter writer = new FileWriter(file)) {
            writer.write(content);
        }
    }
}
