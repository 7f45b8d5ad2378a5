/*
 * Base for a single-use ad object: it holds the activity and the result callback, defines the
 * integer result codes, and delivers one result on the UI thread through defaultCall, which then
 * calls the subclass's destroy.
 */
package com.quasalin.ad;

import android.app.Activity;

import com.quasalin.utils.LogUtils;

import java.util.function.BiConsumer;

public abstract class IAdBase {

    protected Activity activity;
    protected BiConsumer<Integer, String> call;
    protected static final int AD_SUCCESS = 1;
    protected static final int AD_NOT_READY = 2;
    /**
     * 广告跳过
     */
    protected static final int AD_SKIP = 3;
    /**
     * 激励广告提前关闭
     */
    protected static final int AD_CLOSE = 4;
    /**
     * 广告加载失败
     */
    protected static final int AD_LOAD_ERROR = 5;
    /**
     * 广告显示失败
     */
    protected static final int AD_SHOW_ERROR = 6;

    public IAdBase(Activity activity, BiConsumer<Integer, String> call) {
        this.activity = activity;
        this.call = call;
    }

    /**
     * The callback is cleared inside the posted runnable, so a result arriving after the first has
     * run finds call null and is only logged as a warning.
     */
    public void defaultCall(int ret_code, String ret_msg) {
        if (call != null) {
            this.activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    LogUtils.d("" + ret_msg);
                    call.accept(ret_code, ret_msg);
                    //广告都只有一次
                    call = null;
                    IAdBase.this.destroy();
                }
            });
        } else {
            LogUtils.w("IAdBase回调:this callback is null:" + ret_code + "," + ret_msg);
        }
    }

    public abstract void destroy();
}
