package com.pribedex.app.storage.retrofit;

import retrofit2.Converter;

import unnamed.acr;
import unnamed.acs;

public final class ConverterFactoryProvider implements acr<Converter.Factory> {
  private final RetrofitModule module;

  @Override public Converter.Factory get() {
    return provideConverterFactory();
  }

  public ConverterFactoryProvider(RetrofitModule module) {
    this.module = module;
  }

  public Converter.Factory provideConverterFactory() {
    // Nothing is cached here, and every get() calls the module again. The message text goes to
    // acs.f along with the value.
    return acs.f(module.provideConverterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ConverterFactoryProvider create(RetrofitModule module) {
    return new ConverterFactoryProvider(module);
  }
}
