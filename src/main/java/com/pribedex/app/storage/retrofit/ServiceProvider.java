package com.pribedex.app.storage.retrofit;

import retrofit2.Retrofit;

import unnamed.acr;
import unnamed.acs;
import unnamed.aih;

public final class ServiceProvider implements acr<RetrofitService> {
  private final RetrofitModule module;

  private final aih<Retrofit> retrofit;

  @Override public RetrofitService get() {
    return provideService();
  }

  public ServiceProvider(RetrofitModule module, aih<Retrofit> retrofit) {
    this.module = module;
    this.retrofit = retrofit;
  }

  public RetrofitService provideService() {
    // Each get() calls retrofit.create again, which gives a new RetrofitService proxy over the
    // Retrofit supplied at that moment.
    return acs.f(module.createService(retrofit.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServiceProvider create(RetrofitModule module, aih<Retrofit> retrofit) {
    return new ServiceProvider(module, retrofit);
  }
}
