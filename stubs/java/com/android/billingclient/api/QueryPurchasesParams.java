// Stand-in for the Play Billing library's QueryPurchasesParams (not served): the product type to
// list owned purchases of. The stand-in store holds one-time purchases only, so it keeps none.
package com.android.billingclient.api;

public final class QueryPurchasesParams {

    private QueryPurchasesParams() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {

        public Builder setProductType(String productType) {
            return this;
        }

        /**
         * Builds with no product type set, where Play Billing's build throws.
         */
        public QueryPurchasesParams build() {
            return new QueryPurchasesParams();
        }
    }
}
