// Stand-in for the TapTap SDK's Purchase (not the real SDK): holds what it is built with. The
// stand-in store never answers with purchases, so nothing here builds one.
package com.taptap.payment.iap.api.bean;

public final class Purchase {
    private final String orderId;
    private final String productId;
    private final String purchaseToken;
    private final String obfuscatedAccountId;

    public Purchase(String orderId, String productId, String purchaseToken, String obfuscatedAccountId) {
        this.orderId = orderId;
        this.productId = productId;
        this.purchaseToken = purchaseToken;
        this.obfuscatedAccountId = obfuscatedAccountId;
    }

    public String getOrderId() {
        return orderId;
    }

    public String getProductId() {
        return productId;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public String getObfuscatedAccountId() {
        return obfuscatedAccountId;
    }
}
