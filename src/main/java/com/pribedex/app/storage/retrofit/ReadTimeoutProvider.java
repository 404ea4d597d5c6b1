/*
 * Dagger factory that exposes RetrofitModule.getReadTimeout as a Long. createClient applies it in
 * seconds, so the module's 120 allows two minutes per read.
 */
package com.pribedex.app.storage.retrofit;

import dagger.internal.Factory;

public final class ReadTimeoutProvider implements Factory<Long> {
  private final RetrofitModule module;

  @Override public Long get() {
    return provideReadTimeout();
  }

  public ReadTimeoutProvider(RetrofitModule module) {
    this.module = module;
  }

  public Long provideReadTimeout() {
    return module.getReadTimeout();
  }

  public static ReadTimeoutProvider create(RetrofitModule module) {
    return new ReadTimeoutProvider(module);
  }
}
