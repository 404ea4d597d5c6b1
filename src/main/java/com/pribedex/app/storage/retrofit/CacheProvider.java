package com.pribedex.app.storage.retrofit;

import android.content.Context;

import unnamed.acr;
import unnamed.acs;
import unnamed.aih;
import unnamed.aik;

public final class CacheProvider implements acr<aik> {
  private final RetrofitModule module;

  private final aih<Context> context;

  private final aih<Long> cacheSize;

  @Override public aik get() {
    return provideCache();
  }

  public CacheProvider(RetrofitModule module, aih<Context> context, aih<Long> cacheSize) {
    this.module = module;
    this.context = context;
    this.cacheSize = cacheSize;
  }

  public aik provideCache() {
    // Context and size are read on each call, so every get() builds a new aik over the same
    // HttpCache folder.
    return acs.f(module.createCache(context.get(), cacheSize.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static CacheProvider create(RetrofitModule module, aih<Context> context,
      aih<Long> cacheSize) {
    return new CacheProvider(module, context, cacheSize);
  }
}
