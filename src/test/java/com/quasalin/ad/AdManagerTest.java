package com.quasalin.ad;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.quasalin.example.GameActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BiConsumer;

/**
 * The ad waterfall. The project leaves the AdLoader to its caller, so this test is the
 * caller: its loader counts loads and shows, and the test plays the ad network's answers
 * (startLoad when an ad has loaded, onFailed, onAdClosed).
 */
@RunWith(RobolectricTestRunner.class)
public class AdManagerTest {
    private AdManager previous;
    private Activity activity;
    private final Map<String, TestLoader> loaders = new HashMap<>();
    private final List<Object[]> answers = new ArrayList<>();
    private final BiConsumer<Integer, String> callback = (code, msg) -> answers.add(new Object[]{code, msg});

    private static class TestLoader extends AdLoader {
        int loads;
        int shows;

        TestLoader(Activity activity, AdConfig config) {
            super(activity, config);
        }

        @Override
        public void load() {
            loads++;
            loading = true;
        }

        @Override
        public void show() {
            shows++;
            showing = true;
        }
    }

    @Before
    public void setUp() {
        // AdManager is a process-wide singleton that loads its list once: give each test its own.
        previous = AdManager.instance;
        AdManager.instance = new AdManager();
        activity = Robolectric.buildActivity(GameActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        AdManager.instance = previous;
    }

    /** Loads the list with a factory that makes a TestLoader for each id except "unsupported". */
    private void loadAds(String json) {
        AdManager.instance.loadAds(activity, json, config -> {
            if ("unsupported".equals(config.adId)) {
                return null;
            }
            TestLoader loader = new TestLoader(activity, config);
            loaders.put(config.adId, loader);
            return loader;
        });
    }

    private void assertAnswer(int code, String msg) {
        assertEquals(1, answers.size());
        assertEquals(code, answers.get(0)[0]);
        assertEquals(msg, answers.get(0)[1]);
        answers.clear();
    }

    @Test
    public void waterfallLoadsManualInTurnShowsBestRegisteredAndAnswers() {
        loadAds("[{\"adId\":\"manual_a\",\"autoLoad\":0,\"timeout\":60000},"
                + "{\"adId\":\"auto_b\",\"autoLoad\":1,\"timeout\":60000},"
                + "{\"adId\":\"manual_c\",\"autoLoad\":0,\"timeout\":60000}]");
        TestLoader manualA = loaders.get("manual_a");
        TestLoader autoB = loaders.get("auto_b");
        TestLoader manualC = loaders.get("manual_c");
        assertEquals(0, manualA.loads);
        assertEquals(1, autoB.loads);
        assertEquals(0, manualC.loads);

        // Nothing registered: the manual ads load in turn, and when all fail the answer is 2.
        AdManager.instance.startShow(activity, "", callback);
        assertEquals(1, manualA.loads);
        assertEquals(0, manualC.loads);
        manualA.onFailed(5, "no fill");
        assertEquals(1, manualC.loads);
        manualC.onFailed(5, "no fill");
        assertAnswer(IAdBase.AD_NOT_READY, "");

        // A manual ad that loads while the show waits is shown; closed without reward -> skip.
        AdManager.instance.startShow(activity, "", callback);
        manualA.startLoad();
        assertEquals(1, manualA.shows);
        manualA.onAdClosed(false);
        assertAnswer(IAdBase.AD_SKIP, "false");

        // A failed auto ad is loaded again at the next poll.
        autoB.onFailed(5, "no fill");
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(AdManager.RECHECK_DELAY_MS));
        assertEquals(2, autoB.loads);

        // Of two registered ads the one earlier in the list is shown, without manual loads.
        manualC.startLoad();
        autoB.startLoad();
        AdManager.instance.startShow(activity, "", callback);
        assertEquals(1, autoB.shows);
        assertEquals(0, manualC.shows);
        assertEquals(2, manualA.loads);
        autoB.onAdClosed(true);
        assertAnswer(IAdBase.AD_SUCCESS, "true");
    }

    /**
     * A config the factory declines (null) is skipped; the following ads take their place among
     * the loaders as index, which tryNext uses on allAds, so the right loader is shown.
     */
    @Test
    public void skippedConfigDoesNotShiftWhichAdIsShown() {
        loadAds("[{\"adId\":\"unsupported\",\"autoLoad\":1,\"timeout\":60000},"
                + "{\"adId\":\"a\",\"autoLoad\":1,\"timeout\":60000},"
                + "{\"adId\":\"b\",\"autoLoad\":1,\"timeout\":60000}]");
        loaders.get("a").startLoad();
        AdManager.instance.startShow(activity, "", callback);
        assertEquals(0, loaders.get("b").shows);
        assertEquals(1, loaders.get("a").shows);
    }
}
