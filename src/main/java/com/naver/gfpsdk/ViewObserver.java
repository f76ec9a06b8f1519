/*
 * Tracks how much of each registered View is visible on screen and passes each visibility snapshot
 * to per-view ObserverContext rules that decide when to notify a listener. observe() stores a
 * view's contexts in a weak map, adds one pre-draw listener to the topmost view's
 * ViewTreeObserver, and posts ObserverTask to the main thread. Each pre-draw and each pass that
 * still tracks views reposts the task after 100 ms, and isScheduled keeps at most one post
 * pending. Each pass builds an ObserverEntry per view and runs check on each of its contexts. It
 * then drops contexts that fired and are not repeatable, drops views left with no contexts, and a
 * pass that starts with an empty map removes the listener. Map and listener changes happen under
 * lock.
 */
package com.naver.gfpsdk;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewTreeObserver;

import androidx.annotation.Keep;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.naver.gfpsdk.internal.GfpLogger;
import com.naver.gfpsdk.internal.util.CollectionUtils;
import com.naver.gfpsdk.internal.util.NumberUtils;
import com.naver.gfpsdk.internal.util.ViewUtils;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * View 의 Intersection, Exposure(Show/Hide) 등의 가시성 변화를 관찰한다.
 * <p>
 * {@link ObserverContext} 을 추가하더라도 한 번의 {@link ViewTreeObserver.OnPreDrawListener} 등록으로<br />
 * 추가한 {@link ObserverContext} 들을 최소한의 호출로 처리한다.<br />
 * 등록된 {@link View} 가 UI 에서 사라질 경우 자동으로 추적 목록에서 제거한다.
 *
 */
@Keep
public final class ViewObserver {
    private static final String LOG_TAG = ViewObserver.class.getSimpleName();
    /**
     * Delay used when a pass is requested from a pre-draw or from the end of a previous pass;
     * observe() posts with no delay.
     */
    private static final long INTERVAL_TIME_MILLIS = 100L;
    /**
     * Guards weakTargetViews, the held tree observer and context state, which are shared by the
     * public calls, the pre-draw listener and ObserverTask.
     */
    private final Object lock = new Object();

    /**
     * Runs on each pre-draw of the watched tree, and returning true lets the draw go ahead. It
     * only requests a delayed pass, so many redraws collapse into the single pending post.
     */
    @NonNull
    ViewTreeObserver.OnPreDrawListener onPreDrawListener =
            () -> {
                synchronized (lock) {
                    scheduleViewObserver(true);
                    return true;
                }
            };
    /**
     * Only one tree observer is held at a time, the one set by setViewTreeObserver while the held
     * one was missing or dead.
     */
    @NonNull
    WeakReference<ViewTreeObserver> weakViewTreeObserver = new WeakReference<>(null);
    /**
     * Keys are weak, so a view that is garbage-collected drops out without unobserve. The
     * LinkedHashSet values keep contexts in the order given to observe, and each pass checks them
     * in that order.
     */
    @NonNull
    final WeakHashMap<View, Set<ObserverContext>> weakTargetViews = new WeakHashMap<>();
    /**
     * True from the moment a pass is posted until that pass starts running.
     */
    @NonNull
    AtomicBoolean isScheduled = new AtomicBoolean(false);

    /**
     * Passes run on the main thread because they read view geometry.
     */
    @NonNull
    final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * A single runnable instance, so removeCallbacks in disconnect can cancel the pending post.
     */
    @NonNull
    final Runnable observerRunnable = new ObserverTask();

    public ViewObserver() {
    }

    /**
     * Clears every view, detaches the pre-draw listener and removes a pending pass. isScheduled is
     * reset so that a later observe can post again.
     */
    public void disconnect() {
        synchronized (lock) {
            weakTargetViews.clear();
            unsetViewTreeObserver();
            isScheduled.set(false);
            handler.removeCallbacks(observerRunnable);
        }
    }

    @NonNull
    ObserverEntry getObserverEntry(@NonNull View targetView) {
        boolean isAttached = false;
        boolean isIntersecting = false;
        int intersectingPx = 0;
        double intersectingRatio = 0;
        Rect intersectingRect = null;

        if (isAttached(targetView)) {
            isAttached = true;

            int width = targetView.getWidth();
            int height = targetView.getHeight();
            if (width > 0 && height > 0) {
                Rect rect = new Rect();
                boolean isGlobalVisibleRect = targetView.getGlobalVisibleRect(rect);
                if (isGlobalVisibleRect) {
                    intersectingPx = rect.width() * rect.height();
                    intersectingRatio = intersectingPx / (double) (width * height);
                    isIntersecting = intersectingPx > 0;
                    intersectingRect = rect;
                }
            }
        }

        // The max calls keep ratio and px at zero or above.
        return new ObserverEntry(
                intersectingRect, Math.max(0.0, intersectingRatio), Math.max(0, intersectingPx), isIntersecting, isAttached);
    }

    /**
     * 지정한 View에 대해 {@link ObserverContext}을 등록한다.
     *
     * @param targetView      Observe 대상 View
     * @param observeContexts 수행할 {@link ObserverContext}
     */
    public void observe(@NonNull View targetView, @NonNull ObserverContext... observeContexts) {
        // Replaces any earlier set for this view rather than merging with it. Contexts that
        // already fired and are not repeatable are skipped, and each kept context is reset. If
        // none are kept, nothing changes and any earlier registration for the view stays. Passing
        // the same instance twice adds it once.
        synchronized (lock) {
            Set<ObserverContext> observerContexts = new LinkedHashSet<>();
            for (ObserverContext observerContext : observeContexts) {
                if (!observerContext.isFired() || observerContext.isAllowMultiple()) {
                    observerContext.reset();
                    observerContexts.add(observerContext);
                }
            }
            if (CollectionUtils.isNotEmpty(observerContexts)) {
                // If no root view or live tree observer is found, a warning is logged but the view
                // is still stored and the first pass still posted.
                setViewTreeObserver(targetView);
                weakTargetViews.put(targetView, observerContexts);
                // No delay, so the first snapshot is taken on the next main-loop turn instead of
                // after 100 ms.
                scheduleViewObserver(false);
            }
        }
    }

    /**
     * The pre-draw listener stays attached until a pass finds the map empty.
     */
    public void unobserve(@NonNull View targetView) {
        synchronized (lock) {
            weakTargetViews.remove(targetView);
        }
    }

    /**
     * Does nothing while a live observer is held. Otherwise it takes the observer of the topmost
     * view above targetView and adds the shared pre-draw listener to it.
     */
    void setViewTreeObserver(@NonNull View targetView) {
        ViewTreeObserver oldViewTreeObserver = weakViewTreeObserver.get();
        if (oldViewTreeObserver == null || !oldViewTreeObserver.isAlive()) {
            // observe root view
            View topMostView = ViewUtils.getTopmostView(targetView);
            if (topMostView == null) {
                GfpLogger.w(LOG_TAG, "Cannot set ViewObserver due to no available root view");
                return;
            }
            ViewTreeObserver newViewTreeObserver = topMostView.getViewTreeObserver();
            if (newViewTreeObserver.isAlive()) {
                weakViewTreeObserver = new WeakReference<>(newViewTreeObserver);
                newViewTreeObserver.addOnPreDrawListener(onPreDrawListener);
            } else {
                GfpLogger.w(LOG_TAG, "ViewObserver was unable to track views because the root view tree observer was not alive");
            }
        }
    }

    /**
     * Removal is skipped on a dead observer, but the reference is cleared either way so that the
     * next setViewTreeObserver attaches again.
     */
    void unsetViewTreeObserver() {
        ViewTreeObserver viewTreeObserver = weakViewTreeObserver.get();
        if (viewTreeObserver != null && viewTreeObserver.isAlive()) {
            viewTreeObserver.removeOnPreDrawListener(onPreDrawListener);
        }
        weakViewTreeObserver.clear();
    }

    void scheduleViewObserver(boolean delay) {
        // getAndSet checks and claims the flag in one step, so two callers cannot both post.
        boolean hasPending = isScheduled.getAndSet(true);
        if (hasPending) {
            return;
        }
        handler.postDelayed(observerRunnable, delay ? INTERVAL_TIME_MILLIS : 0L);
    }

    /**
     * isShown requires the view and each of its ancestors to be visible, so a hidden parent makes
     * the entry report not attached.
     */
    boolean isAttached(@Nullable View targetView) {
        return targetView != null && targetView.isAttachedToWindow() && targetView.isShown();
    }

    class ObserverTask implements Runnable {
        @Override
        public void run() {
            synchronized (lock) {
                // Cleared first so that the reschedule at the end of this pass can post.
                isScheduled.set(false);
                if (CollectionUtils.isEmpty(weakTargetViews)) {
                    unsetViewTreeObserver();
                } else {
                    for (Iterator<Map.Entry<View, Set<ObserverContext>>> iterator = weakTargetViews.entrySet().iterator();
                         iterator.hasNext(); ) {
                        Map.Entry<View, Set<ObserverContext>> next = iterator.next();
                        View targetView = next.getKey();
                        Set<ObserverContext> observerContexts = next.getValue();
                        ObserverEntry newObserverEntry = getObserverEntry(targetView);
                        for (Iterator<ObserverContext> contextIterator = observerContexts.iterator(); contextIterator.hasNext(); ) {
                            ObserverContext context = contextIterator.next();
                            // A non-repeatable context that fired in an earlier pass is removed
                            // here rather than checked again. One that fires during this check
                            // stays until the next pass.
                            if (context.isFired() && !context.isAllowMultiple()) {
                                contextIterator.remove();
                            } else {
                                context.check(newObserverEntry);
                            }
                        }
                        // A view with no contexts left is removed, so passes stop once every
                        // context is done.
                        if (CollectionUtils.isEmpty(observerContexts)) {
                            iterator.remove();
                        }
                    }
                    // Passes keep running every 100 ms while any view is tracked, whether or not
                    // the tree redraws.
                    if (CollectionUtils.isNotEmpty(weakTargetViews)) {
                        scheduleViewObserver(true);
                    }
                }
            }
        }
    }

    /**
     * {@link ObserverContext} 의 수행으로 발생한 이벤트를 전달받는다.
     */
    @Keep
    public interface ObserverContextListener {
        /**
         * oldObserverEntry is the entry from the previous check. On the first check after reset,
         * it is the zero, not-attached entry.
         */
        void onFulfilled(@NonNull ObserverEntry oldObserverEntry, @NonNull ObserverEntry newObserverEntry);
    }

    /**
     * Immutable snapshot of one view's visibility in one pass.
     */
    @Keep
    public static class ObserverEntry {
        private final Rect intersectingRect;
        private final double intersectingRatio;
        private final int intersectingPx;
        private final boolean isIntersecting;
        private final boolean isAttached;

        public ObserverEntry(@Nullable Rect intersectingRect,
                             double intersectingRatio,
                             int intersectingPx,
                             boolean isIntersecting,
                             boolean isAttached) {
            this.intersectingRect = intersectingRect;
            this.intersectingRatio = intersectingRatio;
            this.intersectingPx = intersectingPx;
            this.isIntersecting = isIntersecting;
            this.isAttached = isAttached;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            // Every field takes part, so ExposureChangeObserverContext also sees a moved visible
            // rect whose area is unchanged as a change.
            if (!(o instanceof ObserverEntry)) return false;
            ObserverEntry that = (ObserverEntry) o;
            return intersectingPx == that.intersectingPx &&
                    isIntersecting == that.isIntersecting &&
                    isAttached == that.isAttached &&
                    Objects.equals(intersectingRect, that.intersectingRect) &&
                    NumberUtils.equalsDouble(intersectingRatio, that.intersectingRatio);
        }

        @Override
        public int hashCode() {
            int result = intersectingRect != null ? intersectingRect.hashCode() : 0;
            result = 31 * result + Double.valueOf(intersectingRatio).hashCode();
            result = 31 * result + intersectingPx;
            result = 31 * result + (isIntersecting ? 1 : 0);
            result = 31 * result + (isAttached ? 1 : 0);
            return result;
        }

        @Nullable
        public Rect getIntersectingRect() {
            return intersectingRect;
        }

        public int getIntersectingPx() {
            return intersectingPx;
        }

        public double getIntersectingRatio() {
            return intersectingRatio;
        }

        /**
         * Ratio as a percentage; for example, 0.5 becomes 50.0.
         */
        public double getIntersectingRatioBy100P() {
            return intersectingRatio * 100.0;
        }

        public boolean isIntersecting() {
            return isIntersecting;
        }

        public boolean isAttached() {
            return isAttached;
        }
    }

    /**
     * {@link View} 가 화면에 보일경우 등록한 {@link ObserverContextListener} 가 호출된다.
     */
    public static final class VisibleObserverContext extends ObserverContext {
        /**
         * 가시성 통보받기 관심 등록
         *
         * @param listener 이벤트 리스너
         */
        public VisibleObserverContext(@NonNull ObserverContextListener listener) {
            // Not repeatable. It fires on the first pass that finds the view attached and shown,
            // whatever its visible area, and is then dropped.
            super(false, listener);
        }

        @Override
        protected void doCheck(@NonNull ObserverEntry newObserverEntry) {
            if (newObserverEntry.isAttached()) {
                fire(newObserverEntry);
            }
        }
    }

    /**
     * 최초 등록 시 호출됨과 더불어 이후 {@link View} 의 노출(Show/Hide) 상태가 변경 될 때
     * 등록한 {@link ObserverContextListener} 가 호출된다.
     */
    @Keep
    public static final class ExposureChangeObserverContext extends ObserverContext {
        /**
         * 노출(Show/Hide) 상태가 바뀔 때마다 통보받기 관심 등록
         *
         * @param listener 이벤트 리스너
         */
        public ExposureChangeObserverContext(@NonNull ObserverContextListener listener) {
            // Repeatable. The first check compares against the zero entry set by reset, so it
            // fires on the first pass unless the view is detached or hidden then.
            super(true, listener);
        }

        @Override
        protected void doCheck(@NonNull ObserverEntry newObserverEntry) {
            // Fires on any field change, so scrolling that moves or resizes the visible rect
            // notifies as well as a show or hide.
            if (!newObserverEntry.equals(oldObserverEntry)) {
                fire(newObserverEntry);
            }
        }
    }

    /**
     * {@link View} 의 Intersection 상태에 따라 등록한 {@link ObserverContextListener} 가 호출된다.
     * <p>
     * 최초 등록 시 요구사항을 만족하지 않을 경우 {@link ObserverContextListener} 가 호출되지 않다가<br />
     * 이후 요구사항을 만족할 경우 단 한번 {@link ObserverContextListener} 가 호출된다.
     */
    public static final class ThresholdObserverContext extends ObserverContext {
        private final double intersectingRatioThreshold;
        private final int intersectingPxThreshold;
        private final long minDurationMillis;
        /**
         * Length of the current unbroken run of passes that meet the threshold, in uptime
         * milliseconds.
         */
        long accumulatedMillis;
        /**
         * Whether the previous check met the threshold.
         */
        boolean wasIntersecting;

        /**
         * 지정한 intersectingRatioThreshold 상태로 minDurationMillis 이상 유지될 경우에만 통보받기 관심 등록
         *
         * @param intersectingRatioThreshold intersecting ratio threshold [0.f, 1.f]
         * @param minDurationMillis          minimum duration millis
         * @param listener                   이벤트 리스너
         */
        public ThresholdObserverContext(double intersectingRatioThreshold, long minDurationMillis, @NonNull ObserverContextListener listener) {
            super(false, listener);
            this.intersectingRatioThreshold = intersectingRatioThreshold;
            this.intersectingPxThreshold = Integer.MIN_VALUE;
            this.minDurationMillis = minDurationMillis;
            this.accumulatedMillis = 0;
            this.wasIntersecting = false;
        }

        /**
         * 지정한 intersectingPxThreshold 상태로 minDurationMillis 이상 유지될 경우에만 통보받기 관심 등록
         *
         * @param intersectingPxThreshold intersecting px threshold
         * @param minDurationMillis       minimum duration millis
         * @param listener                이벤트 리스너
         */
        public ThresholdObserverContext(int intersectingPxThreshold, long minDurationMillis, @NonNull ObserverContextListener listener) {
            super(false, listener);
            this.intersectingRatioThreshold = Double.MIN_VALUE;
            this.intersectingPxThreshold = intersectingPxThreshold;
            this.minDurationMillis = minDurationMillis;
        }

        @Override
        protected void doCheck(@NonNull ObserverEntry newObserverEntry) {
            long currentTime = SystemClock.uptimeMillis();

            // The ratio constructor sets intersectingPxThreshold to Integer.MIN_VALUE, and that
            // marker picks ratio mode here. Otherwise the pixel count is compared.
            boolean isIntersectionSatisfied = intersectingPxThreshold == Integer.MIN_VALUE ? newObserverEntry.getIntersectingRatio() >= intersectingRatioThreshold :
                    newObserverEntry.getIntersectingPx() >= intersectingPxThreshold;

            // Wait fulfilled if minDurationMillis nonzero
            if ((wasIntersecting || minDurationMillis == 0) && isIntersectionSatisfied) {
                // Time is added only when the previous check also met the threshold, or when no
                // duration is needed. After reset, previousTimeMillis is Long.MIN_VALUE, so
                // nothing is added on the first check. Example: with minDurationMillis 1000 and
                // 100 ms passes, the first satisfying pass adds 0 and each later pass adds about
                // 100, so the listener fires on about the eleventh pass in a row.
                if (previousTimeMillis != Long.MIN_VALUE) {
                    accumulatedMillis += (currentTime - previousTimeMillis);
                }
                if (accumulatedMillis >= minDurationMillis) {
                    fire(newObserverEntry);
                }
            } else {
                // Any pass below the threshold restarts the run, so the duration must be unbroken.
                accumulatedMillis = 0;
            }
            // Updated on every check, satisfied or not.
            previousTimeMillis = currentTime;
            wasIntersecting = isIntersectionSatisfied;
        }

        @Override
        protected void reset() {
            // Clears the run along with the base timestamp and old entry; isFired is left
            // unchanged.
            super.reset();
            accumulatedMillis = 0;
            wasIntersecting = false;
        }
    }

    /**
     * @see ViewObserver.ObserverContextListener
     * @see ViewObserver.ObserverEntry
     */
    @Keep
    public static abstract class ObserverContext {
        @NonNull
        protected final ObserverContextListener observerContextListener;
        /**
         * When false, the context is dropped after its first fire. When true, it stays and may
         * fire on any later pass.
         */
        protected final boolean allowMultiple;
        /**
         * Set by fire and not cleared by reset, so observe skips a non-repeatable context passed
         * again after it fired.
         */
        protected boolean isFired;

        protected long previousTimeMillis;
        /**
         * Entry from the previous check, given to the listener as the old entry.
         */
        protected ObserverEntry oldObserverEntry;

        protected ObserverContext(boolean allowMultiple,
                                  @NonNull ObserverContextListener observerContextListener) {
            this.allowMultiple = allowMultiple;
            this.observerContextListener = observerContextListener;
            this.isFired = false;

            previousTimeMillis = Long.MIN_VALUE;
            oldObserverEntry = new ObserverEntry(null, 0.0, 0, false, false);
        }

        protected abstract void doCheck(@NonNull ObserverEntry newObserverEntry);

        public boolean isFired() {
            return isFired;
        }

        public boolean isAllowMultiple() {
            return allowMultiple;
        }

        protected void reset() {
            previousTimeMillis = Long.MIN_VALUE;
            oldObserverEntry = new ObserverEntry(null, 0.0, 0, false, false);
        }

        /**
         * doCheck runs before oldObserverEntry is replaced, so comparisons and fire still see the
         * previous entry.
         */
        private void check(@NonNull ObserverEntry newObserverEntry) {
            doCheck(newObserverEntry);
            oldObserverEntry = newObserverEntry;
        }

        /**
         * isFired is set before the listener runs.
         */
        protected void fire(@NonNull ObserverEntry newObserverEntry) {
            isFired = true;
            observerContextListener.onFulfilled(oldObserverEntry, newObserverEntry);
        }
    }
}
