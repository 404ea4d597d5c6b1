package io.fabric.sdk.android;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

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
 * Process-wide instance holding the registered kits. It is created once through a(Context, Kit...)
 * and read through aod().
 */
public class c {
    /**
     * aof() falls back to this logger while no instance exists.
     */
    static final Logger dOI = new DefaultLogger();

    static volatile c dOH;

    final Logger dOQ;
    final boolean dOR;


    private final Context context;
    private final Map<Class<? extends Kit>, Kit> dOJ;
    private final ExecutorService atN;
    private final Handler dOK;
    private final InitializationCallback<c> dOL;
    private final InitializationCallback<?> dOM;
    private final IdManager atr;

    private AtomicBoolean dOP;

    private io.fabric.sdk.android.ActivityLifecycleManager activityLifecycleManager;
    private WeakReference<Activity> dOO;

    static c aod() {
        if (dOH == null) {
            throw new IllegalStateException("Must Initialize Fabric before using singleton()");
        }
        return dOH;
    }

    c(Context context, Map<Class<? extends Kit>, Kit> kits,
           io.fabric.sdk.android.services.concurrency.FabricThreadPoolExecutor defaultExecutorService, Handler mainHandler,
           Logger logger, boolean debuggable, InitializationCallback initializationCallback,
           IdManager idManager,
           Activity activity) {
        this.context = context;
        this.dOJ = kits;
        this.atN = defaultExecutorService;
        this.dOK = mainHandler;
        this.dOQ = logger;
        this.dOR = debuggable;
        this.dOL = initializationCallback;
        this.dOP = new AtomicBoolean(false);
        // dOM needs one success report per registered kit before overall success is reported.
        this.dOM = lM(kits.size());

        this.atr = idManager;

        // The current activity starts as the builder's context when that context is an Activity.
        // Otherwise it is a reference to null.
        s(activity);
    }

    /**
     * Once an instance exists, later calls return it and their kits are ignored.
     */
    public static c a(Context context, Kit... kits) {
        if (dOH == null) {
            synchronized (c.class) {
                if (dOH == null) {
                    a(new a(context).a(kits).aoh());
                }
            }
        }

        return dOH;
    }

    private static void a(c fabric) {
        // dOH is assigned before dJ() so code run during kit initialization can reach the instance
        // through aod() and P(). Another thread that sees it may find kits not yet initialized.
        dOH = fabric;
        fabric.dJ();
    }

    public c s(Activity activity) {
        // The reference is weak, so the activity can still be collected and getCurrentActivity()
        // may return null.
        this.dOO = new WeakReference<>(activity);
        return this;
    }

    public Activity getCurrentActivity() {
        if (dOO != null) {
            return dOO.get();
        }
        return null;
    }

    private void dJ() {

        activityLifecycleManager = new io.fabric.sdk.android.ActivityLifecycleManager(context);
        // Only created, started and resumed update the current activity. Pausing or stopping does
        // not clear it.
        activityLifecycleManager.registerCallbacks(
                new io.fabric.sdk.android.ActivityLifecycleManager.Callbacks() {

                    @Override
                    public void onActivityCreated(Activity activity, Bundle bundle) {
                        s(activity);
                    }

                    @Override
                    public void onActivityStarted(Activity activity) {
                        s(activity);
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        s(activity);
                    }
                });

        cW(context);
    }


    /**
     * Order matters here. The kit-file scan starts in the background first. The priority kit and
     * every kit are injected, and the priority kit is initialized. Then each kit is made to depend
     * on the priority kit and on its declared dependencies before its own initialize().
     */
    void cW(Context context) {
        StringBuilder infoBuilder = null;
        final Future<Map<String, KitInfo>> kitInfoFuture =
                cY(context);

        final Collection<Kit> providedKits = qo();
        final Onboarding priorityInitializationKit =
                new Onboarding(kitInfoFuture, providedKits);

        final ArrayList<Kit> kits = new ArrayList<>(providedKits);
        // Sorting by Kit's natural ordering fixes the order of injection and initialization.
        Collections.sort(kits);

        priorityInitializationKit.injectParameters(context, this,
                InitializationCallback.EMPTY, atr);
        for (final Kit kit : kits) {
            kit.injectParameters(context, this, dOM, atr);
        }

        priorityInitializationKit.initialize();

        if (aof().isLoggable("Fabric", Log.DEBUG)) {
            infoBuilder = new StringBuilder("Initializing ").append(gs()).append(" [Version: ")
                    .append(getVersion()).append("], with the following kits:\n");
        }

        for (final Kit kit : kits) {
            kit.initializationTask
                    .addDependency(priorityInitializationKit.initializationTask);
            a(dOJ, kit);
            kit.initialize();

            if (infoBuilder != null) {
                infoBuilder.append(kit.getIdentifier()).append(" [Version: ")
                        .append(kit.getVersion()).append("]\n");
            }
        }

        if (infoBuilder != null) {
            aof().d("Fabric", infoBuilder.toString());
        }
    }

    /**
     * An interface dependency links to every registered kit implementing it, and finding none is
     * allowed. A class dependency needs a kit registered under exactly that class, otherwise
     * UnmetDependencyException is thrown.
     */
    void a(final Map<Class<? extends Kit>, Kit> kits,
                            final Kit kit) {
        final io.fabric.sdk.android.services.concurrency.DependsOn dependsAnnotation = kit.dependsOnAnnotation;

        if (dependsAnnotation != null) {
            for (final Class<?> dependency : dependsAnnotation.value()) {
                if (dependency.isInterface()) {
                    for (Kit registeredKit : kits.values()) {
                        if (dependency.isAssignableFrom(registeredKit.getClass())) {
                            kit.initializationTask.addDependency(registeredKit.initializationTask);
                        }
                    }
                } else {

                    Kit dependencyKit = kits.get(dependency);
                    if (dependencyKit != null) {
                        kit.initializationTask
                                .addDependency(kits.get(dependency).initializationTask);
                    } else {
                        throw new UnmetDependencyException("Referenced Kit was null, does the kit exist?");
                    }
                }
            }
        }
    }

    private static Activity cX(Context context) {
        if (context instanceof Activity) {
            return (Activity) context;
        } else {
            return null;
        }
    }

    public ExecutorService aoe() {
        return atN;
    }

    public Collection<Kit> qo() {
        return dOJ.values();
    }

    public static <T extends Kit> T P(Class<T> clazz) {
        // The cast is unchecked. Returns null if no kit is keyed by exactly clazz, and throws if
        // the instance is not yet created.
        return (T) aod().dOJ.get(clazz);
    }

    public static Logger aof() {
        return dOH == null ? dOI : dOH.dOQ;
    }

    public static boolean aog() {
        return dOH == null ? false : dOH.dOR;
    }

    public String getVersion() {return "1.4.3.25";}

    public String gs() {
        return "io.fabric.sdk.android:fabric";
    }

    private static Map<Class<? extends Kit>, Kit> e(
            final Collection<? extends Kit> kits) {
        final Map<Class<? extends Kit>, Kit> kitMap =
                new HashMap<>(kits.size());
        d(kitMap, kits);
        return kitMap;
    }

    /**
     * Flattens nested kits: a kit that is a KitGroup also contributes its getKits() kits,
     * recursively. When two kits share a class, the later one replaces the earlier.
     */
    private static void d(
            final Map<Class<? extends Kit>, Kit> map, final Collection<? extends Kit> kits) {
        for (Kit kit : kits) {
            map.put(kit.getClass(), kit);
            if (kit instanceof KitGroup) {
                d(map, ((KitGroup) kit).getKits());
            }
        }
    }

    public static class a {

        private final Context context;
        private Kit[] dOV;
        private io.fabric.sdk.android.services.concurrency.FabricThreadPoolExecutor dOW;
        private Handler handler;
        private Logger dOQ;
        private boolean dOR;
        private String dOY;
        private String dOX;
        private InitializationCallback<c> dOL;

        public a(Context context) {
            if (context == null) {
                throw new IllegalArgumentException("Context must not be null.");
            }
            this.context = context;
        }

        public a a(Kit... kits) {
            // Kits may be set only once per builder.
            if (this.dOV != null) {
                throw new IllegalStateException("Kits already set.");
            }
            this.dOV = kits;
            return this;
        }

        /**
         * Any part not set falls back to a default. The logger threshold is DEBUG when debuggable
         * and INFO otherwise.
         */
        public c aoh() {
            if (dOW == null) {
                dOW = io.fabric.sdk.android.services.concurrency.FabricThreadPoolExecutor.create();
            }
            if (handler == null) {
                handler = new Handler(Looper.getMainLooper());
            }
            if (dOQ == null) {
                if (dOR) {
                    dOQ = new DefaultLogger(android.util.Log.DEBUG);
                } else {
                    dOQ = new DefaultLogger();
                }
            }
            if (dOY == null) {
                dOY = context.getPackageName();
            }
            if (dOL == null) {
                dOL = InitializationCallback.EMPTY;
            }

            final Map<Class<? extends Kit>, Kit> kitMap =
                    (dOV == null) ? new HashMap<Class<? extends Kit>, Kit>()
                            : c.e(Arrays.asList(dOV));

            // The instance keeps only the application context. The original context is used just
            // to pick the initial activity.
            final Context appContext = context.getApplicationContext();
            final IdManager idManager =
                    new IdManager(appContext, dOY, dOX,
                            kitMap.values());

            return new c(appContext, kitMap, dOW, handler, dOQ,
                    dOR, dOL, idManager, c.cX(context));
        }
    }

    InitializationCallback<?> lM(final int kitsSize) {
        // Reports overall success once every kit has reported success.
        return new InitializationCallback() {
            // With zero kits nobody calls success, so overall success is never reported.
            final CountDownLatch kitInitializedLatch =
                    new CountDownLatch(kitsSize);

            public void success(Object result) {
                kitInitializedLatch.countDown();
                // Calls after the count reaches zero still see zero and report success again.
                if (kitInitializedLatch.getCount() == 0) {
                    dOP.set(true);
                    dOL.success(c.this);
                }
            }

            @Override
            public void failure(Exception exception) {
                // A single failure is forwarded at once without touching the latch.
                dOL.failure(exception);
            }
        };
    }

    Future<Map<String, KitInfo>> cY(Context context) {
        // The scan runs on the executor from aoe() and reads from the package code path.
        FabricKitsFinder kitsFileSearcher = new FabricKitsFinder(context.getPackageCodePath());
        return aoe().submit(kitsFileSearcher);
    }
}
