/*
 * SafeRecyclerView is a RecyclerView whose two focus entry points catch IllegalArgumentException
 * from the base class. A failed focus move then becomes a no-op instead of a crash.
 */
package com.quavalio.podbbang.module.ui

import android.content.Context
import android.graphics.Rect
import android.util.AttributeSet
import android.view.View
import androidx.recyclerview.widget.RecyclerView

class SafeRecyclerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : RecyclerView(context, attrs, defStyleAttr) {
    /**
     * If the base class throws IllegalArgumentException, the method reports that no descendant
     * took focus.
     */
    override fun onRequestFocusInDescendants(direction: Int, previouslyFocusedRect: Rect?): Boolean {
        return try {
            super.onRequestFocusInDescendants(direction, previouslyFocusedRect)
        } catch (e: IllegalArgumentException) {
            false
        }
    }

    /**
     * The exception is swallowed, so the child may simply not receive focus.
     */
    override fun requestChildFocus(child: View?, focused: View?) {
        try {
            super.requestChildFocus(child, focused)
        } catch (e: IllegalArgumentException) {
            // focus request failed; ignore
        }
    }
}
