// Stand-in for the TapTap SDK's TapTapIAP (not the real SDK): there is no store behind it, so
// every call answers its listener at once with an UNPAID result and nothing bought.
package com.taptap.payment.iap.api;

import android.app.Activity;

import com.taptap.payment.protocol.bean.TapPaymentResponseCode;
import com.taptap.payment.protocol.bean.TapPaymentResult;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class TapTapIAP {

    private TapTapIAP() {
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    /** Answers no products; every product asked for is listed as invalid. */
    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<String> invalid = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.getProductList()) {
            invalid.add(product.getProductId());
        }
        listener.onProductDetailsResponse(unpaid(), Collections.emptyList(), invalid);
    }

    public void launchBillingFlow(Activity activity, BillingFlowParams params, PurchaseUpdatedListener listener) {
        listener.onPurchaseUpdated(unpaid(), null);
    }

    public void finishPurchaseAsync(FinishPurchaseParams params, FinishPurchaseResponseListener listener) {
        listener.onFinishPurchaseResponse(unpaid(), null);
    }

    public void queryUnfinishedPurchaseAsync(PurchasesResponseListener listener) {
        listener.onQueryPurchasesResponse(unpaid(), Collections.emptyList());
    }

    private static TapPaymentResult unpaid() {
        return new TapPaymentResult(TapPaymentResponseCode.UNPAID);
    }

    public static final class Builder {

        private Builder() {
        }

        public TapTapIAP build() {
            return new TapTapIAP();
        }
    }
}
