/*
 * Static helpers that mostly act on AppActivity.Instance or the App singleton: they start
 * activities, place the ad banner, open a store page, read and write small files, look up cached
 * images, query the screen and network, and show toasts or dialogs. AppActivity.Instance must be
 * set before most of these run. Three pieces of shared state link calls: SPINE_BOY carries edited
 * JSON from one chgJsog call to the next, the KEY_PRAISED preference links Praise to OpenPraise,
 * and mDefaultOptions drives the background download that getImgLocalPath starts. Dialog callbacks
 * go back to the script engine through Cocos2dxJavascriptJavaBridge on the GL thread.
 */
package com.melnodex.child.story.thirdparty.cocos;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Point;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.analytics.report.AnalyticsUtils;
import com.melnodex.core.file.FileUtils;
import com.melnodex.core.file.PathUtils;
import com.melnodex.market.MarketLauncher;
import com.melnodex.market.PackageUtils;
import com.melnodex.market.PrefsUtils;
import com.melnodex.market.ToastUtils;
import com.melnodex.lib.text.StringUtils;
import com.melnodex.child.story.wx.AdInfo;
import com.melnodex.video.DuoVideoLib;
import com.melnodex.video.config.AdConfig;
import com.melnodex.video.storage.StorageDirs;
import com.melnodex.video.ui.activity.ShortVideoActivity;
import com.melnodex.video.ui.activity.VideoListActivity;
import com.melnodex.video.ui.activity.VideoPlayActivity;
import com.nostra13.universalimageloader.cache.disc.DiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.cocos2dx.javascript.App;
import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.FeedbackActivity;
import org.cocos2dx.javascript.WebViewActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

public class NativeInteraction {
    /**
     * The key ends with DuoVideoLib.VERSION_CODE, so a new version code reads a fresh key and
     * OpenPraise can be true again after an update.
     */
    private static String KEY_PRAISED = "key_has_praised" + DuoVideoLib.VERSION_CODE;

    public static void PlayVideo() {
        Intent intent = new Intent(AppActivity.Instance, VideoListActivity.class);
        // With SINGLE_TOP, a VideoListActivity already at the top of the stack is reused rather
        // than stacked again.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        AppActivity.Instance.startActivity(intent);
    }

    public static void PlayVideoById(int id) {
        Intent intent = new Intent(AppActivity.Instance, VideoPlayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The id travels under the extra key "cid".
        intent.putExtra("cid", id);
        AppActivity.Instance.startActivity(intent);
    }

    /**
     * Cache of the asset's JSON text, shared across chgJsog calls. It is loaded only while empty,
     * so a later call's name argument is ignored once it holds text. After each successful edit it
     * holds the edited JSON, so edits add up.
     */
    private static String SPINE_BOY = "";

    public static String getAdId() {
        return AdInfo.parse(DuoVideoLib.PACKAGE_NAME).getAdId();
    }

    public static void showADBanner(boolean show, float leftPercent, float topPercent) {
        if (!AdConfig.V_BANNER_CONF.enabled)
            return;
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) AppActivity.Instance.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        int screenWidth = displayMetrics.widthPixels;
        int screenHeight = displayMetrics.heightPixels;
        // The fractions scale the display's pixel size, and the cast truncates. For example, a
        // width of 1080 with leftPercent 0.25 gives left = 270.
        int left = (int) (screenWidth * leftPercent);
        int top = (int) (screenHeight * topPercent);
        AppActivity.Instance.showBanner(show, left, top);
    }

    /**
     * Same as the float overload, but the caller passes pixel offsets directly.
     */
    public static void showADBanner(boolean show, int left, int top) {
        if (!AdConfig.V_BANNER_CONF.enabled)
            return;
        AppActivity.Instance.showBanner(show, left, top);
    }

    public static void OpenMarket(String packageName) {
        MarketLauncher.openMarket(packageName);
    }

    public static void Praise() {
        try {
            MarketLauncher.openMarket(DuoVideoLib.PACKAGE_NAME);
            // The flag is stored once openMarket returns, whatever boolean it returns. openMarket
            // catches its own exceptions and returns false, so this flag is usually set.
            PrefsUtils.putBoolean(KEY_PRAISED, true);
        } catch (Exception ex) {
            ex.printStackTrace();
            ToastUtils.show("未找到合适的应用商店");
        }
    }

    public static boolean OpenPraise() {
        // True only while praise is enabled in AdConfig and no praise has been recorded under this
        // version's key.
        return AdConfig.PRAISE_ENABLE && !PrefsUtils.getBoolean(KEY_PRAISED, false);
    }

    public static int installType() {
        return AdConfig.INSTALL_TYPE;
    }

    public static boolean adEnable() {
        return AdConfig.AD_ENABLE;
    }

    public static String readFile(String path) {
        // The path is relative to the same storage directory that saveToFile writes under, so the
        // two work as a pair.
        String savePath = PathUtils.join(StorageDirs.getDir(11), path);
        return FileUtils.readText(savePath);
    }

    /**
     * Walks the "|"-separated path into nested objects and sets the "|"-separated key:value pairs
     * there. For example, path "a|b" with values "x:1|y:2" sets a.b.x="1" and a.b.y="2", as
     * strings. Returns null when the path or values are empty, the asset is unreadable, a path
     * key is missing, or the output file can't be written. Otherwise it returns the output file
     * name, relative to the image disk cache directory.
     */
    public static String chgJsog(String name, String path, String values) {
        String returnStr = null;

        if (StringUtils.isEmpty(path))
            return returnStr;
        if (StringUtils.isEmpty(values))
            return returnStr;

        if (StringUtils.isEmpty(SPINE_BOY)) {
            StringBuilder sb = new StringBuilder();
            InputStream is = null;
            try {
                is = App.getInstance().getAssets().open(name);
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String sLine;
                while ((sLine = reader.readLine()) != null) {
                    // readLine drops line breaks and the lines are joined without a separator.
                    // JSON treats those breaks as whitespace, so the parse is unaffected.
                    sb.append(sLine);
                }
                // If the read throws, SPINE_BOY stays empty, the block below is skipped, null is
                // returned, and the next call tries the asset again.
                SPINE_BOY = sb.toString();
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                    }
                }
            }
        }

        if (!StringUtils.isEmpty(SPINE_BOY)) {
            try {
                JSONObject jsonObject = new JSONObject(SPINE_BOY);
                // split takes a regex, so the pipe has to be escaped. An unescaped "|" would split
                // between every character.
                String[] segs = path.split("\\|");
                String[] kv = values.split("\\|");
                JSONObject subObj = jsonObject;
                for (String key : segs) {
                    // getJSONObject throws when a key is missing or not an object. The outer catch
                    // then returns null, and SPINE_BOY is left unedited because no put has run
                    // yet.
                    subObj = subObj.getJSONObject(key);
                }
                for (String s : kv) {
                    if (StringUtils.isEmpty(s))
                        continue;
                    // Only the first two pieces count. For example, "t:10:30" stores t="10" and
                    // drops "30", and an entry with no colon is skipped.
                    String[] p = s.split(":");
                    if (p.length < 2)
                        continue;
                    subObj.put(p[0], p[1]);
                }
                // The output goes into the image loader's disk cache directory, so the returned
                // bare name is relative to that directory, as with getImgLocalPath.
                String outpath = PathUtils.join(ImageLoader.getInstance().getDiskCache().getDirectory().getAbsolutePath(), "spineboy.json.out");
                // SPINE_BOY is updated before the write, so a failed write still leaves the edited
                // JSON in memory for the next call.
                SPINE_BOY = jsonObject.toString();
                File file = new File(outpath);
                try {
                    file.createNewFile();
                    // createNewFile returns false for an existing file, but FileOutputStream
                    // truncates it, so each call replaces the previous output.
                    FileOutputStream outputStream = new FileOutputStream(file);
                    try {
                        outputStream.write(SPINE_BOY.getBytes());
                    } finally {
                        outputStream.close();
                    }
                } catch (IOException e) {
                    // A partly written file is removed so the cache never holds truncated JSON.
                    FileUtils.delete(outpath);
                    return returnStr;
                }
                returnStr = "spineboy.json.out";
            } catch (Exception e) {
            }
        }
        return returnStr;
    }

    public static void saveToFile(String path, String content) {
        String filePath = PathUtils.join(StorageDirs.getDir(11), path);
        // The old file is removed first, then written anew. On an IOException the partial file is
        // deleted, so the caller gets no error signal.
        if (FileUtils.exists(filePath)) {
            FileUtils.delete(filePath);
        }
        File file = new File(filePath);
        try {
            file.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(file);
            try {
                outputStream.write(content.getBytes());
            } finally {
                outputStream.close();
            }
        } catch (IOException e) {
            FileUtils.delete(filePath);
        }
    }

    public static String getImgLocalPath(String url) {
        DiskCache diskCache = ImageLoader.getInstance().getDiskCache();
        if (diskCache != null) {
            File file = diskCache.get(url);
            if (file != null && file.exists()) {
                // Only the file name is returned, not the full path, so the caller must already
                // know the disk cache directory.
                return file.getName();
            }
        }
        // On a miss, a background download starts with disk caching on and no listener, and null
        // is returned. A later call with the same url can then find the cached file.
        ImageLoader.getInstance().loadImage(url, mDefaultOptions, null);
        return null;
    }

    /**
     * Memory caching is off because only the disk copy is used, through getImgLocalPath's file
     * lookup.
     */
    private static DisplayImageOptions mDefaultOptions = new DisplayImageOptions.Builder()
            .cacheInMemory(false).cacheOnDisk(true).build();

    public static boolean IsAppInstalled(String packageName) {
        return PackageUtils.isAppInstalled(AppActivity.Instance, packageName);
    }

    public static void UmengEvent(String str) {
        AnalyticsUtils.onEvent(AppActivity.Instance, str);
    }

    public static void UmengEvent(String event, String param) {
        AnalyticsUtils.onEventValue(AppActivity.Instance, event, param);
    }

    public static void saveImage(String imageUrl) {
        String imageName;
        if (StringUtils.isEmpty(imageUrl)) {
            return;
        }
        // imageUrl is used as a local file path, and the name keeps its leading slash. For
        // example, "/sdcard/a/b.png" gives "/b.png".
        imageName = imageUrl.substring(imageUrl.lastIndexOf("/"));
        try {
            MediaStore.Images.Media.insertImage(App.getInstance().getContentResolver(), imageUrl, imageName, null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }

        // The scan broadcast asks the media scanner to index the file so gallery apps see it. It
        // is sent even if the insert above failed.
        App.getInstance().sendBroadcast(
                new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + imageUrl)));
    }

    public static void startFeedbackActivity() {
        Intent intent = new Intent(App.getInstance(), FeedbackActivity.class);
        // The activity is started from the application context, not an activity, so NEW_TASK is
        // needed here, unlike the other launchers, which use AppActivity.Instance.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        App.getInstance().startActivity(intent);
    }

    public static void startShortVideoActivity() {
        Intent intent = new Intent(AppActivity.Instance, ShortVideoActivity.class);
        AppActivity.Instance.startActivity(intent);
    }

    public static void starPolicyActivity() {
        Intent intent = new Intent(AppActivity.Instance, WebViewActivity.class);
        intent.putExtra("url","http://cdn.example/copyright/policy.html");
        // WebViewActivity receives the page address and title through the "url" and "title"
        // extras.
        intent.putExtra("title", "隐私政策和用户协议");
        AppActivity.Instance.startActivity(intent);
    }

    public static String getScreenSize() {
        WindowManager wm = (WindowManager) App.getInstance().getSystemService(Context.WINDOW_SERVICE);
        Display d = wm.getDefaultDisplay();
        Point p = new Point();
        // getRealSize counts the system bars, while getSize leaves them out, so the values from
        // the two branches can differ on the same device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            d.getRealSize(p);
        } else {
            d.getSize(p);
        }

        // The JSON is built by hand, for example {"width":1080,"height":2340}.
        return "{" +
                "\"width\":" + p.x + "," +
                "\"height\":" + p.y +
                "}";
    }

    public static boolean isFullScreenDevice() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return false;
        }

        WindowManager wm = (WindowManager) AppActivity.Instance.getSystemService(Context.WINDOW_SERVICE);
        if(wm==null) {
            return false;
        }

        Display display = wm.getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        // The long side is divided by the short side, so orientation doesn't matter. For example,
        // 1080x2340 gives about 2.17 and returns true, while 1080x1920 gives about 1.78 and
        // returns false.
        if (point.x < point.y) {
            if ((float) point.y / point.x >= 1.97f) {
                return true;
            }
        } else {
            if ((float) point.x / point.y >= 1.97f) {
                return true;
            }
        }
        return false;
    }

    public static int getVersionCode() {
        int version = 0;
        try {
            version = AppActivity.Instance.getPackageManager().getPackageInfo(AppActivity.Instance.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Returns 0 when the package lookup throws.
        return version;
    }

    public static boolean isNetworkConnected() {
        ConnectivityManager manager = (ConnectivityManager) AppActivity.Instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null) {
            // isAvailable is checked rather than isConnected, and no active network counts as
            // offline.
            return networkInfo.isAvailable();
        }
        return false;
    }

    public static int getConnectedType() {
        ConnectivityManager manager = (ConnectivityManager) AppActivity.Instance.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        if (networkInfo != null && networkInfo.isAvailable()) {
            // Returns a ConnectivityManager type constant such as TYPE_WIFI (1) or TYPE_MOBILE
            // (0), or -1 when no network is available.
            return networkInfo.getType();
        }
        return -1;
    }

    /**
     * The dialog is built on the main looper. The callback string is evaluated as script, on the
     * engine's GL thread, on any dismissal, not only on a button press.
     */
    public static void alertDialog(final String title, final String msg, final String posBtn, final String callback) {
        // Posting to the main looper lets this be called from any thread, including the GL thread,
        // since the dialog must be built on the UI thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                new AlertDialog.Builder(AppActivity.Instance)
                        .setTitle(title)
                        .setMessage(msg)
                        .setPositiveButton(posBtn, null)
                        .show()
                        .setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                // An empty callback means no script runs, and the dialog just
                                // closes.
                                if (!TextUtils.isEmpty(callback)) {
                                    AppActivity.Instance.runOnGLThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            Cocos2dxJavascriptJavaBridge.evalString(callback);
                                        }
                                    });
                                }
                            }
                        });
            }
        });
    }

    public static void toast(final String msg) {
        // ToastUtils.show runs on the UI thread, so this is callable from any thread.
        AppActivity.Instance.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtils.show(msg);
            }
        });
    }

    public static boolean isPad() {
        boolean isLargeScreen = ((AppActivity.Instance.getResources().getConfiguration().
                screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        boolean isXLargeScreen = ((AppActivity.Instance.getResources().getConfiguration().
                screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        // a tablet has a large screen that is not too elongated
        if (isXLargeScreen || isLargeScreen) {
            WindowManager wm = (WindowManager) AppActivity.Instance.getSystemService(Context.WINDOW_SERVICE);
            if (wm == null) {
                return false;
            }

            Display display = wm.getDefaultDisplay();
            Point point = new Point();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)  {
                display.getRealSize(point);
            } else {
                display.getSize(point);
            }
            // For example, 1536x2048 gives about 1.33 and counts as a pad, while 1200x1920 gives
            // 1.6 and does not.
            if (point.x < point.y) {
                if ((float) point.y / point.x < 1.5) {
                    return true;
                }
            } else {
                if ((float) point.x / point.y < 1.5) {
                    return true;
                }
            }

        }
        return false;
    }

    public static void requestPermission() {
    }
}
