/*
 * Base for one ad slot driven by AdManager: subclasses implement load and show, and report back
 * through onFailed and onAdClosed. Both clear the loading and showing flags before forwarding to
 * the manager, so it can try the next ad or deliver the result. All timers run on the manager's
 * handler.
 */
package com.quasalin.ad;

import android.app.Activity;
import android.os.Handler;

public abstract class AdLoader {

    public final Handler handler;
    public AdConfig config;
    public Activity activity;
    public boolean loading;
    public boolean ready;
    public boolean showing;

    public AdLoader(Activity activity, AdConfig config) {
        this.handler = AdManager.instance.handler;
        this.activity = activity;
        this.config = config;
    }

    // 登记到管理器的优先级列表，超时后重置状态
    public void startLoad() {
        showing = false;
        loading = true;
        AdManager.instance.enqueue(config);
        handler.postDelayed(this::reset, config.timeout);
    }

    public abstract void load();

    public void reset() {
        showing = false;
        loading = false;
    }

    public abstract void show();

    /**
     * Only an ad with none of the three flags set counts as idle, and AdManager.pollLoad starts
     * load only on such ads.
     */
    public boolean isIdle() {
        return !loading && !showing && !ready;
    }

    public void onFailed(int code, String msg) {
        showing = false;
        loading = false;
        AdManager.instance.onLoadFailed(config, code, msg);
    }

    public void onAdClosed(boolean access) {
        showing = false;
        loading = false;
        AdManager.instance.onShowDone(config, access);

    }
}
