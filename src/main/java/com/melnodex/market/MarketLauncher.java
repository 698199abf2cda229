package com.melnodex.market;

import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import com.melnodex.core.AppHolder;
import com.melnodex.lib.callback.ResultCallback;

import java.util.HashMap;

public class MarketLauncher {
    private static final String OPPO_MARKET = "com.oppo.market";
    private static final String HEYTAP_MARKET = "com.heytap.market";

    private static final String VIVO_MARKET = "com.bbk.appstore";

    private static final String HUAWEI_MARKET = "com.huawei.appmarket";

    private static final String XIAOMI_MARKET = "com.xiaomi.market";

    private static final String LENOVO_MARKET = "com.lenovo.leos.appstore";
    private static final String GIONEE_MARKET = "com.gionee.aora.market";
    private static final String MEIZU_MARKET = "com.meizu.mstore";
    private static final String LETV_MARKET = "com.letv.app.appstore";
    private static final String TENCENT_MARKET = "com.tencent.android.qqdownloader";

    private static final String BAIDU_MARKET = "com.baidu.appsearch";
    private static final String QIHOO_MARKET = "com.qihoo.appstore";
    private static final String WANDOUJIA_MARKET = "com.wandoujia.phoenix2";
    private static final String PP_MARKET = "com.pp.assistant";
    private static final String ANZHI_MARKET = "cn.goapk.market";

    /**
     * The fallback opens the app's page through PackageUtils. The result is still true when the
     * fallback is used.
     */
    public static boolean openMarket(final String packageName) {
        return openMarketWithCallback(packageName, new ResultCallback<Object>() {
            @Override
            public Object onResult(Object params, Object data) {
                PackageUtils.openAppPage(packageName);
                return null;
            }
        });
    }

    public static boolean openMarketWithCallback(String packageName, ResultCallback<Object> callback) {
        boolean success = true;

        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("market://details?id=" + packageName));
            HashMap<String, String> extraParams = new HashMap<>();
            boolean found;

            // the manufacturer's own store is preferred, then any known store that is installed
            String manufacturer = Build.MANUFACTURER;
            // First, one of four device makers' own stores is tried, matching Build.MANUFACTURER
            // case-insensitively. The store must also be installed.
            if ("xiaomi".equalsIgnoreCase(manufacturer) && PackageUtils.isInstalled(XIAOMI_MARKET)) {
                extraParams.put("market", "xiaomi");
                intent.setPackage(XIAOMI_MARKET);
                found = true;
            } else if ("oppo".equalsIgnoreCase(manufacturer) && PackageUtils.isInstalled(OPPO_MARKET)) {
                extraParams.put("market", "oppo");
                intent.setPackage(OPPO_MARKET);
                found = true;
            } else if ("vivo".equalsIgnoreCase(manufacturer) && PackageUtils.isInstalled(VIVO_MARKET)) {
                extraParams.put("market", "vivo");
                intent.setPackage(VIVO_MARKET);
                found = true;
            } else if ("huawei".equalsIgnoreCase(manufacturer) && PackageUtils.isInstalled(HUAWEI_MARKET)) {
                extraParams.put("market", "huawei");
                intent.setPackage(HUAWEI_MARKET);
                found = true;
            } else if (PackageUtils.isInstalled(OPPO_MARKET)) {
                extraParams.put("market", "oppo");
                intent.setPackage(OPPO_MARKET);
                found = true;
            } else if (PackageUtils.isInstalled(HEYTAP_MARKET)) {
                extraParams.put("market", "oppo10");
                intent.setPackage(HEYTAP_MARKET);
                found = true;
            } else if (PackageUtils.isInstalled(VIVO_MARKET)) {
                extraParams.put("market", "vivo");
                intent.setPackage(VIVO_MARKET);
                found = true;
            } else if (PackageUtils.isInstalled(HUAWEI_MARKET)) {
                extraParams.put("market", "huawei");
                intent.setPackage(HUAWEI_MARKET);
                found = true;
            } else if (PackageUtils.isInstalled(XIAOMI_MARKET)) {
                extraParams.put("market", "xiaomi");
                intent.setPackage(XIAOMI_MARKET);
                found = true;
            } else if (PackageUtils.isInstalled(LENOVO_MARKET)) {
                extraParams.put("market", "lenovo");
                intent.setPackage(LENOVO_MARKET);
                found = true;
            } else if (PackageUtils.isInstalled(LETV_MARKET)) {
                extraParams.put("market", "letv");
                intent.setPackage(LETV_MARKET);
                found = true;
            } else if (PackageUtils.isInstalled(GIONEE_MARKET)) {
                extraParams.put("market", "jinli");
                intent.setPackage(GIONEE_MARKET);
                found = true;
            } else if (PackageUtils.isInstalled(MEIZU_MARKET)) {
                extraParams.put("market", "meizu");
                intent.setPackage(MEIZU_MARKET);
                found = true;
            } else if (PackageUtils.isInstalled(TENCENT_MARKET)) {
                extraParams.put("market", "gdt");
                intent.setPackage(TENCENT_MARKET);
                found = true;
            } else {
                extraParams.put("market", "others");
                HashMap<String, String> settings = new HashMap<>();
                if (PackageUtils.isInstalled(BAIDU_MARKET)) {
                    settings.put("market", "baidu");
                } else if (PackageUtils.isInstalled(QIHOO_MARKET)) {
                    settings.put("market", "qh360");
                } else if (PackageUtils.isInstalled(WANDOUJIA_MARKET)) {
                    settings.put("market", "wdj");
                } else if (PackageUtils.isInstalled(PP_MARKET)) {
                    settings.put("market", "pp");
                } else if (PackageUtils.isInstalled(ANZHI_MARKET)) {
                    settings.put("market", "anzhi");
                } else {
                    settings.put("market", "other");
                }
                found = false;
            }
            // NEW_TASK lets the start work from the non-activity context that AppHolder returns.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            if (found) {
                // If the pinned store can't handle the intent, startActivity throws. The catch
                // below then returns false, and the callback is not run.
                AppHolder.getContext().startActivity(intent);
            } else if (callback != null) {
                callback.onResult(null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
            success = false;
        }

        return success;
    }
}
