/*
 * Shows one channel's push setting row: its title and a bell icon chosen from enablePushAll and
 * useAll. When enablePushAll is true, a tap flips useAll on the item itself, redraws the icon and
 * then tells the listener. Otherwise the row has no click handler.
 */
package app.ui.push

import android.text.TextUtils
import android.view.View
import app.databinding.PushSubscriptionBinding
import base.BindingViewHolder
import base.BindingViewHolder.ItemCallback
import base.ViewClickListener
import com.quavalio.podbbang.R
import com.quavalio.podbbang.components.push.data.ChannelPushSetting

class PushSettingViewHolder(binding: PushSubscriptionBinding) :
   BindingViewHolder<PushSubscriptionBinding, ChannelPushSetting>(binding) {
   fun bind(item: ChannelPushSetting, listener: ItemCallback<ChannelPushSetting>?) {
      if (!TextUtils.isEmpty(item.channel?.title)) {
         binding.subscriptionText.text = item.channel?.title
      } else {
         binding.subscriptionText.text = ""
      }

      updateIcon(item)

      if (item.enablePushAll) {
         itemView.setOnClickListener(ViewClickListener { view: View -> onToggleClick(item, this, listener, view) })
      } else {
         // Clearing the handler matters because a recycled row may still hold a toggle handler
         // from an enabled item.
         itemView.setOnClickListener(null)
      }
   }

   /**
    * Four icons cover the two flags. For example, enablePushAll true with useAll false gives
    * ic_notification_off; after a tap useAll becomes true, giving ic_notification_on.
    */
   private fun updateIcon(item: ChannelPushSetting) {
      if (item.enablePushAll) {
         if (item.useAll) {
            binding.iconImage.setImageResource(R.drawable.ic_notification_on)
         } else {
            binding.iconImage.setImageResource(R.drawable.ic_notification_off)
         }
      } else {
         if (item.useAll) {
            binding.iconImage.setImageResource(R.drawable.ic_notification_disable)
         } else {
            binding.iconImage.setImageResource(R.drawable.ic_notification_off_disable)
         }
      }
   }

   private fun onToggleClick(
      item: ChannelPushSetting,
      holder: PushSettingViewHolder,
      listener: ItemCallback<ChannelPushSetting>?,
      view: View,
   ) {
      item.useAll = !item.useAll
      holder.updateIcon(item)
      listener?.onItemSelected(item)
   }
}
