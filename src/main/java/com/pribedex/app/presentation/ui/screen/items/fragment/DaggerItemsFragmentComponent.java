/*
 * Supplies a BaseItemsFragment's dependencies from an AppComponent. The Builder refuses to build
 * without one. inject then sets the fragment's view model factory and a newly made ItemAdapter,
 * which gets its context, repository and Picasso from the same AppComponent.
 */
package com.pribedex.app.presentation.ui.screen.items.fragment;

import unnamed.AppComponent;
import unnamed.ItemAdapter;
import unnamed.ItemAdapterFactory;
import unnamed.ItemAdapterInjector;
import dagger.internal.Preconditions;

public final class DaggerItemsFragmentComponent implements ItemsFragmentComponent {
  private AppComponent appComponent;

  private DaggerItemsFragmentComponent(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Makes a fresh adapter on every call, so no two fragments ever share an adapter.
   */
  private ItemAdapter provideAdapter() {
    return injectAdapterDependencies(ItemAdapterFactory.newInstance());
  }

  private void initialize(final Builder builder) {
    this.appComponent = builder.appComponent;
  }

  @Override
  public void inject(BaseItemsFragment fragment) {
    injectMembers(fragment);
  }

  /**
   * Each app component value passes through Preconditions.checkNotNull with the given message before it is set.
   */
  private ItemAdapter injectAdapterDependencies(ItemAdapter instance) {
    ItemAdapterInjector.setContext(
        instance, Preconditions.checkNotNull(appComponent.getContext(), "Cannot return null from a non-@Nullable component method"));
    ItemAdapterInjector.setRepository(
        instance, Preconditions.checkNotNull(appComponent.getRepository(), "Cannot return null from a non-@Nullable component method"));
    ItemAdapterInjector.setPicasso(
        instance, Preconditions.checkNotNull(appComponent.getPicasso(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  /**
   * The factory is checked and set before the adapter. Any null value from the app component fails
   * with a NullPointerException carrying the given message.
   */
  private BaseItemsFragment injectMembers(BaseItemsFragment instance) {
    ItemsFragmentMembersInjector.injectViewModelFactory(
        instance, Preconditions.checkNotNull(appComponent.getViewModelFactory(),
            "Cannot return null from a non-@Nullable component method"));
    ItemsFragmentMembersInjector.injectAdapter(instance, provideAdapter());
    return instance;
  }

  public static final class Builder {
    private AppComponent appComponent;

    private Builder() {
    }

    public ItemsFragmentComponent build() {
      // Fails fast when appComponent() was never called, before any injection is tried.
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new DaggerItemsFragmentComponent(this);
    }

    public Builder appComponent(AppComponent appComponent) {
      // A null argument is rejected here rather than at build time.
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
