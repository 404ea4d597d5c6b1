// Stand-in for android.arch.persistence.room.RoomSQLiteQuery (Android Architecture Components, not
// served by any registry): a query's SQL with the values bound to it, kept until it runs.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteProgram;
import android.arch.persistence.db.SupportSQLiteQuery;

import java.util.Arrays;

public class RoomSQLiteQuery implements SupportSQLiteQuery, SupportSQLiteProgram {
    private final String mSql;
    // Index i holds argument i + 1: a Long, a String, or null for NULL.
    private final Object[] mArgs;

    private RoomSQLiteQuery(String sql, int argCount) {
        mSql = sql;
        mArgs = new Object[argCount];
    }

    /** A query with {@code argCount} arguments, all NULL until bound. */
    public static RoomSQLiteQuery acquire(String sql, int argCount) {
        return new RoomSQLiteQuery(sql, argCount);
    }

    @Override
    public String getSql() {
        return mSql;
    }

    @Override
    public void bindNull(int index) {
        mArgs[index - 1] = null;
    }

    @Override
    public void bindLong(int index, long value) {
        mArgs[index - 1] = value;
    }

    @Override
    public void bindString(int index, String value) {
        mArgs[index - 1] = value;
    }

    @Override
    public void bindTo(SupportSQLiteProgram program) {
        for (int i = 0; i < mArgs.length; i++) {
            Object arg = mArgs[i];
            if (arg == null) {
                program.bindNull(i + 1);
            } else if (arg instanceof Long) {
                program.bindLong(i + 1, (Long) arg);
            } else {
                program.bindString(i + 1, (String) arg);
            }
        }
    }

    /** Queries are not pooled; this only drops the bound values. */
    public void release() {
        Arrays.fill(mArgs, null);
    }
}
