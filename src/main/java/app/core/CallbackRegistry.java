package app.core;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;
import java.util.function.BiConsumer;

public class CallbackRegistry {
    public static Map<String, BiConsumer> callbacks = new HashMap<>();
    public static Map<String, Boolean> flags = new HashMap<>();
    private static final AtomicLong lastId = new AtomicLong();

    /**
     * Defaults to a one-shot callback.
     */
    public static String register(BiConsumer cb) {
        return register(cb, true);
    }

    public static String register(BiConsumer cb, boolean once) {
        // The id is the current millisecond, moved past the last id so that two registrations
        // within the same millisecond still get their own ids.
        String id = lastId.updateAndGet(last -> Math.max(last + 1, System.currentTimeMillis())) + "";
        callbacks.put(id, cb);
        flags.put(id, once);
        return id;
    }

    public static void dispatch(String id, Object arg0, Object arg1) {
        if (callbacks.containsKey(id)) {
            BiConsumer consumer = callbacks.get(id);
            if (consumer != null) {
                consumer.accept(arg0, arg1);
            }
            // A once callback is removed after dispatch, even when its consumer was null.
            boolean once = flags.get(id);
            if (once) {
                callbacks.remove(id);
                flags.remove(id);
            }
        }
    }


}
