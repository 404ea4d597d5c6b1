package com.pribedex.app.storage.retrofit;

import unnamed.acr;
import unnamed.acs;

/**
 * Supplies RetrofitModule.getBaseUrl. Nothing is kept, and every get() asks the module again.
 */
public final class BaseUrlProvider implements acr<String> {
  private final RetrofitModule module;

  @Override public String get() {
    return provideBaseUrl();
  }

  public BaseUrlProvider(RetrofitModule module) {
    this.module = module;
  }

  public String provideBaseUrl() {
    return acs.f(module.getBaseUrl(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static BaseUrlProvider create(RetrofitModule module) {
    return new BaseUrlProvider(module);
  }
}
