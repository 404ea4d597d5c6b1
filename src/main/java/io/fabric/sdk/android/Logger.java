package io.fabric.sdk.android;

/**
 * The logger Fabric writes through (DefaultLogger is the one it makes). d, v, i, w and e log at
 * debug, verbose, info, warn and error, with a throwable or without one.
 */
public interface Logger {

    /**
     * The Fabric code here calls only d and e, always with the tag "Fabric".
     */
    boolean isLoggable(String tag, int level);

    void d(String tag, String text, Throwable throwable);

    void v(String tag, String text, Throwable throwable);

    void i(String tag, String text, Throwable throwable);

    void w(String tag, String text, Throwable throwable);

    void e(String tag, String text, Throwable throwable);

    void d(String tag, String msg);

    void v(String tag, String msg);

    void i(String tag, String msg);

    void w(String tag, String msg);

    void e(String tag, String msg);

    void log(int priority, String tag, String msg);

    void log(int priority, String tag, String msg, boolean forceLog);
}
