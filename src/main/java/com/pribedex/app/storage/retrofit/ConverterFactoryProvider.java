package com.pribedex.app.storage.retrofit;

import retrofit2.Converter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ConverterFactoryProvider implements Factory<Converter.Factory> {
  private final RetrofitModule module;

  @Override public Converter.Factory get() {
    return provideConverterFactory();
  }

  public ConverterFactoryProvider(RetrofitModule module) {
    this.module = module;
  }

  public Converter.Factory provideConverterFactory() {
    // Nothing is cached here, and every get() calls the module again. The message text goes to
    // Preconditions.checkNotNull along with the value.
    return Preconditions.checkNotNull(module.provideConverterFactory(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static ConverterFactoryProvider create(RetrofitModule module) {
    return new ConverterFactoryProvider(module);
  }
}
