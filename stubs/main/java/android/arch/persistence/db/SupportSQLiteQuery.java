// Stand-in for android.arch.persistence.db.SupportSQLiteQuery (Android Architecture Components,
// not served by any registry): what a database needs to run a query with arguments.
package android.arch.persistence.db;

/** A query's SQL and the values it binds. */
public interface SupportSQLiteQuery {
    String getSql();

    /** Binds this query's values to the program that runs it. */
    void bindTo(SupportSQLiteProgram program);
}
