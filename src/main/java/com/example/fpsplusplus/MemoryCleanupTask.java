package com.example.fpsplusplus;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Memory cleanup on one daemon thread, every memory.cleanup.interval seconds while memory.cleanup.enabled.
 */
public final class MemoryCleanupTask {
    private static final ScheduledExecutorService EXECUTOR = Executors.newSingleThreadScheduledExecutor(runnable -> {
        Thread thread = new Thread(runnable, "OptiMix memory cleanup");
        thread.setDaemon(true);
        return thread;
    });
    private static ScheduledFuture<?> task;

    private MemoryCleanupTask() {
    }

    public static void start() {
        // The fallback of 300 matches the config screen's default.
        updateInterval(ConfigManager.getInstance().getInt("memory.cleanup.interval", 300));
    }

    /**
     * Runs the periodic cleanup every given seconds from now on, in place of the one running.
     */
    public static synchronized void updateInterval(int seconds) {
        if (task != null) {
            task.cancel(false);
        }
        task = EXECUTOR.scheduleAtFixedRate(() -> {
            if (ConfigManager.getInstance().getBoolean("memory.cleanup.enabled", true)) {
                cleanupNow();
            }
        }, seconds, seconds, TimeUnit.SECONDS);
    }

    /**
     * Asks the JVM for a collection and logs the heap in use before and after.
     */
    public static void cleanupNow() {
        Runtime runtime = Runtime.getRuntime();
        long before = runtime.totalMemory() - runtime.freeMemory();
        System.gc();
        long after = runtime.totalMemory() - runtime.freeMemory();
        FpsPlusPlus.LOGGER.info("Memory cleanup: {} MB in use before, {} MB after", before >> 20, after >> 20);
    }
}
