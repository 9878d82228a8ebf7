// Stand-in for the Cocos2d-x engine's activity, which can't be had here: no GL view, no engine;
// runOnGLThread runs the runnable at once on the calling thread.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        runnable.run();
    }
}
