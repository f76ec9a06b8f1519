/*
 * Sealed row model for the ranking list. Each subclass fixes its ItemType, so a row's class
 * decides its view type.
 */
package app.ranking2

import com.quavalio.podbbang.components.advertise.data.ThumbNailBanner
import com.quavalio.podbbang.components.ranking.data.RankEntity

sealed class RankingItem(val type: ItemType) {
    data class Advertise(var banner: ThumbNailBanner?) : RankingItem(ItemType.ADVERTISE)
    data class Item(val cast: RankEntity) : RankingItem(ItemType.ITEM)
    object FooterItem : RankingItem(ItemType.FOOTER)
}
