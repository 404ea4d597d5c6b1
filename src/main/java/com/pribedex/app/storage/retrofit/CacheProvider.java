/*
 * Dagger factory for the OkHttp Cache. On each get() it reads a Context and a size from its two
 * providers and passes them to RetrofitModule.createCache, which places the cache in a folder
 * under the app's cache directory. A null result fails checkNotNull.
 */
package com.pribedex.app.storage.retrofit;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Cache;

public final class CacheProvider implements Factory<Cache> {
  private final RetrofitModule module;

  private final Provider<Context> context;

  /**
   * Supplies the size in bytes. RetrofitModule.getCacheSize gives 1024 * 1024 * 10 = 10485760.
   */
  private final Provider<Long> cacheSize;

  @Override public Cache get() {
    return provideCache();
  }

  public CacheProvider(RetrofitModule module, Provider<Context> context, Provider<Long> cacheSize) {
    this.module = module;
    this.context = context;
    this.cacheSize = cacheSize;
  }

  public Cache provideCache() {
    // Context and size are read on each call, so every get() builds a new Cache over the same
    // HttpCache folder.
    return Preconditions.checkNotNull(module.createCache(context.get(), cacheSize.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CacheProvider create(RetrofitModule module, Provider<Context> context,
      Provider<Long> cacheSize) {
    return new CacheProvider(module, context, cacheSize);
  }
}
