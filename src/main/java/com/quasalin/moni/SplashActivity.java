package com.quasalin.moni;

import core.AppConfig;

import android.content.Intent;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.webkit.ValueCallback;

import com.quasalin.base.CommonUtility;
import com.quasalin.component.DialogPrivacy;
import com.quasalin.component.OnlineSplashActivity;
import com.quasalin.utils.PermissionUtils;

/**
 * Splash screen that reads its colour, main activity, permissions and privacy page from the app
 * config.
 */
public class SplashActivity extends OnlineSplashActivity {

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return false;
    }

    @Override
    public int getBackgroundColor() {
        // Hex ARGB value with an optional 0x prefix. aapt stores "0x.." and "#.." as an integer,
        // which is the colour itself.
        Object color = AppConfig.get(activity, "splash_bg_color", (Object) null);
        if (color instanceof Integer) return (Integer) color;
        // "0xFF336699" loses its prefix and parses as the long 4281558681, which narrows to the
        // int with alpha FF. Parsing through long matters because alpha 0x80 or above overflows
        // Integer.parseInt. With no value, opaque black 0xFF000000 is used.
        return (int) Long.parseLong((color == null ? "0xFF000000" : color.toString()).replace("0x", ""), 16);
    }

    @Override
    public void onSplashStop() {
        Class mainClass;
        try {
            //主Activity
            String main = AppConfig.get(this, "game_main_activity", "");
            // An empty or unknown class name throws ClassNotFoundException. That is only printed,
            // so the splash stays open and no main activity starts.
            mainClass = Class.forName(main);
            startActivity(new Intent(activity, mainClass));
            finish();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }

    public void requestPermissions(ValueCallback<Boolean> callback) {
        String permissions = AppConfig.get(this, "game_need_permissions", "");
        // Permissions are a comma-separated list. The denied result is ignored and the callback
        // always gets true, so startup goes on after a refusal.
        if (!permissions.isEmpty()) {
            String[] array = permissions.split(",");
            if (array.length > 0) {
                PermissionUtils.request(activity, array, denied -> {
                    if (callback != null) callback.onReceiveValue(true);
                });
                return;
            }
        }

        if (callback != null) callback.onReceiveValue(true);
    }

    private String privacyPath() {
        return AppConfig.get(this, "privacy_path", "");
    }

    @Override
    public void showPrivacyProtocol(ValueCallback callback) {
        String privacyUrl = privacyPath();
        // With no privacy page configured, or after an earlier agreement, the dialog is skipped
        // and agreement is stored as given.
        if (TextUtils.isEmpty(privacyUrl) || CommonUtility.GetPrivacyAgree()) {
            //无协议时或者已同意
            CommonUtility.SetPrivacyAgree(true);
            requestPermissions(callback);
            return;
        }
        DialogPrivacy.Builder builder = new DialogPrivacy.Builder(activity);
        builder.setWebUrl(privacyUrl);
        builder.setContainerHeight(420);
        builder.setConfirmButton("同意", view -> {
            CommonUtility.SetPrivacyAgree(true);
            requestPermissions(callback);
        });
        // Declining ends the process, so the game never starts without agreement.
        builder.setCancelButton("退出", view -> {
            android.os.Process.killProcess(android.os.Process.myPid());
            finish();
            System.exit(0);
        });
        builder.create().show();
    }
}
