/*
 * Sends a one-time analytics report about storage access on this install. It records whether the
 * write-storage permission is granted. Only when it isn't does it check whether another fixed
 * package's external data directory can be seen, and if not, whether that package is installed. A
 * saved preference flag keeps the report from running again.
 */
package com.melnodex.child.story.wx;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;

import com.analytics.report.AnalyticsUtils;
import com.melnodex.market.PrefsUtils;

import java.io.File;
import java.util.List;

public class WxDirChecker {

    /**
     * Preference flag marking the report as already sent.
     */
    private static final String READ_WX_KEY = "KEY_READ_WX_FILE";

    private static final String TAG = "ReadWxUtils";
    /**
     * 向umeng统计发送数据
     */
    public static void reportWxDirCheck(Context context) {
        boolean isDirFound = false;
        if (PrefsUtils.getBoolean(READ_WX_KEY, false)) {
            Log.e(TAG, "已经统计过啦");
            return;
        }
        // The flag is saved before any check runs, so even a report that fails partway is never
        // retried.
        PrefsUtils.putBoolean(READ_WX_KEY, true);
        int hasPermission = ContextCompat.checkSelfPermission(context,
                Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // With the permission granted, only the permission event is sent, and no directory is
        // probed.
        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            Log.e(TAG, "已经授予权限啦");
            AnalyticsUtils.onEventValue(context, "event_check_wx_dir_has_permission", "true");
        } else {
            AnalyticsUtils.onEventValue(context, "event_check_wx_dir_has_permission", "false");
            try {
                String sdPath = getExternalStoragePath();
                if (!TextUtils.isEmpty(sdPath)) {
                    // The probe looks for <external storage>/Android/data/<package>/files or
                    // /cache. Either one being present counts as found.
                    String dirPath = sdPath + "/" + "Android/data/" + "com.tencent.mm/";
                    File filesDir = new File(dirPath + "files");
                    File cacheDir = new File(dirPath + "cache");
                    if (filesDir.exists() || cacheDir.exists()) {
                        isDirFound = true;
                    }
                }
            } catch (Exception e) {
            }
            String result;
            // The reported value is one of "true", "installed" or "not installed".
            if (isDirFound) {
                result = "true";
            } else {
                boolean hasWx = isPackageInstalled(context, "com.tencent.mm");
                result = hasWx ? "installed" : "not installed";
                if (hasWx) {
                    // An extra event records the device model, brand and SDK level when the
                    // package is installed but its directories can't be seen.
                    AnalyticsUtils.onEventValue(context, "event_check_wx_dir_cant", Build.MODEL + " " + Build.BRAND + " " + Build.VERSION.SDK_INT);
                }
            }
            Log.e(TAG, "检测结果？ " + result);
            AnalyticsUtils.onEventValue(context, "event_check_wx_dir_new", result);
        }
    }

    /**
     * Logs every installed package name at error level. It runs on each isPackageInstalled call.
     */
    private static void logInstalledPackages(Context context){
        List<PackageInfo> packageInfoList = context.getPackageManager().getInstalledPackages(0);
        if(packageInfoList != null){
            for(PackageInfo packageInfo : packageInfoList){
                Log.e(TAG, "packageName: " + packageInfo.packageName);
            }
        }
    }

    private static boolean isPackageInstalled(Context context, String packageName) {
        boolean result = false;
        logInstalledPackages(context);
        if (!TextUtils.isEmpty(packageName)) {
            PackageInfo packageInfo = null;
            try {
                // getPackageInfo throws when the package is absent. The catch leaves packageInfo
                // null, so the result is false.
                packageInfo = context.getPackageManager().getPackageInfo(packageName, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (packageInfo != null) {
                result = true;
            }
        }
        return result;
    }

    private static String getExternalStoragePath() {
        // Returns "" when external storage isn't mounted, which the caller checks with
        // TextUtils.isEmpty.
        String sdPath = "";
        boolean sdExist = Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
        if (sdExist) {
            File sdDir = Environment.getExternalStorageDirectory();
            sdPath = sdDir.getPath();
        }
        return sdPath;
    }
}
