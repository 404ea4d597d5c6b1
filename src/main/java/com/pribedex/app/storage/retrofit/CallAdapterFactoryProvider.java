package com.pribedex.app.storage.retrofit;

import retrofit2.CallAdapter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CallAdapterFactoryProvider implements Factory<CallAdapter.Factory> {
  private final RetrofitModule module;

  @Override public CallAdapter.Factory get() {
    return provideCallAdapterFactory();
  }

  public CallAdapterFactoryProvider(RetrofitModule module) {
    this.module = module;
  }

  public CallAdapter.Factory provideCallAdapterFactory() {
    // Every get() calls the module again. RetrofitProvider hands the result to
    // addCallAdapterFactory, which governs the Single return types the service methods declare.
    return Preconditions.checkNotNull(module.provideCallAdapterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CallAdapterFactoryProvider create(RetrofitModule module) {
    return new CallAdapterFactoryProvider(module);
  }
}
