/*
 * Builds ViewObservers for a RecyclerView or a GridLayout that report which child items currently
 * intersect the visible area. Each extension passes one of this object's entry builders to
 * createObserver. When sampled, that builder receives the target view and the inBackground flag.
 * It creates an entry per child with createEntry, drops the non-intersecting ones and tags the
 * rest with an id: the adapter position for RecyclerView, or the child index for GridLayout. A
 * view of the wrong type, or a RecyclerView without a layout manager, yields an empty
 * ViewGroupObserverEntry.
 */
package com.naver.gfpsdk.internal.mediation.nda

import android.view.View
import android.widget.GridLayout
import androidx.core.view.children
import androidx.recyclerview.widget.RecyclerView
import app.visibility.ObserverBase as AbstractExposureObserver
import app.visibility.ViewObserver
import app.visibility.ViewObserver.Companion.createEntry
import app.visibility.ViewObserver.Companion.createObserver

internal object ObserverEntryFactory {
    fun RecyclerView.observeRecyclerView(
        context: AbstractExposureObserver<ViewGroupObserverEntry>
    ): ViewObserver = createObserver(context, this@ObserverEntryFactory::currentRecyclerViewObserverEntry)

    fun GridLayout.observeGridLayout(
        context: AbstractExposureObserver<ViewGroupObserverEntry>
    ): ViewObserver = createObserver(context, this@ObserverEntryFactory::currentGridLayoutObserverEntry)

    internal fun currentRecyclerViewObserverEntry(targetView: View, inBackground: Boolean): ViewGroupObserverEntry {
        val recyclerView = targetView as? RecyclerView ?: return ViewGroupObserverEntry(emptyList())
        val layoutManager = recyclerView.layoutManager ?: return ViewGroupObserverEntry(emptyList())

        val visibleViewsMap = mutableMapOf<Int, View>()

        // The loop is bounded by the total adapter item count, but getChildAt returns null past
        // the attached children, so only laid-out item views are recorded.
        for (i in 0 until layoutManager.itemCount) {
            val itemView = layoutManager.getChildAt(i) ?: continue
            // Keyed by adapter position, not child index, so ids stay tied to data items as views
            // are recycled and scrolled.
            visibleViewsMap[layoutManager.getPosition(itemView)] = itemView
        }

        val visibleViewsMapWithId = visibleViewsMap.entries.mapNotNull { (adapterPosition, itemView) ->
            val entry = itemView.createEntry(inBackground)

            // Off-screen children are dropped here, so the result lists only intersecting items.
            if (!entry.isIntersecting) {
                return@mapNotNull null
            }

            ViewObserverEntryWithId(adapterPosition, entry)
        }

        return ViewGroupObserverEntry(visibleViewsMapWithId)
    }

    internal fun currentGridLayoutObserverEntry(targetView: View, inBackground: Boolean): ViewGroupObserverEntry {
        val observedWithType = targetView as? GridLayout ?: return ViewGroupObserverEntry(emptyList())
        // The index counts all children, including dropped ones, so a child's id is its position
        // in the grid and is not shifted by filtering.
        val visibleViewsMapWithId = observedWithType.children.mapIndexedNotNull { index, itemView ->
            val entry = itemView.createEntry(inBackground)

            if (!entry.isIntersecting) {
                return@mapIndexedNotNull null
            }

            ViewObserverEntryWithId(index, entry)
        }.toList()

        return ViewGroupObserverEntry(visibleViewsMapWithId)
    }
}
