/*
 * Rewarded video in auto-load mode, using the same static pattern as the auto interstitial.
 * AutoLoad attaches local extra data to the first placement and starts the SDK's auto loader,
 * which sets adIdReady on each success. OpenAd stores the activity and callback, and ShowAd either
 * shows the ready placement or answers code 2. During playback the reward event reports 1 and
 * closing reports 4.
 */
package com.quasalin.adtaku;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoAd;
import com.anythink.rewardvideo.api.ATRewardVideoAutoEventListener;
import com.anythink.rewardvideo.api.ATRewardVideoAutoLoadListener;
import com.quasalin.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public class AutoVideoAd {
    private static String adIdReady;
    private static Activity activity;
    private static BiConsumer biConsumer;

    public static void AutoLoad(Activity activity, String[] placementIds) {
        // Only placementIds[0] gets the extra data; an empty array throws here before the SDK is
        // touched.
        setPlacementIdLocalExtra(placementIds[0]);
        // 初始化自动加载的激励视频
        ATRewardVideoAutoAd.init(activity, placementIds, new ATRewardVideoAutoLoadListener() {
            @Override
            public void onRewardVideoAutoLoaded(String placementId) {
                adIdReady = placementId;
                Log("" + adIdReady);
            }

            @Override
            public void onRewardVideoAutoLoadFail(String placementId, AdError adError) {
                Log("" + adError.getFullErrorInfo());
            }
        });
    }

    private static void setPlacementIdLocalExtra(String ad_id) {
        // 设置该广告位加载时的本地参数
        String user_id = "test_userid_001";
        // The custom data combines the ad id and the current time in milliseconds, so it differs
        // per AutoLoad call, e.g. id p1 at time 1000 gives test_userdata_001_p1_1000.
        String user_custom_data = "test_userdata_001_"+ad_id+"_"+System.currentTimeMillis();
        Map<String, Object> videoLocalExtra = new HashMap<>();
        videoLocalExtra.put("user_id", user_id);
        videoLocalExtra.put("user_custom_data", user_custom_data);
        ATRewardVideoAutoAd.setLocalExtra(ad_id, videoLocalExtra);
    }

    public static void OpenAd(Activity activity, String adName, BiConsumer biConsumer) {
        AutoVideoAd.biConsumer = biConsumer;
        AutoVideoAd.activity = activity;
        ShowAd(activity);
    }

    private static void ShowAd(Activity activity) {
        ATRewardVideoAd.entryAdScenario(adIdReady, "default");
        if (ATRewardVideoAutoAd.isAdReady(adIdReady)) {
            // 使用场景ID配置展示参数
            ATShowConfig showConfig = new ATShowConfig.Builder().scenarioId("default").build();
            ATRewardVideoAutoAd.show(activity, adIdReady, showConfig, new ATRewardVideoAutoEventListener() {
                @Override
                public void onRewardedVideoAdPlayStart(ATAdInfo adInfo) {

                }

                @Override
                public void onRewardedVideoAdPlayEnd(ATAdInfo adInfo) {

                }

                @Override
                public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo adInfo) {
                }

                @Override
                public void onRewardedVideoAdClosed(ATAdInfo adInfo) {
                    defaultCall(4, Log(""));
                }

                @Override
                public void onRewardedVideoAdPlayClicked(ATAdInfo adInfo) {

                }

                // Whichever of the reward and close events reaches defaultCall first decides the
                // result. If both arrive on the UI thread, runOnUiThread runs the first at once
                // and clears the callback, so the second is dropped.
                @Override
                public void onReward(ATAdInfo adInfo) {
                    defaultCall(1, Log(""));
                }

            });
        } else {
            defaultCall(2, Log("激励视频广告没有准备好"));
        }
    }

    private static void defaultCall(int ret_code, String ret_msg) {
        if (biConsumer == null) return;
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                biConsumer.accept(ret_code, ret_msg);
                biConsumer = null;
            }
        });
    }

    /**
     * Returns its argument so a single expression can both log the message and pass it to the
     * callback.
     */
    static String Log(String msg) {
        LogUtils.d("AutoVideoAd:" + msg);
        return msg;
    }
}
