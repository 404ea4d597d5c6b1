/*
 * Dagger factory that supplies the base URL string from RetrofitModule.getBaseUrl. On each get()
 * it checks the result with checkNotNull, which fails on null.
 */
package com.pribedex.app.storage.retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class BaseUrlProvider implements Factory<String> {
  private final RetrofitModule module;

  @Override public String get() {
    return provideBaseUrl();
  }

  public BaseUrlProvider(RetrofitModule module) {
    this.module = module;
  }

  public String provideBaseUrl() {
    return Preconditions.checkNotNull(module.getBaseUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BaseUrlProvider create(RetrofitModule module) {
    return new BaseUrlProvider(module);
  }
}
