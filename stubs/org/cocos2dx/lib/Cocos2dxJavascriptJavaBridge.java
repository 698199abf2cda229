package org.cocos2dx.lib;

import android.util.Log;

/**
 * Stand-in for the Cocos2d-x engine's script bridge (the engine is not rebuilt): instead of
 * running the script in the game, it writes the script it was given to the log and to standard
 * output.
 */
public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", value);
        System.out.println("evalString: " + value);
    }
}
