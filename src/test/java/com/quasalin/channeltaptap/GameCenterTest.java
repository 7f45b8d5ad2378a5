/*
 * Tests the TapTap GameCenter that BaseGameCenter.Init picks by class name: init, login,
 * compliance refusals, logout, Alipay payment, pay confirmation, official mode and custom calls.
 * setUp saves the current center and privacy flag, installs a fresh GameCenter with privacy agreed
 * and no TapTap account, and tearDown restores the compliance startup code, the Alipay paid flag,
 * the login state, the center and the flag, all of which are static. Most answers land in answers
 * during the call itself; only Pay waits through awaitAnswer.
 */
package com.quasalin.channeltaptap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.quasalin.base.CommonUtility;
import com.quasalin.component.DialogPrivacy;
import com.quasalin.example.GameActivity;
import com.quasalin.service.BaseGameCenter;
import com.taptap.sdk.compliance.TapTapCompliance;
import com.taptap.sdk.login.TapTapLogin;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/** The TapTap channel, picked through config's game_center_cls lookup. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterTest {
    /**
     * An order whose extInfo is itself a JSON string, escaped twice, naming the aliPay channel and
     * the payment string passed on to Alipay.
     */
    private static final String ALIPAY_ORDER = "{\"orderId\":\"order_1\",\"storeId\":\"gem_60\",\"price\":6.0,"
            + "\"extInfo\":\"{\\\"payChannel\\\":\\\"aliPay\\\",\\\"payment\\\":\\\"alipay_order\\\"}\"}";

    private BaseGameCenter previous;
    private boolean previousAgree;
    private GameActivity activity;
    private BaseGameCenter center;
    private final List<Object[]> answers = new ArrayList<>();
    private final BiConsumer<Integer, String> callback = (code, msg) -> answers.add(new Object[]{code, msg});

    private static void setCenter(BaseGameCenter center) throws Exception {
        Field field = BaseGameCenter.class.getDeclaredField("instance");
        field.setAccessible(true);
        field.set(null, center);
    }

    @Before
    public void setUp() throws Exception {
        previous = BaseGameCenter.getInstance();
        previousAgree = CommonUtility.GetPrivacyAgree();
        // Cleared so the center the tests use is the one built by the Init call below.
        setCenter(null);
        Application app = RuntimeEnvironment.getApplication();
        BaseGameCenter.Init(app, "com.quasalin.channeltaptap.GameCenter");
        center = BaseGameCenter.getInstance();
        assertTrue(center instanceof GameCenter);
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        CommonUtility.SetPrivacyAgree(true);
        // Each test starts with no TapTap account signed in.
        TapTapLogin.logout();
    }

    @After
    public void tearDown() throws Exception {
        // Resets the startup code that complianceRefusalReportsItsCode changes, so other tests are
        // not refused.
        TapTapCompliance.setStartupCodeForTest(500);
        PayTask.setPaidForTest(false);
        TapTapLogin.logout();
        setCenter(previous);
        CommonUtility.SetPrivacyAgree(previousAgree);
    }

    /** Waits for a callback answered from a background thread through the main looper. */
    private Object[] awaitAnswer() throws InterruptedException {
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, answers.size());
        return answers.remove(0);
    }

    @Test
    public void initAndLoginGiveUser() throws Exception {
        center.Init(activity, "", callback);
        // Init answers during the call, so the answer can be removed without running the looper.
        assertEquals(1, answers.remove(0)[0]);

        center.Login(activity, "", callback);
        assertEquals(1, answers.size());
        Object[] login = answers.remove(0);
        assertEquals(1, login[0]);
        // The login message is a JSON user whose userId is the account's open id and whose ylUid
        // is its union id.
        JSONObject user = new JSONObject((String) login[1]);
        assertEquals(TapTapLogin.getCurrentTapAccount().getOpenId(), user.getString("userId"));
        assertEquals(TapTapLogin.getCurrentTapAccount().getUnionId(), user.getString("ylUid"));
        assertEquals("Quasalin SDK", user.getString("userName"));

        center.Logout(activity, "");
        // Logout signs the TapTap account out.
        assertNull(TapTapLogin.getCurrentTapAccount());
    }

    @Test
    public void complianceRefusalReportsItsCode() throws Exception {
        center.Init(activity, "", callback);
        // Drops the init answer so only login answers remain.
        answers.clear();

        TapTapCompliance.setStartupCodeForTest(1030);
        center.Login(activity, "", callback);
        // The startup code becomes the callback code, and the JSON message ends with it.
        Object[] refused = answers.remove(0);
        assertEquals(1030, refused[0]);
        assertTrue(new JSONObject((String) refused[1]).getString("msg").endsWith("1030"));
        // Code 1030 refuses login without showing any dialog.
        assertNull(ShadowDialog.getLatestDialog());

        // 1100 also shows the exit-only dialog; its button ends the process and is not pressed.
        TapTapCompliance.setStartupCodeForTest(1100);
        center.Login(activity, "", callback);
        Object[] underAge = answers.remove(0);
        assertEquals(1100, underAge[0]);
        assertTrue(new JSONObject((String) underAge[1]).getString("msg").endsWith("1100"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof DialogPrivacy);
        assertTrue(dialog.isShowing());
        int oneChoice = DialogPrivacy.Builder.getResourceId(activity, "id", "one_choice");
        assertEquals("退出游戏", ((TextView) dialog.findViewById(oneChoice)).getText().toString());

        // ExitGame asks compliance to exit, which answers the current login's callback with 1000.
        center.CallCustom(activity, "ExitGame", "", callback);
        // ExitGame produces exactly this one answer and no other.
        assertEquals(1000, answers.remove(0)[0]);
        assertTrue(answers.isEmpty());
    }

    @Test
    public void payGoesThroughChannelAndConfirmReportsRevenue() throws Exception {
        center.Init(activity, "", callback);
        answers.clear();
        // PayTask reports paid, so the Alipay path answers success.
        PayTask.setPaidForTest(true);
        center.Pay(activity, ALIPAY_ORDER, callback);
        // Waits with the looper because the Alipay answer is posted from a background thread.
        Object[] pay = awaitAnswer();
        assertEquals(1, pay[0]);
        assertEquals("支付成功", pay[1]);

        ShadowLog.clear();
        // ConfirmPay submits the price to compliance and logs revenue in CNY, with the aliPay
        // channel carried over from the extInfo of the earlier order.
        center.ConfirmPay(activity, "{\"price\":600}", callback);
        assertEquals(600, TapTapCompliance.getSubmittedAmountForTest());
        boolean revenue = false;
        // Any single Unity log line holding the price, the currency and the channel counts as the
        // revenue report.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            revenue |= item.msg.contains("支付上报:价格={600},货币={CNY}")
                    && item.msg.contains("\"payChannel\":\"aliPay\"");
        }
        assertTrue(revenue);

        // Third-party pay has no store orders to query or recover.
        center.QuerySkuDetails(activity, "{\"gem_60\":1}", callback);
        center.DealMissingOrder(activity, "", callback);
        // Both calls answer code 1 with an empty message.
        assertEquals(1, answers.get(0)[0]);
        assertEquals("", answers.get(0)[1]);
        assertEquals(1, answers.get(1)[0]);
        assertEquals("", answers.get(1)[1]);
    }

    /** Official login answers nothing; later pays go straight to PayAgent and confirms report nothing. */
    @Test
    public void officialModeSkipsComplianceReports() throws Exception {
        center.Init(activity, "", callback);
        answers.clear();
        // In official mode login gives no answer and signs no account in.
        center.Login(activity, "official", callback);
        assertTrue(answers.isEmpty());
        assertNull(TapTapLogin.getCurrentTapAccount());

        center.Pay(activity, GameActivity.ORDER_JSON, callback);
        Object[] pay = answers.remove(0);
        assertEquals(2, pay[0]);
        // ORDER_JSON is a different order from ALIPAY_ORDER, and here it fails with code 2.
        assertEquals("手机没有安装微信", pay[1]);

        int before = TapTapCompliance.getSubmittedAmountForTest();
        // Reporting this price, one above the current total, would change the total. The unchanged
        // total and the empty answers show the confirm was skipped.
        center.ConfirmPay(activity, "{\"price\":" + (before + 1) + "}", callback);
        assertEquals(before, TapTapCompliance.getSubmittedAmountForTest());
        assertTrue(answers.isEmpty());
    }

    @Test
    public void callCustom() {
        // With a page parameter OpenTapTap answers 1 and with empty params it answers 2; an
        // unknown method answers 2 with a message naming it.
        center.CallCustom(activity, "OpenTapTap", "{\"page\":\"review\"}", callback);
        center.CallCustom(activity, "OpenTapTap", "", callback);
        center.CallCustom(activity, "Share", "", callback);
        assertEquals(1, answers.get(0)[0]);
        assertEquals(2, answers.get(1)[0]);
        assertEquals(2, answers.get(2)[0]);
        assertEquals("没有这个自定义方法:Share", answers.get(2)[1]);
    }
}
