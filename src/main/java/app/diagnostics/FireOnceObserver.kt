/*
 * Calls fire on the first entry whose view is attached, then sets the inherited fired flag, which
 * isInvalidated reports, so the observer is done after one firing; reset also returns the stored
 * last entry to EMPTY.
 */
package app.diagnostics

import app.visibility.Callback
import app.visibility.DefaultViewObserverEntry
import app.visibility.ObserverBase

/**
 * 一次性的可见性观察者
 */
class FireOnceObserver(observerContextCallback: Callback<DefaultViewObserverEntry>) : ObserverBase<DefaultViewObserverEntry>(observerContextCallback) {

    // region Fields

    /**
     * 最近一次的上下文
     */
    override var oldObserverEntry: DefaultViewObserverEntry = DefaultViewObserverEntry.EMPTY

    // endregion

    /**
     * 内部检查
     *
     * @param observerEntry 观察者上下文
     */
    override fun internalCheck(observerEntry: DefaultViewObserverEntry) {
        // Detached entries do nothing and leave the flag unchanged.
        if (observerEntry.attached) {
            // 附加 & 触发
            fire(observerEntry)
            // 更新
            this.fired.set(true)
        }
    }

    override fun isInvalidated(): Boolean {
        return fired.get()
    }

    override fun reset(force: Boolean) {
        super.reset(force)
        oldObserverEntry = DefaultViewObserverEntry.EMPTY
    }

}
