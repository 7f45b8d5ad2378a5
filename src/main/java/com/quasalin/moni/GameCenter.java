/*
 * Simulates a game-platform service where login, payment, logout and exit each show a confirm
 * dialog and act on the tester's choice. Login builds a user whose ids come from a device hash.
 * Payment echoes the order id and store id from the request JSON with a time-based token. Logout
 * results skip any per-call callback and go through ECallCode under SdkLogout, the slot that
 * SetLogoutEvent fills.
 */
package com.quasalin.moni;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;

import com.quasalin.data.ECallCode;
import com.quasalin.data.YlErr;
import com.quasalin.data.YlOrderInfo;
import com.quasalin.data.YlPayInfo;
import com.quasalin.data.YlUserInfo;
import com.quasalin.service.BaseGameCenter;
import app.core.DeviceInfo;
import com.quasalin.utils.LogUtils;

import java.util.function.BiConsumer;

public class GameCenter extends BaseGameCenter {
    @Override
    public void onCreate(Application application) {
        LogUtils.d("模拟游戏服务 onCreate");
    }

    /**
     * Same dialog rules as in the ad simulator: buttons close it, Back and Search are consumed,
     * and outside touches are ignored.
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
        // Reports ECallCode.Suc at once; nothing is initialised.
        defaultCall(callback, ECallCode.Suc.toInt(), "模拟游戏服务Init");
    }

    @Override
    public void Login(Activity activity, String appId, BiConsumer<Integer, String> callback) {
        // The hash is read once before the dialog, so the prompt and the user built on confirm
        // show the same value.
        String deviceId = DeviceInfo.getDeviceHash(activity);
        AlertDialog(activity, "模拟", "发起登录:uid=" + deviceId, new Runnable() {
            @Override
            public void run() {
                // For a hash H, userId and userName are H, ylUid is "yl_H", and the token is H
                // followed by the current epoch milliseconds, so each login gets a new token.
                YlUserInfo user = new YlUserInfo();
                user.setUserId(deviceId);
                user.setUserName(deviceId);
                user.setYlUid("yl_" + deviceId);
                user.setToken(deviceId + System.currentTimeMillis());
                defaultCall(callback, ECallCode.Suc.toInt(), user.toJson());
            }
        }, new Runnable() {
            @Override
            public void run() {
                // Failure sends a YlErr JSON in place of a user, so callers must check the code
                // before parsing the payload.
                defaultCall(callback, ECallCode.Fail.toInt(), new YlErr("取消登录或登录失败").toJson());
            }
        });
    }

    @Override
    public void Logout(Activity activity, String appId) {
        AlertDialog(activity, "模拟", "是否登出游戏?", new Runnable() {
            @Override
            public void run() {
                // The result goes to the callback stored under SdkLogout by SetLogoutEvent, since
                // Logout takes no callback of its own.
                ECallCode.defaultCall(ECallCode.SdkLogout, ECallCode.Suc.toInt(), "登出游戏");
            }
        }, new Runnable() {
            @Override
            public void run() {
                ECallCode.defaultCall(ECallCode.SdkLogout, ECallCode.Fail.toInt(), "登出游戏");
            }
        });
    }

    @Override
    public void Pay(Activity activity, String info, BiConsumer<Integer, String> callback) {
        AlertDialog(activity, "模拟", "发起支付:商品=" + info, new Runnable() {
            @Override
            public void run() {
                // The request JSON is parsed only after the tester confirms; cancelling never
                // reads it.
                YlOrderInfo orderInfo = YlOrderInfo.fromJson(info);
                YlPayInfo payInfo = new YlPayInfo();
                payInfo.setOrderId(orderInfo.getOrderId());
                payInfo.setStoreId(orderInfo.getStoreId());
                // One "token_<millis>" string serves as both token and store order.
                String token = "token_" + System.currentTimeMillis();
                payInfo.setToken(token);
                payInfo.setStoreOrder(token);
                defaultCall(callback, ECallCode.Suc.toInt(), payInfo.toJson());
            }
        }, new Runnable() {
            @Override
            public void run() {
                defaultCall(callback, ECallCode.Fail.toInt(), new YlErr("取消支付或支付失败").toJson());
            }
        });
    }

    @Override
    public boolean HasExitGame(Activity activity) {
        // Returns true immediately, before the tester answers. Cancel is null, so that button only
        // closes the dialog. killProcess normally ends the process at once, so the calls after it
        // may never run.
        AlertDialog(activity, "模拟", "是否退出游戏?", new Runnable() {
            @Override
            public void run() {
                android.os.Process.killProcess(android.os.Process.myPid());
                activity.finish();
                System.exit(0);
            }
        }, null);
        return true;
    }

    @Override
    public void SetLogoutEvent(BiConsumer<Integer, String> callback) {
        // Stores the callback that Logout's dialog reports to later.
        ECallCode.setCallCode(ECallCode.SdkLogout, callback);
    }

    @Override
    public void DealMissingOrder(Activity activity, String appId, BiConsumer<Integer, String> callback) {

    }
}
