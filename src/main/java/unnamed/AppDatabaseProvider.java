/*
 * Dagger factory that builds the AppDatabase by calling AppModule.provideDatabase with the Context
 * taken from its provider. Every get() delegates afresh, so reuse of one database comes only from
 * the DoubleCheck wrapper the component adds.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;
import dagger.internal.Preconditions;

import android.content.Context;

import com.pribedex.app.storage.room.AppDatabase;

public final class AppDatabaseProvider implements Factory<AppDatabase> {
  private final AppModule module;

  private final Provider<Context> context;

  public AppDatabaseProvider(AppModule module, Provider<Context> context) {
    this.module = module;
    this.context = context;
  }

  @Override
  public AppDatabase get() {
    return provideAppDatabase();
  }

  /**
   * Throws a NullPointerException with the message below if the module returns null, so callers
   * never receive a null database.
   */
  public AppDatabase provideAppDatabase() {
    return Preconditions.checkNotNull(
        module.provideDatabase(context.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static AppDatabaseProvider create(AppModule module, Provider<Context> context) {
    return new AppDatabaseProvider(module, context);
  }
}
