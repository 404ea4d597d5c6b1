package com.pribedex.app.storage.retrofit;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

import unnamed.acr;
import unnamed.acs;
import unnamed.aih;
import unnamed.ajf;

public final class RetrofitProvider implements acr<Retrofit> {
  private final RetrofitModule module;

  private final aih<String> baseUrl;

  private final aih<ajf> client;

  private final aih<CallAdapter.Factory> callAdapterFactory;

  private final aih<Converter.Factory> converterFactory;

  @Override public Retrofit get() {
    return provideRetrofit();
  }

  public RetrofitProvider(RetrofitModule module, aih<String> baseUrl, aih<ajf> client,
      aih<CallAdapter.Factory> callAdapterFactory, aih<Converter.Factory> converterFactory) {
    this.module = module;
    this.baseUrl = baseUrl;
    this.client = client;
    this.callAdapterFactory = callAdapterFactory;
    this.converterFactory = converterFactory;
  }

  public Retrofit provideRetrofit() {
    // Each get() builds a new Retrofit from whatever the four dependency providers return at that
    // moment. The arguments must follow createRetrofit's order. Their types all differ, so a wrong
    // order fails to compile.
    return acs.f(module.createRetrofit(baseUrl.get(), client.get(), callAdapterFactory.get(), converterFactory.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RetrofitProvider create(RetrofitModule module, aih<String> baseUrl,
      aih<ajf> client, aih<CallAdapter.Factory> callAdapterFactory,
      aih<Converter.Factory> converterFactory) {
    return new RetrofitProvider(module, baseUrl, client, callAdapterFactory, converterFactory);
  }
}
