// Stand-in for the Play Billing library's ProductDetails (not served). The stand-in store sells
// nothing, so no instance is ever handed out; the app only reads the product id.
package com.android.billingclient.api;

public final class ProductDetails {
    private final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }

    public String getProductId() {
        return productId;
    }
}
