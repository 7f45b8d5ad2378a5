/*
 * Defines the account, payment and custom-call operations a game platform backend must implement,
 * and holds one process-wide implementation chosen by class name. Init loads it by reflection and
 * calls onCreate once; getInstance returns it, optionally cast to a concrete subclass. Optional
 * operations have default bodies that answer the callback at once. The defaultCall helpers deliver
 * results either on the calling thread or on the Activity's UI thread.
 */
package com.quasalin.service;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.quasalin.utils.LogUtils;

import java.util.function.BiConsumer;

public abstract class BaseGameCenter
{
    protected static String TAG = LogUtils.TAG;

    private static BaseGameCenter instance;

    public static void Init(Application application, String gameCenter)
    {
        if (instance == null)
        {
            // Empty or null names leave the instance unset. A load, construction or cast failure
            // is logged and also leaves it null, so a later Init can try again.
            if (!TextUtils.isEmpty(gameCenter))
            {
                try
                {
                    instance = (BaseGameCenter) Class.forName(gameCenter).newInstance();
                }
                catch (Exception e)
                {
                    LogUtils.e(e);
                }

                if (instance != null)
                {
                    instance.onCreate(application);
                }
            }
        }
    }

    /**
     * Generic so it can answer callbacks of any type pair; a null callback is logged and dropped.
     */
    public static <T, U> void defaultCall(BiConsumer<T, U> callback, T code, U message)
    {
        if (callback != null)
        {
            LogUtils.d("BaseGameCenter回调:code = " + code + ",msg = " + message);
            callback.accept(code, message);
        }
        else
        {
            LogUtils.w("BaseGameCenter回调:this callback is null:" + code + "," + message);
        }
    }

    public static BaseGameCenter getInstance()
    {
        return instance;
    }

    public abstract void onCreate(Application application);

    public abstract void Init(Activity activity, String json,
                              BiConsumer<Integer, String> callback);

    public abstract void Login(Activity activity, String json, BiConsumer<Integer, String> callback);

    public abstract void Logout(Activity activity, String json);

    public abstract void SetLogoutEvent(BiConsumer<Integer, String> callback);

    public abstract boolean HasExitGame(Activity activity);

    public abstract void Pay(Activity activity, String json,
                             BiConsumer<Integer, String> callback);

    public void ConfirmPay(Activity activity, String json,
                           BiConsumer<Integer, String> callback)
    {
        // The default ConfirmPay and QuerySkuDetails answer -1 when a subclass does not override
        // them; CallCustom answers 2 instead.
        defaultCall(callback, -1, "确认支付");
    }

    public void QuerySkuDetails(Activity activity, String customId, BiConsumer<Integer, String> callback)
    {
        defaultCall(callback, -1, "查询商品");
    }

    public abstract void DealMissingOrder(Activity activity, String orderId, BiConsumer<Integer, String> callback);

    public void CallCustom(Activity activity, String name, String data, BiConsumer<Integer, String> callback)
    {
        LogUtils.e("没有这个自定义方法:" + name);
        defaultCall(callback, 2, "没有这个自定义方法:" + name);
    }

    public static <T extends BaseGameCenter> T getInstance(Class<T> clz)
    {
        // Throws ClassCastException if the stored instance is not a clz; returns null before Init
        // succeeds.
        return clz.cast(instance);
    }

    // Delivers the callback on the UI thread
    public static <T, U> void defaultCall(Activity activity, BiConsumer<T, U> callback, T code, U message)
    {
        // runOnUiThread runs the Runnable at once when already on the UI thread and otherwise
        // posts it, so the callback may arrive after this method returns.
        activity.runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                defaultCall(callback, code, message);
            }
        });
    }
}
