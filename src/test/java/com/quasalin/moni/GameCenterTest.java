/*
 * Exercises the simulated game center that BaseGameCenter.getInstance selects. Login, pay and
 * logout each show an AlertDialog: positive answers 1 with a JSON message, negative answers 2 with
 * a JSON msg, and back leaves the dialog open. Init, ConfirmPay and QuerySkuDetails answer without
 * a dialog. Logout takes no callback, so its answer goes to the one registered by SetLogoutEvent,
 * which must happen first. press takes exactly one answer off the shared list per dialog.
 */
package com.quasalin.moni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.view.KeyEvent;

import com.quasalin.example.GameActivity;
import com.quasalin.service.BaseGameCenter;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/** The simulated game center the default config picks. */
@RunWith(RobolectricTestRunner.class)
public class GameCenterTest {
    private GameActivity activity;
    private BaseGameCenter center;
    private final List<Object[]> answers = new ArrayList<>();
    private final BiConsumer<Integer, String> callback = (code, msg) -> answers.add(new Object[]{code, msg});

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        center = BaseGameCenter.getInstance();
        assertTrue(center instanceof GameCenter);
    }

    /** Presses a button of the dialog the last call showed and returns the one answer. */
    private Object[] press(int which) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(which).performClick();
        // Idling runs answers posted to the main looper before the list is counted.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        return answers.remove(0);
    }

    @Test
    public void initLoginPayLogoutConfirmed() throws Exception {
        center.Init(activity, "", callback);
        // Init answers 1 synchronously; removing that answer keeps the list empty for the size
        // checks in press.
        assertEquals(1, answers.remove(0)[0]);

        center.Login(activity, "", callback);
        Object[] login = press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, login[0]);
        // The device hash has a random part on this API level, so only its form is checked.
        JSONObject user = new JSONObject((String) login[1]);
        String deviceId = user.getString("userId");
        // 32 uppercase hexadecimal characters, the form of a 128-bit hash printed in hex.
        assertTrue(deviceId.matches("[0-9A-F]{32}"));
        assertEquals(deviceId, user.getString("userName"));
        // userName repeats the device id, and ylUid prefixes it with "yl_".
        assertEquals("yl_" + deviceId, user.getString("ylUid"));
        assertTrue(user.getString("token").startsWith(deviceId));

        center.Pay(activity, GameActivity.ORDER_JSON, callback);
        Object[] pay = press(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, pay[0]);
        JSONObject payInfo = new JSONObject((String) pay[1]);
        // orderId and storeId are copied from GameActivity.ORDER_JSON; the generated token starts
        // with "token_" and is reused as storeOrder.
        assertEquals("order_1001", payInfo.getString("orderId"));
        assertEquals("gem_60", payInfo.getString("storeId"));
        assertTrue(payInfo.getString("token").startsWith("token_"));
        assertEquals(payInfo.getString("token"), payInfo.getString("storeOrder"));

        // SetLogoutEvent has to come before Logout, which has no callback of its own.
        center.SetLogoutEvent(callback);
        center.Logout(activity, "");
        assertEquals(1, press(DialogInterface.BUTTON_POSITIVE)[0]);
    }

    @Test
    public void cancelledCallsAnswerTwo() throws Exception {
        center.Login(activity, "", callback);
        // Back does not close the dialog.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        Object[] login = press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, login[0]);
        assertEquals("取消登录或登录失败", new JSONObject((String) login[1]).getString("msg"));

        // A cancelled pay never parses the order.
        center.Pay(activity, "not json", callback);
        Object[] pay = press(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, pay[0]);
        assertEquals("取消支付或支付失败", new JSONObject((String) pay[1]).getString("msg"));

        center.SetLogoutEvent(callback);
        center.Logout(activity, "");
        assertEquals(2, press(DialogInterface.BUTTON_NEGATIVE)[0]);

        // Both calls answer -1 at once without a dialog, so their answers sit at indexes 0 and 1
        // of a list that press has just emptied.
        center.ConfirmPay(activity, "{\"price\":600}", callback);
        center.QuerySkuDetails(activity, "{}", callback);
        assertEquals(-1, answers.get(0)[0]);
        assertEquals(-1, answers.get(1)[0]);

        // HasExitGame's dialog is only checked as shown: its sure button ends the process.
        assertTrue(center.HasExitGame(activity));
        assertEquals("是否退出游戏?", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
