/*
 * Once registered through Application.registerActivityLifecycleCallbacks, it receives the
 * lifecycle callbacks of each activity and turns each one into a single debug line through log.
 * Steps are named after the matching Activity methods, not after the callback names.
 */
package core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import com.quasalin.utils.LogUtils;

/**
 * Logs each lifecycle step of every activity in the app.
 */
public class ActivityTracker implements Application.ActivityLifecycleCallbacks {

    /**
     * Uses the fully qualified class name, e.g. "com.quasalin.example.GameActivity onResume", so
     * activities with equal simple names stay apart.
     */
    private static void log(Activity activity, String step) {
        LogUtils.d(activity.getClass().getName() + " " + step);
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        log(activity, "onCreate");
    }

    @Override
    public void onActivityStarted(Activity activity) {
        log(activity, "onStart");
    }

    @Override
    public void onActivityResumed(Activity activity) {
        log(activity, "onResume");
    }

    @Override
    public void onActivityPaused(Activity activity) {
        log(activity, "onPause");
    }

    @Override
    public void onActivityStopped(Activity activity) {
        log(activity, "onStop");
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        log(activity, "onSaveInstanceState");
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        log(activity, "onDestroy");
    }
}
