package core;

import android.content.Context;
import android.webkit.ValueCallback;

/**
 * Reads the Google advertising id off the calling thread, since Play services block while they
 * look it up. The client is reached through reflection, so the app needs no compile-time
 * dependency on Play services.
 */
public class GoogleAdIdTask implements Runnable {

    private final Context context;
    private final ValueCallback<String> callback;

    public GoogleAdIdTask(Context context, ValueCallback<String> callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Calls back on this thread, with "" when Play services are absent or the lookup throws.
     */
    @Override
    public void run() {
        String id = "";
        try {
            Class client = Class.forName("com.google.android.gms.ads.identifier.AdvertisingIdClient");
            Object info = client.getMethod("getAdvertisingIdInfo", Context.class).invoke(null, context);
            id = (String) info.getClass().getMethod("getId").invoke(info);
        } catch (Exception e) {
            e.printStackTrace();
        }
        callback.onReceiveValue(id);
    }
}
