package com.naver.gfpsdk.internal.mediation.nda

import app.visibility.ViewObserverEntry

/**
 * What a view group's observer sees: the on-screen items of the group, each with its id (adapter
 * position or child index).
 */
internal data class ViewGroupObserverEntry(val items: List<ViewObserverEntryWithId>) : ViewObserverEntry {
    override val isIntersecting: Boolean get() = items.isNotEmpty()

    val visibleItemIds: List<Int> get() = items.map { it.id }

    /** Hash of the ids in order; differs from 0 whenever there is an item. */
    val idsHash: Int get() = visibleItemIds.hashCode()

    fun hasItems(): Boolean = items.isNotEmpty()

    fun filterItems(predicate: (ViewObserverEntryWithId) -> Boolean) = ViewGroupObserverEntry(items.filter(predicate))
}
