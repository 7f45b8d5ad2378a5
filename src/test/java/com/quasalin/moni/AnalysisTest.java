/*
 * Calls each method of the simulated analytics that BaseAnalysis.getInstance selects and compares
 * the log lines written under the "Unity" tag against an expected list. There are nine calls but
 * only eight expected lines, because the event with properties that are not JSON writes nothing.
 */
package com.quasalin.moni;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quasalin.example.GameActivity;
import com.quasalin.service.BaseAnalysis;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** The simulated analytics the default config picks; every call writes one log line. */
@RunWith(RobolectricTestRunner.class)
public class AnalysisTest {

    /**
     * Keeps only the message text of each "Unity" entry, in log order, so the comparison ignores
     * level and throwable.
     */
    private static List<String> unityLog() {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Unity")) {
            lines.add(item.msg);
        }
        return lines;
    }

    @Test
    public void everyCallLogsRevenueIncluded() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        BaseAnalysis analysis = BaseAnalysis.getInstance();
        assertTrue(analysis instanceof Analysis);
        // Clears lines written while the activity started, so only the calls below are compared.
        ShadowLog.clear();

        analysis.Init(activity);
        // Revenue's amount is a long: a %f format threw IllegalFormatConversionException here.
        analysis.Revenue(activity, 600, "CNY", GameActivity.ORDER_JSON);
        analysis.UserSet(activity, "vip", "3");
        analysis.SetProperty(activity, "channel", 7);
        analysis.Login(activity, "u1");
        analysis.TrackEvent(activity, "open");
        analysis.TrackEvent(activity, "level_up", "level", 2);
        analysis.TrackEvent(activity, "level_up", "{\"level\":2}");
        // Properties that are not JSON are dropped with the event, without an exception.
        analysis.TrackEvent(activity, "broken", "not json");

        List<String> expected = new ArrayList<>();
        expected.add("💚模拟统计 init");
        // The amount 600 must print as a plain integer, which a long formatted with %d gives.
        expected.add("💚支付上报:价格={600},货币={CNY},信息={" + GameActivity.ORDER_JSON + "}");
        expected.add("💚设置用户属性:k={vip},v={3}");
        expected.add("💚设置全局属性:k={channel},v={7}");
        expected.add("💚设置自定义Uid={u1}");
        expected.add("💚事件上报:名称={open}");
        // Both level_up overloads log only the event name, so their properties never appear in the
        // text.
        expected.add("💚事件上报:名称={level_up}");
        expected.add("💚事件上报:名称={level_up}");
        assertEquals(expected, unityLog());
    }
}
