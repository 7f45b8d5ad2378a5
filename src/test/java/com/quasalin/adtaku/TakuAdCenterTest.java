package com.quasalin.adtaku;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.anythink.core.api.ATSDK;
import com.quasalin.base.CommonUtility;
import com.quasalin.example.GameActivity;
import com.quasalin.service.BaseAdCenter;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BiConsumer;

/**
 * The Taku ad center, picked the way CommonUtility picks it from ad_center_cls, with the
 * ad stand-in (its callbacks are posted to the main looper).
 */
@RunWith(RobolectricTestRunner.class)
public class TakuAdCenterTest {
    private static final String NOT_INITIALISED = "SDK is not initialised with an app id and app key";

    private Application app;
    private GameActivity activity;
    private Object previousCenter;
    private boolean previousPrivacy;
    private final List<Object[]> answers = new ArrayList<>();
    private final BiConsumer<Integer, String> callback = (code, msg) -> answers.add(new Object[]{code, msg});

    private static Field field(Class<?> cls, String name) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        previousCenter = field(BaseAdCenter.class, "instance").get(null);
        previousPrivacy = CommonUtility.GetPrivacyAgree();
        // The stand-in keeps its app id and key in statics: start each test uninitialised.
        ATSDK.init(app, "", "");
    }

    @After
    public void tearDown() throws Exception {
        field(BaseAdCenter.class, "instance").set(null, previousCenter);
        CommonUtility.SetPrivacyAgree(previousPrivacy);
    }

    /** Makes the Taku center the app's ad center, as CommonUtility does with the config value. */
    private BaseAdCenter takuCenter(boolean privacyAgreed) throws Exception {
        CommonUtility.SetPrivacyAgree(privacyAgreed);
        field(BaseAdCenter.class, "instance").set(null, null);
        BaseAdCenter.Init(app, "com.quasalin.adtaku.AdCenter");
        BaseAdCenter center = BaseAdCenter.getInstance();
        assertTrue(center instanceof AdCenter);
        return center;
    }

    /** Runs the posted ad callbacks and returns the one answer. */
    private Object[] answer() {
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, answers.size());
        return answers.remove(0);
    }

    @Test
    public void initThenPerShowVideoAndInterstitialSucceed() throws Exception {
        BaseAdCenter center = takuCenter(true);
        center.Init(activity, "", callback);
        assertEquals(1, answer()[0]);

        center.OpenRewardVideoAd(activity, "", callback);
        assertEquals(1, answer()[0]);
        center.OpenInterstitialAd(activity, "", callback);
        Object[] interstitial = answer();
        assertEquals(1, interstitial[0]);
        assertEquals("插屏广告展示完成", interstitial[1]);

        center.SetPersonalizedAdStatus(activity, 2);
        assertEquals(2, field(ATSDK.class, "personalizedAdStatus").get(null));
    }

    /** Without privacy agreed the SDK stays cold and ads fail; a later Init picks the keys up. */
    @Test
    public void coldInitWaitsForPrivacyAndFailedLoadsAnswerFiveAndTwo() throws Exception {
        BaseAdCenter center = takuCenter(false);
        center.Init(activity, "", callback);
        assertEquals(1, answer()[0]);

        center.OpenRewardVideoAd(activity, "", callback);
        Object[] video = answer();
        assertEquals(5, video[0]);
        assertEquals(NOT_INITIALISED, video[1]);
        center.OpenInterstitialAd(activity, "", callback);
        Object[] interstitial = answer();
        assertEquals(2, interstitial[0]);
        assertEquals(NOT_INITIALISED, interstitial[1]);

        CommonUtility.SetPrivacyAgree(true);
        center.Init(activity, "", callback);
        assertEquals(1, answer()[0]);
        center.OpenRewardVideoAd(activity, "", callback);
        assertEquals(1, answer()[0]);
    }

    /**
     * The auto-load path AdCenter.Init takes when is_auto_ad is set (the manifest leaves it
     * unset), through the same AutoLoad / OpenAd entries with the configured placement ids.
     * The stand-in always rewards before it closes, so the early-close answer 4 is not played.
     */
    @Test
    public void autoVideoAndInterstitialAnswerOneWhenLoadedElseTwo() throws Exception {
        BaseAdCenter center = takuCenter(true);
        center.Init(activity, "", callback);
        assertEquals(1, answer()[0]);
        String videoId = CommonUtility.getValue(activity, "ad_video_id", "");
        String interstitialId = CommonUtility.getValue(activity, "ad_interstitial_id", "");
        AutoVideoAd.AutoLoad(activity, new String[]{videoId});
        AutoInterstitialAd.AutoLoad(activity, new String[]{interstitialId});
        shadowOf(Looper.getMainLooper()).idle();

        AutoVideoAd.OpenAd(activity, "", callback);
        AutoInterstitialAd.OpenAd(activity, "", callback);
        // The SDK loses its keys, so the reloads after these shows fail.
        ATSDK.init(app, "", "");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, answers.size());
        assertEquals(1, answers.get(0)[0]);
        assertEquals(1, answers.get(1)[0]);
        assertEquals("插屏广告展示完成", answers.get(1)[1]);
        answers.clear();

        AutoVideoAd.OpenAd(activity, "", callback);
        Object[] video = answer();
        assertEquals(2, video[0]);
        assertEquals("激励视频广告没有准备好", video[1]);
        AutoInterstitialAd.OpenAd(activity, "", callback);
        Object[] interstitial = answer();
        assertEquals(2, interstitial[0]);
        assertEquals("插屏广告没有准备好", interstitial[1]);
    }

    /** A per-show ad destroyed while it loads is not shown, and its load answer is dropped. */
    @Test
    public void perShowAdDestroyedWhileLoadingIsNotShown() throws Exception {
        BaseAdCenter center = takuCenter(true);
        center.Init(activity, "", callback);
        assertEquals(1, answer()[0]);

        new ZVideoAd(activity, "video", callback).destroy();
        new ZInterstitialAd(activity, "interstitial", callback).destroy();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, answers.size());
    }
}
