/*
 * Models one row of the push settings list, and each variant carries the ItemType the adapter uses
 * as its view type.
 */
package app.push.channel

import com.quavalio.podbbang.components.push.data.ChannelPushSetting

sealed class PushListItem(val kind: ItemType) {
    object SeparatorItem : PushListItem(ItemType.SEPARATOR)
    data class Channel(val item: ChannelPushSetting) : PushListItem(ItemType.CHANNEL)
    object FooterItem : PushListItem(ItemType.FOOTER)
}
