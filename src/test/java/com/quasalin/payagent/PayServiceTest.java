/*
 * Tests PayService's choice dialog. ChoosePay shows a PayChoiceDialog and starts the pay for the
 * tapped row, answering once through the callback. ChoosePayChannel only reports which row was
 * tapped. PayTask's paid-for-test flag makes the Alipay pay succeed and is reset after each test.
 * awaitAnswer waits for answers that may arrive from work not driven by the main looper.
 */
package com.quasalin.payagent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.quasalin.example.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/** PayService's choice dialog and the pay it starts. */
@RunWith(RobolectricTestRunner.class)
public class PayServiceTest {
    private GameActivity activity;
    private final List<Object[]> answers = new ArrayList<>();
    private final BiConsumer<Integer, String> callback = (code, msg) -> answers.add(new Object[]{code, msg});

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        PayService.getInstance().Init(activity);
    }

    @After
    public void tearDown() {
        // Resets the flag so a successful pay set in one test cannot make a later test succeed.
        PayTask.setPaidForTest(false);
    }

    /** Taps a row of the choice dialog the last call showed; the dialog closes. */
    private void tapRow(int rowId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof PayChoiceDialog);
        assertTrue(dialog.isShowing());
        // The title is read from the dialog's own view to confirm that this is the choice dialog
        // and not another one.
        assertEquals("选择支付方式", ((TextView) dialog.findViewById(R.id.tv_title)).getText().toString());
        dialog.findViewById(rowId).performClick();
        assertFalse(dialog.isShowing());
    }

    private Object[] awaitAnswer() throws InterruptedException {
        // Sleeps real time as well as idling, for up to 500 rounds of 10 ms (about 5 s), so an
        // answer produced off the main thread and posted back can be delivered.
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, answers.size());
        return answers.remove(0);
    }

    @Test
    public void choosePayStartsTheChosenPay() throws Exception {
        // With the flag set, choosing Alipay answers 1 with the success message.
        PayTask.setPaidForTest(true);
        PayService.getInstance().ChoosePay(activity, "alipay_order", callback);
        tapRow(R.id.layout_alipay);
        Object[] ali = awaitAnswer();
        assertEquals(1, ali[0]);
        assertEquals("支付成功", ali[1]);

        // WeChat is not installed here.
        PayService.getInstance().ChoosePay(activity, "{}", callback);
        tapRow(R.id.layout_wechatpay);
        // The WeChat row answers 2 because no WeChat package is registered in this test's package
        // manager.
        Object[] wx = awaitAnswer();
        assertEquals(2, wx[0]);
        assertEquals("手机没有安装微信", wx[1]);
    }

    @Test
    public void choosePayChannelNamesTheRow() {
        // The channel answer is synchronous: WeChat gives code 1 with "Wechat", and Alipay gives
        // code 2 with "Alipay"; no pay is started.
        PayService.getInstance().ChoosePayChannel(activity, callback);
        tapRow(R.id.layout_wechatpay);
        PayService.getInstance().ChoosePayChannel(activity, callback);
        tapRow(R.id.layout_alipay);
        assertEquals(1, answers.get(0)[0]);
        assertEquals("Wechat", answers.get(0)[1]);
        assertEquals(2, answers.get(1)[0]);
        assertEquals("Alipay", answers.get(1)[1]);
        assertEquals(2, answers.size());
    }
}
