// Stand-in for the Play Billing library's BillingClient (com.android.billingclient:billing), which
// is not served. It connects at once and answers as a store where nothing was paid: no owned
// purchases, no product details (so no purchase flow can start), and acknowledgements answer OK.
// Only a test's own call, putTestPurchase, puts a purchase into it.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public final class BillingClient {

    public static final class ProductType {
        public static final String INAPP = "inapp";

        private ProductType() {
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;
        public static final int ITEM_UNAVAILABLE = 4;
        public static final int ITEM_ALREADY_OWNED = 7;

        private BillingResponseCode() {
        }
    }

    // The store's state for one app process: a new Application instance (a new process, or a new
    // Robolectric test) starts with an empty store and no connected clients.
    private static Context process_context;
    private static final List<BillingClient> connected_clients = new ArrayList<>();
    private static final List<Purchase> owned_purchases = new ArrayList<>();
    private static final Set<String> acknowledged_tokens = new HashSet<>();

    private final Context context;
    private final PurchasesUpdatedListener listener;

    private BillingClient(Context context, PurchasesUpdatedListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /**
     * Calls back OK at once on the caller's thread, unlike Play Billing, which binds to the Play
     * Store service and answers later; onBillingServiceDisconnected is never called here.
     */
    public void startConnection(BillingClientStateListener stateListener) {
        synchronized (BillingClient.class) {
            Context app = context.getApplicationContext();
            if (app != process_context) {
                process_context = app;
                connected_clients.clear();
                owned_purchases.clear();
                acknowledged_tokens.clear();
            }
            if (!connected_clients.contains(this)) {
                connected_clients.add(this);
            }
        }
        stateListener.onBillingSetupFinished(result(BillingResponseCode.OK, ""));
    }

    /**
     * The params' product type is ignored, and the answer comes at once on the caller's thread
     * rather than later as in Play Billing.
     */
    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener responseListener) {
        List<Purchase> purchases;
        synchronized (BillingClient.class) {
            purchases = new ArrayList<>(owned_purchases);
        }
        responseListener.onQueryPurchasesResponse(result(BillingResponseCode.OK, ""), purchases);
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener responseListener) {
        // Nothing is for sale here.
        responseListener.onProductDetailsResponse(result(BillingResponseCode.OK, ""), new ArrayList<ProductDetails>());
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        return result(BillingResponseCode.ITEM_UNAVAILABLE, "The stand-in store sells nothing.");
    }

    /**
     * Answers OK for any token, and the stored Purchase keeps the isAcknowledged value it was
     * built with, so a later query still reports it unchanged.
     */
    public void acknowledgePurchase(AcknowledgePurchaseParams params, AcknowledgePurchaseResponseListener responseListener) {
        synchronized (BillingClient.class) {
            acknowledged_tokens.add(params.purchaseToken);
        }
        responseListener.onAcknowledgePurchaseResponse(result(BillingResponseCode.OK, ""));
    }

    private static BillingResult result(int code, String message) {
        return new BillingResult(code, message);
    }

    /**
     * Test hook: puts a purchase into the store and hands it, as a purchase update, to the listener
     * of every connected client of the current process.
     */
    public static void putTestPurchase(Purchase purchase) {
        List<BillingClient> clients;
        synchronized (BillingClient.class) {
            owned_purchases.add(purchase);
            clients = new ArrayList<>(connected_clients);
        }
        for (BillingClient client : clients) {
            if (client.listener != null) {
                client.listener.onPurchasesUpdated(result(BillingResponseCode.OK, ""),
                        Collections.singletonList(purchase));
            }
        }
    }

    /**
     * Test hook: whether acknowledgePurchase was called for this token in the current process.
     */
    public static synchronized boolean isAcknowledged(String purchaseToken) {
        return acknowledged_tokens.contains(purchaseToken);
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        private Builder(Context context) {
            this.context = context;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams pendingPurchasesParams) {
            // Pending purchases never occur here unless a test puts one in.
            return this;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * Builds without a listener or a call to enablePendingPurchases, where Play Billing's
         * build throws.
         */
        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }
}
