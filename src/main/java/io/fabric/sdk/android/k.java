package io.fabric.sdk.android;

/**
 * The logger c writes through (b is the one it makes). a..e log at debug, verbose, info, warn and
 * error with a throwable, ab..af the same levels without one.
 */
public interface k {

    boolean isLoggable(String tag, int level);

    void a(String tag, String text, Throwable throwable);

    void b(String tag, String text, Throwable throwable);

    void c(String tag, String text, Throwable throwable);

    void d(String tag, String text, Throwable throwable);

    void e(String tag, String text, Throwable throwable);

    void ab(String tag, String msg);

    void ac(String tag, String msg);

    void ad(String tag, String msg);

    void ae(String tag, String msg);

    void af(String tag, String msg);

    void e(int priority, String tag, String msg);

    void a(int priority, String tag, String msg, boolean forceLog);
}
