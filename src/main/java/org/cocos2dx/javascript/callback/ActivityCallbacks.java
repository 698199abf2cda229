/*
 * Declares hooks that mirror an Android Activity's lifecycle and related events (base-context
 * attachment, new intents, configuration changes, back presses, activity results), so one
 * implementer can react to each.
 */
package org.cocos2dx.javascript.callback;

import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.opengl.GLSurfaceView;
import android.os.Bundle;

/**
 * Activity 生命周期回调接口
 */
public interface ActivityCallbacks {

    void attachBaseContext(Context newBase);

    void onNewIntent(Intent intent);

    void onConfigurationChanged(Configuration newConfig);

    /**
     * Unlike the other hooks, this is not an Activity callback; it hands over the GL surface view.
     */
    void setGLSurfaceView(GLSurfaceView glSurfaceView);

    void onCreate(Bundle savedInstanceState);

    void onStart();

    void onSaveInstanceState(Bundle outState);

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    void onRestart();

    void onBackPressed();

    void onActivityResult(int requestCode, int resultCode, Intent data);

}
