// Stand-in for the TapTap SDK's TapTapLogin (not the real SDK): a login always succeeds with an
// account made from the app that asks. Its ids are name-based UUIDs of the package name, its name
// is the app's label, and it has no avatar or email (null).
package com.taptap.sdk.login;

import android.app.Activity;

import com.taptap.sdk.kit.internal.callback.TapTapCallback;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public final class TapTapLogin {
    private static TapTapAccount current;

    private TapTapLogin() {
    }

    public static TapTapAccount getCurrentTapAccount() {
        return current;
    }

    public static void loginWithScopes(Activity activity, String[] scopes, TapTapCallback<TapTapAccount> callback) {
        String app = activity.getPackageName();
        String name = activity.getApplicationInfo().loadLabel(activity.getPackageManager()).toString();
        current = new TapTapAccount(idOf("openId", app), idOf("unionId", app), name, null, null);
        callback.onSuccess(current);
    }

    public static void logout() {
        current = null;
    }

    private static String idOf(String kind, String app) {
        return UUID.nameUUIDFromBytes((kind + ":" + app).getBytes(StandardCharsets.UTF_8)).toString();
    }
}
