/*
 * Drives the app's start and home screen under Robolectric: each test builds StartActivity through
 * its full setup, clicks tiles, icons and dialog buttons, and then reads the intents, dialogs and
 * view states that result. The online-store flag saved in FastSave is shared state. When a test
 * needs the store-user behaviour, storeInstall must run before startHome, because a home screen
 * built earlier keeps the plain layout. Purchases arrive through BillingClient.putTestPurchase,
 * and the home screen that is already open must hide its ad-free button and ad layout at once.
 */
package com.talverel.dev.appmanagerinfo.rs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.Purchase;
import com.appizona.yehiahd.fastsave.FastSave;
import com.talverel.dev.appmanagerinfo.rs.classes.AppItem;
import com.talverel.dev.appmanagerinfo.rs.sqlitedb.DBIgnoreExecutor;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * Start and home screen.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * Setup takes the activity through create, start and resume, so its views and click listeners
     * exist before a test reads them.
     */
    private StartActivity startHome() {
        return Robolectric.buildActivity(StartActivity.class).setup().get();
    }

    /** Makes this run an online-store install, as the app's start would record it. */
    private void storeInstall() {
        // The installer record is set first so that isInstalledViaGooglePlay reads it, and the
        // saved flag then matches what the app records at start; home screens created after this
        // call get the store-user layout.
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setInstallSourceInfo(app.getPackageName(), "com.android.vending", "com.android.vending");
        FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USER_ONLY", FireBaseInitializeApp.isInstalledViaGooglePlay(app));
    }

    /** The banners put in the home screen's ad layout (the stand-in never fills them). */
    private static int bannersRequested(StartActivity home) {
        // Counts child views added to the ad layout, not loaded ads: 1 for a store user who still
        // has ads, 0 when ads are off.
        return ((ViewGroup) home.findViewById(R.id.ad_layout)).getChildCount();
    }

    private static String text(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    /**
     * The default passed to getBoolean is true, so a false result proves the flag was written as
     * false rather than left unset. The ignore list must already hold the system settings package
     * and the app itself, and each of the four tiles must be visible with a non-empty label in its
     * first child.
     */
    @Test
    public void appStartsAndHomeShowsItsFourTiles() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof FireBaseInitializeApp);
        assertEquals("stub-publisher-id", EUGeneralHelper.ad_mob_pub_id);
        assertEquals("stub-app-open-id", EUGeneralHelper.ad_mob_app_open_ad_id);
        // Not installed by a store here; the billing check found no purchase.
        assertFalse(FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", true));
        assertFalse(FastSave.getInstance().getBoolean("REMOVE_ADS", true));
        List<String> ignored = new ArrayList<>();
        for (AppItem item : DBIgnoreExecutor.getInstance().getAllItems()) {
            ignored.add(item.mPackageName);
        }
        assertTrue(ignored.contains("com.android.settings"));
        assertTrue(ignored.contains(app.getPackageName()));

        StartActivity home = startHome();
        int[] tiles = {R.id.start_lin_app_updates, R.id.start_lin_system_info, R.id.start_lin_app_shortcut, R.id.start_lin_app_usage};
        for (int id : tiles) {
            LinearLayout tile = home.findViewById(id);
            assertTrue(tile.isShown());
            assertFalse(((TextView) tile.getChildAt(0)).getText().toString().isEmpty());
        }
    }

    /**
     * The screens and tiles arrays are parallel, so index i pairs a tile with the activity it must
     * start; reordering one array without the other breaks the check. getNextStartedActivity takes
     * each intent off the queue, so each round sees only its own tile's intent.
     */
    @Test
    public void eachTileOpensItsTool() {
        StartActivity home = startHome();
        Class<?>[] screens = {AppToolsActivity.class, SystemToolsActivity.class, ShortcutAppsActivity.class};
        int[] tiles = {R.id.start_lin_app_updates, R.id.start_lin_system_info, R.id.start_lin_app_shortcut};
        for (int i = 0; i < tiles.length; i++) {
            home.findViewById(tiles[i]).performClick();
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(screens[i].getName(), next.getComponent().getClassName());
        }

        // Without usage access the usage tile asks for it first; Continue opens the settings page.
        AppOpsManager appOps = (AppOpsManager) home.getSystemService(Context.APP_OPS_SERVICE);
        // MODE_IGNORED for the usage-stats op on this uid and package makes the usage-access check
        // fail, so the tile shows the confirm dialog instead of opening its screen.
        appOps.setMode(AppOpsManager.OPSTR_GET_USAGE_STATS, Process.myUid(), home.getPackageName(), AppOpsManager.MODE_IGNORED);
        home.findViewById(R.id.start_lin_app_usage).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals(home.getString(R.string.app_usage_state_header), text(dialog, R.id.dialog_conform_txt_header));
        dialog.findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertEquals(Settings.ACTION_USAGE_ACCESS_SETTINGS, shadowOf(home).getNextStartedActivity().getAction());
    }

    /**
     * The intent taken from the info icon is reused to build InfoActivity, so the about screen
     * starts exactly as the home screen asked. Confirming the rate dialog starts a view intent
     * whose data is rate_url followed by the package name; share wraps an ACTION_SEND in a chooser
     * whose text carries that same link.
     */
    @Test
    public void infoIconOpensAboutScreenWithRateAndShare() {
        StartActivity home = startHome();
        home.findViewById(R.id.img_info).performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(InfoActivity.class.getName(), next.getComponent().getClassName());

        InfoActivity info = Robolectric.buildActivity(InfoActivity.class, next).setup().get();
        assertEquals(info.getString(R.string.app_name), ((TextView) info.findViewById(R.id.info_txt_app_name)).getText().toString());
        assertEquals("Version 1.0", ((TextView) info.findViewById(R.id.info_txt_app_version)).getText().toString());

        info.findViewById(R.id.info_rel_rate).performClick();
        Dialog rate = ShadowDialog.getLatestDialog();
        assertEquals("Rate App", text(rate, R.id.dialog_conform_txt_header));
        rate.findViewById(R.id.dialog_conform_btn_yes).performClick();
        Intent store = shadowOf(info).getNextStartedActivity();
        assertEquals(EUGeneralHelper.rate_url + info.getPackageName(), store.getDataString());

        info.findViewById(R.id.info_rel_share).performClick();
        Intent chooser = shadowOf(info).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains(EUGeneralHelper.rate_url + info.getPackageName()));
    }

    /**
     * A plain install shows no ad-free button and adds no banner; after storeInstall a fresh home
     * screen shows both. Confirming the purchase dialog only closes it and grants nothing. A
     * PURCHASED, unacknowledged purchase must then be acknowledged, set IsAdPurchased, and hide
     * the button and ad layout on the open screen, and a newly built home screen must add no
     * banner.
     */
    @Test
    public void adFreePurchaseBuysNothingUntilStorePurchaseArrives() {
        StartActivity plain = startHome();
        assertEquals(View.GONE, plain.findViewById(R.id.img_ad_free).getVisibility());
        assertEquals(0, bannersRequested(plain));

        storeInstall();
        StartActivity home = startHome();
        View adFree = home.findViewById(R.id.img_ad_free);
        assertEquals(View.VISIBLE, adFree.getVisibility());
        assertEquals(1, bannersRequested(home));

        adFree.performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("In-App Purchase", text(dialog, R.id.dialog_conform_txt_header));
        dialog.findViewById(R.id.dialog_conform_btn_yes).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(FireBaseInitializeApp.IsAdPurchased());
        assertEquals(View.VISIBLE, adFree.getVisibility());

        BillingClient.putTestPurchase(new Purchase(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID, "token-1", Purchase.PurchaseState.PURCHASED, false));
        assertTrue(BillingClient.isAcknowledged("token-1"));
        assertTrue(FireBaseInitializeApp.IsAdPurchased());
        assertEquals(View.GONE, adFree.getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.ad_layout).getVisibility());
        assertEquals(0, bannersRequested(startHome()));
    }

    /**
     * A PENDING purchase for the same product is not acknowledged and leaves ads on, so only a
     * completed purchase grants the ad-free state.
     */
    @Test
    public void pendingPurchaseGrantsNothing() {
        storeInstall();
        StartActivity home = startHome();
        BillingClient.putTestPurchase(new Purchase(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID, "token-2", Purchase.PurchaseState.PENDING, false));
        assertFalse(BillingClient.isAcknowledged("token-2"));
        assertFalse(FireBaseInitializeApp.IsAdPurchased());
        assertEquals(View.VISIBLE, home.findViewById(R.id.img_ad_free).getVisibility());
    }

    /**
     * Cancel closes the exit dialog and leaves the activity running; continue finishes it.
     * getLatestDialog is read again so the continue click reaches the dialog shown by the second
     * back press.
     */
    @Test
    public void backShowsExitDialogCancelKeepsExitFinishes() {
        StartActivity home = startHome();
        home.onBackPressed();
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("Conform Exit", text(exit, R.id.dialog_exit_txt_header));
        exit.findViewById(R.id.dialog_exit_rel_cancel).performClick();
        assertFalse(exit.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        exit = ShadowDialog.getLatestDialog();
        exit.findViewById(R.id.dialog_exit_rel_continue).performClick();
        assertTrue(home.isFinishing());
    }

    /**
     * A store user's back press finishes the screen with no exit dialog; the latest dialog may be
     * null when this test never made one, so null or not showing both pass.
     */
    @Test
    public void backForOnlineStoreUserUsesExitScreenNotDialog() {
        storeInstall();
        StartActivity home = startHome();
        home.onBackPressed();
        assertTrue(home.isFinishing());
        Dialog latest = ShadowDialog.getLatestDialog();
        assertTrue(latest == null || !latest.isShowing());
    }
}
