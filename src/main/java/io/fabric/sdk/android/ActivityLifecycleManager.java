/*
 * Lets code subscribe to activity lifecycle events by subclassing Callbacks, whose seven hooks do
 * nothing unless overridden. registerCallbacks wraps the subscriber in a platform
 * ActivityLifecycleCallbacks that forwards each event unchanged and records the wrapper, and
 * resetCallbacks unregisters every recorded wrapper. The Application comes from the context given
 * to the constructor, so any context of the app can be passed.
 */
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
 * once. Below API 14 nothing is registered: registerCallbacks(...) returns false and
 * resetCallbacks() does nothing.
 */
public class ActivityLifecycleManager {

    private final Application application;
    private ActivityLifecycleCallbacksWrapper callbacksWrapper;

    public ActivityLifecycleManager(Context context) {
        // The cast assumes getApplicationContext() returns an Application; callbacks registered on
        // it receive events for every activity of the process.
        this.application = (Application) context.getApplicationContext();

        // registerActivityLifecycleCallbacks exists from API 14, so callbacksWrapper stays null on
        // older devices and both public methods check for that.
        if (Build.VERSION.SDK_INT >= 14) {
            callbacksWrapper = new ActivityLifecycleCallbacksWrapper(application);
        }
    }

    public boolean registerCallbacks(Callbacks callbacks) {
        // Short-circuits to false when no wrapper exists; otherwise the result is false only when
        // application is null.
        return callbacksWrapper != null && callbacksWrapper.registerLifecycleCallbacks(callbacks);
    }

    public void resetCallbacks() {
        if (callbacksWrapper != null) {
            callbacksWrapper.clearCallbacks();
        }
    }

    /**
     * Keeps every wrapper it registers so clearCallbacks() can remove exactly those.
     */
    private static class ActivityLifecycleCallbacksWrapper {
        private final Application application;
        /**
         * Each wrapper holds its Callbacks, so those stay reachable through this set for as long
         * as the manager is.
         */
        private final Set<Application.ActivityLifecycleCallbacks> registeredCallbacks
                = new HashSet<>();

        ActivityLifecycleCallbacksWrapper(Application application) {
            this.application = application;
        }

        @TargetApi(14)
        private void clearCallbacks() {
            // registeredCallbacks is not cleared here, so the wrappers remain in the set after
            // being unregistered.
            for (Application.ActivityLifecycleCallbacks callbacks : registeredCallbacks) {
                application.unregisterActivityLifecycleCallbacks(callbacks);
            }
        }

        @TargetApi(14)
        private boolean registerLifecycleCallbacks(final Callbacks callbacks) {
            // With a null application nothing is registered or recorded and false is returned.
            if (application != null) {
                // A new wrapper is created on every call. Adding the same Callbacks twice registers
                // two wrappers, and each event then reaches it twice.
                Application.ActivityLifecycleCallbacks callbacksWrapper =
                        new Application.ActivityLifecycleCallbacks() {
                            @Override
                            public void onActivityCreated(Activity activity,
                                                          Bundle bundle) {
                                // Each forwarder passes the activity and bundle straight to the
                                // captured callbacks.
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
                // Registration happens before recording, and the set compares wrappers by identity
                // since the anonymous class does not override equals.
                application.registerActivityLifecycleCallbacks(callbacksWrapper);
                this.registeredCallbacks.add(callbacksWrapper);
                return true;
            }
            return false;
        }
    }


    /**
     * Abstract with no abstract methods: a subclass overrides only the events it needs, as
     * Fabric.init does for created, started and resumed.
     */
    public static abstract class Callbacks {

        public Callbacks() {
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
