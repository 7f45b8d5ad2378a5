/*
 * Exercises app start and the CommonUtility helpers under Robolectric: config lookup, the privacy
 * flag, the service centers chosen from config, event listeners, the HTTP helpers against a local
 * HttpServer, device info and runtime permission requests. HTTP and device answers come back from
 * worker threads, so the tests wait on latches or idle the main looper in a loop until they
 * arrive. The server field lets tearDown stop the server even when an assertion fails partway
 * through.
 */
package com.quasalin.base;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.quasalin.example.GameActivity;
import com.quasalin.moni.AdCenter;
import com.quasalin.moni.Analysis;
import com.quasalin.moni.GameCenter;
import com.quasalin.service.BaseAdCenter;
import com.quasalin.service.BaseAnalysis;
import com.quasalin.service.BaseGameCenter;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import app.core.EventBus;
import app.core.HttpClient;
import app.core.PrefsStore;

/** App start and the CommonUtility helpers. */
@RunWith(RobolectricTestRunner.class)
public class CommonUtilityTest {

    /**
     * Local HTTP server on a port the system picks; only the HTTP test starts it, and it is null
     * once that test stops it.
     */
    private HttpServer server;

    @After
    public void tearDown() {
        // Stops at once, with no delay, so the port and handler threads do not outlive the test.
        if (server != null) server.stop(0);
    }

    @Test
    public void appStartJoinsConfigPrivacyTrackerAndCenters() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof App);
        assertTrue(CommonUtility.getApplication() instanceof App);
        assertEquals("com.quasalin.example.GameActivity", CommonUtility.getValue(app, "game_main_activity", ""));
        assertEquals("none", CommonUtility.getValue(app, "no_such_key", "none"));
        // App start is expected to have stored BC_K as true.
        assertTrue(PrefsStore.get("BC_K", false));

        // game_main_activity is set, so an unstored privacy flag reads as not agreed.
        PrefsStore.remove("_yl_privacy_agree");
        assertFalse(CommonUtility.GetPrivacyAgree());
        CommonUtility.SetPrivacyAgree(true);
        assertTrue(CommonUtility.GetPrivacyAgree());

        // Each center's class must equal the configured name, or the moni default when the key is
        // absent, so the check holds however the manifest sets it.
        assertEquals(CommonUtility.getValue(app, "game_center_cls", GameCenter.class.getName()),
                BaseGameCenter.getInstance().getClass().getName());
        assertEquals(CommonUtility.getValue(app, "ad_center_cls", AdCenter.class.getName()),
                BaseAdCenter.getInstance().getClass().getName());
        assertEquals(CommonUtility.getValue(app, "analysis_cls", Analysis.class.getName()),
                BaseAnalysis.getInstance().getClass().getName());

        // The activity tracker logs each lifecycle step.
        Robolectric.buildActivity(GameActivity.class).create();
        // The tracker's log line ends with the activity class name followed by the lifecycle step.
        assertTrue(ShadowLog.getLogsForTag("Unity").stream()
                .anyMatch(l -> l.msg.endsWith(GameActivity.class.getName() + " onCreate")));
    }

    @Test
    public void addListenerKeepsAndAddListenerDoOnceFiresOnce() {
        List<String> kept = new ArrayList<>();
        List<String> once = new ArrayList<>();
        // The kept listener records both arguments; the once listener records only the first.
        CommonUtility.AddListener("cu_evt", args -> kept.add(args[0] + "," + args[1]));
        CommonUtility.AddListenerDoOnce("cu_evt", args -> once.add(String.valueOf(args[0])));

        // Sent twice: the kept listener hears both sends, while the once listener hears only the
        // first, so its list holds just "a".
        CommonUtility.Send("cu_evt", "a", 1);
        CommonUtility.Send("cu_evt", "b", 2);

        assertEquals(List.of("a,1", "b,2"), kept);
        assertEquals(List.of("a"), once);
        // EventBus is a shared singleton, so cu_evt is cleared to stop the kept listener hearing
        // sends from other tests.
        EventBus.getInstance().clearEvent("cu_evt");
    }

    @Test
    public void httpHelpersDeliverResultsAndErrors() throws Exception {
        // Port 0 lets the system choose a free port, and a backlog of 0 uses the default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/ok", ex -> {
            // Echoes the request body after "got ". A GET sends no body, yet the expected answer
            // is "got \n", so the trailing newline comes from the client side.
            byte[] body = ("got " + new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8))
                    .getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.createContext("/fail", ex -> {
            // A length of -1 sends no body, so the helper sees only the 500 status.
            ex.sendResponseHeaders(500, -1);
            ex.close();
        });
        // Answers whether the main thread went on while the request waited.
        CountDownLatch mainWentOn = new CountDownLatch(1);
        server.createContext("/wait", ex -> {
            boolean wentOn;
            try {
                // Blocks this request until the test counts mainWentOn down, which it does only
                // after idling the main looper. If the helper blocked the main thread, the wait
                // would time out after 5 s and the body would start with "blocked ".
                wentOn = mainWentOn.await(5, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                wentOn = false;
            }
            byte[] body = ((wentOn ? "after " : "blocked ") + new String(ex.getRequestBody().readAllBytes(),
                    StandardCharsets.UTF_8)).getBytes(StandardCharsets.UTF_8);
            ex.sendResponseHeaders(200, body.length);
            ex.getResponseBody().write(body);
            ex.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();

        AtomicReference<String> getOk = new AtomicReference<>();
        AtomicReference<String> postErr = new AtomicReference<>();
        // Counts both callbacks, result or error, so the wait ends whichever path each request
        // takes.
        CountDownLatch latch = new CountDownLatch(2);
        CommonUtility.AsyncGet(base + "/ok", r -> {
            getOk.set(r);
            latch.countDown();
        }, e -> latch.countDown());
        CommonUtility.AsyncPost(base + "/fail", "{}", r -> latch.countDown(), e -> {
            postErr.set(e);
            latch.countDown();
        });
        // A false result means at least one callback did not run within 10 s.
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        assertEquals("got \n", getOk.get());
        // The error text carries the status code; it is also the assert message, so a failure
        // shows it.
        assertTrue(postErr.get(), postErr.get().startsWith("访问错误码:code=500"));

        // SyncGet and the main-thread POST request off the main thread, which Android refuses
        // network I/O on, and answer on it.
        List<String> mainAnswers = new ArrayList<>();
        CommonUtility.SyncGet(base + "/wait", mainAnswers::add, mainAnswers::add);
        // Both requests go to /wait, which holds them until mainWentOn is counted down.
        HttpClient.instance.postOnMainThread(base + "/wait", "x", mainAnswers::add, mainAnswers::add);
        // This idle returns while both requests are still held, showing that the main thread was
        // not blocked by them.
        shadowOf(Looper.getMainLooper()).idle();
        mainWentOn.countDown();
        idleUntil(() -> mainAnswers.size() == 2);
        // Compared as a set because the two held requests can finish in either order.
        assertEquals(Set.of("after \n", "after x\n"), new HashSet<>(mainAnswers));

        // An unreachable server goes to the error callback, on the main thread.
        server.stop(0);
        // Nulled so tearDown does not stop the server a second time; its port now refuses
        // connections.
        server = null;
        AtomicReference<String> getErr = new AtomicReference<>();
        AtomicReference<Thread> thread = new AtomicReference<>();
        CommonUtility.SyncGet(base + "/ok", r -> { }, e -> {
            getErr.set(e);
            thread.set(Thread.currentThread());
        });
        idleUntil(() -> getErr.get() != null);
        assertTrue(String.valueOf(getErr.get()), getErr.get().startsWith("访问异常:url=" + base + "/ok"));
        // The error callback ran on the main looper's thread and not on the worker that made the
        // request.
        assertSame(Looper.getMainLooper().getThread(), thread.get());
    }

    /** Runs the main looper until the condition holds, for at most 10 s. */
    private static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // Deadline 10 s from now. The loop ends early once the condition holds, and it returns
        // quietly on timeout, leaving the caller's asserts to fail.
        long end = System.currentTimeMillis() + 10_000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void getDeviceInfoCallsBackWithIdsAdded() throws Exception {
        AtomicReference<Object> info = new AtomicReference<>();
        CountDownLatch latch = new CountDownLatch(1);
        // The callback can come from another thread, hence the latch with a 10 s bound.
        CommonUtility.GetDeviceInfo(RuntimeEnvironment.getApplication(), v -> {
            info.set(v);
            latch.countDown();
        });
        assertTrue(latch.await(10, TimeUnit.SECONDS));
        // The info arrives as a Map keyed by entry names; the version entry is compared as an
        // Integer, not a string.
        Map<?, ?> map = (Map<?, ?>) info.get();
        assertEquals(35, map.get("安卓版本"));
        assertTrue(map.containsKey("android_id"));
        assertNotNull(map.get("fb_hash_key"));
        // No Play services here, so the advertising id is empty.
        assertEquals("", map.get("google_ad_id"));
    }

    @Test
    public void requestPermissionsReportsOnlyTheDeniedOnes() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only CAMERA is granted beforehand, which leaves RECORD_AUDIO as the permission to deny.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        AtomicReference<List<String>> denied = new AtomicReference<>();
        String[] asked = {Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO};

        CommonUtility.RequestPermissions(activity, asked, denied::set);
        shadowOf(Looper.getMainLooper()).idle();
        // The request appears as an activity started for result, carrying the asked names in the
        // permission extra, in the order given.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        assertArrayEquals(asked, request.intent.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES"));
        // The helper adds a headless fragment tagged with the activity's class name to receive the
        // system's answer.
        Fragment fragment = activity.getFragmentManager().findFragmentByTag(Activity.class.getName());
        // The system answers; denial is decided by rechecking each permission.
        fragment.onRequestPermissionsResult(request.requestCode, asked,
                new int[]{PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED});
        shadowOf(Looper.getMainLooper()).idle();

        // CAMERA, granted beforehand, is left out; only RECORD_AUDIO is reported as denied.
        assertEquals(List.of(Manifest.permission.RECORD_AUDIO), denied.get());
        // The fragment is removed once the answer has been delivered.
        assertNull(activity.getFragmentManager().findFragmentByTag(Activity.class.getName()));
    }
}
