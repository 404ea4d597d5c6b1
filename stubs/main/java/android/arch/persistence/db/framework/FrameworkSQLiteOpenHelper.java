// Stand-in for android.arch.persistence.db.framework.FrameworkSQLiteOpenHelper (Android Architecture
// Components, not served by any registry): a platform SQLiteOpenHelper that forwards to the callback.
package android.arch.persistence.db.framework;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

class FrameworkSQLiteOpenHelper implements SupportSQLiteOpenHelper {
    private final OpenHelper mDelegate;

    FrameworkSQLiteOpenHelper(Configuration configuration) {
        mDelegate = new OpenHelper(configuration.context, configuration.name, configuration.callback);
    }

    @Override
    public SupportSQLiteDatabase getWritableDatabase() {
        return mDelegate.wrap(mDelegate.getWritableDatabase());
    }

    /**
     * Unlike the library helper, this one passes no error handler to the platform helper, so
     * corruption is never reported to the callback, and it offers no getReadableDatabase or close.
     */
    private static class OpenHelper extends SQLiteOpenHelper {
        private final Callback mCallback;
        // One wrapper per open database, so the callbacks and later callers see the same object.
        private FrameworkSQLiteDatabase mWrapped;

        OpenHelper(Context context, String name, Callback callback) {
            super(context, name, null, callback.version);
            mCallback = callback;
        }

        synchronized FrameworkSQLiteDatabase wrap(SQLiteDatabase db) {
            if (mWrapped == null || !mWrapped.wraps(db)) {
                mWrapped = new FrameworkSQLiteDatabase(db);
            }
            return mWrapped;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            mCallback.onCreate(wrap(db));
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            mCallback.onUpgrade(wrap(db), oldVersion, newVersion);
        }

        @Override
        public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            mCallback.onDowngrade(wrap(db), oldVersion, newVersion);
        }

        @Override
        public void onOpen(SQLiteDatabase db) {
            mCallback.onOpen(wrap(db));
        }
    }
}
