/*
 * Stand-in for the Cocos2d-x engine's activity (a host engine, not rebuilt here). There is no GL
 * thread: runOnGLThread runs the task on the main thread instead.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
