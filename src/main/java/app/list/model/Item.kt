/*
 * Pairs a row's view type with its payload, where data is untyped and may be null.
 */
package app.list.model

import base.LoadMoreAdapter

data class Item(
    var viewType: LoadMoreAdapter.ViewType,
    var data: Any?,
)
