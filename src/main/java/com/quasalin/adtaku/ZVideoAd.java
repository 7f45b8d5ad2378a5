/*
 * One-shot rewarded video: the constructor creates the SDK ad, attaches a listener, sets fixed
 * local extra data and starts loading, and the video is shown as soon as it loads. Results go
 * through IAdBase.defaultCall: AD_SUCCESS on reward, AD_CLOSE on close, AD_LOAD_ERROR on load
 * failure, and AD_NOT_READY if the loaded ad is not ready.
 */
package com.quasalin.adtaku;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import com.anythink.rewardvideo.api.ATRewardVideoAd;
import com.anythink.rewardvideo.api.ATRewardVideoListener;
import com.quasalin.ad.IAdBase;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

public class ZVideoAd extends IAdBase {

    private ATRewardVideoAd mRewardVideoAd;

    public ZVideoAd(Activity activity, String adId, BiConsumer call) {
        super(activity, call);
        // 创建激励视频广告并设置监听
        mRewardVideoAd = new ATRewardVideoAd(activity, adId);
        mRewardVideoAd.setAdListener(new ATRewardVideoListener() {
            @Override
            public void onRewardedVideoAdLoaded() {
                // 加载完成后直接展示
                // destroy() may have come first; then the ad is not shown.
                if (mRewardVideoAd == null) return;
                ATRewardVideoAd.entryAdScenario(adId, "default");
                if (mRewardVideoAd.isAdReady()) {
                    // 使用场景ID配置展示参数
                    ATShowConfig showConfig = new ATShowConfig.Builder().scenarioId("default").build();
                    mRewardVideoAd.show(activity, showConfig);
                } else {
                    defaultCall(IAdBase.AD_NOT_READY, Log("激励视频广告没有准备好"));
                }
            }

            @Override
            public void onRewardedVideoAdFailed(AdError adError) {
                defaultCall(IAdBase.AD_LOAD_ERROR, Log("" + adError.getFullErrorInfo()));
            }

            // Close and reward can both fire for one view, and whichever reaches defaultCall first
            // is kept because IAdBase clears the callback when delivering it. Closing after a
            // reward that came first therefore still reports AD_SUCCESS.
            @Override
            public void onRewardedVideoAdClosed(ATAdInfo adInfo) {
                //关闭按钮点击的回调
                defaultCall(IAdBase.AD_CLOSE, Log(""));
            }

            @Override
            public void onReward(ATAdInfo adInfo) {
                //获得奖励
                defaultCall(IAdBase.AD_SUCCESS, Log(""));
            }

            @Override
            public void onRewardedVideoAdPlayStart(ATAdInfo atAdInfo) {

            }

            @Override
            public void onRewardedVideoAdPlayEnd(ATAdInfo atAdInfo) {
            }

            @Override
            public void onRewardedVideoAdPlayFailed(AdError adError, ATAdInfo atAdInfo) {
            }

            @Override
            public void onRewardedVideoAdPlayClicked(ATAdInfo atAdInfo) {
            }

        });
        // The values are fixed, unlike AutoVideoAd, which adds the ad id and a timestamp.
        Map<String, Object> videoLocalExtra = new HashMap<>();
        videoLocalExtra.put("user_id", "test_userid_001");
        videoLocalExtra.put("user_custom_data", "test_userdata_001");
        mRewardVideoAd.setLocalExtra(videoLocalExtra);
        mRewardVideoAd.load();
    }


    @Override
    public void destroy() {
        mRewardVideoAd = null;
    }

    /**
     * Unlike AutoVideoAd.Log, this writes nothing and just returns the message.
     */
    static String Log(String msg) {
        return msg;
    }
}
