package io.fabric.sdk.android.services.concurrency;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The executor Fabric runs the kit-file search and the kits' work on.
 */
public class FabricThreadPoolExecutor extends ThreadPoolExecutor {

    FabricThreadPoolExecutor(int poolSize, ThreadFactory threadFactory) {
        // Core and maximum sizes are equal; with an unbounded queue, extra tasks wait in the queue
        // instead of starting threads.
        super(poolSize, poolSize, 1, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>(),
                threadFactory);
    }

    /**
     * One thread more than there are processors, in threads named "Fabric #n". The queue has no
     * bound, and idle threads end after a second, so an unused pool keeps no thread alive.
     */
    public static FabricThreadPoolExecutor create() {
        // Starts at 1, so the first thread is "Fabric #1". With 4 processors, the pool has 5
        // threads.
        final AtomicInteger count = new AtomicInteger(1);
        final FabricThreadPoolExecutor executor = new FabricThreadPoolExecutor(
                Runtime.getRuntime().availableProcessors() + 1,
                new ThreadFactory() {
                    @Override
                    public Thread newThread(Runnable runnable) {
                        return new Thread(runnable, "Fabric #" + count.getAndIncrement());
                    }
                });
        // Without this, the one-second keep-alive would not apply to core threads, and they would
        // never end.
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
