/*
 * Dagger factory that builds a ViewModelFactory and then injects the context and repository from
 * its providers through ViewModelFactoryInjector. The component wraps it in DoubleCheck, so one
 * factory serves every getViewModelFactory call.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

import android.content.Context;

import com.pribedex.app.storage.ItemDao;

public final class ViewModelFactoryProvider implements Factory<ViewModelFactory> {
  private final Provider<Context> context;

  private final Provider<ItemDao> repository;

  public ViewModelFactoryProvider(Provider<Context> context, Provider<ItemDao> repository) {
    this.context = context;
    this.repository = repository;
  }

  @Override
  public ViewModelFactory get() {
    return provideViewModelFactory();
  }

  /**
   * The repository must be set before create is called, or view models receive null. Both setters
   * run here before the instance is returned.
   */
  public ViewModelFactory provideViewModelFactory() {
    ViewModelFactory instance = new ViewModelFactory();
    ViewModelFactoryInjector.setContext(instance, context.get());
    ViewModelFactoryInjector.setRepository(instance, repository.get());
    return instance;
  }

  public static ViewModelFactoryProvider create(Provider<Context> context,
      Provider<ItemDao> repository) {
    return new ViewModelFactoryProvider(context, repository);
  }
}
