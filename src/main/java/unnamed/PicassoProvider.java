/*
 * Dagger factory that asks AppModule.providePicasso for a Picasso instance built with the Context
 * from its provider. The component wraps it in DoubleCheck, so the app shares one instance.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;
import dagger.internal.Preconditions;

import android.content.Context;

import com.squareup.picasso.Picasso;

public final class PicassoProvider implements Factory<Picasso> {
  private final AppModule module;

  private final Provider<Context> context;

  public PicassoProvider(AppModule module, Provider<Context> context) {
    this.module = module;
    this.context = context;
  }

  @Override
  public Picasso get() {
    return providePicasso();
  }

  /**
   * Throws a NullPointerException with the message below if the module returns null, rather than
   * passing null on.
   */
  public Picasso providePicasso() {
    return Preconditions.checkNotNull(
        module.providePicasso(context.get()),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static PicassoProvider create(AppModule module, Provider<Context> context) {
    return new PicassoProvider(module, context);
  }
}
