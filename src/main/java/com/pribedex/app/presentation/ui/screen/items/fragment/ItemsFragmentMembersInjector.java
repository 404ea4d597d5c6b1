/*
 * Writes the view model factory and adapter straight into BaseItemsFragment's package-private
 * fields, which works because this class shares that package.
 */
package com.pribedex.app.presentation.ui.screen.items.fragment;

import unnamed.ItemAdapter;
import unnamed.ViewModelFactory;

public final class ItemsFragmentMembersInjector {
  public static void injectViewModelFactory(
      BaseItemsFragment instance, ViewModelFactory viewModelFactory) {
    instance.viewModelFactory = viewModelFactory;
  }

  public static void injectAdapter(BaseItemsFragment instance, ItemAdapter adapter) {
    instance.adapter = adapter;
  }
}
