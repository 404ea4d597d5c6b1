// Stand-in for android.arch.persistence.room.EntityInsertionAdapter (Android Architecture
// Components, not served by any registry): inserts one entity through a shared statement.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteStatement;

public abstract class EntityInsertionAdapter<T> extends SharedSQLiteStatement {
    public EntityInsertionAdapter(RoomDatabase database) {
        super(database);
    }

    /** Binds the entity's fields to the insert statement. */
    protected abstract void bind(SupportSQLiteStatement statement, T entity);

    public final void insert(T entity) {
        SupportSQLiteStatement statement = acquire();
        try {
            bind(statement, entity);
            statement.executeInsert();
        } finally {
            release(statement);
        }
    }
}
