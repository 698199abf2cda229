package org.cocos2dx.lib;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.View;

/**
 * Stand-in for the Cocos2d-x engine's activity (the engine is not rebuilt): where the game's
 * surface would be, it shows a plain solid placeholder, and a thread of its own stands in for the
 * engine's GL thread, on which script runs.
 */
public class Cocos2dxActivity extends Activity {
    private HandlerThread mGLThread;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        View surface = new View(this);
        surface.setBackgroundColor(0xFF1565C0);
        setContentView(surface);
        mGLThread = new HandlerThread("GLThread");
        mGLThread.start();
    }

    public void runOnGLThread(Runnable runnable) {
        new Handler(mGLThread.getLooper()).post(runnable);
    }

    @Override
    protected void onDestroy() {
        mGLThread.quit();
        super.onDestroy();
    }
}
