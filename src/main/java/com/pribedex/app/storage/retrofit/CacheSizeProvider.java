/*
 * Dagger factory that returns RetrofitModule.getCacheSize boxed as a Long. It applies no null
 * check, because the module returns a primitive.
 */
package com.pribedex.app.storage.retrofit;

import dagger.internal.Factory;

public final class CacheSizeProvider implements Factory<Long> {
  private final RetrofitModule module;

  @Override public Long get() {
    return provideCacheSize();
  }

  public CacheSizeProvider(RetrofitModule module) {
    this.module = module;
  }

  public Long provideCacheSize() {
    return module.getCacheSize();
  }

  public static CacheSizeProvider create(RetrofitModule module) {
    return new CacheSizeProvider(module);
  }
}
