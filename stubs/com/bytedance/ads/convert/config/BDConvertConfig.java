// Stand-in for the attribution SDK (com.bytedance.ads.convert), not the real one.
package com.bytedance.ads.convert.config;

import com.bytedance.ads.convert.callback.BDConvertLifecycleCallback;

public class BDConvertConfig {
    private boolean enableLog;
    private BDConvertLifecycleCallback lifecycleCallback;

    public void setEnableLog(boolean enableLog) {
        this.enableLog = enableLog;
    }

    public void setLifecycleCallback(BDConvertLifecycleCallback lifecycleCallback) {
        this.lifecycleCallback = lifecycleCallback;
    }

    /**
     * Read by the stand-in's BDConvert.init, not by callers.
     */
    public BDConvertLifecycleCallback getLifecycleCallback() {
        return lifecycleCallback;
    }
}
