/*
 * Wires each button label in btnMap to a lambda that calls one SDK entry point, so nothing reaches
 * the SDK until that button is clicked. Calls that answer later get a callback from answer, which
 * logs the call name with the code and message. TrackEvent and Revenue take no callback here, so
 * they log right after the call returns. ORDER_JSON is the one order shared by Pay, Revenue and
 * ChoosePay.
 */
package com.quasalin.example;

import android.os.Bundle;

import com.quasalin.base.CommonUtility;
import com.quasalin.component.TestActivity;
import com.quasalin.component.WebViewActivity;
import com.quasalin.payagent.PayService;
import com.quasalin.service.BaseAdCenter;
import com.quasalin.service.BaseAnalysis;
import com.quasalin.service.BaseGameCenter;

import java.util.function.BiConsumer;

/**
 * Example host: plays the Unity game's part. Each button makes one call a game makes into the SDK
 * and writes the answer's code and message to the log view.
 */
public class GameActivity extends TestActivity {

    /**
     * extInfo is itself a JSON string nested inside the order, so its quotes are escaped twice.
     * Parsing the order yields extInfo as text that must be parsed again on its own.
     */
    public static final String ORDER_JSON = "{\"orderId\":\"order_1001\",\"storeId\":\"gem_60\",\"price\":6.0,"
            + "\"extInfo\":\"{\\\"payChannel\\\":\\\"wechatPay\\\",\\\"payment\\\":\\\"{}\\\"}\"}";

    /**
     * Builds a fresh callback for each click and captures the call name, so every log line says
     * which request answered.
     */
    private BiConsumer<Integer, String> answer(String call) {
        return (code, msg) -> Log("%s: code=%d, msg=%s", call, code, msg);
    }

    @Override
    public void onStart(Bundle savedInstanceState) {
        btnMap.put("Init", v -> BaseGameCenter.getInstance().Init(this, "", answer("Init")));
        btnMap.put("Login", v -> BaseGameCenter.getInstance().Login(this, "", answer("Login")));
        btnMap.put("Pay", v -> BaseGameCenter.getInstance().Pay(this, ORDER_JSON, answer("Pay")));
        btnMap.put("ConfirmPay", v -> BaseGameCenter.getInstance().ConfirmPay(this, "{\"price\":600}", answer("ConfirmPay")));
        // Logout itself takes no callback, so the logging callback is set before the call is made.
        btnMap.put("Logout", v -> {
            BaseGameCenter.getInstance().SetLogoutEvent(answer("Logout"));
            BaseGameCenter.getInstance().Logout(this, "");
        });
        btnMap.put("RewardVideo", v -> BaseAdCenter.getInstance().OpenRewardVideoAd(this, "", answer("RewardVideo")));
        btnMap.put("Interstitial", v -> BaseAdCenter.getInstance().OpenInterstitialAd(this, "", answer("Interstitial")));
        btnMap.put("TrackEvent", v -> {
            BaseAnalysis.getInstance().TrackEvent(this, "level_up", "{\"level\":2}");
            Log("TrackEvent: level_up");
        });
        btnMap.put("Revenue", v -> {
            try {
                BaseAnalysis.getInstance().Revenue(this, 600, "CNY", ORDER_JSON);
                Log("Revenue: 600");
            } catch (Exception e) {
                Log("Revenue: %s", e);
            }
        });
        // The log write is posted to the UI thread rather than run on whichever thread delivers
        // the info.
        btnMap.put("DeviceInfo", v -> CommonUtility.GetDeviceInfo(this,
                info -> runOnUiThread(() -> Log("DeviceInfo: %s", info))));
        btnMap.put("OpenHtml", v -> WebViewActivity.OpenHtml(this, "file:///android_asset/privacy.html",
                msg -> Log("OpenHtml: closed, msg=%s", msg)));
        btnMap.put("ChoosePay", v -> PayService.getInstance().ChoosePay(this, ORDER_JSON, answer("ChoosePay")));
    }
}
