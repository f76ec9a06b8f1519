/*
 * Tracks how long a view stays visible enough and calls fire whenever the accumulated visible time
 * reaches configured thresholds. One constructor judges visibility by intersecting ratio, the
 * other by intersecting pixels, and the unused criterion holds a sentinel. Each internalCheck adds
 * the uptime elapsed since the previous visible check, removes the thresholds met and fires; the
 * observer is invalidated once no thresholds remain, and reset restarts the count from zero.
 */
package app.diagnostics

import android.os.SystemClock
import app.visibility.Callback
import app.visibility.DefaultViewObserverEntry
import app.visibility.FulfilledCallback
import app.visibility.ObserverBase

/**
 * 视图可见性观察者
 */
class VisibilityObserver : ObserverBase<DefaultViewObserverEntry> {

    // region Private Parameters

    private val minVisiblePixels: Int

    private val minVisibleRatio: Double

    /**
     * 累计可见时长集合 (毫秒) (去重)
     */
    private val visibilityTimeMillisSet: MutableSet<Long>

    /**
     * 已执行的观察者上下文
     */
    override var oldObserverEntry: DefaultViewObserverEntry

    /**
     * 是否可见
     */
    private var wasVisible: Boolean

    /**
     * 累计可见时长 (毫秒)
     */
    private var accumulatedVisibleMillis: Long

    // endregion

    // region 创建

    /**
     * 构造函数
     *
     * @param minVisibleRatio 最小可见比例
     * @param visibilityTimeMillisSet 可见时间集合
     * @param observerContextCallback 观察者上下文回调
     */
    constructor(minVisibleRatio: Double,
                visibilityTimeMillisSet: Set<Long>,
                observerContextCallback: Callback<DefaultViewObserverEntry>) : super(observerContextCallback) {
        this.wasVisible = false
        this.accumulatedVisibleMillis = 0L
        this.oldObserverEntry = DefaultViewObserverEntry.EMPTY
        // Int.MIN_VALUE marks pixel mode as off; internalCheck tests for this sentinel to choose
        // the ratio comparison.
        this.minVisiblePixels = Int.MIN_VALUE
        this.minVisibleRatio = minVisibleRatio
        this.visibilityTimeMillisSet = filterNonNegativeTimes(visibilityTimeMillisSet)
    }

    /**
     * 构造函数
     *
     * @param minVisiblePixels 最小可见像素数
     * @param visibilityTimeMillisSet 可见时间集合
     * @param observerContextCallback 观察者上下文回调
     */
    constructor(minVisiblePixels: Int,
                visibilityTimeMillisSet: Set<Long>,
                observerContextCallback: Callback<DefaultViewObserverEntry>) : super(observerContextCallback) {
        this.wasVisible = false
        this.accumulatedVisibleMillis = 0L
        this.oldObserverEntry = DefaultViewObserverEntry.EMPTY
        this.minVisibleRatio = Double.MIN_VALUE
        this.minVisiblePixels = minVisiblePixels
        this.visibilityTimeMillisSet = filterNonNegativeTimes(visibilityTimeMillisSet)
    }


    /**
     * 过滤非负时间
     *
     * @param timeMillisSet 时间集合
     * @return 非负时间集合
     */
    private fun filterNonNegativeTimes(timeMillisSet: Set<Long>): MutableSet<Long> {
        // Negative thresholds are dropped and duplicates collapse, e.g. {-5, 0, 1000} keeps {0,
        // 1000}.
        val times = mutableListOf<Long>()
        for (timeMillis in timeMillisSet) {
            if (timeMillis < 0L) {
                continue
            }
            times.add(timeMillis)
        }
        return times.toMutableSet()
    }
    // endregion

    /**
     * 内部检查
     *
     * @param observerEntry 观察者上下文
     */
    override fun internalCheck(observerEntry: DefaultViewObserverEntry) {
        // 当前时间 (毫秒)
        val currentTimeMillis = SystemClock.uptimeMillis()
        // 看到足够大小的即为可见
        val isVisible = if (minVisiblePixels == Int.MIN_VALUE) {
            observerEntry.intersectingRatio >= minVisibleRatio
        } else {
            observerEntry.intersectingPx >= minVisiblePixels
        }
        // 可见性变化
        if (!(wasVisible || (0L in visibilityTimeMillisSet)) || !isVisible) {
            // 不可见, 重置状态, 重新统计可见时长
            accumulatedVisibleMillis = 0L
            previousTimeMillis = Long.MIN_VALUE
        } else {
            // The first visible check after a reset only records its time; e.g. checks at 100 and
            // 600 ms then add 500 to the total.
            if (previousTimeMillis != Long.MIN_VALUE) {
                accumulatedVisibleMillis += (currentTimeMillis - previousTimeMillis)
            }
            val accumulatedMillis = accumulatedVisibleMillis
            // All thresholds met fire together, e.g. total 1200 with {500, 1000, 2000} fires once,
            // removes 500 and 1000, and passes both to onFulfilled when the callback is a
            // FulfilledCallback.
            val firedVisibilityTimes = visibilityTimeMillisSet.filter { requiredMillis ->
                accumulatedMillis >= requiredMillis
            }.toSet()
            if (firedVisibilityTimes.isNotEmpty()) {
                visibilityTimeMillisSet.removeAll(firedVisibilityTimes)
                fire(observerEntry)
                (observerContextCallback as? FulfilledCallback<DefaultViewObserverEntry>)?.onFulfilled(firedVisibilityTimes)
            }
            previousTimeMillis = currentTimeMillis
        }
        wasVisible = isVisible
    }

    override fun isInvalidated(): Boolean {
        return visibilityTimeMillisSet.isEmpty()
    }

    override fun reset(force: Boolean) {
        super.reset(force)
        oldObserverEntry = DefaultViewObserverEntry.EMPTY
        accumulatedVisibleMillis = 0L
        previousTimeMillis = Long.MIN_VALUE
        wasVisible = false
    }
}
