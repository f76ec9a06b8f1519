/*
 * Pairs a view observer entry with an integer id; data class equality compares both.
 */
package com.naver.gfpsdk.internal.mediation.nda

import app.visibility.DefaultViewObserverEntry

internal data class ViewObserverEntryWithId(
    val id: Int,
    val entry: DefaultViewObserverEntry
)
