package com.pribedex.app.storage.retrofit;

import unnamed.acr;
import unnamed.acs;
import unnamed.aih;
import unnamed.aik;
import unnamed.ajf;

public final class ClientProvider implements acr<ajf> {
  private final RetrofitModule module;

  private final aih<aik> cache;

  private final aih<Long> connectTimeout;

  private final aih<Long> readTimeout;

  @Override public ajf get() {
    return provideClient();
  }

  public ClientProvider(RetrofitModule module, aih<aik> cache, aih<Long> connectTimeout,
      aih<Long> readTimeout) {
    this.module = module;
    this.cache = cache;
    this.connectTimeout = connectTimeout;
    this.readTimeout = readTimeout;
  }

  public ajf provideClient() {
    // Arguments follow createClient's order: cache, connect, read. Both timeouts are Long, so
    // swapping the fields still compiles and silently swaps 10 s for 120 s.
    return acs.f(module.createClient(cache.get(), connectTimeout.get(), readTimeout.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ClientProvider create(RetrofitModule module, aih<aik> cache,
      aih<Long> connectTimeout, aih<Long> readTimeout) {
    return new ClientProvider(module, cache, connectTimeout, readTimeout);
  }
}
