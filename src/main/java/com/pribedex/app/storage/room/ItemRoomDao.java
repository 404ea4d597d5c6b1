package com.pribedex.app.storage.room;

import java.util.List;

/**
 * Queries over ItemRoom, where each item is keyed by itemId together with tableName.
 */
public interface ItemRoomDao {
    void insert(ItemRoom item);

    void deleteByItemIdAndTableName(int itemId, String tableName);

    void deleteByTableName(String tableName);

    ItemRoom findByItemIdAndTableName(int itemId, String tableName);

    // Up to 30 items of the table, newest first, starting at the given offset.
    List<ItemRoom> listPageByTableName(String tableName, int offset);
}
