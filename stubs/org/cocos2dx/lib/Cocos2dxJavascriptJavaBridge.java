// Stand-in for the Cocos2d-x JavaScript bridge, which can't be had here: there is no game to run
// the script, so it is logged (tag "Cocos2dxJavascriptJavaBridge") to show what the game would get.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {
    public static void evalString(String value) {
        Log.i("Cocos2dxJavascriptJavaBridge", value);
    }
}
