/*
 * Checks the text Logger builds: ltv's wrapped message as seen by a recording LtvDelegate, and the
 * bracketed forms getStrList and getStrArray give for lists, flat arrays and nested arrays.
 */
package org.cocos2dx.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import java.util.Arrays;
import java.util.Collections;

import org.junit.After;
import org.junit.Test;

/** Job 11: the strings Logger builds, and what it hands its ltv delegate. */
public class LoggerTest {

    /**
     * The delegate is static on Logger, so clearing it stops one test's recorder from reaching
     * another.
     */
    @After
    public void tearDown() {
        Logger.setLtvDelegate(null);
    }

    @Test
    public void ltvHandsTheDelegateTheWrappedText() {
        StringBuilder shown = new StringBuilder();
        // Only appString records anything; every other delegate method is a no-op, so shown holds
        // exactly what ltv appends.
        Logger.setLtvDelegate(new Logger.LtvDelegate() {
            public String getString() { return shown.toString(); }
            public void setString(String str) { }
            public void clearMsg() { }
            public void appString(String string) { shown.append(string); }
            public void release() { }
            public void clear() { }
            public Context getContext() { return null; }
        });

        Logger.ltv("abc");

        assertEquals("-->abc/\n", shown.toString());
    }

    @Test
    public void listAndArrayStrings() {
        // Each element is followed by " , " inside "[ " and " ] ", so an empty list still gives "[
        // ] ".
        assertEquals("[ 1 , 2 ,  ] ", Logger.getStrList(Arrays.asList(1, 2)));
        assertEquals("[  ] ", Logger.getStrList(Collections.emptyList()));
        assertEquals("[1 , 2 , ]", Logger.getStrArray(new int[]{1, 2}));
        assertEquals("[]", Logger.getStrArray(new int[0]));
        // Nested arrays put the outer brackets on their own lines and each inner array in its own
        // brackets, with nothing between the inner groups.
        assertEquals("[\n[a , ][b , ]\n]", Logger.getStrArray(new String[][]{{"a"}, {"b"}}));
        assertEquals("[\n[1 , ][2 , ]\n]", Logger.getStrArray(new int[][]{{1}, {2}}));
    }
}
