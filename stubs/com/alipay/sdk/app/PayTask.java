// Stand-in for the payment SDK (com.alipay.sdk.app), not the real one. It takes no money: it
// answers that the user cancelled unless a test has set it to pay.
package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static volatile boolean paidForTest;

    private final Activity activity;

    public PayTask(Activity activity) {
        this.activity = activity;
    }

    /**
     * Test hook, not part of the SDK's API: when true, payV2 answers a non-empty order as paid
     * ("9000"). Off by default; a test that turns it on should turn it off again.
     */
    public static void setPaidForTest(boolean paid) {
        paidForTest = paid;
    }

    /**
     * Answers at once with resultStatus and memo: "9000" when the test hook is on and the order
     * is not empty, else "6001", cancelled by the user.
     */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        if (paidForTest && !TextUtils.isEmpty(orderInfo)) {
            result.put("resultStatus", "9000");
            result.put("memo", "");
        } else {
            result.put("resultStatus", "6001");
            result.put("memo", "user cancelled");
        }
        return result;
    }
}
