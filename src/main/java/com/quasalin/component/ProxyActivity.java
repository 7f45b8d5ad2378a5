package com.quasalin.component;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Empty activity that lets a caller run code inside an activity of its own, e.g. to show a dialog
 * and finish() it afterwards.
 */
public class ProxyActivity extends Activity {
    /**
     * Because this is static, a second start replaces the callback of the first.
     */
    private static ActCall actCall;

    public static void start(Activity activity, ActCall call) {
        actCall = call;
        activity.startActivity(new Intent(activity, ProxyActivity.class));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (actCall != null)
            actCall.onCreate(this, savedInstanceState);
    }

    public interface ActCall {
        void onCreate(Activity activity, Bundle savedInstanceState);
    }
}
