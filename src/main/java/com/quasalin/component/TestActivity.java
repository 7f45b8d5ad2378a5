/*
 * Base activity for a test screen: a subclass fills btnMap in onStart(Bundle), then onCreate()
 * lays out a line of package info, one button per map entry and a log text view over the content
 * area. Log() formats a message, keeps the newest lines in a bounded buffer and shows them in that
 * view. Static helpers read the MD5 of the app's signing certificate and its version code and
 * name.
 */
package com.quasalin.component;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quasalin.utils.LogUtils;
import com.quasalin.utils.StringUtils;

import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public abstract class TestActivity extends Activity {

    protected static Activity activity;
    protected static final String TAG = "Unity";
    protected LinkedHashMap<String, View.OnClickListener> btnMap = new LinkedHashMap<>();
    /**
     * Hashes the first signing certificate with MD5 and returns it as lowercase hex, two
     * characters per byte, so 32 characters; any failure prints the error and returns an empty
     * string.
     */
    public static String getMD5Sign(Context context) {
        try {
            PackageManager packageManager = context.getPackageManager();
            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
            Signature sig = packageInfo.signatures[0];
            StringBuilder result = new StringBuilder();
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.reset();
            md.update(sig.toByteArray());
            for (byte b : md.digest()) {
                // Masking turns the signed byte into 0..255, so -5 becomes 251 ("fb"); a value
                // below 16 such as 10 gives "a" and is padded to "0a".
                int s = 255 & b;
                if (Integer.toHexString(s).length() == 1) {
                    result.append("0").append(Integer.toHexString(s));
                } else {
                    result.append(Integer.toHexString(s));
                }
            }
            return result.toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * Returns (version code, version name), reading the code as a long on Android P and later. On
     * failure the pair is (0, ""), whose first element is an Integer rather than a Long.
     */
    public static Pair getVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            long versionCode;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = packageInfo.getLongVersionCode();
            } else {
                versionCode = packageInfo.versionCode;
            }
            return new Pair(versionCode, packageInfo.versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new Pair(0, "");
    }

    /**
     * Adds views straight into the activity's content frame and returns the log view, or returns
     * null with nothing added when the map is empty.
     */
    public static TextView showBtnMap(Activity activity, Map<String, View.OnClickListener> map, boolean rightSide) {
        int btnCount = map.size();
        if (btnCount == 0) return null;
        Button[] btn = new Button[btnCount];
        DisplayMetrics dm = Resources.getSystem().getDisplayMetrics();
        int btnWidth = (int) (dm.widthPixels * 0.5f);
        // Each row is 6.5% of the screen height, so on a 2000 px screen a row is 130 px.
        int btnHeight = (int) (dm.heightPixels * 0.1 * 0.65);

        FrameLayout titleStatusLayout = activity.getWindow().getDecorView().findViewById(android.R.id.content);
        LinearLayout.LayoutParams lpStatus = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With rightSide, each view starts at the screen's horizontal midpoint, because the start
        // margin is the width minus the half-width button size.
        if (rightSide)
            lpStatus.setMarginStart(dm.widthPixels - btnWidth);
        TextView selfInfo = new TextView(activity);
        String s = StringUtils.format("akp:{0}\r\nsign:{1}\r\nVer:{2}", activity.getPackageName(), getMD5Sign(activity), getVersion(activity).second);
        selfInfo.setText(s);
        titleStatusLayout.addView(selfInfo, lpStatus);

        int i = 0;
        // The same params object is updated before each addView, so each child is added with the
        // margin current at that moment; buttons follow the map's iteration order, which for a
        // LinkedHashMap is insertion order.
        for (Map.Entry<String, View.OnClickListener> entry : map.entrySet()) {
            btn[i] = new Button(activity);
            btn[i].setText(entry.getKey());
            btn[i].setOnClickListener(entry.getValue());
            // Buttons start one row down, below the info text: with 130 px rows they sit at 130,
            // 260 and 390 px.
            lpStatus.topMargin = (i + 1) * btnHeight;
            titleStatusLayout.addView(btn[i], lpStatus);
            i++;
        }
        // 日志输出区域
        TextView editInfo = new TextView(activity);
        // The log view starts one row below the last button and spans the full screen width.
        lpStatus.topMargin = (i + 1) * btnHeight;
        lpStatus.width = dm.widthPixels;
        lpStatus.height = dm.heightPixels - btnHeight * i;
        titleStatusLayout.addView(editInfo, lpStatus);
        return editInfo;
    }

    private TextView tvLog = null;
    private StringBuilder sb = new StringBuilder();

    /**
     * The newest message goes first; once the buffer passes 2048 characters it is cut to its first
     * 2047, dropping the oldest text.
     */
    public void Log(String format, Object... args) {
        String s = String.format(format, args);
        sb.insert(0, s.concat("\n"));
        if (sb.length() > 2048)
            sb.delete(2047, sb.length());
        // Until onCreate() has set tvLog, messages are only buffered; they appear with the next
        // call after that.
        if (tvLog != null) tvLog.setText(sb.toString());
        LogUtils.d(s);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        // Runs the subclass hook before the buttons are built, so entries it puts in btnMap
        // appear; entries added later are not shown.
        onStart(savedInstanceState);
        tvLog = showBtnMap(activity, btnMap, false);
    }

    /**
     * Overloads onStart() with a Bundle parameter; it is called from onCreate(), not by the
     * activity lifecycle.
     */
    public abstract void onStart(Bundle savedInstanceState);
}
