/*
 * One-shot interstitial: the constructor creates the SDK ad for the given id, attaches a listener
 * and starts loading, and the ad is shown as soon as it loads. The result goes to the callback
 * through IAdBase.defaultCall: AD_SUCCESS when the ad closes, and AD_NOT_READY when loading fails
 * or the loaded ad is not ready. Delivering it triggers destroy.
 */
package com.quasalin.adtaku;

import android.app.Activity;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.ATShowConfig;
import com.anythink.core.api.AdError;
import com.anythink.interstitial.api.ATInterstitial;
import com.anythink.interstitial.api.ATInterstitialListener;
import com.quasalin.ad.IAdBase;
import com.quasalin.utils.LogUtils;

import java.util.function.BiConsumer;

public class ZInterstitialAd extends IAdBase {
    private ATInterstitial mInterstitialAd;

    public ZInterstitialAd(Activity activity, String adId, BiConsumer call) {
        super(activity, call);
        mInterstitialAd = new ATInterstitial(activity, adId);
        mInterstitialAd.setAdListener(new ATInterstitialListener() {
            @Override
            public void onInterstitialAdLoaded() {
                LogUtils.d("插屏广告加载成功");
                // destroy() may have come first; then the ad is not shown.
                if (mInterstitialAd == null) return;
                ATInterstitial.entryAdScenario(adId, "default");
                if (mInterstitialAd.isAdReady()) {
                    // 使用场景ID配置展示参数
                    ATShowConfig showConfigInterstitial = new ATShowConfig.Builder().scenarioId("default").build();
                    mInterstitialAd.show(activity, showConfigInterstitial);
                } else {
                    defaultCall(IAdBase.AD_NOT_READY, "插屏广告没有准备好");
                }
            }

            @Override
            public void onInterstitialAdLoadFail(AdError adError) {
                LogUtils.d("" + adError.getFullErrorInfo());
                // Load failures map to AD_NOT_READY rather than AD_LOAD_ERROR, so callers see the
                // same code as when a loaded ad is not ready.
                defaultCall(IAdBase.AD_NOT_READY, "" + adError.getFullErrorInfo());
            }

            @Override
            public void onInterstitialAdClicked(ATAdInfo adInfo) {
            }

            @Override
            public void onInterstitialAdShow(ATAdInfo adInfo) {
            }

            @Override
            public void onInterstitialAdClose(ATAdInfo adInfo) {
                defaultCall(IAdBase.AD_SUCCESS, "插屏广告展示完成");
            }

            @Override
            public void onInterstitialAdVideoStart(ATAdInfo adInfo) {
            }

            @Override
            public void onInterstitialAdVideoEnd(ATAdInfo adInfo) {
            }

            @Override
            public void onInterstitialAdVideoError(AdError adError) {
            }
        });
        // Loading starts in the constructor, so creating the object is what requests the ad;
        // nothing else needs to be called.
        mInterstitialAd.load();
    }

    @Override
    public void destroy() {
        // Only drops the reference; a load that completes afterwards is ignored by the check in
        // onInterstitialAdLoaded.
        mInterstitialAd = null;
    }
}
