// Stand-in for android.arch.persistence.db.SupportSQLiteOpenHelper (Android Architecture Components,
// not served by any registry): the members that Room's generated code and the Room stand-in call.
package android.arch.persistence.db;

import android.content.Context;

/** Opens a database on first use, creating or upgrading it through its callback. */
public interface SupportSQLiteOpenHelper {
    SupportSQLiteDatabase getWritableDatabase();

    /** Told when the database is created, changes version, or is opened. */
    abstract class Callback {
        public final int version;

        public Callback(int version) {
            this.version = version;
        }

        public abstract void onCreate(SupportSQLiteDatabase db);

        public abstract void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion);

        /**
         * Abstract here, unlike the library, where onDowngrade throws SQLiteException and onOpen
         * does nothing unless overridden.
         */
        public abstract void onDowngrade(SupportSQLiteDatabase db, int oldVersion, int newVersion);

        public abstract void onOpen(SupportSQLiteDatabase db);
    }

    /** Where the database lives (a null name keeps it in memory) and who is told about it. */
    class Configuration {
        public final Context context;
        public final String name;
        public final Callback callback;

        Configuration(Context context, String name, Callback callback) {
            this.context = context;
            this.name = name;
            this.callback = callback;
        }

        public static Builder builder(Context context) {
            return new Builder(context);
        }

        public static class Builder {
            private final Context mContext;
            private String mName;
            private Callback mCallback;

            Builder(Context context) {
                mContext = context;
            }

            public Builder name(String name) {
                mName = name;
                return this;
            }

            public Builder callback(Callback callback) {
                mCallback = callback;
                return this;
            }

            public Configuration build() {
                if (mContext == null || mCallback == null) {
                    throw new IllegalArgumentException("A context and a callback are required");
                }
                return new Configuration(mContext, mName, mCallback);
            }
        }
    }

    interface Factory {
        SupportSQLiteOpenHelper create(Configuration configuration);
    }
}
