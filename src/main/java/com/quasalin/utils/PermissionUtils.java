/*
 * Requests runtime permissions through a headless fragment: request packs the names and request
 * code into arguments and adds the fragment, onAttach asks for them, and
 * onRequestPermissionsResult reports those still not granted, then removes the fragment. The
 * callback sits in one static field, so a second request made before the first answers replaces
 * the first callback.
 */
package com.quasalin.utils;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.webkit.ValueCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

public final class PermissionUtils extends Fragment {

    private static final int REQUEST_CODE_PERMISSION = 201805;
    private static ValueCallback<List<String>> resultCallback;

    private void finishFragment() {
        getActivity().getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
    }

    public static void request(Activity activity, String[] permissions, ValueCallback<List<String>> resultCallback) {
        request(activity, List.of(permissions), resultCallback);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The names were joined with commas in request and are split back here.
        String[] split = getArguments().getString("request_permission").split(",");
        this.requestPermissions(split, getArguments().getInt("request_code"));
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_CODE_PERMISSION) {
            List<String> deniedPermissions = Arrays.stream(permissions).collect(Collectors.toList());
            // Each name is rechecked against the activity instead of read from grantResults; what
            // remains is denied, e.g. asking for camera and location with only camera allowed
            // reports just location.
            deniedPermissions.removeIf(it -> PackageManager.PERMISSION_GRANTED == getActivity().checkSelfPermission(it));
            if (resultCallback != null)
                resultCallback.onReceiveValue(deniedPermissions);
            finishFragment();
        }
    }

    public static void request(Activity activity, List<String> permissions, ValueCallback<List<String>> resultCallback) {
        // An empty list adds no fragment and answers at once with an empty denied list.
        if (!permissions.isEmpty()) {
            PermissionUtils fragment = new PermissionUtils();
            fragment.setRetainInstance(true);
            PermissionUtils.resultCallback = resultCallback;
            Bundle bundle = new Bundle();
            bundle.putInt("request_code", REQUEST_CODE_PERMISSION);
            bundle.putString("request_permission", String.join(",", permissions));
            fragment.setArguments(bundle);
            activity.getFragmentManager().beginTransaction().add(fragment, activity.getClass().getName()).commitAllowingStateLoss();
        } else if (resultCallback != null) {
            resultCallback.onReceiveValue(new ArrayList<>());
        }
    }
}
