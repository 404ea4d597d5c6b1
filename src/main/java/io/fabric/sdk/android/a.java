package io.fabric.sdk.android;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;

import java.util.HashSet;
import java.util.Set;

/**
 * Registers activity lifecycle callbacks on the Application and can unregister all of them at
 * once. Below API 14 nothing is registered: a(...) returns false and aoc() does nothing.
 */
public class a {

    private final Application dOB;
    private a_2 dOC;

    public a(Context context) {
        // The application context is cast to Application. A context whose application context is
        // some other type throws ClassCastException.
        this.dOB = (Application) context.getApplicationContext();

        if (Build.VERSION.SDK_INT >= 14) {
            dOC = new a_2(dOB);
        }
    }

    public boolean a(b adapter) {
        return dOC != null && dOC.b(adapter);
    }

    public void aoc() {
        if (dOC != null) {
            dOC.md();
        }
    }

    /**
     * Keeps every wrapper it registers so md() can remove exactly those.
     */
    private static class a_2 {
        private final Application dOB;
        private final Set<Application.ActivityLifecycleCallbacks> dOD
                = new HashSet<>();

        a_2(Application application) {
            this.dOB = application;
        }

        @TargetApi(14)
        private void md() {
            // dOD is not cleared here, so the wrappers remain in the set after being unregistered.
            for (Application.ActivityLifecycleCallbacks callbacks : dOD) {
                dOB.unregisterActivityLifecycleCallbacks(callbacks);
            }
        }

        @TargetApi(14)
        private boolean b(final b callbacks) {
            if (dOB != null) {
                // A new wrapper is created on every call. Adding the same b twice registers two
                // wrappers, and each event then reaches it twice.
                Application.ActivityLifecycleCallbacks callbacksWrapper =
                        new Application.ActivityLifecycleCallbacks() {
                            @Override
                            public void onActivityCreated(Activity activity,
                                                          Bundle bundle) {
                                callbacks.onActivityCreated(activity, bundle);
                            }

                            @Override
                            public void onActivityStarted(Activity activity) {
                                callbacks.onActivityStarted(activity);
                            }

                            @Override
                            public void onActivityResumed(Activity activity) {
                                callbacks.onActivityResumed(activity);
                            }

                            @Override
                            public void onActivityPaused(Activity activity) {
                                callbacks.onActivityPaused(activity);
                            }

                            @Override
                            public void onActivityStopped(Activity activity) {
                                callbacks.onActivityStopped(activity);
                            }

                            @Override
                            public void onActivitySaveInstanceState(Activity activity,
                                                                    Bundle bundle) {
                                callbacks.onActivitySaveInstanceState(activity, bundle);
                            }

                            @Override
                            public void onActivityDestroyed(Activity activity) {
                                callbacks.onActivityDestroyed(activity);
                            }
                        };
                // Registration happens before the wrapper is recorded. The wrapper is recorded
                // only after the platform call returns.
                dOB.registerActivityLifecycleCallbacks(callbacksWrapper);
                this.dOD.add(callbacksWrapper);
                return true;
            }
            return false;
        }
    }


    /**
     * All methods are empty, so a subclass overrides only the events it needs.
     */
    public static abstract class b {

        public b() {
            super();
        }

        public void onActivityCreated(Activity activity, Bundle bundle) {
        }

        public void onActivityStarted(Activity activity) {
        }

        public void onActivityResumed(Activity activity) {
        }

        public void onActivityPaused(Activity activity) {
        }

        public void onActivityStopped(Activity activity) {
        }

        public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
        }

        public void onActivityDestroyed(Activity activity) {
        }
    }
}
