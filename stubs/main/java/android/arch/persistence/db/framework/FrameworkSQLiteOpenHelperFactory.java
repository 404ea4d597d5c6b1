// Stand-in for android.arch.persistence.db.framework.FrameworkSQLiteOpenHelperFactory (Android
// Architecture Components, not served by any registry): makes helpers backed by the platform's SQLite.
package android.arch.persistence.db.framework;

import android.arch.persistence.db.SupportSQLiteOpenHelper;

public class FrameworkSQLiteOpenHelperFactory implements SupportSQLiteOpenHelper.Factory {
    @Override
    public SupportSQLiteOpenHelper create(SupportSQLiteOpenHelper.Configuration configuration) {
        return new FrameworkSQLiteOpenHelper(configuration);
    }
}
