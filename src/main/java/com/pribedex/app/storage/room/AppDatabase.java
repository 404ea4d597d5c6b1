package com.pribedex.app.storage.room;

import unnamed.u;

/**
 * Base for the app's database; the single table is reached through the DAO declared here.
 */
public abstract class AppDatabase extends u {
    public abstract ItemRoomDao itemRoomDao();
}
