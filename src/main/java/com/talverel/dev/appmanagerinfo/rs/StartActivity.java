/*
 * Home screen: four tool tiles open other screens once a permission check passes, and a one-time
 * "remove ads" item is bought and restored through the Play Billing client. A tap stores its tile
 * key in activityName before any permission request, so NextProcessScreen can route on that key
 * either right away or later from onRequestPermissionsResult. The billing client is built during
 * onCreate and queried for owned purchases. New purchase results arrive in onPurchasesUpdated,
 * which acknowledges them, saves the REMOVE_ADS flag and hides the ad views. Each onResume reloads
 * the banner and sets whether the ad-free icon shows. Back presses choose between an exit screen
 * and an exit dialog.
 */
package com.talverel.dev.appmanagerinfo.rs;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.test.espresso.core.internal.deps.guava.collect.ImmutableList;

import com.android.billingclient.api.AcknowledgePurchaseParams;
import com.android.billingclient.api.AcknowledgePurchaseResponseListener;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.ProductDetailsResponseListener;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.appizona.yehiahd.fastsave.FastSave;
import com.talverel.dev.appmanagerinfo.rs.appads.AdNetworkClass;
import com.talverel.dev.appmanagerinfo.rs.classes.DataManager;
import com.talverel.dev.appmanagerinfo.rs.utilities.FileLogManager;

import java.util.List;

import rb.exit.nativelibrary.MyExitView;

/**
 * Implements PurchasesUpdatedListener because the billing client is built with setListener(this),
 * so purchase results from launchBillingFlow come back to onPurchasesUpdated on this activity.
 */
public class StartActivity extends AppCompatActivity implements PurchasesUpdatedListener {

    /**
     * Created once in InAppBillingSetup during onCreate; InAppPurchase, queryPurchases and
     * handlePurchase all use it, so none of them may run before SetView.
     */
    private BillingClient mBillingClient;

    Animation push_animation;
    ImageView img_info, img_ad_free;
    LinearLayout lin_app_update, lin_system_info, lin_app_shortcut, lin_app_usage;
    /**
     * Static handle to the current instance, set in SetView and passed to the exit dialog in
     * onBackPressed.
     */
    public static Activity start_activity;

    PermissionClass mPermissionClass = new PermissionClass(this);
    /**
     * Key of the last tapped tile; it stays empty until a tile is tapped, and NextProcessScreen
     * then matches no branch and does nothing.
     */
    String activityName = "";
    /**
     * Tile keys compared case-insensitively in NextProcessScreen; each tile listener assigns
     * exactly one of them to activityName.
     */
    String UPDATE_CHECKER_TOOLS = "update_checker", SYSTEM_TOOLS = "system_tools", APP_SHORTCUT = "app_shortcut", APP_USAGE = "app_usage";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SetView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared only if the static still points at this instance, so when a newer instance has
        // already replaced it, the older one's destroy does not wipe the newer reference.
        if (start_activity == this) {
            start_activity = null;
        }
    }

    /**
     * setContentView must come first so the findViewById calls below resolve; billing setup runs
     * before the listeners are attached, so the client exists before the ad-free icon can be
     * tapped.
     */
    private void SetView() {
        setContentView(R.layout.activity_start);
        start_activity = this;
        EUGeneralHelper.is_show_open_ad = false;
        MyExitView.init(this);

        push_animation = AnimationUtils.loadAnimation(this, R.anim.view_push);
        img_info = findViewById(R.id.img_info);
        img_ad_free = findViewById(R.id.img_ad_free);

        InAppBillingSetup();

        lin_app_update = findViewById(R.id.start_lin_app_updates);
        lin_system_info = findViewById(R.id.start_lin_system_info);
        lin_app_shortcut = findViewById(R.id.start_lin_app_shortcut);
        lin_app_usage = findViewById(R.id.start_lin_app_usage);

        // Every tile follows the same pattern: record the key first, then route now if permission
        // is held, or request it and let onRequestPermissionsResult route with the recorded key.
        lin_app_update.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityName = UPDATE_CHECKER_TOOLS;
                if (mPermissionClass.HasPermission()) {
                    NextProcessScreen();
                } else {
                    mPermissionClass.RequestPermissions();
                }
            }
        });

        lin_system_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityName = SYSTEM_TOOLS;
                if (mPermissionClass.HasPermission()) {
                    NextProcessScreen();
                } else {
                    mPermissionClass.RequestPermissions();
                }
            }
        });

        lin_app_shortcut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityName = APP_SHORTCUT;
                if (mPermissionClass.HasPermission()) {
                    NextProcessScreen();
                } else {
                    mPermissionClass.RequestPermissions();
                }
            }
        });

        lin_app_usage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activityName = APP_USAGE;
                if (mPermissionClass.HasPermission()) {
                    NextProcessScreen();
                } else {
                    mPermissionClass.RequestPermissions();
                }
            }
        });

        // The info icon needs no permission; it plays the push animation and opens InfoActivity
        // directly.
        img_info.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                Intent start_intent = new Intent(StartActivity.this, InfoActivity.class);
                startActivity(start_intent);
            }
        });

        // The ad-free icon only opens a confirmation dialog; the purchase flow starts when the
        // user presses Purchase there.
        img_ad_free.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                view.startAnimation(push_animation);
                ConformPurchaseDialog();
            }
        });
    }

    /**
     * requestCode is not checked, so any permission result triggers a fresh HasPermission check
     * and, on success, routing with the stored activityName.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mPermissionClass.HasPermission()) {
            NextProcessScreen();
        } else {
            // A settings dialog opens only when checkRequestPermissionRationale returns false;
            // when it returns true nothing happens and the user can tap the tile again to be asked
            // once more.
            if (!mPermissionClass.checkRequestPermissionRationale()) {
                mPermissionClass.openSettingDialog();
            }
        }
    }

    /**
     * Example: a tap on the usage tile sets "app_usage", so this runs FileLogManager.init and then
     * checks usage access through DataManager; without it, the access dialog leads to system
     * settings and the result returns in onActivityResult.
     */
    private void NextProcessScreen() {
        if (activityName.equalsIgnoreCase(UPDATE_CHECKER_TOOLS)) {
            UpdateCheckerToolsScreen();
        } else if (activityName.equalsIgnoreCase(SYSTEM_TOOLS)) {
            SystemToolsScreen();
        } else if (activityName.equalsIgnoreCase(APP_SHORTCUT)) {
            AppShortcutScreen();
        } else if (activityName.equalsIgnoreCase(APP_USAGE)) {
            // Runs on every usage-tile route, before the usage-access check, whether or not access
            // is granted.
            FileLogManager.init();
            if (DataManager.getInstance().hasPermission(getApplicationContext())) {
                AppUsageManagerScreen();
            } else {
                AppUsageAccessDialog();
            }
        }
    }


    private void AppUsageAccessDialog() {
        // requestWindowFeature comes before setContentView because Android rejects window features
        // requested after content is added.
        final Dialog conform_dialog = new Dialog(this, R.style.TransparentBackground);
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_application);

        Button btn_yes, btn_no;
        TextView txt_header, txt_message;
        btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        String str_header = getResources().getString(R.string.app_usage_state_header);
        String str_info = getResources().getString(R.string.app_usage_state_info);

        txt_header.setText(str_header);
        txt_message.setText(str_info);
        btn_yes.setText(getResources().getString(R.string.lbl_continue));
        btn_no.setText(getResources().getString(R.string.lbl_cancel));

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // A failure to open the settings screen, such as an ActivityNotFoundException when
                // no activity handles the action, is printed and the dialog is still dismissed.
                try {
                    AppUsageProcess();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                conform_dialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }

    /**
     * The request code lets onActivityResult recognise the return from the usage access settings
     * screen.
     */
    private void AppUsageProcess() {
        Intent intent_app_usage = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
        startActivityForResult(intent_app_usage, AppConstants.APP_USAGE_STATE_REQUEST_CODE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is ignored because the settings screen does not report a grant; access is
        // rechecked directly, and the monitor opens only if it is now allowed.
        if (requestCode == AppConstants.APP_USAGE_STATE_REQUEST_CODE) {
            if (DataManager.getInstance().hasPermission(getApplicationContext())) {
                AppUsageManagerScreen();
            } else {

                EUGeneralClass.ShowErrorToast(this, "Please allow App Usage State!");
            }
        }
    }

    private void UpdateCheckerToolsScreen() {
        // The three tool screens set the interstitial flag before launching, while
        // AppUsageManagerScreen leaves it untouched.
        EUGeneralHelper.is_show_interstitial_ad = true;
        Intent update_tools = new Intent(this, AppToolsActivity.class);
        startActivity(update_tools);
    }

    private void SystemToolsScreen() {
        EUGeneralHelper.is_show_interstitial_ad = true;
        Intent system_tools = new Intent(this, SystemToolsActivity.class);
        startActivity(system_tools);
    }

    private void AppShortcutScreen() {
        EUGeneralHelper.is_show_interstitial_ad = true;
        Intent shortcut_tools = new Intent(this, ShortcutAppsActivity.class);
        startActivity(shortcut_tools);
    }

    private void AppUsageManagerScreen() {
        Intent app_usage_tools = new Intent(this, AppUsageMonitorActivity.class);
        startActivity(app_usage_tools);
    }

    /**
     * Enables pending purchases for one-time products and registers this activity as the purchase
     * listener, then opens the connection and asks for already-owned purchases.
     */
    private void InAppBillingSetup() {
        PendingPurchasesParams pendingPurchasesParams = PendingPurchasesParams.newBuilder()
                .enableOneTimeProducts()
                .build();

        mBillingClient = BillingClient.newBuilder(this).enablePendingPurchases(pendingPurchasesParams)
                .setListener(this).build();

        mBillingClient.startConnection(new BillingClientStateListener() {
            @Override
            public void onBillingSetupFinished(BillingResult billingResult) {

            }

            @Override
            public void onBillingServiceDisconnected() {

            }
        });
        queryPurchases();
    }

    /**
     * Reuses the dialog_rate layout; the hard-coded texts below replace whatever header, message
     * and button labels that layout holds.
     */
    private void ConformPurchaseDialog() {
        final Dialog conform_dialog = new Dialog(this, R.style.TransparentBackground);
        // Must precede setContentView, as in AppUsageAccessDialog.
        conform_dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        conform_dialog.setContentView(R.layout.dialog_rate);

        Button btn_yes, btn_no;
        TextView txt_header, txt_message;
        btn_yes = conform_dialog.findViewById(R.id.dialog_conform_btn_yes);
        btn_no = conform_dialog.findViewById(R.id.dialog_conform_btn_no);
        txt_header = conform_dialog.findViewById(R.id.dialog_conform_txt_header);
        txt_message = conform_dialog.findViewById(R.id.dialog_conform_txt_message);

        txt_header.setText("In-App Purchase");
        txt_message.setText("With purchasing this item all ads from application will be removed.");
        btn_yes.setText("Purchase");
        btn_no.setText("Cancel");

        btn_yes.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Any exception from starting the product query is printed, and the dialog is
                // dismissed either way.
                try {
                    InAppPurchase();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                conform_dialog.dismiss();
            }
        });

        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                conform_dialog.dismiss();
            }
        });
        conform_dialog.show();
    }

    /**
     * Queries details for the single remove-ads product as an in-app type; the billing flow starts
     * only inside the async callback, and its outcome reaches onPurchasesUpdated, not this method.
     */
    private void InAppPurchase() {
        ImmutableList<QueryProductDetailsParams.Product> productList = ImmutableList.of(
                QueryProductDetailsParams.Product.newBuilder()
                        .setProductId(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)
                        .setProductType(BillingClient.ProductType.INAPP)
                        .build());
        QueryProductDetailsParams queryProductDetailsParams =
                QueryProductDetailsParams.newBuilder()
                        .setProductList(productList)
                        .build();
        mBillingClient.queryProductDetailsAsync(
                queryProductDetailsParams,
                new ProductDetailsResponseListener() {
                    @Override
                    public void onProductDetailsResponse(BillingResult billingResult, List<ProductDetails> productDetailsList) {
                        // billingResult is not examined; if the list holds no matching product, no
                        // flow is launched and the user sees nothing.
                        for (ProductDetails productDetails : productDetailsList) {
                            String pid = productDetails.getProductId();
                            if (EUGeneralHelper.REMOVE_ADS_PRODUCT_ID.equals(pid)) {
                                ImmutableList<BillingFlowParams.ProductDetailsParams> productDetailsParamsList = ImmutableList.of(
                                        BillingFlowParams.ProductDetailsParams.newBuilder()
                                                .setProductDetails(productDetails)
                                                .build());

                                BillingFlowParams billingFlowParams = BillingFlowParams.newBuilder()
                                        .setProductDetailsParamsList(productDetailsParamsList)
                                        .build();

                                // The response code is read and discarded; success or failure of
                                // the purchase itself arrives later through onPurchasesUpdated.
                                mBillingClient.launchBillingFlow(StartActivity.this, billingFlowParams).getResponseCode();

                            }
                        }
                    }
                }
        );
    }

    /**
     * Restores the ad-free state from purchases the account already owns: any purchase listing the
     * product id saves REMOVE_ADS as true, and nothing here ever sets it back to false.
     */
    private void queryPurchases() {
        QueryPurchasesParams queryPurchasesParams = QueryPurchasesParams.newBuilder()
                .setProductType(BillingClient.ProductType.INAPP)
                .build();

        PurchasesResponseListener responseListener = new PurchasesResponseListener() {
            @Override
            public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
                // A null or empty list leaves the stored flag as it was.
                if (purchases == null) {
                    return;
                }
                if (!purchases.isEmpty()) {
                    for (Purchase purchase : purchases) {
                        if (purchase.getProducts().contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                        }
                    }
                }
            }
        };
        mBillingClient.queryPurchasesAsync(queryPurchasesParams, responseListener);
    }

    /**
     * Results: OK with a list sends each purchase to handlePurchase; USER_CANCELED does nothing;
     * ITEM_ALREADY_OWNED saves the flag and hides ads at once; any other code is ignored.
     */
    @Override
    public void onPurchasesUpdated(BillingResult billingResult, @Nullable List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null) {
            for (Purchase purchase : purchases) {
                handlePurchase(purchase);
            }
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED) {
            // user cancelled the purchase flow: nothing to do
        } else if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.ITEM_ALREADY_OWNED) {
            FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
            HideViews();
        }
    }

    /**
     * Only PURCHASED state is handled; a pending purchase is skipped here and handled when a later
     * update reports it as purchased.
     */
    private void handlePurchase(Purchase purchase) {
        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
            // Runs after the acknowledge call returns; the flag is saved and ads hidden only when
            // acknowledgement succeeds, and the response code and debug message are logged either
            // way.
            AcknowledgePurchaseResponseListener acknowledgePurchaseResponseListener = new AcknowledgePurchaseResponseListener() {
                @Override
                public void onAcknowledgePurchaseResponse(BillingResult billingResult) {
                    Log.e("result", billingResult.getResponseCode() + "::" + billingResult.getDebugMessage());
                    if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                        FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                        HideViews();
                    }
                }
            };

            // Play Billing refunds purchases that stay unacknowledged, so a new purchase is
            // acknowledged first; this path does not check the product id, while the
            // already-acknowledged path below does.
            if (!purchase.isAcknowledged()) {

                AcknowledgePurchaseParams acknowledgePurchaseParams =
                        AcknowledgePurchaseParams.newBuilder()
                                .setPurchaseToken(purchase.getPurchaseToken())
                                .build();
                mBillingClient.acknowledgePurchase(acknowledgePurchaseParams, acknowledgePurchaseResponseListener);
            } else {
                if (purchase.getProducts().contains(EUGeneralHelper.REMOVE_ADS_PRODUCT_ID)) {
                    FastSave.getInstance().saveBoolean("REMOVE_ADS", true);
                    HideViews();
                }
            }
        }
    }

    /**
     * Runs on every return to the foreground, so the banner reloads and the ad-free icon reflects
     * the latest purchase state.
     */
    @Override
    public void onResume() {
        super.onResume();
        AdMobConsent();
    }

    private void AdMobConsent() {
        // is_ad_closed is set to true before the banner loads.
        EUGeneralHelper.is_ad_closed = true;
        LoadBannerRectangleAd();
        ShowHideAdFreeIcon();
    }

    /**
     * The icon is visible only when the device is online, the user is a Google Play user and no ad
     * purchase is recorded; any other combination hides it.
     */
    private void ShowHideAdFreeIcon() {
        if (EUGeneralClass.isOnline(this)) {
            if (FireBaseInitializeApp.IsGooglePlayUser()) {
                if (!FireBaseInitializeApp.IsAdPurchased()) {
                    img_ad_free.setVisibility(View.VISIBLE);
                } else {
                    img_ad_free.setVisibility(View.GONE);
                }
            } else {
                img_ad_free.setVisibility(View.GONE);
            }
        } else {
            img_ad_free.setVisibility(View.GONE);
        }
    }

    private void LoadBannerRectangleAd() {
        RelativeLayout ad_layout = findViewById(R.id.ad_layout);
        AdNetworkClass.ShowBannerRectangleAd(this, ad_layout);
    }

    /**
     * Looks up both views again; the result is the ad layout hidden and the ad-free icon gone once
     * a purchase is confirmed.
     */
    private void HideViews() {
        RelativeLayout ad_layout = findViewById(R.id.ad_layout);
        AdNetworkClass.HideAdLayout(ad_layout);
        img_ad_free = findViewById(R.id.img_ad_free);
        img_ad_free.setVisibility(View.GONE);
    }

    /**
     * The exit screen opens only when no ad purchase is recorded, the device is online and the
     * user is a Google Play user; the other three paths show the exit dialog.
     */
    @Override
    public void onBackPressed() {
        boolean is_ad_purchased = FireBaseInitializeApp.IsAdPurchased();
        if (!is_ad_purchased) {
            if (EUGeneralClass.isOnline(this)) {
                boolean is_google_play_user = FireBaseInitializeApp.IsGooglePlayUser();
                if (is_google_play_user) {
                    // is_ad_purchased is always false on this path, and the banner rectangle ad id
                    // is passed for the exit screen.
                    MyExitView.OpenExitScreen(is_ad_purchased, is_google_play_user, EUGeneralHelper.ad_mob_banner_rectangle_ad_id);
                } else {
                    EUGeneralClass.ExitDialog(this, start_activity);
                }
            } else {
                EUGeneralClass.ExitDialog(this, start_activity);
            }
        } else {
            EUGeneralClass.ExitDialog(this, start_activity);
        }
    }
}
