package io.fabric.sdk.android;

import android.util.Log;

/**
 * Writes to android.util.Log only when the requested level is at least the threshold. The default
 * threshold INFO drops DEBUG and VERBOSE.
 */
public class b implements k {

    private int dOG;


    public b(int logLevel) {
        this.dOG = logLevel;
    }

    public b() {
        this.dOG = Log.INFO;
    }


    public boolean isLoggable(String tag, int level) {
        // The tag is ignored and only the numeric levels are compared. A threshold of INFO (4)
        // rejects DEBUG (3).
        return dOG <= level;
    }


    public void a(String tag, String text, Throwable throwable) {
        if (isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, text, throwable);
        }
    }

    public void b(String tag, String text, Throwable throwable) {
        if (isLoggable(tag, Log.VERBOSE)) {
            Log.v(tag, text, throwable);
        }
    }

    public void c(String tag, String text, Throwable throwable) {
        if (isLoggable(tag, Log.INFO)) {
            Log.i(tag, text, throwable);
        }
    }


    public void d(String tag, String text, Throwable throwable) {
        if (isLoggable(tag, Log.WARN)) {
            Log.w(tag, text, throwable);
        }
    }


    public void e(String tag, String text, Throwable throwable) {
        if (isLoggable(tag, Log.ERROR)) {
            Log.e(tag, text, throwable);
        }
    }


    /**
     * ab..af are the throwable-free forms of a..e with the same levels: debug, verbose, info,
     * warn, error.
     */
    public void ab(String tag, String msg) {
        a(tag, msg, null);
    }


    public void ac(String tag, String msg) {
        b(tag, msg, null);
    }


    public void ad(String tag, String msg) {
        c(tag, msg, null);
    }


    public void ae(String tag, String msg) {
        d(tag, msg, null);
    }


    public void af(String tag, String msg) {
        e(tag, msg, null);
    }


    public void e(int priority, String tag, String msg) {
        a(priority, tag, msg, false);
    }

    public void a(int priority, String tag, String msg, boolean forceLog) {
        // forceLog bypasses the threshold.
        if (forceLog || isLoggable(tag, priority)) {
            Log.println(priority, tag, msg);
        }
    }

}
