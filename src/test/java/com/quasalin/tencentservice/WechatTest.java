/*
 * Tests Wechat.instance auth and pay, whose answers arrive only when WXEntryActivity is started
 * with a reply intent. installWechat registers the WeChat package so the installed check passes;
 * without it, Auth answers 2 right away and shows a toast. answer plays the WeChat side by
 * starting the entry activity with chosen extras, and that activity must finish. Each request's
 * callback receives one answer; a later reply reaches nobody.
 */
package com.quasalin.tencentservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.quasalin.example.GameActivity;
import com.tencent.mm.opensdk.constants.ConstantsAPI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/** WeChat auth and pay, answered through WXEntryActivity. */
@RunWith(RobolectricTestRunner.class)
public class WechatTest {
    private GameActivity activity;
    private final List<Object[]> answers = new ArrayList<>();
    private final BiConsumer<Integer, String> callback = (code, msg) -> answers.add(new Object[]{code, msg});

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Init runs before each test so that each test's calls use this test's activity.
        Wechat.instance.Init(activity);
    }

    private void installWechat() {
        // A bare PackageInfo with only the package name is enough for the package manager to
        // report WeChat as installed.
        PackageInfo info = new PackageInfo();
        info.packageName = "com.tencent.mm";
        shadowOf(activity.getPackageManager()).installPackage(info);
    }

    /** Plays WeChat answering the last request: it starts the entry activity, which finishes. */
    private void answer(Integer type, Integer errCode, String errStr, String code) {
        Intent intent = new Intent(activity, WXEntryActivity.class);
        if (type != null) {
            intent.putExtra("type", type.intValue());
        }
        if (errCode != null) {
            intent.putExtra("errCode", errCode.intValue()).putExtra("errStr", errStr);
        }
        intent.putExtra("code", code);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(entry.isFinishing());
    }

    @Test
    public void authAndPayAnswerThroughEntryActivity() {
        installWechat();
        Wechat.instance.Auth(activity, callback);
        // errCode 0 on an auth reply answers 1, with the returned code as the message.
        answer(ConstantsAPI.COMMAND_SENDAUTH, 0, null, "auth_code_1");
        Wechat.instance.Pay(activity, "{\"prepayId\":\"wx_prepay_1\"}", callback);
        answer(ConstantsAPI.COMMAND_PAY_BY_WX, 0, null, null);

        assertEquals(2, answers.size());
        assertEquals(1, answers.get(0)[0]);
        assertEquals("auth_code_1", answers.get(0)[1]);
        assertEquals(1, answers.get(1)[0]);
    }

    @Test
    public void errorsAnswerTwo() {
        installWechat();
        Wechat.instance.Auth(activity, callback);
        answer(ConstantsAPI.COMMAND_SENDAUTH, -4, "denied", null);
        // A bare answer to a pay request means the user cancelled.
        Wechat.instance.Pay(activity, "{}", callback);
        // Only a null code extra is sent, with no type and no errCode.
        answer(null, null, null, null);
        // Each callback is used once: a late second answer reaches nobody.
        answer(ConstantsAPI.COMMAND_PAY_BY_WX, 0, null, null);

        assertEquals(2, answers.size());
        assertEquals(2, answers.get(0)[0]);
        // The message joins the error code and errStr after a fixed prefix, so -4 and "denied"
        // both appear.
        assertEquals("授权错误:-4,denied", answers.get(0)[1]);
        assertEquals(2, answers.get(1)[0]);
        // The bare reply is reported as -2, user cancelled, even though it carried no errCode.
        assertEquals("支付错误:-2,user cancelled", answers.get(1)[1]);
    }

    @Test
    public void notInstalledAnswersTwoAndToasts() {
        // WeChat is not installed here, so Auth answers at once and shows a toast.
        Wechat.instance.Auth(activity, callback);
        assertEquals("请安装微信后重新登录", ShadowToast.getTextOfLatestToast());
        assertEquals(1, answers.size());
        assertEquals(2, answers.get(0)[0]);
        assertEquals("手机没有安装微信", answers.get(0)[1]);
    }
}
