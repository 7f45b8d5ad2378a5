/*
 * Covers the UI components under Robolectric: the GameActivity debug screen, WebViewActivity with
 * its JavaScript bridge, file chooser and empty-url check, and DialogPrivacy.Builder. Screen
 * content is read by position under android.R.id.content: the info text first, then one button per
 * btnMap entry in key order, then the log text last. Permission prompts are answered by calling
 * onRequestPermissionsResult on the headless fragment tagged with the asking activity's class
 * name, then idling the main looper.
 */
package com.quasalin.component;

import static com.quasalin.component.SplashTest.id;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.quasalin.example.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

/** The web page, the debug screen and the privacy dialog builder. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Asset page used both as the expected start url and as the dialog's web url.
     */
    private static final String PAGE = "file:///android_asset/privacy.html";

    @Test
    public void debugScreenShowsInfoButtonsAndLog() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        ViewGroup content = game.findViewById(android.R.id.content);

        String info = ((TextView) content.getChildAt(0)).getText().toString();
        // The info text joins its lines with \r\n, with the package first, the signature next and
        // the version last.
        assertTrue(info, info.startsWith("akp:com.quasalin.sdk\r\nsign:"));
        assertTrue(info, info.endsWith("\r\nVer:1.0.0"));
        List<String> labels = new ArrayList<>();
        // The buttons sit at children 1 through size, right after the info text, in btnMap key
        // order.
        for (int i = 1; i <= game.btnMap.size(); i++) {
            labels.add(((Button) content.getChildAt(i)).getText().toString());
        }
        assertEquals(new ArrayList<>(game.btnMap.keySet()), labels);

        button(game, "Init").performClick();
        // The log is the last child; the click writes the Init answer's code and message into it.
        TextView log = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertTrue(log.getText().toString(), log.getText().toString().startsWith("Init: code=1, msg="));
    }

    @Test
    public void webPageKeepsJsMessageAndHandsItToOnClose() throws Exception {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        button(game, "OpenHtml").performClick();
        // OpenHtml starts WebViewActivity by intent, so the test builds the activity from that
        // same intent.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), intent.getComponent().getClassName());

        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        // The fullscreen flag is tested by bit mask among the window's flags.
        assertTrue((web.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        WebView view = web.findViewById(id(web, "web_View"));
        assertEquals(PAGE, shadowOf(view).getLastLoadedUrl());

        // What window.AndroidInterface.jsCall("close", "score=10") does from the page.
        Object bridge = shadowOf(view).getJavascriptInterface("AndroidInterface");
        // Called by reflection as the page would; the JavascriptInterface annotation, which
        // exposes the method to the page, is checked first.
        Method jsCall = bridge.getClass().getMethod("jsCall", String.class, String.class);
        assertNotNull(jsCall.getAnnotation(JavascriptInterface.class));
        jsCall.invoke(bridge, "close", "score=10");

        // Close finishes the page and hands the kept JS message to the opener's callback, which
        // writes it to the game's log.
        web.findViewById(id(web, "bt_close")).performClick();
        assertTrue(web.isFinishing());
        ViewGroup content = game.findViewById(android.R.id.content);
        TextView log = (TextView) content.getChildAt(content.getChildCount() - 1);
        assertTrue(log.getText().toString(), log.getText().toString().startsWith("OpenHtml: closed, msg=score=10"));
    }

    /** The page's file picker hears null when the chooser is cancelled or access is denied. */
    @Test
    public void webPageFilePickerAnswersNullWhenCancelledOrDenied() {
        Intent intent = new Intent().putExtra("startUrl", PAGE);
        WebViewActivity web = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        WebView view = web.findViewById(id(web, "web_View"));
        String[] storage = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        List<Uri[]> files = new ArrayList<>();

        // Storage is granted, so the chooser opens once the fragment has been answered.
        shadowOf(web.getApplication()).grantPermissions(storage);
        openFileChooser(web, view, storage, files);
        ShadowActivity.IntentForResult chooser = shadowOf(web).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_CHOOSER, chooser.intent.getAction());
        // A cancelled chooser gives the callback null instead of an array.
        web.onActivityResult(chooser.requestCode, Activity.RESULT_CANCELED, null);
        assertEquals(1, files.size());
        assertNull(files.get(0));

        shadowOf(web.getApplication()).denyPermissions(storage);
        // The fragment is again answered with granted codes, yet the callback hears null, so the
        // outcome follows the denied permission state.
        openFileChooser(web, view, storage, files);

        assertEquals(2, files.size());
        assertNull(files.get(1));
    }

    /** Opens the page's file picker and answers the storage permission request. */
    private static void openFileChooser(Activity web, WebView view, String[] storage, List<Uri[]> files) {
        // Calls the chrome client directly, with files::add as the path callback and no chooser
        // params.
        shadowOf(view).getWebChromeClient().onShowFileChooser(view, files::add, null);
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult request = shadowOf(web).getNextStartedActivityForResult();
        Fragment fragment = web.getFragmentManager().findFragmentByTag(WebViewActivity.class.getName());
        // 0 is PERMISSION_GRANTED, given for both storage permissions.
        fragment.onRequestPermissionsResult(request.requestCode, storage, new int[]{0, 0});
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void emptyWebUrlIsRefused() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // OpenHtml accepts the empty url; the refusal comes only when the activity is created.
        WebViewActivity.OpenHtml(host, "", msg -> { });
        Intent intent = shadowOf(host).getNextStartedActivity();
        RuntimeException e = assertThrows(RuntimeException.class,
                () -> Robolectric.buildActivity(WebViewActivity.class, intent).create());
        assertEquals("web view url is null or empty", e.getMessage());
    }

    @Test
    public void privacyDialogBuilderShowsTextsHidesEmptyButtonsAndDismissesOnConfirm() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        boolean[] confirmed = {false};
        // A null cancel text hides the cancel button.
        DialogPrivacy dialog = new DialogPrivacy.Builder(activity)
                .setTitle("隐私")
                .setMessage("正文")
                .setWebUrl(PAGE)
                .setContainerHeight(100)
                .setConfirmButton("同意", v -> confirmed[0] = true)
                .setCancelButton(null, v -> { })
                .create();
        dialog.show();

        assertEquals("隐私", ((TextView) dialog.findViewById(id(activity, "tv_title"))).getText().toString());
        FrameLayout container = dialog.findViewById(id(activity, "center_container"));
        // The message wins over the web url.
        assertEquals(1, container.getChildCount());
        assertEquals("正文", ((TextView) container.getChildAt(0)).getText().toString());
        // The height is given in dp, scaled by display density and truncated to int.
        assertEquals((int) (100 * activity.getResources().getDisplayMetrics().density),
                container.getLayoutParams().height);
        // Hidden buttons are INVISIBLE, not GONE, so they keep their place in the layout.
        assertEquals(View.INVISIBLE, dialog.findViewById(id(activity, "cancel")).getVisibility());
        assertEquals(View.INVISIBLE, dialog.findViewById(id(activity, "one_choice")).getVisibility());
        TextView confirm = dialog.findViewById(id(activity, "confirm"));
        assertEquals(View.VISIBLE, confirm.getVisibility());
        assertEquals("同意", confirm.getText().toString());

        confirm.performClick();
        // Runs posted work before checking the listener and the dismissal.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(confirmed[0]);
        assertFalse(dialog.isShowing());
    }

    /**
     * Finds a direct child of the content view whose text matches the label exactly, and fails the
     * test if there is none.
     */
    private static Button button(Activity activity, String label) {
        ViewGroup content = activity.findViewById(android.R.id.content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View child = content.getChildAt(i);
            if (child instanceof Button && label.contentEquals(((Button) child).getText())) {
                return (Button) child;
            }
        }
        throw new AssertionError("no button " + label);
    }
}
