// Stand-in for the TapTap SDK's FinishPurchaseParams (not the real SDK): keeps the order id and
// the purchase token it is given.
package com.taptap.payment.iap.api;

public final class FinishPurchaseParams {
    private final String id;
    private final String purchaseToken;

    private FinishPurchaseParams(String id, String purchaseToken) {
        this.id = id;
        this.purchaseToken = purchaseToken;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private String id;
        private String purchaseToken;

        private Builder() {
        }

        public Builder setId(String id) {
            this.id = id;
            return this;
        }

        public Builder setPurchaseToken(String purchaseToken) {
            this.purchaseToken = purchaseToken;
            return this;
        }

        public FinishPurchaseParams build() {
            return new FinishPurchaseParams(id, purchaseToken);
        }
    }
}
