// Stand-in for android.arch.persistence.room.Room (Android Architecture Components, not served by
// any registry): the entry point the app uses to build its database.
package android.arch.persistence.room;

import android.content.Context;

public class Room {
    private Room() {
    }

    /** A builder for the database class {@code klass}, stored in the file {@code name}. */
    public static <T extends RoomDatabase> RoomDatabase.Builder<T> databaseBuilder(
            Context context, Class<T> klass, String name) {
        return new RoomDatabase.Builder<>(context, klass, name);
    }
}
