/*
 * Dagger factory for the ItemDao repository. It collects the Retrofit service, preferences,
 * database and context from their providers and passes them to AppModule.provideRepository. In the
 * component each of these providers is a DoubleCheck wrapper, so the repository reuses the same
 * service, preferences and database instances that other consumers get.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;
import dagger.internal.Preconditions;

import android.content.Context;
import android.content.SharedPreferences;

import com.pribedex.app.storage.ItemDao;
import com.pribedex.app.storage.retrofit.RetrofitService;
import com.pribedex.app.storage.room.AppDatabase;

public final class RepositoryProvider implements Factory<ItemDao> {
  private final AppModule module;

  private final Provider<RetrofitService> retrofitService;

  private final Provider<SharedPreferences> sharedPreferences;

  private final Provider<AppDatabase> database;

  private final Provider<Context> context;

  public RepositoryProvider(AppModule module, Provider<RetrofitService> retrofitService,
      Provider<SharedPreferences> sharedPreferences, Provider<AppDatabase> database,
      Provider<Context> context) {
    this.module = module;
    this.retrofitService = retrofitService;
    this.sharedPreferences = sharedPreferences;
    this.database = database;
    this.context = context;
  }

  @Override
  public ItemDao get() {
    return provideRepository();
  }

  /**
   * The arguments are resolved left to right, so the first call may build the whole network chain
   * before preferences and the database. A null result from the module raises a
   * NullPointerException with the message below.
   */
  public ItemDao provideRepository() {
    return Preconditions.checkNotNull(
        module.provideRepository(retrofitService.get(), sharedPreferences.get(), database.get(), context.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  /**
   * The argument order must match the constructor's, and the component passes its providers in
   * this order.
   */
  public static RepositoryProvider create(AppModule module,
      Provider<RetrofitService> retrofitService, Provider<SharedPreferences> sharedPreferences,
      Provider<AppDatabase> database, Provider<Context> context) {
    return new RepositoryProvider(module, retrofitService, sharedPreferences, database, context);
  }
}
