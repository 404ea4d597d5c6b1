package com.crashlytics.android;

import io.fabric.sdk.android.Fabric;
import io.fabric.sdk.android.Kit;

/**
 * Stand-in for the Crashlytics SDK, which no package registry serves: a kit of this project's
 * Fabric whose logException writes the exception through Fabric's logger instead of reporting it
 * to a server.
 */
public class Crashlytics extends Kit {

    public Crashlytics() {
    }

    /**
     * Logs at error level through Fabric.getLogger(): Fabric's logger once it has started, its
     * fallback logger before, so a call before Fabric starts does not throw.
     */
    public static void logException(Throwable throwable) {
        Fabric.getLogger().e("CrashlyticsCore", "Logged exception", throwable);
    }

    /**
     * Makes the kit's namespaced files directory, where the SDK keeps its reports.
     */
    @Override
    protected Object doInBackground() {
        return getContext().getFilesDir().mkdirs() || getContext().getFilesDir().isDirectory();
    }

    @Override
    public String getIdentifier() {
        return "com.crashlytics.sdk.android:crashlytics";
    }

    @Override
    public String getVersion() {
        // Fixed text, unlike the real kit, which returns its SDK version number.
        return "stand-in";
    }
}
