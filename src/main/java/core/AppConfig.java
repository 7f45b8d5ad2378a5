package core;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;

/**
 * The app's config: the meta-data of the manifest's application element, loaded once through
 * the PackageManager.
 */
public class AppConfig {

    private static Bundle metaData;

    /**
     * Reads through the given context's PackageManager, so it works from attachBaseContext, before
     * the Application is ready. A failed lookup is printed and leaves the config empty.
     */
    public static void init(Context context) {
        try {
            PackageManager pm = context.getPackageManager();
            metaData = pm.getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the value in the default's type, or the default when the name is absent. A String
     * default takes the value as text, so a number such as an app id still comes back as a String.
     * Loads the config first if init has not run.
     */
    public static <T> T get(Context context, String name, T defaultValue) {
        if (metaData == null) {
            init(context);
        }
        Object value = metaData == null ? null : metaData.get(name);
        if (value == null) {
            return defaultValue;
        } else if (defaultValue instanceof String) {
            return (T) String.valueOf(value);
        } else if (defaultValue instanceof Boolean) {
            return (T) Boolean.valueOf(String.valueOf(value));
        } else if (defaultValue instanceof Integer) {
            return (T) Integer.valueOf(String.valueOf(value));
        } else if (defaultValue instanceof Long) {
            return (T) Long.valueOf(String.valueOf(value));
        } else if (defaultValue instanceof Float) {
            return (T) Float.valueOf(String.valueOf(value));
        }
        return (T) value;
    }
}
