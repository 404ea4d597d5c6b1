// Stand-in for android.arch.persistence.db.SupportSQLiteDatabase (Android Architecture Components,
// not served by any registry): the members that Room's generated code and the Room stand-in call.
package android.arch.persistence.db;

import android.database.Cursor;

/** An open database. */
public interface SupportSQLiteDatabase {
    void execSQL(String sql);

    Cursor query(String sql);

    /** Runs the query with the values it binds. */
    Cursor query(SupportSQLiteQuery query);

    SupportSQLiteStatement compileStatement(String sql);

    void beginTransaction();

    void setTransactionSuccessful();

    void endTransaction();
}
