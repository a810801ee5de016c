/*
 * Checks each System Tools and hardware info screen against device values set up through
 * Robolectric shadows. Every test starts from a real SystemToolsActivity, clicks a row, takes the
 * intent that row started and builds the target activity from it, so navigation and screen content
 * are checked together. Lists filled on a worker thread are awaited with waitUntil, which sleeps
 * and idles the main looper until an adapter appears. loadedList then lays the list out at a fixed
 * size so its rows can be read. Most shadow state is set before a screen is opened; the battery
 * and traffic tests change it afterwards to check that an open screen follows the device, and that
 * a destroyed one stops.
 */
package com.talverel.dev.appmanagerinfo.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ConfigurationInfo;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageInfo;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.media.MediaFormat;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.BatteryManager;
import android.os.Build;
import android.os.Looper;
import android.telephony.CellInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.github.lzyzsd.circleprogress.ArcProgress;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.CellInfoGsmBuilder;
import org.robolectric.shadows.CellInfoLteBuilder;
import org.robolectric.shadows.CellInfoWcdmaBuilder;
import org.robolectric.shadows.CellSignalStrengthGsmBuilder;
import org.robolectric.shadows.CellSignalStrengthLteBuilder;
import org.robolectric.shadows.CellSignalStrengthWcdmaBuilder;
import org.robolectric.shadows.MediaCodecInfoBuilder;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaCodecList;
import org.robolectric.shadows.ShadowNetworkCapabilities;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTrafficStats;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;
import java.util.function.BooleanSupplier;

/**
 * The System Tools rows from Android OS info to the sensors list, opened through the hub and
 * shown with the values that the shadows give the device.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemToolsTest {

    /**
     * The shared application supplies the package, connectivity, wifi, sensor, battery and
     * telephony services whose shadows the tests configure.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** Clicks the row on the real System Tools screen and starts the screen it asked for. */
    private <T extends Activity> T open(int rowId, Class<T> screen) {
        // A fresh hub is built on every call. If a row is wired to the wrong screen, the
        // class-name check in start fails.
        SystemToolsActivity tools = Robolectric.buildActivity(SystemToolsActivity.class).setup().get();
        tools.findViewById(rowId).performClick();
        return start(tools, screen);
    }

    private static <T extends Activity> T start(Activity from, Class<T> screen) {
        // getNextStartedActivity removes the intent from the queue. The screen is built with that
        // same intent, so any extras the caller added reach it.
        Intent started = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), started.getComponent().getClassName());
        return Robolectric.buildActivity(screen, started).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** The lists are built on BackgroundTask's worker thread and handed to the main looper. */
    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // Polls at most 500 times with a 10 ms sleep, about five seconds in all, and idles the
        // main looper each round so results posted by the worker run. The final assert fails the
        // test if the condition never became true.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    private static RecyclerView loadedList(Activity activity, int id) throws InterruptedException {
        RecyclerView rv = activity.findViewById(id);
        waitUntil(() -> rv.getAdapter() != null);
        // A RecyclerView creates view holders only during layout, so it must be measured and laid
        // out before findViewHolderForAdapterPosition can return rows. The fixed 1080 by 1920 size
        // must be tall enough for every row a test reads.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    private static String rowText(RecyclerView rv, int position, int id) {
        // Reads a TextView inside the row at the given adapter position; this works only for rows
        // inside the area loadedList laid out.
        return ((TextView) rv.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    private void confirmDialogStarts(Activity activity, int rowId) {
        // The caller reads the intent that the yes button started once this returns.
        activity.findViewById(rowId).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.dialog_conform_btn_yes).performClick();
    }

    /**
     * The GL value packs the major version in its upper 16 bits and the minor in its lower bits,
     * so 0x00030002 must show as 3.2. The installed services package with versionName 24.1.0
     * supplies the Play services row. The name VANILLA_ICE_CREAM and API level 35 tie this test to
     * the SDK level the runner uses. History opens AndroidHistoryActivity directly, while the
     * three check rows each pass through a confirm dialog before starting the store page, the
     * system webview link or the system update settings.
     */
    @Test
    public void c1_androidOsInfoShowsTheBuildAndItsRowsOpenHistoryStorePagesAndUpdateSettings() {
        ConfigurationInfo gl = new ConfigurationInfo();
        gl.reqGlEsVersion = 0x00030002;
        shadowOf(app.getSystemService(ActivityManager.class)).setDeviceConfigurationInfo(gl);
        PackageInfo gms = new PackageInfo();
        gms.packageName = "com.google.android.gms";
        gms.versionName = "24.1.0";
        shadowOf(app.getPackageManager()).installPackage(gms);

        AndroidOSInfoActivity os = open(R.id.sw_tools_lin_android_info, AndroidOSInfoActivity.class);
        assertEquals("VANILLA_ICE_CREAM", text(os, R.id.os_info_txt_version_name));
        assertEquals(Build.VERSION.RELEASE, text(os, R.id.os_info_txt_android_version));
        assertEquals("35", text(os, R.id.os_info_txt_api_level));
        assertEquals(Build.ID, text(os, R.id.os_info_txt_build_id));
        assertEquals(Build.VERSION.SECURITY_PATCH, text(os, R.id.os_info_txt_security_patch));
        assertEquals("24.1.0", text(os, R.id.os_info_txt_google_play_service));
        assertEquals(Locale.getDefault().getDisplayCountry(), text(os, R.id.os_info_txt_country));
        assertEquals(Locale.getDefault().getDisplayLanguage(), text(os, R.id.os_info_txt_language));
        assertEquals(TimeZone.getDefault().getID(), text(os, R.id.os_info_txt_time_zone));
        assertEquals("3.2", text(os, R.id.os_info_txt_open_gl_es_version));

        os.findViewById(R.id.os_info_rel_version_history).performClick();
        assertEquals(AndroidHistoryActivity.class.getName(),
                shadowOf(os).getNextStartedActivity().getComponent().getClassName());

        confirmDialogStarts(os, R.id.os_info_rel_check_gplay_service);
        Intent store = shadowOf(os).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=com.google.android.gms", store.getDataString());

        confirmDialogStarts(os, R.id.os_info_rel_check_system_webview);
        assertEquals(AppConstants.system_web_view_url, shadowOf(os).getNextStartedActivity().getDataString());

        confirmDialogStarts(os, R.id.os_info_rel_check_system_update);
        assertEquals("android.settings.SYSTEM_UPDATE_SETTINGS", shadowOf(os).getNextStartedActivity().getAction());
    }

    /**
     * The list needs one row per android_names entry, newest first. Row 0 shows the last array
     * entry with API level 36, and row 1 shows Android 15 with its version number and release
     * date.
     */
    @Test
    public void c2_versionHistoryListsEveryReleaseNewestFirst() throws Exception {
        AndroidOSInfoActivity os = open(R.id.sw_tools_lin_android_info, AndroidOSInfoActivity.class);
        os.findViewById(R.id.os_info_rel_version_history).performClick();
        AndroidHistoryActivity history = start(os, AndroidHistoryActivity.class);

        RecyclerView rv = loadedList(history, R.id.android_history_rv_data);
        String[] names = app.getResources().getStringArray(R.array.android_names);
        assertEquals(names.length, rv.getAdapter().getItemCount());
        assertEquals(names[names.length - 1], rowText(rv, 0, R.id.row_android_history_txt_name));
        assertEquals("36", rowText(rv, 0, R.id.row_android_history_txt_api_level));
        assertEquals("Android 15", rowText(rv, 1, R.id.row_android_history_txt_name));
        assertEquals("15", rowText(rv, 1, R.id.row_android_history_txt_version_no));
        assertEquals("September 3, 2024", rowText(rv, 1, R.id.row_android_history_txt_release_date));
    }

    /**
     * Registering the wifi feature lets the test split the features text on newlines and look for
     * it. The Java line is the VM name and the VM version, each trimmed and joined by one space.
     * The SQLite version only has to start with three dot-separated numbers. The density text is
     * the dpi value followed by its bucket name, which is MDPI for this test display.
     */
    @Test
    public void c3_infoForDeveloperShowsFingerprintAbisVmSqliteDensityAndFeatures() {
        FeatureInfo wifiFeature = new FeatureInfo();
        wifiFeature.name = "android.hardware.wifi";
        shadowOf(app.getPackageManager()).addSystemAvailableFeature(wifiFeature);
        InfoForDeveloperActivity dev = open(R.id.sw_tools_lin_info_for_developer, InfoForDeveloperActivity.class);

        assertEquals(Build.FINGERPRINT, text(dev, R.id.developer_info_txt_fingerprint));
        assertEquals(String.join(", ", Build.SUPPORTED_64_BIT_ABIS), text(dev, R.id.developer_info_txt_64bit_abi));
        assertEquals(System.getProperty("java.vm.name").trim() + " " + System.getProperty("java.vm.version").trim(),
                text(dev, R.id.developer_info_txt_java_details));
        assertTrue(text(dev, R.id.developer_info_txt_sqlite_version).matches("\\d+\\.\\d+\\.\\d+.*"));
        int dpi = app.getResources().getDisplayMetrics().densityDpi;
        assertEquals(dpi + " dpi (MDPI)", text(dev, R.id.developer_info_txt_screen_density));
        assertTrue(Arrays.asList(text(dev, R.id.developer_info_txt_features).split("\n")).contains("android.hardware.wifi"));
    }

    /**
     * The list needs one row per directory_names entry, with Root and path "/" first; its rows are
     * read through the codec row's view IDs.
     */
    @Test
    public void c4_directoryInfoListsTheDirectoriesWithTheirPaths() throws Exception {
        DirectoryInfoActivity dirs = open(R.id.sw_tools_lin_directory_info, DirectoryInfoActivity.class);

        RecyclerView rv = loadedList(dirs, R.id.directory_info_rv_data);
        String[] names = app.getResources().getStringArray(R.array.directory_names);
        assertEquals(names.length, rv.getAdapter().getItemCount());
        assertEquals("Root", rowText(rv, 0, R.id.row_codec_txt_name));
        assertEquals("/", rowText(rv, 0, R.id.row_codec_txt_type));
    }

    /**
     * Builds a codec with one audio capability for the given MIME type at 44100 Hz with 2
     * channels. The encoder flag is set on both the codec and its capabilities so the two agree.
     */
    private static MediaCodecInfo codec(String name, boolean encoder, String mime) {
        MediaFormat format = MediaFormat.createAudioFormat(mime, 44100, 2);
        return MediaCodecInfoBuilder.newBuilder().setName(name).setIsEncoder(encoder)
                .setCapabilities(MediaCodecInfoBuilder.CodecCapabilitiesBuilder.newBuilder()
                        .setMediaFormat(format).setIsEncoder(encoder).build())
                .build();
    }

    /**
     * With one decoder and one encoder registered, the default tab must list only the decoder. The
     * encoder tab click is followed by a looper idle and a second loadedList call, because the new
     * rows must be laid out again before they can be read.
     */
    @Test
    public void c5_codecsListsTheDecodersAndTheEncoderTabTheEncoders() throws Exception {
        ShadowMediaCodecList.addCodec(codec("c2.android.aac.decoder", false, MediaFormat.MIMETYPE_AUDIO_AAC));
        ShadowMediaCodecList.addCodec(codec("c2.android.opus.encoder", true, MediaFormat.MIMETYPE_AUDIO_OPUS));
        CodecInfoActivity codecs = open(R.id.sw_tools_lin_codecs, CodecInfoActivity.class);

        RecyclerView rv = loadedList(codecs, R.id.codec_info_rv_data);
        assertEquals(1, rv.getAdapter().getItemCount());
        assertEquals("c2.android.aac.decoder", rowText(rv, 0, R.id.row_codec_txt_name));
        assertEquals(MediaFormat.MIMETYPE_AUDIO_AAC, rowText(rv, 0, R.id.row_codec_txt_type));

        codecs.findViewById(R.id.codec_info_cat_encoder).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        rv = loadedList(codecs, R.id.codec_info_rv_data);
        assertEquals("c2.android.opus.encoder", rowText(rv, 0, R.id.row_codec_txt_name));
        assertEquals(MediaFormat.MIMETYPE_AUDIO_OPUS, rowText(rv, 0, R.id.row_codec_txt_type));
    }

    @Test
    public void codecTabPickedDuringTheScanShowsItsListWhenTheScanEnds() throws Exception {
        ShadowMediaCodecList.addCodec(codec("c2.android.aac.decoder", false, MediaFormat.MIMETYPE_AUDIO_AAC));
        ShadowMediaCodecList.addCodec(codec("c2.android.opus.encoder", true, MediaFormat.MIMETYPE_AUDIO_OPUS));
        CodecInfoActivity codecs;
        // Holding the codec list's own lock keeps the scan waiting until the encoder tab is tapped.
        synchronized (ReflectionHelpers.getStaticField(MediaCodecList.class, "sInitLock")) {
            codecs = open(R.id.sw_tools_lin_codecs, CodecInfoActivity.class);
            codecs.findViewById(R.id.codec_info_cat_encoder).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // No adapter yet: nothing is shown while the scan is still blocked, even though a tab
            // has already been chosen.
            assertEquals(null, ((RecyclerView) codecs.findViewById(R.id.codec_info_rv_data)).getAdapter());
        }
        // Leaving the block frees the lock so the scan can finish. The list that then appears must
        // follow the encoder tab picked during the scan, not the default decoder tab.
        RecyclerView rv = loadedList(codecs, R.id.codec_info_rv_data);
        assertEquals("c2.android.opus.encoder", rowText(rv, 0, R.id.row_codec_txt_name));
    }

    /**
     * The Android panel starts visible and the Java panel hidden, and the tab click swaps them.
     * The Java text lists each property as its name, a colon and a space, then its value and a
     * newline, checked here with java.vm.version.
     */
    @Test
    public void c6_systemPropertiesShowsAndroidPropertiesAndTheOtherTabJavaProperties() {
        SystemPropertiesActivity props = open(R.id.sw_tools_lin_system_properties, SystemPropertiesActivity.class);
        View android = props.findViewById(R.id.system_property_lin_android_properties);
        View java = props.findViewById(R.id.system_property_lin_properties);
        assertEquals(View.VISIBLE, android.getVisibility());
        assertEquals(View.GONE, java.getVisibility());

        props.findViewById(R.id.system_property_cat_rel_system_properties).performClick();
        assertEquals(View.GONE, android.getVisibility());
        assertEquals(View.VISIBLE, java.getVisibility());
        String shown = text(props, R.id.system_properties_txt_properties);
        assertTrue(shown.contains("java.vm.version: " + System.getProperty("java.vm.version") + "\n"));
    }

    /**
     * Each variable is shown as its name on one line, its trimmed value on the next, then a blank
     * line, checked here with PATH.
     */
    @Test
    public void c7_environmentVariablesShowsEachVariableAndItsValue() {
        EnvironmentVariablesActivity env = open(R.id.sw_tools_lin_environment_variables, EnvironmentVariablesActivity.class);
        String shown = text(env, R.id.environment_variable_txt_details);
        assertTrue(shown.contains("PATH\n" + System.getenv("PATH").trim() + "\n\n"));
    }

    /**
     * The broadcast is sticky, so a receiver that registers later still gets the last value;
     * idling the main looper runs receivers that are already registered before the test reads the
     * screen. Health, technology and voltage stay fixed, and the level is out of a scale of 100.
     */
    private void sendBattery(int level, int temperature, int plugged, int status) {
        Intent battery = new Intent(Intent.ACTION_BATTERY_CHANGED)
                .putExtra(BatteryManager.EXTRA_HEALTH, BatteryManager.BATTERY_HEALTH_GOOD)
                .putExtra(BatteryManager.EXTRA_TECHNOLOGY, "Li-ion")
                .putExtra(BatteryManager.EXTRA_VOLTAGE, 4200)
                .putExtra(BatteryManager.EXTRA_LEVEL, level)
                .putExtra(BatteryManager.EXTRA_SCALE, 100)
                .putExtra(BatteryManager.EXTRA_TEMPERATURE, temperature)
                .putExtra(BatteryManager.EXTRA_PLUGGED, plugged)
                .putExtra(BatteryManager.EXTRA_STATUS, status);
        app.sendStickyBroadcast(battery);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Temperature comes in tenths of a degree, so 305 shows as 30.5 and 320 as 32.0; level 80 of
     * scale 100 sets the arc to 80. The second broadcast has plugged 0, so the open screen must
     * move to 55, power source Unknown and Discharging.
     */
    @Test
    public void c8_batteryInfoShowsTheBatteryAndFollowsItsBroadcast() {
        sendBattery(80, 305, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING);
        BatteryInfoActivity battery = open(R.id.hw_tools_lin_battery_info, BatteryInfoActivity.class);

        assertEquals("GOOD", text(battery, R.id.battery_info_txt_health));
        assertEquals("Li-ion", text(battery, R.id.battery_info_txt_technology));
        assertEquals("4200 mV", text(battery, R.id.battery_info_txt_voltage));
        assertEquals("1000 mAh", text(battery, R.id.battery_info_txt_capacity));
        ArcProgress arc = battery.findViewById(R.id.battery_info_arc_percentage);
        assertEquals(80, arc.getProgress());
        assertEquals("30.5", text(battery, R.id.battery_info_txt_temperature));
        assertEquals("USB", text(battery, R.id.battery_info_txt_power_source));
        assertEquals("Charging", text(battery, R.id.battery_info_txt_charging_status));

        sendBattery(55, 320, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(55, arc.getProgress());
        assertEquals("32.0", text(battery, R.id.battery_info_txt_temperature));
        assertEquals("Unknown", text(battery, R.id.battery_info_txt_power_source));
        assertEquals("Discharging", text(battery, R.id.battery_info_txt_charging_status));
    }

    /**
     * A connected wifi network is set both as the active NetworkInfo and as a transport capability
     * on the active network. The link speed 300, RSSI -50 and frequency 5180 must appear
     * unchanged, the speed with its Mbps unit. The SSID is compared with the value WifiManager
     * returns, and the IPv4 field accepts either N/A or a dotted quad.
     */
    @Test
    public void c9_networkInfoOnWifiShowsTheConnectionAndUpdatesSpeedAndCounters() throws Exception {
        ConnectivityManager cm = app.getSystemService(ConnectivityManager.class);
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        NetworkCapabilities wifiCaps = ShadowNetworkCapabilities.newInstance();
        shadowOf(wifiCaps).addTransportType(NetworkCapabilities.TRANSPORT_WIFI);
        shadowOf(cm).setNetworkCapabilities(cm.getActiveNetwork(), wifiCaps);
        WifiInfo wifi = ShadowWifiInfo.newInstance();
        shadowOf(wifi).setSSID("HomeNet");
        shadowOf(wifi).setLinkSpeed(300);
        shadowOf(wifi).setRssi(-50);
        shadowOf(wifi).setFrequency(5180);
        WifiManager wifiManager = app.getSystemService(WifiManager.class);
        shadowOf(wifiManager).setConnectionInfo(wifi);
        ShadowTrafficStats.setTotalRxBytes(1_000_000);
        ShadowTrafficStats.setTotalTxBytes(2048);

        NetworkInfoActivity net = open(R.id.hw_tools_lin_network_info, NetworkInfoActivity.class);
        assertEquals("Connected", text(net, R.id.network_info_txt_connection_status));
        assertEquals("Wi-Fi", text(net, R.id.network_info_txt_connection_type));
        assertEquals(wifiManager.getConnectionInfo().getSSID(), text(net, R.id.network_info_txt_connection_name));
        assertEquals("Wi-Fi", text(net, R.id.network_info_txt_data_type));
        assertEquals("300 Mbps", text(net, R.id.network_info_txt_link_speed));
        assertEquals("-50", text(net, R.id.network_info_txt_signal_strength));
        assertEquals("5180", text(net, R.id.network_info_txt_frequency));
        String ipv4 = text(net, R.id.network_info_txt_ipv4);
        assertTrue(ipv4, ipv4.equals("N/A") || ipv4.matches("\\d+\\.\\d+\\.\\d+\\.\\d+"));

        // After one second of refresh, 1,000,000 received bytes show as 1,000,000 / 1024 = 976.56
        // KB and 2048 sent bytes as 2.00 KB. With 3072 more bytes at the next tick the speed is
        // 3072 / 1024 = 3.0 KB/s, and a tick later the total is 1,003,072 / 1024 = 979.56 KB.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("976.56 KB", text(net, R.id.network_info_txt_byte_received));
        assertEquals("2.00 KB", text(net, R.id.network_info_txt_byte_transmitted));
        ShadowTrafficStats.setTotalRxBytes(1_000_000 + 3072);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("3.0 KB/s", text(net, R.id.network_info_txt_download_speed));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("979.56 KB", text(net, R.id.network_info_txt_byte_received));
    }

    /**
     * Each sensor gets a name because the list and the details screen show sensors by name.
     */
    private static Sensor sensor(int type, String name) {
        Sensor sensor = ShadowSensor.newInstance(type);
        shadowOf(sensor).setName(name);
        return sensor;
    }

    /**
     * With no sensors the screen must show its no-data text, awaited because the list is built on
     * the worker. A second screen opened after two sensors are added lists both in the order they
     * were added and hides that text. Tapping row 1 must pass the gyroscope to
     * SensorDetailsActivity, which shows its type string, the maximum range 34.9 and the minimum
     * delay 5000 in microseconds.
     */
    @Test
    public void c10_sensorsListsTheSensorsOrNoDataAndATapOpensTheDetails() throws Exception {
        AvailableSensorsActivity none = open(R.id.hw_tools_lin_sensors, AvailableSensorsActivity.class);
        waitUntil(() -> none.findViewById(R.id.sensors_txt_no_data).getVisibility() == View.VISIBLE);

        SensorManager sm = app.getSystemService(SensorManager.class);
        shadowOf(sm).addSensor(sensor(Sensor.TYPE_ACCELEROMETER, "BMI160 Accelerometer"));
        Sensor gyro = sensor(Sensor.TYPE_GYROSCOPE, "BMI160 Gyroscope");
        shadowOf(gyro).setMaximumRange(34.9f);
        shadowOf(gyro).setMinDelay(5000);
        shadowOf(sm).addSensor(gyro);

        AvailableSensorsActivity sensors = open(R.id.hw_tools_lin_sensors, AvailableSensorsActivity.class);
        RecyclerView rv = loadedList(sensors, R.id.sensors_rv_data);
        assertEquals(View.GONE, sensors.findViewById(R.id.sensors_txt_no_data).getVisibility());
        assertEquals(2, rv.getAdapter().getItemCount());
        assertEquals("BMI160 Accelerometer", rowText(rv, 0, R.id.row_sensor_txt_name));

        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.row_sensor_rel_main).performClick();
        SensorDetailsActivity details = start(sensors, SensorDetailsActivity.class);
        assertEquals("BMI160 Gyroscope", text(details, R.id.sensor_details_txt_name));
        assertEquals(Sensor.STRING_TYPE_GYROSCOPE, text(details, R.id.sensor_details_txt_type));
        assertEquals("34.9", text(details, R.id.sensor_details_txt_max_range));
        assertEquals("5000 \u00b5s", text(details, R.id.sensor_details_txt_min_delay));
    }

    /**
     * Location and phone-state permissions are granted first. The first cell is GSM with RSSI -77
     * and the second is LTE with RSRP -101. The expected -101 means the screen takes the LTE cell
     * over the GSM cell that comes first.
     */
    @Test
    public void networkInfoOnMobileShowsTheLteCellInHandWhenTheFirstCellIsGsm() {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.READ_PHONE_STATE);
        CellInfo gsm = CellInfoGsmBuilder.newBuilder()
                .setCellSignalStrength(CellSignalStrengthGsmBuilder.newBuilder().setRssi(-77).build()).build();
        CellInfo lte = CellInfoLteBuilder.newBuilder()
                .setCellSignalStrength(CellSignalStrengthLteBuilder.newBuilder().setRsrp(-101).build()).build();
        shadowOf(app.getSystemService(TelephonyManager.class)).setAllCellInfo(Arrays.asList(gsm, lte));

        NetworkInfoActivity net = open(R.id.hw_tools_lin_network_info, NetworkInfoActivity.class);
        assertEquals("Mobile Network", text(net, R.id.network_info_txt_connection_type));
        assertEquals("Network", text(net, R.id.network_info_txt_data_type));
        assertEquals("-101", text(net, R.id.network_info_txt_signal_strength));
    }

    /**
     * The WCDMA cell carries RSSI -85 and RSCP -95, and the screen must show -95, the RSCP. A null
     * cell list must still let the screen open, with Unavailable as the signal strength.
     */
    @Test
    public void networkInfoOnMobileShowsAWcdmaCellAndOpensWhenNoCellsCanBeRead() {
        shadowOf(app).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION,
                android.Manifest.permission.READ_PHONE_STATE);
        TelephonyManager telephony = app.getSystemService(TelephonyManager.class);
        CellInfo wcdma = CellInfoWcdmaBuilder.newBuilder()
                .setCellSignalStrength(CellSignalStrengthWcdmaBuilder.newBuilder().setRssi(-85).setRscp(-95).build()).build();
        shadowOf(telephony).setAllCellInfo(Arrays.asList(wcdma));
        NetworkInfoActivity net = open(R.id.hw_tools_lin_network_info, NetworkInfoActivity.class);
        assertEquals("-95", text(net, R.id.network_info_txt_signal_strength));

        // A modem that reports no cell list at all.
        shadowOf(telephony).setAllCellInfo(null);
        NetworkInfoActivity none = open(R.id.hw_tools_lin_network_info, NetworkInfoActivity.class);
        assertEquals("Network", text(none, R.id.network_info_txt_data_type));
        assertEquals("Unavailable", text(none, R.id.network_info_txt_signal_strength));
    }

    /**
     * Pause, stop and destroy must end both updates. After destroy, a new broadcast leaves the arc
     * at 80. Likewise, 3072 extra received bytes and four seconds of idling leave the counter at
     * 976.56 KB.
     */
    @Test
    public void closedBatteryAndNetworkScreensStopFollowingTheDevice() {
        sendBattery(80, 305, BatteryManager.BATTERY_PLUGGED_USB, BatteryManager.BATTERY_STATUS_CHARGING);
        ActivityController<BatteryInfoActivity> battery = openController(R.id.hw_tools_lin_battery_info, BatteryInfoActivity.class);
        ArcProgress arc = battery.get().findViewById(R.id.battery_info_arc_percentage);
        battery.pause().stop().destroy();
        sendBattery(55, 320, 0, BatteryManager.BATTERY_STATUS_DISCHARGING);
        assertEquals(80, arc.getProgress());

        ShadowTrafficStats.setTotalRxBytes(1_000_000);
        ActivityController<NetworkInfoActivity> net = openController(R.id.hw_tools_lin_network_info, NetworkInfoActivity.class);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("976.56 KB", text(net.get(), R.id.network_info_txt_byte_received));
        net.pause().stop().destroy();
        ShadowTrafficStats.setTotalRxBytes(1_000_000 + 3072);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(4000));
        assertEquals("976.56 KB", text(net.get(), R.id.network_info_txt_byte_received));
    }

    /**
     * Works like open but returns the controller, so a test can drive the screen's later lifecycle
     * steps.
     */
    private <T extends Activity> ActivityController<T> openController(int rowId, Class<T> screen) {
        SystemToolsActivity tools = Robolectric.buildActivity(SystemToolsActivity.class).setup().get();
        tools.findViewById(rowId).performClick();
        return Robolectric.buildActivity(screen, shadowOf(tools).getNextStartedActivity()).setup();
    }

    /**
     * A null active network is the offline case: status and connection type read Disconnected, and
     * IP address, data type and signal strength read Unavailable.
     */
    @Test
    public void networkInfoOfflineShowsUnavailableFields() {
        shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);

        NetworkInfoActivity net = open(R.id.hw_tools_lin_network_info, NetworkInfoActivity.class);
        assertEquals("Disconnected", text(net, R.id.network_info_txt_connection_status));
        assertEquals("Unavailable", text(net, R.id.network_info_txt_ip_address));
        assertEquals("Disconnected", text(net, R.id.network_info_txt_connection_type));
        assertEquals("Unavailable", text(net, R.id.network_info_txt_data_type));
        assertEquals("Unavailable", text(net, R.id.network_info_txt_signal_strength));
    }

    /**
     * A FULL status on a wireless charger counts as Charging, and the power source reads Wireless.
     */
    @Test
    public void batteryFullOnAWirelessChargerCountsAsCharging() {
        sendBattery(100, 250, BatteryManager.BATTERY_PLUGGED_WIRELESS, BatteryManager.BATTERY_STATUS_FULL);
        BatteryInfoActivity battery = open(R.id.hw_tools_lin_battery_info, BatteryInfoActivity.class);
        assertEquals("Wireless", text(battery, R.id.battery_info_txt_power_source));
        assertEquals("Charging", text(battery, R.id.battery_info_txt_charging_status));
    }
}
