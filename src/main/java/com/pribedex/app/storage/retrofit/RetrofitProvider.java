/*
 * Dagger factory that assembles the Retrofit instance. On each get() it takes the base URL, the
 * OkHttp client, the call adapter factory and the converter factory from their providers and
 * passes them to RetrofitModule.createRetrofit. It stores nothing, so every call builds a new
 * Retrofit.
 */
package com.pribedex.app.storage.retrofit;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;
import okhttp3.OkHttpClient;

public final class RetrofitProvider implements Factory<Retrofit> {
  private final RetrofitModule module;

  private final Provider<String> baseUrl;

  private final Provider<OkHttpClient> client;

  private final Provider<CallAdapter.Factory> callAdapterFactory;

  private final Provider<Converter.Factory> converterFactory;

  @Override public Retrofit get() {
    return provideRetrofit();
  }

  public RetrofitProvider(RetrofitModule module, Provider<String> baseUrl, Provider<OkHttpClient> client,
      Provider<CallAdapter.Factory> callAdapterFactory, Provider<Converter.Factory> converterFactory) {
    this.module = module;
    this.baseUrl = baseUrl;
    this.client = client;
    this.callAdapterFactory = callAdapterFactory;
    this.converterFactory = converterFactory;
  }

  public Retrofit provideRetrofit() {
    // The arguments follow createRetrofit's order of url, client, adapter, converter. The adapter
    // lets service methods return Single, and the converter parses JSON bodies with Gson.
    return Preconditions.checkNotNull(module.createRetrofit(baseUrl.get(), client.get(), callAdapterFactory.get(), converterFactory.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static RetrofitProvider create(RetrofitModule module, Provider<String> baseUrl,
      Provider<OkHttpClient> client, Provider<CallAdapter.Factory> callAdapterFactory,
      Provider<Converter.Factory> converterFactory) {
    return new RetrofitProvider(module, baseUrl, client, callAdapterFactory, converterFactory);
  }
}
