package org.cocos2dx.javascript;

import android.app.Activity;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * Starts the program as Android does: Robolectric creates App from the manifest, and start()
 * creates the launcher AppActivity.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppStartedTest {
    protected AppActivity start() {
        // setup runs create, start and resume, so AppActivity's onCreate has run.
        return Robolectric.buildActivity(AppActivity.class).setup().get();
    }

    protected static void idle() {
        // Runs the main looper's queued tasks so posted UI work takes effect.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The loopers of the stand-in engine's GL threads. */
    protected static List<Looper> glLoopers() {
        List<Looper> loopers = new ArrayList<>();
        for (Looper looper : ShadowLooper.getAllLoopers()) {
            // Dead threads are skipped because their loopers run nothing more.
            if (looper.getThread().getName().equals("GLThread") && looper.getThread().isAlive())
                loopers.add(looper);
        }
        return loopers;
    }

    /** The first view that the activity set as its content. */
    protected static View content(Activity activity) {
        // Child 0 of the content frame; views added by addContentView follow it.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    protected static void install(String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        // Registers the package so getPackageInfo finds it.
        shadowOf(App.getInstance().getPackageManager()).installPackage(info);
    }

    /** What the stand-in of the given class logged, in order. */
    protected static List<String> logged(Class<?> standIn) {
        List<String> messages = new ArrayList<>();
        // Log entries are matched by the class's simple name as the tag.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(standIn.getSimpleName())) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** The image loader is a process-wide singleton; App inits it again for the next test. */
    @After
    public void destroyImageLoader() {
        ImageLoader.getInstance().destroy();
    }
}
