// Stand-in for android.arch.persistence.db.framework.FrameworkSQLiteDatabase (Android Architecture
// Components, not served by any registry): a SupportSQLiteDatabase over a platform SQLiteDatabase.
package android.arch.persistence.db.framework;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;

class FrameworkSQLiteDatabase implements SupportSQLiteDatabase {
    private static final String[] NO_ARGS = new String[0];

    private final SQLiteDatabase mDelegate;

    FrameworkSQLiteDatabase(SQLiteDatabase delegate) {
        mDelegate = delegate;
    }

    boolean wraps(SQLiteDatabase db) {
        return mDelegate == db;
    }

    @Override
    public void execSQL(String sql) {
        mDelegate.execSQL(sql);
    }

    @Override
    public Cursor query(String sql) {
        return mDelegate.rawQuery(sql, NO_ARGS);
    }

    @Override
    public Cursor query(final SupportSQLiteQuery query) {
        // The cursor factory gets the platform query before it runs, so the values keep their types
        // (a long stays a long) instead of being passed as strings.
        return mDelegate.rawQueryWithFactory((db, driver, editTable, sqliteQuery) -> {
            query.bindTo(new FrameworkSQLiteProgram(sqliteQuery));
            return new SQLiteCursor(driver, editTable, sqliteQuery);
        }, query.getSql(), NO_ARGS, null);
    }

    @Override
    public SupportSQLiteStatement compileStatement(String sql) {
        return new FrameworkSQLiteStatement(mDelegate.compileStatement(sql));
    }

    @Override
    public void beginTransaction() {
        mDelegate.beginTransaction();
    }

    @Override
    public void setTransactionSuccessful() {
        mDelegate.setTransactionSuccessful();
    }

    @Override
    public void endTransaction() {
        mDelegate.endTransaction();
    }
}
