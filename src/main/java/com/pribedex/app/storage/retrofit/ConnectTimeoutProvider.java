/*
 * Dagger factory that exposes RetrofitModule.getConnectTimeout as a Long. createClient reads it as
 * seconds, so the module's value gives 10 seconds.
 */
package com.pribedex.app.storage.retrofit;

import dagger.internal.Factory;

public final class ConnectTimeoutProvider implements Factory<Long> {
  private final RetrofitModule module;

  @Override public Long get() {
    return provideConnectTimeout();
  }

  public ConnectTimeoutProvider(RetrofitModule module) {
    this.module = module;
  }

  public Long provideConnectTimeout() {
    return module.getConnectTimeout();
  }

  public static ConnectTimeoutProvider create(RetrofitModule module) {
    return new ConnectTimeoutProvider(module);
  }
}
