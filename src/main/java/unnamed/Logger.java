/*
 * Sends a throwable to Android's log under the tag "Logger": log writes at warning level, and
 * logError and logException write at error level with the message "error" or "exception".
 */
package unnamed;

import android.util.Log;

/**
 * Writes caught throwables to the log.
 */
public class Logger {

    private static final String TAG = "Logger";

    public static void log(Throwable throwable) {
        Log.w(TAG, throwable);
    }

    public static void logError(Throwable throwable) {
        Log.e(TAG, "error", throwable);
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "exception", throwable);
    }
}
