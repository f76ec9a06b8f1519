/*
 * Row model for the category list, where each subclass fixes its ItemViewType, which the adapter
 * turns into its view type.
 */
package app.category.ui

import com.quavalio.podbbang.components.advertise.data.ThumbNailBanner
import com.quavalio.podbbang.components.cast.data.CategoryCast

sealed class CategoryListItem(
        val type: ItemViewType
) {
    data class Item(val cast: CategoryCast)
        : CategoryListItem(ItemViewType.ITEM)

    data class Advertise(val banner: ThumbNailBanner)
        : CategoryListItem(ItemViewType.ADVERTISE)

    object FooterItem : CategoryListItem(ItemViewType.FOOTER)
}
