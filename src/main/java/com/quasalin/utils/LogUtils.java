/*
 * Static logging helpers that write to the Android log under one shared tag with a colored marker
 * per level, all switched off together by SetDebug(false).
 */
package com.quasalin.utils;

import android.util.Log;

public final class LogUtils {
    private static boolean enable = true;
    public static String TAG = "Unity";

    public static void SetDebug(boolean enable) {
        LogUtils.enable = enable;
    }

    public static void w(Object t) {
        if (enable)
            Log.w(TAG, "💛" + t.toString());
    }

    public static void d(Object t) {
        if (enable)
            Log.d(TAG, "💚" + t.toString());
    }

    public static void e(Object t) {
        if (enable)
            Log.e(TAG, "💔" + t.toString());
    }

    public static void df(String fmt, Object... value) {
        d(String.format(fmt, value));
    }

    /**
     * The r variants log like w, d and e but also return the text, so a message can be logged and
     * reused in one expression; the text is returned even when logging is off.
     */
    public static String rw(Object t) {
        if (enable)
            Log.w(TAG, "💛" + t.toString());
        return t.toString();
    }

    public static String rd(Object t) {
        if (enable)
            Log.d(TAG, "💚" + t.toString());
        return t.toString();
    }

    public static String re(Object t) {
        if (enable)
            Log.e(TAG, "💔" + t.toString());
        return t.toString();
    }
}
