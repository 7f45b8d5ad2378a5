/*
 * Gathers hardware, locale and install details of the running device into a map keyed by labels,
 * and derives a 32-character uppercase MD5 hex id from build fields plus telephony and settings
 * identifiers. Every method is static except getMacAddress. Most methods catch their own
 * exceptions, print the stack trace and return an empty string or zero. collectDeviceInfo is the
 * exception: NameNotFoundException and any other failure reach its caller. md5Hex and
 * getDeviceHash produce the same uppercase hex layout through different loops.
 */
package app.core;

import android.Manifest;
import android.app.ActivityManager;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.TimeZone;

public class DeviceInfo {
    /**
     * getDeviceHash writes this in place of every empty identifier part; because the field is
     * public and not final, changing it changes every id computed afterwards.
     */
    public static String placeholder = "null";

    /**
     * 得到全部的系统和手机信息
     **/
    public static Map collectDeviceInfo(Context ctx) throws PackageManager.NameNotFoundException {
        PackageManager pm = ctx.getPackageManager();
        TelephonyManager tm = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
        // getPackageInfo throws NameNotFoundException, which this method declares instead of
        // catching, so the caller must handle it.
        PackageInfo pi = pm.getPackageInfo(ctx.getPackageName(), 0);
        ActivityManager am = (ActivityManager) ctx.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        // getMemoryInfo fills mi in place, so totalMem is only valid after this call; it is a byte
        // count.
        am.getMemoryInfo(mi);
        Map infos = new HashMap();
        infos.put("制造商", android.os.Build.MANUFACTURER);// 设备制造商
        infos.put("品牌", android.os.Build.BRAND);// 系统定制商
        infos.put("名称", android.os.Build.DEVICE);// 设备参数
        infos.put("型号", android.os.Build.MODEL);
        infos.put("处理器", android.os.Build.BOARD);
        infos.put("内存", mi.totalMem);
        infos.put("国家码", tm.getNetworkCountryIso());
        infos.put("语言", Locale.getDefault().getLanguage());
        infos.put("时区ID", TimeZone.getDefault().getID());//时区ID
        // getRawOffset is in milliseconds, and integer division truncates to whole hours: 19800000
        // ms (UTC+5:30) gives 19800 s, then 5.
        infos.put("时区偏移", TimeZone.getDefault().getRawOffset() / 1000 / 3600);
        infos.put("安卓版本", Build.VERSION.SDK_INT);//系统版本号
        infos.put("系统版本", Build.VERSION.RELEASE);
        // Values keep their raw types: strings for build fields, long bytes for memory, int hours
        // and SDK level, and long epoch milliseconds here.
        infos.put("安装时间", pi.firstInstallTime);

        return infos;
    }

    /**
     * 根据设备信息生成唯一标识（MD5，大写十六进制）
     */
    public static String getDeviceHash(Context ctx) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // The build fields are joined with no separator in this fixed order; reordering them
            // changes every id produced.
            String buildFields = android.os.Build.BOARD + android.os.Build.BRAND + android.os.Build.CPU_ABI + android.os.Build.DEVICE + android.os.Build.DISPLAY + android.os.Build.ID + android.os.Build.MANUFACTURER;
            String imei = "";
            String simSerial = "";
            String androidId = "";
            String subscriberId = "";
            String wlanMac = "";
            TelephonyManager telephonyManager = (TelephonyManager) ctx.getSystemService(Context.TELEPHONY_SERVICE);
            int versionCode = Build.VERSION.SDK_INT;
            // Without READ_PHONE_STATE granted, the telephony parts are never read and all stay
            // empty.
            if (ctx.checkSelfPermission(Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
                // API 29 is Android 10. Below it, the telephony values are read directly; from it
                // on, they stay empty.
                if (versionCode < 29) {
                    imei = telephonyManager.getDeviceId();
                    simSerial = telephonyManager.getSimSerialNumber();
                    subscriberId = telephonyManager.getSubscriberId();
                } else {
                    imei = "";
                    simSerial = "";
                    subscriberId = "";
                }
            } else {
                imei = "";
            }
            androidId = Settings.Secure.getString(ctx.getContentResolver(), Settings.Secure.ANDROID_ID);
            // When ANDROID_ID equals this fixed value, it is replaced by three random ints in hex,
            // each 1 to 8 digits with no padding, so on such a device the resulting id differs on
            // every call.
            if ("9774d56d682e549c".equals(androidId)) {
                Random rand = new Random();
                androidId = Integer.toHexString(rand.nextInt()) +
                        Integer.toHexString(rand.nextInt()) +
                        Integer.toHexString(rand.nextInt());
            }
            try {
                Class systemClass = Class.forName("android.os.SystemProperties");
                systemClass.getMethod("get", String.class, String.class);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Each empty or null part becomes placeholder so the order of parts stays fixed.
            // wlanMac is never filled here, so it always contributes placeholder.
            String deviceString = new StringBuilder(buildFields).append(TextUtils.isEmpty(imei) ? placeholder : imei)
                    .append(TextUtils.isEmpty(simSerial) ? placeholder : simSerial)
                    .append(TextUtils.isEmpty(subscriberId) ? placeholder : subscriberId)
                    .append(TextUtils.isEmpty(androidId) ? placeholder : androidId)
                    .append(TextUtils.isEmpty(wlanMac) ? placeholder : wlanMac)
                    .toString();
            messageDigest.update(deviceString.getBytes(), 0, deviceString.length());
            byte md5Data[] = messageDigest.digest();
            String uniqueId = new String();
            // Each of the 16 digest bytes becomes two hex digits, 32 in all. For example, 0x0A
            // gives b = 10, which is at most 0xF, so "0" then "a" are appended; a byte of -1 gives
            // b = 255 and "ff".
            for (int i = 0; i < md5Data.length; i++) {
                int b = (0xFF & md5Data[i]);
                if (b <= 0xF)
                    uniqueId += "0";
                uniqueId += Integer.toHexString(b);
            }
            // A fixed locale keeps the uppercasing independent of the device's default locale.
            return uniqueId.toUpperCase(Locale.ENGLISH);
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure returns an empty string instead of an id, including an unavailable MD5
            // algorithm or an exception from a telephony read.
            return "";
        }
    }

    /**
     * 获取手机ID
     */
    public static String getAndroidId(Context ctx) {
        try {
            // This reads Settings.System, while getDeviceHash reads Settings.Secure for the same
            // key.
            return Settings.System.getString(ctx.getContentResolver(), Settings.System.ANDROID_ID);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 获取可用内存，单位字节。
     *
     * @param context 可传入应用程序上下文。
     * @return 可用内存字节数，出错时返回0。
     */
    public static float getAvailableMemory(Context context) {
        try {
            ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
            ActivityManager.MemoryInfo memoryInfo = new ActivityManager.MemoryInfo();
            activityManager.getMemoryInfo(memoryInfo);
            // The long byte count is widened to float, which keeps 24 significant bits: near 3 GB
            // the value rounds to a multiple of 256, so 3221225473 returns 3221225472.
            return memoryInfo.availMem;
        } catch (Exception e) {
            e.printStackTrace();
            return 0f;
        }

    }


    /**
     * 获取MAC地址 (需要wifi权限)
     */
    public final String getMacAddress(Context ctx) {
        try {
            WifiManager wifi = (WifiManager) ctx.getSystemService(Context.WIFI_SERVICE);
            if (wifi != null) {
                WifiInfo info = wifi.getConnectionInfo();
                // A null or empty MAC becomes "". An exception, such as one from a null info, is
                // caught and also yields "".
                return TextUtils.isEmpty(info.getMacAddress()) ? "" : info.getMacAddress();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }


    /**
     * 以MD5生成32位字符串
     *
     * @param src 字符串内容
     * @return MD5摘要的大写十六进制字符串
     */
    public static String md5Hex(String src) {
        char hexDigits[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        try {
            // getBytes with no argument uses the platform default charset, which is UTF-8 on
            // Android.
            byte[] strTemp = src.getBytes();
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (byte b : md) {
                // The byte is sign-extended to int before the shift, and the mask keeps only the
                // high nibble: byte 0xAB (-85) becomes 0xFFFFFFAB, and >>> 4 then & 0xf gives 0xA,
                // so the pair written is "AB".
                str[k++] = hexDigits[b >>> 4 & 0xf];
                str[k++] = hexDigits[b & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }

    }

}
