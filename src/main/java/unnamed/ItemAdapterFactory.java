/*
 * Builds an ItemAdapter and then fills its context, Picasso and repository through
 * ItemAdapterInjector, each taken from its provider when the adapter is built.
 */
package unnamed;

import dagger.internal.Factory;
import javax.inject.Provider;

import android.content.Context;

import com.pribedex.app.storage.ItemDao;
import com.squareup.picasso.Picasso;

public final class ItemAdapterFactory implements Factory<ItemAdapter> {
  private Provider<Context> context;

  private Provider<Picasso> picasso;

  private Provider<ItemDao> repository;

  public ItemAdapterFactory(Provider<Context> context, Provider<Picasso> picasso, Provider<ItemDao> repository) {
    this.context = context;
    this.picasso = picasso;
    this.repository = repository;
  }

  @Override
  public ItemAdapter get() {
    return provideItemAdapter();
  }

  /**
   * Each call creates a new adapter; the injected values are whatever the providers return at that
   * moment.
   */
  public ItemAdapter provideItemAdapter() {
    ItemAdapter instance = new ItemAdapter();
    ItemAdapterInjector.setContext(instance, context.get());
    ItemAdapterInjector.setPicasso(instance, picasso.get());
    ItemAdapterInjector.setRepository(instance, repository.get());
    return instance;
  }

  /**
   * Returns an adapter with no fields set; its context must be assigned before it inflates any
   * view.
   */
  public static ItemAdapter newInstance() {
    return new ItemAdapter();
  }
}
