/*
 * Defines the ad operations an ad backend must implement and holds one process-wide implementation
 * chosen by class name at startup. Init loads that class by reflection, keeps it in a static field
 * and calls its onCreate with the Application. Callers then fetch it through getInstance, which
 * returns null until Init succeeds. defaultCall gives implementations one logged way to answer a
 * callback.
 */
package com.quasalin.service;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;

import com.quasalin.utils.LogUtils;

import java.util.function.BiConsumer;

public abstract class BaseAdCenter
{
    protected static String TAG = LogUtils.TAG;

    private static BaseAdCenter instance;

    public static void Init(Application application, String adCenter)
    {
        // Once an instance exists, later Init calls do nothing; an empty or null class name leaves
        // it null.
        if (instance == null)
        {
            if (!TextUtils.isEmpty(adCenter))
            {
                try
                {
                    // The named class must extend BaseAdCenter and have an accessible no-argument
                    // constructor. A missing class, a constructor failure or a failed cast is
                    // logged and instance stays null, so a later Init can retry.
                    instance = (BaseAdCenter) Class.forName(adCenter).newInstance();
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

    public static void defaultCall(BiConsumer<Integer, String> callback, int code, String message)
    {
        if (callback != null)
        {
            LogUtils.df("BaseAdCenter回调:code = " + code + ",msg = " + message);
            callback.accept(code, message);
        }
        else
        {
            // A null callback is not an error: the result is only logged as a warning and dropped.
            LogUtils.w("BaseAdCenter回调:this callback is null:" + code + "," + message);
        }
    }

    public static BaseAdCenter getInstance()
    {
        return instance;
    }

    public abstract void onCreate(Application application);

    public abstract void Init(Activity activity
            , String json
            , BiConsumer<Integer, String> callback);

    public abstract void OpenInterstitialAd(Activity activity,
                                            String json,
                                            BiConsumer<Integer, String> callback);

    public abstract void OpenBannerAd(Activity activity,
                                      String json,
                                      boolean isTouchClose,
                                      BiConsumer<Integer, String> callback);

    public abstract void CloseBannerAd();

    public abstract void OpenRewardVideoAd(Activity activity,
                                           String json,
                                           BiConsumer<Integer, String> callback);

    public abstract void SetPersonalizedAdStatus(Activity activity,int status);
    public abstract boolean IsAdReady(int adType, String data);
}
