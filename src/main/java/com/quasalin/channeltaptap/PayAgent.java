/*
 * Routes third-party payments to PayService by channel and, on confirmation, reports the amount to
 * TapTap compliance and to analytics. The single shared instance keeps the channel chosen by the
 * last ChoosePay. ConfirmPay adds that channel to its report and resets it to default, so each
 * confirm is expected to follow its own ChoosePay.
 */
package com.quasalin.channeltaptap;

import android.app.Activity;
import android.util.Log;

import com.taptap.sdk.compliance.TapTapCompliance;
import com.quasalin.payagent.PayService;
import com.quasalin.service.BaseAnalysis;
import com.quasalin.utils.JsonUtils;

import java.util.Map;
import java.util.function.BiConsumer;

import org.json.JSONObject;

public class PayAgent {
    private static final String TAG = "Unity";
    public static PayAgent instance = new PayAgent();
    /**
     * Last channel chosen. It is default until ChoosePay sets it, and again after a ConfirmPay
     * that completes its reports.
     */
    private String payChannel = "default";

    public void Init(Activity activity) {
        PayService.instance.Init(activity);
    }

    public void ChoosePay(Activity activity, String payment, BiConsumer<Integer, String> call) {
        PayService.instance.ChoosePay(activity, payment, call);
    }

    public void ChoosePay(Activity activity, String payment, String payChannel, BiConsumer<Integer, String> call) {
        // Only wechatPay and aliPay start a payment. Any other channel does nothing and never
        // invokes call, yet it is still stored.
        if (payChannel.equals("wechatPay")) {
            PayService.instance.WxPay(activity, payment, call);
        } else if (payChannel.equals("aliPay")) {
            PayService.instance.AliPay(activity, payment, call);
        }
        this.payChannel = payChannel;
    }

    public void ConfirmPay(Activity activity, String tokenID, BiConsumer<Integer, String> call) {
        try {
            // tokenID must be JSON whose price is an integer. A missing or differently typed price
            // throws and is only logged, so nothing is reported and payChannel is kept. call is
            // never invoked here.
            Map<String, Object> hash = JsonUtils.parseToMap(tokenID);
            int price = (int) hash.get("price");
            Log.d(TAG, "ConfirmPay: taptap防成谜充值上报 :" + price);
            // The channel is added to the map, and the whole map is reserialized as the receipt
            // that Revenue records in CNY.
            hash.put("payChannel", payChannel);
            JSONObject json = new JSONObject(hash);
            tokenID = json.toString();
            TapTapCompliance.submitPayment(price, null);
            BaseAnalysis.getInstance().Revenue(activity, price, "CNY", tokenID);
            payChannel = "default";
        } catch (Exception e) {
            Log.e(TAG, "ConfirmPay: taptap防成谜充值上报 :" + e.getMessage());
        }
    }
}
