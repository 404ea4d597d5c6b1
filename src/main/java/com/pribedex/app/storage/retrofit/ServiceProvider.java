/*
 * Dagger factory that produces the RetrofitService proxy. On each get() it takes a Retrofit from
 * its provider and passes it to RetrofitModule.createService, which calls retrofit.create. A null
 * result fails checkNotNull.
 */
package com.pribedex.app.storage.retrofit;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class ServiceProvider implements Factory<RetrofitService> {
  private final RetrofitModule module;

  private final Provider<Retrofit> retrofit;

  @Override public RetrofitService get() {
    return provideService();
  }

  public ServiceProvider(RetrofitModule module, Provider<Retrofit> retrofit) {
    this.module = module;
    this.retrofit = retrofit;
  }

  public RetrofitService provideService() {
    return Preconditions.checkNotNull(module.createService(retrofit.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ServiceProvider create(RetrofitModule module, Provider<Retrofit> retrofit) {
    return new ServiceProvider(module, retrofit);
  }
}
