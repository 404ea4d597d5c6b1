/*
 * Starts Crashlytics crash reporting when the process starts, then injects the application into
 * the dependency graph that screens reach through from(context) by casting their application
 * context.
 */
package com.pribedex.app;

import android.app.Application;
import android.content.Context;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;
import unnamed.AppComponent;
import unnamed.AppComponentImpl;
import unnamed.AppModule;

public class AndroidApp extends Application {

    private AppComponent appComponent;

    public static AndroidApp from(Context context) {
        return (AndroidApp) context.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Fabric.with(this, new Crashlytics());
        getAppComponent().inject(this);
    }

    public AppComponent getAppComponent() {
        // Built lazily on first call, so from and onCreate share one instance.
        if (appComponent == null) {
            appComponent = AppComponentImpl.builder().setModule(new AppModule(this)).build();
        }
        return appComponent;
    }
}
