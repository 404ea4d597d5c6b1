/*
 * Each provider builds one dependency from the context given at construction; provideRepository
 * combines the Retrofit service, preferences and database into a StorageRepository.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import android.arch.persistence.room.Room;

import com.pribedex.app.storage.ItemDao;
import com.pribedex.app.storage.StorageRepository;
import com.pribedex.app.storage.retrofit.RetrofitService;
import com.pribedex.app.storage.room.AppDatabase;
import com.squareup.picasso.Picasso;

/**
 * Provides the context, preferences, database, Picasso and repository that AppComponentImpl
 * wires together.
 */
public class AppModule {
  private final Context context;

  public AppModule(Context context) {
    this.context = context;
  }

  Context provideContext() {
    return context;
  }

  SharedPreferences provideSharedPreferences(Context context) {
    // The name packageName + "_preferences" in private mode is the file the platform's default
    // shared preferences use, so both read the same values.
    return context.getSharedPreferences(context.getPackageName() + "_preferences", Context.MODE_PRIVATE);
  }

  AppDatabase provideDatabase(Context context) {
    // Every call builds a new Room database over the file "classictube.db".
    return Room.databaseBuilder(context, AppDatabase.class, "classictube.db").build();
  }

  Picasso providePicasso(Context context) {
    return new Picasso.Builder(context).build();
  }

  ItemDao provideRepository(RetrofitService retrofitService, SharedPreferences preferences,
      AppDatabase database, Context context) {
    return new StorageRepository(retrofitService, preferences, database, context);
  }
}
