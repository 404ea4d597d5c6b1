/*
 * Supplies each piece of the HTTP stack. These pieces are a Gson converter, an RxJava 2 call
 * adapter, a disk cache, an OkHttp client that retries on connection failure with timeouts in
 * seconds, and the Retrofit instance and service built from them. Each provider class wraps one of
 * these methods. createClient needs a Cache and two timeouts, createRetrofit needs the base URL,
 * the client and both factories, and createService comes last.
 */
package com.pribedex.app.storage.retrofit;

import android.content.Context;

import java.io.File;
import java.util.concurrent.TimeUnit;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitModule {
    RetrofitService createService(Retrofit retrofit) {
        return retrofit.create(RetrofitService.class);
    }

    Retrofit createRetrofit(String url, OkHttpClient client, CallAdapter.Factory calladapter, Converter.Factory converter) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(url);
        builder.client(client);
        builder.addCallAdapterFactory(calladapter);
        builder.addConverterFactory(converter);
        return builder.build();
    }

    CallAdapter.Factory provideCallAdapterFactory() {
        return RxJava2CallAdapterFactory.create();
    }

    Converter.Factory provideConverterFactory() {
        return GsonConverterFactory.create();
    }

    /**
     * Parameters arrive in the order cache, connect, read. builder.readTimeout gets the read timeout and
     * builder.connectTimeout the connect timeout, both in seconds.
     */
    OkHttpClient createClient(Cache cache, long connectTimeout, long readTimeout) {
        OkHttpClient.Builder builder = new OkHttpClient().newBuilder();
        builder.cache(cache);
        builder.retryOnConnectionFailure(true);
        builder.readTimeout(readTimeout, TimeUnit.SECONDS);
        builder.connectTimeout(connectTimeout, TimeUnit.SECONDS);
        return builder.build();
    }

    Cache createCache(Context context, long size) {
        // Cache files go in an HttpCache folder inside the app's cache directory, capped at the
        // size given in bytes.
        return new Cache(new File(context.getCacheDir(), "HttpCache"), size);
    }

    String getBaseUrl() {
        // Retrofit needs a base URL. Every RetrofitService method takes a full @Url, and an
        // absolute @Url replaces this base.
        return "https://www.google.com";
    }

    long getReadTimeout() {
        return 120;
    }

    long getConnectTimeout() {
        return 10;
    }

    long getCacheSize() {
        // 10 MiB, that is 1024 * 1024 * 10 = 10485760 bytes.
        return 1024 * 1024 * 10;
    }
}
