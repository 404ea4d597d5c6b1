/*
 * Builds the SQLite open helper for AppDatabase and hands out its DAO. createOpenHelper wraps a
 * RoomOpenHelper delegate that creates the ItemRoom table and a master table holding the schema
 * hash on first open. The delegate also passes create and open events to any registered callbacks
 * and checks the stored table's shape after migrations. onOpen stores the live database in
 * mDatabase and starts the invalidation tracker, which watches only ItemRoom. itemRoomDao lazily
 * builds one ItemRoomDaoImpl that all callers share.
 */
package com.pribedex.app.storage.room;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.db.SupportSQLiteOpenHelper;
import android.arch.persistence.room.DatabaseConfiguration;
import android.arch.persistence.room.InvalidationTracker;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomOpenHelper;
import android.arch.persistence.room.util.TableInfo;

import java.util.HashMap;
import java.util.HashSet;

public class AppDatabase_Impl extends AppDatabase {
  /**
   * Written once, under the lock in itemRoomDao; volatile so that a thread taking the unlocked
   * path still sees a fully built DAO.
   */
  private volatile ItemRoomDao _itemRoomDao;

  @Override
  protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
    // The 20 passed here is the schema version; the identity hash below must change together with
    // any column change, or the check in validateMigration will reject the stored table.
    final RoomOpenHelper _openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(20) {
      @Override
      public void createAllTables(SupportSQLiteDatabase _db) {
        // Column list and order must match the insert statement and the check in validateMigration; id is
        // AUTOINCREMENT, so deleted ids are never handed out again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ItemRoom` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `itemId` INTEGER NOT NULL, `title` TEXT, `year` TEXT, `poster` TEXT, `genres` TEXT, `tmdb` TEXT, `eId` TEXT, `hId` TEXT, `kId` TEXT, `quality` TEXT, `tableName` TEXT)");
        // Holds the identity hash, so a later open can compare the stored hash with the one this
        // code passes to RoomOpenHelper.
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // A fixed row id combined with INSERT OR REPLACE keeps exactly one row here, however often
        // the tables are created.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"29583f8c5f3206eb2dd3926f932f51fd\")");
      }

      @Override
      public void dropAllTables(SupportSQLiteDatabase _db) {
        // Drops only ItemRoom; room_master_table survives, and createAllTables later overwrites
        // its single row.
        _db.execSQL("DROP TABLE IF EXISTS `ItemRoom`");
      }

      @Override
      protected void onCreate(SupportSQLiteDatabase _db) {
        // The callback list is null-checked before the loop; each callback receives the same
        // database, in list order.
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onCreate(_db);
          }
        }
      }

      @Override
      public void onOpen(SupportSQLiteDatabase _db) {
        // Stored before the callbacks run, so a callback that reaches the database through this
        // object finds it open.
        AppDatabase_Impl.this.mDatabase = _db;
        AppDatabase_Impl.this.internalInitInvalidationTracker(_db);
        if (AppDatabase_Impl.this.mCallbacks != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.mCallbacks.size(); _i < _size; _i++) {
            ((RoomDatabase.Callback) AppDatabase_Impl.this.mCallbacks.get(_i)).onOpen(_db);
          }
        }
      }

      @Override
      protected void validateMigration(SupportSQLiteDatabase _db) {
        // Expected shape of ItemRoom. Each Column gives the name, the SQL type, whether it is NOT
        // NULL, and its primary-key position: 1 marks id as the sole key, and 0 means the column
        // is not part of the key.
        final HashMap<String, TableInfo.Column> _columnsItemRoom = new HashMap<String, TableInfo.Column>(12);
        _columnsItemRoom.put("id", new TableInfo.Column("id", "INTEGER", true, 1));
        _columnsItemRoom.put("itemId", new TableInfo.Column("itemId", "INTEGER", true, 0));
        _columnsItemRoom.put("title", new TableInfo.Column("title", "TEXT", false, 0));
        _columnsItemRoom.put("year", new TableInfo.Column("year", "TEXT", false, 0));
        _columnsItemRoom.put("poster", new TableInfo.Column("poster", "TEXT", false, 0));
        _columnsItemRoom.put("genres", new TableInfo.Column("genres", "TEXT", false, 0));
        _columnsItemRoom.put("tmdb", new TableInfo.Column("tmdb", "TEXT", false, 0));
        _columnsItemRoom.put("eId", new TableInfo.Column("eId", "TEXT", false, 0));
        _columnsItemRoom.put("hId", new TableInfo.Column("hId", "TEXT", false, 0));
        _columnsItemRoom.put("kId", new TableInfo.Column("kId", "TEXT", false, 0));
        _columnsItemRoom.put("quality", new TableInfo.Column("quality", "TEXT", false, 0));
        _columnsItemRoom.put("tableName", new TableInfo.Column("tableName", "TEXT", false, 0));
        // Both sets are empty because the expected table has no foreign keys and no indices.
        final HashSet<TableInfo.ForeignKey> _foreignKeysItemRoom = new HashSet<TableInfo.ForeignKey>(0);
        final HashSet<TableInfo.Index> _indicesItemRoom = new HashSet<TableInfo.Index>(0);
        final TableInfo _infoItemRoom = new TableInfo("ItemRoom", _columnsItemRoom, _foreignKeysItemRoom, _indicesItemRoom);
        // Reads the columns, keys and indices actually present in the database file.
        final TableInfo _existingItemRoom = TableInfo.read(_db, "ItemRoom");
        // Any difference in a column's type, nullability or key position, or an added or absent
        // column, throws an exception whose message shows both shapes.
        if (! _infoItemRoom.equals(_existingItemRoom)) {
          throw new IllegalStateException("Migration didn't properly handle ItemRoom(com.pribedex.app.storage.room.ItemRoom).\n"
                  + " Expected:\n" + _infoItemRoom + "\n"
                  + " Found:\n" + _existingItemRoom);
        }
      }
    }, "29583f8c5f3206eb2dd3926f932f51fd", "e94eadee89cb63a86313d485c31e4c0f");
    // Passes the database file name, with the RoomOpenHelper as callback, to the configured
    // factory, so the helper's create, upgrade and open hooks drive the delegate above.
    final SupportSQLiteOpenHelper.Configuration _sqliteConfig = SupportSQLiteOpenHelper.Configuration.builder(configuration.context).name(configuration.name).callback(_openHelper).build();
    final SupportSQLiteOpenHelper _helper = configuration.sqliteOpenHelperFactory.create(_sqliteConfig);
    return _helper;
  }

  @Override
  protected InvalidationTracker createInvalidationTracker() {
    // Only ItemRoom is tracked, so observers are told about changes to that table alone.
    return new InvalidationTracker(this, "ItemRoom");
  }

  @Override
  public ItemRoomDao itemRoomDao() {
    // Fast path with no locking once the DAO exists.
    if (_itemRoomDao != null) {
      return _itemRoomDao;
    } else {
      synchronized(this) {
        // Checked again under the lock so that two threads racing here still build only one DAO.
        if(_itemRoomDao == null) {
          _itemRoomDao = new ItemRoomDaoImpl(this);
        }
        return _itemRoomDao;
      }
    }
  }
}
