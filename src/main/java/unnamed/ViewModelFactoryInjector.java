/*
 * Static setters that write ViewModelFactory's package-private fields. ViewModelFactoryProvider
 * calls both right after constructing the factory, because the factory's constructor takes no
 * arguments.
 */
package unnamed;

import android.content.Context;

import com.pribedex.app.storage.ItemDao;

public final class ViewModelFactoryInjector {
  public static void setContext(ViewModelFactory instance, Context context) {
    instance.context = context;
  }

  public static void setRepository(ViewModelFactory instance, ItemDao repository) {
    instance.repository = repository;
  }
}
