/*
 * Connects the app's ad service interface to ATSDK. onCreate and Init both attempt SDK
 * initialisation, which happens once, and only after privacy consent with an app id and key
 * configured. Init then picks a mode from the is_auto_ad setting. Auto mode preloads one rewarded
 * video and one interstitial placement through AutoVideoAd and AutoInterstitialAd. Otherwise each
 * Open call constructs a ZVideoAd or ZInterstitialAd that loads and shows on its own. Banner calls
 * do nothing.
 */
package com.quasalin.adtaku;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.anythink.core.api.ATSDK;
import com.quasalin.base.CommonUtility;
import com.quasalin.service.BaseAdCenter;
import com.quasalin.utils.LogUtils;

import java.util.function.BiConsumer;

public class AdCenter extends BaseAdCenter {

    private boolean isAutoAd;
    private boolean coldInit;


    private void coldInit(Context activity) {
        // Returning early without setting coldInit lets a later call retry, e.g. Init after the
        // user accepts the privacy terms when onCreate ran before consent.
        if (!CommonUtility.GetPrivacyAgree() || coldInit) return;
        String ad_app_id = CommonUtility.getValue(activity, "ad_app_id", "");
        String ad_app_key = CommonUtility.getValue(activity, "ad_app_key", "");
        if (TextUtils.isEmpty(ad_app_id) || TextUtils.isEmpty(ad_app_key)) {
            LogUtils.e("ad appid or appkey is null");
            return;
        }
        // The flag is set before init so repeated calls from onCreate and Init start the SDK only
        // once.
        coldInit = true;
        ATSDK.init(activity.getApplicationContext(), ad_app_id, ad_app_key);

        LogUtils.d("Taku sdk cold Init");
    }


    /**
     * 初始化
     */
    @Override
    public void Init(android.app.Activity activity, String url, BiConsumer<Integer, String> callback) {
        coldInit(activity);
        ATSDK.start();
        // The caller receives code 1 right after start, before any ad is loaded.
        defaultCall(callback, 1, "");
        isAutoAd = CommonUtility.getValue(activity, "is_auto_ad", false);
        if (isAutoAd) {
            String ad_video_id = CommonUtility.getValue(activity, "ad_video_id", "");
            // A missing placement id disables only that ad type in auto mode; the other type still
            // loads.
            if (TextUtils.isEmpty(ad_video_id)) LogUtils.e("");
            else AutoVideoAd.AutoLoad(activity, new String[]{ad_video_id});
            String ad_interstitial_id = CommonUtility.getValue(activity, "ad_interstitial_id", "");
            if (TextUtils.isEmpty(ad_interstitial_id)) LogUtils.e("");
            else AutoInterstitialAd.AutoLoad(activity, new String[]{ad_interstitial_id});
        }

    }

    /**
     * 设置隐私状态
     */
    @Override
    public void SetPersonalizedAdStatus(android.app.Activity activity, int status) {
        ATSDK.setPersonalizedAdStatus(status);
    }

    /**
     * 展示激励视频
     */
    @Override
    public void OpenRewardVideoAd(android.app.Activity activity, String adName, BiConsumer<Integer, String> callback) {
        if (isAutoAd) {
            AutoVideoAd.OpenAd(activity, adName, callback);
        } else {
            String ad_video_id = CommonUtility.getValue(activity, "ad_video_id", "");
            new ZVideoAd(activity, ad_video_id, callback);
        }
    }

    /**
     * 展示插屏广告
     */
    @Override
    public void OpenInterstitialAd(android.app.Activity activity, String adName, BiConsumer<Integer, String> callback) {
        if (isAutoAd) {
            AutoInterstitialAd.OpenAd(activity, adName, callback);
        } else {
            String ad_interstitial_id = CommonUtility.getValue(activity, "ad_interstitial_id", "");
            new ZInterstitialAd(activity, ad_interstitial_id, callback);
        }
    }

    /**
     * 不支持Banner广告
     */
    @Override
    public void OpenBannerAd(android.app.Activity activity, String adName, boolean is_auto, BiConsumer<Integer, String> callback) {
    }

    /**
     * 不支持Banner广告
     */
    @Override
    public void CloseBannerAd() {
    }

    /**
     * 判断广告是否已准备好
     */
    @Override
    public boolean IsAdReady(int isInterstitial, String adName) {
        return false;
    }

    @Override
    public void onCreate(Application application) {
        coldInit(application);
    }

    void CheckPermission() {

    }

}
