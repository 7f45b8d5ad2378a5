/*
 * Forwards base-context attachment and creation to CommonUtility, first giving WebView a
 * data-directory suffix in non-main processes on API 28+.
 */
package com.quasalin.base;

import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.webkit.WebView;

// 设置浏览器私有目录
public class App extends Application {

    @Override
    public void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        CommonUtility.attachBaseContext(base);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (Build.VERSION.SDK_INT >= 28) {
            String processName = getProcessName();
            String packageName = getPackageName();
            // Android 9 forbids processes sharing one WebView data directory, so each secondary
            // process uses its own name as the suffix.
            if (!packageName.equals(processName)) {
                WebView.setDataDirectorySuffix(processName);
            }
        }
        CommonUtility.onCreate(this);
    }
}
