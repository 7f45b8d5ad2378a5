/*
 * Sends payment requests from an Activity to the Wechat or AliPay handler, either directly or
 * after the user picks one in a PayChoiceDialog. Init must prepare both handlers before any Pay
 * call. Each Pay wrapper catches an exception thrown by the handler, logs it and answers the
 * callback with code 2 and the message. ChoosePayChannel only reports which channel was picked and
 * starts no payment.
 */
package com.quasalin.payagent;

import android.app.Activity;
import android.util.Log;

import com.quasalin.aliservice.AliPay;
import com.quasalin.tencentservice.Wechat;

import java.util.function.BiConsumer;

public class PayService
{
    private static final String TAG = "Unity";
    /**
     * Created eagerly when the class loads, so getInstance normally returns this object.
     */
    public static PayService instance = new PayService();

    public static PayService getInstance()
    {
        if (instance == null)
        {
            instance = new PayService();
        }
        return instance;
    }

    public void Init(Activity activity)
    {
        // Both handlers share one try block: if Wechat's Init throws, AliPay's Init is skipped and
        // the failure is only logged.
        try
        {
            Wechat.instance.Init(activity);
            AliPay.instance.Init(activity);
        }
        catch (Exception e)
        {
            Log.e(TAG, "Init: 支付初始化异常" + e.getMessage());
        }

    }

    public void WxPay(Activity activity, String info, BiConsumer<Integer, String> callback)
    {
        try
        {
            Wechat.instance.Pay(activity, info, callback);
        }
        catch (Exception e)
        {
            Log.e(TAG, "WxPay: 异常" + e.getMessage());
            // Code 2 reports the exception; any other result is left to the Wechat handler, which
            // receives the same callback.
            callback.accept(2, "WxPay: 异常" + e.getMessage());
        }

    }

    public void AliPay(Activity activity, String info, BiConsumer<Integer, String> callback)
    {
        try
        {
            AliPay.instance.Pay(activity, info, callback);
        }
        catch (Exception e)
        {
            Log.e(TAG, "AliPay: 异常" + e.getMessage());
            callback.accept(2, "AliPay: 异常" + e.getMessage());
        }
    }

    public void ChoosePay(Activity activity, String info, BiConsumer<Integer, String> callback)
    {
        PayChoiceDialog dialog = new PayChoiceDialog(activity, new PayChoiceDialog.OnPayChoiceListener()
        {
            @Override
            public void onWechatPay()
            {
                WxPay(activity, info, callback);
            }

            @Override
            public void onAlipayPay()
            {
                AliPay(activity, info, callback);
            }
        });
        // create() runs the dialog's onCreate, which inflates the layout and wires the option
        // handlers, before show() displays it.
        dialog.create();
        dialog.show();
    }

    public void ChoosePayChannel(Activity activity, BiConsumer<Integer, String> callback)
    {
        PayChoiceDialog dialog = new PayChoiceDialog(activity, new PayChoiceDialog.OnPayChoiceListener()
        {
            @Override
            public void onWechatPay()
            {
                // Here 1 means Wechat and 2 means Alipay, unlike the Pay wrappers, where 2 reports
                // an exception.
                callback.accept(1, "Wechat");
            }

            @Override
            public void onAlipayPay()
            {
                callback.accept(2, "Alipay");
            }
        });
        dialog.create();
        dialog.show();
    }
}
