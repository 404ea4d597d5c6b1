// Stand-in for android.arch.persistence.room.RoomOpenHelper (Android Architecture Components, not
// served by any registry): creates, checks and (destructively) upgrades a generated database.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.database.Cursor;

public class RoomOpenHelper extends SupportSQLiteOpenHelper.Callback {
    private final Delegate mDelegate;
    private final String mIdentityHash;
    private final String mLegacyHash;

    /** No migrations are supported, so the configuration is not needed beyond the helper's making. */
    public RoomOpenHelper(DatabaseConfiguration configuration, Delegate delegate,
            String identityHash, String legacyHash) {
        super(delegate.version);
        mDelegate = delegate;
        mIdentityHash = identityHash;
        mLegacyHash = legacyHash;
    }

    @Override
    public void onCreate(SupportSQLiteDatabase db) {
        // createAllTables also writes the identity row into room_master_table.
        mDelegate.createAllTables(db);
        mDelegate.onCreate(db);
    }

    /** A new version drops the tables and makes them again, losing their rows. */
    @Override
    public void onUpgrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        mDelegate.dropAllTables(db);
        mDelegate.createAllTables(db);
        mDelegate.validateMigration(db);
    }

    @Override
    public void onDowngrade(SupportSQLiteDatabase db, int oldVersion, int newVersion) {
        onUpgrade(db, oldVersion, newVersion);
    }

    @Override
    public void onOpen(SupportSQLiteDatabase db) {
        String found = readIdentityHash(db);
        if (!mIdentityHash.equals(found) && !mLegacyHash.equals(found)) {
            throw new IllegalStateException("Room cannot verify the data integrity. Looks like you've"
                    + " changed schema but forgot to update the version number. Expected identity hash: "
                    + mIdentityHash + ", found: " + found);
        }
        mDelegate.onOpen(db);
    }

    /** The hash in row 42 of room_master_table, or null when there is none. */
    private static String readIdentityHash(SupportSQLiteDatabase db) {
        try (Cursor tables = db.query(
                "SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = 'room_master_table'")) {
            if (!tables.moveToFirst()) {
                return null;
            }
        }
        try (Cursor cursor = db.query("SELECT identity_hash FROM room_master_table WHERE id = 42 LIMIT 1")) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /** The generated schema code: makes, drops and checks the tables. */
    public abstract static class Delegate {
        public final int version;

        public Delegate(int version) {
            this.version = version;
        }

        protected abstract void createAllTables(SupportSQLiteDatabase db);

        protected abstract void dropAllTables(SupportSQLiteDatabase db);

        protected abstract void onCreate(SupportSQLiteDatabase db);

        protected abstract void onOpen(SupportSQLiteDatabase db);

        /** Throws IllegalStateException when a table does not have the expected shape. */
        protected abstract void validateMigration(SupportSQLiteDatabase db);
    }
}
