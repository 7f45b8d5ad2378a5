// Stand-in for the TapTap SDK's PurchasesResponseListener (not the real SDK).
package com.taptap.payment.iap.api;

import com.taptap.payment.iap.api.bean.Purchase;
import com.taptap.payment.protocol.bean.TapPaymentResult;

import java.util.List;

public interface PurchasesResponseListener {
    void onQueryPurchasesResponse(TapPaymentResult result, List<Purchase> purchases);
}
