// Stand-in for android.arch.persistence.room.InvalidationTracker (Android Architecture Components,
// not served by any registry). Nothing in the app observes tables, so this only holds which tables
// the database has and the database once it is open; it reports no changes.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteDatabase;

public class InvalidationTracker {
    final RoomDatabase mDatabase;
    final String[] mTableNames;
    volatile SupportSQLiteDatabase mOpenDatabase;

    public InvalidationTracker(RoomDatabase database, String... tableNames) {
        mDatabase = database;
        mTableNames = tableNames;
    }

    void internalInit(SupportSQLiteDatabase db) {
        mOpenDatabase = db;
    }
}
