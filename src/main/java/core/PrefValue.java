package core;

import app.core.PrefsStore;

/**
 * One value kept in PrefsStore under a fixed key. get returns the default until a value is set.
 */
public class PrefValue<T> {

    private final String key;
    private final T defaultValue;

    public PrefValue(String key, T defaultValue) {
        this.key = key;
        this.defaultValue = defaultValue;
    }

    public T get() {
        return PrefsStore.get(key, defaultValue);
    }

    public void set(T value) {
        PrefsStore.putAsync(key, value);
    }
}
