package com.pribedex.app.storage.retrofit;

import android.content.Context;

import java.io.File;
import java.util.concurrent.TimeUnit;

import retrofit2.CallAdapter;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

import unnamed.aik;
import unnamed.ajf;
import unnamed.anb;

/**
 * Factory methods for the network stack. The provider classes call them and fix the wiring order.
 */
public class RetrofitModule {
    RetrofitService createService(Retrofit retrofit) {
        return retrofit.create(RetrofitService.class);
    }

    Retrofit createRetrofit(String url, ajf client, CallAdapter.Factory calladapter, Converter.Factory converter) {
        Retrofit.Builder builder = new Retrofit.Builder();
        builder.baseUrl(url);
        builder.client(client);
        builder.addCallAdapterFactory(calladapter);
        builder.addConverterFactory(converter);
        return builder.build();
    }

    CallAdapter.Factory provideCallAdapterFactory() {
        return RxJava2CallAdapterFactory.ayK();
    }

    Converter.Factory provideConverterFactory() {
        return anb.ayL();
    }

    /**
     * Parameters arrive in the order cache, connect, read. builder.d gets the read timeout and
     * builder.e the connect timeout, both in seconds.
     */
    ajf createClient(aik cache, long connectTimeout, long readTimeout) {
        ajf.a builder = new ajf().asd();
        builder.a(cache);
        builder.dt(true);
        builder.d(readTimeout, TimeUnit.SECONDS);
        builder.e(connectTimeout, TimeUnit.SECONDS);
        return builder.ase();
    }

    aik createCache(Context context, long size) {
        // The response cache lives in a HttpCache folder under the app cache directory, which
        // Android may clear.
        return new aik(new File(context.getCacheDir(), "HttpCache"), size);
    }

    String getBaseUrl() {
        // Retrofit.Builder.build() fails without a base URL, and baseUrl rejects a malformed one.
        return "https://www.google.com";
    }

    long getReadTimeout() {
        return 120;
    }

    long getConnectTimeout() {
        return 10;
    }

    long getCacheSize() {
        // 10 MiB: 1024 * 1024 * 10 = 10,485,760 bytes.
        return (long) (1024 * 1024 * 10);
    }
}
