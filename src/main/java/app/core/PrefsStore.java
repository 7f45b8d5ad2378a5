/*
 * Wraps one SharedPreferences file, opened lazily on first use and cached in a static field. Reads
 * and writes pick their method from the runtime class of the value passed in. Boolean, Integer,
 * Float, Long and String use the matching typed getter or setter; any other object is stored as
 * JSON text through JsonUtils and read back into the default's class. putAsync and putSync differ
 * only in apply versus commit.
 */
package app.core;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.quasalin.base.CommonUtility;
import com.quasalin.utils.JsonUtils;

import java.lang.reflect.Method;

public class PrefsStore {

    public static SharedPreferences prefs;

    public static Application getApplication() {
        try {
            Class activityThread = Class.forName("android.app.ActivityThread");
            Method method = activityThread.getMethod("currentApplication");
            // ActivityThread.currentApplication is reached by reflection; any failure on that path
            // falls back to CommonUtility.getApplication.
            return (Application) method.invoke(null, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return CommonUtility.getApplication();
    }


    public static SharedPreferences getPrefs() {
        if (prefs == null) {
            // The first call opens and caches the preferences, so an application must be
            // obtainable at that point.
            prefs = getApplication().getSharedPreferences("kalle-zcc", Context.MODE_PRIVATE);
        }
        return prefs;
    }

    /**
     * The default must not be null: null fails every instanceof test and reaches value.getClass(),
     * which throws. Its type must also match the stored type; for example, a value saved with
     * putAsync("x", 5L) is a Long, and get("x", 0) then calls getInt, which throws
     * ClassCastException.
     */
    public static <T>T get(String key, T value){
        if (value instanceof Boolean){
            return (T)(Boolean)getPrefs().getBoolean(key,(boolean) value);
        }else if (value instanceof Integer){
            return (T)(Integer)getPrefs().getInt(key,(int) value);
        }else if (value instanceof Float){
            return (T)(Float)getPrefs().getFloat(key,(Float) value);
        }else if (value instanceof Long){
            return (T)(Long)getPrefs().getLong(key,(Long) value);
        }else if (value instanceof  String){
            return (T)getPrefs().getString(key,value.toString());
        }else if (!value.getClass().isPrimitive()) {
            try {
                // When the key is missing, the default's toString() is what gets parsed; if
                // parsing throws, the default itself is returned.
                return (T) JsonUtils.toJavaObject(getPrefs().getString(key,value.toString()),value.getClass());
            }catch (Exception e){
                e.printStackTrace();
            }
            return value;
        }else {
            new Exception("not found this type").printStackTrace();
            return value;
        }
    }


    /**
     * data must not be null, for the same reason as get's default. apply updates memory at once
     * and writes to disk in the background.
     */
    public static void putAsync(String key, Object data) {
        SharedPreferences.Editor editor = null;
        if (data instanceof Boolean){
            editor = getPrefs().edit().putBoolean(key,(boolean)data);
        }else if (data instanceof Integer){
            editor = getPrefs().edit().putInt(key,(int)data);
        }else if (data instanceof Float){
            editor = getPrefs().edit().putFloat(key,(Float)data);
        }else if (data instanceof Long){
            editor = getPrefs().edit().putLong(key,(Long)data);
        }else if (data instanceof  String){
            editor = getPrefs().edit().putString(key,(String) data);
        }else if (!data.getClass().isPrimitive()){
            editor = getPrefs().edit().putString(key, JsonUtils.toJSONString(data));
        }else{
            new Exception("not found this type").printStackTrace();
        }
        if (editor != null)
            editor.apply();
    }

    /**
     * commit blocks until the write finishes; its boolean result is discarded.
     */
    public static void putSync(String key, Object data) {
        SharedPreferences.Editor editor = null;
        if (data instanceof Boolean){
            editor = getPrefs().edit().putBoolean(key,(boolean)data);
        }else if (data instanceof Integer){
            editor = getPrefs().edit().putInt(key,(int)data);
        }else if (data instanceof Float){
            editor = getPrefs().edit().putFloat(key,(Float)data);
        }else if (data instanceof Long){
            editor = getPrefs().edit().putLong(key,(Long)data);
        }else if (data instanceof  String){
            editor = getPrefs().edit().putString(key,(String) data);
        }else if (!data.getClass().isPrimitive()){
            editor = getPrefs().edit().putString(key, JsonUtils.toJSONString(data));
        }else{
            new Exception("not found this type").printStackTrace();
        }
        if (editor != null)
            editor.commit();
    }

    public static void remove(String key) {
        // Removal is written with apply, so it is asynchronous like putAsync.
        getPrefs().edit().remove(key).apply();
    }
}
