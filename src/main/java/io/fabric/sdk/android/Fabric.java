/*
 * Creates one process-wide instance from a set of kits and starts their initialization. with()
 * builds it once through Builder, which flattens kit groups into a map keyed by class and fills
 * defaults; setFabric publishes it and runs init(). init() tracks the current activity through
 * lifecycle callbacks, then initializeKits() starts a kit scan on the executor, initializes an
 * Onboarding kit first, and initializes every kit in sorted order after making its task wait on
 * Onboarding and on the kits its DependsOn annotation names. Each kit's success counts down a
 * latch, and the caller's callback hears success when it reaches zero.
 */
package io.fabric.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import io.fabric.sdk.android.services.concurrency.DependsOn;
import io.fabric.sdk.android.services.concurrency.FabricThreadPoolExecutor;
import io.fabric.sdk.android.services.concurrency.UnmetDependencyException;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Future;
import java.util.concurrent.atomic.AtomicBoolean;

import unnamed.IdManager;

/**
 * Process-wide instance holding the registered kits. It is created once through
 * with(Context, Kit...) and read through singleton().
 */
public class Fabric {
    /**
     * getLogger() falls back to this logger while no instance exists.
     */
    static final Logger DEFAULT_LOGGER = new DefaultLogger();

    /**
     * volatile so the unlocked read in with() sees a fully published instance under double-checked
     * locking. Null until with() runs: singleton() and getKit throw then, while getLogger and
     * isDebuggable fall back.
     */
    static volatile Fabric singleton;

    final Logger logger;
    final boolean debuggable;


    private final Context context;
    /**
     * Keyed by each kit's concrete class, with kits nested in a KitGroup included; getKit looks up
     * by exact class.
     */
    private final Map<Class<? extends Kit>, Kit> kits;
    private final ExecutorService executorService;
    private final Handler mainHandler;
    private final InitializationCallback<Fabric> initializationCallback;
    private final InitializationCallback<?> kitInitializationCallback;
    private final IdManager idManager;

    /**
     * Set to true only by the kit callback, when the last kit reports success.
     */
    private AtomicBoolean initialized;

    private ActivityLifecycleManager activityLifecycleManager;
    /**
     * Held weakly so tracking an activity does not keep it from being garbage collected.
     */
    private WeakReference<Activity> currentActivity;

    static Fabric singleton() {
        if (singleton == null) {
            throw new IllegalStateException("Must Initialize Fabric before using singleton()");
        }
        return singleton;
    }

    Fabric(Context context, Map<Class<? extends Kit>, Kit> kits,
           FabricThreadPoolExecutor defaultExecutorService, Handler mainHandler,
           Logger logger, boolean debuggable, InitializationCallback initializationCallback,
           IdManager idManager,
           Activity activity) {
        this.context = context;
        this.kits = kits;
        this.executorService = defaultExecutorService;
        this.mainHandler = mainHandler;
        this.logger = logger;
        this.debuggable = debuggable;
        this.initializationCallback = initializationCallback;
        this.initialized = new AtomicBoolean(false);
        // kitInitializationCallback needs one success report per registered kit before overall
        // success is reported.
        this.kitInitializationCallback = createKitInitializationCallback(kits.size());

        this.idManager = idManager;

        // The activity is null unless the Builder was given an Activity as its context;
        // getCurrentActivity then returns null until a lifecycle event arrives.
        setCurrentActivity(activity);
    }

    public static Fabric with(Context context, Kit... kits) {
        // Only the first call builds anything; later calls return the existing instance and ignore
        // their context and kits.
        if (singleton == null) {
            synchronized (Fabric.class) {
                if (singleton == null) {
                    setFabric(new Builder(context).kits(kits).build());
                }
            }
        }

        return singleton;
    }

    private static void setFabric(Fabric fabric) {
        // singleton is assigned before init() so code run during kit initialization can reach the
        // instance through singleton() and getKit(). Another thread that sees it may find kits not
        // yet initialized.
        singleton = fabric;
        fabric.init();
    }

    public Fabric setCurrentActivity(Activity activity) {
        this.currentActivity = new WeakReference<>(activity);
        return this;
    }

    public Activity getCurrentActivity() {
        if (currentActivity != null) {
            return currentActivity.get();
        }
        return null;
    }

    private void init() {

        // Below API 14 the manager registers nothing, so currentActivity keeps only the activity
        // from construction.
        activityLifecycleManager = new ActivityLifecycleManager(context);
        // Only created, started and resumed update the activity; pausing, stopping or destroying
        // one leaves it as current until another activity reaches one of those events.
        activityLifecycleManager.registerCallbacks(
                new ActivityLifecycleManager.Callbacks() {

                    @Override
                    public void onActivityCreated(Activity activity, Bundle bundle) {
                        setCurrentActivity(activity);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        setCurrentActivity(activity);
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        setCurrentActivity(activity);
                    }
                });

        initializeKits(context);
    }


    void initializeKits(Context context) {
        StringBuilder infoBuilder = null;
        // Submitted first so the scan runs on the executor while the rest of this method proceeds;
        // Onboarding receives the pending future.
        final Future<Map<String, KitInfo>> kitInfoFuture =
                getKitsFinderFuture(context);

        final Collection<Kit> providedKits = getKits();
        final Onboarding priorityInitializationKit =
                new Onboarding(kitInfoFuture, providedKits);

        final ArrayList<Kit> kits = new ArrayList<>(providedKits);
        // Sorting by Kit's natural ordering fixes the order of injection and initialization.
        Collections.sort(kits);

        // Onboarding gets the EMPTY callback, so its completion does not count toward the latch,
        // which is sized to the kits in the map.
        priorityInitializationKit.injectParameters(context, this,
                InitializationCallback.EMPTY, idManager);
        for (final Kit kit : kits) {
            kit.injectParameters(context, this, kitInitializationCallback, idManager);
        }

        // Onboarding's initialization starts before any kit's, and the loop below makes every
        // kit's task wait on Onboarding's task.
        priorityInitializationKit.initialize();

        // getLogger() returns this instance's logger because setFabric assigned singleton before
        // init; with the default INFO logger the DEBUG check fails and no summary is built.
        if (getLogger().isLoggable("Fabric", Log.DEBUG)) {
            infoBuilder = new StringBuilder("Initializing ").append(getIdentifier())
                    .append(" [Version: ").append(getVersion())
                    .append("], with the following kits:\n");
        }

        for (final Kit kit : kits) {
            kit.initializationTask
                    .addDependency(priorityInitializationKit.initializationTask);
            // Dependencies are attached before kit.initialize(), so the task has its full set of
            // prerequisites when it starts.
            addAnnotatedDependencies(this.kits, kit);
            kit.initialize();

            if (infoBuilder != null) {
                infoBuilder.append(kit.getIdentifier()).append(" [Version: ")
                        .append(kit.getVersion()).append("]\n");
            }
        }

        if (infoBuilder != null) {
            getLogger().d("Fabric", infoBuilder.toString());
        }
    }

    void addAnnotatedDependencies(final Map<Class<? extends Kit>, Kit> kits,
                            final Kit kit) {
        // Null when the kit has no DependsOn annotation, and then no extra dependency is added.
        final DependsOn dependsAnnotation = kit.dependsOnAnnotation;

        if (dependsAnnotation != null) {
            for (final Class<?> dependency : dependsAnnotation.value()) {
                if (dependency.isInterface()) {
                    for (Kit registeredKit : kits.values()) {
                        if (dependency.isAssignableFrom(registeredKit.getClass())) {
                            kit.initializationTask.addDependency(registeredKit.initializationTask);
                        }
                    }
                } else {

                    // A class is looked up by exact key, so a registered subclass of the named
                    // class does not match.
                    Kit dependencyKit = kits.get(dependency);
                    if (dependencyKit != null) {
                        kit.initializationTask
                                .addDependency(kits.get(dependency).initializationTask);
                    } else {
                        // The exception leaves init() and with() uncaught; singleton was assigned
                        // before init(), so later with() calls return that instance.
                        throw new UnmetDependencyException("Referenced Kit was null, does the kit exist?");
                    }
                }
            }
        }
    }

    private static Activity extractActivity(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else {
            return null;
        }
    }

    public ExecutorService getExecutorService() {
        return executorService;
    }

    public Collection<Kit> getKits() {
        return kits.values();
    }

    public static <T extends Kit> T getKit(Class<T> clazz) {
        // Returns null for a class that is not registered, and throws IllegalStateException before
        // with() has run.
        return (T) singleton().kits.get(clazz);
    }

    public static Logger getLogger() {
        // Before with() runs this is DEFAULT_LOGGER at INFO level.
        return singleton == null ? DEFAULT_LOGGER : singleton.logger;
    }

    public static boolean isDebuggable() {
        return singleton == null ? false : singleton.debuggable;
    }

    public String getVersion() {return "1.4.3.25";}

    public String getIdentifier() {
        return "io.fabric.sdk.android:fabric";
    }

    private static Map<Class<? extends Kit>, Kit> getKitMap(
            final Collection<? extends Kit> kits) {
        final Map<Class<? extends Kit>, Kit> kitMap =
                new HashMap<>(kits.size());
        addToKitMap(kitMap, kits);
        return kitMap;
    }

    /**
     * Flattens nested kits: a kit that is a KitGroup also contributes its getKits() kits,
     * recursively. When two kits share a class, the later one replaces the earlier.
     */
    private static void addToKitMap(
            final Map<Class<? extends Kit>, Kit> map, final Collection<? extends Kit> kits) {
        for (Kit kit : kits) {
            map.put(kit.getClass(), kit);
            if (kit instanceof KitGroup) {
                // The group itself stays in the map too: a group G holding A and B yields entries
                // for G, A and B.
                addToKitMap(map, ((KitGroup) kit).getKits());
            }
        }
    }

    /**
     * build() gives each unset field a default: a new FabricThreadPoolExecutor, a main-looper
     * Handler, a DefaultLogger, the context's package name and the EMPTY callback.
     */
    public static class Builder {

        private final Context context;
        private Kit[] kits;
        private FabricThreadPoolExecutor threadPoolExecutor;
        private Handler handler;
        private Logger logger;
        private boolean debuggable;
        private String packageName;
        private String installerPackageName;
        private InitializationCallback<Fabric> initializationCallback;

        public Builder(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            this.context = context;
        }

        public Builder kits(Kit... kits) {
            // Kits can be given once per Builder; a second call throws even if the first passed an
            // empty array.
            if (this.kits != null) {
                throw new IllegalStateException("Kits already set.");
            }
            this.kits = kits;
            return this;
        }

        public Fabric build() {
            if (threadPoolExecutor == null) {
                threadPoolExecutor = FabricThreadPoolExecutor.create();
            }
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            if (logger == null) {
                if (debuggable) {
                    logger = new DefaultLogger(Log.DEBUG);
                } else {
                    logger = new DefaultLogger();
                }
            }
            if (packageName == null) {
                packageName = context.getPackageName();
            }
            if (initializationCallback == null) {
                initializationCallback = InitializationCallback.EMPTY;
            }

            // kits stays null when kits(...) was never called, giving an empty map.
            final Map<Class<? extends Kit>, Kit> kitMap =
                    (kits == null) ? new HashMap<Class<? extends Kit>, Kit>()
                            : Fabric.getKitMap(Arrays.asList(kits));

            // Fabric and IdManager keep the application context, while extractActivity still gets
            // the original context so an Activity passed in is not lost.
            final Context appContext = context.getApplicationContext();
            final IdManager idManager =
                    new IdManager(appContext, packageName, installerPackageName,
                            kitMap.values());

            return new Fabric(appContext, kitMap, threadPoolExecutor, handler, logger,
                    debuggable, initializationCallback, idManager, Fabric.extractActivity(context));
        }
    }

    InitializationCallback<?> createKitInitializationCallback(final int kitsSize) {
        // Reports overall success once every kit has reported success.
        return new InitializationCallback() {
            // With zero kits nobody calls success, so overall success is never reported.
            final CountDownLatch kitInitializedLatch =
                    new CountDownLatch(kitsSize);

            public void success(Object result) {
                // With kitsSize 2, the first success leaves 1 and reports nothing; the second
                // reaches 0, sets initialized and reports Fabric.this.
                kitInitializedLatch.countDown();
                if (kitInitializedLatch.getCount() == 0) {
                    initialized.set(true);
                    initializationCallback.success(Fabric.this);
                }
            }

            @Override
            public void failure(Exception exception) {
                // A failure from any kit is forwarded at once and leaves the count unchanged.
                initializationCallback.failure(exception);
            }
        };
    }

    Future<Map<String, KitInfo>> getKitsFinderFuture(Context context) {
        // The scan runs on the executor from getExecutorService() and reads from the package code
        // path.
        return getExecutorService().submit(new FabricKitsFinder(context.getPackageCodePath()));
    }
}
