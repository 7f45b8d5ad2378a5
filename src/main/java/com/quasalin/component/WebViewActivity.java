/*
 * Shows a web page in a fullscreen activity and reports back to the caller through a static
 * callback. OpenHtml() passes the start URL in the intent and stores the callback, and onCreate()
 * loads the page with JavaScript and DOM storage on and exposes a bridge named AndroidInterface.
 * Page script can set a close message through jsCall(), and the close button hands the latest one
 * to the callback, clears both and finishes. File inputs open an image chooser after a storage
 * permission request, with the result routed through a one-shot handler in onActivityResult().
 * Link handling can be taken over by the callback.
 */
package com.quasalin.component;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.quasalin.data.Action3;
import com.quasalin.utils.PermissionUtils;

public class WebViewActivity extends Activity {
    private final static String TAG = "Unity"; // 日志TAG
    private final static int FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5 = 2000;
    /**
     * Static so that OpenHtml() can hand it over before the activity exists; only one is held, so
     * a second OpenHtml() replaces the first.
     */
    private static IWebViewCallback webViewCallback;    // 桥接回调
    private WebView webView;
    private Activity activity;
    /**
     * Last message sent by page script; it is delivered and cleared on close.
     */
    private String closeMessage;    // 关闭消息
    /**
     * A single pending result handler; a new request replaces it.
     */
    private Action3<Integer, Integer, Intent> onActivityResultCallback;    // 启动 Activity 后返回静态回调

    /**
     * 打开网页方法
     * 对外唯一外部接口
     *
     * @param unityActivity  Unity 活动对象
     * @param initUrl        初始化链接
     * @param callbackObject 回调对象
     */
    public static void OpenHtml(final Activity unityActivity, String initUrl, IWebViewCallback callbackObject) {
        Intent intent = new Intent(unityActivity, WebViewActivity.class);
        intent.putExtra("startUrl", initUrl);
        unityActivity.startActivity(intent);
        webViewCallback = callbackObject;
    }

    @SuppressLint("JavascriptInterface")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        activity = this;

        WebViewActivity.this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        // requestWindowFeature() must come before setContentView(), which follows below.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        Intent intent = getIntent();
        String startUrl = intent.getStringExtra("startUrl");
        // A missing or empty URL ends the activity with an exception.
        if (TextUtils.isEmpty(startUrl))
            throw new RuntimeException("web view url is null or empty");

        // 此处加载网页的布局文件
        setContentView(getResourceId(this, "layout", "zcc_view_web"));

        webView = findViewById(getResourceId(this, "id", "web_View"));
        // The close button is the only path here that reports to the callback.
        findViewById(getResourceId(this, "id", "bt_close")).setOnClickListener(v -> close());

        // 处理与 Javascript的交互
        WebSettings settings = webView.getSettings();     // 自动获取 WebView 设置
        settings.setDomStorageEnabled(true);  // 设置为 true:局部存储被启用
        settings.setJavaScriptEnabled(true);  // 允许与 javaScript 交互
        // Each method marked @JavascriptInterface on the bridge can be called from page script,
        // for example as AndroidInterface.jsCall(action, msg).
        webView.addJavascriptInterface(new WebAppInterface(), "AndroidInterface"); // 使用此句就等于以 AndroidInterface 的身份暴露自己的接口给 JavaScript

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // Both storage permissions are requested, and the chooser opens only when none is
                // denied.
                PermissionUtils.request(activity, new String[]{
                                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"
                        }, denied -> {
                            if (denied.isEmpty()) {
                                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                                intent.addCategory(Intent.CATEGORY_OPENABLE);
                                intent.setType("image/*");
                                Intent chooser = new Intent(Intent.ACTION_CHOOSER);
                                chooser.putExtra(Intent.EXTRA_INTENT, intent);
                                chooser.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
                                // Uses the private overload below, which stores the handler for
                                // onActivityResult().
                                WebViewActivity.this.startActivityForResult(chooser, FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5, (requestCode, resultCode, data) -> {
                                    // A cancelled or empty result gives null, so the page receives
                                    // null instead of an array.
                                    Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
                                    if (FILE_CHOOSER_RESULT_CODE_FOR_ANDROID_5 == requestCode) {
                                        filePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
                                    }
                                });
                            } else {
                                // The page callback is answered at once with null, and then the
                                // user is sent to the app's settings page to grant the permission.
                                filePathCallback.onReceiveValue(null);
                                Toast.makeText(activity, "Please grant access to the image", Toast.LENGTH_SHORT).show();
                                // 跳到应用详情页面
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                intent.setData(Uri.parse("package:" + getPackageName()));
                                // NEW_TASK opens the settings screen as its own task.
                                startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                            }
                        }
                );
                // Returning true tells the WebView that this code owns filePathCallback and will
                // answer it.
                return true;
            }
        });

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Once a page whose URL ends in .apk finishes loading, that URL is handed to the
                // system as a browsable VIEW intent.
                if (url.endsWith(".apk")) {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setData(Uri.parse(url));
                    startActivity(intent);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // When a callback is present its answer decides, and the interface default of
                // false keeps each link inside this WebView.
                if (webViewCallback != null) {
                    return webViewCallback.shouldOverrideUrlLoading(view, request);
                } else {
                    return super.shouldOverrideUrlLoading(view, request);
                }
            }
        });

        // Web View 滚动监听事件
        webView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                float webViewContentHeight = webView.getContentHeight(); //Return the height of the HTML content.
                float webViewCurrentScale = webView.getScale();   //Get the current zoom scale.
                // Content height is in CSS pixels, so it is scaled to screen pixels before the
                // comparison. For example, content of 1000 at scale 2.0 is 2000 px, and an 800 px
                // view scrolled to 1200 reaches it.
                float webViewHeight = webViewContentHeight * webViewCurrentScale;
                int visibleWebViewHeight = webView.getHeight();
                int visibleBottom = webView.getScrollY() + visibleWebViewHeight;
                //container visible height+container scrolled Y value=webview height  mean: Web View 已经滚动到底部
                if (visibleBottom >= webViewHeight)
                    Log.d("WebView", "已滑到底部");
            }
        });

        webView.loadUrl(startUrl);
    }

    /**
     * Destroying the WebView after the base call releases its resources, and clearing the field
     * leaves later code with null.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    // 关闭激活
    private void close() {
        // Sends whatever the page last set, possibly null, then clears the callback so it is not
        // called again.
        if (webViewCallback != null)
            webViewCallback.onClose(closeMessage);
        webViewCallback = null;
        closeMessage = null;    // 每次结束清空关闭消息
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d(TAG, "onKeyDown: " + keyCode);
        // Back walks the page history; with no history left it returns false without the base
        // handler, so back does not close the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    private int getResourceId(Context context, String type, String name) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    /**
     * Holds one handler, replaced on each call, and launches with the given request code.
     */
    private void startActivityForResult(Intent intent, int requestCode, Action3<Integer, Integer, Intent> callback) {
        this.onActivityResultCallback = callback;
        startActivityForResult(intent, requestCode);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Runs the handler once and then clears it; a result that arrives with no handler is
        // dropped.
        if (this.onActivityResultCallback != null) {
            this.onActivityResultCallback.run(requestCode, resultCode, intent);
            this.onActivityResultCallback = null;
        }
    }

    // 内部类 JavaScript 交互接口
    public class WebAppInterface {
        /**
         * The private constructor means only this activity creates the bridge.
         */
        private WebAppInterface() {

        }

        @JavascriptInterface//让JavaScript可以调用
        public void jsCall(String action, String msg) {
            Log.d(TAG, String.format("jsCall: method = %s,msg = %s", action, msg));
            // The action is only logged; each call replaces the close message, so the last one
            // before closing wins.
            closeMessage = msg; // 暂仅传递关闭消息内容，调用在关闭时
        }

    }

    // 外部回调接口
    public interface IWebViewCallback {
        void onClose(String msg);

        /**
         * The default returns false, so a callback that implements only onClose() leaves links
         * loading in the WebView.
         */
        default boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
            return false;
        }
    }
}
