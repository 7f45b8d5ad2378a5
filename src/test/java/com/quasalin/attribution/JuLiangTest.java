/*
 * Drives the JuLiang analysis that BaseAnalysis.Init picks by class name, and compares the report
 * lines logged under ConvertReportHelper. setUp saves the static BaseAnalysis instance and clears
 * it before Init, and tearDown puts the saved one back. The first test shows that nothing is
 * reported before analysis.Init and that Init itself adds a register report. The second shows how
 * Revenue fills the purchase fields from its info JSON.
 */
package com.quasalin.attribution;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.quasalin.example.GameActivity;
import com.quasalin.service.BaseAnalysis;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * JuLiang picked the way CommonUtility picks it from analysis_cls, with the attribution
 * stand-in, which writes each report to the log under ConvertReportHelper.
 */
@RunWith(RobolectricTestRunner.class)
public class JuLiangTest {
    /**
     * Reflective handle on BaseAnalysis's private static instance, kept so tearDown can restore
     * it.
     */
    private Field instanceField;
    private Object previous;

    @Before
    public void setUp() throws Exception {
        instanceField = BaseAnalysis.class.getDeclaredField("instance");
        instanceField.setAccessible(true);
        previous = instanceField.get(null);
        // Cleared so the instance the tests read is the one set up by the Init call below.
        instanceField.set(null, null);
        BaseAnalysis.Init(RuntimeEnvironment.getApplication(), "com.quasalin.attribution.JuLiang");
    }

    @After
    public void tearDown() throws Exception {
        instanceField.set(null, previous);
    }

    private static List<String> reports() {
        List<String> lines = new ArrayList<>();
        // Only items under this tag count as reports, kept in logging order, which is the order
        // assertEquals compares.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("ConvertReportHelper")) {
            lines.add(item.msg);
        }
        return lines;
    }

    /** Login, Revenue and each TrackEvent overload of BaseAnalysis. */
    private static void reportAll(BaseAnalysis analysis, GameActivity activity) throws Exception {
        // The info JSON gives the price in fen plus storeId and payChannel, which the purchase
        // report turns into currencyAmount, contentId and paymentChannel.
        analysis.Login(activity, "u1");
        analysis.Revenue(activity, 600, "CNY", "{\"price\":600,\"storeId\":\"gem_60\",\"payChannel\":\"aliPay\"}");
        analysis.TrackEvent(activity, "open");
        analysis.TrackEvent(activity, "level_up", "level", 2);
        analysis.TrackEvent(activity, "stage", "{\"stage\":\"boss\"}");
    }

    @Test
    public void reportsOnlyAfterInitSuccessRegistered() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        BaseAnalysis analysis = BaseAnalysis.getInstance();
        assertTrue(analysis instanceof JuLiang);
        // Clears earlier log output so only reports made from here on are compared.
        ShadowLog.clear();

        reportAll(analysis, activity);
        // These calls come before analysis.Init, so none of them may log anything.
        assertTrue(reports().isEmpty());

        // Init logs the register report before the calls below, which is why it heads the expected
        // list.
        analysis.Init(activity);
        reportAll(analysis, activity);
        List<String> expected = new ArrayList<>();
        // af_store is not in the manifest, so the register event names "default".
        expected.add("register: method=default, success=true");
        expected.add("login: method=u1, success=true");
        // 600 fen are reported as 6 yuan.
        expected.add("purchase: contentType=商品, contentName=消耗品, contentId=gem_60, contentNumber=1, "
                + "paymentChannel=aliPay, currency=¥, success=true, currencyAmount=6, openId=tt_open_id");
        expected.add("event: open, params={}");
        expected.add("event: level_up, params={\"level\":2}");
        expected.add("event: stage, params={\"stage\":\"boss\"}");
        assertEquals(expected, reports());
    }

    /** Info that is missing or not JSON still reports the purchase, with the default fields. */
    @Test
    public void revenueWithoutUsableInfoUsesDefaults() throws Exception {
        GameActivity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        BaseAnalysis analysis = BaseAnalysis.getInstance();
        analysis.Init(activity);
        ShadowLog.clear();

        // The amount comes from the 100 argument and not from the info. JSON without storeId or
        // payChannel leaves those fields as default, and text that is not JSON still yields
        // currencyAmount=1.
        analysis.Revenue(activity, 100, "CNY", "{\"price\":100}");
        analysis.Revenue(activity, 100, "CNY", "not json");
        List<String> reports = reports();
        assertEquals(2, reports.size());
        // The report is passed as the assert message, so a failure prints the whole line.
        assertTrue(reports.get(0), reports.get(0).contains("contentId=default, contentNumber=1, paymentChannel=default,"));
        assertTrue(reports.get(1), reports.get(1).contains("paymentChannel=default, currency=¥, success=true, currencyAmount=1,"));
    }
}
