package com.pribedex.app.storage.room;

import java.util.HashMap;
import java.util.HashSet;

import unnamed.aa;
import unnamed.g;
import unnamed.h;
import unnamed.q;
import unnamed.s;
import unnamed.u;
import unnamed.w;

public class AppDatabase_Impl extends AppDatabase {
  private volatile ItemRoomDao _itemRoomDao;

  @Override
  protected h b(q configuration) {
    // The 20 passed here is the schema version; the identity hash below must change together with
    // any column change, or the check in n will reject the stored table.
    final w _openHelper = new w(configuration, new w.a(20) {
      @Override
      public void m(g _db) {
        // Column list and order must match the insert statement and the check in n; id is
        // AUTOINCREMENT, so deleted ids are never handed out again.
        _db.execSQL("CREATE TABLE IF NOT EXISTS `ItemRoom` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `itemId` INTEGER NOT NULL, `title` TEXT, `year` TEXT, `poster` TEXT, `genres` TEXT, `tmdb` TEXT, `eId` TEXT, `hId` TEXT, `kId` TEXT, `quality` TEXT, `tableName` TEXT)");
        _db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
        // Row 42 holds the schema hash that is compared on open to detect a schema that no longer
        // matches the code.
        _db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, \"29583f8c5f3206eb2dd3926f932f51fd\")");
      }

      @Override
      public void l(g _db) {
        // Drops only ItemRoom, so all saved items are lost when this path runs.
        _db.execSQL("DROP TABLE IF EXISTS `ItemRoom`");
      }

      @Override
      protected void b(g _db) {
        // Callbacks are optional; a null list means none were registered.
        if (AppDatabase_Impl.this.bY != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.bY.size(); _i < _size; _i++) {
            ((u.b) AppDatabase_Impl.this.bY.get(_i)).b(_db);
          }
        }
      }

      @Override
      public void c(g _db) {
        // The open database is stored before the callbacks run so that they can already use it.
        AppDatabase_Impl.this.bT = _db;
        AppDatabase_Impl.this.g(_db);
        if (AppDatabase_Impl.this.bY != null) {
          for (int _i = 0, _size = AppDatabase_Impl.this.bY.size(); _i < _size; _i++) {
            ((u.b) AppDatabase_Impl.this.bY.get(_i)).c(_db);
          }
        }
      }

      @Override
      protected void n(g _db) {
        // Expected shape of ItemRoom; the int flag marks the primary key position, 1 for id and 0
        // for every other column.
        final HashMap<String, aa.a> _columnsItemRoom = new HashMap<String, aa.a>(12);
        _columnsItemRoom.put("id", new aa.a("id", "INTEGER", true, 1));
        _columnsItemRoom.put("itemId", new aa.a("itemId", "INTEGER", true, 0));
        _columnsItemRoom.put("title", new aa.a("title", "TEXT", false, 0));
        _columnsItemRoom.put("year", new aa.a("year", "TEXT", false, 0));
        _columnsItemRoom.put("poster", new aa.a("poster", "TEXT", false, 0));
        _columnsItemRoom.put("genres", new aa.a("genres", "TEXT", false, 0));
        _columnsItemRoom.put("tmdb", new aa.a("tmdb", "TEXT", false, 0));
        _columnsItemRoom.put("eId", new aa.a("eId", "TEXT", false, 0));
        _columnsItemRoom.put("hId", new aa.a("hId", "TEXT", false, 0));
        _columnsItemRoom.put("kId", new aa.a("kId", "TEXT", false, 0));
        _columnsItemRoom.put("quality", new aa.a("quality", "TEXT", false, 0));
        _columnsItemRoom.put("tableName", new aa.a("tableName", "TEXT", false, 0));
        // The table declares no foreign keys and no indices, so both sets stay empty.
        final HashSet<aa.b> _foreignKeysItemRoom = new HashSet<aa.b>(0);
        final HashSet<aa.d> _indicesItemRoom = new HashSet<aa.d>(0);
        final aa _infoItemRoom = new aa("ItemRoom", _columnsItemRoom, _foreignKeysItemRoom, _indicesItemRoom);
        final aa _existingItemRoom = aa.a(_db, "ItemRoom");
        // Any difference in column name, type, nullability or key makes opening fail instead of
        // running against a mismatched table.
        if (! _infoItemRoom.equals(_existingItemRoom)) {
          throw new IllegalStateException("Migration didn't properly handle ItemRoom(com.pribedex.app.storage.room.ItemRoom).\n"
                  + " Expected:\n" + _infoItemRoom + "\n"
                  + " Found:\n" + _existingItemRoom);
        }
      }
    }, "29583f8c5f3206eb2dd3926f932f51fd", "e94eadee89cb63a86313d485c31e4c0f");
    final h.b _sqliteConfig = h.b.b(configuration.context).g(configuration.name).a(_openHelper).C();
    final h _helper = configuration.bp.a(_sqliteConfig);
    return _helper;
  }

  @Override
  protected s L() {
    // Tracks changes to ItemRoom so that observers can be told when it is written.
    return new s(this, "ItemRoom");
  }

  @Override
  public ItemRoomDao itemRoomDao() {
    // Double-checked lazy creation; the volatile field lets the unsynchronized read see a fully
    // built DAO, and only one instance is ever made.
    if (_itemRoomDao != null) {
      return _itemRoomDao;
    } else {
      synchronized(this) {
        if(_itemRoomDao == null) {
          _itemRoomDao = new ItemRoomDaoImpl(this);
        }
        return _itemRoomDao;
      }
    }
  }
}
