/*
 * Room database that gives out one DAO for reading and writing ItemRoom rows.
 */
package com.pribedex.app.storage.room;

import android.arch.persistence.room.RoomDatabase;

public abstract class AppDatabase extends RoomDatabase {
    public abstract ItemRoomDao itemRoomDao();
}
