/*
 * Finds UI element views under a registered view tree, pushes ad state and progress to them, and
 * links nested view-group managers to this manager's view as their parent. Events climb through
 * parent managers and reach block only where a manager has no parent. registerView and bindView
 * use the same traversal, so bindView undoes exactly what registerView added for that tree.
 * detachAll drops every listener and unlinks the nested managers.
 */
package com.naver.ads.internal.video

import android.view.View
import android.view.ViewGroup
import ads.video.VideoProgressUpdate as AdProgress
import ads.video.AdState
import ui.UiElementView
import ui.UiElementViewGroupHolder
import ui.UiElementViewListener
import ui.UiElementViewManagerNode
import ui.UiEvent

internal class UiElementViewManager(
    private val uiElementView: UiElementView<*>,
    private val block: (UiEvent) -> Unit,
) : ChildUiElement() {
    /**
     * Sets keep a view registered twice from receiving duplicate updates.
     */
    private val childViews = mutableSetOf<UiElementViewListener>()
    private val childViewManagers = mutableSetOf<UiElementViewManagerNode>()

    override var parentUiElementViewGroup: UiElementView<*>? = null

    /**
     * dispatchEvent returns Unit, so block runs only when there is no parent group or that group
     * has no manager.
     */
    override fun dispatchEvent(eventProvider: UiEvent) {
        parentUiElementViewGroup?.uiElementViewManager?.dispatchEvent(eventProvider)
            ?: block(eventProvider)
    }

    /**
     * Only direct listeners are updated here; nested managers are not called.
     */
    fun update2(state: AdState, adProgress: AdProgress, force: Boolean) {
        childViews.forEach { it.update(state, adProgress, force) }
    }

    fun registerView(view: View?) {
        traverse(
            view,
            onChild = childViews::add,
        ) { child ->
            child.parentUiElementViewGroup = uiElementView
            childViewManagers.add(child)
        }
    }

    fun bindView(view: View?) {
        traverse(view, childViews::remove) { child ->
            child.parentUiElementViewGroup = null
            childViewManagers.remove(child)
        }
    }

    fun detachAll() {
        childViews.clear()
        // Once unlinked, nested managers send their events to their own block instead of climbing
        // to this one.
        childViewManagers.forEach { it.parentUiElementViewGroup = null }
    }

    // Walks the view tree; nested UI element view groups are handed over as a whole instead of descended into.
    fun traverse(
        view: View?,
        onChild: (UiElementViewListener) -> Unit,
        onManager: (UiElementViewManagerNode) -> Unit,
    ) {
        // A view that is both a listener and a holder is reported as a listener and then handed
        // over. Example: group A holding listener B and holder C (with child D) gives onChild(B)
        // and onManager for C, and D is left untouched.
        if (view is UiElementViewListener) {
            onChild(view)
        }
        if (view is UiElementViewGroupHolder) {
            onManager(view.uiElementViewManager)
            return
        }
        if (view is ViewGroup) {
            for (i in 0 until view.childCount) {
                traverse(view.getChildAt(i), onChild, onManager)
            }
        }
    }
}
