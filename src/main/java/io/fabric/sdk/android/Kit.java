package io.fabric.sdk.android;

import android.content.Context;

import io.fabric.sdk.android.services.concurrency.DependsOn;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.IdManager;

/**
 * A kit: one library that Fabric starts. Fabric injects it with injectParameters(...), which gives
 * it a FabricContext over the context namespaced by its identifier getIdentifier(), makes its task
 * initializationTask depend on other kits' tasks, then calls initialize(). Its work
 * doInBackground() then runs on the fabric's executor once every task it depends on is done, and
 * the result or the exception goes to the callback.
 */
public abstract class Kit implements Comparable<Kit> {

    /**
     * Each kit has its own task from construction, so dependencies can be added before
     * injectParameters runs.
     */
    final InitializationTask initializationTask = new InitializationTask(this);
    /**
     * Read from the runtime class; null when the kit has no annotation.
     */
    final DependsOn dependsOnAnnotation =
            getClass().getAnnotation(DependsOn.class);

    private Fabric fabric;
    private InitializationCallback<Object> initializationCallback;
    private Context context;
    private IdManager idManager;

    /**
     * The preferences files of the kit are prefixed with its identifier, and its directories are
     * ".Fabric/<identifier>" under the context's own.
     */
    @SuppressWarnings("unchecked")
    void injectParameters(Context context, Fabric fabric, InitializationCallback<?> callback,
                          IdManager idManager) {
        this.fabric = fabric;
        // getIdentifier is called here, so it must already work before initialize.
        this.context = new FabricContext(context, getIdentifier(),
                ".Fabric" + File.separator + getIdentifier());
        // The unchecked cast lets one callback type take any kit; it receives doInBackground's
        // result as a plain Object.
        this.initializationCallback = (InitializationCallback<Object>) callback;
        this.idManager = idManager;
    }

    final void initialize() {
        // A second call does nothing, because start checks its started flag.
        initializationTask.start();
    }

    /**
     * The namespaced context given by injectParameters(...); null before that.
     */
    public Context getContext() {
        return context;
    }

    /**
     * The kit's work. It returns the result given to the callback; what it throws goes to the
     * callback as the failure.
     */
    protected abstract Object doInBackground() throws Exception;

    public abstract String getIdentifier();

    public abstract String getVersion();

    /**
     * A kit comes after a kit its annotation names, and kits with no annotation come before those
     * with one. Kits unrelated either way and alike in having an annotation are equal.
     */
    @Override
    public int compareTo(Kit other) {
        if (hasAnnotatedDependency(other)) {
            return 1;
        }
        if (other.hasAnnotatedDependency(this)) {
            return -1;
        }
        // Unrelated kits that are either both annotated or both unannotated compare as 0.
        if ((dependsOnAnnotation == null) == (other.dependsOnAnnotation == null)) {
            return 0;
        }
        return dependsOnAnnotation == null ? -1 : 1;
    }

    /**
     * Whether the annotation names the other kit's class, a superclass or an interface of it.
     */
    private boolean hasAnnotatedDependency(Kit other) {
        if (dependsOnAnnotation != null) {
            for (Class<?> dependency : dependsOnAnnotation.value()) {
                if (dependency.isAssignableFrom(other.getClass())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The kit's initialization task. It hands the kit's work to the executor once it is started
     * and every task it depends on is done (done either way, success or failure). Nothing blocks
     * while waiting: the last dependency to finish submits the work. One lock guards all tasks, so
     * a dependency that ends while it is being added is counted exactly once.
     */
    static final class InitializationTask {
        /**
         * A static lock shared by all kits' tasks, so a pending count and a dependency's
         * dependents list change under the same lock.
         */
        private static final Object LOCK = new Object();

        private final Kit kit;
        private final List<InitializationTask> dependents = new ArrayList<>();
        /**
         * Number of dependencies not yet done; the work can be submitted only at zero.
         */
        private int pending;
        private boolean started;
        private boolean done;

        InitializationTask(Kit kit) {
            this.kit = kit;
        }

        /**
         * Makes this task wait for the given one. A dependency already done, or already added,
         * adds nothing.
         */
        void addDependency(InitializationTask dependency) {
            synchronized (LOCK) {
                if (started) {
                    throw new IllegalStateException(
                            "Dependencies must be added before the kit is initialized.");
                }
                // A done dependency adds nothing, so a late edge never leaves pending stuck above
                // zero.
                if (!dependency.done && !dependency.dependents.contains(this)) {
                    dependency.dependents.add(this);
                    pending++;
                }
            }
        }

        private void start() {
            synchronized (LOCK) {
                if (started) {
                    return;
                }
                started = true;
                // With dependencies still pending, the last one to finish submits this task in
                // finish().
                if (pending > 0) {
                    return;
                }
            }
            // Called outside the lock, so execute never runs while LOCK is held.
            submit();
        }

        private void submit() {
            // kit.fabric is set only by injectParameters, so start must come after injection.
            kit.fabric.getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        report();
                    } finally {
                        // Runs in finally, so dependents are released even when the callback or
                        // the kit throws.
                        finish();
                    }
                }
            });
        }

        private void report() {
            final Object result;
            try {
                // Only Exception is caught; an Error skips the callback but still reaches finish.
                result = kit.doInBackground();
            } catch (Exception exception) {
                Fabric.getLogger().e("Fabric", "Failed to initialize " + kit.getIdentifier(),
                        exception);
                kit.initializationCallback.failure(exception);
                return;
            }
            // Outside the try, so an exception thrown by success is not reported again as a
            // failure.
            kit.initializationCallback.success(result);
        }

        private void finish() {
            // Tasks are collected under the lock and submitted after it is released.
            final List<InitializationTask> ready = new ArrayList<>();
            synchronized (LOCK) {
                done = true;
                for (InitializationTask dependent : dependents) {
                    // A dependent that is not yet started is left alone; its pending count is
                    // already 0, so its start() submits it.
                    if (--dependent.pending == 0 && dependent.started) {
                        ready.add(dependent);
                    }
                }
                // After done is set, addDependency no longer adds here, so the cleared list stays
                // empty.
                dependents.clear();
            }
            for (InitializationTask task : ready) {
                task.submit();
            }
        }
    }
}
