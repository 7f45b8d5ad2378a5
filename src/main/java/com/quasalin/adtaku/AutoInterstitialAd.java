/*
 * Interstitial ad in auto-load mode, kept entirely in static state. AutoLoad hands the placement
 * ids to the SDK's auto loader and records in adIdReady the last placement reported loaded. OpenAd
 * stores the activity and callback, then shows that placement if the SDK says it is ready, or else
 * reports code 2 at once. The callback receives code 1 when the shown ad is closed.
 */
package com.quasalin.adtaku;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialAutoAd;
import com.anythink.interstitial.api.ATInterstitialAutoEventListener;
import com.anythink.interstitial.api.ATInterstitialAutoLoadListener;
import com.quasalin.utils.LogUtils;

import java.util.function.BiConsumer;

public class AutoInterstitialAd {
    /**
     * Holds only the latest successfully loaded placement and stays null until the first load
     * succeeds.
     */
    private static String adIdReady;
    private static Activity activity;
    /**
     * Belongs to the most recent OpenAd call: a new call replaces it, so an earlier caller whose
     * ad has not closed yet gets no result.
     */
    private static BiConsumer biConsumer;

    public static void AutoLoad(Activity activity, String[] placementIds) {
        // 初始化自动加载的插屏广告
        ATInterstitialAutoAd.init(activity, placementIds, new ATInterstitialAutoLoadListener() {
            @Override
            public void onInterstitialAutoLoaded(String placementId) {
                adIdReady = placementId;
                LogUtils.d("插屏广告加载成功:" + adIdReady);
            }

            @Override
            public void onInterstitialAutoLoadFail(String placementId, AdError adError) {
                LogUtils.e("" + adError.getFullErrorInfo());
            }
        });
    }

    public static void OpenAd(Activity activity, String adName, BiConsumer callback) {
        //保存全局引用
        AutoInterstitialAd.activity = activity;
        AutoInterstitialAd.biConsumer = callback;
        // 进入广告场景
        ATInterstitial.entryAdScenario(adIdReady, "default");
        //广告是否加载成功
        if (ATInterstitialAutoAd.isAdReady(adIdReady)) {
            // 使用场景ID配置展示参数
            ATShowConfig showConfigInterstitial = new ATShowConfig.Builder().scenarioId("default").build();
            ATInterstitialAutoAd.show(activity, adIdReady, showConfigInterstitial, new ATInterstitialAutoEventListener() {
                @Override
                public void onInterstitialAdShow(ATAdInfo adInfo) {
                    //广告被展示的时回调
                }

                @Override
                public void onInterstitialAdClose(ATAdInfo adInfo) {
                    defaultCall(1, "插屏广告展示完成");
                }

                @Override
                public void onInterstitialAdVideoStart(ATAdInfo adInfo) {
                    //广告视频开始播放的回调
                }

                @Override
                public void onInterstitialAdVideoEnd(ATAdInfo adInfo) {
                    //广告视频结束播放的回调
                }

                @Override
                public void onInterstitialAdVideoError(AdError adError) {
                    //广告视频播放失败时的回调
                }

                @Override
                public void onInterstitialAdClicked(ATAdInfo adInfo) {
                    //广告被点击时的回调
                }
            });
        } else {
            //广告没有准备好
            defaultCall(2, "插屏广告没有准备好");
        }
    }

    /**
     * The callback is cleared after it runs, so events arriving once it has run are dropped until
     * the next OpenAd.
     */
    private static void defaultCall(int ret_code, String ret_msg) {
        if (biConsumer == null) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                biConsumer.accept(ret_code, ret_msg);
                biConsumer = null;
            }
        });
    }
}
