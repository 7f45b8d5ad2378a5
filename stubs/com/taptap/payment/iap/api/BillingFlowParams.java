// Stand-in for the TapTap SDK's BillingFlowParams (not the real SDK): keeps the product and the
// account id it is given.
package com.taptap.payment.iap.api;

import com.taptap.payment.iap.api.bean.ProductDetails;

public final class BillingFlowParams {
    private final ProductDetailsParams productDetailsParams;
    private final String obfuscatedAccountId;

    private BillingFlowParams(ProductDetailsParams productDetailsParams, String obfuscatedAccountId) {
        this.productDetailsParams = productDetailsParams;
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public static final class Builder {
        private ProductDetailsParams productDetailsParams;
        private String obfuscatedAccountId;

        private Builder() {
        }

        public Builder setProductDetailsParams(ProductDetailsParams productDetailsParams) {
            this.productDetailsParams = productDetailsParams;
            return this;
        }

        public Builder setObfuscatedAccountId(String obfuscatedAccountId) {
            this.obfuscatedAccountId = obfuscatedAccountId;
            return this;
        }

        public BillingFlowParams build() {
            return new BillingFlowParams(productDetailsParams, obfuscatedAccountId);
        }
    }

    public static final class ProductDetailsParams {
        private final ProductDetails productDetails;

        private ProductDetailsParams(ProductDetails productDetails) {
            this.productDetails = productDetails;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private ProductDetails productDetails;

            private Builder() {
            }

            public Builder setProductDetails(ProductDetails productDetails) {
                this.productDetails = productDetails;
                return this;
            }

            public ProductDetailsParams build() {
                return new ProductDetailsParams(productDetails);
            }
        }
    }
}
