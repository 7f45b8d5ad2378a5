// Stand-in for the attribution SDK (com.bytedance.ads.convert), not the real one. Reports are
// only written to android.util.Log with their values.
package com.bytedance.ads.convert.event;

import android.util.Log;

import org.json.JSONObject;

public final class ConvertReportHelper {
    private static final String TAG = "ConvertReportHelper";

    private ConvertReportHelper() {
    }

    public static void onEventRegister(String method, boolean isSuccess) {
        Log.i(TAG, "register: method=" + method + ", success=" + isSuccess);
    }

    public static void onLoginEvent(String method, boolean isSuccess) {
        Log.i(TAG, "login: method=" + method + ", success=" + isSuccess);
    }

    public static void onEventPurchase(String contentType, String contentName, String contentId,
                                       int contentNumber, String paymentChannel, String currency,
                                       boolean isSuccess, int currencyAmount, String openId) {
        Log.i(TAG, "purchase: contentType=" + contentType + ", contentName=" + contentName
                + ", contentId=" + contentId + ", contentNumber=" + contentNumber
                + ", paymentChannel=" + paymentChannel + ", currency=" + currency
                + ", success=" + isSuccess + ", currencyAmount=" + currencyAmount
                + ", openId=" + openId);
    }

    /**
     * The params object goes into the log through its toString, so a null params shows as
     * params=null; the real SDK reports the event instead of logging it.
     */
    public static void onEventV3(String event, JSONObject params) {
        Log.i(TAG, "event: " + event + ", params=" + params);
    }
}
