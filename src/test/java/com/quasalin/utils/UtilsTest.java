/*
 * Unit checks for the utilities and the Constant getters. JsonUtils must keep JSON number sizes,
 * build real element classes and throw on bad input. StringUtils.format must substitute each
 * placeholder once. TimeUtils.isFastDoubleClick must measure gaps on the simulated clock that
 * advance moves. LogUtils must return its text whether or not logging is on. PermissionUtils must
 * report an empty request without adding a fragment. The Constant getters read the test manifest.
 */
package com.quasalin.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.quasalin.ad.AdConfig;
import com.quasalin.data.Constant;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** Utilities and the Constant getters. */
@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    @Test
    public void jsonUtilsKeepsNumberKindsAndElementClasses() {
        // 1 fits an int and stays Integer; 3000000000 exceeds Integer.MAX_VALUE (2147483647) and
        // becomes Long; 1.5 becomes Double; a nested object becomes a Map.
        Map<String, Object> map = JsonUtils.parseToMap("{\"i\":1,\"l\":3000000000,\"d\":1.5,\"o\":{\"n\":2}}");
        assertEquals(Integer.valueOf(1), map.get("i"));
        assertEquals(Long.valueOf(3000000000L), map.get("l"));
        assertEquals(Double.valueOf(1.5), map.get("d"));
        assertEquals(Integer.valueOf(2), ((Map<?, ?>) map.get("o")).get("n"));

        List<AdConfig> list = JsonUtils.toList("[{\"index\":2,\"adId\":\"b1\",\"timeout\":3000}]", AdConfig.class);
        // Casting to Object makes this a runtime class check, so elements that were left as maps
        // behind the erased generic type would fail here.
        assertEquals(AdConfig.class, ((Object) list.get(0)).getClass());
        assertEquals("b1", list.get(0).adId);
        assertEquals(3000L, list.get(0).timeout);

        Map<String, Integer> typed = JsonUtils.toMap("{\"a\":3}", Integer.class);
        assertEquals(Integer.valueOf(3), typed.get("a"));
        AdConfig config = JsonUtils.toJavaObject("{\"adId\":\"<b>\"}", AdConfig.class);
        // The serialized text must keep "<b>" as written, not as an escape sequence.
        assertTrue(JsonUtils.toJSONString(config).contains("\"adId\":\"<b>\""));

        assertThrows(RuntimeException.class, () -> JsonUtils.parseToMap("{bad"));
        // Besides malformed text, an object where an array is expected must also throw.
        assertThrows(RuntimeException.class, () -> JsonUtils.toList("{}", AdConfig.class));
    }

    @Test
    public void stringUtilsFormatsPlaceholdersOnce() {
        // "{1}$" is inserted for {0} and not scanned again, the "$" stays literal, and {2}, which
        // has no argument, is left as written.
        assertEquals("a-{1}$-{2}", StringUtils.format("{0}-{1}-{2}", "a", "{1}$"));
    }

    @Test
    public void timeUtilsFastDoubleClickWithin800Ms() {
        // The first call only sets the mark; its result depends on earlier clicks and is ignored.
        TimeUtils.isFastDoubleClick();
        advance(900);
        // 900 ms is past the 800 ms window, so this click is not fast, and it moves the mark.
        assertFalse(TimeUtils.isFastDoubleClick());
        advance(500);
        assertTrue(TimeUtils.isFastDoubleClick());
        // The rejected click moved the mark, so 500 ms later is still too fast.
        advance(500);
        assertTrue(TimeUtils.isFastDoubleClick());
    }

    @Test
    public void logUtilsReturnsTextEvenWhenDisabled() {
        try {
            LogUtils.SetDebug(false);
            ShadowLog.clear();
            // rd returns its argument even when logging is off, and nothing may be written under
            // LogUtils.TAG.
            assertEquals("quiet", LogUtils.rd("quiet"));
            assertTrue(ShadowLog.getLogsForTag(LogUtils.TAG).isEmpty());
        } finally {
            // Debug is switched back on in finally so a failed assertion cannot leave logging off
            // for later tests.
            LogUtils.SetDebug(true);
        }
        assertEquals("loud", LogUtils.re("loud"));
        // re logs with a prefix but returns the bare text.
        assertEquals("💔loud", ShadowLog.getLogsForTag(LogUtils.TAG).get(0).msg);
    }

    @Test
    public void permissionUtilsWithNothingToAskReportsNoneDenied() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        List<List<String>> results = new ArrayList<>();
        // With nothing to ask for, the callback runs once with an empty denied list, and no
        // fragment is added under the activity's class name.
        PermissionUtils.request(activity, new String[0], results::add);
        assertEquals(List.of(List.of()), results);
        assertNull(activity.getFragmentManager().findFragmentByTag(Activity.class.getName()));
    }

    @Test
    public void constantGettersReadTheManifestConfig() {
        assertEquals("sample_client_id", Constant.getGameAppId());
        assertEquals("sample_client_token", Constant.getGameAppKey());
        assertEquals("a0000000000001", Constant.getAdAppId());
        assertEquals("b0000000000001", Constant.getAdVideoId());
        assertEquals("", Constant.getGameAppSecret());
        assertFalse(Constant.IsDebugMode());
    }

    /**
     * Moves Robolectric's SystemClock, which TimeUtils reads in these tests, without any real
     * waiting.
     */
    private static void advance(long ms) {
        ShadowSystemClock.advanceBy(Duration.ofMillis(ms));
    }
}
