// Stand-in for android.arch.lifecycle.ViewModelProvider (Android Architecture Components).
package android.arch.lifecycle;

import java.util.Map;

public class ViewModelProvider {

  public interface Factory {
    <T extends ViewModel> T create(Class<T> modelClass);
  }

  private final Map<Class<?>, ViewModel> store;
  private final Factory factory;

  ViewModelProvider(Map<Class<?>, ViewModel> store, Factory factory) {
    this.store = store;
    this.factory = factory;
  }

  /**
   * Unlike the library, local and anonymous classes are accepted here, because the class itself is
   * the key.
   */
  public <T extends ViewModel> T get(Class<T> modelClass) {
    ViewModel model = store.get(modelClass);
    if (model == null) {
      model = factory.create(modelClass);
      if (model == null) {
        throw new IllegalArgumentException("The factory made no " + modelClass.getName());
      }
      store.put(modelClass, model);
    }
    return modelClass.cast(model);
  }
}
