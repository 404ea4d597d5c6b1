// Stand-in for android.arch.lifecycle.ViewModelProviders (Android Architecture Components).
// Keeps one ViewModel per owner and class; the owners are held weakly.
package android.arch.lifecycle;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import java.util.HashMap;
import java.util.Map;
import java.util.WeakHashMap;

public class ViewModelProviders {

  private static final Map<Object, Map<Class<?>, ViewModel>> STORES = new WeakHashMap<>();

  private ViewModelProviders() {
  }

  public static ViewModelProvider of(FragmentActivity activity, ViewModelProvider.Factory factory) {
    return new ViewModelProvider(storeOf(activity), factory);
  }

  public static ViewModelProvider of(Fragment fragment, ViewModelProvider.Factory factory) {
    return new ViewModelProvider(storeOf(fragment), factory);
  }

  /**
   * Unlike the library, a recreated activity gets a fresh store, and onCleared is never called on
   * any stored ViewModel.
   */
  private static synchronized Map<Class<?>, ViewModel> storeOf(Object owner) {
    Map<Class<?>, ViewModel> store = STORES.get(owner);
    if (store == null) {
      store = new HashMap<>();
      STORES.put(owner, store);
    }
    return store;
  }
}
