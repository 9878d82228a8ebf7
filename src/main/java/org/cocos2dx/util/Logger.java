/*
 * Static logging helpers that forward to Android's logcat at each level, plus formatters that turn
 * lists, flat and nested arrays, rects and view bounds into one string before logging it, mostly
 * at warn level. A separate ltv channel sends marked messages to a pluggable delegate kept in one
 * static field and can mirror them to logcat. ltv has nowhere to write until setLtvDelegate
 * installs a delegate, and replacing a delegate clears and releases the old one first. Bit-flag
 * level constants and file-logging flags are also held as static state.
 */
package org.cocos2dx.util;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.Log;
import android.view.View;

import java.util.List;

public class Logger {
    // Whether ltv messages are also written to logcat
    public static boolean mIsLogcatWhenLTV = false;

    /**
     * Null until setLtvDelegate stores a delegate; while it is null, ltv skips the delegate and
     * only the logcat mirror can fire.
     */
    private static LtvDelegate mLtvDelegate;

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }

    public static void v(String tag, String msg, Throwable tr) {
        Log.v(tag, msg, tr);
    }

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void d(String tag, String msg, Throwable tr) {
        Log.d(tag, msg, tr);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void i(String tag, String msg, Throwable tr) {
        Log.i(tag, msg, tr);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w2(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void w(String tag, String msg, Throwable tr) {
        Log.w(tag, msg, tr);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable tr) {
        Log.e(tag, msg, tr);
    }

    /**
     * Logs at error level the view's edges as reported by View, which are relative to its parent
     * rather than the screen.
     */
    public static void printViewLayout(String tag, View v) {
        Log.e(tag, "left:" + v.getLeft() + " top:" + v.getTop() + " right:" + v.getRight() + " bottom:" + v.getBottom());
    }

    public static <T> void logArrayList(String tag, List<T> array) {
        String str = getStrList(array);
        w(tag, "" + str);
    }

    /**
     * Every element, including the last, is followed by " , ", and null elements print as "null";
     * for example [1, 2] gives "[ 1 , 2 ,  ] " and an empty list gives "[  ] ". A null list throws
     * at size().
     */
    public static <T> String getStrList(List<T> array) {
        StringBuilder strbuilder = new StringBuilder();
        strbuilder.append("[ ");
        for (int i = 0; i < array.size(); i++) {
            strbuilder.append(String.valueOf(array.get(i)));
            strbuilder.append(" , ");
        }
        strbuilder.append(" ] ");
        return strbuilder.toString();
    }

    public static void logArray(String tag, int[] array) {
        String arraystring = getStrArray(array);
        w(tag, arraystring);
    }

    public static void logStringArray(String tag, String[] array) {
        String arraystring = getStrArray(array);
        w(tag, arraystring);
    }

    public static void logArray(String tag, int[][] array) {
        String arraystring = getStrArray(array);
        w(tag, arraystring);
    }

    public static void logArray(String tag, String[][] array) {
        String arraystring = getStrArray(array);
        w(tag, arraystring);
    }

    /**
     * For example {3, 4} gives "[3 , 4 , ]" and an empty array gives "[]"; the String[] overload
     * below builds the same layout.
     */
    public static String getStrArray(int[] array) {
        StringBuilder strbuilder = new StringBuilder();
        strbuilder.append("[");
        for (int i = 0; i < array.length; i++) {
            strbuilder.append(String.valueOf(array[i]));
            strbuilder.append(" , ");
        }
        strbuilder.append("]");
        return strbuilder.toString();
    }

    public static String getStrArray(String[] array) {
        StringBuilder strbuilder = new StringBuilder();
        strbuilder.append("[");
        for (int i = 0; i < array.length; i++) {
            strbuilder.append(String.valueOf(array[i]));
            strbuilder.append(" , ");
        }
        strbuilder.append("]");
        return strbuilder.toString();
    }

    /**
     * Rows are joined with no separator or newline between them, so {{"a"},{"b"}} gives "[\n[a ,
     * ][b , ]\n]"; a null row throws when its length is read.
     */
    public static String getStrArray(String[][] array) {
        StringBuilder strbuilder = new StringBuilder();
        strbuilder.append("[\n");
        for (int i = 0; i < array.length; i++) {
            strbuilder.append(getStrArray(array[i]));
        }
        strbuilder.append("\n]");
        return strbuilder.toString();
    }

    public static String getStrArray(int[][] array) {
        StringBuilder strbuilder = new StringBuilder();
        strbuilder.append("[\n");
        for (int i = 0; i < array.length; i++) {
            strbuilder.append(getStrArray(array[i]));
        }
        strbuilder.append("\n]");
        return strbuilder.toString();
    }

    /**
     * Unlike the other array formatters this adds no brackets and puts two spaces before each
     * value, so {5, 6} logs "  5  6".
     */
    public static void logArray(String tag, long[] array) {
        StringBuilder strbuilder = new StringBuilder();
        for (int j = 0; j < array.length; j++) {
            strbuilder.append("  ");
            strbuilder.append(String.valueOf(array[j]));
        }
        w(tag, strbuilder.toString());
    }

    /**
     * The loop runs over array1's length, so array2 must be at least as long or indexing it throws
     * ArrayIndexOutOfBoundsException; each line reads like "0---a--b" between start and end marker
     * lines.
     */
    public static <T, K> void logArrays(String tag, T[] array1, K[] array2) {
        w(tag, "--------------start-------------------");
        for (int i = 0; i < array1.length; i++) {
            w(tag, (i + "---" + array1[i] + "--" + array2[i]));
        }
        w(tag, "--------------end-------------------");
    }

    public static void logArrays(String tag, int[] array1, int[] array2) {
        w(tag, "--------------start-------------------");
        for (int i = 0; i < array1.length; i++) {
            w(tag, (i + "---" + array1[i] + "--" + array2[i]));
        }
        w(tag, "--------------end-------------------");
    }

    public static void logArrays(String tag, long[] array1, long[] array2) {
        w(tag, "--------------start-------------------");
        for (int i = 0; i < array1.length; i++) {
            w(tag, (i + "---" + array1[i] + "--" + array2[i]));
        }
        w(tag, "--------------end-------------------");
    }

    /**
     * Uses the fixed tag "logRect" at error level; logRectF also uses this tag, so rect and rectf
     * output is mixed under it.
     */
    public static void logRect(Rect rect) {
        Log.e("logRect", "left:" + rect.left + " top:" + rect.top + " right:" + rect.right + " bottom:" + rect.bottom);
    }

    public static void logRect(String tag, Rect rect) {
        Log.e(tag, "left:" + rect.left + " top:" + rect.top + " right:" + rect.right + " bottom:" + rect.bottom);
    }

    public static void logRectF(RectF rectf) {
        Log.e("logRect", "left:" + rectf.left + " top:" + rectf.top + " right:" + rectf.right + " bottom:" + rectf.bottom);
    }

    /**
     * The delegate gets the text wrapped, so "abc" becomes "-->abc/\n", while the logcat copy gets
     * the raw text at warn level under the tag "ltv".
     */
    public static void ltv(String string) {
        if (mLtvDelegate != null)
            mLtvDelegate.appString("-->" + string + "/\n");
        if (mIsLogcatWhenLTV)
            w("ltv", string);
    }

    /**
     * Passing null detaches ltv output, and passing the delegate that is already installed still
     * clears and releases it before storing it again.
     */
    public static void setLtvDelegate(LtvDelegate delegate) {
        if (mLtvDelegate != null) {
            mLtvDelegate.clearMsg();
            mLtvDelegate.release();
        }
        mLtvDelegate = delegate;
    }

    /**
     * Returns the current call stack as text without logging it; the top frame shown is logStack
     * itself.
     */
    public static String logStack() {
        return Log.getStackTraceString(new Throwable());
    }

    /**
     * Receiver for ltv output; Logger itself calls only appString, clearMsg and release on it.
     */
    public interface LtvDelegate {
        public abstract String getString();

        public abstract void setString(String str);

        public abstract void clearMsg();

        public abstract void appString(String string);

        public abstract void release();

        public abstract void clear();

        public abstract Context getContext();

    }

    static private boolean isLogFileExists = false;

    public static boolean mIsLogToFileEnabled = true; /* 是否log到文件中 */
    // TAG
    private static String TAG = "Logger";

    // Log levels
    private final static int VERBOSE = 0x10;

    /**
     * Each level is one bit, halving from VERBOSE 0x10 (16), so DEBUG is 8, INFO 4, WARN 2 and
     * ERROR 1.
     */
    private final static int DEBUG = VERBOSE >> 1;

    private final static int INFO = DEBUG >> 1;

    private final static int WARN = INFO >> 1;

    private final static int ERROR = WARN >> 1;

    /**
     * 1 | 2 | 16 = 19, the mask with the ERROR, WARN and VERBOSE bits set and DEBUG and INFO
     * clear.
     */
    private final static int LEVEL = ERROR | WARN | VERBOSE;

}
