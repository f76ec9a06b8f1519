package app.media;

import com.naver.ads.internal.video.qs;

import java.util.concurrent.Callable;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

/**
 * Thin forwards to the numbered scheduling methods of qs. Delays and periods are read in the given
 * timeUnit.
 */
public final class ScheduledExecutors {

    public static ScheduledFuture scheduleRunnable(qs executor, Runnable runnable, long delay, TimeUnit timeUnit) {
        return executor.schedule_3(runnable, delay, timeUnit);
    }

    public static ScheduledFuture scheduleCallable(qs executor, Callable callable, long delay, TimeUnit timeUnit) {
        return executor.schedule_2(callable, delay, timeUnit);
    }

    public static ScheduledFuture scheduleAtFixedRate(qs executor, Runnable runnable, long initialDelay, long period, TimeUnit timeUnit) {
        // The fixed-rate and fixed-delay variants differ only in which qs method receives the same
        // arguments, and nothing is validated here.
        return executor.scheduleAtFixedRate_2(runnable, initialDelay, period, timeUnit);
    }

    public static ScheduledFuture scheduleWithFixedDelay(qs executor, Runnable runnable, long initialDelay, long delay, TimeUnit timeUnit) {
        return executor.scheduleWithFixedDelay_2(runnable, initialDelay, delay, timeUnit);
    }

}
