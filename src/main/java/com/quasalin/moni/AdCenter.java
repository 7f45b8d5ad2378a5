/*
 * Simulates an ad service for testing. Init, banner and readiness calls answer at once.
 * Interstitial and rewarded-video requests open a proxy activity showing a dialog where the tester
 * picks the result. The callback runs only when a button is pressed, with code 1 for sure and 2
 * for cancel, and the proxy activity is then finished.
 */
package com.quasalin.moni;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;

import com.quasalin.component.ProxyActivity;
import com.quasalin.service.BaseAdCenter;
import com.quasalin.utils.LogUtils;

import java.util.function.BiConsumer;

public class AdCenter extends BaseAdCenter {
    @Override
    public void onCreate(Application application) {
        LogUtils.d("模拟广告服务 onCreate");
    }

    /**
     * Builds a modal two-button dialog. Either Runnable may be null, and the button then only
     * closes the dialog, since AlertDialog buttons dismiss it after their listener runs.
     */
    private static void AlertDialog(Activity activity, String title, String message, Runnable sure, Runnable cancel) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle(title);
        builder.setMessage(message);
        builder.setPositiveButton("sure", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (sure != null) {
                    sure.run();
                }
            }
        });
        builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (cancel != null) {
                    cancel.run();
                }
            }
        });
        //使得按物理键无响应
        Dialog dialog = builder.create();
        //点击外部不消失,按物理键不消失
        dialog.setCanceledOnTouchOutside(false);
        // Returning true marks Back and Search as handled, so together with the outside-touch
        // setting the dialog is left only through its buttons, and a result is always chosen.
        dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
                    return true;
                }
                return false;
            }
        });
        dialog.show();
    }

    @Override
    public void Init(Activity activity, String appId, BiConsumer<Integer, String> callback) {
        // Nothing is set up; code 1 goes to the callback synchronously, before this method
        // returns.
        super.defaultCall(callback, 1, "模拟广告服务Init");
    }

    @Override
    public void CloseBannerAd() {
    }

    @Override
    public boolean IsAdReady(int adType, String adId) {
        // Callers never have to wait for loading before opening an ad.
        return true;//总是准备好
    }

    @Override
    public void OpenBannerAd(Activity activity, String adId, boolean isHorizontal, BiConsumer<Integer, String> callback) {
        // No banner is drawn; success is reported immediately.
        super.defaultCall(callback, 1, "贴片广告");
    }

    @Override
    public void OpenInterstitialAd(Activity activity, String adId, BiConsumer<Integer, String> callback) {
        // ProxyActivity supplies a fresh Activity for the dialog. The activity parameter inside
        // onCreate shadows the outer one, and finish() closes only that proxy after the result is
        // sent.
        ProxyActivity.start(activity, new ProxyActivity.ActCall() {
            @Override
            public void onCreate(Activity activity, Bundle savedInstanceState) {
                AdCenter.AlertDialog(activity, "模拟", "广告展示结果模拟,是否返回成功?", new Runnable() {
                    @Override
                    public void run() {
                        BaseAdCenter.defaultCall(callback, 1, "插屏广告");
                        activity.finish();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        BaseAdCenter.defaultCall(callback, 2, "插屏广告");
                        activity.finish();
                    }
                });
            }
        });
    }

    @Override
    public void OpenRewardVideoAd(Activity activity, String adId, BiConsumer<Integer, String> callback) {
        // Same flow as the interstitial path; only the message tag passed with the result differs.
        ProxyActivity.start(activity, new ProxyActivity.ActCall() {
            @Override
            public void onCreate(Activity activity, Bundle savedInstanceState) {
                AdCenter.AlertDialog(activity, "模拟", "广告展示结果模拟,是否返回成功?", new Runnable() {
                    @Override
                    public void run() {
                        BaseAdCenter.defaultCall(callback, 1, "视频广告");
                        activity.finish();
                    }
                }, new Runnable() {
                    @Override
                    public void run() {
                        BaseAdCenter.defaultCall(callback, 2, "视频广告");
                        activity.finish();
                    }
                });
            }
        });
    }

    @Override
    public void SetPersonalizedAdStatus(Activity activity, int nStatus) {
        //无需逻辑
    }
}
