/*
 * Keeps a reference to a parent UiElementView and forwards events to that parent's
 * uiElementViewManager. When no parent is attached, or the parent has no manager, the event is
 * dropped without error.
 */
package com.naver.ads.internal.video

import ui.UiElementView
import ui.UiElementViewManagerNode
import ui.UiEvent

open class ChildUiElement : UiElementViewManagerNode {
    private var parentGroup: UiElementView<*>? = null

    override var parentUiElementViewGroup: UiElementView<*>?
        get() = parentGroup
        set(value) {
            parentGroup = value
        }

    open fun dispatchEvent(eventProvider: UiEvent) {
        parentUiElementViewGroup?.uiElementViewManager?.dispatchEvent(eventProvider)
    }

}
