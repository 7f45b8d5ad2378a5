package com.quasalin.other;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.security.MessageDigest;

public class AndroidHelper {

    /**
     * Returns the Facebook key hash: the Base64 (NO_WRAP) SHA-1 of the first signing certificate,
     * 28 characters, or "" on any error, including an app without signatures.
     */
    public static String fbHashKey(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature[] arr = packageInfo.signatures;
            Signature sig = arr[0];
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(sig.toByteArray());
            return Base64.encodeToString(md.digest(), Base64.NO_WRAP);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
