/*
 * Reads a boolean from the private preferences file named by NAME, fetched afresh from
 * ContextKeeper's context on each call, giving defValue when the key is absent.
 */
package org.cocos2dx.util;

import android.content.Context;

import org.cocos2dx.application.ContextKeeper;

/**
 * The app's SharedPreferences.
 */
public class SPUtil {
    private static final String NAME = "guitar";

    public static boolean getBoolean(String key, boolean defValue) {
        return ContextKeeper.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE)
                .getBoolean(key, defValue);
    }
}
