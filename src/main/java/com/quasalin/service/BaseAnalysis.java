/*
 * Defines the analytics operations a tracking backend must implement and holds one process-wide
 * implementation loaded by class name. Init creates it by reflection and calls its onCreate;
 * getInstance returns null until that succeeds. Every TrackEvent overload ends in the abstract
 * map-based TrackEvent, building the property map from nothing, from a single pair or from a JSON
 * string.
 */
package com.quasalin.service;

import android.app.Activity;
import android.app.Application;
import android.text.TextUtils;
import android.util.Log;

import com.quasalin.utils.JsonUtils;
import com.quasalin.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BiConsumer;

import org.json.JSONException;

public abstract class BaseAnalysis
{
    protected static String TAG = LogUtils.TAG;

    /**
     * Reused by the no-property and single-property TrackEvent overloads. It is cleared and
     * refilled on each call, so the map a subclass receives holds only that call's data and
     * changes on the next call.
     */
    private final Map<String, Object> map = new HashMap<>();

    private static BaseAnalysis instance;

    public static void Init(Application application, String analysis)
    {
        if (instance == null)
        {
            // Any failure to load, construct or cast the named class is logged and leaves instance
            // null, so getInstance keeps returning null.
            try
            {
                instance = (BaseAnalysis) Class.forName(analysis).newInstance();
            }
            catch (Exception e)
            {
                LogUtils.e(e);
            }

            if (instance != null)
            {
                instance.onCreate(application);
            }
        }
    }

    public static void defaultCall(BiConsumer<Integer, String> callback, int code, String message)
    {
        if (callback != null)
        {
            callback.accept(code, message);
        }
        else
        {
            Log.w(TAG, "this callback is null:" + code + message);
        }
    }

    public static BaseAnalysis getInstance()
    {
        return instance;
    }

    public abstract void onCreate(Application application);

    public abstract void Init(Activity activity);

    public void TrackEvent(Activity activity, String eventName)
    {
        map.clear();
        TrackEvent(activity, eventName, map);
    }

    public void TrackEvent(Activity activity, String eventName, String propertyName, Object propertyValue)
    {
        map.clear();
        map.put(propertyName, propertyValue);
        TrackEvent(activity, eventName, map);
    }


    public void TrackEvent(Activity activity, String eventName, String properties)
    {
        // An empty or null string is sent as an event with no properties.
        if (TextUtils.isEmpty(properties))
        {
            TrackEvent(activity, eventName);
        }
        else
            try
            {
                // Parses into a fresh map, not the shared one; if parsing throws, the stack trace
                // is printed and no event is tracked.
                Map<String, Object> map = JsonUtils.parseToMap(properties);
                TrackEvent(activity, eventName, map);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

    }

    public abstract void TrackEvent(Activity activity, String eventName, Map<String, Object> properties);

    public abstract void Login(Activity activity, String userId) throws JSONException;

    public abstract void UserSet(Activity activity, String key, String value);

    public abstract void SetProperty(Activity activity, String propertyName, Object propertyValue);

    /**
     * The default does nothing; the String overload below is the one every subclass must
     * implement.
     */
    public void Revenue(Activity activity, long revenue, String orderId, Map<String, Object> properties)
    {

    }

    public abstract void Revenue(Activity activity, long revenue, String orderId, String properties) throws JSONException;

}
