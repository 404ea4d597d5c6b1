/*
 * Runs the SQL behind ItemRoomDao against one RoomDatabase. Writes go through objects built once
 * in the constructor: an insertion adapter that binds an ItemRoom's twelve fields, and two shared
 * delete statements that each call acquires, binds, runs and releases. Each write runs in its own
 * transaction, which commits only if setTransactionSuccessful is reached. Reads take a pooled
 * query and map each cursor row to an ItemRoom, looking up columns by name. The cursor is closed
 * and the query released in a finally block.
 */
package com.pribedex.app.storage.room;

import android.arch.persistence.db.SupportSQLiteStatement;
import android.arch.persistence.room.EntityInsertionAdapter;
import android.arch.persistence.room.RoomDatabase;
import android.arch.persistence.room.RoomSQLiteQuery;
import android.arch.persistence.room.SharedSQLiteStatement;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings({"unchecked", "deprecation"})
public class ItemRoomDaoImpl implements ItemRoomDao {
  // The database that every statement and transaction in this class runs against.
  private final RoomDatabase __db;

  private final EntityInsertionAdapter __insertionAdapterOfItemRoom;

  // Compiled once and reused, so each use must pair acquire with release.
  private final SharedSQLiteStatement __preparedStmtOfDeleteByItemIdAndTableName;

  private final SharedSQLiteStatement __preparedStmtOfDeleteByTableName;

  public ItemRoomDaoImpl(RoomDatabase __db) {
    this.__db = __db;
    // createQuery supplies the SQL once; bind fills its placeholders for each entity inserted.
    this.__insertionAdapterOfItemRoom = new EntityInsertionAdapter<ItemRoom>(__db) {
      @Override
      public String createQuery() {
        // nullif(?, 0) turns an id of 0 into NULL, so SQLite assigns a new AUTOINCREMENT id. Any
        // other id hits the primary key, and OR REPLACE deletes the old row and writes this one.
        // Example: an ItemRoom just built by the constructor has id 0 and gets the next free id,
        // while one read back with id 7 and inserted again overwrites row 7.
        return "INSERT OR REPLACE INTO `ItemRoom`(`id`,`itemId`,`title`,`year`,`poster`,`genres`,`tmdb`,`eId`,`hId`,`kId`,`quality`,`tableName`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)";
      }

      @Override
      public void bind(SupportSQLiteStatement stmt, ItemRoom value) {
        // Placeholders are 1-based and follow the column list of the insert: 1 is id and 12 is
        // tableName. Null strings bind SQL NULL, which every text column allows.
        stmt.bindLong(1, value.getId());
        stmt.bindLong(2, value.getItemId());
        if (value.getTitle() == null) {
          stmt.bindNull(3);
        } else {
          stmt.bindString(3, value.getTitle());
        }
        if (value.getYear() == null) {
          stmt.bindNull(4);
        } else {
          stmt.bindString(4, value.getYear());
        }
        if (value.getPoster() == null) {
          stmt.bindNull(5);
        } else {
          stmt.bindString(5, value.getPoster());
        }
        if (value.getGenres() == null) {
          stmt.bindNull(6);
        } else {
          stmt.bindString(6, value.getGenres());
        }
        if (value.getTmdb() == null) {
          stmt.bindNull(7);
        } else {
          stmt.bindString(7, value.getTmdb());
        }
        if (value.getEId() == null) {
          stmt.bindNull(8);
        } else {
          stmt.bindString(8, value.getEId());
        }
        if (value.getHId() == null) {
          stmt.bindNull(9);
        } else {
          stmt.bindString(9, value.getHId());
        }
        if (value.getKId() == null) {
          stmt.bindNull(10);
        } else {
          stmt.bindString(10, value.getKId());
        }
        if (value.getQuality() == null) {
          stmt.bindNull(11);
        } else {
          stmt.bindString(11, value.getQuality());
        }
        if (value.getTableName() == null) {
          stmt.bindNull(12);
        } else {
          stmt.bindString(12, value.getTableName());
        }
      }
    };
    this.__preparedStmtOfDeleteByItemIdAndTableName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ItemRoom WHERE itemId=? AND tableName=?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteByTableName = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM ItemRoom WHERE tableName=?";
        return _query;
      }
    };
  }

  @Override
  public void insert(final ItemRoom item) {
    // The adapter runs inside this transaction; if it throws, endTransaction runs without the
    // success mark and the insert is rolled back.
    __db.beginTransaction();
    try {
      __insertionAdapterOfItemRoom.insert(item);
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
    }
  }

  @Override
  public void deleteByItemIdAndTableName(final int itemId, final String tableName) {
    // Acquired before the transaction, so the release in finally always has a statement to return,
    // even when the delete throws.
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByItemIdAndTableName.acquire();
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      _stmt.bindLong(_argIndex, itemId);
      _argIndex = 2;
      // tableName=NULL is never true in SQL, so a null tableName matches no row and the delete
      // removes nothing.
      if (tableName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, tableName);
      }
      // The count of deleted rows is dropped; deleting a pair that has no row is not an error.
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      // Released after endTransaction, so the shared statement is free for the next caller.
      __preparedStmtOfDeleteByItemIdAndTableName.release(_stmt);
    }
  }

  @Override
  public void deleteByTableName(final String tableName) {
    final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteByTableName.acquire();
    // One statement removes every row with this tableName, whatever its itemId.
    __db.beginTransaction();
    try {
      int _argIndex = 1;
      if (tableName == null) {
        _stmt.bindNull(_argIndex);
      } else {
        _stmt.bindString(_argIndex, tableName);
      }
      _stmt.executeUpdateDelete();
      __db.setTransactionSuccessful();
    } finally {
      __db.endTransaction();
      __preparedStmtOfDeleteByTableName.release(_stmt);
    }
  }

  @Override
  public ItemRoom findByItemIdAndTableName(final int itemId, final String tableName) {
    final String _sql = "SELECT * FROM ItemRoom WHERE itemId=? AND tableName=?";
    // Pooled query sized for two arguments; it must be released, which the finally block below
    // does.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    _statement.bindLong(_argIndex, itemId);
    _argIndex = 2;
    if (tableName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tableName);
    }
    final Cursor _cursor = __db.query(_statement);
    try {
      // Columns are looked up by name, so the column order of SELECT * does not matter; a column
      // absent from the result throws IllegalArgumentException.
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("itemId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
      final int _cursorIndexOfPoster = _cursor.getColumnIndexOrThrow("poster");
      final int _cursorIndexOfGenres = _cursor.getColumnIndexOrThrow("genres");
      final int _cursorIndexOfTmdb = _cursor.getColumnIndexOrThrow("tmdb");
      final int _cursorIndexOfEId = _cursor.getColumnIndexOrThrow("eId");
      final int _cursorIndexOfHId = _cursor.getColumnIndexOrThrow("hId");
      final int _cursorIndexOfKId = _cursor.getColumnIndexOrThrow("kId");
      final int _cursorIndexOfQuality = _cursor.getColumnIndexOrThrow("quality");
      final int _cursorIndexOfTableName = _cursor.getColumnIndexOrThrow("tableName");
      final ItemRoom _result;
      // Only the first row is read. The query has no ORDER BY, so if several rows share itemId and
      // tableName, which one comes back is unspecified; no matching row gives null.
      if(_cursor.moveToFirst()) {
        final int _tmpItemId;
        _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpYear;
        _tmpYear = _cursor.getString(_cursorIndexOfYear);
        final String _tmpPoster;
        _tmpPoster = _cursor.getString(_cursorIndexOfPoster);
        final String _tmpGenres;
        _tmpGenres = _cursor.getString(_cursorIndexOfGenres);
        final String _tmpTmdb;
        _tmpTmdb = _cursor.getString(_cursorIndexOfTmdb);
        final String _tmpEId;
        _tmpEId = _cursor.getString(_cursorIndexOfEId);
        final String _tmpHId;
        _tmpHId = _cursor.getString(_cursorIndexOfHId);
        final String _tmpKId;
        _tmpKId = _cursor.getString(_cursorIndexOfKId);
        final String _tmpQuality;
        _tmpQuality = _cursor.getString(_cursorIndexOfQuality);
        final String _tmpTableName;
        _tmpTableName = _cursor.getString(_cursorIndexOfTableName);
        _result = new ItemRoom(_tmpItemId,_tmpTitle,_tmpYear,_tmpPoster,_tmpGenres,_tmpTmdb,_tmpEId,_tmpHId,_tmpKId,_tmpQuality,_tmpTableName);
        // The id is read separately and set after construction because the constructor has no id
        // parameter.
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _result.setId(_tmpId);
      } else {
        _result = null;
      }
      return _result;
    } finally {
      // The cursor is closed before the query goes back to the pool, on success and on exception.
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public List<ItemRoom> listPageByTableName(final String tableName, final int offset) {
    // In SQLite's LIMIT a, b form, a is the offset and b the count. AUTOINCREMENT ids only grow,
    // so id DESC puts later inserts first. Example: offset 60 skips the 60 highest ids and returns
    // up to the next 30, which is the third page; a short last page returns fewer rows.
    final String _sql = "SELECT * FROM ItemRoom WHERE tableName=? ORDER BY `id` DESC LIMIT ?, 30";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 2);
    int _argIndex = 1;
    if (tableName == null) {
      _statement.bindNull(_argIndex);
    } else {
      _statement.bindString(_argIndex, tableName);
    }
    _argIndex = 2;
    // Bound as the offset, so page n (counting from 0) is offset 30 × n.
    _statement.bindLong(_argIndex, offset);
    final Cursor _cursor = __db.query(_statement);
    try {
      final int _cursorIndexOfId = _cursor.getColumnIndexOrThrow("id");
      final int _cursorIndexOfItemId = _cursor.getColumnIndexOrThrow("itemId");
      final int _cursorIndexOfTitle = _cursor.getColumnIndexOrThrow("title");
      final int _cursorIndexOfYear = _cursor.getColumnIndexOrThrow("year");
      final int _cursorIndexOfPoster = _cursor.getColumnIndexOrThrow("poster");
      final int _cursorIndexOfGenres = _cursor.getColumnIndexOrThrow("genres");
      final int _cursorIndexOfTmdb = _cursor.getColumnIndexOrThrow("tmdb");
      final int _cursorIndexOfEId = _cursor.getColumnIndexOrThrow("eId");
      final int _cursorIndexOfHId = _cursor.getColumnIndexOrThrow("hId");
      final int _cursorIndexOfKId = _cursor.getColumnIndexOrThrow("kId");
      final int _cursorIndexOfQuality = _cursor.getColumnIndexOrThrow("quality");
      final int _cursorIndexOfTableName = _cursor.getColumnIndexOrThrow("tableName");
      // Presized from the row count; when no rows match, the result is an empty list, never null.
      final List<ItemRoom> _result = new ArrayList<ItemRoom>(_cursor.getCount());
      while(_cursor.moveToNext()) {
        final ItemRoom _item;
        final int _tmpItemId;
        _tmpItemId = _cursor.getInt(_cursorIndexOfItemId);
        final String _tmpTitle;
        _tmpTitle = _cursor.getString(_cursorIndexOfTitle);
        final String _tmpYear;
        _tmpYear = _cursor.getString(_cursorIndexOfYear);
        final String _tmpPoster;
        _tmpPoster = _cursor.getString(_cursorIndexOfPoster);
        final String _tmpGenres;
        _tmpGenres = _cursor.getString(_cursorIndexOfGenres);
        final String _tmpTmdb;
        _tmpTmdb = _cursor.getString(_cursorIndexOfTmdb);
        final String _tmpEId;
        _tmpEId = _cursor.getString(_cursorIndexOfEId);
        final String _tmpHId;
        _tmpHId = _cursor.getString(_cursorIndexOfHId);
        final String _tmpKId;
        _tmpKId = _cursor.getString(_cursorIndexOfKId);
        final String _tmpQuality;
        _tmpQuality = _cursor.getString(_cursorIndexOfQuality);
        final String _tmpTableName;
        _tmpTableName = _cursor.getString(_cursorIndexOfTableName);
        _item = new ItemRoom(_tmpItemId,_tmpTitle,_tmpYear,_tmpPoster,_tmpGenres,_tmpTmdb,_tmpEId,_tmpHId,_tmpKId,_tmpQuality,_tmpTableName);
        final int _tmpId;
        _tmpId = _cursor.getInt(_cursorIndexOfId);
        _item.setId(_tmpId);
        _result.add(_item);
      }
      return _result;
    } finally {
      _cursor.close();
      _statement.release();
    }
  }
}
