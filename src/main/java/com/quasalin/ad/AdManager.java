/*
 * Singleton that builds AdLoader objects from a JSON list of AdConfig, keeps the auto-load ones
 * loading through a self-rescheduling poll every RECHECK_DELAY_MS, and serves one show request at
 * a time. A loader that starts loading registers its config index through enqueue, and the sorted
 * priorities list makes the earliest such ad in config order win. A show request takes that ad.
 * Otherwise it loads manual ads one at a time as earlier ones fail, and reports AD_NOT_READY once
 * none are left.
 */
package com.quasalin.ad;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;

import com.quasalin.utils.JsonUtils;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.BiConsumer;
import java.util.function.Function;

public class AdManager {
    public final static String TAG = "Unity";
    public final static long RECHECK_DELAY_MS = 3000;

    public static AdManager instance = new AdManager();
    //全部广告
    public final List<AdLoader> allAds = new ArrayList<>();

    /**
     * 自动加载的广告
     */
    public final List<AdLoader> autoAds = new ArrayList<>();


    /**
     * 手动加载的广告
     */
    public final List<AdLoader> manualAds = new ArrayList<>();

    /**
     * Next manual ad to try in the current request; startShow resets it to 0.
     */
    public int index;

    /**
     * 已登记广告的优先级列表，按升序排列
     * 值是广告的索引
     */
    public final List<Integer> priorities = new ArrayList<>();

    /**
     * 广告轮询
     */
    public Handler handler = new Handler();

    /**
     * Cleared once an ad is shown or the callback fires, so later enqueue and onLoadFailed calls
     * cannot trigger a second show for the same request.
     */
    public boolean running;
    // 回调（成功 / 失败）
    public BiConsumer<Integer, String> callback;

    /**
     * 开始加载广告
     */
    public void loadAds(Activity activity, String config, Function<AdConfig, AdLoader> factory) {
        if (!allAds.isEmpty()) return;
        List<AdConfig> adList = JsonUtils.toList(config, AdConfig.class);
        for (int i = 0; i < adList.size(); i++) {
            AdConfig ad = adList.get(i);
            AdLoader adLoader = factory.apply(ad);
            if (adLoader != null) {
                // The index is the loader's position in allAds, not in the config list: with
                // configs A, B, C where the factory returns null for B, A gets 0 and C gets 1.
                ad.index = allAds.size();
                if (ad.autoLoad == 1) {
                    autoAds.add(adLoader);
                } else {
                    manualAds.add(adLoader);
                }
                allAds.add(adLoader);
            }
        }
        // 开始轮询逻辑
        pollLoad();
    }


    /**
     * 轮询加载广告
     */
    public final void pollLoad() {
        // 自动拉
        for (AdLoader ad : autoAds) {
            if (ad.isIdle()) ad.load();
        }
        // 延迟下次检查
        handler.postDelayed(this::pollLoad, RECHECK_DELAY_MS);
    }


    /**
     * 开始播放广告
     */
    public void startShow(Activity activity, String config, BiConsumer<Integer, String> callBack) {
        this.callback = callBack;

        running = true;
        index = 0;
        tryNext();
    }

    /**
     * 展示优先级最高的已登记广告
     * 如果没有，那么尝试手动加载下一个广告
     */
    public final void tryNext() {
        if (!running) return;
        int currentAd = priorities.isEmpty() ? -1 : priorities.get(0);
        if (currentAd >= 0) {
            running = false;
            allAds.get(currentAd).show();
        } else if (index < manualAds.size()) {
            AdLoader adLoader = manualAds.get(index);
            adLoader.load();
            index++;
        } else {
            // 全部失败，回调未准备好
            notifyCallback(IAdBase.AD_NOT_READY, "");
        }
    }

    public void enqueue(AdConfig config) {
        priorities.add(config.index);
        priorities.sort(Comparator.naturalOrder());
        tryNext();
    }

    public void onLoadFailed(AdConfig config, int code, String msg) {
        Log.d(TAG, String.format("AdLoadFailed:Id=%s,code=%d,msg=%s", config.adId, code, msg));
        tryNext();
    }

    public void onShowDone(AdConfig config, boolean access) {
        notifyCallback(access ? IAdBase.AD_SUCCESS : IAdBase.AD_SKIP, "" + access);
        // Integer.valueOf makes this remove by value rather than by position, and it drops only
        // one matching entry.
        priorities.remove(Integer.valueOf(config.index));
    }

    public final void notifyCallback(Integer code, String msg) {
        if (callback != null) {
            callback.accept(code, msg);
            callback = null;
            running = false;
        }
    }

}
