package app.media;

import com.google.common.util.concurrent.ListeningScheduledExecutorService;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Thin forwards to the executor's scheduling methods. Delays and periods are read in the given
 * timeUnit.
 */
public final class ScheduledExecutors {

    public static ScheduledFuture scheduleRunnable(ListeningScheduledExecutorService executor, Runnable runnable, long delay, TimeUnit timeUnit) {
        return executor.schedule(runnable, delay, timeUnit);
    }

    public static ScheduledFuture scheduleCallable(ListeningScheduledExecutorService executor, Callable callable, long delay, TimeUnit timeUnit) {
        return executor.schedule(callable, delay, timeUnit);
    }

    public static ScheduledFuture scheduleAtFixedRate(ListeningScheduledExecutorService executor, Runnable runnable, long initialDelay, long period, TimeUnit timeUnit) {
        // The fixed-rate and fixed-delay variants differ only in which method receives the same
        // arguments, and nothing is validated here.
        return executor.scheduleAtFixedRate(runnable, initialDelay, period, timeUnit);
    }

    public static ScheduledFuture scheduleWithFixedDelay(ListeningScheduledExecutorService executor, Runnable runnable, long initialDelay, long delay, TimeUnit timeUnit) {
        return executor.scheduleWithFixedDelay(runnable, initialDelay, delay, timeUnit);
    }

}
