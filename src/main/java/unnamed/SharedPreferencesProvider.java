/*
 * Dagger factory that asks AppModule.provideSharedPreferences for preferences built from the
 * Context given by its provider. The component wraps it in DoubleCheck so that the repository and
 * getSharedPreferences share one instance.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;
import dagger.internal.Preconditions;

import android.content.Context;
import android.content.SharedPreferences;

public final class SharedPreferencesProvider implements Factory<SharedPreferences> {
  private final AppModule module;

  private final Provider<Context> context;

  public SharedPreferencesProvider(AppModule module, Provider<Context> context) {
    this.module = module;
    this.context = context;
  }

  @Override
  public SharedPreferences get() {
    return provideSharedPreferences();
  }

  /**
   * Throws a NullPointerException with the message below if the module returns null.
   */
  public SharedPreferences provideSharedPreferences() {
    return Preconditions.checkNotNull(
        module.provideSharedPreferences(context.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static SharedPreferencesProvider create(AppModule module, Provider<Context> context) {
    return new SharedPreferencesProvider(module, context);
  }
}
