// Stand-in for the attribution SDK (com.bytedance.ads.convert), not the real one. It sends
// nothing anywhere.
package com.bytedance.ads.convert;

import android.app.Activity;
import android.content.Context;

import com.bytedance.ads.convert.callback.BDConvertLifecycleCallback;
import com.bytedance.ads.convert.config.BDConvertConfig;

public final class BDConvert {
    public static final BDConvert INSTANCE = new BDConvert();

    private BDConvertConfig config;

    private BDConvert() {
    }

    /**
     * Keeps the config and answers its lifecycle callback with onInitSuccess, on the calling
     * thread before returning.
     */
    public void init(Context context, BDConvertConfig config, Activity activity) {
        this.config = config;
        BDConvertLifecycleCallback callback = config == null ? null : config.getLifecycleCallback();
        if (callback != null) {
            callback.onInitSuccess();
        }
    }
}
