/*
 * Robolectric tests for CallbackRegistry, EventBus, PrefsStore and DeviceInfo. These classes keep
 * process-wide state, so each test uses its own event names and keys, and some tests remove what
 * they registered so later tests see the same registry contents.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/** The app.core helpers. HttpClient and TaskExecutor are covered through CommonUtilityTest. */
@RunWith(RobolectricTestRunner.class)
public class CoreTest {

    @Test
    public void callbackRegistryDropsOnceCallbacksAndKeepsOthers() {
        List<String> calls = new ArrayList<>();
        // register with one argument gives a callback that is dropped after its first dispatch, so
        // the second dispatch to once adds nothing.
        String once = CallbackRegistry.register((a, b) -> calls.add("once " + a + b));
        CallbackRegistry.dispatch(once, 1, "x");
        CallbackRegistry.dispatch(once, 2, "y");
        String kept = CallbackRegistry.register((a, b) -> calls.add("kept " + a + b), false);
        CallbackRegistry.dispatch(kept, 3, "z");
        CallbackRegistry.dispatch(kept, 4, "w");
        // A kept callback stays registered, so the test deletes its entry from both static maps to
        // keep the registry from growing across tests.
        CallbackRegistry.callbacks.remove(kept);
        CallbackRegistry.flags.remove(kept);

        assertEquals(List.of("once 1x", "kept 3z", "kept 4w"), calls);
    }

    @Test
    public void callbackRegistryGivesEachRegistrationItsOwnId() {
        // The ids are collected in a set, so any repeated id would collapse; a size of 20 shows
        // all ids differ.
        Set<String> ids = new HashSet<>();
        for (int i = 0; i < 20; i++) {
            ids.add(CallbackRegistry.register((a, b) -> { }));
        }
        // Dispatching each once-callback removes it, leaving the registry as it was before the
        // test.
        for (String id : ids) {
            CallbackRegistry.dispatch(id, null, null);
        }
        assertEquals(20, ids.size());
    }

    @Test
    public void eventBusUnregisterAndClearEvent() {
        EventBus bus = EventBus.getInstance();
        List<String> calls = new ArrayList<>();
        EventBus.Subscription first = new EventBus.Subscription(this, "core_evt", false, a -> calls.add("first"));
        bus.addSubscription(first);
        bus.register("core_evt", a -> calls.add("second"), this);

        // Only the second subscription survives unregister, so the first post calls it alone.
        // After clearEvent, the second post calls nothing.
        bus.unregister(first);
        bus.post("core_evt");
        bus.clearEvent("core_evt");
        bus.post("core_evt");

        assertEquals(List.of("second"), calls);
    }

    @Test
    public void eventBusRemoveByReferenceDropsEverySubscriptionOfThatOwner() {
        EventBus bus = EventBus.getInstance();
        Object owner = new Object();
        List<String> calls = new ArrayList<>();
        bus.register("core_ref_a", a -> calls.add("a"), owner);
        bus.register("core_ref_b", a -> calls.add("b"), owner);
        bus.register("core_ref_b", a -> calls.add("other"), this);

        // A new WeakReference to owner is passed, so removal matches by the referent, not by the
        // reference instance. This test's own subscription on the same event is kept.
        bus.removeByReference(new WeakReference<>(owner));
        bus.post("core_ref_a");
        bus.post("core_ref_b");

        assertEquals(List.of("other"), calls);
    }

    @Test
    public void prefsStoreKeepsEachTypeAndRemoves() {
        PrefsStore.putSync("core_int", 7);
        PrefsStore.putSync("core_long", 5_000_000_000L);
        // The asserts below read these async puts back at once, so the test expects get to see
        // them without waiting.
        PrefsStore.putAsync("core_float", 1.5f);
        PrefsStore.putAsync("core_str", "abc");
        Map<String, String> map = new HashMap<>();
        map.put("k", "v");
        PrefsStore.putSync("core_obj", map);

        assertEquals(7, (int) PrefsStore.get("core_int", 0));
        assertEquals(5_000_000_000L, (long) PrefsStore.get("core_long", 0L));
        assertEquals(1.5f, PrefsStore.get("core_float", 0f), 0f);
        assertEquals("abc", PrefsStore.get("core_str", ""));
        assertEquals(map, PrefsStore.get("core_obj", new HashMap<String, String>()));

        PrefsStore.remove("core_str");
        // After remove, get falls back to the given default.
        assertEquals("gone", PrefsStore.get("core_str", "gone"));
    }

    @Test
    public void deviceInfoReadsTheDevice() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Map<?, ?> info = DeviceInfo.collectDeviceInfo(context);
        assertEquals(35, info.get("安卓版本"));
        assertTrue(info.containsKey("内存"));
        // The standard MD5 digest of "abc", in uppercase hex.
        assertEquals("900150983CD24FB0D6963F7D28E17F72", DeviceInfo.md5Hex("abc"));
        String hash = DeviceInfo.getDeviceHash(context);
        assertTrue(hash.matches("[0-9A-F]{32}"));
        // No phone-state permission here: the hash stays the same from call to call.
        assertEquals(hash, DeviceInfo.getDeviceHash(context));
    }
}
