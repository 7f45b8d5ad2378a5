/*
 * Exercises the ad center that BaseAdCenter.getInstance returns once GameActivity is set up. Init
 * and the banner answer at once through the shared callback. Interstitial and reward video ads
 * instead record a start of ProxyActivity, whose AlertDialog answers 1 on the positive button and
 * 2 on the negative one. Every answer lands in one list in call order; showAndPress launches the
 * proxy, checks that back changes nothing, and takes exactly one answer off that list.
 */
package com.quasalin.moni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;

import com.quasalin.component.ProxyActivity;
import com.quasalin.example.GameActivity;
import com.quasalin.service.BaseAdCenter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/** The simulated ad center the default config picks. */
@RunWith(RobolectricTestRunner.class)
public class AdCenterTest {
    private GameActivity activity;
    private BaseAdCenter center;
    /**
     * Each entry holds the code and the message of one answer; tests clear or remove entries so
     * that later indexes and size checks see only new answers.
     */
    private final List<Object[]> answers = new ArrayList<>();
    private final BiConsumer<Integer, String> callback = (code, msg) -> answers.add(new Object[]{code, msg});

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        // Fails fast if the configuration selects an implementation other than AdCenter.
        center = BaseAdCenter.getInstance();
        assertTrue(center instanceof AdCenter);
    }

    /**
     * Starts the ProxyActivity the last call asked for, presses a button of its dialog and returns
     * the one answer; the proxy must have finished. Back is tried first and must change nothing.
     */
    private Object[] showAndPress(int which) {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProxyActivity.class.getName(), intent.getComponent().getClassName());
        // Robolectric only records the requested start, so the proxy is built by hand from that
        // same intent to get its extras.
        ProxyActivity proxy = Robolectric.buildActivity(ProxyActivity.class, intent).setup().get();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Both key actions are sent so back is fully dispatched; idling then runs any posted
        // dismissal before the dialog and the answer list are checked.
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        dialog.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(dialog.isShowing());
        assertTrue(answers.isEmpty());

        // Idling after the click lets answers posted to the main looper arrive before the size
        // check.
        dialog.getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(proxy.isFinishing());
        assertEquals(1, answers.size());
        return answers.remove(0);
    }

    @Test
    public void initBannerReadyAndAdsThroughProxyDialog() {
        center.Init(activity, "", callback);
        center.OpenBannerAd(activity, "", true, callback);
        // Init answers before the banner, both with code 1, in the order the calls were made.
        assertEquals(1, answers.get(0)[0]);
        assertEquals("模拟广告服务Init", answers.get(0)[1]);
        assertEquals(1, answers.get(1)[0]);
        assertEquals("贴片广告", answers.get(1)[1]);
        answers.clear();
        assertTrue(center.IsAdReady(1, "any"));

        center.OpenInterstitialAd(activity, "", callback);
        Object[] interstitial = showAndPress(DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, interstitial[0]);
        assertEquals("插屏广告", interstitial[1]);
        center.OpenInterstitialAd(activity, "", callback);
        // The negative button answers 2 for interstitials too, so code 2 means the ad was not
        // completed on both ad types.
        assertEquals(2, showAndPress(DialogInterface.BUTTON_NEGATIVE)[0]);

        center.OpenRewardVideoAd(activity, "", callback);
        Object[] video = showAndPress(DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, video[0]);
        assertEquals("视频广告", video[1]);
        center.OpenRewardVideoAd(activity, "", callback);
        assertEquals(1, showAndPress(DialogInterface.BUTTON_POSITIVE)[0]);
    }
}
