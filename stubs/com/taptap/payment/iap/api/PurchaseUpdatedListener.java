// Stand-in for the TapTap SDK's PurchaseUpdatedListener (not the real SDK).
package com.taptap.payment.iap.api;

import com.taptap.payment.iap.api.bean.Purchase;
import com.taptap.payment.protocol.bean.TapPaymentResult;

public interface PurchaseUpdatedListener {
    void onPurchaseUpdated(TapPaymentResult result, Purchase purchase);
}
