// Stand-in for android.arch.persistence.room.SharedSQLiteStatement (Android Architecture Components,
// not served by any registry): one compiled statement reused by a DAO method.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteStatement;

import java.util.concurrent.atomic.AtomicBoolean;

public abstract class SharedSQLiteStatement {
    private final RoomDatabase mDatabase;
    private final AtomicBoolean mInUse = new AtomicBoolean(false);
    private volatile SupportSQLiteStatement mStatement;

    public SharedSQLiteStatement(RoomDatabase database) {
        mDatabase = database;
    }

    protected abstract String createQuery();

    /** The shared statement when it is free, otherwise a new one; hand it back with release. */
    public SupportSQLiteStatement acquire() {
        if (!mInUse.compareAndSet(false, true)) {
            return mDatabase.compileStatement(createQuery());
        }
        if (mStatement == null) {
            mStatement = mDatabase.compileStatement(createQuery());
        }
        return mStatement;
    }

    public void release(SupportSQLiteStatement statement) {
        if (statement == mStatement) {
            mInUse.set(false);
        }
    }
}
