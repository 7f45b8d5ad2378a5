// Stand-in for the TapTap SDK's FinishPurchaseResponseListener (not the real SDK).
package com.taptap.payment.iap.api;

import com.taptap.payment.iap.api.bean.Purchase;
import com.taptap.payment.protocol.bean.TapPaymentResult;

public interface FinishPurchaseResponseListener {
    void onFinishPurchaseResponse(TapPaymentResult result, Purchase purchase);
}
