// Stand-in for android.arch.persistence.room.RoomDatabase (Android Architecture Components, not
// served by any registry): the base of a generated database, with the members its code calls.
// Queries are allowed on the main thread.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.db.SupportSQLiteQuery;
import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.db.framework.FrameworkSQLiteOpenHelperFactory;
import android.content.Context;
import android.database.Cursor;

import java.util.List;

public abstract class RoomDatabase {
    /** The open database, set by the generated code when it is opened. */
    protected volatile SupportSQLiteDatabase mDatabase;
    /** Callbacks told of creation and opening; the builder registers none, so this stays null. */
    protected List<Callback> mCallbacks;

    private SupportSQLiteOpenHelper mOpenHelper;
    private InvalidationTracker mInvalidationTracker;

    /** Makes the tracker and the open helper; the database itself opens on first use. */
    public void init(DatabaseConfiguration configuration) {
        mInvalidationTracker = createInvalidationTracker();
        mOpenHelper = createOpenHelper(configuration);
    }

    protected abstract SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration config);

    protected abstract InvalidationTracker createInvalidationTracker();

    protected void internalInitInvalidationTracker(SupportSQLiteDatabase db) {
        mInvalidationTracker.internalInit(db);
    }

    public Cursor query(SupportSQLiteQuery query) {
        return mOpenHelper.getWritableDatabase().query(query);
    }

    public SupportSQLiteStatement compileStatement(String sql) {
        return mOpenHelper.getWritableDatabase().compileStatement(sql);
    }

    public void beginTransaction() {
        mOpenHelper.getWritableDatabase().beginTransaction();
    }

    public void setTransactionSuccessful() {
        mOpenHelper.getWritableDatabase().setTransactionSuccessful();
    }

    public void endTransaction() {
        mOpenHelper.getWritableDatabase().endTransaction();
    }

    /** Told when the database is created and each time it is opened. */
    public abstract static class Callback {
        public void onCreate(SupportSQLiteDatabase db) {
        }

        public void onOpen(SupportSQLiteDatabase db) {
        }
    }

    /** Builds the generated {@code <Name>_Impl} of a database class over the platform's SQLite. */
    public static class Builder<T extends RoomDatabase> {
        private final Context mContext;
        private final Class<T> mDatabaseClass;
        private final String mName;

        Builder(Context context, Class<T> databaseClass, String name) {
            mContext = context;
            mDatabaseClass = databaseClass;
            mName = name;
        }

        public T build() {
            if (mContext == null) {
                throw new IllegalArgumentException("Cannot provide null context for the database.");
            }
            String implName = mDatabaseClass.getName() + "_Impl";
            T database;
            try {
                Class<?> implClass = Class.forName(implName, true, mDatabaseClass.getClassLoader());
                database = mDatabaseClass.cast(implClass.getDeclaredConstructor().newInstance());
            } catch (ReflectiveOperationException e) {
                throw new RuntimeException("Cannot create an instance of " + implName, e);
            }
            database.init(new DatabaseConfiguration(mContext, mName, new FrameworkSQLiteOpenHelperFactory()));
            return database;
        }
    }
}
