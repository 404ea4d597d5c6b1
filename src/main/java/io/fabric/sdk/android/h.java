package io.fabric.sdk.android;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import unnamed.IdManager;

/**
 * A kit: one library that c starts. c injects it with a(...), which gives it a FabricContext over
 * the context namespaced by its identifier gs(), makes its task dPe depend on other kits' tasks,
 * then calls initialize(). Its work qp() then runs on the fabric's executor once every task it
 * depends on is done, and the result or the exception goes to the callback.
 */
public abstract class h implements Comparable<h> {

    final a dPe = new a(this);
    final io.fabric.sdk.android.services.concurrency.DependsOn dPf =
            getClass().getAnnotation(io.fabric.sdk.android.services.concurrency.DependsOn.class);

    private c dPg;
    private InitializationCallback<Object> dPd;
    private Context context;
    private IdManager atr;

    /**
     * The preferences files of the kit are prefixed with its identifier, and its directories are
     * ".Fabric/<identifier>" under the context's own.
     */
    @SuppressWarnings("unchecked")
    void a(Context context, c fabric, InitializationCallback<?> callback, IdManager idManager) {
        this.dPg = fabric;
        this.context = new FabricContext(context, gs(), ".Fabric" + File.separator + gs());
        this.dPd = (InitializationCallback<Object>) callback;
        this.atr = idManager;
    }

    final void initialize() {
        dPe.start();
    }

    /**
     * The namespaced context given by a(...); null before that.
     */
    public Context getContext() {
        return context;
    }

    /**
     * The kit's work. It returns the result given to the callback; what it throws goes to the
     * callback as the failure.
     */
    protected abstract Object qp() throws Exception;

    public abstract String gs();

    public abstract String getVersion();

    /**
     * A kit comes after a kit its annotation names, and kits with no annotation come before those
     * with one. Kits unrelated either way and alike in having an annotation are equal.
     */
    @Override
    public int compareTo(h other) {
        if (b(other)) {
            return 1;
        }
        if (other.b(this)) {
            return -1;
        }
        if ((dPf == null) == (other.dPf == null)) {
            return 0;
        }
        return dPf == null ? -1 : 1;
    }

    /**
     * Whether the annotation names the other kit's class, a superclass or an interface of it.
     */
    private boolean b(h other) {
        if (dPf != null) {
            for (Class<?> dependency : dPf.value()) {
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
    static final class a {
        private static final Object LOCK = new Object();

        private final h kit;
        private final List<a> dependents = new ArrayList<>();
        private int pending;
        private boolean started;
        private boolean done;

        a(h kit) {
            this.kit = kit;
        }

        /**
         * Makes this task wait for the given one. A dependency already done, or already added,
         * adds nothing.
         */
        void a(a dependency) {
            synchronized (LOCK) {
                if (started) {
                    throw new IllegalStateException(
                            "Dependencies must be added before the kit is initialized.");
                }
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
                if (pending > 0) {
                    return;
                }
            }
            submit();
        }

        private void submit() {
            kit.dPg.aoe().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        report();
                    } finally {
                        finish();
                    }
                }
            });
        }

        private void report() {
            final Object result;
            try {
                result = kit.qp();
            } catch (Exception exception) {
                c.aof().e("Fabric", "Failed to initialize " + kit.gs(), exception);
                kit.dPd.failure(exception);
                return;
            }
            kit.dPd.success(result);
        }

        private void finish() {
            final List<a> ready = new ArrayList<>();
            synchronized (LOCK) {
                done = true;
                for (a dependent : dependents) {
                    if (--dependent.pending == 0 && dependent.started) {
                        ready.add(dependent);
                    }
                }
                dependents.clear();
            }
            for (a task : ready) {
                task.submit();
            }
        }
    }
}
