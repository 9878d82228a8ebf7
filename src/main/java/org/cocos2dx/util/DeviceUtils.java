package org.cocos2dx.util;

import android.os.Build;

public class DeviceUtils {

    /**
     * True on Android 10 (Q) and later.
     */
    public static boolean hasQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
