/*
 * Resolves the cache folder from the context that ContextKeeper holds; getCachePath gives that
 * folder as a path string.
 */
package org.cocos2dx.util;

import java.io.File;

import org.cocos2dx.application.ContextKeeper;

public class CommonConstant {

    /**
     * The app's cache folder.
     */
    public static File getCacheDir() {
        return ContextKeeper.getContext().getCacheDir();
    }

    public static String getCachePath() {
        return getCacheDir().getPath();
    }
}
