/*
 * Base FrameLayout for video ad UI elements. As views are added or removed, it records the
 * Updatable and EventDispatchable views found in each added or removed subtree. update fans state
 * and progress out to the recorded Updatable views and then to the subclass. Click and impression
 * events climb parentElementViewGroup links, and the group with no parent hands them to its
 * EventCallback. Subclasses supply internalUpdate and initToReuse, and Factory creates concrete
 * instances.
 */
package com.naver.gfpsdk.video

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout

import androidx.annotation.Keep

import com.naver.gfpsdk.video.internal.player.VideoProgressUpdate
import com.naver.gfpsdk.video.internal.vast.VastResult

@Keep
abstract class UiElementViewGroup @JvmOverloads constructor(
    context: Context,
    set: AttributeSet? = null,
    defStyle: Int = 0
) : FrameLayout(context, set, defStyle), UiElementView<VastResult> {

    interface EventCallback {
        fun onClickEvent(event: EventProvider)
        fun onImpressionEvent(event: ImpressionEventProvider)
    }

    /**
     * Updatable views found anywhere in added subtrees, including those inside plain ViewGroups
     * between this group and them.
     */
    internal val updatableViews: MutableSet<Updatable> = mutableSetOf()

    /**
     * Holds only the highest EventDispatchable view on each branch, because the scan stops there;
     * each one's parent link points back at this group.
     */
    private val eventDispatchableViews: MutableSet<EventDispatchable> = mutableSetOf()

    override var parentElementViewGroup: UiElementViewGroup? = null

    var rootEventProvider: VastResult? = null

    protected var currState: VideoAdState = VideoAdState.IDLE

    var eventCallback: EventCallback? = null

    /**
     * The other ViewGroup addView overloads funnel into this one, so every child is scanned once
     * when it is added. Views added to a descendant later are not picked up.
     */
    override fun addView(child: View?, index: Int, params: ViewGroup.LayoutParams?) {
        super.addView(child, index, params)
        findUpdatableOrEventDispatchableView(
            view = child,
            updatableBlock = updatableViews::add,
            eventDispatchableBlock = {
                it.parentElementViewGroup = this@UiElementViewGroup
                eventDispatchableViews.add(it)
            }
        )
    }

    // Walks the view tree; does not descend below an EventDispatchable view.
    internal fun findUpdatableOrEventDispatchableView(
        view: View?,
        updatableBlock: (Updatable) -> Unit,
        eventDispatchableBlock: (EventDispatchable) -> Unit,
    ) {
        // A view that is both Updatable and EventDispatchable is registered in both roles, and its
        // own children are not scanned.
        if (view is Updatable) {
            updatableBlock(view)
        }

        if (view is EventDispatchable) {
            eventDispatchableBlock(view)
        } else if (view is ViewGroup) {
            val childCount = view.childCount
            for (i in 0 until childCount) {
                findUpdatableOrEventDispatchableView(
                    view = view.getChildAt(i),
                    updatableBlock = updatableBlock,
                    eventDispatchableBlock = eventDispatchableBlock
                )
            }
        }
    }

    /**
     * Clearing the parent links means former children can no longer forward events through this
     * group.
     */
    override fun removeAllViews() {
        super.removeAllViews()
        updatableViews.clear()
        eventDispatchableViews.forEach {
            it.parentElementViewGroup = null
        }
        eventDispatchableViews.clear()
    }

    /**
     * Walks the removed subtree the same way addView did, so the same entries are found and
     * dropped.
     */
    override fun removeView(view: View?) {
        super.removeView(view)
        findUpdatableOrEventDispatchableView(
            view = view,
            updatableBlock = updatableViews::remove,
            eventDispatchableBlock = { eventDispatchableView ->
                eventDispatchableView.parentElementViewGroup = null
                eventDispatchableViews.remove(eventDispatchableView)
            }
        )
    }

    /**
     * Only a group without a parent reaches eventCallback. If that root group has no callback, the
     * event is dropped.
     */
    override fun dispatchImpressionEvent(eventProvider: ImpressionEventProvider) {
        parentElementViewGroup?.dispatchImpressionEvent(eventProvider)
            ?: eventCallback?.onImpressionEvent(eventProvider)
    }

    override fun dispatchClickEvent(eventProvider: EventProvider) {
        parentElementViewGroup?.dispatchClickEvent(eventProvider)
            ?: eventCallback?.onClickEvent(eventProvider)
    }

    override fun update(state: VideoAdState, adProgress: VideoProgressUpdate) {
        // While detached, the update is skipped rather than queued, so the next update after
        // attaching must carry the current state.
        if (isAttachedToWindow) {
            updatableViews.forEach {
                it.update(state, adProgress)
            }
            // Runs after every recorded child view has been updated.
            internalUpdate(state, adProgress)
        }
    }

    abstract fun internalUpdate(state: VideoAdState, adProgress: VideoProgressUpdate)

    /**
     * Stores the result for later use and passes nothing on to child views.
     */
    override fun initialize(eventProvider: VastResult) {
        rootEventProvider = eventProvider
    }

    abstract fun initToReuse(isReuse: Boolean)

    @Keep
    interface Factory {
        fun create(context: Context): UiElementViewGroup
    }
}
