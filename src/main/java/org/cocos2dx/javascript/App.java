/*
 * Sets up process-wide state before any activity runs: the static instance, AppHolder's context,
 * the host package name and version code that the video library reads, and the image loader
 * singleton.
 */
package org.cocos2dx.javascript;

import android.app.Application;

import com.melnodex.child.story.BuildConfig;
import com.melnodex.core.AppHolder;
import com.melnodex.video.DuoVideoLib;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

public class App extends Application {
    private static App sInstance;

    public static App getInstance() {
        return sInstance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Assigned first so getInstance answers for anything the following calls reach.
        sInstance = this;
        AppHolder.setContext(this);
        DuoVideoLib.PACKAGE_NAME = BuildConfig.APPLICATION_ID;
        DuoVideoLib.VERSION_CODE = BuildConfig.VERSION_CODE;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
    }
}
