// Stand-in for android.arch.persistence.db.SupportSQLiteProgram (Android Architecture Components,
// not served by any registry): the binding calls that the generated code makes.
package android.arch.persistence.db;

/** A statement or query whose arguments are bound by 1-based index. */
public interface SupportSQLiteProgram {
    void bindNull(int index);

    void bindLong(int index, long value);

    void bindString(int index, String value);
}
