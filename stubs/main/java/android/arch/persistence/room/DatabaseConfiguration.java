// Stand-in for android.arch.persistence.room.DatabaseConfiguration (Android Architecture Components,
// not served by any registry): what a generated database needs to make its open helper.
package android.arch.persistence.room;

import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.content.Context;

public class DatabaseConfiguration {
    public final Context context;
    public final String name;
    public final SupportSQLiteOpenHelper.Factory sqliteOpenHelperFactory;

    public DatabaseConfiguration(Context context, String name,
            SupportSQLiteOpenHelper.Factory sqliteOpenHelperFactory) {
        this.context = context;
        this.name = name;
        this.sqliteOpenHelperFactory = sqliteOpenHelperFactory;
    }
}
