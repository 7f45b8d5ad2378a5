/*
 * Derives launch-relative and wall-clock time from one monotonic clock, which Init must anchor
 * first, plus a double-click guard.
 */
package com.quasalin.utils;

import android.os.SystemClock;

public final class TimeUtils {
    private static long launchSysTime;
    private static long launchTime;

    public static void Init() {
        launchSysTime = SystemClock.elapsedRealtime();
        launchTime = System.currentTimeMillis();
    }

    private static long mark;

    public synchronized static boolean isFastDoubleClick() {
        long time = SystemClock.elapsedRealtime();
        // Every call moves the mark, so taps 500 ms apart all count as fast.
        boolean flag = time - mark < 800;
        mark = time;
        return flag;
    }

    public static long realtimeSinceStartup() {
        long now = SystemClock.elapsedRealtime();
        return now - launchSysTime;
    }

    public static long utcNow() {
        long now = realtimeSinceStartup();
        // Example: Init at elapsed 5000 and wall 1,000,000 gives 1,002,000 at elapsed 7000.
        return now + launchTime;
    }
}
