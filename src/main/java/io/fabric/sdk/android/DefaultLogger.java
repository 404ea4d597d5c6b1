/*
 * Logger that writes through android.util.Log and drops messages below a minimum priority, INFO
 * unless the constructor is given another. Every method funnels into isLoggable, and log(...,
 * true) bypasses it.
 */
package io.fabric.sdk.android;

import android.util.Log;

public class DefaultLogger implements Logger {

    private int logLevel;


    public DefaultLogger(int logLevel) {
        this.logLevel = logLevel;
    }

    public DefaultLogger() {
        this.logLevel = Log.INFO;
    }


    public boolean isLoggable(String tag, int level) {
        // Log priorities rise from VERBOSE 2 through DEBUG 3, INFO 4 and WARN 5 to ERROR 6; at the
        // default 4, d() checks 4 <= 3 and drops the message while w() checks 4 <= 5 and logs it.
        // The tag is not consulted.
        return logLevel <= level;
    }


    public void d(String tag, String text, Throwable throwable) {
        if (isLoggable(tag, Log.DEBUG)) {
            Log.d(tag, text, throwable);
        }
    }

    public void v(String tag, String text, Throwable throwable) {
        if (isLoggable(tag, Log.VERBOSE)) {
            Log.v(tag, text, throwable);
        }
    }

    public void i(String tag, String text, Throwable throwable) {
        if (isLoggable(tag, Log.INFO)) {
            Log.i(tag, text, throwable);
        }
    }


    public void w(String tag, String text, Throwable throwable) {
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
     * The forms without a throwable log at the same levels as those with one, passing a null
     * throwable.
     */
    public void d(String tag, String msg) {
        d(tag, msg, null);
    }


    public void v(String tag, String msg) {
        v(tag, msg, null);
    }


    public void i(String tag, String msg) {
        i(tag, msg, null);
    }


    public void w(String tag, String msg) {
        w(tag, msg, null);
    }


    public void e(String tag, String msg) {
        e(tag, msg, null);
    }


    public void log(int priority, String tag, String msg) {
        log(priority, tag, msg, false);
    }

    public void log(int priority, String tag, String msg, boolean forceLog) {
        if (forceLog || isLoggable(tag, priority)) {
            // println takes the priority as given, so any int that passes the check is written at
            // that priority.
            Log.println(priority, tag, msg);
        }
    }

}
