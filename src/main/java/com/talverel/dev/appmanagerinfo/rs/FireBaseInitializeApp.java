/*
 * Sets up process-wide state when the app process starts. It logs an app-open analytics event,
 * stores seven ad unit identifiers from a native string in static fields of EUGeneralHelper,
 * records in FastSave whether the installer is one of six listed stores, initializes preferences
 * and databases, and opens a billing connection. Other code reads the results through the FastSave
 * keys "GOOGLE_PLAY_STORE_USER_ONLY" and "REMOVE_ADS", which IsGooglePlayUser and IsAdPurchased
 * return. REMOVE_ADS is written in three places: the startup purchase query, the purchase-update
 * callback and purchase acknowledgement. FastSave.init must run before any of these reads or
 * writes.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.content.Context;
import android.content.pm.InstallSourceInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;

import androidx.multidex.MultiDex;
import androidx.multidex.MultiDexApplication;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryPurchasesParams;
import com.appizona.yehiahd.fastsave.FastSave;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.talverel.dev.appmanagerinfo.rs.classes.AppItem;
import com.talverel.dev.appmanagerinfo.rs.classes.DataManager;
import com.talverel.dev.appmanagerinfo.rs.sqlitedb.DBHistoryExecutor;
import com.talverel.dev.appmanagerinfo.rs.sqlitedb.DBIgnoreExecutor;
import com.talverel.dev.appmanagerinfo.rs.utilities.PreferenceManager;

import java.util.ArrayList;
import java.util.List;

public class FireBaseInitializeApp extends MultiDexApplication implements PurchasesUpdatedListener {

    /**
     * Set in onCreate and returned by getInstance, so it is null until the platform has created
     * this Application.
     */
    private static FireBaseInitializeApp fire_base_app;
    FirebaseAnalytics mFirebaseAnalytics;
    /**
     * Built once in CheckInAppPurchase and shared by the startup purchase query and by the
     * acknowledgement calls in InAppPurchaseHandle.
     */
    private static BillingClient mBillingClient;
    /**
     * The six installer package names below are compared case-insensitively in isInstalledVia, and
     * a match with any one counts as a store install.
     */
    private static String google_play_store_package = "com.android.vending";
    private static String samsung_store_package = "com.sec.android.app.samsungapps";
    private static String amazon_store_package = "com.amazon.venezia";
    private static String xiomi_store_package = "com.xiaomi.market";
    private static String oppo_store_package = "com.oppo.market";
    private static String vivo_store_package = "com.vivo.appstore";
    /**
     * These two only cache the last value read by IsAdPurchased and IsGooglePlayUser; FastSave
     * holds the stored state.
     */
    private static boolean is_ad_purchased = false;
    private static boolean is_google_user = false;

    public static synchronized FireBaseInitializeApp getInstance() {
        return fire_base_app;
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Assigned first so that callers of getInstance during the rest of startup already see
        // this instance.
        fire_base_app = this;

        //FireBase Initialize
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "OpenApp");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "App Open");

        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.APP_OPEN, bundle);

        //Fast Save Initialize
        FastSave.init(getApplicationContext());

        //Ad Mob Id's Assigned
        String ad_mob_id_str = StringADMobCode();
        // The native string is split on "::" and indexes 0 to 6 are read, so it needs at least
        // seven parts. With fewer, this throws ArrayIndexOutOfBoundsException and startup fails.
        // For example, "a::b::c::d::e::f::g" gives pub id "a" and app-open id "g".
        String[] split_arr_id = ad_mob_id_str.split("::");
        EUGeneralHelper.ad_mob_pub_id = split_arr_id[0];
        EUGeneralHelper.ad_mob_app_id = split_arr_id[1];
        EUGeneralHelper.ad_mob_banner_ad_id = split_arr_id[2];
        EUGeneralHelper.ad_mob_banner_rectangle_ad_id = split_arr_id[3];
        EUGeneralHelper.ad_mob_interstitial_ad_id = split_arr_id[4];
        EUGeneralHelper.ad_mob_native_ad_id = split_arr_id[5];
        EUGeneralHelper.ad_mob_app_open_ad_id = split_arr_id[6];

        //Check Google Play Store Only
        try {
            // The result is saved so activities can check it later without querying PackageManager
            // again.
            boolean check_play_store_user = isInstalledViaGooglePlay(getApplicationContext());
            FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USER_ONLY", check_play_store_user);
        } catch (Exception e) {
            e.printStackTrace();
            // If the installer check throws, the flag is stored as true, so the user is treated as
            // a store install.
            boolean play_store_user = true;
            FastSave.getInstance().saveBoolean("GOOGLE_PLAY_STORE_USER_ONLY", play_store_user);
        }

        // Any failure in this block is rethrown unchecked and stops startup. The inserts in
        // addDefaultIgnoreAppsToDB use DBIgnoreExecutor, so its init has to run first.
        try {
            // Preference Manager
            PreferenceManager.init(this);
            // Database Init
            DBIgnoreExecutor.init(getApplicationContext());
            DBHistoryExecutor.init(getApplicationContext());
            DataManager.init();
            addDefaultIgnoreAppsToDB();
        } catch (Exception e) {
            throw new RuntimeException(e);
        }

        //Check InApp Purchase
        CheckInAppPurchase();
    }

    /**
     * Adds two packages to the ignore table on every startup: the system settings app and this app
     * itself, each stamped with the current time in milliseconds.
     */
    private void addDefaultIgnoreAppsToDB() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                List<String> default_ignore_apps = new ArrayList<>();
                default_ignore_apps.add("com.android.settings");
                default_ignore_apps.add(getApplicationContext().getPackageName());

                for (String pkgName : default_ignore_apps) {
                    AppItem appItem = new AppItem();
                    appItem.mPackageName = pkgName;
                    appItem.mEventTime = System.currentTimeMillis();
                    DBIgnoreExecutor.getInstance().insertItem(appItem);
                }
            }
        }).run();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        MultiDex.install(this);
    }

    /**
     * Implemented in the native library loaded below; it returns the "::"-separated identifier
     * string parsed in onCreate.
     */
    public native String StringADMobCode();

    static {
        // Runs when the class is initialized, which happens before onCreate can call
        // StringADMobCode.
        System.loadLibrary("native-lib");
    }

    /**
     * Delegates to isInstalledVia, so an install from any of the six listed stores returns true,
     * not only Google Play.
     */
    public static boolean isInstalledViaGooglePlay(final Context context) {
        return isInstalledVia(context);
    }

    /**
     * Checks if App is Installed via Community App Stores or Amazon Store
     *
     * @param context Application context
     * @return true = Installed via Community / Amazon store, false otherwise
     */
    public static boolean isInstalledVia(final Context context) {
        String installer = getInstallerPackageName(context);
        // A null installer means none was recorded, and that counts as not installed from a store.
        if (installer == null) {
            return false;
        } else {
            // YES we are installed via community / google store
            return installer.equalsIgnoreCase(google_play_store_package) || installer.equalsIgnoreCase(samsung_store_package)
                    || installer.equalsIgnoreCase(amazon_store_package) || installer.equalsIgnoreCase(xiomi_store_package)
                    || installer.equalsIgnoreCase(oppo_store_package) || installer.equalsIgnoreCase(vivo_store_package);
        }
    }

    /**
     * Gets PackageName of Currently installed Store
     *
     * @param context Application context
     * @return Package name of the store
     */
    private static String getInstallerPackageName(final Context context) {
        try {
            String packageName = context.getPackageName();
            PackageManager packageManager = context.getPackageManager();
            // On API 30 (R) and above, InstallSourceInfo is used. Older versions, or a null info
            // object, fall back to the deprecated getInstallerPackageName.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
                InstallSourceInfo installSourceInfo = packageManager.getInstallSourceInfo(packageName);
                if (installSourceInfo != null) {
                    return installSourceInfo.getInstallingPackageName();
                }
            }
            return packageManager.getInstallerPackageName(packageName);
        } catch (PackageManager.NameNotFoundException e) {
            // When the package is not found, an empty name is returned. It equals none of the six
            // store names, so isInstalledVia yields false.
            return "";
        }
    }

    // Check Google Play Store App Install User
    public static boolean IsGooglePlayUser() {
        // Reads the flag saved in onCreate, defaulting to false if it was never written, and
        // refreshes the static field on each call.
        is_google_user = FastSave.getInstance().getBoolean("GOOGLE_PLAY_STORE_USER_ONLY", false);
        Log.e("InitializeApp", "Is Google User :- " + is_google_user);
        return is_google_user;
    }

    // Check Google In App Purchase
    private void CheckInAppPurchase() {
        // The billing library requires pending purchases to be enabled before build(); this
        // enables them for one-time products.
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder().enableOneTimeProducts().build();

        // This Application is registered as the PurchasesUpdatedListener, so purchases started
        // from any screen arrive in onPurchasesUpdated.
        mBillingClient = BillingClient.newBuilder(FireBaseInitializeApp.this)
                .enablePendingPurchases(pendingPurchasesParams)
                .setListener(FireBaseInitializeApp.this).build();

        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {
                try {
                    // Queries the in-app products the user owns, so REMOVE_ADS is refreshed from
                    // the store on each startup.
                    mBillingClient.queryPurchasesAsync(QueryPurchasesParams.newBuilder()
                            .setProductType(BillingClient.ProductType.INAPP).build(), new PurchasesResponseListener() {
                        @Override
                        public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> list) {
                            // Matches the product id anywhere in the list's string form rather
                            // than a product field. An empty list prints as "[]" and sets
                            // REMOVE_ADS to false.
                            String purchase_details = list.toString();
                            if (purchase_details.contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                                FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                                Log.e("InitializeApp", "Ads Purchased.....");
                            } else {
                                FastSave.getInstance().saveBoolean("REMOVE_ADS", false);
                                Log.e("InitializeApp", "Ads Not Purchased.....");
                            }
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // The body is empty, so there is no reconnect and REMOVE_ADS keeps its last stored
            // value.
            @Override
            public void onBillingServiceDisconnected() {

            }
        });
    }

    /**
     * Reads from FastSave, not the billing client, so the answer is the last stored result,
     * defaulting to false.
     */
    public static boolean IsAdPurchased() {
        is_ad_purchased = FastSave.getInstance().getBoolean("REMOVE_ADS", false);
        Log.e("InitializeApp", "Ads Purchased :- " + is_ad_purchased);
        return is_ad_purchased;
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> list) {
        // With OK and a list, each purchase goes to InAppPurchaseHandle. ITEM_ALREADY_OWNED sets
        // the flag directly without checking which product is owned. Any other code, such as a
        // cancelled purchase, changes nothing.
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && list != null) {
            for (Purchase purchase : list) {
                InAppPurchaseHandle(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
            Log.e("InitializeApp", "Ads Purchased.....");
        }
    }

    private void InAppPurchaseHandle(Purchase purchase) {
        // Only PURCHASED items are handled, so a pending purchase sets nothing until a later
        // update reports it as purchased.
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    Log.e("result", billingResult.getResponseCode() + "::" + billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    }
                }
            };
            // An unacknowledged purchase is acknowledged first, and REMOVE_ADS is set only if that
            // response is OK; this path does not check the product id. The already-acknowledged
            // branch sets the flag only when the remove-ads product id is among the purchase's
            // products.
            if (!purchase.isAcknowledged()) {
                AcknowledgePurchaseParams acknowledgePurchaseParams = AcknowledgePurchaseParams.newBuilder()
                        .setPurchaseToken(purchase.getPurchaseToken())
                        .build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            } else {
                List<String> productIds = purchase.getProducts();
                if (productIds.contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                }
            }
        }
    }
}
