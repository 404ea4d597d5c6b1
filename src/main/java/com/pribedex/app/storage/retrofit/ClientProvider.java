/*
 * Dagger factory for the OkHttpClient. On each get() it reads a cache and two timeouts from its
 * providers and passes them to RetrofitModule.createClient. Nothing is stored between calls, so
 * every get() builds a new client. A null result fails checkNotNull.
 */
package com.pribedex.app.storage.retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.Cache;
import okhttp3.OkHttpClient;

public final class ClientProvider implements Factory<OkHttpClient> {
  private final RetrofitModule module;

  private final Provider<Cache> cache;

  private final Provider<Long> connectTimeout;

  private final Provider<Long> readTimeout;

  @Override public OkHttpClient get() {
    return provideClient();
  }

  public ClientProvider(RetrofitModule module, Provider<Cache> cache, Provider<Long> connectTimeout,
      Provider<Long> readTimeout) {
    this.module = module;
    this.cache = cache;
    this.connectTimeout = connectTimeout;
    this.readTimeout = readTimeout;
  }

  public OkHttpClient provideClient() {
    // The arguments must follow createClient's order of cache, connect, read. Swapping the two
    // Long providers would silently swap the 10-second and 120-second timeouts.
    return Preconditions.checkNotNull(module.createClient(cache.get(), connectTimeout.get(), readTimeout.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ClientProvider create(RetrofitModule module, Provider<Cache> cache,
      Provider<Long> connectTimeout, Provider<Long> readTimeout) {
    return new ClientProvider(module, cache, connectTimeout, readTimeout);
  }
}
