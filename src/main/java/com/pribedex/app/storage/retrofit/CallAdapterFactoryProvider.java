package com.pribedex.app.storage.retrofit;

import retrofit2.CallAdapter;

import unnamed.acr;
import unnamed.acs;

public final class CallAdapterFactoryProvider implements acr<CallAdapter.Factory> {
  private final RetrofitModule module;

  @Override public CallAdapter.Factory get() {
    return provideCallAdapterFactory();
  }

  public CallAdapterFactoryProvider(RetrofitModule module) {
    this.module = module;
  }

  public CallAdapter.Factory provideCallAdapterFactory() {
    // Every get() calls the module again. RetrofitProvider hands the result to
    // addCallAdapterFactory, which governs the afr return types the service methods declare.
    return acs.f(module.provideCallAdapterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CallAdapterFactoryProvider create(RetrofitModule module) {
    return new CallAdapterFactoryProvider(module);
  }
}
