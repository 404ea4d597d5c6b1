// Stand-in for android.arch.persistence.db.SupportSQLiteStatement (Android Architecture Components,
// not served by any registry): the members that Room's generated code calls.
package android.arch.persistence.db;

/** A compiled statement that can be run again with new bindings. */
public interface SupportSQLiteStatement extends SupportSQLiteProgram {
    /** Returns the number of rows changed. */
    int executeUpdateDelete();

    /** Returns the row id of the inserted row, or -1 on failure. */
    long executeInsert();
}
