/*
 * Checks that AliPay.Pay answers its callback on the main thread with code 2 and the SDK status
 * when PayTask reports no payment, and with code 1 once PayTask is set to report paid. The
 * callback asserts it runs on the main looper, and awaitAnswer polls because the answer is posted
 * back from the pay thread.
 */
package com.quasalin.aliservice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alipay.sdk.app.PayTask;
import com.quasalin.example.GameActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/** Alipay pays off the UI thread and answers on it. */
@RunWith(RobolectricTestRunner.class)
public class AliPayTest {
    /**
     * Answers in arrival order, filled by the callback; awaitAnswer removes them one at a time.
     */
    private final List<Object[]> answers = new ArrayList<>();
    private final BiConsumer<Integer, String> callback = (code, msg) -> {
        assertSame(Looper.getMainLooper(), Looper.myLooper());
        answers.add(new Object[]{code, msg});
    };

    @After
    public void tearDown() {
        // PayTask keeps the paid flag in a static, so it is reset here to leave later tests on the
        // unpaid path.
        PayTask.setPaidForTest(false);
    }

    private Object[] awaitAnswer() throws InterruptedException {
        // Polls up to 500 times at 10 ms, about 5 s in all, and idles the main looper each time so
        // a callback posted from the pay thread gets to run.
        for (int i = 0; i < 500 && answers.isEmpty(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(1, answers.size());
        return answers.remove(0);
    }

    @Test
    public void payAnswersOneWhenPaidElseTwoWithStatus() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        AliPay.instance.Init(activity);

        AliPay.instance.Pay(activity, "alipay_order", callback);
        Object[] cancelled = awaitAnswer();
        assertEquals(2, cancelled[0]);
        assertEquals("支付错误:6001,user cancelled", cancelled[1]);

        PayTask.setPaidForTest(true);
        AliPay.instance.Pay(activity, "alipay_order", callback);
        Object[] paid = awaitAnswer();
        assertEquals(1, paid[0]);
        assertEquals("支付成功", paid[1]);
    }
}
